/*
 * Holds one loosely typed value: a raw string, its type and name, nested values, and call data
 * such as method, send source and result text. It also has typed views: text, bool, i4, d, struct
 * and array. setValueAttribute fills the typed views from the raw string, addArray grows the array
 * one empty element at a time, and the copy constructor duplicates another instance.
 */
package hir.westfield.tm;

public class Value{
	public String value=null;
	public String type=null;
	public String name;
	public Value[] values=null;
	public String[] sendSrc=null;
	public String resultString=null;
	public String method=null;
	public boolean debug=false;
	public boolean maniaLink=false;
	public String debugMessage=null;
	public StructClass struct=null;
	public Value[] array=null;
	public String text=null;
	public boolean bool=false;
	/**
	 * -1 marks i4 and d as not yet parsed.
	 */
	public int i4=-1;
	public double d=-1;
	
	/**
	 * Each StartUp.tool.matchChk test decides which typed field is parsed from value. A "null"
	 * match resets every view and empties value.
	 */
	public void setValueAttribute(){
		if (value!=null){
			if (StartUp.tool.matchChk(value,"null")){
				i4=0;
				d=0;
				bool=false;
				text="";
				value="";
			}else{
				if (StartUp.tool.matchChk(value,"int")){
					i4=Integer.parseInt(value);
				}
			}
			if (StartUp.tool.matchChk(value,"double")){
				d=Double.parseDouble(value);
			}
			if (StartUp.tool.matchChk(value,"boolean")){
				bool=StartUp.tool.getBoolean(value);
			}
			// A value is kept as text only while all typed views still hold their defaults, so a
			// parsed -1 is indistinguishable from an unparsed one.
			if (i4==-1&&d==-1&&!bool){
				text=value+"";
			}
		}
	}

	/**
	 * Returns the index of the new empty element: 0 on the first call, then the previous length.
	 */
	public int addArray(){
		int i=-1;
		if (array==null){
			array=new Value[1];
			array[0]=new Value();
			i=0;
		}else{
			i=array.length;
			Value[] temp=new Value[i+1];
			System.arraycopy(array,0,temp,0,array.length);
			temp[i]=new Value();
			array=null;
			array=new Value[temp.length];
			System.arraycopy(temp,0,array,0,temp.length);
			temp=null;
		}
		return i;
	}
	
	public Value(){
		value=null;
		type=null;
		name=null;
		values=null;
		sendSrc=null;
		resultString=null;
		method=null;
		debug=false;
		maniaLink=false;
		debugMessage=null;
	}

	public Value(Value[] src_){
		value=null;
		type=null;
		name=null;
		values=null;
		sendSrc=null;
		resultString=null;
		method=null;
		debug=false;
		maniaLink=false;
		debugMessage=null;
		if (src_==null){
			return;
		}
		values=new Value[src_.length];
		// arraycopy copies references, so the Value elements are shared with the caller's array.
		System.arraycopy(src_,0,values,0,src_.length);
		src_=null;
	}
	
	public Value(String[] src_){
		value=null;
		type=null;
		name=null;
		values=null;
		sendSrc=null;
		resultString=null;
		method=null;
		debug=false;
		maniaLink=false;
		debugMessage=null;
		if (src_==null){
			return;
		}
		sendSrc=new String[src_.length];
		System.arraycopy(src_,0,sendSrc,0,src_.length);
		src_=null;
	}

	public Value(String src_){
		value=null;
		type=null;
		name=null;
		values=null;
		sendSrc=null;
		resultString=null;
		method=null;
		debug=false;
		maniaLink=false;
		debugMessage=null;
		if (src_==null){
			return;
		}
		resultString=src_+"";
		src_=null;
	}

	/**
	 * src_ must not be null. Strings are copied by value; values and sendSrc get new arrays that
	 * share their elements; struct and array are duplicated through StructClass and ToolClass.
	 */
	public Value(Value src_){
		if (src_.value!=null){
			value=src_.value+"";
		}
		if (src_.type!=null){
			type=src_.type+"";
		}
		if (src_.name!=null){
			name=src_.name+"";
		}
		if (src_.values!=null){
			values=new Value[src_.values.length];
			System.arraycopy(src_.values,0,values,0,src_.values.length);
		}
		if (src_.sendSrc!=null){
			sendSrc=new String[src_.sendSrc.length];
			System.arraycopy(src_.sendSrc,0,sendSrc,0,src_.sendSrc.length);
		}
		if (src_.resultString!=null){
			resultString=src_.resultString+"";
		}
		if (src_.method!=null){
			method=src_.method+"";
		}
		if (src_.debug){
			debug=true;
		}
		if (src_.maniaLink){
			maniaLink=true;
		}
		if (src_.debugMessage!=null){
			debugMessage=src_.debugMessage+"";
		}
		if (src_.struct!=null){
			struct=new StructClass(src_.struct);
		}
		if (src_.array!=null){
			array=new ToolClass().copyValueArray(src_.array);
		}
		if (src_.text!=null){
			text=src_.text;
		}
		bool=src_.bool;
		i4=src_.i4;
		d=src_.d;
		src_=null;
	}
}
