/*
 * Runs a background thread that talks to the Dedimania records service over XML-RPC for a game
 * server reached through svc. Other code posts named DBranking jobs with setQueue into a 1000-slot
 * ring buffer, and run() polls it every millisecond and dispatches each job by its dediThread
 * name. A connection needs connectDataInit to gather server facts first; openSession then
 * authenticates, by a multicall Authenticate for TM1 or by OpenSession returning a session id for
 * TM2. Every request goes through sendDedimania, which posts the XML, parses the reply into the
 * dediResult ring and returns its slot or -1. Fetched records are merged into currentMapDediRank,
 * sorted by best time and turned into ticker label text.
 */
package hir.westfield.tm;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lifecycle is driven by flags: dediUse true makes run() connect, dediUse false tears the
 * connection down and clears the rings, and dispose true ends run(), which then sets finish.
 */
public class DedimaniaThread extends Thread{


	/**
	 * Turns raw response text into resXML trees for sendDedimania; released when run() exits.
	 */
	public XMLParser xmlParser;
	/**
	 * Keeps run() from restarting connectDataInit and openSession while an attempt is pending;
	 * openSession clears it on success, and on TM2 failure only after a two-minute wait.
	 */
	private boolean connectingNow = false;
	private boolean looping;
	/**
	 * Volatile so a flag set from another thread is seen; run() checks it once per pass, after its
	 * sleep.
	 */
	public volatile boolean dispose;
	private String dediURL;
	/**
	 * Set only by the TM1 branch of openSession, and only when the first multicall result value is
	 * "1".
	 */
	public boolean tm1Authenticate =false;
	/**
	 * Cap on how many ranks are loaded, counted, sent and announced; it also decides whether a new
	 * time earns a chat message.
	 */
	public int maxRank = 10;
	/**
	 * Filled by setDediRanking from the reply's map struct (UID, max rank, allowed modes); set
	 * back to null when the UID is not the current map's or no Records member exists.
	 */
	public DBranking hostSetting = null;

	/**
	 * True only after authentication succeeds or in test mode; setQueue refuses every job while it
	 * is false.
	 */
	public boolean connect = false;
	/**
	 * timeOut, http404 and http403 are cleared at the start of each sendDedimania call and set by
	 * the exception branch that matches, so they describe the last request only.
	 */
	public boolean timeOut = false;
	public boolean http404 = false;
	public boolean http403 = false;
	private String error;
	/**
	 * Written by getStructValue2nd whenever a SessionId member appears in a reply; the TM2
	 * openSession treats a non-null value as success, and every TM2 call sends it as its first
	 * parameter.
	 */
	private String sessionID = null;
	private String toolName = "TMSL";
	private String authGame;
	private String authPath;
	private String authNation;
	private String authPackMask;
	private String serverIP;
	private String serverVer;
	private String serverBuild;
	private String authPassword;

	/**
	 * Private and set true only in the constructor, so the newPlayerConnect and PlayerDisConnect
	 * jobs in run() never reach playerConnect or playerDisConnect.
	 */
	private boolean skipConnected;

	/**
	 * Job ring: queueWritePoint is the next slot to fill and queueReadPoint the next to run; both
	 * wrap from 999 back to 0, and a null slot at the read point means nothing is pending.
	 */
	public DBranking[] dediQueue;
	private int queueWritePoint;
	private int queueReadPoint;
	/**
	 * Parsed replies, one per sendDedimania call, stored at resultWritePoint; callers read the
	 * slot index that sendDedimania returns.
	 */
	public resXML[] dediResult;
	private int resultWritePoint;
	/**
	 * Current map's ranking, in time order after each getNewStandings; null means no records are
	 * loaded, and a getChallengeRecords job resets it to null before refetching.
	 */
	public DBranking[] currentMapDediRank;
	/**
	 * Number of non-null ranking entries, never above maxRank.
	 */
	public int dediNowCount;
	/**
	 * Set by openSession to "Rounds", "TA" or ""; endRace calls equals on it, so openSession must
	 * have run before any EndChallenge job.
	 */
	public String nowDediGameMode;

	/**
	 * True between a getChallengeRecords job and an EndChallenge job; while false, ranking,
	 * display and player jobs are ignored.
	 */
	public boolean dediGetStart;
	/**
	 * Master switch read by run(): true keeps the connection and job loop going, false disconnects
	 * and clears state.
	 */
	public boolean dediUse;

	private SVCMainThread svc;
	public boolean finish = false;
	/**
	 * Set when records are refetched or a player joins; tickerShow displays the ticker only while
	 * it is set and then clears it.
	 */
	public boolean tickerBack = false;
	/**
	 * Label markup for places 1 to 5 (tickerHigh) and 6 to 10 (tickerLow), rebuilt by
	 * setTickerText.
	 */
	public String tickerHigh;
	public String tickerLow;
	/**
	 * Both reset, to 100 and 228, each time records are refetched in run().
	 */
	public double tickerHX;
	public double tickerLX;

	/**
	 * Both strings are prepended to the debug log of sent (bold) and received (normal) XML.
	 */
	public String borderBold = "\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501";
	public String borderNormal = "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500";



	/**
	 * Only stores the controller and builds the parser; the rings are not allocated until
	 * connectDataInit, but setQueue returns -1 before that anyway because connect is false.
	 */
	public DedimaniaThread(SVCMainThread svcMain) {

		svc = svcMain;
		// Clears only the local parameter; the field svc keeps the reference.
		svcMain = null;

		skipConnected = true;
		xmlParser = new XMLParser(svc);

		dediUse = false;
	}


	/*
	サーバー接続時の必要なデータをサーバー側から取得する
	 */
	public void connectDataInit(){

		// Reallocating both rings and zeroing the three pointers discards any pending jobs and
		// stored replies from a previous connection.
		dediQueue = new DBranking[1000];
		dediResult = new resXML[1000];

		for(int i=0; i<1000; i++){
			dediQueue[i] = null;
			dediResult[i] = null;
		}

		queueWritePoint = 0;
		queueReadPoint = 0;
		resultWritePoint = 0;

		// Only versions 1 and 2 choose an endpoint; any other value leaves dediURL as it was.
		if(svc.cdc.tmVersion == 1){
			dediURL = "http://dedimania.net:8002/Dedimania";
		}
		else if(svc.cdc.tmVersion == 2){
			dediURL = "http://dedimania.net:8082/Dedimania";
		}

		// For TM1 the game code depends on titleID; a title other than the two checked leaves
		// authGame unchanged.
		if(svc.cdc.tmVersion == 1){
			if(svc.titleID.equals("United")){
				authGame = "TMUF";
			}else if(svc.titleID.equals("Stadium")){
				authGame = "TMNF";
			}
		}else if(svc.cdc.tmVersion == 2){
			authGame = "TM2";
		}

		// Asks the game server about its own account; the reply's path is a pipe-separated string
		// whose last segment becomes authNation, e.g. "World|Europe|France" gives "France".
		PlayerDataClass pdc =
			new PlayerDataClass(svc.sendMethod(true, "GetDetailedPlayerInfo", svc.cdc.nowCM.serverAccount));
		if(pdc == null){
			authPath = "";
		}else{
			authPath = ""+pdc.path;

			String[] tempNation = authPath.split("\\|");
			authNation = tempNation[(tempNation.length-1)];
			tempNation = null;
			pdc = null;
		}

		// The pack mask is the text of the first returned parameter; a reply without params gives
		// an empty mask.
		ParamsClass pc = svc.sendMethod(true, "GetServerPackMask");
		if(pc != null){
			if(pc.param != null){
				authPackMask = ""+pc.param[0].value.value;
				pc = null;
			}else{
				authPackMask = "";
			}
		}

		// The published IP goes into TM1 server info; when the call fails a fixed literal is used
		// instead.
		ResponseGetSystemInfo rgsi = new ResponseGetSystemInfo(svc.sendMethod(true, "GetSystemInfo"));
		if(rgsi.check){
			serverIP = rgsi.publishedIP;
		}else{
			serverIP = "192.168.0.1";
		}
		rgsi = null;

		// Version and build are sent in every getAuthenticateXML struct; both fall back to empty
		// strings.
		ResponseGetVersion rgv = new ResponseGetVersion(svc.sendMethod(true, "GetVersion"));
		if(rgv.check){
			serverVer = rgv.version;
			serverBuild = rgv.build;
		}else{
			serverVer = "";
			serverBuild = "";
		}
		rgv = null;

		looping = true;
	}


	/*
	Dedi送信パケットの登録
	 */

	public int setQueue(DBranking src){

		// Returns the ring slot the job was written to, or -1 when not connected or the ring is
		// missing.
		if(!connect){
			return -1;		//　接続前なら登録しない
		}

		int tar = -1;

		if(dediQueue != null){
			// Only claiming the slot is locked, so two callers always get different slots; e.g.
			// with queueWritePoint 999 the job takes slot 999 and the next caller gets slot 0.
			synchronized(this){
				tar = queueWritePoint;
				queueWritePoint++;
				if(queueWritePoint > 999){
					queueWritePoint = 0;
				}
			}
			dediQueue[tar] = null;
			// A new DBranking built from src is stored, not src itself, so the caller's object is
			// never placed in the ring.
			dediQueue[tar] = new  DBranking(src);
		}

		return tar;
	}


	/*
	送信結果を登録するメモリ内容を初期化する
	 */
	private void resultClear(){

		// Only error is reset; sessionID survives between replies, so a reply without SessionId
		// leaves the old one.
		error = "";
	}


	/*
	送信結果をデバッグ表示する
	 */
	private void putAllResults(){

		// Prints the parsed error, session id and connection state only when Dedimania debugging
		// is on.
		if(!StartUp.debugDedi){
			return;
		}

		svc.printDedi("【 DedimaniaThread - Results 】");
		svc.printDedi("	error : " + error);
		svc.printDedi("	sessionID : " + sessionID);

		svc.printDedi("【 DedimaniaThread - Condition 】");
		svc.printDedi("	Connection : " + connect);
	}


