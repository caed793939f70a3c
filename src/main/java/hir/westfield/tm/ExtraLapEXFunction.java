/*
 * Runs a knockout lap mode: before each challenge it reads the finalist and lap counts from a
 * settings panel and builds a per-lap table of how many race places stay safe, and during the race
 * it counts laps and forces players behind the safe line into spectating. nextGameSetting must run
 * first, because it fills safeCar, carCountLap, setLaps and the downfall figures that the
 * race-time methods read. biginSetting then resets per-player flags, roundBegining shows warm-up
 * or lap info, and checkPointProcess runs on each checkpoint. All player and order state is shared
 * through parent.svc.
 */
package hir.westfield.tm;

public class ExtraLapEXFunction {

	private ExtraModeThread parent;

	/**
	 * Indexed by lap; each entry is how many top places are safe from knockdown on that lap. It
	 * stays null until nextGameSetting builds it for three or more players.
	 */
	private int[] safeCar = null;
	/**
	 * Per-lap count of players who reached the next lap, stored at index nowLap-1. Knockdown fires
	 * when it reaches safeCar at the same index.
	 */
	private int[] carCountLap = null;
	private boolean finalLap = false;
	private int finalist = -1;

	private int setLaps;
	/**
	 * Smallest and largest number of players dropped on one lap, and the first lap that drops
	 * anyone; shown in warm-up and join messages.
	 */
	private int downLow;
	private int downHigh;
	private int downStartLap;

	private SVCGSModeLapEXSet panel;

	public ExtraLapEXFunction(ExtraModeThread ex) {
		parent = ex;
		ex = null;

		panel = parent.svc.svGameSetThread.setPanel.lapEXSetPanel;
	}

	/* MODE START PROCESS METHODS */

	/**
	 * (TM) ・モード用ゲーム設定
	 */
	public boolean nextGameSetting() {
		String tt;

		// Cleared first, so the mode stays off when there are too few players; it is set true
		// again only at the end of the setup branch.
		parent.svc.runLapEX = false;

		safeCar = null;

		// These defaults, 2 finalists and 3 laps, apply when the panel field is missing or not an
		// int, and the laps default also applies when the lap count is not positive.
		finalist = 2;
		if (panel.lapExFinalist != null) {
			tt = panel.lapExFinalist.getText() + "";
			// parseInt runs only when matchChk accepts the text, so any other text keeps the
			// default.
			if (StartUp.tool.matchChk(tt, "int")) {
				finalist = Integer.parseInt(tt);
			}
			tt = null;
		}

		setLaps = 3;
		if (panel.lapExRaceLaps != null) {
			tt = panel.lapExRaceLaps.getText() + "";
			if (StartUp.tool.matchChk(tt, "int") && Integer.parseInt(tt) > 0) {
				setLaps = Integer.parseInt(tt);
			}
			tt = null;
		}

		// The table is built only for three or more players. With fewer, runLapEX stays false,
		// although the method still returns true.
		if (parent.svc.players != null && parent.svc.players.length > 2) {
			if (finalist < 2) {
				finalist = 2;
			}
			// Finalists are kept between 2 and players-1; e.g. 3 players with finalist 5 gives 2.
			if (parent.svc.players.length < finalist) {
				finalist = parent.svc.players.length - 1;
			}
			if (finalist < 2) {
				finalist = 2;
			}

			// Laps that can drop players: all but the last, one fewer when lapExStartNb[1] is
			// selected, never below 1. E.g. 5 laps gives 4.
			int sl = setLaps - 1;
			if (sl < 1) {
				sl = 1;
			}
			if (panel.lapExStartNb[1].isSelected()) {
				if (--sl < 1) {
					sl = 1;
				}
			}

			// Players dropped per lap, rounded up; e.g. 10 players, 2 finalists, sl 4 gives
			// ceil(8/4) = 2.
			int downCar = (int) Math.ceil((parent.svc.players.length - finalist) / (double) sl);
			if (downCar < 1) {
				downCar = 1;
			}
			safeCar = new int[setLaps];
			int safe = finalist;
			// Filled backwards from the last lap, adding downCar per earlier lap, capped at the
			// player count. The example gives [10, 8, 6, 4, 2].
			for (int i = setLaps; i > 0; i--) {
				safeCar[i - 1] = safe;
				safe += downCar;
				if (safe > parent.svc.players.length) {
					safe = parent.svc.players.length;
				}
			}

			/* Downfall Count Min/Max の設定 */
			downLow = 99;
			downHigh = 0;
			downStartLap = 0;
			int stInt = 1;
			if (panel.lapExStartNb[1].isSelected()) {
				stInt++;
			}
			// Lap index 1 is compared with the full field, and later laps with the previous entry.
			// In the example each step is 2, so downLow = downHigh = 2 and downStartLap = 2.
			for (int i = stInt; i < safeCar.length; i++) {
				int temp;
				if (i == 1) {
					temp = parent.svc.players.length - safeCar[1];
				} else {
					temp = safeCar[i - 1] - safeCar[i];
				}
				if (downStartLap == 0 && temp > 0) {
					downStartLap = i + 1;
				}
				if (temp < downLow && i > 0) {
					downLow = temp;
				}
				if (temp > downHigh) {
					downHigh = temp;
				}
			}

			// Index 0, and index 1 when the start option is selected, is marked unreachable so no
			// one drops there. The cap below then turns it into the player count, e.g. 10.
			safeCar[0] = 9999;
			if (panel.lapExStartNb[1].isSelected() && safeCar.length > 1) {
				safeCar[1] = 9999;
			}
			for (int i = 0; i < safeCar.length; i++) {
				if (safeCar[i] > parent.svc.players.length) {
					safeCar[i] = parent.svc.players.length;
				}
			}
			carCountLap = new int[setLaps];
			for (int i = 0; i < setLaps; i++) {
				carCountLap[i] = 0;
			}

			// ラップ数の設定
			ParamsClass pc = parent.svc.sendMethod(true, "SetNbLaps", setLaps + "");
			if (pc != null) {
				pc = null;
			}

			parent.svc.runLapEX = true;
			parent.svc.svReactionThread.medal.useLiveRank.setSelected(true);

			return true;
		} else {
			return true;
		}
	}

