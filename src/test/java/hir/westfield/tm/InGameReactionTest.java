package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.StringReader;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.xml.sax.InputSource;

/**
 * The in-game reactions, driven through the stand-in's control port as players
 * would, with MariaDB on; one program start, the jobs in the order a session runs them.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class InGameReactionTest {

	static Stand s;
	static SVCMainThread svc;

	@BeforeAll
	static void start() throws Exception {
		// the exchange download of "/add" goes to a closed local port: nothing leaves the machine
		int dead;
		try (ServerSocket x = new ServerSocket(0)) { dead = x.getLocalPort(); }
		for (String p : new String[] { "http", "https" }) {
			System.setProperty(p + ".proxyHost", "127.0.0.1");
			System.setProperty(p + ".proxyPort", "" + dead);
		}
		StartUp.debugF = false;	// the debug boxes of the server list off
		s = Stand.start(2);
		svc = s.controller(true);
		svc.cdc.nowCM.mlMedalWonMes[1] = "true";	// medals also from the DB record times
	}

	@AfterAll
	static void stop() {
		s.stop();
	}

	/** The first value of the query's first row ("" when there is no row). */
	static String sql(String q) {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/" + s.db + "?user=root&password=&useSSL=false")) {
			java.sql.Statement st = c.createStatement();
			if (!st.execute(q)) return "";
			ResultSet r = st.getResultSet();
			return r.next() ? r.getString(1) : "";
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void waitSql(String q, String want) {
		Gui.waitFor(q + " = " + want, () -> {
			try {
				return want.equals(sql(q));
			} catch (RuntimeException e) {
				return false;	// a table being made again
			}
		});
	}

	/** The pages of the log line parse as XML (a manialink line holds several pages). */
	static void wellFormed(String line) throws Exception {
		String xml = line.substring(line.indexOf("<?xml"));
		xml = "<r>" + xml.replaceAll("<\\?xml[^>]*\\?>", "") + "</r>";
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	/** The number of log lines now: a mark for {@link #after}. */
	static int mark() {
		return s.log().split("\n").length;
	}

	/** Waits for a log line after the mark matching the regex (find) and returns it. */
	static String after(int mark, String regex) {
		Pattern p = Pattern.compile(regex);
		String[] line = new String[1];
		Gui.waitFor("log line " + regex, () -> {
			String[] l = s.log().split("\n");
			for (int i = mark; i < l.length; i++)
				if (p.matcher(l[i]).find()) { line[0] = l[i]; return true; }
			return false;
		});
		return line[0];
	}

	/** How many log lines after the mark match the regex. */
	static int countAfter(int mark, String regex) {
		Pattern p = Pattern.compile(regex);
		String[] l = s.log().split("\n");
		int n = 0;
		for (int i = mark; i < l.length; i++)
			if (p.matcher(l[i]).find()) n++;
		return n;
	}

	/** Sends the control line and waits for the log line it caused after it. */
	static String send(String line, String regex) {
		int m = mark();
		s.send(line);
		return after(m, regex);
	}

	/** The next map begins: its number (1..3) once its start message is out. */
	static int nextMap(String command) {
		int m = mark();
		s.send(command);
		Matcher x = Pattern.compile("StandUid(\\d)").matcher(after(m, "CB TrackMania.BeginChallenge"));
		x.find();
		after(m, "CHAT \\* \\$zStand Map " + x.group(1) + " ");
		after(m, "CALL GetWarmUp");
		return Integer.parseInt(x.group(1));
	}

	/** Sets the next game mode as the Game Setting tab does (2 TimeAttack, 1 Rounds, 3 Team). */
	static void mode(int mode) {
		int m = mark();
		svc.sendMethod(false, "SetGameMode", "" + mode);
		after(m, "SET GameMode " + mode);
	}

	static PlayerData player(String login) {
		return svc.players[StartUp.tool.getNumberFromLogin(svc, login)];
	}

	@Test
	@Order(1)
	void j24JoinAndLeave() {
		s.send("join alice Alice");
		s.waitLog("CHAT \\* .*Alice.*come in");
		// bob's PlayerInfoChanged comes before bob is in the list: the lookup gives no index
		s.send("join bob Bob");
		s.waitLog("CHAT \\* .*Bob.*come in");
		s.waitLog("CALL GetDetailedPlayerInfo\\[\"bob\"\\]");
		waitSql("SELECT COUNT(*) FROM players WHERE Login IN ('alice','bob')", "2");
		Gui.waitFor("player list", () -> Gui.find(svc.svInfoThread.playerPanel.playerListPanel, JLabel.class, l -> "bob".equals(l.getText())) != null);
		s.send("leave bob");
		s.waitLog("CHAT \\* .*Bob.*left this server");
		waitSql("SELECT COUNT(*) FROM player_setting WHERE Login='bob'", "1");
		assertTrue(player("bob").disConnect);
		s.send("join bob Bob");
		Gui.waitFor("bob back", () -> !player("bob").disConnect);

		// a join the thread sees before its kind is set waits for it (it was dropped)
		Value login = new Value();
		login.value = "bob";
		PlayerAddingThread a = svc.addPlayerThread;
		a.setSubtracting(new Value[] { login });
		Gui.waitFor("bob out", () -> player("bob").disConnect);
		Value late = new Value(new Value[] { login });
		int at = a.writePoint;
		a.writePoint = (at + 1) % a.arrayQ.length;
		a.arrayQ[at] = late;
		Gui.sleep(100);
		late.type = "add";
		Gui.waitFor("bob in", () -> !player("bob").disConnect);
		// a player gone before the server gave his details is not waited for: the next join is taken
		s.send("join dan Dan");
		s.send("leave dan");
		s.send("join erin Erin");
		Gui.waitFor("erin in", () -> StartUp.tool.getNumberFromLogin(svc, "erin") >= 0);
	}

	@Test
	@Order(2)
	void j25MapStartAndEnd() {
		int m = mark();
		int map = nextMap("nextmap");
		after(m, "CALL ChooseNextMap");
		after(m, "ML alice .*<manialink id=\"10\">");
		waitSql("SELECT PlayCount FROM map_info WHERE UID='StandUid" + map + "'", "1");
		waitSql("SELECT COUNT(*) FROM map_env WHERE UID='StandUid" + map + "'", "1");
		// warm-up: the map ends while warming up; the next begin runs the end step and the set-up
		s.send("warmup 1");
		nextMap("nextmap");
		Gui.waitFor("warm-up", () -> svc.inWarmUp);
		nextMap("nextmap");
		s.send("warmup 0");
		// round points: Rounds, then Team
		mode(1);
		nextMap("nextmap");
		Gui.waitFor("Rounds", () -> "Rounds".equals(StartUp.tool.getNowModeString(svc)) && !svc.inWarmUp);
		s.send("finish alice 41000");
		s.send("finish bob 43000");
		s.send("endround");
		Gui.waitFor("round won", () -> player("alice").wonRounds == 1 && player("bob").wonRounds == 0);
		mode(3);
		nextMap("nextmap");
		Gui.waitFor("Team", () -> "Team".equals(StartUp.tool.getNowModeString(svc)));
		s.send("info alice team=0");
		s.send("info bob team=1");
		s.send("beginround");
		s.send("finish bob 43000");	// one point a finisher under the old rule
		s.send("endround");
		Gui.waitFor("red won", () -> svc.teamWonRed == 1 && svc.teamWonBlue == 0);
		mode(2);
		nextMap("nextmap");
		Gui.waitFor("TimeAttack", () -> "TimeAttack".equals(StartUp.tool.getNowModeString(svc)));
	}

	@Test
	@Order(3)
	void j26LiveTimingAndRecords() throws Exception {
		svc.cdc.nowCM.informationText[7] = "true";	// checkpoint progress
		svc.cdc.nowCM.liveRank[0] = "true";	// live score
		String uid = svc.nowMapInfo.uID, rec = "SELECT FastestTime FROM records WHERE UID='" + uid + "' AND Login=";
		int m = mark();
		send("checkpoint alice 10000 0", "ML alice .*<manialink id=\"58\">.*Checkpoints  1 / ");	// splits
		s.send("finish alice 42000");
		after(m, "CHAT \\* .*Alice.* is New record of.* 1st");
		waitSql(rec + "'alice'", "42000");
		after(m, "ML \\* .*<manialink id=\"110\"><");	// live score
		after(m, "ML \\* (?=.*<manialink id=\"20\">)(?=.*Alice)(?=.*MedalGold)");	// medal pop-up
		after(m, "ML alice .*<manialink id=\"104\">.*MedalGold");	// mini medals
		// personal best: a slower finish is no record, a faster one is
		s.send("finish alice 43000");
		send("finish alice 40500", "CHAT \\* .*Alice.*40.500.* is New record of.* 1st");
		waitSql(rec + "'alice'", "40500");
		assertEquals(2, countAfter(m, "CHAT \\* .*Alice.* is New record"));
		// carol, come in now, has no record: her medals come with her own finish
		send("join carol Carol", "ML carol .*<manialink id=\"150\">");
		svc.mlMapList.mapDataRead();	// as the MySQL card's switch reads the map's data again
		assertFalse(player("carol").bronzeM);
		m = mark();
		s.send("finish carol 44000");
		after(m, "CHAT \\* .*Carol.* is New record of.* 2nd");
		after(m, "ML \\* (?=.*<manialink id=\"20\">)(?=.*Carol)(?=.*MedalGold)");
		waitSql(rec + "'carol'", "44000");
		// local records panel: tight, colour, wide, average, fastest
		for (String a : new String[] { "1012", "1014", "1011", "1003", "1003" })
			send("answer alice " + a, "ML alice .*<manialink id=\"1[01]\">");
		for (String l : s.log().split("\n"))
			if (l.matches(".* ML .*<manialink id=\"1[01]\">.*"))
				wellFormed(l);
	}

	@Test
	@Order(4)
	void j27MapRatingVote() {
		String uid = svc.nowMapInfo.uID, vote = "SELECT VoteScore FROM records WHERE UID='" + uid + "' AND Login=", score = "SELECT Score FROM map_info WHERE UID='" + uid + "'";
		send("chat alice ++", "CHAT \\* .*Accept .*Alice.*'s rating vote.  \\[\\+\\]");
		waitSql(vote + "'alice'", "1");
		waitSql(score, "1");
		send("answer alice 3301", "ML alice .*<manialink id=\"33\">");	// the panel's minus button
		waitSql(vote + "'alice'", "-1");
		waitSql(score, "-1");
		// a vote by a login the program has not added yet changes nothing and stops nothing
		s.send("callback TrackMania.PlayerChat 0 ghost ++ false");
		s.send("callback TrackMania.PlayerManialinkPageAnswer 0 ghost 3302");
		s.send("answer carol 3302");
		waitSql(score, "0");
		send("chat carol --", "CHAT \\* .*Accept .*Carol.*'s rating vote.  \\[-\\]");
		waitSql(score, "-2");
	}

	/** Sends the chat lines, then "/mapinfo"; once its answer is out, nothing else came after the mark. */
	static void noReaction(String... chats) {
		int m = mark();
		for (String c : chats)
			s.send("chat alice " + c);
		send("chat alice /mapinfo", "CHAT alice .*(Map information|map detail)");
		assertEquals(0, countAfter(m, "ML .*<manialink id=\"(16|21|25)\"><[^/]|CHAT \\* |CALL NextMap|CHAT alice .*(Please enter|Failed to)"));
	}

	@Test
	@Order(5)
	void j28ChatCommands() throws Exception {
		ConfigMemory cm = svc.cdc.nowCM;
		for (int i = 1; i <= 3; i++)
			sql("INSERT INTO map_files VALUES('StandUid" + i + "','Stand Map " + i + "','" + svc.cdc.mapRootDir + "StandMap" + i
					+ ".Map.Gbx','stand','Stadium','Day',60000,50000,45000,40000,1000,'0',0,3,'Race','','2020-01-01')");
		cm.mapDBrecord[0] = "true";	// as the Map list card's "Use DB map list" box does
		svc.dbMapList = null;
		Gui.waitFor("DB map list", () -> svc.dbMapList != null && svc.dbMapList.length == 3);
		// forced music from the DB list, as the Music tab sets it
		File song = new File(svc.cdc.serverFolder, "CopyMusics/Stand.ogg");
		song.getParentFile().mkdirs();
		song.createNewFile();
		sql("INSERT INTO music_files VALUES('" + song.getPath() + "','Stand Song','Stand',1,0,'Stand.ogg',2)");
		cm.forceMusicSet[0] = cm.forceMusicSet[5] = "true";
		send("chat alice /list", "ML alice .*<manialink id=\"16\"><frame");
		send("chat alice /maplistDB", "ML alice .*<manialink id=\"16\">.*Stand Map");
		send("chat alice /music", "ML alice .*<manialink id=\"21\"><");
		send("chat alice /--", "CHAT \\* .*Accept .*Alice.*'s rating vote.  \\[-\\]");
		send("chat alice /add x7", "CHAT alice .*Please enter the ID number of the map");
		send("chat alice /add 77", "CHAT alice .*Failed to download the target file");
		send("chat alice /mapinfo", "CHAT alice .*Map information");
		cm.mlCallMode[0] = "true";	// the call system
		send("chat alice /again", "ML \\* .*<manialink id=\"25\">.*Play this map once again");
		s.send("answer alice 2502");
		s.send("answer bob 2502");
		send("answer carol 2502", "CHAT \\* .*Alice.*'s request was not accepted");
		send("chat alice /skip", "ML \\* .*<manialink id=\"25\">.*Skip this map");
		s.send("answer alice 2502");
		s.send("answer bob 2502");
		send("answer carol 2502", "CHAT \\* .*Alice.*'s request was not accepted");
		// each with its "use" box off
		cm.mlMapListMes[1] = cm.mapDBrecord[2] = cm.forceMusicSet[2] = cm.mlVoteMes[0] = cm.mlCallMode[13] = cm.mlCallMode[15] = cm.xChenge[0] = "false";
		noReaction("/list", "/maplistDB", "/music", "/--", "/again", "/skip", "/add 77");
		cm.mlMapListMes[1] = cm.mapDBrecord[2] = cm.forceMusicSet[2] = cm.mlVoteMes[0] = cm.mlCallMode[13] = cm.mlCallMode[15] = cm.xChenge[0] = "true";
		cm.mlCallMode[0] = "false";	// the call system off: its commands too
		noReaction("/again", "/skip");
		cm.mlCallMode[0] = "true";
	}

	@Test
	@Order(6)
	void j29ManialinkAnswers() {
		ConfigMemory cm = svc.cdc.nowCM;
		// map-style tags: the admin and the map's author get the style menu; a tag goes to map_env
		cm.adminLogin[0] = "alice";
		cm.mapDBrecord[9] = "true";
		send("join stand Stand", "CHAT \\* .*Stand.*come in");
		int m = mark();
		String env = "FROM map_env WHERE UID='StandUid" + nextMap("nextmap") + "'";
		after(m, "ML alice .*<manialink id=\"17\">");
		after(m, "ML stand .*<manialink id=\"17\">");
		s.send("answer alice 1201");
		waitSql("SELECT DIRT " + env, "1");
		s.send("answer stand 1204");
		waitSql("SELECT MINI " + env, "1");
		// map list window: the server list, a page down, a request
		send("answer alice 2001", "ML alice .*<manialink id=\"16\"><frame");
		send("answer alice 20041", "ML alice .*<manialink id=\"16\"><frame");
		send("answer alice 20022", "CHAT \\* .*Alice.*'s Request Map  ");
		// DB map list: sort by title and by server best, each undone by the reset, a style filter, a request
		send("answer alice 2101", "ML alice .*<manialink id=\"16\">.*Stand Map");
		send("answer alice 2121", "ML alice .*<manialink id=\"16\">.*Stand Map");
		assertEquals(1, player("alice").dbMapFilterTitle);
		send("answer alice 2113", "ML alice .*<manialink id=\"16\">.*Stand Map");
		assertEquals(0, player("alice").dbMapFilterTitle);
		send("answer alice 2120", "ML alice .*<manialink id=\"16\">.*Stand Map");
		assertEquals(1, player("alice").dbMapFilterSbest);
		send("answer alice 2113", "ML alice .*<manialink id=\"16\">.*Stand Map");
		assertEquals(0, player("alice").dbMapFilterSbest);
		send("answer alice 2201", "ML alice .*<manialink id=\"16\">.*No Map Data");	// no dirt map in the list read
		send("answer alice 2207", "ML alice .*<manialink id=\"16\">.*Stand Map");
		send("answer alice 21020", "CHAT \\* .*Alice.*'s Request Map from DB");
		// music list window
		send("answer alice 2399", "ML alice .*<manialink id=\"21\"><");
		// call buttons: the mode selecter, a call, two votes against
		send("answer alice 2503", "ML alice .*<manialink id=\"25\">.*action=\"2511\"");
		send("answer alice 2504", "ML \\* .*<manialink id=\"25\">.*Play this map once again");
		s.send("answer alice 2502");
		s.send("answer bob 2502");
		s.send("answer carol 2502");
		send("answer stand 2502", "CHAT \\* .*Alice.*'s request was not accepted");
		// auto-score paging once the map has ended
		cm.mlAutoScoreShow[0] = "true";
		s.send("endmap");
		Gui.waitFor("game score", () -> !svc.inChallenge && svc.asThread.scoreResult.gameScore != null);
		send("answer alice 4203", "ML alice .*<manialink id=\"4[0-3]\">");
		send("answer alice 4202", "ML alice .*<manialink id=\"4[0-3]\">");
		nextMap("nextmap");
	}

	@Test
	@Order(7)
	void j36AssetPreloading() throws Exception {
		for (String who : new String[] { "alice", "bob", "stand" }) {
			String l = s.waitLog("ML " + who + " .*<manialink id=\"150\">");
			wellFormed(l);
			for (String box : new String[] { "upper", "middle", "under" })
				assertTrue(l.contains("image=\"image/" + box + "BoxMiniWhite.png\""), box);
			assertTrue(l.contains("image=\"image/oshimai.jpg\""));
			assertFalse(l.contains("oshimai.jpg."));
		}
	}
}
