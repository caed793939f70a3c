/*
 * Builds a Sub folder with three map files and an empty Zeta folder under the maps root, then
 * starts a controller with the database enabled. The test sorts the Add Map File window by map
 * name, enters Sub by a double click and adds one of its maps. It then reopens the window to check
 * that map data now comes from the database, goes back up to the root, and tries to add a map that
 * is already in the list. open waits until a given number of map rows has loaded, names reads the
 * rows in the order shown, and count runs a single-number SQL query.
 */
package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The Add Map File window browses, sorts (folder and header rows stay out), reads map data from the server then the DB, and adds. */
public class MapAddTest {

	@Test
	void addWindowBrowsesSortsAndAddsSelectedMaps() throws Exception {
		Stand s = Stand.start(2);
		Process web = MapDownloadTest.web(s);
		try {
			File sub = new File(s.maps, "Sub");
			sub.mkdirs();
			new File(s.maps, "Zeta").mkdirs();
			for (String n : new String[] { "B", "C", "A" })
				Files.write(new File(sub, n + ".Map.Gbx").toPath(), Stand.mapHeader(n + "Uid", n + " map").getBytes());
			SVCMainThread svc = s.controller(true);
			// Switched on before the window opens; the reopened window relies on it, making no new
			// GetMapInfo calls.
			svc.cdc.nowCM.mapDBrecord[0] = "true";
			Gui.waitFor("map list", () -> svc.reserveMapList != null && svc.reserveMapList.length == 3);

			SVCMapAddListPanel add = open(svc, 3);
			Gui.click(add, "Map Name");
			// The first three cells (two with a null name, one with an empty name) stay first in
			// both sort orders; only the three maps reverse.
			assertEquals(Arrays.asList(null, null, "", "Stand Map 1", "Stand Map 2", "Stand Map 3"), names(add));
			Gui.click(add, "Map Name  \u25b2");
			assertEquals(Arrays.asList(null, null, "", "Stand Map 3", "Stand Map 2", "Stand Map 1"), names(add));
			// No row was stored with a UID of 'null' or empty, so folder and header rows were
			// never written as maps.
			assertEquals(0, count("SELECT COUNT(*) FROM " + s.db + ".map_env WHERE UID IN ('null', '')"));

			// The two folder rows come first in either order, so Sub is taken from whichever of
			// the two names it.
			MapCell subRow = add.fileCell[0].targetName.equals("Sub") ? add.fileCell[0] : add.fileCell[1];
			// clickCount 2 at (5,5): a double click on the folder row's name opens the folder.
			Gui.onEdt(() -> subRow.mapName.dispatchEvent(new MouseEvent(subRow.mapName, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
			// Five cells with buttonChk cleared means Sub's rows have loaded and the window takes
			// input again.
			Gui.waitFor("sub-folder rows", () -> add.fileCell != null && add.fileCell.length == 5 && !add.buttonChk);
			s.waitLog("CALL GetMapInfo\\[\"Sub/A.Map.Gbx\"\\]");
			for (MapCell c : add.fileCell)
				if ("A map".equals(c.name)) Gui.onEdt(() -> c.chk.setSelected(true));
			Gui.click(add, "Selected Map Adding");
			s.waitLog("CALL AddMapList\\[\\[.*\"Sub/A.Map.Gbx\"\\]\\]");

			// The count before the second open must equal the count after it.
			int calls = s.count("CALL GetMapInfo");
			SVCMapAddListPanel again = open(svc, 3);
			assertEquals(calls, s.count("CALL GetMapInfo"), "map data comes from the DB cache");

			// out of Sub by its parent row; the root maps read from the DB show as used and are not added again
			MapCell up = Arrays.stream(again.fileCell).filter(c -> c.chkDirectory && "".equals(c.targetName)).findFirst().orElseThrow();
			Gui.onEdt(() -> up.mapName.dispatchEvent(new MouseEvent(up.mapName, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
			Gui.waitFor("root rows", () -> again.fileCell != null && again.fileCell.length == 6 && !again.buttonChk);
			MapCell first = Arrays.stream(again.fileCell).filter(c -> "Stand Map 1".equals(c.name)).findFirst().orElseThrow();
			// A root map already in the reserve list is marked used; checking and adding it leaves
			// the list at 4, that is, the three root maps plus A map.
			assertTrue(first.usedMap);
			Gui.onEdt(() -> first.chk.setSelected(true));
			Gui.click(again, "Selected Map Adding");
			Gui.waitFor("main window", () -> StartUp.mainFrame.isShowing());
			assertEquals(4, svc.reserveMapList.length);
		} finally {
			web.destroy();
			s.stop();
		}
	}

	/** Clicks Add Map File and waits for the window's list to hold n maps. */
	static SVCMapAddListPanel open(SVCMainThread svc, int n) {
		// the main window is shown again a moment before the Maps tab takes clicks
		Gui.waitFor("main window", () -> StartUp.mainFrame.isShowing() && !svc.svMapThread.list.buttonChk);
		Gui.click(svc.svMapThread.list, "Add Map File");
		SVCMapAddListPanel add = Gui.find(Gui.frame("Map Files Addition Control"), SVCMapAddListPanel.class, x -> true);
		Gui.waitFor("map rows", () -> {
			int maps = 0;
			// Only cells with gbxChk set are counted, so folder and header rows do not count
			// toward n.
			if (add.fileCell != null) for (MapCell c : add.fileCell) if (c.gbxChk) maps++;
			return maps == n && !add.buttonChk;
		});
		return add;
	}

	static List<String> names(SVCMapAddListPanel add) {
		List<String> r = new ArrayList<>();
		// The cells are read from the list pane's first child in display order, which is what the
		// sort changes.
		for (Component c : ((Container) add.listPane.getComponent(0)).getComponents())
			r.add(((MapCell) c).name);
		return r;
	}

	static int count(String sql) throws Exception {
		// The connection names no schema, so sql must name its table's schema, as the s.db prefix
		// does.
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/?user=root&password=&useSSL=false")) {
			ResultSet r = c.createStatement().executeQuery(sql);
			r.next();
			return r.getInt(1);
		}
	}
}
