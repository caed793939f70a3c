/*
 * Builds the per-player music list page as manialink 21, sends it, and removes it again.
 * showMusicList works out the page from the player's musicListStart and svc.musicListColumn. It
 * asks returnMusicListDetail for one header row and one row per shown track, adds exit, paging,
 * static selection and page counter controls, and sends the XML through svc.sendML. hideMusicList
 * sends an empty manialink with the same id. The player flag musicListShowNow records the state:
 * showMusicList sets it and hideMusicList clears it. Clicks come back as the action codes written
 * here, such as 2341 for exit and 2350 to 2357 for paging.
 */
package hir.westfield.tm;

public class ManiaLinksMusicList {

	 /**
	  * Source of the image addresses for the exit mark, paging arrows, sort triangles and row
	  * status icons; built once from the game version in the constructor.
	  */
	 private ImageURLClass image;
	
	 
	 
	 
	 /** Commmon Class buffer */
	 private SVCMainThread svc;
	 
	 
	 /**
	  * Reads svc.cdc.tmVersion at once, so svc and its cdc must already be set up when this object
	  * is created.
	  */
	 public ManiaLinksMusicList(SVCMainThread s){
		 svc = s; s = null;
		 image = new ImageURLClass(svc.cdc.tmVersion);
	 }
	 
	 
	 
	 
	 
	 /**
	  * A pl of -1 or less means every player, and the same pl is passed on to sendML. With a null
	  * or empty player array nothing is sent and no flag changes.
	  */
	 public void hideMusicList(int pl){
		 
		 if (svc.players == null ) return;
		 if (svc.players.length < 1) return;
		 
		 String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		 xml += "<manialink id=\"21\"></manialink>";
		 
		 // An empty manialink with id 21 carries no elements, so the list drawn under that id is
		 // left with nothing in it.
		 svc.sendML(pl, xml, 0, false);
		 
		 xml = null;
		 
		 if (pl <= -1){
			 for (int i=0; i < svc.players.length; i++){
				if (svc.players[i] != null) svc.players[i].musicListShowNow = false;
			 }
		 }else{
			 // Any other pl must be a valid index into svc.players.
			 if (svc.players[pl] != null) svc.players[pl].musicListShowNow = false;
		 }
		 
	 }
	 
	 
	 
