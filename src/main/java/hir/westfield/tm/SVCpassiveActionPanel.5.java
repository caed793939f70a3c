package hir.westfield.tm;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * One instance serves as the action, item and document listener for every control built by both
 * panel methods.
 */
public class SVCpassiveActionPanel extends JPanel implements ActionListener, ItemListener, DocumentListener {
	
    public JCheckBox sqlUse;	private JTextField[] sqlValue;	private JLabel[] sqlText;	private JButton[] sqlButton;
    private JTextField[] asecoValue;	private JLabel[] asecoText;
    public JButton asecoConvert;
    private int settingDB = -1;
	private DefaultComboBoxModel[] dbSel;
	private JComboBox dbSettingSelecter;
	private JCheckBox clearChk;
	
	/**
	 * Create MySQL common use control panel
	 * @return JPanel resized JComponent of making common use
	 */
	public JPanel setSQLcontrolPanel() {
		// sqlValue[i] shows dbAccess[i + 1]. dbAccess[0] is the use flag and is handled by the
		// checkbox instead.
		sqlValue = new JTextField[7];	sqlText = new JLabel[7];	sqlButton = new JButton[2];
		JPanel ret = StartUp.tool.getJPanel(750, 235, "left", 10, 0, "Used MySQL Server Setting");
		
		JPanel panel1 = StartUp.tool.getJPanel(730, 30, "left", 0, 0);
		sqlUse = StartUp.tool.getJCheckBox("Use the MySQL Database", 475, 28);
		sqlUse.setSelected( StartUp.tool.getBoolean(StartUp.cdc.nowCM.dbAccess[0]) );
		panel1.add(sqlUse);
		// choiceDB must lie in [0, listCount). Any other value, including a negative one, is
		// replaced before the selector list is built.
		if( StartUp.cdc.choiceDB < 0 || StartUp.cdc.choiceDB >= StartUp.cdc.dbListData.listCount ) StartUp.cdc.choiceDB = getDBnumber();
		dbSel = new DefaultComboBoxModel[2];
		dbSettingSelecter = setSetDBList();
		dbSettingSelecter.addActionListener(this);
		dbSettingSelecter.setActionCommand("DBsettingList");
		panel1.add(dbSettingSelecter);
		// The listener is already attached, so a selection made here fires "DBsettingList" into
		// this panel. With the default of -1 the selector keeps whatever setSetDBList chose.
		if( settingDB > -1 && settingDB < StartUp.cdc.dbListData.listCount ) dbSettingSelecter.setSelectedIndex(settingDB);
		
		JPanel panel2 = StartUp.tool.getJPanel(730, 30, "left", 0, 3);
		sqlValue[0] = StartUp.tool.getTextField(StartUp.cdc.nowCM.dbAccess[1], 100, 24);
		sqlText[0] = new JLabel("Host name : ");
		panel2.add(sqlText[0]);
		panel2.add(sqlValue[0]);	
		panel2.add(new JLabel("     "));
		sqlValue[1] = StartUp.tool.getTextField(StartUp.cdc.nowCM.dbAccess[2], 50, 24);
		sqlText[1] = new JLabel("Port number : ");
		panel2.add(sqlText[1]);
		panel2.add(sqlValue[1]);
		panel2.add(new JLabel("     "));
		sqlValue[2] = StartUp.tool.getTextField(StartUp.cdc.nowCM.dbAccess[3], 150, 24);
		sqlText[2] = new JLabel("Database Name : ");
		panel2.add(sqlText[2]);
		panel2.add(sqlValue[2]);
		
		JPanel panel3 = StartUp.tool.getJPanel(730, 30, "left", 0, 3);
		sqlValue[3] = StartUp.tool.getTextField(StartUp.cdc.nowCM.dbAccess[4], 125, 24);
		sqlText[3] = new JLabel("Access ID ( ALL PRIVILEGES USER ) : ");
		panel3.add(sqlText[3]);
		panel3.add(sqlValue[3]);
		panel3.add(new JLabel("     "));
		sqlValue[4] = StartUp.tool.getTextField(StartUp.cdc.nowCM.dbAccess[5], 125, 24);
		sqlText[4] = new JLabel("Access Password : ");
		panel3.add(sqlText[4]);
		panel3.add(sqlValue[4]);
		
		JPanel panel4 = StartUp.tool.getJPanel(730, 30, "right", 0, 3);
		sqlValue[5] = StartUp.tool.getTextField(StartUp.cdc.nowCM.dbAccess[6], 250, 24);
		sqlText[5] = new JLabel("MySQL File path ( mysqld.exe ) : ");
		panel4.add(sqlText[5]);
		panel4.add(sqlValue[5]);
		sqlButton[0] = getButton("search", "searchSQLexe", 75, 24);
		panel4.add(new JLabel("   "));
		panel4.add(sqlButton[0]);
		panel4.add(new JLabel("   "));
		
		JPanel panel5 = StartUp.tool.getJPanel(730, 30, "right", 0, 3);
		sqlValue[6] = StartUp.tool.getTextField(StartUp.cdc.nowCM.dbAccess[7], 250, 24);
		sqlText[6] = new JLabel("MySQL File path ( my.ini ) : ");
		panel5.add(sqlText[6]);
		panel5.add(sqlValue[6]);
		sqlButton[1] = getButton("search", "searchSQLini", 75, 24);
		panel5.add(new JLabel("   "));
		panel5.add(sqlButton[1]);
		panel5.add(new JLabel("   "));
		
		JPanel panel6 = StartUp.tool.getJPanel(730, 50, "center", 0, 8, "");
		//Clear Map data files
		JButton jb = getButton("Clear Map Files DATA", "clearMapFile", 250, 20);
		// The checkbox has no label and is placed directly before the clear button it accompanies.
		clearChk = StartUp.tool.getJCheckBox("", 25, 25);
		panel6.add(clearChk);
		panel6.add(jb);
		
		// Listeners are attached only after every field holds its stored value, so the initial
		// text does not raise change events.
		sqlUse.addItemListener(this);
		sqlValue[0].getDocument().addDocumentListener(this);
		sqlValue[1].getDocument().addDocumentListener(this);
		sqlValue[2].getDocument().addDocumentListener(this);
		sqlValue[3].getDocument().addDocumentListener(this);
		sqlValue[4].getDocument().addDocumentListener(this);
		sqlValue[5].getDocument().addDocumentListener(this);
		sqlValue[6].getDocument().addDocumentListener(this);
		
		ret.add(panel1);	ret.add(panel2);	ret.add(panel3);	ret.add(panel4);	ret.add(panel5);	ret.add(panel6);
		
		// The logic is inverted: when the stored flag says MySQL is in use, the connection fields
		// and the selector are disabled.
		boolean b = true;
		if( StartUp.tool.getBoolean(StartUp.cdc.nowCM.dbAccess[0]) ) b = false;
		// Only indices 0 to 4 (host, port, database, ID, password) follow the flag. The two file
		// path fields and their search buttons stay enabled either way.
		for( int i = 0; i < 5; i ++ ) {	if( sqlValue[i] != null ) sqlValue[i].setEnabled(b);	}
		dbSettingSelecter.setEnabled(b);
		return ret;
	}

