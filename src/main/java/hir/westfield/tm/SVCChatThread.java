/*
 * Runs a background loop that drains a 1000-slot ring of queued server callbacks and turns chat
 * events into HTML. addQueue, which is synchronized, fills slots at writePoint, and run polls the
 * slot at readPoint every millisecond and clears it once taken. For PlayerChat, run builds an HTML
 * line and addChatLog converts it with chatConvert and appends it to the monitor panel's document;
 * for SendChat, run sends the input panel's text as a server message. addChatLog also keeps the
 * last 500 converted lines in logArray, and when that ring fills it trims the display and calls
 * chatLogFileSave, which writes the header, the lines and a footer from returnChatEndMessage to an
 * HTML file.
 */
package hir.westfield.tm;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

// チャットの処理クラス
public class SVCChatThread extends Thread {

    // メインパネル
    public JPanel panel;

    // チャットログ書き出しフラグ
    public boolean chatLogWrite = true;

    // スレッド制御用
    public boolean dispose;

    // チャット表示パネル
    public SVCChatMonitorPanel mon;

    // チャット入力パネル
    public SVCChatSendPanel send;

    // チャットログ保存先
    public String saveTarget;

    // サーバースタート時刻
    private String[] startTiming;

    // 保留メッセージ
    private Value[] queueArray;
    /**
     * Index of the next slot addQueue tries; it moves one step per call and wraps from 999 back to
     * 0, so together with readPoint it treats queueArray as a ring.
     */
    private int writePoint;
    /**
     * Index of the slot run checks next; it advances only after that slot has been taken, wrapping
     * the same way.
     */
    private int readPoint;

    // チャット書き出しデータ
    public String[] logArray;

    // チャットログファイルについて
    public int logWrite;
    /**
     * Capacity of logArray; when 500 lines have been stored, addChatLog wraps logWrite to 0, trims
     * the display and saves the file.
     */
    public final int logLimit = 500;

    // 大元
    private SVCMainThread svc;

    // スレッドチェック用
    public boolean threadCheck = true;

    // チャットログ関連
    public String chatHTMLHead;
    /**
     * The header leaves body and center open and this footer closes them, so a saved file is
     * header, log lines, end message and footer in that order; chatLogFileSave splits both on
     * newlines.
     */
    public String chatHTMLFoot;
    public String chatLogHTML;
    public HTMLEditorKit htmlEditorKit;
    /**
     * Document of the monitor's text pane and its element with id main; addChatLog appends every
     * new line before the end of htmlElmMain, so both must be set before the first chat line
     * arrives.
     */
    public HTMLDocument htmlDoc;
    public Element htmlElmMain;

