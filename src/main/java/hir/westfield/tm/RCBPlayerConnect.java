/*
 * Holds a connect callback: a login and an optional boolean from the second parameter. getValue
 * mirrors the parameter count it read.
 */
package hir.westfield.tm;

public class RCBPlayerConnect {

	public String login;// string
	public boolean bool;//bool

	private int len = -1;

	public RCBPlayerConnect(ParamsClass pc ,int tmv ) {
		login = "";
		bool = false;

		if(pc != null && pc.param != null) {
			len = pc.param.length;

			if(tmv == 1) {
				// The first parameter is read without a length check, so at least one parameter is
				// required.
				login = pc.param[0].value.value;
				if(len >1)bool = StartUp.tool.getBoolean(pc.param[1].value.value);
			} else if (tmv == 2) {
				login = pc.param[0].value.value;
				if(len >1)bool = StartUp.tool.getBoolean(pc.param[1].value.value);
			}
		}
	}

	public Value[] getValue() {

		// Unlike the other callbacks, slot 1 is only written when a second parameter was parsed.
		Value[] ret = new Value[len];

		ret[0] = new Value();ret[0].type = "string"; ret[0].value = ""+login;
		if(len >1) {
			ret[1] = new Value();ret[1].type = "boolean"; ret[1].value = ""+bool;
		}

		return ret;
	}


}
