/*
 * A background thread that ticks about every 100 ms. Each tick it refreshes an elapsed-time label,
 * steps two 100-slot ring buffers of MedalQueue display entries, and advances a server-close
 * countdown. Other threads add entries through addMedalShow and the addGiveupShow methods, and
 * start the countdown through startNewEnding; run() consumes both. The public flags are shared
 * with those threads. Once the countdown passes zero, it plays the effects switched on in
 * mlServerCloseMes and ends with svc.SVCMainThreadCloser. Every overlay is manialink XML built by
 * concatenation and sent with svc.sendML, and ids 92 to 99 each belong to one overlay so
 * hideCloseMessage can empty them all.
 */
package hir.westfield.tm;

/**
 * サーバ側タイムカウンター
 * 0.1秒刻みで動くカウンタークラスです。
 *
 */
public class TimeCounter extends Thread {

	// スレッドの開始時間を保持します。
	public long startTime;

	// タイマーの動作を管理します。
	private volatile boolean running;

	// メダル・獲得ポイントの画面表示管理
	private MedalQueue[] medalQ = null;
	/**
	 * medalWrite is the slot the next addMedalShow fills and medalRead is the slot run() is
	 * working on; both wrap from 99 back to 0, and a 101st pending entry lands on the oldest slot.
	 */
	private int medalWrite = 0;
	private int medalRead = 0;

	// ギブアップ画面管理
	private MedalQueue[] giveupQ = null;
	/**
	 * Same write/read pair for the give-up ring, shared by all three addGiveupShow methods.
	 */
	private int giveupWrite = 0;
	private int giveupRead = 0;

	/**
	 * Setting medalQclear or giveupQclear makes run() empty that ring on its next tick, and the
	 * add methods ignore new entries while the flag is set.
	 */
	public boolean medalQclear = false;
	public boolean lapMesQclear = false;
	public boolean giveupQclear = false;

	// 残り時間
	public int closeCount = -100;
	/**
	 * closeCount of -100 means no countdown; otherwise it counts ticks of roughly 0.1 s, positive
	 * while time remains and negative while the closing effects run.
	 */
	public String remaingTime;
	/**
	 * bomb indexes bombText in showCloseEffect; it is reset to 0 on the slow countdown branch and
	 * capped at 15, the last of the table's 16 entries.
	 */
	private int bomb;
	private String[] bombText = {"0000","0001","0002","0003","0004","0005","0006","0007","0008","0009","000a","000b","000c","000d","000e","000f"};

	// ギブアップ試走パネルのフェードカウンター
	public int giveupFade;

	private boolean endDedimania = true;

	private SVCMainThread svc;

	/**
	 * endServer is set when the countdown reaches zero during a map, lastGameMes lets run() show
	 * the finish message once, and waitText keeps the zero tick from overwriting the wait text.
	 */
	public boolean endServer = false;
	public boolean lastGameMes = false;
	public boolean waitText = false;


	/**
	 * コンストラクタ。
	 */
	public TimeCounter(SVCMainThread s){
		// The constructor does not start the thread, so run() begins only after start(), while
		// elapsed time counts from construction.
		svc = s;
		s = null;

		endDedimania = true;

		// スレッドの開始時間を記録します。
		startTime = System.currentTimeMillis();

		// タイマーを開始します。
		running = true;

		// 取得ポイント開始
		medalQclear = false;
		lapMesQclear = false;

		// 残り時間クリア
		closeCount = -100;

		// キューの初期化
		medalQ = new MedalQueue[100];
		// A null slot is what run() reads as nothing to show.
		for(int i=0;i<100;i++){medalQ[i] = null;}
		medalWrite = 0;
		medalRead = 0;

		giveupQ = new MedalQueue[100];
		for(int i=0;i<100;i++){giveupQ[i] = null;}
		giveupWrite = 0;
		giveupRead = 0;
	}

