/*
 * Builds a settings panel with two groups, a client map list and a DB map list, and binds each
 * control to one slot of the string arrays svc.cdc.nowCM.mlMapListMes, mapDBrecord and adminLogin.
 * The constructor creates the controls, fills them from those slots, and only then registers the
 * panel as their item and document listener, so loading the values writes nothing back. It then
 * calls the two state methods, which enable or disable each group from its first checkbox and push
 * that choice into svc. After that, every checkbox toggle or text edit writes its slot at once,
 * and the buttons restore defaults or queue a file check.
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
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SVCRMapListPanel extends JPanel implements ActionListener, ItemListener, DocumentListener {
	/**
	 * Index to slot in mlMapListMes: [0] is the group's master switch and reads slot 0, [1] reads
	 * slot 1, [2] reads slot 3 and [3] reads slot 6.
	 */
	public JCheckBox	setMLmapListShow[];
	/**
	 * Index to slot in mlMapListMes: [0] reads slot 2, [1] slot 4, [2] slot 5, and [3] holds the
	 * column count in slot 7, which is placed in the first row even though it is the last index.
	 */
	public JTextField	setMLmapListMes[];
	public JLabel		setMLmapListLabel;

	/**
	 * Index to slot: [0] is the master switch and reads mapDBrecord[0], [1] reads slot 2, [2] slot
	 * 6, [3] slot 1, [4] slot 9, and [5] reads adminLogin[2] instead of mapDBrecord.
	 */
	public JCheckBox	setMLdbMapListShow[];
	/**
	 * Index to slot in mapDBrecord: [0] reads slot 3, [1] slot 7, [2] slot 8, [3] slot 5 and [4]
	 * slot 4.
	 */
	public JTextField	setMLdbMapListMes[];
	/**
	 * Only enabled or disabled together with the DB group in mlDBMapListState; never written to
	 * the settings.
	 */
	public JLabel		setMLdbMapListLabel[];

	private SVCMainThread		svc;
	private SVCReactionThread	parent;
	public SVCRMapListPanel(SVCMainThread s, SVCReactionThread r){
		svc	= s;
		s	= null;
		parent	= r;
		r	= null;

		setPreferredSize(new Dimension(780, 500));
		setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		// Adds a 779 by 127 panel that gets no children in this class, reserving space above the
		// two groups.
		add(StartUp.tool.getJPanel(779,127,"center",0,0));
		ToolClass	tool = StartUp.tool;

		setMLmapListShow	= new JCheckBox[4];
		setMLmapListMes		= new JTextField[4];
		JPanel	setMLmapList	= tool.getJPanel(750,110,"left", 10, 0, "Client Map List setting");
			//ここからインターフェース設定（共通)
			//ここからインターフェース設定（１列目)
		JPanel	p1st	= tool.getJPanel(730,25,"left", 0, 1);
		// Box 0 gates the rest of the group: mlMapListState enables the other boxes and the fields
		// only while it is selected.
		setMLmapListShow[0]	= tool.getJCheckBox("Use Client map list", 200, 23);
		setMLmapListShow[0].setSelected(tool.getBoolean(svc.cdc.nowCM.mlMapListMes[0]));
		p1st.add(setMLmapListShow[0]);
		JPanel	p1stM	= tool.getJPanel(200, 23, "center", 0, 0);
		// Only the insertUpdate branch for this field checks the text, and it stores the value
		// only when the text is an integer.
		setMLmapListMes[3]	= tool.getTextField(svc.cdc.nowCM.mlMapListMes[7],20,23);
		p1stM.add(setMLmapListMes[3]);
		JPanel	p1stR	= tool.getJPanel(320, 23, "right", 0, 0);
		JButton	mapListB;
		mapListB	= getButton("Default", "mlMapListDef", 75, 21);
		p1stR.add(mapListB);
		p1st.add(p1stM);
		p1st.add(p1stR);

		//ここからインターフェース設定（２列目)
		JPanel	p2nd	= tool.getJPanel(730,25,"left", 0, 1);
		setMLmapListShow[1]	= tool.getJCheckBox("Use Chat command   : ", 155, 23);
		setMLmapListShow[1].setSelected(tool.getBoolean(svc.cdc.nowCM.mlMapListMes[1]));
		p2nd.add(setMLmapListShow[1]);
		setMLmapListMes[0]	= tool.getTextField(svc.cdc.nowCM.mlMapListMes[2],150,23);
		p2nd.add(setMLmapListMes[0]);
		JPanel	spacer = tool.getJPanel(135,23,"center",0,0);
		p2nd.add(spacer);
		setMLmapListShow[3]	= tool.getJCheckBox("Show Map List button", 155, 23);
		setMLmapListShow[3].setSelected(tool.getBoolean(svc.cdc.nowCM.mlMapListMes[6]));
		p2nd.add(setMLmapListShow[3]);

		//ここからインターフェース設定（３列目)
		JPanel	p3rd	= tool.getJPanel(730,25,"left", 0, 1);
		setMLmapListShow[2]	= tool.getJCheckBox("Show Chat message : ", 155, 23);
		setMLmapListShow[2].setSelected(tool.getBoolean(svc.cdc.nowCM.mlMapListMes[3]));
		p3rd.add(setMLmapListShow[2]);
		setMLmapListMes[1]	= tool.getTextField(svc.cdc.nowCM.mlMapListMes[4],200,23);
		p3rd.add(setMLmapListMes[1]);
		setMLmapListLabel	= new JLabel("   Player name   ");
		p3rd.add(setMLmapListLabel);
		setMLmapListMes[2]	= tool.getTextField(svc.cdc.nowCM.mlMapListMes[5],200,23);
		p3rd.add(setMLmapListMes[2]);

		//イベントリスナーセット
		for(int i = 0;i < setMLmapListShow.length;i++){
			setMLmapListShow[i].addItemListener(this);
		}
		for(int i = 0;i < setMLmapListMes.length;i++){
			setMLmapListMes[i].getDocument().addDocumentListener(this);
		}

			//インターフェース貼り合わせ(共通)
		setMLmapList.add(p1st);
		setMLmapList.add(p2nd);
		setMLmapList.add(p3rd);
		add(setMLmapList);

		// These lengths must match the indexes used below, because the listener loops and
		// mlDBMapListState walk each whole array and would fail on a null slot.
		setMLdbMapListShow	= new JCheckBox[6];
		setMLdbMapListMes	= new JTextField[5];
		setMLdbMapListLabel	= new JLabel[4];
		//ここからDB用インターフェース設定(共通)
		JPanel	setMLdbMapList	= tool.getJPanel(750,160,"left",10,0,"DB Map List setting");
		//ここからインターフェース設定（１列目）
		JPanel	pp1st	= tool.getJPanel(730,25,"left",0,1);
		setMLdbMapListShow[0]	= tool.getJCheckBox("Use DB map list",150,23);
		setMLdbMapListShow[0].setSelected(tool.getBoolean(svc.cdc.nowCM.mapDBrecord[0]));
		pp1st.add(setMLdbMapListShow[0]);
		setMLdbMapListShow[4]	= tool.getJCheckBox("Use track style filter",150,23);
		setMLdbMapListShow[4].setSelected(tool.getBoolean(svc.cdc.nowCM.mapDBrecord[9]));
		pp1st.add(setMLdbMapListShow[4]);
		setMLdbMapListShow[5]	= tool.getJCheckBox("Show style for all",150,23);
		setMLdbMapListShow[5].setSelected(tool.getBoolean(svc.cdc.nowCM.adminLogin[2]));
		pp1st.add(setMLdbMapListShow[5]);
		JPanel ppp1stR	= tool.getJPanel(270, 23, "right", 10, 1);
		JButton	mapListC;
		mapListC	= getButton("File check", "mlDBfilecheck", 125, 21);
		ppp1stR.add(mapListC);
		JButton	pmapListB;
		pmapListB	= getButton("Default", "mlDBMapListDef", 75, 21);
		ppp1stR.add(pmapListB);
		pp1st.add(ppp1stR);
		//ここからインターフェース設定（２列目）
		JPanel	pp2nd	= tool.getJPanel(730,25,"left",0,1);
		setMLdbMapListShow[1]	= tool.getJCheckBox("Use Chat command   : ",155,23);
		setMLdbMapListShow[1].setSelected(tool.getBoolean(svc.cdc.nowCM.mapDBrecord[2]));
		pp2nd.add(setMLdbMapListShow[1]);
		setMLdbMapListMes[0]	= tool.getTextField(svc.cdc.nowCM.mapDBrecord[3],150,23);
		pp2nd.add(setMLdbMapListMes[0]);
		JPanel	ppspacer = tool.getJPanel(135,23,"center",0,0);
		pp2nd.add(ppspacer);
		setMLdbMapListShow[3]	= tool.getJCheckBox("Show Map List button",155,23);
		setMLdbMapListShow[3].setSelected(tool.getBoolean(svc.cdc.nowCM.mapDBrecord[1]));
		pp2nd.add(setMLdbMapListShow[3]);
		//ここからインターフェース設定（３列目）
		JPanel	pp3rd	= tool.getJPanel(730,25,"left",0,1);
		setMLdbMapListShow[2]	= tool.getJCheckBox("Show Chat message : ",155,23);
		setMLdbMapListShow[2].setSelected(tool.getBoolean(svc.cdc.nowCM.mapDBrecord[6]));
		pp3rd.add(setMLdbMapListShow[2]);
		setMLdbMapListMes[1]	= tool.getTextField(svc.cdc.nowCM.mapDBrecord[7],200,23);
		pp3rd.add(setMLdbMapListMes[1]);
		setMLdbMapListLabel[0]	= new JLabel("   Player name   ");
		pp3rd.add(setMLdbMapListLabel[0]);
		setMLdbMapListMes[2]	= tool.getTextField(svc.cdc.nowCM.mapDBrecord[8],200,23);
		pp3rd.add(setMLdbMapListMes[2]);

		//ここからインターフェース設定(４列目)
		JPanel	p4th	= tool.getJPanel(730,25,"left",0,1);
		JPanel	p4thA	= tool.getJPanel(155,23,"right",0,0);
		setMLdbMapListLabel[1]	= tool.getJLabel("Button text : ", 79, 23);
		p4thA.add(setMLdbMapListLabel[1]);
		p4th.add(p4thA);
		setMLdbMapListMes[3]	= tool.getTextField(svc.cdc.nowCM.mapDBrecord[5],300,23);
		p4th.add(setMLdbMapListMes[3]);
		//ここまでインターフェース設定(４列目)
		//ここからインターフェース設定(５列目)
		JPanel	p5th	= tool.getJPanel(730,25,"left",0,1);
		JPanel	p5thA	= tool.getJPanel(155,23,"right",0,0);
		setMLdbMapListLabel[2]	= tool.getJLabel("Exclusion folder : ",108,23);
		p5thA.add(setMLdbMapListLabel[2]);
		p5th.add(p5thA);
		// The comma-separated list named by the label beside it is stored as one string; this
		// panel does no splitting.
		setMLdbMapListMes[4]	= tool.getTextField(svc.cdc.nowCM.mapDBrecord[4],450,23);
		p5th.add(setMLdbMapListMes[4]);
		setMLdbMapListLabel[3]	= new JLabel("     ( Split [ , ] )");
		p5th.add(setMLdbMapListLabel[3]);
		setMLdbMapListLabel[3].setForeground(new Color(64, 64, 64));
		//ここまでインターフェース設定(５列目)


		//リスナーセット
		for(int i = 0;i < setMLdbMapListShow.length;i++){
			setMLdbMapListShow[i].addItemListener(this);
		}
		for(int i = 0;i < setMLdbMapListMes.length;i++){
			setMLdbMapListMes[i].getDocument().addDocumentListener(this);
		}
		//インターフェース貼り合わせ
		setMLdbMapList.add(pp1st);
		setMLdbMapList.add(pp2nd);
		setMLdbMapList.add(pp3rd);
		setMLdbMapList.add(p4th);
		setMLdbMapList.add(p5th);
		add(setMLdbMapList);
		tool	= null;
		//インターフェース状態の変更
		mlMapListState();
		mlDBMapListState();
	}
	//ここまでコンストラクタ

	//インターフェース状態を設定します
	private void mlMapListState(){
		// Returns without effect if any of the three fields is still unset.
		if(setMLmapListShow == null || setMLmapListMes == null || setMLmapListLabel == null){
			return;
		}
		boolean	b = setMLmapListShow[0].isSelected();
		// Starts at 1 so the master box itself stays enabled; disabling it would leave no way to
		// turn the group back on.
		for(int i = 1;i < setMLmapListShow.length;i++){
			setMLmapListShow[i].setEnabled(b);
		}
		for(int i = 0;i < setMLmapListMes.length;i++){
			setMLmapListMes[i].setEnabled(b);
		}
		setMLmapListLabel.setEnabled(b);
		// After writing the master flag back, shows or hides the map list switch to match;
		// showMapListSwitch is given -1.
		svc.cdc.nowCM.mlMapListMes[0] = StartUp.tool.getBooleanString(setMLmapListShow[0]);
		if(!b){
			svc.mlMapList.hideListSwitch();
		}else{
			svc.mlMapList.showMapListSwitch(- 1);
		}
		return;
	}
	
	//DBインターフェース状態を設定します
	private void mlDBMapListState(){
		if(setMLdbMapListShow == null || setMLdbMapListMes == null || setMLdbMapListLabel == null){
			return;
		}
		boolean	b = setMLdbMapListShow[0].isSelected();
		// As in the client group, index 0 is skipped so the master box stays clickable.
		for(int i = 1;i < setMLdbMapListShow.length;i++){
			setMLdbMapListShow[i].setEnabled(b);
		}
		for(int i = 0;i < setMLdbMapListMes.length;i++){
			setMLdbMapListMes[i].setEnabled(b);
		}
		for(int i = 0;i < setMLdbMapListLabel.length;i++){
			setMLdbMapListLabel[i].setEnabled(b);
		}
		// Writes the literal strings "true" or "false"; turning the group off also drops
		// svc.dbMapList by setting it to null.
		if(b){
			svc.cdc.nowCM.mapDBrecord[0] = "true";
		}else{
			svc.cdc.nowCM.mapDBrecord[0] = "false";
			svc.dbMapList = null;
		}
		return;
	}

	//JButton設定
	private JButton getButton(String title, String command){
		JButton ret = new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		ret.setPreferredSize(new Dimension(75, 20));
		return ret;
	}
	/**
	 * Replaces the default 75 by 20 size set by the two-argument version.
	 */
	private JButton getButton(String title, String command, int x, int y){
		JButton ret = getButton(title, command);
		ret.setPreferredSize(new Dimension(x, y));
		return ret;
	}

	//--->テキストボックスイベントリスナー
	public void insertUpdate(DocumentEvent e){
		String temp;
		temp = "";
		if( e.getDocument() == setMLmapListMes[0].getDocument() ){
			temp = setMLmapListMes[0].getText();
			temp = StartUp.tool.retReplace( temp );
			svc.cdc.nowCM.mlMapListMes[2] = temp;
		}else if( e.getDocument() == setMLmapListMes[1].getDocument() ){
			temp = setMLmapListMes[1].getText();
			temp = StartUp.tool.retReplace( temp );
			svc.cdc.nowCM.mlMapListMes[4] = temp;
		}else if( e.getDocument() == setMLmapListMes[2].getDocument() ){
			temp = setMLmapListMes[2].getText();
			temp = StartUp.tool.retReplace( temp );
			svc.cdc.nowCM.mlMapListMes[5] = temp;
		}else if(e.getDocument() == setMLmapListMes[3].getDocument()){
			temp = setMLmapListMes[3].getText();
			// Non-integer text is ignored and the previous column count is kept; typing "12"
			// stores 1 and then 12, updating both the slot and svc.mapListColumn each time.
			if(StartUp.tool.matchChk(temp, "int")){
				svc.cdc.nowCM.mlMapListMes[7] = temp;
				svc.mapListColumn = Integer.parseInt(temp);
			}
		}
		//DB版
		else if( e.getDocument() == setMLdbMapListMes[0].getDocument() ){
			temp = setMLdbMapListMes[0].getText();
			temp = StartUp.tool.retReplace( temp );
			svc.cdc.nowCM.mapDBrecord[3] = temp;
		}else if( e.getDocument() == setMLdbMapListMes[1].getDocument() ){
			temp = setMLdbMapListMes[1].getText();
			temp = StartUp.tool.retReplace( temp );
			svc.cdc.nowCM.mapDBrecord[7] = temp;
		}else if( e.getDocument() == setMLdbMapListMes[2].getDocument() ){
			temp = setMLdbMapListMes[2].getText();
			temp = StartUp.tool.retReplace( temp );
			svc.cdc.nowCM.mapDBrecord[8] = temp;
		}else if( e.getDocument() == setMLdbMapListMes[3].getDocument() ){
			temp = setMLdbMapListMes[3].getText();
			temp = StartUp.tool.retReplace( temp );
			svc.cdc.nowCM.mapDBrecord[5] = temp;
		}else if( e.getDocument() == setMLdbMapListMes[4].getDocument() ){
			temp = setMLdbMapListMes[4].getText();
			temp = StartUp.tool.retReplace( temp );
			svc.cdc.nowCM.mapDBrecord[4] = temp;
		}
	}

	/**
	 * Deletions go through the same handler, so removing characters also updates the stored value.
	 */
	public void removeUpdate(DocumentEvent e){ insertUpdate(e); }
	/**
	 * Plain text fields fire this only for attribute changes, not text edits, so nothing needs to
	 * be stored here.
	 */
	public void changedUpdate(DocumentEvent e){}

	//--->チェックボックスイベントリスナー
	public void itemStateChanged(ItemEvent e){
		// The two master boxes go to their state methods; every other box writes its own "true" or
		// "false" slot through getBooleanString.
		if(e.getItemSelectable() == setMLmapListShow[0]){
			mlMapListState();
		}else if(e.getItemSelectable() == setMLdbMapListShow[0]){
			mlDBMapListState();
		}else if(e.getItemSelectable() == setMLmapListShow[1]){
			svc.cdc.nowCM.mlMapListMes[1] = StartUp.tool.getBooleanString(setMLmapListShow[1]);
		}else if(e.getItemSelectable() == setMLmapListShow[2]){
			svc.cdc.nowCM.mlMapListMes[3] = StartUp.tool.getBooleanString(setMLmapListShow[2]);
		}else if(e.getItemSelectable() == setMLmapListShow[3]){
			svc.cdc.nowCM.mlMapListMes[6] = StartUp.tool.getBooleanString(setMLmapListShow[3]);
			// Shows or hides the map list switch to match this box, the same calls mlMapListState
			// makes for the master box.
			if( setMLmapListShow[3].isSelected() == false ){
				svc.mlMapList.hideListSwitch();
			}else{
				svc.mlMapList.showMapListSwitch(- 1);
			}
		}else if(e.getItemSelectable() == setMLdbMapListShow[1]){
			svc.cdc.nowCM.mapDBrecord[2] = StartUp.tool.getBooleanString(setMLdbMapListShow[1]);
		}else if(e.getItemSelectable() == setMLdbMapListShow[2]){
			svc.cdc.nowCM.mapDBrecord[6] = StartUp.tool.getBooleanString(setMLdbMapListShow[2]);
		}else if(e.getItemSelectable() == setMLdbMapListShow[3]){
			svc.cdc.nowCM.mapDBrecord[1] = StartUp.tool.getBooleanString(setMLdbMapListShow[3]);
		}else if(e.getItemSelectable() == setMLdbMapListShow[4]){
			svc.cdc.nowCM.mapDBrecord[9] = StartUp.tool.getBooleanString(setMLdbMapListShow[4]);
			// Both style-related boxes rebuild the player style menu right after storing their
			// flag.
			svc.mlMapList.allPlayerStyleMenu();
		}else if(e.getItemSelectable() == setMLdbMapListShow[5]){
			svc.cdc.nowCM.adminLogin[2] = StartUp.tool.getBooleanString(setMLdbMapListShow[5]);
			svc.mlMapList.allPlayerStyleMenu();
		}
	}

	//--->ボタンイベントリスナー
	public void actionPerformed(ActionEvent ae){
		String cmd	= ae.getActionCommand();
		StartUp.printDEBUG("[SVCRMapListPanel] Button - " + cmd);
		//ML初期化設定
		if("mlMapListDef".equals(cmd)){
			// setSelected fires itemStateChanged only when the state really changes, so each
			// explicit assignment covers a box that was already selected. Likewise, setText fires
			// the document handlers, and the assignment after each setText then stores the field
			// text as it is, replacing what the handler wrote.
			setMLmapListShow[0].setSelected(true); //use client map list
			svc.cdc.nowCM.mlMapListMes[0]	= "true";
			setMLmapListShow[1].setSelected(true); //use Chatcommand
			svc.cdc.nowCM.mlMapListMes[1]	= "true";
			setMLmapListShow[2].setSelected(true); //show mapList message
			svc.cdc.nowCM.mlMapListMes[3]	= "true";
			setMLmapListShow[3].setSelected(true); //show maplist button
			svc.cdc.nowCM.mlMapListMes[6] = "true";

			setMLmapListMes[0].setText("list");
			svc.cdc.nowCM.mlMapListMes[2] = setMLmapListMes[0].getText();
			setMLmapListMes[1].setText("$i$sCommit");
			svc.cdc.nowCM.mlMapListMes[4] = setMLmapListMes[1].getText();
			setMLmapListMes[2].setText("$i$s's Request Map");
			svc.cdc.nowCM.mlMapListMes[5] = setMLmapListMes[2].getText();

			// "8" passes the integer check, so the document handler already sets mapListColumn;
			// the line below sets it again directly.
			setMLmapListMes[3].setText("8");
			svc.cdc.nowCM.mlMapListMes[7] = setMLmapListMes[3].getText();
			svc.mapListColumn = 8;
		}
		//DB初期化設定
		else if("mlDBMapListDef".equals(cmd)){
			// If the DB group was off, selecting this box runs mlDBMapListState through the item
			// listener and re-enables the group.
			setMLdbMapListShow[0].setSelected(true); // mapDBrecord[0]
			svc.cdc.nowCM.mapDBrecord[0] = "true";
			setMLdbMapListShow[1].setSelected(true); // mapDBrecord[2]
			svc.cdc.nowCM.mapDBrecord[2] = "true";
			setMLdbMapListShow[2].setSelected(true); // mapDBrecord[6]
			svc.cdc.nowCM.mapDBrecord[6] = "true";
			// Boxes 3 to 5 default to off, while boxes 0 to 2 default to on.
			setMLdbMapListShow[3].setSelected(false); // mapDBrecord[1]
			svc.cdc.nowCM.mapDBrecord[1] = "false";
			setMLdbMapListShow[4].setSelected(false); // mapDBrecord[9]
			svc.cdc.nowCM.mapDBrecord[9] = "false";
			setMLdbMapListShow[5].setSelected(false); // showStyle_for_all
			svc.cdc.nowCM.adminLogin[2] = "false";

			setMLdbMapListMes[0].setText("maplistDB");
			svc.cdc.nowCM.mapDBrecord[3] = setMLdbMapListMes[0].getText();
			setMLdbMapListMes[1].setText("$iCommit");
			svc.cdc.nowCM.mapDBrecord[7] = setMLdbMapListMes[1].getText();
			setMLdbMapListMes[2].setText("$i's Request Map from DB");
			svc.cdc.nowCM.mapDBrecord[8] = setMLdbMapListMes[2].getText();
			setMLdbMapListMes[3].setText("$i$fff$sShow the other appendable map file");
			svc.cdc.nowCM.mapDBrecord[5] = setMLdbMapListMes[3].getText();
			// Setting empty text fires no insertUpdate (removeUpdate only when text was there), so
			// the explicit assignment below makes sure the empty value is written.
			setMLdbMapListMes[4].setText("");
			svc.cdc.nowCM.mapDBrecord[4] = setMLdbMapListMes[4].getText();
			// Called once more here because boxes 4 and 5 trigger this rebuild only when their
			// state actually changed.
			svc.mlMapList.allPlayerStyleMenu();
		}
		else if("mlDBfilecheck".equals(cmd)){
			// The file check is queued on svc.dbThread as a DBcontrolQueue command rather than run
			// on the event thread.
			svc.dbThread.setQueue(new DBcontrolQueue("DBmapFileCheck"));
		}
	}
	//ボタン処理終了
}
