package hir.westfield.tm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * One row of the connected-player list: a checkbox, then nick, login, team, state and ladder
 * cells. The widths 25+135+90+45+75+80 add up to 450 of the 452-pixel row.
 */
public class SVCSSPlayerListCell extends JPanel implements ItemListener {
	// variable
	public String login; // player's login ID
	public String nickName; // player's nick name
	public String cleanNick; // player's nick name character only
	public int playerID; // player's connecting unique ID (for now is)
	public int teamID; // player's team : 0 is blue, 1 is red,
	public boolean isSpectator; // player's spectator state
	public boolean isOfficial; // player's officer state
	public int ladderRank; // mean player's rank point (gained)

	public JCheckBox chk;
	public JLabel nick; // player's nick name
	public JLabel id; // player's login account ID
	public JLabel team; // player's team ( 0>blue, 1>red)
	public JLabel state; // player's spectator stats
	public JLabel ladder; // ladder rank point
	public Color defaultColor;

	// cell components
	public JPanel chkCell;
	public JPanel nickCell; // component for nick name cell
	public JPanel loginCell; // component for login account ID cell
	public JPanel teamCell; // component for team cell
	public JPanel stateCell; // component for player's state cell
	public JPanel ladderCell; // component for ladder rank cell

	private SVCMainThread svc;

	// constructer
	public SVCSSPlayerListCell(SVCMainThread svcMain, Value[] targetValues) {
		svc = svcMain;
		svcMain = null;

		if (targetValues == null) { // value is empty
			setNull();
			return;
		}
		// each param set to variable.
		login = targetValues[0].value;
		nickName = targetValues[1].value;

		// remove code of nick name
		cleanNick = StartUp.tool.getCleanText(nickName, false);

		playerID = Integer.parseInt(targetValues[2].value);
		teamID = Integer.parseInt(targetValues[3].value);

		// Only the exact string "1" counts as true; "0", "true" or anything else gives false.
		if (targetValues[4].value.equals("1"))
			isSpectator = true;
		else
			isSpectator = false;

		if (targetValues[5].value.equals("1"))
			isOfficial = true;
		else
			isOfficial = false;

		ladderRank = Integer.parseInt(targetValues[6].value);
		cellSetting();
	}

	/**
	 * Builds a blank row with every field reset by setNull.
	 */
	public SVCSSPlayerListCell(SVCMainThread svcMain) { // for an empty
														 // player cell
		svc = svcMain;
		svcMain = null;
		setNull();
	}

	/**
	 * Blank values are empty strings and -1 for the numbers. The -1 team shows as "-", and the
	 * ladder cell shows "-1".
	 */
	private void setNull() { // and starting cellSetting();
		login = "";
		nickName = "";
		cleanNick = "";
		playerID = -1; // player's connecting unique ID (for now is)
		teamID = -1; // player's team : 0 is blue, 1 is red,
		isSpectator = false; // player's spectator state
		isOfficial = false; // player's officer state
		ladderRank = -1; // mean player's rank point (gained)
		cellSetting();
	}

	// is setting and show the cell at server state panel
	public void cellSetting() {
		// Kept so that deselecting the checkbox can restore the colour the row had before any
		// selection.
		defaultColor = this.getBackground();
		// whole cell setting ======================================
		setPreferredSize(new Dimension(452, 25));
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		// Check box cell setting ==================================
		chkCell = new JPanel();
		chkCell.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		chkCell.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		chkCell.setPreferredSize(new Dimension(25, 25));

		chk = new JCheckBox();
		chk.addItemListener(this);
		chkCell.add(chk);

		// nick cell setting =======================================
		nickCell = new JPanel();
		nickCell.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		nickCell.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		nickCell.setPreferredSize(new Dimension(135, 25));

		nick = new JLabel(cleanNick);
		nickCell.add(nick);

		// login cell setting =======================================
		loginCell = new JPanel();
		loginCell.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		loginCell.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		loginCell.setPreferredSize(new Dimension(90, 25));

		id = new JLabel(login);
		loginCell.add(id);

		// team cell setting ========================================
		teamCell = new JPanel();
		teamCell.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		teamCell.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		teamCell.setPreferredSize(new Dimension(45, 25));

		// Team IDs other than -1, 0 and 1 leave this label empty.
		team = new JLabel("");
		if (teamID == -1)
			team.setText("-");
		else if (teamID == 0)
			team.setText("Blue");
		else if (teamID == 1)
			team.setText("Red");
		teamCell.add(team);

		// state cell setting ========================================
		stateCell = new JPanel();
		stateCell.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		stateCell.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		stateCell.setPreferredSize(new Dimension(75, 25));

		if (isSpectator)
			state = new JLabel("Watching");
		else
			state = new JLabel("Playing");
		stateCell.add(state);

		// ladder cell setting ========================================
		ladderCell = new JPanel();
		ladderCell.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		ladderCell.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		ladderCell.setPreferredSize(new Dimension(80, 25));

		ladder = new JLabel(ladderRank + "");
		ladderCell.add(ladder);

		// add all cell into panel
		add(chkCell);
		add(nickCell);
		add(loginCell);
		add(teamCell);
		add(stateCell);
		add(ladderCell);
	}

