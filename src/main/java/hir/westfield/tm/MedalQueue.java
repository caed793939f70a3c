/*
 * Builds and sends on-screen overlay messages through svc.sendML: a medal-won banner in manialink
 * 20, and give-up, clear and final-result notices in manialink 55. Each of the three constructors
 * prepares one kind of message by setting medal text, counter and targetNumber. The show methods
 * then render the current fields as XML. The matching hide methods send an empty manialink with
 * the same id, which removes that overlay. showGiveupFinish keeps state between calls: finCount
 * steps through finFade once per call to animate the background.
 */
package hir.westfield.tm;

public class MedalQueue {
	public int playerID;
	public String nickname;
	public int counter;
	public int targetNumber;
	public String medal;
	/**
	 * Medal icons to draw in showMessage, set from fields[3] to fields[6] by the first
	 * constructor; each stays false otherwise.
	 */
	public boolean showA = false;
	public boolean showG = false;
	public boolean showS = false;
	public boolean showB = false;
	/**
	 * Background colour steps for showGiveupFinish, read by finCount; once the last entry is
	 * reached it repeats.
	 */
	private String[] finFade = {"0000", "0000", "0000",
								"0000", "0000", "0000",
								"0000", "0000", "0000",
								"0000", "0000", "0000",
								"0000", "0000", "0000",
								"0000", "0000", "0000",
								"0000", "0000", "0000",
								"0000", "0000", "0000",
								"0000", "0001", "0002",
								"0003", "0004", "0005",
								"0006", "0007", "0008",
								"0009", "000a", "000b",
								"000c", "000d", "000e",
								"000f", "000f", "000f",
								"000f", "000f", "000f",
								"000f"};
	private int finCount = 0;
	/**
	 * Stays -1 unless the second constructor sets it; only then does showGiveupMessage add the
	 * time label.
	 */
	private int clearTime = -1;
	
	private SVCMainThread svc;

	/**
	 * Needs at least seven fields: id, nickname, medal name, then the author, gold, silver and
	 * bronze flags. A flag is true only for the exact text "true", so "TRUE" or "1" leave it
	 * false. targetNumber is the configured entry times ten, so "5" gives 50.
	 */
	public MedalQueue(SVCMainThread main, String... fields){
		svc = main;
		main = null;

		playerID = Integer.parseInt(fields[0]);
		nickname = fields[1];
		medal = fields[2];
		counter = -1;
		targetNumber = Integer.parseInt(svc.cdc.nowCM.mlMedalWonMes[2]);
		targetNumber = targetNumber * 10;
		if(fields[3].equals("true")){
			showA = true;
		}else{
			showA = false;
		}
		if(fields[4].equals("true")){
			showG = true;
		}else{
			showG = false;
		}
		if(fields[5].equals("true")){
			showS = true;
		}else{
			showS = false;
		}
		if(fields[6].equals("true")){
			showB = true;
		}else{
			showB = false;
		}
		
		fields = null;
	}
	
	/**
	 * Sets up a single player's clear or give-up line, with type true meaning clear; a null nick
	 * becomes the text "null" through the string concatenation.
	 */
	public MedalQueue(SVCMainThread main, int id, String nick, boolean type, int clear){
		svc = main;
		main = null;

		playerID = id;
		nickname = nick + "";
		clearTime = clear;
		if(type){
			medal = " $z$8f8is TARGET Clear !!";
		}else{
			medal = " $z$f88is Give up";
		}
		counter = -1;
		targetNumber = 20;
	}

	/**
	 * pl of -1 builds the all-gave-up notice; otherwise pl must be a valid index into svc.players
	 * whenever that array is non-null, and an empty slot leaves the text empty.
	 */
	public MedalQueue(SVCMainThread main,int pl){
		svc = main;
		main = null;

		playerID = -100;
		nickname = "";
		if(pl == -1){
			medal = "$f88All players Give up...";
		}else{
			medal = "";
			if(svc.players != null && svc.players[pl] != null)
				medal = "$ff8Winner  :  " + svc.players[pl].nickName;
		}
		
		finCount = 0;
		counter = -1;
		targetNumber = 50;
	}
	
