/*
 * Builds a manialink banner that announces a player's knock-down and animates it across the screen
 * in fixed steps. The constructor builds the XML head and a body of four stacked labels, a gray
 * copy, two darker copies and the main text. showMes adds a frame at the next x position with the
 * current text alpha and sends the result. The caller calls addCount once per tick, and a step
 * fires when counter drops below 1. hideMes sends the same manialink id with no content to clear
 * it.
 */
package hir.westfield.tm;

public class ExLapKnockDownQ {
	
	private String xmlA;
	private String xmlX;
	private String xmlB;
	
	/**
	 * There are 14 steps. Each of the 7 positive ones raises alpha by 2 (2 up to 14), 0.0 holds at
	 * 15 for 5000, and each of the 6 negative ones lowers it by 2 (13 down to 3).
	 */
	public double[] xPos = {8.0,6.0,4.3,2.9,1.8,0.9,0.1,0.0,-0.1,-0.9,-1.8,-2.9,-4.3,-8.0};
	
	public int selX;
	public int alpha;
	public int counter;
	
	private SVCMainThread svc;
	
	
	
	public ExLapKnockDownQ(SVCMainThread s,int pl,int pos){
		svc = s;
		s = null;
		
		xmlA = "";
		xmlX = "";
		xmlB = "";
		
		xmlA += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		
		xmlA += "<manialink id=\"7\">";
		String temp="";
		// A pos of -1 leaves out the finishing place.
		if(pos != -1)		temp = svc.players[pl].nickName+"$z$f30 Knock down !! $z$f30 : Finish of the $ff0"+StartUp.tool.getPlaceString(pos)+"$f30 place";
		else				temp = svc.players[pl].nickName+"$z$f30 Knock down !!";
		
		xmlB += "<label posn=\"0.1 0.15 2\" halign=\"center\" valign=\"center\" text=\"$z"+xmlAttr(StartUp.tool.getGrayColorText(temp))+"\" />";
		xmlB += "<label posn=\"-0.1 0.35 2\" halign=\"center\" valign=\"center\" text=\"$z"+xmlAttr(StartUp.tool.getSetColorText(temp, "333"))+"\" />";
		xmlB += "<label posn=\"0.2 0.05 2\" halign=\"center\" valign=\"center\" text=\"$z"+xmlAttr(StartUp.tool.getSetColorText(temp, "333"))+"\" />";
		xmlB += "<label posn=\"0 0.25 3\" halign=\"center\" valign=\"center\" text=\"$z"+xmlAttr(temp)+"\" />";
		// The frame is opened in showMes, because its position changes with each step.
		xmlB += "</frame>";
		xmlB += "</manialink>";
		
		// Starting counter at 1 and selX at -1 makes the first addCount show step 0 at once.
		counter = 1;
		selX = -1;
		alpha = 0;
	}
	
	/**
	 * Escapes the five XML special characters so the player text cannot break the label attribute;
	 * null gives an empty string.
	 */
	private static String xmlAttr(String s){
		if(s == null) return "";
		StringBuilder sb = new StringBuilder(s.length());
		for(int i=0;i<s.length();i++){
			char c = s.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	public void addCount(){
		counter--;
		if(counter < 1) showMes();
	}
	
	public void showMes(){
		selX ++;
		int time = 80;
		if(selX < xPos.length){
			
			if(xPos[selX] > 0) alpha += 2;
			else if(xPos[selX] < 0) alpha -= 2;
			else if(xPos[selX] == 0){
				alpha = 15;
				time = 5000;
			}
			
			if(alpha > 15) alpha = 15;
			else if(alpha < 0) alpha = 0;
			
			// The alpha is one hex digit, so 15 gives "ffff" and 2 gives "fff2".
			String al = "fff"+Integer.toHexString(alpha);
			int posY=0;
			// posY is 36 for version 1, 35 for version 2 and 0 otherwise; other versions also get
			// no format element.
			if(svc.cdc.tmVersion == 1){	
				posY = 36;
			}else if(svc.cdc.tmVersion == 2)	{
				posY = 35;
			}
			
			
			String xml = xmlA + "";
			
			if(svc.cdc.tmVersion == 1)			xml += "<format textsize=\"3\" textcolor=\""+al+"\" />";
			else if(svc.cdc.tmVersion == 2)	xml += "<format style=\"TextValueSmall\" textsize=\"4\" textcolor=\""+al+"\" />";
			
			xml += "<frame posn=\""+xPos[selX]+" "+posY+" -39\">";

			xml+= xmlB;
			
			// Sets the number of addCount calls before the next step: 40 for a normal 80 step, or
			// 2500 for the centered hold.
			counter = time / 2;

			svc.sendML(-1, xml, time, false);
			
			xml = null;
		}
		// After the last position is shown, counter is set to -99.
		if(selX >= xPos.length - 1){
			counter = -99;
		}
			
	}
	
	public void hideMes(){
		String xml = xmlA + "";
		xml += "</manialink>";
		svc.sendML(-1, xml, 1, false);
		xml = null;
	}

}
