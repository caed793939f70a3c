/*
 * Helper methods shared by the program. The constructor loads the images into the icon and label
 * fields through getImageIcon. Text helpers strip or rewrite the "$" style codes and "$l" links in
 * formatted text, escape or decode HTML entities, and estimate how wide the text displays. Further
 * groups format times and dates, build sized Swing components, and search the players and game
 * info held by an SVCMainThread. Several methods read the shared StartUp.cdc.tmVersion, which
 * switches between two mode numbering schemes and output formats; the helpers that write state
 * change only the objects passed to them.
 */
package hir.westfield.tm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Calendar;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

/**
 * Every field is public and written only in the constructor; no other method here changes them.
 */
public class ToolClass{
/**
* ToolClass(外部部品)<BR>
* 描画処理、テキスト置換、数え上げなどを行うクラス
*/

	public boolean access = false;

	//icon
	public ImageIcon playIcon;
	public ImageIcon nextIcon;
	public ImageIcon useIcon;
	public ImageIcon dirIcon;
	public ImageIcon dirUPIcon;
	public ImageIcon heavyIcon;
	public ImageIcon reqIcon;
	public ImageIcon splashTMSL;
	public ImageIcon againIcon;

	//label
	public JLabel playLabel;
	public JLabel nextLabel;
	public JLabel useLabel;
	public JLabel dirLabel;
	public JLabel dirUPLabel;
	public JLabel heavyLabel;
	public JLabel reqLabel;
	public JLabel splashLabel;
	public JLabel againLabel;

	//コンストラクタ
	public ToolClass(){
		// Each icon goes through getImageIcon, which searches the class path first and then a file
		// path, so a missing image leaves an empty icon rather than throwing.
		access = true;
		playIcon = getImageIcon("image/playArrow.png");
		// These shared labels can each sit in only one Swing container at a time; the getIcon
		// methods below make a fresh label around the same icon for each further use.
		playLabel = new JLabel(playIcon);
		nextIcon = getImageIcon("image/nextBox.png");
		nextLabel = new JLabel(nextIcon);
		useIcon = getImageIcon("image/useBox.png");
		useLabel = new JLabel(useIcon);
		dirIcon = getImageIcon("image/directory.png");
		dirLabel = new JLabel(dirIcon);
		dirUPIcon = getImageIcon("image/directoryUP.png");
		dirUPLabel = new JLabel(dirUPIcon);
		heavyIcon = getImageIcon("image/heavyBox.png");
		heavyLabel = new JLabel(heavyIcon);
		reqIcon = getImageIcon("image/reqButton.png");
		reqLabel = new JLabel(reqIcon);
		splashTMSL = getImageIcon("image/splashTMSL.png");
		splashLabel = new JLabel(splashTMSL);
		againIcon = getImageIcon("image/againBox.png");
		againLabel = new JLabel(againIcon);
	}

	//JLabelの取得(playIcon)
	public JLabel getIconPlay(){
		// A new label on every call, so the same icon can appear in several containers at once.
		return new JLabel(playIcon);
	}

	//JLabelの取得(nextIcon)
	public JLabel getIconNext(){
		return new JLabel(nextIcon);
	}

	//JLabelの取得(reqIcon)
	public JLabel getIconReq(){
		return new JLabel(reqIcon);
	}

	//JLabelの取得(againIcon)
	public JLabel getIconAgain(){
		return new JLabel(againIcon);
	}

	//カラーコードの消去
	public String getCleanColorText(String src){

		// Null becomes an empty string, never null, as in the other color helpers.
		if(src==null){
			return "";
		}

		String ret = src;

		// Only "$" followed by exactly three hex digits is removed: "$f00Red$fffText" gives
		// "RedText", while style codes such as "$o" stay.
		ret = ret.replaceAll("\\$[a-fA-F0-9][a-fA-F0-9][a-fA-F0-9]", "");

		return ret;
	}

	//テキストの色をグレーに変更(カラーコードも対応)
	public String getGrayColorText(String src){

		if(src==null){
			return "";
		}

		String ret = src;

		// Three steps: every color code becomes $555, a $555 is re-added after each lowercase "$z"
		// reset so the rest stays gray, and the whole text is prefixed. "a$f00b$zc" gives
		// "a$555b$zc", then "a$555b$z$555c", then "$555a$555b$z$555c".
		ret = ret.replaceAll("\\$[a-fA-F0-9][a-fA-F0-9][a-fA-F0-9]", "\\$555");
		ret = ret.replaceAll("\\$z", "\\$z\\$555");
		ret = "$555"+ret;

		return ret;
	}

	//テキストの色を指定の色に変更(カラーコードも対応)
	public String getSetColorText(String src, String tar){

		if(src==null){
			return "";
		}

		String ret = src;

		// The same three steps with the given code: with tar "f00", "x$0f0y" becomes "$f00x$f00y".
		ret = ret.replaceAll("\\$[a-fA-F0-9][a-fA-F0-9][a-fA-F0-9]", "\\$"+tar);
		ret = ret.replaceAll("\\$z", "\\$z\\$"+tar);
		ret = "$"+tar+ret;

		return ret;
	}

	//テキストの色をライトグレーに変更(カラーコードも対応)
	public String getLightGrayColorText(String src){

		if(src==null){
			return "";
		}

		String ret = src;

		// Same three steps as getGrayColorText, with 999 in place of 555.
		ret = ret.replaceAll("\\$[a-fA-F0-9][a-fA-F0-9][a-fA-F0-9]", "\\$999");
		ret = ret.replaceAll("\\$z", "\\$z\\$999");
		ret = "$999"+ret;

		return ret;
	}

	//テキストの色を黒に変更(カラーコードも対応)
	public String getBlackColorText(String src){

		if(src==null){
			return "";
		}

		String ret = src;

		ret = ret.replaceAll("\\$[a-fA-F0-9][a-fA-F0-9][a-fA-F0-9]", "\\$000");
		ret = ret.replaceAll("\\$z", "\\$z\\$000");
		ret = "$000"+ret;

		return ret;
	}

	//テキストのリンク,スタイルの削除＋" "の削除(数のカウント用)
	public String getCleanTextSP(String src, boolean chk){

		if(src==null){
			return "";
		}

		// After getCleanText and the removal of spaces, leftover "$" codes of three, then two,
		// then one character are removed, longest first, so a three-character code is not cut down
		// to a fragment by a shorter pattern.
		String ret = getCleanText(src, chk);
		ret = ret.replace(" ", "");
		ret = ret.replaceAll("\\$[a-fA-F0-9].[a-fA-F0-9]", "");
		ret = ret.replaceAll("\\$[a-fA-F0-9][a-fA-F0-9]", "");
		ret = ret.replaceAll("\\$[a-fA-F0-9]", "");

		return ret;
	}

