/*
 * Builds the game-mode area of the server window: a column of mode radio buttons, a titled
 * settings box whose inner panel is a CardLayout with one settings card per mode, and a column of
 * game-control buttons. Selecting a radio button flips the card, retitles the box and stores a
 * mode number in modeInt. The control buttons queue GoRestart, GoAgain or GoNext on
 * svc.svGameSetThread, gated by buttonChk. The eight per-mode panels are public fields built from
 * the same svc.
 */
package hir.westfield.tm;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * <b>設定パネルクラス</b>
 * 
 * 各モードごとの設定を編集するパネルを管理する
 * 
 * @see SVCMainThread
 *
 */
public class SVCGSModeSettingPanel extends JPanel implements ActionListener, ItemListener {
	
	/** モードの種類 */
	private JRadioButton[] gMode;
	/** ゲームモードごとの設定をカードレイアウトで管理します */
	private JPanel setPanel;
	/** 現在の設定モード番号 未選択時は -1 */
	public int modeInt = -1;
	
	/** 現在のゲームモードを制御する */
	private JButton[] gConButton;
	
	/** ゲームモード設定用ラウンドパネル */
	public SVCGSModeRoundSet roundSetPanel;
	/** ゲームモード設定用ラウンドEXパネル */
	public SVCGSModeRoundEXSet roundEXSetPanel;
	/** ゲームモード設定用TAパネル */
	public SVCGSModeTASet taSetPanel;
	/** ゲームモード設定用チームパネル */
	public SVCGSModeTeamSet teamSetPanel;
	/** ゲームモード設定用ラップパネル */
	public SVCGSModeLapSet lapSetPanel;
	/** ゲームモード設定用ラップEXパネル */
	public SVCGSModeLapEXSet lapEXSetPanel;
	/** ゲームモード設定用カップパネル */
	public SVCGSModeCupSet cupSetPanel;
	/** ゲームモード設定用スタントパネル */
	public SVCGSModeStuntSet stuntSetPanel;
	
	/** カードレイアウトのマネージャー */
	private CardLayout setPanelLayout;
	/** ゲーム設定パネル本体 タイトル変更用 */
	private JPanel settingPanel;

	/** メインスレッド */
	private SVCMainThread svc;
	/** ボタンクリックチェックフラグ */
	public boolean buttonChk = false;
	
	/**
	 * @param s メインスレッド
	 */
	public SVCGSModeSettingPanel(SVCMainThread s) {
		svc = s; s = null;
		
		// Widths add up to the preferred width: mode column 100 + spacer 5 + settings box 537 +
		// spacer 5 + control column 133 = 780, so a FlowLayout with zero gaps keeps all five parts
		// on one row.
		setPreferredSize(new Dimension(780, 236));
		setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		
		// Must run before the cards are added below, because it creates setPanel; the returned box
		// is kept so itemStateChanged can retitle its border.
		settingPanel = returnSettingPanel();
		
		add( returnModePanel() );
		add( StartUp.tool.getJPanel(5, 236, "center", 0, 0) );
		add( settingPanel );
		add( StartUp.tool.getJPanel(5, 236, "center", 0, 0) );
		add( returnConButtonPanel() );
		
		roundSetPanel	= new SVCGSModeRoundSet(svc);
		roundEXSetPanel	= new SVCGSModeRoundEXSet(svc);
		taSetPanel		= new SVCGSModeTASet(svc);
		teamSetPanel	= new SVCGSModeTeamSet(svc);
		lapSetPanel		= new SVCGSModeLapSet(svc);
		lapEXSetPanel	= new SVCGSModeLapEXSet(svc);
		cupSetPanel		= new SVCGSModeCupSet(svc);
		stuntSetPanel	= new SVCGSModeStuntSet(svc);
		
		// These card names are the keys itemStateChanged passes to show(); CardLayout ignores an
		// unknown name, so a mismatch would leave the previous card visible.
		setPanelLayout = new CardLayout();
		setPanel.setLayout(setPanelLayout);
		setPanel.add(roundSetPanel,		"Round"		);
		setPanel.add(roundEXSetPanel,	"RoundEx"	);
		setPanel.add(taSetPanel,		"TimeAttack");
		setPanel.add(teamSetPanel,		"Team"		);
		setPanel.add(lapSetPanel,		"Lap"		);
		setPanel.add(lapEXSetPanel,		"LapEX"		);
		setPanel.add(cupSetPanel,		"Cup"		);
		setPanel.add(stuntSetPanel,		"Stunt"		);
		// The blank Other card is shown at start, while modeInt is still -1, and again for Script
		// mode, which has no card of its own.
		setPanel.add(returnNoSet(), "Other");
		setPanelLayout.show(setPanel, "Other");
	}
	
