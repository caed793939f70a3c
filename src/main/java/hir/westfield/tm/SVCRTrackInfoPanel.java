/*
 * Builds a Swing settings panel with three titled sections (track information box, option
 * information, and map rating vote). Its widgets are filled from the string arrays
 * svc.cdc.nowCM.xChenge, informationText and mlVoteMes, and edits are written back into those
 * arrays. Position fields, vote fields and option checkboxes store their values at once and call
 * svc.ml to show or hide what they govern. The track-box checkboxes, its text fields and the three
 * Default buttons only queue a named command on the parent through addQueue. Flags are stored as
 * strings via getBooleanString, and each widget's enabled state follows its governing checkbox, or
 * svc.cdc.tmVersion for the position fields.
 */
package hir.westfield.tm;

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

public class SVCRTrackInfoPanel extends JPanel implements ActionListener, ItemListener, DocumentListener {
	
	/**
	 * Index 0 is "Used a Exchenge map adding" and maps to xChenge[0]; index 1 is "Show the track
	 * information BOX" and maps to xChenge[6]; index 2 is "Show the mini medals" and maps to
	 * xChenge[7].
	 */
	public JCheckBox[] useXChenge;
	/**
	 * xChengeText[i] edits xChenge[i + 1], so the five fields cover xChenge[1] to xChenge[5]: the
	 * chat command, the two message parts, then the TM1 and TM2 suffixes.
	 */
	public JTextField[] xChengeText;
	/**
	 * Index 3 holds the live example line built by xChengeEX; indices 0, 1, 2, 4 and 5 are fixed
	 * captions.
	 */
	public JLabel[] xChengeLabel;
	
	/**
	 * Index 0 maps to informationText[0] (next map name), index 1 to informationText[7]
	 * (checkpoints progress), and index 2 to informationText[14] (lap CP only).
	 */
	public JCheckBox[] plusInfoUse;
	/**
	 * Twelve coordinate fields in groups of three (X, Y, Z): 0 to 2 and 3 to 5 are the next-map
	 * text for TM1 and TM2, and 6 to 8 and 9 to 11 are the checkpoint text for TM1 and TM2.
	 */
	public JTextField[] plusInfoPos;
	/**
	 * Sixteen labels in groups of four ("for TMx", then X, Y, Z), one group per coordinate group,
	 * so a whole group can be enabled or disabled together.
	 */
	public JLabel[] plusInfoLabel;
	
	/**
	 * Master vote switch stored in mlVoteMes[0]; it enables or disables every other widget in the
	 * vote section through voteState.
	 */
	public JCheckBox setMLvoteShow;
	/**
	 * Stored in mlVoteMes[2]; the title, minus and plus fields are stored in mlVoteMes[1], [3] and
	 * [4].
	 */
	public JCheckBox setMLvoteShow2;
	public JTextField setMLvoteMes;
	public JTextField setMLvoteMesP;
	public JTextField setMLvoteMesM;
	public JLabel[] voteMes;
	
	/**
	 * svc supplies the shared configuration (cdc.nowCM, cdc.tmVersion), the player slots and the
	 * svc.ml display calls; parent receives the queued command strings.
	 */
	private SVCMainThread svc;
	private SVCReactionThread parent;
	
