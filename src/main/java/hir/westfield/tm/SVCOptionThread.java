/*
 * Runs as a background worker behind a server options panel. It first fills the panel from the
 * server's "GetServerOptions" and "GetHideServer" replies. It then loops, taking command names out
 * of a 1000-slot ring buffer that callers fill through addQueue. For each command it reads the
 * panel's fields, sends the matching set calls through svc and copies the sent values into
 * svc.cdc.nowCM. The loop ends once dispose becomes true, and getNowQueue peeks at the next
 * command without consuming it.
 */
package hir.westfield.tm;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * <p>TMDS GUI Operate program.</p>
 * SVCOptionThread
 **/
public class SVCOptionThread extends Thread {

	/**
	 * Container built as 790 by 536 in the constructor, holding the single SVCOptionPanel.
	 */
	public JPanel panel;
	public boolean dispose;
	private SVCOptionPanel option;
	/**
	 * Ring of 1000 command slots where null marks a free slot; writePoint is the next slot to fill
	 * and readPoint the next slot to consume.
	 */
	private String[] queueArray;
	private int writePoint;
	private int readPoint;
	private SVCMainThread svc;

	/**
	 * The run loop sets this back to true on every pass, so setting it false and reading it later
	 * shows whether the loop has turned since.
	 */
	public boolean threadCheck = true;

	/**
	 * svc is assigned and the queue emptied before the SVCOptionPanel is built, because that panel
	 * receives both svc and this thread.
	 */
	public SVCOptionThread(SVCMainThread main) {
		svc = main;
		main = null;

		dispose = false;
		panel = StartUp.tool.getJPanel(790, 536, "left", 5, 0);

		queueArray = new String[1000];
		for (int i = 0; i < 1000; i++)
			queueArray[i] = null;
		writePoint = 0;
		readPoint = 0;

		option = new SVCOptionPanel(svc, this);
		panel.add(option);
	}


	/**
	 * Claims the slot at writePoint and advances writePoint, wrapping so that 999 is followed by
	 * 0. If the claimed slot is still occupied, the array is scanned and, only when some slot is
	 * free, the call recurses to try the next position. With every slot full the message is
	 * dropped.
	 */
	public void addQueue(String message) {
		int tar = writePoint;

		writePoint++;
		if (writePoint >= 1000)
			writePoint = 0;

		if (queueArray[tar] == null)
			queueArray[tar] = new StringBuilder().append(message).toString();
		else
			for (String e : queueArray)
				if (e == null) { addQueue(message); break; }

		message = null;
	}

	/**
	 * Returns a copy of the slot at readPoint without advancing it, or the literal "NULL" when
	 * that slot is empty. Text starting with "TrackMania." has every occurrence of that prefix
	 * removed.
	 */
	public String getNowQueue() {
		String ret = "NULL";

		if (queueArray[readPoint] != null) {
			ret = new StringBuilder().append(queueArray[readPoint]).toString();
			if (ret.startsWith("TrackMania."))
				ret = ret.replace("TrackMania.", "");
		}

		return ret;
	}

