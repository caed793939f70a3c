/*
 * Runs a Swing window on its own thread for adding map files to a game server: the frame shows the
 * current folder and a file-list panel, and commands reach the thread through a 1000-slot ring
 * buffer that addQueue fills and run drains. run polls that buffer every millisecond and handles
 * "MapAdd", "otherMapAdd" and "Jump" commands. After either add command it posts "ShowNewMapList"
 * to the parent and ends its loop. Server calls go through svc.sendMethod, with method names
 * chosen by tmVersion 1 or 2. On exit it saves the window position into config entries 6 and 7,
 * shows the main frame again and posts "closeAddMapPanel" to the parent.
 */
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

/** 맵을 추가하는 것에 대한 처리를 담당하는 클래스이다. */
public class SVCMapAddThread extends Thread implements WindowListener {
	private SVCMainThread svc;
	
	public JPanel panel;
	public JFrame mainFrame;
	public SVCMapAddListPanel list;
	/**
	 * Volatile because windowClosing sets it on the Swing event thread while run reads it in its
	 * loop on this thread.
	 */
	public volatile boolean dispose;
	/**
	 * Set only as run's last step, after the position is saved and the frame hidden.
	 */
	public boolean finish = false;
	/**
	 * Set true around each add command and reset right after it.
	 */
	private boolean mapListUpdate = false;
	
	//패널 내용변경용
	private JLabel readPlace;
	
	//Queue write read Array Power
	private Value[] queueArray;
	/**
	 * Index of the next slot addQueue fills; wraps from 999 back to 0, like readPoint for run's
	 * reads.
	 */
	private int writePoint;
	private int readPoint;
	
	/**
	 * Makes saveWindowPosition write the config at most once, although both windowClosing and the
	 * end of run call it.
	 */
	private boolean windowSave = false;
	
	//부모클래스
	public SVCMapThread parent;
	
	public SVCMapAddThread(SVCMainThread mainThread, SVCMapThread mapThread) {
		svc = mainThread;
		parent = mapThread;
		mainThread = null;
		mapThread = null;
		dispose = false;
		mainFrame = new JFrame();
		mainFrame.setResizable(false);
        mainFrame.setTitle("Map Files Addition Control");
        mainFrame.setSize(new Dimension(800, 600));
        mainFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        mainFrame.addWindowListener(this);
        
        // Entries 6 and 7 hold the saved X and Y; -1 in either means no usable position, so the
        // frame is centered instead. parseInt throws if the text is not a number.
        int showX = Integer.parseInt(svc.cdc.configData.dataText[6]);
        int showY = Integer.parseInt(svc.cdc.configData.dataText[7]);
        if (showX != -1 && showY != -1) {
        	// is from setting Position
        	mainFrame.setLocation(showX, showY);
        } else {
        	// is Center
        	StartUp.tool.setCenter(mainFrame);        	
        }
        
        // Falls back to the map root when no add target has been chosen yet.
        if (svc.cdc.addTargetDir == null) {
        	svc.cdc.addTargetDir = svc.cdc.mapRootDir;
        }        
        
        panel = StartUp.tool.getJPanel(790, 536, "left", 5, 0);
        JPanel p1st = StartUp.tool.getJPanel(790, 55, "center", 0, 0, "Map Loading Directory");
        readPlace = new JLabel(parent.targetFolder);
		p1st.add(readPlace);
		panel.add(p1st);
		
		list = new SVCMapAddListPanel(svc, this);
		panel.add(list);
		mainFrame.add(panel);
		
		//Queue Set
		queueArray = new Value[1000];
		for (int i = 0 ; i < 1000 ; i++) {
			queueArray[i] = null;
		}
		writePoint = 0;
		readPoint = 0;
	}
	
	/**
	 * Synchronized so callers on other threads claim slots without racing each other or run's null
	 * checks. It takes the slot at writePoint and advances, wrapping at 1000. If that slot still
	 * holds an unread entry, it calls itself to try the next slot, so the entry can land later in
	 * the ring.
	 */
	public synchronized void addQueue(Value[] values, String method) {
		int tar = writePoint;
		writePoint++;
		if (writePoint >= 1000) {writePoint = 0;}
		if (queueArray[tar] == null) {
			Value q = values != null ? new Value(values) : new Value();
			q.method = new StringBuilder().append(method).toString();
			// stored only once filled: the reader takes a stored entry at once
			queueArray[tar] = q;
		} else {
			addQueue(values, method);
		}
		values = null;
	}
	
