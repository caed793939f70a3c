package hir.westfield.tm;

// parameter content  < value - struct or array >

public class Param {
	public Value value = null;
	public StructClass struct = null;
	public Value array = null;
	
	public Param(){
		this.value = null;
		this.struct = null;
		this.array = null;
	}
}
