/*
 * Builds ManiaLink XML pages for the server's in-game interface and sends them through svc.sendML,
 * either to one player index or to -1. Each page has a fixed manialink id. Sending a page with
 * that id redraws it, and sending an empty page with the same id removes it. The call selector and
 * the call buttons share id 25, so each replaces the other. The box helpers return XML fragments
 * that the show methods paste into their pages, and the show methods read race state and config
 * flags from svc and svc.cdc. They also write back ui_ChallengeInfo, which getUIcustom turns into
 * the custom_ui block, and the per-player xChengeClickable flag.
 */
package hir.westfield.tm;

public class ManiaLinks {

	private ToolClass tool = null;
	/**
	 * Rule texts per game mode. The index into each array is the last digit of svc.nowModeFromCall
	 * within that mode's block of ten: round 0–3, time attack 10–13, team 20–23, lap 30–33, cup
	 * 40–43 and EX 50–54. showCallModeSelecter relies on that pairing both for the rule rows and
	 * for the current-mode line.
	 */
	public String[] roundRule = null;
	public String[] timeRule = null;
	public String[] teamRule = null;
	public String[] lapRule = null;
	public String[] cupRule = null;
	public String[] exRule = null;

	/**
	 * Total height, in positive units, of the last box drawn by getBoxBack or getNormalBoxBack;
	 * the other box helpers leave it unchanged.
	 */
	private double ySizeRet = 0.0;
	/**
	 * Image locations for the current tmVersion, chosen once in the constructor; the box, button
	 * and panel methods read their image strings from here.
	 */
	public ImageURLClass image = null;

	/**
	 * Server thread that holds the race state, the config (cdc) and the sendML channel; every page
	 * built here leaves through it.
	 */
	private SVCMainThread svc;

	/*----------------------------------------------------------
	 　		9分割の画像で箱を組み立てる
	 　		x : 横幅 , y : 縦幅 , z : 順列 , color : 色 (3,7 は空)
	 ----------------------------------------------------------*/
	public String getBoxXML(double x, double y, int z, int color) {

		// Draws a box from nine images at depth z, with halign left and valign top, so the box
		// hangs down and right from the frame origin. The corners are fixed at 2.5 by 2.5, the
		// edges stretch to (x - 2) * 2.5 wide and (y - 2) * 2.1 high, and the centre fills the
		// gap. Colours 3 and 7 draw nothing. Example: x = 24, y = 2 gives 2.5 + 55 + 2.5 = 60 wide
		// with no middle row, so 5 high. Every quad carries action 9999.
		if (color == 3 || color == 7) {return "";}

		double yp, xp, w, h;

		yp = 0.0;
		xp = 0.0;

		String ret = "";

		// Holds the chosen nine images in the order top-left, top, top-right, left, centre, right,
		// bottom-left, bottom, bottom-right. A colour code with no branch below leaves all nine
		// null, and they print as the text null.
		String[] tempColor = new String[9];

		/*----------------------------------------------------------
			　　color 0 : 白 , 1 : 黒 , 2 : 青
		 ----------------------------------------------------------*/
		if (color == 0) {
			// arraycopy needs at least nine entries in the source array, otherwise it throws
			// ArrayIndexOutOfBoundsException.
			System.arraycopy(image.whiteBox, 0, tempColor, 0, 9);
		} else if (color == 1) {
			System.arraycopy(image.blackBox, 0, tempColor, 0, 9);
		} else if (color == 2) {
			System.arraycopy(image.blueBox, 0, tempColor, 0, 9);
		} else if (color == 4) {
			System.arraycopy(image.whiteBoxSP, 0, tempColor, 0, 9);
		} else if (color == 5) {
			System.arraycopy(image.blackBoxSP, 0, tempColor, 0, 9);
		} else if (color == 6) {
			System.arraycopy(image.blueBoxSP, 0, tempColor, 0, 9);
		} else if (color == 8) {
			System.arraycopy(image.redBox, 0, tempColor, 0, 9);
		} else if (color == 9) {
			System.arraycopy(image.redBoxSP, 0, tempColor, 0, 9);
		} else if (color == 10) {
			System.arraycopy(image.whiteBox85, 0, tempColor, 0, 9);
		} else if (color == 11) {
			System.arraycopy(image.scoreBox, 0, tempColor, 0, 9);
		}

		// Codes 12 to 14 are tested apart from the chain above, but each code matches one test
		// only, so the outcome equals a further else-if.
		if (color == 12) {
			System.arraycopy(image.scoreBoxL, 0, tempColor, 0, 9);
		}
		
		if (color == 13) {
			System.arraycopy(image.scoreBoxM, 0, tempColor, 0, 9);
		}
		
		if (color == 14) {
			System.arraycopy(image.scoreBoxR, 0, tempColor, 0, 9);
		}

		/*----------------------------------------------------------
		 　		左上 [0]
		 ----------------------------------------------------------*/
		ret += "<quad posn=\"" + xp + " " + yp + " " + z + "\"" + " sizen=\"" + "2.5 2.5\" halign=\"left\" valign=\"top\" action=\"9999\" image=\"" + tempColor[0] + "\" />";
		// xp tracks the left edge of the next piece along the current row.
		xp += 2.5;

		/*----------------------------------------------------------
		 　		上 [1]
		 ----------------------------------------------------------*/
		if (x > 2.0) {
			// Edges exist only for x above 2, because the two corners already cover two units. At
			// x = 2 or less, the top-right corner sits directly after the top-left one at xp 2.5.
			w = (x - 2.0) * 2.5;

			ret += "<quad posn=\"" + xp + " " + yp + " " + z + "\"" + " sizen=\"" + w + " " + "2.5\" halign=\"left\" valign=\"top\" action=\"9999\" image=\"" + tempColor[1] + "\" />";
			xp += w;
		}

		/*----------------------------------------------------------
		 　		右上 [2]
		 ----------------------------------------------------------*/
		ret += "<quad posn=\"" + xp + " " + yp + " " + z + "\"" + " sizen=\"" + "2.5 2.5\" halign=\"left\" valign=\"top\" action=\"9999\" image=\"" + tempColor[2] + "\" />";

		/*----------------------------------------------------------
		 　		左 [3] , 中央 [4] , 右 [5]
		 ----------------------------------------------------------*/
		xp = 0.0;
		// Steps down one corner height to start the middle row.
		yp -= 2.5;

		if (y > 2.0) {
			// Example: y = 10 gives h = 8 * 2.1 = 16.8, so the box is 2.5 + 16.8 + 2.5 = 21.8
			// high.
			h = (y - 2.0) * 2.1;

			ret += "<quad posn=\"" + xp + " " + yp + " " + z + "\"" + " sizen=\"" + "2.5 " + h + "\" halign=\"left\" valign=\"top\" action=\"9999\" image=\"" + tempColor[3] + "\" />";
			xp += 2.5;

			if (x > 2.0) {
				w = (x - 2.0) * 2.5;

				ret += "<quad posn=\"" + xp + " " + yp + " " + z + "\"" + " sizen=\"" + w + " " + h + "\" halign=\"left\" valign=\"top\" action=\"9999\" image=\"" + tempColor[4] + "\" />";
				xp += w;
			}
			ret += "<quad posn=\"" + xp + " " + yp + " " + z + "\"" + " sizen=\"" + "2.5 " + h + "\" halign=\"left\" valign=\"top\" action=\"9999\" image=\"" + tempColor[5] + "\" />";

			xp = 0.0;
			// Resets to the left edge and drops below the middle row, so the bottom corners start
			// right under it. When y is 2 or less, the bottom row sits directly under the top row.
			yp -= h;
		}

		/*----------------------------------------------------------
		 　		左下 [6]
		 ----------------------------------------------------------*/
		ret += "<quad posn=\"" + xp + " " + yp + " " + z + "\"" + " sizen=\"" + "2.5 2.5\" halign=\"left\" valign=\"top\" action=\"9999\" image=\"" + tempColor[6] + "\" />";

		xp += 2.5;

		/*----------------------------------------------------------
		 　		下 [7]
		 ----------------------------------------------------------*/
		if (x > 2.0) {
			// Same width formula as the top edge, so the bottom row lines up with the top.
			w = (x - 2.0) * 2.5;
			ret += "<quad posn=\"" + xp + " " + yp + " " + z + "\"" + " sizen=\"" + w + " " + "2.5\" halign=\"left\" valign=\"top\" action=\"9999\" image=\"" + tempColor[7] + "\" />";
			xp += w;
		}

		/*----------------------------------------------------------
		　			右下 [8]
		 ----------------------------------------------------------*/
		ret += "<quad posn=\"" + xp + " " + yp + " " + z + "\"" + " sizen=\"" + "2.5 2.5\" halign=\"left\" valign=\"top\" action=\"9999\" image=\"" + tempColor[8] + "\" />";

		tempColor = null;

		// Returns a fragment only, with no frame or manialink wrapper; the caller places it inside
		// its own frame.
		return ret;
	}

