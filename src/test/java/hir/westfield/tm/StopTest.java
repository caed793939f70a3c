package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

/**
 * "TMSL stop" leaves the server running and ends the controller's threads and link; a second
 * start from the server list; "Server stop" sends StopServer and ends the server. The watchdog
 * names the thread that stopped.
 */
public class StopTest {

	@Test
	void tmslStopSecondStartServerStop() throws Exception {
		Stand s = Stand.start(2);
		try {
			SVCMainThread svc = s.controller(false);
			svc.debugThread.dispose = true;
			svc.getMapFileInfo.dispose = true;
			Gui.waitFor("watchdog lines", () -> errorLog().contains("\u300eDebugPanelThread\u300f stop.") && errorLog().contains("\u300eGetMapInfoThread\u300f stop."));

			Gui.onEdt(() -> StartUp.tmslStop.setSelected(true));
			Gui.click(StartUp.mainFrame, "TMSL stop");
			Gui.waitFor("server list", () -> StartUp.sMenu != null && StartUp.mainFrame.isShowing());
			s.waitLog("CLIENT close");
			Gui.waitFor("call mode and records threads end", () -> !svc.callMode.isAlive() && !svc.records.isAlive());
			assertEquals("OK pong", s.send("ping"));

			s.controller(false);
			assertEquals(2, s.count("AUTH ok"));
			Gui.onEdt(() -> StartUp.serverStop.setSelected(true));
			Gui.click(StartUp.mainFrame, "Server stop");
			s.waitLog("CALL StopServer");
			Gui.waitFor("stand-in ends", () -> !s.process.isAlive());
			Gui.waitFor("server list", () -> StartUp.sMenu != null && StartUp.mainFrame.isShowing());
			Gui.waitFor("answer threads of both sessions end", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof RCBAnswer));
		} finally {
			s.stop();
		}
	}

	static String errorLog() {
		try {
			Document d = StartUp.er.errorLog.getDocument();
			return d.getText(0, d.getLength());
		} catch (Exception e) {
			return "";
		}
	}
}