	// < 현재창에서 쓰이는 명령어 >
	private void retRemoveMapList(String tar) {		
		// Each ret* helper picks the server method name by tmVersion: version 1 uses the Challenge
		// names, version 2 the Map names, and any other version sends an empty name.
		String met = "";
		if (svc.cdc.tmVersion == 1) {
			met = "RemoveChallengeList";
		} else if(svc.cdc.tmVersion == 2) {
			met = "RemoveMapList";
		}
		svc.sendMethod(false, met, tar);
		met = null;
	}
	
	private void retRemoveMap(String tar) {		
		String met = "";
		if (svc.cdc.tmVersion == 1) {
			met = "RemoveChallenge";
		} else if(svc.cdc.tmVersion == 2) {
			met = "RemoveMap";
		}
		svc.sendMethod(false, met, tar);
		met = null;
	}
	
	private void retAddMapList(String tar) {		
		String met = "";
		if (svc.cdc.tmVersion == 1) {
			met = "AddChallengeList";
		} else if(svc.cdc.tmVersion == 2) {
			met = "AddMapList";
		}
		svc.sendMethod(false, met, tar);
		met = null;
	}
	
	public void retAddMap(String tar) {		
		String met = "";
		if (svc.cdc.tmVersion == 1) {
			met = "AddChallenge";
		} else if(svc.cdc.tmVersion == 2) {
			met = "AddMap";
		}
		svc.sendMethod(false, met, tar);
		met = null;
	}	
	
	public void retChooseNextMap(String tar) {		
		String met = "";
		if (svc.cdc.tmVersion == 1) {
			met = "ChooseNextChallenge";
		} else if(svc.cdc.tmVersion == 2) {
			met = "ChooseNextMap";
		}
		svc.sendMethod(false, met, tar);
		met = null;
	}
	
	/**
	 * Stores each coordinate only if it lies between 0 and the default screen's size. On a
	 * 1920-wide display, x = 1700 is stored as "1700", while x = -8 becomes "-1", so the next
	 * opening centers the frame.
	 */
	public void saveWindowPosition() {
		if (this.mainFrame != null && !windowSave) {
			windowSave = true;
			int setX = 6;
			int setY = 7;
			Point pos = this.mainFrame.getLocationOnScreen();
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			DisplayMode dm = ge.getDefaultScreenDevice().getDisplayMode();
			int displayWidth = dm.getWidth();
			int displayHeight = dm.getHeight();
			if (pos.x > -1 && pos.x <= displayWidth) {
				svc.cdc.configData.dataText[setX] = String.valueOf(pos.x);				
			} else {
				svc.cdc.configData.dataText[setX] = "-1";
			}
			if (pos.y > -1 && pos.y <= displayHeight) {
				svc.cdc.configData.dataText[setY] = String.valueOf(pos.y);				
			} else {
				svc.cdc.configData.dataText[setY] = "-1";
			}			
		}
		return;
	}
	
