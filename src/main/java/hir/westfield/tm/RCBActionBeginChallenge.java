/*
 * Handles the start of a new map on the game server by rebuilding the shared state held in
 * rcb.svc. One setAction overload takes a ready-made map cell from the event object. The other
 * takes raw positional values, which setParam copies into this object's fields and which are then
 * packed into a new MapCell. Both then run the same sequence: refresh players, carry over a
 * matching map detail, mark the current and next reserve-list entries, poll the server for game
 * info, then restart per-player state, windows, music preload and the dedimania query.
 * setNowMapNumbers and retGetCurrentMapIndex set the current and next list positions from the
 * index the server reports.
 */
package hir.westfield.tm;

public class RCBActionBeginChallenge
{
	//コントロールクラス
	private RCBAction rcb;
	
	/**
	* コンストラクタ
	*/
	public RCBActionBeginChallenge(RCBAction trcb)
	{
		// Keeps the controller whose svc object holds every piece of shared state this class reads
		// and writes.
		rcb = trcb;
		trcb = null;
	}
	
	/**
	 * Scratch copies of the last parsed event values. They are instance fields, so a slot missing
	 * from a shorter array keeps whatever an earlier call stored.
	 */
	private String uID = null;
	private String name = null;
	private String fileName = null;
	private String author = null;
	private String env = null;
	private String mood = null;
	private int bronzeTime = 0;
	private int silverTime = 0;
	private int goldTime = 0;
	private int authorTime = 0;
	private int copper = 0;
	private boolean lapRace = false;
	private int lapCount = 0;
	private int cpCount = 0;
	private String mapType = null;
	private String mapStyle = null;
	
	/**
	* 簡易系リスト取得処理
	*/
	private void setParam(Value param[])
	{
		// A null array leaves every field as it was, so the MapCell built afterwards repeats the
		// previous map's values.
		if(param == null)
		{
			return;
		}
		
		// Only versions 1 and 2 are parsed; any other version also leaves all fields unchanged.
		if((rcb.svc.cdc.tmVersion == 1) || (rcb.svc.cdc.tmVersion == 2))
		{
			// i walks the positional layout, and each step reads slot i only if the array reaches
			// it; for example a 10-element array fills uID through authorTime and stops there.
			int i = 0;
			if(param.length > i)
			{
				uID = param[i].value;	//0 uID
				i++;
			}
			if(param.length > i)
			{
				name = param[i].value;	//1 name
				i++;
			}
			if(param.length > i)
			{
				fileName = param[i].value;	//2 fileName
				i++;
			}
			if(param.length > i)
			{
				author = param[i].value;	//3 author
				i++;
			}
			if(param.length > i)
			{
				env = param[i].value;	//4 env
				i++;
			}
			if(param.length > i)
			{
				mood = param[i].value;	//5 mood
				i++;
			}
			if(param.length > i)
			{
				// Integer.parseInt throws NumberFormatException on non-numeric text, which ends
				// parsing and propagates out of setAction.
				bronzeTime = Integer.parseInt(param[i].value);	//6 bronzeTime
				i++;
			}
			if(param.length > i)
			{
				silverTime = Integer.parseInt(param[i].value);	//7 silverTime
				i++;
			}
			if(param.length > i)
			{
				goldTime = Integer.parseInt(param[i].value);	//8 goldTime
				i++;
			}
			if(param.length > i)
			{
				authorTime = Integer.parseInt(param[i].value);	//9 authorTime
				i++;
			}
			if(param.length > i)
			{
				copper = Integer.parseInt(param[i].value);	//10 copperPrice
				i++;
			}
			if(param.length > i)
			{
				// Text is turned into a boolean through the shared StartUp.tool helper rather than
				// Boolean.parseBoolean.
				lapRace = StartUp.tool.getBoolean(param[i].value);	//11 lapRace
				i++;
			}
			if(param.length > i)
			{
				lapCount = Integer.parseInt(param[i].value);	//12 nbLaps
				i++;
			}
			if(param.length > i)
			{
				cpCount = Integer.parseInt(param[i].value);	//13 nbCheckpoints
				i++;
			}
			// Unlike the earlier slots, the last two fall back to the text No data. when absent; a
			// 14-element array ends at cpCount and both get the fallback.
			if(param.length > i)
			{
				mapType = param[i].value;	//14 mapType
				i++;
			}else{
				mapType = "No data.";	//14 mapType
				i++;
			}
			if(param.length > i)
			{
				mapStyle = param[i].value;	//15 mapStyle
				i++;
			}else{
				mapStyle = "No data.";	//15 mapStyle
				i++;
			}
		}
		
		param = null;
	}

