/*
 * Stores, reads and filters map metadata kept in three SQL tables: map_files for file facts,
 * map_env for seven style flags and map_info for score and play count. Each query method builds
 * SQL text, sends it through the shared DBaccess object, reads the ResultSet row by row and closes
 * it itself; a null ResultSet counts as a failed query and is logged through the main thread
 * before an early return. The chk...Table methods create or extend the tables and set a flag in
 * StartUp.cdc, so later calls return at once; they are meant to run before the read and write
 * methods touch those tables. getDBMapList touches no database: it chains in-memory filter and
 * sort helpers over the cached svc.dbMapList according to one player's settings, while
 * getMapFilesList2 expresses the same settings as SQL.
 */
package hir.westfield.tm;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Holds no state of its own beyond the two collaborators below. Query failures are logged through
 * svc.printDB, while errors thrown while reading a result go to StartUp.print.
 */
public class DBMethodMaps {

	/**
	 * Connection wrapper used for every query; its dbName, columnCheck, records and date-string
	 * helpers are also used here.
	 */
	private DBaccess db = null;
	/**
	 * Main server thread whose settings (cdc, players, titleID, current game mode) shape the
	 * queries and which receives log lines. The table-check methods, importMapStyle and
	 * getAllMapStyle test it for null before logging; the other methods dereference it directly.
	 */
	private SVCMainThread svc = null;

	/**
	 * Only stores the two references; nothing is queried until a method is called.
	 */
	public DBMethodMaps(DBaccess dbAccess, SVCMainThread mainThread) {
		this.db = dbAccess;
		this.svc = mainThread;
	}

	/**
	 * SQLの文字列リテラル用に \ と ' をエスケープする
	 *
	 * @param s
	 * @return
	 */
	private static String escapeSQLText(String s) {
		// A null input passes through, so a caller that concatenates the result gets the text null
		// inside the quotes.
		if (s == null) {
			return null;
		}
		// Example: O'Neil\x becomes O''Neil\\x. Quotes are escaped by doubling rather than with a
		// backslash, so the two replacements cannot undo each other whichever runs first.
		return s.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * DBにマップデータを記録する
	 *
	 * @param map
	 * @param mod
	 * @return
	 */
	@SuppressWarnings("unused")
	public boolean setMapFiles(RCBBeginChallenge map, String mod) {
		// Looks the UID up first to choose between updating the existing row and inserting a new
		// one; the Name read here serves only as a flag that a row exists.
		String query = "SELECT Name FROM map_files WHERE UID = '" + escapeSQLText(map.uID)
				+ "';";
		ResultSet res = db.sendQuery(query);
		// A failed lookup returns false before anything is written, which is the only way this
		// method returns false apart from a read error.
		if (res == null) {
			svc.printDB("[MapsMethod] SetMapFiles - Fault  " + query);
			return false;
		}

		String temp = null;
		try {
			// Keeps the last row's Name; in a table created by chkMapFilesTable UID is UNIQUE, so
			// at most one row comes back.
			while (res.next()) {
				temp = res.getString(1);
			}
		} catch (SQLException e) {
			StartUp.print("DBリザルトの読み込みに失敗しました\n" + e);
			temp = null;
			query = null;
			try {
				if (res != null) {
					res.close();
					res = null;
				}
			} catch (SQLException e1) {
			}
			return false;
		} catch (NullPointerException ne) {
			// Log text holds the query followed by one stack frame per line.
			String tem = "DB Read error 【 " + query + " 】\n" + ne;
			StackTraceElement t[] = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					tem += ("\n" + t[i].toString());
				}
			}
			svc.printDB(tem, true);
			try {
				res.close();
				res = null;
			} catch (SQLException e) {
			}
			t = null;
			tem = null;
		}
		// Reached after both a normal read and the NullPointerException path; res may already be
		// null from the latter, hence the check.
		try {
			if (res != null) {
				res.close();
				res = null;
			}
		} catch (SQLException e) {
		}

