/*
 * Runs a background worker that puts the server's database work into one order: other threads put
 * DBcontrolQueue requests into one of two 1000-slot ring buffers through setQueue or setQueueFast,
 * and run() takes them out one per pass and dispatches on each request's method text. The fast
 * buffer is checked first on every pass, so while it holds work and a connection object exists,
 * normal requests wait. Fast requests mostly leave their results in public fields and flags here,
 * which the requester reads after the request is done. Normal requests read and write the shared
 * SVCMainThread state directly: players, current map info, rankings, map styles and chat. A
 * "dispose" request ends the loop, after which the connection is closed.
 */
package hir.westfield.tm;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Owns one DBaccess connection and the two request queues; every method below reaches the server
 * through the single SVCMainThread handed to the constructor.
 */
public class DBcontrolThread extends Thread{
	
	//DB unit of SVCMainThread
	public DBaccess db;
	
	//DB connect flag and dispose flag
	public boolean connect;
	/**
	 * Once true, run() leaves its loop after the current pass and closes the connection; it is set
	 * by a queued "dispose" request.
	 */
	public boolean dispose;
	
	//DB input data queue
	public DBcontrolQueue[] dbQueue;
	/**
	 * Next slot setQueue will fill, advanced under the object lock and wrapped from 999 back to 0;
	 * a non-null slot counts as pending work.
	 */
	public int queueWritePoint;
	/**
	 * Slot run() reads next; it only moves after that slot has been handled and set back to null.
	 */
	public int queueReadPoint;
	
	//DB file reading queue
	public DBcontrolQueue[] dbQueueFast;
	/**
	 * Same ring-buffer rules as the normal queue, but for requests run() serves first.
	 */
	public int queueWriteFastPoint;
	public int queueReadFastPoint;
	
	//DB thread healthcheck
	public boolean threadCheck;
	
	//DB data pass object about start map reading next map
	public boolean startMapDataReading;
	/**
	 * Filled by a "GetAddMapFileData" request; it stays null when the map is not found or its name
	 * already exists, and addMapFileFlag marks when the lookup has finished.
	 */
	public RCBBeginChallenge addMapFileDetail;
	public boolean addMapFileFlag;
	/**
	 * Set true at the end of addingPlayerData; when checkUseSQL fails there, the method returns
	 * before setting it.
	 */
	public boolean addingPlayerProcess;
	public Value[] mapCellDetail;
	/**
	 * Best time of one player on one map as read by "MapCellPlayerBest"; -1 when the stored value
	 * is not an integer.
	 */
	public int mapPlayersBest;
	/**
	 * Result of "MusicListLoading" or "MusicOverlapCheck"; cleared to null before each query so a
	 * reader never sees the previous answer.
	 */
	public String[] musicDataResult;
	/**
	 * Outcome of the last "MusicDataUpdate": true unless sendUpdateQuery returned -1.
	 */
	public boolean musicAccept;
	/**
	 * Result holders for the map-list requests in run(); each is nulled before its query, so a
	 * null value means the query is still running or found nothing.
	 */
	public DBrecords[] mapListRecords;
	public DBmapinfo[] mapListInfo;
	public DBmapenv mapListENV;
	
