package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Chat "add <id>" fetches the map over HTTPS from the exchange stand-in, checks it, adds it after the current map and announces it. */
public class MapDownloadTest {

	@Test
	void chatAddDownloadsChecksAddsAndRequests() throws Exception {
		Stand s = Stand.start(2);
		Process web = web(s);
		exchangeMap(s, "77.Map.Gbx");
		try {
			SVCMainThread svc = s.controller(false);
			Gui.waitFor("map list", () -> svc.reserveMapList != null && svc.reserveMapList.length == 3);
			s.send("join alice Alice");
			Gui.waitFor("player", () -> svc.players != null && svc.players[0] != null);
			s.send("chat alice /add 77");
			s.waitLog("CALL GetMapInfo\\[\"AddMX/77.Map.Gbx\"\\]");
			s.waitLog("CALL AddMapList\\[\\[\"StandMap1.Map.Gbx\", \"AddMX/77.Map.Gbx\", \"StandMap2.Map.Gbx\", \"StandMap3.Map.Gbx\"\\]\\]");
			s.waitLog("CHAT \\* .*Alice.*Exchange Map.*from MX.*77");
			assertTrue(new File(s.maps, "AddMX/77.Map.Gbx").isFile());
		} finally {
			web.destroy();
			s.stop();
		}
	}

	/**
	 * Starts stubs/web_stand_in.py with the exchange folder s.dir/exchange and points this JVM's
	 * proxy and trust-store settings at it, so no web request of the program leaves the machine.
	 */
	static void exchangeMap(Stand s, String file) throws Exception {
		Files.write(new File(s.dir, "exchange/" + file).toPath(), Stand.mapHeader("ExUid", "Exchange Map").getBytes());
	}

	static Process web(Stand s) throws Exception {
		File ex = new File(s.dir, "exchange");
		ex.mkdirs();
		File out = new File(s.dir, "web.txt");
		new File(s.dir, "web").mkdirs();
		ProcessBuilder pb = new ProcessBuilder("python3", Stand.STUBS + "/web_stand_in.py", "--port", "0", "--files",
				new File(s.dir, "web").getPath(), "--tls-dir", new File(s.dir, "tls").getPath()).redirectErrorStream(true).redirectOutput(out);
		pb.environment().put("EXCHANGE_MAPS", ex.getPath());
		Process p = pb.start();
		Matcher m = Pattern.compile("listening on 127.0.0.1:(\\d+)").matcher("");
		Gui.waitFor("web stand-in", () -> {
			try { return m.reset(new String(Files.readAllBytes(out.toPath()))).find(); } catch (Exception e) { return false; }
		});
		for (String k : new String[] { "http", "https" }) {
			System.setProperty(k + ".proxyHost", "127.0.0.1");
			System.setProperty(k + ".proxyPort", m.group(1));
		}
		System.setProperty("javax.net.ssl.trustStore", new File(s.dir, "tls/truststore.jks").getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		return p;
	}
}
