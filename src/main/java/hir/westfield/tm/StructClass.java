package hir.westfield.tm;

/*
 * 構造体互換クラス
 */
public class StructClass {
	//// main
	public Value[] member = null;
	
	/**
	 * constructor
	 */
	public StructClass(){
		this.member = null;
	}// end StructClass()
	
	/**
	 * constructor
	 * copy member field
	 */
	public StructClass(StructClass src){
		// This is a shallow copy: the new array holds the same Value objects as src, so changing a
		// member through either affects both.
		this.member = null;
		if (src.member != null){
			this.member = new Value[src.member.length];
			System.arraycopy(src.member, 0, this.member, 0, src.member.length);
		}
	}// end StructClass(StructClass)
	
	/**
	 * Add member at member field
	 */
	public int addMember(){
		//// value rule
		// ret: add member index
		int ret = -1;
		
		// Grows the array by one and returns the new index; the first call returns 0.
		if (this.member == null){
			this.member = new Value[1];
			this.member[0] = new Value();
			ret = 0;
		}else{
			ret = this.member.length;
			Value[] temp = new Value[ret+1];
			System.arraycopy(this.member, 0, temp, 0, ret);
			temp[ret] = new Value();
			this.member = null;
			this.member = new Value[temp.length];
			System.arraycopy(temp, 0, this.member, 0, temp.length);
			temp = null;
		}
		return ret;
	}// end addMember()
}// end StructClass
