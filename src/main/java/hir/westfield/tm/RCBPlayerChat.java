/*
 * Holds a player chat callback. The player id, login, text and hide flag are read by position, and
 * any trailing parameter that is missing keeps its default (-1, "", "", false). tmv 1 and 2 parse
 * identically; any other value also leaves the defaults. getValue turns the fields back into typed
 * Value entries.
 */
package hir.westfield.tm;

public class RCBPlayerChat {

	public int playerID;// int
	public String login;// string
	public String chat;// string
	public boolean hide;//bool

	/**
	 * Stays -1 when pc or its params are null; otherwise it equals the parameter count.
	 */
	private int len = -1;

	public RCBPlayerChat(ParamsClass pc ,int tmv ) {
		playerID = -1;
		login = "";
		chat = "";
		hide = false;

		if(pc != null && pc.param != null) {
			len = pc.param.length;

			if(tmv == 1) {
				int ip = 0;
				// ip moves one step per field read, so three parameters fill id, login and chat
				// and leave hide false.
				if(ip<len) {playerID = pc.param[ip].value.i4; ip++;}
				if(ip<len) {login = pc.param[ip].value.value;ip++;}
				if(ip<len) {chat = pc.param[ip].value.value;ip++;}
				if(ip<len) {hide = StartUp.tool.getBoolean(pc.param[ip].value.value);ip++;}
			} else if (tmv == 2) {
				int ip = 0;
				if(ip<len) {playerID = pc.param[ip].value.i4; ip++;}
				if(ip<len) {login = pc.param[ip].value.value;ip++;}
				if(ip<len) {chat = pc.param[ip].value.value;ip++;}
				if(ip<len) {hide = StartUp.tool.getBoolean(pc.param[ip].value.value);ip++;}
			}
		}
	}

	/**
	 * Precondition: at least four parameters were parsed. The array is sized by len, but slots 0
	 * to 3 are always written.
	 */
	public Value[] getValue() {

		Value[] ret = new Value[len];

		ret[0] = new Value();ret[0].type = "int"; ret[0].value = ""+playerID;
		ret[1] = new Value();ret[1].type = "string"; ret[1].value = ""+login;
		ret[2] = new Value();ret[2].type = "string"; ret[2].value = ""+chat;
		ret[3] = new Value();ret[3].type = "boolean"; ret[3].value = ""+hide;

		return ret;
	}


}
