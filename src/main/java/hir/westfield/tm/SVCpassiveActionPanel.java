/*
 * Builds one scrolling settings form for the server tool and keeps it in step with the string
 * arrays of StartUp.cdc.nowCM. Each group of controls is preset from those arrays. The panel then
 * registers itself as item, action and document listener on its own controls, so every click or
 * keystroke is written straight back into the same array slots. Per-group state methods enable or
 * dim dependent controls from a master checkbox. A few handlers also reach into svc (players,
 * timerThread, mapListColumn) so a change reaches connected players at once. The constructor fixes
 * the build order these handlers depend on.
 */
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
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Every handler finds its source by comparing references, either the item selectable or the
 * Document, against the fields. itemStateChanged and insertUpdate dereference arrays from nearly
 * every group, so an event fired before all builder methods have run throws NullPointerException.
 * For that reason builders preset values before they add listeners. Setting a control from code
 * (setSelected, setText) fires these same handlers synchronously on the calling thread. As a
 * result, several Default actions store some values twice: once through a handler, and once by a
 * direct assignment.
 */
public class SVCpassiveActionPanel extends JPanel implements ActionListener ,ItemListener, DocumentListener {
	//*****************/
	/** main panel **/
	//*****************/
	private JPanel mainPanel;

	/**
	 * Master box of the connect group. Its state is stored in connectMes[0] by plConnectState and
	 * plConUpdate.
	 */
	private JCheckBox plConnect;
	/**
	 * Four connect boxes. Box 0 turns the welcome text on, 1 shows the nickname (connectMes[2]), 2
	 * shows the login (connectMes[3]), and 3 turns the custom text on. Boxes 0 and 3 have no
	 * stored flag of their own. While either is off, its text slot is stored empty, and at build
	 * time a non-empty text is what checks it.
	 */
	private JCheckBox[] plConShow;
	/**
	 * Two connect texts. Text 0 is stored in connectMes[1] and text 1 in connectMes[4], each only
	 * while its box (plConShow 0 or 3) is on; otherwise an empty text is stored.
	 */
	private JTextField[] plConMes;
	/**
	 * Master box of the disconnect group, stored in disconnectMes[0].
	 */
	private JCheckBox plDisConnect;
	/**
	 * Four disconnect boxes: 0 nickname (disconnectMes[1]), 1 login ([2]), 2 turns the custom text
	 * on and has no flag slot, since its text goes to [3], and 3 play time ([4]).
	 */
	private JCheckBox[] plDisConShow;
	private JTextField[] plDisConMes;
	/**
	 * Slot i mirrors mapBeginInfo[i] for i from 0 to 9. Slot 0 is the master that enables the rest
	 * of the Begin Map group, and slot 9 switches the server-record line.
	 */
	private JCheckBox[] beginMapShow;
	/**
	 * Texts 0 to 5 mirror mapBeginInfoMes[0..5]. They hold the author, gold, silver and bronze
	 * time captions, then the server-record message and its alternative after the first "or"
	 * label.
	 */
	private JTextField[] beginMapMes;
	private JLabel[] beginMapLabel;
	/**
	 * Box 0 drives mapBeginPlayerMes[0] (fastest time row), and box 1 drives mapBeginPlayerMes[3]
	 * (average time row).
	 */
	private JCheckBox[] beginMapPlayerShow;
	/**
	 * Texts 0 and 1 sit on the fastest-time row and go to mapBeginPlayerMes[1] and [2], gated by
	 * box 0. Text 2 sits on the average row and goes to [4], gated by box 1.
	 */
	private JTextField[] beginMapPlayerMes;
	/**
	 * The two "or" labels. They sit between the alternative texts and are dimmed together with the
	 * Begin Map group.
	 */
	private JLabel[] beginMapPlayerOR;
	/**
	 * Public. Its item handler mirrors the state into liveRank[0]; no other control depends on it.
	 */
	public JCheckBox useLiveRank;
	/**
	 * Public master switch for the database. While it is on, connection fields 0 to 4 and the
	 * saved-row selector are locked, but the two file paths stay editable.
	 */
	public JCheckBox sqlUse;
	/**
	 * Seven connection fields. Field i is stored escaped in dbAccess[i + 1]. Once a saved row is
	 * chosen (settingDB not -1), the raw text is also mirrored into the matching dbListData array
	 * at that row.
	 */
	private JTextField[] sqlValue;
	private JLabel[] sqlText;
	/**
	 * The two browse buttons, for mysqld.exe (fills field 5) and my.ini (fills field 6).
	 */
	private JButton[] sqlButton;
	/**
	 * Index i mirrors mesDecoration[i]. On screen the order is 0, 2, 1, 3, because 1 and 3 share
	 * one label.
	 */
	private JTextField[] mesFormat;
	/**
	 * Text 0 is the rank limit, stored in newRecordMes[1] unescaped and only when it passes the
	 * int check. Texts 1 and 2 go to newRecordMes[3] and [6] through retReplace.
	 */
	private JTextField[] newRecMes;
	/**
	 * Box 0 is the master (newRecordMes[0]), 1 the nickname-and-time switch ([2]), 2 the rank
	 * switch ([4]) and 3 the trailing text switch ([5]).
	 */
	private JCheckBox[] newRecShow;
	private JLabel[] newRecLabel;
	/**
	 * Box 0 is the master (mlDBrecords[0]), 1 the position line ([5]), and 2 the title image
	 * ([6]), which also gates the seven image URL rows.
	 */
	private JCheckBox[] setMLRankShow;
	/**
	 * Public. Slots 0 and 1 are the two titles (mlDBrecords[2], [3]) and 2 the column count ([4]).
	 * Slots 3 to 9 are image URLs mapped to mlDBrecordsImage[i - 3]. dedimaniaState writes into
	 * slot 2, so this array must be built before the Dedimania group.
	 */
	public JTextField[] setMLRankMes;
	private JLabel[] setMLRankLabel;
	/**
	 * Public. Box 0 enables the command and text fields and is stored in xChenge[0]. Box 1 is the
	 * info box flag, stored in xChenge[6], and stays enabled either way.
	 */
	public JCheckBox[] useXChenge;
	/**
	 * Text 0 is the chat command (xChenge[1]). Texts 1 to 4 are stored in xChenge[2..5], and
	 * editing any of them also rebuilds the example label.
	 */
	private JTextField[] xChengeText;
	private JLabel[] xChengeLabel;
	/**
	 * Public. Box 0 is the master (dedimania[0]), 1 the title image (dedimania[2]), and 2 the rank
	 * word switch (dedimania[6]).
	 */
	public JCheckBox[] useDedimania;
	/**
	 * Registered code, stored as typed in dedimania[1]. It is disabled when tmVersion is 1.
	 */
	private JTextField dedimaniaCode;
	/**
	 * Server password, stored as typed in dedimania[4]. It is filled from nowCM.serverPassword for
	 * TM1 and disabled for TM2.
	 */
	private JTextField dedimaniaSVpass;
	private JLabel[] dedimaniaText;
	/**
	 * Rank word text, stored as typed in dedimania[5].
	 */
	private JTextField dedimaniaLastMes;
	private JLabel dedimaniaSVtext;
	/**
	 * Only slot 1 is placed on screen and wired. It holds the image URL stored in dedimania[3].
	 */
	private JTextField[] dedimaniaURL;
	private JCheckBox[] setMLmedalShow;
	private JTextField[] setMLmedalMes;
	private JLabel[] setMLmedalLabel;
	/**
	 * Ten auto-close boxes. Box 0 is auto close ([0]) and 1 is message display ([3]). Boxes 2/3,
	 * 4/5 and 6/7 are show and blink for the three timed messages ([4]/[5], [8]/[9], [12]/[13]).
	 * Box 8 is the explosion flag ([16]) and box 9 the ending music ([17]). All slots refer to
	 * mlServerCloseMes.
	 */
	private JCheckBox[] setMLserverCloseShow;
	/**
	 * Five ending choices. Radios 1 to 4 map to mlServerCloseMes[16], [20], [21] and [22]; radio 0
	 * means all four are "false". They report through actionPerformed, not itemStateChanged.
	 */
	private JRadioButton[] setMLserverCloseRadio;
	/**
	 * Ten fields. insertUpdate maps slot i to mlServerCloseMes index 1, 2, 6, 7, 10, 11, 14, 15,
	 * 18, 19. The numeric slots 0, 2, 4, 6 and 9 are stored only when they pass the int check.
	 */
	private JTextField[] setMLserverCloseMes;
	private JLabel[] setMLserverCloseLabel;
	private JCheckBox[] setMLmapListShow;
	private JTextField[] setMLmapListMes;
	private JLabel setMLmapListLabel;
	/**
	 * Host, port, database, ID and password, mirrored through retReplace into asecoAccess[i + 1].
	 * The port is stored only when it passes the int check.
	 */
	private JTextField[] asecoValue;
	private JLabel[] asecoText;
	/**
	 * Public. Its asecoCon command starts a DBAsecoConvertThread.
	 */
	public JButton asecoConvert;
	/**
	 * Vote master box, stored in mlVoteMes[0]. setMLvoteShow2 is stored in mlVoteMes[2]; the
	 * title, minus and plus texts go to [1], [3] and [4].
	 */
	private JCheckBox setMLvoteShow;
	private JCheckBox setMLvoteShow2;
	private JTextField setMLvoteMes;
	private JTextField setMLvoteMesP;
	private JTextField setMLvoteMesM;
	/**
	 * Box 0 is the master (mapDBrecord[0]), 1 the chat command switch ([2]), 2 the chat message
	 * ([6]), 3 the list button ([1]) and 4 the style filter ([9]). Box 5 is show style for all,
	 * stored in adminLogin[2] rather than mapDBrecord.
	 */
	private JCheckBox[] setMLdbMapListShow;
	/**
	 * Text 0 is the command (mapDBrecord[3]), 1 and 2 the message texts ([7], [8]), 3 the button
	 * text ([5]), and 4 the comma-separated exclusion folders ([4]).
	 */
	private JTextField[] setMLdbMapListMes;
	private JLabel[] setMLdbMapListLabel;
	/**
	 * Nine boxes. Box 0 is the master (mlCallMode[0]). Boxes 1 to 5 are the round, timeattack,
	 * team, laps and cup calls (mlCallMode[2], 4, 6, 8, 10). Box 6 is the call button ([12]), 7
	 * again ([13]) and 8 skip ([15]).
	 */
	private JCheckBox[] callModeShow;
	/**
	 * Eight fields. Field 0 is the vote time limit (mlCallMode[1], stored only when numeric), 1 to
	 * 5 the mode commands (mlCallMode[3], 5, 7, 9, 11), 6 again ([14]) and 7 skip ([16]). Field i
	 * pairs with box i for 1 to 5, but fields 6 and 7 pair with boxes 7 and 8, because box 6 is
	 * the call button.
	 */
	private JTextField[] callModeCom;
	private JLabel[] callModeLabel;

	/**
	 * Index of the saved DB row that the connection fields edit. setSetDBList sets it from
	 * choiceDB, and the DBsettingList branch of actionPerformed sets it from the selector.
	 */
	private int settingDB = -1;
	private JComboBox dbSelecter;
	/**
	 * Combo models. Only slot 1 is filled, by setSetDBList, so this array must exist before that
	 * call.
	 */
	private DefaultComboBoxModel[] dbSel;
	/**
	 * Lists the saved databases as name@ID. Its action command is DBsettingList, which loads the
	 * picked row into the connection fields.
	 */
	private JComboBox dbSettingSelecter;
	/**
	 * Checkbox shown beside the Clear Map Files DATA button in the MySQL group.
	 */
	private JCheckBox clearChk;

	//**************************************/
	/** plus information panel Component **/
	//**************************************/
	private JCheckBox[]plusInfoUse;
	/**
	 * Twelve coordinate fields in four X/Y/Z triples: 0-2 TM1 and 3-5 TM2 for the next-map text
	 * (informationText[1..6]), then 6-8 TM1 and 9-11 TM2 for the checkpoint text
	 * (informationText[8..13]). Each is stored only when it passes the double check. The three
	 * plusInfoUse boxes map to informationText[0], [7] and [14].
	 */
	private JTextField[]plusInfoPos;
	/**
	 * Sixteen labels in four blocks of four, each block being the version tag followed by X, Y, Z.
	 * A block dims together with its three fields.
	 */
	private JLabel[] plusInfoLabel;
	
	//*******************************/
	/** give up system Component **/
	//*******************************/
	public boolean mainLoop=true;
	/**
	 * Public. It is not preset from nowCM and has no listener here, so its state is held only by
	 * the component.
	 */
	public JCheckBox giveupCheck;

	/**
	 * A shared AWT CheckboxGroup makes the five target boxes behave as radio buttons. The Author
	 * target is the one selected at start.
	 */
	public CheckboxGroup			giveupTargetGroup;
	public Checkbox					giveupTarget[];
	/**
	 * Second group, for the finish mode. Normal is selected at start.
	 */
	public CheckboxGroup		    giveupFinishGroup;
	public Checkbox					giveupFinish[];
	/**
	 * Seconds the pop text stays up. It starts at 3 and is not preset from nowCM.
	 */
	public JTextField				giveupTextTime;

	/**
	 * Main thread whose players array, timerThread and mapListColumn are driven from here. It must
	 * be set before callModePanel runs, because callModeState reads svc.players.
	 */
	private SVCMainThread svc;
	
  /**
   * Builds the option information group: a next-map checkbox, a coordinate row for the next-map
   * text, a spacer, two checkpoint checkboxes, and a coordinate row for the checkpoint text. Each
   * coordinate row holds a TM1 triple and a TM2 triple. The enable state of each triple follows
   * StartUp.cdc.tmVersion, and every field stores into informationText only after passing the
   * double check.
   */
  public JPanel plusInfoPanel(){
    
    plusInfoUse     = new JCheckBox[3];
    plusInfoPos     = new JTextField[12];
    plusInfoLabel   = new JLabel[16];
    
    JPanel ret =StartUp.tool.getJPanel( 750,160, "left" , 5 ,0, "Option information setting");
    
    
    JPanel p1 =StartUp.tool.getJPanel( 725,25 ,"left", 0 ,1);
    
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    plusInfoUse[0]=StartUp.tool.getJCheckBox("Show the Next map name" , 730, 23);
      // Box 0 and every coordinate field are preset from informationText. Box 0 reads slot 0, box
      // 1 slot 7 and box 2 slot 14; the coordinates fill slots 1-6 and 8-13.
      plusInfoUse[0].setSelected(StartUp.tool.getBoolean(StartUp.cdc.nowCM.informationText[0]));
      p1.add(plusInfoUse[0]);
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    JPanel p2 =StartUp.tool.getJPanel( 725,25 ,"left", 0 ,1);
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    p2.add(StartUp.tool.getJLabel("Text position"                           , 100, 23));
    
    // The version tag is kept in plusInfoLabel[0] rather than added anonymously, so it dims
    // together with its X, Y, Z labels.
    plusInfoLabel[0]=StartUp.tool.getJLabel("for TM1"                           , 60,23);
    p2.add(plusInfoLabel[0]);
    // Each line pairs a label with a field preset from the matching informationText slot, then
    // adds a fixed-width empty panel as the gap before the next coordinate.
    plusInfoLabel[1]=new JLabel("X : ");plusInfoPos[0]=StartUp.tool.getTextField(StartUp.cdc.nowCM.informationText[1]  , 40,23);
      p2.add(plusInfoLabel[1]);p2.add(plusInfoPos[0]);p2.add(StartUp.tool.getJPanel( 25 , 23, "left" , 0, 0 ));
    plusInfoLabel[2]=new JLabel("Y : ");plusInfoPos[1]=StartUp.tool.getTextField(StartUp.cdc.nowCM.informationText[2]  , 40,23);
      p2.add(plusInfoLabel[2]);p2.add(plusInfoPos[1]);p2.add(StartUp.tool.getJPanel( 25 , 23, "left" , 0, 0 ));
    plusInfoLabel[3]=new JLabel("Z : ");plusInfoPos[2]=StartUp.tool.getTextField(StartUp.cdc.nowCM.informationText[3]  , 40,23);
      p2.add(plusInfoLabel[3]);p2.add(plusInfoPos[2]);p2.add(StartUp.tool.getJPanel( 50 , 23, "left" , 0, 0 ));
    // only the position fields of the running TM version are editable
    boolean b=true;
    // b starts true and changes only for version 1 or 2, so with any other version value every
    // block below stays enabled. Trace for version 1: first block TM1 on, then TM2 off, TM1 on,
    // TM2 off. For version 2 it is the reverse.
    if( StartUp.cdc.tmVersion == 1) b= true;
    else if( StartUp.cdc.tmVersion == 2 ) b= false;
    // Labels 0-3 are the "for TM1" tag and its X, Y, Z, and fields 0-2 are the matching
    // coordinates.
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
    // Inverse of the first block. For version 1 b becomes false and for version 2 true; for any
    // other version b keeps the value from the first block.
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
      // Box 2 reads informationText[14], which comes after the twelve coordinate slots and the
      // checkpoint flag at 7.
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
    // Same toggling for the checkpoint row: TM1 fields 6-8 with labels 8-11 follow the version
    // test.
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
    // TM2 checkpoint fields 9-11 with labels 12-15, the inverse of the block above.
    if( StartUp.cdc.tmVersion == 1) b = false;
    else if( StartUp.cdc.tmVersion == 2 ) b = true;
    for(int i=12;i<16;i++) plusInfoLabel[i].setEnabled(b);
    for(int i=9;i<12;i++) plusInfoPos[i].setEnabled(b);
    
    
    // Listeners are added after every preset, so the setSelected and text presets above fire no
    // handlers.
    for(int i=0;i<plusInfoUse.length;i++)plusInfoUse[i].addItemListener(this);
    
    for(int i=0;i<plusInfoPos.length;i++)plusInfoPos[i].getDocument().addDocumentListener(this);
    
    
    ret.add(p1);
    ret.add(p2);
    // An empty 725x25 panel used as a blank row between the next-map block and the checkpoint
    // block.
    ret.add(StartUp.tool.getJPanel(725,25,"left", 0 ,0));
    ret.add(p4);
    ret.add(p5);
    
    return ret;
    
    
  }
  
  /**
   * Builds the Give up System group from AWT Checkboxes held in two CheckboxGroups, so exactly one
   * target and one finish mode stay selected. None of these controls is preset from nowCM or wired
   * to a listener here. Their state lives only in the public fields giveupCheck, giveupTarget,
   * giveupFinish and giveupTextTime.
   */
  public JPanel	giveupPanel(){
    giveupTarget = new Checkbox[5];
    giveupFinish = new Checkbox[2];
    JPanel ret   = StartUp.tool.getJPanel(750,185, "center", 0, 0 ,"Give up System");
    
    JPanel p1    = StartUp.tool.getJPanel(365,25 , "left", 0, 1);
    giveupCheck  = StartUp.tool.getJCheckBox("Use give up system", 200, 23);
    p1.add(giveupCheck);
    
    // Passing the group to the Checkbox constructor is what makes the five targets mutually
    // exclusive; the third argument picks Author as the initial choice.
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
    
    giveupFinishGroup = new CheckboxGroup();
    giveupFinish[0]   = new Checkbox("Normal"             , giveupFinishGroup, true );
    giveupFinish[1]   = new Checkbox("Only finisher mode" , giveupFinishGroup, false);
    
    JPanel p3         = StartUp.tool.getJPanel(730,52 ,"center", 50,1 ,"Finish mode setting");
    p3.add(giveupFinish[0]);
    p3.add(giveupFinish[1]);
    // Default showing time is "3" seconds. The field has no document listener, so edits are not
    // mirrored anywhere from here.
    giveupTextTime  = StartUp.tool.getTextField("3" ,20,23);
    
    JPanel p4 = StartUp.tool.getJPanel(360, 25 ,"left", 0, 1);
    p4.add(new JLabel("Pop text showing's time : "));
    p4.add(giveupTextTime);
    
    
    // Add order puts the use checkbox and the time field on the first row, then the two titled
    // groups below.
    ret.add(p1);
    ret.add(p4);
    ret.add(p2);
    ret.add(p3);
    return ret;
  }
  
	
	
// ----------------------------------------------------------------------------------------- Master Level Settings -
// ----------------------------------------------------------------------------------- Call mode settings -
	public JPanel callModePanel(){
		// Builds the Call mode group. It has a master checkbox with the vote time limit, a
		// call-button checkbox, and one row per callable mode with its chat command. Boxes and
		// fields are preset from mlCallMode. callModeState runs last, after listeners are
		// attached, to apply the enable rules and to hide the call UI from connected players when
		// the call button is off.
		ToolClass tool = StartUp.tool;
		callModeShow = new JCheckBox[9];
		callModeCom = new JTextField[8];
		callModeLabel = new JLabel[8];
		JPanel cmp = tool.getJPanel (750, 260, "left", 10, 0, "Call mode setting");
		JPanel p1st = tool.getJPanel (730, 25, "left", 0, 1);
		callModeShow[0] = tool.getJCheckBox("Use player's gamemode call system", 300, 23);
		// Box 0 comes from mlCallMode[0] and the time limit from mlCallMode[1]; later boxes and
		// commands alternate through the array.
		callModeShow[0].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlCallMode[0]));
		p1st.add(callModeShow[0]);
			callModeLabel[0] = new JLabel("Time limit of voting ( seconds ) : ");
		p1st.add(callModeLabel[0]);
			callModeCom[0] = tool.getTextField(StartUp.cdc.nowCM.mlCallMode[1], 30, 23);
		p1st.add(callModeCom[0]);
		JPanel p1stR = tool.getJPanel(209, 23, "right", 0, 1);
			// The Default button sends CallModeDef, which resets every box and command in
			// actionPerformed.
			JButton callModeB = getButton("Default", "CallModeDef", 75, 21);
		p1stR.add(callModeB);
		p1st.add(p1stR);
		// The call-button row is built as p7th but added second, directly below the master row.
		JPanel p7th = tool.getJPanel (730, 25, "left", 0, 1);
		callModeShow[6] = tool.getJCheckBox("Show the call button", 300, 23);
		callModeShow[6].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlCallMode[12]));
		p7th.add(callModeShow[6]);
		JPanel p2nd = tool.getJPanel (730, 25, "left", 0, 1);
		callModeShow[1] = tool.getJCheckBox("Use call a round mode", 300, 23);
		callModeShow[1].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlCallMode[2]));
		p2nd.add(callModeShow[1]);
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
		// Again and skip use boxes 7 and 8 but fields and labels 6 and 7, because box 6 is the
		// call button and has no command field.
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

		// All nine boxes, including 0 and 6, are routed to itemStateChanged. Only the eight
		// command fields get document listeners.
		for(int i=0; i<callModeShow.length; i++) callModeShow[i].addItemListener(this);
		for(int i=0; i<callModeCom.length; i++) callModeCom[i].getDocument().addDocumentListener(this);
		cmp.add(p1st);
		cmp.add(p7th);
		cmp.add(p2nd);
		cmp.add(p3rd);
		cmp.add(p4th);
		cmp.add(p5th);
		cmp.add(p6th);
		cmp.add(p8th);
		cmp.add(p9th);
		// Applies the enable rules to the preset state. It runs after svc is set, which it needs
		// for the player loop.
		callModeState();
		return cmp;
	}

	
