/*
 * Runs a three-page Swing wizard that collects game server launch settings, checks them into a
 * ConfigMemory and saves them as a settings file listed in the main configuration. Either
 * constructor builds every page through mainSetting. That fills the fields from the ConfigMemory
 * and shows the frame; the four-argument constructor then loads an existing entry over them.
 * Button presses arrive in actionPerformed: Next runs checkInput1st or checkInput2nd before moving
 * on, and Save runs checkInput3rd and then makeFile. The main config is shared: dataText[19] holds
 * the list count and each row from index 20 holds "name&path". makeLauncherFileCloser saves that
 * config and sets StartUp.mainState to hand control back.
 */
package hir.westfield.tm;

import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Extends Thread, but run only logs a line and this class never calls start on itself; all wizard
 * work happens in actionPerformed on the Swing event thread.
 */
public class MakeLauncherFile extends Thread implements ActionListener {

    /**
     * Frame passed in by the caller; this class resizes, retitles and hides it, and
     * makeLauncherFileCloser reads its screen position.
     */
    private JFrame mainFrame; // ウィンドウ構築用
    /**
     * Caller's panel, cleared in the constructor and used as the root that holds middlePanel; also
     * the parent of the file and confirm dialogs.
     */
    private JPanel addPanel; // 自分のパネル
    /**
     * Holds the card panel above the button row; cleared and dropped in makeLauncherFileCloser.
     */
    private JPanel middlePanel; // 中間パネル

    // makeLauncherFileモード設定
    public boolean modify; // FALSE = makeLauncherFile TRUE = modifyLauncherFile

    /**
     * Path of the file to overwrite, set only after loadFile succeeds in the four-argument
     * constructor; checkInput3rd compares it against each list row's path.
     */
    public String modFileName; // 上書き保存ファイルのフルパス
    /**
     * Not a list position but the dataText index (20 + i) of the row whose name and path both
     * match, set by checkInput3rd; -1 means makeFile creates a new file instead.
     */
    public int modFileNo; // 上書きするファイルのlist番号
    /**
     * List name written into the main config with the file path; loadFile sets it from the list
     * row and setConfigData copies it into the page 2 name field.
     */
    public String saveListName; // 登録するファイル名リスト


    // コンポーネント
    public JPanel mainPanel; // 様々な入力項目
    /**
     * Cards are added as first, second, third, so next and previous move through them in that
     * order and mainPanelNo must move with them.
     */
    public CardLayout mainPanelLayout; // メインパネルをカードレイアウト設定にする

    public JPanel buttonPanel;
    /**
     * Ranges 0 to 2; buttonVisible enables buttons from it, so it must change whenever the card
     * changes.
     */
    public int mainPanelNo; // 表示ページ番号(0:first 1:second・・・)

    public JButton prevButton; // prev
    public JButton nextButton; // next
    public JButton defaultButton; // default data
    public JButton saveButton; // save configul data
    public JButton cancelButton; // not save

    public JPanel firstPanel; // 一枚目のカードパネル
    public JPanel secondPanel; // 2枚目のカードパネル
    public JPanel thirdPanel; // 3枚目のカードパネル

    /**
     * Each page's error label starts as a single space so the row keeps its height;
     * actionPerformed sets the message text when a check fails.
     */
    public JLabel firstErrorLabel; // 1枚目エラー表示メッセージ
    public JLabel secondErrorLabel; // 2枚目エラー表示メッセージ
    public JLabel thirdErrorLabel; // 3枚目エラー表示メッセージ

    // ServerName setting <JPanel>
    public JPanel serverNameSetting;

    /**
     * Save name typed on the third page; checkInput3rd rejects names with separator characters or
     * names already in the list.
     */
    public TextField serverListName; // ファイル名入力用


    // サーバー情報1　リモートサーバーアクセス情報
    public JPanel sLocation; // 全項目パネル
    /**
     * Holds the server executable path, typed or filled by the Search button; checkInput1st
     * requires the file to exist.
     */
    public TextField mpsLocation; // TMアプリケーションフルパス
    public JButton mpSearchButton; // サーチボタン

    public JPanel sAccount; // 全項目パネル
    public JPanel sID; // アカウントID
    public JPanel sPASS; // パスワード
    public JPanel sValidation; // valcode

    public TextField mpsID; // アカウントID
    public TextField mpsPASS; // パスワード
    public TextField mpsValidation; // validcode

    // サーバー情報2　システムデータ
    public JPanel sSystem; // 全項目パネル
    public JPanel cConnectUP; // サーバー通信アップロード上限
    public JPanel cConnectDOWN; // サーバー通信ダウンロード上限
    public JPanel cP2PCache; // P2Pキャッシュ制限
    public JPanel cServerPort; // サーバーポート番号
    public JPanel cP2PPort; // P2Pポート番号
    public JPanel cClientPort; // クライアントポート番号
    public JPanel cXmlPortNo; // XML-RPCポート番号
    public JPanel cAllowSpectator; // スペクテイターリレー使用許可
    public JPanel cUseNat; // NATUPnP
    public JPanel cForceIP; // IPアドレス
    public JPanel cBindIP; // IPアドレスバインド
    public JPanel cGameTitle; //Game Title

    public TextField connectUP; // サーバー通信アップロード上限入力フォーム
    public TextField connectDOWN; // サーバー通信ダウンロード上限入力フォーム
    /**
     * Each Checkbox pair below shares one CheckboxGroup, so AWT lets at most one of the two be on
     * at a time.
     */
    public CheckboxGroup allowSpectator; // スペクテイターリレー使用許可ラジオボタングループ
    public Checkbox allowSpectator0; // ラジオボタン本体 有効
    public Checkbox allowSpectator1; // ラジオボタン本体 無効
    public TextField p2pCache; // P2Pキャッシュ制限入力フォーム
    public TextField forceIPaddress; // IP-address
    public TextField bindIPaddress; // bind-IP
    public TextField serverPort; // サーバーポート番号入力フォーム
    public TextField p2pPort; // P2Pポート番号入力フォーム
    public TextField clientPort; // クライアントポート番号フォーム
    public CheckboxGroup useNat; // use nat ラジオボタングループ
    public Checkbox useNat0; // ラジオボタン有効
    public Checkbox useNat1; // ラジオボタン無効
    public TextField xmlPortNo; // XML-RPCポート番号入力フォーム
    public CheckboxGroup useXmlRPC; // XML-RPC使用ラジオボタングループ
    public Checkbox useXmlRPC0; // ラジオボタン本体 有効
    public Checkbox useXmlRPC1; // ラジオボタン本体 無効
    /**
     * Items are the first column of each title row; checkInput1st turns the chosen item back into
     * the stored title and match values through getTitleData.
     */
    public JComboBox gameTitle;

    // サーバー情報3　各種許可項目
    public JPanel sOption; // 全項目パネル
    public JPanel oName; // サーバー名
    public JPanel oComment; // サーバーコメント
    public JPanel sVisible; // サーバー公開設定
    public JPanel oMaxPL; // 最大プレイヤー
    public JPanel oPlayPass; // プレイヤーパスワード
    public JPanel oMaxSP; // 最大スペクテイター
    public JPanel oSpecPass; // スペクテイターパスワード
    public JPanel oPlayerSlot; // プレイヤースロット確保
    public JPanel oLadderMode; // レーダーモード
    public JPanel oP2Pnet; //  P2P
    public JPanel oCallTime; // 投票タイムリミット
    public JPanel oCallRatio; // 投票可決ライン
    public JPanel oMapDown; // マップデータダウンロード許可
    public JPanel oRepSave; // リプレイ自動保存
    public JPanel oValiRepSave; // ベリファイ対象リプレイ保存
    public JPanel oValiSeed; // バリデーションシード使用
    public JPanel oDisHorn; // 他プレイヤーホーンの音を鳴らす
    public JPanel oMaxLatency; // マックス　レイテンシ

    public TextField sName; // サーバー名
    public TextArea sComment; // サーバーコメント
    public CheckboxGroup sHide; // サーバー公開設定ラジオボタングループ
    public Checkbox sHide0; // ラジオボタン本体 公開
    public Checkbox sHide1; // ラジオボタン本体 非公開
    public Checkbox sHide2; // ラジオボタン本体 国別非表示
    public TextField sMaxPlayer; // 最大プレイヤー
    public TextField sPlayPassword; // プレイヤーパスワード
    public TextField sMaxSpectators; // 最大スペクテイター
    public TextField sSpectatorsPass; // スペクテイターパスワード
    public CheckboxGroup sLadder; // レーダーモードラジオボタングループ
    public Checkbox sLadder0; // ラジオボタン本体 有効
    public Checkbox sLadder1; // ラジオボタン本体 無効
    public CheckboxGroup sPlayerSlot; // プレイヤースロット確保ラジオボタングループ
    public Checkbox sPlayerSlot0; // ラジオボタン本体 有効
    public Checkbox sPlayerSlot1; // ラジオボタン本体 無効
    public CheckboxGroup sP2Pup; // P2PUpload許可ラジオボタングループ
    public Checkbox sP2Pup0; // ラジオボタン本体 有効
    public Checkbox sP2Pup1; // ラジオボタン本体 無効
    public CheckboxGroup sP2Pdown; // P2PDownload許可ラジオボタングループ
    public Checkbox sP2Pdown0; // ラジオボタン本体 有効
    public Checkbox sP2Pdown1; // ラジオボタン本体 無効
    public TextField sCallTime; // 投票タイムリミット
    public TextField sCallRatio; // 投票可決ライン
    public CheckboxGroup sMapDown; // マップデータダウンロード許可ラジオボタングループ
    public Checkbox sMapDown0; // ラジオボタン本体 有効
    public Checkbox sMapDown1; // ラジオボタン本体 無効
    public CheckboxGroup sRepSave; // リプレイ自動保存許可ラジオボタングループ
    public Checkbox sRepSave0; // ラジオボタン本体 有効
    public Checkbox sRepSave1; // ラジオボタン本体 無効
    public CheckboxGroup sValiRepSave; // 対象リプレイ自動保存ラジオボタングループ
    public Checkbox sValiRepSave0; // ラジオボタン本体 上位3人のみ
    public Checkbox sValiRepSave1; // ラジオボタン本体 全員
    public CheckboxGroup sValiSeed; // バリデーションシード使用ラジオボタングループ
    public Checkbox sValiSeed0; // ラジオボタン本体 有効
    public Checkbox sValiSeed1; // ラジオボタン本体 無効
    public CheckboxGroup sDisHorn; // 他プレイヤーホーンの音を鳴らすラジオボタングループ
    public Checkbox sDisHorn0; // ラジオボタン本体 有効
    public Checkbox sDisHorn1; // ラジオボタン本体 無効
    public TextField sMaxLatency; // マックス　レイテンシ

    // 内部データ
    public String[] configXML; // 保存ファイルデータ
    /**
     * Working copy of all settings: the check methods write accepted values into it, setConfigData
     * copies it into the fields, and makeFile saves it through setArrayText.
     */
    public ConfigMemory cd; // コンフィグメモリデータクラス
    /**
     * Shared application data; configData holds the window position and the save list, titleData
     * holds the game title rows, and workFolder is where new files go.
     */
    private ControlDataClass cdc; // アプリ共通コントロールデータ


    // constructor 1
    public MakeLauncherFile(JFrame mf, JPanel ap, ControlDataClass c) {
        // フィールドにセット
        mainFrame = mf;
        addPanel = ap;
        cdc = c;
        // Clearing the parameters only drops the local copies; the fields set above keep their
        // references.
        mf = null;
        ap = null;
        c = null;

        // 画面一時停止
        mainFrame.setVisible(false);

        // メインパネルオールクリア
        addPanel.removeAll();

        // メインフレーム設定
        mainFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // The close operation above is DO_NOTHING_ON_CLOSE, so the close button has no built-in
        // effect and any close handling comes from the listener added here.
        StartUp.addMainFrameListener(mainFrame);
        // Same frame setup as the other constructor; the two differ only in modify and in the load
        // step that follows.
        mainFrame.setTitle(StartUp.mainTitle + "Launcher settings"); // ウィンドウタイトルをセット

        // ウィンドウサイズ定義
        mainFrame.setSize(new Dimension(640, 740));

        // 各種パネル読み込み
        middlePanel = StartUp.tool.getJPanel(640, 670, "center", 0, 0);

        // With modify false, makeFile always takes the new-file branch and checkInput3rd rejects
        // any name already in the list.
        modify = false;

        // コンフィグメモリ生成
        cd = new ConfigMemory();

        // cd must exist before this call, because mainSetting ends by calling setConfigData, which
        // returns early on null and otherwise reads every cd field.
        mainSetting();
    }

