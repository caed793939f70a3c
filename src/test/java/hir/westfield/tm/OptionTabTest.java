package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/**
 * The Option tab against the stand-in. Also: the tab shows the server's options (vote ratio
 * a double, visibility an int), texts with &lt; and &amp; are sent whole, Cancel restores name and
 * comment.
 */
public class OptionTabTest {

	@Test
	void optionTab() throws Exception {
		Stand s = Stand.start(2);
		try {
			SVCMainThread svc = s.controller(false);
			SVCOptionPanel o = Gui.find(svc.svOptionThread.panel, SVCOptionPanel.class, x -> true);
			Gui.waitFor("server's options", () -> o.serverName.getText().equals("Stand-in server"));
			assertEquals("50", o.voteRatio.getText());
			assertEquals("60", o.voteTime.getText());
			assertTrue(o.serverVisibility[0].isSelected());

			// The < and & must reach the server whole, inside the quoted value, with no escaping.
			Gui.onEdt(() -> { o.serverName.setText("Tom & Jerry <1>"); o.serverComment.setText("a&b"); });
			click(o, "nameANDcomUPDATE");
			s.waitLog("SET Name \"Tom & Jerry <1>\"");
			s.waitLog("SET Comment \"a&b\"");
			Gui.onEdt(() -> { o.serverName.setText("typo"); o.serverComment.setText("typo"); });
			click(o, "nameANDcomCANCEL");
			Gui.waitFor("cancel", () -> o.serverName.getText().equals("Tom & Jerry <1>") && o.serverComment.getText().equals("a&b"));

			// Index 1 of the visibility pair is the hidden choice, logged as HideServer 1.
			Gui.onEdt(() -> o.serverVisibility[1].doClick());
			click(o, "visibilityUPDATE");
			s.waitLog("SET HideServer 1");

			Gui.onEdt(() -> { o.passText[0].setText("1234"); o.passText[2].setText("99"); });
			click(o, "passwordsUPDATE");
			// 1234 and 99 are refused because the player and referee passwords may not be digits
			// only; the dialog must be answered before the next press.
			assertTrue(Gui.answerDialog("OK").contains("Players,Referees is only numbers"));
			Gui.onEdt(() -> { o.passText[0].setText("p<&1"); o.passText[1].setText("spec"); o.passText[2].setText("ref"); });
			click(o, "passwordsUPDATE");
			s.waitLog("SET RefereePassword \"ref\"");
			// A single Password line proves the refused press sent nothing; the trailing space
			// keeps PasswordForSpectator out of the count.
			assertEquals(1, s.count("SET Password "));
			s.waitLog("SET Password \"p<&1\"");
			s.waitLog("SET PasswordForSpectator \"spec\"");

			// In each radio pair index 0 means true and index 1 false, as the logged values show.
			Gui.onEdt(() -> { o.p2pUp[0].doClick(); o.mapDown[1].doClick(); });
			click(o, "networkUPDATE");
			s.waitLog("SET IsP2PUpload true");
			s.waitLog("SET IsP2PDownload false");
			s.waitLog("SET AllowMapDownload false");
			Gui.onEdt(() -> { o.savePlay[0].doClick(); o.saveVali[0].doClick(); });
			click(o, "replayUPDATE");
			s.waitLog("SET AutoSaveReplays true");
			s.waitLog("SET AutoSaveValidationReplays true");

			Gui.onEdt(() -> { o.voteRatio.setText("58"); o.voteTime.setText("30"); o.maxPlayer.setText("20"); o.maxSpectator.setText("300");
				o.ladderMode.setSelectedIndex(1); o.vehicleQ.setSelectedIndex(0); });
			click(o, "otherUPDATE");
			// 58 in the field goes out as the fraction 0.58, and 30 seconds as 30000 ms.
			s.waitLog("SET CallVoteRatio 0.58");
			s.waitLog("SET NextCallVoteTimeOut 30000");
			s.waitLog("SET NextMaxPlayers 20");
			// 300 spectators goes out as 255, so the sent value is capped there.
			s.waitLog("SET NextMaxSpectators 255");
			s.waitLog("SET NextLadderMode 0");
			s.waitLog("SET NextVehicleNetQuality 1");

			// a second start reads them back from the server
			Gui.onEdt(() -> StartUp.tmslStop.setSelected(true));
			Gui.click(StartUp.mainFrame, "TMSL stop");
			SVCMainThread svc2 = s.controller(false);
			SVCOptionPanel o2 = Gui.find(svc2.svOptionThread.panel, SVCOptionPanel.class, x -> true);
			// the visibility comes from a later read than the options
			Gui.waitFor("options read again", () -> o2.voteRatio.getText().equals("58") && o2.serverVisibility[1].isSelected());
			assertEquals("spec", o2.passText[1].getText());
			assertEquals("30", o2.voteTime.getText());
		} finally {
			s.stop();
		}
	}

	/**
	 * Finds the button by action command, not label, and presses it; waiting for its effect is
	 * left to the caller.
	 */
	static void click(SVCOptionPanel o, String command) {
		Gui.onEdt(() -> Gui.find(o, JButton.class, b -> command.equals(b.getActionCommand())).doClick());
	}
}
