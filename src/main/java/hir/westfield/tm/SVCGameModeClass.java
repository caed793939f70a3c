/*
 * Holds game-mode settings and pushes them to the server through svc.sendMethod. sendUpdate picks
 * a block of calls from the lower-cased prefix of targetModeText. It then has commonUpdate send
 * the settings shared by every mode, using the warm-up method it chose, and queues an info refresh
 * on svc.svGameSetThread. sendTimeUpdate first loads the upcoming map's file details, then, with
 * autoTime on, sends only the time limit or finish timeout derived from that map's gold time. Both
 * send nothing when targetModeText is null, and init restores the defaults.
 */
package hir.westfield.tm;

public class SVCGameModeClass {

	private SVCMainThread svc;

	/**
	 * Sent unchanged as the SetGameMode argument; which branch runs depends only on
	 * targetModeText.
	 */
	public int targetMode;
	public String targetModeText;

	/**
	 * When true, time limit and finish timeout are the next map's gold time times the matching
	 * multiple; when false, timeLimit and timeOut are sent as set.
	 */
	public boolean autoTime;

	public int timeLimit;
	public int timeLimitMultiple;
	/**
	 * timeLimitMax and timeOutMax cap a derived value only when they exceed 5000, so the default 0
	 * means no cap.
	 */
	public int timeLimitMax;
	public int timeLimitMin;
	public int synchStart;

	public int timeOut;
	public int timeOutMultiple;
	public int timeOutMax;

	public int finishPoint;
	public boolean useNewRule;

	public int finishWinRound;
	public int roundMaxPoint;
	public int cupFinishPoint;
	public int cupNextMap;

	public int forcedLap;

	public int [] customPoints;
	public String pointString;

	public int roundPassCar;
	public boolean roundAutoPass;

	public int lapRaceLap;
	public int lapFinalists;
	public boolean lapKO2ndLap;
	public boolean lapHandi;

	public boolean roundEx;
	public boolean lapEx;
	public boolean timeExFinish;
	public boolean timeExFinPt;
	public boolean timeExTeam;

	public boolean showOpponents;
	public boolean disableRespawn;
	public boolean disableHorns;

	public int chatTime;
	public int warmUpCount;
	public boolean again;

	/**
	 * Warm-up duration method that sendUpdate sets before commonUpdate sends warmUpCount with it;
	 * cup mode switches it to its own method.
	 */
	private String spMethod;

	/**
	 * Result of the last map-file read in sendTimeUpdate. sendUpdate does not refresh it, so the
	 * times it derives use the map read by the latest sendTimeUpdate, or the 360000 fallback.
	 */
	private boolean readNextFile = false;

	public SVCGameModeClass(SVCMainThread s) {
		svc = s;
		s = null;
		init();
	}

	public void init() {
		targetMode = 0;
		targetModeText = null;
		timeLimit = 300000;
		timeLimitMultiple = 1;
		timeLimitMax = 0;
		timeLimitMin = 0;
		synchStart = 0;
		timeOut = 15000;
		timeOutMultiple = 1;
		timeOutMax = 0;
		finishPoint = 1;
		useNewRule = false;
		finishWinRound = 3;
		roundMaxPoint = 25;
		cupFinishPoint = 25;
		cupNextMap = 3;

		autoTime = false;

		forcedLap = 0;

		roundPassCar = 2;
		roundAutoPass = false;

		lapRaceLap = 5;
		lapFinalists = 2;
		lapKO2ndLap = true;
		lapHandi = false;

		roundEx = false;
		lapEx = false;
		timeExFinish = false;
		timeExFinPt = false;
		timeExTeam = false;

		showOpponents = false;
		disableRespawn = false;
		disableHorns = false;

		chatTime = 15000;
		warmUpCount = 0;

		again = false;
	}

