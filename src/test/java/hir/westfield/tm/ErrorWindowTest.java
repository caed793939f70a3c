/*
 * Starts the program in a fresh home and queues an error entry holding angle brackets, then waits
 * for the error-log window to show it. It then queues "logSave" and checks that the single saved
 * file escapes the brackets and ends with the closing html tag.
 */
package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** An entry shows in the error-log window; "logSave" writes the log file. */
public class ErrorWindowTest {

	@Test
	void entryShowsAndLogSaveWritesTheFile() throws Exception {
		// A new home keeps earlier runs out of the ErrorLog folder, so the count of one holds.
		File home = Gui.freshHome();
		StartUp.main(new String[0]);
		Gui.click(Gui.frame("startup Setting"), "Accept");
		StartUp.er.addQueue("Test failure <42>", true);
		Gui.frame("Error log");
		Gui.waitFor("entry", () -> StartUp.er.errorLog.getText().contains("Test failure"));

		StartUp.er.addQueue("logSave", true);
		Gui.waitFor("log saved", () -> StartUp.er.logWrite == 0);
		File[] saved = new File(home.getAbsolutePath() + "\\SampleStudio-Dev\\TMSL\\ErrorLog").listFiles();
		assertEquals(1, saved.length);
		String html = Files.readString(saved[0].toPath());
		assertTrue(html.contains("Test failure &lt;42&gt;"), html);
		assertTrue(html.endsWith("</html>\n"));
	}
}
