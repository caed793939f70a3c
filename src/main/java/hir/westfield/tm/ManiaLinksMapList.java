/*
 * Builds manialink XML pages for a map list window, a "Map List" call button and a track-style
 * icon menu, and sends them through svc.sendML. All state is read from or written to the shared
 * SVCMainThread: its player array, the current map's styles and info, the config arrays in
 * cdc.nowCM, and per-player paging, sort and filter fields. The call button and the list window
 * both use manialink id 16. The admin or author style menu uses id 17, the all-player style menu
 * uses id 18, and mapStyleHide sends empty pages for 17 and 18. mapDataRead queues a database
 * read, waits for it, and then copies the current map's records and votes into each player.
 */
package hir.westfield.tm;

public class ManiaLinksMapList {

	/**
	 * Supplies the base image URLs (style icons, markers, arrows) for the tmVersion given at
	 * construction.
	 */
	private ImageURLClass image;
	/**
	 * Shared server state that every method reads and that some methods update (player flags,
	 * paging state).
	 */
	private SVCMainThread svc = null;


	/**
	 * svcMain and its cdc must be non-null here, because cdc.tmVersion is read at once to pick the
	 * image set. Clearing the parameter afterwards only drops the local reference; the field keeps
	 * it.
	 */
	public ManiaLinksMapList(SVCMainThread svcMain) {
		this.svc = svcMain;
		svcMain = null;

		this.image = new ImageURLClass(this.svc.cdc.tmVersion);
	}

	/*==================================================================
	 * 地図のデータベースデータ読み込み
	 */
	public void mapDataRead() {
		// Returns quietly unless a database thread exists, has a db object and reports it is
		// connected, so no request is queued when there is no connection.
		if(this.svc.dbThread == null) {
			return;
		}
		if(this.svc.dbThread.db == null) {
			return;
		}
		if(!this.svc.dbThread.db.connect) {
			return;
		}

		// The flag is reset to false before the request is queued.
		this.svc.dbThread.startMapDataReading = false;
		DBcontrolQueue dbq = new DBcontrolQueue("StartingMapDataReading");
		// setQueueFast returns the fast-queue slot index that was used. The slot stays non-null
		// until the queued item is taken, and the loop below polls exactly that slot.
		int re = this.svc.dbThread.setQueueFast(dbq); dbq = null;
		int c = 0;
		// Polls every 1 ms and gives up after more than 1000 polls (at least about one second),
		// printing a timeout and carrying on with whatever rank and vote arrays are present at
		// that moment.
		while(this.svc.dbThread.dbQueueFast[re] != null) {
			try{Thread.sleep(1);}catch(Exception e){}

			c++;
			if(c > 1000) {StartUp.print("Time out : DB FastQueue [StartingMapDataReading]"); break;}
		}

		if(this.svc.players != null) {
			// For each player, a linear search by login in each of three arrays (fastest rank,
			// average rank, votes), stopping at the first match.
			for(int i=0; i<this.svc.players.length; i++) {
				//現在のレコード
				int tar = -1;
				if(this.svc.currentMapRankFast != null) {
					for(int r=0; r<this.svc.currentMapRankFast.length; r++) {
						if(this.svc.currentMapRankFast[r].login.equals(this.svc.players[i].login)) {
							tar = r;
							break;
						}
					}
				}
				// A player with no row in the fastest-rank array gets -1, and the medal block
				// below skips -1.
				if(tar > -1) {
					this.svc.players[i].nowFastTime = this.svc.currentMapRankFast[tar].fastest;
				} else {
					this.svc.players[i].nowFastTime = -1;
				}

				//Average
				tar = -1;
				if(this.svc.currentMapRankAve != null) {
					for(int r=0; r<this.svc.currentMapRankAve.length; r++) {
						if(this.svc.currentMapRankAve[r].login.equals(this.svc.players[i].login)) {
							tar = r;
							break;
						}
					}
				}
				if(tar > -1) {
					this.svc.players[i].nowAverageTime = this.svc.currentMapRankAve[tar].average;
				} else {
					this.svc.players[i].nowAverageTime = -1;
				}

				// Medal flags are only ever set to true here, never cleared, and only when the
				// configured flag is on. A time at or under a threshold earns that medal; for
				// example, fastest 45000 against gold 46000 and author 44000 sets bronze, silver
				// and gold but not author.
				if(StartUp.tool.getBoolean(this.svc.cdc.nowCM.mlMedalWonMes[1]) && this.svc.players[i].nowFastTime > -1) {
					if(this.svc.players[i].nowFastTime <= this.svc.nowMapInfo.bronzeTime) {
						this.svc.players[i].bronzeM = true;
					}
					if(this.svc.players[i].nowFastTime <= this.svc.nowMapInfo.silverTime) {
						this.svc.players[i].silverM = true;
					}
					if(this.svc.players[i].nowFastTime <= this.svc.nowMapInfo.goldTime) {
						this.svc.players[i].goldM = true;
					}
					if(this.svc.players[i].nowFastTime <= this.svc.nowMapInfo.authorTime) {
						this.svc.players[i].authorM = true;
					}
				}

				tar = -1;
				if(this.svc.currentVoteArray != null) {
					for(int r=0; r<this.svc.currentVoteArray.length; r++) {
						if(this.svc.currentVoteArray[r].login.equals(this.svc.players[i].login)) {
							tar = r;
							break;
						}
					}
				}
				if(tar > -1) {
					this.svc.players[i].vote = this.svc.currentVoteArray[tar].vote;
				} else {
					// A player with no vote row is given vote 0.
					this.svc.players[i].vote = 0;
				}

				//レーティングスコア表示
				this.svc.ml.showVoteRatingScore(i);
			}
		}
	}


