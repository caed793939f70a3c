/*
 * Builds, once in the constructor, one string of nine consecutive manialink elements (ids 150 to
 * 158), in which each resource location from the given ImageURLClass appears as a 1-by-1 quad,
 * audio or video element. For each manialink the constructor resets the shared posX to -60 and
 * sets posY, then opens a frame at that vertical offset, with depth dropping by one per manialink.
 * The three private builders read posX for each element's horizontal position and advance it by 2,
 * so the entries in a frame sit in a row two units apart. The finished markup is left in the
 * public xml1 field.
 */
package hir.westfield.tm;

public class ManiaLinkLoaderClass
{
	/**
	 * Source of every resource location; within this class it is read only while the constructor
	 * builds xml1.
	 */
	private ImageURLClass url;

	/**
	 * Shared horizontal cursor: each builder call that emits output uses it and then adds 2, and
	 * the constructor resets it to -60 before each manialink.
	 */
	private int posX;
	/**
	 * Only read when a frame's opening tag is written, so it must be assigned before that tag is
	 * appended.
	 */
	private int posY;

	/**
	 * Starts empty and is complete once the constructor returns: one XML declaration followed by
	 * all nine manialink elements back to back.
	 */
	public String xml1 = "";

	/**
	 * Only the values 1 and 2 make getVideoXML append a file extension.
	 */
	private int tmVersion;