	//テキストのリンク,スタイルの削除
	public String getCleanText(String src, boolean chk){

		if(src==null){
			return "";
		}

		// Only the upper- and lowercase forms of the listed letters are dropped; "$l"/"$L" stay
		// until the link text between them has been parsed below.
		String ret = src;

		//一部タグの削除
		ret = ret.replace("$t", "");
		ret = ret.replace("$T", "");
		ret = ret.replace("$i", "");
		ret = ret.replace("$I", "");
		ret = ret.replace("$s", "");
		ret = ret.replace("$S", "");
		ret = ret.replace("$w", "");
		ret = ret.replace("$W", "");
		ret = ret.replace("$n", "");
		ret = ret.replace("$N", "");
		ret = ret.replace("$m", "");
		ret = ret.replace("$M", "");
		ret = ret.replace("$g", "");
		ret = ret.replace("$G", "");
		ret = ret.replace("$z", "");
		ret = ret.replace("$Z", "");
		ret = ret.replace("$o", "");
		ret = ret.replace("$O", "");
		ret = ret.replace("$h", "");
		ret = ret.replace("$H", "");

		//一部タグの文字置換
		ret = ret.replace("&gt;", ">");
		ret = ret.replace("&lt;", "<");
		// &amp; is decoded last, so "&amp;lt;" becomes "&lt;" and not "<".
		ret = ret.replace("&amp;", "&");

		//カラーコードの削除
		ret = ret.replaceAll("\\$[a-fA-F0-9][a-fA-F0-9][a-fA-F0-9]", "");

		//リンクの削除
		String lastURL = "";
		// tempR rebuilds the text outside the links, and lastURL collects one " , URL > ..." entry
		// per match.
		String tempR = "";
		// The greedy ".*" without DOTALL spans, within one line, from the first "$l" or "$L" to
		// the last, so two links on one line form one match that takes in the text between them.
		Pattern p = Pattern.compile("(?i)\\$l.*\\$l");
		Matcher m = p.matcher(ret);
		int last = 0;
		while(m.find()){
			// The +2 and -2 skip the two-character markers at each end of the match.
			String tempUrl = ret.substring(m.start()+2, m.end()-2);
			//URLの最後の方に使用されている[DispURL]の削除
			Pattern pp = Pattern.compile("\\[.*\\]");
			Matcher mm = pp.matcher(tempUrl);

			if(mm.find()){
				lastURL += " , URL > "+tempUrl.substring(mm.start()+1, mm.end()-1);
				tempUrl = tempUrl.replaceAll("\\[.*\\]", "");
			}else{
				lastURL += " , URL > "+tempUrl;
				tempUrl = "";
				}
			// last marks where the previous match ended, so each pass copies only the plain text
			// since then.
			tempR += ret.substring(last, m.start());
			tempR += tempUrl;
			last = m.end();
			tempUrl = null;
			pp = null;
			mm = null;
		}

		// When there is no match, tempR equals ret.
		tempR += ret.substring(last);
		// An empty tempR means the whole text was one bracket-less link; ret is then left as is.
		// For "$lexample$l" the markers are stripped next, giving "example", and chk adds " , URL
		// > example".
		if(!tempR.equals("")){
			ret = tempR;
		}

		// Removes markers that formed no pair, such as a single "$l" on a line.
		ret = ret.replaceAll("\\$l", "");
		ret = ret.replaceAll("\\$L", "");

		//URL保持時のみ追加
		if(chk){
			// Only with chk are the collected link entries appended: "Go $lexample$l now" gives
			// "Go  now , URL > example".
			ret += lastURL;
		}

		lastURL = null;
		tempR = null;
		p = null;
		m = null;

		return ret;
	}

	//現在の日時の取得
	public String getDateText(){

		// The output is a month abbreviation joined directly to the unpadded day, a space, the
		// year, then " - HH:mm:ss" on the 24-hour clock. Each time field is padded by prefixing
		// "00" and keeping the last two characters: 7 gives "007", then "07".
		Calendar cal1 = Calendar.getInstance();

		//年の取得
		int year = cal1.get(Calendar.YEAR);

		//月の取得
		int month = cal1.get(Calendar.MONTH)+1;

		//月の変換
		String mon = "";
		if(month==1){
			mon = "Jan.";
		}else if(month==2){
			mon = "Feb.";
		}else if(month==3){
			mon = "Mar.";
		}else if(month==4){
			mon = "Apr.";
		}else if(month==5){
			mon = "May";
		}else if(month==6){
			mon = "Jun.";
		}else if(month==7){
			mon = "Jul.";
		}else if(month==8){
			mon = "Aug.";
		}else if(month==9){
			mon = "Sep.";
		}else if(month==10){
			mon = "Oct.";
		}else if(month==11){
			mon = "Nov.";
		}else if(month==12){
			mon = "Dec.";
		}

		//日付の取得
		int day = cal1.get(Calendar.DATE);

		//年月日まで
		String ret = mon+day+" "+year;

		//時間の取得
		String hour = "00"+cal1.get(Calendar.HOUR_OF_DAY);
		//分の取得
		String minute = "00"+cal1.get(Calendar.MINUTE);
		//秒の取得
		String second = "00"+cal1.get(Calendar.SECOND);

		//最終整形
		ret += " - "+hour.substring(hour.length()-2)+":"+minute.substring(minute.length()-2)+":"+second.substring(second.length()-2);



		cal1 = null;
		mon = null;
		hour = null;
		minute = null;
		second = null;

		//完成
		return ret;
	}

	//時間テキストの作成
	public String getTimeText(long t){

		//ベースとなる秒(1分未満)
		int ori = Math.round(t/1000);
		// t/1000 is long division, so partial seconds are cut off before Math.round sees them:
		// 1999 ms gives 1 s.
		int s = ori%60;
		String ss = "00"+s;
		ss = ss.substring(ss.length()-2);

		ori /= 60;
		//ベースとなる分(1時間未満)
		int m = ori%60;
		String mm = "00"+m;
		mm = mm.substring(mm.length()-2);

		//残りは時間
		int h = ori / 60;

		// For t = 3725000: 3725 s, s = 5 ("05"), then 62 min, m = 2 ("02"), h = 1, so the result
		// is "1 h 02 min 05 sec". Minutes are left out when m is 0, even if hours show: 3605000
		// gives "1 h 05 sec".
		String ret = "";
		if(h>0) ret += h+" h ";
		if(m>0) ret += mm+" min ";
		ret += ss+" sec";

		mm = null;
		ss = null;

		return ret;
	}

	//時間テキストの作成
	public String getTimeText(long t,boolean b){

		// -1 is read as no time and formatted as zero.
		t = t==-1 ? 0 : t;

		//baseとなる秒(1秒未満)
		String ms = "";
		// With b the millisecond part is a dot and three padded digits, for example ".123";
		// without b the unit " sec" is appended instead.
		if(b){
			ms = "000"+(t%1000);
			ms = "."+ms.substring(ms.length()-3);
			// For tmVersion 1 only the first two digits stay: ".123" becomes ".12", cut off rather
			// than rounded.
			if(StartUp.cdc.tmVersion==1) ms = ms.substring(0,3);
		}else{
			ms = " sec";
		}

		// With b the seconds are cut off by the cast, because the milliseconds are shown
		// separately.
		int ori = b ? (int)(t/1000) : (int)Math.round(t/1000);
		int s = ori%60;
		String ss = "00"+s;
		ss = ss.substring(ss.length()-2);

		ori /= 60;
		//baseとなる分(1時間未満)
		int m = ori%60;
		String mm = "00"+m;
		mm = mm.substring(mm.length()-2);

		//残りは時間
		int h = ori / 60;

		String ret = "";
		if(h>0) {
			ret += h;
			ret = b ? ret + ":" : ret + " h ";
		}
		// Minutes show whenever hours do, unlike the one-argument overload. t = 3725123 with b
		// gives "1:02'05.123"; without b it gives "1 h 02 min 05 sec".
		if(m>0 || h>0){
			ret += mm;
			ret = b ? ret + "'" : ret + " min ";
		}
		ret += ss+ms;

		mm = null;
		ss = null;
		ms = null;

		return ret;
	}

	//閉鎖時間の作成
	public String getCloseTimeText(int t, boolean b){

		//ベースとなる秒
		int s = t%60;
		// With b false only the seconds left over after whole minutes are shown: 90 gives "30
		// second". With b true the total is rounded to minutes: 90 / 60.0 = 1.5, so "2 minute".
		String ss = ""+(int)(s);

		//と思ったが、分単位で表示するので再計算
		int m = (int)Math.round(t/60.0);
		String mm = ""+(int)(m);

		String ret = "";
		if(b) ret += mm+" minute"; else ret += ss+" second";

		return ret;
	}

	//順位のテキストの作成(1:1st, etc 0以下は-)
	public String getPlaceStringZERO(int p){
		// The suffix follows the last digit unless the tens digit is 1: 3 gives "3rd", 21 gives
		// "21st", 11 and 112 give "th".
		String ret = ""+p;
		boolean b = false;
		// Values below 10 skip the tens test, so substring(length-2) never runs on a one-character
		// string.
		if(p<10){
			b = true;
		}else if(ret.substring(ret.length()-2,ret.length()-1).equals("1")){
			b = false;
		}else{
			b = true;
		}

		if(b){
			if(ret.substring(ret.length()-1).equals("1")){
				ret = ret+"st";
			}else if(ret.substring(ret.length()-1).equals("2")){
				ret = ret+"nd";
			}else if(ret.substring(ret.length()-1).equals("3")){
				ret = ret+"rd";
			}else{
				ret = ret+"th";
			}
		}else{
			ret = ret+"th";
		}

		//0以下は0th→無の表示にする
		if(p<1) ret = "-";

		// The "-" set just above this return stands for 0 and all negative places.
		return ret;
	}
	//順位のテキストの作成
	public String getPlaceString(int p){
		// Same rule without the "-" replacement: 0 gives "0th" and -1 gives "-1st".
		String ret = ""+p;
		boolean b = false;
		if(p<10){
			b = true;
		}else if(ret.substring(ret.length()-2,ret.length()-1).equals("1")){
			b = false;
		}else{
			b = true;
		}

		if(b){
			if(ret.substring(ret.length()-1).equals("1")){
				ret = ret+"st";
			}else if(ret.substring(ret.length()-1).equals("2")){
				ret = ret+"nd";
			}else if(ret.substring(ret.length()-1).equals("3")){
				ret = ret+"rd";
			}else{
				ret = ret+"th";
			}
		}else{
			ret = ret+"th";
		}

		return ret;
	}

