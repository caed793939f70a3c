/*
 * A Swing panel edits the lap-race timing rules and a column of common settings, and copies them
 * into svc.gameModeSet when its "Update setting" button is pressed. Any item or text change sets
 * the dirty flag buttonChk, which enables the button. Pressing the button clears the flag, runs
 * modeUpdate then commonUpdate, and queues "Update" on svc.svGameSetThread. Focusing either timing
 * field selects its radio button. A second button sends ForceSpectator twice to each connected
 * player.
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

/**
 * Set modes for EX-Laps.
 */
public class SVCGSModeLapEXSet extends JPanel implements ActionListener, ItemListener, DocumentListener, FocusListener{
	public JTextField lapExTimeOut, lapExMultiGold, lapExMultiMaxLimit, lapExRaceLaps, lapExFinalist;
	public JRadioButton[] lapExTimes, lapExStartNb;
	public JCheckBox lapExHandicap;
	public JCheckBox[] otherC;
	public JTextField[] otherT;
	public JLabel otherL;
	private JButton update;

	private SVCMainThread svc;

	/**
	 * Key passed to tool.getModeNumber so gameModeSet.targetMode matches this panel.
	 */
	private final String mode = "exLaps";
	/**
	 * Dirty flag that drives the update button's enabled state; it starts false, so the button
	 * stays disabled until the first edit.
	 */
	private boolean buttonChk = false;

	/**
	 * Needs otherC and otherT, which returnCommonSetting creates, so it must run after that method
	 * or the loops fail on null arrays.
	 */
	private void addListener(){
		// Only the two timing fields get focus listeners, because focusGained maps exactly these
		// two to their radio buttons.
		lapExTimeOut.addFocusListener(this);
		lapExMultiGold.addFocusListener(this);

		lapExTimeOut.getDocument().addDocumentListener(this);
		lapExMultiGold.getDocument().addDocumentListener(this);
		lapExMultiMaxLimit.getDocument().addDocumentListener(this);

		for( int i=0; i<lapExTimes.length; i++ )
			lapExTimes[i].addItemListener(this);
		for( int i=0; i<otherC.length; i++ )
			otherC[i].addItemListener(this);
		for( int i=0; i<otherT.length; i++ )
			otherT[i].getDocument().addDocumentListener(this);
	}
	
	private void setButtonState(){
		update.setEnabled(buttonChk);
	}