	/**
	 * imageUrl must not be null, because its fields and array lengths are read directly. The
	 * version is stored first because getVideoXML reads it further down.
	 */
	public ManiaLinkLoaderClass(ImageURLClass imageUrl, int version)
	{
		// 設定読
		tmVersion = version;

		// URLインスタンス
		this.url = imageUrl;
		// Reassigning the parameter only clears the local reference; this.url and the caller's
		// reference still point to the same object.
		imageUrl = null;

		this.posX = -60;
		this.posY = -60;

		// The XML declaration is written only once, ahead of manialink 150. Each later manialink
		// follows the previous closing tag directly.
		this.xml1 += ("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		this.xml1 += ("<manialink id=\"150\">");
		this.xml1 += ("<frame posn=\"0 " + this.posY + " 0\">");

		// If every field is non-empty, this frame holds 30 quads, from x = -60 here to -60 + 29 *
		// 2 = -2 for tightBoxTight. A null or empty field emits nothing and leaves posX unchanged,
		// so later entries move left to close the gap.
		this.xml1 += (this.getXML(this.url.ruleButton));

		this.xml1 += (this.getXML(this.url.prevArrow));
		this.xml1 += (this.getXML(this.url.nextArrow));

		this.xml1 += (this.getXML(this.url.openArrow));
		this.xml1 += (this.getXML(this.url.openArrowRight));

		// Java string concatenation turns a null base into the text "null", so these suffixed
		// arguments are never null or empty and are always emitted.
		this.xml1 += (this.getXML(this.url.miniBoxUpper + "White.png"));
		this.xml1 += (this.getXML(this.url.miniBoxMiddle + "White.png"));
		this.xml1 += (this.getXML(this.url.miniBoxUnder + "White.png"));

		this.xml1 += (this.getXML(this.url.normalBoxUpper));
		this.xml1 += (this.getXML(this.url.normalBoxMiddle));
		this.xml1 += (this.getXML(this.url.normalBoxUnder));

		this.xml1 += (this.getXML(this.url.triangleUpper));
		this.xml1 += (this.getXML(this.url.triangleUnder));

		this.xml1 += (this.getXML(this.url.triangleUpperBlue));
		this.xml1 += (this.getXML(this.url.triangleUnderBlue));
		this.xml1 += (this.getXML(this.url.exitMark));

		this.xml1 += (this.getXML(this.url.jumpArrowLeft1));
		this.xml1 += (this.getXML(this.url.jumpArrowLeft5));
		this.xml1 += (this.getXML(this.url.jumpArrowLeft10));
		this.xml1 += (this.getXML(this.url.jumpArrowRight1));
		this.xml1 += (this.getXML(this.url.jumpArrowRight5));
		this.xml1 += (this.getXML(this.url.jumpArrowRight10));

		this.xml1 += (this.getXML(this.url.posLineUnder));

		this.xml1 += (this.getXML(this.url.closeBox));
		this.xml1 += (this.getXML(this.url.tightBox));
		this.xml1 += (this.getXML(this.url.colorBox));
		this.xml1 += (this.getXML(this.url.closeBoxTight));
		this.xml1 += (this.getXML(this.url.wideBoxTight));
		this.xml1 += (this.getXML(this.url.colorBoxTight));
		this.xml1 += (this.getXML(this.url.tightBoxTight));

		this.xml1 += ("</frame></manialink>");

		// Restarting posX gives each manialink its own row from -60; without it, this row would
		// continue where manialink 150 ended. posY steps down by 2 per manialink up to id 157.
		this.posX = -60;
		this.posY = -62;

		this.xml1 += ("<manialink id=\"151\">");
		this.xml1 += ("<frame posn=\"0 " + this.posY + " -1\">");

		this.xml1 += (this.getXML(this.url.changeButton));

		// Eight styles follow, each emitted as a plain and a -g image in the same order.
		this.xml1 += (this.getXML(this.url.styleIcon + "All.png"));
		this.xml1 += (this.getXML(this.url.styleIcon + "All-g.png"));

		this.xml1 += (this.getXML(this.url.styleIcon + "Dirt.png"));
		this.xml1 += (this.getXML(this.url.styleIcon + "Dirt-g.png"));

		this.xml1 += (this.getXML(this.url.styleIcon + "Full.png"));
		this.xml1 += (this.getXML(this.url.styleIcon + "Full-g.png"));

		this.xml1 += (this.getXML(this.url.styleIcon + "Tech.png"));
		this.xml1 += (this.getXML(this.url.styleIcon + "Tech-g.png"));

		this.xml1 += (this.getXML(this.url.styleIcon + "Short.png"));
		this.xml1 += (this.getXML(this.url.styleIcon + "Short-g.png"));

		this.xml1 += (this.getXML(this.url.styleIcon + "Long.png"));
		this.xml1 += (this.getXML(this.url.styleIcon + "Long-g.png"));

		this.xml1 += (this.getXML(this.url.styleIcon + "LoL.png"));
		this.xml1 += (this.getXML(this.url.styleIcon + "LoL-g.png"));

		this.xml1 += (this.getXML(this.url.styleIcon + "Lap.png"));
		this.xml1 += (this.getXML(this.url.styleIcon + "Lap-g.png"));

		this.xml1 += (this.getXML(this.url.rateMinus + "S.png"));
		this.xml1 += (this.getXML(this.url.rateMinus + "N.png"));

		this.xml1 += (this.getXML(this.url.ratePlus + "S.png"));
		this.xml1 += (this.getXML(this.url.ratePlus + "N.png"));

		this.xml1 += (this.getXML(this.url.betBestColor));
		this.xml1 += (this.getXML(this.url.betBestColorSelected));
		this.xml1 += (this.getXML(this.url.betBestGray));

		this.xml1 += (this.getXML(this.url.betFastColor));
		this.xml1 += (this.getXML(this.url.betFastColorSelected));
		this.xml1 += (this.getXML(this.url.betFastGray));

		this.xml1 += (this.getXML(this.url.avatar2byte));
		this.xml1 += (this.getXML(this.url.winnersCrown));

		this.xml1 += (this.getXML(this.url.changeRED));
		this.xml1 += (this.getXML(this.url.changeBLUE));

		// The audio entries take their places in the same posX sequence as the surrounding quads.
		this.xml1 += (this.getAudioXML(this.url.soundPONPON));
		this.xml1 += (this.getAudioXML(this.url.soundBomb));
		this.xml1 += (this.getAudioXML(this.url.soundDrifters));
		this.xml1 += (this.getAudioXML(this.url.soundHotaru));
		this.xml1 += (this.getAudioXML(this.url.soundYonabe));

		// Video fields are passed without an extension, because getVideoXML appends it. The quad
		// for imageOshimai sits between the videos and also advances posX.
		this.xml1 += (this.getVideoXML(this.url.videoBomb));
		this.xml1 += (this.getVideoXML(this.url.videoBombDrif));
		this.xml1 += (this.getVideoXML(this.url.videoBombYonabe));
		this.xml1 += (this.getXML(this.url.imageOshimai));
		this.xml1 += (this.getVideoXML(this.url.fastFinVideo));
		this.xml1 += (this.getVideoXML(this.url.finishVideo));
		this.xml1 += (this.getVideoXML(this.url.contiFinVideo));

		this.xml1 += (this.getXML(this.url.redBar));
		this.xml1 += (this.getXML(this.url.greenBar));

		this.xml1 += (this.getXML(this.url.lapEffectOn));
		this.xml1 += (this.getXML(this.url.lapEffectOff));
		this.xml1 += (this.getXML(this.url.lapInfoOn));
		this.xml1 += (this.getXML(this.url.lapInfoOff));
		this.xml1 += (this.getXML(this.url.lapHandi));
		this.xml1 += (this.getXML(this.url.lapWarnningBack));

		this.xml1 += ("</frame></manialink>");

		this.posX = -60;
		this.posY = -64;

		this.xml1 += ("<manialink id=\"152\">");
		this.xml1 += ("<frame posn=\"0 " + this.posY + " -2\">");

		this.xml1 += (this.getXML(this.url.markTM2));
		this.xml1 += (this.getXML(this.url.markTM2Canyon));
		this.xml1 += (this.getXML(this.url.markTM2Stadium));
		this.xml1 += (this.getXML(this.url.markTM2Valley));
		this.xml1 += (this.getXML(this.url.markTM2RPG));
		this.xml1 += (this.getXML(this.url.markTM1Nations));
		this.xml1 += (this.getXML(this.url.markTM1United));

		this.xml1 += (this.getXML(this.url.markDedimania));

		this.xml1 += (this.getXML(this.url.scoreTitleBack));
		this.xml1 += (this.getXML(this.url.score1stBack));
		this.xml1 += (this.getXML(this.url.score2ndBack));
		this.xml1 += (this.getXML(this.url.score3rdBack));
		this.xml1 += (this.getXML(this.url.scoreOddBack));
		this.xml1 += (this.getXML(this.url.scoreEvenBack));
		this.xml1 += (this.getXML(this.url.scoreAuthorBack));

		this.xml1 += (this.getXML(this.url.scoreBoxUpper));
		this.xml1 += (this.getXML(this.url.scoreBoxMiddle));
		this.xml1 += (this.getXML(this.url.scoreBoxUnder));

		this.xml1 += (this.getXML(this.url.scoreBoxUpperMini));
		this.xml1 += (this.getXML(this.url.scoreBoxMiddleMini));
		this.xml1 += (this.getXML(this.url.scoreBoxUnderMini));

		this.xml1 += (this.getXML(this.url.scoreResultOmitUpper));
		this.xml1 += (this.getXML(this.url.scoreResultOmitRight));
		this.xml1 += (this.getXML(this.url.scoreResultOmitLeft));
		this.xml1 += (this.getXML(this.url.scoreResultAllUpper));
		this.xml1 += (this.getXML(this.url.scoreResultAllRight));
		this.xml1 += (this.getXML(this.url.scoreResultAllLeft));

		this.xml1 += (this.getXML(this.url.scoreUpArrow));
		this.xml1 += (this.getXML(this.url.scoreDownArrow));

		this.xml1 += ("</frame></manialink>");

		this.posX = -60;
		this.posY = -66;

		this.xml1 += ("<manialink id=\"153\">");
		this.xml1 += ("<frame posn=\"0 " + this.posY + " -3\">");

		this.xml1 += (this.getXML(this.url.noteMark));
		this.xml1 += (this.getXML(this.url.miniBoxColor));
		this.xml1 += (this.getXML(this.url.oneBox));
		this.xml1 += (this.getXML(this.url.tmxMark));
		this.xml1 += (this.getXML(this.url.mxMark));

		this.xml1 += (this.getXML(this.url.ptGetSound));
		this.xml1 += (this.getXML(this.url.ptLostSound));

		this.xml1 += (this.getXML(this.url.playImage));
		this.xml1 += (this.getXML(this.url.nextImage));
		this.xml1 += (this.getXML(this.url.reqImage));
		this.xml1 += (this.getXML(this.url.listImage));
		this.xml1 += (this.getXML(this.url.giveBack));
		this.xml1 += (this.getXML(this.url.giveButton));

		this.xml1 += (this.getXML(this.url.posLine));

		this.xml1 += ("</frame></manialink>");

		this.posX = -60;
		this.posY = -68;

		this.xml1 += ("<manialink id=\"154\">");
		this.xml1 += ("<frame posn=\"0 " + this.posY + " -4\">");

		// Each array is expanded in index order. The array itself must be non-null because its
		// length is read directly, while null or empty elements are skipped by getXML.
		for (int i = 0; i < this.url.blackBox.length; i++)
		{
			this.xml1 += (this.getXML(this.url.blackBox[i]));
		}

		for (int i = 0; i < this.url.whiteBox.length; i++)
		{
			this.xml1 += (this.getXML(this.url.whiteBox[i]));
		}

		for (int i = 0; i < this.url.blueBox.length; i++)
		{
			this.xml1 += (this.getXML(this.url.blueBox[i]));
		}

		this.xml1 += ("</frame></manialink>");

		this.posX = -60;
		this.posY = -70;

		this.xml1 += ("<manialink id=\"155\">");
		this.xml1 += ("<frame posn=\"0 " + this.posY + " -5\">");

		for (int i = 0; i < this.url.redBox.length; i++)
		{
			this.xml1 += (this.getXML(this.url.redBox[i]));
		}

		for (int i = 0; i < this.url.blackBoxSP.length; i++)
		{
			this.xml1 += (this.getXML(this.url.blackBoxSP[i]));
		}

		for (int i = 0; i < this.url.whiteBoxSP.length; i++)
		{
			this.xml1 += (this.getXML(this.url.whiteBoxSP[i]));
		}

		this.xml1 += ("</frame></manialink>");

		this.posX = -60;
		this.posY = -72;

		this.xml1 += ("<manialink id=\"156\">");
		this.xml1 += ("<frame posn=\"0 " + this.posY + " -6\">");

		for (int i = 0; i < this.url.blueBoxSP.length; i++)
		{
			this.xml1 += (this.getXML(this.url.blueBoxSP[i]));
		}

		for (int i = 0; i < this.url.redBoxSP.length; i++)
		{
			this.xml1 += (this.getXML(this.url.redBoxSP[i]));
		}

		this.xml1 += ("</frame></manialink>");

		this.posX = -60;
		this.posY = -74;

		this.xml1 += ("<manialink id=\"157\">");
		this.xml1 += ("<frame posn=\"0 " + this.posY + " -7\">");

		// posX keeps growing by 2 for each emitted element across all five arrays. For example, 40
		// emitted elements end at x = -60 + 39 * 2 = 18.
		for (int i = 0; i < this.url.whiteBox85.length; i++)
		{
			this.xml1 += (this.getXML(this.url.whiteBox85[i]));
		}

		for (int i = 0; i < this.url.scoreBox.length; i++)
		{
			this.xml1 += (this.getXML(this.url.scoreBox[i]));
		}

		for (int i = 0; i < this.url.scoreBoxL.length; i++)
		{
			this.xml1 += (this.getXML(this.url.scoreBoxL[i]));
		}

		for (int i = 0; i < this.url.scoreBoxM.length; i++)
		{
			this.xml1 += (this.getXML(this.url.scoreBoxM[i]));
		}

		for (int i = 0; i < this.url.scoreBoxR.length; i++)
		{
			this.xml1 += (this.getXML(this.url.scoreBoxR[i]));
		}

		this.xml1 += ("</frame></manialink>");

		this.posX = -60;
		// Here posY drops by 4, from -74 to -78, instead of the step of 2 used between the earlier
		// manialinks.
		this.posY = -78;

		this.xml1 += ("<manialink id=\"158\">");
		this.xml1 += ("<frame posn=\"0 " + this.posY + " -8\">");

		this.xml1 += (this.getXML(this.url.scoreButtonOmit));
		this.xml1 += (this.getXML(this.url.scoreButtonMore));
		this.xml1 += (this.getXML(this.url.scoreButtonOlder));
		this.xml1 += (this.getXML(this.url.scoreButtonNewer));

		this.xml1 += ("</frame></manialink>");
	}