	//サイズ設定
	public void size(Component c,int x, int y){
		// Sets only the preferred size, which layout managers read; the component's current size
		// is not changed.
		c.setPreferredSize(new Dimension(x,y));
	}

	//JComboBoxの作成
	public JComboBox getJComboBox(int x,int y,String... s){
		JComboBox ret = new JComboBox(s);
		// -1 in either dimension leaves the preferred size unset, and the other factories with the
		// same check follow this rule.
		if(x!=-1 && y!=-1) size(ret,x,y);
		return ret;
	}

	//ButtonGroupの作成
	public ButtonGroup getButtonGroup(JRadioButton[] c){
		ButtonGroup ret = new ButtonGroup();
		// Once grouped, selecting one button deselects the others; c must not be null.
		for(int i=0;i<c.length;i++){
			ret.add(c[i]);
		}
		return ret;
	}

	//JRadioButtonの作成
	public JRadioButton getJRadioButton(String mes,int x, int y,boolean b){
		JRadioButton ret = new JRadioButton();
		if(x!=-1 && y!=-1) size(ret,x,y);
		ret.setText(mes);
		ret.setSelected(b);
		return ret;
	}

	//JTextAreaの作成
	public JTextArea getJTextArea(String mes,int x, int y){
		JTextArea ret = new JTextArea();
		if(x!=-1 && y!=-1) size(ret,x,y);
		ret.setText(mes);
		return ret;
	}

	//JTextAreaの作成(境界線あり)
	public JTextArea getJTextArea(String mes,int x, int y,boolean b){
		// Every area from this overload gets an etched border: lowered when b is true, raised
		// otherwise.
		JTextArea ret = this.getJTextArea(mes,x,y);
		if(b){
			ret.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		}else{
			ret.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		}
		return ret;
	}

	//JScrollPaneの作成(目盛り表示)
	public JScrollPane getJScrollPane(Component c, int x,int y, boolean b){
		JScrollPane ret = new JScrollPane(c);
		if(x!=-1 && y!=-1) size(ret,x,y);
		// With b false both scroll bars keep JScrollPane's default policy of appearing only when
		// needed.
		if(b){
			ret.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			ret.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		}
		return ret;
	}

	//JScrollPaneの作成(水平目盛りON-OFF)
	public JScrollPane getJScrollPane(Component c, int x,int y, boolean bx,boolean by){
		JScrollPane ret = new JScrollPane(c);
		if(x!=-1 && y!=-1) size(ret,x,y);
		// bx controls the horizontal bar and by the vertical one; each flag forces its bar to show
		// at all times.
		if(by){
			ret.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		}
		if(bx){
			ret.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		}
		return ret;
	}

	//JScrollPaneの作成(Component非使用)
	public JScrollPane getJScrollPane(int x,int y, boolean bx,boolean by){
		// The pane starts with an empty viewport.
		JScrollPane ret = new JScrollPane();
		if(x!=-1 && y!=-1) size(ret,x,y);
		if(by){
			ret.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		}
		if(bx){
			ret.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		}
		return ret;
	}

	//JLabelの作成(サイズつき)
	public JLabel getJLabel(String mes,int x, int y){
		JLabel ret = new JLabel();
		// Unlike the factories above, this one and getTextField apply the size with no -1 check.
		this.size(ret,x,y);
		ret.setText(mes);
		return ret;
	}

	//JTextFieldの作成(サイズつき)
	public JTextField getTextField(String text,int x, int y){
		JTextField ret = new JTextField();
		size(ret,x,y);
		ret.setText(text);
		return ret;
	}

	//Panelの作成
	public JPanel getJPanel(int x, int y, String lay, int lx, int ly){
		JPanel ret = new JPanel();
		if(x!=-1 && y!=-1) size(ret,x,y);

		FlowLayout fl = null;
		// lx and ly are the horizontal and vertical gaps. An unrecognized lay keeps JPanel's
		// default centered FlowLayout with default gaps, and lay must not be null.
		if(lay.equals("left")) fl = new FlowLayout(FlowLayout.LEFT,lx,ly);
		if(lay.equals("right")) fl = new FlowLayout(FlowLayout.RIGHT,lx,ly);
		if(lay.equals("center")) fl = new FlowLayout(FlowLayout.CENTER,lx,ly);
		if(fl!=null){
			ret.setLayout(fl);
			fl = null;
		}

		return ret;
	}

	//Panelの作成
	public JPanel getJPanel(int x, int y, String lay, int lx, int ly, String border){
		JPanel ret = this.getJPanel(x,y,lay,lx,ly);
		// "RAISED" and "LOWERED" pick an etched style, and any other text becomes the title of an
		// etched titled border. Empty text also gets a titled border with an empty title, so every
		// panel from this overload has a border.
		if(!border.equals("")){
			if(border.equals("RAISED")){
				ret.setBorder(new EtchedBorder(EtchedBorder.RAISED));
			}else if(border.equals("LOWERED")){
				ret.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
			}else{
				ret.setBorder(new TitledBorder(new EtchedBorder(), border));
			}
		}else{
			ret.setBorder(new TitledBorder(new EtchedBorder(), border));
		}
		return ret;
	}

	//JFrameの作成
	public JFrame getJFrame(int x, int y,String title,boolean resize,String type){

		JFrame ret = new JFrame();
		// The frame's actual size is set here, not a preferred size, since a frame is laid out by
		// the window system rather than by a parent.
		if(x!=-1 && y!=-1) ret.setSize(new Dimension(x,y));
		ret.setTitle(title);
		ret.setResizable(resize);
		// type is matched case-insensitively; an empty string means exit. Null or an unrecognized
		// word leaves JFrame's default close operation, which hides the frame.
		if(type!=null){
			type = type.toLowerCase();
			if(type.equals("no")) ret.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			if(type.equals("hide")) ret.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
			if(type.equals("dispose")) ret.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			if(type.equals("exit") || type.equals("")) ret.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		}
		title = null;
		type = null;

		return ret;
	}

	//パネルのタイトル設定
	public void setBorderTitle(JPanel jp,String title){
		TitledBorder temp = new TitledBorder(new EtchedBorder(),title);
		jp.setBorder(temp);
		temp = null;
		jp = null;
		title = null;
	}

	//CheckBoxの作成
	public JCheckBox getJCheckBox(String mes){
		JCheckBox ret = null;
		// An empty message gives an unlabeled box; mes must not be null.
		if(!mes.equals("")){
			ret = new JCheckBox(mes);
		}else{
			ret = new JCheckBox();
		}
		return ret;
	}

	//CheckBoxの作成(サイズつき)
	public JCheckBox getJCheckBox(String mes, int x, int y){
		JCheckBox ret = this.getJCheckBox(mes);
		size(ret, x, y);
		return ret;
	}

	//booleanから数字 true時に1
	public int getBooleanNumber(boolean b){
		if(b){
			return 1;
		}else{
			return 0;
		}
	}

	//booleanにへんかん
	public boolean getBoolean(String b){
		boolean ret = false;
		// Only these four spellings count as true: "tRue" and "yes" give false, and null throws.
		if(b.equals("true") || b.equals("TRUE") || b.equals("True") || b.equals("1")){
			ret = true;
		}
		return ret;
	}

	//チェックボックスよりStringのbooleanを取得
	public String getBooleanString(JCheckBox cb){
		String temp = "";
		if(cb.isSelected()){
			temp = "true";
		}else{
			temp = "false";
		}
		return temp;
	}