	//System data
	private SVCMainThread svc;
	
/* Constructor */
	public DBcontrolThread( SVCMainThread s ){
		// Starts every result flag as not done and mapPlayersBest as -1, the same value used for
		// "no best time".
		threadCheck = false;
		startMapDataReading = false;
		addMapFileDetail = null;
		addMapFileFlag = false;
		addingPlayerProcess = false;
		mapCellDetail = null;
		mapPlayersBest = -1;
		musicAccept = false;
		mapListRecords = null;
		mapListInfo = null;
		mapListENV = null;
		
		//System data
			svc = s;
			s = null;
			
		dispose = false;
		db = null;
		connect = false;
		
		// Both queues hold 1000 slots; a null slot means empty, which is what run() and
		// getNowQueue test.
		dbQueue = new DBcontrolQueue[1000];
		for( int i = 0; i < 1000; i++ ){
			dbQueue[i] = null;
		}
		queueWritePoint = 0;
		queueReadPoint = 0;
		
		//SQL file reading queue create
		dbQueueFast = new DBcontrolQueue[1000];
		for( int i = 0; i < 1000; i++ ){
			dbQueueFast[i] = null;
		}
		queueWriteFastPoint = 0;
		queueReadFastPoint = 0;
		
		
		// Connects at once only when a configuration (nowCM) is loaded; otherwise the connection
		// is made later, for example by a queued "DBconnectStart".
		if( svc.cdc.nowCM != null ){
			connectDB();
		}
		
	}
	
/* Connect */
	public void connectDB(){
		// A configured dbAccess[0] of "false" turns database use off, so no DBaccess is built and
		// db keeps its earlier value.
		if( svc.cdc.nowCM.dbAccess[0].equals( "false" ) ){
			return;
		}
		
		db = null;
		// Builds the connection from the server settings; connect records whether it succeeded,
		// and the table checks run only in that case.
		db = new DBaccess( svc );
		connect = db.connect;
		boolean chk;
		if( connect ){
			//Table check
				chk = false;
				// All seven table checks run even after one fails, so the log names every table
				// that could not be reached before the single privileges hint.
				if( ! db.players.chkPlayerSettingTable() ){
					chk = true;
					StartUp.er.addQueue( "Failed to [player_setting] table access.", false );
				}
				if( ! db.players.chkPlayersTable() ){
					chk = true;
					StartUp.er.addQueue( "Failed to [players] table access.", false );
				}
				if( ! db.maps.chkMapEnvTable() ){
					chk = true;
					StartUp.er.addQueue( "Failed to [map_env] table access.", false );
				}
				if( ! db.maps.chkMapInfoTable() ){
					chk = true;
					StartUp.er.addQueue( "Failed to [map_info] table access.", false );
				}
				if( ! db.maps.chkMapFilesTable() ){
					chk = true;
					StartUp.er.addQueue( "Failed to [map_files] table access.", false );
				}
				if( ! db.records.chkRecordsTable() ){
					chk = true;
					StartUp.er.addQueue( "Failed to [records] table access.", false );
				}
				if( ! db.musics.chkMusicFilesTable() ){
					chk = true;
					StartUp.er.addQueue( "Failed to [music_files] table access.", false );
				}
				// Any failed table check passes false to useSQLset, so later calls guarded by
				// checkUseSQL return early.
				if( chk ){
					StartUp.er.addQueue( "\tCheck the user's privileges.", false );
					StartUp.tool.useSQLset( svc, false );
				}
			
		}
	}
	/**
	 * Connects with the alternate DBaccess constructor, retrying until it succeeds, then runs the
	 * table checks without looking at their results, marks database access on in the configuration
	 * and refreshes the SQL panel.
	 */
	public void connectDBsuper(){
		int tries = 0;
		// Each failed attempt sleeps 5 ms, so the at most 1000 attempts take at least 5 seconds
		// before the method gives up; when already connected the loop is skipped and only the
		// checks and flag update run.
		while( ! connect ){
			// Gives up after 1000 failed tries (server down, wrong settings): DB use stays off.
			if( tries++ >= 1000 ){
				return;
			}
			db = null;
			int[] i = new int[2];
			db = new DBaccess( i, svc );
			i = null;
			connect = db.connect;
			try {
				Thread.sleep( 5 );
			}
			catch( Exception e ){
			}
		}
		db.players.chkPlayerSettingTable();
		db.players.chkPlayersTable();
		db.maps.chkMapEnvTable();
		db.maps.chkMapInfoTable();
		db.maps.chkMapFilesTable();
		db.records.chkRecordsTable();
		db.musics.chkMusicFilesTable();
		// Setting the configured flag to "true" is what lets connectDB and the dbAccess checks in
		// this class use the connection later.
		svc.cdc.nowCM.dbAccess[0] = "true";
		svc.svReactionThread.mySQL.sqlPanelState();
	}
	/**
	 * Closes the connection and also writes "false" into the configuration, so a later connectDB
	 * returns at once; disConnectDB below closes without changing that flag.
	 */
	public void disConnectDBsuper(){
		if( db != null ){
			db.dbClose();
			db = null;
			connect = false;
		}
		svc.cdc.nowCM.dbAccess[0] = "false";
	}
	public void disConnectDB(){
		if( db != null ){
			db.dbClose();
			db = null;
			connect = false;
		}
	}

/* Table control */	
	public void dropMapFiles(){
		// Needs a live connection; with none, nothing is dropped and the cdc flag is left as it
		// was.
		if( db == null ){
			return;
		}
		if( ! db.connect ){
			return;
		}
		db.dropMapFiles();
		// After the drop, the cdc flag is cleared so the map files table counts as unchecked again
		// before checkTableColumn runs.
		svc.cdc.chkMapFilesTable = false;
		db.checkTableColumn();
	}
	/**
	 * Same steps as dropMapFiles, applied to the music files table and its cdc flag.
	 */
	public void dropMusicFiles(){
		if( db == null ){
			return;
		}
		if( ! db.connect ){
			return;
		}
		db.dropMusicFiles();
		svc.cdc.chkMusicFilesTable = false;
		db.checkTableColumn();
	}
	
/* SQL queue control */	
	//Add queue
	public int setQueue( DBcontrolQueue dbq ){
		// Only the slot reservation is synchronized, so two callers always get different slots;
		// the slot is filled after the lock is released, and run() picks it up once it is
		// non-null.
		int tar;
		synchronized( this ){
			tar = queueWritePoint;
			// Example: with queueWritePoint at 999 the request goes to slot 999 and the pointer
			// wraps to 0 for the next caller.
			queueWritePoint++;
			if( queueWritePoint > 999 ){
				queueWritePoint = 0;
			}
		}
		dbQueue[tar] = null;
		dbQueue[tar] = new DBcontrolQueue( dbq );
		dbq = null;
		// The 1 ms sleep gives the worker thread a chance to run after each request is put in the
		// queue.
		try{
			Thread.sleep( 1 );
		}
		catch( Exception e ){
		}
		// Returns the slot index that was used, so a caller can see where its request sits in the
		// ring.
		return tar;
	}
	//Add fast queue
	public int setQueueFast( DBcontrolQueue dbq ){
		// Mirror of setQueue for the fast queue, with its own write pointer and the same 999-to-0
		// wrap.
		int tar;
		synchronized( this ){
			tar = queueWriteFastPoint;
			queueWriteFastPoint++;
			if( queueWriteFastPoint > 999 ){
				queueWriteFastPoint = 0;
			}
		}
		dbQueueFast[tar] = null;
		dbQueueFast[tar] = new DBcontrolQueue( dbq );
		dbq = null;
		try{
			Thread.sleep( 1 );
		}
		catch( Exception e ){
		}
		return tar;
	}

/* Subroutine */
	public void getMapStyles( String uid ){
		// Get a new map style
			if( svc.nowMapInfo == null ) {
				// With no current map, any style left from an earlier map is cleared instead of
				// kept.
				svc.nowMapStyles = null;
				return;
			}
			if( db == null ){
				return;
			}
			svc.nowMapStyles = null;
			// Reads the stored style for this UID; when none exists, a default row is inserted and
			// a fresh DBmapenv stands in, so nowMapStyles is never left null once db is present.
			svc.nowMapStyles = db.maps.getMapStyle( uid );
			if( svc.nowMapStyles == null ){
				db.maps.setNewMapStyle( uid );
				svc.nowMapStyles = new DBmapenv( uid );
			}
	}
	/**
	 * Writes the edited nowMapStyles back for the current map; the admin and author style menus
	 * are redrawn before the write, and the all-player menu after it.
	 */
	public void setNowMapStyle(){
		// Change map environment of DB later
			if( svc.nowMapInfo == null ) return;
			if( svc.nowMapStyles == null ) return;
			if( db == null ) return;
		
		svc.mlMapList.adminStyleMenu();
		svc.mlMapList.authorStyleMenu();
		db.maps.setMapStyle( svc.nowMapStyles );
		svc.mlMapList.allPlayerStyleMenu();
		
	}
	public void playerSettingRead( String login ){
		//get PlayerSetting
			if( login == null || login.equals( "" ) ){
				return;
			}
			if( svc.players == null ){
				return;
			}
			if( db == null ){
				return;
			}
			// -1 means the login matches no entry in svc.players; then nothing is read.
			int pl = StartUp.tool.getNumberFromLogin( svc, login );
			if( pl == -1 ){
				return;
			}
			// A found setting is stored as a new PlayerDataCustomize and flagged liveUpdate; when
			// nothing is found, the player's existing custom object stays as it is.
			PlayerDataCustomize pdc = db.players.getPlayerSetting( login );
			if( pdc != null ){
				svc.players[pl].custom = null;
				svc.players[pl].custom = new PlayerDataCustomize( pdc );
				svc.players[pl].custom.liveUpdate = true;
				pdc = null;
			}
	}
	/**
	 * Loads a player's stored record for the current map and lap setting into the player's entry,
	 * sets medal flags from it, and may whisper the player's best and average times when the
	 * map-begin options and database access are on.
	 */
	public void mapStartReading( String login ){
		// get Records
			if(( login == null)||(login.equals("")) )return;
			if( svc.nowMapInfo == null ) return;
			if( db == null ) return;
			// PlayerNumber check
				int pl = StartUp.tool.getNumberFromLogin( svc, login );
				// The loop that follows polls every millisecond and returns only once the player
				// slot holds an entry; a player already marked as disconnected then ends the
				// method.
				if( pl == -1 ) return;
				//Wait until the player entry is set
				while( svc.players[pl] == null ){
					try{
						Thread.sleep( 1 );
					}
					catch( Exception e ){
					}
				}
				if( svc.players[pl] == null ) return;
				if( svc.players[pl] != null && svc.players[pl].disConnect ){
					return;
				}
				//get records
					int setLaps = StartUp.tool.getSetLaps(svc);
					// The record is keyed by map UID, login and the current lap setting, so the
					// same map played with another lap count keeps separate times.
					String query = "SELECT * FROM records WHERE UID='"+sqlText( svc.nowMapInfo.uID )+"' AND Login='"+ new ToolClass().setSQLNickName( login )+"' AND Laps="+setLaps+";";
					DBrecords[] res = db.records.getRecords( query );
					if( res != null ){
						if( svc.players[pl] != null ){
							svc.players[pl].nowFastTime = res[0].fastest;
							svc.players[pl].nowAverageTime = res[0].average;
							svc.players[pl].vote = res[0].vote;
							// Each medal is tested on its own against the map's threshold.
							// Example: a best of 45000 with gold 46000 and author 44000 sets gold,
							// not author, while bronze and silver depend on their own values.
							if( StartUp.tool.getBoolean( svc.cdc.nowCM.mlMedalWonMes[1] ) ){
								if( svc.players[pl].nowFastTime <= svc.nowMapInfo.bronzeTime ) svc.players[pl].bronzeM = true;
								if( svc.players[pl].nowFastTime <= svc.nowMapInfo.silverTime ) svc.players[pl].silverM = true;
								if( svc.players[pl].nowFastTime <= svc.nowMapInfo.goldTime ) svc.players[pl].goldM = true;
								if( svc.players[pl].nowFastTime <= svc.nowMapInfo.authorTime ) svc.players[pl].authorM = true;
							}
						}
					}
				// The vote score is shown whether or not a record was found.
				svc.players[pl].showVoteScore();
			//records first show
				if( svc.cdc.nowCM.mapBeginInfo != null ){
					// The chat line needs mapBeginInfo[0], dbAccess[0] and mapBeginPlayerMes[0]
					// all "true".
					if( svc.cdc.nowCM.mapBeginInfo[0].equals( "true" ) ){
						String mes = "";
						if(( svc.cdc.nowCM.dbAccess[0].equals( "true" ) )&&(
							( svc.cdc.nowCM.mapBeginPlayerMes[0].equals( "true" ) )
						)){
							// This second query has no Laps filter, so the message uses the first
							// record row for the player on this map, whatever its lap count.
							query = "SELECT * FROM records WHERE UID='"+sqlText( svc.nowMapInfo.uID )+"' AND Login='"+sqlText( svc.players[pl].login )+"';";
							res = null;
							res = db.records.getRecords( query );
							String[] deco = svc.cdc.nowCM.mesDecoration;
							if( res != null ){
								// Built as decoration, label from mapBeginPlayerMes[1], then the
								// fastest time wrapped in deco[1] to deco[3]; the average follows
								// only when mapBeginPlayerMes[3] is "true".
								mes = mes + deco[0] + (svc.cdc.nowCM.mapBeginPlayerMes[1])+"  " + deco[0] + deco[1]+ (deco[2])+StartUp.tool.getTimeText( res[0].fastest, true )+deco[0]+deco[3];
								if( svc.cdc.nowCM.mapBeginPlayerMes[3].equals( "true" ) ){
									mes = mes + "      " + deco[0] + (svc.cdc.nowCM.mapBeginPlayerMes[4])+ deco[0] + deco[1]+ (deco[2])+StartUp.tool.getTimeText( res[0].average, true )+deco[0]+deco[3];
								}
								sendChatMessage( pl, mes );
								mes = null;
							}
							else{
								// With no record, the player gets only the text from
								// mapBeginPlayerMes[2].
								mes = mes + deco[0] + ( svc.cdc.nowCM.mapBeginPlayerMes[2] );
								sendChatMessage( pl, mes );
								mes = null;
							}
						}
					}
				}
	}
	/**
	 * Keeps the players table in step with a connection: inserts a first-time player or bumps the
	 * counters of a known one.
	 */
	private void connectPlayerProcess( String login ){
		// Player DB: add a new player or update play count and last date
			int pl = StartUp.tool.getNumberFromLogin( svc, login );
			if( pl == -1 ) return;
			if( db == null ) return;
			if( ! db.connect ) return;
			// An empty result (null) from getPlayers is what marks the player as new.
			String query = "SELECT * FROM players WHERE Login='"+new ToolClass().setSQLNickName( svc.players[pl].login )+"';";
			DBplayers[] res = db.players.getPlayers( query );
			if( res == null ){
				// The new row starts both counters at 0, both date columns at the current time and
				// the last column at 1; firstLogin is set even when the insert fails.
				query = "INSERT INTO players VALUES('"+new ToolClass().setSQLNickName( svc.players[pl].login )+"','"+ new ToolClass().setSQLNickName( svc.players[pl].nickName )+"',0,0,'"+ db.getDateTimeString()+"','"+db.getDateTimeString()+"',1);";
				if( db.sendUpdateQuery( query ) == -1 ) svc.printDB( "[DBcon ConnectPlayerProcess] New player adding fault" );
				svc.players[pl].firstLogin = true;
			}
			else{
				// PlayedCount and LastDate are changed by two separate statements, so a failure of
				// one leaves the other applied.
				query = "UPDATE players SET PlayedCount = (PlayedCount + 1) WHERE Login='"+new ToolClass().setSQLNickName( svc.players[pl].login )+"';";
				if( db.sendUpdateQuery( query ) == -1 ) svc.printDB( "[DBcon ConnectPlayerProcess] Player UPDATE PlayedCount - fault" );
				query = "UPDATE players SET LastDate='"+db.getDateTimeString()+"' WHERE Login='"+new ToolClass().setSQLNickName( svc.players[pl].login )+"';";
				if( db.sendUpdateQuery( query ) == -1 ) svc.printDB( "[DBcon ConnectPlayerProcess] Player UPDATE LastDate - fault" );
			}
			
			res = null;
			query = null;
		
	}
	/**
	 * Index -1 sends a message to everyone; any other index whispers to that player's server ID.
	 */
	private void sendChatMessage( int pl, String mes ){
		if( svc == null ) return;
		if( pl == -1 ){
			svc.sendMethod( false, "ChatSendServerMessage", mes );
		}
		else{
			svc.sendMethod( false, "ChatSendServerMessageToId", mes, ""+svc.players[pl].playerID );
		}
		mes = null;
	}
	private void mapStartMessage( String login ){
		// When the login is unknown, pl is -1 and every message below goes to all players instead
		// of one.
		int pl = StartUp.tool.getNumberFromLogin( svc, login );
		login = null;
		if( svc.nowMapInfo == null ) return;
		if( svc.cdc.nowCM == null ) return;
		if( svc.cdc.nowCM.mapBeginInfo == null ) return;
		// Each mapBeginInfo index turns on one part: 1 name, 2 author, 3 copper price, 4 game
		// mode, 5 to 8 author, gold, silver and bronze times, 9 the server record. Each group that
		// has content is sent as its own chat line.
		if( svc.cdc.nowCM.mapBeginInfo[0].equals( "true" ) ){
			String mes = "";
			String[] deco = svc.cdc.nowCM.mesDecoration;
			if( svc.cdc.nowCM.mapBeginInfo[1].equals( "true" ) )mes += "$z" + svc.nowMapInfo.name+"  ";
			if( svc.cdc.nowCM.mapBeginInfo[2].equals( "true" ) )mes += "$z$s$ccc&lt; "+svc.nowMapInfo.author+" &gt; ";
			if( svc.cdc.nowCM.mapBeginInfo[3].equals( "true" ) )mes += deco[0] +" Copper Price : "+svc.nowMapInfo.copperPrice;
			if( ! mes.equals( "" ) ){
				sendChatMessage( pl, mes );
				mes = "";
			}
			if(( svc.cdc.nowCM.mapBeginInfo[4].equals( "true" ) )&&(
				( svc.currentGameInfo != null )
			)){
				// The mode text is compared with four names; any other mode shows only the "Game
				// mode" label with no limit.
				String modeTemp = StartUp.tool.getModeString( svc.gameModeSet.targetMode )+"";
				mes += deco[0]+"Game mode : "+modeTemp;
				mes += "    ";
				if( "Rounds".equals( modeTemp ) ){
					mes = mes + "Finish point is " + svc.currentGameInfo.roundPointLimit + " pt";
				}
				else if( "TimeAttack".equals( modeTemp ) ){
					mes = mes + "Time limit : " + deco[2] + StartUp.tool.getTimeText( svc.currentGameInfo.timeAttackLimit );
				}
				else if( "Team".equals( modeTemp ) ){
					mes = mes + "Finish point is " + svc.currentGameInfo.teamPointLimit + " wins";
				}
				else if( "Laps".equals( modeTemp ) ){
					mes = mes + "Number of laps : " + svc.currentGameInfo.lapsNbLaps;
				}
			}
			if( ! mes.equals( "" ) ){
				sendChatMessage( pl, mes );
				mes = "";
			}
			if( svc.cdc.nowCM.mapBeginInfo[5].equals( "true" ) )mes = mes + deco[0] + svc.cdc.nowCM.mapBeginInfoMes[0] + StartUp.tool.getTimeText( svc.nowMapInfo.authorTime, true );
			if( svc.cdc.nowCM.mapBeginInfo[6].equals( "true" ) )mes = mes + "   " + deco[0] + svc.cdc.nowCM.mapBeginInfoMes[1] + StartUp.tool.getTimeText( svc.nowMapInfo.goldTime, true );
			if( svc.cdc.nowCM.mapBeginInfo[7].equals( "true" ) )mes = mes + "   " + deco[0] + svc.cdc.nowCM.mapBeginInfoMes[2] + StartUp.tool.getTimeText( svc.nowMapInfo.silverTime, true );
			if( svc.cdc.nowCM.mapBeginInfo[8].equals( "true" ) )mes = mes + "   " + deco[0] + svc.cdc.nowCM.mapBeginInfoMes[3] + StartUp.tool.getTimeText( svc.nowMapInfo.bronzeTime, true );
			if( ! mes.equals( "" ) ){
				sendChatMessage( pl, mes );
				mes = "";
			}
			//DB mapRecords
			if(( svc.cdc.nowCM.dbAccess[0].equals( "true" ) )&&(
				( db != null )
			)){
				// The top record line needs mapBeginInfo[9] and a live connection; the map_info
				// update below needs only the outer dbAccess check and a live connection.
				if( ( svc.cdc.nowCM.mapBeginInfo[9].equals( "true" ) )&&(
					( db.connect )
				)){
					// Sorted by FastestTime ascending across every lap setting, so res[0] is the
					// fastest stored record for this map.
					String query = "SELECT * FROM records WHERE UID='"+sqlText( svc.nowMapInfo.uID )+"' ORDER BY FastestTime ASC";
					DBrecords[] res = db.records.getRecords( query );
					if( res != null ){
						mes = mes + deco[0] + svc.cdc.nowCM.mapBeginInfoMes[4] + deco[0] + deco[1] + "$z" + res[0].nickname + deco[0] + " - " + deco[2] + StartUp.tool.getTimeText( res[0].fastest, true ) + deco[0] + deco[3];
						if( ! mes.equals( "" ) ){
							sendChatMessage( pl, mes );
							mes = "";
						}
					}
					else{
						mes += deco[0] + svc.cdc.nowCM.mapBeginInfoMes[5];
						if( ! mes.equals( "" ) ){
							sendChatMessage( pl, mes );
							mes = "";
						}
					}
					query = null;
					res = null;
				}
				//LastTime & PlayCount
					if( db.connect ){
						// Same insert-or-update of map_info as in startMapDataReading: a new map
						// gets a row with play count 1, a known map gets a new LastDate and
						// PlayCount plus one.
						String query = "SELECT * FROM map_info WHERE UID='"+sqlText( svc.nowMapInfo.uID )+"';";
						DBmapinfo[] res = db.maps.getMapInfo( query );
						if( res == null ){
							// Column order here is UID, name, author, environment, 0, checkpoint
							// count, two current dates, then 1.
							query = "INSERT INTO map_info VALUES('"+sqlText( svc.nowMapInfo.uID )+"','"+ new ToolClass().setSQLNickName( svc.nowMapInfo.name )+"','"+new ToolClass().setSQLNickName( svc.nowMapInfo.author )+"','"+sqlText( ""+svc.nowMapInfo.env )+"',0,"+ svc.nowMapInfo.cpCount +",'"+ db.getDateTimeString()+"','"+db.getDateTimeString()+"',1);";
							if( db.sendUpdateQuery( query ) == -1 ){
								StartUp.print( "DB - New map insert - fault" );
							}
						}
						else{
							query = "UPDATE map_info SET LastDate='"+db.getDateTimeString()+"' WHERE UID='"+sqlText( svc.nowMapInfo.uID )+"';";
							if( db.sendUpdateQuery( query ) == -1 ){
								StartUp.print( "DB - Map LastDate UPDATE - fault" );
							}
							query = "UPDATE map_info SET PlayCount = (PlayCount + 1) WHERE UID='"+sqlText( svc.nowMapInfo.uID )+"';";
							if( db.sendUpdateQuery( query ) == -1 ){
								StartUp.print( "DB - Map PlayCount UPDATE - fault" );
							}
						}
						query = null;
						res = null;
					}
			}
			if( mes != null ) mes = null;
			if( deco != null ) deco = null;
		}
	}
	/**
	 * Marks a player as leaving, saves the session's play time to the players table and announces
	 * the departure in chat.
	 */
	private void playerDisConnecting( String login ){
		int pl = StartUp.tool.getNumberFromLogin( svc, login );
		// The player fields are updated even when database use is off; only the steps after the
		// dbAccess check depend on it.
		if( pl == -1 ) return;
		// Player disconnect information showing
			svc.players[pl].disConnect = true;
			svc.players[pl].connect = false;
			svc.players[pl].isSpectator = true;
			// Session length in milliseconds. Example: startTime 90000 ms before now gives
			// playTime 90000, which getTimeText turns into display text.
			svc.players[pl].playTime = System.currentTimeMillis() - svc.players[pl].startTime;
			svc.players[pl].ptString = StartUp.tool.getTimeText( svc.players[pl].playTime );
			svc.players[pl].cell.state.setText( "Leaving..." );
			// With database access off in the configuration, the method returns here, so the
			// leaving chat message is not sent either.
			if(( svc.cdc.nowCM != null )&&(
				 svc.cdc.nowCM.dbAccess[0].equals( "false" )
			)){
				return;
			}
			if(( db != null )&&(
				( db.connect )
			)){
				// The session time is added to the stored total first, and the row is then read
				// back so totalTime holds the updated sum.
				String query = "UPDATE players SET PlayedTime = (PlayedTime + "+svc.players[pl].playTime+") WHERE Login='"+new ToolClass().setSQLNickName(svc.players[pl].login)+"';";
				if( db.sendUpdateQuery( query ) == -1 ) svc.printDB( "[DBcon playerDisConnecting] Player UPDATE PlayedTime - fault" );
				query = "SELECT * FROM players WHERE Login='"+new ToolClass().setSQLNickName(svc.players[pl].login)+"';";
				DBplayers[] res = db.players.getPlayers( query );
				if( res != null ){
					svc.players[pl].totalTime = res[0].playedtime;
					svc.players[pl].ttString = StartUp.tool.getTimeText( svc.players[pl].totalTime );
				}
				res = null;
			}
		//Disconnect Message
			if( svc.cdc.nowCM.disconnectMes != null ){
				String[] con = svc.cdc.nowCM.disconnectMes;
			// con[0] turns the message on, con[1] and con[2] add nickname and login, con[3] is the
			// text, and con[4] adds the play-time line.
			if( StartUp.tool.getBoolean( con[0] ) ){
				String mes = "$z";
				if( con[1].equals( "true" ) )mes += svc.players[pl].nickName;
				if( con[2].equals( "true" ) )mes += " $z$s$aaa&lt; "+svc.players[pl].login+" &gt;$z";
				mes += "   $s$i$5cf"+con[3];
				sendChatMessage( -1, mes );
				mes = "$z";
				if( con[4].equals( "true" ) ){
					mes = mes + svc.players[pl].nickName+"$z$s$5cf's playtime  "+svc.players[pl].ptString;
					// The total is added only when it was loaded (not -1) and its text differs
					// from the session time, as it would not on a player's first session.
					if( ( svc.players[pl].totalTime != -1 )&&(
						( ! svc.players[pl].ttString.equals( svc.players[pl].ptString ) )
					)){
						mes = mes + "  - This server's total playtime  "+svc.players[pl].ttString+"$z";
					}
					sendChatMessage( -1, mes );
				}
				con = null;
				mes = null;
			}
			}
	}
	/**
	 * Returns the player's music list from the database, reusing the cached list unless
	 * dbMusicListChange is set; null for an unknown or disconnected player or a missing db.
	 */
	private MusicCell[] makeDBmusicList( int pl ){
		if( pl == -1 ) return null;
		if( db == null ) return null;
		if( svc.players[pl].disConnect ) return null;
		// The cache is reused only while it exists and no change is marked.
		if(( ! svc.players[pl].dbMusicListChange )&&(
			( svc.players[pl].dbMusicListNow != null )
		)){
			return svc.players[pl].dbMusicListNow;
		}
		svc.players[pl].dbMusicListNow = null;
		if( db.connect ){
			svc.players[pl].dbMusicListNow = db.musics.getMusicFilesListDB( pl, true );
		}
		// A new list sends the player's list view back to its first entry.
		if( svc.players[pl].dbMusicListNow != null ){
			svc.players[pl].mapListStart = 0;
			if(( svc.musicList != null )&&( svc.musicList.length > 0 )){
				// Each database entry takes its playNow and playReq state from the server music
				// list entry with the same file name, so the view shows what is playing or
				// requested.
				for( int d = 0; d < svc.players[pl].dbMusicListNow.length; d++ ){
					for( int l = 0; l < svc.musicList.length; l++ ){
						if( svc.musicList[l].fileName.equals( svc.players[pl].dbMusicListNow[d].fileName ) ){
							svc.players[pl].dbMusicListNow[d].playNow = svc.musicList[l].playNow;
							svc.players[pl].dbMusicListNow[d].playReq = svc.musicList[l].playReq;
						}
					}
				}
			}
		}
		return svc.players[pl].dbMusicListNow;
	}
	/**
	 * Builds and caches a player's map list from the database; it follows the same cache rule as
	 * makeDBmusicList and marks maps already in the reserve list.
	 */
	private MapCell[] makeDBmapList( int pl ){
		if( pl == -1 ) return null;
		if( db == null ) return null;
		if( svc.players[pl].disConnect ) return null;
		if(( ! svc.players[pl].dbMapListChange )&&(
			( svc.players[pl].dbMapListNow != null )
		)){
			return svc.players[pl].dbMapListNow;
		}
		//Getting DBmapList
			svc.dbMLMaking = true;
			// Time is measured in milliseconds around the read and printed, while dbMLMaking is
			// true for the length of the build.
			double def = System.currentTimeMillis();
			svc.players[pl].dbMapListNow = db.maps.getDBMapList( pl );
			// Without a reserve list, entries keep their inList value and mapListStart is not
			// reset.
			if(( svc.players[pl].dbMapListNow != null )&&(
				( svc.reserveMapList != null )
			)){
				svc.players[pl].mapListStart = 0;
				for( int i = 0; i < svc.players[pl].dbMapListNow.length; i++ ){
					for( int ii = 0; ii < svc.reserveMapList.length; ii++ ){
						// UIDs are compared one by one; the inner loop stops at the first match
						// because one hit is enough to set inList.
						if( svc.players[pl].dbMapListNow[i].uID.equals( svc.reserveMapList[ii].uID ) ){
							svc.players[pl].dbMapListNow[i].inList = true;
							break;
						}
					}
				}
			}
			def = System.currentTimeMillis() - def;
			System.out.println( "DB maplist read time :  "+def+" ms" );
			svc.dbMLMaking = false;
		return svc.players[pl].dbMapListNow;
	}
	
