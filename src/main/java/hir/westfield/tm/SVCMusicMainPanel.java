/*
 * Builds the force-music control screen: a block of checkboxes and a chat-command field that write
 * their states into the shared string array svc.cdc.nowCM.forceMusicSet, plus a scrollable
 * playlist built from svc.musicList with eight list buttons. Most checkbox and field changes
 * update that array directly. The use checkbox and every button press are instead passed as
 * command strings to the parent thread's addQueue. Playback moves through svc.nowMusicNo and
 * svc.nextMusicNo, which setNowPlayPosition and setNextMusic advance and mirror onto each entry's
 * playNow and playNext flags before sending SetForcedMusic through svc.sendMethod. upperState and
 * setButtonState recompute which controls are enabled from the DB access flag, the use checkbox
 * and how many entries are checked.
 */
package hir.westfield.tm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * メインコントロールのフォースミュージック画面
 */
public class SVCMusicMainPanel extends JPanel implements ActionListener,ItemListener,DocumentListener{

	/**
	 * プレイリスト本体表示
	 */
	public JPanel listPane;

	/**
	 * フォースミュージック機能の利用チェック
	 */
	public JCheckBox useChk;

	/**
	 * マップのデフォルト音楽設定を上書きするかどうか
	 */
	private JCheckBox overrideChk;

	/**
	 * PC版プレイヤーのミュージックリクエストを受け付けるかどうか
	 */
	private JCheckBox playerChk;

	/**
	 * DBのリクエストを有効にするチェックボックス
	 */
	private JCheckBox dbReq;

	/**
	 * 現在再生中の曲表示
	 */
	public JLabel nowMusic;


	/**
	 * プレイヤーのチャットコマンド
	 */
	private JTextField chatCom;
	/**
	 * Label for the chat command field; upperState enables and dims it together with chatCom.
	 */
	private JLabel chatText;

	/**
	 * ファイルロストのオーバーライドチェック
	 */
	private JCheckBox lostFileOverrideChk;

	/**
	 * ローカルファイルのオーバーライドチェック
	 */
	private JCheckBox localFileOverrideChk;

	/**
	 * 音楽のタイトルや注意書きを表示するか否か
	 */
	private JCheckBox useMuxText;

	/**
	 * 設定したミュージックが再生されない場合許可するか否か
	 */
	private JCheckBox noMuxOverride;

	/**
	 * プレイリストをループさせるか否か
	 */
	private JCheckBox loopFrag;

	/**
	 * 各リスト操作用ボタン
	 */
	private JButton[] button;

	/**
	 * ボタン二重押しチェック
	 */
	public boolean buttonChk=false;

	/**
	 * メインフレーム
	 */
	public SVCMainThread svc;

	/**
	 * 親
	 */
	private SVCMusicThread parent;


