package hir.westfield.tm;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Settings panel whose text fields write into StartUp.cdc.nowCM on every edit, with no separate
 * apply step.
 */
public class SVCpassiveActionPanel extends JPanel implements ActionListener,ItemListener,DocumentListener{
	private JCheckBox[] plConShow;			//プレイヤー接続時にメッセージを表示する
	private JTextField[] plConMes;			//接続時メッセージテンプレート
	private JCheckBox[] plDisConShow;		//プレイヤー切断時にメッセージを表示する
	private JTextField[] plDisConMes;		//切断時メッセージテンプレート
	private JTextField[] beginMapMes;		//マップ開始時のメッセージ
	
	private JCheckBox[] beginMapPlayerShow;		//マップ開始時のプレイヤー状態を表示する
	private JTextField[] beginMapPlayerMes;	//マップ開始時のメッセージ
	
	private JTextField[] sqlValue;			//データ保存先の設定
	private JTextField[] mesFormat;			//実行中表示文字列
	private JTextField[] newRecMes;			//新レコードが出た時用メッセージ
	public JTextField[] setMLRankMes;		//ランキング表示文字列
		private JTextField[] xChengeText;		//xChengeのセットアップ
		private JLabel[] xChengeLabel;			//プレビューの表示
		private JTextField dedimaniaCode;		//dedimaniaのDB番号
		private JTextField dedimaniaSVpass;		//dedimaniaのパスワード
		private JTextField dedimaniaLastMes;	//dedimaniaログ削除文字列
		private JTextField[] dedimaniaURL;		//dedimaniaURLを指定する
	private JTextField[] setMLmedalMes;		//メダル獲得時の表示文字列
	private JTextField[] setMLserverCloseMes;	//自動処理開始・終了時の表示文字列
	private JTextField[] setMLmapListMes;		//追加マップ一覧表示時用文字列
	private JTextField[] asecoValue;		//aseco互換設定
	private JTextField setMLvoteMes;		//投票中のメッセージ
	private JTextField setMLvoteMesP;		//賛成時のメッセージ
	private JTextField setMLvoteMesM;		//反対時のメッセージ
	private JTextField[] setMLdbMapListMes;		//マップ一覧表示時用文字列
	private JTextField[] callModeCom;		//mapCallOutモード用コマンド名とメッセージ
	/**
	 * -1 until a DB row is chosen. The sqlValue handlers index dbListData with it, so a DB field
	 * edited while it is still -1 throws ArrayIndexOutOfBoundsException.
	 */
	private int settingDB=-1;				//現在設定中のmysqlDB設定値

	private JTextField[] plusInfoPos;		//表示位置情報
	private SVCMainThread svc;			//各クラスの中継を担当
	


