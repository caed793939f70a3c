/*
 * Holds one connected player's state on a game server: identity copied from a player info record,
 * per-map race progress (checkpoint times, best and average finish, medals, team points), map and
 * music list browsing filters, and a rating vote. The constructor fills identity and a player list
 * cell. mapStart sizes the checkpoint arrays from the current map, and timeUpdate and timeFinish
 * index into cptimes, so it must run before them. Checkpoint and finish handlers update these
 * fields, then ask the shared SVCMainThread to reorder players, refresh live score and manialink
 * displays, and queue database or Dedimania records.
 */
package hir.westfield.tm;

public class PlayerData
{
	
	public String login;
	public String nickName = "No data";
	public String cleanNick = "No data";
	public int playerID;
	public int teamID;
	public int teamIDEX;
	public String teamName;
	public String path;
	public boolean isSpectator;
	public boolean isOfficial;
	public int ladderRank;
	public String[] froms;
	public String from;
	public boolean connect;
	public boolean disConnect;
	public long startTime;
	public long playTime;
	
	/**
	 * -1 marks an unset time or index here and in the fields below.
	 */
	public long totalTime = -1;
	public String ptString = null;
	public String ttString = null;

	/**
	 * cptimes holds the current run's checkpoint times in arrival order, with -1 for slots not yet
	 * reached. fastCPs is a copy taken whenever a finish beats nowFinishTime.
	 */
	public int[] cptimes;
	public int[] fastCPs;
	/**
	 * mapStart does not reset nowFastTime or nowAverageTime, unlike nowFinishTime, so those two
	 * carry over from map to map.
	 */
	public int nowFastTime;
	public int nowAverageTime = -1;
	public int nowFinishTime = -1;
	/**
	 * vote is -1, 0 or 1, and votePlus and voteMinus keep svc.nowMapScore in step with every
	 * change.
	 */
	public int vote;
	public int callScore;

	/**
	 * Highest checkpoint index reached on this map, and the time recorded when it was first
	 * reached; it only rises until mapStart clears it.
	 */
	public int clearMaxCP = -1;
	public int clearMaxCPtime = -1;
	
	/**
	 * nowCP is -1 when no run is in progress (timeFinish sets it back); nowLap is derived from
	 * nowCP in timeUpdate.
	 */
	public int nowCP = -1;
	public int nowLap = 1;
	
	/**
	 * Medal flags are set at most once per map by showMedalWonMes and cleared by mapStart.
	 */
	public boolean bronzeM = false;
	public boolean silverM = false;
	public boolean goldM = false;
	public boolean authorM = false;

	public int wonRounds = 0;
	public int roundPoints = 0;
	public int teamLastPoints = 0;
	public int teamTotalPoints = 0;

	public int lastFinishTime = -1;
	public int finishCount = 0;
	public boolean firstLogin = false;
	
	public String avatarFile;
	public boolean avatarBik;
	public SVCSSPlayerListCell cell;
	public boolean mlClickable = true;
	public boolean scoreSmall = true;
	public int gamesScoreStart = 0;
	public int totalScoreStart = 0;
	public int gamesRoundStart = 0;
	public int[] xChengeID;
	public boolean xChengeClickable = true;
	public boolean xChangeShowing = false;
	public int mapListStart = 0;
	
	public MapCell[] dbMapListNow = null;
	public boolean dbMapListSelective = false;
	public boolean dbMapListChange = false;
	
	public DBmapenv dbMapListFilter = null;
	public String dbMapFilterAuthorID = "";
	
	public int dbMapFilterAuthor = 0;
	public int dbMapFilterTitle = 0;
	
	public int dbMapFilterSbest = 0;
	public int dbMapFilterYbest = 0;
	
	public int dbMapFilterVote = 0;
	public int dbMapFilterUse = 0;
	
	public MusicCell[] dbMusicListNow = null;
	public boolean musicListShowNow = false;
	public boolean dbMusicListSelective = false;
	public boolean musicListClickable = false;
	public boolean dbMusicListChange = false;
	public int musicListStart = 0;
	public String dbMusicFilterArtistName = "";
	public int dbMusicFilterArtist = 0;
	public int dbMusicFilterPlayC = 0;
	
