/*
 * Holds a status change callback with a numeric code and its text. These stay -1 and "" when no
 * parameters arrive.
 */
package hir.westfield.tm;

public class RCBStatusChanged {

	public int statusCode = -1;
	public String statusText = "";

	public RCBStatusChanged (ParamsClass pc ,int tmv ) {

		if(pc != null && pc.param != null) {
			if(tmv == 1) {

				// Requires at least two parameters, because both indices are read without a length
				// check.
				statusCode = pc.param[0].value.i4;
				statusText = pc.param[1].value.value;
			} else if(tmv == 2) {
				statusCode = pc.param[0].value.i4;
				statusText = pc.param[1].value.value;
			}
		}

	}

	public Value[] getValue() {

		Value[] ret = new Value[2];

		ret[0] = new Value();ret[0].type = "int"; ret[0].value = ""+statusCode;
		ret[1] = new Value();ret[1].type = "string"; ret[1].value = ""+statusText;

		return ret;
	}

}
