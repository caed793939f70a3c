package hir.westfield.tm;

import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

/** 音楽ファイルの追加を扱うウィンドウ。music_files の一覧から選んで追加し、他のファイルはサーバーのフォルダへコピーして登録する。 */
public class SVCMusicAddThread extends Thread implements WindowListener {
	private SVCMainThread svc;
	
	public JFrame mainFrame;
	public SVCMusicAddListPanel list;
	public MusicCell[] dbList;
	public boolean dispose;
	public boolean finish = false;
	
	/** True while a dialog of this window is open; the drop reader waits on it before the next file. */
	public boolean subWindow = false;
	/** Set by the drop reader before each file and cleared when copyMusicFile ends; run waits on it before it finishes. */
	public boolean loopFiles = false;
	
	//Queue write read Array
	private String[] queueArray;
	private int writePoint;
	private int readPoint;
	
	private boolean windowSave = false;
	
	//親クラス
	private SVCMusicThread parent;
	
	public SVCMusicAddThread(SVCMainThread mainThread, SVCMusicThread musicThread) {
		svc = mainThread;
		parent = musicThread;
		mainThread = null;
		musicThread = null;
		dispose = false;
		mainFrame = new JFrame();
		mainFrame.setResizable(false);
        mainFrame.setTitle("Music Files Addition Control");
        mainFrame.setSize(new Dimension(800, 600));
        mainFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        mainFrame.addWindowListener(this);
        
        // Indices 8 and 9 of dataText, the fifth pair that saveWindowPosition(5) writes. A new
        // config holds "-" there, which like -1 centers the window.
        int showX = -1;
        int showY = -1;
        if (StartUp.tool.matchChk(svc.cdc.configData.dataText[8], "int")) {showX = Integer.parseInt(svc.cdc.configData.dataText[8]);}
        if (StartUp.tool.matchChk(svc.cdc.configData.dataText[9], "int")) {showY = Integer.parseInt(svc.cdc.configData.dataText[9]);}
        if (showX != -1 && showY != -1) {
        	mainFrame.setLocation(showX, showY);
        } else {
        	StartUp.tool.setCenter(mainFrame);        	
        }
        
        JPanel panel = StartUp.tool.getJPanel(790, 536, "left", 5, 0);
		list = new SVCMusicAddListPanel(svc, this);
		panel.add(list);
		mainFrame.add(panel);
		
		//Queue Set
		queueArray = new String[1000];
		writePoint = 0;
		readPoint = 0;
	}
	
	/** Same ring as SVCMusicThread.addQueue: a slot still taken moves the command to the next one. */
	public void addQueue(String method) {
		if (method == null) {return;}
		int tar = writePoint;
		writePoint++;
		if (writePoint >= 1000) {writePoint = 0;}
		if (queueArray[tar] == null) {
			queueArray[tar] = "" + method;
		} else {
			addQueue(method);
		}
	}
	
	/**
	 * Writes at most once per instance and tells whether this call wrote. Window number no picks
	 * the config pair (no - 1) * 2 and the one after, so 5 gives 8 and 9. A coordinate outside 0
	 * to the default screen size is stored as -1.
	 */
	public boolean saveWindowPosition(int no) {
		if (this.mainFrame == null || windowSave) {return false;}
		windowSave = true;
		int setX = (no - 1) * 2;
		int setY = setX + 1;
		Point pos = this.mainFrame.getLocationOnScreen();
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		DisplayMode dm = ge.getDefaultScreenDevice().getDisplayMode();
		if (pos.x > -1 && pos.x <= dm.getWidth()) {
			svc.cdc.configData.dataText[setX] = String.valueOf(pos.x);				
		} else {
			svc.cdc.configData.dataText[setX] = "-1";
		}
		if (pos.y > -1 && pos.y <= dm.getHeight()) {
			svc.cdc.configData.dataText[setY] = String.valueOf(pos.y);				
		} else {
			svc.cdc.configData.dataText[setY] = "-1";
		}
		return true;
	}
	
