package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** J6: Start server launches the stand-in through the shell stand-in; the controller connects to it. */
public class StartServerTest {

	@Test
	void serverStartLaunchesStandInAndConnects() throws Exception {
		Stand s = Stand.startServer(1);
		try {
			for (String m : new String[] { "AUTH ok SuperAdmin", "CALL EnableCallbacks\\[true\\]", "CALL GetVersion", "CALL GetTracksDirectory" })
				s.waitLog(m);
			assertTrue(s.log().contains("version=1"));
			assertFalse(StartUp.dediStart.finished);
		} finally {
			s.stop();
		}
	}
}