	public SVCRTrackInfoPanel(SVCMainThread s, SVCReactionThread r) {
		svc = s;
		s = null;
		parent = r;
		r = null;
		
		setPreferredSize(new Dimension(780, 500));
		
		setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		
		// Empty 779x28 panel used as top spacing before the first titled section.
		add(StartUp.tool.getJPanel(779, 28, "center", 0, 0));
		ToolClass tool = StartUp.tool;
		
		useXChenge = new JCheckBox[3];
		xChengeLabel = new JLabel[6];
		xChengeText = new JTextField[5];
		
		JPanel setMLPanel = tool.getJPanel(750, 175, "left", 10, 0, "Track information BOX setting");
		
		JPanel medal = tool.getJPanel(730, 25, "left", 0, 1);
		// Widgets are created in a different order from the rows added at the end: the show-box
		// row (ml4th) is placed first, above the medal row.
		useXChenge[2] = tool.getJCheckBox("Show the mini medals", 200, 23);
		useXChenge[2].setSelected(tool.getBoolean(svc.cdc.nowCM.xChenge[7]));
		medal.add(useXChenge[2]);
		
		JPanel ml1st = tool.getJPanel(355, 25, "left", 0, 1);
		useXChenge[0] = tool.getJCheckBox("Used a Exchenge map adding", 250, 23);
		useXChenge[0].setSelected(tool.getBoolean(svc.cdc.nowCM.xChenge[0]));
		ml1st.add(useXChenge[0]);
		JPanel ml2nd = tool.getJPanel(355, 25, "left", 0, 1);
		xChengeLabel[0] = new JLabel("Chat command : ");
		xChengeText[0] = tool.getTextField(svc.cdc.nowCM.xChenge[1], 100, 23);
		ml2nd.add(xChengeLabel[0]);
		ml2nd.add(xChengeText[0]);
		
		JPanel ml3rd = tool.getJPanel(730, 25, "left", 3, 1);
		xChengeLabel[1] = new JLabel("Message text :");
		ml3rd.add(xChengeLabel[1]);
		xChengeText[1] = tool.getTextField(svc.cdc.nowCM.xChenge[2], 150, 23);
		ml3rd.add(xChengeText[1]);
		xChengeText[2] = tool.getTextField(svc.cdc.nowCM.xChenge[3], 150, 23);
		ml3rd.add(xChengeText[2]);
		xChengeLabel[4] = new JLabel("  TM1 : ");
		ml3rd.add(xChengeLabel[4]);
		xChengeText[3] = tool.getTextField(svc.cdc.nowCM.xChenge[4], 100, 23);
		ml3rd.add(xChengeText[3]);
		xChengeLabel[5] = new JLabel("  TM2 : ");
		ml3rd.add(xChengeLabel[5]);
		xChengeText[4] = tool.getTextField(svc.cdc.nowCM.xChenge[5], 100, 23);
		ml3rd.add(xChengeText[4]);
		
		JPanel ml5th = tool.getJPanel(730, 25, "left", 0, 1);
		xChengeLabel[2] = new JLabel("example :");
		ml5th.add(xChengeLabel[2]);
		xChengeLabel[3] = new JLabel(xChengeEX());
		ml5th.add(xChengeLabel[3]);
		
		JPanel ml4th = tool.getJPanel(730, 25, "left", 0, 1);
		useXChenge[1] = tool.getJCheckBox("Show the track information BOX", 350, 23);
		useXChenge[1].setSelected(tool.getBoolean(svc.cdc.nowCM.xChenge[6]));
		ml4th.add(useXChenge[1]);
		JPanel ml4R = tool.getJPanel(370, 25, "right", 0, 2);
		JButton mlB = getButton("Default", "xChengeDef", 75, 21);
		ml4R.add(mlB);
		ml4th.add(ml4R);
		
		// Listeners are attached only after setSelected and the initial field texts are loaded, so
		// filling the panel from nowCM queues no commands and rewrites nothing.
		for(int i=0; i<useXChenge.length; i++) {
			useXChenge[i].addItemListener(this);
		}
		
		for(int i=0; i<xChengeText.length; i++) {
			xChengeText[i].getDocument().addDocumentListener(this);
		}
		// Sets the initial enabled state now that all three xChenge arrays are filled;
		// xChengeState's null guard would return early before this point.
		xChengeState();
		
		setMLPanel.add(ml4th);
		setMLPanel.add(medal);
		setMLPanel.add(ml1st);
		setMLPanel.add(ml2nd);
		setMLPanel.add(ml3rd);
		setMLPanel.add(ml5th);
		
		add(setMLPanel);
		
		
		plusInfoUse = new JCheckBox[3];
		
		plusInfoPos = new JTextField[12];
		plusInfoLabel = new JLabel[16];
		
		JPanel ret = StartUp.tool.getJPanel(750, 185, "left", 5, 0, "Option information setting");
		
		JPanel p0 = tool.getJPanel(720, 25, "right", 0, 2);
		JButton optB = getButton("Default", "OptionDef", 75, 21);
		p0.add(optB);
		
		JPanel p1 = StartUp.tool.getJPanel(725, 25, "left", 0, 1);
		
		plusInfoUse[0] = StartUp.tool.getJCheckBox("Show the Next map name", 350, 23);
		plusInfoUse[0].setSelected(StartUp.tool.getBoolean(svc.cdc.nowCM.informationText[0]));
		p1.add(plusInfoUse[0]);
		
		JPanel p2 = StartUp.tool.getJPanel(725, 25, "left", 0, 1);
		
		p2.add(StartUp.tool.getJLabel("Text position", 100, 23));
		
		plusInfoLabel[0] = StartUp.tool.getJLabel("for TM1", 60, 23);
		p2.add(plusInfoLabel[0]);
		plusInfoLabel[1] = new JLabel("X : ");
		plusInfoPos[0] = StartUp.tool.getTextField(svc.cdc.nowCM.informationText[1], 40, 23);
		p2.add(plusInfoLabel[1]);
		p2.add(plusInfoPos[0]);
		p2.add(StartUp.tool.getJPanel(25, 23, "left", 0, 0));
		plusInfoLabel[2] = new JLabel("Y : ");
		plusInfoPos[1] = StartUp.tool.getTextField(svc.cdc.nowCM.informationText[2], 40, 23);
		p2.add(plusInfoLabel[2]);
		p2.add(plusInfoPos[1]);
		p2.add(StartUp.tool.getJPanel(25, 23, "left", 0, 0));
		plusInfoLabel[3] = new JLabel("Z : ");
		plusInfoPos[2] = StartUp.tool.getTextField(svc.cdc.nowCM.informationText[3], 40, 23);
		p2.add(plusInfoLabel[3]);
		p2.add(plusInfoPos[2]);
		p2.add(StartUp.tool.getJPanel(50, 23, "left", 0, 0));
		// b starts true, so a tmVersion other than 1 or 2 leaves both the TM1 and TM2 groups
		// enabled. For tmVersion 1, the TM1 labels 0 to 3 and fields 0 to 2 are enabled and the
		// TM2 group is disabled; tmVersion 2 gives the reverse.
		boolean b = true;
		if(svc.cdc.tmVersion == 1) {
			b = true;
		}else if(svc.cdc.tmVersion == 2) {
			b = false;
		}
		for(int i=0; i<4; i++) {
			plusInfoLabel[i].setEnabled(b);
		}
		for(int i=0; i<3; i++) {
			plusInfoPos[i].setEnabled(b);
		}
		
		plusInfoLabel[4] = StartUp.tool.getJLabel("for TM2", 60, 23);
		p2.add(plusInfoLabel[4]);
		plusInfoLabel[5] = new JLabel("X : ");
		plusInfoPos[3] = StartUp.tool.getTextField(svc.cdc.nowCM.informationText[4], 40, 23);
		p2.add(plusInfoLabel[5]);
		p2.add(plusInfoPos[3]);
		p2.add(StartUp.tool.getJPanel(25, 23, "left", 0, 0));
		plusInfoLabel[6] = new JLabel("Y : ");
		plusInfoPos[4] = StartUp.tool.getTextField(svc.cdc.nowCM.informationText[5], 40, 23);
		p2.add(plusInfoLabel[6]);
		p2.add(plusInfoPos[4]);
		p2.add(StartUp.tool.getJPanel(25, 23, "left", 0, 0));
		plusInfoLabel[7] = new JLabel("Z : ");
		plusInfoPos[5] = StartUp.tool.getTextField(svc.cdc.nowCM.informationText[6], 40, 23);
		p2.add(plusInfoLabel[7]);
		p2.add(plusInfoPos[5]);
		p2.add(StartUp.tool.getJPanel(25, 23, "left", 0, 0));
		// b is only reassigned for versions 1 and 2; otherwise it keeps the true value from above.
		if(svc.cdc.tmVersion == 1) {
			b = false;
		}else if(svc.cdc.tmVersion == 2) {
			b = true;
		}
		// Labels 4 to 7 and fields 3 to 5 form the TM2 group of the next-map row.
		for(int i=4; i<8; i++) {
			plusInfoLabel[i].setEnabled(b);
		}
		for(int i=3; i<6; i++) {
			plusInfoPos[i].setEnabled(b);
		}
		
		
		JPanel p4 = StartUp.tool.getJPanel(725, 25, "left", 0, 1);
		
		plusInfoUse[1] = StartUp.tool.getJCheckBox("Show the Checkpoints progress", 360, 23);
		plusInfoUse[1].setSelected(StartUp.tool.getBoolean(svc.cdc.nowCM.informationText[7]));
		plusInfoUse[2] = StartUp.tool.getJCheckBox("Show the 1 lap CP only. (Lap mode)", 360, 23);
		plusInfoUse[2].setSelected(StartUp.tool.getBoolean(svc.cdc.nowCM.informationText[14]));
		p4.add(plusInfoUse[1]);
		p4.add(plusInfoUse[2]);
		
		JPanel p5 = StartUp.tool.getJPanel(725, 25, "left", 0, 1);
		
		p5.add(StartUp.tool.getJLabel("Text position", 100, 23));
		
		plusInfoLabel[8] = StartUp.tool.getJLabel("for TM1", 60, 23);
		p5.add(plusInfoLabel[8]);
		plusInfoLabel[9] = new JLabel("X : ");
		plusInfoPos[6] = StartUp.tool.getTextField(svc.cdc.nowCM.informationText[8], 40, 23);
		p5.add(plusInfoLabel[9]);
		p5.add(plusInfoPos[6]);
		p5.add(StartUp.tool.getJPanel(25, 23, "left", 0, 0));
		plusInfoLabel[10] = new JLabel("Y : ");
		plusInfoPos[7] = StartUp.tool.getTextField(svc.cdc.nowCM.informationText[9], 40, 23);
		p5.add(plusInfoLabel[10]);
		p5.add(plusInfoPos[7]);
		p5.add(StartUp.tool.getJPanel(25, 23, "left", 0, 0));
		plusInfoLabel[11] = new JLabel("Z : ");
		plusInfoPos[8] = StartUp.tool.getTextField(svc.cdc.nowCM.informationText[10], 40, 23);
		p5.add(plusInfoLabel[11]);
		p5.add(plusInfoPos[8]);
		p5.add(StartUp.tool.getJPanel(50, 23, "left", 0, 0));
		if(svc.cdc.tmVersion == 1) {
			b = true;
		}else if(svc.cdc.tmVersion == 2) {
			b = false;
		}
		// The same TM1/TM2 split is applied to the checkpoint row: labels 8 to 11 with fields 6 to
		// 8, then labels 12 to 15 with fields 9 to 11.
		for(int i=8; i<12; i++) {
			plusInfoLabel[i].setEnabled(b);
		}
		for(int i=6; i<9; i++) {
			plusInfoPos[i].setEnabled(b);
		}
		
		plusInfoLabel[12] = StartUp.tool.getJLabel("for TM2", 60, 23);
		p5.add(plusInfoLabel[12]);
		plusInfoLabel[13] = new JLabel("X : ");
		plusInfoPos[9] = StartUp.tool.getTextField(svc.cdc.nowCM.informationText[11], 40, 23);
		p5.add(plusInfoLabel[13]);
		p5.add(plusInfoPos[9]);
		p5.add(StartUp.tool.getJPanel(25, 23, "left", 0, 0));
		plusInfoLabel[14] = new JLabel("Y : ");
		plusInfoPos[10] = StartUp.tool.getTextField(svc.cdc.nowCM.informationText[12], 40, 23);
		p5.add(plusInfoLabel[14]);
		p5.add(plusInfoPos[10]);
		p5.add(StartUp.tool.getJPanel(25, 23, "left", 0, 0));
		plusInfoLabel[15] = new JLabel("Z : ");
		plusInfoPos[11] = StartUp.tool.getTextField(svc.cdc.nowCM.informationText[13], 40, 23);
		p5.add(plusInfoLabel[15]);
		p5.add(plusInfoPos[11]);
		p5.add(StartUp.tool.getJPanel(25, 23, "left", 0, 0));
		if(svc.cdc.tmVersion == 1) {
			b = false;
		}else if(svc.cdc.tmVersion == 2) {
			b = true;
		}
		for(int i=12; i<16; i++) {
			plusInfoLabel[i].setEnabled(b);
		}
		for(int i=9; i<12; i++) {
			plusInfoPos[i].setEnabled(b);
		}
		
		for(int i=0; i<plusInfoUse.length; i++) {
			plusInfoUse[i].addItemListener(this);
		}
		
		for(int i=0; i<plusInfoPos.length; i++) {
			plusInfoPos[i].getDocument().addDocumentListener(this);
		}
		
		ret.add(p0);
		ret.add(p1);
		ret.add(p2);
		// Spacer panels 12 pixels high separate the next-map block from the checkpoint block and
		// close the section.
		ret.add(StartUp.tool.getJPanel(725, 12, "left", 0, 0));
		ret.add(p4);
		ret.add(p5);
		ret.add(StartUp.tool.getJPanel(725, 12, "left", 0, 0));
		
		add(ret);
		
		
		JPanel setMLvote = tool.getJPanel(750, 85, "left", 10, 0, "Player's Vote 'map rating' setting");
		
		voteMes = new JLabel[3];
		
		JPanel p1st = tool.getJPanel(730, 25, "left", 0, 1);
		setMLvoteShow = tool.getJCheckBox("Use Vote system for Map rating's", 300, 23);
		setMLvoteShow.setSelected(tool.getBoolean(svc.cdc.nowCM.mlVoteMes[0]));
		p1st.add(setMLvoteShow);
		setMLvoteShow2 = tool.getJCheckBox("Show the Vote panel", 200, 23);
		setMLvoteShow2.setSelected(tool.getBoolean(svc.cdc.nowCM.mlVoteMes[2]));
		p1st.add(setMLvoteShow2);
		JPanel p1stR = tool.getJPanel(220, 23, "right", 0, 0);
		JButton voteB = getButton("Default", "mlVoteDef", 75, 21);
		p1stR.add(voteB);
		p1st.add(p1stR);
		
		JPanel p2nd = tool.getJPanel(730, 25, "left", 0, 1);
		voteMes[0] = new JLabel("Vote system's title : ");
		p2nd.add(voteMes[0]);
		setMLvoteMes = tool.getTextField(svc.cdc.nowCM.mlVoteMes[1], 200, 23);
		p2nd.add(setMLvoteMes);
		
		JPanel p2ndA = tool.getJPanel(250, 25, "right", 0, 1);
		voteMes[1] = new JLabel("Chat command MINUS ( - ) : ");
		p2ndA.add(voteMes[1]);
		setMLvoteMesM = tool.getTextField(svc.cdc.nowCM.mlVoteMes[3], 50, 23);
		p2ndA.add(setMLvoteMesM);
		
		JPanel p2ndB = tool.getJPanel(157, 25, "right", 0, 1);
		voteMes[2] = new JLabel("PLUS ( + ) : ");
		p2ndB.add(voteMes[2]);
		setMLvoteMesP = tool.getTextField(svc.cdc.nowCM.mlVoteMes[4], 50, 23);
		p2ndB.add(setMLvoteMesP);
		
		p2nd.add(p2ndA);
		p2nd.add(p2ndB);
		
		// The vote listeners are also attached after the initial values are set, and voteState
		// runs last so the vote widgets start with the master switch's state.
		setMLvoteShow.addItemListener(this);
		setMLvoteShow2.addItemListener(this);
		setMLvoteMes.getDocument().addDocumentListener(this);
		setMLvoteMesM.getDocument().addDocumentListener(this);
		setMLvoteMesP.getDocument().addDocumentListener(this);
		
		setMLvote.add(p1st);
		setMLvote.add(p2nd);
		
		add(setMLvote);
		tool = null;
		voteState();
	}
	