	/**
	 * Parameters setup
	 * @param s MainFrame
	 * @param mt Parent thread
	 */
	public SVCMusicMainPanel(SVCMainThread s,SVCMusicThread mt){
		svc=s;
		s=null;
		parent=mt;
		mt=null;
		ToolClass tool=StartUp.tool;

		//プリファレンスのデフォルトサイズ指定
		this.setPreferredSize(new Dimension(790,536));
		this.setLayout(new FlowLayout(FlowLayout.LEFT,5,0));
		//上部パーツを全幅で固定
		JPanel upperPane=tool.getJPanel(780,100,"left",0,0);
		JPanel up1=tool.getJPanel(780,25,"left",0,0);
		int wss=250;
		int hss=25;

		// The feature always starts switched off: index 0 is forced to false before useChk reads
		// it, so the box opens unchecked whatever value was stored.
		svc.cdc.nowCM.forceMusicSet[0]="false";

		useChk=tool.getJCheckBox("Use force music function",wss,hss);
		useChk.setSelected(tool.getBoolean(svc.cdc.nowCM.forceMusicSet[0]));
		overrideChk=tool.getJCheckBox("Override the map's music setting",wss,hss);
		overrideChk.setSelected(tool.getBoolean(svc.cdc.nowCM.forceMusicSet[1]));

		nowMusic=tool.getJLabel("Not Played",wss,hss);
		nowMusic.setForeground(new Color(255,96,96));

		up1.add(useChk);
		up1.add(overrideChk);
		up1.add(nowMusic);
		upperPane.add(up1);

		// Each listener is attached only after its box's initial setSelected call, so loading
		// stored states neither fires itemStateChanged nor queues useChkClick.
		useChk.addItemListener(this);
		overrideChk.addItemListener(this);

		//DB要求チェック部分
		JPanel up2=tool.getJPanel(780,hss,"left",0,0);
		playerChk=tool.getJCheckBox("Use player's request",wss,25);
		playerChk.setSelected(tool.getBoolean(svc.cdc.nowCM.forceMusicSet[2]));
		chatText=new JLabel("Chat command : ");
		// When the stored command starts with a slash, every slash in it is removed, so /music is
		// shown and stored as music.
		if(svc.cdc.nowCM.forceMusicSet[3].startsWith("/"))svc.cdc.nowCM.forceMusicSet[3]=svc.cdc.nowCM.forceMusicSet[3].replace("/", "");
		chatCom=tool.getTextField(svc.cdc.nowCM.forceMusicSet[3], 100, 25);
		// Each edit copies the field text into index 3 through insertUpdate and removeUpdate.
		chatCom.getDocument().addDocumentListener(this);
		JPanel spacer=tool.getJPanel(55,25,"center",0,0);
		dbReq=tool.getJCheckBox("Use player's request from DB",wss,25);
		dbReq.setSelected(tool.getBoolean(svc.cdc.nowCM.forceMusicSet[5]));

		up2.add(playerChk);
		up2.add(chatText);
		up2.add(chatCom);
		up2.add(spacer);
		up2.add(dbReq);
		upperPane.add(up2);

		playerChk.addItemListener(this);
		dbReq.addItemListener(this);

		//再生ファイルのオーバーライド部分
		JPanel up3=tool.getJPanel(780,hss,"left",0,0);
		lostFileOverrideChk=tool.getJCheckBox("Use override of lost loc file",wss,25);
		lostFileOverrideChk.setSelected(tool.getBoolean(svc.cdc.nowCM.forceMusicSet[6]));
		lostFileOverrideChk.addItemListener(this);
		up3.add(lostFileOverrideChk);
		localFileOverrideChk=tool.getJCheckBox("Use override of local mux file",wss,25);
		localFileOverrideChk.setSelected(tool.getBoolean(svc.cdc.nowCM.forceMusicSet[7]));
		localFileOverrideChk.addItemListener(this);
		up3.add(localFileOverrideChk);
		useMuxText=tool.getJCheckBox("Show the mux title & notice",wss,25);
		useMuxText.setSelected(tool.getBoolean(svc.cdc.nowCM.forceMusicSet[8]));
		useMuxText.addItemListener(this);
		up3.add(useMuxText);
		upperPane.add(up3);

		//再生ファイルのオーバーライド部分２ループとオーバーライドのお話
		//ミュージックが無い状態の処理と、ミュージックリストのループ処理
		JPanel up4=tool.getJPanel(780,hss,"left",0,0);
		this.noMuxOverride=tool.getJCheckBox("Not override of default music setting", 500, 25);
		noMuxOverride.setSelected(tool.getBoolean(svc.cdc.nowCM.forceMusicSet[9]));
		noMuxOverride.addItemListener(this);
		up4.add(noMuxOverride);
		this.loopFrag=tool.getJCheckBox("Looping the playlist", wss, 25);
		loopFrag.setSelected(tool.getBoolean(svc.cdc.nowCM.forceMusicSet[10]));
		loopFrag.addItemListener(this);
		up4.add(loopFrag);
		upperPane.add(up4);

		//リスト部分生成
		JPanel lowerPane=tool.getJPanel(780,430,"center",0,0,"Music list");
		listPane=tool.getJPanel(-1,-1,"left",0,0);
		setListPane();

		JScrollPane listScroll=tool.getJScrollPane(listPane,760,319,false,true);
		lowerPane.add(listScroll);

		//各種ボタン列（上下入れ替え/NEXT/リスト追加/削除）と
		//リスト操作（作成・読込）
		JPanel buttonPanel=tool.getJPanel(760,80, "left", 0, 0);

		//左からボタン並べていく一番左はリストの上下
		JPanel bLeft=tool.getJPanel(140,71,"center",0,10);
		// Button positions matter: setButtonState enables them by index, with 0 and 1 for moving,
		// 2 for next, 3 for randomize, 4 for remove, 5 for add, 6 for save and 7 for load.
		button=new JButton[8];
		button[0]=this.getButton("Move UP", "listUP", 120, 20);
		bLeft.add(button[0]);
		button[1]=this.getButton("Move DOWN", "listDOWN",120, 20);
		bLeft.add(button[1]);
		//中央(大)は次の曲設定と乱数リスト
		JPanel bLeft2=tool.getJPanel(140,71,"center",0,10);
		button[2]=this.getButton("Set NEXT", "listNEXT", 120, 20);
		bLeft2.add(button[2]);
		button[3]=this.getButton("Randomize", "listRANDOM", 120, 20);
		bLeft2.add(button[3]);
		//中央(小)はリスト削除
		JPanel bLeft3=tool.getJPanel(200,71,"center",0,25);
		button[4]=this.getButton("Remove from Music list", "listREMOVE", 180, 20);
		bLeft3.add(button[4]);

		//右はリストの追加
		JPanel bRight=tool.getJPanel(140,71,"right",10,25);
		button[5]=this.getButton("Add Music File", "listADD", 120, 20);
		bRight.add(button[5]);

		//中央下はリストのセーブとロード
		JPanel bLeft4=tool.getJPanel(140,71,"center",0,10);
		button[6]=this.getButton("SAVE Music list", "listSAVE", 130, 20);
		bLeft4.add(button[6]);
		button[7]=this.getButton("LOAD Music list", "listLOAD", 130, 20);
		bLeft4.add(button[7]);

		//ボタンパネルの実装
		buttonPanel.add(bLeft);
		buttonPanel.add(bLeft2);
		buttonPanel.add(bLeft3);
		buttonPanel.add(bLeft4);
		buttonPanel.add(bRight);

		lowerPane.add(buttonPanel);

		//ボタンの有効無効
		this.upperState();
		this.setButtonState();

		this.add(upperPane);
		this.add(lowerPane);
		tool=null;
	}

