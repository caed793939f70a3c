/*
 * Panel for editing the "Cup" game mode: the left side has the finish-point and rounds-per-map
 * fields, and the right side has the common options (three check boxes, chat time and warm-up).
 * Every edit or toggle sets buttonChk and enables the update button. Pressing the button disables
 * it again, writes the fields into svc.gameModeSet through modeUpdate and then commonUpdate, and
 * queues an "Update" request on svc.svGameSetThread. Because commonUpdate runs second, its values
 * are written after the init() call at the start of modeUpdate.
 */
package hir.westfield.tm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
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

/* ======================================================================== *
 * for GameServer Game mode set
 * ======================================================================== */
public class SVCGSModeCupSet extends JPanel implements ActionListener, ItemListener, DocumentListener {
	// Variables
	//// 1st panel ( Left )
	public JTextField			cupPointLimit, cupPerMap;
	//// 2nd panel ( Right )
	public JCheckBox[]			otherC;
	/**
	 * otherT[0] holds the chat time in seconds and otherT[1] the warm-up count; commonUpdate reads
	 * them by these indexes.
	 */
	public JTextField[]			otherT;
	public JLabel				otherL;
	//// button
	private JButton				update;
	//// Back Args
	private SVCMainThread							svc;

	// Internals
	private final String		mode = "Cup";
	/**
	 * True while edits are pending; it gates the update button through setButtonState and is
	 * cleared when the button is pressed.
	 */
	private boolean				buttonChk = false;
	// Methods
	//// addListeners
	private void addListener() {
		// Requires returnCommonSetting to have run first; otherC and otherT are null until then.
		cupPointLimit.getDocument().addDocumentListener(this);
		cupPerMap.getDocument().addDocumentListener(this);
		for (int i = 0; i < otherC.length; i++) {
			otherC[i].addItemListener(this);
		}
		for (int i = 0; i < otherT.length; i++) {
			otherT[i].getDocument().addDocumentListener(this);
		}
	}
	private void setButtonState() {
		// The only place the button's enabled state is set, so buttonChk and the button stay in
		// step when it is called after each change to buttonChk.
		update.setEnabled(buttonChk);
	}
	//// constructor
	public SVCGSModeCupSet(final SVCMainThread mainThread) {
		super();
		svc				= mainThread;

		// The width fits both halves side by side: 352 for the left panel plus 173 for the common
		// panel is 525 of the 527.
		this.setPreferredSize(new Dimension(527, 199));
		this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		JPanel		ret = StartUp.tool.getJPanel(352, 199, "center", 0, 45);
		// Panel set - 1st
		JPanel			p1st = StartUp.tool.getJPanel(346, 90, "center", 0, 1, "");
		// Text fields
		cupPointLimit = StartUp.tool.getTextField("", 30, 23);
		cupPerMap = StartUp.tool.getTextField("", 25, 23);
		// construct
		JPanel			p1stA = StartUp.tool.getJPanel(170, 40, "right", 0, 0),
						p1stAsub = StartUp.tool.getJPanel(170, 20, "right", 0, 0),
						p1stB = StartUp.tool.getJPanel(170, 40, "right", 0, 0),
						p1stBsub = StartUp.tool.getJPanel(170, 20, "right", 0, 0);
		p1stA.add(new JLabel("Cup finish Point : "));
		p1stA.add(cupPointLimit);
		JLabel			cupL1 = new JLabel("( Cup winner's limit ?? )");
		cupL1.setFont(new Font("Arial", Font.ITALIC, 11));
		p1stAsub.add(cupL1);
		p1stA.add(p1stAsub);
		p1stB.add(new JLabel("to Next map : "));
		p1stB.add(cupPerMap);
		JLabel			cupL2 = new JLabel("( Number of 1 map's round count )");
		cupL2.setFont(new Font("Arial", Font.ITALIC, 11));
		p1stBsub.add(cupL2);
		p1stB.add(p1stBsub);
		// set1 Add
		JPanel			upper = StartUp.tool.getJPanel(336, 40, "center", 0, 0),
						lower = StartUp.tool.getJPanel(336, 40, "center", 0, 0);
		upper.add(p1stA);
		lower.add(p1stB);
		p1st.add(upper);
		p1st.add(lower);
		ret.add(p1st);
		// Garbage
		upper = null;
		lower = null;
		p1stA = null;
		p1stAsub = null;
		p1stB = null;
		p1stBsub = null;
		p1st = null;
		// add
		this.add(ret);
		// This call creates otherC, otherT and the update button, so it must precede addListener
		// and setButtonState, which would otherwise hit null fields.
		this.add(returnCommonSetting());
		// set Listeners
		addListener();
		// buttonChk is still false here, so the button starts disabled until the first edit.
		setButtonState();// not yet
		// Garbage
		ret = null;
	}
	//// Side panel ( common betweens )
	private JPanel returnCommonSetting() {
		// Right side Parent
		JPanel			rightP = StartUp.tool.getJPanel(173, 199, "center", 0, 0);
		// Other Options
		JPanel			otherO = StartUp.tool.getJPanel(173, 152, "left", 0, 1, "");
		// Index order matters: commonUpdate maps 0 to showOpponents, 1 to disableRespawn and 2 to
		// disableHorns.
		otherC = new JCheckBox[3];
		otherC[0] = StartUp.tool.getJCheckBox("Show All Opponents", 162, 23);
		otherC[1] = StartUp.tool.getJCheckBox("Disable Respawn", 162, 23);
		otherC[2] = StartUp.tool.getJCheckBox("Disable Horns", 162, 23);
		for (int i = 0; i < otherC.length; i++) {
			otherO.add(otherC[i]);
		}
		otherT = new JTextField[2];
		otherT[0] = StartUp.tool.getTextField("", 30, 23);
		otherT[1] = StartUp.tool.getTextField("", 30, 23);
		JPanel			otherText = StartUp.tool.getJPanel(162, 48, "right", 0, 1);
		otherText.add(new JLabel("Chat time (sec) : "));
		otherText.add(otherT[0]);		// 162 -> 120 + 30
		otherText.add(new JLabel("Warm up Duration : "));
		otherText.add(otherT[1]);
		// Add Label panel for sub
		otherO.add(otherText);
		// labeling
		JPanel			otherLabel = StartUp.tool.getJPanel(162, 20, "center", 0, 0);
		otherL = new JLabel("( Number of rounds )");
		otherL.setForeground(new Color(96, 96, 96));				// dim
		otherL.setFont(new Font("Arial", Font.ITALIC, 10));
		otherLabel.add(otherL);
		otherO.add(otherLabel);
		// Update Setting button
		JPanel			setButton = StartUp.tool.getJPanel(173, 43, "center", 0, 6, "");
		setButton.setBackground(new Color(255, 255, 216));		// yellow
		// The "gameSetUP" command is the one actionPerformed matches to apply the settings.
		update = getButton("Update setting", "gameSetUP", 156, 24);
		setButton.add(update);
		// Add parts
		rightP.add(otherO);
		rightP.add(StartUp.tool.getJPanel(173, 2, "center", 0, 0));
		rightP.add(setButton);
		rightP.add(StartUp.tool.getJPanel(173, 2, "center", 0, 0));
		// return
		return rightP;
	}
	// Updating
	public void modeUpdate() {
		// Vars
		ToolClass			tool = StartUp.tool;

		// Initialize
		svc.gameModeSet.init();

		// The mode name is fixed to "Cup" for this panel, and targetMode is its number looked up
		// through tool.getModeNumber.
		svc.gameModeSet.targetModeText = (new StringBuilder().append(mode)).toString();
		svc.gameModeSet.targetMode = tool.getModeNumber(svc.gameModeSet.targetModeText);
		// mode dependence
		// \\ Cup
		svc.gameModeSet.cupFinishPoint = 1;
		if (tool.matchChk(cupPointLimit.getText(), "int")) {
			svc.gameModeSet.cupFinishPoint = Integer.parseInt(cupPointLimit.getText());
			if (svc.gameModeSet.cupFinishPoint < 1) {
				svc.gameModeSet.cupFinishPoint = 1;
			}
		}
		// Defaults to 0 on a non-integer text, and any parsed value below 0 is clamped to 0.
		svc.gameModeSet.cupNextMap = 0;
		if (tool.matchChk(cupPerMap.getText(), "int")) {
			svc.gameModeSet.cupNextMap = Integer.parseInt(cupPerMap.getText());
			if (svc.gameModeSet.cupNextMap < 0) {
				svc.gameModeSet.cupNextMap = 0;
			}
		}

		// Show Check
		if (StartUp.debugDEBUG) {
			StartUp.printDEBUG("");
			// Several printed fields (autoTime, timeOut, forcedLap and others) are not assigned in
			// this method, so they show whatever init() left.
			StartUp.printDEBUG("[ModeSet] targetMode : " + tool.getModeString(svc.gameModeSet.targetMode));
			StartUp.printDEBUG("[ModeSet] autoTime : " + svc.gameModeSet.autoTime);
			StartUp.printDEBUG("[ModeSet] timeOut : " + svc.gameModeSet.timeOut);
			StartUp.printDEBUG("[ModeSet] timeOutMultiple : " + svc.gameModeSet.timeOutMultiple);
			StartUp.printDEBUG("[ModeSet] timeOutMax : " + svc.gameModeSet.timeOutMax);
			StartUp.printDEBUG("[ModeSet] forcedLap : " + svc.gameModeSet.forcedLap);
			StartUp.printDEBUG("[ModeSet] finishPoint : " + svc.gameModeSet.finishPoint);
			StartUp.printDEBUG("[ModeSet] useNewRule : " + svc.gameModeSet.useNewRule);
		}

		// Garbage
		tool = null;
	}
	public void commonUpdate() {
		// Vars
		ToolClass			tool = StartUp.tool;
		// Options
		svc.gameModeSet.showOpponents = otherC[0].isSelected();
		svc.gameModeSet.disableRespawn = otherC[1].isSelected();
		svc.gameModeSet.disableHorns = otherC[2].isSelected();
		// Text options
		// \\ Chat time
		String			chatTime = null;
		// Seconds become milliseconds by appending "000" to the text, so fitsInt checks the final
		// string before parseInt; for example "20" becomes "20000" and gives 20000, while a
		// non-integer or rejected value falls back to 15000.
		if (tool.matchChk(otherT[0].getText(), "int")) {
			chatTime = otherT[0].getText() + "000";
			if (!tool.fitsInt(chatTime)) chatTime = null;
		}
		if (chatTime != null) {
			svc.gameModeSet.chatTime = Integer.parseInt(chatTime);
		} else {
			svc.gameModeSet.chatTime = 15000;
		}
		// \\ warm Up ( blank -> 0sec )
		String		warmUp = null;
		// Valid integer text is parsed and blank text gives "0"; any other text leaves warmUp
		// null, which also gives 0.
		if (tool.matchChk(otherT[1].getText(), "int")) {
			warmUp = otherT[1].getText();
		} else if (otherT[1].getText().equals("")) {
			warmUp = "0";
		}
		if (warmUp != null) {
			svc.gameModeSet.warmUpCount = Integer.parseInt(warmUp);
		} else {
			svc.gameModeSet.warmUpCount = 0;
		}
		// Garbage
		tool = null;
		chatTime = null;
		warmUp = null;

		// Show Check
		if (StartUp.debugDEBUG) {
			StartUp.printDEBUG("");
			StartUp.printDEBUG("[CommonSet] showOpponents : " + svc.gameModeSet.showOpponents);
			StartUp.printDEBUG("[CommonSet] disableRespawn : " + svc.gameModeSet.disableRespawn);
			StartUp.printDEBUG("[CommonSet] disableHorns : " + svc.gameModeSet.disableHorns);
			StartUp.printDEBUG("[CommonSet] chatTime : " + svc.gameModeSet.chatTime);
			StartUp.printDEBUG("[CommonSet] warmUpCount : " + svc.gameModeSet.warmUpCount);
		}
	}

