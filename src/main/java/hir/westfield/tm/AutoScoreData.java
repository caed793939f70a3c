/*
 * Holds the displayable result of one game: per-player scores, map name and author, game mode, a
 * no-contest flag, a summary cell and header markup. setOrder fills the player entries from the
 * server thread's current order and point table, ranking each player by a rule that depends on
 * gameMode, and then builds the summary cell. mapName, mapAuthor and gameMode are read by
 * setOrder, so they must be set before it runs. setHeaderXMLGames later turns the same fields into
 * header markup, with getTitleText sizing the map title.
 */
package hir.westfield.tm;

/**
 * 結果表示に必要なデータの器クラス
 */
public class AutoScoreData {
	public ASPlayerScore[] playersScore = null;
	public String mapName = null;
	public String mapAuthor = null;
	public String gameMode = null;
	public boolean noContest = false;
	public AutoScoreCell cell = null;
	public String headXML;

	public AutoScoreData(){
		headXML = null;
	}

	/**
	 * Copy constructor: the strings become new objects, but the player array is only copied
	 * element by element, so both records share the same ASPlayerScore objects. src.cell is passed
	 * on as it is, even when it is null.
	 */
	public AutoScoreData(AutoScoreData src){
		headXML = null;
		if(src!=null){
			if(src.mapName!=null){
				mapName = "" + src.mapName;
			}
			if(src.mapAuthor!=null){
				mapAuthor = "" + src.mapAuthor;
			}
			if(src.gameMode!=null){
				gameMode = "" + src.gameMode;
			}
			noContest = src.noContest;
			if(src.playersScore!=null){
				playersScore = new ASPlayerScore[src.playersScore.length];
				System.arraycopy(src.playersScore, 0, 
						playersScore, 0, src.playersScore.length);
			}
			cell = new AutoScoreCell(src.cell);
			headXML = src.headXML;
		}
		src = null;
	}

	/**
	 * 1ゲームの結果情報格納。マップ情報はこの後。
	 * @param svc
	 */
	public void setOrder(SVCMainThread svc){
		playersScore = null;
		noContest = true;
		if(svc.players!=null){
			playersScore = new ASPlayerScore[svc.players.length];
			// temp lists player indexes in the current order; if it is shorter than players, the
			// trailing playersScore entries stay null.
			int[] temp = svc.getNowOrders();
			for(int i=0;i<playersScore.length;i++){
				if(i<temp.length){
					playersScore[i] = new ASPlayerScore(svc, temp[i], gameMode);
					// Needs mapAuthor set beforehand; a match marks the entry so the setting
					// checked below can withhold its points.
					if(playersScore[i].login.equals(mapAuthor)){
						playersScore[i].mapAuthor = true;
					}else{
						playersScore[i].mapAuthor = false;
					}
					// gameMode must not be null here, otherwise equals throws.
					if(gameMode.equals("Rounds")){
						//ラウンド制
						playersScore[i].lowerText = "Round points:" 
								+ playersScore[i].roundPT;
						// Only players with round points get rank i+1 and the i-th value of
						// pointArray; positions past the end of pointArray keep the point they
						// were built with.
						if(playersScore[i].roundPT>0){
							playersScore[i].rank = i+1;
							if(i<svc.asThread.pointArray.length){
								playersScore[i].point = svc.asThread.pointArray[i];
							}
						}else{
							playersScore[i].rank = 0;
						}
					}else if(gameMode.equals("TimeAttack")){
						//タイムアタック制
						playersScore[i].rank = 0;
						// A positive time counts as finished and shows the formatted time;
						// otherwise the text shows maxCP+1 and rank stays 0.
						if(playersScore[i].time>0){
							playersScore[i].rank = i+1;
							if(i<svc.asThread.pointArray.length){
								playersScore[i].point = svc.asThread.pointArray[i];
							}
							playersScore[i].lowerText = "" + StartUp.tool.getTimeText(playersScore[i].time, true);
						}else{
							playersScore[i].lowerText = "Checkpoint passed:" 
									+(playersScore[i].maxCP+1);
						}
					}else if(gameMode.equals("Team")){
						//Team制
						playersScore[i].lowerText = "Round points:" 
									+ playersScore[i].roundPT;
						if(playersScore[i].roundPT>0){
							playersScore[i].rank = i+1;
							if(i<svc.asThread.pointArray.length){
								playersScore[i].point = svc.asThread.pointArray[i];
							}
						}else{
							playersScore[i].rank = 0;
						}
					}else if(gameMode.equals("Laps")
							||gameMode.equals("LapEX")){
						//Laps制
						playersScore[i].rank = 0;
						playersScore[i].lowerText = 
								"Lap:" + (playersScore[i].lap-1) 
								+"   "+"Checkpoint:"+(playersScore[i].maxCP+1);
						// Ranked once maxCP is above 0; a positive time then replaces the lap and
						// checkpoint text.
						if(playersScore[i].maxCP>0){
							playersScore[i].rank = i+1;
							if(i<svc.asThread.pointArray.length){
								playersScore[i].point = svc.asThread.pointArray[i];
							}
							if(playersScore[i].time>0){
								playersScore[i].lowerText = "" + StartUp.tool.getTimeText(playersScore[i].time, true);
							}
						}
					}else if(gameMode.equals("Stunts")){
						//Stunts制
					}else if(gameMode.equals("Cup")){
						//Cup制
					}
					// noContest starts as true and stays so only if no player got a non-zero rank;
					// Stunts and Cup never set a rank here.
					if(playersScore[i].rank!=0){
						noContest = false;
					}
					// When option 1 of mlAutoScoreShow is on, the map author's point is forced to
					// 0 after ranking.
					if(StartUp.tool.getBoolean(StartUp.cdc.nowCM.mlAutoScoreShow[1])
							&&playersScore[i].mapAuthor){
						playersScore[i].point = 0;
					}
				}
			}
			temp = null;
		}
		// Names the entry at position 0 as the winner; it is non-null whenever any player was
		// ranked.
		if(!noContest&&playersScore!=null){
			//マップ情報はこの後
			cell = new AutoScoreCell(svc, false, mapName, mapAuthor, 
					playersScore[0].nickName, playersScore.length);
		}else{
			// p is the player count, or 0 when the server had no players.
			int p = 0;
			if(playersScore!=null){
				p = playersScore.length;
			}
			cell = new AutoScoreCell(
					svc, false, mapName, mapAuthor, "No winner.", p);
		}
	}

