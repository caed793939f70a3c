/*
 * Builds one 740-pixel-wide Swing row that shows and edits a song record (file name, title,
 * artist, request flag, use count, origin file), or a header bar for a list of such rows. Rows are
 * filled from a String[] record or copied from another cell, then setPanels lays out eight framed
 * sub-panels from left to right. In a data row, editing the title or artist or toggling the
 * request box turns the update button on through buttonState. Pressing it queues a
 * "musicFileUpdate" on the owning panel's database thread. A header row shows either plain labels
 * or, when owned by dbList, sort buttons that cycle per-column states on dbList; its check box
 * pushes its selection to every row of the owning list.
 */
package hir.westfield.tm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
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

/**
 * One object listens to its own check boxes, its text-field documents and its buttons, and tells
 * them apart by event source or action command.
 */
public class MusicCell extends JPanel implements ItemListener, DocumentListener, ActionListener {

	//song record

	public String fileName = null;
	public String title = null;
	public String artist = null;
	public boolean request = false;
	public int useCount= 0;

	public String originFile = null;


	/**
	 * Icon flags read by setPlayChk in priority order: playNow, then playNext, then playReq.
	 */
	public boolean playNow = false;
	public boolean playNext = false;
	public boolean playReq = false;

	public boolean playList = false;

	//for nowList

	public JCheckBox chk;
	public JPanel chkCell;

	public JCheckBox reqChk;
	public JPanel reqChkPanel;

	public JTextField titleText;
	public JPanel titlePanel;

	public JTextField artistText;
	public JPanel artistPanel;

	public JLabel fileText;
	public JPanel filePanel;

	public JLabel countText;
	public JPanel countPanel;

	public JButton updateDB;
	public JPanel buttonPanel;

	public JPanel playChkPanel;
	public JLabel playChkLabel;

	/**
	 * Owner of this row; the constructors set at most one of nowList and dbList. This choice
	 * decides the header form and which database thread an update uses.
	 */
	public SVCMusicMainPanel nowList = null;

	//for db list

	public SVCMusicAddListPanel dbList = null;

	//use for checkBox selection

	public boolean topBar = false;

	//if the music were reserved on the main list

	public boolean reserved = false;

	//sort button control

	private String[] buttonTexts;
	/**
	 * Five sort buttons, one per column. buttonTexts holds three captions per column at index
	 * 3*column + state, where state 0 is the plain caption, 1 is ▲ and 2 is ▼.
	 */
	private JButton[] buttons;

	/**
	 * Guards actionPerformed against a nested call: while it is true, cmd stays "" and no branch
	 * matches.
	 */
	private boolean pushButton = false;

	/**
	 * Copies the record fields of mc into a new data row owned by mp; the Swing components are
	 * rebuilt, and reserved and topBar are not copied.
	 */
	public MusicCell(MusicCell mc, SVCMusicMainPanel mp) {
		nowList = mp;
		mp = null;

		fileName = mc.fileName;
		title = mc.title;
		artist = mc.artist;
		request = mc.request;
		useCount = mc.useCount;
		originFile = mc.originFile;
		playNow = mc.playNow;
		playNext = mc.playNext;
		playReq = mc.playReq;
		playList = mc.playList;

		setPanels(true);

		mc = null;

	}

	/**
	 * Copy with no owner: both nowList and dbList stay null, so an update changes the fields but
	 * queues nothing.
	 */
	public MusicCell(MusicCell mc) {

		dbList = null;

		fileName = mc.fileName;
		title = mc.title;
		artist = mc.artist;
		request = mc.request;
		useCount = mc.useCount;
		originFile = mc.originFile;
		playNow = mc.playNow;
		playNext = mc.playNext;
		playReq = mc.playReq;
		playList = mc.playList;

		setPanels(true);

		mc = null;

	}

