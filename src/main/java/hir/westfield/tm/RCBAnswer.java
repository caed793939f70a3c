/*
 * Runs a background thread that takes callback answers from a 1000-slot ring buffer and applies
 * each one to the shared player, map, music, call and score state reached through rcb.svc.
 * Producers call addQueue, which writes at writePoint under this object's lock. run polls about
 * once per millisecond, takes the slot at readPoint under the same lock, then handles the answer
 * outside the lock. For tmVersion 1 or 2, element 1 is the login and element 2 the action text;
 * its first two characters choose a group and the full code chooses the step. An answer is dropped
 * when the player's mlClickable flag is already false, and the flag is set back after each handled
 * answer. addMapCell returns a copy of the reserved map list with one new cell added at the end.
 */
package hir.westfield.tm;

/*
 *	RPCコールバック回答受信
 */
//RCBAnswerスレッド
public class RCBAnswer extends Thread{
	/**
	 * Every handler in run reads and writes shared state through rcb.svc, so this reference has to
	 * be usable before the thread is started.
	 */
	private RCBAction rcb;							//RCBアクション

	/**
	 * A null slot means empty. A non-null slot holds one pending answer; it may be a Value whose
	 * values array is null, and run consumes and discards such a slot.
	 */
	private Value[] queueArray;					//回答待ち行列
	/**
	 * writePoint is the next slot addQueue claims and readPoint the next slot run reads. Both wrap
	 * from 999 back to 0 and change only while this object's lock is held.
	 */
	private int writePoint, readPoint;			//書き込み・読み込み位置
	/**
	 * run checks this at the top of each pass, so a true value stops the thread only between
	 * answers. It is volatile so that a write from another thread is seen by the loop.
	 */
	public volatile boolean dispose;				//終了要求

	/**
	 * Stores the action object and prepares an empty ring with both positions at 0. The thread
	 * still has to be started separately before queued answers are handled.
	 */
	public RCBAnswer(RCBAction r){
		rcb= r;
		// Clears only the parameter; the field keeps its reference.
		r= null;

		// The array has exactly 1000 slots, matching the wrap limit used in addQueue and run.
		// Every slot starts null, which run reads as nothing queued yet.
		queueArray= new Value[1000];
		for(int i= 0; i< 1000; i++)
			queueArray[i]= null;
		writePoint= 0;
		readPoint= 0;
		dispose= false;
	}

	//キューへの格納
	public synchronized void addQueue(Value[] v){
		//書き込み位置取得
		int tar= writePoint;
		// The position is claimed before the slot is checked, so writePoint moves on even when the
		// slot is busy. For example, writePoint 999 gives tar 999 and wraps writePoint to 0.
		writePoint++;
		if(writePoint>= 1000)
			writePoint= 0;

		// A free slot gets a new Value built from the array, or an empty Value when v is null, so
		// the slot still counts as filled. When the slot is busy, the loop searches all slots for
		// any null one and, if it finds one, calls addQueue again to claim the next position. Java
		// monitors are re-entrant, so that call does not block. When no slot is null, the answer
		// is not stored.
		if(queueArray[tar]== null){
			if(v!= null)
				queueArray[tar]= new Value(v);					//データ入りのバリューを登録
			else
				queueArray[tar]= new Value();					//空っぽのバリューを登録
		}else
			for(Value e: queueArray)
				if(e== null){ addQueue(v); break; }			//空きがあれば再帰処理

		// Only the local parameter is cleared; the caller's array is unchanged.
		v= null;
	}

	//マップセルの追加
	public MapCell[] addMapCell(MapCell[] src, MapCell mc){
		// Builds an array one longer than src, or of length 1 when src is null, and copies the old
		// cell references across. The last slot gets a new MapCell built from rcb.svc and mc. For
		// example, src of length 3 gives length 4 with the new cell at index 3. src is not
		// changed, so the caller must store the returned array.
		MapCell[] temp= null;
		//空じゃない
		if(src!= null){
			temp= new MapCell[src.length+ 1];
			//一度退避
			System.arraycopy(src, 0, temp, 0, src.length);
		}else
			temp= new MapCell[1];

		//最終のみnewする
		temp[temp.length- 1]= new MapCell(rcb.svc, mc);
		return temp;
	}

