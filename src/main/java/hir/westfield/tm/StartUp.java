/*
 * Starts the launcher, shows a three-second splash, then runs a loop on its own thread that
 * switches screens on one shared JFrame. The constructor picks the work folder under the user's
 * default directory and checks its config, title list and DB list files, which sets the first
 * mainState to 0 or 1. Every 50 ms the run loop clears any screen reference whose matching Close
 * flag is set, and calls stateJump whenever mainState differs from beforeState. stateJump builds
 * the screen for the new state, and states 6 and 7 build the server controller frame, whose stop
 * buttons are handled by actionPerformed. main must assign tool and su before the thread starts,
 * because the splash and every button built by getButton use them.
 */
package hir.westfield.tm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileSystemView;


/**
 * Runs as the screen-switching thread; the single instance su is also the ActionListener for every
 * button made by getButton.
 */
public class StartUp extends Thread implements ActionListener {

	static String mainUrl="http://tmsl-site.example/tmsl/";

	static StartUp su;
	/**
	 * The values 5, 6 and 7 open the options screen, the normal server controller and the remote
	 * server controller; 3 rebuilds the starting menu.
	 */
	static int mainState=-1;	// -1:終了		0:ワークフォルダ生成	1:利用可能		2:ランチャーファイル生成		3:		4:ランチャーファイル再生成

	/**
	 * This starts at -1 while the constructor sets mainState to 0 or 1, so the first pass of the
	 * run loop always calls stateJump.
	 */
	static int beforeState=-1;

	// 設定

	// DEBUG
	static boolean debugF = true;
	static boolean debugSystemOUT=true;		// コンソールの出力
	static boolean debugDEBUG=true;			// H2のデバッグ
	static boolean debugDB=false;			// DBtesterの有効化
	static boolean debugXML=false;			// XMLTesterの有効化
	static boolean debugResult=true;		// Resultの有効化
	static boolean debugMethod=true;		// methodの有効化

	static boolean debugDedi=false;			// 専用サーバーの稼働状態を無視して処理。
	static boolean debugUPnP=true;			// UPnPの失敗状態を無視して処理。



	static boolean testDedi=false;			// 起動無しインターフェースのテスト。

	// ExtendArea の有効無効
	static boolean exTAFinUse = false;		// フィニッシュタイム
	static boolean exTAPtUse = false;		// ポイント
	static boolean exTATeamUse = false;		// チーム
	static boolean exRoundUse = false;		// ラウンド
	static boolean exLapUse = true;			// ラップ


	// フレームとかの定義 ---------------------------------------------------------------------------
	static boolean serverLaunch=true;		// サーバー起動のタイプ

	static boolean startLan=false;			// スタート時にLANにするか

	static double verDouble = 2.00;			// これは正規リリースの表記

	static int betaVer = 3;					// 開発版の番号（debugF 時にバージョン表記へ付加）

	/**
	 * Double concatenation prints 2.00 as "2.0"; when debugF is set, main appends the beta number,
	 * for example "  version 2.0 β 3".
	 */
	static String verString = "  version "+StartUp.verDouble;

	static String mainTitle = "TMSL";

	static JFrame mainFrame;
	static JPanel mainPanel;

	static JPanel svcPanel;


	static JPanel systemPanel;
	static JPanel systemPanelLeft;
	static JPanel systemPanelRight;

	static DBfileConnect dbStarter;

	/**
	 * Holds the frame background taken before the splash made it transparent, so the later screens
	 * can get it back.
	 */
	static Color defaultColor;

	//  ---------------------------------------------------------------------------




	static ToolClass tool;

	static ControlDataClass cdc;

	static UPnPThread upnpControl;

	/**
	 * Stays null unless set outside this class; state 6 starts it only when it is non-null and
	 * serverLaunch is true.
	 */
	static StartServer dediStart=null;

	static boolean remoteControl=false;		// リモートか否か


	// SVC関係 ===============================================================================================================
	// SVCの変数類は SVCMainThread	で行う方がよい



	static JCheckBox serverStop;
	static JCheckBox tmslStop;