	//boolenからStringを取得(String指定属性型)
	public String getBooleanString(boolean b, String type){
		String temp = "";
		if(b){
			// Only the exact type "int" yields "1"/"0"; any other type, null included, yields
			// "true"/"false".
			if("int".equals(type)) temp = "1"; else temp = "true";
		}else{
			if("int".equals(type)) temp = "0"; else temp = "false";
		}
		return temp;
	}


	//入力の合致(null,int,double,array,boolean...) 入力値, 属性型の指定
	public boolean matchChk(String src,String type){

		// Null input matches only the type "null"; a null type throws here or below.
		if(src==null){
			if(type.equals("null")) return true; else return false;
		}
		if(src.equals("")){
			return false;
		}else if(src.equals("-")){
			return false;
		}else{
			// Text made only of dashes, such as "---", leaves nothing after the dashes are removed
			// and matches no type.
			String temp = ""+src.replaceAll("-","");
			if(temp.equals("")){
				temp = null;
				return false;
			}
		}
		String temp = null;
		String regex = "";
		// All checks use find. "int" allows one leading dash, so "--5" fails.
		// "double" allows digits and dots in any order, so "1.2.3" passes. "array" needs "&&" with
		// a character on each side. "boolean" takes a lone 0 or 1, or any text containing true or
		// false in any case. "null" takes any text containing null. An unknown type leaves regex
		// empty, which matches every string.
		if(type.equals("int")) regex = "^-?[0-9]+$";
		if(type.equals("double")) regex = "^-*[0-9.]+$";
		if(type.equals("array")) regex = ".&&.";
		if(type.equals("boolean")) regex = "(?i)^[0-1]$|true|false";
		if(type.equals("null")) regex = "(?i)null";

		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(src);
		return m.find();
	}

	//文字列の取得+エスケープ(JTextField)
	public String getRepJTF(JTextComponent jt){
		String temp = jt.getText();
		// "&" is escaped first, so the entities added next are not escaped again: "<" becomes
		// "&lt;".
		temp = temp.replace("&", "&amp;");
		temp = temp.replace(">", "&gt;");
		temp = temp.replace("<", "&lt;");
		jt = null;
		return temp;
	}

	//数値[負]を指定小数点まで[切り捨て]  元数, 指定少数点
	public double returnFixDoubleA(double src, int tar){

		double ret = src;

		// With tar below 1 the value is floored to a whole number, keeping its sign: -1.5 gives
		// -2.0.
		if(tar < 1){
			ret = (int) Math.floor(ret);
			return ret;
		}

		int multi = 1;
		for(int i=0;i<tar;i++){
			multi *= 10;
		}

		// Floor moves toward negative infinity, so for tar 2, -1.234 gives -123.4, then -124, then
		// -1.24. The int cast limits the scaled value to the int range.
		ret = ret * multi;
		ret = (int) Math.floor(ret);
		ret = ret / multi;

		return ret;
	}

	//ニックネームの整形
	public String returnNickString(String s){
		String nick = ""+s;
		// Raw characters are replaced before entities, and &amp; after &lt;, &gt; and &quot;, so
		// "&amp;lt;" becomes "＆lt;" rather than "＜". null input gives "null".
		nick = nick.replaceAll("\"", "”");
		nick = nick.replaceAll("<", "＜");
		nick = nick.replaceAll(">", "＞");
		nick = nick.replaceAll("&lt;", "＜");
		nick = nick.replaceAll("&gt;", "＞");
		nick = nick.replaceAll("&quot;", "”");
		nick = nick.replaceAll("&amp;", "＆");
		nick = nick.replaceAll("&nbsp;"," ");
		nick = nick.replaceAll("&copy;","©");
		String ret = nick;
		s = null;
		nick = null;
		return ret;
	}

	//改行、タブを消す
	public String returnXMLString(String s){
		String xml = s;
		// Line breaks and tabs are dropped rather than turned into spaces, so "a\nb" gives "ab".
		// Only ">" and "<" are escaped afterward, so an existing "&lt;" is left as it is.
		xml = xml.replace("\n", "");
		xml = xml.replace("\r", "");
		xml = xml.replace("\t", "");
		xml = xml.replace(">", "&gt;");
		xml = xml.replace("<", "&lt;");
		s = null;
		return xml;
	}

	//Integerを整形して取得
	public int getInteger(String src){
		int ret = -1;
		// Digit strings outside the int range pass the regex, and then Integer.parseInt throws
		// NumberFormatException. Any other text that fails the check gives -1, the same result as
		// "-1".
		if(this.matchChk(src,"int")) ret = Integer.parseInt(src);
		return ret;
	}

	public int retBooleanInt(boolean b){
		int ret = 0;

		if(b){
			ret = 1;
		}else{
			ret = 0;
		}

		return ret;
	}

	//分割(テキスト中のtabと改行)
	public String[] splitLFT(String s){
		// Each break or tab becomes the marker "-@-" before splitting, so text that already
		// contains "-@-" splits there too. String.split drops trailing empty strings: "a\n\n"
		// gives ["a"], but "\na" gives ["", "a"].
		String regex = "\r\n|\n|\t";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(s);
		s = m.replaceAll("-@-");
		String[] ret = s.split("-@-");
		s = null;
		return ret;
	}

	//分割(テキスト中の改行)
	public String[] splitLF(String s){
		String regex = "\r\n|\n";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(s);
		s = m.replaceAll("-@-");
		String[] ret = s.split("-@-");
		s = null;
		return ret;
	}


	//改行の削除
	public String deleteLF(String s){
		// "\r\n" comes first in the alternation so the pair is removed as one; a lone "\r" stays.
		String regex = "\r\n|\n";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(s);
		s = m.replaceAll("");
		return s;
	}

	//改行の置き換え
	public String replaceLF(String src, String mod){
		String regex = "\r\n|\n";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(src);
		// mod is a Matcher replacement string, so a "$" or backslash in it is read as a group
		// reference or an escape.
		src = m.replaceAll(mod);
		return src;
	}

	//画面中央
	public void setCenter(JFrame jfr){
		// Uses the frame's current size, so it must run after setSize or pack; the full screen
		// size from the Toolkit is used.
		Dimension paneSize = jfr.getSize();
		Dimension screenSize = jfr.getToolkit().getScreenSize();
		jfr.setLocation((screenSize.width - paneSize.width) / 2, (screenSize.height - paneSize.height) / 2);
	}

	//ウィンドウの座標設定
	public void setWindowPosition(JFrame jfr, int[] pos){
		if(pos==null || jfr==null) return;
		Dimension paneSize = jfr.getSize();
		Dimension screenSize = jfr.getToolkit().getScreenSize();
		int maxX = screenSize.width- paneSize.width;
		int maxY = screenSize.height - paneSize.height;
		// pos must hold at least two entries, and the position is kept only if the whole frame
		// fits on screen. For a 1920-wide screen and an 800-wide frame, maxX is 1120, so x = 1200
		// falls back to centering.
		if(pos[0]>=0 && pos[1]>=0 && pos[0]<=maxX && pos[1]<=maxY){
			jfr.setLocation(pos[0],pos[1]);
		}else{
			setCenter(jfr);
		}
	}

	//画面中央(親からの座標計算)
	public void SetParentCenter(JFrame par, JFrame chi){
		Dimension parSize = par.getSize();
		Dimension chiSize = chi.getSize();
		// getLocationOnScreen needs par to be showing on screen, otherwise it throws
		// IllegalComponentStateException.
		Point pos = par.getLocationOnScreen();
		chi.setLocation(pos.x+(parSize.width - chiSize.width) / 2, pos.y+(parSize.height - chiSize.height) / 2);
		parSize = null;
		chiSize = null;
		pos = null;
	}

	//URLの取得
	public URL getClassURL(String tar){
		URL url = getClass().getClassLoader().getResource(tar);
		return url;
	}

	//アイコンの取得
	public ImageIcon getImageIcon(String tar){
		String imageFileName = tar;
		URL imageUrl = getClass().getClassLoader().getResource(imageFileName);
		// When the resource is missing, tar is read as a file path relative to the working
		// directory; ImageIcon does not throw for a missing file, so the icon simply has no image.
		Image image = imageUrl != null ? new ImageIcon(imageUrl).getImage() : new ImageIcon(imageFileName).getImage();
		return new ImageIcon(image);
	}