	/*==================================================================
	 * Style Menu Frame tag Return
	 */
	public String getStyleMenuXML(boolean adm) {
		// Gives an empty string when there are no styles or no challenge is running. Every caller
		// checks both first, because otherwise its opened frame would stay unclosed.
		if(this.svc.nowMapStyles == null) {return "";}
		if(!this.svc.inChallenge) {return "";}

		String xml = "";

		// Only the admin variant gets a background card behind the icons and the action attributes
		// that make icons clickable. The public variant shows the same icons with no action.
		if(adm) {
			xml += "<quad posn=\"14.5 -1.5 1\" sizen=\"29 3\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";
		}
		String imageUrl = this.image.styleIcon;
		String action = "";

		if(adm) {action = "action=\"1201\" ";} else {action = "";}
		String urlPlus;
		// Each style flag picks its normal icon when true or the "-g" icon otherwise. Icons sit 4
		// units apart from x=3 to x=27 in the order dirt, full, tech, short, long, lol, lap. Their
		// action ids do not follow position order, so each id must stay paired with its icon.
		if(this.svc.nowMapStyles.dirt) {
			urlPlus = imageUrl + "Dirt.png";
		} else {
			urlPlus = imageUrl + "Dirt-g.png";
		}
		xml += "<quad posn=\"3 -1.5 2\" sizen=\"4.5 3\" halign=\"center\" valign=\"center\" "+action+" image=\""+urlPlus+"\" />";

		if(adm) {action = "action=\"1203\" ";} else {action = "";}
		if(this.svc.nowMapStyles.full) {
			urlPlus = imageUrl + "Full.png";
		} else {
			urlPlus = imageUrl + "Full-g.png";
		}
		xml += "<quad posn=\"7 -1.5 2\" sizen=\"4.5 3\" halign=\"center\" valign=\"center\" "+action+" image=\""+urlPlus+"\" />";

		if(adm) {action = "action=\"1207\" ";} else {action = "";}
		if(this.svc.nowMapStyles.tech) {
			urlPlus = imageUrl + "Tech.png";
		} else {
			urlPlus = imageUrl + "Tech-g.png";
		}
		xml += "<quad posn=\"11 -1.5 2\" sizen=\"4.5 3\" halign=\"center\" valign=\"center\" "+action+" image=\""+urlPlus+"\" />";

		if(adm) {action = "action=\"1204\" ";} else {action = "";}
		if(this.svc.nowMapStyles.mini) {
			urlPlus = imageUrl + "Short.png";
		} else {
			urlPlus = imageUrl + "Short-g.png";
		}
		xml += "<quad posn=\"15 -1.5 2\" sizen=\"4.5 3\" halign=\"center\" valign=\"center\" "+action+" image=\""+urlPlus+"\" />";

		if(adm) {action = "action=\"1205\" ";} else {action = "";}
		if(this.svc.nowMapStyles.lon) {
			urlPlus = imageUrl + "Long.png";
		} else {
			urlPlus = imageUrl + "Long-g.png";
		}
		xml += "<quad posn=\"19 -1.5 2\" sizen=\"4.5 3\" halign=\"center\" valign=\"center\" "+action+" image=\""+urlPlus+"\" />";

		if(adm) {action = "action=\"1206\" ";} else {action = "";}
		if(this.svc.nowMapStyles.lol) {
			urlPlus = imageUrl + "LoL.png";
		} else {
			urlPlus = imageUrl + "LoL-g.png";
		}
		xml += "<quad posn=\"23 -1.5 2\" sizen=\"4.5 3\" halign=\"center\" valign=\"center\" "+action+" image=\""+urlPlus+"\" />";

		if(adm) {action = "action=\"1202\" ";} else {action = "";}
		if(this.svc.nowMapStyles.lap) {
			urlPlus = imageUrl + "Lap.png";
		} else {
			urlPlus = imageUrl + "Lap-g.png";
		}
		xml += "<quad posn=\"27 -1.5 2\" sizen=\"4.5 3\" halign=\"center\" valign=\"center\" "+action+" image=\""+urlPlus+"\" />";

		// Closes a frame that this method never opens, so the caller must open a frame just before
		// appending the result.
		xml += "</frame>";

		imageUrl = null; urlPlus = null;
		action = null;

		return xml;
	}


	/*==================================================================
	 * Style Menu Hide
	 */
	public void mapStyleHide() {
		// Clears both style menus (id 17 for admin or author, id 18 for all players) in one send,
		// with -1 passed as the target.
		String xml = "";
		xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";

		xml += "<manialink id=\"17\"></manialink>";
		xml += "<manialink id=\"18\"></manialink>";

		this.svc.sendML(-1, xml, 0, false);
		xml = null;
	}


	/*==================================================================
	 * All Player Style Menu Box Draw
	 */
	public void allPlayerStyleMenu() {
		// Outside a challenge nothing is sent, so any existing page 18 is left as it is.
		if(!this.svc.inChallenge) {return;}

		String xml = "";
		xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";

		xml += "<manialink id=\"18\">";
		// The page 18 wrapper is always sent. If the config is missing, the style feature is off
		// (mapDBrecord[9]), adminLogin[2] is false or the styles are unknown, an empty page 18
		// goes out instead of the menu.
		if(this.svc.cdc.nowCM != null) {
			if(StartUp.tool.getBoolean(this.svc.cdc.nowCM.mapDBrecord[9])) {
				if(StartUp.tool.getBoolean(this.svc.cdc.nowCM.adminLogin[2])) {
					if(this.svc.nowMapStyles != null) {
						// The frame depth depends on tmVersion. For any other version no frame is
						// opened, but getStyleMenuXML still appends its closing tag.
						if(this.svc.cdc.tmVersion == 1) {
							xml += "<frame posn=\"35 48.8 -1\">";
						} else if(this.svc.cdc.tmVersion == 2) {
							xml += "<frame posn=\"35 48.8 -35\">";
						}

						// false gives the read-only icon row with no click actions.
						xml += this.getStyleMenuXML(false);
					}
				}
			}
		}
		xml += "</manialink>";

		this.svc.sendML(-1, xml, 0, false);
		xml = null;
	}


	/*==================================================================
	 * Admin Style Menu Box Draw
	 */
	public void adminStyleMenu() {
		if(!this.svc.inChallenge) {return;}
		if(this.svc.cdc.nowCM == null) {return;}

		// An empty admin login means no admin is configured, so nothing is sent.
		if(this.svc.cdc.nowCM.adminLogin[0].equals("")) {return;}

		//isEnable
		if(!StartUp.tool.getBoolean(this.svc.cdc.nowCM.mapDBrecord[9])) {return;}

		// Maps the configured admin login to a player index, or -1 when that login is not
		// currently in the player list.
		int pl = StartUp.tool.getNumberFromLogin(this.svc, this.svc.cdc.nowCM.adminLogin[0]);
		if(pl == -1) {return;}

		if(this.svc.nowMapStyles == null) {return;}

		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";

		xml += "<manialink id=\"17\">";
		if(this.svc.cdc.tmVersion == 1) {
			xml += "<frame posn=\"-64 47 1\">";
		} else if(this.svc.cdc.tmVersion == 2) {
			xml += "<frame posn=\"-64 47 -40\">";
		}

		// true gives the clickable variant with a background card. It is sent only to the admin's
		// index, under id 17.
		xml += this.getStyleMenuXML(true);

		xml += "</manialink>";

		this.svc.sendML(pl, xml, 0, false);
		xml = null;
	}


	/*==================================================================
	 * Author Style Menu Box Draw
	 */
	public void authorStyleMenu() {
		if(!this.svc.inChallenge) {return;}
		if(this.svc.cdc.nowCM == null) {return;}

		//isEnable
		if(!StartUp.tool.getBoolean(this.svc.cdc.nowCM.mapDBrecord[9])) {return;}

		if(this.svc.nowMapStyles == null) {return;}
		if(this.svc.nowMapInfo == null) {return;}

		// Same as the admin menu, but the target is the current map's author, found by the author
		// login in nowMapInfo. Nothing is sent when the author is not on the server.
		int pl = StartUp.tool.getNumberFromLogin(this.svc, this.svc.nowMapInfo.author);
		if(pl == -1) {return;}

		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";

		xml += "<manialink id=\"17\">";
		if(this.svc.cdc.tmVersion == 1) {
			xml += "<frame posn=\"-64 47 1\">";
		} else if(this.svc.cdc.tmVersion == 2) {
			xml += "<frame posn=\"-64 47 -40\">";
		}

		// Uses the same id 17 and position as the admin menu, so the two share one page slot.
		xml += this.getStyleMenuXML(true);

		xml += "</manialink>";

		this.svc.sendML(pl, xml, 0, false);
		xml = null;
	}


