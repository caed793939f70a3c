/*
 * Reads song rows from the music_files table, turns rows whose FileName exists on disk into
 * MusicCell objects and deletes the rows whose file is gone. Every query method first calls
 * chkMusicFilesTable, which creates or updates the table once and caches the outcome in
 * StartUp.cdc. The listing queries filter by svc.cdc.tmVersion and by a LIKE pattern built from
 * svc.cdc.serverFolder, and getMusicFilesListDB adds the per-player filter and sort fields from
 * svc.players. Values placed inside SQL literals go through quoteLiteral.
 */
package hir.westfield.tm;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBMethodMusic {
	private SVCMainThread svc;
	private DBaccess db;

	/**
	 * chkMusicFilesTable is the only method that checks svc for null before logging through it.
	 */
	public DBMethodMusic(DBaccess d, SVCMainThread s){
		db = d; d = null;
		svc = s; s = null;
	}

	/**
	 * Returns only rows whose file exists, or null when the table check or query fails or no
	 * listed file exists. type "REQ" keeps request-enabled rows; sort "" leaves the order to the
	 * database, "UseCount" and "Artist" sort ascending, and any other value adds no ORDER BY.
	 */
	public MusicCell[] getMusicFiles(String type, String sort){
		if(!chkMusicFilesTable()){
			return null;
		}
		String query = "";

		//-----------------------
		// バージョンとリクエスト可否の区分
		query = "SELECT FileName, Title, Artist, ReqCheck, UseCount, OriginFile, Version FROM music_files";
		// The later clauses begin with AND, so tmVersion is expected to be 1 or 2 here.
		if(svc.cdc.tmVersion == 1){
			query += " WHERE Version=1";
		}else if(svc.cdc.tmVersion == 2){
			query += " WHERE Version=2";
		}
		if(type.equals("REQ")){
			query += " AND ReqCheck=1";
		}

		//-----------------------
		// サーバーフォルダで絞り込み
		String tempDir = new StringBuilder().append(svc.cdc.serverFolder.replaceAll("\\\\", "\\_")).toString();
		tempDir = tempDir.substring(0, (tempDir.length()-2));
		query += " AND FileName LIKE '%"+quoteLiteral(tempDir)+"%'";

		//-----------------------
		// ソートの区分
		if(sort.equals("")){
			query += ";";
		}else if(sort.equals("UseCount")){
			query += " ORDER BY UseCount ASC;";
		}else if(sort.equals("Artist")){
			query += " ORDER BY Artist ASC;";
		}
		// SQL送信
		ResultSet res = db.sendQuery(query);
		if(res == null){
			svc.printDB("[MusicMethod]  No return SQL  "+query);
			return null;
		}
		// 戻り読み込み
		MusicCell ret[] = null;
		String[] delTarget = null;

		// ret and delTarget grow by one slot per row through copy-and-reallocate, so tar is always
		// the new last index.
		try{
			while(res.next()){
				String[] temp = new String[7];
				temp[0] = res.getString(1);
				temp[1] = res.getString(2);
				temp[2] = res.getString(3);
				temp[3] = res.getString(4);
				temp[4] = res.getString(5);
				temp[5] = res.getString(6);
				temp[6] = res.getString(7);
				File chkFile = new File(temp[0]);
				if(chkFile.exists()){
					int tar = 0;
					if(ret == null){
						ret = new MusicCell[1];
					}else{
						MusicCell tempM[] = new MusicCell[ret.length];
						System.arraycopy(ret, 0, tempM, 0, ret.length);
						ret = null;
						ret = new MusicCell[(tempM.length + 1)];
						System.arraycopy(tempM, 0, ret, 0, tempM.length);
						tar = tempM.length;
						tempM = null;
					}
					ret[tar] = new MusicCell(temp);
				}else{
					int tar = 0;
					if(delTarget == null){
						delTarget = new String[1];
					}else{
						String[] tempS = new String[delTarget.length];
						System.arraycopy(delTarget, 0, tempS, 0, delTarget.length);
						delTarget = null;
						delTarget = new String[(tempS.length + 1)];
						System.arraycopy(tempS, 0, delTarget, 0, tempS.length);
						tar = tempS.length;
						tempS = null;
					}
					delTarget[tar] = temp[0];
				}
				chkFile = null;
				temp = null;
			}
		}catch(SQLException e){
			StartUp.print("DBリザルトの読み込みに失敗しました\n"+e);
			try{
				if(res != null){
					res.close();
					res = null;
				}
			}catch(SQLException e2){}
			return null;
		}catch(NullPointerException ne){
			String temp = "DB Read error 【 "+query+" 】\n"+ne;
			StackTraceElement[] t = ne.getStackTrace();
			if(t == null){
			}else{
				for(int i = 0; i < t.length; i++){
					temp += "\n"+t[i].toString();
				}
			}
			svc.printDB(temp, true);
			StartUp.print(temp);
			try{
				if(res != null){
					res.close();
					res = null;
				}
			}catch(SQLException e2){}
			temp = null;
		}

		// 登録されていて見つからなかったもの削除
		if(delTarget != null){
			for(int i = 0; i < delTarget.length; i++){
				// Backslashes and single quotes are doubled to keep the name inside the literal. A
				// failed delete is only logged.
				String temp = quoteLiteral(delTarget[i]);
				query = "DELETE FROM music_files WHERE FileName='"+temp+"';";
				if(db.sendUpdateQuery(query) == -1){
					svc.printDB("[MusicMethod]  Fault from "+temp+" deleted.");
				}
				query = null;
				temp = null;
			}
		}

		try{
			if(res != null){
				res.close();
				res = null;
			}
		}catch(SQLException e2){}
		query = null;
		type = null;
		sort = null;
		delTarget = null;
		return ret;
	}
	
	/**
	 * Runs the caller's query unchanged and returns the first seven columns of the last row as
	 * strings, or null when there is no row, the table check or query fails, or reading throws
	 * SQLException; the query must select at least seven columns.
	 */
	public String[] getMusicResult(String query){
		if(!chkMusicFilesTable()){ return null; }

		ResultSet res = db.sendQuery(query);
		if(res == null){
			svc.printDB("[MusicMethod]  No return SQL  "+query);
			return null;
		}

		String[] ret = null;
		try{
			while(res.next()){
				ret = null;
				ret = new String[7];
				ret[0] = res.getString(1);
				ret[1] = res.getString(2);
				ret[2] = res.getString(3);
				ret[3] = res.getString(4);
				ret[4] = res.getString(5);
				ret[5] = res.getString(6);
				ret[6] = res.getString(7);
			}
		}catch(SQLException e){
			StartUp.print("DBリザルトの読み込みに失敗しました\n"+e);
			try{
				if(res != null){
					res.close();
					res = null;
				}
			}catch(SQLException e2){}
			return null;
		}catch(NullPointerException ne){
			String temp = "DB Read error 【 "+query+" 】\n"+ne;
			StackTraceElement[] t = ne.getStackTrace();
			if(t == null){
			}else{
				for(int i = 0; i < t.length; i++){
					temp += "\n"+t[i].toString();
				}
			}
			svc.printDB(temp, true);
			StartUp.print(temp);
			try{
				if(res != null){
					res.close();
					res = null;
				}
			}catch(SQLException e2){}
			temp = null;
		}
		query = null;
		return ret;
	}


	/**
	 * Builds the request list for player pl: only ReqCheck=1 rows, optionally one artist, ordered
	 * by the player's artist and play-count settings, with playList set on cells matching an entry
	 * of StartUp.svc.musicList when chkList is true. pl of -1 returns null.
	 */
	public MusicCell[] getMusicFilesListDB(int pl, boolean chkList){
		if(pl == -1){
			return null;
		}
		if(!chkMusicFilesTable()){
			return null;
		}
		String artistOrder = "";
		if(!svc.players[pl].dbMusicFilterArtistName.equals("")){
			// 指定があるのでソートは不要
		}else{
			// 0 means no ordering, 1 ascending, any other value descending; dbMusicFilterPlayC
			// below works the same way for UseCount.
			if(svc.players[pl].dbMusicFilterArtist == 0){

			}else if(svc.players[pl].dbMusicFilterArtist == 1){
				artistOrder = "Artist ASC ";
			}else{
				artistOrder = "Artist DESC ";
			}
		}

		String countOrder = "";
		if(svc.players[pl].dbMusicFilterPlayC == 0){

		}else if(svc.players[pl].dbMusicFilterPlayC == 1){
			countOrder = "UseCount ASC ";
		}else{
			countOrder = "UseCount DESC ";
		}


		String query = "SELECT FileName, Title, Artist, ReqCheck, UseCount, OriginFile, Version FROM music_files";
		if(svc.cdc.tmVersion == 1){
			query += " WHERE Version=1";
		}else if(svc.cdc.tmVersion == 2){
			query += " WHERE Version=2";
		}

		query += " AND ReqCheck=1";
		if(!svc.players[pl].dbMusicFilterArtistName.equals("")){
			query += " AND Artist='"+quoteLiteral(StartUp.svc.players[pl].dbMusicFilterArtistName)+"'";
		}
		String tempDir = new StringBuilder().append(svc.cdc.serverFolder.replaceAll("\\\\", "\\_")).toString();
		tempDir = tempDir.substring(0, (tempDir.length()-2));
		query += " AND FileName LIKE '%"+quoteLiteral(tempDir)+"%'";

		// With both orders set the tail is " ORDER BY Artist ASC  , UseCount DESC ;"; with only
		// countOrder it is " ORDER BY UseCount ASC ;".
		if(artistOrder.equals("") && countOrder.equals("")){
			query += ";";
		}else{
			query += " ORDER BY "+artistOrder;
			if(!artistOrder.equals("") && !countOrder.equals("")){
				query += " , ";
			}
			query += countOrder;
			query += ";";
		}

		ResultSet res = db.sendQuery(query);
		if(res == null){
			svc.printDB("[MusicMethod]  No return SQL  "+query);
			return null;
		}

		MusicCell ret[] = null;
		String[] delTarget = null;

		try{
			while(res.next()){
				String[] temp = new String[7];
				temp[0] = res.getString(1);
				temp[1] = res.getString(2);
				temp[2] = res.getString(3);
				temp[3] = res.getString(4);
				temp[4] = res.getString(5);
				temp[5] = res.getString(6);
				temp[6] = res.getString(7);
				File chkFile = new File(temp[0]);
				if(chkFile.exists()){
					int tar = 0;
					if(ret == null){
						ret = new MusicCell[1];
					}else{
						MusicCell tempM[] = new MusicCell[ret.length];
						System.arraycopy(ret, 0, tempM, 0, ret.length);
						ret = null;
						ret = new MusicCell[(tempM.length + 1)];
						System.arraycopy(tempM, 0, ret, 0, tempM.length);
						tar = tempM.length;
						tempM = null;
					}
					ret[tar] = new MusicCell(temp);
					// The scan stops at the first musicList entry for which chkCell returns true;
					// null entries are skipped.
					if(chkList && StartUp.svc.musicList != null){
						for(int i = 0; i < StartUp.svc.musicList.length; i++){
							if(StartUp.svc.musicList[i] != null){
								if(ret[tar].chkCell(StartUp.svc.musicList[i])){
									ret[tar].playList = true;
									break;
								}
							}
						}
					}
				}else{
					int tar = 0;
					if(delTarget == null){
						delTarget = new String[1];
					}else{
						String[] tempS = new String[delTarget.length];
						System.arraycopy(delTarget, 0, tempS, 0, delTarget.length);
						delTarget = null;
						delTarget = new String[(tempS.length + 1)];
						System.arraycopy(tempS, 0, delTarget, 0, tempS.length);
						tar = tempS.length;
						tempS = null;
					}
					delTarget[tar] = temp[0];
				}
				chkFile = null;
				temp = null;
			}
		}catch(SQLException e){
			StartUp.print("DBリザルトの読み込みに失敗しました\n"+e);
			try{
				if(res != null){
					res.close();
					res = null;
				}
			}catch(SQLException e2){}
			return null;
		}catch(NullPointerException ne){
			String temp = "DB Read error 【 "+query+" 】\n"+ne;
			StackTraceElement[] t = ne.getStackTrace();
			if(t == null){
			}else{
				for(int i = 0; i < t.length; i++){
					temp += "\n"+t[i].toString();
				}
			}
			svc.printDB(temp, true);
			StartUp.print(temp);
			try{
				if(res != null){
					res.close();
					res = null;
				}
			}catch(SQLException e2){}
			temp = null;
		}

		// 登録されていて見つからなかったもの削除
		if(delTarget != null){
			for(int i = 0; i < delTarget.length; i++){
				String temp = quoteLiteral(delTarget[i]);
				query = "DELETE FROM music_files WHERE FileName='"+temp+"';";
				if(db.sendUpdateQuery(query) == -1){
					svc.printDB("[MusicMethod]  Fault from "+temp+" deleted.");
				}
				query = null;
				temp = null;
			}
		}

		try{
			if(res != null){
				res.close();
				res = null;
			}
		}catch(SQLException e2){}
		query = null;
		delTarget = null;
		return ret;
	}

	/**
	 * Doubles backslashes and single quotes so the value stays inside a quoted SQL literal, e.g.
	 * It's becomes It''s; s must not be null.
	 */
	private static String quoteLiteral(String s){
		return s.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Makes sure music_files exists with the expected columns and caches the outcome in
	 * StartUp.cdc.chkMusicFilesTable, so later calls skip SHOW TABLES. Returns false only when reading
	 * the table list or creating the table fails.
	 */
	public boolean chkMusicFilesTable(){
		if(StartUp.cdc.chkMusicFilesTable){
			return true;
		}
		String table = "music_files";
		String query = "SHOW TABLES LIKE '"+table+"'";
		// A null result is only logged; temp then stays null and the code takes the create path.
		ResultSet res = db.sendQuery(query);
		if(res == null){
			if(svc != null) svc.printDB("[MusicMethod]  No return SQL > "+query);
		}
		String temp = null;
		try{
			if(res != null){
				while(res.next()){
					temp = res.getString(1);
				}
			}
		}catch(SQLException e){
			StartUp.print("DBリザルトの読み込みに失敗しました\n"+e);
			try{
				if(res != null){
					res.close();
					res = null;
				}
			}catch(SQLException e2){}
			return false;
		}
		try{
			if(res != null){
				res.close();
				res = null;
			}
		}catch(SQLException e2){}

		// temp is null when SHOW TABLES returned no row or gave no result set; the IF NOT EXISTS
		// form leaves an already existing table untouched in either case.
		if(temp == null){
			// テーブル作成
			query = "CREATE TABLE IF NOT EXISTS "+" `"+db.dbName+"`.`"+table+"` (";
			query += "`FileName` varchar(128) COLLATE utf8_unicode_ci NOT NULL,";
			query += "`Title` varchar(128) COLLATE utf8_unicode_ci NOT NULL,";
			query += "`Artist` varchar(96) COLLATE utf8_unicode_ci NOT NULL,";
			query += "`ReqCheck` bit(1) NOT NULL DEFAULT b'0',";
			query += "`UseCount` int(5) NOT NULL DEFAULT '0',";
			query += "`OriginFile` varchar(255) COLLATE utf8_unicode_ci NOT NULL,";
			query += "`Version` int(1) NOT NULL,";
			query += "UNIQUE KEY `FileName` (`FileName`)";
			query += ") ENGINE=InnoDB DEFAULT CHARSET=utf8 COLLATE=utf8_unicode_ci;";
			if(db.sendUpdateQuery(query) < 0){
				if(svc != null) svc.printDB("[MusicMethod]  No return SQL  "+query);
				return false;
			}
			if(svc != null) svc.printDB("[MusicMethod]  "+table+" create is Success.");
			StartUp.cdc.chkMusicFilesTable = true;
		}else{
			if(svc != null) svc.printDB("[MusicMethod]  Table '"+table+"' is Existed.");
			// columnCheck is set before the seven checks and copied into the cache after them, so
			// if a check leaves it false the next call repeats the whole check. Each column is
			// positioned FIRST or AFTER the column named in the previous call, giving the same
			// order as the CREATE statement.
			db.columnCheck = true; // カラム追加設定
			// フィールド追加と変更
			db.checkANDsetColumn(table, "FileName" , "varchar(128) COLLATE utf8_unicode_ci NOT NULL FIRST");
			db.checkANDsetColumn(table, "Title"    , "varchar(128) COLLATE utf8_unicode_ci NOT NULL AFTER FileName");
			db.checkANDsetColumn(table, "Artist"   , "varchar(96) COLLATE utf8_unicode_ci NOT NULL AFTER Title");
			db.checkANDsetColumn(table, "ReqCheck" , "bit(1) NOT NULL DEFAULT b'0' AFTER Artist");
			db.checkANDsetColumn(table, "UseCount" , "int(5) NOT NULL DEFAULT '0' AFTER ReqCheck");
			db.checkANDsetColumn(table, "OriginFile" , "varchar(255) COLLATE utf8_unicode_ci NOT NULL AFTER UseCount");
			db.checkANDsetColumn(table, "Version" , "int(1) NOT NULL AFTER OriginFile");
			StartUp.cdc.chkMusicFilesTable = db.columnCheck;
		}
		query = null;
		temp = null;
		table = null;
		return true;
	}
}
