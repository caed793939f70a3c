package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

/**
 * MySQL started from the DB record's mysqld and ini paths when nothing answers on its port.
 * The record points at the stand-in stubs/mysqld and an ini of a second MariaDB on a free port
 * with its own datadir, so the shared server is not touched. The tests run in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(60)
public class MySQLStartTest {

	static final String ID = "tmsl_t_" + Long.toString(System.nanoTime(), 36);
	static int port;
	static File dir, ini;
	static String stub = new File("stubs/mysqld").getAbsolutePath();
	static Frame win;

	@BeforeAll
	static void openStartOptions() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		dir = Files.createTempDirectory("tmsl-mysqld").toFile();
		ini = new File(dir, "my.ini");
		Files.write(ini.toPath(), Arrays.asList("[mysqld]", "port=" + port, "bind-address=127.0.0.1",
				"datadir=" + dir + "/data", "socket=" + dir + "/mysqld.sock", "pid-file=" + dir + "/mysqld.pid",
				"innodb_log_file_size=4M", "innodb_buffer_pool_size=16M", "skip-name-resolve"));
		List<String> init = new ArrayList<>(Arrays.asList("mariadb-install-db", "--defaults-file=" + ini,
				"--auth-root-authentication-method=normal", "--skip-test-db"));
		if (System.getProperty("user.name").equals("root")) init.add("--user=root");
		assertEquals(0, new ProcessBuilder(init).redirectErrorStream(true).redirectOutput(new File(dir, "init.log")).start().waitFor());

		File home = Gui.freshHome();
		ConfigMemory cm = new ConfigMemory();
		cm.serverFileLocation = home + "/srv\\TrackmaniaServer.exe";
		cm.gameTitle = "TMStadium";
		cm.serverName = "Stand server";
		cm.dbAccess = new String[] { "true", "127.0.0.1", "" + port, "mysql", "root", "", stub, ini.getPath(), "dummy" };
		Gui.workFolder(home, cm, "true&&127.0.0.1&&" + port + "&&mysql&&root&&&&" + stub + "&&" + ini + "&&dummy");
		win = Gui.startOptions();
	}

	@AfterAll
	static void stopMySQL() throws Exception {
		try { sql("SHUTDOWN"); } catch (Exception e) { }
		Gui.waitFor("MySQL stop", () -> !answers());
		Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
	}

	/** From the DB option tab: nothing answers, so the record's mysqld starts the server the export then reads. */
	@Test
	@Order(1)
	void silentPortStartsMySQLFromTheRecord() {
		assertFalse(answers());
		Gui.clickLater(Gui.tab(win, "Database option"), "Make a Map style export file");
		// connected to the started server, whose new database holds no map styles yet
		assertEquals("Cannot read of source map styles", Gui.answerDialog("OK"));
		assertTrue(answers());
		assertNotNull(StartUp.dbStarter);
	}

	/** A failed import is reported as a failure though the tables were checked before in this run. */
	@Test
	@Order(2)
	void failedImportIsReported() throws Exception {
		Container tab = Gui.tab(win, "Database configure");
		makeNewDB(tab, ID + "_ok");
		assertEquals("The successful creation of a 'TMSL' database.", Gui.answerDialog("OK"));
		sql("SET GLOBAL enforce_storage_engine='MyISAM'");
		makeNewDB(tab, ID + "_bad");
		assertEquals("Failed to import 'TMSL' tables", Gui.answerDialog("OK"));
		assertEquals("'TMSL' database check error.", Gui.answerDialog("OK"));
	}

	/** At Server start: the wait window waits until MySQL answers, here started by hand after it stopped. */
	@Test
	@Order(3)
	void serverStartWaitsUntilMySQLAnswers() throws Exception {
		sql("SHUTDOWN");
		Gui.waitFor("MySQL stop", () -> !answers());
		Container tab = Gui.tab(win, "Server option");
		JComboBox<?> db = Gui.find(Gui.section(tab, "DB configuration"), JComboBox.class, x -> true);
		Gui.onEdt(() -> db.setSelectedItem("mysql@root"));
		assertTrue(Gui.find(Gui.section(tab, "DB configuration"), JCheckBox.class, x -> true).isSelected());
		Gui.clickLater(tab, "Server start");
		Gui.frame("server start");
		Gui.sleep(1000);
		assertNotEquals(6, StartUp.mainState);

		new ProcessBuilder(stub, "--defaults-file=" + ini).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		Gui.waitFor("server start after MySQL", () -> StartUp.mainState == 6);
		assertTrue(answers());
	}

	static void makeNewDB(Container tab, String name) {
		Container make = Gui.section(tab, "Create a new database");
		Gui.onEdt(() -> {
			Gui.field(make, "New database name : ").setText(name);
			Gui.field(make, "Host location : ").setText("127.0.0.1");
			Gui.field(make, "MySQL server's port number : ").setText("" + port);
			Gui.field(make, "Access ID : ").setText("root");
		});
		Gui.clickLater(tab, "Make a New DB");
	}

	static boolean answers() {
		try (Socket s = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	static void sql(String q) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + port + "/?useSSL=false", "root", "");
				Statement s = c.createStatement()) {
			s.execute(q);
		}
	}
}