	/*
	プレイヤーの、ランキング表示順位を取得する
	 */
	private int getNowRank(String login){

		// Linear search by login returning that entry's stored rank, which getNewStandings sets to
		// the 1-based position; -1 when no ranking exists or the login is absent.
		if(currentMapDediRank == null){
			return -1;
		}

		int ret = -1;
		for(int i=0; i<currentMapDediRank.length; i++){

			if(currentMapDediRank[i] != null){

				if(currentMapDediRank[i].login.equals(login)){

					ret = currentMapDediRank[i].rank;
					break;
				}
			}
		}
		return ret;
	}


	/*
	int値を返す引数に、数値を要求するパラメータを設定して、int値を取得する
	 */
	private int getDediDataInt(resXML[] rx, String target){

		// Returns the first member named target parsed as an int, or -1 when none matches; a
		// non-numeric value throws NumberFormatException.
		int ret = -1;
		for(int i=0; i<rx.length; i++){

			if(rx[i].name.equals(target)){

				ret = Integer.parseInt(rx[i].value);
				break;
			}
		}

		return ret;
	}


	/*
	String値を返す引数に、文字列で要求するパラメータを設定して、String値を取得する
	 */
	private String getDediDataString(resXML[] rx, String target){

		// Returns the first member named target as text, or "" when none matches; a null value
		// becomes the text "null" through string concatenation.
		String ret = "";
		for(int i=0; i<rx.length; i++){

			if(rx[i].name.equals(target)){

				// TM2 replies, and TM1 replies for any member but Checks, are taken as plain
				// values.
				if(svc.cdc.tmVersion == 2){
					ret = ""+rx[i].value;
					break;
				}

				if(!target.equals("Checks")){
					ret = ""+rx[i].value;
					break;
				}

				// For TM1 a Checks member holds checkpoint times as an array; one without an array
				// is skipped and the search goes on to the next match.
				if(rx[i].array == null){
					continue;
				}
				ret = "";
				// Joins the array values with commas, e.g. children 1200, 2500, 3900 give
				// "1200,2500,3900".
				for(int ii=0; ii<rx[i].array.length; ii++){

					if(ii != 0){
						ret += ",";
					}
					ret += rx[i].array[ii].value;
				}
				break;
			}
		}

		return ret;
	}


	/*
	デディマニアランキングに記録を追加する
	 */
	private void addDediRanking(DBranking add, boolean chat){

		// Merges one record: an existing login is replaced only by a strictly faster time, e.g.
		// 44000 replaces 45000 but 46000 is dropped and update turns false; a new login is
		// appended with rank length+1 until the re-sort below.
		boolean update = true;

		if(currentMapDediRank != null){

			boolean doubleChk = false;

			for(int i=0; i<currentMapDediRank.length; i++){

				if(currentMapDediRank[i] != null){

					if(currentMapDediRank[i].login.equals(add.login)){
						doubleChk = true;
						// Equal times keep the existing entry, so a tie does not count as an
						// improvement.
						if(add.fastest < currentMapDediRank[i].fastest){
							currentMapDediRank[i] = null;
							currentMapDediRank[i] = new DBranking(add);
							currentMapDediRank[i].rank = (i+1);
						}else{
							update = false;
						}
						break;
					}
				}
			}

			// The array grows by exactly one through a temporary copy, so its length always equals
			// the number of distinct logins added.
			if(!doubleChk){
				DBranking[] temp = new DBranking[currentMapDediRank.length];
				System.arraycopy(currentMapDediRank, 0, temp, 0, currentMapDediRank.length);

				currentMapDediRank = null;
				currentMapDediRank = new DBranking[temp.length+1];

				System.arraycopy(temp, 0, currentMapDediRank, 0, temp.length);
				currentMapDediRank[temp.length] = new DBranking(add);
				currentMapDediRank[temp.length].rank = (temp.length+1);
			}
		}else{
			currentMapDediRank = new DBranking[1];
			currentMapDediRank[0] = new DBranking(add);
			currentMapDediRank[0].rank = 1;
		}

		// Re-sorting first makes the rank fields match time order before getNowRank reads the new
		// position.
		if(update){

			currentMapDediRank = getNewStandings();
			setDediRankColumn();

			//変更があった場合
			int nowRank = getNowRank(add.login);
			if(nowRank <= maxRank){

				// setDediRanking and setTestDediRank pass chat=false, so loading a whole ranking
				// queues no ShowRanking job and sends no messages per record.
				if(chat){
					setQueue(new DBranking("ShowRanking"));
				}

				if(chat){

					String[] deco = svc.cdc.nowCM.mesDecoration;
					String mes = "";
					// The announcement is sent to everyone only when setting index 6 is the text
					// "true"; it joins the nickname, formatted time, a new-record phrase, the
					// place text and a trailing phrase with decoration codes.
					if(svc.cdc.nowCM.dedimania[6].equals("true")){

						mes += "$z"+add.nickname+deco[0]+deco[1]+deco[2]+StartUp.tool.getTimeText(add.fastest, true)+deco[0]+deco[3];
						mes += deco[0]+" "+svc.cdc.nowCM.newRecordMes[3];
						mes += deco[0]+" "+StartUp.tool.getPlaceString(nowRank);
						mes += deco[0]+" "+svc.cdc.nowCM.dedimania[5]+deco[0]+".";

						sendChatMessage(-1, mes);
					}

					deco = null;
					mes = null;
				}
			}
		}
		add = null;
	}


	/*
	ランキングの表示件数をセット
	 */
	private void setDediRankColumn(){

		// Counts non-null entries and caps the count at maxRank, e.g. 14 entries with maxRank 10
		// give 10.
		dediNowCount = 0;
		if(currentMapDediRank == null){
			return;
		}
		for(int i=0; i<currentMapDediRank.length; i++){
			if(currentMapDediRank[i] != null){
				dediNowCount++;
			}
		}
		if(dediNowCount > maxRank){
			dediNowCount = maxRank;
		}
	}


	/*
	int配列に数値を記録する
	 */
	private int[] addInteger(int[] src, int set){

		// Returns a new array one longer with set appended at the end; a null source gives a
		// one-element array.
		int[] ret;
		int tar = 0;
		if(src == null){
			ret = new int[1];
		}else{
			ret = new int[src.length+1];
			tar = src.length;
			System.arraycopy(src, 0, ret, 0, tar);
			src = null;
		}
		ret[tar] = set;
		return ret;
	}


	/*
	順位情報を再構築する
	 */
	public DBranking[] getNewStandings() {

		// Returns a new sorted array of copies and does not assign currentMapDediRank itself;
		// callers store the result, and the ticker is rebuilt on every path.
		if(currentMapDediRank == null){
			setTickerText(currentMapDediRank);
			return null;
		}
		if(currentMapDediRank.length < 2){
			setTickerText(currentMapDediRank);
			return currentMapDediRank;
		}

		// Sorting works on an index array, so entries are only copied once, after the order is
		// known.
		int[] temp = new int[currentMapDediRank.length];
		for(int i=0; i<temp.length; i++){
			temp[i] = i;
		}

		if(temp.length < 2){
			return currentMapDediRank;
		}

		// Bubble sort: each outer pass carries the fastest remaining index from the right end down
		// to position l, swapping only on strictly greater times so ties keep their order.
		for(int l=0; l<(temp.length-1); l++){
			for(int r=(temp.length-1); r>l; r--){

				int timeR = currentMapDediRank[temp[r]].fastest;
				// Times below 1 are treated as 999999999, which sorts missing or zero times last,
				// e.g. [50000, 0, 40000] ends as 40000, 50000, 0 with ranks 1, 2, 3.
				if(timeR < 1){
					timeR = 999999999;
				}
				int timeL = currentMapDediRank[temp[r-1]].fastest;
				if(timeL < 1){
					timeL = 999999999;
				}

				boolean chk = false;
				if(timeL > timeR){
					chk = true;
				}
				if(chk){

					int tL = 0;
					int tR = 0;
					tL = temp[r-1];
					tR = temp[r];
					temp[r-1] = tR;
					temp[r] = tL;
				}
			}
		}
		// The copies get 1-based ranks in sorted order, overwriting whatever rank each entry
		// carried before.
		DBranking[] ret = new DBranking[currentMapDediRank.length];
		for(int i=0; i<temp.length; i++){
			ret[i] = new DBranking(currentMapDediRank[temp[i]]);
			ret[i].rank = (i+1);
		}

		setTickerText(ret);

		temp = null;
		return ret;
	}


	/*
	電光掲示板文を作成
	 */
	public void setTickerText(DBranking[] ret){

		// Always builds ten places, with places 1 to 5 in tickerHigh and 6 to 10 in tickerLow; a
		// missing entry shows a placeholder and no time.
		String high = "";
		String low = "";

		for(int i=0; i<10; i++){

			String tempColor = "$fff";
			String tempNick = tempColor+"  【 No record 】";
			String tempTime = "";
			if(ret != null){
				if(ret.length > i){
					if(ret[i] != null){
						// Entries flagged dediPlayer get a different colour code from the default.
						if(ret[i].dediPlayer){
							tempColor = "$ff0";
						}
						tempNick = ret[i].nickname;
						tempTime = " 【 "+StartUp.tool.getTimeText(ret[i].fastest, true)+" 】";
					}
				}
			}

			String tempR = ""+tempColor;
			tempR += StartUp.tool.getPlaceString(i+1)+"  ";
			tempR += "$z"+tempNick+" ";
			tempR += "$z"+tempColor+tempTime;

			// Places 6 to 10 reuse the columns of places 1 to 5; x = column*25.6 - 64 + 12.8 gives
			// -51.2, -25.6, 0, 25.6, 51.2, so column 2 is centred.
			double x = i;
			if(x > 4){
				x -= 5;
			}
			if(x > 0){
				x *= 25.6;
			}
			x -= 64;
			x += 12.8;

			// Each place is drawn twice: a gray copy offset by 0.1 and -0.05 on layer 1 beneath
			// the coloured text on layer 2.
			String tempX = "<label posn=\""+(x+0.1)+" -0.05 1\" halign=\"center\" valign=\"center\" scale=\"0.6\" text=\""+escapeAttribute(StartUp.tool.getGrayColorText(tempR))+"\" />";
			tempX += "<label posn=\""+(x)+" 0 2\" halign=\"center\" valign=\"center\" scale=\"0.6\" text=\""+escapeAttribute(tempR)+"\" />";
			if(i<5){
				high += tempX;
			}else{
				low += tempX;
			}

			tempX = null;
			tempR = null;
			tempTime = null;
			tempNick = null;
			tempColor = null;
		}

		tickerHigh = high;
		tickerLow = low;

		high = null;
		low = null;
	}


