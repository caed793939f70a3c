/*
 * Builds the Team-mode settings panel of a game-setup screen and copies its inputs into the shared
 * svc.gameModeSet when its update button is pressed. Any text edit, checkbox change or radio
 * change sets buttonChk and enables the button. Pressing the button disables it, runs modeUpdate
 * and then commonUpdate to parse and clamp each field, and queues an "Update" on
 * svc.svGameSetThread. Fields entered in seconds are turned into milliseconds by appending "000"
 * to the text before parsing. Focusing either time field selects the radio button that goes with
 * it, so typing a value also picks that timing mode.
 */
package hir.westfield.tm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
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

public class SVCGSModeTeamSet extends JPanel implements ActionListener, ItemListener, DocumentListener, FocusListener {

// Var
	public JTextField teamTimeOut, teamMultiGold, teamFinPoint, teamMaxPoint, teamMultiMaxLimit;
	/**
	 * Index 0 uses a fixed finish time-out from teamTimeOut; index 1 uses a multiple of the gold
	 * time from teamMultiGold, capped by teamMultiMaxLimit. Index 0 starts selected, and
	 * modeUpdate reads whichever one is selected.
	 */
	public JRadioButton[] teamTimes;
	public JCheckBox teamUseNew;
	
	/**
	 * Settings shared by every mode, created in returnCommonSetting and read by index in
	 * commonUpdate: otherC 0 shows opponents, 1 disables respawn, 2 disables horns; otherT 0 is
	 * chat time in seconds, 1 is the warm-up count.
	 */
	public JCheckBox[] otherC;
	public JTextField[] otherT;
	public JLabel otherL;

	private JButton update;

// Var(other)
	private SVCMainThread svc;
	/**
	 * modeUpdate passes this text to tool.getModeNumber to set targetMode.
	 */
	private final String mode = "Team";
	/**
	 * True while edits are pending. It drives the update button's enabled state through
	 * setButtonState and is cleared when the update runs.
	 */
	private boolean buttonChk = false;

/*-----------------------------------------------------------------------------------
	EventListener
-----------------------------------------------------------------------------------*/
	private void addListener() {
		// Only the two time fields get focus listeners, which focusGained uses to select their
		// radio button; the other fields only report edits.
		teamTimeOut.getDocument().addDocumentListener(this);
		teamTimeOut.addFocusListener(this);
		teamMultiGold.getDocument().addDocumentListener(this);
		teamMultiGold.addFocusListener(this);
		teamFinPoint.getDocument().addDocumentListener(this);
		teamMaxPoint.getDocument().addDocumentListener(this);
		teamMultiMaxLimit.getDocument().addDocumentListener(this);
		teamUseNew.addItemListener(this);

		for(int i=0;i<teamTimes.length;i++) {
			teamTimes[i].addItemListener(this);
		}
		
		for(int i=0;i<otherC.length;i++) {
			otherC[i].addItemListener(this);
		}
		
		for(int i=0;i<otherT.length;i++) {
			otherT[i].getDocument().addDocumentListener(this);
		}
	}

	private void setButtonState() {
		update.setEnabled(buttonChk);
	}
	