	/**
	 * Copies an .ogg or .mux file under its own name into the CopyMusics folder of the server's
	 * GameData folder (the base SVCMusicThread strips for SetForcedMusic), reads title and artist
	 * from its Vorbis header (title falls back to the file name, artist to ""), and writes its
	 * music_files row: updated when MusicOverlapCheck finds the file name, inserted otherwise. A
	 * copy whose new row fails is deleted. reload re-reads the table afterwards.
	 */
	public void copyMusicFile(File copySrc, boolean reload) {
		try {
			String name = copySrc.getName();
			String destDir = svc.cdc.serverFolder + "\\GameData\\CopyMusics";
			String errorMes = null;
			if (svc.cdc.serverFolder == null || svc.dbThread == null || !StartUp.tool.getBoolean(svc.cdc.nowCM.dbAccess[0])) {
				errorMes = "Additional file please do manually.\n";
			} else if (!name.toLowerCase().endsWith(".ogg") && !name.toLowerCase().endsWith(".mux")) {
				errorMes = "File is not in the correct Music file.\n";
			} else if (!new File(destDir).exists() && !new File(destDir).mkdirs()) {
				errorMes = "It failed to generate the file copy folder.\n" + destDir + "\n";
			} else {
				File copyDest = new File(destDir + "\\" + name);
				try {
					// A file chosen inside the copy folder is already in place.
					if (!copyDest.getAbsolutePath().equals(copySrc.getAbsolutePath())) {
						copyTransfer(copySrc.toString(), copyDest.toString());
					}
				} catch (IOException e) {
					errorMes = "It failed to file copy.\n" + copyDest.toString() + "\n";
				}
				if (errorMes == null) {
					String[] head = new URLcheckerThread().readOGGhead(copyDest.toString());
					String artist = "";
					String title = name;
					if (head != null && head[0] != null) {artist = head[0];}
					if (head != null && head[1] != null) {title = head[1];}
				
					String file = sqlText(copyDest.toString());
					DBcontrolQueue dbq = new DBcontrolQueue("MusicOverlapCheck");
					dbq.query = "SELECT FileName, Title, Artist, ReqCheck, UseCount, OriginFile, Version FROM music_files WHERE FileName='" + file + "';";
					svc.dbThread.musicDataResult = null;
					boolean done = setFastQueue(dbq);
					boolean overlap = svc.dbThread.musicDataResult != null;
				
					dbq = new DBcontrolQueue("MusicDataUpdate");
					if (overlap) {
						dbq.query = "UPDATE music_files SET Title='" + sqlText(title) + "', Artist='" + sqlText(artist) + "', OriginFile='" + sqlText(copySrc.toString()) + "' WHERE FileName='" + file + "';";
					} else {
						dbq.query = "INSERT INTO music_files (FileName, Title, Artist, ReqCheck, UseCount, OriginFile, Version) VALUES('" + file + "', '" + sqlText(title) + "', '" + sqlText(artist) + "', 0, 0, '" + sqlText(copySrc.toString()) + "', " + svc.cdc.tmVersion + ");";
					}
					svc.dbThread.musicAccept = false;
					if (!done || !setFastQueue(dbq) || !svc.dbThread.musicAccept) {
						errorMes = "It failed to store the music data.\n";
						if (done && !overlap && !copyDest.getAbsolutePath().equals(copySrc.getAbsolutePath())) {copyDest.delete();}
					}
				}
			}
		
			if (errorMes != null) {
				subWindow = true;
				JOptionPane.showMessageDialog(null ,"It failed to add the file.\n" + errorMes + copySrc.toString());
				subWindow = false;
			} else if (reload) {
				this.list.setListPane();
			}
		} finally {
			loopFiles = false;
		}
	}
	
	/** Queues dbq on the fast queue and waits for it, about one second at most. */
	private boolean setFastQueue(DBcontrolQueue dbq) {
		int re = svc.dbThread.setQueueFast(dbq);
		int c = 0;
		while (svc.dbThread.dbQueueFast[re] != null) {
			try {Thread.sleep(1);} catch (Exception e) {}
			c++;
			if (c > 1000) {
				StartUp.print("Time out : DB FastQueue " + dbq.method);
				return false;
			}
		}
		return true;
	}
	
	// MusicOverlapCheck and MusicDataUpdate take SQL text only, so values go in as quoted literals.
	private static String sqlText(String s) {
		return s.replace("\\", "\\\\").replace("'", "''");
	}
 
