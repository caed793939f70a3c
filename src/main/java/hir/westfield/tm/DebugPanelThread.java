/*
 * Thread that owns the debug window: it stacks three sub-panels in a CardLayout switched by Prev
 * and Next buttons, and it serves two ring buffers of logLimit (1000) slots. Button presses from
 * every panel enter the command queue through addQueue. On each pass run takes at most one command
 * and dispatches it by its string, except while svc.dbMLMaking is set. The synchronized
 * addLogQueue stores log entries, and run moves at most one unread entry per pass into the
 * allControl panel's HTML document. When the log write index wraps, addLogQueue resets that
 * display, reinserts the newest 4%, and saves the buffer to a file. Setting dispose ends the loop
 * after its current pass.
 */
package hir.westfield.tm;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 *	デバッグパネル全体のスレッド
 *	<p>
 *	終了しない限り起動し続ける<br>
 *	<b>dispose</b>フラグをtrueにすれば、次のループで終了
 *	<p>
 */



public class DebugPanelThread extends Thread implements ActionListener, ItemListener {

	// マスタースレッドのクラス
	public SVCMainThread svc;

	// 操作命令のQueue
	private String[] queueArray;
	/**
	 * Indexes into queueArray. A null slot is free; a non-null slot holds a command that has not
	 * been read yet.
	 */
	private int writePoint, readPoint;

	// デバッグログのQueue
	public String[] logArray;
	/**
	 * logAdd[i] is true while logArray[i] has been written but not yet taken by run; logWrite and
	 * logRead index the two arrays together.
	 */
	public boolean[] logAdd;
	public int logWrite,logRead;
	/**
	 * Sizes the log buffers and the command queue alike.
	 */
	private final int logLimit = 1000;
	/**
	 * Set false while addLogQueue rebuilds the display; run reads no log entry while it is false.
	 */
	private boolean logReadChk = true;

	// デバッグパネルのJPanel
	public JPanel panel;
	private JPanel settingPanel;
	private CardLayout settingPanelLayout;

	// パネル操作ボタン
	public JButton prev, next;
	public JLabel panelState;
	/**
	 * nowAction is the zero-based index into panelName of the visible card; limitAction is the
	 * last valid index, which is 2 after construction.
	 */
	private int nowAction = 0, limitAction = 0;
	private String[] panelName;

	// スレッド停止したか、生存確認用
	public boolean dispose, threadCheck;

	// 各デバッグパネル
	// 	- sendMethod	任意のメソッドを送信する
	//	- allControl	全メッセージ管理、サーバへ命令など
	//	- maniaLink		任意のML、送受信確認用
	public DebugPanelSendMethod sendMethod;
	public DebugPanelAllControl allControl;
	public DebugPanelManialink maniaLink;


