/*
 * Builds the debug tab: a log area with an auto-scroll checkbox and a log clear button, above six
 * checkboxes that each mirror one static debug flag in StartUp. Toggling a checkbox writes its
 * state straight back to the matching flag through itemStateChanged. A button click is not handled
 * here; its action command is passed to the parent thread's queue. The constructor also builds
 * fixed HTML head and foot strings that wrap the per-line log text collected in debugLogHTML.
 */
package hir.westfield.tm;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.text.Element;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * 「全て制御」タブのパネル<br>
 */
public class DebugPanelAllControl extends JPanel implements ItemListener, ActionListener
{
	/** このクラスの親スレッド*/
	private DebugPanelThread parent;


	/** デバッグ出力の種類ごとの切り替えと自動スクロールのチェックボックス*/
	public JCheckBox debugMes,debugDB,debugXML,debugResult,debugMethod,debugDedi,debugScroll;

	/** ログ本体を配置する領域を包むパネル変数*/
	public JPanel logArea;


	/** ログ本体を表示するエディタペイン<br>*/
	public JEditorPane debugLog;

	/** デバッグHTML表示用のHTMLライブラリ */
	public HTMLEditorKit htmlEditorKit;

	/** デバッグHTML表示用のHTMLドキュメント */
	public HTMLDocument htmlDoc;

	/** デバッグHTML本体を格納するノード */
	public Element htmlElmMain;

	/** デバッグHTML表記用のHEADタグ記述*/
	public String debugHTMLHead;

	/** デバッグHTML表記用のFOOTタグ記述*/
	public String debugHTMLFoot;

	/** 行単位のデバッグHTML結合領域*/
	public String debugLogHTML;

	/**
	 * パネルの生成・中身の割り振り<br>
	 * @param d 親スレッド
	 */
	public DebugPanelAllControl(DebugPanelThread d)
	{
		// The parent is kept only so that actionPerformed can hand button commands to its queue.
		parent=d;d=null;

		this.setPreferredSize(new Dimension(780,500));
		this.setLayout(new FlowLayout(FlowLayout.CENTER,5,0));

		JPanel upper=StartUp.tool.getJPanel(770,320,"center",0,0,"Debug message log");
		{
			// logArea is added with no content in this constructor.
			logArea=StartUp.tool.getJPanel(750,260,"center",0,0);
			upper.add(logArea);


			JPanel u1=StartUp.tool.getJPanel(750,25,"center",50,5);
			{
				// The auto-scroll box starts checked and gets no item listener, so toggling it
				// changes no StartUp flag and only its own selected state records the choice.
				debugScroll=StartUp.tool.getJCheckBox("Auto scroll of log pane",250,20);
				debugScroll.setSelected(true);
				u1.add(debugScroll);

				// The command string, not the label, is what reaches the parent queue.
				JButton logC=getButton("Log clear","AllControl:LogClear",150,20);
				u1.add(logC);
			}
			upper.add(u1);

		}

		JPanel column1=StartUp.tool.getJPanel(750, 25,"left",0,0);
		{
			// Each box is set from its flag before this listener is attached, so the initial
			// setSelected fires no itemStateChanged and the flag is not rewritten at startup.
			debugMes=StartUp.tool.getJCheckBox("Get of Debug message  (Purple)");debugMes.setSelected(StartUp.debugDEBUG);debugMes.addItemListener(this);
			column1.add(debugMes);
		}

		JPanel column2=StartUp.tool.getJPanel(750, 25,"left",0,0);
		{
			debugDB=StartUp.tool.getJCheckBox("Get of DB message  (Red)");debugDB.setSelected(StartUp.debugDB);debugDB.addItemListener(this);
			column2.add(debugDB);
		}
		JPanel column3=StartUp.tool.getJPanel(750, 25,"left",0,0);
		{
			debugXML=StartUp.tool.getJCheckBox("Get of XML text  (Blue)");debugXML.setSelected(StartUp.debugXML);debugXML.addItemListener(this);
			column3.add(debugXML);
		}
		JPanel column4=StartUp.tool.getJPanel(750, 25,"left",0,0);
		{
			debugResult=StartUp.tool.getJCheckBox("Get of Send method result  (Yellow)");debugResult.setSelected(StartUp.debugResult);debugResult.addItemListener(this);
			column4.add(debugResult);
		}
		JPanel column5=StartUp.tool.getJPanel(750, 25,"left",0,0);
		{
			debugMethod=StartUp.tool.getJCheckBox("Get of Callback result  (Green)");debugMethod.setSelected(StartUp.debugMethod);debugMethod.addItemListener(this);
			column5.add(debugMethod);
		}
		JPanel column6=StartUp.tool.getJPanel(750, 25,"left",0,0);
		{
			debugDedi=StartUp.tool.getJCheckBox("Get of Dedimania connection result  (Lightblue)");debugDedi.setSelected(StartUp.debugDedi);debugDedi.addItemListener(this);
			column6.add(debugDedi);
		}
		JPanel lower=StartUp.tool.getJPanel(770, 180,"center",0,0,"Debug controller");
		{
			lower.add(column1);
			lower.add(column2);
			lower.add(column3);
			lower.add(column4);
			lower.add(column5);
			lower.add(column6);
		}

		// Only the log section and the controller section are added directly; every other
		// component sits inside one of them.
		this.add(upper);
		this.add(lower);

		//ＨＴＭＬの生成
		//デバッグエディタの引数ヘッダ
		debugHTMLHead="";debugHTMLHead+="<!DOCTYPE html>\n";//HTML5の宣言
		debugHTMLHead+="<html lang=\"ja\">\n";
		debugHTMLHead+="<head>\n";
		debugHTMLHead+="<meta charset=\"UTF-8\">\n";
		debugHTMLHead+="<meta name=\"robots\" content=\"INDEX,FOLLOW\">\n";								//かいつまんでいえば「ロボットは、ここに置いたページとリンク先に飛んでクローリングします」という指示
		debugHTMLHead+="<meta name=\"author\" content=\"Taro - Sample Lab-\">\n";
		debugHTMLHead+="<meta name=\"copyright\" content=\"Taro?\">\n";
		debugHTMLHead+="<meta name=\"Keywords\" content=\"trackmania,tm,tmnf,tmuf,TrackManiaServerLauncher, tmsl,trackmaniaserver,ユナイテッド,ネイションズ,トラックマニア,Taro,看板,自作,紹介動画,大丈夫？,html5？,Challenge,Gbx\">\n";
		debugHTMLHead+="<meta name=\"Description\" content=\"TrackManiaゲームサーバのデバッガログっぽいページ。 Taroによる極々てきと～なTMSLにより出力されたデバッグ用データのログ。取りこぼしあっても簡便な！\">\n";
		debugHTMLHead+="<title>TrackManiaのデバッガログっぽい感じ？</title>\n";
		// The icon and stylesheet links are built from StartUp.mainUrl, so they resolve against
		// that base rather than against the page itself.
		debugHTMLHead+="<link rel=\"shortcut icon\" href=\""+StartUp.mainUrl+"favicon.ico\" type=\"image/vnd.microsoft.icon\" />\n";
		debugHTMLHead+="<link rel=\"icon\" href=\""+StartUp.mainUrl+"favicon.ico\" type=\"image/vnd.microsoft.icon\" />\n";
		debugHTMLHead+="<link rel=\"stylesheet\" href=\""+StartUp.mainUrl+"style.css\" type=\"text/css\" />\n";
		debugHTMLHead+="<meta http-equiv=\"Content-Script-Type\" content=\"text/javascript\">\n";
		debugHTMLHead+="</head>\n";
		debugHTMLHead+="<body>\n";
		debugHTMLHead+="<center>\n";
		// The line buffer starts empty for each new panel.
		debugLogHTML="";
		//デバッグエディタの引数フッタ
		debugHTMLFoot="";
		debugHTMLFoot+="<hr />\n";
		debugHTMLFoot+="<div style=\"width: 100%; text-align:left;\"><br /></div>\n";
		debugHTMLFoot+="<span class=\"sub_text\">HTML動作確認：IE11,FireFox,Google Chrome<br />当ログ出力の閲覧にはIE11 or FireFox or Google Chrome推奨</span>\n";
		debugHTMLFoot+="<br />\n";
		debugHTMLFoot+="<br />\n";
		debugHTMLFoot+="<address>\n";
		debugHTMLFoot+="<span class=\"sub_text\">Mail:taro@mail.example</span>\n";
		debugHTMLFoot+="</address>\n";
		debugHTMLFoot+="<div class=\"sub_textCR\">\n";
		debugHTMLFoot+="Copyright (C) 2009-2016 - Sample Lab : Taro - All Rights Reserved.    ・・・だといいなぁ(爆)\n";
		debugHTMLFoot+="</div>\n";
		debugHTMLFoot+="</center>\n";
		debugHTMLFoot+="</body>\n";
		debugHTMLFoot+="</html>\n";
	}