	/*
	XML属性値として出力するための文字参照変換
	 */
	private String escapeAttribute(String src){

		// & is replaced first so the entities added by the later replacements are not escaped a
		// second time; a null input becomes "null".
		String ret = ""+src;
		ret = ret.replace("&", "&amp;");
		ret = ret.replace("<", "&lt;");
		ret = ret.replace(">", "&gt;");
		ret = ret.replace("\"", "&quot;");
		return ret;
	}


	/*
	受信した現在のマップ順位を解析結果を格納
	 */
	private void setDediRanking(resXML rx){

		// Loads the current map's records from a GetChallengeRecords or CurrentChallenge reply;
		// every missing level of the reply tree ends the method with nothing changed.
		if(rx == null){
			return;
		}
		if(rx.param == null){
			return;
		}
		if(rx.param[0].array == null){
			return;
		}

		resXML[] tar = null;
		// TM1 replies carry the map struct in the second multicall result, because the first is
		// the Authenticate call; TM2 replies carry it in the first.
		if(svc.cdc.tmVersion == 1){
			if(rx.param[0].array.length < 2){
				return;
			}
			if(rx.param[0].array[1] == null){
				return;
			}
			if(rx.param[0].array[1].array == null){
				return;
			}
			if(rx.param[0].array[1].array[0] == null){
				return;
			}
			if(rx.param[0].array[1].array[0].struct == null){
				return;
			}
			tar = rx.param[0].array[1].array[0].struct;
		}else if(svc.cdc.tmVersion == 2){
			if(rx.param[0].array[0].array == null){
				return;
			}
			if(rx.param[0].array[0].array[0].struct == null){
				return;
			}
			tar = rx.param[0].array[0].array[0].struct;
		}

		// Member names differ by version: TM1 uses Uid and ServerMaxRecords, TM2 uses UId and
		// ServerMaxRank.
		hostSetting = new DBranking();

		int arrayTarget = -1;
		for(int i=0; i<tar.length; i++){

			String targetUID = "UId";
			if(svc.cdc.tmVersion == 1){
				targetUID = "Uid";
			}
			String targetMaxRank = "ServerMaxRank";
			if(svc.cdc.tmVersion == 1){
				targetMaxRank = "ServerMaxRecords";
			}

			if(tar[i].name.equals(targetUID)){
				hostSetting.dediUID = ""+tar[i].value;
			}
			if(tar[i].name.equals(targetMaxRank)){
				hostSetting.dediMaxRank = Integer.parseInt(tar[i].value);
			}
			if(tar[i].name.equals("AllowedGameModes")){
				hostSetting.dediGameModes = ""+tar[i].value;
			}
			if(tar[i].name.equals("Records")){
				arrayTarget = i;
			}

			targetUID = null;
			targetMaxRank = null;
		}

		tar = null;
		// Compared against the map being played when the reply is handled.
		if(!hostSetting.dediUID.equals(svc.nowMapInfo.uID)){
			hostSetting = null;
			return;		// マップUIDの違う記録の受信は無効のため
		}

		if(arrayTarget == -1){
			hostSetting = null;
			return;
		}
		if(svc.cdc.tmVersion == 1){
			tar = rx.param[0].array[1].array[0].struct[arrayTarget].array;
		}
		if(svc.cdc.tmVersion == 2){
			tar = rx.param[0].array[0].array[0].struct[arrayTarget].array;
		}
		// Without a records array the display is still refreshed through a ShowRanking job before
		// returning.
		if(tar == null){
			setQueue(new DBranking("ShowRanking"));
			return;
		}

		// Loads at most maxRank records, e.g. 25 returned with maxRank 10 gives 10.
		int max = tar.length;
		if(max > maxRank){
			max = maxRank;
		}
		if(max == 0){
			setQueue(new DBranking("ShowRanking"));
			return;
		}

		// For each rank 1..max the records are scanned for the one whose Rank matches; a rank
		// absent from the reply is skipped, e.g. ranks 1, 2, 4 with max 3 load only 1 and 2.
		for(int d=0; d<max; d++){

			for(int s=0; s<tar.length; s++){
				if(tar[s].struct != null){
					if(getDediDataInt(tar[s].struct, "Rank") == (d+1)){

						// Six fields in this order: rank, login, nickname, best time twice and the
						// checkpoint text.
						String[] temp = new String[6];
						temp[0] = ""+getDediDataInt(tar[s].struct, "Rank");
						temp[1] = ""+getDediDataString(tar[s].struct, "Login");
						temp[2] = ""+getDediDataString(tar[s].struct, "NickName");
						temp[3] = ""+getDediDataInt(tar[s].struct, "Best");
						temp[4] = ""+temp[3];
						temp[5] = ""+getDediDataString(tar[s].struct, "Checks");

						addDediRanking(new DBranking(temp), false);
						temp = null;
						break;
					}
				}
			}
		}

		tar = null;
		if(dediNowCount > maxRank){
			dediNowCount = maxRank;
		}
		currentMapDediRank = getNewStandings();
	}


	/*
	ランキング表示操作をする場合、全員か個別かを選別して表示する
	 */
	public void showDedimaniaRankingPersonal(String login){

		// When setting index 7 is true only the ticker is shown, and only if tickerBack is
		// pending; otherwise the records panel is shown to that login if it is a connected player.
		if(svc.players == null){
			return;
		}
		if(StartUp.tool.getBoolean(svc.cdc.nowCM.dedimania[7])){
			tickerShow();
			return;
		}

		int pl = StartUp.tool.getNumberFromLogin(svc, login);
		if(pl == -1){
			return;
		}
		if(svc.players[pl] == null){
			return;
		}
		if(svc.players[pl].disConnect){
			return;
		}

		svc.mlRec.showRecords(svc.players[pl].login, "dedi");
	}


	/*
	全員のランキング表示を修正する
	 */
	public void showDedimaniaRankingALL(){

		// Same choice as the personal version, but the records panel goes to every connected
		// player.
		if(svc.players == null){
			return;
		}
		if(StartUp.tool.getBoolean(svc.cdc.nowCM.dedimania[7])){
			tickerShow();
			return;
		}

		for(int i=0; i<svc.players.length; i++){
			if(svc.players[i] != null){
				if(!svc.players[i].disConnect){
					svc.mlRec.showRecords(svc.players[i].login, "dedi");
				}
			}
		}
	}


	/*
	デディランキング表示を全員から消す
	 */
	public void hideDedimaniaRankingALL(){

		// Sending manialinks 13 and 14 with empty bodies to everyone (-1) clears both from every
		// screen.
		String xml = "";

		xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"13\"></manialink>";
		xml += "<manialink id=\"14\"></manialink>";
		svc.sendML(-1, xml, 1, false);

		xml = null;
	}


	/*
	送信用XML // Authencate
	 */
	private String getTM1Authencate(){

		// The Authenticate struct that opens every TM1 multicall, carrying game code, account, the
		// password from setting index 4, tool name, tool version, nation and pack mask.
		String xml = "";
		xml += "<value><struct>";
		xml += "<member><name>methodName</name><value><string>dedimania.Authenticate</string></value></member>";
		xml += "<member><name>params</name>";
		xml += "<value><array><data>";
		xml += "<value><struct>";
		xml += "<member><name>Game</name><value><string>"+authGame+"</string></value></member>";
		xml += "<member><name>Login</name><value><string>"+svc.cdc.nowCM.serverAccount+"</string></value></member>";
		xml += "<member><name>Password</name><value><string>"+svc.cdc.nowCM.dedimania[4]+"</string></value></member>";
		xml += "<member><name>Tool</name><value><string>"+toolName+"</string></value></member>";
		xml += "<member><name>Version</name><value><string>"+StartUp.verDouble+"</string></value></member>";
		xml += "<member><name>Nation</name><value><string>"+authNation+"</string></value></member>";
		xml += "<member><name>Packmask</name><value><string>"+authPackMask+"</string></value></member>";
		xml += "</struct></value>";
		xml += "</data></array></value>";
		xml += "</member>";
		xml += "</struct></value>";

		return xml;
	}


	/*
	送信用XML // Authencate
	 */
	private String tm1Authencate(){

		// Complete TM1 login call: Authenticate, ValidateAccount and WarningsAndTTR in one
		// multicall; openSession reads the first result.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml += "<methodCall>";
		xml += "<methodName>system.multicall</methodName>";
		xml += "<params><param>";
		xml += "<value><array><data>";
		xml += getTM1Authencate();
		xml += "<value><struct>";
		xml += "<member><name>methodName</name><value><string>dedimania.ValidateAccount</string></value></member>";
		xml += "<member><name>params</name><value><array><data></data></array></value></member>";
		xml += "</struct></value>";
		xml += "<value><struct>";
		xml += "<member><name>methodName</name><value><string>dedimania.WarningsAndTTR</string></value></member>";
		xml += "<member><name>params</name><value><array><data></data></array></value></member>";
		xml += "</struct></value>";
		xml += "</data></array></value>";
		xml += "</param>";
		xml += "</params>";
		xml += "</methodCall>";
		return xml;
	}


