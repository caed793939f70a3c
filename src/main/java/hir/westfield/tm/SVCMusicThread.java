/*
 * Runs a background loop that takes text commands from a fixed 1000-slot ring queue filled by
 * addQueue and applies them to the shared music list held in svc.musicList, then redraws
 * mainPanel. Commands move, shuffle or remove the checked cells, save or load list files, mark the
 * track to play next, or open and close the add-music thread. After a next-track mark, the loop
 * sends SetForcedMusic twice a few passes apart: first with the next track's file and then with
 * the playing one. addMusicCell builds a longer list that holds a new requested cell.
 */
package hir.westfield.tm;

import java.io.File;
import java.util.Random;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

public class SVCMusicThread extends Thread{
	
	// ****************************
	//    音楽リスト処理スレッド
	// ****************************
	
	private SVCMainThread svc;
	
	public JPanel panel;

	/**
	 * Ring buffer of pending commands; a null slot is free, and writePoint and readPoint wrap back
	 * to 0 at the end.
	 */
	private String[] queueArray;
	private int writePoint;
	private int readPoint;
	
	public SVCMusicMainPanel mainPanel;
	public SVCMusicAddThread addMusic;
	

	/**
	 * Set to true once run has started looping.
	 */
	public boolean threadCheck;
	
	/**
	 * True only while a save or load file dialog is open.
	 */
	public boolean openWindow = false;
	
	/**
	 * Setting this to true ends the run loop after its current pass.
	 */
	public boolean dispose;
	
	/**
	 * preloadMusic asks the loop to send the next track; startPreload then counts passes until the
	 * playing track is sent.
	 */
	public boolean preloadMusic = false;
	public boolean startPreload = false;
	
	private int preloadCount = 0;
	
	public SVCMusicThread(SVCMainThread s){
		svc = s;
		s = null;
		
		dispose = false;
		
		panel = StartUp.tool.getJPanel(790,536,"left",5,0);
		mainPanel = new SVCMusicMainPanel(svc,this);
		panel.add(mainPanel);
		
		
		// キューエリア
		
		queueArray = new String[1000];
		for(int i=0;i<queueArray.length;i++){
			queueArray[i] = null;
		}
		writePoint = 0;
		readPoint = 0;
	}
	
	/**
	 * Null and empty commands are dropped. The command is stored as a fresh string at writePoint,
	 * which moves on with wraparound. If that slot still holds an unread command, it is left alone
	 * and the call repeats on the following slot.
	 */
	public synchronized void addQueue(String m){
		if(m == null){ return; }
		if(m.equals("")){ return; }
		int tar = writePoint;
		writePoint++;
		if(writePoint >= queueArray.length){ writePoint = 0; }
		if(queueArray[tar] == null){
			queueArray[tar] = ""+m;
		} else {
			addQueue(m);
		}
		m = null;
	}
	
	/**
	 * Counts cells whose chk box is ticked; returns 0 when there is no list.
	 */
	private int retCheckCount(){
		int ret = 0;
		if(svc.musicList == null){ return ret; }
		
		for(int i=0;i<svc.musicList.length;i++){
			if(svc.musicList[i].chk.isSelected()){ ret++; }
		}
		
		return ret;
	}
	
