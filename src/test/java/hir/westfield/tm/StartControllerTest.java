package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Start Only controller, with no row chosen (RemoteOption) and with a row chosen (its launcher
 * file), reaches the controller window against a stand-in started by hand.
 */
public class StartControllerTest {

	@Test
	void withoutAndWithARow() throws Exception {
		Stand s = Stand.start(2);
		Stand t = Stand.start(1);
		try {
			s.controller(false);
			for (String m : new String[] { "AUTH ok SuperAdmin", "CALL EnableCallbacks\\[true\\]", "CALL GetVersion", "CALL GetStatus",
					"CALL GetPlayerList", "CALL GetCurrentMapInfo", "CALL GetMapsDirectory" })
				s.waitLog(m);
			assertEquals(2, StartUp.cdc.tmVersion);
			Gui.onEdt(() -> StartUp.tmslStop.setSelected(true));
			Gui.click(StartUp.mainFrame, "TMSL stop");

			Stand.row(1, new java.io.File(Stand.STUBS, "server\\/TrackmaniaServer.exe"), t.port);
			Gui.click(StartUp.mainFrame, "Start Only controller");
			t.controllerWindow();
			for (String m : new String[] { "AUTH ok SuperAdmin", "CALL GetVersion", "CALL GetCurrentChallengeInfo", "CALL GetTracksDirectory" })
				t.waitLog(m);
			assertEquals(1, StartUp.cdc.tmVersion);
			assertNotNull(StartUp.cdc.configFileName);
		} finally {
			s.stop();
			t.stop();
		}
	}
}
