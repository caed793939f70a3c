/*
 * Builds the full set of server addresses for the images, sounds and videos that other classes
 * read from this object's public fields. The constructor fetches one base prefix from
 * StartUp.retIPAddress(StartUp.mainUrl) and appends a fixed relative path for each field. Single
 * files go into String fields, and nine-tile box graphics go into nine-element String arrays.
 * Every field is assigned in the constructor. Its last step creates a ManiaLinkLoaderClass from
 * this object and the version number, so the loader receives an instance whose URL fields and
 * arrays are already filled in.
 */
package hir.westfield.tm;

/**
 * Holds only public, non-final fields plus the saved version number. The constructor is its only
 * behaviour, so the URLs are computed once per instance and are not refreshed if the base prefix
 * changes later.
 */
public class ImageURLClass {
	
	/**
	 * Each value is the base prefix followed by a path under image/, sound/ or video/. Most end in
	 * a file extension, but miniBoxUpper/Middle/Under, styleIcon, ratePlus, rateMinus and all six
	 * video fields end without one. As stored, those are name prefixes rather than complete file
	 * addresses.
	 */
	public String ruleButton, prevArrow, nextArrow, openArrow, openArrowRight, miniBoxUpper, miniBoxMiddle, miniBoxUnder,normalBoxUpper,normalBoxMiddle,normalBoxUnder,
	triangleUpper, triangleUnder, triangleUpperBlue, triangleUnderBlue, exitMark, jumpArrowLeft1,jumpArrowLeft5,jumpArrowLeft10,jumpArrowRight1,jumpArrowRight5,jumpArrowRight10,
	posLineUnder, closeBox, tightBox, colorBox,closeBoxTight,colorBoxTight,tightBoxTight,changeButton,styleIcon,betBestColor,betBestColorSelected,wideBoxTight,
	betBestGray,betFastColor,betFastColorSelected,betFastGray,fastFinVideo,finishVideo,avatar2byte,winnersCrown,changeRED,changeBLUE,soundDrifters,soundHotaru,
	soundBomb,ratePlus,rateMinus,imageOshimai,videoBomb,videoBombDrif,videoBombYonabe,contiFinVideo,soundYonabe,soundPONPON,redBar,greenBar,lapEffectOn,lapEffectOff,
	lapInfoOn,lapInfoOff,markTM2,markTM2Canyon,markTM2Stadium,markTM2Valley,markTM2RPG,markTM1Nations,markTM1United,markDedimania,lapHandi,lapWarnningBack,
	scoreBoxUpper,scoreBoxMiddle,scoreBoxUnder,scoreUpArrow,scoreDownArrow,noteMark,miniBoxColor,oneBox,tmxMark,mxMark,ptGetSound,ptLostSound,
	scoreResultOmitUpper,scoreResultOmitRight,scoreResultOmitLeft,scoreResultAllUpper,scoreResultAllRight,scoreResultAllLeft,scoreBoxUpperMini,scoreBoxMiddleMini,scoreBoxUnderMini,
	playImage,nextImage,reqImage,listImage,giveBack,giveButton,posLine;
	
	/**
	 * Each array has exactly nine entries laid out as a 3x3 grid, row by row. The index is 3*row +
	 * column, with columns L, M, R as 0, 1, 2 and rows U, M, D as 0, 1, 2. For example, index 5 is
	 * row 1, column 2, so blackBox[5] ends in blackBoxRM.png.
	 */
	public String[] blackBox, whiteBox, blueBox, redBox, blackBoxSP, whiteBoxSP, blueBoxSP, redBoxSP,whiteBox85, scoreBox,scoreBoxL,scoreBoxM,scoreBoxR;
	
	/**
	 * Backgrounds and buttons for the score display, filled in two separate blocks of the
	 * constructor.
	 */
	public String scoreTitleBack, score1stBack, score2ndBack, score3rdBack, scoreOddBack, scoreEvenBack, scoreAuthorBack, scoreButtonOmit, scoreButtonMore, scoreButtonOlder, scoreButtonNewer;
	
	/**
	 * Created as the final step of the constructor, so it is non-null once construction returns.
	 */
	public ManiaLinkLoaderClass loader;
	
	/**
	 * Copied from the constructor argument; the same value is handed on to the loader.
	 */
	private int tmVersion;
	