    // コンストラクタ
    public SVCChatThread(SVCMainThread s) {

        svc = s;
        s = null;

        dispose = false;

        // メインパネル構築
        panel = StartUp.tool.getJPanel(790, 536, "left", 5, 0);

        // チャットログ関連セット
        htmlEditorKit = new HTMLEditorKit();

        chatHTMLHead = "";
        chatHTMLHead += "<!DOCTYPE html>\n";
        chatHTMLHead += "<html lang=\"ja\">\n";
        chatHTMLHead += "<head>\n";
        chatHTMLHead += "<meta charset=\"UTF-8\">\n";
        chatHTMLHead += "<meta name=\"robots\" content=\"INDEX,FOLLOW\">\n";
        chatHTMLHead += "<meta name=\"author\" content=\"Example Author - Example Studio-\">\n";
        chatHTMLHead += "<meta name=\"copyright\" content=\"Example Author?\">\n";
        chatHTMLHead += "<meta name=\"Keywords\" content=\"trackmania,tm,tmnf,tmuf,TrackManiaServerLauncher, tmsl,trackmaniaserver,ユナイテッド,ネイションズ,トラックマニア,Example Author,看板,自作,紹介動画,大丈夫？,html5？,Challenge,Gbx\">\n";
        chatHTMLHead += "<meta name=\"Description\" content=\"TrackManiaゲームサーバのチャットログっぽいページ。 Example Authorによる極々てきと～なTMSLにより出力されたチャットログ。取りこぼしあっても簡便な！\">\n";
        chatHTMLHead += "<title>TrackManiaのチャットログっぽい感じ？</title>\n";
        chatHTMLHead += "<link rel=\"shortcut icon\" href=\"" + StartUp.mainUrl + "favicon.ico\" type=\"image/vnd.microsoft.icon\" />\n";
        chatHTMLHead += "<link rel=\"icon\" href=\"" + StartUp.mainUrl + "favicon.ico\" type=\"image/vnd.microsoft.icon\" />\n";
        chatHTMLHead += "<link rel=\"stylesheet\" href=\"" + StartUp.mainUrl + "style.css\" type=\"text/css\" />\n";
        chatHTMLHead += "<meta http-equiv=\"Content-Script-Type\" content=\"text/javascript\">\n";
        chatHTMLHead += "</head>\n";
        chatHTMLHead += "<body>\n";
        chatHTMLHead += "<center>\n";

        chatHTMLFoot = "";
        chatHTMLFoot += "<br />\n";
        chatHTMLFoot += "<br />\n";
        chatHTMLFoot += "<span class=\"sub_text\">HTML動作確認：IE11,FireFox,Google Chrome<br />当ログ出力の閲覧にはIE11 or FireFox or Google Chrome推奨</span>\n";
        chatHTMLFoot += "<br />\n";
        chatHTMLFoot += "<br />\n";
        chatHTMLFoot += "<address>\n";
        chatHTMLFoot += "<span class=\"sub_text\">Mail:contact@mail.example</span>\n";
        chatHTMLFoot += "</address>\n";
        chatHTMLFoot += "<div class=\"sub_textCR\">\n";
        chatHTMLFoot += "Copyright (C) 2009-2016 - Example Studio : Example Author - All Rights Reserved.    ・・・だといいなぁ(爆)\n";
        chatHTMLFoot += "</div>\n";
        chatHTMLFoot += "</center>\n";
        chatHTMLFoot += "</body>\n";
        chatHTMLFoot += "</html>\n";

        // チャット表示パネルをセット
        mon = new SVCChatMonitorPanel(svc, this);
        // mon must exist before run starts: each PlayerChat line goes into mon.chatLogText, and
        // the wrap in addChatLog rebuilds that pane's text.
        panel.add(mon);

        // チャット入力パネルをセット
        send = new SVCChatSendPanel(svc, this);
        // send supplies the input field and setColor that SendChat reads and that the PlayerChat
        // branch strips from echoed server messages.
        panel.add(send);

        // 保留メッセージキューの初期化
        queueArray = new Value[1000];
        // The ring size of 1000 has to match the wrap limit used in addQueue and run.
        for(int i=0; i < 1000; i++) {

            queueArray[i] = null;

        }

        // 書き込み、読み込みポイントをセット
        writePoint = 0;
        readPoint = 0;

        // チャットログ書き出し用の変数をセット
        logArray = new String[logLimit];
        // addChatLog's duplicate check only reads index logWrite-1 when logWrite is above zero,
        // and that entry was set by the previous call.
        for(int i=0; i < logLimit; i++) {

            logArray[i] = null;

        }
        logWrite = 0;

        // サーバースタート時刻を取得
        startTiming = StartUp.tool.getNowDateTime();

        // チャットログの保存先をセット
        saveTarget = StartUp.tool.getCleanText(svc.cdc.nowCM.serverName + " "+ startTiming[0] + startTiming[1].replaceAll(":", "_"), true);

    }// SVCChatThread() note end