	/**
	 * リスト部分設定
	 */
	public void setListPane(){
		// The inner panel is 25 pixels per entry plus 25 for the header, with a floor of 366. For
		// example, 10 entries give 275, which is raised to 366, while 20 entries give 525.
		int ySize=0;
		if(svc.musicList!=null){
			ySize=svc.musicList.length*25;
		}
		ySize+=25;
		if(ySize<366)ySize=366;
		JPanel addP=StartUp.tool.getJPanel(742,ySize, "center", 0, 0);
		// The first row is a header cell built with false; the entry cells from svc.musicList
		// follow in list order.
		addP.add(new MusicCell(false,this));//ヘッダ追加
		if(svc.musicList!=null){
			for(int i=0;i<svc.musicList.length;i++){
				addP.add(svc.musicList[i]);
			}
		}
		// Clearing first means repeated calls replace the old rows instead of stacking a second
		// copy below them.
		listPane.removeAll();
		listPane.add(addP);
		// Row check states are refreshed only after the rows are in place, and then the panel is
		// revalidated so the new size takes effect.
		reviewMusicList();
		this.validate();
		addP=null;
	}

	/**
	 * 再生リストのチェックボックス状態修正
	 */
	public void reviewMusicList(){
		if(svc.musicList==null)return;
		if(svc.musicList.length<1)return;
		for(int i=0;i<svc.musicList.length;i++){
			svc.musicList[i].setPlayChk();
		}
	}

