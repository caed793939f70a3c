package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * Action tab, Auto closer card: the countdown label and page, then the end at the next map end
 * with the ending music and the explosion pages, then the controller's stop (StopServer, server
 * list).
 */
public class AutoCloseTest {

	@Test
	void countdownEndingAndStop() throws Exception {
		Stand s = Stand.start(2);
		try {
			SVCMainThread svc = Gui.controllerWithRow(s);
			s.send("join alice ALICE");
			Gui.waitFor("player", () -> svc.players != null && svc.players.length == 1);
			SVCRCloserPanel cp = svc.svReactionThread.closePanel;
			Gui.click(cp, "Finish in the explosion");
			Gui.onEdt(() -> {
				// the shortest settings: music at the end (0 s before), close after 1 minute
				Gui.find(cp, JTextField.class, f -> "68".equals(f.getText())).setText("0");
				JLabel l = Gui.find(cp, JLabel.class, x -> x.getText().startsWith("Remaining time to the Server closing"));
				List<Component> row = Arrays.asList(l.getParent().getComponents());
				((JTextField) row.get(row.indexOf(l) + 1)).setText("1");
			});
			Gui.click(cp, "Set Auto Close this Server");
			assertEquals("Remaining time of server closing process : 1 minute", cp.closeTime.getText());
			s.waitLog("ML \\* .*manialink id=\"99\">.*Server Closing start is After");

			// the last 2.5 s of the minute
			svc.timerThread.closeCount = 25;
			s.waitLog("CALL SetChatTime\\[1500000\\]");
			s.waitLog("ML \\* .*manialink id=\"95\">.*<audio play=\"0\"");
			s.waitLog("ML \\* .*manialink id=\"99\">.*This server will be closed at current map finish");
			assertEquals("This server will be closed at current map finish", cp.closeTime.getText());

			s.send("endmap");
			s.waitLog("ML \\* .*manialink id=\"99\">.*Server Close at After");
			s.waitLog("ML \\* .*manialink id=\"98\">.*bgcolor=\"000f\"");
			s.waitLog("ML \\* .*manialink id=\"95\">.*<audio play=\"1\".*" + svc.ml.image.soundHotaru);
			s.waitLog("ML \\* .*manialink id=\"97\">.*<video play=\"1\"");
			s.waitLog("CALL StopServer");
			Gui.waitFor("server list", () -> StartUp.sMenu != null && StartUp.mainFrame.isShowing());
		} finally {
			s.stop();
		}
	}
}
