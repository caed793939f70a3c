/*
 * Holds one player's score entry and renders it as a scoreboard row made of XML quad and label
 * elements. The three constructors fill the fields from defaults, from a live player slot in
 * svc.players, or from another entry. Rank, point, won, lowerText and the map-author flags are not
 * read from the player slot, so they keep their defaults unless assigned through the public
 * fields. retGameScoreXML adds a lower line chosen by gameMode, while retTotalScoreXML adds a
 * won-games line. Both use retNickText for the name and both end with a closing frame tag whose
 * opening tag is not written here.
 */
package hir.westfield.tm;

public class ASPlayerScore {
	public ASPlayerScore(){
		login = "";
		nickName = "";
		rank = 0;
		time = 0;
		roundPT = 0;
		lap = 0;
		point = 0;
		won = 0;
		teamID = -1;
		mapAuthor = false;
		giveupMapAuthor = false;
		maxCP = -1;
		maxCPtime = -1;
		finished = -1;
		exPoints = -1;
		exTeam = -1;
		lowerText = "";
		gameMode = "";
	}

	/**
	 * b is true only when pl is a valid index and the slot is non-null. When it is false, every
	 * per-player field keeps its default. For example, pl equal to players.length gives login ""
	 * and time 0.
	 */
	public ASPlayerScore(SVCMainThread svc , int pl , String game){
		boolean b = false;

		if(svc.players != null && svc.players.length > pl && pl >= 0 && svc.players[pl] != null){
			b = true;
		}

		login = "";
		if(b)
			login = "" + svc.players[pl].login;

		nickName = "";
		if(b)
			nickName = "" + svc.players[pl].nickName;

		rank = 0;
		time = 0;
		if(b)
			time = svc.players[pl].nowFinishTime;
		roundPT = 0;
		if(b)
			roundPT = svc.players[pl].roundPoints;
		// A positive teamTotalPoints replaces roundPoints. For example, roundPoints 5 with
		// teamTotalPoints 12 gives roundPT 12, and with teamTotalPoints 0 it stays 5.
		if(b && svc.players[pl].teamTotalPoints > 0)
			roundPT = svc.players[pl].teamTotalPoints;
		lap = 0;
		if(b)
			lap = svc.players[pl].nowLap;
		point = 0;
		won = 0;
		teamID = -1;
		if(b)
			teamID = svc.players[pl].teamID;
		maxCP = -1;
		if(b)
			maxCP = svc.players[pl].clearMaxCP;
		maxCPtime = -1;
		if(b)
			maxCPtime = svc.players[pl].clearMaxCPtime;
		finished = -1;
		if(b)
			finished = svc.players[pl].finishCount;


		exPoints = -1;
		exTeam = -1;
		mapAuthor = false;
		giveupMapAuthor = false;
		lowerText = "";

		// gameMode decides which lower line retGameScoreXML draws.
		gameMode = "" + game;
	}

	/**
	 * Copies identity, lap, point, won, teamID and checkpoint progress. It resets rank, time,
	 * roundPT, the author flags, lowerText and gameMode, so the copy gets no mode-specific lower
	 * line until gameMode is set.
	 */
	public ASPlayerScore(ASPlayerScore asp){

		login = "" + asp.login;
		nickName = "" + asp.nickName;
		rank = 0;
		time = 0;
		roundPT = 0;
		lap = asp.lap;
		point = asp.point;
		won = asp.won;
		teamID = asp.teamID;
		mapAuthor = false;
		giveupMapAuthor = false;

		finished = asp.finished;
		maxCP = asp.maxCP;
		maxCPtime = asp.maxCPtime;

		exPoints = -1;
		exTeam = -1;
		lowerText = "";
		 gameMode = "";

	}

