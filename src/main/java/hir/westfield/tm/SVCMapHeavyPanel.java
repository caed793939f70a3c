/*
 * Builds a two-row panel of heavy-rotation settings. The top row holds an enable checkbox,
 * interval and limit-time fields and a set button. The bottom row holds a start-message field and
 * a default-message button. The panel registers itself as the listener for the checkbox, all three
 * text documents and both buttons. Button presses only log their action command, "heavy" or
 * "heavyDF", and the other handlers do nothing.
 */
package hir.westfield.tm;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** 헤비 로테이션을 처리하는 패널이다. */
public class SVCMapHeavyPanel extends JPanel implements ActionListener, ItemListener, DocumentListener {

	//Map Heavy Panel;
	public JCheckBox useHeavy;
	public JTextField heavyInterval;
	public JTextField heavyLimitTime;
	public JTextField heavyMessage;
	
	public JLabel interval;
	public JLabel 	limitTime;
	public JLabel message;
	
	public JButton heavyButton;
	public JButton heavyDefault;
	
	public SVCMapHeavyPanel() {
		ToolClass tool = StartUp.tool;
		
		this.setPreferredSize(new Dimension(785, 55));
		this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		
		JPanel p1stUP = tool.getJPanel(740, 25, "right", 5, 0);
		JPanel p1stDW = tool.getJPanel(740, 25, "right", 5, 0);
		
		useHeavy = tool.getJCheckBox("Use heavy rotation function.", 200, 25);
		useHeavy.addItemListener(this);
		p1stUP.add(useHeavy);
		
		JPanel p1stSub1 = tool.getJPanel(120, 25, "center", 0, 0);
		interval = tool.getJLabel("Interval maps : ", 88, 25);
		p1stSub1.add(interval);
		
		heavyInterval = tool.getTextField("", 20, 25);
		heavyInterval.getDocument().addDocumentListener(this);
		p1stSub1.add(heavyInterval);
		p1stUP.add(p1stSub1);
		
		JPanel p1stSub2 = tool.getJPanel(200, 25, "center", 0, 0);
		limitTime = tool.getJLabel("Limit time (seconds) : ", 130, 25);
		p1stSub2.add(limitTime);
		
		heavyLimitTime = tool.getTextField("", 30, 25);
		heavyLimitTime.getDocument().addDocumentListener(this);
		p1stSub2.add(heavyLimitTime);
		p1stUP.add(p1stSub2);
		
		heavyButton = getButton("Set rotation map", "heavy", 155, 20);				
		p1stUP.add(heavyButton);
		this.add(p1stUP);
		// ------------------------
		heavyMessage = tool.getTextField("", 300, 20);				
		message = tool.getJLabel("Map starting message : ", 140, 25);
		p1stDW.add(message);

		heavyMessage.getDocument().addDocumentListener(this);
		p1stDW.add(heavyMessage);
		
		// An empty 14-pixel panel that spaces the message field from the default button.
		JPanel p1stSub3 = tool.getJPanel(14, 25, "right", 0, 0);
		p1stDW.add(p1stSub3);
		
		heavyDefault = getButton("Set default meesage", "heavyDF", 155, 20);				
		p1stDW.add(heavyDefault);
		
		this.add(p1stDW);
		
	}
	
	/**
	 * Gives each button a 75×20 base size; the four-argument overload then replaces it with the
	 * width and height passed in.
	 */
	private JButton getButton(String title, String command) {
		final JButton ret = new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		ret.setPreferredSize(new Dimension(75, 20));
		return ret;
	}
	
	private JButton getButton(String title, String command, int width, int height) {
		final JButton ret = getButton(title, command);
		ret.setPreferredSize(new Dimension(width, height));
		return ret;
	}
	
	/**
	 * Both buttons share this handler and are told apart only by their command string, which is
	 * logged and nothing more.
	 */
	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand();
		StartUp.printDEBUG("[SVCMapHeavyPanel] Button - " + cmd);
	}

	/**
	 * Checkbox changes reach this handler but change nothing.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
	}
	
	/**
	 * Typing in any of the three fields reaches the document handlers, which all stay empty.
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
	}
}
