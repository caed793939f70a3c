/*
 * Runs a control client for a game server reached over XML-RPC, and holds the game state that the
 * worker threads share. The constructor loads the debug logs, checks the database tables and
 * builds the tabbed window from each worker's panel. It then connects the socket, waits for
 * synchronization, starts the background threads and sends the first queries for version, status,
 * player list, current map and server folders. Every request goes through sendMethodBase, which
 * queues it on the socket and can poll for the reply for up to three seconds. run starts the tab
 * workers and then checks each one's threadCheck flag every 500 ms, while SVCMainThreadCloser
 * shuts everything down in a set order.
 */
package hir.westfield.tm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsEnvironment;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

 /**
  * Construct first and then start the thread: the constructor builds every worker but starts only
  * the background ones, and run starts the tab workers. run ends once SVCMainThreadCloser clears
  * mainLoop, and its last step sets finishThread.
  */
 public class SVCMainThread
   extends Thread
 {
   private JTabbedPane mainPanel;
   public JFrame mainFrame;
   private boolean checkAlert = false;
   /**
    * Counts polls in which DBcontrolThread missed its check while no ManiaLink build was under
    * way. It is cleared only when a restart happens, so misses add up across resumes until the
    * count reaches 8.
    */
   private int dbReset = 0;
 
   private final int dbResetLimit = 8;
 
   public boolean checkEndChallenge = true;
   public SVCSSThread svInfoThread;
   /**
    * Each *Stop flag pairs with the worker declared just above it. run sets the flag on the first
    * missed check and clears it on the next successful one, so the stop and resume messages are
    * logged once per change and not on every poll.
    */
   public boolean svInfoStop = false;
   public SVCGSThread svGameSetThread;
   public boolean svGameSetStop = false;
   public SVCMapThread svMapThread;
   public boolean svMapStop = false;
   public SVCChatThread svChatThread;
   public boolean svChatStop = false;
   public SVCAutoScoreThread svASThread;
   public boolean svASStop = false;
   public SVCOptionThread svOptionThread;
   public boolean svOptionStop = false;
   public SVCMusicThread svMusicThread;
   public boolean svMusicStop = false;
   public SVCReactionThread svReactionThread;
   public boolean svReactionStop = false;
   public DebugPanelThread debugThread;
   public boolean debugStop = false;
   public GetMapInfoThread getMapFileInfo;
   public boolean getMapStop = false;
   public DedimaniaThread svDedimania;
   public boolean svDedimaniaStop = false;
   /**
    * run polls while this is true, and SVCMainThreadCloser clears it to end the loop within about
    * one 500 ms sleep.
    */
   public boolean mainLoop = true;
 
   /**
    * While this is true the constructor stays in its wait window, redrawing it every 500 ms, so
    * the flag must be cleared from another thread before construction can finish.
    */
   public boolean firstWait = false;
   
   public ControlDataClass cdc;
   private JPanel addPanel;
   public String titleID;
   private NewSocketer socket;
   public XmlRPCParse xml;
   
   public SVCGameModeClass gameModeSet;
   
   public int nowModeFromCall = -1;
   /**
    * Holds the last result of getNowOrders: player slot indexes ordered best first, or null when
    * players was null.
    */
   public int[] currentOrders = null;
   
   public DropReadThread reader;
   
   public hir.westfield.tm.DropPanel dropFrame;
   
   public JLabel dropProgress;
   
   public boolean ui_ChallengeInfo = true;
   public boolean ui_RoundScores = true;
   public boolean ui_Scoretable = true;
   
   public int totalJoinPlayers = 0;
   public int totalPlayMaps = 0;
   public int nowPlayersCount = 0;
   public int lastJoinMenber = 0;
   public int lastLeaveMenber = 0;
   /**
    * Indexed by player slot, with null entries marking empty slots. Sorting and messaging check
    * for null before reading a slot, and sendML also skips slots marked disConnect.
    */
   public PlayerData[] players = null;
   
   public AutoScoreThread asThread;
   
   /**
    * Built one map at a time by addMapList in the order the server lists them, with duplicate uIDs
    * skipped.
    */
   public MapCell[] reserveMapList = null;
   /**
    * A separate array copied from reserveMapList once tempGetMapList finishes, so it holds the
    * same MapCell objects as the reserve list.
    */
   public MapCell[] currentMapList = null;
   public boolean againMap = false;
   /**
    * Both map numbers are indexes into the map list. nextMapNumber is nowMapNumber + 1 and wraps
    * to 0 past the end of the list, so with 5 maps and the current one at 4 the next is 0.
    */
   public int nowMapNumber = 0;
   public int nextMapNumber = 0;
   public int mapListColumn = 8;
   public MapCell nowMapInfo = null;
   public DBmapenv nowMapStyles = null;
   public int nowMapScore = 0;
   
   public GameInfoState currentGameInfo = null;
   public GameInfoState nextGameInfo = null;
   
   public boolean inChallenge = false;
   public boolean inWarmUp = false;
   public boolean inRound = false;
   
   public int teamWonBlue = 0;
   public int teamWonRed = 0;
   
   public DBranking[] currentMapRankFast;
   
   public DBranking[] currentMapRankAve;
   
   public int currentRankColumn;
   
   public DBrecords[] currentVoteArray;
   
   public MusicCell[] musicList = null;
   public int nowMusicNo = -99;
   public int nextMusicNo = -99;
   public String nextMapFileName = null;
   public int musicListColumn = 8;
   public boolean muxOverride = false;
   public String nowMuxTitle = "";
   public String nowMuxNotice = "";
   
   public TimeCounter timerThread;
   public PlayerAddingThread addPlayerThread;
   public SVCBBListThread bbListThread;
   public DBcontrolThread dbThread;
   public boolean dbThreadStop = false;
   public boolean dbMLMaking = false;
   public RecordsThread records;
   public CallModeThread callMode;
   public ManiaLinks ml;
   public ManiaLinksRecord mlRec;
   public ManiaLinksMapList mlMapList;
   public ManiaLinksLiveScore mlLive;
   public ManiaLinksMusicList mlMusic;
   public ManiaLinksLapEX mlLapEX;
   public SVCMessage mes;
   
   public boolean nowCalling = false;
   public boolean showClose = false;
   public boolean giveupSys = false;
   public JLabel timeCounter = null;
   
   public boolean xAccess = false;
   public boolean xMapCheck = false;
   public boolean xFileDL = false;
   public boolean xFolderCheck = false;
   
   public ExtraModeThread exThread = null;
   
   public boolean readyLapEX = false;
   public boolean runLapEX = false;
   /**
    * Set by getNowOrdersProcess only in LapEX mode, to the same array that is returned as the
    * order.
    */
   public int[] exOrders = null;
   
   public boolean exTAFin = false;
   public boolean exTAFinPT = false;
   public boolean exTATeam = false;
   public boolean exRound = false;
   
   public MapFileInfoClass nowMapDetail = null;
   public MapFileInfoClass nextMapDetail = null;
   public MapCell[] dbMapList = null;
   
   public String beforeStartLog = null;
   
   /**
    * Set as run's last statement, so it turns true only after the monitoring loop has exited.
    */
   private boolean finishThread = false;
   
   /**
    * Stays true until run has started the workers and waitOfDBSet has returned. It is cleared just
    * before the one-second pause that follows.
    */
   public boolean rcbStop = true;
   
   /**
    * Both logs are opened from the DebugLog folder under workFolder, and their text is read only
    * when fileCheck is set.
    */
   public FileControl completeRCB = null;
   public FileControl incompleteRCB = null;
 
   
   /**
    * The setup steps run in order: logs, frame listener, ManiaLink builders, DB table check and
    * window position come first, then the tabs, the connection, the wait for synchronization, the
    * background threads and the initial queries. The process exits when the connection fails. The
    * main frame is shown only after the server folders are known.
    */
   public SVCMainThread(JFrame Jf, JPanel jp, ControlDataClass c) {
     this.mainFrame = Jf;
     this.addPanel = jp;
     this.cdc = c;
     // Reassigning the parameters only drops the local references; the fields keep the objects.
     Jf = null;
     jp = null;
     c = null;
     
     // The path is joined with a backslash, so DebugLog is a subfolder of workFolder on a
     // Windows-style path.
     this.completeRCB = new FileControl(String.valueOf(this.cdc.workFolder) + "\\DebugLog", "completeRCB.txt");
     if (this.completeRCB.fileCheck) {
       this.completeRCB.readTextData();
     }
     this.incompleteRCB = new FileControl(String.valueOf(this.cdc.workFolder) + "\\DebugLog", "incompleteRCB.txt");
     if (this.incompleteRCB.fileCheck) {
       this.incompleteRCB.readTextData();
     }
     
     StartUp.addMainFrameListener(this.mainFrame);
     
     this.ml = new ManiaLinks(this);
     this.mlRec = new ManiaLinksRecord(this);
     this.mlMapList = new ManiaLinksMapList(this);
     this.mlLive = new ManiaLinksLiveScore(this);
     this.mlMusic = new ManiaLinksMusicList(this);
     this.mlLapEX = new ManiaLinksLapEX(this);
     this.mes = new SVCMessage(this);
     this.asThread = new AutoScoreThread(this);
     
     this.svDedimania = new DedimaniaThread(this);
     
     this.getMapFileInfo = new GetMapInfoThread(this);
     
     // Runs before any other database use, because it can switch DB access off for the whole
     // session by writing "false" into dbAccess[0], which later checks read.
     firstCheckDB();
     
     // Config entries 4 and 5 hold the saved x and y, and each becomes -1 unless its text matches
     // as an int. SVCMainThreadCloser writes the position back to the same two entries.
     int[] pos = new int[2];
     pos[0] = -1;
     if (StartUp.tool.matchChk(this.cdc.configData.dataText[4], "int")) {
       pos[0] = Integer.parseInt(this.cdc.configData.dataText[4]);
     }
     pos[1] = -1;
     if (StartUp.tool.matchChk(this.cdc.configData.dataText[5], "int")) {
       pos[1] = Integer.parseInt(this.cdc.configData.dataText[5]);
     }
     StartUp.tool.setWindowPosition(this.mainFrame, pos);
     
     this.mainLoop = true;
     // Each worker builds its panel in its own constructor, and the tab order follows the order of
     // the addTab calls. debugThread is always constructed, but its tab is added only in debug
     // mode.
     this.mainPanel = new JTabbedPane();
     this.svInfoThread = new SVCSSThread(this);
     this.mainPanel.addTab("Server State", this.svInfoThread.panel);
     this.svGameSetThread = new SVCGSThread(this);
     this.mainPanel.addTab("Game Setting", this.svGameSetThread.panel);
     this.svMapThread = new SVCMapThread(this);
     this.mainPanel.addTab("Maps", this.svMapThread.panel);
     this.svChatThread = new SVCChatThread(this);
     this.mainPanel.addTab("Chat", this.svChatThread.panel);
     this.svASThread = new SVCAutoScoreThread(this);
     this.mainPanel.addTab("Auto scoring", this.svASThread.panel);
     this.svMusicThread = new SVCMusicThread(this);
     this.mainPanel.addTab("Music", this.svMusicThread.panel);
     this.svOptionThread = new SVCOptionThread(this);
     this.mainPanel.addTab("Option", this.svOptionThread.panel);
     this.svReactionThread = new SVCReactionThread(this);
     this.mainPanel.addTab("Action", this.svReactionThread.panel);
     this.debugThread = new DebugPanelThread(this);
     if (StartUp.debugF) {
       this.mainPanel.addTab("Debug", this.debugThread.panel);
     }
     try {
       Thread.sleep(10L);
     } catch (Exception e) {}
     this.addPanel.add(this.mainPanel);
     
     this.mainFrame.setResizable(false);
     // When serverLaunch is off, connectXMLrpc returns true without creating a socket. In that
     // case every later sendMethod finds no socket, gets no slot, and returns null.
     if (!connectXMLrpc()) {
       System.exit(0);
     }
     
     this.xml = new XmlRPCParse();
     // Remote control skips the wait window; otherwise the constructor waits until firstWait is
     // cleared.
     if (StartUp.remoteControl) {
       this.firstWait = false;
     } else {
       this.firstWait = true;
     } 
     
     // The second label shows between one and eight dots, growing by one every 500 ms and going
     // back to one after eight, to show that the wait is still in progress.
     if (this.firstWait) {
       JFrame jfr = new JFrame();
       JPanel panel1 = StartUp.tool.getJPanel(300, 100, "center", 0, 0);
       JPanel panel2 = StartUp.tool.getJPanel(300, 25, "center", 0, 0);
       JPanel panel3 = StartUp.tool.getJPanel(300, 25, "center", 0, 0);
       JLabel label1 = new JLabel();
       JLabel label2 = new JLabel("");
       panel3.add(label2);
       
       label1.setText("Please wait for synchronize to game server.");
       panel2.add(label1);
       panel1.add(StartUp.tool.getJPanel(300, 10, "center", 0, 0));
       panel1.add(panel2);
       panel1.add(panel3);
       
       jfr.setTitle(String.valueOf(StartUp.mainTitle) + " server start");
       jfr.add(panel1);
       jfr.setSize(new Dimension(320, 100));
       // 0 is DO_NOTHING_ON_CLOSE, so the user cannot close the wait window while synchronization
       // is pending.
       jfr.setDefaultCloseOperation(0);
       StartUp.tool.setCenter(jfr);
       jfr.setVisible(true);
       int conCount = 1;
       while (this.firstWait) {
         String temp = "";
         for (int i = 0; i < conCount; i++) {
           temp = String.valueOf(temp) + ".";
         }
         label2.setText(temp);
         jfr.validate();
         if (++conCount > 8) {
           conCount = 1;
         }
         try {
           Thread.sleep(500L);
         } catch (Exception e) {}
       } 
       jfr.setVisible(false);
       jfr.dispose();
       
       panel1 = null;
       label1 = null;
       label2 = null;
       jfr = null;
     } 
     
     // The game mode helper is built only after the wait, once the server is synchronized.
     this.gameModeSet = new SVCGameModeClass(this);
     
     // These background threads start during construction, so they already run before start() is
     // called on this thread. The tab workers start later, in run.
     this.dbThread = new DBcontrolThread(this);
     this.dbThread.start();
     this.addPlayerThread = new PlayerAddingThread(this);
     this.addPlayerThread.start();
     this.bbListThread = new SVCBBListThread(this);
     this.bbListThread.start();
     this.records = new RecordsThread(this);
     this.records.start();
     this.timerThread = new TimeCounter(this);
     this.timerThread.start();
 
     
     // Each reply is passed to the Server State worker's queue. A null reply, from a timeout or
     // from having no socket, is skipped.
     ParamsClass pc = sendMethod(true, new String[] { "GetVersion" });
     if (this.svInfoThread != null)
       if (pc != null) {
         this.svInfoThread.addQueue(pc, "GetVersion");
       }  
     // The server family is read from the first struct member of the version reply only under
     // remote control: "TmForever" gives version 1 and "ManiaPlanet" gives version 2. Later method
     // names such as Challenge or Map depend on this value.
     if (StartUp.remoteControl && pc != null && pc.param != null && (pc.param[0]).struct != null) {
       if (pc.param[0].struct.member[0].value.equals("TmForever")) {
         this.cdc.tmVersion = 1;
       } else if (pc.param[0].struct.member[0].value.equals("ManiaPlanet")) {
         this.cdc.tmVersion = 2;
       } 
       // the preload page was built before the version was known
       this.ml.image.loader = new ManiaLinkLoaderClass(this.ml.image, this.cdc.tmVersion);
     }
     pc = null;
     
     pc = sendMethod(true, new String[] { "GetStatus" });
     if (this.svInfoThread != null)
       if (pc != null) {
         this.svInfoThread.addQueue(pc, "GetStatus");
         pc = null;
       }  
     pc = sendMethod(true, new String[] { "GetSystemInfo" });
     if (this.svInfoThread != null)
       if (pc != null) {
         this.svInfoThread.addQueue(pc, "GetSystemInfo");
         pc = null;
       }  
     // Feeds logins to addPlayerThread, which fills players asynchronously, so players may still
     // be null in the steps that follow.
     loadPlayerList();
     
     // The map list is requested through the map worker's queue, not fetched here.
     this.svMapThread.addQueue(null, "GetNowMapList");
     
     // Version 1 uses the Challenge form of the method name and version 2 the Map form.
     String met = "";
     if (this.cdc.tmVersion == 1) {
       met = "GetCurrentChallengeInfo";
     } else if (this.cdc.tmVersion == 2) {
       met = "GetCurrentMapInfo";
     } 
     this.nowMapInfo = null;
     // The current map is wrapped with both the playing and next flags set to false.
     this.nowMapInfo = new MapCell(new RCBBeginChallenge(sendMethod(true, new String[] { met }), this.cdc.tmVersion), false, false);
     met = null;
     pc = null;
     // The data folder comes from the first value of the reply, and the tail that matches the
     // version is then removed. For example, with version 1, "D:\Srv\GameData\" becomes "D:\Srv",
     // because replaceAll removes each literal \GameData\ in the path.
     pc = sendMethod(true, new String[] { "GameDataDirectory" });
     if (pc != null && pc.param != null && pc.param[0].value != null)
       this.cdc.serverFolder = new StringBuilder().append(pc.param[0].value.value).toString(); 
     pc = null;
     if (this.cdc.tmVersion == 1) {
       this.cdc.serverFolder = this.cdc.serverFolder.replaceAll("\\\\GameData\\\\", "");
     }
     if (this.cdc.tmVersion == 2) {
       this.cdc.serverFolder = this.cdc.serverFolder.replaceAll("\\\\UserData\\\\", "");
     }
     // The map root directory is set only when the reply carries a value; otherwise it keeps
     // whatever cdc held before.
     met = "";
     if (this.cdc.tmVersion == 1) {
       met = "GetTracksDirectory";
     } else if (this.cdc.tmVersion == 2) {
       met = "GetMapsDirectory";
     } 
     pc = sendMethod(true, new String[] { met });
     if (pc != null && pc.param != null && pc.param[0].value != null) {
       this.cdc.mapRootDir = pc.param[0].value.value;
       pc = null;
     } 
     // The main frame is shown only now, after the connection, the wait and the folder queries.
     this.mainFrame.setVisible(true);
     pc = null;
     DBaccess db;
     // Game infos and map styles are fetched here only when DB access is "true". Otherwise
     // currentGameInfo and nextGameInfo stay null, and run queues their fetch through the Game
     // Setting worker.
     if (this.cdc.nowCM.dbAccess[0].equals("true")) {
       db = new DBaccess(this);
       this.currentGameInfo = null;
       this.currentGameInfo = new GameInfoState(sendMethod(true, new String[] { "GetCurrentGameInfo" }));
       this.nextGameInfo = null;
       this.nextGameInfo = new GameInfoState(sendMethod(true, new String[] { "GetNextGameInfo" }));
       
       // The style row is looked up by the current map's uID. When there is none, a row is created
       // in the DB and a new DBmapenv for that uID is used in its place.
       this.nowMapStyles = null;
       this.nowMapStyles = db.maps.getMapStyle(this.nowMapInfo.uID);
       if (this.nowMapStyles == null) {
         db.maps.setNewMapStyle(this.nowMapInfo.uID);
         this.nowMapStyles = new DBmapenv(this.nowMapInfo.uID);
       } 
       if (db != null) {
         db.dbClose();
         db = null;
       } 
     } 
     if (this.mes != null) {
       this.mes.mapStartMessage(-1);
     }
     // Runs only if players has already been filled by the time it is reached. It hides the shown
     // ManiaLink pages and then sends the style menus, the checkpoint view and the next map name.
     if (this.players != null) {
       sendMethod(false, new String[] { "SendHideManialinkPage" });
       
       this.mlMapList.adminStyleMenu();
       this.mlMapList.authorStyleMenu();
       this.mlMapList.allPlayerStyleMenu();
       
       this.ml.showCheckpoints(-1);
       this.ml.showNextMapName();
     } 
     
     // If the index query gets no answer, nowMapNumber becomes -1 and nextMapNumber becomes 0.
     this.nowMapNumber = retGetCurrentMapIndexInt();
     this.nextMapNumber = this.nowMapNumber + 1;
   }
 
   
   /**
    * Returns at once when dbAccess[0] is "false". A failed connection turns DB access off instead
    * of throwing. On success, each player, map, record and music table check runs once before the
    * connection is closed.
    */
   public void firstCheckDB() {
     if (this.cdc.nowCM.dbAccess[0].equals("false")) {
       return;
     }
     DBaccess db = new DBaccess(this);
     if (!db.connect) {
       this.cdc.nowCM.dbAccess[0] = "false";
       
       return;
     } 
     db.players.chkPlayerSettingTable();
     db.players.chkPlayersTable();
     db.maps.chkMapEnvTable();
     db.maps.chkMapInfoTable();
     db.maps.chkMapFilesTable();
     db.records.chkRecordsTable();
     db.musics.chkMusicFilesTable();
 
     
     db.dbClose();
     db = null;
   }
 
   
   /**
    * Sends the index query under the Challenge name unless the version is 2, and returns the raw
    * reply, which is null on timeout.
    */
   private ParamsClass retGetCurrentMapIndex() {
     String met = "GetCurrentChallengeIndex";
     if (this.cdc.tmVersion == 2) {
       met = "GetCurrentMapIndex";
     }
     ParamsClass res = sendMethod(true, new String[] { met });
     met = null;
     return res;
   }
 
   
   /**
    * Returns the i4 of the first reply value, or -1 when there is no reply or no value.
    */
   private int retGetCurrentMapIndexInt() {
     String met = "";
     if (this.cdc.tmVersion == 1) {
       met = "GetCurrentChallengeIndex";
     }
     if (this.cdc.tmVersion == 2) {
       met = "GetCurrentMapIndex";
     }
     int ret = -1;
     ParamsClass pc = sendMethod(true, new String[] { met });
     met = null;
     if (pc != null && pc.param != null && pc.param[0].value != null) {
       ret = pc.param[0].value.i4;
     }
     if (pc != null) {
       pc = null;
     }
     return ret;
   }
 
   
   /**
    * Appends one map unless its uID is already listed, growing the array by one copy. The new
    * entry is flagged as playing when its index equals nowMapNumber, or as next when it equals
    * nextMapNumber. For example, with nowMapNumber 3, the fourth appended map (index 3) is flagged
    * as playing and the fifth as next.
    */
   private void addMapList(RCBBeginChallenge map) {
     int tar = 0;
     if (this.reserveMapList != null) {
       
       // A duplicate uID returns before anything is appended, so the list holds each uID at most
       // once.
       for (int mi = 0; mi < this.reserveMapList.length; mi++) {
         if (this.reserveMapList[mi].uID.equals(map.uID)) {
           return;
         }
       } 
       tar = this.reserveMapList.length;
       MapCell[] temp = new MapCell[tar + 1];
       System.arraycopy(this.reserveMapList, 0, temp, 0, tar);
       this.reserveMapList = null;
       this.reserveMapList = new MapCell[tar + 1];
       System.arraycopy(temp, 0, this.reserveMapList, 0, tar);
       temp = null;
     } else {
       
       this.reserveMapList = new MapCell[1];
       tar = 0;
     } 
     boolean play = false;
     boolean next = false;
     if (tar == this.nowMapNumber) {
       play = true;
     } else if (tar == this.nextMapNumber) {
       next = true;
     } 
     this.reserveMapList[tar] = new MapCell(map, play, next);
     map = null;
   }
   
   /**
    * Refreshes the current and next indexes on every call, but fetches the list only when
    * reserveMapList is still null. Once the list is built, later calls only re-read the indexes
    * and wrap nextMapNumber.
    */
   public void tempGetMapList() {
     this.nowMapNumber = retGetCurrentMapIndexInt();
     this.nextMapNumber = this.nowMapNumber + 1;
     ParamsClass pc = null;
     if (this.reserveMapList == null) {
       int max = 512;
       String met = "GetChallengeList";
       if (this.cdc.tmVersion == 2) {
         met = "GetMapList";
       }
       
       boolean breakChk = false;
       
       // Asks for 16 maps per call at offsets 0, 16, 32 and so on, below 512, so at most 32
       // requests and 512 maps. A null reply skips that page and the loop goes on.
       for (int ml = 0; ml < max;) {
         pc = null;
         pc = sendMethod(true, new String[] { met, "16", new StringBuilder().append(ml).toString() });
         if (pc != null) {
           // The first fault reply ends the paging. Maps from pages read before it stay in the
           // list.
           if (pc.fault) {
             breakChk = true;
           }
           if (!breakChk) {
             ResponseGetMapList mList = new ResponseGetMapList(pc, this.cdc.tmVersion);
             if (mList.maps != null) {
               for (int i = 0; i < mList.maps.length; i++) {
                 addMapList(mList.maps[i]);
               }
             }
           } 
           if (breakChk)
             break; 
         } 
         ml += 16;
       } 
       
       // When no page added any map, currentMapList is left null.
       if (this.reserveMapList != null) {
         this.currentMapList = null;
         this.currentMapList = new MapCell[this.reserveMapList.length];
         System.arraycopy(this.reserveMapList, 0, this.currentMapList, 0, this.reserveMapList.length);
       } else {
         
         this.currentMapList = null;
       } 
     } 
     // The wrap is done here because the list length is known only after it has been built.
     if (this.reserveMapList != null && this.nextMapNumber >= this.reserveMapList.length)
       this.nextMapNumber = 0; 
     pc = null;
   }
   
   /**
    * Requests players 8 at a time from offset 0 up to playersLimit, so a limit of 20 asks at
    * offsets 0, 8 and 16. A limit of zero or less sends nothing, and a fault reply stops the
    * loading.
    */
   public void loadPlayerList() {
     int max = this.cdc.nowCM.playersLimit;
     if (max > 0) {
       for (int pl = 0; pl < max;) {
         ParamsClass pc = null;
         pc = sendMethod(true, new String[] { "GetPlayerList", "8", new StringBuilder().append(pl).toString() });
         if (pc != null) {
           if (pc.fault)
             return; 
           ResponseGetPlayerList pList = new ResponseGetPlayerList(pc);
           if (pList != null && pList.players != null) {
             for (int ip = 0; ip < pList.players.length; ip++) {
               // Only slot 0 of the pair is filled, with the login; the second Value is created
               // empty.
               Value[] tempPlayer = new Value[2];
               tempPlayer[0] = new Value();
               tempPlayer[1] = new Value();
               tempPlayer[0].value = pList.players[ip].login;
               this.addPlayerThread.setAdding(tempPlayer);
               tempPlayer = null;
             } 
           }
         } 
         pl += 8;
       } 
     }
   }
 
   
   private boolean connectXMLrpc() {
     if (!StartUp.serverLaunch) {
       this.mainFrame.setVisible(true);
       return true;
     } 
     boolean ret = false;
     this.socket = new NewSocketer(this, "127.0.0.1", this.cdc.nowCM.xmlrpcPort);
     ret = this.socket.controlStart();
     // On failure a localized message dialog is shown and false is returned, which makes the
     // constructor exit.
     if (!ret) {
       JOptionPane.showMessageDialog(null, "ManiaPlaneServer.exe \u3068\u306e\u30b3\u30f3\u30bf\u30af\u30c8\u306b\u5931\u6557\u3057\u307e\u3057\u305f\n\u30b5\u30fc\u30d0\u306e\u8d77\u52d5\u72b6\u614b\u30fb\u8a2d\u5b9a\u60c5\u5831\u3092\u898b\u76f4\u3057\u3066\u304f\u3060\u3055\u3044");
     } else {
       this.socket.start();
     } 
     return ret;
   }
 
   
   /**
    * Uses queue 0. When b is false the call is queued and null is returned at once, so callers
    * that need the reply must pass true.
    */
   public ParamsClass sendMethod(boolean b, String... src) {
     return sendMethodBase(b, 0, src);
   }
 
   
   /**
    * set picks the socket queue (sendMLDebug uses 2), and addQueue returns the result slot index,
    * or -1 if there is none. When waiting, the method polls that slot every 2 ms, takes and clears
    * the reply, and returns it as a ParamsClass.
    */
   public ParamsClass sendMethodBase(boolean b, int set, String... src) {
     ParamsClass ret = null;
     int tar = -1;
     if (this.socket != null) {
       tar = this.socket.addQueue(set, src);
     }
     // The request is already queued at this point, so fire-and-forget callers get null whether or
     // not it is delivered.
     if (!b)
     {
       
       return null;
     }
     
     long sendTime = System.currentTimeMillis();
     // A slot index of -1 skips the wait, so null is returned when there is no socket.
     if (tar > -1) {
       int tar2 = tar;
       while (true) {
         if (this.socket == null) {
           ret = null;
           break;
         } 
         // The slot is cleared after reading so the next request that uses it does not see this
         // reply.
         if (this.socket.arrayResult[tar2] != null) {
           ret = new ParamsClass(this.socket.arrayResult[tar2]);
           this.socket.arrayResult[tar2] = null;
           break;
         } 
         try {
           Thread.sleep(2L);
         } catch (Exception e) {}
         // After 3000 ms the method gives up, logs the method name, clears the slot and returns
         // null. For example, a reply that arrives after 3.1 s is not returned to this caller.
         if (System.currentTimeMillis() - sendTime > 3000L) {
           ret = null;
           if (src != null && src[0] != null) {
             StartUp.print(new StringBuilder("Socket Send Time Out ! [").append(src[0]).append("]").toString());
           }
           this.socket.arrayResult[tar2] = null;
           break;
         } 
       } 
     } 
     return ret;
   }
 
   
   /**
    * Works like sendML but uses queue 2 and does not require players for a broadcast. It never
    * waits for a reply.
    */
   public void sendMLDebug(int pl, String xml, int time, boolean b) {
     xml = String.valueOf(xml) + this.ml.getUIcustom();
     xml = StartUp.tool.returnXMLString(xml);
     if (time < 0)
       time = 0; 
     // A negative pl broadcasts to all players. Otherwise the page goes to that slot's playerID
     // only if the slot exists and is not marked disConnect; in any other case nothing is sent.
     if (pl < 0) {
       ParamsClass res = null;
       res = sendMethodBase(false, 2, new String[] { "SendDisplayManialinkPage", xml, new StringBuilder().append(time).toString(), new StringBuilder().append(b).toString() });
 
       
       if (res != null)
         res = null; 
     } else if (this.players != null && this.players[pl] != null && 
       !this.players[pl].disConnect) {
       
       ParamsClass res = null;
       res = sendMethodBase(false, 2, new String[] { "SendDisplayManialinkPageToId", new StringBuilder().append(this.players[pl].playerID).toString(), xml, new StringBuilder().append(time).toString(), new StringBuilder().append(b).toString() });
 
       
       if (res != null) {
         res = null;
       }
     } 
     
     xml = null;
   }
 
   
   /**
    * Returns without sending when players is null, even for a broadcast. The UI custom block is
    * appended to the XML before it is converted with returnXMLString, and a negative time is sent
    * as 0.
    */
   public void sendML(int pl, String xml, int time, boolean b) {
     if (this.players == null) {
       xml = null;
       return;
     } 
     xml = String.valueOf(xml) + this.ml.getUIcustom();
     xml = StartUp.tool.returnXMLString(xml);
     if (time < 0)
       time = 0; 
     if (pl < 0) {
       ParamsClass res = null;
       res = sendMethod(false, new String[] { "SendDisplayManialinkPage", xml, new StringBuilder().append(time).toString(), new StringBuilder().append(b).toString() });
       
       if (res != null)
         res = null; 
     } else if (this.players != null && this.players[pl] != null && 
       !this.players[pl].disConnect) {
       
       ParamsClass res = null;
       res = sendMethod(false, new String[] { "SendDisplayManialinkPageToId", new StringBuilder().append(this.players[pl].playerID).toString(), xml, new StringBuilder().append(time).toString(), new StringBuilder().append(b).toString() });
 
       
       if (res != null) {
         res = null;
       }
     } 
     
     xml = null;
   }
 
   
   /**
    * The login is mapped to a slot index, and the page is sent only when that index lies inside
    * the players array.
    */
   public void sendML(String login, String xml, int time, boolean b) {
     if (this.players == null) {
       xml = null;
       return;
     } 
     int pl = StartUp.tool.getNumberFromLogin(this, login);
     if (pl > -1 && pl < this.players.length)
       sendML(pl, xml, time, b); 
     xml = null;
     login = null;
   }
 
   
   /**
    * pl -1 broadcasts, and any other value is a slot index. A slot must exist, but unlike sendML
    * there is no disConnect check. The message comes before the id, which is the reverse of the
    * argument order in the ManiaLink call.
    */
   public void sendChat(int pl, String mes) {
     if (pl > -1) {
       if (this.players == null) {
         mes = null;
         return;
       } 
       if (this.players[pl] == null) {
         mes = null;
         return;
       } 
     } 
     if (pl == -1) {
       sendMethod(false, new String[] { "ChatSendServerMessage", mes });
     } else {
       sendMethod(false, new String[] { "ChatSendServerMessageToId", mes, new StringBuilder().append(this.players[pl].playerID).toString() });
     } 
 
     
     mes = null;
   }
 
   
   /**
    * Sends nothing when players is null or the login does not map to a slot inside the array.
    */
   public void sendChat(String login, String mes) {
     if (this.players == null) {
       mes = null;
       login = null;
       return;
     } 
     int pl = StartUp.tool.getNumberFromLogin(this, login);
 
     
     if (pl > -1 && pl < this.players.length)
       sendChat(pl, mes);
     
     mes = null;
   }
 
   
   /**
    * Stores the new order in currentOrders as well as returning it, so other code can read the
    * last order without sorting again.
    */
   public int[] getNowOrders() {
     this.currentOrders = getNowOrdersProcess();
     
     return this.currentOrders;
   }
   
   /**
    * Returns a permutation of player slot indexes ordered best first, or null when there are no
    * players. The order is made by adjacent swaps, so entries that compare equal keep their slot
    * order. Stunts, Cup and unknown modes never swap, which leaves the indexes in slot order.
    */
   public int[] getNowOrdersProcess() {
     int[] temp = null;
     if (this.players != null) {
       temp = new int[this.players.length];
       String gameMode = StartUp.tool.getNowModeString(this);
       
       int i;
       
       for (i = 0; i < temp.length; i++) {
         temp[i] = i;
       }
       // Each pass walks from the end down to i and carries the best remaining entry to position
       // i. In the sorting modes an empty slot is moved after the filled ones.
       for (i = 0; i < temp.length - 1; i++) {
         for (int r = temp.length - 1; r > i; r--) {
           
           boolean chk = false;
           // An empty slot can be moved only in the five sorting modes. The swap happens only when
           // the left slot is empty and the right one filled, so two empty slots stay where they
           // are, and the mode comparisons below never read an empty slot.
           if ((this.players[temp[r]] == null || this.players[temp[r - 1]] == null) && (gameMode.equals("Rounds") || gameMode.equals("TimeAttack") || gameMode.equals("Team") || gameMode.equals("Laps") || gameMode.equals("LapEX"))) {
             chk = (this.players[temp[r - 1]] == null && this.players[temp[r]] != null);
           } else if (gameMode.equals("Rounds")) {
             int chkL = 0;
             int chkR = 0;
             // Inside a challenge the keys are: finish time ascending, more checkpoints, earlier
             // best checkpoint time, more round points, then more won rounds. Outside a challenge
             // only round points and won rounds count.
             if (this.inChallenge) {
               
               chkR = this.players[temp[r]].lastFinishTime;
               // A time below 1 counts as 999999999, so a player without a time ranks after any
               // real time. For example, a left value of 0 becomes 999999999, which is more than a
               // right value of 45000, so the two swap.
               if (chkR < 1) {
                 chkR = 999999999;
               }
               chkL = this.players[temp[r - 1]].lastFinishTime;
               if (chkL < 1) {
                 chkL = 999999999;
               }
               if (chkL > chkR) {
                 chk = true;
               } else if (chkR == chkL) {
                 int cpR = this.players[temp[r]].clearMaxCP;
                 int cpL = this.players[temp[r - 1]].clearMaxCP;
                 if (cpL < cpR) {
                   chk = true;
                 } else if (cpL == cpR) {
                   
                   int cpTimeR = this.players[temp[r]].clearMaxCPtime;
                   if (cpTimeR < 1) {
                     cpTimeR = 999999999;
                   }
                   int cpTimeL = this.players[temp[r - 1]].clearMaxCPtime;
                   if (cpTimeL < 1) {
                     cpTimeL = 999999999;
                   }
                   if (cpTimeL > cpTimeR) {
                     chk = true;
                   } else if (cpTimeL == cpTimeR) {
                     int ptR = this.players[temp[r]].roundPoints;
                     int ptL = this.players[temp[r - 1]].roundPoints;
                     if (ptL < ptR) {
                       chk = true;
                     } else if (ptL == ptR) {
                       int wonL = 0;
                       int wonR = 0;
                       wonR = this.players[temp[r]].wonRounds;
                       wonL = this.players[temp[r - 1]].wonRounds;
                       if (wonL < wonR) {
                         chk = true;
                       }
                     } 
                   } 
                 } 
               } 
             } else {
               
               chkR = this.players[temp[r]].roundPoints;
               chkL = this.players[temp[r - 1]].roundPoints;
               if (chkL < chkR) {
                 chk = true;
               } else if (chkL == chkR) {
                 int wonL = 0;
                 int wonR = 0;
                 wonR = this.players[temp[r]].wonRounds;
                 wonL = this.players[temp[r - 1]].wonRounds;
                 if (wonL < wonR) {
                   chk = true;
                 }
               } 
             } 
           } else if (gameMode.equals("TimeAttack")) {
             // Time attack ranks by current finish time ascending, then by more checkpoints, then
             // by earlier best checkpoint time, with unset times counted as 999999999.
             int chkL = 0;
             int chkR = 0;
             
             chkR = this.players[temp[r]].nowFinishTime;
             if (chkR < 1) {
               chkR = 999999999;
             }
             chkL = this.players[temp[r - 1]].nowFinishTime;
             if (chkL < 1) {
               chkL = 999999999;
             }
             if (chkL > chkR) {
               chk = true;
             } else if (chkL == chkR) {
               int cpL = 0;
               int cpR = 0;
               cpR = this.players[temp[r]].clearMaxCP;
               cpL = this.players[temp[r - 1]].clearMaxCP;
               if (cpL < cpR) {
                 chk = true;
               } else if (cpR == cpL) {
                 int cpTimeL = 0;
                 int cpTimeR = 0;
                 cpTimeR = this.players[temp[r]].clearMaxCPtime;
                 if (cpTimeR < 1) {
                   cpTimeR = 999999999;
                 }
                 cpTimeL = this.players[temp[r - 1]].clearMaxCPtime;
                 if (cpTimeL < 1) {
                   cpTimeL = 999999999;
                 }
                 if (cpTimeL > cpTimeR) {
                   chk = true;
                 }
               } 
             } 
           } else if (gameMode.equals("Team")) {
             // During a round the keys are: finish time, checkpoints, checkpoint time, won rounds,
             // then team total points. Between rounds only won rounds and team total points count.
             if (this.inRound) {
               int chkR = this.players[temp[r]].lastFinishTime;
               if (chkR < 1) {
                 chkR = 999999999;
               }
               int chkL = this.players[temp[r - 1]].lastFinishTime;
               if (chkL < 1) {
                 chkL = 999999999;
               }
               if (chkL > chkR) {
                 chk = true;
               } else if (chkR == chkL) {
                 int cpR = this.players[temp[r]].clearMaxCP;
                 int cpL = this.players[temp[r - 1]].clearMaxCP;
                 if (cpL < cpR) {
                   chk = true;
                 } else if (cpL == cpR) {
                   
                   int cpTimeR = this.players[temp[r]].clearMaxCPtime;
                   if (cpTimeR < 1) {
                     cpTimeR = 999999999;
                   }
                   int cpTimeL = this.players[temp[r - 1]].clearMaxCPtime;
                   if (cpTimeL < 1) {
                     cpTimeL = 999999999;
                   }
                   if (cpTimeL > cpTimeR) {
                     chk = true;
                   } else if (cpTimeL == cpTimeR) {
                     int wonL = 0;
                     int wonR = 0;
                     wonR = this.players[temp[r]].wonRounds;
                     wonL = this.players[temp[r - 1]].wonRounds;
                     if (wonL < wonR) {
                       chk = true;
                     } else if (wonL == wonR) {
                       int ptR = this.players[temp[r]].teamTotalPoints;
                       int ptL = this.players[temp[r - 1]].teamTotalPoints;
                       if (ptL < ptR) {
                         chk = true;
                       }
                     } 
                   } 
                 } 
               } 
             } else {
               
               int wonL = 0;
               int wonR = 0;
               wonR = this.players[temp[r]].wonRounds;
               wonL = this.players[temp[r - 1]].wonRounds;
               if (wonL < wonR) {
                 chk = true;
               } else if (wonL == wonR) {
                 int ptR = this.players[temp[r]].teamTotalPoints;
                 int ptL = this.players[temp[r - 1]].teamTotalPoints;
                 if (ptL < ptR) {
                   chk = true;
                 }
               } 
             } 
           } else if (gameMode.equals("Laps") || gameMode.equals("LapEX")) {
             int cpL = 0;
             int cpR = 0;
             cpR = this.players[temp[r]].clearMaxCP;
             cpL = this.players[temp[r - 1]].clearMaxCP;
             if (cpL < cpR) {
               chk = true;
             } else if (cpR == cpL) {
               int cpTimeL = 0;
               int cpTimeR = 0;
               cpTimeR = this.players[temp[r]].clearMaxCPtime;
               if (cpTimeR < 1) {
                 cpTimeR = 999999999;
               }
               cpTimeL = this.players[temp[r - 1]].clearMaxCPtime;
               if (cpTimeL < 1) {
                 cpTimeL = 999999999;
               }
               if (cpTimeL > cpTimeR) {
                 chk = true;
               }
             } 
           } else if (gameMode.equals("Stunts")) {
           
           } else if (gameMode.equals("Cup")) {}
           
           // Swapping the adjacent pair lets each pass carry the better entry toward the front.
           if (chk) {
             int tL = 0;
             int tR = 0;
             tL = temp[r - 1];
             tR = temp[r];
             temp[r - 1] = tR;
             temp[r] = tL;
           } 
         } 
       } 
       // In LapEX, exOrders and the returned order are the same array, so changing one changes the
       // other.
       if (gameMode.equals("LapEX")) {
         this.exOrders = temp;
       }
     } 
     return temp;
   }
 
   
   /**
    * Only when both DB access and map DB recording are on, this blocks on a wait window until
    * dbMapList becomes non-null, checking every 500 ms. Because run calls it, rcbStop stays true
    * for as long as it waits.
    */
   private void waitOfDBSet() {
     if (!(new ToolClass()).getBoolean(this.cdc.nowCM.dbAccess[0]) || 
       !(new ToolClass()).getBoolean(this.cdc.nowCM.mapDBrecord[0]))
       return; 
     JFrame jfr = new JFrame();
     JPanel panel1 = StartUp.tool.getJPanel(300, 100, "center", 0, 0);
     JPanel panel2 = StartUp.tool.getJPanel(300, 25, "center", 0, 0);
     JPanel panel3 = StartUp.tool.getJPanel(300, 25, "center", 0, 0);
     JLabel label1 = new JLabel();
     JLabel label2 = new JLabel("");
     panel3.add(label2);
     
     label1.setText("Please wait for loading database.");
     panel2.add(label1);
     panel1.add(StartUp.tool.getJPanel(300, 10, "center", 0, 0));
     panel1.add(panel2);
     panel1.add(panel3);
     
     jfr.setTitle(String.valueOf(StartUp.mainTitle) + " server start");
     jfr.add(panel1);
     jfr.setSize(new Dimension(320, 100));
     jfr.setDefaultCloseOperation(0);
     StartUp.tool.setCenter(jfr);
     jfr.setVisible(true);
     int conCount = 1;
     while (this.dbMapList == null) {
       String temp = "";
       for (int i = 0; i < conCount; i++) {
         temp = String.valueOf(temp) + ".";
       }
       label2.setText(temp);
       jfr.validate();
       if (++conCount > 8) {
         conCount = 1;
       }
       try {
         Thread.sleep(500L);
       } catch (Exception e) {}
     } 
     jfr.setVisible(false);
     jfr.dispose();
     
     panel1 = null;
     label1 = null;
     label2 = null;
     jfr = null;
   }
 
   
   /**
    * Starts the tab workers, the mode worker, auto scoring and Dedimania. It then fills in missing
    * game info, waits for the DB map list, clears rcbStop and enters the 500 ms monitoring loop
    * until mainLoop is cleared.
    */
   @Override
   public void run() {
     StartUp.printDEBUG("[SVCMainThread] - run start");
     
     this.svInfoThread.start();
     this.svGameSetThread.start();
     this.svMapThread.start();
     this.svChatThread.start();
     this.svASThread.start();
     this.svOptionThread.start();
     this.svMusicThread.start();
     this.svReactionThread.start();
     if (StartUp.debugF) {
       this.debugThread.start();
     }
     this.callMode = new CallModeThread(this);
     this.callMode.start();
     
     this.asThread.start();
     this.svDedimania.start();
     
     // These are queued only when the constructor did not fetch them, which happens when DB access
     // was off.
     if (this.currentGameInfo == null) {
       this.svGameSetThread.addQueue(null, "CurrentGameInfo");
     }
     if (this.nextGameInfo == null) {
       this.svGameSetThread.addQueue(null, "NextGameInfo");
     }
     // safetyFile defaults to the file name of the map playing at startup.
     if (this.svMapThread.list.safetyFile == null) {
       this.svMapThread.list.safetyFile = (new StringBuilder()).append(this.nowMapInfo.fileName).toString();
     }
     waitOfDBSet();
     this.rcbStop = false;
     try {
       Thread.sleep(1000L);
     } catch (Exception e) {}
     // Current game info is queued again after the one-second pause, whether or not it was already
     // loaded.
     this.svGameSetThread.addQueue(null, "CurrentGameInfo");
 
     
     while (this.mainLoop) {
       try {
         Thread.sleep(500L);
       } catch (Exception e) {}
       
       // Set when any monitored worker missed its check in this poll, which turns the status
       // panels bright red.
       boolean debugChk = false;
       // A set threadCheck means the worker checked in since the last poll; the flag is cleared so
       // the next poll sees only new check-ins. A missed check logs a stop message with the
       // worker's current queue item once, and the next check-in logs a resume.
       if (this.svInfoThread != null) {
         if (this.svInfoThread.threadCheck) {
           this.svInfoThread.threadCheck = false;
           if (this.svInfoStop) {
             this.svInfoStop = false;
             StartUp.er.addQueue("\u300eSVCSSThread\u300f resume.", true);
           } 
         } else {
           
           debugChk = true;
           if (!this.svInfoStop) {
             this.svInfoStop = true;
             String temp = (new StringBuilder("\u300eSVCSSThread\u300f stop.\n\tCall method : ")).append(this.svInfoThread.getNowQueue()).toString();
             StartUp.er.addQueue(temp, false);
             temp = null;
           } 
         } 
       }
       if (this.svGameSetThread != null) {
         if (this.svGameSetThread.threadCheck) {
           this.svGameSetThread.threadCheck = false;
           if (this.svGameSetStop) {
             this.svGameSetStop = false;
             StartUp.er.addQueue("\u300eSVCGSThread\u300f resume.", true);
           } 
         } else {
           
           debugChk = true;
           if (!this.svGameSetStop) {
             this.svGameSetStop = true;
             String temp = (new StringBuilder("\u300eSVCGSThread\u300f stop.\n\tCall method : ")).append(this.svGameSetThread.getNowQueue()).toString();
             StartUp.er.addQueue(temp, false);
             temp = null;
           } 
         } 
       }
       if (this.svMapThread != null) {
         if (this.svMapThread.threadCheck) {
           this.svMapThread.threadCheck = false;
           if (this.svMapStop) {
             this.svMapStop = false;
             StartUp.er.addQueue("\u300eSVCMapThread\u300f resume.", true);
           } 
         } else {
           
           debugChk = true;
           if (!this.svMapStop) {
             this.svMapStop = true;
             String temp = (new StringBuilder("\u300eSVCMapThread\u300f stop.\n\tCall method : ")).append(this.svMapThread.getNowQueue()).toString();
             StartUp.er.addQueue(temp, false);
             temp = null;
           } 
         } 
       }
       if (this.svChatThread != null) {
         if (this.svChatThread.threadCheck) {
           this.svChatThread.threadCheck = false;
           if (this.svChatStop) {
             this.svChatStop = false;
             StartUp.er.addQueue("\u300eSVCChatThread\u300f resume.", true);
           } 
         } else {
           
           debugChk = true;
           if (!this.svChatStop) {
             this.svChatStop = true;
             String temp = (new StringBuilder("\u300eSVCChatThread\u300f stop.\n\tCall method : ")).append(this.svChatThread.getNowQueue()).toString();
             StartUp.er.addQueue(temp, false);
             temp = null;
           } 
         } 
       }
       if (this.svASThread != null) {
         if (this.svASThread.threadCheck) {
           this.svASThread.threadCheck = false;
           if (this.svASStop) {
             this.svASStop = false;
             StartUp.er.addQueue("\u300eSVCAutoScoreThread\u300f resume.", true);
           } 
         } else {
           
           debugChk = true;
           if (!this.svASStop) {
             this.svASStop = true;
             String temp = (new StringBuilder("\u300eSVCAutoScoreThread\u300f stop.\n\tCall method : ")).append(this.svASThread.getNowQueue()).toString();
             StartUp.er.addQueue(temp, false);
             temp = null;
           } 
         } 
       }
       if (this.svOptionThread != null) {
         if (this.svOptionThread.threadCheck) {
           this.svOptionThread.threadCheck = false;
           if (this.svOptionStop) {
             this.svOptionStop = false;
             StartUp.er.addQueue("\u300eSVCOptionThread\u300f resume.", true);
           } 
         } else {
           
           debugChk = true;
           if (!this.svOptionStop) {
             this.svOptionStop = true;
             String temp = (new StringBuilder("\u300eSVCOptionThread\u300f stop.\n\tCall method : ")).append(this.svOptionThread.getNowQueue()).toString();
             StartUp.er.addQueue(temp, false);
             temp = null;
           } 
         } 
       }
       // The debug worker is monitored only in debug mode, matching the mode in which it was
       // started.
       if (StartUp.debugF && 
         this.debugThread != null) {
         if (this.debugThread.threadCheck) {
           this.debugThread.threadCheck = false;
           if (this.debugStop) {
             this.debugStop = false;
             StartUp.er.addQueue("\u300eDebugPanelThread\u300f resume.", true);
           } 
         } else {
           
           debugChk = true;
           if (!this.debugStop) {
             this.debugStop = true;
             String temp = (new StringBuilder("\u300eDebugPanelThread\u300f stop.\n\tCall method : ")).append(this.debugThread.getNowQueue()).toString();
             StartUp.er.addQueue(temp, false);
             temp = null;
           } 
         } 
       }
       
       if (this.getMapFileInfo != null) {
         if (this.getMapFileInfo.threadCheck) {
           this.getMapFileInfo.threadCheck = false;
           if (this.getMapStop) {
             this.getMapStop = false;
             StartUp.er.addQueue("\u300eGetMapInfoThread\u300f resume.", true);
           } 
         } else {
           
           debugChk = true;
           if (!this.getMapStop) {
             this.getMapStop = true;
             String temp = (new StringBuilder("\u300eGetMapInfoThread\u300f stop.\n\tCall method : ")).append(this.getMapFileInfo.getNowQueue()).toString();
             StartUp.er.addQueue(temp, false);
             temp = null;
           } 
         } 
       }
       if (this.dbThread != null) {
         if (this.dbThread.threadCheck) {
           this.dbThread.threadCheck = false;
           if (this.dbThreadStop) {
             this.dbThreadStop = false;
             StartUp.er.addQueue("\u300eDBcontrolThread\u300f resume.", true);
           } 
         } else if (!this.dbMLMaking) {
           
           debugChk = true;
           if (!this.dbThreadStop) {
             this.dbThreadStop = true;
             String temp = (new StringBuilder("\u300eDBcontrolThread\u300f stop.\n\tCall method : ")).append(this.dbThread.getNowQueue()).toString();
             StartUp.er.addQueue(temp, false);
             temp = null;
           } 
           
           // Misses are not counted while dbMLMaking is true. After 8 counted misses, about four
           // seconds if they come one after another, and with DB access on, a new DBcontrolThread
           // is started and replaces the reference.
           this.dbReset++;
           if (this.dbReset >= 8 && StartUp.tool.getBoolean(this.cdc.nowCM.dbAccess[0])) {
             DBcontrolThread dbt = new DBcontrolThread(this);
             this.dbThread = dbt;
             this.dbThread.start();
             StartUp.print("DBThread - Re start");
             StartUp.printDEBUG("[SVCMainThread] DBThread - Re start");
             this.dbReset = 0;
           } 
         } 
       }
       // The colour (255, 64, 64) marks a missed check and (196, 128, 128) marks all clear. All
       // four status components are repainted on every poll.
       Color back;
       if (debugChk) {
         back = new Color(255, 64, 64);
       } else {
         back = new Color(196, 128, 128);
       } 
       StartUp.systemPanelLeft.setBackground(back);
       StartUp.serverStop.setBackground(back);
       StartUp.systemPanelRight.setBackground(back);
       StartUp.tmslStop.setBackground(back);
       back = null;
     } 
     StartUp.printDEBUG("[SVCMainThread] - run finish");
     
     this.finishThread = true;
   }
 
   
   /**
    * chk true also stops the game server and waits for UPnP control; chk false instead hides the
    * ManiaLink pages at the end. Player removals are drained before their thread stops, logs and
    * scores are saved before their threads are disposed, and the socket is stopped last so that
    * the final request can still go out.
    */
   public void SVCMainThreadCloser(boolean chk) {
     StartUp.er.addQueue("logSave", false);
     StartUp.printDEBUG("[ErrorWindowThread] - Error log file save.");
     StartUp.printDEBUG("[SVCMainThread] - SVCMainThreadCloser start");
     
     // Dedimania and map info threads are only flagged here; the shutdown does not wait for them.
     if (this.svDedimania != null) {
       this.svDedimania.dispose = true;
       StartUp.printDEBUG("[SVCMainThread] - DedimaniaThread \u7d42\u4e86");
     } 
     
     if (this.getMapFileInfo != null) {
       this.getMapFileInfo.dispose = true;
       StartUp.printDEBUG("[GetMapInfoThread] - GetMapInfoThread \u7d42\u4e86");
     } 
     
     // The callback reader is told to stop before the server is stopped, followed by a 10 ms
     // pause.
     if (this.socket != null)
       this.socket.rcbc.stopThread = true;
     try {
       Thread.sleep(10L);
     } catch (Exception e) {}
     StartUp.printDEBUG("[SVCMainThread] - ReadCallBack \u7d42\u4e86");
     
     // StopServer is awaited, so this step can take up to the three-second timeout.
     if (chk) {
       ParamsClass v = sendMethod(true, new String[] { "StopServer" });
       if (v != null)
         v = null; 
     } 
     // Clearing mainLoop ends run's loop, and the 250 ms pause that follows gives it time to
     // leave.
     this.mainLoop = false;
     
     try {
       Thread.sleep(250L);
     } catch (Exception e) {}
     
     // Each filled slot becomes a Value whose values[0] holds the login, and the array is handed
     // to setSubtracting so every connected player is removed through the same thread that adds
     // them.
     if (this.players != null) {
       Value[] close = new Value[this.players.length];
       
       for (int i = 0; i < this.players.length; i++) {
         if (this.players[i] != null) {
           
           close[i] = new Value();
           close[i].values = new Value[1];
           close[i].values[0] = new Value();
           close[i].values[0].value = this.players[i].login;
         } 
       } 
       
       for (int i = 0; i < close.length; i++) {
         if (close[i] != null)
         {
           
           this.addPlayerThread.setSubtracting(close[i].values);
         }
       } 
       
       // Waits with no time limit until the player thread's read position catches up with its
       // write position.
       while (this.addPlayerThread.writePoint != this.addPlayerThread.readPoint) {
         try {
           Thread.sleep(10L);
         } catch (Exception err) {}
       } 
       
     } 
     // The thread loop is stopped only after its queue is empty, so no removal is lost.
     this.addPlayerThread.threadLoop = false;
     try {
       Thread.sleep(10L);
     } catch (Exception e) {}
     this.addPlayerThread = null;
     StartUp.printDEBUG("[SVCMainThread] - PlayerAddingThread \u7d42\u4e86");
     boolean b;
     // Entries from logWrite to the end are nulled before chatLogFileSave runs.
     if (this.svChatThread.logArray != null) {
       for (int i = this.svChatThread.logWrite; i < this.svChatThread.logArray.length; i++) {
         this.svChatThread.logArray[i] = null;
       }
     }
     b = this.svChatThread.chatLogFileSave();
 
     
     this.svChatThread.dispose = true;
     try {
       Thread.sleep(10L);
     } catch (Exception e) {}
     
     this.svChatThread = null;
     StartUp.printDEBUG("[SVCMainThread] - ChatThread \u7d42\u4e86");
     
     // Scores are saved before the auto score thread is flagged for disposal.
     this.asThread.scoreResult.scoreResultSave();
     this.asThread.dispose = true;
     try {
       Thread.sleep(5L);
     } catch (Exception e) {}
     this.asThread = null;
     StartUp.printDEBUG("[SVCMainThread] - AutoScoreThread \u7d42\u4e86");
     
     this.bbListThread.running = false;
     try {
       Thread.sleep(10L);
     } catch (Exception e) {}
     this.bbListThread = null;
     StartUp.printDEBUG("[SVCMainThread] - BBlistThread \u7d42\u4e86");
     
     // stopCounter is followed by a 100 ms pause, longer than the 10 ms given to the other
     // workers.
     if (this.timerThread != null) {
       this.timerThread.stopCounter();
       try {
         Thread.sleep(100L);
       } catch (Exception e) {}
     } 
     this.timerThread = null;
     StartUp.printDEBUG("[SVCMainThread] - Timer Thread \u7d42\u4e86");
     
     this.svInfoThread.dispose = true;
     try {
       Thread.sleep(10L);
     } catch (Exception e) {}
     this.svInfoThread = null;
     StartUp.printDEBUG("[SVCMainThread] - SVCSSThread \u7d42\u4e86");
     
     this.svGameSetThread.dispose = true;
     try {
       Thread.sleep(10L);
     } catch (Exception e) {}
     this.svGameSetThread = null;
     StartUp.printDEBUG("[SVCMainThread] - SVCGSThread \u7d42\u4e86");
     
     this.svMapThread.dispose = true;
     try {
       Thread.sleep(10L);
     } catch (Exception e) {}
     this.svMapThread = null;
     StartUp.printDEBUG("[SVCMainThread] - SVCMapThread \u7d42\u4e86");
     
     this.svASThread.dispose = true;
     try {
       Thread.sleep(10L);
     } catch (Exception e) {}
     this.svASThread = null;
     StartUp.printDEBUG("[SVCMainThread] - SVCAutoScoreThread \u7d42\u4e86");
     
     this.svOptionThread.dispose = true;
     try {
       Thread.sleep(10L);
     } catch (Exception e) {}
     this.svOptionThread = null;
     StartUp.printDEBUG("[SVCMainThread] - SVCOptionThread \u7d42\u4e86");
     
     this.svMusicThread.dispose = true;
     try {
       Thread.sleep(10L);
     } catch (Exception e) {}
     this.svMusicThread = null;
     StartUp.printDEBUG("[SVCMainThread] - SVCMusicThread \u7d42\u4e86");
     
     this.svReactionThread.dispose = true;
     try {
       Thread.sleep(10L);
     } catch (Exception e) {}
     this.svReactionThread = null;
     StartUp.printDEBUG("[SVCMainThread] - SVCReactionThread \u7d42\u4e86");
     this.callMode.dispose = true;
     this.records.dispose = true;
     
     // Entries 4 and 5 are the same config entries the constructor reads for the window position.
     int setX = 4;
     int setY = 5;
     Point pos;
     int displayWidth;
     int displayHeight;
     GraphicsEnvironment ge;
     DisplayMode dm;
     // The position must be read while the frame is still showing, since getLocationOnScreen
     // throws if it is not; the frame is hidden only near the end.
     pos = this.mainFrame.getLocationOnScreen();
 
     ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
     dm = ge.getDefaultScreenDevice().getDisplayMode();
     displayWidth = dm.getWidth();
     displayHeight = dm.getHeight();
 
     // A coordinate is kept only when it lies between 0 and the display size; otherwise "-1" is
     // stored, which the constructor reads as no saved position. For example, a window at x = -8
     // is saved as "-1".
     if (pos.x > -1 && pos.x <= displayWidth) {
       this.cdc.configData.dataText[setX] = String.valueOf(pos.x);
     } else {
       this.cdc.configData.dataText[setX] = "-1";
     } 
     if (pos.y > -1 && pos.y <= displayHeight) {
       this.cdc.configData.dataText[setY] = String.valueOf(pos.y);
     } else {
       this.cdc.configData.dataText[setY] = "-1";
     } 
     StartUp.printDEBUG("[SVCMainThread] - Window position save \u7d42\u4e86");
     
     // Writes the current config text to the config file. A failed write shows a localized dialog
     // naming the file and ends the process.
     if (this.cdc.configFileName != null) {
       FileControl fc = new FileControl(this.cdc.configFileName);
       this.cdc.nowCM.setArrayText();
       fc.setTextData(this.cdc.nowCM.arrayText);
       if (!fc.makeTextFile()) {
         JOptionPane.showMessageDialog(null, "\u8a2d\u5b9a\u30d5\u30a1\u30a4\u30eb\u66f4\u65b0\u306b\u5931\u6557\u3057\u307e\u3057\u305f\n\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3\u3092\u7d42\u4e86\u3057\u307e\u3059\n" + fc.targetFile);
         System.exit(0);
       } 
       StartUp.print((new StringBuilder("ConfigMemory update : ")).append(this.cdc.configFileName).toString());
       fc = null;
       StartUp.printDEBUG("[SVCMainThread] -ConfigMemory save \u7d42\u4e86");
     } 
     
     // The dispose request goes through the DB thread's own queue, and the wait has no limit until
     // dbQueue is null.
     DBcontrolQueue dbq = new DBcontrolQueue("dispose");
     this.dbThread.setQueue(dbq);
     while (this.dbThread.dbQueue != null) {
       try {
         Thread.sleep(100L);
       } catch (Exception e) {}
     } 
     this.dbThread = null;
     StartUp.printDEBUG("[SVCMainThread] - DB Control Thread \u7d42\u4e86");
     
     // UPnP control is stopped only when the server is being stopped as well.
     if (StartUp.upnpControl != null && chk)
     {
       
       if (!StartUp.upnpControl.finished) {
         
         StartUp.upnpControl.dispose = true;
         
         // Waits for finished for up to about 2000 sleeps of 1 ms each and then drops the
         // reference either way.
         int c = 0;
         while (!StartUp.upnpControl.finished) {
           try {
             Thread.sleep(1L);
           } catch (Exception e) {}
           c++; if (c > 2000)
             break; 
         } 
       } 
       StartUp.upnpControl = null;
       StartUp.printDEBUG("[SVCMainThread] - UPnP Control Thread \u7d42\u4e86");
     } 
     
     // The debug log is saved only when both serverLaunch and debug mode are on, after entries
     // past logWrite are nulled.
     if (StartUp.serverLaunch && 
       StartUp.debugF && 
       this.debugThread != null) {
       if (this.debugThread.logArray != null) {
         for (int i = this.debugThread.logWrite; i < this.debugThread.logArray.length; i++) {
           this.debugThread.logArray[i] = null;
         }
       }
       b = this.debugThread.logFileSave();
     } 
 
     
     if (this.debugThread != null) {
       this.debugThread.dispose = true;
       try {
         Thread.sleep(10L);
       } catch (Exception e) {}
       this.debugThread = null;
       StartUp.printDEBUG("[SVCMainThread] - DebugPanelThread \u7d42\u4e86");
     } 
 
     
     // mainState 1 and svcClose true are set after the UI has been cleared, to signal StartUp that
     // the main thread has closed.
     this.mainFrame.setVisible(false);
     this.mainPanel.removeAll();
     this.mainPanel = null;
     this.addPanel.removeAll();
     this.addPanel = null;
     StartUp.mainState = 1;
     StartUp.svcClose = true;
     StartUp.printDEBUG("[SVCMainThread] - SVCMainThread \u7d42\u4e86");
     
     // Only for chk false: sent and awaited before the socket thread is told to stop.
     if (!chk) {
       sendMethod(true, new String[] { "SendHideManialinkPage" });
     }
     // Stopping the socket thread last keeps it running for the hide request sent just before.
     if (this.socket != null)
       this.socket.threadStop = true;
   }
 
   
   /**
    * Opens a 200 by 100 drop window labelled with the given title, hides the music add window if
    * it is open, and creates the DropReadThread that closeDropPanel later stops.
    */
   public void openDropPanel(String title) {
     this.dropFrame = new DropPanel(this);
     
     this.dropFrame.setResizable(false);
     this.dropFrame.setTitle("Drop");
     this.dropFrame.setSize(new Dimension(200, 100));
     StartUp.tool.setCenter(this.dropFrame);
     JPanel temp = StartUp.tool.getJPanel(200, 100, "center", 0, 0, String.valueOf(title) + " file drop area");
     this.dropProgress = new JLabel("");
     temp.add(this.dropProgress);
     this.dropFrame.add(temp);
     // 1 is HIDE_ON_CLOSE, so closing the window only hides it and does not clear reader.
     this.dropFrame.setDefaultCloseOperation(1);
     if (this.svMusicThread.addMusic != null)
       this.svMusicThread.addMusic.mainFrame.setVisible(false); 
     this.dropFrame.setVisible(true);
     
     this.reader = new DropReadThread(this);
   }
 
   
   /**
    * Requires a prior openDropPanel, since reader is used without a null check. Afterwards the
    * music add window is shown again with its table read anew, so the dropped files are listed.
    */
   public void closeDropPanel() {
     // Clearing loopFlag asks the reader to stop, and the 20 ms pause gives it time before the
     // reference is dropped.
     this.reader.loopFlag = false;
     try {
       Thread.sleep(20L);
     } catch (Exception e) {}
     this.reader = null;
     if (this.svMusicThread.addMusic != null)
       this.svMusicThread.addMusic.mainFrame.setVisible(true); 
     if (this.dropFrame != null) {
       this.dropFrame.setVisible(false);
     }
     this.dropFrame = null;
     if (this.svMusicThread.addMusic != null) {
       this.svMusicThread.addMusic.list.setListPane();
     } 
   }
 
   
   /**
    * Drops the text when debug mode is off, the text is null or there is no debug worker.
    */
   public void addDebugLog(String htm) {
     if (!StartUp.debugF)
       return; 
     if (htm == null)
       return; 
     if (this.debugThread == null)
       return; 
     this.debugThread.addLogQueue(htm);
     htm = null;
   }
 
   
   /**
    * Method and result logs keep their text unescaped, while the XML, DB, DEBUG and Dedi variants
    * HTML-escape it first. Each one turns newlines into <br /> and tabs into &#009; before
    * wrapping the text in a div.
    */
   public void printMethod(String mes) {
     String htm;
     if (mes == null)
       return; 
     if (!StartUp.debugF)
       return; 
     if (!StartUp.debugMethod)
       return; 
     // The console copy depends only on debugSystemOUT. The panel copy needs the debug worker, and
     // both need debugF and this method's own flag.
     if (StartUp.debugSystemOUT) {
       System.out.println((new StringBuilder("DebugMessageMETHOD >> ")).append(mes).toString());
     }
     
     if (this.debugThread != null) {
       mes = mes.replaceAll("\\n", "<br />");
       mes = mes.replaceAll("\\t", "&#009;");
       htm = (new StringBuilder("<div class=\"debugMethod\">")).append(mes).append("</div>").toString();
       addDebugLog(htm);
       htm = null;
     } 
     mes = null;
   }
 
   
   public void printResult(String mes) {
     String htm;
     if (mes == null)
       return; 
     if (!StartUp.debugF)
       return; 
     if (!StartUp.debugResult)
       return; 
     if (StartUp.debugSystemOUT) {
       System.out.println((new StringBuilder("DebugMessageSEND RESULT >> ")).append(mes).toString());
     }
     if (this.debugThread != null) {
       mes = mes.replaceAll("\\n", "<br />");
       mes = mes.replaceAll("\\t", "&#009;");
       htm = (new StringBuilder("<div class=\"debugResult\">")).append(mes).append("</div>").toString();
       addDebugLog(htm);
       htm = null;
     } 
     mes = null;
   }
 
   
   public void printXML(String mes) {
     String htm;
     if (mes == null)
       return; 
     if (!StartUp.debugF)
       return; 
     if (!StartUp.debugXML)
       return; 
     if (StartUp.debugSystemOUT) {
       System.out.println((new StringBuilder("DebugMessageXML >> ")).append(mes).toString());
     }
     if (this.debugThread != null) {
       // The text is escaped before newlines become <br /> and tabs become &#009;, so the tags
       // added here are not escaped.
       mes = StartUp.tool.getHTMLEscape(mes);
       mes = mes.replaceAll("\\n", "<br />");
       mes = mes.replaceAll("\\t", "&#009;");
       htm = (new StringBuilder("<div class=\"debugXML\">")).append(mes).append("</div>").toString();
       addDebugLog(htm);
       htm = null;
     } 
     mes = null;
   }
 
   
   public void printDB(String mes) {
     String htm;
     if (mes == null)
       return; 
     if (!StartUp.debugF)
       return; 
     if (!StartUp.debugDB)
       return; 
     if (StartUp.debugSystemOUT) {
       System.out.println((new StringBuilder("DebugMessageDB >> ")).append(mes).toString());
     }
     if (this.debugThread != null) {
       mes = StartUp.tool.getHTMLEscape(mes);
       mes = mes.replaceAll("\\n", "<br />");
       mes = mes.replaceAll("\\t", "&#009;");
       htm = (new StringBuilder("<div class=\"debugDB\">")).append(mes).append("</div>").toString();
       addDebugLog(htm);
       htm = null;
     } 
     mes = null;
   }
 
   
   /**
    * When er is true, the escaped text is also wrapped in a coloured div inside the debugDB div.
    */
   public void printDB(String mes, boolean er) {
     String htm;
     if (mes == null)
       return; 
     if (!StartUp.debugF)
       return; 
     if (!StartUp.debugDB)
       return; 
     if (StartUp.debugSystemOUT) {
       System.out.println((new StringBuilder("DebugMessageDB >> ")).append(mes).toString());
     }
     if (this.debugThread != null) {
       mes = StartUp.tool.getHTMLEscape(mes);
       mes = mes.replaceAll("\\n", "<br />");
       mes = mes.replaceAll("\\t", "&#009;");
       if (er) {
         mes = (new StringBuilder("<div style=\"color:#6666ff;\">")).append(mes).append("</div>").toString();
       }
       htm = (new StringBuilder("<div class=\"debugDB\">")).append(mes).append("</div>").toString();
       addDebugLog(htm);
       htm = null;
     } 
     mes = null;
   }
 
   
   public void printDEBUG(String mes) {
     String htm;
     if (mes == null)
       return; 
     // Unlike the other print methods, an empty string is dropped here as well as null.
     if ("".equals(mes))
       return; 
     if (!StartUp.debugF)
       return; 
     if (!StartUp.debugDEBUG)
       return; 
     if (StartUp.debugSystemOUT) {
       System.out.println((new StringBuilder("DebugMessageDEBUG >> ")).append(mes).toString());
     }
     if (this.debugThread != null) {
       mes = StartUp.tool.getHTMLEscape(mes);
       mes = mes.replaceAll("\\n", "<br />");
       mes = mes.replaceAll("\\t", "&#009;");
       htm = (new StringBuilder("<div class=\"debugMes\">")).append(mes).append("</div>").toString();
       addDebugLog(htm);
       htm = null;
     } 
     mes = null;
   }
 
   
   public void printDedi(String mes) {
     String htm;
     if (mes == null)
       return; 
     if (!StartUp.debugF)
       return; 
     if (!StartUp.debugDedi)
       return; 
     if (StartUp.debugSystemOUT) {
       System.out.println((new StringBuilder("DebugMessageDediMania >> ")).append(mes).toString());
     }
     if (this.debugThread != null) {
       mes = StartUp.tool.getHTMLEscape(mes);
       mes = mes.replaceAll("\\n", "<br />");
       mes = mes.replaceAll("\\t", "&#009;");
       htm = (new StringBuilder("<div class=\"debugDedi\">")).append(mes).append("</div>").toString();
       addDebugLog(htm);
       htm = null;
     } 
     mes = null;
   }
   
   /**
    * The raw reply is appended without escaping to the debug worker's send-method receive log,
    * which then scrolls. The console copy needs both debugResult and debugSystemOUT.
    */
   public void printMethodResponse(String mr) {
     if (!StartUp.debugF)
       return; 
     if (StartUp.debugResult && 
       StartUp.debugSystemOUT) {
       System.out.println((new StringBuilder("DebugMessageDEBUGSEND RESULT >> ")).append(mr).toString());
     }
     if (this.debugThread != null) {
       this.debugThread.sendMethod.recieveLog.append(mr);
       this.debugThread.sendMethod.recieveLogScroll();
     } 
     mr = null;
   }
   
   /**
    * The result is appended raw to the debug worker's ManiaLink test log. The console copy needs
    * only debugF and debugSystemOUT.
    */
   public void printDebugManiaLink(String mr) {
     if (!StartUp.debugF)
       return; 
     if (StartUp.debugSystemOUT) {
       System.out.println((new StringBuilder("DebugMessageManiaLinkTEST RESULT >> ")).append(mr).toString());
     }
     if (this.debugThread != null) {
       this.debugThread.maniaLink.recieveResult.append(mr);
       this.debugThread.maniaLink.recieveLogScroll();
     } 
     mr = null;
   }
 }