	/**
	 * svc.cdc must already be set, because the image set is picked here from svc.cdc.tmVersion.
	 * The rule arrays are filled once, and no other method in this class writes them.
	 */
	public ManiaLinks(SVCMainThread mainThread) {
		this.svc = mainThread;
		mainThread = null;

		tool = new ToolClass();
		image = new ImageURLClass(svc.cdc.tmVersion);

		// Round entries come in pairs with the same limits, one plain and one with a '$fa0'
		// warm-up note. callModeSelecterSub2 passes a disabled row's text through getCleanText
		// before showing it.
		this.roundRule = new String[4];
		this.roundRule[0] = "Point limit : 75pt , winner's point 25pt , Minimum 3 rounds";
		this.roundRule[1] = "Point limit : 75pt , winner's point 25pt , Minimum 3 rounds  + $fa0Warm up";
		this.roundRule[2] = "Point limit : 50pt , winner's point 25pt , Minimum 2 rounds";
		this.roundRule[3] = "Point limit : 50pt , winner's point 25pt , Minimum 2 rounds  + $fa0Warm up";


		this.timeRule = new String[4];
		this.timeRule[0] = "Time limit : 7 min 30 sec";
		this.timeRule[1] = "Time limit : 6 min 30 sec";
		this.timeRule[2] = "Time limit : 5 min 30 sec";
		this.timeRule[3] = "Time limit : Gold time * 7 , Minimum limit 3 min , Maximum limit 7 min 30 sec";


		this.teamRule = new String[4];
		this.teamRule[0] = "Victory limit 3 times , Minimum 3 rounds";
		this.teamRule[1] = "Victory limit 3 times , Minimum 3 rounds  + $fa0Warm up";
		this.teamRule[2] = "Victory limit 2 times , Minimum 2 rounds";
		this.teamRule[3] = "Victory limit 2 times , Minimum 2 rounds  + $fa0Warm up";


		this.lapRule = new String[4];
		this.lapRule[0] = "Game of 7 laps  + $fa0Warm up";
		this.lapRule[1] = "Game of 5 laps  + $fa0Warm up";
		this.lapRule[2] = "Game of 3 laps  + $fa0Warm up";
		this.lapRule[3] = "Game of original laps + Time limit 10 min  + $fa0Warm up";


		this.cupRule = new String[4];
		this.cupRule[0] = "Point limit : 75pt , winner's point 25pt , to Next map 4 rounds";
		this.cupRule[1] = "Point limit : 75pt , winner's point 25pt , to Next map 4 rounds  + $fa0Warm up";
		this.cupRule[2] = "Point limit : 50pt , winner's point 25pt , to Next map 3 rounds";
		this.cupRule[3] = "Point limit : 50pt , winner's point 25pt , to Next map 3 rounds  + $fa0Warm up";

		// EX has five entries where the other modes have four; showCallModeSelecter offers one row
		// per entry, with action codes 2570 to 2574.
		this.exRule= new String[5];
		this.exRule[0] = "Time Attack EX  - Finish count -";
		this.exRule[1] = "Time Attack EX  - Finish points -";
		this.exRule[2] = "Time Attack EX  - Team average -";
		this.exRule[3] = "Round EX  - Racing -";
		this.exRule[4] = "It\u2019s survival game, few lower place car are knock down per laps";

	}


	/*----------------------------------------------------------
	 　		mini用の箱
	 　		x :　横幅
	 　		y : 縦幅
	 　		z : 順列
	 ----------------------------------------------------------*/
	public String getMiniBoxBack(double x, double y, int z, String hPos) {

		// Stacks three images of width x: a 3.6-high top and bottom, with a middle strip (y - 2) *
		// 2.1 high only when y exceeds 2. hPos is passed straight through as halign. Example: y =
		// 4 gives a middle of 4.2 and a total of 11.4. Unlike getBoxBack, it leaves ySizeRet
		// untouched.
		double yp, h;
		String ret = "";

		yp = 0.0;

		ret += "<quad posn=\"0 " + yp + " " + z + "\"" + " sizen=\"" + x + " 3.6\"" + " halign=\"" + hPos + "\" valign=\"top\" image=\"" + image.miniBoxUpper + "\" />";
		yp -= 3.6;

		if (y > 2.0) {
			h = (y - 2.0) * 2.1;
			ret += "<quad posn=\"0 " + yp + " " + z + "\"" + " sizen=\"" + x + " " + h + "\" halign=\"" + hPos + "\" valign=\"top\" image=\"" + image.miniBoxMiddle + "\" />";
			yp -= h;
		}

		ret += "<quad posn=\"0 " + yp + " " + z + "\"" + " sizen=\"" + x + " 3.6\"" + " halign=\"" + hPos + "\" valign=\"top\" image=\"" + image.miniBoxUnder + "\" />";

		return ret;
	}

	/*----------------------------------------------------------
	 　		box 用の箱
	 　		x :　横幅
	 　		y : 縦幅
	 　		z : 順列
	 ----------------------------------------------------------*/
	public String getBoxBack(double x, double y, int z, String hPos) {

		// Uses the same stacking as getMiniBoxBack, but with 3-unit caps and a middle of (y - 1) *
		// 4 that appears only for y above 1. The overall height is stored in ySizeRet. Example: y
		// = 3 gives 3 + 8 + 3 = 14.
		double yp, h;
		String ret = "";

		yp = 0;

		ret += "<quad posn=\"0 " + yp + " " + z + "\"" + " sizen=\"" + x + " 3\"" + " halign=\"" + hPos + "\" valign=\"top\" image=\"" + image.normalBoxUpper + "\" />";
		yp -= 3.0;

		if (y > 1.0) {
			h = (y - 1.0) * 4.0;
			ret += "<quad posn=\"0 " + yp + " " + z + "\"" + " sizen=\"" + x + " " + h + "\" halign=\"" + hPos + "\" valign=\"top\" image=\"" + image.normalBoxMiddle + "\" />";
			yp -= h;
		}

		ret += "<quad posn=\"0 " + yp + " " + z + "\"" + " sizen=\"" + x + " 3\"" + " halign=\"" + hPos + "\" valign=\"top\" image=\"" + image.normalBoxUnder + "\" />";
		// The final step below the bottom cap makes yp the full negative height, so ySizeRet ends
		// positive.
		yp -= 3.0;

		ySizeRet = yp * -1.0;
		return ret;
	}

	/*----------------------------------------------------------
	 　		call mode selector 選択肢だし(sub)
	 ----------------------------------------------------------*/
	private String callModeSelecterSub3(double x, double y, String mode, String color, int action) {
		// Returns one tab button centred on (x, y), made of two identical background quads at
		// depths 3 and 4. The upper quad carries the click action only when action is above 0, so
		// 0 gives an inert tab. The label text is '$' followed by color and then the mode name.
		String ret = "";

		ret += "<frame posn=\"" + x + " " + y + " 0\">";


			/*----------------------------------------------------------
				　　背景
			 ----------------------------------------------------------*/
			ret += "<quad posn=\"0 -3 3\" sizen=\"9 2.5\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";

			String ac = "";
			if (action > 0) {
				ac = "action=\"" + action + "\" ";
			}
			ret += "<quad posn=\"0 -3 4\" sizen=\"9 2.5\" halign=\"center\" valign=\"center\" " + ac + "style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";

			/*----------------------------------------------------------
				　		ここで文字ラベル
			 ----------------------------------------------------------*/
			ret += "<label posn=\"0 -3.1 5\" halign=\"center\" valign=\"center\" scale=\"0.7\" text=\"$" + color + mode + "\" />";

		ret += "</frame>";

		mode = null;
		color = null;
		ac = null;

		return ret;
	}

	/*----------------------------------------------------------
	 　		call mode selector 選択肢だし(メイン)
	 ----------------------------------------------------------*/
	public boolean showCallModeSelecter(int pl, String target) {
		// Builds page 25 for player pl: a row of six mode tabs, the rule rows for the tab named by
		// target, the current-mode line and a Cancel button. Returns false without sending when
		// mlCallMode[0] is "false", and true after sending otherwise. target must match a tab key
		// exactly (round, timeattack, team, lap, cup, EX) or be empty. Any other text draws the
		// tabs and an empty rule box.
		boolean ret = true;

		if (this.svc.cdc.nowCM.mlCallMode[0].equals("false")) {return false;}

		// Concatenating with "" turns a null target into the text null, so the equals calls below
		// do not throw.
		String type = "" + target;
		String xml = "";
		String color = "";
		int action = 0;

		/*----------------------------------------------------------
		 　			大枠のはこ
		 ----------------------------------------------------------*/
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		// Id 25 is shared with showCallButton and hideCallButton, so this page replaces the call
		// buttons and is removed by either of them.
		xml += "<manialink id=\"25\">";

        
			// モード選択のタブ
			xml += "<frame posn=\"-30 25 15\">";

					// Colour code 10 with width 24 and height 2 gives a 60 by 5 strip at depth 2,
					// behind the tabs.
					xml += this.getBoxXML(24, 2, 2, 10);

					/*----------------------
					 　　Mode change
					 ----------------------*/
					color = "bb0";
					// Each tab starts dim and clickable. It turns bright and inert when it is the
					// open tab, and black and inert when its mlCallMode flag is "false". The flag
					// test comes last, so a switched-off mode stays black even while open.
					action = 2511;
					if (type.equals("round")) {
						color = "ff0";
						action = 0;
					}
					// Tab flags sit at mlCallMode indices 2, 4, 6, 8, 10 and 17, with action codes
					// 2511 to 2516 in the same order.
					if (this.svc.cdc.nowCM.mlCallMode[2].equals("false")) {
						color = "000";
						action = 0;
					}

					// Tabs are spaced 9.5 apart starting at 6.25, so the sixth lands at 53.75,
					// inside the 60-wide strip.
					xml += this.callModeSelecterSub3(6.25, 0.5, "Rounds", color, action);

					/*----------------------
					 　　Mode change
					 ----------------------*/
					color = "bb0";
					action = 2512;
					if (type.equals("timeattack")) {
						color = "ff0";
						action = 0;
					}
					if (this.svc.cdc.nowCM.mlCallMode[4].equals("false")) {
						color = "000";
						action = 0;
					}

					xml += this.callModeSelecterSub3(15.75, 0.5, "Time attack", color, action);


					/*----------------------
					 　　Mode change
					 ----------------------*/
					color = "bb0";
					action = 2513;
					if (type.equals("team")) {
						color = "ff0";
						action = 0;
					}
					if (this.svc.cdc.nowCM.mlCallMode[6].equals("false")) {
						color = "000";
						action = 0;
					}

					xml += this.callModeSelecterSub3(25.25, 0.5, "Team", color, action);


					/*----------------------
					 　　Mode change
					 ----------------------*/
					color = "bb0";
					action = 2514;
					if (type.equals("lap")) {
						color = "ff0";
						action = 0;
					}
					if (this.svc.cdc.nowCM.mlCallMode[8].equals("false")) {
						color = "000";
						action = 0;
					}

					xml += this.callModeSelecterSub3(34.75, 0.5, "Laps", color, action);

					/*----------------------
					 　　Mode change
					 ----------------------*/
					color = "bb0";
					action = 2515;
					if (type.equals("cup")) {
						color = "ff0";
						action = 0;
					}
					if (this.svc.cdc.nowCM.mlCallMode[10].equals("false")) {
						color = "000";
						action = 0;
					}

					xml += this.callModeSelecterSub3(44.25, 0.5, "Cup", color, action);

					/*----------------------
					 　　Mode change
					 ----------------------*/
					color = "bb0";
					action = 2516;
					if (type.equals("EX")) {
						color = "ff0";
						action = 0;
					}
					if (this.svc.cdc.nowCM.mlCallMode[17].equals("false")) {
						color = "000";
						action = 0;
					}

					xml += this.callModeSelecterSub3(53.75, 0.5, "EX", color, action);

				xml += "</frame>";


			/*---------------------------------------------------------------------
				Part2 選択部分
			---------------------------------------------------------------------*/
			xml += "<frame posn=\"-30 20 0\">";
				// A box 60 wide and 21.8 high (width 24, height 10 in getBoxXML units) holds four
				// rule rows at y -4, -8.5, -13 and -17.5, or five EX rows four apart starting at
				// -3.
				xml += this.getBoxXML(24, 10, 2, 10);
				color = "ff8";
				action = 0;

				// A row whose number equals svc.nowModeFromCall is drawn black with action -1, so
				// callModeSelecterSub2 emits no action and the current rule cannot be picked
				// again. Each other row gets its own code: 2520 plus the rule index for rounds.
				if (type.equals("round")) {

					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 0) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						action = 2520;
					}