    // メッセージキューの追加
    public synchronized void addQueue(Value[] v, String s) {

        // The slot is taken and writePoint advanced first, so even a call that finds the slot busy
        // moves the write position on by one.
        int tar = writePoint;
        writePoint++;
        if(writePoint >= 1000) {

            writePoint = 0;

        }// if note end

        // A slot is reused only after run has cleared it, so an unread entry is never overwritten.
        if(queueArray[tar] == null) {

            Value q;
            if(v != null) {

                q = new Value(v);
                q.value = StartUp.tool.getNowDateTime()[1];
                // ↑発生時刻記録用

            }else{

                q = new Value();

            }// if note end
            // Concatenating with an empty string turns a null s into the text null, so stored
            // entries always have a non-null method, which run requires before it handles a slot.
            q.method = "" + s;
            // stored only once filled: the reader takes a stored entry at once
            queueArray[tar] = q;

        }else{

            // When the slot is busy, the loop looks for any empty slot and, on the first found,
            // calls addQueue again at the next write position; if every slot is full nothing is
            // stored. Example: writePoint 5, slots 5 and 6 busy, 7 free: the call moves to 6, the
            // recursive call moves to 7, and the next call stores there.
            for(Value e : queueArray) {

                if(e == null) { addQueue(v, s); break; }

            }// for note end

        }// if note end

        v = null;

    }// addQueue() note end

    // チャットログの追加
    public void addChatLog(String s) {

        // A line whose converted form equals the previous stored line is neither shown nor logged;
        // right after a wrap logWrite is 0, so no comparison is made.
        if((logWrite > 0)&&(logArray[logWrite-1].equals(chatConvert(s)))) {

            return;

        }

        // The converted HTML is stored, not the raw input, so the saved file and the display use
        // the same markup.
        logArray[logWrite] = "" + chatConvert(s);
        logWrite++;

        // Ring full: the display is rebuilt with only recent lines, and the whole array is written
        // to disk before later calls overwrite it from index 0.
        if(logWrite >= logLimit) {

            logWrite = 0;

            // 作り替え文字列初期化・セット
            String htm = chatHTMLHead + "</div><hr /></center></body></html>";
            // setText gives the pane new content, so htmlDoc and htmlElmMain are read again from
            // it before anything is inserted.
            mon.chatLogText.setText(htm);
            htm = null;

            htmlDoc = (HTMLDocument)mon.chatLogText.getDocument();

            htmlElmMain = null;
            htmlElmMain = htmlDoc.getElement("main");

            // 直近の一部のログだけを表示に再挿入する
            int st = logArray.length - logArray.length / 25;

            htm = "";
            // st = 500 - 500/25 = 480, so indices 480 to 499, the last 20 lines before the wrap,
            // are put back on screen.
            if(st > 0) {

                for(int i=st; i < logArray.length; i++) {

                    htm += logArray[i];

                }

            }// if note end
            try {

                // Exceptions from the insert are only printed, so a failed redraw still lets the
                // file save below run.
                htmlDoc.insertBeforeEnd(htmlElmMain, htm);

            } catch(BadLocationException | IOException ex) {

                ex.printStackTrace();

            }catch (ArrayIndexOutOfBoundsException e) {

                StartUp.print("ChatLogAdd error");
                e.printStackTrace();

            }// try-catch note end

            htm = null;

            // セーブ
            chatLogFileSave();

        }else{

            try {

                // Normal path: the newly converted line is appended at the end of the main
                // element.
                htmlDoc.insertBeforeEnd(htmlElmMain, chatConvert(s));

            } catch(BadLocationException | IOException ex) {

                ex.printStackTrace();

            }catch (ArrayIndexOutOfBoundsException e) {

                StartUp.print("ChatLogAdd error");
                e.printStackTrace();

            }// try-catch note end

        }// if note end

    }// addChatLog() note end

