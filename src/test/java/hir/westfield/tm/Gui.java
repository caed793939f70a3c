package hir.westfield.tm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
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