	/**
	 * ゲームモード選択ラジオボタン生成
	 * @return ゲームモードパネル
	 */
	private JPanel returnModePanel() {
		ToolClass tool = StartUp.tool;
		JPanel mode = tool.getJPanel(100, 230, "left", 0, 1, "Game mode");
		
		// Array index is display order, not the mode number; itemStateChanged maps each index to
		// its own modeInt value.
		gMode = new JRadioButton[9];
		Boolean b = false;
		gMode[0] = tool.getJRadioButton("Script",		90, 21, b);
		// Script here and Stunts below are created disabled, so the user cannot pick them from
		// this column.
		gMode[0].setEnabled(false);
		
		gMode[1] = tool.getJRadioButton("Rounds",		90, 21, b);
		gMode[2] = tool.getJRadioButton("Rounds ex",	90, 21, b);
		gMode[3] = tool.getJRadioButton("TimeAttack",	90, 21, b);
		gMode[4] = tool.getJRadioButton("Team",			90, 21, b);
		gMode[5] = tool.getJRadioButton("Laps",			90, 21, b);
		
		gMode[6] = tool.getJRadioButton("Laps ex",		90, 21, b);
		gMode[7] = tool.getJRadioButton("Cup",			90, 21, b);

		gMode[8] = tool.getJRadioButton("Stunts",		90, 21, b);
		gMode[8].setEnabled(false);
		
		// The two ex variants are selectable only when the matching StartUp flag is set.
		gMode[2].setEnabled(StartUp.exRoundUse);
		gMode[6].setEnabled(StartUp.exLapUse);
		
		// The returned group is not kept; mode changes are read only through the item listeners
		// added below.
		ButtonGroup modeGroup = tool.getButtonGroup(gMode);
		
		for(int i = 0; i < gMode.length; i++) {
			mode.add(gMode[i]);
			gMode[i].addItemListener(this);
		}
		
		tool = null; modeGroup = null;
		return mode;
	}
	
	/**
	 * ゲーム設定パネル生成
	 * @return ゲーム設定パネル本体
	 */
	private JPanel returnSettingPanel() {
		// The outer 537 by 230 box carries the border that gets retitled; setPanel inside is 527
		// by 199, the same size as the blank card from returnNoSet.
		JPanel ret = StartUp.tool.getJPanel(537, 230, "left", 0, 0, "Game setting");
		setPanel = StartUp.tool.getJPanel(527, 199, "left", 0, 0);
		ret.add(setPanel);
		return ret;
	}
	
	/**
	 * モード未選択用ヌル設定パネル
	 * @return ヌル設定パネル
	 */
	private JPanel returnNoSet() {
		return StartUp.tool.getJPanel(527, 199, "center", 0, 45);
	}
	
	/**
	 * ゲーム制御ボタン作成
	 * @return ゲーム制御ボタンのパネル / □ Game Control □{ Restart Now｜Again Here｜Next Track }
	 */
	private JPanel returnConButtonPanel() {
		ToolClass tool = StartUp.tool;
		JPanel ret = tool.getJPanel(133, 230, "center", 0, 50);
		JPanel gControl = tool.getJPanel(133, 130, "center", 0, 10, "Game Control");
		// Action commands given here must match the strings tested in actionPerformed.
		gConButton = new JButton[3];
		gConButton[0] = getButton("Restart Now",	"conRestart",	110, 20);
		gConButton[1] = getButton("Again Here",		"conAgain",		110, 20);
		gConButton[2] = getButton("Next Track",		"conNext",		110, 20);
		for(int i = 0; i < gConButton.length; i++) gControl.add(gConButton[i]);
		tool = null;
		ret.add(gControl);
		return ret;
	}
	
