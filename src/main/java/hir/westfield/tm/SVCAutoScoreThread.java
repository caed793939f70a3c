/*
 * Runs a worker loop that executes named commands from a 1000-slot ring buffer, so the auto-score
 * panel and its result cells are rebuilt on this thread. addQueue is synchronized and fills the
 * slot at writePoint. run polls every 5 ms and, while svc.dbMLMaking is false, takes the slot at
 * readPoint, clears it, advances readPoint and dispatches on the method name. The cells come from
 * svc.asThread.scoreResult.gameScore and are shown in panel, the SVCASSelecterPanel this thread
 * creates. The loop ends once dispose is true.
 */
package hir.westfield.tm;

import javax.swing.JPanel;

public class SVCAutoScoreThread extends Thread {
	private SVCMainThread svc;
	public boolean dispose;
	public SVCASSelecterPanel panel;
	public AutoScoreCell topCell = null;
	private Value[] queueArray;
	private int writePoint;
	private int readPoint;
	public boolean threadCheck = true;

	public SVCAutoScoreThread(SVCMainThread mainThread) {
		super();

		svc = mainThread;
		mainThread = null;
		dispose = false;
		panel = new SVCASSelecterPanel(svc);

		queueArray = new Value[1000];
		for (int i = 0; i < 1000; i++) {
			queueArray[i] = null;
		}
		writePoint = 0;
		readPoint = 0;
	}

	/**
	 * writePoint has already advanced when the target slot turns out to be occupied. The command
	 * is then retried at the following slot, but only if some slot is empty; with all 1000 slots
	 * full it is dropped.
	 */
	public synchronized void addQueue(Value[] v, String m) {
		int tar = writePoint;
		writePoint++;
		if (writePoint >= 1000) {
			writePoint = 0;
		}
		if (queueArray[tar] == null) {
			Value q = v != null ? new Value(v) : new Value();
			q.method = "" + m;
			// stored only once filled: the reader takes a stored entry at once
			queueArray[tar] = q;
		}else{
			for (Value e : queueArray) {
				if (e == null) { addQueue(v, m); break; }
			}
		}
		v = null;
	}

	/**
	 * Reports the command waiting at readPoint without its TrackMania. prefix, or NULL when that
	 * slot is empty.
	 */
	public String getNowQueue() {
		String ret = "NULL";
		if (queueArray[readPoint] != null) {
			ret = "" + queueArray[readPoint].method;
			if (ret.startsWith("TrackMania.")) {
				ret = ret.replace("TrackMania.", "");
			}
		}
		return ret;
	}

	private void setCellsShowing() {
		if (svc.asThread == null) {
			StartUp.printDEBUG("[SVCASThread] - ASThread error-A");
			return;
		}
		if (svc.asThread.scoreResult == null) {
			StartUp.printDEBUG("[SVCASThread] - ASThread error-B");
			return;
		}

		// The header cell is built once and reused on every redraw.
		if (topCell == null) {
			topCell = new AutoScoreCell(svc, true, "", "", "", 0);
		}

		panel.mapSCinner.removeAll();
		int ySize = 298;
		if (svc.asThread.scoreResult.gameScore != null) {
			// Height is 26 per result, with 298 as the minimum: 15 results give 390, while 5
			// results stay at 298.
			int yy = svc.asThread.scoreResult.gameScore.length * 26;
			if (ySize < yy) {
				ySize = yy;
			}
		}
		JPanel add = StartUp.tool.getJPanel(742, ySize, "left", 0, 1);
		add.add(topCell);

		if (svc.asThread.scoreResult.gameScore != null) {
			for (int i = 0; i < svc.asThread.scoreResult.gameScore.length; i++) {
				add.add(svc.asThread.scoreResult.gameScore[i].cell);
			}
		}
		panel.mapSCinner.add(add);
		panel.validate();
	}

