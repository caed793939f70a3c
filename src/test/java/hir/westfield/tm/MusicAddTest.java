package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.TransferHandler;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Add Music File window against the stand-in server and MariaDB: a file chosen and one
 * dropped are copied into CopyMusics and stored with their Vorbis title and artist, the table is
 * sorted, checked rows go to the forced-music list, the table is cleared; the window's position
 * is kept. Also a row whose file is gone and "select all" on an empty table.
 */
public class MusicAddTest {

	static Stand s;
	static Process web;
	static SVCMainThread svc;
	static String copies;
	static File src;

	@BeforeAll
	static void start() throws Exception {
		s = Stand.start(2);
		web = MapDownloadTest.web(s);
		svc = s.controller(true);
		copies = svc.cdc.serverFolder + "\\GameData\\CopyMusics\\";
		src = new File(s.dir, "src");
		src.mkdirs();
	}

	@AfterAll
	static void stop() {
		web.destroy();
		s.stop();
	}

	@Test
	void addWindow() throws Exception {
		File one = file("one.ogg", ogg("Song One", "Band_A"));
		File two = file("two.ogg", ogg("Song Two", "Band B"));
		File three = file("three.mux", new byte[600]);

		Frame add = open();
		assertFalse(svc.mainFrame.isVisible());
		Gui.click(add, "Other Music File Adding");
		Gui.chooseFile(one);
		Gui.waitFor("one row listed", () -> rows() == 1 && listed("Song One"));
		assertEquals("Song One|Band_A|" + one.getPath(), row(copies + "one.ogg", "CONCAT(Title,'|',Artist,'|',OriginFile)"));
		assertTrue(new File(copies + "one.ogg").exists());

		// the drop area hides the window, copies each file and returns to the window, which lists them
		Gui.click(add, "Other Music File Adding (Drop panel)");
		Gui.waitFor("drop area", () -> svc.dropFrame != null && svc.dropFrame.isShowing() && svc.reader != null && !add.isShowing());
		DropPanel drop = svc.dropFrame;
		Gui.onEdt(() -> assertTrue(drop.getTransferHandler().importData(new TransferHandler.TransferSupport(drop, files(two, three)))));
		Gui.waitFor("back to the add window", () -> !drop.isShowing() && add.isShowing() && rows() == 3 && listed("three.mux"));
		assertEquals("Song Two|Band B", row(copies + "two.ogg", "CONCAT(Title,'|',Artist)"));
		assertEquals("three.mux|", row(copies + "three.mux", "CONCAT(Title,'|',Artist)"));
		assertTrue(new File(copies + "three.mux").exists());

		Gui.click(add, "Music title");
		Gui.waitFor("title ascending", () -> "Song One,Song Two,three.mux".equals(shown()));
		Gui.click(add, "Music title ▲");
		Gui.waitFor("title descending", () -> "three.mux,Song Two,Song One".equals(shown()));

		// checked rows go to the forced-music list; the window closes and the main one comes back
		MusicCell[] db = svc.svMusicThread.addMusic.dbList;
		Gui.onEdt(() -> {
			for (MusicCell c : db)
				c.chk.setSelected(!c.title.equals("three.mux"));
		});
		Gui.click(add, "Selected Music Adding");
		Gui.waitFor("main window back", () -> svc.svMusicThread.addMusic == null && svc.mainFrame.isVisible() && !add.isShowing());
		assertEquals(2, svc.musicList.length);
		assertEquals("Song One", svc.musicList[0].title);
		assertEquals("Song Two", svc.musicList[1].title);

		// Clear with its box empties the table; closing the window keeps its position
		Frame again = open();
		Gui.waitFor("three rows", () -> svc.svMusicThread.addMusic.dbList != null && svc.svMusicThread.addMusic.dbList.length == 3);
		Gui.onEdt(() -> svc.svMusicThread.addMusic.list.clearChk.setSelected(true));
		Gui.click(again, "Clear [music_files] DATA");
		// the table is dropped and made again before the window reads it empty
		Gui.waitFor("table cleared", () -> svc.svMusicThread.addMusic.dbList == null && rows() == 0);
		close(again, 123, 77);
		assertEquals("123", svc.cdc.configData.dataText[8]);
		assertEquals("77", svc.cdc.configData.dataText[9]);
	}

