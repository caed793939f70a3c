/*
 * Builds the chat lines sent when a map begins, either to one player index or, when pl is -1, to
 * every filled slot in svc.players. Each line is switched on or off by "true" strings in arrays of
 * svc.cdc.nowCM, and mesDecoration supplies the formatting prefixes placed before each part.
 * Personal lines look up the player's login in svc.currentMapRankFast and svc.currentMapRankAve.
 * After the chat, the track information and mini medals are shown through svc.ml.
 */
package hir.westfield.tm;

public class SVCMessage {
	private SVCMainThread svc;

	public SVCMessage(SVCMainThread s) {
		svc = s;
		s = null;
	}

	/**
	 * Returns with nothing sent when map or game info is missing. mapBeginInfo[0] gates all the
	 * chat, but the track information and mini medals at the end run either way.
	 */
	public void mapStartMessage(int pl) {
		if(svc.nowMapInfo == null) 
		return;
		if(svc.currentGameInfo == null) 
		return;
		
		if(svc.cdc.nowCM.mapBeginInfo[0].equals("true")) {
			String mes = "";
			String deco[] = svc.cdc.nowCM.mesDecoration;
			
			// Flags 1 to 3 add name, author and copper price to one line. For example, with only 1
			// and 3 on, the line is "$z", the name, two spaces, deco[0] and " Copper Price : "
			// followed by the price. mes is reset after each send so lines don't run together.
			if(svc.cdc.nowCM.mapBeginInfo[1].equals("true")) {
				mes = new StringBuilder(String.valueOf(mes)).append("$z").append(svc.nowMapInfo.name).append("  ").toString();
			}
			if(svc.cdc.nowCM.mapBeginInfo[2].equals("true")) {
				mes = new StringBuilder(String.valueOf(mes)).append("$z$s$ccc&lt; ").append(svc.nowMapInfo.author).append(" &gt; ").toString();
			}
				if(svc.cdc.nowCM.mapBeginInfo[3].equals("true")) {
				mes = new StringBuilder(String.valueOf(mes)).append(deco[0]).append(" Copper Price : ").append(svc.nowMapInfo.copperPrice).toString();
				}
				if(mes.equals("") == false) {
				svc.sendChat(pl, mes);
				mes = "";
				}
			
			// The mode line adds a limit for Rounds, TimeAttack, Team and Laps; any other mode
			// sends just the name and the trailing spaces.
			if(svc.cdc.nowCM.mapBeginInfo[4].equals("true")) 
				if(svc.currentGameInfo != null) {
				String modeTemp = new StringBuilder().append(StartUp.tool.getModeString(svc.currentGameInfo.gameMode)).toString();
				mes = new StringBuilder(String.valueOf(mes)).append(deco[0]).append("Game mode : ").append(modeTemp).toString();
				mes = new StringBuilder(String.valueOf(mes)).append("    ").toString();
				if("Rounds".equals(modeTemp))
					mes = new StringBuilder(String.valueOf(mes)).append("Finish point is ").append(svc.currentGameInfo.roundPointLimit).append(" pt").toString();
				else if("TimeAttack".equals(modeTemp))
					mes = new StringBuilder(String.valueOf(mes)).append("Time limit : ").append(deco[2]).append(StartUp.tool.getTimeText(svc.currentGameInfo.timeAttackLimit)).toString();
				else if("Team".equals(modeTemp))
					mes = new StringBuilder(String.valueOf(mes)).append("Finish point is ").append(svc.currentGameInfo.teamPointLimit).append(" wins").toString();
				else if("Laps".equals(modeTemp))
					mes = new StringBuilder(String.valueOf(mes)).append("Number of laps : ").append(svc.currentGameInfo.lapsNbLaps).toString();
				if(mes.equals("") == false) {
				svc.sendChat(pl, mes);
				mes = "";
				}
			}
				
			// Flags 5 to 8 join the author, gold, silver and bronze times into one line, separated
			// by three spaces, using labels from mapBeginInfoMes[0] to [3].
			if(svc.cdc.nowCM.mapBeginInfo[5].equals("true")) {
				mes = new StringBuilder(String.valueOf(mes)).append(deco[0]).append(svc.cdc.nowCM.mapBeginInfoMes[0]).append(StartUp.tool.getTimeText(svc.nowMapInfo.authorTime, true)).toString();
			}
			if(svc.cdc.nowCM.mapBeginInfo[6].equals("true")) 
			{
				mes = new StringBuilder(String.valueOf(mes)).append("   ").append(deco[0]).append(svc.cdc.nowCM.mapBeginInfoMes[1]).append(StartUp.tool.getTimeText(svc.nowMapInfo.goldTime, true)).toString();
			}
			if(svc.cdc.nowCM.mapBeginInfo[7].equals("true")) 
			{
				mes = new StringBuilder(String.valueOf(mes)).append("   ").append(deco[0]).append(svc.cdc.nowCM.mapBeginInfoMes[2]).append(StartUp.tool.getTimeText(svc.nowMapInfo.silverTime, true)).toString();
			}
			if(svc.cdc.nowCM.mapBeginInfo[8].equals("true")) 
			{
				mes = new StringBuilder(String.valueOf(mes)).append("   ").append(deco[0]).append(svc.cdc.nowCM.mapBeginInfoMes[3]).append(StartUp.tool.getTimeText(svc.nowMapInfo.bronzeTime, true)).toString();
			}
			if(mes.equals("") == false) {
				svc.sendChat(pl, mes);
				mes = "";
			}
			// Ranking lines need dbAccess[0]. The record line shows the first entry of
			// currentMapRankFast; when that array is null, mapBeginInfoMes[5] is sent instead.
			if(svc.cdc.nowCM.dbAccess[0].equals("true")) {
				if(svc.cdc.nowCM.mapBeginInfo[9].equals("true")) {
					if(svc.currentMapRankFast != null) {
						mes = new StringBuilder(String.valueOf(mes)).append(deco[0]).append(svc.cdc.nowCM.mapBeginInfoMes[4]).append(deco[0]).append(deco[1]).append("$z").append(svc.currentMapRankFast[0].nickname)
							.append(deco[0]).append(" - ").append(deco[2]).append(StartUp.tool.getTimeText(svc.currentMapRankFast[0].fastest, true)).append(deco[0]).append(deco[3]).toString();
						if(mes.equals("") == false) {
						svc.sendChat(pl, mes);
						mes = "";
						}
					} else {
						mes = new StringBuilder(String.valueOf(mes)).append(deco[0]).append(svc.cdc.nowCM.mapBeginInfoMes[5]).toString();
						if(mes.equals("") == false) {
						svc.sendChat(pl, mes);
						mes = "";
						}
					}
				} 
				// mapBeginPlayerMes[0] turns on the personal lines, and mapBeginPlayerMes[3] adds
				// the average after a space.
				if(svc.cdc.nowCM.mapBeginPlayerMes[0].equals("true")) {
					// With pl of -1, every filled slot in players gets its own personal-best line.
					if(pl == -1) {
						if(svc.players != null) 
							for(int i = 0; i < svc.players.length; i++) {
								if(svc.players[i] == null) continue;
								String m = "";
								m = new StringBuilder(String.valueOf(m)).append(getPersonalFastMes(i)).toString();
								if(svc.cdc.nowCM.mapBeginPlayerMes[3].equals("true")) {
									m = new StringBuilder(String.valueOf(m)).append(" ").append(getPersonalAveMes(i)).toString();
								}
								svc.sendChat(i, m);
							}
					} else {
						String m = "";
						m = new StringBuilder(String.valueOf(m)).append(getPersonalFastMes(pl)).toString();
						if(svc.cdc.nowCM.mapBeginPlayerMes[3].equals("true")) {
							m = new StringBuilder(String.valueOf(m)).append(" ").append(getPersonalAveMes(pl)).toString();
						}
						svc.sendChat(pl, m);
					}
				}
			}
		}
		
		if(svc.cdc.nowCM.xChenge[6].equals("true")) {
			svc.ml.showTrackInformation(pl);
		}
		
		if(svc.players != null) {
			if(pl == -1) {
				for(int i = 0; i < svc.players.length; i++) {
					if(svc.players[i] != null) {
						svc.ml.showMiniMedals(i);
					}
				}
			} else {
				svc.ml.showMiniMedals(pl);
			}
		}
	}

