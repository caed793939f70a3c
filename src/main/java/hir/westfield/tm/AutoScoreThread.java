/*
 * Records one score entry per finished game and draws scoreboards as manialinks for each player.
 * Other code calls addQueue to post a trigger. run polls every 2 ms and takes one queued item at a
 * time. If the server is not in warm-up and mlAutoScoreShow[0] is on, it appends a game entry,
 * fills it, rebuilds the totals, saves, sets showing and starts counter. After more than 2499
 * further polls, and if mlAutoScoreShow[3] is on, run resets each player's scroll state and calls
 * showBackBox, showGamesScores and showTotalScores in that order, because the first stores the x
 * offsets that the other two read.
 */
package hir.westfield.tm;

public class AutoScoreThread extends Thread {

	/**
	 * Holds every game entry plus the totals; it is created in the constructor and again by
	 * addScoreArray if it is null.
	 */
	public AutoScoreResult scoreResult = null;
	
	public 	SVCMainThread		svc;
	/**
	 * Ends the run loop once true; it is checked once per poll.
	 */
	public	boolean				dispose;
	public	boolean				showing;
	/**
	 * A request flag read by run, which drops at most one pending trigger, hides the boards and
	 * then resets the flag.
	 */
	public	boolean				clear;
	/**
	 * While false, addQueue drops new messages.
	 */
	public	boolean				running;
	
	private int		nowTarget;
	/**
	 * Counts polls since the last game entry was added, and -1 means idle. Boards are sent once it
	 * passes 2499, which with the 2 ms sleep takes at least about five seconds.
	 */
	private	int		counter = -1;
	/**
	 * Ring buffer of 1000 slots: writePoint is where addQueue stores next and readPoint is where
	 * run reads next. Both wrap to 0 at 1000, and a null slot means empty.
	 */
	private	int		readPoint;
	private	int		writePoint;
	private	String	queueArray[];
	
	public	AutoScoreCell			topCell;
	
	/**
	 * Row counts that decide whether the down arrows appear: lastMax is the newest game's player
	 * count, totalMax is the totals' count and allMax is the largest over all games. Each is -1
	 * until the first entry is added.
	 */
	public	int					lastMax = -1;			// Game Score Max
	public	int					allMax = -1;			// Game Score Max All
	public	int					totalMax = -1;			// Total Score Max

	/**
	 * Frame x offsets set by showBackBox and read by the other two show methods: "more" is the
	 * wide layout and "omit" the narrow one. Each stays -1 until showBackBox has run in that
	 * layout.
	 */
	private	double				gamesXmore = -1;
	private	double				totalXmore = -1;
	private	double				gamesXomit = -1;
	private	double				totalXomit = -1;
	private	double				gamesCenter = -1;

	public int pointArray[] = new int[]{10,6,4,3,2,1,0,0,0,0,
										0,0,0,0,0,0,0,0,0,0,
										0,0,0,0,};
	
	public AutoScoreThread(SVCMainThread s) {

		svc = s;
		s = null;
		
		scoreResult = new AutoScoreResult(this);
		
		dispose = false;
		showing = false;
		clear = false;
		
		running = true;
		queueArray = new String[1000];
		for (int t=0;t<1000;t++) {
			queueArray[t] = null;
		};
		
		writePoint = 0;
		readPoint = 0;
		
		topCell = new AutoScoreCell(svc,true,"","","",0);
		
		
	};
	
	/**
	 * Stores a copy of msg at writePoint and advances it, wrapping at 1000, and retries at the
	 * following slot by recursion if the slot is still full. Because msg + "" turns null into the
	 * text "null", a null msg still fills a slot; run only tests slots for non-null and never
	 * reads their text.
	 */
	public void addQueue(String msg) {
		
		if (!running) return;
		
		int tar;
		tar = writePoint;
		writePoint++;
		if (writePoint >= 1000) writePoint = 0;
		
		if (queueArray[tar]==null) {
			queueArray[tar] = msg + "";
		} else {
			addQueue(msg);
		};
		msg = null;
	};
	
	public void clearScreen() {
		
		// Sends empty manialinks 40 to 43 to target -1, which replaces whatever the show methods
		// drew under ids 40 to 42.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		
		xml += "<manialink id=\"40\"></manialink>";
		xml += "<manialink id=\"41\"></manialink>";
		xml += "<manialink id=\"42\"></manialink>";
		xml += "<manialink id=\"43\"></manialink>";
		
		svc.sendML(-1,xml,1,false);
		
		xml = null;
	}
	
	/**
	 * Appends a new empty game score entry.
	 * 
	 * @return index of the new entry
	 */
	
