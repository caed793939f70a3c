/*
 * Builds a Swing settings panel for a server, with six bordered sections: name and comment,
 * visibility, passwords, network, replay auto-save and other options. When StartUp.cdc.nowCM is
 * not null, the constructor fills each widget from it; otherwise the text fields start empty and
 * the radio buttons start unselected. Each button carries its own action command string.
 * actionPerformed passes that string to the option thread's queue, so applying a section happens
 * there and not in this class. The widgets are public fields, so code holding the panel can read
 * what the user entered.
 */
package hir.westfield.tm;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The panel is its own ActionListener, and every button made by getButton reports to it.
 */
public class SVCOptionPanel extends JPanel implements ActionListener
{
	/**
	 * Starts with nowCM.serverName and is sent along with serverComment by the same pair of
	 * buttons.
	 */
	public JTextField serverName;
	public JTextArea serverComment;
	
	/**
	 * Index i is selected when nowCM.serverVisibility equals i: 0 public, 1 private, 2 hidden.
	 */
	public JRadioButton[] serverVisibility;
	/**
	 * Index 0 holds the player password, 1 the spectator password and 2 the referee password, each
	 * taken from nowCM.
	 */
	public JTextField[] passText;
	
	/**
	 * Each of these pairs has the enable (or "All players") choice at index 0 and the other choice
	 * at index 1.
	 */
	public JRadioButton[] p2pUp;
	public JRadioButton[] p2pDown;
	public JRadioButton[] mapDown;
	public JRadioButton[] savePlay;
	public JRadioButton[] saveVali;
	
	/**
	 * Shown as a whole percent and not as the stored fraction.
	 */
	public JTextField voteRatio;
	/**
	 * Shown in seconds; the stored limit is divided by 1000 first.
	 */
	public JTextField voteTime;
	public JTextField maxPlayer;
	public JTextField maxSpectator;
	
