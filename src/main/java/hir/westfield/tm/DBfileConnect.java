/*
 * A thread that starts a local database server from one space-separated command line and then
 * stays alive until told to stop. The constructor checks the command and the config's two paths,
 * and may switch database use off in the config. startLaunch starts the thread and polls connect,
 * which run sets after its start attempt; setting dispose ends run's wait loop.
 */
package hir.westfield.tm;

import java.io.File;
import java.io.IOException;

public class DBfileConnect extends Thread {

    /**
     * Set by run after the process start attempt whether or not that attempt succeeded;
     * startLaunch polls it.
     */
    public volatile boolean connect = false; //スレッドの稼動状態
    /**
     * Set true only when the command is present, con is false, and both config paths exist.
     */
    public boolean setting = false;  //設定フラグ
    public volatile boolean dispose = false; //終了フラグ


private String dbFilePath;




  /**
  * Constructor
  * @param instance MySQLの簡易起動に必要な起動引数を反映したインスタンス
   * @param con　MySQL起動済みか
   */
    public DBfileConnect( String instance  , boolean con) {
        StartUp.print("FileConnectConstruct");
        connect = false;
        dispose = false;
        dbFilePath = instance;
        //正常値読み込みチェック
        if(StartUp.cdc.nowCM!=null){
            // A null or empty command switches database use off in the config; con true skips the
            // path check.
            if(dbFilePath==null){
                StartUp.cdc.nowCM.dbAccess[0] = "false";
            }else if(dbFilePath.equals("")){
                StartUp.cdc.nowCM.dbAccess[0] = "false";
            }else if(con){
                //起動済みなら何もしない
            }else{
                File f1 = new File(StartUp.cdc.nowCM.dbAccess[6]);
                File f2 = new File(StartUp.cdc.nowCM.dbAccess[7]);
                if (f1.exists() && f2.exists()) {
                    f1 = null;
                    f2 = null;
                    setting = true;
                }else{
                    f1 = null;
                    f2 = null;
                    StartUp.cdc.nowCM.dbAccess[0] = "false";
                }
            }
        }
  }

  /**
   * Polls every 10 ms up to 1000 times, about ten seconds, and returns false on timeout; as with
   * any Thread, a second call throws IllegalThreadStateException.
   */
  public boolean startLaunch(){
      start();
      boolean ret = true;
      int i = 0;
      while(true){
          if(connect)
              break;

          try{Thread.sleep(10);}catch(Exception e){}
          i++;
          if(i > 999){
              //待機タイムアウト後 false
              ret = false;
              break;
          }
      }

      return ret;
  }

  public void run() {
      StartUp.print("FileConnect run() start");

      try {

          //MySQL.exe [path] --defaults-file=[path] --standalone --console

          StartUp.print(dbFilePath);

          String[] startString;
          //スペース区切りで起動引数に分割
          startString = dbFilePath.split(" ");
          ProcessBuilder pb = new ProcessBuilder(startString);
          // The server's output and input share this JVM's console.
          pb.inheritIO();
          StartUp.print("FileConnectPBstart");
          // The returned Process is not kept, so this class cannot wait for the server or stop it.
          pb.start();
          StartUp.print("PBconnect...");

      } catch (IOException e) {
          //WARNING出力
          StartUp.print("MySQL Start Fault\n" + e);

      }
      //起動処理完了フラグ
      connect = true;
      StartUp.print("FileConnect run() end");
      // Keeps the thread alive until dispose is set; it does not watch the server process.
      while(true){
          if(dispose){
              break;
          }else{
              //終了指示まで待機
              try{Thread.sleep(10);}catch(Exception e){}
          }
      }
  }

}