	//TM1限定リストタイトルチェック
	public boolean chkTM1title(String listTitle){
		boolean ret;
		// The match is exact and case-sensitive, and chkTM2title returns the opposite for every
		// title.
		if(listTitle.equals("nations")||listTitle.equals("united")){
			ret = true;
		}else{
			ret = false;
		}
		return ret;
	}

	//TM2限定リストタイトルチェック
	public boolean chkTM2title(String listTitle){
		boolean ret;
		if(listTitle.equals("nations")||listTitle.equals("united")){
			ret = false;
		}else{
			ret = true;
		}
		return ret;
	}

	//ロードデータの件数チェック(input, origin)
	public boolean loadDataChk(String[] src, String[] tar){
		boolean ret;
		// Equal lengths pass; only a src longer than tar fails, and neither array may be null.
		if(src.length > tar.length){
			ret = false;
		}else{
			ret = true;
		}
		return ret;
	}

	//文字数のカウント(文字幅・スタイル考慮)
	public int returnStringCount(String s){
		if(s==null) return -1;
		double count = 0.0;

		// Estimates display width. Color codes, "$h[...]" and "$l[...]" link labels and some tags
		// are removed first; the loop then weights each remaining character by scaleA, the current
		// text scale.
		double scaleA = 1.0;
		//カラーコードの削除
		String ss = s.replaceAll("\\$[a-fA-F0-9][a-fA-F0-9][a-fA-F0-9]", "");
		//hyperlink含有のリンクの取得削除
		ss = ss.replaceAll("\\$[hH]\\[.*\\]", "");
		ss = ss.replaceAll("\\$h", "");
		//href用リンクの置換削除
		ss = ss.replaceAll("\\$[lL]\\[.*\\]", "");
		ss = ss.replaceAll("\\$l", "");
		//一部タグの削除
		ss = ss.replace("$t", "");
		ss = ss.replace("$i", "");
		ss = ss.replace("$s", "");
		ss = ss.replace("$g", "");

		char[] chars = ss.toCharArray();
		// Every "$n" lowers the scale by 0.35, and every "$w" or "$o" raises it by 0.35, until a
		// "$m", "$M", "$z" or "$Z" resets it to 1. n, w and o are declared inside the loop, so
		// they are false each time they are tested: "$wAB" counts 2 × 1.35 = 2.7, shown as 3.
		double point = 0.35;
		for(int i=0;i<chars.length;i++){
			char c = chars[i];
			boolean n = false;
			boolean w = false;
			boolean o = false;
			if(c=='$'){
				i += 1;
				if(i>=chars.length){
					break;
				}
				c = chars[i];

				if(c=='m'){
					scaleA = 1;
				}else if(c=='M'){
					scaleA = 1;
				}else if(c=='z'){
					scaleA = 1;
				}else if(c=='Z'){
					scaleA = 1;
				}else if(c=='n'){
					if(!n){
						scaleA -= point;
						n = true;
					}else{
						scaleA += point;
						n = false;
					}
				}else if(c=='N'){
					if(!n){
						scaleA -= point;
						n = true;
					}else{
						scaleA += point;
						n = false;
					}
				}else if(c=='w'){
					if(!w){
						scaleA += point;
						w = true;
					}else{
						scaleA -= point;
						w = false;
					}
				}else if(c=='W'){
					if(!w){
						scaleA += point;
						w = true;
					}else{
						scaleA -= point;
						w = false;
					}
				}else if(c=='o'){
					if(!o){
						scaleA += point;
						o = true;
					}else{
						scaleA -= point;
						o = false;
					}
				}else if(c=='O'){
					if(!o){
						scaleA += point;
						o = true;
					}else{
						scaleA -= point;
						o = false;
					}
				}else if(c=='$'){
					// "$$" counts as one character at the current scale. Any other code letter is
					// skipped without being counted, and a lone "$" at the end stops the loop.
					count += 1 * scaleA;
				}
			}else{
				double scaleB = 1.0;
				// Printable ASCII, space, full-width Latin letters and digits and the listed
				// symbols count as 1.
				if((c>='!' && c<='~') || c=='¥' || c=='‾' || (c>='\uff21' && c<='\uff3a') ||
					(c>='０' && c<='ｚ') || c=='я' || c==' ' || c=='ί' || c=='т' || c=='є' || c=='א' ||
					(c>='ª' && c<='ð') || (c>='\u093a' && c<='ॏ') ){
					scaleB = 1.0;
					count += scaleB * scaleA;
				}else{
					scaleB = 2.0;
					// Other characters up to U+0FFF also count as 1, and higher ones count as 2:
					// "AあB" gives 1 + 2 + 1 = 4.
					if(c<='\u0fff') scaleB = 1.0;
					count += scaleB * scaleA;
				}
			}
		}

		//切り上げでカウント
		return (int)Math.ceil(count);
	}

	//文字数の正確なカウント(Window倍角)
	public int returnStringCount(String s,boolean b){
		// boolean b は使用しない
		if(s==null) return -1;
		// getCleanText with true appends " , URL > ..." for each link, and those characters are
		// counted as well.
		String ss = getCleanText(s,true);
		char[] chars = ss.toCharArray();
		int count = 0;
		for(int i=0;i<chars.length;i++){
			char c = chars[i];
			// Characters above '~' count 2, except ¥, ‾ and half-width katakana U+FF61 to U+FF9F:
			// "ｱア" gives 1 + 2 = 3.
			if(c>'~' && c!='¥' && c!='‾' && (c<'\uff61' || c>'ﾟ')){
				count++;
				count++;
			}else{
				count++;
			}
		}
		Pattern p = Pattern.compile("\\$o");
		Matcher m = p.matcher(s);
		// Lowercase "$o" anywhere in the original text scales the total by 1.25 on tmVersion 2 and
		// by 1.5 otherwise; for tmVersion 2, 4 becomes 5.
		if(m.find()){
			if(StartUp.cdc.tmVersion==2){
				count = (int)Math.round(count*1.25) ;
			}else{
				count = (int)Math.round(count*1.5);
			}
		}
		p = null;
		p = Pattern.compile("\\$w");
		m = null;
		m = p.matcher(s);
		// Lowercase "$w" adds a further factor of 1.5, so text with both codes is scaled twice.
		if(m.find()){
			count = (int)Math.round(count*1.5);
		}
		m = null;
		p = null;
		chars = null;
		return count;
	}

	//Faultの検出
	public boolean chkFault(Value[] src){
		boolean ret = false;

		if(src==null){
			ret = false;
			return ret;
		}

		// src[0] must not be null. When the first member is named faultCode, as in an XML-RPC
		// fault, src must also hold a second entry, the fault string.
		if(src[0].name!=null){
			if(src[0].name.equals("faultCode")){
				StartUp.printDEBUG("faultCode : "+src[0].value);
				StartUp.printDEBUG("faultString : "+src[1].value);
				ret = true;
			}
		}

		return ret;
	}

	//ミリ秒より日付を取得
	public String getMiliTODate(long l){

		Calendar cal1 = Calendar.getInstance();

		// Formats as "yyyy-MM-dd HH:mm:ss" in the default time zone, with every field zero-padded.
		cal1.setTimeInMillis(l);

		String ret = "";

		//年の取得
		int year = cal1.get(Calendar.YEAR);

		//月の取得
		int month = cal1.get(Calendar.MONTH)+1;
		String mon = "0"+month;
		mon = mon.substring(mon.length()-2);

		//日付の取得
		int dayInt = cal1.get(Calendar.DATE);

		String day = "0"+dayInt;
		day = day.substring(day.length()-2);

		//年月日まで
		ret = year+"-"+mon+"-"+day;
		mon = null;
		day = null;

		//時間の取得
		String hour = "00"+cal1.get(Calendar.HOUR_OF_DAY);
		//分の取得
		String minute = "00"+cal1.get(Calendar.MINUTE);
		//秒の取得
		String second = "00"+cal1.get(Calendar.SECOND);

		//最終整形
		ret += " "+hour.substring(hour.length()-2)+":"+minute.substring(minute.length()-2)+":"+second.substring(second.length()-2);

		cal1 = null;
		mon = null;
		hour = null;
		minute = null;
		second = null;

		//完成
		return ret;
	}

