/*
 * Shows the map files of a chosen folder as a list of rows that can be ticked, sorted and queued
 * for the server's reserved map list. showFileList reads the folder, builds one row per parent
 * folder, subfolder and map, and for each map file gets its details from the database queue or
 * from the server, adding the map only when its environment matches the running title. The sort
 * fields choose the key and direction that cellSorting and sortToRefresh use to reorder the shared
 * fileCell array. The buttons hand work to the owning thread through addQueue, and buttonChk
 * blocks further clicks while work runs.
 */
package hir.westfield.tm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

@SuppressWarnings("unused")
public class SVCMapAddListPanel extends JPanel implements ActionListener , ItemListener , DocumentListener {
	public JLabel readPlace = null ;				// 読み込み中表示
	public JPanel listPane = null ;
	public JButton [] button = null ;				// ボタン
	public boolean controll = false ;				// 指定したフォルダの選択状態
	
	public JViewport mapView = null ;				// 表示ビュー
	
	public MapCell chkALL = null ;					// 全選択・全非選択Cell
	public MapCell [] fileCell = null ;				// ファイル毎Cell
	public FileControl targetFC = null ;				// 現在のディレクトリ
	public boolean clickOK = true ;					// 表示有効化
	public JLabel readProgress ;			// 進捗状況
	private SVCMainThread svc = null ;
	public SVCMapAddThread parent = null ;		// 指定Thread
	public boolean buttonChk = false ;			// ボタンのクリック可・不可
	
	/**
	 * Sort keys: 0 means the field is not used; 1 makes cellSorting move smaller keys toward the
	 * top, and any other positive value moves larger keys up. Only the first positive field in the
	 * order checked by cellSorting takes effect.
	 */
	public int name = 0 ;
	public int author = 0 ;
	public int env = 0 ;
	public int mood = 0 ;
	public int bronzeTime = 0 ;
	public int copperPrice = 0 ;
	public int silverTime = 0 ;
	public int goldTime = 0 ;
	public int authorTime = 0 ;
	public int mapType = 0 ;
	
	
    /** クローンコンストラクタ */
	public SVCMapAddListPanel(SVCMapAddListPanel src) {
		if ( src != null ) {
			this.readPlace	= src.readPlace ;
			this.listPane	= src.listPane ;
			this.button	= src.button ;
			this.controll	= src.controll ;
			this.mapView	= src.mapView ;
			this.chkALL	= src.chkALL ;
			this.fileCell	= src.fileCell ;
			this.targetFC	= src.targetFC ;
			this.clickOK	= src.clickOK ;
			this.readProgress	= src.readProgress ;
			this.svc	= src.svc ;
			this.parent	= src.parent ;
			this.buttonChk	= src.buttonChk ;
			
			this.name	= src.name ;
			this.author	= src.author ;
			this.env	= src.env ;
			this.mood	= src.mood ;
			this.bronzeTime	= src.bronzeTime ;
			this.silverTime	= src.silverTime ;
			this.goldTime	= src.goldTime ;
			this.authorTime	= src.authorTime ;
			this.copperPrice	= src.copperPrice ;
			this.mapType	= src.mapType ;
		}
    }
	public SVCMapAddListPanel() {
		super();
		this.svc = null ;
	}
	/**
	 * Builds the fixed layout: a scrolling list area, a button row and a progress label. The first
	 * button stays disabled until setButtonState sees a ticked row.
	 */
	public SVCMapAddListPanel(SVCMainThread s , SVCMapAddThread mt ) {
		super();
		svc = s ;
		parent = mt ;
		
		s = null ;
		mt = null ;
		
		ToolClass tool = StartUp.tool ;
		
		// 親パネル設定
		this.setPreferredSize(new Dimension(789 , 455)) ;
		this.setLayout(new FlowLayout(FlowLayout.CENTER , 0 , 0)) ;
		this.setBorder(new TitledBorder(new EtchedBorder() , "Map File List")) ;
		
		// 全選択・全非選択Panel
		chkALL = new MapCell(this) ;
		
		// ファイル設定
		listPane = new JPanel() ;
		listPane.setLayout(new FlowLayout(FlowLayout.LEFT , 0 , 0)) ;
		
		JPanel listBack = tool.getJPanel(783 - 41 , 319 , "left" , 0 , 0 ) ;
		listPane.add(listBack) ;
		
		JScrollPane listScroll = tool.getJScrollPane(listPane , 760 , 327 ,false ,true) ;
		// mapView is kept so later refreshes can scroll the list back to the top.
		mapView = listScroll.getViewport() ;
		mapView.setView(listPane) ;
		this.add(listScroll) ;
		
		// ボタンPanel設定 ( MapList下 )
		JPanel buttonPanel = tool.getJPanel(760 , 60 , "center" , 120, 25 ) ;
		// Only the first two slots get buttons here; button[0] is the one setButtonState enables
		// and disables.
		button = new JButton[8] ;
		button[0] = getButton("Selected Map Adding" , "MapAdd" , 175 , 20 ) ;
		buttonPanel.add(button[0]) ;
		button[0].setEnabled(false) ;				// 選択不可
		button[1] = getButton("Other Map Adding" , "otherMapAdd" , 175 , 20 ) ;
		buttonPanel.add(button[1]) ;
		
		// 進捗状況の表示
		JPanel progressPanel = tool.getJPanel(760 , 25 , "center" , 0,0 ) ;
		readProgress = new JLabel("") ;
		progressPanel.add(readProgress) ;
		readProgress.setForeground(new Color(64,64,255)) ;
		
		this.add(buttonPanel) ;
		this.add(progressPanel) ;
	}
	
