/*
 * Builds the Stunts settings card: an empty left area and a right column of common options (three
 * check boxes, a chat-time field and a warm-up field) above an Update setting button. The button
 * starts disabled and is enabled by the first change to any check box or text field. Clicking it
 * calls svc.gameModeSet.init(), sets the target mode to Stunts, copies the common options in with
 * fallbacks for bad input, then queues Update on svc.svGameSetThread.
 */
package hir.westfield.tm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * <b>スタントモードパネルクラス</b>
 * 
 * Stunts modeのGUIを構築し、設定ごとのボタンを定義する
 * 
 * @see SVCGSModeSettingPanel
 * @see SVCMainThread
 *
 */
public class SVCGSModeStuntSet extends JPanel implements ActionListener, ItemListener, DocumentListener {
	
	/** スタントモードにおける共通設定＝チェックボタン */
	public JCheckBox[] otherC;
	/** スタントモードにおける共通設定＝テキストフィールド */
	public JTextField[] otherT;
	/** スタントモードにおける共通設定＝ラベル */
	public JLabel otherL;
	
	/** 設定更新ボタン */
	private JButton update;
	
	/** メインスレッド */
	private SVCMainThread svc;
	
	/** このパネルが設定するモード名 */
	private final String mode = "Stunts";
	
	/** ボタンリスナー動作チェックフラグ これがtrueだとボタンが有効になる */
	private boolean buttonChk = false;
	
	/**
	 * 各コンポーネントに対してリスナーを結合する
	 */
	private void addListener() {
		for(int i = 0; i < otherC.length; i++) {
			otherC[i].addItemListener(this);
		}
		for(int i = 0; i < otherT.length; i++) {
			otherT[i].getDocument().addDocumentListener(this);
		}
	}
	
	/**
	 * 更新のボタン設定
	 */
	private void setButtonState() {
		// Mirrors buttonChk; nothing in this class sets the flag back to false, so once enabled
		// the button stays enabled.
		update.setEnabled(buttonChk);
	}
	
	/**
	 * 各種コンポーネントの作成
	 * @param s メインスレッド
	 */
	public SVCGSModeStuntSet(SVCMainThread s) {
		svc = s; s = null;
		
		setPreferredSize(new Dimension(527, 199));
		setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		
		/*** スタントモードの設定が入る場所 */
		add( StartUp.tool.getJPanel(352, 199, "left", 0, 0) );
		
		// Widths: empty area 352 + common column 173 = 525 of the 527 panel width.
		add( returnCommonSetting() );
		
		// Must follow returnCommonSetting, which creates otherC, otherT and update; called earlier
		// these would still be null.
		addListener();
		// Applies the initial false, so the button starts disabled.
		setButtonState();
	}
	
	/**
	 * 共通設定を表示するパネル作成
	 * @return otherSetting パネル
	 */
	private JPanel returnCommonSetting() {
		JPanel rightP = StartUp.tool.getJPanel(173, 199, "center", 0, 0);
		
		/*** 2行コンポーネントのOther */
		JPanel otherO = StartUp.tool.getJPanel(173, 152, "left", 0, 1, "");
		// Index order is fixed: commonUpdate reads [0] as showOpponents, [1] as disableRespawn and
		// [2] as disableHorns.
		otherC = new JCheckBox[3];
		otherC[0] = StartUp.tool.getJCheckBox("Show All Opponents", 162, 23);
		otherC[1] = StartUp.tool.getJCheckBox("Disable Respawn", 162, 23);
		otherC[2] = StartUp.tool.getJCheckBox("Disable Horns", 162, 23);
		for(int i = 0; i < otherC.length; i++) otherO.add(otherC[i]);
		
		otherT = new JTextField[2];
		// otherT[0] holds chat time in seconds and otherT[1] the warm-up count; both start empty.
		otherT[0] = StartUp.tool.getTextField("", 30, 23);
		otherT[1] = StartUp.tool.getTextField("", 30, 23);
		JPanel otherText = StartUp.tool.getJPanel(162, 48, "right", 0, 1);
		otherText.add(new JLabel("Chat time (sec) : "));
		otherText.add(otherT[0]);
		otherText.add(new JLabel("Warm up Duration : "));
		otherText.add(otherT[1]);
		otherO.add(otherText);
		
		JPanel otherLabel = StartUp.tool.getJPanel(162, 20, "center", 0, 0);
		otherL = new JLabel("( Number of times the Gold  time )");
		otherL.setForeground( new Color(96, 96, 96) );
		otherL.setFont( new Font("Arial", Font.ITALIC, 10) );
		otherLabel.add(otherL);
		otherO.add(otherLabel);
		
		/*** 設定ボタンの周りだけ明るい色に設定 */
		JPanel setButton = StartUp.tool.getJPanel(173, 43, "center", 0, 6, "");
		setButton.setBackground( new Color(255, 255, 216) );
		update = getButton("Update setting", "gameSetUP", 156, 24);
		setButton.add(update);
		
		rightP.add(otherO);
		rightP.add(StartUp.tool.getJPanel(173, 2, "center", 0, 0));
		rightP.add(setButton);
		rightP.add(StartUp.tool.getJPanel(173, 2, "center", 0, 0));
		
		return rightP;
	}
	
