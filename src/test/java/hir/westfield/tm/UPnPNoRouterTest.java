package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** UPnP with no router answering: the user is told, and the controller-only start goes on. */
public class UPnPNoRouterTest {

	@Test
	void noRouterTellsTheUserAndTheStartGoesOn() throws Exception {
		UPnPRouter.loopback();
		Stand s = Stand.startServer(1);
		try {
			UPnPRouter.controllerOnRow();
			assertEquals("UPnP devices can not be found.", Gui.answerDialog("OK"));
			UPnPRouter.waitController();
			Gui.waitFor("second log-in", () -> s.count("AUTH ok") == 2);
		} finally {
			s.stop();
		}
	}
}
