/*
 * Reads and writes the MySQL records table of per-map player times through the shared DBaccess,
 * and logs problems through SVCMainThread. getRanking and getRecords turn result rows into
 * DBranking or DBrecords arrays. getAsecoRecords reads scores from a second schema, and
 * convertToMPL merges such a record into records. chkRecordsTable creates or repairs the table
 * layout that the other queries and inserts rely on, so it is meant to run before them. Every
 * reader closes its ResultSet on each path and returns null when the query fails or yields no
 * rows.
 */
package hir.westfield.tm;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DBMethodRecords {

	/**
	 * Database handle used by every method to send queries and updates; set once in the
	 * constructor.
	 */
	private DBaccess db;				// MySQLコントロールクラス
	/**
	 * Receives diagnostic output through printDB; getRanking and getRecords call it without a null
	 * check, so they need a non-null value here.
	 */
	private SVCMainThread svc;			// メインクラス

	/**
	 * record操作メソッド
	 *
	 * DBaccess access
	 * SVCMainThread main
	 *
	 */
	public DBMethodRecords(DBaccess d , SVCMainThread s) {
		// 必要な初期値設定
		this.db = d;	d = null;
		this.svc = s;	s = null;
	}

	/**
	 * ロ－カル順位取得
	 *
	 * @param login プレイヤーの登録ログイン名
	 * @param uid map識別Uid
	 * @param type 'fast' 'average'
	 * @return DBranking[] またはnull
	 */
	public DBranking[] getRanking(String login , String uid , String type) {



		String query = "";
		// Only rows whose Laps equals this configured lap count are ranked, so one map can hold
		// separate boards per lap setting.
		int setLaps = StartUp.tool.getSetLaps(svc);
		String targetTime = "";

		// Any type other than "fast" ranks by AverageTime. targetTime is only ever one of two
		// fixed column names, which is why it is concatenated directly into the SQL.
		if (type.equals("fast")) targetTime = "FastestTime";
		else targetTime = "AverageTime";

		// Passed through ToolClass.setSQLNickName before being put between quotes in the query;
		// the same is done for login below.
		String sqlUid = (new ToolClass()).setSQLNickName(String.valueOf(uid));

		if (!login.equals("ALL") && !login.equals("all")) {

			query  = "SELECT r.Login, r.NickName, r.FastestTime, r.AverageTime, r.BestCP, ";
			// The correlated subquery counts rows on the same UID and lap count with a strictly
			// smaller time, then adds 1. Ties therefore share a rank: times 100, 120, 120, 150
			// rank 1, 2, 2, 4. The login filter sits only on the outer query, so a single player's
			// rank is still measured against the whole board.
			query += "(SELECT COUNT(*) FROM records AS r1 WHERE r1."+targetTime+" < r."+targetTime+" AND r1.UID='" + sqlUid + "' AND r1.Laps="+setLaps + ") + 1 AS rank ";
			query += "FROM records AS r ";
			query += "WHERE r.UID='" + sqlUid + "' AND r.Laps="+setLaps+" AND r.Login='" + (new ToolClass()).setSQLNickName(login) + "' ORDER BY rank ASC;";

		}
		else {

			query  = "SELECT r.Login, r.NickName, r.FastestTime, r.AverageTime, r.BestCP, ";
			query += "(SELECT COUNT(*) FROM records AS r1 WHERE r1."+targetTime+" < r."+targetTime+" AND r1.UID='" + sqlUid + "' AND r1.Laps="+setLaps +") + 1 AS rank ";
			query += "FROM records AS r ";
			// The "ALL"/"all" branch drops the login filter and returns the entire board for the
			// map, ordered by rank.
			query += "WHERE r.UID='" + sqlUid + "' AND r.Laps="+setLaps +" ORDER BY rank ASC;";

		}

		// LocalRecords読み込み
		ResultSet res = db.sendQuery(query);		// SQL文発行
		// A null ResultSet from sendQuery is logged with the query text and ends the method with
		// null.
		if (res == null) {
			svc.printDB("[RecordsMethod] GetRanking No return SQL  " + query);
			return null;
		}

		// 配列に格納
		DBranking[] ret = null;			// 戻り値取得用
		try {
			// The array grows by exactly one slot per row, copying the old entries across. After n
			// rows ret holds n entries, and with zero rows ret stays null, which callers receive
			// as "no ranking".
			while (res.next()) {
				int tar = 0;			// 参照先決定

				// 記録保存（追記）用配列取得
				if (ret == null) {
					ret = new DBranking[1];
					tar = 0;
				}
				else {
					DBranking[] temp = new DBranking[ret.length];
					System.arraycopy(ret, 0, temp, 0, ret.length);
					ret = null;
					ret = new DBranking[temp.length + 1];
					System.arraycopy(temp, 0, ret, 0, temp.length);
					tar = temp.length;
					temp = null;
				}

				String[] temp = new String[6];		// 配列取得
				int i = 0;

				// The rank alias is the sixth selected column but is stored first. DBranking is
				// built from this fixed order: rank, Login, NickName, FastestTime, AverageTime,
				// BestCP.
				temp[i] = res.getString(6);		i++;		// rank
				temp[i] = res.getString(1);		i++;		// Login
				temp[i] = res.getString(2);		i++;		// NickName
				temp[i] = res.getString(3);		i++;		// FastestTime
				temp[i] = res.getString(4);		i++;		// AverageTime
				temp[i] = res.getString(5);		i++;		// BestCP

				ret[tar] = new DBranking(temp);		// 配列へ格納
				temp = null;
			}

		} catch (SQLException e) {	//例外ハンドラの始まり
			StartUp.print("DBリザルトの読み込みに失敗しました" + "\n" + e);				// エラーメッセージ
			try {
				if (res != null) res.close();
			} catch (SQLException se2) {	}
			return null;
		} catch (NullPointerException ne) {
			String temp = "DB Read error 【 " + query + " 】\n" + ne;		// エラーメッセージ
			StackTraceElement[] t;
			t = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					temp += "\n" + t[i].toString();
				}
			}
			svc.printDB(temp , true);
			StartUp.print(temp);
			try {
				if (res != null) { res.close(); res = null; }
			} catch (SQLException se2) {	}
			temp = null;
		}

		// close
		try {
			if (res != null) res.close();
		} catch (SQLException se2) {	}

		// 不要反映
		query = null;
		targetTime = null;
		res = null;

		return ret;
	}

	/**
	 * RaceRanking取得
	 *
	 * String query
	 * @return DBrecords[] または null
	 */
	public DBrecords[] getRecords(String  q) {

		// LocalRecords読み込み
		ResultSet res = db.sendQuery(q);		// SQL文発行
		// getRecords runs a query supplied by the caller. The query must return columns labelled
		// UID, Login, NickName, FastestTime, AverageTime, BestCP, VoteScore, Date, PlayedCount and
		// Laps, because each one is read by name below.
		if (res == null) {
			svc.printDB("[RecordsMethod] No return SQL  " + q);
			return null;
		}

		// 配列に格納
		DBrecords[] ret = null;			// 戻り値取得用
		try {
			while (res.next()) {
				int tar = 0;			// 参照先決定

				// 記録保存（追記）用配列取得

				if (ret == null) {
					ret = new DBrecords[1];
					tar = 0;
				}
				else {
					DBrecords[] temp = new DBrecords[ret.length];
					System.arraycopy(ret, 0, temp, 0, ret.length);
					ret = null;
					ret = new DBrecords[temp.length + 1];
					System.arraycopy(temp, 0, ret, 0, temp.length);
					tar = temp.length;
					temp = null;
				}

				// Ten slots in the column order of the records table as created in
				// chkRecordsTable; DBrecords receives this array as-is.
				String[] temp = new String[10];		// 配列取得
				int i = 0;

				temp[i] = res.getString("UID");				i++;
				temp[i] = res.getString("Login");			i++;
				temp[i] = res.getString("NickName");		i++;
				temp[i] = res.getString("FastestTime");		i++;
				temp[i] = res.getString("AverageTime");		i++;
				temp[i] = res.getString("BestCP");			i++;
				temp[i] = res.getString("VoteScore");		i++;
				temp[i] = res.getString("Date");			i++;
				temp[i] = res.getString("PlayedCount");		i++;
				temp[i] = res.getString("Laps");			i++;


				ret[tar] = new DBrecords(temp);		// 配列へ格納

			}

		} catch (SQLException e) {	//例外ハンドラの始まり
			StartUp.print("DBリザルトの読み込みに失敗しました" + "\n" + e);				// エラーメッセージ
			try {
				if (res != null) res.close();
			} catch (SQLException se2) {	}
			return null;
		} catch (NullPointerException ne) {
			String temp = "DB Read error 【 " + q + " 】\n" + ne;		// エラーメッセージ
			StackTraceElement[] t;
			t = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					temp += "\n" + t[i].toString();
				}
			}
			svc.printDB(temp , true);
			StartUp.print(temp);
			try {
				if (res != null) { res.close(); res = null; }
			} catch (SQLException se2) {	}
			temp = null;
		}

		// close
		try {
			if (res != null) res.close();
		} catch (SQLException se2) {	}

		res = null;
		return ret;
	}

	/**
	 * Asecoデータ取得
	 *
	 * AverageTimeはFastestTimeと同値とする
	 *
	 * @return DBrecords[] または null
	 */
	public DBrecords[] getAsecoRecords() {

		// recordsにMapIdがあるかでDB形式を判定
		boolean tm2 = false;
		// This probe only selects MapId. A non-null result selects the maps/MapId layout, and null
		// selects the challenges/ChallengeId layout.
		ResultSet res = db.sendQuery("SELECT MapId FROM records WHERE Id=1;");
		if (res == null) tm2 = false;
		else tm2 = true;

		String query = "";

		if (tm2) {		// mapsテーブル形式

			// Score is copied into both FastestTime and AverageTime, so imported records have
			// equal fastest and average values. Rows are ordered by Score descending.
			query = "SELECT c.Uid AS UID, p.Login AS Login , p.NickName AS NickName , r.Score AS FastestTime ";
			query += ", r.Score AS AverageTime , r.Date AS Date  ";
			query += "FROM records AS r , maps AS c , players AS p ";
			query += "WHERE r.MapId = c.Id AND r.PlayerId = p.Id ";
			query += "ORDER BY r.Score DESC;";
		}
		else query = "SELECT c.Uid AS UID, p.Login AS Login , p.NickName AS NickName , r.Score AS FastestTime , r.Score AS AverageTime , r.Date AS Date  "
			+ "FROM records AS r , challenges AS c , players AS p "
			+ "WHERE r.ChallengeId = c.Id AND r.PlayerId = p.Id ORDER BY r.Score DESC;";


		res = null;
		res = db.sendQuery(query);
		if (res == null) {
			// Unlike getRanking and getRecords, this method checks svc for null before logging, so
			// it works without a main-thread object.
			if (svc != null) svc.printDB("[RecordsMethod] No return SQL " + query);
			return null;
		}

		// 配列に格納
		DBrecords[] ret = null;			// 戻り値取得用
		try {
			while (res.next()) {
				int tar = 0;			// 参照先決定

				// 記録保存（追記）用配列取得

				if (ret == null) {
					ret = new DBrecords[1];
					tar = 0;
				}
				else {
					DBrecords[] temp = new DBrecords[ret.length];
					System.arraycopy(ret, 0, temp, 0, ret.length);
					ret = null;
					ret = new DBrecords[temp.length + 1];
					System.arraycopy(temp, 0, ret, 0, temp.length);
					tar = temp.length;
					temp = null;
				}

				String[] temp = new String[10];		// 配列取得
				int i = 0;

				temp[i] = res.getString("UID");				i++;
				temp[i] = res.getString("Login");			i++;
				temp[i] = res.getString("NickName");		i++;
				temp[i] = res.getString("FastestTime");		i++;
				temp[i] = res.getString("AverageTime");		i++;
				// Columns missing from the source schema get the same defaults that convertToMPL
				// writes on insert: empty BestCP, VoteScore 0, PlayedCount 1, Laps 1.
				temp[i] = "";								i++;
				temp[i] = "0";								i++;
				temp[i] = res.getString("Date");			i++;
				temp[i] = "1";								i++;
				temp[i] = "1";								i++;

				ret[tar] = new DBrecords(temp);		// 配列へ格納

			}

		} catch (SQLException e) {	//例外ハンドラの始まり
			StartUp.print("DBリザルトの読み込みに失敗しました" + "\n" + e);				// エラーメッセージ
			try {
				if (res != null) res.close();
			} catch (SQLException se2) {	}
			return null;
		} catch (NullPointerException ne) {
			String temp = "DB Read error 【 " + query + " 】\n" + ne;		// エラーメッセージ
			StackTraceElement[] t;
			t = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					temp += "\n" + t[i].toString();
				}
			}
			if (svc != null) svc.printDB(temp , true);
			StartUp.print(temp);
			try {
				if (res != null) { res.close(); res = null; }
			} catch (SQLException se2) {	}
			temp = null;
		}

		// close
		try {
			if (res != null) { res.close(); res = null; }
		} catch (SQLException se2) {	}

		return ret;
	}

	/**
	 * recordsテーブルへのデータ移行
	 *
	 * @param dbR 移行する記録
	 * @return 処理に成功したか否か
	 */
	public boolean convertToMPL(DBrecords dbR) {
		boolean ret = true;
		String query;
		String sqlUid = (new ToolClass()).setSQLNickName(String.valueOf(dbR.uid));
		String sqlDate = (new ToolClass()).setSQLNickName(String.valueOf(dbR.lastplayDate));
		// 存在確認（レコード）
		query = "SELECT FastestTime FROM records WHERE UID='" + sqlUid + "' AND Login='" + (new ToolClass()).setSQLNickName(dbR.login) + "' AND Laps=1 ;";
		ResultSet res = db.sendQuery(query);
		if (res == null) {
			return false;
		}

		try {
			boolean upd = false;
			// The upd flag stops the loop after the first row and also records whether any
			// existing row was found.
			while (!upd && res.next()) {
				upd = true;
				int fast = Integer.parseInt(res.getString("FastestTime"));
				// Only a strictly better time overwrites the stored one. For example, with a
				// stored 45000 and dbR.fastest 43000, FastestTime and NickName are updated. With
				// 46000 nothing changes and the method still returns true.
				if (fast > dbR.fastest) {		// タイム更新

					// records FastestTime上書き
					query = "UPDATE records SET FastestTime = " + dbR.fastest + " WHERE UID='" + sqlUid + "' AND Login='" + (new ToolClass()).setSQLNickName(dbR.login) + "' AND Laps=1;";
					// A failed update sets ret to false but does not stop the NickName update that
					// follows.
					if (db.sendUpdateQuery(query) == -1) {
						if (svc != null) svc.printDB("[RecordsMethod] records FastestTime - fault");
						ret = false;
					}
					// ニックネーム更新・上書き
					query = "UPDATE records SET NickName='" + (new ToolClass()).setSQLNickName(dbR.nickname) + "' WHERE UID='" + sqlUid + "' AND Login='" + (new ToolClass()).setSQLNickName(dbR.login) + "' AND Laps=1;";
					if (db.sendUpdateQuery(query) == -1) {
						if (svc != null) svc.printDB("[RecordsMethod] records NickName - fault");
						ret = false;
					}


				}
			}

			if (!upd) {				// 新規記録

				// Values are listed positionally in table column order: UID, Login, NickName,
				// FastestTime, AverageTime, BestCP, VoteScore, Date, PlayedCount, Laps. This
				// depends on the layout that chkRecordsTable enforces.
				query = "INSERT INTO records VALUES('" + sqlUid + "' , '" + (new ToolClass()).setSQLNickName(dbR.login) + "' , '" + (new ToolClass()).setSQLNickName(dbR.nickname) + "' , " + dbR.fastest + " , " + dbR.average + " ,'' , 0 , '" + sqlDate + "' , 1, 1);";
				if (db.sendUpdateQuery(query) == -1) {
					if (svc != null) svc.printDB("[RecordsMethod] records INSERT - fault");
					ret = false;
				}

			}


		} catch (SQLException e) {	//例外ハンドラの始まり
			StartUp.print("DBリザルトの読み込みに失敗しました" + "\n" + e);				// エラーメッセージ
			try {
				if (res != null) { res.close(); res = null; }
			} catch (SQLException se2) {	}
			return false;
		} catch (NullPointerException ne) {
			String temp = "DB Read error 【 " + query + " 】\n" + ne;		// エラーメッセージ
			StackTraceElement[] t;
			t = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					temp += "\n" + t[i].toString();
				}
			}
			if (svc != null) svc.printDB(temp , true);
			StartUp.print(temp);
			try {
				if (res != null) { res.close(); res = null; }
			} catch (SQLException se2) {	}
			temp = null;
		}

		// close
		try {
			if (res != null) { res.close(); res = null; }
		} catch (SQLException se2) {	}

		// 不要反映
		query = null;
		dbR = null;

		return ret;
	}

	/**
	 * 'records'Table 生成
	 * @return true:existed or created  false:Error
	 */
	public boolean chkRecordsTable() {

		// A process-wide flag, set after a successful check or create, lets later calls skip all
		// database work.
		if (StartUp.cdc.chkRecordsTable) return true;
		String table = "records";

		// If this lookup returns null, temp stays null and the code below tries CREATE TABLE IF
		// NOT EXISTS rather than failing.
		String query = "SHOW TABLES LIKE '"+ table + "'";
		ResultSet res = db.sendQuery(query);		// SQL文発行
		if (res == null) {
			if (svc != null) svc.printDB("[RecordsMethod] No return SQL > " + query);
		}

		String temp = null;
		try {
			if (res != null) {
				while (res.next()) {
					// A non-null table name here is the only sign that the table exists.
					temp = res.getString(1);		// テーブル名取得
				}
			}
		} catch (SQLException e) {	//例外ハンドラの始まり
			StartUp.print("DBリザルトの読み込みに失敗しました" + "\n" + e);				// エラーメッセージ
			try {
				if (res != null) { res.close(); res = null; }
			} catch (SQLException se2) {	}
			return false;
		} catch (NullPointerException ne) {
			String tem = "DB Read error 【 " + query + " 】\n" + ne;		// エラーメッセージ
			StackTraceElement[] t;
			t = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					tem += "\n" + t[i].toString();
				}
			}
			if (svc != null) svc.printDB(tem , true);
			StartUp.print(tem);
			try {
				if (res != null) { res.close(); res = null; }
			} catch (SQLException se2) {	}
			tem = null;
		}

		// close
		try {
			if (res != null) { res.close(); res = null; }
		} catch (SQLException se2) {	}

		if (temp != null) {
			// 'records'が存在していれば Column確認

			if (svc != null) svc.printDB("[RecordsMethod] Table '" + table + "' is Existed.");
			// Calls run in column order because each definition after the first uses AFTER the
			// previous column. Reordering them would change the physical column order that
			// convertToMPL's positional INSERT depends on.
			db.checkANDsetColumn(table , "UID" , "varchar(27) COLLATE utf8_unicode_ci NOT NULL FIRST");
			db.checkANDsetColumn(table , "Login" , "varchar(222) COLLATE utf8_unicode_ci NOT NULL AFTER UID");
			db.checkANDsetColumn(table , "NickName" , "varchar(256) COLLATE utf8_unicode_ci DEFAULT NULL AFTER Login");
			db.checkANDsetColumn(table , "FastestTime" , "int(15) NOT NULL AFTER NickName");
			db.checkANDsetColumn(table , "AverageTime" , "int(25) NOT NULL AFTER FastestTime");
			db.checkANDsetColumn(table , "BestCP" , "varchar(1024) COLLATE utf8_unicode_ci NOT NULL AFTER AverageTime");
			db.checkANDsetColumn(table , "VoteScore" , "int(1) NOT NULL AFTER BestCP");
			db.checkANDsetColumn(table , "Date" , "datetime NOT NULL DEFAULT '2000-01-01 00:00:00' AFTER VoteScore");
			db.checkANDsetColumn(table , "PlayedCount" , "int(6) NOT NULL DEFAULT '0' AFTER Date");
			db.checkANDsetColumn(table , "Laps" , "int(3) NOT NULL DEFAULT '1' AFTER PlayedCount");

			StartUp.cdc.chkRecordsTable = true;

		} else {

			// 無ければ 'records'Table 生成

			query = "CREATE TABLE IF NOT EXISTS  `" + db.dbName + "`.`" + table + "` (";
			query += " `UID` varchar(27) COLLATE utf8_unicode_ci NOT NULL,";
			query += " `Login` varchar(222) COLLATE utf8_unicode_ci NOT NULL,";
			query += " `NickName` varchar(256) COLLATE utf8_unicode_ci DEFAULT NULL,";
			query += "  `FastestTime` int(15) NOT NULL,";
			query += "  `AverageTime` int(25) NOT NULL,";
			query += "  `BestCP` varchar(1024) COLLATE utf8_unicode_ci NOT NULL,";
			query += "  `VoteScore` int(1) NOT NULL,";
			query += "  `Date` datetime NOT NULL DEFAULT '2000-01-01 00:00:00',";
			query += "  `PlayedCount` int(6) NOT NULL DEFAULT '0',";
			query += "  `Laps` int(3) NOT NULL DEFAULT '1',";
			// The unique key makes one row per map, player and lap count, which matches the lookup
			// and update filters in convertToMPL.
			query += "  UNIQUE KEY `UID` (`UID`,`Login`,`Laps`)";
			query += ") ENGINE=InnoDB DEFAULT CHARSET=utf8 COLLATE=utf8_unicode_ci COMMENT='TrackMania Players Records';";


			int  executeRet = db.sendUpdateQuery(query);
			// A negative result from sendUpdateQuery counts as failure; the cache flag stays unset
			// so the next call retries.
			if (executeRet < 0) {
				if (svc != null) svc.printDB("[RecordsMethod] No return SQL");
				return false;
			}

			if (svc != null) svc.printDB("[RecordsMethod] " + table + " create is Success.");
			StartUp.cdc.chkRecordsTable = true;

		}

		// 不要反映
		query = null;
		temp = null;
		table = null;
		return true;

	}

}
