/*
 * Shows a small option window that edits the XML-RPC port and the database choice held in
 * StartUp.cdc before the parent menu goes on. The constructor builds the form from cdc.nowCM and
 * cdc.dbListData and preselects cdc.choiceDB. actionPerformed keeps the check box in step with the
 * selected record, checks both port fields on OK and copies the chosen record into nowCM.dbAccess.
 * Each way out goes through remoteOptionCloser, which disposes the frame and tells the parent
 * whether to go on.
 */
package hir.westfield.tm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Option window of the controller-only start with no server row chosen. OK writes the XML-RPC
 * port and the chosen DB record into cdc.nowCM and goes on through closeRemoteOption(true);
 * Cancel or closing the window calls closeRemoteOption(false).
 */
public class RemoteOption implements ActionListener {
	private StartingMenu parent;
	private JFrame mainFrame;
	private JTextField xmlrpcPort;
	private JComboBox dbSelecter;
	private JCheckBox useDB;
	private JLabel error;
	/**
	 * Number of DB records; the list holds them at 0..dbCount-1 and "No Database." last.
	 */
	private int dbCount;
	private ControlDataClass cdc;
	
	/*
	 * Constructor
	 */
	public RemoteOption(StartingMenu p){
		this.parent = p;
		// Shared control data: whatever OK writes here is what the parent reads after
		// closeRemoteOption.
		this.cdc = StartUp.cdc;
		p = null;
		this.mainFrame = StartUp.tool.getJFrame(330,270,StartUp.mainTitle+"  - Remote controller option -",false,"no");
		// Closing the frame counts as Cancel.
		this.mainFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				RemoteOption.this.remoteOptionCloser(false);
			}
		});
		JPanel addPanel = StartUp.tool.getJPanel(330,250,"center",0,5);
		
		JPanel p1st = StartUp.tool.getJPanel(310,60,"left",5,0,"Server connection");
		p1st.add(StartUp.tool.getJLabel("XML-RPC port : ",120,25));
		this.xmlrpcPort = StartUp.tool.getTextField(""+this.cdc.nowCM.xmlrpcPort,80,25);
		p1st.add(this.xmlrpcPort);
		
		JPanel p2nd = StartUp.tool.getJPanel(310,90,"left",5,0,"DB configuration");
		// With no DB list dbCount stays 0, so the combo holds only "No Database.". With two
		// records temp has length 3: indexes 0 and 1 are records and 2 is "No Database.".
		this.dbCount = 0;
		if (this.cdc.dbListData != null){
			this.dbCount = this.cdc.dbListData.listCount;
		}
		String[] temp = new String[this.dbCount+1];
		for (int i=0; i<this.dbCount; i++){
			temp[i] = this.cdc.dbListData.dbName[i]+"@"+this.cdc.dbListData.accessID[i];
		}
		temp[this.dbCount] = "No Database.";
		this.dbSelecter = new JComboBox(temp);
		this.dbSelecter.setPreferredSize(new Dimension(290,25));
		this.useDB = StartUp.tool.getJCheckBox("Use MySQL DB system",200,23);
		// A choiceDB outside the records selects the last entry, "No Database.", and clears the
		// box. A -1 from an earlier OK with no record is one such value.
		if (this.cdc.choiceDB > -1 && this.cdc.choiceDB < this.dbCount){
			this.dbSelecter.setSelectedIndex(this.cdc.choiceDB);
			this.useDB.setSelected(this.cdc.dbListData.use[this.cdc.choiceDB]);
		}else{
			this.dbSelecter.setSelectedIndex(this.dbCount);
			this.useDB.setSelected(false);
		}
		// The listener is added after the first selection, so the setSelectedIndex calls above
		// fire no "DBselecter" event.
		this.dbSelecter.addActionListener(this);
		this.dbSelecter.setActionCommand("DBselecter");
		p2nd.add(this.dbSelecter);
		p2nd.add(this.useDB);
		
		JPanel p3rd = StartUp.tool.getJPanel(310,35,"center",10,5);
		JButton ok = new JButton("OK");
		ok.addActionListener(this);
		ok.setActionCommand("ok");
		ok.setPreferredSize(new Dimension(100,20));
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(this);
		cancel.setActionCommand("cancel");
		cancel.setPreferredSize(new Dimension(100,20));
		p3rd.add(ok);
		p3rd.add(cancel);
		
		this.error = new JLabel("");
		this.error.setForeground(Color.RED);
		
		addPanel.add(p1st);
		addPanel.add(p2nd);
		addPanel.add(p3rd);
		addPanel.add(this.error);
		this.mainFrame.add(addPanel);
		StartUp.tool.setCenter(this.mainFrame);
		this.mainFrame.setVisible(true);
	}// end RemoteOption
	
	/*
	 * RemoteOptionCloser
	 */
	private void remoteOptionCloser(boolean go){
		// The frame is disposed before the parent is told, so the parent can open its next window
		// at once.
		this.mainFrame.setVisible(false);
		this.mainFrame.dispose();
		this.mainFrame = null;
		this.parent.closeRemoteOption(go);
		this.parent = null;
	}// end remoteOptionCloser(boolean)
	
	//// ActiondPerfomed
	public void actionPerformed(ActionEvent ae){
		String cmd = ae.getActionCommand();
		
		StartUp.printDEBUG("[RemoteOption] Button - "+cmd);
		
		if (cmd.equals("DBselecter")){
			int sel = this.dbSelecter.getSelectedIndex();
			// Picking a record shows its stored use flag. Picking "No Database." always clears the
			// box.
			if (sel > -1 && sel < this.dbCount){
				this.useDB.setSelected(this.cdc.dbListData.use[sel]);
			}else{
				this.useDB.setSelected(false);
			}
		}else if (cmd.equals("ok")){
			String error = "";
			// Same range as the launcher file: 1024 - 65535.
			String chkTemp = this.xmlrpcPort.getText().trim();
			int port = 0;
			// One to five digits only, so parseInt cannot overflow. Empty or non-digit text leaves
			// port 0, which fails the range check. "80" gives 80, below 1024; "99999" is above
			// 65535.
			if (chkTemp.matches("^[0-9]{1,5}$")){
				port = Integer.parseInt(chkTemp);
			}
			if (port < 1024 || port > 65535){
				error += "XML-RPC port fault. ";
			}
			int sel = this.dbSelecter.getSelectedIndex();
			// The "No Database." entry, or no selection, becomes -1 and skips the DB port check.
			if (sel < 0 || sel >= this.dbCount){
				sel = -1;
			}else if (!this.cdc.dbListData.port[sel].matches("^[0-9]*$")){
				error += "DB port number fault. ";
			}
			// Both errors are shown together, and nothing in cdc changes until both pass.
			if (!error.equals("")){
				this.error.setText(error);
				return;
			}
			this.cdc.nowCM.xmlrpcPort = port;
			// dbAccess slots as StartingOption fills them: 0 use flag, 1 host, 2 port, 3 name, 4
			// access ID, 5 password, 6 mysqld path, 7 my.ini path.
			this.cdc.choiceDB = sel;
			// The use flag is "true" only when a real record is chosen and the box is checked.
			if (sel > -1 && this.useDB.isSelected()){
				this.cdc.nowCM.dbAccess[0] = "true";
			}else{
				this.cdc.nowCM.dbAccess[0] = "false";
			}
			// With sel -1, slots 1 to 7 keep their earlier values and only the flag turns "false".
			if (sel > -1){
				this.cdc.nowCM.dbAccess[1] = this.cdc.dbListData.host[sel];
				this.cdc.nowCM.dbAccess[2] = this.cdc.dbListData.port[sel];
				this.cdc.nowCM.dbAccess[3] = this.cdc.dbListData.dbName[sel];
				this.cdc.nowCM.dbAccess[4] = this.cdc.dbListData.accessID[sel];
				this.cdc.nowCM.dbAccess[5] = this.cdc.dbListData.accessPASS[sel];
				this.cdc.nowCM.dbAccess[6] = this.cdc.dbListData.exePath[sel];
				this.cdc.nowCM.dbAccess[7] = this.cdc.dbListData.iniPath[sel];
			}
			this.remoteOptionCloser(true);
		}else if (cmd.equals("cancel")){
			this.remoteOptionCloser(false);
		}
	}// end actionPerformed
	// *********************************************************************
}// end RemoteOption
