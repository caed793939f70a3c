/*
 * Runs the program once in a fresh home so it writes config.txt, cuts that file to 19 lines, then
 * restarts main and checks that the corruption report appears, that the work-folder screen names
 * config.txt, and that accepting it writes 20 lines again.
 */
package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** A config.txt of fewer than 20 lines is reported, then rebuilt by the work-folder screen. */
public class WorkFolderTest {

	@Test
	void damagedConfigIsReportedAndRebuilt() throws Exception {
		File home = Gui.freshHome();
		assertEquals(0, Gui.runProgram(home, "startup Setting/Accept", "version/Exit"));
		File config = new File(home.getAbsolutePath() + "\\SampleStudio-Dev\\TMSL", "config.txt");
		// Keeps the first 19 lines, one below the 20 the rebuilt file must have.
		Files.write(config.toPath(), Files.readAllLines(config.toPath()).subList(0, 19));

		new Thread(() -> StartUp.main(new String[0])).start();	// the report holds main until answered
		assertTrue(Gui.answerDialog("OK").startsWith("Configuration file is corrupted."));
		assertNotNull(Gui.find(Gui.frame("startup Setting"), JLabel.class, l -> " [ config.txt ] ".equals(l.getText())));
		Gui.click(Gui.frame("startup Setting"), "Accept");
		// The config is read only after the server list is showing.
		Gui.waitFor("server list", () -> StartUp.mainState == 1 && StartUp.sMenu != null && StartUp.sMenu.mainFrame.isShowing());
		assertEquals(20, Files.readAllLines(config.toPath()).size());
	}
}