	/*==================================================================
	 * MapList 所持 台の表示or表示切替
	 */
	public void showMapListSwitch(int pl) {
		// pl may be negative, which is passed straight to sendML and later marks every player
		// clickable. A non-negative pl must name a connected, non-null player.
		if(!this.svc.inChallenge) {return;}
		if(this.svc.players == null) {return;}
		if(pl >= this.svc.players.length) {return;}
		if(pl > -1) {
			if(this.svc.players[pl] == null) {return;}
			if(this.svc.players[pl].disConnect) {return;}
		}

		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";

		xml += "<manialink id=\"16\">  ";
		// The button appears only when mlMapListMes[0] and [6] are both exactly "true" and
		// nowCalling is false. Otherwise an empty page 16 is still sent, which removes a shown
		// button. cdc.nowCM must be non-null here because it is read without a check.
		if((this.svc.cdc.nowCM.mlMapListMes[0].equals("true")) && (this.svc.cdc.nowCM.mlMapListMes[6].equals("true"))) {
			if(!this.svc.nowCalling) {
				if(this.svc.cdc.tmVersion == 1) {
					xml += "<frame posn=\"57 40.6 0\" sizen=\"18 3\">";

					xml += "<quad posn=\"0 0.25 0\" sizen=\"18 2.5\" action=\"2001\" halign=\"center\" style=\"BgRaceScore2\" substyle=\"BgCardServer\"/>";
					xml += "<label posn=\"0 0 2\" scale=\"0.7\" halign=\"center\" text=\"$i$fff$sMap List\"/>";

					xml += "</frame>";
				} else if(this.svc.cdc.tmVersion == 2) {
					// Version 2 uses retCallButton, which places its quad and labels relative to
					// the given y, here 2.5.
					xml += "<frame posn=\"55 37 0\">";

					xml += this.retCallButton("Map List", "2001", 2.5);

					xml += "</frame>";
				}
			}
		}
		xml += "</manialink>";
		this.svc.sendML(pl, xml, 0, false);
		// After the send, either the one player or every non-null player is marked mlClickable.
		if(pl>-1) {this.svc.players[pl].mlClickable = true;}
		else if(this.svc.players != null) {
			for(int i=0; i<this.svc.players.length; i++) {
				if(this.svc.players[i] != null) {this.svc.players[i].mlClickable = true;}
			}
		}
		xml = null;
	}

	/**
	 * Sends an empty page 16 to -1 and marks every player clickable. This loop has no null check,
	 * so every players entry must be non-null.
	 */
	public void hideListSwitch() {
		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";

		xml += "<manialink id=\"16\">  ";
		xml += "</manialink>";
		this.svc.sendML(-1, xml, 0, false);
		if(this.svc.players != null) {
			for(int pl=0; pl<this.svc.players.length; pl++) {
				this.svc.players[pl].mlClickable = true;
			}
		}
		xml = null;
	}


	/*==================================================================
	 * マップリスト コンポーネント
	 */
	private String retCallButton(String label, String action, double y) {
		// Builds a 14-wide image button whose quad centre is at 14/2 - 1.5 = 5.5, so it spans x
		// -1.5 to 12.5. The label starts at 0.1 and is drawn twice: a darker copy below, then a
		// brighter copy 0.1 higher on a higher layer.
		String ret = "";

		double xSize = 14;
		double xPos = (xSize / 2) - 1.5;
		ret += "<quad posn=\""+xPos+" "+y+" 0\" sizen=\""+xSize+" 3.6\" halign=\"center\" valign=\"center\" action=\""+action+"\" image=\""+this.image.miniBoxColor+"\" />";
		ret += "<label posn=\"0.1 "+(y+0.1)+" 1\" scale=\"0.6\" halign=\"left\" valign=\"center\" text=\"$i$063"+label+"\" />";
		ret += "<label posn=\"0 "+(y+0.2)+" 2\" scale=\"0.6\" halign=\"left\" valign=\"center\" text=\"$i$0fa"+label+"\" />";

		label = null;
		action = null;

		return ret;
	}

