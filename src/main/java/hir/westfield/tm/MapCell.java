/*
 * Builds one Swing row of a map list. A MapCell holds one map's metadata and lays out fixed-width
 * column panels side by side in a left-aligned FlowLayout with no gaps. Constructors take their
 * data from positional Value arrays, name-keyed Value arrays, RCBBeginChallenge objects or another
 * MapCell. They then build either a narrow row with a preferred width of 742 (checkbox, play-state
 * icon, name, author, gold time, copper, type) or a wide row with a preferred width of 1122 that
 * adds environment, mood and four medal times; a few constructors fill data and build no
 * components. Header rows (topBar true) use their checkbox as a select-all switch, and the wide
 * header carries sort buttons whose three-state orders are stored in fields of the owning
 * SVCMapAddListPanel. A checkbox change recolours the row and asks whichever owner panel is set,
 * svcP checked first, to update its button state.
 */
package hir.westfield.tm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * The row listens to its own checkbox through itemStateChanged and, in the wide header row, to its
 * nine sort buttons through actionPerformed. Both listeners report back to the owner panel held in
 * svcP or svcPA.
 */
public class MapCell extends JPanel
implements ActionListener, ItemListener {

	/**
	 * Map identifier. The SVCMainThread copy constructor uses it as the key for getMapStyle and
	 * setNewMapStyle and to build a fresh DBmapenv.
	 */
	public String uID=null;

	public String name=null;
	/**
	 * Lowercase form of name after getCleanTextSP. The data constructors set it right after name,
	 * so the two stay in step. In the mapFileList path it is recomputed on every loop pass.
	 */
	public String lowerName=null;
	public String fileName=null;

	public String author=null;
	public String  lowerAuthor=null;
	public String env=null;
	public String mood=null;

	/**
	 * Medal times as integers. getTimeText splits them as milliseconds: the last three digits
	 * become the fraction, and the rest become seconds, minutes and hours.
	 */
	public int bronzeTime;
	public int silverTime;
	public int goldTime;
	public int authorTime;
	public int copperPrice;
	public boolean lapRace;
	public int lapCount;
	public int cpCount;
	/**
	 * "No data." is the fallback text for mapType and mapStyle. Constructors write it explicitly
	 * when the input array is too short or the source object's field is null.
	 */
	public String mapType="No data.";
	public String mapStyle="No data.";
	/**
	 * playMap, nextMap and heavyMap choose which shared status label sits in playChkPanel. When
	 * heavyMap is true, the heavy label takes the place of the play or next label.
	 */
	public boolean playMap=false;
	public boolean nextMap=false;
	public boolean heavyMap=false;
	public boolean inList=false;

	/**
	 * Filled only by the MapCell(MapCell) copy constructor, through copyDBrankingArray.
	 */
	public DBranking[] mapRecords=null;
	/**
	 * Per-map style flags (dirt, mini, full, lap, lol, lon, tech). They are copied from another
	 * cell, loaded from the database, parsed from name-keyed entries, or read from positions 14 to
	 * 20 of a GBX-style array.
	 */
	public DBmapenv styles=null;
	public int voteScore=0;
	public int playCount=0;
	/**
	 * The -1 defaults survive only in constructors that never touch these fields. The
	 * Value[]/boolean constructor writes 0 when the slot is missing or not an integer.
	 */
	public int serverBest=-1;
	public int playerBest=-1;
	public String comText=null;
	public int comInt=-1;

	/**
	 * Column components. Narrow rows fill chkCell, playChkPanel, mapName, authorID, timeG, copper
	 * and type. Wide rows add environnement, moodPanel and timeA/timeG/timeS/timeB. Data-only
	 * constructors leave them all null, which is why chengeBackground and the re-adding copy
	 * constructor check each one for null.
	 */
	public JCheckBox chk;
    public JLabel playIcon;
    public JLabel dirIcon;
    public JPanel playChkPanel;
    public JPanel chkCell;
    public JPanel mapName;
    public JPanel authorID;
    public JPanel timeG;
    public JPanel copper;
    public JPanel type;
    public JPanel environnement;
    public JPanel moodPanel;
    public JPanel timeB;
    public JPanel timeS;
    public JPanel timeA;

    /**
     * Owner panels. Narrow rows get svcP and wide rows get svcPA. Where both are set,
     * itemStateChanged and the SVCMainThread copy constructor act on svcP first.
     */
    private SVCMapMapListPanel svcP=null;
    private SVCMapAddListPanel svcPA=null;

	/**
	 * Marks a header row. The checkbox then means select all, and itemStateChanged passes its
	 * state to the owner instead of recolouring the row.
	 */
	public boolean topBar=false;
    /**
     * Background captured when the row is built. itemStateChanged restores it when the checkbox is
     * cleared.
     */
    public Color defaultColor;

    /**
     * Display name and full path of a directory row. The path is appended to "Jump" when the row
     * is double-clicked.
     */
    public String targetName;
    public String targetPath;
    public boolean gbxChk;
    public int fcNumber;
    public boolean usedMap;
    public boolean request = false;
    
    /**
     * True for directory rows and for the wide header row. The SVCMainThread copy constructor then
     * skips the database style lookup and builds a plain DBmapenv from the uID.
     */
    public boolean chkDirectory=false;

    /**
     * Three labels per sort column, in the order plain, ▲, ▼. The label for column c in sort state
     * s is buttonTexts[c*3+s]; setButtons reads it this way.
     */
    private String []buttonTexts;
    private JButton []buttons;
    /**
     * Set by actionPerformed and cleared at the end of buttonAction, so a click that arrives while
     * a sort is being handled is dropped.
     */
    private boolean pushButton=false;

    /**
     * Creates empty component instances so the fields are non-null. It sets no layout, size or
     * border and adds nothing to this panel.
     */
    public void cellInit(){
    	chk = new JCheckBox();
    	playIcon = new JLabel();
    	dirIcon = new JLabel();
    	playChkPanel = new JPanel();
    	chkCell = new JPanel();
    	mapName = new JPanel();
    	authorID = new JPanel();
    	timeG = new JPanel();
    	copper = new JPanel();
    	type = new JPanel();
    	environnement = new JPanel();
    	moodPanel = new JPanel();
    	timeB = new JPanel();
    	timeS = new JPanel();
    	timeA = new JPanel();
    }

    /**
     * Builds no components. Every column field stays null until cellInit or a caller fills it.
     */
    public MapCell(){
    	svcP = null;
    	playMap = false;
    	nextMap = false;
    	gbxChk = false;
    	topBar = false;
    	request = false;
    }

    /**
     * Directory row for the add-list panel. A 25-wide empty check cell is followed by a 1097-wide
     * name cell (25 + 1097 = 1122, the wide row width). The row has no checkbox, so
     * itemStateChanged never fires for it.
     */
    public MapCell(String omitName,String fullName,boolean upDir,SVCMapAddListPanel spa){

        this.chkDirectory = true;
        this.gbxChk = false;

    	// String.valueOf turns a null name or path into the text "null" instead of throwing.
    	this.targetName = (new StringBuilder(String.valueOf(omitName))).toString();
        this.targetPath = (new StringBuilder(String.valueOf(fullName))).toString();
        this.svcPA = spa;

        defaultColor = this.getBackground();
        this.setPreferredSize(new Dimension(1122,25));
        this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

        chkCell = new JPanel();
	    chkCell.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
	    chkCell.setBorder(new EtchedBorder(1));
	    chkCell.setPreferredSize(new Dimension(25,25));

	    mapName = new JPanel();
	    mapName.setLayout(new FlowLayout(FlowLayout.LEFT,5,0));
	    mapName.setBorder(new EtchedBorder(1));
	    mapName.setPreferredSize(new Dimension(1097,25));

	    // double click opens the directory
	    MouseAdapter mouseListener = new MouseAdapter(){

	    	// A single click does nothing. The second click of a double click sends the jump
	    	// request.
	    	public void mouseClicked(MouseEvent event){
	    		if(event.getClickCount() == 2){
	    			// clickOK is cleared before the request is queued, so later double clicks on
	    			// any directory row of the same panel are ignored until clickOK is set true
	    			// again.
	    			if(svcPA.clickOK){
	    				svcPA.clickOK=false;
	    			    svcPA.parent.addQueue(null,(new StringBuilder("Jump")
	    			    		.append(targetPath)).toString());
	    			}
	    		}
	    	}
	    };
	    mapName.addMouseListener(mouseListener);

	    JLabel iconLabel;

	    // The up-directory row shows only the up icon. Other directory rows show the folder icon
	    // followed by targetName.
	    if(upDir){
	    	iconLabel = new JLabel(StartUp.tool.dirUPIcon);
	    	mapName.add(iconLabel);
	    }else{
	    	iconLabel = new JLabel(StartUp.tool.dirIcon);
	    	mapName.add(iconLabel);
	    	mapName.add(new JLabel(this.targetName));
	    }

	    add(chkCell);
	    add(mapName);

    }

    /**
     * Wide map row from a positional array in this order: uID, name, fileName, author, env, mood,
     * bronze, silver, gold, author time, copper, lapRace, lapCount, cpCount, mapType, mapStyle.
     * The array needs at least five entries, because index 4 is read before any length check.
     */
    public MapCell(SVCMapAddListPanel spa,Value []data,
    		boolean gbxCheck,int fcN,boolean usedM){

		ToolClass tool = StartUp.tool;
		this.chkDirectory = false;
		this.topBar = false;
		this.usedMap = usedM;
		this.fcNumber = fcN;
		this.gbxChk = gbxCheck;
        this.svcPA = spa;
        // Index 4 is the environment slot. "(TMF)" is removed from it in place, so the caller's
        // Value object is changed too.
        data[4].value = data[4].value.replace("(TMF)","");
        // tar walks the array one slot at a time. A field is read only while the array is long
        // enough, so a short array leaves the trailing fields at their defaults.
        int tar = 0;
        if (data.length > tar) {
            this.uID = data[tar].value;
            tar++;
        }
        if (data.length > tar) {
            this.name = data[tar].value;
            tar++;
            this.lowerName = new ToolClass().getCleanTextSP(this.name,false).toLowerCase();
        }
        if (data.length > tar) {
            this.fileName = data[tar].value;
            tar++;
        }
        if (data.length > tar) {
            this.author = data[tar].value;
            tar++;
            this.lowerAuthor = this.author.toLowerCase();
        }
        if (data.length > tar) {
            this.env = data[tar].value;
            tar++;
        }
        if (data.length > tar) {
            this.mood = data[tar].value;
            tar++;
        }
        if (data.length > tar) {
            // Integer.parseInt throws NumberFormatException on a non-numeric time or count.
            // Nothing here catches it, so building the row fails.
            this.bronzeTime = Integer.parseInt(data[tar].value);
            tar++;
        }
        if (data.length > tar) {
            this.silverTime = Integer.parseInt(data[tar].value);
            tar++;
        }
        if (data.length > tar) {
            this.goldTime = Integer.parseInt(data[tar].value);
            tar++;
        }
        if (data.length > tar) {
            this.authorTime = Integer.parseInt(data[tar].value);
            tar++;
        }
        if (data.length > tar) {
            this.copperPrice = Integer.parseInt(data[tar].value);
            tar++;
        }
        // Only the exact text "1" marks a lap race. Any other value, such as "true", gives false.
        if (data.length > tar) {
            if(data[tar].value.equals("1"))
            	this.lapRace = true;
            else
            	this.lapRace = false;
            tar++;
        }
        if (data.length > tar) {
            this.lapCount = Integer.parseInt(data[tar].value);
            tar++;
        }
        if (data.length > tar) {
            this.cpCount = Integer.parseInt(data[tar].value);
            tar++;
        }
        if(data.length > tar){
        	this.mapType = data[tar].value;
            tar++;
        }else{
        	this.mapType = "No data.";
        }
        if(data.length > tar){
        	this.mapStyle = data[tar].value;
            tar++;
        }else{
        	this.mapStyle = "No data.";
        }

        // The background is captured before any checkbox change, so it is the colour the row
        // returns to when unchecked.
        this.defaultColor = this.getBackground();

        this.setPreferredSize(new Dimension(1122,25));
        this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

        // The checkbox reports to this row's itemStateChanged, which recolours the row and
        // notifies svcPA.
        chkCell = tool.getJPanel(25,25,"left",0,0,"LOWERED");
	    chk = new JCheckBox();
	    chk.addItemListener(this);
	    chkCell.add(chk);

	    playChkPanel = tool.getJPanel(40,25,"center",0,0,"RAISED");
	    // A used map gets the use icon in the status column. Otherwise the column stays empty.
	    if(usedM){
	    	JLabel iconLabel = new JLabel(tool.useIcon);
	    	playChkPanel.add(iconLabel);
	    }

	    mapName = tool.getJPanel(300,25,"center",0,0,"RAISED");
	    mapName.add(new JLabel(tool.getCleanText(this.name,false)));

	    authorID = tool.getJPanel(125,25,"center",0,0,"RAISED");
	    authorID.add(new JLabel(this.author));

	    environnement = tool.getJPanel(60,25,"center",0,0,"RAISED");
	    environnement.add(new JLabel(this.env));

	    moodPanel = tool.getJPanel(80,25,"center",0,0,"RAISED");
	    moodPanel.add(new JLabel(this.mood));

	    // With 107/106/107/106 time columns, the first eleven columns sum to
	    // 25+40+300+125+60+80+106+107+106+107+66 = 1122, matching the column widths of the wide
	    // header row, which has no type column.
	    timeB = tool.getJPanel(107,25,"center",0,0,"RAISED");
	    int tempT = this.bronzeTime;
	    timeB.add(new JLabel(this.getTimeText(tempT,true)));
	    timeS = tool.getJPanel(106,25,"center",0,0,"RAISED");
	    tempT = this.silverTime;
	    timeS.add(new JLabel(this.getTimeText(tempT,true)));
	    timeG = tool.getJPanel(107,25,"center",0,0,"RAISED");
	    tempT = this.goldTime;
	    timeG.add(new JLabel(this.getTimeText(tempT,true)));
	    timeA = tool.getJPanel(106,25,"center",0,0,"RAISED");
	    tempT = this.authorTime;
	    timeA.add(new JLabel(this.getTimeText(tempT,true)));

	    copper = tool.getJPanel(66,25,"center",0,0,"RAISED");
	    copper.add(new JLabel((new StringBuilder(String.valueOf(this.copperPrice)))
                .toString()));

	    type = tool.getJPanel(122,25,"center",0,0,"RAISED");

	    add(chkCell);
	    add(playChkPanel);
	    add(mapName);
	    add(authorID);
	    add(environnement);
	    add(moodPanel);
	    // Time columns are added as author, gold, silver, bronze. This is the same order as the
	    // header buttons 4 to 7.
	    add(timeA);
	    add(timeG);
	    add(timeS);
	    add(timeB);
	    add(copper);
	    add(type);
    }

    /**
     * Resets the map fields to empty strings and zeros, so later toLowerCase and getCleanText
     * calls see non-null text when the input lacks a field.
     */
    private void setInitData(){
    	this.uID="";
    	this.name="";
    	this.lowerName="";
    	this.fileName="";
    	this.author="";
    	this.lowerAuthor="";
		this.env="";
		this.mood="";
		this.bronzeTime=0;
		this.silverTime=0;
		this.goldTime=0;
		this.authorTime=0;
		this.copperPrice=0;
		this.lapRace=false;
		this.lapCount=0;
		this.cpCount=0;
		this.mapType="No data.";
		this.mapStyle="No data.";

    }

    /**
     * Wide header row. It has a select-all checkbox, an empty status column and nine sort buttons
     * whose widths match the wide data columns. It needs a non-null spa, because setButtons reads
     * the sort states from it before the constructor returns.
     */
    public MapCell(SVCMapAddListPanel spa){

    	this.setInitData();

		ToolClass tool = StartUp.tool;

        this.chkDirectory = true;
        this.gbxChk = false;
        this.topBar = true;
        defaultColor = this.getBackground();

        this.svcPA = spa;

        this.setPreferredSize(new Dimension(1122,25));
        this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

        this.chkCell = tool.getJPanel(25,25,"left",0,0,"LOWERED");
        this.chk = new JCheckBox();
        this.chk.addItemListener(this);
	    this.chkCell.add(this.chk);
	    this.add(this.chkCell);

	    // The header's status column stays empty. It only keeps the buttons aligned with the
	    // 40-wide column below.
	    this.playChkPanel = tool.getJPanel(40,25,"center",0,0,"LOWERED");
	    this.add(this.playChkPanel);

	    // Nine buttons with three texts each give 27 entries. Button k uses buttonTexts[3k] to
	    // buttonTexts[3k+2].
	    this.buttons = new JButton[9];
	    this.buttonTexts = new String[27];

	    this.mapName = tool.getJPanel(300,25,"center",0,0);
	    this.buttonTexts[0] = "Map Name";
	    this.buttonTexts[1] = "Map Name  \u25b2";
	    this.buttonTexts[2] = "Map Name  \u25bc";
	    // Buttons start with empty text. setButtons fills in the label that matches svcPA's
	    // current sort state.
	    this.buttons[0] = this.getButton("","MapName",300,24);
	    this.buttons[0].setMargin(new Insets(0,0,0,0));
	    this.mapName.add(this.buttons[0]);

	    this.authorID = tool.getJPanel(125,25,"center",0,0);
	    this.buttonTexts[3] = "Author";
	    this.buttonTexts[4] = "Author  \u25b2";
	    this.buttonTexts[5] = "Author  \u25bc";
	    this.buttons[1] = this.getButton("","Author",125,24);
	    this.buttons[1].setMargin(new Insets(0,0,0,0));
	    this.authorID.add(this.buttons[1]);

	    this.environnement = tool.getJPanel(60,25,"center",0,0);
	    this.buttonTexts[6] = "Env";
	    // Env and Copper show only the arrow when sorted, instead of the name plus arrow.
	    this.buttonTexts[7] = "\u25b2";
	    this.buttonTexts[8] = "\u25bc";
	    this.buttons[2] = this.getButton("","Env",60,24);
	    this.buttons[2].setMargin(new Insets(0,0,0,0));
	    this.environnement.add(this.buttons[2]);

	    this.moodPanel = tool.getJPanel(80,25,"center",0,0);
	    this.buttonTexts[9] = "Mood";
	    this.buttonTexts[10] = "Mood \u25b2";
	    this.buttonTexts[11] = "Mood \u25bc";
	    this.buttons[3] = this.getButton("","Mood",80,24);
	    this.buttons[3].setMargin(new Insets(0,0,0,0));
	    this.moodPanel.add(this.buttons[3]);

		this.timeA = tool.getJPanel(106,25,"center",0,0);
		this.buttonTexts[12] = "Author Time";
		this.buttonTexts[13] = "Author Time \u25b2";
		this.buttonTexts[14] = "Author Time \u25bc";
		this.buttons[4] = this.getButton("","AuthorTime",106,24);
		this.buttons[4].setMargin(new Insets(0,0,0,0));
		this.timeA.add(this.buttons[4]);

	    this.timeG = tool.getJPanel(107,25,"center",0,0);
	    this.buttonTexts[15] = "Gold Time";
	    this.buttonTexts[16] = "Gold Time \u25b2";
	    this.buttonTexts[17] = "Gold Time \u25bc";
	    this.buttons[5] = this.getButton("","GoldTime",107,24);
	    this.buttons[5].setMargin(new Insets(0,0,0,0));
	    this.timeG.add(this.buttons[5]);

	    this.timeS = tool.getJPanel(106,25,"center",0,0);
	    this.buttonTexts[18] = "Silver Time";
	    this.buttonTexts[19] = "Silver Time \u25b2";
	    this.buttonTexts[20] = "Silver Time \u25bc";
	    this.buttons[6] = this.getButton("","SilverTime",106,24);
	    this.buttons[6].setMargin(new Insets(0,0,0,0));
	    this.timeS.add(this.buttons[6]);

	    this.timeB = tool.getJPanel(107,25,"center",0,0);
	    this.buttonTexts[21] = "Bronze Time";
	    this.buttonTexts[22] = "Bronze Time \u25b2";
	    this.buttonTexts[23] = "Bronze Time \u25bc";
	    this.buttons[7] = this.getButton("","BronzeTime",107,24);
	    this.buttons[7].setMargin(new Insets(0,0,0,0));
	    this.timeB.add(this.buttons[7]);

	    this.copper = tool.getJPanel(66,25,"center",0,0);
	    this.buttonTexts[24] = "Copper";
	    this.buttonTexts[25] = "\u25b2";
	    this.buttonTexts[26] = "\u25bc";
	    this.buttons[8] = this.getButton("","Copper",66,24);
	    this.buttons[8].setMargin(new Insets(0,0,0,0));
	    this.copper.add(this.buttons[8]);

	    // Example: if svcPA.goldTime is 1, button 5 shows buttonTexts[15+1] = "Gold Time ▲". A
	    // state outside 0 to 2 would index the wrong text or run off the array.
	    this.setButtons();

	    this.add(this.mapName);
	    this.add(this.authorID);
	    this.add(this.environnement);
	    this.add(this.moodPanel);
	    this.add(this.timeA);
	    this.add(this.timeG);
	    this.add(this.timeS);
	    this.add(this.timeB);
	    this.add(this.copper);

    }

    /**
     * Stores the play flag and updates the status column. The column is cleared only when the map
     * is not heavy, so a heavy label already shown stays and is not joined by the play label.
     */
    public void setPlayMap(boolean val){
    	this.playMap = val;
    	if(!this.heavyMap)
    		this.playChkPanel.removeAll();
    	if(val)
    		if(this.heavyMap)
    			this.playChkPanel.add(StartUp.tool.heavyLabel);
    		else
    			this.playChkPanel.add(StartUp.tool.playLabel);
    }

    /**
     * Same rules as setPlayMap, with the next label. Clearing either flag on a non-heavy row
     * empties the status column even if the other flag is still set.
     */
    public void setNextMap(boolean val){
    	this.nextMap = val;
    	if(!this.heavyMap)
    		this.playChkPanel.removeAll();
    	if(val)
    		if(this.heavyMap)
    			this.playChkPanel.add(StartUp.tool.heavyLabel);
    		else
    			this.playChkPanel.add(StartUp.tool.nextLabel);
    }

    /**
     * Always clears the status column first. Turning heavy off leaves the column empty rather than
     * restoring the play or next label.
     */
    public void setHeavyMap(boolean val){
    	this.heavyMap=val;
    	this.playChkPanel.removeAll();
    	if(val)
    		this.playChkPanel.add(StartUp.tool.heavyLabel);
    }

    /**
     * Shows the again label without changing any flag. A later setPlayMap or setNextMap on a
     * non-heavy row removes it.
     */
    public void setAgainMap(boolean val){
    	this.playChkPanel.removeAll();
    	if(val)
    		this.playChkPanel.add(StartUp.tool.againLabel);
    }

	/**
	 * Narrow row from a positional array. Here env comes before author: uID, name, fileName, env,
	 * author, gold, copper, mapType, mapStyle. No owner panel is set, so checkbox changes only
	 * recolour the row.
	 */
	public MapCell(Value[] data) {

		this.svcP = null;
		this.playMap = false;
		this.nextMap = false;

		ToolClass tool = StartUp.tool;
        this.gbxChk = false;

		this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

		this.topBar = false;
		this.request = false;

        defaultColor = this.getBackground();

        // With null data the constructor returns before any column exists. playChkPanel stays
        // null, so setPlayMap, setNextMap and setHeavyMap would throw on this cell.
        if (data == null)
            return;

        int tar = 0;

        if (data.length > tar) {
            this.uID = data[tar].value;
            tar++;
        }
        if (data.length > tar) {
            this.name = data[tar].value;
            tar++;
            this.lowerName = new ToolClass().getCleanTextSP(this.name,false).toLowerCase();
        }
        if (data.length > tar) {
            this.fileName = data[tar].value;
            tar++;
        }
        if (data.length > tar) {
            this.env = data[tar].value;
            tar++;
        }
        if (data.length > tar) {
            this.author = data[tar].value;
            tar++;
            this.lowerAuthor = this.author.toLowerCase();
        }
        if (data.length > tar) {
            this.goldTime = Integer.parseInt(data[tar].value);
            tar++;
        }
        if (data.length > tar) {
            this.copperPrice = Integer.parseInt(data[tar].value);
            tar++;
        }
        if (data.length > tar) {
            this.mapType = data[tar].value;
            tar++;
        }else {
            this.mapType = "No data.";
        }
        if (data.length > tar) {
            this.mapStyle = data[tar].value;
            tar++;
        }else {
            this.mapStyle = "No data.";
        }

        // Narrow column widths sum to 25+40+300+125+80+50+122 = 742, the preferred row width.
        this.setPreferredSize(new Dimension(742,25));
        this.chkCell = tool.getJPanel(25,25,"left",0,0,"RAISED");

        this.chk = new JCheckBox();
        this.chk.addItemListener(this);
        this.chkCell.add(this.chk);
        this.playChkPanel = tool.getJPanel(40,25,"center",0,0,"RAISED");
        this.mapName = tool.getJPanel(300,25,"center",0,0,"RAISED");
        this.mapName.add(new JLabel(tool.getCleanText(this.name,false)));
        this.authorID = tool.getJPanel(125,25,"center",0,0,"RAISED");
        this.authorID.add(new JLabel(this.author));
        this.timeG = tool.getJPanel(80,25,"center",0,0,"RAISED");
	    // Narrow rows format the gold time with ToolClass.getTimeText. Wide rows use this class's
	    // private getTimeText.
	    this.timeG.add(new JLabel(tool.getTimeText(this.goldTime, true)));
	    this.copper = tool.getJPanel(50,25,"center",0,0,"RAISED");
	    this.copper.add(new JLabel((new StringBuilder(String.valueOf(this.copperPrice)))
                .toString()));

	    this.type = tool.getJPanel(122,25,"center",0,0,"RAISED");
	    this.type.add(new JLabel(this.mapType));

	    this.add(this.chkCell);
	    this.add(this.playChkPanel);
	    this.add(this.mapName);
	    this.add(this.authorID);
	    this.add(this.timeG);
	    this.add(this.copper);
	    this.add(this.type);

	}

    /**
     * Copies another cell's data and takes its component references; nothing is cloned except
     * styles. Only when spm is given and spa is null are new narrow columns built and added.
     * Otherwise the borrowed components stay in mc, and this panel shows nothing.
     */
    public MapCell(MapCell mc,SVCMapMapListPanel spm,SVCMapAddListPanel spa){

        this.uID = mc.uID;
        this.name = mc.name;
        this.lowerName = mc.lowerName;
        this.fileName = mc.fileName;
        this.env = mc.env;
        this.author = mc.author;
		this.lowerAuthor = mc.lowerAuthor;
		this.mood = mc.mood;
		this.bronzeTime = mc.bronzeTime;
		this.silverTime = mc.silverTime;
		this.goldTime = mc.goldTime;
		this.authorTime = mc.authorTime;
		this.copperPrice = mc.copperPrice;
		this.lapRace = mc.lapRace;
		this.lapCount = mc.lapCount;
		this.cpCount = mc.cpCount;
		this.mapType = mc.mapType;
		this.mapStyle = mc.mapStyle;
		this.request = mc.request;
		this.inList = mc.inList;
		this.playMap = mc.playMap;
		this.nextMap = mc.nextMap;
		this.heavyMap = mc.heavyMap;
		this.styles = new DBmapenv(mc.styles);
		this.voteScore = mc.voteScore;
		this.playCount = mc.playCount;
		this.serverBest = mc.serverBest;
		this.playerBest = mc.playerBest;

		// These panels are the same objects as in mc. Adding one of them to another container
		// would move it out of mc.
		this.playIcon = mc.playIcon;
		this.dirIcon = mc.dirIcon;
		this.playChkPanel = mc.playChkPanel;
		this.chkCell = mc.chkCell;
		this.mapName = mc.mapName;
		this.authorID = mc.authorID;
		this.timeG = mc.timeG;
		this.copper = mc.copper;
		this.type = mc.type;
		this.environnement = mc.environnement;
		this.moodPanel = mc.moodPanel;
		this.timeB = mc.timeB;
		this.timeS = mc.timeS;
		this.timeA = mc.timeA;

		this.topBar = mc.topBar;
		this.defaultColor = mc.defaultColor;

		this.targetName = mc.targetName;
		this.targetPath = mc.targetPath;
		this.gbxChk = mc.gbxChk;
		this.fcNumber = mc.fcNumber;
		this.usedMap = mc.usedMap;
		this.request = mc.request;
		this.inList = mc.inList;

		// The borrowed checkbox still reports to mc's itemStateChanged, not to this cell. The spm
		// branch below replaces it with a new checkbox wired to this cell.
		this.chk = mc.chk;

		ToolClass tool = StartUp.tool;

		// In this branch the borrowed panels are replaced by fresh narrow columns, so mc keeps its
		// own components and this cell gets a separate set. svcPA is never copied in this
		// constructor.
		if(spm != null && spa == null){
			this.svcP = spm;
			this.topBar = false;
			this.gbxChk = false;
			this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

			this.request = false;

			this.defaultColor = this.getBackground();

			this.setPreferredSize(new Dimension(742,25));
			this.chkCell = tool.getJPanel(25,25,"left",0,0,"RAISED");

			this.chk = new JCheckBox();
			this.chk.addItemListener(this);
			this.chkCell.add(this.chk);
			this.playChkPanel = tool.getJPanel(40,25,"center",0,0,"RAISED");
			this.mapName = tool.getJPanel(300,25,"center",0,0,"RAISED");
			this.mapName.add(new JLabel(tool.getCleanText(this.name,false)));
			this.authorID = tool.getJPanel(125,25,"center",0,0,"RAISED");
			this.authorID.add(new JLabel(this.author));
			this.timeG = tool.getJPanel(80,25,"center",0,0,"RAISED");
		    this.timeG.add(new JLabel(tool.getTimeText(this.goldTime, true)));
		    this.copper = tool.getJPanel(50,25,"center",0,0,"RAISED");
		    this.copper.add(new JLabel((new StringBuilder(String.valueOf(this.copperPrice)))
	                .toString()));

		    this.type = tool.getJPanel(122,25,"center",0,0,"RAISED");
		    this.type.add(new JLabel(this.mapType));

		    this.add(this.chkCell);
		    this.add(this.playChkPanel);
		    this.add(this.mapName);
		    this.add(this.authorID);
		    this.add(this.timeG);
		    this.add(this.copper);
		    this.add(this.type);

		}

		tool = null;

	}

    /**
     * Copies mc's data and component references, fills styles, and then adds the borrowed
     * components to this panel. Because a component has one parent, that takes them out of mc's
     * row. A null mc gives an empty panel with only the layout and background set.
     */
    public MapCell(SVCMainThread spp,MapCell mc){

    	// svcP is taken here so a null mc still gets a value. It is assigned again from mc below.
    	this.svcP = (mc != null) ? mc.svcP : null;
        this.gbxChk = false;

		this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

		this.topBar = false;

		this.defaultColor = this.getBackground();

    	if(mc != null){
    		this.uID = mc.uID;
	        this.name = mc.name;
	        this.lowerName = mc.lowerName;
	        this.fileName = mc.fileName;
	        this.env = mc.env;
	        this.author = mc.author;
			this.lowerAuthor = mc.lowerAuthor;
			this.mood = mc.mood;
			this.bronzeTime = mc.bronzeTime;
			this.silverTime = mc.silverTime;
			this.goldTime = mc.goldTime;
			this.authorTime = mc.authorTime;
			this.copperPrice = mc.copperPrice;
			this.lapRace = mc.lapRace;
			this.lapCount = mc.lapCount;
			this.cpCount = mc.cpCount;
			this.mapType = mc.mapType;
			this.mapStyle = mc.mapStyle;
			this.request = mc.request;
			this.inList = mc.inList;
			this.playMap = mc.playMap;
			this.nextMap = mc.nextMap;
			this.heavyMap = mc.heavyMap;

			this.voteScore = mc.voteScore;
			this.playCount = mc.playCount;
			this.serverBest = mc.serverBest;
			this.playerBest = mc.playerBest;

			// A copy of mc's styles is made when mc already has them. Otherwise spp is needed to
			// reach the database thread and current settings.
			if(mc.styles != null)
				this.styles = new DBmapenv(mc.styles);
			else{
				// load the styles from the database when it is reachable and allowed
				boolean dbUse = false;
				// Database styles are used only for map rows, when a connection exists and the current
				// setting's first dbAccess entry is not "false"; folder and header rows get no DB row.
				if(spp.dbThread.db != null && spp.dbThread.db.connect)
					dbUse = true;
				if(spp.cdc.nowCM.dbAccess[0].equals("false"))
					dbUse = false;
				if(dbUse && !mc.chkDirectory){
					// A uID with no style row in the database gets one created through
					// setNewMapStyle, and this cell gets a fresh DBmapenv for that uID.
					this.styles = spp.dbThread.db.maps.getMapStyle(mc.uID);
					if(this.styles == null){
						spp.dbThread.db.maps.setNewMapStyle(mc.uID);
						this.styles = new DBmapenv(mc.uID);
					}
				}else
					this.styles = new DBmapenv(mc.uID);
			}

			this.playIcon = mc.playIcon;
			this.dirIcon = mc.dirIcon;
			this.playChkPanel = mc.playChkPanel;
			this.chkCell = mc.chkCell;
			this.mapName = mc.mapName;
			this.authorID = mc.authorID;
			this.timeG = mc.timeG;
			this.copper = mc.copper;
			this.type = mc.type;
			this.environnement = mc.environnement;
			this.moodPanel = mc.moodPanel;
			this.timeB = mc.timeB;
			this.timeS = mc.timeS;
			this.timeA = mc.timeA;

			this.svcP = mc.svcP;

			this.svcPA = mc.svcPA;
			this.topBar = mc.topBar;
			this.defaultColor = mc.defaultColor;

			this.targetName = mc.targetName;
			this.targetPath = mc.targetPath;
			this.gbxChk = mc.gbxChk;
			this.fcNumber = mc.fcNumber;
			this.usedMap = mc.usedMap;
			this.request = mc.request;
			this.inList = mc.inList;

			this.chk = mc.chk;
			this.chkDirectory = mc.chkDirectory;

			// The owner decides the layout. A set svcP gives the 742 narrow column set, and only
			// when svcP is null does svcPA give the 1122 wide set. With neither set, nothing is
			// added.
			if(this.svcP != null){

				this.setPreferredSize(new Dimension(742,25));
				this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

				if(this.chkCell != null)
					this.add(this.chkCell);
			    if(this.playChkPanel != null)
			    	this.add(this.playChkPanel);
			    if(this.mapName != null)
			    	this.add(this.mapName);
			    if(this.authorID != null)
			    	this.add(this.authorID);
			    if(this.timeG != null)
			    	this.add(this.timeG);
			    if(this.copper != null)
			    	this.add(this.copper);
			    if(this.type != null)
			    	this.add(this.type);

			}else if(this.svcPA != null){

				this.setPreferredSize(new Dimension(1122,25));
				this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

				if(this.chkCell != null)
					this.add(this.chkCell);
			    if(this.playChkPanel != null)
			    	this.add(this.playChkPanel);
			    if(this.mapName != null)
			    	this.add(this.mapName);
			    if(this.authorID != null)
			    	this.add(this.authorID);
			    if(this.environnement != null)
			    	this.add(this.environnement);
			    if(this.moodPanel != null)
			    	this.add(this.moodPanel);
			    if(this.timeA != null)
			    	this.add(this.timeA);
			    if(this.timeG != null)
			    	this.add(this.timeG);
			    if(this.timeS != null)
			    	this.add(this.timeS);
			    if(this.timeB != null)
			    	this.add(this.timeB);
			    if(this.copper != null)
			    	this.add(this.copper);
			    if(this.type != null)
			    	this.add(this.type);

			}

	    	mc = null;

		}

    }

	/**
	 * Narrow row for the map-list panel, with the same positional order as MapCell(Value[]). It
	 * shows the play or next label on creation. Null data returns before any column is built.
	 */
	public MapCell(SVCMapMapListPanel spm,Value []data,boolean play,boolean next) {

		this.svcP = spm;
		this.topBar = false;

		this.playMap = play;
		this.nextMap = next;

		ToolClass tool = StartUp.tool;
        this.gbxChk = false;

		this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

		this.topBar = false;
		this.request = false;

        defaultColor = this.getBackground();

        if (data == null)
            return;

        int tar = 0;

        if (data.length > tar) {
            this.uID = data[tar].value;
            tar++;
        }
        if (data.length > tar) {
            this.name = data[tar].value;
            tar++;
            this.lowerName = new ToolClass().getCleanTextSP(this.name,false).toLowerCase();
        }
        if (data.length > tar) {
            this.fileName = data[tar].value;
            tar++;
        }
        if (data.length > tar) {
            this.env = data[tar].value;
            tar++;
        }
        if (data.length > tar) {
            this.author = data[tar].value;
            tar++;
            this.lowerAuthor = this.author.toLowerCase();
        }
        if (data.length > tar) {
            this.goldTime = Integer.parseInt(data[tar].value);
            tar++;
        }
        if (data.length > tar) {
            this.copperPrice = Integer.parseInt(data[tar].value);
            tar++;
        }
        if (data.length > tar) {
            this.mapType = data[tar].value;
            tar++;
        }else {
            this.mapType = "No data.";
        }
        if (data.length > tar) {
            this.mapStyle = data[tar].value;
            tar++;
        }else {
            this.mapStyle = "No data.";
        }

        this.setPreferredSize(new Dimension(742,25));
        this.chkCell = tool.getJPanel(25,25,"left",0,0,"RAISED");

        this.chk = new JCheckBox();
        this.chk.addItemListener(this);
        this.chkCell.add(this.chk);
        this.playChkPanel = tool.getJPanel(40,25,"center",0,0,"RAISED");

	    // When both play and next are true, only the play label is shown.
	    if(this.playMap){
	    	if(this.heavyMap)
	    		this.playChkPanel.add(StartUp.tool.heavyLabel);
	    	else
	    		this.playChkPanel.add(tool.playLabel);
	    }else if(this.nextMap){
	    	if(this.heavyMap)
	    		this.playChkPanel.add(StartUp.tool.heavyLabel);
	    	else
	    		this.playChkPanel.add(tool.nextLabel);
	    }

	    this.mapName = tool.getJPanel(300,25,"center",0,0,"RAISED");
	    this.mapName.add(new JLabel(tool.getCleanText(this.name,false)));
	    this.authorID = tool.getJPanel(125,25,"center",0,0,"RAISED");
	    this.authorID.add(new JLabel(this.author));
	    this.timeG = tool.getJPanel(80,25,"center",0,0,"RAISED");
	    this.timeG.add(new JLabel(tool.getTimeText(this.goldTime, true)));
	    this.copper = tool.getJPanel(50,25,"center",0,0,"RAISED");
	    this.copper.add(new JLabel((new StringBuilder(String.valueOf(this.copperPrice)))
                .toString()));

	    this.type = tool.getJPanel(122,25,"center",0,0,"RAISED");
	    this.type.add(new JLabel(this.mapType));

	    this.add(this.chkCell);
	    this.add(this.playChkPanel);
	    this.add(this.mapName);
	    this.add(this.authorID);
	    this.add(this.timeG);
	    this.add(this.copper);
	    this.add(this.type);

	    tool = null;

	}

	/**
	 * fr selects the input format. "mapInfo" reads the wide positional order and builds no
	 * components. "mapFileList" reads name-keyed entries and builds a narrow row. Any other value
	 * leaves every field at its default. fr itself must be non-null.
	 */
	public MapCell(Value []data,String fr) {

		if(fr.equals("mapInfo")){
			// Null data under mapInfo returns at once, leaving all map fields at their field
			// defaults.
			if(data == null)
				return;

			this.svcP = null;
			this.playMap = false;
			this.nextMap = false;

	        this.gbxChk = false;
			this.topBar = false;
			this.request = false;

	        int tar = 0;

	        if (data.length > tar) {
	            this.uID = data[tar].value;
	            tar++;
	        }
	        if (data.length > tar) {
	            this.name = data[tar].value;
	            tar++;
	            this.lowerName = new ToolClass().getCleanTextSP(this.name,false).toLowerCase();
	        }
	        if (data.length > tar) {
	            this.fileName = data[tar].value;
	            tar++;
	        }
	        if (data.length > tar) {
	            this.author = data[tar].value;
	            tar++;
	            this.lowerAuthor = this.author.toLowerCase();
	        }
	        if (data.length > tar) {
	            this.env = data[tar].value;
	            tar++;
	        }
	        if (data.length > tar) {
	            this.mood = data[tar].value;
	            tar++;
	        }
	        if (data.length > tar) {
	            this.bronzeTime = Integer.parseInt(data[tar].value);
	            tar++;
	        }
	        if (data.length > tar) {
	            this.silverTime = Integer.parseInt(data[tar].value);
	            tar++;
	        }
	        if (data.length > tar) {
	            this.goldTime = Integer.parseInt(data[tar].value);
	            tar++;
	        }
	        if (data.length > tar) {
	            this.authorTime = Integer.parseInt(data[tar].value);
	            tar++;
	        }
	        if (data.length > tar) {
	            this.copperPrice = Integer.parseInt(data[tar].value);
	            tar++;
	        }
	        if (data.length > tar) {
	            // The lap flag is parsed by ToolClass.getBoolean here, not by the "1" comparison
	            // the other positional constructors use.
	            this.lapRace = StartUp.tool.getBoolean(data[tar].value);
	            tar++;
	        }
	        if (data.length > tar) {
	            this.lapCount = Integer.parseInt(data[tar].value);
	            tar++;
	        }
	        if (data.length > tar) {
	            this.cpCount = Integer.parseInt(data[tar].value);
	            tar++;
	        }
	        if(data.length > tar){
	        	this.mapType = data[tar].value;
	            tar++;
	        }else{
	        	this.mapType = "No data.";
	        	tar++;
	        }
	        if(data.length > tar){
	        	this.mapStyle = data[tar].value;
	            tar++;
	        }else{
	        	this.mapStyle = "No data.";
	        	tar++;
	        }

		}else if(fr.equals("mapFileList")){

			// Resets the fields first, so keys missing from the entries leave empty strings and
			// zeros instead of nulls.
			this.setInitData();

			this.svcP = null;
			this.playMap = false;
			this.nextMap = false;

	        this.gbxChk = false;
			this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
			this.topBar = false;
			this.request = false;

	        defaultColor = this.getBackground();

	        this.styles=null;
	        if (data == null)
	            return;

	        // Style flags start from a DBmapenv(false) and change only for the style keys present
	        // in the data.
	        this.styles = new DBmapenv(false);

	        // Entries are matched by name in any order. Null-named and unknown entries are
	        // skipped, and a repeated key overwrites the earlier value.
	        for(int tar=0;tar<data.length;tar++){

	        	if(data[tar].name == null)
	        		continue;
	        	if(data[tar].name.equals("UId")){
	        		this.uID=data[tar].value;
	        	}else if(data[tar].name.equals("Name")){
	        		this.name=data[tar].value;
	        	}else if(data[tar].name.equals("FileName")){
	        		this.fileName=data[tar].value;
	        	}else if(data[tar].name.equals("Environnement")){
	        		this.env=data[tar].value;
	        	}else if(data[tar].name.equals("Author")){
	        		this.author=data[tar].value;
	        	}else if(data[tar].name.equals("GoldTime")){
	        		// Numbers and flags come from the typed i4 and bool members, not from the
	        		// value text, so no parsing can fail here.
	        		this.goldTime=data[tar].i4;
	        	}else if(data[tar].name.equals("CopperPrice")){
	        		this.copperPrice=data[tar].i4;
	        	}else if(data[tar].name.equals("MapType")){
	        		this.mapType=data[tar].value;
	        	}else if(data[tar].name.equals("MapStyle")){
	        		this.mapStyle=data[tar].value;
	        	}else if(data[tar].name.equals("LapRace")){
	        		this.lapRace=data[tar].bool;
	        	}else if(data[tar].name.equals("Score")){
	        		this.voteScore=data[tar].i4;
	        	}else if(data[tar].name.equals("PlayCount")){
	        		this.playCount=data[tar].i4;
	        	}else if(data[tar].name.equals("FastestTime")){
	        		this.serverBest=data[tar].i4;
	        	}
	        	else if(data[tar].name.equals("DIRT")){
	        		this.styles.dirt=data[tar].bool;
	        	}else if(data[tar].name.equals("MINI")){
	        		this.styles.mini=data[tar].bool;
	        	}else if(data[tar].name.equals("FULL")){
	        		this.styles.full=data[tar].bool;
	        	}else if(data[tar].name.equals("LAP")){
	        		this.styles.lap=data[tar].bool;
	        	}else if(data[tar].name.equals("LOL")){
	        		this.styles.lol=data[tar].bool;
	        	}else if(data[tar].name.equals("LONGMAP")){
	        		this.styles.lon=data[tar].bool;
	        	}else if(data[tar].name.equals("TECH")){
	        		this.styles.tech=data[tar].bool;
	        	}

	        	// Recomputed on every pass so the lowercase copies match the last Name and Author
	        	// read. This works because setInitData left them as empty strings rather than
	        	// null.
	        	this.lowerName = new ToolClass().getCleanTextSP(this.name,false).toLowerCase();
	        	this.lowerAuthor=this.author.toLowerCase();

	        }

	        ToolClass tool = StartUp.tool;
	        this.setPreferredSize(new Dimension(742,25));
	        this.chkCell = tool.getJPanel(25,25,"left",0,0,"RAISED");
	        this.chk = new JCheckBox();
	        this.chk.addItemListener(this);
	        this.chkCell.add(this.chk);
	        this.playChkPanel = tool.getJPanel(40,25,"center",0,0,"RAISED");
	        this.mapName = tool.getJPanel(300,25,"center",0,0,"RAISED");
	        this.mapName.add(new JLabel(tool.getCleanText(this.name,false)));
	        this.authorID = tool.getJPanel(125,25,"center",0,0,"RAISED");
	        this.authorID.add(new JLabel(this.author));
	        this.timeG = tool.getJPanel(80,25,"center",0,0,"RAISED");
		    this.timeG.add(new JLabel(tool.getTimeText(this.goldTime, true)));
		    this.copper = tool.getJPanel(50,25,"center",0,0,"RAISED");
		    this.copper.add(new JLabel((new StringBuilder(String.valueOf(this.copperPrice)))
	                .toString()));

		    this.type = tool.getJPanel(122,25,"center",0,0,"RAISED");
		    this.type.add(new JLabel(this.mapType));

		    this.add(this.chkCell);
		    this.add(this.playChkPanel);
		    this.add(this.mapName);
		    this.add(this.authorID);
		    this.add(this.timeG);
		    this.add(this.copper);
		    this.add(this.type);

		    tool = null;

		}

	}

	/**
	 * Narrow row from a longer positional array. Indices 0 to 8 are the narrow fields, 9 is
	 * skipped, 10 to 13 hold score, play count, server best and player best, and 14 to 20 hold the
	 * seven style flags.
	 */
	public MapCell(Value[] data,boolean gbxCheck) {

        this.svcP = null;
        this.playMap = false;
        this.nextMap = false;

		ToolClass tool = StartUp.tool;
        this.gbxChk = false;

		this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

		this.topBar = false;
		this.request = false;

        defaultColor = this.getBackground();

        // styles stays null unless the array reaches index 14. Example: a 14-entry array ends with
        // no styles, and a 15-entry array gets styles with only dirt possibly set.
        this.styles=null;
        if (data == null)
            return;

        int tar = 0;

        if (data.length > tar) {
            this.uID = data[tar].value;
            tar++;
        }
        if (data.length > tar) {
            this.name = data[tar].value;
            tar++;
            this.lowerName = new ToolClass().getCleanTextSP(this.name,false).toLowerCase();
        }
        if (data.length > tar) {
            this.fileName = data[tar].value;
            tar++;
        }
        if (data.length > tar) {
            this.env = data[tar].value;
            tar++;
        }
        if (data.length > tar) {
            this.author = data[tar].value;
            tar++;
            this.lowerAuthor = this.author.toLowerCase();
        }
        if (data.length > tar) {
            this.goldTime = Integer.parseInt(data[tar].value);
            tar++;
        }
        if (data.length > tar) {
            this.copperPrice = Integer.parseInt(data[tar].value);
            tar++;
        }
        // From here on tar is incremented even when the slot is missing, so every later field
        // keeps its fixed index whatever the array length.
        if (data.length > tar) {
            this.mapType = data[tar].value;
            tar++;
        }else {
            this.mapType = "No data.";
            tar++;
        }
        if (data.length > tar) {
            this.mapStyle = data[tar].value;
            tar++;
        }else {
            this.mapStyle = "No data.";
            tar++;
        }
        // Index 9 is read past without use.
        if (data.length > tar) {
            tar++;//skipped field
        }else {
            tar++;
        }
        if (data.length > tar) {
        	// A slot that is not an integer by matchChk gives 0 instead of a parse error, unlike
        	// the earlier fields, where parseInt can throw.
        	if(StartUp.tool.matchChk(data[tar].value,"int")){
        		this.voteScore = Integer.parseInt(data[tar].value);
        		tar++;
        	}else{
        		this.voteScore=0;
        		tar++;
        	}
        }else {
            this.voteScore=0;
            tar++;
        }
        if (data.length > tar) {
        	if(StartUp.tool.matchChk(data[tar].value,"int")){
        		this.playCount = Integer.parseInt(data[tar].value);
        		tar++;
        	}else{
        		this.playCount=0;
        		tar++;
        	}
        }else {
            this.playCount=0;
            tar++;
        }
        if (data.length > tar) {
        	if(StartUp.tool.matchChk(data[tar].value,"int")){
        		this.serverBest = Integer.parseInt(data[tar].value);
        		tar++;
        	}else{
        		this.serverBest=0;
        		tar++;
        	}
        }else {
            this.serverBest=0;
            tar++;
        }
        if (data.length > tar) {
        	if(StartUp.tool.matchChk(data[tar].value,"int")){
        		this.playerBest = Integer.parseInt(data[tar].value);
        		tar++;
        	}else{
        		this.playerBest=0;
        		tar++;
        	}
        }else {
            this.playerBest = 0;
            tar++;
        }

        // Each flag is true only for the exact text "1". The per-flag length check lets a partial
        // style block leave the remaining flags at their DBmapenv(false) state.
        if (data.length > tar) {
            this.styles = new DBmapenv(false);
            if(data.length > tar && data[tar].value != null &&data[tar].value.equals("1")){
        		this.styles.dirt = true;

        	}tar++;//dirt
        	if(data.length > tar && data[tar].value != null &&data[tar].value.equals("1")){
        		this.styles.mini = true;

        	}tar++;//mini
        	if(data.length > tar && data[tar].value != null &&data[tar].value.equals("1")){
        		this.styles.full = true;

        	}tar++;//full
        	if(data.length > tar && data[tar].value != null &&data[tar].value.equals("1")){
        		this.styles.lap  = true;

        	}tar++;//lap
        	if(data.length > tar && data[tar].value != null &&data[tar].value.equals("1")){
        		this.styles.lol  = true;

        	}tar++;//lol
        	if(data.length > tar && data[tar].value != null &&data[tar].value.equals("1")){
        		this.styles.lon  = true;

        	}tar++;//long
        	if(data.length > tar && data[tar].value != null &&data[tar].value.equals("1")){
        		this.styles.tech = true;

        	}

        }

        // Same narrow layout as MapCell(Value[]): 742 wide, no owner panel set.
        this.setPreferredSize(new Dimension(742,25));
        this.chkCell = tool.getJPanel(25,25,"left",0,0,"RAISED");

        this.chk = new JCheckBox();
        this.chk.addItemListener(this);
        this.chkCell.add(this.chk);
        this.playChkPanel = tool.getJPanel(40,25,"center",0,0,"RAISED");
        this.mapName = tool.getJPanel(300,25,"center",0,0,"RAISED");
        this.mapName.add(new JLabel(tool.getCleanText(this.name,false)));
        this.authorID = tool.getJPanel(125,25,"center",0,0,"RAISED");
        this.authorID.add(new JLabel(this.author));
        this.timeG = tool.getJPanel(80,25,"center",0,0,"RAISED");
	    this.timeG.add(new JLabel(tool.getTimeText(this.goldTime, true)));
	    this.copper = tool.getJPanel(50,25,"center",0,0,"RAISED");
	    this.copper.add(new JLabel((new StringBuilder(String.valueOf(this.copperPrice)))
                .toString()));

	    this.type = tool.getJPanel(122,25,"center",0,0,"RAISED");
	    this.type.add(new JLabel(this.mapType));

	    this.add(this.chkCell);
	    this.add(this.playChkPanel);
	    this.add(this.mapName);
	    this.add(this.authorID);
	    this.add(this.timeG);
	    this.add(this.copper);
	    this.add(this.type);

	    tool = null;

	}

	/**
	 * Wide row from the same positional order as the SVCMapAddListPanel constructor, but with no
	 * owner panel and narrower time and copper columns. The array needs at least five entries, and
	 * index 4 is edited in place to drop "(TMF)".
	 */
	public MapCell(Value[] data,boolean gbxCheck,int fcN,boolean usedM){

		ToolClass tool = StartUp.tool;
		this.usedMap = usedM;
		this.fcNumber = fcN;
		this.gbxChk = gbxCheck;
        data[4].value = data[4].value.replace("(TMF)","");
        int tar = 0;
        if (data.length > tar) {
            this.uID = data[tar].value;
            tar++;
        }
        if (data.length > tar) {
            this.name = data[tar].value;
            tar++;
            this.lowerName = new ToolClass().getCleanTextSP(this.name,false).toLowerCase();
        }
        if (data.length > tar) {
            this.fileName = data[tar].value;
            tar++;
        }
        if (data.length > tar) {
            this.author = data[tar].value;
            tar++;
            this.lowerAuthor = this.author.toLowerCase();
        }
        if (data.length > tar) {
            this.env = data[tar].value;
            tar++;
        }
        if (data.length > tar) {
            this.mood = data[tar].value;
            tar++;
        }
        if (data.length > tar) {
            this.bronzeTime = Integer.parseInt(data[tar].value);
            tar++;
        }
        if (data.length > tar) {
            this.silverTime = Integer.parseInt(data[tar].value);
            tar++;
        }
        if (data.length > tar) {
            this.goldTime = Integer.parseInt(data[tar].value);
            tar++;
        }
        if (data.length > tar) {
            this.authorTime = Integer.parseInt(data[tar].value);
            tar++;
        }
        if (data.length > tar) {
            this.copperPrice = Integer.parseInt(data[tar].value);
            tar++;
        }
        if (data.length > tar) {
            if(data[tar].value.equals("1"))
            	this.lapRace = true;
            else
            	this.lapRace = false;
            tar++;
        }
        if (data.length > tar) {
            this.lapCount = Integer.parseInt(data[tar].value);
            tar++;
        }
        if (data.length > tar) {
            this.cpCount = Integer.parseInt(data[tar].value);
            tar++;
        }
        if(data.length > tar){
        	this.mapType = data[tar].value;
            tar++;
        }else{
        	this.mapType = "No data.";
        }
        if(data.length > tar){
        	this.mapStyle = data[tar].value;
            tar++;
        }else{
        	this.mapStyle = "No data.";
        }

        this.defaultColor = this.getBackground();

        this.setPreferredSize(new Dimension(1122,25));
        this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

        chkCell = tool.getJPanel(25,25,"left",0,0,"LOWERED");
	    chk = new JCheckBox();
	    chk.addItemListener(this);
	    chkCell.add(chk);

	    playChkPanel = tool.getJPanel(40,25,"center",0,0,"RAISED");
	    if(usedM){
	    	JLabel iconLabel = new JLabel(tool.useIcon);
	    	playChkPanel.add(iconLabel);
	    }

	    mapName = tool.getJPanel(300,25,"center",0,0,"RAISED");
	    mapName.add(new JLabel(tool.getCleanText(this.name,false)));

	    authorID = tool.getJPanel(125,25,"center",0,0,"RAISED");
	    authorID.add(new JLabel(this.author));

	    environnement = tool.getJPanel(60,25,"center",0,0,"RAISED");
	    environnement.add(new JLabel(this.env));

	    moodPanel = tool.getJPanel(80,25,"center",0,0,"RAISED");
	    moodPanel.add(new JLabel(this.mood));

	    // With 80-wide time columns and a 50-wide copper column, the twelve columns sum to
	    // 25+40+300+125+60+80+4*80+50+122 = 1122, the preferred width.
	    timeB = tool.getJPanel(80,25,"center",0,0,"RAISED");
	    int tempT = this.bronzeTime;
	    timeB.add(new JLabel(this.getTimeText(tempT,true)));
	    timeS = tool.getJPanel(80,25,"center",0,0,"RAISED");
	    tempT = this.silverTime;
	    timeS.add(new JLabel(this.getTimeText(tempT,true)));
	    timeG = tool.getJPanel(80,25,"center",0,0,"RAISED");
	    tempT = this.goldTime;
	    timeG.add(new JLabel(this.getTimeText(tempT,true)));
	    timeA = tool.getJPanel(80,25,"center",0,0,"RAISED");
	    tempT = this.authorTime;
	    timeA.add(new JLabel(this.getTimeText(tempT,true)));

	    copper = tool.getJPanel(50,25,"center",0,0,"RAISED");
	    copper.add(new JLabel((new StringBuilder(String.valueOf(this.copperPrice)))
                .toString()));

	    type = tool.getJPanel(122,25,"center",0,0,"RAISED");
	    type.add(new JLabel(this.mapType));

	    add(chkCell);
	    add(playChkPanel);
	    add(mapName);
	    add(authorID);
	    add(environnement);
	    add(moodPanel);
	    add(timeA);
	    add(timeG);
	    add(timeS);
	    add(timeB);
	    add(copper);
	    add(type);
	    tool = null;

    }

	/**
	 * Data-only cell in the wide positional order. It builds no components and sets no layout;
	 * fcNumber is stored as given. data must be non-null.
	 */
	public MapCell(Value[] data,int fcN){
		this.fcNumber=fcN;

		// Unlike the other wide constructors, this one edits index 4 only when the array has more
		// than four entries, so short arrays are accepted.
		if(data.length > 4)
			data[4].value = data[4].value.replace("(TMF)","");
        int tar = 0;
        if (data.length > tar) {
            this.uID = data[tar].value;
            tar++;
        }
        if (data.length > tar) {
            this.name = data[tar].value;
            tar++;
            this.lowerName = new ToolClass().getCleanTextSP(this.name,false).toLowerCase();
        }
        if (data.length > tar) {
            this.fileName = data[tar].value;
            tar++;
        }
        if (data.length > tar) {
            this.author = data[tar].value;
            tar++;
            this.lowerAuthor = this.author.toLowerCase();
        }
        if (data.length > tar) {
            this.env = data[tar].value;
            tar++;
        }
        if (data.length > tar) {
            this.mood = data[tar].value;
            tar++;
        }
        if (data.length > tar) {
            this.bronzeTime = Integer.parseInt(data[tar].value);
            tar++;
        }
        if (data.length > tar) {
            this.silverTime = Integer.parseInt(data[tar].value);
            tar++;
        }
        if (data.length > tar) {
            this.goldTime = Integer.parseInt(data[tar].value);
            tar++;
        }
        if (data.length > tar) {
            this.authorTime = Integer.parseInt(data[tar].value);
            tar++;
        }
        if (data.length > tar) {
            this.copperPrice = Integer.parseInt(data[tar].value);
            tar++;
        }
        if (data.length > tar) {
            if(data[tar].value.equals("1"))
            	this.lapRace = true;
            else
            	this.lapRace = false;
            tar++;
        }
        if (data.length > tar) {
            this.lapCount = Integer.parseInt(data[tar].value);
            tar++;
        }
        if (data.length > tar) {
            this.cpCount = Integer.parseInt(data[tar].value);
            tar++;
        }
        if(data.length > tar){
        	this.mapType = data[tar].value;
            tar++;
        }else{
        	this.mapType = "No data.";
        }
        if(data.length > tar){
        	this.mapStyle = data[tar].value;
            tar++;
        }else{
        	this.mapStyle = "No data.";
        }
	}

	/**
	 * Narrow row built from an RCBBeginChallenge. maps and its name and author must be non-null,
	 * because lowercase copies are made without checks. No owner panel is set.
	 */
	public MapCell(RCBBeginChallenge maps,boolean play,boolean next) {

		this.svcP = null;
		this.topBar = false;
		this.playMap = play;
		this.nextMap = next;

		ToolClass tool = StartUp.tool;
        this.gbxChk = false;

        this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

        this.topBar = false;
        this.request = false;

        defaultColor = this.getBackground();

        this.uID = maps.uID;
        this.name = maps.name;
        this.lowerName = new ToolClass().getCleanTextSP(this.name,false).toLowerCase();
        this.fileName = maps.fileName;
        this.author = maps.author;
		this.lowerAuthor = this.author.toLowerCase();
		this.env = maps.env;
		this.mood = maps.mood;
		this.bronzeTime = maps.bronzeTime;
		this.silverTime = maps.silverTime;
		this.goldTime = maps.goldTime;
		this.authorTime = maps.authorTime;
		// The source object's copper field becomes copperPrice. Null mapType and mapStyle fall
		// back to "No data.".
		this.copperPrice = maps.copper;
		this.lapRace = maps.lapRace;
		this.lapCount = maps.lapCount;
		this.cpCount = maps.cpCount;
		if(maps.mapType != null)
			this.mapType = maps.mapType;
		else
			this.mapType = "No data.";
		if(maps.mapStyle != null)
			this.mapStyle = maps.mapStyle;
		else
			this.mapStyle = "No data.";
		this.voteScore = maps.voteScore;
		this.playCount = maps.playCount;

        this.setPreferredSize(new Dimension(742,25));
        this.chkCell = tool.getJPanel(25,25,"left",0,0,"RAISED");

        this.chk = new JCheckBox();
        this.chk.addItemListener(this);
        this.chkCell.add(this.chk);
        this.playChkPanel = tool.getJPanel(40,25,"center",0,0,"RAISED");

	    if(this.playMap){
	    	if(this.heavyMap)
	    		this.playChkPanel.add(StartUp.tool.heavyLabel);
	    	else
	    		this.playChkPanel.add(tool.playLabel);
	    }else if(this.nextMap){
	    	if(this.heavyMap)
	    		this.playChkPanel.add(StartUp.tool.heavyLabel);
	    	else
	    		this.playChkPanel.add(tool.nextLabel);
	    }

	    this.mapName = tool.getJPanel(300,25,"center",0,0,"RAISED");
	    this.mapName.add(new JLabel(tool.getCleanText(this.name,false)));
	    this.authorID = tool.getJPanel(125,25,"center",0,0,"RAISED");
	    this.authorID.add(new JLabel(this.author));
	    this.timeG = tool.getJPanel(80,25,"center",0,0,"RAISED");
	    this.timeG.add(new JLabel(tool.getTimeText(this.goldTime, true)));
	    this.copper = tool.getJPanel(50,25,"center",0,0,"RAISED");
	    this.copper.add(new JLabel((new StringBuilder(String.valueOf(this.copperPrice)))
                .toString()));

	    this.type = tool.getJPanel(122,25,"center",0,0,"RAISED");
	    this.type.add(new JLabel(this.mapType));

	    this.add(this.chkCell);
	    this.add(this.playChkPanel);
	    this.add(this.mapName);
	    this.add(this.authorID);
	    this.add(this.timeG);
	    this.add(this.copper);
	    this.add(this.type);

	    tool = null;

	}

	/**
	 * Wide row from an RCBBeginChallenge, with 80-wide time columns and no owner panel. It strips
	 * "(TMF)" from maps.env on the caller's object, not on a copy.
	 */
	public MapCell(RCBBeginChallenge maps,boolean gbxCheck,int fcN,boolean usedM){

		ToolClass tool = StartUp.tool;
		this.usedMap = usedM;
		this.fcNumber = fcN;
		this.gbxChk = gbxCheck;
		maps.env = maps.env.replace("(TMF)","");
	    this.uID = maps.uID;
	    this.name = maps.name;
	    this.lowerName = new ToolClass().getCleanTextSP(this.name,false).toLowerCase();
	    this.fileName = maps.fileName;
	    this.author = maps.author;
		this.lowerAuthor = this.author.toLowerCase();
		this.env = maps.env;
		this.mood = maps.mood;
		this.bronzeTime = maps.bronzeTime;
		this.silverTime = maps.silverTime;
		this.goldTime = maps.goldTime;
		this.authorTime = maps.authorTime;
		this.copperPrice = maps.copper;
		this.lapRace = maps.lapRace;
		this.lapCount = maps.lapCount;
		this.cpCount = maps.cpCount;
		if(maps.mapType != null)
			this.mapType = maps.mapType;
		else
			this.mapType = "No data.";
		if(maps.mapStyle != null)
			this.mapStyle = maps.mapStyle;
		else
			this.mapStyle = "No data.";
		this.voteScore = maps.voteScore;
		this.playCount = maps.playCount;

        this.defaultColor = this.getBackground();

        this.setPreferredSize(new Dimension(1122,25));
        this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

        chkCell = tool.getJPanel(25,25,"left",0,0,"LOWERED");
	    chk = new JCheckBox();
	    chk.addItemListener(this);
	    chkCell.add(chk);

	    playChkPanel = tool.getJPanel(40,25,"center",0,0,"RAISED");
	    if(this.usedMap){
	    	JLabel iconLabel = new JLabel(tool.useIcon);
	    	playChkPanel.add(iconLabel);
	    }

	    mapName = tool.getJPanel(300,25,"center",0,0,"RAISED");
	    mapName.add(new JLabel(tool.getCleanText(this.name,false)));

	    authorID = tool.getJPanel(125,25,"center",0,0,"RAISED");
	    authorID.add(new JLabel(this.author));

	    environnement = tool.getJPanel(60,25,"center",0,0,"RAISED");
	    environnement.add(new JLabel(this.env));

	    moodPanel = tool.getJPanel(80,25,"center",0,0,"RAISED");
	    moodPanel.add(new JLabel(this.mood));

	    timeB = tool.getJPanel(80,25,"center",0,0,"RAISED");
	    int tempT = this.bronzeTime;
	    timeB.add(new JLabel(this.getTimeText(tempT,true)));
	    timeS = tool.getJPanel(80,25,"center",0,0,"RAISED");
	    tempT = this.silverTime;
	    timeS.add(new JLabel(this.getTimeText(tempT,true)));
	    timeG = tool.getJPanel(80,25,"center",0,0,"RAISED");
	    tempT = this.goldTime;
	    timeG.add(new JLabel(this.getTimeText(tempT,true)));
	    timeA = tool.getJPanel(80,25,"center",0,0,"RAISED");
	    tempT = this.authorTime;
	    timeA.add(new JLabel(this.getTimeText(tempT,true)));

	    copper = tool.getJPanel(50,25,"center",0,0,"RAISED");
	    copper.add(new JLabel((new StringBuilder(String.valueOf(this.copperPrice)))
                .toString()));

	    type = tool.getJPanel(122,25,"center",0,0,"RAISED");
	    type.add(new JLabel(this.mapType));

	    this.add(this.chkCell);
	    this.add(this.playChkPanel);
	    this.add(this.mapName);
	    this.add(this.authorID);
	    this.add(this.environnement);
	    this.add(this.moodPanel);
	    this.add(this.timeA);
	    this.add(this.timeG);
	    this.add(this.timeS);
	    this.add(this.timeB);
	    this.add(this.copper);
	    this.add(this.type);

	    tool = null;
	    maps = null;

    }

	/**
	 * Narrow row for the map-list panel built from an RCBBeginChallenge. A null maps returns after
	 * the layout and background are set, with no columns built.
	 */
	public MapCell(SVCMapMapListPanel spm,RCBBeginChallenge maps,boolean play,boolean next){

		this.svcP = spm;
		this.topBar = false;
		this.playMap = play;
		this.nextMap = next;

		ToolClass tool = StartUp.tool;
        this.gbxChk = false;

        this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

        this.topBar = false;
        this.request = false;

        defaultColor = this.getBackground();

        if (maps == null)
            return;

        this.uID = maps.uID;
        this.name = maps.name;
        this.lowerName = new ToolClass().getCleanTextSP(this.name,false).toLowerCase();
        this.fileName = maps.fileName;
        this.author = maps.author;
		this.lowerAuthor = this.author.toLowerCase();
		this.env = maps.env;
		this.mood = maps.mood;
		this.bronzeTime = maps.bronzeTime;
		this.silverTime = maps.silverTime;
		this.goldTime = maps.goldTime;
		this.authorTime = maps.authorTime;
		this.copperPrice = maps.copper;
		this.lapRace = maps.lapRace;
		this.lapCount = maps.lapCount;
		this.cpCount = maps.cpCount;
		if(maps.mapType != null)
			this.mapType = maps.mapType;
		else
			this.mapType = "No data.";
		if(maps.mapStyle != null)
			this.mapStyle = maps.mapStyle;
		else
			this.mapStyle = "No data.";
		this.voteScore = maps.voteScore;
		this.playCount = maps.playCount;

        this.setPreferredSize(new Dimension(742,25));
        this.chkCell = tool.getJPanel(25,25,"left",0,0,"RAISED");

        this.chk = new JCheckBox();
        this.chk.addItemListener(this);
        this.chkCell.add(this.chk);
        this.playChkPanel = tool.getJPanel(40,25,"center",0,0,"RAISED");

	    // Play takes precedence over next, as in the Value-based map-list constructor.
	    if(playMap){
	    	if(this.heavyMap)
	    		this.playChkPanel.add(StartUp.tool.heavyLabel);
	    	else
	    		this.playChkPanel.add(tool.playLabel);
	    }else if(nextMap){
	    	if(this.heavyMap)
	    		this.playChkPanel.add(StartUp.tool.heavyLabel);
	    	else
	    		this.playChkPanel.add(tool.nextLabel);
	    }

	    this.mapName = tool.getJPanel(300,25,"center",0,0,"RAISED");
	    this.mapName.add(new JLabel(tool.getCleanText(this.name,false)));
	    this.authorID = tool.getJPanel(125,25,"center",0,0,"RAISED");
	    this.authorID.add(new JLabel(this.author));
	    this.timeG = tool.getJPanel(80,25,"center",0,0,"RAISED");
	    this.timeG.add(new JLabel(tool.getTimeText(this.goldTime, true)));
	    this.copper = tool.getJPanel(50,25,"center",0,0,"RAISED");
	    this.copper.add(new JLabel((new StringBuilder(String.valueOf(this.copperPrice)))
                .toString()));

	    this.type = tool.getJPanel(122,25,"center",0,0,"RAISED");
	    this.type.add(new JLabel(this.mapType));

	    this.add(this.chkCell);
	    this.add(this.playChkPanel);
	    this.add(this.mapName);
	    this.add(this.authorID);
	    this.add(this.timeG);
	    this.add(this.copper);
	    this.add(this.type);

	    tool = null;

	}

	/**
	 * Wide row for the add-list panel built from an RCBBeginChallenge. It uses the same 107/106
	 * time and 66 copper widths as the Value-based SVCMapAddListPanel constructor and also edits
	 * maps.env in place.
	 */
	public MapCell(SVCMapAddListPanel spa,RCBBeginChallenge maps,boolean gbxCheck,int fcN,boolean usedM){

		ToolClass tool = StartUp.tool;
		this.chkDirectory = false;
		this.topBar = false;
		this.usedMap = usedM;
		this.fcNumber = fcN;
		this.gbxChk = gbxCheck;
		this.svcPA = spa;
        maps.env = maps.env.replace("(TMF)","");
	    this.uID = maps.uID;
	    this.name = maps.name;
	    this.lowerName = new ToolClass().getCleanTextSP(this.name,false).toLowerCase();
	    this.fileName = maps.fileName;
	    this.author = maps.author;
		this.lowerAuthor = this.author.toLowerCase();
		this.env = maps.env;
		this.mood = maps.mood;
		this.bronzeTime = maps.bronzeTime;
		this.silverTime = maps.silverTime;
		this.goldTime = maps.goldTime;
		this.authorTime = maps.authorTime;
		this.copperPrice = maps.copper;
		this.lapRace = maps.lapRace;
		this.lapCount = maps.lapCount;
		this.cpCount = maps.cpCount;
		if(maps.mapType != null)
			this.mapType = maps.mapType;
		else
			this.mapType = "No data.";
		if(maps.mapStyle != null)
			this.mapStyle = maps.mapStyle;
		else
			this.mapStyle = "No data.";
		this.voteScore = maps.voteScore;
		this.playCount = maps.playCount;

        this.defaultColor = this.getBackground();

        this.setPreferredSize(new Dimension(1122,25));
        this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

        chkCell = tool.getJPanel(25,25,"left",0,0,"LOWERED");
	    chk = new JCheckBox();
	    chk.addItemListener(this);
	    chkCell.add(chk);

	    playChkPanel = tool.getJPanel(40,25,"center",0,0,"RAISED");
	    if(this.usedMap){
	    	JLabel iconLabel = new JLabel(tool.useIcon);
	    	playChkPanel.add(iconLabel);
	    }

	    mapName = tool.getJPanel(300,25,"center",0,0,"RAISED");
	    mapName.add(new JLabel(tool.getCleanText(this.name,false)));

	    authorID = tool.getJPanel(125,25,"center",0,0,"RAISED");
	    authorID.add(new JLabel(this.author));

	    environnement = tool.getJPanel(60,25,"center",0,0,"RAISED");
	    environnement.add(new JLabel(this.env));

	    moodPanel = tool.getJPanel(80,25,"center",0,0,"RAISED");
	    moodPanel.add(new JLabel(this.mood));

	    timeB = tool.getJPanel(107,25,"center",0,0,"RAISED");
	    int tempT = this.bronzeTime;
	    timeB.add(new JLabel(this.getTimeText(tempT,true)));
	    timeS = tool.getJPanel(106,25,"center",0,0,"RAISED");
	    tempT = this.silverTime;
	    timeS.add(new JLabel(this.getTimeText(tempT,true)));
	    timeG = tool.getJPanel(107,25,"center",0,0,"RAISED");
	    tempT = this.goldTime;
	    timeG.add(new JLabel(this.getTimeText(tempT,true)));
	    timeA = tool.getJPanel(106,25,"center",0,0,"RAISED");
	    tempT = this.authorTime;
	    timeA.add(new JLabel(this.getTimeText(tempT,true)));

	    copper = tool.getJPanel(66,25,"center",0,0,"RAISED");
	    copper.add(new JLabel((new StringBuilder(String.valueOf(this.copperPrice)))
                .toString()));

	    type = tool.getJPanel(122,25,"center",0,0,"RAISED");

	    add(chkCell);
	    add(playChkPanel);
	    add(mapName);
	    add(authorID);
	    add(environnement);
	    add(moodPanel);
	    add(timeA);
	    add(timeG);
	    add(timeS);
	    add(timeB);
	    add(copper);
	    add(type);
	    tool = null;
	    maps = null;
    }

	/**
	 * Data-only cell from an RCBBeginChallenge. Only fr equal to "mapInfo" copies anything; other
	 * values leave the defaults, and fr must be non-null.
	 */
	public MapCell(RCBBeginChallenge maps, String fr) {
		if(fr.equals("mapInfo")){
			if(maps == null)
	            return;
			this.svcP = null;
			this.playMap = false;
			this.nextMap = false;
			this.gbxChk = false;
			this.topBar = false;
			this.request = false;
            this.uID = maps.uID;
	        this.name = maps.name;
	        this.lowerName = new ToolClass().getCleanTextSP(this.name,false).toLowerCase();
	        this.fileName = maps.fileName;
	        this.author = maps.author;
			this.lowerAuthor = this.author.toLowerCase();
			this.env = maps.env;
			this.mood = maps.mood;
			this.bronzeTime = maps.bronzeTime;
			this.silverTime = maps.silverTime;
			this.goldTime = maps.goldTime;
			this.authorTime = maps.authorTime;
			this.copperPrice = maps.copper;
			this.lapRace = maps.lapRace;
			this.lapCount = maps.lapCount;
			this.cpCount = maps.cpCount;
			if(maps.mapType != null)
				this.mapType = maps.mapType;
			else
				this.mapType = "No data.";
			if(maps.mapStyle != null)
				this.mapStyle = maps.mapStyle;
			else
				this.mapStyle = "No data.";
			this.voteScore = maps.voteScore;
			this.playCount = maps.playCount;
			maps = null;
		}
	}

	/**
	 * Field copy of another cell. Null strings in the source leave this cell's field at its
	 * default, and mapRecords and styles are copied into new objects. Component references are
	 * shared, and new owner panels are constructed from the source's owners. A null source leaves
	 * every field at its default.
	 */
	public MapCell(MapCell maps){
		if(maps != null){
			if(maps.uID != null)this.uID = maps.uID;
			if(maps.name != null){this.name = maps.name;
				// The lowercase name is rebuilt from name rather than copied, so it matches
				// getCleanTextSP even if the source's copy was stale.
				this.lowerName = new ToolClass().getCleanTextSP(this.name,false).toLowerCase();}
			if(maps.fileName != null)this.fileName = maps.fileName;
			if(maps.author != null){this.author = maps.author;
				this.lowerAuthor = this.author.toLowerCase();}
			if(maps.env != null)this.env = maps.env;
			if(maps.mood != null)this.mood = maps.mood;
			this.bronzeTime = maps.bronzeTime;
			this.silverTime = maps.silverTime;
			this.goldTime = maps.goldTime;
			this.authorTime = maps.authorTime;
			this.copperPrice = maps.copperPrice;
			this.lapRace = maps.lapRace;
			this.lapCount = maps.lapCount;
			this.cpCount = maps.cpCount;
			if(maps.mapType != null)
				this.mapType = maps.mapType;
			else
				this.mapType = "No data.";
			if(maps.mapStyle != null)
				this.mapStyle = maps.mapStyle;
			else
				this.mapStyle = "No data.";
			this.playMap = maps.playMap;
			this.nextMap = maps.nextMap;
			this.heavyMap = maps.heavyMap;
			this.inList = maps.inList;
			// The ranking array goes through ToolClass.copyDBrankingArray rather than being
			// assigned, so the two cells do not share the array reference.
			this.mapRecords = new ToolClass().copyDBrankingArray(maps.mapRecords);
			this.styles = new DBmapenv(maps.styles);
			this.voteScore = maps.voteScore;
			this.playCount = maps.playCount;
			this.serverBest = maps.serverBest;
			this.playerBest = maps.playerBest;
			// Component references are taken but not added to this panel. Their listeners still
			// point at the source cell.
			if(maps.chk != null){
		        this.chk = maps.chk;
		    }
		    if(maps.playIcon != null){
		        this.playIcon = maps.playIcon;
		    }
		    if(maps.dirIcon != null){
		        this.dirIcon = maps.dirIcon;
		    }
		    if(maps.playChkPanel != null){
		        this.playChkPanel = maps.playChkPanel;
		    }
		    if(maps.chkCell != null){
		        this.chkCell = maps.chkCell;
		    }
		    if(maps.mapName != null){
		        this.mapName = maps.mapName;
		    }
		    if(maps.authorID != null){
		        this.authorID = maps.authorID;
		    }
		    if(maps.timeG != null){
		        this.timeG = maps.timeG;
		    }
		    if(maps.copper != null){
		        this.copper = maps.copper;
		    }
		    if(maps.type != null){
		        this.type = maps.type;
		    }
		    if(maps.environnement != null){
		        this.environnement = maps.environnement;
		    }
		    if(maps.moodPanel != null){
		        this.moodPanel = maps.moodPanel;
		    }
		    if(maps.timeB != null){
		        this.timeB = maps.timeB;
		    }
		    if(maps.timeS != null){
		        this.timeS = maps.timeS;
		    }
		    if(maps.timeA != null){
		        this.timeA = maps.timeA;
		    }

		    // New owner panels are constructed from the source's owners, so this copy's checkbox
		    // and sort callbacks would go to those new objects rather than the source's.
		    if(maps.svcP != null){
		        this.svcP = new SVCMapMapListPanel(maps.svcP);
		    }

		    if(maps.svcPA != null){
		        this.svcPA = new SVCMapAddListPanel(maps.svcPA);
		    }

		    this.topBar = maps.topBar;
	        this.defaultColor = maps.defaultColor;

	        this.targetName = maps.targetName;
	        this.targetPath = maps.targetPath;
	        this.gbxChk = maps.gbxChk;
	        this.fcNumber = maps.fcNumber;
	        this.usedMap = maps.usedMap;
	        this.request = maps.request;
	        this.chkDirectory = maps.chkDirectory;

	        // The arrays and buttons are shared. Clicking a shared button still runs the source
	        // cell's actionPerformed.
	        this.buttonTexts = maps.buttonTexts;
	        this.buttons = maps.buttons;
	        this.pushButton = maps.pushButton;
		}
	}

	/**
	 * Reacts to this row's checkbox. A header row passes select-all to the owner. Any other row
	 * turns white when checked, returns to defaultColor when unchecked, and then asks the owner to
	 * update its button state.
	 */
	public void itemStateChanged(ItemEvent ie){

		// The current checkbox state is read instead of the event's, and only the map-list owner
		// also refreshes its buttons after a select-all.
		if(this.topBar){
			if(this.svcP != null){
				this.svcP.setCurrentAllMapList(this.chk.isSelected());
				this.svcP.setButtonState();
			}else if(svcPA != null){
				this.svcPA.setCurrentAllMapList(this.chk.isSelected());
			}
		}else{
			// 1 and 2 are ItemEvent.SELECTED and ItemEvent.DESELECTED.
			if(ie.getStateChange() == 1){

				this.chengeBackground(Color.white);
				if(this.svcP != null){
					this.svcP.setButtonState();
				}else if(this.svcPA != null){
					this.svcPA.setButtonState();
				}

			}else if(ie.getStateChange() == 2){

				this.chengeBackground(this.defaultColor);
				if(this.svcP != null){
					this.svcP.setButtonState();
				}else if(this.svcPA != null){
					this.svcPA.setButtonState();
				}

			}
		}

	}

    /**
     * Colours each column panel that exists. The row panel itself keeps its own background, so
     * FlowLayout gaps or unused width show the original colour.
     */
    public void chengeBackground(Color color){
        if(this.playChkPanel != null)
            this.playChkPanel.setBackground(color);
        if(this.chkCell != null)
            this.chkCell.setBackground(color);
        if(this.mapName != null)
            this.mapName.setBackground(color);
        if(this.authorID != null)
        	this.authorID.setBackground(color);
        if(this.environnement != null)
        	this.environnement.setBackground(color);
        if(this.moodPanel != null)
        	this.moodPanel.setBackground(color);
        if(this.timeB != null)
        	this.timeB.setBackground(color);
        if(this.timeS != null)
        	this.timeS.setBackground(color);
        if(this.timeG != null)
        	this.timeG.setBackground(color);
        if(this.timeA != null)
        	this.timeA.setBackground(color);
        if(this.copper != null)
        	this.copper.setBackground(color);
        if(this.type != null)
        	this.type.setBackground(color);
    }

    /**
     * Formats a millisecond time. With option true the result is h:mm:ss.mmm; with option false it
     * is spelled out with " h ", " min " and " sec". Hours and minutes appear only when non-zero.
     * Example with option true: 3723456 gives fraction 456, seconds 3, minutes 2, hours 1, so
     * "1:02:03.456"; 5007 gives "05.007".
     */
    private String getTimeText(long value,boolean option){
		int h,m,s;
		String ret="",ms="",ss="",mm="";
		if(option){
			// Padding with "000" and keeping the last three characters zero-fills the fraction.
			// For example, 7 becomes "0007", then "007".
			ms = (new StringBuilder("000").append(value%1000).toString());
			ms = (new StringBuilder(".").append(
					ms.substring(ms.length()-3))).toString();
		}else{
			ms = (new StringBuilder(" sec")).toString();
		}
		int ori;
		// Both branches truncate to whole seconds. value/1000L is already integer division before
		// Math.round sees it, so 65999 with option false still gives 65 seconds, printed as "01
		// min 05 sec".
		if(option)
			ori=(int)(value/1000L);
		else
			ori=Math.round(value/1000L);
		s = ori%60;
		ss = (new StringBuilder("00").append(s)).toString();
		ss = ss.substring(ss.length()-2);
		ori/=60;

		m = ori%60;
		mm=(new StringBuilder("00").append(m)).toString();
		mm=mm.substring(mm.length()-2);
		ori/=60;
		h = ori;

		// Minutes are printed whenever hours are, so 3600000 gives "1:00:00.000" rather than
		// dropping the zero minutes.
		if(h>0){
			ret = (new StringBuilder(ret).append(h).toString());
			if(option)
				ret = (new StringBuilder(ret).append(":").toString());
			else
				ret = (new StringBuilder(ret).append(" h ").toString());
		}
		if(m>0 || h>0){
			ret = (new StringBuilder(ret).append(mm).toString());
			if(option)
				ret = (new StringBuilder(ret).append(":").toString());
			else
				ret = (new StringBuilder(ret).append(" min ").toString());
		}
		ret = (new StringBuilder(ret)
							.append(ss).append(ms).toString());
		return ret;
	}

    /**
     * Sets each header button's text from svcPA's sort state for its column (0 plain, 1 ▲, 2 ▼).
     * Example: author state 2 picks buttonTexts[2+3] = "Author  ▼". It needs the buttons built by
     * the wide header constructor and a non-null svcPA.
     */
    public void setButtons(){

    	this.buttons[0].setText(buttonTexts[this.svcPA.name   	 ]);
    	this.buttons[1].setText(buttonTexts[this.svcPA.author+3  ]);
    	this.buttons[2].setText(buttonTexts[this.svcPA.env+6	 ]);
    	this.buttons[3].setText(buttonTexts[this.svcPA.mood+9	 ]);
    	this.buttons[4].setText(buttonTexts[this.svcPA.authorTime+12]);
    	this.buttons[5].setText(buttonTexts[this.svcPA.goldTime+15]);
    	this.buttons[6].setText(buttonTexts[this.svcPA.silverTime+18]);
    	this.buttons[7].setText(buttonTexts[this.svcPA.bronzeTime+21]);
    	this.buttons[8].setText(buttonTexts[this.svcPA.copperPrice+24]);

    }

    /**
     * Every button reports to this cell with the given command string. The 75x20 size is a default
     * that the sized overload replaces.
     */
    private JButton getButton(String text,String command){

    	JButton ret = new JButton(text);
    	ret.addActionListener(this);
    	ret.setActionCommand(command);
    	ret.setPreferredSize(new Dimension(75,20));

    	return ret;

    }

    private JButton getButton(String text,String command,int width,int height){

    	JButton ret = this.getButton(text,command);
    	ret.setPreferredSize(new Dimension(width,height));

    	return ret;

    }

    /**
     * Handles one sort click at a time. The flag is set before the work starts and cleared at the
     * end of buttonAction.
     */
    public void actionPerformed(ActionEvent ae){
    	if(!this.pushButton){
    		this.pushButton = true;
    		this.buttonAction(ae.getActionCommand());
    	}
    }

    /**
     * Sets every column's sort state to 0 except the one at index skip. At most one column is
     * sorted at a time, and its state is kept so it can advance.
     */
    private void orderReset(int skip){

    	if(skip != 0)this.svcPA.name = 		   0;
    	if(skip != 1)this.svcPA.author = 	   0;
    	if(skip != 2)this.svcPA.env = 		   0;
    	if(skip != 3)this.svcPA.mood = 		   0;
    	if(skip != 4)this.svcPA.authorTime =   0;
    	if(skip != 5)this.svcPA.goldTime = 	   0;
    	if(skip != 6)this.svcPA.silverTime =   0;
    	if(skip != 7)this.svcPA.bronzeTime =   0;
    	if(skip != 8)this.svcPA.copperPrice =  0;

    }

    /**
     * Advances the clicked column through 0, 1, 2 and back to 0, after resetting the other
     * columns. Example: with name at 1, clicking Author sets name to 0 and author to 1; clicking
     * MapName while name is 2 goes to 3, which wraps to 0.
     */
    public void buttonAction(String action){

		if(action.equals("MapName")){
			this.orderReset(0);
			this.svcPA.name++;
			if(this.svcPA.name > 2)
				this.svcPA.name = 0;
		}else if(action.equals("Author")){
			this.orderReset(1);
			this.svcPA.author++;
			if(this.svcPA.author > 2)
				this.svcPA.author = 0;
		}else if(action.equals("Env")){
			this.orderReset(2);
			this.svcPA.env++;
			if(this.svcPA.env > 2)
				this.svcPA.env = 0;
		}else if(action.equals("Mood")){
			this.orderReset(3);
			this.svcPA.mood++;
			if(this.svcPA.mood > 2)
				this.svcPA.mood = 0;
		}else if(action.equals("AuthorTime")){
			this.orderReset(4);
			this.svcPA.authorTime++;
			if(this.svcPA.authorTime > 2)
				this.svcPA.authorTime = 0;
		}else if(action.equals("GoldTime")){
			this.orderReset(5);
			this.svcPA.goldTime++;
			if(this.svcPA.goldTime > 2)
				this.svcPA.goldTime = 0;
		}else if(action.equals("SilverTime")){
			this.orderReset(6);
			this.svcPA.silverTime++;
			if(this.svcPA.silverTime > 2)
				this.svcPA.silverTime = 0;
		}else if(action.equals("BronzeTime")){
			this.orderReset(7);
			this.svcPA.bronzeTime++;
			if(this.svcPA.bronzeTime > 2)
				this.svcPA.bronzeTime = 0;
		}else if(action.equals("Copper")){
			this.orderReset(8);
			this.svcPA.copperPrice++;
			if(this.svcPA.copperPrice > 2)
				this.svcPA.copperPrice = 0;
		}

		// Labels are updated before the owner re-sorts, so the header matches the new order. An
		// unrecognised command changes no state but still triggers both calls.
		this.setButtons();
		this.svcPA.sortToRefresh();

		// Cleared last, so a click arriving during setButtons or sortToRefresh is dropped by
		// actionPerformed.
		this.pushButton=false;

	}

	/**
	 * Narrow header layout with plain text labels instead of sort buttons. The checkbox is a
	 * select-all switch because the calling constructor sets topBar to true.
	 */
	private void setInit(){

		this.setPreferredSize(new Dimension(758,26));
    	this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

    	this.chkCell = StartUp.tool.getJPanel(25,25,"left",0,0,"LOWERED");
    	this.chk = new JCheckBox();
    	this.chk.addItemListener(this);
    	this.chkCell.add(this.chk);

    	this.playChkPanel = StartUp.tool.getJPanel(40,25,"center",0,0,"LOWERED");
    	this.mapName = StartUp.tool.getJPanel(300,25,"center",0,0,"LOWERED");
    	this.mapName.add(new JLabel("Map Name"));
	    this.authorID = StartUp.tool.getJPanel(125,25,"center",0,0,"LOWERED");
	    this.authorID.add(new JLabel("Author  (Account)"));

	    this.timeG = StartUp.tool.getJPanel(80,25,"center",0,0,"LOWERED");
	    this.timeG.add(new JLabel("Gold Time"));
	    this.copper = StartUp.tool.getJPanel(50,25,"center",0,0,"LOWERED");
	    this.copper.add(new JLabel("Copper"));

	    this.type = StartUp.tool.getJPanel(122,25,"center",0,0,"LOWERED");
	    this.type.add(new JLabel("Map Type"));

	    this.add(this.chkCell);
	    this.add(this.playChkPanel);
	    this.add(this.mapName);
	    this.add(this.authorID);
	    this.add(this.timeG);
	    this.add(this.copper);
	    this.add(this.type);

	}

	/**
	 * Header row for the map-list panel. Selecting its checkbox calls setCurrentAllMapList and
	 * setButtonState on spm.
	 */
	public MapCell(SVCMapMapListPanel spm){

		this.svcP = spm;
		this.gbxChk = false;
		this.topBar = true;

        this.defaultColor = this.getBackground();

        this.setInit();

    }

}