	//Constructor
	public SVCGSModeTeamSet(SVCMainThread mainThread) {
		svc = mainThread;
		mainThread=null;

		// The panel has three columns: the time-out column (pLeft) and the scoring column (pMid)
		// go inside ret, and the common column comes from returnCommonSetting.
		setPreferredSize(new Dimension(527, 199));
		setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		ToolClass tool = StartUp.tool;
		JPanel ret = tool.getJPanel(352, 199, "left", 0, 0);
		JPanel pLeft = tool.getJPanel(177, 199, "left", 0, 22);

		JPanel p1st = tool.getJPanel(177, 130, "left", 0, 1, "");
		teamTimeOut = tool.getTextField("", 45, 23);
		teamMultiGold = tool.getTextField("", 25, 23);
		teamMultiMaxLimit = tool.getTextField("", 45, 23);
		teamTimes = new JRadioButton[2];
		teamTimes[0] = tool.getJRadioButton("Finish Time out : ", 120, 23, true);
		teamTimes[1] = tool.getJRadioButton("Times of Gold time : ", 140, 23, false);
		tool.getButtonGroup(teamTimes);

		JPanel p1stA = tool.getJPanel(165, 40, "right", 0, 0);
		p1stA.add(teamTimes[0]);
		p1stA.add(teamTimeOut);
		JPanel p1stAsub = tool.getJPanel(165, 20, "right", 0, 0);
		JLabel teamL1 = new JLabel("( Seconds )");
		teamL1.setFont(new Font("Arial", Font.ITALIC, 11));
		p1stAsub.add(teamL1);
		p1stA.add(p1stAsub);

		JPanel p1stB = tool.getJPanel(165, 40, "right", 0, 0);
		p1stB.add(teamTimes[1]);
		p1stB.add(teamMultiGold);
		JPanel p1stBsub = tool.getJPanel(165, 20, "right", 0, 0);
		JLabel teamL2 = new JLabel("( Multiple number )");
		teamL2.setFont(new Font("Arial", Font.ITALIC, 11));
		p1stBsub.add(teamL2);
		p1stB.add(p1stBsub);

		JPanel p1stC = tool.getJPanel(165, 39, "right", 0, 0);
		p1stC.add(new JLabel("Max limit time : "));
		p1stC.add(teamMultiMaxLimit);
		JPanel p1stCsub = tool.getJPanel(165, 20, "right", 0, 0);
		JLabel teamL3 = new JLabel("( Seconds )");
		teamL3.setFont(new Font("Arial", Font.ITALIC, 11));
		p1stCsub.add(teamL3);
		p1stC.add(p1stCsub);

		p1st.add(p1stA);
		p1st.add(p1stB);
		p1st.add(p1stC);

		pLeft.add(p1st);

		JPanel pMid = tool.getJPanel(173, 199, "left", 2, 22);

		JPanel p3rd = tool.getJPanel(171, 130, "left", 0, 0, "");
		JPanel p3rdA = tool.getJPanel(161, 40, "right", 5, 1);
		p3rdA.add(new JLabel("Round finish wins : "));
		teamFinPoint = tool.getTextField("", 30, 23);
		p3rdA.add(teamFinPoint);
		JPanel p3rdAsub = tool.getJPanel(161, 20, "right", 5, 1);
		JLabel finWinMes = new JLabel("( Number of Team's win limit )");
		finWinMes.setFont(new Font("Arial", Font.ITALIC, 11));
		p3rdAsub.add(finWinMes);
		p3rdA.add(p3rdAsub);

		JPanel p3rdB = tool.getJPanel(161, 40, "right", 5, 1);
		p3rdB.add(new JLabel("Round's max point : "));
		teamMaxPoint = tool.getTextField("", 30, 23);
		p3rdB.add(teamMaxPoint);
		JPanel p3rdBsub = tool.getJPanel(161, 20, "right", 0, 1);
		JLabel finMaxMes = new JLabel("(Number of Top finisher's point)");
		finMaxMes.setFont(new Font("Arial", Font.ITALIC, 11));
		p3rdBsub.add(finMaxMes);
		p3rdB.add(p3rdBsub);

		JPanel p3rdC = tool.getJPanel(161, 28, "left", 5, 1);
		teamUseNew = tool.getJCheckBox("Team Use New Rules");
		p3rdC.add(teamUseNew);

		p3rd.add(p3rdA);
		p3rd.add(p3rdB);
		p3rd.add(p3rdC);

		pMid.add(p3rd);

		ret.add(pLeft);
		ret.add(pMid);
		
		tool=null;teamL1 = null;teamL2 = null;teamL3 = null;pLeft = null;
				pMid = null;p1st = null;p1stA = null;p1stB = null;p1stC = null;
				p3rd = null;p3rdA = null;p3rdAsub = null;p3rdB = null;p3rdBsub = null;
				p3rdC = null;finWinMes = null;finMaxMes = null;p1stCsub=null;tool=null;

		// returnCommonSetting must run before addListener and setButtonState, because it creates
		// otherC, otherT and update, which both of them use. buttonChk is still false here, so the
		// button starts disabled.
		add(ret);
		add(returnCommonSetting());
		addListener();
		setButtonState();
		
		ret = null;
	}

//	共通で設定する項目
	private JPanel returnCommonSetting() {
		 JPanel rightP = StartUp.tool.getJPanel(173, 199, "center", 0, 0);
		
		 JPanel otherO = StartUp.tool.getJPanel(173, 152, "left", 0, 1, "");
		
		 
		 otherC = new JCheckBox[3];
		 otherC[0] = StartUp.tool.getJCheckBox("Show All Opponents", 162, 23);
		 otherC[1] = StartUp.tool.getJCheckBox("Disable Respawn", 162, 23);
		 otherC[2] = StartUp.tool.getJCheckBox("Disable Horns", 162, 23);
		 
		 for(int i=0;i<otherC.length;i++) {
			 otherO.add(otherC[i]);
		 }
		 
		 otherT = new JTextField[2];
		 otherT[0] = StartUp.tool.getTextField("", 30, 23);
		 otherT[1] = StartUp.tool.getTextField("", 30, 23);
		 
		 JPanel otherText = StartUp.tool.getJPanel(162, 48, "right", 0, 1);
		 otherText.add(new JLabel("Chat time (sec) : "));
		 otherText.add(otherT[0]);
		 otherText.add(new JLabel("Warm up Duration : "));
		 otherText.add(otherT[1]);
		 otherO.add(otherText);

		 JPanel otherLabel = StartUp.tool.getJPanel(162, 20, "center", 0, 0);
		 otherL = new JLabel("( Number of rounds )");
		 otherL.setForeground(new Color(96, 96, 96));
		 otherL.setFont(new Font("Arial", Font.ITALIC, 10));
		 otherLabel.add(otherL);
		 otherO.add(otherLabel);

		 JPanel setButton = StartUp.tool.getJPanel(173, 43, "center", 0, 6, "");
		 setButton.setBackground(new Color(255,255,216));
		 // actionPerformed matches the command "gameSetUP" to run the update.
		 update = getButton("Update setting", "gameSetUP", 156, 24);
		 setButton.add(update);

		 rightP.add(otherO);
		 rightP.add(StartUp.tool.getJPanel(173, 2, "center", 0, 0));
		 rightP.add(setButton);
		 rightP.add(StartUp.tool.getJPanel(173, 2, "center", 0, 0));
		
		return rightP;
	}

// Mode Update
	public void modeUpdate() {
		ToolClass tool = StartUp.tool;
		// init() runs first, so any gameModeSet field this method does not write keeps whatever
		// init() leaves in it.
		svc.gameModeSet.init();
		svc.gameModeSet.targetModeText = ""+mode;
		svc.gameModeSet.targetMode = tool.getModeNumber(svc.gameModeSet.targetModeText);
		
// Time out
		// Check set time Field

		// 自動
		if(teamTimes[1].isSelected()) {
			svc.gameModeSet.autoTime = true;
			if(tool.matchChk(teamMultiGold.getText(), "int")) {
				svc.gameModeSet.timeOutMultiple = Integer.parseInt(teamMultiGold.getText());
			} else {
				svc.gameModeSet.timeOutMultiple = -1;
			}
			if(svc.gameModeSet.timeOutMultiple<1) {
				svc.gameModeSet.autoTime = false;
			}

			if(tool.matchChk(teamMultiMaxLimit.getText(), "int")) {
				// Seconds become milliseconds by appending text, e.g. "90" gives 90000. A value
				// whose millisecond form exceeds the int range turns auto mode off.
				try {
					svc.gameModeSet.timeOutMax = Integer.parseInt(teamMultiMaxLimit.getText()+"000");
				} catch (NumberFormatException nfe) {
					svc.gameModeSet.autoTime = false;
				}
			} else if(teamMultiMaxLimit.getText().equals("")) {
				svc.gameModeSet.timeOutMax = 0;
			} else {
				svc.gameModeSet.autoTime = false;
			}
			if(svc.gameModeSet.timeOutMax<0) {
				svc.gameModeSet.autoTime = false;
			}
			// Switching the radio buttons here fires itemStateChanged, which sets buttonChk again
			// and re-enables the update button after actionPerformed disabled it.
			if(!svc.gameModeSet.autoTime) {
				teamTimes[1].setSelected(false);
				teamTimes[0].setSelected(true);
				this.validate();
			}
		} 

		// 時間制
		if(teamTimes[0].isSelected()) {

			// Seconds become milliseconds, e.g. "30" gives 30000. If the text is not an integer,
			// does not fit an int once scaled, or is negative, timeOut is not written and keeps
			// the value left by init().
			svc.gameModeSet.autoTime=false;
			String time = null;
			if(tool.matchChk(teamTimeOut.getText(), "int")) {
				time = teamTimeOut.getText()+"000";
				if (!tool.fitsInt(time)) time = null;
			}

			if(time!=null) {
				if(Integer.parseInt(time)<0) {
					time = null;
				}
			}
		
			if(time!=null){
				svc.gameModeSet.timeOut = Integer.parseInt(time);
			}
			time=null;
		} 

		// Points on round finish
		svc.gameModeSet.finishWinRound = 1;
		// For example, blank text or "0" gives 1 and "3" gives 3.
		if(tool.matchChk(teamFinPoint.getText(), "int")) {
			svc.gameModeSet.finishWinRound = Integer.parseInt(teamFinPoint.getText());
			if (svc.gameModeSet.finishWinRound<1) {
				svc.gameModeSet.finishWinRound = 1;
			}
		}
		
		if(teamUseNew.isSelected()) {
			svc.gameModeSet.useNewRule = true;
		} else {
			svc.gameModeSet.useNewRule = false;
		}

		// Maximum points during a round
		svc.gameModeSet.roundMaxPoint = 1;
		// Unlike finishWinRound, 0 is kept here; only negative values fall back to 1, e.g. "-2"
		// gives 1.
		if(tool.matchChk(teamMaxPoint.getText(), "int")) {
			svc.gameModeSet.roundMaxPoint = Integer.parseInt(teamMaxPoint.getText());
			if(svc.gameModeSet.roundMaxPoint<0) {
				svc.gameModeSet.roundMaxPoint = 1;
			}
		}
		
		if(StartUp.debugDEBUG) {
			StartUp.printDEBUG("");StartUp.printDEBUG("[ModeSet] targetMode : " + tool.getModeString(svc.gameModeSet.targetMode));
			StartUp.printDEBUG("[ModeSet] autoTime : " + svc.gameModeSet.autoTime);
			StartUp.printDEBUG("[ModeSet] timeOut : " + svc.gameModeSet.timeOut);
			StartUp.printDEBUG("[ModeSet] timeOutMultiple : " + svc.gameModeSet.timeOutMultiple);
			StartUp.printDEBUG("[ModeSet] timeOutMax : " + svc.gameModeSet.timeOutMax);
			StartUp.printDEBUG("[ModeSet] roundMaxPoint : " + svc.gameModeSet.roundMaxPoint);
			StartUp.printDEBUG("[ModeSet] finishWinRound : " + svc.gameModeSet.finishWinRound);
			StartUp.printDEBUG("[ModeSet] useNewRule : " + svc.gameModeSet.useNewRule);
		}
		
		tool=null;
	}

// commonSet Update
	public void commonUpdate() {
		ToolClass tool = StartUp.tool;
		
		// The indexes follow the order of the checkbox labels in returnCommonSetting.
		svc.gameModeSet.showOpponents = otherC[0].isSelected();
		svc.gameModeSet.disableRespawn = otherC[1].isSelected();
		svc.gameModeSet.disableHorns = otherC[2].isSelected();
		
		// Chat time
		String chatTime = null;

		// For example, "20" gives 20000 ms. Empty text, non-integer text, or a value too large
		// once scaled falls back to 15000.
		if(tool.matchChk(otherT[0].getText(), "int")) {
			chatTime = otherT[0].getText()+"000";
			if (!tool.fitsInt(chatTime)) chatTime = null;
		}
		
		if(chatTime!=null) {
			svc.gameModeSet.chatTime = Integer.parseInt(chatTime);
		} else {
			svc.gameModeSet.chatTime = 15000;
		}

		// Warm up
		String warmUp = null;
		// Warm-up is a plain count with no scaling; empty or non-integer text gives 0.
		if(tool.matchChk(otherT[1].getText(), "int")) {
			warmUp = otherT[1].getText();
		} else if(otherT[1].getText().equals("")) {
			warmUp = "0";
		}
		if(warmUp!=null) {
			svc.gameModeSet.warmUpCount = Integer.parseInt(warmUp);
		} else {
			svc.gameModeSet.warmUpCount = 0;
		}
		
		
		tool=null;
		chatTime = null;
		warmUp = null;
		
		if(StartUp.debugDEBUG) {
			StartUp.printDEBUG("");
			StartUp.printDEBUG("[CommonSet] showOpponents : " + svc.gameModeSet.showOpponents);
			StartUp.printDEBUG("[CommonSet] disableRespawn : " + svc.gameModeSet.disableRespawn);
			StartUp.printDEBUG("[CommonSet] disableHorns : " + svc.gameModeSet.disableHorns);
			StartUp.printDEBUG("[CommonSet] chatTime : " + svc.gameModeSet.chatTime);
			StartUp.printDEBUG("[CommonSet] warmUpCount : " + svc.gameModeSet.warmUpCount);
		}
	}


/*-----------------------------------------------------------------------------------
	JButton Component
-----------------------------------------------------------------------------------*/
	private JButton getButton(String title, String command) {
		// Every button made here reports to this panel's actionPerformed, with a default size of
		// 75x20 that the sized overload then replaces.
		JButton ret = new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		ret.setPreferredSize(new Dimension(75, 20));
		return ret;
	}