	/** リストパネル内のコンポートをクリア */
	public void clearAllCell() {
		// The list is filled with a full-size blank panel and validated once before being emptied,
		// so the layout is recalculated at the full list size before new rows go in.
		listPane.removeAll() ;
		listPane.add(StartUp.tool.getJPanel(1122 , 319-10 , "left" , 0 , 0 )) ;
		SVCMapAddListPanel.this.validate() ;
		listPane.removeAll() ;
	}
	/** 整数配列追加 */
	private int [] addInteger(int [] src , int set ) {
		int [] ret ;
		int tar = 0 ;
		if ( src == null ) {
			ret = new int[1] ;
			tar = 0 ;
		} else {
			ret = new int[src.length + 1 ] ;
			tar = src.length ;
			System.arraycopy(src, 0, ret, 0, tar) ;
			src = null ;
		}
		
		ret[tar] = set ;
		
		return ret ;
	}
	/** 文字列を整数配列に切り替え */
	private int [] getTargetInt(String s ) {
		if ( s == null ) return null ;
		
		// The key is built from the text after getCleanText, so the sort follows the cleaned text
		// rather than the raw value.
		s = StartUp.tool.getCleanText( s , false ) ;
		
		if ( s.length() < 25 ) {
			s += "                              " ;
		}
		char [] chars = s.toCharArray() ;
		
		int [] ret = null ;
		for ( int i = 0 ; i < 25 ; i++ ) {
			if ( chars.length > i ) {
				char c = chars[i] ;
				int ci = c ;
				ret = addInteger(ret , ci) ;
			}
		}
		return ret ;
	}
	/** 整数を1要素の整数配列に切り替え */
	private int [] setOneInt(int s ) {
		int [] ret = new int[1] ;
		ret[0] = s ;
		return ret ;
	}
	/** 選択項目順に並び替え */
	private int[] cellSorting() {
		if ( fileCell == null ) return null ;
		
		int [] temp = new int[fileCell.length] ;
		int startL = 0 ;
		// startL ends as the index of the last cell flagged as a directory, or 0 when none is, so
		// with no directory cell index 0 still keeps its place.
		for ( int i = 0 ; i < fileCell.length ; i++ ) {
			temp[i] = i ;
			if ( fileCell[i].chkDirectory )
				startL = i ;
		}
		
		// Only cells after index startL are reordered, so the folder rows and the header row up to
		// the last directory cell keep their places.
		for ( int l = startL + 1 ; l < temp.length - 1; l++ ) {
			for ( int r = temp.length - 1 ; r > l ; r -- ) {
				int [] rp = null ;
				int [] lp = null ;
				int tar = 0 ;
				if ( name > 0 ) {
					tar = name ;
					rp = getTargetInt(fileCell[temp[r]].name) ;
					lp = getTargetInt(fileCell[temp[r -1]].name) ;
				} else if ( author > 0 ) {
					tar = author ;
					rp = getTargetInt(fileCell[temp[r]].author) ;
					lp = getTargetInt(fileCell[temp[r -1]].author) ;
				} else if ( env > 0 ) {
					tar = env ;
					rp = getTargetInt(fileCell[temp[r]].env) ;
					lp = getTargetInt(fileCell[temp[r -1]].env) ;
				} else if ( mood > 0 ) {
					tar = mood ;
					rp = getTargetInt(fileCell[temp[r]].mood) ;
					lp = getTargetInt(fileCell[temp[r -1]].mood) ;
				} else if ( bronzeTime > 0 ) {
					tar = bronzeTime ;
					rp = setOneInt(fileCell[temp[r]].bronzeTime) ;
					lp = setOneInt(fileCell[temp[r -1]].bronzeTime) ;
				} else if ( silverTime > 0 ) {
					tar = silverTime ;
					rp = setOneInt(fileCell[temp[r]].silverTime) ;
					lp = setOneInt(fileCell[temp[r -1]].silverTime) ;
				} else if ( goldTime > 0 ) {
					tar = goldTime ;
					rp = setOneInt(fileCell[temp[r]].goldTime) ;
					lp = setOneInt(fileCell[temp[r-1]].goldTime) ;
				} else if ( authorTime > 0 ) {
					tar = authorTime ;
					rp = setOneInt(fileCell[temp[r]].authorTime) ;
					lp = setOneInt(fileCell[temp[r-1]].authorTime) ;
				} else if ( copperPrice > 0 ) {
					tar = copperPrice ;
					rp = setOneInt(fileCell[temp[r]].copperPrice) ;
					lp = setOneInt(fileCell[temp[r-1]].copperPrice) ;
				} else if ( mapType > 0 ) {
					tar = mapType ;
					rp = getTargetInt(fileCell[temp[r]].mapType) ;
					lp = getTargetInt(fileCell[temp[r-1]].mapType) ;
				}
				
				// With no sort field set, the identity order is returned at once.
				if ( tar == 0 ) return temp ;
				
				// A missing text sorts as an all-space key, like an empty text.
				if ( lp == null ) lp = getTargetInt("") ;
				if ( rp == null ) rp = getTargetInt("") ;
				boolean chk = false ;
				// 評価文字数の決定
				int len = rp.length ;
				// Keys are compared only over the shorter length. Text keys are always 25 codes
				// and numeric keys one code, so a tie up to that length leaves the pair unswapped.
				if ( len > lp.length ) len = lp.length ;
				
				for ( int i=0 ; i<len ; i++ ) {
					// 逆転 or 正転
					if ( tar == 1 ) {		// 逆転
						if ( lp[i] > rp[i] ) {
							chk = true ;
							break ;
						} else if ( lp[i] < rp[i] ) {
							chk = false ;
							break ;
						}
					} else {				// 正転
						if ( lp[i] < rp[i] ) {
							chk = true ;
							break ;
						} else if ( lp[i] > rp[i] ) {
							chk = false ;
							break ;
						}
					}
				}
				if ( chk ) {
					// 入れ替え
					int tL = 0 ;
					int tR = 0 ;
					tL = temp[r-1] ;
					tR = temp[r] ;
					temp[r-1] = tR ;
					temp[r] = tL ;
				}
			}
		}
		return temp ;
	}
	/** リスト並び替え表示 */
	public void sortToRefresh() {
		// Rebuilds the visible list in the order cellSorting returns and scrolls back to the top.
		// With no cells, an empty centred panel is shown instead.
		clearAllCell() ;
		
		int [] sort = cellSorting() ;
		
		JPanel temp  ;
		if ( sort != null ) {
			// Each row takes 26 pixels, with a floor of 309. So 20 rows give 520, and 5 rows give
			// 130, which is raised to 309.
			int ysize = fileCell.length * 26 ;
			if ( ysize < 319-10 ) ysize = 319-10 ;
			temp = StartUp.tool.getJPanel(1122 , ysize , "left" , 0 , 1 ) ;
			
			for ( int i = 0 ; i < fileCell.length ; i++ ) {
				temp.add(fileCell[sort[i]]) ;
			}
		} else {
			temp = StartUp.tool.getJPanel(1122 , 319-10 , "center" , 0 , 1 ) ;
		}
		mapView.setViewPosition(new Point(0 , 0)) ;
		listPane.add(temp) ;
		listPane.validate() ;
		sort = null ;
	}
	
