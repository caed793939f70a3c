package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.util.function.Supplier;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The Server State tab against the stand-in: status and system info, Kick / Ban / Blacklist, ban and black lists. */
public class ServerStateTabTest {

	@Test
	void serverStateTab() throws Exception {
		Stand s = Stand.start(2);
		try {
			SVCMainThread svc = s.controller(false);
			SVCSSThread tab = svc.svInfoThread;
			Gui.waitFor("status", () -> tab.statePanel.nowServerState.getText().equals("Running - Play"));
			Gui.waitFor("system info", () -> !tab.infoPanel.serverLogin.getText().equals("No data."));
			Gui.waitFor("upload rate", () -> tab.infoPanel.upRate.getText().equals("8192 kbps"));
			// StatusChanged carries (code, name)
			s.send("status 5 Running - Finish");
			Gui.waitFor("status update", () -> tab.statePanel.nowServerState.getText().equals("Running - Finish"));

			for (String p : new String[] { "alice", "bob", "carol" })
				s.send("join " + p + " " + p);
			Gui.waitFor("players listed", () -> cellOf(svc, "carol") != null && cellOf(svc, "carol").isShowing());
			check(svc, "alice");
			Gui.click(tab.playerPanel, "Kick");
			s.waitLog("CALL Kick\\[\"alice\"");
			check(svc, "alice"); // the row stays ("Leaving..."), still checked: the user unchecks it
			check(svc, "bob");
			Gui.click(tab.playerPanel, "Ban");
			s.waitLog("CALL Ban\\[\"bob\"");
			check(svc, "bob");
			check(svc, "carol");
			Gui.click(tab.playerPanel, "Set to Blacklist");
			s.waitLog("CALL BlackList\\[\"carol\"");

			SVCSSBottomPanel b = tab.bottomPanel;
			// a list is made anew in place: its first cell comes just after the array
			Gui.waitFor("ban list", () -> b.banList != null && b.banList[0] != null && b.banList[0].login.equals("bob"));
			Gui.waitFor("black list", () -> b.blackList != null && b.blackList[0] != null && b.blackList[0].login.equals("carol"));
			Gui.onEdt(() -> b.banList[0].chk.doClick());
			Gui.click(half(b, 0), "UnBan");
			s.waitLog("CALL UnBan\\[\"bob\"");
			Gui.waitFor("ban list emptied", () -> b.banList == null);
			int before = s.count("CALL GetBlackList");
			Gui.click(half(b, 2), "List refresh");
			Gui.waitFor("black list refreshed", () -> s.count("CALL GetBlackList") > before);
			Gui.click(half(b, 2), "All Clear");
			s.waitLog("CALL CleanBlackList");
			Gui.waitFor("black list emptied", () -> b.blackList == null);
		} finally {
			s.stop();
		}
	}

	static SVCSSPlayerListCell cellOf(SVCMainThread svc, String login) {
		if (svc.players != null)
			for (PlayerData p : svc.players)
				if (p != null && login.equals(p.login)) return p.cell;
		return null;
	}

	static void check(SVCMainThread svc, String login) {
		Supplier<SVCSSPlayerListCell> c = () -> cellOf(svc, login);
		Gui.waitFor("row " + login, () -> c.get() != null);
		Gui.onEdt(() -> c.get().chk.doClick());
	}

	/** The ban (0) or black (2) list half of the bottom panel. */
	static JPanel half(SVCSSBottomPanel b, int i) {
		return (JPanel) b.getComponent(i);
	}
}