	/*
	送信用XML // Authencate
	 */
	private String getAuthenticateXML(){

		// TM1 sends the password from setting index 4 and the account path under Nation; TM2 sends
		// the code from setting index 1 and the path under Path.
		String xml = "";
		xml += "<value><struct>";
		xml += "<member><name>Game</name><value><string>"+authGame+"</string></value></member>";
		xml += "<member><name>Login</name><value><string>"+svc.cdc.nowCM.serverAccount+"</string></value></member>";
		if(svc.cdc.tmVersion == 1){
			xml += "<member><name>Password</name><value><string>"+svc.cdc.nowCM.dedimania[4]+"</string></value></member>";
			xml += "<member><name>Nation</name><value><string>"+authPath+"</string></value></member>";
		}else{
			xml += "<member><name>Code</name><value><string>"+svc.cdc.nowCM.dedimania[1]+"</string></value></member>";
			xml += "<member><name>Path</name><value><string>"+authPath+"</string></value></member>";
		}
		xml += "<member><name>Tool</name><value><string>"+toolName+"</string></value></member>";
		xml += "<member><name>Version</name><value><string>"+StartUp.verDouble+"</string></value></member>";
		xml += "<member><name>Packmask</name><value><string>"+authPackMask+"</string></value></member>";
		xml += "<member><name>ServerVersion</name><value><string>"+serverVer+"</string></value></member>";
		xml += "<member><name>ServerBuild</name><value><string>"+serverBuild+"</string></value></member>";
		xml += "</struct></value>";
		return xml;
	}


	/*
	サーバー内のプレイヤー数と観戦者数を数える
	 */
	private int[] getNowPlayersNumber(){

		// Returns {players, spectators} counting only entries not marked disconnected; both are 0
		// when there is no player array.
		int[] ret = new int[2];
		ret[0] = 0; ret[1] = 0;

		if(svc.players == null){
			return ret;
		}

		for(int i=0; i<svc.players.length; i++){
			if(svc.players[i] != null){
				if(!svc.players[i].disConnect){

					if(svc.players[i].isSpectator){
						ret[1]++;
					}else{
						ret[0]++;
					}
				}
			}
		}

		return ret;
	}


	/*
	次のマップUIDを並べて、スラッシュ区切りした文字列を作成
	 */
	private String getNextFiveUID(){

		// Lists the five maps after the current one in reserveMapList, joined by "/", wrapping at
		// the end; e.g. three maps with the current at index 1 give indices 2, 0, 1, 2, 0.
		String ret = "";
		if(svc.reserveMapList == null){
			return ret;
		}

		// If the current map is not in the list, now stays -1 and the five start at index 0.
		int now = -1;
		for(int i=0; i<svc.reserveMapList.length; i++){
			if(svc.nowMapInfo.uID.equals(svc.reserveMapList[i].uID)){
				now = i;
				break;
			}
		}

		int next = now;
		for(int i=0; i<5; i++){
			next++;
			if(next >= svc.reserveMapList.length){
				next = 0;
			}

			if(i > 0){
				ret += "/";
			}
			ret += svc.reserveMapList[next].uID;
		}

		return ret;
	}


	/*
	送信XML - UpdateServerPlayers - ゲームモードがマップ評価の場合、プレイヤーの評価を送信
	PlayerArray
	 */
	private String getPlayerArrayVote(){

		String xml = "";
		xml += "<value><array><data>";

		if(svc.players != null){
			for(int i=0; i<svc.players.length; i++){
				if(svc.players[i] != null){
					if(!svc.players[i].disConnect){

						String isSpec = "";
						if(svc.players[i].isSpectator){
							isSpec = "1";
						}else{
							isSpec = "0";
						}

						/*
						マップ評価をプレイヤーが行うゲームモードについて排除する
						 */
						int vote = svc.players[i].vote;
						if(vote < 0){
							vote = 0;
						}
						vote = -1;
						xml += "<value><struct>";
						xml += "<member><name>Login</name><value><string>"+svc.players[i].login+"</string></value></member>";
						xml += "<member><name>IsSpec</name><value><boolean>"+isSpec+"</boolean></value></member>";
						xml += "<member><name>Vote</name><value><int>"+vote+"</int></value></member>";

						xml += "</struct></value>";

						isSpec = null;
					}
				}
			}
		}

		xml += "</data></array></value>";
		return xml;
	}


	/*
	送信XML - UpdateServerPlayers -
	PlayerArray (Team, TMF用)
	 */
	private String getPlayerListTM1(){

		// Per connected player the TM1 list sends login, nation, team, spectator flag, ladder rank
		// and official flag, writing both booleans as 1 or 0.
		String xml = "";
		xml += "<value><array><data>";

		if(svc.players != null){
			for(int i=0; i<svc.players.length; i++){
				if(svc.players[i] != null){
					if(!svc.players[i].disConnect){

						int isSpec = 0;
						if(svc.players[i].isSpectator){
							isSpec = 1;
						}else{
							isSpec = 0;
						}

						int b = 0;
						if(svc.players[i].isOfficial){
							b = 1;
						}else{
							b = 0;
						}
						xml += "<value><struct>";
						xml += "<member><name>Login</name><value><string>"+svc.players[i].login+"</string></value></member>";
						xml += "<member><name>Nation</name><value><string>"+svc.players[i].from+"</string></value></member>";
						xml += "<member><name>TeamName</name><value><string>"+svc.players[i].teamName+"</string></value></member>";
						xml += "<member><name>TeamId</name><value><int>"+svc.players[i].teamID+"</int></value></member>";
						xml += "<member><name>IsSpec</name><value><boolean>"+isSpec+"</boolean></value></member>";
						xml += "<member><name>Ranking</name><value><int>"+svc.players[i].ladderRank+"</int></value></member>";
						xml += "<member><name>IsOff</name><value><boolean>"+b+"</boolean></value></member>";
						xml += "</struct></value>";
					}
				}
			}
		}

		xml += "</data></array></value>";
		return xml;
	}


	/*
	送信XML - UpdateServerPlayers -
	PlayerArray (One)
	 */
	private String getPlayerArrayMini(){

		String xml = "";
		xml += "<value><array><data>";

		if(svc.players != null){
			for(int i=0; i<svc.players.length; i++){
				if(svc.players[i] != null){
					if(!svc.players[i].disConnect){

						String isSpec = "";
						if(svc.players[i].isSpectator){
							isSpec = "1";
						}else{
							isSpec = "0";
						}
						xml += "<value><struct>";
						xml += "<member><name>Login</name><value><string>"+svc.players[i].login+"</string></value></member>";
						xml += "<member><name>IsSpec</name><value><boolean>"+isSpec+"</boolean></value></member>";

						xml += "</struct></value>";

						isSpec = null;
					}
				}
			}
		}

		xml += "</data></array></value>";
		return xml;
	}


	/*
	送信XML - UpdateServerPlayers
	 */
	private String getVoteInfoXML(){

		// TM2 UpdateServerPlayers struct: the current map UID and the Dedimania mode chosen by
		// openSession.
		String xml = "";
		xml += "<value><struct>";
		xml += "<member><name>UId</name><value><string>"+svc.nowMapInfo.uID+"</string></value></member>";
		xml += "<member><name>GameMode</name><value><string>"+nowDediGameMode+"</string></value></member>";
		xml += "</struct></value>";

		return xml;
	}


	/*
	送信XML - GetChallengeRecords & SetChallengeTimes
	 */
	private String getMapInfoXML(){

		// Map struct shared by TM2 GetChallengeRecords and SetChallengeTimes.
		String xml = "";
		xml += "<value><struct>";
		xml += "<member><name>UId</name><value><string>"+svc.nowMapInfo.uID+"</string></value></member>";
		xml += "<member><name>Name</name><value><string>"+svc.nowMapInfo.name+"</string></value></member>";
		xml += "<member><name>Environment</name><value><string>"+svc.nowMapInfo.env+"</string></value></member>";
		xml += "<member><name>Author</name><value><string>"+svc.nowMapInfo.author+"</string></value></member>";
		xml += "<member><name>NbCheckpoints</name><value><int>"+svc.nowMapInfo.cpCount+"</int></value></member>";
		xml += "<member><name>NbLaps</name><value><int>"+svc.nowMapInfo.lapCount+"</int></value></member>";

		xml += "</struct></value>";

		return xml;
	}


	/*
	送信用XML - CurrentChallenge
	 */
	private String getServerInfoXMLtm1(){

		String xml = "";

		int[] pl = getNowPlayersNumber();
		int vis = svc.cdc.nowCM.serverVisibility;
		// Visibility above 1 is folded to 0 so the Private boolean is always written as 0 or 1,
		// e.g. 2 becomes 0.
		if(vis > 1){
			vis = 0;
		}

		xml += "<value><struct>";
		xml += "<member><name>SrvName</name><value><string>"+svc.cdc.nowCM.serverName+"</string></value></member>";
		xml += "<member><name>Comment</name><value><string>"+svc.cdc.nowCM.serverComment+"</string></value></member>";
		xml += "<member><name>Private</name><value><boolean>"+vis+"</boolean></value></member>";
		xml += "<member><name>SrvIP</name><value><string>"+serverIP+"</string></value></member>";
		xml += "<member><name>SrvPort</name><value><string>"+svc.cdc.nowCM.serverPort+"</string></value></member>";
		xml += "<member><name>XmlrpcPort</name><value><string>"+svc.cdc.nowCM.xmlrpcPort+"</string></value></member>";
		xml += "<member><name>NumPlayers</name><value><int>"+pl[0]+"</int></value></member>";
		xml += "<member><name>MaxPlayers</name><value><int>"+svc.cdc.nowCM.playersLimit+"</int></value></member>";
		xml += "<member><name>NumSpecs</name><value><int>"+pl[1]+"</int></value></member>";
		xml += "<member><name>MaxSpecs</name><value><int>"+svc.cdc.nowCM.spectatorsLimit+"</int></value></member>";
		xml += "<member><name>LadderMode</name><value><int>"+svc.cdc.nowCM.ladderEnable+"</int></value></member>";
		xml += "<member><name>NextFiveUID</name><value><string>"+getNextFiveUID()+"</string></value></member>";
		xml += "</struct></value>";

		return xml;
	}


