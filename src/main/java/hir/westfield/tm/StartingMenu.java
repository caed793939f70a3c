/*
 * Builds and shows the server-selection window, whose rows come from config entry 19 (the row
 * count) and entries 20 onward, each written as "name&config path". A row picked in the list is
 * held in listIndex, and actionPerformed uses it to add, modify, delete or start a server, or to
 * start only the remote controller. Most actions end by calling startingMenuCloser, which saves
 * the window position into entries 0 and 1, writes the config file, drops the widgets and sets
 * StartUp.sMenuClose. The handler then sets StartUp.mainState to a code that is read outside this
 * class. In debug mode, a row of check boxes writes StartUp's debug flags directly.
 */
package hir.westfield.tm;

import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/*
 * Config data layout
 * 0:startX, 1:startY,
 * 19:server count
 * 20..: name&config file path
 */
public class StartingMenu extends Thread implements ActionListener,ItemListener {
	// *********************************************************************
	//// System
	public JFrame mainFrame;
	private JPanel mainPanel;
	private JPanel addPanel;
	/**
	 * Row last picked by a single click; -99 means none yet and -1 a click on an empty list, which
	 * actionPerformed uses to tell the two runController paths apart.
	 */
	private int listIndex;
	/**
	 * Display names, one per list row; listFileName holds each row's config-file path at the same
	 * index.
	 */
	private String[] initData;
	private String[] listFileName;
	private JScrollPane serverPane;
	private JButton addServer;
	private JButton modServer;
	private JButton delServer;
	private JButton runServer;
	private JButton runController;
	private JButton exitSystem;
	/**
	 * Created only when StartUp.debugF is set; index 0 is the master switch for the other six.
	 */
	private JCheckBox[] debugCB;
	/**
	 * Last confirm-dialog answer, set back to -1 once it has been handled.
	 */
	private int deleteSelect;
	public RemoteOption ro;
	// *********************************************************************
	
	//// Control array key
	private JList serverList;
	// *********************************************************************
	
	//// Controll
	private ControlDataClass cdc;
	// *********************************************************************
	