		// A row with this UID exists, so its fields are overwritten in place.
		if (temp != null) {
			temp = null;
			query = null;

			// FileName is stored as the full path, map root plus the map's relative file name;
			// getMapFiles and the list queries compare against this full form.
			String fName = svc.cdc.mapRootDir + map.fileName;
			// MySQLのエスケープ用に記号を置換する
			fName = fName.replaceAll("\\\\", "\\\\\\\\");
			fName = fName.replaceAll("%", "\\%"); // \を除去するだけで\%で
			fName = fName.replaceAll("_", "\\_"); // ワイルドカード文字として使える
			// Quotes are doubled last so the path can sit between single quotes.
			fName = fName.replaceAll("'", "''");

			// Name and Author go through ToolClass.setSQLNickName while the other text fields use
			// escapeSQLText.
			query = "UPDATE map_files SET ";
			query += ("Name='" + new ToolClass().setSQLNickName(map.name) + "' , FileName='"
					+ fName + "' , Author='" + new ToolClass().setSQLNickName(map.author) + "' , Env='" + escapeSQLText(map.env)
					+ "' , Mood='" + escapeSQLText(map.mood) + "' ");
			// The four medal times are numeric columns and are concatenated without quotes.
			query += (", BronzeTime=" + map.bronzeTime + " , SilverTime="
					+ map.silverTime + " ,  GoldTime=" + map.goldTime
					+ " , AuthorTime=" + map.authorTime + " ");
			// LapRace is a TEXT column, so the value from getBooleanNumber is quoted.
			query += (", CopperPrice=" + map.copper + " , LapRace='" + StartUp.tool.getBooleanNumber(map.lapRace)
					+ "' , NbLaps=" + map.lapCount + " ");
			query += (", NbCheckpoints=" + map.cpCount + " , MapType='"
					+ escapeSQLText(map.mapType) + "' , MapStyle='" + escapeSQLText(map.mapStyle) + "' ");
			// The WHERE clause uses the same escaped UID as the lookup, so exactly the row found
			// above is updated.
			query += ("WHERE UID='" + escapeSQLText(map.uID) + "';");

			// A result below 1 is only logged; the method still returns true below.
			if (db.sendUpdateQuery(query) < 1) {
				svc.printDB("[MapsMethod] Map file info update fault");
			} else {
				svc.printDB("[MapsMethod] Map file info update correct");
			}
			query = null;
			return true;

		} else {

			// Same path escaping as the update branch, so inserted and updated rows store FileName
			// in one form.
			String fName = svc.cdc.mapRootDir + map.fileName;
			// MySQLのエスケープ用に記号を置換する
			fName = fName.replaceAll("\\\\", "\\\\\\\\");
			fName = fName.replaceAll("%", "\\%"); // \を除去するだけで\%で
			fName = fName.replaceAll("_", "\\_"); // ワイルドカード文字として使える
			fName = fName.replaceAll("'", "''");

			// When either MapType or MapStyle is missing, the environment gets the suffix (TMF),
			// for example Stadium becomes Stadium(TMF); getEnvFilter selects these suffixed names.
			// The change is written into the map object the caller passed in.
			if (map.mapType == null || map.mapStyle == null) {
				String env = map.env;
				map.env = env + "(TMF)";
			}

			query = null;
			// Values are positional, so they must follow the seventeen-column order
			// chkMapFilesTable creates: UID, Name, FileName, Author, Env, Mood, four times,
			// CopperPrice, LapRace, NbLaps, NbCheckpoints, MapType, MapStyle, LastUpdate.
			query = ("INSERT INTO map_files VALUES(");
			query += '\'' + escapeSQLText(map.uID) + '\'';
			query += (" , '" + new ToolClass().setSQLNickName(map.name) + "'");
			query += (" , '" + fName + "'");
			query += (" , '" + new ToolClass().setSQLNickName(map.author) + "'");
			query += (" , '" + escapeSQLText(map.env) + "'");
			query += (" , '" + escapeSQLText(map.mood) + "'");
			query += (" , " + map.bronzeTime);
			query += (" , " + map.silverTime);
			query += (" , " + map.goldTime);
			query += (" , " + map.authorTime);
			query += (" , " + map.copper);
			query += (" , '" + StartUp.tool.getBooleanNumber(map.lapRace) + "'");
			query += (" , " + map.lapCount);
			query += (" , " + map.cpCount);
			// A missing MapType or MapStyle is stored as the text No data. because both columns
			// are NOT NULL.
			if (map.mapType != null) {
				query += (" , '" + escapeSQLText(map.mapType) + "'");
			} else {
				query += (" , 'No data.'");
			}
			if (map.mapStyle != null) {
				query += (" , '" + escapeSQLText(map.mapStyle) + "'");
			} else {
				query += (" , 'No data.'");
			}
			// mod fills the seventeenth column, LastUpdate, a DATE column, so the caller must pass
			// text the database accepts as a date.
			query += (" , '" + escapeSQLText(mod) + "'");
			query += (");");

			// Here only -1 is treated as failure, while the update branch also logs a zero-row
			// result.
			if (db.sendUpdateQuery(query) == -1) {
				svc.printDB("[MapsMethod] Map file info adding fault");
			} else {
				svc.printDB("[MapsMethod] Map file info adding DB 【 "
						+ StartUp.tool.getCleanText(map.name, false) + " 】");
			}
			fName = null;
			res = null;
			query = null;
			map = null;
		}
		// The insert branch also returns true whatever sendUpdateQuery reported.
		return true;
	}

	/**
	 * 指定したマップ名データを全て削除する
	 *
	 * @param name
	 */
	public void deleteMapFilesData(String name) {
		// Deletes every row carrying this Name, whatever its UID; the name is escaped the same way
		// setMapFiles stored it, so the comparison matches stored names.
		String query = "DELETE FROM map_files WHERE Name = '"
				+ new ToolClass().setSQLNickName(name) + "';";
		if (db.sendUpdateQuery(query) == -1) {
			svc.printDB("[MapsMethod] mapFilesDataDelete - fault");
		}
		query = null;
	}

	/**
	 * Narrower than deleteMapFilesData: only the row matching both UID and Name goes. A null in
	 * either argument makes the call a no-op.
	 */
	public void deleteMapFile(String uid, String name) {
		if (uid == null || name == null) {
			return;
		}
		String query = "DELETE FROM map_files WHERE UID='" + escapeSQLText(uid) + "' AND Name='"
				+ new ToolClass().setSQLNickName(name) + "';";
		if (db.sendUpdateQuery(query) == -1) {
			svc.printDB("[MapsMethod] mapFilesDataDelete - fault");
		}
		query = null;
		uid = null;
		name = null;
	}

	/**
	 * マップ名が重複するかチェック
	 *
	 * @param name
	 * @return
	 */
	public boolean chkOverlapMapName(String name) {
		// Counts rows with this Name and reports an overlap only when there are more than one: a
		// count of 1 gives false, 2 gives true. A failed query or read also gives false.
		boolean ret = false;
		String query = "SELECT COUNT(*) FROM map_files WHERE Name='"
				+ new ToolClass().setSQLNickName(name) + "';";
		ResultSet res = db.sendQuery(query);
		if (res == null) {
			svc.printDB("[MapsMethod] ChkOverlapMapName - Fault  " + query);
			return false;
		}

		int c = 0;
		try {
			while (res.next()) {
				c = res.getInt(1);
			}
		} catch (SQLException e) {
			StartUp.print("DBリザルトの読み込みに失敗しました\n" + e);
			try {
				res.close();
				res = null;
			} catch (SQLException e1) {
			}
			return false;
		}
		// The threshold is above one, so a single existing map with the name is not treated as a
		// duplicate.
		if (c > 1) {
			ret = true;
		}
		try {
			if (res != null) {
				res.close();
				res = null;
			}
		} catch (SQLException e) {
		}
		query = null;
		return ret;
	}

	@SuppressWarnings("unused")
	private void chkMapInfoData(String file) {
	}

	/**
	 * 指定したマップ名データを返す
	 *
	 * @param file
	 * @return
	 */
	public RCBBeginChallenge getMapFiles(String file) {
		// file is the full stored path; backslashes and quotes are doubled the same way
		// setMapFiles did before storing it, so the equality test can match.
		file = file.replaceAll("\\\\", "\\\\\\\\");
		file = file.replaceAll("'", "''");
		// Set when the joined map_info columns come back NULL, meaning the map has no map_info row
		// yet; a new row is inserted at the end.
		boolean infoInsert = false;

		String query = "SELECT map_files.UID , map_files.Name , map_files.FileName , map_files.Author , map_files.Env , map_files.Mood , map_files.BronzeTime , ";
		query += "map_files.SilverTime , map_files.GoldTime , map_files.AuthorTime , map_files.CopperPrice , map_files.LapRace , map_files.NbLaps , ";
		query += "map_files.NbCheckpoints , map_files.MapType , map_files.MapStyle , map_files.LastUpdate , map_info.Score , map_info.PlayCount ";
		// LEFT OUTER JOIN keeps maps that have no map_info row; their Score and PlayCount arrive
		// as NULL.
		query += "FROM map_files LEFT OUTER JOIN map_info ON map_files.UID = map_info.UID WHERE map_files.FileName = '";
		query += (file + "';");

		ResultSet res = db.sendQuery(query);
		if (res == null) {
			svc.printDB("[MapsMethod] GetMapFiles - Fault  " + query);
			return null;
		}

		RCBBeginChallenge map = null;
		Value[] ret = null;
		try {
			// Each row replaces ret, so if several rows share the FileName only the last one
			// becomes the map.
			while (res.next()) {
				ret = null;
				ret = new Value[19];
				// Each Value holds the column text plus a name and a type tag; setValueAttribute
				// is called once all three are set.
				ret[0] = new Value();
				ret[0].value = res.getString(1);
				ret[0].type = "string";
				ret[0].name = "UId";
				ret[0].setValueAttribute();
				ret[1] = new Value();
				ret[1].value = res.getString(2);
				ret[1].type = "string";
				ret[1].name = "Name";
				ret[1].setValueAttribute();
				ret[2] = new Value();
				ret[2].value = res.getString(3);
				ret[2].type = "string";
				ret[2].name = "FileName";
				ret[2].setValueAttribute();
				ret[3] = new Value();
				ret[3].value = res.getString(4);
				ret[3].type = "string";
				ret[3].name = "Author";
				ret[3].setValueAttribute();
				ret[4] = new Value();
				ret[4].value = res.getString(5);
				ret[4].type = "string";
				ret[4].name = "Environnement";
				ret[4].setValueAttribute();
				ret[5] = new Value();
				ret[5].value = res.getString(6);
				ret[5].type = "string";
				ret[5].name = "Mood";
				ret[5].setValueAttribute();
				ret[6] = new Value();
				ret[6].value = res.getString(7);
				ret[6].type = "int";
				ret[6].name = "BronzeTime";
				ret[6].setValueAttribute();
				ret[7] = new Value();
				ret[7].value = res.getString(8);
				ret[7].type = "int";
				ret[7].name = "SilverTime";
				ret[7].setValueAttribute();
				ret[8] = new Value();
				ret[8].value = res.getString(9);
				ret[8].type = "int";
				ret[8].name = "GoldTime";
				ret[8].setValueAttribute();
				ret[9] = new Value();
				ret[9].value = res.getString(10);
				ret[9].type = "int";
				ret[9].name = "AuthorTime";
				ret[9].setValueAttribute();
				ret[10] = new Value();
				ret[10].value = res.getString(11);
				ret[10].type = "int";
				ret[10].name = "CopperPrice";
				ret[10].setValueAttribute();
				ret[11] = new Value();
				ret[11].value = res.getString(12);
				ret[11].type = "boolean";
				ret[11].name = "LapRace";
				ret[11].setValueAttribute();
				ret[12] = new Value();
				ret[12].value = res.getString(13);
				ret[12].type = "int";
				ret[12].name = "NbLaps";
				ret[12].setValueAttribute();
				ret[13] = new Value();
				ret[13].value = res.getString(14);
				ret[13].type = "int";
				ret[13].name = "NbCheckpoints";
				ret[13].setValueAttribute();
				ret[14] = new Value();
				ret[14].value = res.getString(15);
				ret[14].type = "string";
				ret[14].name = "MapType";
				ret[14].setValueAttribute();
				ret[15] = new Value();
				ret[15].value = res.getString(16);
				ret[15].type = "string";
				ret[15].name = "MapStyle";
				ret[15].setValueAttribute();
				ret[16] = new Value();
				ret[16].value = res.getString(17);
				ret[16].type = "string";
				ret[16].name = "LastUpdate";
				ret[16].setValueAttribute();
				ret[17] = new Value();
				ret[17].type = "int";
				ret[17].name = "Score";
				// A NULL Score defaults to 0 and marks the map for a new map_info row.
				String scoreText = res.getString(18);
				if (scoreText != null) {
					ret[17].value = "" + scoreText;
				} else {
					ret[17].value = "0";
					infoInsert = true;
				}
				ret[17].setValueAttribute();
				ret[18] = new Value();
				ret[18].type = "int";
				ret[18].name = "PlayCount";
				// PlayCount is handled like Score; either one being NULL triggers the insert.
				String playCountText = res.getString(19);
				if (playCountText != null) {
					ret[18].value = "" + playCountText;
				} else {
					ret[18].value = "0";
					infoInsert = true;
				}
				ret[18].setValueAttribute();
			}
		} catch (SQLException e) {
			StartUp.print("DBリザルトの読み込みに失敗しました\n" + e);
			try {
				if (res != null) {
					res.close();
					res = null;
				}
			} catch (SQLException e1) {
			}
			return null;
		} catch (NullPointerException ne) {
			// NullPointerException 発生時の原因をログに残す
			String temp = "DB Read error 【 " + query + " 】\n" + ne;
			StackTraceElement t[] = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					temp += ("\n" + t[i].toString());
				}
			}
			svc.printDB(temp, true);
			System.out.println(temp);
			try {
				res.close();
				res = null;
			} catch (SQLException e) {
			}
			t = null;
			temp = null;
		}
		try {
			if (res != null) {
				res.close();
				res = null;
			}
		} catch (SQLException e) {
		}
		query = null;
		file = null;
		res = null;

		// No matching row leaves ret null, and the method returns null.
		if (ret != null) {
			map = new RCBBeginChallenge(ret, svc.cdc.tmVersion);
			ret = null;
		}

		// 新規マップのinfo追加
		if (map != null && infoInsert) {
			// Column order follows chkMapInfoTable: UID, Name, Author, Env, Score 0, CPcount from
			// the map, FirstDate and LastDate both the current time, PlayCount 0. A failure is
			// logged only in debug mode, and the map is returned either way.
			query = "INSERT INTO map_info VALUES('" + escapeSQLText(map.uID) + "','"
					+ escapeSQLText(map.name) + "','"
					+ escapeSQLText(map.author) + "','" + escapeSQLText(map.env)
					+ "',0," + map.cpCount + ",'" + db.getDateTimeString()
					+ "','" + db.getDateTimeString() + "',0);";

			if (db.sendUpdateQuery(query) == -1) {
				if (StartUp.debugF) {
					StartUp.printDEBUG("[DBMethodMaps] New map_info insert - fault");
				}
			}
			query = null;
		}

		return map;
	}

	/**
	 * バージョンに応じた環境を取得する
	 *
	 * @return
	 */
	public String getEnvFilter() {
		// バージョンに応じてマップリストの環境フィルタ設定変更
		String env = "";
		// Builds an SQL condition on map_files.Env from the running game version and title.
		// Version 1 keeps the title United and turns every other title into Nations; version 2
		// uses the title without its first two characters, with two exact titles replaced by fixed
		// names; any other version leaves env empty.
		if (svc.cdc.tmVersion == 1) {
			// United 以外は Nations として扱う
			env = svc.titleID;
			if (!(env.equals("United"))) {
				env = "Nations";
			}
		} else if (svc.cdc.tmVersion == 2) {
			// titleID の先頭2文字を除いたものを環境名とする
			env = svc.titleID.substring(2);
			// Example for the general case: a titleID of XYValley gives Valley. titleID must have
			// at least two characters or substring throws.
			if (svc.titleID.equalsIgnoreCase("RPG@tmrpg")) {
				env = "RPG@tmrpg";
			}
			if (svc.titleID.equalsIgnoreCase("Trackmania_2@nadeolabs")) {
				env = "3way";
			}
		}

		// Default condition matches the name exactly; with a version other than 1 or 2 it becomes
		// Env = '' and selects only rows with an empty Env.
		String envWhere = "map_files.Env = '" + escapeSQLText(env) + "' ";

		// The fixed names set above expand to lists of stored environments instead of a single
		// exact match.
		if (env.equals("RPG@tmrpg")) {
			envWhere = "map_files.Env = 'Stadium' ";
		}
		if (env.equals("3way")) {
			envWhere = "(map_files.Env = 'Stadium' OR map_files.Env = 'Canyon' OR map_files.Env = 'Valley') ";
		}
		// These seven suffixed names are the form setMapFiles writes when MapType or MapStyle was
		// missing.
		if (env.equals("United")) {
			envWhere = "(map_files.Env = 'Bay(TMF)' OR map_files.Env = 'Coast(TMF)' OR map_files.Env = 'Speed(TMF)' OR map_files.Env = 'Island(TMF)' OR map_files.Env = 'Rally(TMF)' OR map_files.Env = 'Alpine(TMF)' OR map_files.Env = 'Stadium(TMF)') ";
		}
		if (env.equals("Nations")) {
			envWhere = "map_files.Env = 'Stadium(TMF)' ";
		}
		// The condition has no leading WHERE and ends with a space; callers add WHERE or AND
		// around it.
		return envWhere;
	}

	/**
	 * DBに格納されている全てのマップデータを読み込む
	 *
	 * @return
	 */
	public RCBBeginChallenge[] getMapFilesALL() {
		// Runs two queries, a count then the rows, and sizes the result array from the count.
		String envWhere = getEnvFilter();
		if (!(envWhere.equals(""))) {
			envWhere = " WHERE " + envWhere;
		}

		String query = "SELECT count(*) FROM map_files" + envWhere + ";";
		ResultSet res = db.sendQuery(query);
		if (res == null) {
			svc.printDB("[MapsMethod] GetMapFilesALL - Fault  " + query);
			return null;
		}

		// -1 stays in place when the count query returns no row, which makes the method return
		// null.
		int count = -1;
		try {
			while (res.next()) {
				count = Integer.parseInt(res.getString(1));
			}
		} catch (SQLException e) {
			StartUp.print("DBリザルトの読み込みに失敗しました\n" + e);
			try {
				res.close();
				res = null;
			} catch (SQLException e1) {
			}
			return null;
		}
		try {
			res.close();
			res = null;
		} catch (SQLException e) {
		}

		if (count == -1) {
			return null;
		}

		// Array size comes from the first query; rows added before the second query are dropped by
		// the bound check below, and rows removed leave trailing null slots.
		RCBBeginChallenge retMaps[] = new RCBBeginChallenge[count];
		query = "";
		// Unlike getMapFiles there is no map_info join, so Score and PlayCount are not read.
		query = "SELECT UID , Name , FileName , Author , Env , Mood , BronzeTime , SilverTime , GoldTime , AuthorTime , CopperPrice , LapRace , NbLaps , NbCheckpoints , MapType , MapStyle , LastUpdate ";
		query += ("FROM map_files" + envWhere + ";");
		res = db.sendQuery(query);
		if (res == null) {
			svc.printDB("[MapsMethod] GetMapFilesALL - Fault  " + query);
			return null;
		}

		try {
			int tar = 0;
			while (res.next()) {
				// Only the first three Values get names; the rest carry type and value in the same
				// positions as the first seventeen in getMapFiles, which is how they reach the
				// RCBBeginChallenge constructor.
				Value ret[] = new Value[17];
				ret[0] = new Value();
				ret[0].value = res.getString(1);
				ret[0].type = "string";
				ret[0].name = "UId";
				ret[0].setValueAttribute();
				ret[1] = new Value();
				ret[1].value = res.getString(2);
				ret[1].type = "string";
				ret[1].name = "Name";
				ret[1].setValueAttribute();
				ret[2] = new Value();
				ret[2].value = res.getString(3);
				ret[2].type = "string";
				ret[2].name = "FileName";
				ret[2].setValueAttribute();
				ret[3] = new Value();
				ret[3].value = res.getString(4);
				ret[3].type = "string";
				ret[3].setValueAttribute();
				ret[4] = new Value();
				ret[4].value = res.getString(5);
				ret[4].type = "string";
				ret[4].setValueAttribute();
				ret[5] = new Value();
				ret[5].value = res.getString(6);
				ret[5].type = "string";
				ret[5].setValueAttribute();
				ret[6] = new Value();
				ret[6].value = res.getString(7);
				ret[6].type = "int";
				ret[6].setValueAttribute();
				ret[7] = new Value();
				ret[7].value = res.getString(8);
				ret[7].type = "int";
				ret[7].setValueAttribute();
				ret[8] = new Value();
				ret[8].value = res.getString(9);
				ret[8].type = "int";
				ret[8].setValueAttribute();
				ret[9] = new Value();
				ret[9].value = res.getString(10);
				ret[9].type = "int";
				ret[9].setValueAttribute();
				ret[10] = new Value();
				ret[10].value = res.getString(11);
				ret[10].type = "int";
				ret[10].setValueAttribute();
				ret[11] = new Value();
				ret[11].value = res.getString(12);
				ret[11].type = "boolean";
				ret[11].setValueAttribute();
				ret[12] = new Value();
				ret[12].value = res.getString(13);
				ret[12].type = "int";
				ret[12].setValueAttribute();
				ret[13] = new Value();
				ret[13].value = res.getString(14);
				ret[13].type = "int";
				ret[13].setValueAttribute();
				ret[14] = new Value();
				ret[14].value = res.getString(15);
				ret[14].type = "string";
				ret[14].setValueAttribute();
				ret[15] = new Value();
				ret[15].value = res.getString(16);
				ret[15].type = "string";
				ret[15].setValueAttribute();
				ret[16] = new Value();
				ret[16].value = res.getString(17);
				ret[16].type = "string";
				ret[16].setValueAttribute();

				// Guards against more rows than the earlier count.
				if (tar < retMaps.length) {
					retMaps[tar] = new RCBBeginChallenge(ret, svc.cdc.tmVersion);
					tar++;
				}
				ret = null;
			}
		} catch (SQLException e) {
			StartUp.print("DBリザルトの読み込みに失敗しました\n" + e);
			try {
				if (res != null) {
					res.close();
					res = null;
				}
			} catch (SQLException e1) {
			}
			return null;
		} catch (NullPointerException ne) {
			String temp = "DB Read error 【 " + query + " 】\n" + ne;
			StackTraceElement t[] = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					temp += ("\n" + t[i].toString());
				}
			}
			svc.printDB(temp, true);
			try {
				res.close();
				res = null;
			} catch (SQLException e) {
			}
			t = null;
			temp = null;
		}
		try {
			if (res != null) {
				res.close();
				res = null;
			}
		} catch (SQLException e) {
		}
		query = null;

		return retMaps;
	}

	/**
	 * DBに格納されている、指定環境に属するマップデータを全て呼び出す
	 *
	 * @param target
	 * @param env
	 * @param ord
	 * @param login
	 * @return
	 */
	public Value[] getMapFilesList(String target, String env, String ord, String login) {
		// Returns one array Value per map whose file exists, for a given author or ALL, filtered
		// by environment and excluded folders and ordered by the ord code. Score, PlayCount and
		// FastestTime come from the login's own records.
		String envWhere = "Env = '" + escapeSQLText(env) + "' ";

		// 環境絞り込み
		if (env.equals("RPG@tmrpg")) {
			// Same special names as getEnvFilter but without the map_files prefix and without the
			// 3way case.
			envWhere = "Env = 'Stadium' ";
		}
		if (env.equals("United")) {
			envWhere = "(Env = 'Bay(TMF)' OR Env = 'Coast(TMF)' OR Env = 'Speed(TMF)' OR Env = 'Island(TMF)' OR Env = 'Rally(TMF)' OR Env = 'Alpine(TMF)' OR Env = 'Stadium(TMF)') ";
		}
		if (env.equals("Nations")) {
			envWhere = "Env = 'Stadium(TMF)' ";
		}

		// 除外フォルダ
		String exFolder = "";
		// The fifth entry of nowCM.mapDBrecord is a comma-separated list of folders to exclude; an
		// empty string disables exclusion, and a null entry would throw here. Example: a\b,c gives
		// AND NOT(FileName LIKE 'a_b%' OR FileName LIKE 'c%').
		if (!(svc.cdc.nowCM.mapDBrecord[4].equals(""))) {
			String[] tempEx = svc.cdc.nowCM.mapDBrecord[4].split(",");
			exFolder = "AND NOT(";
			for (int i = 0; i < tempEx.length; i++) {
				if (i != 0) {
					exFolder += " OR ";
				}
				// Each backslash becomes the LIKE wildcard _, which matches any single character
				// including the stored backslash; the trailing % makes it a prefix match on the
				// stored path.
				exFolder += "FileName LIKE '" + tempEx[i].replaceAll("\\\\", "_") + "%'";
			}
			exFolder += ") ";
		}

		// Unknown or default ord codes sort only by LastUpdate; every listed code keeps LastUpdate
		// as the tie breaker.
		String exOrder = "ORDER BY map_files.LastUpdate ASC ;";

		if (ord.equals("authorA")) {
			exOrder = "ORDER BY map_files.Author ASC , map_files.LastUpdate ASC ;";
		} else if (ord.equals("authorD")) {
			exOrder = "ORDER BY map_files.Author DESC , map_files.LastUpdate ASC ;";
		} else if (ord.equals("scoreA")) {
			// info refers to the derived table built in the FROM clause below.
			exOrder = "ORDER BY info.Score ASC , map_files.LastUpdate ASC ;";
		} else if (ord.equals("scoreD")) {
			exOrder = "ORDER BY info.Score DESC , map_files.LastUpdate ASC ;";
		} else if (ord.equals("playA")) {
			exOrder = "ORDER BY info.PlayCount ASC , map_files.LastUpdate ASC ;";
		} else if (ord.equals("playD")) {
			exOrder = "ORDER BY info.PlayCount DESC , map_files.LastUpdate ASC ;";
		} else if (ord.equals("bestD")) {
			exOrder = "ORDER BY info.FastestTime DESC , map_files.LastUpdate ASC ;";
		} else if (ord.equals("bestA")) {
			exOrder = "ORDER BY info.FastestTime ASC , map_files.LastUpdate ASC ;";
		}

		String query = "SELECT map_files.UID , Name , FileName , Env , Author , GoldTime , CopperPrice ,MapType , MapStyle , Score , PlayCount , FastestTime FROM ";
		// The derived table pairs map_info with records for one login, so Score, PlayCount and
		// FastestTime are filled only for maps that login has a record on; other maps get NULLs
		// from the LEFT JOIN.
		query += "map_files LEFT JOIN (SELECT map_info.UID , map_info.Score , map_info.PlayCount , records.FastestTime FROM map_info , records WHERE ";
		query += "map_info.UID = records.UID AND records.Login = '" + new ToolClass().setSQLNickName(login) + "') AS info ON map_files.UID = info.UID ";
		// The literal ALL lists every author; any other target restricts to that author.
		if (!target.equals("ALL")) {
			query += ("WHERE Author = '" + new ToolClass().setSQLNickName(target) + "' AND " + envWhere + exFolder);
		} else {
			query += ("WHERE " + envWhere + exFolder);
		}
		query += exOrder;

		ResultSet res = db.sendQuery(query);
		if (res == null) {
			svc.printDB("[MapsMethod] GetMapFilesList - Fault  " + query);
			return null;
		}

		Value ret[] = null;
		Value mainRet[] = null;
		try {
			// Each row produces twelve named Values in the order of the SELECT list.
			while (res.next()) {
				ret = null;
				ret = new Value[12];
				ret[0] = new Value();
				ret[0].value = res.getString(1);
				ret[0].type = "string";
				ret[0].name = "UId";
				ret[0].setValueAttribute();
				ret[1] = new Value();
				ret[1].value = res.getString(2);
				ret[1].type = "string";
				ret[1].name = "Name";
				ret[1].setValueAttribute();
				ret[2] = new Value();
				ret[2].value = res.getString(3);
				ret[2].type = "string";
				ret[2].name = "FileName";
				ret[2].setValueAttribute();
				ret[3] = new Value();
				ret[3].value = res.getString(4);
				ret[3].type = "string";
				ret[3].name = "Environnement";
				ret[3].setValueAttribute();
				ret[4] = new Value();
				ret[4].value = res.getString(5);
				ret[4].type = "string";
				ret[4].name = "Author";
				ret[4].setValueAttribute();
				ret[5] = new Value();
				ret[5].value = res.getString(6);
				ret[5].type = "int";
				ret[5].name = "GoldTime";
				ret[5].setValueAttribute();
				ret[6] = new Value();
				ret[6].value = res.getString(7);
				ret[6].type = "int";
				ret[6].name = "CopperPrice";
				ret[6].setValueAttribute();
				ret[7] = new Value();
				ret[7].value = res.getString(8);
				ret[7].type = "string";
				ret[7].name = "MapType";
				ret[7].setValueAttribute();
				ret[8] = new Value();
				ret[8].value = res.getString(9);
				ret[8].type = "string";
				ret[8].name = "MapStyle";
				ret[8].setValueAttribute();
				ret[9] = new Value();
				ret[9].value = res.getString(10);
				ret[9].type = "int";
				ret[9].name = "Score";
				ret[9].setValueAttribute();
				ret[10] = new Value();
				ret[10].value = res.getString(11);
				ret[10].type = "int";
				ret[10].name = "PlayCount";
				ret[10].setValueAttribute();
				ret[11] = new Value();
				ret[11].value = res.getString(12);
				ret[11].type = "int";
				ret[11].name = "FastestTime";
				ret[11].setValueAttribute();

				// Rows whose stored path does not exist on disk are left out, so deleted files
				// vanish from the list without touching the table.
				File ft = new File(ret[2].value);
				if (ft.exists()) {
					// The result grows by one slot per kept row, copying the existing entries each
					// time.
					if (mainRet == null) {
						mainRet = new Value[1];
					} else {
						Value temp[] = new Value[mainRet.length];
						System.arraycopy(mainRet, 0, temp, 0, mainRet.length);
						mainRet = null;
						mainRet = new Value[temp.length + 1];
						System.arraycopy(temp, 0, mainRet, 0, temp.length);
						temp = null;
					}
					// Each kept map becomes one Value of type array holding copies of the twelve
					// column references.
					mainRet[mainRet.length - 1] = new Value();
					mainRet[mainRet.length - 1].type = "array";
					mainRet[mainRet.length - 1].values = new Value[ret.length];
					System.arraycopy(ret, 0, mainRet[mainRet.length - 1].values, 0, ret.length);
				}
			}
		} catch (SQLException e) {
			StartUp.print("DBリザルトの読み込みに失敗しました\n" + e);
			try {
				if (res != null) {
					res.close();
					res = null;
				}
			} catch (SQLException e1) {
			}
			return null;
		} catch (NullPointerException ne) {
			String temp = "DB Read error 【 " + query + " 】\n" + ne;
			StackTraceElement t[] = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					temp += ("\n" + t[i].toString());
				}
			}
			svc.printDB(temp, true);
			try {
				res.close();
				res = null;
			} catch (SQLException e) {
			}
			t = null;
			temp = null;
		}
		try {
			if (res != null) {
				res.close();
				res = null;
			}
		} catch (SQLException e) {
		}
		query = null;
		target = null;
		ret = null;
		// Null when no row survived the file check, not an empty array.
		return mainRet;
	}

	/**
	 * プレイヤーのベストタイムをDBから取得してくる
	 *
	 * @param uid
	 * @param login
	 * @return
	 */
	public String getMapPlayersBest(String uid, String login) {
		// Returns the login's FastestTime for the map as text.
		String query = "SELECT FastestTime FROM  records WHERE records.UID='" + escapeSQLText(uid) + "' AND records.Login='" + new ToolClass().setSQLNickName(login) + "';";
		// Stays an empty string when the query fails or no record exists; a read error returns
		// null instead, and a NULL column yields null from getString.
		String ret = "";

		ResultSet res = db.sendQuery(query);
		if (res == null) {
			svc.printDB("[MapsMethod] GetMapPlayersBest - Fault  " + query);
			query = null;
			return ret;
		}
		try {
			while (res.next()) {
				ret = res.getString(1);
			}
		} catch (SQLException e) {
			StartUp.print("DBリザルトの読み込みに失敗しました\n" + e);
			try {
				if (res != null) {
					res.close();
					res = null;
				}
			} catch (SQLException e1) {
			}
			return null;
		} catch (NullPointerException ne) {
			String temp = "DB Read error 【 " + query + " 】\n" + ne;
			StackTraceElement t[] = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					temp += ("\n" + t[i].toString());
				}
			}
			svc.printDB(temp, true);
			try {
				if (res != null) {
					res.close();
					res = null;
				}
			} catch (SQLException e) {
			}
			t = null;
			temp = null;
		}
		try {
			if (res != null) {
				res.close();
				res = null;
			}
		} catch (SQLException e) {
		}
		query = null;

		return ret;
	}

	/**
	 * 指定したマップのDBデータを取得してくる Fastest, Vote, Count の３つ
	 *
	 * @param uid
	 * @return
	 */
	public Value[] getMapDBData(String uid) {
		// An aggregate without GROUP BY returns one row; the inner join with map_info means a map
		// with no records or no map_info row yields NULLs, which the checks at the end turn into
		// "0".
		String query = "SELECT MIN(FastestTime) AS Fastest ";
		query += ", map_info.Score AS Vote, map_info.PlayCount AS Count ";
		query += "FROM records , map_info WHERE records.UID='" + escapeSQLText(uid) + "' AND records.UID=map_info.UID;";

		// Defaults of "0" are returned when the query itself fails. Here each label goes into type
		// rather than name.
		Value ret[] = new Value[3];
		ret[0] = new Value();
		ret[0].type = "Fastest";
		ret[0].value = "0";
		ret[0].setValueAttribute();
		ret[1] = new Value();
		ret[1].type = "Vote";
		ret[1].value = "0";
		ret[1].setValueAttribute();
		ret[2] = new Value();
		ret[2].type = "Count";
		ret[2].value = "0";
		ret[2].setValueAttribute();

		ResultSet res = db.sendQuery(query);
		if (res == null) {
			svc.printDB("[MapsMethod] GetMapDBData - Fault  " + query);
			query = null;
			return ret;
		}
		try {
			while (res.next()) {
				ret[0].value = res.getString(1);
				ret[0].setValueAttribute();
				ret[1].value = res.getString(2);
				ret[1].setValueAttribute();
				ret[2].value = res.getString(3);
				ret[2].setValueAttribute();
			}
		} catch (SQLException e) {
			StartUp.print("DBリザルトの読み込みに失敗しました\n" + e);
			try {
				if (res != null) {
					res.close();
					res = null;
				}
			} catch (SQLException e1) {
			}
			return null;
		} catch (NullPointerException ne) {
			String temp = "DB Read error 【 " + query + " 】\n" + ne;
			StackTraceElement t[] = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					temp += ("\n" + t[i].toString());
				}
			}
			svc.printDB(temp, true);
			try {
				if (res != null) {
					res.close();
					res = null;
				}
			} catch (SQLException e) {
			}
			t = null;
			temp = null;
		}
		try {
			if (res != null) {
				res.close();
				res = null;
			}
		} catch (SQLException e) {
		}
		query = null;

		// Values that fail the integer check are replaced by "0"; setValueAttribute is not called
		// again after the replacement.
		if (!(StartUp.tool.matchChk(ret[0].value, "int"))) {
			ret[0].value = "0";
		}
		if (!(StartUp.tool.matchChk(ret[1].value, "int"))) {
			ret[1].value = "0";
		}
		if (!(StartUp.tool.matchChk(ret[2].value, "int"))) {
			ret[2].value = "0";
		}
		return ret;
	}

	/**
	 * マップリスト用に、環境に属するマップとその記録を読み込む
	 *
	 * @return
	 */
	public MapCell[] getMapFilesList3() {
		// Builds MapCell objects for every map under the map root whose file exists, in the
		// current environment and outside excluded folders, then attaches each map's ranking.
		// Returns an empty array when nothing is kept and null on a query or read error.
		String envWhere = getEnvFilter();

		// サーバーベストはサブクエリで取得
		String query = "SELECT DISTINCT map_files.UID , map_files.Name , map_files.FileName , map_files.Env , map_files.Author , map_files.GoldTime , map_files.CopperPrice , map_files.MapType , map_files.MapStyle , map_files.LapRace , Score , PlayCount , (SELECT MIN(FastestTime) FROM records WHERE records.UID=map_files.UID) AS Fastest , DIRT , MINI , FULL , LAP , LOL , LONGMAP , TECH FROM ";
		// Both joins are LEFT joins, so maps without map_info or map_env rows still appear with
		// NULL columns.
		query += "map_files LEFT JOIN map_info ON map_files.UID = map_info.UID ";
		query += ("LEFT JOIN map_env ON map_files.UID = map_env.UID ");
		// Conditions follow in this order: map root, environment, excluded folders; each piece
		// ends with a space so they join cleanly.
		query += ("WHERE ");

		// 除外フォルダ
		String exFolder = "";
		// Same exclusion list and LIKE form as getMapFilesList.
		if (!(svc.cdc.nowCM.mapDBrecord[4].equals(""))) {
			String[] tempEx = svc.cdc.nowCM.mapDBrecord[4].split(",");
			exFolder = "AND NOT(";
			for (int i = 0; i < tempEx.length; i++) {
				if (i != 0) {
					exFolder += " OR ";
				}
				exFolder += "FileName LIKE '" + tempEx[i].replaceAll("\\\\", "_") + "%'";
			}
			exFolder += ") ";
		}

		// マップルートディレクトリ配下のファイルに限定する
		String tempDir = svc.cdc.mapRootDir;
		// Backslashes become the single-character wildcard _, so the stored path's backslashes
		// match.
		tempDir = tempDir.replaceAll("\\\\", "\\_");
		// Drops the last two characters; because the pattern is wrapped in % on both sides, the
		// shorter text still matches every path under the root. mapRootDir must hold at least two
		// characters.
		tempDir = tempDir.substring(0, tempDir.length() - 2);
		query += ("map_files.FileName LIKE '%" + tempDir + "%' AND ");

		query += (envWhere + exFolder);
		query += "ORDER BY ";
		query += "map_files.LastUpdate ASC ;";

		ResultSet res = db.sendQuery(query);
		if (res == null) {
			svc.printDB("[MapsMethod] GetMapFilesList3 - Fault  " + query);
			return null;
		}

		Value ret[] = null;
		MapCell[] mainRet = null;
		try {
			// Twenty Values per row in SELECT order, including the seven style flags as boolean.
			while (res.next()) {
				ret = null;
				ret = new Value[20];
				ret[0] = new Value();
				ret[0].value = res.getString(1);
				ret[0].type = "string";
				ret[0].name = "UId";
				ret[0].setValueAttribute();
				ret[1] = new Value();
				ret[1].value = res.getString(2);
				ret[1].type = "string";
				ret[1].name = "Name";
				ret[1].setValueAttribute();
				ret[2] = new Value();
				ret[2].value = res.getString(3);
				ret[2].type = "string";
				ret[2].name = "FileName";
				ret[2].setValueAttribute();
				ret[3] = new Value();
				ret[3].value = res.getString(4);
				ret[3].type = "string";
				ret[3].name = "Environnement";
				ret[3].setValueAttribute();
				ret[4] = new Value();
				ret[4].value = res.getString(5);
				ret[4].type = "string";
				ret[4].name = "Author";
				ret[4].setValueAttribute();
				ret[5] = new Value();
				ret[5].value = res.getString(6);
				ret[5].type = "int";
				ret[5].name = "GoldTime";
				ret[5].setValueAttribute();
				ret[6] = new Value();
				ret[6].value = res.getString(7);
				ret[6].type = "int";
				ret[6].name = "CopperPrice";
				ret[6].setValueAttribute();
				ret[7] = new Value();
				ret[7].value = res.getString(8);
				ret[7].type = "string";
				ret[7].name = "MapType";
				ret[7].setValueAttribute();
				ret[8] = new Value();
				ret[8].value = res.getString(9);
				ret[8].type = "string";
				ret[8].name = "MapStyle";
				ret[8].setValueAttribute();
				ret[9] = new Value();
				ret[9].value = res.getString(10);
				ret[9].type = "boolean";
				ret[9].name = "LapRace";
				ret[9].setValueAttribute();
				ret[10] = new Value();
				ret[10].value = res.getString(11);
				ret[10].type = "int";
				ret[10].name = "Score";
				ret[10].setValueAttribute();
				ret[11] = new Value();
				ret[11].value = res.getString(12);
				ret[11].type = "int";
				ret[11].name = "PlayCount";
				ret[11].setValueAttribute();
				ret[12] = new Value();
				ret[12].value = res.getString(13);
				ret[12].type = "int";
				ret[12].name = "FastestTime";
				ret[12].setValueAttribute();
				ret[13] = new Value();
				ret[13].value = res.getString(14);
				ret[13].type = "boolean";
				ret[13].name = "DIRT";
				ret[13].setValueAttribute();
				ret[14] = new Value();
				ret[14].value = res.getString(15);
				ret[14].type = "boolean";
				ret[14].name = "MINI";
				ret[14].setValueAttribute();
				ret[15] = new Value();
				ret[15].value = res.getString(16);
				ret[15].type = "boolean";
				ret[15].name = "FULL";
				ret[15].setValueAttribute();
				ret[16] = new Value();
				ret[16].value = res.getString(17);
				ret[16].type = "boolean";
				ret[16].name = "LAP";
				ret[16].setValueAttribute();
				ret[17] = new Value();
				ret[17].value = res.getString(18);
				ret[17].type = "boolean";
				ret[17].name = "LOL";
				ret[17].setValueAttribute();
				ret[18] = new Value();
				ret[18].value = res.getString(19);
				ret[18].type = "boolean";
				ret[18].name = "LONGMAP";
				ret[18].setValueAttribute();
				ret[19] = new Value();
				ret[19].value = res.getString(20);
				ret[19].type = "boolean";
				ret[19].name = "TECH";
				ret[19].setValueAttribute();

				File ft = new File(ret[2].value);
				if (ft.exists()) {
					// addMapCellArray returns the array with the new cell appended; the tag tells
					// the MapCell constructor which layout ret uses.
					mainRet = new ToolClass().addMapCellArray(mainRet, new MapCell(ret, "mapFileList"));
				}
			}
		} catch (SQLException e) {
			StartUp.print("DBリザルトの読み込みに失敗しました\n" + e);
			try {
				if (res != null) {
					res.close();
					res = null;
				}
			} catch (SQLException e1) {
			}
			return null;
		} catch (NullPointerException ne) {
			String temp = "DB Read error 【 " + query + " 】\n" + ne;
			StackTraceElement t[] = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					temp += ("\n" + t[i].toString());
				}
			}
			svc.printDB(temp, true);
			try {
				res.close();
				res = null;
			} catch (SQLException e) {
			}
			t = null;
			temp = null;
		}
		try {
			if (res != null) {
				res.close();
				res = null;
			}
		} catch (SQLException e) {
		}

		query = null;
		ret = null;

		// One ranking query per kept map fills mapRecords, which setPlayerBestSet later reads.
		if (mainRet != null) {
			for (int i = 0; i < mainRet.length; i++) {
				mainRet[i].mapRecords = db.records.getRanking("ALL", mainRet[i].uID, "fast");
			}
			return mainRet;
		}

		return new MapCell[0];
	}

	/**
	 * DBに格納されているマップリストを表示用に加工する
	 *
	 * @param pl
	 * @return
	 */
	public MapCell[] getDBMapList(int pl) {
		// Works only on the cached svc.dbMapList; returns null when the cache has not been loaded.
		if (svc.dbMapList == null) {
			return null;
		}

		MapCell[] ret = null;

		// 作者絞り込み
		if (svc.players[pl].dbMapFilterAuthorID == null) {
			// retAuthorTrack calls equals on its filter first, so a null filter is turned into the
			// empty string, which means no author filter.
			svc.players[pl].dbMapFilterAuthorID = "";
		}
		// The filters run before the sorts; each may return null for an empty result, and the
		// later helpers pass null through.
		ret = retAuthorTrack(svc.dbMapList, svc.players[pl].dbMapFilterAuthorID);
		// LAPモード
		ret = retSelectedLapTrack(ret);
		// 環境(dirtなど)で抽出 先に抽出してから並び替えをかける
		ret = retFilteringTrack(ret, pl);

		// プレイヤーベスト準備
		ret = setPlayerBestSet(ret, pl);
		// 使用数でソート
		if (svc.players[pl].dbMapFilterUse != 0) {
			// Filter values: 0 skips the sort, 1 sorts ascending, any other value descending.
			// Arrays.sort on objects is stable, so each later sort becomes the primary key and
			// earlier ones break its ties; with Vote and Title both set, maps are ordered by title
			// and equal titles by vote.
			ret = retSortAnyInt(ret, svc.players[pl].dbMapFilterUse, "UseCount");
		}
		// 評価数でソート
		if (svc.players[pl].dbMapFilterVote != 0) {
			ret = retSortAnyInt(ret, svc.players[pl].dbMapFilterVote, "VoteRate");
		}
		// アナタの記録でソート
		if (svc.players[pl].dbMapFilterYbest != 0) {
			ret = retSortAnyInt(ret, svc.players[pl].dbMapFilterYbest, "YourBest");
		}
		// サーバーレコードでソート
		if (svc.players[pl].dbMapFilterSbest != 0) {
			ret = retSortAnyInt(ret, svc.players[pl].dbMapFilterSbest, "ServerBest");
		}
		// コース名でソート
		if (svc.players[pl].dbMapFilterTitle != 0) {
			ret = retSortAnyText(ret, svc.players[pl].dbMapFilterTitle, "Title");
		}
		// 製作者でソート
		if (svc.players[pl].dbMapFilterAuthor != 0) {
			ret = retSortAnyText(ret, svc.players[pl].dbMapFilterAuthor, "Author");
		}

		// Null when a filter left nothing or the cache was empty.
		return ret;
	}

	/**
	 * プレイヤーのベストタイムをセットするのみ
	 *
	 * @param src
	 * @param pl
	 * @return
	 */
	private MapCell[] setPlayerBestSet(MapCell[] src, int pl) {
		// Modifies the cells in the array it is given and returns the same array. When no filter
		// made copies, these are the cells of svc.dbMapList itself.
		if (src != null) {
			for (int i = 0; i < src.length; i++) {
				// Only cells still at -1 are filled, so a cell whose playerBest was set before
				// keeps that value. A cell with records but no entry for the player ends at 0.
				if (src[i].mapRecords != null && src[i].playerBest == -1) {
					src[i].playerBest = 0;
					for (int r = 0; r < src[i].mapRecords.length; r++) {
						// Login comparison is exact; if several records match, the last one wins.
						if (src[i].mapRecords[r].login.equals(svc.players[pl].login)) {
							src[i].playerBest = src[i].mapRecords[r].fastest;
						}
					}
				}
			}
			return src;
		}
		return src;
	}

	/**
	 * int値要素比較ソート(昇順,降順)
	 *
	 * @param src
	 * @return
	 */
	private MapCell[] retSortAnyInt(MapCell[] src, int sort, String tar) {
		// Copies the array so the caller's order is untouched, but comInt is written into the
		// shared MapCell objects.
		if (src == null) {
			return null;
		}

		MapCell ret[] = new MapCell[src.length];
		System.arraycopy(src, 0, ret, 0, src.length);

		for (int i = 0; i < ret.length; i++) {
			ret[i].comInt = 0; // 0または、9999999
			if (tar.equals("YourBest")) {
				// A missing time (below 1) is pushed to the end in both directions: 9999999 when
				// ascending, 0 when descending. Example ascending: 45000, none, 30000 sorts to
				// 30000, 45000, none.
				if (ret[i].playerBest < 1) {
					if (sort == 1) {
						ret[i].comInt = 9999999;
					} else {
						ret[i].comInt = 0;
					}
				} else {
					ret[i].comInt = ret[i].playerBest;
				}
			} else if (tar.equals("ServerBest")) {
				if (ret[i].serverBest < 1) {
					if (sort == 1) {
						ret[i].comInt = 9999999;
					} else {
						ret[i].comInt = 0;
					}
				} else {
					ret[i].comInt = ret[i].serverBest;
				}
			} else if (tar.equals("VoteRate")) {
				// Vote score and play count are used as they are, with no special case for missing
				// values.
				ret[i].comInt = ret[i].voteScore;
			} else if (tar.equals("UseCount")) {
				ret[i].comInt = ret[i].playCount;
			}
		}
		// Only 1 means ascending; getDBMapList calls this only for nonzero values.
		if (sort == 1) {
			Arrays.sort(ret, new Comparator<MapCell>() {
				@Override
				public int compare(MapCell mc1, MapCell mc2) {
					return mc1.comInt - mc2.comInt;
				}
			});
		} else {
			Arrays.sort(ret, new Comparator<MapCell>() {
				@Override
				public int compare(MapCell mc1, MapCell mc2) {
					// Negating the difference reverses the order while keeping ties equal, so
					// stability still preserves earlier sorts.
					return -(mc1.comInt - mc2.comInt);
				}
			});
		}
		return ret;
	}

	/**
	 * String要素比較ソート(昇順,降順)
	 *
	 * @param src
	 * @return
	 */
	private MapCell[] retSortAnyText(MapCell[] src, int sort, String tar) {
		// Same copy-and-stable-sort scheme as retSortAnyInt, keyed on the lowerName or lowerAuthor
		// text stored in each cell.
		if (src == null) {
			return null;
		}
		MapCell ret[] = new MapCell[src.length];
		System.arraycopy(src, 0, ret, 0, src.length);

		for (int i = 0; i < ret.length; i++) {
			if (tar.equals("Title")) {
				ret[i].comText = "";
				ret[i].comText = ret[i].lowerName;
			} else if (tar.equals("Author")) {
				ret[i].comText = "";
				ret[i].comText = ret[i].lowerAuthor;
			}
		}
		if (sort == 1) {
			Arrays.sort(ret, new Comparator<MapCell>() {
				@Override
				public int compare(MapCell mc1, MapCell mc2) {
					// String.compareTo orders by UTF-16 code units, not by locale.
					return mc1.comText.compareTo(mc2.comText);
				}
			});
		} else {
			Arrays.sort(ret, new Comparator<MapCell>() {
				@Override
				public int compare(MapCell mc1, MapCell mc2) {
					return -mc1.comText.compareTo(mc2.comText);
				}
			});
		}
		return ret;
	}

	/**
	 * 環境(dirtなど)で抽出
	 *
	 * @param src
	 * @param pl
	 * @return
	 */
	private MapCell[] retFilteringTrack(MapCell[] src, int pl) {
		// With the all flag set the list is returned as it is, even when null.
		if (svc.players[pl].dbMapListFilter.all) {
			return src;
		}
		if (src == null) {
			return null;
		}

		int cnt = 0;
		boolean[] chk = new boolean[src.length];

		if (src != null) {
			for (int i = 0; i < src.length; i++) {
				boolean add = false;
				// The selected styles combine with OR: a map is kept if it has at least one
				// selected style. With no style selected nothing is kept.
				if (svc.players[pl].dbMapListFilter.dirt && src[i].styles.dirt) {
					add = true;
				}
				if (svc.players[pl].dbMapListFilter.mini && src[i].styles.mini) {
					add = true;
				}
				if (svc.players[pl].dbMapListFilter.full && src[i].styles.full) {
					add = true;
				}
				if (svc.players[pl].dbMapListFilter.lap && src[i].styles.lap) {
					add = true;
				}
				if (svc.players[pl].dbMapListFilter.lol && src[i].styles.lol) {
					add = true;
				}
				if (svc.players[pl].dbMapListFilter.lon && src[i].styles.lon) {
					add = true;
				}
				if (svc.players[pl].dbMapListFilter.tech && src[i].styles.tech) {
					add = true;
				}
				if (add) {
					chk[i] = true;
					cnt++;
				} else {
					chk[i] = false;
				}
			}
		}
		if (cnt == 0) {
			return null; //0件はnullにしちゃいますわ
		}

		// Two passes: the first counts matches so the result can be sized exactly, the second
		// copies them in order.
		MapCell[] ret = new MapCell[cnt];
		cnt = 0;

		for (int i = 0; i < chk.length; i++) {
			if (chk[i] && (cnt < ret.length)) {
				// Kept entries are new MapCell copies built from the source cell, not the source
				// objects.
				ret[cnt] = new MapCell(src[i]);
				cnt++;
			}
		}
		chk = null;

		return ret;
	}

	/**
	 * LAPモードだったら切り出しする
	 *
	 * @param src
	 * @return
	 */
	private MapCell[] retSelectedLapTrack(MapCell[] src) {
		// Compares the lowercased mode name; for example Laps becomes laps and enables the filter,
		// while any other mode returns the list untouched.
		String targetMode = svc.currentGameInfo.modeString.toLowerCase();
		if (!(targetMode.startsWith("lap"))) {
			return src;
		}
		if (src == null) {
			return null;
		}

		int cnt = 0;
		boolean[] chk = new boolean[src.length];

		for (int i = 0; i < src.length; i++) {
			// Only maps flagged as lap races stay, in their original order.
			if (src[i].lapRace) {
				chk[i] = true;
				cnt++;
			} else {
				chk[i] = false;
			}
		}
		if (cnt == 0) {
			return null; //0件はnullにしちゃいますわ
		}

		MapCell[] ret = new MapCell[cnt];
		cnt = 0;

		for (int i = 0; i < chk.length; i++) {
			if (chk[i] && (cnt < ret.length)) {
				ret[cnt] = new MapCell(src[i]);
				cnt++;
			}
		}
		chk = null;

		return ret;
	}

	/**
	 * 作者絞り込みだったら切り出し
	 *
	 * @param src
	 * @param tar
	 * @return
	 */
	private MapCell[] retAuthorTrack(MapCell[] src, String tar) {
		// tar must not be null because equals is called on it before the null check; getDBMapList
		// guarantees this.
		if (tar.equals("")) {
			return src;
		}
		if (src == null || tar == null) {
			return null;
		}

		MapCell[] ret = null;
		int cnt = 0;
		boolean[] chk = new boolean[src.length];

		for (int i = 0; i < src.length; i++) {
			// Exact, case-sensitive match against each cell's author, which must be non-null.
			if (src[i].author.equals(tar)) {
				chk[i] = true;
				cnt++;
			} else {
				chk[i] = false;
			}
		}
		if (cnt == 0) {
			return null;
		}

		ret = new MapCell[cnt];
		cnt = 0;

		for (int i = 0; i < chk.length; i++) {
			if (chk[i] && (cnt < ret.length)) {
				ret[cnt] = new MapCell(src[i]);
				cnt++;
			}
		}
		chk = null;

		return ret;
	}

	/**
	 * プレイヤーのフィルタ・並び順設定に従ってマップリストをDBから取得する
	 *
	 * @param pl
	 * @return
	 */
	public Value[] getMapFilesList2(int pl) {
		// SQL version of getDBMapList: author filter, map root, lap mode, environment, excluded
		// folders and style flags go into the WHERE clause, and the player's sort choices into
		// ORDER BY. -1 stands for no player and returns null.
		if (pl == -1) {
			return null;
		}

		String envWhere = getEnvFilter();

		// 除外フォルダ
		String exFolder = "";
		if (!(svc.cdc.nowCM.mapDBrecord[4].equals(""))) {
			String[] tempEx = svc.cdc.nowCM.mapDBrecord[4].split(",");
			exFolder = "AND NOT(";
			for (int i = 0; i < tempEx.length; i++) {
				if (i != 0) {
					exFolder += " OR ";
				}
				exFolder += "FileName LIKE '" + tempEx[i].replaceAll("\\\\", "_") + "%'";
			}
			exFolder += ") ";
		}

		String authorOrder = "";
		// Author ordering is used only when no author filter is active; with a filter every row
		// has the same author.
		if (svc.players[pl].dbMapFilterAuthorID.equals("")) {
			if (svc.players[pl].dbMapFilterAuthor != 0) {
				if (svc.players[pl].dbMapFilterAuthor == 1) {
					authorOrder = "map_files.Author ASC ";
				} else {
					authorOrder = "map_files.Author DESC ";
				}
			}
		}

		String bestYOrder = "";
		// Each sort setting maps 1 to ASC and any other nonzero value to DESC; 0 adds nothing.
		if (svc.players[pl].dbMapFilterYbest != 0) {
			if (svc.players[pl].dbMapFilterYbest == 1) {
				bestYOrder = "Best ASC ";
			} else {
				bestYOrder = "Best DESC ";
			}
		}

		String voteOrder = "";
		if (svc.players[pl].dbMapFilterVote != 0) {
			if (svc.players[pl].dbMapFilterVote == 1) {
				voteOrder = "Score ASC ";
			} else {
				voteOrder = "Score DESC ";
			}
		}

		String useOrder = "";
		if (svc.players[pl].dbMapFilterUse != 0) {
			if (svc.players[pl].dbMapFilterUse == 1) {
				useOrder = "PlayCount ASC ";
			} else {
				useOrder = "PlayCount DESC ";
			}
		}

		// サーバーベストとプレイヤーベストはサブクエリで取得
		String query = "SELECT DISTINCT map_files.UID , map_files.Name , map_files.FileName , map_files.Env , map_files.Author , map_files.GoldTime , map_files.CopperPrice , map_files.MapType , map_files.MapStyle , map_files.LapRace , ";
		query += "Score , PlayCount , (SELECT MIN(FastestTime) FROM records WHERE records.UID=map_files.UID) AS Fastest , ";
		// Best is the player's own lowest FastestTime, computed per map like Fastest but
		// restricted to this login.
		query += "(SELECT MIN(FastestTime) FROM records WHERE records.UID=map_files.UID AND records.Login='" + escapeSQLText(svc.players[pl].login) + "') AS Best , DIRT , MINI , FULL , LAP , LOL , LONGMAP , TECH FROM map_files ";
		query += "LEFT JOIN map_info ON map_files.UID = map_info.UID LEFT JOIN map_env ON map_files.UID = map_env.UID ";
		query += "WHERE ";

		// 作者フィルタードデータの場合
		if (!(svc.players[pl].dbMapFilterAuthorID.equals(""))) {
			// dbMapFilterAuthorID must be non-null here; unlike getDBMapList this method does not
			// normalise it.
			query += "map_files.Author = '" + new ToolClass().setSQLNickName(svc.players[pl].dbMapFilterAuthorID) + "' AND ";
		}

		// マップルートディレクトリ配下のファイルに限定する
		String tempDir = svc.cdc.mapRootDir;
		// Same root-prefix pattern as getMapFilesList3.
		tempDir = tempDir.replaceAll("\\\\", "\\_");
		tempDir = tempDir.substring(0, tempDir.length() - 2);
		query += "map_files.FileName LIKE '%" + tempDir + "%' AND ";

		String targetMode = svc.currentGameInfo.modeString.toLowerCase();
		if (targetMode.startsWith("lap")) {
			// Matches rows whose LapRace text is exactly 1, the mode counterpart of
			// retSelectedLapTrack.
			query += "map_files.LapRace LIKE '1' AND ";
		}

		query += (envWhere + exFolder);

		if (!svc.players[pl].dbMapListFilter.all) {
			String subQuery = "";
			// fc starts at -1 and counts selected styles. None leaves it at -1 and adds nothing;
			// one gives AND DIRT=1; two or more are wrapped, e.g. dirt and lap give AND ( DIRT=1
			// OR LAP=1  ).
			int fc = -1;
			if (svc.players[pl].dbMapListFilter.dirt) {
				fc++;
				if (fc > 0) {
					subQuery += "OR DIRT=1 ";
				} else {
					subQuery += "DIRT=1 ";
				}
			}
			if (svc.players[pl].dbMapListFilter.mini) {
				fc++;
				if (fc > 0) {
					subQuery += "OR MINI=1 ";
				} else {
					subQuery += "MINI=1 ";
				}
			}
			if (svc.players[pl].dbMapListFilter.full) {
				fc++;
				if (fc > 0) {
					subQuery += "OR FULL=1 ";
				} else {
					subQuery += "FULL=1 ";
				}
			}
			if (svc.players[pl].dbMapListFilter.lap) {
				fc++;
				if (fc > 0) {
					subQuery += "OR LAP=1 ";
				} else {
					subQuery += "LAP=1 ";
				}
			}
			if (svc.players[pl].dbMapListFilter.lol) {
				fc++;
				if (fc > 0) {
					subQuery += "OR LOL=1 ";
				} else {
					subQuery += "LOL=1 ";
				}
			}
			if (svc.players[pl].dbMapListFilter.lon) {
				fc++;
				if (fc > 0) {
					subQuery += "OR LONGMAP=1 ";
				} else {
					subQuery += "LONGMAP=1 ";
				}
			}
			if (svc.players[pl].dbMapListFilter.tech) {
				fc++;
				if (fc > 0) {
					subQuery += "OR TECH=1 ";
				} else {
					subQuery += "TECH=1 ";
				}
			}

			if (fc > 0) {
				query += ("AND ( " + subQuery + " ) ");
			} else if (fc > -1) {
				query += ("AND " + subQuery);
			}
			subQuery = null;
		}

		// Keys are added in the order author, your best, vote, use, with LastUpdate always last.
		// Example: vote 2 and use 1 give ORDER BY Score DESC , PlayCount ASC ,
		// map_files.LastUpdate ASC. Title and server best have no SQL ordering here.
		query += "ORDER BY ";
		int oc = 0;

		if (!(authorOrder.equals(""))) {
			if (oc > 0) {
				query += ", ";
			}
			query += authorOrder;
			oc++;
		}
		if (!(bestYOrder.equals(""))) {
			if (oc > 0) {
				query += ", ";
			}
			query += bestYOrder;
			oc++;
		}
		if (!(voteOrder.equals(""))) {
			if (oc > 0) {
				query += ", ";
			}
			query += voteOrder;
			oc++;
		}
		if (!(useOrder.equals(""))) {
			if (oc > 0) {
				query += ", ";
			}
			query += useOrder;
			oc++;
		}
		if (oc > 0) {
			query += ", ";
		}
		query += "map_files.LastUpdate ASC ;";

		ResultSet res = db.sendQuery(query);
		if (res == null) {
			svc.printDB("[MapsMethod] GetMapFilesList2 - Fault  " + query);
			return null;
		}

		Value ret[] = null;
		Value mainRet[] = null;
		try {
			while (res.next()) {
				ret = null;
				// Twenty-one Values per row; index 13 holds the player's best and the style flags
				// shift to 14 to 20.
				ret = new Value[21];
				ret[0] = new Value();
				ret[0].value = res.getString(1);
				ret[0].type = "string";
				ret[0].name = "UId";
				ret[0].setValueAttribute();
				ret[1] = new Value();
				ret[1].value = res.getString(2);
				ret[1].type = "string";
				ret[1].name = "Name";
				ret[1].setValueAttribute();
				ret[2] = new Value();
				ret[2].value = res.getString(3);
				ret[2].type = "string";
				ret[2].name = "FileName";
				ret[2].setValueAttribute();
				ret[3] = new Value();
				ret[3].value = res.getString(4);
				ret[3].type = "string";
				ret[3].name = "Environnement";
				ret[3].setValueAttribute();
				ret[4] = new Value();
				ret[4].value = res.getString(5);
				ret[4].type = "string";
				ret[4].name = "Author";
				ret[4].setValueAttribute();
				ret[5] = new Value();
				ret[5].value = res.getString(6);
				ret[5].type = "int";
				ret[5].name = "GoldTime";
				ret[5].setValueAttribute();
				ret[6] = new Value();
				ret[6].value = res.getString(7);
				ret[6].type = "int";
				ret[6].name = "CopperPrice";
				ret[6].setValueAttribute();
				ret[7] = new Value();
				ret[7].value = res.getString(8);
				ret[7].type = "string";
				ret[7].name = "MapType";
				ret[7].setValueAttribute();
				ret[8] = new Value();
				ret[8].value = res.getString(9);
				ret[8].type = "string";
				ret[8].name = "MapStyle";
				ret[8].setValueAttribute();
				ret[9] = new Value();
				ret[9].value = res.getString(10);
				ret[9].type = "boolean";
				ret[9].name = "LapRace";
				ret[9].setValueAttribute();
				ret[10] = new Value();
				ret[10].value = res.getString(11);
				ret[10].type = "int";
				ret[10].name = "Score";
				ret[10].setValueAttribute();
				ret[11] = new Value();
				ret[11].value = res.getString(12);
				ret[11].type = "int";
				ret[11].name = "PlayCount";
				ret[11].setValueAttribute();
				ret[12] = new Value();
				ret[12].value = res.getString(13);
				ret[12].type = "int";
				ret[12].name = "FastestTime";
				ret[12].setValueAttribute();
				ret[13] = new Value();
				ret[13].value = res.getString(14);
				ret[13].type = "int";
				ret[13].name = "YourBest";
				ret[13].setValueAttribute();
				ret[14] = new Value();
				ret[14].value = res.getString(15);
				ret[14].type = "boolean";
				ret[14].name = "DIRT";
				ret[14].setValueAttribute();
				ret[15] = new Value();
				ret[15].value = res.getString(16);
				ret[15].type = "boolean";
				ret[15].name = "MINI";
				ret[15].setValueAttribute();
				ret[16] = new Value();
				ret[16].value = res.getString(17);
				ret[16].type = "boolean";
				ret[16].name = "FULL";
				ret[16].setValueAttribute();
				ret[17] = new Value();
				ret[17].value = res.getString(18);
				ret[17].type = "boolean";
				ret[17].name = "LAP";
				ret[17].setValueAttribute();
				ret[18] = new Value();
				ret[18].value = res.getString(19);
				ret[18].type = "boolean";
				ret[18].name = "LOL";
				ret[18].setValueAttribute();
				ret[19] = new Value();
				ret[19].value = res.getString(20);
				ret[19].type = "boolean";
				ret[19].name = "LONGMAP";
				ret[19].setValueAttribute();
				ret[20] = new Value();
				ret[20].value = res.getString(21);
				ret[20].type = "boolean";
				ret[20].name = "TECH";
				ret[20].setValueAttribute();

				// Same existence filter and grow-by-one array as getMapFilesList; the result is
				// null when no file survives.
				File ft = new File(ret[2].value);
				if (ft.exists()) {
					if (mainRet == null) {
						mainRet = new Value[1];
					} else {
						Value temp[] = new Value[mainRet.length];
						System.arraycopy(mainRet, 0, temp, 0, mainRet.length);
						mainRet = null;
						mainRet = new Value[temp.length + 1];
						System.arraycopy(temp, 0, mainRet, 0, temp.length);
						temp = null;
					}
					mainRet[mainRet.length - 1] = new Value();
					mainRet[mainRet.length - 1].type = "array";
					mainRet[mainRet.length - 1].values = new Value[ret.length];
					System.arraycopy(ret, 0, mainRet[mainRet.length - 1].values, 0, ret.length);
				}
			}
		} catch (SQLException e) {
			StartUp.print("DBリザルトの読み込みに失敗しました\n" + e);
			try {
				if (res != null) {
					res.close();
					res = null;
				}
			} catch (SQLException e1) {
			}
			return null;
		} catch (NullPointerException ne) {
			String temp = "DB Read error 【 " + query + " 】\n" + ne;
			StackTraceElement t[] = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					temp += ("\n" + t[i].toString());
				}
			}
			svc.printDB(temp, true);
			try {
				res.close();
				res = null;
			} catch (SQLException e) {
			}
			t = null;
			temp = null;
		}
		try {
			if (res != null) {
				res.close();
				res = null;
			}
		} catch (SQLException e) {
		}

		query = null;
		ret = null;

		return mainRet;
	}

	/**
	 * map_files テーブルの存在とカラムを確認し、無ければ作成する
	 */
	public boolean chkMapFilesTable() {
		// チェック済みなら何もしない
		if (StartUp.cdc.chkMapFilesTable) {
			// The latch lives in StartUp.cdc, so it is shared by every instance of this class.
			return true;
		}

		// SHOW TABLES LIKE returns the table name when it exists; no row leaves temp null.
		String query = "SHOW TABLES LIKE 'map_files'";
		ResultSet res = db.sendQuery(query);
		// A failed query is only logged: temp stays null and the method goes on to the CREATE
		// branch.
		if (res == null) {
			if (svc != null) svc.printDB("[MapsMethod] ChkMapFilesTable - Fault > " + query);
		}

		String temp = null;
		try {
			if (res != null) {
				while (res.next()) {
					temp = res.getString(1);
				}
			}
		} catch (SQLException e) {
			StartUp.print("DBリザルトの読み込みに失敗しました\n" + e);
			try {
				if (res != null) {
					res.close();
					res = null;
				}
			} catch (SQLException e1) {
			}
			return false;
		} catch (NullPointerException ne) {
			String tem = "DB Read error 【 " + query + " 】\n" + ne;
			StackTraceElement t[] = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					tem += ("\n" + t[i].toString());
				}
			}
			if (svc != null) svc.printDB(tem, true);
			try {
				res.close();
				res = null;
			} catch (SQLException e) {
			}
			tem = null;
			t = null;
		}
		try {
			if (res != null) {
				res.close();
				res = null;
			}
		} catch (SQLException e) {
		}

		if (temp != null) {
			if (svc != null) svc.printDB("[MapsMethod] Table 'map_files' is Existed.");

			// カラム名等を確認してバージョンアップ体制を整える
			db.columnCheck = true;
			// FIRST and AFTER clauses fix the column order that the positional INSERT in
			// setMapFiles depends on.
			db.checkANDsetColumn("map_files", "UID", "VARCHAR( 27 ) CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL FIRST");
			db.checkANDsetColumn("map_files", "Name", "TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL AFTER UID");
			db.checkANDsetColumn("map_files", "FileName", "TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL AFTER Name");
			db.checkANDsetColumn("map_files", "Author", "TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL AFTER FileName");
			db.checkANDsetColumn("map_files", "Env", "TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL AFTER Author");
			db.checkANDsetColumn("map_files", "Mood", "TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL AFTER Env");
			db.checkANDsetColumn("map_files", "BronzeTime", "INT( 9 ) NOT NULL AFTER Mood");
			db.checkANDsetColumn("map_files", "SilverTime", "INT( 9 ) NOT NULL AFTER BronzeTime");
			db.checkANDsetColumn("map_files", "GoldTime", "INT( 9 ) NOT NULL AFTER SilverTime");
			db.checkANDsetColumn("map_files", "AuthorTime", "INT( 9 ) NOT NULL AFTER GoldTime");
			db.checkANDsetColumn("map_files", "CopperPrice", "INT( 7 ) NOT NULL AFTER AuthorTime");
			db.checkANDsetColumn("map_files", "LapRace", "TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL AFTER CopperPrice");
			db.checkANDsetColumn("map_files", "NbLaps", "INT( 5 ) NOT NULL AFTER LapRace");
			db.checkANDsetColumn("map_files", "NbCheckpoints", "INT( 5 ) NOT NULL AFTER NbLaps");
			db.checkANDsetColumn("map_files", "MapType", "TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL AFTER NbCheckpoints");
			db.checkANDsetColumn("map_files", "MapStyle", "TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL AFTER MapType");
			db.checkANDsetColumn("map_files", "LastUpdate", "DATE NOT NULL AFTER MapStyle");

			StartUp.cdc.chkMapFilesTable = db.columnCheck;

		} else {
			// 存在してなかったら作ればいいじゃない
			query = "CREATE TABLE IF NOT EXISTS  `" + db.dbName;
			// Seventeen columns with UID unique, the same layout the column checks above enforce
			// on an existing table.
			query += "`.`map_files` (";
			query += "`UID` VARCHAR( 27 ) CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL ,";
			query += "`Name` TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL ,";
			query += "`FileName` TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL ,";
			query += "`Author` TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL ,";
			query += "`Env` TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL ,";
			query += "`Mood` TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL ,";
			query += "`BronzeTime` INT( 9 ) NOT NULL ,";
			query += "`SilverTime` INT( 9 ) NOT NULL ,";
			query += "`GoldTime` INT( 9 ) NOT NULL ,";
			query += "`AuthorTime` INT( 9 ) NOT NULL ,";
			query += "`CopperPrice` INT( 7 ) NOT NULL ,";
			query += "`LapRace` TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL ,";
			query += "`NbLaps` INT( 5 ) NOT NULL ,";
			query += "`NbCheckpoints` INT( 5 ) NOT NULL ,";
			query += "`MapType` TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL ,";
			query += "`MapStyle` TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL ,";
			query += "`LastUpdate` DATE NOT NULL ,";
			query += "UNIQUE (`UID`)";
			query += ") ENGINE = INNODB CHARACTER SET utf8 COLLATE utf8_unicode_ci COMMENT =  'Map file information';";

			// On failure the latch stays false, so the next call tries again.
			if (db.sendUpdateQuery(query) < 0) {
				if (svc != null) svc.printDB("[MapsMethod] No return SQL");
				return false;
			} else {
				if (svc != null) svc.printDB("[MapsMethod] map_files table create is Success.");
				StartUp.cdc.chkMapFilesTable = true;
			}
		}
		query = null;
		return true;
	}

	/**
	 * マップの特性を記録する map_env テーブルを確認し、無ければ作成する
	 */
	public boolean chkMapEnvTable() {
		// チェック済みなら何もしない
		if (StartUp.cdc.chkMapEnvTable) {
			return true;
		}

		// Same pattern as chkMapFilesTable: existence check, column repair or creation, then the
		// shared latch.
		String query = "SHOW TABLES LIKE 'map_env'";
		ResultSet res = db.sendQuery(query);
		if (res == null) {
			if (svc != null) svc.printDB("[MapsMethod] ChkMapEnvTable - Fault > " + query);
		}

		String temp = null;
		try {
			if (res != null) {
				while (res.next()) {
					temp = res.getString(1);
				}
			}
		} catch (SQLException e) {
			StartUp.print("DBリザルトの読み込みに失敗しました\n" + e);
			try {
				if (res != null) {
					res.close();
					res = null;
				}
			} catch (SQLException e1) {
			}
			return false;
		} catch (NullPointerException ne) {
			String tem = "DB Read error 【 " + query + " 】\n" + ne;
			StackTraceElement t[] = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					tem += ("\n" + t[i].toString());
				}
			}
			if (svc != null) svc.printDB(tem, true);
			try {
				res.close();
				res = null;
			} catch (SQLException e) {
			}
			tem = null;
			t = null;
		}
		try {
			if (res != null) {
				res.close();
				res = null;
			}
		} catch (SQLException e) {
		}

		if (temp != null) {
			if (svc != null) svc.printDB("[MapsMethod] Table 'map_env' is Existed.");

			db.columnCheck = true;
			// Flag columns follow UID in the order DIRT, MINI, FULL, LAP, LOL, LONGMAP, TECH, the
			// positional order that setNewMapStyle and importMapStyle insert in.
			db.checkANDsetColumn("map_env", "UID", "VARCHAR( 27 ) CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL FIRST");
			db.checkANDsetColumn("map_env", "DIRT", "tinyint(1) NOT NULL DEFAULT '0' AFTER UID");
			db.checkANDsetColumn("map_env", "MINI", "tinyint(1) NOT NULL DEFAULT '0' AFTER DIRT");
			db.checkANDsetColumn("map_env", "FULL", "tinyint(1) NOT NULL DEFAULT '0' AFTER MINI");
			db.checkANDsetColumn("map_env", "LAP", "tinyint(1) NOT NULL DEFAULT '0' AFTER FULL");
			db.checkANDsetColumn("map_env", "LOL", "tinyint(1) NOT NULL DEFAULT '0' AFTER LAP");
			db.checkANDsetColumn("map_env", "LONGMAP", " tinyint(1) NOT NULL DEFAULT '0' AFTER LOL");
			db.checkANDsetColumn("map_env", "TECH", " tinyint(1) NOT NULL DEFAULT '0' AFTER LONGMAP");

			StartUp.cdc.chkMapEnvTable = db.columnCheck;

		} else {
			// 存在してなかったら作ればいいじゃない
			query = "CREATE TABLE IF NOT EXISTS  `" + db.dbName;
			query += "`.`map_env` (";
			// UID is the primary key, so a second INSERT for the same map fails.
			query += "`UID` VARCHAR( 27 ) CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL ,";
			query += "`DIRT` tinyint(1) NOT NULL DEFAULT '0',";
			query += "`MINI` tinyint(1) NOT NULL DEFAULT '0',";
			query += "`FULL` tinyint(1) NOT NULL DEFAULT '0',";
			query += "`LAP` tinyint(1) NOT NULL DEFAULT '0',";
			query += "`LOL` tinyint(1) NOT NULL DEFAULT '0',";
			query += "`LONGMAP` tinyint(1) NOT NULL DEFAULT '0',";
			query += "`TECH` tinyint(1) NOT NULL DEFAULT '0',";
			query += "PRIMARY KEY (`UID`),";
			query += "UNIQUE (`UID`)";
			query += ") ENGINE = INNODB CHARACTER SET utf8 COLLATE utf8_unicode_ci;";

			if (db.sendUpdateQuery(query) < 0) {
				if (svc != null) svc.printDB("[MapsMethod] No return SQL");
				return false;
			} else {
				if (svc != null) svc.printDB("[MapsMethod] map_env table create is Success.");
				StartUp.cdc.chkMapEnvTable = true;
			}
		}
		query = null;
		temp = null;

		return true;
	}

	/**
	 * マップの情報を記録する map_info テーブルを確認し、無ければ作成する
	 */
	public boolean chkMapInfoTable() {
		// チェック済みなら何もしない
		if (StartUp.cdc.chkMapInfoTable) {
			return true;
		}
		// The table name is kept in one variable and reused for the lookup, the column checks and
		// the CREATE.
		String table = "map_info";
		String query = "SHOW TABLES LIKE '" + table + "'";
		ResultSet res = db.sendQuery(query);
		if (res == null) {
			if (svc != null) svc.printDB("[MapsMethod] ChkMapEnvTable - Fault > " + query);
		}

		String temp = null;
		try {
			if (res != null) {
				while (res.next()) {
					temp = res.getString(1);
				}
			}
		} catch (SQLException e) {
			StartUp.print("DBリザルトの読み込みに失敗しました\n" + e);
			try {
				if (res != null) {
					res.close();
					res = null;
				}
			} catch (SQLException e1) {
			}
			return false;
		} catch (NullPointerException ne) {
			String tem = "DB Read error 【 " + query + " 】\n" + ne;
			StackTraceElement t[] = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					tem += ("\n" + t[i].toString());
				}
			}
			if (svc != null) svc.printDB(tem, true);
			try {
				res.close();
				res = null;
			} catch (SQLException e) {
			}
			tem = null;
			t = null;
		}
		try {
			if (res != null) {
				res.close();
				res = null;
			}
		} catch (SQLException e) {
		}

		if (temp != null) {
			if (svc != null) svc.printDB("[MapsMethod] Table '" + table + "' is Existed.");
			db.columnCheck = true;
			// Column order UID, Name, Author, Env, Score, CPcount, FirstDate, LastDate, PlayCount
			// matches the positional INSERT in getMapFiles.
			db.checkANDsetColumn(table, "UID", "varchar(27) COLLATE utf8_unicode_ci NOT NULL FIRST");
			db.checkANDsetColumn(table, "Name", "text COLLATE utf8_unicode_ci NOT NULL AFTER UID");
			db.checkANDsetColumn(table, "Author", "text COLLATE utf8_unicode_ci NOT NULL AFTER Name");
			db.checkANDsetColumn(table, "Env", "text COLLATE utf8_unicode_ci NOT NULL AFTER Author");
			db.checkANDsetColumn(table, "Score", "int(4) NOT NULL AFTER Env");
			db.checkANDsetColumn(table, "CPcount", "int(5) DEFAULT NULL AFTER Score");
			db.checkANDsetColumn(table, "FirstDate", "datetime NOT NULL AFTER CPcount");
			db.checkANDsetColumn(table, "LastDate", "datetime NOT NULL AFTER FirstDate");
			db.checkANDsetColumn(table, "PlayCount", "int(5) NOT NULL AFTER LastDate");

			StartUp.cdc.chkMapInfoTable = db.columnCheck;
		} else {
			// 存在してなかったら作ればいいじゃない
			query = "CREATE TABLE IF NOT EXISTS  `" + db.dbName + "`.`" + table + "` (";
			// UNIQUE KEY on UID allows one map_info row per map.
			query += "  `UID` varchar(27) COLLATE utf8_unicode_ci NOT NULL,";
			query += "  `Name` text COLLATE utf8_unicode_ci NOT NULL,";
			query += "  `Author` text COLLATE utf8_unicode_ci NOT NULL,";
			query += "  `Env` text COLLATE utf8_unicode_ci NOT NULL,";
			query += "  `Score` int(4) NOT NULL,";
			query += "  `CPcount` int(5) DEFAULT NULL,";
			query += "  `FirstDate` datetime NOT NULL,";
			query += "  `LastDate` datetime NOT NULL,";
			query += "  `PlayCount` int(5) NOT NULL,";
			query += "  UNIQUE KEY `UID` (`UID`)";
			query += ") ENGINE=InnoDB DEFAULT CHARSET=utf8 COLLATE=utf8_unicode_ci COMMENT='TrackMania Map information';";
			if (db.sendUpdateQuery(query) < 0) {
				if (svc != null) svc.printDB("[MapsMethod] No return SQL");
				return false;
			} else {
				if (svc != null) svc.printDB("[MapsMethod] " + table + " create is Success.");
				StartUp.cdc.chkMapInfoTable = true;
			}
		}
		query = null;
		temp = null;
		table = null;
		return true;
	}

	/**
	 * マップの評価を取得する
	 *
	 * @param uid
	 */
	public int getMapScore(String uid) {
		// Returns the stored score as an int. A failed query, a read error, no row (temp stays
		// empty) and a non-integer value all give 0; "12" gives 12.
		String query = "SELECT Score FROM map_info WHERE UID='" + escapeSQLText(uid) + "';";
		ResultSet res = db.sendQuery(query);
		if (res == null) {
			svc.printDB("[MapsMethod] GetMapScore - Fault  " + query);
			return 0;
		}

		String temp = "";
		try {
			while (res.next()) {
				temp = res.getString(1);
			}
		} catch (SQLException e) {
			StartUp.print("DBリザルトの読み込みに失敗しました\n" + e);
			try {
				res.close();
				res = null;
			} catch (SQLException e1) {
			}
			return 0;
		} catch (NullPointerException ne) {
			String tem = "DB Read error 【 " + query + " 】\n" + ne;
			StackTraceElement t[] = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					tem += ("\n" + t[i].toString());
				}
			}
			svc.printDB(tem, true);
			try {
				res.close();
				res = null;
			} catch (SQLException e) {
			}
			tem = null;
			t = null;
		}
		try {
			if (res != null) {
				res.close();
				res = null;
			}
		} catch (SQLException e) {
		}

		int ret;
		if (StartUp.tool.matchChk(temp, "int")) {
			ret = Integer.parseInt(temp);
		} else {
			ret = 0;
		}
		temp = null;
		query = null;

		return ret;
	}

	/**
	 * records の評価合計からマップの評価を更新する
	 *
	 * @param uid
	 */
	public void setMapScore(String uid) {
		// Recomputes the map score as the sum of every record's VoteScore, for example votes 1, 1
		// and -1 give 1, and writes it to map_info. No records yields a NULL sum.
		String query = "SELECT SUM(VoteScore) FROM records WHERE UID='" + escapeSQLText(uid) + "';";
		ResultSet res = db.sendQuery(query);
		if (res == null) {
			svc.printDB("[MapsMethod] SetMapScore - Fault  " + query);
			return;
		}

		String temp = "";
		try {
			while (res.next()) {
				temp = res.getString(1);
			}
		} catch (SQLException e) {
			StartUp.print("DBリザルトの読み込みに失敗しました\n" + e);
			try {
				res.close();
				res = null;
			} catch (SQLException e1) {
			}
			return;
		} catch (NullPointerException ne) {
			String tem = "DB Read error 【 " + query + " 】\n" + ne;
			StackTraceElement t[] = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					tem += ("\n" + t[i].toString());
				}
			}
			svc.printDB(tem, true);
			try {
				res.close();
				res = null;
			} catch (SQLException e) {
			}
			tem = null;
			t = null;
		}
		try {
			if (res != null) {
				res.close();
				res = null;
			}
		} catch (SQLException e) {
		}

		int newScore;
		// A sum that fails the integer check is stored as 0.
		if (StartUp.tool.matchChk(temp, "int")) {
			newScore = Integer.parseInt(temp);
		} else {
			newScore = 0;
		}
		temp = null;

		// Updates an existing map_info row only; a missing row is not created here.
		query = "UPDATE map_info SET Score='" + newScore + "' WHERE UID='" + escapeSQLText(uid) + "';";

		if (db.sendUpdateQuery(query) == -1) {
			svc.printDB("[MapsMethod] Map Score UPDATE - fault");
		}
		query = null;

	}

	/**
	 * 記録が無い場合を想定して記録データにレコードを挿入する
	 *
	 * @param uid
	 * @param login
	 * @param newScore
	 */
	public void setMapScoreRecords(String uid, String login, int newScore) {
		// Stores one login's vote. The UPDATE runs first; when it changes no row, a records row is
		// inserted carrying the vote.
		String query = "UPDATE records SET VoteScore='" + newScore + "' WHERE UID='" + escapeSQLText(uid) + "' AND Login='" + escapeSQLText(login) + "';";
		if (db.sendUpdateQuery(query) < 1) {
			svc.printDB("[MapsMethod] Records VoteScore UPDATE - fault");
			// The login must belong to a player in svc.players, since its nickname is read for the
			// new row.
			int pl = StartUp.tool.getNumberFromLogin(svc, login);
			int setLaps = StartUp.tool.getSetLaps(svc);
			// The ten values are positional; both time columns get the current map's bronze time,
			// with the current date, a 1 and the configured lap count.
			query = "INSERT INTO records VALUES('" + escapeSQLText(uid) + "' , '" + escapeSQLText(login) + "' , '" + new ToolClass().setSQLNickName(svc.players[pl].nickName) + "' ";
			query += ", " + svc.nowMapInfo.bronzeTime + " , " + svc.nowMapInfo.bronzeTime + " , '' , " + newScore + " , ";
			query += "'" + db.getDateTimeString() + "' , 1 , " + setLaps + " );";
			if (db.sendUpdateQuery(query) > 0) {
				svc.printDB("[DBcon SetNewRecord] records INSERT - correct");
			}
		} else {
			// 成功時にマップインフォメーションも更新
			query = "UPDATE map_info SET Score='" + svc.nowMapScore + "' WHERE UID='" + escapeSQLText(uid) + "';";
			if (db.sendUpdateQuery(query) < 1) {
				svc.printDB("[MapsMethod] Map Score UPDATE - fault");
			}
		}
		query = null;
	}

	/**
	 * 新しいマップの情報をDBに追加・登録します
	 *
	 * @param uID
	 */
	public void setNewMapStyle(String uID) {
		// A new map starts with all seven style flags at 0; an existing UID makes the insert fail
		// under the primary key, which is only logged.
		String query = "INSERT INTO map_env VALUES('" + escapeSQLText(uID) + "' , 0, 0, 0, 0, 0, 0, 0);";
		if (db.sendUpdateQuery(query) == -1) {
			svc.printDB("[MapsMethod] map_env NEW INSERT - fault");
		}
	}

	/**
	 * マップの特性を登録する
	 *
	 * @param dbme
	 */
	public void setMapStyle(DBmapenv dbme) {
		// A null argument is a no-op. Each flag is written as 1 or 0.
		if (dbme == null) {
			return;
		}

		int dirt, mini, full, lap, lol, lon, tech;

		if (dbme.dirt) {
			dirt = 1;
		} else {
			dirt = 0;
		}
		if (dbme.mini) {
			mini = 1;
		} else {
			mini = 0;
		}
		if (dbme.full) {
			full = 1;
		} else {
			full = 0;
		}

		if (dbme.lap) {
			lap = 1;
		} else {
			lap = 0;
		}
		if (dbme.lol) {
			lol = 1;
		} else {
			lol = 0;
		}
		if (dbme.lon) {
			lon = 1;
		} else {
			lon = 0;
		}
		if (dbme.tech) {
			tech = 1;
		} else {
			tech = 0;
		}

		String query = ("UPDATE map_env SET DIRT=" + dirt + " , MINI=" + mini + " , FULL=" + full);
		query += (" , LAP=" + lap + " , LOL=" + lol + " , LONGMAP=" + lon + " , TECH=" + tech + " WHERE UID='" + escapeSQLText(dbme.uID) + "';");

		// Only -1 is logged, so a UID without a map_env row changes nothing silently;
		// setNewMapStyle creates that row.
		if (db.sendUpdateQuery(query) == -1) {
			svc.printDB("[MapsMethod] map_env UPDATE - fault");
		}
		dbme = null;
		query = null;

	}

	/**
	 * 受け取ったマップの特性情報をmap_envテーブルに同期する。
	 *
	 * @param src
	 * @return
	 */
	public boolean importMapStyle(DBmapenv src, boolean fullUpdate, boolean partialUpdate, boolean skipUpdate) {
		// Inserts the style row when the UID is missing; otherwise fullUpdate, partialUpdate and
		// skipUpdate are tried in that order. Booleans are concatenated as true or false, which
		// the SQL reads as the keywords TRUE and FALSE.
		boolean chk = true;
		boolean overwrite = false;
		String query = "";

		query = "SELECT * FROM map_env WHERE UID='" + escapeSQLText(src.uID) + "';";
		ResultSet res = db.sendQuery(query);
		if (res == null) {
			if (svc != null) svc.printDB("[MapsMethod] ImportMapStyle - Fault  " + query);
			return false;
		}

		query = "";
		try {
			// Only whether any row exists matters; its contents are not read.
			if (res.next()) {
				overwrite = true;
			} else {
				overwrite = false;
			}
		} catch (SQLException e) {
			// A read error leaves overwrite false and chk false, so the INSERT built below is
			// never sent and false is returned.
			chk = false;
		}

		if (!overwrite) {
			query = "INSERT INTO map_env VALUES('" + escapeSQLText(src.uID) + "' , " + src.dirt + ", " + src.mini + ", " + src.full + ", " + src.lap + ", " + src.lol + ", " + src.lon + ", " + src.tech + ");";
		} else {
			if (fullUpdate) {
				query = "UPDATE map_env SET DIRT=" + src.dirt + " , MINI=" + src.mini + " , FULL=" + src.full + " , LAP=" + src.lap + " , LOL=" + src.lol + " , LONGMAP=" + src.lon + " , TECH=" + src.tech + " WHERE UID='" + escapeSQLText(src.uID) + "';";
			} else if (partialUpdate) {
				// Only flags that are true are written, so a partial update can set flags but
				// never clears one. Example: dirt and tech give UPDATE map_env SET DIRT=true ,
				// TECH=true WHERE UID='...'.
				query = "UPDATE map_env SET ";
				int cnt = 0;
				if (src.dirt) {
					query += ("DIRT=" + src.dirt);
					cnt++;
				}
				if (src.mini) {
					if (cnt == 0) {
						query += ("MINI=" + src.mini);
						cnt++;
					} else {
						query += (" , MINI=" + src.mini);
						cnt++;
					}
				}
				if (src.full) {
					if (cnt == 0) {
						query += ("FULL=" + src.full);
						cnt++;
					} else {
						query += (" , FULL=" + src.full);
						cnt++;
					}
				}
				if (src.lap) {
					if (cnt == 0) {
						query += ("LAP=" + src.lap);
						cnt++;
					} else {
						query += (" , LAP=" + src.lap);
						cnt++;
					}
				}
				if (src.lol) {
					if (cnt == 0) {
						query += ("LOL=" + src.lol);
						cnt++;
					} else {
						query += (" , LOL=" + src.lol);
						cnt++;
					}
				}
				if (src.lon) {
					if (cnt == 0) {
						query += ("LONGMAP=" + src.lon);
						cnt++;
					} else {
						query += (" , LONGMAP=" + src.lon);
						cnt++;
					}
				}
				if (src.tech) {
					if (cnt == 0) {
						query += ("TECH=" + src.tech);
						cnt++;
					} else {
						query += (" , TECH=" + src.tech);
						cnt++;
					}
				}
				query += (" WHERE UID='" + escapeSQLText(src.uID) + "';");
				// With no true flag there is nothing to set; the method returns false without
				// sending anything.
				if (cnt == 0) {
					chk = false;
					query = null;
				}
			} else if (skipUpdate) {
				// skipUpdate leaves an existing row untouched and reports false.
				chk = false;
				query = null;
			}
		}

		if (chk && (query != null)) {
			if (db.sendUpdateQuery(query) == -1) {
				chk = false;
			}
		}

		// The lookup result stays open until after the write and is closed here.
		try {
			if (res != null) {
				res.close();
				res = null;
			}
		} catch (SQLException e) {
		}
		return chk;
	}

	/**
	 * マップの特性を取得する
	 *
	 * @param uID
	 * @return
	 */
	public DBmapenv getMapStyle(String uID) {
		// Returns the map's style flags, or null when there is no row or the query fails; with
		// several rows the last one wins.
		String query = "SELECT UID , DIRT , MINI , FULL , LAP , LOL , LONGMAP , TECH ";
		query += ("FROM map_env WHERE UID='" + escapeSQLText(uID) + "';");

		ResultSet res = db.sendQuery(query);
		if (res == null) {
			svc.printDB("[MapsMethod] GetMapStyle - Fault  " + query);
			return null;
		}

		DBmapenv ret = null;
		try {
			while (res.next()) {
				String id = res.getString(1);
				boolean dirt = res.getBoolean(2);
				boolean mini = res.getBoolean(3);
				boolean full = res.getBoolean(4);
				boolean lap = res.getBoolean(5);
				boolean lol = res.getBoolean(6);
				boolean lon = res.getBoolean(7);
				boolean tech = res.getBoolean(8);
				ret = new DBmapenv(id, dirt, mini, full, lap, lol, lon, tech);
			}
		} catch (SQLException e) {
			StartUp.print("DBリザルトの読み込みに失敗しました\n" + e);
			try {
				res.close();
				res = null;
			} catch (SQLException e1) {
			}
			return null;
		} catch (NullPointerException ne) {
			String temp = "DB Read error 【 " + query + " 】\n" + ne;
			StackTraceElement t[] = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					temp += ("\n" + t[i].toString());
				}
			}
			svc.printDB(temp, true);
			try {
				res.close();
				res = null;
			} catch (SQLException e) {
			}
			temp = null;
			t = null;

			// 読み込みに失敗したので再試行する
			if (uID != null) {
				// After a NullPointerException the lookup is retried by calling this method again
				// with the same uID.
				return getMapStyle(uID);
			} else {
				return null;
			}
		}
		try {
			if (res != null) {
				res.close();
				res = null;
			}
		} catch (SQLException e) {
		}

		uID = null;
		query = null;
		return ret;
	}

	public DBmapenv[] getAllMapStyle() {
		// Reads by column name rather than position, growing the array by one per row; an empty
		// table returns null.
		String query = "SELECT * FROM map_env;";

		ResultSet res = db.sendQuery(query);
		if (res == null) {
			if (svc != null) svc.printDB("[MapsMethod] GetAllMapStyle - Fault  " + query);
			return null;
		}

		DBmapenv[] ret = null;
		try {
			while (res.next()) {
				String id = res.getString("UID");
				boolean dirt = res.getBoolean("DIRT");
				boolean mini = res.getBoolean("MINI");
				boolean full = res.getBoolean("FULL");
				boolean lap = res.getBoolean("LAP");
				boolean lol = res.getBoolean("LOL");
				boolean lon = res.getBoolean("LONGMAP");
				boolean tech = res.getBoolean("TECH");

				int tar = 0;
				if (ret == null) {
					ret = new DBmapenv[1];
					tar = 0;
				} else {
					tar = ret.length;
					DBmapenv temp[] = new DBmapenv[tar];
					System.arraycopy(ret, 0, temp, 0, tar);
					ret = null;
					ret = new DBmapenv[tar + 1];
					System.arraycopy(temp, 0, ret, 0, tar);
					temp = null;
				}

				ret[tar] = new DBmapenv(id, dirt, mini, full, lap, lol, lon, tech);
			}
		} catch (SQLException e) {
			StartUp.print("DBリザルトの読み込みに失敗しました\n" + e);
			try {
				res.close();
				res = null;
			} catch (SQLException e1) {
			}
			return null;
		} catch (NullPointerException ne) {
			String temp = "DB Read error 【 " + query + " 】\n" + ne;
			StackTraceElement t[] = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					temp += ("\n" + t[i].toString());
				}
			}
			if (svc != null) svc.printDB(temp, true);
			try {
				res.close();
				res = null;
			} catch (SQLException e) {
			}
			t = null;
			temp = null;
		}
		try {
			if (res != null) {
				res.close();
				res = null;
			}
		} catch (SQLException e) {
		}
		query = null;

		return ret;
	}

	/**
	 * Runs a query supplied by the caller, which must select the nine map_info columns read by
	 * name below.
	 */
	public DBmapinfo[] getMapInfo(String q) {
		ResultSet res = db.sendQuery(q);
		if (res == null) {
			svc.printDB("[MapsMethod] GetMapInfo - Fault  " + q);
			return null;
		}

		DBmapinfo[] ret = null;
		try {
			while (res.next()) {
				int tar = 0;
				// The array grows by one per row; tar is the index of the new last slot.
				if (ret == null) {
					ret = new DBmapinfo[1];
					tar = 0;
				} else {
					DBmapinfo temp[] = new DBmapinfo[ret.length];
					System.arraycopy(ret, 0, temp, 0, ret.length);
					ret = null;
					ret = new DBmapinfo[temp.length + 1];
					System.arraycopy(temp, 0, ret, 0, temp.length);
					tar = temp.length;
					temp = null;
				}
				// Nine of the ten slots are filled in table column order; the last stays null when
				// passed to DBmapinfo.
				String[] temp = new String[10];
				int i = 0;
				temp[i] = res.getString("UID");
				i++;
				temp[i] = res.getString("Name");
				i++;
				temp[i] = res.getString("Author");
				i++;
				temp[i] = res.getString("Env");
				i++;
				temp[i] = res.getString("Score");
				i++;
				temp[i] = res.getString("CPcount");
				i++;
				temp[i] = res.getString("FirstDate");
				i++;
				temp[i] = res.getString("LastDate");
				i++;
				temp[i] = res.getString("PlayCount");
				i++;
				ret[tar] = new DBmapinfo(temp);
			}
		} catch (SQLException e) {
			StartUp.print("DBリザルトの読み込みに失敗しました\n" + e);
			try {
				res.close();
				res = null;
			} catch (SQLException e1) {
			}
			return null;
		} catch (NullPointerException ne) {
			String temp = "DB Read error 【 " + q + " 】\n" + ne;
			StackTraceElement t[] = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					temp += ("\n" + t[i].toString());
				}
			}
			svc.printDB(temp, true);
			try {
				res.close();
				res = null;
			} catch (SQLException e) {
			}
			t = null;
			temp = null;
		}
		try {
			if (res != null) {
				res.close();
				res = null;
			}
		} catch (SQLException e) {
		}

		// Null for no rows or a failure; after a NullPointerException the rows read so far are
		// returned.
		return ret;
	}
}
