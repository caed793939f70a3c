package hir.westfield.tm;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/** <br>[ Tab ][ Server Control ][ passive action ]
 */
public class SVCpassiveActionPanel extends JPanel implements ActionListener, ItemListener, DocumentListener{
	/**
	 * These fields are assigned only inside the panel builders below, so each stays null until its
	 * builder has been called.
	 */
	private JCheckBox[] setMLmapListShow, setMLdbMapListShow, callModeShow;
	private JTextField[] setMLmapListMes, setMLdbMapListMes, callModeCom;
	private JTextField setMLvoteMes, setMLvoteMesM, setMLvoteMesP;
	private JLabel setMLmapListLabel, setMLdbMapListLabel[], callModeLabel[];
	private JCheckBox setMLvoteShow, setMLvoteShow2;
	
	
// ----------------------------------------------------------------------------------------- Master Level Settings -
// ----------------------------------------------------------------------------------- Call mode settings -
	public JPanel callModePanel(){
		ToolClass tool = StartUp.tool;
		// There are nine checkboxes but only eight text fields and labels, because the call-button
		// checkbox (index 6) has no command field. From there on the indices no longer match:
		// checkbox 7 pairs with field 6, and checkbox 8 with field 7.
		callModeShow = new JCheckBox[9];
		callModeCom = new JTextField[8];
		callModeLabel = new JLabel[8];
		// A height of 260 fits nine 25-pixel rows plus 35 for the title and border. Every builder
		// here follows rows × 25 + 35 (for example, 5 rows gives 160), so each new row needs 25
		// more.
		JPanel cmp = tool.getJPanel (750, 260, "left", 10, 0, "Call mode setting");
		JPanel p1st = tool.getJPanel (730, 25, "left", 0, 1);
		callModeShow[0] = tool.getJCheckBox("Use player's gamemode call system", 300, 23);
		// The mlCallMode slots are read as follows: [0] is the use flag and [1] the vote time
		// limit. Flag/command pairs follow, from [2]/[3] for round through [10]/[11] for cup. [12]
		// is the lone call-button flag, then [13]/[14] for again map and [15]/[16] for skip map.
		callModeShow[0].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlCallMode[0]));
		p1st.add(callModeShow[0]);
			callModeLabel[0] = new JLabel("Time limit of voting ( seconds ) : ");
		p1st.add(callModeLabel[0]);
			callModeCom[0] = tool.getTextField(StartUp.cdc.nowCM.mlCallMode[1], 30, 23);
		p1st.add(callModeCom[0]);
		JPanel p1stR = tool.getJPanel(209, 23, "right", 0, 1);
			JButton callModeB = getButton("Default", "CallModeDef", 75, 21);
		p1stR.add(callModeB);
		p1st.add(p1stR);
		JPanel p7th = tool.getJPanel (730, 25, "left", 0, 1);
		callModeShow[6] = tool.getJCheckBox("Show the call button", 300, 23);
		callModeShow[6].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlCallMode[12]));
		p7th.add(callModeShow[6]);
		JPanel p2nd = tool.getJPanel (730, 25, "left", 0, 1);
		callModeShow[1] = tool.getJCheckBox("Use call a round mode", 300, 23);
		callModeShow[1].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlCallMode[2]));
		p2nd.add(callModeShow[1]);
		// The 300-pixel checkbox plus this 421 takes 721 of the 730-pixel row. Widening one part
		// means shrinking the other to keep the sum within the row.
		JPanel p2ndB = tool.getJPanel(421, 23, "right", 0, 0);
			callModeLabel[1] = new JLabel("Chat command of call a round mode :  ");
		p2ndB.add(callModeLabel[1]);
			callModeCom[1] = tool.getTextField(StartUp.cdc.nowCM.mlCallMode[3], 170, 23);
		p2ndB.add(callModeCom[1]);
		p2nd.add(p2ndB);
		JPanel p3rd = tool.getJPanel (730, 25, "left", 0, 1);
		callModeShow[2] = tool.getJCheckBox("Use call a timeattack mode", 300, 23);
		callModeShow[2].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlCallMode[4]));
		p3rd.add(callModeShow[2]);
		JPanel p3rdB = tool.getJPanel(421, 23, "right", 0, 0);
			callModeLabel[2] = new JLabel("Chat command of call a timeattack mode :  ");
		p3rdB.add(callModeLabel[2]);
			callModeCom[2] = tool.getTextField(StartUp.cdc.nowCM.mlCallMode[5], 170, 23);
		p3rdB.add(callModeCom[2]);
		p3rd.add(p3rdB);
		JPanel p4th = tool.getJPanel (730, 25, "left", 0, 1);
		callModeShow[3] = tool.getJCheckBox("Use call a team mode", 300, 23);
		callModeShow[3].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlCallMode[6]));
		p4th.add(callModeShow[3]);
		JPanel p4thB = tool.getJPanel(421, 23, "right", 0, 0);
			callModeLabel[3] = new JLabel("Chat command of call a team mode :  ");
		p4thB.add(callModeLabel[3]);
			callModeCom[3] = tool.getTextField(StartUp.cdc.nowCM.mlCallMode[7], 170, 23);
		p4thB.add(callModeCom[3]);
		p4th.add(p4thB);
		JPanel p5th = tool.getJPanel (730, 25, "left", 0, 1);
		callModeShow[4] = tool.getJCheckBox("Use call a laps mode", 300, 23);
		callModeShow[4].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlCallMode[8]));
		p5th.add(callModeShow[4]);
		JPanel p5thB = tool.getJPanel(421, 23, "right", 0, 0);
			callModeLabel[4] = new JLabel("Chat command of call a laps mode :  ");
		p5thB.add(callModeLabel[4]);
			callModeCom[4] = tool.getTextField(StartUp.cdc.nowCM.mlCallMode[9], 170, 23);
		p5thB.add(callModeCom[4]);
		p5th.add(p5thB);
		JPanel p6th = tool.getJPanel (730, 25, "left", 0, 1);
		callModeShow[5] = tool.getJCheckBox("Use call a cup mode", 300, 23);
		callModeShow[5].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlCallMode[10]));
		p6th.add(callModeShow[5]);
		JPanel p6thB = tool.getJPanel(421, 23, "right", 0, 0);
			callModeLabel[5] = new JLabel("Chat command of call a cup mode :  ");
		p6thB.add(callModeLabel[5]);
			callModeCom[5] = tool.getTextField(StartUp.cdc.nowCM.mlCallMode[11], 170, 23);
		p6thB.add(callModeCom[5]);
		p6th.add(p6thB);
		JPanel p8th = tool.getJPanel (730, 25, "left", 0, 1);
		callModeShow[7] = tool.getJCheckBox("Use call a Again map", 300, 23);
		callModeShow[7].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlCallMode[13]));
		p8th.add(callModeShow[7]);
		JPanel p8thB = tool.getJPanel(421, 23, "right", 0, 0);
			callModeLabel[6] = new JLabel("Chat command of call a Again map :  ");
		p8thB.add(callModeLabel[6]);
			callModeCom[6] = tool.getTextField(StartUp.cdc.nowCM.mlCallMode[14], 170, 23);
		p8thB.add(callModeCom[6]);
		p8th.add(p8thB);
		JPanel p9th = tool.getJPanel (730, 25, "left", 0, 1);
		callModeShow[8] = tool.getJCheckBox("Use call a Skip map", 300, 23);
		callModeShow[8].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlCallMode[15]));
		p9th.add(callModeShow[8]);
		JPanel p9thB = tool.getJPanel(421, 23, "right", 0, 0);
			callModeLabel[7] = new JLabel("Chat command of call a Skip map :  ");
		p9thB.add(callModeLabel[7]);
			callModeCom[7] = tool.getTextField(StartUp.cdc.nowCM.mlCallMode[16], 170, 23);
		p9thB.add(callModeCom[7]);
		p9th.add(p9thB);

		// Listeners are attached only after every stored value has been set, so loading the
		// settings fires no item or document events. Every array slot must be filled by this
		// point, or these loops throw a NullPointerException.
		for(int i=0; i<callModeShow.length; i++) callModeShow[i].addItemListener(this);
		for(int i=0; i<callModeCom.length; i++) callModeCom[i].getDocument().addDocumentListener(this);
		// Rows are added in this order, so the call-button row (p7th) shows second, under the
		// master switch, even though its checkbox index is 6.
		cmp.add(p1st);
		cmp.add(p7th);
		cmp.add(p2nd);
		cmp.add(p3rd);
		cmp.add(p4th);
		cmp.add(p5th);
		cmp.add(p6th);
		cmp.add(p8th);
		cmp.add(p9th);
		// This runs last, once all nine checkboxes and eight fields exist and have their
		// listeners.
		callModeState();
		return cmp;
	}

	
