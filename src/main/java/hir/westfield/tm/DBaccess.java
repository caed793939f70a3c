/*
 * Manages one MySQL connection over JDBC and a single shared Statement, built from a server
 * address, port, database name and credentials. The constructors differ only in where these
 * settings come from: arguments, the loaded config's dbAccess or asecoAccess arrays, or nothing at
 * all. Several of them first probe the port with chkport2 and, if nothing answers, have
 * dbFileConnect launch a local server through a DBfileConnect thread kept in StartUp.dbStarter,
 * and only then try to connect. The connect flag records the outcome, and sendQuery and
 * sendUpdateQuery return null or -1 while it is false. The four helper objects made by
 * methodFormater get this instance and svc, and checkTableColumn runs their schema checks.
 */
package hir.westfield.tm;

import java.io.File;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;

/**
 * DB access 機能
 */

public class DBaccess {

   /**
    * Within this class it is set only by the constructors, from dbConnecting or dbConnectingNewDB;
    * sendQuery, sendUpdateQuery and dbClose do nothing while it is false.
    */
   public boolean connect = false;  //JDBC接続状態

   //接続に使えるメソッドのグループ
   private Connection dbCon = null;
   /**
    * Shared by every query; in JDBC, running another statement on it closes the ResultSet that an
    * earlier sendQuery returned.
    */
   private Statement dbStat = null;

   //接続に使える属性のグループ
   private String dbUrl = null;
   private String dbPort = null;
   /**
    * Empty in the constructor for creating a new database, where dbConnectingNewDB leaves the name
    * out of the URL.
    */
   public String dbName = null;

   //認証情報
   private String dbUserID = null;
   private String dbUserPass = null;

   //MySQL.exe起動情報保持・起動済み判別
   private String dbFilePath = null;
   /**
    * Set true once this instance has launched a server, or by the int constructor when the port
    * already answers; dbFileConnect will not launch while it is true.
    */
   public boolean dbEXE = false;
   //再試行中判別
   private boolean dbRetry = false;

   //開始時に確認するカラム定義の適正判定
   public boolean columnCheck;

   //派生クラス群
   public DBMethodMusic musics;
   /**
    * These helpers are created in methodFormater before any settings are read, so none of them is
    * null even when a constructor returns early.
    */
   public DBMethodRecords records;
   public DBMethodMaps maps;
   public DBMethodPlayers players;

   //運用ウィンドウ
   private SVCMainThread svc = null;

   /**
    * @param url String DBサーバーアドレス
    * @param port String DBサーバーポート
    * @param name String DBネーム
    * @param id String DBユーザID
    * @param pass String DBユーザーパスワード
    * @param file String アクセス用ファイル(MySQL.exe pass + param)
    */
   public DBaccess(String url, String port, String name, String id, String pass, String file, SVCMainThread service_) {

       // svc must be assigned before methodFormater because each helper receives svc at creation;
       // every constructor keeps this order.
       svc = service_;
       service_ = null;
       //メソッドグループの　インスタンス化、等
       methodFormater();

       dbUrl = "jdbc:mysql://" + url;
       dbPort = ":" + port + "/";
       dbName = name;
       dbUserID = id;
       dbUserPass = pass;
       // The whole launch command; dbFileConnect still tests the two paths in the config's
       // dbAccess[6] and [7], not this string.
       dbFilePath = file;

       //接続を実行
       if (dbConnecting()) {
          connect = true;
       } else {
           connect = false;

          StartUp.print("Fault RDB connect ");
          // Tries to start the local server but does not connect again afterwards, so connect
          // stays false for this instance.
          dbFileConnect();
       }
   }