	private int addScoreArray() {

		if (scoreResult==null) {
			scoreResult = new AutoScoreResult(this);
		};

		int ret=-1;
		
		if (scoreResult.gameScore==null) {
			scoreResult.gameScore = new AutoScoreData[1];
			ret = 0;
		} else {
						
			// Grows gameScore by one through temp, so ret is the old length: 3 entries give ret 3
			// and a new length of 4.
			ret = scoreResult.gameScore.length;
			AutoScoreData[] temp = new AutoScoreData[ret];
			System.arraycopy(scoreResult.gameScore, 0, temp, 0, ret);
			scoreResult.gameScore = null;
			scoreResult.gameScore = new AutoScoreData[ret+1];
			System.arraycopy(temp, 0, scoreResult.gameScore, 0, ret);

		};
		
		// The new slot always gets a fresh AutoScoreData, so the show methods read gameScore[t]
		// without null checks.
		scoreResult.gameScore[ret] = new AutoScoreData();
		
		return ret;

	}
	
	/**
	 * Auto Score Show.
	 * 
	 */
	
	public void showBackBox(int pl) {
		
		// Needs at least one game entry, since gameScore.length is read below.
		if (svc.players==null) return;
		
		if (svc.players[pl]==null) {
			return;
		};

		int games;
		double xpos;
		boolean max;
		
		games = scoreResult.gameScore.length;
		// With fewer than two games the player is forced into the narrow layout, and at most five
		// game columns are sized.
		if (games < 2) {
			svc.players[pl].scoreSmall = true;
		};
		if (games > 5) games = 5;
		
		if (svc.players[pl].scoreSmall) max = false;
		else 							max = true;
		
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";

		// Game Scores;
		
		xml += "<manialink id=\"40\">";
		
		if (max) {

			// Half of the full width in units of 2.5: 6 per game column plus 1, then 3 and 7 for
			// the total boxes. For 3 games (18+1+3+7)*2.5/2 = 36.25, so the frame starts at -36.25
			// and the layout is centred.
			xpos = (games * 6 + 1 + 3 + 7) * 2.5 / 2;

			xml += "<frame posn=\"-" + xpos + " 28.5 8\">";

			gamesXmore = xpos * -1;
			// For 3 games this is 23.25, the x where showGamesScores puts its scroll arrows.
			gamesCenter = 15.5 * (double) games / 2;

			// Games Score Back
			xml += svc.ml.getBoxXML(
					(double) games * 6 + 1, 25,
					0, 12);
			// Total back;
			xpos = ((double) games * 6 + 1) * 2.5;
			xml += "<frame posn=\"" + xpos + " 0 0\">";
			xml += svc.ml.getBoxXML(
					3, 25, 
					0, 13);
			xml += "</frame>";		
			xpos = xpos + 7.5;
			// For 3 games the boxes start at 47.5 and then 55, so totalXmore = -36.25 + 52.5 =
			// 16.25.
			totalXmore = gamesXmore + (xpos-2.5);
			xml += "<frame posn=\"" + xpos + " 0 0\">";
			xml += svc.ml.getBoxXML(
					7, 25, 
					0, 14);
			xml += "</frame>";

			xml += "</frame>";

			// Scroll Button

			if (games > 1) {
				xml += "<quad posn=\"0 -27.5 8\" sizen=\"20 5\" halign=\"center\" " +
						"valign=\"center\" action=\"4203\" image=\"" + svc.ml.image.scoreButtonOmit + "\" />";
			};

		} else {

			// Narrow layout: the totals frame sits at x 39 (34 for tmVersion 2), and the single
			// games frame sits 20 to the left of its mirror, e.g. -(39+4*5) = -59.
			xpos = 39;
			if (svc.cdc.tmVersion == 2) xpos = 34;

			xml += "<frame posn=\"" + xpos + " 28.5 8\">";

			totalXomit = xpos;

			// Total back;

			xml += svc.ml.getBoxXML(
					8, 25, 
					0, 11);

			xml += "</frame>";

			xml += "<frame posn=\"-" + (xpos+(8.0 / 2) * 5) + " 28.5 8\">";

			gamesXomit = (xpos+(8.0 / 2) * 5) * -1;

			xml += svc.ml.getBoxXML(
					8, 25, 
					0, 11);

			xml += "</frame>";

			// Offered only with two or more games, matching the forcing above.
			if (games > 1) {
				xml += "<quad posn=\"0 -27.5 8\" sizen=\"20 5\" halign=\"center\" " +
						"valign=\"center\" action=\"4204\" image=\"" + svc.ml.image.scoreButtonMore + "\" />";
			};
			
		};
		
		xml += "</manialink>";
		
		// Player Game Scores Show;
		
		xml += "<manialink id=\"41\"></manialink>";
		
		// Player Total Scores Show;

		xml += "<manialink id=\"42\"></manialink>";
		
		// Sends ids 41 and 42 empty so old columns and totals vanish until the other show methods
		// refill them.
		svc.sendML(pl,xml,0,false);
		xml = null;
		
	}
	