    // constructor 2
    public MakeLauncherFile(JFrame mf, JPanel ap, ControlDataClass c, int number) {
        // フィールドにセット
        mainFrame = mf;
        addPanel = ap;
        cdc = c;
        mf = null;
        ap = null;
        c = null;

        // 画面一時停止
        mainFrame.setVisible(false);

        // メインパネルオールクリア
        addPanel.removeAll();

        // メインフレーム設定
        mainFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        StartUp.addMainFrameListener(mainFrame);
        mainFrame.setTitle(StartUp.mainTitle + "Launcher settings"); // ウィンドウタイトルをセット

        // ウィンドウサイズ定義
        mainFrame.setSize(new Dimension(640, 740));

        // 各種パネル読み込み
        middlePanel = StartUp.tool.getJPanel(640, 670, "center", 0, 0);

        // With modify true, checkInput3rd may accept the loaded entry's own name and makeFile may
        // overwrite that file.
        modify = true;

        // コンフィグメモリ生成
        cd = new ConfigMemory();

        // The list row at dataText[20 + number] is split on "&"; part 0 is the list name and part
        // 1 the file path, and loadFile is given both to fill the pages over the defaults that
        // mainSetting shows.
        mainSetting();


        // 上書き設定ファイル呼び出し設定
        String[] tempSplit = cdc.configData.dataText[(20 + number)].split("&");

        // ファイル読み込み
        if(loadFile(tempSplit[0], tempSplit[1]))
        {
            // 読み込みOKの場合上書きファイル読み込み
            modFileName = tempSplit[1]; // ファイル名をセット

        } else {

            // 失敗の場合再度作成のメッセージ
            JOptionPane.showMessageDialog(null,"Failed to read the configuration file.\n" +
                    "It will delete the target configuration file.");

            // 設定ファイル本体削除
            int tempCount = Integer.parseInt(cdc.configData.dataText[19]); // リスト数読み込み
            // Reached when loadFile reports the file as unreadable; the list count was read before
            // the row is cut so it can be written back one lower, e.g. 4 rows become 3. The row is
            // removed below whether or not the file existed.
            File targetFile = new File(tempSplit[1]);
            // Checking exists first means a file that is already gone is skipped quietly and only
            // its list row is dropped.
            if(targetFile.exists()){
                targetFile.delete();
            }

            // リストからファイル情報を削除
            cdc.configData.cutTextData((20 + number));

            // リスト数を更新
            cdc.configData.dataText[19] = "" + (tempCount - 1) + "";

            // メインコンフィグファイル保存
            cdc.configData.makeTextFile();

            //表示を差し替え
            mainPanel = new JPanel();
            // Saves the window position and the trimmed list, hides the frame and sets
            // StartUp.mlfClose; the frame was made visible by mainSetting, which
            // getLocationOnScreen inside the closer needs.
            makeLauncherFileCloser();
            // Runs after the closer, so it replaces the mainState value 1 that the closer wrote
            // with 3 on this path only.
            StartUp.mainState = 3;
        }

    }

