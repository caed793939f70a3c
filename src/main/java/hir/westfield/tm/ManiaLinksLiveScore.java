/*
 * Builds ManiaLink XML for a live score panel on the right of the screen and hands it to
 * svc.sendML, always passing -1 as the first argument. Manialink 110 holds the background (title
 * plus layered quads), 111 holds one row per entry of svc.currentOrders, and liveScoreHide sends
 * 110, 111 and 112 empty to clear them. Both drawing paths compute the same frame position from
 * the player count (capped at 30) and from the tight or wide layout flag in liveRank[1], so the
 * rows sit over the background. Each row is filled by a per-mode builder chosen from the current
 * mode string, and most builders join small helpers that each emit a gray shadow label plus the
 * real label.
 */
package hir.westfield.tm;

public class ManiaLinksLiveScore {
	
	/**
	 * When true, liveScoreShow redraws manialink 110 (background and title) before the rows; when
	 * false only the rows in 111 are resent.
	 */
	public boolean showBack = false;
	
	private ImageURLClass image;
	private SVCMainThread svc;
	
	/**
	 * Thresholds on the 1-based rank used by getLapEXBack: ranks above exLapYellow get a highlight
	 * bar, and ranks above exLapRed get a second colour. With the default of 99 no bar is drawn,
	 * because showRightScoreInner draws at most 30 rows, so the rank never exceeds 30.
	 */
	public int exLapYellow = 99;
	public int exLapRed = 99;
	
	/**
	 * Frame X position for the wide layout (21 units wide) and the tight layout (16 units wide).
	 * Both showRightBack and showRightScoreInner read these, so the two manialinks line up.
	 */
	private int wideCenter = 55;
	private int tigthCenter = 58;
	
	public ManiaLinksLiveScore(SVCMainThread svcMain){
		
		svc = svcMain;
		svcMain = null;
		
		// The constructor reads svc.cdc.tmVersion here, so cdc must already be set on the passed
		// thread.
		image = new ImageURLClass(svc.cdc.tmVersion);
		
	}
	
	/**
	 * Clears the panel by sending manialinks 110, 111 and 112 with no content, and sets
	 * ui_RoundScores to true before sending. The two show paths set it to false instead.
	 */
	public void liveScoreHide(){
		//画面を再描画して終わり
		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		
		//右画面全体
		xml += "<manialink id=\"110\"></manialink><manialink id=\"111\"></manialink><manialink id=\"112\"></manialink>";
		
		svc.ui_RoundScores = true;
		svc.sendML(-1, xml, 1, false);
		
		xml = null;
	}
	
	/**
	 * Background first, then rows. Each is its own manialink, so redrawing rows alone leaves the
	 * background in place.
	 */
	public void liveScoreShow(){
		
		if(showBack){
			showRightBack();
		}
		showRightScoreInner();
		
	}
	
	/**
	 * pos arrives as the 0-based row index and is raised to a 1-based rank. Example with
	 * exLapYellow=5 and exLapRed=8: rank 6 gets "ff04", rank 9 gets "f884", and any player flagged
	 * exLapKD gets "f004" whatever the rank. The bar width matches the panel width of the layout.
	 */
	private String getLapEXBack(boolean tight,int player,int pos,double posY){
		String xml = "";
		int width;
		
		pos ++;
		
		if(pos <= exLapYellow){
			return "";
		}
		
		if(tight){
			width = 16;
		} else {
			width = 21;
		}
		
		String col = "ff04";
		
		if(pos > exLapRed){
			col = "f884";
		}
		
		if(svc.players[player].exLapKD){
			col = "f004";
		}
		
		xml += "<quad posn=\"0 "+posY+" 2\" halign=\"center\" valign=\"center\" sizen=\""+width+" 1.5\" bgcolor=\""+col+"\" />";
		
		col = null;
		
		return xml;
	}
	
