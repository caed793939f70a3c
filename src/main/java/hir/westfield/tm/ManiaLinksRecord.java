/*
 * Builds ManiaLink XML for the local-record window, the Dedimania record window and the Dedimania
 * banner, and passes each finished page to svc.sendML only while svc.inChallenge is true. The
 * login overload of showRecords resolves a player index and hands off to the index overload. That
 * overload picks the record array and clamps the player's paging. It then sends a background page
 * (id 10, or 13 for Dedimania) and a rows page under the next id, with each row built by
 * returnRecordText. The chosen start rank is written back to the player's custom.dataRankStart and
 * the row count to svc.currentRankColumn. dediBackA is built once in the constructor and reused by
 * dediTickerBack.
 */
package hir.westfield.tm;

/**
 * Holds no record data of its own: every method reads players, configuration and ranking arrays
 * through svc at call time, so each page reflects the state at the moment of the call.
 */
public class ManiaLinksRecord
{
	
	/**
	 * Image URLs for the buttons, arrows and own-record underline, created once in the
	 * constructor.
	 */
	private ImageURLClass image;
	/**
	 * Shared server state that every method reads; showRecords also writes dataRankStart and
	 * currentRankColumn into it.
	 */
	private SVCMainThread svc;
	/**
	 * Background quads of the Dedimania banner; they depend on no setting, so they are built once.
	 */
	private String dediBackA;
	
