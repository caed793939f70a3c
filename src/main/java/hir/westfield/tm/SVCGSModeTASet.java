/*
 * Builds a Swing settings panel for a time-attack game mode and, when its update button is
 * pressed, copies the entries into svc.gameModeSet. The constructor lays out a mode region (fixed
 * time limit or a multiple of gold time, max and min limits, sync start, EX choice) and a common
 * region (three checkboxes, chat time, warm-up). It then registers this object as listener on
 * those controls. Any edit or selection change sets buttonChk and enables the button. Pressing the
 * button disables it, runs modeUpdate and then commonUpdate, and queues "Update" on
 * svc.svGameSetThread.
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
 * The panel is its own action, item, document and focus listener, so every handler reads and
 * writes the same buttonChk flag and the same fields.
 */
public class SVCGSModeTASet 
  extends JPanel implements ActionListener,ItemListener,DocumentListener,FocusListener {

  //Vars Common
  public JTextField timeLimit;
  public JTextField timeMultiGold;
  public JTextField timeSync;
  public JTextField timeMultiMaxLimit;
  public JTextField timeMultiMinLimit;
  /**
   * Two radio buttons in one group: index 0 uses a fixed time limit, index 1 uses a multiple of
   * gold time; modeUpdate branches on which one is selected.
   */
  public JRadioButton[] timeTimes;
  /**
   * Four EX choices in one group; index 0 ("Normal") starts selected.
   */
  public JRadioButton[] timeExselect;
  /**
   * Indices 0 to 2 map to showOpponents, disableRespawn and disableHorns in commonUpdate.
   */
  public JCheckBox[] otherC;
  /**
   * Index 0 is chat time in seconds, index 1 is the warm-up count.
   */
  public JTextField[] otherT;
  public JLabel otherL;

  //Vars Mode
  private JButton update;

  //Billets
  private SVCMainThread svc;
  /**
   * Text handed to getModeNumber in modeUpdate to derive targetMode.
   */
  private final String mode = "TimeAttack";

  //===Others

  private boolean buttonChk = false;

  /**
   * Function to add listener
   */
  private void addListener(){
    //Text
    timeLimit.getDocument().addDocumentListener(this);
    // Only timeLimit and timeMultiGold get focus listeners, so clicking into either of them
    // selects its radio button through focusGained.
    timeLimit.addFocusListener(this);
    timeMultiGold.getDocument().addDocumentListener(this);
    timeMultiGold.addFocusListener(this);
    timeSync.getDocument().addDocumentListener(this);
    timeMultiMaxLimit.getDocument().addDocumentListener(this);
    timeMultiMinLimit.getDocument().addDocumentListener(this);
    //Check
    for(int i=0;i<timeTimes.length;i++){
      // Item events also fire on programmatic selection changes, such as those made by
      // focusGained, so these changes enable the button as well.
      timeTimes[i].addItemListener(this);
    }
    for(int i=0;i<timeExselect.length;i++){
      timeExselect[i].addItemListener(this);
    }
    for(int i=0;i<otherC.length;i++){
      otherC[i].addItemListener(this);
    }
    for(int i=0;i<otherT.length;i++){
      otherT[i].getDocument().addDocumentListener(this);
    }

  }
  /**
   * Mirrors buttonChk onto the update button; the handlers below call it only when the flag
   * changes.
   */
  private void setButtonState(){
    update.setEnabled(buttonChk);

  }

  /**
   * Constructor
   */
  public SVCGSModeTASet(SVCMainThread s){
    // The main thread supplies gameModeSet, which the update methods fill, and svGameSetThread,
    // which actionPerformed queues to.
    svc = s;
    s = null;

    //Settings
    setPreferredSize(new Dimension(527,199));
    // With zero gaps, the 352-pixel mode region and the 173-pixel common region, 525 pixels in
    // all, fit side by side in the 527-pixel width.
    setLayout(new FlowLayout(FlowLayout.CENTER,0,0));

    //===Mode region===
    ToolClass tool = StartUp.tool;
    JPanel ret = tool.getJPanel(352,199,"left",0,0);

    //===Time attack===

    //Left - Time
    JPanel pLeft = tool.getJPanel(177,199,"left",0,11);
    //
    JPanel p1st = tool.getJPanel(177,170,"left",0,1,"");
    //Time
    //Vars
    timeLimit = tool.getTextField("",45,23);
    timeMultiGold = tool.getTextField("",25,23);
    timeMultiMaxLimit = tool.getTextField("",45,23);
    timeMultiMinLimit = tool.getTextField("",45,23);

    timeTimes = new JRadioButton[2];
    timeTimes[0] = tool.getJRadioButton("Time limit           : ",120,23,true);
    timeTimes[1] = tool.getJRadioButton("Times of Gold time : ",140,23,false);
    // Grouping makes the two time choices mutually exclusive, and index 0 starts selected.
    tool.getButtonGroup(timeTimes);
    //Time panel A
    JPanel p1stA = tool.getJPanel(165,40,"right",0,0);
    p1stA.add(timeTimes[0]);
    p1stA.add(timeLimit);
    JPanel p1stAsub = tool.getJPanel(165,20,"right",0,0);
    JLabel taL1 = new JLabel("( Seconds )");
    taL1.setFont(new Font("Arial",Font.ITALIC,11));
    p1stAsub.add(taL1);
    p1stA.add(p1stAsub);
    //Time panel B
    JPanel p1stB = tool.getJPanel(165,40,"right",0,0);
    p1stB.add(timeTimes[1]);
    p1stB.add(timeMultiGold);
    JPanel p1stBsub = tool.getJPanel(165,20,"right",0,0);
    JLabel taL2 = new JLabel("( Multiple number )");
    taL2.setFont(new Font("Arial",Font.ITALIC,11));
    p1stBsub.add(taL2);
    p1stB.add(p1stBsub);
    //p1stC
    JPanel p1stC = tool.getJPanel(165,40,"right",0,0);
    p1stC.add(new JLabel("Max limit time : "));
    p1stC.add(timeMultiMaxLimit);
    JPanel p1stCsub = tool.getJPanel(165,20,"right",0,0);
    JLabel taL3 = new JLabel("( Seconds )");
    taL3.setFont(new Font("Arial",Font.ITALIC,11));
    p1stCsub.add(taL3);
    p1stC.add(p1stCsub);
    //p1stD
    JPanel p1stD = tool.getJPanel(165,38,"right",0,0);
    p1stD.add(new JLabel("Min limit time : "));
    p1stD.add(timeMultiMinLimit);
    JPanel p1stDsub = tool.getJPanel(165,19,"right",0,0);
    JLabel taL4 = new JLabel("( Seconds )");
    taL4.setFont(new Font("Arial",Font.ITALIC,11));
    p1stDsub.add(taL4);
    p1stD.add(p1stDsub);
    //Setup
    p1st.add(p1stA);
    p1st.add(p1stB);
    p1st.add(p1stC);
    p1st.add(p1stD);
    pLeft.add(p1st);

    //Middle ppanel
    JPanel pMid = tool.getJPanel(173,199,"left",2,11);

    //2nd panel
    JPanel p2nd = tool.getJPanel(171,170,"left",0,3,"");
    //Vars
    timeSync = tool.getTextField("",25,23);
    //Sync Panel
    JPanel p2ndA = tool.getJPanel(160,40,"center",0,1);
    p2ndA.add(new JLabel("Synch Start Period : "));
    p2ndA.add(timeSync);
    JPanel p2ndB = tool.getJPanel(160,20,"right",0,1);
    JLabel ta3rd = new JLabel("( Seconds )");
    ta3rd.setFont(new Font("Arial",Font.ITALIC,11));
    p2ndB.add(ta3rd);
    p2ndA.add(p2ndB);
    p2nd.add(p2ndA);

    //Ex panel
    timeExselect = new JRadioButton[4];
    timeExselect[0] = tool.getJRadioButton("Normal",120,18,true);
    timeExselect[1] = tool.getJRadioButton("EX - Get the Finish",140,18,false);
    timeExselect[2] = tool.getJRadioButton("EX - Get the Finish pt",140,18,false);
    timeExselect[3] = tool.getJRadioButton("EX - Team Average",140,18,false);
    tool.getButtonGroup(timeExselect);
    JPanel p2ndC = tool.getJPanel(160,110,"left",0,1,"Select -EX-");
    p2ndC.add(timeExselect[0]);
    p2ndC.add(timeExselect[1]);
    p2ndC.add(timeExselect[2]);
    p2ndC.add(timeExselect[3]);
    // Each EX option beyond Normal is enabled only if its StartUp flag allows it; Normal is always
    // enabled.
    timeExselect[1].setEnabled(StartUp.exTAFinUse);
    timeExselect[2].setEnabled(StartUp.exTAPtUse);
    timeExselect[3].setEnabled(StartUp.exTATeamUse);

    //Middle panel added
    p2nd.add(p2ndC);
    pMid.add(p2nd);

    //Mix r+m panel
    ret.add(pLeft);
    ret.add(pMid);
    tool = null;
    add(ret);

    //===Mode region END===
    
    //===Common region===

    add(returnCommonSetting());
    // Listeners are attached only after returnCommonSetting has created otherC and otherT, since
    // the loops would fail on null arrays. The fields are still empty at this point, so no
    // document event fires during construction, and the button starts disabled.
    addListener();
    setButtonState();
    ret = null;
  }

  /**
   * Function to return JPanel(right section) of common setting
   */
  private JPanel returnCommonSetting(){
    //mode -- ALL
    JPanel rightP = StartUp.tool.getJPanel(173,199,"center",0,0);
    //======Others
    JPanel otherO = StartUp.tool.getJPanel(173,152,"left",0,1,"");
    //Checkboxess
    otherC = new JCheckBox[3];
    otherC[0] = StartUp.tool.getJCheckBox("Show All Opponents",162,23);
    otherC[1] = StartUp.tool.getJCheckBox("Disable Respawn",162,23);
    otherC[2] = StartUp.tool.getJCheckBox("Disable Horns",162,23);
    for(int i=0;i<otherC.length;i++){
      otherO.add(otherC[i]);
    }
    //Text
    otherT = new JTextField[2];
    otherT[0] = StartUp.tool.getTextField("",30,23);
    otherT[1] = StartUp.tool.getTextField("",30,23);
    JPanel otherText = StartUp.tool.getJPanel(162,48,"right",0,1);
    otherText.add(new JLabel("Chat time (sec) : "));
    otherText.add(otherT[0]);
    otherText.add(new JLabel("Warm up Duration : "));
    otherText.add(otherT[1]);
    otherO.add(otherText);
    //Comment label
    JPanel otherLabel = StartUp.tool.getJPanel(162,20,"center",0,0);
    otherL = new JLabel("( Number of times the Gold  time )");
    otherL.setForeground(new Color(96,96,96));
    otherL.setFont(new Font("Arial",Font.ITALIC,10));
    otherLabel.add(otherL);
    otherO.add(otherLabel);
    //======Others END
    
    //mode update button
    JPanel setButton = StartUp.tool.getJPanel(173,43,"center",0,6,"");
    setButton.setBackground(new Color(255,255,216));
    // The "gameSetUP" command is the string actionPerformed matches to run the update.
    update = getButton("Update setting","gameSetUP",156,24);
    setButton.add(update);

    //End
    rightP.add(otherO);
    // These 2-pixel panels act as vertical spacers around the button panel.
    rightP.add(StartUp.tool.getJPanel(173,2,"center",0,0));
    rightP.add(setButton);
    rightP.add(StartUp.tool.getJPanel(173,2,"center",0,0));
    return rightP;
  }

  /**
   * Function to Update.
   */
  public void modeUpdate(){
    ToolClass tool = StartUp.tool;
    Value[] res = null;
    // init runs before any field is written, so fields this method leaves alone keep whatever
    // value init gives them.
    svc.gameModeSet.init();

    //mode set
    svc.gameModeSet.targetModeText = mode;
    // Because mode is always "TimeAttack", targetMode comes from that fixed text.
    svc.gameModeSet.targetMode = tool.getModeNumber(svc.gameModeSet.targetModeText);

    //Time limit set
    if(timeTimes[1].isSelected()){
      //Priority match.
      svc.gameModeSet.autoTime = true;
      // autoTime starts true, and each invalid entry below turns it off. Non-integer text forces
      // the multiple to 1 and turns it off, and a multiple below 1 also turns it off.
      if(tool.matchChk(timeMultiGold.getText(),"int")){
        svc.gameModeSet.timeLimitMultiple = Integer.parseInt(timeMultiGold.getText());
      }
      else{
        svc.gameModeSet.timeLimitMultiple = 1;
        svc.gameModeSet.autoTime = false;
      }
      if(svc.gameModeSet.timeLimitMultiple < 1){
        svc.gameModeSet.autoTime = false;
      }
      //Max
      if(tool.matchChk(timeMultiMaxLimit.getText(),"int")){
        try{
          // Appending "000" turns seconds into milliseconds, so "120" becomes 120000. "3000000"
          // becomes "3000000000", which is beyond the int range, so parseInt throws and autoTime
          // turns off. An empty field means 0.
          svc.gameModeSet.timeLimitMax = Integer.parseInt(timeMultiMaxLimit.getText() + "000");
        }
        catch(NumberFormatException nfe){
          svc.gameModeSet.autoTime = false;
        }
      }
      else if(timeMultiMaxLimit.getText().equals("")){
        svc.gameModeSet.timeLimitMax = 0;
      }
      else{
        svc.gameModeSet.autoTime = false;
      }
      //Min
      if(tool.matchChk(timeMultiMinLimit.getText(),"int")){
        try{
          svc.gameModeSet.timeLimitMin = Integer.parseInt(timeMultiMinLimit.getText() + "000");
        }
        catch(NumberFormatException nfe){
          svc.gameModeSet.autoTime = false;
        }
      }
      else if(timeMultiMinLimit.getText().equals("")){
        svc.gameModeSet.timeLimitMin = 0;
      }
      else{
        svc.gameModeSet.autoTime = false;
      }
      // Only the max limit is checked for a negative value.
      if(svc.gameModeSet.timeLimitMax < 0){
        svc.gameModeSet.autoTime = false;
      }

      //Apply auto chk
      if(!svc.gameModeSet.autoTime){
        // If any check failed, selection falls back to the fixed time limit. The following if then
        // sees index 0 selected and sets timeLimit in the same call.
        timeTimes[1].setSelected(false);
        timeTimes[0].setSelected(true);
        validate();
      }
    }
    // This branch runs when it was chosen or after the fallback above. Text that is non-integer,
    // too large after adding "000", or negative leaves timeLimit unassigned.
    if(timeTimes[0].isSelected()){
      svc.gameModeSet.autoTime = false;
      String time = null;
      if(tool.matchChk(timeLimit.getText(),"int")){
        time = timeLimit.getText() + "000";
        if(!tool.fitsInt(time)) time = null;
      }
      if(time != null && Integer.parseInt(time) < 0){
        time = null;
      }
      if(time != null){
        svc.gameModeSet.timeLimit = Integer.parseInt(time);
      }
      time = null;
    }
    
    //Sync start
    int sync = 0;
    // Sync start in milliseconds: "5" gives 5000. Non-integer text, overflow or a negative value
    // gives 0.
    if(tool.matchChk(timeSync.getText(),"int")){
      try{
        sync = Integer.parseInt(timeSync.getText() + "000");
      }
      catch(NumberFormatException nfe){
        sync = 0;
      }
      if(sync < 0){
        sync = 0;
      }
    }
    svc.gameModeSet.synchStart = sync;

    //end
    res = null;

    //debug message
    if(StartUp.debugDEBUG){
      // Dumps the resulting mode settings only when StartUp.debugDEBUG is set.
      StartUp.printDEBUG("");
      StartUp.printDEBUG("[ModeSet] targetMode : " + tool.getModeString(svc.gameModeSet.targetMode));
      StartUp.printDEBUG("[ModeSet] timeLimit : " + svc.gameModeSet.timeLimit);
      StartUp.printDEBUG("[ModeSet] autoTime : " + svc.gameModeSet.autoTime);
      StartUp.printDEBUG("[ModeSet] timeLimitMultiple : " + svc.gameModeSet.timeLimitMultiple);
      StartUp.printDEBUG("[ModeSet] timeLimitMax : " + svc.gameModeSet.timeLimitMax);
      StartUp.printDEBUG("[ModeSet] timeLimitMin : " + svc.gameModeSet.timeLimitMin);
      StartUp.printDEBUG("[ModeSet] synchStart : " + svc.gameModeSet.synchStart);
    }
    tool = null;
  }

  /**
   * Function to update common settings
   */
  public void commonUpdate(){
    ToolClass tool = StartUp.tool;

    //Others -- checks
    svc.gameModeSet.showOpponents = otherC[0].isSelected();
    svc.gameModeSet.disableRespawn = otherC[1].isSelected();
    svc.gameModeSet.disableHorns = otherC[2].isSelected();

    //Others -- Text & chat
    String chatTime = null;
    // Chat time becomes milliseconds like the time fields. Non-integer text, or text too large
    // once "000" is added, falls back to 15000, which is 15 seconds.
    if(tool.matchChk(otherT[0].getText(),"int")){
      chatTime = otherT[0].getText() + "000";
      if(!tool.fitsInt(chatTime)) chatTime = null;
    }
    if(chatTime != null){
      svc.gameModeSet.chatTime = Integer.parseInt(chatTime);
    }
    else{
      svc.gameModeSet.chatTime = 15000;
    }
    //warm up
    String warmUp = null;
    // The warm-up value is used as a plain count without "000". Both empty and non-integer text
    // end as 0.
    if(tool.matchChk(otherT[1].getText(),"int")){
      warmUp = otherT[1].getText();
    }
    else if(otherT[1].getText().equals("")){
      warmUp = "0";
    }
    if(warmUp != null){
      svc.gameModeSet.warmUpCount = Integer.parseInt(warmUp);
    }
    else{
      svc.gameModeSet.warmUpCount = 0;
    }

    //end
    tool = null;
    chatTime = null;
    warmUp = null;

    //debug message
    if(StartUp.debugDEBUG){
      StartUp.printDEBUG("");
      StartUp.printDEBUG("[CommonSet] showOpponents : " + svc.gameModeSet.showOpponents);
      StartUp.printDEBUG("[CommonSet] disableRespawn : " + svc.gameModeSet.disableRespawn);
      StartUp.printDEBUG("[CommonSet] disableHorns : " + svc.gameModeSet.disableHorns);
      StartUp.printDEBUG("[CommonSet] chatTime : " + svc.gameModeSet.chatTime);
      StartUp.printDEBUG("[CommonSet] warmUpCount : " + svc.gameModeSet.warmUpCount);
    }
  }

//=======================Buttons
  
  /**
   * Function to get a button
   */
  private JButton getButton(String title,String command){
    // Every button made here reports to actionPerformed through its command string. The 75 by 20
    // size is replaced by the four-argument overload.
    JButton ret = new JButton(title);
    ret.addActionListener(this);
    ret.setActionCommand(command);
    ret.setPreferredSize(new Dimension(75,20));
    return ret;
  }
  /**
   * Function to get a button with size.
   */
  private JButton getButton(String title,String command,int x,int y){
    JButton ret = getButton(title,command);
    ret.setPreferredSize(new Dimension(x,y));
    return ret;
  }

  //===Interface
  public void actionPerformed(final ActionEvent ae){
    //get cmd
    String cmd = ae.getActionCommand();
    // Each button command is passed to printDEBUG before it is matched.
    StartUp.printDEBUG("[SVCGSModeTASet] Button - " + cmd);

    //Game setting
    if("gameSetUP".equals(cmd)){
      //Setting
      buttonChk = false;
      // The button is disabled before the settings are read. The order mode, then common, then
      // queue means the update thread is asked to act only after gameModeSet holds both parts.
      setButtonState();
      modeUpdate();
      commonUpdate();
      svc.svGameSetThread.addQueue(null,"Update");
    }
  }
  //=====Item
  public void itemStateChanged(ItemEvent e){
    // Only the first change after construction or after an update calls setButtonState; later
    // changes find the flag already true and do nothing.
    if(!buttonChk){
      buttonChk = true;
      setButtonState();
    }
  }
  //=====Document
  public void insertUpdate(DocumentEvent e){
    // Typing or deleting in any listened text field enables the button, using the same
    // first-change rule as itemStateChanged.
    if(!buttonChk){
      buttonChk = true;
      setButtonState();
    }
  }
  public void removeUpdate(DocumentEvent e){
    if(!buttonChk){
      buttonChk = true;
      setButtonState();
    }
  }
  public void changedUpdate(DocumentEvent e){
    if(!buttonChk){
      buttonChk = true;
      setButtonState();
    }
  }
  //======Focus
  public void focusGained(final FocusEvent e){
    // Entering a time field selects its matching radio button, so the value typed there is the one
    // modeUpdate uses.
    if(e.getComponent() == timeLimit){
      timeTimes[0].setSelected(true);
    }
    else if(e.getComponent() == timeMultiGold){
      timeTimes[1].setSelected(true);
    }
  }
  /**
   * Focus listener methods must all be present, and leaving a field needs no action.
   */
  public void focusLost(final FocusEvent e){/*Nothing*/}

}