	/**
	 * Reads the current map when againMap is set, otherwise the next one. Returns false if the
	 * list, the entry or its file name is null, or the index is outside the list.
	 */
	public boolean readNextMapFile() {
		int tar = 0;
		if(svc.againMap) {tar = svc.nowMapNumber;}
		else {tar = svc.nextMapNumber;}

		if(svc.reserveMapList == null || tar < 0 || tar >= svc.reserveMapList.length) {return false;}
		if(svc.reserveMapList[tar] == null) {return false;}
		if(svc.reserveMapList[tar].fileName == null) {return false;}
		String temp = svc.reserveMapList[tar].fileName;
		// A file name is prefixed with mapRootDir unless it already starts with it.
		if(!temp.startsWith(StartUp.cdc.mapRootDir)) {
			temp = new StringBuilder().append(StartUp.cdc.mapRootDir).append(temp).toString();
		}
		svc.getMapFileInfo.addQueue(temp);

		// Block until the map file info has been read
		while(!svc.getMapFileInfo.readed) {
			try{Thread.sleep(1);} catch(Exception e) {}
		}

		return true;
	}

	/**
	 * Gives the per-lap gold time: gold 45000 over 3 laps gives 15000. Without a successful read
	 * it returns 360000, and a lap count of 0 or less leaves the gold time whole.
	 */
	private int getNextMapGoldTime() {
		int time = 360000;
		if(readNextFile) {
			time = svc.nextMapDetail.gold;
			if(svc.nextMapDetail.nblaps > 0) {
				time /= svc.nextMapDetail.nblaps;
			}
		}
		return time;
	}

	private String getTimeLimit() {
		int time = 0;
		if(autoTime) {
			// For example, gold 40000 with multiple 2 gives 80000, and a timeLimitMin of 90000
			// raises it to 90000. A result below a minimum of 5000 or less becomes 5000, but a
			// result not below timeLimitMin stays as is, even under 5000.
			time = getNextMapGoldTime() * timeLimitMultiple;
			if(time < timeLimitMin) {
				if(timeLimitMin > 5000) {time = timeLimitMin;}
				else {time = 5000;}
			}
			if(time > timeLimitMax && timeLimitMax > 5000) {time = timeLimitMax;}
		}
		else {time = timeLimit;}
		return new StringBuilder().append(time).toString();
	}

	private String getTimeOut() {
		int time = 0;
		if(autoTime) {
			// Unlike the time limit, there is no lower bound here, only the optional cap.
			time = getNextMapGoldTime() * timeOutMultiple;
			if(time > timeOutMax && timeOutMax > 5000) {time = timeOutMax;}
		}
		else {time = timeOut;}
		return new StringBuilder().append(time).toString();
	}

	private void commonUpdate() {
		if(targetModeText == null) {return;}
		int s = 0;
		// Opponent display goes out as 1 or 0, while respawn and horns go out as true or false
		// text; horns are sent only for game version 2.
		if(showOpponents) {s = 1;}
		svc.sendMethod(false, "SetForceShowAllOpponents", new StringBuilder().append(s).toString());
		svc.sendMethod(false, "SetDisableRespawn", new StringBuilder().append(disableRespawn).toString());
		if(svc.cdc.tmVersion == 2) {
			svc.sendMethod(false, "DisableHorns", new StringBuilder().append(disableHorns).toString());
		}
		svc.sendMethod(false, "SetChatTime", new StringBuilder().append(chatTime).toString());
		svc.sendMethod(false, spMethod, new StringBuilder().append(warmUpCount).toString());
	}

	public void sendTimeUpdate() {

		readNextFile = false;
		// The file is read before the mode check, so the next map's details load even when nothing
		// is sent.
		readNextFile = readNextMapFile();
		if(targetModeText == null) {return;}

		if(autoTime) {
			String mode = targetModeText.toLowerCase();
			if(mode.startsWith("timeattack")) {
				svc.sendMethod(false, "SetTimeAttackLimit", getTimeLimit());
			}
			else if(mode.startsWith("round") || mode.startsWith("team") || mode.startsWith("lap") || mode.startsWith("cup")) {
				svc.sendMethod(false, "SetFinishTimeout", getTimeOut());
			}
		}
	}