	/**
	 * Reads options by fixed member positions in the first reply. Any null reply or part ends the
	 * method early, leaving the remaining controls and the visibility query untouched.
	 */
	public void loadOptionValue() {
		ParamsClass pc = null;

		pc = svc.sendMethod(true, "GetServerOptions");
		if (pc == null)
			return;
		if (pc.param == null)
			return;
		if (pc.param[0].struct == null)
			return;
		if (pc.param[0].struct.member == null)
			return;

		option.serverName.setText(pc.param[0].struct.member[0].value);
		option.serverComment.setText(pc.param[0].struct.member[1].value);
		svc.cdc.nowCM.serverName = option.serverName.getText();
		svc.cdc.nowCM.serverComment = option.serverComment.getText();

		option.passText[0].setText(pc.param[0].struct.member[2].value);
		option.passText[1].setText(pc.param[0].struct.member[3].value);

		option.maxPlayer.setText(pc.param[0].struct.member[4].value);
		option.maxSpectator.setText(pc.param[0].struct.member[6].value);

		// For each yes/no radio pair, index 0 stands for true and index 1 for false.
		if (pc.param[0].struct.member[8].bool) {
			option.p2pUp[0].setSelected(true);
			option.p2pUp[1].setSelected(false);
		} else {
			option.p2pUp[0].setSelected(false);
			option.p2pUp[1].setSelected(true);
		}
		if (pc.param[0].struct.member[9].bool) {
			option.p2pDown[0].setSelected(true);
			option.p2pDown[1].setSelected(false);
		} else {
			option.p2pDown[0].setSelected(false);
			option.p2pDown[1].setSelected(true);
		}
		// An i4 of 1 selects index 0 and any other value index 1, matching otherUPDATE, which
		// sends "1" for index 0.
		if (pc.param[0].struct.member[10].i4 == 1)
			option.ladderMode.setSelectedIndex(0);
		else
			option.ladderMode.setSelectedIndex(1);
		if (pc.param[0].struct.member[12].i4 == 1)
			option.vehicleQ.setSelectedIndex(0);
		else
			option.vehicleQ.setSelectedIndex(1);

		// Time comes in milliseconds and ratio as a fraction, so 60000 is shown as "60" and 0.5 as
		// "50". The division is integer, so floor has nothing left to round.
		option.voteTime.setText(new StringBuilder().append((int) Math.floor(pc.param[0].struct.member[14].i4 / 1000)).toString());
		option.voteRatio.setText(new StringBuilder().append((int) Math.round(pc.param[0].struct.member[16].d * 100)).toString());

		if (pc.param[0].struct.member[17].bool) {
			option.mapDown[0].setSelected(true);
			option.mapDown[1].setSelected(false);
		} else {
			option.mapDown[0].setSelected(false);
			option.mapDown[1].setSelected(true);
		}
		if (pc.param[0].struct.member[18].bool) {
			option.savePlay[0].setSelected(true);
			option.savePlay[1].setSelected(false);
		} else {
			option.savePlay[0].setSelected(false);
			option.savePlay[1].setSelected(true);
		}

		pc = null;

		// Reached only when the first reply was complete, because every earlier null check returns
		// from the method.
		pc = svc.sendMethod(true, "GetHideServer");
		if (pc == null)
			return;
		if (pc.param == null)
			return;
		if (pc.param[0].value == null)
			return;

		boolean first, second, third;

		// 0 selects the first visibility button, 1 the second and 2 the third.
		if (pc.param[0].value.i4 == 0) {
			first = true;
			second = false;
			third = false;
		} else if (pc.param[0].value.i4 == 1) {
			first = false;
			second = true;
			third = false;
		} else {
			first = false;
			second = false;
			third = true;
		}

		option.serverVisibility[0].setSelected(first);
		option.serverVisibility[1].setSelected(second);
		option.serverVisibility[2].setSelected(third);

		pc = null;
	}