	/**
	* BeginChallengeイベントからの呼び出し処理
	*/
	public void setAction(RCBBeginChallenge rbc)
	{
		// Counts one more played map and clears the replay flag.
		rcb.svc.totalPlayMaps++;
		rcb.svc.againMap = false;
		
		if(rcb.svc.players != null)
		{
			//ページを消す
			rcb.svc.sendMethod(false,"SendHideManialinkPage");
		}
		
		//攻撃があるボタンの変更を終了させる。
		if(rcb.svc.asThread != null)
		{
			rcb.svc.asThread.clear = true;
		}
		
		//全員分取得し直す
		if(rcb.svc.addPlayerThread != null){
			// Players are reloaded before the map is set up, so the mapStart calls further down
			// run on the fresh array.
			rcb.svc.players = rcb.svc.addPlayerThread.updatePlayers();
			rcb.svc.svInfoThread.playerPanel.setPlayerList();
		}
		
		// Takes the map description from the event object instead of parsing positional values as
		// the other overload does.
		rcb.svc.nowMapInfo = rbc.getMapCell();
		
		//現在のrankingカラムを初期化(通常表示へ戻す)
		rcb.svc.currentRankColumn = -1;
		
		//nextMapDetailがnullじゃない場合、nowMapDetailに移す
		if(rcb.svc.nextMapDetail != null)
		{
			// The detail is copied into a new MapFileInfoClass only when its uid matches the new
			// map. A mismatch clears nowMapDetail, and a null nextMapDetail leaves it at its
			// earlier value.
			if(rcb.svc.nextMapDetail.uid.equals(rcb.svc.nowMapInfo.uID))
			{
				rcb.svc.nowMapDetail = new MapFileInfoClass(rcb.svc.nextMapDetail);
			}else{
				//あっていない場合消す。
				rcb.svc.nowMapDetail = null;
			}
		}

		//予約マップリスト処理
		if(rcb.svc.reserveMapList != null)
		{	
			// Every entry has its play and next flags cleared first. The second loop then sets the
			// play flag on the entry matching the current uID and the next flag on the entry after it.
			for(int i = 0; i < rcb.svc.reserveMapList.length; i++)
			{
				rcb.svc.reserveMapList[i].setPlayMap(false);
				rcb.svc.reserveMapList[i].setNextMap(false);
			}
			for(int i = 0; i < rcb.svc.reserveMapList.length; i++)
			{
				
				// Entries are compared by uID; a matching entry loses its request flag and gets
				// the play flag.
				if(rcb.svc.reserveMapList[i].uID.equals(rcb.svc.nowMapInfo.uID))
				{
					//リクエストフラグを落とす
					rcb.svc.reserveMapList[i].request = false;
					
					//スター済マップフラグを立てる
					rcb.svc.nowMapNumber = i;
					rcb.svc.reserveMapList[rcb.svc.nowMapNumber].setPlayMap(true);
					
					//次のマップを指定
					rcb.svc.nextMapNumber = i + 1;
					// Wraps to the start of the list: with 5 entries, a match at index 4 gives 5,
					// which becomes 0.
					if(rcb.svc.nextMapNumber >= rcb.svc.reserveMapList.length)
					{
						rcb.svc.nextMapNumber = 0;
					}
					
					//nextMapNumberのmapオブジェクトがnullじゃないかチェックする
					if(rcb.svc.reserveMapList[rcb.svc.nextMapNumber] != null)
					{
						//次回のマップ名を送信
						rcb.svc.svMapThread.retChooseNextMap(rcb.svc.reserveMapList[rcb.svc.nextMapNumber].fileName);
					}
					
					//次のMapをセットする
					rcb.svc.reserveMapList[rcb.svc.nextMapNumber].setNextMap(true);
				}
			}
		}
		
		// Time settings and the lobby map list are refreshed by queuing work for the game-set and
		// map threads, not by calling them directly.
		rcb.svc.svGameSetThread.addQueue(null,"TimeUpdate");
		
		//ロビーメッセージ表示
		rcb.svc.svMapThread.addQueue(null,"ReShowNowMapList");
		
		
		
		//ゲーム状態を取得
		//nullならwhile
		rcb.svc.currentGameInfo = null;
		
		// Asks for GetCurrentGameInfo every millisecond and leaves only once a non-null reply
		// arrives, so this handler does not go on until the server answers. nextGameInfo is
		// cleared just before its refresh is queued.
		while(true)
		{
			ParamsClass pc = rcb.svc.sendMethod(true,"GetCurrentGameInfo");
			if(pc != null)
			{
				rcb.svc.currentGameInfo = new GameInfoState(pc);
				rcb.svc.svGameSetThread.addQueue(null,"CurrentGameInfo");
				
				//次のゲームモード情報を再取得
				rcb.svc.nextGameInfo = null;
				rcb.svc.svGameSetThread.addQueue(null,"NextGameInfo");
				break;
			}
			try{Thread.sleep(1L);}catch(Exception e){}
		}
		
		// Map data is loaded only when slot 0 of the dbAccess option holds exactly the text true.
		if(rcb.svc.cdc.nowCM.dbAccess[0].equals("true"))
		{
			//マップデータを読み込む
			rcb.svc.mlMapList.mapDataRead();
		}
		
		//全員の能力取得
		if(rcb.svc.players != null)
		{
			for(int i = 0; i < rcb.svc.players.length; i++)
			{
				// Null slots in the player array are skipped.
				if(rcb.svc.players[i] != null)
				{
					rcb.svc.players[i].mapStart();
				}
			}
		}
		
		//call解除
		rcb.svc.nowCalling = false;
		
		//マップスタートメッセージ送信
		rcb.svc.mes.mapStartMessage(-1);
		
		//acの画面をスタートさせる
		rcb.svc.mlMapList.adminStyleMenu();
		rcb.svc.mlMapList.authorStyleMenu();
		rcb.svc.mlMapList.allPlayerStyleMenu();
		
		//CheckpointsTimeWindow空表示
		rcb.svc.ml.showCheckpoints(-1);
		//nextmapnamewindow
		rcb.svc.ml.showNextMapName();
		
		//初期化
		if(rcb.svc.records != null)
		{
			// The record display is refreshed before the live score, which is shown with
			// mlLive.showBack raised first.
			rcb.svc.records.showRecord();
		}
		
		//archivesを表示させる。
		if(rcb.svc.records != null)
		{
			rcb.svc.mlLive.showBack = true;
			rcb.svc.records.showLiveScore();
		}
		
		if(rcb.svc.mlMapList != null)
		{
			rcb.svc.mlMapList.showMapListSwitch(-1);
		}
		
		//すべてのアタックボタンをスタートさせる。
		if(rcb.svc.svASThread != null)
		{
			rcb.svc.svASThread.addQueue(null,"ButtonCheck");
		}
		
		//shutdownのmessageをすべてのplayerで消す。
		if(rcb.svc.timerThread != null)
		{
			rcb.svc.timerThread.showCloseMessage(false);
		}
		
		//音楽を利用させる。
		if(rcb.svc.cdc.nowCM.forceMusicSet[0].equals("true") && rcb.svc.cdc.nowCM.dbAccess[0].equals("true"))
		{
			// Preload starts only when forceMusicSet and dbAccess are both true and a music list
			// exists; startPreload is reset and preloadMusic raised.
			if(rcb.svc.musicList != null)
			{
				rcb.svc.svMusicThread.startPreload = false;
				rcb.svc.svMusicThread.preloadMusic = true;
				rcb.svc.ml.showMuxText();
			}
		}
		
		//dedimania
		if(rcb.svc.svDedimania.dediUse)
		{
			// Runs after the polling loop has set currentGameInfo, which dedimania() checks to
			// pick the mode.
			dedimania();
		}
	}

