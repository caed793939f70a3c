/*
 * Reads and writes player data in MySQL through the shared DBaccess helper and logs through
 * SVCMainThread. chkPlayerSettingTable and chkPlayersTable look for their table. If it exists they
 * add any missing columns; if not they create it. Each caches success in a flag on StartUp.cdc so
 * later calls return at once. setPlayerSetting takes a connected player from StartUp.svc.players
 * and writes that player's customization, trying UPDATE first and INSERT second, while
 * getPlayerSetting reads the row back into a PlayerDataCustomize. getPlayers runs a
 * caller-supplied query and turns each row into a DBplayers. The write and read methods name the
 * columns that the check methods create, so both sides must stay in step.
 */
package hir.westfield.tm;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * プレイヤーに特化したデータベースメソッド.
 */
public class DBMethodPlayers {

	/** DBアクセスクラス */
	private DBaccess db = null;

	/** メインクラス */
	private SVCMainThread svc = null;

	/**
	 * Methodクラス
	 *
	 * @param dbAccess
	 *            DBアクセスクラス
	 * @param svcThread
	 *            メインクラス
	 */
	public DBMethodPlayers(DBaccess dbAccess, SVCMainThread svcThread) {
		// Setting the parameters to null afterwards only drops the local references; the stored
		// fields and the caller's objects are unaffected.
		db = dbAccess;
		dbAccess = null;
		svc = svcThread;
		svcThread = null;
	}