	 /**
	  * Shows one page of ml to player pl, starting at that player's musicListStart. Outside a
	  * challenge it hides the list instead; with pl -1 that hide reaches every player. A null ml
	  * counts as zero tracks and gives the empty-list panel.
	  */
	 public void showMusicList(int pl, MusicCell[] ml){
		 
		 if (!svc.inChallenge){ hideMusicList(pl); return; }
		 // A page is built for a single player, so the all-players value stops here.
		 if (pl == -1) return;
		 if (svc.players[pl].disConnect) return;
		 boolean dbUse = false;
		 if (svc.dbThread.db != null)
			 if (svc.dbThread.db.connect) dbUse = true;
		 if (svc.cdc.nowCM != null && svc.cdc.nowCM.forceMusicSet[5].equals("false"))
			 dbUse = false;
		 
		 boolean playerReq = false;
		 if (svc.cdc.nowCM != null && dbUse && svc.cdc.nowCM.mapDBrecord[2].equals("true")) playerReq = true;
		 double xSize = 78.0;
		 // Rounds the width up to whole box units: 78 / 2.5 = 31.2, plus 1 is 32.2, cast to 32.
		 // xSize then becomes 80.0 and xPos -40.0, which centres the frame.
		 int boxX = (int)( (xSize / 2.5) + 1);
		 xSize = boxX * 2.5;
		 double xPos = 0 - (xSize / 2);
		 int tar; boolean next = false; int max;
		 int column = 0;
		 int maxColumn = svc.musicListColumn;
		 if (ml != null ) max = ml.length; else max = 0;
		 // column is the number of rows on this page and next tells whether more tracks follow.
		 // Example: 25 tracks, 10 per page, start 20 gives 25 <= 30, so 5 rows and no next
		 // buttons. With start 10, 25 > 20 gives 10 rows and next true.
		 if (max <= svc.players[pl].musicListStart + maxColumn ){
			column = max - svc.players[pl].musicListStart;
			next = false;
		 }else{
			column = maxColumn;
			next = true;
		 }
		 
		 int maxPage = 1;
		 int nowPage = 1;
		 if (max < svc.musicListColumn) { 
			 maxPage = nowPage = 1; 
		 } else { 
			 // With 25 tracks and 10 per page, maxPage is ceil(2.5) = 3 and, for start 20, nowPage
			 // is ceil(21 / 10) = 3. Lists shorter than one page stay at 1 / 1.
			 maxPage = (int) Math.ceil(((double)max / (double)maxColumn ));
			 nowPage = (int) Math.ceil(((double)(svc.players[pl].musicListStart + 1) / (double)maxColumn ));
		 }
		 
		 
		 String tempXml = svc.ml.getBoxXML(boxX, (maxColumn * 2) + 4, 0, 10 );
		 
		 // Panel height in layout units: with 10 rows, (20 + 2) * 2.5 = 55. The frame's top then
		 // sits at 55 / 2 + 6 = 33, with integer division.
		 int boxY = (int) Math.round((( maxColumn * 2) + 2) * 2.5);
		 String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		 xml += "<manialink id=\"21\">";
		 xml += "<frame posn=\""+ xPos+ " "+ (boxY / 2 + 6) + " 10\">";
		 xml += tempXml;
		 	// The header row sits at y -2. It takes no track, and its index is -1.
		 	xml += returnMusicListDetail(false, 2, -2, dbUse, playerReq, null, -1 , pl );
		 	if (column > 0){
		 		for (int i=0; i < column; i++){
		 			// Each row is 4.5 units below the one before: -6.5 for the first row and -11
		 			// for the second. tar always stays below max, because column never exceeds max
		 			// minus the start.
		 			double yy = (i+1) * 4.5; yy = -2 - yy;
		 			tar = svc.players[pl].musicListStart + i;
		 			// tar is the track's index in ml, not its row on the page. It goes into the
		 			// row's action codes, so a click names the track itself.
		 			xml += returnMusicListDetail(true, 2, yy, dbUse, playerReq, ml[tar], tar , pl);
		 		}
		 	}else{
		 		// When column is zero or less, the list area shows a centred notice in its place.
		 		// The notice is clickable with action 2340.
		 		xml += "<frame posn=\""+ (xSize / 2 )+" " + (0 - (boxY / 2 ))+" 1\">";
		 		xml += "<quad posn=\"0 0 1\" sizen=\""+ (xSize - 10) +" 3\" halign=\"center\" valign=\"center\" action=\"2340\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";
		 		xml += "<label posn=\"" + (0.1) + " " + (-0.1) + " 2\" scale=\"0.75\" halign=\"center\" valign=\"center\" text=\"$i$555No Music list.   (click to return)\" />";
		 		xml += "<label posn=\"0 0 3\" scale=\"0.75\" halign=\"center\" valign=\"center\" text=\"$i$fffNo Music list.   (click to return)\" />";
		 		xml += "</frame>";
		 	}
		 
		 	
		 	// ------------------------------ Exit and page move quads --------------------------------
		 	String actionSet = "2341";
		 	// Bottom control bar, centred horizontally at xSize / 2 and placed at the panel's
		 	// lower edge.
		 	xml += "<frame posn=\""+ (xSize / 2 )+" " + (0 - boxY) +" 0\">";
		 		xml += "<quad posn=\"0 0 1\" sizen=\"9 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
		 		xml += "<quad posn=\"0 0 2\" sizen=\"9 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
		 		xml += "<quad posn=\"0 0 3\" sizen=\"9 4\" halign=\"center\" action=\""+ actionSet +"\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
		 		xml += "<quad posn=\"0 0 4\" sizen=\"4 4\" halign=\"center\" action=\""+ actionSet +"\" image=\""+ image.exitMark +"\" />";
		 		xml += "<label posn=\"0.13 -1.13 5\" scale=\"1\" halign=\"center\" action=\""+ actionSet +"\" style=\"TextCreditsTitle\" text=\"$i$555Exit"+"\" />";
		 		xml += "<label posn=\"0 -1 6\" scale=\"1\" halign=\"center\" style=\"TextCreditsTitle\" text=\"$i$fffExit"+"\" />";
			 // Backward buttons appear only past page one. 2355, 2356 and 2357 sit at -7.5, -14.5
			 // and -21.5 and carry the 1, 5 and 10 left-arrow images.
			 if (nowPage > 1){
				 actionSet = "2355";
				 xml += "<quad posn=\"-7.5 0 1\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				 xml += "<quad posn=\"-7.5 0 2\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				 xml += "<quad posn=\"-7.5 0 3\" sizen=\"6 4\" halign=\"center\" action=\""+ actionSet +"\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				 xml += "<quad posn=\"-7.5 -0.5 5\" sizen=\"3.8 3\" halign=\"center\" action=\""+ actionSet +"\" image=\""+ image.jumpArrowLeft1 +"\" />";
				 actionSet = "2356";
				 xml += "<quad posn=\"-14.5 0 1\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				 xml += "<quad posn=\"-14.5 0 2\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				 xml += "<quad posn=\"-14.5 0 3\" sizen=\"6 4\" halign=\"center\" action=\""+ actionSet +"\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				 xml += "<quad posn=\"-14.5 -0.5 5\" sizen=\"3.8 3\" halign=\"center\" action=\""+ actionSet +"\" image=\""+ image.jumpArrowLeft5 +"\" />";
				 actionSet = "2357";
				 xml += "<quad posn=\"-21.5 0 1\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				 xml += "<quad posn=\"-21.5 0 2\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				 xml += "<quad posn=\"-21.5 0 3\" sizen=\"6 4\" halign=\"center\" action=\""+ actionSet +"\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				 xml += "<quad posn=\"-21.5 -0.5 5\" sizen=\"3.8 3\" halign=\"center\" action=\""+ actionSet +"\" image=\""+ image.jumpArrowLeft10 +"\" />";
			 }
			 
			 // Forward buttons mirror the backward ones on the right at 7.5, 14.5 and 21.5, with
			 // codes 2350, 2351 and 2352. They appear only when tracks remain after this page.
			 if ( next ){
				 actionSet = "2350";
				 xml += "<quad posn=\"7.5 0 1\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				 xml += "<quad posn=\"7.5 0 2\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				 xml += "<quad posn=\"7.5 0 3\" sizen=\"6 4\" halign=\"center\" action=\""+ actionSet +"\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				 xml += "<quad posn=\"7.5 -0.5 5\" sizen=\"3.8 3\" halign=\"center\" action=\""+ actionSet +"\" image=\""+ image.jumpArrowRight1 +"\" />";
				 actionSet = "2351";
				 xml += "<quad posn=\"14.5 0 1\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				 xml += "<quad posn=\"14.5 0 2\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				 xml += "<quad posn=\"14.5 0 3\" sizen=\"6 4\" halign=\"center\" action=\""+ actionSet +"\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				 xml += "<quad posn=\"14.5 -0.5 5\" sizen=\"3.8 3\" halign=\"center\" action=\""+ actionSet +"\" image=\""+ image.jumpArrowRight5 +"\" />";
				 actionSet = "2352";
				 xml += "<quad posn=\"21.5 0 1\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				 xml += "<quad posn=\"21.5 0 2\" sizen=\"6 4\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				 xml += "<quad posn=\"21.5 0 3\" sizen=\"6 4\" halign=\"center\" action=\""+ actionSet +"\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				 xml += "<quad posn=\"21.5 -0.5 5\" sizen=\"3.8 3\" halign=\"center\" action=\""+ actionSet +"\" image=\""+ image.jumpArrowRight10 +"\" />";
			 }
			 
			 // --------------------- Static selection ----------------------
			 if (!svc.players[pl].dbMusicListSelective && svc.cdc.nowCM != null &&
					 svc.cdc.nowCM.dbAccess[0].equals("true") &&
					 svc.cdc.nowCM.forceMusicSet[5].equals("true") ){
				 
				 // Setting quad of static selection
				 xml += "<quad posn=\"0 -7 1\" sizen=\""+35+" " + 4 +"\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				 // Shown only outside the selective mode, and only when both flags of nowCM read
				 // "true". Clicking sends 2309, and the label text comes from forceMusicSet[11].
				 xml += "<quad posn=\"0 -7 2\" sizen=\""+35+" " + 4 +"\" halign=\"center\" valign=\"center\" action=\"2309\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\" />";
				 xml += "<label posn=\""+ 0 +" "+ -7 +" 3\" scale=\"0.75\" halign=\"center\" valign=\"center\" text=\""+ svc.cdc.nowCM.forceMusicSet[11] +"\" />";
			 }
			 
			 xml += "</frame>";
			 
			 
			 
		 // フレーム部分ページリンク表示部分の設定
		 xml += "<frame posn=\""+ ((xSize - 27.5)) +" 6 0\">";
		 	// Small panel at the top right holding the total track count and the page counter.
		 	// With xSize 80 its frame starts at x 52.5.
		 	xml += svc.ml.getBoxXML(11.0, 3.0, 0, 10);
		 	xml += "<quad posn=\""+ (6.25) +" "+ (-3.6) +" 2\" sizen=\"10 3.5\" valign=\"center\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";
		 	// Each text is drawn twice: a dark gray ($555) copy nudged slightly, under a white
		 	// ($fff) copy one layer higher. This gives a drop-shadow look used across this class.
		 	xml += "<label posn=\""+ (6.26) +" "+ (-3.6) +" 3\" scale=\"0.8\" valign=\"center\" halign=\"center\" text=\"$i$555"+max+" Tracks.\" />";
		 	xml += "<label posn=\""+ (6.25) +" "+ (-3.5) +" 4\" scale=\"0.8\" valign=\"center\" halign=\"center\" text=\"$i$fff"+max+" Tracks.\" />";
		 	xml += "<quad posn=\""+ (18.75) +" "+ (-3.6) +" 2\" sizen=\"14 4\" valign=\"center\" halign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";
		 	xml += "<label posn=\""+ (18.76) +" "+ (-3.6) +" 3\" scale=\"0.8\" valign=\"center\" halign=\"center\" text=\"$i$555Page. "+ nowPage + " / " + maxPage+"\" />";
		 	xml += "<label posn=\""+ (18.75) +" "+ (-3.5) +" 4\" scale=\"0.8\" valign=\"center\" halign=\"center\" text=\"$i$fffPage. "+ nowPage + " / " + maxPage+"\" />";
		 xml += "</frame>";
		 
		 xml += "</frame>";
		 xml += "</manialink>";
		 
		 // Flags change only after sending: the list is marked as shown and dbMusicListChange is
		 // cleared for this player.
		 svc.sendML(pl, xml, 0, false);
		 svc.players[pl].musicListShowNow = true;
		 svc.players[pl].dbMusicListChange = false;
		 xml = null; tempXml = null;
		 ml = null;
		 
	 }
	 
	 
	 
	 
	 
	 
	 
