package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Other Map Adding under a maps root holding "(", ")" and "+": the file is copied into the
 * import folder, checked with the server by its root-relative name and added; the replay vote
 * strips the same root.
 */
public class MapOtherAddTest {

	@Test
	void otherMapIsCopiedCheckedAndAddedUnderAnyRoot() throws Exception {
		Stand s = Stand.start(2, "maps (1)+", "");
		Process web = MapDownloadTest.web(s);
		try {
			File src = new File(s.dir, "new.Map.Gbx");
			Files.write(src.toPath(), Stand.mapHeader("NewUid", "New map").getBytes());
			SVCMainThread svc = s.controller(false);
			Gui.waitFor("map list", () -> svc.reserveMapList != null && svc.reserveMapList.length == 3);

			Gui.click(svc.svMapThread.list, "Add Map File");
			Gui.click(Gui.frame("Map Files Addition Control"), "Other Map Adding");
			Gui.chooseFile(src);
			s.waitLog("CALL GetMapInfo\\[\"TMSL - AddMaps/map-\\d{5}.Map.Gbx\"\\]");
			s.waitLog("CALL AddMapList\\[\\[.*\"StandMap3.Map.Gbx\", \"TMSL - AddMaps/map-\\d{5}.Map.Gbx\"\\]\\]");
			assertEquals(1, new File(s.maps, "TMSL - AddMaps").list().length);

			s.send("join alice Alice");
			// the join is handled to its end (the row in the Server State tab) before the player calls
			Gui.waitFor("player listed", () -> svc.players != null && svc.players[0] != null && svc.players[0].cell.getParent() != null);
			// a server that names the map by its full path
			svc.nowMapInfo.fileName = svc.cdc.mapRootDir + "StandMap1.Map.Gbx";
			svc.cdc.nowCM.mlCallMode[0] = "true";
			svc.cdc.nowCM.mlCallMode[1] = "1";
			s.send("chat alice /again");
			s.waitLog("CALL ChooseNextMap\\[\"StandMap1.Map.Gbx\"\\]");

			// a file that is not a map: the program's message, the copy deleted, the controller window back
			File bad = new File(s.dir, "bad.Map.Gbx");
			Files.write(bad.toPath(), "not a map".getBytes());
			Gui.waitFor("maps tab free", () -> StartUp.mainFrame.isShowing() && !svc.svMapThread.list.buttonChk);
			Gui.click(svc.svMapThread.list, "Add Map File");
			Gui.click(Gui.frame("Map Files Addition Control"), "Other Map Adding");
			Gui.chooseFile(bad);
			assertTrue(Gui.answerDialog("OK").contains("File is not in the correct Map file."));
			assertEquals(1, new File(s.maps, "TMSL - AddMaps").list().length);
			Gui.waitFor("controller window back", () -> StartUp.mainFrame.isShowing());
		} finally {
			web.destroy();
			s.stop();
		}
	}
}
