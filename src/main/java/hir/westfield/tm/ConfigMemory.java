/*
 * Holds the program's settings in public fields and converts them between three forms: the live
 * fields, a flat string array used for saving, and the lines of a server config in XML.
 * setArrayText writes the fields into arrayText by position, joining each String[] setting with
 * "&&". loadText(String[]) reads the same positions back in the same order, so the two methods
 * must change together. getConfigXML picks the TM2 or TM1 layout from gameTitle through
 * StartUp.tool.chkTM2title and returns the lines. Several values come from or go to objects on
 * StartUp: tool for escaping and checks, cdc for the coherence flag and the chosen database index,
 * and mainUrl for the default image paths.
 */
package hir.westfield.tm;

public class ConfigMemory {
	
	/**
	 * Output of setArrayText: one string per setting in a fixed order, 67 in all. Each call
	 * replaces it with a new array.
	 */
	public String[] arrayText;
	/**
	 * Must equal the number of slots setArrayText writes: 38 single values plus 29 joined arrays
	 * make 67. A setting added there without raising this count makes the last write throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private int cdTextCount = 67;
	
	public String serverFileLocation = "";
	public String configFolder = "";
	
	public String validationKey = "";
	public String serverAccount = "";
	public String serverPassword = "";
	public int netUploadSpeed = 8000;
	public int netDownloadSpeed = 8000;
	public int p2pCacheSize = 600;
	public boolean spectatorRelay = false;
	public boolean useNatUPnP = false;
	
	public int serverPort = 2350;
	public int p2pPort = 3450;
	public int clientPort = 0;
	public String forceIPaddress = "";
	public String bindIPaddress = "";
	public boolean useXMLRPCcontrol = true;
	public int xmlrpcPort = 4999;
	
	public String gameTitle = "TMCanyon";
	public String serverName = "";
	public String serverComment = "";
	public int serverVisibility = 0;
	public int playersLimit = 32;
	public int spectatorsLimit = 32;
	public String playersPassword = "";
	public String spectatorsPassword = "";
	public String refereesPassword = "";
	public boolean keepPlayersSlot = false;
	public int ladderEnable = 1;
	public boolean p2pUpload = true;
	public boolean p2pDownload = false;
	public int voteTimeLimit = 60000;
	/**
	 * Kept as a double, so setArrayText saves 0.50 as "0.5" and loadText reads it back with
	 * Double.parseDouble.
	 */
	public double votePassRatio = 0.50;
	public boolean mapDownloadEnable = true;
	public boolean playersReplayAutoSave = false;
	public int validationReplayAutoSave = 0;
	public boolean useChengeValidationSeed = false;
	public boolean playersHorn = false;
	public int playersMaxLatency = 0;
	
	public String matchSetting = "MatchSettings/TMCanyonA.txt";

	/**
	 * Each String[] setting from here on is saved as one "&&"-joined slot and restored by
	 * splitting on "&&", so an element containing "&&" would come back as extra elements. A
	 * non-empty last element, such as "dummy" here, matters because String.split drops trailing
	 * empty strings: an array ending in "" would load back shorter.
	 */
	public String[] connectMes = {"true","New Player","true","true","come in\uff01","dummy"};
	public String[] disconnectMes = {"true","true","true","left this server. bye bye\uff01","true"};
	
	public String[] mapBeginInfo = {"true","true","true","true","true","true","true","true","true","true"};
	public String[] mapBeginInfoMes = {"$z$s$afaAuthor time : ",  "$z$s$ffaGold time : ","$z$s$dddSilver time : ","$z$s$733Bronze time : ","This map's Server Record ","This server not have a now map's records.","dummy"};
	public String[] mapBeginPlayerMes ={"true","This map's Your fastest","You not have this map records.","true","Your average","dummy"};
	/**
	 * The five empty entries between "3306" and "dummy" survive a save and load because "dummy"
	 * follows them; without it, split would drop them and only three elements would come back.
	 */
	public String[] dbAccess = {"false","localhost","3306","","","","","","dummy"};
	public String[] mesDecoration = {"$z$s$5cf","$z$s$fff [ $z","$z$s$ff0","$z$s$fff ] $z","dummy"};
	public String[] newRecordMes = {"true","100","true","is New record of","true","true","place in Local records.","dummy"};
	public String[] mlDBrecords = {"true","fast","$i$fffRanking of Local Fastest Time","$i$fffRanking of Local Average Time","15","true","true"};
	/**
	 * Built from StartUp.mainUrl when this object is constructed, so later changes to mainUrl do
	 * not reach these defaults.
	 */
	public String[] mlDBrecordsImage = {StartUp.mainUrl+"image/MarkTM2.png",StartUp.mainUrl+"image/MarkTM2-Stadium.png",StartUp.mainUrl+"image/MarkTM2-Canyon.png",StartUp.mainUrl+"image/MarkTM2-Valley.png",StartUp.mainUrl+"image/MarkTM2-RPG.png",StartUp.mainUrl+"image/MarkTM1-Nations.png",StartUp.mainUrl+"image/MarkTM1-United.png","dummy","dummy"};
	public String[] mlMedalWonMes = {"true","false","3","$i$ff6Won the Author's Medal","$i$ff6Won the Gold Medal","$i$ff6Won the Silver Medal","$i$ff6Won the Bronze Medal","0","0"};
	/**
	 * loadText forces index 0 to "false" after every full load, whatever was saved.
	 */
	public String[] mlServerCloseMes = {"false","60","$f00Server Closing start is After","false","true","false","60","$0afThis server will be closed soon","true","false","30","$0afThank you for playing in this server","true","false","5","$0afGoodbye everyone","false","false","","0","false","false","false","$f00This server will be closed at current map finish.","$f00Server Close at After",
			"dummy"};
	public String[] mlMapListMes = {"true","true","list","true","$iCommit","$i's Request Map","true","8"};
	public String[] asecoAccess = {"false","localhost","3306","","","","","","dummy"};
	/**
	 * With an empty first element this saves as "&&dummy", which splits back to two entries, ""
	 * and "dummy", because split keeps a leading empty string when the separator has width.
	 */
	public String[] mapImportFolder = {"","dummy"};
	public String[] mlVoteMes = {"true","$i$000Map's Rating","true","--","++","dummy","dummy"};
	public String[] mlAutoScoreShow = {"false","false","false","false"};
	public String[] chatSetting = {"true"};
	public String[] mapDBrecord = {"false","false","true","maplistDB","","$i$fff$sShow the other appendable map file","true","$iCommit","$i's Request Map from DB","false"};
	public String[] mlCallMode = {"false","30","true","round","true","timeattack","true","team","true","laps","true","cup","true","true","again","true","skip","true","ex","true","mode"};
	public String[] forceMusicSet = {"false","false","true","music","00000","false","false","false","false","false","false","$i$fff$sShow the other appendable music file","dummy"};
	public String[] adminLogin = {"","","true"};
	public String[] dedimania = {"false","","true",StartUp.mainUrl+"image/MarkDedimania.png","","place in $fffDedimania records","true","false","true"};
	public String[] xChenge = {"true","add","$iCommit", "$i's Request Map","from TMX","from MX","true","true"};
	public String[] liveRank = {"false","false","dummy"};
	public String[] informationText = {"false","63.5","-33.4","0","63","-37","0","false","56.75","-35.75","0","58.5","-39","0","false"};
	/**
	 * Held as text and parsed by loadText. -1 leaves StartUp.cdc.choiceDB alone; any other value
	 * is taken only if it is below the database list count.
	 */
	public String[] selectedDBNumber = {"-1"};
	public String[] debugSave = {"false"};
	public String[] mapInformation = {"mapinfo","dummy"};
	
