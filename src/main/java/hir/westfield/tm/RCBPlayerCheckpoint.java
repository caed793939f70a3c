/*
 * Holds a checkpoint callback: player id, login, time, finish count and checkpoint count, read by
 * position. Any field not supplied stays -1 (or "" for login). tmv 1 and 2 parse the same way.
 * getValue rebuilds the five typed Value entries.
 */
package hir.westfield.tm;

public class RCBPlayerCheckpoint {

	public int playerID;// int
	public String login;// string
	public int time;// int
	public int finishCount;// int
	public int cpCount;// int

	private int len = -1;

	public RCBPlayerCheckpoint(ParamsClass pc ,int tmv ) {
		playerID = -1;
		login = "";
		time = -1;
		finishCount = -1;
		cpCount = -1;

		if(pc != null && pc.param != null) {
			len = pc.param.length;

			if(tmv == 1) {
				int ip = 0;
				// Each guarded read uses the next index. For example, len 3 fills playerID, login
				// and time, and leaves finishCount and cpCount at -1.
				if(ip<len) {playerID = pc.param[ip].value.i4; ip++;}
				if(ip<len) {login = pc.param[ip].value.value;ip++;}
				if(ip<len) {time = pc.param[ip].value.i4;ip++;}
				if(ip<len) {finishCount = pc.param[ip].value.i4;ip++;}
				if(ip<len) {cpCount = pc.param[ip].value.i4;ip++;}
			} else if (tmv == 2) {
				int ip = 0;
				if(ip<len) {playerID = pc.param[ip].value.i4; ip++;}
				if(ip<len) {login = pc.param[ip].value.value;ip++;}
				if(ip<len) {time = pc.param[ip].value.i4;ip++;}
				if(ip<len) {finishCount = pc.param[ip].value.i4;ip++;}
				if(ip<len) {cpCount = pc.param[ip].value.i4;ip++;}
			}
		}
	}

	/**
	 * Precondition: len is at least 5. The array is sized by len, while indices 0 to 4 are written
	 * unconditionally.
	 */
	public Value[] getValue() {

		Value[] ret = new Value[len];

		ret[0] = new Value();ret[0].type = "int"; ret[0].value = ""+playerID;
		ret[1] = new Value();ret[1].type = "string"; ret[1].value = ""+login;
		ret[2] = new Value();ret[2].type = "int"; ret[2].value = ""+time;
		ret[3] = new Value();ret[3].type = "int"; ret[3].value = ""+finishCount;
		ret[4] = new Value();ret[4].type = "int"; ret[4].value = ""+cpCount;

		return ret;
	}

}
