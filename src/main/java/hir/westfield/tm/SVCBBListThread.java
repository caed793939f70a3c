/*
 * Polls every 500 ms and refreshes the ban list and black list shown in
 * svc.svInfoThread.bottomPanel whenever banUpdate or blackUpdate is set, clearing each flag before
 * its refresh. Each refresh asks the server through svc.sendMethod and rebuilds the cell array by
 * appending one KBlistCell per returned struct. The list panel's contents are then replaced with a
 * header cell plus those cells, or with a blank 359x117 panel when the list is empty or the call
 * faulted. Setting dispose stops the loop after that pass's refreshes, and finished is set true at
 * the end of run.
 */
package hir.westfield.tm;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

public class SVCBBListThread extends Thread {
	/**
	 * These flags are volatile because other threads set or read them while run loops.
	 */
	public volatile boolean running;
	public volatile boolean finished;
	public volatile boolean dispose;

	public volatile boolean banUpdate;
	public volatile boolean blackUpdate;

	private SVCMainThread svc;

	public SVCBBListThread(SVCMainThread mainThread) {
		super();
		this.svc = mainThread;
		mainThread = null;
		running = true;
		finished = false;
		banUpdate = false;
		blackUpdate = false;
		dispose = false;
	}

	public void run() {
		StartUp.printDEBUG("[SVCBBListThread] - run start");
		// Both flags start set, so the first pass loads both lists.
		banUpdate = true;
		blackUpdate = true;
		while (running) {
			try {
				Thread.sleep(500);
			}catch(Exception e) {
			}

			// set
			if (banUpdate) {
				banUpdate = false;
				banListUpdate();
			}
			if (blackUpdate) {
				blackUpdate = false;
				blackListUpdate();
			}
			// break
			if (dispose) {
				running = false;
				break;
			}
		}
		finished = true;
	}

	/**
	 * Runs both refreshes on the calling thread. The value returned is blackListUpdate's, because
	 * the ban result is overwritten.
	 */
	public boolean listUpdate() {
		// ban, blacklist
		boolean ret = banListUpdate();
		ret = blackListUpdate();
		return ret;
	}

	/**
	 * Returns false without touching the panel when svc, svInfoThread, the reply or its params are
	 * missing. A fault reply still rebuilds the panel, which then shows as empty, and returns
	 * true.
	 */
	public boolean banListUpdate() {
		if (svc == null) {
			return false;
		}
		if (svc.svInfoThread == null) {
			return false;
		}
		boolean b = true;
		// BanListのみを更新
		ParamsClass pc = svc.sendMethod(true, "GetBanList", "32", "0");
		if (pc == null) {
			return false;
		}
		if (pc.param == null) {
			return false;
		}
		if (pc.fault) {
			svc.svInfoThread.bottomPanel.banList = null;
			b = false;
		}

		if (b) {
			// Cleared first because addBanList appends to the existing array; without this, the
			// previous refresh's entries would be repeated.
			svc.svInfoThread.bottomPanel.banList = null;
			if (pc.param[0].array != null && pc.param[0].array.array != null) {
				for (int i = 0; i < pc.param[0].array.array.length; i++) {
					if (pc.param[0].array.array[i].struct != null) {
						b = addBanList(pc.param[0].array.array[i].struct.member);
					}
				}
			}
		}
		pc = null;

		svc.svInfoThread.bottomPanel.banListPanel.removeAll();
		svc.svInfoThread.bottomPanel.banListPanel.setBackground(Color.LIGHT_GRAY);
		if (svc.svInfoThread.bottomPanel.banList != null) {
			// Height is 25 for the header plus 25 per entry, with 117 as the minimum: 5 entries
			// give 150, and 2 entries give 75, raised to 117.
			int ySize = 25;
			JPanel inner = StartUp.tool.getJPanel(-1, -1, "left", 0, 0);
			inner.setBackground(Color.LIGHT_GRAY);
			// デフォルト・セル表示
			inner.add(new KBlistCell(svc, 0));
			for (int i = 0; i < svc.svInfoThread.bottomPanel.banList.length; i++) {
				inner.add(svc.svInfoThread.bottomPanel.banList[i]);
				ySize += 25;
			}
			if (ySize < 117) {
				// MainPanefit
				ySize = 117;
			}
			inner.setPreferredSize(new Dimension(359, ySize));
			svc.svInfoThread.bottomPanel.banListPanel.add(inner);
			inner = null;
		}else{
			JPanel clear = StartUp.tool.getJPanel(359, 117, "left", 0, 0);
			clear.setBackground(Color.LIGHT_GRAY);
			svc.svInfoThread.bottomPanel.banListPanel.add(clear);
			clear = null;
		}
		svc.svInfoThread.bottomPanel.banListPanel.validate();
		svc.svInfoThread.bottomPanel.setButtonState();
		return true;
	}