	public ConfigMemory() {
		
	}
	
	/**
	 * Chooses the layout by gameTitle alone: when StartUp.tool.chkTM2title accepts it, the 80-line
	 * TM2 form is built, otherwise the 68-line TM1 form. Each call returns a new array that
	 * reflects the fields as they are at that moment.
	 */
	public String[] getConfigXML() {
		
		if(StartUp.tool.chkTM2title(gameTitle)) {
			
			return setConfigXMLtm2();
			
		} else {
			
			return setConfigXMLtm1();
			
		}
		
	}
	
	/**
	 * Builds the TM2 dedicated server config, one string per line. Field values are concatenated
	 * verbatim; the server name, comment and passwords have XML special characters escaped.
	 * Booleans print as "true" or "false", and votePassRatio 0.50 prints as "0.5".
	 */
	public String[] setConfigXMLtm2() {
		
		// The size is exact: the writes below run s from 0 to 79, and the closing tag goes to
		// index 79 with no final increment. Adding a line needs a larger array, or the last
		// assignment throws.
		String configXML[] = new String[80];
		
		int s = 0;
		
		configXML[s] = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		s++;
		configXML[s] = "";
		s++;
		configXML[s] = "<dedicated>";
		s++;
		configXML[s] = "\t<authorization_levels>";
		s++;
			configXML[s] = "\t\t<level>";
			s++;
			configXML[s] = "\t\t\t<name>SuperAdmin</name>";
			s++;
			configXML[s] = "\t\t\t<password>SuperAdmin</password>";
			s++;
			configXML[s] = "\t\t</level>";
			s++;
			configXML[s] = "\t\t<level>";
			s++;
			configXML[s] = "\t\t\t<name>Admin</name>";
			s++;
			configXML[s] = "\t\t\t<password>Admin</password>";
			s++;
			configXML[s] = "\t\t</level>";
			s++;
			configXML[s] = "\t\t<level>";
			s++;
			configXML[s] = "\t\t\t<name>User</name>";
			s++;
			configXML[s] = "\t\t\t<password>User</password>";
			s++;
			configXML[s] = "\t\t</level>";
			s++;
		configXML[s] = "\t</authorization_levels>";
		s++;
		configXML[s] = "";
		s++;

		configXML[s] = "\t<masterserver_account>";
		s++;
			configXML[s] = "\t\t<login>"+serverAccount+"</login>";
			s++;
			configXML[s] = "\t\t<password>"+serverPassword+"</password>";
			s++;
			configXML[s] = "\t\t<validation_key>"+validationKey+"</validation_key>";
			s++;
		configXML[s] = "\t</masterserver_account>";
		s++;
		configXML[s] = "";
		s++;
		
		                      
		configXML[s] = "\t<server_options>";
		s++;
			configXML[s] = "\t\t<name>"+StartUp.tool.getHTMLEscape(serverName)+"</name>";
			s++;
			configXML[s] = "\t\t<comment>"+StartUp.tool.getHTMLEscape(serverComment)+"</comment>";
			s++;
			configXML[s] = "\t\t<hide_server>"+serverVisibility+"</hide_server>";
			s++;
			configXML[s] = "\t\t<max_players>"+playersLimit+"</max_players>";
			s++;
			configXML[s] = "\t\t<password>"+StartUp.tool.getHTMLEscape(playersPassword)+"</password>";
			s++;
			configXML[s] = "\t\t<max_spectators>"+spectatorsLimit+"</max_spectators>";
			s++;
			configXML[s] = "\t\t<password_spectator>"+StartUp.tool.getHTMLEscape(spectatorsPassword)+"</password_spectator>";
			s++;
			configXML[s] = "\t\t<keep_player_slots>"+keepPlayersSlot+"</keep_player_slots>";
			s++;
			configXML[s] = "\t\t<ladder_mode>"+ladderEnable+"</ladder_mode>";
			s++;
			configXML[s] = "\t\t<enable_p2p_upload>"+p2pUpload+"</enable_p2p_upload>";
			s++;
			configXML[s] = "\t\t<enable_p2p_download>"+p2pDownload+"</enable_p2p_download>";
			s++;
			configXML[s] = "\t\t<callvote_timeout>"+voteTimeLimit+"</callvote_timeout>";
			s++;
			configXML[s] = "\t\t<callvote_ratio>"+votePassRatio+"</callvote_ratio>";
			s++;
			configXML[s] = "\t\t<callvote_ratios>";
			s++;
				// The Ban vote ratio is fixed at -1 here and in the TM1 layout; no field controls
				// it.
				configXML[s] = "\t\t\t<voteratio command=\"Ban\" ratio=\"-1\"/>";
				s++;
			configXML[s] = "\t\t</callvote_ratios>";
			s++;
			configXML[s] = "\t\t<allow_map_download>"+mapDownloadEnable+"</allow_map_download>";
			s++;
			configXML[s] = "\t\t<autosave_replays>"+playersReplayAutoSave+"</autosave_replays>";
			s++;
			configXML[s] = "\t\t<autosave_validation_replays>"+validationReplayAutoSave+"</autosave_validation_replays>";
			s++;
			// Written as constants in both layouts, independent of any field.
			configXML[s] = "\t\t<referee_password></referee_password>";
			s++;
			configXML[s] = "\t\t<referee_validation_mode>0</referee_validation_mode>";
			s++;
			configXML[s] = "\t\t<use_changing_validation_seed>"+useChengeValidationSeed+"</use_changing_validation_seed>";
			s++;
			// The element means disable, so playersHorn true writes
			// <disable_horns>true</disable_horns>. The default false writes false.
			configXML[s] = "\t\t<disable_horns>"+playersHorn+"</disable_horns>";
			s++;
			configXML[s] = "\t\t<clientinputs_maxlatency>"+playersMaxLatency+"</clientinputs_maxlatency>";
			s++;
		configXML[s] = "\t</server_options>";
		s++;
		configXML[s] = "";
		s++;
		
		configXML[s] = "\t<system_config>";
		s++;
		     		
			configXML[s] = "\t\t<connection_uploadrate>"+netUploadSpeed+"</connection_uploadrate>";
			s++;
			configXML[s] = "\t\t<connection_downloadrate>"+netDownloadSpeed+"</connection_downloadrate>";
			s++;
			configXML[s] = "\t\t<allow_spectator_relays>"+spectatorRelay+"</allow_spectator_relays>";
			s++;
			configXML[s] = "\t\t<p2p_cache_size>"+p2pCacheSize+"</p2p_cache_size>";
			s++;
			
			configXML[s] = "\t\t<force_ip_address>"+forceIPaddress+"</force_ip_address>";
			s++;
			configXML[s] = "\t\t<server_port>"+serverPort+"</server_port>";
			s++;
			configXML[s] = "\t\t<server_p2p_port>"+p2pPort+"</server_p2p_port>";
			s++;
			configXML[s] = "\t\t<client_port>"+clientPort+"</client_port>";
			s++;
			configXML[s] = "\t\t<bind_ip_address>"+bindIPaddress+"</bind_ip_address>";
			s++;
			configXML[s] = "\t\t<use_nat_upnp>"+useNatUPnP+"</use_nat_upnp>";
			s++;
			// These elements are written empty in every TM2 config this method produces.
			configXML[s] = "\t\t<gsp_name></gsp_name>";
			s++;
			configXML[s] = "\t\t<gsp_url></gsp_url>";
			s++;
		
		
			configXML[s] = "\t\t<xmlrpc_port>"+xmlrpcPort+"</xmlrpc_port>";
			s++;
			configXML[s] = "\t\t<xmlrpc_allowremote>"+useXMLRPCcontrol+"</xmlrpc_allowremote>";
			s++;
			configXML[s] = "\t\t<scriptcloud_source>xmlrpc</scriptcloud_source>";
			s++;
			configXML[s] = "\t\t<blacklist_url></blacklist_url>";
			s++;
			configXML[s] = "\t\t<guestlist_filename></guestlist_filename>";
			s++;
			configXML[s] = "\t\t<blacklist_filename></blacklist_filename>";
			s++;
			
			
			
			// In TM2 the title element carries gameTitle; the TM1 builder puts the same field in
			// packmask instead.
			configXML[s] = "\t\t<title>"+gameTitle+"</title>";
			s++;
			configXML[s] = "\t\t<minimum_client_build></minimum_client_build>";
			s++;
			// Read from StartUp.cdc when the lines are built, not from this object, so it is not
			// part of arrayText and is neither saved nor loaded here.
			configXML[s] = "\t\t<disable_coherence_checks>"+StartUp.cdc.disableCoherence+"</disable_coherence_checks>";
			s++;
			// Capitalised constants such as False are written exactly as typed, unlike the
			// lowercase text of the boolean fields.
			configXML[s] = "\t\t<disable_replay_recording>False</disable_replay_recording>";
			s++;
			
			
			configXML[s] = "\t\t<use_proxy>False</use_proxy>";
			s++;
			configXML[s] = "\t\t<proxy_login></proxy_login>";
			s++;
			configXML[s] = "\t\t<proxy_password></proxy_password>";
			s++;
	
		configXML[s] = "\t</system_config>";
		s++;
		configXML[s] = "";
		s++;
		
		configXML[s] = "</dedicated>";
		
		return configXML;
		
	}
	/**
	 * Builds the TM1 form with fixed indices 0 to 67, filling all 68 slots. Compared with the TM2
	 * form, it writes an empty validation key and omits keep_player_slots, the callvote timeout
	 * and ratio, horns and latency. It adds fixed ladder server limits and uses
	 * allow_challenge_download and packmask where TM2 uses allow_map_download and title. Name,
	 * comment and passwords go through StartUp.tool.getHTMLEscape, as in TM2.
	 */
	public String[] setConfigXMLtm1() {
		
		String configXML[] = new String[68];
		
		configXML[0] = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		
		configXML[1] = "<dedicated>";
		
		configXML[2] = "\t<authorization_levels>";
			configXML[3] = "\t\t<level>";
				configXML[4] = "\t\t\t<name>SuperAdmin</name>";
				configXML[5] = "\t\t\t<password>SuperAdmin</password>";
			configXML[6] = "\t\t</level>";
			configXML[7] = "\t\t<level>";
				configXML[8] = "\t\t\t<name>Admin</name>";
				configXML[9] = "\t\t\t<password>Admin</password>";
			configXML[10] = "\t\t</level>";
			configXML[11] = "\t\t<level>";
				configXML[12] = "\t\t\t<name>User</name>";
				configXML[13] = "\t\t\t<password>User</password>";
			configXML[14] = "\t\t</level>";
		configXML[15] = "\t</authorization_levels>";

		configXML[16] = "\t<masterserver_account>";
			configXML[17] = "\t\t<login>"+serverAccount+"</login>";
			configXML[18] = "\t\t<password>"+serverPassword+"</password>";
			// validationKey is never written in this layout; the element is always empty.
			configXML[19] = "\t\t<validation_key></validation_key>";
		configXML[20] = "\t</masterserver_account>";
		
		                      
		configXML[21] = "\t<server_options>";
			configXML[22] = "\t\t<name>"+StartUp.tool.getHTMLEscape(serverName)+"</name>";
			configXML[23] = "\t\t<comment>"+StartUp.tool.getHTMLEscape(serverComment)+"</comment>";
			configXML[24] = "\t\t<hide_server>"+serverVisibility+"</hide_server>";
			configXML[25] = "\t\t<max_players>"+playersLimit+"</max_players>";
			configXML[26] = "\t\t<password>"+StartUp.tool.getHTMLEscape(playersPassword)+"</password>";
			configXML[27] = "\t\t<max_spectators>"+spectatorsLimit+"</max_spectators>";
			configXML[28] = "\t\t<password_spectator>"+StartUp.tool.getHTMLEscape(spectatorsPassword)+"</password_spectator>";
			configXML[29] = "\t\t<ladder_mode>"+ladderEnable+"</ladder_mode>";
				// The ladder limits are fixed at 0 and 50000; only ladder_mode follows a field.
				configXML[30] = "\t\t<ladder_serverlimit_min>0</ladder_serverlimit_min>";
				configXML[31] = "\t\t<ladder_serverlimit_max>50000</ladder_serverlimit_max>";
			configXML[32] = "\t\t<enable_p2p_upload>"+p2pUpload+"</enable_p2p_upload>";
			configXML[33] = "\t\t<enable_p2p_download>"+p2pDownload+"</enable_p2p_download>";
			configXML[34] = "\t\t<callvote_ratios>";
				configXML[35] = "\t\t\t<voteratio command=\"Ban\" ratio=\"-1\"/>";
			configXML[36] = "\t\t</callvote_ratios>";
			configXML[37] = "\t\t<allow_challenge_download>"+mapDownloadEnable+"</allow_challenge_download>";
			configXML[38] = "\t\t<autosave_replays>"+playersReplayAutoSave+"</autosave_replays>";
			configXML[39] = "\t\t<autosave_validation_replays>"+validationReplayAutoSave+"</autosave_validation_replays>";
			configXML[40] = "\t\t<referee_password></referee_password>";
			configXML[41] = "\t\t<referee_validation_mode>0</referee_validation_mode>";
			configXML[42] = "\t\t<use_changing_validation_seed>"+useChengeValidationSeed+"</use_changing_validation_seed>";
		configXML[43] = "\t</server_options>";
		
		
		configXML[44] = "\t<system_config>";
			configXML[45] = "\t\t<connection_uploadrate>"+netUploadSpeed+"</connection_uploadrate>";
			configXML[46] = "\t\t<connection_downloadrate>"+netDownloadSpeed+"</connection_downloadrate>";
			configXML[47] = "\t\t<force_ip_address>"+forceIPaddress+"</force_ip_address>";
			configXML[48] = "\t\t<server_port>"+serverPort+"</server_port>";
			configXML[49] = "\t\t<server_p2p_port>"+p2pPort+"</server_p2p_port>";
			configXML[50] = "\t\t<client_port>"+clientPort+"</client_port>";
			configXML[51] = "\t\t<bind_ip_address>"+bindIPaddress+"</bind_ip_address>";
			configXML[52] = "\t\t<use_nat_upnp>"+useNatUPnP+"</use_nat_upnp>";
			configXML[53] = "\t\t<p2p_cache_size>"+p2pCacheSize+"</p2p_cache_size>";
			configXML[54] = "\t\t<xmlrpc_port>"+xmlrpcPort+"</xmlrpc_port>";
			configXML[55] = "\t\t<xmlrpc_allowremote>"+useXMLRPCcontrol+"</xmlrpc_allowremote>";
			configXML[56] = "\t\t<blacklist_url></blacklist_url>";
			configXML[57] = "\t\t<guestlist_filename></guestlist_filename>";
			configXML[58] = "\t\t<blacklist_filename></blacklist_filename>";
			configXML[59] = "\t\t<packmask>"+gameTitle+"</packmask>";
			configXML[60] = "\t\t<allow_spectator_relays>"+spectatorRelay+"</allow_spectator_relays>";
			configXML[61] = "\t\t<minimum_client_build></minimum_client_build>";
			configXML[62] = "\t\t<disable_coherence_checks>"+StartUp.cdc.disableCoherence+"</disable_coherence_checks>";
			configXML[63] = "\t\t<use_proxy>False</use_proxy>";
			configXML[64] = "\t\t<proxy_login></proxy_login>";
			configXML[65] = "\t\t<proxy_password></proxy_password>";
		configXML[66] = "\t</system_config>";
		
		configXML[67] = "</dedicated>";
		
		return configXML;
		
	}
	
