/*
 * Builds a Swing settings panel for a round-based game mode. The panel has three columns: the time
 * rule, forced laps and finalist options on the left and middle, and common options with an update
 * button on the right. When either time field gains focus, the radio button beside it is selected,
 * so the chosen rule follows whichever field the user edits. Per-place point fields are built by
 * returnCPinner from the current map's players limit and kept across rebuilds. resetCPinner places
 * those fields into roundCPinner, and modeUpdate reinitialises svc.gameModeSet and flags it as the
 * round mode.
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

public class SVCGSModeRoundEXSet extends JPanel implements
ActionListener,ItemListener,FocusListener{
	/**
	 * Edited as the alternative to roundExMultiGold; focusGained ties each of the two fields to
	 * its radio button in roundExTimes.
	 */
	public JTextField roundExTimeLimit;
	public JTextField roundExMultiGold;
	public JTextField roundExLaps;
	public JTextField roundExFinPoint;
	public JTextField roundExMultiMaxLimit;
	public JTextField roundExPassCars;
	/**
	 * Index 0 is the fixed time limit and index 1 the multiple of gold time; index 0 starts
	 * selected.
	 */
	public JRadioButton[] roundExTimes;
	public JLabel[] roundExTimeMes;
	public JCheckBox roundExUseFluctuation;

	/**
	 * Index i holds the points for place i+1; it is created and resized by returnCPinner rather
	 * than in the constructor.
	 */
	public JTextField[] roundCPoint;
	/**
	 * resetCPinner dereferences this panel, so it must be assigned before that method is called.
	 */
	public JPanel roundCPinner;
	public JCheckBox[] otherC;
	public JTextField[] otherT;
	public JLabel otherL;

	private SVCMainThread svc;

	public SVCGSModeRoundEXSet(SVCMainThread s){
		svc = s;
		s = null;
		// 527 wide is enough for the 352-wide left block (177 + 2 spacer + 173) beside the
		// 173-wide common column from returnCommonSetting.
		this.setPreferredSize(new Dimension(527,199));
		this.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
		ToolClass tool = StartUp.tool;
		JPanel ret = tool.getJPanel(352,199,"left",0,0);

		// left 1st
		JPanel pLeft = tool.getJPanel(177,199,"left",0,0);
		// top 1
		JPanel p1st = tool.getJPanel(177,130,"left",0,0,"");
		roundExTimeLimit = tool.getTextField("",45,23);
		roundExMultiGold = tool.getTextField("",25,23);
		roundExMultiMaxLimit = tool.getTextField("",45,23);
		roundExTimes = new JRadioButton[2];
		roundExTimes[0] = tool.getJRadioButton("Time limit           : ",
			120,23,true);
		roundExTimes[1] = tool.getJRadioButton("Times of Gold time : ",
			140,23,false);
		tool.getButtonGroup(roundExTimes);
		// These listeners drive focusGained, which keeps the radio selection in step with the
		// field being typed into.
		roundExTimeLimit.addFocusListener(this);
		roundExMultiGold.addFocusListener(this);
		roundExTimeMes = new JLabel[2];
		JPanel p1stA = tool.getJPanel(165,20,"right",0,0);
		roundExTimeMes[0] = new JLabel("( Seconds )");
		roundExTimeMes[0].setFont(new Font("Arial",Font.ITALIC,11));
		p1stA.add(roundExTimeMes[0]);
		JPanel p1stB = tool.getJPanel(165,16,"right",0,0);
		roundExTimeMes[1] = new JLabel("( Multiple number )");
		roundExTimeMes[1].setFont(new Font("Arial",Font.ITALIC,11));
		p1stB.add(roundExTimeMes[1]);
		p1st.add(roundExTimes[0]);
		p1st.add(roundExTimeLimit);
		p1st.add(p1stA);
		p1st.add(roundExTimes[1]);
		p1st.add(roundExMultiGold);
		p1st.add(p1stB);
		JPanel p1stC = tool.getJPanel(165,40,"right",0,0);
		p1stC.add(new JLabel("Max limit time : "));
		p1stC.add(roundExMultiMaxLimit);
		JPanel p1stCsub = tool.getJPanel(165,20,"right",0,0);
		JLabel roundL1 = new JLabel("( Seconds )");
		roundL1.setFont(new Font("Arial",Font.ITALIC,11));
		p1stCsub.add(roundL1);
		p1stC.add(p1stCsub);
		p1st.add(p1stC);
		// top 2
		JPanel p2nd = tool.getJPanel(177,65,"center",0,0,"");
		JPanel p2ndA = tool.getJPanel(165,25,"right",5,1);
		roundExLaps = tool.getTextField("",25,23);
		p2ndA.add(new JLabel("Forced laps number : "));
		p2ndA.add(roundExLaps);
		JPanel p2ndB = tool.getJPanel(165,20,"center",0,0);
		JLabel lapMes = new JLabel("( for Lap map only )");
		lapMes.setFont(new Font("Arial",Font.ITALIC,11));
		p2ndB.add(lapMes);
		p2nd.add(tool.getJPanel(165,5,"center",0,0));
		p2nd.add(p2ndA);
		p2nd.add(p2ndB);

		pLeft.add(p1st);
		pLeft.add(tool.getJPanel(177,2,"center",0,0));
		pLeft.add(p2nd);
		pLeft.add(tool.getJPanel(177,2,"center",0,0));

		// center 2nd
		JPanel pMid = tool.getJPanel(173,199,"left",0,0);
		JPanel pMidInner = tool.getJPanel(171,197,"left",0,0,"");

		// top 1
		JPanel p4thA = tool.getJPanel(161,28,"right",5,1);
		p4thA.add(new JLabel("Qualifying pass cars : "));
		roundExPassCars = tool.getTextField("",20,23);
		p4thA.add(roundExPassCars);
		roundExFinPoint = tool.getTextField("",30,23);

		// top 2
		JPanel p4thB = tool.getJPanel(161,45,"right",5,0);
		roundExUseFluctuation = tool.getJCheckBox("Use automatic finalists",
			157,16);
		p4thB.add(roundExUseFluctuation);
		JLabel automatic =  new JLabel("( Half of the login player )");
		automatic.setFont(new Font("Arial",Font.ITALIC,11));
		p4thB.add(automatic);

		pMidInner.add(p4thA);
		pMidInner.add(p4thB);
		pMid.add(pMidInner);
		pMid.add(tool.getJPanel(171,2,"left",0,0));

		ret.add(pLeft);
		ret.add(tool.getJPanel(2,199,"left",0,0));
		ret.add(pMid);
		tool = null;
		add(ret);
		add(returnCommonSetting());
		ret = null;
	}
	private JPanel returnCommonSetting(){
		// Called once from the constructor; it fills otherC and otherT, so those arrays exist only
		// after construction finishes.
		JPanel rightP = StartUp.tool.getJPanel(173,199,"center",0,0);
		JPanel otherO = StartUp.tool.getJPanel(173,152,"left",0,1,"");
		otherC = new JCheckBox[3];
		otherC[0] = StartUp.tool.getJCheckBox("Show All Opponents",162,23);
		otherC[1] = StartUp.tool.getJCheckBox("Disable Respawn",162,23);
		otherC[2] = StartUp.tool.getJCheckBox("Disable Horns",162,23);
		for(int i = 0 ; i < otherC.length ; i ++){
			otherO.add(otherC[i]);
		}
		otherT = new JTextField[2];
		otherT[0] = StartUp.tool.getTextField("",30,23);
		otherT[1] = StartUp.tool.getTextField("",30,23);
		JPanel otherText = StartUp.tool.getJPanel(162,48,"right",0,1);
		otherText.add(new JLabel("Chat time (sec) : "));
		otherText.add(otherT[0]);
		otherText.add(new JLabel("Warm up Duration : "));
		otherText.add(otherT[1]);
		otherO.add(otherText);
		JPanel otherLabel = StartUp.tool.getJPanel(162,20,"center",0,0);
		otherL = new JLabel("( Number of rounds )");
		otherL.setForeground(new Color(96,96,96));
		otherL.setFont(new Font("Arial",Font.ITALIC,10));
		otherLabel.add(otherL);
		otherO.add(otherLabel);
		JPanel setButton = StartUp.tool.getJPanel(173,43,"center",0,6,"");
		setButton.setBackground(new Color(255,255,216));
		// The "gameSetUP" command reaches actionPerformed, where it is only written to the debug
		// log.
		JButton setUpdate = getButton("Update setting","gameSetUP",156,24);
		setButton.add(setUpdate);
		rightP.add(otherO);
		rightP.add(StartUp.tool.getJPanel(173,2,"center",0,0));
		rightP.add(setButton);
		rightP.add(StartUp.tool.getJPanel(173,2,"center",0,0));
		return rightP;
	}
	private JPanel returnCPinner(){
		ToolClass tool = StartUp.tool;
		// With no current map, maxPL is -1, and the method falls to the else branch that returns
		// an empty 143x114 placeholder.
		int maxPL =(StartUp.cdc.nowCM!=null)?StartUp.cdc.nowCM.playersLimit:-1;
		if(maxPL > 0){
			// Default points for places 1 to 10; any later place defaults to "1", so place 3 gets
			// 15 and place 12 gets 1.
			int pFormat[] = {25,18,15,12,10,8,6,4,2,1};	
			int ySize = 0;
			JPanel points = tool.getJPanel(143,114,"left",0,1);
			points.setBackground(new Color(192,192,192));
			// Existing fields are carried over. On growth, for example from 8 fields to maxPL 12,
			// indices 0-7 keep their fields and 8-11 stay null until filled below. On shrink, only
			// the first maxPL fields are kept.
			if(roundCPoint == null){
				roundCPoint = new JTextField[maxPL];
			}else if(maxPL > roundCPoint.length){
				JTextField temp[] = new JTextField[maxPL];
				System.arraycopy(roundCPoint,0,temp,0,roundCPoint.length);
				roundCPoint = null;
				roundCPoint = new JTextField[maxPL];
				System.arraycopy(temp,0,roundCPoint,0,maxPL);
				temp = null;
			}else{
				JTextField temp[] = new JTextField[maxPL];
				System.arraycopy(roundCPoint,0,temp,0,maxPL);
				roundCPoint = null;
				roundCPoint = new JTextField[maxPL];
				System.arraycopy(temp,0,roundCPoint,0,maxPL);
				temp = null;
			}
			for(int i = 0 ; i < maxPL ; i ++){
				JPanel pPanel = tool.getJPanel(143,24,"right",0,1);
				pPanel.add(new JLabel(tool.getPlaceString(i+1) + " place : "));
				// Only empty slots receive defaults, so values the user already typed survive a
				// rebuild.
				if(roundCPoint[i] ==null){
					String temp = "1";
					if(i < pFormat.length){
						temp = "" + pFormat[i];
					}
					roundCPoint[i] = tool.getTextField(temp,24,22);
					temp = null;
				}
				pPanel.add(roundCPoint[i]);
				pPanel.add(new JLabel(" pt  "));
				// Each row adds 25 pixels; the panel is only resized once the total passes 114, so
				// from the 5th row on (5 x 25 = 125).
				ySize +=25;
				if(ySize > 114){
					tool.size(points,143,ySize);
				}
				points.add(pPanel);
				pPanel = null;
			}
			pFormat = null;
			tool = null;
			return points;
		}else{
			JPanel ret = tool.getJPanel(143,114,"center",0,0);
			tool = null;
			return ret;
		}
	}
	/**
	 * Swaps in a fresh point list and revalidates, so the fields match the players limit of the
	 * current map after it changes.
	 */
	public void resetCPinner(){
		roundCPinner.removeAll();
		roundCPinner.add(returnCPinner());
		this.validate();
	}
	/**
	 * roundEx is set after init() so that the flag applies to the freshly initialised settings.
	 */
	public void modeUpdate(){
		ToolClass tool = StartUp.tool;
		Value[] res = null;
		svc.gameModeSet.init();
		svc.gameModeSet.roundEx = true;
		tool = null;
		res = null;
	}

	private JButton getButton(String title,String command){
		JButton ret = new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		ret.setPreferredSize(new Dimension(75,20));
		return ret;
	}
	/**
	 * Overrides the 75x20 size that the two-argument overload sets.
	 */
	private JButton getButton(String title,String command,int x,int y){
		JButton ret = getButton(title,command);
		ret.setPreferredSize(new Dimension(x,y));
		return ret;
	}
	@Override
	public void itemStateChanged(ItemEvent e){}
    @Override
    public void actionPerformed(ActionEvent ae){
		// No command is dispatched here; each button press is only logged.
		String cmd = ae.getActionCommand();
		StartUp.printDEBUG("[SVCGSModeRoundEXSet] Button - " + cmd);
    }
    @Override
    public void focusGained(FocusEvent e){
		// The component is compared by identity, so only these two fields change the selection and
		// any other focus source is ignored.
		if(e.getComponent() ==roundExTimeLimit){
			roundExTimes[0].setSelected(true);
		}else if(e.getComponent() ==roundExMultiGold){
			roundExTimes[1].setSelected(true);
		}
	}
	@Override
	public void focusLost(FocusEvent e){}
}
