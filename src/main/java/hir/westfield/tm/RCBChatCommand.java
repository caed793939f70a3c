/*
 * Handles one player's chat message by comparing it with the command strings in svc.cdc.nowCM and
 * running the first matching action in an else-if chain. The configuration arrays store switches
 * as the text "true" next to the command text at fixed indexes. Actions either update the player's
 * list state and show a list, register a vote, start a call mode, start a background map-add
 * thread, or send a map-information block. That block is built line by line with addString and
 * sent as separate chat messages to the player's login.
 */
package hir.westfield.tm;

public class RCBChatCommand
{


private SVCMainThread svc = null;


/**
 * Keeps the shared SVCMainThread, and every later lookup for players, configuration and server
 * calls goes through it.
 */
public RCBChatCommand(SVCMainThread s){svc = s; s = null;}


/**
 * Returns without acting unless ms is non-empty and pl indexes a present, connected player. Only
 * the first matching branch runs, so if two commands share the same text, the earlier one wins.
 */
public void chatCommand(String ms, int pl)
{
if(ms == null) return;
if("".equals(ms)) return;
if(svc.players == null) return;
if((pl < 0) || (pl >= svc.players.length)) return;
if(svc.players[pl] == null) return;
if(svc.players[pl].disConnect) return;
// The map list opens only while a challenge is running and both switches, index 0 and index 1, are
// "true"; it restarts from entry 0 and is not selective.
if((svc.cdc.nowCM.mlMapListMes[2].equals(ms)) && (svc.cdc.nowCM.mlMapListMes[0].equals("true")) && (svc.cdc.nowCM.mlMapListMes[1].equals("true")) && (svc.inChallenge == true))
	{
	svc.ml.hideCallANDMapButton(svc.players[pl].playerID);
	svc.players[pl].dbMapListSelective = false;
	svc.players[pl].mapListStart = 0;
	svc.players[pl].showMLmapList();
	}
	else if((svc.cdc.nowCM.mapDBrecord[3].equals(ms)) && (svc.inChallenge == true))
	{
	// A matching command with either switch off is consumed silently: later branches are not
	// tried.
	if((svc.cdc.nowCM.mapDBrecord[0].equals("true")) && (svc.cdc.nowCM.mapDBrecord[2].equals("true")))
		{
		svc.players[pl].dbMapListSelective = true;
		svc.players[pl].mapListStart = 0;
		svc.players[pl].showMLmapList();
		}
	}
	else if((svc.cdc.nowCM.forceMusicSet[3].equals(ms)) && (svc.players[pl].musicListShowNow == false))
	{
	// The music list opens only when it is not already showing, which is tested on the branch
	// line, and when switch 2 is "true".
	if(svc.cdc.nowCM.forceMusicSet[2].equals("true"))
		{
		svc.players[pl].dbMusicListSelective = false;
		svc.players[pl].musicListStart = 0;
		svc.players[pl].showMusicList();
		}
	}
	else if(svc.cdc.nowCM.mlVoteMes[3].equals(ms))		// vote -
	{
	svc.players[pl].voteMinus(false);
	}
	else if(svc.cdc.nowCM.mlVoteMes[4].equals(ms))		// vote +
	{
	svc.players[pl].votePlus(false);
	}
	else if((svc.cdc.nowCM.mlCallMode[14].equals(ms)) && (svc.cdc.nowCM.mlCallMode[13].equals("true")))
	{
	// Index 0 and index 1 select the two call modes; without a callMode object the command does
	// nothing.
	if(svc.callMode != null)
		{
		svc.callMode.setCalling(0, pl);
		}
	}
	else if((svc.cdc.nowCM.mlCallMode[16].equals(ms)) && (svc.cdc.nowCM.mlCallMode[15].equals("true")))
	{
	if(svc.callMode != null)
		{
		svc.callMode.setCalling(1, pl);
		}
	}
	else if((ms.startsWith(svc.cdc.nowCM.xChenge[1])) && (svc.cdc.nowCM.xChenge[0].equals("true")))
	{
	// While xAccess is set, the player gets a busy reply and no adding thread starts.
	if(svc.xAccess)
		{
		String mes = svc.cdc.nowCM.mesDecoration[0] + "sorry. add map function is so busy now.";
			{	// SERVER TO PLAYER CALL
			svc.sendMethod(false, "ChatSendServerMessageToLogin", mes, svc.players[pl].login);
			}
		mes = null;
		}
		else
		{
		// replaceAll treats the configured prefix as a regular expression and removes every
		// occurrence; spaces are then stripped, so with prefix "/add" the message "/add 12 34"
		// becomes "1234".
		String tempID = ms.replaceAll(svc.cdc.nowCM.xChenge[1], "");
		tempID = tempID.replaceAll(" ", "");
		if(StartUp.tool.matchChk(tempID, "int"))
			{
			// Adding runs on its own thread so that chat handling is not blocked; it receives the
			// ID text and the requester's login.
			XAddingThread xa = new XAddingThread(svc, tempID, svc.players[pl].login);
			xa.start();
			}
			else
			{
			String mes = svc.cdc.nowCM.mesDecoration[0] + "Please enter the ID number of the ";
			// The noun in the reply follows tmVersion, and for any other version the sentence ends
			// without one.
			if(svc.cdc.tmVersion == 1){mes += "track.";}
				else if(svc.cdc.tmVersion == 2){mes += "map.";}
			{	// SERVER TO PLAYER CALL
			svc.sendMethod(false, "ChatSendServerMessageToLogin", mes, svc.players[pl].login);
			}
			mes = null;
			}
		}
	}
	else if(svc.cdc.nowCM.mapInformation[0].equals(ms))
	{
	String[] temp = null;
	// Without current map detail, the player gets only an apology line.
	if(svc.nowMapDetail == null)
		{
		temp = addString(temp, svc.cdc.nowCM.mesDecoration[0] + "Sorry not have a current map detail data.");
		}
		else
		{
		temp = addString(temp, "$i$fffMap information ********************************************");
		String[] deco = svc.cdc.nowCM.mesDecoration;
		String mes = "";
		mes += "$z" + svc.nowMapInfo.name + "  $z$s$ccc&lt; " + svc.nowMapInfo.author + " &gt; " + deco[0] + " Copper Price : " + svc.nowMapInfo.copperPrice; 
		temp = addString(temp, mes);
		mes = deco[0] + "$z$s$afaAuthor time : " + StartUp.tool.getTimeText(svc.nowMapInfo.authorTime , true);
		mes += "   " + deco[0] + "$z$s$ffaGold time : " + StartUp.tool.getTimeText(svc.nowMapInfo.goldTime, true);
		mes += "   " + deco[0] + "$z$s$dddSilver time : " + StartUp.tool.getTimeText(svc.nowMapInfo.silverTime, true);
		mes += "   " + deco[0] + "$z$s$733Bronze time : " + StartUp.tool.getTimeText(svc.nowMapInfo.bronzeTime, true);
		temp = addString(temp, mes);
		// The record line is built from ranking entry 0, and the player's own best time is
		// appended to it.
		if(svc.currentMapRankFast != null)
			{
			mes = deco[0] + "This map's Server Record " + deco[0] + deco[1] +
			"$z" + svc.currentMapRankFast[0].nickname + deco[0] + " - " +
			deco[2] + StartUp.tool.getTimeText(svc.currentMapRankFast[0].fastest, true) +
			deco[0] + deco[3];
			mes += getPersonalFastMes(pl);
			temp = addString(temp, mes);
			}
		mes = deco[0] + "UID : [ $i$fff" + svc.nowMapDetail.uid + deco[0] + " ] ";
		temp = addString(temp, mes);
		mes = deco[0] + "Environment : $i$fff" + svc.nowMapDetail.envir + deco[0] + "  Mood : $i$fff" + svc.nowMapDetail.mood;
		temp = addString(temp, mes);
		mes = deco[0] + "Map type : $i$fff" + svc.nowMapDetail.maptype;
		if(svc.nowMapDetail.nblaps > 0)
			{
			mes += deco[0] + "  Laps : $i$fff" + svc.nowMapDetail.nblaps;
			}
		temp = addString(temp, mes);
		// Each part string becomes its own chat line after the fixed lines.
		if(svc.nowMapDetail.parts != null)
			{
			for(int i = 0; i < svc.nowMapDetail.parts.length; i++)
				{
				temp = addString(temp, svc.nowMapDetail.parts[i]);
				}
			}
		mes = null;
		}
	if(temp != null)
		{
		for(int i = 0; i < temp.length; i++)
			{	// SERVER TO PLAYER CALL
			svc.sendMethod(false, "ChatSendServerMessageToLogin", temp[i], svc.players[pl].login);
			}
		temp = null; 
		}
	}

}



/**
 * Returns a new array one longer with a appended, so each call copies the whole array. A null a
 * returns t unchanged, and a null t starts a one-element array.
 */
private String[] addString(String[] t, String a)
{
if(a == null) return t;

String[] ret = null;

if(t == null)
	{
	ret = new String[1];
	ret[0] = a + "";
	a = null;
	return ret;
	}
	else
	{
	ret = new String[t.length + 1];
	System.arraycopy(t, 0, ret, 0, t.length);
	ret[ret.length - 1] = a + "";
	t = null;
	a = null;
	return ret;
	}
}


/**
 * Searches the current ranking by login and stops at the first match. If no entry matches or no
 * ranking exists, it returns the no-record text; otherwise it returns the player's fastest time.
 */
private String getPersonalFastMes(int pl)
{
String[] deco = svc.cdc.nowCM.mesDecoration;
String mes = "";
int tar = -1;
if(svc.currentMapRankFast != null)
	{
	for(int i = 0; i < svc.currentMapRankFast.length; i++)
		{
		if(svc.currentMapRankFast[i].login.equals(svc.players[pl].login))
			{
			tar = i;
			break;
			}
		}
	}
if(tar > -1)
	{
	mes += deco[0] + "This map's Your fastest  " + deco[0] + deco[1] +
	deco[2] + StartUp.tool.getTimeText(svc.currentMapRankFast[tar].fastest, true) +
	deco[0] + deco[3];
	}
	else
	{
	mes += deco[0] + "You not have this map records.";
	}
deco = null;
return mes;
}


}