	/**
	 * Finds which field fired by comparing documents by identity, then writes that field's text
	 * into its fixed slot of StartUp.cdc.nowCM. The slots are not contiguous: callModeCom[6] goes
	 * to mlCallMode[14] and plusInfoPos[6] to informationText[8]. A new field therefore needs its
	 * own branch, not an index formula. The first blocks are separate ifs. From newRecMes[1] on
	 * there is one else-if chain, and the loops in its final else run only when no earlier branch
	 * matched.
	 */
	public void insertUpdate(DocumentEvent e) {
		String temp = "";
		//plConMes 接続時メッセージ
		if(e.getDocument() == plConMes[0].getDocument()){
			// With the show box unchecked, an empty string is stored whatever the field holds.
			if(plConShow[0].isSelected()){
			temp = plConMes[0].getText();
			}else{
				temp="";
			}
			temp = retReplace(temp);
			StartUp.cdc.nowCM.connectMes[1] = temp;
		}
		//plConMes 接続時メッセージ
		if(e.getDocument() == plConMes[1].getDocument()){
			if(plConShow[3].isSelected()){
			temp = plConMes[1].getText();
			}else{
				temp="";
			}
			temp = retReplace(temp);
			StartUp.cdc.nowCM.connectMes[4] = temp;
		}
		//plDisConMes 切断時メッセージ
		if(e.getDocument() == plDisConMes[0].getDocument()){
			if(plDisConShow[2].isSelected()){
			temp = plDisConMes[0].getText();
			}else{
				temp="";
			}
			temp = retReplace(temp);
			StartUp.cdc.nowCM.disconnectMes[3] = temp;
		}
		//sqlValue DB設定
		for(int i=0;i<sqlValue.length;i++){
		if(e.getDocument() == sqlValue[i].getDocument()){
			temp = sqlValue[i].getText();
			temp = retReplace(temp);
			// dbAccess is offset by one, so sqlValue[0] goes to dbAccess[1].
			StartUp.cdc.nowCM.dbAccess[i+1] = temp;
			//設定中のDB一覧データにも反映
			if(i==0){
				// The DB list copy gets the raw field text, while dbAccess gets the escaped text.
				// The two differ whenever the text holds < or >.
				StartUp.cdc.dbListData.host[settingDB] = sqlValue[0].getText();
			}else if(i==1){
				StartUp.cdc.dbListData.port[settingDB] = sqlValue[1].getText();
			}else if(i==2){
				StartUp.cdc.dbListData.dbName[settingDB] = sqlValue[2].getText();
			}else if(i==3){
				StartUp.cdc.dbListData.accessID[settingDB] = sqlValue[3].getText();
			}else if(i==4){
				StartUp.cdc.dbListData.accessPASS[settingDB] = sqlValue[4].getText();
			}else if(i==5){
				StartUp.cdc.dbListData.exePath[settingDB] = sqlValue[5].getText();
			}else if(i==6){
				StartUp.cdc.dbListData.iniPath[settingDB] = sqlValue[6].getText();
			}
		}
		}
		//MapBeginInfo マップ開始時のメッセージ
		for(int i=0;i<beginMapMes.length;i++){
		if(e.getDocument() == beginMapMes[i].getDocument()){
			temp = beginMapMes[i].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mapBeginInfoMes[i] = temp;
		}
		}
		
		//mapBeginPlayerMes プレイヤーの状態
		if(e.getDocument() == beginMapPlayerMes[0].getDocument()){
			if(beginMapPlayerShow[0].isSelected()){
			temp = beginMapPlayerMes[0].getText();
			}else{
				temp="";
			}
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mapBeginPlayerMes[1] = temp;
		}
		//mapBeginPlayerMes プレイヤーの状態
		if(e.getDocument() == beginMapPlayerMes[1].getDocument()){
			if(beginMapPlayerShow[0].isSelected()){
			temp = beginMapPlayerMes[1].getText();
			}else{
				temp="";
			}
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mapBeginPlayerMes[2] = temp;
		}
		//mapBeginPlayerMes プレイヤーの状態
		if(e.getDocument() == beginMapPlayerMes[2].getDocument()){
			if(beginMapPlayerShow[1].isSelected()){
			temp = beginMapPlayerMes[2].getText();
			}else{
				temp="";
			}
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mapBeginPlayerMes[4] = temp;
		}


		//mesFormat メッセージ文字装飾
		for(int i=0;i<mesFormat.length;i++){
		if(e.getDocument() == mesFormat[i].getDocument()){
			temp = mesFormat[i].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mesDecoration[i] = temp;
		}
		}
		//newRecMes 新レコード用メッセージ
		if(e.getDocument() == newRecMes[0].getDocument()){
			// Only text that passes the "int" check is stored. Otherwise the previous value stays,
			// so the stored value can lag what the field shows. This value is not escaped.
			if(StartUp.tool.matchChk(newRecMes[0].getText(),"int")){
				StartUp.cdc.nowCM.newRecordMes[1] = newRecMes[0].getText();
			}
		}
		if(e.getDocument() == newRecMes[1].getDocument()){
			temp = newRecMes[1].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.newRecordMes[3] = temp;
		}else if(e.getDocument() == newRecMes[2].getDocument()){
			temp = newRecMes[2].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.newRecordMes[6] = temp;
		}else if(e.getDocument() == setMLRankMes[0].getDocument()){
			temp = setMLRankMes[0].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlDBrecords[2] = temp;
		}else if(e.getDocument() == setMLRankMes[1].getDocument()){
			temp = setMLRankMes[1].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlDBrecords[3] = temp;
		}else if(e.getDocument() == setMLRankMes[2].getDocument()){
			temp = setMLRankMes[2].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlDBrecords[4] = temp;
		}else if(e.getDocument() == setMLmapListMes[0].getDocument()){
			temp = setMLmapListMes[0].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlMapListMes[2] = temp;
		}else if(e.getDocument() == setMLmapListMes[1].getDocument()){
			temp = setMLmapListMes[1].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlMapListMes[4] = temp;
		}else if(e.getDocument() == setMLmapListMes[2].getDocument()){
			temp = setMLmapListMes[2].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlMapListMes[5] = temp;
		}else if(e.getDocument() == setMLmapListMes[3].getDocument()){
			temp = setMLmapListMes[3].getText();
			if(StartUp.tool.matchChk(temp,"int")){
				StartUp.cdc.nowCM.mlMapListMes[7] = temp;
				// Also pushes the column count to the running thread at once, not only into the
				// settings.
				svc.mapListColumn = Integer.parseInt(temp);
			}
		}else if(e.getDocument() == asecoValue[0].getDocument()){
			temp = asecoValue[0].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.asecoAccess[1] = temp;
		}else if(e.getDocument() == asecoValue[1].getDocument()){
			temp = asecoValue[1].getText();
			temp = retReplace(temp);
			// Escaping runs before the integer check. Digits pass through it unchanged.
			if(StartUp.tool.matchChk(temp,"int")){
				StartUp.cdc.nowCM.asecoAccess[2] = temp;
			}
		}else if(e.getDocument() == asecoValue[2].getDocument()){
			temp = asecoValue[2].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.asecoAccess[3] = temp;
		}else if(e.getDocument() == asecoValue[3].getDocument()){
			temp = asecoValue[3].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.asecoAccess[4] = temp;
		}else if(e.getDocument() == asecoValue[4].getDocument()){
			temp = asecoValue[4].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.asecoAccess[5] = temp;
		}else if(e.getDocument() == setMLvoteMes.getDocument()){
			temp = setMLvoteMes.getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlVoteMes[1] = temp;
		}else if(e.getDocument() == setMLvoteMesM.getDocument()){
			temp = setMLvoteMesM.getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlVoteMes[3] = temp;
		}else if(e.getDocument() == setMLvoteMesP.getDocument()){
			temp = setMLvoteMesP.getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlVoteMes[4] = temp;
		}else if(e.getDocument() == setMLdbMapListMes[0].getDocument()){
			temp = setMLdbMapListMes[0].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mapDBrecord[3] = temp;
		}else if(e.getDocument() == setMLdbMapListMes[1].getDocument()){
			temp = setMLdbMapListMes[1].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mapDBrecord[7] = temp;
		}else if(e.getDocument() == setMLdbMapListMes[2].getDocument()){
			temp = setMLdbMapListMes[2].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mapDBrecord[8] = temp;
		}else if(e.getDocument() == setMLdbMapListMes[3].getDocument()){
			temp = setMLdbMapListMes[3].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mapDBrecord[5] = temp;
		}else if(e.getDocument() == setMLdbMapListMes[4].getDocument()){
			temp = setMLdbMapListMes[4].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mapDBrecord[4] = temp;
		}else if(e.getDocument() == callModeCom[0].getDocument()){
			temp = callModeCom[0].getText();
			temp = retReplace(temp);
			if(StartUp.tool.matchChk(temp,"int")){
				StartUp.cdc.nowCM.mlCallMode[1] = temp;
			}
		}else if(e.getDocument() == callModeCom[1].getDocument()){
			temp = callModeCom[1].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlCallMode[3] = temp;
		}else if(e.getDocument() == callModeCom[2].getDocument()){
			temp = callModeCom[2].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlCallMode[5] = temp;
		}else if(e.getDocument() == callModeCom[3].getDocument()){
			temp = callModeCom[3].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlCallMode[7] = temp;
		}else if(e.getDocument() == callModeCom[4].getDocument()){
			temp = callModeCom[4].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlCallMode[9] = temp;
		}else if(e.getDocument() == callModeCom[5].getDocument()){
			temp = callModeCom[5].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlCallMode[11] = temp;
		}else if(e.getDocument() == callModeCom[6].getDocument()){
			temp = callModeCom[6].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlCallMode[14] = temp;
		}else if(e.getDocument() == callModeCom[7].getDocument()){
			temp = callModeCom[7].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlCallMode[16] = temp;
		}else if(e.getDocument() == dedimaniaCode.getDocument()){
			// The dedimania, xChenge and plusInfoPos values skip retReplace, so < and > reach the
			// settings as typed.
			temp = dedimaniaCode.getText();
			StartUp.cdc.nowCM.dedimania[1] = temp+"";
		}else if(e.getDocument() == dedimaniaURL[1].getDocument()){
			temp = dedimaniaURL[1].getText();
			StartUp.cdc.nowCM.dedimania[3] = temp+"";
		}else if(e.getDocument() == dedimaniaSVpass.getDocument()){
			temp = dedimaniaSVpass.getText();
			StartUp.cdc.nowCM.dedimania[4] = temp+"";
		}else if(e.getDocument() == dedimaniaLastMes.getDocument()){
			temp = dedimaniaLastMes.getText();
			StartUp.cdc.nowCM.dedimania[5] = temp+"";
		}else if(e.getDocument() == xChengeText[0].getDocument()){
			temp = xChengeText[0].getText();
			if(!temp.startsWith("/")){
				temp = "/"+temp;
				xChengeText[0].setText(temp);
			}
			StartUp.cdc.nowCM.xChenge[1] = temp+"";
		}else if(e.getDocument() == xChengeText[1].getDocument()){
			temp = xChengeText[1].getText();
			StartUp.cdc.nowCM.xChenge[2] = temp+"";
			// The slot is written first, so the preview is rebuilt with the new value already in
			// place.
			xChengeLabel[3].setText(xChengeEX());
		}else if(e.getDocument() == xChengeText[2].getDocument()){
			temp = xChengeText[2].getText();
			StartUp.cdc.nowCM.xChenge[3] = temp+"";
			xChengeLabel[3].setText(xChengeEX());
		}else if(e.getDocument() == xChengeText[3].getDocument()){
			temp = xChengeText[3].getText();
			StartUp.cdc.nowCM.xChenge[4] = temp+"";
			xChengeLabel[3].setText(xChengeEX());
		}else if(e.getDocument() == xChengeText[4].getDocument()){
			temp = xChengeText[4].getText();
			StartUp.cdc.nowCM.xChenge[5] = temp+"";
			xChengeLabel[3].setText(xChengeEX());
		}else if(e.getDocument() == plusInfoPos[0].getDocument()){
			temp = plusInfoPos[0].getText();
			// Only text passing the "double" check is stored. A rejected value leaves the previous
			// one in place.
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[1] = temp+"";
			}
		}else if(e.getDocument() == plusInfoPos[1].getDocument()){
			temp = plusInfoPos[1].getText();
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[2] = temp+"";
			}
		}else if(e.getDocument() == plusInfoPos[2].getDocument()){
			temp = plusInfoPos[2].getText();
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[3] = temp+"";
			}
		}else if(e.getDocument() == plusInfoPos[3].getDocument()){
			temp = plusInfoPos[3].getText();
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[4] = temp+"";
			}
		}else if(e.getDocument() == plusInfoPos[4].getDocument()){
			temp = plusInfoPos[4].getText();
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[5] = temp+"";
			}
		}else if(e.getDocument() == plusInfoPos[5].getDocument()){
			temp = plusInfoPos[5].getText();
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[6] = temp+"";
			}
		}else if(e.getDocument() == plusInfoPos[6].getDocument()){
			temp = plusInfoPos[6].getText();
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[8] = temp+"";
			}
		}else if(e.getDocument() == plusInfoPos[7].getDocument()){
			temp = plusInfoPos[7].getText();
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[9] = temp+"";
			}
		}else if(e.getDocument() == plusInfoPos[8].getDocument()){
			temp = plusInfoPos[8].getText();
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[10] = temp+"";
			}
		}else if(e.getDocument() == plusInfoPos[9].getDocument()){
			temp = plusInfoPos[9].getText();
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[11] = temp+"";
			}
		}else if(e.getDocument() == plusInfoPos[10].getDocument()){
			temp = plusInfoPos[10].getText();
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[12] = temp+"";
			}
		}else if(e.getDocument() == plusInfoPos[11].getDocument()){
			temp = plusInfoPos[11].getText();
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[13] = temp+"";
			}
		}else{
			//位置が決まっている物ループ処理
			for(int i=3;i<7;i++){
				if(e.getDocument() == setMLRankMes[i].getDocument()){
					temp = setMLRankMes[i].getText();
					temp = retReplace(temp);
					StartUp.cdc.nowCM.mlDBrecordsImage[i-3] = temp;
				}
			}
			for(int i=0;i<setMLmedalMes.length;i++){
				if(e.getDocument() == setMLmedalMes[i].getDocument()){
					temp = setMLmedalMes[i].getText();
					temp = retReplace(temp);
					// Offset by two, so setMLmedalMes[0] goes to mlMedalWonMes[2].
					StartUp.cdc.nowCM.mlMedalWonMes[i+2] = temp;
				}
			}

			for(int i=0;i<setMLserverCloseMes.length;i++){
				if(e.getDocument() == setMLserverCloseMes[i].getDocument()){
					temp = setMLserverCloseMes[i].getText();
					temp = retReplace(temp);
					// Field index to slot: 0→1, 1→2, 2→6, 3→7, 4→10, 5→11, 6→14, 7→15, 8→18, 9→19.
					// Fields 0, 2, 4, 6 and 9 must be integers. A failing value becomes null and
					// nothing is stored.
					int tar = 0;
					if(i==0){
						tar = 1;
						if(!StartUp.tool.matchChk(temp,"int")){
							temp=null;
						}
					}
					if(i==1){
						tar = 2;
					}
					if(i==2){
						tar = 6;
						if(!StartUp.tool.matchChk(temp,"int")){
							temp=null;
						}
					}
					if(i==3){
						tar = 7;
					}
					if(i==4){
						tar = 10;
						if(!StartUp.tool.matchChk(temp,"int")){
							temp=null;
						}
					}
					if(i==5){
						tar = 11;
					}
					if(i==6){
						tar = 14;
						if(!StartUp.tool.matchChk(temp,"int")){
							temp=null;
						}
					}
					if(i==7){
						tar = 15;
					}
					if(i==8){
						tar = 18;
					}
					if(i==9){
						tar = 19;
						if(!StartUp.tool.matchChk(temp,"int")){
							temp=null;
						}
					}
					if(temp!=null)StartUp.cdc.nowCM.mlServerCloseMes[tar] = temp;
				}
			}
		}
		temp = null;
	}

	//<や>をhtmlで表現できる文字に置き換える
	private String retReplace(String src){
		// Escapes only > and <, so "a<b>" becomes "a&lt;b&gt;". & is left alone, so a typed "&lt;"
		// stays as it is. The order of the two replacements doesn't matter, since neither output
		// contains the other character.
		String ret = src.replace(">","&gt;");
		ret = ret.replace("<","&lt;");
		src = null;
		return ret;
	}
	public void removeUpdate(DocumentEvent e) {
		// Removals run the same handler. Each branch re-reads the whole field text rather than the
		// event delta, so running it for any kind of edit gives the same result.
		insertUpdate(e);
	}

	public void changedUpdate(DocumentEvent e) {
		// Attribute changes also re-read the full text, though they leave it unchanged.
		insertUpdate(e);
	}



}