    // メインセッティング
    private void mainSetting() {
        // 上書きファイルインデクス
        modFileName = "";
        // Starts as -1 so makeFile creates a new file unless checkInput3rd later finds the loaded
        // entry's name and path in the list.
        modFileNo = -1;

        // カードレイアウトで表示を切り替えられるようにする
        mainPanel = new JPanel();

        // CardLayout shows one child at a time; the three pages added at the end of this method
        // share the space and actionPerformed flips between them.
        mainPanelLayout = new CardLayout();
        mainPanel.setLayout(mainPanelLayout);

        // Page 0 is the first card added, so this matches what CardLayout shows first.
        mainPanelNo = 0; // 初期値

        // １枚目パネル定義
        firstPanel = new JPanel();

        // 2枚目パネル定義
        secondPanel = new JPanel();

        // サーバー情報１　マスターサーバーログイン情報

        // location panel
        sLocation = new JPanel();
        // Titled etched border for page 0's location group; checkInput1st turns this panel pink
        // and changes its tooltip on bad input.
        sLocation.setBorder(new TitledBorder(new EtchedBorder(), "Server File Location"));
        sLocation.setToolTipText("enter the server file location");

        // ロケーションコンポーネント
        JPanel slLeft = StartUp.tool.getJPanel(230, 60, "right", 0, 0);
        slLeft.add(new JLabel("[TM1] TrackmaniaServer.exe  location   "));
        slLeft.add(new JLabel("or                                      "));
        slLeft.add(new JLabel("[TM2] ManiaPlanetServer.exe  location   "));
        // Right side holds the path field and the Search button; actionPerformed matches the
        // button by source, not by command.
        JPanel slRight = StartUp.tool.getJPanel(330, 60, "left", 7, 16);
        mpsLocation = new TextField(30);
        slRight.add(mpsLocation);
        mpSearchButton = new JButton("Search");
        // No action command is set here, so the event carries the button text "Search", which none
        // of the command branches in actionPerformed match.
        mpSearchButton.addActionListener(this);
        slRight.add(mpSearchButton);

        // 収めていく
        sLocation.add(slLeft);
        sLocation.add(slRight);

        // サーバー認証情報入力パネル
        sAccount = new JPanel();
        sAccount.setBorder(new TitledBorder(new EtchedBorder(), "Server Account Setting"));
        // Layout: validation key at column 0 row 0, account at column 1 row 0, password at column
        // 1 row 1; setConstraints must run before add for each panel.
        GridBagLayout agbl = new GridBagLayout();
        GridBagConstraints agbc = new GridBagConstraints();
        agbc.fill = GridBagConstraints.HORIZONTAL;

        // ID
        sID = new JPanel();
        sID.setLayout(new FlowLayout(FlowLayout.RIGHT));
        sID.setToolTipText("enter the server account");
        sID.add(new JLabel("Server ACCOUNT : "));
        mpsID = new TextField(20);
        sID.add(mpsID);

        // PASS
        sPASS = new JPanel();
        sPASS.setLayout(new FlowLayout(FlowLayout.RIGHT));
        sPASS.setToolTipText("enter the server password");
        sPASS.add(new JLabel("Server PASSWORD : "));
        mpsPASS = new TextField(20);
        sPASS.add(mpsPASS);

        // Validation
        sValidation = new JPanel();
        sValidation.add(new JLabel("your Validation KEY : "));
        sValidation.setToolTipText("enter the your Validation code");
        // Five columns only sets the field width; the 5-character limit is enforced by
        // checkInput1st, and the same holds for the other field widths on these pages.
        mpsValidation = new TextField(5);
        sValidation.add(mpsValidation);

        // panel収納
        agbc.gridx = 0;
        agbc.gridy = 0;
        agbc.gridwidth = 1;
        agbl.setConstraints(sValidation, agbc);
        agbc.gridx = 1;
        agbc.gridy = 0;
        agbc.gridwidth = 1;
        agbl.setConstraints(sID, agbc);
        agbc.gridx = 1;
        agbc.gridy = 1;
        agbc.gridwidth = 1;
        agbl.setConstraints(sPASS, agbc);
        sAccount.setLayout(agbl);
        sAccount.add(sValidation);
        sAccount.add(sID);
        sAccount.add(sPASS);

        // サーバー情報２　Systemパネル

        // system panel
        sSystem = new JPanel();
        sSystem.setBorder(new TitledBorder(new EtchedBorder(), "Server System Setting"));
        // System group grid: two-column rows, with the cache, spectator relay and game title rows
        // spanning both columns (gridwidth 2).
        GridBagLayout sgbl = new GridBagLayout();
        GridBagConstraints sgbc = new GridBagConstraints();
        sgbc.fill = GridBagConstraints.HORIZONTAL;

        // network速度設定
        cConnectUP = new JPanel();
        cConnectUP.add(new JLabel("Network upload ratio ( kbps )  : "));
        cConnectUP.setToolTipText("Enter the your network speed (upload)");
        connectUP = new TextField(6);
        cConnectUP.add(connectUP);

        // network速度設定
        cConnectDOWN = new JPanel();
        cConnectDOWN.add(new JLabel("Network download ratio ( kbps )  : "));
        cConnectDOWN.setToolTipText("Enter the your network speed (download)");
        connectDOWN = new TextField(6);
        cConnectDOWN.add(connectDOWN);

        // p2p cache
        cP2PCache = new JPanel();
        cP2PCache.setLayout(new FlowLayout(FlowLayout.RIGHT));
        cP2PCache.setToolTipText("Enter the available your disk size");
        cP2PCache.add(new JLabel("P2P data cache size ( MByte )  : "));
        p2pCache = new TextField(4);
        cP2PCache.add(p2pCache);

        // スペクテイターリレー設定
        cAllowSpectator = new JPanel();
        cAllowSpectator.setLayout(new FlowLayout(FlowLayout.RIGHT));
        cAllowSpectator.setToolTipText("select of the spectator relay function");

        JLabel aSpec = new JLabel("allow spectator relays : ");
        cAllowSpectator.add(aSpec);

        // ラジオボタンインスタンス作成
        allowSpectator = new CheckboxGroup();
        allowSpectator0 = new Checkbox("Enable", allowSpectator, false);
        // Disable starts selected, so a new file has spectator relay off unless setConfigData or
        // the user changes it.
        allowSpectator1 = new Checkbox("Disable", allowSpectator, true);

        // パネルに紐づける
        cAllowSpectator.add(allowSpectator0);
        cAllowSpectator.add(allowSpectator1);

        // UseNatアップンプ
        cUseNat = new JPanel();
        cUseNat.setLayout(new FlowLayout(FlowLayout.RIGHT));
        cUseNat.setToolTipText("select of the use NAT function");

        JLabel aUseNat = new JLabel("Use NAT UPnP : ");
        cUseNat.add(aUseNat);

        // ラジオボタンインスタンス作成
        useNat = new CheckboxGroup();
        useNat0 = new Checkbox("Enable", useNat, false);
        useNat1 = new Checkbox("Disable", useNat, true);

        // パネルに紐づける
        cUseNat.add(useNat0);
        cUseNat.add(useNat1);

        // サーバーポート番号
        cServerPort = new JPanel();
        cServerPort.setLayout(new FlowLayout(FlowLayout.RIGHT));
        cServerPort.setToolTipText("enter the open port number for server system");
        cServerPort.add(new JLabel("Server connection port  : "));
        serverPort = new TextField(5);
        cServerPort.add(serverPort);

        // P2Pポート番号
        cP2PPort = new JPanel();
        cP2PPort.setLayout(new FlowLayout(FlowLayout.RIGHT));
        cP2PPort.setToolTipText("enter the open port number for P2P connection");
        cP2PPort.add(new JLabel("P2P connection port  : "));
        p2pPort = new TextField(5);
        cP2PPort.add(p2pPort);

        // クライアントポート番号
        cClientPort = new JPanel();
        cClientPort.setLayout(new FlowLayout(FlowLayout.RIGHT));
        cClientPort.setToolTipText("enter the open port number for client connect");
        cClientPort.add(new JLabel("Client connection port  : "));
        clientPort = new TextField(5);
        cClientPort.add(clientPort);

        // ipアドレス
        cForceIP = new JPanel();
        cForceIP.setLayout(new FlowLayout(FlowLayout.RIGHT));
        cForceIP.setToolTipText("enter the Force IP address number");
        cForceIP.add(new JLabel("Force IP address  : "));
        forceIPaddress = new TextField(16);
        cForceIP.add(forceIPaddress);

        // bind-ip
        cBindIP = new JPanel();
        cBindIP.setLayout(new FlowLayout(FlowLayout.RIGHT));
        cBindIP.setToolTipText("enter the Bind IP address number");
        cBindIP.add(new JLabel("Bind IP address  : "));
        bindIPaddress = new TextField(16);
        cBindIP.add(bindIPaddress);

        // useXMLRPC
        JPanel cUseXmlRPC = new JPanel();
        cUseXmlRPC.setLayout(new FlowLayout(FlowLayout.RIGHT));
        cUseXmlRPC.add(new JLabel("XML-RPC Remote control : "));

        // ラジオボタンインスタンス作成
        useXmlRPC = new CheckboxGroup();
        // Enable starts selected and Disable is greyed out, so the user cannot turn XML-RPC off
        // here; no check or save step in this class reads this group.
        useXmlRPC0 = new Checkbox("Enable", useXmlRPC, true);
        useXmlRPC1 = new Checkbox("Disable", useXmlRPC, false);
        useXmlRPC1.setEnabled(false);

        // パネルに紐づける
        cUseXmlRPC.add(useXmlRPC0);
        cUseXmlRPC.add(useXmlRPC1);

        // xmlrpcポート
        cXmlPortNo = new JPanel();
        cXmlPortNo.setLayout(new FlowLayout(FlowLayout.RIGHT));
        cXmlPortNo.setToolTipText("enter the open port number for XML-RPC remote controller connect");
        cXmlPortNo.add(new JLabel("XML-RPC connection port  : "));
        xmlPortNo = new TextField(5);
        cXmlPortNo.add(xmlPortNo);

        // game title選択
        cGameTitle = new JPanel();
        cGameTitle.setLayout(new FlowLayout(FlowLayout.RIGHT));
        cGameTitle.setToolTipText("choice of the launch game title");
        cGameTitle.add(new JLabel("Selecting game title : "));

        // コンボボックス項目をconfigから読み込む
        String[] titleTemp = new String[cdc.titleData.dataText.length - 2];
        for (int ti = 2; ti < cdc.titleData.dataText.length; ti++) {
            String[] readTemp = cdc.titleData.dataText[ti].split("&");
            // Keeps only the text before the first "&"; a row "A&B&C" shows as "A" in the combo
            // box.
            titleTemp[ti - 2] = readTemp[0];
            readTemp = null;
        }

        // If titleData has only its two header rows, the box is empty and getSelectedItem returns
        // null, which checkInput1st treats as an error.
        gameTitle = new JComboBox(titleTemp);
        cGameTitle.add(gameTitle);

        // パネルを収納
        sgbc.gridx = 0;
        // Each setConstraints call copies the current sgbc values, so reusing one constraints
        // object while changing gridx, gridy and gridwidth between calls is enough.
        sgbc.gridy = 0;
        sgbc.gridwidth = 1;
        sgbl.setConstraints(cConnectUP, sgbc);

        sgbc.gridx = 1;
        sgbc.gridy = 0;
        sgbc.gridwidth = 1;
        sgbl.setConstraints(cConnectDOWN, sgbc);

        sgbc.gridx = 0;
        sgbc.gridy = 1;
        sgbc.gridwidth = 2;
        sgbl.setConstraints(cP2PCache, sgbc);

        sgbc.gridx = 0;
        sgbc.gridy = 2;
        sgbc.gridwidth = 2;
        sgbl.setConstraints(cAllowSpectator, sgbc);

        sgbc.gridx = 0;
        sgbc.gridy = 3;
        sgbc.gridwidth = 1;
        sgbl.setConstraints(cUseNat, sgbc);

        sgbc.gridx = 1;
        sgbc.gridy = 3;
        sgbc.gridwidth = 1;
        sgbl.setConstraints(cServerPort, sgbc);

        sgbc.gridx = 0;
        sgbc.gridy = 4;
        sgbc.gridwidth = 1;
        sgbl.setConstraints(cP2PPort, sgbc);

        sgbc.gridx = 1;
        sgbc.gridy = 4;
        sgbc.gridwidth = 1;
        sgbl.setConstraints(cClientPort, sgbc);

        sgbc.gridx = 0;
        sgbc.gridy = 5;
        sgbc.gridwidth = 1;
        sgbl.setConstraints(cForceIP, sgbc);

        sgbc.gridx = 1;
        sgbc.gridy = 5;
        sgbc.gridwidth = 1;
        sgbl.setConstraints(cBindIP, sgbc);

        sgbc.gridx = 0;
        sgbc.gridy = 6;
        sgbc.gridwidth = 1;
        sgbl.setConstraints(cUseXmlRPC, sgbc);

        sgbc.gridx = 1;
        sgbc.gridy = 6;
        sgbc.gridwidth = 1;
        sgbl.setConstraints(cXmlPortNo, sgbc);

        sgbc.gridx = 0;
        sgbc.gridy = 7;
        sgbc.gridwidth = 2;
        sgbl.setConstraints(cGameTitle, sgbc);

        sSystem.setLayout(sgbl);
        sSystem.add(cConnectUP);
        sSystem.add(cConnectDOWN);
        sSystem.add(cP2PCache);
        sSystem.add(cAllowSpectator);
        sSystem.add(cUseNat);
        sSystem.add(cServerPort);
        sSystem.add(cP2PPort);
        sSystem.add(cClientPort);
        sSystem.add(cForceIP);
        sSystem.add(cBindIP);
        sSystem.add(cUseXmlRPC);
        sSystem.add(cXmlPortNo);
        sSystem.add(cGameTitle);

        // サーバー情報３　各種許可情報パネル

        // serveroption panel
        sOption = new JPanel();
        sOption.setBorder(new TitledBorder(new EtchedBorder(), "Server Option Setting"));
        GridBagLayout ogbl = new GridBagLayout();
        GridBagConstraints ogbc = new GridBagConstraints();
        ogbc.fill = GridBagConstraints.HORIZONTAL;

        // サーバー名
        oName = new JPanel();
        oName.add(new JLabel("ServerName : "));
        oName.setToolTipText("enter the server title");
        sName = new TextField(35);
        oName.add(sName);

        // サーバーコメント
        oComment = new JPanel();
        oComment.add(new JLabel("ServerComment : "));
        oComment.setToolTipText("enter the server comment");
        sComment = new TextArea(5, 40);
        oComment.add(sComment);

        // サーバー公開設定
        sVisible = new JPanel();
        sVisible.setBorder(new TitledBorder(new EtchedBorder(), "Server visibility"));
        sVisible.setToolTipText("selecting server visibility option");

        // ラジオボタンインスタンス作成
        sHide = new CheckboxGroup();
        // Public starts selected; the third choice is disabled below, so only setConfigData can
        // turn it on, when serverVisibility is 2.
        sHide0 = new Checkbox("Public server", sHide, true);
        sHide1 = new Checkbox("Private server", sHide, false);
        sHide2 = new Checkbox("hidden from nations", sHide, false);
        sHide2.setEnabled(false);
        // パネルに紐づける
        sVisible.add(sHide0);
        sVisible.add(sHide1);
        sVisible.add(sHide2);

        // 最大プレイヤー
        oMaxPL = new JPanel();
        oMaxPL.setLayout(new FlowLayout(FlowLayout.RIGHT));
        oMaxPL.setToolTipText("enter the limit of join player count");
        oMaxPL.add(new JLabel("Max player count : "));
        sMaxPlayer = new TextField(3);
        oMaxPL.add(sMaxPlayer);

        // プレイヤーパスワード
        oPlayPass = new JPanel();
        oPlayPass.setLayout(new FlowLayout(FlowLayout.RIGHT));
        oPlayPass.setToolTipText("enter the join password to this server");
        oPlayPass.add(new JLabel("Players login password : "));
        sPlayPassword = new TextField(10);
        oPlayPass.add(sPlayPassword);

        // 最大スペクテイター
        oMaxSP = new JPanel();
        oMaxSP.setLayout(new FlowLayout(FlowLayout.RIGHT));
        oMaxSP.setToolTipText("enter the limit of join spectator count");
        oMaxSP.add(new JLabel("Max spectator count : "));
        sMaxSpectators = new TextField(3);
        oMaxSP.add(sMaxSpectators);

        // スペクテイターパスワード
        oSpecPass = new JPanel();
        oSpecPass.setLayout(new FlowLayout(FlowLayout.RIGHT));
        oSpecPass.setToolTipText("enter the join password to this server for spectator");
        oSpecPass.add(new JLabel("Spectators login password : "));
        sSpectatorsPass = new TextField(10);
        oSpecPass.add(sSpectatorsPass);

        // プレイヤースロット確保設定
        oPlayerSlot = new JPanel();
        oPlayerSlot.setLayout(new FlowLayout(FlowLayout.RIGHT));
        oPlayerSlot.setToolTipText("select of the keep player slot function");

        JLabel lPlayerSlot = new JLabel("Keep player slot : ");
        oPlayerSlot.add(lPlayerSlot);

        // ラジオボタンインスタンス作成
        sPlayerSlot = new CheckboxGroup();
        // Labels are "true" and "false"; checkInput2nd maps the first to keepPlayersSlot true and
        // the second to false.
        sPlayerSlot0 = new Checkbox("true", sPlayerSlot, false);
        sPlayerSlot1 = new Checkbox("false", sPlayerSlot, true);

        // パネルに紐づける
        oPlayerSlot.add(sPlayerSlot0);
        oPlayerSlot.add(sPlayerSlot1);

        // レーダーモード
        oLadderMode = new JPanel();
        oLadderMode.setLayout(new FlowLayout(FlowLayout.RIGHT));
        oLadderMode.setToolTipText("select of the ladder mode function");

        oLadderMode.add(new JLabel("Ladder mode : "));

        // ラジオボタンインスタンス作成
        sLadder = new CheckboxGroup();
        // forced starts selected; checkInput2nd stores it as ladderEnable 1 and inactive as 0.
        sLadder0 = new Checkbox("forced", sLadder, true);
        sLadder1 = new Checkbox("inactive", sLadder, false);

        // パネルに紐づける
        oLadderMode.add(sLadder0);
        oLadderMode.add(sLadder1);

        // P2Pネットワーク
        oP2Pnet = new JPanel();
        oP2Pnet.setBorder(new TitledBorder(new EtchedBorder(), "P2P network mode"));
        oP2Pnet.setToolTipText("select of the P2P upload & download function");

        sP2Pup = new CheckboxGroup();
        // Upload and download are separate groups in one titled panel, so each can be enabled on
        // its own.
        sP2Pup0 = new Checkbox("Enable", sP2Pup, true);
        sP2Pup1 = new Checkbox("Disable", sP2Pup, false);

        sP2Pdown = new CheckboxGroup();
        sP2Pdown0 = new Checkbox("Enable", sP2Pdown, true);
        sP2Pdown1 = new Checkbox("Disable", sP2Pdown, false);

        oP2Pnet.add(new JLabel("Upload : "));
        oP2Pnet.add(sP2Pup0);
        oP2Pnet.add(sP2Pup1);
        oP2Pnet.add(new JLabel("           "));
        oP2Pnet.add(new JLabel("Download : "));
        oP2Pnet.add(sP2Pdown0);
        oP2Pnet.add(sP2Pdown1);

        // 投票のタイムリミット
        oCallTime = new JPanel();
        oCallTime.setLayout(new FlowLayout(FlowLayout.RIGHT));
        oCallTime.setToolTipText("enter the limit time for voting");
        oCallTime.add(new JLabel("Voting time limit (Seconds) : "));
        sCallTime = new TextField(7);
        oCallTime.add(sCallTime);

        // 投票可決ライン
        oCallRatio = new JPanel();
        oCallRatio.setLayout(new FlowLayout(FlowLayout.RIGHT));
        oCallRatio.setToolTipText("enter the passing ratio of voting");
        oCallRatio.add(new JLabel("set voting pass ratio (%) : "));
        sCallRatio = new TextField(2);
        oCallRatio.add(sCallRatio);

        // マップダウンロード
        oMapDown = new JPanel();
        oMapDown.setBorder(new TitledBorder(new EtchedBorder(), "Map download"));
        oMapDown.setToolTipText("select of the play map download function");

        // ラジオボタンインスタンス作成
        sMapDown = new CheckboxGroup();
        sMapDown0 = new Checkbox("Enable", sMapDown, true);
        sMapDown1 = new Checkbox("Disable", sMapDown, false);

        // パネルに紐づける
        oMapDown.add(sMapDown0);
        oMapDown.add(sMapDown1);

        // リプレイ自動保存
        oRepSave = new JPanel();
        oRepSave.setBorder(new TitledBorder(new EtchedBorder(), "Players replay auto saving"));
        oRepSave.setToolTipText("choice to the auto saving function of players replay");

        sRepSave = new CheckboxGroup();
        // Disable starts selected, so players' replays are not saved unless chosen.
        sRepSave0 = new Checkbox("Enable", sRepSave, false);
        sRepSave1 = new Checkbox("Disable", sRepSave, true);

        // パネルに紐づける
        oRepSave.add(sRepSave0);
        oRepSave.add(sRepSave1);

        // ベリファイ対象リプレイ保存
        oValiRepSave = new JPanel();
        oValiRepSave.setToolTipText("choice to the auto saving function of validation replay");

        JLabel lValiRepSave = new JLabel("Validation replay auto saving : ");
        oValiRepSave.add(lValiRepSave);

        sValiRepSave = new CheckboxGroup();
        // checkInput2nd stores top-3 as validationReplayAutoSave 0 and all players as 1.
        sValiRepSave0 = new Checkbox("Only top3 players", sValiRepSave, true);
        sValiRepSave1 = new Checkbox("All players", sValiRepSave, false);

        // パネルに紐づける
        oValiRepSave.add(sValiRepSave0);
        oValiRepSave.add(sValiRepSave1);

        // バリデーションシード使用
        oValiSeed = new JPanel();
        oValiSeed.setToolTipText("select of the 'changing validation seed' function");

        JLabel lValiSeed = new JLabel("Use changing validation seed : ");
        oValiSeed.add(lValiSeed);

        sValiSeed = new CheckboxGroup();
        // false starts selected, which checkInput2nd stores as useChengeValidationSeed false.
        sValiSeed0 = new Checkbox("true", sValiSeed, false);
        sValiSeed1 = new Checkbox("false", sValiSeed, true);

        // パネルに紐づける
        oValiSeed.add(sValiSeed0);
        oValiSeed.add(sValiSeed1);

        // 他プレイヤーホーンの音を鳴らす
        oDisHorn = new JPanel();
        oDisHorn.setToolTipText("select of the Players horns play function");

        oDisHorn.add(new JLabel("Players horns play : "));

        sDisHorn = new CheckboxGroup();
        // The mapping is inverted when stored: Enable sets playersHorn false and Disable sets it
        // true, and setConfigData reverses this when filling the page.
        sDisHorn0 = new Checkbox("Enable", sDisHorn, true);
        sDisHorn1 = new Checkbox("Disable", sDisHorn, false);

        // パネルに紐づける
        oDisHorn.add(sDisHorn0);
        oDisHorn.add(sDisHorn1);

        // マックス　レイテンシ
        oMaxLatency = new JPanel();
        oMaxLatency.setLayout(new FlowLayout(FlowLayout.RIGHT));
        oMaxLatency.setToolTipText("enter the acceptable max latency");

        // The label states the range checkInput2nd enforces: any whole number from 0 to 500.
        JLabel maxLtext = new JLabel("Client inputs max latency " +
                " (0 = automatic adjustement , Max 500) : ");
        oMaxLatency.add(maxLtext);
        // Components are enabled by default, so these two setEnabled(true) calls leave the label
        // and field as they were.
        maxLtext.setEnabled(true);
        sMaxLatency = new TextField(3);
        oMaxLatency.add(sMaxLatency);
        sMaxLatency.setEnabled(true);

        // 収納
        ogbc.gridx = 0;
        // Option group grid rows 0 to 11; name, comment, visibility, P2P, validation replay and
        // latency span both columns, and the others pair up side by side.
        ogbc.gridy = 0;
        ogbc.gridwidth = 2;
        ogbl.setConstraints(oName, ogbc);

        ogbc.gridy = 1;
        ogbc.gridwidth = 2;
        ogbl.setConstraints(oComment, ogbc);

        ogbc.gridy = 2;
        ogbc.gridwidth = 2;
        ogbl.setConstraints(sVisible, ogbc);

        ogbc.gridx = 0;
        ogbc.gridy = 3;
        ogbc.gridwidth = 1;
        ogbl.setConstraints(oMaxPL, ogbc);

        ogbc.gridx = 1;
        ogbc.gridy = 3;
        ogbc.gridwidth = 1;
        ogbl.setConstraints(oPlayPass, ogbc);

        ogbc.gridx = 0;
        ogbc.gridy = 4;
        ogbc.gridwidth = 1;
        ogbl.setConstraints(oMaxSP, ogbc);

        ogbc.gridx = 1;
        ogbc.gridy = 4;
        ogbc.gridwidth = 1;
        ogbl.setConstraints(oSpecPass, ogbc);

        ogbc.gridx = 0;
        ogbc.gridy = 5;
        ogbc.gridwidth = 1;
        ogbl.setConstraints(oPlayerSlot, ogbc);

        ogbc.gridx = 1;
        ogbc.gridy = 5;
        ogbc.gridwidth = 1;
        ogbl.setConstraints(oLadderMode, ogbc);

        ogbc.gridx = 0;
        ogbc.gridy = 6;
        ogbc.gridwidth = 2;
        ogbl.setConstraints(oP2Pnet, ogbc);

        ogbc.gridx = 0;
        ogbc.gridy = 7;
        ogbc.gridwidth = 1;
        ogbl.setConstraints(oCallTime, ogbc);

        ogbc.gridx = 1;
        ogbc.gridy = 7;
        ogbc.gridwidth = 1;
        ogbl.setConstraints(oCallRatio, ogbc);

        ogbc.gridx = 0;
        ogbc.gridy = 8;
        ogbc.gridwidth = 1;
        ogbl.setConstraints(oMapDown, ogbc);

        ogbc.gridx = 1;
        ogbc.gridy = 8;
        ogbc.gridwidth = 1;
        ogbl.setConstraints(oRepSave, ogbc);

        ogbc.gridx = 0;
        ogbc.gridy = 9;
        ogbc.gridwidth = 2;
        ogbl.setConstraints(oValiRepSave, ogbc);

        ogbc.gridx = 0;
        ogbc.gridy = 10;
        ogbc.gridwidth = 1;
        ogbl.setConstraints(oValiSeed, ogbc);

        ogbc.gridx = 1;
        ogbc.gridy = 10;
        ogbc.gridwidth = 1;
        ogbl.setConstraints(oDisHorn, ogbc);

        ogbc.gridx = 0;
        ogbc.gridy = 11;
        ogbc.gridwidth = 2;
        ogbl.setConstraints(oMaxLatency, ogbc);

        sOption.setLayout(ogbl);
        sOption.add(oName);
        sOption.add(oComment);
        sOption.add(sVisible);
        sOption.add(oMaxPL);
        sOption.add(oPlayPass);
        sOption.add(oMaxSP);
        sOption.add(oSpecPass);
        sOption.add(oPlayerSlot);
        sOption.add(oLadderMode);
        sOption.add(oP2Pnet);
        sOption.add(oCallTime);
        sOption.add(oCallRatio);
        sOption.add(oMapDown);
        sOption.add(oRepSave);
        sOption.add(oValiRepSave);
        sOption.add(oValiSeed);
        sOption.add(oDisHorn);
        sOption.add(oMaxLatency);

        // エラーメッセージ
        JPanel errorText = new JPanel();
        // A single space rather than an empty string gives the label text height, so the red
        // message row keeps its place before any error is shown.
        firstErrorLabel = new JLabel(" ");
        firstErrorLabel.setForeground(Color.RED);
        errorText.add(firstErrorLabel);

        // パネル収納
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;

        // Page 0 stacks location, account, system and error rows in one column at gridx 0; only
        // gridy changes between them.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbl.setConstraints(sLocation, gbc);

        gbc.gridy = 1;
        gbl.setConstraints(sAccount, gbc);

        gbc.gridy = 2;
        gbl.setConstraints(sSystem, gbc);

        gbc.gridy = 3;
        gbl.setConstraints(errorText, gbc);

        // panelに登録
        firstPanel.setLayout(gbl);
        firstPanel.add(sLocation);
        firstPanel.add(sAccount);
        firstPanel.add(sSystem);
        firstPanel.add(errorText);


        // エラーメッセージ
        JPanel errorText2 = new JPanel();
        secondErrorLabel = new JLabel(" "); // 初期
        secondErrorLabel.setForeground(Color.RED);
        errorText2.add(secondErrorLabel);

        // パネル収納
        GridBagLayout gbl2 = new GridBagLayout();
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.fill = GridBagConstraints.HORIZONTAL;

        // Page 1 holds only the option group and its error row.
        gbc2.gridx = 0;
        gbc2.gridy = 0;
        gbl2.setConstraints(sOption, gbc2);

        gbc2.gridy = 1;
        gbl2.setConstraints(errorText2, gbc2);

        // panel2に登録
        secondPanel.setLayout(gbl2);
        secondPanel.add(sOption);
        secondPanel.add(errorText2);


        // セーブ名入力パネル
        thirdPanel = new JPanel();

        // Server Name panel
        serverNameSetting = new JPanel();
        // Page 2 asks only for the list name; checkInput3rd checks it and makeFile stores it with
        // the file path.
        serverNameSetting.setBorder(new TitledBorder(new EtchedBorder(), "Name in the Server list "));
        serverNameSetting.setToolTipText("enter the save name of server data");

        // フォーム配置
        serverNameSetting.add(new JLabel("Save name : "));

        // Twenty columns is the visual width; checkInput3rd allows up to 25 characters.
        serverListName = new TextField(20);

        // 配置
        serverNameSetting.add(serverListName);

        // エラーメッセージ
        JPanel errorText3 = new JPanel();
        thirdErrorLabel = new JLabel(" ");
        thirdErrorLabel.setForeground(Color.RED);
        errorText3.add(thirdErrorLabel);

        // パネル収納
        GridBagLayout gbl3 = new GridBagLayout();
        GridBagConstraints gbc3 = new GridBagConstraints();
        gbc3.fill = GridBagConstraints.HORIZONTAL;

        gbc3.gridx = 0;
        gbc3.gridy = 0;
        gbl3.setConstraints(serverNameSetting, gbc3);

        gbc3.gridy = 1;
        gbl3.setConstraints(errorText3, gbc3);

        // panel3に登録
        thirdPanel.setLayout(gbl3);
        thirdPanel.add(serverNameSetting);
        thirdPanel.add(errorText3);


        // メインパネルにカード式で貼り付け
        mainPanel.add(firstPanel, "first");
        mainPanel.add(secondPanel, "second");
        mainPanel.add(thirdPanel, "third");

        // botton type
        buttonPanel = new JPanel();

        // Each button's action command is the exact string actionPerformed compares against;
        // changing one here without changing it there silently disables the button.
        prevButton = new JButton("Prev");
        prevButton.addActionListener(this);
        prevButton.setActionCommand("Prev");
        nextButton = new JButton("Next");
        nextButton.addActionListener(this);
        nextButton.setActionCommand("Next");
        defaultButton = new JButton("Default");
        defaultButton.addActionListener(this);
        defaultButton.setActionCommand("Default");
        saveButton = new JButton("Save");
        saveButton.addActionListener(this);
        saveButton.setActionCommand("Save");
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        cancelButton.setActionCommand("Cancel");

        // ボタンパネルダミー文字
        JLabel buttonDummy1 = new JLabel("        ");
        JLabel buttonDummy2 = new JLabel("        ");

        // 最初ボタン設定
        buttonVisible();

        // ボタンパネル
        buttonPanel.add(prevButton); // button1
        buttonPanel.add(nextButton); // button2
        buttonPanel.add(buttonDummy1); // dummy label
        buttonPanel.add(defaultButton); // button3
        buttonPanel.add(buttonDummy2); // dummy label
        buttonPanel.add(saveButton); // button4
        buttonPanel.add(cancelButton); // button5

        // middleに貼り付け
        middlePanel.add(mainPanel);
        middlePanel.add(buttonPanel);

        // 自分自身のパネルに収める
        addPanel.add(middlePanel);

        // メインフレームに張り付け
        setConfigData();
        // setConfigData ran just before, so the fields show cd's values before pack sizes the
        // frame from them.
        mainFrame.add(addPanel);

        // 画面表示
        mainFrame.pack();

        // 画面リサイズ禁止
        mainFrame.setResizable(false);

        // 画面表示
        SetShowWindow();
    }