	/*
	送信用XML -
	 */
	private String getServerInfoXMLMini(){

		String xml = "";

		int[] pl = getNowPlayersNumber();
		int vis = svc.cdc.nowCM.serverVisibility;
		if(vis > 1){
			vis = 0;
		}

		xml += "<value><struct>";
		xml += "<member><name>SrvName</name><value><string>"+svc.cdc.nowCM.serverName+"</string></value></member>";
		xml += "<member><name>Comment</name><value><string>"+svc.cdc.nowCM.serverComment+"</string></value></member>";
		xml += "<member><name>Private</name><value><boolean>"+vis+"</boolean></value></member>";
		xml += "<member><name>NumPlayers</name><value><int>"+pl[0]+"</int></value></member>";
		xml += "<member><name>MaxPlayers</name><value><int>"+svc.cdc.nowCM.playersLimit+"</int></value></member>";
		xml += "<member><name>NumSpecs</name><value><int>"+pl[1]+"</int></value></member>";
		xml += "<member><name>MaxSpecs</name><value><int>"+svc.cdc.nowCM.spectatorsLimit+"</int></value></member>";
		xml += "</struct></value>";

		return xml;
	}


	/*
	認証用のmulticall XMLを生成する
	 */
	private String get1stXML(){

		// Builds the Authenticate, ValidateAccount and WarningsAndTTR multicall around
		// getAuthenticateXML.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml += "<methodCall>";
		xml += "<methodName>system.multicall</methodName>";
		xml += "<params>";
		xml += "<param>";
		xml += "<value><array><data>";
		xml += "<value><struct>";
		xml += "<member><name>methodName</name><value><string>dedimania.Authenticate</string></value></member>";
		xml += "<member><name>params</name><value><array><data>";
		xml += getAuthenticateXML();
		xml += "</data></array></value></member>";
		xml += "</struct></value>";
		xml += "</data></array></value></member>";
		xml += "</struct></value>";

		xml += "<value><struct>";
		xml += "<member><name>methodName</name><value><string>dedimania.ValidateAccount</string></value></member>";
		xml += "<member><name>params</name><value><array><data></data></array></value></member>";
		xml += "</struct></value>";

		xml += "<value><struct>";
		xml += "<member><name>methodName</name><value><string>dedimania.WarningsAndTTR</string></value></member>";
		xml += "<member><name>params</name><value><array><data></data></array></value></member>";
		xml += "</struct></value>";

		xml += "</data></array></value>";
		xml += "</param>";
		xml += "</params>";
		xml += "</methodCall>";

		return xml;
	}


	/*
	送信用XML -
	 */
	private String getPlayerPath(String login){

		// Returns the path text of the player with that login, or "" when none is found.
		String ret = "";
		if(svc.players != null){
			for(int i=0; i<svc.players.length; i++){
				if(svc.players[i] != null){
					if(svc.players[i].login.equals(login)){
						ret = ""+svc.players[i].path;
						break;
					}
				}
			}
		}

		return ret;
	}


	/*
	送信用XML -
	 */
	private String getPlayerIsSpec(String login){

		// "1" only when a player with that login exists and is spectating; otherwise "0".
		String ret = "0";
		if(svc.players != null){
			for(int i=0; i<svc.players.length; i++){
				if(svc.players[i] != null){
					if(svc.players[i].login.equals(login) && svc.players[i].isSpectator){
						ret = "1";
						break;
					}
				}
			}
		}

		return ret;
	}


	/*
	入場した際にDedimaniaデータを出力 TM1
	 */
	public void playerConnectTM1(DBranking src){

		// TM1 player arrival: Authenticate, PlayerArrive and WarningsAndTTR in one multicall.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml += "<methodCall>";
		xml += "<methodName>system.multicall</methodName>";
		xml += "<params><param>";
		xml += "<value><array><data>";
		xml += getTM1Authencate();
		xml += "<value><struct>";
		xml += "<member><name>methodName</name><value><string>dedimania.PlayerArrive</string></value></member>";
		xml += "<member>";
		xml += "<name>params</name>";
		xml += "<value><array><data>";
		xml += "<value><string>"+authGame+"</string></value>";
		xml += "<value><string>"+src.login+"</string></value>";
		xml += "<value><string>"+src.nickname+"</string></value>";
		xml += "<value><string>"+src.dediFrom+"</string></value>";
		xml += "<value><string>"+src.dediTeamName+"</string></value>";
		xml += "<value><int>"+src.dediLadderRanking+"</int></value>";
		xml += "<value><boolean>"+src.dediIsSpec+"</boolean></value>";
		xml += "<value><boolean>"+src.dediIsOfficial+"</boolean></value>";
		xml += "</data></array></value>";
		xml += "</member>";
		xml += "</struct></value>";
		xml += getWarningsTTR();
		xml += "</data></array></value>";
		xml += "</param></params>";
		xml += "</methodCall>";

		int result = sendDedimania(xml, dediURL);
		xml = null;
		// A failed send unticks the first Dedimania toggle on the medal panel.
		if(result == -1){
			svc.svReactionThread.medal.useDedimania[0].setSelected(false);
			return;
		}
	}


	/*
	入場した際にDedimaniaデータを出力 TM2
	 */

	public void playerConnect(DBranking src){

		// TM1 uses its own call; TM2 sends PlayerConnect keyed by the session id instead of
		// re-authenticating.
		if(svc.cdc.tmVersion == 1){
			playerConnectTM1(src);
			return;
		}

		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml += "<methodCall>";
		xml += "<methodName>system.multicall</methodName>";
		xml += "<params><param>";
		xml += "<value><array><data>";
		xml += "<value><struct>";
		xml += "<member><name>methodName</name><value><string>dedimania.PlayerConnect</string></value></member>";
		xml += "<member>";
		xml += "<name>params</name>";
		xml += "<value><array><data>";
		xml += "<value><string>"+sessionID+"</string></value>";
		xml += "<value><string>"+src.login+"</string></value>";
		xml += "<value><string>"+src.nickname+"</string></value>";
		xml += "<value><string>"+src.dediPath+"</string></value>";
		xml += "<value><boolean>"+src.dediIsSpec+"</boolean></value>";
		xml += "</data></array></value>";
		xml += "</member>";
		xml += "</struct></value>";
		xml += getWarningsTTR();
		xml += "</data></array></value>";
		xml += "</param></params>";
		xml += "</methodCall>";

		int result = sendDedimania(xml, dediURL);
		xml = null;
		if(result == -1){
			svc.svReactionThread.medal.useDedimania[0].setSelected(false);
			return;
		}
	}


	/*
	プレイヤーが退出した場合、処理を終了する // TM1
	 */
	public void playersDisConnectTM1(DBranking src){

		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml += "<methodCall>";
		xml += "<methodName>system.multicall</methodName>";
		xml += "<params><param>";
		xml += "<value><array><data>";
		xml += getTM1Authencate();
		xml += "<value><struct>";
		xml += "<member><name>methodName</name><value><string>dedimania.PlayerLeave</string></value></member>";
		xml += "<member>";
		xml += "<name>params</name>";
		xml += "<value><array><data>";
		xml += "<value><string>"+authGame+"</string></value>";
		xml += "<value><string>"+src.login+"</string></value>";
		xml += "</data></array></value>";
		xml += "</member>";
		xml += "</struct></value>";
		xml += getWarningsTTR();
		xml += "</data></array></value>";
		xml += "</param></params>";
		xml += "</methodCall>";

		int result = sendDedimania(xml, dediURL);
		xml = null;
		if(result == -1){
			svc.svReactionThread.medal.useDedimania[0].setSelected(false);
			return;
		}
	}


	/*
	プレイヤーが退出した場合、処理を終了する
	 */
	public void playerDisConnect(DBranking src){

		if(svc.cdc.tmVersion == 1){
			playersDisConnectTM1(src);
			return;
		}

		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml += "<methodCall>";
		xml += "<methodName>system.multicall</methodName>";
		xml += "<params><param>";
		xml += "<value><array><data>";
		xml += "<value><struct>";
		xml += "<member><name>methodName</name><value><string>dedimania.PlayerDisconnect</string></value></member>";
		xml += "<member>";
		xml += "<name>params</name>";
		xml += "<value><array><data>";
		xml += "<value><string>"+sessionID+"</string></value>";
		xml += "<value><string>"+src.login+"</string></value>";
		// The third parameter is sent as an empty string.
		xml += "<value><string></string></value>";
		xml += "</data></array></value>";
		xml += "</member>";
		xml += "</struct></value>";
		xml += getWarningsTTR();
		xml += "</data></array></value>";
		xml += "</param></params>";
		xml += "</methodCall>";

		int result = sendDedimania(xml, dediURL);
		xml = null;
		if(result == -1){
			svc.svReactionThread.medal.useDedimania[0].setSelected(false);
			return;
		}
	}


	/*
	サーバーとDedimaniaをオープンにする
	 */