// ----------------------------------------------------------------------------------------- Master Level Settings -
// ----------------------------------------------------------------------------------- DB Map List setting -
	public JPanel setMLdbMapList(){
		// Builds the DB Map List group; the box-to-slot map is on the field declarations. It does
		// not apply its own master rule. The constructor calls mlDBMapListState right after adding
		// this panel.
		ToolClass tool = StartUp.tool;
		setMLdbMapListShow = new JCheckBox[6];
		setMLdbMapListMes = new JTextField[5];
		setMLdbMapListLabel = new JLabel[4];
		JPanel setMLdbMapList = tool.getJPanel (750, 160, "left", 10, 0, "DB Map List setting");
		JPanel p1st = tool.getJPanel (730, 25, "left", 0, 1);
			setMLdbMapListShow[0] = tool.getJCheckBox("Use DB map list", 150, 23);
			setMLdbMapListShow[0].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mapDBrecord[0]));
		p1st.add(setMLdbMapListShow[0]);
			setMLdbMapListShow[4] = tool.getJCheckBox("Use track style filter", 150, 23);
			setMLdbMapListShow[4].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mapDBrecord[9]));
		p1st.add(setMLdbMapListShow[4]);
			setMLdbMapListShow[5] = tool.getJCheckBox("Show style for all", 150, 23);
			// Box 5 is preset from and stored in adminLogin[2], not in mapDBrecord like the rest
			// of the group.
			setMLdbMapListShow[5].setSelected(tool.getBoolean(StartUp.cdc.nowCM.adminLogin[2]));
		p1st.add(setMLdbMapListShow[5]);
		JPanel p1stR = tool.getJPanel (270, 23, "right", 10, 1);
			// File check sends mlDBfilecheck to actionPerformed, and Default sends mlDBMapListDef.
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
			// The split hint is kept in setMLdbMapListLabel[3], so it dims with the other labels
			// in mlDBMapListState.
			setMLdbMapListLabel[3] = new JLabel("     ( Split [ , ] )");
		p5th.add(setMLdbMapListLabel[3]);
		setMLdbMapListLabel[3].setForeground(new Color(64,64,64));

		for(int i=0; i<setMLdbMapListShow.length; i++) setMLdbMapListShow[i].addItemListener(this);
		for(int i=0; i<setMLdbMapListMes.length; i++) setMLdbMapListMes[i].getDocument().addDocumentListener(this);
		// Five rows, top to bottom: switches, command row, chat message row, button text,
		// exclusion folders.
		setMLdbMapList.add(p1st); setMLdbMapList.add(p2nd); setMLdbMapList.add(p3rd); setMLdbMapList.add(p4th); setMLdbMapList.add(p5th);
		tool = null;
		return setMLdbMapList;
	}