	/**
	* BeginChallengeイベントからの呼び出し処理
	*/
	public void setAction(Value param[])
	{
		rcb.svc.totalPlayMaps++;
		
		//時間調整
		rcb.svc.againMap = false;	//マップがリプレイではない
		
		// Must run before the MapCell is built, because every value copied into it comes from the
		// fields it sets.
		setParam(param);
		
		if(rcb.svc.players != null)
		{
			//ページを消す。
			rcb.svc.sendMethod(false,"SendHideManialinkPage");
		}
		
		//攻撃があるボタンの変更を終了させる。
		if(rcb.svc.asThread != null)
		{
			rcb.svc.asThread.clear = true;
		}
		
		//全員分取得し直す
		if(rcb.svc.addPlayerThread != null)
		{
			rcb.svc.players = rcb.svc.addPlayerThread.updatePlayers();
			rcb.svc.svInfoThread.playerPanel.setPlayerList();
		}
		
		//mapInfoへ情報を渡す
		rcb.svc.nowMapInfo = null;
		// A fresh MapCell is filled field by field from the parsed values, so the previous map
		// object is not reused.
		rcb.svc.nowMapInfo = new MapCell();
		rcb.svc.nowMapInfo.uID = uID;
		rcb.svc.nowMapInfo.name = name;
		rcb.svc.nowMapInfo.fileName = fileName;
		rcb.svc.nowMapInfo.author = author;
		rcb.svc.nowMapInfo.env = env;
		rcb.svc.nowMapInfo.mood = mood;
		rcb.svc.nowMapInfo.bronzeTime = bronzeTime;
		rcb.svc.nowMapInfo.silverTime = silverTime;
		rcb.svc.nowMapInfo.goldTime = goldTime;
		rcb.svc.nowMapInfo.authorTime = authorTime;
		rcb.svc.nowMapInfo.copperPrice = copper;
		rcb.svc.nowMapInfo.lapRace = lapRace;
		rcb.svc.nowMapInfo.lapCount = lapCount;
		rcb.svc.nowMapInfo.cpCount = cpCount;
		rcb.svc.nowMapInfo.mapType = mapType;
		rcb.svc.nowMapInfo.mapStyle = mapStyle;
		
		//現在のrankingカラムを初期化(通常表示へ戻す)
		rcb.svc.currentRankColumn = -1;
		
		//nextMapDetailがnullじゃない場合、nowMapDetailに移す
		if(rcb.svc.nextMapDetail != null)
		{
			// Same carry-over rule as the other overload: copy on uid match, clear on mismatch,
			// keep when nothing was prepared.
			if(rcb.svc.nextMapDetail.uid.equals(rcb.svc.nowMapInfo.uID))
			{
				rcb.svc.nowMapDetail = new MapFileInfoClass(rcb.svc.nextMapDetail);
			}else{
				//あっていない場合消す。
				rcb.svc.nowMapDetail = null;
			}
		}

		//予約マップリスト処理
		if(rcb.svc.reserveMapList != null)
		{	
			// Every entry has its play and next flags cleared first. The second loop then sets the
			// play flag on the entry matching the current uID and the next flag on the entry after it.
			// If two entries share a uID, the later one sets nowMapNumber last.
			for(int i = 0; i < rcb.svc.reserveMapList.length; i++)
			{
				rcb.svc.reserveMapList[i].setPlayMap(false);
				rcb.svc.reserveMapList[i].setNextMap(false);
			}
			for(int i = 0; i < rcb.svc.reserveMapList.length; i++)
			{
				
				if(rcb.svc.reserveMapList[i].uID.equals(rcb.svc.nowMapInfo.uID))
				{
					//リクエストフラグを落とす
					rcb.svc.reserveMapList[i].request = false;
					
					//スター済マップフラグを立てる
					rcb.svc.nowMapNumber = i;
					rcb.svc.reserveMapList[rcb.svc.nowMapNumber].setPlayMap(true);
					
					//次のマップを指定
					rcb.svc.nextMapNumber = i + 1;
					// With 3 entries, a match at index 2 gives 3, which wraps to 0.
					if(rcb.svc.nextMapNumber >= rcb.svc.reserveMapList.length)
					{
						rcb.svc.nextMapNumber = 0;
					}
					
					//nextMapNumberのmapオブジェクトがnullじゃないかチェックする
					if(rcb.svc.reserveMapList[rcb.svc.nextMapNumber] != null)
					{
						//次回のマップ名を送信
						rcb.svc.svMapThread.retChooseNextMap(rcb.svc.reserveMapList[rcb.svc.nextMapNumber].fileName);
					}
					
					//次のMapをセットする
					rcb.svc.reserveMapList[rcb.svc.nextMapNumber].setNextMap(true);
				}
			}
		}
		
		rcb.svc.svGameSetThread.addQueue(null,"TimeUpdate");
		
		//ロビーメッセージ表示
		rcb.svc.svMapThread.addQueue(null,"ReShowNowMapList");
		
		
		//ゲーム状態を取得
		//nullならwhile
		rcb.svc.currentGameInfo = null;
		
		// Blocks here until the server returns game info, retrying every millisecond.
		while(true)
		{
			ParamsClass pc = rcb.svc.sendMethod(true,"GetCurrentGameInfo");
			if(pc != null)
			{
				rcb.svc.currentGameInfo = new GameInfoState(pc);
				rcb.svc.svGameSetThread.addQueue(null,"CurrentGameInfo");
				
				//次のゲームモード情報を再取得
				rcb.svc.nextGameInfo = null;
				rcb.svc.svGameSetThread.addQueue(null,"NextGameInfo");
				break;
			}
			try{Thread.sleep(1L);}catch(Exception e){}
		}
		
		if(rcb.svc.cdc.nowCM.dbAccess[0].equals("true"))
		{
			//マップデータを読み込む
			rcb.svc.mlMapList.mapDataRead();
		}
		
		//全員の能力取得
		if(rcb.svc.players != null)
		{
			for(int i = 0; i < rcb.svc.players.length; i++)
			{
				if(rcb.svc.players[i] != null)
				{
					// Each non-null player gets its per-map reset through mapStart.
					rcb.svc.players[i].mapStart();
				}
			}
		}
		
		//call解除
		rcb.svc.nowCalling = false;
		
		//マップスタートメッセージ送信
		rcb.svc.mes.mapStartMessage(-1);
		
		//acの画面をスタートさせる
		rcb.svc.mlMapList.adminStyleMenu();
		rcb.svc.mlMapList.authorStyleMenu();
		rcb.svc.mlMapList.allPlayerStyleMenu();
		
		//CheckpointsTimeWindow空表示
		rcb.svc.ml.showCheckpoints(-1);
		//nextmapnamewindow
		rcb.svc.ml.showNextMapName();
		
		//初期化
		if(rcb.svc.records != null)
		{
			rcb.svc.records.showRecord();
		}
		
		//archivesを表示させる。
		if(rcb.svc.records != null)
		{
			rcb.svc.mlLive.showBack = true;
			rcb.svc.records.showLiveScore();
		}
		
		if(rcb.svc.mlMapList != null)
		{
			rcb.svc.mlMapList.showMapListSwitch(-1);
		}
		
		//すべてのアタックボタンをスタートさせる。
		if(rcb.svc.svASThread != null)
		{
			rcb.svc.svASThread.addQueue(null,"ButtonCheck");
		}
		
		//shutdownのmessageをすべてのplayerで消す。
		if(rcb.svc.timerThread != null)
		{
			rcb.svc.timerThread.showCloseMessage(false);
		}
		
		//音楽を利用させる。
		if(rcb.svc.cdc.nowCM.forceMusicSet[0].equals("true") && rcb.svc.cdc.nowCM.dbAccess[0].equals("true"))
		{
			if(rcb.svc.musicList != null)
			{
				// Music preload is handed to svMusicThread through its two flags, and the mux text
				// window is shown.
				rcb.svc.svMusicThread.startPreload = false;
				rcb.svc.svMusicThread.preloadMusic = true;
				rcb.svc.ml.showMuxText();
			}
		}
		
		//dedimania
		if(rcb.svc.svDedimania.dediUse)
		{
			dedimania();
		}
	}
	
