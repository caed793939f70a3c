/*
 * Builds the auto-score settings panel and ties each control to shared state. Four check boxes
 * read and write StartUp.cdc.nowCM.mlAutoScoreShow. One text field per finishing place writes its
 * number into svc.asThread.pointArray. A scrollable list in mapSCinner is filled with result cells
 * by SVCAutoScoreThread. setButtonState enables the remove button only while a challenge runs and
 * at least one result cell is checked, and a click queues a ResultRemove command instead of
 * removing anything here. returnPointInner needs nowCM and svc.asThread set, both in the
 * constructor and whenever resetPointInner rebuilds the place column.
 */
package hir.westfield.tm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SVCASSelecterPanel extends JPanel implements ActionListener, ItemListener, DocumentListener {
	public JPanel mapSCinner;
	private JButton removeB;
	public JPanel pointInner;
	/**
	 * One field per place, index 0 for first place; kept across rebuilds so a field that still
	 * exists after a resize keeps its typed text.
	 */
	public JTextField pointField[];
	private JCheckBox useAS;
	private JCheckBox useAuthorZERO;
	private JCheckBox saveScoreLog;
	private JCheckBox showScore;
	private SVCMainThread svc;

	public SVCASSelecterPanel(SVCMainThread mainThread) {
		super();

		svc = mainThread;
		mainThread = null;

		ToolClass tool = StartUp.tool;
		JPanel ret = tool.getJPanel(790, 536, "left", 0, 0);
		JPanel upperPane = tool.getJPanel(605, 160, "center", 0, 0, "");
		JPanel upperPoint = tool.getJPanel(175, 160, "center", 0, 0);
		pointInner = tool.getJPanel(-1, -1, "left", 0, 0);
		pointInner.add(returnPointInner());
		JScrollPane pointSC = tool.getJScrollPane(pointInner, 161, 160, false, true);
		upperPoint.add(pointSC);

		// Autoscore Setting
		JPanel upperLeft = tool.getJPanel(505, 150, "left", 5, 0);
		JPanel p1st = tool.getJPanel(500, 150, "left", 0, 12);
		JPanel p1stB = tool.getJPanel(500, 126, "left", 0, 0);

		// Each check box starts from its stored flag; the slots are 0 use auto scoring, 1 author
		// gets 0, 2 save score data, 3 show scores, the same slots itemStateChanged writes.
		useAS = tool.getJCheckBox("Use Auto scoring system", 499, 23);
		useAS.setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlAutoScoreShow[0]));
		p1stB.add(useAS);
		useAS.addItemListener(this);

		showScore = tool.getJCheckBox("Show of auto scores in the map result time", 499, 23);
		showScore.setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlAutoScoreShow[3]));
		p1stB.add(showScore);
		showScore.addItemListener(this);

		useAuthorZERO = tool.getJCheckBox("Use a map author's point is 0", 499, 23);
		useAuthorZERO.setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlAutoScoreShow[1]));
		p1stB.add(useAuthorZERO);
		useAuthorZERO.addItemListener(this);

		p1st.add(p1stB);
		upperLeft.add(p1st);

		upperPane.add(upperLeft);

		// Result List
		JPanel lowerPane = tool.getJPanel(780, 365, "center", 0, 0, "");
		mapSCinner = tool.getJPanel(-1, -1, "left", 0, 0);
		// Placeholder until the first ShowCells command; its 298 height is the same minimum
		// setCellsShowing uses.
		mapSCinner.add(returnMapSCinner());
		JScrollPane mapSC = tool.getJScrollPane(mapSCinner, 760, 300, false, true);
		lowerPane.add(mapSC);

		removeB = getButton("Selected result remove", "remResult", 200, 20);
		removeB.setEnabled(false);
		JPanel buttonP = tool.getJPanel(760, 25, "center", 0, 5);
		buttonP.add(removeB);
		lowerPane.add(buttonP);

		JPanel saveP = tool.getJPanel(760, 30, "center", 0, 8);
		saveScoreLog = tool.getJCheckBox("Save the score data", 150, 23);
		saveScoreLog.setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlAutoScoreShow[2]));
		saveP.add(saveScoreLog);
		lowerPane.add(saveP);
		saveScoreLog.addItemListener(this);

		ret.add(upperPane);
		ret.add(upperPoint);
		ret.add(tool.getJPanel(780, 5, "center", 0, 0));
		ret.add(lowerPane);
		tool = null;
		add(ret);
	}

	private JPanel returnMapSCinner() {
		ToolClass tool = StartUp.tool;
		int ySize = 298;
		JPanel ret = tool.getJPanel(742, ySize, "left", 0, 1);
		tool = null;
		return ret;
	}

	/**
	 * Rebuilds the place column after the place count may have changed; returnPointInner reuses
	 * existing fields, so their values stay.
	 */
	public void resetPointInner() {
		pointInner.removeAll();
		pointInner.add(returnPointInner());
		validate();
	}

	public JPanel returnPointInner() {
		ToolClass tool = StartUp.tool;
		int ySize = 157;
		int yy = 0;
		JPanel points = tool.getJPanel(143, ySize, "left", 0, 1);
		points.setBackground(new Color(0xC0, 0xC0, 0xC0));
		int maxPL = -1;
		// With nowCM null, maxPL stays -1 and the array sizes below would be negative, so nowCM
		// must be set before this runs.
		if (StartUp.cdc.nowCM != null) {
			maxPL = StartUp.cdc.nowCM.playersLimit;
		}

		// fieldの作成
		if (pointField == null) {
			pointField = new JTextField[maxPL];
		}else{
			// Resizes pointField to maxPL, keeping the lowest indices. Going from 4 to 6 places
			// keeps fields 0-3 and leaves 4-5 null for the loop below to create. Going from 6 to 3
			// keeps fields 0-2 and drops the rest.
			if (maxPL > pointField.length) {
				JTextField[] temp = new JTextField[maxPL];
				System.arraycopy(pointField, 0, temp, 0, pointField.length);
				pointField = null;
				pointField = new JTextField[maxPL];
				System.arraycopy(temp, 0, pointField, 0, maxPL);
				temp = null;
			}else{
				JTextField[] temp = new JTextField[maxPL];
				System.arraycopy(pointField, 0, temp, 0, maxPL);
				pointField = null;
				pointField = new JTextField[maxPL];
				System.arraycopy(temp, 0, pointField, 0, maxPL);
				temp = null;
			}
		}

		// 配列サイズを整える
		if (maxPL > svc.asThread.pointArray.length) {
			int temp[] = new int[maxPL];
			for (int i = 0; i < temp.length; i++) {
				temp[i] = 0;
			}
			System.arraycopy(svc.asThread.pointArray, 0, temp, 0, svc.asThread.pointArray.length);
			svc.asThread.pointArray = null;
			svc.asThread.pointArray = new int[maxPL];
			System.arraycopy(temp, 0, svc.asThread.pointArray, 0, maxPL);
			temp = null;
		}else{
			int[] temp = new int[maxPL];
			System.arraycopy(svc.asThread.pointArray, 0, temp, 0, maxPL);
			svc.asThread.pointArray = null;
			svc.asThread.pointArray = new int[maxPL];
			System.arraycopy(temp, 0, svc.asThread.pointArray, 0, maxPL);
			temp = null;
		}

		for (int i = 0; i < maxPL; i++) {
			JPanel pPanel = tool.getJPanel(143, 24, "right", 0, 1);
			pPanel.add(new JLabel(tool.getPlaceString(i + 1) + " place : "));

			// Only missing fields are created, with their text taken from pointArray; since
			// pointArray was just sized to maxPL, a newly added place starts at 0.
			if (pointField[i] == null) {
				String temp = "1";
				if (i < svc.asThread.pointArray.length) {
					temp = "" + svc.asThread.pointArray[i];
				}
				pointField[i] = tool.getTextField(temp, 24, 22);
				temp = null;
			}
			pPanel.add(pointField[i]);
			pPanel.add(new JLabel(" pt  "));
			// Each row adds 25 to yy, and the panel keeps its 157 height until the rows outgrow
			// it. The 7th row makes yy 175 and the panel is resized to 175; 8 rows give 200.
			yy += 25;
			if (ySize < yy) {
				ySize = yy;
				tool.size(points, 143, ySize);
			}
			points.add(pPanel);
			pPanel = null;
		}
		if (pointField != null) {
			for (int i = 0; i < pointField.length; i++) {
				// Every call registers this panel once on each field's document, dropping any
				// registration left from earlier calls first.
				pointField[i].getDocument().removeDocumentListener(this);
				pointField[i].getDocument().addDocumentListener(this);
			}
			return points;
		}
		return points;
	}

	/**
	 * When svc.asThread is missing, this only logs and leaves the button as it is. Otherwise the
	 * button is disabled unless a challenge is running and at least one result cell's check box is
	 * selected.
	 */
	public void setButtonState() {
		if (svc.asThread == null) {
			StartUp.printDEBUG("[SVCASThread] - ASThread error-A");
			return;
		}
		if (svc.asThread.scoreResult == null) {
			removeB.setEnabled(false);
			return;
		}
		if (svc.asThread.scoreResult.gameScore == null) {
			removeB.setEnabled(false);
			return;
		}
		if (!svc.inChallenge) {
			removeB.setEnabled(false);
			return;
		}

		int chk = 0;
		for (int i = 0; i < svc.asThread.scoreResult.gameScore.length; i++) {
			if (svc.asThread.scoreResult.gameScore[i].cell.chk.isSelected()) {
				chk++;
			}
		}
		if (chk > 0) {
			removeB.setEnabled(true);
		}else{
			removeB.setEnabled(false);
		}
	}

	private JButton getButton(String title, String command) {
		JButton ret = new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		ret.setPreferredSize(new Dimension(75, 20));
		return ret;
	}

	/**
	 * Same as the two-argument form, then replaces its 75x20 default size.
	 */
	private JButton getButton(String title, String command, int x, int y) {
		JButton ret = getButton(title, command);
		ret.setPreferredSize(new Dimension(x, y));
		return ret;
	}

	/**
	 * Finds the field whose document changed and copies its value into pointArray at the same
	 * index. Text that fails StartUp.tool.matchChk's int check leaves the previous number in
	 * place.
	 */
	public void insertUpdate(DocumentEvent e) {
		if (pointField != null) {
			for (int i = 0; i < pointField.length; i++) {
				if (e.getDocument() == pointField[i].getDocument()) {
					if (StartUp.tool.matchChk(pointField[i].getText(), "int")) {
						svc.asThread.pointArray[i] = Integer.parseInt(pointField[i].getText());
						break;
					}
				}
			}
		}
	}

	/**
	 * Deletions are handled like insertions: pointArray changes only when the remaining text
	 * parses as an int.
	 */
	public void removeUpdate(DocumentEvent e) {
		insertUpdate(e);
	}
	/**
	 * Attribute changes don't alter the text, so the stored number is unaffected.
	 */
	public void changedUpdate(DocumentEvent e) {
	}

	/**
	 * Stores the string form of the changed box's state in its nowCM slot, so the setting is kept
	 * in nowCM.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getItemSelectable() == useAS) {
			StartUp.cdc.nowCM.mlAutoScoreShow[0] = StartUp.tool.getBooleanString(useAS);
		}else if (e.getItemSelectable() == useAuthorZERO) {
			StartUp.cdc.nowCM.mlAutoScoreShow[1] = StartUp.tool.getBooleanString(useAuthorZERO);
		}else if (e.getItemSelectable() == saveScoreLog) {
			StartUp.cdc.nowCM.mlAutoScoreShow[2] = StartUp.tool.getBooleanString(saveScoreLog);
		}else if (e.getItemSelectable() == showScore) {
			StartUp.cdc.nowCM.mlAutoScoreShow[3] = StartUp.tool.getBooleanString(showScore);
		}
	}

	/**
	 * The button is disabled at once and the removal happens later, when svc.svASThread's queue
	 * handles ResultRemove. SVCAutoScoreThread's handler for that command rebuilds the list and
	 * calls setButtonState again.
	 */
	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand();
		StartUp.printDEBUG("[SVCASSelecterPanel] Button - " + cmd);
		if ("remResult".equals(cmd)) {
			removeB.setEnabled(false);
			svc.svASThread.addQueue(null, "ResultRemove");
		}
	}

}