	/**
	 * (TM) ・モード用ゲーム開始処理
	 */
	public void biginSetting() {
		if (parent.svc.players == null) {
			return;
		}
		// Start at 99 so checkPointProcess can only lower them to safeCar values as laps are
		// reached.
		parent.svc.mlLive.exLapYellow = 99;
		parent.svc.mlLive.exLapRed = 99;
		for (int i = 0; i < parent.svc.players.length; i++) {
			if (parent.svc.players[i] == null) {
				continue;
			}
			parent.svc.players[i].exLapKD = false;
			parent.svc.players[i].exLapJoin = false;
			parent.svc.players[i].exLapBeforeLap = 0;
		} // for(int i=0;i<parent.svc.players.length;i++)

		// 全員を観戦モードにしてからその後プレイヤーに戻す
		allSpectatorGotoPlayer();

		finalLap = false;
	}

	// 全員を観戦モードにしてからその後プレイヤーに戻す
	public void allSpectatorGotoPlayer() {
		if (parent.svc.players == null) {
			return;
		}
		for (int i = 0; i < parent.svc.players.length; i++) {
			// Each index gets mode 2 and then mode 0. spectatorSet silently skips null,
			// disconnected or out-of-range players.
			spectatorSet(i, 2);
			spectatorSet(i, 0);
		}
	}

	// 観戦モードセット
	public void spectatorSet(int pl, int mode) {
		if (parent.svc.players == null) {
			return;
		}
		if (pl < 0 || pl >= parent.svc.players.length) {
			return;
		}
		if (parent.svc.players[pl] == null) {
			return;
		}
		if (parent.svc.players[pl].disConnect) {
			return;
		}
		// Only modes 0 to 3 are sent; others are ignored.
		if (mode < 0 || mode > 3) {
			return;
		}

		parent.svc.sendMethod(false, "ForceSpectator", parent.svc.players[pl].login + "", mode + "");
	}

	/* MAIN LOOP METHODS */

	/**
	 * (TM) ・走行中情報表示
	 */
	public void roundBegining() {
		if (parent.svc.players == null) {
			return;
		}
		// With fewer than three players no table exists, so nothing is shown.
		if (parent.svc.players.length < 3) {
			return;
		}

		if (parent.svc.inWarmUp) {
			parent.svc.mlLapEX.showWarmUp(-1, downStartLap, downLow, downHigh);
		} else {
			// Refreshes the order arrays before lap info is built from them.
			parent.svc.getNowOrders();
			lapsInfoProcess(-1);
		}
	}

