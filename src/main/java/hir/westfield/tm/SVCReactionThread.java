/*
 * Builds the server-operation tab and applies queued update commands to its setting panels. Eight
 * setting panels sit in a card layout in a fixed order, and the Prev and Next buttons step through
 * them while a label shows "current / last" index. Callers post a method name, with optional
 * values, through addQueue into a 1000-slot ring buffer. The run loop polls every 5 ms and takes
 * the entry at readPoint, strips a "TrackMania." prefix, frees the slot and calls the matching
 * panel method. queueArray, writePoint and readPoint are shared between the callers of addQueue
 * and the running thread, and the loop stops once dispose is true.
 */
package hir.westfield.tm;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** サーバー操作タブのスレッドクラス */
public class SVCReactionThread extends Thread implements ActionListener, ItemListener
{
	/** 本体スレッドインスタンス */
	private SVCMainThread svc;
	
	/** ほぼ全ての領域を覆うパネル */
	public JPanel panel;			// instance

	/** 終了判断用フラグ */
	public boolean dispose;		// dispose flag
	
	/** キューとして一時保存変数を置く配列変数 */
	private Value[] queueArray;
	
	/** キューへ新しい変数を書き込むポイント */
	private int writePoint;
	
	/** キューから変数を読み込むポイント */
	private int readPoint;
	
	/**
	 * nowAction is the index of the card being shown and stays within 0..limitAction; the
	 * constructor sets limitAction to the last card index, which is 7 for the eight panels.
	 */
	private int nowAction = 0;
	private int limitAction = 0;
	
	/**
	 * Card names in the order they were added, so panelName[nowAction] is the name of the card
	 * that nowAction points to.
	 */
	private String[] panelName;
	
	public JButton prev;
	public JButton next;
	public JLabel panelState;
	
	public SVCRMySQLPanel mySQL;
	public SVCRRecordsPanel records;
	public SVCRMedalPanel medal;
	public SVCRTrackInfoPanel trackInfo;
	public SVCRMessagePanel mesPanel;
	public SVCRMapListPanel mapListPanel;
	public SVCRCallModePanel callPanel;
	public SVCRCloserPanel closePanel;
	
	
	/** スレッドチェック用フラグ */
	public boolean threadCheck = true;
	
	private CardLayout settingPanelLayout;
	
	private JPanel settingPanel;
	
	/**
	 * コンストラクタ サーバー操作タブのセットアップ
	 * 
	 * @param main 本体スレッドインスタンス
	 */
	public SVCReactionThread(SVCMainThread main)
	{
		svc = main;
		main = null;
		
		dispose = false;
		
		panel = StartUp.tool.getJPanel(790, 536, "center", 5, 0);
		
		settingPanel = StartUp.tool.getJPanel(780, 500, "center", 0, 0);
		
		settingPanelLayout = new CardLayout();
		settingPanel.setLayout(settingPanelLayout);
		
		mySQL = new SVCRMySQLPanel(svc, this);
		records = new SVCRRecordsPanel(svc, this);
		medal = new SVCRMedalPanel(svc, this);
		trackInfo = new SVCRTrackInfoPanel(svc, this);
		mesPanel = new SVCRMessagePanel(svc, this);
		mapListPanel = new SVCRMapListPanel(svc, this);
		callPanel = new SVCRCallModePanel(svc, this);
		closePanel = new SVCRCloserPanel(svc, this);
		
		// addString returns a new array one element longer, so its last element is the name just
		// added; using it as the card key keeps each panel paired with its index.
		panelName = addString(panelName, "MySQL");
		settingPanel.add(mySQL, panelName[panelName.length - 1]);

		panelName = addString(panelName, "Records");
		settingPanel.add(records, panelName[panelName.length - 1]);

		panelName = addString(panelName, "Medal");
		settingPanel.add(medal, panelName[panelName.length - 1]);
		
		panelName = addString(panelName, "TrackInfo");
		settingPanel.add(trackInfo, panelName[panelName.length - 1]);
		
		panelName = addString(panelName, "Message");
		settingPanel.add(mesPanel, panelName[panelName.length - 1]);
		
		panelName = addString(panelName, "MapList");
		settingPanel.add(mapListPanel, panelName[panelName.length - 1]);
		
		panelName = addString(panelName, "CallMode");
		settingPanel.add(callPanel, panelName[panelName.length - 1]);
		
		panelName = addString(panelName, "AutoCloser");
		settingPanel.add(closePanel, panelName[panelName.length - 1]);
		
		// With eight names this gives 7, so the label starts as "0 / 7".
		limitAction = panelName.length - 1;
		
		// Shows the first card so the display matches the initial nowAction of 0.
		settingPanelLayout.show(settingPanel, panelName[0]);
		
		panel.add(settingPanel);
		
		
		JPanel selecter = StartUp.tool.getJPanel(780, 35, "center", 0, 5);
		
		prev = getButton("Prev action", "Prev", 125, 25);
		next = getButton("Next action", "Next", 125, 25);
		
		JPanel middle = StartUp.tool.getJPanel(170, 35, "center", 0, 5);
		panelState = new JLabel(nowAction + " / " + limitAction);
		middle.add(panelState);
		
		selecter.add(prev);
		selecter.add(middle);
		selecter.add(next);
		
		panel.add(selecter);
		
		// This must come after prev, next and panelState are created, because it uses all three;
		// at startup it disables Prev and enables Next.
		buttonState();
		
		// キューを初期化
		queueArray = new Value[1000];
		// A null slot means the slot is free, and the read and write pointers start together at
		// slot 0.
		for(int i = 0 ; i < 1000; i++)
		{
			queueArray[i] = null;
		}
		writePoint = 0;
		readPoint = 0;
	}
	