	public void showGamesScores(int pl) {
		
		// Must follow showBackBox, which sets the gamesX offsets read here.
		if (svc.players==null) return;
		
		if (svc.players[pl]==null) {
			return;
		};
		
		double xpos;
		boolean max;
		
		if (svc.players[pl].scoreSmall) xpos = gamesXomit;
		else 							xpos = gamesXmore;
		
		if (svc.players[pl].scoreSmall) {
			max = false;
		} else {
			max = true;
		};
		
		// columnTar is the first player row shown in every game column.
		int columnTar = svc.players[pl].gamesScoreStart;
		int gameMax = scoreResult.gameScore.length;
		int gameMin = svc.players[pl].gamesRoundStart;
		
		if (!max) gameMin = gameMax - 1;
		if (gameMin < 0) {
			gameMin = 0;
		};
		
		// Window of at most five games: with 8 games and gamesRoundStart 1, 8-5 = 3 > 1, so
		// gameMax becomes 6 and games 1 to 5 are drawn; with a start of 3, games 3 to 7 are drawn.
		// The narrow layout draws only the last game.
		if ((gameMax - 5) > gameMin) {
			gameMax = gameMin + 5;
		};
		
		double ypos;
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"41\">";
		
		// left Button;
		if (gameMin > 0 && max) {
			// Left Button
			xml += "<quad posn=\"" + xpos + " 0 10\" sizen=\"3 4.5\" halign=\"center\" " +
					"valign=\"center\" action=\"4205\" image=\"" + svc.ml.image.scoreButtonOlder + "\" />";
		};
		
		// Each game is a column 15.5 wide, and xpos advances after each one, so the right button
		// lands 4 past the last column.
		for (int t=gameMin;t<gameMax;t++) {
			
			xml += "<frame posn=\"" + xpos + " 28.5 9\">";
			
			// Game Head
			
			ypos = -2.5;
			
			xml += "<frame posn=\"2.5 " + ypos + " 0\">";
			xml += scoreResult.gameScore[t].headXML;
			xml += "</frame>";
			
			ypos = ypos - 3.5;
			
			if (scoreResult.gameScore[t].playersScore!=null) {

				// Eight rows per page, each 5 lower. Rows past the end of playersScore, and empty
				// slots, draw nothing.
				for (int i=columnTar;i<(columnTar+8);i++) {
							
					// The first row sits at -11: the head is at -2.5, then 3.5 lower, then 5
					// lower.
					ypos = ypos - 5;
					
					if (i<scoreResult.gameScore[t].playersScore.length
							&& scoreResult.gameScore[t].playersScore[i]!=null) {
						
						xml += "<frame posn=\"2.5 " + ypos + " 0\">";
						
						xml += scoreResult.gameScore[t].playersScore[i].retGameScoreXML(svc,i);
						
					};
					
				};

			} else {
				
				// A game with no player scores draws one "No contest." row instead.
				ypos = ypos - 5;
				
				xml += "<frame posn=\"2.5 " + ypos + " 0\">";
				xml += "<quad posn=\"0 0 2\" sizen=\"15 5\" halign=\"left\" valign=\"top\" image=\"" +
						svc.ml.image.scoreEvenBack + "\" />";

				String nick = "No contest.";
				
				// The text is drawn twice: a gray copy shifted by dif at depth 3 as a shadow, then
				// white at depth 4. tmVersion 1 uses scale 0.95 and width 10; other versions use 1
				// and 9.
				double dif = 0;
				double scale = 0;
				double size = 0;
				
				if (svc.cdc.tmVersion==1) {
					dif = 0.1;
					scale = 0.95;
					size = 10;
				} else {
					dif = 0.1;
					scale = 1;
					size = 9;
				};

				xml += "<label posn=\"" + (7.5 + dif) + " " + (-4.25 - dif) + " 3\" " +
						"scale=\"" + scale + "\" sizen=\"" + size + " 2\" halign=\"center\" " +
						"valign=\"bottom\" style=\"TextInfoSmall\" " +
						"text=\"$z$555" +
						StartUp.tool.getGrayColorText(nick) + "\" />";
		
				xml += "<label posn=\"7.5 -4.25 4\" scale=\"" + scale + "\" " +
						"sizen=\"" + size + " 2\" halign=\"center\" " +
						"valign=\"bottom\" style=\"TextInfoSmall\" " +
						"text=\"$z$fff" +
						nick + "\" />";

				xml += "</frame>";
				
			};

			xml += "</frame>";
		
			xpos = xpos + (15 + 0.5);
			
		};
		
		// Right Button
		if (gameMax < (scoreResult.gameScore.length) && max) {
			
			// Shown only in the wide layout when newer games lie past gameMax.
			xml += "<quad posn=\"" + (xpos + 4) + " 0 10\" sizen=\"3 4.5\" halign=\"center\" " +
					"valign=\"center\" action=\"4206\" image=\"" + svc.ml.image.scoreButtonNewer + "\" />";
			
		};

		double center;

		// Scroll Button

		if (svc.players[pl].scoreSmall) {
			xpos = gamesXomit;
			center = 7.5;
		} else {
			xpos = gamesXmore;
			center = gamesCenter;
		};
		
		xml += "<frame posn=\"" + xpos + " 28.5 9\">";
		if (columnTar > 0) {
			xml += "<quad posn=\"" + (center + 2.5) + " -1.5 10\" sizen=\"4 2\" halign=\"center\" " +
					"valign=\"center\" action=\"4201\" image=\"" + svc.ml.image.scoreUpArrow + "\" />";
		};
		// Uses lastMax, the newest game's row count, so a longer older game does not extend
		// scrolling.
		if ((columnTar + 8) < (lastMax)) {
			xml += "<quad posn=\"" + (center +2.5) + " -52 10\" sizen=\"4 2\" halign=\"center\" " +
					"valign=\"center\" action=\"4202\" image=\"" + svc.ml.image.scoreDownArrow + "\" />";
		};
		
		xml += "</frame>";

		xml += "</manialink>";
		
		svc.sendML(pl,xml,0,false);
		xml = null;
		
	}
	
