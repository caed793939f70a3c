/*
 * Shows the current game's and the next game's settings side by side, each in a titled 390x300
 * half whose content is replaced on every call. Game info is requested from the server through
 * svc.sendMethod only when the cached GameInfoState on svc is null; setting svc.currentGameInfo or
 * svc.nextGameInfo to null makes the next call fetch it again. setGameInfoPanel builds label/value
 * rows: map name, author and gold time from svc.reserveMapList at the given index, then the mode,
 * the chat time and the fields specific to that mode.
 */
package hir.westfield.tm;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SVCGSStatePanel extends JPanel {
	
	private JPanel currentPanel, nextPanel;
	private SVCMainThread svc;

	public SVCGSStatePanel(SVCMainThread mainThread) {
		svc = mainThread;
		mainThread=null;

		setPreferredSize(new Dimension(780, 300));
		setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		// Current game state
		currentPanel = StartUp.tool.getJPanel(390, 300, "center", 0, 0, "Current game state");

		// Next game state
		nextPanel = StartUp.tool.getJPanel(390, 300, "center", 0, 0, "Next game state");

		add(currentPanel);
		add(nextPanel);
		
	}

	/**
	 * playNow indexes svc.reserveMapList; a negative value leaves the half empty.
	 */
	public void setCurrentGameInfo(int playNow) {
		if(svc.currentGameInfo == null) {
			svc.currentGameInfo = new GameInfoState(svc.sendMethod(true, "GetCurrentGameInfo"));
		}
		currentPanel.removeAll();
		currentPanel.add(setGameInfoPanel(svc.currentGameInfo, playNow));
		validate();
	}

	/**
	 * With no map list, a blank panel replaces the old content. svc.ml.showNextMapName runs in
	 * both cases.
	 */
	public void setNextGameInfo(int nextSet) {
		if(svc.reserveMapList != null) {
			if(svc.nextGameInfo == null) {
				svc.nextGameInfo = new GameInfoState(svc.sendMethod(true, "GetNextGameInfo"));
			}
			nextPanel.removeAll();
			nextPanel.add(setGameInfoPanel(svc.nextGameInfo, nextSet));
			validate();
		} else {
			nextPanel.removeAll();
			nextPanel.add(new JPanel());
			validate();
		}
		svc.ml.showNextMapName();
	}

	/**
	 * This fills the next-game half, but when the cache is empty it requests "GetCurrentGameInfo",
	 * so the upcoming game is shown with the current game's settings.
	 */
	public void setAgainGameInfo(int againSet) {
		if(svc.nextGameInfo == null) {
			svc.nextGameInfo = new GameInfoState(svc.sendMethod(true, "GetCurrentGameInfo"));
		}
		nextPanel.removeAll();
		nextPanel.add(setGameInfoPanel(svc.nextGameInfo, againSet));
		validate();
	}

	public JPanel setGameInfoPanel(GameInfoState gameInfo, int tarMap) {

		ToolClass tool = StartUp.tool;
		JPanel ret = tool.getJPanel(382, 269, "left", 0, 0);

		// A negative index or a missing map list returns the empty 382x269 panel with no rows.
		if(tarMap < 0) {
			return ret;
		}
		if(svc.reserveMapList == null) {
			tool = null;
			return ret;
		}

		// Ten rows are enough: the most ever filled is 3 map rows, plus mode and chat time, plus 4
		// for Rounds or Team, which makes 9.
		JPanel[] left = new JPanel[10];
		JPanel[] right = new JPanel[10];
		
		int xLeft = 191;
		// Both columns come out 191 wide, splitting the 382-wide panel evenly.
		int xRight = 382 - xLeft;
		
		for(int i=0;i<left.length;i++) {
			left[i]  = tool.getJPanel(xLeft, 22, "right", 0, 1);
			right[i] = tool.getJPanel(xRight, 22, "left", 0, 1);
		}
		
		int col = 0;
		String temp = "";
		if(svc.reserveMapList != null) {
			temp = ""+tool.getCleanText(svc.reserveMapList[tarMap].name, false);
		} else {
			temp = "";
		}
		left[col].add(new JLabel("Map Name : "));
		right[col].add(new JLabel(temp));
		col++;
		
		if(svc.reserveMapList != null) {
			temp = ""+svc.reserveMapList[tarMap].author;
		} else {
			temp = "";
		}
		left[col].add(new JLabel("Author : "));
		right[col].add(new JLabel(temp));
		col++;
		
		if(svc.reserveMapList != null) {
			temp = ""+tool.getTimeText(svc.reserveMapList[tarMap].goldTime, true);
		} else {
			temp = "";
		}
		left[col].add(new JLabel("Gold time : "));
		right[col].add(new JLabel(temp));
		col++;
		
		// temp now holds the mode name and is compared with "Rounds", "TimeAttack", "Team" and
		// "Laps"; any other mode shows only the mode and chat time rows.
		temp = "";
		if(gameInfo != null) {
			temp = StartUp.tool.getModeString(gameInfo.gameMode);
			left[col].add(new JLabel("Game mode : "));
			right[col].add(new JLabel(temp));
			col++;

			left[col].add(new JLabel("Chat time : "));
			right[col].add(new JLabel(tool.getTimeText(gameInfo.chatTime)));
			col++;
			
//			Rounds
			if(temp.equals("Rounds")){
				left[col].add(new JLabel("Round finish Point : "));
				right[col].add(new JLabel(gameInfo.roundPointLimit+" pt"));
				col++;
			}
			
			if(temp.equals("Rounds")){
				left[col].add(new JLabel("Forced lap count : "));
				right[col].add(new JLabel(gameInfo.roundForcedLaps+" laps"));
				col++;
			}
			
			if(temp.equals("Rounds")){
				left[col].add(new JLabel("Rounds Use New Rules : "));
				right[col].add(new JLabel(""+gameInfo.roundNewRule));
				col++;
			}
			
			if(temp.equals("Rounds")){
				left[col].add(new JLabel("Finish time out : "));
				right[col].add(new JLabel(tool.getTimeText(gameInfo.finishTimeOut)));
				col++;
			}
			
//			Time Attack
			if(temp.equals("TimeAttack")){
				left[col].add(new JLabel("Synch Start Period : "));
				right[col].add(new JLabel(tool.getTimeText(gameInfo.timeAttackSynch)));
				col++;
			}
			
			if(temp.equals("TimeAttack")){
				left[col].add(new JLabel("Time limit : "));
				right[col].add(new JLabel(tool.getTimeText(gameInfo.timeAttackLimit)));
				col++;
			}
			
//			Team
			if(temp.equals("Team")){
				left[col].add(new JLabel("Round finish wins : "));
				right[col].add(new JLabel(""+gameInfo.teamPointLimit));
				col++;
			}
			
			if(temp.equals("Team")){
				left[col].add(new JLabel("Round's max point : "));
				right[col].add(new JLabel(gameInfo.teamMaxPoint+" pt"));
				col++;
			}

			if(temp.equals("Team")){
				left[col].add(new JLabel("Team Use New Rules : "));
				right[col].add(new JLabel(""+gameInfo.teamNewRule));
				col++;
			}
			
			if(temp.equals("Team")){
				left[col].add(new JLabel("Finish time out : "));
				right[col].add(new JLabel(tool.getTimeText(gameInfo.finishTimeOut)));
				col++;
			}

//			Laps
			if(temp.equals("Laps")){
				left[col].add(new JLabel("Forced lap count : "));
				right[col].add(new JLabel(gameInfo.lapsNbLaps+" laps"));
				col++;
			}
			
			if(temp.equals("Laps")){
				left[col].add(new JLabel("Time limit : "));
				right[col].add(new JLabel(tool.getTimeText(gameInfo.lapsTimeLimit)));
				col++;
			}
			
			if(temp.equals("Laps")){
				left[col].add(new JLabel("Finish time out : "));
				right[col].add(new JLabel(tool.getTimeText(gameInfo.finishTimeOut)));
				col++;
			}
			
		}
		
		// Every row pair is added, including unfilled ones, so the spare rows remain as blank
		// space below the data.
		for(int i=0;i<left.length;i++) {
			if(left[i] != null) {
				ret.add(left[i]);
				ret.add(right[i]);
			}
		}

		return ret;
	}
		
}