	private JButton getButton(String title, String command, int x, int y) {
		JButton ret = getButton(title, command);
		ret.setPreferredSize(new Dimension(x, y));
		return ret;
	}

/*-----------------------------------------------------------------------------------
	EventHandler
-----------------------------------------------------------------------------------*/
	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand();
		StartUp.printDEBUG("[SVCGSModeTeamSet] Button - " + cmd);

		// The button is disabled before the fields are read, so any later edit enables it again.
		// commonUpdate follows modeUpdate, so the init() call inside modeUpdate comes before the
		// common values are written. The "Update" is queued last, once gameModeSet is filled.
		if ("gameSetUP".equals(cmd)) {
			buttonChk = false;
			setButtonState();
			modeUpdate();
			commonUpdate();
			svc.svGameSetThread.addQueue(null, "Update");
		}
		
	}

// CheckBox
	public void itemStateChanged(ItemEvent e) {
		// Any checkbox or radio button change marks edits as pending; the guard calls setEnabled
		// only on the first change.
		if(!buttonChk) {
			buttonChk = true;
			setButtonState();
		}
	}
	
// Text
	public void insertUpdate(DocumentEvent e) {
		// Insert, remove and attribute changes on any watched field all mark edits as pending in
		// the same way.
		if(!buttonChk) {
			buttonChk = true;
			setButtonState();
		}
	}

	public void removeUpdate(DocumentEvent e) {
		if(!buttonChk) {
			buttonChk = true;
			setButtonState();
		}
	}

	public void changedUpdate(DocumentEvent e) {
		if(!buttonChk) {
			buttonChk = true;
			setButtonState();
		}
	}
	
// RadioButton
	public void focusGained(FocusEvent e) {
		// Selecting the radio button on focus means that clicking into a time field chooses that
		// timing mode.
		if(e.getComponent()==teamTimeOut) {
			teamTimes[0].setSelected(true);
		} else if (e.getComponent()==teamMultiGold) {
			teamTimes[1].setSelected(true);
		}
	}
	
	public void focusLost(FocusEvent e) {

	}	
}
