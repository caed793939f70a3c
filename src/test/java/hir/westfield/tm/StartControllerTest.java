package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** J7: Start Only controller with no row chosen: RemoteOption, then the controller window against the stand-in. */
public class StartControllerTest {

	@Test
	void remoteOptionReachesControllerWindow() throws Exception {
		Stand s = Stand.start(2);
		try {
			s.controller(false);
			for (String m : new String[] { "AUTH ok SuperAdmin", "CALL EnableCallbacks\\[true\\]", "CALL GetVersion", "CALL GetStatus",
					"CALL GetPlayerList", "CALL GetCurrentMapInfo", "CALL GetMapsDirectory" })
				s.waitLog(m);
			assertEquals(2, StartUp.cdc.tmVersion);
		} finally {
			s.stop();
		}
	}
}
