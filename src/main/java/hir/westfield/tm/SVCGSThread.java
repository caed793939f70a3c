/*
 * Runs a background loop that takes named requests from a 1000-slot ring buffer and carries them
 * out against the shared SVCMainThread. The requests refresh the state panel, send game-mode
 * updates, or force the next map, a restart or a replay, with a chat notice. Other threads store a
 * copy of a request through the synchronized addQueue. run polls every 5 ms, consumes entries in
 * ring order from readPoint, and pauses while svc.dbMLMaking is true. The constructor also builds
 * the panel holding the state and mode-setting panels that the loop updates.
 */
package hir.westfield.tm;

import javax.swing.JPanel;

public class SVCGSThread extends Thread{

	private SVCMainThread svc;

	public JPanel panel;
	public SVCGSStatePanel statePanel;
	public SVCGSModeSettingPanel setPanel;
	public boolean dispose;

	/**
	 * Ring of 1000 request slots where null marks a free slot; writePoint and readPoint both wrap
	 * from 999 back to 0.
	 */
	private Value[] queueArray;
	private int writePoint;
	private int readPoint;

	private boolean waitUpdate = false;

	/**
	 * Set back to true on every pass of run, so a false written elsewhere turns true again within
	 * about one loop cycle while the thread runs.
	 */
	public boolean threadCheck = true;

	public SVCGSThread(SVCMainThread s) {
		svc = s;
		s = null;

		dispose = false;
		panel = StartUp.tool.getJPanel(790, 536, "left", 5, 0);

		statePanel = new SVCGSStatePanel(svc);
		setPanel = new SVCGSModeSettingPanel(svc);

		panel.add(statePanel);
		panel.add(setPanel);

		queueArray = new Value[1000];
		for(int i = 0; i < 1000; i++) {queueArray[i] = null;}
		writePoint = 0;
		readPoint = 0;
	}

	// Ring buffer: if the slot is still occupied, try the next one
	public synchronized void addQueue(Value[] v, String m) {
		// The write index advances even when the slot turns out to be occupied, so a retry lands
		// in the next slot; for example, writePoint 999 gives tar 999 and wraps writePoint to 0.
		int tar = writePoint;
		writePoint++;
		if(writePoint >= 1000) {writePoint = 0;}
		if(queueArray[tar] == null) {
			Value q = v != null ? new Value(v) : new Value();
			q.method = new StringBuilder().append(m).toString();
			// stored only once filled: the reader takes a stored entry at once
			queueArray[tar] = q;
		}
		else {
			// A retry is made only if some slot is free; if all 1000 are occupied, the request is
			// dropped without notice.
			for(Value e : queueArray) {
				if(e == null) { addQueue(v, m); break; }
			}
		}
		v = null;
	}

	/**
	 * Returns the pending request name at readPoint without its TrackMania. prefix, or the text
	 * NULL when that slot is empty; it reads without taking the lock.
	 */
	public String getNowQueue() {
		String ret = "NULL";
		if(queueArray[readPoint] != null) {
			ret = new StringBuilder().append(queueArray[readPoint].method).toString();
			if(ret.startsWith("TrackMania.")) {ret = ret.replace("TrackMania.", "");}
		}
		return ret;
	}

	public void run() {

		StartUp.printDEBUG("[SVCGSThread] - run start");
		Value[] param;
		String method;

		while(!dispose) {

			try{Thread.sleep(5);} catch(Exception e) {}
			if(!threadCheck) {threadCheck = true;}

			// Entries are consumed strictly in ring order, so an entry stored further along waits
			// until readPoint reaches it.
			if(queueArray[readPoint] != null && !svc.dbMLMaking) {

				param = null;
				if(queueArray[readPoint].values != null) {
					param = new Value[queueArray[readPoint].values.length];
					System.arraycopy(queueArray[readPoint].values, 0, param, 0, queueArray[readPoint].values.length);
				}
				method = new StringBuilder().append(queueArray[readPoint].method).toString();
				if(method.startsWith("TrackMania.")) {method = method.replace("TrackMania.", "");}

				// The slot is freed and readPoint advanced before the request runs, so producers
				// can refill it during a slow server call; names matching no branch below are
				// discarded.
				queueArray[readPoint] = null;
				readPoint ++;
				if(readPoint >= 1000) {readPoint = 0;}

				if(method.equals("CurrentGameInfo")) {
					statePanel.setCurrentGameInfo(svc.nowMapNumber);
				}
				else if(method.equals("NextGameInfo")) {
					statePanel.setNextGameInfo(svc.nextMapNumber);
				}
				else if(method.equals("AgainGameInfo")) {
					statePanel.setAgainGameInfo(svc.nowMapNumber);
				}
				else if(method.equals("Update") && !waitUpdate) {
					waitUpdate = true;
					svc.gameModeSet.sendUpdate();
					statePanel.setNextGameInfo(svc.nextMapNumber);
					waitUpdate = false;
				}
				else if(method.equals("TimeUpdate") && !waitUpdate) {
					waitUpdate = true;
					svc.gameModeSet.sendTimeUpdate();
					waitUpdate = false;
				}
				else if(method.equals("GoNext") && !waitUpdate) {
					String met = "";
					if(svc.cdc.tmVersion == 1) {met = "NextChallenge";}
					else if(svc.cdc.tmVersion == 2) {met = "NextMap";}
					ParamsClass pc = svc.sendMethod(true, met);
					if(pc != null && pc.param != null) {
						// The chat notice goes out only when the first reply value is true.
						if(pc.param[0].value != null && pc.param[0].value.bool) {
							svc.sendMethod(false, "ChatSendServerMessage", new StringBuilder().append(svc.cdc.nowCM.mesDecoration[0]).append("$iForced Next map from Admin").toString());
						}
					}
					pc = null;
					met = null;
					setPanel.buttonChk = false;
				}
				else if(method.equals("GoRestart") && !waitUpdate) {
					String met = "";
					if(svc.cdc.tmVersion == 1) {met = "RestartChallenge";}
					else if(svc.cdc.tmVersion == 2) {met = "RestartMap";}
					ParamsClass pc = svc.sendMethod(true, met);
					if(pc != null && pc.param != null) {
						if(pc.param[0].value != null && pc.param[0].value.bool) {
							svc.sendMethod(false, "ChatSendServerMessage", new StringBuilder().append(svc.cdc.nowCM.mesDecoration[0]).append("$iForced Challenge restart from Admin").toString());
						}
					}
					pc = null;
					met = null;
					setPanel.buttonChk = false;
				}
				else if(method.equals("GoAgain") && !waitUpdate) {
					// Marks the current map to be played again and re-selects its file as next;
					// all of this is skipped when no map list is loaded, though buttonChk is still
					// cleared.
					if(svc.reserveMapList != null) {
						svc.againMap = true;
						svc.svMapThread.retChooseNextMap(svc.reserveMapList[svc.nowMapNumber].fileName);
						svc.reserveMapList[svc.nowMapNumber].setAgainMap(true);
						svc.sendMethod(false, "ChatSendServerMessage", new StringBuilder().append(svc.cdc.nowCM.mesDecoration[0]).append("$iThis map Forced once again from Admin").toString());
					}
					setPanel.buttonChk = false;
					if(svc.reserveMapList != null) {statePanel.setAgainGameInfo(svc.nowMapNumber);}
				}
				else if(method.equals("ResetCustomPoints")) {
					setPanel.roundSetPanel.resetCPinner();
				}

				method = null;
				param = null;
			}
		}
	}
}