	/*
	 * Constructor
	 */
	public StartingMenu(JFrame parent,JPanel tempPanel,ControlDataClass temp){
		this.mainFrame = parent;
		this.mainPanel = tempPanel;
		this.cdc = temp;
		parent = null;
		tempPanel = null;
		temp = null;
		// The frame and panel are passed in, so their old content is cleared before the menu is
		// rebuilt.
		this.mainFrame.setVisible(false);
		this.mainPanel.removeAll();
		// Closing the window does nothing by itself, so any close handling comes from the listener
		// registered on the next line.
		this.mainFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		StartUp.addMainFrameListener(this.mainFrame);
		this.mainFrame.setTitle(StartUp.mainTitle+StartUp.verString);
		if (StartUp.debugF){
			this.mainFrame.setSize(new Dimension(400,300));
		}else{
			this.mainFrame.setSize(new Dimension(400,260));
		}
		this.listIndex = -99;
		
		// Entry 19 holds the row count as decimal text; for "2", entries 20 and 21 are split on
		// "&", e.g. "Main&cfg.txt" gives name "Main" and path "cfg.txt".
		if (!this.cdc.configData.dataText[19].equals("0")){
			int listCount = Integer.parseInt(this.cdc.configData.dataText[19]);
			this.initData = new String[listCount];
			this.listFileName = new String[listCount];
			String[] tempSplit;
			for (int i=0; i<listCount; i++){
				tempSplit = this.cdc.configData.dataText[20+i].split("&");
				this.initData[i] = tempSplit[0];
				this.listFileName[i] = tempSplit[1];
			}
		}else{
			this.initData = new String[0];
			this.listFileName = new String[0];
		}
		
		this.serverList = new JList(this.initData);
		
		this.serverPane = new JScrollPane();
		this.serverPane.getViewport().setView(this.serverList);
		StartUp.tool.size(this.serverPane, 250,100);
		// Keeps the selection to a single row and sets the buttons from it after every click.
		MouseAdapter mouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				boolean temp;
				if (e.getClickCount() == 1) {
					// locationToIndex gives the row nearest the click, or -1 when the list is
					// empty.
					int index = StartingMenu.this.serverList.locationToIndex(e.getPoint());
					listSingleSelected(index);
					// Only a single click records listIndex; a double click just tidies the
					// selection.
					StartingMenu.this.listIndex = index;
				} else if (e.getClickCount() == 2) {
					int index = StartingMenu.this.serverList.locationToIndex(e.getPoint());
					StartingMenu.this.listSingleSelected(index);
				}
				// Start, modify and delete need a selected row; the controller button stays
				// enabled either way.
				if (!StartingMenu.this.serverList.isSelectionEmpty()){
					temp = true;
				}else{
					temp = false;
				}
				// The null checks matter because startingMenuCloser nulls these buttons while the
				// listener stays attached to the list.
				if (StartingMenu.this.runServer != null){
					StartingMenu.this.runServer.setEnabled(temp);
				}
				if (StartingMenu.this.runController != null){
					StartingMenu.this.runController.setEnabled(true);
				}
				if (StartingMenu.this.modServer != null){
					StartingMenu.this.modServer.setEnabled(temp);
				}
				if (StartingMenu.this.delServer != null){
					StartingMenu.this.delServer.setEnabled(temp);
				}
			}
		};
		
		this.serverList.addMouseListener(mouseListener);
		// Panel height matches the frame height chosen above for the same mode.
		if (StartUp.debugF){
			this.addPanel = StartUp.tool.getJPanel(400,300,"center",0,5);
		}else{
			this.addPanel = StartUp.tool.getJPanel(400,260,"center",0,5);
		}
		JPanel p1st = StartUp.tool.getJPanel(270,100,"left",10,0);
		p1st.add(this.serverPane);
		JPanel p2nd = StartUp.tool.getJPanel(130,100,"left",0,5);
		this.addServer = this.getButton("Add server","add",120,25);
		this.modServer = this.getButton("Modify server","mod",120,25);
		this.delServer = this.getButton("Delete server","del",120,25);
		p2nd.add(this.addServer);
		p2nd.add(this.modServer);
		p2nd.add(this.delServer);
		
		JPanel p3rd = StartUp.tool.getJPanel(300,75,"center",0,10);
		this.runServer = this.getButton("Start server","run",200,30);
		this.runServer.setEnabled(false);
		this.exitSystem = this.getButton("Exit","exit",200,25);
		p3rd.add(this.runServer);
		p3rd.add(this.exitSystem);
		
		JPanel p4th = StartUp.tool.getJPanel(300,65,"center",0,5,"Remote controller");
		this.runController = this.getButton("Start Only controller", "runController", 250, 25);
		this.runController.setEnabled(true);
		p4th.add(this.runController);
		
		JPanel p5th = null;
		if (StartUp.debugF){
			p5th = StartUp.tool.getJPanel(390,40,"center",0,0);
			// The master box starts checked because this block runs only when debugF is true;
			// boxes 1 to 6 start from the matching StartUp flags.
			this.debugCB = new JCheckBox[7];
			this.debugCB[0] = StartUp.tool.getJCheckBox("Debuger",390,20);
			this.debugCB[0].setSelected(true);
			this.debugCB[1] = StartUp.tool.getJCheckBox("Message",80,20);
			this.debugCB[1].setSelected(StartUp.debugDEBUG);
			this.debugCB[2] = StartUp.tool.getJCheckBox("DB",45,20);
			this.debugCB[2].setSelected(StartUp.debugDB);
			this.debugCB[3] = StartUp.tool.getJCheckBox("XML",50,20);
			this.debugCB[3].setSelected(StartUp.debugXML);
			this.debugCB[4] = StartUp.tool.getJCheckBox("Method",70,20);
			this.debugCB[4].setSelected(StartUp.debugResult);
			this.debugCB[5] = StartUp.tool.getJCheckBox("Callback",75,20);
			this.debugCB[5].setSelected(StartUp.debugMethod);
			this.debugCB[6] = StartUp.tool.getJCheckBox("Dedi",50,20);
			this.debugCB[6].setSelected(StartUp.debugDedi);
			for (int i=0; i<this.debugCB.length; i++){
				this.debugCB[i].addItemListener(this);
				p5th.add(this.debugCB[i]);
			}
		}
		
		this.addPanel.add(p1st);
		this.addPanel.add(p2nd);
		this.addPanel.add(p3rd);
		this.addPanel.add(p4th);
		if (StartUp.debugF){
			this.addPanel.add(p5th);
		}
		
		// A freshly built JList has no selection, so start, modify and delete begin disabled until
		// a row is clicked.
		boolean chosen;
		if (!this.serverList.isSelectionEmpty()){
			chosen = true;
		}else{
			chosen = false;
		}
		if (this.runServer != null){
			this.runServer.setEnabled(chosen);
		}
		if (this.runController != null){
			this.runController.setEnabled(true);
		}
		if (this.modServer != null){
			this.modServer.setEnabled(chosen);
		}
		if (this.delServer != null){
			this.delServer.setEnabled(chosen);
		}
		this.mainPanel.add(this.addPanel);
		this.mainFrame.add(this.mainPanel);
		this.mainFrame.pack();
		this.mainFrame.setResizable(false);
		
		
		// Positions the frame from the saved coordinates before it is shown.
		this.SetShowWindow();
		this.mainFrame.setVisible(true);
	}// end StartingMenu
	
	
	/*
	 * Start thread
	 */
	public void run(){
		StartUp.printDEBUG("[StartingMenu] run");
	}// end run
	// *********************************************************************
	
	//// Set parts
	private JButton getButton(String name,String order){
		JButton ret = new JButton(name);
		ret.addActionListener(this);
		ret.setActionCommand(order);
		ret.setPreferredSize(new Dimension(75,20));
		return ret;
	}// end getButton(String,String)
	
	private JButton getButton(String name,String order,int x,int y){
		JButton ret = this.getButton(name,order);
		ret.setPreferredSize(new Dimension(x,y));
		return ret;
	}// end getButton(String,String,int,int)
	
	/**
	 * When more than one row is selected (min != max), the selection collapses to id; e.g. rows 1
	 * to 3 selected with id 2 leaves only row 2.
	 */
	private void listSingleSelected(int id){
		// keep only one row selected
		if (!this.serverList.isSelectionEmpty()
				&& this.serverList.getMinSelectionIndex() != this.serverList.getMaxSelectionIndex()){
			this.serverList.clearSelection();
			this.serverList.setSelectedIndex(id);
		}
	}// end listSingleSelected(int)
	// *********************************************************************
	
	//// Other usually
	/*
	 * SetShowWindow
	 */
	private void SetShowWindow(){
		// Entries 0 and 1 hold x and y; a value that fails the integer check is passed on as -1.
		int[] pos = new int[2];
		pos[0] = -1;
		if (StartUp.tool.matchChk(this.cdc.configData.dataText[0], "int")){
			pos[0] = Integer.parseInt(this.cdc.configData.dataText[0]);
		}
		pos[1] = -1;
		if (StartUp.tool.matchChk(this.cdc.configData.dataText[1],"int")){
			pos[1] = Integer.parseInt(this.cdc.configData.dataText[1]);
		}
		
		StartUp.tool.setWindowPosition(this.mainFrame,pos);
  	this.mainFrame.setVisible(true);
  	this.mainFrame.validate();
	}// end SetShowWindow
	
	/*
	 * StartingMenuCloser
	 */
	public void startingMenuCloser(){
		StartUp.print("[StartingMenu] position save");
		// Reads the position through StartUp.sMenu rather than through this instance.
		Point pos = StartUp.sMenu.mainFrame.getLocationOnScreen();
  	GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gd = ge.getDefaultScreenDevice();
		DisplayMode dm = gd.getDisplayMode();
		int displayWidth = dm.getWidth();
		int displayHeight = dm.getHeight();
		// A coordinate is kept only from 0 up to the default screen's width or height; e.g. x = -8
		// is saved as "-1".
		if (pos.x > -1
				&& pos.x <= displayWidth){
			this.cdc.configData.dataText[0] = String.valueOf(pos.x);
		}else{
			this.cdc.configData.dataText[0] = "-1";
		}
		if (pos.y > -1
				&& pos.y <= displayHeight){
			this.cdc.configData.dataText[1] = String.valueOf(pos.y);
		}else{
			this.cdc.configData.dataText[1] = "-1";
		}
		// The config is written before the teardown below, so the saved position survives the
		// close.
		this.cdc.configData.makeTextFile();
		this.mainFrame.setVisible(false);
		this.addPanel.removeAll();
		this.addPanel = null;
		this.initData = null;
		this.listFileName = null;
		this.serverPane = null;
		this.addServer = null;
		this.modServer = null;
		this.delServer = null;
		this.runServer = null;
		this.runController = null;
		this.exitSystem = null;
		this.mainPanel.removeAll();
		this.mainPanel.validate();
		// Signals outside this class that the menu has finished closing.
		StartUp.sMenuClose = true;
	}// end StartingMenuCloser
	
	/**
	 * Needs listIndex to point at an existing row. Deletes that row's config file if present,
	 * removes entry 20+listIndex and lowers the count; e.g. count 3 with listIndex 1 removes entry
	 * 21 and stores "2". Returns true on every path.
	 */
	private boolean deleteListElement(){
		int tempCount = Integer.parseInt(StartUp.cdc.configData.dataText[19]);
		String[] tempSplit = StartUp.cdc.configData.dataText[20+this.listIndex].split("&");
  	File targetFile = new File(tempSplit[1]);
  	if (targetFile.exists()){
  		targetFile.delete();
  	}
  	StartUp.cdc.configData.cutTextData(20+this.listIndex);
  	StartUp.cdc.configData.dataText[19] = String.valueOf(tempCount-1);
  	StartUp.cdc.configData.makeTextFile();
		return true;
	}// end deleteListElement
	// *********************************************************************
	
	//// ActiondPerfomed
	public void actionPerformed(ActionEvent ae){
		String cmd = ae.getActionCommand();
		
		StartUp.printDEBUG("[StartingMenu] Button - "+cmd);
		// A current selection overrides listIndex, so the handlers always act on the row now
		// highlighted.
		if (!this.serverList.isSelectionEmpty()){
			this.listIndex = this.serverList.getSelectedIndex();
		}
		
		if (cmd.equals("add")){
			startingMenuCloser();
			try{
	      Thread.sleep(100);
			}catch(Exception e){}
			// mainState codes set in this handler: 2 add, -1 exit, 3 after a delete, 4 modify, 5
			// run server, 7 controller.
			StartUp.mainState = 2;
		}else if (cmd.equals("exit")){
			startingMenuCloser();
			StartUp.mainState = -1;
		}else if (cmd.equals("del")){
			// The Swing confirm dialog returns 0 for Yes, 1 for No, 2 for Cancel and -1 when
			// closed; only 0 deletes.
			this.deleteSelect = JOptionPane.showConfirmDialog(this.mainFrame,
		    	"[ "+this.initData[this.listIndex]+" ] is deleted. Are you sure ?");
	    if (this.deleteSelect > -1){
	    	if (this.deleteSelect == 0){
	    		if (this.deleteListElement()){
	    			startingMenuCloser();
	    			StartUp.mainState = 3;
	    		}
	    	}
	    	this.deleteSelect = -1;
	    }
		}else if (cmd.equals("mod")){
			startingMenuCloser();
			// The row index is published before the state change so the modify screen can find its
			// entry.
			StartUp.sMenuListIndex = this.listIndex;
			try{
	      Thread.sleep(100);
			}catch(Exception e){}
			StartUp.mainState = 4;
		}else if (cmd.equals("run") || (cmd.equals("runController") && this.listIndex > -1)){
			StartUp.sMenuListIndex = this.listIndex;
			String[] tempSplit = StartUp.cdc.configData.dataText[20+this.listIndex].split("&");
			FileControl fc = new FileControl(tempSplit[1]);
			// If the file check fails, the user is told and the row's entry and file are removed.
			if (fc.fileCheck){
	  		fc.readTextData();
	  		StartUp.cdc.configFileName = tempSplit[1];
	  		StartUp.cdc.nowCM = new ConfigMemory();
	  		StartUp.cdc.nowCM.loadText(fc.dataText);
	  		fc = null;
	  		// folder part of the server path, up to the last backslash
	  		Pattern p = Pattern.compile("\\\\");
	  		Matcher m = p.matcher(StartUp.cdc.nowCM.serverFileLocation);
	  		int tempEnd = 0;
	  		while (m.find()){
	  			tempEnd = m.end();
	  		}
	  		StartUp.cdc.serverFolder = StartUp.cdc.nowCM.serverFileLocation.substring(0,tempEnd);
	  		// When the title matches neither check, tmVersion keeps its previous value.
	  		if (StartUp.tool.chkTM1title(StartUp.cdc.nowCM.gameTitle)){
	  			StartUp.cdc.tmVersion = 1;
	  		}else if (StartUp.tool.chkTM2title(StartUp.cdc.nowCM.gameTitle)){
	  			StartUp.cdc.tmVersion = 2;
	  		}
	  		if (cmd.equals("run")){
	  			startingMenuCloser();
        	try{
	      		Thread.sleep(50);
	      	}catch(Exception e){}
        	StartUp.mainState = 5;
	  		}else if (cmd.equals("runController")){
	  			// UPnP port opening is tried only when upnpOpen.txt exists in the work folder.
	  			fc = new FileControl(StartUp.cdc.workFolder,"upnpOpen.txt");
	  			if (fc.fileCheck){
	  				// The UPnP thread is started only when setUPnP succeeded and marked it
	  				// startOK.
	  				if (this.setUPnP()){
			  			if (StartUp.upnpControl.startOK){
			  				StartUp.upnpControl.start();
							}
		  			}
	  			}
	  			fc = null;
	  			startingMenuCloser();
        	try{
	      		Thread.sleep(50);
	      	}catch(Exception e){}
        	StartUp.mainState = 7;
	  		}
	  	}else{
	  		JOptionPane.showMessageDialog(null, "Failed to read the configuration file.\n"
	  				+"It will delete the target configuration file.");
	  		if (this.deleteListElement()){
	  			startingMenuCloser();
	  			StartUp.mainState = 3;
	  		}
	  	}
		}else if (cmd.equals("runController")){
			// With no row picked, the controller gets an empty ConfigMemory and no config file
			// name; RemoteOption reports back through closeRemoteOption.
			StartUp.cdc.nowCM = new ConfigMemory();
			StartUp.cdc.configFileName = null;
			this.ro = new RemoteOption(this);
		}
	}// end actionPerformed
	// *********************************************************************
	
	//// UPnP
	private boolean setUPnP(){
		// Shows a small progress frame and hides the menu, then opens the server port and then the
		// p2p port through a new UPnPThread stored in StartUp. A failure at any step shows the
		// same message and returns false, and startOK becomes true only when both ports open.
		boolean ret = true;
		JFrame jf = StartUp.tool.getJFrame(300,100,"UPnP setting",false,"no");
		StartUp.tool.setCenter(jf);
		
		JPanel jp = StartUp.tool.getJPanel(300,100,"center",0,0);
		jp.add(new JLabel("UPnP start setting ..."));
		jf.add(jp);
		jf.setVisible(true);
		this.mainFrame.setVisible(false);
		StartUp.upnpControl = new UPnPThread();
		if (StartUp.upnpControl.connect(true)){
			int port = this.cdc.nowCM.serverPort;
			if (!StartUp.upnpControl.setOpenPort(port)){
	    	this.mainFrame.setVisible(true);
	    	JOptionPane.showMessageDialog(this.mainFrame,
		      "UPnP devices can not be found.");
				ret = false;
			}else{
				port = this.cdc.nowCM.p2pPort;
				if (!StartUp.upnpControl.setOpenPort(port)){
		    	this.mainFrame.setVisible(true);
		    	JOptionPane.showMessageDialog(this.mainFrame,
			      "UPnP devices can not be found.");
					ret = false;
				}else{
					StartUp.upnpControl.startOK = true;
					ret = true;
				}
			}
		}else{
			this.mainFrame.setVisible(true);
	    JOptionPane.showMessageDialog(this.mainFrame,
		      "UPnP devices can not be found.");
			ret = false;
		}
		jf.add(jp);
		jf.dispose();
		jp = null;
		jf = null;
		// The menu frame is shown again on every path, whether or not UPnP succeeded.
		this.mainFrame.setVisible(true);
		return ret;
	}// end setUPnP
	// *********************************************************************
	
	public void closeRemoteOption(boolean closeWindow){
		if (this.ro != null){
			this.ro = null;
		}
		// Only closeWindow = true tears the menu down and moves to state 7; false leaves the menu
		// open.
		if (closeWindow){
			startingMenuCloser();
    	try{
      	Thread.sleep(50);
      }catch(Exception e){}
    	StartUp.mainState = 7;
		}
	}// end closeRemoteOption(boolean)

	//// ItemListener
	public void itemStateChanged(ItemEvent e) {
		// Boxes are matched by identity. Unchecking the master box disables boxes 1 to 6 but
		// leaves their flags unchanged.
		if (e.getItemSelectable()==this.debugCB[0]){
			StartUp.debugF = this.debugCB[0].isSelected();
			for (int i=1; i<this.debugCB.length; i++){
				this.debugCB[i].setEnabled(StartUp.debugF);
			}
		}else if (e.getItemSelectable()==this.debugCB[1]){
			StartUp.debugDEBUG = this.debugCB[1].isSelected();
		}else if (e.getItemSelectable()==this.debugCB[2]){
			StartUp.debugDB = this.debugCB[2].isSelected();
		}else if (e.getItemSelectable()==this.debugCB[3]){
			StartUp.debugXML = this.debugCB[3].isSelected();
		}else if (e.getItemSelectable()==this.debugCB[4]){
			StartUp.debugResult = this.debugCB[4].isSelected();
		}else if (e.getItemSelectable()==this.debugCB[5]){
			StartUp.debugMethod = this.debugCB[5].isSelected();
		}else if (e.getItemSelectable()==this.debugCB[6]){
			StartUp.debugDedi = this.debugCB[6].isSelected();
		}
	}// end itemStateChanged(ItemEvent)
	// *********************************************************************
}// end StartingMenu
