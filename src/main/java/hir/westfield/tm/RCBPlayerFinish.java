/*
 * Holds a finish callback: player id, login and time, read by position. Missing trailing
 * parameters keep -1 or "". tmv 1 and 2 are parsed identically.
 */
package hir.westfield.tm;

public class RCBPlayerFinish {

	public int playerID;// int
	public String login;// string
	public int time;// int

	private int len = -1;

	public RCBPlayerFinish(ParamsClass pc ,int tmv ) {
		playerID = -1;
		login = "";
		time = -1;

		if(pc != null && pc.param != null) {
			len = pc.param.length;

			if(tmv == 1) {
				int ip = 0;
				// With two parameters, time stays -1.
				if(ip<len) {playerID = pc.param[ip].value.i4; ip++;}
				if(ip<len) {login = pc.param[ip].value.value;ip++;}
				if(ip<len) {time = pc.param[ip].value.i4;ip++;}
			} else if (tmv == 2) {
				int ip = 0;
				if(ip<len) {playerID = pc.param[ip].value.i4; ip++;}
				if(ip<len) {login = pc.param[ip].value.value;ip++;}
				if(ip<len) {time = pc.param[ip].value.i4;ip++;}
			}
		}
	}

	/**
	 * Precondition: len is at least 3. Slots 0 to 2 are always filled, whatever len is.
	 */
	public Value[] getValue() {

		Value[] ret = new Value[len];

		ret[0] = new Value();ret[0].type = "int"; ret[0].value = ""+playerID;
		ret[1] = new Value();ret[1].type = "string"; ret[1].value = ""+login;
		ret[2] = new Value();ret[2].type = "int"; ret[2].value = ""+time;

		return ret;
	}


}