// ----------------------------------------------------------------------------------------- Master Level Settings -
// ----------------------------------------------------------------------------------- Vote map rating settings -
	public JPanel setMLvotePanel(){
		// Builds the map rating vote group. Box 1 stores mlVoteMes[0] and box 2 mlVoteMes[2]; the
		// title goes to [1], the minus command to [3] and the plus command to [4]. There is no
		// state method for this group, so all controls stay enabled.
		ToolClass tool = StartUp.tool;
		JPanel setMLvote = tool.getJPanel (750, 85, "left", 10, 0, "Player's Vote 'map rating' setting");
		JPanel p1st = tool.getJPanel (730, 25, "left", 0, 1);
			setMLvoteShow = tool.getJCheckBox("Use Vote system for Map rating's", 300, 23);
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
				// The MINUS field is built before PLUS, and both end up on the title's row in that
				// order.
				setMLvoteMesM = tool.getTextField(StartUp.cdc.nowCM.mlVoteMes[3], 50, 23);
			p2ndA.add(setMLvoteMesM);
		JPanel p2ndB = tool.getJPanel (157, 25, "right", 0, 1);
				p2ndB.add(new JLabel("PLUS ( + ) : "));
				setMLvoteMesP = tool.getTextField(StartUp.cdc.nowCM.mlVoteMes[4], 50, 23);
			p2ndB.add(setMLvoteMesP);
		p2nd.add(p2ndA);p2nd.add(p2ndB);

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
		// Builds the Client Map List group. The row-count field (slot 3) is the only numeric one.
		// When it passes the int check, insertUpdate stores it in mlMapListMes[7] and also parses
		// it into svc.mapListColumn.
		ToolClass tool = StartUp.tool;
		setMLmapListShow = new JCheckBox[4];
		setMLmapListMes = new JTextField[4];
		JPanel setMLmapList = tool.getJPanel (750, 110, "left", 10, 0, "Client Map List setting");
		JPanel p1st = tool.getJPanel (730, 25, "left", 0, 1);
			setMLmapListShow[0] = tool.getJCheckBox("Use Client map list", 200, 23);
			setMLmapListShow[0].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlMapListMes[0]));
		p1st.add(setMLmapListShow[0]);
		JPanel p1stM = tool.getJPanel (200, 23, "center", 0, 0);
			p1stM.add(new JLabel("number of list rows : "));
			// Slot 3 is created before 0-2 because it sits on the first row, next to the master
			// box.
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
			// A single label, not an array, so mlMapListState dims it by name.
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

	
	/** Exchenge用の設定チェックボックス */
	/** チャットコマンド、表示メッセージ */
	/** チャットコマンド、表示メッセージ、使用例 */

	/** 入賞メッセージの表示とDB記録時間チェック */
	/** 入賞メッセージの時間とメッセージ */
	/** 入賞メッセージの時間とメッセージのラベル */


	/** サーバ終了メッセージ関係のチェックボックス */
	/** 使用エンディング選択 */
	/** 残り時間、終了メッセージ、タイミング、音楽URL */
	/** 文字表示上の説明用ラベル */




	/***************************************************************************
	 * 自動サーバ終了設定パネル
	 */
	public JPanel setMLserverClose() {
		// Builds the Auto Server Close group. It creates StartUp.cdc.closingLabel, which the
		// auto-close item handler and the mlServerCloseDef action later write into, so this
		// builder must run before either can fire. The ending effects are radio buttons reporting
		// through action commands; every other control uses item or document listeners.
		ToolClass tool = StartUp.tool;
		setMLserverCloseMes = new JTextField[10];
		setMLserverCloseLabel = new JLabel[10];
		setMLserverCloseShow = new JCheckBox[10];

		/* 終了メッセージ設定Panel */
		JPanel setMLserver = tool.getJPanel(750, 235, "left", 10, 0, "Auto Server Close setting");

		/* 終了メッセージ設定 */
		JPanel se1st = tool.getJPanel(730, 25, "left", 0, 1);
		setMLserverCloseShow[0] = tool.getJCheckBox("Set Auto Close this Server", 200, 23);
		setMLserverCloseShow[0].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[0]));
		se1st.add(setMLserverCloseShow[0]);

		JPanel se1R = tool.getJPanel(520, 23, "right",0,0);
		setMLserverCloseLabel[0] = new JLabel("Remaining time to the Server closing ( minute ) : ");
		// Remaining minutes. The countdown reads mlServerCloseMes[1] when box 0 is checked, so the
		// field matters only through insertUpdate's int-checked copy.
		setMLserverCloseMes[0] = tool.getTextField(StartUp.cdc.nowCM.mlServerCloseMes[1],30,23);
		se1R.add(setMLserverCloseLabel[0]);
		se1R.add(setMLserverCloseMes[0]);
		se1R.add(new JLabel("                            "));
		JButton seB = this.getButton("Default","mlServerCloseDef",75,21);
		se1R.add(seB);
		se1st.add(se1R);

		JPanel se2nd = tool.getJPanel(721, 25, "right", 0, 1);
		setMLserverCloseLabel[1] = new JLabel("Message : ");
		setMLserverCloseMes[1] = tool.getTextField(StartUp.cdc.nowCM.mlServerCloseMes[2],400,23);

		JPanel se2ndB =tool.getJPanel(250, 25, "center", 0, 1);
		// The label is a field of cdc rather than of this panel and starts empty. It shows "Left
		// time : ..." once auto close is turned on, and is cleared when it is turned off or reset.
		StartUp.cdc.closingLabel = new JLabel("");
			StartUp.cdc.closingLabel.setForeground(new Color(255,48,48));
		se2ndB.add(StartUp.cdc.closingLabel);
		se2nd.add(se2ndB);
		se2nd.add(setMLserverCloseLabel[1]);
		se2nd.add(setMLserverCloseMes[1]);

		JPanel se3rd = tool.getJPanel(730, 25, "left", 0, 1);
		setMLserverCloseShow[1] = tool.getJCheckBox("Use a closing message display",350,23);
		setMLserverCloseShow[1].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[3]));
		se3rd.add(setMLserverCloseShow[1]);

		JPanel se4th = tool.getJPanel(730, 25, "left", 0, 1);
		setMLserverCloseShow[2] = tool.getJCheckBox("Show the 1st message",165,23);
		setMLserverCloseShow[2].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[4]));
		se4th.add(setMLserverCloseShow[2]);
		setMLserverCloseShow[3] = tool.getJCheckBox("Blink",65,23);
		setMLserverCloseShow[3].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[5]));
		se4th.add(setMLserverCloseShow[3]);
		setMLserverCloseLabel[2] = new JLabel("Timing (second) : ");
		se4th.add(setMLserverCloseLabel[2]);
		setMLserverCloseMes[2] = tool.getTextField(StartUp.cdc.nowCM.mlServerCloseMes[6],30,23);
		se4th.add(setMLserverCloseMes[2]);
		setMLserverCloseLabel[3] = new JLabel("     Message : ");
		se4th.add(setMLserverCloseLabel[3]);
		setMLserverCloseMes[3] = tool.getTextField(StartUp.cdc.nowCM.mlServerCloseMes[7],285,23);
		se4th.add(setMLserverCloseMes[3]);

		JPanel se5th = tool.getJPanel(730, 25, "left", 0, 1);
		setMLserverCloseShow[4] = tool.getJCheckBox("Show the 2nd message",165,23);
		setMLserverCloseShow[4].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[8]));
		se5th.add(setMLserverCloseShow[4]);
		setMLserverCloseShow[5] = tool.getJCheckBox("Blink",65,23);
		setMLserverCloseShow[5].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[9]));
		se5th.add(setMLserverCloseShow[5]);
		setMLserverCloseLabel[4] = new JLabel("Timing (second) : ");
		se5th.add(setMLserverCloseLabel[4]);
		setMLserverCloseMes[4] = tool.getTextField(StartUp.cdc.nowCM.mlServerCloseMes[10],30,23);
		se5th.add(setMLserverCloseMes[4]);
		setMLserverCloseLabel[5] = new JLabel("     Message : ");
		se5th.add(setMLserverCloseLabel[5]);
		setMLserverCloseMes[5] = tool.getTextField(StartUp.cdc.nowCM.mlServerCloseMes[11],285,23);
		se5th.add(setMLserverCloseMes[5]);

		JPanel se6th = tool.getJPanel(730, 25, "left", 0, 1);
		setMLserverCloseShow[6] = tool.getJCheckBox("Show the 3rd message",165,23);
		setMLserverCloseShow[6].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[12]));
		se6th.add(setMLserverCloseShow[6]);
		setMLserverCloseShow[7] = tool.getJCheckBox("Blink",65,23);
		setMLserverCloseShow[7].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[13]));
		se6th.add(setMLserverCloseShow[7]);
		setMLserverCloseLabel[6] = new JLabel("Timing (second) : ");
		se6th.add(setMLserverCloseLabel[6]);
		setMLserverCloseMes[6] = tool.getTextField(StartUp.cdc.nowCM.mlServerCloseMes[14],30,23);
		se6th.add(setMLserverCloseMes[6]);
		setMLserverCloseLabel[7] = new JLabel("     Message : ");
		se6th.add(setMLserverCloseLabel[7]);
		setMLserverCloseMes[7] = tool.getTextField(StartUp.cdc.nowCM.mlServerCloseMes[15],285,23);
		se6th.add(setMLserverCloseMes[7]);

		JPanel se7th = tool.getJPanel(730, 25, "left", 0, 1);
		// Box 8 must exist because the listener loop below and itemStateChanged use all ten slots.
		// It stores the same flag, [16], that radio 1 sets.
		setMLserverCloseShow[8] = tool.getJCheckBox("Finish in the explosion",350,23);

		setMLserverCloseRadio =new JRadioButton[5];
		// Slot 20 is compared with equals below, so any value other than "true" or "false" is
		// rewritten to "false" first. Example: "yes" becomes "false".
		if(!StartUp.cdc.nowCM.mlServerCloseMes[20].equals("true") &&
				!StartUp.cdc.nowCM.mlServerCloseMes[20].equals("false") )
			StartUp.cdc.nowCM.mlServerCloseMes[20]="false";

		boolean noE;
		// noE is true only when all four effect flags are off. Slots 16, 20 and 21 must equal
		// "false" exactly, while 22 goes through tool.getBoolean. Example: 16, 20, 21 and 22 all
		// "false" preselects Finish in No effect.
		if (StartUp.cdc.nowCM.mlServerCloseMes[16].equals("false") &&
				StartUp.cdc.nowCM.mlServerCloseMes[20].equals("false") &&
				StartUp.cdc.nowCM.mlServerCloseMes[21].equals("false") &&
				!tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[22]) )
			noE=true;
		else
			noE=false;

		// Radio 0 takes the computed noE. Radios 1-4 take tool.getBoolean of slots 16, 20, 21 and
		// 22, so exactly one preset is on when the flags hold plain "true"/"false" with at most
		// one true.
		setMLserverCloseRadio[0] = tool.getJRadioButton("Finish in No effect",125,23,noE);
		setMLserverCloseRadio[1] = tool.getJRadioButton("Finish in the explosion",150,23,tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[16]));
		setMLserverCloseRadio[2] = tool.getJRadioButton("Finish in Oshimai text",150,23,tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[20]));
		setMLserverCloseRadio[3] = tool.getJRadioButton("Finish in \u30c9\u30fb\u30ea\u30fb\u30d5",140,23,tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[21]));
		setMLserverCloseRadio[4] = tool.getJRadioButton("Finish in \u591c\u306a\u3079",140,23,tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[22]));

		se7th.add(setMLserverCloseRadio[0]);
		se7th.add(setMLserverCloseRadio[1]);
		se7th.add(setMLserverCloseRadio[2]);
		se7th.add(setMLserverCloseRadio[3]);
		se7th.add(setMLserverCloseRadio[4]);
		// Radios report through actionPerformed. setSelected does not fire ActionEvents, so code
		// that selects a radio must also set the four flags itself, as the mlServerCloseDef branch
		// does.
		setMLserverCloseRadio[0].addActionListener(this);
		setMLserverCloseRadio[0].setActionCommand("closeNoeffect");
		setMLserverCloseRadio[1].addActionListener(this);
		setMLserverCloseRadio[1].setActionCommand("closeBomb");
		setMLserverCloseRadio[2].addActionListener(this);
		setMLserverCloseRadio[2].setActionCommand("closeOshimai");
		setMLserverCloseRadio[3].addActionListener(this);
		setMLserverCloseRadio[3].setActionCommand("closeDrif");
		setMLserverCloseRadio[4].addActionListener(this);
		setMLserverCloseRadio[4].setActionCommand("closeNight");
		tool.getButtonGroup(setMLserverCloseRadio);

		JPanel se8th = tool.getJPanel(730, 25, "left", 0, 1);
		setMLserverCloseShow[9] = tool.getJCheckBox("Play the ending music",150,23);
		setMLserverCloseShow[9].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[17]));
		se8th.add(setMLserverCloseShow[9]);

		JPanel se8thB = tool.getJPanel(571, 24, "right",0,0);
		setMLserverCloseLabel[8] = new JLabel("    File URL : ");
		// File URL is stored in slot 18 and music timing in slot 19; timing is numeric and checked
		// in insertUpdate.
		setMLserverCloseMes[8] = tool.getTextField(StartUp.cdc.nowCM.mlServerCloseMes[18],350,23);
		setMLserverCloseLabel[9] = new JLabel("Timing (second) : ");
		setMLserverCloseMes[9] = tool.getTextField(StartUp.cdc.nowCM.mlServerCloseMes[19],30,23);
		// Timing is added before the URL on screen, although the URL field is built first.
		se8thB.add(setMLserverCloseLabel[9]);
		se8thB.add(setMLserverCloseMes[9]);
		se8thB.add(setMLserverCloseLabel[8]);
		se8thB.add(setMLserverCloseMes[8]);
		se8th.add(se8thB);

		// All ten boxes get item listeners. Box 0 starts or stops the countdown, box 1 runs the
		// enable rule, and the rest store single flags.
		for ( int i = 0; i<setMLserverCloseShow.length; i++ ) {
			setMLserverCloseShow[i].addItemListener(this);
		}
		for ( int i=0;i<setMLserverCloseMes.length;i++){
			setMLserverCloseMes[i].getDocument().addDocumentListener(this);
		}
		setMLserver.add(se1st);
		setMLserver.add(se2nd);
		setMLserver.add(se3rd);
		setMLserver.add(se4th);
		setMLserver.add(se5th);
		setMLserver.add(se6th);
		setMLserver.add(se7th);
		setMLserver.add(se8th);
		tool = null;
		// Applies the message-display enable rule to slots 2-7 once everything is wired.
		mlDBServerCloseState();
		return setMLserver;
	}

	/***************************************************************************
	 * 入賞メッセージ設定パネル
	 */
	public JPanel setMLmedalWon() {

		// Builds the Medal Won group. Box 0 stores mlMedalWonMes[0] and box 1 stores [1]. Text i
		// goes to mlMedalWonMes[i + 2]: 0 is the showing time in seconds and 1-4 are the four
		// medal messages. mlMedalState applies the enable rule when box 0 changes or the Default
		// button runs.
		ToolClass tool = StartUp.tool;
		setMLmedalShow = new JCheckBox[2];
		setMLmedalMes = new JTextField[5];
		setMLmedalLabel = new JLabel[5];
		/* 入賞メッセージ設定Panel */
		JPanel setMLmedal = tool.getJPanel(750, 185, "left", 10, 0, "Medal Won Message setting");

		/* 入賞メッセージ操作 */
		JPanel md1st = tool.getJPanel(730, 25, "left", 0, 1);
		setMLmedalShow[0] = tool.getJCheckBox("Show of the Medal Won Message",250,23);
		setMLmedalShow[0].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlMedalWonMes[0]));
		md1st.add(setMLmedalShow[0]);
		// Right half of the first row, holding only the Default button (mlMedalDef).
		JPanel md1R = tool.getJPanel(470, 25, "right",0,2);
		JButton mdB = this.getButton("Default","mlMedalDef",75,21);
		md1R.add(mdB);
		md1st.add(md1R);

		JPanel md2nd = tool.getJPanel(730, 25, "left", 0, 1);
		// Box 1 is not preset from nowCM and starts unchecked; toggling it stores
		// mlMedalWonMes[1].
		setMLmedalShow[1] = tool.getJCheckBox("Check DB record time",250,23);
		md2nd.add(setMLmedalShow[1]);
		JPanel md2R = tool.getJPanel(470, 25, "center",0,2);
		setMLmedalLabel[0] = new JLabel("Time of Showing ( Seconds ) : ");
		setMLmedalMes[0] = tool.getTextField(StartUp.cdc.nowCM.mlMedalWonMes[2],30,23);
		md2R.add(setMLmedalLabel[0]);
		md2R.add(setMLmedalMes[0]);
		md2nd.add(md2R);

		JPanel md3rd = tool.getJPanel(720, 25, "right", 0, 1);
		setMLmedalLabel[1] = new JLabel("Won the Author's Medal Message : ");
		setMLmedalMes[1] = tool.getTextField(StartUp.cdc.nowCM.mlMedalWonMes[3],400,23);
		md3rd.add(setMLmedalLabel[1]);
		md3rd.add(setMLmedalMes[1]);

		JPanel md4th = tool.getJPanel(720, 25, "right", 0, 1);
		setMLmedalLabel[2] = new JLabel("Won the Gold Medal Message : ");
		setMLmedalMes[2] = tool.getTextField(StartUp.cdc.nowCM.mlMedalWonMes[4],400,23);
		md4th.add(setMLmedalLabel[2]);
		md4th.add(setMLmedalMes[2]);

		JPanel md5th = tool.getJPanel(720, 25, "right", 0, 1);
		setMLmedalLabel[3] = new JLabel("Won the Silver Medal Message : ");
		setMLmedalMes[3] = tool.getTextField(StartUp.cdc.nowCM.mlMedalWonMes[5],400,23);
		md5th.add(setMLmedalLabel[3]);
		md5th.add(setMLmedalMes[3]);

		JPanel md6th = tool.getJPanel(720, 25, "right", 0, 1);
		setMLmedalLabel[4] = new JLabel("Won the Gold Medal Message : ");
		setMLmedalMes[4] = tool.getTextField(StartUp.cdc.nowCM.mlMedalWonMes[6],400,23);
		md6th.add(setMLmedalLabel[4]);
		md6th.add(setMLmedalMes[4]);

		for ( int i = 0; i<setMLmedalShow.length; i++ ) {
			setMLmedalShow[i].addItemListener(this);
		}
		for ( int i=0;i<setMLmedalMes.length;i++){
			setMLmedalMes[i].getDocument().addDocumentListener(this);
		}

		setMLmedal.add(md1st);
		setMLmedal.add(md2nd);
		setMLmedal.add(md3rd);
		setMLmedal.add(md4th);
		setMLmedal.add(md5th);
		setMLmedal.add(md6th);
		tool = null;
		return setMLmedal;
	}


	/***************************************************************************
	 * Exchenge設定パネル
	 */
	public JPanel setXChengePanel() {
		// Builds the xChenge group. Text fields are preset from xChenge[1..5], the example label
		// comes from xChengeEX, and xChengeState applies box 0's enable rule. The info-box row is
		// added first on screen, although it is built fourth.
		ToolClass tool = StartUp.tool;
		useXChenge = new JCheckBox[2];
		xChengeLabel = new JLabel[4];
		xChengeText = new JTextField[5];
		/* Exchenge設定パネル */
		JPanel setMLPanel = tool.getJPanel(750, 150, "left", 10, 0, "Track information BOX setting");

		/* Exchenge用インフォパネル */
		JPanel ml1st = tool.getJPanel(355, 25, "left", 0, 1);
		useXChenge[0] = tool.getJCheckBox("Used a Exchenge map adding",250,23);
		useXChenge[0].setSelected(tool.getBoolean(StartUp.cdc.nowCM.xChenge[0]));
		ml1st.add(useXChenge[0]);

		JPanel ml2nd = tool.getJPanel(355, 25, "left", 0, 1);
		xChengeLabel[0] = new JLabel("Chat command : ");
		xChengeText[0] = tool.getTextField(StartUp.cdc.nowCM.xChenge[1],100,23);
		ml2nd.add(xChengeLabel[0]);
		ml2nd.add(xChengeText[0]);

		JPanel ml3rd = tool.getJPanel(730, 25, "left", 3, 1);
			xChengeLabel[1] = new JLabel("Message text :");
			ml3rd.add(xChengeLabel[1]);
			xChengeText[1] = tool.getTextField(StartUp.cdc.nowCM.xChenge[2],150,23);
			ml3rd.add(xChengeText[1]);
			xChengeText[2] = tool.getTextField(StartUp.cdc.nowCM.xChenge[3],150,23);
			ml3rd.add(xChengeText[2]);
			xChengeText[3] = tool.getTextField(StartUp.cdc.nowCM.xChenge[4],100,23);
			ml3rd.add(xChengeText[3]);
			xChengeText[4] = tool.getTextField(StartUp.cdc.nowCM.xChenge[5],100,23);
			ml3rd.add(xChengeText[4]);

		JPanel ml5th = tool.getJPanel(730, 25, "left", 0, 1);
			xChengeLabel[2] = new JLabel("example :");
			ml5th.add(xChengeLabel[2]);
			// A sample chat line built from the stored texts. insertUpdate rebuilds it whenever
			// texts 1 to 4 change.
			xChengeLabel[3] = new JLabel(xChengeEX());
			ml5th.add(xChengeLabel[3]);

		JPanel ml4th = tool.getJPanel(730, 25, "left", 0, 1);
		useXChenge[1] = tool.getJCheckBox("Show the track information BOX",350,23);
		useXChenge[1].setSelected(tool.getBoolean(StartUp.cdc.nowCM.xChenge[6]));
		ml4th.add(useXChenge[1]);
		JPanel ml4R = tool.getJPanel(370, 25, "right",0,2);
		JButton mlB = this.getButton("Default","xChengeDef",75,21);
		ml4R.add(mlB);
		ml4th.add(ml4R);

		for ( int i = 0; i<useXChenge.length; i++ ) {
			useXChenge[i].addItemListener(this);
		}
		for ( int i=1;i<xChengeText.length;i++){
			xChengeText[i].getDocument().addDocumentListener(this);
		}
		// Runs before the rows are added to the group. It only needs the three arrays, which are
		// all filled by now.
		xChengeState();
		setMLPanel.add(ml4th);
		setMLPanel.add(ml1st);
		setMLPanel.add(ml2nd);
		setMLPanel.add(ml3rd);
		setMLPanel.add(ml5th);
		return setMLPanel;
	}

	/***************************************************************************
	 *チャットコマンド例表示
	 */
	private String xChengeEX(){
		// Builds the sample command from the stored slots rather than the fields. The order is
		// xChenge[2], a nickname placeholder, xChenge[3], a map placeholder, then the source text
		// for the running version, then an ID placeholder. TM1 uses xChenge[5], TM2 uses
		// xChenge[4], and any other version adds nothing. Example with the Default values and TM1:
		// "$iCommit <Nick name> $i's Request Map < Map name > from MX [ ID number ]", before
		// tool.getCleanText is applied.
		String temp="";
		temp =StartUp.cdc.nowCM.xChenge[2]+" <Nick name> "+StartUp.cdc.nowCM.xChenge[3]+" < Map name > ";
		if (StartUp.cdc.tmVersion==1)
			temp+=StartUp.cdc.nowCM.xChenge[5];
		else if (StartUp.cdc.tmVersion==2)
			temp+=StartUp.cdc.nowCM.xChenge[4];
		temp+=" [ ID number ]";
		temp= StartUp.tool.getCleanText(temp,false);
		return temp;
	}

	/***************************************************************************
	 *Exchenge設定項目の有効・無効切替
	 */
	private void xChengeState(){
		// Enables all five texts and all four labels, including the example label, from box 0. Box
		// 1 stays enabled either way. Returns without doing anything if called before
		// setXChengePanel has created the arrays.
		boolean b;
		if (useXChenge==null || xChengeText==null || xChengeLabel==null) return;

		b = this.useXChenge[0].isSelected();
		for ( int i=0;i<xChengeText.length;i++ ) {
			xChengeText[i].setEnabled(b);
		}
		for ( int i=0;i<xChengeLabel.length;i++ ) {
			xChengeLabel[i].setEnabled(b);
		}
	}






    // Dedimania

    // Database Record

    // Live score viewing
    public JPanel setLiveRankPanel() {
        // Builds the single Live score checkbox, preset from liveRank[0]. Its handler mirrors each
        // toggle back into the same slot.
        ToolClass tool = StartUp.tool;
        JPanel setMLPanel = tool.getJPanel(750, 75, "left", 10, 0,
                "Live score setting");
        JPanel ml1st = tool.getJPanel(700, 25, "left", 0, 1);
        useLiveRank = tool.getJCheckBox("Used a Live score viewing", 250, 23);
        useLiveRank
                .setSelected(tool.getBoolean(StartUp.cdc.nowCM.liveRank[0]));
        ml1st.add(useLiveRank);
        useLiveRank.addItemListener(this);

        setMLPanel.add(ml1st);
        return setMLPanel;
    }

    // Dedimania setting
    public JPanel setDedimaniaPanel() {
        // Builds the Dedimania group and applies version rules. TM1 disables the registered-code
        // field and fills the server password from nowCM; TM2 disables the password field. It
        // calls dedimaniaState, which writes into setMLRankMes, so setMLrecordsRanking has to run
        // first, as the constructor arranges.
        ToolClass tool = StartUp.tool;
        useDedimania = new JCheckBox[3];
        dedimaniaText = new JLabel[3];
        dedimaniaURL = new JTextField[2];
        // Slot 0 is a bare field that is never placed on screen or wired. Only slot 1 carries the
        // URL.
        dedimaniaURL[0] = new JTextField();

        JPanel setMLPanel = tool.getJPanel(750, 175, "left", 10, 0,
                "Dedimania setting");

        // Dedimania use is always reset to off here
        StartUp.cdc.nowCM.dedimania[0] = "false";

        // 1st Panel
        JPanel ml1st = tool.getJPanel(730, 25, "left", 0, 1);
        useDedimania[0] = tool.getJCheckBox("Use a dedimania database", 250, 23);
        useDedimania[0].setSelected(tool
                .getBoolean(StartUp.cdc.nowCM.dedimania[0]));
        ml1st.add(useDedimania[0]);

        // 2nd Panel
        JPanel ml2nd = tool.getJPanel(730, 25, "left", 0, 1);
        dedimaniaText[0] = new JLabel("Dedimania's registered code : ");
        dedimaniaCode = tool.getTextField(StartUp.cdc.nowCM.dedimania[1], 100,
                23);
        ml2nd.add(dedimaniaText[0]);
        ml2nd.add(dedimaniaCode);
        dedimaniaCode.getDocument().addDocumentListener(this);

        ml2nd.add(tool.getJPanel(20, 25, "left", 0, 1));
        dedimaniaSVtext = new JLabel("Server password : ");
        dedimaniaSVpass = tool.getTextField("", 100, 23);
        ml2nd.add(dedimaniaSVtext);
        ml2nd.add(dedimaniaSVpass);

        // For TM1, the password field is filled from serverPassword when that is non-empty, and
        // dedimania[4] then takes whatever the field holds. When serverPassword is null, nothing
        // is copied.
        if (StartUp.cdc.tmVersion == 1) {
            dedimaniaText[0].setEnabled(false);
            dedimaniaCode.setEnabled(false);

            if (StartUp.cdc.nowCM.serverPassword != null) {
                if (!StartUp.cdc.nowCM.serverPassword.equals("")) {
                    dedimaniaSVpass.setText(StartUp.cdc.nowCM.serverPassword);
                }
                StartUp.cdc.nowCM.dedimania[4] = dedimaniaSVpass.getText();
            }

        } else if (StartUp.cdc.tmVersion == 2) {
            dedimaniaSVtext.setEnabled(false);
            dedimaniaSVpass.setEnabled(false);
        }

        // Added after the preset, so filling the field from serverPassword does not fire
        // insertUpdate.
        dedimaniaSVpass.getDocument().addDocumentListener(this);

        // 3rd Panel
        JPanel ml3rd = tool.getJPanel(730, 25, "right", 0, 1);
        useDedimania[2] = tool.getJCheckBox(
                "Show the rank in message ( last word )", 250, 23);
        useDedimania[2]
                .setSelected(tool.getBoolean(StartUp.cdc.nowCM.dedimania[6]));
        dedimaniaText[2] = new JLabel("Rank in message ( last word ) : ");
        dedimaniaLastMes = tool.getTextField(StartUp.cdc.nowCM.dedimania[5],
                200, 23);
        ml3rd.add(useDedimania[2]);
        ml3rd.add(dedimaniaText[2]);
        ml3rd.add(dedimaniaLastMes);
        dedimaniaLastMes.getDocument().addDocumentListener(this);

        // 4th Panel
        JPanel ml4th = tool.getJPanel(730, 25, "left", 0, 1);
        useDedimania[1] = tool.getJCheckBox("Show the Title Image", 150, 23);
        useDedimania[1].setSelected(tool
                .getBoolean(StartUp.cdc.nowCM.dedimania[2]));
        ml4th.add(useDedimania[1]);

        // 5th Panel
        JPanel ml5th = tool.getJPanel(720, 25, "right", 0, 1);
        dedimaniaText[1] = new JLabel("Track Mania Image URL : ");
        dedimaniaURL[1] = tool.getTextField(StartUp.cdc.nowCM.dedimania[3],
                450, 23);
        ml5th.add(dedimaniaText[1]);
        ml5th.add(dedimaniaURL[1]);

        for (int i = 0; i < useDedimania.length; i++) {
            useDedimania[i].addItemListener(this);
        }

        // Starts at 1 because slot 0 has no document listener and no place on screen.
        for (int i = 1; i < dedimaniaURL.length; i++) {
            dedimaniaURL[i].getDocument().addDocumentListener(this);
        }
        // Box 0 was preset from the value forced to "false" above, so this call normally leaves
        // the dependent boxes and the URL row dimmed.
        dedimaniaState();

        setMLPanel.add(ml1st);
        setMLPanel.add(ml2nd);
        setMLPanel.add(ml3rd);
        setMLPanel.add(ml4th);
        setMLPanel.add(ml5th);
        return setMLPanel;
    }

    // DB Record Rank
    public JPanel setMLrecordsRanking() {
        // Builds the DB Records Ranking group: two titles, column count, position-line box,
        // title-image box, and seven image URL rows. mlRankState then applies the two-level enable
        // rule, with master box 0 first and then box 2 for the URL rows.
        ToolClass tool = StartUp.tool;
        setMLRankShow = new JCheckBox[3];
        setMLRankMes = new JTextField[10];

        setMLRankLabel = new JLabel[10];

        JPanel setMLPanel = tool.getJPanel(750, 310, "left", 10, 0,
                "DB Records Ranking setting");

        // 1st Panel
        JPanel ml1st = tool.getJPanel(730, 25, "left", 0, 1);

        setMLRankShow[0] = tool.getJCheckBox("Show of the DBrecords Ranking",
                250, 23);
        setMLRankShow[0].setSelected(tool
                .getBoolean(StartUp.cdc.nowCM.mlDBrecords[0]));
        ml1st.add(setMLRankShow[0]);

        // Right Panel Button
        JPanel ml1R = tool.getJPanel(470, 25, "right", 0, 2);
        JButton mlB = getButton("Default", "mlRankDef", 75, 21);
        ml1R.add(mlB);
        ml1st.add(ml1R);

        // 2nd Panel
        JPanel ml2nd = tool.getJPanel(730, 25, "left", 0, 1);

        setMLRankLabel[0] = new JLabel("Title (fast) : ");
        setMLRankMes[0] = tool.getTextField(StartUp.cdc.nowCM.mlDBrecords[2],
                260, 23);
        setMLRankLabel[1] = new JLabel("Title (ave) : ");
        setMLRankMes[1] = tool.getTextField(StartUp.cdc.nowCM.mlDBrecords[3],
                260, 23);

        ml2nd.add(setMLRankLabel[0]);
        ml2nd.add(setMLRankMes[0]);
        ml2nd.add(new JLabel("                 "));
        ml2nd.add(setMLRankLabel[1]);
        ml2nd.add(setMLRankMes[1]);

        // 3rd Panel
        JPanel ml3rd = tool.getJPanel(730, 25, "left", 0, 1);

        // Column count goes to mlDBrecords[4]. dedimaniaState overwrites it with 10 whenever
        // Dedimania is on.
        setMLRankLabel[2] = new JLabel("Number of Show columns : ");
        setMLRankMes[2] = tool.getTextField(StartUp.cdc.nowCM.mlDBrecords[4],
                30, 23);
        setMLRankShow[1] = tool.getJCheckBox("Show the Players Position Line",
                200, 23);
        setMLRankShow[1].setSelected(tool
                .getBoolean(StartUp.cdc.nowCM.mlDBrecords[5]));

        ml3rd.add(setMLRankLabel[2]);
        ml3rd.add(setMLRankMes[2]);
        ml3rd.add(new JLabel("               "));
        ml3rd.add(setMLRankShow[1]);

        // 4th Panel
        JPanel ml4th = tool.getJPanel(730, 25, "left", 0, 1);
        setMLRankShow[2] = tool.getJCheckBox("Show the Title Image", 150, 23);
        setMLRankShow[2].setSelected(tool
                .getBoolean(StartUp.cdc.nowCM.mlDBrecords[6]));
        ml4th.add(setMLRankShow[2]);

        // 5th Panel
        JPanel ml5th = tool.getJPanel(720, 25, "right", 0, 1);
        setMLRankLabel[3] = new JLabel("Track Mania Image URL : ");
        setMLRankMes[3] = tool.getTextField(
                StartUp.cdc.nowCM.mlDBrecordsImage[0], 450, 23);
        ml5th.add(setMLRankLabel[3]);
        ml5th.add(setMLRankMes[3]);

        JPanel ml6th = tool.getJPanel(720, 25, "right", 0, 1);
        setMLRankLabel[4] = new JLabel("TM2 Stadium Image URL : ");
        setMLRankMes[4] = tool.getTextField(
                StartUp.cdc.nowCM.mlDBrecordsImage[1], 450, 23);
        ml6th.add(setMLRankLabel[4]);
        ml6th.add(setMLRankMes[4]);

        JPanel ml7th = tool.getJPanel(720, 25, "right", 0, 1);
        setMLRankLabel[5] = new JLabel("TM2 Canyon Image URL : ");
        setMLRankMes[5] = tool.getTextField(
                StartUp.cdc.nowCM.mlDBrecordsImage[2], 450, 23);
        ml7th.add(setMLRankLabel[5]);
        ml7th.add(setMLRankMes[5]);

        JPanel ml8th = tool.getJPanel(720, 25, "right", 0, 1);
        setMLRankLabel[6] = new JLabel("TM2 Valley Image URL : ");
        setMLRankMes[6] = tool.getTextField(
                StartUp.cdc.nowCM.mlDBrecordsImage[3], 450, 23);
        ml8th.add(setMLRankLabel[6]);
        ml8th.add(setMLRankMes[6]);

        JPanel ml9th = tool.getJPanel(720, 25, "right", 0, 1);
        setMLRankLabel[7] = new JLabel("TM2 Stadium -RPG- Image URL : ");
        setMLRankMes[7] = tool.getTextField(
                StartUp.cdc.nowCM.mlDBrecordsImage[4], 450, 23);
        ml9th.add(setMLRankLabel[7]);
        ml9th.add(setMLRankMes[7]);

        JPanel ml10th = tool.getJPanel(720, 25, "right", 0, 1);
        setMLRankLabel[8] = new JLabel("TM1 Nations FOREVER Image URL : ");
        setMLRankMes[8] = tool.getTextField(
                StartUp.cdc.nowCM.mlDBrecordsImage[5], 450, 23);
        ml10th.add(setMLRankLabel[8]);
        ml10th.add(setMLRankMes[8]);

        JPanel ml11th = tool.getJPanel(720, 25, "right", 0, 1);
        setMLRankLabel[9] = new JLabel("TM1 United FOREVER Image URL : ");
        setMLRankMes[9] = tool.getTextField(
                StartUp.cdc.nowCM.mlDBrecordsImage[6], 450, 23);
        ml11th.add(setMLRankLabel[9]);
        ml11th.add(setMLRankMes[9]);

        for (int i = 0; i < setMLRankShow.length; i++) {
            setMLRankShow[i].addItemListener(this);
        }

        for (int i = 0; i < setMLRankMes.length; i++) {
            setMLRankMes[i].getDocument().addDocumentListener(this);
        }

        mlRankState();

        setMLPanel.add(ml1st);
        setMLPanel.add(ml2nd);
        setMLPanel.add(ml3rd);
        setMLPanel.add(ml4th);
        setMLPanel.add(ml5th);
        // Canyon (ml7th) is added before Stadium (ml6th), so on screen the Canyon row comes first
        // even though its field is slot 5.
        setMLPanel.add(ml7th);
        setMLPanel.add(ml6th);
        setMLPanel.add(ml8th);
        setMLPanel.add(ml9th);
        setMLPanel.add(ml10th);
        setMLPanel.add(ml11th);
        return setMLPanel;
    }

    /**
     * Builds the New record message group. newRecPanelState runs before listeners are attached, so
     * it sets the enable state and rewrites newRecordMes[0] without triggering any handler.
     */
    public JPanel setNewRecordPanel() {
        ToolClass tool = StartUp.tool;

        newRecShow = new JCheckBox[4];
        newRecMes = new JTextField[3];
        newRecLabel = new JLabel[2];

        JPanel newRec = tool.getJPanel(750, 85, "left", 10, 0,
                "New record message");

        // 1st Panel
        JPanel rec1st = tool.getJPanel(730, 25, "left", 0, 1);

        newRecShow[0] = tool.getJCheckBox("Show of the New record's message",
                250, 23);
        newRecShow[0].setSelected(tool
                .getBoolean(StartUp.cdc.nowCM.newRecordMes[0]));

        // 1st Panel Rank limit
        JPanel rec1stM = tool.getJPanel(330, 23, "right", 9, 0);
        newRecLabel[0] = new JLabel("Rank limit : ");
        newRecMes[0] = tool.getTextField(StartUp.cdc.nowCM.newRecordMes[1], 75,
                23);
        rec1stM.add(newRecLabel[0]);
        rec1stM.add(newRecMes[0]);

        // 1st Panel Button
        JPanel rec1stR = tool.getJPanel(150, 23, "right", 10, 0);
        JButton recD = getButton("Default", "newRecDef", 75, 23);
        rec1stR.add(recD);

        // 2nd Panel
        JPanel rec2nd = tool.getJPanel(730, 25, "left", 0, 1);
        newRecLabel[1] = new JLabel("Player's NickName & Time   ");

        // Boxes 1 and 3 have no text of their own. They sit directly before the text field they
        // switch on the second row.
        newRecShow[1] = new JCheckBox();
        newRecShow[1].setSelected(tool
                .getBoolean(StartUp.cdc.nowCM.newRecordMes[2]));

        newRecMes[1] = tool.getTextField(StartUp.cdc.nowCM.newRecordMes[3],
                225, 23);

        newRecShow[2] = tool.getJCheckBox("Rank", 70, 23);
        newRecShow[2].setSelected(tool
                .getBoolean(StartUp.cdc.nowCM.newRecordMes[4]));

        newRecShow[3] = new JCheckBox();
        newRecShow[3].setSelected(tool
                .getBoolean(StartUp.cdc.nowCM.newRecordMes[5]));

        newRecMes[2] = tool.getTextField(StartUp.cdc.nowCM.newRecordMes[6],
                225, 23);

        // Called before the controls are placed or wired. It reads only the three arrays, which
        // are complete here.
        newRecPanelState();

        rec1st.add(newRecShow[0]);
        rec1st.add(rec1stM);
        rec1st.add(rec1stR);

        rec2nd.add(newRecLabel[1]);
        rec2nd.add(newRecShow[1]);
        rec2nd.add(newRecMes[1]);
        rec2nd.add(newRecShow[2]);
        rec2nd.add(newRecShow[3]);
        rec2nd.add(newRecMes[2]);

        for (int i = 0; i < newRecShow.length; i++) {
            newRecShow[i].addItemListener(this);
        }

        for (int i = 0; i < newRecMes.length; i++) {
            newRecMes[i].getDocument().addDocumentListener(this);
        }

        newRec.add(rec1st);
        newRec.add(rec2nd);

        tool = null;
        return newRec;
    }

    /**
     * Builds the message format row with plain Swing calls instead of tool helpers. Field i maps
     * to mesDecoration[i], stored through retReplace by insertUpdate, and the on-screen order is
     * 0, 2, 1, 3.
     */
    public JPanel setMessageFormatPanel() {
        JPanel mesFormatP = new JPanel();
        size(mesFormatP, 750, 60);
        mesFormatP.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));
        mesFormatP.setBorder(new TitledBorder(new EtchedBorder(),
                "Passive Message's Format"));
        mesFormat = new JTextField[4];

        // 1st Panel
        JPanel mes1st = new JPanel();
        size(mes1st, 730, 25);
        mes1st.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 1));

        // Each field gets its preset by setText before its listener is added below, so the presets
        // fire nothing.
        mesFormat[0] = new JTextField();
        size(mesFormat[0], 75, 24);
        mesFormat[0].setText(StartUp.cdc.nowCM.mesDecoration[0]);
        mes1st.add(new JLabel("Text Format : "));
        mes1st.add(mesFormat[0]);
        mes1st.add(new JLabel("     "));

        mesFormat[2] = new JTextField();
        size(mesFormat[2], 75, 24);
        mesFormat[2].setText(StartUp.cdc.nowCM.mesDecoration[2]);
        mes1st.add(new JLabel("Time Text  Format : "));
        mes1st.add(mesFormat[2]);
        mes1st.add(new JLabel("     "));

        mesFormat[1] = new JTextField();
        size(mesFormat[1], 75, 24);
        mesFormat[1].setText(StartUp.cdc.nowCM.mesDecoration[1]);

        mesFormat[3] = new JTextField();
        size(mesFormat[3], 75, 24);
        mesFormat[3].setText(StartUp.cdc.nowCM.mesDecoration[3]);

        mes1st.add(new JLabel("Text Decoration ( ? ) : "));
        mes1st.add(mesFormat[1]);
        mes1st.add(mesFormat[3]);

        mes1st.add(new JLabel("  "));

        JPanel mesButton = new JPanel();
        size(mesButton, 75, 25);
        mesButton.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 1));
        JButton mesB = getButton("Default", "mesFormatDef", 75, 23);
        mesButton.add(mesB);
        mes1st.add(mesButton);

        mesFormat[0].getDocument().addDocumentListener(this);
        mesFormat[1].getDocument().addDocumentListener(this);
        mesFormat[2].getDocument().addDocumentListener(this);
        mesFormat[3].getDocument().addDocumentListener(this);

        mesFormatP.add(mes1st);
        return mesFormatP;
    }

    // Database Record
    private JComboBox setSetDBList() {
        // Fills the selector model with one "dbName@accessID" entry per saved database and settles
        // settingDB. Example: listCount 2, names tm and rec, IDs root and user gives ["tm@root",
        // "rec@user"]. With no list, or a listCount of 0, the single entry is "No Database." and
        // settingDB becomes -1.
        settingDB = StartUp.cdc.choiceDB;
        String[] temp = null;
        temp = new String[1];
        temp[0] = "No Database.";
        JComboBox ret = null;

        if (StartUp.cdc.dbListData != null) {

            if (StartUp.cdc.dbListData.listCount > 0) {
                temp = null;
                temp = new String[StartUp.cdc.dbListData.listCount];
                for (int i = 0; i < StartUp.cdc.dbListData.listCount; i++) {
                    temp[i] = StartUp.cdc.dbListData.dbName[i] + "@"
                            + StartUp.cdc.dbListData.accessID[i];
                }
            }

        }

        // A one-row list whose name and ID are both empty renders as "@", so it is shown as the
        // placeholder instead.
        if (temp.length == 1) {
            if (temp[0].equals("@")) {
                temp = null;
                temp = new String[1];
                temp[0] = "No Database.";
            }
        }

        // The placeholder means there is no row to edit (-1). Otherwise an unset choice falls back
        // to the first row.
        if (temp[0].equals("No Database.")) {
            settingDB = -1;

        } else if (settingDB == -1) {
            settingDB = 0;
        }

        // The model goes into dbSel[1], which setSQLcontrolPanel allocates before calling here.
        dbSel[1] = new DefaultComboBoxModel(temp);
        ret = new JComboBox(dbSel[1]);
        ret.setPreferredSize(new Dimension(215, 25));

        int tar = 0;
        if (settingDB > -1) {
            tar = settingDB;

            // Clamps only the initial selection. Example: settingDB 5 with listCount 3 selects
            // index 2, while settingDB itself keeps 5.
            if (tar >= StartUp.cdc.dbListData.listCount) {
                tar = StartUp.cdc.dbListData.listCount - 1;
            }
        }

        // tar is at least 0 here, so one entry is always selected, the placeholder when there is
        // no list.
        if (tar != -1) {
            ret.setSelectedIndex(tar);
        }

        temp = null;
        return ret;
    }

    /**
     * Finds the list row whose dbName and accessID equal nowCM.dbAccess[3] and [4]. The loop does
     * not stop at a match, so with duplicates the last matching row wins. Rows with an empty name
     * never count. It returns -1 when the list is null or nothing matches. Example: dbAccess[3]
     * "tm" and [4] "root", with tm@root at rows 0 and 2, returns 2.
     */
    private int getDBnumber() {
        int ret = -1;

        if (StartUp.cdc.dbListData != null) {
            for (int i = 0; i < StartUp.cdc.dbListData.listCount; i++) {
                if (StartUp.cdc.dbListData.dbName[i]
                        .equals(StartUp.cdc.nowCM.dbAccess[3])
                        && StartUp.cdc.dbListData.accessID[i]
                                .equals(StartUp.cdc.nowCM.dbAccess[4])) {
                    if (!StartUp.cdc.dbListData.dbName[i].equals("")) {
                        ret = i;
                    }
                }
            }

        }

        return ret;
    }
	
	
	/**
	 * Create MySQL common use control panel
	 * @return JPanel resized JComponent of making common use
	 */
	public JPanel setSQLcontrolPanel() {
		// Builds the MySQL group: use checkbox, saved-database selector, seven connection fields,
		// two browse buttons, and the Clear Map Files row. It resolves choiceDB, fills the
		// selector through setSetDBList, and finally locks fields 0-4 and the selector when
		// database use is on.
		sqlValue = new JTextField[7];	sqlText = new JLabel[7];	sqlButton = new JButton[2];
		JPanel ret = StartUp.tool.getJPanel(750, 235, "left", 10, 0, "Used MySQL Server Setting");
		
		JPanel panel1 = StartUp.tool.getJPanel(730, 30, "left", 0, 0);
		sqlUse = StartUp.tool.getJCheckBox("Use the MySQL Database", 475, 28);
		sqlUse.setSelected( StartUp.tool.getBoolean(StartUp.cdc.nowCM.dbAccess[0]) );
		panel1.add(sqlUse);
		// A choiceDB outside the list is replaced by the row that matches the stored name and ID.
		// When choiceDB is negative, the range test after || is not evaluated.
		if( StartUp.cdc.choiceDB < 0 || StartUp.cdc.choiceDB >= StartUp.cdc.dbListData.listCount ) StartUp.cdc.choiceDB = getDBnumber();
		// Must be allocated before setSetDBList, which stores its model in dbSel[1].
		dbSel = new DefaultComboBoxModel[2];
		dbSettingSelecter = setSetDBList();
		// Wired before the re-selection below, so that setSelectedIndex call can reach
		// actionPerformed while sqlValue still holds no fields.
		dbSettingSelecter.addActionListener(this);
		dbSettingSelecter.setActionCommand("DBsettingList");
		panel1.add(dbSettingSelecter);
		// JComboBox.setSelectedIndex notifies action listeners, so this can run the DBsettingList
		// branch now. Example: no row matches the stored name and ID, so choiceDB is -1 and
		// settingDB 0. That branch then makes row 0 the choice, copies it into dbAccess, and
		// creates the not-yet-built fields, which the lines below replace with fields preset from
		// dbAccess.
		if( settingDB > -1 && settingDB < StartUp.cdc.dbListData.listCount ) dbSettingSelecter.setSelectedIndex(settingDB);
		
		JPanel panel2 = StartUp.tool.getJPanel(730, 30, "left", 0, 3);
		// Field i shows dbAccess[i + 1]: host, port, database name, ID, password, then the two
		// file paths.
		sqlValue[0] = StartUp.tool.getTextField(StartUp.cdc.nowCM.dbAccess[1], 100, 24);
		sqlText[0] = new JLabel("Host name : ");
		panel2.add(sqlText[0]);
		panel2.add(sqlValue[0]);	
		panel2.add(new JLabel("     "));
		sqlValue[1] = StartUp.tool.getTextField(StartUp.cdc.nowCM.dbAccess[2], 50, 24);
		sqlText[1] = new JLabel("Port number : ");
		panel2.add(sqlText[1]);
		panel2.add(sqlValue[1]);
		panel2.add(new JLabel("     "));
		sqlValue[2] = StartUp.tool.getTextField(StartUp.cdc.nowCM.dbAccess[3], 150, 24);
		sqlText[2] = new JLabel("Database Name : ");
		panel2.add(sqlText[2]);
		panel2.add(sqlValue[2]);
		
		JPanel panel3 = StartUp.tool.getJPanel(730, 30, "left", 0, 3);
		sqlValue[3] = StartUp.tool.getTextField(StartUp.cdc.nowCM.dbAccess[4], 125, 24);
		sqlText[3] = new JLabel("Access ID ( ALL PRIVILEGES USER ) : ");
		panel3.add(sqlText[3]);
		panel3.add(sqlValue[3]);
		panel3.add(new JLabel("     "));
		sqlValue[4] = StartUp.tool.getTextField(StartUp.cdc.nowCM.dbAccess[5], 125, 24);
		sqlText[4] = new JLabel("Access Password : ");
		panel3.add(sqlText[4]);
		panel3.add(sqlValue[4]);
		
		JPanel panel4 = StartUp.tool.getJPanel(730, 30, "right", 0, 3);
		sqlValue[5] = StartUp.tool.getTextField(StartUp.cdc.nowCM.dbAccess[6], 250, 24);
		sqlText[5] = new JLabel("MySQL File path ( mysqld.exe ) : ");
		panel4.add(sqlText[5]);
		panel4.add(sqlValue[5]);
		// The browse buttons send searchSQLexe and searchSQLini; a chosen path lands in field 5 or
		// 6 and is stored through insertUpdate.
		sqlButton[0] = getButton("search", "searchSQLexe", 75, 24);
		panel4.add(new JLabel("   "));
		panel4.add(sqlButton[0]);
		panel4.add(new JLabel("   "));
		
		JPanel panel5 = StartUp.tool.getJPanel(730, 30, "right", 0, 3);
		sqlValue[6] = StartUp.tool.getTextField(StartUp.cdc.nowCM.dbAccess[7], 250, 24);
		sqlText[6] = new JLabel("MySQL File path ( my.ini ) : ");
		panel5.add(sqlText[6]);
		panel5.add(sqlValue[6]);
		sqlButton[1] = getButton("search", "searchSQLini", 75, 24);
		panel5.add(new JLabel("   "));
		panel5.add(sqlButton[1]);
		panel5.add(new JLabel("   "));
		
		JPanel panel6 = StartUp.tool.getJPanel(730, 50, "center", 0, 8, "");
		//Clear Map data files
		JButton jb = getButton("Clear Map Files DATA", "clearMapFile", 250, 20);
		clearChk = StartUp.tool.getJCheckBox("", 25, 25);
		panel6.add(clearChk);
		panel6.add(jb);
		
		// All seven fields are wired, so the two paths are stored even while fields 0-4 are
		// locked.
		sqlUse.addItemListener(this);
		sqlValue[0].getDocument().addDocumentListener(this);
		sqlValue[1].getDocument().addDocumentListener(this);
		sqlValue[2].getDocument().addDocumentListener(this);
		sqlValue[3].getDocument().addDocumentListener(this);
		sqlValue[4].getDocument().addDocumentListener(this);
		sqlValue[5].getDocument().addDocumentListener(this);
		sqlValue[6].getDocument().addDocumentListener(this);
		
		ret.add(panel1);	ret.add(panel2);	ret.add(panel3);	ret.add(panel4);	ret.add(panel5);	ret.add(panel6);
		
		// Locks host, port, name, ID and password while database use is on, leaving paths 5 and 6
		// editable. This is the same rule sqlPanelState applies later.
		boolean b = true;
		if( StartUp.tool.getBoolean(StartUp.cdc.nowCM.dbAccess[0]) ) b = false;
		for( int i = 0; i < 5; i ++ ) {	if( sqlValue[i] != null ) sqlValue[i].setEnabled(b);	}
		dbSettingSelecter.setEnabled(b);
		return ret;
	}

	/**
	 * Create ASECO Database server setting
	 * @return JPanel resized JPanel
	 */
	public JPanel setASECOcontrolPanel() {
		// Builds the ASECO convert group: five connection fields mirrored into asecoAccess[1..5],
		// and a Data convert button that starts DBAsecoConvertThread. Two empty side panels keep
		// the button centered.
		JPanel sqlControl = StartUp.tool.getJPanel(750, 135, "center", 10, 0, "ASECO convert Setting");
		
		asecoValue = new JTextField[5];
		asecoText = new JLabel[5];
		JPanel sql1 = StartUp.tool.getJPanel(730, 30, "left", 0, 0);
		JPanel sql1A = StartUp.tool.getJPanel(240, 25, "left", 0, 0);
		asecoValue[0] = StartUp.tool.getTextField(StartUp.cdc.nowCM.asecoAccess[1], 100, 24);
		asecoText[0] = new JLabel("Host name : ");
		sql1A.add(asecoText[0]);
		sql1A.add(asecoValue[0]);
		JPanel sql1B = StartUp.tool.getJPanel(180, 25, "center", 0, 0);
		asecoValue[1] = StartUp.tool.getTextField(StartUp.cdc.nowCM.asecoAccess[2], 50, 24);
		asecoText[1] = new JLabel("Port number : ");
		sql1B.add(asecoText[1]);
		sql1B.add(asecoValue[1]);
		JPanel sql1C = StartUp.tool.getJPanel(300, 25, "right", 0, 0);
		asecoValue[2] = StartUp.tool.getTextField(StartUp.cdc.nowCM.asecoAccess[3], 150, 24);
		asecoText[2] = new JLabel("Database Name : ");
		sql1C.add(asecoText[2]);
		sql1C.add(asecoValue[2]);
		sql1.add(sql1A);	sql1.add(sql1B);	sql1.add(sql1C);
		
		JPanel sql2 = StartUp.tool.getJPanel(730, 30, "left", 0, 0);
		JPanel sql2A = StartUp.tool.getJPanel(365, 25, "left", 0, 0);
		asecoValue[3] = StartUp.tool.getTextField(StartUp.cdc.nowCM.asecoAccess[4], 150, 24);
		asecoText[3] = new JLabel("Access ID ( ALL PRIVILEGES USER ) : ");
		sql2A.add(asecoText[3]);
		sql2A.add(asecoValue[3]);
		JPanel sql2B = StartUp.tool.getJPanel(355, 25, "right", 0, 0);
		asecoValue[4] = StartUp.tool.getTextField(StartUp.cdc.nowCM.asecoAccess[5], 150, 24);
		asecoText[4] = new JLabel("Access Password : ");
		sql2B.add(asecoText[4]);
		sql2B.add(asecoValue[4]);
		sql2.add(sql2A);	sql2.add(sql2B);
		
		JPanel sql3 = StartUp.tool.getJPanel(200, 40, "center", 0, 4, "");
		asecoConvert = getButton("Data convert", "asecoCon", 160, 20);
		sql3.add(asecoConvert);
		JPanel sql3L = StartUp.tool.getJPanel(235, 40, "center", 0, 4);
		// sql3L and sql3R are empty. They only flank the button panel so it sits in the middle of
		// the row.
		JPanel sql3R = StartUp.tool.getJPanel(235, 40, "center", 0, 10);
		
		for( int i = 0; i < asecoValue.length; i ++ ) asecoValue[i].getDocument().addDocumentListener(this);
		
		sqlControl.add(sql1);	sqlControl.add(sql2);	sqlControl.add(sql3L);	sqlControl.add(sql3);	sqlControl.add(sql3R);
		
		return sqlControl;
	}
	
    
    
    

    
    
    

    /**
     * Builds the connect, disconnect and begin-map groups inline, then stacks every group into
     * mainPanel in a fixed order and wraps it in a scroll pane with an always-visible vertical
     * bar. The order matters. setMLrecordsRanking must come before setDedimaniaPanel, because
     * dedimaniaState writes setMLRankMes. svc must be set before callModePanel. setMLserverClose
     * creates the label used by the auto-close handler.
     */
    public SVCpassiveActionPanel(SVCMainThread mainThread) {
        this.svc = mainThread;
        int  countTF = 0;
        mainThread = null;
        mainLoop = true;
        
        // Running total of group heights. It becomes mainPanel's preferred height.
        int ySize = 0;

        
        JPanel playerConnect = new JPanel();
            ySize += 100;
        size(playerConnect, 750, 100);
        playerConnect.setLayout(new FlowLayout(FlowLayout.LEFT,
                                                10 , 0));
        playerConnect.setBorder(new TitledBorder(new EtchedBorder(), 
                "Player Connect Message"));
        JPanel plConTop = new JPanel();
        size(plConTop, 730, 25);
        plConTop.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 0));
                plConnect = new JCheckBox("Show the New player" 
                    + " connecting message");
                size(plConnect, 275, 25);
                JPanel plConButton = new JPanel();
                size(plConButton, 450, 25);
                plConButton.setLayout(new FlowLayout(FlowLayout.RIGHT , 5, 0));
                JButton plConDef = getButton("Default", "plConDef", 100, 20);
            plConButton.add(plConDef);
            // When nowCM is null, every box keeps its unchecked default and the texts stay empty.
            if (StartUp.cdc.nowCM != null) {
                if (StartUp.cdc.nowCM.connectMes[0].equals("true")) {
                    plConnect.setSelected(true);
                } else {
                    plConnect.setSelected(false);
                }
            }
        plConTop.add(plConnect);
        plConTop.add(plConButton);
        plConShow = new JCheckBox[4];
        plConMes = new JTextField[2];
        // Box 0 has no flag of its own. It starts checked exactly when the stored welcome text is
        // non-empty. Example: connectMes[1] "New Player" checks it, while an empty stored text
        // leaves it unchecked.
        String tempMes = "";
        countTF = 0;
        if ( StartUp.cdc.nowCM != null ) {
            tempMes = StartUp.cdc.nowCM.connectMes[1];
        }
        // countTF tracks the slot: box 0 with text 0 here, then boxes 1 and 2, then box 3 with
        // text countTF - 2.
        plConShow[countTF] = new JCheckBox();
        if ( tempMes.equals("")) {
            plConShow[countTF].setSelected(false);
        } else {
            plConShow[countTF].setSelected(true);
        }
        plConMes[countTF] = new JTextField();
        size(plConMes[countTF], 135, 23);
        plConMes[countTF].setText( tempMes );
        JPanel plCon1st = new JPanel();
        size(plCon1st, 160, 25);
        plCon1st.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        plCon1st.add(plConShow[countTF++]);
        plCon1st.add( plConMes[countTF - 1]);
        JPanel plCon2nd = new JPanel();
        size(plCon2nd, 160, 25);
        plCon2nd.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        plConShow[countTF] = new JCheckBox("Nick Name");
        size(plConShow[countTF++], 135, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.connectMes[2].equals("true")) {
                plConShow[countTF - 1].setSelected(true);
            } else {
                plConShow[countTF - 1].setSelected(false);
            }
        }
        plCon2nd.add(plConShow[countTF - 1]);
        JPanel plCon3rd = new JPanel();
        size(plCon3rd, 160, 25);
        plCon3rd.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        plConShow[countTF] = new JCheckBox("Login");
        size(plConShow[countTF++], 135, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.connectMes[3].equals("true")) {
                plConShow[countTF - 1].setSelected(true);
            } else {
                plConShow[countTF - 1].setSelected(false);
            }
        }
        plCon3rd.add(plConShow[countTF - 1]);
        JPanel plCon4th = new JPanel();
        size(plCon4th, 160, 25);
        plCon4th.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        tempMes = "";
        if ( StartUp.cdc.nowCM != null ) {
            tempMes = StartUp.cdc.nowCM.connectMes[4];
        }
        plConShow[countTF] = new JCheckBox();
        if ( tempMes.equals("")) {
            plConShow[countTF].setSelected(false);
        } else {
            plConShow[countTF].setSelected(true);
        }
        // countTF is 3 here, so countTF - 2 is text slot 1. Box slot 3 pairs with that text, whose
        // value comes from connectMes[4].
        plConMes[countTF - 2] = new JTextField();
        size(plConMes[countTF - 2], 135, 23);
        plConMes[countTF - 2].setText( tempMes );
        plCon4th.add(plConShow[countTF]);
        plCon4th.add( plConMes[countTF - 2]);
        // Runs before listeners exist, so it dims the boxes to match the master and rewrites
        // connectMes[0] without firing any handler.
        plConnectState();
        JPanel plConSpacer = new JPanel();
        size(plConSpacer, 730, 10);
        
        playerConnect.add(plConTop);
        playerConnect.add(plConSpacer);
        playerConnect.add(plCon1st);
        playerConnect.add(plCon2nd);
        playerConnect.add(plCon3rd);
        playerConnect.add(plCon4th);
        
        // Wired only after all presets, so building the rows fires no events.
        plConnect.addItemListener(this);
        plConShow[0].addItemListener(this);
        plConShow[1].addItemListener(this);
        plConShow[2].addItemListener(this);
        plConShow[3].addItemListener(this);
        plConMes[0].getDocument().addDocumentListener(this);
        plConMes[1].getDocument().addDocumentListener(this);
        
        
        plDisConShow = new JCheckBox[4];
        plDisConMes = new JTextField[1];
        JPanel playerDisConnect = new JPanel();
            ySize += 100;
        size(playerDisConnect, 750, 100);
        playerDisConnect.setLayout(new FlowLayout(FlowLayout.LEFT,
                                                10 , 0));
        playerDisConnect.setBorder(new TitledBorder(new EtchedBorder(), 
                "Player Disconnect Message"));
        JPanel plDisConTop = new JPanel();
        size(plDisConTop, 730, 25);
        plDisConTop.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 0));
                plDisConnect = new JCheckBox("Show the player disconnect " 
                                                + "message");
                size(plDisConnect, 275, 25);
                if (StartUp.cdc.nowCM != null) {
                    if (StartUp.cdc.nowCM.disconnectMes[0].equals("true")) {
                        plDisConnect.setSelected(true);
                    } else {
                        plDisConnect.setSelected(false);
                    }
                }
                JPanel plDisConButton = new JPanel();
                size(plDisConButton, 450, 25);
                plDisConButton.setLayout(new FlowLayout(FlowLayout.RIGHT , 5, 0));
                JButton plDisConDef = getButton("Default", "plDisConDef", 100, 20);
            plDisConButton.add(plDisConDef);
        plDisConTop.add(plDisConnect);
        plDisConTop.add(plDisConButton);
        // Disconnect slots: box 0 nickname, 1 login, 2 custom text with text 0, 3 play time.
        // countTF is bumped when each box is sized or added.
        countTF = 0;
        tempMes = "";
        
        JPanel plDisCon1st = new JPanel();
        size(plDisCon1st, 160, 25);
        plDisCon1st.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        plDisConShow[countTF] = new JCheckBox("Nick Name");
        size(plDisConShow[countTF++], 135, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.disconnectMes[1].equals("true")) {
                plDisConShow[countTF - 1].setSelected(true);
            } else {
                plDisConShow[countTF - 1].setSelected(false);
            }
        }
        plDisCon1st.add(plDisConShow[countTF - 1]);
        JPanel plDisCon2nd = new JPanel();
        size(plDisCon2nd, 140, 25);
        plDisCon2nd.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        plDisConShow[countTF] = new JCheckBox("Login");
        size(plDisConShow[countTF++], 135, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.disconnectMes[2].equals("true")) {
                plDisConShow[countTF - 1].setSelected(true);
            } else {
                plDisConShow[countTF - 1].setSelected(false);
            }
        }
        plDisCon2nd.add(plDisConShow[countTF - 1]);
        // As with the connect message, box 2 has no stored flag. It starts checked when
        // disconnectMes[3] holds text.
        if (StartUp.cdc.nowCM != null) {
            tempMes = StartUp.cdc.nowCM.disconnectMes[3];
        }
        plDisConShow[countTF] = new JCheckBox();
        if ( tempMes.equals("")) {
            plDisConShow[countTF].setSelected(false);
        } else {
            plDisConShow[countTF].setSelected(true);
        }
        plDisConMes[0] = new JTextField();
        size(plDisConMes[0], 155, 23);
        plDisConMes[0].setText( tempMes );
        
        JPanel plDisCon3rd = new JPanel();
        size(plDisCon3rd, 180, 25);
        plDisCon3rd.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        plDisCon3rd.add(plDisConShow[countTF++]);
        plDisCon3rd.add(plDisConMes[0]);
        JPanel plDisCon4th = new JPanel();
        size(plDisCon4th, 160, 25);
        plDisCon4th.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        plDisConShow[countTF] = new JCheckBox("Play time");
        size(plDisConShow[countTF++], 135, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.disconnectMes[4].equals("true")) {
                plDisConShow[countTF - 1].setSelected(true);
            } else {
                plDisConShow[countTF - 1].setSelected(false);
            }
        }
        plDisCon4th.add(plDisConShow[countTF - 1]);
        // Applies the master rule and rewrites disconnectMes[0] before any listener exists.
        plDisConnectState();
        JPanel plDisConSpacer = new JPanel();
        size(plDisConSpacer, 730, 10);
        
        playerDisConnect.add(plDisConTop);
        playerDisConnect.add(plDisConSpacer);
        playerDisConnect.add(plDisCon1st);
        playerDisConnect.add(plDisCon2nd);
        playerDisConnect.add(plDisCon3rd);
        playerDisConnect.add(plDisCon4th);
        
        plDisConnect.addItemListener(this);
        plDisConShow[0].addItemListener(this);
        plDisConShow[1].addItemListener(this);
        plDisConShow[2].addItemListener(this);
        plDisConShow[3].addItemListener(this);
        plDisConMes[0].getDocument().addDocumentListener(this);
        
        
        // Ten boxes and six texts. Box i and text i mirror mapBeginInfo[i] and mapBeginInfoMes[i],
        // each preset only when nowCM is present.
        beginMapShow = new JCheckBox[10];
        beginMapMes = new JTextField[6];
        JPanel beginMapInfo = new JPanel();
            ySize += 235;
        size(beginMapInfo, 750, 235);
        beginMapInfo.setLayout(new FlowLayout(FlowLayout.LEFT,
                                                10 , 0));
        beginMapInfo.setBorder(new TitledBorder(new EtchedBorder(), 
                "Begin Map Information"));
        JPanel beginMapTop = new JPanel();
        size(beginMapTop, 730, 25);
        beginMapTop.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 0));
                beginMapShow[0] = new JCheckBox("Show the Information of "+
                                                "the map");
                size(beginMapShow[0], 275, 25);
                if (StartUp.cdc.nowCM != null) {
                    if (StartUp.cdc.nowCM.mapBeginInfo[0].equals("true")) {
                        beginMapShow[0].setSelected(true);
                    } else {
                        beginMapShow[0].setSelected(false);
                    }
                }
                JPanel beginMapButton = new JPanel();
                size(beginMapButton, 450, 25);
                beginMapButton.setLayout(new FlowLayout(FlowLayout.RIGHT , 5, 0));
                JButton beginMapDef = getButton("Default", "beginMapDef", 100, 20);
            beginMapButton.add(beginMapDef);
        beginMapTop.add(beginMapShow[0]);
        beginMapTop.add(beginMapButton);
        JPanel beginMap1st = new JPanel();
        size(beginMap1st, 730, 25);
        beginMap1st.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        beginMapShow[1] = new JCheckBox("Map Name");
        size(beginMapShow[1], 160, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.mapBeginInfo[1].equals("true")) {
                beginMapShow[1].setSelected(true);
            } else {
                beginMapShow[1].setSelected(false);
            }
        }
        beginMap1st.add(beginMapShow[1]);
        beginMapShow[2] = new JCheckBox("Map Author");
        size(beginMapShow[2], 160, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.mapBeginInfo[2].equals("true")) {
                beginMapShow[2].setSelected(true);
            } else {
                beginMapShow[2].setSelected(false);
            }
        }
        beginMap1st.add(beginMapShow[2]);
        beginMapShow[3] = new JCheckBox("Map Copper");
        size(beginMapShow[3], 160, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.mapBeginInfo[3].equals("true")) {
                beginMapShow[3].setSelected(true);
            } else {
                beginMapShow[3].setSelected(false);
            }
        }
        beginMap1st.add(beginMapShow[3]);
        JPanel beginMap2nd = new JPanel();
        size(beginMap2nd, 730, 25);
        beginMap2nd.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        beginMapShow[4] = new JCheckBox("Game mode");
        size(beginMapShow[4], 160, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.mapBeginInfo[4].equals("true")) {
                beginMapShow[4].setSelected(true);
            } else {
                beginMapShow[4].setSelected(false);
            }
        }
        beginMap2nd.add(beginMapShow[4]);
        JPanel beginMap3rd = new JPanel();
        size(beginMap3rd, 730, 25);
        beginMap3rd.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        beginMapShow[5] = new JCheckBox("Author time");
        size(beginMapShow[5], 100, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.mapBeginInfo[5].equals("true")) {
                beginMapShow[5].setSelected(true);
            } else {
                beginMapShow[5].setSelected(false);
            }
        }
        beginMap3rd.add(beginMapShow[5]);
        // The caption field sits beside its time box. insertUpdate stores captions whether or not
        // the box is on.
        beginMapMes[0] = new JTextField();
        size(beginMapMes[0], 200, 23);
        if (StartUp.cdc.nowCM != null) {
            beginMapMes[0].setText(StartUp.cdc.nowCM.mapBeginInfoMes[0]);
        }
        beginMap3rd.add(beginMapMes[0]);
        beginMap3rd.add(new JLabel("                                      "));
        beginMapShow[6] = new JCheckBox("Gold time");
        size(beginMapShow[6], 100, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.mapBeginInfo[6].equals("true")) {
                beginMapShow[6].setSelected(true);
            } else {
                beginMapShow[6].setSelected(false);
            }
        }
        beginMap3rd.add(beginMapShow[6]);
        beginMapMes[1] = new JTextField();
        size(beginMapMes[1], 200, 23);
        if (StartUp.cdc.nowCM != null) {
            beginMapMes[1].setText(StartUp.cdc.nowCM.mapBeginInfoMes[1]);
        }
        beginMap3rd.add(beginMapMes[1]);
        JPanel beginMap4th = new JPanel();
        size(beginMap4th, 730, 25);
        beginMap4th.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        beginMapShow[7] = new JCheckBox("Silver time");
        size(beginMapShow[7], 100, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.mapBeginInfo[7].equals("true")) {
                beginMapShow[7].setSelected(true);
            } else {
                beginMapShow[7].setSelected(false);
            }
        }
        beginMap4th.add(beginMapShow[7]);
        beginMapMes[2] = new JTextField();
        size(beginMapMes[2], 200, 23);
        if (StartUp.cdc.nowCM != null) {
            beginMapMes[2].setText(StartUp.cdc.nowCM.mapBeginInfoMes[2]);
        }
        beginMap4th.add(beginMapMes[2]);
        beginMap4th.add(new JLabel("                                      "));
        beginMapShow[8] = new JCheckBox("Bronze time");
        size(beginMapShow[8], 100, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.mapBeginInfo[8].equals("true")) {
                beginMapShow[8].setSelected(true);
            } else {
                beginMapShow[8].setSelected(false);
            }
        }
        beginMap4th.add(beginMapShow[8]);
        beginMapMes[3] = new JTextField();
        size(beginMapMes[3], 200, 23);
        if (StartUp.cdc.nowCM != null) {
            beginMapMes[3].setText(StartUp.cdc.nowCM.mapBeginInfoMes[3]);
        }
        beginMap4th.add(beginMapMes[3]);
        JPanel beginMap5th = new JPanel();
        size(beginMap5th, 730, 25);
        beginMap5th.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        // Box 9 switches the server-record line. Texts 4 and 5 are its two alternative messages,
        // joined by the first "or" label.
        beginMapShow[9] = new JCheckBox("Server Record Message : ");
        size(beginMapShow[9], 175, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.mapBeginInfo[9].equals("true")) {
                beginMapShow[9].setSelected(true);
            } else {
                beginMapShow[9].setSelected(false);
            }
        }
        beginMap5th.add(beginMapShow[9]);
        beginMapMes[4] = new JTextField();
        size(beginMapMes[4], 257, 23);
        if (StartUp.cdc.nowCM != null) {
            beginMapMes[4].setText(StartUp.cdc.nowCM.mapBeginInfoMes[4]);
        }
        beginMap5th.add(beginMapMes[4]);
        
        beginMapPlayerOR = new JLabel[2];
        beginMapPlayerOR[0] = new JLabel("  or  ");
        beginMap5th.add(beginMapPlayerOR[0]);
        
        beginMapMes[5] = new JTextField();
        size(beginMapMes[5], 258, 23);
        if (StartUp.cdc.nowCM != null) {
            beginMapMes[5].setText(StartUp.cdc.nowCM.mapBeginInfoMes[5]);
        }
        beginMap5th.add(beginMapMes[5]);
        
        // Personal record rows: box 0 with texts 0 and 1 on one row, and box 1 with text 2 on the
        // next.
        beginMapPlayerShow = new JCheckBox[2];
        beginMapPlayerMes = new JTextField[3];
        JPanel beginMap7th = new JPanel();
        size(beginMap7th, 730, 25);
        beginMap7th.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        beginMapPlayerShow[0] = new JCheckBox("Personal record information " +
                                                "( Fastest time ) : ");
        size(beginMapPlayerShow[0], 290, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.mapBeginPlayerMes[0].equals("true")) {
                beginMapPlayerShow[0].setSelected(true);
            } else {
                beginMapPlayerShow[0].setSelected(false);
            }
        }
        beginMap7th.add(beginMapPlayerShow[0]);
        beginMapPlayerMes[0] = new JTextField();
        size(beginMapPlayerMes[0], 200, 23);
        if (StartUp.cdc.nowCM != null) {
            beginMapPlayerMes[0].setText(StartUp.cdc.nowCM.mapBeginPlayerMes[1]);
        }
        beginMap7th.add(beginMapPlayerMes[0]);
        
        beginMapPlayerOR[1] = new JLabel("  or  ");
        beginMap7th.add(beginMapPlayerOR[1]);
        
        beginMapPlayerMes[1] = new JTextField();
        size(beginMapPlayerMes[1], 200, 23);
        if (StartUp.cdc.nowCM != null) {
            beginMapPlayerMes[1].setText(StartUp.cdc.nowCM.mapBeginPlayerMes[2]);
        }
        beginMap7th.add(beginMapPlayerMes[1]);
        
        JPanel beginMap8th = new JPanel();
        size(beginMap8th, 730, 25);
        beginMap8th.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        beginMapPlayerShow[1] = new JCheckBox("Personal record information " +
                                                "( Average time ) : ");
        size(beginMapPlayerShow[1], 290, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.mapBeginPlayerMes[3].equals("true")) {
                beginMapPlayerShow[1].setSelected(true);
            } else {
                beginMapPlayerShow[1].setSelected(false);
            }
        }
        beginMap8th.add(beginMapPlayerShow[1]);
        beginMapPlayerMes[2] = new JTextField();
        size(beginMapPlayerMes[2], 200, 23);
        if (StartUp.cdc.nowCM != null) {
            beginMapPlayerMes[2].setText(StartUp.cdc.nowCM.mapBeginPlayerMes[4]);
        }
        beginMap8th.add(beginMapPlayerMes[2]);
        
        beginMapInfo.add(beginMapTop);
        beginMapInfo.add(beginMap1st);
        beginMapInfo.add(beginMap2nd);
        beginMapInfo.add(beginMap3rd);
        beginMapInfo.add(beginMap4th);
        beginMapInfo.add(beginMap5th);
        beginMapInfo.add(beginMap7th);
        beginMapInfo.add(beginMap8th);
        
            // beginMapShow[0] leads to beginMapInfoState; the other boxes and every text store
            // their own slot directly.
            beginMapShow[0].addItemListener(this);
            beginMapShow[1].addItemListener(this);
            beginMapShow[2].addItemListener(this);
            beginMapShow[3].addItemListener(this);
            beginMapShow[4].addItemListener(this);
            beginMapShow[5].addItemListener(this);
            beginMapShow[6].addItemListener(this);
            beginMapShow[7].addItemListener(this);
            beginMapShow[8].addItemListener(this);
            beginMapShow[9].addItemListener(this);
            
            beginMapPlayerShow[0].addItemListener(this);
            beginMapPlayerShow[1].addItemListener(this);
            
            beginMapMes[0].getDocument().addDocumentListener(this);
            beginMapMes[1].getDocument().addDocumentListener(this);
            beginMapMes[2].getDocument().addDocumentListener(this);
            beginMapMes[3].getDocument().addDocumentListener(this);
            beginMapMes[4].getDocument().addDocumentListener(this);
            beginMapMes[5].getDocument().addDocumentListener(this);
            
            beginMapPlayerMes[0].getDocument().addDocumentListener(this);
            beginMapPlayerMes[1].getDocument().addDocumentListener(this);
            beginMapPlayerMes[2].getDocument().addDocumentListener(this);
            
            
        // Fixed heights for the groups built by the builder methods below. With the three inline
        // groups, the total is 435 + 2700 = 3135 pixels. Anything laid out below that height falls
        // outside the scrollable area, so a new or taller group needs a matching addition here.
        ySize += 85;
        ySize += 60;
        ySize += 185;
        ySize += 235;
        ySize += 185;
        ySize += 85;
        ySize += 110;
        ySize += 75;
        ySize += 145;
        ySize += 85;
        ySize += 160;
        ySize += 150;
        ySize += 260;
        ySize += 175;
        ySize += 150;
        ySize += 75;
        ySize += 160;
        ySize += 200;
        ySize += 120;
        
        // Centered FlowLayout with 5-pixel vertical gaps. With the 762-pixel width, each 750-wide
        // group takes its own row.
        mainPanel = new JPanel();
        mainPanel.setLayout(
            new FlowLayout(FlowLayout.CENTER, 0, 5) ) ;
        size(mainPanel, 762, ySize);
        // Builders run in this order; the constructor note lists which pairs must keep their
        // relative order.
        mainPanel.add( setSQLcontrolPanel() );
        mainPanel.add( setASECOcontrolPanel() );
        mainPanel.add( setMessageFormatPanel() );
        mainPanel.add( playerConnect ); 
        mainPanel.add( playerDisConnect ); 
        mainPanel.add( beginMapInfo ); 
        mainPanel.add( setNewRecordPanel() );
        mainPanel.add( setLiveRankPanel() );
        mainPanel.add( setMLrecordsRanking() );
        mainPanel.add( setDedimaniaPanel() );
        mainPanel.add( setXChengePanel());
        mainPanel.add( setMLmedalWon());
        mainPanel.add( setMLmapList());
        mainPanel.add( setMLdbMapList() );
        // Applies the DB map list master rule, which setMLdbMapList leaves out.
        mlDBMapListState();
        mainPanel.add( setMLvotePanel());
        mainPanel.add( callModePanel());
        mainPanel.add( plusInfoPanel());
        mainPanel.add( giveupPanel());
        mainPanel.add(setMLserverClose());

        // A 528-pixel-tall view over the 3135-pixel panel; the vertical bar stays visible even
        // when not needed.
        JScrollPane scrollPane = new JScrollPane(mainPanel);
        scrollPane.setPreferredSize(new Dimension(780, 528));
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.
                VERTICAL_SCROLLBAR_ALWAYS);
        
        add( scrollPane );
        
    }
    