   /**
    * CM反映なしで新しいDBを作るための基本設定値入力接続
    * @param url String DBサーバーアドレス
    * @param port String DBサーバーポート
    * @param id String DBユーザID
    * @param pass String DBユーザーパスワード
    */
  public DBaccess(String url, String port, String id, String pass, SVCMainThread service_) {
      // Connects to the server without choosing a database, so that makeNewDB and makeNewUSER can
      // run before the database exists.
      svc = service_;
      service_ = null;
      //メソッドグループの　インスタンス化、等
      methodFormater();
      dbUrl = "jdbc:mysql://" + url;
      dbPort = ":" + port + "/";
      dbName = "";
      dbUserID = id;
      dbUserPass = pass;
      // An empty launch command makes dbFileConnect refuse, though this constructor never calls
      // it.
      dbFilePath = "";
      //接続を実行
      if (dbConnectingNewDB()) {
        connect = true;
      } else {
        connect = false;
          StartUp.print("Fault RDB connect ");
      }
  }

   /**
    * constructor
    * @param service_ SVCMainThread
    */
   public DBaccess(SVCMainThread service_) {
       svc = service_;
       service_ = null;
       methodFormater();
       //cdcFileに記録されているDB情報の取得
       if (!StartUp.cdc.nowCM.dbAccess[0].equals("true")) {
          return;
       }

       //接続情報として取得できる文字列が有効なら接続情報に読み込む
       if (!StartUp.cdc.nowCM.dbAccess[1].equals(""))
          dbUrl = "jdbc:mysql://" + StartUp.cdc.nowCM.dbAccess[1];
       if (!StartUp.cdc.nowCM.dbAccess[2].equals(""))
          dbPort = ":" + StartUp.cdc.nowCM.dbAccess[2] + "/";
       if (!StartUp.cdc.nowCM.dbAccess[3].equals(""))
          dbName = StartUp.cdc.nowCM.dbAccess[3];
       if (!StartUp.cdc.nowCM.dbAccess[4].equals(""))
          dbUserID = StartUp.cdc.nowCM.dbAccess[4];
       // The password is taken as it is, even when empty.
       dbUserPass = StartUp.cdc.nowCM.dbAccess[5];
       //起動コマンドはパス列挙後１スペースでdefaultを挟む、startは最後に
       dbFilePath = StartUp.cdc.nowCM.dbAccess[6] + " --defaults-file=" +
           StartUp.cdc.nowCM.dbAccess[7] + " --standalone --console";

       // Fields start null and an empty config entry never overwrites them, so a blank url, port,
       // name or user ends here without connecting; an empty password is used as it is.
       if (dbUrl == null || dbPort == null || dbName == null || dbUserID == null ||
           dbUserPass == null) {
          return; //必要なオプションがnullの場合は接続しない
       }

       //ポートの死活判定
       if (chkport2(StartUp.cdc.nowCM.dbAccess[1],
                          Integer.parseInt(StartUp.cdc.nowCM.dbAccess[2]))) {

               dbFileConnect();
       }

       //接続を実行
       if (dbConnecting()) {
          connect = true;
       } else {
          //接続情報が不正だった場合、警告表記と接続不可設定にする
          useSQLset(false);
          connect = false;

          StartUp.print("Fault RDB connect ");

          String temp = "Failed to MySQL server access.";
          temp += "\n\tcheck the database name , user id , user password.";
          StartUp.er.addQueue(temp, false);
          temp = null;
       }
   }