// ----------------------------------------------------------------------------------------- Master Level Settings -
// ----------------------------------------------------------------------------------- DB Map List setting -
	public JPanel setMLdbMapList(){
		ToolClass tool = StartUp.tool;
		setMLdbMapListShow = new JCheckBox[6];
		setMLdbMapListMes = new JTextField[5];
		setMLdbMapListLabel = new JLabel[4];
		JPanel setMLdbMapList = tool.getJPanel (750, 160, "left", 10, 0, "DB Map List setting");
		JPanel p1st = tool.getJPanel (730, 25, "left", 0, 1);
			setMLdbMapListShow[0] = tool.getJCheckBox("Use DB map list", 150, 23);
			// The mapDBrecord indices do not follow the array indices. Checkboxes map as [0]→0,
			// [3]→1, [1]→2, [2]→6, [4]→9. Text fields map as [0]→3, [4]→4, [3]→5, [1]→7, [2]→8.
			setMLdbMapListShow[0].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mapDBrecord[0]));
		p1st.add(setMLdbMapListShow[0]);
			setMLdbMapListShow[4] = tool.getJCheckBox("Use track style filter", 150, 23);
			setMLdbMapListShow[4].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mapDBrecord[9]));
		p1st.add(setMLdbMapListShow[4]);
			setMLdbMapListShow[5] = tool.getJCheckBox("Show style for all", 150, 23);
			// This checkbox reads from adminLogin, not mapDBrecord, although it sits in the DB map
			// list panel.
			setMLdbMapListShow[5].setSelected(tool.getBoolean(StartUp.cdc.nowCM.adminLogin[2]));
		p1st.add(setMLdbMapListShow[5]);
		JPanel p1stR = tool.getJPanel (270, 23, "right", 10, 1);
			JButton mapListC = getButton("File check", "mlDBfilecheck", 125, 21);
		p1stR.add(mapListC);
			JButton mapListB = getButton("Default", "mlDBMapListDef", 75, 21);
		p1stR.add(mapListB);
		p1st.add(p1stR);
		JPanel p2nd = tool.getJPanel (730, 25, "left", 0, 1);
			setMLdbMapListShow[1] = tool.getJCheckBox("Use Chat command   : ", 155, 23);
			setMLdbMapListShow[1].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mapDBrecord[2]));
		p2nd.add(setMLdbMapListShow[1]);
			setMLdbMapListMes[0] = tool.getTextField(StartUp.cdc.nowCM.mapDBrecord[3], 150, 23);
		p2nd.add(setMLdbMapListMes[0]);
		// This is the same 135-pixel spacer as in the client map list panel, so the Map List
		// button lands at the same position in both panels.
		JPanel spacer = tool.getJPanel (135, 23, "center", 0, 0);
		p2nd.add(spacer);
			setMLdbMapListShow[3] = tool.getJCheckBox("Show Map List button", 155, 23);
			setMLdbMapListShow[3].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mapDBrecord[1]));
		p2nd.add(setMLdbMapListShow[3]);
		JPanel p3rd = tool.getJPanel (730, 25, "left", 0, 1);
			setMLdbMapListShow[2] = tool.getJCheckBox("Show Chat message : ", 155, 23);
			setMLdbMapListShow[2].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mapDBrecord[6]));
		p3rd.add(setMLdbMapListShow[2]);
			setMLdbMapListMes[1] = tool.getTextField(StartUp.cdc.nowCM.mapDBrecord[7], 200, 23);
		p3rd.add(setMLdbMapListMes[1]);
			setMLdbMapListLabel[0] = new JLabel("   Player name   ");
		p3rd.add(setMLdbMapListLabel[0]);
			setMLdbMapListMes[2] = tool.getTextField(StartUp.cdc.nowCM.mapDBrecord[8], 200, 23);
		p3rd.add(setMLdbMapListMes[2]);
		JPanel p4th = tool.getJPanel (730, 25, "left", 0, 1);
			JPanel p4thA = tool.getJPanel (155, 23, "right", 0, 0);
			setMLdbMapListLabel[1] = tool.getJLabel("Button message : ", 110, 23);
		p4thA.add(setMLdbMapListLabel[1]);
		p4th.add(p4thA);
			setMLdbMapListMes[3] = tool.getTextField(StartUp.cdc.nowCM.mapDBrecord[5], 300, 23);
		p4th.add(setMLdbMapListMes[3]);
		JPanel p5th = tool.getJPanel (730, 25, "left", 0, 1);
			JPanel p5thA = tool.getJPanel (155, 23, "right", 0, 0);
			setMLdbMapListLabel[2] = tool.getJLabel("Exclusion folder : ", 108, 23);
		p5thA.add(setMLdbMapListLabel[2]);
		p5th.add(p5thA);
			setMLdbMapListMes[4] = tool.getTextField(StartUp.cdc.nowCM.mapDBrecord[4], 450, 23);
		p5th.add(setMLdbMapListMes[4]);
			// The exclusion folders are entered as one comma-separated string; the grey colour
			// marks this label as a hint rather than a field name.
			setMLdbMapListLabel[3] = new JLabel("     ( Split [ , ] )");
		p5th.add(setMLdbMapListLabel[3]);
		setMLdbMapListLabel[3].setForeground(new Color(64,64,64));

		// The order rule from the call mode panel applies here too: values are set first and
		// listeners attached after, and all six checkboxes and five fields must exist before these
		// loops.
		for(int i=0; i<setMLdbMapListShow.length; i++) setMLdbMapListShow[i].addItemListener(this);
		for(int i=0; i<setMLdbMapListMes.length; i++) setMLdbMapListMes[i].getDocument().addDocumentListener(this);
		setMLdbMapList.add(p1st); setMLdbMapList.add(p2nd); setMLdbMapList.add(p3rd); setMLdbMapList.add(p4th); setMLdbMapList.add(p5th);
		// This clears only the local reference; StartUp.tool itself is untouched.
		tool = null;
		return setMLdbMapList;
	}