	public PlayerDataCustomize custom;
	
	public DBranking dediFastest;
	
	public boolean exLapKD = false;
	public boolean exLapJoin = false;
	public boolean exLapInfoShow = true;
	public boolean exLapFrameShow = true;
	public int exLapBeforeLap = -1;
	
	/**
	 * Shared main thread; every method reads configuration, players and map info through it.
	 */
	private SVCMainThread svc;
	
	public PlayerDataClass detailData = null;
	
	/**
	 * Defaults are set before the null check, so a null pdc still gives login "unknown" and IDs of
	 * -1, but cell stays null and startTime stays 0.
	 */
	public PlayerData(SVCMainThread s, PlayerDataClass pdc)
	{
		//init.
		svc = s;
		s = null;
		
		detailData = pdc;
		
		custom = new PlayerDataCustomize();
		
		login = "unknown";
		cleanNick = "unknown";
		nickName = "No data";
		playerID = -1;
		teamID = -1;
		froms = "No|data|No".split("\\|");
		
		if (pdc == null) return;

		//Basic
		login = pdc.login;
		nickName = pdc.nickName;
		cleanNick = StartUp.tool.getCleanText(nickName, false);
		playerID = pdc.playerID;
		teamID = pdc.teamID;
		path = "" + pdc.path;
		// from takes the last '|' segment of the path, e.g. "A|B|C" gives "C".
		froms = pdc.path.split("\\|");

		isSpectator = pdc.isSpec;
		isOfficial = pdc.isOfficial;
		
		// Backslashes become forward slashes; only a name longer than three characters ending in
		// exactly "bik" or "BIK" sets avatarBik, so "Bik" gives false.
		avatarFile = "" + pdc.avatar.fileName.replaceAll("\\\\", "/");
		if(avatarFile != null && avatarFile.length() > 3)
		{
			if (avatarFile.substring(avatarFile.length() - 3).equals("bik") || avatarFile.substring(avatarFile.length() - 3).equals("BIK")) avatarBik = true;
			else avatarBik = false;
		}
		
		teamName = pdc.ladderStats.teamName;
		ladderRank = pdc.ladderStats.playerRank;
		
		if(froms != null) from = froms[froms.length - 1];

		disConnect = false;
		connect = true;
		
		mlClickable = true;
		nowFastTime = -1;
		nowAverageTime = -1;
		vote = 0;
		cell = new SVCSSPlayerListCell(svc);
		
		cell.nick.setText(cleanNick);
		cell.id.setText(login);
		// Only team IDs -1, 0 and 1 set the team text; any other value leaves the cell's text
		// unchanged.
		if(teamID == -1) cell.team.setText("-");
		else if(teamID == 0) cell.team.setText("Blue");
		else if(teamID == 1) cell.team.setText("Red");
		
		if(isSpectator) cell.state.setText("Watching");
		else cell.state.setText("Playing");
		cell.ladder.setText("" + ladderRank);
		
		// Base for getPlaytime.
		startTime = System.currentTimeMillis();
	}