   /**
    * constructor
    * @param ports int[]
    * @param service_ SVCMainThread
    */
   public DBaccess(int[] ports,  SVCMainThread service_) {
       // Reads the config through svc.cdc instead of StartUp.cdc, so svc must not be null, and it
       // does not check the dbAccess[0] switch.
       svc = service_;
       service_ = null;
       methodFormater();
       //CDCファイルから取得できた文字列が有効なら接続情報に読み込む
       if (!svc.cdc.nowCM.dbAccess[1].equals(""))
          dbUrl = "jdbc:mysql://" + svc.cdc.nowCM.dbAccess[1];
       if (!svc.cdc.nowCM.dbAccess[2].equals(""))
          dbPort = ":" + svc.cdc.nowCM.dbAccess[2] + "/";
       if (!svc.cdc.nowCM.dbAccess[3].equals(""))
          dbName = svc.cdc.nowCM.dbAccess[3];
       if (!svc.cdc.nowCM.dbAccess[4].equals(""))
          dbUserID = svc.cdc.nowCM.dbAccess[4];
       dbUserPass = svc.cdc.nowCM.dbAccess[5];
       //起動コマンドはパス列挙後１スペースでdefaultを挟む、startは最後に
       dbFilePath = svc.cdc.nowCM.dbAccess[6] + " --defaults-file=" +
           svc.cdc.nowCM.dbAccess[7] +
           " --standalone --console";
       if (dbUrl == null || dbPort == null || dbName == null || dbUserID == null ||
           dbUserPass == null) {
          return; //必要なオプションがnullの場合は接続しない
       }
       //ポートの死活判定
       if (chkport2(svc.cdc.nowCM.dbAccess[1],
                          Integer.parseInt(svc.cdc.nowCM.dbAccess[2]))) {

               dbFileConnect();
       }

       //接続を実行
       if (dbConnecting()) {
          connect = true;
       } else {

          //接続情報が不正だった場合、警告表記と接続不可設定にする
           connect = false;

          StartUp.print("Fault RDB connect ");

                // Returns at once if a launcher already exists in StartUp.dbStarter, as it does
                // when the earlier port check started one.
                dbFileConnect();
       }
   }

   /**
    * constructor
    * @param option StartingOption
    * @param service_ SVCMainThread
    */
   public DBaccess(StartingOption option,  SVCMainThread service_) {
       svc = service_;
       service_ = null;
       methodFormater();
       //CDCファイルから取得できた文字列が有効なら接続情報に読み込む
       if (!StartUp.cdc.nowCM.dbAccess[1].equals(""))
          dbUrl = "jdbc:mysql://" + StartUp.cdc.nowCM.dbAccess[1];
       if (!StartUp.cdc.nowCM.dbAccess[2].equals(""))
          dbPort = ":" + StartUp.cdc.nowCM.dbAccess[2] + "/";
       if (!StartUp.cdc.nowCM.dbAccess[3].equals(""))
          dbName = StartUp.cdc.nowCM.dbAccess[3];
       if (!StartUp.cdc.nowCM.dbAccess[4].equals(""))
          dbUserID = StartUp.cdc.nowCM.dbAccess[4];
       dbUserPass = StartUp.cdc.nowCM.dbAccess[5];
       //起動コマンドはパス列挙後１スペースでdefaultを挟む、startは最後に
       dbFilePath = StartUp.cdc.nowCM.dbAccess[6] + " --defaults-file=" +
           StartUp.cdc.nowCM.dbAccess[7] +
           " --standalone --console";
       if (dbUrl == null || dbPort == null || dbName == null || dbUserID == null ||
           dbUserPass == null) {
          return; //必要なオプションがnullの場合は接続しない
       }
       /** ポートの死活判定 */
       if (chkport2(StartUp.cdc.nowCM.dbAccess[1],
                          Integer.parseInt(StartUp.cdc.nowCM.dbAccess[2]))) {

               dbFileConnect();
       }

       //接続を実行
       if (dbConnecting()) {
          connect = true;
       } else {

          //接続情報が不正だった場合、警告表記と接続不可設定にする
          connect = false;

          StartUp.print("Fault RDB connect ");

               dbFileConnect();
       }
   }