	/**
	 * ボタンを作成するメソッド
	 * @param title ボタンに表示する文字列
	 * @param command アクションコマンド
	 * @return 指定どおりのJButton
	 */
	private JButton getButton(String title, String command) {
		JButton ret = new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		// Default size; the four-argument overload replaces it.
		ret.setPreferredSize( new Dimension(75, 20) );
		return ret;
	}
	
	/**
	 * 指定サイズのボタンを作成するメソッド
	 * @param title ボタンに表示する文字列
	 * @param command アクションコマンド
	 * @param x 幅
	 * @param y 高さ
	 * @return 指定どおりのJButton
	 */
	private JButton getButton(String title, String command, int x, int y) {
		// Reuses the two-argument version so the listener and command are set the same way, then
		// overrides only the size.
		JButton ret = getButton(title, command);
		ret.setPreferredSize( new Dimension(x, y) );
		return ret;
	}
	
	/**
	 * モードのラジオボタン選択
	 */
	public void itemStateChanged(ItemEvent e) {
		// getStateChange() is not checked, so deselection events also run a branch; in a
		// ButtonGroup the old button is deselected before the new one fires, so the new button's
		// branch runs last and its values stay. modeInt does not follow button order: Rounds ex
		// (index 2) sets 8, TimeAttack (index 3) sets 2, Laps ex (index 6) sets 7.
		if(e.getItemSelectable() == gMode[0]){
			setPanelLayout.show(setPanel, "Other");
			StartUp.tool.setBorderTitle(settingPanel, "Script mode setting");
			modeInt = 0;
		}
		else if(e.getItemSelectable() == gMode[1]){
			setPanelLayout.show(setPanel, "Round");
			StartUp.tool.setBorderTitle(settingPanel, "Rounds mode setting");
			modeInt = 1;
		}
		else if(e.getItemSelectable() == gMode[2]){
			setPanelLayout.show(setPanel, "RoundEx");
			StartUp.tool.setBorderTitle(settingPanel, "Rounds EX mode setting");
			modeInt = 8;
		}
		else if(e.getItemSelectable() == gMode[3]){
			setPanelLayout.show(setPanel, "TimeAttack");
			StartUp.tool.setBorderTitle(settingPanel, "TimeAttack mode setting");
			modeInt = 2;
		}
		else if(e.getItemSelectable() == gMode[4]){
			setPanelLayout.show(setPanel, "Team");
			StartUp.tool.setBorderTitle(settingPanel, "Team mode setting");
			modeInt = 3;
		}
		else if(e.getItemSelectable() == gMode[5]){
			setPanelLayout.show(setPanel, "Lap");
			StartUp.tool.setBorderTitle(settingPanel, "Laps mode setting");
			modeInt = 4;
		}
		else if(e.getItemSelectable() == gMode[6]){
			setPanelLayout.show(setPanel, "LapEX");
			StartUp.tool.setBorderTitle(settingPanel, "Laps EX mode setting");
			modeInt = 7;
		}
		else if(e.getItemSelectable() == gMode[7]){
			setPanelLayout.show(setPanel, "Cup");
			StartUp.tool.setBorderTitle(settingPanel, "Cup mode setting");
			modeInt = 5;
		}
		else if(e.getItemSelectable() == gMode[8]){
			setPanelLayout.show(setPanel, "Stunt");
			StartUp.tool.setBorderTitle(settingPanel, "Stunts mode setting");
			modeInt = 6;
		}
	}
	
	/**
	 * ボタン入力
	 */
	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand();
		StartUp.printDEBUG("[SVCGSModeSettingPanel] Button - " + cmd);
		
		// Each command is queued, with a null first argument, only while buttonChk is false; the
		// first accepted click sets it true, so later clicks are dropped while it stays true.
		if("conNext".equals(cmd) && !buttonChk) {
			buttonChk = true;
			svc.svGameSetThread.addQueue(null, "GoNext");
		}
		else if("conRestart".equals(cmd) && !buttonChk) {
			buttonChk = true;
			svc.svGameSetThread.addQueue(null, "GoRestart");
		}
		else if("conAgain".equals(cmd) && !buttonChk) {
			buttonChk = true;
			svc.svGameSetThread.addQueue(null, "GoAgain");
		}
	}
	
}