	/*ゲームモードに応じたスコア表示XMLを返す*/
	public String retGameScoreXML(SVCMainThread svc ,  int no){
		// Picks the background first and then adds the rank, points, nickname and a mode-dependent
		// lower line, then closes the frame.
		String xml = "";

		String img = "";
		// Even and odd rows alternate backgrounds. A positive point swaps in the podium images for
		// rows 0 to 2, so row 1 with point 0 stays odd but with point 3 gets the second-place
		// image.
		if(no % 2 == 0){
			img = svc.ml.image.scoreEvenBack;
		}
		else{
			img = svc.ml.image.scoreOddBack;
		}
		if(point > 0){
			if(no == 0){
				img = svc.ml.image.score1stBack;
			}
			else if(no == 1){
				img = svc.ml.image.score2ndBack;
			}
			else if(no == 2){
				img = svc.ml.image.score3rdBack;
			}
		}

		// Checked last, so the author background wins over a podium image when the configuration
		// flag is on.
		if(mapAuthor && StartUp.tool.getBoolean(StartUp.cdc.nowCM.mlAutoScoreShow[1])){
			img = svc.ml.image.scoreAuthorBack;
		}

		xml += "<quad posn=\"0 0 2\" sizen=\"15 5\" halign=\"left\" valign=\"top\" image=\""+ img + "\" />";

		double font = 0.8;
		// tmVersion 1 draws the rank and point text smaller, at 0.7 instead of 0.8.
		if(svc.cdc.tmVersion == 1){
			font = 0.7;
		}
		// Each text is drawn twice: a $555 copy shifted 0.09 right and down at a lower z acts as a
		// shadow under the $fff copy.
		xml += "<label posn=\"1.39 -2.59 3\" scale=\""+ font + "\" halign=\"center\" valign=\"center\" style=\"TextInfoSmall\" text=\"$555"+ StartUp.tool.getPlaceStringZERO(rank) + "\" />";
		xml += "<label posn=\"1.3 -2.5 4\" scale=\""+ font + "\" halign=\"center\" valign=\"center\" style=\"TextInfoSmall\" text=\"$fff"+ StartUp.tool.getPlaceStringZERO(rank) + "\"/>";

		font = 0.8;
		if(svc.cdc.tmVersion == 1){
			font = 0.7;
		}
		xml += "<label posn=\"13.79 -2.59 3\" scale=\""+ font + "\" halign=\"center\" valign=\"center\" style=\"TextInfoSmall\" text=\"$555" + point + "pt"+ "\" />";
		xml += "<label posn=\"13.7 -2.5 4\" scale=\""+ font + "\" halign=\"center\" valign=\"center\" style=\"TextInfoSmall\" text=\"$fff" + point + "pt"+ "\" />";

		xml += retNickText(nickName , svc);

		if(gameMode.equals("Rounds")){
			xml += "<label posn=\"7.54 -3.94 3\" scale=\"0.6\" sizen=\"21 2\" halign=\"center\" valign=\"center\" style=\"TextInfoSmall\" text=\"$aaa" + lowerText + "\"/>";
			xml += "<label posn=\"7.5 -3.9 4\" scale=\"0.6\" sizen=\"21 2\" halign=\"center\" valign=\"center\" style=\"TextInfoSmall\" text=\"$000" + lowerText + "\"/>";

		}
		else if(gameMode.equals("TimeAttack") || gameMode.equals("Laps") || gameMode.equals("LapEX")){
			// A positive time is shown in the chrono style with the configured decoration prefix.
			// Zero or negative time falls back to plain small text in a reddish tint.
			if(time > 0){
				double sc = 0.37;
				if(svc.cdc.tmVersion == 1){ sc = 0.325; }
				xml += "<label posn=\"7.5 -4 3\" scale=\""+ sc + "\" halign=\"center\" valign=\"center\" style=\"TextRaceChrono\" text=\""+ svc.cdc.nowCM.mesDecoration[2] + lowerText + "\"/>";
			}
			else{
				xml += "<label posn=\"7.6 -4 3\" scale=\"0.6\" sizen=\"21 2\" halign=\"center\" valign=\"center\" style=\"TextInfoSmall\" text=\"$444" + lowerText + "\"/>";
				xml += "<label posn=\"7.5 -3.9 4\" scale=\"0.6\" sizen=\"21 2\" halign=\"center\" valign=\"center\" style=\"TextInfoSmall\" text=\"$f99" + lowerText + "\"/>";
			}
		}
		else if(gameMode.equals("Team")){
			xml += "<label posn=\"7.54 -3.94 4\" scale=\"0.6\" sizen=\"21 2\" halign=\"center\" valign=\"center\" style=\"TextInfoSmall\" text=\"$ccc" + lowerText + "\"/>";
			xml += "<label posn=\"7.5 -3.9 5\" scale=\"0.6\" sizen=\"21 2\" halign=\"center\" valign=\"center\" style=\"TextInfoSmall\" text=\"$000" + lowerText + "\"/>";

			// Team 0 gets one bar colour and every other non-negative id gets the other. The
			// default -1 draws no bar.
			if(teamID > -1){
				String col = "88fc";
				if(teamID == 0){
					col = "88fc";
				}
				else{
					col = "f88c";
				}

				xml += "<quad posn=\"7.5 -4.2 3\" sizen=\"9.2 0.5\" halign=\"center\" valign=\"top\" bgcolor=\""+ col + "\" />";
			}
		}
		else if(gameMode.equals("Stunts")){

		}
		else if(gameMode.equals("Cup")){

		}

		xml += "</frame>";
		img = null;

		return xml;
	}