	public DebugPanelThread(SVCMainThread svcMain) {
		this.svc = svcMain;
		svcMain = null;

		{// 操作キューの初期化
			// The command queue is sized by logLimit as well, so it holds 1000 slots.
			this.queueArray = new String[this.logLimit];
			for (int i=0; i < this.logLimit; i++) {
				this.queueArray[i] = null;
			}

			this.writePoint = 0;
			this.readPoint = 0;

			this.logArray = new String[this.logLimit];
			this.logAdd = new boolean[this.logLimit];
			for (int i=0; i < this.logLimit; i++) {
				this.logArray[i] = null;
				this.logAdd[i] = false;
			}

			this.logWrite = 0;
			this.logRead = 0;
		}

		this.dispose = false;

		{// panel命令の初期化
			this.panel = StartUp.tool.getJPanel(790, 536, "center", 5, 0);
			this.settingPanel = StartUp.tool.getJPanel(780, 500, "center", 0, 0);
			this.settingPanelLayout = new CardLayout();
			this.settingPanel.setLayout(this.settingPanelLayout);

			this.sendMethod = new DebugPanelSendMethod(this);
			this.allControl = new DebugPanelAllControl(this);
			this.maniaLink =  new DebugPanelManialink(this);

			// 最初に全体パネル、次に任意メッセージ送信、その次に任意ML送受信パネルが表示される
			// これはコンボボックスのように置き、「nowAction」を有効無効とする
			{
				// Each card's name is its panelName entry, so show(settingPanel, panelName[i])
				// selects card i: 0 allControl, 1 sendMethod, 2 maniaLink.
				this.panelName = addString(this.panelName, "allControl");
				this.settingPanel.add(this.allControl, this.panelName[this.panelName.length-1]);

				this.panelName = addString(this.panelName, "sendMethod");
				this.settingPanel.add(this.sendMethod, this.panelName[this.panelName.length-1]);

				this.panelName = addString(this.panelName, "maniaLink");
				this.settingPanel.add(this.maniaLink, this.panelName[this.panelName.length-1]);

				this.limitAction = this.panelName.length-1;
				this.settingPanelLayout.show(this.settingPanel, this.panelName[0]);
			}
			this.panel.add(this.settingPanel);
		}


		{// panel操作系ボタンの初期化
			JPanel selecter = StartUp.tool.getJPanel(780, 35, "center", 0, 5);

			this.prev = getButton("Prev panel", "DebugPanelThread:Prev", 125, 25);
			this.next = getButton("Next panel", "DebugPanelThread:Next", 125, 25);
			JPanel middle = StartUp.tool.getJPanel(170, 35, "center", 0, 5);

			// Starts as "0 / 2"; both numbers are zero-based indexes.
			this.panelState = new JLabel(this.nowAction + " / " + this.limitAction);
			middle.add(this.panelState);

			selecter.add(this.prev);
			selecter.add(middle);
			selecter.add(this.next);

			this.panel.add(selecter);

			// Run once here so that Prev starts disabled on the first card.
			buttonState();
		}
	}



	/**
	 *	文字列配列へ渡された文字列を格納する
	 */
	public String[] addString(String[] src, String add) {
		String[] ret;

		// A null array yields a one-element array. Each call copies the whole array, so the
		// original is never modified.
		if (src == null) {
			ret = new String[1];
			ret[0] = add;
		} else {
			ret = new String[src.length+1];
			System.arraycopy(src, 0, ret, 0, src.length);
			ret[src.length] = add;
		}
		src = null;
		add = null;
		return ret;
	}



	/**
	 *	画面切り替えボタンの状態を設定する
	 */
	public void buttonState() {
		// Prev is enabled only above index 0 and Next only below limitAction. For example, on card
		// 2 of 2 only Prev is enabled.
		if (this.nowAction > 0) {
			this.prev.setEnabled(true);
		} else {
			this.prev.setEnabled(false);
		}
		if (this.nowAction < this.limitAction) {
			this.next.setEnabled(true);
		} else {
			this.next.setEnabled(false);
		}

		this.panelState.setText(this.nowAction + " / " + this.limitAction);
		return;
	}


	/**
	 *	ボタン動作を別スレッドに格納し、実行を移行する
	 */
	private JButton getButton(String title, String command) {
		JButton ret;

		ret = new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		ret.setPreferredSize(new Dimension(75, 20));
		return ret;
	}



	private JButton getButton(String title, String command, int x, int y) {
		JButton ret;

		ret = getButton(title, command);
		ret.setPreferredSize(new Dimension(x, y));
		return ret;
	}



	/**
	 *	操作キューへ命令を埋め込む
	 */
	public void addQueue(String m) {
		int tar = this.writePoint;

		this.writePoint++;
		if (this.writePoint >= this.logLimit) {
			this.writePoint = 0;
		}

		// An occupied slot has not been read yet. The call moves on to the next slot, so the
		// command lands in the first free slot at or after writePoint; with no slot free it is
		// dropped.
		if (this.queueArray[tar] == null) {
			// "" + m turns a null m into the text "null", so even a null argument fills the slot.
			this.queueArray[tar] = new String("" + m);
		} else {
			// 空所まで捜査し、格納する
			for (String e : this.queueArray) {
				// The loop only checks that some slot anywhere is null; the recursive call then
				// retries at the already advanced writePoint.
				if (e == null) { addQueue(m); break; }
			}
		}

		m = null;
	}