   /**
    * constructor
    * @param aseco boolean 旧フォーマットaseco
    * @param service_ SVCMainThread
    */
   public DBaccess(boolean aseco, SVCMainThread service_) {
       // Reads the asecoAccess settings and never sets a launch command, so there is no fallback
       // launch when connecting fails.
       svc = service_;
       service_ = null;
       //メソッドグループの　インスタンス化、等
       methodFormater();
       //接続情報が有効なら接続情報に読み込む
       if (!StartUp.cdc.nowCM.asecoAccess[1].equals(""))
          dbUrl = "jdbc:mysql://" + StartUp.cdc.nowCM.asecoAccess[1];
       if (!StartUp.cdc.nowCM.asecoAccess[2].equals(""))
          dbPort = ":" + StartUp.cdc.nowCM.asecoAccess[2] + "/";
       if (!StartUp.cdc.nowCM.asecoAccess[3].equals(""))
          dbName = StartUp.cdc.nowCM.asecoAccess[3];
       if (!StartUp.cdc.nowCM.asecoAccess[4].equals(""))
          dbUserID = StartUp.cdc.nowCM.asecoAccess[4];
       dbUserPass = StartUp.cdc.nowCM.asecoAccess[5];

       if (dbUrl == null || dbPort == null || dbName == null || dbUserID == null ||
           dbUserPass == null) {
          return; //必要なオプションがnullの場合は接続しない
       }

       //接続を実行
       if (dbConnecting()) {
          connect = true;
       } else {
          //接続情報が不正だった場合、警告表記と接続不可設定にする
          connect = false;
          StartUp.print("Fault RDB connect ");
       }
   }

   /**
    * MySQLの起動状態チェックのみに使用するコンストラクタ
    * @param code int
    * @param service_ SVCMainThread
    */
   public DBaccess(int code, SVCMainThread service_) {
       // Probes the server and launches it if needed, but never reads the url or credentials, so
       // this instance never connects.
       svc = service_;
       service_ = null;
       methodFormater();  //各リンクを実行
       //起動コマンドはパス列挙後１スペースでdefaultを挟む、startは最後に
       dbFilePath = StartUp.cdc.nowCM.dbAccess[6] + " --defaults-file=" +
           StartUp.cdc.nowCM.dbAccess[7] +
           " --standalone --console";

       //ポートの死活判定
       if (StartUp.tool.matchChk(StartUp.cdc.nowCM.dbAccess[2], "int")) {
           // If the port is closed, the server is launched; if it is open, dbEXE is set so that
           // this instance will not launch a second one.
           if (chkport2(StartUp.cdc.nowCM.dbAccess[1],
                          Integer.parseInt(StartUp.cdc.nowCM.dbAccess[2]))) {

               dbFileConnect();
       } else {
               //既起動判定
               dbEXE = true;
       }
       }

   }

   /**
    * svc設定とメソッドグループの生成のみを行う
    * @param test String
    * @param service_ SVCMainThread
    */
   public DBaccess(String test, SVCMainThread service_) {
       // Makes only the helpers; connect stays false, so every query returns null or -1.
       svc = service_;
       service_ = null;
       methodFormater();  //各リンクを実行
   }

    /**
     *  新しいDBを作成する
     *
     * @param dbName String
     * @return boolean
     */
  public boolean makeNewDB(String dbName){
      // Returns false only when sendUpdateQuery gives -1, meaning not connected or an
      // SQLException; dbName is put into the statement as it stands.
      boolean ret = true;

      String query = "CREATE DATABASE " + dbName + ";";
      if(sendUpdateQuery(query) == -1){
          ret = false;
      }
      return ret;
  }
  /**
   * Grants all privileges on the named database to a fixed account at dbHost, with the same -1
   * failure rule.
   */
  public boolean makeNewUSER(String dbName,String dbHost){
      boolean ret = true;

      String query = "GRANT ALL PRIVILEGES ON " + dbName + ".* TO TMSLuser@"+dbHost+
              " IDENTIFIED BY 'TrackMania' WITH GRANT OPTION;" ;
      if(sendUpdateQuery(query) == -1){
          ret = false;
      }
      return ret;
  }
   /**
    * Runs q as one executeUpdate call; a 0 row count still counts as success.
    */
   public boolean importTables(String q){
       boolean ret = true;

       if(sendUpdateQuery(q) == -1){
           ret = false;
       }
       return ret;

   }
    /**
     * map_filesテーブルを削除する
     * @return boolean
     */
  public boolean dropMapFiles(){
      // Fails when the table is missing, because the statement has no IF EXISTS.
      boolean ret = true;
      String query = "DROP TABLE map_files;";
      if(sendUpdateQuery(query) == -1){
          ret = false;
      }
      return ret;
  }
  /**
   * Same as dropMapFiles, for music_files.
   */
  public boolean dropMusicFiles(){
      boolean ret = true;
      String query = "DROP TABLE music_files;";
      if(sendUpdateQuery(query) == -1){
          ret = false;
      }
      return ret;
  }
  public boolean checkTableColumn(){

      // Every check runs even after one fails, so each helper gets to add its missing columns; the
      // result is false if any check failed.
      Boolean ret = true;

       //players
       if (!players.chkPlayerSettingTable())
           ret = false;
       if (!players.chkPlayersTable())
           ret = false;

       //maps
       if (!maps.chkMapEnvTable())
           ret = false;
       if (!maps.chkMapInfoTable())
           ret = false;
       if (!maps.chkMapFilesTable())
           ret = false;

       //records
       if (!records.chkRecordsTable())
           ret = false;
       //musics
       if (!musics.chkMusicFilesTable())
           ret = false;
       return ret;
  }
  /**
   * (c)ポートの死活判定
   * @param hostName String
   * @param port int
   * @return boolean 接続できなかった場合true
   */
   public boolean chkport2(String hostName, int port) {

       // Inverted result: true means the port could not be reached.
       Socket sock = null;
       boolean ret = false;
       try {
           // Any exception, including an unknown host or a failing close, counts as not running.
           sock = new Socket(hostName, port);
           ret = false;  //起動中
           sock.close();
       } catch (Exception e) {
           ret = true;
           StartUp.print("DB is not running");
       }

      sock = null;
       return ret;
    }

