package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

/**
 * The Debug tab against the stand-in: the log view and its filters, Log clear, the
 * log file at stop, send any method and see the reply, send a manialink and see the result.
 */
public class DebugTabTest {

	@Test
	void debugTab() throws Exception {
		Stand s = Stand.start(2);
		try {
			SVCMainThread svc = s.controller(false);
			DebugPanelThread tab = svc.debugThread;
			DebugPanelAllControl all = tab.allControl;
			// The clear is only checked once the view already holds this startup call, so its
			// later absence shows that Log clear removed it.
			Gui.waitFor("log view", () -> all.debugLog != null && text(all.debugLog.getDocument()).contains("GetServerOptions"));

			Gui.click(all, "Log clear");
			Gui.waitFor("view cleared", () -> !text(all.debugLog.getDocument()).contains("GetServerOptions"));
			// filters: XML text on, callbacks off
			Gui.onEdt(() -> { all.debugXML.doClick(); all.debugMethod.doClick(); });
			// The join gives both an XML send and a PlayerConnect callback, so it exercises both
			// filters at once.
			s.send("join alice Alice");
			Gui.waitFor("xml shown", () -> text(all.debugLog.getDocument()).contains("XML Sending \u3011GetDetailedPlayerInfo"));
			assertFalse(text(all.debugLog.getDocument()).contains("Call back method : TrackMania.PlayerConnect"));

			// Each click moves one card on: the first reaches the method sender, the second the
			// manialink sender.
			Gui.click(tab.panel, "Next panel");
			Gui.onEdt(() -> { tab.sendMethod.method.setText("SetServerComment"); tab.sendMethod.params.setText("from debug"); });
			Gui.click(tab.sendMethod, "Send method");
			s.waitLog("SET Comment \"from debug\"");
			Gui.waitFor("reply", () -> tab.sendMethod.recieveLog.getText().contains("1 (boolean)"));

			Gui.click(tab.panel, "Next panel");
			Gui.onEdt(() -> tab.maniaLink.sendManialinkXML.setText("<manialink id=\"77\"><label text=\"hi\"/></manialink>"));
			Gui.click(tab.maniaLink, "Send ManiaLink");
			s.waitLog("ML \\* <manialink id=\"77\"><label text=\"hi\"/></manialink>");
			Gui.waitFor("result", () -> tab.maniaLink.recieveResult.getText().contains("1 (boolean)"));

			File dir = new File(svc.cdc.workFolder + "\\DebugLog");
			Gui.onEdt(() -> StartUp.tmslStop.setSelected(true));
			Gui.click(StartUp.mainFrame, "TMSL stop");
			// The file's name is not known, so every file is read and any unreadable one is
			// skipped; a null listing counts as an empty folder.
			Gui.waitFor("log file", () -> {
				for (File f : dir.listFiles() == null ? new File[0] : dir.listFiles())
					try {
						if (new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("GetDetailedPlayerInfo")) return true;
					} catch (Exception e) { }
				return false;
			});
		} finally {
			s.stop();
		}
	}

	/**
	 * This turns the checked exception into an unchecked one so that waitFor lambdas can call it.
	 */
	static String text(Document d) {
		try {
			return d.getText(0, d.getLength());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
