/*
 * Builds the "Connecting player list" box: a header row, a scrolling list of the player cells held
 * in svc.players, and Kick, Ban and Blacklist buttons. setPlayerList rebuilds the list from those
 * cells, and setButtonState switches the three buttons on or off together depending on whether any
 * cell's checkbox is ticked; the cells call it on every tick or untick. actionPerformed sends the
 * chosen command once for each ticked player's login through svc.sendMethod, then marks the ban or
 * black list for renewal and, for Kick and Ban, rebuilds the list.
 */
package hir.westfield.tm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class SVCSSPlayerPanel extends JPanel implements ActionListener {
	// variable
	public JPanel playerListPanel;
	public JButton[] playerButton;

	private SVCMainThread svc;

	// constructer
	public SVCSSPlayerPanel(SVCMainThread svcMain) {
		svc = svcMain;
		svcMain = null;
		ToolClass tool = StartUp.tool;

		setPreferredSize(new Dimension(467, 340));
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		setBorder(new TitledBorder(new EtchedBorder(), "Connecting player list"));

		// player list panel setting ===============================================
		playerListPanel = new JPanel();
		playerListPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		playerListPanel.setBackground(Color.LIGHT_GRAY);
		JScrollPane playerScrollPane = new JScrollPane(playerListPanel);
		playerScrollPane.setPreferredSize(new Dimension(455, 240));

		// The header row uses the same cell widths as each player row (25, 135, 90, 45, 75, 80),
		// so its titles sit above the matching columns.
		add((new SVCSSPlayerListCell(svc, true)));
		add(playerScrollPane);

		// player button panel setting ====================================================
		JPanel plButton = tool.getJPanel(455, 39, "center", 0, 6);

		playerButton = new JButton[3];
		JPanel plB1 = tool.getJPanel(151, 25, "center", 0, 1);
		playerButton[0] = this.getButton("Kick", "kickPL", 100, 23);
		plB1.add(playerButton[0]);
		JPanel plB2 = tool.getJPanel(151, 25, "center", 0, 1);
		playerButton[1] = this.getButton("Ban", "banPL", 100, 23);
		plB2.add(playerButton[1]);
		JPanel plB3 = tool.getJPanel(151, 25, "center", 0, 1);
		playerButton[2] = this.getButton("Set to Blacklist", "blackPL", 120, 23);
		plB3.add(playerButton[2]);

		plButton.add(plB1);
		plButton.add(plB2);
		plButton.add(plB3);

		add(plButton);

		// Sets the starting button state from the current selection, so with no ticked cell all
		// three buttons begin disabled.
		this.setButtonState();
	}

	/**
	 * Counts ticked cells, skipping null players and players without a cell; any count above zero
	 * enables all three buttons, so there is no per-button rule.
	 */
	public void setButtonState() {
		int c = 0;
		if (svc.players != null) {
			for (int i = 0; i < svc.players.length; i++) {
				if (svc.players[i] != null && svc.players[i].cell != null
						&& svc.players[i].cell.chk.isSelected())
					c++;
			}
		}
		if (c == 0) { // no player is checked
			this.playerButton[0].setEnabled(false);
			this.playerButton[1].setEnabled(false);
			this.playerButton[2].setEnabled(false);
		} else {
			this.playerButton[0].setEnabled(true);
			this.playerButton[1].setEnabled(true);
			this.playerButton[2].setEnabled(true);
		}
	}

	/**
	 * The old cells are removed first so a rebuild doesn't show them twice. Each player takes 26
	 * pixels of height, with a floor of 221 so the grey area always fills the view; for example 5
	 * players give 130, raised to 221, while 10 give 260, plus 1 is 261, which is taller than the
	 * 240-pixel scroll pane and so scrolls. validate at the end makes the new rows appear.
	 */
	public void setPlayerList() {
		playerListPanel.removeAll();
		// set Players ====================================
		if (svc.players != null) {
			// set Panel of total height size ==========================================
			int ysize = svc.players.length * 26;
			if (ysize < 221)
				ysize = 221;

			JPanel inner = StartUp.tool.getJPanel(452, ysize + 1, "left", 0, 1);
			inner.setBackground(Color.LIGHT_GRAY);
			for (int i = 0; i < svc.players.length; i++) {
				if (svc.players[i] != null && svc.players[i].cell != null) {
					// add one player's cell =================
					inner.add(svc.players[i].cell);
				}
			}
			playerListPanel.add(inner);
		} else { // set blank list
			int ysize = 221;

			JPanel inner = StartUp.tool.getJPanel(452, ysize + 1, "left", 0, 1);
			inner.setBackground(Color.LIGHT_GRAY);
			playerListPanel.add(inner);
		}
		playerListPanel.validate();
	}

	/**
	 * Every button gets this panel as listener and a 75x20 default size; the four-argument
	 * overload then replaces the size.
	 */
	private JButton getButton(String name, String action) {
		JButton ret = new JButton(name);
		ret.addActionListener(this);
		ret.setActionCommand(action);
		ret.setPreferredSize(new Dimension(75, 20));
		return ret;
	}

	private JButton getButton(String name, String action, int x, int y) {
		JButton ret = getButton(name, action);
		ret.setPreferredSize(new Dimension(x, y));
		return ret;
	}

	// handles the player buttons
	@Override
	public void actionPerformed(ActionEvent event) {
		String cmd = event.getActionCommand();
		StartUp.printDEBUG("[SVCSSPlayerPanel] Button - " + cmd);

		// Blacklisting doesn't rebuild the list; it only sets blackUpdate so the ban/black list
		// thread renews its data.
		if ("blackPL".equals(cmd)) {
			if (svc.players == null) {
				cmd = null;
				event = null;
				return;
			}
			// Do "BlackList" "player.login" N times
			for (int i = 0; i < svc.players.length; i++) {
				if (svc.players[i] != null && svc.players[i].cell != null
						&& svc.players[i].cell.chk.isSelected()) {
					svc.sendMethod(true, "BlackList", svc.players[i].login);
				}
			}

			// server state force renew
			if (svc.bbListThread != null)
				svc.bbListThread.blackUpdate = true;
		} else if ("banPL".equals(cmd)) {
			if (svc.players == null) {
				cmd = null;
				event = null;
				return;
			}
			// Do "Ban" "player.login" N times
			for (int i = 0; i < svc.players.length; i++) {
				if (svc.players[i] != null && svc.players[i].cell != null
						&& svc.players[i].cell.chk.isSelected())
					svc.sendMethod(true, "Ban", svc.players[i].login,
							"Server administrator banned you");
			}
			// server state force renew
			if (svc.bbListThread != null)
				svc.bbListThread.banUpdate = true;

			// The list is rebuilt through the panel held by svInfoThread, which picks up any
			// change to svc.players after the bans.
			svc.svInfoThread.playerPanel.setPlayerList();
		} else if ("kickPL".equals(cmd)) {
			if (svc.players == null) {
				cmd = null;
				event = null;
				return;
			}
			// Do "Kick" "player.login" N times
			for (int i = 0; i < svc.players.length; i++) {
				if (svc.players[i] != null && svc.players[i].cell != null
						&& svc.players[i].cell.chk.isSelected())
					svc.sendMethod(true, "Kick", svc.players[i].login,
							"Server administrator kicked you");
			}

			// control top panel for update
			svc.svInfoThread.playerPanel.setPlayerList();
		}
	}
}