	/** 指定フォルダのファイルリストを整理 */
	public void showFileList(String targetDir ) {
		buttonChk = true ;
		// 表示データクリア
		targetFC = null ;
		fileCell = null ;
		
		// データ読み込み ( TM 上のディレクトリ構造 + 全ファイル一覧 )
		targetFC = new FileControl(targetDir , true) ;
		// 選択ファイルに対応する TM 上のディレクトリを追加 ( tm側の直接参照 )
		targetFC.getMapFileList(svc.cdc.mapRootDir) ;
		
		if ( targetFC.mpsParent != null ) {
			fileCell = StartUp.tool.addMapCell(svc, fileCell, new MapCell("" , targetFC.mpsParent , true , this)) ;
		}
		if ( targetFC.mpsDirList != null ) {
			for ( int i = 0 ; i < targetFC.mpsDirList.length ; i++ ) {
				fileCell = StartUp.tool.addMapCell(svc, fileCell , new MapCell(targetFC.mpsDirList[i].omit , targetFC.mpsDirList[i].full , false , this)) ;
			} // for
		} // if
		
		// ゲーム鯖指定ディレクトリのマップ一覧
		if ( targetFC.mpsGbxList != null ) {
			// ゲーム鯖の指定ディレクトリが存在しない場合があるので条件文
				
			// 自動追加
			fileCell = StartUp.tool.addMapCell(svc, fileCell , chkALL ) ;
			listPane.removeAll() ;
			
			// 登録するパネルのサイズを決める
			int ysize = 0 ;
			// The height here counts map files, not all rows, with the same 26-pixel rows and 309
			// floor used elsewhere.
			if ( targetFC.mpsGbxList != null ) {
				ysize = targetFC.mpsGbxList.length * 26 ;
				if ( ysize < 319-10 ) ysize = 319-10 ;
			} else {
				ysize = 319-10 ;
			}
			JPanel tempB = StartUp.tool.getJPanel(1122 , ysize , "left" , 0 , 1 ) ;
				
			// ファイル情報の追加
			int cp = 0 ; // current
			// The progress total assumes two steps per map file: one for reading its data and one
			// for adding its row.
			int cpm = targetFC.mpsGbxList.length * 2 ; // current max
				
			for ( int i = 0 ; i < targetFC.mpsGbxList.length ; i++ ) {
				// setAddFileCell appends to fileCell itself, and only for maps that pass the
				// environment check, so fileCell can end up with fewer map rows than there are
				// files.
				setAddFileCell(i) ;
				
				// 進捗状況の表示
				readProgress.setText("Data readings Progress...  " + cp + " / " + cpm ) ;
				cp ++ ;
			}
			// マップファイルリストの追加
			if ( fileCell != null ) {
				for ( int ii = 0 ; ii < fileCell.length ; ii++ ) {
					tempB.add(fileCell[ii]) ;
					
					// 進捗状況の表示
					readProgress.setText("Data readings Progress...  " + cp + " / " + cpm ) ;
					cp ++ ;
				}
			}
			
			// 進捗状況の消去
			readProgress.setText("") ;		// 表示を消す
			
			listPane.add(tempB) ;
			mapView.setViewPosition(new Point(0 , 0)) ;
			parent.panel.validate() ;
			tempB  = null ;
			try {
				Thread.sleep(1) ;
			} catch ( Exception e ) {
			}
			
		} else {
			// With no map file list, only the folder rows are shown, sized by the number of cells.
			int ysize ;
			if ( fileCell != null ) {
				ysize = fileCell.length * 26 ;
				if ( ysize < 319-10 ) ysize = 319-10 ;
			} else {
				ysize = 319-10 ;
			}
			JPanel temp = StartUp.tool.getJPanel(1122 , ysize , "left" , 0 , 1 ) ;
			
			// マップファイルリストの追加
			if ( fileCell != null ) {
				for ( int ii = 0 ; ii < fileCell.length ; ii++ ) {
					temp.add(fileCell[ii]) ;
				}
			}
			listPane.removeAll() ;
			listPane.add(temp) ;
			mapView.setViewPosition(new Point(0 , 0)) ;
			parent.panel.validate() ;
			temp = null ;
		} // if
			
			
		buttonChk = false ;
		// Re-enables clicks only after the list has been rebuilt.
		clickOK = true ;
	}
	/** 選択Map */
	public void selectedFileAdding() {
		if ( fileCell != null ) {
			int max = fileCell.length ;
			for ( int i = 0 ; i < max ; i++ ) {
				if ( fileCell[i].gbxChk && fileCell[i].chk.isSelected() ) {
					if ( !fileCell[i].usedMap ) {
						// リストに予約する
						svc.reserveMapList = StartUp.tool.addMapCell(svc , svc.reserveMapList , 
							new MapCell(fileCell[i], parent.parent.list , null ) ) ;
					} // if	
				}
			}
		}
	}
	