	/**
	 * ミュージックリスト中現在再生中の曲をチェックして
	 * NEXT/NOW 再生位置を決める（リストを読み込んだときに利用）
	 */
	public void setNowPlayPosition(){
		// With no list, both positions become -1 so later code treats nothing as playing.
		if(svc.musicList==null){
			svc.nextMusicNo=-1;
			svc.nowMusicNo=-1;
			return;
		}
		// The first non-null entry with playNow wins. If none has it, both positions keep their
		// old values. For example, with 4 entries and playNow on index 3, now becomes 3 and next
		// wraps to 0, whatever the loop setting.
		loop:for(int i=0;i<svc.musicList.length;i++){
			if(svc.musicList[i]==null)continue loop;
			if(svc.musicList[i].playNow){
				svc.nowMusicNo=i;
				svc.nextMusicNo=i+1;
				if(svc.nextMusicNo>=svc.musicList.length){
					svc.nextMusicNo=0;//リストの終端に来たら自動的に0に
				}//リスト最後に来たとき
				break loop;
			}
		}
	}

	/**
	 * 次の再生曲をリストにセット＆新しい今の曲・次の曲を指定(FMリストで利用)
	 */
	public void setNextMusic(){
		if(svc.musicList==null)return;
		if(svc.musicList.length<1)return;

		// The range check is needed because nowMusicNo can be -1, -99 or past the end; only a real
		// entry has its three flags cleared.
		if(svc.nowMusicNo>-1&&svc.nowMusicNo<svc.musicList.length){
			svc.musicList[svc.nowMusicNo].playNow=false;
			svc.musicList[svc.nowMusicNo].playNext=false;
			svc.musicList[svc.nowMusicNo].playReq=false;
			svc.musicList[svc.nowMusicNo].setPlayChk();//現在再生状態をオフに
		}

		//次の再生曲がない場合現在再生曲位置から１順送り
		if(svc.nextMusicNo<0){
			svc.nextMusicNo=svc.nowMusicNo+1;
		}

		svc.nowMusicNo=svc.nextMusicNo;
		if(svc.nowMusicNo<0)svc.nowMusicNo=0;
		// Running past the end wraps to 0 only when index 10, the loop setting, is true; otherwise
		// -1 means nothing is left to play.
		if(svc.nowMusicNo>=svc.musicList.length){
			//リストエンドに来てたら、ループが有効なら0に、無効なら-1に
			if(StartUp.tool.getBoolean(svc.cdc.nowCM.forceMusicSet[10])){
				svc.nowMusicNo=0;
			}else{
				svc.nowMusicNo=-1;
			}
		}//リスト最後に来たとき
		if(svc.nowMusicNo>-1&&svc.nowMusicNo<svc.musicList.length){
			svc.musicList[svc.nowMusicNo].playNow=true;//NOW用リクエストを有効に
			svc.musicList[svc.nowMusicNo].setPlayChk();//再生状態を反映
		}

		svc.nextMusicNo=svc.nowMusicNo+1;
		if(svc.nextMusicNo>=svc.musicList.length){
			// Next also wraps to 0 when the first entry carries a player request. Otherwise it
			// stays out of range and no entry is marked NEXT.
			if(StartUp.tool.getBoolean(svc.cdc.nowCM.forceMusicSet[10])||svc.musicList[0].playReq){
				//リストエンドに来てたら、ループが有効もしくはPC版からのリクエストが有効ならば0に
				svc.nextMusicNo=0;
			}
		}//リスト最後に来たとき
		if(svc.nextMusicNo>-1&&svc.nextMusicNo<svc.musicList.length){
			svc.musicList[svc.nextMusicNo].playNext=true;//NEXT用リクエストを有効に
			svc.musicList[svc.nextMusicNo].setPlayChk();//再生状態を反映
		}

		//最終的に再生する曲が無い場合はフォースミュージックを解除
		if(svc.nowMusicNo<0){
			// Unchecking a selected useChk fires itemStateChanged, which queues useChkClick, and
			// index 0 is set here directly as well.
			useChk.setSelected(false);
			svc.cdc.nowCM.forceMusicSet[0]="false";
			this.resetMusic();
		}

		// When the feature is off, flags are updated but nothing is sent to the server.
		if(svc.cdc.nowCM.forceMusicSet[0].equals("false"))return;

		if(svc.nowMusicNo>=0&&svc.nowMusicNo<svc.musicList.length){
			String replaceStr=svc.cdc.serverFolder+"\\GameData\\";
			// Quotes the folder path so replaceAll matches it literally as a regex pattern.
			// For example, with the folder C:\srv, the path
			// C:\srv\GameData\Music\a.ogg is sent as Music\a.ogg.
			replaceStr=java.util.regex.Pattern.quote(replaceStr);
			String tempFile=svc.musicList[svc.nowMusicNo].fileName;
			tempFile=tempFile.replaceAll(replaceStr,"");
			replaceStr=null;
			svc.sendMethod(false, "SetForcedMusic", svc.cdc.nowCM.forceMusicSet[1], tempFile);
			tempFile=null;

			// The label shows a one-based position, so index 0 appears as "1 : title < artist > ".
			svc.musicList[svc.nowMusicNo].reserved=false;//リザーブフラグを明示的にオフ
			svc.nowMuxTitle=""+this.svc.musicList[this.svc.nowMusicNo].title;
			nowMusic.setText((svc.nowMusicNo+1)+" : "+this.svc.musicList[this.svc.nowMusicNo].title+" < "+this.svc.musicList[this.svc.nowMusicNo].artist+" > ");
		}
	}