    // チャットログファイルセーブ
    public boolean chatLogFileSave() {

        // Returns false without writing when the server is not launched, when the first chat
        // setting is not true, or when either date part is missing.
        if(!StartUp.serverLaunch) { return false; }

        if(!StartUp.tool.getBoolean(svc.cdc.nowCM.chatSetting[0])) { return false; }

        String[] dateTime = StartUp.tool.getNowDateTime();
        if(dateTime[0] == null || dateTime[1] == null) {

            return false;

        }// if note end
        // Colons are removed from the time, so 12:34:56 becomes 123456 in the file name.
        dateTime[1] = dateTime[1].replaceAll(":", "");

        // ファイル名(パス)に使えない文字列をクリーンに
        String tar = StartUp.tool.getCleanText(svc.cdc.nowCM.serverName + " " + dateTime[0] + "_"+ dateTime[1], true);
        dateTime = null;
        // After cleaning, colons are removed and dots turned into underscores before the .html
        // extension is added.
        tar = tar.replaceAll(":", "");
        tar = tar.replaceAll("\\.", "_");
        tar = tar + ".html";

        // The folder is workFolder plus a ChatLog subfolder joined with a backslash; it is created
        // when directoryCheck reports it missing.
        FileControl fileControl = new FileControl(svc.cdc.workFolder + "\\ChatLog", tar);
        tar = null;

        // Called from the wrap in addChatLog, the ring has just been filled from index 0 to 499,
        // so index order is arrival order; the end message and footer are split on newlines like
        // the header.
        fileControl.setTextData(chatHTMLHead.split("\n"), logArray, (returnChatEndMessage()+chatHTMLFoot).split("\n"));

        if(!fileControl.directoryCheck) {

            fileControl.makeDirectory();

        }// if note end

        if(!fileControl.makeTextFile()) {

            // A failed write only shows a dialog naming the target file; the method still returns
            // true.
            JOptionPane.showMessageDialog(null, "以下のチャットログファイルの作成に失敗しました。\n" + fileControl.targetFile);

        }// if note end

        fileControl = null;

        // 処理終了
        return true;

    }// chatLogFileSave() note end

    // チャットログファイル末尾に追加するメッセージ
    public String returnChatEndMessage() {

        String ret = "";
        String env = null;
        String title = "";

        // タイトルIDを取得(要注意)
        if(svc.cdc.tmVersion == 1) {

            // For tmVersion 1, a titleID of United keeps that key and any other value becomes
            // Nations.
            env = svc.titleID;
            if(!env.equals("United")) { env = "Nations"; }

        }else if(svc.cdc.tmVersion == 2) {

            // For tmVersion 2, the first two characters of titleID are dropped, so a titleID
            // xxCanyon gives Canyon; two full IDs override this with their own keys.
            env = svc.titleID.substring(2);
            if(svc.titleID.equalsIgnoreCase("RPG@tmrpg")) { env = "RPG@tmrpg"; }
            if(svc.titleID.equalsIgnoreCase("Trackmania_2@nadeolabs")) { env = "3way"; }

        }// if-else note end

        // An env that matches no key, or a tmVersion other than 1 or 2, leaves title empty, so the
        // footer shows empty parentheses after the server name.
        if(env != null) {

            if(env.equals("Stadium")) { title = "TM2 -Stadium-"; }
            if(env.equals("Canyon")) { title = "TM2 -Canyon-"; }
            if(env.equals("Valley")) { title = "TM2 -Valley-"; }
            if(env.equals("RPG@tmrpg")) { title = "TM2 -RPG-"; }
            if(env.equals("3way")) { title = "TM2 -3Env-"; }

            if(env.equals("United")) { title = "United Forever"; }
            if(env.equals("Nations")) { title = "Nations Forever"; }

        }// if note end

        // 表示用の文字列を作成開始

        String htm = "<span class=\"main_text\">" + StartUp.tool.getCleanText(svc.cdc.nowCM.serverName, false) + " (" + title + ")<br />";
        // The start time comes from startTiming, captured in the constructor, and the operating
        // time is now minus timerThread.startTime, formatted by getTimeText.
        htm += "<span class=\"sub_text\">Server start time - "+ startTiming[0] + "   " + startTiming[1] + "  ,  ";
        htm += "Server operating time : "+ StartUp.tool.getTimeText(System.currentTimeMillis() - svc.timerThread.startTime) + "</span><br />";
        htm += "<span class=\"sub_text\">Total count of Join Players : "+ svc.totalJoinPlayers + "<br />";
        htm += "Total count of Play maps : " + svc.totalPlayMaps + "<br /></span>";

        // The assembled HTML is passed through chatConvert: plain characters, including the tags,
        // are copied unchanged, while any $ codes in the server name become spans.
        ret = "</div>\n<div id=\"foot\" style=\"width: 100%; \">\n<hr />\n" + chatConvert(htm) + "</div>\n";

        htm = null;
        title = null;

        return ret;

    }// returnChatEndMessage() note end

