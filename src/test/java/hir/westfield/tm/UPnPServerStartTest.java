package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.ContainerEvent;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;

/** UPnP from "Server start" with "Use UPnP Router control"; ended by the controller's Server stop. */
public class UPnPServerStartTest {

	@Test
	void serverStartMapsBothPortsServerStopRemovesThem() throws Exception {
		UPnPRouter r = UPnPRouter.start();
		// the user ticks "Use UPnP Router control" in the start options before "Server start"
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			if (e.getID() == ContainerEvent.COMPONENT_ADDED && ((ContainerEvent) e).getChild() instanceof JCheckBox c
					&& "Use UPnP Router control".equals(c.getText()))
				c.setSelected(true);
		}, AWTEvent.CONTAINER_EVENT_MASK);
		Stand s = null;
		try {
			s = Stand.startServer(1);
			assertEquals(UPnPRouter.MAPPED, r.mappings());
			assertTrue(UPnPRouter.openFile());
			Gui.onEdt(() -> StartUp.serverStop.setSelected(true));
			Gui.click(StartUp.mainFrame, "Server stop");
			// removed while the stop waits for the UPnP thread
			assertEquals("", r.mappings());
			// the file goes with them: a later "Start Only controller" on the row maps nothing
			assertFalse(UPnPRouter.openFile());
			UPnPRouter.chooseRow();
			Gui.clickLater(StartUp.mainFrame, "Start Only controller");
			Gui.waitFor("controller start", () -> StartUp.mainState == 7);
			assertEquals("", r.mappings());
		} finally {
			if (s != null) s.stop();
			r.stop();
		}
	}
}
