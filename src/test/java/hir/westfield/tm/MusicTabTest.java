package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Music tab against the stand-in server and MariaDB: a list loaded from a .list2 file
 * (rows of music_files), moved, set next, randomized, removed, a row's title stored, the list
 * saved; the next music forced at map end, or not where the map has its own music. Also the
 * in-game music list of a player and a Set NEXT that finds no checked row.
 */
public class MusicTabTest {

	static Stand s;
	static Process web;
	static SVCMainThread svc;
	static File listFile;
	static String[] files = new String[8];

	@BeforeAll
	static void start() throws Exception {
		s = Stand.start(2);
		web = MapDownloadTest.web(s);
		new File(s.dir, "web/mux").mkdirs();
		Files.write(new File(s.dir, "web/mux/own.ogg").toPath(), new byte[200000]);
		// the third map names its own music, which the web stand-in serves
		Files.write(new File(s.maps, "StandMap3.Map.Gbx").toPath(), Stand.mapHeader("StandUid3", "Stand Map 3")
				.replace("</header>", "<deps><dep file=\"Media\\Musics\\own.ogg\" url=\"http://music.stand/mux/own.ogg\"/></deps></header>")
				.getBytes(StandardCharsets.UTF_8));
		svc = s.controller(true);
		// seven copied files and one in the server's own Music folder, each a row of music_files
		String data = svc.cdc.serverFolder + "\\GameData\\";
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			files[i] = data + (i < 7 ? "CopyMusics\\m" : "Music\\m") + i + ".ogg";
			Files.write(new File(files[i]).toPath(), new byte[10]);
			Stand.sql("INSERT INTO " + s.db + ".music_files VALUES('" + files[i].replace("\\", "\\\\") + "','T" + i + "','A" + i + "',0,0,'',2)");
			list.append(files[i]).append("\n");
		}
		// a line with no row is left out
		list.append(data + "CopyMusics\\none.ogg\n");
		listFile = new File(s.dir, "all.list2");
		Files.write(listFile.toPath(), list.toString().getBytes(StandardCharsets.UTF_8));
	}

	@AfterAll
	static void stop() {
		web.destroy();
		s.stop();
	}

	@Test
	void forcedMusicList() throws Exception {
		load();
		check(0);
		click("Move DOWN");
		Gui.waitFor("moved", () -> svc.musicList[1].fileName.equals(files[0]));
		check(1);
		click("Set NEXT");
		Gui.waitFor("set next", () -> svc.nextMusicNo == 1 && svc.musicList[1].playNext);
		check(0, 1);
		click("Randomize");
		Gui.waitFor("randomized", () -> !svc.svMusicThread.mainPanel.buttonChk);
		assertEquals(List.of("T0", "T1"), Arrays.asList(titles().split(",")).subList(0, 2).stream().sorted().toList());
		check(7);
		click("Remove from Music list");
		Gui.waitFor("removed", () -> svc.musicList.length == 7);

		// a row's title stored, twice
		MusicCell c = svc.musicList[2];
		for (String t : new String[] { "New_title 50%", "Second" }) {
			Gui.onEdt(() -> c.titleText.setText(t));
			Gui.onEdt(c.updateDB::doClick);
			Gui.waitFor("title " + t, () -> rows("Title", "FileName='" + files[2].replace("\\", "\\\\") + "'").equals(t));
		}

		// SAVE: one path a line (into a folder whose name holds a backslash)
		File saved = new File(s.dir, "lists\\/saved.list2");
		saved.getParentFile().mkdirs();
		click("SAVE Music list");
		Gui.chooseFile(saved);
		Gui.waitFor("saved", () -> saved.exists() && saved.length() > 0);
		StringBuilder want = new StringBuilder();
		for (MusicCell m : svc.musicList) want.append(m.fileName).append("\n");
		assertEquals(want.toString(), new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

		// map end: the first row is forced and its play count goes up
		if (svc.svMusicThread.mainPanel.useChk.isSelected())
			Gui.onEdt(svc.svMusicThread.mainPanel.useChk::doClick);
		Gui.waitFor("force music off", () -> "false".equals(svc.cdc.nowCM.forceMusicSet[0]));
		useForceMusic();
		String first = svc.musicList[0].fileName;
		int mark = s.count("MUSIC ");
		s.send("nextmap");
		Gui.waitFor("forced", () -> s.count("MUSIC ") > mark);
		String second = svc.musicList[1].fileName;
		Gui.waitFor("forced, then the next one preloaded", () -> s.count("MUSIC ") > mark + 2);
		assertEquals("override=false url=" + first.substring(first.indexOf("CopyMusics")), musicLine(mark));
		assertEquals("override=false url=" + second.substring(second.indexOf("CopyMusics")), musicLine(mark + 1));
		assertEquals(musicLine(mark), musicLine(mark + 2));
		Gui.waitFor("play count", () -> rows("UseCount", "FileName='" + first.replace("\\", "\\\\") + "'").equals("1"));

		// the map with its own music (served through the proxy) is not overridden
		int mark2 = s.count("MUSIC ");
		s.send("nextmap");
		Gui.waitFor("own music", () -> s.count("MUSIC ") > mark2);
		assertEquals("override=false url=", musicLine(mark2));
		assertEquals("Map custom music.", svc.svMusicThread.mainPanel.nowMusic.getText());
		assertTrue(new String(Files.readAllBytes(new File(s.dir, "web.txt").toPath())).contains("\"GET http://music.stand/mux/own.ogg HTTP/1.1\" 200"));
	}

	/** The page lists a file outside CopyMusics, and the page after a full last page is not empty. */
	@Test
	void musicPageOfAPlayer() throws Exception {
		load();
		useForceMusic();
		s.send("join alice Alice");
		s.waitLog("CHAT \\* .*< alice >.*come in");
		int mark = s.count("ML alice <\\?xml[^>]*><manialink id=\"21\"");
		s.send("chat alice /music");
		assertEquals(8, audios(mark));
		assertTrue(s.log().contains("file://" + files[7]));
		s.send("answer alice 2350");
		assertEquals(8, audios(mark + 1));
	}

	/** Set NEXT handled with no row checked leaves the music thread running. */
	@Test
	void setNextWithoutACheckedRow() throws Exception {
		load();
		// as a Set NEXT press whose row was unchecked before the music thread took it
		Gui.onEdt(() -> svc.svMusicThread.mainPanel.actionPerformed(new ActionEvent(svc.svMusicThread.mainPanel, 0, "listNEXT")));
		Gui.waitFor("handled", () -> !svc.svMusicThread.mainPanel.buttonChk);
		check(0);
		click("Move DOWN");
		Gui.waitFor("moved", () -> svc.musicList[1].fileName.equals(files[0]));
	}

	/** SAVE Music list to a path from the chooser writes a list that LOAD reads back. */
	@Test
	void savedListLoadsBack() throws Exception {
		load();
		check(0);
		click("Remove from Music list");
		Gui.waitFor("removed", () -> svc.musicList.length == 7 && !svc.svMusicThread.mainPanel.buttonChk);
		File saved = new File(s.dir, "kept.list2");
		click("SAVE Music list");
		Gui.chooseFile(saved);
		Gui.waitFor("saved", () -> saved.length() > 0 && !svc.svMusicThread.mainPanel.buttonChk);
		load();
		click("LOAD Music list");
		Gui.chooseFile(saved);
		Gui.waitFor("read back", () -> svc.musicList.length == 7 && !svc.svMusicThread.mainPanel.buttonChk);
		for (int i = 0; i < 7; i++)
			assertEquals(files[i + 1], svc.musicList[i].fileName);
	}

	static void load() {
		click("LOAD Music list");
		Gui.chooseFile(listFile);
		Gui.waitFor("list loaded", () -> svc.musicList != null && svc.musicList.length == 8 && !svc.svMusicThread.mainPanel.buttonChk);
		for (int i = 0; i < 8; i++)
			assertEquals(files[i], svc.musicList[i].fileName);
	}

	static void useForceMusic() {
		if (!svc.svMusicThread.mainPanel.useChk.isSelected())
			Gui.onEdt(svc.svMusicThread.mainPanel.useChk::doClick);
		Gui.waitFor("force music on", () -> "true".equals(svc.cdc.nowCM.forceMusicSet[0]));
	}

	static int audios(int page) {
		Pattern p = Pattern.compile("ML alice <\\?xml[^>]*><manialink id=\"21\".*");
		String[] line = new String[1];
		Gui.waitFor("music page " + page, () -> {
			Matcher m = p.matcher(s.log());
			for (int i = 0; i <= page; i++)
				if (!m.find()) return false;
			line[0] = m.group();
			return true;
		});
		return line[0].split("<audio").length - 1;
	}

	static String musicLine(int skip) {
		Matcher m = Pattern.compile("MUSIC (.*)").matcher(s.log());
		for (int i = 0; i <= skip; i++) m.find();
		return m.group(1);
	}

	static void click(String text) {
		Gui.click(svc.svMusicThread.panel, text);
	}

	static void check(int... rows) {
		Gui.onEdt(() -> {
			for (int i = 0; i < svc.musicList.length; i++)
				svc.musicList[i].chk.setSelected(false);
			for (int i : rows)
				svc.musicList[i].chk.setSelected(true);
		});
	}

	static String titles() {
		StringBuilder b = new StringBuilder();
		for (MusicCell m : svc.musicList)
			b.append(b.length() > 0 ? "," : "").append(m.title);
		return b.toString();
	}

	/** The value of one column of the music_files rows matching where, joined by ",". */
	static String rows(String column, String where) {
		return query(s.db, "SELECT " + column + " FROM music_files WHERE " + where + " ORDER BY FileName");
	}

	static String query(String db, String sql) {
		StringBuilder b = new StringBuilder();
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/" + db + "?user=root&password=&useSSL=false")) {
			ResultSet r = c.createStatement().executeQuery(sql);
			while (r.next())
				b.append(b.length() > 0 ? "," : "").append(r.getString(1));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return b.toString();
	}
}
