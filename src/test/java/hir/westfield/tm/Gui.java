package hir.westfield.tm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/** Test helper: finds and drives the program's Swing windows. */
public class Gui {

	/** A fresh user.home; the program's work folder is made under it. */
	public static File freshHome() throws Exception {
		File home = Files.createTempDirectory("tmsl-home").toFile();
		System.setProperty("user.home", home.getAbsolutePath());
		return home;
	}

	public static void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 30000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			sleep(50);
		}
	}

	public static void sleep(long ms) {
		try { Thread.sleep(ms); } catch (InterruptedException e) { }
	}

	/** The visible frame whose title holds the text. */
	public static Frame frame(String title) {
		Frame[] found = new Frame[1];
		waitFor("frame " + title, () -> {
			for (Frame f : Frame.getFrames())
				if (f.isShowing() && f.getTitle() != null && f.getTitle().contains(title)) { found[0] = f; return true; }
			return false;
		});
		return found[0];
	}

	public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> match) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && match.test(type.cast(k))) return type.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, type, match);
				if (t != null) return t;
			}
		}
		return null;
	}

	public static AbstractButton button(Container c, String text) {
		AbstractButton[] b = new AbstractButton[1];
		waitFor("button " + text, () -> (b[0] = find(c, AbstractButton.class, x -> text.equals(x.getText()))) != null);
		return b[0];
	}

	public static void click(Container c, String text) {
		AbstractButton b = button(c, text);
		onEdt(b::doClick);
	}

	public static void onEdt(Runnable r) {
		try { SwingUtilities.invokeAndWait(r); } catch (Exception e) { throw new RuntimeException(e); }
	}

	/** Presses the first button of a showing message dialog, returns its message. */
	public static String answerDialog(String buttonText) {
		Window[] w = new Window[1];
		waitFor("dialog", () -> {
			for (Window x : Window.getWindows())
				if (x.isShowing() && find(x, JOptionPane.class, p -> true) != null) { w[0] = x; return true; }
			return false;
		});
		JOptionPane p = find(w[0], JOptionPane.class, x -> true);
		String msg = String.valueOf(p.getMessage());
		click(w[0], buttonText);
		return msg;
	}

	/** Clicks without waiting for the handler, for buttons that may open a modal dialog. */
	public static void clickLater(Container c, String text) {
		AbstractButton b = button(c, text);
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Clicks row i of the list with the mouse; -1 clicks the list's corner. */
	public static void row(JList<?> l, int i) {
		Point p = i < 0 ? new Point(0, 0) : l.indexToLocation(i);
		onEdt(() -> {
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
				l.dispatchEvent(new MouseEvent(l, id, System.currentTimeMillis(),
						id == MouseEvent.MOUSE_CLICKED ? 0 : InputEvent.BUTTON1_DOWN_MASK, p.x + 2, p.y + 2, 1, false, MouseEvent.BUTTON1));
		});
	}

	/**
	 * Runs the program in a JVM of its own with this home and returns its exit code. Each step
	 * presses "frame/button", or moves the frame with "frame@x,y".
	 */
	public static int runProgram(File home, String... steps) throws Exception {
		List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "-Duser.home=" + home, Gui.class.getName()));
		cmd.addAll(List.of(steps));
		Process p = new ProcessBuilder(cmd).inheritIO().start();
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			throw new AssertionError("the program did not end");
		}
		return p.exitValue();
	}

	/** The other JVM of runProgram. */
	public static void main(String[] steps) {
		StartUp.main(new String[0]);
		for (String s : steps) {
			String[] f = s.split("[/@,]");
			if (s.contains("@")) onEdt(() -> frame(f[0]).setLocation(Integer.parseInt(f[1]), Integer.parseInt(f[2])));
			else clickLater(frame(f[0]), f[1]);
		}
		sleep(20000);
		System.exit(3);
	}

	/** Selects the tab with this title and returns its panel. */
	public static Container tab(Container c, String title) {
		JTabbedPane t = find(c, JTabbedPane.class, x -> x.indexOfTab(title) >= 0);
		onEdt(() -> t.setSelectedIndex(t.indexOfTab(title)));
		return (Container) t.getComponentAt(t.indexOfTab(title));
	}

	/** The panel framed with this title. */
	public static JPanel section(Container c, String title) {
		return find(c, JPanel.class, p -> p.getBorder() instanceof TitledBorder
				&& title.equals(((TitledBorder) p.getBorder()).getTitle().trim()));
	}

	/** The text field in the row of this label. */
	public static JTextField field(Container c, String label) {
		javax.swing.JLabel l = find(c, javax.swing.JLabel.class, x -> label.equals(x.getText()));
		return find(l.getParent(), JTextField.class, x -> true);
	}

	/**
	 * Picks the file in the showing file chooser once it takes a user's click: the thread that shows
	 * it has entered the dialog's modal loop (a chooser hidden before that never returns from show).
	 */
	public static void chooseFile(File f) {
		JFileChooser[] fc = new JFileChooser[1];
		waitFor("file chooser taking clicks", () -> {
			for (Window x : Window.getWindows())
				if (x.isShowing() && (fc[0] = find(x, JFileChooser.class, y -> true)) != null)
					return Thread.getAllStackTraces().values().stream().map(List::of).anyMatch(t -> t.stream().anyMatch(e -> e.getMethodName().equals("showDialog"))
							&& t.stream().anyMatch(e -> e.getClassName().equals("java.awt.WaitDispatchSupport")));
			return false;
		});
		onEdt(() -> { fc[0].setSelectedFile(f); fc[0].approveSelection(); });
	}

	/**
	 * Writes the work folder under home as the first start and the launcher editor save it: the
	 * server list holds one launcher file made from cm; dbList holds the DB records.
	 */
	public static File workFolder(File home, ConfigMemory cm, String... dbList) throws Exception {
		String work = home.getAbsolutePath() + "\\SampleStudio-Dev\\TMSL";
		new File(work).mkdirs();
		if (StartUp.tool == null) StartUp.tool = new ToolClass();
		FileControl launcher = new FileControl(work, "TMSL-server001");
		cm.setArrayText();
		launcher.setTextData(cm.arrayText);
		launcher.makeTextFile();
		String[] config = new String[21];
		java.util.Arrays.fill(config, 0, 8, "-1");
		java.util.Arrays.fill(config, 8, 18, "-");
		config[18] = "*****************************************************";
		config[19] = "1";
		config[20] = "Test server&" + launcher.targetFile;
		FileControl fc = new FileControl(work, "config.txt");
		fc.setTextData(config);
		fc.makeTextFile();
		fc = new FileControl(work, "titleList.txt");
		fc.setTextData(new String[] { "List name & Game title & Match Setting file", "-----",
				"TM2 Canyon&TMCanyon&MatchSettings/TMCanyonA.txt", "TM2 Stadium&TMStadium&MatchSettings/TMStadiumA.txt",
				"TM2 Valley&TMValley&MatchSettings/TMValleyA.txt", "TM2 Stadium -RPG-&RPG@tmrpg&MatchSettings/TMStadiumA.txt",
				"TM2 3env&Trackmania_2@nadeolabs&MatchSettings/TMStadiumA.txt",
				"TM1 Nations&nations&MatchSettings/Nations/NationsWhite.txt",
				"TM1 United&united&MatchSettings/United/StadiumWhite.txt" });
		fc.makeTextFile();
		fc = new FileControl(work, "dbList.txt");
		fc.setTextData(dbList);
		fc.makeTextFile();
		return new File(work);
	}

	/** Starts the program and opens the start options of the first server in the list. */
	public static Frame startOptions() {
		StartUp.main(new String[0]);
		return openOptions();
	}

	/** From the server list: picks the first server and presses Start server. */
	public static Frame openOptions() {
		waitFor("server list", () -> StartUp.sMenu != null && find(StartUp.sMenu.mainFrame, JList.class, x -> x.isShowing()) != null);
		JList<?> list = find(StartUp.sMenu.mainFrame, JList.class, x -> true);
		onEdt(() -> {
			list.setSelectedIndex(0);
			Rectangle r = list.getCellBounds(0, 0);
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, false));
		});
		click(StartUp.sMenu.mainFrame, "Start server");
		return frame("Starting optin setting");
	}

	/**
	 * "Start Only controller" with a version-2 launcher row pointed at the stand-in, so the server
	 * account is set and joining players are taken in; returns when the controller runs.
	 */
	public static SVCMainThread controllerWithRow(Stand s) {
		Stand.row(2, new File(Stand.STUBS, "server\\/ManiaPlanetServer.exe"), s.port);
		click(StartUp.mainFrame, "Start Only controller");
		return s.controllerWindow();
	}
}