	/**
	 * Loads current values once, then polls every millisecond until dispose is set.
	 */
	public void run() {
		StartUp.printDEBUG("[SVCOptionThread] - run start");
		loadOptionValue();

		//スレッド連続処理
		while (!dispose) {
			try {
				Thread.sleep(1);
			} catch (Exception e) {
			}

			if (!threadCheck)
				threadCheck = true;

			// While svc.dbMLMaking is true the command is left in its slot and retried on a later
			// pass.
			if (queueArray[readPoint] != null && !svc.dbMLMaking) {
				String method = new StringBuilder().append(queueArray[readPoint]).toString();
				StartUp.printDEBUG(new StringBuilder("[SVCOptionThread] Method : ").append(method).toString());

				// The slot is freed and readPoint advanced before dispatch, wrapping at 1000 the
				// same way addQueue does.
				queueArray[readPoint] = null;
				readPoint++;
				if (readPoint >= 1000)
					readPoint = 0;

				// Name and comment are sent only when they differ from nowCM. All-digit text gets
				// a trailing space, so "123" becomes "123 ". The name is recorded only on a true
				// reply, while the comment is recorded after deleteLF whatever the reply.
				if ("nameANDcomUPDATE".equals(method)) {
					String temp;
					temp = option.serverName.getText();
					if (!svc.cdc.nowCM.serverName.equals(temp)) {
						if (StartUp.tool.matchChk(temp, "int")) {
							temp = new StringBuilder(String.valueOf(temp)).append(" ").toString();
							StartUp.print("new name is only numbers. add spacer to last.");
						}
						option.serverName.setText(temp);
						ParamsClass pc = svc.sendMethod(true, "SetServerName", StartUp.tool.getRepJTF(option.serverName));
						if (pc == null || pc.param == null || pc.param[0].value == null || !pc.param[0].value.bool)
							StartUp.print("Server name modify fail");
						else
							svc.cdc.nowCM.serverName = temp;
						pc = null;
					} else
						StartUp.print("new name is same to old name. server name modify is canceled.");

					temp = option.serverComment.getText();
					if (!svc.cdc.nowCM.serverComment.equals(temp)) {
						if (StartUp.tool.matchChk(temp, "int")) {
							temp = new StringBuilder(String.valueOf(temp)).append(" ").toString();
							StartUp.print("new name is only numbers. add spacer to last.");
						}
						option.serverComment.setText(temp);
						svc.sendMethod(true, "SetServerComment", StartUp.tool.getRepJTF(option.serverComment));
						svc.cdc.nowCM.serverComment = StartUp.tool.deleteLF(temp);
					} else
						StartUp.print("new comment is same to old comment. server comment modify is canceled.");

					temp = null;
				} else if ("nameANDcomCANCEL".equals(method)) {
					// Cancel throws away edits by restoring both fields from the last recorded
					// values.
					option.serverName.setText(svc.cdc.nowCM.serverName);
					option.serverComment.setText(svc.cdc.nowCM.serverComment);
				} else if ("visibilityUPDATE".equals(method)) {
					// Button 0 maps to 0, 1 to 1 and 2 to 2. With none selected the value stays 0.
					int temp = 0;
					if (option.serverVisibility[0].isSelected())
						temp = 0;
					else if (option.serverVisibility[1].isSelected())
						temp = 1;
					else if (option.serverVisibility[2].isSelected())
						temp = 2;

					svc.sendMethod(false, "SetHideServer", new StringBuilder().append(temp).toString());
					svc.cdc.nowCM.serverVisibility = temp;
				} else if ("passwordsUPDATE".equals(method)) {
					// If any of the three passwords is all digits, nothing is sent. The dialog
					// names each offender, for example "Players,Referees" when the first and third
					// fail.
					String plusText = "";
					boolean chkInt = false;
					String temp = option.passText[0].getText();
					if (StartUp.tool.matchChk(temp, "int")) {
						chkInt = true;
						plusText = "Players";
					}

					temp = option.passText[1].getText();
					if (StartUp.tool.matchChk(temp, "int")) {
						if (chkInt)
							plusText = new StringBuilder(String.valueOf(plusText)).append(",").toString();
						chkInt = true;
						plusText = new StringBuilder(String.valueOf(plusText)).append("Spectators").toString();
					}

					temp = option.passText[2].getText();
					if (StartUp.tool.matchChk(temp, "int")) {
						if (chkInt)
							plusText = new StringBuilder(String.valueOf(plusText)).append(",").toString();
						chkInt = true;
						plusText = new StringBuilder(String.valueOf(plusText)).append("Referees").toString();
					}

					if (chkInt) {
						JOptionPane.showMessageDialog(null, new StringBuilder("new password for ")
								.append(plusText).append(" is only numbers. sorry please add other characters.").toString());
						StartUp.print(new StringBuilder("new password for ").append(plusText).append(" is only numbers.").toString());
					} else {
						// All three passwords are sent together, each followed by its copy into
						// nowCM.
						svc.sendMethod(false, "SetServerPassword", StartUp.tool.getRepJTF(option.passText[0]));
						svc.cdc.nowCM.playersPassword = option.passText[0].getText();
						svc.sendMethod(false, "SetServerPasswordForSpectator", StartUp.tool.getRepJTF(option.passText[1]));
						svc.cdc.nowCM.spectatorsPassword = option.passText[1].getText();
						svc.sendMethod(false, "SetRefereePassword", StartUp.tool.getRepJTF(option.passText[2]));
						svc.cdc.nowCM.refereesPassword = option.passText[2].getText();
					}
					plusText = null;
					temp = null;
				} else if ("networkUPDATE".equals(method)) {
					String temp = "";
					// Index 0 of each pair means enabled and is sent as the string "true".
					if (option.p2pUp[0].isSelected()) {
						temp = "true";
						svc.cdc.nowCM.p2pUpload = true;
					} else {
						temp = "false";
						svc.cdc.nowCM.p2pUpload = false;
					}
					svc.sendMethod(false, "EnableP2PUpload", temp);

					temp = "";
					if (option.p2pDown[0].isSelected()) {
						temp = "true";
						svc.cdc.nowCM.p2pDownload = true;
					} else {
						temp = "false";
						svc.cdc.nowCM.p2pDownload = false;
					}
					svc.sendMethod(false, "EnableP2PDownload", temp);

					temp = "";
					if (option.mapDown[0].isSelected()) {
						temp = "true";
						svc.cdc.nowCM.mapDownloadEnable = true;
					} else {
						temp = "false";
						svc.cdc.nowCM.mapDownloadEnable = false;
					}
					String met = "";
					// tmVersion 1 uses AllowChallengeDownload and tmVersion 2 uses
					// AllowMapDownload.
					if (svc.cdc.tmVersion == 1)
						met = "AllowChallengeDownload";
					else if (svc.cdc.tmVersion == 2)
						met = "AllowMapDownload";
					svc.sendMethod(false, met, temp);

					temp = null;
					met = null;
				} else if ("replayUPDATE".equals(method)) {
					String temp = "";
					if (option.savePlay[0].isSelected()) {
						temp = "true";
						svc.cdc.nowCM.playersReplayAutoSave = true;
					} else {
						temp = "false";
						svc.cdc.nowCM.playersReplayAutoSave = false;
					}
					svc.sendMethod(false, "AutoSaveReplays", temp);

					temp = "";
					// Validation auto-save is recorded as 1 or 0, while player replay auto-save is
					// recorded as a boolean.
					if (option.saveVali[0].isSelected()) {
						temp = "true";
						svc.cdc.nowCM.validationReplayAutoSave = 1;
					} else {
						temp = "false";
						svc.cdc.nowCM.validationReplayAutoSave = 0;
					}
					svc.sendMethod(false, "AutoSaveValidationReplays", temp);

					temp = "";
					temp = null;
				} else if ("otherUPDATE".equals(method)) {
					// The percentage becomes a fraction clamped to 0 through 1: 50 gives 0.5, 150
					// gives 1 and -5 gives 0. Non-numeric input clears the field and sends
					// nothing.
					String temp = option.voteRatio.getText();
					if (StartUp.tool.matchChk(temp, "int")) {
						int v = Integer.parseInt(temp);
						double vr;
						if (v < 0) {
							vr = 0;
						} else {
							if (v > 100)
								vr = 1;
							else
								vr = v * 0.01;
						}
						svc.sendMethod(false, "SetCallVoteRatio", new StringBuilder().append(vr).toString());
						svc.cdc.nowCM.votePassRatio = vr;
					} else {
						option.voteRatio.setText("");
						StartUp.print("CallVoteRatio input error");
					}

					// Seconds become milliseconds, so 30 is sent as 30000, and a negative value
					// becomes 0.
					temp = option.voteTime.getText();
					if (StartUp.tool.matchChk(temp, "int")) {
						int v = Integer.parseInt(temp);
						if (v < 0)
							v = 0;
						else
							v = v * 1000;
						svc.sendMethod(false, "SetCallVoteTimeOut", new StringBuilder().append(v).toString());
						svc.cdc.nowCM.voteTimeLimit = v;
					} else {
						option.voteTime.setText("");
						StartUp.print("CallVoteOut input error");
					}

					// The player limit is clamped to 1 through 255, so 0 becomes 1 and 300 becomes
					// 255.
					temp = option.maxPlayer.getText();
					if (StartUp.tool.matchChk(temp, "int")) {
						int v = Integer.parseInt(temp);
						if (v < 1)
							v = 1;
						else if (v > 255)
							v = 255;

						svc.sendMethod(false, "SetMaxPlayers", new StringBuilder().append(v).toString());
						svc.cdc.nowCM.playersLimit = v;
					} else {
						option.maxPlayer.setText("");
						StartUp.print("MaxPlayersCount input error");
					}


					// After the player limit step, custom points and auto score points are queued
					// for reset on their own threads.
					svc.svGameSetThread.addQueue(null, "ResetCustomPoints");
					svc.svASThread.addQueue(null, "ResetAutoScorePoint");

					// The spectator limit uses the same 1 through 255 clamp as the player limit.
					temp = option.maxSpectator.getText();
					if (StartUp.tool.matchChk(temp, "int")) {
						int v = Integer.parseInt(temp);
						if (v < 1)
							v = 1;
						else if (v > 255)
							v = 255;

						svc.sendMethod(false, "SetMaxSpectators", new StringBuilder().append(v).toString());
						svc.cdc.nowCM.spectatorsLimit = v;
					} else {
						option.maxSpectator.setText("");
						StartUp.print("MaxSpectatorsCount input error");
					}

					// Combo index 0 sends "1" and records ladderEnable 1. Any other index sends
					// "0".
					int t = option.ladderMode.getSelectedIndex();
					if (t == 0) {
						temp = "1";
						svc.cdc.nowCM.ladderEnable = 1;
					} else {
						temp = "0";
						svc.cdc.nowCM.ladderEnable = 0;
					}
					svc.sendMethod(false, "SetLadderMode", temp);

					// Vehicle quality follows the same index mapping but is only sent, not
					// recorded in nowCM.
					t = option.vehicleQ.getSelectedIndex();
					if (t == 0)
						temp = "1";
					else
						temp = "0";
					svc.sendMethod(false, "SetVehicleNetQuality", temp);

					temp = null;
				}
				method = null;
			}
		}
	}
}