	//=============================================
	private String returnDetail(boolean chk, double xPos, double yPos, boolean dbUse, boolean filterUse, MapCell mc, int tar, int pl) {
		// Builds one list row inside a frame at (xPos, yPos). chk false builds the column header
		// and ignores mc and tar; chk true builds a data row for mc at list index tar. pl must be
		// a valid index into players.
		String xml = "<frame posn=\""+xPos+" "+yPos+"\">";
		// Header cells carry click actions only when the player's list is in selective mode.
		// Otherwise headAction stays empty and the header cannot be clicked.
		if(!chk) {		//header
			String headAction;
			if(!this.svc.players[pl].dbMapListSelective) {
				headAction = "";
			} else {
				headAction = "action=\"2121\" ";
			}
			//Map Title
			xml += "<quad posn=\"20 -1.5 1\" sizen=\"32 3\" halign=\"center\" valign=\"center\" "+headAction+"style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\"  />";
			xml += "<label posn=\"20.1 -1.6 2\" scale=\"0.8\" halign=\"center\"  valign=\"center\" text=\"$i$555Map Title\" />";
			xml += "<label posn=\"20 -1.5 3\" scale=\"0.8\" halign=\"center\"  valign=\"center\" text=\"$i$fffMap Title\" />";
			// Sort marker: a filter value of 1 shows the upward triangle, any other positive value
			// shows the downward one, and 0 shows no marker. The same rule repeats for each column
			// below.
			if(this.svc.players[pl].dbMapListSelective && this.svc.players[pl].dbMapFilterTitle > 0) {
				String tri;
				if(this.svc.players[pl].dbMapFilterTitle == 0x1) {	//昇順
					tri = this.image.triangleUpper + "";
				} else {
					tri = this.image.triangleUnder + "";
				}
				xml += "<quad posn=\"20 -1.5 2\" sizen=\"6 3\" halign=\"center\" valign=\"center\" image=\""+tri+"\" />";
				tri = null;
			}

			//Map Author
			if(!this.svc.players[pl].dbMapListSelective) {
				headAction = "";
			} else {
				headAction = "action=\"2107\" ";
			}
			xml += "<quad posn=\"42 -1.5 1\" sizen=\"11 3\" halign=\"center\" valign=\"center\" "+headAction+"style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\"  />";
			xml += "<label posn=\"42.1 -1.6 3\" scale=\"0.8\" halign=\"center\" valign=\"center\" text=\"$i$555Author\" />";
			xml += "<label posn=\"42 -1.5 4\" scale=\"0.8\" halign=\"center\" valign=\"center\" text=\"$i$fffAuthor\" />";
			if(this.svc.players[pl].dbMapListSelective && this.svc.players[pl].dbMapFilterAuthor > 0) {
				String tri;
				if(this.svc.players[pl].dbMapFilterAuthor == 0x1) {	//昇順
					tri = this.image.triangleUpper + "";
				} else {
					tri = this.image.triangleUnder + "";
				}
				xml += "<quad posn=\"42 -1.5 2\" sizen=\"6 3\" halign=\"center\" valign=\"center\" image=\""+tri+"\" />";
				tri = null;
			}

			//Gold or Server Best
			if(!this.svc.players[pl].dbMapListSelective) {
				headAction = "";
			} else {
				headAction = "action=\"2120\" ";
			}
			xml += "<quad posn=\"52.5 -1.5 1\" sizen=\"9 3\" halign=\"center\" valign=\"center\" "+headAction+"style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\"  />";
			String temp;
			// The third and fourth columns change meaning with dbUse: server best and the player's
			// own best when the database is used, otherwise gold time and the copper price.
			if(dbUse) {temp = "Server Best";} else {temp = "Gold Time";}
			xml += "<label posn=\"52.6 -1.6 2\" scale=\"0.8\" halign=\"center\" valign=\"center\" text=\"$i$555"+temp+"\" />";
			xml += "<label posn=\"52.5 -1.5 3\" scale=\"0.8\" halign=\"center\" valign=\"center\" text=\"$i$fff"+temp+"\" />";
			if(this.svc.players[pl].dbMapListSelective && this.svc.players[pl].dbMapFilterSbest > 0) {
				String tri;
				if(this.svc.players[pl].dbMapFilterSbest == 0x1) {	//昇順
					tri = this.image.triangleUpper + "";
				} else {
					tri = this.image.triangleUnder + "";
				}
				xml += "<quad posn=\"52.5 -1.5 2\" sizen=\"6 3\" halign=\"center\" valign=\"center\" image=\""+tri+"\" />";
				tri = null;
			}


			//Copper or Your Best
			headAction = null;
			if(!this.svc.players[pl].dbMapListSelective) {
				headAction = "";
			} else {
				headAction = "action=\"2108\" ";
			}
			xml += "<quad posn=\"62 -1.5 1\" sizen=\"9 3\" halign=\"center\" valign=\"center\" "+headAction+"style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\"  />";
			if(dbUse) {temp = "Your Best";} else {temp = "Copper";}
			xml += "<label posn=\"62.1 -1.6 3\" scale=\"0.8\" halign=\"center\" valign=\"center\" text=\"$i$555"+temp+"\" />";
			xml += "<label posn=\"62 -1.5 4\" scale=\"0.8\" halign=\"center\" valign=\"center\" text=\"$i$fff"+temp+"\" />";
			if(this.svc.players[pl].dbMapListSelective && this.svc.players[pl].dbMapFilterYbest > 0) {
				String tri;
				if(this.svc.players[pl].dbMapFilterYbest == 0x1) {	//昇順
					tri = this.image.triangleUpper + "";
				} else {
					tri = this.image.triangleUnder + "";
				}
				xml += "<quad posn=\"62 -1.5 2\" sizen=\"6 3\" halign=\"center\" valign=\"center\" image=\""+tri+"\" />";
				tri = null;
			}

			//DB Only
			if(dbUse) {
				//Vote
				headAction = null;
				if(!this.svc.players[pl].dbMapListSelective) {
					headAction = "";
				} else {
					headAction = "action=\"2109\" ";
				}
				xml += "<quad posn=\"68.5 -1.5 1\" sizen=\"3 3\" halign=\"center\" valign=\"center\" "+headAction+"style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\"  />";
				xml += "<label posn=\"68.55 -0.8 2\" scale=\"0.6\" halign=\"center\" valign=\"center\" text=\"$i$555Vote\" />";
				xml += "<label posn=\"68.5 -0.75 3\" scale=\"0.6\" halign=\"center\" valign=\"center\" text=\"$i$fffVote\" />";
				xml += "<label posn=\"68.55 -2.15 2\" scale=\"0.6\" halign=\"center\" valign=\"center\" text=\"$i$555Score\" />";
				xml += "<label posn=\"68.5 -2.1 3\" scale=\"0.6\" halign=\"center\" valign=\"center\" text=\"$i$fffScore\" />";
				if(this.svc.players[pl].dbMapListSelective && this.svc.players[pl].dbMapFilterVote > 0) {
					String tri;
					if(this.svc.players[pl].dbMapFilterVote == 0x1) {	//昇順
						tri = this.image.triangleUpper + "";
					} else {
						tri = this.image.triangleUnder + "";
					}
					xml += "<quad posn=\"68.5 -1.5 2\" sizen=\"4 3\" halign=\"center\" valign=\"center\" image=\""+tri+"\" />";
					tri = null;
				}

				//Used
				headAction = null;
				if(!this.svc.players[pl].dbMapListSelective) {
					headAction = "";
				} else {
					headAction = "action=\"2110\" ";
				}
				xml += "<quad posn=\"72 -1.5 1\" sizen=\"3 3\" halign=\"center\" valign=\"center\" "+headAction+"style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\"  />";
				xml += "<label posn=\"72.05 -0.8 2\" scale=\"0.6\" halign=\"center\" valign=\"center\" text=\"$i$555Use\" />";
				xml += "<label posn=\"72 -0.75 3\" scale=\"0.6\" halign=\"center\" valign=\"center\" text=\"$i$fffUse\" />";
				xml += "<label posn=\"72.05 -2.15 2\" scale=\"0.6\" halign=\"center\" valign=\"center\" text=\"$i$555Count\" />";
				xml += "<label posn=\"72 -2.1 3\" scale=\"0.6\" halign=\"center\" valign=\"center\" text=\"$i$fffCount\" />";
				if(this.svc.players[pl].dbMapListSelective && this.svc.players[pl].dbMapFilterUse > 0) {
					String tri;
					if(this.svc.players[pl].dbMapFilterUse == 0x1) {	//昇順
						tri = this.image.triangleUpper + "";
					} else {
						tri = this.image.triangleUnder + "";
					}
					xml += "<quad posn=\"72 -1.5 2\" sizen=\"4 3\" halign=\"center\" valign=\"center\" image=\""+tri+"\" />";
					tri = null;
				}

				if(filterUse) {
					//Styles DB Only
					xml += "<quad posn=\"88.75 -1.5 1\" sizen=\"29 3\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\"  />";
					xml += "<label posn=\"88.85 -1.6 2\" scale=\"0.8\" halign=\"center\" valign=\"center\" text=\"$i$555Track style\" />";
					xml += "<label posn=\"88.75 -1.5 3\" scale=\"0.8\" halign=\"center\" valign=\"center\" text=\"$i$fffTrack style\" />";
				}
			}	//dbUse

		} else {		//detail
			// A null mc gives an empty row frame. Marker icons share one position, so when several
			// apply (playing, then request or next, then in list) they are stacked on top of each
			// other.
			if(mc != null) {
				xml += "<quad posn=\"2 -1.5 1\" sizen=\"4 3\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\"  />";
				if(mc.playMap) {	//プレイ中マーク
					xml += "<quad posn=\"2 -1.5 2\" sizen=\"3.5 2.5\" halign=\"center\" valign=\"center\" image=\""+this.image.playImage+"\" />";
				}
				if(mc.request)	{	//リクエストマーク
					xml += "<quad posn=\"2 -1.5 2\" sizen=\"3.5 2.5\" halign=\"center\" valign=\"center\" image=\""+this.image.reqImage+"\" />";
				} else if(mc.nextMap) {		//次のマップマーク
					xml += "<quad posn=\"2 -1.5 2\" sizen=\"3.5 2.5\" halign=\"center\" valign=\"center\" image=\""+this.image.nextImage+"\" />";
				}
				if(mc.inList) {				//リスト内マーク
					xml += "<quad posn=\"2 -1.5 2\" sizen=\"3.5 2.5\" halign=\"center\" valign=\"center\" image=\""+this.image.listImage+"\" />";
				}

				// The row action is the prefix followed by the list index tar; for example, prefix
				// 2002 with tar 7 gives "20027", and selective mode gives "21027".
				String actionSet = "";
				if(!this.svc.players[pl].dbMapListSelective) {
					actionSet = "2002";
				} else {
					actionSet = "2102";
				}

				// Rows for the map now playing or already requested get no click action.
				if(!mc.request && !mc.playMap) {
					xml += "<quad posn=\"20 -1.5 1\" sizen=\"32 3\" halign=\"center\" valign=\"center\" action=\""+actionSet + tar+"\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\"  />";
				} else {
					xml += "<quad posn=\"20 -1.5 1\" sizen=\"32 3\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\"  />";
				}

				// Ampersand is replaced first so that the &lt; and &gt; entities added next are
				// not escaped again. A double quote becomes a typographic quote so it cannot end
				// the text attribute.
				String tempName = mc.name.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "”");
				int chkS = StartUp.tool.returnStringCount(tempName);
				// The measured length is padded by 3 on version 1. A padded count of 62 or more
				// switches to scale 0.8 with a wider box; for example, 60 characters on version 1
				// become 63 and use the small layout.
				if(this.svc.cdc.tmVersion == 1) {chkS += 3;}
				double scale, sizen, dif, py;
				if(chkS < 62) {
					scale = 1.0; sizen = 31; dif = 0.1; py = -1.5;
				} else {
					scale = 0.8; sizen = 38; dif = 0.05; py = -1.25;
				}
				//Map Title
				xml += "<label posn=\""+(20+dif)+" "+(py-dif)+" 2\" sizen=\""+sizen+" 2\" scale=\""+scale+"\" halign=\"center\"  valign=\"center\" text=\"$555"+StartUp.tool.getGrayColorText(tempName)+"\" />";
				xml += "<label posn=\"20 "+py+" 3\" sizen=\""+sizen+" 2\" scale=\""+scale+"\" halign=\"center\"  valign=\"center\" text=\"$fff"+tempName+"\" />";

				//Map Author
				if(!this.svc.players[pl].dbMapListSelective) {
					actionSet = "";
				} else {
					actionSet = "action=\"2106"+tar+"\" ";
				}
				xml += "<quad posn=\"42 -1.5 1\" sizen=\"11 3\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" "+actionSet+"substyle=\"BgPlayerCardSmall\" />";
				// The author column follows the same rule with threshold 25 and padding 2 on
				// version 1. For example, 24 characters on version 1 become 26 and use scale 0.8.
				// The author text is put in as it is, with no escaping.
				chkS = StartUp.tool.returnStringCount(mc.author);

				if(this.svc.cdc.tmVersion == 1) {chkS += 2;}
				scale = dif = sizen = py = 0;
				if(chkS < 25) {
					scale = 1.0; sizen = 11; dif = 0.1; py = -1.5;
				} else {
					scale = 0.8; sizen = 15; dif = 0.05; py = -1.25;
				}
				xml += "<label posn=\""+(42+dif)+" "+(py-dif)+" 2\" sizen=\""+sizen+" 2\" scale=\""+scale+"\" halign=\"center\"  valign=\"center\" text=\"$i$555"+mc.author+"\" />";
				xml += "<label posn=\"42 "+py+" 3\" sizen=\""+sizen+" 2\" scale=\""+scale+"\" halign=\"center\"  valign=\"center\" text=\"$i$fff"+mc.author+"\" />";

				//Gold or Server Best
				xml += "<quad posn=\"52.5 -1.5 1\" sizen=\"9 3\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";
				// Zero or negative server-best and player-best values show a dashed placeholder
				// instead of a formatted time.
				if(dbUse && this.svc.dbThread != null) {
					String fastest = "--:--:--.---";
					if(mc.serverBest > 0) {fastest = StartUp.tool.getTimeText(mc.serverBest, true);}
					xml += "<label posn=\"52.6 -1.6 2\" scale=\"0.75\" halign=\"center\" valign=\"center\" text=\"$i$555"+fastest+"\" />";
					xml += "<label posn=\"52.5 -1.5 3\" scale=\"0.75\" halign=\"center\" valign=\"center\" text=\"$i$fff"+fastest+"\" />";
					fastest = null;
				} else {
					String gold = StartUp.tool.getTimeText(mc.goldTime, true);
					xml += "<label posn=\"52.6 -1.6 2\" scale=\"0.75\" halign=\"center\" valign=\"center\" text=\"$i$555"+gold+"\" />";
					xml += "<label posn=\"52.5 -1.5 3\" scale=\"0.75\" halign=\"center\" valign=\"center\" text=\"$i$fff"+gold+"\" />";
					gold = null;
				}

				//Copper or Your Best
				xml += "<quad posn=\"62 -1.5 1\" sizen=\"9 3\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";
				// Without database use, this column shows mc.copperPrice as plain text.
				if(dbUse && this.svc.dbThread != null) {
					String yourBest = "--:--:--.---";
					if(mc.playerBest > 0) {
						yourBest = StartUp.tool.getTimeText(mc.playerBest, true);
					}
					xml += "<label posn=\"62.1 -1.6 2\" scale=\"0.75\" halign=\"center\" valign=\"center\" text=\"$i$555"+yourBest+"\" />";
					xml += "<label posn=\"62 -1.5 3\" scale=\"0.75\" halign=\"center\" valign=\"center\" text=\"$i$fff"+yourBest+"\" />";
					yourBest = null;
				} else {
					String copper = mc.copperPrice + "";
					xml += "<label posn=\"62.1 -1.6 2\" scale=\"0.75\" halign=\"center\" valign=\"center\" text=\"$i$555"+copper+"\" />";
					xml += "<label posn=\"62 -1.5 3\" scale=\"0.75\" halign=\"center\" valign=\"center\" text=\"$i$fff"+copper+"\" />";
					copper = null;
				}

				//DB Only
				if(dbUse && this.svc.dbThread != null) {
					//Vote
					String vote = mc.voteScore + "";
					String cnt = mc.playCount + "";
					xml += "<quad posn=\"68.5 -1.5 1\" sizen=\"3 3\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";
					xml += "<label posn=\"68.6 -1.6 2\" scale=\"0.75\" halign=\"center\" valign=\"center\" text=\"$i$555"+vote+"\" />";
					xml += "<label posn=\"68.5 -1.5 3\" scale=\"0.75\" halign=\"center\" valign=\"center\" text=\"$i$fff"+vote+"\" />";
					vote = null;

					//Used
					xml += "<quad posn=\"72 -1.5 1\" sizen=\"3 3\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";
					xml += "<label posn=\"72.1 -1.6 2\" scale=\"0.75\" halign=\"center\" valign=\"center\" text=\"$i$555"+cnt+"\" />";
					xml += "<label posn=\"72 -1.5 3\" scale=\"0.75\" halign=\"center\" valign=\"center\" text=\"$i$fff"+cnt+"\" />";
					cnt = null;
				}


				//Styles DB Only
				if(dbUse && filterUse) {
					xml += "<quad posn=\"88.75 -1.5 1\" sizen=\"29 3\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";
					String imageUrl = this.image.styleIcon;
					String urlPlus;
					// Style flags come from the map's stored styles when present, otherwise a
					// DBmapenv is built from the map uID. The icons then follow the same on/off
					// rule as getStyleMenuXML at x 77 to 101.
					DBmapenv mapEnv = null;
					if(mc.styles == null) {
						mapEnv = new DBmapenv(mc.uID);
					} else {
						mapEnv = new DBmapenv(mc.styles);
					}

					if(mapEnv.dirt) {
						urlPlus = imageUrl + "Dirt.png";
					} else {
						urlPlus = imageUrl + "Dirt-g.png";
					}
					xml += "<quad posn=\"77 -1.5 2\" sizen=\"4.5 3\" halign=\"center\" valign=\"center\" image=\""+urlPlus+"\" />";

					if(mapEnv.full) {
						urlPlus = imageUrl + "Full.png";
					} else {
						urlPlus = imageUrl + "Full-g.png";
					}
					xml += "<quad posn=\"81 -1.5 2\" sizen=\"4.5 3\" halign=\"center\" valign=\"center\" image=\""+urlPlus+"\" />";

					if(mapEnv.tech) {
						urlPlus = imageUrl + "Tech.png";
					} else {
						urlPlus = imageUrl + "Tech-g.png";
					}
					xml += "<quad posn=\"85 -1.5 2\" sizen=\"4.5 3\" halign=\"center\" valign=\"center\" image=\""+urlPlus+"\" />";

					if(mapEnv.mini) {
						urlPlus = imageUrl + "Short.png";
					} else {
						urlPlus = imageUrl + "Short-g.png";
					}
					xml += "<quad posn=\"89 -1.5 2\" sizen=\"4.5 3\" halign=\"center\" valign=\"center\" image=\""+urlPlus+"\" />";

					if(mapEnv.lon) {
						urlPlus = imageUrl + "Long.png";
					} else {
						urlPlus = imageUrl + "Long-g.png";
					}
					xml += "<quad posn=\"93 -1.5 2\" sizen=\"4.5 3\" halign=\"center\" valign=\"center\" image=\""+urlPlus+"\" />";

					if(mapEnv.lol) {
						urlPlus = imageUrl + "LoL.png";
					} else {
						urlPlus = imageUrl + "LoL-g.png";
					}
					xml += "<quad posn=\"97 -1.5 2\" sizen=\"4.5 3\" halign=\"center\" valign=\"center\" image=\""+urlPlus+"\" />";

					if(mapEnv.lap) {
						urlPlus = imageUrl + "Lap.png";
					} else {
						urlPlus = imageUrl + "Lap-g.png";
					}
					xml += "<quad posn=\"101 -1.5 2\" sizen=\"4.5 3\" halign=\"center\" valign=\"center\" image=\""+urlPlus+"\" />";
				}

			}
		}
		xml += "</frame>";