//	Swing componenten
	
	
	
	
	
	
	
	
	
	
		
	
//	Instanties
	
	private void plConnectState()
	{
		// Enables the four connect boxes and two texts from the master box and stores its state in
		// connectMes[0]. Only the enable state changes; box selections and texts are kept. The
		// guard makes an early call do nothing.
		if( plConnect != null && plConShow != null && plConMes != null)
		{
			boolean b = plConnect.isSelected();
			
			plConShow[0].setEnabled(b);
			plConShow[1].setEnabled(b);
			plConShow[2].setEnabled(b);
			plConShow[3].setEnabled(b);
			
			plConMes[0].setEnabled(b);
			plConMes[1].setEnabled(b);
			
			if( b )
				StartUp.cdc.nowCM.connectMes[0] = "true";
			else
				StartUp.cdc.nowCM.connectMes[0] = "false";
		}
	}
	
	/**
	 * Same rule for the disconnect group. The master box is stored in disconnectMes[0], and the
	 * four boxes plus the single text follow it.
	 */
	private void plDisConnectState()
	{
		if( plDisConnect != null && plDisConShow != null && plDisConMes != null)
		{
			boolean b = true;
			
			if( plDisConnect.isSelected() )
				b = true;
			else
				b = false;
				
			plDisConShow[0].setEnabled(b);
			plDisConShow[1].setEnabled(b);
			plDisConShow[2].setEnabled(b);
			plDisConShow[3].setEnabled(b);
			
			plDisConMes[0].setEnabled(b);
			
			if( b )
				StartUp.cdc.nowCM.disconnectMes[0] = "true";
			else
				StartUp.cdc.nowCM.disconnectMes[0] = "false";
		}
	}
	
	/**
	 * Box 0 enables boxes 1-9, all six texts, the player boxes and texts, and both "or" labels,
	 * and is stored in mapBeginInfo[0]. The guard covers beginMapShow and beginMapMes only. The
	 * player arrays are filled in the same constructor block, so they exist whenever the guard
	 * passes.
	 */
	private void beginMapInfoState()
	{
		if( beginMapShow != null &&  beginMapMes != null )
		{
			boolean b = beginMapShow[0].isSelected();
			
			for( int i = 1; i < beginMapShow.length; i++ )
			{
				beginMapShow[i].setEnabled(b);
			}
			
			for( int i = 0; i < beginMapMes.length; i++ )
			{
				beginMapMes[i].setEnabled(b);
			}
			
			for( int i = 0; i < beginMapPlayerMes.length; i++ )
			{
				beginMapPlayerMes[i].setEnabled(b);
			}
			
			for( int i = 0; i < beginMapPlayerShow.length; i++ )
			{
				beginMapPlayerShow[i].setEnabled(b);
			}
			
			for( int i = 0; i < beginMapPlayerOR.length; i++ )
			{
				beginMapPlayerOR[i].setEnabled(b);
			}
			
			if( b )
				StartUp.cdc.nowCM.mapBeginInfo[0] = "true";
			else
				StartUp.cdc.nowCM.mapBeginInfo[0] = "false";
		}
	}
	
	/**
	 * Box 0 enables boxes 1-3, the three texts and both labels, and is stored in newRecordMes[0].
	 * The sqlUse and ranking handlers flip box 0 with setSelected, which arrives here through
	 * itemStateChanged.
	 */
	private void newRecPanelState()
	{
		if( newRecMes != null &&  newRecShow != null && newRecLabel != null )
		{
			boolean b = newRecShow[0].isSelected();
			
			for( int i = 1; i < newRecShow.length; i++ )
			{
				newRecShow[i].setEnabled(b);
			}
			
			for( int i = 0; i < newRecMes.length; i++ )
			{
				newRecMes[i].setEnabled(b);
			}
			
			for( int i = 0; i < newRecLabel.length; i++ )
			{
				newRecLabel[i].setEnabled(b);
			}
			
			if( b )
				StartUp.cdc.nowCM.newRecordMes[0] = "true";
			else
				StartUp.cdc.nowCM.newRecordMes[0] = "false";
		}
	}
	
	/**
	 * Two-level rule. First everything follows box 0, which is stored in mlDBrecords[0]. Then,
	 * only when box 0 is on, URL fields and labels 3-9 follow box 2, stored in mlDBrecords[6].
	 * Example: box 0 on and box 2 off leaves the titles and column count editable and dims the URL
	 * rows. Box 0 off dims everything and leaves mlDBrecords[6] untouched.
	 */
	private void mlRankState()
	{
		if( setMLRankShow != null && setMLRankMes != null && setMLRankLabel != null )
		{
			boolean b = setMLRankShow[0].isSelected();
			
			for( int i = 1; i < setMLRankShow.length; i++ )
			{
				setMLRankShow[i].setEnabled(b);
			}
			
			for( int i = 0; i < setMLRankMes.length; i++ )
			{
				setMLRankMes[i].setEnabled(b);
			}
			
			for( int i = 0; i < setMLRankLabel.length; i++ )
			{
				setMLRankLabel[i].setEnabled(b);
			}
			
			if( b )
				StartUp.cdc.nowCM.mlDBrecords[0] = "true";
			else
				StartUp.cdc.nowCM.mlDBrecords[0] = "false";
				
			if( b )
			{
				b = setMLRankShow[2].isSelected();
			
				// Slots 3 to 9 are the seven image URL rows, and the labels use the same indices.
				for( int i = 3; i < 10; i++ )
				{
					setMLRankMes[i].setEnabled(b);
					setMLRankLabel[i].setEnabled(b);
				}
				
				if( b )
					StartUp.cdc.nowCM.mlDBrecords[6] = "true";
				else
					StartUp.cdc.nowCM.mlDBrecords[6] = "false";
			}
		}
	} // Einde mlRankState() 
	
	/**
	 * Box 0 enables boxes 1 and 2 and the image URL row. When it is on, the ranking column count
	 * is forced to 10, and the URL row then follows box 1. The registered code, password and rank
	 * word fields are not touched here.
	 */
	private void dedimaniaState()
	{
		if( useDedimania != null && dedimaniaText != null)
		{
			boolean b = useDedimania[0].isSelected();
				
			for( int i = 1; i < useDedimania.length; i++ )
				useDedimania[i].setEnabled(b);
				
			dedimaniaURL[1].setEnabled(b);
			dedimaniaText[1].setEnabled(b);
			
			if( b )
			{
				// setText fires insertUpdate for setMLRankMes[2], which already stores "10" in
				// mlDBrecords[4]; the next line sets the same value directly.
				setMLRankMes[2].setText("10");
				StartUp.cdc.nowCM.mlDBrecords[4] = "10";
				
				b = useDedimania[1].isSelected();
				
				dedimaniaURL[1].setEnabled(b);
				dedimaniaText[1].setEnabled( b );
			}
		} // Einde if( useDedimania != null && dedimaniaText != null)
	}
	
	/**
	 * Box 0 enables box 1 and all five texts and labels, and is stored in mlMedalWonMes[0].
	 */
	private void mlMedalState()
	{
		if( setMLmedalShow != null && setMLmedalMes != null && setMLmedalLabel != null)
		{
			boolean b = setMLmedalShow[0].isSelected();
			
			setMLmedalShow[1].setEnabled(b);
			
			for( int i = 0; i < setMLmedalMes.length; i++ )
				setMLmedalMes[i].setEnabled(b);
			
			for( int i = 0; i < setMLmedalLabel.length; i++ )
				setMLmedalLabel[i].setEnabled(b);
				
			if( b )
				StartUp.cdc.nowCM.mlMedalWonMes[0] = "true";
			else
				StartUp.cdc.nowCM.mlMedalWonMes[0] = "false";
		}
	} // Einde mlMedalState()
	
	/**
	 * Box 0 enables boxes 1-3, the four fields (including the row count) and the player-name
	 * label, and is stored in mlMapListMes[0].
	 */
	private void mlMapListState()
	{
		if( setMLmapListShow != null && setMLmapListMes != null && setMLmapListLabel != null)
		{
			boolean b = setMLmapListShow[0].isSelected();
			
			for( int i = 1; i < setMLmapListShow.length; i++ )
				setMLmapListShow[i].setEnabled(b);
			
			for( int i = 0; i < setMLmapListMes.length; i++ )
				setMLmapListMes[i].setEnabled(b);
			
			setMLmapListLabel.setEnabled(b);
				
			if( b )
				StartUp.cdc.nowCM.mlMapListMes[0] = "true";
			else
				StartUp.cdc.nowCM.mlMapListMes[0] = "false";
		}
	} // Einde mlMapListState()
	
	/**
	 * Box 0 enables boxes 1-5, all five fields and all four labels, and is stored in
	 * mapDBrecord[0].
	 */
	private void mlDBMapListState()
	{
		if( setMLdbMapListShow != null && setMLdbMapListMes != null && setMLdbMapListLabel != null)
		{
			boolean b = setMLdbMapListShow[0].isSelected();
			
			for( int i = 1; i < setMLdbMapListShow.length; i++ )
				setMLdbMapListShow[i].setEnabled(b);
			
			for( int i = 0; i < setMLdbMapListMes.length; i++ )
				setMLdbMapListMes[i].setEnabled(b);
			
			for( int i = 0; i < setMLdbMapListLabel.length; i++ )
				setMLdbMapListLabel[i].setEnabled(b);
				
			if( b )
				StartUp.cdc.nowCM.mapDBrecord[0] = "true";
			else
				StartUp.cdc.nowCM.mapDBrecord[0] = "false";
		}
	} // Einde mlDBMapListState()
	
	/**
	 * Box 1, the closing message display, enables slots 2-7 of the boxes, fields and labels, that
	 * is the three timed messages with their blink boxes. It is stored in mlServerCloseMes[3].
	 * Slots 0, 1, 8 and 9 (auto close, remaining time, explosion and music) are outside this rule.
	 */
	private void mlDBServerCloseState()
	{
		if( setMLserverCloseShow != null && setMLserverCloseMes != null && setMLserverCloseLabel != null)
		{
			boolean b = setMLserverCloseShow[1].isSelected();
			
			for( int i = 2; i < 8; i++ )
				setMLserverCloseShow[i].setEnabled(b);
			
			for( int i = 2; i < 8; i++ )
				setMLserverCloseMes[i].setEnabled(b);
			
			for( int i = 2; i < 8; i++ )
				setMLserverCloseLabel[i].setEnabled(b);
				
			if( b )
				StartUp.cdc.nowCM.mlServerCloseMes[3] = "true";
			else
				StartUp.cdc.nowCM.mlServerCloseMes[3] = "false";
		}
	}
	
	/**
	 * Applies the call-mode enable rules, then hides the call UI for connected players when the
	 * call button box is off. Box 0 first enables or dims everything and is stored in
	 * mlCallMode[0]. When it is on, each unchecked mode box dims its own command.
	 */
	private void callModeState()
	{
		if( callModeShow != null && callModeCom != null && callModeLabel != null )
		{
			boolean b = callModeShow[0].isSelected();
			
			for( int i = 1; i < callModeShow.length; i++ )
				callModeShow[i].setEnabled(b);
			
			for( int i = 0; i < callModeCom.length; i++ )
				callModeCom[i].setEnabled(b);
			
			for( int i = 0; i < callModeLabel.length; i++ )
				callModeLabel[i].setEnabled(b);
				
			if( b ) {
				StartUp.cdc.nowCM.mlCallMode[0] = "true";
				
				// Meant for boxes 1-5 with fields 1-5. The loop also visits 6 and 7, but those
				// fields belong to boxes 7 and 8 and are set again just below. Example: with box 2
				// unchecked, the timeattack command and label are dimmed.
				for( int i = 1; i < callModeCom.length; i++ )
				{
					if( !callModeShow[i].isSelected() )
					{
						b = callModeShow[i].isSelected();
						callModeCom[i].setEnabled(b);
						callModeLabel[i].setEnabled(b);
					}
				}
				
				// Fields 6 and 7 (again, skip) follow boxes 7 and 8, since box 6 is the call
				// button.
				if( callModeCom.length > 6 )
				{
					b = callModeShow[7].isSelected();
					callModeCom[6].setEnabled(b);
					callModeLabel[6].setEnabled(b);
					
					b = callModeShow[8].isSelected();
					callModeCom[7].setEnabled(b);
					callModeLabel[7].setEnabled(b);
				}
			}
			else
				StartUp.cdc.nowCM.mlCallMode[0] = "false";
		}
		
		// Runs outside the enable guard and regardless of box 0. While box 6 is off, each non-null
		// player gets hideMLCallMode. It needs svc and callModeShow to be set.
		if( svc.players != null )
		{
			for( int i = 0; i < svc.players.length; i++ )
			{
				if( !callModeShow[6].isSelected() && svc.players[i] != null )
				{
					svc.players[i].hideMLCallMode();
				}
			}
		}
	} // Einde callModeState()
	
	/**
	 * Sets only the preferred size, which the FlowLayout panels in this class use to place and
	 * wrap components.
	 */
	private void size( Component c, int x, int y )
	{
		c.setPreferredSize( new Dimension( x, y ) );
	}
	
	/**
	 * Every button made here reports to this panel's actionPerformed with the given command. This
	 * overload uses a fixed 75x20 size.
	 */
	private JButton getButton( String title, String command )
	{
		JButton ret = new JButton(title);
		
		ret.addActionListener( this );
		ret.setActionCommand( command );
		ret.setPreferredSize( new Dimension( 75, 20 ) );
		
		return ret;
	}
	
	/**
	 * Same wiring as above, with a caller-chosen preferred size.
	 */
	private JButton getButton( String title, String command, int x, int y )
	{
		JButton ret = new JButton(title);
		
		ret.addActionListener( this );
		ret.setActionCommand( command );
		ret.setPreferredSize( new Dimension( x,  y ) );
		
		return ret;
	}
	
	/**
	 * Public. Locks fields 0-4 and the selector while nowCM.dbAccess[0] says database use is on,
	 * and unlocks them when it is off. It then calls dbRankingML with the matching state; on, that
	 * shows the DB records to every connected player.
	 */
	public void sqlPanelState()
	{
		boolean b = false;
		
		if( !StartUp.tool.getBoolean( StartUp.cdc.nowCM.dbAccess[0] ) )
			b = true;
		else
			b = false;
		
		for( int i = 0; i < 5; i++ )
		{
			if( sqlValue[i] != null )
				sqlValue[i].setEnabled( b );
		}
		
		dbSettingSelecter.setEnabled( b );
		
		// b true means database use is off, so the rankings are called with false.
		if( b )
			dbRankingML( false );
		else
			dbRankingML( true );
	}
	
	/**
	 * Stores the use flag and refreshes the lock state only when turning use off. It then copies
	 * all seven fields into dbAccess[1..7] as typed, without the retReplace escaping that
	 * insertUpdate applies.
	 */
	private void sqlControlUpdate()
	{
		String temp = "";
		
		if( sqlUse.isSelected() )
			StartUp.cdc.nowCM.dbAccess[0] = "true";
		else {
			StartUp.cdc.nowCM.dbAccess[0] = "false";
			sqlPanelState();
		}
		
		for( int i = 0; i < 7; i++ )
		{
			temp = sqlValue[i].getText();
			StartUp.cdc.nowCM.dbAccess[i + 1] = temp;
		}
	}
	
	/**
	 * Writes the whole connect group into connectMes in one pass. Texts are stored only when their
	 * box is on, so an unchecked box stores an empty text. Example: box 3 off with text "hi"
	 * stores connectMes[4] empty.
	 */
	private void plConUpdate()
	{
		String temp = "";
		
		if( plConnect.isSelected() )
			temp = "true";
		else
			temp = "false";
		
		StartUp.cdc.nowCM.connectMes[0] = temp;	
		
		if( plConShow[0].isSelected() )
			temp = plConMes[0].getText();
		else
			temp = "";
		
		temp = retReplace( temp );
			
		StartUp.cdc.nowCM.connectMes[1] = temp;
		
		if( plConShow[1].isSelected() )
			temp = "true";
		else
			temp = "false";
			
		StartUp.cdc.nowCM.connectMes[2] = temp;
		
		if( plConShow[2].isSelected() )
			temp = "true";
		else
			temp = "false";
			
		StartUp.cdc.nowCM.connectMes[3] = temp;
		
		if( plConShow[3].isSelected() )
			temp = plConMes[1].getText();
		else
			temp = "";
			
		temp = retReplace( temp );
		
		StartUp.cdc.nowCM.connectMes[4] = temp;
		
		temp = null;
	}
	
	/**
	 * Same one-pass write for the disconnect group into disconnectMes[0..4]. The custom text is
	 * stored only while box 2 is on.
	 */
	private void plDisConUpdate()
	{
		String temp = "";
		
		if( plDisConnect.isSelected() )
			temp = "true";
		else
			temp = "false";

		StartUp.cdc.nowCM.disconnectMes[0] = temp;
			
		if( plDisConShow[0].isSelected() )
			temp = "true";
		else
			temp = "false";
			
		StartUp.cdc.nowCM.disconnectMes[1] = temp;
		
		if( plDisConShow[1].isSelected() )
			temp = "true";
		else
			temp = "false";
			
		StartUp.cdc.nowCM.disconnectMes[2] = temp;
		
		if( plDisConShow[2].isSelected() )
			temp = plDisConMes[0].getText();
		else
			temp = "";
			
		temp = retReplace( temp );
		
		StartUp.cdc.nowCM.disconnectMes[3] = temp;
		
		if( plDisConShow[3].isSelected() )
			temp = "true";
		else
			temp = "false";
			
		StartUp.cdc.nowCM.disconnectMes[4] = temp;
		
		temp = null;
	}
	
	/**
	 * Copies boxes 1-9 into mapBeginInfo, all six texts through retReplace into mapBeginInfoMes,
	 * and the player boxes and texts into mapBeginPlayerMes[0], [3], [1], [2] and [4].
	 * mapBeginInfo[0] is left to beginMapInfoState. Unlike insertUpdate, the player texts are
	 * stored whether or not their box is on.
	 */
	private void beginMapUpdate()
	{
		String temp = "";
		
		for( int i = 1; i < beginMapShow.length; i++ )
		{
			if( beginMapShow[i].isSelected() )
				temp = "true";
			else
				temp = "false";
				
			StartUp.cdc.nowCM.mapBeginInfo[i] = temp;
		}
		
		for( int i = 0; i < beginMapMes.length; i++ )
		{
			temp = beginMapMes[i].getText();
			
			temp = retReplace( temp );
			
			StartUp.cdc.nowCM.mapBeginInfoMes[i] = temp;
		}
		
		if( beginMapPlayerShow[0].isSelected() )
			temp = "true";
		else
			temp = "false";
		
		StartUp.cdc.nowCM.mapBeginPlayerMes[0] = temp;	
		
		if( beginMapPlayerShow[1].isSelected() )
			temp = "true";
		else
			temp = "false";
		StartUp.cdc.nowCM.mapBeginPlayerMes[3] = temp;
		
		temp = beginMapPlayerMes[0].getText();
		
		temp = retReplace(temp);
		
		StartUp.cdc.nowCM.mapBeginPlayerMes[1] = temp;
		
		temp = beginMapPlayerMes[1].getText();
		
		temp = retReplace(temp);
		
		StartUp.cdc.nowCM.mapBeginPlayerMes[2] = temp;
		
		temp = beginMapPlayerMes[2].getText();
		
		temp = retReplace( temp );
		
		StartUp.cdc.nowCM.mapBeginPlayerMes[4] = temp;
	}
	
	/**
	 * Public. Copies all ten ranking fields through tool.getRepJTF into mlDBrecords[2..4] and
	 * mlDBrecordsImage[0..6], then the three boxes into mlDBrecords[0], [5] and [6].
	 */
	public void mlRankUpdate()
	{
		String temp = StartUp.tool.getRepJTF(setMLRankMes[0]);
		StartUp.cdc.nowCM.mlDBrecords[2] = temp;
		
		temp = StartUp.tool.getRepJTF(setMLRankMes[1]);
		StartUp.cdc.nowCM.mlDBrecords[3] = temp;
		
		temp = StartUp.tool.getRepJTF(setMLRankMes[2]);
		StartUp.cdc.nowCM.mlDBrecords[4] = temp;
		
		for( int i = 3; i < 10; i++ )
		{
			temp = StartUp.tool.getRepJTF(setMLRankMes[i]);
			StartUp.cdc.nowCM.mlDBrecordsImage[i - 3] = temp;
		}
		
		if( setMLRankShow[0].isSelected() )
			StartUp.cdc.nowCM.mlDBrecords[0] = "true";
		else
			StartUp.cdc.nowCM.mlDBrecords[0] = "false";
		
		if( setMLRankShow[1].isSelected() )
			StartUp.cdc.nowCM.mlDBrecords[5] = "true";
		else
			StartUp.cdc.nowCM.mlDBrecords[5] = "false";
		
		if( setMLRankShow[2].isSelected() )
			StartUp.cdc.nowCM.mlDBrecords[6] = "true";
		else
			StartUp.cdc.nowCM.mlDBrecords[6] = "false";
	}	
	
	private void reshowMapStyleAll()
	{
	}
	
	/**
	 * With true, calls showDBrecordsML on every player that is non-null and not flagged
	 * disConnect; a null players array skips the loop.
	 */
	private void dbRankingML( boolean b )
	{
		if( b )
		{
			if( svc.players != null )
			{
				for( int i = 0; i < svc.players.length; i++ )
				{
					if( svc.players[i] != null && !svc.players[i].disConnect )
						svc.players[i].showDBrecordsML();
				}
			}
		}
		else
		{
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
			xml += "<manialink id=\"10\"></manialink>";
			xml += "<manialink id=\"11\"></manialink>";
		
			xml = null;
		}
	}
	
	

			//Connect & beginMapInfo MessageSetting
			/*
			0 = message use
			1 = message body
			2 = nickName view
			3 = connectInfo view
			4 = custom message
			*/

