/*
 * Shows and edits the dedicated server's map list in a scrolling Swing panel. getNowMapList asks
 * the server through svc.sendMethod for the current index and for the list in pages of 16, builds
 * svc.currentMapList and copies it into svc.reserveMapList. showReserveMapList then lays that list
 * out as MapCell rows. Buttons do no editing themselves: actionPerformed sets buttonChk and queues
 * the command on the parent thread, and the list methods (move, shuffle, remove, request) later
 * rewrite svc.reserveMapList and call parent.setNewMapList. svc.nowMapNumber and svc.nextMapNumber
 * are indices into the reserve list and decide which rows are marked as playing and as next.
 */
package hir.westfield.tm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Registers itself as the ActionListener of every button through getButton, so all button clicks
 * arrive in actionPerformed.
 */
public class SVCMapMapListPanel extends JPanel implements ActionListener, ItemListener, DocumentListener{

	public JLabel readPlace = null;
	
	/**
	 * Content of the scroll pane; showReserveMapList empties it and adds a fresh backing panel on
	 * each redraw.
	 */
	public JPanel listPane = null;
	/**
	 * Eight buttons: 0 up, 1 down, 2 next, 3 randomize, 4 remove, 5 add, 6 save, 7 load;
	 * setButtonState switches only 0 to 5.
	 */
	public JButton button[] = null;
	
	public boolean controll = false;
	public int requestPlace = 1;
	
	public boolean againFrag = false;
	
	public String againFile = null;
	public String safetyFile = null;
	
	public JViewport mapView = null;
	/**
	 * Header cell built with this panel as its owner and placed above the scrolling list.
	 */
	public MapCell chkALL = null;
	
	private SVCMainThread svc = null;
	private SVCMapThread parent = null;
	
	/**
	 * Set when a command is queued and cleared by several list methods; while it is true,
	 * actionPerformed blanks the command so a second click queues nothing.
	 */
	public boolean buttonChk = false; //重複防止用フラグ
	
	
	//マップリストデータのコピー生成
	public MapCell[] copyMapList(MapCell src[]){
		if(src == null) return null;
		MapCell ret[] = new MapCell[src.length];
		System.arraycopy(src, 0, ret, 0, src.length);
		src = null;
		return ret;
	}
	
	/*
	 * 現在のマップ番号を取得
	 */
	public int retGetCurrentMapIndex(){
	
		int ret = -1;
	
		String met = "";
		// Version 1 servers use the Challenge method names and version 2 the Map names; any other
		// version sends an empty method name.
		if(svc.cdc.tmVersion == 1)
			met = "GetCurrentChallengeIndex";
		else if(svc.cdc.tmVersion == 2)
			met = "GetCurrentMapIndex";
		ParamsClass pc = svc.sendMethod(true, met);

		if(pc != null && pc.param != null && pc.param[0].value != null)
			ret = pc.param[0].value.i4;
		met = null;
		pc = null;
	
		return ret;
	}

	/*
	 * マップ情報を予約リストに追加する
	 */
	private void addMapListReserve(Value []v){
	
		int tar = 0;
		if(svc.reserveMapList != null){
		
			//被チェック
			for(int mi=0;mi<svc.reserveMapList.length;mi++){
				if(svc.reserveMapList[mi].uID.equals(v[0].value)){
					return;
				}
			}
		
			//新規リスト作成
			tar = svc.reserveMapList.length;
			MapCell temp[] = new MapCell[tar + 1];
			System.arraycopy(svc.reserveMapList, 0, temp, 0, tar);
		
			svc.reserveMapList = null;
			svc.reserveMapList = new MapCell[tar + 1];
			System.arraycopy(temp, 0, svc.reserveMapList, 0, tar);
			temp = null;
		}
		else{
			svc.reserveMapList = new MapCell[1];
			tar = 0;
		}
		
		//次プレイ時のみマーク
		boolean play = false;
		boolean next = false;
		// The new cell's index equals the old length, so with 3 cells and nowMapNumber 3 the
		// fourth cell is marked as playing.
		if(tar == svc.nowMapNumber)
			play = true;
		else if(tar == svc.nextMapNumber)
			next = true;
		
		svc.reserveMapList[tar] = new MapCell(null, v, play, next);
		
		v = null;
	}