	/**
	 * svcMain must already hold its cdc, because the image set is created from svc.cdc.tmVersion
	 * straight away.
	 */
	public ManiaLinksRecord(SVCMainThread svcMain)
	{
		
		this.svc = svcMain;
		svcMain = null;
		image = new ImageURLClass(svc.cdc.tmVersion);
		dediBackA = "";
		// Five full-width quads are stacked at the same centre, heights starting at 3 and
		// shrinking by 0.2 per pass (about 3, 2.8, 2.6, 2.4, 2.2), so the band is covered more
		// times toward its centre line.
		double ys = 3;
		for( int i = 0; i < 5; i++ )
		{
			dediBackA	= dediBackA	+"<quad posn=\"0 0 0\" halign=\"center\" valign=\"center\" sizen=\"128 "+ys+"\" bgcolor=\"0001\" />";
			ys = ys - 0.2;
		}
		dediBackA = dediBackA + "<quad posn=\"0 1.1 1\" halign=\"center\" valign=\"center\" sizen=\"128 0.1\" bgcolor=\"fffc\" />";
		dediBackA = dediBackA + "<quad posn=\"0 -1.1 1\" halign=\"center\" valign=\"center\" sizen=\"128 0.1\" bgcolor=\"fffc\" />";
	}
	
	
	// 属性値に入れるテキストのXML特殊文字を変換
	private String escapeXmlText( String text )
	{
		// Null is returned as null; otherwise each of & < > " ' becomes its entity and all other
		// characters are copied, e.g. Tom & "Jo" becomes Tom &amp; &quot;Jo&quot;, so the text can
		// sit inside a text="..." attribute.
		if( text == null ){ return text; }
		StringBuilder sb = new StringBuilder( text.length() );
		for( int i = 0; i < text.length(); i++ )
		{
			char c = text.charAt( i );
			switch( c )
			{
				case '&':	sb.append( "&amp;" );	break;
				case '<':	sb.append( "&lt;" );	break;
				case '>':	sb.append( "&gt;" );	break;
				case '"':	sb.append( "&quot;" );	break;
				case '\'':	sb.append( "&apos;" );	break;
				default:	sb.append( c );
			}
		}
		return sb.toString();
	}
	
	
	/////////////////////////////////////////////////////////////////////////
	// ローカルレコード・ドリームレコードのテキストを取得
	//	DBranking dbrankingObj
	//		レコードのオブジェクト
	//	int playerIndex
	//		プレイヤーのインデックス番号(これはmodecustomを調べに行くのに使う)
	//	double posTy
	//		表示するY座標
	//	boolean dediFlag
	//		ドリームレコードの場合
	/////////////////////////////////////////////////////////////////////////
	private String returnRecordText( DBranking dbrankingObj , int playerIndex , double posTy , boolean dediFlag )
	{
		
		// プレイヤーの順位色・順位表示のスタイルを確認
		if( playerIndex == -1 ){ return "";}
		
		// The Dedimania window and the local window keep separate colour and box type settings in
		// the player's custom data; dediFlag selects which pair styles this row.
		int boxColor	= 0;
		int boxType		= 0;
		if( dediFlag )
		{
		
			boxColor	= svc.players[playerIndex].custom.dediRankColor;
			boxType		= svc.players[playerIndex].custom.dediRankType;
		
		}
		else
		{
		
			boxColor	= svc.players[playerIndex].custom.dataRankColor;
			boxType		= svc.players[playerIndex].custom.dataRankType;
		
		}
		
		
		String xml = "";
		
		// 1件分を囲むフレーム
		xml = xml + "<frame posn=\"1 "+posTy+" 2\">";
		
		// レコードのオブジェクトがからの場合
		if( dbrankingObj == null )
		{
			
			String col = "$000";
			// Colours 1, 2 and 3 get white front text; every other colour gets black. The record
			// rows below use the same rule.
			if( boxColor == 1 || boxColor == 2 || boxColor == 3){ col = "$fff"; }
			
			// デフォルトのボックス
			if( boxType == 0 )
			{
				
				// Each label is drawn twice: a grey $555 copy at depth 4, slightly lower, as a
				// shadow, then the coloured copy at depth 5. Box type 1 uses scale 0.425 and
				// centre x 6.25 instead of 0.65 and 10.
				xml = xml + "<label posn=\"10 -2.1 4\" halign=\"center\" valign=\"bottom\" scale=\"0.65\" text=\"$555No Record\" />";
				xml = xml + "<label posn=\"10 -2 5\" halign=\"center\" valign=\"bottom\" scale=\"0.65\" text=\""+col+"No Record\" />";
				
			}
			else if( boxType == 1 )
			{
				xml = xml + "<label posn=\"6.25 -1.75 4\" halign=\"center\" valign=\"bottom\" scale=\"0.425\" text=\"$555No Record\" />";
				xml = xml + "<label posn=\"6.25 -1.7 5\" halign=\"center\" valign=\"bottom\" scale=\"0.425\" text=\""+col+"No Record\" />";
				
			}
			
			// For a box type other than 0 or 1 the frame is closed with no label inside.
			xml = xml + "</frame>";
			col = null;
			
			return xml;
			
		}
		
		
		
		// プレイヤー自身のレコードの場合、表示する下地画像
		if( StartUp.tool.getBoolean( svc.cdc.nowCM.mlDBrecords[5] ) == true && svc.players[playerIndex].login.equals( dbrankingObj.login ) == true )
		{
			
			// The viewing player's own row gets an underline, only when mlDBrecords[5] is true and
			// the row login equals the player's login; the values set here are replaced just
			// below, so the underline is always bottom aligned at y -1.9.
			double lineY = -1.15;
			String lineValign = "center";
			String imageUrl = image.posLineUnder;
			
			// 下揃えで表示
			lineY = -1.9;
			lineValign = "bottom";
		
			// デフォルトの時は中央のレーンで表示
			if( boxType == 0 )
			{
				// The type 0 underline is 22.5 by 2 from x -2; type 1 is 14.5 by 1.5 from x -1.4
				// to match its narrower row.
				xml = xml + "<quad posn=\"-2 "+lineY+" 0\" sizen=\"22.5 2\" valign=\""+lineValign+"\" image=\""+imageUrl+"\" />";
			}
			else if( boxType == 1 )
			{
				xml = xml + "<quad posn=\"-1.4 "+lineY+" 0\" halign=\"left\" valign=\""+lineValign+"\" sizen=\"14.5 1.5\" image=\""+imageUrl+"\" />";
			}
			
			lineValign = null;
			
		}
		
		
		// 文字のフォーマットを整える
		String time = "";
		double timeScale = 0;
		if( dediFlag )
		{
			
			// Dedimania rows always show the best time; local rows show the best or the average
			// time according to custom.dataRankFastest, the same flag that decides the label of
			// the change button in showRecords.
			time = StartUp.tool.getTimeText( dbrankingObj.fastest , true );
			
		}
		else
		{
		
			// タイムを整える
			// ベストタイムかアベレージタイムを表示
			if( svc.players[playerIndex].custom.dataRankFastest )
			{

				time = StartUp.tool.getTimeText( dbrankingObj.fastest , true );

			}
			else
			{
				
				time = StartUp.tool.getTimeText( dbrankingObj.average , true );
				
			}
			
		}
		
		
		// 時間を表示するスケール選択
		timeScale = 0.6;
		
		// 座標調整
		double timeX = 19.8;
		
		// ニックネームのフォーマット
		String nick = StartUp.tool.returnNickString( dbrankingObj.nickname );
		// Length is counted on the output of returnNickString, so scale and width follow the
		// formatted nickname.
		int nickLength = StartUp.tool.returnStringCount( nick );
		
		double nickScale = 0;
		double nickX = 0;
		
		
		double dif = 0.1;
		
		double nickWidth = 10;
		// Up to 20 counted characters use scale 0.65 in a 15-wide label; 21 or more drop to 0.55
		// and widen to 18, e.g. a 24-character name gets 0.55 and 18. Box type 1 replaces both
		// with its own pair further down.
		if( nickLength < 21 )
		{
			nickScale = 0.65;
			nickWidth = 15;
		}
		else
		{
			nickScale = 0.55;
			nickWidth = 18;
		}
		
		// 座標調整
		nickX = 8.5;
		
		
		// その他のテキスト
		// 順位の英字表記
		String placeText = StartUp.tool.getPlaceString( dbrankingObj.rank );
		
		// Type 0 shows the rank as the text from getPlaceString; type 1 replaces it with the bare
		// number in brackets.
		double rankScale = 0.6;
		double rankX = 0;
		
			
			rankX = 3.3;
	
			// Type 0 row, left to right: rank right-aligned ending at x 3.3, nickname centred on
			// 8.5, time right-aligned ending at 19.8, all on the bottom line y -1.8.
			if( boxType == 0 )
			{
			
				String col = "$000";
				if( boxColor == 1 || boxColor == 2 || boxColor == 3){ col = "$fff"; }
				
				double textY = -1.8;
				String valign = "bottom";
				
				
				// 順位表示
				xml	= xml		+ "<label posn=\""+(rankX+0.1)+" "+(textY-0.05)+" 4\" sizen=\"2.5 1.8\" halign=\"right\" valign=\""+valign+"\" scale=\""+rankScale+"\" text=\"$555"+placeText+"\" />";
				xml	= xml		+ "<label posn=\""+rankX+" "+textY+" 5\" sizen=\"2.5 1.8\" halign=\"right\" valign=\""+valign+"\" scale=\""+rankScale+"\" text=\""+col+placeText+"\" />";
	
				// ニックネーム
				xml	= xml		+ "<label posn=\""+(nickX+dif)+" "+(textY-dif)+" 4\" sizen=\""+nickWidth+" 1.8\" halign=\"center\" valign=\""+valign+"\" scale=\""+nickScale+"\" text=\""+escapeXmlText(StartUp.tool.getGrayColorText(nick))+"\" />";
				// The shadow copy of the nickname is greyed with getGrayColorText and then
				// escaped; the front copy is escaped and prefixed with $ff0.
				xml	= xml		+ "<label posn=\""+nickX+" "+textY+" 5\" sizen=\""+nickWidth+" 1.8\" halign=\"center\" valign=\""+valign+"\" scale=\""+nickScale+"\" text=\"$ff0"+escapeXmlText(nick)+"\" />";
				
				// タイム表示
				xml	= xml		+ "<label posn=\""+(timeX+0.1)+" "+(textY-0.05)+" 4\" sizen=\"10 1.8\" halign=\"right\" valign=\""+valign+"\" scale=\""+timeScale+"\" text=\"$555"+time+"\" />";
				// The front time label takes its colour codes from mesDecoration[2] of the current
				// config, not from col.
				xml = xml		+ "<label posn=\""+timeX+" "+textY+" 5\" sizen=\"10 1.8\" halign=\"right\" valign=\""+valign+"\" scale=\""+timeScale+"\" text=\""+svc.cdc.nowCM.mesDecoration[2]+time+"\" />";
				
				col = null;
				valign = null;
			
			}
			else if( boxType == 1 )
			{
				
				String col = "$000";
				if( boxColor == 1 || boxColor == 2 || boxColor == 3){ col = "$fff"; }
				
				double textY = -1.8;
				String valign = "bottom";
				
				
				// ニックネーム
				nickX = 3;
				
				// Type 1 packs the row into about 13 units: nickname centred on x 3 at scale 0.55
				// (width 11), or 0.5 (width 12.5) from 21 counted characters; time ends at 11.25;
				// rank ends at 12.9.
				if( nickLength < 21 )
				{
					nickScale = 0.55;
					nickWidth = 11;
				}
				else
				{
					nickScale = 0.5;
					nickWidth = 12.5;
				}
				
				xml	= xml		+ "<label posn=\""+(nickX+0.05)+" "+(textY-0.05)+" 4\" halign=\"center\" valign=\""+valign+"\" scale=\""+nickScale+"\" text=\""+escapeXmlText(StartUp.tool.getGrayColorText(nick))+"\" />";
				xml	= xml		+ "<label posn=\""+nickX+" "+textY+" 5\" halign=\"center\" valign=\""+valign+"\" scale=\""+nickScale+"\" text=\"$ff0"+escapeXmlText(nick)+"\" />";
				
				
				// タイム
				timeX		= 11.25;
				timeScale	= 0.5;
				
				xml	= xml		+ "<label posn=\""+(timeX+0.05)+" "+(textY-0.05)+" 4\" sizen=\"10 1.8\" halign=\"right\" valign=\""+valign+"\" scale=\""+timeScale+"\" text=\"$555"+time+"\" />";
				xml	= xml		+ "<label posn=\""+timeX+" "+textY+" 5\" sizen=\"10 1.8\" halign=\"right\" valign=\""+valign+"\" scale=\""+timeScale+"\" text=\""+svc.cdc.nowCM.mesDecoration[2]+time+"\" />";
				
				
				// 順位
				rankX		= 12.9;
				rankScale	= 0.4;
				// Here rank 7 becomes [7], at scale 0.4 and raised by 0.15 to y -1.65.
				placeText = "["+dbrankingObj.rank+"]";
	
				textY = textY + 0.15;
				
				// Shadow offsets here are 0.05 instead of 0.1, matching the smaller scales.
				xml	= xml		+ "<label posn=\""+(rankX+0.05)+" "+(textY-0.05)+" 4\" halign=\"right\" valign=\""+valign+"\" scale=\""+rankScale+"\" text=\"$555"+placeText+"\" />";
				xml	= xml		+ "<label posn=\""+rankX+" "+textY+" 5\" halign=\"right\" valign=\""+valign+"\" scale=\""+rankScale+"\" text=\""+col+placeText+"\" />";
				
				col = null;
				valign = null;
				
			}
		
		
		// Closes the frame opened at the top, so the returned string is one frame positioned at
		// posTy.
		xml = xml + "</frame>";
		
		placeText = null;
		nick = null;
		time = null;
		dbrankingObj = null;

		return xml;
		
	}

	
	