	/**
	 * Builds a data row from a record array for the main list; the owner is set before
	 * musicCellSet, which builds the panels.
	 */
	public MusicCell(String[] src, SVCMusicMainPanel mp) {
		nowList = mp;
		mp = null;

		musicCellSet(src);

		src = null;
	}

	public MusicCell(String[] src, SVCMusicAddListPanel mp) {	//src: music info
		dbList = mp;
		mp = null;

		musicCellSet(src);

		src = null;
	}

	public MusicCell(String[] src) {
		musicCellSet(src);
		src = null;
	}

	/**
	 * Needs at least six entries: 0 file, 1 title, 2 artist, 3 request, 4 use count, 5 origin
	 * file. Only "1" sets request; a count that fails the int check becomes 0. Example:
	 * {"a.mp3","T","A","1","x","o"} gives request true and useCount 0.
	 */
	public void musicCellSet(String[] src) {

		ToolClass tool = StartUp.tool;

		//title & artist

		fileName = src[0];
		title = src[1];
		artist = src[2];

		if(src[3].equals("1")) request = true;
		else request = false;

		useCount = 0;
		if(tool.matchChk(src[4],"int")) {
			useCount = Integer.parseInt(src[4]);
		}

		originFile = src[5];

		setPanels(true);

		tool = null;
	}

	/**
	 * Builds a header row with lowered frames; topBar is set to true whatever top holds.
	 */
	public MusicCell(boolean top, SVCMusicMainPanel mp) {
		nowList = mp;
		mp = null;
		topBar = true;
		setPanels(false);
	}

	public MusicCell(boolean top, SVCMusicAddListPanel mp) {
		dbList = mp;
		mp = null;
		topBar = true;
		setPanels(false);
	}

	/**
	 * Rebuilds the icon cell from scratch, so it shows at most one icon and none when all three
	 * flags are false; validate re-lays out the row.
	 */
	public void setPlayChk() {

		playChkPanel.removeAll();

		JPanel temp = StartUp.tool.getJPanel(40, 25, "center", 0, 0, "RAISED");
		if(playNow) temp.add(StartUp.tool.getIconPlay());
		else{
			if(playNext) temp.add(StartUp.tool.getIconNext());
			else{
				if(playReq) temp.add(StartUp.tool.getIconReq());
			}
		}
		playChkPanel.add(temp);

		validate();

	}