	//マップリストセル配列に一つ追加
	private MapCell[] addMapCell(MapCell src[]){
		MapCell temp[] = new MapCell[src.length + 1];
		System.arraycopy(src, 0, temp, 0, src.length);
		src = null;
		return temp;
	}

	/*
	 * [軽][生]マップ情報を現在リストに追加する
	 */
	private void addMapListCurrent(RCBBeginChallenge map){
		
		int tar = 0;
		if(svc == null) return;
		if(svc.currentMapList != null){
			//被チェック
			for(int mi=0;mi<svc.currentMapList.length;mi++){
				if(svc.currentMapList[mi].uID.equals(map.uID)){
					return;
				}
			}

			//新規リスト作成&コピー
			tar = svc.currentMapList.length;
			MapCell temp[] = new MapCell[svc.currentMapList.length + 1];
			
			System.arraycopy(svc.currentMapList, 0, temp, 0, svc.currentMapList.length);

			svc.currentMapList = null;
			svc.currentMapList = new MapCell[temp.length];
			System.arraycopy(temp, 0, svc.currentMapList, 0, tar);
		}
		else{
			svc.currentMapList = new MapCell[1];
			tar = 0;
		}

		//次プレイ時のみマーク
		boolean play = false;
		boolean next = false;
		if(tar == svc.nowMapNumber)
			play = true;
		else if(tar == svc.nextMapNumber)
			next = true;

		svc.currentMapList[tar] = new MapCell(this, map, play, next);

	
		//戦績
		if(StartUp.tool.getBoolean(svc.cdc.nowCM.dbAccess[0])){
			if(svc.currentMapList != null && svc.currentMapList[tar] != null && svc.currentMapList[tar].uID != null){
				
				// Cleared first so that a result left over from the previous map cannot be taken
				// for this map's result.
				svc.dbThread.mapCellDetail = null;
				
				//クリア状況も取得
				DBcontrolQueue dbq = new DBcontrolQueue("MapCellDetailRead");
				dbq.uID = svc.currentMapList[tar].uID + "";

				// The DB thread empties slot re of dbQueueFast when it has taken the request, so
				// the loop below polls that slot.
				int re = svc.dbThread.setQueueFast(dbq);
				
				int c = 0;
				while(true){
					if(svc.dbThread.dbQueueFast[re] == null)
						break;
						
					try{
						Thread.sleep(1);
					}catch(Exception e){}

					// Gives up after about 1000 sleeps of 1 ms; the cell then keeps its default
					// statistics unless mapCellDetail happened to be filled.
					if(++c > 1000){
						StartUp.print("Time out : DB FastQueue " + dbq.method);
						break;
					}
				}

				dbq = null;
				
				if(svc.dbThread.mapCellDetail != null){
					// Integer.parseInt throws NumberFormatException if any of the three values is
					// not a whole number.
					svc.currentMapList[tar].serverBest = Integer.parseInt(svc.dbThread.mapCellDetail[0].value);
					svc.currentMapList[tar].voteScore = Integer.parseInt(svc.dbThread.mapCellDetail[1].value);
					svc.currentMapList[tar].playCount = Integer.parseInt(svc.dbThread.mapCellDetail[2].value);
				}
			}
		}
		
		map = null;
	}
		
	
	/*
	 * [軽][生]現在マップリストを取得する
	 * [nowMapNumber]	: 現在マップ番号
	 * [nextMapNumber]	: 次プレイマップ番号
	 *  currentMapList	: 現在のマップリスト（16件ごとに取得）
	 *  reserveMapList	: ユーザーが編集して実際に送るリスト
	 */
	public void getNowMapList(){
		
		//現在プレイ中マップ番号
		svc.nowMapNumber = retGetCurrentMapIndex();
		svc.nextMapNumber = svc.nowMapNumber + 1; 

			
		int ml = 0;
		// With pages of 16 and offsets 0, 16, ... 496, at most 32 requests and 512 maps are read.
		int max = 512;
		String met = "";
		if(svc.cdc.tmVersion == 1)
			met = "GetChallengeList";
		else if(svc.cdc.tmVersion == 2)
			met = "GetMapList";
			
		boolean breakChk = false;
		ParamsClass pc = null;
		ResponseGetMapList mapList = null;
		
		svc.currentMapList = null;
		while(ml < max){
			pc = svc.sendMethod(true, met,"16", ml + "");
			// Only a fault reply ends the paging early; a null reply just moves on to the next
			// offset.
			if(pc != null){
				if(pc.fault)
					breakChk = true;
				if(breakChk == false){
					mapList = new ResponseGetMapList(pc, svc.cdc.tmVersion);
					if(mapList.maps != null){
						for(int i=0;i<mapList.maps.length;i++)
							addMapListCurrent(mapList.maps[i]);
					}
					mapList = null;
				}
				pc = null;
			}
			
			if(breakChk) break;
			
			ml+=16;
		}

		if(svc.reserveMapList == null){
			if(svc.currentMapList != null)
				svc.reserveMapList = copyMapList(svc.currentMapList);
		}
		else if(svc.currentMapList != svc.reserveMapList){
			svc.reserveMapList = copyMapList(svc.currentMapList);
		}
		
		//最大に達したら0に戻す
		if(svc.reserveMapList != null)		
			if(svc.nextMapNumber >= svc.reserveMapList.length)
				svc.nextMapNumber = 0;
	}
	