	public void showGiveupFinish(){
		// When not in a challenge, the overlay is removed rather than redrawn, so a finish notice
		// never lingers between challenges.
		if(svc.giveupSys == false)	return;
		if(svc.inChallenge == false){
			hideGiveupMessage();
			return;
			}
		if(svc.players == null)	return;
		String text = escapeAttr(medal);
		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"55\"> ";
		xml += "<frame posn=\"0 60 4\">";
		// The full-screen quad's colour comes from the current finFade step, so consecutive calls
		// produce the fade.
		xml += "<quad posn=\"0 0 15\" sizen=\"160 120\" halign=\"center\" bgcolor=\"" + finFade[finCount] + "\" />";
		xml += "</frame>";
		xml += "<frame posn=\"0 38 0\" >";
		// The gray copy sits 0.2 right and 0.2 down, one layer below the real label, acting as its
		// shadow.
		xml += "<label posn=\"0.2 -0.2 0\" scale=\"1.25\" halign=\"center\" valign=\"top\" text=\"" + StartUp.tool.getGrayColorText(text) + "\"/>";
		xml += "<label posn=\"0 0 1\" scale=\"1.25\" halign=\"center\" valign=\"top\" text=\"" + text + "\"/>";
		xml += "</frame>";
		xml += "</manialink>";
		svc.sendML(-1, xml, 0, false);

		// Clamping keeps finCount on the last index, so calls after the fade ends keep drawing its
		// final step.
		finCount++;
		if(finCount >= finFade.length)
			finCount = finFade.length - 1;
	}
	
	public void showGiveupMessage(){
		if(svc.giveupSys == false)	return;
		if(svc.inChallenge == false)	return;
		if(svc.players == null)	return;
		String nick = escapeAttr(nickname);
		String mes = escapeAttr(medal);
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		// Uses the same id 55 as showGiveupFinish, so whichever is sent last replaces the other.
		xml += "<manialink id=\"55\">";
		xml += "<frame posn=\"0 38 -70\" >";
		xml += "<label posn=\"0.2 -0.2 0\" scale=\"1.25\" halign=\"center\" valign=\"top\" text=\"" + StartUp.tool.getGrayColorText(nick) + StartUp.tool.getGrayColorText(mes) + "\"/>";
		xml += "<label posn=\"0 0 1\" scale=\"1.25\" halign=\"center\" valign=\"top\" text=\"" + nick + mes + "\"/>";
		if(clearTime != -1){
			double scale = 0;
			String time = StartUp.tool.getTimeText(clearTime, true) + "";
			// Any tmVersion other than 1 or 2 leaves the time scale at 0.
			if(svc.cdc.tmVersion == 1)	scale = 0.5;
			else if(svc.cdc.tmVersion == 2)	scale = 0.6;
			xml += "<label posn=\"0.1 -4.1 0\" scale=\"" + scale + "\" halign=\"center\" valign=\"top\" style=\"TextRaceChrono\" text=\"" + StartUp.tool.getGrayColorText(time) + "\"/>";
			xml += "<label posn=\"0 -4 1\" scale=\"" + scale + "\" halign=\"center\" valign=\"top\" style=\"TextRaceChrono\" text=\"$ff0" +  time + "\" />";
			time = null;
		}
		xml += "</frame>";
		xml += "</manialink>";
		svc.sendML(-1, xml, 0, false);
		xml = null;
	}
	
	public boolean hideGiveupMessage(){
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
			
		xml += "<manialink id=\"55\">";
		xml += "</manialink>";
			
		svc.sendML(-1, xml, 1, false);
		
		xml = null;
		
		return true;
	}
	
