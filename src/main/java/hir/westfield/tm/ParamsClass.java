/*
 * Holds one command's parsed data: a method name, response and fault flags, an array of Param
 * entries and an optional queue method name. The copy constructor gives the copy its own array,
 * but the Param objects in it are shared with the source. getFaultValue and getParamValue read
 * entries from that array, and addParam grows it by one slot at a time.
 */
package hir.westfield.tm;

/**
 * キックなどの各コマンドの PARAMS データ
 */
public class ParamsClass {

	public String methodName = null;

	public boolean response = false;

	// フォルト判定
	public boolean fault = false;

	public Param[] param = null;

	public String queueMethod = null;

	public ParamsClass(){

		this.methodName = null;
		this.response = false;
		this.param = null;
	}

	/**
	 * Copies the fields into a new array; since System.arraycopy copies references, a change made
	 * inside a shared Param shows in both objects.
	 */
	public ParamsClass(ParamsClass src){
		this.methodName = src.methodName;
		this.response = src.response;
		this.fault = src.fault;
		this.param = null;

		if(src.param != null){
			this.param = new Param[src.param.length];
			System.arraycopy(src.param, 0, this.param, 0, src.param.length);
		}

		if(src.queueMethod != null){
			this.queueMethod = src.queueMethod;
		}

		src = null;
	}

	/**
	 * フォルトの場合、最初のパラメータの struct メンバをコピーして返す
	  * @return エラーのメンバ配列（フォルトでない場合は null）
	 */
	public Value[] getFaultValue(){

		if(!this.fault)		return null;
		if(this.param==null)		return null;
		if(this.param[0]==null)			return null;
		if(this.param[0].struct==null)		return null;
		if(this.param[0].struct.member==null)		return null;

		// The caller gets a new array, so it can replace entries without touching the struct,
		// though the Value objects themselves are the same ones.
		Value[] ret = new Value[this.param[0].struct.member.length];

		System.arraycopy(this.param[0].struct.member, 0, ret, 0, this.param[0].struct.member.length);

		return ret;
	}

	/**
	 *  指定パラメータ位置を取り出す
	 */
	public String[] getParamValue(int t){

		String[] ret = null;

		// Returns null as soon as any step on the path is missing; otherwise returns {value, type}
		// for entry t.
		if (this.param != null && t < this.param.length && this.param[t] != null && this.param[t].value != null) {
			ret = new String[2];
			ret[0] = this.param[t].value.value;		// value
			ret[1] = this.param[t].value.type;		// type
		}

		return ret;
	}

	/**
	 *  指定パラメータの数を増やす
	 */
	public int addParam(){

		Param[] ret = null;
		int retTar = -1;

		if(param==null){
			ret = new Param[1];
			ret[0] = new Param();
			retTar = 0;

		}else{
			// Example: with 3 params, retTar is 3, the new array has length 4 and a new Param at
			// index 3, and 3 is returned so the caller can fill param[3].
			retTar = param.length;
			ret = new Param[retTar+1];
			System.arraycopy(param, 0, ret, 0, retTar);
			ret[retTar] = new Param();					// さらにParam　オブジェクトを追加
		}

		param = ret;		// 更新
		ret = null;

		return retTar;
	}
}
