/*
 * Starts a version-1 server with the web process and one exchange map, joins alice, and sends
 * three answers from her that step through the id picker. The test expects the map to be checked
 * by name, placed second in the challenge list and announced, which leaves four maps.
 */
package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Map download on a version-1 server through the id picker: fetched over HTTP, accepted by its environment, added and announced. */
public class MapDownloadV1Test {

	@Test
	void idPickerDownloadsAVersionOneMap() throws Exception {
		Stand s = Stand.start(1);
		Process web = MapDownloadTest.web(s);
		MapDownloadTest.exchangeMap(s, "1.Challenge.Gbx");
		try {
			SVCMainThread svc = s.controller(false);
			Gui.waitFor("map list", () -> svc.reserveMapList != null && svc.reserveMapList.length == 3);
			s.send("join alice Alice");
			Gui.waitFor("player", () -> svc.players != null && svc.players[0] != null);
			// The three answers are sent in this order, all as alice.
			for (String a : new String[] { "10000", "10010", "10030" })
				s.send("answer alice " + a);
			// The requested name ends in ".gbx" in lower case, although the exchange file was
			// written as ".Gbx".
			s.waitLog("CALL GetChallengeInfo\\[\"AddTMX/1.Challenge.gbx\"\\]");
			s.waitLog("CALL AddChallengeList\\[\\[\"StandMap1.Challenge.Gbx\", \"AddTMX/1.Challenge.gbx\", ");
			s.waitLog("CHAT \\* .*Alice.*Exchange Map.*from TMX.*1");
			assertEquals(4, svc.reserveMapList.length);
		} finally {
			web.destroy();
			s.stop();
		}
	}
}