    /**
     * Present only because the class extends Thread; it logs and returns.
     */
    @Override
    public void run() {
        StartUp.print("[MakeLauncherFile] run");
    }


    // メインフレームのクローズボタン操作向け設定
    public void makeLauncherFileCloser() {

        // Saves the window position to the main config, hides the frame, clears the panels, and
        // hands control back by setting StartUp.mainState to 1 and StartUp.mlfClose to true. The
        // panels are set to null, so this instance cannot show its pages again after the call. The
        // position is read from this instance's frame, and getLocationOnScreen requires that frame
        // to be showing.
        StartUp.print("[MakeLauncherFile] position save");

        // 画面位置を取得
        Point pos = mainFrame.getLocationOnScreen();

        // 画面サイズ取得
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // Uses the default screen's display mode, so with several monitors a window on another
        // screen can fall outside this range.
        DisplayMode dm = ge.getDefaultScreenDevice().getDisplayMode();
        int displayWidth = dm.getWidth();
        int displayHeight = dm.getHeight();

        // ウィンドウ座標をセット
        if (pos.x > -1 && pos.x <= displayWidth) {
            // Example: with a 1920-wide display, x = 300 is stored as "300" and x = -8 as "-1",
            // the same value SetShowWindow uses when the stored text is not an int.
            cdc.configData.dataText[2] = String.valueOf(pos.x);
        } else {
            cdc.configData.dataText[2] = "-1";
        }

        // Same rule for y against the display height.
        if (pos.y > -1 && pos.y <= displayHeight) {
            cdc.configData.dataText[3] = String.valueOf(pos.y);
        } else {
            cdc.configData.dataText[3] = "-1";
        }

        // コンフィグ記憶装置更新
        cdc.configData.makeTextFile();


        // クローズ処理

        // 画面を隠す
        mainFrame.setVisible(false);

        // オールクリア
        mainPanel.removeAll();
        // Fields are nulled after removeAll, so no other method that uses these panels may run on
        // this instance after the closer.
        mainPanel = null;

        middlePanel.removeAll();
        middlePanel = null;

        // addPanel belongs to the caller; it is emptied here and this instance's reference
        // dropped.
        addPanel.removeAll();
        addPanel = null;

        // メインコントロールを起動中へ
        StartUp.mainState = 1;

        // makeLauncherFileクローズスイッチを　TRUE
        StartUp.mlfClose = true;

    }

    // ウィンドウの表示位置処理
    private void SetShowWindow() {

        // ウィンドウ表示
        int[] pos = new int[2];

        // Falls back to -1 when the stored text fails the "int" check, so a missing or damaged
        // position gives -1 to setWindowPosition.
        pos[0] = -1;
        // Indexes 2 and 3 of the main config are the same slots makeLauncherFileCloser writes x
        // and y into.
        if (StartUp.tool.matchChk(cdc.configData.dataText[2], "int")) {
            pos[0] = Integer.parseInt(cdc.configData.dataText[2]);
        }

        pos[1] = -1;
        if (StartUp.tool.matchChk(cdc.configData.dataText[3], "int")) {
            pos[1] = Integer.parseInt(cdc.configData.dataText[3]);
        }

        // コンフィグファイルから読みこんだ座標をセット
        StartUp.tool.setWindowPosition(mainFrame, pos);

        // Shown after positioning so the frame does not appear in one place and then jump.
        mainFrame.setVisible(true);
        mainFrame.validate();
    }

    @Override
    public void actionPerformed(ActionEvent ae) {

        // メインウィンドウ用ボタン判別　ファイルの読み込み
        String cmd = ae.getActionCommand();

        // filechooser
        if (ae.getSource() == mpSearchButton) {

            // A fresh chooser each time, so it does not remember the last folder.
            JFileChooser filechooser = new JFileChooser();
            // addChoosableFileFilter keeps the accept-all filter, so any file can still be picked.
            filechooser.addChoosableFileFilter(
                    new FileNameExtensionFilter("実行ファイル ( .exe )", "exe")
            );

            // Opened over addPanel; a cancelled dialog leaves the path field unchanged.
            int selected = filechooser.showOpenDialog(addPanel);
            if (selected == JFileChooser.APPROVE_OPTION) {
                File file = filechooser.getSelectedFile();
                // The path is only copied into the field; checkInput1st checks that it exists when
                // Next is pressed.
                mpsLocation.setText(file.getPath());
            }

        }

        // next
        if (cmd.equals("Next")) {

            // Each page is checked only when leaving it forward; the check also writes the
            // accepted values into cd, so cd holds page data from the last successful Next.
            if (mainPanelNo == 0) {
                if (checkInput1st(true)) {
                    mainPanelNo++;
                    buttonVisible();
                    firstErrorLabel.setText(" ");
                    // Counter, buttons and card change together only on success; on failure the
                    // page stays and the message is shown.
                    mainPanelLayout.next(mainPanel);
                } else {
                    // Marks the whole page; the fields that failed are marked pink by the check
                    // itself.
                    firstErrorLabel.setText("入力項目に誤りがあります。訂正してください。");
                }
            } else if (mainPanelNo == 1) {
                if (checkInput2nd(true)) {
                    mainPanelNo++;
                    buttonVisible();
                    secondErrorLabel.setText(" ");
                    mainPanelLayout.next(mainPanel);
                } else {
                    secondErrorLabel.setText("入力項目に誤りがあります。訂正してください。");
                }
            }

            // prev
        } else if (cmd.equals("Prev")) {
            // Prev skips validation; buttonVisible disables it on page 0, so the counter does not
            // go below 0.
            mainPanelNo--;
            buttonVisible();
            mainPanelLayout.previous(mainPanel);

            // cancel
        } else if (cmd.equals("Cancel")) {
            // 戻る
            makeLauncherFileCloser(); // 終了処理
            // Repeats the value the closer already set.
            StartUp.mainState = 1; // controlspaceへ

            // default
        } else if (cmd.equals("Default")) {
            // Only a Yes answer resets; No or closing the dialog leaves all input as it is.
            if (selectYesNo("入力データを初期化します")) {
                // configデータクリア
                cd = null;
                // Replaces every value with ConfigMemory's defaults; modify and modFileName are
                // not touched, so a loaded entry can still be overwritten.
                cd = new ConfigMemory();
                // Empty name so setConfigData clears the page 2 name field as well.
                saveListName = "";

                // 再セット
                setConfigData();

                // first画面へ
                mainPanelLayout.first(mainPanel);
                // Counter reset together with the card so buttonVisible enables the page-0 set.
                mainPanelNo = 0;
                buttonVisible();
                addPanel.validate(); // 画面更新

            }

            // save
        } else if (cmd.equals("Save")) {
            // Reaching page 2 requires both earlier checks to pass, so makeFile can save cd as it
            // stands once the name check passes.
            if (checkInput3rd(true)) {
                makeFile();
            } else {
                thirdErrorLabel.setText("入力項目に誤りがあります。訂正してください。");
            }
        }
    }