	/**
	 * For a null or empty url it returns an empty string and leaves posX untouched. Otherwise it
	 * returns one centered 1-by-1 quad at the current posX and moves posX right by 2. For example,
	 * posX = -60 yields posn="-60 0 0" and leaves posX at -58.
	 */
	private String getXML(String url)
	{
		if (url == null)
		{
			return "";
		}

		if (url.equals(""))
		{
			return "";
		}

		String xml = "";

		xml += ("<quad posn=\"" + this.posX + " 0 0\" sizen=\"1 1\" halign=\"center\" image=\"" + url + "\" />");

		this.posX = this.posX + 2;

		return xml;
	}

	/**
	 * Handles null and empty urls and advances posX the same way as getXML. It emits an audio
	 * element with play="0", with the url as its text content and a trailing space.
	 */
	private String getAudioXML(String url)
	{
		if (url == null)
		{
			return "";
		}

		if (url.equals(""))
		{
			return "";
		}

		String xml = "";

		xml += ("<audio play=\"0\" posn=\"" + this.posX + " 0 0\" sizen=\"1 1\">" + url + "</audio> ");

		this.posX = this.posX + 2;

		return xml;
	}

	/**
	 * Handles null and empty urls and advances posX the same way as getXML. It emits a video
	 * element with play="0" and the url as its text, then completes the element based on
	 * tmVersion.
	 */
	private String getVideoXML(String url)
	{
		if (url == null)
		{
			return "";
		}

		if (url.equals(""))
		{
			return "";
		}

		String xml = "";

		xml += ("<video play=\"0\" posn=\"" + this.posX + " 0 0\" sizen=\"1 1\">" + url);

		// Version 1 gives url + ".bik" and version 2 gives url + ".webm", each followed by the
		// closing video tag.
		if (this.tmVersion == 1)
		{
			xml += (".bik</video>");
		}
		else if (this.tmVersion == 2)
		{
			xml += (".webm</video>");
		}

		this.posX = this.posX + 2;

		return xml;
	}

}