	/**
	 * Set modes for EX-Laps.
	 */
	public SVCGSModeLapEXSet(SVCMainThread s){
		// Nulling the parameter only drops this method's copy; the panel keeps its reference in
		// svc.
		svc = s; s = null;

		// 527 is wide enough for the 352-pixel left block plus the 173-pixel common column side by
		// side under a FlowLayout with zero gaps.
		setPreferredSize(new Dimension(527,199));
		setLayout(new FlowLayout(FlowLayout.CENTER,0,0));

		ToolClass tool = StartUp.tool;
		JPanel p = null;
		// pLeft (177) and pMid (173) fill one 350-pixel row of this 352-pixel block, and pLow
		// (350) wraps below, giving heights 130 + 69 = 199.
		JPanel ret = tool.getJPanel(352, 199, "left", 0, 0);
			JPanel pLeft = tool.getJPanel(177, 130, "left", 0, 0);
			JPanel p1st = tool.getJPanel(177, 130, "left", 0, 1, "");
				lapExTimeOut = tool.getTextField("", 45, 23);
				lapExMultiGold = tool.getTextField("", 25, 23);
				lapExMultiMaxLimit = tool.getTextField("", 45, 23);
				lapExTimes = new JRadioButton[2];
				lapExTimes[0] = tool.getJRadioButton("Finish Time out : ", 120, 23, true);
				lapExTimes[1] = tool.getJRadioButton("Times of Gold time : ", 140, 23, false);
				tool.getButtonGroup(lapExTimes);
				p = tool.getJPanel(165, 40, "right", 0, 0);
				p.add(lapExTimes[0]);
				p.add(lapExTimeOut);
				JPanel p1stAsub = tool.getJPanel(165, 20, "right", 0, 0);
				JLabel lapL1 = new JLabel("( Seconds )");
				lapL1.setFont(new Font("Arial",Font.ITALIC,11));
				p1stAsub.add(lapL1);
				p.add(p1stAsub);
				p1st.add(p);

				p = tool.getJPanel(165, 40, "right", 0, 0);
				p.add(lapExTimes[1]);
				p.add(lapExMultiGold);
				JPanel p1stBsub = tool.getJPanel(165, 20, "right", 0, 0);
				JLabel lapL2 = new JLabel("( Multiple number )");
				lapL2.setFont(new Font("Arial",Font.ITALIC,11));
				p1stBsub.add(lapL2);
				p.add(p1stBsub);
				p1st.add(p);

				p = tool.getJPanel(165, 39, "right", 0, 0);
				p.add(new JLabel("Max limit time : "));
				p.add(lapExMultiMaxLimit);
				JPanel p1stCsub = tool.getJPanel(165, 20, "right", 0, 0);
				JLabel lapL5 = new JLabel("( Seconds )");
				lapL5.setFont(new Font("Arial",Font.ITALIC,11));
				p1stCsub.add(lapL5);
				p.add(p1stCsub);
				p1st.add(p);
			pLeft.add(p1st);

			JPanel pMid = tool.getJPanel(173,130, "left", 2, 0);
			JPanel p2nd = tool.getJPanel(171, 130, "left", 0, 1, "");
				lapExStartNb = new JRadioButton[2];
				lapExStartNb[0] = tool.getJRadioButton("1st lap", 81, 23, true);
				lapExStartNb[1] = tool.getJRadioButton("2nd lap", 81, 23, false);
				tool.getButtonGroup(lapExStartNb);

				JPanel p2ndA = tool.getJPanel(162, 20, "left", 0, 0);
				JLabel lapLEs1 = new JLabel("Start of knock down");
				p2ndA.add(lapLEs1);
				p2nd.add(p2ndA);

				JPanel p2ndB = tool.getJPanel(162, 25, "right", 0, 1);
				p2ndB.add(lapExStartNb[0]);
				p2ndB.add(lapExStartNb[1]);
				p2nd.add(p2ndB);

				JPanel p2ndC = tool.getJPanel(162, 25, "center", 0, 2);
				JButton clearSpec = getButton("Reset spectator", "resetSpec", 156, 20);
				p2ndC.add(clearSpec);
				p2nd.add(p2ndC);
			pMid.add(p2nd);


			JPanel pLow = tool.getJPanel(350, 69, "left", 0, 1);
			JPanel p3rd = tool.getJPanel(350, 66, "left", 0, 18, "");
				lapExRaceLaps = tool.getTextField("", 25, 23);
				lapExFinalist = tool.getTextField("", 25, 23);

				JPanel left3 = tool.getJPanel(180, 27, "center", 0, 1);
				left3.add(new JLabel("Race laps : "));
				left3.add(lapExRaceLaps);
				JPanel right3 = tool.getJPanel(155, 27, "center", 0, 1);
				right3.add(new JLabel("Finalists persons : "));
				right3.add(lapExFinalist);
				p3rd.add(left3);
				p3rd.add(right3);
			pLow.add(p3rd);

		ret.add(pLeft);
		ret.add(pMid);
		ret.add(pLow);


		// Clearing the locals drops only this method's references; every component stays reachable
		// through its parent panel.
		pLeft = null;
		pMid = null;
		p1st = null;
		p2nd = null;
		p = null;
		p1stAsub = null;
		p1stBsub = null;
		p1stCsub = null;
		lapL1 = null;
		lapL2 = null;
		lapL5 = null;
		tool = null;

		add(ret);

		// The common column must be built before addListener, since it creates otherC, otherT and
		// the update button.
		add(returnCommonSetting());

		addListener();
		// buttonChk is still false here, so the button starts disabled.
		setButtonState();

		ret = null;
	}

