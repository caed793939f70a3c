package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

/** J14: the Maps tab pushes each change to the server; a player's request is moved after the current map and announced. */
public class MapListTest {

	@Test
	void mapsTabPushesChangesAndRequestsAreAnnounced() throws Exception {
		Stand s = Stand.start(2);
		try {
			SVCMainThread svc = s.controller(false);
			Gui.waitFor("map list", () -> svc.reserveMapList != null && svc.reserveMapList.length == 3);
			SVCMapMapListPanel list = svc.svMapThread.list;
			Gui.onEdt(() -> { JTabbedPane t = Gui.find(StartUp.mainFrame, JTabbedPane.class, x -> true); t.setSelectedIndex(t.indexOfTab("Maps")); });

			select(svc, 1);
			Gui.click(list, "Move DOWN");
			s.waitLog("CALL AddMapList\\[\\[\"StandMap1.Map.Gbx\", \"StandMap3.Map.Gbx\", \"StandMap2.Map.Gbx\"\\]\\]");

			select(svc, 2);
			Gui.click(list, "Set NEXT");
			s.waitLog("CALL ChooseNextMap\\[\"StandMap2.Map.Gbx\"\\]");
			assertEquals(2, svc.nextMapNumber);

			s.send("join alice Alice");
			Gui.waitFor("player", () -> svc.players != null && svc.players[0] != null);
			s.send("answer alice 20022");
			s.waitLog("CHAT \\* .*Alice.*Stand Map 2");
			assertTrue(svc.reserveMapList[1].request);
			s.waitLog("CALL AddMapList\\[\\[\"StandMap1.Map.Gbx\", \"StandMap2.Map.Gbx\", \"StandMap3.Map.Gbx\"\\]\\]");

			new File(s.maps, "MatchSettings").mkdirs();
			Gui.click(list, "SAVE Match list");
			chooseFile(new File(s.maps, "MatchSettings/saved"));
			s.waitLog("CALL SaveMatchSettings\\[\"MatchSettings/saved.txt\"\\]");

			Files.write(new File(s.maps, "MatchSettings/two.txt").toPath(), "StandMap3.Map.Gbx\nStandMap1.Map.Gbx\n".getBytes());
			Gui.click(list, "LOAD Match list");
			chooseFile(new File(s.maps, "MatchSettings/two.txt"));
			s.waitLog("CALL LoadMatchSettings\\[\"MatchSettings/two.txt\"\\]");
			Gui.waitFor("loaded list", () -> svc.reserveMapList != null && svc.reserveMapList.length == 2);

		} finally {
			s.stop();
		}
	}

	static void select(SVCMainThread svc, int i) {
		Gui.onEdt(() -> { for (int k = 0; k < svc.reserveMapList.length; k++) svc.reserveMapList[k].chk.setSelected(k == i); });
	}

	/** Picks the file in the program's showing file chooser. */
	static void chooseFile(File f) {
		JFileChooser[] c = new JFileChooser[1];
		Gui.waitFor("file chooser", () -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w.isShowing() && (c[0] = Gui.find(w, JFileChooser.class, x -> true)) != null) return true;
			return false;
		});
		Gui.onEdt(() -> { c[0].setSelectedFile(f); c[0].approveSelection(); });
	}
}