	//Set new record time in DB and refresh the ranking
	public void setNewRecord( String uid, String login, int time, String bestCP, boolean updateFast ){
		// Returns early when SQL use is off, the login is unknown or there is no connection
		// object.
		if( ! StartUp.tool.checkUseSQL( svc ) ) return;
		int pl = StartUp.tool.getNumberFromLogin( svc, login );
		if( pl == -1 ) return;
		if( db == null ) return;
		int setLaps = StartUp.tool.getSetLaps(svc);
		boolean correctDB = true;
		// The stored values come from the player's nowFastTime and nowAverageTime, and the row is
		// matched by UID, login and lap setting.
		String query = "UPDATE records SET NickName = '"+new ToolClass().setSQLNickName( svc.players[pl].nickName)+"' , FastestTime = "+ svc.players[pl].nowFastTime + " , AverageTime = " +svc.players[pl].nowAverageTime+" ";
		query = query + ", BestCP = '"+sqlText( bestCP )+"' , PlayedCount = (PlayedCount + 1) , Date='"+db.getDateTimeString()+"' WHERE UID='"+sqlText( uid )+"' AND Login='"+ new ToolClass().setSQLNickName( login )+"' AND Laps="+setLaps+";";
		// A result below 1 means no row changed, either none existed or the statement failed; both
		// cases try an insert next.
		if( db.sendUpdateQuery( query ) < 1 ){
			correctDB = false;
			svc.printDB( "[DBcon SetNewRecord] Records Update RecordTime - fault" );
			//No record updated, insert a new one
			query = "";
			// The insert puts the same values in table column order, with PlayedCount 1 and the
			// lap setting last.
			query = query + "INSERT INTO records VALUES('"+sqlText( uid )+"' , '"+new ToolClass().setSQLNickName(  login  ) +"' , '"+ new ToolClass().setSQLNickName( svc.players[pl].nickName )+"' ";
			query = query + ", " + svc.players[pl].nowFastTime + " , " + svc.players[pl].nowAverageTime +" , '" + sqlText( bestCP ) + "' , " + svc.players[pl].vote +" , ";
			query = query + "'"+db.getDateTimeString()+"' , 1 , "+ setLaps  +" );";
			if( db.sendUpdateQuery( query ) > 0 ){
				svc.printDB( "[DBcon SetNewRecord] records INSERT - correct" );
				correctDB = true;
			}
			else{
				svc.printDB( "[DBcon SetNewRecord] records INSERT - fault" );
				correctDB = false;
			}
		}
		//Get new RecordTime Ranking
			if( correctDB ){
				// Rankings are reloaded only when the update or insert worked, so a failed write
				// leaves the previous rankings in place.
				svc.currentMapRankFast = null;
				svc.currentMapRankAve = null;
				svc.currentMapRankFast = db.records.getRanking( "ALL", uid, "fast" );
				svc.currentMapRankAve = db.records.getRanking( "ALL", uid, "ave" );
			}
		//New best time message
			if(( updateFast )&&(
				( svc.cdc.nowCM.newRecordMes[0].equals( "true" ) )&&(
				( svc.cdc.nowCM.dbAccess[0].equals( "true" ) )&&(
				( correctDB )
			)))){
				// newRecordMes[1] must parse as an int; it is the highest rank that is still
				// announced. Example: limit 5 announces rank 3 but not rank 7.
				String[] temp = svc.cdc.nowCM.newRecordMes;
				int limit = Integer.parseInt( temp[1] );
				DBranking fast = StartUp.tool.getNowRank( login, svc.currentMapRankFast );
				// When the login is missing from the reloaded ranking, a DBranking built from the
				// player's nickname and time stands in.
				if( fast == null ) fast = new DBranking( svc.players[pl].nickName, svc.players[pl].nowFastTime );
				if( fast.rank <= limit ){
					String mes = "";
					String[] deco = svc.cdc.nowCM.mesDecoration;
					mes = mes + "$z"+fast.nickname + deco[0] + deco[1] + deco[2] +StartUp.tool.getTimeText( fast.fastest, true ) + deco[0] +deco[3];
					if( temp[2].equals( "true" ) ) mes = mes + deco[0] +" "+temp[3];
					if( temp[4].equals( "true" ) ) mes = mes + deco[0] +" "+StartUp.tool.getPlaceString(fast.rank);
					if( temp[5].equals( "true" ) ) mes = mes + deco[0] +" "+temp[6];
					if( ! mes.equals( "" ) ){
						svc.sendMethod( false, "ChatSendServerMessage", mes );
						mes = "";
					}
					deco = null;
					mes = null;
				}
				fast = null;
				temp = null;
			}
		query = null;
	}
	//DB MusicFiles update for players access
	public void musicFileUpdate( String title, String artist, boolean request, String filename ){
		// update MusicFiles
			if( ! StartUp.tool.checkUseSQL( svc ) ) return;
			if( db == null ) return;
			if( ! db.connect ) return;
			// The file name is escaped with sqlText while title and artist go through
			// setSQLNickName; the request flag is stored as 1 or 0.
			filename = sqlText( filename );
			int req;
			if( request ) req = 1;
			else req = 0;
			String query = "UPDATE music_files SET Title='"+new ToolClass().setSQLNickName( title )+"' , ";
			query = query + "Artist='"+new ToolClass().setSQLNickName( artist )+"' , ";
			query = query + "ReqCheck="+req+" WHERE FileName='"+filename+"';";
			if( db.sendUpdateQuery( query ) < 1 ){
				StartUp.print( "DB - music_files UPDATE - fault" );
			}
			query = null;
			title = null;
			artist = null;
			filename = null;
	}
	//DB MusicFiles update for systems access
	public void musicFileUpdate( int count, String filename ){
		// update MusicFiles Use
			if( db == null ) return;
			// This overload only stores the use count and, unlike the one above, does not check
			// checkUseSQL.
			if( ! db.connect ) return;
			filename = sqlText( filename );
			String query = "UPDATE music_files SET UseCount="+count+" WHERE FileName='"+filename+"';";
			if( db.sendUpdateQuery( query ) < 1 ){
				StartUp.print( "DB - music_files UPDATE - fault" );
			}
			query = null;
			filename = null;
	}
	
