package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The Chat tab against the stand-in: players' chat and hidden messages in the monitor, Send
 * in each colour (text with &lt; and &amp; kept), the chat-log file every 500 lines and at stop.
 */
public class ChatTabTest {

	@Test
	void chatTab() throws Exception {
		Stand s = Stand.start(2);
		try {
			SVCMainThread svc = s.controller(false);
			SVCChatThread tab = svc.svChatThread;
			s.send("join alice Alice");
			s.send("chat alice hello all");
			s.send("chat alice /secret");
			Gui.waitFor("monitor", () -> text(tab).contains("hello all") && text(tab).contains("/secret"));
			assertTrue(text(tab).matches("(?s).*/secret\\s+\\( Hidden message \\).*"), text(tab));
			assertFalse(text(tab).matches("(?s).*hello all\\s+\\( Hidden message \\).*"));

			for (int i = 0; i < tab.send.colorCount; i++) {
				int c = i;
				Gui.onEdt(() -> { tab.send.colorSelect[c].doClick(); tab.send.sendText.setText("a<b & c " + c); });
				Gui.click(tab.send, "Send Message");
				s.waitLog("CHAT \\* \\Q$z" + tab.send.colorText[c] + "\\E.*\\Q a<b & c " + c + "\\E$");
			}
			// an entry the thread sees before its method is set waits for it (it was dropped as "null")
			Field q = SVCChatThread.class.getDeclaredField("queueArray"), w = SVCChatThread.class.getDeclaredField("writePoint");
			q.setAccessible(true);
			w.setAccessible(true);
			Value late = new Value();
			Gui.onEdt(() -> tab.send.sendText.setText("late one"));
			int at = w.getInt(tab);
			w.setInt(tab, (at + 1) % 1000);
			((Value[]) q.get(tab))[at] = late;
			Gui.sleep(100);
			late.method = "SendChat";
			s.waitLog("CHAT \\* .*late one$");

			for (int i = 0; i < 498; i++)
				s.send("chat alice line " + i);
			File dir = new File(svc.cdc.workFolder + "\\ChatLog");
			Gui.waitFor("log file at 500 lines", () -> logWith(dir, "line 497<"));
			s.send("chat alice bye");
			Gui.waitFor("bye shown", () -> text(tab).contains("bye"));
			Gui.onEdt(() -> StartUp.tmslStop.setSelected(true));
			Gui.click(StartUp.mainFrame, "TMSL stop");
			Gui.waitFor("log file at stop", () -> logWith(dir, "bye<"));

			// the monitor's link conversion keeps the text after a link and each part once
			assertEquals("a  b\nc D!", StartUp.tool.getCleanText("a $lhttp://y$l b\nc $l[http://x]D$l!", false));
		} finally {
			s.stop();
		}
	}

	/** Whether a chat-log file in the folder holds the text. */
	static boolean logWith(File dir, String text) {
		for (File f : dir.listFiles() == null ? new File[0] : dir.listFiles())
			try {
				if (new String(Files.readAllBytes(f.toPath()), "UTF-8").contains(text)) return true;
			} catch (Exception e) { }
		return false;
	}

	static String text(SVCChatThread tab) {
		try {
			javax.swing.text.Document d = tab.mon.chatLogText.getDocument();
			return d.getText(0, d.getLength());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