	static MakeWorkFolder mwf;
	static boolean mwfClose=false;

	static StartingMenu sMenu;
	static boolean sMenuClose=false;
	static int sMenuListIndex;				// ランチャーファイル再生成時に mlf へ渡すインデックス


	static MakeLauncherFile mlf;
	static boolean mlfClose=false;

	static StartingOption so;
	static boolean soClose=false;

	static SVCMainThread svc;
	static boolean svcClose=false;

	static ErrorWindowThread er=null;

	//コンストラクタ ==============================================================================================================

	/*

	まずは MPLauncher フォルダがあるか判定し、無ければ TMSL フォルダをワークフォルダにする。
	その中の config.txt / titleList.txt / dbList.txt を読み込み、全部揃っていれば利用可能状態にする。

	*/


  public StartUp(){


	  // クラス生成
	  er=new ErrorWindowThread();
	  // The error window thread is started before any file checks, which may show dialogs.
	  er.start();
	  cdc = new ControlDataClass();

	  // 初期WorkFolder の制定
	  JFileChooser fc = new JFileChooser();
	  FileSystemView fv;
	  fv = fc.getFileSystemView();
	  File tempFile = fv.getDefaultDirectory();
	  // This is the default directory of the platform's file chooser, and both candidate work
	  // folders are built on it.
	  cdc.myDIR = tempFile.getAbsolutePath();

	  tempFile = null;
	  fv = null;
	  fc = null;

	  // The paths are joined with backslashes, so this layout assumes Windows separators.
	  cdc.workFolder = cdc.myDIR + "\\" + "SampleStudio-Dev\\MPLauncher";

	  // ワークフォルダの推測部分
	  FileControl chkWork = new FileControl(cdc.workFolder,"tes");		// 一応ファイル名を指定しておく
	  // If MPLauncher is not a directory, the work folder falls back to the TMSL folder beside it;
	  // the file name "tes" only satisfies the constructor.
	  if(!chkWork.directoryCheck){
		  // フォルダなかったら TMSL パスに変更
		  cdc.workFolder = null;
		  cdc.workFolder = cdc.myDIR + "\\" + "SampleStudio-Dev\\TMSL";
	  }

	  chkWork = null;



	  // 読み込み対象ファイルの準備
	  cdc.configData = new FileControl(cdc.workFolder,"config.txt");
	  cdc.configDataCHK = false;

	  cdc.titleData = new FileControl(cdc.workFolder,"titleList.txt");
	  cdc.titleDataCHK = false;

	  cdc.dbListFile = new FileControl(cdc.workFolder,"dbList.txt");
	  cdc.dbListFileCHK = false;




	 // ファイルの読み込み
	 if(cdc.configData.directoryCheck){
		 // The whole read block runs only when the work folder exists; if it does not, none of the
		 // three CHK flags is set and mainState ends at 0.
		 if(cdc.configData.fileCheck){
			  cdc.configData.readTextData();
			  if(cdc.configData.dataText!=null){
				 // The config needs at least 20 entries: 19 entries shows the corruption dialog
				 // and 20 are accepted.
				 if(cdc.configData.dataText.length>19){
					 // 長さチェック
					 cdc.configDataCHK = true;
				 }
				 else{
					 // データの長さが少なく、信じるに値しない
					 JOptionPane.showMessageDialog(null, "Configuration file is corrupted.\n"+cdc.configData.targetFile);
				 }
			  }
			  else{
				  // データの中身が無い
				  JOptionPane.showMessageDialog(null, "Configuration file is corrupted.\n"+cdc.configData.targetFile);
			  }
		  }
		  else{
			  // ファイルが無いパターン
			  JOptionPane.showMessageDialog(null, "Configuration file is corrupted.\n"+cdc.configData.targetFile);
		  }

		  if(cdc.titleData.directoryCheck){
				 if(cdc.titleData.fileCheck){
					  cdc.titleData.readTextData();
					  if(cdc.titleData.dataText!=null){
						 // The title list needs at least 9 entries: 8 is rejected and 9 is
						 // accepted.
						 if(cdc.titleData.dataText.length<9){
							 // データの長さが少ない
							 JOptionPane.showMessageDialog(null, "Title list file is corrupted.\n"+cdc.titleData.targetFile);
						 }
						 else{
							 cdc.titleDataCHK = true;
						 }
					  }
					  else{
						  // データの中身が無い
						  JOptionPane.showMessageDialog(null, "Title list file is corrupted.\n"+cdc.titleData.targetFile);
					  }
				  }
				  else{
					  // ファイルが無いパターン
					  JOptionPane.showMessageDialog(null, "Title list file is corrupted.\n"+cdc.titleData.targetFile);
				  }
			  }


		 // The DB list is accepted as soon as the file exists, with no length check, and its text
		 // is parsed into DBList.
		 if(cdc.dbListFile.directoryCheck){
			 if(!cdc.dbListFile.fileCheck){
				 JOptionPane.showMessageDialog(null, "DB list file is corrupted.\n"+cdc.dbListFile.targetFile);
			 }
			 else{
				 // ちゃんと有りました
				 cdc.dbListFile.readTextData();	// データをもつ
				 cdc.dbListFileCHK = true;

				 cdc.dbListData = new DBList(cdc.dbListFile.dataText);

			 }
		 }


	 }


	 mainState=0;
	 // Only when all three files pass does the launcher open the starting menu (1); any one
	 // failure sends it to work folder creation (0).
	 if(cdc.configDataCHK&&cdc.titleDataCHK&&cdc.dbListFileCHK){
		 mainState=1;
	 }


   }