	public void sendUpdate() {

		if(targetModeText == null) {
			return;
		}

		// readyLapEX stays false unless the exlaps branch completes.
		svc.readyLapEX = false;
		String mode = targetModeText.toLowerCase();
		spMethod = "SetAllWarmUpDuration";

		// Script modes send nothing mode-specific but still receive the common settings below.
		if(mode.startsWith("script")) {
		}

		else
		{
			// Prefixes are tested in order; an unknown prefix sends no mode call but still reaches
			// commonUpdate.
			if(mode.startsWith("round")) {
				svc.sendMethod(false, "SetGameMode", new StringBuilder().append(targetMode).toString());
				svc.sendMethod(false, "SetFinishTimeout", getTimeOut());
				svc.sendMethod(false, "SetRoundForcedLaps", new StringBuilder().append(forcedLap).toString());
				svc.sendMethod(false, "SetRoundPointsLimit", new StringBuilder().append(finishPoint).toString());
				svc.sendMethod(false, "SetUseNewRulesRound", new StringBuilder().append(useNewRule).toString());
				if(pointString != null) {
					svc.sendMethod(false, "SetRoundCustomPoints", new StringBuilder().append(pointString).toString());
				}
			}
			else if(mode.startsWith("timeattack")) {
				svc.sendMethod(false, "SetGameMode", new StringBuilder().append(targetMode).toString());
				svc.sendMethod(false, "SetTimeAttackLimit", getTimeLimit());
				svc.sendMethod(false, "SetTimeAttackSynchStartPeriod", new StringBuilder().append(synchStart).toString());
			}
			else if(mode.startsWith("team")) {
				svc.sendMethod(false, "SetGameMode", new StringBuilder().append(targetMode).toString());
				svc.sendMethod(false, "SetFinishTimeout", getTimeOut());
				svc.sendMethod(false, "SetTeamPointsLimit", new StringBuilder().append(finishWinRound).toString());
				svc.sendMethod(false, "SetMaxPointsTeam", new StringBuilder().append(roundMaxPoint).toString());
				svc.sendMethod(false, "SetUseNewRulesTeam", new StringBuilder().append(useNewRule).toString());
			}
			else if(mode.startsWith("lap")) {

				// Lap settings go out only when setOnlyLaps returns true. The lap count comes from
				// forcedLap and the time limit from timeLimit directly, whatever autoTime is.
				if(svc.svMapThread.setOnlyLaps()) {
					svc.svMapThread.addQueue(null, "ShowNewMapList");
					svc.ml.showNextMapName();
					svc.sendMethod(false, "SetGameMode", new StringBuilder().append(targetMode).toString());
					svc.tempGetMapList();
					svc.sendMethod(false, "SetLapsTimeLimit", new StringBuilder().append(timeLimit).toString());
					svc.sendMethod(false, "SetFinishTimeout", getTimeOut());
					svc.sendMethod(false, "SetNbLaps", new StringBuilder().append(forcedLap).toString());
				}
			}
			else if(mode.startsWith("cup")) {
				spMethod = "SetCupWarmUpDuration";
				svc.sendMethod(false, "SetGameMode", new StringBuilder().append(targetMode).toString());
				svc.sendMethod(false, "SetCupPointsLimit", new StringBuilder().append(cupFinishPoint).toString());
				String met = "SetCupRoundsPerChallenge";
				// The name of the rounds-per-map method depends on the game version.
				if(svc.cdc.tmVersion == 2) {met = "SetCupRoundsPerMap";}
				svc.sendMethod(false, met, new StringBuilder().append(cupNextMap).toString());
				met = null;
				if(pointString != null) {
					svc.sendMethod(false, "SetRoundCustomPoints", new StringBuilder().append(pointString).toString());
				}
			}
			else if(mode.startsWith("stunt")) {
				svc.sendMethod(false, "SetGameMode", new StringBuilder().append(targetMode).toString());
			}
			else if(mode.startsWith("exlaps")) {
				if(svc.svMapThread.setOnlyLaps()) {
					svc.svMapThread.addQueue(null, "ShowNewMapList");
					svc.ml.showNextMapName();
					svc.sendMethod(false, "SetGameMode", new StringBuilder().append(targetMode).toString());
					svc.tempGetMapList();
					// exlaps sends a laps time limit of 0 and then sets readyLapEX.
					svc.sendMethod(false, "SetLapsTimeLimit", "0");
					svc.sendMethod(false, "SetFinishTimeout", getTimeOut());
					svc.readyLapEX = true;
				}
			}
		}

		commonUpdate();

		// nextGameInfo is cleared before the refresh is queued; again picks the replay info
		// request over the next-map one.
		svc.nextGameInfo = null;
		if(again) {svc.svGameSetThread.addQueue(null, "AgainGameInfo");}
		else {svc.svGameSetThread.addQueue(null, "NextGameInfo");}
	}
}