	/**
	 * Resets per-map race, medal, team and list-filter state at the start of each map.
	 */
	public void mapStart()
	{
		mlClickable = true;
		// The filter is created once and then reset to all on every map.
		if(dbMapListFilter == null)
		{
			dbMapListFilter = new DBmapenv();
			dbMapListFilter.setAll(true);
		}
		
		cptimes = null;
		fastCPs = null;
		nowFinishTime = -1;
		lastFinishTime = -1;
		finishCount = 0;
		callScore = 0;
		
		clearMaxCP = -1;
		clearMaxCPtime = -1;
	
		nowCP = -1;
		nowLap = 1;
		
		bronzeM = false;
		silverM = false;
		goldM = false;
		authorM = false;
		
		custom.rankingToggle = true;
		xChangeShowing = false;
		
		wonRounds = 0;
		roundPoints = 0;
		teamLastPoints = 0;
		teamTotalPoints = 0;
		
		musicListShowNow = false;
		
		dbMapListChange = true;
		dbMapListNow = null;

		mapListStart = 0;
		dbMapListFilter.setAll(true);
		dbMapFilterTitle = 0;
		dbMapFilterYbest = 0;
		dbMapFilterSbest = 0;
		dbMapFilterVote = 0;
		dbMapFilterUse = 0;
		dbMapFilterAuthor = 0;

		// With no map info, or when disconnected, cptimes and fastCPs stay null.
		if(svc.nowMapInfo == null) return;
		if(disConnect) return;
		// Both arrays get one slot per checkpoint of the current map, each filled with -1.
		cptimes = new int[svc.nowMapInfo.cpCount];
		if(cptimes != null) for(int i = 0;i < cptimes.length;i++) cptimes[i] = -1;
		fastCPs = new int[svc.nowMapInfo.cpCount];
		if(fastCPs != null) for(int i = 0;i < fastCPs.length;i++) fastCPs[i] = -1;
		
		timeReset();
	}

	public String getMiniBoxBack(double x, double y, int z, String horizon) {
		String ret = "";
		
		String imageLast = "Blue.png";
		
		double yp = 0.0;
		
		horizon = null;
		return ret;
	}

	public void showVoteScore()
	{
		if(disConnect) return;
		// A playerID of -1 means the constructor got no player record.
		if(playerID == -1) return;

		svc.ml.showVoteRatingScore(StartUp.tool.getNumberFromLogin(svc, login));
	}
	
	/**
	 * Does nothing unless both config flags are "true". From -1 the score rises by 2 (undo the
	 * minus, add the plus), and from 0 by 1. At 1, only a manialink call withdraws the vote to 0.
	 * E.g. score 5 with vote -1 becomes 7.
	 */
	public void votePlus(boolean ml)
	{
		if(!svc.cdc.nowCM.dbAccess[0].equals("true")) return;
		if(!svc.cdc.nowCM.mlVoteMes[0].equals("true")) return;
		
		if(vote == -1)
		{
			svc.nowMapScore++;
			svc.nowMapScore++;
			vote = 1;
		}
		else if(vote == 0)
		{
			svc.nowMapScore++;
			vote = 1;
		}
		else if(vote == 1)
		{
			if (ml)
			{
				vote = 0;
				svc.nowMapScore--;
			}
		}
		// The update is queued even when the vote did not change, e.g. a chat "+" while already at
		// 1.
		if (svc.dbThread != null)
		{
			DBcontrolQueue dbq = new DBcontrolQueue("voteUpdate");
			dbq.login = "" + login;
			dbq.uID = "" + svc.nowMapInfo.uID;
			dbq.voteScore = vote;
			int re = svc.dbThread.setQueue(dbq);
			re--;
			dbq = null;
		}
		
		if(!ml)
		{
			String mes = svc.cdc.nowCM.mesDecoration[0] + "Accept $z" + nickName + "$z" + svc.cdc.nowCM.mesDecoration[0] + "'s rating vote.  [+]";
			svc.sendMethod(false, "ChatSendServerMessage", mes);

		}
	}

	/**
	 * Mirror of votePlus: from 1 the score drops by 2, from 0 by 1, and at -1 only a manialink
	 * call withdraws to 0.
	 */
	public void voteMinus(boolean ml)
	{
		if(!svc.cdc.nowCM.dbAccess[0].equals("true")) return;
		if(!svc.cdc.nowCM.mlVoteMes[0].equals("true")) return;
		
		if(vote == 1)
		{
			svc.nowMapScore--;
			svc.nowMapScore--;
			vote = -1;
		}
		else if(vote == 0)
		{
			svc.nowMapScore--;
			vote = -1;
		}
		else if(vote == -1)
		{
			if (ml)
			{
				vote = 0;
				svc.nowMapScore++;
			}
		}
		if (svc.dbThread != null) 
		{
			DBcontrolQueue dbq = new DBcontrolQueue("voteUpdate");
			dbq.login = "" + login;
			dbq.uID = "" + svc.nowMapInfo.uID;
			dbq.voteScore = vote;
			int re = svc.dbThread.setQueue(dbq);
			re--;
			dbq = null;
		}
		
		if(!ml)
		{
			String mes = svc.cdc.nowCM.mesDecoration[0] + "Accept $z" + nickName + "$z" + svc.cdc.nowCM.mesDecoration[0] + "'s rating vote.  [-]";
			svc.sendMethod(false, "ChatSendServerMessage", mes);
		}
	}
	
