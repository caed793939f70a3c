/*
 * Tests ConfigMemory's save-and-load round trip through FileControl, and ToolClass's integer
 * check, without opening any window. The class setup fills the StartUp fields that loading reads,
 * including a database list with two entries. reload writes a ConfigMemory's text to a new file
 * and builds a fresh ConfigMemory from that file.
 */
package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The launcher file's text form and the number check it is read with. */
public class LauncherFileTest {

	@BeforeAll
	static void tool() {
		StartUp.tool = new ToolClass();
		StartUp.cdc = new ControlDataClass();
		// Two entries, so the saved index 1 is kept and 2 falls outside the list.
		StartUp.cdc.dbListData = new DBList(new String[] { "true&&db1", "true&&db2" });
	}

	/** Writes cm as the editor saves it and reads it back as Modify and Start server do. */
	static ConfigMemory reload(ConfigMemory cm) throws Exception {
		// A new temporary folder on each call keeps one test's file from being read by another.
		FileControl fc = new FileControl(Files.createTempDirectory("tmsl").toString(), "TMSL-server001");
		cm.setArrayText();
		fc.setTextData(cm.arrayText);
		fc.makeTextFile();
		// A new FileControl opened on the written path reads the file the way a later Modify or
		// Start does.
		fc = new FileControl(fc.targetFile.getPath());
		fc.readTextData();
		ConfigMemory back = new ConfigMemory();
		back.loadText(fc.dataText);
		return back;
	}

	@Test
	void accountWithAtAndCommentWithLineBreaksKeepTheLaterLines() throws Exception {
		ConfigMemory cm = new ConfigMemory();
		cm.serverAccount = "me@home";
		cm.serverComment = "first\nsecond";
		cm.serverPassword = "pw";
		cm.serverName = "Name";
		cm.serverPort = 2351;
		cm.playersLimit = 40;
		cm.matchSetting = "MatchSettings/x.txt";
		ConfigMemory back = reload(cm);
		// The "@" account comes back empty, but the fields after the line-broken comment still
		// load with their own values.
		assertEquals("", back.serverAccount);
		assertEquals("firstsecond", back.serverComment);
		assertEquals("pw", back.serverPassword);
		assertEquals("Name", back.serverName);
		assertEquals(2351, back.serverPort);
		assertEquals(40, back.playersLimit);
		assertEquals("MatchSettings/x.txt", back.matchSetting);
		assertArrayEquals(cm.mapInformation, back.mapInformation);
	}

	@Test
	void savedDatabaseIndexIsKeptOnlyWithinTheList() throws Exception {
		ConfigMemory cm = new ConfigMemory();
		cm.selectedDBNumber = new String[] { "1" };
		reload(cm);
		assertEquals(1, StartUp.cdc.choiceDB);
		cm.selectedDBNumber = new String[] { "2" };
		reload(cm);
		// An index of 2 with two listed databases gives choiceDB -1.
		assertEquals(-1, StartUp.cdc.choiceDB);
	}

	@Test
	void intCheckTakesOneMinusAtMost() {
		assertTrue(StartUp.tool.matchChk("-5", "int"));
		assertFalse(StartUp.tool.matchChk("--5", "int"));
		// The integer check refuses a second minus, and getInteger gives -1 for that text.
		assertEquals(-1, StartUp.tool.getInteger("--5"));
		assertEquals(-5, StartUp.tool.getInteger("-5"));
	}
}
