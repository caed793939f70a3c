package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * Points per place and boxes of the Auto scoring tab; at each map end the in-game board (pages
 * 40-42) with its paging answers, the tab's result rows with "Selected result remove", and the
 * result log file. Also: the log file's game number, the totals page's down
 * arrow when the totals hold more rows than the last game.
 */
public class AutoScoreTest {

	@Test
	void twoGamesBoardPagingRemoveAndLog() throws Exception {
		Stand s = Stand.start(2);
		try {
			SVCMainThread svc = Gui.controllerWithRow(s);
			SVCASSelecterPanel p = svc.svASThread.panel;
			for (String b : new String[] { "Use Auto scoring system", "Show of auto scores in the map result time", "Save the score data" })
				Gui.click(p, b);
			Gui.onEdt(() -> p.pointField[0].setText("25"));
			for (int i = 1; i <= 9; i++)
				s.send("join p" + i + " P" + i);
			Gui.waitFor("players", () -> svc.players != null && svc.players.length == 9);

			// game 1: nine players; the games page scrolls down
			for (int i = 1; i <= 9; i++)
				s.send("finish p" + i + " " + (40000 + i * 100));
			s.send("endmap");
			for (String id : new String[] { "40", "41", "42" })
				s.waitLog("ML p1 .*manialink id=\"" + id + "\"><frame");
			assertNotNull(Gui.find(p.mapSCinner, JLabel.class, l -> "Stand Map 1".equals(l.getText())));
			s.send("answer p1 4202");
			s.waitLog("ML p1 .*manialink id=\"41\">.*action=\"4201\"");

			// game 2: eight players (9 rows of totals): the totals page has its down arrow
			s.send("leave p9");
			Gui.waitFor("p9 left", () -> svc.players[8].disConnect);
			s.send("nextmap");
			s.waitLog("CB TrackMania.BeginChallenge");
			Gui.waitFor("game 2", () -> svc.inChallenge && svc.players.length == 8);
			for (int i = 1; i <= 8; i++)
				s.send("finish p" + i + " " + (40000 + i * 100));
			s.send("endmap");
			Gui.waitFor("two games", () -> svc.asThread.scoreResult.gameScore.length == 2);
			String totals = "ML p2 .*manialink id=\"42\"><frame";
			Gui.waitFor("game 2 totals page", () -> s.count(totals) == 2);
			String page = "";
			for (String l : s.log().split("\n"))
				if (l.matches(".*" + totals + ".*")) page = l;
			assertTrue(page.contains("action=\"4212\""), "no down arrow on the totals page");
			s.send("answer p2 4212");
			s.waitLog("ML p2 .*manialink id=\"42\">.*action=\"4211\"");
			s.send("answer p2 4204");
			s.waitLog("ML p2 .*manialink id=\"40\">.*action=\"4203\"");

			File[] log = new File(StartUp.cdc.workFolder + "\\ResultLog").listFiles();
			String text = new String(Files.readAllBytes(log[0].toPath()));
			assertTrue(text.contains("1st Game  - TimeAttack -\nStand Map 1") && text.contains("2nd Game  - TimeAttack -\nStand Map 2"), text);
			assertTrue(text.contains("1st\nP1\n25\n"), text);

			// the first game's row removed while the next map runs; the totals are made again
			s.send("nextmap");
			Gui.waitFor("in map", () -> svc.inChallenge);
			Gui.onEdt(() -> svc.asThread.scoreResult.gameScore[0].cell.chk.doClick());
			Gui.waitFor("remove enabled", () -> Gui.button(p, "Selected result remove").isEnabled());
			Gui.click(p, "Selected result remove");
			Gui.waitFor("one game left", () -> svc.asThread.scoreResult.gameScore.length == 1);
			assertEquals("Stand Map 2", svc.asThread.scoreResult.gameScore[0].mapName);
			assertTrue(svc.asThread.scoreResult.totalScore.gameMode.contains("Results of 1 games"));
			Gui.waitFor("row gone", () -> Gui.find(p.mapSCinner, JLabel.class, l -> "Stand Map 1".equals(l.getText())) == null);
		} finally {
			s.stop();
		}
	}
}
