package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The server list. */
public class StartingMenuTest {

	static File exe;

	@BeforeAll
	static void start() throws Exception {
		File home = Gui.freshHome();
		assertEquals(0, Gui.runProgram(home, "startup Setting/Accept", "version@100,120", "version/Exit"));
		exe = File.createTempFile("Server", ".exe");
		StartUp.main(new String[0]);
	}

	static JList<?> list() {
		Gui.waitFor("server list", () -> StartUp.sMenu != null && Gui.find(StartUp.sMenu.mainFrame, JList.class, JList::isShowing) != null);
		return Gui.find(StartUp.sMenu.mainFrame, JList.class, x -> true);
	}

	static List<Object> names() {
		List<Object> n = new ArrayList<>();
		for (int i = 0; i < list().getModel().getSize(); i++) n.add(list().getModel().getElementAt(i));
		return n;
	}

	static void pick(String name) {
		Gui.row(list(), names().indexOf(name));
	}

	/** Makes a launcher file through the editor's three pages. */
	static void add(String name) {
		Gui.click(list().getTopLevelAncestor(), "Add server");
		Gui.waitFor("editor", () -> StartUp.mlf != null);
		MakeLauncherFile m = StartUp.mlf;
		m.mpsLocation.setText(exe.getPath());
		m.mpsID.setText("acc");
		m.mpsPASS.setText("pw");
		m.mpsValidation.setText("key");
		Gui.click(m.buttonPanel, "Next");
		m.sName.setText("Server " + name);
		Gui.click(m.buttonPanel, "Next");
		m.serverListName.setText(name);
		Gui.click(m.buttonPanel, "Save");
		Gui.waitFor("listed", () -> names().contains(name));
	}

	static void delete(String name) {
		pick(name);
		Gui.clickLater(list().getTopLevelAncestor(), "Delete server");
		assertEquals("[ " + name + " ] is deleted. Are you sure ?", Gui.answerDialog("Yes"));
		Gui.waitFor("deleted", () -> !names().contains(name));
	}

	@Test
	void addModifyStartDeleteAndThePositionKept() {
		// Exit saved the place the list window was moved to, and the next start reads it for the list window
		// (where the window system then shows it is not asserted: with no window manager it now and then
		// keeps the splash's place, as the program moves its windows off the Swing thread)
		list();
		assertEquals(List.of("100", "120"), List.of(StartUp.cdc.configData.dataText[0], StartUp.cdc.configData.dataText[1]));
		add("one");
		add("two");
		assertTrue(names().containsAll(List.of("one", "two")));

		pick("one");
		Gui.click(list().getTopLevelAncestor(), "Modify server");
		Gui.waitFor("editor", () -> StartUp.mlf != null);
		assertEquals("one", StartUp.mlf.serverListName.getText());
		assertEquals("Server one", StartUp.mlf.sName.getText());
		Gui.click(StartUp.mlf.buttonPanel, "Cancel");

		pick("two");
		Gui.click(list().getTopLevelAncestor(), "Start server");
		Gui.click(Gui.frame("Starting optin setting"), "Cancel");

		pick("one");
		Gui.clickLater(list().getTopLevelAncestor(), "Delete server");
		Gui.answerDialog("No");
		assertTrue(names().contains("one"));
		// the keyboard moves the selection: the button acts on the row now chosen
		JList<?> l = list();
		int two = names().indexOf("two");
		Gui.onEdt(() -> l.setSelectedIndex(two));
		Gui.clickLater(l.getTopLevelAncestor(), "Delete server");
		assertEquals("[ two ] is deleted. Are you sure ?", Gui.answerDialog("No"));
		delete("one");
		assertTrue(names().contains("two"));
	}

	/** State 3 set twice in a row, Modify of a missing file, and Start Only controller on an empty list. */
	@Test
	void repeatedDeletesMissingFileAndEmptyList() {
		add("a");
		add("b");
		add("c");
		delete("a");
		delete("b");
		String c = null;
		for (String l : StartUp.cdc.configData.dataText) if (l.startsWith("c&")) c = l.substring(2);
		assertTrue(new File(c).delete());
		pick("c");
		Gui.click(list().getTopLevelAncestor(), "Modify server");
		Gui.answerDialog("OK");
		assertTrue(Gui.answerDialog("OK").startsWith("Failed to read the configuration file."));
		Gui.waitFor("dropped", () -> !names().contains("c"));

		while (!names().isEmpty()) delete((String) names().get(0));
		Gui.row(list(), -1);
		Gui.click(list().getTopLevelAncestor(), "Start Only controller");
		Gui.click(Gui.frame("Remote controller option"), "Cancel");
	}
}