	public void clearMLall()
	{
		if(disConnect) return;
		// Hides every manialink page shown to this player's ID.
		svc.sendMethod(false, "SendHideManialinkPageToId", "" + playerID);
	}
	
	public void changeToggleRanking()
	{
		if(custom.dataRankFastest) custom.dataRankFastest = false;
		else custom.dataRankFastest = true;
		showDBrecordsML();
	}
	
	public void changePrevRanking()
	{
		// Page size comes from mlDBrecords[4] when it is an integer, else 3. E.g. start 2 with
		// size 3 gives -1, clamped to 0.
		int column = 0;
		if(StartUp.tool.matchChk(svc.cdc.nowCM.mlDBrecords[4], "int")) column = Integer.parseInt(svc.cdc.nowCM.mlDBrecords[4]);
		else column = 3;
		
		custom.dataRankStart = custom.dataRankStart - column;
		if(custom.dataRankStart < 0) custom.dataRankStart = 0;
		
		showDBrecordsML();
	}
	
	public void changeNextRanking()
	{
		int column = 0;
		int rank = 0;
		if(StartUp.tool.matchChk(svc.cdc.nowCM.mlDBrecords[4], "int")) column = Integer.parseInt(svc.cdc.nowCM.mlDBrecords[4]);
		else column = 3;
		
		// Length of whichever ranking list is shown decides the last page.
		if(custom.dataRankFastest) rank = svc.currentMapRankFast.length;
		else rank = svc.currentMapRankAve.length;
		
		custom.dataRankStart = custom.dataRankStart + column;
		// Clamps the start so the last page is full, then to 0 when the list is shorter than a
		// page. E.g. 10 entries, size 3, start 6 becomes 9, clamped to 7; 2 entries gives -1, then
		// 0.
		if(custom.dataRankStart > (rank - column)) custom.dataRankStart = rank - column;
		if(custom.dataRankStart < 0) custom.dataRankStart = 0;
		
		showDBrecordsML();
	}
	
	public void showDBrecordsML()
	{
		if(!disConnect)
		{
			String type = "ave";
			if(custom.dataRankFastest) type = "fast";
			
			svc.mlRec.showRecords(login, type);
		}
	}
	
	public void timeUpdate(RCBPlayerCheckpoint obj, int pl)
	{
		if (obj == null) return;
		// Events for other logins are ignored, so callers may pass every checkpoint event to each
		// player.
		if (!obj.login.equals(login)) return;
		int time = obj.time;
		
		// Stores the time in the first free slot; once all slots are filled, further times are
		// dropped until timeReset.
		for (int i=0; i<cptimes.length; i++)
		{
			if (cptimes[i] == -1)
			{
				cptimes[i] = time;
				break;
			}
		}
		if (obj.cpCount > -1)
		{
			int cpc = obj.cpCount;
			nowCP = cpc;
			// E.g. with 5 checkpoints, index 3 gives (4/5)+1 = lap 1 and index 4 gives (5/5)+1 =
			// lap 2.
			nowLap = ((nowCP + 1) / svc.nowMapInfo.cpCount) + 1;
			
			if(clearMaxCP < cpc)
			{
				clearMaxCP = cpc;
				clearMaxCPtime = obj.time;
			}

			svc.getNowOrders();
			
			if(StartUp.tool.getBoolean(svc.cdc.nowCM.informationText[7])) svc.ml.showCheckpoints(pl);
			
			// Live score refreshes while the best index is below the map's last one (e.g. 5
			// checkpoints, best 3: 5 > 4). At the last checkpoint it refreshes only outside
			// TimeAttack.
			if(svc.nowMapInfo.cpCount > (clearMaxCP + 1))
			{
				if(svc.records != null) svc.records.showLiveScore();
			}
			else if(!StartUp.tool.getNowModeString(svc).equals("TimeAttack"))
			{
				if(svc.records != null) svc.records.showLiveScore();
			}
		}
		obj = null;
	}
	
