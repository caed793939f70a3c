/*
 * Runs a timed player vote that can replay the current map, skip it, or switch the next game to a
 * preset mode. setCalling builds the prompt (manialink 25), resets every present player's
 * callScore, counts the caller as a yes vote, then sends the limit counter (26), the vote bar (27)
 * and the YES/NO labels (28) before raising svc.nowCalling. run ticks every 500 ms and lowers
 * limit, ending the vote when time runs out or when the voter count reaches startPL. callFinish
 * then clears the displays and asks modeControl to weigh the votes and apply the change through
 * svc.gameModeSet. The shared state is svc.nowCalling and each player's callScore: positive counts
 * as yes and negative as no.
 */
package hir.westfield.tm;

import java.util.regex.Pattern;

public class CallModeThread extends Thread {
    private SVCMainThread svc;
    /**
     * run keeps looping until this is set true, then drops its cached strings.
     */
    public boolean dispose = false;
    /**
     * Set true by run whenever a vote ends; it is not read anywhere in this class.
     */
    public boolean correct = false;
    /**
     * Two prebuilt backgrounds chosen by textType in setCalling: index 0 fits a single prompt
     * line, index 1 is taller to also fit a rule line.
     */
    private String[] mainBox;
    private String textXml;
    /**
     * Vote codes: 0 replay, 1 skip, 2-5 rounds, 6-9 time attack, 10-13 team, 14-17 laps, 18-21
     * cup, 26 lap EX. Any other code adds no prompt label and changes no settings in modeControl.
     */
    public int targetMode;
    private String descriptionText;
    private String ruleText;
    /**
     * Y position of the limit counter, placed under the prompt: -3.2 under one line, -6.2 when a
     * rule line is shown.
     */
    private double limitPosY;
    /**
     * Remaining time in half-second ticks. setCalling stores the configured seconds times 2 and
     * run lowers it once per 500 ms, so 30 seconds gives 60 ticks.
     */
    public int limit;
    /**
     * Length of svc.players when the vote starts, empty slots included; run compares the voter
     * count with it to end early.
     */
    private int startPL;
    private int step;
    /**
     * Bar width per vote, round(10 / startPL); with 4 slots, round(2.5) gives 3.
     */
    private int callPlayer;

    
    /**
     * Builds both backgrounds once. Each one stacks 12 passes whose widths shrink from 120 to 109,
     * then gets the shared button section and the closing frame tag appended at the end.
     */
    public CallModeThread(SVCMainThread s){
    	svc = s;
        
        mainBox = new String[2];
        
        String box = "<frame posn=\"0 -24 10\">"; 
        // Fill quads start only from the third pass, while the two thin edge lines are drawn in
        // all 12 passes.
        for(int l=0; l< 12; l++){
        	if(l > 1){
        		box += "<quad posn=\"0 0 1\" halign=\"center\" valign=\"center\" sizen=\"" + (120 - l) + " 4\" bgcolor=\"0001\" />";
        	}
        	box += "<quad posn=\"0 -2 2\" halign=\"center\" valign=\"center\" sizen=\"" + (120 - l) + " 0.4\" bgcolor=\"0fa1\" />";
            box += "<quad posn=\"0 2 2\" halign=\"center\" valign=\"center\" sizen=\"" + (120 - l) + " 0.4\" bgcolor=\"0fa1\" />";            
        }
        mainBox[0] = box;
        
        
        // Same layering as index 0, but with a 7-high fill shifted down 1.5 and the lower line
        // moved to -5 to make room for the rule line.
        box = "<frame posn=\"0 -24 10\">";
        for(int l=0; l< 12; l++){
        	if(l > 1){
        		box += "<quad posn=\"0 -1.5 1\" halign=\"center\" valign=\"center\" sizen=\"" + (120 - l) + " 7\" bgcolor=\"0001\" />";
        	}
        	box += "<quad posn=\"0 -5 2\" halign=\"center\" valign=\"center\" sizen=\"" + (120 - l) + " 0.4\" bgcolor=\"0fa1\" />";
            box += "<quad posn=\"0 2 2\" halign=\"center\" valign=\"center\" sizen=\"" + (120 - l) + " 0.4\" bgcolor=\"0fa1\" />";            
        } 
        mainBox[1] = box;
        
        
        // Shared tail of both backgrounds: a centre divider, then the left and right buttons.
        box = ""; 

        box += "<quad posn=\"0 5 3\" halign=\"center\" valign=\"center\" sizen=\"0.4 4\" bgcolor=\"08ff\" />";
        box += "<quad posn=\"0 5 4\" halign=\"center\" valign=\"center\" sizen=\"0.2 3.6\" bgcolor=\"000f\" />";

        // Three card quads are stacked at x -15, and only the last one carries action 2501. This
        // is the click target under the YES label that showPlayerButton draws at the same x.
        box += "<quad posn=\"-15 5 1\" sizen=\"8 4\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />" +
	        	"<quad posn=\"-15 5 1\" sizen=\"8 4\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />" +
	        	"<quad posn=\"-15 5 1\" sizen=\"8 4\" halign=\"center\" valign=\"center\" action=\"2501\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
        
        box += "<label posn=\"-15 3.15 2\" scale=\"0.65\" valign=\"center\" halign=\"center\" style=\"TextCreditsTitle\" text=\"$i$cccF5\" />";
        
        // A near-invisible quad that binds actionkey 1 to the same action 2501.
        box += "<quad halign=\"center\" valign=\"center\" pos=\"-15 3 2\" size=\".15 .05\" action=\"2501\" actionkey=\"1\"/>";
        
        // The right-hand button mirrors the left one at x 15 with action 2502, under the NO label.
        box += "<quad posn=\"15 5 1\" sizen=\"8 4\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />" +
        			"<quad posn=\"15 5 1\" sizen=\"8 4\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />" +
        			"<quad posn=\"15 5 1\" sizen=\"8 4\" halign=\"center\" valign=\"center\" action=\"2502\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
        
        box += "<label posn=\"15 3.15 5\" scale=\"0.65\" valign=\"center\" halign=\"center\" style=\"TextCreditsTitle\" text=\"$i$cccF6\" />";
        
        // Binds actionkey 2 to action 2502.
        box += "<quad halign=\"center\" valign=\"center\" pos=\"15 3 5\" size=\".15 .05\" action=\"2502\" actionkey=\"2\"/>";
        
        box += "</frame>";
        
        // Both variants end with the same buttons, and this tail closes the frame that each
        // variant opened.
        mainBox[0] += box;
        mainBox[1] += box;
        
        box = null;
    }
    