	public void openSession(){

		// Maps the game mode: TimeAttack to "TA"; Rounds, Team, Laps and Cup to "Rounds"; any
		// other mode, or no game info, leaves "".
		nowDediGameMode = "";

		if(svc.currentGameInfo != null){
			String nowMode = ""+StartUp.tool.getNowModeString(svc);

			if("Rounds".equals(nowMode)){
				nowDediGameMode = "Rounds";
			}else if("TimeAttack".equals(nowMode)){
				nowDediGameMode = "TA";
			}else if("Team".equals(nowMode)){
				nowDediGameMode = "Rounds";
			}else if("Laps".equals(nowMode)){
				nowDediGameMode = "Rounds";
			}else if("Cup".equals(nowMode)){
				nowDediGameMode = "Rounds";
			}
		}

		// TM1 authenticates at a fixed RPC endpoint and checks only the first multicall result.
		if(svc.cdc.tmVersion == 1){

			String target = "http://dedimania.net/RPC5/server.php";
			int result = sendDedimania(tm1Authencate(), target);
			tm1Authenticate = false;
			if(result != -1 && dediResult[result].param != null){
				if(dediResult[result].param[0].array != null){
					if(dediResult[result].param[0].array[0].array != null){
						if(dediResult[result].param[0].array[0].array[0].value != null){
							if(dediResult[result].param[0].array[0].array[0].value.equals("1")){
								tm1Authenticate = true;
							}
						}
					}
					// On success the session is marked connected, the record display refreshed and
					// a first getChallengeRecords job queued.
					if(tm1Authenticate){
						connect = true;
						allPlayersDBrecordShow();
						setQueue(new  DBranking("getChallengeRecords"));
						connectingNow = false;
					}
				}
			}

			target = null;

		}else{

			// TM2 opens a session with an OpenSession multicall built from getAuthenticateXML.
			String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
			xml += "<methodCall>";
			xml += "<methodName>system.multicall</methodName>";
			xml += "<params><param>";
			xml += "<value><array><data>";
			xml += "<value><struct>";
			xml += "<member><name>methodName</name><value><string>dedimania.OpenSession</string></value></member>";
			xml += "<member>";
			xml += "<name>params</name>";
			xml += "<value><array><data>";
			xml += getAuthenticateXML();
			xml += "</data></array></value>";
			xml += "</member>";
			xml += "</struct></value>";
			xml += getWarningsTTR();
			xml += "</data></array></value>";
			xml += "</param></params>";
			xml += "</methodCall>";

			String target = "http://dedimania.net/RPC5/server.php";
			int result = sendDedimania(xml, target);

			// The fixed endpoint is tried first and dediURL only when it fails.
			if(result == -1){
				result = sendDedimania(xml, dediURL);
			}

			if(result == -1){
				try{
					sleep(120000);	//２分ネットワーク成功を待つ
				}catch(Exception e){
				}
				connectingNow = false;	//次回のループで再接続する
				return;
			}

			// Scans the reply for SessionId and Error members.
			getStructValue1st(dediResult[result]);

			putAllResults();

			xml = null;
			// A session id, new or left from earlier, counts as success and starts the first
			// records fetch.
			if(sessionID != null){

				connect = true;
				allPlayersDBrecordShow();
				setQueue(new  DBranking("getChallengeRecords"));
				connectingNow = false;
			}
		}
	}


	/*
	ゲームモードを取得する
	 */
	public int retGameMode(){

		// Returns the game server's mode number from the first reply parameter, or 0 when the
		// reply has none.
		int ret = 0;
		ParamsClass pc = svc.sendMethod(true, "GetGameMode");
		if(pc != null){
			if(pc.param != null){
				if(pc.param[0].value != null){
					ret = pc.param[0].value.i4;
				}
			}
		}
		pc = null;

		return ret;
	}


	/*
	送信用XML // CurrentChallenge - TM1
	 */
	public void getCurrentChallenge(){

		// TM1 records fetch: sends map details, mode number, server info, maxRank and player list,
		// then loads the reply through setDediRanking.
		String mode = ""+retGameMode();

		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml += "<methodCall>";
		xml += "<methodName>system.multicall</methodName>";
		xml += "<params><param>";
		xml += "<value><array><data>";
		xml += getTM1Authencate();
		xml += "<value><struct>";
		xml += "<member><name>methodName</name><value><string>dedimania.CurrentChallenge</string></value></member>";
		xml += "<member>";
		xml += "<name>params</name>";
		xml += "<value><array><data>";
		xml += "<value><string>"+svc.nowMapInfo.uID+"</string></value>";
		xml += "<value><string>"+svc.nowMapInfo.name+"</string></value>";
		xml += "<value><string>"+svc.nowMapInfo.env+"</string></value>";
		xml += "<value><string>"+svc.nowMapInfo.author+"</string></value>";
		xml += "<value><string>"+authGame+"</string></value>";
		xml += "<value><int>"+mode+"</int></value>";
		xml += getServerInfoXMLtm1();
		xml += "<value><int>"+maxRank+"</int></value>";
		xml += getPlayerListTM1();
		xml += "</data></array></value>";
		xml += "</member>";
		xml += "</struct></value>";
		xml += getWarningsTTR();
		xml += "</data></array></value>";
		xml += "</param></params>";
		xml += "</methodCall>";

		int result = sendDedimania(xml, dediURL);
		xml = null;
		if(result == -1){
			svc.svReactionThread.medal.useDedimania[0].setSelected(false);
			return;
		}

		// The reply is read from the slot sendDedimania returned.
		if(dediResult[result] != null){
			setDediRanking(dediResult[result]);
		}
	}


	/*
	送信用XML // GetChallengeRecords
	 */
	public void getChallengeRecords(){

		// TM2 records fetch keyed by session id, sending map, mode, short server info and player
		// list.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml += "<methodCall>";
		xml += "<methodName>system.multicall</methodName>";
		xml += "<params><param>";
		xml += "<value><array><data>";
		xml += "<value><struct>";
		xml += "<member><name>methodName</name><value><string>dedimania.GetChallengeRecords</string></value></member>";
		xml += "<member>";
		xml += "<name>params</name>";
		xml += "<value><array><data>";
		xml += "<value><string>"+sessionID+"</string></value>";
		xml += getMapInfoXML();
		xml += "<value><string>"+nowDediGameMode+"</string></value>";
		xml += getServerInfoXMLMini();
		xml += getPlayerArrayMini();
		xml += "</data></array></value>";
		xml += "</member>";
		xml += "</struct></value>";
		xml += getWarningsTTR();
		xml += "</data></array></value>";
		xml += "</param></params>";
		xml += "</methodCall>";

		int result = sendDedimania(xml, dediURL);
		xml = null;
		if(result == -1){
			svc.svReactionThread.medal.useDedimania[0].setSelected(false);
			return;
		}

		if(dediResult[result] != null){
			setDediRanking(dediResult[result]);
		}
	}


	/*
	Dedimaniaの使用設定を切り替える
	 */
	private void setFaultDedimania(boolean b){

		// Writes the enable flag into setting index 0 and mirrors it on the medal panel toggle.
		svc.cdc.nowCM.dedimania[0] = ""+b;
		svc.svReactionThread.medal.useDedimania[0].setSelected(b);
	}


	/*
	送信用XML -
	 */
	private String getPlayerArrayTimes(){

		// Lists login, best time and checkpoints for dediPlayer entries among the first maxRank
		// ranks.
		String xml = "";
		xml += "<value><array><data>";

		/*
		マップのクリアーに対するタイムを送信する
		 */
		if(currentMapDediRank != null){

			// The loop bound is the smaller of maxRank and the array length.
			int fin = maxRank;
			if(fin > currentMapDediRank.length){
				fin = currentMapDediRank.length;
			}
			for(int i=0; i<fin; i++){
				if(currentMapDediRank[i] != null){

					if(currentMapDediRank[i].dediPlayer){
						xml += "<value><struct>";
						xml += "<member><name>Login</name><value><string>"+currentMapDediRank[i].login+"</string></value></member>";
						xml += "<member><name>Best</name><value><int>"+currentMapDediRank[i].fastest+"</int></value></member>";
						xml += "<member><name>Checks</name><value><string>"+currentMapDediRank[i].bestcp+"</string></value></member>";
						xml += "</struct></value>";
					}
				}
			}
		}

		xml += "</data></array></value>";
		return xml;
	}


	/*
	送信用XML - SetChallengeTimes - ReplayInfos
	 */
	private String getReplayStruct(){

		// Returns a struct that carries replay members only when the top entry is a dediPlayer and
		// the game server returns its validation replay as base64; otherwise the struct is empty.
		String xml = "";

		String xml2 = "";
		if(currentMapDediRank != null){
			if(currentMapDediRank[0] != null){
				if(currentMapDediRank[0].dediPlayer){
					ParamsClass pc = svc.sendMethod(true, "GetValidationReplay", currentMapDediRank[0].login);
					if(pc != null){
						if(pc.param != null){
							if(pc.param[0].value != null){
								if(pc.param[0].value.type.equals("base64")){

									xml2 += "<member><name>VReplay</name><value><base64>"+pc.param[0].value.value+"</base64></value></member>";
									xml2 += "<member><name>VReplayChecks</name><value><string>"+currentMapDediRank[0].bestcp+"</string></value></member>";
									xml2 += "<member><name>Top1GReplay</name><value><base64></base64></value></member>";
								}
							}
						}
					}
				}
			}
		}

		xml += "<value><struct>";
		xml += xml2;
		xml2 = null;
		xml += "</struct></value>";
		return xml;
	}


	/*
	送信用XML // EndRace - TM1
	 */
	private String arrayTimesTM1(){

		// Unlike getPlayerArrayTimes, the TM1 list is not capped at maxRank.
		String xml = "";
		xml += "<value><array><data>";

		/*
		マップのクリアーに対するタイムを送信する
		 */
		if(currentMapDediRank != null){
			for(int i=0; i<currentMapDediRank.length; i++){
				if(currentMapDediRank[i] != null){

					if(currentMapDediRank[i].dediPlayer){
						xml += "<value><struct>";
						xml += "<member><name>Login</name><value><string>"+currentMapDediRank[i].login+"</string></value></member>";
						xml += "<member><name>Best</name><value><int>"+currentMapDediRank[i].fastest+"</int></value></member>";
						xml += "<member><name>Checks</name><value><string>"+currentMapDediRank[i].bestcp+"</string></value></member>";
						xml += "</struct></value>";
					}
				}
			}
		}

		xml += "</data></array></value>";
		return xml;
	}


	/*
	送信用XML // EndRace - TM1
	 */
	private void endRaceTM1(){

		// TM1 end of map: ChallengeRaceTimes with map details, mode, checkpoint count, maxRank and
		// the times list, after Authenticate.
		String mode = ""+retGameMode();

		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml += "<methodCall>";
		xml += "<methodName>system.multicall</methodName>";
		xml += "<params><param>";
		xml += "<value><array><data>";
		xml += getTM1Authencate();
		xml += "<value><struct>";
		xml += "<member><name>methodName</name><value><string>dedimania.ChallengeRaceTimes</string></value></member>";
		xml += "<member>";
		xml += "<name>params</name>";
		xml += "<value><array><data>";
		xml += "<value><string>"+svc.nowMapInfo.uID+"</string></value>";
		xml += "<value><string>"+svc.nowMapInfo.name+"</string></value>";
		xml += "<value><string>"+svc.nowMapInfo.env+"</string></value>";
		xml += "<value><string>"+svc.nowMapInfo.author+"</string></value>";
		xml += "<value><string>"+authGame+"</string></value>";
		xml += "<value><int>"+mode+"</int></value>";
		xml += "<value><int>"+svc.nowMapInfo.cpCount+"</int></value>";
		xml += "<value><int>"+maxRank+"</int></value>";
		xml += arrayTimesTM1();
		xml += "</data></array></value>";
		xml += "</member>";
		xml += "</struct></value>";
		xml += getWarningsTTR();
		xml += "</data></array></value>";
		xml += "</param></params>";
		xml += "</methodCall>";

		int result = sendDedimania(xml, dediURL);
		xml = null;
		if(result == -1){
			svc.svReactionThread.medal.useDedimania[0].setSelected(false);
			return;
		}
	}


