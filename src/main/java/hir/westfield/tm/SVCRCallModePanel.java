/*
 * Swing panel that edits call-mode settings held as strings in svc.cdc.nowCM.mlCallMode. The
 * constructor builds check boxes and text fields preset from that array, and listens to both. A
 * check box change only queues "CallModeSetState" on the parent thread. setState copies every
 * check box back into the array, calls svc.ml.showCallButton(-1), then refreshes enabling through
 * callModeState. Edits to the first text field are checked as an integer and stored straight away.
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

public class SVCRCallModePanel extends JPanel implements ActionListener, ItemListener, DocumentListener
{
	/**
	 * Eleven check boxes; slots 1 to 5 and 10 are game modes, 7 and 8 are map calls, and slot 0 is
	 * the master switch the rest depend on.
	 */
	public JCheckBox callModeShow[];
	/**
	 * callModeCom[i] pairs with callModeShow[i] for i 0 to 5, while slots 6 and 7 pair with check
	 * boxes 7 and 8 instead.
	 */
	public JTextField callModeCom[];
	/**
	 * Labels share the indexes of callModeCom and are enabled and disabled together with them.
	 */
	public JLabel callModeLabel[];

	private SVCMainThread svc;
	private SVCReactionThread parent;

	public SVCRCallModePanel(SVCMainThread s, SVCReactionThread r)
	{
		svc = s; s = null;
		parent = r; r = null;

		final int winW = 780, winH = 500;

	  	setPreferredSize(new Dimension(winW,winH));
		// FlowLayout alignment 1 is FlowLayout.CENTER, with no gaps between components.
		setLayout(new FlowLayout(1, 0, 0));

		// An empty panel 127 pixels high pushes the settings box down from the top edge.
		add(StartUp.tool.getJPanel(winW-1,127,"center",0,0));

		JPanel cmp, p1st, p7th, p8th, p9th;

		ToolClass tool = StartUp.tool;

		callModeShow = new JCheckBox[11];
		callModeCom = new JTextField[8];
		callModeLabel = new JLabel[8];

		cmp = tool.getJPanel(750,245,"left", 10,0, "Call mode setting");

		//use player's call system
		p1st = tool.getJPanel(730,25,"left", 0,1);
		callModeShow[0] = tool.getJCheckBox("Use player's call system",300,23);
		// The stored flag is a string, so getBoolean turns it into the check box state; setState
		// writes it back with getBooleanString.
		callModeShow[0].setSelected( tool.getBoolean(svc.cdc.nowCM.mlCallMode[0]) );
		p1st.add(callModeShow[0]);

		callModeLabel[0] = new JLabel("Time limit of voting ( seconds ) : ");
		p1st.add(callModeLabel[0]);

		// The voting time limit lives at mlCallMode[1], right after the master switch at [0].
		callModeCom[0] = tool.getTextField(svc.cdc.nowCM.mlCallMode[1], 30,23);
		p1st.add(callModeCom[0]);

		JPanel p1stR = tool.getJPanel(209,23,"right", 0,1);
		p1st.add(p1stR);

		//show the call buttons
		p7th = tool.getJPanel(730,25,"left", 0,1);
		callModeShow[6] = tool.getJCheckBox("Show the call buttons",300,23);
		callModeShow[6].setSelected( tool.getBoolean(svc.cdc.nowCM.mlCallMode[12]) );
		p7th.add(callModeShow[6]);

		//use call a Game mode
		p8th = tool.getJPanel(730,25,"left", 0,1);
		callModeShow[9] = tool.getJCheckBox("Use call a Game mode",240,23);
		callModeShow[9].setSelected( tool.getBoolean(svc.cdc.nowCM.mlCallMode[19]) );
		p8th.add(callModeShow[9]);

		//use Again map
		callModeShow[7] = tool.getJCheckBox("Use call a Again map",240,23);
		callModeShow[7].setSelected( tool.getBoolean(svc.cdc.nowCM.mlCallMode[13]) );
		p8th.add(callModeShow[7]);

		callModeLabel[6] = new JLabel("Chat command of call a Again map :  ");
		callModeCom[6] = tool.getTextField(svc.cdc.nowCM.mlCallMode[14], 170,23);

		//use Skip map
		callModeShow[8] = tool.getJCheckBox("Use call a Skip map",240,23);
		callModeShow[8].setSelected( tool.getBoolean(svc.cdc.nowCM.mlCallMode[15]) );
		p8th.add(callModeShow[8]);

		callModeLabel[7] = new JLabel("Chat command of call a Skip map :  ");
		callModeCom[7] = tool.getTextField(svc.cdc.nowCM.mlCallMode[16], 170,23);


		//game modes
		p9th = tool.getJPanel(720,100, "center", 0, 0, "Game modes setting");

		//use round mode
		callModeShow[1] = tool.getJCheckBox("Use call a round mode",300,23);
		callModeShow[1].setSelected( tool.getBoolean(svc.cdc.nowCM.mlCallMode[2]) );
		p9th.add(callModeShow[1]);

		callModeLabel[1] = new JLabel("Chat command of call a round mode :  ");
		callModeCom[1] = tool.getTextField(svc.cdc.nowCM.mlCallMode[3], 170,23);

		//use timeattack mode
		callModeShow[2] = tool.getJCheckBox("Use call a timeattack mode",300,23);
		callModeShow[2].setSelected( tool.getBoolean(svc.cdc.nowCM.mlCallMode[4]) );
		p9th.add(callModeShow[2]);

		callModeLabel[2] = new JLabel("Chat command of call a timeattack mode :  ");
		callModeCom[2] = tool.getTextField(svc.cdc.nowCM.mlCallMode[5], 170,23);

		//use team mode
		callModeShow[3] = tool.getJCheckBox("Use call a team mode",300,23);
		callModeShow[3].setSelected( tool.getBoolean(svc.cdc.nowCM.mlCallMode[6]) );
		p9th.add(callModeShow[3]);

		callModeLabel[3] = new JLabel("Chat command of call a team mode :  ");
		callModeCom[3] = tool.getTextField(svc.cdc.nowCM.mlCallMode[7], 170,23);

		//use laps mode
		callModeShow[4] = tool.getJCheckBox("Use call a laps mode",300,23);
		callModeShow[4].setSelected( tool.getBoolean(svc.cdc.nowCM.mlCallMode[8]) );
		p9th.add(callModeShow[4]);

		callModeLabel[4] = new JLabel("Chat command of call a laps mode :  ");
		callModeCom[4] = tool.getTextField(svc.cdc.nowCM.mlCallMode[9], 170,23);

		//use cup mode
		callModeShow[5] = tool.getJCheckBox("Use call a cup mode",300,23);
		callModeShow[5].setSelected( tool.getBoolean(svc.cdc.nowCM.mlCallMode[10]) );
		p9th.add(callModeShow[5]);

		callModeLabel[5] = new JLabel("Chat command of call a cup mode :  ");
		callModeCom[5] = tool.getTextField(svc.cdc.nowCM.mlCallMode[11], 170,23);

		//use EX mode
		callModeShow[10] = tool.getJCheckBox("Use call a EX mode",300,23);
		callModeShow[10].setSelected( tool.getBoolean(svc.cdc.nowCM.mlCallMode[17]) );
		p9th.add(callModeShow[10]);


		//add listener
		for( int i=0; i< callModeShow.length; i++){ callModeShow[i].addItemListener(this); }
		for( int i=0; i< callModeCom.length; i++){ callModeCom[i].getDocument().addDocumentListener(this); }

		cmp.add(p1st);
		cmp.add(p7th);
		cmp.add(tool.getJPanel(winW-50,10,"center", 0,0));
		cmp.add(p8th);
		cmp.add(tool.getJPanel(winW-50,10,"center", 0,0));
		cmp.add(p9th);
		add(cmp);

		// Applies the enable rules once so the panel opens consistent with the loaded flags.
		callModeState();
	}

	/**
	 * Enabling is worked out in two passes: everything follows the master box first, then
	 * dependent controls are only switched off, never back on.
	 */
	private void callModeState()
	{
		// Guards against a call before the arrays are built.
		if( callModeShow ==null || callModeCom ==null || callModeLabel ==null) return;

		boolean b = callModeShow[0].isSelected();
		for( int i=1; i<callModeShow.length; i++){
			callModeShow[i].setEnabled(b);
		}
		for( int i=0; i<callModeCom.length; i++){
			callModeCom[i].setEnabled(b);
		}
		for( int i=0; i<callModeLabel.length; i++){
			callModeLabel[i].setEnabled(b);
		}

		// With the master box off, everything except box 0 stays disabled and no finer rule
		// applies.
		if( b ==false) return;
		// Text field i is disabled when its matching box i is off; for i = 6 this checks box 6,
		// but the block below overrides slots 6 and 7.
		for( int i=1; i<callModeCom.length; i++){
			if( callModeShow[i].isSelected() ==false ){
				b = callModeShow[i].isSelected();
				callModeCom[i].setEnabled(b);
				callModeLabel[i].setEnabled(b);
			}
		}
		// For example, with box 6 on and box 7 off, the loop leaves field 6 enabled and this line
		// then disables it, because field 6 belongs to box 7.
		if( callModeCom.length >6 ){
			b = callModeShow[7].isSelected();
			callModeCom[6].setEnabled(b); callModeLabel[6].setEnabled(b);

			b = callModeShow[8].isSelected();
			callModeCom[7].setEnabled(b); callModeLabel[7].setEnabled(b);
		}

		// Turning off box 9 greys out every game mode box (1 to 5 and 10), though their own fields
		// keep the state set above.
		if (!callModeShow[9].isSelected() ){
      callModeShow[1].setEnabled(false);
      callModeShow[2].setEnabled(false);
      callModeShow[3].setEnabled(false);
      callModeShow[4].setEnabled(false);
      callModeShow[5].setEnabled(false);
      callModeShow[10].setEnabled(false);
    }
	}

	/**
	 * Check box i is not stored at mlCallMode[i]: boxes 1 to 5 go to even indexes 2 to 10, box 6
	 * to 12, 7 to 13, 8 to 15, 9 to 19 and 10 to 17.
	 */
	public void setState()
	{
		//use call mode
		svc.cdc.nowCM.mlCallMode[0] = StartUp.tool.getBooleanString(callModeShow[0]);

		svc.cdc.nowCM.mlCallMode[2] = StartUp.tool.getBooleanString(callModeShow[1]);
		svc.cdc.nowCM.mlCallMode[4] = StartUp.tool.getBooleanString(callModeShow[2]);
		svc.cdc.nowCM.mlCallMode[6] = StartUp.tool.getBooleanString(callModeShow[3]);
		svc.cdc.nowCM.mlCallMode[8] = StartUp.tool.getBooleanString(callModeShow[4]);
		svc.cdc.nowCM.mlCallMode[10] = StartUp.tool.getBooleanString(callModeShow[5]);

		svc.cdc.nowCM.mlCallMode[13] = StartUp.tool.getBooleanString(callModeShow[7]);
		svc.cdc.nowCM.mlCallMode[15] = StartUp.tool.getBooleanString(callModeShow[8]);

		svc.cdc.nowCM.mlCallMode[12] = StartUp.tool.getBooleanString(callModeShow[6]);
		svc.cdc.nowCM.mlCallMode[19] = StartUp.tool.getBooleanString(callModeShow[9]);
        svc.cdc.nowCM.mlCallMode[17] = StartUp.tool.getBooleanString(callModeShow[10]);
		// Runs only after every flag above has been stored.
		svc.ml.showCallButton(-1);

		callModeState();
	}

	/**
	 * The default size is 75 by 20 pixels, and the panel itself receives the button's action.
	 */
	private JButton getButton(String title, String command){
		JButton ret = new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		ret.setPreferredSize(new Dimension(75,20));
		return ret;
	}

	/**
	 * The second overload keeps the listener and command from the first and only replaces the
	 * size.
	 */
	private JButton getButton(String title, String command, int x, int y){
		JButton ret = getButton(title,command);
		ret.setPreferredSize(new Dimension(x,y));
		return ret;
	}

	public void insertUpdate(DocumentEvent e){
		// Text that fails the integer check is ignored, so the previously stored limit stays in
		// place.
		String temp = "";

		//Time limit of voting.
		if( e.getDocument() == callModeCom[0].getDocument() ){
			temp = callModeCom[0].getText();
			// The text is passed through retReplace before the integer check.
			temp = StartUp.tool.retReplace(temp);

			if( StartUp.tool.matchChk(temp, "int") ){
				// This write goes through StartUp.cdc rather than the svc reference held by the
				// panel.
				StartUp.cdc.nowCM.mlCallMode[1] = temp;
			}
		}
	}
	/**
	 * Deletions go through the same check, so clearing the field leaves the stored value unchanged
	 * only if the remaining text is not an integer.
	 */
	public void removeUpdate(DocumentEvent e){ insertUpdate(e); }
	/**
	 * For plain text fields this event reports attribute changes, not text changes, so it is
	 * ignored.
	 */
	public void changedUpdate(DocumentEvent e){}

	public void itemStateChanged(ItemEvent e) {
		// The event details are not used; any toggle of any box queues the same request on the
		// parent.
		parent.addQueue(null,"CallModeSetState");
	}

	public void actionPerformed(ActionEvent e){}
}
