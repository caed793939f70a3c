package hir.westfield.tm;

import org.junit.jupiter.api.Test;

/**
 * Call votes by button, by F5/F6 answers and by chat; others vote, the result is carried out
 * and announced, a failed vote (time out) is announced.
 */
public class CallVoteTest {

	@Test
	void againSkipAndModeVotes() throws Exception {
		Stand s = Stand.start(2);
		try {
			SVCMainThread svc = Gui.controllerWithRow(s);
			for (String p : new String[] { "alice", "bob", "carol" })
				s.send("join " + p + " " + p.toUpperCase());
			Gui.waitFor("players", () -> svc.players != null && svc.players.length == 3);
			SVCRCallModePanel cp = svc.svReactionThread.callPanel;
			Gui.onEdt(() -> {
				cp.callModeCom[0].setText("2");
				cp.callModeShow[0].doClick();
			});
			s.waitLog("ML \\* .*action=\"2504\"");

			// "Again this map" button; F5 / F6 (actionkey answers 2501 / 2502): 1 + 1 - 0.25 >= 1.5
			s.send("answer alice 2504");
			s.waitLog("ML \\* .*ALICE.* is Call a .*Play this map once again");
			s.send("answer bob 2501");
			s.send("answer carol 2502");
			s.waitLog("CHAT \\* .*Accept .*ALICE.*Play this map once again");
			s.waitLog("CALL ChooseNextMap\\[\"StandMap1.Map.Gbx\"\\]");

			// "/skip" by chat, one NO, one silent: the 2 s limit runs out, 1 - 0.25 < 2 * 0.5
			s.send("chat bob /skip");
			s.waitLog("ML \\* .*BOB.* is Call a .*Skip this map");
			s.send("answer alice 2502");
			s.waitLog("CHAT \\* .*BOB.*'s request was not accepted");

			// a new mode through the selector pages: Rounds, 75 points
			s.send("answer carol 2503");
			s.waitLog("ML carol .*action=\"2511\"");
			s.send("answer carol 2511");
			s.waitLog("ML carol .*action=\"2520\"");
			s.send("answer carol 2520");
			s.waitLog("ML \\* .*CAROL.* is Call a .*Rounds mode");
			s.send("answer alice 2501");
			s.send("answer bob 2501");
			s.waitLog("CHAT \\* .*Accept .*CAROL.*Rounds mode");
			s.waitLog("CALL SetGameMode\\[1\\]");
			s.waitLog("CALL SetRoundPointsLimit\\[75\\]");

			// the map is played again, then skipped by a passing chat vote
			s.send("nextmap");
			s.waitLog("CB TrackMania.BeginChallenge\\[\\{\"UId\": \"StandUid1\"");
			s.waitLog("CHAT \\* .*Game mode : Rounds");
			s.send("chat alice /skip");
			s.waitLog("ML \\* .*ALICE.* is Call a .*Skip this map");
			s.send("answer bob 2501");
			s.send("answer carol 2501");
			s.waitLog("CHAT \\* .*Accept .*ALICE.*Skip this map");
			s.waitLog("CALL NextMap\\[\\]");
			s.waitLog("CB TrackMania.BeginChallenge\\[\\{\"UId\": \"StandUid2\"");

			// the map played is taken off the server's list, then voted again: the other maps stay
			SVCMapMapListPanel list = svc.svMapThread.list;
			Gui.onEdt(() -> { for (MapCell m : svc.reserveMapList) m.chk.setSelected("StandUid2".equals(m.uID)); });
			Gui.click(list, "Remove from Maplist");
			Gui.waitFor("list without it", () -> svc.reserveMapList.length == 2 && !list.buttonChk);
			s.send("answer bob 2504");
			s.waitLog("ML \\* .*BOB.* is Call a .*Play this map once again");
			s.send("answer alice 2501");
			s.send("answer carol 2501");
			s.waitLog("CHAT \\* .*Accept .*BOB.*Play this map once again");
			Gui.waitFor("other maps kept", () -> svc.reserveMapList.length == 3 && svc.reserveMapList[svc.nowMapNumber].uID.equals("StandUid2"));
		} finally {
			s.stop();
		}
	}
}