	/**
	 * 獲得ポイントの表示を指定の形に変更して記憶します
	 */
	public void addMedalShow(String... src){
		// Entries are dropped silently outside a challenge, while a clear is pending, without map
		// info, or on lap races.
		if(src == null){return;}

		if(!svc.inChallenge){return;}
		if(medalQclear){return;}
		if(svc.nowMapInfo == null){return;}
		if(svc.nowMapInfo.lapRace){return;}

		int tar = medalWrite; medalWrite++;
		if(medalWrite >= 100){medalWrite = 0;}

		medalQ[tar] = null;
		medalQ[tar] = new MedalQueue(svc, src);

		// もし被ってしまった場合は、一つ前をコントロールします。
		int tar2 = tar-1;
		if(tar2 < 0){tar2 = 99;}
		if(medalQ[tar2] != null){
			if(medalQ[tar2].targetNumber > 1){
				medalQ[tar2].targetNumber = (int) (medalQ[tar2].targetNumber * 0.65);
			}
		}

		src = null;
	}

	/**
	 * ギブアップパネルを制御します。
	 */
	public void addGiveupShowGiveup(final int pl){
		if(giveupQclear){return;}
		if(!svc.inChallenge){return;}

		// pl indexes svc.players and must name a non-null player; the three give-up add methods
		// differ only in the MedalQueue constructor they call.
		int tar = giveupWrite; giveupWrite++;
		if(giveupWrite >= 100){giveupWrite = 0;}

		giveupQ[tar] = null;
		giveupQ[tar] = new MedalQueue(svc, svc.players[pl].playerID,
									  svc.players[pl].nickName, false, -1);
	}
	public void addGiveupShowClear(final int pl){
		if(giveupQclear){return;}
		if(!svc.inChallenge){return;}

		int tar = giveupWrite; giveupWrite++;
		if(giveupWrite >= 100){giveupWrite = 0;}
		giveupQ[tar] = null;
		giveupQ[tar] = new MedalQueue(svc, svc.players[pl].playerID,
									  svc.players[pl].nickName, true,
									  svc.players[pl].nowFinishTime);
	}
	public void addGiveupShowFinish(final int pl){
		if(giveupQclear){return;}
		if(!svc.inChallenge){return;}

		int tar = giveupWrite; giveupWrite++;
		if(giveupWrite >= 100){giveupWrite = 0;}
		giveupQ[tar] = null;
		giveupQ[tar] = new MedalQueue(svc, pl);
	}

	/**
	 * すべて切断させます。
	 */
	public boolean allDisConnect(){

		// Returns true on every path; with no player array there is nothing to remove.
		if(svc.players == null){
			return true;
		}

		// 切断プレイヤーリスト
		Value[] close = new Value[svc.players.length];

		// Each non-null player becomes a one-element Value list holding its login, all built
		// before any removal is requested, and empty player slots stay null.
		for(int i=0;i<svc.players.length;i++){
			if(svc.players[i] != null){
				close[i] = new Value();
				close[i].values = new Value[1];
				close[i].values[0] = new Value();
				close[i].values[0].value = svc.players[i].login;
			}
		}

		for(int i=0;i<close.length;i++){

			if(close[i] != null){

				// プレイヤー数を減らします。
				svc.addPlayerThread.setSubtracting(close[i].values);
			}
		}

		return true;
	}