  /**
   * カラムの存在チェックと無ければ追加する
   * @param table String
   * @param column String
   * @param definition String
   */
  public void checkANDsetColumn(String table,String column,String definition){
      // SHOW FIELDS with LIKE returns one row for each matching column; temp keeps the name from
      // the last row and stays null when nothing matches.
      String query = "SHOW FIELDS FROM "+table+" LIKE '"+column+"';";
      ResultSet res = sendQuery(query);
      if (res == null) {
          if (svc != null) svc.printDB("[ DB checkANDsetColumn ] No return SQL");
          // This method only ever sets columnCheck to false; it never sets it back to true.
          columnCheck = false;
          return;
      }
      String temp = null;

      try {
          while (res.next()) {
              temp = res.getString(1);
          }
      }
      catch (SQLException e) {
          StartUp.print("DBリザルトの読み込みに失敗しました\n" + e);
          columnCheck = false;
          return;
      }
      // No matching column, so the column is added with the caller's definition text, e.g. table
      // "t", column "c", definition "INT" gives "ALTER TABLE t ADD c INT;".
      if(temp==null){
          StartUp.print(table+" TABLE '"+column+"' column adding.");
          query = "ALTER TABLE "+table+" ADD "+column+" "+definition+";";
          // Only the -1 failure value counts as failure; 0 affected rows is a successful ALTER.
          if(sendUpdateQuery(query) == -1){
              if (svc != null) svc.printDB("[ DB checkANDsetColumn ]  '"+table+"' TABLE ADD '"+column+"' COLUMN  , No return SQL");
              query = null;
              columnCheck = false;
              return;
          }
      }
      // If the ALTER ran, it already closed res by reusing the shared statement; closing a closed
      // ResultSet has no effect in JDBC.
      try {
          res.close();
          res = null;
      }
      catch (SQLException e) {

      }
  }
  /**
   * SELECTを想定したクエリーを発行する
   * @param q String
   * @return Return SQL
   */
  public ResultSet sendQuery(String q) {

     // The query is logged even when it will not be sent because there is no connection.
     if (svc != null) svc.printDB("【 Send Query 】\n\t" + q);

     if (!connect) return null;

    ResultSet ret = null;       //**  MySQLアクセス・クエリー**/
    try {
      // The result is tied to the shared dbStat and stays valid only until the next query sent
      // through this instance.
      ret = dbStat.executeQuery(q);
      return ret;
    }
    catch (SQLException e) {
     StartUp.print("DBアクセスに失敗しました\n" + e);
      return null;
    }
  }