	/**
	 * 指定されたファイル名でリストファイルを生成する
	 * @param fileName リストファイルのフルパス
	 */
	public void newListSave(String fileName){
		// The path is split on the platform's separator. A name without one gives an empty
		// directory.
		String tempF[]=fileName.split(java.util.regex.Pattern.quote(java.io.File.separator));
		// Example: C:\lists\a.txt gives the name a.txt and the directory C:\lists\, which
		// FileControl receives separately.
		String dir=fileName.replace(tempF[tempF.length-1], "");
		FileControl newList=new FileControl(dir,tempF[tempF.length-1]);
		tempF=null;
		dir=null;
		boolean b=true;
		// An existing file is written only if the user confirms the overwrite; a refusal leaves b
		// false and nothing is written.
		if(newList.fileCheck){
			//存在する場合上書き確認画面
			b=this.listOverride();
		}

		// A missing directory is created first, and a failed creation blocks writing with an error
		// dialog.
		if(!newList.directoryCheck){
			//ディレクトリが無ければ作成
			boolean c= newList.makeDirectory();
			if(!c){
				b=false;
				JOptionPane.showMessageDialog(null, "リストファイルの作成に失敗しました。");
			}
		}
		if(b){
			// The text data is each entry's fileName in list order, so loading rebuilds the same
			// order.
			String[] temp=new String[svc.musicList.length];
			for(int i=0;i<svc.musicList.length;i++){
				temp[i]=svc.musicList[i].fileName;
			}
			newList.setTextData(temp);
			if(!newList.makeTextFile())JOptionPane.showMessageDialog(null, "リストファイルの作成に失敗しました。");
		}
	}

	/**
	 * 上書き確認
	 * @return 返答
	 */
	private boolean listOverride(){
		// Starting from false makes a closed dialog count as a refusal, the same as No.
		boolean ret=false;
		int option=javax.swing.JOptionPane.showConfirmDialog(this, "同名ファイルが存在します。上書きしますか？", "The overwrite confirmation", javax.swing.JOptionPane.YES_NO_OPTION);

		if(option==javax.swing.JOptionPane.YES_OPTION){
			ret=true;
		}else if(option==javax.swing.JOptionPane.NO_OPTION){
			ret=false;
		}
		return ret;
	}


