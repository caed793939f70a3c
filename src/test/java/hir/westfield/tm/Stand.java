package hir.westfield.tm;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Test harness of the stand-in game server (stubs/game_server.py): starts it on free ports with a
 * temp maps folder, drives its control port, reads its log; and brings the program up to the
 * controller window against it.
 */
public class Stand {

	public static final String STUBS = new File("stubs").getAbsolutePath();

	public File dir, maps, log;
	public int port, control;
	public Process process;
	public String db;
	private Socket socket;
	private PrintWriter out;
	private BufferedReader in;

	/** A stand-in server of version 1 or 2 with three map files (StandMap1..3, uid StandUid1..3). */
	public static Stand start(int version) throws Exception {
		return start(version, "maps", "");
	}

	/** The same with the maps folder named mapsFolder (may hold spaces, brackets) and a title (GetServerPackMask, version 2 TitleId). */
	public static Stand start(int version, String mapsFolder, String title) throws Exception {
		Stand s = new Stand(version, mapsFolder);
		s.process = new ProcessBuilder("python3", STUBS + "/game_server.py", "--port", "0", "--maps", s.maps.getPath(),
				"--version", "" + version, "--log", s.log.getPath(), "--title", title).redirectErrorStream(true)
				.redirectOutput(new File(s.dir, "console.txt")).start();
		s.ready();
		return s;
	}

	/** Temp folder, maps folder and log, without starting anything (the program launches it). */
	public Stand(int version, String mapsFolder) throws Exception {
		dir = Files.createTempDirectory("tmsl-stand").toFile();
		maps = new File(dir, mapsFolder);
		maps.mkdirs();
		log = new File(dir, "stand.log");
		String ext = version == 1 ? ".Challenge.Gbx" : ".Map.Gbx";
		for (int i = 1; i <= 3; i++)
			Files.write(new File(maps, "StandMap" + i + ext).toPath(), mapHeader("StandUid" + i, "Stand Map " + i).getBytes(StandardCharsets.UTF_8));
	}

	/** The text of a map file the stand-in and the program's header readers take. */
	public static String mapHeader(String uid, String name) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?><header type=\"map\" exever=\"3.3.0\" exebuild=\"2019-10-23_20_00\" title=\"TMStadium\" lightmap=\"7\">"
				+ "<ident uid=\"" + uid + "\" name=\"" + name + "\" author=\"stand\" authorzone=\"World\"/>"
				+ "<desc envir=\"Stadium\" mood=\"Day\" type=\"Race\" maptype=\"Race\" mapstyle=\"\" validated=\"1\" nblaps=\"0\" displaycost=\"1000\" mod=\"\" nbcheckpoints=\"3\"/>"
				+ "<times bronze=\"60000\" silver=\"50000\" gold=\"45000\" authortime=\"40000\" authorscore=\"40000\"/></header>\n";
	}

	/** Waits for the READY line and takes the ports from it. */
	public void ready() {
		Matcher m = Pattern.compile("READY xmlrpc=(\\d+) control=(\\d+)").matcher(waitLog("READY xmlrpc="));
		m.find();
		port = Integer.parseInt(m.group(1));
		control = Integer.parseInt(m.group(2));
	}

	/** Sends one control line, returns the answer ("OK ..." or "ERR ..."). */
	public synchronized String send(String line) {
		try {
			if (socket == null) {
				socket = new Socket("127.0.0.1", control);
				out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
				in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			}
			out.println(line);
			return in.readLine();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String log() {
		try {
			return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The first log line matching the regex (find), waiting up to 20 s for it. */
	public String waitLog(String regex) {
		Pattern p = Pattern.compile(regex);
		String[] line = new String[1];
		Gui.waitFor("stand-in log line " + regex, () -> {
			for (String l : log().split("\n"))
				if (p.matcher(l).find()) { line[0] = l; return true; }
			return false;
		});
		return line[0];
	}

	public int count(String regex) {
		Pattern p = Pattern.compile(regex);
		int n = 0;
		for (String l : log().split("\n"))
			if (p.matcher(l).find()) n++;
		return n;
	}

	public void stop() {
		try { if (socket != null) socket.close(); } catch (Exception e) { }
		if (process != null) process.destroy();
		if (db != null) {
			sql("DROP DATABASE IF EXISTS " + db);
			sql("DROP USER IF EXISTS '" + db + "'@'%'");
		}
	}

	/**
	 * Brings the program up to the controller window as a user does: fresh user.home, StartUp.main,
	 * Accept, then "Start Only controller" with no row chosen and RemoteOption pointed at this
	 * stand-in; with useDB a DB record (127.0.0.1:3306, a fresh database and user) is chosen.
	 */
	public SVCMainThread controller(boolean useDB) throws Exception {
		Gui.freshHome();
		StartUp.main(new String[0]);
		Gui.click(Gui.frame("startup Setting"), "Accept");
		Gui.waitFor("server list", () -> StartUp.sMenu != null && StartUp.mainFrame.isShowing());
		if (useDB) {
			db = "tmsl_t_" + Long.toHexString(System.nanoTime());
			sql("CREATE DATABASE " + db);
			// the program skips a DB record with an empty password: a user of its own for the test
			sql("CREATE USER '" + db + "'@'%' IDENTIFIED BY 'stand'");
			sql("GRANT ALL ON " + db + ".* TO '" + db + "'@'%'");
			String[] rec = { "true&&127.0.0.1&&3306&&" + db + "&&" + db + "&&stand&&&&" };
			StartUp.cdc.dbListFile.setTextData(rec);
			StartUp.cdc.dbListFile.makeTextFile();
			StartUp.cdc.dbListData = new DBList(rec);
		}
		Gui.click(StartUp.mainFrame, "Start Only controller");
		java.awt.Frame ro = Gui.frame("Remote controller option");
		Gui.onEdt(() -> {
			Gui.find(ro, JTextField.class, x -> true).setText("" + port);
			Gui.find(ro, JComboBox.class, x -> true).setSelectedIndex(0);
			Gui.find(ro, JCheckBox.class, x -> true).setSelected(useDB);
		});
		Gui.click(ro, "OK");
		Gui.waitFor("controller window", () -> StartUp.svc != null && StartUp.mainFrame.isShowing()
				&& StartUp.mainFrame.getTitle().contains("Server Controller Mode"));
		waitLog("CALL Get(Maps|Tracks)Directory");
		return StartUp.svc;
	}

	public static void sql(String s) {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/?user=root&password=&useSSL=false")) {
			c.createStatement().execute(s);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
