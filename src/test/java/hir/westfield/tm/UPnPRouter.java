package hir.westfield.tm;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.swing.JList;
import javax.swing.SwingUtilities;

/** Test helper: the stand-in router (stubs/upnp_router.py) and the server list's UPnP start. */
public class UPnPRouter {

	/** The mappings of the stand-in launcher row (server port 2350, P2P port 3450). */
	public static final String MAPPED = "2350 TCP 127.0.0.1 2350 TMSL\n2350 UDP 127.0.0.1 2350 TMSL\n"
			+ "3450 TCP 127.0.0.1 3450 TMSL\n3450 UDP 127.0.0.1 3450 TMSL\n";

	private Process process;
	private int port;

	/** The program searches from the loopback address (the setting of every test). */
	public static void loopback() {
		System.setProperty("tmsl.upnp.localAddress", "127.0.0.1");
	}

	public static UPnPRouter start() throws Exception {
		loopback();
		UPnPRouter r = new UPnPRouter();
		r.process = new ProcessBuilder("python3", Stand.STUBS + "/upnp_router.py", "--port", "0").redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(r.process.getInputStream())).readLine();
		r.port = Integer.parseInt(line.substring("PORT ".length()));
		return r;
	}

	/** The mappings it holds, sorted, one a line: "port protocol client internal-port description". */
	public String mappings() {
		try {
			String s = new String(new URL("http://127.0.0.1:" + port + "/mappings").openConnection(Proxy.NO_PROXY)
					.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			return s.isEmpty() ? s : String.join("\n", s.lines().sorted().toList()) + "\n";
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void stop() {
		process.destroy();
	}

	public static boolean openFile() {
		return new FileControl(StartUp.cdc.workFolder, "upnpOpen.txt").fileCheck;
	}

	/** "TMSL stop": the controller ends, the server keeps running, the server list opens again. */
	public static void tmslStop() {
		StartingMenu old = StartUp.sMenu;
		Gui.onEdt(() -> StartUp.tmslStop.setSelected(true));
		Gui.click(StartUp.mainFrame, "TMSL stop");
		Gui.waitFor("server list", () -> StartUp.sMenu != old && StartUp.mainFrame.isShowing());
	}

	/** Clicks the server list's one row. */
	public static void chooseRow() {
		JList<?>[] list = new JList<?>[1];
		Gui.waitFor("row", () -> (list[0] = Gui.find(StartUp.mainFrame, JList.class, x -> x.getModel().getSize() == 1)) != null);
		Gui.onEdt(() -> {
			list[0].setSelectedIndex(0);
			Rectangle r = list[0].getCellBounds(0, 0);
			list[0].dispatchEvent(new MouseEvent(list[0], MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, false));
		});
	}

	/**
	 * With the stand-in server running and its controller up (Stand.startServer): "TMSL stop", a
	 * upnpOpen.txt left in the work folder, the row chosen, "Start Only controller" pressed
	 * without waiting for it (it may show a dialog).
	 */
	public static void controllerOnRow() {
		tmslStop();
		FileControl fc = new FileControl(StartUp.cdc.workFolder, "upnpOpen.txt");
		fc.setTextData(new String[] { "2350\tTCP" });
		fc.makeTextFile();
		chooseRow();
		SwingUtilities.invokeLater(Gui.button(StartUp.mainFrame, "Start Only controller")::doClick);
	}

	public static void waitController() {
		Gui.waitFor("controller window", () -> StartUp.svc != null && StartUp.mainFrame.isShowing()
				&& StartUp.mainFrame.getTitle().contains("Server Controller Mode"));
	}
}