	//Get nowMapInfo for DBthread
	public boolean setNowMapInfo(){
		//Set now mapinfo
			if( svc.cdc.tmVersion == 1 ){
				// Version 1 asks the server for GetCurrentChallengeInfo and version 2 for
				// GetCurrentMapInfo; any other version leaves nowMapInfo unchanged.
				svc.nowMapInfo = null;
				svc.nowMapInfo = new MapCell( new RCBBeginChallenge( svc.sendMethod( true, "GetCurrentChallengeInfo" ), 1 ), "mapInfo" );
			}
			else if( svc.cdc.tmVersion == 2 ){
				svc.nowMapInfo = null;
				svc.nowMapInfo = new MapCell( new RCBBeginChallenge( svc.sendMethod( true, "GetCurrentMapInfo" ), 2 ), "mapInfo" );
			}
		// Always returns true, so callers that test it always go on to read nowMapInfo.
		return true;
	}
	
	//Delete DB map records whose map file does not exist
	public void mapFileCheck(){
		// Removes database rows for map files that no longer exist on disk and shows a dialog with
		// the count.
		if( db == null ) return;
		if( ! db.connect ) return;
		RCBBeginChallenge[] maps = db.maps.getMapFilesALL();
		int cnt = 0;
		if( maps != null ){
			for( int i = 0; i < maps.length; i++ ){
				// Only non-null entries with len above -1 have their file checked.
				if(( maps[i] != null )&&(
					( maps[i].len > -1 )
				)){
					// A relative file name is resolved against the process working directory by
					// java.io.File.
					File target = new File( maps[i].fileName );
					if( target.exists() == false ){
						cnt++;
						db.maps.deleteMapFile( maps[i].uID, new ToolClass().setSQLNickName( maps[i].name ) );
						StartUp.print("Delete >> "+StartUp.tool.getCleanText(maps[i].name,false)+" : "+maps[i].fileName); 
					}
				}
			}
		}
		// A dialog appears in both cases: with the number of removed entries, or saying none were
		// found.
		if( cnt > 0 ){
			JOptionPane.showMessageDialog( null, ""+cnt+" 件のファイルが存在しないマップ情報を削除しました。" );
		}
		else{
			JOptionPane.showMessageDialog( null, " ファイルが存在しないマップ情報はありません。" );
		}
	}
	public void setMusicPane(){
		if( db == null ) return;
		if( ! db.connect ) return;
		svc.svMusicThread.addMusic.dbList = null;
		// The outer checks already require db.connect; the inner test also requires dbAccess[0] to
		// be "true", otherwise the pane shows only the header.
		if(( svc.cdc.nowCM.dbAccess[0].equals( "true" ) )&&(
			( db.connect )
		)){
			svc.svMusicThread.addMusic.dbList = db.musics.getMusicFiles( "ALL", "" );
			if( svc.svMusicThread.addMusic.dbList != null ){
				// Each database cell is given the list object so it can act on the same list.
				for( int i = 0; i < svc.svMusicThread.addMusic.dbList.length; i++ ){
					svc.svMusicThread.addMusic.dbList[i].dbList = svc.svMusicThread.addMusic.list;
				}
			}
		}
		//Making
			int ySize = 0;
			// 25 pixels per row plus 25 for the header row, with 319 as the minimum. Example: 10
			// rows give 275, raised to 319; 20 rows give 525.
			if( svc.svMusicThread.addMusic.dbList != null ) ySize = svc.svMusicThread.addMusic.dbList.length*25;
			ySize = ySize + 25;
			if( ySize < 319 ) ySize = 319;
			
		//create JPanel
			JPanel addP = StartUp.tool.getJPanel( 742, ySize, "center", 0, 0 );
		//add menubar
			addP.add( new MusicCell( false, svc.svMusicThread.addMusic.list ) );
		//Add dbList
			if( svc.svMusicThread.addMusic.dbList != null ){
				for( int i = 0; i < svc.svMusicThread.addMusic.dbList.length; i++ ){
					addP.add( svc.svMusicThread.addMusic.dbList[i] );
				}
			}
		//Pane Control
			svc.svMusicThread.addMusic.list.listPane.removeAll();
			svc.svMusicThread.addMusic.list.listPane.add( addP );
			
		//frame validate
			svc.svMusicThread.addMusic.mainFrame.validate();
			
		addP = null;
	}

