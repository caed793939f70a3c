package hir.westfield.tm;

/**
 * One node of the legacy parser XmlRPCParse: a tag with its inner and following XML, the value,
 * params, array or structs read from it, and links to its first child and next brother.
 */
public class RetParam {
	public String tagName = null;
	public String innerXML = null;
	public String outerXML = null;
	public String typeName = null;
	public Value value = null;
	public RetParam[] params = null;
	public Value[] array = null;
	public Value[] structs = null;
	public RetParam child = null;
	public RetParam brother = null;
}