	// player array の最大ラップ値を[int]で返す
	public int getNowLaps() {
		// Returns at least 1, even with no players or all at lap 0.
		int ret = 1;
		if (parent.svc.players == null) {
			return ret;
		}
		for (int i = 0; i < parent.svc.players.length; i++) {
			if (parent.svc.players[i] != null) {
				if (parent.svc.players[i].nowLap > ret) {
					ret = parent.svc.players[i].nowLap;
				}
			}
		}

		return ret;
	}

	// ラップ数表示用処理
	public void lapsInfoProcess(int pl) {
		int nowLap = getNowLaps();
		int maxLap = setLaps;
		// Uses a local flag and leaves the finalLap field unchanged. Once any player's lap reaches
		// setLaps, everyone gets the finalist message instead of per-player info.
		boolean finalLap = false;
		if (nowLap >= maxLap) {
			finalLap = true;
		}

		if (finalLap) {
			parent.svc.mlLapEX.showLapsInfoFinallap(-1, finalist);
			return;
		}

		int st;
		int fl;
		// pl -1 means every player; otherwise only that one.
		if (pl > -1) {
			st = pl;
			fl = pl + 1;
		} else {
			st = 0;
			fl = parent.svc.players.length;
		}

		for (int i = st; i < fl; i++) {
			if (parent.svc.players[i] != null) {
				if (parent.svc.players[i].exLapInfoShow) {
					if (parent.svc.players[i].exLapJoin) {
						parent.svc.mlLapEX.showJoinMessage(i, downStartLap, downLow, downHigh);
					} else {
						int remain;

						// Laps left, counting the current one; e.g. setLaps 5, nowLap 2 gives 4.
						remain = setLaps - (parent.svc.players[i].nowLap - 1);

						int safe;

						// Safe line for the next lap index, clamped to the last entry; e.g. nowLap
						// 2 gives safeCar[2] = 6.
						if (parent.svc.players[i].nowLap < safeCar.length) {
							safe = safeCar[parent.svc.players[i].nowLap];
						} else {
							safe = safeCar[safeCar.length - 1];
						}
						parent.svc.mlLapEX.showLapsInfoGame(i, remain, safe);
					}
				}
			}
		} // for(int i=st;i<fl;i++)
	}

	// プレイヤーの現在順位を知る
	private int getPosition(int pl) {
		// Returns a 0-based place, or -1 when exOrders is null or pl is not in it.
		int ret = -1;
		if (parent.svc.exOrders != null) {
			for (int i = 0; i < parent.svc.exOrders.length; i++) {
				if (parent.svc.exOrders[i] == pl) {
					ret = i;
					break;
				}
			}
		} else {
			return ret;
		}
		return ret;
	}