	/**
	 * サーバの終了処理関連
	 */
	// サーバクローズメッセージ
	public void showCloseMessage(boolean b){

		// The two checks below leave two cases: counting down during a map before endServer is
		// set, or between maps after it is set.
		if(closeCount < 0){
			return;
		}

		// サーバクローズが呼ばれていない場合は処理しない
		if(!svc.inChallenge && !endServer){
			return;
		}

		// セッション終了中は出さない。
		if(svc.inChallenge && endServer){
			return;
		}

		// クローズメッセージを使わない場合も同様
		if(svc.cdc.nowCM == null || !svc.cdc.nowCM.mlServerCloseMes[0].equals("true")){
			return;
		}

		String mes = "";
		String style;

		// 点滅表示の切り替え
		if(b){
			style = "style=\"TextTitle2Blink\"";
		}else{
			style = "style=\"TextTitle2\"";
		}

		// セッション終了中、サーバー終了中の文言の設定
		if(svc.inChallenge){
			mes = svc.cdc.nowCM.mlServerCloseMes[2] + "";
		}else{
			mes = svc.cdc.nowCM.mlServerCloseMes[24] + "";
		}

		String xml = "";

		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"99\"> ";
		xml += "<frame posn=\"-83 48 2\" sizen=\"40 10\">";

		// Two labels carry the same text: the first, passed through getGrayColorText, sits 0.13
		// units offset and one layer below the plain label.
		xml += "<label posn=\"20.13 -4.13 10\" scale=\"1\" halign=\"left\" " + style + " text=\"" + StartUp.tool.getGrayColorText(mes) + " " + remaingTime + "\"/>";
		xml += "<label posn=\"20 -4 11\" scale=\"1\" halign=\"left\" " + style + " text=\"" + mes + " " + remaingTime + "\"/>";

		xml += "</frame>";
		xml += "</manialink>";

		svc.sendML(-1, xml, 0, false);

		xml = null; style = null; mes = null;
	}

	// クローズメッセージ(サブパネル)
	public void showSubCloseMessage(String mes, String style){

		// showClose gates this panel.
		if(!svc.showClose){return;}

		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"96\"> ";
		xml += "<frame posn=\"-0 37 2\" sizen=\"40 10\">";

		xml += "<label posn=\"0.16 -0.16 12\" scale=\"1.25\" halign=\"center\" valign=\"center\" style=\"" + style + "\" text=\"" + StartUp.tool.getGrayColorText(mes) + "\"/>";
		xml += "<label posn=\"0 0 13\" scale=\"1.25\" halign=\"center\" valign=\"center\" style=\"" + style + "\" text=\"" + mes + "\"/>";

		xml += "</frame>";
		xml += "</manialink>";

		svc.sendML(-1, xml, 0, false);

		xml = null;
	}

	// クローズメッセージ(消す)
	public void hideSubCloseMessage(){
		// Sending empty manialinks with ids 96 and 95 replaces whatever those ids showed before.
		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"96\"> ";
		xml += "</manialink>";

		xml += "<manialink id=\"95\"> ";
		xml += "</manialink>";

		svc.sendML(-1, xml, 1, false);

		xml = null;
	}

	// クローズメッセージ(消す)
	public void hideCloseMessage(){

		// The countdown is reset first so run() stops it from its next tick, then every overlay id
		// the close sequence uses, 92 to 99, is emptied.
		closeCount = -100;

		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"99\"> ";
		xml += "</manialink>";

		xml += "<manialink id=\"98\"> ";
		xml += "</manialink>";

		xml += "<manialink id=\"97\"> ";
		xml += "</manialink>";

		xml += "<manialink id=\"96\"> ";
		xml += "</manialink>";

		xml += "<manialink id=\"95\"> ";
		xml += "</manialink>";

		xml += "<manialink id=\"94\"> ";
		xml += "</manialink>";

		xml += "<manialink id=\"93\"> ";
		xml += "</manialink>";

		xml += "<manialink id=\"92\"> ";
		xml += "</manialink>";

		svc.sendML(-1, xml, 1, false);

		xml = null;
	}

	// 終了直前の点滅
	public void showCloseEffect(){

		String xml = "";

		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"98\"> ";
		xml += "<frame posn=\"0 60 2\">";
		// bombText[bomb] is read before the increment, so successive calls step through the table.
		xml += "<quad posn=\"0 0 15\" sizen=\"160 120\" halign=\"center\" bgcolor=\"" + bombText[bomb] + "\" />";
		xml += "</frame>";
		xml += "</manialink>";

		svc.sendML(-1, xml, 0, false);

		// run() calls this while closeCount is 16 down to 0, which is 17 calls: indices 0 to 15,
		// then 15 again.
		bomb++; if(bomb > 15){bomb = 15;}

		xml = null;
	}