//====================================== APP IMPLEMENT FUNC

			@Override
			public void itemStateChanged(ItemEvent e){

				// Two passes over the event source. The first if/else chain handles master boxes
				// and switches that touch other groups or svc. The independent ifs after it store
				// single flags with getBooleanString. Every comparison dereferences its array, so
				// all groups must exist before any box fires.
				String temp="";
				//use
				if(e.getItemSelectable()==plConnect){
					plConnectState();
				}else if(e.getItemSelectable()==plDisConnect){
					plDisConnectState();
				}else if(e.getItemSelectable()==beginMapShow[0]){
					// Master boxes route to their state method, which also stores the master flag.
					beginMapInfoState();
				}else if(e.getItemSelectable()==newRecShow[0]){
					newRecPanelState();
				}else if(e.getItemSelectable()==sqlUse){
					// After storing the SQL settings, the new-record master box is set to match
					// the ranking master box. setSelected fires this handler again for
					// newRecShow[0], which runs newRecPanelState. With the ranking box on and
					// players present, rankings are shown to them.
					sqlControlUpdate();
					if(setMLRankShow[0].isSelected()){
						newRecShow[0].setSelected(true);
						StartUp.cdc.nowCM.newRecordMes[0]="true";
						if(svc.players!=null){
							dbRankingML(true);
						}
					}else{
						newRecShow[0].setSelected(false);
						StartUp.cdc.nowCM.newRecordMes[0]="false";
						dbRankingML(false);
					}
				}else if((e.getItemSelectable()==setMLRankShow[0])||
							(e.getItemSelectable()==setMLRankShow[2])){
					// Box 0 or box 2 of the ranking group reapplies the two-level rule. Only box 0
					// also flips the new-record master and shows rankings to connected players.
					mlRankState();
					if(e.getItemSelectable()==setMLRankShow[0]){
						if(setMLRankShow[0].isSelected()){
							newRecShow[0].setSelected(true);
							StartUp.cdc.nowCM.newRecordMes[0]="true";
							if(svc.players!=null){
								for(int i=0;i<svc.players.length;i++){
									if(svc.players[i]!=null){
										if(!svc.players[i].disConnect){
											svc.players[i].showDBrecordsML();
										}
									}
								}
							}
						}else{
							newRecShow[0].setSelected(false);
							StartUp.cdc.nowCM.newRecordMes[0]="false";
							String xml="<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
							xml+="<manialink id=\"10\"></manialink>";
							xml+="<manialink id=\"11\"></manialink>";
							xml=null;
						}
					}
				}else if(e.getItemSelectable()==setMLmedalShow[0]){
					mlMedalState();
				}else if(e.getItemSelectable()==setMLserverCloseShow[0]){
					// Stores the flag. Turning the box on starts the countdown; turning it off
					// hides the close message and clears the label.
					StartUp.cdc.nowCM.mlServerCloseMes[0]=StartUp.tool.getBooleanString(
											setMLserverCloseShow[0]);
					if(setMLserverCloseShow[0].isSelected()){
						// Integer.parseInt throws NumberFormatException if mlServerCloseMes[1] is
						// not a number. A count of zero or less starts nothing and leaves the
						// label as it was.
						int targetCount=Integer.parseInt(StartUp.cdc.nowCM.mlServerCloseMes[1]);
						if(targetCount>0){
							// Minutes times 60 gives seconds, times 10 gives closeCount, and the
							// text is made from closeCount / 10. Example: 60 minutes gives 3600
							// seconds and a closeCount of 36000.
							targetCount=targetCount*60;
							targetCount=targetCount*10;
							svc.timerThread.closeCount=targetCount;
							svc.timerThread.remaingTime=StartUp.tool.getCloseTimeText(
															targetCount/10,true);
							StartUp.cdc.closingLabel.setText("Left time : "+
											svc.timerThread.remaingTime);
							svc.timerThread.showCloseMessage(false);
						}

					}else{
						svc.timerThread.hideCloseMessage();
						StartUp.cdc.closingLabel.setText("");
					}
				}else if(e.getItemSelectable()==setMLmapListShow[0]){
					mlMapListState();
				}else if(e.getItemSelectable()==setMLdbMapListShow[0]){
					mlDBMapListState();
				}else if(e.getItemSelectable()==callModeShow[0]){
					callModeState();
				}else if(e.getItemSelectable()==useLiveRank){
					StartUp.cdc.nowCM.liveRank[0]=StartUp.tool.getBooleanString(useLiveRank);
				}else if(e.getItemSelectable()==useDedimania[0]){
					// dedimaniaState reads the box, not dedimania[0], so storing the flag
					// afterwards does not change its result.
					dedimaniaState();
					StartUp.cdc.nowCM.dedimania[0]=StartUp.tool.getBooleanString(useDedimania[0]);
				}else if(e.getItemSelectable()==useDedimania[1]){
					dedimaniaState();
					StartUp.cdc.nowCM.dedimania[2]=StartUp.tool.getBooleanString(useDedimania[1]);
				}else if(e.getItemSelectable()==useDedimania[2]){
					StartUp.cdc.nowCM.dedimania[6]=StartUp.tool.getBooleanString(useDedimania[2]);
				}else if(e.getItemSelectable()==useXChenge[0]){
					xChengeState();
					StartUp.cdc.nowCM.xChenge[0]=StartUp.tool.getBooleanString(useXChenge[0]);
				}else if(e.getItemSelectable()==useXChenge[1]){
					StartUp.cdc.nowCM.xChenge[6]=StartUp.tool.getBooleanString(useXChenge[1]);
				}

				//part
				if(e.getItemSelectable()==plConShow[0]){//message use
					// Connect box 0 has no flag slot. Checking it stores the current text escaped,
					// and unchecking stores an empty text in connectMes[1].
					if(plConShow[0].isSelected()){
						temp=plConMes[0].getText();
					}else{
						temp="";
					}
					temp=retReplace(temp);
					StartUp.cdc.nowCM.connectMes[1]=temp;
				}
				if(e.getItemSelectable()==plConShow[1]){//nickname view
					StartUp.cdc.nowCM.connectMes[2]=StartUp.tool.getBooleanString(
												plConShow[1]);
				}
				if(e.getItemSelectable()==plConShow[2]){//connectInfo view
					StartUp.cdc.nowCM.connectMes[3]=StartUp.tool.getBooleanString(
												plConShow[2]);
				}

				if(e.getItemSelectable()==plConShow[3]){//custom message use
					// Same for box 3, which stores its text or an empty one in connectMes[4].
					if(plConShow[3].isSelected()){
						temp=plConMes[1].getText();
					}else{
						temp="";
					}
					temp=retReplace(temp);
					StartUp.cdc.nowCM.connectMes[4]=temp;
				}

				if(e.getItemSelectable()==plDisConShow[0]){//message use
					StartUp.cdc.nowCM.disconnectMes[1]=StartUp.tool.getBooleanString(
												plDisConShow[0]);
				}
				if(e.getItemSelectable()==plDisConShow[1]){//nickname view
					StartUp.cdc.nowCM.disconnectMes[2]=StartUp.tool.getBooleanString(
												plDisConShow[1]);
				}
				if(e.getItemSelectable()==plDisConShow[2]){	//custom message use
					// Disconnect box 2 likewise stores its text or an empty one in
					// disconnectMes[3].
					if(plDisConShow[2].isSelected()){
						temp=plDisConMes[0].getText();
					}else{
						temp="";
					}
					temp=retReplace(temp);
					StartUp.cdc.nowCM.disconnectMes[3]=temp;// custom message use
				}
				if(e.getItemSelectable()==plDisConShow[3]){	// viewTimeLong use
					StartUp.cdc.nowCM.disconnectMes[4]=StartUp.tool.getBooleanString(
											plDisConShow[3]);
				}

				//beginMapInfoMes--------------------------------------------------------------------
				for(int i=1;i<beginMapShow.length;i++){
					// Boxes 1-9 store straight into mapBeginInfo[i]; box 0 was handled in the
					// first chain.
					if(e.getItemSelectable()==beginMapShow[i]){
						StartUp.cdc.nowCM.mapBeginInfo[i]=StartUp.tool.getBooleanString(
									beginMapShow[i]);
					}
				}

				// Player boxes store only their flags, mapBeginPlayerMes[0] and [3]. Their texts
				// are not refreshed here, unlike the connect boxes.
				if(e.getItemSelectable()==beginMapPlayerShow[0]){//player info view
					StartUp.cdc.nowCM.mapBeginPlayerMes[0]=StartUp.tool.getBooleanString(
											beginMapPlayerShow[0]);
				}
				if(e.getItemSelectable()==beginMapPlayerShow[1]){//Ui hide
					StartUp.cdc.nowCM.mapBeginPlayerMes[3]=StartUp.tool.getBooleanString(
											beginMapPlayerShow[1]);
				}
				//newRecordMes-----------------------------------------------------------------
				if(e.getItemSelectable()==newRecShow[1]){//Ui hide
					StartUp.cdc.nowCM.newRecordMes[2]=StartUp.tool.getBooleanString(
										newRecShow[1]);
				}
				if(e.getItemSelectable()==newRecShow[2]){//panel position
					StartUp.cdc.nowCM.newRecordMes[4]=StartUp.tool.getBooleanString(
										newRecShow[2]);
				}
				if(e.getItemSelectable()==newRecShow[3]){//record no settings
					StartUp.cdc.nowCM.newRecordMes[5]=StartUp.tool.getBooleanString(
										newRecShow[3]);
				}

				//mlRecordMes-----------------------------------------------
				if(e.getItemSelectable()==setMLRankShow[1]){
					StartUp.cdc.nowCM.mlDBrecords[5]=StartUp.tool.getBooleanString(
										setMLRankShow[1]);
				}

				//mlMedalMes---------------------------------------------------
				if(e.getItemSelectable()==setMLmedalShow[1]){//whoWon view
					StartUp.cdc.nowCM.mlMedalWonMes[1]=StartUp.tool.getBooleanString(
										setMLmedalShow[1]);
				}

				//mlMapListMes-------------------------------------------------------
				if(e.getItemSelectable()==setMLmapListShow[1]){//view mapList
					StartUp.cdc.nowCM.mlMapListMes[1]=StartUp.tool.getBooleanString(
										setMLmapListShow[1]);
				}
				if(e.getItemSelectable()==setMLmapListShow[2]){//mapInfo
					StartUp.cdc.nowCM.mlMapListMes[3]=StartUp.tool.getBooleanString(
										setMLmapListShow[2]);
				}
				if(e.getItemSelectable()==setMLmapListShow[3]){//close button
					StartUp.cdc.nowCM.mlMapListMes[6]=StartUp.tool.getBooleanString(
										setMLmapListShow[3]);
				}


				//mlVoteMes---------------------------------------------------------------
				if(e.getItemSelectable()==setMLvoteShow){//kickVote
					StartUp.cdc.nowCM.mlVoteMes[0]=StartUp.tool.getBooleanString(setMLvoteShow);
				}
				if(e.getItemSelectable()==setMLvoteShow2){//banVote
					StartUp.cdc.nowCM.mlVoteMes[2]=StartUp.tool.getBooleanString(setMLvoteShow2);
				}
				
				//dbMapListML --------------------------------------------------------------------
				
				if(e.getItemSelectable()==setMLdbMapListShow[1]){//rank remove
					// DB map list boxes 1-5 store to mapDBrecord[2], [6], [1], [9] and
					// adminLogin[2].
					StartUp.cdc.nowCM.mapDBrecord[2]=StartUp.tool.getBooleanString(
											setMLdbMapListShow[1]);
				}

				if(e.getItemSelectable()==setMLdbMapListShow[2]){//info close
					StartUp.cdc.nowCM.mapDBrecord[6]=StartUp.tool.getBooleanString(
											setMLdbMapListShow[2]);
				}

				if(e.getItemSelectable()==setMLdbMapListShow[3]){//medalPanel
					StartUp.cdc.nowCM.mapDBrecord[1]=StartUp.tool.getBooleanString(
										setMLdbMapListShow[3]);
				}

				if(e.getItemSelectable()==setMLdbMapListShow[4]){//nprimary ml mode
					StartUp.cdc.nowCM.mapDBrecord[9]=StartUp.tool.getBooleanString(
										setMLdbMapListShow[4]);
					reshowMapStyleAll();
				}

				if(e.getItemSelectable()==setMLdbMapListShow[5]){//use super admin
					StartUp.cdc.nowCM.adminLogin[2]=StartUp.tool.getBooleanString(
											setMLdbMapListShow[5]);
					reshowMapStyleAll();
				}
				//=============================================================================

				//server close Message-----------------------------------------
				if(e.getItemSelectable()==setMLserverCloseShow[1]){
					// The message-display box reapplies the enable rule for the three timed
					// messages, which also stores mlServerCloseMes[3].
					mlDBServerCloseState();
					setMLserverCloseShow[1].isSelected();
				}else if(e.getItemSelectable()==setMLserverCloseShow[2]){
					// Show and blink boxes of the three timed messages map to slots 4/5, 8/9 and
					// 12/13.
					StartUp.cdc.nowCM.mlServerCloseMes[4]=StartUp.tool.getBooleanString(
											setMLserverCloseShow[2]);
				}else if(e.getItemSelectable()==setMLserverCloseShow[3]){
					StartUp.cdc.nowCM.mlServerCloseMes[5]=StartUp.tool.getBooleanString(
											setMLserverCloseShow[3]);
				}else if(e.getItemSelectable()==setMLserverCloseShow[4]){
					StartUp.cdc.nowCM.mlServerCloseMes[8]=StartUp.tool.getBooleanString(
										setMLserverCloseShow[4]);
				}else if(e.getItemSelectable()==setMLserverCloseShow[5]){
					StartUp.cdc.nowCM.mlServerCloseMes[9]=StartUp.tool.getBooleanString(
										setMLserverCloseShow[5]);
				}else if(e.getItemSelectable()==setMLserverCloseShow[6]){
					StartUp.cdc.nowCM.mlServerCloseMes[12]=StartUp.tool.getBooleanString(
											setMLserverCloseShow[6]);
				}else if(e.getItemSelectable()==setMLserverCloseShow[7]){
					StartUp.cdc.nowCM.mlServerCloseMes[13]=StartUp.tool.getBooleanString(
											setMLserverCloseShow[7]);
				}else if(e.getItemSelectable()==setMLserverCloseShow[8]){
					// Box 8 writes the explosion flag [16], the same slot that radio 1 sets.
					StartUp.cdc.nowCM.mlServerCloseMes[16]=StartUp.tool.getBooleanString(
											setMLserverCloseShow[8]);
				}else if(e.getItemSelectable()==setMLserverCloseShow[9]){
					StartUp.cdc.nowCM.mlServerCloseMes[17]=StartUp.tool.getBooleanString(
											setMLserverCloseShow[9]);
				}//-------------------------------------------------------------

				//call mode ml----------------------------------------------------------------
				else if(e.getItemSelectable()==callModeShow[1]){
					// Each mode box dims its own command and label and stores its flag. Boxes 7
					// and 8 pair with fields 6 and 7.
					boolean b=callModeShow[1].isSelected();
					callModeCom[1].setEnabled(b);
					callModeLabel[1].setEnabled(b);
					StartUp.cdc.nowCM.mlCallMode[2]=StartUp.tool.getBooleanString(
										callModeShow[1]);
				}else if(e.getItemSelectable()==callModeShow[2]){
					boolean b=callModeShow[2].isSelected();
					callModeCom[2].setEnabled(b);
					callModeLabel[2].setEnabled(b);
					StartUp.cdc.nowCM.mlCallMode[4]=StartUp.tool.getBooleanString(
											callModeShow[2]);
				}else if(e.getItemSelectable()==callModeShow[3]){
					boolean b=callModeShow[3].isSelected();
					callModeCom[3].setEnabled(b);
					callModeLabel[3].setEnabled(b);
					StartUp.cdc.nowCM.mlCallMode[6]=StartUp.tool.getBooleanString(
										callModeShow[3]);
				}else if(e.getItemSelectable()==callModeShow[4]){
					boolean b=callModeShow[4].isSelected();
					callModeCom[4].setEnabled(b);
					callModeLabel[4].setEnabled(b);
					StartUp.cdc.nowCM.mlCallMode[8]=StartUp.tool.getBooleanString(
										callModeShow[4]);
				}else if(e.getItemSelectable()==callModeShow[5]){
					boolean b=callModeShow[5].isSelected();
					callModeCom[5].setEnabled(b);
					callModeLabel[5].setEnabled(b);
					StartUp.cdc.nowCM.mlCallMode[10]=StartUp.tool.getBooleanString(
								callModeShow[5]);
				}else if(e.getItemSelectable()==callModeShow[7]){
					boolean b=callModeShow[7].isSelected();
					callModeCom[6].setEnabled(b);
					callModeLabel[6].setEnabled(b);
					StartUp.cdc.nowCM.mlCallMode[13]=StartUp.tool.getBooleanString(
							callModeShow[7]);
				}else if(e.getItemSelectable()==callModeShow[8]){
					boolean b=callModeShow[8].isSelected();
					callModeCom[7].setEnabled(b);
					callModeLabel[7].setEnabled(b);
					StartUp.cdc.nowCM.mlCallMode[15]=StartUp.tool.getBooleanString(
							callModeShow[8]);
				}

				else if(e.getItemSelectable()==callModeShow[6]){
					// Stores the call-button flag. When the button is turned off, every non-null
					// player gets hideMLCallMode.
					StartUp.cdc.nowCM.mlCallMode[12]=
						StartUp.tool.getBooleanString(callModeShow[6]);
					if(svc.players!=null){
						for(int i=0;i<svc.players.length;i++){
							if(!callModeShow[6].isSelected() && svc.players[i]!=null){
								svc.players[i].hideMLCallMode();
							}
						}
					}
				}else if(e.getItemSelectable()==plusInfoUse[0]){
					// The three option boxes map to informationText[0], [7] and [14].
					StartUp.cdc.nowCM.informationText[0]=StartUp.tool.getBooleanString(
						plusInfoUse[0]);
				}else if(e.getItemSelectable()==plusInfoUse[1]){
					StartUp.cdc.nowCM.informationText[7]=StartUp.tool.getBooleanString(
								plusInfoUse[1]);
				}else if(e.getItemSelectable()==plusInfoUse[2]){
					StartUp.cdc.nowCM.informationText[14]=StartUp.tool.getBooleanString(
								plusInfoUse[2]);
				}
				
				
				temp=null;
			}


		
			

	/**	プレイヤー入場	*/
	/**	プレイヤー退場	*/
	/**	マップ開始	*/

	
	/** SQLを使用する UseDataBase. */
	/** データベース接続設定	 */
	/** DBセッティングセレクター Database SettingSelecter */
	
	// マップファイル削除チェックボックス Map file deletion CheckBox.

	/**	新記録メッセージ  NewRecord Message*/
	/**	MLランキング表示		*/
	/**	xChenge文字列指定*/
	/**	メダル獲得時メッセージ		*/
	/**	サーバー自動クローズメッセージ指定 AutoClose Message*/

	//mapList コマンド設定
	//mapVote 評価設定

	//dbMapList 設定
	//call モード変更
	
	//メインスレッドパネル上の数値表示ラベルなどのグローバルコンポーネント呼び出し
	
	/**
	 * 　イベント処理
	 */
	@Override
	public void actionPerformed( ActionEvent ae) {
//　チェックボックス時の動作など	
		String cmd = ae.getActionCommand();

		//プレイヤー入場時のメッセージ
		if( "plConDef".equals( cmd)){
			//設定値指定
			plConnect.setSelected( true);
			// actionPerformed dispatches on the action command string. Default buttons restore
			// presets, radios set the ending flags, the selector loads a saved database, and the
			// browse buttons fill a path. For plConDef, each setSelected and setText fires the
			// item and document handlers as it changes a control, and plConUpdate then rewrites
			// every connectMes slot in one pass.
			plConShow[0].setSelected( true);
			plConShow[1].setSelected( true);
			plConShow[2].setSelected( true);
			plConShow[3].setSelected( true);
			plConMes[0].setText( "New Player");
			plConMes[1].setText( "come in！");
			//設定
			plConUpdate();
		} 
		//データベース設定	DatabaseSetItem
		else if( cmd.equals("DBsettingList") ){
			//コンボボックス選択の検出
			settingDB = dbSettingSelecter.getSelectedIndex();
			//選択状態が異なる場合、または項目外以外の選択
			if(	settingDB != StartUp.cdc.choiceDB			//ConDataの値以外に変った
			&& StartUp.cdc.dbListData != null				//読み込み済み
			&& settingDB > -1								//範囲外選択ではない
			&& settingDB < StartUp.cdc.dbListData.listCount	//範囲外選択ではない
			){
				//有効化していた場合OFF
				StartUp.cdc.choiceDB = settingDB;
				// A different saved row was picked, so database use is switched off before the
				// row's connection data is loaded. choiceDB and settingDB are updated first. That
				// way the document handler's mirror into dbListData, fired by each setText below,
				// writes into the new row.
				sqlUse.setSelected( false);
				StartUp.cdc.nowCM.dbAccess[0] = "false";

				//SQL接続設定文字列群
				if( sqlValue[0] != null) sqlValue[0].setText( StartUp.cdc.dbListData.host[settingDB]);
				else sqlValue[0] = StartUp.tool.getTextField( StartUp.cdc.dbListData.host[settingDB], 100, 24);
				
				// Each pair refreshes an existing field or, during setup before the field exists,
				// creates one with the row's value. For an existing field, the argument is read
				// before setText fires removeUpdate and insertUpdate, which mirror the cleared and
				// then the new text back into the same row.
				if( sqlValue[1] != null) sqlValue[1].setText( StartUp.cdc.dbListData.port[settingDB]);
				else sqlValue[1] = StartUp.tool.getTextField( StartUp.cdc.dbListData.port[settingDB], 50, 24);
				
				if( sqlValue[2] != null) sqlValue[2].setText( StartUp.cdc.dbListData.dbName[settingDB]);
				else sqlValue[2] = StartUp.tool.getTextField( StartUp.cdc.dbListData.dbName[settingDB], 150, 24);
				
				if( sqlValue[3] != null) sqlValue[3].setText( StartUp.cdc.dbListData.accessID[settingDB]);
				else sqlValue[3] = StartUp.tool.getTextField( StartUp.cdc.dbListData.accessID[settingDB], 125, 24);
				
				if( sqlValue[4] != null) sqlValue[4].setText( StartUp.cdc.dbListData.accessPASS[settingDB]);
				else sqlValue[4] = StartUp.tool.getTextField( StartUp.cdc.dbListData.accessPASS[settingDB], 125, 24);
				
				if( sqlValue[5] != null) sqlValue[5].setText( StartUp.cdc.dbListData.exePath[settingDB]);
				else sqlValue[5] = StartUp.tool.getTextField( StartUp.cdc.dbListData.exePath[settingDB], 250, 24);
				
				if( sqlValue[6] != null) sqlValue[6].setText( StartUp.cdc.dbListData.iniPath[settingDB]);
				else sqlValue[6] = StartUp.tool.getTextField( StartUp.cdc.dbListData.iniPath[settingDB], 250, 24);		
				
				//接続設定を内部設定に回す
				for( int i=0; i<sqlValue.length; i++){
					// Copies every field through retReplace into dbAccess[1..7], so dbAccess ends
					// up escaped while the list row holds the raw text.
					String temp = sqlValue[i].getText();
					temp = retReplace( temp);
					StartUp.cdc.nowCM.dbAccess[i+1] = temp;
				}
			}
		}
			//マップファイル削除時動作
		else if( cmd.equals("clearMapFile")){
				clearChk.isSelected();
		}
		
		//プレイヤー入場での後設定
		else if( "plConUP".equals( cmd)){
			//更新後のプレイヤー入場設定をする
			plConUpdate();
		}
		
		//プレイヤー退場時のメッセージ
		else if( "plDisConDef".equals( cmd)){
			//設定値指定
			plDisConnect.setSelected( true);
			// Default for the disconnect group: all four boxes on and the farewell text, then a
			// single plDisConUpdate pass.
			plDisConShow[0].setSelected( true);
			plDisConShow[1].setSelected( true);
			plDisConShow[2].setSelected( true);
			plDisConShow[3].setSelected( true);
			plDisConMes[0].setText( "left this server. bye bye！");
			
			//更新後に反映
			plDisConUpdate();
		} 
		
		//xChenge 初期値
		else if( "xChengeDef".equals( cmd)){
			//Check 状態
			useXChenge[1].setSelected( false);
			// Resets the texts and the info-box flag; box 0 is left as it is. Each setText on
			// texts 1-4 also fires insertUpdate, which stores the same value again and refreshes
			// the example label.
			StartUp.cdc.nowCM.xChenge[6] = "false";

			//文字列
			StartUp.cdc.nowCM.xChenge[1] = "/add";
			xChengeText[0].setText( StartUp.cdc.nowCM.xChenge[1]);
			StartUp.cdc.nowCM.xChenge[2] = "$iCommit";
			xChengeText[1].setText( StartUp.cdc.nowCM.xChenge[2]);
			StartUp.cdc.nowCM.xChenge[3] = "$i's Request Map";
			xChengeText[2].setText( StartUp.cdc.nowCM.xChenge[3]);
			StartUp.cdc.nowCM.xChenge[4] = "from TMX";
			xChengeText[3].setText( StartUp.cdc.nowCM.xChenge[4]);
			StartUp.cdc.nowCM.xChenge[5] = "from MX";
			xChengeText[4].setText( StartUp.cdc.nowCM.xChenge[5]);

			//更新後に反映
			this.xChengeState();
		}
		//プレイヤー退場での後設定
		else if( "plDisConUP".equals( cmd)){
			//更新後のプレイヤー退場設定をする
			plDisConUpdate();
		}
		
		//マップ開始時のメッセージ
		else if( "beginMapDef".equals( cmd)){
			//設定値指定		
			for( int i=0; i<beginMapShow.length; i++){
				// Turns on all ten boxes, including master 0. If box 0 was off, the item handler
				// runs beginMapInfoState and re-enables the group.
				beginMapShow[i].setSelected( true);
			}
			beginMapMes[0].setText( "$z$s$afaAuthor time : ");
			beginMapMes[1].setText( "$z$s$ffaGold time : ");
			beginMapMes[2].setText( "$z$s$dddSilver time : ");
			beginMapMes[3].setText( "$z$s$733Bronze time : ");
			beginMapMes[4].setText( "This map's Server Record (1 lap)");
			beginMapMes[5].setText( "This server not have the records of this map");

			for( int i=0; i<beginMapPlayerShow.length; i++){
				beginMapPlayerShow[i].setSelected( true);
			}
			beginMapPlayerMes[0].setText( "This map's Your fastest");
			beginMapPlayerMes[1].setText( "You not have this map records");
			beginMapPlayerMes[2].setText( "Your average");
			//更新後に反映
			beginMapUpdate();
		} 
		//mysqld.exe検索ボタン
		else if( "searchSQLexe".equals( cmd)){
			//選択ダイアログ設定
			JFileChooser filechooser = new JFileChooser();
			// Adds an .exe filter alongside the chooser's default all-files filter.
			filechooser.addChoosableFileFilter( new FileNameExtensionFilter( "実行ファイル ( mysqld.exe )", "exe"));

			//選択ダイアログを表示し選択結果を取得(上でOKが押された時に制御が返る)
			int selected = filechooser.showOpenDialog( this);

			//	選択された場合書き換え
			if (selected == JFileChooser.APPROVE_OPTION ){
	            //選択されたファイルを取得する。
	            File file = filechooser.getSelectedFile();
	    		// The path goes into field 5, whose document handler stores it in dbAccess[6] and
	    		// mirrors it into the selected list row.
	    		sqlValue[5].setText( file.getPath());
			}
			filechooser = null;
		}
		//my.ini検索ボタン
		else if( "searchSQLini".equals( cmd)){
			//選択ダイアログ設定
			JFileChooser filechooser = new JFileChooser();
			filechooser.addChoosableFileFilter( new FileNameExtensionFilter( "設定ファイル ( my.ini )", "ini"));

			//選択ダイアログを表示し選択結果を取得(上でOKが押された時に制御が返る)
			int selected = filechooser.showOpenDialog( this);

			//	選択された場合書き換え
			if (selected == JFileChooser.APPROVE_OPTION ){
	            //選択されたファイルを取得する。
	            File file = filechooser.getSelectedFile();
	    		// The path goes into field 6, stored in dbAccess[7] and mirrored the same way.
	    		sqlValue[6].setText( file.getPath());
	            file = null;
			}
			filechooser = null;
		}
		//SQLインポートファイル作成
		else if( "sqlFileMake".equals( cmd)){
			SQLimportFile sf = new SQLimportFile();
			//ファイル作成完了

			if( sf.makeFile()){
				//成功
				JOptionPane.showMessageDialog(null,
					"MySQL用インポートファイルを作成しました\n" + sf.fc.targetFile);
			}
			else {
				//失敗
				JOptionPane.showMessageDialog(null,
					"MySQL用インポートファイル作成に失敗しました\n" + sf.fc.targetFile + " ( fault )");
			}
			sf = null;
		}

		//メッセージ装飾指定
		else if( "mesFormatDef".equals( cmd)){
			//設定値指定
			mesFormat[0].setText( "$z$s$5cf");
			// Each setText already stores the escaped value through insertUpdate. The direct
			// copies below store the raw text, and since the defaults contain no < or >, both
			// writes agree.
			mesFormat[1].setText( "$z$s$fff [ $z");
			mesFormat[2].setText( "$z$s$ff0");
			mesFormat[3].setText( "$z$s$fff ] $z");

			//変数表示値に指定
			StartUp.cdc.nowCM.mesDecoration[0] = mesFormat[0].getText();
			StartUp.cdc.nowCM.mesDecoration[1] = mesFormat[1].getText();
			StartUp.cdc.nowCM.mesDecoration[2] = mesFormat[2].getText();
			StartUp.cdc.nowCM.mesDecoration[3] = mesFormat[3].getText();
		} 

		//newRecord Messageの指定
		else if( "newRecDef".equals( cmd)){
			//設定値指定
			newRecMes[0].setText( "100");
			// Rank limit 100 and the two texts. The handlers store them as setText runs, and the
			// lines below store them again.
			newRecMes[1].setText( "is New record of");
			newRecMes[2].setText( "place in Local records.");

			//変数表示値に指定
			StartUp.cdc.nowCM.newRecordMes[1] = newRecMes[0].getText();
			StartUp.cdc.nowCM.newRecordMes[3] = newRecMes[1].getText();
			StartUp.cdc.nowCM.newRecordMes[6] = newRecMes[2].getText();

			//表示チェックボックス
			newRecShow[0].setSelected( true);
			// Box changes each fire the item handler; newRecPanelState then applies the enable
			// rule once more with all four boxes on.
			newRecShow[1].setSelected( true);
			newRecShow[2].setSelected( true);
			newRecShow[3].setSelected( true);

			//更新後に反映
			newRecPanelState();
		} 
		//mlRankMessageの指定
		else if( "mlRankDef".equals( cmd)){
			//設定値指定
			setMLRankMes[0].setText( "$i$fffRanking of Local Fastest Time");
			setMLRankMes[1].setText( "$i$fffRanking of Local Average Time");
			// "15" columns. All three boxes are switched on, then mlRankState runs before
			// mlRankUpdate, so the URL rows are enabled before every field is copied.
			setMLRankMes[2].setText( "15");

			//表示チェックボックス
			for( int i=0; i<setMLRankShow.length; i++){
				setMLRankShow[i].setSelected( true);
			}

			//変数表示値に指定
			mlRankState();
			mlRankUpdate();
		} 
		//メダル獲得時の表示		
		else if( "mlMedalDef".equals( cmd)){
			//変数表示値に指定
			setMLmedalShow[0].setSelected( true);
			// Medal defaults: master on, DB time check off, three seconds, and the four messages,
			// each stored directly after its setText.
			StartUp.cdc.nowCM.mlMedalWonMes[0] = "true";
			setMLmedalShow[1].setSelected( false);
			StartUp.cdc.nowCM.mlMedalWonMes[1] = "false";
			setMLmedalMes[0].setText( "3");
			StartUp.cdc.nowCM.mlMedalWonMes[2] = setMLmedalMes[0].getText();
			setMLmedalMes[1].setText( "$i$ff6Won the Author's Medal");
			StartUp.cdc.nowCM.mlMedalWonMes[3] = setMLmedalMes[1].getText();
			setMLmedalMes[2].setText( "$i$ff6Won the Gold Medal");
			StartUp.cdc.nowCM.mlMedalWonMes[4] = setMLmedalMes[2].getText();
			setMLmedalMes[3].setText( "$i$ff6Won the Silver Medal");
			StartUp.cdc.nowCM.mlMedalWonMes[5] = setMLmedalMes[3].getText();
			setMLmedalMes[4].setText( "$i$ff6Won the Bronze Medal");
			StartUp.cdc.nowCM.mlMedalWonMes[6] = setMLmedalMes[4].getText();

			//更新で反映
			mlMedalState();
		} 
		//自動クローズに関するメッセージ表示指定
		else if( "mlServerCloseDef".equals( cmd)){
			//表示設定をOFFに
			setMLserverCloseShow[0].setSelected( false);
			// Turning box 0 off fires the auto-close handler, which hides any running close
			// message. The label is cleared here as well.
			StartUp.cdc.nowCM.mlServerCloseMes[0] = "false";
			StartUp.cdc.closingLabel.setText( "");
			
			//デフォルト設定
			setMLserverCloseMes[0].setText( "60");
			StartUp.cdc.nowCM.mlServerCloseMes[1] = setMLserverCloseMes[0].getText();

			//閉鎖メッセージ
			setMLserverCloseMes[1].setText( "$f00Close this server after ");
			StartUp.cdc.nowCM.mlServerCloseMes[2] = setMLserverCloseMes[1].getText();

			//表示チェックボックス
			setMLserverCloseShow[1].setSelected( false);
			StartUp.cdc.nowCM.mlServerCloseMes[3] = "false";

			//カウントダウン時メッセージ
			setMLserverCloseShow[2].setSelected( true);
			StartUp.cdc.nowCM.mlServerCloseMes[4] = "true";
			setMLserverCloseShow[3].setSelected( false);
			StartUp.cdc.nowCM.mlServerCloseMes[5] = "false";
			setMLserverCloseMes[2].setText( "60");
			StartUp.cdc.nowCM.mlServerCloseMes[6] = setMLserverCloseMes[2].getText();
			setMLserverCloseMes[3].setText( "$0afThis server will be closed soon");
			StartUp.cdc.nowCM.mlServerCloseMes[7] = setMLserverCloseMes[3].getText();
			
			//お礼メッセージ
			setMLserverCloseShow[4].setSelected( true);
			StartUp.cdc.nowCM.mlServerCloseMes[8] = "true";
			setMLserverCloseShow[5].setSelected( false);
			StartUp.cdc.nowCM.mlServerCloseMes[9] = "false";
			setMLserverCloseMes[4].setText( "30");
			StartUp.cdc.nowCM.mlServerCloseMes[10] = setMLserverCloseMes[4].getText();
			setMLserverCloseMes[5].setText( "$0afThank you for playing in this server");
			StartUp.cdc.nowCM.mlServerCloseMes[11] = setMLserverCloseMes[5].getText();	
			
			//別れのメッセージ
			setMLserverCloseShow[6].setSelected( true);
			StartUp.cdc.nowCM.mlServerCloseMes[12] = "true";
			setMLserverCloseShow[7].setSelected( false);
			StartUp.cdc.nowCM.mlServerCloseMes[13] = "false";
			setMLserverCloseMes[6].setText( "5");
			StartUp.cdc.nowCM.mlServerCloseMes[14] = setMLserverCloseMes[6].getText();
			setMLserverCloseMes[7].setText( "$0afGoodbye everyone");
			StartUp.cdc.nowCM.mlServerCloseMes[15] = setMLserverCloseMes[7].getText();	

			setMLserverCloseShow[8].setSelected( false);
			StartUp.cdc.nowCM.mlServerCloseMes[16] = "false";

			setMLserverCloseShow[9].setSelected( false);
			StartUp.cdc.nowCM.mlServerCloseMes[17] = "false";
			setMLserverCloseMes[8].setText( "");
			StartUp.cdc.nowCM.mlServerCloseMes[18] = setMLserverCloseMes[8].getText();
			setMLserverCloseMes[9].setText( "0");
			StartUp.cdc.nowCM.mlServerCloseMes[19] = setMLserverCloseMes[9].getText();

			/**	以下ラジオボタン選択と同期する項目です */
			setMLserverCloseRadio[0].setSelected( true);
			// Radios do not fire ActionEvents on setSelected, so the four effect flags are written
			// here by hand, with No effect selected.
			setMLserverCloseRadio[1].setSelected( false);
			StartUp.cdc.nowCM.mlServerCloseMes[16] = "false";

			setMLserverCloseRadio[2].setSelected( false);
			StartUp.cdc.nowCM.mlServerCloseMes[20] = "false";

			setMLserverCloseRadio[3].setSelected( false);			
			StartUp.cdc.nowCM.mlServerCloseMes[21] = "false";

			setMLserverCloseRadio[4].setSelected( false);
			StartUp.cdc.nowCM.mlServerCloseMes[22] = "false";
		}
		//mapListコマンドの初期値
		else if( "mlMapListDef".equals( cmd)){
			//変数表示値に指定
			setMLmapListShow[0].setSelected( true);
			// Map list defaults: all four boxes on, /list as command, two message texts and eight
			// rows.
			StartUp.cdc.nowCM.mlMapListMes[0] = "true";
			setMLmapListShow[1].setSelected( true);
			StartUp.cdc.nowCM.mlMapListMes[1] = "true";
			setMLmapListShow[2].setSelected( true);
			StartUp.cdc.nowCM.mlMapListMes[3] = "true";
			setMLmapListShow[3].setSelected( true);
			StartUp.cdc.nowCM.mlMapListMes[6] = "true";

			//コマンド文字列
			setMLmapListMes[0].setText( "/list");
			StartUp.cdc.nowCM.mlMapListMes[2] = setMLmapListMes[0].getText();
			setMLmapListMes[1].setText( "$i$sCommit");
			StartUp.cdc.nowCM.mlMapListMes[4] = setMLmapListMes[1].getText();
			setMLmapListMes[2].setText( "$i$s's Request Map");
			StartUp.cdc.nowCM.mlMapListMes[5] = setMLmapListMes[2].getText();
			// Row count "8" goes through insertUpdate into mlMapListMes[7] and svc.mapListColumn.
			// The line below sets the column count directly as well.
			setMLmapListMes[3].setText( "8");
			StartUp.cdc.nowCM.mlMapListMes[7] = setMLmapListMes[3].getText();
			
			//mapList列数を再度処理させる
			svc.mapListColumn = 8;
		} 
		//Xaseco DB変換
		else if( "asecoCon".equals( cmd)){
			//別スレッドで処理
			DBAsecoConvertThread act = new DBAsecoConvertThread();
			// The convert runs on its own thread, so the action returns at once.
			act.start();
		}
		
		//評価表示の初期値
		else if( "mlVoteDef".equals( cmd)){
			//変数表示値に指定
			setMLvoteShow.setSelected( true);
			// Vote defaults: both boxes on, the title, and the minus and plus chat commands.
			StartUp.cdc.nowCM.mlVoteMes[0] = "true";
			setMLvoteShow2.setSelected( true);
			StartUp.cdc.nowCM.mlVoteMes[2] = "true";
			setMLvoteMes.setText( "$i$000Map's Rating");
			StartUp.cdc.nowCM.mlVoteMes[1] = setMLvoteMes.getText();
			setMLvoteMesM.setText( "/--");
			StartUp.cdc.nowCM.mlVoteMes[3] = setMLvoteMesM.getText();
			setMLvoteMesP.setText( "/++");
			StartUp.cdc.nowCM.mlVoteMes[4] = setMLvoteMesP.getText();
		}
		
		//マップDBデフォルトの設定をする
		else if( "mlDBMapListDef".equals( cmd)){
			//変数表示値に指定
			setMLdbMapListShow[0].setSelected( true);
			// If box 0 changes, setSelected runs mlDBMapListState through the item handler; the
			// remaining boxes and texts are set and stored one by one.
			StartUp.cdc.nowCM.mapDBrecord[0] = "true";
			setMLdbMapListShow[1].setSelected( true);
			StartUp.cdc.nowCM.mapDBrecord[2] = "true";
			setMLdbMapListShow[2].setSelected( true);
			StartUp.cdc.nowCM.mapDBrecord[6] = "true";
			setMLdbMapListShow[3].setSelected( false);
			StartUp.cdc.nowCM.mapDBrecord[1] = "false";
			setMLdbMapListShow[4].setSelected( false);
			StartUp.cdc.nowCM.mapDBrecord[9] = "false";
			setMLdbMapListShow[5].setSelected( false);
			StartUp.cdc.nowCM.adminLogin[2] = "false";

			//コマンド文字列
			setMLdbMapListMes[0].setText( "/maplistDB");
			StartUp.cdc.nowCM.mapDBrecord[3] = setMLdbMapListMes[0].getText();
			setMLdbMapListMes[1].setText( "$iCommit");
			StartUp.cdc.nowCM.mapDBrecord[7] = setMLdbMapListMes[1].getText();
			setMLdbMapListMes[2].setText( "$i's Request Map from DB");
			StartUp.cdc.nowCM.mapDBrecord[8] = setMLdbMapListMes[2].getText();
			setMLdbMapListMes[3].setText( "$i$fff$sShow the other appendable map file");
			StartUp.cdc.nowCM.mapDBrecord[5] = setMLdbMapListMes[3].getText();
			setMLdbMapListMes[4].setText( "");
			StartUp.cdc.nowCM.mapDBrecord[4] = setMLdbMapListMes[4].getText();
			
			//マップ表示を再表示
			reshowMapStyleAll();
		} 

		//DBファイル確認（ここでは処理なし）
		else if( "mlDBfilecheck".equals( cmd)){
		}
		
		//Call mode 初期値
		else if( "CallModeDef".equals( cmd)){
			//変数表示値に指定
			callModeShow[0].setSelected( false);
			// Master box off, every other box on. Unchecking box 0 runs callModeState through the
			// handler, which dims all commands; the commands are still reset below.
			StartUp.cdc.nowCM.mlCallMode[0] = "false";
			callModeShow[1].setSelected( true);
			StartUp.cdc.nowCM.mlCallMode[2] = "true";

			callModeShow[2].setSelected( true);
			StartUp.cdc.nowCM.mlCallMode[4] = "true";
			
			callModeShow[3].setSelected( true);
			StartUp.cdc.nowCM.mlCallMode[6] = "true";
			
			callModeShow[4].setSelected( true);
			StartUp.cdc.nowCM.mlCallMode[8] = "true";
			
			callModeShow[5].setSelected( true);
			StartUp.cdc.nowCM.mlCallMode[10] = "true";
			
			callModeShow[6].setSelected( true);
			StartUp.cdc.nowCM.mlCallMode[12] = "true";

			callModeShow[7].setSelected( true);
			StartUp.cdc.nowCM.mlCallMode[13] = "true";
			
			callModeShow[8].setSelected( true);
			StartUp.cdc.nowCM.mlCallMode[15] = "true";
			

			//separate timelimit as default "30"
			callModeCom[0].setText( "30");
			// The time limit 30 passes the int check in insertUpdate, so mlCallMode[1] gets it
			// from both paths.
			StartUp.cdc.nowCM.mlCallMode[1] = callModeCom[0].getText();
			
			//mode commands default setting.
			callModeCom[1].setText( "/round");
			StartUp.cdc.nowCM.mlCallMode[3] = callModeCom[1].getText();
			
			callModeCom[2].setText( "/timeattack");
			StartUp.cdc.nowCM.mlCallMode[5] = callModeCom[2].getText();
			
			callModeCom[3].setText( "/team");
			StartUp.cdc.nowCM.mlCallMode[7] = callModeCom[3].getText();
			
			callModeCom[4].setText( "/laps");
			StartUp.cdc.nowCM.mlCallMode[9] = callModeCom[4].getText();
			
			callModeCom[5].setText( "/cup");
			StartUp.cdc.nowCM.mlCallMode[11] = callModeCom[5].getText();
			
			callModeCom[6].setText( "/again");
			StartUp.cdc.nowCM.mlCallMode[14] = callModeCom[6].getText();

			callModeCom[7].setText( "/skip");
			StartUp.cdc.nowCM.mlCallMode[16] = callModeCom[7].getText();
		}
		
		//自動クローズ パターンセレクター
		else if( "closeNoeffect".equals( cmd)){
			// Clears all four effect flags; the music box and timing are left as they are.
			StartUp.cdc.nowCM.mlServerCloseMes[16] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[20] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[21] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[22] = "false";
		}
		
		else if( "closeBomb".equals( cmd)){
			// Exactly one effect flag is set, the music is switched on, and a timing is filled in.
			// setText on the timing field runs insertUpdate, which stores the field text in
			// mlServerCloseMes[19]. The direct assignment after it is the value that remains.
			StartUp.cdc.nowCM.mlServerCloseMes[16] = "true";
			StartUp.cdc.nowCM.mlServerCloseMes[20] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[21] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[22] = "false";
			setMLserverCloseShow[9].setSelected( true);
			StartUp.cdc.nowCM.mlServerCloseMes[17] = "true";
			setMLserverCloseMes[9].setText( "70");
			StartUp.cdc.nowCM.mlServerCloseMes[19] = "68";
		}
			
		else if( "closeOshimai".equals( cmd)){
			// Same pattern with slot 20 set. The field shows 70 and slot 19 keeps 68 after the
			// direct assignment.
			StartUp.cdc.nowCM.mlServerCloseMes[16] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[20] = "true";
			StartUp.cdc.nowCM.mlServerCloseMes[21] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[22] = "false";
			setMLserverCloseShow[9].setSelected( true);
			StartUp.cdc.nowCM.mlServerCloseMes[17] = "true";
			setMLserverCloseMes[9].setText( "70");
			StartUp.cdc.nowCM.mlServerCloseMes[19] = "68";
		}
		
		else if( "closeDrif".equals( cmd)){
			// Same pattern with slot 21 set. The timing 48 is the same in the field and in slot
			// 19.
			StartUp.cdc.nowCM.mlServerCloseMes[16] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[20] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[21] = "true";
			StartUp.cdc.nowCM.mlServerCloseMes[22] = "false";
			setMLserverCloseShow[9].setSelected( true);
			StartUp.cdc.nowCM.mlServerCloseMes[17] = "true";
			setMLserverCloseMes[9].setText( "48");
			StartUp.cdc.nowCM.mlServerCloseMes[19] = "48";
		}
		
		else if( "closeNight".equals( cmd)){
			// Same pattern with slot 22 set. The timing 50 is the same in the field and in slot
			// 19.
			StartUp.cdc.nowCM.mlServerCloseMes[16] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[20] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[21] = "false";
			StartUp.cdc.nowCM.mlServerCloseMes[22] = "true";
			setMLserverCloseShow[9].setSelected( true);
			StartUp.cdc.nowCM.mlServerCloseMes[17] = "true";
			setMLserverCloseMes[9].setText( "50");
			StartUp.cdc.nowCM.mlServerCloseMes[19] = "50";
		}
		cmd = null;
	}

	
	
	/**
	 * -1 until a DB row is chosen. The sqlValue handlers index dbListData with it, and skip the
	 * DB list copy while it is still -1.
	 */

	


	public void insertUpdate(DocumentEvent e) {
		// Reacts to any edit by re-reading the whole field, which is why removeUpdate and
		// changedUpdate just delegate here. The opening ifs are independent. From newRecMes[1] on,
		// a single else-if chain handles the rest, and its final else scans the indexed groups.
		// Most texts go through retReplace before storing. Numeric fields are stored only when
		// tool.matchChk accepts them, so an invalid entry keeps the last accepted value.
		String temp = "";
		//plConMes 接続時メッセージ
		if(e.getDocument() == plConMes[0].getDocument()){
			// Connect texts are stored only while their box is on; otherwise an empty text is
			// stored, the same rule plConUpdate applies.
			if(plConShow[0].isSelected()){
			temp = plConMes[0].getText();
			}else{
				temp="";
			}
			temp = retReplace(temp);
			StartUp.cdc.nowCM.connectMes[1] = temp;
		}
		//plConMes 接続時メッセージ
		if(e.getDocument() == plConMes[1].getDocument()){
			if(plConShow[3].isSelected()){
			temp = plConMes[1].getText();
			}else{
				temp="";
			}
			temp = retReplace(temp);
			StartUp.cdc.nowCM.connectMes[4] = temp;
		}
		//plDisConMes 切断時メッセージ
		if(e.getDocument() == plDisConMes[0].getDocument()){
			if(plDisConShow[2].isSelected()){
			temp = plDisConMes[0].getText();
			}else{
				temp="";
			}
			temp = retReplace(temp);
			StartUp.cdc.nowCM.disconnectMes[3] = temp;
		}
		//sqlValue DB設定
		for(int i=0;i<sqlValue.length;i++){
		// Stored escaped in dbAccess[i + 1], while the raw text is mirrored into the list row.
		// Example: host "a<b" gives dbAccess[1] "a&lt;b" and host[settingDB] "a<b".
		if(e.getDocument() == sqlValue[i].getDocument()){
			temp = sqlValue[i].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.dbAccess[i+1] = temp;
			//設定中のDB一覧データにも反映
			if(settingDB < 0 || StartUp.cdc.dbListData == null){
				// no DB list entry to mirror
			}else if(i==0){
				StartUp.cdc.dbListData.host[settingDB] = sqlValue[0].getText();
			}else if(i==1){
				StartUp.cdc.dbListData.port[settingDB] = sqlValue[1].getText();
			}else if(i==2){
				StartUp.cdc.dbListData.dbName[settingDB] = sqlValue[2].getText();
			}else if(i==3){
				StartUp.cdc.dbListData.accessID[settingDB] = sqlValue[3].getText();
			}else if(i==4){
				StartUp.cdc.dbListData.accessPASS[settingDB] = sqlValue[4].getText();
			}else if(i==5){
				StartUp.cdc.dbListData.exePath[settingDB] = sqlValue[5].getText();
			}else if(i==6){
				StartUp.cdc.dbListData.iniPath[settingDB] = sqlValue[6].getText();
			}
		}
		}
		//MapBeginInfo マップ開始時のメッセージ
		for(int i=0;i<beginMapMes.length;i++){
		if(e.getDocument() == beginMapMes[i].getDocument()){
			temp = beginMapMes[i].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mapBeginInfoMes[i] = temp;
		}
		}
		
		//mapBeginPlayerMes プレイヤーの状態
		if(e.getDocument() == beginMapPlayerMes[0].getDocument()){
			// Texts 0 and 1 both follow box 0 (fastest time); text 2 follows box 1.
			if(beginMapPlayerShow[0].isSelected()){
			temp = beginMapPlayerMes[0].getText();
			}else{
				temp="";
			}
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mapBeginPlayerMes[1] = temp;
		}
		//mapBeginPlayerMes プレイヤーの状態
		if(e.getDocument() == beginMapPlayerMes[1].getDocument()){
			if(beginMapPlayerShow[0].isSelected()){
			temp = beginMapPlayerMes[1].getText();
			}else{
				temp="";
			}
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mapBeginPlayerMes[2] = temp;
		}
		//mapBeginPlayerMes プレイヤーの状態
		if(e.getDocument() == beginMapPlayerMes[2].getDocument()){
			if(beginMapPlayerShow[1].isSelected()){
			temp = beginMapPlayerMes[2].getText();
			}else{
				temp="";
			}
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mapBeginPlayerMes[4] = temp;
		}


		//mesFormat メッセージ文字装飾
		for(int i=0;i<mesFormat.length;i++){
		if(e.getDocument() == mesFormat[i].getDocument()){
			temp = mesFormat[i].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mesDecoration[i] = temp;
		}
		}
		//newRecMes 新レコード用メッセージ
		if(e.getDocument() == newRecMes[0].getDocument()){
			// The rank limit is stored unescaped and only when matchChk accepts it as int;
			// otherwise newRecordMes[1] keeps its previous value.
			if(StartUp.tool.matchChk(newRecMes[0].getText(),"int")){
				StartUp.cdc.nowCM.newRecordMes[1] = newRecMes[0].getText();
			}
		}
		// Start of the else-if chain: only the first matching document in it is handled.
		if(e.getDocument() == newRecMes[1].getDocument()){
			temp = newRecMes[1].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.newRecordMes[3] = temp;
		}else if(e.getDocument() == newRecMes[2].getDocument()){
			temp = newRecMes[2].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.newRecordMes[6] = temp;
		}else if(e.getDocument() == setMLRankMes[0].getDocument()){
			temp = setMLRankMes[0].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlDBrecords[2] = temp;
		}else if(e.getDocument() == setMLRankMes[1].getDocument()){
			temp = setMLRankMes[1].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlDBrecords[3] = temp;
		}else if(e.getDocument() == setMLRankMes[2].getDocument()){
			temp = setMLRankMes[2].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlDBrecords[4] = temp;
		}else if(e.getDocument() == setMLmapListMes[0].getDocument()){
			temp = setMLmapListMes[0].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlMapListMes[2] = temp;
		}else if(e.getDocument() == setMLmapListMes[1].getDocument()){
			temp = setMLmapListMes[1].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlMapListMes[4] = temp;
		}else if(e.getDocument() == setMLmapListMes[2].getDocument()){
			temp = setMLmapListMes[2].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlMapListMes[5] = temp;
		}else if(e.getDocument() == setMLmapListMes[3].getDocument()){
			temp = setMLmapListMes[3].getText();
			// An accepted row count is also parsed into svc.mapListColumn.
			if(StartUp.tool.matchChk(temp,"int")){
				StartUp.cdc.nowCM.mlMapListMes[7] = temp;
				svc.mapListColumn = Integer.parseInt(temp);
			}
		}else if(e.getDocument() == asecoValue[0].getDocument()){
			temp = asecoValue[0].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.asecoAccess[1] = temp;
		}else if(e.getDocument() == asecoValue[1].getDocument()){
			temp = asecoValue[1].getText();
			temp = retReplace(temp);
			// The port is escaped first, then stored only when it passes the int check.
			if(StartUp.tool.matchChk(temp,"int")){
				StartUp.cdc.nowCM.asecoAccess[2] = temp;
			}
		}else if(e.getDocument() == asecoValue[2].getDocument()){
			temp = asecoValue[2].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.asecoAccess[3] = temp;
		}else if(e.getDocument() == asecoValue[3].getDocument()){
			temp = asecoValue[3].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.asecoAccess[4] = temp;
		}else if(e.getDocument() == asecoValue[4].getDocument()){
			temp = asecoValue[4].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.asecoAccess[5] = temp;
		}else if(e.getDocument() == setMLvoteMes.getDocument()){
			temp = setMLvoteMes.getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlVoteMes[1] = temp;
		}else if(e.getDocument() == setMLvoteMesM.getDocument()){
			temp = setMLvoteMesM.getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlVoteMes[3] = temp;
		}else if(e.getDocument() == setMLvoteMesP.getDocument()){
			temp = setMLvoteMesP.getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlVoteMes[4] = temp;
		}else if(e.getDocument() == setMLdbMapListMes[0].getDocument()){
			temp = setMLdbMapListMes[0].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mapDBrecord[3] = temp;
		}else if(e.getDocument() == setMLdbMapListMes[1].getDocument()){
			temp = setMLdbMapListMes[1].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mapDBrecord[7] = temp;
		}else if(e.getDocument() == setMLdbMapListMes[2].getDocument()){
			temp = setMLdbMapListMes[2].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mapDBrecord[8] = temp;
		}else if(e.getDocument() == setMLdbMapListMes[3].getDocument()){
			temp = setMLdbMapListMes[3].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mapDBrecord[5] = temp;
		}else if(e.getDocument() == setMLdbMapListMes[4].getDocument()){
			temp = setMLdbMapListMes[4].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mapDBrecord[4] = temp;
		}else if(e.getDocument() == callModeCom[0].getDocument()){
			temp = callModeCom[0].getText();
			temp = retReplace(temp);
			// The vote time limit is stored only when numeric; the command fields below are stored
			// as escaped text.
			if(StartUp.tool.matchChk(temp,"int")){
				StartUp.cdc.nowCM.mlCallMode[1] = temp;
			}
		}else if(e.getDocument() == callModeCom[1].getDocument()){
			temp = callModeCom[1].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlCallMode[3] = temp;
		}else if(e.getDocument() == callModeCom[2].getDocument()){
			temp = callModeCom[2].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlCallMode[5] = temp;
		}else if(e.getDocument() == callModeCom[3].getDocument()){
			temp = callModeCom[3].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlCallMode[7] = temp;
		}else if(e.getDocument() == callModeCom[4].getDocument()){
			temp = callModeCom[4].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlCallMode[9] = temp;
		}else if(e.getDocument() == callModeCom[5].getDocument()){
			temp = callModeCom[5].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlCallMode[11] = temp;
		}else if(e.getDocument() == callModeCom[6].getDocument()){
			temp = callModeCom[6].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlCallMode[14] = temp;
		}else if(e.getDocument() == callModeCom[7].getDocument()){
			temp = callModeCom[7].getText();
			temp = retReplace(temp);
			StartUp.cdc.nowCM.mlCallMode[16] = temp;
		}else if(e.getDocument() == dedimaniaCode.getDocument()){
			temp = dedimaniaCode.getText();
			// Dedimania fields are stored as typed, without retReplace.
			StartUp.cdc.nowCM.dedimania[1] = temp+"";
		}else if(e.getDocument() == dedimaniaURL[1].getDocument()){
			temp = dedimaniaURL[1].getText();
			StartUp.cdc.nowCM.dedimania[3] = temp+"";
		}else if(e.getDocument() == dedimaniaSVpass.getDocument()){
			temp = dedimaniaSVpass.getText();
			StartUp.cdc.nowCM.dedimania[4] = temp+"";
		}else if(e.getDocument() == dedimaniaLastMes.getDocument()){
			temp = dedimaniaLastMes.getText();
			StartUp.cdc.nowCM.dedimania[5] = temp+"";
		}else if(e.getDocument() == xChengeText[0].getDocument()){
			temp = xChengeText[0].getText();
			if(!temp.startsWith("/")){
				temp = "/"+temp;
				xChengeText[0].setText(temp);
			}
			StartUp.cdc.nowCM.xChenge[1] = temp+"";
		}else if(e.getDocument() == xChengeText[1].getDocument()){
			temp = xChengeText[1].getText();
			StartUp.cdc.nowCM.xChenge[2] = temp+"";
			// Each of texts 1-4 writes its slot first, because xChengeEX builds the example from
			// the stored slots, not from the fields.
			xChengeLabel[3].setText(xChengeEX());
		}else if(e.getDocument() == xChengeText[2].getDocument()){
			temp = xChengeText[2].getText();
			StartUp.cdc.nowCM.xChenge[3] = temp+"";
			xChengeLabel[3].setText(xChengeEX());
		}else if(e.getDocument() == xChengeText[3].getDocument()){
			temp = xChengeText[3].getText();
			StartUp.cdc.nowCM.xChenge[4] = temp+"";
			xChengeLabel[3].setText(xChengeEX());
		}else if(e.getDocument() == xChengeText[4].getDocument()){
			temp = xChengeText[4].getText();
			StartUp.cdc.nowCM.xChenge[5] = temp+"";
			xChengeLabel[3].setText(xChengeEX());
		}else if(e.getDocument() == plusInfoPos[0].getDocument()){
			temp = plusInfoPos[0].getText();
			// Coordinates are stored only when matchChk accepts them as double. Fields 0-5 map to
			// informationText[1..6] and 6-11 to [8..13], skipping the checkpoint flag at 7.
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[1] = temp+"";
			}
		}else if(e.getDocument() == plusInfoPos[1].getDocument()){
			temp = plusInfoPos[1].getText();
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[2] = temp+"";
			}
		}else if(e.getDocument() == plusInfoPos[2].getDocument()){
			temp = plusInfoPos[2].getText();
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[3] = temp+"";
			}
		}else if(e.getDocument() == plusInfoPos[3].getDocument()){
			temp = plusInfoPos[3].getText();
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[4] = temp+"";
			}
		}else if(e.getDocument() == plusInfoPos[4].getDocument()){
			temp = plusInfoPos[4].getText();
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[5] = temp+"";
			}
		}else if(e.getDocument() == plusInfoPos[5].getDocument()){
			temp = plusInfoPos[5].getText();
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[6] = temp+"";
			}
		}else if(e.getDocument() == plusInfoPos[6].getDocument()){
			temp = plusInfoPos[6].getText();
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[8] = temp+"";
			}
		}else if(e.getDocument() == plusInfoPos[7].getDocument()){
			temp = plusInfoPos[7].getText();
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[9] = temp+"";
			}
		}else if(e.getDocument() == plusInfoPos[8].getDocument()){
			temp = plusInfoPos[8].getText();
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[10] = temp+"";
			}
		}else if(e.getDocument() == plusInfoPos[9].getDocument()){
			temp = plusInfoPos[9].getText();
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[11] = temp+"";
			}
		}else if(e.getDocument() == plusInfoPos[10].getDocument()){
			temp = plusInfoPos[10].getText();
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[12] = temp+"";
			}
		}else if(e.getDocument() == plusInfoPos[11].getDocument()){
			temp = plusInfoPos[11].getText();
			if(StartUp.tool.matchChk(temp,"double")){
				StartUp.cdc.nowCM.informationText[13] = temp+"";
			}
		}else{
			//位置が決まっている物ループ処理
			for(int i=3;i<10;i++){
				if(e.getDocument() == setMLRankMes[i].getDocument()){
					temp = setMLRankMes[i].getText();
					temp = retReplace(temp);
					StartUp.cdc.nowCM.mlDBrecordsImage[i-3] = temp;
				}
			}
			for(int i=0;i<setMLmedalMes.length;i++){
				if(e.getDocument() == setMLmedalMes[i].getDocument()){
					temp = setMLmedalMes[i].getText();
					temp = retReplace(temp);
					StartUp.cdc.nowCM.mlMedalWonMes[i+2] = temp;
				}
			}

			for(int i=0;i<setMLserverCloseMes.length;i++){
				if(e.getDocument() == setMLserverCloseMes[i].getDocument()){
					temp = setMLserverCloseMes[i].getText();
					temp = retReplace(temp);
					// tar maps the field to its mlServerCloseMes slot: 0 to 1, 1 to 2, 2 to 6, 3
					// to 7, 4 to 10, 5 to 11, 6 to 14, 7 to 15, 8 to 18, 9 to 19. Numeric slots
					// set temp to null when the int check fails, and a null temp skips the store.
					int tar = 0;
					if(i==0){
						tar = 1;
						if(!StartUp.tool.matchChk(temp,"int")){
							temp=null;
						}
					}
					if(i==1){
						tar = 2;
					}
					if(i==2){
						tar = 6;
						if(!StartUp.tool.matchChk(temp,"int")){
							temp=null;
						}
					}
					if(i==3){
						tar = 7;
					}
					if(i==4){
						tar = 10;
						if(!StartUp.tool.matchChk(temp,"int")){
							temp=null;
						}
					}
					if(i==5){
						tar = 11;
					}
					if(i==6){
						tar = 14;
						if(!StartUp.tool.matchChk(temp,"int")){
							temp=null;
						}
					}
					if(i==7){
						tar = 15;
					}
					if(i==8){
						tar = 18;
					}
					if(i==9){
						tar = 19;
						if(!StartUp.tool.matchChk(temp,"int")){
							temp=null;
						}
					}
					if(temp!=null)StartUp.cdc.nowCM.mlServerCloseMes[tar] = temp;
				}
			}
		}
		temp = null;
	}

	//<や>をhtmlで表現できる文字に置き換える
	private String retReplace(String src){
		// Escapes only > and <, so "a<b>" becomes "a&lt;b&gt;". & is left alone, so a typed "&lt;"
		// stays as it is. The order of the two replacements doesn't matter, since neither output
		// contains the other character.
		String ret = src.replace(">","&gt;");
		ret = ret.replace("<","&lt;");
		src = null;
		return ret;
	}
	/**
	 * Deletions reuse insertUpdate, which reads the whole current text. Clearing a field therefore
	 * stores an empty value, subject to the same numeric checks.
	 */
	public void removeUpdate(DocumentEvent e) {
		insertUpdate(e);
	}

	/**
	 * Attribute changes take the same path and re-store the field's current text.
	 */
	public void changedUpdate(DocumentEvent e) {
		insertUpdate(e);
	}



}