	/**
	 * (TM) ・モード用チェックポイント取得処理
	 */
	public void checkPointProcess(int pl) {
		if (parent.svc.currentOrders == null) {
			return;
		}

		int pos = getPosition(pl);

		int lap = parent.svc.players[pl].nowLap;
		// l2 is the index of the lap just reached minus one. Both indexes are clamped to the
		// table's last entry.
		int l2 = lap - 1;
		if (l2 >= safeCar.length) {
			l2 = safeCar.length - 1;
		}
		if (lap >= safeCar.length) {
			lap = safeCar.length - 1;
		}

		if (parent.svc.players[pl].exLapFrameShow) {
			if (!parent.svc.players[pl].exLapKD) {
				// pos+1 is the 1-based place. Inside the safe line for this lap, the warning is
				// hidden.
				if (pos + 1 <= safeCar[lap]) {
					parent.svc.sendML(pl, parent.svc.mlLapEX.hideWarnning, 0, false);
				}
			}
		}

		// Every 0-based place from safeCar[lap] onward gets a warning, unless knocked down or
		// joined, and non-joined players get refreshed lap info.
		for (int i = safeCar[lap]; i < parent.svc.exOrders.length; i++) {
			int tar = parent.svc.exOrders[i];
			if (parent.svc.players[tar] != null) {
				if (!parent.svc.players[tar].exLapKD) {
					if (!parent.svc.players[tar].exLapJoin) {
						if (parent.svc.players[tar].exLapFrameShow) {
							parent.svc.sendML(tar, parent.svc.mlLapEX.showWarnning, 0, false);
						}
					}
				}
				if (!parent.svc.players[tar].exLapJoin) {
					lapsInfoProcess(tar);
				}
			}
		}

		// ★キックダウン処理（セーフカーになっていないか？）
		if (parent.svc.players[pl].exLapBeforeLap != parent.svc.players[pl].nowLap) {
			carCountLap[l2]++;
			parent.svc.players[pl].exLapBeforeLap = parent.svc.players[pl].nowLap;

			// MESSAGE
			if (parent.svc.players[pl].nowLap > setLaps) {
				String mes = "$z" + parent.svc.players[pl].nickName;
				if (pos > 0) {
					mes += parent.svc.cdc.nowCM.mesDecoration[0] + " Finish of the $ff0$i" + StartUp.tool.getPlaceString(pos + 1) + parent.svc.cdc.nowCM.mesDecoration[0] + " place.";
				}
				if (pos == 0) {
					mes += parent.svc.cdc.nowCM.mesDecoration[0] + " got this race's $ff0win ! ";
				}
				mes += parent.svc.cdc.nowCM.mesDecoration[0] + " Passed $fff" + (parent.svc.players[pl].nowLap - 1);
				mes += parent.svc.cdc.nowCM.mesDecoration[0] + " laps $fff" + (parent.svc.players[pl].clearMaxCP + 1);
				mes += parent.svc.cdc.nowCM.mesDecoration[0] + " checkpoint.";
				if (parent.svc.players[pl].clearMaxCPtime > -1) {
					mes += " " + parent.svc.cdc.nowCM.mesDecoration[1] + parent.svc.cdc.nowCM.mesDecoration[2] + StartUp.tool.getTimeText(parent.svc.players[pl].clearMaxCPtime, true) + parent.svc.cdc.nowCM.mesDecoration[3];
				}
				parent.svc.sendChat(-1, mes);
				mes = null;
			}

			// Yellow tracks the smallest safe line for the next lap seen so far, and red the one
			// for the current lap; both are only lowered.
			if (parent.svc.players[pl].nowLap > 0) {
				int t = parent.svc.players[pl].nowLap;
				if (t >= safeCar.length) {
					t = safeCar.length - 1;
				}
				if (parent.svc.mlLive.exLapYellow > safeCar[t]) {
					parent.svc.mlLive.exLapYellow = safeCar[t];
				}

				t = parent.svc.players[pl].nowLap - 1;
				if (t >= safeCar.length) {
					t = safeCar.length - 1;
				}
				if (parent.svc.mlLive.exLapRed > safeCar[t]) {
					parent.svc.mlLive.exLapRed = safeCar[t];
				}
			}

			// セーフカーになってないか？
			if (carCountLap[l2] >= safeCar[l2]) {
				// セーフカーになってない人は即キックダウン
				for (int i = safeCar[l2]; i < parent.svc.exOrders.length; i++) {
					int tar = parent.svc.exOrders[i];
					if (parent.svc.players[tar] != null) {
						if (!parent.svc.players[tar].exLapKD && !parent.svc.players[tar].exLapJoin) {
							parent.svc.players[tar].exLapKD = true;
							spectatorSet(tar, 1);
							parent.svc.sendML(tar, parent.svc.mlLapEX.hideWarnning, 0, false);
							lapsInfoProcess(tar);

							parent.addLapQ(tar, i + 1);
							String mes = "$z" + parent.svc.players[tar].nickName;
							mes += "$z$s$f30 Knock down !!" + parent.svc.cdc.nowCM.mesDecoration[0] + " Finish of the $ff0$i" + StartUp.tool.getPlaceString(i + 1);
							mes += parent.svc.cdc.nowCM.mesDecoration[0] + " place. Passed $fff" + (parent.svc.players[tar].nowLap - 1);
							mes += parent.svc.cdc.nowCM.mesDecoration[0] + " laps $fff" + (parent.svc.players[tar].clearMaxCP + 1);
							mes += parent.svc.cdc.nowCM.mesDecoration[0] + " checkpoint.";
							if (parent.svc.players[tar].clearMaxCPtime > -1) {
								mes += " " + parent.svc.cdc.nowCM.mesDecoration[1] + parent.svc.cdc.nowCM.mesDecoration[2] + StartUp.tool.getTimeText(parent.svc.players[tar].clearMaxCPtime, true) + parent.svc.cdc.nowCM.mesDecoration[3];
							}
							parent.svc.sendChat(-1, mes);
							mes = null;

							StartUp.printDEBUG("[ExThread<LapEX>] KnockDown - " + StartUp.tool.getCleanText(parent.svc.players[tar].nickName, false));
						}
					}
				} // for(int i=safeCar[l2];i<parent.svc.exOrders.length;i++)
			}
		}

		// The current player's info is refreshed last so it reflects any knockdown above.
		lapsInfoProcess(pl);
	}

}
