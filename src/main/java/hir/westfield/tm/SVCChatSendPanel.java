/*
 * Panel that collects an outgoing server chat message: a text field, a send button and eight
 * exclusive color radio buttons, each paired with a color code string. Selecting a radio button
 * copies its code into setColor, and pressing the button queues a "SendChat" request on the chat
 * thread. The request passes no payload; the typed text and the chosen code are left in the public
 * fields sendText and setColor.
 */
package hir.westfield.tm;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/* ======================================================================== *
 * Panel for Chat Send
 * ======================================================================== */
public class SVCChatSendPanel extends JPanel implements ItemListener, ActionListener {
	// Variables
	//// Send
	public JTextField		sendText;
	//// Selects
	public JRadioButton[]	colorSelect;
	/**
	 * Parallel to colorSelect: colorText[i] is the code string for radio button i, so both arrays
	 * must be filled in the same order.
	 */
	public String[]			colorText;
	public int				colorCount;
	/**
	 * Code of the currently selected color; starts as colorText[0] and afterwards is changed only
	 * by itemStateChanged.
	 */
	public String			setColor;

	//// Back Args
	private SVCMainThread			svc;
	private SVCChatThread			parent;

	// Methods
	//// constructor
	public SVCChatSendPanel(final SVCMainThread mainThread, final SVCChatThread chatThread) {
		super();
		svc		= mainThread;
		parent	= chatThread;

		// Fix Use Method
		this.setPreferredSize(new Dimension(770, 175));
		// A 10-pixel horizontal gap separates the 600-wide text field from the 125-wide send
		// button on the first row of the flow layout.
		this.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));
		this.setBorder(new TitledBorder(new EtchedBorder(), "Send Server's chat"));				// Set Title
		// Send Text
		sendText = StartUp.tool.getTextField("", 600, 25);												// Send Text
		// Button Set
		JButton		sendButton = getButton(																// Send Button
									"Send Message", "sendChat",
									125, 25
								);
		// Color Selects
		JPanel			colorPanel = StartUp.tool.getJPanel(750, 80, "center", 10, 0, "Message color");
		// colorCount sizes both arrays and bounds every loop over them, so it must equal the
		// number of color blocks below; a ninth block with the count left at 8 would throw
		// ArrayIndexOutOfBoundsException.
		colorCount	= 8;
		colorSelect = new JRadioButton[colorCount];
		colorText	= new String[colorCount];
		int ci = 0;
		String		tempIcon = "image/black";
		// Each block fills slot ci, gives the button a "-false.png" icon and a "-true.png"
		// selected icon built from tempIcon, then advances ci with the post-increment on the
		// addItemListener line.
		colorText[ci]	= "$000";
		colorSelect[ci]	= new JRadioButton(StartUp.tool.getImageIcon(tempIcon+"-false.png"), true);
		// Set by hand because the first button is created already selected, so no item event ever
		// reports this initial choice.
		setColor = colorText[ci];
		colorSelect[ci].setSelectedIcon(StartUp.tool.getImageIcon(tempIcon+"-true.png"));
		colorSelect[ci++].addItemListener(this);
		tempIcon = "image/white";
		colorText[ci]	= "$fff";
		colorSelect[ci]	= new JRadioButton(StartUp.tool.getImageIcon(tempIcon+"-false.png"), false);
		colorSelect[ci].setSelectedIcon(StartUp.tool.getImageIcon(tempIcon+"-true.png"));
		colorSelect[ci++].addItemListener(this);
		tempIcon = "image/yellow";
		colorText[ci]	= "$ff0";
		colorSelect[ci]	= new JRadioButton(StartUp.tool.getImageIcon(tempIcon+"-false.png"), false);
		colorSelect[ci].setSelectedIcon(StartUp.tool.getImageIcon(tempIcon+"-true.png"));
		colorSelect[ci++].addItemListener(this);
		tempIcon = "image/red";
		colorText[ci]	= "$f00";
		colorSelect[ci]	= new JRadioButton(StartUp.tool.getImageIcon(tempIcon+"-false.png"), false);
		colorSelect[ci].setSelectedIcon(StartUp.tool.getImageIcon(tempIcon+"-true.png"));
		colorSelect[ci++].addItemListener(this);
		tempIcon = "image/blue";
		colorText[ci]	= "$00f";
		colorSelect[ci]	= new JRadioButton(StartUp.tool.getImageIcon(tempIcon+"-false.png"), false);
		colorSelect[ci].setSelectedIcon(StartUp.tool.getImageIcon(tempIcon+"-true.png"));
		colorSelect[ci++].addItemListener(this);
		tempIcon = "image/green";
		colorText[ci]	= "$0f0";
		colorSelect[ci]	= new JRadioButton(StartUp.tool.getImageIcon(tempIcon+"-false.png"), false);
		colorSelect[ci].setSelectedIcon(StartUp.tool.getImageIcon(tempIcon+"-true.png"));
		colorSelect[ci++].addItemListener(this);
		tempIcon = "image/pink";
		colorText[ci]	= "$f0f";
		colorSelect[ci]	= new JRadioButton(StartUp.tool.getImageIcon(tempIcon+"-false.png"), false);
		colorSelect[ci].setSelectedIcon(StartUp.tool.getImageIcon(tempIcon+"-true.png"));
		colorSelect[ci++].addItemListener(this);
		tempIcon = "image/cyan";
		colorText[ci]	= "$0ff";
		colorSelect[ci]	= new JRadioButton(StartUp.tool.getImageIcon(tempIcon+"-false.png"), false);
		colorSelect[ci].setSelectedIcon(StartUp.tool.getImageIcon(tempIcon+"-true.png"));
		colorSelect[ci++].addItemListener(this);
		// Set Radio
		ButtonGroup			colors = new ButtonGroup();
		for (int i = 0; i < colorCount; i++) {
			colors.add(colorSelect[i]);
			colorPanel.add(colorSelect[i]);
		}
		// Add Each Panel
		this.add(sendText);
		this.add(sendButton);
		this.add(colorPanel);
	}

	//// Getting Button
	// Basic
	private JButton getButton(final String title, final String command) {
		// Every button built here reports to this panel's actionPerformed and is identified by its
		// action command, not by its label.
		JButton			ret = new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		ret.setPreferredSize(new Dimension(75, 20));
		return ret;
	}
	// With dimension
	private JButton getButton(final String title, final String command, final int x, final int y) {
		// The preferred size overrides the 75x20 default set by the basic overload.
		JButton			ret = getButton(title, command);
		ret.setPreferredSize(new Dimension(x, y));
		return ret;
	}

	//// Events
	// ItemEvents
	public void itemStateChanged(final ItemEvent e) {
		// The method scans for the selected button instead of reading the event, so it gives the
		// same result for both the deselect and the select event that one click produces in a
		// ButtonGroup.
		for (int i = 0; i < colorCount; i++) {
			if (colorSelect[i].isSelected()) {
				setColor = colorText[i];
			}
		}
	}
	// Button Event
	public void actionPerformed(final ActionEvent ae) {
		// "sendChat" is the command given to sendButton in the constructor; any other command is
		// ignored.
		String		cmd = ae.getActionCommand();
		if ("sendChat".equals(cmd)) {
			// Send Massage
			parent.addQueue(null, "SendChat");
		}
	}
}