	/**
	 * raised selects a data row (editable fields, update button) and false selects a header. The
	 * header form depends on dbList, so callers must set the owner before this runs.
	 */
	public void setPanels(boolean raised) {

		ToolClass tool = StartUp.tool;

		String frames = "";

		if(raised) frames = "RAISED";
		else frames = "LOWERED";

		//check box cell

		chkCell = tool.getJPanel(25, 25, "left", 0, 0, frames);
			chk = new JCheckBox();
			chk.addItemListener(this);
			chkCell.add(chk);

		//play check box

		if(raised) playChkPanel = tool.getJPanel(40, 25, "center", 0, 0);
		else playChkPanel = tool.getJPanel(40, 25, "center", 0, 0, frames);
		// Only data rows get an icon; a header leaves playChkPanel as an empty framed cell.
		if(raised) setPlayChk();

		//request check box

		buttons = new JButton[5];
		buttonTexts = new String[15];

		if(raised) {

			reqChkPanel = tool.getJPanel(40, 25, "center", 0, 0, frames);
			reqChk = new JCheckBox();
			reqChk.setSelected(request);
			reqChk.addItemListener(this);
				reqChkPanel.add(reqChk);

		} else {
			if(dbList != null) {
				reqChkPanel = tool.getJPanel(40, 25, "center", 0, 0);
					buttonTexts[0] = "Req";
					buttonTexts[1] = "▲";
					buttonTexts[2] = "▼";
					buttons[0] = getButton("", "Req", 40, 24);
					buttons[0].setMargin(new Insets(0, 0, 0, 0));
					reqChkPanel.add(buttons[0]);
			} else {
				reqChkPanel = tool.getJPanel(40, 25, "center", 0, 0, frames);
					reqChk = null;
					reqChkPanel.add(new JLabel("Req"));
			}
		}

		//title panel (JTextField on jpanel)

		if(raised) {

			titlePanel = tool.getJPanel(200, 25, "center", 0, 0, frames);
			titleText = tool.getTextField(title, 194, 21);
			titleText.getDocument().addDocumentListener(this);
			titlePanel.add(titleText);

		} else {
			if(dbList != null) {
				titlePanel = tool.getJPanel(200, 25, "center", 0, 0);
					buttonTexts[3] = "Music title";
					buttonTexts[4] = "Music title ▲";
					buttonTexts[5] = "Music title ▼";
					buttons[1] = getButton("", "MusicTitle", 200, 24);
					buttons[1].setMargin(new Insets(0, 0, 0, 0));
					titlePanel.add(buttons[1]);
			} else {
				titlePanel = tool.getJPanel(200, 25, "center", 0, 0, frames);
					titleText = null;
					titlePanel.add(new JLabel("Music title"));
			}
		}

		//artist panel (JTextField on jpanel)

		if(raised) {

			artistPanel = tool.getJPanel(100, 25, "center", 0, 0, frames);
			artistText = tool.getTextField(artist, 94, 21);
			artistText.getDocument().addDocumentListener(this);
			artistPanel.add(artistText);

		} else {
			if(dbList != null) {
				artistPanel = tool.getJPanel(100, 25, "center", 0, 0);
					buttonTexts[6] = "Artist name";
					buttonTexts[7] = "Artist name▲";
					buttonTexts[8] = "Artist name▼";
					buttons[2] = getButton("", "ArtistName", 100, 24);
					buttons[2].setMargin(new Insets(0, 0, 0, 0));
					artistPanel.add(buttons[2]);
			} else {
				artistPanel = tool.getJPanel(100, 25, "center", 0, 0, frames);
					artistText = null;
					artistPanel.add(new JLabel("Artist name"));
			}
		}

		//file name panel (JLabel on jpanel)

		if(raised) {

			filePanel = tool.getJPanel(190, 25, "right", 0, 0, frames);
			fileText = new JLabel(fileName);
			filePanel.add(fileText);

		} else {
			if(dbList != null) {
				filePanel = tool.getJPanel(190, 25, "center", 0, 0);
					buttonTexts[9] = "File name";
					buttonTexts[10] = "File name ▲";
					buttonTexts[11] = "File name ▼";
					buttons[3] = getButton("", "FileName", 190, 24);
					buttons[3].setMargin(new Insets(0, 0, 0, 0));
					filePanel.add(buttons[3]);
			} else {
				filePanel = tool.getJPanel(190, 25, "center", 0, 0, frames);
					fileText = null;
					filePanel.add(new JLabel("File name"));
			}
		}

		//music use count panel (JLabel on jpanel)

		if(raised) {

			countPanel = tool.getJPanel(50, 25, "center", 0, 0, frames);
			countText = new JLabel("" + useCount);
			countPanel.add(countText);

		} else {
			if(dbList != null) {
				countPanel = tool.getJPanel(50, 25, "center", 0, 0);
					buttonTexts[12] = "Play";
					buttonTexts[13] = "▲";
					buttonTexts[14] = "▼";
					buttons[4] = getButton("", "UseCount", 50, 24);
					buttons[4].setMargin(new Insets(0, 0, 0, 0));
					countPanel.add(buttons[4]);
			} else {
				countPanel = tool.getJPanel(50, 25, "center", 0, 0, frames);
					countText = null;
					countPanel.add(new JLabel("Play"));
			}
		}

		//update button panel (JButton on jpanel)

		buttonPanel = tool.getJPanel(95, 25, "center", 0, 0, frames);

		if(raised) {
			updateDB = getButton("updateDB", "update", 89, 20);
			buttonPanel.add(updateDB);
			updateDB.setEnabled(false);
		} else updateDB = null;

		// setButtons can run only after all five sort buttons above exist, and only for a dbList
		// header.
		if(!raised && dbList != null) setButtons();

		//JPanel init

		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// The column widths add up to the preferred width: 25+40+40+50+200+100+190+95 = 740.
		setPreferredSize(new Dimension(740, 25));

		//put the panels

		add(chkCell);
		add(playChkPanel);
		add(reqChkPanel);
		add(countPanel);
		add(titlePanel);
		add(artistPanel);
		add(filePanel);
		add(buttonPanel);

		tool = null;

		frames = null;

		return;
	}