	/**
	 * ボタンの有効／無効設定
	 */
	public void setButtonState(){
		// Counts entries whose cell checkbox exists and is selected.
		int chk=0;
		if(svc.musicList!=null){
			for(int i=0;i<svc.musicList.length;i++){

				if(svc.musicList[i].chk!=null&&svc.musicList[i].chk.isSelected())chk++;
			}
		}
		// Branch order matters: a null or empty list has chk 0 and never reaches musicList.length.
		// A one-entry list that is fully checked takes the all-selected branch rather than the
		// chk==1 branch, so move and next stay disabled.
		if(chk==0){
			//0 の場合は追加のみアクティブ
			button[0].setEnabled(false);
			button[1].setEnabled(false);
			button[2].setEnabled(false);
			button[3].setEnabled(false);
			button[4].setEnabled(false);
			button[5].setEnabled(true);

			//DB接続ありなら追加を有効化
			if(svc.cdc.nowCM.dbAccess[0].equals("true")&&svc.cdc.chkMusicFilesTable){
				button[5].setEnabled(true);
			}

		}else if(chk==svc.musicList.length){
			//全一致の場合は以下アクティブ
			button[0].setEnabled(false);
			button[1].setEnabled(false);
			button[2].setEnabled(false);
			button[3].setEnabled(true);
			button[4].setEnabled(true);
			button[5].setEnabled(true);

		}else if(chk==1){
			//一つ
			button[0].setEnabled(true);
			button[1].setEnabled(true);
			button[2].setEnabled(true);
			button[3].setEnabled(false);
			button[4].setEnabled(true);
			button[5].setEnabled(true);

		}else{
			//その中間
			button[0].setEnabled(true);
			button[1].setEnabled(true);
			button[2].setEnabled(false);
			button[3].setEnabled(true);
			button[4].setEnabled(true);
			button[5].setEnabled(true);

		}

		//セーブ／ロードボタン
		if(svc.musicList!=null){
			//通常
			if(svc.musicList.length<1){
				button[6].setEnabled(false);
				button[7].setEnabled(true);
			}else{
				button[6].setEnabled(true);
				button[7].setEnabled(true);
			}
			//null
		}else{
			button[6].setEnabled(false);
			button[7].setEnabled(true);
		}

		//DBアクセス無効の場合
		if(svc.cdc.nowCM.dbAccess[0].equals("false")){
			for(int i=0;i<button.length;i++){
				button[i].setEnabled(false);
			}
		}
	}

	/**
	 * Upper Controllのボタン状態を処理
	 */
	public void upperState(){
		//DBアクセス無効の場合は無条件にアクティブを殺す
		if(svc.cdc.nowCM.dbAccess[0].equals("false")){
			// If useChk was checked, unchecking it here fires itemStateChanged and queues
			// useChkClick, which runs the disable path.
			useChk.setSelected(false);
			useChk.setEnabled(false);
		}else{
			useChk.setEnabled(true);
		}

		//フォースミュージック機能が有効な場合のみ各設定を操作可能にする
		boolean b=this.useChk.isSelected();

		// The player request, DB request and mux text boxes stay enabled regardless of the use
		// checkbox; the other settings follow it.
		this.overrideChk.setEnabled(b);
		this.playerChk.setEnabled(true);
		this.chatText.setEnabled(b);
		this.chatCom.setEnabled(b);
		this.dbReq.setEnabled(true);
		this.lostFileOverrideChk.setEnabled(b);
		this.localFileOverrideChk.setEnabled(b);
		this.useMuxText.setEnabled(true);
		this.noMuxOverride.setEnabled(b);
		this.loopFrag.setEnabled(b);

		// The chat label and field need both the feature and player requests enabled.
		if(b){
			b=playerChk.isSelected();
			this.chatText.setEnabled(b);
			this.chatCom.setEnabled(b);
		}
	}
	//eDoc用処理in/re/cUpdate/カスタマイズ処理
	public void insertUpdate(DocumentEvent e){
		// Only events from chatCom's document are handled, so index 3 always holds the current
		// field text.
		if(e.getDocument()==chatCom.getDocument()){
			svc.cdc.nowCM.forceMusicSet[3]=""+this.chatCom.getText();
		}
	}
	public void removeUpdate(DocumentEvent e){
		if(e.getDocument()==chatCom.getDocument()){
			svc.cdc.nowCM.forceMusicSet[3]=""+this.chatCom.getText();
		}
	}
	/**
	 * Plain text documents fire this only for attribute changes, so there is no text to store.
	 */
	public void changedUpdate(DocumentEvent e){

	}