	// ポンポンが始まります。
	public void playPonpon(boolean b){

		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"94\">";
		xml += "<frame posn=\"0 0 2\">";

		// preloads() calls each effect with false, which sends the media with play="0" before it
		// is needed; true plays it.
		if(b){
			xml += "<audio play=\"1\" posn=\"-83 60 0\">" + svc.ml.image.soundPONPON + "</audio> ";
		}else{
			xml += "<audio play=\"0\" posn=\"-83 60 0\">" + svc.ml.image.soundPONPON + "</audio> ";
		}

		xml += "</frame>";
		xml += "</manialink>";

		if(b){
			svc.sendML(-1, xml, 0, false);
		}else{
			svc.sendML(-1, xml, 1, false);
		}

		xml = null;

	}

	// オシマイ
	public void showOshimai(boolean b){

		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"93\">";
		xml += "<frame posn=\"0 0 2\">";

		if(b){
			xml += "<quad posn=\"0 0 16\" sizen=\"128 96\" halign=\"center\" valign=\"center\" image=\"" + svc.ml.image.imageOshimai + "\" />";
		}
		if(!b){
			// The hidden variant draws the image at 1 by 1 units off to one side.
			xml += "<quad posn=\"64 -48 16\" sizen=\"1 1\" halign=\"center\" valign=\"center\" image=\"" + svc.ml.image.imageOshimai + "\" />";
		}

		xml += "</frame>";
		xml += "</manialink>";

		if(b){
			svc.sendML(-1, xml, 0, false);
		}else{
			svc.sendML(-1, xml, 1, false);
		}

		xml = null;

	}

	// ボンバー
	public void playExplosion(boolean b){

		// Entry 16 switches this effect on; the video suffix depends on tmVersion, with .bik for 1
		// and .webm for 2.
		if(svc.cdc.nowCM.mlServerCloseMes[16].equals("true")){

			String xml = "";
			xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
			xml += "<manialink id=\"97\"> ";
			xml += "<frame posn=\"0 0 2\">";

			if(b){
				xml += "<video play=\"1\" posn=\"0 0 16\" halign=\"center\" valign=\"center\" sizen=\"160 120\">" + svc.ml.image.videoBomb;
				if(svc.cdc.tmVersion == 1){
					xml += ".bik</video>";
				}else if(svc.cdc.tmVersion == 2){
					xml += ".webm</video>";
				}
				xml += "<audio play=\"1\">" + svc.ml.image.soundBomb + "</audio> ";
			}else{
				xml += "<video play=\"0\" posn=\"0 -80 21\" sizen=\"0.1 0.1\">" + svc.ml.image.videoBomb;
				if(svc.cdc.tmVersion == 1){
					xml += ".bik</video>";
				}else if(svc.cdc.tmVersion == 2){
					xml += ".webm</video>";
				}
				xml += "<audio play=\"0\" posn=\"0 -80 21\" sizen=\"0.1 0.1\">" + svc.ml.image.soundBomb + "</audio> ";
			}

			xml += "</frame>";
			xml += "</manialink>";

			if(b){
				svc.sendML(-1, xml, 0, false);
			}else{
				svc.sendML(-1, xml, 1, false);
			}

			xml = null;
		}
	}

	// ドリフト連発
	public void playExplosionD(boolean b){

		// Entry 21 switches this video on; it carries no audio, and its sound comes from
		// playExplosionDA at tick -5.
		if(svc.cdc.nowCM.mlServerCloseMes[21].equals("true")){
			String xml = "";

			xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
			xml += "<manialink id=\"97\">";
			xml += "<frame posn=\"0 0 2\">";

			if(b){
				xml += "<video play=\"1\" posn=\"0 0 16\" halign=\"center\" valign=\"center\" sizen=\"160 120\">" + svc.ml.image.videoBombDrif;
			}else{
				xml += "<video play=\"0\" posn=\"0 -80 21\" sizen=\"0.1 0.1\">" + svc.ml.image.videoBombDrif;
			}

			if(svc.cdc.tmVersion == 1){
				xml += ".bik</video>";
			}else if(svc.cdc.tmVersion == 2){
				xml += ".webm</video>";
			}

			xml += "</frame>";
			xml += "</manialink>";

			if(b){
				svc.sendML(-1, xml, 0, false);
			}else{
				svc.sendML(-1, xml, 1, false);
			}

			xml = null;
		}
	}

