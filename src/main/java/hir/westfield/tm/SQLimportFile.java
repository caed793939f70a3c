/*
 * Holds a fixed MySQL script as an array of lines, and makeFile writes those lines through
 * FileControl as a text file in the work folder. Each CREATE TABLE uses IF NOT EXISTS, so running
 * the script on a database that already has some of the tables only adds the missing ones. All
 * tables use InnoDB with utf8 and utf8_unicode_ci.
 */
package hir.westfield.tm;

/**
 * SQL script that creates this program's seven tables, one line a row, as the chk*Table methods
 * of DBMethodPlayers, DBMethodMaps, DBMethodRecords and DBMethodMusic define them.
 * Lines starting with "--" are comments; a query ends on the line that ends with ";".
 */
public class SQLimportFile {

	/**
	 * Each element is one line of the file, kept in this order. A CREATE statement spans several
	 * elements up to the one ending in ";".
	 */
	public String[] text;
	/**
	 * Holds the FileControl of the last makeFile call and stays null until the first call.
	 */
	public FileControl fc;

	public SQLimportFile(){
		// Login is varchar(222) in player_setting, players and records. UID is 27 characters in
		// every map table and in records. records is unique on (UID, Login, Laps), so a player
		// keeps one row per map for each lap count. player_setting and map_env use Login and UID
		// as primary keys, while players, map_files and map_info only have a unique key. Datetime
		// defaults are '2000-01-01 00:00:00', and music_files.ReqCheck is a bit(1) that starts at
		// b'0'.
		text = new String[]{
			"-- TMSL tables",
			"CREATE TABLE IF NOT EXISTS `player_setting` (",
			"`Login` varchar(222) COLLATE utf8_unicode_ci NOT NULL,",
			"`RankType` int(2) NOT NULL DEFAULT '0',",
			"`RankColor` int(2) NOT NULL DEFAULT '0',",
			"`MesRoundRacing` tinyint(1) NOT NULL DEFAULT '1',",
			"`MesTAFin` tinyint(1) NOT NULL DEFAULT '1',",
			"`MesTAFinpt` tinyint(1) NOT NULL DEFAULT '1',",
			"`MesTATeam` tinyint(1) NOT NULL DEFAULT '1',",
			"`MesLapKD` tinyint(1) NOT NULL DEFAULT '1',",
			"`MesLAPEXtext` tinyint(1) NOT NULL DEFAULT '1',",
			"`MesLAPEXeffect` tinyint(1) NOT NULL DEFAULT '1',",
			"`DediRankType` int(2) NOT NULL DEFAULT '0',",
			"`DediRankColor` int(2) NOT NULL DEFAULT '0',",
			"`LiveRankType` int(2) NOT NULL DEFAULT '0',",
			"PRIMARY KEY (`Login`),",
			"UNIQUE (`Login`)",
			") ENGINE = INNODB CHARACTER SET utf8 COLLATE utf8_unicode_ci;",
			"CREATE TABLE IF NOT EXISTS `players` (",
			"  `Login` varchar(222) COLLATE utf8_unicode_ci NOT NULL,",
			"  `NickName` varchar(256) COLLATE utf8_unicode_ci DEFAULT NULL,",
			"  `Wins` int(9) NOT NULL DEFAULT '0',",
			"  `PlayedTime` int(15) NOT NULL DEFAULT '0',",
			"  `FirstDate` datetime NOT NULL DEFAULT '2000-01-01 00:00:00',",
			"  `LastDate` datetime NOT NULL DEFAULT '2000-01-01 00:00:00',",
			"  `PlayedCount` int(5) DEFAULT '0',",
			"  UNIQUE KEY `Login` (`Login`)",
			") ENGINE=InnoDB DEFAULT CHARSET=utf8 COLLATE=utf8_unicode_ci COMMENT='TrackMania Player Data';",
			"CREATE TABLE IF NOT EXISTS `map_files` (",
			"`UID` VARCHAR( 27 ) CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL ,",
			"`Name` TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL ,",
			"`FileName` TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL ,",
			"`Author` TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL ,",
			"`Env` TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL ,",
			"`Mood` TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL ,",
			"`BronzeTime` INT( 9 ) NOT NULL ,",
			"`SilverTime` INT( 9 ) NOT NULL ,",
			"`GoldTime` INT( 9 ) NOT NULL ,",
			"`AuthorTime` INT( 9 ) NOT NULL ,",
			"`CopperPrice` INT( 7 ) NOT NULL ,",
			"`LapRace` TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL ,",
			"`NbLaps` INT( 5 ) NOT NULL ,",
			"`NbCheckpoints` INT( 5 ) NOT NULL ,",
			"`MapType` TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL ,",
			"`MapStyle` TEXT CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL ,",
			"`LastUpdate` DATE NOT NULL ,",
			"UNIQUE (`UID`)",
			") ENGINE = INNODB CHARACTER SET utf8 COLLATE utf8_unicode_ci COMMENT =  'Map file information';",
			"CREATE TABLE IF NOT EXISTS `map_env` (",
			"`UID` VARCHAR( 27 ) CHARACTER SET utf8 COLLATE utf8_unicode_ci NOT NULL ,",
			"`DIRT` tinyint(1) NOT NULL DEFAULT '0',",
			"`MINI` tinyint(1) NOT NULL DEFAULT '0',",
			"`FULL` tinyint(1) NOT NULL DEFAULT '0',",
			"`LAP` tinyint(1) NOT NULL DEFAULT '0',",
			"`LOL` tinyint(1) NOT NULL DEFAULT '0',",
			"`LONGMAP` tinyint(1) NOT NULL DEFAULT '0',",
			"`TECH` tinyint(1) NOT NULL DEFAULT '0',",
			"PRIMARY KEY (`UID`),",
			"UNIQUE (`UID`)",
			") ENGINE = INNODB CHARACTER SET utf8 COLLATE utf8_unicode_ci;",
			"CREATE TABLE IF NOT EXISTS `map_info` (",
			"  `UID` varchar(27) COLLATE utf8_unicode_ci NOT NULL,",
			"  `Name` text COLLATE utf8_unicode_ci NOT NULL,",
			"  `Author` text COLLATE utf8_unicode_ci NOT NULL,",
			"  `Env` text COLLATE utf8_unicode_ci NOT NULL,",
			"  `Score` int(4) NOT NULL,",
			"  `CPcount` int(5) DEFAULT NULL,",
			"  `FirstDate` datetime NOT NULL,",
			"  `LastDate` datetime NOT NULL,",
			"  `PlayCount` int(5) NOT NULL,",
			"  UNIQUE KEY `UID` (`UID`)",
			") ENGINE=InnoDB DEFAULT CHARSET=utf8 COLLATE=utf8_unicode_ci COMMENT='TrackMania Map information';",
			"CREATE TABLE IF NOT EXISTS `records` (",
			" `UID` varchar(27) COLLATE utf8_unicode_ci NOT NULL,",
			" `Login` varchar(222) COLLATE utf8_unicode_ci NOT NULL,",
			" `NickName` varchar(256) COLLATE utf8_unicode_ci DEFAULT NULL,",
			"  `FastestTime` int(15) NOT NULL,",
			"  `AverageTime` int(25) NOT NULL,",
			"  `BestCP` varchar(1024) COLLATE utf8_unicode_ci NOT NULL,",
			"  `VoteScore` int(1) NOT NULL,",
			"  `Date` datetime NOT NULL DEFAULT '2000-01-01 00:00:00',",
			"  `PlayedCount` int(6) NOT NULL DEFAULT '0',",
			"  `Laps` int(3) NOT NULL DEFAULT '1',",
			"  UNIQUE KEY `UID` (`UID`,`Login`,`Laps`)",
			") ENGINE=InnoDB DEFAULT CHARSET=utf8 COLLATE=utf8_unicode_ci COMMENT='TrackMania Players Records';",
			"CREATE TABLE IF NOT EXISTS `music_files` (",
			"`FileName` varchar(128) COLLATE utf8_unicode_ci NOT NULL,",
			"`Title` varchar(128) COLLATE utf8_unicode_ci NOT NULL,",
			"`Artist` varchar(96) COLLATE utf8_unicode_ci NOT NULL,",
			"`ReqCheck` bit(1) NOT NULL DEFAULT b'0',",
			"`UseCount` int(5) NOT NULL DEFAULT '0',",
			"`OriginFile` varchar(255) COLLATE utf8_unicode_ci NOT NULL,",
			"`Version` int(1) NOT NULL,",
			"UNIQUE KEY `FileName` (`FileName`)",
			") ENGINE=InnoDB DEFAULT CHARSET=utf8 COLLATE=utf8_unicode_ci;"
		};
	}

	/**
	 * Writes the script as TMSL_import.sql into the work folder.
	 */
	public boolean makeFile(){
		// The folder comes from StartUp.cdc.workFolder, which has to be set before this is called.
		// The file name is fixed.
		fc = new FileControl(StartUp.cdc.workFolder, "TMSL_import.sql");
		fc.setTextData(text);
		// The result of makeTextFile is returned as it is, so false tells the caller the file was
		// not written.
		return fc.makeTextFile();
	}
}
