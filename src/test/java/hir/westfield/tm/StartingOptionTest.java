package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.DefaultEditorKit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

/**
 * The start options window (StartUp.main, server list, Start server) against the MariaDB on
 * 127.0.0.1:3306. The tests run in order on one program run.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(60)
public class StartingOptionTest {

	/**
	 * nanoTime in base 36 gives each run its own prefix, so databases left by an earlier run never
	 * collide with this run's names.
	 */
	static final String ID = "tmsl_t_" + Long.toString(System.nanoTime(), 36);
	static final String NEW = ID + "_new", SRC = ID + "_src", EMPTY = ID + "_empty", LAUNCHER_DB = ID + "_a", FRESH = ID + "_fresh";
	// the DB list holds only the unnamed record that a save without a database leaves
	static final String UNNAMED = "false&&localhost&&3306&&&&&&&&&&&&dummy";
	static File home, work;
	/**
	 * This is replaced after every Cancel, because the helpers below search whichever window it
	 * holds.
	 */
	static Frame win;
	/**
	 * The launcher row written into the work folder; test 0 rewrites it with a database of its own
	 * for the tests that follow.
	 */
	static ConfigMemory cm = new ConfigMemory();

	/** A fresh work folder: one launcher row without a database, no DB record. */
	@BeforeAll
	static void openStartOptions() throws Exception {
		home = Gui.freshHome();
		cm.serverFileLocation = home + "/srv\\TrackmaniaServer.exe";
		cm.gameTitle = "TMStadium";
		// Test 7 expects this choice to appear in both server config XML outputs.
		cm.useNatUPnP = true;
		// Writes the launcher row from cm and a DB list holding only UNNAMED.
		work = Gui.workFolder(home, cm, UNNAMED);
		win = Gui.startOptions();
	}

	/** On a fresh work folder: Make a New DB and New Configure on the lists that hold only "No Database.", kept by Cancel. */
	@Test
	@Order(0)
	void newDatabaseAndConfigureOnAFreshWorkFolder() throws Exception {
		Container tab = makeNewDB(FRESH);
		// Records are listed as "database@accessID".
		String rec = FRESH + "@TMSLuser";
		assertEquals(rec, combo("Database setting").getSelectedItem());
		assertEquals(rec, combo("TMSL Database setting").getSelectedItem());
		assertEquals(rec, combo("DB configuration").getSelectedItem());
		// chosen for the server start: its "Use MySQL" box takes a tick
		JCheckBox use = Gui.find(Gui.section(win, "DB configuration"), JCheckBox.class, x -> true);
		// doClick toggles, so this one click moves the box from unticked to ticked; the saved line
		// below then starts with "true".
		Gui.onEdt(use::doClick);
		assertTrue(use.isSelected());

		Gui.click(tab, "New Configure");
		assertEquals("New@DataBase", combo("Database setting").getSelectedItem());
		type(Gui.field(Gui.section(tab, "Database setting"), "Host location : "), "127.0.0.2");
		Gui.click(Gui.tab(win, "Server option"), "Cancel");
		assertEquals(Arrays.asList("true&&127.0.0.1&&3306&&" + FRESH + "&&TMSLuser&&TrackMania&&&&&&dummy",
				"false&&127.0.0.2&&&&New&&DataBase&&&&&&&&dummy"), Files.readAllLines(new File(work, "dbList.txt").toPath()));

		// both stay listed when the window opens again
		win = Gui.openOptions();
		JComboBox<?> main = combo("DB configuration");
		// "No Database." stays last, after the records that were saved.
		assertEquals(Arrays.asList(rec, "New@DataBase", "No Database."), Arrays.asList(main.getItemAt(0), main.getItemAt(1), main.getItemAt(2)));

		// the next tests: a launcher row with its own database, the DB list back to the unnamed record
		Gui.click(Gui.tab(win, "Server option"), "Cancel");
		// The nine fields follow the dbList.txt order; the use flag is "true" and the password is
		// empty.
		cm.dbAccess = new String[] { "true", "127.0.0.1", "3306", LAUNCHER_DB, "root", "", "", "", "dummy" };
		Gui.workFolder(home, cm, UNNAMED);
		// The running program keeps its own copy of the DB list, so the copy is reset as well as
		// the file.
		StartUp.cdc.dbListData = new DBList(new String[] { UNNAMED });
		win = Gui.openOptions();
	}

	@AfterAll
	static void dropDatabases() throws Exception {
		sql("DROP DATABASE IF EXISTS " + NEW, "DROP DATABASE IF EXISTS " + SRC, "DROP DATABASE IF EXISTS " + EMPTY, "DROP DATABASE IF EXISTS " + FRESH);
		// The revoke errors are ignored because a grant may never have been made if an earlier
		// test failed before creating it.
		for (String db : new String[] { NEW, FRESH })
			try {
				sql("REVOKE ALL PRIVILEGES ON " + db + ".* FROM TMSLuser@'127.0.0.1'", "REVOKE GRANT OPTION ON " + db + ".* FROM TMSLuser@'127.0.0.1'");
			} catch (Exception e) { }
		// TMSLuser is dropped only when mysql.db holds no grants for it on other databases.
		if (one("SELECT COUNT(*) FROM mysql.db WHERE User='TMSLuser' AND Host='127.0.0.1'").equals("0"))
			sql("DROP USER IF EXISTS TMSLuser@'127.0.0.1'");
	}

	/** Database configure tab: a new record, its fields (deleting characters too), the file searches, saved to dbList.txt. */
	@Test
	@Order(1)
	void databaseConfigureTabSavesTheRecords() throws Exception {
		File exe = new File(home, "mysqld.exe"), ini = new File(home, "my.ini");
		// Empty files are enough for the file choosers; the saved record keeps their paths.
		exe.createNewFile();
		ini.createNewFile();
		Container tab = Gui.tab(win, "Database configure");
		Container set = Gui.section(tab, "Database setting");
		Gui.click(tab, "New Configure");
		Gui.onEdt(Gui.find(set, JCheckBox.class, x -> true)::doClick);
		type(Gui.field(set, "Host location : "), "127.0.0.1");
		type(Gui.field(set, "MySQL server's port number : "), "3307");
		type(Gui.field(set, "Database name : "), "tmsl_cfg_extra");
		// Removes six characters through the editor's delete action, so "tmsl_cfg_extra" becomes
		// "tmsl_cfg".
		backspace(Gui.field(set, "Database name : "), 6);
		JComboBox<?> list = Gui.find(set, JComboBox.class, x -> true);
		// Moving the selection away and back makes the fields show the stored record, so the next
		// assertion checks that the deletions were stored.
		Gui.onEdt(() -> list.setSelectedIndex(0));
		Gui.onEdt(() -> list.setSelectedIndex(1));
		assertEquals("tmsl_cfg", Gui.field(set, "Database name : ").getText());
		type(Gui.field(set, "Access ID : "), "cfguser");
		type(Gui.field(set, "Access Password : "), "pw");
		// The chooser is modal, so the click is queued and chooseFile answers it from the test
		// thread.
		Gui.clickLater(tab, "Search (.exe)");
		Gui.chooseFile(exe);
		Gui.clickLater(tab, "Search (.ini)");
		Gui.chooseFile(ini);

		// Cancel still writes dbList.txt, and the file is read right after.
		Gui.click(Gui.tab(win, "Server option"), "Cancel");
		List<String> saved = Files.readAllLines(new File(work, "dbList.txt").toPath());
		assertTrue(saved.contains("true&&127.0.0.1&&3307&&tmsl_cfg&&cfguser&&pw&&" + exe + "&&" + ini + "&&dummy"), saved.toString());
		win = Gui.openOptions();
	}

	/** The launcher's DB fills an unnamed list, the selector and its box follow the chosen record, New Configure reaches all three lists. */
	@Test
	@Order(2)
	void dbListsFollowTheChosenRecord() {
		JComboBox<?> main = Gui.find(Gui.section(win, "DB configuration"), JComboBox.class, x -> true);
		JCheckBox use = Gui.find(Gui.section(win, "DB configuration"), JCheckBox.class, x -> true);
		// The unnamed record takes the launcher row's database, so it is listed as
		// LAUNCHER_DB@root and its "true" flag ticks the box.
		assertEquals(LAUNCHER_DB + "@root", main.getSelectedItem());
		assertTrue(use.isSelected());

		Gui.click(win, "New Configure");
		assertEquals("New@DataBase", main.getItemAt(2));
		assertEquals("New@DataBase", combo("TMSL Database setting").getItemAt(2));

		Gui.onEdt(() -> main.setSelectedItem("New@DataBase"));
		// The box follows the chosen record: New@DataBase starts unticked. After it is ticked,
		// going to the other record and back must keep the tick.
		assertFalse(use.isSelected());
		Gui.onEdt(use::doClick);
		Gui.onEdt(() -> main.setSelectedItem(LAUNCHER_DB + "@root"));
		assertTrue(use.isSelected());
		Gui.onEdt(() -> main.setSelectedItem("New@DataBase"));
		assertTrue(use.isSelected());
	}

	/** Make a New DB: database, user, tables, and the record in all three lists. */
	@Test
	@Order(3)
	void makeANewDatabase() throws Exception {
		Container tab = makeNewDB(NEW);

		// Make a New DB must have created seven tables in the new schema.
		assertEquals("7", one("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema='" + NEW + "'"));
		String rec = NEW + "@TMSLuser";
		assertEquals(rec, combo("TMSL Database setting").getSelectedItem());
		assertEquals(rec, combo("Database setting").getSelectedItem());
		// Here the record only has to be listed, not selected.
		assertTrue(((javax.swing.DefaultComboBoxModel<?>) combo("DB configuration").getModel()).getIndexOf(rec) >= 0);
		// The flag is "false" because no box was ticked for this record.
		assertTrue(Files.readAllLines(new File(work, "dbList.txt").toPath())
				.contains("false&&127.0.0.1&&3306&&" + NEW + "&&TMSLuser&&TrackMania&&&&&&dummy"));
	}

	/** Database option tab: records of the other controller's database become records of the new one. */
	@Test
	@Order(4)
	void convertRecordsFromTheOtherController() throws Exception {
		otherControllerTables(SRC);
		sql("INSERT INTO " + SRC + ".players VALUES (1,'p1','One'),(2,'p2','Two')",
				"INSERT INTO " + SRC + ".maps VALUES (1,'uidA')",
				"INSERT INTO " + SRC + ".records VALUES (1,1,1,30000,'2020-01-01 10:00:00'),(2,1,2,40000,'2020-01-02 10:00:00')",
				"INSERT INTO " + NEW + ".records VALUES ('uidA','p1','One',35000,35000,'',0,'2019-01-01 00:00:00',1,1)");
		JLabel progress = convertFrom(SRC);
		// The button is enabled again only after the convert has finished, so the label alone is
		// not a sufficient signal.
		Gui.waitFor("convert", () -> progress.getText().equals("Progress...  [ correct : 2  / fault : 0 ]")
				&& button("Convert from ASECO records to TMSL records").isEnabled());
		assertEquals("30000", one("SELECT FastestTime FROM " + NEW + ".records WHERE Login='p1'"));
		assertEquals("40000", one("SELECT FastestTime FROM " + NEW + ".records WHERE Login='p2'"));
	}

	/** A source without records leaves the window usable. */
	@Test
	@Order(5)
	void convertWithoutRecordsGivesTheWindowBack() throws Exception {
		otherControllerTables(EMPTY);
		convertFrom(EMPTY);
		// The shared converting flag must also clear, or later tests would wait forever in "window
		// free".
		Gui.waitFor("convert button back", () -> button("Convert from ASECO records to TMSL records").isEnabled() && !StartUp.so.asecoConverting);
	}

	/** Map styles: export to a file, import with each of the three choices. */
	@Test
	@Order(6)
	void mapStylesExportAndImport() throws Exception {
		// The seven style flags follow uidX; the export writes the same values as one comma line.
		sql("INSERT INTO " + NEW + ".map_env VALUES ('uidX',1,0,0,0,0,0,0)");
		Container tab = Gui.tab(win, "Database option");
		Gui.clickLater(tab, "Make a Map style export file");
		String msg = Gui.answerDialog("OK");
		assertTrue(msg.startsWith("The successful creation of a Map style exporting file\n"), msg);
		// The second line of the success message is the path of the exported file.
		assertEquals(Arrays.asList("uidX,1,0,0,0,0,0,0"), Files.readAllLines(new File(msg.split("\n")[1]).toPath()));

		File in = new File(home, "styles.txt");
		Files.write(in.toPath(), Arrays.asList("uidX,0,1,0,0,0,0,0", "uidY,0,0,0,0,0,0,1"));
		importStyles(tab, "Not overwrite all local map style", in);
		Gui.waitFor("new style", () -> style("uidY").equals("0000001"));
		// Local uidX is 1000000 and the imported value is 0100000. Not overwrite keeps 1000000 and
		// only adds uidY as 0000001.
		assertEquals("1000000", style("uidX"));
		importStyles(tab, "Merges the import map style and local map style", in);
		// Merge ticks every flag set on either side: 1000000 merged with 0100000 gives 1100000.
		Gui.waitFor("merged style", () -> style("uidX").equals("1100000"));
		importStyles(tab, "Overwrite all local map style using the Import map style", in);
		// Overwrite takes the imported 0100000 as it is.
		Gui.waitFor("overwritten style", () -> style("uidX").equals("0100000"));
	}

	/** The launcher's NAT UPnP choice reaches the server config. */
	@Test
	@Order(7)
	void natUpnpChoiceIsWrittenToTheServerConfig() {
		// Expected as one tab-indented line in the lines that each generator returns.
		String nat = "\t\t<use_nat_upnp>true</use_nat_upnp>";
		assertTrue(Arrays.asList(StartUp.cdc.nowCM.setConfigXMLtm2()).contains(nat));
		assertTrue(Arrays.asList(StartUp.cdc.nowCM.setConfigXMLtm1()).contains(nat));
	}

	/** Server option tab: the settings and the chosen database go to the server start; the controller's DB access then serves from it. */
	@Test
	@Order(8)
	void serverOptionsStartTheServer() throws Exception {
		Container tab = Gui.tab(win, "Server option");
		type(Gui.field(tab, "Server name : "), "Stand server");
		Gui.onEdt(() -> Gui.find(tab, JTextArea.class, x -> true).setText("hello"));
		// The assertion below shows that "Private server" is stored as visibility 1.
		Gui.onEdt(Gui.find(tab, JRadioButton.class, x -> x.getText().equals("Private server"))::doClick);
		type(Gui.field(tab, "Players login password : "), "pp");
		type(Gui.field(tab, "Spectator login password : "), "sp");
		type(Gui.find(Gui.section(tab, "Server admin account"), JTextField.class, x -> true), "adm");
		Gui.onEdt(() -> combo("DB configuration").setSelectedItem(NEW + "@TMSLuser"));
		JCheckBox use = Gui.find(Gui.section(tab, "DB configuration"), JCheckBox.class, x -> true);
		// doClick toggles the box, so it is clicked only when the box is not already ticked.
		if (!use.isSelected()) Gui.onEdt(use::doClick);
		// Queued, so the test thread keeps polling mainState until it reaches 6.
		Gui.clickLater(tab, "Server start");

		Gui.waitFor("server start", () -> StartUp.mainState == 6);
		ConfigMemory cm = StartUp.cdc.nowCM;
		assertEquals("Stand server|hello|1|pp|sp|adm", cm.serverName + "|" + cm.serverComment + "|" + cm.serverVisibility
				+ "|" + cm.playersPassword + "|" + cm.spectatorsPassword + "|" + cm.adminLogin[0]);
		// The first six fields come from the NEW record; TrackMania is the password that Make a
		// New DB sets.
		assertEquals(Arrays.asList("true", "127.0.0.1", "3306", NEW, "TMSLuser", "TrackMania"), Arrays.asList(cm.dbAccess).subList(0, 6));
		// A DBaccess built after the start must connect with the database that the start chose.
		assertTrue(new DBaccess((SVCMainThread) null).connect);
	}

	// ---- helpers

	/** Make a New DB with root on 127.0.0.1:3306; returns the tab once its success message is answered. */
	static Container makeNewDB(String name) {
		Container tab = Gui.tab(win, "Database configure");
		Container make = Gui.section(tab, "Create a new database");
		type(Gui.field(make, "New database name : "), name);
		type(Gui.field(make, "Host location : "), "127.0.0.1");
		type(Gui.field(make, "MySQL server's port number : "), "3306");
		// No password is typed, which fits the empty root password that root() also uses.
		type(Gui.field(make, "Access ID : "), "root");
		// The success dialog is modal, so the click is queued and the dialog is answered here.
		Gui.clickLater(tab, "Make a New DB");
		assertEquals("The successful creation of a 'TMSL' database.", Gui.answerDialog("OK"));
		return tab;
	}

	static JComboBox<?> combo(String section) {
		return Gui.find(Gui.section(win, section), JComboBox.class, x -> true);
	}

	static JButton button(String text) {
		return (JButton) Gui.button(win, text);
	}

	static void type(JTextField f, String text) {
		// setText on the event thread fires no key events; backspace uses the editor action to
		// remove characters instead.
		Gui.onEdt(() -> f.setText(text));
	}

	static void backspace(JTextField f, int n) {
		Gui.onEdt(() -> {
			// The delete action removes the character before the caret, so the caret is moved to
			// the end first.
			f.setCaretPosition(f.getText().length());
			for (int i = 0; i < n; i++)
				f.getActionMap().get(DefaultEditorKit.deletePrevCharAction).actionPerformed(new ActionEvent(f, ActionEvent.ACTION_PERFORMED, null));
		});
	}

	static JLabel convertFrom(String db) {
		Container tab = Gui.tab(win, "Database option");
		Gui.onEdt(() -> combo("TMSL Database setting").setSelectedItem(NEW + "@TMSLuser"));
		Container aseco = Gui.section(tab, "ASECO DB convert setting");
		type(Gui.field(aseco, "Host location : "), "127.0.0.1");
		type(Gui.field(aseco, "MySQL server's port number : "), "3306");
		type(Gui.field(aseco, "Database name : "), db);
		type(Gui.field(aseco, "Access ID : "), "root");
		type(Gui.field(aseco, "Access Password : "), "");
		// One conversion runs at a time, so the previous one must end before a new click.
		Gui.waitFor("window free", () -> !StartUp.so.asecoConverting);
		Gui.clickLater(tab, "Convert from ASECO records to TMSL records");
		// An empty task on the event thread lets the queued click be handled before the label is
		// searched.
		Gui.onEdt(() -> { });
		return Gui.find(aseco, JLabel.class, x -> x.getText().startsWith("Progress"));
	}

	static void importStyles(Container tab, String choice, File in) {
		Gui.waitFor("window free", () -> !StartUp.so.asecoConverting);
		// The import choice must be set before the file is picked.
		Gui.onEdt(Gui.find(tab, JRadioButton.class, x -> x.getText().equals(choice))::doClick);
		Gui.clickLater(tab, "Selecting a import map style file");
		Gui.chooseFile(in);
	}

	/** The other controller's tables, with the columns its records converter reads. */
	static void otherControllerTables(String db) throws Exception {
		// Creates only the columns that the converter reads, with no keys.
		sql("CREATE DATABASE " + db,
				"CREATE TABLE " + db + ".players (Id INT, Login VARCHAR(50), NickName VARCHAR(100))",
				"CREATE TABLE " + db + ".maps (Id INT, Uid VARCHAR(27))",
				"CREATE TABLE " + db + ".records (Id INT, MapId INT, PlayerId INT, Score INT, Date DATETIME)");
	}

	static String style(String uid) {
		try {
			return one("SELECT CONCAT(DIRT,MINI,FULL,LAP,LOL,LONGMAP,TECH) FROM " + NEW + ".map_env WHERE UID='" + uid + "'");
		} catch (Exception e) {
			// Returning "" when the query fails keeps the callers' waitFor polling instead of
			// failing.
			return "";
		}
	}

	static Connection root() throws Exception {
		// Connects without a default database, so every query names its schema.
		return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/?useSSL=false", "root", "");
	}

	static void sql(String... q) throws Exception {
		try (Connection c = root(); Statement s = c.createStatement()) {
			// All statements run on one connection, in order; the first failure throws and the
			// remaining statements are skipped.
			for (String x : q) s.execute(x);
		}
	}

	static String one(String q) throws Exception {
		try (Connection c = root(); Statement s = c.createStatement(); ResultSet r = s.executeQuery(q)) {
			// A missing row gives ""; String.valueOf turns SQL NULL into "null".
			return r.next() ? String.valueOf(r.getString(1)) : "";
		}
	}
}