	// 爆発演出(Y)
	public void playExplosionY(boolean b){

		// Entry 22 switches this video on, and its sound is sent by playExplosionDA at tick -30.
		if(svc.cdc.nowCM.mlServerCloseMes[22].equals("true")){

			String xml = "";
			xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
			xml += "<manialink id=\"97\"> ";
			xml += "<frame posn=\"0 0 2\">";

			if(b){
				xml += "<video play=\"1\" posn=\"0 0 16\" halign=\"center\" valign=\"center\" sizen=\"160 120\">" + svc.ml.image.videoBombYonabe;
			}else{
				xml += "<video play=\"0\" posn=\"0 -80 21\" sizen=\"0.1 0.1\">" + svc.ml.image.videoBombYonabe;
			}

			if(svc.cdc.tmVersion == 1){
				xml += ".bik</video>";
			}else if(svc.cdc.tmVersion == 2){
				xml += ".webm</video>";
			}

			xml += "</frame>";
			xml += "</manialink>";

			if(b){
				svc.sendML(-1, xml, 0, false);
			}else{
				svc.sendML(-1, xml, 1, false);
			}

			xml = null;
		}
	}

	// 爆発音
	public void playExplosionDA(boolean b){

		// The sound goes to id 92, apart from the video's id 97, so sending it does not replace
		// the video.
		if(svc.cdc.nowCM.mlServerCloseMes[21].equals("true") || svc.cdc.nowCM.mlServerCloseMes[22].equals("true")){
			String xml = "";

			xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
			xml += "<manialink id=\"92\"> ";
			xml += "<frame posn=\"0 0 2\">";

			if(b){
				xml += "<audio play=\"1\">" + svc.ml.image.soundBomb + "</audio> ";
			}else{
				xml += "<audio play=\"0\" posn=\"0 -80 21\" sizen=\"0.1 0.1\">" + svc.ml.image.soundBomb + "</audio> ";
			}

			xml += "</frame>";
			xml += "</manialink>";

			if(b){
				svc.sendML(-1, xml, 0, false);
			}else{
				svc.sendML(-1, xml, 1, false);
			}

			xml = null;
		}
	}

	// エンディング
	public void playEndMusic(boolean b){

		// Entry 17 enables the ending music and entry 18 is its audio source, which must be
		// non-empty.
		if(svc.cdc.nowCM.mlServerCloseMes[17].equals("true")){
			if(!svc.cdc.nowCM.mlServerCloseMes[18].equals("")){
				String xml = "";

				xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
				xml += "<manialink id=\"95\"> ";
				xml += "<frame posn=\"0 0 2\">";

				if(b){
					xml += "<audio play=\"1\" posn=\"64 -48 17\" sizen=\"0.1 0.1\">" + svc.cdc.nowCM.mlServerCloseMes[18] + "</audio> ";
				}else{
					xml += "<audio play=\"0\" posn=\"64 -48 21\" sizen=\"0.1 0.1\">" + svc.cdc.nowCM.mlServerCloseMes[18] + "</audio> ";
				}
				xml += "</frame>";
				xml += "</manialink>";

				svc.sendML(-1, xml, 0, false);

				xml = null;
			}
		}
	}