	/*
	 * [軽]現在マップリストを表示する
	 */	
	public void showReserveMapList(){

		//リストが空の場合初期化後終了
		if(svc.reserveMapList == null){
			listPane.removeAll();
			listPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			JPanel listBack = StartUp.tool.getJPanel(742, 319, "left", 0, 0);
			listPane.add(listBack);
			validate();
			
			//次試合情報を空に
			svc.nextGameInfo = null;
			// The empty branch queues the same NextGameInfo refresh as the normal path but does
			// not call setButtonState.
			svc.svGameSetThread.addQueue(null, "NextGameInfo");
						
			return;
		}

		ToolClass tool = StartUp.tool;
		listPane.removeAll();
		listPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		//Viewport
		int ySize = svc.reserveMapList.length * 25;
		if(ySize < 319) ySize = 319;
		JPanel listBack = tool.getJPanel(742, ySize, "left", 0, 0);
		

		for(int i=0;i<svc.reserveMapList.length;i++){
			//現在プレイマップ状態・次マップ更新
			if(i == svc.nowMapNumber){
				svc.reserveMapList[i].setPlayMap(true);
				svc.reserveMapList[i].nextMap = false;
			}
			else if(i == svc.nextMapNumber){
				svc.reserveMapList[i].setNextMap(true);
				svc.reserveMapList[i].playMap = false;
			}

			listBack.add(svc.reserveMapList[i]);
		}
		
		listPane.add(listBack);

		tool = null;
		listBack = null;
		
		setButtonState();
		
		//次試合情報を空に
		svc.nextGameInfo = null;
		svc.svGameSetThread.addQueue(null, "NextGameInfo");
		
		validate();
	}
	
	
	//ALL全選択(全解除)
	public void setCurrentAllMapList(boolean b){
		
		if(svc.reserveMapList == null || svc.reserveMapList.length == 0)
			return;

		//ChengeColor
		Color c;
		if(b) c = Color.white;
		else c = svc.reserveMapList[0].defaultColor;
		
		for(int i=0;i<svc.reserveMapList.length;i++){
			svc.reserveMapList[i].chk.setSelected(b);
			svc.reserveMapList[i].chengeBackground(c);
		}
	}

