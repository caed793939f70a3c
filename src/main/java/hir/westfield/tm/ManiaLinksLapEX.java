/*
 * Builds the ManiaLink XML that draws the Lap Ex knock-down panels and sends it to players through
 * svc.sendML. The constructor prebuilds cached pieces: two background panels (infomationBack and
 * lapsInformationBack) and the show and hide versions of the red warning frame. The show methods
 * copy a cached background, append label elements, close the open frame and manialink, and send
 * the result. Layout sizes, positions and text scales branch on svc.cdc.tmVersion being 1 or 2.
 * Several panels share manialink id 8, so sending one replaces whichever of them a player
 * currently sees.
 */
package hir.westfield.tm;

/**
 * 「Lap Ex」用のマニアリンクスをまとめたクラス
 */
public class ManiaLinksLapEX {
	
	
	/** 便利メソッド詰め合わせ */
	private ToolClass tool;
	
	/** 掲示板下の情報用鈍色背景マニアリンク */
	private String infomationBack;
	
	/** 現在のラップ数を表示する背景用鈍色情報パネル */
	public String lapsInformationBack;
	
	/** 順位表示する背景用鈍色情報パネル */
	private String positionBack;
	
	/** 後○台で敗北の赤枠用 */
	public String showWarnning;
	
	/** 後○台で敗北の赤枠OFF用 */
	public String hideWarnning;
	
	
	
	/** スーパーバイザ親の保存	*/
	private SVCMainThread svc;

	/**
	 * スーパーバイザからのSVCMainThread依頼
	 * @param s	メインクラスの参照を受け取る
	 */
	public ManiaLinksLapEX(SVCMainThread s) {
		// svc must be stored before the builder calls below, because each one reads
		// svc.cdc.tmVersion or svc.ml.image. Setting s to null clears only the local parameter;
		// the field keeps the reference.
		svc = s;
		s = null;
		
		//クラス集約
		tool = StartUp.tool;
		
		//掲示板下鈍色背景情報巻頭パネルマニアリンクを作成
		backInfoWarmupSet();
		//ラップ数表示用鈍色背景パネルマニアリンクを作成
		backLapsInformation();
		//通知掲示板の警告枠生成
		setWarnningXML();
		
		
		
	}
	
	/**
	 * 後○台で敗北の赤枠設定生成
	 */
	private void setWarnningXML() {
		
		// The warning frame is manialink id 6: a single 128 by 96 image quad centred on the screen
		// at depth -41. The hide version is an empty manialink with the same id, so sending it
		// replaces and removes the frame.
		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"6\">";
		xml += "<frame posn=\"0 0 -41\">";
		xml += "<quad posn=\"" + "0 0 0" + "\" sizen=\"128 96\" halign=\"center\" valign=\"center\" image=\"" +svc.ml.image.lapWarnningBack + "\" />";
		xml += "</frame>";
		xml += "</manialink>";
		
		String xml2 = "";
		xml2 += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml2 += "<manialink id=\"6\">";
		xml2 += "</manialink>";
		
		showWarnning = "" + xml;
		hideWarnning = "" + xml2;
		
		xml = null;
		xml2 = null;
	}
	
	
	/**
	 * スタート待ちの情報背景を作る
	 */
	public void backInfoWarmupSet() {
		
		// Builds the warm-up background under id 8, leaving the frame open so showWarmUp can
		// append labels and close it. Seven translucent quads are stacked, with widths from 74
		// (i=0) down to 68 (i=6). The middle 68 units get seven layers of the faint 0001 colour,
		// while each side fades over 3 units, which gives a soft edge.
		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"8\">";
		
		// On version 1 the panel is 12 high, so the two thin border lines sit at y -6 and 6, which
		// is half the height. On version 2 the panel is 16 high and the lines sit at -8 and 8.
		if(svc.cdc.tmVersion == 1) {
			
			xml += "<frame posn=\"0 35 -39\">";
			
			for(int i = 0; i < 7; i++) {
				xml += "<quad posn=\"0 0 1\" halign=\"center\" valign=\"center\" sizen=\"" + (74-i) + " 12\" bgcolor=\"0001\" />";
				xml += "<quad posn=\"0 -6 2\" halign=\"center\" valign=\"center\" sizen=\"" + (74-i) + " 0.4\" bgcolor=\"0fa2\" />";
				xml += "<quad posn=\"0 6 2\" halign=\"center\" valign=\"center\" sizen=\"" + (74-i) + " 0.4\" bgcolor=\"0fa2\" />";
			}
			
		} else if(svc.cdc.tmVersion == 2) {
			
			xml += "<frame posn=\"0 30 -39\">";
			
			for(int i = 0; i < 7; i++) {
				xml += "<quad posn=\"0 0 1\" halign=\"center\" valign=\"center\" sizen=\"" + (74-i) + " 16\" bgcolor=\"0001\" />";
				xml += "<quad posn=\"0 -8 2\" halign=\"center\" valign=\"center\" sizen=\"" + (74-i) + " 0.4\" bgcolor=\"0fa2\" />";
				xml += "<quad posn=\"0 8 2\" halign=\"center\" valign=\"center\" sizen=\"" + (74-i) + " 0.4\" bgcolor=\"0fa2\" />";
			}
			
		}
		
		// The result is cached so each showWarmUp call only appends its labels. For a tmVersion
		// other than 1 or 2, no frame or quads are added here.
		infomationBack = "" + xml;
		
		xml = null;
	}
	