	public void showMessage(){
		// Reads the size preset from entry 7 and the screen side from entry 8 of mlMedalWonMes;
		// any value outside 0 to 2 leaves the matching sizes or offsets at zero.
		int type = Integer.parseInt(svc.cdc.nowCM.mlMedalWonMes[7]);	//type 0 : big,1 : middle,2 : small
		double boxX = 0;
		double scale = 0;
		double medalSize = 0;
		double dif = 0;
		double textY = 0;
		double medalPlus = 0;
		if(type == 0){
			boxX = 50;
			scale = 1.25;			//text scale
			medalSize =	7;			//medal square size
			dif = 0.1;				//text shadow distance
			textY = 0;				//text Y
			medalPlus = 2;			//position difference between medals
		}else if(type == 1){
			boxX = 35;
			scale = 1;				//text scale
			medalSize =	5;			//medal square size
			dif = 0.1;				//text shadow distance
			textY = 0;				//text Y
			medalPlus = 1;			//position difference between medals
		}else if(type == 2){
			boxX = 30;
			scale = 0.8;			//text scale
			medalSize =	4;			//medal square size
			dif = 0.08;				//text shadow distance
			textY = 0;				//text Y
			medalPlus = 0.8;		//position difference between medals
		}
		int position = Integer.parseInt(svc.cdc.nowCM.mlMedalWonMes[8]);

		double posX = 0;
		double posY = -27.5;
		double xx = 0;	//medal position
		String textAlign = "center";
		if(position == 0){
			posX = 0;
			xx = 0;
			textAlign = "center";
		}else if(position == 1){
			posX = -60;
			xx = medalSize / 2;
			textAlign = "left";
		}else if(position == 2){
			posX = 60;
			xx = -medalSize / 2;
			textAlign = "right";
		}

		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"20\">";
		xml += "<frame posn=\"" + posX + " " + posY + " 0\">";
			String mes = "";
			int mc= 0;
			// Maps the medal name to its message in entries 3 to 6; an unknown name leaves mes
			// empty and mc at 0.
			if(this.medal.equals("author")){
				mes = svc.cdc.nowCM.mlMedalWonMes[3];
				mc++;
			}else if(this.medal.equals("gold")){
				mes = svc.cdc.nowCM.mlMedalWonMes[4];
				mc++;
			}else if(this.medal.equals("silver")){
				mes = svc.cdc.nowCM.mlMedalWonMes[5];
				mc++;
			}else if(this.medal.equals("bronze")){
				mes = svc.cdc.nowCM.mlMedalWonMes[6];
				mc++;
			}
			double tx = 0;
			if(position == 0){
				if(mc > 1){
					xx = (medalSize + (medalPlus * (mc - 1))) / 2;
					tx = 0;
				}
			}else if(position == 1){
				// Example for preset 1 on the left with a gold medal: xx starts at 2.5, becomes
				// 3.5 here, and tx is 2.5.
				xx += medalPlus * mc;
				tx = medalSize / 2;
			}else if(position == 2){
				tx = -medalSize / 2;
			}
			int yy = 0;
			int zz = 2;
			// Medals are drawn bronze, silver, gold, author, each shifted left by medalPlus and
			// one layer higher, so later ones overlap earlier ones. Continuing the example with
			// bronze and gold shown, bronze goes at x 3.5 z 2 and gold at x 2.5 z 3.
			if(showB == true){
				xml += "<quad posn=\"" + xx + " " + yy + " " + zz + "\" sizen=\"" + medalSize + " " + medalSize + "\" halign=\"center\" valign=\"bottom\" style=\"MedalsBig\" substyle=\"MedalBronze\" />";
				xx -= medalPlus;
				zz++;
			}
			if(showS == true){
				xml += "<quad posn=\"" + xx + " " + yy + " " + zz + "\" sizen=\"" + medalSize + " " + medalSize + "\" halign=\"center\" valign=\"bottom\" style=\"MedalsBig\" substyle=\"MedalSilver\" />";
				xx -= medalPlus;
				zz++;
			}
			if(showG == true){
				xml += "<quad posn=\"" + xx + " " + yy + " " + zz + "\" sizen=\"" + medalSize + " " + medalSize + "\" halign=\"center\" valign=\"bottom\" style=\"MedalsBig\" substyle=\"MedalGold\" />";
				xx -= medalPlus;
				zz++;
			}
			if(showA == true){
				xml += "<quad posn=\"" + xx + " " + yy + " " + zz + "\" sizen=\"" + medalSize + " " + medalSize + "\" halign=\"center\" valign=\"bottom\" style=\"MedalsBig\" substyle=\"MedalNadeo\" />";
				xx -= medalPlus;
				zz++;
			}

			String nick = this.nickname;
			// Double quotes in the nickname become a right double quotation mark before escaping,
			// so they never appear as &quot; in the label.
			nick = escapeAttr(nick.replaceAll("\"", "\u201d"));
			String mesText = "$z" + nick + "$z  " + mes;
		// Three offset copies in gray and light gray sit on layers 6 and 7 under the real text on
		// layer 8, forming a shadow and outline.
		xml += "<label posn=\"" + (tx + dif) + " " + (textY - dif) + " 6\" scale=\"" + scale + "\" halign=\"" + textAlign + "\" valign=\"bottom\" text=\"" + StartUp.tool.getGrayColorText(mesText) + "\"/>";
		xml += "<label posn=\"" + (tx - dif) + " " + (textY + dif) + " 7\" scale=\"" + scale + "\" halign=\"" + textAlign + "\" valign=\"bottom\" text=\"" + StartUp.tool.getLightGrayColorText(mesText) + "\"/>";
		xml += "<label posn=\"" + (tx + dif + dif) + " " + (textY - dif - dif) + " 6\" scale=\"" + scale + "\" halign=\"" + textAlign + "\" valign=\"bottom\" text=\"" + StartUp.tool.getGrayColorText(mesText) + "\"/>";
		xml += "<label posn=\"" + tx + " " + textY + " 8\" scale=\"" + scale + "\" halign=\"" + textAlign + "\" valign=\"bottom\" text=\"" + mesText + "\"/>";
		nick = null;
		
		xml += "</frame>";
		xml += "</manialink>";
		
		svc.sendML(-1, xml, 0, false);
		
		mes = null;
		xml = null;
	}
	
	/**
	 * Ampersands are replaced first, so the entities added by the later replacements are not
	 * escaped a second time; null passes through unchanged.
	 */
	private static String escapeAttr(String s){
		if(s == null)	return s;
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	
	public boolean hideMessage(){
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
			
		xml += "<manialink id=\"20\">";
		xml += "</manialink>";
			
		svc.sendML(-1, xml, 1, false);
		
		xml = null;
		
		return true;
	}
}
