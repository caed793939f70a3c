/*
 * Drives the launcher-file editor through the running program's windows, with one program start
 * shared by both tests. Each test opens the editor from the server-list window, fills a page with
 * known-good values through page1 or page2, changes one field, and uses next to see whether that
 * page's checks let Next move on. The first test walks the rejected values of pages 1 and 2,
 * resets with Default, saves, reads the written file back into a ConfigMemory to compare it field
 * by field, and then saves again through Modify. The second test covers an IP address with an
 * empty part, fields cut to their length limit, and list names refused on page 3.
 */
package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.TextComponent;
import java.io.File;

import javax.swing.JList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The launcher-file editor. */
public class LauncherEditorTest {

	/**
	 * A real temporary file, so that page 1's server-location field names a file that exists; the
	 * missing path in bad1 must be refused.
	 */
	static File exe;

	/**
	 * Runs once for the class: the program is started on a fresh home, and its startup Setting
	 * window is accepted before any test looks for the server list.
	 */
	@BeforeAll
	static void start() throws Exception {
		Gui.freshHome();
		exe = File.createTempFile("Server", ".exe");
		StartUp.main(new String[0]);
		Gui.click(Gui.frame("startup Setting"), "Accept");
	}

	static JList<?> list() {
		// Waits until the server-list window exists and shows its JList, because callers also use
		// this method to wait for that window to come back after a Save or Cancel.
		Gui.waitFor("server list", () -> StartUp.sMenu != null && Gui.find(StartUp.sMenu.mainFrame, JList.class, JList::isShowing) != null);
		return Gui.find(StartUp.sMenu.mainFrame, JList.class, x -> true);
	}

	static MakeLauncherFile open(String button) {
		// The button is looked up in the list's top-level window, and the method returns the
		// editor that the click stores in StartUp.mlf.
		Gui.click(list().getTopLevelAncestor(), button);
		Gui.waitFor("editor", () -> StartUp.mlf != null);
		return StartUp.mlf;
	}

	/** Presses Next and tells whether the page moved on. */
	static boolean next(MakeLauncherFile m) {
		// A refused value leaves mainPanelNo where it was, so the result is false; a page that
		// passes its checks raises it by one.
		int page = m.mainPanelNo;
		Gui.click(m.buttonPanel, "Next");
		return m.mainPanelNo > page;
	}

	static void fill(TextComponent[] fields, String... values) {
		// Values are matched to fields by position, so there must be at least as many values as
		// fields.
		for (int i = 0; i < fields.length; i++) fields[i].setText(values[i]);
	}

	static void page1(MakeLauncherFile m) {
		// A full set of page-1 values that passes every check, including an empty bind address.
		fill(new TextComponent[] { m.mpsLocation, m.mpsID, m.mpsPASS, m.mpsValidation, m.connectUP, m.connectDOWN, m.p2pCache,
				m.serverPort, m.p2pPort, m.clientPort, m.xmlPortNo, m.forceIPaddress, m.bindIPaddress },
				exe.getPath(), "acc1", "pass1", "key1", "512", "1024", "100", "2351", "3451", "0", "5001", "10.0.0.7", "");
	}

	static void page2(MakeLauncherFile m) {
		// Page-2 values that pass, including an empty play password.
		fill(new TextComponent[] { m.sName, m.sComment, m.sMaxPlayer, m.sPlayPassword, m.sMaxSpectators, m.sSpectatorsPass,
				m.sCallTime, m.sCallRatio, m.sMaxLatency }, "My server", "Hello", "40", "", "10", "spec", "30", "60", "100");
	}