    /**
     * Opens a vote for mode i, called by player index pl. It does nothing while a vote is already
     * running, so a second call cannot replace the first, or while the call system is off.
     */
    public void setCalling(int i, int pl){
    	    	
    	if(svc.nowCalling == true || svc.cdc.nowCM.mlCallMode[0].equals("false")){
    		return;
    	}
    	    	
    	callPlayer = pl;

        targetMode = i;
        
        textXml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
        textXml += "<manialink id=\"25\">";
        textXml += "<frame posn=\"0 -24 10\">";
        
		// The prompt scale becomes 1.1 when tmVersion is 2.
		String scales = "1";
		if(svc.cdc.tmVersion == 2){
			scales = "1.1";
		}
    	
        // Index into mainBox: 0 for replay and skip, which show no rule line, and 1 for mode
        // changes, which do.
        int textType = 0;
        
        if(targetMode == 0){
        	//撮り直し
        	textType = 0;
            descriptionText = "Play this map once again";
            ruleText = "";
            // The nickname goes through escapeXml so that quotes or angle brackets in it cannot
            // break the text attribute.
            textXml += "<label posn=\"0 0.25 3\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" text=\"" + escapeXml(svc.players[pl].nickName) + "$z$i$fff is Call a  [ $ff0" + descriptionText + "$fff ] from the next game. Are you agree?\" />";
        	
        	limitPosY = -3.2;
        }else if(targetMode == 1){
        	//スキップ
        	textType = 0;
            descriptionText = "Skip this map";
            ruleText = "";
            textXml += "<label posn=\"0 0.25 3\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" text=\"" + escapeXml(svc.players[pl].nickName) + "$z$i$fff is Call a  [ $ff0" + descriptionText + "$fff ] now. Are you agree?\" />";
        	
        	limitPosY = -3.2;
        }else if(targetMode >= 2 && targetMode <= 5){
        	//ROUNDS
        	textType = 1;
        	descriptionText = "Rounds mode";
        	// The rule index is targetMode minus the range's first code, giving 0 to 3. The other
        	// ranges follow the same pattern, for example code 7 reads timeRule[1].
        	ruleText = "$i$dd0RULE : $dd0" + svc.ml.roundRule[targetMode - 2];
            textXml += "<label posn=\"0 0.25 3\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" text=\"" + escapeXml(svc.players[pl].nickName) + "$z$i$fff is Call a  [ $ff0" + descriptionText + "$fff ] from the next game. Are you agree?\" />";
            textXml += "<label posn=\"0 -3 3\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" text=\"" + ruleText + "\" />";
            
            limitPosY = -6.2;
        }else if(targetMode >= 6 && targetMode <= 9){
        	//TIME ATTACK
        	textType = 1;
        	descriptionText = "Time attack mode";
        	ruleText = "$i$dd0RULE : $dd0" + svc.ml.timeRule[targetMode - 6];
            textXml += "<label posn=\"0 0.25 3\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" text=\"" + escapeXml(svc.players[pl].nickName) + "$z$i$fff is Call a  [ $ff0" + descriptionText + "$fff ] from the next game. Are you agree?\" />";
            textXml += "<label posn=\"0 -3 3\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" text=\"" + ruleText + "\" />";
            
            limitPosY = -6.2;
        }else if(targetMode >= 10 && targetMode <= 13){
        	//TEAM
        	textType = 1;
        	descriptionText = "Team mode";
        	ruleText = "$i$dd0RULE : $dd0" + svc.ml.teamRule[targetMode - 10];
            textXml += "<label posn=\"0 0.25 3\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" text=\"" + escapeXml(svc.players[pl].nickName) + "$z$i$fff is Call a  [ $ff0" + descriptionText + "$fff ] from the next game. Are you agree?\" />";
            textXml += "<label posn=\"0 -3 3\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" text=\"" + ruleText + "\" />";
            
            limitPosY = -6.2;
        }else if(targetMode >= 14 && targetMode <= 17){
        	//LAPS
        	textType = 1;
        	descriptionText = "Laps mode";
        	ruleText = "$i$dd0RULE : $dd0" + svc.ml.lapRule[targetMode - 14];
            textXml += "<label posn=\"0 0.25 3\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" text=\"" + escapeXml(svc.players[pl].nickName) + "$z$i$fff is Call a  [ $ff0" + descriptionText + "$fff ] from the next game. Are you agree?\" />";
            textXml += "<label posn=\"0 -3 3\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" text=\"" + ruleText + "\" />";
           
            limitPosY = -6.2;
        }else if(targetMode >= 18 && targetMode <= 21){
        	//CUP
        	textType = 1;
        	descriptionText = "Cup mode";
        	ruleText = "$i$dd0RULE : $dd0" + svc.ml.cupRule[targetMode - 18];
            textXml += "<label posn=\"0 0.25 3\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" text=\"" + escapeXml(svc.players[pl].nickName) + "$z$i$fff is Call a  [ $ff0" + descriptionText + "$fff ] from the next game. Are you agree?\" />";
            textXml += "<label posn=\"0 -3 3\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" text=\"" + ruleText + "\" />";
           
            limitPosY = -6.2;
        }else if(targetMode == 26){
        	//LAPS EX
        	textType = 1;
        	descriptionText = "Lap EX  - Knock down -";
        	// Lap EX has a single code and always uses exRule[4].
        	ruleText = "$i$dd0RULE : $dd0" + svc.ml.exRule[4];
            textXml += "<label posn=\"0 0.25 3\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" text=\"" + escapeXml(svc.players[pl].nickName) + "$z$i$fff is Call a  [ $ff0" + descriptionText + "$fff ] from the next game. Are you agree?\" />";
            textXml += "<label posn=\"0 -3 3\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" text=\"" + ruleText + "\" />";
           
            limitPosY = -6.2;
        }
        
        textXml += "</frame>";
        // The prompt frame is already closed here; the chosen background adds its own frame and
        // buttons after it.
        textXml += mainBox[textType];
        textXml += "</manialink>";
        
        startPL = svc.players.length;
    	// A value that is not numeric makes parseInt throw before nowCalling is set, so no vote
    	// starts.
    	limit = Integer.parseInt(svc.cdc.nowCM.mlCallMode[1]) * 2;
    	step = (int)Math.round(10d / (double)startPL);
                
        // Clears leftover votes from the previous call and lets every present player click again.
        for(int cn=0; cn<startPL; cn++){
        	if(svc.players[cn] != null){
        		svc.players[cn].callScore = 0;
        		svc.players[cn].mlClickable = true;
        	}
        }
                
        // The map list switch stays hidden during the vote; callFinish shows it again.
        svc.mlMapList.hideListSwitch();
        
        if(svc.players != null){
        	// The caller counts as a yes vote, which colours their YES label and starts the bar at
        	// one vote.
        	svc.players[callPlayer].callScore = 1;
        }
        
        svc.sendML(-1, textXml, 0, false);
        showLimitCounter();
        showPointBar();
        // All players first get neutral white labels, and then the caller gets labels coloured by
        // their own score.
        showPlayerButton(-1);
        showPlayerButton(callPlayer);
        
        // Raised only after all displays are sent, so run starts counting down only once the vote
        // is visible.
        svc.nowCalling = true;
    }
    