	/*
	クリアータイムに可能性あり - return true
	 */
	private boolean checkUpdateDedi(){

		// True only when one of the first maxRank entries is flagged dediPlayer; endRace sends
		// nothing otherwise.
		if(currentMapDediRank == null){
			return false;
		}

		int tar = currentMapDediRank.length;
		if(tar > maxRank){
			tar = maxRank;
		}

		for(int i=0; i<tar; i++){

			if(currentMapDediRank[i] != null){
				if(i < currentMapDediRank.length){

					if(currentMapDediRank[i].dediPlayer){
						return true;
					}
				}
			}
		}

		return false;
	}


	/*
	サーバーメッセージを送信する
	 */
	private void sendChatMessage(int pl, String mes){

		// pl -1 broadcasts to everyone; any other value is an index into svc.players, whose
		// playerID is the target.
		if(pl == -1){
			svc.sendMethod(false, "ChatSendServerMessage", mes);
		}else{
			svc.sendMethod(false, "ChatSendServerMessageToId", mes, ""+svc.players[pl].playerID);
		}
		mes = null;
	}


	/*
	クリアーしたのでXML送信前準備 送信する場合もある
	 */
	public void endRace(){

		// In Rounds mode on a lap map, players get a chat notice and no times are sent.
		if(nowDediGameMode.equals("Rounds")){

			if(svc.nowMapInfo == null){
				return;	// 要検討
			}
			if(svc.nowMapInfo.lapRace){
				String[] deco = svc.cdc.nowCM.mesDecoration;

				String mes = deco[0]+"Sorry. This server is lap map's time of round mode will not be recorded on dedimania.";
				sendChatMessage(-1, mes);

				mes = null;
				deco = null;
				return;
			}
		}

		// Times are sent only with a loaded ranking, an active map (dediGetStart) and at least one
		// dediPlayer among the top ranks.
		if(currentMapDediRank == null){
			return;		// 要検討
		}
		if(!dediGetStart){
			return;
		}
		if(!checkUpdateDedi()){
			return;
		}

		// TM1 sends ChallengeRaceTimes; TM2 continues with SetChallengeTimes plus the replay
		// struct.
		if(svc.cdc.tmVersion == 1){
			endRaceTM1();
			return;
		}

		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml += "<methodCall>";
		xml += "<methodName>system.multicall</methodName>";
		xml += "<params><param>";
		xml += "<value><array><data>";
		xml += "<value><struct>";
		xml += "<member><name>methodName</name><value><string>dedimania.SetChallengeTimes</string></value></member>";
		xml += "<member>";
		xml += "<name>params</name>";
		xml += "<value><array><data>";
		xml += "<value><string>"+sessionID+"</string></value>";
		xml += getMapInfoXML();
		xml += "<value><string>"+nowDediGameMode+"</string></value>";
		xml += getPlayerArrayTimes();
		xml += getReplayStruct();	// ReplayInfos
		xml += "</data></array></value>";
		xml += "</member>";
		xml += "</struct></value>";
		xml += getWarningsTTR();
		xml += "</data></array></value>";
		xml += "</param></params>";
		xml += "</methodCall>";

		int result = sendDedimania(xml, dediURL);
		xml = null;
		if(result == -1){
			svc.svReactionThread.medal.useDedimania[0].setSelected(false);
			return;
		}
	}


	/*
	送信用XML -
	 */
	public void getUpdateServerPlayersTM1(){

		String mode = ""+retGameMode();

		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml += "<methodCall>";
		xml += "<methodName>system.multicall</methodName>";
		xml += "<params><param>";
		xml += "<value><array><data>";
		xml += getTM1Authencate();
		xml += "<value><struct>";
		xml += "<member><name>methodName</name><value><string>dedimania.UpdateServerPlayers</string></value></member>";
		xml += "<member>";
		xml += "<name>params</name>";
		xml += "<value><array><data>";
		xml += "<value><string>"+authGame+"</string></value>";
		xml += "<value><int>"+mode+"</int></value>";
		xml += getServerInfoXMLtm1();
		xml += getPlayerListTM1();
		xml += "</data></array></value>";
		xml += "</member>";
		xml += "</struct></value>";
		xml += getWarningsTTR();
		xml += "</data></array></value>";
		xml += "</param></params>";
		xml += "</methodCall>";

		int result = sendDedimania(xml, dediURL);
		xml = null;
		if(result == -1){
			svc.svReactionThread.medal.useDedimania[0].setSelected(false);
			return;
		}
	}


	/*
	お互いの存在を確認し合う
	 */
	public void getUpdateServerPlayers(){

		// Skipped when no map is running; TM1 sends its own form with authentication.
		if(!svc.inChallenge){
			return;
		}

		if(svc.cdc.tmVersion == 1){
			getUpdateServerPlayersTM1();
			return;
		}

		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml += "<methodCall>";
		xml += "<methodName>system.multicall</methodName>";
		xml += "<params><param>";
		xml += "<value><array><data>";
		xml += "<value><struct>";
		xml += "<member><name>methodName</name><value><string>dedimania.UpdateServerPlayers</string></value></member>";
		xml += "<member>";
		xml += "<name>params</name>";
		xml += "<value><array><data>";
		xml += "<value><string>"+sessionID+"</string></value>";
		xml += getServerInfoXMLMini();
		xml += getVoteInfoXML();
		xml += getPlayerArrayVote();
		xml += "</data></array></value>";
		xml += "</member>";
		xml += "</struct></value>";
		xml += getWarningsTTR();
		xml += "</data></array></value>";
		xml += "</param></params>";
		xml += "</methodCall>";

		int result = sendDedimania(xml, dediURL);
		xml = null;
		if(result == -1){
			svc.svReactionThread.medal.useDedimania[0].setSelected(false);
			return;
		}
	}


	/*
	送信用XML -
	 */
	public String getWarningsTTR(){

		// WarningsAndTTR struct appended as the last call of every multicall.
		String xml = "";
		xml += "<value><struct>";
		xml += "<member><name>methodName</name><value><string>dedimania.WarningsAndTTR</string></value></member>";
		xml += "<member><name>params</name><value><array><data></data></array></value></member>";
		xml += "</struct></value>";

		return xml;
	}


	/*
	サーバーから受け取ったXMLの先頭解析
	 */
	public void getStructValue1st(resXML x){

		// error is cleared first, so it reflects only this reply; each top-level param is then
		// walked.
		resultClear();

		if(x == null){
			StartUp.print("Dedimania.resultXML : NULL");
			return;
		}

		if(x.param != null){
			for(int i=0; i<x.param.length; i++){
				getStructValue2nd(x.param[i]);
			}
			return;
		}
	}


	/*
	サーバーから受け取ったXMLの詳細解析
	 */
	public void getStructValue2nd(resXML x){

		// Depth-first walk: any member named Error or SessionId anywhere in the tree overwrites
		// the field, so the last one found wins.
		if(x.value != null || x.type != null || x.name != null){
			if(x.value != null && x.name != null){
				if(x.name.equals("Error")){	//Dedimania's Error
					error = ""+x.value;
				}
				if(x.name.equals("SessionId")){
					sessionID = ""+x.value;
				}

			}
		}

		// Arrays and structs are walked only when the parser flagged them.
		if(x.chkArray){
			for(int i=0; i<x.array.length; i++){
				getStructValue2nd(x.array[i]);
			}
		}
		if(x.chkStruct){
			for(int i=0; i<x.struct.length; i++){
				getStructValue2nd(x.struct[i]);
			}
			return;
		}
	}


	/*
	サーバー上のDedimaniaにXML送信する
	 */
	private int sendDedimania(String xml, String target){

		// Returns the dediResult slot of the parsed reply, or -1 for empty input, an unparseable
		// reply or an XML-RPC fault.
		if(xml == null || target == null){
			return -1;
		}
		if(xml.equals("") || target.equals("")){
			return -1;
		}

		// Test mode returns slot 0 without any network call.
		if(StartUp.testDedi){
			return 0;
		}

		// The slot advances before it is written, so the first reply after a reset lands in slot 1
		// and slot 999 wraps to 0.
		resultWritePoint++;
		if(resultWritePoint > 999){
			resultWritePoint = 0;
		}

		if(StartUp.debugDedi){
			// 認証情報はログに出さない
			String logXml = xml.replaceAll("(<name>(?:Password|Code)</name><value><string>)[^<]*", "$1****");
			svc.printDedi("【 Dedimania Sending 】"+borderBold+(StartUp.tool.inputLinePartition(logXml)));
		}

		String resultXML = "";
		String debugResultXML = null;
		if(StartUp.debugDedi){
			debugResultXML = "";
		}

		// Cleared so they describe only this request.
		timeOut = false;
		http404 = false;
		http403 = false;

		try{

			URL url = new URL(target);
			char[] xmlCHR = xml.toCharArray();
			if(xmlCHR.length != -1){

				HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
				try{
				// POSTs the XML as UTF-8 with a 2-second connect and 8-second read limit; an
				// exceeded limit arrives in the catch blocks below.
				urlc.setRequestMethod("POST");
				urlc.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
				urlc.setConnectTimeout(2000); //接続のタイムアウト時間
				urlc.setUseCaches(false);
				urlc.setReadTimeout(8000); //ここでレスポンスがのんびりの場合、例外処理へ
				urlc.setDoOutput(true);
				urlc.setDoInput(true);

				// Closing the writer finishes the request body before the response is read.
				PrintWriter pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(urlc.getOutputStream(), "utf-8")));
				pw.write(xmlCHR, 0, xmlCHR.length);

				pw.close();
				pw = null;

				BufferedReader in = new BufferedReader(new InputStreamReader(urlc.getInputStream(), "utf-8"));
				String inputLine;

				// Lines are concatenated without their line breaks.
				while( (inputLine = in.readLine()) != null){
					if(StartUp.debugDedi){
						debugResultXML += inputLine;
					}
					resultXML += inputLine;
					inputLine = null;
				}
				in.close();
				in = null;

				}finally{
					// The connection is released even when reading throws.
					urlc.disconnect();
				}
				urlc = null;
			}

