package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** UPnP from "Start Only controller" on a row when upnpOpen.txt exists; ended by StartingOption's Cancel. */
public class UPnPControllerStartTest {

	@Test
	void controllerStartMapsBothPortsCancelRemovesThem() throws Exception {
		Stand s = Stand.startServer(1);
		UPnPRouter r = UPnPRouter.start();
		try {
			UPnPRouter.controllerOnRow();
			UPnPRouter.waitController();
			assertEquals(UPnPRouter.MAPPED, r.mappings());
			assertTrue(UPnPRouter.openFile());
			Gui.waitFor("second log-in", () -> s.count("AUTH ok") == 2);
			// "TMSL stop" keeps them (only a server stop ends the UPnP thread); Cancel in the start options removes them
			UPnPRouter.tmslStop();
			assertEquals(UPnPRouter.MAPPED, r.mappings());
			UPnPRouter.chooseRow();
			Gui.click(StartUp.mainFrame, "Start server");
			Gui.waitFor("start options", () -> StartUp.so != null && StartUp.mainState == 5 && StartUp.mainFrame.isShowing());
			Gui.click(StartUp.mainFrame, "Cancel");
			assertEquals("", r.mappings());
			assertFalse(UPnPRouter.openFile());
		} finally {
			s.stop();
			r.stop();
		}
	}
}