	//現在の日時の取得
	public String getNowDate(boolean b){

		// Gives "yyyyMMdd", or "yyyyMMddHHmmss" with b, with no separators, so the strings sort in
		// time order.
		Calendar cal1 = Calendar.getInstance();

		cal1.setTimeInMillis(System.currentTimeMillis());

		String ret = "";

		//年の取得
		int year = cal1.get(Calendar.YEAR);

		//月の取得
		int month = cal1.get(Calendar.MONTH)+1;
		String mon = "0"+month;
		mon = mon.substring(mon.length()-2);
		//日付の取得
		int dayInt = cal1.get(Calendar.DATE);

		String day = "0"+dayInt;
		day = day.substring(day.length()-2);

		//年月日まで
		ret = year+mon+day;
		mon = null;
		day = null;

		//時間要件も
		if(b){
			//時間の取得
			String hour = "00"+cal1.get(Calendar.HOUR_OF_DAY);
			//分の取得
			String minute = "00"+cal1.get(Calendar.MINUTE);
			//秒の取得
			String second = "00"+cal1.get(Calendar.SECOND);

			//最終整形
			ret += hour.substring(hour.length()-2)+minute.substring(minute.length()-2)+second.substring(second.length()-2);

			hour = null;
			minute = null;
			second = null;
		}

		cal1 = null;
		mon = null;

		//完成
		return ret;
	}

	//Integerを取得(文字列)
	public int getChkInt(String src){

	    if(src==null) return -1;

		int ret = 0;

		// Same as getInteger, except that null also returns -1 instead of throwing.
		if(this.matchChk(src,"int")){
			ret = Integer.parseInt(src);
		}else{
			ret = -1;
		}

		src = null;

		return ret;
	}

	//int の範囲に収まるか(文字列)
	public boolean fitsInt(String src){
		// Empty text counts as fitting, so the callers keep their own empty handling.
		if(src.equals("")) return true;
		// Non-numeric text also returns false, so this alone cannot tell an overflow from bad
		// input.
		try{
			Integer.parseInt(src);
			return true;
		}catch(NumberFormatException e){
			return false;
		}
	}

	//String[]にString追加
	public String[] addArray(String[] origin, String add){
		String[] ret = null;
		int len = 0;
		// Each call copies the whole array into a new one a slot longer; a null origin gives a
		// one-element array.
		if(origin==null){
			ret = new String[1];
			len = 0;
		}else{
			len = origin.length;
			ret = new String[len+1];
			System.arraycopy(origin, 0, ret, 0, len);
			origin=null;
		}
		ret[len] = add;
		add = null;
		return ret;
	}


	//日付の整形(日付, 時刻, ミリ秒)
	public String[] getNowDateTime(){

		String[] ret = null;
		ret = new String[3];

		Calendar cal1 = Calendar.getInstance();

		// All three parts come from one Calendar instance, so date, time and milliseconds describe
		// the same moment. ret[0] uses the getDateText date format, ret[1] is "HH:mm:ss", and
		// ret[2] holds three padded digits.
		int year = cal1.get(Calendar.YEAR);

		int month = cal1.get(Calendar.MONTH)+1;

		String mon = "";

		if(month==1){ mon = "Jan.";
		}else if(month==2) mon = "Feb.";
		else if(month==3) mon = "Mar.";
		else if(month==4) mon = "Apr.";
		else if(month==5) mon = "May";
		else if(month==6) mon = "Jun.";
		else if(month==7) mon = "Jul.";
		else if(month==8) mon = "Aug.";
		else if(month==9) mon = "Sep.";
		else if(month==10) mon = "Oct.";
		else if(month==11) mon = "Nov.";
		else if(month==12) mon = "Dec.";

		int day = cal1.get(Calendar.DATE);

		ret[0] = mon+day+" "+year;

		//時間の取得
		String hour = "00"+cal1.get(Calendar.HOUR_OF_DAY);
		//分の取得
		String minute = "00"+cal1.get(Calendar.MINUTE);
		//秒の取得
		String second = "00"+cal1.get(Calendar.SECOND);
		//最終整形
		ret[1] = hour.substring(hour.length()-2)+":"+minute.substring(minute.length()-2)+":"+second.substring(second.length()-2);

		//ミリ秒を格納
		String mili = "000"+cal1.get(Calendar.MILLISECOND);
		ret[2] = mili.substring(mili.length()-3);

		cal1 = null;
		mon = null;
		hour = null;
		minute = null;
		second = null;
		mili = null;

		//完成
		return ret;
	}

	//jar内のconfig.txtの取得
	//classpathのjarを使用してリソースの取得
	public String getJarConfig(){

		String ret = "";

		try{
			//設定ファイルの名前と場所を指定
			String targetFile = System.getProperty("java.class.path");
			// ;を境にわけられている場合の処理
			String[] tempT = targetFile.split(";");
			// When the class path contains ";", the second entry is opened; otherwise the whole
			// value is. A value that is not a jar file makes JarFile throw IOException, which is
			// caught, and "" is returned.
			if(tempT.length > 1){
				targetFile = ""+tempT[1];
			}
			//ファイル取得ツール
			@SuppressWarnings("resource")
			JarFile jarFile = new JarFile(targetFile);
			//設定ファイルパス
			ZipEntry entry = jarFile.getEntry("image/config.txt");
			//ファイルがあれば
			if(entry!=null){
				// Only image/config.txt inside that jar is read.
				BufferedReader reader = new BufferedReader( new InputStreamReader( jarFile.getInputStream(entry)));
				String text = reader.readLine();
				ret = ""+text;
				// Each line read overwrites ret, so only the last line is returned; an empty file
				// gives "null", because the first readLine returns null and ""+null is "null".
				while(text!=null){
					text = reader.readLine();
					if(text!=null){
						ret = ""+text;
					}
				}
				reader.close();
			}else{
				ret = "";
			}
			entry = null;
			jarFile.close();
		}catch(IOException e1){
			e1.printStackTrace();
		}
		return ret;
	}

	//フィニッシュ数を取得(指定にかかわらず現在マップベース)
	public int getSetLaps(SVCMainThread svc){
		if(svc==null) return -1;

		// Result for modes other than Rounds, Team and Laps, including when getModeString returns
		// "" for an unknown number.
		int setLaps = 1;

		if(svc.currentGameInfo != null ){
			String nowMode =getModeString(svc.currentGameInfo.gameMode).toLowerCase();

			int newLaps = 0;
			// In Rounds and Team, the map's lapCount applies, and roundForcedLaps overrides it
			// only on lap-race maps. In Laps, lapsNbLaps overrides the map count: a map count of 3
			// with lapsNbLaps 0 gives 3, and with 5 gives 5.
			if(nowMode.startsWith("round") || nowMode.startsWith("team")){
				//現在マップから取得
				if(svc.nowMapInfo != null){
					setLaps = svc.nowMapInfo.lapCount;
				}else{
					setLaps = 1;
				}
				//LapRace時のみ判定
				if(svc.nowMapInfo != null && svc.nowMapInfo.lapRace)newLaps = svc.currentGameInfo.roundForcedLaps;
			}else if(nowMode.startsWith("lap")){
				if(svc.nowMapInfo != null){
					setLaps = svc.nowMapInfo.lapCount;
				}
				newLaps = svc.currentGameInfo.lapsNbLaps;
			}
			// Any non-zero override wins over the map's count.
			if(newLaps!=0) setLaps = newLaps;
		}
		// A count of 0 becomes 1, so callers always get at least 1 unless svc is null.
		if(setLaps ==0) setLaps = 1;

		return setLaps;
	}

	//PlayerCDCのIDからPlayersを検出
	public int getPlayerNumberFromID(SVCMainThread s, int id){
		// Negative ids return -1 without searching; s must not be null.
		if(id < 0) return -1;
		int ret = -1;
		if(s.players==null) return -1;
		for(int i=0;i<s.players.length;i++){
			if(s.players[i]!=null){
				// Disconnected entries are skipped, so only a live player's index is returned.
				if(!s.players[i].disConnect){
					if(s.players[i].playerID == id){
						ret = i;
						i = s.players.length;
						break;
					}
				}
			}
		}
		return ret;
	}