	/**
	 *	現在実行可能な命令をキューから取り出す
	 *	<p>
	 *	実行可能な命令が無い場合、「NULL」という命令を渡す
	 *	<p>
	 *	@return			命令文字列
	 */
	public String getNowQueue() {
		String ret;

		ret = "NULL";
		// Only peeks: readPoint is not advanced and the slot is not cleared, so repeated calls
		// return the same command until run consumes it.
		if (this.queueArray[this.readPoint] != null) {
			ret = new String("" + this.queueArray[this.readPoint]);
		}

		return ret;
	}



	/**
	 *	デバッグ用のログ文字列をHTML格納と同期して処理する
	 *	<p>
	 *	同期のタイミングをシングルにするためここに作成
	 *	呼び出し元が複数でもタイミングをずらす意味
	 */
	public synchronized void addLogQueue(String m) {
		String htm;
		int st;

		if (m == null) {
			return;
		}

		// The slot at logWrite is overwritten and flagged as unread for run.
		this.logArray[this.logWrite] = new String("" + m);
		this.logAdd[this.logWrite] = true;

		this.logWrite++;
		if (this.logWrite >= this.logLimit) {
			// ログ容量が上限なので、表示を初期化し末尾の一部のみ再表示
			this.logWrite = 0;

			htm = this.allControl.debugHTMLHead + "<hr /></center></body></html>";
			this.allControl.debugLog.setText(htm);		// 初期化、更新＋表示
			htm = null;
			this.logReadChk = false;
			this.allControl.htmlDoc = null;
			// After setText the document content is rebuilt, so htmlDoc and the "main" element are
			// fetched again; later inserts must target the new element.
			this.allControl.htmlDoc = (HTMLDocument)this.allControl.debugLog.getDocument();
			this.allControl.htmlElmMain = null;
			this.allControl.htmlElmMain = this.allControl.htmlDoc.getElement("main");
			htm = "";
			// With 1000 slots, st = 1000 - 40 = 960, so entries 960 to 999, the newest 40 before
			// the wrap, are joined and reinserted as one block.
			st = this.logArray.length - (this.logArray.length / 25);	// 総容量の４％取得して表示枠へ
			if (st > 0) {
				for (int i=st; i < this.logArray.length; i++) {
					htm += this.logArray[i];
				}
			}
			try{
				this.allControl.htmlDoc.insertBeforeEnd(this.allControl.htmlElmMain, StartUp.tool.getHTMLEscapeFake(htm));
			} catch (BadLocationException | IOException ex){
				ex.printStackTrace();
			} catch (ArrayIndexOutOfBoundsException e) {
				StartUp.print("DebugLogPut error");
				e.printStackTrace();
			}

			htm = null;
			// Re-enables run's log reading once the rebuilt display is ready.
			this.logReadChk = true;

			// ログファイルの保存（デバッグログ）
			logFileSave();
		}
	}



	/**
	 *	デバッグログをファイルに保存する
	 *	<p>
	 *	ログ容量が満杯になったらファイルを分ける
	 */
	public boolean logFileSave() {
		FileControl fc;
		String[] dateTime;	// 0:date, 1:time
		String tar;

		// サーバ未起動時は保存しない
		if (!StartUp.serverLaunch) {
			// While the server is not launched no file is written and false is returned.
			return false;
		}

		{
			dateTime = StartUp.tool.getNowDateTime();
			if (dateTime[0] != null && dateTime[1] != null) {
				// Strips colons from the time, e.g. "12:34:56" becomes "123456". The name then
				// becomes "<server name> <date>_<time>.html", with any remaining colons removed
				// and dots turned into underscores.
				dateTime[1] = dateTime[1].replaceAll(":", "");
				tar = StartUp.tool.getCleanText(this.svc.cdc.nowCM.serverName + " " + dateTime[0] + "_" + dateTime[1], true);
				tar = tar.replaceAll(":", "");
				tar = tar.replaceAll("\\.", "_");
				tar = tar + ".html";
			} else {
				JOptionPane.showMessageDialog(null, "デバッガログファイルの作成に失敗しました。");
				return false;
			}
		}

		// The DebugLog folder path is joined with a backslash under the configured work folder.
		fc = new FileControl(this.svc.cdc.workFolder + "\\DebugLog", tar);
		tar = null;

		// Entries are replaced in place, so the stored log text stays converted by getTABFakeHTML
		// after saving, including for any entries run has not yet displayed.
		for (int i=0; i<this.logArray.length; i++) {	// ログ全てをタブ消しで置き換え
			if (this.logArray[i] != null) {
				this.logArray[i] = new String("" + StartUp.tool.getTABFakeHTML(this.logArray[i]));
			}
		}
		// File content is the head lines, then logArray in slot order 0 to 999, then the foot
		// lines. Called right after a wrap, slot order is also write order.
		fc.setTextData(this.allControl.debugHTMLHead.split("\n"), this.logArray, this.allControl.debugHTMLFoot.split("\n"));

		// Creates the folder when it is missing before writing the file.
		if (!fc.directoryCheck) {
			fc.makeDirectory();
		}

		if (!fc.makeTextFile()) {
			JOptionPane.showMessageDialog(null, "以下のデバッガログファイルの作成に失敗しました。\n" + fc.targetFile);
			return false;
		}

		dateTime = null;
		return true;
	}