	public void run(){
		
		StartUp.printDEBUG("[SVCMusicThread] - run start");
		
		threadCheck = false;
		
		while(!dispose){
			try{
				// A short sleep on each pass keeps the polling loop from spinning flat out.
				Thread.sleep(3);
			} catch (Exception e){}
			
			
			if(!threadCheck){
				threadCheck = true;
			}
			
			
			// A non-null slot at readPoint is the next command; it is copied, its slot is freed,
			// and readPoint moves on.
			if(queueArray[readPoint] != null){
				
				String action = ""+queueArray[readPoint];
				StartUp.printDEBUG("[SVCMusicThread] Action : "+action);
				queueArray[readPoint] = null;
				readPoint++;
				if(readPoint >= queueArray.length){ readPoint = 0; }
				
				
				// ******************
				// アクション読み取り
				// ******************
				
				if("listUP".equals(action) || "listDOWN".equals(action)){
					// リスト移動－選択アイテムを前行／次行へ
					
					int chk = retCheckCount();
					// Runs only when some, but not all, cells are ticked. Ticked cells go one slot
					// up or down, wrapping at the ends, and unticked cells fill the free slots in
					// order. Example with [A,B,C,D] and B ticked, listUP: B goes to slot 0, then
					// A, C, D fill 1, 2, 3, giving [B,A,C,D]. With A ticked instead, A wraps to
					// slot 3, giving [B,C,D,A].
					if(chk > 0 && chk < svc.musicList.length){
						MusicCell[] tempList = new MusicCell[svc.musicList.length];
						for(int i=0;i<svc.musicList.length;i++){
							if(svc.musicList[i].chk.isSelected()){
								int tar = 0;
								if("listUP".equals(action)){
									tar = i - 1;
									if(tar < 0){ tar = svc.musicList.length-1; }
								} else if("listDOWN".equals(action)){
									tar = i + 1;
									if(tar >= svc.musicList.length){ tar = 0; }
								}
								tempList[tar] = svc.musicList[i];
							}
						}
						int tar = 0;
						for(int i=0;i<svc.musicList.length;i++){
							if(svc.musicList[i].chk.isSelected()){
							} else {
								if(tempList[tar] != null){
									while(true){
										if(tempList[tar] == null){ break; }
										tar++; if(tar >= svc.musicList.length){ break; }
									}
								}
								tempList[tar] = svc.musicList[i];
							}
						}
						
						svc.musicList = null;
						svc.musicList = new MusicCell[tempList.length];
						System.arraycopy(tempList, 0, svc.musicList, 0, tempList.length);
						tempList = null;
						
						mainPanel.setListPane();
						mainPanel.setNowPlayPosition();
					}
					// Cleared after every list action, whether or not anything changed.
					mainPanel.buttonChk = false;
					
					
				} else if("listRANDOM".equals(action)){
					// ランダムで並び変え
				
					int chk = retCheckCount();
					// Shuffling needs at least two ticked cells; the ticked cells trade places
					// among their own positions while unticked cells keep theirs.
					if(chk > 1){
						MusicCell[] tempList = new MusicCell[svc.musicList.length];
						MusicCell[] tempRndB = new MusicCell[chk];
						MusicCell[] tempRndA = new MusicCell[chk];
						
						int cc = 0;
						for(int i=0;i<svc.musicList.length;i++){
							if(svc.musicList[i].chk.isSelected()){
								tempRndB[cc] = svc.musicList[i];
								cc++;
							}
						}
						
						Random rnd = new Random();
						
						for(int i=0;i<chk;i++){
							int tar = 0;
							// Draws random slots until it finds an empty one in tempRndA, so each
							// ticked cell lands in a distinct slot.
							while(true){
								tar = rnd.nextInt(chk);
								tar = rnd.nextInt(chk);
								tar = rnd.nextInt(chk);
								if(tempRndA[tar] == null){ break; }
							}
							tempRndA[tar] = tempRndB[i];
						}
						tempRndB = null;
						
						cc = 0;
						for(int i=0;i<svc.musicList.length;i++){
							if(svc.musicList[i].chk.isSelected()){
								tempList[i] = tempRndA[cc];
								cc++;
							} else {
								tempList[i] = svc.musicList[i];
							}
						}
						tempRndA = null;

						svc.musicList = null;
						svc.musicList = new MusicCell[tempList.length];
						System.arraycopy(tempList, 0, svc.musicList, 0, tempList.length);
						tempList = null;
						
						mainPanel.setListPane();
						mainPanel.setNowPlayPosition();
					}
					mainPanel.buttonChk = false;
					
					
				} else if("listREMOVE".equals(action)){
					// 削除
					int chk = retCheckCount();
					if(chk > 0){
						
						// Size of the list that remains, e.g. 5 cells with 2 ticked gives 3.
						int tarC = svc.musicList.length - chk;
						
						MusicCell[] tempList = new MusicCell[tarC];
						int cc = 0;
						for(int i=0;i<svc.musicList.length;i++){
							if(svc.musicList[i].chk.isSelected()){
							} else {
								tempList[cc] = svc.musicList[i];
								cc++;
							}
						}
						svc.musicList = null;
						// If every cell was removed, svc.musicList stays null and useChk is
						// unticked.
						if(tarC > 0){
							svc.musicList = new MusicCell[tarC];
							System.arraycopy(tempList, 0, svc.musicList, 0, tarC);
						} else {
							mainPanel.useChk.setSelected(false);
						}
						
						mainPanel.setListPane();
						mainPanel.setButtonState();
						mainPanel.setNowPlayPosition();
						
						tempList = null;
					}
					mainPanel.buttonChk = false;
					
					
				} else if("listSAVE".equals(action)){
					// リストの保存
					
					if(svc.musicList != null){
						if(svc.musicList.length > 0){
							
							openWindow = true;
							
							JFileChooser filechooser = new JFileChooser(svc.cdc.workFolder);
							
							String lastWord = "";
							// The extension follows tmVersion: list1 for version 1, list2 for
							// version 2.
							if(svc.cdc.tmVersion == 1){
								lastWord = "list1";
								filechooser.addChoosableFileFilter(new FileNameExtensionFilter("Music list file ( .list1 )",lastWord));
							} else if(svc.cdc.tmVersion == 2){
								lastWord = "list2";
								filechooser.addChoosableFileFilter(new FileNameExtensionFilter("Music list file ( .list2 )",lastWord));
							}
							
							int selected = filechooser.showSaveDialog(mainPanel); 
							File targetFile = null;
							if(selected == JFileChooser.APPROVE_OPTION){
					        	targetFile = filechooser.getSelectedFile();
					        	String fileName = targetFile.toString();
					        	
					        	String tempLast = "."+lastWord;
					        	
					        	// Checks the last 6 characters, the length of ".list1" or
					        	// ".list2", and adds the extension when they differ, e.g.
					        	// "C:\work\set" becomes "C:\work\set.list1".
					        	if(fileName.length() > 6){
					        		if(!fileName.substring(fileName.length()-6).equals(tempLast)){
					        			fileName += tempLast;
					        		}
					        	} else {
					        		fileName += tempLast;
					        	}
					        	
					        	tempLast = null;
					        	lastWord = null;
					        	targetFile = null;
					        	
					        	// リストファイル保存
					        	mainPanel.newListSave(fileName);
					        	fileName = null;
							}
							filechooser = null;

							openWindow = false;
						}
					}
					
					mainPanel.buttonChk = false;
					
				} else if("listLOAD".equals(action)){
					// リストの読み込み
					
					if(StartUp.tool.getBoolean(svc.cdc.nowCM.dbAccess[0])){
						
						openWindow = true;
						
						JFileChooser filechooser = new JFileChooser(svc.cdc.workFolder);
						
						String lastWord = "";
						if(svc.cdc.tmVersion == 1){
							lastWord = "list1";
							filechooser.addChoosableFileFilter(new FileNameExtensionFilter("Music list file ( .list1 )",lastWord));
						} else if(svc.cdc.tmVersion == 2){
							lastWord = "list2";
							filechooser.addChoosableFileFilter(new FileNameExtensionFilter("Music list file ( .list2 )",lastWord));
						}
						
						int selected = filechooser.showOpenDialog(null); 
						
						if(selected == JFileChooser.APPROVE_OPTION){
				        	File src = filechooser.getSelectedFile();
				        	String fileName = src.toString();
				        	
				        	String tempLast = "."+lastWord;
				        	
				        	// A file whose name does not end in the expected extension is rejected
				        	// with a message and the list is left as it was.
				        	if(fileName.length() > 6){
				        		if(!fileName.substring(fileName.length()-6).equals(tempLast)){
				        			JOptionPane.showMessageDialog(null,"リストファイルではありません。");
				        		} else {
				        			src = null;
				        			FileControl newList = new FileControl(fileName);
				        			if(!newList.fileCheck){
				        				JOptionPane.showMessageDialog(null,"リストファイルの読み込みに失敗しました。");
				        			} else {
				        				newList.readTextData();
				        				
				        				boolean b = false;
				        				MusicCell[] newMusic = null;
				        				
				        				if(svc.dbThread.db.connect && newList.dataText != null){
				        					for(int i=0;i<newList.dataText.length;i++){
				        						// Each line of the file is a track file name. In the
				        						// SQL literal, backslashes are doubled and single
				        						// quotes doubled.
				        						String query = "SELECT * FROM music_files WHERE FileName='"+newList.dataText[i].replaceAll("\\\\","\\\\\\\\").replace("'","''")+"'";
				        						// Each backslash in serverFolder becomes an
				        						// underscore, which LIKE reads as any one character.
				        						// The last two characters are cut, and the result
				        						// must appear in FileName.
				        						String tempDir = svc.cdc.serverFolder.replaceAll("\\\\","\\_");
				        						tempDir = tempDir.substring(0,tempDir.length()-2);
				        						query += " AND FileName LIKE '%"+tempDir.replace("'","''")+"%';";
						        				DBcontrolQueue dbq = new DBcontrolQueue("MusicListLoading");
						        				dbq.query = ""+query;
						        				int re = svc.dbThread.setQueueFast(dbq);

						        				// 取得待ち
						        				int c = 0;
						        				// The fast-queue slot turns null when the query is
						        				// done. Polling stops after about 1000
						        				// one-millisecond sleeps even if the slot is still
						        				// set.
						        				while(svc.dbThread.dbQueueFast[re] != null){
						        					try{
						        						Thread.sleep(1);
						        					} catch (Exception e){}
						        					c++;
						        					if(c > 1000){ StartUp.print("Time out : DB FastQueue "+dbq.method); break; }
						        				}
						        				dbq = null;
				        				
						        				// 音楽ファイル存在チェック
				        						if(svc.dbThread.musicDataResult != null){
				        							// Element 0 of the result is used as a file path.
				        							// Only tracks whose file exists on disk are kept,
				        							// and each one grows newMusic by a single slot.
				        							File chkFile = new File(svc.dbThread.musicDataResult[0]);
				        							if(chkFile.exists()){
				        								b = true;
				        								int tar = 0;
				        								
				        								if(newMusic == null){
				        									newMusic = new MusicCell[1];
				        									tar = 0;
				        								} else {
				        									MusicCell[] tempM = new MusicCell[newMusic.length];
				        									System.arraycopy(newMusic, 0, tempM, 0, newMusic.length);
				        									newMusic = null;
				        									newMusic = new MusicCell[tempM.length+1];
				        									System.arraycopy(tempM, 0, newMusic, 0, tempM.length);
				        									tar = tempM.length;
				        									tempM = null;
				        								}
				        								
				        								newMusic[tar] = new MusicCell(svc.dbThread.musicDataResult);
				        								newMusic[tar].nowList = mainPanel;
				        							}
				        							chkFile = null;
				        						}
				        						// Cleared so the next line's lookup does not see
				        						// this line's result.
				        						svc.dbThread.musicDataResult = null;
				        					}
				        				}
				        				
				        				// The current list is replaced only when at least one
				        				// track was found; otherwise it stays and an error message
				        				// is shown.
				        				if(b && newMusic != null){
				        					// 検出できた
				        					svc.musicList = null;
				        					svc.musicList = new MusicCell[newMusic.length];
				        					System.arraycopy(newMusic, 0, svc.musicList, 0, newMusic.length);
				        				} else {
				        					JOptionPane.showMessageDialog(null,"リストファイルの読み込みに失敗しました。(2)"+b);
				        				}
				        				newMusic = null;
				        			}
				        			newList = null;
				        			fileName = null;
				        		}
				        	}
				        	tempLast = null;
						}
						lastWord = null;
						filechooser = null;
						mainPanel.setListPane();
						mainPanel.setButtonState();
						
						openWindow = false;
					}
					mainPanel.buttonChk = false;
					
				} else if("listNEXT".equals(action)){
					// 次回再生登録
					
					if(svc.musicList != null){
						int src = -1;
						// Every playNext flag is cleared, so only one cell is marked; when several
						// are ticked, the last ticked index wins.
						for(int i=0;i<svc.musicList.length;i++){
							svc.musicList[i].playNext = false;
							if(svc.musicList[i].chk.isSelected()){
								src = i;
							}
						}
						if(src != -1){
							svc.nextMusicNo = src;
							svc.musicList[svc.nextMusicNo].playNext = true;
							svc.musicList[svc.nextMusicNo].playNow = false;
							svc.musicList[svc.nextMusicNo].chk.setSelected(false);
							
							mainPanel.setButtonState();
							mainPanel.reviewMusicList();
							
							// Restarts the two-step preload sequence below from its first send.
							startPreload = false;
							preloadMusic = true;
						}
					}
					mainPanel.buttonChk = false;
					
				} else if("closeAddMusicPanel".equals(action)){
					if(addMusic != null){
						// Waits with no time limit until the add thread reports it has finished.
						while(!addMusic.finish){
							try{
								Thread.sleep(1);
							} catch (Exception e){}
						}
						addMusic = null;
						// on the Swing thread: shown from this thread, its layout raced the Swing thread's and ended this thread
						SwingUtilities.invokeLater(() -> svc.mainFrame.setVisible(true));
						mainPanel.buttonChk = false;
					}
				} else if("listADD".equals(action)){
					addMusic = null;
					// Any earlier reference is dropped and a fresh add thread is started.
					addMusic = new SVCMusicAddThread(svc,this);
					addMusic.start();
				} else if("showListPane".equals(action)){
					mainPanel.setListPane();
					mainPanel.setButtonState();
				} else if("useChkClick".equals(action)){
					mainPanel.useCheckProcess();
				}
				
				action = null;
			
			}
			
			// First step: sends the next track's path with the serverFolder\GameData\ prefix
			// removed. Pattern.quote makes the prefix match as plain text, so its backslashes are
			// not read as regex. It then arms startPreload.
			if(preloadMusic && svc.musicList != null){
				preloadMusic = false;
				preloadCount = 0;
				
				if(svc.musicList.length > svc.nextMusicNo && svc.nextMusicNo > -1){
					String replaceStr = svc.cdc.serverFolder+"\\GameData\\";
					replaceStr = Pattern.quote(replaceStr);
					String tempFile = svc.musicList[svc.nextMusicNo].fileName.replaceAll(replaceStr, "");
					replaceStr = null;
					svc.sendMethod(false,"SetForcedMusic",svc.cdc.nowCM.forceMusicSet[1], tempFile);
					tempFile = null;
				}
				
				startPreload = true;
			}
			
			if(startPreload && svc.musicList != null){
				preloadCount++;
				// Because the count starts on the pass that armed it, this fires on the fourth
				// pass. It sends the playing track's relative path, or an empty name if nowMusicNo
				// is out of range.
				if(preloadCount > 3){
					startPreload = false;

					if(svc.musicList.length > svc.nextMusicNo && svc.nextMusicNo > -1){
						String replaceStr = svc.cdc.serverFolder+"\\GameData\\";
						replaceStr = Pattern.quote(replaceStr);
						String tempFile = "";
						if(svc.nowMusicNo > -1 && svc.nowMusicNo < svc.musicList.length){
							tempFile += svc.musicList[svc.nowMusicNo].fileName.replaceAll(replaceStr, "");
						}
						svc.sendMethod(false,"SetForcedMusic",svc.cdc.nowCM.forceMusicSet[1], tempFile);
						tempFile = null;
						replaceStr = null;
					}
				}
			}
			
		}
	}
	
