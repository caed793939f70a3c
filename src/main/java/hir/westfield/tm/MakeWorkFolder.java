/*
 * Builds a small confirmation dialog inside the shared main frame that asks the user to create the
 * tmsl work folder, or whichever of the three configuration files are missing, and creates them
 * when Accept is pressed. The constructor clears and refills the given panel and shows the frame.
 * The real work is done in actionPerformed, on the Swing event thread, while run only logs. Accept
 * writes config.txt, titleList.txt and dbList.txt in that order, each only if its check flag in
 * the ControlDataClass is false, then hides the frame and sets StartUp.mwfClose and
 * StartUp.mainState to 1. Cancel, closing the window, or any failed folder or file creation ends
 * the process with status 0.
 */
package hir.westfield.tm;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class MakeWorkFolder extends Thread implements ActionListener {

	private JButton ok, cancel;
	private JFrame mainFrame;
	private JPanel mainPanel;
	/**
	 * Shared control data. Its configData must already be set when the constructor runs, because
	 * the label choice reads configData.directoryCheck. The three CHK flags decide which files
	 * Accept creates.
	 */
	private ControlDataClass cdc;
	
	/**
	 * Becomes true once either button is pressed and is never reset.
	 */
	public boolean buttonPush;
	
	public MakeWorkFolder(JFrame jf, JPanel jp, ControlDataClass c) {
		buttonPush = false;
		this.mainFrame = jf;
		this.mainPanel = jp;
		this.cdc = c;
		jf = null; jp = null; c = null;

		// The frame is hidden while its contents are replaced, then shown again at the end of the
		// constructor, once it is filled and centered.
		this.mainFrame.setVisible(false);
		this.mainPanel.removeAll();

		// Closing is blocked while the dialog is built. At the end of this constructor it is
		// switched to EXIT_ON_CLOSE, so once the dialog is shown, closing the window ends the
		// process just like Cancel.
		this.mainFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		StartUp.addMainFrameListener(this.mainFrame);
		this.mainFrame.setTitle(StartUp.mainTitle + " startup Setting");
		this.mainFrame.setSize(new Dimension(500, 150));

		this.ok = new JButton("Accept");
		this.ok.addActionListener(this);
		// These command strings must match the ones tested in actionPerformed.
		this.ok.setActionCommand("OK");
		this.ok.setPreferredSize(new Dimension(125, 23));

		this.cancel = new JButton("Cancel ( Exit )");
		this.cancel.addActionListener(this);
		this.cancel.setActionCommand("CANCEL");
		this.cancel.setPreferredSize(new Dimension(125, 23));

		JLabel action, target;
		// With no work directory yet, the second label shows the folder path. Otherwise it lists
		// each missing file: for example, if titleList.txt and dbList.txt are missing it reads " [
		// titleList.txt ]  [ dbList.txt ] ".
		if(!this.cdc.configData.directoryCheck) {
			action = new JLabel("Make a new folder for the tmsl config files.");
			target = new JLabel(this.cdc.workFolder);
		}
		else {
			action = new JLabel("Make a new file for the tmsl configuration.");
			String temp = "";
			if(!this.cdc.configDataCHK) temp = temp + " [ config.txt ] ";
			if(!this.cdc.titleDataCHK) temp = temp + " [ titleList.txt ] ";
			if(!this.cdc.dbListFileCHK) temp = temp + " [ dbList.txt ] ";
			target = new JLabel(temp);
		}
		
		// Three rows are stacked in the main panel: the action text, the target, and the two
		// buttons.
		JPanel p1 = StartUp.tool.getJPanel(500, 25, "center", 0, 0);
		p1.add(action);
		this.mainPanel.add(p1);
		JPanel p2 = StartUp.tool.getJPanel(500, 25, "center", 0, 0);
		p2.add(target);
		this.mainPanel.add(p2);
		JPanel p3 = StartUp.tool.getJPanel(500, 25, "center", 25, 0);
		p3.add(this.ok);
		p3.add(this.cancel);
		this.mainPanel.add(p3);
		
		this.mainFrame.add(this.mainPanel);
		this.mainFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		StartUp.tool.setCenter(this.mainFrame);
		this.mainFrame.setVisible(true);
	}  // MakeWorkFolder()
	
	/**
	 * Only logs. The dialog's work happens in actionPerformed on the event thread, not in this
	 * thread.
	 */
	public void run() {
		StartUp.print("[MakeWorkFolder] run");
	}
	
	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand();

		if (cmd.equals("CANCEL")) {
			this.buttonPush = true;
			StartUp.print("[MakeWorkFolder] Button - cancel");
			// Exits without writing anything.
			System.exit(0);
		} else if (cmd.equals("OK")) {
			this.buttonPush = true;
			StartUp.print("[MakeWorkFolder] Button - accept");
			
			// Each missing file gets a fresh FileControl for the work folder before its writer
			// runs. The writers read that FileControl from cdc, so this assignment must come
			// first.
			if(!this.cdc.configDataCHK) {
				this.cdc.configData = null;
				this.cdc.configData = new FileControl(this.cdc.workFolder, "config.txt");
				this.configMake();
			}
			if(!this.cdc.titleDataCHK) {
				this.cdc.titleData = null;
				this.cdc.titleData = new FileControl(this.cdc.workFolder, "titleList.txt");
				this.makeTitleData();
			}
			if(!this.cdc.dbListFileCHK) {
				this.cdc.dbListFile = null;
				this.cdc.dbListFile = new FileControl(this.cdc.workFolder, "dbList.txt");
				this.makeDBData();
			}
					
			// Hides and empties the shared frame and panel, then signals StartUp that this step is
			// done, with state 1.
			this.mainFrame.setVisible(false);
			this.mainPanel.removeAll();
	
			StartUp.mwfClose = true;
			StartUp.mainState = 1;
		}
	}  // actionPerformed(ActionEvent)

	/**
	 * Creates the work directory if this FileControl reports it missing, then writes dbList.txt
	 * from a one-element text array holding an empty string. After that it builds cdc.dbListData
	 * from the FileControl's dataText. Any failure shows a dialog and exits.
	 */
	private void makeDBData() {
		if(!this.cdc.dbListFile.directoryCheck) {
			if (!this.cdc.dbListFile.makeDirectory()) {
				JOptionPane.showMessageDialog(null, "Failed to new folder creation\n" + this.cdc.dbListFile.targetDirectory);
				System.exit(0);
			} 
		}
		String[] tempDB = new String[1];
		tempDB[0] = "";
		this.cdc.dbListFile.setTextData(tempDB);
		tempDB = null;
		if (!this.cdc.dbListFile.makeTextFile()) {
			JOptionPane.showMessageDialog(null, 
				"Failed to configuration file creation\n" + this.cdc.dbListFile.targetFile);
			System.exit(0);
		}
		
		// dbListData is built only after a successful write.
		this.cdc.dbListData = new DBList(this.cdc.dbListFile.dataText);
		StartUp.print("[MakeWorkFolder] Accept make DB list data");
	}
	
	/**
	 * Writes titleList.txt from nine fixed lines: a header and a dashed rule, then seven entries.
	 * Each entry is split by '&' into list name, game title and match settings file path, in the
	 * order the header names them. Unlike the other two writers, this one does not check for or
	 * create the directory.
	 */
	private void makeTitleData() {
		String[] tempTitle = new String[9];
		tempTitle[0] = "List name & Game title & Match Setting file";                        
		tempTitle[1] = "--------------------------------------------------------";          
		tempTitle[2] = "TM2 Canyon&TMCanyon&MatchSettings/TMCanyonA.txt";                    
		tempTitle[3] = "TM2 Stadium&TMStadium&MatchSettings/TMStadiumA.txt";                 
		tempTitle[4] = "TM2 Valley&TMValley&MatchSettings/TMValleyA.txt";                    
		tempTitle[5] = "TM2 Stadium -RPG-&RPG@tmrpg&MatchSettings/TMStadiumA.txt"; 
		tempTitle[6] = "TM2 3env&Trackmania_2@nadeolabs&MatchSettings/TMStadiumA.txt";
		tempTitle[7] = "TM1 Nations&nations&MatchSettings/Nations/NationsWhite.txt";
		tempTitle[8] = "TM1 United&united&MatchSettings/United/StadiumWhite.txt";

		this.cdc.titleData.setTextData(tempTitle);
		if(!this.cdc.titleData.makeTextFile()) {
			JOptionPane.showMessageDialog(null, 
				"Failed to Title data file creation\n" + this.cdc.titleData.targetFile);
			System.exit(0);
		}
		StartUp.print("[MakeWorkFolder] Accept make title data");
	}  // private void makeTitleData()

	/**
	 * Creates the directory if needed, then writes config.txt as 20 fixed lines: eight "-1", ten
	 * "-", a row of asterisks and a final "0". ci only steps through the array index and ends at
	 * 20, the array's length.
	 */
	private void configMake() {
		if(!this.cdc.configData.directoryCheck) {
			if (!this.cdc.configData.makeDirectory()) {
				JOptionPane.showMessageDialog(null, "Failed to new folder creation\n" + this.cdc.configData.targetDirectory);
				System.exit(0);
			} 
		}

		String[] tempConfig = new String[20];
		int ci = 0;
		tempConfig[ci] = "-1";                                           ci++;
		tempConfig[ci] = "-1";                                           ci++;
		tempConfig[ci] = "-1";                                           ci++;
		tempConfig[ci] = "-1";                                           ci++;
		tempConfig[ci] = "-1";                                           ci++;
		tempConfig[ci] = "-1";                                           ci++;
		tempConfig[ci] = "-1";                                           ci++;
		tempConfig[ci] = "-1";                                           ci++;
		tempConfig[ci] = "-";                                            ci++;
		tempConfig[ci] = "-";                                            ci++;
		tempConfig[ci] = "-";                                            ci++;
		tempConfig[ci] = "-";                                            ci++;
		tempConfig[ci] = "-";                                            ci++;
		tempConfig[ci] = "-";                                            ci++;
		tempConfig[ci] = "-";                                            ci++;
		tempConfig[ci] = "-";                                            ci++;
		tempConfig[ci] = "-";                                            ci++;   
		tempConfig[ci] = "-";                                            ci++;      
		tempConfig[ci] = "*****************************************************";ci++;
		tempConfig[ci] = "0";                                            ci++;
		
		this.cdc.configData.setTextData(tempConfig);
		tempConfig = null;
		if (!this.cdc.configData.makeTextFile()) {
			JOptionPane.showMessageDialog(null, 
				"Failed to configuration file creation\n" + this.cdc.configData.targetFile);
			System.exit(0);
		}
		
		StartUp.print("[MakeWorkFolder] Accept make config data");
	}  // private void configMake()
	
}
