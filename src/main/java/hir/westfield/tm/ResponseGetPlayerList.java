package hir.westfield.tm;

/**
 * Reply of GetPlayerList: one PlayerDataClass for each struct of the array.
 * players stays null when the list is empty.
 */
public class ResponseGetPlayerList {

	public PlayerDataClass[] players = null;

	public ResponseGetPlayerList(ParamsClass pc){
		if(pc == null || pc.param == null || pc.param[0].array == null || pc.param[0].array.array == null) return;

		Value[] list = pc.param[0].array.array;
		int count = 0;
		for(int i = 0; i < list.length; i++){
			if(list[i].struct != null) count++;
		}
		if(count == 0) return;

		players = new PlayerDataClass[count];
		count = 0;
		for(int i = 0; i < list.length; i++){
			if(list[i].struct == null) continue;
			players[count] = new PlayerDataClass();
			players[count].setGetPlayerList(list[i].struct.member);
			count++;
		}
	}
}