		return xml;
	}


	/*==================================================================
	 * 情報構築 or 表示切替
	 */
	public void showMapList(int pl, MapCell[] ml) {
		// pl must be a real player index; -1 is rejected because the whole page is built for one
		// player's paging and filter state.
		if(this.svc.players == null) {return;}
		if(pl == -1 || pl >= this.svc.players.length) {return;}
		if(this.svc.players[pl].disConnect) {return;}

		boolean dbUse = false;
		// Database columns need a connected db, and also dbAccess[0] true whenever config exists.
		// filterUse additionally needs mapDBrecord[9] and [0] to be exactly "true".
		if(this.svc.dbThread != null && this.svc.dbThread.db != null) {
			if(this.svc.dbThread.db.connect) {
				dbUse = true;
			}
		}
		if(this.svc.cdc.nowCM != null && !StartUp.tool.getBoolean(this.svc.cdc.nowCM.dbAccess[0])) {dbUse = false;}

		//isEnable
		boolean filterUse = false;
		if(this.svc.cdc.nowCM != null) {
			if(dbUse) {
				if(this.svc.cdc.nowCM.mapDBrecord[9].equals("true")) {
					if(this.svc.cdc.nowCM.mapDBrecord[0].equals("true")) {
						filterUse = true;
					}
				}
			}
		}


		double xSize;
		if(dbUse && filterUse) {
			xSize = 107;
		} else if(dbUse && !filterUse) {
			xSize = 76;
		} else {
			xSize = 69;
		}
		// Width is snapped to whole 2.5-unit box cells: 107 gives boxX 43 and width 107.5; 76
		// gives 31 and 77.5; 69 gives 28 and 70. xPos then centres the window on x=0.
		int boxX = (int)(xSize / 2.5 + 1);
		xSize = boxX * 2.5;
		double xPos = 0 - (xSize / 2);

		int maxColumn = this.svc.mapListColumn;

		int column = 0;
		boolean next = false;
		int max;
		int maxPage, nowPage;
		if(ml != null) {		//Map Max Count
			max = ml.length;
		} else {
			max = 0;
		}
		// Shows up to maxColumn rows from mapListStart. For example, 25 maps, 10 rows and start 20
		// give column 5 and no next page. A start past the end gives a zero or negative column,
		// which shows the "No Map Data" row.
		if(max <= (this.svc.players[pl].mapListStart + maxColumn)) {
			column = max - this.svc.players[pl].mapListStart;
			next = false;
		} else {
			column = maxColumn;
			next = true;
		}

		// Fewer maps than rows count as one page. Otherwise both pages are rounded up; in the
		// example above, maxPage is ceil(25/10)=3 and nowPage is ceil(21/10)=3.
		if(max < maxColumn) {
			maxPage = 1; nowPage = 1;
		} else {
			maxPage = (int)Math.ceil((double)max / maxColumn);
			nowPage = (int)Math.ceil((double)(this.svc.players[pl].mapListStart + 1) / maxColumn);
		}

		//タイトル部分枠作成
		String tempXml= this.svc.ml.getBoxXML(boxX, (maxColumn * 2) + 4, 0, 10);
		// boxY is the window height in units; 10 rows give round(22 * 2.5) = 55. The frame y uses
		// integer boxY/2 + 6, giving 33.
		int boxY = (int)Math.round(((maxColumn * 2) + 2) * 2.5);

		//===============================
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"16\">";
		xml += "<frame posn=\""+xPos+" "+(boxY/2 + 6)+" 10\">";
		xml += tempXml;
		//ヘッダ部記述
		xml += this.returnDetail(false, 2, -2, dbUse, filterUse, null, -1, pl);
		if(column > 0) {
			//1ページ表示
			for(int i=0; i<column; i++) {
				double yy = (i + 1) * 4.5;
				yy = -2 - yy;
				int tar = this.svc.players[pl].mapListStart + i;

				// tar is the absolute list index, so ml[tar] exists whenever column > 0 by the
				// paging test above.
				xml += this.returnDetail(true, 2, yy, dbUse, filterUse, ml[tar], tar, pl);
			}
		} else {
			//マップデータがない場合
			xml += "<frame posn=\""+(xSize / 2)+" "+(0 - boxY / 2)+" 1\">";
			xml += "<quad posn=\"0 0 1\" sizen=\""+(xSize - 10)+" 3\" halign=\"center\" valign=\"center\" action=\"2113\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";
			xml += "<label posn=\"0.1 -0.1 2\" scale=\"0.75\" halign=\"center\" valign=\"center\" text=\"$i$555No Map Data.   (click to return)\" />";
			xml += "<label posn=\"0 0 3\" scale=\"0.75\" halign=\"center\" valign=\"center\" text=\"$i$fffNo Map Data.   (click to return)\" />";
			xml += "</frame>";
		}
		//==================================
		String actionSet = "2005";

		// The button bar is centred horizontally at the bottom edge (y = -boxY). The exit button
		// is centred in it, and page buttons sit 7, 14 and 21 units to either side.
		xml += "<frame posn=\""+(xSize/2)+" "+(0 - boxY)+" 0\">";
		//===================================
		//終了ボタン
		xml += "<quad posn=\"0 0 1\" sizen=\"9 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" /><quad posn=\"0 0 2\" sizen=\"9 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" /><quad posn=\"0 0 3\" sizen=\"9 4\" halign=\"center\" action=\""+actionSet+"\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
		xml += "<quad posn=\"0 0 4\" sizen=\"4 4\" halign=\"center\" action=\""+actionSet+"\" image=\""+this.image.exitMark+"\" />";
		xml += "<label posn=\"0.13 -1.13 5\" scale=\"1\" halign=\"center\" action=\""+actionSet+"\" style=\"TextCreditsTitle\" text=\"$i$555Exit\" /><label posn=\"0 -1 6\" scale=\"1\" halign=\"center\" style=\"TextCreditsTitle\" text=\"$i$fffExit\" />";

		//前ページ表示
		if(nowPage > 1) {

			//1 Page
			if(!this.svc.players[pl].dbMapListSelective) {
				actionSet = "20031";
			} else {
				actionSet = "21031";
			}
			xml += "<quad posn=\"-7.5 0 1\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" /><quad posn=\"-7.5 0 2\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" /><quad posn=\"-7.5 0 3\" sizen=\"6 4\" halign=\"center\" action=\""+actionSet+"\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
			xml += "<quad posn=\"-7.5 -0.5 5\" sizen=\"3.8 3\" halign=\"center\" action=\""+actionSet+"\" image=\""+this.image.jumpArrowLeft1+"\" />";

			//5 Page
			if(!this.svc.players[pl].dbMapListSelective) {
				actionSet = "20032";
			} else {
				actionSet = "21032";
			}
			xml += "<quad posn=\"-14.5 0 1\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" /><quad posn=\"-14.5 0 2\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" /><quad posn=\"-14.5 0 3\" sizen=\"6 4\" halign=\"center\" action=\""+actionSet+"\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
			xml += "<quad posn=\"-14.5 -0.5 5\" sizen=\"3.8 3\" halign=\"center\" action=\""+actionSet+"\" image=\""+this.image.jumpArrowLeft5+"\" />";

			//10 Page
			if(!this.svc.players[pl].dbMapListSelective) {
				actionSet = "20033";
			} else {
				actionSet = "21033";
			}
			xml += "<quad posn=\"-21.5 0 1\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" /><quad posn=\"-21.5 0 2\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" /><quad posn=\"-21.5 0 3\" sizen=\"6 4\" halign=\"center\" action=\""+actionSet+"\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
			xml += "<quad posn=\"-21.5 -0.5 5\" sizen=\"3.8 3\" halign=\"center\" action=\""+actionSet+"\" image=\""+this.image.jumpArrowLeft10+"\" />";
		}
		//次ページ表示
		if(next) {
			//1 Page
			if(!this.svc.players[pl].dbMapListSelective) {
				actionSet = "20041";
			} else {
				actionSet = "21041";
			}
			xml += "<quad posn=\"7.5 0 1\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" /><quad posn=\"7.5 0 2\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" /><quad posn=\"7.5 0 3\" sizen=\"6 4\" halign=\"center\" action=\""+actionSet+"\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
			xml += "<quad posn=\"7.5 -0.5 5\" sizen=\"3.8 3\" halign=\"center\" action=\""+actionSet+"\" image=\""+this.image.jumpArrowRight1+"\" />";

			//5 Page
			if(!this.svc.players[pl].dbMapListSelective) {
				actionSet = "20042";
			} else {
				actionSet = "21042";
			}
			xml += "<quad posn=\"14.5 0 1\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" /><quad posn=\"14.5 0 2\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" /><quad posn=\"14.5 0 3\" sizen=\"6 4\" halign=\"center\" action=\""+actionSet+"\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
			xml += "<quad posn=\"14.5 -0.5 5\" sizen=\"3.8 3\" halign=\"center\" action=\""+actionSet+"\" image=\""+this.image.jumpArrowRight5+"\" />";

			//10 Page
			if(!this.svc.players[pl].dbMapListSelective) {
				actionSet = "20043";
			} else {
				actionSet = "21043";
			}
			xml += "<quad posn=\"21.5 0 1\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" /><quad posn=\"21.5 0 2\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" /><quad posn=\"21.5 0 3\" sizen=\"6 4\" halign=\"center\" action=\""+actionSet+"\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
			xml += "<quad posn=\"21.5 -0.5 5\" sizen=\"3.8 3\" halign=\"center\" action=\""+actionSet+"\" image=\""+this.image.jumpArrowRight10+"\" />";
		}

		//セレクティブリセット ボタン
		if(!this.svc.players[pl].dbMapListSelective && this.svc.cdc.nowCM != null && this.svc.cdc.nowCM.mapDBrecord[0].equals("true") && this.svc.cdc.nowCM.dbAccess[0].equals("true")){
			if(this.svc.cdc.nowCM.mapDBrecord[1].equals("true")) {
				xml += "<quad posn=\"0 -7 1\" sizen=\"35 4\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				xml += "<quad posn=\"0 -7 2\" sizen=\"35 4\" halign=\"center\" valign=\"center\" action=\"2101\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				xml += "<label posn=\"0 -7 3\" scale=\"0.75\" halign=\"center\" valign=\"center\" text=\""+this.svc.cdc.nowCM.mapDBrecord[5]+"\" />";
			}
		}

		xml += "</frame>";	//BtnRL

		//Map total count
		xml += "<frame posn=\""+((xSize-27.5) + "")+" 6 0\">";
		xml += this.svc.ml.getBoxXML(11, 3, 0, 10);
		xml += "<quad posn=\"6.25 -3.6 2\" sizen=\"10 3.5\" valign=\"center\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";
		xml += "<label posn=\"6.26 -3.6 3\" scale=\"0.8\" valign=\"center\" halign=\"center\" text=\"$i$555"+max+" Tracks.\" />";
		xml += "<label posn=\"6.25 -3.5 4\" scale=\"0.8\" valign=\"center\" halign=\"center\" text=\"$i$fff"+max+" Tracks.\" />";

		//Page
		xml += "<quad posn=\"18.75 -3.6 2\" sizen=\"14 4\" valign=\"center\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";
		xml += "<label posn=\"18.76 -3.6 3\" scale=\"0.8\" valign=\"center\" halign=\"center\" text=\"$i$555Page. "+nowPage+" / "+maxPage+"\" />";
		xml += "<label posn=\"18.75 -3.5 4\" scale=\"0.8\" valign=\"center\" halign=\"center\" text=\"$i$fffPage. "+nowPage+" / "+maxPage+"\" />";
		xml += "</frame>";


		// The style-filter panel is drawn only in selective mode with filterUse, and is placed
		// below the button bar. Each icon shows the player's own filter flag and has its own
		// action id in the 2201 to 2208 range.
		if(this.svc.players[pl].dbMapListSelective && filterUse) {
			xml += "<frame posn=\""+((xSize-47.5) + "")+" "+(-4-boxY)+" 0\">";
			xml += this.svc.ml.getBoxXML(19, 3, 0, 10);
			xml += "<quad posn=\"24 -3.6 2\" sizen=\"44.5 3.5\" valign=\"center\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";
			double styleScale = 1.0;
			if(this.svc.cdc.tmVersion == 1) {
				styleScale = 0.7;
			} else if(this.svc.cdc.tmVersion == 2) {
				styleScale = 0.8;
			}
			xml += "<label posn=\"7.6 -3.6 3\" scale=\""+styleScale+"\" valign=\"center\" halign=\"center\" text=\"$i$555Track style filter\" />";
			xml += "<label posn=\"7.5 -3.5 4\" scale=\""+styleScale+"\" valign=\"center\" halign=\"center\" text=\"$i$fffTrack style filter\" />";

			String imageUrl = this.image.styleIcon;
			xml += "<frame posn=\""+(17+"")+" -2 0\">";
			String urlPlus;
			if(this.svc.players[pl].dbMapListFilter.dirt) {
				urlPlus = imageUrl + "Dirt.png";
			} else {
				urlPlus = imageUrl + "Dirt-g.png";
			}
			xml += "<quad posn=\"3 -1.5 4\" sizen=\"4.5 3\" halign=\"center\" valign=\"center\" action=\"2201\" image=\""+urlPlus+"\" />";

			if(this.svc.players[pl].dbMapListFilter.full) {
				urlPlus = imageUrl + "Full.png";
			} else {
				urlPlus = imageUrl + "Full-g.png";
			}
			xml += "<quad posn=\"7 -1.5 4\" sizen=\"4.5 3\" halign=\"center\" valign=\"center\" action=\"2203\" image=\""+urlPlus+"\" />";

			if(this.svc.players[pl].dbMapListFilter.tech) {
				urlPlus = imageUrl + "Tech.png";
			} else {
				urlPlus = imageUrl + "Tech-g.png";
			}
			xml += "<quad posn=\"11 -1.5 4\" sizen=\"4.5 3\" halign=\"center\" valign=\"center\" action=\"2208\" image=\""+urlPlus+"\" />";

			if(this.svc.players[pl].dbMapListFilter.mini) {
				urlPlus = imageUrl + "Short.png";
			} else {
				urlPlus = imageUrl + "Short-g.png";
			}
			xml += "<quad posn=\"15 -1.5 4\" sizen=\"4.5 3\" halign=\"center\" valign=\"center\" action=\"2204\" image=\""+urlPlus+"\" />";

			if(this.svc.players[pl].dbMapListFilter.lon) {
				urlPlus = imageUrl + "Long.png";
			} else {
				urlPlus = imageUrl + "Long-g.png";
			}
			xml += "<quad posn=\"19 -1.5 4\" sizen=\"4.5 3\" halign=\"center\" valign=\"center\" action=\"2205\" image=\""+urlPlus+"\" />";

			if(this.svc.players[pl].dbMapListFilter.lol) {
				urlPlus = imageUrl + "LoL.png";
			} else {
				urlPlus = imageUrl + "LoL-g.png";
			}
			xml += "<quad posn=\"23 -1.5 4\" sizen=\"4.5 3\" halign=\"center\" valign=\"center\" action=\"2206\" image=\""+urlPlus+"\" />";

			if(this.svc.players[pl].dbMapListFilter.lap) {
				urlPlus = imageUrl + "Lap.png";
			} else {
				urlPlus = imageUrl + "Lap-g.png";
			}
			xml += "<quad posn=\"27 -1.5 4\" sizen=\"4.5 3\" halign=\"center\" valign=\"center\" action=\"2202\" image=\""+urlPlus+"\" />";

			if(this.svc.players[pl].dbMapListFilter.all) {
				urlPlus = imageUrl + "All.png";
			} else {
				urlPlus = imageUrl + "All-g.png";
			}
			// The "All" icon is placed at x=-1, left of the seven style icons.
			xml += "<quad posn=\"-1 -1.5 4\" sizen=\"4.5 3\" halign=\"center\" valign=\"center\" action=\"2207\" image=\""+urlPlus+"\" />";

			xml += "</frame>";
			xml += "</frame>";
		}

		xml += "</frame>";		//Basepos
		xml += "</manialink>";

		this.svc.sendML(pl, xml, 0, false);
		// After the send, the change flag is cleared and the player is marked clickable again. The
		// pl > -1 test always holds here because pl == -1 returned at the top.
		this.svc.players[pl].dbMapListChange = false;
		if(pl>-1) {this.svc.players[pl].mlClickable = true;}
		xml = null; tempXml = null;
		ml = null;
	}

}