    /**
     * Draws the remaining seconds in manialink 26. The second label is shifted by 0.15 and sits
     * one layer lower, giving a shadow.
     */
    public void showLimitCounter(){
    	String mlText = "";
    	mlText += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
        mlText += "<manialink id=\"26\">";
        mlText += "<frame posn=\"0 -24 10\">";
    	
		// limit / 2 is integer division before Math.round, so 59 ticks shows 29 sec. Because run
		// calls this only on even ticks, the value changes once per second.
		mlText += "<label posn=\"0 " + limitPosY + " 2\" scale=\"0.8\" valign=\"center\" halign=\"center\" style=\"TextCreditsTitle\" text=\"$i$f77Limit : " + Math.round(limit / 2) + " sec\" />";
		mlText += "<label posn=\"0.15 " + (limitPosY - .15) + " 1\" scale=\"0.8\" valign=\"center\" halign=\"center\" style=\"TextCreditsTitle\" text=\"$i$800Limit : " + Math.round(limit / 2) + " sec\" />";
      
		mlText += "</frame>";
    	mlText += "</manialink>";
		    	
    	svc.sendML(-1, mlText, 1250, false);
    	mlText = null;
    }
    
    /**
     * Resends manialink 27 with a yes bar growing left from the centre and a no bar growing right,
     * each count times step wide. With step 3, two yes votes and one no vote give widths 6 and 3.
     */
    public void showPointBar(){
    	String mlz = "";
		
		int left = 0;
    	int right = 0;    	
    	        
    	mlz += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
        mlz += "<manialink id=\"27\">";
        mlz += "<frame posn=\"0 -24 9\">";
        
        for(int i=0; i<svc.players.length; i++){
        	if(svc.players[i] != null){
				// Players whose score is 0 have not voted and are left out of both bars.
				if(svc.players[i].callScore < 0){
					right++;
				}else if(svc.players[i].callScore > 0){
					left++;
				}
			}
        }
        
        // A side with no votes adds no quad, so the resent manialink drops any old bar on that
        // side.
        if(left > 0){
			mlz += "<quad posn=\"0 5 0\" sizen=\"" + (left * step) + " 2.2\" halign=\"right\" valign=\"center\" bgcolor=\"0f07\" />";
			mlz += "<quad posn=\"0 5 1\" sizen=\"" + (left * step) + " 2\" halign=\"right\" valign=\"center\" image=\"" + svc.ml.image.greenBar + "\" />";
		}
    	if(right > 0){
			mlz += "<quad posn=\"0 5 0\" sizen=\"" + (right * step) + " 2.2\" halign=\"left\" valign=\"center\" bgcolor=\"f007\" />";
    		mlz += "<quad posn=\"0 5 1\" sizen=\"" + (right * step) + " 2\" halign=\"left\" valign=\"center\" image=\"" + svc.ml.image.redBar + "\" />";
    	}
    	
    	mlz += "</frame>";
    	mlz += "</manialink>";
    	
    	svc.sendML(-1, mlz, 0, false);
    	mlz = null;
    }
    