	//現在マップ順でリストを変更
	public MapCell[] resetMapListOrder(){
		
		int st = -1;

		if(svc.reserveMapList != null){
			for(int i=0;i<svc.reserveMapList.length;i++){
				// No break, so if the uID appears twice the last match is used; if it is not
				// found, st becomes 0 and the order is kept.
				if(svc.reserveMapList[i].uID.equals(svc.nowMapInfo.uID)){
					st = i;
				}
			}
		}
		if(st == -1) st = 0;
		
		MapCell temp[] = new MapCell[svc.reserveMapList.length];
		for(int i=0;i<svc.reserveMapList.length;i++){

			temp[i] = new MapCell(svc, svc.reserveMapList[st]);

			st++;
			if(st >= svc.reserveMapList.length)
				st = 0;
		}
		
		return temp;	
	}
	
	
	/*
	 * リクエストマップを設定
	 * [int a] マップリストのインデックス
	 */
	public void setRequestMap(int a, String nick, boolean chk){
		
		// The name is read first because setRequestMap(a) rebuilds the list and index a may then
		// point to another map.
		String mapName = svc.reserveMapList[a].name;
		
		//リクエスト消化
		setRequestMap(a);
		
		//システムメッセージ ( map list and DB map list each have their own box )
		if((chk ? svc.cdc.nowCM.mlMapListMes[3] : svc.cdc.nowCM.mapDBrecord[6]).equals("true")){
			
			String mes = "";
			String deco = svc.cdc.nowCM.mesDecoration[0];
			
			// Builds decoration + text + "  $z" + nick + decoration + text + "  $z" + map name
			// from the config strings.
			if(chk){
				mes += deco + svc.cdc.nowCM.mlMapListMes[4];
				mes += "  $z" + nick + deco + svc.cdc.nowCM.mlMapListMes[5];
				mes += "  $z" + mapName;
			}
			else{
				mes += deco + svc.cdc.nowCM.mapDBrecord[7];
				mes += "  $z" + nick + deco + svc.cdc.nowCM.mapDBrecord[8];
				mes += "  $z" + mapName;
			}

			svc.sendMethod(false, "ChatSendServerMessage", mes);
			
			mes = null;
			
			//InformationTextにTrackNumber通知
			if(StartUp.tool.getBoolean(svc.cdc.nowCM.informationText[0]))
				svc.ml.showNextMapName();
		}	
			
		mapName = null;
		nick = null;
	}
	
	/*
	 * リクエストマップを設定
	 * [int a] マップリストのインデックス
	 */
	public void setRequestMap(int a){
		
		MapCell req = new MapCell(svc, svc.reserveMapList[a]);
		req.request = true;
		
		int reqPos = 0;
		int nowMap = 0;

		//[a]を除去したMapCellArrayを作成
		MapCell src[] = new MapCell[svc.reserveMapList.length - 1];

		//コピー　src = reserveMapList - (*)
		int tar = 0;
		// Copies every cell except index a: when tar reaches a it is skipped, so src keeps the
		// original order.
		for(int i=0;i<src.length;i++){
			if(tar == a) tar++;
			if(tar < svc.reserveMapList.length){
				src[i] = new MapCell(svc, svc.reserveMapList[tar]);
				tar++;
			}
		}
		
		
		//srcの現在プレイ中マップ
		for(int i=0;i<src.length;i++){
			// If the current map is not found, nowMap and reqPos stay 0 and the request goes
			// first.
			if(src[i].uID.equals(svc.nowMapInfo.uID)){
				nowMap = i;
				reqPos = i + 1;
				break;
			}
		}
		
		// Skips over consecutive requests so that earlier requests keep their turn; reqPos wraps
		// to 0 at the end.
		while(true){
			//最大値チェック
			if(reqPos >= src.length) reqPos = 0;

			//リクエストが連続する場合は1つ以上ずらす
			if(src[reqPos].request){
				reqPos++;
				
				//リクエストが一周する場合は現在マップの前に置く
				if(reqPos == nowMap){
					reqPos = nowMap - 1;
					if(reqPos < 0) reqPos = src.length - 1;

					break;
				}
			}
			else{
				break;
			}
		}
	
		//リクエスト追加
		MapCell temp[] = new MapCell[src.length + 1];
		// Trace: A,B,C(current),D,E with a = 4 gives src A,B,C,D; reqPos 3 puts E there, the fill
		// places D at 4, and the result is A,B,C,E,D with now 2 and next 3.
		temp[reqPos] = new MapCell(svc, req);
		
		
		//残りのセルを空き位置に詰めて復元
		tar = 0;
		for(int i=0;i<src.length;i++){
			// Only the request slot is pre-filled, so a single skip is enough to step past it.
			if(temp[tar] != null)
				tar++;
			//超過チェック
			if(tar < temp.length){
				temp[tar] = new MapCell(svc, src[i]);
				tar++;
			}
		}
		
		//tempの現在プレイ中マップ
		for(int i=0;i<temp.length;i++){
			if(temp[i].uID.equals(svc.nowMapInfo.uID)){
				nowMap = i;
				reqPos = i + 1;
				break;
			}
		}

		if(reqPos >= temp.length)
			reqPos = 0;
 		
 		svc.nextMapNumber = reqPos;
 		svc.nowMapNumber = nowMap;
		
		svc.reserveMapList = null;
		svc.reserveMapList = copyMapList(temp);
		
		temp = null;
		src = null;
		req = null;
 		
		parent.setNewMapList();
	}