	/**
	 * Returns a new array one longer than src that holds a copy of add flagged playReq. The other
	 * cells are copied in order with playNext cleared. With a null src, nextMusicNo is reset to 0
	 * and a one-cell array is returned.
	 */
	public MusicCell[] addMusicCell(MusicCell[] src, MusicCell add){
		MusicCell[] temp = null;
		if(src != null){
			temp = new MusicCell[src.length+1];
		} else {
			temp = new MusicCell[1];
			svc.nextMusicNo = 0;
		}
		
		// The insert point starts at nextMusicNo and falls back to 0 when it is negative or past
		// the end.
		int tar = svc.nextMusicNo;
		if(tar < 0){
			tar = 0;
		} else if(src == null){
			tar = 0;
		} else if(tar >= src.length){
			tar = 0;
		}
		
		if(src != null){
			// Skips past the run of playReq cells so new requests queue behind earlier ones.
			// Example: with src [A(req),B,C] and nextMusicNo 0, tar becomes 1 and the result is
			// [A,new,B,C]. If every cell from tar onward is a request, the new cell goes last.
			while(true){
				if(src[tar].playReq){
					tar++;
					if(tar >= src.length){ break; }
				} else {
					break;
				}
			}
			if(tar >= temp.length){
				tar = temp.length-1;
			}
		}
		
		temp[tar] = new MusicCell(add);
		temp[tar].playReq = true;
		
		if(src != null){
			int srcI = 0;
			for(int i=0;i<temp.length;i++){
				// Cells from src fill the slots left null around the inserted cell, in their
				// original order.
				if(temp[i] == null && srcI < src.length){
					temp[i] = new MusicCell(src[srcI]);
					srcI++;
					temp[i].playNext = false;
					temp[i].setPlayChk();
				}
			}
			return temp;
		} else {
			return temp;
		}
	
	}
	
	
}