	/**
	 * Builds the preview from the stored values, not the field texts: message part 1, a nick
	 * placeholder, message part 2, a map placeholder, the TM1 or TM2 suffix chosen by tmVersion
	 * (none for other versions), and an ID placeholder, then passes it through getCleanText.
	 */
	private String xChengeEX() {
	String temp = svc.cdc.nowCM.xChenge[2] + " <Nick name> "
	+ svc.cdc.nowCM.xChenge[3] + " < Map name > ";
	if(svc.cdc.tmVersion == 1) {
	   temp += svc.cdc.nowCM.xChenge[4];
	}else if(svc.cdc.tmVersion == 2) {
	   temp += svc.cdc.nowCM.xChenge[5];
	}
	temp += " [ ID number ]";
	
	return StartUp.tool.getCleanText(temp, false);
	}
	
	/**
	 * The guard returns while any of the three arrays is still null; the empty branch is the path
	 * that continues.
	 */
	private void xChengeState() {
		if(useXChenge != null && xChengeText != null && xChengeLabel != null) {
			
		}else{
		   return;
		}
		// The exchange checkbox enables all five text fields and all six labels, including the
		// example line.
		boolean b = useXChenge[0].isSelected();
		for(int i=0; i<xChengeText.length; i++) {
			xChengeText[i].setEnabled(b);
		}
		for(int i=0; i<xChengeLabel.length; i++) {
			xChengeLabel[i].setEnabled(b);
		}
		
		// The mini medals checkbox can only be used while the track information box is shown.
		if(useXChenge[1].isSelected()) {
			useXChenge[2].setEnabled(true);
		}else{
			useXChenge[2].setEnabled(false);
		}
	}
	
