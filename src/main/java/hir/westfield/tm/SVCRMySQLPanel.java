/*
 * Builds a Swing settings panel for a MySQL connection and keeps it in step with the shared
 * configuration array svc.cdc.nowCM.dbAccess, where index 0 is the use flag and indices 1 to 7
 * mirror the seven text fields. The constructor seeds the fields, the use checkbox and a combo box
 * of saved connections from that array and from dbListData. The checkbox and the combo box do not
 * change settings themselves: they post the commands "UseSQLCheck" and "DBSettingSelect" to the
 * parent thread's queue. The public methods sqlControlUpdate and selectingDB then write the panel
 * back into the configuration, and sqlPanelState locks the connection fields while the database is
 * in use.
 */
package hir.westfield.tm;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;

public class SVCRMySQLPanel extends JPanel implements ActionListener, ItemListener, DocumentListener {

	/**
	 * UI関連変数
	 */
	public JCheckBox sqlUse;
	/**
	 * Seven fields in the order host, port, database name, access ID, password, mysqld.exe path,
	 * my.ini path; field i is read from and written to dbAccess[i + 1].
	 */
	private JTextField[] sqlValue;
	private JLabel[] sqlText;
	private JButton[] sqlButton;
	
	/**
	 * Index of the saved connection shown in dbSettingSelecter, or -1 when the list holds only the
	 * "No Database." placeholder.
	 */
	private int settingDB = -1;
	private javax.swing.JComboBox dbSelecter;
	/**
	 * Only slot 1 is ever assigned, by setSetDBList.
	 */
	private DefaultComboBoxModel[] dbSel;
	private JComboBox dbSettingSelecter;
	private JCheckBox clearChk;
	
	private SVCMainThread svc;
	private SVCReactionThread parent;
	
