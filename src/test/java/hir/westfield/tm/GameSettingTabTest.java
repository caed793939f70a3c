package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * The Game Setting tab against the stand-in: current and next state, each mode's Update
 * setting, the per-map time limit, Next / Restart / Again. Also: new custom-point fields enable
 * Update; a map index outside the shrunk (laps only) list does not end the tab's thread.
 */
public class GameSettingTabTest {

	@Test
	void gameSettingTab() throws Exception {
		Stand s = Stand.start(2);
		try {
			// the third map has 3 laps (the stand-in reads the header on each map-info call)
			Files.write(new File(s.maps, "StandMap3.Map.Gbx").toPath(),
					Stand.mapHeader("StandUid3", "Stand Map 3").replace("nblaps=\"0\"", "nblaps=\"3\"").getBytes("UTF-8"));
			SVCMainThread svc = s.controller(false);
			SVCGSThread tab = svc.svGameSetThread;
			SVCGSModeSettingPanel set = tab.setPanel;
			Gui.waitFor("current state", () -> shows(tab.statePanel, 0, "Stand Map 1"));
			Gui.waitFor("next state", () -> shows(tab.statePanel, 1, "Stand Map 2"));

			Gui.click(set, "Rounds");
			Gui.onEdt(() -> set.roundSetPanel.roundCPoint[0].setText("30"));
			Gui.click(set.roundSetPanel, "Update setting");
			s.waitLog("SET RoundCustomPoints \\[30, 18, 15, 12, 10, 8, 6, 4, 2, 1, 1");
			s.waitLog("SET GameMode 1");
			// a higher player limit (Option tab) adds custom-point fields; an edit in one enables Update
			optionPlayers(svc, "34");
			Gui.waitFor("34 fields", () -> set.roundSetPanel.roundCPoint.length == 34);
			Gui.onEdt(() -> set.roundSetPanel.roundCPoint[33].setText("5"));
			Gui.click(set.roundSetPanel, "Update setting");
			s.waitLog("SET RoundCustomPoints \\[.*, 1, 5\\]");

			// TimeAttack on gold time x2: sent again for the next map at each map change (map 3: 45 s / 3 laps x 2)
			Gui.click(set, "TimeAttack");
			Gui.onEdt(() -> { set.taSetPanel.timeTimes[1].setSelected(true); set.taSetPanel.timeMultiGold.setText("2"); set.taSetPanel.timeSync.setText("3"); });
			Gui.click(set.taSetPanel, "Update setting");
			s.waitLog("SET TimeAttackSynchStartPeriod 3000");
			s.send("nextmap");
			s.waitLog("SET TimeAttackLimit 30000");
			Gui.waitFor("current state after map change", () -> shows(tab.statePanel, 0, "Stand Map 2"));

			Gui.click(set, "Team");
			Gui.onEdt(() -> set.teamSetPanel.teamFinPoint.setText("7"));
			Gui.click(set.teamSetPanel, "Update setting");
			s.waitLog("SET TeamPointsLimit 7");
			Gui.click(set, "Cup");
			Gui.onEdt(() -> { set.cupSetPanel.cupPerMap.setText("4"); set.cupSetPanel.otherC[1].setSelected(true); });
			Gui.click(set.cupSetPanel, "Update setting");
			s.waitLog("CALL SetCupRoundsPerMap\\[4\\]");
			s.waitLog("SET DisableRespawn true");

			Gui.click(set, "Next Track");
			s.waitLog("CALL NextMap\\[\\]");
			Gui.waitFor("map 3 running", () -> shows(tab.statePanel, 0, "Stand Map 3"));
			Gui.click(set, "Restart Now");
			s.waitLog("CALL RestartMap\\[\\]");
			Gui.waitFor("restart handled", () -> s.count("CHAT \\* \\$zStand Map 3 ") == 2 && !set.buttonChk);
			Gui.click(set, "Again Here");
			s.waitLog("CHAT \\* .*once again from Admin");
			assertTrue(svc.againMap);

			// Laps keeps the lap maps only; with "again" set, Laps ex after it still runs
			Gui.click(set, "Laps");
			Gui.onEdt(() -> set.lapSetPanel.lapForceLap.setText("4"));
			Gui.click(set.lapSetPanel, "Update setting");
			s.waitLog("SET LapsNbLaps 4");
			Gui.click(set, "Laps ex");
			Gui.onEdt(() -> set.lapEXSetPanel.lapExTimeOut.setText("20"));
			Gui.click(set.lapEXSetPanel, "Update setting");
			s.waitLog("SET FinishTimeout 20000");
			Gui.waitFor("laps ex ready", () -> svc.readyLapEX);
		} finally {
			s.stop();
		}
	}

	/** Option tab: the player limit field and its update button. */
	static void optionPlayers(SVCMainThread svc, String n) {
		Container p = svc.svOptionThread.panel;
		Gui.onEdt(() -> {
			Gui.find(p, SVCOptionPanel.class, x -> true).maxPlayer.setText(n);
			Gui.find(p, JButton.class, b -> "otherUPDATE".equals(b.getActionCommand())).doClick();
		});
	}

	/** Whether the current (0) or next (1) state side shows a label with the text. */
	static boolean shows(SVCGSStatePanel p, int side, String text) {
		return Gui.find((Container) p.getComponent(side), JLabel.class, l -> text.equals(l.getText())) != null;
	}
}