	/**
	 * Accepts any int without checking it. The value is stored and forwarded unchanged.
	 */
	public ImageURLClass(final int tmVersion) {
		this.tmVersion = tmVersion;
		// Computed once and reused for every path below. Paths are appended with no separator
		// added, so the prefix must already end in whatever the paths need. If the call returned
		// null, Java string concatenation would yield addresses beginning with the text null
		// instead of throwing.
		String mainServer = StartUp.retIPAddress(StartUp.mainUrl);
		ruleButton =  mainServer + "image/ruleButton.png";
		prevArrow = mainServer + "image/arrowPrev.png";
		nextArrow = mainServer + "image/arrowNext.png";
		openArrow = mainServer + "image/arrowOpen.png";
		openArrowRight = mainServer + "image/arrowOpenRight.png";
		// These three have no .png suffix, unlike the normalBox trio below.
		miniBoxUpper = mainServer + "image/upperBoxMini";
		miniBoxMiddle = mainServer + "image/middleBoxMini";
		miniBoxUnder = mainServer + "image/underBoxMini";
		normalBoxUpper = mainServer + "image/upperBoxLarge.png";
		normalBoxMiddle = mainServer + "image/middleBoxLarge.png";
		normalBoxUnder = mainServer + "image/underBoxLarge.png";
		triangleUpper = mainServer + "image/upperTriangle.png";
		triangleUnder = mainServer + "image/underTriangle.png";
		triangleUpperBlue = mainServer + "image/upperBlueTriangle.png";
		triangleUnderBlue = mainServer + "image/underBlueTriangle.png";
		exitMark = mainServer + "image/exitMPL.png";
		jumpArrowLeft1 = mainServer + "image/arrowLeft-1.png";
		jumpArrowLeft5 = mainServer + "image/arrowLeft-5.png";
		jumpArrowLeft10 = mainServer + "image/arrowLeft-10.png";
		jumpArrowRight1 = mainServer + "image/arrowRight-1.png";
		jumpArrowRight5 = mainServer + "image/arrowRight-5.png";
		jumpArrowRight10 = mainServer + "image/arrowRight-10.png";
		posLineUnder = mainServer + "image/posLineUnder.png";
		closeBox = mainServer + "image/closeBoxLarge.png";
		tightBox = mainServer + "image/tightBoxLarge.png";
		colorBox = mainServer + "image/colorBoxLarge.png";
		closeBoxTight = mainServer + "image/closeBoxTight.png";
		wideBoxTight = mainServer + "image/wideBoxTight.png";
		colorBoxTight = mainServer + "image/colorBoxTight.png";
		tightBoxTight = mainServer + "image/tightBoxTight.png";
		changeButton = mainServer + "image/changeBack.png";
		// styleIcon, rateMinus and ratePlus end in a dash with no extension, so a suffix still has
		// to be added before they name a file.
		styleIcon = mainServer + "image/styleIcon-";
		rateMinus = mainServer + "image/rateMinus-";
		ratePlus = mainServer + "image/ratePlus-";
		betBestColor = mainServer + "image/BetBestColor.png";
		betBestColorSelected = mainServer + "image/BetBestColorSelected.png";
		betBestGray = mainServer + "image/BetBestGray.png";
		betFastColor = mainServer + "image/BetFastColor.png";
		betFastColorSelected = mainServer + "image/BetFastColorSelected.png";
		betFastGray = mainServer + "image/BetFastGray.png";
		// Video addresses carry no extension. contiFinVideo already ends in -1, so it is a more
		// specific prefix than the other two.
		fastFinVideo = mainServer + "video/TAexFastFin";
		finishVideo = mainServer + "video/TAexFinish";
		contiFinVideo = mainServer + "video/TAexContiFin-1";
		avatar2byte = mainServer + "image/IllegalAvatar.png";
		winnersCrown = mainServer + "image/winners.png";
		changeRED = mainServer + "image/changeRED.png";
		changeBLUE = mainServer + "image/changeBLUE.png";
		// The sounds use .ogg, except soundDrifters two lines down, which points at a .mux file.
		soundPONPON = mainServer + "sound/ponponNew.ogg";
		soundBomb = mainServer + "sound/explosion.ogg";
		soundDrifters = mainServer + "sound/drifters.mux" ;
		soundHotaru = mainServer + "sound/hotaNew.ogg";
		soundYonabe = mainServer + "sound/yonabe.ogg";
		videoBomb = mainServer + "video/Bomb" ;
		videoBombDrif = mainServer + "video/BombDrif";
		videoBombYonabe = mainServer + "video/BombYonabe";
		imageOshimai = mainServer + "image/oshimai.jpg";
		redBar = mainServer + "image/BarRed.png";
		greenBar = mainServer + "image/BarGreen.png";
		//恒点加速
		lapEffectOn = mainServer + "image/LapEffectOn.png";
		lapEffectOff = mainServer + "image/LapEffectOff.png";
		lapInfoOn = mainServer + "image/LapInfoOn.png";
		lapInfoOff = mainServer + "image/LapInfoOff.png";
		lapHandi = mainServer + "image/LapHandiEffect.png";
		lapWarnningBack = mainServer + "image/LapWarnningBack.png";
		//TM2タイトルマーク
		markTM2 = mainServer + "image/MarkTM2.png";
		markTM2Canyon = mainServer + "image/MarkTM2-Canyon.png";
		markTM2Stadium = mainServer + "image/MarkTM2-Stadium.png";
		markTM2Valley = mainServer + "image/MarkTM2-Valley.png";
		markTM2RPG = mainServer + "image/MarkTM2-RPG.png";
		// The TM1 and Dedimania marks sit in the same block as the TM2 marks and follow the same
		// MarkXxx.png naming.
		markTM1Nations = mainServer + "image/MarkTM1-Nations.png";
		markTM1United = mainServer + "image/MarkTM1-United.png";
		markDedimania = mainServer + "image/MarkDedimania.png";
		//アドスコ画像
		scoreTitleBack = mainServer + "image/titleBack.png";
		score1stBack = mainServer + "image/ASBack1st.png";
		score2ndBack = mainServer + "image/ASBack2nd.png";
		score3rdBack = mainServer + "image/ASBack3rd.png";
		scoreOddBack = mainServer + "image/ASBackOdd.png";
		scoreEvenBack = mainServer + "image/ASBackEven.png";
		scoreAuthorBack = mainServer + "image/ASBackAuthor.png";
		// These three-part score boxes are single files under image/. They are distinct from the
		// nine-tile scoreBox array, which reads from image/box/.
		scoreBoxUpper = mainServer + "image/scoreBoxUpper.png";
		scoreBoxMiddle = mainServer + "image/scoreBoxMiddle.png";
		scoreBoxUnder = mainServer + "image/scoreBoxUnder.png";
		scoreBoxUpperMini = mainServer + "image/scoreBoxUpperMini.png";
		scoreBoxMiddleMini = mainServer + "image/scoreBoxMiddleMini.png";
		scoreBoxUnderMini = mainServer + "image/scoreBoxUnderMini.png";
		// Each minimise image under AS-Minimize has a matching maximise image under AS-Maximize.
		// Upper, Right and Left are set in the same order in both groups.
		scoreResultOmitUpper = mainServer + "image/AS-Minimize.png";
		scoreResultOmitRight = mainServer + "image/AS-MinimizeRight.png";
		scoreResultOmitLeft = mainServer + "image/AS-MinimizeLeft.png";
		scoreResultAllUpper = mainServer + "image/AS-Maximize.png";
		scoreResultAllRight = mainServer + "image/AS-MaximizeRight.png";
		scoreResultAllLeft = mainServer + "image/AS-MaximizeLeft.png";
		scoreUpArrow = mainServer + "image/AS-upArrow.png";
		scoreDownArrow = mainServer + "image/AS-downArrow.png";
		noteMark = mainServer + "image/note.png";
		miniBoxColor = mainServer + "image/miniBoxColor.png";
		oneBox = mainServer + "image/middleBoxTwo.png";
		tmxMark = mainServer + "image/tmxMark.png";
		mxMark = mainServer + "image/mxMark.png";
		// Both score sounds are .ogg files under sound/, like most other sounds here.
		ptGetSound = mainServer + "sound/returnBGM.ogg" ;
		ptLostSound = mainServer + "sound/lostBGM.ogg";
		playImage = mainServer + "image/playImage.png";
		nextImage = mainServer + "image/nextImage.png";
		reqImage = mainServer + "image/reqImage.png";
		listImage = mainServer + "image/listImage.png";
		giveBack = mainServer + "image/giveBack.png";
		giveButton = mainServer + "image/giveButton.png";
		posLine = mainServer + "image/posline.png";
		
		// The plain grid has a distinct file for each of the nine cells. For example, index 0 is
		// the left-upper corner, blackBoxLU.png, and index 8 is the right-lower corner,
		// blackBoxRD.png.
		blackBox = new String[9];
		blackBox[0] = mainServer + "image/box/blackBoxLU.png" ;
		blackBox[1] = mainServer + "image/box/blackBoxMU.png" ;
		blackBox[2] = mainServer + "image/box/blackBoxRU.png" ;
		blackBox[3] = mainServer + "image/box/blackBoxLM.png" ;
		blackBox[4] = mainServer + "image/box/blackBoxMM.png" ;
		blackBox[5] = mainServer + "image/box/blackBoxRM.png" ;
		blackBox[6] = mainServer + "image/box/blackBoxLD.png" ;
		blackBox[7] = mainServer + "image/box/blackBoxMD.png" ;
		blackBox[8] = mainServer + "image/box/blackBoxRD.png" ;
		
		// The SP grid uses its own SP files only for indices 0, 2, 3, 5, 6 and 8, the left and
		// right columns. Indices 1, 4 and 7, the middle column, reuse the plain blackBox files, so
		// changing those tiles alters both grids.
		blackBoxSP = new String[9] ;
		blackBoxSP[0] = mainServer + "image/box/blackBoxLUSP.png" ;
		blackBoxSP[1] = mainServer + "image/box/blackBoxMU.png" ;
		blackBoxSP[2] = mainServer + "image/box/blackBoxRUSP.png" ;
		blackBoxSP[3] = mainServer + "image/box/blackBoxLMSP.png" ;
		blackBoxSP[4] = mainServer + "image/box/blackBoxMM.png" ;
		blackBoxSP[5] = mainServer + "image/box/blackBoxRMSP.png" ;
		blackBoxSP[6] = mainServer + "image/box/blackBoxLDSP.png" ;
		blackBoxSP[7] = mainServer + "image/box/blackBoxMD.png" ;
		blackBoxSP[8] = mainServer + "image/box/blackBoxRDSP.png" ;

		
		// Same nine-cell layout as blackBox, with white files.
		whiteBox = new String[9] ;
		whiteBox[0] = mainServer + "image/box/whiteBoxLU.png" ;
		whiteBox[1] = mainServer + "image/box/whiteBoxMU.png" ;
		whiteBox[2] = mainServer + "image/box/whiteBoxRU.png" ;
		whiteBox[3] = mainServer + "image/box/whiteBoxLM.png" ;
		whiteBox[4] = mainServer + "image/box/whiteBoxMM.png" ;
		whiteBox[5] = mainServer + "image/box/whiteBoxRM.png" ;
		whiteBox[6] = mainServer + "image/box/whiteBoxLD.png" ;
		whiteBox[7] = mainServer + "image/box/whiteBoxMD.png" ;
		whiteBox[8] = mainServer + "image/box/whiteBoxRD.png" ;

		
		// Same sharing rule as blackBoxSP: only the left and right columns point at SP files,
		// while the middle column reuses whiteBox tiles.
		whiteBoxSP = new String[9] ;
		whiteBoxSP[0] = mainServer + "image/box/whiteBoxLUSP.png" ;
		whiteBoxSP[1] = mainServer + "image/box/whiteBoxMU.png" ;
		whiteBoxSP[2] = mainServer + "image/box/whiteBoxRUSP.png" ;
		whiteBoxSP[3] = mainServer + "image/box/whiteBoxLMSP.png" ;
		whiteBoxSP[4] = mainServer + "image/box/whiteBoxMM.png" ;
		whiteBoxSP[5] = mainServer + "image/box/whiteBoxRMSP.png" ;
		whiteBoxSP[6] = mainServer + "image/box/whiteBoxLDSP.png" ;
		whiteBoxSP[7] = mainServer + "image/box/whiteBoxMD.png" ;
		whiteBoxSP[8] = mainServer + "image/box/whiteBoxRDSP.png" ;
		
		// Same nine-cell layout as blackBox, with blue files.
		blueBox = new String[9];
		blueBox[0] = mainServer + "image/box/blueBoxLU.png" ;
		blueBox[1] = mainServer + "image/box/blueBoxMU.png" ;
		blueBox[2] = mainServer + "image/box/blueBoxRU.png" ;
		blueBox[3] = mainServer + "image/box/blueBoxLM.png" ;
		blueBox[4] = mainServer + "image/box/blueBoxMM.png" ;
		blueBox[5] = mainServer + "image/box/blueBoxRM.png" ;
		blueBox[6] = mainServer + "image/box/blueBoxLD.png" ;
		blueBox[7] = mainServer + "image/box/blueBoxMD.png" ;
		blueBox[8] = mainServer + "image/box/blueBoxRD.png" ;

		
		// As with the other SP grids, indices 1, 4 and 7 are the plain blueBox middle tiles.
		blueBoxSP = new String[9];
		blueBoxSP[0] = mainServer + "image/box/blueBoxLUSP.png" ;
		blueBoxSP[1] = mainServer + "image/box/blueBoxMU.png" ;
		blueBoxSP[2] = mainServer + "image/box/blueBoxRUSP.png" ;
		blueBoxSP[3] = mainServer + "image/box/blueBoxLMSP.png" ;
		blueBoxSP[4] = mainServer + "image/box/blueBoxMM.png" ;
		blueBoxSP[5] = mainServer + "image/box/blueBoxRMSP.png" ;
		blueBoxSP[6] = mainServer + "image/box/blueBoxLDSP.png" ;
		blueBoxSP[7] = mainServer + "image/box/blueBoxMD.png" ;
		blueBoxSP[8] = mainServer + "image/box/blueBoxRDSP.png" ;

		

		// Same nine-cell layout as blackBox, with red files.
		redBox = new String[9];
		redBox[0] = mainServer + "image/box/redBoxLU.png" ;
		redBox[1] = mainServer + "image/box/redBoxMU.png" ;
		redBox[2] = mainServer + "image/box/redBoxRU.png" ;
		redBox[3] = mainServer + "image/box/redBoxLM.png" ;
		redBox[4] = mainServer + "image/box/redBoxMM.png" ;
		redBox[5] = mainServer + "image/box/redBoxRM.png" ;
		redBox[6] = mainServer + "image/box/redBoxLD.png" ;
		redBox[7] = mainServer + "image/box/redBoxMD.png" ;
		redBox[8] = mainServer + "image/box/redBoxRD.png" ;

		// As with the other SP grids, indices 1, 4 and 7 are the plain redBox middle tiles.
		redBoxSP = new String[9];
		redBoxSP[0] = mainServer + "image/box/redBoxLUSP.png" ;
		redBoxSP[1] = mainServer + "image/box/redBoxMU.png" ;
		redBoxSP[2] = mainServer + "image/box/redBoxRUSP.png" ;
		redBoxSP[3] = mainServer + "image/box/redBoxLMSP.png" ;
		redBoxSP[4] = mainServer + "image/box/redBoxMM.png" ;
		redBoxSP[5] = mainServer + "image/box/redBoxRMSP.png" ;
		redBoxSP[6] = mainServer + "image/box/redBoxLDSP.png" ;
		redBoxSP[7] = mainServer + "image/box/redBoxMD.png" ;
		redBoxSP[8] = mainServer + "image/box/redBoxRDSP.png" ;
		
		// Unlike the SP grids, all nine cells here have their own whiteBox85 files, so nothing is
		// shared with whiteBox.
		whiteBox85 = new String[9];
		whiteBox85[0] = mainServer + "image/box/whiteBox85LU.png" ;
		whiteBox85[1] = mainServer + "image/box/whiteBox85MU.png" ;
		whiteBox85[2] = mainServer + "image/box/whiteBox85RU.png" ;
		whiteBox85[3] = mainServer + "image/box/whiteBox85LM.png" ;
		whiteBox85[4] = mainServer + "image/box/whiteBox85MM.png" ;
		whiteBox85[5] = mainServer + "image/box/whiteBox85RM.png" ;
		whiteBox85[6] = mainServer + "image/box/whiteBox85LD.png" ;
		whiteBox85[7] = mainServer + "image/box/whiteBox85MD.png" ;
		whiteBox85[8] = mainServer + "image/box/whiteBox85RD.png" ;

		
		//ポップアップスコア
		scoreBox = new String[9];
		// The full score grid, with all four corners and edges. The M, L and R grids below are
		// built only from files listed here, plus MU2 and MD2.
		scoreBox[0] = mainServer + "image/box/scoreBoxLU.png" ;
		scoreBox[1] = mainServer + "image/box/scoreBoxMU.png" ;
		scoreBox[2] = mainServer + "image/box/scoreBoxRU.png" ;
		scoreBox[3] = mainServer + "image/box/scoreBoxLM.png" ;
		scoreBox[4] = mainServer + "image/box/scoreBoxMM.png" ;
		scoreBox[5] = mainServer + "image/box/scoreBoxRM.png" ;
		scoreBox[6] = mainServer + "image/box/scoreBoxLD.png" ;
		scoreBox[7] = mainServer + "image/box/scoreBoxMD.png" ;
		scoreBox[8] = mainServer + "image/box/scoreBoxRD.png" ;
		
		// No cell uses a left or right tile. Columns 0 and 2 repeat the middle tiles MU, MM and
		// MD, and the middle column differs only in its top and bottom cells, MU2 and MD2. Indices
		// 3, 4 and 5 are all scoreBoxMM.png.
		scoreBoxM = new String[9];
		scoreBoxM[0] = mainServer + "image/box/scoreBoxMU.png" ;
		scoreBoxM[1] = mainServer + "image/box/scoreBoxMU2.png" ;
		scoreBoxM[2] = mainServer + "image/box/scoreBoxMU.png" ;
		scoreBoxM[3] = mainServer + "image/box/scoreBoxMM.png" ;
		scoreBoxM[4] = mainServer + "image/box/scoreBoxMM.png" ;
		scoreBoxM[5] = mainServer + "image/box/scoreBoxMM.png" ;
		scoreBoxM[6] = mainServer + "image/box/scoreBoxMD.png" ;
		scoreBoxM[7] = mainServer + "image/box/scoreBoxMD2.png" ;
		scoreBoxM[8] = mainServer + "image/box/scoreBoxMD.png" ;


		// Only the left column, indices 0, 3 and 6, uses edge files: LU, LM and LD. Columns 1 and
		// 2 both take the middle tiles, so no right edge is drawn from this grid.
		scoreBoxL = new String[9];
		scoreBoxL[0] = mainServer + "image/box/scoreBoxLU.png" ;
		scoreBoxL[1] = mainServer + "image/box/scoreBoxMU.png" ;
		scoreBoxL[2] = mainServer + "image/box/scoreBoxMU.png" ;
		scoreBoxL[3] = mainServer + "image/box/scoreBoxLM.png" ;
		scoreBoxL[4] = mainServer + "image/box/scoreBoxMM.png" ;
		scoreBoxL[5] = mainServer + "image/box/scoreBoxMM.png" ;
		scoreBoxL[6] = mainServer + "image/box/scoreBoxLD.png" ;
		scoreBoxL[7] = mainServer + "image/box/scoreBoxMD.png" ;
		scoreBoxL[8] = mainServer + "image/box/scoreBoxMD.png" ;
		
		
		// The mirror of scoreBoxL. Only the right column, indices 2, 5 and 8, uses RU, RM and RD,
		// and columns 0 and 1 take the middle tiles.
		scoreBoxR = new String[9];
		scoreBoxR[0] = mainServer + "image/box/scoreBoxMU.png" ;
		scoreBoxR[1] = mainServer + "image/box/scoreBoxMU.png" ;
		scoreBoxR[2] = mainServer + "image/box/scoreBoxRU.png" ;
		scoreBoxR[3] = mainServer + "image/box/scoreBoxMM.png" ;
		scoreBoxR[4] = mainServer + "image/box/scoreBoxMM.png" ;
		scoreBoxR[5] = mainServer + "image/box/scoreBoxRM.png" ;
		scoreBoxR[6] = mainServer + "image/box/scoreBoxMD.png" ;
		scoreBoxR[7] = mainServer + "image/box/scoreBoxMD.png" ;
		scoreBoxR[8] = mainServer + "image/box/scoreBoxRD.png" ;

		
		//スコアボタン
		scoreButtonOmit = mainServer + "image/buttonOmit.png"; 
		// The older and newer buttons reuse the arrow naming pattern, arrowOlder.png and
		// arrowNewer.png, rather than a button prefix like the omit and more images.
		scoreButtonMore = mainServer + "image/buttonMoreRes.png"; 
		scoreButtonOlder = mainServer + "image/arrowOlder.png"; 
		scoreButtonNewer = mainServer + "image/arrowNewer.png"; 
		
		
		mainServer = null;
		
		//各form
		loader = new ManiaLinkLoaderClass(this, tmVersion);
		
	}

}
