package hir.westfield.tm;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * A settings panel. plusInfoPanel and giveupPanel each build one titled section, return it, and
 * keep the controls they create in the fields below.
 */
public class SVCpassiveActionPanel extends JPanel implements ActionListener ,ItemListener, DocumentListener {
	//*****************/
	/** main panel **/
	//*****************/
	private JPanel mainPanel;

	private JCheckBox plConnect;
	private JCheckBox[] plConShow;
	private JTextField[] plConMes;
	private JCheckBox plDisConnect;
	private JCheckBox[] plDisConShow;
	private JTextField[] plDisConMes;
	private JCheckBox[] beginMapShow;
	private JTextField[] beginMapMes;
	private JLabel[] beginMapLabel;
	private JCheckBox[] beginMapPlayerShow;
	private JTextField[] beginMapPlayerMes;
	private JLabel[] beginMapPlayerOR;
	public JCheckBox useLiveRank;
	public JCheckBox sqlUse;
	private JTextField[] sqlValue;
	private JLabel[] sqlText;
	private JButton[] sqlButton;
	private JTextField[] mesFormat;
	private JTextField[] newRecMes;
	private JCheckBox[] newRecShow;
	private JLabel[] newRecLabel;
	private JCheckBox[] setMLRankShow;
	public JTextField[] setMLRankMes;
	private JLabel[] setMLRankLabel;
	public JCheckBox[] useXChenge;
	private JTextField[] xChengeText;
	private JLabel[] xChengeLabel;
	public JCheckBox[] useDedimania;
	private JTextField dedimaniaCode;
	private JTextField dedimaniaSVpass;
	private JLabel[] dedimaniaText;
	private JTextField dedimaniaLastMes;
	private JLabel dedimaniaSVtext;
	private JTextField[] dedimaniaURL;
	private JCheckBox[] setMLmedalShow;
	private JTextField[] setMLmedalMes;
	private JLabel[] setMLmedalLabel;
	private JCheckBox[] setMLserverCloseShow;
	private JRadioButton[] setMLserverCloseRadio;
	private JTextField[] setMLserverCloseMes;
	private JLabel[] setMLserverCloseLabel;
	private JCheckBox[] setMLmapListShow;
	private JTextField[] setMLmapListMes;
	private JLabel setMLmapListLabel;
	private JTextField[] asecoValue;
	private JLabel[] asecoText;
	public JButton asecoConvert;
	private JCheckBox setMLvoteShow;
	private JCheckBox setMLvoteShow2;
	private JTextField setMLvoteMes;
	private JTextField setMLvoteMesP;
	private JTextField setMLvoteMesM;
	private JCheckBox[] setMLdbMapListShow;
	private JTextField[] setMLdbMapListMes;
	private JLabel[] setMLdbMapListLabel;
	private JCheckBox[] callModeShow;
	private JTextField[] callModeCom;
	private JLabel[] callModeLabel;

	private int settingDB = -1;
	private JComboBox dbSelecter;
	private DefaultComboBoxModel[] dbSel;
	private JComboBox dbSettingSelecter;
	private JCheckBox clearChk;

	//**************************************/
	/** plus information panel Component **/
	//**************************************/
	private JCheckBox[]plusInfoUse;
	/**
	 * Four position groups of X, Y and Z fields make 12 slots: next map TM1, next map TM2,
	 * checkpoints TM1 and checkpoints TM2, in that order.
	 */
	private JTextField[]plusInfoPos;
	/**
	 * Each position group has a "for TMx" label plus three axis labels, so 4 x 4 = 16 slots. Label
	 * group k covers indexes 4k..4k+3 and its fields cover 3k..3k+2.
	 */
	private JLabel[] plusInfoLabel;
	
	//*******************************/
	/** give up system Component **/
	//*******************************/
	public boolean mainLoop=true;
	public JCheckBox giveupCheck;

	public CheckboxGroup			giveupTargetGroup;
	public Checkbox					giveupTarget[];
	public CheckboxGroup		    giveupFinishGroup;
	public Checkbox					giveupFinish[];
	public JTextField				giveupTextTime;

	private SVCMainThread svc;
	