	/**
	 * Copies src into a new array with one extra slot and puts add at the end; a null src gives a
	 * one-element array, for example {"MySQL"} plus "Records" gives {"MySQL", "Records"}.
	 */
	public String[] addString(String[] src, String add)
	{
		String[] ret;
		
		if (src == null)
		{
			ret = new String[1];
			ret[0] = add;
		}
		else
		{
			ret = new String[src.length + 1];
			System.arraycopy(src, 0, ret, 0, src.length);
			ret[src.length] = add;
		}
		
		// Clearing the parameters only affects these local variables, not the caller's array.
		src = null;
		add = null;
		
		return ret;
	}
	
	/**
	 * 送信担当から送られてきた変数をキューとして保存する
	 * 
	 * @param values 操作命令に必要なリモート変数
	 * @param methodName 送信命令名
	 */
	public void addQueue(Value[] values, String methodName)
	{
		// Claims slot tar, then advances writePoint and wraps it at 1000, so a writePoint of 999
		// claims slot 999 and moves to 0.
		int tar = writePoint;
		writePoint++;
		if (writePoint >= 1000)
		{
			writePoint = 0;
		}
		// Only a free slot is filled; if the reader has not yet emptied it, the recursive call
		// tries the next slot, because writePoint has already moved forward.
		if (queueArray[tar] == null)
		{
			Value q;
			if (values  != null)
			{
				q = new Value(values);
			}
			else
			{
				// Without values the entry holds none, so the reader passes on a null param.
				q = new Value();
			}
			
			// Concatenating with "" stores the text "null" when methodName is null. The entry is
			// stored only once filled, so the reader never takes one without its method.
			q.method = methodName + "";
			queueArray[tar] = q;
		}
		else
		{
			addQueue(values, methodName);
		}
		
		values = null;
	}
	
	/**
	 * 指定したアクションコマンドを持つJButtonインスタンスを生成する
	 * 
	 * @param title ボタンに表示する文字列
	 * @param command ボタンのアクションコマンド
	 * @return 生成したJButtonインスタンス
	 */
	private JButton getButton(String title, String command)
	{
		JButton ret = new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		ret.setPreferredSize(new Dimension(75, 20));
		
		return ret;
	}

	/**
	 * 指定したアクションコマンドを持つJButtonインスタンスを生成する
	 * 生成とともに指定したJButtonサイズを設定する
	 * 
	 * @param title ボタンに表示する文字列
	 * @param command ボタンのアクションコマンド
	 * @return 生成したJButtonインスタンス
	 */
	private JButton getButton(String title, String command, int x, int y)
	{
		JButton ret = getButton(title, command);
		ret.setPreferredSize(new Dimension(x, y));

		return ret;
	}
	