	public void showTotalScores(int pl) {
		
		// Must follow showBackBox for the totalX offsets, and needs totalScore, which run fills
		// through setTotalScore.
		if (svc.players==null) return;
		
		if (svc.players[pl]==null) {
			return;
		};
		
		double xpos;
		
		if (svc.players[pl].scoreSmall) xpos = totalXomit;
		else 							xpos = totalXmore;
		
		int columnTar = svc.players[pl].totalScoreStart;
		
		double ypos;
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		
		xml += "<manialink id=\"42\">";
			
			xml += "<frame posn=\"" + xpos + " 28.5 9\">";
			
			// Title
			
			ypos = -2.5;
			// Scale is 0.6, or 0.7 for tmVersion 2; the author line uses 0.05 less.
			double font = 0.6;
			
			if (svc.cdc.tmVersion == 2) {
				font = 0.7;
			};
			
			xml += "<frame posn=\"2.5 " + ypos + " 0\">";

				xml += "<quad posn=\"0 0 1\" sizen=\"15 8.5\" halign=\"left\" valign=\"top\" bgcolor=\"fff3\" />";
				xml += "<quad posn=\"0 0 2\" sizen=\"15 8.5\" halign=\"left\" valign=\"top\" image=\"" +
							svc.ml.image.scoreTitleBack + "\" />";
			
				xml += "<label posn=\"7.5 -1 4\" scale=\"" + (font - 0.05) + "\" halign=\"center\" " +
						"valign=\"center\" style=\"TextCredits\" text=\"" + 
						scoreResult.totalScore.mapAuthor + "\" />";
			
				xml += scoreResult.totalScore.getTitleText(
						scoreResult.totalScore.mapName);
					xml += "<label posn=\"7.5 -7.3 5\" sizen=\"15\" scale=\"" + font + "\" halign=\"center\" " +
							"valign=\"center\" style=\"TextInfoSmall\" text=\"$8ff" + 
							scoreResult.totalScore.gameMode + "\" />";
			
			xml += "</frame>";
			
			ypos = ypos - 3.5;
			
			if (scoreResult.totalScore.playersScore!=null) {

				// Up to eight rows from totalScoreStart, each 5 lower, starting at -11; indexes
				// past the list are skipped.
				for (int i=columnTar;i<(columnTar+8);i++) {
							
					ypos = ypos - 5;
					
					if (i<scoreResult.totalScore.playersScore.length) {
						
						xml += "<frame posn=\"2.5 " + ypos + " 0\">";
						
						xml += scoreResult.totalScore.playersScore[i].retTotalScoreXML(svc,i);
					
					};	
					
				};

			};
			
			if (columnTar > 0) {
				// Top Button
				xml += "<quad posn=\"10" + " -1.5 10\" sizen=\"4 2\" halign=\"center\" " +
						"valign=\"center\" action=\"4211\" image=\"" + svc.ml.image.scoreUpArrow + "\" />";
			};
			// For example, with totalMax 12 and a start of 0, 8 < 12 shows the arrow.
			if ((columnTar + 8) < (totalMax)) {
				// Bottom Button
				xml += "<quad posn=\"10" +" -52 10\" sizen=\"4 2\" halign=\"center\" " +
						"valign=\"center\" action=\"4212\" image=\"" + svc.ml.image.scoreDownArrow + "\" />";
			};
			
			xml += "</frame>";
			
		xml += "</manialink>";
	
		svc.sendML(pl,xml,0,false);
		xml = null;
		
	}
	