   /**
    * INSERTを想定したクエリーを発行する
    * @param q String
    * @return int 更新件数、失敗時は -1
    */
   public int sendUpdateQuery(String q) {
      if (svc != null) svc.printDB("【 Update Query 】\n\t" + q);
      if (!connect)
          return -1;
      int ret = -1; //** MySQLアクセス・クエリー**/
      try {
         // Gives the number of affected rows; DDL statements return 0, which callers treat as
         // success.
         ret = dbStat.executeUpdate(q);
        return ret;
     }
     catch (SQLException e) {
        StartUp.print("DBアクセスに失敗しました\n" + e);
        return -1;
     }
   }

   /**
    * データーベースのクローズを実行
    */
   public void dbClose() {

     // Does not reset connect, so later queries still go to the closed statement and fail with
     // SQLException, giving null or -1.
     if (!connect) return;
     try {
       if (dbStat != null)
         dbStat.close();
       if (dbCon != null)
         dbCon.close();
     }
     catch (SQLException e) {
       StartUp.print("DBクローズに失敗しました\n" + e);
     }
   }

   /**
    * DB名を指定せずにデーターベースへ接続する
    */
   private boolean dbConnectingNewDB(){
      try {
      // A missing driver class turns query use off in the service; an SQLException is only logged.
      Class.forName("org.gjt.mm.mysql.Driver");
      dbCon =
          DriverManager.getConnection(dbUrl + dbPort +
                       "?useUnicode=true&characterEncoding=UTF-8", dbUserID, dbUserPass);
      dbStat = dbCon.createStatement(); //SQLステートメント
      return true;
     }
     catch (ClassNotFoundException e) {
       StartUp.print("ドライバのロードに失敗しました");
       e.printStackTrace();
      actionPanelSetFalse();
       return false;
     }
     catch (SQLException e) {
       StartUp.print("DBアクセスに失敗しました\n" + e);
      e.printStackTrace();
       return false;
     }
  }
   /**
    * データーベースへ接続する
    */
   private boolean dbConnecting() {

      try {
      //MySQLへのアクセス
      Class.forName("org.gjt.mm.mysql.Driver");
            //文字コード設定
      dbCon = DriverManager.getConnection(dbUrl + dbPort + dbName +
                         "?useUnicode=true&characterEncoding=UTF-8",
                         dbUserID, dbUserPass);

      dbStat = dbCon.createStatement(); //SQLステートメント
      return true;
    }
    catch (ClassNotFoundException e) {
     StartUp.print("ドライバのロードに失敗しました");
      e.printStackTrace();
      actionPanelSetFalse();
      return false;
    }
    catch (SQLException e) {
     StartUp.print("DBアクセスに失敗しました\n" + e);
      return false;
    }
   	}

   /**
    * (d)DB接続失敗時の処理を反映 */
   private void actionPanelSetFalse() {
      // Does nothing without a service window.
      if (svc != null) {
         useSQLset(false);
      }
   }

   /**
    * (b)クエリーの使用許可設定 *
    * @param bool boolean
    */
   public void useSQLset(boolean bool) {
      // Passes the flag to StartUp.tool together with the window; it is a no-op when svc is null.
      if (svc != null)
         StartUp.tool.useSQLset(svc, bool);

   }


   /**
    * インスタンス生成時点で必要なものがnullのままだと、使えないので補完
    */
   private boolean methodFormater() {

      // Always returns true; no caller in this class uses the result.
      musics = new DBMethodMusic(this, svc);
      records = new DBMethodRecords(this, svc);
      maps = new DBMethodMaps(this, svc);
      players = new DBMethodPlayers(this, svc);

      return true;
   }

