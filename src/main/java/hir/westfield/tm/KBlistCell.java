/*
 * Builds one Swing row of the ban or kick list: a check box, a login label and an IP label in
 * three framed panels. The header row's check box selects or clears every entry through
 * bottomPanel. A data row's check box highlights the row. Both kinds ask bottomPanel to refresh
 * its buttons.
 */
package hir.westfield.tm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
*  Show ban/kick player list cell.
*/
public class KBlistCell extends JPanel implements ItemListener {
	
	public JCheckBox chk;	// check box
	public JLabel loginLabel;	// login
	public JLabel ipLabel;	// ip addres
	
	public JPanel chkCell;
	public JPanel loginP;
	public JPanel ipP;
	public String login;
	public String clientName;
	public String ipAddress;

	public Color defaultColor;
	/**
	 * True only for the header row built by the two-argument constructor.
	 */
	public boolean topBar;
	public boolean ban;
	public boolean kick;
	
	private SVCMainThread svc;

	
	// constructor
	public KBlistCell(SVCMainThread s, Value[] v, int c) {
		svc = s;
		s = null;
		
		// A null v returns before cellSetting, so this cell gets no child components.
		if(v == null)
			return;
		//c = 0,1 = ban/kick
		if(c == 0) {
			// Any c other than 0 or 1 leaves both ban and kick false.
			ban = true;
			kick = false;
		}
		if(c == 1) {
			ban = false;
			kick = true;
		}
		// Captured before any highlighting, so deselecting restores the original color.
		defaultColor = this.getBackground();
		//ban/kick login
		login = v[0].value;
		//ban/kick client name
		if(v.length > 1)
			clientName = v[1].value;
		else
			clientName = "No data.";
		//ban/kick ip address
		if(v.length > 2)
			ipAddress = v[2].value;
		else
			ipAddress = "No data.";
		topBar = false;	//it is list cell that is not panel line.
		
		cellSetting(true);
	}
	
	
	// constructor
	public KBlistCell(SVCMainThread s, int c) {
		svc = s;
		s = null;
		//c = 0,1 = ban/kick
		if(c == 0) {
			ban = true;
			kick = false;
		}
		if(c == 1) {
			ban = false;
			kick = true;
		}
		login = "";
		clientName = "";
		ipAddress = "";
		topBar = true;
		
		cellSetting(false);
	}
	
	
	// GUI setting
	public void cellSetting(boolean b) {
		ToolClass tool = StartUp.tool;
		String frames = "";
		// Data rows use raised frames and the header row uses lowered ones.
		if(b)
			frames = "RAISED";
		else
			frames = "LOWERED";
		// The three panel widths, 25 + 150 + 184, add up to this width of 359.
		this.setPreferredSize(new Dimension(359,25));
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		chkCell = tool.getJPanel(25, 25, "center", 0, 0, frames);
		chk = new JCheckBox();
		chkCell.add(chk);
		chk.addItemListener(this);
		
		loginP = tool.getJPanel(150, 25, "center", 0, 0, frames);
		if(b)
			loginLabel = new JLabel(login);
		else
			loginLabel = new JLabel("Login");
		loginP.add(loginLabel);
		
		ipP = tool.getJPanel(184, 25, "center", 0, 0, frames);
		if(b)
			ipLabel = new JLabel(ipAddress);
		else
			ipLabel = new JLabel("IP address : port number");
		ipP.add(ipLabel);
		
		this.add(chkCell);
		this.add(loginP);
		this.add(ipP);
		return;
	}
	
	
	// cell button listener
	public void itemStateChanged(ItemEvent e) {
		// The header box applies its state to the whole ban or kick list, depending on which flag
		// is set.
		if(topBar) {
			if(svc.svInfoThread.bottomPanel != null) {
				if(ban) svc.svInfoThread.bottomPanel.setAllBanList(chk.isSelected());
				if(kick) svc.svInfoThread.bottomPanel.setAllKickList(chk.isSelected());
				if(svc.svInfoThread.bottomPanel != null)
					svc.svInfoThread.bottomPanel.setButtonState();
			}
		}
		else {
			if (e.getStateChange() == ItemEvent.SELECTED) {	// button selected
				chengeBackground(Color.white);
				if(svc.svInfoThread.bottomPanel != null)
					svc.svInfoThread.bottomPanel.setButtonState();
			}
			else if (e.getStateChange() == ItemEvent.DESELECTED) {	// button deselected
				chengeBackground(defaultColor);
				if(svc.svInfoThread.bottomPanel != null)
					svc.svInfoThread.bottomPanel.setButtonState();
			}
		}
		return;
	}
	
	
	// panel color is changed
	public void chengeBackground(Color c) {
		// Null checks cover cells whose cellSetting never ran.
		if(chkCell != null)
			chkCell.setBackground(c);
		if(loginP != null)
			loginP.setBackground(c);
		if(ipP != null)
			ipP.setBackground(c);
		return;
	}
	
	
	
}