	/**
	 * Header row with the same column widths as a data row, but with raised borders, a 30-pixel
	 * height and no checkbox, so no item events come from it. The dummy argument is not read.
	 */
	public SVCSSPlayerListCell(SVCMainThread svcMain, boolean dummy) { // for
																		// set
																		// title
																		// bar
		svc = svcMain;
		svcMain = null;

		// whole cell setting ======================================
		setPreferredSize(new Dimension(452, 30));
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		// Check box cell setting ==================================
		chkCell = new JPanel();
		chkCell.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		chkCell.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		chkCell.setPreferredSize(new Dimension(25, 25));

		// nick cell setting =======================================
		nickCell = new JPanel();
		nickCell.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		nickCell.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		nickCell.setPreferredSize(new Dimension(135, 25));

		nickCell.add(new JLabel("Nick Name"));

		// login cell setting =======================================
		loginCell = new JPanel();
		loginCell.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		loginCell.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		loginCell.setPreferredSize(new Dimension(90, 25));

		loginCell.add(new JLabel("Login Account"));

		// team cell setting ========================================
		teamCell = new JPanel();
		teamCell.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		teamCell.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		teamCell.setPreferredSize(new Dimension(45, 25));

		teamCell.add(new JLabel("Team"));

		// state cell setting ========================================
		stateCell = new JPanel();
		stateCell.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		stateCell.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		stateCell.setPreferredSize(new Dimension(75, 25));

		stateCell.add(new JLabel("State"));

		// ladder cell setting ========================================
		ladderCell = new JPanel();
		ladderCell.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		ladderCell.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		ladderCell.setPreferredSize(new Dimension(80, 25));

		ladderCell.add(new JLabel("Ladder Rank"));

		// add all cell into panel
		add(chkCell);
		add(nickCell);
		add(loginCell);
		add(teamCell);
		add(stateCell);
		add(ladderCell);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Both branches recolour the row and then re-evaluate the panel buttons, so Kick, Ban and
		// Blacklist follow the checked state of every row. playerPanel is null until SVCSSThread
		// has finished building SVCSSPlayerPanel, hence the checks.
		if (e.getStateChange() == ItemEvent.SELECTED) { // select
			this.chengeBackground(Color.white);
			if (svc.svInfoThread.playerPanel != null)
				svc.svInfoThread.playerPanel.setButtonState();
		} else if (e.getStateChange() == ItemEvent.DESELECTED) { // non
																 // selected
			this.chengeBackground(defaultColor);
			if (svc.svInfoThread.playerPanel != null)
				svc.svInfoThread.playerPanel.setButtonState();
		}
	}

	/**
	 * Recolours only the six cell panels; the row panel itself keeps its own background.
	 */
	public void chengeBackground(Color c) {
		if (chkCell != null)
			chkCell.setBackground(c);
		if (nickCell != null)
			nickCell.setBackground(c);
		if (loginCell != null)
			loginCell.setBackground(c);
		if (teamCell != null)
			teamCell.setBackground(c);
		if (stateCell != null)
			stateCell.setBackground(c);
		if (ladderCell != null)
			ladderCell.setBackground(c);
	}
}