	/**
	 * スタート待ちの小鈍色背景情報パネルを表示
	 * @param pl			閲覧プレイヤー番号
	 * @param startLap		脱落開始ラップ数
	 * @param low			減少数が変則的時の最小変動数
	 * @param high			最高減少数
	 */
	public void showWarmUp(int pl, int startLap, int low, int high) {
		
		// Builds the knock-down count text. For example, low=2 and high=3 gives "last  $ff0[ 2 ～ 3
		// ]", while low=high=2 gives "last  $ff02".
		String tempT = "last  $ff0";
		
		if(low != high) {
			tempT += "[ " + low + " \uff5e " + high + " ]";
		} else {
			tempT += high;
		}
		
		// When startLap is below 3, the text says cars drop every lap. Otherwise it names the lap
		// from getPlaceString(startLap-1); for example, startLap 5 passes 4.
		if(startLap < 3) {
			tempT += "  $fffcar are knock down per laps";
		} else {
			tempT += "  $fff car is knock down from " + StartUp.tool.getPlaceString(startLap-1) + " lap";
		}
		
		// Each line is drawn twice. First comes a dark copy shifted 0.16 right and 0.16 down at a
		// lower depth, then the coloured text on top, which produces a drop shadow. For example,
		// 3.74 is 3.9 minus 0.16.
		String xml = "" + infomationBack;
		if(svc.cdc.tmVersion == 1) {
			xml += "<label posn=\"0.16 3.74 3\" scale=\"0.8\" halign=\"center\" valign=\"center\" style=\"TextTitle2Blink\" text=\"$710Warning !!\" />";
			xml += "<label posn=\"0 3.9 4\" scale=\"0.8\" halign=\"center\" valign=\"center\" style=\"TextTitle2Blink\" text=\"$f30Warning !!\" />";
			xml += "<label posn=\"0.16 1.14 3\" scale=\"0.8\" halign=\"center\" valign=\"center\" style=\"TextTitle3Header\" text=\"$555This game mode is Lap ex  $o$770- knock down -\" />";
			xml += "<label posn=\"0 1.3 4\" scale=\"0.8\" halign=\"center\" valign=\"center\" style=\"TextTitle3Header\" text=\"$fffThis game mode is Lap ex  $o$ff0- knock down -\" />";
			xml += "<label posn=\"0.16 -1.46 3\" scale=\"0.8\" halign=\"center\" valign=\"center\" style=\"TextTitle3Header\" text=\"$555" + StartUp.tool.getGrayColorText(tempT) + "\" />";
			xml += "<label posn=\"0 -1.3 4\" scale=\"0.8\" halign=\"center\" valign=\"center\" style=\"TextTitle3Header\" text=\"$fff" + tempT + "\" />";
			xml += "<label posn=\"0.16 -4.06 3\" scale=\"0.8\" halign=\"center\" valign=\"center\" style=\"TextTitle2Blink\" text=\"$710Survive to the finish\" />";
			xml += "<label posn=\"0 -3.9 4\" scale=\"0.8\" halign=\"center\" valign=\"center\" style=\"TextTitle2Blink\" text=\"$f30Survive to the finish\" />";
			
		} else if(svc.cdc.tmVersion == 2) {
			xml += "<label posn=\"0.16 5.09 3\" scale=\"1\" halign=\"center\" valign=\"center\" style=\"TextTitle2Blink\" text=\"$710Warning !!\" />";
			xml += "<label posn=\"0 5.25 4\" scale=\"1\" halign=\"center\" valign=\"center\" style=\"TextTitle2Blink\" text=\"$f30Warning !!\" />";
			xml += "<label posn=\"0.16 1.59 3\" scale=\"1\" halign=\"center\" valign=\"center\" style=\"TextTitle3Header\" text=\"$555This game mode is Lap ex  $o$770- knock down -\" />";
			xml += "<label posn=\"0 1.75 4\" scale=\"1\" halign=\"center\" valign=\"center\" style=\"TextTitle3Header\" text=\"$fffThis game mode is Lap ex  $o$ff0- knock down -\" />";
			xml += "<label posn=\"0.16 -1.91 3\" scale=\"1\" halign=\"center\" valign=\"center\" style=\"TextTitle3Header\" text=\"$555" + StartUp.tool.getGrayColorText(tempT) + "\" />";
			xml += "<label posn=\"0 -1.75 4\" scale=\"1\" halign=\"center\" valign=\"center\" style=\"TextTitle3Header\" text=\"$fff" + tempT + "\" />";
			xml += "<label posn=\"0.16 -5.41 3\" scale=\"1\" halign=\"center\" valign=\"center\" style=\"TextTitle2Blink\" text=\"$710Survive to the finish\" />";
			xml += "<label posn=\"0 -5.25 4\" scale=\"1\" halign=\"center\" valign=\"center\" style=\"TextTitle2Blink\" text=\"$f30Survive to the finish\" />";
			
		}
		
		xml += "</frame>";
		xml += "</manialink>";
		
		svc.sendML(pl, xml, 0, true);
		
		xml = null;
	}
	
