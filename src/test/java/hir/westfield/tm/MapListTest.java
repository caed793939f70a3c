/*
 * Shares one server, web process, controller and player alice across all tests through static
 * fields set once in the class setup. Methods run in name order, so j14 runs before j35, and both
 * before requestMessages; each later test works on the list and current map that the earlier ones
 * left. The select helper checks one row of the reserve list, and notPlaying finds a map other
 * than the current one.
 */
package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Maps tab and players' requests, map-file header for mapinfo, the request message boxes. */
@TestMethodOrder(MethodOrderer.MethodName.class)
public class MapListTest {

	static Stand s;
	static Process web;
	static SVCMainThread svc;
	/**
	 * The Maps tab panel whose buttons the tests click and whose buttonChk marks a push in
	 * progress.
	 */
	static SVCMapMapListPanel list;

	@BeforeAll
	static void start() throws Exception {
		s = Stand.start(2);
		web = MapDownloadTest.web(s);
		svc = s.controller(false);
		Gui.waitFor("map list", () -> svc.reserveMapList != null && svc.reserveMapList.length == 3);
		list = svc.svMapThread.list;
		s.send("join alice Alice");
		Gui.waitFor("player", () -> svc.players != null && svc.players[0] != null);
	}

	@AfterAll
	static void stop() {
		web.destroy();
		s.stop();
	}

	@Test
	void j14MapsTabPushesEachChangeAndRequestsAreAnnounced() throws Exception {
		// Switches to the Maps tab on the event thread before its buttons are clicked.
		Gui.onEdt(() -> { JTabbedPane t = Gui.find(StartUp.mainFrame, JTabbedPane.class, x -> true); t.setSelectedIndex(t.indexOfTab("Maps")); });
		select(1);
		// Moving row 1 down sends the whole new order 1, 3, 2 to the server.
		Gui.click(list, "Move DOWN");
		s.waitLog("CALL AddMapList\\[\\[\"StandMap1.Map.Gbx\", \"StandMap3.Map.Gbx\", \"StandMap2.Map.Gbx\"\\]\\]");

		select(2);
		// After the move, row 2 holds StandMap2, so it becomes the next map and nextMapNumber
		// becomes 2.
		Gui.click(list, "Set NEXT");
		s.waitLog("CALL ChooseNextMap\\[\"StandMap2.Map.Gbx\"\\]");
		assertEquals(2, svc.nextMapNumber);

		s.send("answer alice 20022");
		s.waitLog("CHAT \\* .*Alice.*Request Map  \\$zStand Map 2");
		// The requested map is moved to index 1 and flagged as a request, and the list is pushed
		// again.
		s.waitLog("CALL AddMapList\\[\\[\"StandMap1.Map.Gbx\", \"StandMap2.Map.Gbx\", \"StandMap3.Map.Gbx\"\\]\\]");
		assertTrue(svc.reserveMapList[1].request);

		Gui.click(list, "SAVE Match list");
		// The chooser gets the name without an extension, and the save writes saved.txt.
		Gui.chooseFile(new File(s.maps, "MatchSettings/saved"));
		s.waitLog("MATCH save MatchSettings/saved.txt");

		Files.write(new File(s.maps, "MatchSettings/two.txt").toPath(),
				"<playlist><map><file>StandMap3.Map.Gbx</file></map><map><file>StandMap1.Map.Gbx</file></map><map><file>StandMap2.Map.Gbx</file></map></playlist>".getBytes());
		Gui.click(list, "LOAD Match list");
		Gui.chooseFile(new File(s.maps, "MatchSettings/two.txt"));
		s.waitLog("MATCH load MatchSettings/two.txt");
		// The file lists 3, 1, 2, so the load is done once the first entry is StandUid3.
		Gui.waitFor("loaded list", () -> svc.reserveMapList != null && svc.reserveMapList.length == 3 && svc.reserveMapList[0].uID.equals("StandUid3"));

		// two pushes in a row: the second starts from what the first pushed, so the server's list is the tab's
		select(0);
		Gui.click(list, "Remove from Maplist");
		// Waiting for buttonChk to clear keeps the second click from starting before the first
		// push ends.
		Gui.waitFor("first push", () -> svc.reserveMapList.length == 2 && !list.buttonChk);
		select(1);
		Gui.click(list, "Move UP");
		Gui.waitFor("second push", () -> !list.buttonChk);
		String tab = "<playlist>\n";
		// The expected playlist is built from the tab's order in the format the save writes, one
		// tab-indented map line per entry.
		for (MapCell m : svc.reserveMapList) tab += "\t<map><file>" + m.fileName + "</file></map>\n";
		String want = tab + "</playlist>";
		Gui.click(list, "SAVE Match list");
		Gui.chooseFile(new File(s.maps, "MatchSettings/after"));
		Gui.waitFor("the server's list as the tab", () -> {
			try { return new String(Files.readAllBytes(new File(s.maps, "MatchSettings/after.txt").toPath())).contains(want); } catch (Exception e) { return false; }
		});
	}

	@Test
	void j35MapInfoComesFromTheMapFileHeader() {
		s.send("endmap");
		// After endmap, the next map's header must belong to the entry at nextMapNumber; after
		// nextmap, the current map's header must match nowMapInfo.
		Gui.waitFor("next map header", () -> svc.nextMapDetail != null && svc.nextMapDetail.uid.equals(svc.reserveMapList[svc.nextMapNumber].uID));
		s.send("nextmap");
		Gui.waitFor("map detail", () -> svc.nowMapDetail != null && svc.nowMapDetail.uid.equals(svc.nowMapInfo.uID));
		s.send("chat alice /mapinfo");
		// The UID is taken from nowMapInfo when the pattern is built, so it is the map playing
		// now.
		s.waitLog("CHAT alice .*UID : \\[ \\$i\\$fff" + svc.nowMapInfo.uID);
		s.waitLog("CHAT alice .*Environment : \\$i\\$fffStadium");
	}

	@Test
	void requestMessagesFollowTheirOwnBoxes() {
		// With these two switches, Bob's request is announced as coming from the database; with
		// both reversed, a call with false as its last argument is not announced (Dan), but one
		// with true is (Eve).
		svc.cdc.nowCM.mlMapListMes[3] = "false";
		svc.cdc.nowCM.mapDBrecord[6] = "true";
		list.setRequestMap(notPlaying(), "Bob", false);
		s.waitLog("CHAT \\* .*Bob.*Request Map from DB");
		svc.cdc.nowCM.mlMapListMes[3] = "true";
		svc.cdc.nowCM.mapDBrecord[6] = "false";
		list.setRequestMap(notPlaying(), "Dan", false);
		list.setRequestMap(notPlaying(), "Eve", true);
		s.waitLog("CHAT \\* .*Eve");
		assertEquals(0, s.count("CHAT .*Dan"));
	}

	static int notPlaying() {
		// Returns the first index whose map is not the one playing, so each request names a map
		// that is not current.
		int i = 0;
		while (svc.reserveMapList[i].uID.equals(svc.nowMapInfo.uID)) i++;
		return i;
	}

	static void select(int i) {
		// Checks row i and unchecks every other row, so the next button acts on that row alone.
		Gui.onEdt(() -> { for (int k = 0; k < svc.reserveMapList.length; k++) svc.reserveMapList[k].chk.setSelected(k == i); });
	}
}