	/**
	 * Turns update on when any of request, title or artist differs from the stored record.
	 * Example: stored title "Song" and typed "Song2" enables it; typing back to "Song" disables it
	 * again. It reads reqChk, titleText and artistText, so it applies to data rows.
	 */
	private void buttonState() {
		boolean updateRequest = false;
		boolean updateTitle = false;
		boolean updateArtist = false;

		// Amounts to request != reqChk.isSelected().
		if(reqChk.isSelected()) {
			if(request) updateRequest = false;
			else updateRequest = true;
		} else {
			if(request) updateRequest = true;
			else updateRequest = false;
		}

		if(titleText.getText().equals(title)) updateTitle = false;
		else updateTitle = true;

		if(artistText.getText().equals(artist)) updateArtist = false;
		else updateArtist = true;

		if(!updateRequest && !updateTitle && !updateArtist) updateDB.setEnabled(false);
		else updateDB.setEnabled(true);

	}

	private JButton getButton(String title, String command, int x, int y) {

		JButton ret = new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		ret.setPreferredSize(new Dimension(x, y));

		return ret;

	}

	/**
	 * playChkPanel is not recolored and keeps its own background.
	 */
	private void setColors(Color color) {

		chkCell.setBackground(color);
		reqChkPanel.setBackground(color);
		titlePanel.setBackground(color);
		artistPanel.setBackground(color);
		filePanel.setBackground(color);
		countPanel.setBackground(color);
		buttonPanel.setBackground(color);

		return;
	}

	/**
	 * Two cells match when file name, title and artist are equal; request, use count and play
	 * flags are ignored.
	 */
	public boolean chkCell(MusicCell mc) {

		boolean ret = true;

		if(!fileName.equals(mc.fileName)) ret = false;
		if(!title.equals(mc.title)) ret = false;
		if(!artist.equals(mc.artist)) ret = false;

		mc = null;

		return ret;
	}

	/**
	 * The request box only re-checks the update button; the selection box colors the row and
	 * updates the owner's button state.
	 */
	public void itemStateChanged(ItemEvent e) {

		if(e.getItemSelectable() == reqChk) {
			buttonState();
		} else {
			if (e.getItemSelectable() == chk) {
				boolean selected = chk.isSelected();

				Color tempSet;
				if(selected) tempSet = java.awt.Color.white;
				else tempSet = StartUp.defaultColor;

				// Header rows keep their color; only data rows turn white while selected.
				if(!topBar) setColors(tempSet);
				tempSet = null;

				if(nowList != null) nowList.setButtonState();
				if(dbList != null) dbList.setButtonState();

				// Header selection is copied to every row of the owning list. Each setSelected
				// that changes a row's state fires that row's own itemStateChanged, which recolors
				// it and refreshes the owner's buttons.
				if(topBar) {

					if(nowList != null) {
						if(nowList.svc.musicList != null) {
							for(int i = 0; i < nowList.svc.musicList.length; i++) {
								nowList.svc.musicList[i].chk.setSelected(selected);
							}
						}
					} else if(dbList != null && dbList.parent.dbList != null) {
						for(int i = 0; i < dbList.parent.dbList.length; i++)
							dbList.parent.dbList[i].chk.setSelected(selected);
					}
				}

				// Called again after propagation so the main list's buttons reflect every row's
				// new state.
				if(nowList != null) nowList.setButtonState();

			}
		}

	}

