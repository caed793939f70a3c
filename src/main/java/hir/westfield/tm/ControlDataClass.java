/*
 * Plain holder of shared settings as public fields: table check flags, folder paths, the game
 * version, config, title and database-list file handles each with a check flag, the chosen
 * database index and the current ConfigMemory.
 */
package hir.westfield.tm;

import javax.swing.JLabel;

public class ControlDataClass {

	public boolean chkMapFilesTable = false;
	public boolean chkMapEnvTable = false;
	public boolean chkPlayerSettingTable = false;
	public boolean chkMusicFilesTable = false;
	public boolean chkMapInfoTable = false;
	public boolean chkPlayersTable = false;
	public boolean chkRecordsTable = false;

	public JLabel closingLabel;
	
	public String myDIR;
	public String workFolder;
	
	/**
	 * Starts at -1 until assigned, as choiceDB does.
	 */
	public int tmVersion = -1;
	
	public String serverFolder;
	
	public String mapRootDir;
	public String addTargetDir;

	public FileControl configData;
	public boolean configDataCHK;
	public FileControl titleData;
	public boolean titleDataCHK;
	public FileControl dbListFile;
	public boolean dbListFileCHK;

	public DBList dbListData;
	
	public int choiceDB = -1;
	
	public boolean disableCoherence;
	
	public String configFileName;

	public ConfigMemory nowCM;

}
