/*
 * Reads XML-RPC text with regular expressions into a tree of `resXML` nodes and prints such trees
 * for debugging. `retTargetXML` is the core step: it finds an element, returns its inner text and
 * the rest of the text after it. `getParams` and `getParam` walk each param; `getValue` dispatches
 * on the first tag to a scalar, `getArray` or `getStruct`, and `getStruct` uses `getMember`. The
 * show methods walk a finished tree recursively into text.
 */
package hir.westfield.tm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XMLParser {

	SVCMainThread svc;

	public XMLParser(SVCMainThread mainThread) {
		svc = mainThread;
		mainThread = null;
	}

	/**
	 * Writes "head : [name] value <type>" only when the node has a name, value or type. It then
	 * recurses into children with labels such as "param[0] - struct[1]". No separator is put
	 * between entries.
	 */
	public String showResValue(resXML x, String head) {
		String ret = "";
		if (x.value != null || x.type != null || x.name != null) {
			ret = "" + head + " : [" + x.name + "] " + x.value + " <" + x.type
					+ ">";
		}
		if (x.chkArray) {
			for (int i = 0; i < x.array.length; i++) {
				ret += showResValue(x.array[i], "" + head + " - array[" + i
						+ "]");
			}
		}
		if (x.chkStruct) {
			for (int i = 0; i < x.struct.length; i++) {
				ret += showResValue(x.struct[i], "" + head + " - struct[" + i
						+ "]");
			}
		}

		return ret;
	}


	/*
	 * Another showResXML method for Dedi-Debug
	 *  - Server show Called method
	 */
	public String showResXML(resXML x, int num) {
		if (x == null) {
			return "" ;
		}
		if ( !StartUp.debugDedi ) {
			return "";
		}
		
		String ret = "";
		if (x.param != null) {
			ret += "\t[ WritePoint " + num + " ]\n";
			for (int i = 0; i < x.param.length; i++) {
				ret += "\t"
						+ showResValue(x.param[i], "param[" + i + "]");
			}
		}
		return ret;
	}

	public String showResXML(resXML x) {

		if (x == null) {
			return "";
		}

		String ret = "";
		if (x.param != null) {
			for (int i = 0; i < x.param.length; i++) {
				ret += "\t" + showResValue(x.param[i], "param[" + i + "]");
			}
		}
		return ret;
	}

	/**
	 * Behaves like `showResValue`, but sleeps about 1 ms before and after each node and skips an
	 * array or struct that is null.
	 */
	public String showResValueDeb(resXML x, String head) {

		try {
			Thread.sleep(1);
		} catch (Exception e) {
		}

		String ret = "";
		if (x.value != null || x.type != null || x.name != null) {
			ret = "" + head + " : [" + x.name + "] " + x.value + " <" + x.type
					+ ">";
		}

		try {
			Thread.sleep(1);
		} catch (Exception e) {
		}

		if (x.chkArray && x.array != null) {
			for (int i = 0; i < x.array.length; i++) {
				ret += showResValueDeb(x.array[i], "" + head + " - array[" + i
						+ "]");
			}

		}

		if (x.chkStruct && x.struct != null) {
			for (int i = 0; i < x.struct.length; i++) {
				ret += showResValueDeb(x.struct[i], "" + head + " - struct[" + i
						+ "]");
			}
		}

		return ret;
	}

	public String showResXMLDeb(resXML x) {
		if (x == null) {
			return "";
		}

		String ret = "";
		if (x.param != null) {
			for (int i = 0; i < x.param.length; i++) {
				ret += "\t"
						+ showResValueDeb(x.param[i], "param[" + i + "]");
			}
		}
		return ret;
	}


	// [String[2] { Data, Next }]
	// Target の data と、次から始まる文字列を返す
	public String[] retTargetXML(String xml, String target) {
		String[] ret = new String[2];
		ret[0] = null; ret[1] = null;		// Initialize
		if (xml == null || target == null) {
			return ret;
		}

		String regex = "(?i)<" + target + ">";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(xml);


		if (m.find()) {
			int cutStart = m.end();
			int cutEnd = -1;
			int mCount = 0;
			regex = "(?i)" + target + ">";
			p = Pattern.compile(regex);
			m = p.matcher(xml);
			while (m.find()) {
				if (!xml.substring(m.start() - 1, m.start()).equals("/")) {
					mCount++;
				} else {
					mCount--;
					if (mCount == 0) {
						// m.end() = (閉じtarget)の最後＋1
						if (m.end() + 1 != xml.length()) {
							// Next.dataの情況
							ret[1] = xml.substring(m.end(), xml.length());
						}
						// `m.start()` sits after "</", so subtracting 2 points at the "<" of the
						// closing tag.
						cutEnd = m.start() - 2;
						break;
					}
				}
			}
			if (cutEnd != -1) {
				ret[0] = xml.substring(cutStart, cutEnd);
			} else {
				ret[0] = null;
			}
		}
		return ret;
	}


	/**
	 * Returns the text inside the first "<...>", for example "value" for
	 * "<value><i4>5</i4></value>", or null if there is none.
	 */
	public String ret1stTAG(String xml) {
		String ret = null;
		if (xml == null) {
			return ret;
		}

		String regex = "<.+?>";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(xml);
		if (m.find()) {
			ret = xml.substring(m.start() + 1, m.end() - 1);
		}
		return ret;
	}


	public String getMethodName(String xml) {
		String ret = null;
		String chkTarget = retTargetXML(xml, "methodCall")[0];
		if (chkTarget != null) {
			ret = retTargetXML(chkTarget, "methodName")[0];
		}
		return ret;
	}


	public resXML getParams(String xml) {
		resXML ret = new resXML();
		String chkTarget = retTargetXML(xml, "params")[0];
		if (chkTarget != null) {
			ret = getParam(chkTarget);
		}
		return ret;
	}

	/**
	 * Follows each param through the rest of the text and adds its parsed value. It stops at the
	 * first missing param or when no text remains.
	 */
	public resXML getParam(String xml) {
		resXML ret = new resXML();
		if (xml == null) {
			return ret;
		}
		String[] chkTarget = new String[2];
		chkTarget[0] = null;
		chkTarget[1] = "" + xml;
		do {
			chkTarget = retTargetXML(chkTarget[1], "param");
			if (chkTarget[0] == null) {
				return ret;
			}
			if (chkTarget[0] != null) {
				ret.addParam(getValue(retTargetXML(chkTarget[0], "value")[0]));
			}
		} while (chkTarget[1] != null);

		return ret;
	}


	public String getName(String xml) {
		String ret = null;
		String chkTarget = retTargetXML(xml, "name")[0];
		if (chkTarget != null) {
			ret = chkTarget;
		}
		return ret;
	}


	/**
	 * Reads child elements in order. The name is applied after the loop because `getValue`
	 * replaces `ret` with a new node.
	 */
	public resXML getMember(String xml) {
		resXML ret = new resXML();
		if (xml == null) {
			return ret;
		}
		String[] chk = new String[2];
		chk[0] = null;
		chk[1] = "" + xml;
		String name = null;
		do {
			String tag = ret1stTAG(chk[1]);
			chk = retTargetXML(chk[1], tag);
			if (chk[0] == null) {
				break;
			}
			if (tag.equals("name")) {
				name = chk[0];
			}
			if (tag.equals("value")) {
				ret = getValue(chk[0]);
			}
		} while (chk[1] != null);
		ret.name = name;
		name = null;
		chk = null;
		return ret;
	}


	public resXML getValue(String xml) {
		resXML ret = new resXML();
		if (xml == null) {
			return ret;
		}
		// Text with no tag is taken as a string. A scalar tag such as "<i4>5</i4>" gives type "i4"
		// and value "5". Other tags give an empty node.
		String tag = ret1stTAG(xml);
		if (tag == null) {
			ret.type = "string";
			ret.value = xml;
			return ret;
		}
		if (tag.equals("i4") || tag.equals("int") || tag.equals("boolean")
				|| tag.equals("string") || tag.equals("double")
				|| tag.equals("dateTime.iso8601") || tag.equals("base64")) {
			ret.type = "" + tag;
			if (ret.type != null) {
				ret.value = retTargetXML(xml, ret.type)[0];
			}
		} else if (tag.equals("array")) {
			ret.copyArray(getArray(retTargetXML(xml, "array")[0]).array);
		} else if (tag.equals("struct")) {
			ret.copyStruct(getStruct(retTargetXML(xml, "struct")[0]).struct);
		}

		return ret;
	}


	public resXML getArray(String xml) {
		resXML ret = new resXML();
		if (xml == null) {
			return ret;
		}
		// Only an array whose first tag is "data" is read. The data content is put into the rest
		// slot so that the loop walks its value elements.
		if (ret1stTAG(xml).equals("data")) {
			String[] data = retTargetXML(xml, "data");
			data[1] = "" + data[0];
			do {
				data = retTargetXML(data[1], "value");
				if (data[0] == null) {
					return ret;
				}
				if (data[0] != null) {
					ret.addArray(getValue(data[0]));
				}
			} while (data[1] != null);
		}
		return ret;
	}


	public resXML getStruct(String xml) {
		resXML ret = new resXML();
		if (xml == null) {
			return ret;
		}
		String[] member = new String[2];
		member[0] = null;
		member[1] = "" + xml;
		do {
			member = retTargetXML(member[1], "member");
			if (member[0] == null) {
				break;
			}
			// A member is kept only when its first tag is "name" or "value".
			String chkTAG = ret1stTAG(member[0]);
			if (chkTAG.equals("name") || chkTAG.equals("value")
					|| chkTAG.equals("name")) {
				ret.addStruct(getMember(member[0]));
			}
		} while (member[1] != null);

		member = null;
		return ret;
	}
}