	//Start map data: map_info record, map style, ranking, vote score and records
	public void startMapDataReading(){
		//Insert or update the map_info record
		if( ! StartUp.tool.checkUseSQL( svc ) ) return;
		// Needs svc.nowMapInfo set before it runs, since its UID is read at once; the later null
		// check only guards the style step.
		if( db == null ) return;
		if( ! db.connect ) return;
		String query = "SELECT * FROM map_info WHERE UID='"+sqlText( svc.nowMapInfo.uID )+"';";
		DBmapinfo[] res = db.maps.getMapInfo( query );
		// A map seen for the first time gets a row with play count 1; a known map gets a new
		// LastDate and PlayCount plus one.
		if( res == null ){
			query = "INSERT INTO map_info VALUES('"+sqlText( svc.nowMapInfo.uID )+"','"+ new ToolClass().setSQLNickName( svc.nowMapInfo.name )+"','"+new ToolClass().setSQLNickName( svc.nowMapInfo.author )+"','"+sqlText( ""+svc.nowMapInfo.env )+"',0,"+ svc.nowMapInfo.cpCount +",'"+ db.getDateTimeString()+"','"+db.getDateTimeString()+"',1);";
			if( db.sendUpdateQuery( query ) == -1 ){
				StartUp.printDEBUG("[DBcontrolThread] New map_info insert - fault");
			}
		}
		else{
			query = "UPDATE map_info SET LastDate='"+db.getDateTimeString()+"' WHERE UID='"+sqlText( svc.nowMapInfo.uID )+"';";
			if( db.sendUpdateQuery( query ) == -1 ){
				StartUp.printDEBUG("[DBcontrolThread] map_info LastDate UPDATE - fault");
			}
			query = "UPDATE map_info SET PlayCount = (PlayCount + 1) WHERE UID='"+sqlText( svc.nowMapInfo.uID )+"';";
			if( db.sendUpdateQuery( query ) == -1 ){
				StartUp.printDEBUG("[DBcontrolThread] map_info PlayCount UPDATE - fault");
			}
		}
		query = null;
		res = null;
		
		//MapStyle set
		svc.nowMapStyles = null;
		// Same style lookup as getMapStyles: a missing style is inserted as a default and a fresh
		// DBmapenv is used.
		if( svc.nowMapInfo != null ){
			svc.nowMapStyles = null;
			svc.nowMapStyles = db.maps.getMapStyle( svc.nowMapInfo.uID );
			if( svc.nowMapStyles == null ){
				db.maps.setNewMapStyle( svc.nowMapInfo.uID );
				svc.nowMapStyles = new DBmapenv( svc.nowMapInfo.uID );
			}
		}
		//RankingDB Array get
			svc.currentMapRankFast = null;
			svc.currentMapRankAve = null;
			// Rankings are loaded only when mlDBrecords[0] is "true"; otherwise both stay null.
			if( svc.cdc.nowCM.mlDBrecords[0].equals( "true" ) ){
				svc.currentMapRankFast = db.records.getRanking( "ALL", svc.nowMapInfo.uID, "fast" );
				svc.currentMapRankAve = db.records.getRanking( "ALL", svc.nowMapInfo.uID, "ave" );
			}
		//voteScoreMemory get
			svc.nowMapScore = db.maps.getMapScore( svc.nowMapInfo.uID );
		//previousRecordsGet
			int setLaps = StartUp.tool.getSetLaps(svc);
			// currentVoteArray holds every player's record for this map at the current lap
			// setting.
			query = "SELECT * FROM records WHERE UID='"+sqlText( svc.nowMapInfo.uID )+"' AND Laps="+setLaps+";";
			svc.currentVoteArray = db.records.getRecords( query );
			
	}
	
