package hir.westfield.tm;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.io.File;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/**	パッシブアクション設定パネル ActionEvent処理部分	*/
public class SVCpassiveActionPanel extends JPanel	implements ActionListener, ItemListener, DocumentListener{

	/**	プレイヤー入場	*/
	private JCheckBox plConnect;
	private JCheckBox[] plConShow;
	private JTextField[] plConMes;
	/**	プレイヤー退場	*/
	private JCheckBox plDisConnect;
	private JCheckBox[] plDisConShow;
	private JTextField[] plDisConMes;
	/**	マップ開始	*/
	private JCheckBox[] beginMapShow;		//表示部のチェックボックス
	private JTextField[] beginMapMes;		//各チェックボックスに対応するテキストフィールド

	private JCheckBox[] beginMapPlayerShow;	//プレイヤー記録表示部のチェックボックス
	private JTextField[] beginMapPlayerMes;	//上記チェックボックスに対応するテキストフィールド
	
	/** SQLを使用する UseDataBase. */
	public JCheckBox sqlUse;
	/** データベース接続設定	 */
	private JTextField[] sqlValue;
	private JTextField[] mesFormat;	
	/** DBセッティングセレクター Database SettingSelecter */
	private int settingDB = -1;
	private JComboBox dbSettingSelecter;
	
	// マップファイル削除チェックボックス Map file deletion CheckBox.
	private JCheckBox clearChk;

	/**	新記録メッセージ  NewRecord Message*/
	private JTextField[] newRecMes;
	private JCheckBox[] newRecShow;
	/**	MLランキング表示		*/
	private JCheckBox[] setMLRankShow;
	public JTextField[] setMLRankMes;
	/**	xChenge文字列指定*/
	public JCheckBox[] useXChenge;
	private JTextField[] xChengeText;
	/**	メダル獲得時メッセージ		*/
	private JCheckBox[] setMLmedalShow;
	private JTextField[] setMLmedalMes;
	/**	サーバー自動クローズメッセージ指定 AutoClose Message*/
	private JCheckBox[] setMLserverCloseShow;
	private JRadioButton[] setMLserverCloseRadio;
	private JTextField[] setMLserverCloseMes;

	//mapList コマンド設定
	private JCheckBox[] setMLmapListShow;
	private JTextField[] setMLmapListMes;
	//mapVote 評価設定
	private JCheckBox setMLvoteShow;
	private JCheckBox setMLvoteShow2;
	private JTextField setMLvoteMes;
	private JTextField setMLvoteMesP;
	private JTextField setMLvoteMesM;

	//dbMapList 設定
	private JCheckBox[] setMLdbMapListShow;
	private JTextField[] setMLdbMapListMes;
	//call モード変更
	private JCheckBox[] callModeShow;
	private JTextField[] callModeCom;
	
	//メインスレッドパネル上の数値表示ラベルなどのグローバルコンポーネント呼び出し
	private SVCMainThread svc;
	