    /**
     * With i equal to -1 both labels are drawn white. Otherwise they reflect player i's score: NO
     * turns red when the score is negative, and YES turns green when it is positive.
     */
    public void showPlayerButton(int i){
    	
    	if(svc.players == null){
    		return;
    	}
    	
    	// Ignores an index beyond the array or an empty slot, so no label is built from a missing
    	// player.
    	if(i >= svc.players.length){
    		return;
    	}
    	
    	if(i > - 1 && svc.players[i] == null){
    		return;
    	}
    	
    	String mlText = "";
    	mlText += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
        mlText += "<manialink id=\"28\">";
        mlText += "<frame posn=\"0 -24 11\">";
        String col = "";
        if(i > -1){
        	if(svc.players[i].callScore >= 0){
        		col = "$fff";
        	}else{
        		col = "$f44";
        	}
        }else{
        	col = "$fff";
        }
        mlText += "<label posn=\"15 5.25 5\" scale=\"1\" valign=\"center\" halign=\"center\" style=\"TextCreditsTitle\" text=\"$i" + col + "NO\" />";
        if(i > -1){
        	if(svc.players[i].callScore <= 0){
        		col = "$fff";
        	}else{
        		col = "$4f4";
        	}
        }else{
        	col = "$fff";
        }
		mlText += "<label posn=\"-15 5.25 5\" scale=\"1\" valign=\"center\" halign=\"center\" style=\"TextCreditsTitle\" text=\"$i" + col + "YES\" />";
		  
		col = null;
		mlText += "</frame>";
    	mlText += "</manialink>";
		
    	svc.sendML(i, mlText, 0, false);
    	mlText = null;
    }

    /**
     * Sends empty manialinks 25 to 28 in one payload, removing the prompt, counter, bar and
     * buttons.
     */
    public void clearCallML(){
    	String mlz = "";
    	    	
    	mlz += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
    	mlz += "<manialink id=\"25\"></manialink>";
    	mlz += "<manialink id=\"26\"></manialink>";
    	mlz += "<manialink id=\"27\"></manialink>";
        mlz += "<manialink id=\"28\"></manialink>";
        
    	svc.sendML(-1, mlz, 1, false);
    	mlz = null;
    }
    
    @Override
	public void run() {
		// Each pass sleeps 500 ms, and an interrupted sleep is ignored. The loop runs until
		// dispose is set.
		while(dispose == false){
			try {
				Thread.sleep(500);
			}catch(Exception e){
			}
			if(svc.nowCalling == true){
				// Once a vote has ended, limit sits at 0 or -1 and nowCalling is false, so nothing
				// runs until setCalling starts a new vote.
				if(limit > -1){
					if(limit % 2 == 0){
						showLimitCounter();
					}
					
					int votePlayers = 0;
					for(int i=0; i<svc.players.length; i++){
			        	if(svc.players[i] != null && svc.players[i].callScore != 0){
			        		votePlayers++;
			        	}
			        }
					
			        // When everyone counted in startPL has voted, limit is forced to 0. The
			        // decrement below then brings it to -1 and ends the vote on this tick.
			        if(votePlayers == startPL){
			        	limit = 0;
			        }
					
					// Normally 60 ticks run out after 60 passes, about 30 seconds.
					limit--;
					if(limit <= 0){
						correct = true;
						// nowCalling is cleared before callFinish, so setCalling is no longer
						// blocked while the result is applied.
						svc.nowCalling = false;
						callFinish();
					}
				}
			}
		}
		
		// After the loop ends, cached strings are dropped.
		mainBox = null;
		
		descriptionText = null;
		ruleText = null;
		textXml = null;
	}
	
