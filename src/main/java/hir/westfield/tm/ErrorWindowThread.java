/*
 * Collects log messages in a 1000-slot array and shows them as HTML in a Swing window that stays
 * hidden until the first entry arrives. It can also write them to an HTML file under the work
 * folder. Producers call addQueue, which fills the slot at logWrite. run polls every millisecond,
 * renders the slot at logRead, appends it to the "main" div of the pane's document, scrolls to the
 * end and advances logRead. logFileSave writes the entries between htmlHead and htmlFoot, then
 * clears every slot and both indices. Both methods are synchronized, and run takes the same lock,
 * so the array and indices are changed under one lock.
 */
package hir.westfield.tm;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class ErrorWindowThread extends Thread implements ActionListener, WindowListener
{
	public JFrame mainFrame;
	public JPanel mainPanel;
	public JPanel logArea;
	
	private int sizeX;
	private int sizeY;
	
	public String htmlHead = null;
	public String htmlFoot = null;

	public JEditorPane errorLog;
	public HTMLEditorKit htmlEditorKit;
	public HTMLDocument htmlDoc;
	public Element htmlElmMain;
	
	/**
	 * Slots are not cleared as run renders them; they stay filled until logFileSave empties the
	 * whole array.
	 */
	public ErrorLogClass[] logArray = null;
	public int logWrite;
	public int logRead;
	
	private final int logLimit = 1000;
	
	public boolean dispose = false;
	
	
	public ErrorWindowThread(){
		
		// Must run first, because it sets sizeX, sizeY and logArea, which are used below.
		flameSetting();
		
		logArray = new ErrorLogClass[1000];
		for(int i=0;i<logArray.length;i++)
		logArray[i] = null;
		logWrite = 0;
		logRead = 0;
		
		this.htmlHead = "";
		this.htmlHead += "<!DOCTYPE html>\n";
		this.htmlHead += "<html lang=\"ja\">\n";
		this.htmlHead += "<head>\n";

		this.htmlHead += "<meta charset=\"UTF-8\">\n";
		this.htmlHead += "<meta name=\"robots\" content=\"INDEX,FOLLOW\">\n";
		this.htmlHead += "<meta name=\"author\" content=\"Nanashi - EastGrove-\">\n";
		this.htmlHead += "<meta name=\"copyright\" content=\"Nanashi?\">\n";
		this.htmlHead += "<meta name=\"Keywords\" content=\"trackmania,tm,tmnf,tmuf,TrackManiaServerLauncher, tmsl,trackmaniaserver,ユナイテッド,ネイションズ,トラックマニア,Nanashi,看板,自作,紹介動画,大丈夫？,html5？,Challenge,Gbx\">\n";
		this.htmlHead += "<meta name=\"Description\" content=\"TrackManiaゲームサーバのデバッガログっぽいページ。 Nanashiによる極々てきと～なTMSLにより出力されたエラーメッセージログ。取りこぼしあっても簡便な！\">\n";
		this.htmlHead += "<title>TrackManiaのデバッガログっぽい感じ？</title>\n";

		this.htmlHead += "<link rel=\"shortcut icon\" href=\""+StartUp.mainUrl+"favicon.ico\" type=\"image/vnd.microsoft.icon\" />\n";
		this.htmlHead += "<link rel=\"icon\" href=\""+StartUp.mainUrl+"favicon.ico\" type=\"image/vnd.microsoft.icon\" />\n";
		this.htmlHead += "<link rel=\"stylesheet\" href=\""+StartUp.mainUrl+"style.css\" type=\"text/css\" />\n";
		this.htmlHead += "<meta http-equiv=\"Content-Script-Type\" content=\"text/javascript\">\n";
		
		this.htmlHead += "</head>\n";

		this.htmlHead += "<body>\n";

		this.htmlHead += "<center>\n";

	        this.htmlFoot = "";

	        this.htmlFoot += "<hr />\n";
	        this.htmlFoot += "<div style=\"width: 100%; text-align:left;\"><br /></div>\n";
	        this.htmlFoot += "<span class=\"sub_text\">HTML動作確認：IE11,FireFox,Google Chrome<br />当ログ出力の閲覧にはIE11 or FireFox or Google Chrome推奨</span>\n";
	        this.htmlFoot += "<br />\n";

	        this.htmlFoot += "<br />\n";

	        this.htmlFoot += "<adress>\n";
	        this.htmlFoot += "<span class=\"sub_text\">Mail:nanashi@mail.example</span>\n";
	        this.htmlFoot += "</address>\n";

	        this.htmlFoot += "<div class=\"sub_textCR\">\n";
	        this.htmlFoot += "Copyright (C) 2009-2016 - EastGrove : Nanashi - All Rights Reserved.    ・・・だといいなぁ(爆)\n";
	        this.htmlFoot += "</div>\n";

	        this.htmlFoot += "</center>\n";
	        this.htmlFoot += "</body>\n";
	        this.htmlFoot += "</html>\n";
		
		this.htmlHead += "<div style=\"width:100%;\" class=\"main_text\">" + StartUp.tool.getNowDateTime()[0] + "  [ Error message log ]</div>\n";
		this.htmlHead += "<hr />\n";
		// The empty div with id "main" is the point where run inserts each rendered entry.
		this.htmlHead += "<div id=\"main\" style=\"width: 100%;\"></div>\n";

		
		String htm;
		
		// The pane is closed with a short ending; htmlFoot is used only in the saved file.
		htm = this.htmlHead + "<hr /></center></body></html>";
		
		errorLog = new JEditorPane();	
		htmlEditorKit = new HTMLEditorKit();
		errorLog.setEditorKit(htmlEditorKit);
		errorLog.setText(htm);
		errorLog.setEditable(false);
		JScrollPane scrollPane = new JScrollPane(errorLog);
		scrollPane.setPreferredSize(new Dimension(sizeX-20,sizeY-70));
		logArea.add(scrollPane);
		
		htmlDoc = (HTMLDocument)errorLog.getDocument();
		htmlElmMain = htmlDoc.getElement("main");
	}
	
	public synchronized boolean logFileSave(){
		
		String htm;
		htm = this.htmlHead + "<hr /></center></body></html>";
		
		errorLog.setText(htm);
		
		htm = null;
		htmlDoc = null;
		// The document and its "main" element are fetched again after setText, so later inserts
		// from run go into the reset content.
		htmlDoc = (HTMLDocument)errorLog.getDocument();
		
		htmlElmMain = null;
		htmlElmMain = htmlDoc.getElement("main");
		htm = "";
try{
		htmlDoc.insertBeforeEnd(htmlElmMain, StartUp.tool.getHTMLEscapeFake(htm));
	}catch(BadLocationException ex){
		ex.printStackTrace();
	}catch(IOException ex){
		ex.printStackTrace();
	}catch(ArrayIndexOutOfBoundsException e){
		StartUp.print("ErrorLogPut error");
		e.printStackTrace();
	}
	htm = null;
		
		String[] dateTime = StartUp.tool.getNowDateTime();
		if(dateTime[0] != null && dateTime[1] != null)
		{
			// Colons are removed so the time can sit in a file name; for example, 12:34:56 becomes
			// 123456.
			dateTime[1] = dateTime[1].replaceAll(":", "");
			String tar = StartUp.tool.getCleanText("TMSL ErrorLog " + dateTime[0] + "_" + dateTime[1],true);
			tar = tar.replaceAll(":", "");
			tar = tar.replaceAll("\\.", "_");
			tar = tar + ".html";
			FileControl fc = new FileControl(StartUp.cdc.workFolder+"\\ErrorLog", tar);
			tar = null;
			boolean saveChk = false;
			// Entries marked with the "logSave" prefix (the title line set by run) only lose the
			// prefix, while all other entries get tab conversion and count as content. So a file
			// is written only if there is at least one real message.
			for(int i=0;i<logArray.length;i++)
			{
				if(logArray[i] != null)
				{
					if(!logArray[i].mes.startsWith("logSave"))
					{
						logArray[i].mes = StartUp.tool.getTABFakeHTML(logArray[i].mes) + "";
						saveChk = true;
					}
					else
					{
						logArray[i].mes = logArray[i].mes.replace("logSave","");
					}
				}
			}

			// Entries already read by run hold rendered HTML from that step, while unread ones
			// still hold raw text.
			if(saveChk)
			{
				fc.setTextData(htmlHead.split("\n"), logArray, htmlFoot.split("\n"));
				if(!fc.directoryCheck)	fc.makeDirectory();
				if(!fc.makeTextFile())
				{
					JOptionPane.showMessageDialog(null, "以下のエラーログファイルの作成に失敗しました。\n" + fc.targetFile);
					// On failure the array and indices are left as they are, so the entries are
					// not lost.
					return false;
				}
			}
			dateTime = null;
		}
		else
		{
			JOptionPane.showMessageDialog(null, "エラーログファイルの作成に失敗しました。");
			return false;
		}
		
		// Reached after a successful write, or when there was nothing to write; both indices go
		// back to 0.
		for(int i=0;i<logArray.length;i++)
		{
			logArray[i] = null;
		}
		logWrite = 0;
		logRead = 0;
		
		return true;
	}
	
	public synchronized void addQueue(String m,boolean er){
		// A null message is dropped.
		if(m == null) return;
		if("logSave".equals(m))	m = "logSave";
		int tar = logWrite;
		logWrite+=1;
		// The 1000th call (tar 999) saves first, which clears the array. The message then goes
		// into slot 0 and logWrite ends at 1, so slot 999 stays unused in that round. If the save
		// fails, the message is dropped.
		if(logWrite >= logLimit)
		{
			if(!logFileSave()) return;
			tar = 0;
			logWrite++;
		}
		
		if(logArray[tar] == null){
			logArray[tar] = new ErrorLogClass(m,er);
		}else {
			// If the slot is taken, the call recurses with the next index.
			addQueue(m,er);
		}
	}

	public void run(){
		StartUp.printDEBUG("[ErrorWindowThread] - run start");
		
		String htm = null;
		int x = 0;
		while(!dispose)
		{
			// Polls every millisecond; the lock is held only while one slot is handled.
			try{ Thread.sleep(1); }catch(Exception e){}
			synchronized(this){
			if(logArray[logRead] != null)
			{
				// a "logSave" entry writes the collected log out to a file
				if("logSave".equals(logArray[logRead].mes))
				{
					// The prefix lets logFileSave tell this title line apart from real messages.
					// The save resets logRead to 0, so continue starts over from slot 0.
					logArray[logRead].mes = "logSave<div class=\"debugResult\" style=\"text-align: center;\">"+StartUp.mainTitle+" Error log.</div>";
					logFileSave();
					continue;
				}
				htm = "["+logArray[logRead].time+"]  " + logArray[logRead].mes + "";

				htm = StartUp.tool.getHTMLEscape(htm);
				// The text is escaped first and then newlines and tabs are turned into markup, so
				// the added br tags and tab entities are not escaped again.
				htm = htm.replaceAll("\\n", "<br />");
				htm = htm.replaceAll("\\t", "&#009;");
				
				// A false type gets the debugDB class and a true type gets debugMethod.
				if(!logArray[logRead].type)
				{	htm = "<div class=\"debugDB\">"+htm+"</div>";	}
				else{	htm = "<div class=\"debugMethod\">"+htm+"</div>";	}

				// The rendered HTML is stored back, so the saved file holds the same markup as the
				// window.
				logArray[logRead].mes = "" + htm;
try{
				htmlDoc.insertBeforeEnd(htmlElmMain, StartUp.tool.getHTMLEscapeFake(htm));
			}catch(BadLocationException | IOException ex){
				StartUp.print("ErrorLogPut - BadLocationException");
			}catch(ArrayIndexOutOfBoundsException e){
				StartUp.print("ErrorLogPut error");
				e.printStackTrace();
			}
			htm = null;
			x = errorLog.getDocument().getLength();
			try{
			// Moving the caret to the document's length scrolls the pane to the newest entry.
			errorLog.setCaretPosition(x);
			}catch(ArrayIndexOutOfBoundsException e){
				StartUp.print("ErrorLogMoveCaret error");
				e.printStackTrace();
			}
			
			// The frame is shown again for every new entry.
			mainFrame.setVisible(true);
			logRead+=1;
			// logRead wraps to 0 at the limit, matching the wrap in addQueue.
			if(logRead >= logLimit) logRead = 0;
			}
			}
		}
	}
	
	private void flameSetting()
	{
		// The pane's scroll area is sized from these values, 20 by 70 pixels smaller.
		sizeX = 480;
		sizeY = 360;
		mainFrame =  StartUp.tool.getJFrame(sizeX,sizeY,StartUp.mainTitle + "  - Error log -", false, "hide");
		mainFrame.addWindowListener(this);
		StartUp.tool.setCenter(mainFrame);
		mainFrame.setVisible(false);
		mainPanel =  StartUp.tool.getJPanel(sizeX,sizeY,"center",5,5);

		logArea = StartUp.tool.getJPanel(sizeX-10, sizeY-35, "center",0,0);
		mainPanel.add(logArea);
		
		mainFrame.add(mainPanel);
	}

	@Override
	public void actionPerformed(ActionEvent e) 
	{
		
		
	}
	@Override
	public void windowActivated(WindowEvent e) {}
	@Override
	public void windowClosed(WindowEvent e) {	
	
	}
	@Override
	public void windowClosing(WindowEvent e) {
	}
	@Override
	public void windowDeactivated(WindowEvent e) {}
	@Override
	public void windowDeiconified(WindowEvent e) {}
	@Override
	public void windowIconified(WindowEvent e) {}
	@Override
	public void windowOpened(WindowEvent e) {}
	
}