	//ボタン有効無効チェック
	public void setButtonState(){

		int chk = 0;
		if(svc.reserveMapList != null){
			for(int i=0;i<svc.reserveMapList.length;i++)
				if(svc.reserveMapList[i].chk != null)
					if(svc.reserveMapList[i].chk.isSelected())
						chk++;
		}
		
		if(chk == 0){
			button[0].setEnabled(false);
			button[1].setEnabled(false);
			button[2].setEnabled(false);
			button[3].setEnabled(false);
			button[4].setEnabled(false);
			button[5].setEnabled(true);
		}
		else if(chk == svc.reserveMapList.length){
			button[0].setEnabled(false);
			button[1].setEnabled(false);
			button[2].setEnabled(false);
			button[3].setEnabled(true);
			button[4].setEnabled(true);
			button[5].setEnabled(true);
		}
		else if(chk == 1){
			button[0].setEnabled(true);
			button[1].setEnabled(true);
			button[2].setEnabled(true);
			button[3].setEnabled(false);
			button[4].setEnabled(true);
			button[5].setEnabled(true);
		}
		else{
			button[0].setEnabled(true);
			button[1].setEnabled(true);
			button[2].setEnabled(false);
			button[3].setEnabled(true);
			button[4].setEnabled(true);
			button[5].setEnabled(true);
		}
		
	}
	
	//リスト移動（選択しているセルを1つ上げる・下げる）
	public void cellMoveUpDown(boolean b){

		if(svc.reserveMapList == null)
			return;
			
		boolean chks[] = null;
		int chk = 0;
		int mapC = svc.reserveMapList.length;
		chks = new boolean[mapC];
		for(int i=0;i<mapC;i++){
			if(svc.reserveMapList[i].chk.isSelected()){
				chks[i] = true;
				chk++;
			}
			else{
				chks[i] = false;
			}
		}

		//全選択 or ALL解除の場合処理しない
		if(chk == 0 || chk == mapC){
			chks = null;
			return;
		}
		
		MapCell tempList[] = new MapCell[mapC];
		int tar = 0;
		
		//選択済みセルの移動
		for(int i=0;i<mapC;i++){
			if(chks[i]){
				tar = 0;
				if(b){
					// Example up: A,B*,C,D puts B at 0 and then A,C,D fill 1 to 3; A*,B,C wraps A
					// to 2, giving B,C,A.
					tar = i - 1;
					if(tar < 0) tar = mapC - 1;
				}
				else{
					tar = i + 1;
					if(tar >= mapC) tar = 0;
				}
				// Every selected row moves by the same offset, so no two selected rows land in the
				// same slot.
				tempList[tar] = svc.reserveMapList[i];
			}
		}
		
		//空欄を未選択項目で埋める
		tar = 0;
		// tar is not reset between rows, so each unselected row takes the next free slot after the
		// previous one.
		for(int i=0;i<mapC;i++){
			if(chks[i] == false){
				if(tempList[tar] != null){
					while(true){
						if(tempList[tar] != null) tar++;
						else break;
						//バッファオーバーした場合ループ終了
						if(tar >= mapC) break;
					}
				}
				tempList[tar] = svc.reserveMapList[i];
			}
		}
	
		svc.reserveMapList = null;
		svc.reserveMapList = copyMapList(tempList);
		tempList = null;
		
		parent.setNewMapList();
		buttonChk = false;
	}
	