	/**
	 * メイン
	 */
	public void run(){

		// Each pass ends with a 100 ms sleep, so a tick is 0.1 s plus the pass's own work time.
		while(running){

			// 秒表示を更新します。
			if(svc.timeCounter != null){
				svc.timeCounter.setText(getTimeText(System.currentTimeMillis() - startTime));
			}

			// セッションが終わったタイミングですべてのスコア画面を削除させます。
			if(!svc.inChallenge && medalWrite != 0){
				medalQclear = true;
			}

			// キューを削除します。
			if(medalQclear == true){
				for(int i=0;i<100;i++){
					medalQ[i] = null;
				}
				medalRead = 0;
				medalWrite = 0;
				medalQclear = false;
			}

			// キューを削除します。
			if(giveupQclear == true){
				for(int i=0;i<100;i++){
					giveupQ[i] = null;
				}
				giveupRead = 0;
				giveupWrite = 0;
				giveupQclear = false;
			}

			// キューを見ます。
			if(medalQ[medalRead] != null){

				// 初回は表示し、以降はカウントを進めます。
				if(medalQ[medalRead].counter == -1){

					medalQ[medalRead].showMessage();
					medalQ[medalRead].counter++;

				}else{

					medalQ[medalRead].counter++;

					if(medalQ[medalRead].counter >= medalQ[medalRead].targetNumber){

						if(medalQ[medalRead].hideMessage()){

							medalQ[medalRead] = null;

							medalRead++;
							if(medalRead >= 100){medalRead = 0;}
						}

					}

				}

			}else{

				// On an empty slot the reader moves ahead only when the next slot holds an entry;
				// otherwise it waits on the current slot.
				int next = medalRead + 1;
				if(next >= 100){next = 0;}

				if(medalQ[medalRead] == null && medalQ[next] != null){
					medalQ[medalRead] = null;
					medalRead = next;
				}

			}

			// キューを見ます。
			if(giveupQ[giveupRead] != null){

				// ゴール後処理
				if(giveupQ[giveupRead].playerID == -100){

					if(giveupQ[giveupRead].counter == -1){

						giveupQ[giveupRead].showGiveupFinish();
						giveupQ[giveupRead].counter++;

					}else{

						giveupQ[giveupRead].showGiveupFinish();
						giveupQ[giveupRead].counter++;

						if(giveupQ[giveupRead].counter >= giveupQ[giveupRead].targetNumber){

							// 次のマップに移ります。
							String met = "NextChallenge";
							if(svc.cdc.tmVersion == 2){
								met = "NextMap";
							}
							svc.sendMethod(false, met); met = null;

							giveupQ[giveupRead] = null;

							giveupRead++;
							if(giveupRead >= 100){giveupRead = 0;}

							giveupQclear = true;

						}

					}

				// ギブアップクリア処理
				}else{

					// Other give-up entries follow the same show, count and hide protocol as the
					// medal ring.
					if(giveupQ[giveupRead].counter == -1){

						giveupQ[giveupRead].showGiveupMessage();
						giveupQ[giveupRead].counter++;

					}else{

						giveupQ[giveupRead].counter++;

						if(giveupQ[giveupRead].counter >= giveupQ[giveupRead].targetNumber){

							if(giveupQ[giveupRead].hideGiveupMessage()){

								giveupQ[giveupRead] = null;

								giveupRead++;
								if(giveupRead >= 100){giveupRead = 0;}

							}

						}

					}

				}

			}else{

				int next = giveupRead + 1;
				if(next >= 100){next = 0;}

				if(giveupQ[giveupRead] == null && giveupQ[next] != null){
					giveupQ[giveupRead] = null;
					giveupRead = next;
				}

			}

			/**
			 * サーバ終了処理
			 */
			if(closeCount != -100){

				closeCount--;

				// Above 599 ticks the text updates every 200 ticks without blinking. Starting from
				// 1200, updates fall at 1000, 800 and 600, then every 10 ticks blinking, with
				// seconds shown as closeCount / 10.
				if(closeCount > 599){
					if(closeCount % 200 == 0){
						remaingTime = StartUp.tool.getCloseTimeText(closeCount / 10, true);
						showLeftTextSVC();
						showCloseMessage(false);
						bomb = 0;
					}
				}else{

					// Once the wait text has been shown, the zero tick skips the update so that
					// text stays visible.
					if(closeCount % 10 == 0 && !(closeCount == 0 && waitText)){
						remaingTime = StartUp.tool.getCloseTimeText(closeCount / 10, false);
						showLeftTextSVC();
						showCloseMessage(true);
					}

					// カウントが0になった
					if(closeCount < 1 && !endServer){
						closeCount = 1;

						if(!waitText){
							showWaitTextSVC();
							waitText = true;
						}

						if(svc.inChallenge){
							endServer = true;
							lastGameMes = true;
							closeCount = -100;
							svc.sendMethod(false, "SetChatTime", "1500000");
							preloads();
						}
					}
				}

				// サーバは終了したい。
				if(!svc.inChallenge && endServer){

					// プレイヤーが一人もいなかったら。
					if(StartUp.tool.chkPlayersCount(svc) == 0){

						// SVCを閉じるとなると、まずはスレッドを最も早く閉じないといけないので。カウンタを切る。
						closeCount = -100;

						// チャレンジ開始を待ちます
						while(!svc.inChallenge){
							try{Thread.sleep(10);
							}catch(Exception e){}
						}

						svc.SVCMainThreadCloser(true);
					}

					if(svc.cdc.nowCM.mlServerCloseMes[17].equals("true")){
						if(!svc.cdc.nowCM.mlServerCloseMes[18].equals("")){
							// Entry 19 times the music in tenths: "30" gives 300, so the music
							// starts with about 30 s left.
							int ct = StartUp.tool.getChkInt(svc.cdc.nowCM.mlServerCloseMes[19])*10;
							if(closeCount == ct){
								playEndMusic(true);
							}
						}
					}

					if(closeCount < 17 && closeCount > -1 && endServer){
						showCloseEffect();
					}

					// At zero the first enabled effect among entries 16, 20, 21 and 22 plays. If
					// none is enabled and 16 is "false", closeCount jumps to -34, so the next tick
					// reaches -35 and the close below runs at once.
					if(closeCount == 0){
						if(svc.cdc.nowCM.mlServerCloseMes[16].equals("true")){
							playExplosion(true);
						}else if(svc.cdc.nowCM.mlServerCloseMes[20].equals("true")){
							playPonpon(true);
						}else if(svc.cdc.nowCM.mlServerCloseMes[21].equals("true")){
							playExplosionD(true);
						}else if(svc.cdc.nowCM.mlServerCloseMes[22].equals("true")){
							playExplosionY(true);
						}else if(svc.cdc.nowCM.mlServerCloseMes[16].equals("false")){
							closeCount = -34;
						}
					}

					// Timeline after zero: tick -5 plays entry 21's sound, -15 shows entry 20's
					// image, and -30 plays entry 22's sound. Closing happens from -35 on, or from
					// -80 on when entry 22 is enabled.
					if(closeCount > -100){

						if(closeCount == -5){
							if(svc.cdc.nowCM.mlServerCloseMes[21].equals("true")){
								playExplosionDA(true);
							}
						}

						if(closeCount == -15){
							if(svc.cdc.nowCM.mlServerCloseMes[20].equals("true")){
								showOshimai(true);
							}
						}

						if(closeCount == -30){
							if(svc.cdc.nowCM.mlServerCloseMes[22].equals("true")){
								playExplosionDA(true);
							}
						}

						if(closeCount <= -35){
							if(svc.cdc.nowCM.mlServerCloseMes[22].equals("false")){
								svc.SVCMainThreadCloser(true);
							}
						}

						if(closeCount <= -80){
							if(svc.cdc.nowCM.mlServerCloseMes[22].equals("true")){
								svc.SVCMainThreadCloser(true);
							}
						}
					}

				}

			}else{
				// With no countdown running, the finish text from entry 23 is shown once during
				// the last map.
				if(endServer && svc.inChallenge && lastGameMes){
					finishMessageShow();
					lastGameMes = false;
				}
			}

			// The sleep paces the loop; an interrupt is ignored, and only stopCounter ends the
			// loop.
			try{
				Thread.sleep(100);
			}catch(Exception e){}

		}
	}

