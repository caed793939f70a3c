/*
 * Runs a background worker for an extra game mode. Server callbacks are pushed into a 1000-slot
 * ring with addQueue, and run takes at most one per 1 ms pass. It normalises the callback's method
 * name and routes challenge start and end, round start and checkpoint events to the LapEX handler
 * when exMode is "LapEX". A 100-slot ring filled by addLapQ holds knockdown notices that are timed
 * out and hidden. The loop ends once dispose is set.
 */
package hir.westfield.tm;

public class ExtraModeThread extends Thread {

	public SVCMainThread svc;

	public ExtraLapEXFunction lapEX;

	/**
	 * Ring buffer with write and read indexes that wrap at 1000.
	 */
	private ParamsClass[] queueArray;
	private int writePoint;
	private int readPoint;

	public String exMode = "";

	public ExLapKnockDownQ[] exLapQ;
	private int lapWrite;
	private int lapRead;

	public boolean dispose = false;
	public boolean threadCheck = false; // Threadが起動しているか確認したい
	public boolean finishedThread = false; // Threadが停止したか確認したい

	public ExtraModeThread(SVCMainThread s, String em) {
		svc = s;
		s = null;
		exMode = em + "";
		em = null;

		lapEX = new ExtraLapEXFunction(this);

		// 返信待ちメソッドを解析する
		queueArray = new ParamsClass[1000];
		for (int i = 0; i < 1000; i++) {
			queueArray[i] = null;
		}
		writePoint = 0;
		readPoint = 0;

		exLapQ = new ExLapKnockDownQ[100];
		for (int i = 0; i < 100; i++) {
			exLapQ[i] = null;
		}
		lapWrite = 0;
		lapRead = 0;
	}

	public void addLapQ(int pl, int pos) {
		// Takes the write slot and advances with wrap at 100. An occupied slot is skipped and the
		// next one is tried.
		int tar = lapWrite;
		lapWrite++;
		if (lapWrite >= 100) {
			lapWrite = 0;
		}
		if (exLapQ[tar] == null) {
			exLapQ[tar] = new ExLapKnockDownQ(svc, pl, pos);
		} else {
			addLapQ(pl, pos);
		}
	}

	// パケットデータ登録
	public void addQueue(ParamsClass pc) {
		int tar = writePoint;
		writePoint++;
		if (writePoint >= 1000) {
			writePoint = 0;
		}
		if (queueArray[tar] == null) {
			queueArray[tar] = pc;
		} else {
			addQueue(pc);
		}
		pc = null;
	}

	@Override
	public void run() {
		StartUp.printDEBUG("[ExtraModeThread] - run start");

		finishedThread = false;

		while (!dispose) {
			try {
				Thread.sleep(1);
			} catch (Exception ex) {
			}

			if (!threadCheck) {
				threadCheck = true;
			}

			// Only the head entry is checked. During a challenge it is counted until counter drops
			// below 0; otherwise it is hidden at once. Later entries wait behind it.
			if (exLapQ[lapRead] != null) {
				if (svc.inChallenge) {
					exLapQ[lapRead].addCount();
					if (exLapQ[lapRead].counter < 0) {
						exLapQ[lapRead].hideMes();
						exLapQ[lapRead] = null;
						lapRead++;
						if (lapRead >= 100) {
							lapRead = 0;
						}
					}
				} else {
					exLapQ[lapRead].hideMes();
					exLapQ[lapRead] = null;
					lapRead++;
					if (lapRead >= 100) {
						lapRead = 0;
					}
				}
			}

			if (queueArray[readPoint] != null) {
				ParamsClass pc = null;
				// An empty methodName gives no copy, so method is "" and nothing is dispatched,
				// but the slot is still freed.
				if (!queueArray[readPoint].methodName.equals("")) {
					pc = new ParamsClass(queueArray[readPoint]);
				}
				String method = pc == null ? "" : pc.methodName + "";
				// Stripping the prefix and renaming the Race events lets both naming styles reach
				// the same branches.
				if (method.startsWith("TrackMania.")) {
					method = method.replace("TrackMania.", "");
				}
				if ("BeginRace".equals(method)) {
					method = "BeginChallenge";
				}
				if ("EndRace".equals(method)) {
					method = "EndChallenge";
				}
				int tmv = svc.cdc.tmVersion;

				queueArray[readPoint] = null;
				readPoint++;
				if (readPoint >= 1000) {
					readPoint = 0;
				}

				StartUp.printDEBUG("[ExThread<" + exMode + ">] " + method);

				// 以下メソッドの判別
				if ("EndChallenge".equals(method)) {
					if ("LapEX".equals(exMode)) {
						lapEX.nextGameSetting();
					}

					// このスレッドの廃棄
					if (!svc.readyLapEX) {
						if ("LapEX".equals(exMode)) {
							svc.runLapEX = false;
							dispose = true;
						}
					}
				} else if ("BeginChallenge".equals(method)) {
					if (svc.runLapEX) {
						if ("LapEX".equals(exMode)) {
							lapEX.biginSetting();
						}
					}
				} else if ("BeginRound".equals(method)) {
					if (svc.runLapEX) {
						if ("LapEX".equals(exMode)) {
							lapEX.roundBegining();
						}
					}
				} else if ("PlayerCheckpoint".equals(method)) {
					RCBPlayerCheckpoint obj = new RCBPlayerCheckpoint(pc, tmv);
					if (svc.players != null && obj != null) {
						int pl = StartUp.tool.getPlayerNumberFromLogin(svc, obj.login);

						if (svc.runLapEX) {
							if ("LapEX".equals(exMode)) {
								lapEX.checkPointProcess(pl);
							}

						}
					}
					obj = null;
				}
			}
		} // while

		finishedThread = true;
	}

}