   /**
    * The splash blocks this thread for three seconds before the loop starts watching states.
    */
   public void run(){

	   printDEBUG("[StartUp] run - start");

	   // スプラッシュ ========================================
	   launchingSplash(3);

	   // フレーム切り替え　========================================

	   while(true){

		  try{
			Thread.sleep(50);
		  }
		  catch(Exception e){}

		  // Each pass handles at most one Close flag and then skips the state check, so a state
		  // change waits until a later 50 ms tick with no flag set.
		  if(mwfClose){
			  mwf=null;
		  	  mwfClose=false;
		  	 printDEBUG("[StartUp] MakeWorkFolder - CLOSE");
		  	 continue;
		  }
		  if(sMenuClose){
			  sMenu=null;
		  	  sMenuClose=false;
		  	 printDEBUG("[StartUp] StartingMenu - CLOSE");
		  	 continue;
		  }
		  if(mlfClose){
			  mlf=null;
		  	  mlfClose=false;
		  	  printDEBUG("[StartUp] MakeLauncherFile - CLOSE");
		  	  continue;
		  }
		  if(soClose){
			  so=null;
		  	  soClose=false;
		  	  printDEBUG("[StartUp] StartingOption - CLOSE");
		  	  continue;
		  }
		  if(svcClose){
			  svc=null;
		  	  svcClose=false;
		  	  printDEBUG("[StartUp] ServerController - CLOSE");
		  	  continue;
		  }


		  if(beforeState!=mainState){
			  stateJump();
		  }

	  }

   }

	//==============================================================================================================



	public static void main(String[] args) {

		if(debugF){
			verString += " β "+betaVer;
		}

		tool = new ToolClass();

		su = new StartUp();
		su.start();


	}