	public SVCRMySQLPanel(SVCMainThread s, SVCReactionThread p) {
		
		svc = s;
		s = null;
		parent = p;
		p = null;
		
		this.setPreferredSize(new Dimension(780, 500));
		this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 132));
		sqlValue = new JTextField[7];
		sqlText = new JLabel[7];
		sqlButton = new JButton[2];
		
		/**
		 * SQLDB接続コントロールトップ
		 */
		JPanel ret = StartUp.tool.getJPanel(750, 235, "left", 10,0, "Used MySQL Server Setting");

		/**
		 * SQLDB接続コントロール使用チェック
		 */
		JPanel panel1 = StartUp.tool.getJPanel(730, 30, "left", 0, 0);
		
		/**
		 * SQLDB接続コントロールmysqldbSetting選択表示
		 */

		sqlUse = StartUp.tool.getJCheckBox("Use the MySQL Database", 475, 28);
		sqlUse.setSelected(StartUp.tool.getBoolean(svc.cdc.nowCM.dbAccess[0]));		
		panel1.add(sqlUse);
			
		// A stored choice outside 0..listCount-1 is replaced by the saved connection whose
		// database name and access ID match dbAccess[3] and dbAccess[4], or by -1 if none matches.
		if (svc.cdc.choiceDB < 0
				|| svc.cdc.choiceDB >= svc.cdc.dbListData.listCount) {
			svc.cdc.choiceDB = getDBnumber();
		}

		this.dbSel = new DefaultComboBoxModel[2];
		this.dbSettingSelecter = setSetDBList();
		panel1.add(dbSettingSelecter);
		// The index is set before the action listener is attached on the next lines, so this
		// initial selection does not post a DBSettingSelect command.
		if (this.settingDB > -1 && settingDB < svc.cdc.dbListData.listCount) {
			this.dbSettingSelecter.setSelectedIndex(settingDB);
		}
		dbSettingSelecter.addActionListener(this);
		dbSettingSelecter.setActionCommand("DBsettingList");
		

		/**
		 * SQLDB接続コントロールbottom接続先
		 */
		JPanel panel2 = StartUp.tool.getJPanel(730, 30, "left", 0, 3);
		
		/**
		 * SQLDB接続コントロールhost接続先
		 */
		sqlValue[0] = StartUp.tool.getTextField(svc.cdc.nowCM.dbAccess[1],
				100, 24);
		//User Called server name or IP
		sqlText[0] = new JLabel("Host name : ");
		panel2.add(sqlText[0]);
		panel2.add(sqlValue[0]);
		panel2.add(new JLabel("     "));	
		
		/**
		 * SQLDB接続コントロールport接続先
		 */
		sqlValue[1] = StartUp.tool.getTextField(svc.cdc.nowCM.dbAccess[2], 50,
				24);
		//host port
		sqlText[1] = new JLabel("Port number : ");
		panel2.add(sqlText[1]);
		panel2.add(sqlValue[1]);
		panel2.add(new JLabel("     "));

		/**
		 * SQLDB接続コントロールdbName接続先
		 */
		sqlValue[2] = StartUp.tool.getTextField(svc.cdc.nowCM.dbAccess[3],
				150, 24);
		//user called database name
		sqlText[2] = new JLabel("Database Name : ");
		panel2.add(sqlText[2]);
		panel2.add(sqlValue[2]);

		/**
		 * SQLDB接続コントロールbottom接続先
		 */
		JPanel panel3 = StartUp.tool.getJPanel(730, 30,"left", 0, 3);
		
		/**
		 * SQLDB接続コントロールaccessID接続先
		 */
		sqlValue[3] = StartUp.tool.getTextField(svc.cdc.nowCM.dbAccess[4], 125,
				24);
		//mysql's db access authority ALL maybe
		sqlText[3] = new JLabel("Access ID ( ALL PRIVILEGES USER ) : ");
		panel3.add(sqlText[3]);
		panel3.add(sqlValue[3]);
		panel3.add(new JLabel("     "));
		
		/**
		 * SQLDB接続コントロールpassword接続先
		 */
		sqlValue[4] = StartUp.tool.getTextField(svc.cdc.nowCM.dbAccess[5], 125,
				24);
		//user called access user account password
		sqlText[4] = new JLabel("Access Password : ");
		panel3.add(sqlText[4]);
		panel3.add(sqlValue[4]);

		/**
		 * SQLDB接続コントロールbottom接続先
		 */
		JPanel panel4 = StartUp.tool.getJPanel(730, 30, "right", 0, 3);
		
		/**
		 * SQLDB接続コントロールmysqld.exeパス
		 */
		sqlValue[5] = StartUp.tool.getTextField(svc.cdc.nowCM.dbAccess[6], 250,
				24);
		//mysql app path
		sqlText[5] = new JLabel("MySQL File path ( mysqld.exe ) : ");
		panel4.add(sqlText[5]);
		panel4.add(sqlValue[5]);
		// search button
		sqlButton[0] = getButton("search", "searchSQLexe", 75, 24);
		panel4.add(new JLabel("   "));
		panel4.add(sqlButton[0]);
		panel4.add(new JLabel("   "));

		/**
		 * SQLDB接続コントロールbottom接続先
		 */
		JPanel panel5 = StartUp.tool.getJPanel(730, 30, "right", 0, 3);
		
		/**
		 * SQLDB接続コントロールmy.iniパス
		 */
		sqlValue[6] = StartUp.tool.getTextField(svc.cdc.nowCM.dbAccess[7], 250,
				24);
		// mysql config path
		sqlText[6] = new JLabel("MySQL File path ( my.ini ) : ");
		panel5.add(sqlText[6]);
		panel5.add(sqlValue[6]);
		//config search button
		sqlButton[1] = getButton("search", "searchSQLini", 75, 24);
		panel5.add(new JLabel("   "));
		panel5.add(sqlButton[1]);	
		panel5.add(new JLabel("   "));	
		
		
		JPanel panel6 = StartUp.tool.getJPanel(720, 50,"center",0, 8, "");
		
		JButton clearButton = getButton("Clear Map Files DATA",
		"clearMapFile", 250, 20);
		
		// Unlabelled checkbox that must be ticked for the clear button to do anything; see
		// actionPerformed.
		clearChk = StartUp.tool.getJCheckBox("",25, 25);
		
		panel6.add(clearChk);
		panel6.add(clearButton);
		
		sqlUse.addItemListener(this);
		// The document listener methods are empty, so typing changes only the text field; dbAccess
		// is updated only when sqlControlUpdate or selectingDB copies the fields.
		sqlValue[0].getDocument().addDocumentListener(this);
		sqlValue[1].getDocument().addDocumentListener(this);
		sqlValue[2].getDocument().addDocumentListener(this);
		sqlValue[3].getDocument().addDocumentListener(this);
		sqlValue[4].getDocument().addDocumentListener(this);
		sqlValue[5].getDocument().addDocumentListener(this);
		sqlValue[6].getDocument().addDocumentListener(this);
		ret.add(panel1);
		ret.add(panel2);
		ret.add(panel3);
		ret.add(panel4);
		ret.add(panel5);
		ret.add(panel6);
		

		// While dbAccess[0] reads true, the first five fields and the combo box are locked; the
		// two path fields stay editable. sqlPanelState at the end recomputes this from checkUseSQL
		// instead of the flag.
		boolean enabled = false;

		if (StartUp.tool.getBoolean(svc.cdc.nowCM.dbAccess[0])) {
			enabled = false;
		} else {
			enabled = true;
		}

		for (int i = 0; i < 5; i++) {
			if (sqlValue[i] != null) {
				sqlValue[i].setEnabled(enabled);
			}
		}
		dbSettingSelecter.setEnabled(enabled);
		
		this.add(ret);
		
		sqlPanelState();
	}

	/**
	 * Builds the combo box of saved connections, each shown as dbName@accessID, and leaves
	 * settingDB at the index to select. A missing or empty list, or a single entry whose name and
	 * ID are both empty (text "@"), gives the one item "No Database." and settingDB -1; otherwise
	 * a choice of -1 falls back to entry 0. Example: choiceDB -1 with three entries selects entry
	 * 0; an index past the end is clamped to listCount - 1.
	 */
	private JComboBox setSetDBList() {
		this.settingDB = svc.cdc.choiceDB;
		String[] temp = null;
		temp = new String[1];
		temp[0] = "No Database.";
		JComboBox ret = null;

		if (svc.cdc.dbListData != null && svc.cdc.dbListData.listCount > 0) {

			temp = null;
			temp = new String[svc.cdc.dbListData.listCount];

			for (int i = 0; i < svc.cdc.dbListData.listCount; i++) {
				temp[i] = svc.cdc.dbListData.dbName[i] + "@"
						+ svc.cdc.dbListData.accessID[i];
			}
		}

		if (temp.length == 1 && temp[0].equals("@")) {

			temp = null;
			temp = new String[1];
			temp[0] = "No Database.";

		}

		if (temp[0].equals("No Database.")) {

			this.settingDB = -1;

		} else {
			if (this.settingDB == -1) {
				this.settingDB = 0;
			}
		}

		this.dbSel[1] = new DefaultComboBoxModel(temp);
		ret = new JComboBox(dbSel[1]);
		ret.setPreferredSize(new Dimension(215, 25));

		int tar = 0;
		if (this.settingDB > -1) {
			tar = this.settingDB;

			if (tar >= svc.cdc.dbListData.listCount) {
				tar = svc.cdc.dbListData.listCount - 1;
			}
		}
		if (tar != -1) {

			ret.setSelectedIndex(tar);

		}
		temp = null;
		return ret;
	}

	/**
	 * Finds the saved connection matching the current database name (dbAccess[3]) and access ID
	 * (dbAccess[4]), skipping entries with an empty name. The loop does not stop at a match, so
	 * with duplicates the last matching index wins; -1 means no list or no match.
	 */
	private int getDBnumber() {

		int ret = -1;

		if (svc.cdc.dbListData != null) {

			for (int i = 0; i < svc.cdc.dbListData.listCount; i++) {

				if (svc.cdc.dbListData.dbName[i]
						.equals(svc.cdc.nowCM.dbAccess[3])
						&& svc.cdc.dbListData.accessID[i]
								.equals(svc.cdc.nowCM.dbAccess[4])
						&& !svc.cdc.dbListData.dbName[i].equals("")) {

					ret = i;

				}
			}
		}

		return ret;
	}

	/**
	 * 標準ボタンを生成する
	 * 
	 * @param title
	 * @param command
	 * @return
	 */
	private JButton getButton(String title, String command) {
		JButton ret = new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		ret.setPreferredSize(new Dimension(75, 20));
		return ret;
	}

	/**
	 * 標準ボタンを生成する
	 * 
	 * @param title
	 * @param command
	 * @return
	 */
	private JButton getButton(String title, String command, int x, int y) {
		JButton ret = getButton(title, command);
		ret.setPreferredSize(new Dimension(x, y));
		return ret;
	}

	/**
	 * データベース状態を更新する。
	 */
	public void sqlControlUpdate() {

		String temp = "";
		
		if (sqlUse.isSelected()) {
			if (parent.records != null) {
				parent.records.allState(true);
				parent.records.mlRankState();
				parent.records.newRecPanelState();
			}
			svc.cdc.nowCM.dbAccess[0] = "true";
			svc.mlMapList.mapDataRead();
			if (svc.dbThread != null) {
				DBcontrolQueue dbq = new DBcontrolQueue("DBconnectStart");
				svc.dbThread.setQueue(dbq);
				dbq = null;
			}
		} else {
			if (parent.records != null) {
				parent.records.allState(false);
			}
			svc.cdc.nowCM.dbAccess[0] = "false";
			if (svc.dbThread != null) {
				svc.dbThread.disConnectDB();
			}
			sqlPanelState();
			svc.ml.showVoteRatingScore(-1);
			if (svc.svMusicThread != null && svc.svMusicThread.mainPanel != null) {
				svc.svMusicThread.mainPanel.useChk.setSelected(false);
			}
		}
		
		sqlPanelState();

		// Field i goes to dbAccess[i + 1]; slot 0 keeps the flag set above.
		for (int i = 0; i < 7; i++) {
			temp = sqlValue[i].getText();
			svc.cdc.nowCM.dbAccess[i + 1] = temp;
		}

		if (StartUp.tool.getBoolean(svc.cdc.nowCM.mlDBrecords[0])) {
			if (svc.players != null) {
				if (StartUp.tool.getBoolean(svc.cdc.nowCM.dbAccess[0])) {
					dbRankingML(true);
				} else {
					dbRankingML(false);
				}
			}
		}

		// This test reads StartUp.cdc rather than svc.cdc. With the database on, the all-player
		// menu is shown first, then each player whose login matches the admin login gets the admin
		// menu, or, if they authored the current map, the author menu.
		if (StartUp.tool.getBoolean(StartUp.cdc.nowCM.mapDBrecord[9])) {

			if (svc.players != null) {

				if (StartUp.tool.getBoolean(svc.cdc.nowCM.dbAccess[0])) {
					svc.mlMapList.allPlayerStyleMenu();
					for (int i = 0; i < svc.players.length; i++) {
						if (svc.players[i] != null) {
							if (svc.players[i].login
									.equals(svc.cdc.nowCM.adminLogin[0])) {
								svc.mlMapList.adminStyleMenu();
							} else if (svc.nowMapInfo != null
									&& svc.nowMapInfo.author
											.equals(svc.players[i].login)) {
								svc.mlMapList.authorStyleMenu();
							}
						}
					}
				} else {
					svc.mlMapList.mapStyleHide();
				}
			}
		}

		// Refreshes the current map's score through a short-lived DBaccess that is closed right
		// after; this depends only on the ML records setting, not on the use flag.
		if (StartUp.tool.getBoolean(svc.cdc.nowCM.mlDBrecords[0]) && svc.nowMapInfo != null) {
			DBaccess db = new DBaccess(svc);
			svc.nowMapScore = db.maps.getMapScore(svc.nowMapInfo.uID);
			if (db != null) {
				db.dbClose();
				db = null;
			}
		}
	}

	/**
	 * When showing, delegates to svc.records.showRecord; when hiding, sends one XML string holding
	 * empty manialink elements for ids 10 and 11 through sendML with -1 as the first argument.
	 */
	private void dbRankingML(boolean show) {

		if (show) {

			if (svc.records != null) {
				svc.records.showRecord();
			}

		} else {

			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
			xml = xml + "<manialink id=\"10\"></manialink>";
			xml = xml + "<manialink id=\"11\"></manialink>";
			svc.sendML(-1, xml, 0, false);
			xml = null;

		}

	}

	/**
	 * SQL使用状態チェック
	 */
	public void sqlPanelState() {
		// true = SQL Use >> false .... false = SQL Not Use >> true ...

		boolean enabled = false;

		if (StartUp.tool.checkUseSQL(svc)) {
			enabled = false;
		} else {
			enabled = true;
		}

		// true = SQL Use >> false false = SQL Not Use >> true ...
		for (int i = 0; i < 5; i++) {
			if (sqlValue[i] != null) {
				sqlValue[i].setEnabled(enabled);
			}
		}

		dbSettingSelecter.setEnabled(enabled);

		if (svc.svMusicThread != null) {
			if (svc.svMusicThread.mainPanel != null) {
				svc.svMusicThread.mainPanel.upperState();
				svc.svMusicThread.mainPanel.setButtonState();
			}
		}

	}

	/**
	 * Document events are received but ignored; see where the listeners are attached.
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {

	}

	@Override
	public void removeUpdate(DocumentEvent e) {

	}

	@Override
	public void changedUpdate(DocumentEvent e) {

	}

	/**
	 * チェックが変更されたときに呼び出される。
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getItemSelectable() == sqlUse) {
			sqlUse.setEnabled(false);
			parent.addQueue(null, "UseSQLCheck");

		}
	}

	/**
	 * ボタン動作
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		// A combo box change is deferred to the parent queue as DBSettingSelect. The two search
		// commands share one branch: searchSQLexe picks field 5 with an exe filter, searchSQLini
		// picks field 6 with an ini filter, and a cancelled dialog leaves the field unchanged.
		// Clearing map files needs the confirmation box ticked and a database thread.
		String cmd = ae.getActionCommand();

		if (cmd.equals("DBsettingList")) {
			parent.addQueue(null, "DBSettingSelect");
		} else if (cmd.equals("searchSQLexe") || cmd.equals("searchSQLini")) {
			int n = cmd.equals("searchSQLexe") ? 5 : 6;
			JFileChooser filechooser = new JFileChooser();
			filechooser.addChoosableFileFilter(n == 5 ? new FileNameExtensionFilter("mysqld.exe", "exe") : new FileNameExtensionFilter("my.ini", "ini"));
			if (filechooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				sqlValue[n].setText(filechooser.getSelectedFile().getPath());
			}
		} else if (cmd.equals("clearMapFile") && clearChk.isSelected() && svc.dbThread != null) {
			svc.dbThread.dropMapFiles();
		}
	}

	/**
	 * データベース設定選択時の動作
	 */
	public void selectingDB() {

		settingDB = this.dbSettingSelecter.getSelectedIndex();

		if(settingDB != StartUp.cdc.choiceDB){
		
			if (StartUp.cdc.dbListData != null && settingDB > -1
					&& settingDB < StartUp.cdc.dbListData.listCount) {
				
				StartUp.cdc.choiceDB = settingDB;
	
				this.sqlUse.setSelected(false);
				StartUp.cdc.nowCM.dbAccess[0] = "false";
				
				if (sqlValue[0] != null) {
					sqlValue[0].setText(StartUp.cdc.dbListData.host[settingDB]);
				} else {
					// A missing field is created with the constructor's size but is added to no
					// panel, so it only carries the value into dbAccess below.
					sqlValue[0] = StartUp.tool.getTextField(
							StartUp.cdc.dbListData.host[settingDB], 100, 24);
				}
	
				if (sqlValue[1] != null) {
					sqlValue[1].setText(StartUp.cdc.dbListData.port[settingDB]);
				} else {
					sqlValue[1] = StartUp.tool.getTextField(
							StartUp.cdc.dbListData.port[settingDB], 50, 24);
				}
	
				if (sqlValue[2] != null) {
					sqlValue[2]
							.setText(StartUp.cdc.dbListData.dbName[settingDB]);
				} else {
					sqlValue[2] = StartUp.tool.getTextField(
							StartUp.cdc.dbListData.dbName[settingDB], 150, 24);
				}
	
				if (sqlValue[3] != null) {
					sqlValue[3]
							.setText(StartUp.cdc.dbListData.accessID[settingDB]);
				} else {
					sqlValue[3] = StartUp.tool.getTextField(
							StartUp.cdc.dbListData.accessID[settingDB], 125, 24);
				}
	
				if (sqlValue[4] != null) {
					sqlValue[4]
							.setText(StartUp.cdc.dbListData.accessPASS[settingDB]);
				} else {
					sqlValue[4] = StartUp.tool.getTextField(
							StartUp.cdc.dbListData.accessPASS[settingDB], 125,
							24);
				}
	
				if (sqlValue[5] != null) {
					sqlValue[5]
							.setText(StartUp.cdc.dbListData.exePath[settingDB]);
				} else {
					sqlValue[5] = StartUp.tool.getTextField(
							StartUp.cdc.dbListData.exePath[settingDB], 250, 24);
				}
	
				if (sqlValue[6] != null) {
					sqlValue[6]
							.setText(StartUp.cdc.dbListData.iniPath[settingDB]);
				} else {
					sqlValue[6] = StartUp.tool.getTextField(
							StartUp.cdc.dbListData.iniPath[settingDB], 250, 24);
				}
	
				// Stored values have < and > escaped through retReplace, so "a<b" is saved as
				// "a&lt;b" while the field still shows the raw text.
				for (int i = 0; i < sqlValue.length; i++) {
	
					String temp = sqlValue[i].getText();
					temp = retReplace(temp);
					StartUp.cdc.nowCM.dbAccess[i + 1] = temp;
				}
			}
		}
	}

	/**
	 * Escapes only > and <; every other character, including &, passes through unchanged.
	 */
	private String retReplace(String src) {

		// Neither replacement produces "<" or ">", so the order does not matter. For example,
		// "a<b>" becomes "a&lt;b&gt;".
		String ret = src.replace(">", "&gt;");
		ret = ret.replace("<", "&lt;");
		src = null;

		return ret;
	}
	

}