	/**
	 * 　イベント処理
	 */
	@Override
	public void actionPerformed( ActionEvent ae) {
//　チェックボックス時の動作など	
		String cmd = ae.getActionCommand();

		//プレイヤー入場時のメッセージ
		if( "plConDef".equals( cmd)){
			//設定値指定
			plConnect.setSelected( true);
			// This needs at least four show checkboxes and two message fields. Unlike most
			// handlers below, no nowCM entry is written here, so the stored values depend only on
			// plConUpdate.
			plConShow[0].setSelected( true);
			plConShow[1].setSelected( true);
			plConShow[2].setSelected( true);
			plConShow[3].setSelected( true);
			plConMes[0].setText( "New Player");
			plConMes[1].setText( "come in！");
			//設定
			plConUpdate();
		} 
		//データベース設定	DatabaseSetItem
		else if( cmd.equals("DBsettingList") ){
			//コンボボックス選択の検出
			settingDB = dbSettingSelecter.getSelectedIndex();
			//選択状態が異なる場合、または項目外以外の選択
			if(	settingDB != StartUp.cdc.choiceDB			//ConDataの値以外に変った
			&& StartUp.cdc.dbListData != null				//読み込み済み
			&& settingDB > -1								//範囲外選択ではない
			&& settingDB < StartUp.cdc.dbListData.listCount	//範囲外選択ではない
			){
				//有効化していた場合OFF
				StartUp.cdc.choiceDB = settingDB;
				sqlUse.setSelected( false);
				// Switching database profiles always turns SQL off, both the checkbox and
				// dbAccess[0], so the new connection values are never used while SQL is still
				// enabled.
				StartUp.cdc.nowCM.dbAccess[0] = "false";

				//SQL接続設定文字列群
				if( sqlValue[0] != null) sqlValue[0].setText( StartUp.cdc.dbListData.host[settingDB]);
				else sqlValue[0] = StartUp.tool.getTextField( StartUp.cdc.dbListData.host[settingDB], 100, 24);
				
				if( sqlValue[1] != null) sqlValue[1].setText( StartUp.cdc.dbListData.port[settingDB]);
				else sqlValue[1] = StartUp.tool.getTextField( StartUp.cdc.dbListData.port[settingDB], 50, 24);
				
				if( sqlValue[2] != null) sqlValue[2].setText( StartUp.cdc.dbListData.dbName[settingDB]);
				else sqlValue[2] = StartUp.tool.getTextField( StartUp.cdc.dbListData.dbName[settingDB], 150, 24);
				
				if( sqlValue[3] != null) sqlValue[3].setText( StartUp.cdc.dbListData.accessID[settingDB]);
				else sqlValue[3] = StartUp.tool.getTextField( StartUp.cdc.dbListData.accessID[settingDB], 125, 24);
				
				if( sqlValue[4] != null) sqlValue[4].setText( StartUp.cdc.dbListData.accessPASS[settingDB]);
				else sqlValue[4] = StartUp.tool.getTextField( StartUp.cdc.dbListData.accessPASS[settingDB], 125, 24);
				
				if( sqlValue[5] != null) sqlValue[5].setText( StartUp.cdc.dbListData.exePath[settingDB]);
				else sqlValue[5] = StartUp.tool.getTextField( StartUp.cdc.dbListData.exePath[settingDB], 250, 24);
				
				if( sqlValue[6] != null) sqlValue[6].setText( StartUp.cdc.dbListData.iniPath[settingDB]);
				else sqlValue[6] = StartUp.tool.getTextField( StartUp.cdc.dbListData.iniPath[settingDB], 250, 24);		
				
				//接続設定を内部設定に回す
				for( int i=0; i<sqlValue.length; i++){
					String temp = sqlValue[i].getText();
					temp = retReplace( temp);
					StartUp.cdc.nowCM.dbAccess[i+1] = temp;
				}
			}
		}
			//マップファイル削除時動作
		else if( cmd.equals("clearMapFile")){
				clearChk.isSelected();
		}
		
		//プレイヤー入場での後設定
		else if( "plConUP".equals( cmd)){
			//更新後のプレイヤー入場設定をする
			plConUpdate();
		}
		
		//プレイヤー退場時のメッセージ
		else if( "plDisConDef".equals( cmd)){
			//設定値指定
			plDisConnect.setSelected( true);
			// This needs at least four show checkboxes. As with player entry, nothing goes into
			// nowCM directly; plDisConUpdate applies the change.
			plDisConShow[0].setSelected( true);
			plDisConShow[1].setSelected( true);
			plDisConShow[2].setSelected( true);
			plDisConShow[3].setSelected( true);
			plDisConMes[0].setText( "left this server. bye bye！");
			
			//更新後に反映
			plDisConUpdate();
		} 
		
		//xChenge 初期値
		else if( "xChengeDef".equals( cmd)){
			//Check 状態
			useXChenge[1].setSelected( false);
			// useXChenge[1] is stored at xChenge[6]. The text fields 0 to 4 map to xChenge[1] to
			// [5], one index higher than the field.
			StartUp.cdc.nowCM.xChenge[6] = "false";

			//文字列
			StartUp.cdc.nowCM.xChenge[1] = "/add";
			xChengeText[0].setText( StartUp.cdc.nowCM.xChenge[1]);
			StartUp.cdc.nowCM.xChenge[2] = "$iCommit";
			xChengeText[1].setText( StartUp.cdc.nowCM.xChenge[2]);
			StartUp.cdc.nowCM.xChenge[3] = "$i's Request Map";
			xChengeText[2].setText( StartUp.cdc.nowCM.xChenge[3]);
			StartUp.cdc.nowCM.xChenge[4] = "from TMX";
			xChengeText[3].setText( StartUp.cdc.nowCM.xChenge[4]);
			StartUp.cdc.nowCM.xChenge[5] = "from MX";
			xChengeText[4].setText( StartUp.cdc.nowCM.xChenge[5]);

			//更新後に反映
			this.xChengeState();
		}
		//プレイヤー退場での後設定
		else if( "plDisConUP".equals( cmd)){
			//更新後のプレイヤー退場設定をする
			plDisConUpdate();
		}
		
		//マップ開始時のメッセージ
		else if( "beginMapDef".equals( cmd)){
			//設定値指定		
			for( int i=0; i<beginMapShow.length; i++){
				beginMapShow[i].setSelected( true);
			}
			// This needs at least six beginMapMes fields and three beginMapPlayerMes fields. The
			// checkbox loops cover every element, whatever the array length.
			beginMapMes[0].setText( "$z$s$afaAuthor time : ");
			beginMapMes[1].setText( "$z$s$ffaGold time : ");
			beginMapMes[2].setText( "$z$s$dddSilver time : ");
			beginMapMes[3].setText( "$z$s$733Bronze time : ");
			beginMapMes[4].setText( "This map's Server Record (1 lap)");
			beginMapMes[5].setText( "This server not have the records of this map");

			for( int i=0; i<beginMapPlayerShow.length; i++){
				beginMapPlayerShow[i].setSelected( true);
			}
			beginMapPlayerMes[0].setText( "This map's Your fastest");
			beginMapPlayerMes[1].setText( "You not have this map records");
			beginMapPlayerMes[2].setText( "Your average");
			//更新後に反映
			beginMapUpdate();
		} 
		//mysqld.exe検索ボタン
		else if( "searchSQLexe".equals( cmd)){
			//選択ダイアログ設定
			JFileChooser filechooser = new JFileChooser();
			// The filter matches on the "exe" extension only. Any executable can be chosen, not
			// only the file named in the label.
			filechooser.addChoosableFileFilter( new FileNameExtensionFilter( "実行ファイル ( mysqld.exe )", "exe"));

			//選択ダイアログを表示し選択結果を取得(上でOKが押された時に制御が返る)
			int selected = filechooser.showOpenDialog( this);

			//	選択された場合書き換え
			if (selected == JFileChooser.APPROVE_OPTION ){
	            //選択されたファイルを取得する。
	            File file = filechooser.getSelectedFile();
	    		// Only the text field changes here; this branch does not write dbAccess.
	    		sqlValue[5].setText( file.getPath());
			}
			filechooser = null;
		}
		//my.ini検索ボタン
		else if( "searchSQLini".equals( cmd)){
			//選択ダイアログ設定
			JFileChooser filechooser = new JFileChooser();
			filechooser.addChoosableFileFilter( new FileNameExtensionFilter( "設定ファイル ( my.ini )", "ini"));

			//選択ダイアログを表示し選択結果を取得(上でOKが押された時に制御が返る)
			int selected = filechooser.showOpenDialog( this);

			//	選択された場合書き換え
			if (selected == JFileChooser.APPROVE_OPTION ){
	            //選択されたファイルを取得する。
	            File file = filechooser.getSelectedFile();
	    		sqlValue[6].setText( file.getPath());
	            file = null;
			}
			filechooser = null;
		}
		//SQLインポートファイル作成
		else if( "sqlFileMake".equals( cmd)){
			SQLimportFile sf = new SQLimportFile();
			//ファイル作成完了

			if( sf.makeFile()){
				//成功
				JOptionPane.showMessageDialog(null,
					"MySQL用インポートファイルを作成しました\n" + sf.fc.targetFile);
			}
			else {
				//失敗
				JOptionPane.showMessageDialog(null,
					"MySQL用インポートファイル作成に失敗しました\n" + sf.fc.targetFile + " ( fault )");
			}
			sf = null;
		}

		//メッセージ装飾指定
		else if( "mesFormatDef".equals( cmd)){
			//設定値指定
			mesFormat[0].setText( "$z$s$5cf");
			mesFormat[1].setText( "$z$s$fff [ $z");
			mesFormat[2].setText( "$z$s$ff0");
			mesFormat[3].setText( "$z$s$fff ] $z");

			//変数表示値に指定
			StartUp.cdc.nowCM.mesDecoration[0] = mesFormat[0].getText();
			StartUp.cdc.nowCM.mesDecoration[1] = mesFormat[1].getText();
			StartUp.cdc.nowCM.mesDecoration[2] = mesFormat[2].getText();
			StartUp.cdc.nowCM.mesDecoration[3] = mesFormat[3].getText();
		} 

		//newRecord Messageの指定
		else if( "newRecDef".equals( cmd)){
			//設定値指定
			newRecMes[0].setText( "100");
			newRecMes[1].setText( "is New record of");
			newRecMes[2].setText( "place in Local records.");

			//変数表示値に指定
			StartUp.cdc.nowCM.newRecordMes[1] = newRecMes[0].getText();
			StartUp.cdc.nowCM.newRecordMes[3] = newRecMes[1].getText();
			StartUp.cdc.nowCM.newRecordMes[6] = newRecMes[2].getText();

			//表示チェックボックス
			newRecShow[0].setSelected( true);
			newRecShow[1].setSelected( true);
			newRecShow[2].setSelected( true);
			newRecShow[3].setSelected( true);

			//更新後に反映
			newRecPanelState();
		} 
		//mlRankMessageの指定
		else if( "mlRankDef".equals( cmd)){
			//設定値指定
			setMLRankMes[0].setText( "$i$fffRanking of Local Fastest Time");
			setMLRankMes[1].setText( "$i$fffRanking of Local Average Time");
			// The row count is kept as text like the other settings. mlRankState runs before
			// mlRankUpdate, after the checkboxes are set.
			setMLRankMes[2].setText( "15");

			//表示チェックボックス
			for( int i=0; i<setMLRankShow.length; i++){
				setMLRankShow[i].setSelected( true);
			}

			//変数表示値に指定
			mlRankState();
			mlRankUpdate();
		} 
		//メダル獲得時の表示		
		else if( "mlMedalDef".equals( cmd)){
			//変数表示値に指定
			setMLmedalShow[0].setSelected( true);
			// mlMedalWonMes[0] and [1] hold the two checkbox flags as "true"/"false". Entries [2]
			// to [6] hold setMLmedalMes[0] to [4].
			StartUp.cdc.nowCM.mlMedalWonMes[0] = "true";
			setMLmedalShow[1].setSelected( false);
			StartUp.cdc.nowCM.mlMedalWonMes[1] = "false";
			setMLmedalMes[0].setText( "3");
			StartUp.cdc.nowCM.mlMedalWonMes[2] = setMLmedalMes[0].getText();
			setMLmedalMes[1].setText( "$i$ff6Won the Author's Medal");
			StartUp.cdc.nowCM.mlMedalWonMes[3] = setMLmedalMes[1].getText();
			setMLmedalMes[2].setText( "$i$ff6Won the Gold Medal");
			StartUp.cdc.nowCM.mlMedalWonMes[4] = setMLmedalMes[2].getText();
			setMLmedalMes[3].setText( "$i$ff6Won the Silver Medal");
			StartUp.cdc.nowCM.mlMedalWonMes[5] = setMLmedalMes[3].getText();
			setMLmedalMes[4].setText( "$i$ff6Won the Bronze Medal");
			StartUp.cdc.nowCM.mlMedalWonMes[6] = setMLmedalMes[4].getText();

			//更新で反映
			mlMedalState();
		} 
		//自動クローズに関するメッセージ表示指定
		else if( "mlServerCloseDef".equals( cmd)){
			//表示設定をOFFに
			setMLserverCloseShow[0].setSelected( false);
			StartUp.cdc.nowCM.mlServerCloseMes[0] = "false";
			// Turning the close message off also blanks the closing label, so no stale countdown
			// text stays on screen.
			StartUp.cdc.closingLabel.setText( "");
			
			//デフォルト設定
			setMLserverCloseMes[0].setText( "60");
			StartUp.cdc.nowCM.mlServerCloseMes[1] = setMLserverCloseMes[0].getText();

			//閉鎖メッセージ
			setMLserverCloseMes[1].setText( "$f00Close this server after ");
			StartUp.cdc.nowCM.mlServerCloseMes[2] = setMLserverCloseMes[1].getText();

			//表示チェックボックス
			setMLserverCloseShow[1].setSelected( false);
			StartUp.cdc.nowCM.mlServerCloseMes[3] = "false";

			//カウントダウン時メッセージ
			setMLserverCloseShow[2].setSelected( true);
			StartUp.cdc.nowCM.mlServerCloseMes[4] = "true";
			setMLserverCloseShow[3].setSelected( false);
			StartUp.cdc.nowCM.mlServerCloseMes[5] = "false";
			setMLserverCloseMes[2].setText( "60");
			StartUp.cdc.nowCM.mlServerCloseMes[6] = setMLserverCloseMes[2].getText();
			setMLserverCloseMes[3].setText( "$0afThis server will be closed soon");
			StartUp.cdc.nowCM.mlServerCloseMes[7] = setMLserverCloseMes[3].getText();
			
			//お礼メッセージ
			setMLserverCloseShow[4].setSelected( true);
			StartUp.cdc.nowCM.mlServerCloseMes[8] = "true";
			setMLserverCloseShow[5].setSelected( false);
			StartUp.cdc.nowCM.mlServerCloseMes[9] = "false";
			setMLserverCloseMes[4].setText( "30");
			StartUp.cdc.nowCM.mlServerCloseMes[10] = setMLserverCloseMes[4].getText();
			setMLserverCloseMes[5].setText( "$0afThank you for playing in this server");
			StartUp.cdc.nowCM.mlServerCloseMes[11] = setMLserverCloseMes[5].getText();	
			
			//別れのメッセージ
			setMLserverCloseShow[6].setSelected( true);
			StartUp.cdc.nowCM.mlServerCloseMes[12] = "true";
			setMLserverCloseShow[7].setSelected( false);
			StartUp.cdc.nowCM.mlServerCloseMes[13] = "false";
			setMLserverCloseMes[6].setText( "5");
			StartUp.cdc.nowCM.mlServerCloseMes[14] = setMLserverCloseMes[6].getText();
			setMLserverCloseMes[7].setText( "$0afGoodbye everyone");
			StartUp.cdc.nowCM.mlServerCloseMes[15] = setMLserverCloseMes[7].getText();	

			setMLserverCloseShow[8].setSelected( false);
			StartUp.cdc.nowCM.mlServerCloseMes[16] = "false";

			setMLserverCloseShow[9].setSelected( false);
			StartUp.cdc.nowCM.mlServerCloseMes[17] = "false";
			setMLserverCloseMes[8].setText( "");
			StartUp.cdc.nowCM.mlServerCloseMes[18] = setMLserverCloseMes[8].getText();
			setMLserverCloseMes[9].setText( "0");
			StartUp.cdc.nowCM.mlServerCloseMes[19] = setMLserverCloseMes[9].getText();

			/**	以下ラジオボタン選択と同期する項目です */
			setMLserverCloseRadio[0].setSelected( true);
			setMLserverCloseRadio[1].setSelected( false);
			StartUp.cdc.nowCM.mlServerCloseMes[16] = "false";

			setMLserverCloseRadio[2].setSelected( false);
			StartUp.cdc.nowCM.mlServerCloseMes[20] = "false";

			setMLserverCloseRadio[3].setSelected( false);			
			StartUp.cdc.nowCM.mlServerCloseMes[21] = "false";

			setMLserverCloseRadio[4].setSelected( false);
			StartUp.cdc.nowCM.mlServerCloseMes[22] = "false";
		}
		//mapListコマンドの初期値
		else if( "mlMapListDef".equals( cmd)){
			//変数表示値に指定
			setMLmapListShow[0].setSelected( true);
			// mlMapListMes mixes flags and text. Flags sit at 0, 1, 3 and 6, and strings at 2, 4,
			// 5 and 7, in the order the widgets are set here.
			StartUp.cdc.nowCM.mlMapListMes[0] = "true";
			setMLmapListShow[1].setSelected( true);
			StartUp.cdc.nowCM.mlMapListMes[1] = "true";
			setMLmapListShow[2].setSelected( true);
			StartUp.cdc.nowCM.mlMapListMes[3] = "true";
			setMLmapListShow[3].setSelected( true);
			StartUp.cdc.nowCM.mlMapListMes[6] = "true";

			//コマンド文字列
			setMLmapListMes[0].setText( "/list");
			StartUp.cdc.nowCM.mlMapListMes[2] = setMLmapListMes[0].getText();
			setMLmapListMes[1].setText( "$i$sCommit");
			StartUp.cdc.nowCM.mlMapListMes[4] = setMLmapListMes[1].getText();
			setMLmapListMes[2].setText( "$i$s's Request Map");
			StartUp.cdc.nowCM.mlMapListMes[5] = setMLmapListMes[2].getText();
			setMLmapListMes[3].setText( "8");
			StartUp.cdc.nowCM.mlMapListMes[7] = setMLmapListMes[3].getText();
			
			//mapList列数を再度処理させる
			svc.mapListColumn = 8;
		} 
		//Xaseco DB変換
		else if( "asecoCon".equals( cmd)){
			//別スレッドで処理
			DBAsecoConvertThread act = new DBAsecoConvertThread();
			// The conversion runs on its own thread, so the Swing event thread returns at once and
			// the panel stays responsive.
			act.start();
		}
		
		//評価表示の初期値
		else if( "mlVoteDef".equals( cmd)){
			//変数表示値に指定
			setMLvoteShow.setSelected( true);
			// mlVoteMes: [0] and [2] are checkbox flags, [1] is the label, [3] is the minus
			// command from setMLvoteMesM, and [4] is the plus command from setMLvoteMesP.
			StartUp.cdc.nowCM.mlVoteMes[0] = "true";
			setMLvoteShow2.setSelected( true);
			StartUp.cdc.nowCM.mlVoteMes[2] = "true";
			setMLvoteMes.setText( "$i$000Map's Rating");
			StartUp.cdc.nowCM.mlVoteMes[1] = setMLvoteMes.getText();
			setMLvoteMesM.setText( "/--");
			StartUp.cdc.nowCM.mlVoteMes[3] = setMLvoteMesM.getText();
			setMLvoteMesP.setText( "/++");
			StartUp.cdc.nowCM.mlVoteMes[4] = setMLvoteMesP.getText();
		}
		
		//マップDBデフォルトの設定をする
		else if( "mlDBMapListDef".equals( cmd)){
			//変数表示値に指定
			setMLdbMapListShow[0].setSelected( true);
			StartUp.cdc.nowCM.mapDBrecord[0] = "true";
			setMLdbMapListShow[1].setSelected( true);
			StartUp.cdc.nowCM.mapDBrecord[2] = "true";
			setMLdbMapListShow[2].setSelected( true);
			StartUp.cdc.nowCM.mapDBrecord[6] = "true";
			setMLdbMapListShow[3].setSelected( false);
			StartUp.cdc.nowCM.mapDBrecord[1] = "false";
			setMLdbMapListShow[4].setSelected( false);
			StartUp.cdc.nowCM.mapDBrecord[9] = "false";
			setMLdbMapListShow[5].setSelected( false);
			// The sixth checkbox is stored in adminLogin[2], not in mapDBrecord.
			StartUp.cdc.nowCM.adminLogin[2] = "false";

			//コマンド文字列
			setMLdbMapListMes[0].setText( "/maplistDB");
			StartUp.cdc.nowCM.mapDBrecord[3] = setMLdbMapListMes[0].getText();
			setMLdbMapListMes[1].setText( "$iCommit");
			StartUp.cdc.nowCM.mapDBrecord[7] = setMLdbMapListMes[1].getText();
			setMLdbMapListMes[2].setText( "$i's Request Map from DB");
			StartUp.cdc.nowCM.mapDBrecord[8] = setMLdbMapListMes[2].getText();
			setMLdbMapListMes[3].setText( "$i$fff$sShow the other appendable map file");
			StartUp.cdc.nowCM.mapDBrecord[5] = setMLdbMapListMes[3].getText();
			setMLdbMapListMes[4].setText( "");
			StartUp.cdc.nowCM.mapDBrecord[4] = setMLdbMapListMes[4].getText();
			
			//マップ表示を再表示
			reshowMapStyleAll();
		} 

		//DBファイル確認（ここでは処理なし）
		else if( "mlDBfilecheck".equals( cmd)){
		}
		
		//Call mode 初期値
		else if( "CallModeDef".equals( cmd)){
			//変数表示値に指定
			callModeShow[0].setSelected( false);
			StartUp.cdc.nowCM.mlCallMode[0] = "false";
			callModeShow[1].setSelected( true);
			StartUp.cdc.nowCM.mlCallMode[2] = "true";

			callModeShow[2].setSelected( true);
			StartUp.cdc.nowCM.mlCallMode[4] = "true";
			
			callModeShow[3].setSelected( true);
			StartUp.cdc.nowCM.mlCallMode[6] = "true";
			
			callModeShow[4].setSelected( true);
			StartUp.cdc.nowCM.mlCallMode[8] = "true";
			
			callModeShow[5].setSelected( true);
			StartUp.cdc.nowCM.mlCallMode[10] = "true";
			
			callModeShow[6].setSelected( true);
			StartUp.cdc.nowCM.mlCallMode[12] = "true";

			callModeShow[7].setSelected( true);
			StartUp.cdc.nowCM.mlCallMode[13] = "true";
			
			callModeShow[8].setSelected( true);
			StartUp.cdc.nowCM.mlCallMode[15] = "true";
			

			//separate timelimit as default "30"
			callModeCom[0].setText( "30");
			StartUp.cdc.nowCM.mlCallMode[1] = callModeCom[0].getText();
			
			//mode commands default setting.
			callModeCom[1].setText( "/round");
			StartUp.cdc.nowCM.mlCallMode[3] = callModeCom[1].getText();
			
			callModeCom[2].setText( "/timeattack");
			StartUp.cdc.nowCM.mlCallMode[5] = callModeCom[2].getText();
			
			callModeCom[3].setText( "/team");
			StartUp.cdc.nowCM.mlCallMode[7] = callModeCom[3].getText();
			
			callModeCom[4].setText( "/laps");
			StartUp.cdc.nowCM.mlCallMode[9] = callModeCom[4].getText();
			
			callModeCom[5].setText( "/cup");
			StartUp.cdc.nowCM.mlCallMode[11] = callModeCom[5].getText();
			
			callModeCom[6].setText( "/again");
			StartUp.cdc.nowCM.mlCallMode[14] = callModeCom[6].getText();

			callModeCom[7].setText( "/skip");
			StartUp.cdc.nowCM.mlCallMode[16] = callModeCom[7].getText();
		}
		
		//自動クローズ パターンセレクター
		else if( "closeNoeffect".equals( cmd)){
			// The no-effect pattern clears only the four pattern flags. The [17] checkbox flag and
			// the [19] value keep whatever an earlier pattern set.
			StartUp.cdc.nowCM.mlServerCloseMes[16] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[20] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[21] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[22] = "false";
		}
		
		else if( "closeBomb".equals( cmd)){
			StartUp.cdc.nowCM.mlServerCloseMes[16] = "true";
			StartUp.cdc.nowCM.mlServerCloseMes[20] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[21] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[22] = "false";
			// Every pattern except no-effect sets exactly one of [16], [20], [21] or [22] to true.
			// It also switches on setMLserverCloseShow[9] and its stored flag [17], and puts a
			// preset value in [19].
			setMLserverCloseShow[9].setSelected( true);
			StartUp.cdc.nowCM.mlServerCloseMes[17] = "true";
			setMLserverCloseMes[9].setText( "70");
			StartUp.cdc.nowCM.mlServerCloseMes[19] = "68";
		}
			
		else if( "closeOshimai".equals( cmd)){
			StartUp.cdc.nowCM.mlServerCloseMes[16] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[20] = "true";
			StartUp.cdc.nowCM.mlServerCloseMes[21] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[22] = "false";
			setMLserverCloseShow[9].setSelected( true);
			StartUp.cdc.nowCM.mlServerCloseMes[17] = "true";
			setMLserverCloseMes[9].setText( "70");
			StartUp.cdc.nowCM.mlServerCloseMes[19] = "68";
		}
		
		else if( "closeDrif".equals( cmd)){
			StartUp.cdc.nowCM.mlServerCloseMes[16] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[20] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[21] = "true";
			StartUp.cdc.nowCM.mlServerCloseMes[22] = "false";
			setMLserverCloseShow[9].setSelected( true);
			StartUp.cdc.nowCM.mlServerCloseMes[17] = "true";
			setMLserverCloseMes[9].setText( "48");
			StartUp.cdc.nowCM.mlServerCloseMes[19] = "48";
		}
		
		else if( "closeNight".equals( cmd)){
			StartUp.cdc.nowCM.mlServerCloseMes[16] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[20] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[21] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[22] = "true";
			setMLserverCloseShow[9].setSelected( true);
			StartUp.cdc.nowCM.mlServerCloseMes[17] = "true";
			setMLserverCloseMes[9].setText( "50");
			StartUp.cdc.nowCM.mlServerCloseMes[19] = "50";
		}
		cmd = null;
	}

}