	/**
	 * Returns without sending when players is null. The row count is clamped to 1..30. Example: 10
	 * players gives height 0.8+15=15.8 and posY 7.9, which becomes 0.9 for tmVersion 1, 5.9 for
	 * tmVersion 2, and stays 7.9 otherwise.
	 */
	public void showRightBack(){
		
		if(svc.players == null){
			return;
		}
		
		int numPlayers = svc.players.length;
		
		String title = "Live score";
		// The mode name is appended to the title only in the wide layout. The tight panel keeps
		// the short title.
		if(!StartUp.tool.getBoolean(svc.cdc.nowCM.liveRank[1])){
			title += " - " + StartUp.tool.getNowModeString(svc) + " -";
		}
		
		String xml = "";
		
		//Manialinkタグスタート
		xml += "<manialink id=\"110\">";
		
		//予めサイズを取得しておく
		int colum;
		
		if(numPlayers < 1){
			colum = 1;
		} else {
			colum = numPlayers;
		}
		
		if(colum > 30){
			colum = 30;
		}
		
		// This must match the height and posY formula in showRightScoreInner, or the rows drift
		// off the background.
		double posY = 0.8 + 1.5 * colum;
		
		//Y座標
		posY = posY / 2;
		
		if(svc.cdc.tmVersion == 1){
			posY += -7;
		} else if(svc.cdc.tmVersion == 2){
			posY += -2;
		}
		
		int width;
		double startX;
		
		if(StartUp.tool.getBoolean(svc.cdc.nowCM.liveRank[1])){
			width = 16;
			startX = this.tigthCenter;
		} else {
			width = 21;
			startX = this.wideCenter;
		}
		
		//右画面全体を作るフレーム
		xml += "<frame posn=\""+startX+" "+posY+" -10\">";
		
		//テキストサイズ
		Double scale = 0.7;
		
		// Text scale stays 0.7 for any tmVersion other than 1.
		if(svc.cdc.tmVersion == 1){
			//サイズを調整
			scale = 0.6;
		} else if(svc.cdc.tmVersion == 2){
			//サイズを調整
			scale = 0.7;
		}
		
		//タイトル（影と本体）
		xml += "<label posn=\"0.1 0.9 3\" scale=\""+scale+"\" halign=\"center\" valign=\"center\" text=\""+StartUp.tool.getGrayColorText(title)+"\" />";
		xml += "<label posn=\"0 1 4\" scale=\""+scale+"\" halign=\"center\" valign=\"center\" text=\"$fff"+title+"\" />";
		
		scale = null;
		
		//高さ
		double height = 0.8 + 1.5 * colum;
		
		//幅を少しずつ狭めて重ねる背景
		for(int i=0; i < 7; i++){
			
			String posX = "" + i;
			String sizeX = "" + (width - i);
			
			//ベースになる黒背景
			xml += "<quad posn=\"0 0 1\" halign=\"center\" valign=\"top\" sizen=\""+sizeX+" "+height+"\" bgcolor=\"0001\" />";
			
			//四角
			xml += "<quad posn=\"0 -"+(height - 0.1)+" 0\" halign=\"center\" valign=\"top\" sizen=\""+sizeX+" 0.2\" bgcolor=\"0fa2\" />";
			xml += "<quad posn=\"0 0.1 0\" halign=\"center\" valign=\"top\" sizen=\""+sizeX+" 0.2\" bgcolor=\"0fa2\" />";
			
			posX = null;
			sizeX = null;
			
		}//for
		
		//フレームを終了
		xml += "</frame>";
		
		//Manialinkを終了
		xml += "</manialink>";
		
		title = null;
		
		//表示フラグ
		svc.ui_RoundScores = false;
		
		svc.sendML(-1,xml,0,false);
		
		xml = null;
		
	}
	
	/**
	 * Scale depends on the character count from returnStringCount. tmVersion 1 uses 0.5 below 23
	 * characters and 0.45 from 23. Other versions use 0.6 below 17, 0.5 for 17 to 19 and 0.45 from
	 * 20. The label is right-aligned, so the name ends at posX, just left of the row separator.
	 */
	private String getRightNickName(String nickSrc,double posX,double posY,boolean gray){
		
		String nick = StartUp.tool.returnNickString(nickSrc);
		String ret = "";
		String scales = "";
		String temp = "";
		
		int chkS = StartUp.tool.returnStringCount(nick);
		
		if(svc.cdc.tmVersion == 1){
			if(chkS < 18){
				scales = "0.5";
			} else if(chkS < 23){
				scales = "0.5";
			} else {
				scales = "0.45";
			}
		} else {
			if(chkS < 17){
				scales = "0.6";
			} else if(chkS < 20){
				scales = "0.5";
			} else {
				scales = "0.45";
			}
		}
		
		if(gray){
			temp = ""+StartUp.tool.getLightGrayColorText(nick);
		} else {
			temp = ""+nick;
		}
		
		// The shadow label always uses the gray-coloured name. Only the front label switches to
		// light gray for grayed players.
		ret += "<label posn=\""+(posX+0.1)+" "+(posY-0.1)+" 4\" scale=\""+scales+"\" halign=\"right\" valign=\"center\"  text=\"$z"+StartUp.tool.getGrayColorText(nick)+"\" />";
		ret += "<label posn=\""+posX+" "+posY+" 5\" scale=\""+scales+"\" halign=\"right\" valign=\"center\"  text=\"$z"+temp+"\" />";
		
		temp = null;
		scales = null;
		nickSrc = null;
		
		return ret;
		
	}
	
