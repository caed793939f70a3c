package hir.westfield.tm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Test helper: finds and drives the program's Swing windows. */
public class Gui {

	/** A fresh user.home; the program's work folder is made under it. */
	public static File freshHome() throws Exception {
		File home = Files.createTempDirectory("tmsl-home").toFile();
		System.setProperty("user.home", home.getAbsolutePath());
		return home;
	}

	public static void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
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
}