	/**
	 * Returns false for a null event or another login, true once the event is handled.
	 */
	public boolean timeFinish(RCBPlayerFinish obj, int pl)
	{
		if (obj == null) return false;
		if (!obj.login.equals(login)) return false;
		int time = obj.time;
		
		nowCP = -1;
		
		if(StartUp.tool.getBoolean(svc.cdc.nowCM.informationText[7])) svc.ml.showCheckpoints(pl);

		// A time below 1 clears the current run's checkpoint times and records nothing.
		if (time < 1)
		{
			timeReset();
			return true;
		}
		
		lastFinishTime = time;

		//PB updating on LOCAL.
		if(nowFinishTime == -1 || nowFinishTime > time) { nowFinishTime = time; fastCPs = null; fastCPs = new int[cptimes.length]; System.arraycopy(cptimes, 0, fastCPs, 0, cptimes.length); }
		
		boolean fastTime = false;
		// fastTime tells the database whether this is a new overall fastest time.
		if(nowFastTime == -1 || nowFastTime > time) { nowFastTime = time; fastTime = true; }//send to db.
		
		if(nowAverageTime == -1) nowAverageTime = time;
		else
		{
			// Each finish is averaged with the running value, not with all finishes. Integer
			// division happens before ceil, so 60000 and 50001 give 55000.
			int t = (int)Math.ceil((nowAverageTime + time) / 2);
			nowAverageTime = t;
		}
		finishCount++;
		
		svc.getNowOrders();
		
		if (StartUp.tool.getNowModeString(svc).equals("Team"))
		{
			// Points start at roundMaxPoint capped by player count (1 without the new rule), then
			// drop by one per player ordered ahead, never below 1. E.g. max 10, 6 players, third
			// place: 6, then 4.
			int plusPT = svc.gameModeSet.roundMaxPoint;
			if(plusPT > svc.players.length) plusPT = svc.players.length;
			
			if(!svc.gameModeSet.useNewRule) plusPT = 1;
			for(int i = 0;i < svc.currentOrders.length;i++)
			{
				if(svc.players[svc.currentOrders[i]].login.equals(login)) break;
				if(--plusPT < 1) plusPT = 1;
			}
			
			teamLastPoints = plusPT;
			teamTotalPoints += plusPT;
		}
		
		if (svc.records != null) svc.records.showLiveScore();

		if(StartUp.tool.getBoolean(svc.cdc.nowCM.mlMedalWonMes[0])) showMedalWonMes(time);
		
		timeReset();
		
		// Built from fastCPs, i.e. the best run's splits, not necessarily this finish's, e.g.
		// "12000,25000,40000".
		String bestCPString = "";
		if(fastCPs != null) for(int i = 0;i < fastCPs.length;i++) bestCPString = bestCPString + ((i == 0) ? "" : ",") + fastCPs[i];
		
		if(svc.cdc.nowCM.dedimania[0].equals("true") && svc.svDedimania != null)
		{
			dediFastest = null;
			String dediTemp[] = new String[6];
			// Record layout: rank placeholder, login, nickname, the time twice, checkpoint string.
			dediTemp[0] = "99999";
			dediTemp[1] = "" + login;
			dediTemp[2] = "" + nickName;
			dediTemp[3] = "" + time;
			dediTemp[4] = "" + time;
			dediTemp[5] = "" + bestCPString;
	
			dediFastest = new DBranking(dediTemp);
			dediFastest.dediPlayer = true;
			dediFastest.dediThread = "addPlayerRanking";
			
			svc.svDedimania.setQueue(dediFastest);
			
			dediTemp = null;
		}
		
		if (svc.dbThread != null && svc.nowMapInfo != null)
		{
			DBcontrolQueue dbq = new DBcontrolQueue("setNewRecordDB");
			dbq.uID =  "" + svc.nowMapInfo.uID;
			dbq.login =  "" + login;
			dbq.newTime = time;
			dbq.bestCPstring = "" + bestCPString;
			dbq.updateFastest = fastTime;
			int re = svc.dbThread.setQueue(dbq);
			re--;
			dbq = null;
		}
		
		bestCPString = null;
		obj = null;
		return true;
	}