	//Add player data
	private void addingPlayerData( int pl ){
		// Called only from the fast queue, which run() serves only when db is non-null, so db is
		// not checked again here.
		if( ! StartUp.tool.checkUseSQL( svc ) ) return;
		//Adding Player
			String query = "SELECT * FROM players WHERE Login='"+new ToolClass().setSQLNickName( svc.players[pl].login )+"';";
			// The insert-or-update of the player row matches connectPlayerProcess; after it, the
			// player's stored settings are loaded.
			DBplayers[] res = db.players.getPlayers( query );
			if( res == null ){
				query = "INSERT INTO players VALUES('"+new ToolClass().setSQLNickName( svc.players[pl].login )+"','"+ new ToolClass().setSQLNickName( svc.players[pl].nickName )+"',0,0,'"+ db.getDateTimeString()+"','"+db.getDateTimeString()+"',1);";
				if( db.sendUpdateQuery( query ) == -1 ) svc.printDB( "[DBcontrolThread-PlayerAdding] New player adding fault" );
				svc.players[pl].firstLogin = true;
			}
			else{
				query = "UPDATE players SET PlayedCount = (PlayedCount + 1) WHERE Login='"+new ToolClass().setSQLNickName( svc.players[pl].login )+"';";
				if( db.sendUpdateQuery( query ) == -1 ) svc.printDB( "[DBcontrolThread-PlayerAdding] Player UPDATE PlayedCount - fault" );
				query = "UPDATE players SET LastDate='"+db.getDateTimeString()+"' WHERE Login='"+new ToolClass().setSQLNickName( svc.players[pl].login )+"';";
				if( db.sendUpdateQuery( query ) == -1 ) svc.printDB( "[DBcontrolThread-PlayerAdding] Player UPDATE LastDate - fault" );
			}
			
			res = null;
			query = null;
		//Getting player setting
			PlayerDataCustomize pdc = db.players.getPlayerSetting( svc.players[pl].login );
			if( pdc != null ){
				svc.players[pl].custom = null;
				svc.players[pl].custom = new PlayerDataCustomize( pdc );
				svc.players[pl].custom.liveUpdate = true;
				pdc = null;
			}
		// The requester waits for this flag.
		addingPlayerProcess = true;
	}
	