	public JComboBox ladderMode;
	public JComboBox vehicleQ;
	
	
	private SVCMainThread svc;
	/**
	 * Receives the command string of every button pressed on this panel.
	 */
	private SVCOptionThread parent;
	
	
	public SVCOptionPanel(SVCMainThread mainThread, SVCOptionThread optionThread){
		ToolClass tool = StartUp.tool;
		svc = mainThread;
		mainThread = null;
		parent = optionThread;
		optionThread = null;
		
		// Shared by every radio button below. If nowCM is null it is never reassigned and stays
		// false, so no radio button starts selected.
		boolean temp = false;
		String mes = null;
		
		this.setPreferredSize(new Dimension(790, 536));
		this.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		
		/* 1st layer panel (Server Name & Comment) */
		JPanel p1st = tool.getJPanel(550, 150, "left", 0, 0, "Server name & comment");
		
		JPanel p1Left = tool.getJPanel(430, 110, "center", 0, 0);
		
		JPanel name = tool.getJPanel(430, 35, "right", 0, 5);
		name.add(new JLabel("Name : "));
		serverName = tool.getTextField("", 355, 25);
		name.add(serverName);
		// Runs only when nowCM is not null, which leaves the field empty on a fresh setup.
		if(StartUp.cdc.nowCM != null) serverName.setText(StartUp.cdc.nowCM.serverName);
		
		
		JPanel comment = tool.getJPanel(430, 85, "right", 0, 0);
		JPanel n2 = tool.getJPanel(70, 85, "right", 0, 30);
		n2.add(new JLabel("comment : "));
		serverComment = tool.getJTextArea("", -1, -1);
		if(StartUp.cdc.nowCM != null) serverComment.setText(StartUp.cdc.nowCM.serverComment);
		JScrollPane comS = tool.getJScrollPane(serverComment, 352, 65, false);
		comment.add(n2);
		comment.add(comS);
		
		p1Left.add(name);
		p1Left.add(comment);
		
		JPanel p1Right = tool.getJPanel(100, 110, "center", 0, 23);
		JButton b1 = getButton("update", "nameANDcomUPDATE",75, 20);
		JButton b2 = getButton("cancel", "nameANDcomCANCEL",75, 20);
		p1Right.add(b1);
		p1Right.add(b2);
		
		p1st.add(p1Left);
		p1st.add(p1Right);
		/* 1st layer panel END */
		
		
		/* 2nd layer panel (Server Visibility) */
		JPanel p2nd = tool.getJPanel(240, 150, "center", 0, 0, "Server visibility");
		serverVisibility = new JRadioButton[3];
		// The three checks select at most one button. A stored value outside 0 to 2 leaves all
		// three unselected.
		if(StartUp.cdc.nowCM!= null){
			if(StartUp.cdc.nowCM.serverVisibility == 0) temp=true; else temp=false;
		}
		serverVisibility[0] = tool.getJRadioButton("Public server", -1, -1, temp);
		
		if(StartUp.cdc.nowCM!= null){
			if(StartUp.cdc.nowCM.serverVisibility == 1) temp=true; else temp=false;
		}
		serverVisibility[1] = tool.getJRadioButton("Private server", -1, -1, temp);

		if(StartUp.cdc.nowCM!= null){
			if(StartUp.cdc.nowCM.serverVisibility == 2) temp=true; else temp=false;
		}
		serverVisibility[2] = tool.getJRadioButton("Hidden from Nations", -1, -1, temp);
		// The user can't pick this option, but it still shows as selected when the stored value is
		// 2.
		serverVisibility[2].setEnabled(false);
		tool.getButtonGroup(serverVisibility);
		
		JButton b3 = getButton("update", "visibilityUPDATE", 75, 20);
		
		JPanel p2nd1 = tool.getJPanel(200,26, "center", 0, 0);
		p2nd1.add(serverVisibility[0]);
		JPanel p2nd2 = tool.getJPanel(200,26, "center", 0, 0);
		p2nd2.add(serverVisibility[1]);
		JPanel p2nd3 = tool.getJPanel(200,35, "center", 0, 0);
		p2nd3.add(serverVisibility[2]);
		JPanel p2nd4 = tool.getJPanel(200,26, "center", 0, 2);
		p2nd4.add(b3);
		
		p2nd.add(p2nd1);
		p2nd.add(p2nd2);
		p2nd.add(p2nd3);
		p2nd.add(p2nd4);
		/* 2nd layer panel END */
		
		
		/* 3rd layer panel (Passwords) */
		JPanel p3rd = tool.getJPanel(790, 130, "center", 20, 0, "Passwords");
		passText = new JTextField[3];
		
		JPanel p3rd1 = tool.getJPanel(230, 52, "left", 0, 2);
		p3rd1.add(tool.getJLabel("Player's password", 230, 24));
		// Uses an empty string when there are no settings, so the field starts blank.
		if(StartUp.cdc.nowCM!= null){
			mes = StartUp.cdc.nowCM.playersPassword;
		} else {
			mes = "";
		}
		passText[0] = tool.getTextField(mes, 230, 24);
		p3rd1.add(passText[0]);
		
		JPanel p3rd2 = tool.getJPanel(230, 52, "left", 0, 2);
		p3rd2.add(tool.getJLabel("Spectator's password", 230, 24));
		if(StartUp.cdc.nowCM!= null){
			mes = StartUp.cdc.nowCM.spectatorsPassword;
		} else {
			mes = "";
		}
		passText[1] = tool.getTextField(mes, 230, 24);
		p3rd2.add(passText[1]);
		
		JPanel p3rd3 = tool.getJPanel(230, 52, "left", 0, 2);
		p3rd3.add(tool.getJLabel("Referee's password", 230, 24));
		if(StartUp.cdc.nowCM!= null){
			mes = StartUp.cdc.nowCM.refereesPassword;
		} else {
			mes = "";
		}
		passText[2] = tool.getTextField(mes, 230, 24);
		p3rd3.add(passText[2]);
		
		JPanel p3rd4 = tool.getJPanel(780, 40, "center", 0, 15);
		JButton b4 = getButton("update", "passwordsUPDATE", 100, 20);
		p3rd4.add(b4);
		
		p3rd.add(p3rd1);
		p3rd.add(p3rd2);
		p3rd.add(p3rd3);
		p3rd.add(p3rd4);
		/* 3rd layer panel END */
		
		
		/* 4th layer panel (Network options) */
		JPanel p4th = tool.getJPanel(313, 220, "center", 0, 25, "Network option");
		p2pUp = new JRadioButton[2];
		p2pDown = new JRadioButton[2];
		mapDown = new JRadioButton[2];
		
		JPanel p4th1 = tool.getJPanel(100, 90, "center", 20, 0, "P2P Upload");
		if(StartUp.cdc.nowCM!= null){
			// Enable gets the flag and Disable gets its negation, so exactly one of the pair
			// starts selected when nowCM exists.
			if(StartUp.cdc.nowCM.p2pUpload) temp = true; else temp = false;
		}
		p2pUp[0] = tool.getJRadioButton("Enable", -1, -1, temp);
		if(StartUp.cdc.nowCM!= null){
			if(!StartUp.cdc.nowCM.p2pUpload) temp = true; else temp = false;
		}
		p2pUp[1] = tool.getJRadioButton("Disable", -1, -1, temp);
		tool.getButtonGroup(p2pUp);
		p4th1.add(p2pUp[0]);
		p4th1.add(p2pUp[1]);
		
		JPanel p4th2 = tool.getJPanel(100, 90, "center", 20, 0, "P2P Download");
		if(StartUp.cdc.nowCM!= null){
			// Same pairing as the upload choice, based on p2pDownload.
			if(StartUp.cdc.nowCM.p2pDownload) temp = true; else temp = false;
		}
		p2pDown[0] = tool.getJRadioButton("Enable", -1, -1, temp);
		if(StartUp.cdc.nowCM!= null){
			if(!StartUp.cdc.nowCM.p2pDownload) temp = true; else temp = false;
		}
		p2pDown[1] = tool.getJRadioButton("Disable", -1, -1, temp);
		tool.getButtonGroup(p2pDown);
		p4th2.add(p2pDown[0]);
		p4th2.add(p2pDown[1]);
		
		JPanel p4th3 = tool.getJPanel(100, 90, "center", 20, 0, "Map Download");
		if(StartUp.cdc.nowCM!= null){
			// Same pairing again, based on mapDownloadEnable.
			if(StartUp.cdc.nowCM.mapDownloadEnable) temp = true; else temp = false;
		}
		mapDown[0] = tool.getJRadioButton("Enable", -1, -1, temp);
		if(StartUp.cdc.nowCM!= null){
			if(!StartUp.cdc.nowCM.mapDownloadEnable) temp = true; else temp = false;
		}
		mapDown[1] = tool.getJRadioButton("Disable", -1, -1, temp);
		tool.getButtonGroup(mapDown);
		p4th3.add(mapDown[0]);
		p4th3.add(mapDown[1]);
		
		JPanel p4th4 = tool.getJPanel(300, 49, "center", 0, 19);
		JButton b5 = getButton("update", "networkUPDATE", 100, 20);
		p4th4.add(b5);
		
		p4th.add(p4th1);
		p4th.add(p4th2);
		p4th.add(p4th3);
		p4th.add(p4th4);
		/* 4th layer panel END */
		
		
		
		/* 5th layer panel (Auto save replays option) */
		JPanel p5th = tool.getJPanel(212, 220, "center", 0, 25, "Auto save replays option");
		savePlay = new JRadioButton[2];
		saveVali = new JRadioButton[2];
		
		JPanel p5th1 = tool.getJPanel(100, 90, "center", 20, 0, "Player's");
		if(StartUp.cdc.nowCM!= null){
			// Same pairing, based on playersReplayAutoSave.
			if(StartUp.cdc.nowCM.playersReplayAutoSave) temp = true; else temp = false;
		}
		savePlay[0] = tool.getJRadioButton("Enable", -1, -1, temp);
		if(StartUp.cdc.nowCM!= null){
			if(!StartUp.cdc.nowCM.playersReplayAutoSave) temp = true; else temp = false;
		}
		savePlay[1] = tool.getJRadioButton("Disable", -1, -1, temp);
		tool.getButtonGroup(savePlay);
		p5th1.add(savePlay[0]);
		p5th1.add(savePlay[1]);
		
		JPanel p5th2 = tool.getJPanel(100, 90, "center", 20, 0, "Validation's");
		if(StartUp.cdc.nowCM!= null){
			// This setting is an int and not a boolean. A value of 1 selects "All players" and 0
			// selects "Only Top3"; any other value selects neither.
			if(StartUp.cdc.nowCM.validationReplayAutoSave == 1) temp = true; else temp = false;
		}
		saveVali[0] = tool.getJRadioButton("All players", -1, -1, temp);
		if(StartUp.cdc.nowCM!= null){
			if(StartUp.cdc.nowCM.validationReplayAutoSave == 0) temp = true; else temp = false;
		}
		saveVali[1] = tool.getJRadioButton("Only Top3", -1, -1, temp);
		tool.getButtonGroup(saveVali);
		p5th2.add(saveVali[0]);
		p5th2.add(saveVali[1]);

		JPanel p5th3 = tool.getJPanel(200, 49, "center", 0, 19);
		JButton b6 = getButton("update", "replayUPDATE", 100, 20);
		p5th3.add(b6);
		
		p5th.add(p5th1);
		p5th.add(p5th2);
		p5th.add(p5th3);
		/* 5th layer panel END */
		
		
		/* 6th layer panel (Other options) */
		JPanel p6th = tool.getJPanel(265, 220, "center", 0, 1, "Other options");
		
		JPanel p6th1 = tool.getJPanel(242, 23, "right", 0, 0);
		p6th1.add(new JLabel("Call vote ratio (%) : "));
		if(StartUp.cdc.nowCM!= null){
			// The stored ratio is a fraction shown as a whole percent, rounded to the nearest. For
			// example, 0.5 shows as 50, and 0.29 shows as 29 even though 0.29 * 100.0 is slightly
			// under 29 in double arithmetic.
			mes = Math.round(StartUp.cdc.nowCM.votePassRatio*100.0) + "";
		} else {
			mes = "";
		}
		voteRatio = tool.getTextField(mes, 50, 23);
		p6th1.add(voteRatio);
		
		JPanel p6th2 = tool.getJPanel(242, 23, "right", 0, 0);
		p6th2.add(new JLabel("Call vote time out (Seconds) : "));
		if(StartUp.cdc.nowCM!= null){
			// Converts milliseconds to seconds for display; for example, a limit of 30000 shows as
			// 30.
			mes = StartUp.cdc.nowCM.voteTimeLimit/1000 + "";
		} else {
			mes = "";
		}
		voteTime = tool.getTextField(mes, 50, 23);
		p6th2.add(voteTime);
		
		JPanel p6th3 = tool.getJPanel(242, 23, "right", 0, 0);
		p6th3.add(new JLabel("Max player count : "));
		if(StartUp.cdc.nowCM!= null){
			// The count is shown as it is stored, with no change of unit.
			mes = StartUp.cdc.nowCM.playersLimit + "";
		} else {
			mes = "";
		}
		maxPlayer = tool.getTextField(mes, 50, 23);
		p6th3.add(maxPlayer);
		
		JPanel p6th4 = tool.getJPanel(242, 23, "right", 0, 0);
		p6th4.add(new JLabel("Max spectator count : "));
		if(StartUp.cdc.nowCM!= null){
			mes = StartUp.cdc.nowCM.spectatorsLimit + "";
		} else {
			mes = "";
		}
		maxSpectator = tool.getTextField(mes, 50, 23);
		p6th4.add(maxSpectator);
		
		JPanel p6th5 = tool.getJPanel(242, 23, "right", 0, 0);
		p6th5.add(new JLabel("Ladder mode : "));
		ladderMode = tool.getJComboBox(70, 23, "Forced", "Inactive");
		if(StartUp.cdc.nowCM != null){
			// A value of 1 selects "Forced" and any other value selects "Inactive". With no
			// settings loaded, the combo box keeps whatever selection the helper gave it.
			if(StartUp.cdc.nowCM.ladderEnable == 1){
				ladderMode.setSelectedIndex(0);
			} else {
				ladderMode.setSelectedIndex(1);
			}
		}
		p6th5.add(ladderMode);
		
		JPanel p6th6 = tool.getJPanel(242, 23, "right", 0, 0);
		p6th6.add(new JLabel("Vehicle Quality : "));
		vehicleQ = tool.getJComboBox(70, 23, "High", "Low");
		// Always starts on "Low" at index 1, whatever the loaded settings hold.
		vehicleQ.setSelectedIndex(1);
		p6th6.add(vehicleQ);
		
		JPanel p6th7 = tool.getJPanel(242, 44, "center", 0, 14);
		JButton b7 = getButton("update", "otherUPDATE", 100, 20);
		p6th7.add(b7);
		
		p6th.add(p6th1);
		p6th.add(p6th2);
		p6th.add(p6th3);
		p6th.add(p6th4);
		p6th.add(p6th5);
		p6th.add(p6th6);
		p6th.add(p6th7);
		/* 6th layer panel END */
		
		this.add(p1st);
		// The left-aligned FlowLayout wraps by width inside the 790-pixel panel. The first two
		// sections, at 550 and 240, fill one row; the passwords section, at 790, takes the next
		// row; and the last three, at 313, 212 and 265, fill a third.
		this.add(p2nd);
		this.add(p3rd);
		this.add(p4th);
		this.add(p5th);
		this.add(p6th);
	}
	
	/**
	 * Makes a button whose action command is the string queued when it is pressed; x and y set
	 * only its preferred size.
	 */
	private JButton getButton(String title, String command, int x, int y)
	{
		JButton ret = new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		ret.setPreferredSize(new Dimension(x, y));
		return ret;
	}
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Only the command string is passed on, such as "passwordsUPDATE". The handler behind
		// addQueue then reads the public widgets to apply that section.
		parent.addQueue(ae.getActionCommand());
	}
}