	/**
	 * Serializes the fields into a new arrayText, one slot per setting, advancing i after each
	 * write. Scalars become their string form (for example "8000", "false" or "0.5"), and each
	 * String[] is joined with "&&". The slot order is the contract with loadText(String[]): slots
	 * 0 to 37 are single values and 38 to 66 the arrays. Reordering here without the same change
	 * there shifts every later setting.
	 */
	public void setArrayText() {
		arrayText = null;
		
		arrayText = new String[cdTextCount];
		int i =0;
		String temp = "";
		String[] tempS = null;
		
		arrayText[i] = serverFileLocation;
		i++;
		arrayText[i] = configFolder;
		i++;
		
		arrayText[i] = validationKey;
		i++;
		// When StartUp.tool.checkString(serverAccount, "@") is true this slot is written empty. i still
		// advances, so every later setting keeps its index, because loadText reads by position,
		// not by name.
		if(!StartUp.tool.checkString(serverAccount,"@")) {
			arrayText[i] = serverAccount;
			i++;
		} else {
			arrayText[i] = "";
			i++;
		}
		arrayText[i] = serverPassword;
		i++;
		// Numbers and booleans are stored through string concatenation, giving text such as "8000"
		// and "false" that Integer.parseInt and setBoolean read back.
		arrayText[i] = netUploadSpeed+"";
		i++;
		arrayText[i] = netDownloadSpeed+"";
		i++;
		arrayText[i] = p2pCacheSize+"";
		i++;
		arrayText[i] = spectatorRelay+"";
		i++;
		arrayText[i] = useNatUPnP+"";
		i++;

		arrayText[i] = serverPort+"";
		i++;
		arrayText[i] = p2pPort+"";
		i++;
		arrayText[i] = clientPort+"";
		i++;
		// Adding "" does not change a String; a null field would be stored as the text "null".
		arrayText[i] = forceIPaddress+"";
		i++;
		arrayText[i] = bindIPaddress+"";
		i++;
		arrayText[i] = useXMLRPCcontrol+"";
		i++;
		arrayText[i] = xmlrpcPort+"";
		i++;

		arrayText[i] = gameTitle;
		i++;
		arrayText[i] = serverName;
		i++;
		arrayText[i] = StartUp.tool.deleteLF(serverComment);	// one line in the file
		i++;
		arrayText[i] = serverVisibility+"";
		i++;
		arrayText[i] = playersLimit+"";
		i++;
		arrayText[i] = spectatorsLimit+"";
		i++;
		// Passwords are stored unescaped here; escaping happens only when the XML lines are built.
		arrayText[i] = playersPassword;
		i++;
		arrayText[i] = spectatorsPassword;
		i++;
		arrayText[i] = keepPlayersSlot+"";
		i++;
	
		arrayText[i] = ladderEnable+"";
		i++;
		arrayText[i] = p2pUpload+"";
		i++;
		arrayText[i] = p2pDownload+"";
		i++;
		arrayText[i] = voteTimeLimit+"";
		i++;
		arrayText[i] = votePassRatio+"";
		i++;
		arrayText[i] = mapDownloadEnable+"";
		i++;
		arrayText[i] = playersReplayAutoSave+"";
		i++;
		arrayText[i] = validationReplayAutoSave+"";
		i++;
		arrayText[i] = useChengeValidationSeed+"";
		i++;
		arrayText[i] = playersHorn+"";
		i++;
		arrayText[i] = playersMaxLatency+"";
		i++;
		// Slot 37, the last single value. loadText reads slots 0 to 37 with no length check and
		// the arrays after it only while ld is long enough.
		arrayText[i] = matchSetting;
		i++;
		
		// Join loop repeated for every array below: a separator goes before each element except
		// the first. So liveRank {"false","false","dummy"} becomes "false&&false&&dummy", and a
		// one-element array such as chatSetting becomes just "true".
		temp = "";
		tempS = null;
		tempS = connectMes;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;

		temp = "";
		tempS = null;
		tempS = disconnectMes;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;
		
		temp = "";
		tempS = null;
		tempS = mapBeginInfo;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;
		
		// dbAccess is saved before mapBeginInfoMes even though it is declared after it; loadText
		// follows this slot order, not the field order.
		temp = "";
		tempS = null;
		tempS = dbAccess;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;
		
		temp = "";
		tempS = null;
		tempS = mapBeginInfoMes;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;
		
		temp = "";
		tempS = null;
		tempS = mesDecoration;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;
		
		temp = "";
		tempS = null;
		tempS = mapBeginPlayerMes;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;
		
		temp = "";
		tempS = null;
		tempS = newRecordMes;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;

		temp = "";
		tempS = null;
		tempS = mlDBrecords;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;

		temp = "";
		tempS = null;
		// The image URLs are saved in full, so an accepted load keeps the mainUrl prefix that was
		// current when the slot was written.
		tempS = mlDBrecordsImage;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;

		temp = "";
		tempS = null;
		tempS = mlMedalWonMes;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;

		temp = "";
		tempS = null;
		// Saved with its current index 0, but loadText resets that entry to "false" on load.
		tempS = mlServerCloseMes;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;

		temp = "";
		tempS = null;
		tempS = mlMapListMes;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;

		temp = "";
		tempS = null;
		tempS = asecoAccess;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;

		temp = "";
		tempS = null;
		tempS = mapImportFolder;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;

		temp = "";
		tempS = null;
		tempS = mlVoteMes;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;

		temp = "";
		tempS = null;
		tempS = mlAutoScoreShow;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;

		temp = "";
		tempS = null;
		tempS = chatSetting;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;

		temp = "";
		tempS = null;
		tempS = mapDBrecord;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;

		temp = "";
		tempS = null;
		tempS = mlCallMode;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;

		temp = "";
		tempS = null;
		tempS = forceMusicSet;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;

		temp = "";
		tempS = null;
		tempS = adminLogin;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;

		temp = "";
		tempS = null;
		tempS = dedimania;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;

		temp = "";
		tempS = null;
		tempS = xChenge;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;

		temp = "";
		tempS = null;
		tempS = liveRank;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;

		temp = "";
		tempS = null;
		tempS = informationText;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;

		temp = "";
		tempS = null;
		// A one-element array holding the index as text, for example "-1".
		tempS = selectedDBNumber;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;

		temp = "";
		tempS = null;
		tempS = debugSave;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;

		temp = "";
		tempS = null;
		// Last slot, index 66; i ends at 67, equal to cdTextCount.
		tempS = mapInformation;
		for(int m=0; m<tempS.length; m++) {
			if(m!=0) {
				temp += "&&";
			}
			temp += tempS[m];
		}
		arrayText[i] = temp;
		i++;

	}
	