	/**
	 * Skipped on lap races and once the author medal is held. Checks run from bronze to author, so
	 * med ends as the highest newly won. E.g. a time under silver but over gold sets bronze and
	 * silver, and med is "silver".
	 */
	private void showMedalWonMes(int time)
	{
		if(disConnect) return;

		if(svc.nowMapInfo == null) return;
		if(!svc.nowMapInfo.lapRace && !authorM)
		{
			String med = "";
			String bro = "false",sil = "false",gol = "false",aut = "false";
			if(!bronzeM && time <= svc.nowMapInfo.bronzeTime) { bronzeM = true; med = "bronze"; bro = "true"; }
			if(!silverM && time <= svc.nowMapInfo.silverTime) { silverM = true; med = "silver"; sil = "true"; }
			if(!goldM && time <= svc.nowMapInfo.goldTime) { goldM = true; med = "gold"; gol = "true"; }
			if(!authorM && time <= svc.nowMapInfo.authorTime) { authorM = true; med = "author"; aut = "true"; }
			
			if(!med.equals(""))
			{
				svc.timerThread.addMedalShow("" + playerID, nickName, med, aut, gol, sil, bro);
			}
			med = null; aut = null; gol = null; sil = null; bro = null;
			svc.ml.showMiniMedals(StartUp.tool.getNumberFromLogin(svc, login));
		}
	}
	
	/**
	 * Refills with -1 but keeps the array length; a null array is left as is.
	 */
	public void timeReset()
	{
		if(cptimes != null) for(int i = 0;i < cptimes.length;i++) cptimes[i] = -1;
		else return;
	}
	
	public String getPlaytime()
	{
		playTime = System.currentTimeMillis() - startTime;
		return getTimeText(playTime);
	}
		
	/**
	 * t / 1000 is long division, so rounding never changes it. Minutes are dropped when zero:
	 * 3725400 ms gives "1 h 02 min 05 sec", but 3605000 gives "1 h 05 sec".
	 */
	private String getTimeText(long t)
	{
		//basic for play time.
		int ori = (int)Math.round(t / 1000);
		int s = ori % 60;
		String ss = "00" + s;
		ss = ss.substring(ss.length() - 2);
		ori = ori / 60;
		int m = ori % 60;
		String mm = "00" + m;
		mm = mm.substring(mm.length() - 2);
		int h = ori / 60;
		
		String ret = "";
		
		if(h > 0) ret += h + " h ";
		if(m > 0) ret += mm + " min ";
		ret += ss + " sec";
		
		return ret;
	}

	private String getTimeText(long t, boolean b)
	{
		//showing lap time. for checkpoint.
		String ms;
		// With b, milliseconds are appended and minutes stay shown whenever hours are, e.g. 65432
		// gives "01:05.432"; without b it gives "01 min 05 sec".
		if(b)
		{
			ms = "000" + (t % 1000);
			ms = "." + ms.substring(ms.length() - 3);
		}
		else ms = " sec";
		
		int ori;
		if(b) ori = (int)(t / 1000);
		else ori = (int)Math.round(t / 1000);
		int s = ori % 60;
		String ss = "00" + s;
		ss = ss.substring(ss.length() - 2);
		ori = ori / 60;
		int m = ori % 60;
		String mm = "00" + m;
		mm = mm.substring(mm.length() - 2);
		int h = ori / 60;
		
		String ret = "";
		
		if(h > 0)
		{
			ret += h;
			
			if(b) ret += ":";
			else ret += " h ";
		}
		if(m > 0 || h > 0)
		{
			ret += mm;
			
			if(b) ret += ":";
			else ret += " min ";
		}
		ret += ss + ms;
		
		mm = null; ss = null; ms = null;
		
		return ret;
	}
	
