/*
 * Holds a player-info change read from the members of the first parameter's struct, not from
 * separate parameters. The fields are filled in fixed member order: login, nick, player id, team
 * id, spectator status, ladder rank, flags. Members beyond the struct's length keep their
 * defaults. getValue rebuilds the struct members with both types and member names.
 */
package hir.westfield.tm;

public class RCBPlayerInfoChanged {

	public String login;
	public String nickName;
	public int playerID;
	public int teamID;
	public int specStatus;
	public int ladderRank;
	public int flags;

	/**
	 * Counts struct members here, not top-level parameters. It stays -1 if the struct or its
	 * members are null.
	 */
	private int len = -1;

	public RCBPlayerInfoChanged (ParamsClass pc ,int tmv ) {

		login = "";
		nickName = "";
		playerID = -1;
		teamID = -1;
		specStatus = -1;
		ladderRank = -1;
		flags = -1;

		// param[0] is dereferenced after only checking that param is not null, so an empty param
		// array is not handled here.
		if(pc != null && pc.param != null && pc.param[0].struct != null && pc.param[0].struct.member != null) {
			len = pc.param[0].struct.member.length;
			if(tmv == 1) {

				int im = 0;
				// Position alone decides the field: member 2 is always taken as playerID, whatever
				// name it carries.
				if(im<len) {login = pc.param[0].struct.member[im].value; im++;}
				if(im<len) {nickName = pc.param[0].struct.member[im].value; im++;}
				if(im<len) {playerID = pc.param[0].struct.member[im].i4; im++;}
				if(im<len) {teamID = pc.param[0].struct.member[im].i4; im++;}
				if(im<len) {specStatus = pc.param[0].struct.member[im].i4; im++;}
				if(im<len) {ladderRank = pc.param[0].struct.member[im].i4; im++;}
				if(im<len) {flags = pc.param[0].struct.member[im].i4; im++;}


			} else if (tmv == 2) {
				int im = 0;
				if(im<len) {login = pc.param[0].struct.member[im].value; im++;}
				if(im<len) {nickName = pc.param[0].struct.member[im].value; im++;}
				if(im<len) {playerID = pc.param[0].struct.member[im].i4; im++;}
				if(im<len) {teamID = pc.param[0].struct.member[im].i4; im++;}
				if(im<len) {specStatus = pc.param[0].struct.member[im].i4; im++;}
				if(im<len) {ladderRank = pc.param[0].struct.member[im].i4; im++;}
				if(im<len) {flags = pc.param[0].struct.member[im].i4; im++;}
			}
		}
	}

	/**
	 * Precondition: the struct had at least seven members. The array is sized by len, while
	 * indices 0 to 6 are written.
	 */
	public Value[] getValue() {

		Value[] ret = new Value[len];

		// The names set here pair each value with its struct member name when it is sent back.
		ret[0] = new Value(); ret[0].type = "string" ; ret[0].value = ""+login	; ret[0].name = "Login";
		ret[1] = new Value(); ret[1].type = "string" ; ret[1].value = ""+nickName	; ret[1].name = "NickName";
		ret[2] = new Value(); ret[2].type = "int" ; ret[2].value = ""+playerID	; ret[2].name = "PlayerId";
		ret[3] = new Value(); ret[3].type = "int" ; ret[3].value = ""+teamID	; ret[3].name = "TeamId";
		ret[4] = new Value(); ret[4].type = "int" ; ret[4].value = ""+specStatus	; ret[4].name = "SpectatorStatus";
		ret[5] = new Value(); ret[5].type = "int" ; ret[5].value = ""+ladderRank	; ret[5].name = "LadderRanking";
		ret[6] = new Value(); ret[6].type = "int" ; ret[6].value = ""+flags	; ret[6].name = "Flags";

		return ret;

	}
}