	//// Getting Button
	// Basic
	private JButton getButton(final String title, final String command) {
		JButton			ret = new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		ret.setPreferredSize(new Dimension(75, 20));
		return ret;
	}
	// With dimension
	private JButton getButton(final String title, final String command, final int x, final int y) {
		JButton			ret = getButton(title, command);
		ret.setPreferredSize(new Dimension(x, y));
		return ret;
	}

	//// Events
	// Button Event
	public void actionPerformed(final ActionEvent ae) {
		String		cmd = ae.getActionCommand();
		StartUp.printDEBUG("[SVCGSModeCupSet] Button - " + cmd);
		if ("gameSetUP".equals(cmd)) {
			// Cleared before applying so the next edit re-enables the button; disabling it first
			// also blocks a second click while the update is being built.
			buttonChk = false;
			setButtonState();
			// Update Mode Settings
			modeUpdate();
			// Update Common Settings
			commonUpdate();
			// send Request
			svc.svGameSetThread.addQueue(null, "Update");
		}
	}
	// ItemListener
	public void itemStateChanged(final ItemEvent e) {
		// All four change handlers do the same thing: they enable the button only on the first
		// change after the last update, and later changes are no-ops.
		if (!buttonChk) {
			buttonChk = true;
			setButtonState();
		}
	}
	// DocumentEvent
	public void insertUpdate(final DocumentEvent e) {
		if (!buttonChk) {
			buttonChk = true;
			setButtonState();
		}
	}
	public void removeUpdate(final DocumentEvent e) {
		if (!buttonChk) {
			buttonChk = true;
			setButtonState();
		}
	}
	public void changedUpdate(final DocumentEvent e) {
		if (!buttonChk) {
			buttonChk = true;
			setButtonState();
		}
	}
}