	/**
	 * A negative time means no finish yet. The label then shows the last cleared checkpoint
	 * 1-based when cp is above -1: cp=2 shows "CP 3" in the tight layout or "ClearCP 3" in the
	 * wide one, and cp=-1 shows "No time.".
	 */
	private String getRightFinishTime(int time,int cp,double posX,double posY,boolean gray,boolean tight){
		
		String ret = "";
		String ft = "";
		String temp = "";
		String scales = "";
		
		if(svc.cdc.tmVersion == 1){
			scales = "0.5";
		} else {
			scales = "0.6";
		}
		
		if(time < 0){
			ft = "$fffNo time.";
			if(cp > -1){
				if(tight){
					ft = "$fccCP " + (cp+1);
				} else {
					ft = "$fccClearCP " + (cp+1);
				}
			}
		} else {
			ft = "$fff" + StartUp.tool.getTimeText(time,true);
		}
		
		if(gray){
			temp = ""+StartUp.tool.getLightGrayColorText(ft);
		} else {
			temp = ""+ft;
		}
		
		ret += "<label posn=\""+(posX+0.1)+" "+(posY-0.1)+" 4\" scale=\""+scales+"\" halign=\"left\" valign=\"center\"  text=\""+StartUp.tool.getGrayColorText(ft)+"\" />";
		ret += "<label posn=\""+posX+" "+posY+" 5\" scale=\""+scales+"\" halign=\"left\" valign=\"center\"  text=\""+temp+"\" />";
		
		ft = null;
		scales = null;
		temp = null;
		
		return ret;
		
	}
	
	/**
	 * Ignores posX and always centres at x 0, the middle column of the row.
	 */
	private String getRightFinishCount(int count,double posX,double posY,boolean gray){
			
		String ret = "";
		String fc = "";
		String temp = "";
		String scales = "";
		
		if(svc.cdc.tmVersion == 1){
			scales = "0.5";
		} else {
			scales = "0.6";
		}
		
		fc = "$ff0Fin : "+count;
		
		if(gray){
			temp = ""+StartUp.tool.getLightGrayColorText(fc);
		} else {
			temp = ""+fc;
		}
		
		//画面の中央に相当し、右ではないので注意
		ret += "<label posn=\"0.1 "+(posY-0.1)+" 4\" scale=\""+scales+"\" halign=\"center\" valign=\"center\"  text=\""+StartUp.tool.getGrayColorText(fc)+"\" />";
		ret += "<label posn=\"0 "+posY+" 5\" scale=\""+scales+"\" halign=\"center\" valign=\"center\"  text=\""+temp+"\" />";
		
		fc = null;
		temp = null;
		scales = null;
		
		return ret;
		
	}
	
	/**
	 * Like getRightFinishCount, this ignores posX and centres the lap number at x 0.
	 */
	private String getRightLapCount(int count,double posX,double posY,boolean gray){
		
		String ret = "";
		String fc = "";
		String temp = "";
		String scales = "";
		
		if(svc.cdc.tmVersion == 1){
			scales = "0.5";
		} else {
			scales = "0.6";
		}
		
		fc = "$fffLap : "+count;
		
		if(gray){
			temp = ""+StartUp.tool.getLightGrayColorText(fc);
		} else {
			temp = ""+fc;
		}
		
		//画面の中央に相当し、右ではないので注意
		ret += "<label posn=\"0.1 "+(posY-0.1)+" 4\" scale=\""+scales+"\" halign=\"center\" valign=\"center\"  text=\""+StartUp.tool.getGrayColorText(fc)+"\" />";
		ret += "<label posn=\"0 "+posY+" 5\" scale=\""+scales+"\" halign=\"center\" valign=\"center\"  text=\""+temp+"\" />";
		
		fc = null;
		temp = null;
		scales = null;
		
		return ret;
			
	}
	
	/**
	 * Guards every index into svc.players: it returns false for a null array, an index out of
	 * range, or an empty slot.
	 */
	private boolean playersCheck(int pl){
		
		if(svc.players == null){
			return false;
		}
		
		if(pl < 0){
			return false;
		}
		
		if(pl >= svc.players.length){
			return false;
		}
		
		if(svc.players[pl] == null){
			return false;
		}
		
		return true;
		
	}
	