	 /**
	  * With chk false it returns the column header row. With chk true it returns the row for mc,
	  * drawing nothing inside the frame when mc is null. The result is one frame at (xPos, yPos)
	  * for the caller to append.
	  */
	 private String returnMusicListDetail(boolean chk, double xPos, double yPos, boolean dbUse, boolean playerReq, MusicCell mc, int tar, int pl){
		 double xx; // 格サイズのX座標
		 String tempName; int chkS; double scale; double dif;
		 double[] xxPos = new double[4];
		 // Horizontal centres of the four columns: title, artist, play count and play cache.
		 xxPos[0] = 19.5; xxPos[1] = 52.5; xxPos[2] = 71.0; xxPos[3] = 75;
		 String xml = "<frame posn=\""+ xPos + " " + yPos+"\">";
		 	
		 	// ヘッダーの設定部分
		 	if (!chk){
			 	xx = xxPos[0];
			 	xml += "<quad posn=\""+ (xx) +" "+ (-1.5)+" 1\" sizen=\"32 3\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\"  />";
			 	xml += "<label posn=\""+ (xx + 0.1)+" "+ (-1.6) +" 2\" scale=\"0.8\" halign=\"center\"  valign=\"center\" text=\"$i$555Music Title\" />";
			 	xml += "<label posn=\""+ (xx) +" "+ (-1.5)+" 3\" scale=\"0.8\" halign=\"center\"  valign=\"center\" text=\"$i$fffMusic Title\" />";
			 	xx = xxPos[1];
			 	String headAction;
			 	// In the selective mode the artist and play-count headers become clickable (2300,
			 	// 2301). Otherwise they get no action.
			 	if (!svc.players[pl].dbMusicListSelective) headAction = ""; else headAction = "action=\"2300\" ";
			 	xml += "<quad posn=\""+ (xx) +" "+ (-1.5)+" 1\" sizen=\"32 3\" halign=\"center\" valign=\"center\" "+ headAction+"style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\"  />";
			 	xml += "<label posn=\""+ (xx + 0.1)+" "+ (-1.6) +" 3\" scale=\"0.8\" halign=\"center\" valign=\"center\" text=\"$i$555Artist name\" />";
			 	xml += "<label posn=\""+ (xx) +" "+ (-1.5)+" 4\" scale=\"0.8\" halign=\"center\" valign=\"center\" text=\"$i$fffArtist name\" />";
			 	
			 	if (svc.players[pl].dbMusicListSelective){
			 		if (svc.players[pl].dbMusicFilterArtist > 0){
			 			// A filter value of 1 draws the upper triangle and any other positive
			 			// value the lower one. Zero or less draws no triangle.
			 			String tri; if (svc.players[pl].dbMusicFilterArtist == 1) tri = image.triangleUpper +""; else tri = image.triangleUnder +"";
			 			xml += "<quad posn=\""+ (xx) +" "+ (-1.5)+" 2\" sizen=\"6 3\" halign=\"center\" valign=\"center\" image=\""+ tri +"\" />";
			 			tri = null;
			 		}
			 	}
			 	
			 	xx = xxPos[2];
			 	headAction = null;
			 	if (!svc.players[pl].dbMusicListSelective) headAction = ""; else headAction = "action=\"2301\" ";
			 	xml += "<quad posn=\""+ (xx) +" "+ (-1.5)+" 1\" sizen=\"3 3\" halign=\"center\" valign=\"center\" "+ headAction+"style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\"  />";
			 	xml += "<label posn=\""+ (xx + 0.05)+" "+ (-0.8) +" 2\" scale=\"0.6\" halign=\"center\" valign=\"center\" text=\"$i$555Play\" />";
			 	xml += "<label posn=\""+ (xx) +" "+ (-0.75)+" 3\" scale=\"0.6\" halign=\"center\" valign=\"center\" text=\"$i$fffPlay\" />";
			 	xml += "<label posn=\""+ (xx + 0.05)+" "+ (-2.15) +" 2\" scale=\"0.6\" halign=\"center\" valign=\"center\" text=\"$i$555Count\" />";
			 	xml += "<label posn=\""+ (xx) +" "+ (-2.1)+" 3\" scale=\"0.6\" halign=\"center\" valign=\"center\" text=\"$i$fffCount\" />";
			 	// Same triangle choice as the artist column, shown on the play-count header.
			 	if (svc.players[pl].dbMusicListSelective) if (svc.players[pl].dbMusicFilterPlayC > 0){
			 			String tri; if (svc.players[pl].dbMusicFilterPlayC == 1) tri = image.triangleUpper +""; else tri = image.triangleUnder +"";
			 			xml += "<quad posn=\""+ (xx) +" "+ (-1.5)+" 2\" sizen=\"4 3\" halign=\"center\" valign=\"center\" image=\""+ tri +"\" />";
			 			tri = null;
			 	}
			 	
			 	xx = xxPos[3];
			 	xml += "<quad posn=\""+ (xx) +" "+ (-1.5)+" 1\" sizen=\"3 3\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";
			 	xml += "<label posn=\""+ (xx + 0.05)+" "+ (-0.8) +" 2\" scale=\"0.6\" halign=\"center\" valign=\"center\" text=\"$i$555Play\" />";
			 	xml += "<label posn=\""+ (xx) +" "+ (-0.75)+" 3\" scale=\"0.6\" halign=\"center\" valign=\"center\" text=\"$i$fffPlay\" />";
			 	xml += "<label posn=\""+ (xx + 0.05)+" "+ (-2.15) +" 2\" scale=\"0.6\" halign=\"center\" valign=\"center\" text=\"$i$555Cache\" />";
			 	xml += "<label posn=\""+ (xx) +" "+ (-2.1)+" 3\" scale=\"0.6\" halign=\"center\" valign=\"center\" text=\"$i$fffCache\" />";
		 	// 表示データの設定部分
		 	}else{
		 		if (mc != null){
		 			xx = 1;
				 	xml += "<quad posn=\""+ (xx) +" "+ (-1.5)+" 1\" sizen=\"4 3\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgActivePlayerCard\"  />";
				 	// Only one status icon is drawn, checked in the order playing now, in the play
				 	// list, then requested.
				 	if (mc.playNow) xml += "<quad posn=\""+ (xx) +" "+ (-1.5)+" 2\" sizen=\"3.5 2.5\" halign=\"center\" valign=\"center\" image=\""+ image.playImage +"\" />";
				 	else if (mc.playList) xml += "<quad posn=\""+ (xx) +" "+ (-1.5)+" 2\" sizen=\"3.5 2.5\" halign=\"center\" valign=\"center\" image=\""+ image.listImage +"\" />";
				 	else if (mc.playReq) xml += "<quad posn=\""+ (xx) +" "+ (-1.5)+" 2\" sizen=\"3.5 2.5\" halign=\"center\" valign=\"center\" image=\""+ image.reqImage +"\" />";
				 	
				 	
				 	xx = xxPos[0];
				 	// The title gets a click action only when the track is not playing and not
				 	// requested, and in selective mode not already listed. The code is the prefix
				 	// joined with tar as text, so tar 12 gives 231012, or 232012 in selective
				 	// mode.
				 	String actionSet = "";
				 	boolean listChk = false;
				 	if (!svc.players[pl].dbMusicListSelective) actionSet = "2310";
				 	else{
				 		actionSet = "2320";
				 		listChk = mc.playList;
				 	}
				 	
				 	if ( mc.playReq || mc.playNow || listChk )
				 		xml += "<quad posn=\""+ (xx) +" "+ (-1.5)+" 1\" sizen=\"32 3\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\"  />";
				 	else
				 		xml += "<quad posn=\""+ (xx) +" "+ (-1.5)+" 1\" sizen=\"32 3\" halign=\"center\" valign=\"center\" action=\""+ actionSet + tar +"\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\"  />";
				 	// Double quotes are swapped for ” so the title cannot end the text attribute
				 	// early. Titles are plain text, so &, < and > are escaped for the page and the
				 	// & escaped once more, since returnXMLString leaves & alone in the XML-RPC string.
				 	tempName = mc.title.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("&", "&amp;").replaceAll("\"", "”");
				 	chkS = StartUp.tool.returnStringCount(tempName); scale = 1; dif = 0.1;
				 	// For game version 1 the title is drawn at scale 0.9 and its shadow offset
				 	// shrinks to match, 0.09 instead of 0.1.
				 	if (svc.cdc.tmVersion == 1) { chkS = chkS + 3; scale = 0.9; dif = 0.09; }
				 	
				 	// Unlike the artist labels, the title's shadow copy is passed through
				 	// getGrayColorText, and neither title label is italic.
				 	xml += "<label posn=\""+ (xx+dif) +" "+ (-1.5-dif)+" 2\" scale=\""+ scale +"\" sizen=\""+ 31.5  +" 2.5\" halign=\"center\"  valign=\"center\" text=\"$555"+ StartUp.tool.getGrayColorText(tempName) +"\" />";
				 	xml += "<label posn=\""+ (xx) +" "+ (-1.5)+" 3\" scale=\""+ scale +"\" sizen=\""+ 31.5  +" 2.5\" halign=\"center\"  valign=\"center\" text=\"$fff"+ tempName +"\" />";
				 	tempName = null;
				 	
				 	
				 	
				 	xx = xxPos[1];
				 	// In selective mode an artist cell is clickable with code 2330 followed by
				 	// tar. Otherwise the attribute is left empty.
				 	if (!svc.players[pl].dbMusicListSelective) actionSet = ""; else actionSet = "action=\"2330"+ tar+ "\" ";
				 	xml += "<quad posn=\""+ (xx) +" "+ (-1.5)+" 1\" sizen=\"32 3\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" "+ actionSet+"substyle=\"BgPlayerCardSmall\" />";
				 	// Same escaping and quote swap as the title, applied to the artist.
				 	tempName = mc.artist.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("&", "&amp;").replaceAll("\"", "”") +"";
				 	chkS = StartUp.tool.returnStringCount(tempName); scale = 1; dif = 0.1;
				 	if (svc.cdc.tmVersion == 1) { chkS = chkS + 2; scale = 0.9; dif = 0.09; }
				 	xml += "<label posn=\""+ (xx + dif) +" "+ (-1.5-dif)+" 2\" scale=\""+ scale +"\" sizen=\""+ 31.5  +" 2.5\" halign=\"center\"  valign=\"center\" text=\"$i$555"+ tempName +"\" />";
					xml += "<label posn=\""+ (xx) +" "+ (-1.5)+" 3\" scale=\""+ scale +"\" sizen=\""+ 31.5  +" 2.5\" halign=\"center\"  valign=\"center\" text=\"$i$fff"+ tempName +"\" />";
					tempName = null;
					
					
				 	xx = xxPos[2];
				 	String cnt = "-";
				 	// A useCount below zero is shown as "-".
				 	if (mc.useCount > -1) cnt = mc.useCount +""; 
				 	xml += "<quad posn=\""+ (xx) +" "+ (-1.5)+" 1\" sizen=\"3 3\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";
				 	xml += "<label posn=\""+ (xx + 0.1) +" "+ (-1.6)+" 2\" scale=\"0.75\" halign=\"center\" valign=\"center\" text=\"$i$555"+ cnt +"\" />";
				 	xml += "<label posn=\""+ (xx) +" "+ (-1.5)+" 3\" scale=\"0.75\" halign=\"center\" valign=\"center\" text=\"$i$fff"+ cnt +"\" />";
				 	cnt = null;
				 	
					xx = xxPos[3];
					xml += "<quad posn=\""+ (xx) +" "+ (-1.5)+" 1\" sizen=\"3 3\" halign=\"center\" valign=\"center\" style=\"BgsPlayerCard\" substyle=\"BgPlayerCardSmall\" />";
					String file = "";
					String protcol = "";
					
					// audio path is taken relative to the CopyMusics folder
					if (mc.fileName != null){
						// The path keeps everything from "CopyMusics" on. For example,
						// "C:/srv/CopyMusics/a.ogg" becomes "CopyMusics/a.ogg"; a path outside it stays whole.
						int p = mc.fileName.indexOf("CopyMusics");
						file = mc.fileName.substring(Math.max(p, 0)) +"";
					}
					if (svc.cdc.tmVersion == 1) protcol = "tmtp";
					else if (svc.cdc.tmVersion == 2) protcol = "file";
					
					// The audio element is written with play set to 0. When fileName is null the
					// path after the scheme is empty.
					xml += "<audio posn=\""+ (xx) + " " + (-1.5) + " 2\" sizen=\"4 4\" play=\"0\" halign=\"center\" valign=\"center\">"+ protcol +"://"+ file +"</audio>";
					file = null; protcol = null;
					
		 		}
		 	}
		 	
		 xml += "</frame>";
		
		 // The returned frame is always closed, even when mc is null and nothing was drawn inside
		 // it.
		 return xml;
	 }
	 
	 
	 
}
