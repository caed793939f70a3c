package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;


import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

/** The online records service (stubs/records_service.py behind stubs/web_stand_in.py); version 2 with the records page. */
public class DedimaniaTest {

	static DBranking top(SVCMainThread svc) {
		DBranking[] r = svc.svDedimania.currentMapDediRank;
		return r == null ? null : r[0];
	}

	/**
	 * Service on (Action tab, Medal card), the records of the map shown as the page or the ticker,
	 * a first time's new-record chat, the times sent at the map's end and back as records at its
	 * restart, a better time's chat, service off hides the pages.
	 */
	static void job(int version, boolean ticker) throws Exception {
		Stand s = Stand.start(version);
		Process web = MapDownloadTest.web(s);
		try {
			SVCMainThread svc = s.controller(false);
			svc.cdc.nowCM.serverAccount = "standin";	// the server's login, which the service is told
			s.send("join alice Alice");
			s.send("join bob Bob");
			JTabbedPane tabs = Gui.find(StartUp.mainFrame, JTabbedPane.class, x -> x.indexOfTab("Action") >= 0);
			Gui.onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab("Action")));
			Gui.click(svc.svReactionThread.panel, "Next action");
			Gui.click(svc.svReactionThread.panel, "Next action");
			Gui.click(svc.svReactionThread.panel, "Use a dedimania database");
			if (ticker) Gui.click(svc.svReactionThread.panel, "Use Ticker type ranking");
			s.waitLog(ticker ? "ML \\* .*manialink id=\"13\".*Dedimania Top 10 records" : "ML alice .*manialink id=\"13\".*Dedimania Top10 records");
			s.send("finish alice 50000");
			s.waitLog("CHAT \\* .*Alice.*1st.*place in .*Dedimania records");
			s.send("restartmap");
			DBranking[] r = new DBranking[1];
			Gui.waitFor("records from the service", () -> (r[0] = top(svc)) != null && !r[0].dediPlayer);
			assertEquals("alice", r[0].login);
			assertEquals(50000, r[0].fastest);
			s.send("finish bob 49000");
			s.waitLog("CHAT \\* .*Bob.*1st.*place in .*Dedimania records");
			Gui.click(svc.svReactionThread.panel, "Use a dedimania database");
			s.waitLog("ML \\* .*<manialink id=\"13\"></manialink><manialink id=\"14\"></manialink>");
		} finally {
			s.stop();
			web.destroy();
		}
	}

	@Test
	void recordsPageNewRecordChatTimesSentPagesHidden() throws Exception {
		job(2, false);
	}

	@Test
	void replyWithEmptyStructParses() {
		String reply = "<?xml version='1.0'?><methodResponse><params><param><value><array><data>"
				+ "<value><array><data><value><boolean>1</boolean></value></data></array></value>"
				+ "<value><array><data><value><struct></struct></value></data></array></value>"
				+ "</data></array></value></param></params></methodResponse>";
		resXML rx = new XMLParser(null).getParams(reply);
		assertEquals("1", rx.param[0].array[0].array[0].value);
		assertNull(rx.param[0].array[1].array[0].struct);
	}
}