	/**
	 * pos is the row index into currentOrders. Each caller passes a value below the array length.
	 * Row 0 shows nothing in lap modes and otherwise shows the leader's clearMaxCPtime, or nothing
	 * when that is below 0. Every other row compares with the row above, first by lap, then by CP,
	 * then by time. Example: above on lap 5 and this row on lap 3 gives "-2 LAP". On the same lap
	 * with CP 4 against CP 2 it gives "-2 CP". On the same CP with times 61000 against 60250 it
	 * gives "+" and the time text for 750.
	 */
	private String getRightGap(int pos,double posX,double posY,boolean gray,boolean lap){
		
		if(svc.currentOrders == null){
			return "";
		}
		
		String ret = "";
		String gap = "";
		String temp = "";
		String scales = "";
		
		if(svc.cdc.tmVersion == 1){
			scales = "0.5";
		} else {
			scales = "0.6";
		}
		
		//CPとタイムと周回、周回と順位で処理を分ける
		if(pos == 0){
			
			//lapの場合はトップに差を表示せず、それ以外はクリアした最終CPのタイムを出す
			if(lap){
				gap = "";
			} else {
				
				if(playersCheck(svc.currentOrders[pos])){
					int t = svc.players[svc.currentOrders[pos]].clearMaxCPtime;
					
					if(t > -1){
						gap = "$fff" + StartUp.tool.getTimeText(t,true);
					} else {
						gap = "";
					}
					
				}
				
			}
			
		} else {
			
			//自分と相手でlap及びCPとタイムで差を出す
			int srcPL = svc.currentOrders[pos];
			int destPL = svc.currentOrders[pos-1];
			
			// If either player fails the check, gap stays empty, but the two labels are still
			// emitted with empty text.
			if((playersCheck(srcPL)) && (playersCheck(destPL))){
				
				if(svc.players[srcPL].nowLap != svc.players[destPL].nowLap){
					//lap
					//相手の周回に合わせてlap表示
					int g = svc.players[destPL].nowLap - svc.players[srcPL].nowLap;
					gap = "$ff0 -"+g+" LAP";
				} else if(svc.players[srcPL].nowCP != svc.players[destPL].nowCP){
					//CP
					//相手のCPに合わせてCP表示
					int g = svc.players[destPL].nowCP - svc.players[srcPL].nowCP;
					gap = "$ff0 -"+g+" CP";
				} else {
					//時間
					//自分と相手のCPタイムの差を出す
					int g = svc.players[srcPL].clearMaxCPtime - svc.players[destPL].clearMaxCPtime;
					gap = "$ff0 +"+StartUp.tool.getTimeText(g,true);
				}// else
				
			}
			
		}
		
		//グレー処理
		if(gray){
			temp = ""+StartUp.tool.getLightGrayColorText(gap);
		} else {
			temp = ""+gap;
		}
		
		//右画面なのでLEFT
		ret += "<label posn=\""+(posX+0.1)+" "+(posY-0.1)+" 4\" scale=\""+scales+"\" halign=\"left\" valign=\"center\"  text=\""+StartUp.tool.getGrayColorText(temp)+"\" />";
		ret += "<label posn=\""+posX+" "+posY+" 5\" scale=\""+scales+"\" halign=\"left\" valign=\"center\"  text=\""+temp+"\" />";
		
		gap = null;
		temp = null;
		scales = null;
		
		return ret;
		
	}
	
	/**
	 * posP is the row index used directly into customPoints, so with customPoints {10,6,4} row 1
	 * shows "+ 6 pt.". Rows past the array end, or a null array, produce nothing.
	 */
	private String getRightPointPlus(int posP,double posX,double posY,boolean gray){
		
		if(svc.gameModeSet.customPoints == null){
			return "";
		}
		
		if(posP >= svc.gameModeSet.customPoints.length){
			return "";
		}
		
		String ret = "";
		String cpT = "";
		String temp = "";
		String scales = "";
		
		if(svc.cdc.tmVersion == 1){
			scales = "0.5";
		} else {
			scales = "0.6";
		}
		
		cpT = "$8f8+ "+svc.gameModeSet.customPoints[posP]+" pt.";
		
		if(gray){
			temp = ""+StartUp.tool.getLightGrayColorText(cpT);
		} else {
			temp = ""+cpT;
		}
		
		ret += "<label posn=\""+(posX+0.1)+" "+(posY-0.1)+" 4\" scale=\""+scales+"\" halign=\"center\" valign=\"center\"  text=\""+StartUp.tool.getGrayColorText(temp)+"\" />";
		ret += "<label posn=\""+posX+" "+posY+" 5\" scale=\""+scales+"\" halign=\"center\" valign=\"center\"  text=\""+temp+"\" />";
		
		cpT = null;
		temp = null;
		scales = null;
		
		return ret;
		
	}
	