	private void finishMessageShow(){

		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"99\"> ";
		xml += "<frame posn=\"-83 48 2\">";
		xml += "<label posn=\"20.13 -4.13 10\" scale=\"1\" halign=\"left\" style=\"TextTitle2\" text=\"" + StartUp.tool.getGrayColorText(svc.cdc.nowCM.mlServerCloseMes[23]) + "\"/>";
		xml += "<label posn=\"20 -4 11\" scale=\"1\" halign=\"left\" style=\"TextTitle2\" text=\"" + svc.cdc.nowCM.mlServerCloseMes[23] + "\"/>";
		xml += "</frame>";
		xml += "</manialink>";

		svc.sendML(-1, xml, 0, false);

		xml = null;
	}

	/**
	 * タイムカウンターを停止します。
	 */
	public void stopCounter(){
		running = false;
	}

	/**
	 * 残り時間を表示します
	 */
	public void showLeftTextSVC(){
		// Shows the latest remaingTime value on the local close panel.
		svc.svReactionThread.closePanel.closeTime.setText("Remaining time of server closing process : " + remaingTime);
	}

	/**
	 * 現在のマップ終了時に閉じる旨を表示します
	 */
	public void showWaitTextSVC(){
		svc.svReactionThread.closePanel.closeTime.setText("This server will be closed at current map finish");
	}