	public void copyTransfer(String srcPath, String destPath) throws IOException {
		FileChannel srcChannel = new FileInputStream(srcPath).getChannel();
		FileChannel destChannel = null;
		try {
			destChannel = new FileOutputStream(destPath).getChannel();
			srcChannel.transferTo(0, srcChannel.size(), destChannel);			
		} finally {
			srcChannel.close();
			if (destChannel != null) {destChannel.close();}
		}
	}
	
	/**
	 * Hides the main window while this one is shown, loads the table (setMusicPane) and handles one
	 * command per pass. MusicAdd closes the window; the other commands keep it open.
	 */
	@Override
	public void run() {
		StartUp.printDEBUG("[SVCMusicAddThread] - run start");
		
		svc.mainFrame.setVisible(false);
		this.mainFrame.setVisible(true);
		
		this.list.setListPane();
		this.list.setButtonState();
		while (!dispose) {
			try {Thread.sleep(1);} catch (Exception e){};
			if (queueArray[readPoint] != null) {
				String method = "" + queueArray[readPoint];
				StartUp.printDEBUG("[SVCMusicAddThread] Method : " + method);
				queueArray[readPoint] = null;
				readPoint++;
				if (readPoint >= 1000) {readPoint = 0;}
				
				if (method.equals("MusicAdd")) {
					// Checked rows are appended to the forced-music list as rows of the main panel.
					if (dbList != null) {
						for (int i = 0; i < dbList.length; i++) {
							if (dbList[i].chk.isSelected()) {
								MusicCell add = new MusicCell(dbList[i], parent.mainPanel);
								if (svc.musicList == null) {
									svc.musicList = new MusicCell[] {add};
								} else {
									MusicCell[] temp = new MusicCell[svc.musicList.length + 1];
									System.arraycopy(svc.musicList, 0, temp, 0, svc.musicList.length);
									temp[svc.musicList.length] = add;
									svc.musicList = temp;
								}
							}
						}
					}
					this.parent.addQueue("showListPane");
					this.list.buttonChk = false;
					dispose = true;	// 実行完了したので現在のウィンドウを閉じる
				} else if (method.equals("otherMusicAdd")) {
					JFileChooser filechooser = new JFileChooser();
					filechooser.addChoosableFileFilter(new FileNameExtensionFilter("TrackMania Music File ( .ogg, .mux )", "ogg", "mux"));
					subWindow = true;
					int selected = filechooser.showOpenDialog(null);
					subWindow = false;
					if (selected == JFileChooser.APPROVE_OPTION) {
						copyMusicFile(filechooser.getSelectedFile(), true);
					}
					this.list.buttonChk = false;
				} else if (method.equals("ClearMF")) {
					// Only with its box checked: drops music_files, which the DB thread then recreates empty.
					if (this.list.clearChk.isSelected() && svc.dbThread != null) {
						svc.dbThread.dropMusicFiles();
						this.list.clearChk.setSelected(false);
						this.list.setListPane();
					}
					this.list.buttonChk = false;
				} else if (method.equals("MusicAddDrop")) {
					// The drop area hides this window; its files come back one by one through copyMusicFile.
					svc.openDropPanel("Music");
					this.list.buttonChk = false;
				}
				method = null;
			}
		}
		
		// A dropped file still being copied is finished first.
		while (loopFiles) {
			try {Thread.sleep(1);} catch (Exception e){};
		}
		saveWindowPosition(5);
		// on the Swing thread: shown from this thread, its layout raced the Swing thread's and ended this thread
		SwingUtilities.invokeLater(() -> svc.mainFrame.setVisible(true));
		this.mainFrame.setVisible(false);
		finish = true;
		this.parent.addQueue("closeAddMusicPanel");
	}

	public void windowOpened(WindowEvent e) {
	}
	/** Saves the position while the frame is still on screen; dispose then ends the run loop. */
	public void windowClosing(WindowEvent e) {
		saveWindowPosition(5);
		dispose = true;
	}
	public void windowClosed(WindowEvent e) {
	}
	public void windowIconified(WindowEvent e) {
	}
	public void windowDeiconified(WindowEvent e) {
	}
	public void windowActivated(WindowEvent e) {
	}
	public void windowDeactivated(WindowEvent e) {
	}
}