	/**
	 * Runs on the StartUp thread. The checks are separate ifs, not else-ifs, and each state first
	 * hides the shared frame before its screen rebuilds it.
	 */
	static void stateJump(){

		printDEBUG("[StartUp] stateJump : "+mainState);
		beforeState=mainState;

		mainFrame.setVisible(false);

		// State -1 ends the whole JVM, including the server and error threads.
		if(mainState==-1){System.exit(0);		}

		if(mainState==0){
			mwf = new MakeWorkFolder(mainFrame, mainPanel, cdc);
			mwf.start();
		}

		if(mainState==1){

			sMenu = new StartingMenu(mainFrame, mainPanel, cdc);
			sMenu.start();

		}

		if(mainState==2){
			mlf = new MakeLauncherFile(mainFrame, mainPanel, cdc);
			mlf.start();
		}
		if(mainState==3){		// 前の sMenu が片付くのを待ってから作り直す
			beforeState=mainState=1;	// a later Delete or failed read sets 3 again and must rebuild again

			while(sMenu!=null){
				  try{ Thread.sleep(100); }catch(Exception e){ }
			}

			sMenu = new StartingMenu(mainFrame, mainPanel, cdc);
			sMenu.start();

		}

		if(mainState==4){
			// Unlike state 2, this passes the menu's selected index so the existing launcher file
			// is remade.
			mlf = new MakeLauncherFile(mainFrame, mainPanel, cdc,sMenuListIndex);
			mlf.start();
		}


		if(mainState==5){
			so = new StartingOption(mainFrame, mainPanel, cdc);
			so.start();
		}

		// 通常のスタート
		if(mainState==6){

			// サーバーＧＯ
			if((dediStart!=null)&&serverLaunch){
				// Thread.start can run only once on a given thread object, and state 7 nulls the
				// reference.
				dediStart.start();
			}



			remoteControl=false;
			MakeSVCFrame();

			svc = new SVCMainThread(mainFrame, svcPanel, cdc);
			svc.start();

		}

		// リモートスタート
		if(mainState==7){

			dediStart=null;		// a server launched before has ended or runs on; the link no longer waits on it
			// Remote mode uses the same controller frame, with no local server started.
			remoteControl=true;
			MakeSVCFrame();

			svc = new SVCMainThread(mainFrame, svcPanel, cdc);
			svc.start();

		}



   }





	/**
	 * time is in seconds, so 3 gives a 3000 ms sleep. The frame is reused afterwards, so its
	 * splash settings are undone.
	 */
	private static void launchingSplash(int time){



		mainFrame = new JFrame();
		mainFrame.setSize(new Dimension(260, 200));
		mainPanel = new JPanel();

		JLabel iconLabel = new JLabel(tool.splashTMSL);
		mainPanel.add(iconLabel);


		mainPanel.add(new JLabel(verString));

		mainFrame.add(mainPanel);

		mainFrame.setTitle(mainTitle + " start");

		mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		mainFrame.setAlwaysOnTop(true);	// 最前面

		mainFrame.setUndecorated(true);	// 装飾バー無し


		defaultColor =  mainFrame.getBackground();

		// A fully transparent frame background works only on an undecorated frame, so
		// setUndecorated must come before this.
		mainFrame.setBackground(new Color(0,0,0,0));	// 透明化
		mainPanel.setBackground(new Color(0,0,0,0));	// 透明化


		tool.setCenter(mainFrame);
		mainFrame.setVisible(true);

		try{ Thread.sleep(time*1000);}catch(Exception e){ }

		mainFrame.setVisible(false);	// 再度新しく構築する
		// dispose makes the frame non-displayable, which Swing requires before setUndecorated can
		// be changed again.
		mainFrame.dispose();

		mainFrame.setBackground(defaultColor);	// 透明化　解除　いるのかな？
		mainPanel.setBackground(defaultColor);	// 透明化　解除　いるのかな？

		mainFrame.setUndecorated(false);	// 装飾バー 復活（移動・大体閉じれるように）
		mainFrame.setAlwaysOnTop(false);	// 前面の自動化　解除

		return;
	}



	// =============================

	// Every screen shares this frame, so a MainFrameListener is added only once; a second one
	// would run the close step twice.
	static void addMainFrameListener(JFrame f){
		for(WindowListener wl : f.getWindowListeners()){
			if(wl instanceof MainFrameListener){ return; }
		}
		f.addWindowListener(new MainFrameListener());
	}