	//Get Map data for reserver add map
	private void getAddMapData( String fn ){
		// getMapFiles is looked up with the given name; a result whose name chkOverlapMapName
		// reports as a duplicate is deleted from the map files data and not returned.
		addMapFileDetail = db.maps.getMapFiles( fn );
		if(( addMapFileDetail != null )&&(
			( db.maps.chkOverlapMapName( addMapFileDetail.name ) )
		)){
			db.maps.deleteMapFilesData( addMapFileDetail.name );
			addMapFileDetail = null;
		}
	}
	
	//Get map detail for mapCell
	private void getMapCellDetail( String uid ){
		// Result is left in mapCellDetail for the requester to read.
		mapCellDetail = db.maps.getMapDBData( uid );
	}
	
	//Get players best for mapCell
	private void getMapPlayersBest( String uid, String login ){
		String temp = db.maps.getMapPlayersBest( uid, login );
		// matchChk decides whether the text can be parsed; anything else, including no stored
		// time, becomes -1.
		if( StartUp.tool.matchChk( temp, "int" ) ) mapPlayersBest = Integer.parseInt( temp );
		else mapPlayersBest = -1;
	}
	
	//Quote text for a MySQL string literal
	private static String sqlText( String s ){
		// Null stays null, which Java string concatenation then writes into a query as the text
		// null.
		if( s == null ) return null;
		// Doubles each backslash and each single quote for a string literal. Example: O'Neil\A
		// becomes O''Neil\\A.
		return s.replace( "\\", "\\\\" ).replace( "'", "''" );
	}
	
/* Get SQL queue */	
	public String getNowQueue(){
		// Shows the request at the head of each queue, fast first and on separate lines, or "NULL"
		// when both head slots are empty.
		String ret = "";
		if( dbQueueFast[queueReadFastPoint] != null ){
			ret = ret + "FAST >> "+dbQueueFast[queueReadFastPoint].method;
		}
		if( dbQueue[queueReadPoint] != null ){
			if( ! ret.equals( "" ) ) ret = ret + "\n";
			ret = ret + "NORMAL >> "+dbQueue[queueReadPoint].method;
		}
		if( ret.equals( "" ) ) ret = "NULL";
		return ret;
	}

/* Thread process */
	@Override
	public void run(){
		StartUp.printDEBUG( "[DBcontrolThread] - run start" );
		DBcontrolQueue dbq;
			// Each pass handles at most one request: a fast one if its head slot is filled and db
			// exists, otherwise a normal one.
			while( ! dispose ){
				//Healthcheck enable
					if( ! threadCheck ) threadCheck = true;
					
				// The 1 ms sleep on every pass keeps the loop from spinning at full speed while
				// both queues are empty.
				try {Thread.sleep( 1 );} catch ( Exception e ) {}
				//dbQueueFast Control - Fast process
					if(( dbQueueFast[queueReadFastPoint] != null )&&(
						( db != null )
					)){
						// The dispatch works on a DBcontrolQueue built from the slot; the slot is
						// cleared only after the handler returns.
						dbq = new DBcontrolQueue( dbQueueFast[queueReadFastPoint] );
						if( dbq.method.equals( "StartingMapDataReading" ) ){
							startMapDataReading();
							
							//Flag control
							startMapDataReading = true;
						}
						else if( dbq.method.equals( "AddMapFileSet" ) ){
							// A request missing map data or title is dropped without a write.
							if( ( dbq.mapData != null )&&(
								( dbq.title != null )
							)){
								db.maps.setMapFiles( dbq.mapData, dbq.title );
							}
						}
						else if( dbq.method.equals( "GetAddMapFileData" ) ){
							// The old detail is cleared and the flag is set even without a title,
							// so a waiting caller is released either way.
							addMapFileDetail = null;
							if( dbq.title != null ){
								getAddMapData( dbq.title );
							}
							// Set after the detail field is written, so a caller that sees the
							// flag also sees the result.
							addMapFileFlag = true;
						}
						else if( dbq.method.equals( "AddingPlayerProcess" ) ){
							addingPlayerData( dbq.pl );
						}
						//Music Manager
							else if( dbq.method.equals( "MusicListLoading" ) ){
								musicDataResult = null;
								musicDataResult = db.musics.getMusicResult( dbq.query );
							}
							else if( dbq.method.equals( "MusicOverlapCheck" ) ){
								musicDataResult = null;
								musicDataResult = db.musics.getMusicResult( dbq.query );
							}
							else if( dbq.method.equals( "MusicDataUpdate" ) ){
								// Only a return of -1 counts as failure; 0 changed rows still sets
								// musicAccept to true.
								if( db.sendUpdateQuery( dbq.query ) != -1 ){
									musicAccept = true;
								}
								else{
									musicAccept = false;
								}
							}
						//MapList
							else if( dbq.method.equals( "MapListServerBest" ) ){
								// Each map-list request prints start and finish markers around its
								// query.
								StartUp.print( "ServerBest start" );
								mapListRecords = null;
								mapListRecords = db.records.getRecords( dbq.query );
								StartUp.print( "ServerBest finish" );
							}
							else if( dbq.method.equals( "MapListPlayerBest" ) ){
								StartUp.print( "PlayerBest start" );
								mapListRecords = null;
								mapListRecords = db.records.getRecords( dbq.query );
								StartUp.print( "PlayerBest finish" );
							}
							else if( dbq.method.equals( "MapListVoteANDUse" ) ){
								StartUp.print( "VoteANDUse start" );
								mapListInfo = null;
								mapListInfo = db.maps.getMapInfo( dbq.query );
								StartUp.print( "VoteANDUse finish" );
							}
							else if( dbq.method.equals( "MapListEnvironment" ) ){
								StartUp.print( "Environment start" );
								// A missing style is inserted here, but mapListENV stays null for
								// this request.
								mapListENV = null;
								mapListENV = db.maps.getMapStyle( dbq.uID );
								if( mapListENV == null ){
									db.maps.setNewMapStyle( dbq.uID );
								}
								StartUp.print( "Environment finish" );
							}
						//MapCell detail
							else if( dbq.method.equals( "MapCellDetailRead" ) ){
								getMapCellDetail( dbq.uID );
							}
							else if( dbq.method.equals( "MapCellPlayerBest" ) ){
								getMapPlayersBest( dbq.uID, dbq.login );
							}
						// Method names that match no case fall through to here, so they are
						// removed from the queue without any action.
						dbq = null;
						// Clearing the slot frees it for writers, and the read pointer wraps from
						// 999 to 0 like the write pointer.
						dbQueueFast[queueReadFastPoint] = null;
						queueReadFastPoint++;
						if( queueReadFastPoint > 999 ) queueReadFastPoint = 0;
					}
				else
				//dbQueue Control - Normal process
					if( dbQueue[queueReadPoint] != null ){
						// Most cases below also require db to be non-null, so while there is no
						// connection object only "DBconnectStart" and "dispose" act and other
						// requests are taken off the queue unhandled.
						dbq = new DBcontrolQueue( dbQueue[queueReadPoint] );
						// Lets a caller ask for the connection through the queue, so the connect
						// runs on this thread.
						if( dbq.method.equals( "DBconnectStart" ) ){
							connectDB();
						}
						else if( dbq.method.equals( "mapStartReading" ) && ( db != null ) ){
							mapStartReading( dbq.login );
						}
						else if( dbq.method.equals( "DBmapFileCheck" ) && ( db != null ) ){
							mapFileCheck();
						}
						else if( dbq.method.equals( "musicFileUpdate" ) && ( db != null ) ){
							musicFileUpdate( dbq.title, dbq.artist, dbq.request, dbq.filename );
						}
						else if( dbq.method.equals( "musicFileUseUpdate" ) && ( db != null ) ){
							musicFileUpdate( dbq.useCount, dbq.filename );
						}
						else if( dbq.method.equals( "playerSettingRead" ) && ( db != null ) ){
							playerSettingRead( dbq.login );
						}
						else if( dbq.method.equals( "playerSettingWrite" ) && ( db != null ) ){
							if( db != null ){
								if( ! db.players.setPlayerSetting( dbq.login ) ){
									StartUp.print( "Fault Save player setting..." );
								}
							}
						}
						else if( dbq.method.equals( "playerDBrecordShow" ) && ( db != null ) ){
							// This request only prints a message; no record is shown.
							StartUp.print( "Problem DBRecords Show" );
						}
						else if( dbq.method.equals( "setNewRecordDB" ) && ( db != null ) ){
							// Records are saved only while a challenge is running; requests that
							// arrive otherwise are removed without being saved.
							if( svc.inChallenge ){
								setNewRecord( dbq.uID, dbq.login, dbq.newTime, dbq.bestCPstring, dbq.updateFastest );
								if( svc.records != null )svc.records.showRecord();
							}
						}
						else if( dbq.method.equals( "getVoteScore" ) && ( db != null ) ){
							if(( db != null )&&(
								( db.connect )
							)){
								svc.nowMapScore = db.maps.getMapScore( dbq.uID );
							}
						}
						else if( dbq.method.equals( "voteUpdate" ) && ( db != null ) ){
							if(( db != null )&&(
								( db.connect )
							)){
								// The player's vote is stored first and then the map score is
								// worked out again, so the recomputed score includes it; scores
								// are shown again to everyone during a challenge.
								db.maps.setMapScoreRecords( dbq.uID, dbq.login, dbq.voteScore );
								db.maps.setMapScore( dbq.uID );
								if( ( svc.players != null )&&(
									( svc.inChallenge )
								)){
									for( int i = 0; i < svc.players.length; i++ ){
										if( svc.players[i] != null ){
											svc.players[i].showVoteScore();
										}
									}
								}
							}
						}
						else if( dbq.method.equals( "getNewRanking" ) && ( db != null ) ){
							//Get Map UID
								if( dbq.uID == null ){
									if( setNowMapInfo() ){
										dbq.uID = svc.nowMapInfo.uID+"";
									}
								}
								// A uID of null, or the text "null" that nowMapInfo.uID + ""
								// yields for a null UID, reloads the current map info first.
								if( dbq.uID.equals( "null" ) ){
									if( setNowMapInfo() ){
										dbq.uID = svc.nowMapInfo.uID+"";
									}
								}
							// Rankings are cleared before the reload, so without a live connection
							// both stay null and showRecord shows that.
							svc.currentMapRankFast = null;
							svc.currentMapRankAve = null;
							if(( db != null )&&(
								( db.connect )
							)){
								svc.currentMapRankFast = db.records.getRanking( "ALL", dbq.uID, "fast" );
								svc.currentMapRankAve = db.records.getRanking( "ALL", dbq.uID, "ave" );
							}
							if( svc.records != null )svc.records.showRecord();
						}
						else if( dbq.method.equals( "connectPlayerDBprocess" ) && ( db != null ) ){
							connectPlayerProcess( dbq.login );
						}
						else if( dbq.method.equals( "mapStartInformation" ) && ( db != null ) ){
							mapStartMessage( dbq.login );
						}
						else if( dbq.method.equals( "playerDisConnecting" ) && ( db != null ) ){
							playerDisConnecting( dbq.login );
						}
						else if( dbq.method.equals( "mapStyleRead" ) && ( db != null ) ){
							getMapStyles( dbq.uID );
						}
						else if( dbq.method.equals( "mapStyleWrite" ) && ( db != null ) ){
							setNowMapStyle();
						}
						else if( dbq.method.equals( "adminStyleShow" ) && ( db != null ) ){
							if( ! svc.cdc.nowCM.adminLogin[0].equals( "" ) ){
								svc.mlMapList.adminStyleMenu();
							}
						}
						else if( dbq.method.equals( "authorStyleShow" ) && ( db != null ) ){
							if( svc.nowMapInfo != null ){
								svc.mlMapList.authorStyleMenu();
							}
						}
						else if( dbq.method.equals( "allPlayerStyleShow" ) && ( db != null ) ){
							svc.mlMapList.allPlayerStyleMenu();
						}
						else if( dbq.method.equals( "mapListShow" ) && ( db != null ) ){
							// The player cannot click the list while it is being built;
							// clickability is turned back on after the list is shown.
							int pl = StartUp.tool.getNumberFromLogin( svc, dbq.login );
							if( pl != -1 ){
							if( svc.players[pl].dbMapListSelective ){
								svc.players[pl].mlClickable = false;
								svc.mlMapList.showMapList( pl, makeDBmapList(pl) );
								svc.players[pl].mlClickable = true;
							}
							else{
								svc.players[pl].mlClickable = false;
								svc.mlMapList.showMapList( pl, svc.reserveMapList );
								svc.players[pl].mlClickable = true;
							}
							}
						}
						else if( dbq.method.equals( "setMusicPane" ) && ( db != null ) ){
							setMusicPane();
						}
						else if( dbq.method.equals( "musicListShow" ) && ( db != null ) ){
							int pl = StartUp.tool.getNumberFromLogin( svc, dbq.login );
							if( pl != -1 ){
								// forceMusicSet[0] must be on for any list to appear; when the
								// server has no music list and forceMusicSet[5] is "true", the
								// player is switched to the database list.
								if( StartUp.tool.getBoolean( svc.cdc.nowCM.forceMusicSet[0] ) ){
									if(( svc.musicList == null )&&(
										( svc.cdc.nowCM.forceMusicSet[5].equals( "true" ) )
									)){
										svc.players[pl].dbMusicListSelective = true;
									}
									if( svc.players[pl].dbMusicListSelective ){
										svc.mlMusic.showMusicList( pl, makeDBmusicList(pl) );
										svc.players[pl].musicListClickable = true;
									}
									else{
										if( svc.musicList != null ){
											svc.mlMusic.showMusicList( pl, svc.musicList );
											svc.players[pl].musicListClickable = true;
										}
										else{
											String mes = "$z$s$f85This server does not set music list.";
											sendChatMessage( pl, mes );
										}
									}
								}
								else{
									String mes = "$z$s$f85Not running [Force music function]";
									sendChatMessage( pl, mes );
								}
							}
						}
						//dispose
							else if( ( dbq.method.equals( "dispose" ) ) ){
								// Requests still in either queue after this one are never handled,
								// because the loop ends once this pass is done.
								dispose = true;
							}
						// Same cleanup and 999-to-0 wrap as the fast queue.
						dbq = null;
						dbQueue[queueReadPoint] = null;
						queueReadPoint++;
						if( queueReadPoint > 999 ) queueReadPoint = 0;
					}
				// After any request, the shared database map list is built once, while a game,
				// connection and title exist and both dbAccess[0] and mapDBrecord[0] are on; if
				// the read returns null, the build is tried again on later passes.
				if( svc.dbMapList == null ){
					if(( svc.currentGameInfo != null )&&(
						( db != null )&&( db.connect )&&
						( svc.titleID != null )&&(
						( new ToolClass().getBoolean( svc.cdc.nowCM.dbAccess[0] ) )&&(
						( new ToolClass().getBoolean( svc.cdc.nowCM.mapDBrecord[0] ) )
					)))){
						svc.dbMLMaking = true;
						// Getting DBmapList
							double def = System.currentTimeMillis();
							// dbMLMaking is true during the read, and the time taken is printed in
							// milliseconds, as in makeDBmapList.
							svc.dbMapList = db.maps.getMapFilesList3();
							def = System.currentTimeMillis() - def;
							System.out.println( "DB maplist read time :  "+def+" ms" );
						svc.dbMLMaking = false;
					}
				}
			}
		// Runs after dispose: the normal queue reference is dropped and the connection is closed,
		// so later setQueue calls from other threads would find dbQueue null.
		dbQueue = null;
		if( db != null ){
			db.dbClose();
			db = null;
		}
	}
}