    // 字句解析用コード
    public String chatConvert(String s) {

        // Turns $ formatting codes into HTML spans and links in one pass over the characters; text
        // outside codes is copied as is, and null or empty input gives an empty string.
        String ret = "";

        if(s == null) { return ret; }
        if(s.equals("")) { return ret; }

        String onlyText = "";

        // spanDepth counts open spans so that $z and the end of input emit that many closing tags;
        // link marks an anchor opened by $l[...] and not yet closed.
        int spanDepth = 0;
        boolean link = false;
        TMTextClass tags = new TMTextClass();

        char[] temp = s.toCharArray();
        for(int i=0; i < temp.length; i++) {

            // A $ consumes the next character as a code; a $ at the very end is dropped.
            if(temp[i] == '$') {

                i++;
                if(i >= temp.length ) { break; }
                // $$ writes one literal $.
                if(temp[i] == '$') {

                    ret += temp[i];

                    // 以下のタグ処理へ
                }else if((temp[i] == 't')||(temp[i] == 'T')) {

                    // Each style code toggles: when the matching field of tags is above zero it
                    // emits one </span>, otherwise it opens a span: $t small caps, $i oblique, $s
                    // shadow, $w bold, $n lighter, $m normal weight, $g white, $o bold.
                    if(tags.t > 0) {

                        tags.t--;
                        spanDepth--;
                        ret += "</span>";

                    }else{

                        tags.t++;
                        spanDepth++;
                        ret += "<span style=\"font-variant: small-caps;\">";

                    }// if-else note end

                }else if((temp[i] == 'i')||(temp[i] == 'I')) {

                    if(tags.i > 0) {

                        tags.i--;
                        spanDepth--;
                        ret += "</span>";

                    }else{

                        tags.i++;
                        spanDepth++;
                        ret += "<span style=\"font-style: oblique;\">";

                    }// if-else note end

                }else if((temp[i] == 's')||(temp[i] == 'S')) {

                    if(tags.s > 0) {

                        tags.s--;
                        spanDepth--;
                        ret += "</span>";

                    }else{

                    tags.s++;
                    spanDepth++;
                    ret += "<span style=\"text-shadow: #000000 -1px -1px 1px, #000000 -2px -2px;\">";

                    }// if-else note end

                }else if((temp[i] == 'w')||(temp[i] == 'W')) {

                    if(tags.w > 0) {

                        tags.w--;
                        spanDepth--;
                        ret += "</span>";

                    }else{

                        tags.w++;
                        spanDepth++;
                        ret += "<span style=\"font-weight: bold;\">";

                    }// if-else note end

                }else if((temp[i] == 'n')||(temp[i] == 'N')) {

                    if(tags.n > 0) {

                        tags.n--;
                        spanDepth--;
                        ret += "</span>";

                    }else{

                        tags.n++;
                        spanDepth++;
                        ret += "<span style=\"font-weight: lighter;\">";

                    }// if-else note end

                }else if((temp[i] == 'm')||(temp[i] == 'M')) {

                    if(tags.m > 0) {

                        tags.m--;
                        spanDepth--;
                        ret += "</span>";

                    }else{

                        tags.m++;
                        spanDepth++;
                        ret += "<span style=\"font-weight: normal;\">";

                    }// if-else note end

                }else if((temp[i] == 'g')||(temp[i] == 'G')) {

                    if(tags.g > 0) {

                        tags.g--;
                        spanDepth--;
                        ret += "</span>";

                    }else{

                        tags.g++;

                        spanDepth++;
                        ret += "<span style=\"color: #ffffff;\">";

                    }// if-else note end

                }else if((temp[i] == 'o')||(temp[i] == 'O')) {

                    if(tags.o > 0) {

                        tags.o--;
                        spanDepth--;
                        ret += "</span>";

                    }else{

                        tags.o++;

                        spanDepth++;
                        ret += "<span style=\"font-weight: bold;\">";

                    }// if-else note end

                }else if((temp[i] == 'z')||(temp[i] == 'Z')) {

                    // $z closes every open span and resets all toggle state by replacing tags.
                    for(int ii=0; ii < spanDepth; ii++) {

                        ret += "</span>";

                    }// for note end
                    spanDepth = 0;

                    tags = null;
                    tags = new TMTextClass();

                }else if((temp[i] == 'l')||(temp[i] == 'L')) {

                    // A second $l closes the anchor opened by $l[...]; continue skips the URL
                    // parsing below.
                    if(!link) {

                        link = true;

                    }else{

                        link = false;
                        ret += "</a>";
                        continue;

                    }// if-else note end

                    int ii = i + 1;
                    if(ii < temp.length) {

                        // Form $l[url]text$l: the characters up to ] become the href, and the
                        // anchor stays open so the following text becomes the link text.
                        if(temp[ii] == '[') {

                            String url = "";
                            ii++;
                            if(ii < temp.length) {

                                for( ; ii < temp.length; ii++) {

                                    if(temp[ii] == ']') { break; }

                                    url += temp[ii];

                                }// for note end

                            }// if note end
                            ret += "<a href=\"" + url + "\" target=\"_blank\">";
                            // When a ] was found, i moves onto it and the outer i++ steps past it;
                            // without one, i stays put and the URL characters are also output as
                            // ordinary text.
                            if(ii < temp.length) {

                                i = ii;

                            }// if note end
                            url = null;

                        }else{

                            // Form $lurl: characters up to a < or the next $l form the URL, used
                            // both as href and as visible text, and the anchor is closed at once,
                            // so $lexample.org$l gives a link reading example.org.
                            String url = "";
                            i++;
                            for( ; i < temp.length; i++) {

                                if(temp[i] == '<') {

                                    // Stepping back leaves the < for the outer loop to copy.
                                    i--;
                                    break;

                                }// if note end
                                if((temp[i] == '$')&&(i < temp.length-1)&&((temp[i+1] == 'l')||(temp[i+1] == 'L')))  {

                                    // Moving onto the l lets the outer i++ skip the closing $l.
                                    i++;
                                    break;

                                }// if note end
                                url += temp[i];

                            }// for note end
                            ret += "<a href=\"" + url + "\"  target=\"_blank\">" + url + "</a>";
                            link = false;
                            url = null;

                        }// if-else note end

                    }else{

                        // 末尾が$lの場合
                        link = false;

                    }// if-else note end

                // 以下、各色指定処理へ
                }else{

                    // 16進の色指定かチェック
                    String regex = "[0-9A-Fa-f]";
                    // Any other code that is a hex digit starts a three-digit colour; any other
                    // character is discarded together with its $.
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher("" + temp[i]);
                    if(matcher.find()) {

                        int red = StartUp.tool.hex2int("" + temp[i]);
                        // Multiplying by 17 widens one digit to two: f gives 255 (ff), 8 gives 136
                        // (88) and 0 gives 00, so $f80 yields #ff8800; the 00 prefix and last-two
                        // substring pad one-digit results.
                        red *= 17;
                        String redHex = "00" + Integer.toHexString(red);
                        redHex = redHex.substring(redHex.length()-2);

                        i++;
                        // If the input ends before three digits, no span is opened and the digits
                        // already read are consumed.
                        if(i < temp.length) {

                            int green = StartUp.tool.hex2int("" + temp[i]);
                            green *= 17;
                            String greenHex = "00" + Integer.toHexString(green);
                            greenHex = greenHex.substring(greenHex.length()-2);

                            i++;
                            if(i < temp.length) {

                                int blue = StartUp.tool.hex2int("" + temp[i]);
                                blue *= 17;
                                String blueHex = "00" + Integer.toHexString(blue);
                                blueHex = blueHex.substring(blueHex.length()-2);

                                ret += "<span style=\"color: #" + redHex + greenHex + blueHex + ";\">";
                                spanDepth++;

                            }// if note end

                        }// if note end

                    }// if note end

                }// if-else note end

            }else{

                ret += temp[i];
                onlyText += temp[i];

            }// if-else note end

        }// for note end

        // An anchor still open from $l[...] without a closing $l is closed here, and then every
        // counted span, so tags opened in this call end within its fragment.
        if(link) {

            ret += "</a>";

        }// if note end

        if(spanDepth > 0) {

            for(int i=0; i < spanDepth; i++) {

                ret += "</span>";

            }// for note end

        }// if note end

        return ret;

    }// chatConvert() note end