	/**
	 * UseChkクリック時のイベント処理（無効にしたときの処理サブルーチン）
	 */
	public void useCheckProcess(){
		// upperState runs first so the dependent controls follow the new box state before index 0
		// is stored.
		this.upperState();
		svc.cdc.nowCM.forceMusicSet[0]=StartUp.tool.getBooleanString(this.useChk);

		if(StartUp.tool.getBoolean(svc.cdc.nowCM.forceMusicSet[0])){
			// Enabling clears both positions and marks entry 0 as NEXT. The next setNextMusic call
			// then goes from next -1 to now+1, giving 0, and moves on to next 1.
			this.svc.nowMusicNo=-1;
			this.svc.nextMusicNo=-1;
			if(svc.musicList!=null&&svc.musicList.length>0){
				svc.musicList[0].playNext=true;
				if(svc.musicList[0].playNow)svc.musicList[0].playNow=false;
				svc.musicList[0].setPlayChk();
			}
		}else{
			// The negative value makes setNextMusic skip clearing a current entry; every entry's
			// now and next flags are cleared here instead.
			svc.nowMusicNo=-99;
			this.resetMusic();
			if(svc.musicList!=null){
				for(int i=0;i<svc.musicList.length;i++){
					svc.musicList[i].playNow=false;
					svc.musicList[i].playNext=false;
					svc.musicList[i].setPlayChk();
				}
			}
		}


	}

	/**
	 * 音楽状態をリセットする
	 */
	public void resetMusic(){
		// Sends false with an empty file name to stop forced music, and returns the label to its
		// starting text.
		svc.sendMethod(false, "SetForcedMusic", "false", "");
		nowMusic.setText("Not Played");
	}

	/**
	 * チェックボックスの状態を設定に反映
	 */
	public void itemStateChanged(ItemEvent e){

		// The use box is handed to the queue rather than handled here. The other boxes each write
		// their own index as a boolean string, and playerChk also reruns upperState because chat
		// field enablement depends on it.
		if(e.getItemSelectable()==useChk){
			parent.addQueue("useChkClick");
		}else if(e.getItemSelectable()==overrideChk){
			svc.cdc.nowCM.forceMusicSet[1]=StartUp.tool.getBooleanString(overrideChk);
		}else if(e.getItemSelectable()==playerChk){
			this.upperState();
			svc.cdc.nowCM.forceMusicSet[2]=""+StartUp.tool.getBooleanString(playerChk);
		}else if(e.getItemSelectable()==dbReq){
			svc.cdc.nowCM.forceMusicSet[5]=""+StartUp.tool.getBooleanString(dbReq);

		}else if(e.getItemSelectable()==lostFileOverrideChk){
			svc.cdc.nowCM.forceMusicSet[6]=""+StartUp.tool.getBooleanString(lostFileOverrideChk);

		}else if(e.getItemSelectable()==localFileOverrideChk){
			svc.cdc.nowCM.forceMusicSet[7]=""+StartUp.tool.getBooleanString(localFileOverrideChk);

		}else if(e.getItemSelectable()==useMuxText){
			svc.cdc.nowCM.forceMusicSet[8]=""+StartUp.tool.getBooleanString(useMuxText);

		}else if(e.getItemSelectable()==noMuxOverride){
			svc.cdc.nowCM.forceMusicSet[9]=""+StartUp.tool.getBooleanString(noMuxOverride);

		}else if(e.getItemSelectable()==loopFrag){
			svc.cdc.nowCM.forceMusicSet[10]=""+StartUp.tool.getBooleanString(loopFrag);
		}

	}

	/**
	 * Button等から回ってくるイベントを処理
	 * 各種ボタン処理の追加はここにキュースレッドを経由して回ってくる
	 * @param e
	 */
	public void actionPerformed(ActionEvent e){
		String cmd=e.getActionCommand();
		// Once a command is queued, buttonChk drops every later press until it is set back to
		// false.
		if(this.buttonChk)cmd=null;
		if(cmd!=null){
			buttonChk=true;
			parent.addQueue(cmd);
		}
		cmd=null;
	}
	/**
	 * Returns a JButton with data
	 * @param title - button label
	 * @param command - action command
	 * @return button - JButton
	 */
	private JButton getButton(String title,String command){
		JButton ret=new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		// Default size of 75 by 20; the four-argument overload replaces it with the requested
		// size.
		ret.setPreferredSize(new Dimension(75,20));
		return ret;
	}
	private JButton getButton(String title,String command,int x,int y){
		JButton ret=getButton(title,command);
		ret.setPreferredSize(new Dimension(x, y));
		return ret;
	}
}