	/**
	 * Order matters here: clear the vote displays, restore the map list switch, apply the result,
	 * announce it, and finally restore the call button.
	 */
	public void callFinish(){
		clearCallML();
		
		svc.mlMapList.showMapListSwitch(-1);
		
		boolean chk = modeControl();
		
		String mes = "";
		String deco = svc.cdc.nowCM.mesDecoration[0];
		
		// mes stays empty when the caller's slot is null.
		if(chk == true && svc.players != null){
			if(svc.players[callPlayer] != null){
				mes = deco + "Accept $z" + svc.players[callPlayer].nickName + "$z" + deco + "'s request.  $z$fff[ " + descriptionText + "$z$fff ]";
			}
		}else{
			if(svc.players != null && svc.players[callPlayer] != null){
				mes = "$z" + svc.players[callPlayer].nickName + "$z" + deco + "'s request was not accepted.";
			}
		}
		svc.sendMethod(false, "ChatSendServerMessage", mes);
		
		mes = null;
		deco = null;
		
		svc.ml.showCallButton(-1);
	}
	
	/**
	 * Returns false, with nothing applied, when the weighted score is below voters times
	 * votePassRatio; otherwise it applies targetMode. Players who did not vote do not raise the
	 * threshold, and the voter count is at least 1.
	 */
	public boolean modeControl(){
		boolean ret = true;
		
        int votePlayers = 0;
        for(int i=0; i<svc.players.length; i++){
        	if(svc.players[i] != null && svc.players[i].callScore != 0){
        		votePlayers++;
        	}
        }
        
        if(votePlayers < 1){
        	votePlayers = 1;
        }
        
        // Example with ratio 0.5: 3 yes and 1 no give lim 2.0 and score 2.75, so the vote passes.
        // 1 yes and 3 no give score 0.25, so it fails.
        double lim = (double)votePlayers * svc.cdc.nowCM.votePassRatio;
        double score = 0d;
        for(int i=0; i<svc.players.length; i++){
        	if(svc.players[i] != null){
				if(svc.players[i].callScore > 0){
					score += 1d;
				}else if(svc.players[i].callScore < 0){
					// A no vote only subtracts a quarter point, while a yes vote adds a full
					// point.
					score -= 0.25d;
				}
			}
        }
            	
		if(score < lim){
			return false;
		}		
		
		// Replay: marks the current map to be played again, making sure it is in the reserve list
		// first.
		if(targetMode == 0){
	        
	        String mapFileName = "";
	        
    		svc.againMap = true;
    		
    		// Fetches the current map info with the method name for this tmVersion when none is
    		// cached yet.
    		if(svc.nowMapInfo == null){
    			String met = "";
    			if(svc.cdc.tmVersion == 1){
    				met = "GetCurrentChallengeInfo";
    			}else if(svc.cdc.tmVersion == 2){
    				met = "GetCurrentMapInfo";
    			}
        		
        		svc.nowMapInfo = null;
        		svc.nowMapInfo = new MapCell(new RCBBeginChallenge(svc.sendMethod(true, met), svc.cdc.tmVersion), "mapInfo");
        		
        		met = null;
        	}
    		
    		//現在のマップのファイル名
			mapFileName = "" + svc.nowMapInfo.fileName;
          	
    		//今のマップは現在のMapList上に存在するか？
    		boolean mapChk = false;
    		// Finding the current map's uID in the reserve list sets nowMapNumber to its position.
    		if(svc.reserveMapList != null){
    			for(int i=0; i<svc.reserveMapList.length; i++){
    				if(svc.nowMapInfo.uID.equals(svc.reserveMapList[i].uID)){
    					svc.nowMapNumber = i;
    					
    					mapChk = true;
    					break;
    				}
    			}
    		}

            // The quoted mapRootDir matches literally, so this strips the root from the file
            // name, leaving a path relative to it.
            String regex = Pattern.quote(svc.cdc.mapRootDir);
            String omitFileName = mapFileName.replaceAll(regex, "");
            
    		//存在しないなら、MapListに追記
    		if(mapChk == false){
    			// The current map is not in the reserve list. It is looked up by its relative name
    			// and added at the end; it is the map played, and the next map wraps to 0.
    			String met = "GetChallengeInfo";
    			if(svc.cdc.tmVersion == 2){
    				met = "GetMapInfo";
    			}
    			
    			// Looks up the map by its path relative to the map root, using the method name for
    			// this tmVersion.
    			RCBBeginChallenge bc = new RCBBeginChallenge(svc.sendMethod(true, met , omitFileName), svc.cdc.tmVersion);
    			
    			met = null;
    			
    			// The map cell is built from the looked-up info and then added to the reserve list
    			// along with the map thread's list.
    			MapCell mc = new MapCell(new SVCMapAddListPanel(), bc , true, 0, true);    		    		    		
    			
    			//一覧に追記
    			svc.reserveMapList = StartUp.tool.addMapCell(svc,
    					svc.reserveMapList,
						new MapCell(mc, svc.svMapThread.list, null));
    			
    			bc = null;
    			mc = null;
    			    			
    			svc.nextMapNumber = 0;
    			svc.nowMapNumber = svc.reserveMapList.length - 1;
    		}
    		
    		svc.againMap = true;
    		// Asks the map thread to choose this same file as the next map.
    		svc.svMapThread.retChooseNextMap(omitFileName);
            
            if(svc.reserveMapList != null){
            	// Flags the reserve entry for the current map as a replay.
            	svc.reserveMapList[svc.nowMapNumber].setAgainMap(true);
            }
    		    		    		
            // sendTimeUpdate runs while nextMapNumber points at the current map, and the previous
            // value is restored right after it.
            int temp = svc.nextMapNumber;
    		svc.nextMapNumber = svc.nowMapNumber;
    		
    		svc.gameModeSet.sendTimeUpdate();
    		        	    			
    		svc.nextMapNumber = temp;
    		svc.svGameSetThread.statePanel.setAgainGameInfo(svc.nowMapNumber);    		
        
            ret = true;	        	
		}else if(targetMode == 1){
			// Skip returns false when there is no reserve list, so a passed vote is then announced
			// as not accepted.
			ret = false;
    		if(svc.reserveMapList != null){
    			String met = "NextChallenge";
    			if(svc.cdc.tmVersion == 2){
    				met = "NextMap";
    			}
        		svc.sendMethod(true, met);
        		met = null;
        		
        		ret = true;
    		}
		}else if(targetMode >= 2 && targetMode <= 5){
			
			// Rounds: codes 2 and 3 finish at 75 points, codes 4 and 5 at 50. The odd code of each
			// pair adds a warm-up.
			if(targetMode == 2){
				roundsModeUpdate(75, false);
			}
			if(targetMode == 3){
				roundsModeUpdate(75, true);
			}
			if(targetMode == 4){
				roundsModeUpdate(50, false);
			}
			if(targetMode == 5){
				roundsModeUpdate(50, true);
			}
		
			ret = true;
		}else if(targetMode >= 6 && targetMode <= 9){
			
			// Time attack limits in ms: code 6 is 450000 (7:30), code 7 is 390000, code 8 is
			// 330000, and code 9 switches to an automatic limit.
			if(targetMode == 6){
				timeattackModeUpdate(false, 7 * 60 * 1000 + (30 * 1000));
			}
			if(targetMode == 7){
				timeattackModeUpdate(false, 6 * 60 * 1000 + (30 * 1000));
			}
			if(targetMode == 8){
				timeattackModeUpdate(false, 5 * 60 * 1000 + (30 * 1000));
			}
			if(targetMode == 9){
				timeattackModeUpdate(true, 0);
			}
		
			ret = true;
		}else if(targetMode >= 10 && targetMode <= 13){
			
			// Team: codes 10 and 11 finish at 3 won rounds, codes 12 and 13 at 2. The odd codes
			// add a warm-up.
			if(targetMode == 10){
				teamModeUpdate(3, false);
			}
			if(targetMode == 11){
				teamModeUpdate(3, true);
			}
			if(targetMode == 12){
				teamModeUpdate(2, false);
			}
			if(targetMode == 13){
				teamModeUpdate(2, true);
			}
		
			ret = true;
			
		}else if(targetMode >= 14 && targetMode <= 17){

			// Laps: codes 14 to 16 force 7, 5 or 3 laps with no time limit. Code 17 sets a 600000
			// ms limit and no forced lap count.
			if(targetMode == 14){
				lapModeUpdate(0, 7);
			}
			if(targetMode == 15){
				lapModeUpdate(0, 5);
			}
			if(targetMode == 16){
				lapModeUpdate(0, 3);
			}
			if(targetMode == 17){
				lapModeUpdate(10 * 60 * 1000, 0);
			}

			ret = true;
		}else if(targetMode >= 18 && targetMode <= 21){

			// Cup: codes 18 and 19 use 75 points and 4, codes 20 and 21 use 50 and 3. The odd
			// codes add a warm-up.
			if(targetMode == 18){
				cupModeUpdate(75, 4, false);
			}
			if(targetMode == 19){
				cupModeUpdate(75, 4, true);
			}
			if(targetMode == 20){
				cupModeUpdate(50, 3, false);
			}
			if(targetMode == 21){
				cupModeUpdate(50, 3, true);
			}

			ret = true;
		}else if(targetMode == 26){
				lapEXModeUpdate();
		}
		
		return ret;
	}
	