	/**
	 * Every button made here reports its command string to this panel's actionPerformed; the
	 * default size is 75x20.
	 */
	private JButton getButton(String title, String command) {
	JButton ret = new JButton(title);
	ret.addActionListener(this);
	ret.setActionCommand(command);
	ret.setPreferredSize(new Dimension(75, 20));
	return ret;
	}
	/**
	 * Overload that reapplies the preferred size after the base button is built; for example, the
	 * Default buttons use 75x21.
	 */
	private JButton getButton(String title, String command, int x, int y) {
	JButton ret = getButton(title, command);
	ret.setPreferredSize(new Dimension(x, y));
	return ret;
	}
	
	/**
	 * Copies the five xChenge fields into xChenge[1] to xChenge[5] and rebuilds the example label
	 * after each store, so the label always reflects the values stored so far.
	 */
	public void trackTextUpdate() {
		String temp = "";
		
		temp = xChengeText[0].getText();
		// The chat command is stored without slashes, as the chat reaches the dispatcher: "/add"
		// becomes "add".
		if(temp.startsWith("/")) {
		   // replace strips every slash in the text, not only the leading one; for example, "/a/b"
		   // is stored as "ab". The field is rewritten to match, which fires the document listener
		   // again.
		   temp = temp.replace("/", "");
		   xChengeText[0].setText(temp);
		}
		svc.cdc.nowCM.xChenge[1] = temp + "";
		
		temp = xChengeText[1].getText();
		svc.cdc.nowCM.xChenge[2] = temp + "";
		xChengeLabel[3].setText(xChengeEX());
		
		temp = xChengeText[2].getText();
		svc.cdc.nowCM.xChenge[3] = temp + "";
		xChengeLabel[3].setText(xChengeEX());
		
		temp = xChengeText[3].getText();
		svc.cdc.nowCM.xChenge[4] = temp + "";
		xChengeLabel[3].setText(xChengeEX());
		
		temp = xChengeText[4].getText();
		svc.cdc.nowCM.xChenge[5] = temp + "";
		xChengeLabel[3].setText(xChengeEX());
	}
	