	public void insertUpdate(DocumentEvent e) {
		buttonState();
	}

	public void removeUpdate(DocumentEvent e) {
		buttonState();
	}

	public void changedUpdate(DocumentEvent e) {		// do nothing

	}

	public void actionPerformed(ActionEvent ae) {

		String cmd = "";

		if(!pushButton) {
			pushButton = true;
			cmd = ae.getActionCommand();
		}

		//update music db

		if("update".equals(cmd)) {

			// The fields are written back into the record before queueing, so the buttonState call
			// below finds no difference and turns the button off.
			boolean selected = reqChk.isSelected();

			request = selected;
			title = titleText.getText();
			artist = artistText.getText();

			if(nowList != null || dbList != null) {

				DBcontrolThread db = null;

				// The main list's thread is used when both owners exist; with no thread, the
				// record changes only in memory.
				if(nowList != null) db = nowList.svc.dbThread;
				else if(dbList != null) db = dbList.svc.dbThread;

				if(db != null) {

					DBcontrolQueue dbq = new DBcontrolQueue("musicFileUpdate");

					// Concatenating with "" makes each value a String; a null field becomes the
					// text "null".
					dbq.title = title + "";
					dbq.artist = artist + "";
					dbq.filename = fileName + "";
					dbq.request = request;

					int result = db.setQueue(dbq);
					result--;
					dbq = null;
				}

			}

			buttonState();
		}

		//set button

		if(cmd.equals("Req")) {
			// Each sort click resets the other columns to 0 and advances this column 0→1→2→0.
			// Example: req at 2 becomes 3 and wraps to 0. The captions are then refreshed and
			// dbList re-sorts.
			orderReset(0);
			dbList.req++;
			if(dbList.req > 2) dbList.req = 0;
			setButtons();
			dbList.sortToRefresh();
		} else if(cmd.equals("MusicTitle")) {
			orderReset(1);
			dbList.musicTitle++;
			if(dbList.musicTitle > 2) dbList.musicTitle = 0;
			setButtons();
			dbList.sortToRefresh();
		} else if(cmd.equals("ArtistName")) {
			orderReset(2);
			dbList.artistName++;
			if(dbList.artistName > 2) dbList.artistName = 0;
			setButtons();
			dbList.sortToRefresh();
		} else if(cmd.equals("FileName")) {
			orderReset(3);
			dbList.fileName++;
			if(dbList.fileName > 2) dbList.fileName = 0;
			setButtons();
			dbList.sortToRefresh();
		} else if(cmd.equals("UseCount")) {
			orderReset(4);
			dbList.useCount++;
			if(dbList.useCount > 2) dbList.useCount = 0;
			setButtons();
			dbList.sortToRefresh();
		}
		pushButton = false;

	}

	/**
	 * Leaves only the chosen column's sort state, so at most one column is sorted at a time.
	 */
	private void orderReset(int column) {

		if(column != 0) dbList.req = 0;
		if(column != 1) dbList.musicTitle = 0;
		if(column != 2) dbList.artistName = 0;
		if(column != 3) dbList.fileName = 0;
		if(column != 4) dbList.useCount = 0;

	}

	/**
	 * Each caption index is the column base (0, 3, 6, 9, 12) plus that column's state. Each state
	 * must stay in 0..2 to stay inside the column's three captions.
	 */
	public void setButtons() {

		buttons[0].setText(buttonTexts[dbList.req]);
		buttons[1].setText(buttonTexts[3 + dbList.musicTitle]);
		buttons[2].setText(buttonTexts[6 + dbList.artistName]);
		buttons[3].setText(buttonTexts[9 + dbList.fileName]);
		buttons[4].setText(buttonTexts[12 + dbList.useCount]);

	}

}