			xmlCHR = null;
			url = null;

		}catch(MalformedURLException e){

			// Each handler sets "fault" only when its case is recognised; otherwise resultXML
			// keeps whatever was read, and in every case the text still goes to the parser below.
			System.out.println("1");
			e.printStackTrace();
			resultXML = "fault";

		}catch(ConnectException e){

			System.out.println("3");
			String err = e.toString();
			System.out.println(e.toString());
			// The dot in "timed.out" matches any character, such as the space in "timed out".
			String regex = "timed.out";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(err);

			if(m.find()) {
				StartUp.print("Time out !");
				timeOut = true;
				resultXML = "fault";
			}

		}catch(SocketTimeoutException e){

			StartUp.print("Time out !");
			timeOut = true;
			resultXML = "fault";

		}catch(IOException e){

			System.out.println("2");

			String err = e.toString();
			System.out.println(e.toString());

			// HttpURLConnection reports a 404 reply as FileNotFoundException, so its name in the
			// exception text marks http404.
			String regex = "FileNotFound";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(err);

			if(m.find()) {
				StartUp.print("File Not Found !");
				http404 = true;
				resultXML = "fault";
			}

			regex = null;
			p = null;
			m = null;
			// A 403 reply surfaces as an IOException whose message contains the response code.
			regex = "HTTP.response.code.*403";
			p = Pattern.compile(regex);
			m = p.matcher(err);

			if(m.find()) {
				StartUp.print("HTTP response : 403 !");
				http403 = true;
				resultXML = "fault";
			}
		}

		// The parsed reply is stored even when it is a fault; only the return value tells callers
		// to ignore it.
		dediResult[resultWritePoint] = null;
		dediResult[resultWritePoint] = xmlParser.getParams(resultXML);

		if(StartUp.debugDedi){
			svc.printDedi("『 Dedimania Recieve 』"+borderNormal+(StartUp.tool.inputLinePartition(debugResultXML)));
		}

		if(dediResult[resultWritePoint] == null){
			return -1;
		}

		if(chkFaultResult(dediResult[resultWritePoint])){
			StartUp.print("Dedimania - send - result - Fault");
			return -1;
		}

		resultXML = null;
		debugResultXML = null;
		return resultWritePoint;
	}


	/*
	Dedimaniaが当方に送付したXMLがエラーかどうかを調べて返す
	 */
	private boolean chkFaultResult(resXML rx){

		// Treats a missing reply or a missing params list as a fault; otherwise only the first
		// multicall entry is checked for a faultCode member.
		boolean ret = false;
		if(rx == null){
			return true;
		}
		if(rx.param == null){
			return true;
		}

		if(rx.param[0].array != null){
			if(rx.param[0].array[0].struct != null){
				if(rx.param[0].array[0].struct[0].name != null){
					if(rx.param[0].array[0].struct[0].name.equals("faultCode")){
						ret = true;
					}
				}
			}
		}

		return ret;
	}


	/*
	Dedimaniaに接続した自分自身のプレイヤーのタイムのみ表示設定
	 */
	public void allPlayersDBrecordShow(){

		// Refreshes the shown records through svc.records, provided the player array exists.
		if(svc.players == null){
			return;
		}

		svc.records.showRecordNow();
	}


	/*
	Dedimaniaのランキングテスト用設定
	 */
	private void setTestDediRank(){

		// Builds ten fake records for test mode: rank t with time t*20000, e.g. rank 3 gets 60000;
		// then sorts and queues ShowRanking.
		for(int d=0; d<10; d++){

			String[] temp = new String[6];
			int t = (d+1);
			temp[0] = ""+t;
			temp[1] = "test"+t;
			temp[2] = "$f00T$fffest$0ff"+t;
			temp[3] = ""+(t*20000);
			temp[4] = ""+temp[3];
			temp[5] = "";

			addDediRanking(new DBranking(temp), false);
			temp = null;
		}

		dediNowCount = 10;
		currentMapDediRank = getNewStandings();
		setQueue(new DBranking("ShowRanking"));
	}


	/*
	電光掲示板を表示する -ユーザ選択でDedimania順位を表示した場合、電光掲示板も表示する
	 */
	private void tickerShow(){

		// Shows the ticker only when one is pending and the records component exists, then clears
		// the pending flag in every case.
		if(svc.records != null && tickerBack){
			svc.records.showDediTicker(tickerBack);
		}
		tickerBack = false;
	}


	/**
	 * Each pass handles one state: not connected (start a connection), connected (keep-alive and
	 * at most one queued job), or disabled (tear down once); after a 1 ms sleep it checks dispose.
	 */
	public void run() {

		long beforeTime = -1;
		long nowTime;

		looping = true;
		dispose = false;

		while(looping == true){
			nowTime = System.currentTimeMillis();

			if(dediUse){
				if(!connect){

					// Test mode marks itself connected at once and queues the first records fetch;
					// otherwise openSession blocks this thread until it succeeds or gives up.
					if(!connectingNow){
						if(StartUp.testDedi){
							connectDataInit();
							connectingNow = false;
							dediGetStart = false;
							connect = true;
							allPlayersDBrecordShow();
							setQueue(new  DBranking("getChallengeRecords"));
						}else{
							connectDataInit();
							connectingNow = true;
							openSession();
							dediGetStart = false;
						}
					}

				}else{

					// beforeTime stays -1 until the first records fetch, so no keep-alive goes out
					// before that; e.g. a fetch at time 0 triggers UpdateServerPlayers on the
					// first pass after 240000 ms.
					if(beforeTime != -1 && !StartUp.testDedi){
						long def = (nowTime - beforeTime);

						if(def > 240000){
							getUpdateServerPlayers();
							beforeTime = System.currentTimeMillis();
						}
					}

					// A null slot at the read point means the reader has caught up with the
					// writer.
					if(dediQueue[queueReadPoint] != null){

						String met = ""+dediQueue[queueReadPoint].dediThread;
						// Starts a new map: clears the ranking and ticker, fetches records for the
						// version in use, then marks the map active and queues ShowRanking for
						// everyone.
						if(met.equals("getChallengeRecords")){

							//現在のマップのdedimaniaランクを初期化
							currentMapDediRank = null;
							tickerBack = true;

							setTickerText(null);
							tickerHX = 100;
							tickerLX = 228;
							if(StartUp.testDedi){
								setTestDediRank();
							}else{

								if(svc.cdc.tmVersion == 1){
									getCurrentChallenge();
								}else if(svc.cdc.tmVersion == 2){
									getChallengeRecords();
								}
								beforeTime = System.currentTimeMillis();
							}
							dediGetStart = true;
							setQueue(new  DBranking("ShowRanking"));

						}else if(met.equals("addPlayerRanking")){

							// New times count only while a map is active and records have been
							// loaded; chat=true allows the announcement and the display refresh.
							if(dediGetStart && svc.inChallenge){
								addDediRanking(dediQueue[queueReadPoint], true);
							}

						}else if(met.equals("newPlayerConnect")){

							// A joining player gets the ranking through a ShowRankingOne job
							// carrying their login, and the ticker is flagged for display.
							if(dediGetStart && svc.inChallenge){
								if(!skipConnected && !StartUp.testDedi){
									playerConnect(dediQueue[queueReadPoint]);
								}

								DBranking sendTemp = new DBranking("ShowRankingOne");
								sendTemp.login = ""+dediQueue[queueReadPoint].login;

								tickerBack = true;
								setQueue(sendTemp);
								sendTemp = null;
							}

						}else if(met.equals("PlayerDisConnect")){

							if(!skipConnected && !StartUp.testDedi && dediGetStart){
								playerDisConnect(dediQueue[queueReadPoint]);
							}

						}else if(met.equals("EndChallenge")){

							// endRace runs before dediGetStart is cleared because it returns early
							// when the flag is false.
							if(!StartUp.testDedi){
								endRace();
							}
							dediGetStart = false;

						}else if(met.equals("ShowRanking")){

							if(dediGetStart){
								showDedimaniaRankingALL();
							}

						}else if(met.equals("ShowRankingOne")){

							if(dediGetStart){
								showDedimaniaRankingPersonal(dediQueue[queueReadPoint].login);
							}
						}

						// The slot is emptied before the reader advances, so a wrapped-around
						// reader never runs the same job again.
						dediQueue[queueReadPoint] = null;
						queueReadPoint++;
						if(queueReadPoint > 999){
							queueReadPoint = 0;
						}
					}
				}

			}else{

				// On disable, a previously connected session is fully reset: fresh empty rings,
				// zeroed pointers, ranking panels hidden and the record display refreshed.
				connectingNow = false;
				if(connect){

					connect = false;
					connectingNow = false;
					dediGetStart = false;

					dediQueue = null;
					dediResult = null;

					dediQueue = new DBranking[1000];
					dediResult = new resXML[1000];

					for(int i=0; i<1000; i++){
						dediQueue[i] = null;
						dediResult[i] = null;
					}

					queueWritePoint = 0;
					queueReadPoint = 0;
					resultWritePoint = 0;

					hideDedimaniaRankingALL();	// 要検討
					allPlayersDBrecordShow();
				}
			}

			try{
				// The 1 ms sleep keeps the polling loop from spinning the CPU; interruption is
				// ignored.
				sleep(1);
			}catch(Exception e){
			}

			if(dispose){
				looping = false;
				break;
			}
		}

		// finish is set last so code waiting for shutdown sees it only after the loop has stopped.
		xmlParser = null;

		finish = true;
	}

}
