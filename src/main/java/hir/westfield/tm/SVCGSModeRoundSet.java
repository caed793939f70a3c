/*
 * Builds a Swing settings panel for the Rounds game mode and copies its values into
 * svc.gameModeSet when the Update setting button is pressed. The constructor lays out the
 * time-out, lap, finish-point and per-place point fields plus a column of common options, then
 * registers this object as listener on them. Any edit or toggle sets buttonChk to enable the
 * button. A press disables it again, runs modeUpdate then commonUpdate, and queues an "Update"
 * request on svc.svGameSetThread. resetCPinner rebuilds the per-place rows from the current player
 * limit, keeping values already typed.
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
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SVCGSModeRoundSet extends JPanel implements ActionListener, ItemListener,
														 DocumentListener, FocusListener
{
	/**
	 * A Swing component for mode set.
	 *
	 * Advanced UI - mode rounds.
	 */
	public JTextField timeOut , multiGold, laps, finPoint, multiMaxLimit;
	/**
	 * One points field per finishing place, sized by returnCPinner to the player limit and reused
	 * across rebuilds.
	 */
	public JTextField[] roundCPoint;
	public JRadioButton[] times;
	public JLabel[] timeMes;
	public JCheckBox useNew;
	public JPanel roundCPinner;
	public JCheckBox[] otherC;
	public JTextField[] otherT;
	public JLabel otherL;
	private JButton update;
	private SVCMainThread svc;
	private final String mode = "Rounds";
	/**
	 * True while there are edits not yet applied; setButtonState copies it onto the update button.
	 */
	private boolean buttonChk = false;
	/**
	 * Must run only after every field exists, including those made in returnCommonSetting. Only
	 * timeOut and multiGold get focus listeners, so focusing them selects the matching radio
	 * button. The per-place point fields register their own document listener in returnCPinner.
	 */
	private void addListener(){
		timeOut.getDocument().addDocumentListener(this);
		timeOut.addFocusListener(this);
		multiGold.getDocument().addDocumentListener(this);
		multiGold.addFocusListener(this);
		laps.getDocument().addDocumentListener(this);
		finPoint.getDocument().addDocumentListener(this);
		multiMaxLimit.getDocument().addDocumentListener(this);
		useNew.addItemListener(this);
		for (int i=0;i<times.length;i++) times[i].addItemListener(this);
		for (int i=0;i<otherC.length;i++) otherC[i].addItemListener(this);
		for (int i=0;i<otherT.length;i++) otherT[i].getDocument().addDocumentListener(this);
	}
	private void setButtonState(){
		update.setEnabled(buttonChk);
	}
	/**
	 * Constructor
	 * @param - SVCMainThread
	 */
	public SVCGSModeRoundSet(SVCMainThread s){
		svc = s;
		s = null;
		this.setPreferredSize(new Dimension(527,199));
		this.setLayout(new FlowLayout(FlowLayout.CENTER, 0,0));

		// The left column holds the time-out choice and forced laps. The middle holds finish
		// point, the new-rules box and the scrolling point list. returnCommonSetting supplies the
		// right column.
		ToolClass tool = StartUp.tool;
		// Layout Panel
		JPanel ret = tool.getJPanel(352,199,"left",0,0);		// MAIN Panel
		JPanel pLeft = tool.getJPanel(177,199,"left",0,0);		// LEFT Panel

		// 1st mode
		JPanel p1st = tool.getJPanel(177,130,"left",0,0,""); // 1st panel
		timeOut = tool.getTextField("",45,23);
		multiGold = tool.getTextField("",25,23);
		multiMaxLimit = tool.getTextField("",45,23);
		times = new JRadioButton[2];
		times[0] = tool.getJRadioButton("Finish Time out : ",120,23,true);
		times[1] = tool.getJRadioButton("Times of Gold time : ",140,23,false);
		tool.getButtonGroup(times);
		timeMes = new JLabel[2];
		// 1st time mes
		JPanel p1stA = tool.getJPanel(165,20,"right",0,0);
		timeMes[0] = new JLabel("( Seconds )");
		timeMes[0].setFont(new Font("Arial",Font.ITALIC,11));
		p1stA.add(timeMes[0]);
		// 1st timesGold
		JPanel p1stB = tool.getJPanel(165,16,"right",0,0);
		timeMes[1] = new JLabel("( Multiple number )");
		timeMes[1].setFont(new Font("Arial",Font.ITALIC,11));
		p1stB.add(timeMes[1]);
		p1st.add(times[0]);
		p1st.add(timeOut);
		p1st.add(p1stA);
		p1st.add(times[1]);
		p1st.add(multiGold);
		p1st.add(p1stB);
		// 1st Max limit
		JPanel p1stC = tool.getJPanel(165,40,"right",0,0);
		p1stC.add(new JLabel("Max limit time : "));
		p1stC.add(multiMaxLimit);
		JPanel p1stCsub = tool.getJPanel(165,20,"right",0,0);
		JLabel roundL1 = new JLabel("( Seconds )");
		roundL1.setFont(new Font("Arial",Font.ITALIC,11));
		p1stCsub.add(roundL1);
		p1stC.add(p1stCsub);
		// p1stC --> p1st
		p1st.add(p1stC);
		// 2nd Panel
		JPanel p2nd = tool.getJPanel(177,65,"center",0,0,""); // 2nd panel
		JPanel p2ndA = tool.getJPanel(165,25,"right",5,1);
		laps = tool.getTextField("",25,23);
		p2ndA.add(new JLabel("Forced laps number : "));
		p2ndA.add(laps);
		JPanel p2ndB = tool.getJPanel(165,20,"center",0,0);
		JLabel lapMes = new JLabel("( for Lap map only )");
		lapMes.setFont(new Font("Arial",Font.ITALIC,11));
		p2ndB.add(lapMes);
		// 2nd Panel
		p2nd.add(tool.getJPanel(165,5,"center",0,0));
		p2nd.add(p2ndA);
		p2nd.add(p2ndB);
		// add 1st and 2nd Panel
		pLeft.add(p1st);
		pLeft.add(tool.getJPanel(177,2,"center",0,0));
		pLeft.add(p2nd);
		pLeft.add(tool.getJPanel(177,2,"center",0,0));

		// MIDDLE
		JPanel pMid = tool.getJPanel(173,199,"left",0,0); // mid
		JPanel pMidInner = tool.getJPanel(171,197,"left",0,0,""); // mid inner
		JPanel p4thA = tool.getJPanel(161,24,"right",5,1);			//  4th A
		p4thA.add(new JLabel("Round finish Point : "));
		finPoint = tool.getTextField("",30,23);
		p4thA.add(finPoint);
		JPanel p4thB = tool.getJPanel(161,28,"left",5,1);			// 4th B
		useNew = tool.getJCheckBox("Rounds Use New Rules");
		p4thB.add(useNew);
		//		/\ add "4th A"		and "4th B" into "mid inner"
		pMidInner.add(p4thA);
		pMidInner.add(p4thB);

		//		/\ Round Custium Points and add into Mid Inner
		// init inner
		roundCPinner = tool.getJPanel(-1,-1,"left",0,0);
		// roundCPinner only wraps the point list, so resetCPinner can swap its content without
		// touching the scroll pane.
		roundCPinner.add(returnCPinner());
		// /\ init inner
		JScrollPane cpSC = tool.getJScrollPane(roundCPinner , 161, 135, false , true);
		pMidInner.add(cpSC);

		// /\ Mid Inner <--> Mid
		pMid.add(pMidInner);
		pMid.add(tool.getJPanel(171,2,"left",0,0));

		ret.add(pLeft);
		ret.add(tool.getJPanel(2,199,"left",0,0));
		ret.add(pMid);
		tool = null;
		this.add(ret);
		this.add(returnCommonSetting()); // common

		// Listeners are attached after the fields get their initial text, so building the panel
		// does not mark it edited. setButtonState therefore starts the button disabled.
		addListener();
		setButtonState();
		ret = null;
	}
	/**
	 * Builds the right column: three option check boxes, chat-time and warm-up fields, a grey hint
	 * label and the update button. It fills otherC, otherT, otherL and update, which addListener
	 * and commonUpdate rely on.
	 */
	private JPanel returnCommonSetting(){
		JPanel rightP = StartUp.tool.getJPanel(173,199,"center",0,0);

		// check box
		JPanel otherO = StartUp.tool.getJPanel(173,152,"left",0,1,"");
		otherC = new JCheckBox[3];
		otherC[0] = StartUp.tool.getJCheckBox("Show All Opponents",162,23);
		otherC[1] = StartUp.tool.getJCheckBox("Disable Respawn",162,23);
		otherC[2] = StartUp.tool.getJCheckBox("Disable Horns",162,23);
		for (int i=0;i<otherC.length;i++) otherO.add(otherC[i]);
		// text field
		otherT = new JTextField[2];
		otherT[0] = StartUp.tool.getTextField("",30,23);
		otherT[1] = StartUp.tool.getTextField("",30,23);
		JPanel otherText = StartUp.tool.getJPanel(162,48,"right",0,1);
		otherText.add(new JLabel("Chat time (sec) : "));
		otherText.add(otherT[0]);
		otherText.add(new JLabel("Warm up Duration : "));
		otherText.add(otherT[1]);
		otherO.add(otherText);
		// label
		JPanel otherLabel = StartUp.tool.getJPanel(162,20,"center",0,0);
		otherL = new JLabel("( Number of rounds )");
		otherL.setForeground(new Color(96,96,96));
		otherL.setFont(new Font("Arial",Font.ITALIC,10));
		otherLabel.add(otherL);
		otherO.add(otherLabel);

		// /\ other panel

		JPanel setButton = StartUp.tool.getJPanel(173,43,"center",0,6,"");
		setButton.setBackground(new Color(255,255,216));
		// The "gameSetUP" action command is what actionPerformed matches to apply the settings.
		update = getButton("Update setting","gameSetUP",156,24);
		setButton.add(update);

		rightP.add(otherO);
		rightP.add(StartUp.tool.getJPanel(173,2,"center",0,0));
		rightP.add(setButton);
		rightP.add(StartUp.tool.getJPanel(173,2,"center",0,0));
		return rightP;
	}
	/**
	 * Returns a grey panel with one labelled points field per place up to the player limit. With
	 * no positive limit it returns an empty placeholder of the same size.
	 */
	private JPanel returnCPinner(){
		ToolClass tool = StartUp.tool;

		int maxPL;
		// Without nowCM the limit becomes -1 and the method takes the placeholder branch.
		if (StartUp.cdc.nowCM != null) maxPL = StartUp.cdc.nowCM.playersLimit;
		else maxPL = -1;
		if (maxPL > 0) {

		int pFormat[] = new int[] {25,18,15,12,10,8,6,4,2,1};
		int ySize = 0;
		JPanel points = tool.getJPanel(143,135,"left",0,1);
		points.setBackground(new Color(192,192,192));
		// Existing fields are carried over up to the new size. A limit of 8 after 12 keeps the
		// first 8 fields and drops the rest. Growing from 8 to 12 copies 8 and leaves slots 8 to
		// 11 null, so the loop below creates them.
		if (roundCPoint == null) {	roundCPoint = new JTextField[maxPL];	}
		else {
			if (maxPL > roundCPoint.length) {
				JTextField[] temp = new JTextField[maxPL];
				System.arraycopy(roundCPoint,0,temp,0,roundCPoint.length);
				roundCPoint = null;
				roundCPoint = new JTextField[maxPL];
				System.arraycopy(temp,0,roundCPoint,0,maxPL);
				temp = null;
			}
			else {
				JTextField[] temp = new JTextField[maxPL];
				System.arraycopy(roundCPoint,0,temp,0,maxPL);
				roundCPoint = null;
				roundCPoint = new JTextField[maxPL];
				System.arraycopy(temp,0,roundCPoint,0,maxPL);
				temp = null;
			}
		}
		for (int i=0;i<maxPL;i++){
			JPanel pPanel = tool.getJPanel(143,24,"right",0,1);
			pPanel.add( new JLabel(tool.getPlaceString(i+1)+" place : ") );
			// Only new slots get a field and listener; reused fields keep their text. Defaults
			// come from pFormat for the first ten places (25 for 1st, 1 for 10th) and are "1"
			// beyond that.
			if (roundCPoint[i] == null) {
				String temp = "1";
				if (i < pFormat.length) temp = pFormat[i]+"";
				roundCPoint[i] = tool.getTextField(temp,24,22);
				roundCPoint[i].getDocument().addDocumentListener(this);
				temp = null;
			}
			pPanel.add(roundCPoint[i]);
			pPanel.add( new JLabel(" pt  ") );
			ySize = ySize+25;
			// Each row adds 25 pixels. From the sixth row (150 > 132) the panel is enlarged so the
			// scroll pane can scroll.
			if (ySize>132) tool.size(points,143,ySize);
			points.add(pPanel);
			pPanel = null;
		}
		pFormat = null;
		tool = null;
		return points;
		}

		JPanel ret = tool.getJPanel(143,135,"center",0,0);
		tool = null;
		return ret;
	}

	/**
	 * validate re-lays out the panel so the new rows show.
	 */
	public void resetCPinner(){
		roundCPinner.removeAll();
		roundCPinner.add(returnCPinner());
		this.validate();
	}
	public void modeUpdate(){
		ToolClass tool = StartUp.tool;
		// init runs first, so any value not set below keeps whatever init gives it.
		svc.gameModeSet.init();
		svc.gameModeSet.targetModeText = mode+"";
		svc.gameModeSet.targetMode = tool.getModeNumber(svc.gameModeSet.targetModeText);

		// The multiple-of-gold-time mode stays on only if the multiple is at least 1 and the max
		// limit is empty (0, no limit) or a non-negative integer of seconds.
		if (times[1].isSelected()) {
			svc.gameModeSet.autoTime = true;
			if (tool.matchChk(multiGold.getText(),"int")) {
				svc.gameModeSet.timeOutMultiple = Integer.parseInt(multiGold.getText());
			}
			else
				svc.gameModeSet.timeOutMultiple = -1;
			if (svc.gameModeSet.timeOutMultiple < 1) svc.gameModeSet.autoTime = false;
			if (tool.matchChk(multiMaxLimit.getText(),"int")) {
				try {
					// Appending "000" scales seconds by 1000, so 90 becomes 90000. A value such as
					// 3000000 becomes 3000000000, which exceeds int, and the caught exception
					// turns the mode off.
					svc.gameModeSet.timeOutMax = Integer.parseInt( multiMaxLimit.getText()+"000" );
				} catch (NumberFormatException nfe) {
					svc.gameModeSet.autoTime = false;
				}
			}
			else if (multiMaxLimit.getText().equals("")) { // 0 = no limit
				svc.gameModeSet.timeOutMax = 0;
			}
			else
				svc.gameModeSet.autoTime = false;
			if (svc.gameModeSet.timeOutMax < 0) svc.gameModeSet.autoTime = false;
			// On failure the fixed time-out radio button is selected instead. That also fires
			// itemStateChanged, so the update button becomes enabled again.
			if (!svc.gameModeSet.autoTime) {
				times[1].setSelected(false);
				times[0].setSelected(true);
				this.validate();
			}
		}
		// This also runs after the fallback above in the same call, so the fixed time-out is
		// applied then. Invalid or out-of-range text leaves timeOut at its init value.
		if (times[0].isSelected()) {
			svc.gameModeSet.autoTime = false;
			String time = null;
			if (tool.matchChk(timeOut.getText(),"int")) {					// --> timeOut
				// Seconds times 1000, for example 45 becomes 45000. fitsInt rejects results too
				// large for int.
				time = timeOut.getText()+"000";
				if (!tool.fitsInt(time)) time = null;
			}
			if (time != null) if ( Integer.parseInt(time) < 0 ) time = null;
			if (time != null ) {
				svc.gameModeSet.timeOut = Integer.parseInt(time);
			}
			time = null;
		}
		// forced lap
		svc.gameModeSet.forcedLap = 0;
		// Any text that is not an integer, empty included, leaves forcedLap at 0, and negatives
		// are clamped to 0.
		if (tool.matchChk(laps.getText(),"int")) {					// --> lap
			svc.gameModeSet.forcedLap = Integer.parseInt(laps.getText());
		}
		else if (laps.getText().equals("")) {
			svc.gameModeSet.forcedLap = 0;
		}
		if (svc.gameModeSet.forcedLap < 0) svc.gameModeSet.forcedLap = 0;
		// finish point
		svc.gameModeSet.finishPoint = 0;
		if (tool.matchChk(finPoint.getText(),"int")) {					// --> fin P
			svc.gameModeSet.finishPoint = Integer.parseInt(finPoint.getText());
			if (svc.gameModeSet.finishPoint < 0) svc.gameModeSet.finishPoint = 0;
		}
		// use new rule
		if ( useNew.isSelected() ) {svc.gameModeSet.useNewRule = true;}
		else svc.gameModeSet.useNewRule = false;
		// point string
		String point = "";
		// customPoints and pointString are rebuilt from the point fields. A non-integer entry
		// stays 0 in the array and is written as "0". Negative entries become 0. Fields 25, 18 and
		// abc give the values 25, 18, 0 and the string "25&&18&&0". With no fields, pointString is
		// null.
		svc.gameModeSet.customPoints = null;
		int cpLen = (roundCPoint == null) ? 0 : roundCPoint.length;
		svc.gameModeSet.customPoints = new int[cpLen];
		for (int i=0;i<cpLen;i++) {
			String temp = "";
			if (tool.matchChk(roundCPoint[i].getText(),"int")) {
				int pt =  Integer.parseInt(roundCPoint[i].getText());
				if (pt < 0 ) pt = 0;
				svc.gameModeSet.customPoints[i] = pt;
				temp = pt+"";
			}
			else temp = "0";
			if (i > 0) point = point+"&&";
			point = point+temp;
			temp = null;
		}
		svc.gameModeSet.pointString = (cpLen == 0) ? null : point+"";
		if (StartUp.debugDEBUG) {
		StartUp.printDEBUG("");
		StartUp.printDEBUG("[ModeSet] targetMode : "+tool.getModeString(svc.gameModeSet.targetMode));
		StartUp.printDEBUG("[ModeSet] autoTime : "+svc.gameModeSet.autoTime);
		StartUp.printDEBUG("[ModeSet] timeOut : "+svc.gameModeSet.timeOut);
		StartUp.printDEBUG("[ModeSet] timeOutMultiple : "+svc.gameModeSet.timeOutMultiple);
		StartUp.printDEBUG("[ModeSet] timeOutMax : "+svc.gameModeSet.timeOutMax);
		StartUp.printDEBUG("[ModeSet] forcedLap : "+svc.gameModeSet.forcedLap);
		StartUp.printDEBUG("[ModeSet] finishPoint : "+svc.gameModeSet.finishPoint);
		StartUp.printDEBUG("[ModeSet] useNewRule : "+svc.gameModeSet.useNewRule);
		}
		point = null;
		tool = null;
	}
	public void commonUpdate(){
		ToolClass tool = StartUp.tool;
		// Copies the right-column options into the same gameModeSet that modeUpdate fills.
		svc.gameModeSet.showOpponents = otherC[0].isSelected();
		svc.gameModeSet.disableRespawn = otherC[1].isSelected();
		svc.gameModeSet.disableHorns = otherC[2].isSelected();
		String chatTime = null;
		if (tool.matchChk(otherT[0].getText(),"int")) {					// --> chatTime
			chatTime = otherT[0].getText()+"000";
			if (!tool.fitsInt(chatTime)) chatTime = null;
		}
		if (chatTime != null) {
			svc.gameModeSet.chatTime = Integer.parseInt(chatTime);
		}
		else svc.gameModeSet.chatTime = 15000;
		String warmUp = null;
		if (tool.matchChk(otherT[1].getText(),"int")) {					// --> warmUp
			warmUp = otherT[1].getText();
		}
		else if (otherT[1].getText().equals(""))
			warmUp = "0";
		if (warmUp != null) {
			svc.gameModeSet.warmUpCount = Integer.parseInt(warmUp);
		}
		else svc.gameModeSet.warmUpCount = 0;
		tool = null;
		chatTime = null;warmUp = null;
		if (StartUp.debugDEBUG) {
		StartUp.printDEBUG("");
		StartUp.printDEBUG("[CommonSet] showOpponents : "+svc.gameModeSet.showOpponents);
		StartUp.printDEBUG("[CommonSet] disableRespawn : "+svc.gameModeSet.disableRespawn);
		StartUp.printDEBUG("[CommonSet] disableHorns : "+svc.gameModeSet.disableHorns);
		StartUp.printDEBUG("[CommonSet] chatTime : "+svc.gameModeSet.chatTime);
		StartUp.printDEBUG("[CommonSet] warmUpCount : "+svc.gameModeSet.warmUpCount);
		}
	}

	/**
	 * Every button made here reports to this object's actionPerformed.
	 */
	private JButton getButton(String title, String command){
	    	JButton ret = new JButton(title);
	    	ret.addActionListener(this);
	    	ret.setActionCommand(command);
	    	ret.setPreferredSize(new Dimension(75,20));
	    	return ret;
	}
	private JButton getButton(String title, String command,int x, int y){
    	// Sets the default size first, then overrides it with the given one.
    	JButton ret = getButton(title,command);
    	ret.setPreferredSize(new Dimension(x,y));
    	return ret;
}
	/**
	 * Action
	 */
	public void actionPerformed(ActionEvent ae){
	    // Only the update button adds this listener, so "gameSetUP" is the one command handled.
	    String cmd = ae.getActionCommand();
	    StartUp.printDEBUG("[SVCGSModeRoundSet] Button - "+cmd);
	    if ("gameSetUP".equals(cmd)) {
	    	// The button is cleared before the updates, so a radio change made during modeUpdate
	    	// can enable it again.
	    	buttonChk = false;
	    	setButtonState();
	    	modeUpdate();
	    	commonUpdate();
	    	svc.svGameSetThread.addQueue(null,"Update");
	    }
	}
	/**
	 * Any toggle or text change marks the panel as edited. The check avoids calling setEnabled
	 * again while it is already enabled.
	 */
	public void itemStateChanged(ItemEvent e){	if (!buttonChk) {buttonChk = true; setButtonState();}	}
	public void insertUpdate(DocumentEvent e){	if (!buttonChk) {buttonChk = true; setButtonState();}	}
	public void removeUpdate(DocumentEvent e){	if (!buttonChk) {buttonChk = true; setButtonState();}	}
	public void changedUpdate(DocumentEvent e){	if (!buttonChk) {buttonChk = true; setButtonState();}	}
	public void focusGained(FocusEvent e){
		// Clicking into a time field selects the time-out style it belongs to, which in turn fires
		// itemStateChanged.
		if (e.getComponent() == timeOut) 	times[0].setSelected(true);
		else if (e.getComponent() == multiGold)	times[1].setSelected(true);
	}
	public void focusLost(FocusEvent e){	}
}