	/**
	現在のモードをdedimaniaに通知する。
	*/
	private void dedimania()
	{
		// Rounds is the default, so a missing currentGameInfo or an unlisted mode is reported as
		// Rounds.
		String nowDediGameMode = "Rounds";
		
		//現在のモードを確認する
		if(rcb.svc.currentGameInfo != null)
		{
			// Appending an empty string turns a null result into the text null, which matches none
			// of the branches below.
			String nowMode = StartUp.tool.getNowModeString(rcb.svc) + "";
			if("Rounds".equals(nowMode))
			{
				nowDediGameMode = "Rounds";
			}else if("TimeAttack".equals(nowMode))
			{
				// Only TimeAttack maps to TA; Team, Laps and Cup are all reported as Rounds.
				nowDediGameMode = "TA";
			}else if("Team".equals(nowMode))
			{
				nowDediGameMode = "Rounds";
			}else if("Laps".equals(nowMode))
			{
				nowDediGameMode = "Rounds";
			}else if("Cup".equals(nowMode))
			{
				nowDediGameMode = "Rounds";
			}
		}
		
		//現在のモードがrounds/TA
		if(!nowDediGameMode.equals("") && (rcb.svc.svDedimania != null))	//現在のモードが更新できるモードの場合。
		{
			//ここに今回のゲームのゲームモードを送信
			rcb.svc.svDedimania.nowDediGameMode = "" + nowDediGameMode;
			
			// The mode is stored on svDedimania before the record request is queued. A negative
			// result from setQueue unselects the first useDedimania option.
			if(rcb.svc.svDedimania.setQueue(new DBranking("getChallengeRecords")) < 0)
			{
				rcb.svc.svReactionThread.medal.useDedimania[0].setSelected(false);	//一度デフォルトをnoにする。
			}
		}
	}