	/**
	 * ラップ数表示下地鈍色背景情報パネルマニアリンクを作成
	 */
	public void backLapsInformation() {
		
		// Builds the lap-count background under id 8 at y 43. It is shorter than the warm-up
		// panel: 6 high with lines at -3 and 3 on version 1, and 8 high with lines at -4 and 4 on
		// version 2. The frame is left open, and showLapsInfoGame and showLapsInfoFinallap close
		// it.
		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"8\">";
		xml += "<frame posn=\"0 43 -39\">";
		
		if(svc.cdc.tmVersion == 1) {
			for(int i = 0; i < 7; i++) {
				xml += "<quad posn=\"0 0 1\" halign=\"center\" valign=\"center\" sizen=\"" + (74-i) + " 6\" bgcolor=\"0001\" />";
				xml += "<quad posn=\"0 -3 2\" halign=\"center\" valign=\"center\" sizen=\"" + (74-i) + " 0.4\" bgcolor=\"0fa2\" />";
				xml += "<quad posn=\"0 3 2\" halign=\"center\" valign=\"center\" sizen=\"" + (74-i) + " 0.4\" bgcolor=\"0fa2\" />";
			}
		} else if(svc.cdc.tmVersion == 2) {
			for(int i = 0; i < 7; i++) {
				xml += "<quad posn=\"0 0 1\" halign=\"center\" valign=\"center\" sizen=\"" + (74-i) + " 8\" bgcolor=\"0001\" />";
				xml += "<quad posn=\"0 -4 2\" halign=\"center\" valign=\"center\" sizen=\"" + (74-i) + " 0.4\" bgcolor=\"0fa2\" />";
				xml += "<quad posn=\"0 4 2\" halign=\"center\" valign=\"center\" sizen=\"" + (74-i) + " 0.4\" bgcolor=\"0fa2\" />";
			}
		}
		
		lapsInformationBack = null;
		lapsInformationBack = StartUp.tool.returnXMLString(xml);
		
		xml = null;
	}
	
	
	