	public void run() {
		StartUp.printDEBUG("[SVCASThread] - run start");
		while (!dispose) {
			try {
				Thread.sleep(5);
			}catch(Exception e) {
			}
			// Each pass sets threadCheck back to true after any other code clears it.
			if (!threadCheck) {
				threadCheck = true;
			}
			// queue実行
			if (queueArray[readPoint] != null && queueArray[readPoint].method != null && !svc.dbMLMaking) {
				/** メソッド引数値 */
				Value[] param = null;
				// Parameters are copied before the slot is cleared, because clearing lets addQueue
				// reuse the slot.
				if (queueArray[readPoint].values != null) {
					param = new Value[queueArray[readPoint].values.length];
					System.arraycopy(queueArray[readPoint].values, 0, param, 0, queueArray[readPoint].values.length);
				}

				/** 実行メソッド */
				String method = "" + queueArray[readPoint].method;
				if (method.startsWith("TrackMania.")) {
					method = method.replace("TrackMania.", "");
				}
				StartUp.printDEBUG("[SVCASThread] Method : " + method);

				// queueをクリアして次へ移行
				queueArray[readPoint] = null;
				readPoint++;
				if (readPoint >= 1000) {
					readPoint = 0;
				} 

				// メソッド実行処理-----------------------
				if (method.equals("ShowCells")) {
					// セルの作成・表示
					setCellsShowing();
					panel.setButtonState();
				}else if (method.equals("CheckCells")) {
					// チェックボックスの状態を揃える（全選択・全解除）
					if (svc.asThread.scoreResult != null && svc.asThread.scoreResult.gameScore != null) {
						for (int i = 0; i < svc.asThread.scoreResult.gameScore.length; i++) {
							// A first parameter equal to the string true selects every cell. Any
							// other value, or no parameters, unchecks every cell.
							boolean b = false;
							if (param != null) {
								if (param[0].value.equals("true")) {
									b = true;
								}else{
									b = false;
								}
							}
							svc.asThread.scoreResult.gameScore[i].cell.chk.setSelected(b);
						}
					}
					panel.setButtonState();
				}else if (method.equals("ButtonCheck")) {
					// ボタンの状態を更新
					panel.setButtonState();
				}else if (method.equals("ResultRemove")) {
					// 削除--
					removeResult();
				}else if (method.equals("ResetAutoScorePoint")) {
					// AutoScorePointパネルの再作成
					panel.resetPointInner();
				}
			}
		}
	}

	/**
	 * Keeps only results whose check box is unselected and rebuilds gameScore from them, null when
	 * every result was checked. It then recomputes the total, redraws the cells and updates the
	 * button.
	 */
	private void removeResult() {
		// 選択したResultの削除
		// check状態じゃないものを新しく追加する
		if (svc.asThread.scoreResult != null && svc.asThread.scoreResult.gameScore != null) {
			AutoScoreData[] temp = null;
			for (int i = 0; i < svc.asThread.scoreResult.gameScore.length; i++) {
				if (!svc.asThread.scoreResult.gameScore[i].cell.chk.isSelected()) {
					// resetせず足す
					temp = addScore(temp, svc.asThread.scoreResult.gameScore[i]);
				}
			}
			if (temp == null) {
				svc.asThread.scoreResult.gameScore = null;
			}else{
				svc.asThread.scoreResult.gameScore = null;
				svc.asThread.scoreResult.gameScore = new AutoScoreData[temp.length];
				System.arraycopy(temp, 0, svc.asThread.scoreResult.gameScore, 0, temp.length);
				temp = null;
			}
			svc.asThread.scoreResult.setNewTotalScore();
			setCellsShowing();
			panel.setButtonState();
		}
	}

	/**
	 * Returns a new array one longer than src that ends with a new AutoScoreData made from add; a
	 * null src gives a one-element array.
	 */
	private AutoScoreData[] addScore(AutoScoreData[] src, AutoScoreData add) {
		AutoScoreData[] ret = null;
		if (src != null) {
			ret = new AutoScoreData[src.length + 1];
			System.arraycopy(src, 0, ret, 0, src.length);
			ret[ret.length - 1] = new AutoScoreData(add);
		}else{
			ret = new AutoScoreData[1];
			ret[0] = new AutoScoreData(add);
		}
		return ret;
	}
}