	/**
	 * Builds the right-hand 173-pixel column: three option checkboxes, the chat and warm-up
	 * fields, a hint label and the update button.
	 */
	private JPanel returnCommonSetting(){
		ToolClass tool = StartUp.tool;

		JPanel otherO = null;
		JPanel rightP = tool.getJPanel(173, 199, "center", 0, 0);
			otherO = tool.getJPanel(173, 152, "left", 0, 1, "");
				otherC = new JCheckBox[3];
				otherC[0] = tool.getJCheckBox("Show All Opponents", 162, 23);
				otherC[1] = tool.getJCheckBox("Disable Respawn", 162, 23);
				otherC[2] = tool.getJCheckBox("Disable Horns", 162, 23);
				for( int i=0; i<otherC.length; i++ ) {
					otherO.add(otherC[i]);
				}

				otherT = new JTextField[2];
				otherT[0] = tool.getTextField("", 30, 23);
				otherT[1] = tool.getTextField("", 30, 23);
				JPanel otherText = tool.getJPanel(162, 48, "right", 0, 1);
				otherText.add(new JLabel("Chat time (sec) : "));
				otherText.add(otherT[0]);
				otherText.add(new JLabel("Warm up Duration : "));
				otherText.add(otherT[1]);
				otherO.add(otherText);
				JPanel otherLabel = tool.getJPanel(162, 20, "center", 0, 0);
				otherL = new JLabel("( Number of times the Gold  time )");
				otherL.setForeground(new Color(96,96,96));
				otherL.setFont(new Font("Arial",Font.ITALIC,10));
				otherLabel.add(otherL);
				otherO.add(otherLabel);
				otherText = null;
				otherLabel = null;

			JPanel setButton = tool.getJPanel(173, 43, "center", 0, 6, "");
				setButton.setBackground(new Color(255,255,216));
				update = getButton("Update setting", "gameSetUP", 156, 24);
				setButton.add(update);

		rightP.add(otherO);
		rightP.add(tool.getJPanel(173, 2, "center", 0, 0));
		rightP.add(setButton);
		rightP.add(tool.getJPanel(173, 2, "center", 0, 0));


		tool = null;
		otherO = null;
		setButton = null;


		return rightP;
	}

	/**
	 * The base size of 75x20 applies only when no size is given; the four-argument overload
	 * replaces it.
	 */
	private JButton getButton(String title, String command){
		JButton ret = null;
		ret = new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		ret.setPreferredSize(new Dimension(75, 20));
		return ret;
	}

	private JButton getButton(String title, String command, int x, int y){
		JButton ret = null;
		ret = getButton(title, command);
		ret.setPreferredSize(new Dimension(x, y));
		return ret;
	}