	/**
	 * Copies a user-chosen file into the import folder under mapRootDir, then asks the server for
	 * its map info to check that the server can load it, and adds an accepted map to the reserve list.
	 */
	public void otherMapFileAdding() {
		// Without a map root no destination path can be built, so the user is told to add the file
		// by hand.
		if (svc.cdc.mapRootDir == null) {
			JOptionPane.showMessageDialog(null ,"It failed to add the file.\n" +
					"Additional file please do manually.");
			return;
		}
		File copySrc = null;
		boolean accept = true;
		String errorMes = "";
		
		JFileChooser filechooser = new JFileChooser();
		filechooser.addChoosableFileFilter(new FileNameExtensionFilter("TrackMania MAP File ( .Gbx )", "Gbx"));
		int selected = filechooser.showOpenDialog(null);
		
		if (selected == JFileChooser.APPROVE_OPTION) {
			copySrc = filechooser.getSelectedFile();
			String destDir = null;	
			// 저장된 가져오기 폴더가 맵 루트 밖이거나 없으면 초기화
			if (!svc.cdc.nowCM.mapImportFolder[0].equals("")) {
				if (svc.cdc.nowCM.mapImportFolder[0].startsWith(svc.cdc.mapRootDir)) {
					File tempF = new File(svc.cdc.nowCM.mapImportFolder[0]);
					if (!tempF.exists()) {
						svc.cdc.nowCM.mapImportFolder[0] = "";
					}
				} else {
					svc.cdc.nowCM.mapImportFolder[0] = "";
				}
			}
			// The folder name is appended to mapRootDir directly, so the root must end with a
			// separator. The folder is remembered only when it is newly created here.
			if (svc.cdc.nowCM.mapImportFolder[0].equals("")) {
				// 기본 디렉토리에 대해 하부의 디렉토리생성
				destDir = svc.cdc.mapRootDir + "TMSL - AddMaps";
				File targetDirectory = new File(destDir);				
				if (!targetDirectory.exists()) {
					if(!targetDirectory.mkdirs()) {
						JOptionPane.showMessageDialog(null ,"It failed to generate the file copy folder.\n" +
								destDir);
						accept = false;	
					} else {
						svc.cdc.nowCM.mapImportFolder[0] = destDir;						
					}
				}
			} else {
				destDir = svc.cdc.nowCM.mapImportFolder[0];
				
			}
			File copyDest = null;
			String tempTime;
			String fileName;
			String lastString = ".Gbx";
			if (svc.cdc.tmVersion == 2) {
				lastString = ".Map.Gbx"; 
			}
			// Names the copy from the last five digits of the current milliseconds: 1700000012345
			// gives "map-12345.Gbx" (".Map.Gbx" for version 2). It retries until the name is not
			// on disk.
			do {
				tempTime = "" + System.currentTimeMillis();
				fileName = destDir + File.separator + "map-" + tempTime.substring(tempTime.length() - 5) + lastString;				
				copyDest = new File(fileName);
			} while (copyDest.exists());
			lastString = null;
			
			if (copySrc == null || copyDest == null) {
				// Copy File null - copySrc == null, copyDest == null
				accept = false;
			} else {
				// Copy File
				try {
					copyTransfer(copySrc.toString(), copyDest.toString());
				} catch (IOException e) {
					JOptionPane.showMessageDialog(null ,"It failed to file copy.\n" + copyDest.toString());						
					accept = false;
				}
				// Load File Read Check
				String targetFile = copyDest.toString();
				// The quoted root matches literally, turning "C:\TM\Maps\TMSL - AddMaps\map-12345.Gbx"
				// into the root-relative "TMSL - AddMaps\map-12345.Gbx" that the server expects.
				String regex = Pattern.quote(svc.cdc.mapRootDir);
				targetFile = targetFile.replaceAll(regex, "");
								
				RCBBeginChallenge mapData = null;
				String met = "";
				if (svc.cdc.tmVersion == 1) {
					met = "GetChallengeInfo";
				} else if (svc.cdc.tmVersion == 2) {
					met = "GetMapInfo";
				}
				// Asks the server about the root-relative path. RCBBeginChallenge parses the
				// reply, and its len field decides acceptance below.
				mapData = new RCBBeginChallenge(svc.sendMethod(true, met, targetFile), svc.cdc.tmVersion);				
				// len stays -1 when no map struct came back; that rejects the file and deletes the
				// copy.
				if (mapData.len > -1) {
					//Envir Read
					String env = null;
					// Version 1 treats any title other than "United" as "Nations" and does no
					// environment check, so accept keeps its earlier value.
					if (svc.cdc.tmVersion == 1) {
						env = svc.titleID;
						if (!env.equals("United")) {
							env = "Nations";
						}
					} else if (svc.cdc.tmVersion == 2) {
						// Version 2 drops the first two characters of the title ID. For example,
						// "TMCanyon" gives "Canyon". Two full title IDs override this, and
						// envWhere then lists the environments that title allows.
						env = svc.titleID.substring(2);
						if (svc.titleID.equalsIgnoreCase("RPG@tmrpg")) {env = "RPG@tmrpg";}
						if (svc.titleID.equalsIgnoreCase("Trackmania_2@nadeolabs")) {env = "3way";}
						String envWhere = "";
						if (env.equals("Stadium")) {envWhere = "Stadium";}
						if (env.equals("Canyon")) {envWhere = "Canyon";}
						if (env.equals("Valley")) {envWhere = "Valley";}
						if (env.equals("RPG@tmrpg")) {envWhere = "Stadium";}
						if (env.equals("3way")) {envWhere = "Stadium|Canyon|Valley";}
						if (env.equals("United")) {envWhere = "Bay|Coast|Speed|Island|Rally|Alpine|Stadium";}
						if (env.equals("Nations")) {envWhere = "Stadium";}
						
						// The map's environment is the pattern and envWhere the searched text, so
						// a "Coast" map matches "Bay|Coast|…". A title not listed above leaves
						// envWhere empty.
						Pattern pattern = Pattern.compile(mapData.env);
						Matcher matcher = pattern.matcher(envWhere);					
						if (matcher.find()) {
							accept = true;
						} else {
							accept = false;
							errorMes = "environment is different from the current server configuration.\n";						
						}
					}
					if (accept) {
						// Wraps the parsed map in a MapCell tied to the parent's list. addMapCell
						// returns the list that is stored back.
						svc.reserveMapList = StartUp.tool.addMapCell(svc, svc.reserveMapList, new MapCell(new MapCell(mapData, true, 0, false), parent.list, null));
					}
				} else {
					accept = false;
					errorMes = "File is not in the correct Map file.\n";
					if (copyDest != null) {copyDest.delete();}					
				}				
			}
		
			// Reports the destination path together with any reason collected above.
			if (!accept) {
				JOptionPane.showMessageDialog(null ,"It failed to read the file.\n" + errorMes + copyDest.toString());				
			}
		}
	}
 