	/**
	 * posT is inserted as the halign value, so callers choose "left" or "center". An invalid
	 * player yields an empty string.
	 */
	private String getRightPointNow(int tar,double posX,double posY,boolean gray,String posT){
		
		String ret = "";
		String cpT = "";
		String temp = "";
		String scales = "";
		
		if(svc.cdc.tmVersion == 1){
			scales = "0.5";
		} else {
			scales = "0.6";
		}
		
		if(playersCheck(tar)){
			
			cpT = "$fff"+svc.players[tar].roundPoints+" pt.";
			
			if(gray){
				temp = ""+StartUp.tool.getLightGrayColorText(cpT);
			} else {
				temp = ""+cpT;
			}
			
			ret += "<label posn=\""+(posX+0.1)+" "+(posY-0.1)+" 4\" scale=\""+scales+"\" halign=\""+posT+"\" valign=\"center\"  text=\""+StartUp.tool.getGrayColorText(temp)+"\" />";
			ret += "<label posn=\""+posX+" "+posY+" 5\" scale=\""+scales+"\" halign=\""+posT+"\" valign=\"center\"  text=\""+temp+"\" />";
			
		}
		
		cpT = null;
		temp = null;
		scales = null;
		
		return ret;
		
	}
	
	/**
	 * cpC is a 0-based checkpoint index, shown plus one, so 0 displays "CP : 1".
	 */
	private String getRightCP(int cpC,double posX,double posY,boolean gray){
		
		String ret = "";
		String cpT = "";
		String temp = "";
		String scales = "";
		
		if(svc.cdc.tmVersion == 1){
			scales = "0.5";
		} else {
			scales = "0.6";
		}
		
		cpT = "$ff0CP : "+(cpC+1);
		
		if(gray){
			temp = ""+StartUp.tool.getLightGrayColorText(cpT);
		} else {
			temp = ""+cpT;
		}
		
		//画面の中央に相当し、右ではないので注意
		ret += "<label posn=\""+(posX+0.1)+" "+(posY-0.1)+" 4\" scale=\""+scales+"\" halign=\"center\" valign=\"center\"  text=\""+StartUp.tool.getGrayColorText(temp)+"\" />";
		ret += "<label posn=\""+posX+" "+posY+" 5\" scale=\""+scales+"\" halign=\"center\" valign=\"center\"  text=\""+temp+"\" />";
		
		cpT = null;
		temp = null;
		scales = null;
		
		return ret;
		
	}
	
	/**
	 * posT sets the alignment as in getRightPointNow: "left" in the tight layout, "center" in the
	 * wide one.
	 */
	private String getRightWon(int won,double posX,double posY,boolean gray,String posT){
		
		String ret = "";
		String wonT = "";
		String temp = "";
		String scales = "";
		
		if(svc.cdc.tmVersion == 1){
			scales = "0.5";
		} else {
			scales = "0.6";
		}
		
		wonT = "$ff0Won : "+won;
		
		if(gray){
			temp = ""+StartUp.tool.getLightGrayColorText(wonT);
		} else {
			temp = ""+wonT;
		}
		
		ret += "<label posn=\""+(posX+0.1)+" "+(posY-0.1)+" 4\" scale=\""+scales+"\" halign=\""+posT+"\" valign=\"center\"  text=\""+StartUp.tool.getGrayColorText(temp)+"\" />";
		ret += "<label posn=\""+posX+" "+posY+" 5\" scale=\""+scales+"\" halign=\""+posT+"\" valign=\"center\"  text=\""+temp+"\" />";
		
		wonT = null;
		temp = null;
		scales = null;
		
		return ret;
		
	}
	
	/**
	 * Left-aligned at posX, so the total grows rightward from the right-hand column.
	 */
	private String getRightTotalPoint(int pt,double posX,double posY,boolean gray){
		
		String ret = "";
		String ptT = "";
		String temp = "";
		String scales = "";
		
		if(svc.cdc.tmVersion == 1){
			scales = "0.5";
		} else {
			scales = "0.6";
		}
		
		ptT = "$fffPoints : "+pt;
		
		if(gray){
			temp = ""+StartUp.tool.getLightGrayColorText(ptT);
		} else {
			temp = ""+ptT;
		}
		
		ret += "<label posn=\""+(posX+0.1)+" "+(posY-0.1)+" 4\" scale=\""+scales+"\" halign=\"left\" valign=\"center\"  text=\""+StartUp.tool.getGrayColorText(temp)+"\" />";
		ret += "<label posn=\""+posX+" "+posY+" 5\" scale=\""+scales+"\" halign=\"left\" valign=\"center\"  text=\""+temp+"\" />";
		
		ptT = null;
		temp = null;
		scales = null;
		
		return ret;
	
	}
	