	/**
	 * ボタン生成
	 * @param title ボタン表記
	 * @param command ボタンコマンド
	 * @return ボタン
	 */
	private JButton getButton(String title,String command)
	{
		// Every button made here reports to this panel's actionPerformed; the 75 by 20 size is a
		// default that the four-argument overload replaces.
		JButton ret=new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		ret.setPreferredSize(new Dimension(75,20));
		return ret;
	}
	/**
	 * ボタン生成
	 * @param title ボタン表記
	 * @param command ボタンコマンド
	 * @param x 幅
	 * @param y 高さ
	 * @return ボタン
	 */
	private JButton getButton(String title,String command,int x,int y)
	{
		JButton ret=getButton(title,command);
		ret.setPreferredSize(new Dimension(x,y));
		return ret;
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		// The event source is matched by identity against each flag checkbox, and only the
		// matching flag is copied; any other source falls through with no change.
		if(e.getItemSelectable()==debugMes) {StartUp.debugDEBUG=debugMes.isSelected();}
		else if(e.getItemSelectable()==debugDB) {StartUp.debugDB=debugDB.isSelected();}
		else if(e.getItemSelectable()==debugXML) {StartUp.debugXML=debugXML.isSelected();}
		else if(e.getItemSelectable()==debugResult) {StartUp.debugResult=debugResult.isSelected();}
		else if(e.getItemSelectable()==debugMethod) {StartUp.debugMethod=debugMethod.isSelected();}
		else if(e.getItemSelectable()==debugDedi) {StartUp.debugDedi=debugDedi.isSelected();}
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// The command is logged through StartUp.printDEBUG and then queued unchanged, so the
		// parent thread, not this panel, decides what each command does.
		String cmd = ae.getActionCommand();
		StartUp.printDEBUG("[DebugPanelAllControl] Button - "+cmd);

		parent.addQueue(cmd);
	}

}