	/**
	 * Create ASECO Database server setting
	 * @return JPanel resized JPanel
	 */
	public JPanel setASECOcontrolPanel() {
		JPanel sqlControl = StartUp.tool.getJPanel(750, 135, "center", 10, 0, "ASECO convert Setting");
		
		// asecoValue[i] shows asecoAccess[i + 1]. asecoAccess[0] is not read by this panel.
		asecoValue = new JTextField[5];
		asecoText = new JLabel[5];
		JPanel sql1 = StartUp.tool.getJPanel(730, 30, "left", 0, 0);
		JPanel sql1A = StartUp.tool.getJPanel(240, 25, "left", 0, 0);
		asecoValue[0] = StartUp.tool.getTextField(StartUp.cdc.nowCM.asecoAccess[1], 100, 24);
		asecoText[0] = new JLabel("Host name : ");
		sql1A.add(asecoText[0]);
		sql1A.add(asecoValue[0]);
		JPanel sql1B = StartUp.tool.getJPanel(180, 25, "center", 0, 0);
		asecoValue[1] = StartUp.tool.getTextField(StartUp.cdc.nowCM.asecoAccess[2], 50, 24);
		asecoText[1] = new JLabel("Port number : ");
		sql1B.add(asecoText[1]);
		sql1B.add(asecoValue[1]);
		JPanel sql1C = StartUp.tool.getJPanel(300, 25, "right", 0, 0);
		asecoValue[2] = StartUp.tool.getTextField(StartUp.cdc.nowCM.asecoAccess[3], 150, 24);
		asecoText[2] = new JLabel("Database Name : ");
		sql1C.add(asecoText[2]);
		sql1C.add(asecoValue[2]);
		sql1.add(sql1A);	sql1.add(sql1B);	sql1.add(sql1C);
		
		JPanel sql2 = StartUp.tool.getJPanel(730, 30, "left", 0, 0);
		JPanel sql2A = StartUp.tool.getJPanel(365, 25, "left", 0, 0);
		asecoValue[3] = StartUp.tool.getTextField(StartUp.cdc.nowCM.asecoAccess[4], 150, 24);
		asecoText[3] = new JLabel("Access ID ( ALL PRIVILEGES USER ) : ");
		sql2A.add(asecoText[3]);
		sql2A.add(asecoValue[3]);
		JPanel sql2B = StartUp.tool.getJPanel(355, 25, "right", 0, 0);
		asecoValue[4] = StartUp.tool.getTextField(StartUp.cdc.nowCM.asecoAccess[5], 150, 24);
		asecoText[4] = new JLabel("Access Password : ");
		sql2B.add(asecoText[4]);
		sql2B.add(asecoValue[4]);
		sql2.add(sql2A);	sql2.add(sql2B);
		
		JPanel sql3 = StartUp.tool.getJPanel(200, 40, "center", 0, 4, "");
		asecoConvert = getButton("Data convert", "asecoCon", 160, 20);
		sql3.add(asecoConvert);
		JPanel sql3L = StartUp.tool.getJPanel(235, 40, "center", 0, 4);
		JPanel sql3R = StartUp.tool.getJPanel(235, 40, "center", 0, 10);
		
		for( int i = 0; i < asecoValue.length; i ++ ) asecoValue[i].getDocument().addDocumentListener(this);
		
		// sql3L and sql3R are empty spacers, so sql3 must sit between them to be centred: 235 +
		// 200 + 235 = 670 of the 730 width.
		sqlControl.add(sql1);	sqlControl.add(sql2);	sqlControl.add(sql3L);	sqlControl.add(sql3);	sqlControl.add(sql3R);
		
		return sqlControl;
	}
	
}