	//リスト移動（選択しているセルのみ場所変更）
	public void cellMoveRandom(){
		
		if(svc.reserveMapList == null)
			return;
		
		boolean chks[] = null;
		int chk = 0;
		int mapC = svc.reserveMapList.length;
		chks = new boolean[mapC];
		
		for(int i=0;i<mapC;i++){
			if(svc.reserveMapList[i].chk.isSelected()){
				chks[i] = true;
				chk++;
			}
			else{
				chks[i] = false;
			}
		}
		
		if(chk < 2){
			chks = null;
			buttonChk = false;
			return;
		}
		
		MapCell tempList[] = new MapCell[mapC];
		MapCell tempRndB[] = new MapCell[chk];
		MapCell tempRndA[] = new MapCell[chk];
		
		int cc = 0;
		int tar = 0;
		
		//選択済みセルのみランダム移動
		for(int i=0;i<mapC;i++){
			if(chks[i]){
				tempRndB[cc] = svc.reserveMapList[i];
				cc++;
			}
		}
		
		Random rnd = new Random();
		for(int i=0;i<chk;i++){
			// Retries random slots until a free one is hit, so each selected cell gets a distinct
			// slot in tempRndA.
			while(true){
				tar = rnd.nextInt(chk);
				tar = rnd.nextInt(chk);
				tar = rnd.nextInt(chk);
				if(tempRndA[tar] == null){
					tempRndA[tar] = tempRndB[i];
					break;
				}
			}
		}
		
		tempRndB = null;
		
		//リスト作成
		cc = 0;
		// Puts the shuffled cells back into the selected positions, in slot order.
		for(int i=0;i<mapC;i++){
			if(svc.reserveMapList[i].chk.isSelected()){
				tempList[i] = tempRndA[cc];
				cc++;
			}
			else{
				tempList[i] = svc.reserveMapList[i];
			}
		}
		
		tempRndA = null;
		svc.reserveMapList = null;
		svc.reserveMapList = new MapCell[mapC];
		System.arraycopy(tempList, 0, svc.reserveMapList, 0, mapC);
		
		tempList = null;

		
		parent.setNewMapList();
		buttonChk = false;
	}
	
	//選択しているリストのセルを除去
	public void cellRemove(){
		
		if(svc.reserveMapList == null)
			return;
		
		boolean chks[] = null;
		int chk = 0;
		int mapC = svc.reserveMapList.length;
		chks = new boolean[mapC];

		//選択状態チェック
		for(int i=0;i<mapC;i++){
			if(svc.reserveMapList[i].chk.isSelected()){
				chks[i] = true;
				chk++;
			}
			else{
				chks[i] = false;
			}
		}
		
		//除去後のリスト数
		int tarC = mapC - chk;
		
		MapCell tempList[] = new MapCell[tarC];
		int cc = 0;
		
		//非選択項目のみ抽出
		for(int i=0;i<mapC;i++){
			if(svc.reserveMapList[i].chk.isSelected() == false){
				tempList[cc] = svc.reserveMapList[i];
				cc++;
			}
		}
		
		svc.reserveMapList = null;
		svc.reserveMapList = new MapCell[tarC];
		System.arraycopy(tempList, 0, svc.reserveMapList, 0, tarC);
		
		parent.setNewMapList();
		setButtonState();
		buttonChk = false;
	
		tempList = null;
	}
	
	/**
	 * Default size 75x20; the overload below replaces it with the given width and height.
	 */
	private JButton getButton(String title, String command){
		JButton ret = new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		ret.setPreferredSize(new Dimension(75, 20));
		return ret;
	}
	
	private JButton getButton(String title, String command, int x, int y){
		JButton ret = getButton(title, command);
		ret.setPreferredSize(new Dimension(x,y));
		return ret;
	}

	/**
	 * Copies field references only, so both panels share the same components, svc and parent; with
	 * a null src every field keeps its default and no layout is built.
	 */
	public SVCMapMapListPanel(SVCMapMapListPanel src){
	
		if(src == null) return;
		
		if(src.readPlace != null) readPlace = src.readPlace;
		if(src.listPane != null) listPane = src.listPane;
		if(src.button != null) button = src.button;
	
		controll = src.controll;
		requestPlace = src.requestPlace;
		againFrag = src.againFrag;
	
		if(src.againFile != null) againFile = src.againFile;
		if(src.safetyFile != null) safetyFile = src.safetyFile;
	
		if(src.mapView != null) mapView = src.mapView;
		if(src.chkALL != null) chkALL = src.chkALL;
	
		if(src.svc != null) svc = src.svc;
		if(src.parent != null) parent = src.parent;

		buttonChk = src.buttonChk;
	}