	public void modeUpdate(){
		ToolClass tool = StartUp.tool;
		Value[] res = null;

		// init() runs before any field is assigned, so anything this method leaves unset keeps
		// whatever init() gives it.
		svc.gameModeSet.init();

		svc.gameModeSet.targetModeText = new StringBuilder().append(mode).toString();
		svc.gameModeSet.targetMode = tool.getModeNumber(svc.gameModeSet.targetModeText);

		// The gold-multiple mode needs a multiple of at least 1 and a non-negative or empty max
		// limit. If any check fails, autoTime ends false and the radio falls back to the fixed
		// time-out.
		if(lapExTimes[1].isSelected()){
			svc.gameModeSet.autoTime = true;

			if(tool.matchChk(lapExMultiGold.getText(), "int")){
				svc.gameModeSet.timeOutMultiple = Integer.parseInt(lapExMultiGold.getText());
			} else {
				svc.gameModeSet.timeOutMultiple = -1;
			}
			if(svc.gameModeSet.timeOutMultiple < 1) svc.gameModeSet.autoTime = false;

			if(tool.matchChk(lapExMultiMaxLimit.getText(), "int")){
				try {
					// Seconds become milliseconds by appending "000" to the text, so "90" becomes
					// 90000. Text that overflows once scaled, such as "3000000" (3,000,000,000),
					// throws here and turns autoTime off.
					svc.gameModeSet.timeOutMax = Integer.parseInt(new StringBuilder(String.valueOf(lapExMultiMaxLimit.getText())).append("000").toString());
				} catch (NumberFormatException nfe) {
					svc.gameModeSet.autoTime = false;
				}
			} else if(lapExMultiMaxLimit.getText().equals("")){
				// An empty max limit is stored as 0, not rejected.
				svc.gameModeSet.timeOutMax = 0;
			} else {
				svc.gameModeSet.autoTime = false;
			}
			if(svc.gameModeSet.timeOutMax < 0) svc.gameModeSet.autoTime = false;

			if(!svc.gameModeSet.autoTime){
				// Switching the radio here makes the check below also run in this same call, so a
				// rejected gold setup still stores a fixed time-out.
				lapExTimes[1].setSelected(false);
				lapExTimes[0].setSelected(true);
				validate();
			}
		}

		// The fixed time-out is stored only when the text is an integer, still fits an int after
		// the "000" suffix, and is not negative; otherwise timeOut keeps the value left by init().
		if(lapExTimes[0].isSelected()){
			svc.gameModeSet.autoTime = false;

			String time = null;
			if(tool.matchChk(lapExTimeOut.getText(), "int")){
				time = new StringBuilder(String.valueOf(lapExTimeOut.getText())).append("000").toString();
				if(!tool.fitsInt(time)) time = null;
			}
			if((time!=null)&&(Integer.parseInt(time)<0)) time = null;
			if(time!=null) svc.gameModeSet.timeOut = Integer.parseInt(time);
			time = null;
		}

		if(StartUp.debugDEBUG){
			StartUp.printDEBUG("");
			StartUp.printDEBUG("[ModeSet] targetMode : LapEX");
			StartUp.printDEBUG(new StringBuilder("[ModeSet] autoTime : ").append(svc.gameModeSet.autoTime).toString());
			StartUp.printDEBUG(new StringBuilder("[ModeSet] timeOut : ").append(svc.gameModeSet.timeOut).toString());
			StartUp.printDEBUG(new StringBuilder("[ModeSet] timeOutMultiple : ").append(svc.gameModeSet.timeOutMultiple).toString());
			StartUp.printDEBUG(new StringBuilder("[ModeSet] timeOutMax : ").append(svc.gameModeSet.timeOutMax).toString());
			// timeLimit and forcedLap are not assigned in this class; they print as gameModeSet
			// holds them.
			StartUp.printDEBUG(new StringBuilder("[ModeSet] timeLimit : ").append(svc.gameModeSet.timeLimit).toString());
			StartUp.printDEBUG(new StringBuilder("[ModeSet] forcedLap : ").append(svc.gameModeSet.forcedLap).toString());
		}

		tool = null;
	}