	/**
	 * Enables Prev only when nowAction is above 0, and Next only when it is below limitAction; for
	 * example, at 7 of 7, Prev is on, Next is off and the label reads "7 / 7".
	 */
	public void buttonState()
	{
		if (nowAction > 0)
		{
			prev.setEnabled(true);
		}
		else
		{
			prev.setEnabled(false);
		}
		if (nowAction < limitAction)
		{
			next.setEnabled(true);
		}
		else
		{
			next.setEnabled(false);
		}
		panelState.setText(nowAction + " / " + limitAction);
	}
	
	/**
	 * ユーザーによるボタン操作を感知しアクションを実施
	 * 
	 * @see ActionListener
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Only "Prev" and "Next" are handled; they are the commands set on the two buttons in the
		// constructor.
		String cmd = event.getActionCommand();
		StartUp.printDEBUG("[SVCReactionThread] Button - " + cmd);
		
		if ("Prev".equals(cmd))
		{
			// The bounds checks keep nowAction within 0..limitAction, so panelName is never
			// indexed out of range.
			if (nowAction > 0)
			{
				nowAction--;
				settingPanelLayout.show(settingPanel, panelName[nowAction]);
			}
		}
		else if ("Next".equals(cmd))
		{
			if (nowAction < limitAction)
			{
				nowAction++;
				settingPanelLayout.show(settingPanel, panelName[nowAction]);
			}
		}
		
		// Runs after every button event so the enabled states and the label follow nowAction.
		buttonState();
	}
	
	/**
	 * ユーザーによるチェックボックス操作を感知しアクションを実施
	 * 
	 * @see ItemListener
	 */
	public void itemStateChanged(ItemEvent event)
	{
	}
	