	public String retTotalScoreXML(SVCMainThread svc ,  int no){
		// Unlike retGameScoreXML, rows 0 to 2 always get podium images whatever point is, and no
		// author background is used.
		String xml = "";

		String img = "";
		if(no % 2 == 0){
			img = svc.ml.image.scoreEvenBack;
		}
		else{
			img = svc.ml.image.scoreOddBack;
		}
		if(no == 0){
			img = svc.ml.image.score1stBack;
		}
		else if(no == 1){
			img = svc.ml.image.score2ndBack;
		}
		else if(no == 2){
			img = svc.ml.image.score3rdBack;
		}

		xml += "<quad posn=\"0 0 2\" sizen=\"15 5\" halign=\"left\" valign=\"top\" image=\""+ img + "\" />";

		double font = 0.8;
		if(svc.cdc.tmVersion == 1){
			font = 0.7;
		}
		xml += "<label posn=\"1.39 -2.59 3\" scale=\""+ font + "\" halign=\"center\" valign=\"center\" style=\"TextInfoSmall\" text=\"$555"+ StartUp.tool.getPlaceStringZERO(rank) + "\" />";
		xml += "<label posn=\"1.3 -2.5 4\" scale=\""+ font + "\" halign=\"center\" valign=\"center\" style=\"TextInfoSmall\" text=\"$fff"+ StartUp.tool.getPlaceStringZERO(rank) + "\"/>";

		font = 0.8;
		if(svc.cdc.tmVersion == 1){
			font = 0.7;
		}
		xml += "<label posn=\"13.79 -2.59 3\" scale=\""+ font + "\" halign=\"center\" valign=\"center\" style=\"TextInfoSmall\" text=\"$555" + point + "pt"+ "\" />";
		xml += "<label posn=\"13.7 -2.5 4\" scale=\""+ font + "\" halign=\"center\" valign=\"center\" style=\"TextInfoSmall\" text=\"$fff" + point + "pt"+ "\" />";

		String nick = nickName;
		nick = nick.replaceAll("\"" , "”");
		xml += retNickText(nick , svc);

		nick = null;

		// Only drawn for a positive count. For example, won 3 gives "Won 3 games". tmVersion 1
		// uses scale 0.6 and other versions 0.7.
		if(won > 0){
			font = 0.6;
			if(svc.cdc.tmVersion == 1){
				font = 0.6;
			}
			else{
				font = 0.7;
			}
			xml += "<label posn=\"7.55 -3.90 3\" scale=\""+ font + "\" halign=\"center\" valign=\"center\" style=\"TextInfoSmall\" text=\"$333Won "+ won + " games\"/>";
			xml += "<label posn=\"7.5 -3.85 4\" scale=\""+ font + "\" halign=\"center\" valign=\"center\" style=\"TextInfoSmall\" text=\"$fffWon "+ won + " games\"/>";
		}

		xml += "</frame>";
		img = null;

		return xml;
	}