	@Test
	void threePagesWithTheirChecksDefaultSaveAndModify() throws Exception {
		MakeLauncherFile m = open("Add server");
		// Each pair is checked on its own, after page1 has put every other field back to a good
		// value; the list holds out-of-range ports (1023, 65536, one past int), ports that clash
		// with another field's good value (3451, 2351, 5001), and malformed IPs.
		Object[][] bad1 = { { m.mpsLocation, "/no/such/Server.exe" }, { m.mpsID, "" }, { m.mpsPASS, "x".repeat(21) },
				{ m.mpsValidation, "123456" }, { m.connectUP, "8k" }, { m.connectDOWN, "" }, { m.p2pCache, "-1" },
				{ m.serverPort, "1023" }, { m.serverPort, "99999999999" }, { m.p2pPort, "65536" }, { m.clientPort, "80" }, { m.xmlPortNo, "x" },
				{ m.clientPort, "3451" }, { m.xmlPortNo, "2351" }, { m.p2pPort, "5001" },
				{ m.forceIPaddress, "1.2.3" }, { m.bindIPaddress, "1.2.3.256" }, { m.bindIPaddress, "1.2.a.4" } };
		for (Object[] b : bad1) {
			page1(m);
			((TextComponent) b[0]).setText((String) b[1]);
			// The bad value is the failure message, so a failing case names itself.
			assertFalse(next(m), (String) b[1]);
		}
		page1(m);
		assertTrue(next(m));

		// Default asks for confirmation in a dialog, which the next line answers; the wait then
		// sees page 0 with an empty account and the port back at 2350.
		Gui.clickLater(m.buttonPanel, "Default");
		Gui.answerDialog("Yes");
		Gui.waitFor("defaults", () -> m.mainPanelNo == 0 && m.mpsID.getText().isEmpty() && m.serverPort.getText().equals("2350"));

		page1(m);
		// The title chosen here is saved as "TMStadium", as checked after the reload.
		m.gameTitle.setSelectedItem("TM2 Stadium");
		assertTrue(next(m));
		// Page-2 limits: 201 players, 100 spectators, a ratio of 101 and a latency of 501 are
		// refused, as are a 500-character comment, 25-character passwords and a call time that is
		// not a number.
		Object[][] bad2 = { { m.sName, "" }, { m.sComment, "c".repeat(500) }, { m.sMaxPlayer, "201" }, { m.sMaxPlayer, "99999999999" }, { m.sPlayPassword, "p".repeat(25) },
				{ m.sMaxSpectators, "100" }, { m.sSpectatorsPass, "p".repeat(25) }, { m.sCallTime, "1m" }, { m.sCallRatio, "101" },
				{ m.sMaxLatency, "501" } };
		for (Object[] b : bad2) {
			page2(m);
			((TextComponent) b[0]).setText((String) b[1]);
			assertFalse(next(m), (String) b[1]);
		}
		page2(m);
		m.sHide1.setState(true);
		m.sLadder1.setState(true);
		// Going back to page 0 and forward twice must keep page 2's values, since Save follows
		// without page2 being filled again.
		Gui.click(m.buttonPanel, "Prev");
		assertEquals(0, m.mainPanelNo);
		assertTrue(next(m));
		assertTrue(next(m));
		m.serverListName.setText("srv");
		Gui.click(m.buttonPanel, "Save");

		Gui.waitFor("listed", () -> list().getModel().getSize() == 1 && "srv".equals(list().getModel().getElementAt(0)));
		// Entry 20 holds the list name, "&" and the path of the written file; cutting off "srv&"
		// leaves the path.
		String path = StartUp.cdc.configData.dataText[20].substring("srv&".length());
		FileControl fc = new FileControl(path);
		fc.readTextData();
		ConfigMemory back = new ConfigMemory();
		back.loadText(fc.dataText);
		back.setArrayText();
		// setArrayText rebuilds the text from the loaded fields, so equal arrays mean no field was
		// lost or changed on the way through the file.
		assertArrayEquals(m.cd.arrayText, back.arrayText);
		assertEquals("acc1", back.serverAccount);
		assertEquals(5001, back.xmlrpcPort);
		assertEquals("10.0.0.7", back.forceIPaddress);
		assertEquals("TMStadium", back.gameTitle);
		assertEquals(1, back.serverVisibility);
		assertEquals(0, back.ladderEnable);
		// The 30 typed as call time is loaded as 30000.
		assertEquals(30000, back.voteTimeLimit);
		assertEquals("spec", back.spectatorsPassword);

		// Row 0 is selected so that Modify opens the "srv" entry just saved.
		Gui.row(list(), 0);
		MakeLauncherFile mod = open("Modify server");
		assertEquals("acc1", mod.mpsID.getText());
		mod.mpsID.setText("acc2");
		assertTrue(next(mod));
		assertTrue(next(mod));
		assertEquals("srv", mod.serverListName.getText());
		Gui.click(mod.buttonPanel, "Save");
		list();
		assertEquals("1", StartUp.cdc.configData.dataText[19]);
		// The same file is read again, so the Modify save overwrote the file Add wrote rather than
		// making a new one.
		fc.readTextData();
		assertEquals("acc2", fc.dataText[3]);
	}

	/** The checks the editor got wrong: empty IP parts, length cuts, and the list name on page 3. */
	@Test
	void ipPartsLengthCutsAndListName() {
		MakeLauncherFile m = open("Add server");
		page1(m);
		// Four parts with one empty: Next is refused, and checkIPaddress reports it as "numeric".
		m.forceIPaddress.setText("1..2.3");
		assertFalse(next(m));
		assertEquals("numeric", m.checkIPaddress("1..2.3"));
		page1(m);
		m.mpsLocation.setText("p".repeat(256));
		assertFalse(next(m));
		// The over-long value is both refused and cut to 255 characters in the field.
		assertEquals(255, m.mpsLocation.getText().length());

		page1(m);
		assertTrue(next(m));
		page2(m);
		m.sName.setText("n".repeat(100));
		assertFalse(next(m));
		assertEquals(99, m.sName.getText().length());
		// The name now cut to 99 characters passes, and this reaches page 3.
		assertTrue(next(m));

		// Taken before the Save attempts and compared after Cancel, so none of the refused names
		// changes it.
		String listed = StartUp.cdc.configData.dataText[19];
		for (String name : new String[] { "a&b", "a:b", "a.b", "a,b" }) {
			// A single space clears any message left by the previous name, so the check below sees
			// this name's message.
			m.thirdErrorLabel.setText(" ");
			m.serverListName.setText(name);
			Gui.click(m.buttonPanel, "Save");
			assertEquals(2, m.mainPanelNo, name);
			assertTrue(m.thirdErrorLabel.isShowing() && !m.thirdErrorLabel.getText().isBlank(), name);
		}
		Gui.click(m.buttonPanel, "Cancel");
		list();
		assertEquals(listed, StartUp.cdc.configData.dataText[19]);
	}
}