	public void commonUpdate(){
		ToolClass tool = StartUp.tool;

		svc.gameModeSet.showOpponents = otherC[0].isSelected();
		svc.gameModeSet.disableRespawn = otherC[1].isSelected();
		svc.gameModeSet.disableHorns = otherC[2].isSelected();

		String chatTime = null;
		if(tool.matchChk(otherT[0].getText(), "int")){
			// Chat time is scaled from seconds to milliseconds the same way. If it is missing,
			// invalid or too large, it falls back to 15000.
			chatTime = new StringBuilder(String.valueOf(otherT[0].getText())).append("000").toString();
			if(!tool.fitsInt(chatTime)) chatTime = null;
		}
		if(chatTime!=null) svc.gameModeSet.chatTime = Integer.parseInt(chatTime);
		else svc.gameModeSet.chatTime = 15000;

		String warmUp = null;
		// The warm-up value is stored unscaled; empty or non-integer text both give 0.
		if(tool.matchChk(otherT[1].getText(), "int")){
			warmUp = otherT[1].getText();
		} else if(otherT[1].getText().equals("")){
			warmUp = "0";
		}
		if(warmUp!=null) svc.gameModeSet.warmUpCount = Integer.parseInt(warmUp);
		else svc.gameModeSet.warmUpCount = 0;

		tool = null;
		chatTime = null;
		warmUp = null;

		if(StartUp.debugDEBUG){
			StartUp.printDEBUG("");
			StartUp.printDEBUG(new StringBuilder("[CommonSet] showOpponents : ").append(svc.gameModeSet.showOpponents).toString());
			StartUp.printDEBUG(new StringBuilder("[CommonSet] disableRespawn : ").append(svc.gameModeSet.disableRespawn).toString());
			StartUp.printDEBUG(new StringBuilder("[CommonSet] disableHorns : ").append(svc.gameModeSet.disableHorns).toString());
			StartUp.printDEBUG(new StringBuilder("[CommonSet] chatTime : ").append(svc.gameModeSet.chatTime).toString());
			StartUp.printDEBUG(new StringBuilder("[CommonSet] warmUpCount : ").append(svc.gameModeSet.warmUpCount).toString());
		}
	}

	@Override
	public void actionPerformed(ActionEvent ae){
		String  cmd = ae.getActionCommand();
		StartUp.printDEBUG(new StringBuilder("[SVCGSModeLapEXSet] Button - ").append(cmd).toString());
		if("gameSetUP".equals(cmd)){
			// The flag is cleared before the settings are written, so edits made afterwards enable
			// the button again.
			buttonChk = false; setButtonState();
			// modeUpdate calls gameModeSet.init(), so it goes first; commonUpdate then writes its
			// fields on top and the reset cannot discard them.
			modeUpdate();
			commonUpdate();
			// Queued only after both update methods have filled gameModeSet.
			svc.svGameSetThread.addQueue(null, "Update");
		} else if("resetSpec".equals(cmd)){
			// Each player gets mode 2 and then mode 0, in that order; spectatorSet skips empty
			// slots and disconnected players.
			if(svc.players!=null) for(int i=0; i<svc.players.length; i++){
				spectatorSet(i, 2);
				spectatorSet(i, 0);
			}
			StartUp.printDEBUG("[SVCGSModeLapEXSet] Spectator reset");
		}
	}

	/**
	 * Sends nothing unless the index is within svc.players, the slot is filled, the player is
	 * still connected, and mode is between 0 and 3. Both arguments are sent as strings.
	 */
	private void spectatorSet(int pl, int mode){
		if(svc.players==null) return;
		if((pl<0)||(pl>=svc.players.length)) return;
		if(svc.players[pl]==null) return;
		if(svc.players[pl].disConnect) return;
		if((mode<0)||(mode>3)) return;
		svc.sendMethod(false, "ForceSpectator", new StringBuilder().append(svc.players[pl].login).toString(), new StringBuilder().append(mode).toString());
	}

	@Override
	public void itemStateChanged(ItemEvent e){
		// Only the first change after a clear flips the flag; later events skip redundant
		// setEnabled calls.
		if(!buttonChk){ buttonChk = true; setButtonState(); }
	}

	@Override
	public void insertUpdate(DocumentEvent e){
		if(!buttonChk){ buttonChk = true; setButtonState(); }
	}

	@Override
	public void removeUpdate(DocumentEvent e){
		if(!buttonChk){ buttonChk = true; setButtonState(); }
	}

	@Override
	public void changedUpdate(DocumentEvent e){
		if(!buttonChk){ buttonChk = true; setButtonState(); }
	}

	@Override
	public void focusGained(FocusEvent e){
		// Calling setSelected on an unselected radio fires itemStateChanged, so focusing a field
		// for the other timing mode also enables the update button.
		if(e.getComponent()==lapExTimeOut) lapExTimes[0].setSelected(true);
		else if(e.getComponent()==lapExMultiGold) lapExTimes[1].setSelected(true);
	}

	@Override
	public void focusLost(FocusEvent e){}
}