	/**
	 * player_setting テーブルがあるか確認し、なければ作成.
	 *
	 * @return true = ok / false=ng
	 */
	public boolean chkPlayerSettingTable() {

		// 判定済みならば即終了
		if (StartUp.cdc.chkPlayerSettingTable == true) {
			// The flag lives on StartUp.cdc, so it is shared by every instance. It is only set
			// after a successful column check or create, so a failed run leaves it false and the
			// next call checks again.
			return true;
		}

		// 'player_setting' tableの有無を調べる
		String query = "SHOW TABLES LIKE 'player_setting'";
		// Without a FROM clause, SHOW TABLES lists tables of the connection's current database and
		// returns one row per matching name.
		ResultSet res = db.sendQuery(query);

		// A null result is only logged. temp then stays null and control falls to the CREATE TABLE
		// IF NOT EXISTS branch, which leaves an existing table untouched.
		if (res == null) {
			if (svc != null) svc.printDB("[PlayersMethod] ChkPlayerSettingTable - Fault > " + query);
		}
		String temp = null;

		// 結果からテーブル名を読み取る

		try {
			if (res != null) {
				// Any row means the table exists; temp keeps the name from the last row read.
				while (res.next()) {
					temp = res.getString(1);
				}
			}
		} catch (SQLException e) {
			StartUp.print("DBリザルトの読み込みに失敗しました\n" + e);
			try {
				if (res != null) {
					res.close();
				}
			} catch (SQLException e1) {
			}
			return false;
		} catch (NullPointerException ne) {
			// The message holds the query, the exception and every stack frame, and goes to both
			// the service log (with the true flag) and the console. Returning false leaves the
			// cache flag unset.
			String tem = "DB Read error 【 " + query + " 】\n" + ne;
			StackTraceElement[] t = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					tem = tem + "\n" + t[i].toString();
				}
			}
			if (svc != null) svc.printDB(tem, true);
			StartUp.print(tem);
			try {
				if (res != null) {
					res.close();
					res = null;
				}
			} catch (SQLException e) {
			}
			tem = null;
			return false;
		}

		if (temp != null) {
			// 該当があるので維持
			if (svc != null) svc.printDB("[PlayersMethod] Table 'player_setting' is Existed.");

			// カラム確認
			db.columnCheck = true;

			// 必要なカラムがあるか確認
			db.checkANDsetColumn("player_setting", "Login", "varchar(222) COLLATE utf8_unicode_ci NOT NULL FIRST");
			// Each definition places the column AFTER the previous one, and MySQL needs the AFTER
			// target to exist. Keep these calls in this order, and name the preceding column when
			// adding a new one.
			db.checkANDsetColumn("player_setting", "RankType", "int(2) NOT NULL DEFAULT '0' AFTER Login");
			db.checkANDsetColumn("player_setting", "RankColor", "int(2) NOT NULL DEFAULT '0' AFTER RankType");
			db.checkANDsetColumn("player_setting", "MesRoundRacing", "tinyint(1) NOT NULL DEFAULT '1' AFTER RankColor");
			db.checkANDsetColumn("player_setting", "MesTAFin", "tinyint(1) NOT NULL DEFAULT '1' AFTER MesRoundRacing");
			db.checkANDsetColumn("player_setting", "MesTAFinpt", "tinyint(1) NOT NULL DEFAULT '1' AFTER MesTAFin");
			db.checkANDsetColumn("player_setting", "MesTATeam", "tinyint(1) NOT NULL DEFAULT '1' AFTER MesTAFinpt");
			db.checkANDsetColumn("player_setting", "MesLapKD", "tinyint(1) NOT NULL DEFAULT '1' AFTER MesTATeam");
			db.checkANDsetColumn("player_setting", "MesLAPEXtext", "tinyint(1) NOT NULL DEFAULT '1' AFTER MesLapKD");
			db.checkANDsetColumn("player_setting", "MesLAPEXeffect",
					"tinyint(1) NOT NULL DEFAULT '1' AFTER MesLAPEXtext");

			// The Dedi and Live columns follow MesLAPEXeffect, matching their position in the
			// CREATE statement below.
			db.checkANDsetColumn("player_setting", "DediRankType", "int(2) NOT NULL DEFAULT '0' AFTER MesLAPEXeffect");
			db.checkANDsetColumn("player_setting", "DediRankColor", "int(2) NOT NULL DEFAULT '0' AFTER DediRankType");
			db.checkANDsetColumn("player_setting", "LiveRankType", "int(2) NOT NULL DEFAULT '0' AFTER DediRankColor");

			// GLOBALに出来たことを記録する
			StartUp.cdc.chkPlayerSettingTable = db.columnCheck;
		} else {

			// The column order here must match the column checks above, because setPlayerSetting
			// inserts with VALUES and no column list, relying purely on position.
			query = "CREATE TABLE IF NOT EXISTS `player_setting` (";
			query = query + "`Login` varchar(222) COLLATE utf8_unicode_ci NOT NULL,";
			query = query + "`RankType` int(2) NOT NULL DEFAULT '0',";
			query = query + "`RankColor` int(2) NOT NULL DEFAULT '0',";
			query = query + "`MesRoundRacing` tinyint(1) NOT NULL DEFAULT '1',";
			query = query + "`MesTAFin` tinyint(1) NOT NULL DEFAULT '1',";
			query = query + "`MesTAFinpt` tinyint(1) NOT NULL DEFAULT '1',";
			query = query + "`MesTATeam` tinyint(1) NOT NULL DEFAULT '1',";
			query = query + "`MesLapKD` tinyint(1) NOT NULL DEFAULT '1',";
			query = query + "`MesLAPEXtext` tinyint(1) NOT NULL DEFAULT '1',";
			query = query + "`MesLAPEXeffect` tinyint(1) NOT NULL DEFAULT '1',";
			query = query + "`DediRankType` int(2) NOT NULL DEFAULT '0',";
			query = query + "`DediRankColor` int(2) NOT NULL DEFAULT '0',";
			query = query + "`LiveRankType` int(2) NOT NULL DEFAULT '0',";
			// Login as key means at most one settings row per login, so the UPDATE in
			// setPlayerSetting touches at most one row.
			query = query + "PRIMARY KEY (`Login`),";
			query = query + "UNIQUE (`Login`)";
			query = query + ") ENGINE = INNODB CHARACTER SET utf8 COLLATE utf8_unicode_ci;";
			// Only a negative count is treated as failure, so a zero count from the CREATE is
			// accepted.
			if (db.sendUpdateQuery(query) < 0) {
				if (svc != null) svc.printDB("[PlayersMethod] No return SQL");
				try {
					// res may still hold the SHOW TABLES result and is closed before leaving.
					if (res != null) {
						res.close();
					}
				} catch (SQLException e) {
				}
				return false;
			}
			if (svc != null) svc.printDB("[PlayersMethod] player_setting create is Success.");
			// GLOBALに出来たことを記録する
			StartUp.cdc.chkPlayerSettingTable = true;
		}

		// リスソースの閉じる
		try {
			if (res != null) {
				res.close();
			}
		} catch (SQLException e) {
		}
		return true;
	}

	/**
	 * players テーブルがあるか確認し、なければ作成.
	 *
	 * @return true = ok / false=ng
	 */
	public boolean chkPlayersTable() {

		// 判定済みならば即終了
		if (StartUp.cdc.chkPlayersTable == true) {
			return true;
		}

		// 'players' tableの有無を調べる
		String table = "players";
		// Unlike the player_setting check, this names the database explicitly through db.dbName.
		String query = "SHOW TABLES FROM " + db.dbName + " LIKE '" + table + "';";
		ResultSet res = db.sendQuery(query);

		if (res == null) {
			if (svc != null) svc.printDB("[PlayersMethod] ChkPlayersTable - Fault > " + query);
		}
		String temp = null;

		// 結果からテーブル名を読み取る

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
				}
			} catch (SQLException e1) {
			}
			return false;
		} catch (NullPointerException ne) {
			String tem = "DB Read error 【 " + query + " 】\n" + ne;
			StackTraceElement[] t = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					tem = tem + "\n" + t[i].toString();
				}
			}
			if (svc != null) svc.printDB(tem, true);
			StartUp.print(tem);
			try {
				if (res != null) {
					res.close();
					res = null;
				}
			} catch (SQLException e) {
			}
			tem = null;
			return false;
		}

		if (temp != null) {
			// 該当があるので維持
			if (svc != null) svc.printDB("[PlayersMethod] Table '" + table + "' is Existed.");

			// カラム確認
			db.columnCheck = true;

			// 必要なカラムがあるか確認
			db.checkANDsetColumn(table, "Login", "varchar(222) COLLATE utf8_unicode_ci NOT NULL FIRST");
			// Login has no AFTER target and uses FIRST instead; each later column chains AFTER its
			// predecessor, so call order matters here too.
			db.checkANDsetColumn(table, "NickName", "varchar(256) COLLATE utf8_unicode_ci DEFAULT NULL AFTER Login");
			db.checkANDsetColumn(table, "Wins", "int(9) NOT NULL DEFAULT '0' AFTER NickName");
			db.checkANDsetColumn(table, "PlayedTime", "int(15) NOT NULL DEFAULT '0' AFTER Wins");
			// The fixed datetime default lets NOT NULL date columns be added to a table that
			// already has rows.
			db.checkANDsetColumn(table, "FirstDate",
					"datetime NOT NULL DEFAULT '2000-01-01 00:00:00' AFTER PlayedTime");
			db.checkANDsetColumn(table, "LastDate",
					"datetime NOT NULL DEFAULT '2000-01-01 00:00:00' AFTER FirstDate");
			db.checkANDsetColumn(table, "PlayedCount", "int(5) DEFAULT '0' AFTER LastDate");

			// GLOBALに出来たことを記録する
			StartUp.cdc.chkPlayersTable = db.columnCheck;
		} else {
			//該当がないので作成

			query = "CREATE TABLE IF NOT EXISTS  `" + table + "` (";
			query = query + "  `Login` varchar(222) COLLATE utf8_unicode_ci NOT NULL,";
			query = query + "  `NickName` varchar(256) COLLATE utf8_unicode_ci DEFAULT NULL,";
			query = query + "  `Wins` int(9) NOT NULL DEFAULT '0',";
			query = query + "  `PlayedTime` int(15) NOT NULL DEFAULT '0',";
			query = query + "  `FirstDate` datetime NOT NULL DEFAULT '2000-01-01 00:00:00',";
			query = query + "  `LastDate` datetime NOT NULL DEFAULT '2000-01-01 00:00:00',";
			query = query + "  `PlayedCount` int(5) DEFAULT '0',";
			// Here a named UNIQUE KEY on Login, not a primary key, keeps one row per login.
			query = query + "  UNIQUE KEY `Login` (`Login`)";
			query = query
					+ ") ENGINE=InnoDB DEFAULT CHARSET=utf8 COLLATE=utf8_unicode_ci COMMENT='TrackMania Player Data';";
			// Failure leaves chkPlayersTable unset, so the next call repeats the whole check.
			if (db.sendUpdateQuery(query) < 0) {
				if (svc != null) svc.printDB("[PlayersMethod] No return SQL");
				try {
					if (res != null) {
						res.close();
					}
				} catch (SQLException e) {
				}
				return false;
			}
			if (svc != null) svc.printDB("[PlayersMethod] " + table + " create is Success.");
			// GLOBALに出来たことを記録する
			StartUp.cdc.chkPlayersTable = true;
		}

		// リスソースの閉じる
		query = null;
		// The locals are cleared before res is closed; only the close has any effect outside this
		// method.
		temp = null;
		table = null;
		try {
			if (res != null) {
				res.close();
			}
		} catch (SQLException e) {
		}
		res = null;
		return true;
	}

	/**
	 * プレイヤーの個人別カスタマイズをDB保存.
	 *
	 * @param login
	 *            player login
	 * @return true=ok / false=ng
	 */
	public boolean setPlayerSetting(final String login) {

		String query = "";

		// A null or empty login returns false before any lookup or query.
		if (login == null || login.equals("")) {
			return false;
		}

		// 該当プレイヤーを得る
		if (StartUp.svc.players == null) {
			return false;
		}

		// The player index comes from StartUp.svc, not from the svc field, and -1 means no
		// connected player has this login.
		int pl = StartUp.tool.getNumberFromLogin(StartUp.svc, login);

		if (pl == -1) {
			// ログインなし
			return false;
		}

		// 共通で使用する変数の作成
		int roundR = 0;
		// Each boolean becomes 1 or 0 for its tinyint column; for example, dataMesRoundEX true
		// gives roundR 1.
		if (StartUp.svc.players[pl].custom.dataMesRoundEX) {
			roundR = 1;
		}
		int taFin = 0;
		if (StartUp.svc.players[pl].custom.dataMesTAEXfin) {
			taFin = 1;
		}
		int taFinpt = 0;
		if (StartUp.svc.players[pl].custom.dataMesTAEXfinpt) {
			taFinpt = 1;
		}
		int taTeam = 0;
		if (StartUp.svc.players[pl].custom.dataMesTAEXteam) {
			taTeam = 1;
		}
		int lapKD = 0;
		if (StartUp.svc.players[pl].custom.dataMesLAPEX) {
			lapKD = 1;
		}
		int lapKDtext = 0;
		if (StartUp.svc.players[pl].custom.dataMesLAPEXtext) {
			lapKDtext = 1;
		}
		int lapKDeffect = 0;
		if (StartUp.svc.players[pl].custom.dataMesLAPEXeffect) {
			lapKDeffect = 1;
		}

		// UPDATE で実行
		query = "UPDATE player_setting SET ";
		// The int settings are concatenated directly into the statement, while the seven flags use
		// the 1/0 values computed above.
		query = query + "RankType = " + StartUp.svc.players[pl].custom.dataRankType + " , ";
		query = query + "RankColor = " + StartUp.svc.players[pl].custom.dataRankColor + " , ";
		query = query + "MesRoundRacing = " + roundR + " , ";
		query = query + "MesTAFin = " + taFin + " , ";
		query = query + "MesTAFinpt = " + taFinpt + " , ";
		query = query + "MesTATeam = " + taTeam + " , ";
		query = query + "MesLapKD = " + lapKD + " ";
		query = query + " , MesLAPEXtext = " + lapKDtext + " , ";
		query = query + "MesLAPEXeffect = " + lapKDeffect + " ";

		query = query + " , DediRankType = " + StartUp.svc.players[pl].custom.dediRankType + " , ";
		query = query + "DediRankColor = " + StartUp.svc.players[pl].custom.dediRankColor + " ";
		query = query + " , LiveRankType = " + StartUp.svc.players[pl].custom.liveRankType + " ";

		// The login goes through ToolClass.setSQLNickName before being quoted. getPlayerSetting
		// applies the same conversion, so both match the stored key.
		query = query + "WHERE Login = '" + new ToolClass().setSQLNickName(StartUp.svc.players[pl].login) + "';";

		// An affected-row count below one is taken to mean no row exists yet for this login, so an
		// INSERT is tried instead.
		if (db.sendUpdateQuery(query) < 1) {
			// INSERT する
			query = "";
			// The 13 values follow the table's column order: Login, RankType, RankColor, the seven
			// flags, then DediRankType, DediRankColor and LiveRankType.
			query = "INSERT INTO player_setting VALUES('"
					+ new ToolClass().setSQLNickName(StartUp.svc.players[pl].login) + "' , ";
			query = query + StartUp.svc.players[pl].custom.dataRankType + " , ";
			query = query + StartUp.svc.players[pl].custom.dataRankColor + " , ";
			query = query + roundR + " , ";
			query = query + taFin + " , ";
			query = query + taFinpt + " , ";
			query = query + taTeam + " , ";
			query = query + lapKD + " , ";
			query = query + lapKDtext + " , ";
			query = query + lapKDeffect + " , ";
			query = query + StartUp.svc.players[pl].custom.dediRankType + " , ";
			query = query + StartUp.svc.players[pl].custom.dediRankColor + " , ";
			query = query + StartUp.svc.players[pl].custom.liveRankType + ");";

			// A failed INSERT is only logged; the method still returns true.
			if (db.sendUpdateQuery(query) < 1) {
				svc.printDB("[PlayersMethod] player_setting NEW INSERT - fault");
			}
		}
		query = null;
		// true means the player was found and the queries were sent, not that a row was written.
		return true;
	}

	/**
	 * プレイヤーの個人別カスタマイズをDBから得る.
	 *
	 * @param login
	 *            プレイヤーログイン
	 * @return PlayerDataCustomize / プレイヤーカスタマイズ
	 */
	public PlayerDataCustomize getPlayerSetting(String login) {

		// 該当プレイヤーを得る
		PlayerDataCustomize pdc = null;
		// The twelve selected columns are read below by position 1 to 12, so this order and the
		// reading code must change together.
		String query = "SELECT DISTINCT ";
		query = query + "RankType , RankColor , ";
		query = query + "MesRoundRacing , MesTAFin , MesTAFinpt , MesTATeam , MesLapKD , ";
		query = query + "MesLAPEXtext , MesLAPEXeffect , ";
		query = query + "DediRankType , DediRankColor , LiveRankType ";
		query = query + "FROM " + "player_setting";
		query = query + " WHERE " + "Login" + "='" + new ToolClass().setSQLNickName(login) + "';";

		// Databaseに送信
		ResultSet res = db.sendQuery(query);
		// null is returned here, when no row matches (pdc stays null) and after an SQLException,
		// so callers cannot tell these apart.
		if (res == null) {
			// 失敗
			svc.printDB("[PlayersMethod] GetPlayerSetting - Fault\n" + query + "\n");
			return null;
		}

		try {
			// Each row builds a fresh object, so the last row wins; the Login key allows at most
			// one.
			while (res.next()) {
				pdc = null;
				pdc = new PlayerDataCustomize();
				// Number columns are read as text and parsed. A flag is true only when its text is
				// exactly "1", so "0" gives false.
				pdc.dataRankType = Integer.parseInt(res.getString(1));
				pdc.dataRankColor = Integer.parseInt(res.getString(2));
				if (res.getString(3).equals("1")) {
					pdc.dataMesRoundEX = true;
				} else {
					pdc.dataMesRoundEX = false;
				}
				if (res.getString(4).equals("1")) {
					pdc.dataMesTAEXfin = true;
				} else {
					pdc.dataMesTAEXfin = false;
				}
				if (res.getString(5).equals("1")) {
					pdc.dataMesTAEXfinpt = true;
				} else {
					pdc.dataMesTAEXfinpt = false;
				}
				if (res.getString(6).equals("1")) {
					pdc.dataMesTAEXteam = true;
				} else {
					pdc.dataMesTAEXteam = false;
				}
				if (res.getString(7).equals("1")) {
					pdc.dataMesLAPEX = true;
				} else {
					pdc.dataMesLAPEX = false;
				}
				if (res.getString(8).equals("1")) {
					pdc.dataMesLAPEXtext = true;
				} else {
					pdc.dataMesLAPEXtext = false;
				}
				if (res.getString(9).equals("1")) {
					pdc.dataMesLAPEXeffect = true;
				} else {
					pdc.dataMesLAPEXeffect = false;
				}
				pdc.dediRankType = Integer.parseInt(res.getString(10));
				pdc.dediRankColor = Integer.parseInt(res.getString(11));
				pdc.liveRankType = Integer.parseInt(res.getString(12));
			}
		} catch (SQLException e) {
			StartUp.print("DBリザルトの読み込みに失敗しました\n" + e);
			try {
				if (res != null) {
					res.close();
				}
			} catch (SQLException e1) {
			}
			return null;
		} catch (NullPointerException ne) {
			// Unlike the SQLException path, this one does not return; control goes on to cleanup
			// and returns whatever pdc holds at that point.
			String temp = "DB Read error 【 " + query + " 】\n" + ne;
			StackTraceElement[] t = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					temp = temp + "\n" + t[i].toString();
				}
			}
			svc.printDB(temp, true);
			StartUp.print(temp);
			try {
				if (res != null) {
					res.close();
					res = null;
				}
			} catch (SQLException e) {
			}
			temp = null;
		}

		// リスソースの閉じる
		try {
			if (res != null) {
				res.close();
			}
		} catch (SQLException e) {
		}

		// 不要となった変数を初期化する
		login = null;
		res = null;
		query = null;

		// The result is a new object, not the one held in StartUp.svc.players, so the caller must
		// store it there itself.
		return pdc;
	}

	/**
	 * SQLにプレイヤーデータをリクエストする（リストタイプで得る）.
	 *
	 * @param q
	 *            クエリー
	 * @return DBplayers[] / プレイヤーリスト
	 */
	public DBplayers[] getPlayers(final String q) {

		// Databaseに送信
		ResultSet res = db.sendQuery(q);
		// q runs exactly as given and must select the seven columns read below by name.
		if (res == null) {
			svc.printDB("[PlayersMethod] GetPlayer - Fault\n" + q + "\n");
			return null;
		}

		int tar;
		DBplayers[] ret = null;

		try {
			// ret grows by one per row. For the third row, ret of length 2 is copied to temp, then
			// to a new length-3 array, and tar becomes 2 for the new entry. With zero rows ret
			// stays null.
			while (res.next()) {
				tar = 0;
				if (ret == null) {
					ret = new DBplayers[1];
					tar = 0;
				} else {
					DBplayers[] temp = new DBplayers[ret.length];
					System.arraycopy(ret, 0, temp, 0, ret.length);
					ret = null;

					ret = new DBplayers[temp.length + 1];
					System.arraycopy(temp, 0, ret, 0, temp.length);
					tar = temp.length;
					temp = null;
				}

				// レスポンスを変数に転写する

				String[] temp = new String[10];

				// The array has ten slots but only indices 0 to 6 are filled, so indices 7 to 9
				// are null when passed to DBplayers.
				int i = 0;
				// Login
				temp[i] = res.getString("Login");
				i++; // i = 1
				// NickName STRING
				temp[i] = res.getString("NickName");
				i++; // i = 2
				// Wins INTEGER
				temp[i] = res.getString("Wins");
				i++; // i = 3
				// PlayedTime
				temp[i] = res.getString("PlayedTime");
				i++; // i = 4
				// FirstDate
				temp[i] = res.getString("FirstDate");
				i++; // i = 5
				// LastDate
				temp[i] = res.getString("LastDate");
				i++; // i = 6
				// PlayedCount
				temp[i] = res.getString("PlayedCount");
				i++; // i = 7

				// tar always points at the slot just added, the last index of the enlarged array.
				ret[tar] = new DBplayers(temp);
			}
		} catch (SQLException e) {
			StartUp.print("DBリザルトの読み込みに失敗しました\n" + e);
			try {
				if (res != null) {
					res.close();
				}
			} catch (SQLException e1) {
			}
			return null;
		} catch (NullPointerException ne) {
			// On this path ret keeps the rows built so far, and the method returns them after
			// cleanup.
			String temp = "DB Read error 【 " + q + " 】\n" + ne;
			StackTraceElement[] t = ne.getStackTrace();
			if (t != null) {
				for (int i = 0; i < t.length; i++) {
					temp = temp + "\n" + t[i].toString();
				}
			}
			svc.printDB(temp, true);
			StartUp.print(temp);
			try {
				if (res != null) {
					res.close();
					res = null;
				}
			} catch (SQLException e) {
			}
			temp = null;
		}

		// ソースを閉じる
		try {
			if (res != null) {
				res.close();
			}
		} catch (SQLException e) {
		}

		// null means a failed query, a read error or no rows; otherwise there is one entry per row
		// in result order.
		return ret;
	}

}