// ----------------------------------------------------------------------------------------- Master Level Settings -
// ----------------------------------------------------------------------------------- Vote map rating settings -
	public JPanel setMLvotePanel(){
		ToolClass tool = StartUp.tool;
		JPanel setMLvote = tool.getJPanel (750, 85, "left", 10, 0, "Player's Vote 'map rating' setting");
		JPanel p1st = tool.getJPanel (730, 25, "left", 0, 1);
			setMLvoteShow = tool.getJCheckBox("Use Vote system for Map rating's", 300, 23);
			// The mlVoteMes slots are: [0] use flag, [1] title, [2] show-panel flag, [3] minus
			// command, [4] plus command.
			setMLvoteShow.setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlVoteMes[0]));
		p1st.add(setMLvoteShow);
			setMLvoteShow2 = tool.getJCheckBox("Show the Vote panel", 200, 23);
			setMLvoteShow2.setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlVoteMes[2]));
		p1st.add(setMLvoteShow2);
		JPanel p1stR = tool.getJPanel(220, 23, "right", 0, 0);
			JButton voteB = getButton("Default", "mlVoteDef", 75, 21);
		p1stR.add(voteB);
		p1st.add(p1stR);
		JPanel p2nd = tool.getJPanel (730, 25, "left", 0, 1);
			p2nd.add(new JLabel("Vote system's title : "));
			setMLvoteMes = tool.getTextField(StartUp.cdc.nowCM.mlVoteMes[1], 200, 23);
		p2nd.add(setMLvoteMes);
			JPanel p2ndA = tool.getJPanel (250, 25, "right", 0, 1);
				p2ndA.add(new JLabel("Chat command MINUS ( - ) : "));
				setMLvoteMesM = tool.getTextField(StartUp.cdc.nowCM.mlVoteMes[3], 50, 23);
			p2ndA.add(setMLvoteMesM);
		JPanel p2ndB = tool.getJPanel (157, 25, "right", 0, 1);
				p2ndB.add(new JLabel("PLUS ( + ) : "));
				setMLvoteMesP = tool.getTextField(StartUp.cdc.nowCM.mlVoteMes[4], 50, 23);
			p2ndB.add(setMLvoteMesP);
		p2nd.add(p2ndA);p2nd.add(p2ndB);

		// The listeners come after the values are loaded, so building the panel fires no change
		// events.
		setMLvoteShow.addItemListener(this);
		setMLvoteShow2.addItemListener(this);
		setMLvoteMes.getDocument().addDocumentListener(this);
		setMLvoteMesM.getDocument().addDocumentListener(this);
		setMLvoteMesP.getDocument().addDocumentListener(this);
		setMLvote.add(p1st); setMLvote.add(p2nd);
		tool = null;
		return setMLvote;
	}