	//ランあく管理
	@Override
	public void run(){
		// The start marker is printed once, before polling begins.
		StartUp.printDEBUG("[RCBAnserThread] - run start");
		//アクションループ
		while(!dispose){
			//時間調節
			try{
				// The 1 ms sleep runs on every pass, including passes that find no work, so at
				// most about one answer is taken per millisecond. An interruption is swallowed and
				// the loop keeps going.
				Thread.sleep(1);
			}catch(Exception e){}

			//アクション取得
			Value[] answer= null;
			// The lock is held only while taking the slot, so addQueue is not blocked during the
			// long handling below. When the slot at readPoint is null, continue goes back to the
			// sleep without moving readPoint, so answers are read in slot order.
			synchronized(this){
				//キューがない
				if(queueArray[readPoint]== null)
					continue;

				// The values array is copied into a new array of the same length, and the elements
				// are shared references. A Value with a null array leaves answer null; the slot is
				// still cleared and the answer is dropped just below.
				if(queueArray[readPoint].values!= null){
					answer= new Value[queueArray[readPoint].values.length];
					System.arraycopy(queueArray[readPoint].values, 0, answer, 0,
						queueArray[readPoint].values.length);
				}
				//キューのマークアウト
				queueArray[readPoint]= null;
				//読み込み位置を進める
				readPoint++;
				if(readPoint>= 1000)
					readPoint= 0;
			}

			//アクションなし
			if(answer== null){
				// The slot has already been cleared and readPoint advanced, so an empty answer is
				// simply skipped.
				continue;
			}
			//プレイヤー管理なし
			if(rcb.svc.players== null){
				// Without a players table no login can be resolved, so the answer is dropped.
				answer= null;
				continue;
			}

			// These defaults stand when tmVersion is not 1 or 2. tempPL then stays -1, the player
			// check fails and the answer has no effect.
			String login= "";									//ログインID
			int tempPL= -1;										//プレイヤー番号
			int action= -1;										//アクション
			String actionText= "";								//アクションテキスト

			// Only these two versions are decoded. The code then reads index 1 and index 2, so it
			// assumes the answer has at least three elements.
			if((rcb.svc.cdc.tmVersion== 1) || (rcb.svc.cdc.tmVersion== 2)){
				login= answer[1].value+ "";
				// getNumberFromLogin supplies an index into rcb.svc.players. The checks below
				// treat any value of -1 or less as not found.
				tempPL= StartUp.tool.getNumberFromLogin(rcb.svc, login);
				// action gets a number only when matchChk accepts the text as an int. Otherwise it
				// stays -1 and only the string comparisons on answer[2].value can match. For
				// example, "1001" gives 1001 and "10013" gives 10013.
				if(StartUp.tool.matchChk(answer[2].value, "int"))
					action= Integer.parseInt(answer[2].value);

				// Concatenating with "" always produces a String. A null value becomes the text
				// "null", which is four characters long and yields the group "nu" below.
				actionText= answer[2].value+ "";
			}

			//クールダウン確認
			if(tempPL> -1){
				//クリック可能なら受付
				if(rcb.svc.players[tempPL].mlClickable)
					rcb.svc.players[tempPL].mlClickable= false;
				else{
					// If the flag was true, it was just cleared to mark the player busy. If it was
					// already false, tempPL becomes -1, so the whole answer is ignored and the
					// flag is also not restored at the end of this pass.
					tempPL= -1;
				}
			}


			//マニアリンクIDのタイプ抽出
			String tempAC= (actionText.length()>= 4)? actionText.substring(0, 2): "";

			//問題ないはずです・・たぶん
			if((tempPL> -1)&& (rcb.svc.players[tempPL]!= null)){
				//アクションによって動作分岐
				//基本ML操作
				if(tempAC.equals("10")){
					//リスト移動前
					if(action== 1001)
						rcb.svc.players[tempPL].changePrevRanking();
					//リスト移動後
					else if(action== 1002)
						rcb.svc.players[tempPL].changeNextRanking();
					//切替
					else if(action== 1003){
						// Code 1003 toggles the ranking view and records that a toggle happened.
						// The other codes in the "10" group are only reached when tempAC is "10",
						// and tempAC is only set when actionText has at least four characters.
						rcb.svc.players[tempPL].changeToggleRanking();
						rcb.svc.players[tempPL].custom.rankingToggle= true;
					}
					//local全部
					else if(action== 1010){
						// Codes 1010 to 1013 each reset recordBeforeColumn to -1, set dataRankType
						// and redraw the ranking. 1010 sets 2, 1011 sets 0, 1012 sets 1 and 1013
						// sets 0.
						rcb.svc.players[tempPL].custom.recordBeforeColumn= -1;
						rcb.svc.players[tempPL].custom.dataRankType= 2;
						rcb.svc.players[tempPL].showDBrecordsML();
					}
					//local総合
					else if(action== 1011){
						rcb.svc.players[tempPL].custom.recordBeforeColumn= -1;
						rcb.svc.players[tempPL].custom.dataRankType= 0;
						rcb.svc.players[tempPL].showDBrecordsML();
					}
					//localELITE
					else if(action== 1012){
						rcb.svc.players[tempPL].custom.recordBeforeColumn= -1;
						rcb.svc.players[tempPL].custom.dataRankType= 1;
						rcb.svc.players[tempPL].showDBrecordsML();
					}
					//local昨日
					else if(action== 1013){
						rcb.svc.players[tempPL].custom.recordBeforeColumn= -1;
						rcb.svc.players[tempPL].custom.dataRankType= 0;
						rcb.svc.players[tempPL].showDBrecordsML();
					}
					//ランキングカラー
					else if(action== 1014){
						// dataRankColor cycles through 0, 1, 2 and 3; a value that reaches 4 goes
						// back to 0 before the redraw.
						rcb.svc.players[tempPL].custom.dataRankColor++;
						if(rcb.svc.players[tempPL].custom.dataRankColor>= 4)
							rcb.svc.players[tempPL].custom.dataRankColor= 0;

						rcb.svc.players[tempPL].showDBrecordsML();
					//dedi総合
					}else if(answer[2].value.equals("1015")){
						// Codes 1015 to 1019 are matched as exact text. Codes 1015 to 1018 set
						// dediRankType (1015 to 2, 1016 to 0, 1017 to 1, 1018 to 0). Each code
						// then queues a "ShowRankingOne" DBranking request carrying a copy of the
						// player's login on svDedimania.
						rcb.svc.players[tempPL].custom.dediRankType= 2;
						//レコードの一括読み出しクエリ
						DBranking sendTemp= new DBranking("ShowRankingOne");
						//ログイン
						sendTemp.login= rcb.svc.players[tempPL].login+ "";
						rcb.svc.svDedimania.setQueue(sendTemp);

						sendTemp= null;
					//dediELITE
					}else if(answer[2].value.equals("1016")){
						rcb.svc.players[tempPL].custom.dediRankType= 0;
						//レコードの一括読み出しクエリ
						DBranking sendTemp= new DBranking("ShowRankingOne");
						//ログイン
						sendTemp.login= rcb.svc.players[tempPL].login+ "";
						rcb.svc.svDedimania.setQueue(sendTemp);

						sendTemp= null;
					}else if(answer[2].value.equals("1017")){
						rcb.svc.players[tempPL].custom.dediRankType= 1;
						//レコードの一括読み出しクエリ
						DBranking sendTemp= new DBranking("ShowRankingOne");
						//ログイン
						sendTemp.login= rcb.svc.players[tempPL].login+ "";
						rcb.svc.svDedimania.setQueue(sendTemp);

						sendTemp= null;
					}else if(answer[2].value.equals("1018")){
						rcb.svc.players[tempPL].custom.dediRankType= 0;
						//レコードの一括読み出しクエリ
						DBranking sendTemp= new DBranking("ShowRankingOne");
						//ログイン
						sendTemp.login= rcb.svc.players[tempPL].login+ "";
						rcb.svc.svDedimania.setQueue(sendTemp);

						sendTemp= null;
					//ランキングカラー
					}else if(answer[2].value.equals("1019")){
						// dediRankColor cycles through 0 to 3 in the same way as dataRankColor,
						// then the same ranking request is queued again.
						rcb.svc.players[tempPL].custom.dediRankColor++;
						if(rcb.svc.players[tempPL].custom.dediRankColor>= 4)
							rcb.svc.players[tempPL].custom.dediRankColor= 0;
						//レコードの一括読み出し
						DBranking sendTemp= new DBranking("ShowRankingOne");
						//ログイン
						sendTemp.login= rcb.svc.players[tempPL].login+ "";
						rcb.svc.svDedimania.setQueue(sendTemp);

						sendTemp= null;
					}else if(answer[2].value.equals("1004")){
						//廃棄
					}else if(answer[2].value.equals("1005")){
						//廃棄
					}else if(action== 10000){
						// Code 10000 opens the number entry: it marks it as showing, redraws the
						// vote score and then opens the entry panel for this player.
						rcb.svc.players[tempPL].xChangeShowing= true;
						//VoteMLの再表示
						rcb.svc.players[tempPL].showVoteScore();

						// A new eight-digit array is built, so any earlier entry is discarded. -1
						// marks an unused digit position, and digit 0 starts in use at 0.
						rcb.svc.players[tempPL].xChengeID= null;
						rcb.svc.players[tempPL].xChengeID= new int[8];
						for(int i= 0; i< 8; i++)
							rcb.svc.players[tempPL].xChengeID[i]= -1;

						rcb.svc.players[tempPL].xChengeID[0]= 0;

						rcb.svc.ml.showXchengeAdding(tempPL);
					}else if(action== 10001){
						// Code 10001 closes the number entry and shows the track information
						// again.
						rcb.svc.players[tempPL].xChangeShowing= false;
						//VoteMLの再表示
						rcb.svc.players[tempPL].showVoteScore();

						rcb.svc.ml.showTrackInformation(tempPL);
					}else if((action== 10030)&& rcb.svc.players[tempPL].xChengeClickable){
						// Code 10030 acts only while xChengeClickable is true, and it clears that
						// flag first. This block never sets it back, so repeated submits are not
						// acted on again here.
						rcb.svc.players[tempPL].xChengeClickable= false;

						// When xAccess is false the digits are turned into an ID and handed to a
						// worker thread. Otherwise only a fixed busy message is sent to this
						// player's login.
						if(rcb.svc.xAccess== false){
							//先頭のゼロを除くためのフラグ
							boolean zeroChk= false;

							//コース文字生成
							String tempID= "";
							// Zero digits are added only after a positive digit has been seen, and
							// -1 digits are always skipped. For example, {0,0,3,0,5,-1,-1,-1}
							// becomes "305". Digits that are all zero or unused give an empty
							// string, which is then replaced by "0".
							for(int i= 0; i< 8; i++){
								if(rcb.svc.players[tempPL].xChengeID[i]== 0){
									if(zeroChk)
										tempID+= rcb.svc.players[tempPL].xChengeID[i];
								}else if(rcb.svc.players[tempPL].xChengeID[i]> 0){
									zeroChk= true;
									tempID+= rcb.svc.players[tempPL].xChengeID[i];
								}
							}
							if(tempID.equals(""))
								tempID= "0";

							//追加処理スレッド
							if(StartUp.tool.matchChk(tempID, "int")){
								// At most eight digits can reach this point, and 99999999 is below
								// the int limit, so the int check passes for any built ID. The
								// worker thread runs on its own; this loop does not wait for it.
								XAddingThread xa= new XAddingThread(
									rcb.svc,
									tempID,
									rcb.svc.players[tempPL].login);
								xa.start();
							}
						}else{
							// The message starts with the first decoration entry of nowCM.
							// sendMethod is called with false and the player's login.
							String mes= rcb.svc.cdc.nowCM.mesDecoration[0]+
								"sorry. add map function is so busy now.";
							rcb.svc.sendMethod(false,
								"ChatSendServerMessageToLogin",
								mes, rcb.svc.players[tempPL].login);
							mes= null;
						}

						// On both paths the entry closes: track information is shown, the showing
						// flag is cleared and the vote score is redrawn.
						rcb.svc.ml.showTrackInformation(tempPL);

						rcb.svc.players[tempPL].xChangeShowing= false;
						rcb.svc.players[tempPL].showVoteScore();

					}else if(actionText.substring(0, 4).equals("1001")&&
						rcb.svc.players[tempPL].xChengeClickable){
						// A text of exactly "1001" was already matched earlier as action 1001.
						// Only longer texts such as "10013" reach this branch. Like 10030, it acts
						// only while xChengeClickable is true and clears that flag.
						rcb.svc.players[tempPL].xChengeClickable= false;

						// The characters after the four-character code give the digit position;
						// for "10013" this is 3. Positions outside 0 to 7 leave the digits
						// unchanged, but the panel is still redrawn.
						int tar= Integer.parseInt(actionText.substring(4));
						if((tar>= 0)&& (tar< 8)){
							// An unused digit becomes 0 only when the digit before it is in use,
							// so digits fill from left to right. Digit 0 itself is never switched
							// on here. A digit in use goes up by one and stops at 9.
							if(rcb.svc.players[tempPL].xChengeID[tar]== -1){
								if(tar> 0){
									if(rcb.svc.players[tempPL].xChengeID[tar- 1]> -1)
										rcb.svc.players[tempPL].xChengeID[tar]= 0;
								}
							}else{
								rcb.svc.players[tempPL].xChengeID[tar]++;
								if(rcb.svc.players[tempPL].xChengeID[tar]> 9)
									rcb.svc.players[tempPL].xChengeID[tar]= 9;
							}
						}

						rcb.svc.ml.showXchengeAddingInner(tempPL);
					}else if(actionText.substring(0, 4).equals("1002") &&
						rcb.svc.players[tempPL].xChengeClickable){
						rcb.svc.players[tempPL].xChengeClickable= false;

						// Codes starting with "1002" decrease the digit at the position given by
						// the rest of the text, for example "10022" for position 2.
						int tar= Integer.parseInt(actionText.substring(4));
						if((tar>= 0)&& (tar< 8)){
							rcb.svc.players[tempPL].xChengeID[tar]--;
							// Position 0 never drops below 0, so the first digit stays in use.
							if((tar== 0)&& (rcb.svc.players[tempPL].xChengeID[tar]< 0))
								rcb.svc.players[tempPL].xChengeID[tar]= 0;

							// When a digit at positions 0 to 6 goes below 0, it returns to 0 if
							// the next digit is in use, so no unused gap is left in the middle.
							// For example, decreasing position 1 of {1,0,4,-1,...} keeps it at 0.
							// Position 7 has no next digit and can fall to -1.
							if((rcb.svc.players[tempPL].xChengeID[tar]< 0)&&
								(tar< 7)){
								if(rcb.svc.players[tempPL].xChengeID[tar+ 1]> -1){
									rcb.svc.players[tempPL].xChengeID[tar]= 0;
								}
							}
						}
						rcb.svc.ml.showXchengeAddingInner(tempPL);
					}
					tempAC= "";
					answer[2].value= "";
				//環境設定
				}else if(tempAC.equals("12")){
					// The "12" group acts only while inChallenge is true. Each code from 1201 to
					// 1207 flips one style flag of the current map, and any other code in the
					// group flips nothing but still runs the steps below.
					if(rcb.svc.inChallenge){
						//ダートコース
						if(answer[2].value.equals("1201")){
							if(rcb.svc.nowMapStyles.dirt)
								rcb.svc.nowMapStyles.dirt= false;
							else
								rcb.svc.nowMapStyles.dirt= true;
						//1周制
						}else if(answer[2].value.equals("1202")){
							if(rcb.svc.nowMapStyles.lap)
								rcb.svc.nowMapStyles.lap= false;
							else
								rcb.svc.nowMapStyles.lap= true;
						//フルタイム
						}else if(answer[2].value.equals("1203")){
							if(rcb.svc.nowMapStyles.full)
								rcb.svc.nowMapStyles.full= false;
							else
								rcb.svc.nowMapStyles.full= true;
						//短時間
						}else if(answer[2].value.equals("1204")){
							if(rcb.svc.nowMapStyles.mini)
								rcb.svc.nowMapStyles.mini= false;
							else
								rcb.svc.nowMapStyles.mini= true;
						//低ダウン
						}else if(answer[2].value.equals("1205")){
							if(rcb.svc.nowMapStyles.lon)
								rcb.svc.nowMapStyles.lon= false;
							else
								rcb.svc.nowMapStyles.lon= true;
						//横滑り禁止
						}else if(answer[2].value.equals("1206")){
							if(rcb.svc.nowMapStyles.lol)
								rcb.svc.nowMapStyles.lol= false;
							else
								rcb.svc.nowMapStyles.lol= true;
						//足場の悪いコース
						}else if(answer[2].value.equals("1207")){
							if(rcb.svc.nowMapStyles.tech)
								rcb.svc.nowMapStyles.tech= false;
							else
								rcb.svc.nowMapStyles.tech= true;
						}

						int re= -1;
						if(rcb.svc.dbThread!= null){
							// A "mapStyleWrite" job is queued on dbThread only when that thread
							// exists.
							DBcontrolQueue dbq= new DBcontrolQueue("mapStyleWrite");
							re= rcb.svc.dbThread.setQueue(dbq);
							re--;
							dbq= null;
						}

						//コースキャッシュに即時反映
						if(rcb.svc.reserveMapList!= null){
							// Every reserved entry whose uID equals the current map's uID gets a
							// new DBmapenv built from nowMapStyles, so the cached list reflects
							// the change at once. Each entry and its uID must be non-null here.
							for(int i= 0; i<
									rcb.svc.reserveMapList.length; i++){
								if(rcb.svc.reserveMapList[i].uID.equals(
										rcb.svc.nowMapInfo.uID)){
									rcb.svc.reserveMapList[i].styles= null;
									rcb.svc.reserveMapList[i].styles=
										new DBmapenv(rcb.svc.nowMapStyles);
								}
							}
						}
					}

					tempAC= "";
					answer[2].value= "";
				//MAPLIST環境設定
				}else if(tempAC.equals("20")){
					//元へ戻る
					if(answer[2].value.equals("2001")){
						// Code 2001 hides the call and map buttons using the player's playerID,
						// then shows the full server list from the first row.
						rcb.svc.ml.hideCallANDMapButton(
								rcb.svc.players[tempPL].playerID);
						//サーバー全リスト
						rcb.svc.players[tempPL].dbMapListSelective= false;
						rcb.svc.players[tempPL].mapListStart= 0;
						rcb.svc.players[tempPL].showMLmapList();
					//下へ
					}else if(answer[2].value.substring(0, 4).equals("2004")){
						// Suffix 1, 2 or 3 moves down by 1, 5 or 10 rows of mapListColumn. Any
						// other suffix does not move the list but still clamps and redraws.
						// substring(0, 4) is within range because the "20" group needs at least
						// four characters.
						if(answer[2].value.substring(4).equals("1"))
							rcb.svc.players[tempPL].mapListStart+=
								rcb.svc.mapListColumn;
						else if(answer[2].value.substring(4).equals("2"))
							rcb.svc.players[tempPL].mapListStart+=
								rcb.svc.mapListColumn* 5;
						else if(answer[2].value.substring(4).equals("3"))
							rcb.svc.players[tempPL].mapListStart+=
								rcb.svc.mapListColumn* 10;

						// Past the end, the start snaps to the last whole block, (length / column)
						// * column. When the length is an exact multiple, one row is taken back.
						// For example, with column 5, a length of 23 gives 20 and a length of 25
						// gives 25, then 20.
						if(rcb.svc.players[tempPL].mapListStart>=
								rcb.svc.reserveMapList.length){
							rcb.svc.players[tempPL].mapListStart=
								(rcb.svc.reserveMapList.length/
								 rcb.svc.mapListColumn)*
								 rcb.svc.mapListColumn;

							if(rcb.svc.players[tempPL].mapListStart< 0)
								rcb.svc.players[tempPL].mapListStart= 0;
							else if (rcb.svc.players[tempPL].mapListStart==
									rcb.svc.reserveMapList.length){
								rcb.svc.players[tempPL].mapListStart =
									rcb.svc.reserveMapList.length-
									rcb.svc.mapListColumn;
							}
						}
						rcb.svc.players[tempPL].showMLmapList();
					//上へ
					}else if(answer[2].value.substring(0, 4).equals("2003")){
						// Codes starting with "2003" move up by the same row amounts, with the
						// start never going below 0.
						if(answer[2].value.substring(4).equals("1"))
							rcb.svc.players[tempPL].mapListStart-=
								rcb.svc.mapListColumn;
						else if(answer[2].value.substring(4).equals("2"))
							rcb.svc.players[tempPL].mapListStart-=
								rcb.svc.mapListColumn* 5;
						else if(answer[2].value.substring(4).equals("3"))
							rcb.svc.players[tempPL].mapListStart-=
								rcb.svc.mapListColumn* 10;

						if(rcb.svc.players[tempPL].mapListStart< 0 )
							rcb.svc.players[tempPL].mapListStart= 0;

						rcb.svc.players[tempPL].showMLmapList();
					//維持して戻る
					}else if(answer[2].value.equals("2005")){
						//閉じる
						rcb.svc.mlMapList.showMapListSwitch(tempPL);
						// Code 2005 closes the list view and shows the call button again.
						rcb.svc.ml.showCallButton(tempPL);
					//コースリクエスト
					}else if(answer[2].value.substring(0, 4).equals("2002")){
						// The suffix is the index of a reserved map. It is requested under the
						// player's nickname with the flag true, and the view is closed.
						rcb.svc.svMapThread.list.setRequestMap(
								Integer.parseInt(answer[2].value.substring(4)),
								rcb.svc.players[tempPL].nickName, true);
						//閉じる
						rcb.svc.mlMapList.showMapListSwitch(tempPL);
						rcb.svc.ml.showCallButton(tempPL);
					}

					tempAC= "";
					answer[2].value= "";
				//DB表示環境設定
				}else if(tempAC.equals("21")){
					//DBリストへ切替
					if(answer[2].value.equals("2101")){
						//DB表示フィルター
						rcb.svc.players[tempPL].dbMapListSelective= true;
						// Code 2101 switches to the filtered database list and starts it from the
						// first row.
						rcb.svc.players[tempPL].mapListStart= 0;
						rcb.svc.players[tempPL].showMLmapList();
					//下へ
					}else if(answer[2].value.substring(0, 4).equals("2104")){
						if(answer[2].value.substring(4).equals("1"))
							rcb.svc.players[tempPL].mapListStart+=
								rcb.svc.mapListColumn;
						else if(answer[2].value.substring(4).equals("2"))
							rcb.svc.players[tempPL].mapListStart+=
								rcb.svc.mapListColumn* 5;
						else if(answer[2].value.substring(4).equals("3"))
							rcb.svc.players[tempPL].mapListStart+=
								rcb.svc.mapListColumn* 10;

						// The clamp works the same way as for the server list but uses
						// dbMapListNow, and it adds a second floor at 0. For example, with column
						// 5, a length of 0 gives 0, then -5, then 0, and a length of 3 gives 0.
						if(rcb.svc.players[tempPL].mapListStart >=
								rcb.svc.players[tempPL].dbMapListNow.length){
							rcb.svc.players[tempPL].mapListStart=
								(rcb.svc.players[tempPL].dbMapListNow.length/
								 rcb.svc.mapListColumn)*
								 rcb.svc.mapListColumn;

							if(rcb.svc.players[tempPL].mapListStart< 0)
								rcb.svc.players[tempPL].mapListStart= 0;
							else if (rcb.svc.players[tempPL].mapListStart==
									rcb.svc.players[tempPL].dbMapListNow.length){
								rcb.svc.players[tempPL].mapListStart =
									rcb.svc.players[tempPL].dbMapListNow.length-
									rcb.svc.mapListColumn;
							}
							if(rcb.svc.players[tempPL].mapListStart< 0)
								rcb.svc.players[tempPL].mapListStart= 0;
						}
						rcb.svc.players[tempPL].showMLmapList();
					//上へ
					}else if(answer[2].value.substring(0, 4).equals("2103")){
						if(answer[2].value.substring(4).equals("1"))
							rcb.svc.players[tempPL].mapListStart-=
								rcb.svc.mapListColumn;
						else if(answer[2].value.substring(4).equals("2"))
							rcb.svc.players[tempPL].mapListStart-=
								rcb.svc.mapListColumn* 5;
						else if(answer[2].value.substring(4).equals("3"))
							rcb.svc.players[tempPL].mapListStart-=
								rcb.svc.mapListColumn* 10;

						if(rcb.svc.players[tempPL].mapListStart< 0 )
							rcb.svc.players[tempPL].mapListStart= 0;

						rcb.svc.players[tempPL].showMLmapList();
					//維持して戻る
					}else if(answer[2].value.equals("2105")){
						//閉じる
						rcb.svc.mlMapList.showMapListSwitch(tempPL);
					//指定作者ON・OFF
					}else if(answer[2].value.substring(0, 4).equals("2106")){
						// Codes starting with "2106" toggle the author filter. When it is empty,
						// the author of the indexed database entry is used if the index is a valid
						// int within the list. When it is set, it is cleared. Either way a change
						// is flagged before the redraw.
						if(rcb.svc.players[tempPL].dbMapFilterAuthorID.equals("")){
							//IDを上書きする
							if(StartUp.tool.matchChk(
									answer[2].value.substring(4), "int")){
								int tar= Integer.parseInt(
										answer[2].value.substring(4));
								if(rcb.svc.players[tempPL].dbMapListNow!= null){
									if((tar>= 0)&& (rcb.svc.players[tempPL].dbMapListNow.
											length> tar)){
										rcb.svc.players[tempPL].
											dbMapFilterAuthorID=
											rcb.svc.players[tempPL].
											dbMapListNow[tar].author+ "";
										//1回変更を挟み込む
										rcb.svc.players[tempPL].dbMapListChange= true;
										rcb.svc.players[tempPL].showMLmapList();
									}
								}
							}
						}else{
							//指定OFF
							rcb.svc.players[tempPL].dbMapFilterAuthorID= "";
							//1回変更を挟み込む
							rcb.svc.players[tempPL].dbMapListChange= true;
							rcb.svc.players[tempPL].showMLmapList();
						}
					//作者フィルター
					}else if(answer[2].value.equals("2107")){
						// Code 2107 cycles dbMapFilterAuthor through 0, 1 and 2, then flags a
						// change and redraws.
						rcb.svc.players[tempPL].dbMapFilterAuthor++;
						if(rcb.svc.players[tempPL].dbMapFilterAuthor> 2)
							rcb.svc.players[tempPL].dbMapFilterAuthor= 0;
						//1回変更を挟み込む
						rcb.svc.players[tempPL].dbMapListChange= true;
						rcb.svc.players[tempPL].showMLmapList();
					//タイトルユニーク
					}else if(answer[2].value.equals("2121")){
						// Codes 2121, 2108, 2120, 2109 and 2110 each advance one of five counters
						// through 0, 1 and 2 and reset the other four to 0. After any of these
						// codes, at most one of the five counters is non-zero.
						rcb.svc.players[tempPL].dbMapFilterTitle++;
						rcb.svc.players[tempPL].dbMapFilterYbest= 0;
						rcb.svc.players[tempPL].dbMapFilterSbest= 0;
						rcb.svc.players[tempPL].dbMapFilterVote= 0;
						rcb.svc.players[tempPL].dbMapFilterUse= 0;

						if(rcb.svc.players[tempPL].dbMapFilterTitle> 2)
							rcb.svc.players[tempPL].dbMapFilterTitle= 0;
						//1回変更を挟み込む
						rcb.svc.players[tempPL].dbMapListChange= true;
						rcb.svc.players[tempPL].showMLmapList();
					//ユニークベスト上書き
					}else if(answer[2].value.equals("2108")){
						rcb.svc.players[tempPL].dbMapFilterTitle= 0;
						rcb.svc.players[tempPL].dbMapFilterYbest++;
						rcb.svc.players[tempPL].dbMapFilterSbest= 0;
						rcb.svc.players[tempPL].dbMapFilterVote= 0;
						rcb.svc.players[tempPL].dbMapFilterUse= 0;

						if(rcb.svc.players[tempPL].dbMapFilterYbest> 2)
							rcb.svc.players[tempPL].dbMapFilterYbest= 0;
						//1回変更を挟み込む
						rcb.svc.players[tempPL].dbMapListChange= true;
						rcb.svc.players[tempPL].showMLmapList();
					}else if(answer[2].value.equals("2120")){
						rcb.svc.players[tempPL].dbMapFilterTitle= 0;
						rcb.svc.players[tempPL].dbMapFilterYbest= 0;
						rcb.svc.players[tempPL].dbMapFilterSbest++;
						rcb.svc.players[tempPL].dbMapFilterVote= 0;
						rcb.svc.players[tempPL].dbMapFilterUse= 0;

						if(rcb.svc.players[tempPL].dbMapFilterSbest> 2)
							rcb.svc.players[tempPL].dbMapFilterSbest= 0;
						//1回変更を挟み込む
						rcb.svc.players[tempPL].dbMapListChange= true;
						rcb.svc.players[tempPL].showMLmapList();
					//評価フィルター
					}else if(answer[2].value.equals("2109")){
						rcb.svc.players[tempPL].dbMapFilterTitle= 0;
						rcb.svc.players[tempPL].dbMapFilterYbest= 0;
						rcb.svc.players[tempPL].dbMapFilterSbest= 0;
						rcb.svc.players[tempPL].dbMapFilterVote++;
						rcb.svc.players[tempPL].dbMapFilterUse= 0;

						if(rcb.svc.players[tempPL].dbMapFilterVote> 2)
							rcb.svc.players[tempPL].dbMapFilterVote= 0;
						//1回変更を挟み込む
						rcb.svc.players[tempPL].dbMapListChange= true;
						rcb.svc.players[tempPL].showMLmapList();
					//Useフィルター
					}else if(answer[2].value.equals("2110")){
						rcb.svc.players[tempPL].dbMapFilterTitle= 0;
						rcb.svc.players[tempPL].dbMapFilterYbest= 0;
						rcb.svc.players[tempPL].dbMapFilterSbest= 0;
						rcb.svc.players[tempPL].dbMapFilterVote= 0;
						rcb.svc.players[tempPL].dbMapFilterUse++;

						if(rcb.svc.players[tempPL].dbMapFilterUse> 2)
							rcb.svc.players[tempPL].dbMapFilterUse= 0;
						//1回変更を挟み込む
						rcb.svc.players[tempPL].dbMapListChange= true;
						rcb.svc.players[tempPL].showMLmapList();
					//読み込んで戻る
					}else if(answer[2].value.substring(0, 4).equals("2102")){
						//ユニーク1件のみで抜き発行
						int target= Integer.parseInt(
								answer[2].value.substring(4));
						// Codes starting with "2102" take a database entry by index. addMapCell
						// wraps the new MapCell in another MapCell and appends it to
						// reserveMapList. The new last index is then requested with the flag
						// false, and the entry is marked playMap. An invalid index only closes the
						// view.
						int news= -1;
						if(rcb.svc.players[tempPL].dbMapListNow!= null){
							if((target>= 0)&& (rcb.svc.players[tempPL].dbMapListNow.length>
									target)){
								//MapCell初期化を仕込み
								rcb.svc.reserveMapList= addMapCell(
									rcb.svc.reserveMapList,
									new MapCell(rcb.svc.players[tempPL].
										dbMapListNow[target],
										rcb.svc.svMapThread.list, null)
									);

								// The list has just grown by one, so the last index is at least 0.
								news= rcb.svc.reserveMapList.length- 1;
								if(news!= -1){
									rcb.svc.svMapThread.list.setRequestMap(
										news,
										rcb.svc.players[tempPL].nickName, false);
									rcb.svc.players[tempPL].dbMapListNow[
										target].playMap= true;
								}
							}
						}

						//閉じる
						rcb.svc.mlMapList.showMapListSwitch(tempPL);
						rcb.svc.ml.showCallButton(tempPL);
					//フィルター初期化
					}else if(answer[2].value.equals("2113")){
						// Code 2113 replaces the style filter with new DBmapenv(true), clears the
						// author ID and resets all six counters before a change is flagged and the
						// list redrawn.
						rcb.svc.players[tempPL].dbMapListChange= true;
						rcb.svc.players[tempPL].dbMapListFilter= null;
						rcb.svc.players[tempPL].dbMapListFilter= new DBmapenv(true);

						rcb.svc.players[tempPL].dbMapFilterAuthorID= "";
						rcb.svc.players[tempPL].dbMapFilterAuthor=0;
						rcb.svc.players[tempPL].dbMapFilterTitle=0;
						rcb.svc.players[tempPL].dbMapFilterYbest=0;
						rcb.svc.players[tempPL].dbMapFilterSbest=0;
						rcb.svc.players[tempPL].dbMapFilterVote=0;
						rcb.svc.players[tempPL].dbMapFilterUse=0;

						//1回変更を挟み込む
						rcb.svc.players[tempPL].dbMapListChange= true;
						rcb.svc.players[tempPL].showMLmapList();
					}
					tempAC= "";
					answer[2].value= "";
				//DB表示環境設定
				}else if(tempAC.equals("22")){
					// The "22" group changes the list filter only while inChallenge is true.
					if(rcb.svc.inChallenge){
						//ダートコース
						if(answer[2].value.equals("2201")){
							// Codes 2201 to 2206 and 2208 each leave a single style condition:
							// setAll(false) first, then one flag set to true. Code 2207 sets every
							// condition. Any other code in the group still flags a change and
							// redraws.
							rcb.svc.players[tempPL].dbMapListFilter.setAll(false);
							rcb.svc.players[tempPL].dbMapListFilter.dirt= true;
						//1周制
						}else if(answer[2].value.equals("2202")){
							rcb.svc.players[tempPL].dbMapListFilter.setAll(false);
							rcb.svc.players[tempPL].dbMapListFilter.lap= true;
						//フルタイム
						}else if(answer[2].value.equals("2203")){
							rcb.svc.players[tempPL].dbMapListFilter.setAll(false);
							rcb.svc.players[tempPL].dbMapListFilter.full= true;
						//短時間
						}else if(answer[2].value.equals("2204")){
							rcb.svc.players[tempPL].dbMapListFilter.setAll(false);
							rcb.svc.players[tempPL].dbMapListFilter.mini= true;
						//低ダウン
						}else if(answer[2].value.equals("2205")){
							rcb.svc.players[tempPL].dbMapListFilter.setAll(false);
							rcb.svc.players[tempPL].dbMapListFilter.lon= true;
						//横滑り禁止
						}else if(answer[2].value.equals("2206")){
							rcb.svc.players[tempPL].dbMapListFilter.setAll(false);
							rcb.svc.players[tempPL].dbMapListFilter.lol= true;
						//足場の悪いコース
						}else if(answer[2].value.equals("2208")){
							rcb.svc.players[tempPL].dbMapListFilter.setAll(false);
							rcb.svc.players[tempPL].dbMapListFilter.tech= true;
						//フィルター無効
						}else if(answer[2].value.equals("2207")){
							//全条件フィルター
							rcb.svc.players[tempPL].dbMapListFilter.setAll(true);
						}

						//1回変更を挟み込む
						rcb.svc.players[tempPL].dbMapListChange= true;
						rcb.svc.players[tempPL].showMLmapList();

					}
					tempAC= "";
					answer[2].value= "";
				}else if(answer[2].value.equals("2399")){
					//サーバーリスト
					rcb.svc.players[tempPL].dbMusicListSelective= false;
					rcb.svc.players[tempPL].musicListStart= 0;
					//表示
					rcb.svc.players[tempPL].showMusicList();
				//音楽リスト
				}else if(tempAC.equals("23") && rcb.svc.players[tempPL].musicListClickable){
					// Other "23" codes are accepted only while musicListClickable is true. This
					// block sets it back to true only when an artist pick fails.
					rcb.svc.players[tempPL].musicListClickable= false;

					//アーティストリスト
					if(answer[2].value.equals("2300")){
						// Codes 2300 and 2301 cycle the artist or play-count filter through 0, 1
						// and 2, then flag a change and show the filtered list from the first row.
						rcb.svc.players[tempPL].dbMusicFilterArtist++;
						if(rcb.svc.players[tempPL].dbMusicFilterArtist> 2)
							rcb.svc.players[tempPL].dbMusicFilterArtist= 0;
						//変更あり
						rcb.svc.players[tempPL].dbMusicListChange= true;
						//ユニットリスト
						rcb.svc.players[tempPL].dbMusicListSelective= true;
						rcb.svc.players[tempPL].musicListStart= 0;
						//表示
						rcb.svc.players[tempPL].showMusicList();
					//プレイ回数フィルター
					}else if(answer[2].value.equals("2301")){
						rcb.svc.players[tempPL].dbMusicFilterPlayC++;
						if(rcb.svc.players[tempPL].dbMusicFilterPlayC> 2)
							rcb.svc.players[tempPL].dbMusicFilterPlayC= 0;
						//変更あり
						rcb.svc.players[tempPL].dbMusicListChange= true;
						//ユニットリスト
						rcb.svc.players[tempPL].dbMusicListSelective= true;
						rcb.svc.players[tempPL].musicListStart= 0;
						//表示
						rcb.svc.players[tempPL].showMusicList();
					//ユニットリスト
					}else if(answer[2].value.equals("2309")){
						rcb.svc.players[tempPL].dbMusicListSelective= true;
						rcb.svc.players[tempPL].musicListStart= 0;
						//表示
						rcb.svc.players[tempPL].showMusicList();
					//プレイリクエスト
					}else if(answer[2].value.startsWith("2310")){
						// Codes starting with "2310" carry an index into musicList. That entry is
						// moved to the first free play position found from nextMusicNo onward.
						String tempInt= answer[2].value.substring(4);
						if(StartUp.tool.matchChk(tempInt, "int")){
							int target= Integer.parseInt(tempInt);
							if(rcb.svc.musicList!= null){
								int before= target;
								// The search starts at nextMusicNo; a value below 0 or past the
								// end becomes 0.
								target= rcb.svc.nextMusicNo;
								if(target< 0)target= 0;
								if(target>= rcb.svc.musicList.length)target= 0;
								//次のプレイ対象BGMを調べる
								while(rcb.svc.musicList[target].playReq){
									// Entries that already have playReq are skipped, and the
									// search wraps at the end of the list. If it comes back to the
									// requested index, target becomes -1 and the request fails.
									target++;
									if(target< 0)target= 0;
									if(target>= rcb.svc.musicList.length)target= 0;
									if(target== before){
										target= -1;
										break;
									}
								}
								//順番変更が必要
								if(target> -1){
									//変更用バックアップを生成
									MusicCell[] temp= new MusicCell[rcb.svc.musicList.length];
									//NULLクリア
									for(int i= 0; i< rcb.svc.musicList.length; i++)
										temp[i]= null;
									//トップに移動するBGMを
									temp[target]= new MusicCell(rcb.svc.musicList[before]);
									// The requested entry is copied into the chosen slot and
									// marked playReq before the other entries are placed around
									// it.
									temp[target].playReq= true;
									//現在の順番を再現
									target= 0;
									// The other entries keep their order and step over the single
									// pre-filled slot. For example, with A,B,C,D, a request for D
									// and a chosen slot 1, the loop fills A, then skips slot 1,
									// then adds B and C, giving A,D,B,C. Copies without playReq
									// get playNext false and setPlayChk.
									for(int i= 0; i< rcb.svc.musicList.length; i++){
										//移動BGMでない
										if(!(i== before)){
											//埋まっていれば次へ
											if((target< temp.length)&& (temp[target]!= null)){
												target++;
											}
											//移動可能範囲内
											if(target< temp.length){
												temp[target]= new MusicCell(rcb.svc.musicList[i]);
												//プレイフラグなし
												if(!temp[target].playReq){
													temp[target].playNext= false;
													temp[target].setPlayChk();
												}
											}
											target++;
										}
									}

									//BGM情報の取得
									String title= rcb.svc.musicList[before].title+ "";
									String artist= rcb.svc.musicList[before].artist+ "";
									//コピー
									if(temp!= null){
										// musicList is replaced by a new array holding the rebuilt
										// entries.
										rcb.svc.musicList=
											null;
										rcb.svc.musicList=
											new MusicCell[temp.length];
										System.arraycopy(temp, 0,
											rcb.svc.musicList, 0,
											temp.length);
									}

									//結果の返送
									String[] deco= rcb.svc.cdc.nowCM.mesDecoration;
									String mes= "";
									// The message is built from the first decoration entry, the
									// nickname, the title and the artist. It is sent with
									// sendChat(-1, ...), whereas the failure message uses the
									// player's index.
									mes+= "$z"+ deco[0]+ "$iCommit $z"+
										rcb.svc.players[tempPL].nickName+ "$z"+
										deco[0]+ " $i's Request BGM $i[ $z$fff"+
										title+
										" : "+ artist+ deco[0]+ " ]";
									rcb.svc.sendChat(-1, mes);

									//更新処理
									rcb.svc.svMusicThread.addQueue("showListPane");

									//実行許可
									if(!rcb.svc.svMusicThread.mainPanel.useChk.isSelected())
										rcb.svc.svMusicThread.mainPanel.useChk.setSelected(true);

									// After queuing "showListPane" and making sure useChk is
									// selected, preload flags are set: startPreload false and
									// preloadMusic true.
									rcb.svc.svMusicThread.startPreload= false;
									rcb.svc.svMusicThread.preloadMusic= true;

									title= null;
									artist= null;
									deco= null;
									mes= null;
								//移動先なし
								}else{
									//結果の返送
									String[] deco= rcb.svc.cdc.nowCM.mesDecoration;
									// The failure message goes only to this player, through
									// sendChat with tempPL.
									String mes= "$z"+ deco[0]+
										"sorry! failed to request.";
									rcb.svc.sendChat(tempPL, mes);

									deco= null;
									mes= null;
								}
							}
						}
						tempInt= null;

						//閉じる
						rcb.svc.mlMusic.hideMusicList(tempPL);
					//リストリクエスト
					}else if(answer[2].value.startsWith("2320")){
						// Codes starting with "2320" add a database music entry to musicList
						// through addMusicCell, mark it playList and announce it. The request
						// fails when the suffix is not an int, is out of range, or the entry is
						// null.
						String tempInt= answer[2].value.substring(4);
						boolean chk= false;
						String title= "";
						String artist= "";

						if(StartUp.tool.matchChk(tempInt, "int")){
							int target= Integer.parseInt(tempInt);

							if((rcb.svc.players[tempPL].dbMusicListNow!= null)&&
									(target> -1)&& (target<
									rcb.svc.players[tempPL].dbMusicListNow.length)&&
									(rcb.svc.players[tempPL].dbMusicListNow[target]!= null)){
								//登録
								rcb.svc.musicList= rcb.svc.svMusicThread.addMusicCell(
									rcb.svc.musicList,
									rcb.svc.players[tempPL].dbMusicListNow[target]);

								title= rcb.svc.players[tempPL].dbMusicListNow[target].title+ "";
								artist= rcb.svc.players[tempPL].dbMusicListNow[target].artist+ "";

								//リクエストに加入
								rcb.svc.players[tempPL].dbMusicListNow[target].playList= true;
								chk= true;
							}
						}
						if(chk){
							//結果の返送
							String[] deco= rcb.svc.cdc.nowCM.mesDecoration;
							String mes= "";
							mes+= "$z"+ deco[0]+ "$iCommit $z"+
								rcb.svc.players[tempPL].nickName+ "$z"+
								deco[0]+ " $i's Request BGM $i[ $z$fff"+
								title+ " : "+ artist+ deco[0]+ " ]";
							rcb.svc.sendChat(-1, mes);

							//更新処理
							rcb.svc.svMusicThread.addQueue("showListPane");

							//実行許可
							if(!rcb.svc.svMusicThread.mainPanel.useChk.isSelected())
								rcb.svc.svMusicThread.mainPanel.useChk.setSelected(true);

							rcb.svc.svMusicThread.startPreload= false;
							rcb.svc.svMusicThread.preloadMusic= true;
						//リクエスト失敗
						}else{
							//結果の返送
							String[] deco= rcb.svc.cdc.nowCM.mesDecoration;
							String mes= "$z"+ deco[0]+
								"sorry! failed to request.";
							rcb.svc.sendChat(tempPL, mes);
						}

						//閉じる
						rcb.svc.mlMusic.hideMusicList(tempPL);

						//開放
						tempInt= null;
						title= null;
						artist= null;
					//アーティスト選択
					}else if(answer[2].value.startsWith("2330")){
						// Code 2330 is a toggle. An active artist filter is cleared. Otherwise the
						// artist of the indexed database entry becomes the filter, which needs
						// dbMusicListNow to be non-null.
						if(!rcb.svc.players[tempPL].dbMusicFilterArtistName.equals("")){
							//現在のフィルター解除
							rcb.svc.players[tempPL].dbMusicFilterArtistName= "";

							//変更あり
							rcb.svc.players[tempPL].dbMusicListChange= true;
							//ユニットリスト
							rcb.svc.players[tempPL].musicListStart= 0;
							//表示
							rcb.svc.players[tempPL].showMusicList();
						}else{
							String tempInt= answer[2].value.substring(4);
							boolean chk= false;
							if(StartUp.tool.matchChk(tempInt, "int")){
								int target= Integer.parseInt(tempInt);

								//掴む
								rcb.svc.players[tempPL].dbMusicFilterArtistName= "";
								if((target> -1)&& (target<
										rcb.svc.players[tempPL].dbMusicListNow.length)){
									if(rcb.svc.players[tempPL].dbMusicListNow[target]
											!= null){
										rcb.svc.players[tempPL].dbMusicFilterArtistName=
											rcb.svc.players[tempPL].dbMusicListNow[target].artist+
											"";
										chk= true;
									}
								}
							}

							// A failed pick sets musicListClickable back to true so that the next
							// click is accepted.
							if(!chk)
								//クリック受付を戻す
								rcb.svc.players[tempPL].musicListClickable= true;
							else{
								//変更あり
								rcb.svc.players[tempPL].dbMusicListChange= true;
								//ユニットリスト
								rcb.svc.players[tempPL].musicListStart= 0;
								//表示
								rcb.svc.players[tempPL].showMusicList();
							}

							//開放
							tempInt= null;
						}
					//閉じる
					}else if(answer[2].value.equals("2341")){
						rcb.svc.mlMusic.hideMusicList(tempPL);
					//リフレッシュ
					}else if(answer[2].value.equals("2340")){
						//リストキャッシュクリーンアップ
						rcb.svc.players[tempPL].dbMusicListNow= null;
						// Code 2340 drops the cached database list, clears the showing, clickable
						// and change flags, resets the filters and start, and then redraws.
						rcb.svc.players[tempPL].musicListShowNow= false;
						rcb.svc.players[tempPL].musicListClickable= false;

						rcb.svc.players[tempPL].dbMusicListChange= false;

						rcb.svc.players[tempPL].musicListStart= 0;

						rcb.svc.players[tempPL].dbMusicFilterArtistName= "";
						rcb.svc.players[tempPL].dbMusicFilterArtist= 0;
						rcb.svc.players[tempPL].dbMusicFilterPlayC= 0;

						rcb.svc.players[tempPL].showMusicList();

					//スクロールボタン
					}else if(answer[2].value.substring(0, 3).equals("235")){
						// The suffix after "235" chooses a direction. Digits 0, 1 and 2 move down
						// by 1, 5 or 10 rows of musicListColumn, and digits 5, 6 and 7 move up by
						// the same amounts.
						if(answer[2].value.substring(3).equals("0"))
							rcb.svc.players[tempPL].musicListStart+=
								rcb.svc.musicListColumn;
						else if(answer[2].value.substring(3).equals("1"))
							rcb.svc.players[tempPL].musicListStart+=
								rcb.svc.musicListColumn* 5;
						else if(answer[2].value.substring(3).equals("2"))
							rcb.svc.players[tempPL].musicListStart+=
								rcb.svc.musicListColumn* 10;

						if(answer[2].value.substring(3).equals("5"))
							rcb.svc.players[tempPL].musicListStart-=
								rcb.svc.musicListColumn;
						else if(answer[2].value.substring(3).equals("6"))
							rcb.svc.players[tempPL].musicListStart-=
								rcb.svc.musicListColumn* 5;
						else if(answer[2].value.substring(3).equals("7"))
							rcb.svc.players[tempPL].musicListStart-=
								rcb.svc.musicListColumn* 10;

						// The limit is the length of musicList, or of dbMusicListNow when the
						// selective list is active. It is -1 when that list is null, which skips
						// both the clamp and the redraw.
						int len= -1;
						if(rcb.svc.musicList!= null)
							len= rcb.svc.musicList.length;
						if(rcb.svc.players[tempPL].dbMusicListSelective){
							if(rcb.svc.players[tempPL].dbMusicListNow!= null)
								len= rcb.svc.players[tempPL].dbMusicListNow.length;
							else
								len= -1;
						}

						//スクロール
						if(len> -1){
							//ページの上限を制限
							if(rcb.svc.players[tempPL].musicListStart>= len){
								//範囲内最終ページの歩数を取得
								rcb.svc.players[tempPL].musicListStart=
									(len/ rcb.svc.musicListColumn)*
									 rcb.svc.musicListColumn;
								// Past the end, the start snaps to (length / column) * column,
								// goes back one row when that equals the length, and is floored at
								// 0. For example, with column 5, a length of 23 gives 20, a length
								// of 25 gives 20 and a length of 0 gives 0.
								if(rcb.svc.players[tempPL].musicListStart== len)
									rcb.svc.players[tempPL].musicListStart= len- rcb.svc.musicListColumn;
								if(rcb.svc.players[tempPL].musicListStart< 0)
									rcb.svc.players[tempPL].musicListStart= 0;
							}else if(rcb.svc.players[tempPL].musicListStart< 0){
								//1ページ目が最初
								rcb.svc.players[tempPL].musicListStart= 0;
							}

							//移動後の画面表示
							rcb.svc.players[tempPL].showMusicList();
						}
					}
				//コールアクション
				}else if(tempAC.equals("25")){
					//勝敗ボタン
					if((answer[2].value.equals("2501"))&& rcb.svc.nowCalling){
						// Codes 2501 and 2502 set callScore to 1 or -1, but only while nowCalling
						// is true. The player's button and the point bar are then redrawn.
						if(rcb.svc.players[tempPL].callScore!= 1)
							rcb.svc.players[tempPL].callScore= 1;

						rcb.svc.callMode.showPlayerButton(tempPL);
						rcb.svc.callMode.showPointBar();
					}else if((answer[2].value.equals("2502"))&& rcb.svc.nowCalling){
						if(rcb.svc.players[tempPL].callScore!= -1)
							rcb.svc.players[tempPL].callScore= -1;

						rcb.svc.callMode.showPlayerButton(tempPL);
						rcb.svc.callMode.showPointBar();
					//コールモード
					}else if((answer[2].value.equals("2503"))&& (!rcb.svc.nowCalling))
						rcb.svc.ml.showCallModeSelecter(tempPL, "");
					//通常コール
					else if((answer[2].value.equals("2504")) && (!rcb.svc.nowCalling)){
						// Codes 2504 and 2505 start mode 0 or 1, but only when nowCalling is false
						// and callMode exists.
						if(rcb.svc.callMode!= null)
							rcb.svc.callMode.setCalling(0, tempPL);
					}else if((answer[2].value.equals("2505")) && (!rcb.svc.nowCalling)){
						if(rcb.svc.callMode!= null)
							rcb.svc.callMode.setCalling(1, tempPL);
					}else if(answer[2].value.equals("2599"))
						rcb.svc.ml.showCallButton( tempPL);
					//ラウンド
					else if(answer[2].value.equals("2511"))
						rcb.svc.ml.showCallModeSelecter( tempPL, "round");
					//タイムアタック
					else if(answer[2].value.equals("2512"))
						rcb.svc.ml.showCallModeSelecter( tempPL, "timeattack");
					//チーム
					else if(answer[2].value.equals("2513"))
						rcb.svc.ml.showCallModeSelecter( tempPL, "team");
					//ラップ
					else if(answer[2].value.equals("2514"))
						rcb.svc.ml.showCallModeSelecter( tempPL, "lap");
					//カップ
					else if(answer[2].value.equals("2515"))
						rcb.svc.ml.showCallModeSelecter( tempPL, "cup");
					//某EX
					else if(answer[2].value.equals("2516"))
						rcb.svc.ml.showCallModeSelecter( tempPL, "EX");
					//ラウンド・ノーマル
					else if(answer[2].value.equals("2520")){
						// The remaining codes map to setCalling numbers without checking
						// nowCalling. 2520 to 2523 give 2 to 5, 2530 to 2533 give 6 to 9, 2540 to
						// 2543 give 10 to 13, 2550 to 2553 give 14 to 17, 2560 to 2563 give 18 to
						// 21, and 2574 gives 26.
						if(rcb.svc.callMode!= null)
							rcb.svc.callMode.setCalling(2, tempPL);
					}
					//ラウンド・残り
					else if(answer[2].value.equals("2521")){
						if(rcb.svc.callMode!= null)
							rcb.svc.callMode.setCalling(3, tempPL);
					}
					//ラウンド・リワインド
					else if(answer[2].value.equals("2522")){
						if(rcb.svc.callMode!= null)
							rcb.svc.callMode.setCalling(4, tempPL);
					}
					//ラウンド・バトル
					else if(answer[2].value.equals("2523")){
						if(rcb.svc.callMode!= null)
							rcb.svc.callMode.setCalling(5, tempPL);
					}
					//タイムアタック・時間
					else if(answer[2].value.equals("2530")){
						if(rcb.svc.callMode!= null)
							rcb.svc.callMode.setCalling(6, tempPL);
					}
					//タイムアタック・積算
					else if(answer[2].value.equals("2531")){
						if(rcb.svc.callMode!= null)
							rcb.svc.callMode.setCalling(7, tempPL);
					}
					//タイムアタック・残り時間
					else if(answer[2].value.equals("2532")){
						if(rcb.svc.callMode!= null)
							rcb.svc.callMode.setCalling(8, tempPL);
					}
					//タイムアタック・行き止まり
					else if(answer[2].value.equals("2533")){
						if(rcb.svc.callMode!= null)
							rcb.svc.callMode.setCalling(9, tempPL);
					}
					//チーム・ラン
					else if(answer[2].value.equals("2540")){
						if(rcb.svc.callMode!= null)
							rcb.svc.callMode.setCalling(10, tempPL);
					}
					//チーム・ステージ
					else if(answer[2].value.equals("2541")){
						if(rcb.svc.callMode!= null)
							rcb.svc.callMode.setCalling(11, tempPL);
					}
					//チーム・連続時間
					else if(answer[2].value.equals("2542")){
						if(rcb.svc.callMode!= null)
							rcb.svc.callMode.setCalling(12, tempPL);
					}
					//チーム・バトルタイム
					else if(answer[2].value.equals("2543")){
						if(rcb.svc.callMode!= null)
							rcb.svc.callMode.setCalling(13, tempPL);
					}
					//ラップ・通常
					else if(answer[2].value.equals("2550")){
						if(rcb.svc.callMode!= null)
							rcb.svc.callMode.setCalling(14, tempPL);
					}
					//ラップ・残りラップ
					else if(answer[2].value.equals("2551")){
						if(rcb.svc.callMode!= null)
							rcb.svc.callMode.setCalling(15, tempPL);
					}
					//ラップ巻き戻し
					else if(answer[2].value.equals("2552")){
						if(rcb.svc.callMode!= null)
							rcb.svc.callMode.setCalling(16, tempPL);
					}
					//ラップ・バトルラップ
					else if(answer[2].value.equals("2553")){
						if(rcb.svc.callMode!= null)
							rcb.svc.callMode.setCalling(17, tempPL);
					}
					//カップ・カップ
					else if(answer[2].value.equals("2560")){
						if(rcb.svc.callMode!= null)
							rcb.svc.callMode.setCalling(18, tempPL);
					}
					//カップ・スーパーカップ
					else if(answer[2].value.equals("2561")){
						if(rcb.svc.callMode!= null)
							rcb.svc.callMode.setCalling(19, tempPL);
					}
					//カップ・マラソン
					else if(answer[2].value.equals("2562")){
						if(rcb.svc.callMode!= null)
							rcb.svc.callMode.setCalling(20, tempPL);
					}
					//カップ・パーソナルベスト
					else if(answer[2].value.equals("2563")){
						if(rcb.svc.callMode!= null)
							rcb.svc.callMode.setCalling(21, tempPL);
					}
					//某EX・パフォーマンス
					else if(answer[2].value.equals("2574")){
						if(rcb.svc.callMode!= null)
							rcb.svc.callMode.setCalling(26, tempPL);
					}
					tempAC= "";
					answer[2].value= "";
				//投票
				}else if(tempAC.equals("33")){
					// Vote code 3301 calls voteMinus and 3302 calls votePlus, both with true.
					if(answer[2].value.equals("3301"))
						rcb.svc.players[tempPL].voteMinus(true);
					else if (answer[2].value.equals("3302"))
						rcb.svc.players[tempPL].votePlus(true);
				}else if(tempAC.equals("41")){
					//処理なし
				}else if(tempAC.equals("42")){
					// Score paging acts only while inChallenge is false and asThread is running.
					if(!rcb.svc.inChallenge && rcb.svc.asThread.running){
						//スコア系
						if(answer[2].value.equals("4201")){
							// Code 4201 moves the games score view back one row, never below 0.
							rcb.svc.players[tempPL].gamesScoreStart--;
							if( rcb.svc.players[tempPL].gamesScoreStart< 0)
								rcb.svc.players[tempPL].gamesScoreStart= 0;
							rcb.svc.asThread.showGamesScores(tempPL);
						}else if(answer[2].value.equals("4202")){
							// Code 4202 moves forward one row, capped at max - 8. max is lastMax
							// in the small view and allMax otherwise. For example, max 20 caps the
							// start at 12, and max 5 gives -3, which becomes 0.
							rcb.svc.players[tempPL].gamesScoreStart++;
							int max;
							if(rcb.svc.players[tempPL].scoreSmall)
								max= rcb.svc.asThread.lastMax;
							else
								max= rcb.svc.asThread.allMax;
							if(rcb.svc.players[tempPL].gamesScoreStart> max- 8)
								rcb.svc.players[tempPL].gamesScoreStart= max- 8;
							if( rcb.svc.players[tempPL].gamesScoreStart< 0)
								rcb.svc.players[tempPL].gamesScoreStart= 0;
							rcb.svc.asThread.showGamesScores(tempPL);
						}else if(answer[2].value.equals("4211")){
							rcb.svc.players[tempPL].totalScoreStart--;
							if(rcb.svc.players[tempPL].totalScoreStart< 0)
								rcb.svc.players[tempPL].totalScoreStart= 0;
							rcb.svc.asThread.showTotalScores(tempPL);
						}else if(answer[2].value.equals("4212")){
							// Code 4212 pages the total scores forward with the same rule, using
							// totalMax.
							rcb.svc.players[tempPL].totalScoreStart++;
							int max= rcb.svc.asThread.totalMax;
							if(rcb.svc.players[tempPL].totalScoreStart> max- 8)
								rcb.svc.players[tempPL].totalScoreStart= max- 8;
							if(rcb.svc.players[tempPL].totalScoreStart< 0)
								rcb.svc.players[tempPL].totalScoreStart= 0;
							rcb.svc.asThread.showTotalScores(tempPL);
						}else if(answer[2].value.equals("4203")){
							// Codes 4203 and 4204 switch the small view on or off, then redraw the
							// back box and both score tables.
							rcb.svc.players[tempPL].scoreSmall= true;
							rcb.svc.asThread.showBackBox(tempPL);
							rcb.svc.asThread.showGamesScores(tempPL);
							rcb.svc.asThread.showTotalScores(tempPL);
						}else if(answer[2].value.equals("4204")){
							rcb.svc.players[tempPL].scoreSmall= false;
							rcb.svc.asThread.showBackBox(tempPL);
							rcb.svc.asThread.showGamesScores(tempPL);
							rcb.svc.asThread.showTotalScores(tempPL);
						//パレット
						}else if(answer[2].value.equals("4205")){
							// Codes 4205 and 4206 move the round window by one within 0 to
							// gameScore.length - 5, and redraw only when it actually moves. For
							// example, a length of 12 allows starts from 0 to 7.
							if(rcb.svc.players[tempPL].gamesRoundStart> 0){
								rcb.svc.players[tempPL].gamesRoundStart--;
								rcb.svc.asThread.showGamesScores(tempPL);
							}
						}else if(answer[2].value.equals("4206")){
							if(rcb.svc.players[tempPL].gamesRoundStart< rcb.svc.asThread.
									scoreResult.gameScore.length- 5){
								rcb.svc.players[tempPL].gamesRoundStart++;
								rcb.svc.asThread.showGamesScores(tempPL);
							}
						}
					}
				}
			}

			//クールダウン解除
			if(tempPL> -1)
				rcb.svc.players[tempPL].mlClickable= true;

			// The loop next rechecks dispose, so a stop request takes effect only after the
			// current answer has been fully handled.
			actionText= null;
			login= null;

			answer= null;
		}
	}
}