	/**
	 * teamID 0 and 1 each get their own colour, and any other value falls back to "aaa2". The quad
	 * spans the full panel width on layer 2, under the labels on layers 4 and 5, and is shifted
	 * down 0.1 to match the shadow labels.
	 */
	private String getRightBackColor(int colorIndex,double posX,double posY,boolean tight){
		
		String col = "";
		int size;
		
		if(tight){
			size = 16;
		} else {
			size = 21;
		}
		
		if(colorIndex == 0){
			col = "00f4";
		} else if(colorIndex == 1){
			col = "f004";
		} else {
			col = "aaa2";
		}
		
		String xml = "<quad posn=\""+posX+" "+(posY-0.1)+" 2\" halign=\"center\" valign=\"center\" sizen=\""+size+" 1.5\" bgcolor=\""+col+"\" />";
		
		col = null;
		
		return xml;
		
	}
	
	/**
	 * Shows the player's teamLastPoints. An invalid player yields an empty string.
	 */
	private String getRightTeamPoint(int tar,double posX,double posY,boolean gray){
		
		String ret = "";
		String cpT = "";
		String temp = "";
		String scales = "";
		
		if(svc.cdc.tmVersion == 1){
			scales = "0.5";
		} else {
			scales = "0.6";
		}
		
		if(playersCheck(tar)){
			
			cpT = "$fff"+svc.players[tar].teamLastPoints+" pt.";
			
			if(gray){
				temp = ""+StartUp.tool.getLightGrayColorText(cpT);
			} else {
				temp = ""+cpT;
			}
			
			//右画面なのでLEFT
			ret += "<label posn=\""+(posX+0.1)+" "+(posY-0.1)+" 4\" scale=\""+scales+"\" halign=\"left\" valign=\"center\"  text=\""+StartUp.tool.getGrayColorText(temp)+"\" />";
			ret += "<label posn=\""+posX+" "+posY+" 5\" scale=\""+scales+"\" halign=\"left\" valign=\"center\"  text=\""+temp+"\" />";
			
		}
		
		cpT = null;
		temp = null;
		scales = null;
		
		return ret;
		
	}
	
	/**
	 * A row is grayed when the player disconnected, or is a spectator with lastFinishTime below 1.
	 * Tight layout: the name, then current points before the first CP, or the gap after it. Wide
	 * layout: the name at -3, a middle column (points gained for this rank once finished, else
	 * current points or the CP reached), and the gap at x 3.
	 */
	private String getRightInnerROUND(int tar,int pos,double posY){
		
		if(!playersCheck(tar)){
			return "";
		}
		
		String xml = "";
		
		boolean gray = svc.players[tar].disConnect;
		
		if(svc.players[tar].isSpectator){
			if(svc.players[tar].lastFinishTime < 1){
				gray = true;
			}
		}
		
		if(StartUp.tool.getBoolean(svc.cdc.nowCM.liveRank[1])){
			
			xml += this.getRightNickName(svc.players[tar].nickName,-0.5,posY,gray);
			if(svc.players[tar].nowCP == -1){
				//CPを通過していない場合は現在のポイントを表示する
				xml += this.getRightPointNow(tar,0.5,posY,gray,"left");
			} else {
				//CPを通過しているプレイヤーなら前の順位との差を表示する
				xml += this.getRightGap(pos,0.5,posY,gray,false);
			}
			
		} else {
	
			xml += this.getRightNickName(svc.players[tar].nickName,-3,posY,gray);
			if(svc.players[tar].lastFinishTime > 0){
				//フィニッシュしているプレイヤー
				xml += this.getRightPointPlus(pos,0,posY,gray);
			} else {
				//フィニッシュしていないプレイヤー
				if(svc.players[tar].nowCP == -1){
					//CPを通過していない場合は現在のポイントを表示する
					xml += this.getRightPointNow(tar,0.0,posY,gray,"center");
				} else {
					//CPを通過しているプレイヤーなら  クリアしたCPの情報を表示する
					xml += this.getRightCP(svc.players[tar].nowCP,0.0,posY,gray);
				}
			}
			xml += this.getRightGap(pos,3,posY,gray,false);
			
		}
		
		return xml;
		
	}
	
	/**
	 * Spectators are not grayed in TimeAttack, only disconnected players. The wide layout adds the
	 * finish count in the middle column.
	 */
	private String getRightInnerTA(int tar,double posY){
		
		if(!playersCheck(tar)){
			return "";
		}
		
		boolean gray = svc.players[tar].disConnect;
		String xml = "";
		
		if(StartUp.tool.getBoolean(svc.cdc.nowCM.liveRank[1])){
			
			xml += this.getRightNickName(svc.players[tar].nickName,-0.5,posY,gray);
			xml += this.getRightFinishTime(svc.players[tar].nowFinishTime, svc.players[tar].clearMaxCP, 0.6, posY, gray, true);
				
		} else {
	
			xml += this.getRightNickName(svc.players[tar].nickName,-2.5,posY,gray);
			xml += this.getRightFinishCount(svc.players[tar].finishCount,0,posY,gray);
			xml += this.getRightFinishTime(svc.players[tar].nowFinishTime, svc.players[tar].clearMaxCP, 2.75, posY, gray, false);
			
		}
		
		return xml;
		
	}
	