  /**
   * Builds the option information section from StartUp.cdc.nowCM.informationText, which must hold
   * at least 15 entries: 0 is the next map flag, 1-3 and 4-6 its TM1 and TM2 positions, 7 the
   * checkpoint flag, 8-10 and 11-13 its positions, and 14 the lap-only flag.
   */
  public JPanel plusInfoPanel(){
    
    plusInfoUse     = new JCheckBox[3];
    plusInfoPos     = new JTextField[12];
    plusInfoLabel   = new JLabel[16];
    
    JPanel ret =StartUp.tool.getJPanel( 750,160, "left" , 5 ,0, "Option information setting");
    
    
    JPanel p1 =StartUp.tool.getJPanel( 725,25 ,"left", 0 ,1);
    
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    plusInfoUse[0]=StartUp.tool.getJCheckBox("Show the Next map name" , 730, 23);
      plusInfoUse[0].setSelected(StartUp.tool.getBoolean(StartUp.cdc.nowCM.informationText[0]));
      p1.add(plusInfoUse[0]);
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    JPanel p2 =StartUp.tool.getJPanel( 725,25 ,"left", 0 ,1);
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    p2.add(StartUp.tool.getJLabel("Text position"                           , 100, 23));
    
    plusInfoLabel[0]=StartUp.tool.getJLabel("for TM1"                           , 60,23);
    p2.add(plusInfoLabel[0]);
    plusInfoLabel[1]=new JLabel("X : ");plusInfoPos[0]=StartUp.tool.getTextField(StartUp.cdc.nowCM.informationText[1]  , 40,23);
      p2.add(plusInfoLabel[1]);p2.add(plusInfoPos[0]);p2.add(StartUp.tool.getJPanel( 25 , 23, "left" , 0, 0 ));
    plusInfoLabel[2]=new JLabel("Y : ");plusInfoPos[1]=StartUp.tool.getTextField(StartUp.cdc.nowCM.informationText[2]  , 40,23);
      p2.add(plusInfoLabel[2]);p2.add(plusInfoPos[1]);p2.add(StartUp.tool.getJPanel( 25 , 23, "left" , 0, 0 ));
    plusInfoLabel[3]=new JLabel("Z : ");plusInfoPos[2]=StartUp.tool.getTextField(StartUp.cdc.nowCM.informationText[3]  , 40,23);
      p2.add(plusInfoLabel[3]);p2.add(plusInfoPos[2]);p2.add(StartUp.tool.getJPanel( 50 , 23, "left" , 0, 0 ));
    // only the position fields of the running TM version are editable
    boolean b=true;
    // If tmVersion is neither 1 nor 2, b keeps its starting true here and in every later group, so
    // all four position groups stay enabled.
    if( StartUp.cdc.tmVersion == 1) b= true;
    else if( StartUp.cdc.tmVersion == 2 ) b= false;
    for(int i=0;i<4;i++) plusInfoLabel[i].setEnabled(b);
    for(int i=0;i<3;i++) plusInfoPos[i].setEnabled(b);
    
    plusInfoLabel[4]=StartUp.tool.getJLabel("for TM2"                           , 60,23);
      p2.add(plusInfoLabel[4]);
    plusInfoLabel[5]=new JLabel("X : ");plusInfoPos[3]=StartUp.tool.getTextField(StartUp.cdc.nowCM.informationText[4]  , 40,23);
      p2.add(plusInfoLabel[5]);p2.add(plusInfoPos[3]);p2.add(StartUp.tool.getJPanel( 25 , 23, "left" , 0, 0 ));
    plusInfoLabel[6]=new JLabel("Y : ");plusInfoPos[4]=StartUp.tool.getTextField(StartUp.cdc.nowCM.informationText[5]  , 40,23);
      p2.add(plusInfoLabel[6]);p2.add(plusInfoPos[4]);p2.add(StartUp.tool.getJPanel( 25 , 23, "left" , 0, 0 ));
    plusInfoLabel[7]=new JLabel("Z : ");plusInfoPos[5]=StartUp.tool.getTextField(StartUp.cdc.nowCM.informationText[6]  , 40,23);
      p2.add(plusInfoLabel[7]);p2.add(plusInfoPos[5]);p2.add(StartUp.tool.getJPanel( 25 , 23, "left" , 0, 0 ));
    // The TM2 group takes the opposite state of the TM1 group above, so for version 1 or 2 only
    // one of the pair is editable.
    if( StartUp.cdc.tmVersion == 1) b= false;
    else if( StartUp.cdc.tmVersion == 2 ) b= true;
    for(int i=4;i<8;i++) plusInfoLabel[i].setEnabled(b);
    for(int i=3;i<6;i++) plusInfoPos[i].setEnabled(b);
    
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    
    JPanel p4 =StartUp.tool.getJPanel( 725,25 ,"left", 0 ,1);
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    plusInfoUse[1]=StartUp.tool.getJCheckBox("Show the Checkpoints progress"                  , 360,23);
      plusInfoUse[1].setSelected(StartUp.tool.getBoolean(StartUp.cdc.nowCM.informationText[7]));
    plusInfoUse[2]=StartUp.tool.getJCheckBox("Show the 1 lap CP only. (Lap mode)"                  , 360,23);
      // The lap-only flag comes from index 14, after all the checkpoint positions, not from the
      // slot next to index 7.
      plusInfoUse[2].setSelected(StartUp.tool.getBoolean(StartUp.cdc.nowCM.informationText[14]));
    p4.add(plusInfoUse[1]);p4.add(plusInfoUse[2]);
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    JPanel p5 =StartUp.tool.getJPanel( 725,25 ,"left", 0 ,1);
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    p5.add(StartUp.tool.getJLabel("Text position"                           , 100, 23));
    
    plusInfoLabel[8]=StartUp.tool.getJLabel("for TM1"                           , 60,23);
    p5.add(plusInfoLabel[8]);
    plusInfoLabel[9]=new JLabel("X : "); plusInfoPos[6]=StartUp.tool.getTextField(StartUp.cdc.nowCM.informationText[8]  , 40,23);
      p5.add(plusInfoLabel[9]);p5.add(plusInfoPos[6]);p5.add(StartUp.tool.getJPanel( 25 , 23, "left" , 0, 0));
    plusInfoLabel[10]=new JLabel("Y : ");plusInfoPos[7]=StartUp.tool.getTextField(StartUp.cdc.nowCM.informationText[9]  , 40,23);
      p5.add(plusInfoLabel[10]);p5.add(plusInfoPos[7]);p5.add(StartUp.tool.getJPanel( 25 , 23, "left" , 0, 0));
    plusInfoLabel[11]=new JLabel("Z : ");plusInfoPos[8]=StartUp.tool.getTextField(StartUp.cdc.nowCM.informationText[10] , 40,23);
      p5.add(plusInfoLabel[11]);p5.add(plusInfoPos[8]);p5.add(StartUp.tool.getJPanel( 50 , 23, "left" , 0, 0));
    // This follows the same pairing as the next map rows: TM1 fields 6-8 go with labels 8-11, and
    // TM2 fields 9-11 go with labels 12-15.
    if( StartUp.cdc.tmVersion == 1) b = true;
    else if( StartUp.cdc.tmVersion == 2 ) b = false;
    for(int i=8;i<12;i++) plusInfoLabel[i].setEnabled(b);
    for(int i=6;i<9;i++) plusInfoPos[i].setEnabled(b);
    
    plusInfoLabel[12]=StartUp.tool.getJLabel("for TM2"                            , 60,23);
    p5.add(plusInfoLabel[12]);
    plusInfoLabel[13]=new JLabel("X : ");plusInfoPos[9]=StartUp.tool.getTextField(StartUp.cdc.nowCM.informationText[11]    , 40,23);
      p5.add(plusInfoLabel[13]);p5.add(plusInfoPos[9]);p5.add(StartUp.tool.getJPanel( 25 , 23, "left" , 0, 0));
    plusInfoLabel[14]=new JLabel("Y : ");plusInfoPos[10]=StartUp.tool.getTextField(StartUp.cdc.nowCM.informationText[12]    , 40,23);
      p5.add(plusInfoLabel[14]);p5.add(plusInfoPos[10]);p5.add(StartUp.tool.getJPanel( 25 , 23, "left" , 0, 0));
    plusInfoLabel[15]=new JLabel("Z : ");plusInfoPos[11]=StartUp.tool.getTextField(StartUp.cdc.nowCM.informationText[13]    , 40,23);
      p5.add(plusInfoLabel[15]);p5.add(plusInfoPos[11]);p5.add(StartUp.tool.getJPanel( 25 , 23, "left" , 0, 0));
    if( StartUp.cdc.tmVersion == 1) b = false;
    else if( StartUp.cdc.tmVersion == 2 ) b = true;
    for(int i=12;i<16;i++) plusInfoLabel[i].setEnabled(b);
    for(int i=9;i<12;i++) plusInfoPos[i].setEnabled(b);
    
    
    // Listeners are attached only after every initial value is set, so loading the stored settings
    // raises no item or document events on this panel.
    for(int i=0;i<plusInfoUse.length;i++)plusInfoUse[i].addItemListener(this);
    
    // This loop covers all 12 position fields, including the disabled ones.
    for(int i=0;i<plusInfoPos.length;i++)plusInfoPos[i].getDocument().addDocumentListener(this);
    
    
    ret.add(p1);
    ret.add(p2);
    // An empty row separates the next map rows from the checkpoint rows.
    ret.add(StartUp.tool.getJPanel(725,25,"left", 0 ,0));
    ret.add(p4);
    ret.add(p5);
    
    return ret;
    
    
  }
  