	/** マップデータ取得 : 通信 */
	private RCBBeginChallenge getMapData(String fileName )  {
		// A null or empty name returns null without contacting the server.
		if ( fileName == null ) return null ;
		if ( fileName.equals("")) return null ;
		
		String met = "" ;
		// バージョン対応
		if ( svc.cdc.tmVersion == 1 ) {
			met = "GetChallengeInfo" ;
		} else if ( svc.cdc.tmVersion == 2 ) {
			met = "GetMapInfo" ;
		}
		
		ParamsClass pc = svc.sendMethod(true , met , fileName ) ;
		RCBBeginChallenge mapData = null ;
		if ( pc != null ) mapData = new RCBBeginChallenge(pc ,svc.cdc.tmVersion ) ;
		
		met = null ;
		pc = null ;
		
		return mapData ;
	}
	/** 表示用マップCellの追加 */
	private boolean setAddFileCell(int i ) {
		RCBBeginChallenge mapData = null ;
		boolean envChk = false ;
		boolean dbGet = false ;
		String modDate = "2014-01-01 00:00:00" ;		// 仮の年月日
			
		if ( targetFC.mpsGbxList.length > i ) {
			// DB操作用
			if ( svc.cdc.nowCM.mapDBrecord[0].equals("true") && svc.cdc.nowCM.dbAccess[0].equals("true") && 
					svc.dbThread != null && svc.dbThread.db != null && svc.dbThread.db.connect ) {
				// データ読み込み
				DBcontrolQueue dbq = new DBcontrolQueue("GetAddMapFileData") ;
				// リクエストデータ修正
				dbq.title = targetFC.mpsGbxList[i].full + "" ;
					
				// The result fields are cleared before queueing, so a result left from an earlier
				// request cannot be read as this file's.
				svc.dbThread.addMapFileDetail = null ;
				svc.dbThread.addMapFileFlag = false ;
				int re = svc.dbThread.setQueueFast(dbq) ;
					
				dbq = null ;
					
				int c = 0 ;
				// Polls until the database thread empties the queue slot, sleeping 1 ms a turn,
				// for at most about 2000 turns. On timeout the loop just ends and the result
				// fields are read as they stand.
				while ( svc.dbThread.dbQueueFast[re] != null ) {
					// 次ループ
					try {
						Thread.sleep(1 ) ;
					} catch ( Exception e ) {
					}
					c++ ;
					if ( c > 2000 ) break ;
				}
				
				if ( svc.dbThread.addMapFileDetail != null ) {
					// データベース内にMapデータを見つけた
					dbGet = true ;
					svc.printDB("【Map Adding】 this map file '" + targetFC.mpsGbxList[i].omit + "' found on DB" ) ;
						
					// mapデータ更新
					mapData = new RCBBeginChallenge(svc.dbThread.addMapFileDetail) ;
					// Pattern.quote makes the root directory path match literally, so characters
					// such as dots or brackets in the path are not read as regex syntax.
					mapData.fileName = mapData.fileName.replaceAll(Pattern.quote(svc.cdc.mapRootDir), "") ;
				}
			}
				
			if ( mapData == null ) {
				// 通信
				mapData = getMapData(targetFC.mpsGbxList[i].omit) ;
			} else if ( mapData.authorTime < 0 ) {
				// mapデータをDBで読み込んだが検証失敗で管理鯖から再読み込み
				dbGet = false ;
				mapData = getMapData(targetFC.mpsGbxList[i].omit) ;
			}
				
			if ( mapData != null ) {
				// 既に選択されたMapの中に同じ名前のMapが存在するか
				boolean used = false ;
				if ( svc.reserveMapList != null ) {
					for ( int ii = 0 ; ii < svc.reserveMapList.length ; ii++ ) {
						// A map already reserved under the same file name still gets a row, but it
						// is marked as used, so selectedFileAdding skips it.
						if ( svc.reserveMapList[ii].fileName.equals(mapData.fileName)) {
							used = true ;
						}
					}
				}
					
				// mapファイルの環境 と 指定環境の一致を確認
				String tempTitle = "" ;
				if ( svc.titleID.equals("RPG@tmrpg")) {
					tempTitle = "Stadium" ;
				} else if ( svc.titleID.equals("Trackmania_2@nadeolabs")) {
					tempTitle = "Stadium|Canyon|Valley" ;
				} else if ( svc.titleID.equals("United")) {
					tempTitle = "Bay|Coast|Speed|Island|Rally|Alpine|Stadium" ;
				} else if ( svc.titleID.equals("Stadium")) {
					tempTitle = "Stadium" ;
				} else if ( svc.titleID.startsWith("TM")) {
					// For title IDs starting with "TM", the rest of the ID becomes the pattern, so
					// "TMxyz" matches environments containing "xyz".
					tempTitle = svc.titleID.substring(2) ;
				}
				// 正規表現修正 : 指定環境の簡略名に切り替え
				// 引数は正規表現
				Pattern p = Pattern.compile(tempTitle) ;
				// 引数 mapEnvironment
				Matcher m = p.matcher(mapData.env) ;

				if ( m.find()) {
					// 一致したので表示に追加
					envChk = true ;
					
					fileCell = StartUp.tool.addMapCell(svc, fileCell , new MapCell(this , mapData  , true , i , used ) ) ;
				}
				tempTitle = null ;
					
				// ファイルの更新日時
				if ( svc.cdc.nowCM.mapDBrecord[0].equals("true") && svc.cdc.nowCM.dbAccess[0].equals("true")) {
					// The file's modification time replaces the placeholder date only when
					// database recording is on and the file exists locally.
					File ft = new File(targetFC.mpsGbxList[i].full) ;
					if ( ft.exists()) {
						Long l = ft.lastModified() ;
						modDate = StartUp.tool.getMiliTODate(l) ;
						
						l = null ;
					}
					ft = null ;
				}
			} // if
		} // if
			
		// 管理鯖からマップデータを読み込んだので、データベースにも記録を追加
		if ( !dbGet && mapData != null && mapData.len > -1 ) {
			if ( svc.cdc.nowCM.mapDBrecord[0].equals("true") && svc.cdc.nowCM.dbAccess[0].equals("true") ) {
				if ( svc.dbThread != null ) {
					// データベースに登録
					DBcontrolQueue dbq = new DBcontrolQueue("AddMapFileSet") ;
					dbq.title = modDate + "" ;
					dbq.mapData = new RCBBeginChallenge(mapData ) ;
					int re = svc.dbThread.setQueueFast(dbq) ;
					re -- ;
					dbq = null ;
				}
			}
		}
		
		mapData = null ;
		modDate = null ;
		return true ;
	}
	