    // ボタンの変化
    public void buttonVisible() {

        // Page 0 disables Prev and Save; page 1 disables Save only; page 2 disables Next and
        // Default and enables Save.
        if (mainPanelNo == 0) {
            prevButton.setEnabled(false);
            nextButton.setEnabled(true);
            defaultButton.setEnabled(true);
            saveButton.setEnabled(false);
            cancelButton.setEnabled(true);
        } else if (mainPanelNo == 1) {
            prevButton.setEnabled(true);
            nextButton.setEnabled(true);
            defaultButton.setEnabled(true);
            saveButton.setEnabled(false);
            cancelButton.setEnabled(true);
        } else if (mainPanelNo == 2) {
            // Save is reachable only here, so makeFile never runs before both earlier pages pass.
            prevButton.setEnabled(true);
            nextButton.setEnabled(false);
            defaultButton.setEnabled(false);
            saveButton.setEnabled(true);
            cancelButton.setEnabled(true);
        }
    }

    // 入力チェック１ //////////////////////////////////////////////////////////////
    public String deleteLF(String s) {
        // Removes CRLF and LF pairs; a lone CR is kept. Example: "ab\r\ncd" becomes "abcd".
        String regex = "\r\n|\n"; // 置き換え対象の文字列　\r\n = Windows \n = Linux
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(s);
        // Returns a new string; the field text itself is changed only where a check method calls
        // setText.
        s = m.replaceAll("");
        return s;
    }


    /**
     * Checks every page-0 field in turn without stopping at the first error, so all bad fields get
     * marked together. A good value goes into cd and resets its panel; a bad one clears or zeroes
     * its cd field, trims or empties the text and sets a tooltip. Colors change only when backG is
     * true. Returns true only if every check, the port clash checks included, passed.
     */
    public boolean checkInput1st(boolean backG) {
        boolean ret = true; // 戻り値

        // 項目別　チェック　true = 入力正常

        // 入力データ一時格納エリア
        String checkTemp = deleteLF(mpsLocation.getText());
        // Must be 1 to 255 characters and name an existing file; example: a 300-character path
        // fails and is cut to 255 in the field.
        if (!checkTemp.equals("") && checkTemp.length() < 256) {
            // ファイルが有るかどうか
            File fileTemp = new File(checkTemp);
            if (fileTemp.exists()) {
                cd.serverFileLocation = checkTemp;
                sLocation.setToolTipText("enter the server file location");
                if (backG) {
                    sLocation.setBackground(StartUp.defaultColor);
                }
            } else {
                ret = false;
                cd.serverFileLocation = "";
                if (backG) {
                    sLocation.setBackground(Color.PINK);
                    sLocation.setToolTipText("file not found");
                }
            }
        } else {
            ret = false;
            String tipTemp = "";
            // The else branch covers two cases: over 255 characters, trimmed with a length
            // tooltip, or empty, with a "Not inputted" tooltip.
            if (checkTemp.length() > 255) {
                checkTemp = checkTemp.substring(0, 255);
                tipTemp = "Max 255 characters";
            } else {
                checkTemp = "";
                tipTemp = "Not inputted";
            }
            cd.serverFileLocation = "";
            mpsLocation.setText(checkTemp);
            sLocation.setToolTipText(tipTemp);
            if (backG) {
                sLocation.setBackground(Color.pink);
            }
        }

        // ID格納
        checkTemp = deleteLF(mpsID.getText());
        // Account must be 1 to 25 characters; longer input is trimmed to 25 in the field and still
        // fails this pass.
        if (!checkTemp.equals("") && checkTemp.length() < 26) {
            cd.serverAccount = checkTemp;
            if (backG) {
                sID.setBackground(StartUp.defaultColor);
                sID.setToolTipText("enter the server account");
            }
        } else {
            ret = false;
            String tipTemp = "";
            if (checkTemp.length() > 25) {
                checkTemp = checkTemp.substring(0, 25);
                tipTemp = "Max 25 characters";
            } else {
                checkTemp = "";
                tipTemp = "Not inputted";
            }
            cd.serverAccount = "";
            mpsID.setText(checkTemp);
            sID.setToolTipText(tipTemp);
            if (backG) {
                sID.setBackground(Color.pink);
            }
        }

        // PASS格納
        checkTemp = deleteLF(mpsPASS.getText());
        // Password must be 1 to 20 characters, handled the same way.
        if (!checkTemp.equals("") && checkTemp.length() < 21) {
            cd.serverPassword = checkTemp;
            if (backG) {
                sPASS.setBackground(StartUp.defaultColor);
                sPASS.setToolTipText("enter the server password");
            }
        } else {
            ret = false;
            String tipTemp = "";
            if (checkTemp.length() > 20) {
                checkTemp = checkTemp.substring(0, 20);
                tipTemp = "Max 20 characters";
            } else {
                checkTemp = "";
                tipTemp = "Not inputted";
            }
            cd.serverPassword = "";
            mpsPASS.setText(checkTemp);
            sPASS.setToolTipText(tipTemp);
            if (backG) {
                sPASS.setBackground(Color.pink);
            }
        }

        // Validation 格納
        checkTemp = deleteLF(mpsValidation.getText());
        // Validation key must be 1 to 5 characters.
        if (!checkTemp.equals("") && checkTemp.length() < 6) {
            cd.validationKey = checkTemp;
            if (backG) {
                sValidation.setBackground(StartUp.defaultColor);
                sValidation.setToolTipText("enter the your Validation code");
            }
        } else {
            ret = false;
            String tipTemp = "";
            if (checkTemp.length() > 5) {
                checkTemp = checkTemp.substring(0, 5);
                tipTemp = "Max 5 characters";
            } else {
                checkTemp = "";
                tipTemp = "Not inputted";
            }
            cd.validationKey = "";
            mpsValidation.setText(checkTemp);
            sValidation.setToolTipText(tipTemp);
            if (backG) {
                sValidation.setBackground(Color.pink);
            }
        }

        // インターネット間速度
        checkTemp = deleteLF(connectUP.getText());
        // The pattern allows an empty string, so emptiness is tested separately; a minus sign or
        // any other non-digit fails it, so negative numbers are rejected.
        Pattern p = Pattern.compile("^[0-9]*$");
        Matcher m = p.matcher(checkTemp);
        // fitsInt must pass before parseInt runs. Example: "12a" fails with "Enter numeric" and
        // the text stays so the user can see it; "" passes the pattern and gets "Not inputted".
        boolean booleanTemp = m.find() && StartUp.tool.fitsInt(checkTemp); // 数値チェック
        if (!checkTemp.equals("") && booleanTemp) {
            cd.netUploadSpeed = Integer.parseInt(checkTemp);
            if (backG) {
                cConnectUP.setBackground(StartUp.defaultColor);
                cConnectUP.setToolTipText("Enter the your network speed (upload)");
            }
        } else {
            ret = false;
            String tipTemp = "";
            if (!booleanTemp) {
                tipTemp = "Enter numeric";
            } else {
                checkTemp = "";
                tipTemp = "Not inputted";
            }
            // Bad or empty input stores 0.
            cd.netUploadSpeed = 0;
            connectUP.setText(checkTemp);
            cConnectUP.setToolTipText(tipTemp);
            if (backG) {
                cConnectUP.setBackground(Color.pink);
            }
        }

        // ダウンロード速度
        checkTemp = deleteLF(connectDOWN.getText());
        p = Pattern.compile("^[0-9]*$");
        m = p.matcher(checkTemp);
        booleanTemp = m.find() && StartUp.tool.fitsInt(checkTemp); // 数値チェック
        if (!checkTemp.equals("") && booleanTemp) {
            cd.netDownloadSpeed = Integer.parseInt(checkTemp);
            if (backG) {
                cConnectDOWN.setBackground(StartUp.defaultColor);
                cConnectDOWN.setToolTipText("Enter the your network speed (download)");
            }
        } else {
            ret = false;
            String tipTemp = "";
            if (!booleanTemp) {
                tipTemp = "Enter numeric";
            } else {
                checkTemp = "";
                tipTemp = "Not inputted";
            }
            cd.netDownloadSpeed = 0;
            connectDOWN.setText(checkTemp);
            cConnectDOWN.setToolTipText(tipTemp);
            if (backG) {
                cConnectDOWN.setBackground(Color.pink);
            }
        }

        // P2Pキャッシュ
        checkTemp = deleteLF(p2pCache.getText());
        p = Pattern.compile("^[0-9]*$");
        m = p.matcher(checkTemp);
        booleanTemp = m.find() && StartUp.tool.fitsInt(checkTemp); // 数値チェック
        if (!checkTemp.equals("") && booleanTemp) {
            cd.p2pCacheSize = Integer.parseInt(checkTemp);
            if (backG) {
                cP2PCache.setBackground(StartUp.defaultColor);
                cP2PCache.setToolTipText("Enter the available your disk size");
            }
        } else {
            ret = false;
            String tipTemp = "";
            if (!booleanTemp) {
                tipTemp = "Enter numeric";
            } else {
                checkTemp = "";
                tipTemp = "Not inputted";
            }
            cd.p2pCacheSize = 0;
            p2pCache.setText(checkTemp);
            cP2PCache.setToolTipText(tipTemp);
            if (backG) {
                cP2PCache.setBackground(Color.pink);
            }
        }


        // サーバーポート番号
        checkTemp = deleteLF(serverPort.getText());
        p = Pattern.compile("^[0-9]*$");
        m = p.matcher(checkTemp);
        booleanTemp = m.find() && StartUp.tool.fitsInt(checkTemp); // 数値チェック
        if (!checkTemp.equals("") && booleanTemp) {
            cd.serverPort = Integer.parseInt(checkTemp);
            // Accepted range is 1024 to 65535. The number is stored in cd before the range test,
            // so an out-of-range value such as 80 stays in cd.serverPort while the page fails.
            if (cd.serverPort > 1023 && cd.serverPort < 65536) {
                if (backG) {
                    cServerPort.setBackground(StartUp.defaultColor);
                    cServerPort.setToolTipText("enter the open port number for server system");
                }
            } else {
                // The text is left as typed and the field is marked.
                ret = false;
                if (backG) {
                    cServerPort.setBackground(Color.pink);
                    cServerPort.setToolTipText("Please enter the  1024 - 65535");
                }
            }
        } else {
            ret = false;
            String tipTemp = "";
            if (!booleanTemp) {
                tipTemp = "Enter numeric";
            } else {
                checkTemp = "";
                tipTemp = "Not inputted";
            }
            cd.serverPort = 0;
            serverPort.setText(checkTemp);
            cServerPort.setToolTipText(tipTemp);
            if (backG) {
                cServerPort.setBackground(Color.pink);
            }
        }

        // P2Pのポート番号
        checkTemp = deleteLF(p2pPort.getText());
        p = Pattern.compile("^[0-9]*$");
        m = p.matcher(checkTemp);
        booleanTemp = m.find() && StartUp.tool.fitsInt(checkTemp); // 数値チェック
        if (!checkTemp.equals("") && booleanTemp) {
            cd.p2pPort = Integer.parseInt(checkTemp);
            if (cd.p2pPort > 1023 && cd.p2pPort < 65536) {
                if (backG) {
                    cP2PPort.setBackground(StartUp.defaultColor);
                    cP2PPort.setToolTipText("enter the open port number for P2P connection");
                }
            } else {
                ret = false;
                if (backG) {
                    cP2PPort.setBackground(Color.pink);
                    cP2PPort.setToolTipText("Please enter the  1024 - 65535");
                }
            }
        } else {
            ret = false;
            String tipTemp = "";
            if (!booleanTemp) {
                tipTemp = "Enter numeric";
            } else {
                checkTemp = "";
                tipTemp = "Not inputted";
            }
            cd.p2pPort = 0;
            p2pPort.setText(checkTemp);
            cP2PPort.setToolTipText(tipTemp);
            if (backG) {
                cP2PPort.setBackground(Color.pink);
            }
        }

        // クライアントポート番号
        checkTemp = deleteLF(clientPort.getText());
        p = Pattern.compile("^[0-9]*$");
        m = p.matcher(checkTemp);
        booleanTemp = m.find() && StartUp.tool.fitsInt(checkTemp); // 数値チェック
        if (!checkTemp.equals("") && booleanTemp) {
            cd.clientPort = Integer.parseInt(checkTemp);
            // The client port also accepts 0 as well as 1024 to 65535.
            if ((cd.clientPort > 1023 && cd.clientPort < 65536) || cd.clientPort == 0) {
                if (backG) {
                    cClientPort.setBackground(StartUp.defaultColor);
                    cClientPort.setToolTipText("enter the open port number for client connect");
                }
            } else {
                ret = false;
                if (backG) {
                    cClientPort.setBackground(Color.pink);
                    cClientPort.setToolTipText("Please enter the  0 or 1024 - 65535");
                }
            }
        } else {
            ret = false;
            String tipTemp = "";
            if (!booleanTemp) {
                tipTemp = "Enter numeric";
            } else {
                checkTemp = "";
                tipTemp = "Not inputted";
            }
            cd.clientPort = 0;
            clientPort.setText(checkTemp);
            cClientPort.setToolTipText(tipTemp);
            if (backG) {
                cClientPort.setBackground(Color.pink);
            }
        }

        // XML-RPCポート番号
        checkTemp = deleteLF(xmlPortNo.getText());
        p = Pattern.compile("^[0-9]*$");
        m = p.matcher(checkTemp);
        booleanTemp = m.find() && StartUp.tool.fitsInt(checkTemp); // 数値チェック
        if (!checkTemp.equals("") && booleanTemp) {
            cd.xmlrpcPort = Integer.parseInt(checkTemp);
            if (cd.xmlrpcPort > 1023 && cd.xmlrpcPort < 65536) {
                if (backG) {
                    cXmlPortNo.setBackground(StartUp.defaultColor);
                    cXmlPortNo.setToolTipText("enter the open port number for XML-RPC remote controller connect");
                }
            } else {
                ret = false;
                if (backG) {
                    cXmlPortNo.setBackground(Color.pink);
                    cXmlPortNo.setToolTipText("Please enter the  1024 - 65535");
                }
            }
        } else {
            ret = false;
            String tipTemp = "";
            if (!booleanTemp) {
                tipTemp = "Enter numeric";
            } else {
                checkTemp = "";
                tipTemp = "Not inputted";
            }
            cd.xmlrpcPort = 0;
            xmlPortNo.setText(checkTemp);
            cXmlPortNo.setToolTipText(tipTemp);
            if (backG) {
                cXmlPortNo.setBackground(Color.pink);
            }
        }

        // 各ポートが同じ数字ではないかの最終チェック
        if (cd.serverPort == cd.clientPort && cd.serverPort != 0) {
            ret = false;
            cServerPort.setBackground(Color.pink);
            cServerPort.setToolTipText("is set to Client port, please set to other port number");
            cClientPort.setBackground(Color.pink);
            cClientPort.setToolTipText("is set to Server port, please set to other port number");
        }

        // Six pair checks cover every pair of the four ports; each pair is tested once.
        if (cd.serverPort == cd.p2pPort && cd.serverPort != 0) {
            ret = false;
            cServerPort.setBackground(Color.pink);
            cServerPort.setToolTipText("is set to P2P port, please set to other port number");
            cP2PPort.setBackground(Color.pink);
            cP2PPort.setToolTipText("is set to Server port, please set to other port number");
        }

        if (cd.clientPort == cd.p2pPort && cd.p2pPort != 0) {
            ret = false;
            cP2PPort.setBackground(Color.pink);
            cP2PPort.setToolTipText("is set to Client port, please set to other port number");
            cClientPort.setBackground(Color.pink);
            cClientPort.setToolTipText("is set to P2P port, please set to other port number");
        }

        if (cd.clientPort == cd.xmlrpcPort && cd.xmlrpcPort != 0) {
            ret = false;
            cXmlPortNo.setBackground(Color.pink);
            cXmlPortNo.setToolTipText("is set to Client port, please set to other port number");
            cClientPort.setBackground(Color.pink);
            cClientPort.setToolTipText("is set to XML-RPC port, please set to other port number");
        }

        if (cd.p2pPort == cd.xmlrpcPort && cd.p2pPort != 0) {
            ret = false;
            cXmlPortNo.setBackground(Color.pink);
            cXmlPortNo.setToolTipText("is set to P2P port, please set to other port number");
            cP2PPort.setBackground(Color.pink);
            cP2PPort.setToolTipText("is set to XML-RPC port, please set to other port number");
        }

        if (cd.serverPort == cd.xmlrpcPort && cd.serverPort != 0) {
            ret = false;
            cXmlPortNo.setBackground(Color.pink);
            cXmlPortNo.setToolTipText("is set to Server port, please set to other port number");
            cServerPort.setBackground(Color.pink);
            cServerPort.setToolTipText("is set to XML-RPC port, please set to other port number");
        }

        // スペクテーターリレー
        if (allowSpectator0.getState() || allowSpectator1.getState()) {
            if (allowSpectator0.getState()) {
                cd.spectatorRelay = true;
            }

            if (allowSpectator1.getState()) {
                cd.spectatorRelay = false;
            }

            if (backG) {
                cAllowSpectator.setBackground(StartUp.defaultColor);
            }
            cAllowSpectator.setToolTipText("select of the spectator relay function");
        } else {
            ret = false;
            cAllowSpectator.setToolTipText("no selected");
            if (backG) {
                cAllowSpectator.setBackground(Color.pink);
            }
        }

        // useNat
        if (useNat0.getState() || useNat1.getState()) {
            if (useNat0.getState()) {
                cd.useNatUPnP = true;
            }

            if (useNat1.getState()) {
                cd.useNatUPnP = false;
            }

            if (backG) {
                cUseNat.setBackground(StartUp.defaultColor);
            }
            cUseNat.setToolTipText("select of the use NAT function");
        } else {
            ret = false;
            cUseNat.setToolTipText("no selected");
            if (backG) {
                cUseNat.setBackground(Color.pink);
            }
        }


        // IPアドレス
        if (!forceIPaddress.getText().equals("")) {
            checkTemp = checkIPaddress(forceIPaddress.getText());

            // On any failure cd.forceIPaddress keeps its previous value; only the page result and
            // panel change.
            if (checkTemp.equals("over") || checkTemp.equals("under")) {
                ret = false;
                if (backG) {
                    cForceIP.setBackground(Color.pink);
                }
                cForceIP.setToolTipText("input format is 'xxx.xxx.xxx.xxx'");

            } else if (checkTemp.equals("numeric")) {
                ret = false;
                if (backG) {
                    cForceIP.setBackground(Color.pink);
                }
                cForceIP.setToolTipText("Enter numeric & ' . '");

                // 0 ～ 255以外
            } else if (checkTemp.equals("overcount")) {
                ret = false;
                if (backG) {
                    cForceIP.setBackground(Color.pink);
                }
                cForceIP.setToolTipText("Please enter the 0 - 255");
            }

            else {
                if (backG) {
                    cForceIP.setBackground(StartUp.defaultColor);
                }
                // Only a well-formed address reaches this branch, as checkIPaddress returns one of
                // the four error words otherwise.
                cd.forceIPaddress = "" + checkTemp + "";
            }

        } else {
            if (backG) {
                cForceIP.setBackground(StartUp.defaultColor);
            }
            // Tooltip is left as it was on this path.
            cd.forceIPaddress = "";
        }

        // bindアドレス
        if (!bindIPaddress.getText().equals("")) {
            checkTemp = checkIPaddress(bindIPaddress.getText());

            if (checkTemp.equals("over") || checkTemp.equals("under")) {
                ret = false;
                if (backG) {
                    cBindIP.setBackground(Color.pink);
                }
                cBindIP.setToolTipText("input format is 'xxx.xxx.xxx.xxx'");

            } else if (checkTemp.equals("numeric")) {
                ret = false;
                if (backG) {
                    cBindIP.setBackground(Color.pink);
                }
                cBindIP.setToolTipText("Enter numeric & ' . '");

                // 0 ～ 255以外
            } else if (checkTemp.equals("overcount")) {
                ret = false;
                if (backG) {
                    cBindIP.setBackground(Color.pink);
                }
                cBindIP.setToolTipText("Please enter the 0 - 255");

            } else {
                if (backG) {
                    cBindIP.setBackground(StartUp.defaultColor);
                }
                cd.bindIPaddress = "" + checkTemp + "";
            }

        } else {
            if (backG) {
                cBindIP.setBackground(StartUp.defaultColor);
            }
            cd.bindIPaddress = "";
        }

        // コンボボックス
        checkTemp = (String) gameTitle.getSelectedItem();
        // Null only when the combo box has no items.
        if (checkTemp == null) {
            ret = false;
            if (backG) {
                cGameTitle.setBackground(Color.pink);
            }
        } else {
            if (backG) {
                cGameTitle.setBackground(StartUp.defaultColor);
            }
            // Both values come from the row whose first column is the chosen item: column 1 as the
            // title and column 2 as the match setting.
            cd.gameTitle = getTitleData(checkTemp, "title");
            cd.matchSetting = getTitleData(checkTemp, "match");
        }

        return ret;
    }

