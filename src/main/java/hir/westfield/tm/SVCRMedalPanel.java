/*
 * Builds a Swing settings panel with three titled groups (medal-won messages, live score and
 * Dedimania) whose widgets are filled from, and written back to, the string arrays mlMedalWonMes,
 * liveRank and dedimania in svc.cdc.nowCM. The constructor reads each stored value into its
 * widget, registers this panel as item, document and action listener, and calls the ...State
 * methods to decide which widgets are enabled. Later edits come back through itemStateChanged and
 * insertUpdate/removeUpdate. Most of these store the new value at once. The medal-show checkbox,
 * the medal size and position radios, the medal message texts and the Default button instead post
 * a named request to the SVCReactionThread through addQueue. Every stored value is a string,
 * either "true"/"false" or a digit string.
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
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * One object serves as listener for every widget it creates, so each handler tells sources apart
 * by comparing the event source against the fields below.
 */
public class SVCRMedalPanel extends JPanel implements ActionListener, ItemListener, DocumentListener {
	/**
	 * Index 0 maps to mlMedalWonMes[0] (show the message) and index 1 to mlMedalWonMes[1] (check
	 * the DB record time).
	 */
	private JCheckBox	setMLmedalShow[];
	/**
	 * Index i maps to mlMedalWonMes[i+2]: 0 is the display seconds and 1 to 4 are the Author,
	 * Gold, Silver and Bronze message texts.
	 */
	private JTextField	setMLmedalMes[];
	private JLabel		setMLmedalLabel[];
	public	JCheckBox	useLiveRank;
	public JRadioButton	showTightLive[];
	/**
	 * Checkbox indices map to dedimania entries as 0→[0] use, 1→[2] title image, 2→[6] rank in
	 * message and 3→[7] ticker ranking.
	 */
	public JCheckBox	useDedimania[];
	private JTextField	dedimaniaCode,dedimaniaSVpass;
	private JLabel		dedimaniaText[],dedimaniaSVtext;
	private JTextField	dedimaniaLastMes;
	private JTextField	dedimaniaURL[];
	public JRadioButton	dedimaniaPosition[];
	public JRadioButton[]medalSize;
	public JRadioButton[]medalPos;
	/**
	 * Shared settings holder; every handler reads and writes through svc.cdc.nowCM.
	 */
	private SVCMainThread svc;
	/**
	 * Receives the queued requests ("MedalUseCheck", "MedalDisplayCheck", "MedalTextUpdate",
	 * "MedalDefault"), and its records panel gets the rank count set in dedimaniaState.
	 */
	private SVCReactionThread parent;