	/**
	 * no is the zero-based game index, so no=0 gives the place string for 1. Straight quotes in
	 * the title become full-width quotes so they cannot end the text attribute early.
	 */
	public void setHeaderXMLGames(int no, SVCMainThread svc){
		//1st Game
		String mode = "$i$ff0" + StartUp.tool.getPlaceString(no+1)
				+ " Game   $i- "+gameMode+" -";
		String title = "$z$fff"+mapName;
		title = title.replaceAll("\"", "”");
		title = title.replaceAll("'", "’");
		String author = "Author:"+mapAuthor;
		double font = 0.6;
		if(svc.cdc.tmVersion==2){
			font = 0.7;
		}

		// Rebuilt from scratch on each call, so repeated calls do not pile up markup.
		headXML = "";	//初期化
		//背景
		headXML += "<quad posn=\"0 0 1\" sizen=\"15 8.5\" halign=\"left\" valign=\"top\" bgcolor=\"fff3\" />";
		headXML += "<quad posn=\"0 0 2\" sizen=\"15 8.5\" halign=\"left\" valign=\"top\" image=\"" + svc.ml.image.scoreTitleBack + "\" />";
		//文字
		headXML += "<label posn=\"7.5 -1 4\" scale=\"" +(font -0.05)+ "\" halign=\"center\" valign=\"center\" style=\"TextCredits\" text=\"" + mode + "\" />";
		//Map:タイトル
		headXML += this.getTitleText(title);
		//Author:作者
		headXML += "<label posn=\"7.55 -7.35 4\" sizen=\"15\" scale=\"" + font + "\" halign=\"center\" valign=\"center\" style=\"TextInfoSmall\" text=\"$444" + author + "\" />";
		// The author is drawn twice: a dark copy offset by 0.05 at depth 4 and the coloured text
		// above it at depth 5.
		headXML += "<label posn=\"7.5 -7.3 5\" sizen=\"15\" scale=\"" + font + "\" halign=\"center\" valign=\"center\" style=\"TextInfoSmall\" text=\"$8ff" + author + "\" />";
	}

	/**
	 * タイトル表示関連のXML文字列を返す
	 * @param title
	 * @return
	 */
	public String getTitleText(String title){
		// Picks the scale and width from the title's character count, e.g. 30 characters gives
		// scale 0.9, width 16 and shadow offset 0.085. A grey copy shifted by that offset sits at
		// depth 4 under the real title at depth 5.
		String ret = "";
		//タイトル文字列（整形ずみ）
		int chkS = StartUp.tool.returnStringCount(title);
		double dif = 0;
		double scale = 0;
		double size = 0;
		if(chkS<27){
			dif = 0.1;
			scale = 1;
			size = 14;
		}else if(chkS<32){
			dif = 0.085;
			scale = 0.9;
			size = 16;
		}else if(chkS<36){
			dif = 0.07;
			scale = 0.8;
			size = 18;
		}else{
			dif = 0.055;
			scale = 0.7;
			size = 21;
		}
		ret += "<label posn=\""+(7.5+dif)+" "+(-4 -dif)+" 4\" scale=\"" + scale + "\" " +
					"sizen=\"" +size+" 2.75" +"\" halign=\"center\" valign=\"center\" " +
					"style=\"TextCredits\" text=\"" + StartUp.tool.getGrayColorText(title) + "\" />";
		ret += "<label posn=\"7.5 -4 5\" scale=\"" + scale + "\" " +
					"sizen=\"" + size+" 2.75" + "\" halign=\"center\" valign=\"center\" " +
					"style=\"TextCredits\" text=\"" + title + "\" />";
		title = null;
		return ret;
	}
}
