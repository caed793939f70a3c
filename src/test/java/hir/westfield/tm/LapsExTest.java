package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Laps ex set in Game Setting, then by the call vote 2574: at map end the knock-down table and
 * laps, at map begin the players reset, checkpoints bring warnings, knock-downs and the finish
 * message. Also: a callback with an empty method name does not end the thread.
 */
public class LapsExTest {

	@Test
	void gameSettingRaceAndCallVote() throws Exception {
		Stand s = Stand.start(2);
		try {
			// lap maps: the stand-in reads the map file on each map info
			for (File f : s.maps.listFiles())
				Files.write(f.toPath(), new String(Files.readAllBytes(f.toPath())).replace("nblaps=\"0\"", "nblaps=\"3\"").getBytes());
			SVCMainThread svc = Gui.controllerWithRow(s);
			String[] pl = { "alice", "bob", "carol", "dave" };
			for (String p : pl)
				s.send("join " + p + " " + p.toUpperCase());
			Gui.waitFor("players", () -> svc.players != null && svc.players.length == 4);

			SVCGSModeLapEXSet ex = svc.svGameSetThread.setPanel.lapEXSetPanel;
			Gui.click(StartUp.mainFrame, "Laps ex");
			Gui.onEdt(() -> {
				// no lap count of its own: the default of 3 laps
				ex.lapExRaceLaps.setText("0");
				ex.lapExFinalist.setText("2");
				ex.lapExTimeOut.setText("10");
			});
			Gui.click(ex, "Update setting");
			s.waitLog("CALL SetGameMode\\[4\\]");
			s.waitLog("CALL SetFinishTimeout\\[10000\\]");
			s.send("endmap");
			s.waitLog("CALL SetNbLaps\\[3\\]");
			s.send("nextmap");
			for (String p : pl)
				s.waitLog("CALL ForceSpectator\\[\"" + p + "\", 2\\]");
			s.waitLog("CALL ForceSpectator\\[\"dave\", 0\\]");
			s.waitLog("ML dave .*manialink id=\"8\"");

			// three checkpoints a lap: 4 players may start lap 2, 3 lap 3, 2 finish
			int[] last = { 9, 9, 5, 2 };
			for (int cp = 0; cp < 9; cp++) {
				for (int i = 0; i < 4; i++)
					if (cp < last[i])
						s.send("checkpoint " + pl[i] + " " + (10000 + 100 * i) * (cp + 1) + " " + cp);
				Gui.sleep(150);
			}
			s.waitLog("ML dave .*LapWarnningBack");
			s.waitLog("CALL ForceSpectator\\[\"dave\", 1\\]");
			s.waitLog("CHAT \\* .*DAVE.*Knock down !!.*4th");
			s.waitLog("ML \\* .*manialink id=\"7\".*DAVE.*Knock down");
			s.waitLog("CALL ForceSpectator\\[\"carol\", 1\\]");
			s.waitLog("CHAT \\* .*CAROL.*Knock down !!.*3rd");
			s.waitLog("CHAT \\* .*ALICE.* got this race's .*win");
			s.waitLog("CHAT \\* .*BOB.* Finish of the .*2nd");

			// an empty callback, then the call vote 2574: the thread still sets the next race
			ParamsClass empty = new ParamsClass();
			empty.methodName = "";
			svc.exThread.addQueue(empty);
			Gui.onEdt(() -> svc.svReactionThread.callPanel.callModeShow[0].doClick());
			s.waitLog("ML \\* .*action=\"2503\"");
			s.send("answer alice 2574");
			s.waitLog("ML \\* .*ALICE.* is Call a .*Lap EX");
			for (String p : new String[] { "bob", "carol", "dave" })
				s.send("answer " + p + " 2501");
			s.waitLog("CHAT \\* .*Accept .*ALICE.*Lap EX");
			assertEquals(2, s.count("CALL SetGameMode\\[4\\]"));
			assertEquals("4", ex.lapExRaceLaps.getText());
			s.send("endmap");
			s.waitLog("CALL SetNbLaps\\[4\\]");
			assertTrue(svc.exThread.isAlive());
		} finally {
			s.stop();
		}
	}
}