  /**
    * MySQL.exeのパス(+起動スイッチ)からMySQLを起動する (c)*
    *
    * @return boolean
    */
   private boolean dbFileConnect() {

       // StartUp.dbStarter is shared by the whole process, so once any instance has created a
       // launcher, every later call returns true without starting another.
       if (StartUp.dbStarter != null) {
           //既に起動処理済み
           return true;
      }

        //下準備１、ローカル接続権限の無い状態での呼び出しはアウト
      if(StartUp.cdc.nowCM==null)
          return false;
        //下準備２、パスがそもそも無いのにたたくのもアウト
      if (dbFilePath == null) {
            useSQLset(false);
         return false;
      }
        if (dbFilePath.equals("")) {
            useSQLset(false);
           return false;
      }
      //下準備３、すでに自分で立ち上げているときの二重呼び出しもアウト
      if(dbEXE)
          return false;


      // Both paths come straight from the config; the server is launched only if both exist.
      File f1 = new File(StartUp.cdc.nowCM.dbAccess[6]);
      File f2 = new File(StartUp.cdc.nowCM.dbAccess[7]);

      if (f1.exists() && f2.exists()) {
          f1 = null;
          f2 = null;
      
          //DBfileConnect でMySQLを起動して
        StartUp.dbStarter = new DBfileConnect(dbFilePath, dbEXE);

          //起動処理の完了を待つ
          StartUp.dbStarter.startLaunch();
          try {
              Thread.sleep(1000);
          } catch (Exception e) {}
          // The launcher's connect only means run got past its start attempt, because an
          // IOException from starting the process still sets it.
          if (StartUp.dbStarter.connect) {
              StartUp.print("MySQL Start Correct");
              dbEXE = true;
              try {
                  Thread.sleep(1000);
              } catch (Exception e) {}

          } else {
              StartUp.print("MySQL.exe Start Fault. Try next");
              // Ends the launcher's wait loop; the global is then cleared so that the retry can
              // create a new launcher.
              StartUp.dbStarter.dispose = true;
              try {
                  Thread.sleep(15);
              } catch (Exception e) {}
        StartUp.dbStarter = null;

              // dbRetry allows only one nested retry; the retry's result is ignored, and the outer
              // call still returns true.
              if (dbRetry)
                  return false;
              dbRetry = true;
              dbFileConnect(); //再試行
              dbRetry = false;
          }
      } else {
          f1 = null;
          f2 = null;

          //起動ファイルが無いのでDB使用を無効にする
          StartUp.cdc.nowCM.dbAccess[0] = "false";
          actionPanelSetFalse();
          return false;

      }
        return true;
    }

    /**
     * 現在の日付を取得 *
     *
     * @return String
     */
    public String getDateString() {
        // Calendar.MONTH counts from 0, so 1 is added; padding prefixes "0" and keeps the last two
        // characters: 3 gives "03", 12 gives "012" and then "12". The result has the form
        // yyyy-MM-dd.
        Calendar cal1 = Calendar.getInstance();
        int year = cal1.get(Calendar.YEAR);
        int i = cal1.get(Calendar.MONTH);
        i++;
        String mon = "0" + i;
        mon = mon.substring(mon.length() - 2);
        i = cal1.get(Calendar.DAY_OF_MONTH);
        String day = "0" + i;
        day = day.substring(day.length() - 2);

        String ret = year + "-" + mon + "-" + day;
        return ret;
    }

    /**
     * 現在の時間取得
     *
     * @return String
     */
    public String getTimeString() {
        // HOUR_OF_DAY runs from 0 to 23; with the same padding, 9, 5 and 30 give "09:05:30".
        Calendar cal2 = Calendar.getInstance();

        int i = cal2.get(Calendar.HOUR_OF_DAY);
        String hour = "0" + i; //2桁にゼロ埋め
        hour = hour.substring(hour.length() - 2);
        i = cal2.get(Calendar.MINUTE);
        String minute = "0" + i;
        minute = minute.substring(minute.length() - 2);
        i = cal2.get(Calendar.SECOND);
        String second = "0" + i;
        second = second.substring(second.length() - 2);

        String ret = hour + ":" + minute + ":" +
                     second;
        return ret;
    }

    /**
     * 日付と時刻の組 */
    public String getDateTimeString() {
        // Form "yyyy-MM-dd HH:mm:ss", joined from two separate Calendar reads.
        String ret = getDateString() + " " + getTimeString();
        return ret;
    }

}
