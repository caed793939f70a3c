/*
 * Builds an end-of-challenge record from a parsed callback. Each struct in the first parameter's
 * array becomes one PlayerDataEndChallenge in results, and a struct in the second parameter
 * becomes mapData through RCBBeginChallenge.
 */
package hir.westfield.tm;

public class RCBEndChallenge {

	public PlayerDataEndChallenge[] results;
	public RCBBeginChallenge mapData;

	public RCBEndChallenge(ParamsClass pc , int tmv) {
		if(pc.param != null) {
			if(pc.param != null) {
				if(pc.param[0] != null && pc.param[0].array != null && pc.param[0].array.array != null) {
					for(int i = 0 ; i < pc.param[0].array.array.length ; i++) {
						if(pc.param[0].array.array[i].struct != null)addResult(pc.param[0].array.array[i].struct.member ,tmv);
					}
				}
				if(pc.param.length >1) {
					if(pc.param[1].struct != null)mapData = new RCBBeginChallenge(pc.param[1].struct.member ,  tmv);
				}
			}
		}
	}

	/**
	 * Grows results by exactly one slot per call, copying the old entries each time. results stays
	 * null if the first parameter carried no structs.
	 */
	private void addResult(Value[] v , int tmv) {

		if(results == null) {
			results = new PlayerDataEndChallenge[1];
			results[0] = new PlayerDataEndChallenge(v, tmv);
			return;
		} else {
			int ret = results.length;
			PlayerDataEndChallenge[] temp = new PlayerDataEndChallenge[ret+1];
			System.arraycopy(results, 0, temp, 0, results.length);
			results = null;
			results = new PlayerDataEndChallenge[temp.length];
			System.arraycopy(temp, 0, results, 0, ret);
			results[ret] = new PlayerDataEndChallenge(v , tmv);
		}
	}
}
