/*
 * Turns an XML-RPC methodCall or methodResponse string into a ParamsClass by hand, without an XML
 * library. innerXMLget is the one splitting step: it cuts a string into the first element's name,
 * its inner text and the siblings that follow it. Every other method loops on it, feeding slot [2]
 * back in until it is null. readXMLRPC strips line breaks and the declaration, then dispatches on
 * the root name. The call and response readers walk the params, getParamValue and getArrayDetail
 * map type tags to Value fields, and getParamStruct and getParamArray recurse for nested struct
 * and array; tag names are compared case-insensitively.
 */
package hir.westfield.tm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XmlRPCNewParse {

  // <xyz ....>stuff</xyz>　の形で帰す。
  // 自己タグ８＜xyz ....＞はなし。
  public String [] innerXMLget(String src){
 	  // Returns {name, inner text, rest}: index 0 is the text between the first "<" and ">", index
 	  // 1 the content up to the matching close tag, and index 2 whatever follows it, each null
 	  // when absent. Input with no tag comes back whole in index 1. Example: "<a><b>1</b></a><c/>"
 	  // gives {"a", "<b>1</b>", "<c/>"}.
 	  String[] retS = new String[3];
 	  retS[0] = null;
 	  retS[1] = null;
 	  retS[2] = null;
	  // The lazy "+?" stops at the first ">", so only the opening tag is taken.
	  String regex = "<.+?>";
	  Pattern p = Pattern.compile(regex);
	  Matcher m = p.matcher(src);
	  if(m.find()) {
		  retS[0] = src.substring(m.start()+1,m.end()-1);		  
		  int mStart = m.end();
		  int mEnd = -1;
		  int mCount = 0;
		  // ここはちゃんとそろっている前提
		  regex = Pattern.quote(retS[0])+">";
		  // Depth counting: each "name>" not preceded by "/" adds one, the open tag itself
		  // included, and each "/name>" removes one, so nested elements with the same name are
		  // skipped. In the example, "a>" at 1 gives depth 1 and "a>" at 13, after "/", brings it
		  // back to 0.
		  p = Pattern.compile(regex);
		  m = p.matcher(src);
		  while(m.find()){
			  String selfClose = "";
			  // Reads the character just before the match; for the open tag's own match at index 1
			  // this is "<".
			  selfClose = src.substring(m.start()-1,m.start());
			  if(selfClose.equals("/")){
				  mCount--;
				  if(mCount==0){
					  if (m.end() == src.length()){
						  //お尻でピッタリ
					  }else{
						  retS[2] = src.substring(m.end()+0,src.length());
						  if(retS[2].equals("")){
							  retS[2] = null;
						  }
					  }
					  // Two characters back from "name>" is the "<" of "</name>", so the inner
					  // text ends just before the close tag; in the example 13-2=11.
					  mEnd = m.start()-2;
					  break;
				  }
			  } else {
				  mCount++;
			  }
		  }
		  // With no balancing close tag the inner text stays null while index 0 is still set.
		  if (mEnd == -1) {
			  retS[1] = null;
		  } else {
			  retS[1] = src.substring(mStart,mEnd);			  
		  }
	  }else{
		  // Plain text with no tag; an empty string leaves all three slots null, which ends the
		  // callers' sibling loops.
		  if(src != null && (!("".equals(src)))){
			  retS[1] = src+"";
		  }
	  }
	  return retS;
  }
  
  /**
   * Returns null when the text has no tag or when the root is neither methodCall nor
   * methodResponse.
   */
  public ParamsClass readXMLRPC(String src){
	  ParamsClass ret = null;
	  String regex = "\r\n|\n";
	  Pattern p = Pattern.compile(regex);
	  Matcher m = p.matcher(src);
	  // Line breaks are removed everywhere, including inside string values, so the tag scanning
	  // works on a single line.
	  src = m.replaceAll("");

	  // XML宣言 <?...?> を取り除く
	  regex = "<\\?.+?\\?>";
	  p = Pattern.compile(regex);
	  m = p.matcher(src);
	  // Only the first "<?...?>" is removed, together with everything before it.
	  if(m.find()) {
	      src = src.substring(m.end(),src.length());
	  }

	  String[] temp = innerXMLget(src);
	  if(temp[0] == null){return null;}
	  if("methodcall".equals(temp[0].toLowerCase())){
		  ret = retMethodCall(temp[1]);
	  }else if("methodresponse".equals(temp[0].toLowerCase())){
		  ret = retMethodResponse(temp[1]);
	  }	  
	  
	  return ret;
  }
  
  /**
   * Marks the result as a response. A fault element sets fault and stores its value as one param,
   * while each param under params adds one param slot.
   */
  private ParamsClass retMethodResponse(String src){
	  ParamsClass ret = new ParamsClass();
	  String[] xml;
	  ret.response = true;
	  ret.fault = false;
	  while (src != null){
		  xml = innerXMLget(src);
		  src = xml[2];
		  if (xml[0] != null){
			  if("fault".equals(xml[0].toLowerCase())){
				  ret.fault = true;
				  String fault = xml[1]; // もう一段回
				  if (fault != null){
					  xml = innerXMLget(xml[1]);
					  if(xml[0] != null){
						  if ("value".equals(xml[0].toLowerCase())) {
							  // addParam returns the index of the slot to write; ParamsClass grows
							  // by one for each fault value or param.
							  int tar = ret.addParam();
							  ret.param[tar] = getParamValue(xml[1]);
						  }
					  }
				  }
			  } else if ("params".equals(xml[0].toLowerCase())) {
				  src = xml[2];
			  	  String params= xml[1]+"";
			  	  while (params != null) {
			  		  xml = innerXMLget(params);
			  		  params = xml[2];
			  		  if (xml[0] != null) {
			  			  if ("param".equals(xml[0].toLowerCase())) {
								// The slot is taken before its content is read, so a param with no
								// value child still takes a position and indexes follow the param
								// order.
								int paramTarget = ret.addParam();
							  
								String param = xml[1]+"";
								while (param != null) {
									xml = innerXMLget(param);
									param = xml[2];
									if (xml[0] != null) {
										if ("value".equals(xml[0].toLowerCase())) {
											ret.param[paramTarget]=getParamValue(xml[1]);										
										}
									}
								}
			  			  }
			  		  }
			  		  xml = null;
			  	  }
			  }
		  }
	  }
	  
	  return ret;
  }
  
  /**
   * Same walk as the response reader, plus methodName taken from the text of the methodName
   * element.
   */
  private ParamsClass retMethodCall(String src){
	 ParamsClass ret = new ParamsClass();
	 String[] xml;
	 ret.response = false;
	 ret.fault = false;
	 while (src != null){
		  xml = innerXMLget(src);
		  src = xml[2];
		  if (xml[0] != null){
			  if("methodname".equals(xml[0].toLowerCase())){
				  ret.methodName = xml[1]+"";
			  } else if ("params".equals(xml[0].toLowerCase())) {
				  src = xml[2];
			  	  String params= xml[1]+"";
			  	  while (params != null) {
			  		  xml = innerXMLget(params);
			  		  params = xml[2];
			  		  if (xml[0] != null) {
			  			  if ("param".equals(xml[0].toLowerCase())) {  
								int paramTarget = ret.addParam();
							  
								String param = xml[1]+"";
								while (param != null) {
									xml = innerXMLget(param);
									param = xml[2];
									if (xml[0] != null) {
										if ("value".equals(xml[0].toLowerCase())) {
											ret.param[paramTarget]=getParamValue(xml[1]);										
										}
									}
								}
			  			  }
			  		  }
			  		  xml = null;
			  	  }
			  }
		  }
		  xml = null;
	 }
	 
	 return ret;
  }
  
  /**
   * Walks every child of a value. A later typed child replaces the Value set by an earlier one, so
   * the last recognised tag wins.
   */
  private Param getParamValue(String src){
	  Param ret = new Param();
	  String[] xml;
	  while(src != null) {
		  xml= innerXMLget(src);
		  src = xml[2];
		  if(xml[0] == null){
			  // Bare text counts as a string only if no typed child, struct or array has been set
			  // yet; for example "<value>abc</value>" gives type "string" and value "abc".
			  if (xml[1] != null && ret.value == null && ret.struct == null && ret.array == null){
				  ret.value = new Value();
				  ret.value.type = "string";
				  ret.value.value = xml[1]+"";
			  }
		  }else{
			  if("i4".equals(xml[0].toLowerCase())
				  ||"int".equals(xml[0].toLowerCase())){
				  ret.value = new Value();
				  ret.value.type = "int";
				  ret.value.value = xml[1]+"";
				  // The raw text is kept in value either way; i4 is parsed only when
				  // StartUp.tool.matchChk accepts the text as int, so Integer.parseInt is not
				  // reached for text it rejects.
				  if(StartUp.tool.matchChk(xml[1], "int")){
					  ret.value.i4 = Integer.parseInt(xml[1]);  
				  }
			  }else if("boolean".equals(xml[0].toLowerCase())){
				  ret.value = new Value();
				  ret.value.type = "boolean";
				  ret.value.value = xml[1]+"";
				  ret.value.bool = StartUp.tool.getBoolean(xml[1]);
			  }else if("string".equals(xml[0].toLowerCase())){
				  ret.value = new Value();
				  ret.value.type = "string";
				  ret.value.value = xml[1]+"";
			  }else if("double".equals(xml[0].toLowerCase())){				  
				  ret.value = new Value();
				  ret.value.type = "double";
				  ret.value.value = xml[1]+"";
				  if(StartUp.tool.matchChk(xml[1], "double")){
					  ret.value.d = Double.parseDouble(xml[1]);
				  }
			  }else if("datetime.iso8601".equals(xml[0].toLowerCase())){
				  ret.value = new Value();
				  ret.value.type = "dateTime";
				  ret.value.value = xml[1]+"";
			  }else if("base64".equals(xml[0].toLowerCase())){
				  ret.value = new Value();
				  ret.value.type = "base64";
				  ret.value.value = xml[1]+"";
			  }else if("struct".equals(xml[0].toLowerCase())){
				  // struct and array go into their own fields on Param and do not clear a Value
				  // set earlier.
				  ret.struct = getParamStruct(xml[1]);
			  }else if("array".equals(xml[0].toLowerCase())){
				  ret.array = getParamArray(xml[1]);
			  }
		  }
	  }
	  return ret;
  }
  
  /**
   * Reads one array element and returns null for null input. Unlike getParamValue, it looks only
   * at the first child. For empty bare text the Value comes back with no type set.
   */
  private Value getArrayDetail(String src){
	  Value ret = new Value();
	  if(src == null){
		  return null;
	  }
	  String[] xml;
	  xml= innerXMLget(src);
	  if(xml[0] == null){
		  if (xml[1] != null){
			  ret.type = "string";
			  ret.value = xml[1]+"";
		  }
	  }else{
		  if("i4".equals(xml[0].toLowerCase())
			  ||"int".equals(xml[0].toLowerCase())){
			  ret.type = "int";
			  ret.value = xml[1]+"";
			  if(StartUp.tool.matchChk(xml[1], "int")){
				  ret.i4 = Integer.parseInt(xml[1]);  
			  }
		  }else if("boolean".equals(xml[0].toLowerCase())){
			  ret.type = "boolean";
			  ret.value = xml[1]+"";
			  ret.bool = StartUp.tool.getBoolean(xml[1]);
		  }else if("string".equals(xml[0].toLowerCase())){
			  ret.type = "string";
			  ret.value = xml[1]+"";
		  }else if("double".equals(xml[0].toLowerCase())){				  
			  ret.type = "double";
			  ret.value = xml[1]+"";
			  if(StartUp.tool.matchChk(xml[1], "double")){
				  ret.d = Double.parseDouble(xml[1]);
			  }
		  }else if("datetime.iso8601".equals(xml[0].toLowerCase())){
			  ret.type = "dateTime";
			  ret.value = xml[1]+"";
		  }else if("base64".equals(xml[0].toLowerCase())){
			  ret.type = "base64";
			  ret.value = xml[1]+"";
		  }else if("struct".equals(xml[0].toLowerCase())){
			  ret.struct = getParamStruct(xml[1]);
		  }else if("array".equals(xml[0].toLowerCase())){
			  // A nested array keeps only the element array of the inner Value.
			  ret.array = getParamArray(xml[1]).array;
		  }
	  }
	  return ret;
  }
  
  /**
   * Expects the array's first child to be data and returns null otherwise. Each value inside data
   * adds one element through addArray, which getArrayDetail fills.
   */
  private Value getParamArray(String src){
	  Value ret = new Value();
	  String[] xml = innerXMLget(src);
	  src = xml[1];
	  if("data".equals(xml[0].toLowerCase())) {
		  while (src != null){
			  xml = innerXMLget(src);
			  src = xml[2];
			  if (xml[0] != null) {
				  if ("value".equals(xml[0].toLowerCase())) {
					  int tar = ret.addArray();
					  ret.array[tar]=getArrayDetail(xml[1]);										
				  }
			  }
			  xml = null;
		  }
	  }else{
		  return null;
	  }
	  return ret;
  }
  
  /**
   * Each member child adds one slot. Its name and value children may come in either order, and
   * only the first child inside value sets the member's type.
   */
  private StructClass getParamStruct(String src){
	  StructClass ret = new StructClass();
	  String[] xml;
	  
	  while(src != null) {
		  xml= innerXMLget(src);
		  src = xml[2];
		  if (xml[0] != null){
			  if("member".equals(xml[0].toLowerCase())){
				  int tar = ret.addMember();
				  String member = xml[1];
				  while(member != null) {
					  xml= innerXMLget(member);
					  member = xml[2];
					  // A child with no tag returns no rest, so skipping it here also ends the
					  // member loop.
					  if (xml[0] == null) continue;
					  if ("name".equals(xml[0].toLowerCase())) {
						  ret.member[tar].name = xml[1];
					  } else if ("value".equals(xml[0].toLowerCase())){
						  String value = xml[1];
						  if (value != null){
							  xml= innerXMLget(value);
							  if(xml[0] == null){
								  ret.member[tar].type = "string";
								  // An untagged empty value becomes an empty string rather than
								  // null.
								  ret.member[tar].value = xml[1] != null ? xml[1] : "";
							  }else if("i4".equals(xml[0].toLowerCase())
									  ||"int".equals(xml[0].toLowerCase())){
								  ret.member[tar].type = "int";
								  ret.member[tar].value = xml[1]+"";
								  if(StartUp.tool.matchChk(xml[1], "int")){
									  ret.member[tar].i4 = Integer.parseInt(xml[1]);  
								  }
							  }else if("boolean".equals(xml[0].toLowerCase())){
								  ret.member[tar].type = "boolean";
								  ret.member[tar].value = xml[1]+"";
								  ret.member[tar].bool = StartUp.tool.getBoolean(xml[1]);
							  }else if("string".equals(xml[0].toLowerCase())){
								  ret.member[tar].type = "string";
								  ret.member[tar].value = xml[1]+"";
							  }else if("double".equals(xml[0].toLowerCase())){					 				  
								  ret.member[tar].type = "double";
								  ret.member[tar].value = xml[1]+"";
								  if(StartUp.tool.matchChk(xml[1], "double")){
									  ret.member[tar].d = Double.parseDouble(xml[1]);
								  }
							  }else if("datetime.iso8601".equals(xml[0].toLowerCase())){
								  ret.member[tar].type = "dateTime";
								  ret.member[tar].value = xml[1]+"";
							  }else if("base64".equals(xml[0].toLowerCase())){
								  ret.member[tar].type = "base64";
								  ret.member[tar].value = xml[1]+"";
							  }else if("struct".equals(xml[0].toLowerCase())){
								  ret.member[tar].struct = getParamStruct(xml[1]);
							  }else if("array".equals(xml[0].toLowerCase())){
								  ret.member[tar].array = getParamArray(xml[1]).array;
							  }
						  }
						  value = null;
					  } 
				  }
				  member = null;
			  }
		  }
		  xml = null;
	  }
	  return ret;
  }
}
