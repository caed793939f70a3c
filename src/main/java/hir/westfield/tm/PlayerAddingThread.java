/*
 * Queues player join and leave events from other threads in a 100-slot ring buffer and handles
 * them one at a time on this thread. setAdding and setSubtracting store a Value built from the
 * caller's array, tagged "add" or "sub", at writePoint. run polls readPoint every 5 ms, handles
 * the entry, then clears the slot so writers can reuse it. A join waits for the player's details
 * from the server, appends or revives the player in svc.players, refreshes the displays and
 * database, and reports to Dedimania when enabled. A leave only flags the player as disconnected,
 * and updatePlayers filters flagged players out.
 */
package hir.westfield.tm;

public class PlayerAddingThread  extends Thread{


	/**
	 * Shared server state: the player array, counters, displays and the database and Dedimania
	 * threads are all reached through it.
	 */
	private SVCMainThread svc;


	/** true〜キューが空　*/
	public boolean nullArray = true;

	/** 入室と退室の情報配列（ Value[] が １組） */
	public Value[] arrayQ = null;

	/** 保存配列のインデックス */
	public int writePoint = 0;

	/** 読み出すインデックス */
	public int readPoint = 0;

	/**
	 * run keeps polling while this is true; clearing it ends the loop after the current pass.
	 */
	public boolean threadLoop = false;

	public PlayerAddingThread(SVCMainThread svcMain){

		svc = svcMain;
		svcMain = null;
		nullArray = true;
		// A null slot is free; a non-null slot holds an event that run has not yet handled.
		arrayQ = new Value[100];
		for(int i=0; i < arrayQ.length; i++){
			arrayQ[i] = null;
		}
		writePoint = 0;
		readPoint = 0;
		// array の初期化
		for(int i = 0; i < arrayQ.length; i++){
			arrayQ[i] = null;
		}
		threadLoop = true;
	}

	public void setAdding(Value[] v){
		if(v==null)		return;
		int tries = 0;
		while (true) {
		// Claims the current slot and advances writePoint with wrap-around, e.g. writePoint 99
		// gives tar 99 and writePoint 0.
		int tar = writePoint;
		// インクリメントする前の場所を固定していきます
		writePoint++;
		if(writePoint >= arrayQ.length){
			writePoint = 0;
		}
		// すでに同じNo にデータが入っている場合は、次の位置に書き込む
		if (arrayQ[tar] == null) {
			Value q = new Value(v);
			q.type = "add";
			// stored only once filled: the adding loop takes a stored entry at once
			arrayQ[tar] = q;
			nullArray = false;
			v = null;
			return;
		}
		// An occupied slot is never overwritten. The loop retries at the next position, pausing
		// after each full pass over the buffer so the reader can free a slot.
		tries++;
		// With 100 slots this sleeps 5 ms after every 100 failed tries, so a full buffer blocks
		// the caller until run frees a slot.
		if (tries % arrayQ.length == 0) {
			try {
				Thread.sleep(5);
			} catch (Exception ex) {}
		}
		}
	}

	/**
	 * Works like setAdding, but tags the stored entry "sub" so run treats it as a leave.
	 */
	public void setSubtracting(Value[] v){

		if(v==null)		return;

		int tries = 0;
		while (true) {
		int tar = writePoint;
		writePoint++;
		if(writePoint >= arrayQ.length){
			writePoint = 0;
		}
		if(arrayQ[tar] == null){
			Value q = new Value(v);
			q.type = "sub";
			arrayQ[tar] = q;
			nullArray = false;
			v=null;
			return;
		}
		// Same as setAdding: retry at the next position, pausing after each full pass.
		tries++;
		if (tries % arrayQ.length == 0) {
			try {
				Thread.sleep(5);
			} catch (Exception ex) {}
		}
		}
	}

