package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;

import org.junit.jupiter.api.Test;

/**
 * Start server launches the stand-in through the shell stand-in and the controller connects;
 * Closing the controller window stops the server as MainFrameListener does; a controller-only
 * start after it still links.
 */
public class StartServerTest {

	@Test
	void serverStartThenCloseWindow() throws Exception {
		Stand s = Stand.startServer(1);
		try {
			for (String m : new String[] { "AUTH ok SuperAdmin", "CALL EnableCallbacks\\[true\\]", "CALL GetVersion", "CALL GetTracksDirectory" })
				s.waitLog(m);
			assertTrue(s.log().contains("version=1"));
			assertFalse(StartUp.dediStart.finished);

			Gui.onEdt(() -> StartUp.mainFrame.dispatchEvent(new WindowEvent(StartUp.mainFrame, WindowEvent.WINDOW_CLOSING)));
			s.waitLog("CALL StopServer");
			Gui.waitFor("server process ends", () -> StartUp.dediStart.finished);
			Gui.waitFor("server list", () -> StartUp.sMenu != null && StartUp.mainFrame.isShowing());

			Stand t = Stand.start(2);
			try {
				t.controller(false);
			} finally {
				t.stop();
			}
		} finally {
			s.stop();
		}
	}

	@Test
	void serverOutputPastThePipeBufferIsRead() {
		StartServer big = new StartServer("python3 -c print('x'*200000)");
		big.start();
		Gui.waitFor("process ends", () -> big.finished);
	}
}