	//PlayerCDCのloginから検出
	public int getNumberFromLogin(SVCMainThread s,String login){

		if(login == null) return -1;

		// Unlike the id search, this one also matches disconnected players and compares logins
		// exactly. When no player matches and the login starts with the server account name, the
		// result is -99 instead of -1.
		int ret = -1;

		if(s.players != null){
			for(int i=0;i<s.players.length;i++){
				if(s.players[i] != null){
					if(s.players[i].login != null){
						if(s.players[i].login.equals(login)){
							ret = i;
							i = s.players.length;
							break;
						}
					}
				}
			}
		}
		//サーバーアカウントは-99
		if(ret ==-1 && login.startsWith(s.cdc.nowCM.serverAccount)) ret = -99;

		login = null;
		s = null;
		return ret;
	}

	//PlayerCDCのloginから検出
	public int getPlayerNumberFromLogin(SVCMainThread s,String login){
		return getNumberFromLogin(s,login);
	}

	//modeの番号を取得(文字列→int)
	public int getModeNumber(String mode){
		int ret = 0;
		mode = mode.toLowerCase();
		// Under tmVersion 1, unmatched text gives 0 (Rounds), and "exlaps" maps to the same number
		// as Laps.
		if(StartUp.cdc.tmVersion==1){
			if(mode.startsWith("round")) ret = 0;
			else if(mode.startsWith("timeattack")) ret = 1;
			else if(mode.startsWith("team")) ret = 2;
			else if(mode.startsWith("lap")) ret = 3;
			else if(mode.startsWith("cup")) ret = 5;
			else if(mode.startsWith("stunt")) ret = 4;
			else if(mode.startsWith("exlaps")) ret = 3;

		}else if(StartUp.cdc.tmVersion==2){
			// Version 2 puts Script at 0 and shifts Rounds, TimeAttack, Team and Laps up by one,
			// keeps Cup at 5 and moves Stunts to 6. Unmatched text here gives 0 (Script), and
			// other tmVersion values always return 0.
			if(mode.startsWith("script")) ret = 0;
			else if(mode.startsWith("round")) ret = 1;
			else if(mode.startsWith("timeattack")) ret = 2;
			else if(mode.startsWith("team")) ret = 3;
			else if(mode.startsWith("lap")) ret = 4;
			else if(mode.startsWith("cup")) ret = 5;
			else if(mode.startsWith("stunt")) ret = 6;
			else if(mode.startsWith("exlaps")) ret = 4;
		}
		return ret;
	}

	//modeの文字列を取得(int→String)
	public String getModeString(int mode){
		String ret = "";
		// Reverses getModeNumber for the listed numbers: the lowercased names start with the
		// prefixes tested there, so getModeNumber(getModeString(n)) gives n back. Unknown numbers
		// or versions give "".
		if(StartUp.cdc.tmVersion==1){
			if(mode==0) ret = "Rounds";
			else if(mode==1) ret = "TimeAttack";
			else if(mode==2) ret = "Team";
			else if(mode==3) ret = "Laps";
			else if(mode==4) ret = "Stunts";
			else if(mode==5) ret = "Cup";
		}else if(StartUp.cdc.tmVersion==2){
			if(mode==0) ret = "Script";
			else if(mode==1) ret = "Rounds";
			else if(mode==2) ret = "TimeAttack";
			else if(mode==3) ret = "Team";
			else if(mode==4) ret = "Laps";
			else if(mode==5) ret = "Cup";
			else if(mode==6) ret = "Stunts";
		}
		return ret;
	}

	//現在のモードを取得 Round or TimeAttack *EX有
	public String getNowModeString(SVCMainThread s){
		String ret ="";

		if(s==null) return ret;
		if(s.currentGameInfo==null) return ret;
		if(s.currentGameInfo.modeString==null) return ret;

		ret = ""+s.currentGameInfo.modeString;

		// The EX flags replace the base mode text and are tested in this order, so runLapEX wins
		// when several are set.
		if(s.runLapEX){
			ret = "LapEX";
		}else if(s.exRound){
			ret = "RoundEX";
		}else if(s.exTAFin){
			ret = "TA EX-Count-";
		}else if(s.exTAFinPT){
			ret = "TA EX-Point-";
		}else if(s.exTATeam){
			ret = "TA EX-Team-";
		}

		return ret;
	}

	//loginよりレコードの取得
	public DBranking getNowRank(String login, DBranking[] tar){
		DBranking ret = null;

		// Returns a new DBranking built from the first entry whose login equals login, or null
		// when none does; every entry and its login must be non-null.
		for(int i=0;i<tar.length;i++){
			if(tar[i].login.equals(login)){
				ret = new DBranking(tar[i]);
				i = tar.length;
				break;
			}
		}

		tar = null;

		return ret;
	}

	//文字列の置き換え
	public String retReplace(String src){
		// Only ">" and "<" are escaped; "&" is left as it is.
		String ret = src.replace(">", "&gt;");
		ret = ret.replace("<", "&lt;");
		src = null;
		return ret;
	}

		//MapCell[] にMapCellを登録して[]を作成 MapCell[]=null or MapCell
	    public MapCell[] addMapCell(SVCMainThread svc, MapCell[] src, MapCell mc){
			// A null mc returns the same src array, which may itself be null.
			if(mc==null) return src;

			MapCell[] temp = null;

			if(src!=null){
				temp = new MapCell[src.length+1];
				System.arraycopy(src, 0, temp, 0, src.length);
			}else{
				temp = new MapCell[1];
			}

			// The appended cell is built with svc, unlike addMapCellArray, which uses the
			// one-argument constructor.
			temp[temp.length-1] = new MapCell(svc,mc);

			return temp;
		}

	//スコア画面の背景画像の取得
	public String retScoreBackImageURL(SVCMainThread svc, int rank,int i){
		String img;
		// Rows alternate between the even and odd backgrounds by index i; ranks 1 to 3 then
		// override that. Rank 2 at i = 5 gives score2ndBack, and a null image field becomes
		// "null".
		if(i%2==0){
			img = ""+svc.ml.image.scoreEvenBack;
		}else {
			img = ""+svc.ml.image.scoreOddBack;
		}
		if(rank==1)img = ""+svc.ml.image.score1stBack;
		else if(rank==2)img = ""+svc.ml.image.score2ndBack;
		else if(rank==3)img = ""+svc.ml.image.score3rdBack;
		return img;
	}

	//{@}検知用
	public boolean checkString(String src,String tar){
		// The result depends only on whether src contains "@" anywhere.
		Pattern p = Pattern.compile("@");
		Matcher m = p.matcher(src);
		if(m.find()){
			return true;
		}else{
			return false;
		}
	}

	//16進数文字列から整数値に変換
	public int hex2int(String s) {
	    int ret = 0;
	    try {
	        // parseInt with radix 16 accepts an optional sign: "ff" gives 255. Null, invalid text
	        // and values beyond the int range, such as "80000000", all give 0, the same as "0".
	        ret = Integer.parseInt(s, 16);
	    }
	    catch (Exception e) {
	        ret = 0;
	    }
	    return ret;
	}

	//HTML用文字のエスケープ
	public String getHTMLEscape(String src){
		String ret = ""+src;

		// & goes first so the entities added next are not escaped again: "<" gives "&lt;", not
		// "&amp;lt;". null gives "null".
		ret = ret.replaceAll("&","&amp;");
		ret = ret.replaceAll("<","&lt;");
		ret = ret.replaceAll(">","&gt;");
		ret = ret.replaceAll("\"","&quot;");
		// Single quotes become the numeric reference &#39;.
		ret = ret.replaceAll("'","&#39;");

        src = null;

		return ret;
	}

	//HTML用文字のエスケープ（全角文字置換）
	public String getHTMLEscapeFake(String src){
		// getCleanText already turns &lt;, &gt; and &amp; into characters. These lines catch
		// entities still left, such as the "&lt;" formed from "&amp;lt;".
		String ret = ""+getCleanText(src,false);

		ret = ret.replaceAll("&lt;", "＜");
		ret = ret.replaceAll("&gt;", "＞");
		ret = ret.replaceAll("&amp;", "＆");
		ret = ret.replaceAll("&quot;", "”");
		ret = ret.replaceAll("&#39;", "’");

        src = null;

		return ret;
	}

	//タブを空白文字表示に置換
	public String getTABFakeHTML(String src){
		String ret = ""+src;

		// Only the literal entity "&#009;" becomes six &nbsp; entities; real tab characters are
		// untouched.
		ret = ret.replaceAll("&#009;","&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");

		src = null;

		return ret;
	}