	/**
	 * Worked example: entry 19 "20" with entry 17 on gives 200; chatTime 30000 adds 300, so the
	 * countdown starts at 500 ticks. With chatTime 10000 the added 100 is raised to the minimum of
	 * 150.
	 */
	public void startNewEnding(){

		// オフセット
		int ct = StartUp.tool.getChkInt(svc.cdc.nowCM.mlServerCloseMes[19])*10;

		// エンディングを使わない
		if(!StartUp.tool.getBoolean(svc.cdc.nowCM.mlServerCloseMes[17])){
			ct = 0;
		}

		// チャットタイム分を加算します（最低150）
		int plusCT = svc.gameModeSet.chatTime / 100;
		if(plusCT < 150){
			plusCT = 150;
		}

		ct += plusCT;

		// エンドサーバセット
		closeCount = ct;

		// プレロード
		preloads();
	}

	/**
	 * Sends each enabled effect with play off ahead of the ending; entry 20 preloads both its
	 * sound and its image.
	 */
	private void preloads(){

		playEndMusic(false);

		if(svc.cdc.nowCM.mlServerCloseMes[16].equals("true")){
			playExplosion(false);
		}

		if(svc.cdc.nowCM.mlServerCloseMes[20].equals("true")){
			playPonpon(false);
			showOshimai(false);
		}

		if(svc.cdc.nowCM.mlServerCloseMes[21].equals("true")){
			playExplosionD(false);
		}

		if(svc.cdc.nowCM.mlServerCloseMes[22].equals("true")){
			playExplosionY(false);
		}
	}

	/**
	 * 経過時間を文字列に変換します。
	 */
	private String getTimeText(long t){

		// 秒単位に変換する。
		int ori = Math.round(t / 1000);

		// 秒を出す。
		int s = ori % 60;
		// Prefixing "00" and keeping the last two characters zero-pads. 3725000 ms gives 3725 s,
		// which becomes "1 h 02 min 05 sec"; hours are neither padded nor wrapped.
		String ss = "00" + s;
		ss = ss.substring(ss.length() - 2);
		ori = ori / 60;

		// 分を出す。
		int m = ori % 60;
		String mm = "00" + m;
		mm = mm.substring(mm.length() - 2);
		ori = ori / 60;

		// 時間を出す。
		int h = ori;

		String ret = "" + h + " h " + mm + " min " + ss + " sec";
		return ret;
	}
}