	/**
	 * Opens the source before the try block; if opening the destination fails, finally still
	 * closes the source. The whole file is sent with one transferTo call from offset 0.
	 */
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
		return;
	}
	
	@Override
	public void run() {
		StartUp.printDEBUG("[SVCMapAddThread] - run start");
		
		// Hides the main window while this one is open; it is shown again once the loop ends.
		svc.mainFrame.setVisible(false);
		this.mainFrame.setVisible(true);
		
		this.list.showFileList(parent.targetFolder);
		while (!dispose) {
			try {Thread.sleep(1);} catch (Exception e){};
			Value head;
			// A null slot means nothing is queued; the loop then just sleeps 1 ms and polls again.
			synchronized (this) {head = queueArray[readPoint];}
			if (head != null) {
				Value[] param = null;
				if (queueArray[readPoint].values != null) {
					param = new Value[queueArray[readPoint].values.length];
					System.arraycopy(queueArray[readPoint].values, 0, param, 0, queueArray[readPoint].values.length);				
				}			
				String method = ""
					+ queueArray[readPoint].method 
					;

				// Strips a "TrackMania." prefix so both prefixed and plain names match the checks
				// below.
				if (method.startsWith("TrackMania.")) {method = method.replace("TrackMania.", "");}				
				StartUp.printDEBUG("[SVCMapThread] Method : " + method);
				// Frees the slot before handling the command, so addQueue can reuse it while the
				// command runs.
				synchronized (this) {queueArray[readPoint] = null;}
				
				readPoint++;
				if (readPoint >= 1000) {readPoint = 0;}
				
				// Adds the files selected in the list, tells the parent to refresh its map list,
				// resets the list's button flag and ends the loop.
				if (method.equals("MapAdd")) {
					if (mapListUpdate == false) {
						mapListUpdate = true;
						this.list.selectedFileAdding();
						this.parent.addQueue(null, "ShowNewMapList");
						mapListUpdate = false;
						this.list.buttonChk = false;
						dispose = true;	// 수행완료했으므로 현재창을 닫는다.					
					}
				} else if (method.equals("otherMapAdd")) {
					if (mapListUpdate == false) {
						mapListUpdate = true;
						otherMapFileAdding();
						this.parent.addQueue(null, "ShowNewMapList");
						mapListUpdate = false;
						this.list.buttonChk = false;
						dispose = true;	// 수행완료했으므로 현재창을 닫는다.					
					}
				} else if (method.startsWith("Jump")) {
					String target = method.substring(4);
					this.parent.targetFolder = "" + target;					
					this.readPlace.setText(this.parent.targetFolder);
					this.list.showFileList(this.parent.targetFolder);
					target = null;
					this.list.clickOK = true;
				}
				
				param = null;
				method = null;
			}
		}
		
		// Runs before the frame is hidden, since getLocationOnScreen needs a showing component.
		saveWindowPosition();
		// on the Swing thread: shown from this thread, its layout raced the Swing thread's and ended this thread
		SwingUtilities.invokeLater(() -> svc.mainFrame.setVisible(true));
		this.mainFrame.setVisible(false);
		finish = true;
		// Tells the parent, through its own queue, that this window has finished.
		this.parent.addQueue(null, "closeAddMapPanel");
	}

	public void windowOpened(WindowEvent e) {
	}
	/**
	 * Saves the position while the frame is still on screen, then ends run's loop. run's later
	 * saveWindowPosition call then does nothing because windowSave is set.
	 */
	public void windowClosing(WindowEvent e) {
		saveWindowPosition();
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