	/** A row whose file is gone (a path with backslashes) is deleted; "select all" on the empty table. */
	@Test
	void goneFileAndEmptyTable() throws Exception {
		Stand.sql("INSERT INTO " + s.db + ".music_files VALUES('" + (copies + "gone.ogg").replace("\\", "\\\\") + "','Gone','',0,0,'',2)");
		Frame add = open();
		SVCMusicAddListPanel list = svc.svMusicThread.addMusic.list;
		MusicCell[] head = new MusicCell[1];
		Gui.waitFor("table", () -> (head[0] = Gui.find(list.listPane, MusicCell.class, c -> c.topBar)) != null);
		assertEquals(0, rows());
		Gui.onEdt(head[0].chk::doClick);
		assertTrue(head[0].chk.isSelected());
		assertFalse(head[0].chk.getModel().isPressed());
		close(add, 100, 100);
	}

	static Frame open() {
		Gui.click(svc.svMusicThread.panel, "Add Music File");
		// a user waits for the table: a file added while it loads finds the DB busy and fails (1 s wait)
		Gui.waitFor("add window", () -> svc.svMusicThread.addMusic != null && svc.svMusicThread.addMusic.mainFrame.isShowing() && listed(null));
		return svc.svMusicThread.addMusic.mainFrame;
	}

	/** The table shows its header (null) or a row of this title. */
	static boolean listed(String title) {
		return Gui.find(svc.svMusicThread.addMusic.list.listPane, MusicCell.class, c -> title == null ? c.topBar : title.equals(c.title)) != null;
	}

	static void close(Frame f, int x, int y) {
		Gui.onEdt(() -> {
			f.setLocation(x, y);
			f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
		});
		Gui.waitFor("window closed", () -> svc.svMusicThread.addMusic == null && svc.mainFrame.isVisible());
	}

	static int rows() {
		return Integer.parseInt(MusicTabTest.query(s.db, "SELECT COUNT(*) FROM music_files"));
	}

	static String row(String fileName, String column) {
		return MusicTabTest.query(s.db, "SELECT " + column + " FROM music_files WHERE FileName='" + fileName.replace("\\", "\\\\") + "'");
	}

	/** Titles of the table's rows in the order shown. */
	static String shown() {
		StringBuilder b = new StringBuilder();
		for (java.awt.Component c : ((Container) svc.svMusicThread.addMusic.list.listPane.getComponent(0)).getComponents())
			if (c instanceof MusicCell && !((MusicCell) c).topBar)
				b.append(b.length() > 0 ? "," : "").append(((MusicCell) c).title);
		return b.toString();
	}

	static File file(String name, byte[] data) throws Exception {
		File f = new File(src, name);
		Files.write(f.toPath(), data);
		return f;
	}

	static Transferable files(File... f) {
		return new Transferable() {
			public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DataFlavor.javaFileListFlavor }; }
			public boolean isDataFlavorSupported(DataFlavor d) { return DataFlavor.javaFileListFlavor.equals(d); }
			public Object getTransferData(DataFlavor d) { return List.of(f); }
		};
	}

	/** An Ogg file's start with its Vorbis comment header (TITLE, ARTIST), padded past 500 bytes. */
	static byte[] ogg(String title, String artist) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write("OggS".getBytes());
		b.write(new byte[24]);
		b.write(3);
		b.write("vorbis".getBytes());
		for (String t : new String[] { "stand", null, "TITLE=" + title, "ARTIST=" + artist }) {
			byte[] d = t == null ? new byte[0] : t.getBytes(StandardCharsets.UTF_8);
			int n = t == null ? 2 : d.length;
			b.write(new byte[] { (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24) });
			b.write(d);
		}
		b.write(1);
		b.write(new byte[600]);
		return b.toByteArray();
	}
}
