package hir.westfield.tm;

/**
 * Reply of GetChallengeList / GetMapList: one RCBBeginChallenge for each struct of the array.
 * maps stays null when the list is empty.
 */
public class ResponseGetMapList {

	public RCBBeginChallenge[] maps = null;

	public ResponseGetMapList(ParamsClass pc, int tmVersion){
		if(pc == null || pc.param == null || pc.param[0].array == null || pc.param[0].array.array == null) return;

		Value[] list = pc.param[0].array.array;
		int count = 0;
		for(int i = 0; i < list.length; i++){
			if(list[i].struct != null) count++;
		}
		if(count == 0) return;

		maps = new RCBBeginChallenge[count];
		count = 0;
		for(int i = 0; i < list.length; i++){
			if(list[i].struct == null) continue;
			maps[count] = new RCBBeginChallenge();
			maps[count].setGetMapList(list[i].struct.member, tmVersion);
			count++;
		}
	}
}