	/**
	 * Insertions are handled here and removeUpdate passes removals to the same code, so deleting
	 * characters is stored too. setText counts as an insert and is stored.
	 */
	public void insertUpdate(DocumentEvent e) {
		String temp = "";
		if(e.getDocument() == xChengeText[0].getDocument()) {
			parent.addQueue(null, "XChengeTextUpdate");
		}else if(e.getDocument() == xChengeText[1].getDocument()) {
			parent.addQueue(null, "XChengeTextUpdate");
		}else if(e.getDocument() == xChengeText[2].getDocument()) {
			parent.addQueue(null, "XChengeTextUpdate");
		}else if(e.getDocument() == xChengeText[3].getDocument()) {
			parent.addQueue(null, "XChengeTextUpdate");
		}else if(e.getDocument() == xChengeText[4].getDocument()) {
			parent.addQueue(null, "XChengeTextUpdate");
		}else if(e.getDocument() == plusInfoPos[0].getDocument()) {
			temp = plusInfoPos[0].getText();
			if(StartUp.tool.matchChk(temp, "double")) {// x 0
				svc.cdc.nowCM.informationText[1] = temp;
			}
		}else if(e.getDocument() == plusInfoPos[1].getDocument()) {
			temp = plusInfoPos[1].getText();
			if(StartUp.tool.matchChk(temp, "double")) {// y 0
				svc.cdc.nowCM.informationText[2] = temp;
			}
		}else if(e.getDocument() == plusInfoPos[2].getDocument()) {
			temp = plusInfoPos[2].getText();
			if(StartUp.tool.matchChk(temp, "double")) {// z 0
				svc.cdc.nowCM.informationText[3] = temp;
			}
		}else if(e.getDocument() == plusInfoPos[3].getDocument()) {
			temp = plusInfoPos[3].getText();
			if(StartUp.tool.matchChk(temp, "double")) {// x 1
				svc.cdc.nowCM.informationText[4] = temp;
			}
		}else if(e.getDocument() == plusInfoPos[4].getDocument()) {
			temp = plusInfoPos[4].getText();
			if(StartUp.tool.matchChk(temp, "double")) {// y 1
				svc.cdc.nowCM.informationText[5] = temp;
			}
		}else if(e.getDocument() == plusInfoPos[5].getDocument()) {
			temp = plusInfoPos[5].getText();
			if(StartUp.tool.matchChk(temp, "double")) {// z 1
				svc.cdc.nowCM.informationText[6] = temp;
			}
		}else if(e.getDocument() == plusInfoPos[6].getDocument()) {// x 0
			temp = plusInfoPos[6].getText();
			if(StartUp.tool.matchChk(temp, "double")) {
				svc.cdc.nowCM.informationText[8] = temp;
			}
		}else if(e.getDocument() == plusInfoPos[7].getDocument()) {// y 0
			temp = plusInfoPos[7].getText();
			if(StartUp.tool.matchChk(temp, "double")) {
				svc.cdc.nowCM.informationText[9] = temp;
			}
		}else if(e.getDocument() == plusInfoPos[8].getDocument()) {// z 0
			temp = plusInfoPos[8].getText();
			if(StartUp.tool.matchChk(temp, "double")) {
				svc.cdc.nowCM.informationText[10] = temp;
			}
		}else if(e.getDocument() == plusInfoPos[9].getDocument()) {// x 1
			temp = plusInfoPos[9].getText();
			if(StartUp.tool.matchChk(temp, "double")) {
				svc.cdc.nowCM.informationText[11] = temp;
			}
		}else if(e.getDocument() == plusInfoPos[10].getDocument()) {// y 1
			temp = plusInfoPos[10].getText();
			if(StartUp.tool.matchChk(temp, "double")) {
				svc.cdc.nowCM.informationText[12] = temp;
			}
		}else if(e.getDocument() == plusInfoPos[11].getDocument()) {// z 1
			temp = plusInfoPos[11].getText();
			if(StartUp.tool.matchChk(temp, "double")) {
				svc.cdc.nowCM.informationText[13] = temp;
			}
		}else if(e.getDocument() == setMLvoteMes.getDocument()) {
			temp = setMLvoteMes.getText();
			temp = StartUp.tool.retReplace(temp);
			svc.cdc.nowCM.mlVoteMes[1] = temp;
		}else if(e.getDocument() == setMLvoteMesM.getDocument()) {
			temp = setMLvoteMesM.getText();
			temp = StartUp.tool.retReplace(temp);
			svc.cdc.nowCM.mlVoteMes[3] = temp;
		}else if(e.getDocument() == setMLvoteMesP.getDocument()) {
			temp = setMLvoteMesP.getText();
			temp = StartUp.tool.retReplace(temp);
			svc.cdc.nowCM.mlVoteMes[4] = temp;
	    }
		
		temp = null;
	}
	