	/*
	 * コンストラクタ
	 */
	public SVCMapMapListPanel(SVCMainThread s, SVCMapThread mt){
	
		svc = s;
		parent = mt;
		s = null;
		mt = null;
		
		ToolClass tool = StartUp.tool;

		this.setPreferredSize(new Dimension(789, 455));
		this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		this.setBorder(new TitledBorder(new EtchedBorder(), "Dedicated Server's now playing map list"));
		
		//List Main
		
		//chkALL
		chkALL = new MapCell(this);

		this.add(chkALL);
		
		//listPane	
		listPane = new JPanel();
		listPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		//Viewport
		JPanel listBack = tool.getJPanel(742, 319, "left", 0, 0);
		
		listPane.add(listBack);
		JScrollPane listScroll = tool.getJScrollPane(listPane, 760, 327, false, true);

		this.add(listScroll);
		
		//Bottom Button
		//Temp All JPanel
		JPanel buttonPanel = tool.getJPanel(760, 71, "left", 0, 0);
		
		//Move JPanel
		JPanel bLeft = tool.getJPanel(140, 71, "center", 0, 10);
		button = new JButton[8];
		button[0] = getButton("Move UP", "mapListUP", 120, 20);
		bLeft.add(button[0]);
		
		button[1] = getButton("Move DOWN", "mapListDOWN", 120, 20);
		bLeft.add(button[1]);
		
		//other JPanel
		JPanel bLeft2 = tool.getJPanel(140, 71, "center", 0, 10);
		button[2] = getButton("Set NEXT", "mapListNEXT", 120, 20);
		bLeft2.add(button[2]);

		button[3] = getButton("Randomize", "mapListRANDOM", 120, 20);
		bLeft2.add(button[3]);

		//Disply List JPanel
		JPanel bLeft3 = tool.getJPanel(200, 71, "center", 0, 25);
		button[4] = getButton("Remove from Maplist", "mapListREMOVE", 160, 20);
		bLeft3.add(button[4]);
	
		//Disply List JPanel
		JPanel bLeft4 = tool.getJPanel(140, 71, "center", 0, 10);
		button[6] = getButton("SAVE Match list", "mapListSAVE", 130, 20);
		bLeft4.add(button[6]);

		button[7] = getButton("LOAD Match list", "mapListLOAD", 130, 20);
		bLeft4.add(button[7]);
	
		//Right Set JPanel
		JPanel bRight = tool.getJPanel(140, 71, "right", 10, 25);
		
		button[5] = getButton("Add Map File", "mapListADD", 110, 20);
		bRight.add(button[5]);
		
		//Set Book Pane
		buttonPanel.add(bLeft);
		buttonPanel.add(bLeft2);
		buttonPanel.add(bLeft3);
		buttonPanel.add(bLeft4);
		buttonPanel.add(bRight);
		
		
		this.add(buttonPanel);
		
		//ボタン有効無効チェック
		setButtonState();

	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand();
		//重複防止用フラグ
		if(buttonChk) cmd = "";
		StartUp.printDEBUG("[SVCMapMapListPanel] Button - " + cmd);
		
		//上下移動・キューに入れる	
		if("mapListUP".equals(cmd) || "mapListDOWN".equals(cmd)){
			buttonChk = true;
			parent.addQueue(null, cmd);
		}
		//ランダム化
		else if("mapListRANDOM".equals(cmd)){
			buttonChk = true;
			parent.addQueue(null, cmd);
		}
		//次マップ指定・マッチリスト保存・読み込み
		else if("mapListNEXT".equals(cmd) || "mapListSAVE".equals(cmd) || "mapListLOAD".equals(cmd)){
			buttonChk = true;
			parent.addQueue(null, cmd);
		}
		//選択リスト除去
		else if("mapListREMOVE".equals(cmd)){
			buttonChk = true;
			parent.addQueue(null, cmd);
		}
		//マップ追加
		else if("mapListADD".equals(cmd)){
			buttonChk = true;
			parent.addQueue(null, cmd);
		}

	}

	/**
	 * Item events are accepted but ignored; this method and the three document methods below have
	 * empty bodies.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {	
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
	}
}