	/**
	 * String.valueOf turns null into the text null. The ampersand is replaced first so the
	 * entities added afterwards are not escaped again.
	 */
	private static String escapeXml(String s){
		return String.valueOf(s)
				.replace("&", "&amp;")
				.replace("<", "&lt;")
				.replace(">", "&gt;")
				.replace("\"", "&quot;")
				.replace("'", "&apos;");
	}
	
	/**
	 * Final step of every mode update: pushes the filled gameModeSet, then refreshes the state
	 * panel for the next map.
	 */
	private void modeUpdateFinish(){
		svc.gameModeSet.sendUpdate();
		
		svc.svGameSetThread.statePanel.setNextGameInfo(svc.nextMapNumber);
	}
	
	/**
	 * init runs first to reset gameModeSet, so only the fields set afterwards differ from its
	 * defaults.
	 */
	public void cupModeUpdate(int limit, int map, boolean warmup){
		ToolClass tool = StartUp.tool;
		
		svc.gameModeSet.init();
		
		svc.gameModeSet.targetModeText = "Cup";
		svc.gameModeSet.targetMode = tool.getModeNumber(svc.gameModeSet.targetModeText);
		
		svc.gameModeSet.cupFinishPoint = limit;
		svc.gameModeSet.cupNextMap = map;
		
		if(warmup){
			svc.gameModeSet.warmUpCount = 1;
		}else{
			svc.gameModeSet.warmUpCount = 0;
		}
        
        String point = "";
        
        svc.gameModeSet.customPoints = null;
        // One point value per player slot: the first ten come from the table and any further slots
        // get 0.
        svc.gameModeSet.customPoints = new int[svc.cdc.nowCM.playersLimit];
        
        for(int i=0; i<svc.cdc.nowCM.playersLimit; i++){
        	svc.gameModeSet.customPoints[i] = 0;
        }
                    
        int[] tempP = new int[]{25, 18, 15, 12, 10, 8, 6, 4, 2, 1};
        // The points are joined with &&. For example, playersLimit 12 gives
        // 25&&18&&15&&12&&10&&8&&6&&4&&2&&1&&0&&0, and playersLimit 0 gives an empty string.
        for(int i=0; i<svc.cdc.nowCM.playersLimit; i++){
        	if(i < tempP.length){
        		svc.gameModeSet.customPoints[i] = tempP[i];
        	}
            
            String temp = "" + svc.gameModeSet.customPoints[i];
            if(i > 0){
                point += "&&";
            }
            point += temp;
            
            temp = null;
        }
        
        svc.gameModeSet.pointString = "" + point;
		
		modeUpdateFinish();
		
		tool = null;
	}
	