	/////////////////////////////////////////////////////////////////////////
	// レコード表示の受け口
	//	String login
	//		プレイヤーのログイン名
	//	String recordType
	//		表示するレコードの種類
	/////////////////////////////////////////////////////////////////////////
	public void showRecords( String login , String recordType )
	{
	
		// Without a player array no login can be resolved, so nothing is sent.
		if( svc.players == null	)
		{
			
			return;
			
		}
		
		// Any negative index, or one past the end of svc.players, ends the call here.
		int playerIndex = StartUp.tool.getNumberFromLogin( svc , login );
		
		if( playerIndex < 0 || playerIndex >= svc.players.length )
		{
			
			return;
			
		}
		
		// All rendering happens in the index overload, which also serves callers that already hold
		// the index.
		showRecords( playerIndex , recordType );
		
		recordType = null;
		
	}
	
	/**
	 * Sends the two pages of one player's record window for recordType fast, ave or dedi, compared
	 * case-insensitively. Nothing is sent outside a challenge, or for a player who is being
	 * disconnected or whose playerID is already -1.
	 */
	public void showRecords( int playerIndex , String recordType )
	{
		
		if( svc.inChallenge == false )
		{
			
			return;
			
		}
		
		// プレイヤーチェック
		if( playerIndex > -1 )
		{
		
			// 切断処理中の場合
			if( svc.players[playerIndex].disConnect )	{	return;	}
			
			// 切断処理後の場合
			if( svc.players[playerIndex].playerID == -1 )	{	return;	}
			
		}
		
		
		// レコードの種類判定、データ取得
		DBranking[] records = null;
		String title = "";
		// The default of 10 rows is replaced by mlDBrecords[4] when it passes the "int" check,
		// e.g. "8" gives 8 rows. Any recordType other than the three below keeps this value, with
		// no records and an empty title.
		int column = 10;
		int rankStart = 0;
		
		// 表示する列数を決定
		if( StartUp.tool.matchChk( svc.cdc.nowCM.mlDBrecords[4] , "int" ) )
		{
			
			column = Integer.parseInt( svc.cdc.nowCM.mlDBrecords[4] );
			
		}
		
		// ローカルレコード処理
		if( recordType.toLowerCase().equals( "fast" ) )
		{
			
			title = svc.cdc.nowCM.mlDBrecords[2];
			
			// 表示対象となるデータを複製
			if( svc.currentMapRankFast != null )
			{
				
				// Only the references are copied into a new array of the same length; the
				// DBranking objects are shared.
				records = new DBranking[svc.currentMapRankFast.length];
				System.arraycopy( svc.currentMapRankFast , 0 , records , 0 , svc.currentMapRankFast.length );
				
			}
			
			// ランキングを開始する順位
			rankStart = svc.players[playerIndex].custom.dataRankStart;
			
			// レコードが存在しない場合
			if( records == null )
			{
				
				// 表示対象は「No Record」の文字のみ
				column = 1;
				// With no ranking array the window shows a single No Record row from the top.
				rankStart = 0;
				
			}
			else
			{
				
				// 存在するデータ以上のものは表示できない
				// 開始順位がデータの件数を超えていた場合
				if( records.length < rankStart )
				{
					
					// レコードのラストの位置からカウント計算
					rankStart = records.length-column;
					// A start past the end is pulled back to the last page: 25 records, start 30
					// and 10 rows give 25 - 10 = 15; a negative result, as with 5 records and 10
					// rows, is clamped to 0.
					if( rankStart < 0 ){ rankStart = 0; }
					
				}
				
				// レコードの残り数が表示する行数より少ない場合は、表示できる数を縮める
				if( records.length - rankStart < column )
				{
					
					// Rows are cut to what is left: 25 records from start 20 leave 5, so column
					// becomes 5. An empty but non-null array ends with column 0, so the rows page
					// holds only its frame.
					column = records.length - rankStart;
					
				}
				
			}
			
			// 開始順位を保存
			svc.players[playerIndex].custom.dataRankStart = rankStart;
			
		}
		// アベレージレコード処理
		else if( recordType.toLowerCase().equals( "ave" ) )
		{
			
			// Same steps as the fast branch, on currentMapRankAve with title mlDBrecords[3]; both
			// branches read and write the one dataRankStart, so the page position carries over
			// when switching.
			title = svc.cdc.nowCM.mlDBrecords[3];
			
			// 表示対象となるデータを複製
			if( svc.currentMapRankAve != null )
			{
				
				records = new DBranking[svc.currentMapRankAve.length];
				System.arraycopy( svc.currentMapRankAve , 0 , records , 0 , svc.currentMapRankAve.length );
				
			}
			
			// ランキングを開始する順位
			rankStart = svc.players[playerIndex].custom.dataRankStart;
			
			// レコードが存在しない場合
			if( records == null )
			{
				
				// 表示対象は「No Record」の文字のみ
				column = 1;
				rankStart = 0;
				
			}
			else
			{
				
				// 存在するデータ以上のものは表示できない
				// 開始順位がデータの件数を超えていた場合
				if( records.length < rankStart )
				{
					
					// レコードのラストの位置からカウント計算
					rankStart = records.length-column;
					if( rankStart < 0 ){ rankStart = 0; }
					
				}
				
				// レコードの残り数が表示する行数より少ない場合は、表示できる数を縮める
				if( records.length - rankStart < column )
				{
					
					column = records.length - rankStart;
					
				}
				
			}
			
			// 開始順位を保存
			svc.players[playerIndex].custom.dataRankStart = rankStart;
			
		}
		else if( recordType.toLowerCase().equals( "dedi" ) )
		{
			
			// Dedimania always asks for 10 rows from rank 0; the count is not cut to the data, and
			// the loop skips slots past the array end.
			title = "$i$fff- Dedimania Top10 records -";
			
			
			// Dedimaniaのレコードがあれば
			if( svc.svDedimania.currentMapDediRank != null )
			{
				
				records = new DBranking[svc.svDedimania.currentMapDediRank.length];
				System.arraycopy( svc.svDedimania.currentMapDediRank , 0 , records , 0 , svc.svDedimania.currentMapDediRank.length );
				
			}
			
			// Dedimaniaは必ず行数は10行
			column = 10;
			rankStart = 0;
			
		}
		
		
		String xml = "";
		
		
		// 手動切替の場合や前回と列数が違う場合は基本背景を送信する
		boolean jump = true;
			
			if( svc.players[playerIndex].custom.rankingToggle )
			{
				
				jump = false;
				
			}
		
		if( svc.currentRankColumn != column )
		{
			
			jump = false;
			
		}
		
		// Stored on svc, not per player, so it holds the row count of the last window built for
		// any player.
		svc.currentRankColumn = column;
		
		
		///////////////////////////////////////////////////
		// 基本背景の表示
		
		// ML番号	ローカルレコード
		int mlID	= -1;
		
		// 色と背景の種類
		int boxColor	= 0;
		int boxType		= 0;
		
		// 基準座標Y
		double startYpos = -18;
		
		if( recordType.toLowerCase().equals( "dedi" ) )
		{
			
			jump = false;
			
			// The background page uses id 13 for Dedimania and 10 for local records; the rows page
			// uses the next id, 14 or 11.
			mlID = 13;
			
			boxColor	= svc.players[playerIndex].custom.dediRankColor;
			boxType		= svc.players[playerIndex].custom.dediRankType;
			
			// The Dedimania window base y is -19.5, lowered to -21 on tmVersion 2.
			startYpos = -19.5;
			if( svc.cdc.tmVersion == 2 )
			{
				startYpos = startYpos - 1.5;
			}
			
		}
		else
		{
			
			jump = false;
			mlID = 10;
			
			boxColor	= svc.players[playerIndex].custom.dataRankColor;
			boxType		= svc.players[playerIndex].custom.dataRankType;
			
			startYpos = -18;
			// The local window sits at -18 unless dedimania[0] is "true" and dedimania[7] is not
			// true; then it moves up to 8.5, or 7.4 on tmVersion 2.
			if( svc.cdc.nowCM.dedimania[0].equals( "true" ) && ! StartUp.tool.getBoolean( svc.cdc.nowCM.dedimania[7] ) )
			{
				
				startYpos = 8.5;
				
				if( svc.cdc.tmVersion == 2 )
				{
					startYpos = startYpos - 1.1;
				}
				
			}
			
		}
		
		
		if( jump == false )
		{
			
			if( boxType == 0 )
			{
				
				// Window top is base + 2 per row, plus 3 on tmVersion 1 or 4 on tmVersion 2; 10
				// local rows on version 2 at base -18 give -18 + 20 + 4 = 6. The rows page uses
				// the same formula, so both pages line up.
				double posY = startYpos + column*2;
				if( svc.cdc.tmVersion == 1 )
				{
					posY = posY + 3;
				}
				else if( svc.cdc.tmVersion == 2 )
				{
					posY = posY + 4;
				}
				
				// Each row takes 2.1 and the title strip 4, so 10 rows give 25.
				double boxHeight = 4 + column*2.1;
				
				xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
				xml = xml + "<manialink id=\""+mlID+"\">";
				
				xml = xml + "<frame posn=\"-63 "+posY+" -66\">";
				// Box type 1 below passes 6 and boxColor + 4 here instead of 9 and boxColor; the
				// row argument is column + 2 in both.
				xml = xml + svc.ml.getBoxXML( 9 , column + 2 , 1 , boxColor );
				
				// ボタンのY座標
				double boxBottomY = ( boxHeight + 2 )*-1;
				// Button actions are offsets from 1010 (local) or 1015 (Dedimania): base + 4 on
				// the middle button, base on the close button, base + 2 or base + 3 on the left
				// one by box type, and base + 1 on the open arrow of box type 2.
				int actionBase = 1010;
				
				
				if( recordType.toLowerCase().equals( "dedi" ) )
				{
					
					actionBase = 1015;
					// The Dedimania window has no change-button row, so its buttons move up by 2:
					// 10 rows give -27 for local and -25 for Dedimania, with the buttons 1.4
					// lower.
					boxBottomY = boxBottomY + 2;
					
				}
				
				// 閉じるボタン
				xml = xml + "<quad posn=\"8.375 "+(boxBottomY-1.4)+" 2\" sizen=\"7.5 2.5\" halign=\"right\" valign=\"center\" action=\""+(actionBase+2)+"\" image=\""+image.tightBox+"\" />";
				xml = xml + "<quad posn=\"11.375 "+(boxBottomY-1.4)+" 2\" sizen=\"7.5 2.5\" halign=\"center\" valign=\"center\" action=\""+(actionBase+4)+"\" image=\""+image.colorBox+"\" />";
				xml = xml + "<quad posn=\"14.375 "+(boxBottomY-1.4)+" 2\" sizen=\"7.5 2.5\" halign=\"left\" valign=\"center\" action=\""+(actionBase)+"\" image=\""+image.closeBox+"\" />";
				
				// 特定の背景枠カラーでは背景画像を載せない
				if( boxColor != 3 && boxColor != 7 )
				{
					
					// 背景画像を載せる
					String imUrl = "";
					
					if( recordType.toLowerCase().equals( "dedi" ) )
					{
						
						// A background image is considered only for box colours other than 3 and
						// 7. Dedimania takes it from dedimania[3]; local records start from
						// mlDBrecordsImage[0], which stays when no map info is known.
						imUrl = "" + svc.cdc.nowCM.dedimania[3];
						
					}
					else
					{
						
						// TMのバージョンで色を変える
						imUrl = "" + svc.cdc.nowCM.mlDBrecordsImage[0];
						
						if( svc.nowMapInfo != null )
						{
	
							// On tmVersion 1, Stadium maps use image [5] and all other
							// environments [6]; title United always uses [6].
							if( svc.cdc.tmVersion == 1 )
							{
								
								if( svc.nowMapInfo.env.equals( "Stadium" ) )
								{
									
									imUrl = svc.cdc.nowCM.mlDBrecordsImage[5];
									
								}
								else
								{
									
									imUrl = svc.cdc.nowCM.mlDBrecordsImage[6];
									
								}
								
								// ユナイテッドの場合は環境に関係なく同じ背景
								if( svc.titleID != null && svc.titleID.equals( "United" ) )
								{
									
									imUrl = svc.cdc.nowCM.mlDBrecordsImage[6];
									
								}
								
								
							}
							else if( svc.cdc.tmVersion == 2 )
							{
								
								// On tmVersion 2, Stadium uses [1], Canyon [2] and Valley [3];
								// other environments keep [0], and title RPG@tmrpg always uses
								// [4].
								if( svc.nowMapInfo.env.equals( "Stadium" ) )
								{
									
									imUrl = svc.cdc.nowCM.mlDBrecordsImage[1];
									
								}
								else if( svc.nowMapInfo.env.equals( "Canyon" ) )
								{
									
									imUrl = svc.cdc.nowCM.mlDBrecordsImage[2];
									
								}
								else if( svc.nowMapInfo.env.equals( "Valley" ) )
								{
									
									imUrl = svc.cdc.nowCM.mlDBrecordsImage[3];
									
								}
								
								
								// RPG@tmrpgのタイトルIDの場合は専用の背景
								if( svc.titleID != null && svc.titleID.equals( "RPG@tmrpg" ) )
								{
									
									imUrl = svc.cdc.nowCM.mlDBrecordsImage[4];
									
								}
								
								
							}
						
						}
						
					}
					
					
					// The image is added only when mlDBrecords[6] is true; the 15 by 15 quad is
					// centred on x 11 and vertically in the box, so 10 rows give y -(25 - 15) / 2
					// = -5.
					if( svc.cdc.nowCM != null && StartUp.tool.getBoolean( svc.cdc.nowCM.mlDBrecords[6] ) )
					{
	
						double colorImageY = (boxHeight - 15)/2;
						colorImageY = colorImageY*-1;
						xml = xml + "<quad posn=\""+(11)+" "+colorImageY+" 0\" sizen=\"15 15\" halign=\"center\" image=\""+imUrl+"\" />";	
	
					}
				}
				
				// タイトルは固定
				xml = xml + "<frame posn=\"0.25 0 0\">";
				
				xml = xml + "<quad posn=\""+(11)+" -3.6 2\" sizen=\"20 0.1\" halign=\"center\" valign=\"top\" bgcolor=\"0008\" />";
				xml = xml + "<quad posn=\""+(11)+" -3.4 2\" sizen=\"20 0.1\" halign=\"center\" valign=\"top\" bgcolor=\"fff8\" />";
				xml = xml + "<quad posn=\""+(11)+" -2.7 2\" sizen=\"20 0.7\" halign=\"center\" valign=\"top\" bgcolor=\"6668\" />";
				
				// The title is drawn twice: a grey shadow from getGrayColorText at depth 3, 0.1 to
				// the right and 0.13 lower, then the title itself at depth 4.
				xml = xml + "<label posn=\"11.1 -1.73 3\" scale=\"0.7\" halign=\"center\" text=\""+StartUp.tool.getGrayColorText( title )+"\" />";
				xml = xml + "<label posn=\""+(11)+" -1.6 4\" scale=\"0.7\" halign=\"center\" text=\""+title+"\" />";
				
				xml = xml + "</frame>";
				
				// Only local windows get the change button; its text names the other mode, so with
				// dataRankFastest true it reads Change to Average.
				if( recordType.toLowerCase().equals( "dedi" ) == false )
				{
					
					// 表示スタイルの変更ボタン
					double bPos = ( column*2.1 ) + 4.3;
					// The button sits just below the last row: 10 rows give -(21 + 4.3) = -25.3.
					bPos = bPos*-1;
					String changeText = "Change to Fastest";
					
					if( svc.players[playerIndex].custom.dataRankFastest )
					{
						changeText = "Change to Average";
					}
					else
					{
						changeText = "Change to Fastest";
					}
					
					xml	= xml		+ "<quad posn=\"11 "+(bPos)+" 1\" sizen=\"12 2\" halign=\"center\" action=\"1003\" image=\""+image.changeButton+"\" />";
					xml = xml		+ "<label posn=\"11.13 "+(bPos-0.43)+" 3\" halign=\"center\" scale=\"0.6\" text=\""+StartUp.tool.getGrayColorText( changeText )+"\" />";
					xml = xml		+ "<label posn=\"11 "+(bPos-0.3)+" 4\" halign=\"center\" scale=\"0.6\" text=\"$fff"+changeText+"\" />";
					
					changeText	= null;
					
				}
				
			}
			else if( boxType == 1 )
			{
				
				double posY = startYpos + column*2;
				if( svc.cdc.tmVersion == 1 )
				{
					posY = posY + 3;
				}
				else if( svc.cdc.tmVersion == 2 )
				{
					posY = posY + 4;
				}
				
				double boxHeight = 4 + column*2.1;
				
				xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
				xml = xml + "<manialink id=\""+mlID+"\">";
				
				xml = xml + "<frame posn=\"-64.25 "+posY+" -66\">";
				// The compact box shifts the colour index by 4 and its frame starts at x -64.25
				// instead of -63.
				xml = xml + svc.ml.getBoxXML( 6 , column + 2 , 1 , boxColor+4 );
				
				// ボタンのY座標
				double boxBottomY = ( boxHeight + 2 )*-1;
				int actionBase = 1010;
				
				
				if( recordType.toLowerCase().equals( "dedi" ) )
				{
					
					actionBase = 1015;
					boxBottomY = boxBottomY + 2;
					
				}
				
				// The left button here sends base + 3, where type 0 sends base + 2.
				xml = xml + "<quad posn=\"6 "+(boxBottomY-1.2)+" 1\" sizen=\"6 2\" halign=\"right\" valign=\"center\" action=\""+(actionBase+3)+"\" image=\""+image.wideBoxTight+"\" />";
				xml = xml + "<quad posn=\"7.35 "+(boxBottomY-1.2)+" 1\" sizen=\"6 2\" halign=\"center\" valign=\"center\" action=\""+(actionBase+4)+"\" image=\""+image.colorBoxTight+"\" />";
				xml = xml + "<quad posn=\"8.7 "+(boxBottomY-1.2)+" 1\" sizen=\"6 2\" halign=\"left\" valign=\"center\" action=\""+(actionBase)+"\" image=\""+image.closeBoxTight+"\" />";
				
				xml = xml + "<frame posn=\"0.25 0 0\">";
				
				xml = xml + "<quad posn=\"7.25 -3.6 2\" sizen=\"13 0.1\" halign=\"center\" valign=\"top\" bgcolor=\"0005\" />";
				xml = xml + "<quad posn=\"7.25 -3.4 2\" sizen=\"13 0.1\" halign=\"center\" valign=\"top\" bgcolor=\"fff5\" />";
				xml = xml + "<quad posn=\"7.25 -2.7 2\" sizen=\"13 0.7\" halign=\"center\" valign=\"top\" bgcolor=\"6668\" />";
				
				xml = xml + "<label posn=\"7.35 -2.1 3\" scale=\"0.5\" halign=\"center\" text=\""+StartUp.tool.getGrayColorText( title )+"\" />";
				xml = xml + "<label posn=\"7.25 -2 4\" scale=\"0.5\" halign=\"center\" text=\""+title+"\" />";
				
				xml = xml + "</frame>";
				
				if( recordType.toLowerCase().equals( "dedi" ) == false )
				{
					
					// 表示スタイルの変更ボタン
					double bPos = ( column*2.1 ) + 4.4;
					bPos = bPos*-1;
					String changeText = "Change to Fastest";
					
					if( svc.players[playerIndex].custom.dataRankFastest )
					{
						changeText = "Change to Average";
					}
					else
					{
						changeText = "Change to Fastest";
					}
					
					xml	= xml		+ "<quad posn=\"7.25 "+(bPos)+" 3\" sizen=\"8 1.8\" halign=\"center\" action=\"1003\" image=\""+image.changeButton+"\" />";
					
					// The change label shrinks from scale 0.45 to 0.4 on tmVersion 2.
					String changeScale = "0.45";
					if( svc.cdc.tmVersion == 2 )
					{
						changeScale = "0.4";
					}
					
					xml = xml		+ "<label posn=\"7.35 "+(bPos-0.43)+" 4\" halign=\"center\" scale=\""+changeScale+"\" text=\""+StartUp.tool.getGrayColorText( changeText )+"\" />";
					xml = xml		+ "<label posn=\"7.25 "+(bPos-0.3)+" 5\" halign=\"center\" scale=\""+changeScale+"\" text=\"$fff"+changeText+"\" />";
					
					changeText	= null;
					changeScale = null;
					
				}
				
			}
			else if( boxType == 2 )
			{
				
				double posY = startYpos + column*2;
				if( svc.cdc.tmVersion == 1 )
				{
					posY = posY + 3;
				}
				else if( svc.cdc.tmVersion == 2 )
				{
					posY = posY + 4;
				}
				
				double boxHeight = 4 + column*2.1;
				
				xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
				xml = xml + "<manialink id=\""+mlID+"\">";
				
				// Box type 2 collapses the window: the box moves to x -85 and only an open arrow
				// is drawn, with no title or other buttons.
				xml = xml + "<frame posn=\"-85 "+posY+" -66\">";
				xml = xml + svc.ml.getBoxXML( 9 , column + 2 , 1 , boxColor );
				
				// オープンボタン
				int actionBase = 1010;
				
				
				if( recordType.toLowerCase().equals( "dedi" ) )
				{
					
					actionBase = 1015;
					
				}
				
				
				// The arrow is centred at half the box height, so 10 rows put it at y -12.5.
				xml = xml + "<quad posn=\"22 -"+(boxHeight/2)+" 1\" sizen=\"3 4.5\" halign=\"left\" valign=\"center\" action=\""+(actionBase+1)+"\" image=\""+image.openArrow+"\" />";
				
			}
			
			
			// フレーム終了
			xml = xml + "</frame>";
			// Closes the box frame opened by whichever box type ran.
			xml = xml + "</manialink>";
			if( svc.inChallenge )
			{
				
				// The background page goes to this player only.
				svc.sendML( playerIndex , xml , 0 , false );
				
			}
			xml = null;
			
		}
		
		
		////////////////////////////////////////////////////////////////////////
		// ここからローカルorドリームレコードを表示
		mlID++;
		// The rows page is built only for box types 0 and 1; for type 2 the else branch below
		// sends it empty.
		if( boxType != 2 )
		{
		
			double posY = startYpos + column*2;
			if( svc.cdc.tmVersion == 1 )
			{
				posY = posY + 3;
			}
			else if( svc.cdc.tmVersion == 2 )
			{
				posY = posY + 4;
			}

			
			xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
			xml = xml + "<manialink id=\""+mlID+"\">";
			
		
			// この座標ポジションは、下地の座標ポジションからバージョンごとの座標ぶんを足した数値に
			// マイナス数値1をする
			if( boxType == 0 )
			{
				// Depth -65 puts the rows one step in front of the background at -66, at the same
				// x as that box type's background.
				xml = xml + "<frame posn=\"-63 "+posY+" -65\">";
			}
			else if( boxType == 1 )
			{
				xml = xml + "<frame posn=\"-64.25 "+posY+" -65\">";
			}
			
			// レコードが存在する場合
			if( records != null )
			{
				
				// 検索を開始し、あらかじめ設定しておいた「表示する行数」分表示する
				for( int i=0 ; i < column ; i++ )
				{
					
					// 表示するレコード順位を調べる->範囲外の場合は処理しない
					int targetIndex = i + rankStart;
					
					// Slots past the array end are skipped, which only matters for Dedimania,
					// whose row count is not cut to the data.
					if( targetIndex < records.length )
					{
					
					double showPosY = -3.8;
					// Rows step down by 2.1 from -3.8, so the third row (i = 2) sits at -8.0.
					showPosY = showPosY - (i*2.1);
					
					if( recordType.toLowerCase().equals( "dedi" ) )
					{
						
						// 先頭は常に表示(nullなら「No Record」)
						if( targetIndex == 0 )
						{
							
							// For Dedimania the first slot is always drawn, showing No Record when
							// it is null, and later slots only when non-null. Local slots are
							// passed even when null, and returnRecordText then draws No Record
							// there.
							showPosY = -3.8;
							xml = xml + returnRecordText( records[targetIndex] , playerIndex , showPosY , true );
							
						}
						else if( records[targetIndex] != null )
						{
						
							xml = xml + returnRecordText( records[targetIndex] , playerIndex , showPosY , true );
							
						}
						
					}
					else
					{
					
						xml	= xml + returnRecordText( records[targetIndex] , playerIndex , showPosY , false );
						
					}
					
					}
					
				}
				
				// ローカルレコードの場合、かつページ切替が必要な場合はボタン表示
				double bPos = ( column*2.1 ) + 4;
				if( svc.cdc.tmVersion == 2 )
				{
					
					bPos = bPos + 0.1;
					
				}
				// Paging row y is -(column * 2.1 + 4, +0.1 on tmVersion 2, +0.25); 10 rows on
				// version 1 give -25.25.
				bPos = bPos + 0.25;
				
				// マイナス値に
				bPos = bPos*-1;
				double centerP = 0;
				double dif = 0;
				
				// Local paging sends 1001 for previous and 1002 for next.
				int actionBase = 1001;
				
				if( recordType.toLowerCase().equals( "dedi" ) )
				{
					
					actionBase = 1004;
					
				}
				
				
				
				if( recordType.toLowerCase().equals( "dedi" ) == false )
				{
					
					if( boxType == 0 )
					{
						
						centerP = 11.0;
						dif = 6.5;
						
						// 前の順位を表示するボタンを表示
						if( rankStart > 0 )
						{

							// Previous shows when the page starts past rank 0, next when records
							// remain after it: 25 records, start 10 and 10 rows show both; start
							// 15 shows only previous.
							xml = xml + "<quad posn=\""+(centerP-dif)+" "+bPos+" 1\"  sizen=\"4 2\" halign=\"right\" action=\""+(actionBase)+"\" image=\""+image.prevArrow+"\" />";

						}

						// 後の順位を表示するボタン
						if( (rankStart+column) < records.length )
						{

							xml = xml + "<quad posn=\""+(centerP+dif)+" "+bPos+" 1\"  sizen=\"4 2\" halign=\"left\" action=\""+(actionBase+1)+"\" image=\""+image.nextArrow+"\" />";

						}
						
					}
					else if( boxType == 1 )
					{
						
						// The compact layout centres the arrows on 7.25 with a spread of 4.25 and
						// uses smaller arrows.
						centerP = 7.25;
						dif = 4.25;
						
						// 前の順位を表示するボタンを表示
						if( rankStart > 0 )
						{

							xml = xml + "<quad posn=\""+(centerP-dif)+" "+bPos+" 1\"  sizen=\"2.5 1.6\" halign=\"right\" action=\""+(actionBase)+"\" image=\""+image.prevArrow+"\" />";

						}

						// 後の順位を表示するボタン
						if( (rankStart+column) < records.length )
						{

							xml = xml + "<quad posn=\""+(centerP+dif)+" "+bPos+" 1\"  sizen=\"2.5 1.6\" halign=\"left\" action=\""+(actionBase+1)+"\" image=\""+image.nextArrow+"\" />";

						}
						
					}
					
				}
				
			}
			// データがない場合
			else
			{
				
				// With no ranking array, a single returnRecordText(null) row draws No Record in
				// the player's style.
				double showPosY = -3.8;

				if( recordType.toLowerCase().equals( "dedi" ) )
				{

					xml = xml + returnRecordText( null , playerIndex , showPosY , true );
					
				}
				else
				{
					
					xml = xml + returnRecordText( null , playerIndex , showPosY , false );
					
				}
				
			}
			
			xml = xml + "</frame>";
	
			xml = xml + "</manialink>";
			if( svc.inChallenge )
			{
				
				// The rows page goes to this player only.
				svc.sendML( playerIndex , xml , 0 , false );
				
			}
		
		}
		else
		{
			
			// このｍｌのＩＤに相当する要素を削除
			xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
			// For box type 2 an empty page with the rows id is sent in place of the rows page.
			xml = xml + "<manialink id=\""+mlID+"\">";
			
			xml = xml + "</manialink>";
			if( svc.inChallenge )
			{
				
				svc.sendML( playerIndex , xml , 0 , false );
				
			}
			
		}
		
		xml = null;
		title = null;
		records = null;
		
	}
	
	
	
	
	////////////////////////////////////////////////////////////////////////
	// ドリームレコードの前座となる部分
	////////////////////////////////////////////////////////////////////////
	public void dediTickerBack() 
	{
		
		// Sends the static part of the Dedimania banner under id 13, the same id showRecords uses
		// for the Dedimania window background. The banner sits at y 42.4 when dedimania[8] is
		// true, otherwise at -29.
		double posY = 0;
		if( StartUp.tool.getBoolean( svc.cdc.nowCM.dedimania[8] ) )
		{

			posY = 42.4;

		}
		else
		{

			posY = -29;

		}

		
		
		
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml = xml + "<manialink id=\"13\">";

		// The band of dediBackA sits at depth -45, behind the title frame at -44.
		xml = xml + "<frame posn=\"0 "+posY+" -45\">";

		xml = xml + dediBackA;
		
		xml = xml + "</frame>";
		
		xml = xml + "<frame posn=\"0 "+posY+" -44\">";
		
		double posT = 2.2;
		if( StartUp.tool.getBoolean( svc.cdc.nowCM.dedimania[8] ) )
		{
			// The title is 2.2 above the band centre, or 2.0 below it when dedimania[8] is true.
			posT = -2.0;
		}
		xml = xml + "<label posn=\"0 "+posT+" 2\" scale=\"0.6\" halign=\"center\" valign=\"center\" text=\"$fff- Dedimania Top 10 records -\" />";
		// A black copy at depth 1, 0.1 to the right and lower, shadows the white title at depth 2.
		xml = xml + "<label posn=\"0.1 "+(posT-0.1)+" 1\" scale=\"0.6\" halign=\"center\" valign=\"center\" text=\"$000- Dedimania Top 10 records -\" />";
		
		xml = xml + "</frame>";

		xml = xml + "</manialink>";
		if( svc.inChallenge )
		{

			// Player index -1 is passed here instead of one player's index.
			svc.sendML( -1 , xml , 0 , false );
			

		}
		
		xml = null;
		
	}
	
	
	/**
	 * Sends the moving part of the banner under id 14, the id the Dedimania rows page also uses:
	 * svDedimania.tickerHigh and tickerLow placed at x tickerHX and tickerLX. It uses the same
	 * dedimania[8] rule for y as dediTickerBack, so the text lines up with that band.
	 */
	public void dediTickerInner()
	{
		
		double posY = 0;
		if( StartUp.tool.getBoolean( svc.cdc.nowCM.dedimania[8] ) )
		{

			posY = 42.4;

		}
		else
		{

			posY = -29;

		}
		
		
		
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		// テキスト
		xml = xml + "<manialink id=\"14\">";
		
		// Depth -44 matches the title frame of dediTickerBack.
		xml = xml + "<frame posn=\""+svc.svDedimania.tickerHX+" "+posY+" -44\">";
		// A null ticker string is replaced by "" in svDedimania itself, so "null" is never
		// concatenated into the XML, and later calls see the empty string too.
		if( svc.svDedimania.tickerHigh == null )
		{
			svc.svDedimania.tickerHigh = "";
		}
		xml = xml + svc.svDedimania.tickerHigh;
		xml = xml + "</frame>";
		
		xml = xml + "<frame posn=\""+svc.svDedimania.tickerLX+" "+posY+" -44\">";
		if( svc.svDedimania.tickerLow == null )
		{
			svc.svDedimania.tickerLow = "";
		}
		xml = xml + svc.svDedimania.tickerLow;
		xml = xml + "</frame>";
		xml = xml + "</manialink>";
		if( svc.inChallenge )
		{

			svc.sendML( -1 , xml , 0 , false );
			
		}
		
		xml = null;
		
	
		
	}
	
}
