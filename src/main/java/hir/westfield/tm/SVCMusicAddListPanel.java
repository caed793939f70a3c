/*
 * Shows the music entries held in parent.dbList as rows in a scrollable list, re-ordered by a sort
 * key, and passes button commands to the parent thread's queue. The constructor builds the list
 * area and two button rows. setListPane queues a "setMusicPane" request to the database thread
 * when DB access is on. sortToRefresh empties the list and refills it in the order from
 * cellSorting, which reads whichever sorting field is nonzero. Once buttonChk is true,
 * actionPerformed drops further commands while it stays true.
 */
package hir.westfield.tm;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SVCMusicAddListPanel extends JPanel implements ActionListener, ItemListener, DocumentListener {

	public JPanel listPane;
	public JButton addMusic, addOtherMusic;
	public JViewport musicView;
	public JCheckBox clearChk;
	/**
	 * While true, actionPerformed ignores every button command.
	 */
	public boolean buttonChk = false;
	
	
	public SVCMainThread svc;	public SVCMusicAddThread parent;

	//SortingValues
	public int req = 0, musicTitle = 0, artistName = 0, fileName = 0, useCount = 0;
	
	public SVCMusicAddListPanel(SVCMainThread s, SVCMusicAddThread mat) {
		
		svc = s; s = null;
		parent = mat; mat = null;
		ToolClass tool = StartUp.tool;

		setPreferredSize(new Dimension(790, 455));
		setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		setBorder(new TitledBorder(new EtchedBorder(), "Music File List"));


		listPane = new JPanel();
		listPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		// The view is the listPane, so cells added to listPane scroll inside this 760x327 area.
		JScrollPane listScroll = tool.getJScrollPane(listPane, 760, 327, false, true);
		musicView = listScroll.getViewport();
		musicView.setView(listPane);
		add(listScroll);
		
		
		JPanel buttonPanel = tool.getJPanel(760, 40, "center", 100, 10);
		addMusic = getButton("Selected Music Adding", "MusicAdd", 200, 25);		addOtherMusic = getButton("Other Music File Adding", "otherMusicAdd", 250, 25);
		buttonPanel.add(addMusic);									buttonPanel.add(addOtherMusic);
		add(buttonPanel);

		JPanel buttonPanel2 = tool.getJPanel(760, 40, "center", 0, 10);
		JButton bl = getButton("Clear [music_files] DATA", "ClearMF", 175, 25);
		JButton br = getButton("Other Music File Adding (Drop panel)", "MusicAddDrop", 250, 25);
		clearChk = tool.getJCheckBox("", 25, 25);
		buttonPanel2.add(clearChk);								buttonPanel2.add(bl);
		buttonPanel2.add(tool.getJPanel(100, 25, "center", 0, 0));	buttonPanel2.add(br);
		add(buttonPanel2);
		
		tool = null;
	}

	public void setListPane() {
		
		// Only queues a request when the first dbAccess flag reads as true and a database thread
		// exists.
		if (StartUp.tool.getBoolean(svc.cdc.nowCM.dbAccess[0])) {
			if (svc.dbThread != null) {
				
				DBcontrolQueue dbq = new DBcontrolQueue("setMusicPane");
				dbq.login = "";
				
				
				int re = svc.dbThread.setQueue(dbq);
				if (re < 0) {
					//DB Accessing error
					re = -1;
				}
				// The setQueue result is overwritten either way, so this method reports nothing to
				// its caller.
				re = -1;
				dbq = null;
			}
			
			return;
		}
		
	}
	
	/**
	 * Lays out once with a 742x319 filler, then empties listPane again so sortToRefresh can add
	 * the new content.
	 */
	public void clearAllCell() {
		listPane.removeAll();
		JPanel allTemp = StartUp.tool.getJPanel(742, 319, "center", 0, 0);
		listPane.add(allTemp);
		validate();
		listPane.removeAll();
	}
	
	/**
	 * Returns a new array one longer with set appended, e.g. {3,5} plus 7 gives {3,5,7}; a null
	 * src gives {set}.
	 */
	private int[] addInteger(int[] src, int set) {
		
		int tar = 0;
		int[] ret = null;
		
		if (src == null) {
			ret = new int[1];
			tar = 0;
		} else {
			ret = new int[src.length + 1];
			tar = src.length;
			System.arraycopy(src, 0, ret, 0, tar);
			src = null;
		}
		
		ret[tar] = set;
		
		return ret;
	}
	
	/**
	 * Builds a 75-entry key of char codes: the cleaned text is padded with spaces, then cut to 75,
	 * so "ab" gives 97, 98 and then 73 codes of 32, and shorter texts compare as if padded with
	 * spaces.
	 */
	private int[] getTargetInt(String s) {
		int[] ret = null;

		if (s == null)	return null;
		
		s = StartUp.tool.getCleanText(s, false);
		if (s.length() < 75) {
			s = s + "                                                                           ";
		}
		
		char chars[] = s.toCharArray();
		int ci = 0;

		for (int i = 0; i < 75; i++) {
			if (chars.length > i)	{
				char c = chars[i];
				ci = (int) c;
				ret = addInteger(ret, ci);
			}
		}

		return ret;
	}

	private int[] setOneInt(int s) {
		int[] ret = new int[1];
		ret[0] = s;
		return ret;
	}
	
	/**
	 * Maps true to {1} and false to {0} so a flag compares like the other keys.
	 */
	private int[] setBooleanInt(boolean b) {
		int[] ret = new int[1];
		int s = 0;
		if (b)	s = 1;
		ret[0] = s;
		return ret;
	}

	/**
	 * Bubble-sorts an index array over parent.dbList rather than the entries. The first positive
	 * field among req, musicTitle, artistName, fileName and useCount chooses the key. A value of 1
	 * sorts ascending, any other positive value descending. Returns null when dbList is null.
	 */
	private int[] cellSorting() {
		
		if (parent.dbList == null)	return null;

		int[] temp = new int[parent.dbList.length];


		for (int i = 0; i < parent.dbList.length; i++) {
			temp[i] = i;
		}

		int tL = 0;
		int tR = 0;
		for (int l = 0; l < temp.length - 1; l++) {
			for (int r = temp.length - 1; r > l; r--) {
				int[] rp = null;
				int[] lp = null;
				int tar = 0;

				if (req > 0)
				{
					tar = req;
					rp = setBooleanInt(parent.dbList[temp[r]].request);
					lp = setBooleanInt(parent.dbList[temp[r - 1]].request);
				}
				else if (musicTitle > 0)
				{
					tar = musicTitle;
					rp = getTargetInt(parent.dbList[temp[r]].title);
					lp = getTargetInt(parent.dbList[temp[r - 1]].title);
				}
				else if (artistName > 0)
				{
					tar = artistName;
					rp = getTargetInt(parent.dbList[temp[r]].artist);
					lp = getTargetInt(parent.dbList[temp[r - 1]].artist);
				}
				else if (fileName > 0)
				{
					tar = fileName;
					rp = getTargetInt(parent.dbList[temp[r]].fileName);
					lp = getTargetInt(parent.dbList[temp[r - 1]].fileName);
				}
				else if (useCount > 0)
				{
					tar = useCount;
					rp = setOneInt(parent.dbList[temp[r]].useCount);
					lp = setOneInt(parent.dbList[temp[r - 1]].useCount);
				}
				
				// With no sort field set, returns the unchanged order 0..n-1 before any swap.
				if (tar == 0)	return temp;
				
				// A missing text sorts as an all-space key, like an empty text.
				if (lp == null)	lp = getTargetInt("");
				if (rp == null)	rp = getTargetInt("");
				
				boolean chk = false;
				// Keys are compared only up to the shorter length; equal keys leave chk false, so
				// tied entries keep their order.
				int len = rp.length;
				if (len > lp.length)	len = lp.length;
				
				for (int i = 0; i < len; i++)
				{
					// Ascending: left key {98} against right key {97} sets chk, so the two swap
					// and the smaller value moves left.
					if (tar == 1)
					{
						if (lp[i] > rp[i])
						{
							chk = true;
							break;
						}
						else if (lp[i] < rp[i])
						{
							chk = false;
							break;
						}
					}
					else
					{
						if (lp[i] < rp[i])
						{
							chk = true;
							break;
						}
						else if (lp[i] > rp[i])
						{
							chk = false;
							break;
						}
					}
				}

				if (chk) {
					tL = 0; tR = 0;
					tL = temp[r - 1];
					tR = temp[r];
					temp[r - 1] = tR;
					temp[r] = tL;
				}
			}
		}
		return temp;
	}

	/**
	 * Each entry takes 25 pixels plus 25 for the header cell, with 319 as the minimum height: 20
	 * entries give 525, and 10 entries give 275, raised to 319.
	 */
	public void sortToRefresh() {
		
		clearAllCell();
		JPanel temp;
		int[] sort = cellSorting();
		int i;
		if (sort != null) {
			int ySize = 0;
			if (parent.dbList != null)	ySize = parent.dbList.length * 25;
			ySize += 25;
			if (ySize < 319)	ySize = 319;
			temp = StartUp.tool.getJPanel(742, ySize, "center", 0, 0);
			// A header MusicCell always comes first, above the entries in sorted order.
			temp.add(new MusicCell(false, this));
			if (parent.dbList != null)
			{
				for (i = 0; i < parent.dbList.length; i++) {
					temp.add(parent.dbList[sort[i]]);
				}
			}
		} else {
			// A null sort means dbList is null, so only an empty panel is shown.
			temp = StartUp.tool.getJPanel(742, 319, "center", 0, 1);
		}
		// Scrolls back to the top so the header is visible after each refresh.
		musicView.setViewPosition(new Point(0, 0));
		listPane.add(temp);
		listPane.validate();
		
		sort = null;
	}
	
	/**
	 * Enables addMusic only when at least one entry's check box is selected.
	 */
	public void setButtonState() {
		//Button Refresh
		
		int chk = 0;
		
		if (parent.dbList != null)
		{
			for (int i = 0; i < parent.dbList.length; i++)
			{
				if (parent.dbList[i].chk != null)
				{
					if (parent.dbList[i].chk.isSelected())	chk += 1;
				}
			}
		}
		
		if (chk == 0)	addMusic.setEnabled(false);
		else			addMusic.setEnabled(true);
	}

	
	/**
	 * Sets a default 75x20 size, which the four-argument overload replaces.
	 */
	private JButton getButton(String title, String command) {
		JButton ret = new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		ret.setPreferredSize(new Dimension(75, 20));
		return ret;
	}

	private JButton getButton(String title, String command, int x, int y) {
		JButton ret = getButton(title, command);
		ret.setPreferredSize(new Dimension(x, y));
		return ret;
	}

	public void insertUpdate(DocumentEvent e) {}
	public void removeUpdate(DocumentEvent e) {}
	public void changedUpdate(DocumentEvent e) {}
	public void itemStateChanged(ItemEvent e) {}
	
	public void actionPerformed(ActionEvent e) {


		String cmd = e.getActionCommand();
		
		if (buttonChk)	cmd = null;
		
		if (cmd != null) {
			buttonChk = true;
			parent.addQueue(cmd);
		}
		
		cmd = null;
		
	}
}