	/**
	 * Same steps as banListUpdate for the black list, using kind 1. Like banListUpdate, it
	 * checks svc and svInfoThread first.
	 */
	public boolean blackListUpdate() {
		if (svc == null) {
			return false;
		}
		if (svc.svInfoThread == null) {
			return false;
		}
		boolean b = true;
		// BlackListのみを更新
		ParamsClass pc = svc.sendMethod(true, "GetBlackList", "32", "0");
		if (pc == null) {
			return false;
		}
		if (pc.param == null) {
			return false;
		}
		if (pc.fault) {
			svc.svInfoThread.bottomPanel.blackList = null;
			b = false;
		}

		if (b) {
			// Emptied before the appends below, for the same reason as the ban list.
			svc.svInfoThread.bottomPanel.blackList = null;
			if (pc.param[0].array != null && pc.param[0].array.array != null) {
				for (int i = 0; i < pc.param[0].array.array.length; i++) {
					if (pc.param[0].array.array[i].struct != null) {
						b = addBlackList(pc.param[0].array.array[i].struct.member);
					}
				}
			}
		}
		pc = null;

		svc.svInfoThread.bottomPanel.blackListPanel.removeAll();
		svc.svInfoThread.bottomPanel.blackListPanel.setBackground(Color.LIGHT_GRAY);
		if (svc.svInfoThread.bottomPanel.blackList != null) {
			int ySize = 25;
			JPanel inner = StartUp.tool.getJPanel(-1, -1, "left", 0, 0);
			inner.setBackground(Color.LIGHT_GRAY);
			// デフォルト・セル表示
			inner.add(new KBlistCell(svc, 1));
			for (int i = 0; i < svc.svInfoThread.bottomPanel.blackList.length; i++) {
				inner.add(svc.svInfoThread.bottomPanel.blackList[i]);
				ySize += 25;
			}
			if (ySize < 117) {
				// MainPanefit
				ySize = 117;
			}
			inner.setPreferredSize(new Dimension(359, ySize));
			svc.svInfoThread.bottomPanel.blackListPanel.add(inner);
			inner = null;
		}else{
			JPanel clear = StartUp.tool.getJPanel(359, 117, "left", 0, 0);
			clear.setBackground(Color.LIGHT_GRAY);
			svc.svInfoThread.bottomPanel.blackListPanel.add(clear);
			clear = null;
		}
		svc.svInfoThread.bottomPanel.blackListPanel.validate();
		svc.svInfoThread.bottomPanel.setButtonState();
		return true;
	}

	/**
	 * Appends a kind-0 KBlistCell built from v by copying banList into an array one longer; the
	 * first entry creates a one-element array. Returns false only when bottomPanel is missing.
	 */
	public boolean addBanList(Value[] v) {
		if (svc.svInfoThread.bottomPanel == null) {
			return false;
		}

		if (svc.svInfoThread.bottomPanel.banList == null) {
			svc.svInfoThread.bottomPanel.banList = new KBlistCell[1];
			svc.svInfoThread.bottomPanel.banList[0] = new KBlistCell(svc, v, 0);
		}else{
			KBlistCell[] temp = new KBlistCell[svc.svInfoThread.bottomPanel.banList.length + 1];
			System.arraycopy(svc.svInfoThread.bottomPanel.banList, 0, temp, 0, svc.svInfoThread.bottomPanel.banList.length);
			temp[svc.svInfoThread.bottomPanel.banList.length] = new KBlistCell(svc, v, 0);
			svc.svInfoThread.bottomPanel.banList = null;
			svc.svInfoThread.bottomPanel.banList = new KBlistCell[temp.length];
			System.arraycopy(temp, 0, svc.svInfoThread.bottomPanel.banList, 0, temp.length);
			temp = null;
		}
		return true;
	}

	/**
	 * Same as addBanList, appending kind-1 cells to blackList.
	 */
	public boolean addBlackList(Value[] v) {
		if (svc.svInfoThread.bottomPanel == null) {
			return false;
		}

		if (svc.svInfoThread.bottomPanel.blackList == null) {
			svc.svInfoThread.bottomPanel.blackList = new KBlistCell[1];
			svc.svInfoThread.bottomPanel.blackList[0] = new KBlistCell(svc, v, 1);
		}else{
			KBlistCell[] temp = new KBlistCell[svc.svInfoThread.bottomPanel.blackList.length + 1];
			System.arraycopy(svc.svInfoThread.bottomPanel.blackList, 0, temp, 0, svc.svInfoThread.bottomPanel.blackList.length);
			temp[svc.svInfoThread.bottomPanel.blackList.length] = new KBlistCell(svc, v, 1);
			svc.svInfoThread.bottomPanel.blackList = null;
			svc.svInfoThread.bottomPanel.blackList = new KBlistCell[temp.length];
			System.arraycopy(temp, 0, svc.svInfoThread.bottomPanel.blackList, 0, temp.length);
			temp = null;
		}
		return true;
	}
}
