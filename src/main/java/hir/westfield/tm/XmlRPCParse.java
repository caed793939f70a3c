/*
 * Parses XML-RPC text into a tree of RetParam nodes using regular expressions and string cutting,
 * then pulls results out of that tree. responseRead removes line breaks and the XML declaration
 * and passes the text to getXML. getXML uses innerXMLget to split each element into tag, content
 * and following text, recursing into the content (child) and the following text (brother), and
 * filling value, params, array and structs for XML-RPC elements. getStructs and getArray read
 * struct members and array data. The return* and chk* methods walk the finished tree, mostly along
 * child links only, and returnMethodCalls merges their results into one Value array with an
 * optional debug dump.
 */
package hir.westfield.tm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XmlRPCParse {

	/**
	 * Returns the text inside the first <...> of src, so "<value><int>1</int>" gives "value" and a
	 * closing tag gives "/name"; attributes stay in the result. Returns "" when src has no tag and
	 * null when src is null.
	 */
	public String firstTagGet(String src) {

		String ret = "";
		String regex = "<.+?>";
		Pattern p = Pattern.compile(regex);

		if (src != null) {
			Matcher m = p.matcher(src);
			if (m.find()) {
				String strFull = m.group();
				ret = strFull.substring(1, strFull.length() - 1);
			}
		} else {
			ret = null;
		}

		return ret;

	}// firstTagGet

	// A value element's inner tag, where innerXMLget found none: untyped text is an XML-RPC
	// string, and an empty <value></value> gets the type "", which the callers skip.
	private void typeUntyped(String[] inXML, String[] arrayXML) {
		if (arrayXML[0] != null)
			return;
		arrayXML[0] = "";
		if (!"".equals(inXML[1])) {
			arrayXML[0] = "string";
			inXML[1] = "<string>" + inXML[1] + "</string>";
		}
	}

	// <xxx>...<xxx>で囲まれた部分を返す。同じタグ名が連なる場合は重複を考慮して返す。
	// retSの内訳は以下のとおり。
	// retS[0] : タグ
	// retS[1] : <xxx>...</xxx>内の部分文字列(タグを含まない）
	// retS[2] : <xxx>...</xxx>以降の部分文字列（同じタグでのつらなりの検出用）
	public String[] innerXMLget(String src) {

		// All three slots stay null when src has no tag, and retS[1] also stays null when no
		// balanced closing tag is found.
		String retS[] = new String[3];
		retS[0] = null;
		retS[1] = null;
		retS[2] = null;
		String regex = "<.+?>";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(src);

		if (m.find()) {

			// The name is the first tag without its brackets; cutStart is where its content
			// begins.
			retS[0] = src.substring(m.start() + 1, m.end() - 1);
			int cutStart = m.end();
			int cutEnd = -1;
			int mCount = 0;
			// 対応する閉じタグを探し、retS[2]を抽出
			regex = Pattern.quote(retS[0]) + ">";
			p = Pattern.compile(regex);
			m = p.matcher(src);
			// Every "name>" is counted from the start of src: one preceded by "/" closes and
			// lowers the depth, any other opens and raises it, so nested same-name elements are
			// skipped. Example: "<a><a>x</a></a>yz" counts 1, 2, 1, 0 and stops at the second
			// "</a>", giving content "<a>x</a>" and rest "yz".
			while (m.find()) {
				if (src.substring(m.start() - 1, m.start()).equals("/")) {
					mCount--;
					if (mCount == 0) {
						// When the closing tag ends src, retS[2] becomes "", which later tag
						// searches treat as having no sibling.
						if (m.end() + 1 != src.length()) {
							retS[2] = src.substring(m.end() + 0, src.length());
						}
						// m.start() points at the name, so stepping back 2 skips "</" and marks
						// where the content ends.
						cutEnd = m.start() - 2;
						break;
					}
				} else {
					mCount++;
				}
			}

			if (cutEnd != -1) {
				retS[1] = src.substring(cutStart, cutEnd);
			} else {
				retS[1] = null;
			}

		}

		return retS;

	}

	/**
	 * Turns the first element of src into a node, then recurses with its content as child and the
	 * following text as brother, so siblings form a linked chain. Scalar value and fault elements
	 * return early, so their following siblings are not parsed. Struct elements and array elements
	 * holding data consume their content here and clear innerXML, so that content is not parsed
	 * again as a child.
	 */
	public RetParam getXML(String src) {

		RetParam temp = null;
		String type = null;
		String[] inXML = this.innerXMLget(src);
		temp = new RetParam();
		// src must contain a tag, because the equals calls below dereference tagName.
		temp.tagName = inXML[0];
		temp.innerXML = inXML[1];
		temp.outerXML = inXML[2];
		inXML = null;

		// methodNameがタグの場合には下位にあるテキストをvalueに格納
		if (temp.tagName.equals("methodName")) {
			temp.value = new Value();
			temp.value.value = temp.innerXML;
		}

		// param>valueが同じものがひとつの<params>内に複数ある可能性を考慮
		if (temp.tagName.equals("params") && temp.innerXML != null) {
			String regex = "<param>";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(temp.innerXML);
			int paramCount = 0;
			// Counts <param> tags in the whole params content. Only when there are two or more is
			// params filled, each entry being the parsed content of one param, reached by stepping
			// through the rest text retS[2]. A single param is reached through the ordinary child
			// chain instead.
			while (m.find()) {
				paramCount++;
			}
			if (paramCount > 1) {
				temp.params = new RetParam[paramCount];
				String tempSrc = temp.innerXML;
				for (int i = 0; i < paramCount; i++) {
					String[] retParam = this.innerXMLget(tempSrc);
					temp.params[i] = this.getXML(retParam[1]);
					tempSrc = retParam[2];
				}
			}
		}

		// valueタグがある場合には下位にあるテキストをvalueに格納
		if (temp.tagName.equals("value") && temp.innerXML != null) {

			// The type is the first inner tag, e.g. "int" for "<int>5</int>". A scalar type is
			// read by getValue and the node is returned without child or sibling parsing. Other
			// types, and untyped text (which gives ""), fall through to the generic recursion
			// below.
			type = this.firstTagGet(temp.innerXML);
			if (type.equals("i4") || type.equals("int")
					|| type.equals("boolean") || type.equals("string")
					|| type.equals("double") || type.equals("dateTime.iso8601")
					|| type.equals("base64")) {
				temp.value = this.getValue(temp.innerXML);
				return temp;
			} else {
				type = null;
			}

		} else if (temp.tagName.equals("array") && temp.innerXML != null) {
			// array>data内の各valueを配列に格納
			type = this.firstTagGet(temp.innerXML);
			if (type.equals("data")) {
				// inXML first holds the data element's content; each pass replaces it with the
				// next value element, and the value's own inner tag gives the type.
				inXML = this.innerXMLget(temp.innerXML);
				if (!inXML[1].equals("")) {
					do {
						inXML = this.innerXMLget(inXML[1]);
						if ("value".equals(inXML[0]) && type != null) {
							String[] arrayXML = this.innerXMLget(inXML[1]);
							typeUntyped(inXML, arrayXML);

							// Scalars are appended through getValue and structs through
							// getStructs, each growing temp.array by one copy; nested arrays and
							// other types add no entry.
							if (arrayXML[0].equals("i4")
									|| arrayXML[0].equals("int")
									|| arrayXML[0].equals("boolean")
									|| arrayXML[0].equals("string")
									|| arrayXML[0].equals("double")
									|| arrayXML[0]
											.equals("dateTime.iso8601")
									|| arrayXML[0].equals("base64")) {

								if (temp.array != null) {
									Value[] arrayTemp = temp.array;
									temp.array = new Value[arrayTemp.length + 1];
									System.arraycopy(arrayTemp, 0,
											temp.array, 0, arrayTemp.length);
									arrayTemp = null;
								} else {
									temp.array = new Value[1];
								}
								int a = temp.array.length - 1;
								temp.array[a] = new Value();
								temp.array[a] = this.getValue(inXML[1]);
							} else if (arrayXML[0].equals("struct")) {
								if (temp.array != null) {
									Value[] arrayTemp = temp.array;
									temp.array = new Value[arrayTemp.length + 1];
									System.arraycopy(arrayTemp, 0,
											temp.array, 0, arrayTemp.length);
									arrayTemp = null;
								} else {
									temp.array = new Value[1];
								}
								int a = temp.array.length - 1;
								temp.array[a] = new Value();
								temp.array[a].values = this
										.getStructs("<struct>"
												+ arrayXML[1]
												+ "</struct>");
							}
						} else {
							break;
						}
						// Moves to the text after the current value. The loop stops when that text
						// is null or, on the next pass, when it holds no value element.
						inXML[1] = inXML[2];
					} while (inXML[1] != null);
					// Cleared so the generic child step below does not parse the data again.
					temp.innerXML = null;
				} else {
					temp.innerXML = null;
					// Empty data turns the tag into "empty", which returnArray maps to a
					// placeholder entry.
					temp.tagName = "empty";
				}
			}
		} else if (temp.tagName.equals("struct") && temp.innerXML != null) {
			// structは内部をまとめて解析するので、下位要素の再帰処理は行わない
			temp.structs = this.getStructs("<struct>" + temp.innerXML
					+ "</struct>");
			temp.innerXML = null;
		} else if (temp.tagName.equals("fault") && temp.innerXML != null) {
			// The fault's content becomes the child and the node returns at once; returnFault
			// reads the struct below it.
			temp.child = this.getXML(temp.innerXML);
			return temp;
		}

		String regex = "<.+?>";
		Pattern p = Pattern.compile(regex);
		Matcher m;
		// 下位要素を処理
		if (temp.innerXML != null) {
			// Recurses only when the remaining text contains a tag, so plain text content stays in
			// innerXML.
			m = p.matcher(temp.innerXML);
			if (m.find())
				temp.child = this.getXML(temp.innerXML);
		}

		// 同位要素を処理
		if (temp.outerXML != null) {
			m = p.matcher(temp.outerXML);
			if (m.find())
				temp.brother = this.getXML(temp.outerXML);
		}

		return temp;

	}// getXML

	/**
	 * Reads each struct member into one Value with name, type and either value or, for a nested
	 * struct or array, values. Returns null when the first tag is not struct or no member is
	 * found.
	 */
	public Value[] getStructs(String src) {

		Value[] ret = null;
		Value[] temp;
		int retC = -1;
		String type = this.firstTagGet(src);

		if ("struct".equals(type)) {

			// member holds the struct's content. Each pass takes the next member element from it
			// and then continues with the text after that member.
			String[] member = this.innerXMLget(src);
			do {
				type = this.firstTagGet(member[1]);

				if ("member".equals(type) && type != null) {

					if (ret != null) {
						temp = ret;
						// Each member grows ret by one copy, and retC is the new last index.
						ret = new Value[temp.length + 1];
						System.arraycopy(temp, 0, ret, 0, temp.length);
						retC = temp.length;
						temp = null;
					} else {
						ret = new Value[1];
						retC = 0;
					}

					member = this.innerXMLget(member[1]);
					ret[retC] = new Value();

					// The offsets 6 and 7 are the lengths of "<name>" and "</name>", so
					// "<name>id</name>" yields "id". The lazy match needs at least one character,
					// so an empty name leaves name unset.
					String regex = "<name>.+?</name>";
					Pattern p = Pattern.compile(regex);
					Matcher m = p.matcher(member[1]);
					if (m.find()) {
						ret[retC].name = member[1].substring(m.start() + 6, m
								.end() - 7);
					}

					// The lazy match ends at the first "</value>", which cuts nested arrays and
					// structs short, so those branches search member[1] again for their own tags.
					// The offsets 7 and 8 are the lengths of "<value>" and "</value>".
					regex = "<value>.+?</value>";
					p = Pattern.compile(regex);
					m = p.matcher(member[1]);
					if (m.find()) {
						String[] get = this.innerXMLget(member[1].substring(m
								.start() + 7, m.end() - 8));
						// Text with no type tag is an XML-RPC string, so the raw text becomes the
						// value.
						if (get[0] == null) {
							get[0] = "string";
							get[1] = member[1].substring(m.start() + 7, m.end() - 8);
						}
						if (get[0].equals("array")) {
							regex = "<array>.+?</array>";
							p = Pattern.compile(regex);
							m = p.matcher(member[1]);
							if (m.find()) {
								String[] inArray = this.innerXMLget(member[1]
										.substring(m.start() + 7, m.end() - 8));
								ret[retC].type = get[0];
								// Data that is empty or holds only "<value></value>" is marked
								// with the value "empty" instead of an entry list.
								if (inArray[0].equals("data")) {
									if (!inArray[1].equals("")
											&& !inArray[1]
													.equals("<value></value>")) {
										ret[retC].value = null;
										ret[retC].values = this
												.getArray(inArray[1]);
									} else {
										ret[retC].value = "empty";
										ret[retC].values = null;
									}
								}
							}
						} else {
							if (get[0].equals("struct")) {
								if (get[0] != null)
									ret[retC].type = get[0];
								if (get[1] != null)
									ret[retC].value = get[1];

								regex = "<struct>.+?</struct>";
								p = Pattern.compile(regex);
								m = p.matcher(member[1]);
								if (m.find()) {
									// Everything after the first "<struct>" is rewrapped and
									// balanced by innerXMLget, so the nested struct ends at its
									// own closing tag rather than at the first "</value>".
									String[] inStruct = this.innerXMLget("<struct>"
											+ member[1].substring(m.start() + 8));
									ret[retC].values = this
											.getStructs("<struct>"
													+ inStruct[1] + "</struct>");
								}
							} else {
								// For a scalar member, get[0] is the type tag and get[1] its text:
								// "<int>5</int>" gives int and 5.
								ret[retC].type = get[0];
								ret[retC].value = get[1];
							}
						}
					}

					// Continues with the text after this member; "" or a tag other than member
					// ends the loop through the break below.
					member[1] = member[2];
				} else {
					break;
				}

			} while (member[1] != null);

		}

		return ret;
	}// getStructs

	/**
	 * Runs the same value loop as the array branch of getXML on the content of a data element:
	 * scalars and structs are appended in order and other types are skipped. The new RetParam only
	 * holds the growing array, so the result is null when nothing was added.
	 */
	private Value[] getArray(String src) {

		RetParam temp = new RetParam();

		String inXML[] = new String[3];
		inXML[1] = src;

		do {
			inXML = this.innerXMLget(inXML[1]);

			if ("value".equals(inXML[0])) {
				String[] arrayXML = this.innerXMLget(inXML[1]);
				typeUntyped(inXML, arrayXML);

				if (arrayXML[0].equals("i4") || arrayXML[0].equals("int")
						|| arrayXML[0].equals("boolean")
						|| arrayXML[0].equals("string")
						|| arrayXML[0].equals("double")
						|| arrayXML[0].equals("dateTime.iso8601")
						|| arrayXML[0].equals("base64")) {

					if (temp.array != null) {
						Value[] arrayTemp = temp.array;
						temp.array = new Value[arrayTemp.length + 1];
						System.arraycopy(arrayTemp, 0, temp.array, 0,
								arrayTemp.length);
						arrayTemp = null;
					} else {
						temp.array = new Value[1];
					}
					int a = temp.array.length - 1;
					temp.array[a] = new Value();
					temp.array[a] = this.getValue(inXML[1]);
				} else if (arrayXML[0].equals("struct")) {
					if (temp.array != null) {
						Value[] arrayTemp = temp.array;
						temp.array = new Value[arrayTemp.length + 1];
						System.arraycopy(arrayTemp, 0, temp.array, 0,
								arrayTemp.length);
						arrayTemp = null;
					} else {
						temp.array = new Value[1];
					}
					int a = temp.array.length - 1;
					temp.array[a] = new Value();
					temp.array[a].values = this.getStructs("<struct>"
							+ arrayXML[1] + "</struct>");
				}
			} else {
				break;
			}

			inXML[1] = inXML[2];
			if (inXML[1] != null)
				temp.innerXML = null;
		} while (inXML[1] != null);

		return temp.array;
	}

	/**
	 * Reads a scalar such as "<int>42</int>": the type is the first tag and the value is the text
	 * between the first ">" and the next "<", here "42". For "<string></string>" the pattern needs
	 * at least one character and finds no match, so value is not set. An unknown or missing type
	 * returns a fresh Value with neither type nor value set.
	 */
	public Value getValue(String src) {

		Value retV = new Value();
		String type = this.firstTagGet(src);

		if (type.equals("i4") || type.equals("int") || type.equals("boolean")
				|| type.equals("string") || type.equals("double")
				|| type.equals("dateTime.iso8601") || type.equals("base64")) {
			retV.type = type;
			String regex = ">.+?<";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(src);
			if (m.find()) {
				retV.value = src.substring(m.start() + 1, m.end() - 1);
			}
			regex = null;
			p = null;
			m = null;
			type = null;
		}
		return retV;
	}

	/**
	 * Collects a result starting at rp.child.brother, the sibling after the root's first child;
	 * for a methodCall that is the element after methodName. A scalar value wins, unless params
	 * lists two or more entries, in which case the params list is returned; otherwise an array,
	 * then a struct, then a fault is returned. Returns null when rp is null or nothing matches.
	 */
	public synchronized Value[] returnMethodCalls(RetParam rp) {

		if (rp == null)
			return null;

		Value[] ret = null;
		Value rValue = null;
		if (rp.child != null && rp.child.brother != null) {
			rValue = returnValues(rp.child.brother);
		}
		Value[] rArray = null;
		if (rp.child != null && rp.child.brother != null) {
			rArray = returnArray(rp.child.brother);
		}
		Value[] rStruct = null;
		if (rp.child != null && rp.child.brother != null) {
			rStruct = returnStruct(rp.child.brother);
		}
		Value[] rFault = null;
		if (rp.child != null && rp.child.brother != null) {
			rFault = returnFault(rp.child.brother);
		}
		Value[] rParams = null;
		if (rp.child != null && rp.child.brother != null) {
			rParams = returnParams(rp.child.brother);
		}

		if (rValue != null) {
			ret = new Value[1];
			ret[0] = rValue;
			if (rParams != null) {
				if (rParams.length > 1) {
					ret = null;
					ret = rParams;
				}
			}
		} else if (rArray != null) {
			ret = rArray;
		} else if (rStruct != null) {
			ret = rStruct;
		} else if (rFault != null) {
			ret = rFault;
		}

		// With StartUp.debugF set, mes gathers a readable dump of each result found; it is
		// attached to the first returned Value at the end.
		String mes = "";
		if (rValue != null) {
			if (StartUp.debugF)
				mes += "Response : value\n\t"
						+ StartUp.tool.getCleanText(rValue.value, false)
						+ returnTypeString(rValue.type) + "\n";
		}
		if (rParams != null) {
			if (StartUp.debugF) {
				mes += "Response : params\n";
				for (int i = 0; i < rParams.length; i++) {
					if (rParams[i] != null && rParams[i].value != null) {
						mes += "\t" + i
								+ " : "
								+ StartUp.tool.getCleanText(rParams[i].value,
										false)
								+ returnTypeString(rParams[i].type) + "\n";
					}
				}
			}
		}
		if (rArray != null) {
			if (StartUp.debugF) {
				mes += "Response : array\n";
				for (int i = 0; i < rArray.length; i++) {
					if (rArray[i].value != null)
						mes += "\t" + i
								+ " : "
								+ StartUp.tool.getCleanText(rArray[i].value,
										false) + returnTypeString(rArray[i].type)
								+ "\n";
					else if (rArray[i].values != null) {
						for (int ii = 0; ii < rArray[i].values.length; ii++)
							mes += "\t"
									+ i
									+ "-"
									+ ii
									+ " : "
									+ rArray[i].values[ii].name
									+ " : "
									+ StartUp.tool.getCleanText(
											rArray[i].values[ii].value, false)
									+ returnTypeString(rArray[i].values[ii].type)
									+ "\n";
					}
				}
				// Among array entries, only returnArray's empty placeholder is given a name, so a
				// name on entry 0 marks an empty array.
				if (rArray[0].name != null)
					mes += "\tEmpty array!\n";
			}
		}
		if (rStruct != null) {
			if (StartUp.debugF) {
				mes += "Response : struct\n";

				for (int i = 0; i < rStruct.length; i++) {
					mes += "\t" + i + " :  ";
					if (rStruct[i].name != null)
						mes += rStruct[i].name + "  :  ";
					else
						mes += "<<No name>> : ";

					if (rStruct[i].value != null)

						mes += StartUp.tool.getCleanText(rStruct[i].value,
								false);
					else
						mes += "<<No value>> : ";

					if (rStruct[i].type != null)
						mes += returnTypeString(rStruct[i].type) + "\n";
					else
						mes += "<<No type>>\n";

					if (rStruct[i].values != null)
						mes += returnInnerStruct(rStruct[i].values, "\t\t"
								+ i + " >");
				}

			}
		}

		// A second struct search starts one level deeper, at the sibling of that node's first
		// child; its result only feeds the debug text, not ret.
		rStruct = null;
		if (rp.child != null && rp.child.brother != null
				&& rp.child.brother.child != null
				&& rp.child.brother.child.brother != null) {
			rStruct = returnStruct(rp.child.brother.child.brother);
		}
		if (rStruct != null) {
			if (StartUp.debugF) {
				mes += "Response : struct\n";

				for (int i = 0; i < rStruct.length; i++) {
					mes += "\t" + i + " :  ";
					if (rStruct[i].name != null)
						mes += rStruct[i].name + "  :  ";
					else
						mes += "<<No name>> : ";

					if (rStruct[i].value != null)
						mes += StartUp.tool.getCleanText(rStruct[i].value,
								false);
					else
						mes += "<<No value>> : ";

					if (rStruct[i].type != null)
						mes += returnTypeString(rStruct[i].type) + "\n";
					else
						mes += "<<No type>>\n";

					if (rStruct[i].values != null)
						mes += returnInnerStruct(rStruct[i].values, "\t\t"
								+ i + " >");
				}

			}
		}

		if (rFault != null) {
			if (StartUp.debugF) {
				mes += "Response : fault\n";
				for (int i = 0; i < rFault.length; i++)
					mes += "\t" + i + " :  " + rFault[i].name + "  :  "
							+ StartUp.tool.getCleanText(rFault[i].value, false)
							+ returnTypeString(rFault[i].type) + "\n";
			}
		}

		if (ret != null) {
			// ret shares its Value objects with the parsed tree (for example rp.array), so the
			// message is stored there too.
			ret[0].debugMessage = mes + "";
		}
		rValue = null;
		rArray = null;
		rStruct = null;
		rFault = null;
		mes = null;
		return ret;
	}

	/**
	 * Finds the first params node holding two or more params, following the child if there is one
	 * and otherwise the sibling, and returns each param's value. getXML sets no value for an array
	 * or struct param. Returns null when no such node is reached.
	 */
	public Value[] returnParams(RetParam rp) {

		if (rp == null)
			return null;

		Value[] ret = null;
		if (rp.tagName.equals("params") && rp.params != null) {

			ret = new Value[rp.params.length];
			for (int i = 0; i < rp.params.length; i++) {
				ret[i] = rp.params[i].value;
			}
			return ret;

		} else if (rp.child != null) {
			ret = this.returnParams(rp.child);
		} else if (rp.brother != null) {
			ret = this.returnParams(rp.brother);
		}

		return ret;
	}

	private Value[] addValues(Value[] vs) {
		Value[] temp = vs;
		Value[] ret;
		if (vs != null) {
			ret = new Value[temp.length + 1];
			System.arraycopy(temp, 0, ret, 0, temp.length);
			temp = null;
		} else {
			ret = new Value[1];
		}

		return ret;
	}

	/**
	 * Follows child links only, never siblings, down to the first value node that getXML gave a
	 * scalar.
	 */
	public Value returnValues(RetParam rp) {
		Value ret = null;
		if (rp.tagName.equals("value") && rp.value != null) {
			ret = rp.value;
		} else {
			if (rp.child != null) {
				ret = returnValues(rp.child);
			}
		}

		return ret;
	}

	/**
	 * Runs the same child-only search for the first struct node with parsed members.
	 */
	public Value[] returnStruct(RetParam rp) {
		Value[] ret = null;
		if (rp.tagName.equals("struct") && rp.structs != null) {
			ret = rp.structs;
		} else {
			if (rp.child != null) {
				ret = returnStruct(rp.child);
			}
		}

		return ret;
	}

	/**
	 * Child-only search. A node that getXML tagged "empty" yields a one-entry placeholder named
	 * "empty" with type "String", which returnMethodCalls detects by its name.
	 */
	public Value[] returnArray(RetParam rp) {
		Value[] ret = null;
		if (rp.tagName.equals("empty")) {
			ret = new Value[1];
			ret[0] = new Value();
			ret[0].value = "empty";
			ret[0].type = "String";
			ret[0].name = "empty";
		} else if (rp.tagName.equals("array") && rp.array != null) {
			ret = rp.array;
		} else {
			if (rp.child != null) {
				ret = returnArray(rp.child);
			}
		}

		return ret;
	}

	/**
	 * Finds the first fault node on the child chain and returns the struct members found below it.
	 */
	public Value[] returnFault(RetParam rp) {
		Value[] ret = null;
		if (rp.tagName.equals("fault") && rp.child != null) {
			ret = returnStruct(rp.child);
		} else {
			if (rp.child != null) {
				ret = returnFault(rp.child);
			}
		}

		return ret;
	}

	/**
	 * Child-only search that returns the methodName element's raw content, not the Value getXML
	 * also stores for it.
	 */
	public String returnMethodName(RetParam rp) {
		String ret = null;
		if (rp.tagName.equals("methodName") && rp.innerXML != null) {
			ret = rp.innerXML;
		} else if (rp.child != null) {
			ret = this.returnMethodName(rp.child);
		}

		return ret;
	}

	/**
	 * Reports whether a methodResponse tag appears on the child chain from rp; siblings are not
	 * checked.
	 */
	public boolean chkMethodResponse(RetParam rp) {
		boolean ret = false;
		if (rp.tagName.equals("methodResponse")) {
			ret = true;
		} else if (rp.child != null) {
			ret = this.chkMethodResponse(rp.child);
		}

		return ret;
	}

	/**
	 * Reports whether a methodCall tag appears on the child chain from rp; siblings are not
	 * checked.
	 */
	public boolean chkMethodCall(RetParam rp) {
		boolean ret = false;
		if (rp.tagName.equals("methodCall")) {
			ret = true;
		} else if (rp.child != null) {
			ret = this.chkMethodCall(rp.child);
		}

		return ret;
	}

	/**
	 * Prints each node's tag and array entries to standard output, adding one ">" per level. Only
	 * the child chain is followed, so siblings are not printed.
	 */
	public void showParam(RetParam xml, String sp) {
		if (xml.tagName != null)
			System.out.println(sp + " tag:" + xml.tagName);
		if (xml.array != null) {
			for (int i = 0; i < xml.array.length; i++) {
				System.out.println(sp + " ---------- Array " + i
						+ "----------");
				if (xml.array[i].value != null) {
					System.out.println(sp + " \u25b8Array " + i + " Value : "
							+ xml.array[i].value + " ( " + xml.array[i].type
							+ " )");
				} else if (xml.array[i].values != null) {
					for (int ii = 0; ii < xml.array[i].values.length; ii++) {
						System.out.println(sp + " \u25b8Array " + i + " Struct "
								+ ii + " : " + xml.array[i].values[ii].name
								+ " >> " + xml.array[i].values[ii].value
								+ " ( " + xml.array[i].values[ii].type + " )");
					}
				}
			}
		}
		if (xml.child != null)
			this.showParam(xml.child, sp + ">");
	}

	/**
	 * Removes every CR LF and LF, so line breaks inside values are lost too. It then drops
	 * everything up to the end of the first <?...?> declaration, parses the rest and stores the
	 * method name in typeName.
	 */
	public RetParam responseRead(String src) {

		String regex = "\r\n|\n";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(src);
		src = m.replaceAll("");

		regex = "<\\?.+?\\?>";
		p = Pattern.compile(regex);
		m = p.matcher(src);
		if (m.find()) {
			src = src.substring(m.end(), src.length());
		}

		RetParam ret = this.getXML(src);
		ret.typeName = returnMethodName(ret);

		return ret;
	}

	/**
	 * Annotates debug text: boolean, i4, int and base64 give e.g. "  ( int )  ", while any other
	 * type gives "" and is shown without a label.
	 */
	private String returnTypeString(String src) {
		String ret = "";
		if (src.equals("boolean") || src.equals("i4") || src.equals("int")
				|| src.equals("base64")) {
			ret = "  ( " + src + " )  ";
		}
		return ret;
	}

	/**
	 * Renders nested struct members for the debug text, one line each, extending the spacer by "
	 * index >" per level. Each level ends with an extra newline, so a blank line follows every
	 * nested block.
	 */
	private String returnInnerStruct(Value[] v, String spacer) {
		String ret = "";
		if (v != null) {
			for (int i = 0; i < v.length; i++) {
				ret += spacer + " " + i + " : ";
				if (v[i].name != null)
					ret += v[i].name + "  :  ";
				else
					ret += "<<No name>> : ";
				if (v[i].value != null)
					ret += v[i].value;
				else
					ret += "<<No value>> : ";
				if (v[i].type != null)
					ret += returnTypeString(v[i].type) + "\n";
				else
					ret += "<<No type>>\n";
				if (v[i].values != null)
					ret += returnInnerStruct(v[i].values, spacer + " " + i
							+ " >");
			}
		}

		return ret + "\n";
	}

}// class XmlRPCParse