	/*
	 * プレーヤーデータを追加します
	*/
	private PlayerData[] getNewPlayerList(PlayerDataClass pdc){

		// Builds an array one longer than svc.players with the same entries plus a new PlayerData
		// at the end, e.g. 4 players gives length 5 with the new one at index 4; the caller stores
		// it back into svc.players.
		int tar = 0;
		PlayerData[] ret = null;

		// PlayerData[]に値が入っていない場合、ここで初期化する
		if(svc.players==null){
			ret = new PlayerData[1];

		}else{
			tar = svc.players.length;
			ret = new PlayerData[tar + 1];
			System.arraycopy(svc.players, 0, ret, 0, tar);			// コピー
		}

		ret[tar] = new PlayerData(svc, pdc);// 末尾に追加
		StartUp.printDEBUG("[PlayerAddingThread] AddPlayer : " + ret[tar].nickName);

		// Counts only new entries; a revived player in run does not pass through here.
		svc.totalJoinPlayers++;

		return ret;
	}

	@Override
	public void run() {

		StartUp.printDEBUG("[PlayerAddingThread] run - start");

		while (threadLoop) {

			try {
				Thread.sleep(5);
			} catch (Exception ex) {}

			// ” .type ” = add or sub ”
			int pla = -1;

			/*
			 * 情報を配列からやり取りします
			 */
			if (arrayQ[readPoint] != null && arrayQ[readPoint].type != null) {

				if (arrayQ[readPoint].type != null) {

					if (arrayQ[readPoint].type.equals("add")) {

						// 入室の場合。ログインの状態が上がってくるまで待つ
						boolean conLoop = true;
						PlayerDataClass pdc = null;

						// Polls the server every 25 ms until it reports a non-empty login. The
						// loop ends early if svc is null, or on a fault: the player has left.
						while(conLoop){

							try {
								Thread.sleep(25);
							} catch (Exception ex) {}

							if (svc == null) break;

							// values[0] carries the login; each poll builds pdc from the server
							// reply.
							ParamsClass detail = svc.sendMethod(true, "GetDetailedPlayerInfo", arrayQ[readPoint].values[0].value);
							pdc = new PlayerDataClass(detail);
							if (detail != null && detail.fault) break;

							if ((pdc != null) && (!pdc.login.equals(""))) {
								conLoop = false;
							}
							if(conLoop==false)			break;
						}

						// An empty login means a fault ended the polling, so nothing is added.
						if (pdc.login.equals("")) {
							// gone before his details came: nobody is added, the count still
							// matches the leave that follows
						} else if (svc.players != null) {

							// Looks for an entry with the same login; a flagged disconnected entry
							// is revived at its old index with its data kept, while a match that
							// is still connected leaves pla at -1, so no display work follows.
							boolean add = true;
							for (int i = 0; i < svc.players.length; i++) {

								if (svc.players[i] != null && svc.players[i].login.equals(pdc.login)) {
									add = false;
									if (svc.players[i].disConnect) {

										svc.players[i].connect = true;
										svc.players[i].disConnect = false;
										svc.players[i].isSpectator = pdc.isSpec;
										svc.players[i].startTime = System.currentTimeMillis();
										pla = i;
									}
								}
								if(pla!=-1)			break;
							}

							if (add) {
								// 配列を取り替え
								svc.players = getNewPlayerList(pdc);
								// The appended player is always at the last index.
								pla = svc.players.length - 1;
							}

						} else {
							// 配列を取り替え
							svc.players = getNewPlayerList(pdc);
							pla = svc.players.length - 1;
						}

						// The display and high-score work runs only for a player who was just
						// added or revived.
						if (pla != -1) {

							//ギャラリー表示にコール＆ネクストマップを表示
							svc.lastJoinMenber = pla;

							// マップリストの切替表示
							svc.mlMapList.showMapListSwitch(pla);

							// コール表示
							svc.ml.showCallButton(pla);		// OK

							// ネクストマップの表示
							svc.ml.showNextMapName();		// OK

							// チェックポイント表示
							svc.ml.showCheckpoints(pla);

							// ハイスコア　ゲット
							addingProccess(pla);

							// 追加時ロカルレート更新
							svc.ml.showVoteRatingScore(pla); // OK

							// MLデータを送信します
							svc.sendML(pla, svc.ml.image.loader.xml1, 0, false);

							if(svc.timerThread!=null){
								// 最終ゲームメッセージを表示
								svc.timerThread.lastGameMes = true;
							}
						}
						// Incremented once for each "add" event whatever its outcome, as the "sub"
						// branch decrements once for each leave.
						svc.nowPlayersCount++;


						// Dedimaniaに入室報告
						if (svc.cdc.nowCM.dedimania[0].equals("true") && svc.svDedimania != null && pla != -1) {
							String spec = "0";
							if (svc.players[pla].isSpectator) {
								spec = "1";
							}
							String official = "0";
							if (svc.players[pla].isOfficial) {
								official = "1";
							}
							String[] dediTemp = new String[12];
							dediTemp[0] = "9999";
							dediTemp[1] = svc.players[pla].login + "";
							dediTemp[2] = svc.players[pla].nickName + "";
							dediTemp[3] = "3600000";
							dediTemp[4] = "3600000";
							dediTemp[5] = "";
							dediTemp[6] = svc.players[pla].path + "";
							dediTemp[7] = spec + "";
							dediTemp[8] = svc.players[pla].from + "";
							dediTemp[9] = svc.players[pla].teamName + "";
							dediTemp[10] = svc.players[pla].ladderRank + "";
							dediTemp[11] = official + "";

							// dediThread names the action for the Dedimania thread; the leave
							// branch sends the same fields as "PlayerDisConnect".
							DBranking send = new DBranking(dediTemp);
							send.dediThread = "newPlayerConnect";
							svc.svDedimania.setQueue(send);
							dediTemp = null;
							send = null;
							spec = null;
							official = null;
						}
						pdc = null;

					}else if(arrayQ[readPoint].type.equals("sub")){
						// 退室の場合の取りだし＆イベント開始
						svc.nowPlayersCount--;

						// Only the first entry with the leaving login is flagged; the entry stays
						// in svc.players so a later join can revive it.
						if(svc.players!=null){
							for(int i=0; i < svc.players.length; i++){
								if(svc.players[i]!=null && svc.players[i].login.equals(arrayQ[readPoint].values[0].value)){
									svc.lastLeaveMenber = i;
									pla = i;
									svc.players[pla].cell.state.setText("Leaving...");
									svc.players[pla].connect = false;
									svc.players[pla].disConnect = true;

									// 順位更新
									svc.getNowOrders();

									if(svc.records!=null){
										// gallery update
										svc.records.showLiveScore();		// OK
									}
									if(svc.dbThread!=null){
										DBcontrolQueue dbq = new DBcontrolQueue();
										dbq.method = "playerDisConnecting";
										dbq.login = svc.players[i].login+"";
										// Two database jobs are queued in order: first the
										// disconnect, then writing the player's settings.
										int re = svc.dbThread.setQueue(dbq);
										re--;
										dbq = null;

										// レベル等の設定もこのときに行ってしまう
										dbq = new DBcontrolQueue("playerSettingWrite");
										dbq.login = svc.players[i].login+"";
										re = svc.dbThread.setQueue(dbq);
										re--;
										dbq = null;
									}
									break;
								}
							}
						}

						// Dedimaniaに退室報告
						if (svc.cdc.nowCM.dedimania[0].equals("true") && svc.svDedimania != null && pla != -1) {
							String spec = "0";
							if (svc.players[pla].isSpectator) {
								spec = "1";
							}
							String official = "0";
							if (svc.players[pla].isOfficial) {
								official = "1";
							}
							String[] dediTemp = new String[12];
							dediTemp[0] = "9999";
							dediTemp[1] = svc.players[pla].login + "";
							dediTemp[2] = svc.players[pla].nickName + "";
							dediTemp[3] = "3600000";
							dediTemp[4] = "3600000";
							dediTemp[5] = "";
							dediTemp[6] = svc.players[pla].path + "";
							dediTemp[7] = spec + "";
							dediTemp[8] = svc.players[pla].from + "";
							dediTemp[9] = svc.players[pla].teamName + "";
							dediTemp[10] = svc.players[pla].ladderRank + "";
							dediTemp[11] = official + "";

							DBranking send = new DBranking(dediTemp);
							send.dediThread = "PlayerDisConnect";
							svc.svDedimania.setQueue(send);
							dediTemp = null;
							send = null;
							spec = null;
							official = null;
						}
					}
				}

				// Runs for every dequeued slot, including ones whose type is unknown.
				svc.svInfoThread.playerPanel.setPlayerList();

				// Clearing the slot is what frees it for setAdding and setSubtracting; readPoint
				// then moves on with wrap-around.
				arrayQ[readPoint].values = null;
				arrayQ[readPoint] = null;
				readPoint++;

				if (readPoint >= arrayQ.length) {
					readPoint = 0;
				}
			} else {
				// 次の位置を確認
				int tar = readPoint + 1;
				if (tar >= arrayQ.length)
					tar = 0;

				if (arrayQ[tar] != null && arrayQ[readPoint] == null) {
					// 次の位置にデータが入っていれば読み出し位置を進める
					readPoint = tar;
				} else {
					// キューは空
					nullArray = true;
				}
			}

			if (!threadLoop) {
				break;
			}
		}
		// On exit the slot at readPoint is dropped without being handled.
		arrayQ[readPoint] = null;
	}

