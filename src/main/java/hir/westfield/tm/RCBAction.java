/*
 * Turns each server callback, given as a ParamsClass, into updates of the shared SVCMainThread
 * state and work for its helper threads. actionSet first cuts the "TrackMania." text from the
 * method name and maps BeginRace and EndRace to BeginChallenge and EndChallenge. It then runs one
 * branch per callback name, changing flags such as inChallenge, inRound, inWarmUp and
 * checkEndChallenge together with per-player data. endChallenge holds the end-of-map steps for
 * both EndChallenge and a BeginChallenge whose end was never handled. The two private print
 * methods walk a ParamsClass tree and print it.
 */
package hir.westfield.tm;

/**
 * RCBのメソッドに対してのアクション
 *
 */
public class RCBAction {
	public RCBActionBeginChallenge beginChallenge;
	public RCBAnswer answer;
	public RCBForceMusicControl music;
	public RCBChatCommand chat;
	/**
	 * Set to false while actionSet dispatches a callback and to true when it returns, including
	 * the early returns for a null or empty method name.
	 */
	public boolean finishThread;
	public SVCMainThread svc;
	private MethodResponse mr;
	
	/**
	 * svc is stored before the helpers are built because MethodResponse, the music helper and the
	 * chat helper read it. The answer helper's start() is called last, after every field has been
	 * set.
	 */
	public RCBAction(SVCMainThread thread){
		svc = thread;
		thread = null;
		mr = new MethodResponse(svc);
		beginChallenge = new RCBActionBeginChallenge(this);
		answer = new RCBAnswer(this);
		music = new RCBForceMusicControl(svc);
		chat = new RCBChatCommand(svc);
		answer.start();
	}
    /**
     * For each param this prints its value, then its struct members, then its array elements, and
     * passes the nested Values to paramsValuePrint.
     */
    private void printParamsClass(ParamsClass pc){
    	if(pc!=null){
    		System.out.println("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501");
    		System.out.println("methodName : "+pc.methodName );
    		System.out.println("methodResponse : "+pc.response );
    		System.out.println("methodResponse fault : "+pc.fault );
    		if(pc.param!=null){
    			System.out.println("param length : "+pc.param.length );
	    		for(int i = 0 ; i < pc.param.length;i++){
	    			if(pc.param[i].value!=null){
	    				paramsValuePrint(pc.param[i].value,"param["+i+"] >");
	    			}
	    			if(pc.param[i].struct!=null&&pc.param[i].struct.member!=null){
	    				for(int im = 0 ; im < pc.param[i].struct.member.length;im++){
	    					paramsValuePrint(pc.param[i].struct.member[im],"param["+i+"] > struct["+im+"] >");
	    				}
	    			}
	    			if(pc.param[i].array!=null&&pc.param[i].array.array!=null){
	    				for(int ia = 0 ; ia < pc.param[i].array.array.length;ia++){
	    					paramsValuePrint(pc.param[i].array.array[ia],"param["+i+"] > array["+ia+"] >");
	    				}
	    			}
    			}
    		}
    	}
    	pc = null;
    }
    /**
     * Recursive printer: the prefix grows at each level, for example "param[0] > struct[1] >
     * array[2] >". A Value with neither name nor value prints no line of its own, but its struct
     * and array children are still printed.
     */
    private void paramsValuePrint(Value val,String prefix){
    	if(val!=null){
    		if(val.value!=null&&val.name!=null){
    			System.out.println(prefix+" name : " + val.name +"  value : "+ val.value+" <"+val.type +">");
    		}else if(val.value!=null){
				System.out.println(prefix+" value : "+ val.value+" <"+val.type +">");
			}else if(val.name!=null){
				System.out.println(prefix+" name : " + val.name +"  value : "+ val.value+" <"+val.type +">");
			}
			if(val.struct!=null&&val.struct.member!=null){
				for(int i = 0 ; i < val.struct.member.length; i++){
					paramsValuePrint(val.struct.member[i],prefix+" struct["+i+"] >");
				}
			}
			if(val.array!=null){
				for(int i = 0 ; i < val.array.length;i++){
					paramsValuePrint(val.array[i],prefix+" array["+i+"] >");
				}
			}
    	}
    	val = null;
    	prefix = null;
    }
    /**
     * A null or empty method name ends the call at once, so nothing is sent to exThread and no
     * debug record is made.
     */
    public void actionSet(ParamsClass pc){
    	if(pc==null){
    		finishThread = true;
    		return;
    	}
    	if(pc.methodName==null){
    		finishThread = true;
    		return;
    	}
    	if(pc.methodName.equals("")){
    		finishThread = true;
    		return;
    	}
    	boolean checkComplete = false;
		finishThread = false;
		String method = new StringBuilder().append(pc.methodName).toString();
		// replace removes every occurrence of the text, not only the prefix. For example
		// "TrackMania.BeginRace" becomes "BeginRace" and then "BeginChallenge".
		if(method.startsWith("TrackMania.")){
			method = method.replace("TrackMania.", "");
		}
		if("BeginRace".equals(method)){
			method = "BeginChallenge";
		}
		if("EndRace".equals(method)){
			method = "EndChallenge";
		}
		// The server version is passed to each RCB callback parser, which reads the params by it.
		int tmv = svc.cdc.tmVersion;
		if(method.equals("StatusChanged")){
    		if(svc.svInfoThread!=null){
    			svc.svInfoThread.addQueue(pc, method);
    		}
			checkComplete=true;
		}else if("PlayerConnect".equals(method)){
			RCBPlayerConnect obj = new RCBPlayerConnect(pc,tmv);
			Value[] values = obj.getValue();
	
			if(svc.addPlayerThread!=null){
				svc.addPlayerThread.setAdding(values);
			}
			values = null;
			obj = null;
			checkComplete=true;
		}else if("PlayerDisconnect".equals(method)){
			// A disconnect is parsed with the same class as a connect, but the values go to
			// setSubtracting, and the ban list is flagged for an update.
			RCBPlayerConnect obj = new RCBPlayerConnect(pc,tmv);
			Value[] values = obj.getValue();
	
			if(svc.addPlayerThread!=null){
				svc.addPlayerThread.setSubtracting(values);
				svc.bbListThread.banUpdate = true;
			}
			values = null;
			obj = null;
			checkComplete=true;
		}else if("PlayerInfoChanged".equals(method)){
			RCBPlayerInfoChanged obj = new RCBPlayerInfoChanged(pc,tmv);
			if(svc.players!=null){
				if(obj!=null){
					// A result of -1 means the login has no player slot, and then no player info
					// is changed.
					int tar = StartUp.tool.getNumberFromLogin(svc, obj.login);
					if(tar>-1){
						svc.players[tar].changeInfo(pc);
					}
				}
				if(!svc.inWarmUp&&svc.records!=null){
					svc.records.showLiveScore();
				}
			}
			obj = null;
			checkComplete=true;
		}else if("BeginChallenge".equals(method)){
			// If the last map's end was never handled (BeginRound resets checkEndChallenge to
			// false), the end-of-map steps run now with no EndChallenge data.
			if(!svc.checkEndChallenge){
				endChallenge(null);
			}
			RCBBeginChallenge obj = new RCBBeginChallenge(pc,tmv);
			// The inChallenge guard stops a repeated BeginChallenge from redoing the setup and
			// clearing the team win counts again.
			if(!svc.inChallenge){
				svc.inChallenge = true;
				svc.sendMethod(false, "SendHideManialinkPage");
				beginChallenge.setAction(obj);
				if(svc.asThread!=null){
					svc.asThread.clear=true;
				}
				svc.teamWonBlue = 0;
				svc.teamWonRed = 0;
				// In Team mode each player's info is loaded again with a blocking GetPlayerInfo
				// call, so the team IDs are current for scoring in EndRound.
				if((StartUp.tool.getNowModeString(svc).equals("Team"))&&svc.players!=null){
					for(int i = 0; i < svc.players.length; i++){
						svc.players[i].changeInfo(
								svc.sendMethod(true, "GetPlayerInfo", svc.players[i].login, "0")
								);
					}
				}
			}
			obj = null;
			checkComplete=true;
		}else if("BeginRound".equals(method)){
			if(svc.firstWait){
				svc.firstWait = false;
				StartUp.printDEBUG("[RCBActionThread] - FirstWait OFF");
			}
			svc.inChallenge = true;
			svc.checkEndChallenge=false;
			if(svc.players!=null){
				for(int i = 0 ; i < svc.players.length;i++){
					if(svc.players[i]!=null){
						svc.players[i].nowLap = 1;
					}
				}
		    }
			ParamsClass pcw = svc.sendMethod(true,"GetWarmUp");
			if(pcw!=null&&pcw.param!=null){
				// The warm-up flag comes from the first returned param. Only a real round sets
				// inRound.
				if(pcw.param[0].value.bool){
					svc.inWarmUp=true;
				} else{
					svc.inWarmUp=false;
					svc.inRound=true;
					svc.ml.showCallButton(-1);
				}
			}
			pcw = null;
			// Setting lastFinishTime to -1 means EndRound's "> 0" test only counts players who
			// finished in this round.
			if(svc.players!=null){
				for(int i=0;i<svc.players.length;i++){
					svc.players[i].lastFinishTime =-1;
					svc.players[i].clearMaxCP =-1;
					svc.players[i].clearMaxCPtime =-1;
				}
			}
			if(!svc.inWarmUp&&svc.records!=null){
				svc.records.showLiveScore();
			}
			checkComplete=true;
		}else if("EndRound".equals(method)){
			svc.inRound = false;
			if (!svc.inWarmUp && svc.players != null) {
				String gameMode = StartUp.tool.getNowModeString(svc);
				if (gameMode.equals("Rounds")) {
					// getNowOrders gives player indexes in finishing order, so i is the rank. With
					// customPoints {10,6,4}, the third finisher gets 4 points, the fourth gets
					// none, and only rank 0 gets a won round.
					int[] temp = svc.getNowOrders();
					for (int i = 0; i < temp.length; i++) {
						if (svc.players[temp[i]].lastFinishTime > 0) {
							if (i == 0) {
								svc.players[temp[i]].wonRounds++;
							}
							if (svc.gameModeSet.customPoints != null
									&& svc.gameModeSet.customPoints.length > i) {
								svc.players[temp[i]].roundPoints +=
										svc.gameModeSet.customPoints[i];
							}
						}
					}
					temp = null;
				} else if (gameMode.equals("Team")) {
					int[] temp = svc.getNowOrders();
					// The points start at roundMaxPoint, capped at the player count, or at 1 under
					// the old rule. With a cap of 4 and finishers blue, red, blue, red, the points
					// are 4, 3, 2, 1, so blue has 6 and red has 4.
					int plusPT = svc.gameModeSet.roundMaxPoint;
					if (plusPT > svc.players.length) {
						plusPT = svc.players.length;
					}
					if (!svc.gameModeSet.useNewRule) {
						plusPT = 1;
					}
					int blue=0,red=0;
					for(int i=0;i<temp.length;i++){
						
						// Players who did not finish are skipped and use up no points, and the
						// points never drop below 1.
						if (svc.players[temp[i]].lastFinishTime > 0) {
							if (svc.players[temp[i]].teamID == 0) {
								blue += plusPT;
							} else if (svc.players[temp[i]].teamID == 1) {
								red += plusPT;
							}
							if (--plusPT < 1) {
								plusPT = 1;
							}
						}
					}
					// On a tie, neither team's win count goes up.
					if(blue>red){
						svc.teamWonBlue++;
					}else if(red>blue){
						svc.teamWonRed++;
					}					
					// Every member of the winning team gets a won round, also those who did not
					// finish.
					for (int i = 0; i < svc.players.length; i++) {
						if ( svc.players[i].teamID == 0 && blue > red) {
							svc.players[i].wonRounds++;
						} else if (svc.players[i].teamID == 1 && red > blue) {
							svc.players[i].wonRounds++;
						}
					}
					
					
					
				}
			}
			if(!svc.inWarmUp&&svc.records!=null){
				svc.records.showLiveScore();
			}
			checkComplete=true;
		}else if("EndChallenge".equals(method)){
			RCBEndChallenge obj = new RCBEndChallenge(pc,tmv);
			// An EndChallenge that comes during warm-up, or outside a challenge, does not run the
			// end-of-map steps.
			if(svc.inChallenge && !svc.inWarmUp){
				endChallenge(obj);
			}
			obj = null;
			checkComplete=true;
		}else if("PlayerManialinkPageAnswer".equals(method)){
			RCBPlayerManialinkPageAnswer obj = 
				new RCBPlayerManialinkPageAnswer(pc,tmv);
			Value[] values = obj.getValue();
			answer.addQueue(values);
			values = null;
			obj = null;
			checkComplete=true;
		}else if("PlayerChat".equals(method)){
			RCBPlayerChat obj = new RCBPlayerChat(pc,tmv);
			Value[] values = obj.getValue();
			if(svc.svChatThread!=null){
				svc.svChatThread.addQueue(values, method);
			}
			if(obj.chat!=null){
				// replaceAll removes every "/", not just the first, so "/a/b" is run as the
				// command "ab". pl is -1 for an unknown login.
				if(obj.chat.startsWith("/")){
					int pl = StartUp.tool.getPlayerNumberFromLogin(svc, obj.login);
					String chat = new StringBuilder().append(obj.chat.replaceAll("/", "")).toString();
					this.chat.chatCommand(chat, pl);
				} else {
					String t = new StringBuilder().append(obj.chat).toString();
					// A message of two or more characters made only of '+' votes plus, and one
					// made only of '-' votes minus. So "++" votes plus, while "+" and "+-" do
					// nothing.
					if(t.length()>1){
						String p = new StringBuilder().append(t.replaceAll("\\+", "")).toString();
						String m = new StringBuilder().append(t.replaceAll("-", "")).toString();
						if(p.equals("")){
							int pl = StartUp.tool.getPlayerNumberFromLogin(svc, obj.login);
							if(pl>-1) svc.players[pl].votePlus(false);
						}
						if(m.equals("")){
							int pl= StartUp.tool.getPlayerNumberFromLogin(svc, obj.login);
							if(pl>-1) svc.players[pl].voteMinus(false);
						}
						p = null;
						m = null;
						t = null;
					}
				}
			}
			values = null;
			obj = null;
			checkComplete=true;
		}else if("PlayerCheckpoint".equals(method)){
			RCBPlayerCheckpoint obj = new RCBPlayerCheckpoint(pc,tmv);
			if(svc.players!=null&&obj!=null){
				int pl = StartUp.tool.getPlayerNumberFromLogin(svc, obj.login);
				// The index is checked against the array bounds because the lookup can return -1.
				if(pl<svc.players.length&&pl>-1){
					if(svc.players[pl]!=null){
						svc.players[pl].timeUpdate(obj, pl);
					}
				}
			}
			obj = null;
			checkComplete=true;
		}else if("PlayerFinish".equals(method)){
			RCBPlayerFinish obj = new RCBPlayerFinish(pc,tmv);
			if(svc.players!=null&&obj!=null){
				int pl = StartUp.tool.getPlayerNumberFromLogin(svc, obj.login);
				if(pl<svc.players.length&&pl>-1){
					if(svc.players[pl]!=null){
						svc.players[pl].timeFinish(obj, pl);
					}
				}
			}
			obj = null;
			checkComplete=true;
		}else if("ServerStart".equals(method)){
			checkComplete=true;
		}else if("ChallengeListModified".equals(method)){
			/*マップリスト変更の場合*/
			checkComplete=true;
		}else{
			// Callback names that are not known are logged and marked as not handled, but they are
			// still passed to exThread below.
			StartUp.er.addQueue(new StringBuilder().append("Through call back method『")
					.append(method).append("』").toString(),false);
			checkComplete=false;
		}
		
		// Every callback that got past the name checks reaches the extra-mode thread, handled or
		// not.
		if(svc.exThread!=null){
			svc.exThread.addQueue(pc);
		}
		
		method = null;
		finishThread = true;
		if(StartUp.debugF){
			new ToolClass().setRCBDebug(svc, pc,checkComplete);
		}
    }
    /**
     * Marks the challenge as ended, so a later BeginChallenge does not run these steps a second
     * time. Then it sets up the next map's details, call mode, map list, music and ranking work.
     */
    private void endChallenge(RCBEndChallenge obj){
    	svc.checkEndChallenge = true;
		svc.inChallenge=false;
		if(svc.timerThread!=null&&svc.timerThread.endServer){
			svc.timerThread.startNewEnding();
		}
		svc.sendMethod(false, "SendHideManialinkPage");
		svc.svGameSetThread.addQueue(null, "TimeUpdate");
		svc.nowMapDetail = new MapFileInfoClass(svc.nextMapDetail);
		
		//コールモード終了処理
		if(svc.nowCalling&&svc.callMode!=null){
			svc.callMode.clearCallML();
			svc.callMode.correct = false;
			// In call mode 0 the call counts as correct only when more than one player has a
			// nonzero callScore.
			if(svc.callMode.targetMode==0&&svc.players!=null){
				int votePlayers=0;
				for(int i=0;i<svc.players.length;i++){
					if(svc.players[i].callScore != 0){
						votePlayers++;
					}
				}
				if(votePlayers>1){
					svc.callMode.correct = true;
				}
			}
			svc.callMode.limit = 0;
		}
		if(svc.asThread!=null){
			svc.asThread.addQueue("start");
		}
		// When no reserve list exists, the safety file is added with the command for this server
		// version, and the list is loaded again. reserveMapList is then indexed right away, so the
		// list calls above must fill it.
		if(svc.reserveMapList==null){
			if(svc.cdc.tmVersion==1){
				svc.sendMethod(false, "AddChallenge", svc.svMapThread.list.safetyFile);
			} else if(svc.cdc.tmVersion==2){
				svc.sendMethod(false, "AddMap",svc.svMapThread.list.safetyFile);
			}
			svc.svMapThread.list.getNowMapList();
			svc.svMapThread.list.showReserveMapList();
			svc.svMapThread.retChooseNextMap(svc.reserveMapList[svc.nextMapNumber].fileName);
		}
		svc.svGameSetThread.addQueue(null, "TimeUpdate");
		// Music is forced only when both settings are the string "true" and a music list exists.
		// It uses the current map's number when the same map is played again, and the next map's
		// number otherwise.
		if(svc.cdc.nowCM.forceMusicSet[0].equals("true")
			&&svc.cdc.nowCM.dbAccess[0].equals("true")
			&&svc.musicList!=null){
			int tarNo = svc.nextMapNumber;
			if(svc.againMap){
				tarNo = svc.nowMapNumber;
			}
			music.setNextMusic(tarNo);
		}
		if(svc.cdc.nowCM.dedimania[0].equals("true")&&svc.svDedimania!=null){
			svc.svDedimania.setQueue(new DBranking("EndChallenge"));
		}
		// The LapEX thread is created once, because exThread is no longer null after that.
		if(svc.readyLapEX && svc.exThread==null){
			svc.exThread = new ExtraModeThread(svc,"LapEX");
			svc.exThread.start();
		}
    }
}