	/** MapCell[] を新規配列作成して変数のみコピーを行う */
	public MapCell [] copyMapList(MapCell [] src ) {
		// Returns a new array holding the same MapCell objects, so changing the cells themselves
		// affects both arrays.
		if ( src == null ) return null ;
		MapCell [] ret = new MapCell[src.length] ;
		System.arraycopy(src, 0, ret, 0, src.length) ;

		src = null ;
		return ret ;
	}
	/** 現在のMapのIndexを調べる */
	public int retGetCurrentMapIndex() {
		// Stays -1 when the server gives no reply, no parameters or no value.
		int ret = -1 ;
		
		
		String met = "" ;
		// バージョン対応
		if ( svc.cdc.tmVersion == 1 ) {
			met = "GetCurrentChallengeIndex" ;
		} else if ( svc.cdc.tmVersion == 2 ) {
			met = "GetCurrentMapIndex" ;
		}
		
		ParamsClass pc = svc.sendMethod(true , met ) ;

		if ( pc != null ) {
			if ( pc.param != null  ) {
				if ( pc.param[0].value != null ) {
					ret = pc.param[0].value.i4 ;
				}
			}
		}
		
		met = null ;
		pc = null ;
		return ret ;
	}
	
	/** 表示されているすべてのマップ選択状態を変更 */
	public void setCurrentAllMapList(boolean b ) {
		if ( fileCell == null ) return ;
		Color c  ;
		// The colour used when unticking is taken from the first cell, and applied to every row.
		if ( b ) c = Color.white ; else c = fileCell[0].defaultColor ;
		
		for ( int i = 0 ; i < fileCell.length ; i++ ) {
			if ( fileCell[i] != null && fileCell[i].chk != null ) {
				fileCell[i].chk.setSelected(b) ;
				fileCell[i].chengeBackground(c) ;
			}
		}
	}
	/** ボタンの有効・無効を判定 */
	public void setButtonState() {
		int chk = 0 ;
		if ( fileCell != null ) {
			for ( int i=0 ; i<fileCell.length ; i++ ) {
				if ( fileCell[i].chk != null && fileCell[i].chk.isSelected() ) {
					chk ++ ;
				}
			}
		}
		
		// The first button is enabled whenever at least one row is ticked, whatever the count.
		if ( chk == 0 ) {
			button[0].setEnabled(false) ;
		} else if ( chk == 1 ) {
			button[0].setEnabled(true) ;
		} else {
			button[0].setEnabled(true) ;
		}
	}
	