	/**
	 * A limit of 0 with a lap count forces laps, while a limit with lap 0 plays on time. This
	 * setup always uses a 45000 ms timeout and two warm-ups.
	 */
	public void lapModeUpdate(int limit, int lap){
		ToolClass tool = StartUp.tool;
        Value[] res = null;
        
        svc.gameModeSet.init();
        
		svc.gameModeSet.targetModeText = "Laps"; //ModeChange
		svc.gameModeSet.targetMode = tool.getModeNumber(svc.gameModeSet.targetModeText);
		
		svc.gameModeSet.autoTime = false;

		svc.gameModeSet.timeOut = 45000;
		
		svc.gameModeSet.timeLimit = limit;
		svc.gameModeSet.forcedLap = lap;
		
		svc.gameModeSet.warmUpCount = 2;

		modeUpdateFinish();		
		
		tool = null;
	}

	/**
	 * Picks the lap count, finalist count and start option from the current player count, and
	 * writes the finalists and start option straight into the lap EX settings panel.
	 */
	public void lapEXModeUpdate(){
		ToolClass tool = StartUp.tool;
		Value[] res = null;

		svc.gameModeSet.init();

		svc.gameModeSet.targetModeText = "exLaps"; //ModeChange
		svc.gameModeSet.targetMode = tool.getModeNumber(svc.gameModeSet.targetModeText);

		svc.gameModeSet.autoTime = true;
		svc.gameModeSet.timeOutMultiple = 1;
		svc.gameModeSet.timeLimit = 0;

		int lap;
		int fin;
		boolean[] startPos = {true, false};
		int pl = svc.nowPlayersCount;

		// Under 4 players: 3 laps, 2 finalists. 4-5: 4 laps, 2 finalists. 6-9: 5 laps, 3
		// finalists. 10 or more: 6 laps, 4 finalists. From 6 players on, the second start option
		// is selected instead of the first, so 7 players give 5 laps, 3 finalists and option two.
		if(pl < 4){
			lap = 3;
			fin = 2;
			startPos[0] = true;
			startPos[1] = false;
		}
		else if(pl < 6){
			lap = 4;
			fin = 2;
			startPos[0] = true;
			startPos[1] = false;
		}
		else if(pl < 10){
			lap = 5;
			fin = 3;
			startPos[0] = false;
			startPos[1] = true;
		}
		else {
			lap = 6;
			fin = 4;
			startPos[0] = false;
			startPos[1] = true;
		}

		svc.gameModeSet.forcedLap = lap;
		
		svc.svGameSetThread.setPanel.lapEXSetPanel.lapExFinalist.setText(""+fin);
		svc.svGameSetThread.setPanel.lapEXSetPanel.lapExRaceLaps.setText(""+lap);
		svc.svGameSetThread.setPanel.lapEXSetPanel.lapExStartNb[0].setSelected(startPos[0]);
		svc.svGameSetThread.setPanel.lapEXSetPanel.lapExStartNb[1].setSelected(startPos[1]);

		svc.gameModeSet.warmUpCount = 2;

		modeUpdateFinish();

		tool = null;
	}