	/**
	 * プレイヤーの現在順位を返す
	 * @param pl		プレイヤー番号
	 * @param result	順位構成配列
	 * @return			結果の順位
	 */
	public int getNowPosition(int pl, int[] result) {
		
		// Does a linear search for pl and returns its 1-based index, so with result {4,7,2} and pl
		// 7 it returns 2. It returns -1 when the array is null or pl is absent, and stops at the
		// first match if pl appears more than once.
		if(result == null) {
			return -1;
		}
		
		int ret = -1;
		
		for(int i = 0; i < result.length; i++) {
			
			if(result[i] == pl) {
				ret = (i + 1);
				
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * マニアリンク８番消去
	 * @param pl		対象プレイヤー
	 */
	private void hide8(int pl) {
		
		// An empty id 8 manialink replaces any panel that uses id 8: the warm-up, lap-info or join
		// message panel.
		String tempXml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		tempXml += "<manialink id=\"8\">";
		tempXml += "</manialink>";
		
		svc.sendML(pl, tempXml, 0, false);
		
		tempXml = null;
	}
	
	
	
	
	/**
	 * 後○台で敗北の赤枠消去
	 * @param pl		対象プレイヤー
	 */
	public void hideWarnningFrame(int pl) {
		// Sends the cached empty id 6 document built in setWarnningXML.
		svc.sendML(pl, hideWarnning, 0, false);
	}
	
	public void showWarnningFrame(int[] result, int[] safeCar) {
	
	}
	
	
	
	
	
	
	
	/**
	 * 掲示板表示鈍色情報付加マニアリンク送信<br>
	 * ファイナルラップ用
	 * @param pl			プレイヤー番号
	 * @param finalist		最下位人数
	 */
	public void showLapsInfoFinallap(int pl, int finalist) {
		
		// Starts from the cached lap background. The first label row holds the fixed "FINAL LAP
		// !!" headline, and the second holds the names of the finalists.
		String xml = "" + lapsInformationBack;
		String tempT = "FINAL LAP !!";
		
		String scales;
		double posY = 0;
		
		if(svc.cdc.tmVersion == 1) {
			
			scales = "0.75";
			posY = 1.3;
		} else {
			scales = "1";
			posY = 1.75;
		}
		
		// The shadow row sits at posY-0.16; for example, 1.3 on version 1 puts it at 1.14.
		xml += "<label posn=\"0.16 " + (posY-0.16) + " 3\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" text=\"" + StartUp.tool.getGrayColorText(tempT) + "\" />";
		xml += "<label posn=\"0 " + posY + " 4\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" text=\"$6f6" + tempT + "\" />";
		
		tempT = "";
		
		// Clamping keeps the loop inside svc.exOrders, whose entries are player slots. Null player
		// slots are skipped. The separator is added only once a name is already present, so the
		// text never starts with "vs".
		if(finalist > svc.exOrders.length) {
			finalist = svc.exOrders.length;
		}
		
		for(int i = 0; i < finalist; i++) {
			
			if(svc.players[svc.exOrders[i]] != null) {
				
				if(!tempT.equals("")) {
					tempT += "  ";
					tempT += "$z$f40vs$z  ";
				}
				
				tempT += svc.players[svc.exOrders[i]].nickName;
			}
		}
		
		// Straight quotes in nicknames are swapped for typographic ones so they cannot end the
		// text attribute early.
		tempT = tempT.replaceAll("\"", "\u201d");
		tempT = tempT.replaceAll("'", "\u2019");
		
		// chkS comes from returnStringCount on the unescaped names and picks a smaller scale for
		// longer text. For example, chkS 60 gives "0.8" on version 1 and "1" on version 2. The
		// initial "0" is always overwritten by one of the branches.
		int chkS = StartUp.tool.returnStringCount(tempT);
		
		if(svc.cdc.tmVersion == 1) {
			
			scales = "0";
			posY = -1.3;
			
			if(chkS < 51) {
				scales = "1";
			} else if(chkS < 57) {
				scales = "0.9";
			} else if(chkS < 64) {
				scales = "0.8";
			} else if(chkS < 73) {
				scales = "0.7";
			} else if(chkS < 85) {
				scales = "0.6";
			} else {
				scales = "0.5";
			}
		} else {
			
			scales = "0";
			posY = -1.75;
			
			if(chkS < 51) {
				scales = "1.25";
			} else if(chkS < 57) {
				scales = "1.15";
			} else if(chkS < 64) {
				scales = "1";
			} else if(chkS < 73) {
				scales = "0.9";
			} else if(chkS < 85) {
				scales = "0.8";
			} else {
				scales = "0.7";
			}
		}
		
		// The ampersand is escaped first so the entities produced for < and > are not escaped a
		// second time.
		tempT = tempT.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		xml += "<label posn=\"0.16 " + (posY-0.16) + " 2\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" text=\"" + StartUp.tool.getGrayColorText(tempT) + "\" />";
		xml += "<label posn=\"0 " + posY + " 3\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" text=\"" + tempT + "\" />";
		
		tempT = null;
		scales = null;
		xml += "</frame></manialink>";
		
		// A pl of 0 or more sends only to that slot; for example, pl 3 loops over i=3 alone. A
		// negative pl sends to every slot. In both cases only non-null players with exLapInfoShow
		// set receive the panel.
		int st = 0, fl;
		
		if(pl > -1) {	//個人送信行き
			st = pl;
			fl = pl + 1;
		} else {
			fl = svc.players.length;
		}
		
		for(int i = st; i < fl; i++) {
			if(svc.players[i] != null && svc.players[i].exLapInfoShow) {
				svc.sendML(i, xml, 0, false);
			}
		}
		
		xml = null;
	}
	
	/**
	 * プレイヤーの現順位を格納順位を参照に返す
	 * @param pl		プレイヤー番号
	 * @return			現順位
	 */
	private int retPlayerPosition(int pl) {
		
		// Works the same as getNowPosition but searches svc.exOrders. It returns the 1-based
		// place, or -1 when the array is null or the player is missing.
		if(svc.exOrders == null) {
			return -1;
		}
		
		int ret = -1;
		
		for(int i = 0; i < svc.exOrders.length; i++) {
			if(svc.exOrders[i] == pl) {
				ret = i+1;
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * 掲示板ベースに必要ラップ数をを表示表示
	 * @param pl			プレイヤー番号
	 * @param remain		残りラップ数
	 * @param safeCar		生き残れる台数
	 */
	public void showLapsInfoGame(int pl, int remain, int safeCar) {
		
		String xml = "" + lapsInformationBack;
		String scales;
		double posY = 0;
		
		if(svc.cdc.tmVersion == 1) {
			
			scales = "0.75";
			posY = 1.3;
		} else {
			scales = "1";
			posY = 1.75;
		}
		
			// For example, remain 3 and safeCar 5 gives "3 laps to go : Next survivor is 5", with
			// colour codes around the numbers.
			String tempT = "$ff0$i" + remain + "$i$6f6 laps to go" + " : Next survivor is " + "$ff0$i" + safeCar;
		
		xml += "<label posn=\"0.16 " + (posY-0.16) + " 3\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" style=\"TextTitle2\" text=\"" + StartUp.tool.getGrayColorText(tempT) + "\" />";
		xml += "<label posn=\"0 " + posY + " 4\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" style=\"TextTitle2\" text=\"" + tempT + "\" />";
		
		tempT = null;
		
		// A second line is added only when nowCP is above -1. Otherwise the player sees just the
		// lap line. This line reads svc.players[pl] directly, so that slot must be non-null.
		if(svc.players[pl].nowCP > -1) {
			
			if(svc.players[pl].exLapKD) {
				tempT = "Knock down !    Your game finished";
				
				posY = 0;
				if(svc.cdc.tmVersion == 1) {
					posY = -1.3;
				} else {
					posY = -1.75;
				}
				
				xml += "<label posn=\"0.16 " + (posY-0.16) + " 3\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" style=\"TextTitle2\" text=\"" + StartUp.tool.getGrayColorText(tempT) + "\" />";
				xml += "<label posn=\"0 " + posY + " 4\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" style=\"TextTitle2\" text=\"$f40" + tempT + "\" />";
				
				tempT = null;
				
			} else {
				
				// A rank above safeCar means the player is outside the surviving places. With
				// safeCar 5, rank 6 gets the blinking caution text and rank 5 gets the normal
				// place text.
				int rank = retPlayerPosition(pl);
				
				if(rank > safeCar) {	//危ない枠に入った場合の処理
					
					tempT = "$f40Caution to knock down !    you are $i$ff0" + StartUp.tool.getPlaceString(rank) + "$f40$i  place now"; 
					
					posY = 0;
					if(svc.cdc.tmVersion == 1) {
						posY = -1.3;
					} else {
						posY = -1.75;
					}
					
					xml += "<label posn=\"0.16 " + (posY-0.16) + " 3\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" style=\"TextTitle2Blink\" text=\"" + StartUp.tool.getGrayColorText(tempT) + "\" />";
					xml += "<label posn=\"0 " + posY + " 4\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" style=\"TextTitle2Blink\" text=\"" + tempT + "\" />";
					
					tempT = null;
					
				} else {
					tempT = "$fafYou are $i$ff0" + StartUp.tool.getPlaceString(rank) + "$faf$i  place on last CP";
					
					posY = 0;
					if(svc.cdc.tmVersion == 1) {
						posY = -1.3;
					} else {
						posY = -1.75;
					}
					
					xml += "<label posn=\"0.16 " + (posY-0.16) + " 3\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" style=\"TextTitle2\" text=\"" + StartUp.tool.getGrayColorText(tempT) + "\" />";
					xml += "<label posn=\"0 " + posY + " 4\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" style=\"TextTitle2\" text=\"" + tempT + "\" />";
					
					tempT = null;
				}
			}
		}
		
		// Closes the frame and manialink that lapsInformationBack left open.
		xml += "</frame></manialink>";
		
		svc.sendML(pl, xml, 0, false);
		
		xml = null;
	}
	
	public void showLapsInfo(boolean finalLap, int[] result, int setLaps, int[] safeCar) {
		
	}
	
	
	public void effectButtonShow() {
		
	}
	
	
	
	
	/**
	 * 通知掲示板のインフォメーション要素を清掃
	 */
	public void clearLapInfos() {
		
		// Empties manialink ids 9 down to 4 in one document, which removes the warning frame (id
		// 6) and any id 8 panel. Unlike the other sends, it uses target -1 and third argument 1.
		String xml = "";
		xml += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"9\">";
		xml += "</manialink>";
		xml += "<manialink id=\"8\">";
		xml += "</manialink>";
		xml += "<manialink id=\"7\">";
		xml += "</manialink>";
		xml += "<manialink id=\"6\">";
		xml += "</manialink>";
		xml += "<manialink id=\"5\">";
		xml += "</manialink>";
		xml += "<manialink id=\"4\">";
		xml += "</manialink>";
		
		svc.sendML(-1, xml, 1, false);
		
		xml = null;
	}
	
	
	
	
	
	public void setPosBack() {
		
	}
	
	public void showPositions(int nowLap, int[] safeCar, int[] result) {
		
	}
	
	
	/**
	 * プレイヤー個人向け参加メッセージ掲示板を作成
	 * @param pl			閲覧プレイヤー番号
	 * @param startLap		脱落開始ラップ数
	 * @param low			減少数が変則的時の最小変動数
	 * @param high			最高減少数
	 */
	public void showJoinMessage(int pl, int startLap, int low, int high) {
		
		// The join message builds its own 10-high background, with lines at -5 and 5 in a frame at
		// depth 15. It also uses id 8, so it replaces any other id 8 panel.
		String xml = "";
		xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"8\">";
		xml += "<frame posn=\"0 0 15\">";
			
		String scales = "";
		if(svc.cdc.tmVersion == 1) {
			scales = "0.8";
		} else {
			scales = "1";
		}
		
		String startLaps = StartUp.tool.getPlaceString(startLap);
		
		String tempT = "last  $ff0";
		
		if(low != high) {
			tempT += "[ " + low + " \uff5e " + high + " ]";
		} else {
			tempT += high;
		}
		// Unlike showWarmUp, this always uses the per-lap wording, whatever the value of startLap.
		tempT += "  $fffcar are knock down per laps";
		
		for(int i = 0; i < 7; i++) {
			xml += "<quad posn=\"0 0 1\" halign=\"center\" valign=\"center\" sizen=\"" + (74-i) + " 10\" bgcolor=\"0001\" />";
			xml += "<quad posn=\"0 -5 2\" halign=\"center\" valign=\"center\" sizen=\"" + (74-i) + " 0.4\" bgcolor=\"0fa2\" />";
			xml += "<quad posn=\"0 5 2\" halign=\"center\" valign=\"center\" sizen=\"" + (74-i) + " 0.4\" bgcolor=\"0fa2\" />";
		}
				
		xml += "<label posn=\"0.16 2.54 2\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" style=\"TextTitle2\" text=\"$555This game mode is Lap ex [-knock down-]\" />";
		xml += "<label posn=\"0 2.7 3\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" style=\"TextTitle2\" text=\"$fffThis game mode is Lap ex $ff0" + "[-knock down-]\" />";
		xml += "<label posn=\"0.16 -0.16 2\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" style=\"TextTitle2\" text=\"$555" + StartUp.tool.getGrayColorText(tempT) + "\" />";
		xml += "<label posn=\"0 0 3\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" style=\"TextTitle2\" text=\"$fff" + tempT + "\" />";
		xml += "<label posn=\"0.16 -2.86 2\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" style=\"TextTitle2\" text=\"$555Sorry. You join from the next game\" />";
		xml += "<label posn=\"0 -2.7 3\" scale=\"" + scales + "\" halign=\"center\" valign=\"center\" style=\"TextTitle2\" text=\"$f66Sorry. You join from the next game\" />";
		
		xml += "</frame>";
		xml += "</manialink>";
		
		svc.sendML(pl, xml, 0, false);
		
		xml = null;
		tempT = null;
		startLaps = null;
		scales = null;
		
	}
	
	
}