	/**
	 * Case-insensitive: "TRUE" and "True" give true, and anything else, including "" or "yes",
	 * gives false. A null argument throws NullPointerException from toLowerCase. The initial true
	 * is always overwritten.
	 */
	public boolean setBoolean(String s) {
		boolean ret = true;
		String sl = s.toLowerCase();
		if(sl.equals("true")) {
			ret = true;
		} else {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Restores the fields from ld in the slot order of setArrayText. The first 38 slots are read
	 * unconditionally, so an ld shorter than 38 throws ArrayIndexOutOfBoundsException. A
	 * non-numeric value in a number slot throws NumberFormatException partway through, and the
	 * fields read before it stay changed. Later array slots are optional and checked one by one;
	 * then several entries are normalised and the saved database index is applied to StartUp.cdc.
	 */
	public void loadText(String[] ld) {
		int i = 0;
		serverFileLocation = ld[i];
		i++;
		configFolder = ld[i];
		i++;
		
		validationKey = ld[i];
		i++;
		// An account that setArrayText wrote as empty comes back as an empty string.
		serverAccount = ld[i];
		i++;
		serverPassword = ld[i];
		i++;
		netUploadSpeed = Integer.parseInt(ld[i]);
		i++;
		netDownloadSpeed = Integer.parseInt(ld[i]);
		i++;
		p2pCacheSize = Integer.parseInt(ld[i]);
		i++;
		spectatorRelay = setBoolean(ld[i]);
		i++;
		useNatUPnP = setBoolean(ld[i]);
		i++;

		serverPort = Integer.parseInt(ld[i]);
		i++;
		p2pPort = Integer.parseInt(ld[i]);
		i++;
		clientPort = Integer.parseInt(ld[i]);
		i++;
		forceIPaddress = ld[i];
		i++;
		bindIPaddress = ld[i];
		i++;
		useXMLRPCcontrol = setBoolean(ld[i]);
		i++;
		xmlrpcPort = Integer.parseInt(ld[i]);
		i++;

		gameTitle = ld[i];
		i++;
		serverName = ld[i];
		i++;
		// Read back as saved, which is the single-line text setArrayText stored through deleteLF.
		serverComment = ld[i];
		i++;
		serverVisibility = Integer.parseInt(ld[i]);
		i++;
		playersLimit = Integer.parseInt(ld[i]);
		i++;
		spectatorsLimit = Integer.parseInt(ld[i]);
		i++;
		playersPassword = ld[i];
		i++;
		spectatorsPassword = ld[i];
		i++;
		keepPlayersSlot = setBoolean(ld[i]);
		i++;
	
		ladderEnable = Integer.parseInt(ld[i]);
		i++;
		p2pUpload = setBoolean(ld[i]);
		i++;
		p2pDownload = setBoolean(ld[i]);
		i++;
		voteTimeLimit = Integer.parseInt(ld[i]);
		i++;
		votePassRatio = Double.parseDouble(ld[i]);
		i++;
		mapDownloadEnable = setBoolean(ld[i]);
		i++;
		playersReplayAutoSave = setBoolean(ld[i]);
		i++;
		validationReplayAutoSave = Integer.parseInt(ld[i]);
		i++;
		useChengeValidationSeed = setBoolean(ld[i]);
		i++;
		playersHorn = setBoolean(ld[i]);
		i++;
		playersMaxLatency = Integer.parseInt(ld[i]);
		i++;
		matchSetting = ld[i];
		i++;
		
		ToolClass tool = StartUp.tool;
		
		// Pattern for every array slot: read it only while ld has that index, and replace the
		// field only when StartUp.tool.loadDataChk accepts the split pieces against the current
		// array. i advances whether or not the slot is accepted, so the next slot stays aligned. A
		// rejected or missing slot keeps the current array, which on a new object is the declared
		// default.
		if(ld.length > i) {
			if(tool.loadDataChk(connectMes,ld[i].split("&&"))) {
				connectMes = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}
		
		if(ld.length > i) {
			if(tool.loadDataChk(disconnectMes,ld[i].split("&&"))) {
				disconnectMes = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}
		
		if(ld.length > i) {
			if(tool.loadDataChk(mapBeginInfo,ld[i].split("&&"))) {
				mapBeginInfo = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}
		
		// Same order as setArrayText: dbAccess is read before mapBeginInfoMes.
		if(ld.length > i) {
			if(tool.loadDataChk(dbAccess,ld[i].split("&&"))) {
				dbAccess = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}
		
		if(ld.length > i) {
			if(tool.loadDataChk(mapBeginInfoMes,ld[i].split("&&"))) {
				mapBeginInfoMes = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}
		
		if(ld.length > i) {
			if(tool.loadDataChk(mesDecoration,ld[i].split("&&"))) {
				mesDecoration = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}
		
		if(ld.length > i) {
			if(tool.loadDataChk(mapBeginPlayerMes,ld[i].split("&&"))) {
				mapBeginPlayerMes = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}
		
		if(ld.length > i) {
			if(tool.loadDataChk(newRecordMes,ld[i].split("&&"))) {
				newRecordMes = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}
		
		if(ld.length > i) {
			if(tool.loadDataChk(mlDBrecords,ld[i].split("&&"))) {
				mlDBrecords = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}
		
		if(ld.length > i) {
			if(tool.loadDataChk(mlDBrecordsImage,ld[i].split("&&"))) {
				mlDBrecordsImage = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}
		
		if(ld.length > i) {
			if(tool.loadDataChk(mlMedalWonMes,ld[i].split("&&"))) {
				mlMedalWonMes = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}

		// May be accepted here, but its first entry is overwritten after all slots are read.
		if(ld.length > i) {
			if(tool.loadDataChk(mlServerCloseMes,ld[i].split("&&"))) {
				mlServerCloseMes = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}

		if(ld.length > i) {
			if(tool.loadDataChk(mlMapListMes,ld[i].split("&&"))) {
				mlMapListMes = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}	

		if(ld.length > i) {
			if(tool.loadDataChk(asecoAccess,ld[i].split("&&"))) {
				asecoAccess = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}	
		// A saved "&&dummy" splits into two entries, the first of them empty, which matches the
		// default's length.
		if(ld.length > i) {
			if(tool.loadDataChk(mapImportFolder,ld[i].split("&&"))) {
				mapImportFolder = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}	

		if(ld.length > i) {
			if(tool.loadDataChk(mlVoteMes,ld[i].split("&&"))) {
				mlVoteMes = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}	

		if(ld.length > i) {
			if(tool.loadDataChk(mlAutoScoreShow,ld[i].split("&&"))) {
				mlAutoScoreShow = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}	
		
		if(ld.length > i) {
			if(tool.loadDataChk(chatSetting,ld[i].split("&&"))) {
				chatSetting = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}	
		
		if(ld.length > i) {
			if(tool.loadDataChk(mapDBrecord,ld[i].split("&&"))) {
				mapDBrecord = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}	
		
		if(ld.length > i) {
			if(tool.loadDataChk(mlCallMode,ld[i].split("&&"))) {
				mlCallMode = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}	
		if(ld.length > i) {
			if(tool.loadDataChk(forceMusicSet,ld[i].split("&&"))) {
				forceMusicSet = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}	
		
		if(ld.length > i) {
			if(tool.loadDataChk(adminLogin,ld[i].split("&&"))) {
				adminLogin = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}	
		
		if(ld.length > i) {
			if(tool.loadDataChk(dedimania,ld[i].split("&&"))) {
				dedimania = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}	
		
		if(ld.length > i) {
			if(tool.loadDataChk(xChenge,ld[i].split("&&"))) {
				xChenge = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}	

		if(ld.length > i) {
			if(tool.loadDataChk(liveRank,ld[i].split("&&"))) {
				liveRank = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}	

		if(ld.length > i) {
			if(tool.loadDataChk(informationText,ld[i].split("&&"))) {
				informationText = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}	

		// Kept as text here; it is parsed and checked after all slots are read.
		if(ld.length > i) {
			if(tool.loadDataChk(selectedDBNumber,ld[i].split("&&"))) {
				selectedDBNumber = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}	

		if(ld.length > i) {
			if(tool.loadDataChk(debugSave,ld[i].split("&&"))) {
				debugSave = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}	

		// Last optional slot; entries beyond it in ld are not read.
		if(ld.length > i) {
			if(tool.loadDataChk(mapInformation,ld[i].split("&&"))) {
				mapInformation = ld[i].split("&&");
				i++;
			} else {
				i++;
			}
		}	

		// Runs after every full load, so index 0 of mlServerCloseMes is "false" whatever the saved
		// slot held. The other entries keep their loaded values.
		if(mlServerCloseMes!=null) {
			mlServerCloseMes[0] = "false";
		}
		
		// Only a non-negative saved index is applied. It is copied to StartUp.cdc.choiceDB and
		// then reset to -1 when it is not below dbListData.listCount: with three databases, a
		// saved 2 stays 2 and a saved 3 becomes -1. A saved -1 leaves choiceDB as it was, and a
		// non-numeric entry throws NumberFormatException here.
		if(Integer.parseInt(selectedDBNumber[0])>-1) {
			StartUp.cdc.choiceDB = Integer.parseInt(selectedDBNumber[0]);
			if(StartUp.cdc.dbListData.listCount<=StartUp.cdc.choiceDB) {
				StartUp.cdc.choiceDB = -1;
			}
		}
		
		// The word at each of these positions is stored without slashes. A leading "/" triggers
		// replace, which removes every slash, so "/list" becomes "list" and "/a/b" becomes "ab". A
		// value with no leading slash is kept as it is, even with slashes later on. These lookups
		// require each loaded array to be long enough for its index.
		if(mlMapListMes[2].startsWith("/")) {
			mlMapListMes[2] = mlMapListMes[2].replace("/", "");
		}

		if(mapDBrecord[3].startsWith("/")) {
			mapDBrecord[3] = mapDBrecord[3].replace("/", "");
		}

		if(forceMusicSet[3].startsWith("/")) {
			forceMusicSet[3] = forceMusicSet[3].replace("/", "");
		}

		if(mlVoteMes[3].startsWith("/")) {
			mlVoteMes[3] = mlVoteMes[3].replace("/", "");
		}

		if(mlVoteMes[4].startsWith("/")) {
			mlVoteMes[4] = mlVoteMes[4].replace("/", "");
		}

		if(mapInformation[0].startsWith("/")) {
			mapInformation[0] = mapInformation[0].replace("/", "");
		}

		if(xChenge[1].startsWith("/")) {
			xChenge[1] = xChenge[1].replace("/", "");
		}

		// Only indices 14 and 16 of mlCallMode are trimmed, which hold "again" and "skip" by
		// default; its other entries are kept as loaded.
		if(mlCallMode[14].startsWith("/")) {
			mlCallMode[14] = mlCallMode[14].replace("/", "");
		}
		if(mlCallMode[16].startsWith("/")) {
			mlCallMode[16] = mlCallMode[16].replace("/", "");
		}
	}
	
	/**
	 * Reads only slots 0 to 37, in the same order and with the same exceptions on short or
	 * malformed input as loadText(String[]). It stops there, so the arrays, the mlServerCloseMes
	 * reset, the database index and the slash trimming stay as they were.
	 */
	public void loadText(String[] ld,boolean flag) {
		int i = 0;
		serverFileLocation = ld[i];
		i++;
		configFolder = ld[i];
		i++;
		
		validationKey = ld[i];
		i++;
		serverAccount = ld[i];
		i++;
		serverPassword = ld[i];
		i++;
		netUploadSpeed = Integer.parseInt(ld[i]);
		i++;
		netDownloadSpeed = Integer.parseInt(ld[i]);
		i++;
		p2pCacheSize = Integer.parseInt(ld[i]);
		i++;
		spectatorRelay = setBoolean(ld[i]);
		i++;
		useNatUPnP = setBoolean(ld[i]);
		i++;

		serverPort = Integer.parseInt(ld[i]);
		i++;
		p2pPort = Integer.parseInt(ld[i]);
		i++;
		clientPort = Integer.parseInt(ld[i]);
		i++;
		forceIPaddress = ld[i];
		i++;
		bindIPaddress = ld[i];
		i++;
		useXMLRPCcontrol = setBoolean(ld[i]);
		i++;
		xmlrpcPort = Integer.parseInt(ld[i]);
		i++;

		gameTitle = ld[i];
		i++;
		serverName = ld[i];
		i++;
		serverComment = ld[i];
		i++;
		serverVisibility = Integer.parseInt(ld[i]);
		i++;
		playersLimit = Integer.parseInt(ld[i]);
		i++;
		spectatorsLimit = Integer.parseInt(ld[i]);
		i++;
		playersPassword = ld[i];
		i++;
		spectatorsPassword = ld[i];
		i++;
		keepPlayersSlot = setBoolean(ld[i]);
		i++;
	
		ladderEnable = Integer.parseInt(ld[i]);
		i++;
		p2pUpload = setBoolean(ld[i]);
		i++;
		p2pDownload = setBoolean(ld[i]);
		i++;
		voteTimeLimit = Integer.parseInt(ld[i]);
		i++;
		votePassRatio = Double.parseDouble(ld[i]);
		i++;
		mapDownloadEnable = setBoolean(ld[i]);
		i++;
		playersReplayAutoSave = setBoolean(ld[i]);
		i++;
		validationReplayAutoSave = Integer.parseInt(ld[i]);
		i++;
		useChengeValidationSeed = setBoolean(ld[i]);
		i++;
		playersHorn = setBoolean(ld[i]);
		i++;
		playersMaxLatency = Integer.parseInt(ld[i]);
		i++;
		matchSetting = ld[i];
		i++;
		
	}
	
}