	/**
	 * svc.inRound switches between live data (CP reached, then the gap or, once finished,
	 * teamLastPoints) and between-rounds data (rounds won and team total). The team colour quad is
	 * added in both layouts.
	 */
	private String getRightInnerTEAM(int tar,int pos,double posY){
		
		if(!playersCheck(tar)){
			return "";
		}
		
		boolean gray = svc.players[tar].disConnect;
		
		if(svc.players[tar].isSpectator){
			if(svc.players[tar].lastFinishTime < 1){
				gray = true;
			}
		}
		
		String xml = "";
		
		if(StartUp.tool.getBoolean(svc.cdc.nowCM.liveRank[1])){
			
			xml += this.getRightNickName(svc.players[tar].nickName,-0.5,posY,gray);
			if(svc.inRound){
				xml += this.getRightGap(pos,0.5,posY,gray,false);
			} else {
				xml += this.getRightWon(svc.players[tar].wonRounds,0.5,posY,gray,"left");
			}
			
			xml += this.getRightBackColor(svc.players[tar].teamID,0,posY,true);
				
		} else {
	
			xml += this.getRightNickName(svc.players[tar].nickName,-2.5,posY,gray);
			if(svc.inRound){
				xml += this.getRightCP(svc.players[tar].nowCP,0.0,posY,gray);
				if(svc.players[tar].lastFinishTime < 1){
					xml += this.getRightGap(pos,3,posY,gray,false);
				} else {
					xml += this.getRightTeamPoint(tar,3,posY,gray);
				}
			} else {
				xml += this.getRightWon(svc.players[tar].wonRounds,0.0,posY,gray,"center");
				xml += this.getRightTotalPoint(svc.players[tar].teamTotalPoints,2.75,posY,gray);
			}
			
			xml += this.getRightBackColor(svc.players[tar].teamID,0,posY,false);
			
		}
		
		return xml;
		
	}
	
	/**
	 * Every spectator is grayed here, finished or not. The gap is called with lap=true, so the
	 * leader's row shows no gap.
	 */
	private String getRightInnerLAP(int tar,int pos,double posY){
		
		if(!playersCheck(tar)){
			return "";
		}
		
		boolean gray = svc.players[tar].disConnect;
		
		if(svc.players[tar].isSpectator){
			gray = true;
		}
		
		String xml = "";
		
		if(StartUp.tool.getBoolean(svc.cdc.nowCM.liveRank[1])){
			
			xml += this.getRightNickName(svc.players[tar].nickName,-0.5,posY,gray);
			xml += this.getRightGap(pos,0.5,posY,gray,true);
				
		} else {
	
			xml += this.getRightNickName(svc.players[tar].nickName,-2.5,posY,gray);
			xml += this.getRightLapCount(svc.players[tar].nowLap,0,posY,gray);
			xml += this.getRightGap(pos,3,posY,gray,true);
			
		}
		
		return xml;
		
	}
	
	/**
	 * Same row as getRightInnerLAP plus the rank highlight bar from getLapEXBack, drawn on layer 2
	 * behind the text.
	 */
	private String getRightInnerLAPEX(int tar,int pos,double posY){
		
		if(!playersCheck(tar)){
			return "";
		}
		
		boolean gray = svc.players[tar].disConnect;
		
		if(svc.players[tar].isSpectator){
			gray = true;
		}
		
		String xml = "";
		
		if(StartUp.tool.getBoolean(svc.cdc.nowCM.liveRank[1])){
			
			xml += this.getRightNickName(svc.players[tar].nickName,-0.5,posY,gray);
			xml += this.getRightGap(pos,0.5,posY,gray,true);
			xml += this.getLapEXBack(true, tar, pos, posY);
				
		} else {
	
			xml += this.getRightNickName(svc.players[tar].nickName,-2.5,posY,gray);
			xml += this.getRightLapCount(svc.players[tar].nowLap,0,posY,gray);
			xml += this.getRightGap(pos,3,posY,gray,true);
			xml += this.getLapEXBack(false, tar, pos, posY);
			
		}
		
		return xml;
		
	}
	
	/**
	 * Returns an empty string in every case, so Cup rows show only the separators drawn by
	 * showRightScoreInner.
	 */
	private String getRightInnerCUP(int tar,double posY){
		
		if(!playersCheck(tar)){
			return "";
		}
		
		boolean gray = svc.players[tar].disConnect;
		
		if(svc.players[tar].isSpectator){
			gray = true;
		}
		
		String xml = "";
		
		//後で作る
		
		return xml;
		
	}
	
