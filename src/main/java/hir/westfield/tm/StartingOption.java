/*
 * Runs the settings window shown before the game server starts. It has three tabs: server options,
 * editing the saved list of database connections, and database tools for converting records and
 * for exporting or importing map styles. The constructor hides mainFrame, loads or rebuilds
 * cdc.dbListData, builds the tabs and shows the frame again. The Swing listeners on this object
 * then write user input straight into cdc.nowCM and cdc.dbListData, and set flags that run, on its
 * own thread, polls. After a valid Start, run may open UPnP ports and waits on the database port;
 * it then saves the list, writes the config file, launches the server through cmd.exe and sets
 * StartUp.mainState to 6, while Cancel saves the list and returns with mainState 1.
 */
package hir.westfield.tm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * One object is both the polling thread and every listener, so startServer, dispose and pushCancel
 * are written on the Swing event thread by actionPerformed and read by run on this thread.
 */
public class StartingOption extends Thread implements ActionListener,
		ItemListener, DocumentListener {

	// メインフレーム
	private JFrame mainFrame;

	// パネル
	private JTabbedPane mainPanel;
	/**
	 * Content panel of the caller's frame; it is emptied here on entry and again in
	 * startingOptionCloserMain, so nothing else should keep components in it while this window is
	 * open.
	 */
	private JPanel addPanel;

	// タブごとのパネル
	private JPanel mainTAB;
	private JPanel dbTAB;
	private JPanel dbOptionTAB1;

	// 鯖名
	private JTextField serverName;

	// コメント
	private JTextArea serverComment;

	// 公開設定
	private JRadioButton[] serverVisibility;

	// パスワード群
	private JTextField playerePass;
	private JTextField spectatorsPass;
	private JTextField adminAccount;

	// DBリスト
	private JComboBox dbSelecter;

	/**
	 * Index 0 backs dbSelecter on the server tab, with one "dbName@accessID" label per record plus
	 * "No Database." kept as the last entry. Index 1 backs dbSettingSelecter, whose positions
	 * equal record indexes. Adding a record has to update both of these and dbSelOP, or
	 * getchoiceDB and getchoiceDBaseco stop matching record numbers.
	 */
	private DefaultComboBoxModel[] dbSel;
	/**
	 * Shows and sets the use flag of record cdc.choiceDB; it is forced off whenever no record is
	 * chosen.
	 */
	private JCheckBox useDB;

	// コヒーレンス設定
	private JCheckBox coherenceDisable;

	// UPnP
	private JCheckBox useUPnP;

	// LAN
	private JCheckBox lanServer;

	// スレッド終了フラグ
	public boolean dispose = false;

	// エラー表示
	private JLabel error;

	// サーバー立ち上げフラグ
	private boolean startServer = false;

	// DB雛形設定
	private JComboBox dbSettingSelecter;
	/**
	 * Use flag of record settingDB on the configure tab; toggling it enables or disables the seven
	 * edit fields below.
	 */
	private JCheckBox useDBset;
	/**
	 * Edit fields for record settingDB, the record shown on the configure tab. Each field has a
	 * document listener that copies every keystroke into the matching cdc.dbListData array, so the
	 * shown record and settingDB must always agree.
	 */
	private JTextField dbHost;
	private JTextField dbPort;

	private JTextField dbName;
	private JTextField dbAccess;
	private JTextField dbPass;
	private JTextField dbExe;
	private JTextField dbIni;

	// 現在のDB選択数値
	private int settingDB = 0;

	// 新規DBの雛形
	private JTextField newHost;
	/**
	 * The new-database fields have no listener; setNewDB reads them, and the makeNewDB branch
	 * copies host, port and name into a new record only after a database was built.
	 */
	private JTextField newPort;
	private JTextField newName;
	private JTextField newAccess;
	private JTextField newPass;

	// 指定DB番号(OP)
	private int choiceDBOP = -1;

	// ASECO MySQL入力パネル
	private JComboBox dbSettingSelecterOP;
	/**
	 * Model of the option-tab combo. Its labels come from setSetDBList(false), so a label's
	 * position is a record index, which getchoiceDBaseco relies on.
	 */
	private DefaultComboBoxModel dbSelOP;
	/**
	 * Converter connection fields, filled from cdc.nowCM.asecoAccess[1..5] (host, port, name, ID,
	 * password) and written back there, escaped, when a conversion starts.
	 */
	private JTextField dbHostASECO;
	private JTextField dbPortASECO;
	private JTextField dbNameASECO;
	private JTextField dbAccessASECO;
	private JTextField dbPassASECO;

	// ASECOコンバータ用ボタン
	public JButton convert;

	// 変換プログレス表示
	public JLabel progressASECO;

	// ASECOコンバータ実行中フラグ
	public boolean asecoConverting;

	/*
	 * マップスタイルコントロールパネル
	 */
	// 上書き方法選択ボタングループ
	private ButtonGroup styleGroup;
	/**
	 * Only their selected states are used: they are passed as three booleans to
	 * MapStyleImportThread.
	 */
	private JRadioButton styleA;
	private JRadioButton styleB;
	private JRadioButton styleC;

	// プログレス表示
	public JLabel progressMAPstyle;

	// 各種ボタン
	public JButton export;
	/**
	 * Like convert and the progress labels, this field is public, and this object is handed to the
	 * worker threads started from actionPerformed.
	 */
	public JButton imPort;

	// 共有データクラス
	private ControlDataClass cdc;

	// キャンセルボタン押下フラグ
	private boolean pushCancel = false;

	// ウィンドウ位置保存済みフラグ
	private boolean positionSaved = false;

	/*
	 * コンストラクタ
	 */
	public StartingOption(JFrame jf, JPanel jp, ControlDataClass c) {
		// 保存フラグ初期化
		positionSaved = false;

		// 共有クラス取り込み
		mainFrame = jf;
		// The shared ControlDataClass, held as cdc, carries the configuration (nowCM), the
		// database list and the file handles that every method here reads and writes.
		addPanel = jp;
		cdc = c;
		// Clearing the parameters drops only these local references; the fields keep the objects.
		jf = null;
		jp = null;
		c = null;

		// 処理中はメイン画面をオフ
		mainFrame.setVisible(false);

		// 主要設定画面初期化
		addPanel.removeAll();
		// The window's close button does nothing by itself; closing is left to the listener that
		// StartUp.addMainFrameListener registers, to Cancel, and to the end of run.
		mainFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		StartUp.addMainFrameListener(mainFrame);
		mainFrame.setTitle(StartUp.mainTitle + StartUp.verString
				+ "  - Starting optin setting -");
		// The fixed 550x600 frame fits the 542x533 tab panels, and setResizable(false) below keeps
		// it at that size.
		mainFrame.setSize(new Dimension(550, 600));

		// 最後に保存されたウィンドウ位置設定
		int[] pos = new int[2];
		// Config entries 10 and 11 hold the last x and y that saveOptionWindowPosition wrote. An
		// entry that fails the "int" check is passed on as -1.
		pos[0] = -1;
		if (StartUp.tool.matchChk(cdc.configData.dataText[10], "int")) {
			pos[0] = Integer.parseInt(cdc.configData.dataText[10]);
		}
		pos[1] = -1;
		if (StartUp.tool.matchChk(cdc.configData.dataText[11], "int")) {
			pos[1] = Integer.parseInt(cdc.configData.dataText[11]);
		}
		StartUp.tool.setWindowPosition(mainFrame, pos);

		// 変換中スレッド初期化
		asecoConverting = false;

		// 変数初期化
		dbSel = new DefaultComboBoxModel[2];

		// リスト済みでない場合はCMデータから取り込み
		if (cdc.dbListData.listCount == 0) {
			// With no records loaded, the list is rebuilt as one record from cdc.nowCM.dbAccess
			// (see setDBdataFromCM).
			setDBdataFromCM();
		}

		// 未設定時の処理
		else if (cdc.dbListData.origin[0].equals("")) {
			// A list whose first origin line is empty is also rebuilt from cdc.nowCM.
			setDBdataFromCM();
		}

		// 選択DB確認
		cdc.choiceDB = getDBnumber();
		// When the current connection matches no record and the list is a single record with an
		// empty database name, the list is rebuilt from cdc.nowCM and searched again. getDBnumber
		// skips empty names, so choiceDB can still end at -1.
		if (cdc.choiceDB == -1 && cdc.dbListData.listCount == 1 && cdc.dbListData.dbName[0].equals("")) {
			setDBdataFromCM();
			cdc.choiceDB = getDBnumber();
		}

		// タブパネル取得
		mainTAB = getMainTAB();
		// Order matters. getMainTAB builds dbSel[0] and the server-tab list from cdc.choiceDB.
		// getDBsetTAB calls setSetDBList, which sets settingDB before the edit fields read it.
		// getDBoptionTAB resets settingDB from cdc.choiceDB again and builds dbSelOP, which the
		// newConfig and makeNewDB branches later update.
		dbTAB = getDBsetTAB();
		dbOptionTAB1 = getDBoptionTAB();

		// タブ設定
		mainPanel = new JTabbedPane();
		mainPanel.addTab("Server option", mainTAB);
		mainPanel.addTab("Database configure", dbTAB);
		mainPanel.addTab("Database option", dbOptionTAB1);

		// 追加
		addPanel.add(mainPanel);

		// フレーム表示設定
		mainFrame.setResizable(false);
		// The frame is shown only after the tabs are attached, so it first appears already filled.
		mainFrame.setVisible(true);
	}

	/*
	 * MySQL設定パネル
	 */
	private JPanel getDBsetTAB() {
		// 全体レイアウト
		JPanel ret = StartUp.tool.getJPanel(542, 533, "center", 0, 0);

		/*
		 * 基本設定パネル
		 */
		JPanel first = StartUp.tool.getJPanel(530, 245, "center", 5, 5,
				"Database setting");

		// DB選択パネル
		JPanel p1th1 = StartUp.tool.getJPanel(344, 25, "left", 0, 0);

		// リストボックス
		dbSettingSelecter = setSetDBList(true);
		// The listener is attached after setSetDBList has made its selection, so building the
		// combo does not fire DBsettingList.
		dbSettingSelecter.addActionListener(this);
		dbSettingSelecter.setActionCommand("DBsettingList");

		p1th1.add(StartUp.tool.getJLabel("MySQL Database list : ", 126, 25));
		p1th1.add(dbSettingSelecter);

		// DB番号追加ボタン
		JPanel p1th1b = StartUp.tool.getJPanel(144, 25, "right", 0, 2);
		JButton newConf = new JButton("New Configure");
		newConf.addActionListener(this);
		newConf.setActionCommand("newConfig");
		newConf.setPreferredSize(new Dimension(125, 21));
		p1th1b.add(newConf);

		// 追加
		first.add(p1th1);
		first.add(p1th1b);

		// use選択
		JPanel p1th2 = StartUp.tool.getJPanel(510, 25, "left", 0, 0);
		useDBset = StartUp.tool.getJCheckBox("Use MySQL DB system", 175, 23);
		// settingDB was just set by setSetDBList: -1 means the list shows only "No Database.", so
		// the check box stays off and each field below is disabled instead of filled.
		if(settingDB > -1) {
			useDBset.setSelected(cdc.dbListData.use[settingDB]);
		}
		else {
			useDBset.setSelected(false);
		}
		useDBset.addItemListener(this);
		p1th2.add(useDBset);

		// 追加
		first.add(p1th2);

		// ホスト選択
		JPanel p1th3L = StartUp.tool.getJPanel(245, 25, "right", 0, 0);
		p1th3L.add(StartUp.tool.getJLabel("Host location : ", 83, 25));
		dbHost = StartUp.tool.getTextField("", 161, 25);
		if(settingDB > -1) {
			dbHost.setText(cdc.dbListData.host[settingDB]);
		}
		else {
			dbHost.setEnabled(false);
		}
		// Listeners are attached after setText, so filling the field does not copy anything back
		// into the record; every later change, including chooser results and DBsettingList
		// refills, does.
		dbHost.getDocument().addDocumentListener(this);
		p1th3L.add(dbHost);

		// ポート番号
		JPanel p1th3R = StartUp.tool.getJPanel(245, 25, "right", 0, 0);
		p1th3R.add(StartUp.tool.getJLabel("MySQL server's port number : ", 172,
				25));
		dbPort = StartUp.tool.getTextField("", 50, 25);
		if(settingDB > -1) {
			dbPort.setText(cdc.dbListData.port[settingDB]);
		}
		else {
			dbPort.setEnabled(false);
		}
		dbPort.getDocument().addDocumentListener(this);
		p1th3R.add(dbPort);

		// 追加
		first.add(p1th3L);
		first.add(p1th3R);

		// DB名
		JPanel p1th7 = StartUp.tool.getJPanel(494, 25, "right", 0, 0);
		p1th7.add(StartUp.tool.getJLabel("Database name : ", 98, 25));
		dbName = StartUp.tool.getTextField("", 142, 25);
		if(settingDB > -1) {
			dbName.setText(cdc.dbListData.dbName[settingDB]);
		}
		else {
			dbName.setEnabled(false);
		}
		dbName.getDocument().addDocumentListener(this);
		p1th7.add(dbName);

		// 追加
		first.add(p1th7);

		// アクセスID
		JPanel p1th4L = StartUp.tool.getJPanel(245, 25, "center", 0, 0);
		p1th4L.add(StartUp.tool.getJLabel("Access ID : ", 66, 25));
		dbAccess = StartUp.tool.getTextField("", 142, 25);
		if(settingDB > -1) {
			dbAccess.setText(cdc.dbListData.accessID[settingDB]);
		}
		else {
			dbAccess.setEnabled(false);
		}
		dbAccess.getDocument().addDocumentListener(this);
		p1th4L.add(dbAccess);

		// パス
		JPanel p1th4R = StartUp.tool.getJPanel(245, 25, "right", 0, 0);
		p1th4R.add(StartUp.tool.getJLabel("Access Password : ", 113, 25));
		dbPass = StartUp.tool.getTextField("", 130, 25);
		if(settingDB > -1) {
			dbPass.setText(cdc.dbListData.accessPASS[settingDB]);
		}
		else {
			dbPass.setEnabled(false);
		}
		dbPass.getDocument().addDocumentListener(this);
		p1th4R.add(dbPass);

		// 追加
		first.add(p1th4L);
		first.add(p1th4R);

		// 実行ファイル指定
		JPanel p1th5 = StartUp.tool.getJPanel(344, 25, "right", 0, 0);
		p1th5.add(StartUp.tool.getJLabel("File path (mysqld.exe) : ", 132, 25));
		dbExe = StartUp.tool.getTextField("", 210, 25);
		if(settingDB > -1) {
			dbExe.setText(cdc.dbListData.exePath[settingDB]);
		}
		else {
			dbExe.setEnabled(false);
		}
		dbExe.getDocument().addDocumentListener(this);
		p1th5.add(dbExe);

		// ファイル選択ボタン
		JPanel p1th5b = StartUp.tool.getJPanel(144, 25, "right", 0, 2);
		// The Search buttons open a file chooser and put the chosen path into dbExe or dbIni; the
		// document listener then stores it in the record.
		JButton exeSearch = new JButton("Search (.exe)");
		exeSearch.addActionListener(this);
		exeSearch.setActionCommand("exePath");
		exeSearch.setPreferredSize(new Dimension(125, 21));
		p1th5b.add(exeSearch);

		// 追加
		first.add(p1th5);
		first.add(p1th5b);

		// ini指定
		JPanel p1th6 = StartUp.tool.getJPanel(344, 25, "right", 0, 0);
		p1th6.add(StartUp.tool.getJLabel("File path (my.ini) : ", 100, 25));
		dbIni = StartUp.tool.getTextField("", 210, 25);
		if(settingDB > -1) {
			dbIni.setText(cdc.dbListData.iniPath[settingDB]);
		}
		else {
			dbIni.setEnabled(false);
		}
		dbIni.getDocument().addDocumentListener(this);
		p1th6.add(dbIni);

		// ファイル選択ボタン
		JPanel p1th6b = StartUp.tool.getJPanel(144, 25, "right", 0, 2);
		JButton iniSearch = new JButton("Search (.ini)");
		iniSearch.addActionListener(this);
		iniSearch.setActionCommand("iniPath");
		iniSearch.setPreferredSize(new Dimension(125, 21));
		p1th6b.add(iniSearch);

		// 追加
		first.add(p1th6);
		first.add(p1th6b);

		// 追加
		ret.add(first);
		// Setting first to null drops only the local reference; the panel stays inside ret.
		first = null;

		/*
		 * 新規DB接続設定パネル
		 */
		JPanel second = StartUp.tool.getJPanel(530, 200, "center", 5, 5,
				" Create a new database ");

		// サーバ情報
		JPanel p1th = StartUp.tool.getJPanel(494, 25, "right", 0, 0);
		// These start empty each time the tab is built; nothing here reloads them from saved data.
		p1th.add(StartUp.tool.getJLabel("New database name : ", 125, 25));
		newName = StartUp.tool.getTextField("", 142, 25);
		p1th.add(newName);

		// 追加
		second.add(p1th);

		// ホスト選択
		JPanel p2thL = StartUp.tool.getJPanel(245, 25, "right", 0, 0);
		p2thL.add(StartUp.tool.getJLabel("Host location : ", 83, 25));
		newHost = StartUp.tool.getTextField("", 161, 25);
		p2thL.add(newHost);

		// ポート番号
		JPanel p2thR = StartUp.tool.getJPanel(245, 25, "right", 0, 0);
		p2thR.add(StartUp.tool.getJLabel("MySQL server's port number : ", 172,
				25));
		newPort = StartUp.tool.getTextField("", 50, 25);
		p2thR.add(newPort);

		// 追加
		second.add(p2thL);
		second.add(p2thR);

		// アクセスID
		JPanel p3thL = StartUp.tool.getJPanel(245, 25, "center", 0, 0);
		p3thL.add(StartUp.tool.getJLabel("Access ID : ", 66, 25));
		newAccess = StartUp.tool.getTextField("", 142, 25);
		p3thL.add(newAccess);

		// パス
		JPanel p3thR = StartUp.tool.getJPanel(245, 25, "right", 0, 0);
		p3thR.add(StartUp.tool.getJLabel("Access Password : ", 113, 25));
		newPass = StartUp.tool.getTextField("", 130, 25);
		p3thR.add(newPass);

		// 追加
		second.add(p3thL);
		second.add(p3thR);

		// 注釈
		JPanel p4th = StartUp.tool.getJPanel(500, 25, "center", 0, 0);
		JLabel notice = new JLabel(
				"( Requires ID that has all privileges )");
		notice.setFont(new Font("Arial", Font.ITALIC, 11));
		p4th.add(notice);
		second.add(p4th);

		// 実行ボタン
		JPanel p5th = StartUp.tool.getJPanel(500, 30, "center", 0, 5);
		// The makeNewDB branch of actionPerformed runs setNewDB, then adds the new record to every
		// list.
		JButton newMake = new JButton("Make a New DB");
		newMake.addActionListener(this);
		newMake.setActionCommand("makeNewDB");
		newMake.setPreferredSize(new Dimension(125, 21));
		p5th.add(newMake);

		// 追加
		second.add(p5th);
		ret.add(second);

		return ret;
	}

	/*
	 * ASECO MySQL設定パネル
	 */
	private JPanel getDBoptionTAB() {
		// 全体レイアウト
		JPanel ret = StartUp.tool.getJPanel(542, 533, "center", 0, 0);

		/*
		 * 基本設定パネル
		 */
		JPanel first = StartUp.tool.getJPanel(530, 70, "left", 5, 5,
				"TMSL Database setting");

		// DB選択パネル
		if (choiceDBOP < 0 || choiceDBOP >= cdc.dbListData.listCount) {
			// choiceDBOP starts at -1, so on the first build it takes the current connection's
			// index from getDBnumber; it is read only in this method.
			choiceDBOP = getDBnumber();
		}
		// リストボックス
		dbSelOP = new DefaultComboBoxModel();
		// setSetDBList(false) replaces dbSelOP with a model of the record labels and sets
		// settingDB from cdc.choiceDB again, so the option combo and the configure combo start on
		// the same record.
		dbSettingSelecterOP = setSetDBList(false);
		dbSettingSelecterOP.addActionListener(this);
		dbSettingSelecterOP.setActionCommand("DBoptionList");

		first.add(new JLabel("MySQL TMSL Database list : "));
		first.add(dbSettingSelecterOP);
		// The index is checked against listCount because settingDB can be 0 while the list holds
		// only "No Database.".
		if(settingDB > -1 && settingDB < cdc.dbListData.listCount) {
			dbSettingSelecterOP.setSelectedIndex(settingDB);
		}

		boolean noDB = false;
		// noDB is true only when the chosen entry is the "No Database." placeholder; then the
		// converter fields and button below are disabled.
		if ("No Database.".equals((String) dbSettingSelecterOP.getSelectedItem())) {
			noDB = true;
		}

		// 追加
		ret.add(first);
		first = null;


		/*
		 * ASECO MySQL入力パネル
		 */
		JPanel second = StartUp.tool.getJPanel(530, 200, "center", 5, 5,
				"ASECO DB convert setting");

		// ホスト選択
		JPanel p2nd1L = StartUp.tool.getJPanel(245, 25, "right", 0, 0);
		p2nd1L.add(StartUp.tool.getJLabel("Host location : ", 83, 25));
		dbHostASECO = StartUp.tool.getTextField("", 161, 25);
		p2nd1L.add(dbHostASECO);
		// Index 1 is the host, then 2 port, 3 database name, 4 access ID and 5 password, the same
		// indexes the asecoTOtmsl branch writes back.
		dbHostASECO.setText(cdc.nowCM.asecoAccess[1]);

		// ポート番号
		JPanel p2nd1R = StartUp.tool.getJPanel(245, 25, "right", 0, 0);
		p2nd1R.add(StartUp.tool.getJLabel("MySQL server's port number : ", 172,
				25));
		dbPortASECO = StartUp.tool.getTextField("", 50, 25);
		p2nd1R.add(dbPortASECO);
		dbPortASECO.setText(cdc.nowCM.asecoAccess[2]);

		// 追加
		second.add(p2nd1L);
		second.add(p2nd1R);

		// DB名
		JPanel p2nd2 = StartUp.tool.getJPanel(494, 25, "right", 0, 0);
		p2nd2.add(StartUp.tool.getJLabel("Database name : ", 98, 25));
		dbNameASECO = StartUp.tool.getTextField("", 142, 25);
		p2nd2.add(dbNameASECO);
		dbNameASECO.setText(cdc.nowCM.asecoAccess[3]);

		// 追加
		second.add(p2nd2);

		// アクセスID
		JPanel p2nd3L = StartUp.tool.getJPanel(245, 25, "center", 0, 0);
		p2nd3L.add(StartUp.tool.getJLabel("Access ID : ", 66, 25));
		dbAccessASECO = StartUp.tool.getTextField("", 142, 25);
		p2nd3L.add(dbAccessASECO);
		dbAccessASECO.setText(cdc.nowCM.asecoAccess[4]);

		// パス
		JPanel p2nd3R = StartUp.tool.getJPanel(245, 25, "right", 0, 0);
		p2nd3R.add(StartUp.tool.getJLabel("Access Password : ", 113, 25));
		dbPassASECO = StartUp.tool.getTextField("", 130, 25);
		p2nd3R.add(dbPassASECO);
		dbPassASECO.setText(cdc.nowCM.asecoAccess[5]);

		// 追加
		second.add(p2nd3L);
		second.add(p2nd3R);

		// 実行ボタン
		JPanel p2nd4 = StartUp.tool.getJPanel(494, 45, "center", 0, 9, "");
		// While a conversion runs, asecoConverting makes actionPerformed ignore every command;
		// this button is disabled when the conversion starts.
		convert = new JButton(
				"Convert from ASECO records to TMSL records");
		convert.addActionListener(this);
		convert.setActionCommand("asecoTOtmsl");
		convert.setPreferredSize(new Dimension(325, 22));
		p2nd4.add(convert);

		// 追加
		second.add(p2nd4);
		// 禁止フラグ
		if (noDB) {
			// With no database record there is nothing to convert into, so each input and the
			// button are disabled.
			dbHostASECO.setEnabled(false);
			dbPortASECO.setEnabled(false);
			dbNameASECO.setEnabled(false);
			dbAccessASECO.setEnabled(false);
			dbPassASECO.setEnabled(false);
			convert.setEnabled(false);
		}

		// 進行度
		JPanel p2nd5 = StartUp.tool.getJPanel(494, 25, "center", 0, 0);
		progressASECO = new JLabel("Progress...");
		p2nd5.add(progressASECO);

		// The progress label starts greyed out with the text "Progress...".
		progressASECO.setEnabled(false);

		// 追加
		second.add(p2nd5);

		// 追加
		ret.add(second);

		/*
		 * マップスタイルコントロールパネル
		 */
		JPanel third = StartUp.tool.getJPanel(530, 250, "center", 5, 5,
				"Map style control");

		// エクスポート機能
		JPanel p3rd1 = StartUp.tool.getJPanel(494, 60, "center", 0, 0, "Export");

		export = new JButton("Make a Map style export file");
		export.addActionListener(this);
		export.setActionCommand("styleExport");
		export.setPreferredSize(new Dimension(325, 22));
		p3rd1.add(export);

		// 追加
		third.add(p3rd1);

		// インポート機能
		JPanel p3rd2 = StartUp.tool.getJPanel(494, 145, "center", 5, 0,
				"Import");

		styleGroup = new ButtonGroup();

		// All three buttons are created with true as the last argument. If that selects them,
		// ButtonGroup.add deselects each later button that joins a group that already has a
		// selection, so styleA stays the chosen mode.
		styleA = StartUp.tool.getJRadioButton(
				"Overwrite all local map style using the Import map style", 480,
				21, true);

		styleB = StartUp
				.tool
				.getJRadioButton(
						"Merges the import map style and local map style", 480,
						21, true);

		styleC = StartUp.tool.getJRadioButton(
				"Not overwrite all local map style", 480, 21, true);

		styleGroup.add(styleA);
		p3rd2.add(styleA);

		styleGroup.add(styleB);
		p3rd2.add(styleB);

		styleGroup.add(styleC);
		p3rd2.add(styleC);

		// インポートボタン
		imPort = new JButton("Selecting a import map style file");
		imPort.addActionListener(this);
		imPort.setActionCommand("styleImport");
		imPort.setPreferredSize(new Dimension(325, 22));
		p3rd2.add(imPort);

		// 追加
		third.add(p3rd2);

		// 進行度
		JPanel p3rd3 = StartUp.tool.getJPanel(470, 25, "center", 0, 5);
		progressMAPstyle = new JLabel("Progress...");
		p3rd3.add(progressMAPstyle);

		progressMAPstyle.setEnabled(false);

		// 追加
		p3rd2.add(p3rd3);
		// The progress label sits inside the Import panel (p3rd2), not in the outer map style
		// panel.
		ret.add(third);

		return ret;
	}

	/*
	 * メインパネル取得
	 */
	private JPanel getMainTAB() {
		// 全体レイアウト
		JPanel ret = StartUp.tool.getJPanel(542, 533, "center", 0, 0);

		/*
		 * 名称・コメントパネル
		 */
		JPanel first = StartUp.tool.getJPanel(350, 170, "center", 0, 0,
				" Name & Comment ");

		// 鯖名
		JPanel name = StartUp.tool.getJPanel(325, 35, "right", 5, 5);
		name.add(StartUp.tool.getJLabel("Server name : ", 85, 25));
		// These fields are filled from cdc.nowCM and written back only when Start passes its
		// checks.
		serverName = StartUp.tool.getTextField(cdc.nowCM.serverName, 230, 25);
		name.add(serverName);

		// コメント
		JPanel comment = StartUp.tool.getJPanel(325, 95, "right", 5, 5);
		comment.add(StartUp.tool.getJLabel("Comment : ", 65, 85));
		serverComment = new JTextArea(cdc.nowCM.serverComment);

		JScrollPane scrollPane = new JScrollPane(serverComment);
		scrollPane.setPreferredSize(new Dimension(230, 85));

		comment.add(scrollPane);

		// 追加
		first.add(name);
		first.add(comment);

		/*
		 * 公開設定
		 */
		JPanel second = StartUp.tool.getJPanel(175, 170, "center", 0, 10,
				"Server visibility");

		// 公開設定ボタン
		serverVisibility = new JRadioButton[3];

		// Each visibility button starts selected when cdc.nowCM.serverVisibility equals its index:
		// 0 public, 1 private, 2 the third option.
		boolean temp = false;
		if(cdc.nowCM != null) {
			if (cdc.nowCM.serverVisibility == 0) {
				temp = true;
			} else {
				temp = false;
			}
		}
		serverVisibility[0] = StartUp.tool.getJRadioButton(
				"Public server", -1, -1, temp);

		if(cdc.nowCM != null) {
			if (cdc.nowCM.serverVisibility == 1) {
				temp = true;
			} else {
				temp = false;
			}
		}
		serverVisibility[1] = StartUp.tool.getJRadioButton(
				"Private server", -1, -1, temp);

		// 設定禁止中
		if(cdc.nowCM != null) {
			if (cdc.nowCM.serverVisibility == 2) {
				temp = true;
			} else {
				temp = false;
			}
		}
		serverVisibility[2] = StartUp.tool.getJRadioButton(
				"Hidden from Nations", -1, -1, temp);
		// The third button can't be clicked, but Start still reads its state, so a saved value of
		// 2 survives a Start with no change.
		serverVisibility[2].setEnabled(false);

		// The three buttons are grouped, so Start's three checks find at most one selected.
		StartUp.tool.getButtonGroup(serverVisibility);

		// ラジオボタン取り込み
		JPanel p2nd1 = StartUp.tool.getJPanel(165, 26, "center", 0, 0);
		p2nd1.add(serverVisibility[0]);
		second.add(p2nd1);

		JPanel p2nd2 = StartUp.tool.getJPanel(165, 26, "center", 0, 0);
		p2nd2.add(serverVisibility[1]);
		second.add(p2nd2);

		JPanel p2nd3 = StartUp.tool.getJPanel(165, 35, "center", 0, 0);
		p2nd3.add(serverVisibility[2]);
		second.add(p2nd3);

		/*
		 * パスワード
		 */
		JPanel therd = StartUp.tool.getJPanel(530, 130, "center", 5, 5,
				"Login password");
		
		// プレイヤー用パス
		JPanel pass1 = StartUp.tool.getJPanel(395, 35, "right", 5, 5);
		pass1.add(StartUp.tool
				.getJLabel("Players login password : ", 142, 25));
		playerePass = StartUp.tool.getTextField(cdc.nowCM.playersPassword, 230, 25);
		pass1.add(playerePass);

		// 追加
		therd.add(pass1);

		// 観戦者用パス
		JPanel pass2 = StartUp.tool.getJPanel(395, 35, "right", 5, 5);
		pass2.add(StartUp.tool.getJLabel("Spectator login password : ", 155, 25));
		spectatorsPass = StartUp.tool.getTextField(cdc.nowCM.spectatorsPassword, 230,
				25);
		pass2.add(spectatorsPass);

		// 追加
		therd.add(pass2);
		
		
		
		/*
		 * DB
		 */
		JPanel four = StartUp.tool.getJPanel(530, 75, "center", 5, 5,
				"DB configuration");

		// リストボックス
		dbSelecter = setNewList();
		// Selecting an entry fires DBselecter, which sets cdc.choiceDB and updates useDB.
		dbSelecter.addActionListener(this);
		dbSelecter.setActionCommand("DBselecter");

		// リスト
		JPanel p4th1 = StartUp.tool.getJPanel(510, 25, "left", 0, 0);
		p4th1.add(StartUp.tool.getJLabel("MySQL Database list : ", 126, 25));
		p4th1.add(dbSelecter);

		// use選択
		JPanel p4th1b = StartUp.tool.getJPanel(200, 25, "right", 0, 0);
		useDB = StartUp.tool.getJCheckBox("Use MySQL DB system", 175, 23);
		// cdc.choiceDB indexes the same records as the list, so the box shows that record's saved
		// use flag.
		if(cdc.choiceDB > -1) {
			useDB.setSelected(cdc.dbListData.use[cdc.choiceDB]);
		}
		else {
			useDB.setSelected(false);
		}
		useDB.addItemListener(this);
		p4th1b.add(useDB);

		// 追加
		p4th1.add(p4th1b);
		four.add(p4th1);

		
		/*
		 * スタートボタン
		 */
		JPanel five = StartUp.tool.getJPanel(530, 85, "center", 45, 0);
		
		JPanel fiveB = StartUp.tool.getJPanel(500, 22, "center", 10, 0);
		coherenceDisable = StartUp.tool.getJCheckBox("Disable coherence checks",
				200, 20);
		// Coherence and UPnP start unchecked on every opening; only the LAN box starts from
		// StartUp.startLan.
		coherenceDisable.setSelected(false);
		fiveB.add(coherenceDisable);
		
		// UPnP
		useUPnP = StartUp.tool.getJCheckBox("Use UPnP Router control",
				200, 20);
		useUPnP.setSelected(false);
		fiveB.add(useUPnP);
		
		// 追加
		five.add(fiveB);
		
		// ローカルサーバーチェック
		JPanel fiveC = StartUp.tool.getJPanel(500, 30, "center", 10, 0);
		lanServer = StartUp.tool.getJCheckBox("Server on the LAN (Not published)",
				220, 20);
		// Start copies this box into StartUp.startLan, and setStartServer picks /lan or /internet
		// from that flag.
		lanServer.setSelected(StartUp.startLan);
		fiveC.add(lanServer);
		
		// 追加
		five.add(fiveC);
		
		// Start only checks the input and sets startServer; run, on its own thread, does the slow
		// work.
		JButton start = new JButton("Server start");
		start.addActionListener(this);
		start.setActionCommand("start");
		start.setPreferredSize(new Dimension(125, 20));

		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(this);
		cancel.setActionCommand("cancel");
		cancel.setPreferredSize(new Dimension(125, 20));

		// 追加
		five.add(start);
		five.add(cancel);
		
		
		/*
		 *  鯖管理者ログイン情報
		 */
		JPanel six = StartUp.tool.getJPanel(530, 75, "center", 5, 5,
				"Server admin account");
		JPanel sixLeft = StartUp.tool.getJPanel(250, 35, "right", 5, 5);
		sixLeft.add(StartUp.tool.getJLabel("Admin's login account : ", 134, 25));
		JPanel sixRight = StartUp.tool.getJPanel(250, 35, "left", 0, 5);
		// Only the first admin login entry is shown and written back on Start.
		adminAccount = StartUp.tool.getTextField(cdc.nowCM.adminLogin[0], 200, 25);
		sixRight.add(adminAccount);
		
		// 追加
		six.add(sixLeft);
		six.add(sixRight);
		
		/*
		 * 各種パネルをマージ
		 */
		ret.add(first);
		ret.add(second);
		ret.add(therd);
		ret.add(six);
		ret.add(four);
		ret.add(five);
		// Start writes its collected error lines into this red label instead of opening a dialog.
		error = new JLabel("");
		error.setForeground(Color.RED);
		ret.add(error);
		first = null;
		second = null;
		therd = null;
		four = null;
		return ret;
	}

	/*
	 * DB設定コンボボックス取得
	 */
	private JComboBox setSetDBList(boolean b) {
		// 選択DB取得
		settingDB = cdc.choiceDB;

		// One "dbName@accessID" label per record, so a label's position is its record index; for
		// example, records ("db1","u1") and ("db2","u2") give "db1@u1" and "db2@u2". b picks
		// dbSel[1] (true) or dbSelOP (false) for the model. settingDB is set from cdc.choiceDB as
		// a side effect.
		String[] temp = null;
		temp = new String[1];
		temp[0] = "No Database.";
		JComboBox ret = null;
		if(cdc.dbListData != null && cdc.dbListData.listCount > 0) {
			temp = null;
			temp = new String[cdc.dbListData.listCount];
			for(int i = 0; i < cdc.dbListData.listCount; i++) {
				temp[i] = cdc.dbListData.dbName[i]
				+ "@" + cdc.dbListData.accessID[i];
			}
		}

		// A single record with an empty name and ID yields the label "@", which is shown as "No
		// Database." instead.
		if(temp.length == 1 && temp[0].equals("@")) {
			temp = null;
			temp = new String[1];
			temp[0] = "No Database.";
		}

		// 数値修正
		if (temp[0].equals("No Database.")) {
			// -1 marks the empty list for the edit fields. With records present, an unchosen -1
			// becomes 0 so the first record is shown.
			settingDB = -1;
		} else {
			if(settingDB == -1) {
				settingDB = 0;
			}
		}

		if (b) {
			dbSel[1] = new DefaultComboBoxModel(temp);
			ret = new JComboBox(dbSel[1]);
		} else {
			dbSelOP = new DefaultComboBoxModel(temp);
			ret = new JComboBox(dbSelOP);
		}
		ret.setPreferredSize(new Dimension(215, 25));
		// The selection index is clamped to the last record; for example, 2 records and settingDB
		// 5 select index 1. With "No Database." only, tar stays 0 and selects that entry.
		int tar = 0;
		if(settingDB > -1) {
			tar = settingDB;
			if(tar >= cdc.dbListData.listCount) {
				tar = cdc.dbListData.listCount -1;
			}
		}
		if(tar != -1) {
			ret.setSelectedIndex(tar);
		}
		temp = null;

		return ret;
	}

	/*
	 * DBリストコンボボックス取得
	 */
	private JComboBox setNewList() {
		// The server-tab list has the record labels and then "No Database." at index listCount, so
		// choosing no database is the last entry.
		String[] temp = null;
		temp = new String[1];
		temp[0] = "No Database.";
		JComboBox ret = null;
		if(cdc.dbListData != null && cdc.dbListData.listCount > 0) {
			temp = null;
			temp = new String[cdc.dbListData.listCount + 1];
			for(int i = 0; i < cdc.dbListData.listCount; i++) {
				temp[i] = cdc.dbListData.dbName[i]
				+ "@" + cdc.dbListData.accessID[i];
			}
			temp[cdc.dbListData.listCount] = "No Database.";
		}

		// A single record labelled "@" leaves ["@", "No Database."]; it collapses to the
		// placeholder alone.
		if(temp.length == 2 && temp[0].equals("@")) {
			temp = null;
			temp = new String[1];
			temp[0] = "No Database.";
		}

		dbSel[0] = new DefaultComboBoxModel(temp);
		ret = new JComboBox(dbSel[0]);
		ret.setPreferredSize(new Dimension(175, 25));
		int tar = cdc.choiceDB;
		// A choiceDB past the end is clamped to the last record; -1 selects the last entry. For
		// example, with 2 records and choiceDB -1, tar becomes 2, "No Database.".
		if(tar >= cdc.dbListData.listCount) {
			tar = cdc.dbListData.listCount -1;
		}
		if(tar == -1) {
			tar = temp.length -1;
		}
		ret.setSelectedIndex(tar);
		temp = null;

		return ret;
	}

	/*
	 * 現在接続中のDB番号検索
	 */
	private int getDBnumber() {
		// Finds the record whose dbName equals cdc.nowCM.dbAccess[3] and whose accessID equals
		// dbAccess[4], skipping empty names. The loop doesn't break, so with duplicates the last
		// match wins; it returns -1 when nothing matches or the list is null.
		int ret = -1;
		if(cdc.dbListData != null) {
			for(int i = 0; i < cdc.dbListData.listCount; i++) {
				if (cdc.dbListData.dbName[i].equals(cdc.nowCM.dbAccess[3])
						&& cdc.dbListData.accessID[i]
								.equals(cdc.nowCM.dbAccess[4])
								&& !cdc.dbListData.dbName[i].equals("")) {
					// Found.
					ret = i;
				}
			}
			return ret;
		}
		else {
			return ret;
		}
	}

	/*
	 * 選択したDBをCMから変換
	 */
	private void setDBdataFromCM() {
		// Joins every dbAccess entry with "&&" into one line, e.g. {"true","localhost","3306"}
		// gives "true&&localhost&&3306", and parses it as a one-record DBList. dbAccess[0..7] are
		// the use flag, host, port, name, ID, password, exe path and ini path, the same order
		// dbListSave writes.
		cdc.dbListData = null;
		String[] temp = new String[1];
		temp[0] = "";
		for (int m = 0; m < cdc.nowCM.dbAccess.length; m++) {
			if (m != 0) {
				temp[0] += "&&";
			}
			temp[0] += cdc.nowCM.dbAccess[m];
		}
		cdc.dbListData = new DBList(temp);
		cdc.dbListData.listCount = 1;
		temp = null;
	}

	/*
	 * DB接続先情報保存
	 */
	private void dbListSave() {
		// The configure-tab fields are copied into record settingDB only when that index is in
		// range; otherwise the records are saved as they are.
		String[] temp;
		
		if(settingDB < cdc.dbListData.listCount 
				&& settingDB >= 0) {
			cdc.dbListData.host[settingDB] = dbHost.getText();
			cdc.dbListData.port[settingDB] = dbPort.getText();
			cdc.dbListData.dbName[settingDB] = dbName.getText();
			cdc.dbListData.accessID[settingDB] = dbAccess.getText();
			cdc.dbListData.accessPASS[settingDB] = dbPass.getText();
			cdc.dbListData.exePath[settingDB] = dbExe.getText();
			cdc.dbListData.iniPath[settingDB] = dbIni.getText();
		}

		
		// Save
		if(cdc.dbListData.listCount > 0) {
			// Each record becomes one line: use&&host&&port&&name&&id&&pass&&exe&&ini&&dummy. For
			// example, empty paths give "true&&localhost&&3306&&db&&user&&pw&&&&&&dummy".
			temp = new String[cdc.dbListData.listCount];
			for(int i = 0; i < cdc.dbListData.listCount; i++) {
				temp[i] = "";
				temp[i] += cdc.dbListData.use[i];
				temp[i] += "&&" + cdc.dbListData.host[i];
				temp[i] += "&&" + cdc.dbListData.port[i];
				temp[i] += "&&" + cdc.dbListData.dbName[i];
				temp[i] += "&&" + cdc.dbListData.accessID[i];
				temp[i] += "&&" + cdc.dbListData.accessPASS[i];
				temp[i] += "&&" + cdc.dbListData.exePath[i];
				temp[i] += "&&" + cdc.dbListData.iniPath[i];
				temp[i] += "&&dummy";
			}
			cdc.dbListFile.setTextData(temp);
		}

		// 作成後一件のみデフォルト設定保存
		else {
			// With no records, one record is built from the edit fields. Its use flag is false
			// because a new boolean array is all false, and settingDB is reset to 0 to point at
			// it.
			cdc.dbListData.listCount = 1;
			cdc.dbListData.use = new boolean[1];
			cdc.dbListData.host = new String[1];
			cdc.dbListData.port = new String[1];
			cdc.dbListData.dbName = new String[1];
			cdc.dbListData.accessID = new String[1];
			cdc.dbListData.accessPASS = new String[1];
			cdc.dbListData.exePath = new String[1];
			cdc.dbListData.iniPath = new String[1];
			settingDB = 0;

			cdc.dbListData.host[settingDB] = dbHost.getText();
			cdc.dbListData.port[settingDB] = dbPort.getText();
			cdc.dbListData.dbName[settingDB] = dbName.getText();
			cdc.dbListData.accessID[settingDB] = dbAccess.getText();
			cdc.dbListData.accessPASS[settingDB] = dbPass.getText();
			cdc.dbListData.exePath[settingDB] = dbExe.getText();
			cdc.dbListData.iniPath[settingDB] = dbIni.getText();

			// Save
			temp = new String[cdc.dbListData.listCount];
			for(int i = 0; i < cdc.dbListData.listCount; i++) {
				temp[i] = "";
				temp[i] += cdc.dbListData.use[i];
				temp[i] += "&&" + cdc.dbListData.host[i];
				temp[i] += "&&" + cdc.dbListData.port[i];
				temp[i] += "&&" + cdc.dbListData.dbName[i];
				temp[i] += "&&" + cdc.dbListData.accessID[i];
				temp[i] += "&&" + cdc.dbListData.accessPASS[i];
				temp[i] += "&&" + cdc.dbListData.exePath[i];
				temp[i] += "&&" + cdc.dbListData.iniPath[i];
				temp[i] += "&&dummy";
			}
			cdc.dbListFile.setTextData(temp);
		}
		// The file is rewritten on every save, whichever branch ran; the saved lines are the
		// records' origin, as when they are read at start.
		cdc.dbListData.origin = temp;
		cdc.dbListFile.makeTextFile();
	}

	/*
	 * 鯖立ち上げ処理
	 */
	private void setStartServer() {
		/*
		 * 起動パラメータ処理
		 */
		// 設定ファイル書き出し
		String configLocation = "";
		// Server type 2 reads its config from UserData\Config and every other type from
		// GameData\Config, under cdc.serverFolder. The paths are built with Windows separators.
		if (cdc.tmVersion == 2) {
			configLocation = cdc.serverFolder + "UserData\\Config\\" + "WF_TMSLcfg.txt";
		} else {
			configLocation = cdc.serverFolder + "GameData\\Config\\" + "WF_TMSLcfg.txt";
		}
		FileControl fc = new FileControl(configLocation);
		fc.setTextData(cdc.nowCM.getConfigXML());
		
		// ファイル作成処理
		if (!fc.makeTextFile()) {
			// If the config file can't be written, a dialog shows the target path and the whole
			// application exits.
			JOptionPane.showMessageDialog(null,
							"設定ファイル作成に失敗しました\nアプリケーションを終了します\n( StartingOption )\n"
									+ fc.targetFile);
			System.exit(0);
		}
		fc = null;

		// 起動コマンド
		String launchString = "";
		// For type 1 the launch line is the server location, then /game=title,
		// /game_settings=matchSetting, /dedicated_cfg=WF_TMSLcfg.txt and /lan or /internet. Type 2
		// uses /title= instead of /game=; any other type leaves launchString empty.
		if (cdc.tmVersion == 1) {
			launchString = cdc.nowCM.serverFileLocation
					+ " /game=" + cdc.nowCM.gameTitle
					+ " /game_settings=" + cdc.nowCM.matchSetting;
			// 起動方法
			if (StartUp.startLan) {
				launchString += " /dedicated_cfg=WF_TMSLcfg.txt"
					+ " /lan";
			} else {
				launchString += " /dedicated_cfg=WF_TMSLcfg.txt"
					+ " /internet";
			}
		} else if (cdc.tmVersion == 2) {
			launchString = cdc.nowCM.serverFileLocation
					+ " /title=" + cdc.nowCM.gameTitle
					+ " /game_settings=" + cdc.nowCM.matchSetting;
			// 起動方法
			if (StartUp.startLan) {
				launchString += " /dedicated_cfg=WF_TMSLcfg.txt"
					+ " /lan";
			} else {
				launchString += " /dedicated_cfg=WF_TMSLcfg.txt"
					+ " /internet";
			}

		}

		// 鯖起動
		StartUp.dediStart = null;
		String systemWin = "";
		// The command runs through cmd.exe /C, found from the windir environment variable.
		systemWin = System.getenv("windir") + "\\System32\\cmd.exe /C ";

		// 入力
		StartUp.dediStart = new StartServer(systemWin + launchString);
		systemWin = null;
		launchString = null;
		if (cdc.tmVersion == 1) {
			// For type 1 the working directory is the server location with the executable's file
			// name cut out, e.g. "C:\srv\TrackmaniaServer.exe" becomes "C:\srv\".
			String dir = cdc.nowCM.serverFileLocation.replace("TrackmaniaServer.exe", "");
			StartUp.dediStart.setDirectory(dir);
			dir = null;
		}
	}

	/*
	 * DBが起動しているかを調べる (起動中の場合は初期化まで行う
	 */
	private void startDBexe() {
		// Only when cdc.nowCM.dbAccess[0] is "true": it opens DBaccess(1, null), closes it if it
		// connected, then opens and closes DBaccess(null).
		DBaccess db = null;
		if (cdc.nowCM != null) {
			if (cdc.nowCM.dbAccess[0].equals("true")) {
				db = new DBaccess(1, null);
			}
		}
		if (db != null) {
			if (db.connect) {
				db.dbClose();
				db = null;
			}
			else {
				db = null;
			}
		}

		// 本接続
		DBaccess db2 = null;
		if (cdc.nowCM != null) {
			if (cdc.nowCM.dbAccess[0].equals("true")) {
				db2 = new DBaccess(null);
			}
		}
		if (db2 != null) {
			db2.dbClose();
			db2 = null;
		}
	}

	/*
	 * use選択チェックボックスが変更されたとき
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(final ItemEvent e) {
		// Writes the use flag of record settingDB. With no record (-1) the box is forced off; that
		// fires this listener again, which then only disables the fields.
		if (e.getItemSelectable() == useDBset) {
			// 選択編集
			if(settingDB > -1) {
				cdc.dbListData.use[settingDB] = useDBset.isSelected();
			}
			else {
				useDBset.setSelected(false);
			}

			// テキストボックスON/OFF
			dbHost.setEnabled(useDBset.isSelected());
			dbPort.setEnabled(useDBset.isSelected());
			dbName.setEnabled(useDBset.isSelected());
			dbAccess.setEnabled(useDBset.isSelected());
			dbPass.setEnabled(useDBset.isSelected());
			dbExe.setEnabled(useDBset.isSelected());
			dbIni.setEnabled(useDBset.isSelected());
		}
		else if (e.getItemSelectable() == useDB) {
			// The server-tab box writes the use flag of cdc.choiceDB into the same array as the
			// configure tab, but neither box refreshes the other.
			if(cdc.choiceDB > -1) {
				cdc.dbListData.use[cdc.choiceDB] = useDB.isSelected();
			}
			else {
				useDB.setSelected(false);
			}
		}
	}

	/*
	 * コンボボックスで選択された物のDB番号取得
	 */
	private int getchoiceDB(String target) {
		// Searches dbSel[1], the configure-tab model with one label per record, so the position
		// found is a record index. With duplicate labels the first match wins; the result is -1 if
		// the label is absent.
		int len = dbSel[1].getSize();
		int ret = -1;
		for (int i = 0; i < len; i++) {
			if (dbSel[1].getElementAt(i).equals(target)) {
				// Found.
				ret = i;
				break;
			}
		}
		return ret;
	}

	/*
	 * コンボボックスで選択された物のDB番号取得
	 */
	private int getchoiceDBaseco(String target) {
		// Same search in dbSelOP; calling equals on target also works when an element is null.
		int len = dbSelOP.getSize();
		int ret = -1;
		for (int i = 0; i < len; i++) {
			if (target.equals(dbSelOP.getElementAt(i))) {
				// Found.
				ret = i;
				break;
			}
		}
		return ret;
	}

	/*
	 * UPnP終了
	 */
	private void delUPnP() {
		// Only acts when a UPnP thread exists. A small "finish" window replaces mainFrame while
		// that thread is asked to stop via its dispose flag. The thread's finished flag is polled
		// every 1 ms for at most about 2000 rounds (2 s or more, since sleep can run long); then
		// the ports are closed, the UPnP file is deleted and the frames are restored.
		if (StartUp.upnpControl != null) {
			JFrame jf = StartUp.tool.getJFrame(300, 100, "UPnP setting", false, "no");
			StartUp.tool.setCenter(jf);
			JPanel jp = StartUp.tool.getJPanel(300, 100, "center", 0, 0);
			jp.add(new JLabel("UPnP finish setting ..."));
			jf.add(jp);
			jf.setVisible(true);
			mainFrame.setVisible(false);
			// 解除待ち
			if (!StartUp.upnpControl.finished) {
				// 終了待ち
				StartUp.upnpControl.dispose = true;
				// c counts the polls, so the wait ends even if finished never becomes true.
				int c = 0;
				while (true) {
					if (StartUp.upnpControl.finished) {
						break;
					}
					try {
						Thread.sleep(1);
					} catch (Exception e) {
					}
					c++;
					if (c > 2000) {
						break;
					}
				}
			}
			StartUp.upnpControl.allPortClose();
			StartUp.upnpControl.deleteUPnPfile();
			StartUp.upnpControl = null;
			mainFrame.setVisible(true);
			jf.add(jp);
			jf.setVisible(false);
			jf.dispose();
			jp = null;
			jf = null;
		}
	}

	/*
	 * UPnP処理
	 */
	private boolean setUPnP() {
		// Any earlier mapping is cleared first. A new UPnPThread is kept in StartUp.upnpControl
		// even when setup fails, so the next delUPnP call handles it.
		delUPnP();
		boolean ret = true;
		JFrame jf = StartUp.tool.getJFrame(300, 100, "UPnP setting", false, "no");
		StartUp.tool.setCenter(jf);
		JPanel jp = StartUp.tool.getJPanel(300, 100, "center", 0, 0);
		jp.add(new JLabel("UPnP start setting ..."));
		jf.add(jp);
		jf.setVisible(true);
		mainFrame.setVisible(false);
		// ポートマップ登録
		StartUp.upnpControl = new UPnPThread();
		// The server port is mapped first, then the p2p port; if either fails, or no device
		// connects, a dialog appears and false is returned with startOK left unset.
		if (StartUp.upnpControl.connect(true)) {
			// サーバーポート設定
			int port = cdc.nowCM.serverPort;
			if (!StartUp.upnpControl.setOpenPort(port)) {
				mainFrame.setVisible(true);
				JOptionPane.showMessageDialog(mainFrame,
						"UPnP devices can not be found.");
				ret = false;
			} else {
				// p2pポート設定
				port = cdc.nowCM.p2pPort;
				if (!StartUp.upnpControl.setOpenPort(port)) {
					mainFrame.setVisible(true);
					JOptionPane.showMessageDialog(mainFrame,
							"UPnP devices can not be found.");
					ret = false;
				}
				else {
					// startOK is what run checks before it starts the UPnP thread and leaves its
					// loop.
					StartUp.upnpControl.startOK = true;
					ret = true;
				}
			}
		} else {
			mainFrame.setVisible(true);
			JOptionPane.showMessageDialog(mainFrame,
					"UPnP devices can not be found.");
			ret = false;
		}
		jf.add(jp);
		jf.setVisible(false);
		jf.dispose();
		jp = null;
		jf = null;
		return ret;
	}

	/*
	 * ボタン入力
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(final ActionEvent ae) {
		String cmd = "";
		// While asecoConverting is true, cmd stays empty, matches no branch, and the press is
		// ignored.
		if (!asecoConverting) {
			cmd = ae.getActionCommand();
			StartUp.printDEBUG("[StartingOption] Button - " + cmd);
		}

		/*
		 * コンボボックス選択時
		 */
		if (cmd.equals("DBselecter")) {
			// The placeholder means no database: choiceDB -1 and use off. Otherwise the label is
			// looked up in the configure-tab model to find its record index.
			if ("No Database.".equals((String) dbSelecter.getSelectedItem())) {
				cdc.choiceDB = -1;
				useDB.setSelected(false);
			} else {
				cdc.choiceDB = getchoiceDB((String) dbSelecter.getSelectedItem());
				if(cdc.choiceDB == -1) {
					useDB.setSelected(false);
				}
				else {
					useDB.setSelected(cdc.dbListData.use[cdc.choiceDB]);
				}
			}
		}
		else if(cmd.equals("DBsettingList")) {
			// settingDB changes before the fields are refilled. The setText calls fire the
			// document listener, which copies each value into record settingDB; had the old index
			// stayed, the new record's values would overwrite the old record.
			settingDB = dbSettingSelecter.getSelectedIndex();

			// DB情報を表示
			if(settingDB > -1 && settingDB < cdc.dbListData.listCount) {
				useDBset.setSelected(cdc.dbListData.use[settingDB]);
				dbHost.setText(cdc.dbListData.host[settingDB]);
				dbPort.setText(cdc.dbListData.port[settingDB]);
				dbName.setText(cdc.dbListData.dbName[settingDB]);
				dbAccess.setText(cdc.dbListData.accessID[settingDB]);
				dbPass.setText(cdc.dbListData.accessPASS[settingDB]);
				dbExe.setText(cdc.dbListData.exePath[settingDB]);
				dbIni.setText(cdc.dbListData.iniPath[settingDB]);
			}
		}
		else if(cmd.equals("DBoptionList")) {
			// 項目選択が行われた（ASECO用、処理なし）
		}

		/*
		 * サーバ立ち上げがクリックされたら
		 */
		else if (cmd.equals("start")) {
			// 入力チェック
			StartUp.startLan = lanServer.isSelected();
			// Each check adds a line to error but still stores every value that passes, so a
			// failed Start can leave some cdc.nowCM fields updated. Limits: name 1 to 99
			// characters, comment under 500, each password under 25.
			boolean chk = true;
			String error = "";
			String chkTemp = "";
			// 鯖名変更
			chkTemp = "" + serverName.getText();
			if (!chkTemp.equals("") && chkTemp.length() < 100) {
				cdc.nowCM.serverName = chkTemp;
			} else {
				chk = false;
				error += "Server name fault. \n";
			}
			// コメント変更
			chkTemp = "" + serverComment.getText();
			if (chkTemp.length() < 500) {
				cdc.nowCM.serverComment = chkTemp;
			} else {
				chk = false;
				error += " Server comment fault. \n";
			}
			// 公開設定変更
			if (serverVisibility[0].isSelected()) {
				// The visibility buttons are grouped, so at most one of these three assignments
				// runs.
				cdc.nowCM.serverVisibility = 0;
			}
			if (serverVisibility[1].isSelected()) {
				cdc.nowCM.serverVisibility = 1;
			}
			if (serverVisibility[2].isSelected()) {
				cdc.nowCM.serverVisibility = 2;
			}
			// プレイヤーパス変更
			chkTemp = "" + playerePass.getText();
			if (chkTemp.length() < 25) {
				cdc.nowCM.playersPassword = chkTemp;
			} else {
				chk = false;
				error += " Players password fault. \n";
			}
			// 観戦者パス
			chkTemp = "" + spectatorsPass.getText();
			if (chkTemp.length() < 25) {
				cdc.nowCM.spectatorsPassword = chkTemp;
			} else {
				chk = false;
				error += " Spectators password fault. \n";
			}
			
			// 鯖管理者アカウント
			cdc.nowCM.adminLogin[0] = adminAccount.getText();

			// DB情報選択判定
			String target = "" + dbSelecter.getSelectedItem();
			// No Database.
			if ("No Database.".equals(target)) {
				cdc.choiceDB = -1;
				useDB.setSelected(false);
			} else {
				// クレデンシャル取得
				cdc.choiceDB = getchoiceDB(target);
				if(cdc.choiceDB == -1) {
					useDB.setSelected(false);
				}
			}
			// dbAccess[0] stores the use flag as the text "true" or "false"; run and startDBexe
			// compare it with "true".
			if (useDB.isSelected()) {
				cdc.nowCM.dbAccess[0] = "true";
			} else {
				cdc.nowCM.dbAccess[0] = "false";
			}
			// The chosen record's connection goes into cdc.nowCM.dbAccess[1..7]. The port is
			// copied only when it is all digits; for example, "3306" is kept, while "33a6" adds a
			// DB port error and blocks the start.
			if(cdc.choiceDB > -1) {
				cdc.nowCM.dbAccess[1] = cdc.dbListData.host[cdc.choiceDB];
				cdc.nowCM.dbAccess[3] = cdc.dbListData.dbName[cdc.choiceDB];
				cdc.nowCM.dbAccess[4] = cdc.dbListData.accessID[cdc.choiceDB];
				cdc.nowCM.dbAccess[5] = cdc.dbListData.accessPASS[cdc.choiceDB];
				cdc.nowCM.dbAccess[6] = cdc.dbListData.exePath[cdc.choiceDB];
				cdc.nowCM.dbAccess[7] = cdc.dbListData.iniPath[cdc.choiceDB];
				
				Pattern p = Pattern.compile("^[0-9]*$");
				Matcher m = p.matcher(cdc.dbListData.port[cdc.choiceDB]);
				if (m.find()) {
					cdc.nowCM.dbAccess[2] = cdc.dbListData.port[cdc.choiceDB];
				} else {
					chk = false;
					error += " DB port number fault. \n";
				}
			}

			if (!chk) {
				this.error.setText(error);
			} else {
				// Only on success: the chosen index is stored as text (e.g. "-1" for no database),
				// and startServer lets run proceed.
				cdc.nowCM.selectedDBNumber[0] = "" + cdc.choiceDB;
				// ok
				startServer = true;
			}
			error = null;
		}

		/*
		 * キャンセルが押下されたら
		 */
		else if (cmd.equals("cancel")) {
			// UPnP is released first; pushCancel and dispose make run leave its loop and skip its
			// save-and-launch tail, so this branch saves the list and closes the window itself.
			delUPnP();
			pushCancel = true;
			dispose = true;
			dbListSave();
			startingOptionCloser();
			StartUp.mainState = 1;
		}
		
		/*
		 * 新しい設定作成が押されたら
		 */
		else if (cmd.equals("newConfig")) {
			// 新しい項目を追加
			cdc.dbListData.addNewConfigure();
			// addNewConfigure is expected to append a record; its label is added to all three
			// models, and on the server list "No Database." is removed and added again so it stays
			// last.
			String newDB = cdc.dbListData.dbName[cdc.dbListData.listCount -1]
			    + "@" + cdc.dbListData.accessID[cdc.dbListData.listCount -1];
			dbSel[0].removeElement("No Database.");
			dbSel[0].addElement(newDB);
			dbSel[0].addElement("No Database.");
			dbSel[1].addElement(newDB);
			dbSelOP.addElement(newDB);
			// Selecting the new last index fires DBsettingList, which shows the new record in the
			// edit fields.
			dbSettingSelecter.setSelectedIndex(cdc.dbListData.listCount -1);
		}

		/*
		 * 新DB構築
		 */
		else if (cmd.equals("makeNewDB")) {
			// A database is added to the list only if setNewDB built and checked it.
			if(setNewDB()) {
				// 新項目を追加
				if(cdc.dbListData.listCount == 1 
						&& cdc.dbListData.origin != null 
						&& cdc.dbListData.origin[0].equals("false&&localhost&&3306&&&&&&&&&&&&dummy")) 
				{
					// If the list holds only the placeholder record whose saved line equals that
					// default, it is replaced by an empty DBList, so the new database becomes
					// record 0.
					cdc.dbListData = null;
					cdc.dbListData = new DBList();
				}
				cdc.dbListData.addNewConfigure();
				cdc.dbListData.use[cdc.dbListData.listCount -1] = false;
				cdc.dbListData.host[cdc.dbListData.listCount -1] = newHost.getText();
				cdc.dbListData.port[cdc.dbListData.listCount -1] = newPort.getText();
				cdc.dbListData.dbName[cdc.dbListData.listCount -1] = newName.getText();
				// The record gets the same fixed user ID and password that setNewDB created and
				// logged in with, not the admin ID typed in the form.
				cdc.dbListData.accessID[cdc.dbListData.listCount -1] = "TMSLuser";
				cdc.dbListData.accessPASS[cdc.dbListData.listCount -1] = "TrackMania";
				cdc.dbListData.exePath[cdc.dbListData.listCount -1] = "";
				cdc.dbListData.iniPath[cdc.dbListData.listCount -1] = "";
				// The file is saved before the combos change, because those selections fire
				// listeners that copy field values into records.
				dbListSave();

				// 画面反映
				String newDB = cdc.dbListData.dbName[cdc.dbListData.listCount -1]
				   + "@" + cdc.dbListData.accessID[cdc.dbListData.listCount -1];
				dbSel[0].removeElement("No Database.");
				dbSel[0].addElement(newDB);
				dbSel[0].addElement("No Database.");
				dbSel[1].removeElement("No Database.");
				dbSel[1].addElement(newDB);
				// The new entry goes in before "No Database." and is chosen, as in the two lists below,
				// once the list its record number is looked up in (getchoiceDB) holds it.
				dbSelecter.setSelectedItem(newDB);
				// Each combo is pointed at the new record's index, listCount - 1.
				dbSettingSelecter.setSelectedIndex(cdc.dbListData.listCount -1);
				dbSelOP.removeElement("No Database.");
				dbSelOP.addElement(newDB);
				dbSettingSelecterOP.setSelectedIndex(cdc.dbListData.listCount -1);

				// 完了通知
				JOptionPane.showMessageDialog(null,
				"The successful creation of a 'TMSL' database.");
			}
			else {
				// 失敗通知
				JOptionPane.showMessageDialog(null,
				"'TMSL' database check error.");
			}
		}

		/*
		 * ASECOコンバーター
		 */
		else if ("asecoTOtmsl".equals(cmd)) {
			// The escaped values go into cdc.nowCM.asecoAccess[1..5]. Empty host, port, name or ID
			// and a port that fails the "int" check are errors, while an empty password is
			// allowed; values that pass are stored even when another field fails.
			String err = "";
			String temp = "";
			temp = "" + dbHostASECO.getText();
			// < and > are escaped in each value; "a<b>" becomes "a&lt;b&gt;".
			temp = retReplace(temp);
			if(temp.equals("")) {
				err += "Host location error.\n";
			}
			else {
				cdc.nowCM.asecoAccess[1] = "" + temp;
			}
			temp = "" + dbPortASECO.getText();
			temp = retReplace(temp);
			if(temp.equals("")) {
				err += "Port number error.\n";
			}
			else {
				if(StartUp.tool.matchChk(temp, "int")) {
					cdc.nowCM.asecoAccess[2] = "" + temp;
				}
				else {
					err += "Port number error.\n";
				}
			}
			temp = "" + dbNameASECO.getText();
			temp = retReplace(temp);
			if(temp.equals("")) {
				err += "DB name error.\n";
			}
			else {
				cdc.nowCM.asecoAccess[3] = "" + temp;
			}
			temp = "" + dbAccessASECO.getText();
			temp = retReplace(temp);
			if(temp.equals("")) {
				err += "Access ID error.\n";
			}
			else {
				cdc.nowCM.asecoAccess[4] = "" + temp;
			}
			temp = "" + dbPassASECO.getText();
			temp = retReplace(temp);
			cdc.nowCM.asecoAccess[5] = "" + temp;
			
			// "" + getSelectedItem() turns a missing selection into the text "null", which matches
			// no label.
			String target = "" + dbSettingSelecterOP.getSelectedItem();

			// クレデンシャル取得
			int choice = getchoiceDBaseco(target);
			// Same record lookup as setOptionDBconfig: the chosen option-tab record becomes the
			// connection in dbAccess[1..7].
			if(choice != -1 && choice < cdc.dbListData.listCount) {
				cdc.nowCM.dbAccess[1] = cdc.dbListData.host[choice];
				Pattern p = Pattern.compile("^[0-9]*$");
				Matcher m = p.matcher(cdc.dbListData.port[choice]);
				if (m.find()) {
					cdc.nowCM.dbAccess[2] = cdc.dbListData.port[choice];
				}
				cdc.nowCM.dbAccess[3] = cdc.dbListData.dbName[choice];
				cdc.nowCM.dbAccess[4] = cdc.dbListData.accessID[choice];
				cdc.nowCM.dbAccess[5] = cdc.dbListData.accessPASS[choice];
				cdc.nowCM.dbAccess[6] = cdc.dbListData.exePath[choice];
				cdc.nowCM.dbAccess[7] = cdc.dbListData.iniPath[choice];
			}
			else {
				err += "DB selected error.\n";
			}
			// Only with no errors is the button disabled and the conversion thread started with
			// this object; otherwise the collected lines appear in one dialog.
			if(err.equals("")) {
				// スレッド開始
				convert.setEnabled(false);
				DBAsecoConvertThread act
				 = new DBAsecoConvertThread(this);
				act.start();
			}
			else {
				JOptionPane.showMessageDialog(null, err);
			}
		}
		
		/*
		 * 設定エクスポート
		 */
		else if ("styleExport".equals(cmd)) {
			// setOptionDBconfig points cdc.nowCM.dbAccess at the chosen option-tab record; the
			// DBaccess opened next is expected to use that connection.
			if(setOptionDBconfig()) {
				DBaccess db = new DBaccess(this, null);
				if(!db.connect) {
					JOptionPane.showMessageDialog(null, "Cannot open Local TMSL DataBase");
					db = null;
				}
				else {
					DBmapenv[] src = db.maps.getAllMapStyle();
					if(src != null) {
						String[] temp = new String[src.length];
						// One line per map style: uID followed by seven 1/0 flags in the order
						// dirt, mini, full, lap, lol, lon, tech, e.g. "abc,1,0,0,1,0,0,0".
						for(int i = 0; i < src.length; i++) {
							temp[i] = "";
							temp[i] += src[i].uID;
							temp[i] += "," + retBooleanNumber(src[i].dirt);
							temp[i] += "," + retBooleanNumber(src[i].mini);
							temp[i] += "," + retBooleanNumber(src[i].full);
							temp[i] += "," + retBooleanNumber(src[i].lap);
							temp[i] += "," + retBooleanNumber(src[i].lol);
							temp[i] += "," + retBooleanNumber(src[i].lon);
							temp[i] += "," + retBooleanNumber(src[i].tech);
						}
						String fileName = "MapStyleExport" + StartUp.tool.getNowDate(false);
						FileControl targetFile = null;

						// If the timestamped name exists, a number is added:
						// MapStyleExport<date>.txt, then MapStyleExport<date>-2.txt, -3 and so on.
						// A missing work folder ends the whole application.
						int cnt = 1;
						while(true) {
							targetFile = new FileControl(cdc.workFolder, fileName + ".txt");
							if (!targetFile.directoryCheck) {
								JOptionPane.showMessageDialog(null,
										"System error. Work folder can not be found.\n"
												+ targetFile.targetDirectory);
								System.exit(0);
							}
							if(!targetFile.fileCheck) {
								break;
							}
							cnt++;
							fileName = "MapStyleExport" + StartUp.tool.getNowDate(false) + "-" + cnt;
						}
						if(targetFile != null) {
							targetFile.setTextData(temp);
							if(!targetFile.makeTextFile()) {
								JOptionPane.showMessageDialog(null, "failed to exporting file creation.\n" 
										+ targetFile.targetFile);
							}
							else {
								JOptionPane.showMessageDialog(null, "The successful creation of a Map style exporting file\n" 
										+ targetFile.targetFile);
							}
						}
						targetFile = null;
						fileName = null;
						temp = null;
						src = null;
					}
					else {
						JOptionPane.showMessageDialog(null, "Cannot read of source map styles");
					}
				}
				// The connection is closed in every branch where it was opened, including after a
				// failed read.
				if(db != null) {
					db.dbClose();
					db = null;
				}
			}
			else {
				JOptionPane.showMessageDialog(null, "DB selected error.");
			}
		}
		
		/*
		 * 設定インポート
		 */
		else if ("styleImport".equals(cmd)) {
			// cancel stays false only on APPROVE_OPTION, so the failure dialog is skipped when the
			// user closes the chooser or the chooser errors.
			boolean chk = false;
			boolean cancel = false;
			String[] srcData = null;
			
            JFileChooser filechooser = new JFileChooser();
            filechooser.addChoosableFileFilter(new FileNameExtensionFilter(
                            "Import file ( .txt )", "txt"));
            int selected = filechooser.showOpenDialog(mainFrame);
            if (selected == JFileChooser.APPROVE_OPTION) {
                File file = filechooser.getSelectedFile();
                FileControl srcFile = null;
                srcFile = new FileControl(file.getPath());
                srcFile.readTextData();
                if(srcFile.dataText != null) {
                	// Only the first line is checked (DBmapenv with true, then importCheck); if it
                	// passes, every line is copied for the import thread.
                	DBmapenv temp = new DBmapenv(srcFile.dataText[0], true);
                	if(temp.importCheck) {
                		chk = true;
                		srcData = new String[srcFile.dataText.length];
                		System.arraycopy(srcFile.dataText, 0, srcData, 0, srcFile.dataText.length);
                	}
                	temp = null;
                }
                srcFile = null;
                file = null;
            } else if (selected == JFileChooser.CANCEL_OPTION) {
                cancel = true;
            } else if (selected == JFileChooser.ERROR_OPTION) {
                cancel = true;
            }
            filechooser = null;
            
            // The target database is chosen only after the file has been read, and the import runs
            // on MapStyleImportThread with the three selected merge modes.
            if(chk && srcData != null) {
            	// DB設定成功
    			if(setOptionDBconfig()) {
                	MapStyleImportThread msit = new MapStyleImportThread(this,
                			srcData, styleA.isSelected(), styleB.isSelected(), styleC.isSelected());
                	msit.start();
                	srcData = null;
                }
        		else {
        			JOptionPane.showMessageDialog(null, "DB selected error.");
        		}
            }
            else {
    			if(!cancel) {
    				JOptionPane.showMessageDialog(null, "Failed to reading exporting file.");
    			}
            }
		}
		
		/*
		 * 追加設定
		 */
		else if ("exePath".equals(cmd)) {
            JFileChooser filechooser = new JFileChooser();
            filechooser.addChoosableFileFilter(new FileNameExtensionFilter(
                            "実行ファイル ( mysqld.exe )", "exe"));
            int selected = filechooser.showOpenDialog(mainFrame);
            if (selected == JFileChooser.APPROVE_OPTION) {
                final File file = filechooser.getSelectedFile();
                // setText fires the document listener, so with a record shown the path is stored
                // at once.
                dbExe.setText(file.getPath());
            }
            filechooser = null;
		}
		
		/*
		 * 追加設定
		 */
		else if ("iniPath".equals(cmd)) {
            JFileChooser filechooser = new JFileChooser();
            filechooser.addChoosableFileFilter(new FileNameExtensionFilter(
                            "設定ファイル ( my.ini )", "ini"));
            int selected = filechooser.showOpenDialog(mainFrame);
            if (selected == JFileChooser.APPROVE_OPTION) {
                File file = filechooser.getSelectedFile();
                dbIni.setText(file.getPath());
                file = null;
            }
            filechooser = null;
		}
	}

	/**
	 * Returns true only when the option-tab label maps to a record index below listCount. As a
	 * side effect it rewrites cdc.nowCM.dbAccess[1..7] with that record; the port is kept only
	 * when it is all digits.
	 */
	private boolean setOptionDBconfig() {
		String err = "";
		String target = "" + dbSettingSelecterOP.getSelectedItem();

		// クレデンシャル取得
		int choice = getchoiceDBaseco(target);
		if(choice != -1 && choice < cdc.dbListData.listCount) {
			cdc.nowCM.dbAccess[1] = cdc.dbListData.host[choice];
			Pattern p = Pattern.compile("^[0-9]*$");
			Matcher m = p.matcher(cdc.dbListData.port[choice]);
			if (m.find()) {
				cdc.nowCM.dbAccess[2] = cdc.dbListData.port[choice];
			}
			p = null;
			m = null;
			cdc.nowCM.dbAccess[3] = cdc.dbListData.dbName[choice];
			cdc.nowCM.dbAccess[4] = cdc.dbListData.accessID[choice];
			cdc.nowCM.dbAccess[5] = cdc.dbListData.accessPASS[choice];
			cdc.nowCM.dbAccess[6] = cdc.dbListData.exePath[choice];
			cdc.nowCM.dbAccess[7] = cdc.dbListData.iniPath[choice];
		}
		else {
			err += "DB selected error.\n";
		}
		target = null;
		if(err.equals("")) {
			return true;
		}
		else {
			return false;
		}
	}

	/*
	 * booleanを数値に変換して返す
	 */
	private String retBooleanNumber(boolean b) {
		// Used by the export to write each flag as 1 or 0.
		if(b) {
			return "1";
		}
		else {
			return "0";
		}
	}
	
	/*
	 * ASECOコンバータ用XML
	 */
	private String retReplace(String src) {
		String ret = src.replace(">", "&gt;");
		ret = ret.replace("<", "&lt;");
		src = null;
		return ret;
	}

	/*
	 * テキストボックス入力監視
	 * @see
	 * javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent
	 * )
	 */
	public void insertUpdate(final DocumentEvent e) {
		// Every insertion or removal is copied at once into the record at settingDB, so that index
		// has to point at the record being shown.
		if (settingDB < 0) {
			return;
		}
		// The listener matches by document identity; only the seven configure-tab fields are
		// registered, so other fields never reach here.
		if (e.getDocument() == dbHost.getDocument()) {
			cdc.dbListData.host[settingDB] = dbHost.getText();
		}
		else if (e.getDocument() == dbPort.getDocument()) {
			cdc.dbListData.port[settingDB] = dbPort.getText();
		}
		else if (e.getDocument() == dbName.getDocument()) {
			cdc.dbListData.dbName[settingDB] = dbName.getText();
		}
		else if (e.getDocument() == dbAccess.getDocument()) {
			cdc.dbListData.accessID[settingDB] = dbAccess.getText();
		}
		else if (e.getDocument() == dbPass.getDocument()) {
			cdc.dbListData.accessPASS[settingDB] = dbPass.getText();
		}
		else if (e.getDocument() == dbExe.getDocument()) {
			cdc.dbListData.exePath[settingDB] = dbExe.getText();
		}
		else if (e.getDocument() == dbIni.getDocument()) {
			cdc.dbListData.iniPath[settingDB] = dbIni.getText();
		}
	}

	public void removeUpdate(final DocumentEvent e) {
		// Deletions take the same path, storing the field's whole current text.
		insertUpdate(e);
	}

	/**
	 * Attribute changes carry no text change, so nothing is stored.
	 */
	public void changedUpdate(final DocumentEvent e) {
	}

	/*
	 * 新規DB作成
	 * @return 作成成功可否
	 */
	public boolean setNewDB() {
		// Host, a digits-only port, a name and an access ID are all required; the password may be
		// empty. Every missing or bad item is listed in one dialog, e.g. " [Host location]  [Port
		// number] ".
		boolean ret = true;
		boolean chk = true;
		String error = "";
		if (newHost.getText().equals("")) {
			chk = false;
			error += " [Host location] ";
		}
		if (!newPort.getText().equals("")) {
			Pattern p = Pattern.compile("^[0-9]*$");
			Matcher m = p.matcher(newPort.getText());
			if (!m.find()) {
				chk = false;
				error += " [Port number] ";
			}
			p = null;
			m = null;
		} else {
			chk = false;
			error += " [Port number] ";
		}
		if (newName.getText().equals("")) {
			chk = false;
			error += " [New DB name] ";
		}
		if (newAccess.getText().equals("")) {
			chk = false;
			error += " [Access ID] ";
		}

		if (!chk) {
			JOptionPane.showMessageDialog(null, "Input error of the configuration\n"
							+ error);
			ret = false;
		} else {
			// Steps in order: connect with the typed admin ID, create the database, create the
			// fixed user for that database and host, then log in again as that user and load the
			// schema. The first failing step shows its own dialog and returns false.
			DBaccess db = new DBaccess(
					newHost.getText(),
					newPort.getText(), newAccess.getText(
							), newPass.getText(), 
							null);
			if (!db.connect) {
				JOptionPane.showMessageDialog(null,
						"Failed to connected to MySQL server");
				ret = false;
			}
			else if(!db.makeNewDB(newName.getText())) {
				JOptionPane.showMessageDialog(null,
						"Failed to create a new database");
				ret = false;
			}
			else if(!db.makeNewUSER(newName.getText(), newHost.getText())) {
				JOptionPane.showMessageDialog(null,
						"Failed to create a new user");
				ret = false;
			}
			else {
				if(db != null) {
					db.dbClose();
					db = null;
				}
				// userログイン
				db = new DBaccess(newHost.getText(),
						newPort.getText(),
						newName.getText(), "TMSLuser", "TrackMania", "", null);
				if(db.connect) {
					// 新DBインポート
					SQLimportFile imp = new SQLimportFile();
					// インポートループ
					boolean loop = true;
					int start = 0;
					// Builds one statement at a time from the SQLimportFile lines: lines beginning
					// "--" are skipped, other lines are joined with no separator until one ends
					// with ";". For example, "CREATE TABLE t (" and "id INT);" become "CREATE
					// TABLE t (id INT);". start then moves past it; the loop ends with no complete
					// statement left or at the first failed import.
					while(loop) {
						String query = "";

						// クエリ構築
						boolean brChk = false;
						for(int i = start; i< imp.text.length; i++) {
							if(!imp.text[i].substring(0, 2).equals("--")) {
								query += imp.text[i];
								if(query.substring(query.length() -1).equals(";")) {
									// Query完成
									start = i +1;
									brChk = true;
									break;
								}
							}
						}
						// インポート実行
						if(brChk) {
							if(!db.importTables(query)) {
								// 失敗
								JOptionPane.showMessageDialog(null,
								  "Failed to import 'TMSL' tables");
								loop = false;
								ret = false;
							}
						}
						else {
							// 終了
							loop = false;
						}
						query = null;
					}
					// The column check runs only if every import succeeded, since && stops at a
					// false ret.
					imp = null;
					
					// インポート完了後フィールドチェック
					ret = ret && db.checkTableColumn();
				}
				else {
					JOptionPane.showMessageDialog(null,
							"Failed to connected to New Database");
					ret = false;
				}
			}
			// 切断
			if (db != null) {
				db.dbClose();
				db = null;
			}
		}
		return ret;
	}

	/*
	 * スレッド 巡回して起動フラグが立つのを待つ
	 */
	public void run() {
		// startServer is cleared when the thread starts, so only Start presses after that point
		// count.
		startServer = false;
		while (true) {
			// dispose is set by Cancel; the tail below then skips its work because pushCancel is
			// set with it.
			if (dispose) {
				break;
			}

			// ポートマップ登録
			if(startServer && useUPnP.isSelected()) {
				// With UPnP ticked, port mapping runs on this thread. On success the UPnP thread
				// is started and the loop breaks with startServer still true, which skips the
				// database wait below and goes straight to the launch tail; on failure startServer
				// is cleared and Start can be pressed again.
				if(setUPnP()) {
					if (useUPnP != null && useUPnP.isSelected()
							&& StartUp.upnpControl != null 
							&& StartUp.upnpControl.startOK) {
						// 終了待機処理
						StartUp.upnpControl.start();
						break;
					}
					else {
						startServer = false;
					}
				}
				else {
					startServer = false;
				}
			}

			// Idles in 10 ms steps until a flag changes.
			if (!startServer) {
				try {
					Thread.sleep(10);
				} catch (Exception e) {
				}
				continue;
			} else {
				// 立ち上げ完了後終了
				// 起動中待機ウィンドウ表示
				JFrame jfr = new JFrame();
				// The wait window's close button does nothing, so it stays until the database
				// check below is done.
				JPanel panel1 = StartUp.tool.getJPanel(200, 100, "center", 0, 0);
				JLabel label1 = new JLabel();
				label1.setText("Now trying start of MySQL ...  ");
				panel1.add(label1);
				jfr.setTitle(StartUp.mainTitle + " server start");
				jfr.add(panel1);
				jfr.setSize(new Dimension(300, 100));
				jfr.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				StartUp.tool.setCenter(jfr);
				jfr.setVisible(true);

				// DBが起動するまで待機ループ
				DBaccess db = null;
				// The database wait runs only when dbAccess[0] is "true"; otherwise the window
				// opens and closes at once.
				if (cdc.nowCM != null) {
					if (cdc.nowCM.dbAccess[0].equals("true")) {
						mainFrame.setVisible(false);
						jfr.setVisible(true);
						db = new DBaccess(1, null);
					}
				}
				// DB存在待機
				if (db != null) {
					// cnt cycles 1, 2, 3, 1 to show one to three dots, and each 500 ms round
					// recomputes the port from dbAccess[2], which must pass the "int" check.
					int cnt = 1;
					// Polls every 500 ms until MySQL answers on the port, cycling one to three
					// dots in the label.
					while (true) {
						if(cdc.nowCM.dbAccess[0].equals("true")
						 && StartUp.tool.matchChk(cdc.nowCM.dbAccess[2], "int")
						 && db.chkport2(cdc.nowCM.dbAccess[1], Integer.parseInt(cdc.nowCM.dbAccess[2]))) {
							// 起動待機ループ
							try {
								Thread.sleep(500);
							} catch (Exception e) {
							}
							String temp = "Now trying start of MySQL ";
							for (int i = 0; i < cnt; i++) {
								temp += ".";
							}
							label1.setText(temp);
							cnt++;
							if (cnt > 3) {
								cnt = 1;
							}
							jfr.validate();
							temp = null;
							continue;
						} else {
							// 終了
							break;
						}
					}
					// The probe connection is closed before the launch.
					db.dbClose();
					db = null;
				}
				jfr.setVisible(false);
				jfr.dispose();
				label1 = null;
				panel1 = null;
				jfr = null;
				break;
			}
		}

		// Skipped after Cancel. Otherwise the coherence choice is copied, the database list saved,
		// and the server launched only if startServer is still set, before the window closes and
		// mainState becomes 6.
		if (!pushCancel) {
			mainFrame.setVisible(true);
			
			// コヒーレンス無効
			cdc.disableCoherence = coherenceDisable.isSelected();
			
			// 接続情報保存
			dbListSave();

			// 鯖起動
			if (startServer) {
				setStartServer();
			}
			
			/*
			 * 終了
			 */
			startingOptionCloserMain();

			StartUp.mainState = 6;
			StartUp.soClose = true;
		}
	}

	/*
	 * 設定ウィンドウ位置保存
	 * @return 今回保存したかを返す（保存済みの場合はfalse）
	 */
	private boolean saveOptionWindowPosition() {
		// positionSaved makes this write at most once per window, even if both closers run.
		if(positionSaved) {
			return false;
		}
		positionSaved = true;
		StartUp.print("[StartingOption] position save");
		// A coordinate is saved only if it lies between 0 and the default screen's size; for
		// example, x = -8, or x = 2000 on a 1920-wide screen, is saved as "-1".
		Point pos = mainFrame.getLocationOnScreen();
		GraphicsEnvironment ge = GraphicsEnvironment
				.getLocalGraphicsEnvironment();
		final DisplayMode dm = ge.getDefaultScreenDevice().getDisplayMode();
		int displayWidth = dm.getWidth();
		int displayHeight = dm.getHeight();
		if (pos.x > -1 && pos.x <= displayWidth) {
			cdc.configData.dataText[10] = String.valueOf(pos.x);
		} else {
			cdc.configData.dataText[10] = "-1";
		}
		if (pos.y > -1 && pos.y <= displayHeight) {
			cdc.configData.dataText[11] = String.valueOf(pos.y);
		} else {
			cdc.configData.dataText[11] = "-1";
		}
		// The whole config file is rewritten to keep the two entries.
		cdc.configData.makeTextFile();
		return true;
	}

	/*
	 * オプションウィンドウ終了処理
	 */
	private void startingOptionCloserMain() {
		// ウィンドウ位置保存
		saveOptionWindowPosition();

		// オプションウィンドウを閉じる
		mainFrame.setVisible(false);

		// クラス初期化
		mainPanel.removeAll();
		// The panels are emptied and released, so this object can't rebuild or show its tabs
		// again.
		mainPanel = null;
		addPanel.removeAll();
		addPanel = null;
	}
	
	/*
	 * オプションウィンドウ終了処理
	 */
	public void startingOptionCloser() {
		// Used by Cancel: closes the window and sets mainState to 1, the start-waiting state,
		// where run's tail would set 6.
		startingOptionCloserMain();

		// メイン状態を開始待機にする
		StartUp.mainState = 1;
		StartUp.soClose = true;
	}
}