    // コンフィグデータから引き出す
    public String getTitleData(String src, String tar) {
        // Scans titleData rows from index 2, splits each on "&" and returns column get of the last
        // row whose column set equals src. "title" searches column 0 and returns 1, "match"
        // searches 0 and returns 2, "list" searches 1 and returns 0. For row "A&B&C":
        // ("A","title") gives "B", ("A","match") gives "C", ("B","list") gives "A". No match or
        // any other tar gives "".
        String ret = "";

        // 設定
        int set = 0; // 検索する列
        int get = 0; // 取得する列

        // With tar unknown, set and get both stay 0, so a match returns src itself.
        if (tar.equals("title")) { // タイトル指定
            set = 0;
            get = 1;
        } else if (tar.equals("match")) { // xmlファイル指定
            set = 0;
            get = 2;
        } else if (tar.equals("list")) { // titleリスト
            set = 1;
            get = 0;
        }

        // linearSearch(SLOW)
        for (int i = 2; i < cdc.titleData.dataText.length; i++) {
            String[] temp = cdc.titleData.dataText[i].split("&");
            if (src.equals(temp[set])) {
                ret = temp[get];
            }
        }

        return ret;
    }


    /**
     * Returns "" for empty input, and "over" or "under" when there are not exactly four
     * dot-separated parts. It returns "numeric" for an empty or non-digit part, "overcount" when a
     * part is 256 or more, and otherwise the rebuilt address. split with limit 0 drops trailing
     * empty parts, so a trailing dot gives "under". parseInt drops leading zeros, so a part "007"
     * comes back as "7".
     */
    public String checkIPaddress(String src) {
        // Callers in this class skip empty text before calling, so this early return is not
        // reached from checkInput1st.
        if (src.equals("")) return "";

        String ret = "";
        // The dot is escaped because split takes a regex; "1.2.3.4.5" gives 5 parts and "over".
        String[] temp = src.split("\\.", 0);

        if (temp.length > 4) {
            temp = null;
            ret = "over";

        } else if (temp.length < 4) {
            temp = null;
            ret = "under";

        } else {

            for (int i = 0; i < temp.length; i++) {

                // The plus requires at least one digit, so an empty part as in "1..2.3" gives
                // "numeric" rather than a wrong count.
                Pattern p = Pattern.compile("^[0-9]+$");
                Matcher m = p.matcher(temp[i]);
                boolean booleanTemp = m.find(); // 数値チェック

                if (!booleanTemp) {
                    ret = "numeric";
                    temp = null;
                    p = null;
                    m = null;
                    break;
                }

                // A part too long for an int, such as "99999999999", is caught here as "overcount"
                // before parseInt could throw.
                if (!StartUp.tool.fitsInt(temp[i])) {
                    ret = "overcount";
                    break;
                }
                int tempIP = Integer.parseInt(temp[i]);
                if (tempIP < 0 || tempIP >= 256) {
                    ret = "overcount";
                    break;
                } else {
                    ret += tempIP;
                }

                // Dots go only after the first three parts, so four accepted parts give exactly
                // "a.b.c.d".
                if (i < 3) {
                    ret += ".";
                }

            }

        }
        // The caller tells success from failure only by comparing against the four error words.
        return ret;
    }