	public void removeUpdate(DocumentEvent e) {
		insertUpdate(e);
	}
	/**
	 * Plain-text documents send no attribute changes worth storing, so this is left empty.
	 */
	public void changedUpdate(DocumentEvent e) {}
	
	/**
	 * Refreshes the enabled state, stores the flag, then redraws the track information for -1 so
	 * the change shows at once.
	 */
	public void useXChengeZero() {
		xChengeState();
		svc.cdc.nowCM.xChenge[0] = StartUp.tool.getBooleanString(useXChenge[0]);
		svc.ml.showTrackInformation(-1);
	}
	public void useXChengeOne() {
		xChengeState();
		svc.cdc.nowCM.xChenge[6] = StartUp.tool.getBooleanString(useXChenge[1]);
		// When the box is turned on, the mini medals are redrawn for every occupied player slot i
		// as well; when it is turned off, only the box is hidden.
		if(useXChenge[1].isSelected()) {
			svc.ml.showTrackInformation(-1);
			if(svc.players != null) {
				for(int i=0; i<svc.players.length; i++) {
					if(svc.players[i] != null) {
						svc.ml.showMiniMedals(i);
					}
				}
			}
		}else{
			svc.ml.hideTrackInformation(-1);
		}
	}
	/**
	 * No xChengeState call is needed here, because this checkbox does not govern any other
	 * widget's enabled state.
	 */
	public void useXChengeTwo() {
		svc.cdc.nowCM.xChenge[7] = StartUp.tool.getBooleanString(useXChenge[2]);
		if(useXChenge[2].isSelected()) {
			if(svc.players != null) {
				for(int i=0; i<svc.players.length; i++) {
					if(svc.players[i] != null) {
						svc.ml.showMiniMedals(i);
					}
				}
			}
		}else{
			svc.ml.hideMiniMedals();
		}
	}
	