	public void giveupUpdate(boolean time, boolean button, boolean clear, boolean give)
	{
	}

	/**
	 * Returns false unless the reply has no fault, at least six struct members, and member 0's
	 * value equals this login. Names are matched from index 1, and unknown names are ignored.
	 */
	public boolean changeInfo(ParamsClass pc)
	{
		//init
		if (pc == null) return false;
		if (pc.param == null) return false;
		if (pc.param[0].struct == null) return false;
		if (pc.param[0].struct.member == null) return false;
		if (pc.param[0].struct.member.length < 6) return false;
		if (pc.fault) return false;
		
		
		//main
		if(login.equals(pc.param[0].struct.member[0].value))
		{
			for (int i=1; i<pc.param[0].struct.member.length; i++)
			{
				if ("NickName".equals(pc.param[0].struct.member[i].name))
				{
					nickName = pc.param[0].struct.member[i].value;
				}
				if ("PlayerId".equals(pc.param[0].struct.member[i].name))
				{
					playerID = pc.param[0].struct.member[i].i4;
				}
				if ("TeamId".equals(pc.param[0].struct.member[i].name))
				{
					teamID = pc.param[0].struct.member[i].i4;
				}
				if ("IsSpectator".equals(pc.param[0].struct.member[i].name))
				{
					isSpectator = pc.param[0].struct.member[i].bool;
				}
				if ("LadderRanking".equals(pc.param[0].struct.member[i].name))
				{
					ladderRank = pc.param[0].struct.member[i].i4;
				}
			}
			// The list cell is refreshed with the same team and state mapping as the constructor.
			if(nickName != null) cleanNick = StartUp.tool.getCleanText(nickName, false);
			cell.nick.setText(cleanNick);
			cell.id.setText(login);
			if(teamID == -1) cell.team.setText("-");
			else if(teamID == 0) cell.team.setText("Blue");
			else if(teamID == 1) cell.team.setText("Red");
			
			if(isSpectator) cell.state.setText("Watching");
			else cell.state.setText("Playing");
			cell.ladder.setText("" + ladderRank);
			
			// In Team mode, wonRounds follows the team's total from svc; team -1 gets 0.
			if(StartUp.tool.getNowModeString(svc).equals("Team"))
			{
				if (teamID == 0) wonRounds = svc.teamWonBlue;
				else if (teamID == 1) wonRounds = svc.teamWonRed;
				else if(teamID == -1) wonRounds = 0;
			}
			
			return true;
		}
		else return false;
	}

	public void showMLmapList()
	{
		if(disConnect) return;
		if(svc.reserveMapList == null) return;
		
		// Selective lists are built by the database thread; otherwise the list is drawn directly,
		// with mlClickable false during the draw.
		if(dbMapListSelective && svc.dbThread != null)
		{
			DBcontrolQueue dbq = new DBcontrolQueue("mapListShow");
			dbq.login = "" + login;
			int re = svc.dbThread.setQueue(dbq);
			re--;
			dbq = null;
		}
		else
		{
			mlClickable = false;
			svc.mlMapList.showMapList(StartUp.tool.getNumberFromLogin(svc, login), svc.reserveMapList);
			mlClickable = true;
		}
	}
	
	public void showMusicList()
	{
		if(disConnect) return;
		// This check uses the map list, not a music list, and the request is queued only when a
		// database thread exists.
		if(svc.reserveMapList == null) return;
		
		if(svc.dbThread != null)
		{
			DBcontrolQueue dbq = new DBcontrolQueue("musicListShow");
			dbq.login = "" + login;
			int re = svc.dbThread.setQueue(dbq);
			re--;
			dbq = null;
		}
	}
	public void hideMLCallMode()
	{
		if(disConnect) return;
		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"25\">";
		xml += "</manialink>";
		xml = StartUp.tool.returnXMLString(xml);
		// Sends an empty page with id 25 to this player, replacing whatever that page showed.
		svc.sendMethod(false, "SendDisplayManialinkPageToId", "" + playerID, xml, "1", "false");
		xml = null;
	}
}