// ----------------------------------------------------------------------------------------- Master Level Settings -
// ----------------------------------------------------------------------------------- Map list settings -
	public JPanel setMLmapList(){
		ToolClass tool = StartUp.tool;
		setMLmapListShow = new JCheckBox[4];
		setMLmapListMes = new JTextField[4];
		JPanel setMLmapList = tool.getJPanel (750, 110, "left", 10, 0, "Client Map List setting");
		JPanel p1st = tool.getJPanel (730, 25, "left", 0, 1);
			setMLmapListShow[0] = tool.getJCheckBox("Use Client map list", 200, 23);
			// The mlMapListMes slots are: [0] use flag, [1] chat command flag, [2] command, [3]
			// show-chat flag, [4] message, [5] player name text, [6] show-button flag, [7] row
			// count.
			setMLmapListShow[0].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlMapListMes[0]));
		p1st.add(setMLmapListShow[0]);
		JPanel p1stM = tool.getJPanel (200, 23, "center", 0, 0);
			p1stM.add(new JLabel("number of list rows : "));
			// The row-count field takes index 3 of the text array even though it is the first
			// field on screen. This leaves [0] to [2] for the chat command and the two message
			// fields.
			setMLmapListMes[3] = tool.getTextField(StartUp.cdc.nowCM.mlMapListMes[7], 20, 23);
			p1stM.add(setMLmapListMes[3]);
		JPanel p1stR = tool.getJPanel(320, 23, "right", 0, 0);
			JButton mapListB = getButton("Default", "mlMapListDef", 75, 21);
		p1stR.add(mapListB);
		p1st.add(p1stM);
		p1st.add(p1stR);
		JPanel p2nd = tool.getJPanel (730, 25, "left", 0, 1);
			setMLmapListShow[1] = tool.getJCheckBox("Use Chat command   : ", 155, 23);
			setMLmapListShow[1].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlMapListMes[1]));
		p2nd.add(setMLmapListShow[1]);
			setMLmapListMes[0] = tool.getTextField(StartUp.cdc.nowCM.mlMapListMes[2], 150, 23);
		p2nd.add(setMLmapListMes[0]);
		JPanel spacer = tool.getJPanel (135, 23, "center", 0, 0);
		p2nd.add(spacer);
			setMLmapListShow[3] = tool.getJCheckBox("Show Map List button", 155, 23);
			setMLmapListShow[3].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlMapListMes[6]));
		p2nd.add(setMLmapListShow[3]);
		JPanel p3rd = tool.getJPanel (730, 25, "left", 0, 1);
			setMLmapListShow[2] = tool.getJCheckBox("Show Chat message : ", 155, 23);
			setMLmapListShow[2].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlMapListMes[3]));
		p3rd.add(setMLmapListShow[2]);
			setMLmapListMes[1] = tool.getTextField(StartUp.cdc.nowCM.mlMapListMes[4], 200, 23);
		p3rd.add(setMLmapListMes[1]);
			setMLmapListLabel = new JLabel("   Player name   ");
		p3rd.add(setMLmapListLabel);
			setMLmapListMes[2] = tool.getTextField(StartUp.cdc.nowCM.mlMapListMes[5], 200, 23);
		p3rd.add(setMLmapListMes[2]);

		for(int i=0; i<setMLmapListShow.length; i++) setMLmapListShow[i].addItemListener(this);
		for(int i=0; i<setMLmapListMes.length; i++) setMLmapListMes[i].getDocument().addDocumentListener(this);
		setMLmapList.add(p1st); setMLmapList.add(p2nd); setMLmapList.add(p3rd);
		tool = null;
		return setMLmapList;
	}

	
}
