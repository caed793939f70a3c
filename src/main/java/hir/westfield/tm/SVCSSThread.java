package hir.westfield.tm;

import javax.swing.JPanel;

/**
 * Builds the server-state page and applies queued server replies to it from its own loop.
 */
public class SVCSSThread extends Thread {
	// server control panel
	private SVCMainThread svc;

	// canvas part
	public JPanel panel;

	public SVCSSStatePanel statePanel;
	public SVCSSInfoPanel infoPanel;
	public SVCSSPlayerPanel playerPanel;
	public SVCSSBottomPanel bottomPanel;

	// thread disposing
	public boolean dispose = false;

	// queue
	private ParamsClass[] queueArray;
	private int writePoint;
	private int readPoint;

	public boolean threadCheck = true; // for thread alive check

	public SVCSSThread(SVCMainThread svcMain) {
		svc = svcMain;
		svcMain = null;
		panel = StartUp.tool.getJPanel(790, 536, "left", 5, 0);

		JPanel leftPanel = StartUp.tool.getJPanel(310, 340, "center", 0, 0);
		JPanel rightPanel = StartUp.tool.getJPanel(470, 340, "center", 0, 0);

		// setting each panel
		statePanel = new SVCSSStatePanel(svc);
		infoPanel = new SVCSSInfoPanel(svc);
		playerPanel = new SVCSSPlayerPanel(svc);
		bottomPanel = new SVCSSBottomPanel(svc);

		// grouping panels
		leftPanel.add(statePanel);
		leftPanel.add(infoPanel);
		rightPanel.add(playerPanel);

		panel.add(leftPanel);
		panel.add(rightPanel);
		panel.add(bottomPanel);

		// queue array Initialize
		queueArray = new ParamsClass[1000];
		for (int i = 0; i < 1000; i++) {
			queueArray[i] = null;
		}
		writePoint = 0;
		readPoint = 0;
	}

	/**
	 * Stores a copy of params tagged with the method name at writePoint, then advances writePoint,
	 * wrapping 999 to 0. An occupied slot is skipped and the next one tried; when every slot is
	 * taken the entry is dropped.
	 */
	public void addQueue(ParamsClass params, String method) {
		for (int tries = 0; tries < 1000; tries++) {
			int tar = writePoint++;
			if (writePoint >= 1000)
				writePoint = 0;

			if (queueArray[tar] == null) { // there was space and can write
				ParamsClass q = new ParamsClass(params);
				q.queueMethod = method + "";
				// stored only once filled: the reader takes a stored entry at once
				queueArray[tar] = q;
				break;
			} // slot is taken, so try the next one
		}

		params = null;
		method = null;
	}

	/**
	 * Reports the method waiting at readPoint without removing it, or "NULL" when that slot is
	 * empty.
	 */
	public String getNowQueue() {
		String ret = "NULL";
		if (queueArray[readPoint] != null) {
			ret = queueArray[readPoint].queueMethod + "";
			if (ret.startsWith("TrackMania.")) // shorten for display
				ret = ret.replace("TrackMania.", "");
		}
		return ret;
	}

	@Override
	public void run() {
		ParamsClass params;
		String method;
		StartUp.printDEBUG("[SVCSSThread] - run start");

		while (!dispose) {
			try {
				Thread.sleep(5);
			} catch (Exception e) {
			}
			// Set back to true on every pass, so another thread can clear it and later find it
			// true again to see the loop is running.
			if (!threadCheck)
				threadCheck = true;
			// Slots are taken strictly in order: the loop waits on an empty readPoint even if
			// later slots are filled. While svc.dbMLMaking is set, entries stay in place.
			if (queueArray[readPoint] != null && !svc.dbMLMaking) {
				params = new ParamsClass(queueArray[readPoint]);
				method = queueArray[readPoint].queueMethod + "";
				if (method.startsWith("TrackMania.")) // shorten the method
														 // name
					method = method.replace("TrackMania.", "");

				if (method.equals("StatusChanged")) {
					StructClass status = new StructClass();
					status.member = new RCBStatusChanged(params, svc.cdc.tmVersion).getValue();
					statePanel.statusUpdate(status);
				} else if (method.equals("GetStatus")) {
					if (params != null && params.param != null
							&& params.param[0].struct != null) {
						statePanel.statusUpdate(params.param[0].struct);
					}
				} else if (method.equals("GetVersion")) {
					if (params != null && params.param != null
							&& params.param[0].struct != null) {
						statePanel.versionUpdate(params.param[0].struct);
					}
				} else if (method.equals("GetSystemInfo")) {
					if (params != null && params.param != null
							&& params.param[0].struct != null) {
						infoPanel.infoUpdate(params.param[0].struct);
					}
				}

				// The slot is freed before readPoint advances so addQueue can reuse it.
				queueArray[readPoint] = null;
				readPoint++;
				if (readPoint >= 1000)
					readPoint = 0;

				method = null;
				params = null;
			}
		}
	}

}