	/**
	* 現在起動させようとしているマップの番号を設定する。
	*/
	public void setNowMapNumbers()
	{
		// Without a reserve list both positions are set to 0 and the server is not asked.
		if(rcb.svc.reserveMapList == null){rcb.svc.nowMapNumber = 0; rcb.svc.nextMapNumber = 0; return;}	//MapListが設定前はreturn
		
		//設定された番号で初期化
		rcb.svc.nowMapNumber = 0;
		rcb.svc.nextMapNumber = 1;
		
		//サーバーから現在のマップ番号を取得する。
		rcb.svc.nowMapNumber = retGetCurrentMapIndex();
		
		//nextMapNumberをcountからセットする
		rcb.svc.nextMapNumber = rcb.svc.nowMapNumber + 1;
		
		// If the server reported -1, nowMapNumber stays -1 and nextMapNumber becomes 0. With 4
		// entries and index 3, next is 4 and wraps to 0.
		if(rcb.svc.nextMapNumber >= rcb.svc.reserveMapList.length)
		{
			rcb.svc.nextMapNumber = 0;
		}
	}
	
	/**
	TMのバージョンに応じてGetCurrentChallengeIndex()またはGetCurrentMapIndex()を送信する。
	@return 現在のマップインデックス、-1は取得失敗
	*/
	public int retGetCurrentMapIndex()
	{
		int ret = -1;
		String methodName = "";
		
		// Version 1 and 2 servers use different method names; for any other version the initial
		// methodName is sent unchanged.
		if(rcb.svc.cdc.tmVersion == 1)
		{
			methodName = "GetCurrentChallengeIndex";
		}else if(rcb.svc.cdc.tmVersion == 2)
		{
			methodName = "GetCurrentMapIndex";
		}
			
		ParamsClass pc = rcb.svc.sendMethod(true,methodName);
		// The index is the i4 field of the first returned value; a null reply, param array or
		// value leaves the result at -1.
		if((pc != null) && (pc.param != null) && (pc.param[0].value != null))
		{
			ret = pc.param[0].value.i4;
		}
		methodName = null;
		pc = null;
		return ret;
	}
}