    // HTML特殊文字のエスケープ
    private String escapeHtml(String s) {

        // Escapes the five HTML-special characters and returns an empty string for null; $ is left
        // as is, so formatting codes in escaped chat text are still turned into spans when
        // addChatLog converts the line.
        if(s == null) { return ""; }

        StringBuilder sb = new StringBuilder(s.length());
        for(char c : s.toCharArray()) {

            switch(c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c); break;
            }

        }// for note end

        return sb.toString();

    }// escapeHtml() note end

    public String getNowQueue() {

        // Returns the method name waiting at readPoint without its TrackMania. prefix, or NULL
        // when that slot is empty; the slot is read but not taken.
        String ret = "NULL";

        if(queueArray[readPoint] != null) {

            ret = "" + queueArray[readPoint].method;
            if(ret.startsWith("TrackMania.")) {

                ret = ret.replace("TrackMania.", "");

            }// if note end

        }// if note end

        return ret;

    }// getNowQueue() note end

    // スレッド本体
    @Override
    public void run() {

        StartUp.printDEBUG("[SVCChatThread] - run start");

        Value[] param;
        String method;
        String time;
        String temp;

        // Polls every millisecond until dispose becomes true.
        while(dispose == false) {

            try {
                Thread.sleep(1);
            }catch(Exception e) {}

            if(!threadCheck) {

                // threadCheck is set back to true on each pass, so a false value set elsewhere
                // shows on the next pass that this loop is still running.
                threadCheck = true;

            }// if note end

            // キューに溜まってたらのお話
            if((queueArray[readPoint] != null)&&(queueArray[readPoint].method != null)&&(!svc.dbMLMaking)) {

                // A slot is handled only when it is filled and svc.dbMLMaking is false; otherwise
                // it waits and later entries queue up behind it.
                param = null;
                // キュー内容を転送
                if(queueArray[readPoint].values != null) {

                    // The values are copied into param, and the slot is cleared and readPoint
                    // advanced before handling, so addQueue can reuse the slot while this entry is
                    // processed.
                    param = new Value[queueArray[readPoint].values.length];
                    System.arraycopy(queueArray[readPoint].values, 0, param, 0, queueArray[readPoint].values.length);

                }// if note end
                method = "" + queueArray[readPoint].method;
                if(method.startsWith("TrackMania.")) {

                    method = method.replace("TrackMania.", "");

                }// if note end
                StartUp.printDEBUG("[SVCChatThread] Method : " + method);
                // time is the enqueue time stamped by addQueue, not the time of processing.
                time = queueArray[readPoint].value;

                queueArray[readPoint] = null;
                readPoint++;
                if(readPoint >= 1000) {

                    readPoint = 0;

                }// if note end

                // ---------------------------------------------------------

                // チャットログ関連処理
                temp = "";

                // With chatLogWrite on, param[1] is read as the sender login, param[2] as the text
                // and param[3] as the hidden flag; the entry must carry values, since param is
                // indexed without a null check.
                if("PlayerChat".equals(method) && chatLogWrite) { // チャット受信時

                    temp = "";
                    temp += "<div class=\"chat_text\">";

                    temp += "<span style=\"color: #ffcccc; \">";
                    if(time != null) {
                        temp += "【" + time + "】</span>";
                    }else{
                        temp += "【--:--:--】</span>";
                    }
                    String name = "";
                    temp += "<span style=\"color: #ffff00;\">";
                    if(param[1].value != null) {

                        // getNumberFromLogin gives a player index: a valid index holding a player
                        // gives that nickname, -99 or an empty login gives the server name, and
                        // any other result leaves the name empty.
                        int pl = StartUp.tool.getNumberFromLogin(svc, param[1].value);
                        if((pl > -1)&&(pl < svc.players.length)) {

                            if(svc.players[pl] != null) {

                                name += svc.players[pl].nickName;

                            }// if note end

                        }else if(pl == -99) {

                            name += svc.cdc.nowCM.serverName;

                        }else if(param[1].value.equals("")) {

                            name += svc.cdc.nowCM.serverName;

                        }// if-else note end

                    }else{

                        name = "unknown";

                    }// if-else note end
                    temp += escapeHtml(name) + "</span>";
                    temp += "<span style=\"color:#00ff00;\">  ⇒  </span>";

                    temp += "<span style=\"color: #ffff00;\">";
                    if(param[2].value != null) {

                        String message = "" + param[2].value;
                        // Removes the 【serverName$z color】 prefix that SendChat puts on server
                        // messages, so the server's own echoed lines show only their text.
                        String tar = "【" + svc.cdc.nowCM.serverName + "$z" + send.setColor + "】 ";
                        message = message.replace(tar, "");
                        temp += escapeHtml(message);
                        message = null;
                        tar = null;

                    }// if note end
                    temp += "</span>";

                    // The text true in param[3] adds a Hidden message marker.
                    if((param[3].value != null)&&(param[3].value.equals("true"))) {

                        temp += "  <span style=\"color: #aaaaaa; \">( Hidden message )</span>";

                    }// if note end

                    temp += "</div>";

                    // addChatLog converts the built line, so $ codes inside the escaped name and
                    // text are turned into spans there.
                    if(mon.chatLogText != null) {

                        addChatLog(temp);

                        // 移動用
                        try {

                            // Moving the caret to the document end scrolls the monitor to the
                            // newest line.
                            int x = mon.chatLogText.getDocument().getLength();
                            mon.chatLogText.setCaretPosition(x);

                        }catch (ArrayIndexOutOfBoundsException e) {

                            StartUp.print("ChatLogMoveCaret error");
                            e.printStackTrace();

                        }// try-catch note end

                    }// if note end
                    name = null;

                }else if("SendChat".equals(method)) { // チャット送信時

                    // SendChat takes the input panel's text directly, not from the queue entry;
                    // empty input sends nothing.
                    if(send.sendText.getText().equals("")) {

                        // 空の時は送信しない

                    }else{

                        // The message starts with $z and setColor so game formatting is reset
                        // before the coloured server-name prefix; the same prefix is stripped when
                        // it returns as PlayerChat.
                        String mes = "$z" + send.setColor + "【" + svc.cdc.nowCM.serverName + "$z" + send.setColor + "】 " + StartUp.tool.getRepJTF(send.sendText);
                        svc.sendMethod(false, "ChatSendServerMessage", mes);
                        send.sendText.setText("");

                    }// if-else note end

                }// if-else note end
                temp = null;
                param = null;
                method = null;
                time = null;

            }// if note end

        }// while note end

    }// run() note end


}// SVCChatThread class end
