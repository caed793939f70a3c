package hir.westfield.tm;

import static hir.westfield.tm.InGameReactionTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The Action tab's eight cards with Prev/Next; a control stores its setting and the reaction
 * follows it. Started with the DB map list on over an empty map_files, on a three-environment title.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class ActionTabTest {

	static SVCReactionThread tab;

	@BeforeAll
	static void start() throws Exception {
		StartUp.debugF = false;
		s = Stand.start(2, "maps", "Trackmania_2@nadeolabs");
		// set as soon as the controller-only start makes its settings (before its window is built):
		// the DB map list on, the vote system off, the medal message off with its DB time check on
		new Thread(() -> {
			Gui.waitFor("server list", () -> StartUp.sMenu != null);
			ConfigMemory first = StartUp.cdc.nowCM;
			while (StartUp.cdc.nowCM == first)
				Thread.onSpinWait();
			ConfigMemory cm = StartUp.cdc.nowCM;
			cm.mapDBrecord[0] = cm.mlMedalWonMes[1] = "true";
			cm.mlVoteMes[0] = cm.mlMedalWonMes[0] = "false";
		}).start();
		svc = s.controller(true);
		tab = svc.svReactionThread;
		// the start did not wait for ever on the empty map list: callbacks are handled
		send("join alice Alice", "CHAT \\* .*Alice.*come in");
		assertEquals(0, svc.dbMapList.length);
	}

	@AfterAll
	static void stop() {
		s.stop();
	}

	static JCheckBox box(JPanel card, String text) {
		return Gui.find(card, JCheckBox.class, b -> text.equals(b.getText()));
	}

	@Test
	@Order(1)
	void j21ActionCards() {
		ConfigMemory cm = svc.cdc.nowCM;
		JPanel[] cards = { tab.mySQL, tab.records, tab.medal, tab.trackInfo, tab.mesPanel, tab.mapListPanel, tab.callPanel, tab.closePanel };
		for (int i = 0; i < 8; i++) {
			int n = i;
			Gui.waitFor("card " + i, () -> cards[n].isVisible() && (n + " / 7").equals(tab.panelState.getText()));
			if (i < 7)
				Gui.click(tab.panel, "Next action");
		}
		assertFalse(tab.next.isEnabled());
		Gui.click(tab.panel, "Prev action");
		Gui.waitFor("card 6", () -> tab.callPanel.isVisible());
		// Records: the position line box is stored and the records page sent again
		int m = mark();
		Gui.click(tab.records, "Show the Players Position Line");
		after(m, "ML alice .*<manialink id=\"1[01]\">");
		assertEquals("false", cm.mlDBrecords[5]);
		// Medal: built from the settings (DB time check on, greyed while the message is off)
		JCheckBox dbTime = box(tab.medal, "Check DB record time");
		assertTrue(dbTime.isSelected());
		assertFalse(dbTime.isEnabled());
		Gui.click(tab.medal, "Show of the Medal Won Message");
		Gui.waitFor("medal message on", () -> "true".equals(cm.mlMedalWonMes[0]) && dbTime.isEnabled());
		send("finish alice 44000", "ML \\* (?=.*<manialink id=\"20\">)(?=.*Alice)(?=.*MedalGold)");
		// Track info: vote fields greyed with the vote system off; the add command typed and by Default
		assertFalse(tab.trackInfo.setMLvoteMesP.isEnabled());
		Gui.onEdt(() -> tab.trackInfo.xChengeText[0].setText("/plusx"));
		Gui.waitFor("typed command", () -> "plusx".equals(cm.xChenge[1]));
		// a character deleted is stored too (the field now holds "plusx", its slash dropped)
		Gui.onEdt(() -> { tab.trackInfo.xChengeText[0].select(4, 5); tab.trackInfo.xChengeText[0].replaceSelection(""); });
		Gui.waitFor("shortened command", () -> "plus".equals(cm.xChenge[1]));
		Gui.waitFor("preview with the version-2 text", () -> tab.trackInfo.xChengeLabel[3].getText().contains("from MX"));
		send("chat alice /plus x", "CHAT alice .*Please enter the ID number");
		Gui.click(tab.trackInfo, "Default");
		Gui.waitFor("default command", () -> "add".equals(cm.xChenge[1]) && "add".equals(tab.trackInfo.xChengeText[0].getText()));
		send("chat alice /add x", "CHAT alice .*Please enter the ID number");
		// Message: no welcome with the message box off
		Gui.click(tab.mesPanel, "Show the player's connecting and disconnected message");
		assertEquals("false", cm.connectMes[0]);
		m = mark();
		send("join bob Bob", "ML bob .*<manialink id=\"150\">");
		assertEquals(0, countAfter(m, "come in"));
		// Map list: Default gives the command the dispatcher matches
		Gui.click(tab.mapListPanel, "Default");
		assertEquals("list", cm.mlMapListMes[2]);
		send("chat alice /list", "ML alice .*<manialink id=\"16\"><frame");
		// with "Use Client map list" off the command opens nothing
		Gui.click(tab.mapListPanel, "Use Client map list");
		noReaction("/list");
		Gui.click(tab.mapListPanel, "Use Client map list");
		Gui.onEdt(Gui.find(tab.mapListPanel, JButton.class, b -> "mlDBMapListDef".equals(b.getActionCommand()))::doClick);
		assertEquals("maplistDB", cm.mapDBrecord[3]);
		assertTrue(SwingUtilities.isDescendingFrom(tab.mapListPanel.setMLdbMapListMes[4], tab.mapListPanel));	// the exclusion folder row
		send("chat alice /maplistDB", "ML alice .*<manialink id=\"16\"><frame.*No Map Data");	// map_files is empty
		// Call mode: the call system box decides whether a call starts
		noReaction("/again");
		Gui.click(tab.callPanel, "Use player's call system");
		Gui.waitFor("call system on", () -> "true".equals(cm.mlCallMode[0]));
		send("chat alice /again", "ML \\* .*<manialink id=\"25\">.*Play this map once again");
		s.send("answer alice 2502");
		send("answer bob 2502", "CHAT \\* .*Alice.*'s request was not accepted");
		// Auto closer: the close timer starts and its page shows
		m = mark();
		Gui.click(tab.closePanel, "Set Auto Close this Server");
		assertEquals("true", cm.mlServerCloseMes[0]);
		after(m, "ML \\* .*<manialink id=\"99\">");
		Gui.click(tab.closePanel, "Set Auto Close this Server");
	}

	@Test
	@Order(2)
	void mySqlAndMapListCardButtons() throws Exception {
		// MySQL card: "search" opens a chooser; the file chosen goes to the mysqld path field
		File exe = new File(s.dir, "mysqld.exe");
		exe.createNewFile();
		javax.swing.AbstractButton search = Gui.button(tab.mySQL, "search");
		SwingUtilities.invokeLater(search::doClick);
		Gui.chooseFile(exe);
		Gui.waitFor("mysqld path", () -> Gui.find(tab.mySQL, javax.swing.JTextField.class, f -> exe.getPath().equals(f.getText())) != null);
		// Map list card: "File check" drops the rows whose file is gone
		String row = "','stand','Stadium','Day',60000,50000,45000,40000,1000,'0',0,3,'Race','','2020-01-01')";
		sql("INSERT INTO map_files VALUES('GoneUid','Gone Map','" + s.dir + "/Gone.Map.Gbx" + row);
		Gui.click(tab.mapListPanel, "File check");
		assertTrue(Gui.answerDialog("OK").startsWith("1"));
		waitSql("SELECT COUNT(*) FROM map_files WHERE UID='GoneUid'", "0");
		// MySQL card: "Clear Map Files DATA", with its box ticked, empties map_files
		sql("INSERT INTO map_files VALUES('StandUid1','Stand Map 1','" + svc.cdc.mapRootDir + "StandMap1.Map.Gbx" + row);
		Gui.onEdt(() -> box(tab.mySQL, "").setSelected(true));
		Gui.click(tab.mySQL, "Clear Map Files DATA");
		waitSql("SELECT COUNT(*) FROM map_files", "0");
	}

	@Test
	@Order(3)
	void dbMapListReads() throws Exception {
		// a map added as the add window does: its file name keeps its quote
		Files.write(new File(s.maps, "It's.Map.Gbx").toPath(), Stand.mapHeader("QuoteUid", "Quote Map").getBytes());
		DBcontrolQueue q = new DBcontrolQueue("AddMapFileSet");
		q.title = "2024-01-01";
		q.mapData = new RCBBeginChallenge(svc.sendMethod(true, "GetMapInfo", "It's.Map.Gbx"), 2);
		svc.dbThread.setQueueFast(q);
		waitSql("SELECT FileName FROM map_files WHERE UID='QuoteUid'", svc.cdc.mapRootDir + "It's.Map.Gbx");
		// a Canyon map outside the maps folder stays out of the list on the three-environment title
		File outside = new File(s.dir, "Outside.Map.Gbx");
		outside.createNewFile();
		sql("INSERT INTO map_files VALUES('CanyonUid','Canyon Map','" + outside.getPath()
				+ "','stand','Canyon','Day',60000,50000,45000,40000,1000,'0',0,3,'Race','','2020-01-01')");
		JCheckBox use = box(tab.mapListPanel, "Use DB map list");
		Gui.onEdt(use::doClick);
		Gui.onEdt(use::doClick);
		Gui.waitFor("DB map list read", () -> svc.dbMapList != null && svc.dbMapList.length > 0);
		assertEquals(1, svc.dbMapList.length);
		assertEquals("Quote Map", svc.dbMapList[0].name);
		// two rows of one map name are an overlap
		sql("INSERT INTO map_files VALUES('DupUid','Quote Map','" + outside.getPath()
				+ "','stand','Stadium','Day',60000,50000,45000,40000,1000,'0',0,3,'Race','','2020-01-01')");
		assertTrue(svc.dbThread.db.maps.chkOverlapMapName("Quote Map"));
	}
}
