/*
 * Checks the first start and the Cancel exit of the work folder screen. Accept on "startup
 * Setting" must write config.txt, titleList.txt and dbList.txt under the fresh home and then open
 * the server list. Cancel must end the program with code 0 and leave no config.txt behind.
 */
package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** First start makes the work folder; the next start opens the server list; Cancel exits. */
public class StartUpTest {

	@Test
	void firstStartMakesWorkFolderThenServerListOpens() throws Exception {
		File home = Gui.freshHome();
		StartUp.main(new String[0]);
		Gui.click(Gui.frame("startup Setting"), "Accept");
		String work = home.getAbsolutePath() + "\\SampleStudio-Dev\\TMSL";
		for (String f : new String[] { "config.txt", "titleList.txt", "dbList.txt" })
			assertTrue(new FileControl(work, f).fileCheck, f);
		Gui.waitFor("server list", () -> StartUp.sMenu != null);
		// A second StartUp made after the work folder exists must report state 1.
		new StartUp();
		assertEquals(1, StartUp.mainState);
	}

	@Test
	void cancelOnTheWorkFolderScreenExits() throws Exception {
		File home = Files.createTempDirectory("tmsl-home").toFile();
		assertEquals(0, Gui.runProgram(home, "startup Setting/Cancel ( Exit )"));
		assertFalse(new FileControl(home.getAbsolutePath() + "\\SampleStudio-Dev\\TMSL", "config.txt").fileCheck);
	}
}