	@Override
	public void run() {
		
		StartUp.printDEBUG("[AutoScoreThread] - run start");
		
		while (!dispose) {
			
			try {
				
				Thread.sleep(2);
				
			} catch (Exception e) {};
			
			if (clear) {
				// Drops at most one queued trigger, so that game gets no entry.
				if (queueArray[readPoint]!=null) {
					queueArray[readPoint] = null;
					readPoint++;
					if (readPoint >= 1000) readPoint = 0;
				};
				showing = false;
				counter = -1;
				clearScreen();
				clear = false;
			};

			// Queue stored.
			if (queueArray[readPoint]!=null) {

				// The trigger is consumed below even when skipped here, so warm-up games and games
				// played while mlAutoScoreShow[0] is off are never recorded.
				if (!svc.inWarmUp && StartUp.tool.getBoolean(
						StartUp.cdc.nowCM.mlAutoScoreShow[0])) {

					counter = 0;
					
					nowTarget = addScoreArray();
					
					scoreResult.gameScore[nowTarget].mapName = svc.nowMapInfo.name + "";
					scoreResult.gameScore[nowTarget].mapAuthor = svc.nowMapInfo.author + "";
					scoreResult.gameScore[nowTarget].gameMode = StartUp.tool.getNowModeString(svc) + "";
					
					scoreResult.gameScore[nowTarget].setHeaderXMLGames(nowTarget,svc);
					scoreResult.gameScore[nowTarget].setOrder(svc);
					
					// Totals are rebuilt only after the new entry is filled and ordered, and the
					// save follows them.
					scoreResult.setTotalScore();
					
					scoreResult.scoreResultSave();
					
					// info set.
					svc.svASThread.addQueue(null, "ShowCells");
					
					showing = true;
					
					lastMax = 0;
					if (scoreResult.gameScore[nowTarget].playersScore!=null) {
						lastMax = scoreResult.gameScore[nowTarget].playersScore.length;
					};
					
					allMax = 0;
					for (int i=0;i<scoreResult.gameScore.length;i++) {
						if (scoreResult.gameScore[i].playersScore!=null &&
								(allMax < scoreResult.gameScore[i].playersScore.length)) {
							allMax = scoreResult.gameScore[i].playersScore.length;
						};
					};
				
					totalMax = 0;
					if (scoreResult.totalScore.playersScore!=null) {
						totalMax = scoreResult.totalScore.playersScore.length;
					};
					
				};

				queueArray[readPoint] = null;
				readPoint++;
				if (readPoint >= 1000) readPoint = 0;
				
			};
			
			// Counts polls from 0 after each new entry; past 3600000 it returns to -1.
			if (counter > -1) {
				counter++;
				if (counter > 3600000) {
					counter = -1;
				};
			};
			
			if (StartUp.tool.getBoolean(StartUp.cdc.nowCM.mlAutoScoreShow[3]) && 
					showing && counter > 2499) {

				// Cleared before drawing, so the boards are sent once per new entry.
				showing = false;
				
				if (svc.players!=null) {
				
					for (int pl=0;pl<svc.players.length;pl++) {
						
						if (svc.players[pl]==null) continue;
						
						svc.players[pl].gamesScoreStart = 0;
						svc.players[pl].totalScoreStart = 0;
						// Each player starts on the newest five games: 7 games give a start of 2,
						// and fewer than 5 clamp to 0.
						svc.players[pl].
							gamesRoundStart = scoreResult.gameScore.length - 5;
						
						if (svc.players[pl].gamesRoundStart < 0) {
							svc.players[pl].gamesRoundStart = 0;
						};

						showBackBox(pl);
						showGamesScores(pl);
						showTotalScores(pl);

					};
				
				};
				
			};
			
		};
		
	};

}