	/**
	 * キューに保存された命令を順に取り出し、対応するパネルの表示を更新する
	 * このクラスはスレッドとして動作する
	 */
	public void run()
	{
		StartUp.printDEBUG("[SVCReactionThread] - run start");
		// Each pass of this loop handles at most one queued entry, so a backlog drains at roughly
		// one entry per 5 ms.
		while (dispose == false)
		{
			try
			{
				// An interrupted sleep is ignored and the loop goes on.
				Thread.sleep(5);
			}
			catch (Exception e)
			{
			}
			
			// Each pass sets threadCheck back to true, so a false value written elsewhere is
			// cleared within about one pass.
			if (threadCheck == false)
			{
				threadCheck = true;
			}
			
			// The reader waits at readPoint until that slot is filled, so entries are handled in
			// the order of their slots.
			if (queueArray[readPoint] != null)
			{
				Value[] param = null;
				// The values are copied into param before the slot is cleared below.
				if (queueArray[readPoint].values != null)
				{
					param = new Value[queueArray[readPoint].values.length];
					System.arraycopy(queueArray[readPoint].values, 0, param, 0, queueArray[readPoint].values.length);
				}
				
				// Appending "" turns a null method into the text "null". replace removes every
				// "TrackMania." in the name, not just the leading one; for example,
				// "TrackMania.UseSQLCheck" becomes "UseSQLCheck".
				String method = new String(queueArray[readPoint].method + "");
				if (method.startsWith("TrackMania.") == true)
				{
					method = method.replace("TrackMania.", "");
				}
				
				StartUp.printDEBUG("[SVCMapThread] Method : " + method);
				// The slot is freed before the pointer moves on, so addQueue can reuse it; the
				// pointer wraps from 999 to 0.
				queueArray[readPoint] = null;
				
				readPoint++;
				if (readPoint >= 1000)
				{
					readPoint = 0;
				}
				
				// A name that matches no branch below is still removed from the queue and has no
				// other effect. Each branch checks that its panel is not null before calling it.
				if (method.equals("UseSQLCheck") == true)
				{
					if (mySQL != null)
					{
						mySQL.sqlControlUpdate();
						// After sqlControlUpdate, the panel's sqlUse component is enabled again.
						mySQL.sqlUse.setEnabled(true);
					}
				}
				else if (method.equals("DBSettingSelect") == true)
				{
					if (mySQL != null)
					{
						mySQL.selectingDB();
					}
				}
				else if (method.equals("RecordShowCheck") == true)
				{
					if (records != null)
					{
						records.recordShow();
					}
				}
				else if (method.equals("RecordImageShowCheck") == true)
				{
					if (records != null)
					{
						records.recordImageShow();
					}
				}
				else if (method.equals("RecordTextUpdate") == true)
				{
					if (records != null)
					{
						records.recordsTextUpdate();
					}
				}
				else if (method.equals("RecordDefault") == true)
				{
					if (records != null)
					{
						records.recordsDefault();
					}
				}
				else if (method.equals("RecordMessageDefault") == true)
				{
					if (records != null)
					{
						records.messageDefault();
					}
				}
				else if (method.equals("RecordMessageCheck") == true)
				{
					if (records != null)
					{
						records.messageChecks();
					}
				}
				else if (method.equals("RecordMessageTextUpdate") == true)
				{
					if (records != null)
					{
						records.messageTextUpdate();
					}
				}
				else if (method.equals("RecordMessageShowCheck") == true)
				{
					if (records != null)
					{
						records.newRecPanelState();
					}
				}
				else if (method.equals("MedalDefault") == true)
				{
					if (medal != null)
					{
						medal.setDefault();
					}
				}
				else if (method.equals("MedalUseCheck") == true)
				{
					if (medal != null)
					{
						medal.mlMedalState();
					}
				}
				else if (method.equals("MedalTextUpdate") == true)
				{
					if (medal != null)
					{
						medal.textUpdate();
					}
				}
				else if (method.equals("MedalDisplayCheck") == true)
				{
					if (medal != null)
					{
						medal.setMedalDisplay();
					}
				}
				else if (method.equals("XChengeCheck0") == true)
				{
					// The suffixes 0, 1 and 2 select useXChengeZero, useXChengeOne and
					// useXChengeTwo in turn.
					if (trackInfo != null)
					{
						trackInfo.useXChengeZero();
					}
				}
				else if (method.equals("XChengeCheck1") == true)
				{
					if (trackInfo != null)
					{
						trackInfo.useXChengeOne();
					}
				}
				else if (method.equals("XChengeCheck2") == true)
				{
					if (trackInfo != null)
					{
						trackInfo.useXChengeTwo();
					}
				}
				else if (method.equals("XChengeDefault") == true)
				{
					if (trackInfo != null)
					{
						trackInfo.trackInfoDefault();
					}
				}
				else if (method.equals("XChengeTextUpdate") == true)
				{
					if (trackInfo != null)
					{
						trackInfo.trackTextUpdate();
					}
				}
				else if (method.equals("OptionInfoDefault") == true)
				{
					if (trackInfo != null)
					{
						trackInfo.optionDefault();
					}
				}
				else if (method.equals("VoteRatingDefault") == true)
				{
					if (trackInfo != null)
					{
						trackInfo.voteDefault();
					}
				}
				else if (method.equals("MessageFormatUpdate") == true)
				{
					if (mesPanel != null)
					{
						mesPanel.mesFormatUpdate();
					}
				}
				else if (method.equals("ConnectMessageUpdate") == true)
				{
					if (mesPanel != null)
					{
						mesPanel.connectStateChange();
					}
				}
				else if (method.equals("BeginMapInfoUse") == true)
				{
					if (mesPanel != null)
					{
						mesPanel.beginMapInfoState();
					}
				}
				else if (method.equals("BeginMapDefault") == true)
				{
					if (mesPanel != null)
					{
						mesPanel.beginMapDefault();
					}
				}
				else if (method.equals("BeginMapUpdate") == true)
				{
					if (mesPanel != null)
					{
						mesPanel.beginMapUpdate();
					}
				}
				else if (method.equals("CallModeSetState") == true)
				{
					// CallModeSetState and AutoCloseInit are the only commands that reach
					// callPanel and closePanel.
					if (callPanel != null)
					{
						callPanel.setState();
					}
				}
				else if (method.equals("AutoCloseInit") == true)
				{
					if (closePanel != null)
					{
						closePanel.setDefault();
					}
				}
			}
		}
	}
}

// End of file