	/**
	 * モード設定をGameModeSet クラスに適用
	 */
	public void modeUpdate() {
		ToolClass tool = StartUp.tool;
		
		// init() runs first, and actionPerformed calls this before commonUpdate, so the common
		// values are written after the init call.
		svc.gameModeSet.init();
		svc.gameModeSet.targetModeText = mode + "";
		// The number comes from the mode name via tool.getModeNumber, not from
		// SVCGSModeSettingPanel.modeInt, whose numbering is separate.
		svc.gameModeSet.targetMode = tool.getModeNumber(svc.gameModeSet.targetModeText);
		
		if(StartUp.debugDEBUG) {
			StartUp.printDEBUG(""); StartUp.printDEBUG("[ModeSet] targetMode : "+tool.getModeString(svc.gameModeSet.targetMode));
		}
		
		tool = null;
	}
	
	/**
	 * 共通設定をGameModeSet クラスに適用 不正な入力には既定値を使う
	 */
	public void commonUpdate() {
		ToolClass tool = StartUp.tool;
		
		svc.gameModeSet.showOpponents = otherC[0].isSelected();
		svc.gameModeSet.disableRespawn = otherC[1].isSelected();
		svc.gameModeSet.disableHorns = otherC[2].isSelected();
		
		String chatTime = null;
		// Seconds become milliseconds by appending three zeros: "20" gives "20000". If the text
		// fails the int check, or the appended value no longer fits in an int, chatTime stays null
		// and 15000 is used.
		if(tool.matchChk(otherT[0].getText(), "int") ) {
			chatTime = otherT[0].getText()+"000";
			if(!tool.fitsInt(chatTime)) chatTime = null;
		}
		if(chatTime != null) svc.gameModeSet.chatTime = Integer.parseInt(chatTime);
		else svc.gameModeSet.chatTime = 15000;
		
		String warmUp = null;
		// A valid integer is used as typed and empty text gives 0; any other text leaves warmUp
		// null, which also ends at 0.
		if(tool.matchChk(otherT[1].getText(), "int") ) warmUp = otherT[1].getText();
		else if(otherT[1].getText().equals("")) warmUp = 0+"";
		if(warmUp != null) svc.gameModeSet.warmUpCount = Integer.parseInt(warmUp);
		else svc.gameModeSet.warmUpCount = 0;
		
		tool = null; chatTime = null; warmUp = null;
		
		if(StartUp.debugDEBUG) {
			StartUp.printDEBUG(""); StartUp.printDEBUG("[CommonSet] showOpponents : "+svc.gameModeSet.showOpponents);
			StartUp.printDEBUG("[CommonSet] disableRespawn : "+svc.gameModeSet.disableRespawn);
			StartUp.printDEBUG("[CommonSet] disableHorns : "+svc.gameModeSet.disableHorns);
			StartUp.printDEBUG("[CommonSet] chatTime : "+svc.gameModeSet.chatTime);
			StartUp.printDEBUG("[CommonSet] warmUpCount : "+svc.gameModeSet.warmUpCount);
		}
	}
	
	/**
	 * ボタンを作成する
	 * @param title ボタンに表示する文字列
	 * @param command アクションコマンド
	 * @return 指定どおりのJButton
	 */
	private JButton getButton(String title, String command) {
		JButton ret = new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		ret.setPreferredSize( new Dimension(75, 20) );
		return ret;
	}
	
	/**
	 * 指定サイズのボタンを作成する
	 * @param title ボタンに表示する文字列
	 * @param command アクションコマンド
	 * @param x 幅
	 * @param y 高さ
	 * @return 指定どおりのJButton
	 */
	private JButton getButton(String title, String command, int x, int y) {
		JButton ret = getButton(title, command);
		ret.setPreferredSize( new Dimension(x, y) );
		return ret;
	}
	
	/**
	 * ボタン入力
	 */
	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand();
		StartUp.printDEBUG("[SVCGSModeStuntSet] Button - " + cmd);
		
		// Only gameSetUP is handled; it is the command given to the update button.
		if("gameSetUP".equals(cmd)) {
			modeUpdate();
			commonUpdate();
			// Queued only after both update methods have written gameModeSet.
			svc.svGameSetThread.addQueue(null, "Update");
		}
	}
	
	/**
	 * 設定項目のチェックボタンが押されたらボタンを有効にする
	 */
	public void itemStateChanged(ItemEvent e) {
		// Any toggle, on or off, enables the button once; later events find the flag set and do
		// nothing.
		if(!buttonChk) {
			buttonChk = true;
			setButtonState();
		}
	}
	
	/**
	 * テキストフィールドの変更監視メソッド 入力すると1度だけチェックフラグがonになる
	 */
	public void insertUpdate(DocumentEvent e) {
		// Typing, deleting or an attribute change in either field enables the button the same way
		// as a check box.
		if(!buttonChk) {
			buttonChk = true;
			setButtonState();
		}
	}
	
	/**
	 * 同上
	 */
	public void removeUpdate(DocumentEvent e) {
		if(!buttonChk) {
			buttonChk = true;
			setButtonState();
		}
	}
	
	/**
	 * 同上
	 */
	public void changedUpdate(DocumentEvent e) {
		if(!buttonChk) {
			buttonChk = true;
			setButtonState();
		}
	}

}