					xml += this.callModeSelecterSub2(30.0, -4.0, this.roundRule[0], color, action);

					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 1) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						action = 2521;
					}
					xml += this.callModeSelecterSub2(30.0, -8.5, this.roundRule[1], color, action);


					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 2) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						action = 2522;
					}
					xml += this.callModeSelecterSub2(30.0, -13.0, this.roundRule[2], color, action);


					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 3) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						action = 2523;
					}
					xml += this.callModeSelecterSub2(30.0, -17.5, this.roundRule[3], color, action);

				} else if (type.equals("timeattack")) {

					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 10) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						// Time attack rules use actions 2530 to 2533 and match nowModeFromCall 10
						// to 13.
						action = 2530;
					}
					xml += this.callModeSelecterSub2(30.0, -4.0, this.timeRule[0], color, action);

					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 11) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						action = 2531;
					}

					xml += this.callModeSelecterSub2(30.0, -8.5, this.timeRule[1], color, action);


					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 12) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						action = 2532;
					}

					xml += this.callModeSelecterSub2(30.0, -13.0, this.timeRule[2], color, action);


					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 13) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						action = 2533;
					}
					xml += this.callModeSelecterSub2(30.0, -17.5, this.timeRule[3], color, action);

				} else if (type.equals("team")) {
					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 20) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						// Team rules use actions 2540 to 2543 and match nowModeFromCall 20 to 23.
						action = 2540;
					}

					xml += this.callModeSelecterSub2(30.0, -4.0, this.teamRule[0], color, action);

					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 21) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						action = 2541;
					}
					xml += this.callModeSelecterSub2(30.0, -8.5, this.teamRule[1], color, action);

					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 22) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						action = 2542;
					}
					xml += this.callModeSelecterSub2(30.0, -13.0, this.teamRule[2], color, action);

					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 23) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						action = 2543;
					}

					xml += this.callModeSelecterSub2(30.0, -17.5, this.teamRule[3], color, action);

				} else if (type.equals("lap")) {

					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 30) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						// Lap rules use actions 2550 to 2553 and match nowModeFromCall 30 to 33.
						action = 2550;
					}

					xml += this.callModeSelecterSub2(30.0, -4.0, this.lapRule[0], color, action);

					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 31) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						action = 2551;
					}

					xml += this.callModeSelecterSub2(30.0, -8.5, this.lapRule[1], color, action);


					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 32) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						action = 2552;
					}

					xml += this.callModeSelecterSub2(30.0, -13.0, this.lapRule[2], color, action);


					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 33) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						action = 2553;
					}

					xml += this.callModeSelecterSub2(30.0, -17.5, this.lapRule[3], color, action);

				} else if (type.equals("cup")) {

					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 40) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						// Cup rules use actions 2560 to 2563 and match nowModeFromCall 40 to 43.
						action = 2560;
					}

					xml += this.callModeSelecterSub2(30.0, -4.0, this.cupRule[0], color, action);

					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 41) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						action = 2561;
					}

					xml += this.callModeSelecterSub2(30.0, -8.5, this.cupRule[1], color, action);


					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 42) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						action = 2562;
					}

					xml += this.callModeSelecterSub2(30.0, -13.0, this.cupRule[2], color, action);

					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 43) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						action = 2563;
					}

					xml += this.callModeSelecterSub2(30.0, -17.5, this.cupRule[3], color, action);

				} else if (type.equals("EX")) {

					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 50 || !StartUp.exTAFinUse) {
						// Reached both for the current EX rule and when that rule's StartUp switch
						// is off, so a row can be black without being the current mode.
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						action = 2570;
					}

					xml += this.callModeSelecterSub2(30.00, -3.0   , this.exRule[0], color, action);

					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 51 || !StartUp.exTAPtUse) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						action = 2571;
					}
					xml += this.callModeSelecterSub2(30.00, -7.0   , this.exRule[1], color, action);

					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 52 || !StartUp.exTATeamUse) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						action = 2572;
					}
					xml += this.callModeSelecterSub2(30.00, -11.0 , this.exRule[2], color, action);


					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 53 || !StartUp.exRoundUse) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						action = 2573;
					}
					xml += this.callModeSelecterSub2(30.00, -15.00, this.exRule[3], color, action);


					/*----------------------------------------------------------
					　		設定モードチェック
					 ----------------------------------------------------------*/
					if (this.svc.nowModeFromCall == 54 || !StartUp.exLapUse) {
						color = "000";
						action = -1;
					} else {
						color = "ff8";
						action = 2574;
					}
					xml += this.callModeSelecterSub2(30.00, -19.00, this.exRule[4], color, action);


				} else if (type.equals("")) {

					// An empty target shows only a white prompt, and action -1 keeps it
					// unclickable.
					color = "fff";
					xml += this.callModeSelecterSub2(30.0, -11.0, "Please select a new game mode", color, -1);
				}

			xml += "</frame>";


			/*---------------------------------------------------------------------
				Part 3 現在のモード表示
			---------------------------------------------------------------------*/
			String nowModeMes = "";
			// Turns nowModeFromCall back into text. -1 means no called rule, so the live mode name
			// is shown; otherwise the tens pick the mode and the ones pick the rule. Example: 12
			// falls in the under-20 branch and shows timeRule[2]. Values of 50 and above match no
			// branch and leave the line empty.
			if (this.svc.nowModeFromCall == -1) {
				nowModeMes = "Now the "+StartUp.tool.getNowModeString(this.svc)+" mode";
			} else if (this.svc.nowModeFromCall < 10) {
				nowModeMes = "Now the round mode > "+this.roundRule[this.svc.nowModeFromCall];
			} else if (this.svc.nowModeFromCall < 20) {
				nowModeMes = "Now the time attack mode > "+this.timeRule[this.svc.nowModeFromCall-10];
			} else if (this.svc.nowModeFromCall < 30) {
				nowModeMes = "Now the team mode > "+this.teamRule[this.svc.nowModeFromCall-20];
			} else if (this.svc.nowModeFromCall < 40) {
				nowModeMes = "Now the lap mode > "+this.lapRule[this.svc.nowModeFromCall-30];
			} else if (this.svc.nowModeFromCall < 50) {
				nowModeMes = "Now the cup mode > "+this.cupRule[this.svc.nowModeFromCall-40];
			}

			xml += "<frame posn=\"-30 -1.5 0\">";
				xml += this.getBoxXML(24, 2, 2, 10);
				xml += "<quad posn=\"30 -2.5 3\" sizen=\"56 2.5\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";
				xml += "<quad posn=\"30 -2.5 3\" sizen=\"56 2.5\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";
				xml += "<label posn=\"30 -2.6 5\" sizen=\"56 2.5\" halign=\"center\" valign=\"center\" scale=\"0.7\" text=\"$fff"+nowModeMes+"\" />";
			xml += "</frame>";

			nowModeMes = null;

			// The Cancel button is three stacked quads with click action 2599 on the top one. Over
			// them sit a grey label shifted 0.2 right and down, and a white label at a higher
			// depth.
			xml += "<frame posn=\"-30 -9 0\">";
				xml += "<quad posn=\"30 0 1\" sizen=\"10 4\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				xml += "<quad posn=\"30 0 2\" sizen=\"10 4\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				xml += "<quad posn=\"30 0 3\" sizen=\"10 4\" halign=\"center\" valign=\"center\" action=\"2599\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				xml += "<label posn=\"30.2 -0.2 4\" scale=\"0.8\" halign=\"center\" valign=\"center\" style=\"TextCreditsTitle\" text=\"$i$555Cancel\" />";
				xml += "<label posn=\"30 0 5\" scale=\"0.8\" halign=\"center\" valign=\"center\" style=\"TextCreditsTitle\" text=\"$i$fffCancel\" />";
			xml += "</frame>";


		xml += "</manialink>";

		this.svc.sendML(pl, xml, 0, false);
		xml = null;
		color = null;
		type = null;
		// ret is never set false after the early return, so reaching this point always yields
		// true.
		return ret;
	}

	/*----------------------------------------------------------
	 　		call mode selector 選択肢だし(sub)
	 ----------------------------------------------------------*/

	private String callModeSelecterSub2(double x, double y, String mes, String color, int action) {
		// Returns one 54-wide rule row centred on (x, y). An action of 0 or more is emitted as a
		// click action, whereas callModeSelecterSub3 treats 0 as inert. A negative action leaves
		// the row inert and first runs mes through getCleanText, so the colour code added below
		// applies to the cleaned text.
		String ret = "";
		String act;

		if (action >= 0) {
			act = "action=\"" + action + "\" ";
		} else {
			act = "";
			mes = StartUp.tool.getCleanText(mes, true);
		}

		ret += "<frame posn=\""+x+" "+y+" 0\">";

			ret += "<quad posn=\"0 0 3\" sizen=\"54 2.5\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";
			ret += "<quad posn=\"0 0 4\" sizen=\"54 2.5\" halign=\"center\" valign=\"center\" "+act+"style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";
			ret += "<label posn=\"0 0.1 5\" halign=\"center\" valign=\"center\" scale=\"0.7\" text=\"$"+color+mes+"\" />";

		ret += "</frame>";
		mes = null;
		color = null;
		act = null;

		return ret;
	}

	/*----------------------------------------------------------
	 　		call mode selector 選択肢だし(sub)
	 ----------------------------------------------------------*/
	@SuppressWarnings("unused")
	private String callModeSelecterSub1(int x, String mode, String color, int action) {

		String ret = "";

		ret += "<frame posn=\""+x+" 0 0\">";

			ret += "<quad posn=\"0 0 3\" sizen=\"10 2.5\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";
			String ac = "";
			if (action > 0) {
				ac = "action=\"" + action + "\" ";
			}
			ret += "<quad posn=\"0 0 4\" sizen=\"10 2.5\" halign=\"center\" valign=\"center\" "+ac+"style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";
			ret += "<label posn=\"0 0.1 5\" halign=\"center\" valign=\"center\" scale=\"0.7\" text=\"$"+color+mode+"\" />";

		ret += "</frame>";

		mode = null;
		color = null;

		return ret;
	}

	/*----------------------------------------------------------
	 　		call状態ボタン非表示
	 ----------------------------------------------------------*/
	public void hideCallButton(int playerID) {
		// Takes a player id, not an index: getPlayerNumberFromID converts it before the empty page
		// 25 is sent. That removes whichever of the call buttons or the mode selector was drawn
		// last.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"25\">";
		xml += "</manialink>";
		this.svc.sendML(StartUp.tool.getPlayerNumberFromID(this.svc, playerID), xml, 0, false);
		xml = null;
	}
	/*----------------------------------------------------------
	 *　　　call状態マップボタン非表示
	 ----------------------------------------------------------*/
	public void hideCallANDMapButton(int playerID) {
		// Two empty pages in one document clear both ids in a single send.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"16\"></manialink>";	// map mini
		xml += "<manialink id=\"25\"></manialink>";	// call
		this.svc.sendML(StartUp.tool.getPlayerNumberFromID(this.svc, playerID), xml, 1, false);
		xml = null;
	}

	/*----------------------------------------------------------
	 * 　　　コール状態ボタン表示
	 ----------------------------------------------------------*/
	private String retCallButton(String label, String action, double y) {
		// Returns one call button at height y. The 14-wide image quad is centred at 14 / 2 - 1.5 =
		// 5.5, so it spans -1.5 to 12.5. The label is drawn twice from x 0: a darker copy 0.1
		// right and lower at depth 1 under a bright copy at depth 2. action is a string written as
		// is into the attribute.
		String ret = "";
		double xSize = 14.0;
		double xPos = (xSize / 2.0) - 1.5;

		ret += "<quad posn=\""+xPos+" "+y+" 0\" sizen=\""+xSize+" 3.6\" halign=\"center\" valign=\"center\" action=\""+action+"\" image=\"" + image.miniBoxColor + "\" />";
		ret += "<label posn=\"0.1 "+(y+0.1)+" 1\" scale=\"0.6\" halign=\"left\" valign=\"center\" text=\"$i$063"+label+"\" />";
		ret += "<label posn=\"0 "+(y+0.2)+" 2\" scale=\"0.6\" halign=\"left\" valign=\"center\" text=\"$i$0fa"+label+"\" />";

		label = null;
		action = null;
		return ret;
	}

	/*----------------------------------------------------------
	 　		call状態ボタン表示
	 ----------------------------------------------------------*/
	public void showCallButton(int pl) {

		// レース中以外は非表示
		if (!this.svc.inChallenge) return;

		// 呼びだし中
		if (this.svc.nowCalling) return;

		// マップがない
		if (this.svc.nowMapInfo == null) return;

		// ゲームインフォがない
		if (this.svc.currentGameInfo == null) return;

		// ウォームアップ中やら
		if (this.svc.inWarmUp) return;

		// Runs only during a race, with map and game info loaded, while not calling and not
		// warming up. Builds page 25 for pl with up to three call buttons stacked downwards. When
		// the buttons are switched off, it sends an empty page 25 instead, which removes anything
		// on that id.
		String xml = "";

		double yPos = 37.0;
		double xPos = 55.0;
		double interval = 2.5;
		double offset = 0.0;

		// For tmVersion 1 the block moves to x 54, y 32. It drops 4.2 further to 27.8 when a
		// Rounds, Team, Laps or Cup game runs on a lap map; otherwise the first button starts 2
		// units lower inside the frame.
		if (this.svc.cdc.tmVersion == 1) {

			yPos -= 5.0;
			xPos -= 1.0;

			boolean lapChk = false;
			String tempMode = StartUp.tool.getNowModeString(this.svc);
			if ("Rounds".equals(tempMode) && this.svc.nowMapInfo.lapRace) {
				yPos -= 4.2;
				lapChk = true;
			}
			if ("Team".equals(tempMode) && this.svc.nowMapInfo.lapRace) {
				yPos -= 4.2;
				lapChk = true;
			}
			if ("Laps".equals(tempMode) && this.svc.nowMapInfo.lapRace) {
				yPos -= 4.2;
				lapChk = true;
			}
			if ("Cup".equals(tempMode) && this.svc.nowMapInfo.lapRace) {
				yPos -= 4.2;
				lapChk = true;
			}

			if (!lapChk) {
				offset -= 2.0;
			}
		}

		/*----------------------------------------------------------
		 　		callList
		 ----------------------------------------------------------*/
		boolean showButtons = true;

		// mlCallMode[0] and [12] must both differ from "false" for any button to be drawn.
		if (this.svc.cdc.nowCM.mlCallMode[0].equals("false")) {
			showButtons = false;
		}
		if (this.svc.cdc.nowCM.mlCallMode[12].equals("false")) {
			showButtons = false;
		}

		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"25\">";
			if (showButtons) {
				xml += "<frame posn=\""+xPos+" "+yPos+" 0\">";

					// Each enabled button takes the next row, 2.5 below the last. Example:
					// tmVersion 1, no lap race, all three buttons on gives offsets -2, -4.5 and -7
					// from frame y 32.
					if (this.svc.cdc.nowCM.mlCallMode[19].equals("true")) {
						xml += this.retCallButton("Call a new mode", "2503", offset);
						offset -= interval;
					}

					if (this.svc.cdc.nowCM.mlCallMode[13].equals("true")) {
						// When againMap is set, the Again button is left out but its row is still
						// consumed, so the Skip button keeps its height.
						if (!this.svc.againMap) {
							xml += this.retCallButton("Again this map", "2504", offset);
						}
						offset -= interval;
					}

					if (this.svc.cdc.nowCM.mlCallMode[15].equals("true")) {
						xml += this.retCallButton("Skip this map", "2505", offset);
						offset -= interval;
					}

				xml += "</frame>";
			}
		xml += "</manialink>";

		this.svc.sendML(pl, xml, 0, false);
		xml = null;
	}

	/*----------------------------------------------------------
	 　		勲章表示
	 ----------------------------------------------------------*/
	public void showAllPlayersMedals() {
		// Sends each non-null, connected player their own medal page. showMiniMedals applies its
		// own further checks before building anything.
		if (this.svc.players == null) return;
		if (!this.svc.inChallenge) return;

		for (int i=0; i < this.svc.players.length; i++) {
			if (this.svc.players[i] == null) continue;
			if (!this.svc.players[i].disConnect) {
				this.showMiniMedals(i);
			}
		}
	}

	/*----------------------------------------------------------
	 　		勲章表示
	 ----------------------------------------------------------*/
	public void showMiniMedals(int pl) {

		// Draws page 104 for pl only during a race, for a connected player with at least the
		// bronze flag, and when neither xChenge[6] nor xChenge[7] is "false". Nothing is sent
		// otherwise, so an earlier page 104 stays up until hideMiniMedals or hideTrackInformation
		// clears it.
		if (!this.svc.inChallenge) return;
		if (this.svc.players == null) return;
		if (this.svc.players[pl] == null) return;
		if (this.svc.players[pl].disConnect) return;

		if (!this.svc.players[pl].bronzeM) return;
		if (this.svc.cdc.nowCM.xChenge[6].equals("false")) return;
		if (this.svc.cdc.nowCM.xChenge[7].equals("false")) return;

		String xml = "";

		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"104\">";
			xml += "<frame posn=\"49 43.5\">";

				// Medals fill leftwards from x 14, one unit per medal held, with depth rising so
				// each later medal sits above the one before. Example: bronze, silver and gold
				// land at x 14, 13, 12 and depths 2, 3, 4.
				int posX = 14;
				int posZ = 2;

				if (this.svc.players[pl].bronzeM) {
					xml += "<quad posn=\""+posX+" -2 "+posZ+"\" sizen=\"1.75 1.75\" halign=\"center\" valign=\"center\" style=\"MedalsBig\" substyle=\"MedalBronze\" />";
					posX--;
					posZ++;
				}

				if (this.svc.players[pl].silverM) {
					xml += "<quad posn=\""+posX+" -2 "+posZ+"\" sizen=\"1.75 1.75\" halign=\"center\" valign=\"center\" style=\"MedalsBig\" substyle=\"MedalSilver\" />";
					posX--;
					posZ++;
				}

				if (this.svc.players[pl].goldM) {
					xml += "<quad posn=\""+posX+" -2 "+posZ+"\" sizen=\"1.75 1.75\" halign=\"center\" valign=\"center\" style=\"MedalsBig\" substyle=\"MedalGold\" />";
					posX--;
					posZ++;
				}

				if (this.svc.players[pl].authorM) {
					xml += "<quad posn=\""+posX+" -2 "+posZ+"\" sizen=\"1.75 1.75\" halign=\"center\" valign=\"center\" style=\"MedalsBig\" substyle=\"MedalNadeo\" />";
					posX--;
					posZ++;
				}

			xml += "</frame>";
		xml += "</manialink>";

		// The finished page passes through returnXMLString before it is sent.
		xml = StartUp.tool.returnXMLString(xml);

		if (this.svc.inChallenge) {
			this.svc.sendML(pl, xml, 0, false);
		}

		xml = null;
	}

	/*----------------------------------------------------------
	 　		勲章削除
	 ----------------------------------------------------------*/
	public void hideMiniMedals() {

		// Clears page 104 using player index -1 rather than a single player; nothing is sent when
		// svc.players is null.
		if (this.svc.players == null) return;

		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"104\"></manialink>";
		this.svc.sendML(-1, xml, 0, false);
		xml = null;
	}

	/*----------------------------------------------------------
	 　		チェックポイント、コメント、交換画面非表示
	 ----------------------------------------------------------*/
	public void hideTrackInformation(int pl) {

		// Clears pages 100 to 104, the ids drawn by showTrackInformation, showXchengeAdding,
		// showXchengeAddingInner and showMiniMedals, but only during a race. Outside a race the
		// document holds just the XML header. ui_ChallengeInfo is set true either way, so the next
		// getUIcustom shows the built-in challenge info again.
		if (this.svc.players == null) return;

		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		if (this.svc.inChallenge) {
			xml += "<manialink id=\"100\"></manialink>";
			xml += "<manialink id=\"101\"></manialink>";
			xml += "<manialink id=\"102\"></manialink>";
			xml += "<manialink id=\"103\"></manialink>";
			xml += "<manialink id=\"104\"></manialink>";
		}
		this.svc.ui_ChallengeInfo = true;
		this.svc.sendML(pl, xml, 0, false);
		xml = null;
	}

	/*----------------------------------------------------------
	 　		マップ情報表示
	 ----------------------------------------------------------*/
	public void showTrackInformation(int pl) {

		// Draws the map panel for pl; with pl = -1 it skips the per-player checks and sends using
		// -1. It needs a race, a map and xChenge[6] exactly "true". It sets ui_ChallengeInfo
		// false, the flag getUIcustom uses to hide the built-in challenge info.
		if (!this.svc.inChallenge) return;
		if (this.svc.players == null) return;
		if (this.svc.nowMapInfo == null) return;
		if (!this.svc.cdc.nowCM.xChenge[6].equals("true")) return;

		if (pl > -1) {
			if (this.svc.players[pl] == null) return;
			if (this.svc.players[pl].disConnect) return;
		}

		this.svc.ui_ChallengeInfo = false;

		String mapName = ""+StartUp.tool.returnNickString(this.svc.nowMapInfo.name);
		String mapAuthor = ""+StartUp.tool.returnNickString(this.svc.nowMapInfo.author);
		String mapTime = StartUp.tool.getTimeText(this.svc.nowMapInfo.authorTime, true);
		double nameScale = 0.5;
		// Long names shrink. More than 28 counted characters gives 0.3, 21 to 28 gives 0.4, and
		// anything shorter keeps 0.5; tmVersion 2 later adds 0.1. Example: a 25-character name
		// gives 0.4, or 0.5 on version 2.
		if (StartUp.tool.returnStringCount(mapName) > 28) {
			nameScale = 0.3;
		} else if (StartUp.tool.returnStringCount(mapName) > 20) {
			nameScale = 0.4;
		}

		// Picks the button image per tmVersion; any other version leaves it empty.
		String buttonImage = "";
		if (this.svc.cdc.tmVersion == 1) {
			buttonImage = "" + this.image.tmxMark;
		} else if (this.svc.cdc.tmVersion == 2) {
			buttonImage = "" + this.image.mxMark;
		}

		String xml = "";

		// d is reused below, in turn, for x positions, name label heights and label scales.
		double d = 0.0;
		double dy = 0.0;
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";

		/*----------------------------------------------------------
			　　背面とボタン
		 ----------------------------------------------------------*/
		xml += "<manialink id=\"100\">";

			// Panel and button x depend on tmVersion: 64 and 45 for version 1, 68 and 49 for
			// version 2. Other versions leave d at 0.
			if (this.svc.cdc.tmVersion == 1) {
				d = 64.0;
			} else if (this.svc.cdc.tmVersion == 2) {
				d = 68.0;
			}


			// The 40 by 9 background sits at depth -36, with the button at -35 just above it.
			xml += "<quad posn=\""+d+" 43.5 -36\" sizen=\"40 9\" halign=\"center\" valign=\"center\" image=\""+this.image.oneBox+"\" />";

			if (this.svc.cdc.tmVersion == 1) {
				d = 45.0;
			} else if (this.svc.cdc.tmVersion == 2) {
				d = 49.0;
			}

			// The exchange button, action 10000, appears only when xChenge[0] is "true".
			if (this.svc.cdc.nowCM.xChenge[0].equals("true")) {
				xml += "<quad posn=\""+d+" 43.5 -35\" sizen=\"6 3\" halign=\"center\" valign=\"center\" action=\"10000\" image=\""+buttonImage+"\" />";
			}


		xml += "</manialink>";

		/*----------------------------------------------------------
			　　マップ名、作者名、作者タイム
		 ----------------------------------------------------------*/
		xml += "<manialink id=\"101\">";

			if (this.svc.cdc.tmVersion == 1) {
				xml += "<frame posn=\"49 43.5\">";
				d = 2.0;
			} else if (this.svc.cdc.tmVersion == 2) {
				xml += "<frame posn=\"52 43.5\">";
				d = 2.2;
				nameScale += 0.1;
			}

				// アイコン
				xml += "<quad posn=\"0 2\" sizen=\"2 2\" halign=\"center\" valign=\"center\" style=\"Icons64x64_1\" substyle=\"RestartRace\" />";
				// 黒
				xml += "<label posn=\"1.6 " + (d-0.1) + " 0\" scale=\"" + (nameScale) + "\" halign=\"left\" valign=\"center\" style=\"TextRaceMessage\" text=\"$z" + StartUp.tool.getGrayColorText(mapName) + "\" />";
				// 白
				xml += "<label posn=\"1.5 " + (d) + " 1\" scale=\"" + (nameScale) + "\" halign=\"left\" valign=\"center\" style=\"TextRaceMessage\" text=\"$z" + mapName + "\" />";

				// d now becomes the author label scale and dy its height. As with the name, each
				// text is a grey copy 0.1 right and lower at depth 0 under a white copy at depth
				// 1.
				if (this.svc.cdc.tmVersion == 1) {
					d = 0.65;
					dy = 0;
				} else if (this.svc.cdc.tmVersion == 2) {
					d = 0.75;
					dy = 0.2;
				}

				// アイコン
				xml += "<quad posn=\"0 0\" sizen=\"2 2\" halign=\"center\" valign=\"center\" style=\"Icons128x128_1\" substyle=\"ChallengeAuthor\" />";
				// 黒
				xml += "<label posn=\"1.6 " + (dy) + " 0\"  scale=\"" + (d) + "\" halign=\"left\" valign=\"center\" style=\"Default\" text=\"$z$555" + mapAuthor + "\" />";
				// 白
				xml += "<label posn=\"1.5 " + (dy+0.1) + " 1\"  scale=\"" + (d) + "\" halign=\"left\" valign=\"center\" style=\"Default\" text=\"$z$fff" + mapAuthor + "\" />";

				// d here is the scale of the author time labels.
				if (this.svc.cdc.tmVersion == 1) {d = 0.25;} else if (this.svc.cdc.tmVersion == 2) {d = 0.35;}
				// 勲章
				xml += "<quad posn=\"0 -2\" sizen=\"1.75 1.75\" halign=\"center\" valign=\"center\" style=\"MedalsBig\" substyle=\"MedalNadeo\" />";
				// 黒
				xml += "<label posn=\"1.6 -1.9 0\" scale=\"" + d + "\" halign=\"left\" valign=\"center\" style=\"TextRaceChrono\" text=\"$555" + mapTime + "\" />";
				// 白
				xml += "<label posn=\"1.5 -1.8 1\" scale=\"" + d + "\" halign=\"left\" valign=\"center\" style=\"TextRaceChrono\" text=\"$fff" + mapTime + "\" />";

			xml += "</frame>";
		xml += "</manialink>";

		/*----------------------------------------------------------
		 　		強制削除
		 ----------------------------------------------------------*/
		xml += "<manialink id=\"102\">";
		// Empty 102 and 103 pages remove the exchange view pages, so coming back from that view
		// leaves only the map panel.
		xml += "</manialink>";
		xml += "<manialink id=\"103\">";
		xml += "</manialink>";

		this.svc.sendML(pl, xml, 0, false);

		xml = null;
		buttonImage = null;
		mapTime = null;
		mapAuthor = null;
		mapName = null;

		// 交換ボタンをクリック可能に
		if (pl > -1 && pl < this.svc.players.length) {
			// Applies only for a real player index; with pl = -1 no player is marked.
			this.svc.players[pl].xChengeClickable = true;
		}
	}

	/*----------------------------------------------------------
	 　		交換画面表示(外枠)
	 ----------------------------------------------------------*/
	public void showXchengeAdding(int pl) {

		// レース中以外は非表示
		if (!this.svc.inChallenge) return;
		// Replaces page 100 with the exchange panel for pl. The panel has a back button (action
		// 10001), a Send request button (action 10030) and eight digit columns with up and down
		// arrows. It then draws the digits through showXchengeAddingInner.
		if (this.svc.players == null) return;

		// The index must lie within players; unlike showTrackInformation, -1 is rejected here.
		if (pl < 0 || pl >= this.svc.players.length) return;
		if (this.svc.players[pl] == null) return;
		if (this.svc.players[pl].disConnect) return;


		String buttonImage = "";
		if (this.svc.cdc.tmVersion == 1) {
			buttonImage = "" + this.image.tmxMark;
		} else if (this.svc.cdc.tmVersion == 2) {
			buttonImage = "" + this.image.mxMark;
		}

		String xml = "";
		double d = 0.0;

		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";

			/*----------------------------------------------------------
				　　背面
			 ----------------------------------------------------------*/
			xml += "<manialink id=\"100\">";

				// x positions per version: the panel at 47 or 54, the back button at 28 or 35, and
				// the ID frame at 30 or 35. Other versions leave 0.
				if (this.svc.cdc.tmVersion == 1) {
					d = 47.0;
				} else if (this.svc.cdc.tmVersion == 2) {
					d = 54.0;
				}

				// Uses the same page id as the map panel's background, so this panel takes its
				// place.
				xml += "<quad posn=\""+(d)+" 43.5 -36\" sizen=\"40 9\" halign=\"center\" valign=\"center\" image=\""+this.image.oneBox+"\" />";

				if (this.svc.cdc.tmVersion == 1) {
					d = 28.0;
				} else if (this.svc.cdc.tmVersion == 2) {
					d = 35.0;
				}

				// 戻る
				xml += "<quad posn=\""+(d)+" 43.5 -35\" sizen=\"6 3\" halign=\"center\" valign=\"center\" action=\"10001\" image=\""+buttonImage+"\" />";


				if (this.svc.cdc.tmVersion == 1) {
					d = 30.0;
				} else if (this.svc.cdc.tmVersion == 2) {
					d = 35.0;
				}

				/*=====================================
				 　　　ID関連
				 =====================================*/
				xml += "<frame posn=\""+d+" 44\">";

					xml += "<label posn=\"1.5 1 0\" scale=\"0.7\" halign=\"left\" valign=\"center\" style=\"TextRaceMessage\" text=\"$fffID :\" />";

					// 送信
					xml += "<quad posn=\"10.5 -5.2 1\" sizen=\"10 2\" halign=\"center\" valign=\"center\" action=\"10030\" image=\""+this.image.changeButton+"\" />";
					xml += "<label posn=\"10.6 -5.1 2\" scale=\"0.5\" halign=\"center\" valign=\"center\" style=\"TextRaceMessage\" text=\"$555Send request\" />";
					xml += "<label posn=\"10.5 -5 3\" scale=\"0.5\" halign=\"center\" valign=\"center\" style=\"TextRaceMessage\" text=\"$fffSend request\" />";

					// 可変
					double posX = 5.4;

					// Action codes are built by string concatenation, not addition: column i gets
					// "1001" + i and "1002" + i, giving 10010 to 10017 for up and 10020 to 10027
					// for down. Columns sit 1.4 apart from 5.4, so the last is at 15.2.
					for (int i=0; i < 8; i++) {
						xml += "<quad posn=\""+posX+" -1.5 2\" sizen=\"2 2\" halign=\"center\" valign=\"center\" action=\"1001"+i+"\" image=\""+this.image.triangleUpperBlue+"\" />";
						xml += "<quad posn=\""+posX+" -3 1\" sizen=\"2 2\" halign=\"center\" valign=\"center\" action=\"1002"+i+"\" image=\""+this.image.triangleUnderBlue+"\" />";
						posX = posX+1.4;
					}
				xml += "</frame>";

			xml += "</manialink>";

		this.svc.sendML(pl, xml, 0, false);
		xml = null;
		buttonImage = null;

		if (posX > 0.0) {posX = 0.0;}
		// The digits go to page 102 in a separate send, so they can be redrawn by calling
		// showXchengeAddingInner alone, without resending page 100.
		this.showXchengeAddingInner(pl);
	}

	/*----------------------------------------------------------
	 　　		交換画面表示(内部)
	 ----------------------------------------------------------*/
	public void showXchengeAddingInner(int pl) {
		// レース中以外は非表示
		if (!this.svc.inChallenge) return;
		// Redraws page 102 with the player's entered digits, then marks the player's exchange
		// button clickable.
		if (this.svc.players == null) return;

		if (pl < 0 || pl >= this.svc.players.length) return;
		if (this.svc.players[pl] == null) return;
		if (this.svc.players[pl].disConnect) return;

		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";

			/*=====================================
			 　　　ID関連変化のみ
			 =====================================*/
			xml += "<manialink id=\"102\">";

				// Frame x matches the ID frame of showXchengeAdding for each version (30 or 35),
				// so every digit sits over its arrows.
				if (this.svc.cdc.tmVersion == 1) {
					xml += "<frame posn=\"30 44\">";
				} else if (this.svc.cdc.tmVersion == 2) {
					xml += "<frame posn=\"35 44\">";
				}

					/*=====================================
					 　　　入力中のID
					 =====================================*/
					double posX = 5.4;

					// A slot is drawn only when xChengeID[i] is 0 or above, so negative values
					// show blank. A non-null xChengeID needs at least eight entries. posX advances
					// for every slot, so each column keeps its place.
					for (int i=0; i < 8; i++) {
						if (this.svc.players[pl].xChengeID != null) {
							if (this.svc.players[pl].xChengeID[i] >= 0) {
								xml += "<label posn=\""+(posX+0.1)+" 0.9 0\" scale=\"0.7\" halign=\"center\" valign=\"center\" style=\"TextRaceMessage\" text=\"$666"+this.svc.players[pl].xChengeID[i]+"\" />";
								xml += "<label posn=\""+(posX)+" 1 1\" scale=\"0.7\" halign=\"center\" valign=\"center\" style=\"TextRaceMessage\" text=\"$fff"+this.svc.players[pl].xChengeID[i]+"\" />";
							}
						}
						posX = posX+1.4;
					}
				xml += "</frame>";

			xml += "</manialink>";

		this.svc.sendML(pl, xml, 0, false);
		xml = null;
		this.svc.players[pl].xChengeClickable = true;
	}

	/*----------------------------------------------------------
	 	投票結果
	 ----------------------------------------------------------*/
	public void showVoteRatingScore(int pl) {

		// Sends page 33 for pl with the map rating panel, or an empty page 33 that clears it. The
		// panel shows only when mlVoteMes[0], mlVoteMes[2] and dbAccess[0] are all true, a race is
		// running, pl is not -1, and the player is not in the exchange view.
		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"33\">";

			boolean show = false;

			if (StartUp.tool.getBoolean(this.svc.cdc.nowCM.mlVoteMes[0]) && StartUp.tool.getBoolean(this.svc.cdc.nowCM.mlVoteMes[2])) {
				show = true;
			}
			// The xChangeShowing test is guarded so that pl = -1 never indexes players; the later
			// pl == -1 test then forces the empty page.
			if (pl != -1) {
				if (this.svc.players[pl].xChangeShowing) {show = false;}
			}
			if (!this.svc.inChallenge) {show = false;}
			if (!StartUp.tool.getBoolean(this.svc.cdc.nowCM.dbAccess[0])) {show = false;}
			if (pl == -1) {show = false;}
			if (show) {

				if (this.svc.cdc.tmVersion == 1) {
					xml += "<frame posn=\"37.5 43.1 -39\">"; // 側面
				} else if (this.svc.cdc.tmVersion == 2) {
					xml += "<frame posn=\"42 43.1 -39\">"; // 側面
				}
					xml += "<quad posn=\"4 0.2 0\" sizen=\"18 5\" halign=\"center\" valign=\"center\" image=\""+this.image.oneBox+"\" />";



					// 否定
					String chk = "";
					// The image name is rateMinus or ratePlus followed by S or N and .png. S marks
					// the side that matches the sign of the player's vote, so a vote of 0 shows
					// both as N. Clicks send 3301 and 3302.
					if (this.svc.players[pl].vote < 0) {chk="S";} else {chk="N";}
					xml += "<quad posn=\"-3 -0.6 1\" sizen=\"2 2\" halign=\"center\" valign=\"center\" action=\"3301\" image=\""+this.image.rateMinus+""+chk+".png\" />";

					// 肯定
					 chk = "";
					 if (this.svc.players[pl].vote > 0) {chk="S";} else {chk="N";}
					xml += "<quad posn=\"3 -0.6 1\" sizen=\"2 2\" halign=\"center\" valign=\"center\" action=\"3302\" image=\""+this.image.ratePlus+""+chk+".png\" />";

					// 点数影
					xml += "<label posn=\"0 -0.4 3\" scale=\"0.8\" halign=\"center\" valign=\"center\" text=\"$i$0ff"+this.svc.nowMapScore+"\" />";
					xml += "<label posn=\"0.1 -0.5 2\" scale=\"0.8\" halign=\"center\" valign=\"center\" text=\"$i$088"+this.svc.nowMapScore+"\" />";
					// メッセージ
					xml += "<label posn=\"0 1.5 3\" scale=\"0.6\" halign=\"center\" valign=\"center\" text=\""+StartUp.tool.getSetColorText(this.svc.cdc.nowCM.mlVoteMes[1], "fff") + "\" />";
					xml += "<label posn=\"0.1 1.4 2\" scale=\"0.6\" halign=\"center\" valign=\"center\" text=\""+StartUp.tool.getSetColorText(this.svc.cdc.nowCM.mlVoteMes[1], "444") + "\" />";

				xml += "</frame>";
			}
		xml += "</manialink>";
		// Sent even when show is false, so the empty page removes an earlier panel.
		this.svc.sendML(pl, xml, 0, false);
		xml = null;
	}

	/*----------------------------------------------------------
	　		UIのカスタム設定
	 	 ----------------------------------------------------------*/
	public String getUIcustom() {
		// Returns a custom_ui block with no XML header. global is always visible, while
		// challenge_info, round_scores and scoretable follow svc's ui_ChallengeInfo,
		// ui_RoundScores and ui_Scoretable flags. setUIcustom sends it.
		String xml = "";

		xml += "<custom_ui>";

			/*Global*/
			xml += "<global visible=\"true\" />";

			/*Challenge info*/
			if (this.svc.ui_ChallengeInfo) {
				xml += "<challenge_info visible=\"true\" />";
			} else {
				xml += "<challenge_info visible=\"false\" />";
			}

			/*Round score panels*/
			if (this.svc.ui_RoundScores) {
				xml += "<round_scores visible=\"true\" />";
			} else {
				xml += "<round_scores visible=\"false\" />";
			}

			/*Scoretable Panels*/
			if (this.svc.ui_Scoretable) {
				xml += "<scoretable visible=\"true\" />";
			} else {
				xml += "<scoretable visible=\"false\" />";
			}

		xml += "</custom_ui>";

		return xml;
	}

	/*----------------------------------------------------------
	 　		box 用の箱
	 　		x :　横幅
	 　		y : 縦幅
	 　		z : 順列
	 ----------------------------------------------------------*/
	public String getNormalBoxBack(double x, double y, int z) {

		// Works like getBoxBack, but with 3.6-high caps, a middle of (y - 1) * 4.5 and fixed left
		// alignment; ySizeRet gets the total. Example: y = 2 gives 3.6 + 4.5 + 3.6 = 11.7.
		double yp, h;

		yp = 0;
		String ret = "";

		ret += "<quad posn=\"0 " + yp + " " + z + "\"" + " sizen=\"" + x + " 3.6\"" + " halign=\"left\" valign=\"top\" image=\"" + this.image.normalBoxUpper + "\" />";
		yp -= 3.6;

		if (y > 1.0) {
			h = (y - 1.0) * 4.5;
			ret += "<quad posn=\"0 " + yp + " " + z + "\"" + " sizen=\"" + x + " " + h + "\" halign=\"left\" valign=\"top\" image=\"" + this.image.normalBoxMiddle + "\" />";
			yp -= h;
		}

		ret += "<quad posn=\"0 " + yp + " " + z + "\"" + " sizen=\"" + x + " 3.6\"" + " halign=\"left\" valign=\"top\" image=\"" + this.image.normalBoxUnder + "\" />";
		yp -= 3.6;

		this.ySizeRet = yp * -1.0;
		return ret;
	}

	/*----------------------------------------------------------
	 　		mini用の箱
	 　		x :　横幅
	 　		y : 縦幅
	 　		z : 順列
	 ----------------------------------------------------------*/
	public String getMiniBoxBack(double x, double y, int z) {

		// Works like the four-argument getMiniBoxBack, but is aligned left and appends "White.png"
		// to each base image string to form the file name.
		String ret = "";
		String imageLast = "White.png";

		double yp;
		yp = 0;

		double h;

		ret += "<quad posn=\"0 " + yp + " " + z + "\"" + " sizen=\"" + x + " 3.6\"" + " halign=\"left\" valign=\"top\" image=\"" + this.image.miniBoxUpper + "" + imageLast + "\" />";
		yp -= 3.6;

		if (y > 2.0) {
			h = (y - 2.0) * 2.1;
			ret += "<quad posn=\"0 " + yp + " " + z + "\"" + " sizen=\"" + x + " " + h + "\" halign=\"left\" valign=\"top\" image=\"" + this.image.miniBoxMiddle + "" + imageLast + "\" />";
			yp -= h;
		}

		ret += "<quad posn=\"0 " + yp + " " + z + "\"" + " sizen=\"" + x + " 3.6\"" + " halign=\"left\" valign=\"top\" image=\"" + this.image.miniBoxUnder + "" + imageLast + "\" />";

		return ret;
	}

	/*----------------------------------------------------------
	 　		ギブアップテーブル非表示
	 ----------------------------------------------------------*/
	public void hideGiveup() {
		// Clears pages 50 to 54 using player index -1, and only when there is at least one player
		// slot.
		if (this.svc.players == null) return;
		if (this.svc.players.length < 1) return;

		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"50\"></manialink>";	// body
		xml += "<manialink id=\"51\"></manialink>";	// mes
		xml += "<manialink id=\"52\"></manialink>"; 	// player name label
		xml += "<manialink id=\"53\"></manialink>"; 	// giveup time label
		xml += "<manialink id=\"54\"></manialink>"; 	// button frame
		this.svc.sendML(-1, xml, 1, false);
		xml = null;
	}

	public void showGiveupBack() {

	}

	public void showGiveupTime(int pl) {

	}

	public void showGiveupButton(int pl, boolean visible) {

	}

	public void showGiveupClear() {
	}

	public void showGiveupGiveup() {


	}

	/*----------------------------------------------------------
	 　		次にプレイされるマップ
	 ----------------------------------------------------------*/
	public void hideNextMapName() {
		// Clears page 57, the page showNextMapName draws.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"57\"></manialink>";

		this.svc.sendML(-1, xml, 0, false);
		xml = null;
	}

	/*----------------------------------------------------------
	 　		チェックポイント
	 ----------------------------------------------------------*/
	public void hideCheckpoints() {
		// Clears page 58, the page showCheckpoints draws.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"58\"></manialink>";

		this.svc.sendML(-1, xml, 0, false);
		xml = null;
	}

	/*----------------------------------------------------------
	 　		次にプレイされるマップ
	 ----------------------------------------------------------*/
	public void showNextMapName() {
		// Shows the name of the map after the one being played on page 57, using player index -1;
		// outside a race it clears the page instead. Nothing is sent when informationText[0] is
		// off or no reserve entry is marked playMap.
		if (this.svc.players == null) return;
		if (this.svc.cdc.nowCM == null) return;
		if (this.svc.reserveMapList == null) return;

		if (!this.svc.inChallenge) {
			this.hideNextMapName();
			return;
		}

		if (StartUp.tool.getBoolean(this.svc.cdc.nowCM.informationText[0])) {

			// 今のマップを探す
			int nowMap = -1;
			// If several entries are marked playMap, the loop keeps the last one.
			for (int i=0; i < this.svc.reserveMapList.length; i++) {
				if (this.svc.reserveMapList[i].playMap) {
					nowMap = i;
				}
			}

			if (nowMap != -1) {

				// 最後のマップなら最初へ
				int nextMap = nowMap+1;
				// Wraps round: with five entries and the current map at index 4, the next is index
				// 0.
				if (nextMap >= this.svc.reserveMapList.length) {nextMap=0;}

				/*----------------------------------------------------------
				 　			レイアウト読み込み
				 ----------------------------------------------------------*/
				int type = 1;
				double scale = 0.7;

				// Layout comes from three consecutive informationText entries, x then y then z.
				// These are indices 1 to 3, or 4 to 6 for tmVersion 2, which also drops the scale
				// from 0.7 to 0.6. Text that matchChk does not accept as a double leaves 0.
				if (this.svc.cdc.tmVersion == 2) {
					type = 4;
					scale -= 0.1;
				}

				double x = 0.0;
				if (StartUp.tool.matchChk(this.svc.cdc.nowCM.informationText[type], "double")) {
					x = Double.parseDouble(this.svc.cdc.nowCM.informationText[type]);
				}

				double y = 0.0;
				type++;
				if (StartUp.tool.matchChk(this.svc.cdc.nowCM.informationText[type], "double")) {
					y = Double.parseDouble(this.svc.cdc.nowCM.informationText[type]);
				}


				double z = 0.0;
				type++;
				if (StartUp.tool.matchChk(this.svc.cdc.nowCM.informationText[type], "double")) {
					z = Double.parseDouble(this.svc.cdc.nowCM.informationText[type]);
				}

				// Map names are kept as the server sent them (entities still escaped), so one more
				// escape is needed for the page inside the XML-RPC string.
				String nextName = this.svc.reserveMapList[nextMap].name.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
				String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
				xml += "<manialink id=\"57\">";
					xml += "<frame posn=\"" + x + " " + y + " " + z + "\" >";
						// Right-aligned, so the text ends at the configured x.
						xml += "<label posn=\"0.1 -0.1 0\" scale=\"" + scale + "\" halign=\"right\" valign=\"center\" text=\"$333Next Map : "+StartUp.tool.getGrayColorText(nextName)+"\" />";
						xml += "<label posn=\"0 0 1\" scale=\"" + scale + "\" halign=\"right\" valign=\"center\" text=\"$fffNext Map : "+nextName+"\" />";
					xml += "</frame>";
				xml += "</manialink>";


				this.svc.sendML(-1, xml, 0, false);
				xml = null;
			}
		}
	}

	/*----------------------------------------------------------
	  チェックポイント
	 ----------------------------------------------------------*/
	public void showCheckpoints(int pl) {
		// Shows "Checkpoints n / m" on page 58 for pl; for pl = -1 the count is 0. Outside a race
		// it clears the page, and nothing is drawn unless informationText[7] is true.
		if (this.svc.players == null) return;

		// レース中以外は非表示
		if (!this.svc.inChallenge) {
			this.hideCheckpoints();
			return;
		}

		// 切断済み
		if (pl != -1) {
			if (this.svc.players[pl].disConnect) return;
		}

		if (this.svc.cdc.nowCM == null) return;
		if (this.svc.nowMapInfo == null) return;
		if (this.svc.currentGameInfo == null) return;

		// Checked after the null guards on cdc.nowCM, the map and the game info, since each is
		// read below.
		if (StartUp.tool.getBoolean(this.svc.cdc.nowCM.informationText[7])) {

			// 最初に
			String nowMode = StartUp.tool.getModeString(this.svc.currentGameInfo.gameMode).toLowerCase();

			/*----------------------------------------------------------
			 * 　  今のチェックポイント数を数える
			 ----------------------------------------------------------*/
			int nowCP = 0;

			if (pl != -1) {
				// The shown count is the player's nowCP plus one; with pl = -1 it stays 0.
				nowCP = this.svc.players[pl].nowCP+1;
			}

			/*----------------------------------------------------------
			　  マップに設定されているチェックポイント数
			 ----------------------------------------------------------*/
			int maxCP = this.svc.nowMapInfo.cpCount;

			/*----------------------------------------------------------
			 * 　  マップのラップ数を算出
			 ----------------------------------------------------------*/
			int multiLap = 1;

			/*----------------------------------------------------------
			 * 　  設定で無効でなければラップ数を反映
			 ----------------------------------------------------------*/
			if (!StartUp.tool.getBoolean(this.svc.cdc.nowCM.informationText[14])) {

				// 今のモードと強引に合わせる部分だ
				if (nowMode.startsWith("lap")) {
					// Modes starting with lap take the configured lap count. Round, team and cup
					// take the forced lap count, falling back to the map's lapCount when it is 0.
					// informationText[14] set true skips both and leaves one lap.
					multiLap = this.svc.currentGameInfo.lapsNbLaps;
				}

				// 今のモードと強引に合わせる部分だ
				if (nowMode.startsWith("round") || nowMode.startsWith("team") || nowMode.startsWith("cup")) {
					multiLap = this.svc.currentGameInfo.roundForcedLaps;

					// 0ってことは設定されてない、マップ情報を利用すべし
					if (multiLap == 0) {
						multiLap = this.svc.nowMapInfo.lapCount;
					}
				}
			}

			/*----------------------------------------------------------
			 * 　  値補正
			 ----------------------------------------------------------*/
			if (multiLap < 1) {multiLap = 1;}

			/*----------------------------------------------------------
			 * 　  本来のチェックポイント数とラップ数を掛ける
			 ----------------------------------------------------------*/
			maxCP = maxCP * multiLap;

			// Wraps the count into one race length; the maxCP > 0 test keeps the loop from
			// spinning on a map with no checkpoints. Example: cpCount 5 with three laps gives 15,
			// and a player whose nowCP is 16 counts 17, which wraps to 2.
			if (maxCP > 0) {
				while (nowCP >= maxCP) {
					nowCP = nowCP - maxCP;
				}
			}

			/*----------------------------------------------------------
			 * 　  補正
			 ----------------------------------------------------------*/
			maxCP--;
			// The shown total is one less than the product and never below 0, so the example above
			// displays 2 / 14.
			if (maxCP < 0) {maxCP = 0;}

			/*----------------------------------------------------------
				 レイアウト読み込み
			 ----------------------------------------------------------*/
			int type = 8;
			// Layout comes from informationText[8..10], or [11..13] for tmVersion 2, with the same
			// 0.6 scale drop as showNextMapName.
			double scale = 0.7;

			if (this.svc.cdc.tmVersion == 2) {
				type = 11;
				scale -= 0.1;
			}

			double x = 0.0;
			if (StartUp.tool.matchChk(this.svc.cdc.nowCM.informationText[type], "double")) {
				x = Double.parseDouble(this.svc.cdc.nowCM.informationText[type]);
			}

			double y = 0.0;
			type++;
			if (StartUp.tool.matchChk(this.svc.cdc.nowCM.informationText[type], "double")) {
				y = Double.parseDouble(this.svc.cdc.nowCM.informationText[type]);
			}


			double z = 0.0;
			type++;
			if (StartUp.tool.matchChk(this.svc.cdc.nowCM.informationText[type], "double")) {
				z = Double.parseDouble(this.svc.cdc.nowCM.informationText[type]);
			}

			/*----------------------------------------------------------
				メッセージ
			 ----------------------------------------------------------*/
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
				xml += "<manialink id=\"58\">";
					xml += "<frame posn=\"" + x + " " + y + " " + z + "\" >";
						xml += "<label posn=\"0.1 -0.1 0\" scale=\"" + scale + "\" halign=\"center\" valign=\"center\" text=\"$666Checkpoints  "+nowCP+" / "+maxCP+"\" />";
						xml += "<label posn=\"0 0 1\" scale=\"" + scale + "\" halign=\"center\" valign=\"center\" text=\"$ff8Checkpoints  "+nowCP+" / "+maxCP+"\" />";
					xml += "</frame>";
				xml += "</manialink>";

			this.svc.sendML(pl, xml, 0, false);
			xml = null;
		}
	}

	/*----------------------------------------------------------
	 　		UIのカスタム設定
	 ----------------------------------------------------------*/
	public void setUIcustom() {
		// Sends an empty page 99 followed by the custom_ui block from getUIcustom to index -1, so
		// the current ui_ flags take effect.
		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"99\"></manialink>";
		xml += this.getUIcustom();
		this.svc.sendML(-1, xml, 0, false);
		xml = null;
	}

	/*----------------------------------------------------------
	 　		currentMuxNotice_text
	 	 ----------------------------------------------------------*/
	public void showMuxText() {
		// Draws page 39 for index -1 when forceMusicSet[8] is "true" and both nowMuxNotice and
		// musicList are non-null. The title and notice lines appear only while muxOverride is set;
		// otherwise the page goes out with an empty frame, which clears it.
		if (this.svc.nowMuxNotice == null) return;
		if (this.svc.musicList == null) return;

		if (this.svc.cdc.nowCM.forceMusicSet[8].equals("true")) {
			String xml = "";

			double scale = 0.5;

			// Both versions use 0.65; the 0.5 default remains only for other versions.
			if (this.svc.cdc.tmVersion == 1) {
				scale = 0.65;
			} else if (this.svc.cdc.tmVersion == 2) {
				scale = 0.65;
			}

			// The title is plain text: &, < and > are escaped for the page and & once more for the
			// XML-RPC string, as in the music list.
			String muxTitle = this.svc.nowMuxTitle.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("&", "&amp;");
			xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
			xml += "<manialink id=\"39\">";

				xml += "<frame posn=\"-62 47 -39\">";

					if (this.svc.muxOverride) {
						// The note icon carries action 2399, and the notice line below the title
						// uses a scale 0.1 smaller.
						xml += "<quad posn=\"0 -1 0\" sizen=\"1.4 2.8\" halign=\"right\" valign=\"center\" action=\"2399\" image=\""+this.image.noteMark+"\" />";
						xml += "<label posn=\"0.6 -0.5 0\" scale=\"" + scale + "\" halign=\"left\" valign=\"center\" text=\"$555"+StartUp.tool.getGrayColorText(muxTitle)+"\" />";
						xml += "<label posn=\"0.5 -0.4 1\" scale=\"" + scale + "\" halign=\"left\" valign=\"center\" text=\"$f00"+muxTitle+"\" />";
						xml += "<label posn=\"0.6 -2.1 0\" scale=\"" + (scale-0.1) + "\" halign=\"left\" valign=\"center\" text=\"$f55( "+StartUp.tool.getGrayColorText(this.svc.nowMuxNotice)+" )\" />";
						xml += "<label posn=\"0.5 -2 1\" scale=\"" + (scale-0.1) + "\" halign=\"left\" valign=\"center\" text=\"$f00( "+this.svc.nowMuxNotice+" )\" />";
					}

				xml += "</frame>";
			xml += "</manialink>";
			this.svc.sendML(-1, xml, 0, false);
			xml = null;
		}
	}
}