	/**
	 * Like getRightInnerCUP, this always returns an empty string, leaving only the separators.
	 */
	private String getRightInnerSTUNT(int tar,double posY){
		
		if(!playersCheck(tar)){
			return "";
		}
		
		boolean gray = svc.players[tar].disConnect;
		
		if(svc.players[tar].isSpectator){
			gray = true;
		}
		
		String xml = "";
		
		return xml;
		
	}
	
	/**
	 * Recomputes the same frame origin as showRightBack so manialink 111 overlays 110. Rows are
	 * drawn in currentOrders order, and a mode string that matches no branch leaves rows with
	 * separators only.
	 */
	private void showRightScoreInner(){
		
		//先にゲームモードを取得する
		String target = StartUp.tool.getNowModeString(svc);
		
		int width;
		double startX;
		
		if(StartUp.tool.getBoolean(svc.cdc.nowCM.liveRank[1])){
			width = 16;
			startX = this.tigthCenter;
		} else {
			width = 21;
			startX = this.wideCenter;
		}
		
		//現在のマックスプレイヤー数を取得
		int colum = (svc.players == null) ? 0 : svc.players.length;
		
		if(colum < 1){
			colum = 1;
		} else if(colum > 30){
			colum = 30;
		}
		
		//一番上の座標を取得
		double height = 0.8 + 1.5 * colum;
		double posY = height/2;
		
		if(svc.cdc.tmVersion == 1){
			posY += -7.0;
		} else if(svc.cdc.tmVersion == 2){
			posY += -2.0;
		}
		
		String xml = "";
		
		//ManiaLinkを始める
		xml += "<manialink id=\"111\">";
			
		//座標指定フレームから開始する
		xml += "<frame posn=\""+startX+" "+posY+" -10\">";
		
		// Rows are capped at the clamped player count (at most 30), matching the background
		// height. A null order list draws an empty frame.
		int len = (svc.currentOrders == null) ? 0 : svc.currentOrders.length;
		
		if(len > colum){
			len = colum;
		}
		
		for(int i=0; i<len; i++){
			
			int tar = svc.currentOrders[i];
			
			//有効なプレイヤーのみ
			if(playersCheck(tar)){
				
				// posY is reused: from here it is the row offset inside the frame, not the frame
				// origin. Row 0 sits at -0.9, row 2 at -3.9.
				posY = (0.9 + 1.5 * i) * -1;
				String color = "$fff";
				
				//サーバから切断されたプレイヤーは灰色にする
				if(svc.players[tar].disConnect){
					color = "$999";
				}
				
				//タイムアタック以外で観戦ならグレイ表示にする
				if((!target.equals("TimeAttack")) && svc.players[tar].isSpectator){
					color = "$999";
				}
				
				// The tight layout draws one centred separator. The wide layout draws two at x -2
				// and x 2, bounding the middle column.
				if(StartUp.tool.getBoolean(svc.cdc.nowCM.liveRank[1])){
					//狭い表示
					xml += "<label posn=\"0 "+(posY+0.1)+" 4\" scale=\"0.6\" halign=\"center\" valign=\"center\"  text=\""+color+"|\" />";
				} else {
					xml += "<label posn=\"-2 "+(posY+0.1)+" 4\" scale=\"0.6\" halign=\"right\" valign=\"center\"  text=\""+color+"|\" />";
					xml += "<label posn=\"2 "+(posY+0.1)+" 4\" scale=\"0.6\" halign=\"left\" valign=\"center\"  text=\""+color+"|\" />";
				}
				
				//ゲームモード別の表示
				if(target.equals("Rounds")){
					
					xml += getRightInnerROUND(tar,i,posY);
					
				} else if(target.equals("TimeAttack")){
					
					xml += getRightInnerTA(tar,posY);
					
				} else if(target.equals("Team")){
					
					xml += getRightInnerTEAM(tar,i,posY);
					
				} else if(target.equals("Laps")){
					
					xml += getRightInnerLAP(tar,i,posY);
					
				} else if(target.equals("LapEX")){
					
					xml += getRightInnerLAPEX(tar,i,posY);
					
				} else if(target.equals("Cup")){
					
					xml += getRightInnerCUP(tar,posY);
					
				} else if(target.equals("Stunts")){
					
					xml += getRightInnerSTUNT(tar,posY);
					
				}//target
				
				color = null;
				
			}//playersCheck
			
		}//for list
		
		//フレーム閉じ
		xml += "</frame>";
		
		//ManiaLink閉じ
		xml += "</manialink>";
		
		//フラグを設定して送信
		svc.ui_RoundScores = false;
		
		svc.sendML(-1,xml,0,false);
		
		xml = null;
		target = null;
		
	}
	
}