	//改行の設置
    public String inputLinePartition(String src){
		String ret = ""+src;
		// Each pattern is a regex, so the "." in "1.0" matches any character and the "?" must be
		// escaped. The two declaration forms cover text with and without a space before "?>".
		ret = ret.replaceAll("<\\?xml version=\"1.0\" encoding=\"UTF-8\" \\?>", "\n\t<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		ret = ret.replaceAll("<\\?xml version=\"1.0\" encoding=\"UTF-8\"\\?>", "\n\t<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

		ret = ret.replaceAll("<methodResponse>", "\n\t<methodResponse>");
		ret = ret.replaceAll("<params><param><value>", "\n\t<params><param><value>");
		ret = ret.replaceAll("<array>", "\n\t<array>");
		ret = ret.replaceAll("</array>", "\n\t</array>");
		ret = ret.replaceAll("<data><value>", "\n\t<data><value>");
		ret = ret.replaceAll("</value></data>", "\n\t</value></data>");

		ret = ret.replaceAll("<struct>", "\n\t<struct>");
		ret = ret.replaceAll("</struct>", "\n\t</struct>");

		ret = ret.replaceAll("<member>", "\n\t<member>");

		// Between two values, the closing and opening tags each get their own line.
		ret = ret.replaceAll("</value><value>", "\n\t</value>\n\t<value>");

		ret = ret.replaceAll("</value></param></params>", "\n\t</value></param></params>");
		ret = ret.replaceAll("</methodResponse>", "\n\t</methodResponse>");
		src = null;
    	return ret;
	}

	//パラムからプレイヤーの番号を取得
	public int getPlayersNumberFromParam(SVCMainThread svc, Value[] param){
		int pl = -1;

		if(svc.players != null){
			for(int i=0;i<svc.players.length;i++){
				if(svc.players[i]!=null){
					// param must hold at least two entries, with param[1] carrying the login.
					// Disconnected players can match, and the first index found is returned.
					if(param[1].value.equals(svc.players[i].login)){
						pl = i;
						return pl;
					}
				}
			}
		}
		return pl;
	}

	//オンプレイヤーの数を検知
	public int chkPlayersCount(SVCMainThread svc){
		int ret = 0;
		if(svc.players==null) return ret;
		for(int i=0;i<svc.players.length;i++){
			// Counts only entries whose connect flag is set; null slots are skipped.
			if(svc.players[i]!=null) if(svc.players[i].connect) ret++;
		}
		return ret;
	}


	//SQL使用判定
	public boolean checkUseSQL(SVCMainThread s){
		if(s==null) return false;
		// The stored flag is read through getBoolean, so "true", "TRUE", "True" and "1" all enable
		// it.
		return getBoolean(s.cdc.nowCM.dbAccess[0]);
	}

	//SQL使用変更(共有プロパティの変更)
	public void useSQLset(SVCMainThread s, boolean b){
		if(s==null) return;
		// The setting is stored only when the SQL panel and its checkbox exist. It is stored
		// first, then the panel state is refreshed, then the checkbox is set.
		if(s.svReactionThread != null){
			if(s.svReactionThread.mySQL != null){
				if(s.svReactionThread.mySQL.sqlUse != null){
					s.cdc.nowCM.dbAccess[0] = ""+b;
					s.svReactionThread.mySQL.sqlPanelState();
					s.svReactionThread.mySQL.sqlUse.setSelected(b);
				}
			}
		}
		//キューのクリア
		if(s.dbThread != null){
			// Both queues are emptied whatever b is, even when the panel is missing; the arrays
			// keep their length and only their entries become null.
			for(int i=0;i<s.dbThread.dbQueue.length;i++)s.dbThread.dbQueue[i] = null;
			for(int i=0;i<s.dbThread.dbQueueFast.length;i++)s.dbThread.dbQueueFast[i] = null;
		}
	}


	//RCBDebug
	public void setRCBDebug(SVCMainThread s, ParamsClass pc, boolean chk){
		// chk selects the complete list, otherwise the incomplete one.
		if(chk){
			setRCBDebugFC(s.completeRCB,pc.methodName);
		}else{
			setRCBDebugFC(s.incompleteRCB,pc.methodName);
		}
	}
	//RCBDebugFC
	private void setRCBDebugFC(FileControl fc, String add){
		// A method name already in the list leaves the file untouched; a new name is appended, the
		// directory is created if directoryCheck is false, and the text file is rewritten.
		boolean chk = true;
		if(fc.dataText != null){
			for(int i=0;i<fc.dataText.length;i++){
				//すでにあるか
				if(fc.dataText[i] != null){
					if(fc.dataText[i].equals(add)){
						chk = false;
						break;
					}
				}
			}
		}
		if(chk){
			fc.dataText = addStringArray(fc.dataText,add);
			if(!fc.directoryCheck){
				fc.makeDirectory();
			}
			fc.makeTextFile();
		}
	}
	//String[]にStringを追加
	public String[] addStringArray(String[] src,String add){
		int tar = -1;
		String[] ret = null;
		if(src==null){
			ret = new String[1];
			tar = 0;
		}else{
			tar = src.length;
			ret = new String[tar+1];
			System.arraycopy(src, 0, ret, 0, tar);
		}
		ret[tar] = add;
		return ret;
	}

	//Value[]にValueを追加
	public Value[] addValueArray(Value[] src,Value add){

		Value[] ret = null;
		int tar = -1;

		if(src==null){
			ret = new Value[1];
			tar = 0;
		}else{
			tar = src.length;
			ret = new Value[tar+1];
			System.arraycopy(src, 0, ret, 0, tar);
		}
		// A new Value built from add is stored, not add itself.
		ret[tar] = new Value(add);
		return ret;
	}

	//Value[]の[Copy]
	public Value[] copyValueArray(Value[] src){
		// Returns the same array object, so changes made through the result also change src; the
		// two methods below do the same.
		Value[] ret = src;
		return ret;
	}

	//MapCell[]の[Copy]
	public MapCell[] copyMapCellArray(MapCell[] src){
		MapCell[] ret = src;
		return ret;
	}

	//DBranking[]の[Copy]
	public DBranking[] copyDBrankingArray(DBranking[] src){
		DBranking[] ret = src;
		return ret;
	}

	//MapCell[]の[ADD]
	public MapCell[] addMapCellArray(MapCell[] src, MapCell add){
		MapCell[] ret = null;
		int tar = -1;
		if(src==null){
			ret = new MapCell[1];
			tar = 0;
		}else{
			tar = src.length;
			ret = new MapCell[tar+1];
			System.arraycopy(src, 0, ret, 0, tar);
		}
		// The appended cell is built with the one-argument MapCell constructor, not the one taking
		// svc.
		ret[tar] = new MapCell(add);
		return ret;
	}

	//SQL用ニックネーム整形
	public String setSQLNickName(String src){
		String ret ="";
		ret = ""+src;
		ret = ret.replaceAll("%", "\\%");
		ret = ret.replaceAll("_", "\\_");
		//シングルクォート,バックスラッシュをエスケープ
		ret = ret.replaceAll("'", "''");
		// The regex "\\\\" matches one backslash and the replacement writes two, so each backslash
		// is doubled. This runs after single quotes are doubled: "O'Neil" becomes "O''Neil".
		ret = ret.replaceAll("\\\\", "\\\\\\\\");
		return ret;
	}

	//指定文字のint値取得&&intに変換
	public int[] getTargetStringInt(String s){
		if(s==null) return null;

		// Text shorter than 25 characters is padded with 30 spaces, so the array always gets 25
		// values. "AB" gives 65, 66, then 32 for the remaining slots; longer text is cut to its
		// first 25 UTF-16 units.
		if(s.length()<25)s+="                              ";

		char[] chars = s.toCharArray();
		int[] ret = new int[25];

		for(int i=0;i<25;i++){
			if(chars.length > i){
				ret[i] = chars[i];
			}
		}

		return ret;
	}

	//int配列にintを追加
	public int[] addInteger(int[] src, int set){

		int[] ret;
		int tar = 0;

		// A null src gives a one-element array; otherwise the elements are copied into an array
		// one slot longer, with set placed last.
		if(src==null){
			ret = new int[1];
			tar = 0;
		}else{
			ret = new int[src.length+1];
			tar = src.length;
			System.arraycopy(src, 0, ret, 0, tar);
			src = null;
		}

		ret[tar] = set;

		return ret;
	}

}