	/**
	 * Reuses mainFrame and mainPanel. 571 px for the controller panel plus 30 px for the stop bar
	 * fit in the 640 px frame, and each half of the bar is 400 px wide.
	 */
	static void MakeSVCFrame(){


		mainFrame.setVisible(false);		// デバッグ後部分的隠蔽化

			mainPanel.removeAll();

			mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

			// Frame closing is left to MainFrameListener because the default close operation is
			// disabled.
			addMainFrameListener(mainFrame);

			mainFrame.setTitle(mainTitle+verString+"  - Server Controller Mode -");	// タイトル変更

			mainFrame.setSize(new Dimension(800, 640));
			svcPanel = tool.getJPanel(800, 571, "left" ,0 ,0);	// 左詰め





			systemPanel = tool.getJPanel(800, 30, "center" ,0 ,0);



			// 背景色変えて
			Color back = new Color( 196,128,128 );


				systemPanelLeft = tool.getJPanel(400, 30, "center" ,5 ,4);
				systemPanelLeft.setBackground(back);

				serverStop = new JCheckBox();
				serverStop.setBackground(back);
				systemPanelLeft.add(serverStop);
				// The local button shadows the static field of the same name; the static field
				// keeps the checkbox, which actionPerformed reads.
				JButton serverStop = getButton("Server stop","ServerStop",150,22);
				systemPanelLeft.add(serverStop);

				systemPanelRight = tool.getJPanel(400, 30, "center" ,5 ,4);
				systemPanelRight.setBackground(back);

				tmslStop = new JCheckBox();
				tmslStop.setBackground(back);
				systemPanelRight.add(tmslStop);
				JButton tmslStop = getButton("TMSL stop","TMSLStop",150,22);
				systemPanelRight.add(tmslStop);




					systemPanel.add(systemPanelLeft);
					systemPanel.add(systemPanelRight);




				mainPanel.add(svcPanel);
				mainPanel.add(systemPanel);


	}



	// URI のホスト部分をIPアドレスに置き換えて返す。解決できなければ空文字
	static String retIPAddress(String uri){
		String ret = "";
		String anser = "";
		String regex = "http://.+?/";
		Pattern p = Pattern.compile(regex);
		if(uri!=null){
			Matcher m = p.matcher(uri);
			if(m.find()){
				String strFull = m.group();
				ret = strFull.substring(7, strFull.length()-1);
			}
		}
		String ipAdd = "";
		if(!ret.equals("")){
			InetAddress inetAddress;
			try{
				inetAddress = InetAddress.getByName(ret);
			}catch(UnknownHostException e){
				inetAddress = null;
			}
			if(inetAddress!=null){
				ipAdd = inetAddress.getHostAddress();
			}
			if(!ipAdd.equals("")){
				// String.replace swaps every occurrence of the host text in the URI, not only the
				// one in the authority part.
				anser = uri.replace(ret, ipAdd);
			}
		}
		return anser;
	}



	// ============


	static void print(String mes){
		// Writes to the console directly, unlike printDEBUG, which sends messages only to a
		// running controller screen and drops them before one exists.
		if(debugF){	System.out.println("DebugMessage >>   " + mes); mes=null; }
	}

	// DEBUG関係
	static void printDEBUG(String mes){
		if(!debugF){return;}
		if(mes==null){return;}
		if(svc!=null){svc.printDEBUG(mes);}
	}






	/**
	 * Buttons default to 75 by 20 px. su must already be assigned, which main does before the
	 * thread starts.
	 */
	static JButton getButton(String title,String command){

		JButton ret = new JButton(title);

		ret.addActionListener(su);

		ret.setActionCommand(command);

		ret.setPreferredSize(new Dimension(75, 20));

		return ret;

	}

	static JButton getButton(String title,String command,int x,int y){

		JButton ret = getButton(title,command);

		ret.setPreferredSize(new Dimension(x, y));

		return ret;

	}





	@Override
	public void actionPerformed(ActionEvent ae) {


		String cmd = ae.getActionCommand();
		printDEBUG("[StartUp] Button - "+cmd);

		// Each checkbox acts as a confirmation: the button does nothing unless its box is ticked.
		// true closes with a server stop and false is the TMSL stop.
		if("ServerStop".equals(cmd)){
			if(serverStop.isSelected()){
				svc.SVCMainThreadCloser(true);
			}
		}


		if("TMSLStop".equals(cmd)){
			if(tmslStop.isSelected()){
				svc.SVCMainThreadCloser(false);
			}
		}


	}






}