	/**
	 * The master switch enables or disables the second checkbox, the three text fields and their
	 * three labels together.
	 */
	public void voteState() {
		boolean b = setMLvoteShow.isSelected();
		setMLvoteShow2.setEnabled(b);
		setMLvoteMes.setEnabled(b);
		setMLvoteMesP.setEnabled(b);
		setMLvoteMesM.setEnabled(b);
		voteMes[0].setEnabled(b);
		voteMes[1].setEnabled(b);
		voteMes[2].setEnabled(b);
	}
	
	/**
	 * The three track-box checkboxes only queue a command; the option and vote checkboxes store
	 * their flag and update the display directly.
	 */
	public void itemStateChanged(ItemEvent e) {
		if(e.getItemSelectable() == useXChenge[0]) {
			parent.addQueue(null, "XChengeCheck0");
		}else if(e.getItemSelectable() == useXChenge[1]) {
			parent.addQueue(null, "XChengeCheck1");
		}else if(e.getItemSelectable() == useXChenge[2]) {
			parent.addQueue(null, "XChengeCheck2");
		}else if(e.getItemSelectable() == plusInfoUse[0]) {//next map info
			svc.cdc.nowCM.informationText[0] = StartUp.tool.getBooleanString(plusInfoUse[0]);
			if(plusInfoUse[0].isSelected()) {
				svc.ml.showNextMapName();
			}else{
				svc.ml.hideNextMapName();
			}
		}else if(e.getItemSelectable() == plusInfoUse[1]) {//checkpoint info
			svc.cdc.nowCM.informationText[7] = StartUp.tool.getBooleanString(plusInfoUse[1]);
			if(plusInfoUse[1].isSelected()) {
				svc.ml.showCheckpoints(-1);
			}else{
				svc.ml.hideCheckpoints();
			}
		}else if(e.getItemSelectable() == plusInfoUse[2]) {//checkpoint info
			// Stores the lap-only flag in informationText[14]; the checkpoint display is then
			// shown or hidden according to plusInfoUse[1].
			svc.cdc.nowCM.informationText[14] = StartUp.tool.getBooleanString(plusInfoUse[2]);
			if(plusInfoUse[1].isSelected()) {
				svc.ml.showCheckpoints(-1);
			}else{
				svc.ml.hideCheckpoints();
			}
		}else if(e.getItemSelectable() == setMLvoteShow) {
			svc.cdc.nowCM.mlVoteMes[0] = StartUp.tool.getBooleanString(setMLvoteShow);
			voteState();
			allShowVote();
		}else if(e.getItemSelectable() == setMLvoteShow2) {
			svc.cdc.nowCM.mlVoteMes[2] = StartUp.tool.getBooleanString(setMLvoteShow2);
			allShowVote();
		}
	}
	
	/**
	 * Does nothing outside a challenge or when there are no player slots; otherwise it redraws the
	 * vote rating for each non-null slot.
	 */
	public void allShowVote() {
		if(svc.inChallenge && svc.players != null) {
		}else{
			return;
		}
		
		for(int i=0; i<svc.players.length; i++) {
			if(svc.players[i] != null) {
				svc.ml.showVoteRatingScore(i);
			}
		}
	}
	