	/**
	 * プレーヤ追加時、各プレーヤのデータを取得処理　
	 *
	 * @param pl プレーヤNo
	 */
	private void addingProccess(int pl){

		if(svc.cdc.nowCM.dbAccess[0].equals("true")){

			// 追加時の名をDBにFastQueに入れる
			if(svc.dbThread!=null && svc.dbThread.db!=null && svc.dbThread.db.connect){		// DB接続時のみ

				svc.dbThread.addingPlayerProcess = false;

				DBcontrolQueue dbq = new DBcontrolQueue("AddingPlayerProcess");

				dbq.pl = pl;
				int re = svc.dbThread.setQueueFast(dbq);
				dbq = null;

				// Waits until the database thread clears fast-queue slot re, checking every 1 ms;
				// after 1000 checks it logs a timeout and goes on without the result.
				int c = 0;
				while(true){
					if(svc.dbThread.dbQueueFast[re]==null){
						break;
					}
					try{
						Thread.sleep(1);

					}catch(Exception ex){}

					c++;

					if(c>1000){
						StartUp.print("Time out : DB FastQueue");
						break;
					}
				}
			}

			// 現在のランキングから fast を取得
			int tar = -1;

			// Fastest and average times are looked up by login in the current map rankings; -1
			// means the player has no entry.
			if(svc.currentMapRankFast!=null){
				for(int r=0; r < svc.currentMapRankFast.length; r++){

					if(svc.currentMapRankFast[r].login.equals(svc.players[pl].login)){ tar = r;			break; }
				}
			}

			if (tar > -1) {
				svc.players[pl].nowFastTime = svc.currentMapRankFast[tar].fastest;
			} else {
				svc.players[pl].nowFastTime = -1;
			}

			// ave　の取得
			tar = -1;

			if(svc.currentMapRankAve!=null){
				for(int r=0; r < svc.currentMapRankAve.length; r++){

					if(svc.currentMapRankAve[r].login.equals(svc.players[pl].login)){ tar = r;			break; }
				}
			}

			if (tar > -1) {
				svc.players[pl].nowAverageTime = svc.currentMapRankAve[tar].average;
			} else {
				svc.players[pl].nowAverageTime = -1;
			}

			// 入ってきたプレーヤの medal 取得
			if(StartUp.tool.getBoolean(svc.cdc.nowCM.mlMedalWonMes[1]) && svc.players[pl].nowFastTime > -1){		// Medal を獲得した場合に、メッセージをしめす

				// メダル獲得の有無
				if (svc.nowMapInfo!=null && svc.players[pl].nowFastTime <= svc.nowMapInfo.bronzeTime) {
					svc.players[pl].bronzeM = true;
				}
				if (svc.nowMapInfo!=null && svc.players[pl].nowFastTime <= svc.nowMapInfo.silverTime) {
					svc.players[pl].silverM = true;
				}
				if (svc.nowMapInfo!=null && svc.players[pl].nowFastTime <= svc.nowMapInfo.goldTime) {
					svc.players[pl].goldM = true;
				}
				if (svc.nowMapInfo!=null && svc.players[pl].nowFastTime <= svc.nowMapInfo.authorTime) {
					svc.players[pl].authorM = true;
				}
			}

			// 現在のリストから　VoteRatings　を取得
			tar = -1;

			if(svc.currentVoteArray!=null){
				for(int r=0; r < svc.currentVoteArray.length; r++){

					if(svc.currentVoteArray[r].login.equals(svc.players[pl].login)){
						tar = r;
						break;
					}
				}
			}

			if(tar > -1){
				svc.players[pl].vote = svc.currentVoteArray[tar].vote;

			}else{
				// A player missing from the vote list gets 0.
				svc.players[pl].vote = 0;
			}

			svc.ml.showVoteRatingScore(pl);		// 投票レートを表示
		}

		// Welcome Message
		if(svc.cdc.nowCM.connectMes != null){

			String[] con = svc.cdc.nowCM.connectMes;
			String[] deco = svc.cdc.nowCM.mesDecoration;

			// connectMes[0] turns the message on, [1] and [4] are the opening and closing text,
			// [2] and [3] add the nickname and the login; deco[0] goes before both texts, and the
			// message goes to every player.
			if (con[0].equals("true")) {
				String mes = deco[0] + con[1] + "$z";

				if (con[2].equals("true")) {
					mes += "   " + svc.players[pl].nickName;
				}

				if (con[3].equals("true")) {
					mes += " $z$s$ccc&lt; " + svc.players[pl].login + " &gt;$z";
				}

				mes += "   " + deco[0] + con[4];

				// 入室のメッセージ
				svc.sendChat(-1, mes);

				mes = null;
			}
			con = null;
			deco = null;
		}

		// プライレイに管理者であることを知らせる
		if (svc.players[pl].login.equals(svc.cdc.nowCM.adminLogin[0])) {
			svc.mlMapList.adminStyleMenu();

		} else if(svc.nowMapInfo!=null && svc.players[pl].login.equals(svc.nowMapInfo.author)){	//作者がガイドをもつ
			svc.mlMapList.authorStyleMenu();
		}

		// 全プレーヤにマップリストを追加
		svc.mlMapList.allPlayerStyleMenu();
		svc.sendML(pl, svc.ml.image.loader.xml1, 0, false);

		// The player's map state starts before the map-start message and the ranking refresh.
		svc.players[pl].mapStart();

		// マップ開始メッセージ(一場の情報)
		svc.mes.mapStartMessage(pl);

		// ギャラリーにも入室者がいることを知らせる 順位の後から
		svc.getNowOrders();

		if(svc.records!=null){
			svc.records.showRecord();
		}

		if(svc.records!=null){
			// gallery update
			svc.mlLive.showBack = true;
			svc.records.showLiveScore();		// OK
		}
	}

	/**
	 * 切断していないプレーヤの一覧を返す
	 * @return 新しい表示用のプレーヤデータ
	 */
	public PlayerData[] updatePlayers(){

		// Example: players [A, B flagged disconnected, null, C] fill temp with A and C, count is
		// 2, and [A, C] is returned; if no player is connected, null is returned.
		PlayerData[] ret = null;

		if(svc.players!=null){

			int count = 0;
			PlayerData[] temp = new PlayerData[svc.players.length];

			for(int i = 0; i < svc.players.length; i++){
				if (svc.players[i] != null && !svc.players[i].disConnect) {
					temp[count] = svc.players[i];
					count++;
				}
			}

			if (count > 0) {
				ret = new PlayerData[count];
				for(int i = 0; i < count; i++){
					ret[i] = temp[i];
				}
			}
			temp = null;
		}
		return ret;
	}
}