	/*長い名前の判定と生成*/
	private String retNickText(String nick , SVCMainThread svc){
		// A null nick yields an empty fragment, so no name labels are drawn.
		if(nick == null){
			return "";
		}
		// Straight double quotes are replaced by a typographic quote so they cannot end the text
		// attribute early.
		nick = nick.replaceAll("\"" , "”");
		String ret = "";
		int chkS = StartUp.tool.returnStringCount(nick);

		double size = 10;
		double dif = 0;
		double scale = 0;

		//ニックネームの文字数に依存して文字サイズと位置を変更
		if(svc.cdc.tmVersion == 1){
			if(chkS < 22){
				dif = 0.1;
				scale = 0.95;
				size = 10;
			}
			else if(chkS < 24){
				dif = 0.09;
				scale = 0.85;
				size = 11;
			}
			else if(chkS < 26){
				dif = 0.08;
				scale = 0.80;
				size = 11.5;
			}
			else if(chkS < 28){
				dif = 0.07;
				scale = 0.75;
				size = 12.5;
			}
			else if(chkS < 30){
				dif = 0.06;
				scale = 0.70;
				size = 13.5;
			}
			else if(chkS < 32){
				dif = 0.05;
				scale = 0.65;
				size = 14.5;
			}
			else if(chkS < 34){
				dif = 0.04;
				scale = 0.60;
				size = 15.5;
			}
			else if(chkS < 36){
				dif = 0.03;
				scale = 0.55;
				size = 17;
			}
			else{
				dif = 0.02;
				scale = 0.50;
				size = 19;
			}
		}
		else{
			if(chkS < 22){
				dif = 0.1;
				scale = 1.0;
				size = 9.0;
			}
			else if(chkS < 24){
				dif = 0.09;
				scale = 0.95;
				size = 9.5;
			}
			else if(chkS < 26){
				dif = 0.08;
				scale = 0.90;
				size = 10.5;
			}
			else if(chkS < 28){
				dif = 0.07;
				scale = 0.85;
				size = 11.5;
			}
			else if(chkS < 30){
				dif = 0.06;
				scale = 0.80;
				size = 12;
			}
			else if(chkS < 32){
				dif = 0.05;
				scale = 0.75;
				size = 13;
			}
			else if(chkS < 34){
				dif = 0.04;
				scale = 0.70;
				size = 14;
			}
			else if(chkS < 36){
				dif = 0.03;
				scale = 0.65;
				size = 15;
			}
			else{
				dif = 0.02;
				scale = 0.60;
				size = 16;
			}
		}

		// & is escaped before < and >, so the &lt; and &gt; entities are not escaped a second
		// time.
		nick = nick.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");

		// The shadow is offset by dif on both axes and uses the grayed text. $z resets styles
		// carried in from the name.
		ret += "<label posn=\""+ (7.5 + dif) + " " + (-3.25 - dif) + " 3\" scale=\""+ scale + "\" sizen=\""+ size + " 2\" halign=\"center\" valign=\"bottom\" style=\"TextInfoSmall\" text=\"$z$555"+ StartUp.tool.getGrayColorText(nick) + "\" />";
		ret += "<label posn=\"7.5 -3.25 4\" scale=\""+ scale + "\" sizen=\""+ size + " 2\" halign=\"center\" valign=\"bottom\" style=\"TextInfoSmall\" text=\"$z$fff"+ nick + "\" />";

		return ret;
	}
	



	public String login;
	public String nickName;
	public int rank;
	public int time;
	public int roundPT;
	public int lap;
	public int point;
	public int won;
	/**
	 * -1 means no team, and retGameScoreXML draws no team bar for it.
	 */
	public int teamID;
	public boolean mapAuthor;
	public boolean giveupMapAuthor;

	/**
	 * These keep -1 unless copied from a valid player slot or another entry.
	 */
	public int finished;
	public int maxCP;
	public int maxCPtime;

	public int exPoints;
	public int exTeam;
	/**
	 * Text of the lower line drawn by retGameScoreXML, and empty by default.
	 */
	public String lowerText;

	public String gameMode;
}