	/**
	 * Sets the win round count and the round point cap of 25, and fills the same 25-to-1 point
	 * table as rounds and cup.
	 */
	public void teamModeUpdate(int finRd, boolean warmup){
		ToolClass tool = StartUp.tool;
        
        svc.gameModeSet.init();
        
		svc.gameModeSet.targetModeText = "Team"; //ModeChange
		svc.gameModeSet.targetMode = tool.getModeNumber(svc.gameModeSet.targetModeText);
		
		svc.gameModeSet.autoTime = false;
		svc.gameModeSet.timeOut = 45000;
		
		svc.gameModeSet.finishWinRound = finRd;
		svc.gameModeSet.useNewRule = true;
		svc.gameModeSet.roundMaxPoint = 25;
		
        String point = "";
        
        svc.gameModeSet.customPoints = null;
        svc.gameModeSet.customPoints = new int[svc.cdc.nowCM.playersLimit];
        
        for(int i=0; i<svc.cdc.nowCM.playersLimit; i++){
        	svc.gameModeSet.customPoints[i] = 0;
        }
        
        int[] tempP = new int[]{25, 18, 15, 12, 10, 8, 6, 4, 2, 1};
        for(int i=0; i<svc.cdc.nowCM.playersLimit; i++){
        	if(i < tempP.length){
        		svc.gameModeSet.customPoints[i] = tempP[i];
        	}
            
            String temp = "" + svc.gameModeSet.customPoints[i];
            if(i > 0){
                point += "&&";
            }
            point += temp;
            
            temp = null;
        }
        
        svc.gameModeSet.pointString = "" + point;
		
		if(warmup){
			svc.gameModeSet.warmUpCount = 1;
		}else{
			svc.gameModeSet.warmUpCount = 0;
		}
		
		modeUpdateFinish();
		
		tool = null;
	}
	
	/**
	 * With auto set, max is ignored: the limit is derived automatically with multiple 7, bounded
	 * between 180000 and 450000 ms. Otherwise max is used as a fixed limit.
	 */
	public void timeattackModeUpdate(boolean auto, int max){
		ToolClass tool = StartUp.tool;
		
		svc.gameModeSet.init();
		
		svc.gameModeSet.targetModeText = "TimeAttack"; //ModeChange
		svc.gameModeSet.targetMode = tool.getModeNumber(svc.gameModeSet.targetModeText);
		
		if(auto){
			svc.gameModeSet.autoTime = true;
			svc.gameModeSet.timeLimitMultiple = 7;
			svc.gameModeSet.timeLimitMax = 7 * 60 * 1000 + (30 * 1000);
			svc.gameModeSet.timeLimitMin = 3 * 60 * 1000;
		}else{
			svc.gameModeSet.autoTime = false;
			svc.gameModeSet.timeLimit = max;
		}
		
		svc.gameModeSet.synchStart = 0;
		
		svc.gameModeSet.warmUpCount = 0;
		
		tool = null;
		
		modeUpdateFinish();
	}
	
	/**
	 * Sets the finish points with useNewRule off and no forced laps, and builds the same
	 * slot-sized point table as cupModeUpdate.
	 */
	private void roundsModeUpdate(int finPT, boolean warmup){
		ToolClass tool = StartUp.tool;
        
        svc.gameModeSet.init();
        
		svc.gameModeSet.targetModeText = "Rounds"; //ModeChange
		svc.gameModeSet.targetMode = tool.getModeNumber(svc.gameModeSet.targetModeText);
		
		svc.gameModeSet.autoTime = false;

		svc.gameModeSet.timeOut = 45000;
		
		svc.gameModeSet.forcedLap = 0;
		
		svc.gameModeSet.finishPoint = finPT;
		svc.gameModeSet.useNewRule = false;
		
        String point = "";

        svc.gameModeSet.customPoints = null;
        svc.gameModeSet.customPoints = new int[svc.cdc.nowCM.playersLimit];
        
        for(int i=0; i<svc.cdc.nowCM.playersLimit; i++){
        	svc.gameModeSet.customPoints[i] = 0;
        }
        
        int[] tempP = new int[]{25, 18, 15, 12, 10, 8, 6, 4, 2, 1};
        for(int i=0; i<svc.cdc.nowCM.playersLimit; i++){
        	if(i < tempP.length){
        		svc.gameModeSet.customPoints[i] = tempP[i];
        	}
            
            String temp = "" + svc.gameModeSet.customPoints[i];
            if(i > 0){
                point += "&&";
            }
            point += temp;
            
            temp = null;
        }
        
        svc.gameModeSet.pointString = "" + point;
		
		if(warmup){
			svc.gameModeSet.warmUpCount = 1;
		}else{
			svc.gameModeSet.warmUpCount = 0;
		}
		
		point = null;
		tool = null;
		
		modeUpdateFinish();
	}
}
