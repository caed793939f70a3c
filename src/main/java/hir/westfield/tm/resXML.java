/*
 * Holds one node of a tree of parsed result values: a name, value and type, plus child nodes in
 * three growable arrays (param, array, struct). The add methods append a shallow copy of a given
 * node, and the copy methods replace array or struct wholesale; both set chkArray or chkStruct.
 */
package hir.westfield.tm;

/**
 * 결과로 반환된 XML(param)을 파싱하기 위한 클래스.
 */
public class resXML {
	/**
	 * 호출한 method의 이름
	 */
	public String methodName;
	/**
	 * 결과로 반환된 XML
	 */
	public resXML[] param;
	/**
	 * 결과로 반환된 parameter의 값
	 */
	public String value;
	/**
	 * 결과로 반환된 parameter의 data type
	 */
	public String type;
	/**
	 * 결과로 반환된 parameter의 이름
	 */
	public String name;
	/**
	 * Array 여부
	 */ 
	public boolean chkArray;
	/**
	 * Array의 ArrayInstance가 들어옴
	 */
	public resXML[] array;
	/**
	 * Struct의 StuctInstance 여부
	 */
	public boolean chkStruct;
	/**
	 * Struct의 StructInstance가 들어옴
	 */
	public resXML[] struct;
	
	public String[] structName;
	public String[] structValue;
	public String[] structType;
	
	public resXML() {
		methodName	= null;
		param		= null;
		value		= null;
		type		= null;
		name		= null;
		chkArray	= false;
		array		= null;
		chkStruct	= false;
		struct		= null;
		structName	= null;
		structValue	= null;
		structType	= null;
	}
	
	/**
	 * Shallow copy: child arrays are shared with src, so changing an element through either object
	 * shows in both. Setting src to null only clears the local parameter.
	 */
	public resXML(resXML src) {
		this.methodName	= src.methodName;
		this.param		= src.param;
		this.value		= src.value;
		this.type		= src.type;
		this.name		= src.name;
		this.chkArray	= src.chkArray;
		this.array		= src.array;
		this.chkStruct	= src.chkStruct;
		this.struct		= src.struct;
		this.structName	= src.structName;
		this.structValue= src.structValue;
		this.structType	= src.structType;
		
		src				= null;
	}
	
	/**
	 * Appends a copy of addXML by building a new array one longer, so n calls copy O(n²)
	 * references; e.g. with length 2, both entries move into a new array of 3 and the copy goes at
	 * index 2.
	 */
	public void addParam(resXML addXML) {
		if(param == null) {
			param = new resXML[1];
			// A null addXML throws NullPointerException in the copy constructor.
			param[0] = new resXML(addXML);
		} else {
			resXML[] temp = new resXML[param.length];
			System.arraycopy(param, 0, temp, 0, param.length);
			
			int len = param.length;
			param = null;
			param = new resXML[len+1];
			
			System.arraycopy(temp, 0, param, 0, len);
			param[len] = new resXML(addXML);
			temp = null;
		}
		addXML = null;
	}
	
	/**
	 * Works like addParam, but the first add also sets chkArray, which stays true afterwards.
	 */
	public void addArray(resXML add) {
		if(array == null) {
			array = new resXML[1];
			chkArray = true;
			array[0] = new resXML(add);
		} else {
			resXML[] temp = new resXML[array.length];
			System.arraycopy(array, 0, temp, 0, array.length);
			
			int len = array.length;
			array = null;
			array = new resXML[len+1];
			
			System.arraycopy(temp, 0, array, 0, len);
			array[len] = new resXML(add);
			temp = null;
		}
		add	= null;
	}
	
	public void copyArray(resXML[] copy) {
		if(copy == null) return;
		array = null;
		chkArray = true;
		array = new resXML[copy.length];
		// Stores the caller's element references as they are, unlike addArray, which copies each
		// node.
		System.arraycopy(copy, 0, array, 0, copy.length);
		copy = null;
		return;
	}
		
	/**
	 * Mirrors addArray for struct, setting chkStruct on the first add.
	 */
	public void addStruct(resXML add) {
		if(struct == null) {
			struct = new resXML[1];
			chkStruct = true;
			struct[0] = new resXML(add);
		} else {
			resXML[] temp = new resXML[struct.length];
			System.arraycopy(struct, 0, temp, 0, struct.length);
			
			int len = struct.length;
			struct = null;
			struct = new resXML[len+1];
			
			System.arraycopy(temp, 0, struct, 0, len);
			struct[len] = new resXML(add);
			temp = null;
		}
		add	= null;
	}
	
	/**
	 * A null argument leaves struct and chkStruct unchanged. An empty array still sets chkStruct.
	 */
	public void copyStruct(resXML[] struct) {
		if(struct == null) return;
		// The parameter hides the field, so this.struct is needed to reach the field.
		this.struct = null;
		chkStruct = true;
		this.struct = new resXML[struct.length];
		System.arraycopy(struct, 0, this.struct, 0, struct.length);
		struct = null;
		return ;
	}
}