	@Override
	/**
	 *	起動時に実行するスレッド動作
	 */
	public void run() {
		String method;

		StartUp.printDEBUG("[DebugPanelThread] - run start");

		// ログ用HTMLの準備
		if (this.allControl != null) {
			// The appended div with id "main" is the element that every later insert targets
			// through htmlElmMain, so that id must stay unchanged.
			this.allControl.debugHTMLHead += "<div style=\"width:100%;\" class=\"main_text\">" + StartUp.tool.getNowDateTime()[0] + "  [ Debug message log ]</div>\n";
			this.allControl.debugHTMLHead += "<hr />\n";
			this.allControl.debugHTMLHead += "<div id=\"main\" style=\"width: 100%;\"></div>\n";

			String htm = this.allControl.debugHTMLHead + "<hr /></center></body></html>";

			this.allControl.debugLog = new JEditorPane();
			this.allControl.htmlEditorKit = new HTMLEditorKit();
			this.allControl.debugLog.setEditorKit(this.allControl.htmlEditorKit);
			this.allControl.debugLog.setText(htm);		// 初期化、更新＋表示
			this.allControl.debugLog.setEditable(false);

			JScrollPane scrollPane = new JScrollPane(this.allControl.debugLog);
			scrollPane.setPreferredSize(new Dimension(750, 260));
			this.allControl.logArea.add(scrollPane);
			// Kept in fields so addDebugMessage and the reset code can insert into the document
			// without looking it up each time.
			this.allControl.htmlDoc = (HTMLDocument)this.allControl.debugLog.getDocument();
			this.allControl.htmlElmMain = this.allControl.htmlDoc.getElement("main");
		}


		// Each pass sleeps about 1 ms, then handles at most one command and at most one log entry.
		while (!this.dispose) {
			try {
				Thread.sleep(1);	// 1msスレッドを止める
			} catch (Exception e) {
			}

			// スレッド死活確認用
			if (!this.threadCheck) {
				// Restored to true on every pass, so a cleared flag shows again while the loop is
				// still running.
				this.threadCheck = true;
			}

			// 操作命令qからメソッドの読み取りを行う
			if (this.queueArray[this.readPoint] != null) {
				// While dbMLMaking is set, the command stays at readPoint and is retried on the
				// next pass; later commands wait behind it.
				if (this.svc.dbMLMaking) {
					// ML作成中なのでスルー
				} else {
					method = new String("" + this.queueArray[this.readPoint]);
					// Clearing the slot frees it for addQueue before readPoint moves on.
					this.queueArray[this.readPoint] = null;		// 読み終わったらnullを代入しておく
					this.readPoint++;
					if (this.readPoint >= this.logLimit) {
						this.readPoint = 0;
					}

					// Commands starting with "PRINT" are consumed without the debug print.
					if (!method.startsWith("PRINT")) {
						StartUp.printDEBUG("[DebugPanelThread] Method : " + method);
					}

					{// 操作の判別
						if ("SendMethod:LogClear".equals(method)) {
							if (this.sendMethod != null) {
								this.sendMethod.recieveLog.setText("");
							}

						} else if ("SendMethod:MethodClear".equals(method)) {
							if (this.sendMethod != null) {
								this.sendMethod.method.setText("");
								this.sendMethod.params.setText("");
							}

						} else if ("SendMethod:SendMethod".equals(method)) {
							// Validation and the send both run here on this thread.
							if (this.sendMethod.chkSendMethod()) {
								this.sendMethod.debugSendMethod();
							}

						} else if ("DebugPanelThread:Prev".equals(method)) {
							if (this.nowAction > 0) {
								// The lambda reads nowAction when it runs on the Swing thread, not
								// when it is queued, so it shows the card for the value at that
								// moment.
								this.nowAction--;
								// on the Swing thread: laid out from this thread, it raced the Swing thread's layout and ended this thread
								SwingUtilities.invokeLater(() -> this.settingPanelLayout.show(this.settingPanel, this.panelName[this.nowAction]));
								buttonState();
							}

						} else if ("DebugPanelThread:Next".equals(method)) {
							if (this.nowAction < this.limitAction) {
								this.nowAction++;
								SwingUtilities.invokeLater(() -> this.settingPanelLayout.show(this.settingPanel, this.panelName[this.nowAction]));
								buttonState();
							}

						} else if ("DebugPanelManialink:sendMania".equals(method)) {
							this.maniaLink.sendManialink();

						} else if ("AllControl:LogClear".equals(method)) {
							// Same reset as the one in addLogQueue: it rewrites the head with an
							// empty "main" div and refetches the document and element.
							this.allControl.debugLog.setText(this.allControl.debugHTMLHead + "<hr /></center></body></html>");
							this.allControl.htmlDoc = (HTMLDocument)this.allControl.debugLog.getDocument();
							this.allControl.htmlElmMain = this.allControl.htmlDoc.getElement("main");
						}
					}	// ここまで操作の判別部分
				method = null;
				}
			}

			// Shares this object's lock with addLogQueue, so an entry is never read while a write
			// or a display reset is in progress.
			synchronized (this) {
				// An entry is taken only when it is flagged, non-null, and no reset is running.
				// Otherwise logRead stays put, so entries are shown strictly in write order.
				if (this.logAdd[this.logRead] && this.logArray[this.logRead] != null && this.logReadChk) {
					this.logAdd[this.logRead] = false;		// 動作を始めたらすぐに変更
					addDebugMessage(this.logArray[this.logRead]);

					this.logRead++;
					if (this.logRead >= this.logLimit) {
						this.logRead = 0;
					}
				}
			}
		}	// ------------------------------------------------------------------------------ while
	}	// ------------------------------------------------------------------------------ run()