    // 入力チェック2 /////////////////////////////////////////////////////////////////////
    public boolean checkInput2nd(boolean backG) {
        // Same pattern as checkInput1st for the options page: every field is checked, good values
        // go into cd, bad ones are marked and zeroed or trimmed. Some numeric and comment fields
        // are read without deleteLF. Ends by validating addPanel so color changes show. Returns
        // true only if all checks passed.
        boolean ret = true; // 戻り値

        // 項目別　チェック　true = 入力正常

        // サーバー名
        String checkTemp = deleteLF(sName.getText());
        // Name must be 1 to 99 characters; longer input is trimmed to 99 in the field.
        if (!checkTemp.equals("") && checkTemp.length() < 100) {
            cd.serverName = checkTemp;
            oName.setToolTipText("enter the server title");
            if (backG) {
                oName.setBackground(StartUp.defaultColor);
            }
        } else {
            ret = false;
            String tipTemp = "";
            if (checkTemp.length() > 99) {
                checkTemp = checkTemp.substring(0, 99);
                tipTemp = "Max 100 characters";
            } else {
                checkTemp = "";
                tipTemp = "Not inputted";
            }
            cd.serverName = "";
            sName.setText(checkTemp);
            oName.setToolTipText(tipTemp);
            if (backG) {
                oName.setBackground(Color.pink);
            }
        }

        // サーバーコメント
        checkTemp = sComment.getText();
        // The comment may be empty and keeps line breaks; only 500 or more characters fails,
        // trimmed to 499.
        if (checkTemp.length() < 500) {
            cd.serverComment = checkTemp;
            oComment.setToolTipText("enter the server comment");
            if (backG) {
                oComment.setBackground(StartUp.defaultColor);
            }
        } else {
            ret = false;
            String tipTemp = "";
            if (checkTemp.length() > 499) {
                checkTemp = checkTemp.substring(0, 499);
                tipTemp = "Max 499 characters";
            }
            cd.serverComment = "";
            sComment.setText(checkTemp);
            oComment.setToolTipText(tipTemp);
            if (backG) {
                oComment.setBackground(Color.pink);
            }
        }

        // サーバーパブリック
        if (sHide0.getState() || sHide1.getState() || sHide2.getState()) {

            // The three boxes share one group, so at most one assignment runs and gives 0, 1 or 2.
            if (sHide0.getState()) {
                cd.serverVisibility = 0;
            }

            if (sHide1.getState()) {
                cd.serverVisibility = 1;
            }

            if (sHide2.getState()) {
                cd.serverVisibility = 2;
            }

            if (backG) {
                sVisible.setBackground(StartUp.defaultColor);
            }
            sVisible.setToolTipText("selecting server visibility option");

        } else {
            ret = false;
            sVisible.setToolTipText("no selected");
            if (backG) {
                sVisible.setBackground(Color.pink);
            }
        }

        // サーバーマックスプレイヤー
        checkTemp = sMaxPlayer.getText();
        // No deleteLF on this field; the pattern rejects any non-digit.
        Pattern p = Pattern.compile("^[0-9]*$");
        Matcher m = p.matcher(checkTemp);
        boolean booleanTemp = m.find() && StartUp.tool.fitsInt(checkTemp); // 数値チェック
        if (!checkTemp.equals("") && booleanTemp) {
            cd.playersLimit = Integer.parseInt(checkTemp);
            // 0 to 200 is accepted. A larger number stays in cd.playersLimit while the page fails.
            if (cd.playersLimit < 201) {
                oMaxPL.setToolTipText("enter the limit of join player count");
                if (backG) {
                    oMaxPL.setBackground(StartUp.defaultColor);
                }
            } else {
                ret = false;
                if (backG) {
                    oMaxPL.setBackground(Color.pink);
                    oMaxPL.setToolTipText("Max 200 players");
                }
            }

        } else {
            ret = false;
            String tipTemp = "";
            if (!booleanTemp) {
                tipTemp = "Enter numeric";
            } else {
                checkTemp = "";
                tipTemp = "Not inputted";
            }
            cd.playersLimit = 0;
            sMaxPlayer.setText(checkTemp);
            oMaxPL.setToolTipText(tipTemp);
            if (backG) {
                oMaxPL.setBackground(Color.pink);
            }
        }

        // サーバープレイヤーのパスワード
        checkTemp = deleteLF(sPlayPassword.getText());
        // The player password may be empty; up to 24 characters is accepted.
        if (checkTemp.length() < 25) {
            cd.playersPassword = checkTemp;
            oPlayPass.setToolTipText("enter the join password to this server");
            if (backG) {
                oPlayPass.setBackground(StartUp.defaultColor);
            }
        } else {
            ret = false;
            String tipTemp = "";
            if (checkTemp.length() > 24) {
                checkTemp = checkTemp.substring(0, 24);
                tipTemp = "Max 24 characters";
            }
            cd.playersPassword = "";
            sPlayPassword.setText(checkTemp);
            oPlayPass.setToolTipText(tipTemp);
            if (backG) {
                oPlayPass.setBackground(Color.pink);
            }
        }

        // サーバースペクテイターマックス
        checkTemp = sMaxSpectators.getText();
        p = Pattern.compile("^[0-9]*$");
        m = p.matcher(checkTemp);
        booleanTemp = m.find() && StartUp.tool.fitsInt(checkTemp); // 数値チェック
        if (!checkTemp.equals("") && booleanTemp) {
            cd.spectatorsLimit = Integer.parseInt(checkTemp);
            // 0 to 99 spectators is accepted.
            if (cd.spectatorsLimit < 100) {
                oMaxSP.setToolTipText("enter the limit of join spectator count");
                if (backG) {
                    oMaxSP.setBackground(StartUp.defaultColor);
                }
            } else {
                ret = false;
                if (backG) {
                    oMaxSP.setBackground(Color.pink);
                    oMaxSP.setToolTipText("Max 2 characters");
                }
            }

        } else {
            ret = false;
            String tipTemp = "";
            if (!booleanTemp) {
                tipTemp = "Enter numeric";
            } else {
                checkTemp = "";
                tipTemp = "Not inputted";
            }
            cd.spectatorsLimit = 0;
            sMaxSpectators.setText(checkTemp);
            oMaxSP.setToolTipText(tipTemp);
            if (backG) {
                oMaxSP.setBackground(Color.pink);
            }
        }

        // サーバースペクテイターのパス
        checkTemp = deleteLF(sSpectatorsPass.getText());
        if (checkTemp.length() < 25) {
            cd.spectatorsPassword = checkTemp;
            oSpecPass.setToolTipText("enter the join password to this server for spectator");
            if (backG) {
                oSpecPass.setBackground(StartUp.defaultColor);
            }
        } else {
            ret = false;
            String tipTemp = "";
            if (checkTemp.length() > 24) {
                checkTemp = checkTemp.substring(0, 24);
                tipTemp = "Max 24 characters";
            }
            cd.spectatorsPassword = "";
            sSpectatorsPass.setText(checkTemp);
            oSpecPass.setToolTipText(tipTemp);
            if (backG) {
                oSpecPass.setBackground(Color.pink);
            }
        }

        // サーバー枠確保設定
        if (sPlayerSlot0.getState() || sPlayerSlot1.getState()) {

            // Stored as a boolean; setConfigData selects the matching box from it.
            if (sPlayerSlot0.getState()) {
                cd.keepPlayersSlot = true;
            }

            if (sPlayerSlot1.getState()) {
                cd.keepPlayersSlot = false;
            }

            if (backG) {
                oPlayerSlot.setBackground(StartUp.defaultColor);
            }
            oPlayerSlot.setToolTipText("select of the keep player slot function");

        } else {
            ret = false;
            oPlayerSlot.setToolTipText("no selected");
            if (backG) {
                oPlayerSlot.setBackground(Color.pink);
            }
        }

        // laddermode
        if (sLadder0.getState() || sLadder1.getState()) {

            if (sLadder0.getState()) {
                // Stored as an int, 1 for forced and 0 for inactive, unlike the boolean groups.
                cd.ladderEnable = 1;
            }

            if (sLadder1.getState()) {
                cd.ladderEnable = 0;
            }

            if (backG) {
                oLadderMode.setBackground(StartUp.defaultColor);
            }
            oLadderMode.setToolTipText("select of the ladder mode function");

        } else {
            ret = false;
            oLadderMode.setToolTipText("no selected");
            if (backG) {
                oLadderMode.setBackground(Color.pink);
            }
        }

        // P2Pnetwork アップロード
        if (sP2Pup0.getState() || sP2Pup1.getState()) {

            // This group has no else branch, so only the download group's check below can fail the
            // page for the P2P panel.
            if (sP2Pup0.getState()) {
                cd.p2pUpload = true;
            }

            if (sP2Pup1.getState()) {
                cd.p2pUpload = false;
            }

            if (backG) {
                oP2Pnet.setBackground(StartUp.defaultColor);
            }
            oP2Pnet.setToolTipText("select of the P2P upload & download function");

        }

        // P2Pnetwork ダウンロード
        if (sP2Pdown0.getState() || sP2Pdown1.getState()) {

            // Shares the oP2Pnet panel with upload, so whichever of the two runs last sets the
            // panel's color and tooltip.
            if (sP2Pdown0.getState()) {
                cd.p2pDownload = true;
            }

            if (sP2Pdown1.getState()) {
                cd.p2pDownload = false;
            }

            if (backG) {
                oP2Pnet.setBackground(StartUp.defaultColor);
            }
            oP2Pnet.setToolTipText("select of the P2P upload & download function");

        } else {
            // Marks the shared P2P panel when no download box is on.
            ret = false;
            oP2Pnet.setToolTipText("no selected");
            if (backG) {
                oP2Pnet.setBackground(Color.pink);
            }
        }

        // 投票タイムリミット
        checkTemp = sCallTime.getText();
        p = Pattern.compile("^[0-9]*$");
        m = p.matcher(checkTemp);
        booleanTemp = m.find() && StartUp.tool.fitsInt(checkTemp); // 数値チェック
        if (!checkTemp.equals("") && booleanTemp) {
            int tempTimeLimit = Integer.parseInt(checkTemp);
            // Seconds become milliseconds: 30 becomes 30000, and setConfigData divides by 1000 to
            // show 30 again. Int math wraps for inputs above 2147483 seconds.
            cd.voteTimeLimit = tempTimeLimit * 1000; // 秒をミリ秒へ
            oCallTime.setToolTipText("enter the limit time for voting");
            if (backG) {
                oCallTime.setBackground(StartUp.defaultColor);
            }
        } else {
            ret = false;
            String tipTemp = "";
            if (!booleanTemp) {
                tipTemp = "Enter numeric";
            } else {
                checkTemp = "";
                tipTemp = "Not inputted";
            }
            cd.voteTimeLimit = 0;
            sCallTime.setText(checkTemp);
            oCallTime.setToolTipText(tipTemp);
            if (backG) {
                oCallTime.setBackground(Color.pink);
            }
        }

        // 投票レート
        checkTemp = sCallRatio.getText();
        p = Pattern.compile("^[0-9]*$");
        m = p.matcher(checkTemp);
        booleanTemp = m.find() && StartUp.tool.fitsInt(checkTemp); // 数値チェック
        if (!checkTemp.equals("") && booleanTemp) {
            int tempVoteRatio = Integer.parseInt(checkTemp);
            // 0 to 100 is accepted.
            if (tempVoteRatio >= 0 && tempVoteRatio < 101) {
                // Stored as a fraction. Example: 50 becomes 0.5, and setConfigData multiplies by
                // 100 and rounds to the nearest int to show it again.
                cd.votePassRatio = tempVoteRatio * 0.01;
                oCallRatio.setToolTipText("enter the passing ratio of voting");
                if (backG) {
                    oCallRatio.setBackground(StartUp.defaultColor);
                }
            } else {
                ret = false;
                // Out of range stores 0 and keeps the typed text.
                cd.votePassRatio = 0;
                if (backG) {
                    oCallRatio.setBackground(Color.pink);
                    oCallRatio.setToolTipText("limit to 0 - 100");
                }
            }

        } else {
            ret = false;
            String tipTemp = "";
            if (!booleanTemp) {
                tipTemp = "Enter numeric";
            } else {
                checkTemp = "";
                tipTemp = "Not inputted";
            }
            cd.votePassRatio = 0;
            sCallRatio.setText(checkTemp);
            oCallRatio.setToolTipText(tipTemp);
            if (backG) {
                oCallRatio.setBackground(Color.pink);
            }
        }

        // マップダウンロード
        if (sMapDown0.getState() || sMapDown1.getState()) {

            if (sMapDown0.getState()) {
                cd.mapDownloadEnable = true;
            }

            if (sMapDown1.getState()) {
                cd.mapDownloadEnable = false;
            }

            if (backG) {
                oMapDown.setBackground(StartUp.defaultColor);
            }
            oMapDown.setToolTipText("select of the play map download function");

        } else {
            ret = false;
            oMapDown.setToolTipText("no selected");
            if (backG) {
                oMapDown.setBackground(Color.pink);
            }
        }

        // プレイヤーのリプレイ自動保存
        if (sRepSave0.getState() || sRepSave1.getState()) {

            if (sRepSave0.getState()) {
                cd.playersReplayAutoSave = true;
            }

            if (sRepSave1.getState()) {
                cd.playersReplayAutoSave = false;
            }

            if (backG) {
                oRepSave.setBackground(StartUp.defaultColor);
            }
            oRepSave.setToolTipText("choice to the auto saving function of players replay");

        } else {
            ret = false;
            oRepSave.setToolTipText("no selected");
            if (backG) {
                oRepSave.setBackground(Color.pink);
            }
        }

        // ベリファイ対象リプレイ保存
        if (sValiRepSave0.getState() || sValiRepSave1.getState()) {

            // top-3 is stored as 0 and all players as 1; setConfigData selects a box only for
            // these two values.
            if (sValiRepSave0.getState()) {
                cd.validationReplayAutoSave = 0;
            }

            if (sValiRepSave1.getState()) {
                cd.validationReplayAutoSave = 1;
            }

            if (backG) {
                oValiRepSave.setBackground(StartUp.defaultColor);
            }
            oValiRepSave.setToolTipText("choice to the auto saving function of validation replay");

        } else {
            ret = false;
            oValiRepSave.setToolTipText("no selected");
            if (backG) {
                oValiRepSave.setBackground(Color.pink);
            }
        }

        // バリデーションシード
        if (sValiSeed0.getState() || sValiSeed1.getState()) {

            if (sValiSeed0.getState()) {
                cd.useChengeValidationSeed = true;
            }

            if (sValiSeed1.getState()) {
                cd.useChengeValidationSeed = false;
            }

            if (backG) {
                oValiSeed.setBackground(StartUp.defaultColor);
            }
            oValiSeed.setToolTipText("select of the 'changing validation seed' function");

        } else {
            ret = false;
            oValiSeed.setToolTipText("no selected");
            if (backG) {
                oValiSeed.setBackground(Color.pink);
            }

        }

        // プレイヤーのホーン
        if (sDisHorn0.getState() || sDisHorn1.getState()) {

            // Inverted on purpose to match setConfigData: the Enable box stores false and Disable
            // stores true.
            if (sDisHorn0.getState()) {
                cd.playersHorn = false;
            }

            if (sDisHorn1.getState()) {
                cd.playersHorn = true;
            }

            if (backG) {
                oDisHorn.setBackground(StartUp.defaultColor);
            }
            oDisHorn.setToolTipText("select of the Players horns play function");

        } else {
            ret = false;
            oDisHorn.setToolTipText("no selected");
            if (backG) {
                oDisHorn.setBackground(Color.pink);
            }
        }

        // プレイヤーの最大レイテンシ
        checkTemp = sMaxLatency.getText();
        p = Pattern.compile("^[0-9]*$");
        m = p.matcher(checkTemp);
        booleanTemp = m.find() && StartUp.tool.fitsInt(checkTemp); // 数値チェック
        if (!checkTemp.equals("") && booleanTemp) {
            cd.playersMaxLatency = Integer.parseInt(checkTemp);
            // Over 500 fails, but the number stays in cd.playersMaxLatency; 0 to 500 passes.
            if (cd.playersMaxLatency > 500) {
                ret = false;
                String tipTemp = "Over limit.(Max 500)";
                sMaxLatency.setText(checkTemp);
                oMaxLatency.setToolTipText(tipTemp);
                if (backG) {
                    oMaxLatency.setBackground(Color.pink);
                }
            } else {
                oMaxLatency.setToolTipText("enter the acceptable max latency");
                if (backG) {
                    oMaxLatency.setBackground(StartUp.defaultColor);
                }
            }

        } else {
            ret = false;
            String tipTemp = "";
            if (!booleanTemp) {
                tipTemp = "Enter numeric";
            } else {
                checkTemp = "";
                tipTemp = "Not inputted";
            }
            cd.playersMaxLatency = 0;
            sMaxLatency.setText(checkTemp);
            oMaxLatency.setToolTipText(tipTemp);
            if (backG) {
                oMaxLatency.setBackground(Color.pink);
            }
        }


        // 最後にリフレッシュ
        addPanel.validate(); // 画面更新

        // The field checks run before this and update cd even when the page fails.
        return ret;
    }