  /**
   * Builds the give up section. It reads no stored settings, so the target, the finish mode and
   * the time start at the defaults set here.
   */
  public JPanel	giveupPanel(){
    giveupTarget = new Checkbox[5];
    giveupFinish = new Checkbox[2];
    JPanel ret   = StartUp.tool.getJPanel(750,185, "center", 0, 0 ,"Give up System");
    
    JPanel p1    = StartUp.tool.getJPanel(365,25 , "left", 0, 1);
    giveupCheck  = StartUp.tool.getJCheckBox("Use give up system", 200, 23);
    p1.add(giveupCheck);
    
    // Within a CheckboxGroup only one box is checked at a time. The true passed to the constructor
    // picks the starting one, here the first target.
    giveupTargetGroup = new CheckboxGroup();
    giveupTarget[0]   = new Checkbox("Ahtor Medal"  , giveupTargetGroup, true );
    giveupTarget[1]   = new Checkbox("Gold Medal"   , giveupTargetGroup, false);
    giveupTarget[2]   = new Checkbox("Silver Medal" , giveupTargetGroup, false);
    giveupTarget[3]   = new Checkbox("Bronze Medal" , giveupTargetGroup, false);
    giveupTarget[4]   = new Checkbox("Finish"       , giveupTargetGroup, false);
    
    JPanel p2         = StartUp.tool.getJPanel(730,52 ,"center", 50 ,1,"Target setting");
    
    p2.add(giveupTarget[0]);
    p2.add(giveupTarget[1]);
    p2.add(giveupTarget[2]);
    p2.add(giveupTarget[3]);
    p2.add(giveupTarget[4]);
    
    // The same rule applies here, with Normal as the starting finish mode.
    giveupFinishGroup = new CheckboxGroup();
    giveupFinish[0]   = new Checkbox("Normal"             , giveupFinishGroup, true );
    giveupFinish[1]   = new Checkbox("Only finisher mode" , giveupFinishGroup, false);
    
    JPanel p3         = StartUp.tool.getJPanel(730,52 ,"center", 50,1 ,"Finish mode setting");
    p3.add(giveupFinish[0]);
    p3.add(giveupFinish[1]);
    // The pop text time is held as plain text, with a starting value of "3".
    giveupTextTime  = StartUp.tool.getTextField("3" ,20,23);
    
    JPanel p4 = StartUp.tool.getJPanel(360, 25 ,"left", 0, 1);
    p4.add(new JLabel("Pop text showing's time : "));
    p4.add(giveupTextTime);
    
    
    // p1 and p4 are added before p2 and p3, so the checkbox and the time field come first. Their
    // widths, 365 + 360, fit within the 750 wide section.
    ret.add(p1);
    ret.add(p4);
    ret.add(p2);
    ret.add(p3);
    return ret;
  }
  
}