	public SVCRMedalPanel(SVCMainThread s, SVCReactionThread r) {
		super();
		svc = s; s = null;
		parent = r; r = null;
				setPreferredSize(new Dimension(780,500));
				setLayout(new FlowLayout(FlowLayout.CENTER, 0,0));
				add(StartUp.tool.getJPanel( 779, 6, "center", 0,0));
		ToolClass tool = StartUp.tool;
		setMLmedalShow = new JCheckBox[2];
		setMLmedalMes = new JTextField[5];
		setMLmedalLabel = new JLabel[7];
		JPanel setMLmedal = tool.getJPanel(750, 235, "left", 10,0, "Medal get message setting" );
				JPanel md1st = tool.getJPanel(730, 25, "left", 0,1);
				setMLmedalShow[0]= tool.getJCheckBox("Show of the Medal Won Message", 250, 23);
				// The stored string is turned into a boolean by tool.getBoolean before it sets the
				// checkbox, and the same is done for every other stored flag below.
				setMLmedalShow[0].setSelected(tool.getBoolean(svc.cdc.nowCM.mlMedalWonMes[0]));
				md1st.add(setMLmedalShow[0]);
				JPanel md1R = tool.getJPanel(470, 25, "right", 0, 2);
					JButton mdB = getButton("Default","mlMedalDef",75,21);
					md1R.add(mdB);
				md1st.add(md1R);
				JPanel md2nd = tool.getJPanel(730, 25, "left", 0,1);
				setMLmedalShow[1] = tool.getJCheckBox("Check DB record time", 250, 23);
				setMLmedalShow[1].setSelected(tool.getBoolean(svc.cdc.nowCM.mlMedalWonMes[1]));
					md2nd.add(setMLmedalShow[1]);
				JPanel md2R = tool.getJPanel(470, 25, "center", 0, 2);
				setMLmedalLabel[0] = new JLabel("Time of Showing ( Seconds ) : ");
				setMLmedalMes[0] = tool.getTextField(svc.cdc.nowCM.mlMedalWonMes[2],30,23);
				md2R.add(setMLmedalLabel[0]);
				md2R.add(setMLmedalMes[0]);
				md2nd.add(md2R);
				JPanel md3rd = tool.getJPanel(720, 25, "right", 0,1);
				setMLmedalLabel[1] = new JLabel("Won the Author's Medal Message : ");
				setMLmedalMes[1] = tool.getTextField(svc.cdc.nowCM.mlMedalWonMes[3],400,23);
				md3rd.add(setMLmedalLabel[1]);
				md3rd.add(setMLmedalMes[1]);
				JPanel md4th = tool.getJPanel(720, 25, "right", 0,1);
				setMLmedalLabel[2] = new JLabel("Won the Gold Medal Message : ");
				setMLmedalMes[2] = tool.getTextField(svc.cdc.nowCM.mlMedalWonMes[4],400,23);
				md4th.add(setMLmedalLabel[2]);
				md4th.add(setMLmedalMes[2]);
				JPanel md5th = tool.getJPanel(720, 25, "right", 0,1);
				setMLmedalLabel[3] = new JLabel("Won the Silver Medal Message : ");
				setMLmedalMes[3] = tool.getTextField(svc.cdc.nowCM.mlMedalWonMes[5],400,23);
				md5th.add(setMLmedalLabel[3]);
				md5th.add(setMLmedalMes[3]);
				JPanel md6th = tool.getJPanel(720, 25, "right", 0,1);
				setMLmedalLabel[4] = new JLabel("Won the Bronze Medal Message : ");
				setMLmedalMes[4] = tool.getTextField(svc.cdc.nowCM.mlMedalWonMes[6],400,23);
				md6th.add(setMLmedalLabel[4]);
				md6th.add(setMLmedalMes[4]);
				// Size and position are parsed as integers, so a non-numeric stored value makes
				// Integer.parseInt throw NumberFormatException and the panel is not built. A
				// number outside 0 to 2 selects no radio in its group, and setMedalDisplay then
				// writes 0 for it.
				int type = Integer.parseInt(svc.cdc.nowCM.mlMedalWonMes[7]),pos = Integer.parseInt(svc.cdc.nowCM.mlMedalWonMes[8]);
					JPanel medalS = tool.getJPanel(720, 25, "left", 0,1);
					setMLmedalLabel[5] = tool.getJLabel("Size of display message",200,25);
					medalS.add(setMLmedalLabel[5]);
					medalSize = new JRadioButton[3];
					boolean b;
					if(type == 0) b = true; else b = false;
					medalSize[0]= tool.getJRadioButton("Big size", 173, 25, b);
					if(type == 1) b = true; else b = false;
					medalSize[1]= tool.getJRadioButton("Medium size", 173, 25,b);
					if(type == 2) b = true; else b = false;
					medalSize[2]= tool.getJRadioButton("Small size", 173, 25,b);
					tool.getButtonGroup(medalSize);
					medalS.add(medalSize[0]);
					medalS.add(medalSize[1]);
					medalS.add(medalSize[2]);
					JPanel medalP = tool.getJPanel(720, 25, "left", 0,1);
					setMLmedalLabel[6] = tool.getJLabel("Position of displayed message",200,25);
					medalP.add(setMLmedalLabel[6]);
					medalPos = new JRadioButton[3];
					if(pos == 0) b = true; else b = false;
					medalPos[0]= tool.getJRadioButton("Center bottom", 173, 25,b);
					if(pos == 1) b = true; else b = false;
					medalPos[1]= tool.getJRadioButton("Left bottom", 173, 25,b);
					if(pos == 2) b = true; else b = false;
					medalPos[2]= tool.getJRadioButton("Right bottom", 173, 25,b);
					tool.getButtonGroup(medalPos);
					medalP.add(medalPos[0]);
					medalP.add(medalPos[1]);
					medalP.add(medalPos[2]);
		// Listeners are added only after every initial selection is set, so filling the widgets
		// from stored values does not raise item or document events.
		for(int i = 0; i < setMLmedalShow.length; i++)
			setMLmedalShow[i].addItemListener(this);
		for(int i = 0; i < medalSize.length; i++)
			medalSize[i].addItemListener(this);
		for(int i = 0; i < medalPos.length; i++)
			medalPos[i].addItemListener(this);
		for(int i = 0; i < setMLmedalMes.length; i++)
			setMLmedalMes[i].getDocument().addDocumentListener(this);
		setMLmedal.add(md1st);
		setMLmedal.add(md2nd);
		setMLmedal.add(medalS);
		setMLmedal.add(medalP);
		setMLmedal.add(md3rd);
		setMLmedal.add(md4th);
		setMLmedal.add(md5th);
		setMLmedal.add(md6th);
		add(setMLmedal);
		// Runs after the medal widgets exist but before any Dedimania widget is created. It
		// enables or disables the whole medal group from checkbox 0 and stores that flag back into
		// mlMedalWonMes[0].
		mlMedalState();
		JPanel setMLPanel = tool.getJPanel(750, 75, "left", 10,0, "Live score setting" );
					JPanel ml1st = tool.getJPanel(700, 25, "left", 0,1);
					useLiveRank = tool.getJCheckBox("Used a Live score viewing", 300, 23);
					useLiveRank.setSelected(tool.getBoolean(svc.cdc.nowCM.liveRank[0]));
					ml1st.add(useLiveRank);
					useLiveRank.addItemListener(this);
					showTightLive = new JRadioButton[2];
					// liveRank[1] holds "true" for the tight layout, so wide is selected exactly
					// when that flag is false.
					if(tool.getBoolean(svc.cdc.nowCM.liveRank[1])) b = false; else b = true;
					showTightLive[0]= tool.getJRadioButton("Show the wide size", 173, 25,b);
					if(tool.getBoolean(svc.cdc.nowCM.liveRank[1])) b = true; else b = false;
					showTightLive[1]= tool.getJRadioButton("Show the tight size", 173, 25,b);
					tool.getButtonGroup(showTightLive);
					ml1st.add(showTightLive[0]);
					ml1st.add(showTightLive[1]);
					for(int i = 0; i < showTightLive.length; i++)
						showTightLive[i].addItemListener(this);
			setMLPanel.add(ml1st);
		liveState();
		add(setMLPanel);
		useDedimania = new JCheckBox[4];
		dedimaniaText = new JLabel[3];
		dedimaniaURL = new JTextField[2];
		dedimaniaURL[0] = new JTextField();
		JPanel setDediPanel = tool.getJPanel(750, 175, "left", 10,0, "Dedimania setting" );
			// Dedimania always starts switched off
			svc.cdc.nowCM.dedimania[0] = "false";
			JPanel mld1st = tool.getJPanel(730, 25, "left", 0,1);
			useDedimania[0] = tool.getJCheckBox("Use a dedimania database", 175, 23);
				useDedimania[0].setSelected(tool.getBoolean(svc.cdc.nowCM.dedimania[0]));
				mld1st.add(useDedimania[0]);
					JPanel mld1B = tool.getJPanel(555, 25, "right", 0,1);
						useDedimania[3] = tool.getJCheckBox("Use Ticker type ranking", 175, 23);
							useDedimania[3].setSelected(tool.getBoolean(svc.cdc.nowCM.dedimania[7]));
							mld1B.add(useDedimania[3]);
						dedimaniaPosition = new JRadioButton[2];
						// dedimania[8] holds "true" for the upper line. The two radios are given
						// opposite selections, so exactly one of them starts selected.
						dedimaniaPosition[0] = tool.getJRadioButton("Upper line", 100, 25, tool.getBoolean(svc.cdc.nowCM.dedimania[8]));
						dedimaniaPosition[1] = tool.getJRadioButton("Bottom line", 100, 25,!tool.getBoolean(svc.cdc.nowCM.dedimania[8]));
						tool.getButtonGroup(dedimaniaPosition);
							mld1B.add(dedimaniaPosition[0]);
							mld1B.add(dedimaniaPosition[1]);
							for(int i = 0; i < dedimaniaPosition.length; i++)
								dedimaniaPosition[i].addItemListener(this);
				mld1st.add(mld1B);
			setDediPanel.add(mld1st);
			JPanel mld2nd = tool.getJPanel(730, 25, "left", 0,1);
			dedimaniaText[0] = new JLabel("Dedimania's registered code : ");
			dedimaniaCode = tool.getTextField(svc.cdc.nowCM.dedimania[1],100,23);
			mld2nd.add(dedimaniaText[0]);
			mld2nd.add(dedimaniaCode);
			dedimaniaCode.getDocument().addDocumentListener(this);
					mld2nd.add(tool.getJPanel(20, 25, "left", 0,1));
					dedimaniaSVtext = new JLabel("Server password : ");
					dedimaniaSVpass = tool.getTextField("",100,23);
					mld2nd.add(dedimaniaSVtext);
					mld2nd.add(dedimaniaSVpass);
					// For tmVersion 1 the registered-code field is disabled and the server
					// password is used. For tmVersion 2 it is the other way round.
					if(svc.cdc.tmVersion == 1) {
						dedimaniaText[0].setEnabled(false);
						dedimaniaCode.setEnabled(false);
						if(svc.cdc.nowCM.serverPassword != null) {
							if(!svc.cdc.nowCM.serverPassword.equals(""))
								dedimaniaSVpass.setText(svc.cdc.nowCM.serverPassword);
							svc.cdc.nowCM.dedimania[4] = dedimaniaSVpass.getText();
						}
					} else if(svc.cdc.tmVersion == 2) {
						dedimaniaSVtext.setEnabled(false);
						dedimaniaSVpass.setEnabled(false);
					}
					dedimaniaSVpass.getDocument().addDocumentListener(this);
			setDediPanel.add(mld2nd);
			JPanel mld3rd = tool.getJPanel(730, 25, "left", 0,1);
			useDedimania[2] = tool.getJCheckBox("Show the rank in message ( last word )", 250, 23);
				useDedimania[2].setSelected(tool.getBoolean(svc.cdc.nowCM.dedimania[6]));
			dedimaniaText[2] = new JLabel("Rank in message ( last word ) : ");
			dedimaniaLastMes = tool.getTextField(svc.cdc.nowCM.dedimania[5],200,23);
				mld3rd.add(useDedimania[2]);
				mld3rd.add(tool.getJPanel(10, 23, "center", 0,0));
				mld3rd.add(dedimaniaText[2]);
				mld3rd.add(dedimaniaLastMes);
			dedimaniaLastMes.getDocument().addDocumentListener(this);
			setDediPanel.add(mld3rd);
			JPanel mld4th = tool.getJPanel(730, 25, "left", 0,1);
			useDedimania[1] = tool.getJCheckBox("Show the Title Image", 150, 23);
				useDedimania[1].setSelected(tool.getBoolean(svc.cdc.nowCM.dedimania[2]));
				mld4th.add(useDedimania[1]);
			setDediPanel.add(mld4th);
			JPanel mld5th = tool.getJPanel(720, 25, "right", 0,1);
			dedimaniaText[1] = new JLabel("Track Mania Image URL : ");
			dedimaniaURL[1] = tool.getTextField(svc.cdc.nowCM.dedimania[3],450,23);
			mld5th.add(dedimaniaText[1]);
			mld5th.add(dedimaniaURL[1]);
			for(int i = 0; i < useDedimania.length; i++)
				useDedimania[i].addItemListener(this);
			// Starts at index 1, so only the Title Image URL field reports document changes to
			// insertUpdate.
			for(int i = 1; i < dedimaniaURL.length; i++)
				dedimaniaURL[i].getDocument().addDocumentListener(this);
			// Because dedimania[0] was forced to "false" above, this call disables every Dedimania
			// option at construction and leaves the rank count untouched.
			dedimaniaState();
		setDediPanel.add(mld5th);
		add(setDediPanel);
		tool = null;
	}
	/**
	 * Reads the selected radio in each group as its index and stores it as a digit string in
	 * mlMedalWonMes[7] (size) and [8] (position). For example, with "Medium size" and "Right
	 * bottom" selected it writes "1" and "2". If a group is missing or has nothing selected, 0 is
	 * stored.
	 */
	public void setMedalDisplay() {
		int size = 0;
		if(medalSize!= null) {
			if( medalSize[0].isSelected() ) size = 0;
			else if( medalSize[1].isSelected() ) size = 1;
			else if( medalSize[2].isSelected() ) size = 2;
		}
		svc.cdc.nowCM.mlMedalWonMes[7] = "" + size;
		int pos = 0;
		if(medalPos!= null) {
			if( medalPos[0].isSelected() ) pos = 0;
			else if( medalPos[1].isSelected() ) pos = 1;
			else if( medalPos[2].isSelected() ) pos = 2;
		}
		svc.cdc.nowCM.mlMedalWonMes[8] = "" + pos;
	}
	/**
	 * Enables the wide/tight radios only while live score viewing is checked. It does nothing
	 * until useLiveRank exists.
	 */
	public void liveState() {
		if(useLiveRank!= null) {
			boolean b;
			if( useLiveRank.isSelected() ) b = true; else b = false;
			for(int i = 0; i < showTightLive.length; i++)
				showTightLive[i].setEnabled(b);
		}
	}
	/**
	 * Checkbox 0 gates every other Dedimania control. The null check makes the call do nothing
	 * until the constructor has created both arrays.
	 */
	public void dedimaniaState() {
		if((useDedimania != null)&&(dedimaniaText != null)) {
			boolean b = useDedimania[0].isSelected();
			for(int i = 1; i < useDedimania.length; i++)
				useDedimania[i].setEnabled(b);
			dedimaniaURL[1].setEnabled(b);
			dedimaniaText[1].setEnabled(b);
			dedimaniaText[2].setEnabled(b);
			dedimaniaLastMes.setEnabled(b);
			dedimaniaPosition[0].setEnabled(b);
			dedimaniaPosition[1].setEnabled(b);
			// Turning Dedimania on also sets the records rank count, in both the records panel
			// field and mlDBrecords[4]: 8 for tmVersion 1, 10 otherwise.
			if(b == true) {
				if(svc.cdc.tmVersion == 1) {
					parent.records.setMLRankMes[2].setText("8");
					svc.cdc.nowCM.mlDBrecords[4] = "8";
				} else {
					parent.records.setMLRankMes[2].setText("10");
					svc.cdc.nowCM.mlDBrecords[4] = "10";
				}
				// Re-evaluates the URL field and its label so they stay enabled only when the
				// Title Image checkbox is also selected. For example, with Dedimania on and Title
				// Image off, the URL field ends up disabled.
				b = useDedimania[1].isSelected();
				dedimaniaURL[1].setEnabled(b);
				dedimaniaText[1].setEnabled(b);
			}
		}
	}
	/**
	 * Medal checkbox 0 gates the DB-time checkbox, all five text fields, all seven labels and both
	 * radio groups, and its state is written back to mlMedalWonMes[0].
	 */
	public void mlMedalState() {
		if((setMLmedalShow != null)&&(setMLmedalMes != null)&&(setMLmedalLabel != null)) {
			boolean b = setMLmedalShow[0].isSelected();
			setMLmedalShow[1].setEnabled(b);
			for(int i = 0; i < setMLmedalMes.length; i++)
				setMLmedalMes[i].setEnabled(b);
			for(int i = 0; i < setMLmedalLabel.length; i++)
				setMLmedalLabel[i].setEnabled(b);
			for(int i = 0; i < medalSize.length; i++)
				medalSize[i].setEnabled(b);
			for(int i = 0; i < medalPos.length; i++)
				medalPos[i].setEnabled(b);
			if(b == true) svc.cdc.nowCM.mlMedalWonMes[0] = "true"; else svc.cdc.nowCM.mlMedalWonMes[0] = "false";
		}
	}
	/**
	 * Sets a 75x20 size that the four-argument overload then replaces with the size it is given.
	 */
	private JButton getButton(String title, String command) {
		JButton ret = new JButton(title);
				ret.addActionListener(this);
				ret.setActionCommand(command);
				ret.setPreferredSize(new Dimension(75,20));
		return ret;
	}
	private JButton getButton(String title, String command, int x, int y) {
		JButton ret = getButton(title, command);
				ret.setPreferredSize(new Dimension(x,y));
		return ret;
	}
	/**
	 * Copies each medal text field into mlMedalWonMes[i+2] after StartUp.tool.retReplace has
	 * processed it. For example, the Silver message in field 3 lands in index 5.
	 */
	public void textUpdate() {
		String temp = "";
		for(int i = 0; i < setMLmedalMes.length; i++) {
			temp = setMLmedalMes[i].getText();
			temp = StartUp.tool.retReplace(temp);
			svc.cdc.nowCM.mlMedalWonMes[i+2] = temp;
		}
	}
	/**
	 * Insertions and removals are both stored. removeUpdate passes its event here, so a stored
	 * value follows the text whenever it changes.
	 */
	public void insertUpdate(DocumentEvent e) {
		// Only the four Dedimania text fields are stored directly, in dedimania[1], [3], [4] and
		// [5].
		if(e.getDocument()==dedimaniaCode.getDocument()){
			String temp = dedimaniaCode.getText();
			svc.cdc.nowCM.dedimania[1] = temp + "";
			temp = null;
		} else if(e.getDocument() == dedimaniaURL[1].getDocument()) {
			String temp = dedimaniaURL[1].getText();
			svc.cdc.nowCM.dedimania[3] = temp + "";
			temp = null;
		} else if(e.getDocument() == dedimaniaSVpass.getDocument()) {
			String temp = dedimaniaSVpass.getText();
			svc.cdc.nowCM.dedimania[4] = temp + "";
			temp = null;
		} else if(e.getDocument() == dedimaniaLastMes.getDocument()) {
			String temp = dedimaniaLastMes.getText();
			svc.cdc.nowCM.dedimania[5] = temp + "";
			temp = null;
		} else parent.addQueue(null, "MedalTextUpdate");
	}
	public void removeUpdate(DocumentEvent e){ insertUpdate(e); }
	/**
	 * Attribute changes carry no text change, so nothing is stored for them.
	 */
	public void changedUpdate(DocumentEvent e){}
	/**
	 * Swing raises an item event on both selection and deselection, so switching a radio group
	 * reaches this method for both the old and the new button. Each branch derives its value from
	 * the current selection, so both events write the same result.
	 */
	public void itemStateChanged(ItemEvent e) {
		if(e.getItemSelectable() == setMLmedalShow[0])
			parent.addQueue(null, "MedalUseCheck");
		else if(e.getItemSelectable() == setMLmedalShow[1])
			svc.cdc.nowCM.mlMedalWonMes[1] = StartUp.tool.getBooleanString(setMLmedalShow[1]);
		else if(e.getItemSelectable() == useLiveRank) {
			// The stored flag is updated before the live score is shown or hidden, and liveState
			// then refreshes the enabled state of the tight/wide radios.
			svc.cdc.nowCM.liveRank[0] = StartUp.tool.getBooleanString(useLiveRank);
			if(useLiveRank.isSelected()) {
				svc.mlLive.showBack = true;
				svc.records.showLiveScore();
			} else svc.mlLive.liveScoreHide();
			liveState();
		} else if((e.getItemSelectable() == showTightLive[0])||(e.getItemSelectable() == showTightLive[1])) {
			boolean a;
			// Stores "true" when the tight radio is selected. The live score is redrawn only while
			// it is in use.
			if( showTightLive[0].isSelected() ) a = false; else a = true;
			svc.cdc.nowCM.liveRank[1] = a + "";
			if( useLiveRank.isSelected() ) {
				svc.mlLive.showBack = true;
				svc.records.showLiveScore();
			}
		} else if(e.getItemSelectable() == useDedimania[0]) {
			// dedimaniaState runs before the flag is stored and may reset the rank count to 8 or
			// 10. The running Dedimania component, if one exists, gets the new on/off state
			// directly.
			dedimaniaState();
			svc.cdc.nowCM.dedimania[0] = StartUp.tool.getBooleanString(useDedimania[0]);
			if(svc.svDedimania != null) svc.svDedimania.dediUse = StartUp.tool.getBoolean(svc.cdc.nowCM.dedimania[0]);
		} else if(e.getItemSelectable() == useDedimania[1]) {
			dedimaniaState();
			svc.cdc.nowCM.dedimania[2] = StartUp.tool.getBooleanString(useDedimania[1]);
		} else if(e.getItemSelectable() == useDedimania[2]) {
			svc.cdc.nowCM.dedimania[6] = StartUp.tool.getBooleanString(useDedimania[2]);
		} else if(e.getItemSelectable() == useDedimania[3]) {
			svc.cdc.nowCM.dedimania[7] = StartUp.tool.getBooleanString(useDedimania[3]);
			dedimaniaState();
			// After a ticker toggle the existing rankings are hidden, all players' DB records are
			// shown again and a fresh "ShowRanking" request is queued.
			if(svc.svDedimania != null) {
				svc.svDedimania.tickerBack = true;
				svc.svDedimania.hideDedimaniaRankingALL();
				svc.svDedimania.allPlayersDBrecordShow();
				svc.svDedimania.setQueue(new DBranking("ShowRanking"));
			}
		} else if(e.getItemSelectable() == dedimaniaPosition[0]) {
			boolean b;
			if(dedimaniaPosition[0].isSelected()) b = true; else b= false;
			svc.cdc.nowCM.dedimania[8] = b+"";
			if(svc.svDedimania != null) {
				svc.svDedimania.tickerBack = true;
				svc.svDedimania.setQueue(new DBranking("ShowRanking"));
			}
		} else if(e.getItemSelectable() == dedimaniaPosition[1]) {
			boolean b;
			// Inverted so both radios share one meaning: dedimania[8] is "true" only for the upper
			// line.
			if(dedimaniaPosition[1].isSelected()) b = false; else b= true;
			svc.cdc.nowCM.dedimania[8] = b+"";
			if(svc.svDedimania != null) {
				svc.svDedimania.tickerBack = true;
				svc.svDedimania.setQueue(new DBranking("ShowRanking"));
			}
		} else parent.addQueue(null, "MedalDisplayCheck");
	}
	/**
	 * Each default is written both to its widget and to mlMedalWonMes. Because the listeners are
	 * already attached, these setSelected and setText calls can also raise item and document
	 * events and queue requests on the reaction thread.
	 */
	public void setDefault() {
		setMLmedalShow[0].setSelected(true); svc.cdc.nowCM.mlMedalWonMes[0] = "true";
		setMLmedalShow[1].setSelected(false); svc.cdc.nowCM.mlMedalWonMes[1] = "false";
		setMLmedalMes[0].setText("3"); svc.cdc.nowCM.mlMedalWonMes[2] = setMLmedalMes[0].getText();
		setMLmedalMes[1].setText("$i$ff6Won the Author's Medal"); svc.cdc.nowCM.mlMedalWonMes[3] = setMLmedalMes[1].getText();
		setMLmedalMes[2].setText("$i$ff6Won the Gold Medal"); svc.cdc.nowCM.mlMedalWonMes[4] = setMLmedalMes[2].getText();
		setMLmedalMes[3].setText("$i$ff6Won the Silver Medal"); svc.cdc.nowCM.mlMedalWonMes[5] = setMLmedalMes[3].getText();
		setMLmedalMes[4].setText("$i$ff6Won the Bronze Medal"); svc.cdc.nowCM.mlMedalWonMes[6] = setMLmedalMes[4].getText();
		mlMedalState();
	}
	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand();
		StartUp.printDEBUG("[SVCRMedalPanel] Button - " + cmd);
		// The Default button does not reset anything itself. It only posts "MedalDefault" to the
		// reaction thread.
		if("mlMedalDef".equals(cmd))
			parent.addQueue(null, "MedalDefault");
	}
}