	/**
	 * setSelected fires itemStateChanged only when the state really changes, which queues
	 * XChengeCheck1/2. Each setText on fields 0 to 4 queues XChengeTextUpdate. The "Used a
	 * Exchenge map adding" checkbox is left as it is.
	 */
	public void trackInfoDefault() {
		useXChenge[1].setSelected(false);
		svc.cdc.nowCM.xChenge[6] = "false";
		useXChenge[2].setSelected(false);
		svc.cdc.nowCM.xChenge[7] = "false";
		
		// The default chat command is stored without a slash, matching the form trackTextUpdate
		// keeps. Each value is stored before its field is set, so nowCM holds the defaults even
		// before the queued XChengeTextUpdate runs.
		svc.cdc.nowCM.xChenge[1] = "add";
		xChengeText[0].setText(svc.cdc.nowCM.xChenge[1]);
		svc.cdc.nowCM.xChenge[2] = "$iCommit";// Message
		xChengeText[1].setText(svc.cdc.nowCM.xChenge[2]);
		svc.cdc.nowCM.xChenge[3] = "$i's Request Map";
		xChengeText[2].setText(svc.cdc.nowCM.xChenge[3]);
		svc.cdc.nowCM.xChenge[4] = "from TMX";
		xChengeText[3].setText(svc.cdc.nowCM.xChenge[4]);
		svc.cdc.nowCM.xChenge[5] = "from MX";
		xChengeText[4].setText(svc.cdc.nowCM.xChenge[5]);
		
		// Recomputes the enabled state, because the setSelected calls above may have changed the
		// show-box checkbox that gates the mini medals checkbox.
		xChengeState();
	}
	public void optionDefault() {
		String temp = "";
		// Each default is written to nowCM before setText; setText then stores it again through
		// insertUpdate if matchChk accepts it, so the array holds the default either way.
		temp = "63.5";// TM1 x-axis
		svc.cdc.nowCM.informationText[1] = temp;
		plusInfoPos[0].setText(temp);
		temp = "-33.4";// TM1 y-axis
		svc.cdc.nowCM.informationText[2] = temp;
		plusInfoPos[1].setText(temp);
		temp = "0";// TM1 z-axis
		svc.cdc.nowCM.informationText[3] = temp;
		plusInfoPos[2].setText(temp);
		
		temp = "63";// TM2 x-axis;
		svc.cdc.nowCM.informationText[4] = temp;
		plusInfoPos[3].setText(temp);
		temp = "-37";// TM2 y-axis;
		svc.cdc.nowCM.informationText[5] = temp;
		plusInfoPos[4].setText(temp);
		temp = "0";// TM2 z-axis;
		svc.cdc.nowCM.informationText[6] = temp;
		plusInfoPos[5].setText(temp);
		
		temp = "56.75";// TM1 x-axis
		svc.cdc.nowCM.informationText[8] = temp;
		plusInfoPos[6].setText(temp);
		temp = "-35.75";// TM1 y-axis
		svc.cdc.nowCM.informationText[9] = temp;
		plusInfoPos[7].setText(temp);
		temp = "0";// TM1 z-axis
		svc.cdc.nowCM.informationText[10] = temp;
		plusInfoPos[8].setText(temp);
		
		temp = "58.5";// TM2 x-axis;
		svc.cdc.nowCM.informationText[11] = temp;
		plusInfoPos[9].setText(temp);
		temp = "-39";// TM2 y-axis;
		svc.cdc.nowCM.informationText[12] = temp;
		plusInfoPos[10].setText(temp);
		temp = "0";// TM2 z-axis;
		svc.cdc.nowCM.informationText[13] = temp;
		plusInfoPos[11].setText(temp);
		
		// The checkboxes are left as they are, and the next map name and checkpoints are redrawn
		// so the new positions take effect.
		if(plusInfoUse[0].isSelected()) {//next map info
			svc.ml.showNextMapName();
		}else{
			svc.ml.hideNextMapName();
		}
		if(plusInfoUse[1].isSelected()) {//checkpoint info
			svc.ml.showCheckpoints(-1);
		}else{
			svc.ml.hideCheckpoints();
		}
	}
	public void voteDefault() {
		// setSelected(true) fires itemStateChanged only if the box was off; the explicit stores
		// below cover the case where it was already on.
		setMLvoteShow.setSelected(true);
		svc.cdc.nowCM.mlVoteMes[0] = "true";
		setMLvoteShow2.setSelected(true);
		svc.cdc.nowCM.mlVoteMes[2] = "true";
		
		// setText stores the retReplace result through insertUpdate, and the next line then
		// overwrites it with the raw text, so mlVoteMes[1] ends up as the field text itself; the
		// same holds for [3] and [4].
		setMLvoteMes.setText("$i$000Map's Rating");
		svc.cdc.nowCM.mlVoteMes[1] = setMLvoteMes.getText();
		setMLvoteMesM.setText("--");
		svc.cdc.nowCM.mlVoteMes[3] = setMLvoteMesM.getText();
		setMLvoteMesP.setText("++");
		svc.cdc.nowCM.mlVoteMes[4] = setMLvoteMesP.getText();
	}
	
	/**
	 * Each Default button only queues its reset command on the parent; an unknown command is
	 * logged and ignored.
	 */
	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand();
		StartUp.printDEBUG("[SVCRTrackInfoPanel] Button - " + cmd);
		if("xChengeDef".equals(cmd)) {
			parent.addQueue(null, "XChengeDefault");
		}else if("OptionDef".equals(cmd)) {
			parent.addQueue(null, "OptionInfoDefault");
		}else if("mlVoteDef".equals(cmd)) {
			parent.addQueue(null, "VoteRatingDefault");
		}
	}
}