	/** ボタン取得 */
	private JButton getButton(String title , String command ) {
		JButton ret = new JButton(title) ;
		ret.addActionListener(this) ;
		ret.setActionCommand(command) ;
		ret.setPreferredSize(new Dimension( 75 , 20 )) ;
		return ret ;
	}
	/** ボタン取得 */
	private JButton getButton(String title , String command , int x , int y ) {
		JButton ret = getButton(title , command) ;
		ret.setPreferredSize(new Dimension( x , y )) ;
		return ret ;
	}
	

	@Override
	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand() ;
		// ボタンクリック後は全ボタンのクリック不可 : 念のために
		if ( buttonChk ) cmd = "" ;
		
		StartUp.printDEBUG("[SVCMapAddListPanel] Button - " + cmd) ;
		// 選択MapのServerReserveList追加
		if ( "MapAdd".equals(cmd)) {
			// Setting buttonChk before queueing blocks repeat clicks until some later step clears
			// it, as showFileList does at its end.
			buttonChk = true ;
			parent.addQueue(null , cmd ) ;
		} else if ( "otherMapAdd".equals(cmd)) {
			buttonChk = true ;
			parent.addQueue(null , cmd ) ;
		}
	}

	@Override
	public void insertUpdate(DocumentEvent arg0) {
	}

	@Override
	public void removeUpdate(DocumentEvent arg0) {
	}

	@Override
	public void changedUpdate(DocumentEvent arg0) {
	}

	@Override
	public void itemStateChanged(ItemEvent arg0) {
	}
}