	/**
	 *	デバッグパネルの全体メッセージにメッセージ文字列を格納する
	 */
	public void addDebugMessage(String htm) {
		int x;

		// デバッガがONの時のみ表示させる
		if (!StartUp.debugF) {
			return;
		}

		// 全体パネルが無い時は何もしない
		if (this.allControl == null) {
			return;
		}

		try {
			// Appends the converted HTML inside the "main" div, after earlier entries.
			this.allControl.htmlDoc.insertBeforeEnd(this.allControl.htmlElmMain, StartUp.tool.getHTMLEscapeFake(htm));
		} catch (BadLocationException|IOException ex) {
			StartUp.print("DebugLogPut - BadLocationException");
		} catch (ArrayIndexOutOfBoundsException e) {
			StartUp.print("DebugLogPut error");
			e.printStackTrace();
		}
		htm = null;

		// With the auto-scroll box ticked, the caret moves to the document length, which scrolls
		// the view to the newest entry.
		if (this.allControl.debugScroll.isSelected()) {
			// 自動スクロールを有効化を行っている時は常に下部に移動する
			x = this.allControl.debugLog.getDocument().getLength();
			try {
				this.allControl.debugLog.setCaretPosition(x);
			} catch (ArrayIndexOutOfBoundsException e) {
				StartUp.print("DebugLogMoveCaret error");
				e.printStackTrace();
			}
		}
		return;

	}



	@Override
	public void itemStateChanged(ItemEvent e) {
	}


	/**
	 *	ボタンが押された際の動作(アクションリスナ)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand();
		StartUp.printDEBUG("[DebugPanelThread] Button - " + cmd);

		// Prev and Next presses are queued like the sub-panels' buttons and are handled in run.
		addQueue(cmd);
	}



}