	/**
	 * Searches currentMapRankFast linearly for the login of players[pl], so that slot must be
	 * filled; the first match is used. If found, it shows label [1] and the fastest time;
	 * otherwise, or when the array is null, it shows mapBeginPlayerMes[2].
	 */
	private String getPersonalFastMes(int pl) {
		String deco[] = svc.cdc.nowCM.mesDecoration;
		String mes = "";
		
		int tar = -1;
		if(svc.currentMapRankFast != null) {
			for(int i = 0; i < svc.currentMapRankFast.length; i++) {
				if(svc.currentMapRankFast[i].login.equals(svc.players[pl].login)) {
					tar = i;
					break;
				}
			}
		}
		if(tar > -1) {
			mes = new StringBuilder(String.valueOf(mes)).append(deco[0]).append(svc.cdc.nowCM.mapBeginPlayerMes[1]).append("  ").append(deco[0]).append(deco[1]).append(deco[2]).append(StartUp.tool.getTimeText(svc.currentMapRankFast[tar].fastest, true)).append(deco[0])
				.append(deco[3]).toString();
		} else {
			mes = new StringBuilder(String.valueOf(mes)).append(deco[0]).append(svc.cdc.nowCM.mapBeginPlayerMes[2]).toString();
		}
		deco = null;
		return mes;
	}

	/**
	 * Does the same search in currentMapRankAve with label [4]. It returns "" when there is no
	 * match, so the caller's line then ends with a lone space.
	 */
	private String getPersonalAveMes(int pl) {
		String deco[] = svc.cdc.nowCM.mesDecoration;
		String mes = "";
		
		int tar = -1;
		if(svc.currentMapRankAve != null) {
			for(int i = 0; i < svc.currentMapRankAve.length; i++) {
				if(svc.currentMapRankAve[i].login.equals(svc.players[pl].login)) {
					tar = i;
					break;
				}
			}
		}
		if(tar > -1) {
			mes = new StringBuilder(String.valueOf(mes)).append(deco[0]).append(svc.cdc.nowCM.mapBeginPlayerMes[4]).append(deco[0]).append(deco[1]).append(deco[2]).append(StartUp.tool.getTimeText(svc.currentMapRankAve[tar].average, true)).append(deco[0])
				.append(deco[3]).toString();
		}
		deco = null;
		return mes;
	}
}