    // 入力チェック3 /////////////////////////////////////////////////////////////////////
    public boolean checkInput3rd(boolean backG) {
        // The list count is parsed from dataText[19] first; a non-numeric value there makes
        // parseInt throw.
        boolean ret = true; // 戻り値

        // コンフィグ readfile
        int tempListCount = Integer.parseInt(cdc.configData.dataText[19]);

        // 項目別　チェック　true = 入力正常

        // セーブリスト名
        String checkTemp = deleteLF(serverListName.getText());

        // 文字チェック
        Pattern p = Pattern.compile("&|:|\\.|,");
        // The name may not contain &, :, . or ,; & in particular would break the "name&path" split
        // used for list rows. Example: "my.server" fails with no tooltip or color change.
        Matcher m = p.matcher(checkTemp);
        boolean booleanTemp = m.find(); // 区切り文字有り チェック

        if (!booleanTemp) {
            // Name must be 1 to 25 characters; longer input is trimmed to 25 in the field.
            if (!checkTemp.equals("") && checkTemp.length() < 26) {
                if (tempListCount > 0) {

                    // 登録済みリスト
                    for (int i = 0; i < tempListCount; i++) {

                        // Rows 20 to 20 + count - 1 hold "name&path"; part 0 is compared with the
                        // typed name.
                        String[] tempSplit = cdc.configData.dataText[(20 + i)].split("&");

                        if (checkTemp.equals(tempSplit[0])) {

                            // A duplicate name is allowed only in modify mode and only for the row
                            // whose path is the loaded file, which also sets modFileNo. If a
                            // loaded entry is renamed to a new unique name, no row matches,
                            // modFileNo stays -1 and makeFile creates a new file and row.
                            if (modify && modFileName.equals(tempSplit[1])) {

                                // makelauncherfileの時-1でないといけない
                                modFileNo = 20 + i; // 上書きリストNO確定
                            } else {
                                serverNameSetting.setToolTipText("this name is not unique");
                                if (backG) {
                                    serverNameSetting.setBackground(Color.pink);
                                }
                                // Returns at once on a clash, leaving saveListName unchanged.
                                return false;
                            }

                        }

                    }

                }

                // Reached when no other row has this name.
                serverNameSetting.setToolTipText("enter the save name of server data");
                if (backG) {
                    serverNameSetting.setBackground(StartUp.defaultColor);
                }
                // Set only on success; makeFile writes this name into the new list row.
                saveListName = checkTemp;

            } else {
                ret = false;
                String tipTemp = "";
                if (checkTemp.length() > 25) {
                    checkTemp = checkTemp.substring(0, 25);
                    tipTemp = "Max 25 characters";
                } else {
                    checkTemp = "";
                    tipTemp = "Not inputted";
                }
                serverListName.setText(checkTemp);
                serverNameSetting.setToolTipText(tipTemp);
                if (backG) {
                    serverNameSetting.setBackground(Color.pink);
                }
            }
        } else {
            // Fails for names with separator characters without changing the tooltip or color.
            ret = false;
        }

        // In the success case ret is still true here.
        return ret;
    }

    // 設定画面へデータ反映
    public void setConfigData() {

        // Only setConfigData guards against cd being null.
        if (cd == null) {
            return;
        }
        // データをコンフィグメモリから呼び出して設定画面の初期化

        mpsLocation.setText(cd.serverFileLocation);
        mpsID.setText(cd.serverAccount);
        mpsPASS.setText(cd.serverPassword);
        mpsValidation.setText(cd.validationKey);
        connectUP.setText("" + cd.netUploadSpeed + "");
        connectDOWN.setText("" + cd.netDownloadSpeed + "");
        p2pCache.setText("" + cd.p2pCacheSize + "");
        serverPort.setText("" + cd.serverPort + "");
        p2pPort.setText("" + cd.p2pPort + "");
        clientPort.setText("" + cd.clientPort + "");
        xmlPortNo.setText("" + cd.xmlrpcPort + "");
        forceIPaddress.setText("" + cd.forceIPaddress + "");
        bindIPaddress.setText("" + cd.bindIPaddress + "");
        // Turns the stored title into its display name through the "list" lookup. If no row
        // matches, the lookup gives "", which is not an item, and a non-editable JComboBox then
        // keeps its current selection.
        gameTitle.setSelectedItem(getTitleData(cd.gameTitle, "list"));

        sName.setText(cd.serverName);
        sComment.setText(cd.serverComment);

        // Any serverVisibility other than 0, 1 or 2 leaves the three boxes as they were.
        if (cd.serverVisibility == 0) {
            sHide0.setState(true);
            sHide1.setState(false);
            sHide2.setState(false);
        } else if (cd.serverVisibility == 1) {
            sHide0.setState(false);
            sHide1.setState(true);
            sHide2.setState(false);
        } else if (cd.serverVisibility == 2) {
            sHide0.setState(false);
            sHide1.setState(false);
            sHide2.setState(true);
        }

        sMaxPlayer.setText("" + cd.playersLimit + "");
        sMaxSpectators.setText("" + cd.spectatorsLimit + "");
        sPlayPassword.setText(cd.playersPassword);
        sSpectatorsPass.setText(cd.spectatorsPassword);

        if (cd.keepPlayersSlot == true) {
            sPlayerSlot0.setState(true);
            sPlayerSlot1.setState(false);
        } else if (cd.keepPlayersSlot == false) {
            sPlayerSlot0.setState(false);
            sPlayerSlot1.setState(true);
        }

        // Any ladderEnable other than 1 or 0 leaves both boxes unchanged.
        if (cd.ladderEnable == 1) {
            sLadder0.setState(true);
            sLadder1.setState(false);
        } else if (cd.ladderEnable == 0) {
            sLadder0.setState(false);
            sLadder1.setState(true);
        }

        if (cd.p2pUpload == true) {
            sP2Pup0.setState(true);
            sP2Pup1.setState(false);
        } else if (cd.p2pUpload == false) {
            sP2Pup0.setState(false);
            sP2Pup1.setState(true);
        }

        if (cd.p2pDownload == true) {
            sP2Pdown0.setState(true);
            sP2Pdown1.setState(false);
        } else if (cd.p2pDownload == false) {
            sP2Pdown0.setState(false);
            sP2Pdown1.setState(true);
        }

        // Integer division drops leftover milliseconds: 30500 shows as 30.
        sCallTime.setText("" + cd.voteTimeLimit / 1000 + "");
        // Rounding rather than truncating matters: 29 stored as 0.29 times 100 gives
        // 28.999999999999996, which rounds back to 29 but would cast to 28.
        int tempRatio = (int) Math.round(cd.votePassRatio * 100);
        sCallRatio.setText("" + tempRatio + "");

        if (cd.mapDownloadEnable == true) {
            sMapDown0.setState(true);
            sMapDown1.setState(false);
        } else if (cd.mapDownloadEnable == false) {
            sMapDown0.setState(false);
            sMapDown1.setState(true);
        }

        if (cd.playersReplayAutoSave == true) {
            sRepSave0.setState(true);
            sRepSave1.setState(false);
        } else if (cd.playersReplayAutoSave == false) {
            sRepSave0.setState(false);
            sRepSave1.setState(true);
        }

        // Only 0 and 1 select a box, matching what checkInput2nd stores.
        if (cd.validationReplayAutoSave == 0) {
            sValiRepSave0.setState(true);
            sValiRepSave1.setState(false);
        } else if (cd.validationReplayAutoSave == 1) {
            sValiRepSave0.setState(false);
            sValiRepSave1.setState(true);
        }

        if (cd.useChengeValidationSeed == true) {
            sValiSeed0.setState(true);
            sValiSeed1.setState(false);
        } else if (cd.useChengeValidationSeed == false) {
            sValiSeed0.setState(false);
            sValiSeed1.setState(true);
        }

        // playersHorn false selects the Enable box, the reverse of the stored value, matching
        // checkInput2nd.
        if (cd.playersHorn == false) {
            sDisHorn0.setState(true);
            sDisHorn1.setState(false);
        } else if (cd.playersHorn == true) {
            sDisHorn0.setState(false);
            sDisHorn1.setState(true);
        }

        sMaxLatency.setText("" + cd.playersMaxLatency + "");

        // saveListName is "" after Default and the list name after loadFile.
        serverListName.setText(saveListName);
    }


    // コンフィグファイル作成
    public void makeFile() {

        // Overwrite happens only when both hold: the wizard was opened on an existing entry, and
        // checkInput3rd found that entry's own name and path in the list.
        if (modify && modFileNo != -1) { // 上書き設定の時

            // Rewrites only the settings file; the list row keeps its name and path, so the main
            // config does not change on this path.
            FileControl fc = new FileControl(modFileName);

            // setArrayText must run before arrayText is handed over, or the previous contents
            // would be written.
            cd.setArrayText(); // 格納
            fc.setTextData(cd.arrayText); // txtに格納

            // ファイル上書き
            if (fc.makeTextFile()) {

            } else {
                JOptionPane.showMessageDialog(null,
                        "設定ファイル作成に失敗しました\n" +
                                "アプリケーションを終了します\n"+fc.targetFile);
                // A failed write ends the whole application after the message.
                System.exit(0);
            }
            fc = null;

        } else {
            // 新規setファイルを作成する
            while (true) {
                // The name ends with the last three digits of the current time in milliseconds.
                // Example: 1700000000123 gives "TMSL-server123".
                String tempTime = "" + System.currentTimeMillis() + "";
                // If the file exists the loop retries; a retry in the same millisecond builds the
                // same name until the clock moves.
                String fileName = "TMSL-server" + tempTime.substring(tempTime.length() - 3);
                File targetFile = new File(cdc.workFolder, fileName); // File作成
                // The name is checked before FileControl is made, so an existing file in the work
                // folder is never overwritten here.
                if (!targetFile.exists()) { //かぶりチェック
                    FileControl fc = new FileControl(cdc.workFolder, fileName);
                    cd.setArrayText(); // 格納
                    fc.setTextData(cd.arrayText); // txtに格納

                    // ファイル作成確認
                    if (fc.makeTextFile()) {
                        // ファイルを作成できたなら、リストに追加
                        cdc.configData.expandingTextData(
                                saveListName + "&" + fc.targetFile
                        );

                        // コンフィグファイルのインクリメント
                        int tempListCount = Integer.parseInt(cdc.configData.dataText[19]); // リスト数読み込み
                        // The count in dataText[19] goes up by one to match the row just appended;
                        // both changes reach disk when makeLauncherFileCloser calls makeTextFile.
                        tempListCount++;
                        cdc.configData.dataText[19] = "" + tempListCount + "";


                    } else {
                        JOptionPane.showMessageDialog(null,
                                "設定ファイル作成に失敗しました\n" +
                                        fc.targetFile);
                        System.exit(0);
                    }

                    // ループを離脱したら登録完了
                    fc = null;
                    // Leaves the loop after the first free name, whether or not the row was added.
                    break;
                }
                tempTime = null;
                fileName = null;
                targetFile = null;
            }

        }

        // Must come last: it saves the main config, including any new row and count, then nulls
        // the panels.
        makeLauncherFileCloser();
        StartUp.mainState = 1; // controlSpaceへ

    }

    // ファイル読み込み
    public boolean loadFile(String ln, String fn) {
        // Returns false and leaves cd untouched when FileControl reports the file as failing its
        // check; otherwise reads it into cd and refreshes the pages.
        boolean ret = true;

        FileControl fc = new FileControl(fn);

        // fileCheck is read right after construction, so FileControl must set it when built.
        if (!fc.fileCheck) {
            JOptionPane.showMessageDialog(null,
                    "設定ファイルが破損しています\n" +
                            fc.targetFile);
            ret = false;
        } else {
            // データセット
            fc.readTextData();
            // loadText replaces cd's values with the file's; setConfigData then shows them.
            cd.loadText(fc.dataText);

            // The list name comes from the caller's list row, not from the file.
            saveListName = ln;

            // Refills every field, overwriting the defaults mainSetting showed.
            setConfigData(); // 画面に反映

            addPanel.validate(); // 画面更新

            ret = true;
        }

        fc = null;

        return ret;
    }


    // 選択ダイアログ
    public boolean selectYesNo(String mes) {
        // Shown over addPanel with Yes and No; closing the dialog counts as No.
        boolean ret;

        int option = JOptionPane.showConfirmDialog(addPanel,
                mes,
                "",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE); // 処理を選択させる

        // Only YES_OPTION gives true; NO_OPTION and CLOSED_OPTION both give false.
        if (option == JOptionPane.YES_OPTION) {
            ret = true;
        } else {
            ret = false;
        }

        return ret;
    }

}
