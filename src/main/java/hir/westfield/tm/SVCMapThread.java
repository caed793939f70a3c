/*
 * Runs map-list commands for the server on its own thread and keeps the map-list panel in step
 * with them. Other code posts named commands with addQueue into a 1000-slot ring buffer. run polls
 * about once a millisecond, takes the entry at readPoint, strips a "TrackMania." prefix and
 * dispatches on the name. The ret helpers pick the server method name from svc.cdc.tmVersion:
 * version 1 uses "Challenge" names and version 2 uses "Map" names. setNewMapList pushes
 * svc.reserveMapList to the server and recomputes the current and next map indexes, which are
 * shared with other code through svc.
 */
package hir.westfield.tm;

import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

public class SVCMapThread extends Thread {
	private SVCMainThread svc;
	public JPanel panel;
	public SVCMapHeavyPanel heavy;
	public SVCMapMapListPanel list;
	/**
	 * run's loop ends once this is true; it is checked only between polls, so a command already
	 * running finishes first.
	 */
	public boolean dispose;
	private boolean mapListUpdate = false;
	/**
	 * Ring buffer of pending commands, where a null slot is free. writePoint is the next slot
	 * addQueue fills and readPoint the next slot run takes; both wrap from 999 to 0.
	 */
	private Value queueArray[];
	private int writePoint;
	private int readPoint;
	private SVCMapAddThread addMap;
	public String targetFolder = null;
	/**
	 * run sets this back to true on every pass, so a false value is reset within about a
	 * millisecond while the loop is alive.
	 */
	public boolean threadCheck = true;

	public SVCMapThread(SVCMainThread s) {
		svc = s;
		s = null;
		dispose = false;

		panel = StartUp.tool.getJPanel(790, 536, "left", 5, 0);
		panel.add(StartUp.tool.getJPanel(785, 27, "center", 0, 0));
		
		list = new SVCMapMapListPanel(svc, this);
		panel.add(list);

		queueArray = new Value[1000];
		// Every slot starts free, and both cursors start at slot 0.
		for(int i = 0; i < 1000; i++) queueArray[i] = null;
		writePoint = 0;
		readPoint = 0;
	}

	/**
	 * Synchronized, so concurrent callers get distinct slots. writePoint advances before the slot
	 * is checked, so the recursive call tries the following slot. For example, if writePoint is 5
	 * and slot 5 is occupied, writePoint becomes 6 and the retry targets 6. The stored entry is a
	 * new Value built from v, or an empty one when v is null, with its method set to m.
	 */
	public synchronized void addQueue(Value v[], String m) {
		int tar = writePoint;
		writePoint++;
		if(writePoint >= 1000) {
			writePoint = 0;
		}
		
		if(queueArray[tar] == null) {
			Value q = v != null ? new Value(v) : new Value();
			q.method = new StringBuilder().append(m).toString();
			// stored only once filled: the reader takes a stored entry at once
			queueArray[tar] = q;
		} else {
			// slot still occupied: try the next one, while one is free
			for(Value e : queueArray) {
				if(e == null) { addQueue(v, m); break; }
			}
		}
		v = null;
	}
	
	/**
	 * Peeks at the command waiting at readPoint without removing it. It strips the prefix the same
	 * way run does and returns "NULL" when the slot is free.
	 */
	public String getNowQueue() {
		String ret = "NULL";
		if(queueArray[readPoint] != null) {
			ret = new StringBuilder().append(queueArray[readPoint].method).toString();
			if(ret.startsWith("TrackMania.")) {
				ret = ret.replace("TrackMania.", "");
			}
		}
		return ret;
	}

	/**
	 * Like the other ret helpers, this sends tar as the only argument and ignores any reply. For a
	 * tmVersion other than 1 or 2, the empty method name is sent.
	 */
	private void retRemoveMapList(String tar) {
		String met = "";
		if(svc.cdc.tmVersion == 1) {
			met = "RemoveChallengeList";
		} else if(svc.cdc.tmVersion == 2) {
			met = "RemoveMapList";
		}
		svc.sendMethod(false, met, tar);
		met = null;
	}

	private void retRemoveMap(String tar) {
		String met = "";
		if(svc.cdc.tmVersion == 1) {
			met = "RemoveChallenge";
		} else if(svc.cdc.tmVersion == 2) {
			met = "RemoveMap";
		}
		svc.sendMethod(false, met, tar);
		met = null;
	}

	private void retAddMapList(String tar) {
		String met = "";
		if(svc.cdc.tmVersion == 1) {
			met = "AddChallengeList";
		} else if(svc.cdc.tmVersion == 2) {
			met = "AddMapList";
		}
		svc.sendMethod(false, met, tar);
		met = null;
	}

	public void retAddMap(String tar) {
		String met = "";
		if(svc.cdc.tmVersion == 1) {
			met = "AddChallenge";
		} else if(svc.cdc.tmVersion == 2) {
			met = "AddMap";
		}
		svc.sendMethod(false, met, tar);
		met = null;
	}

	public void retChooseNextMap(String tar) {
		String met = "";
		if(svc.cdc.tmVersion == 1) {
			met = "ChooseNextChallenge";
		} else if(svc.cdc.tmVersion == 2) {
			met = "ChooseNextMap";
		}
		svc.sendMethod(false, met, tar);
		met = null;
	}

	/**
	 * Unlike the other helpers, this one uses the reply. It returns null at the first missing
	 * level (reply, params, struct, members); otherwise it builds the map info from the first
	 * param's struct members.
	 */
	private RCBBeginChallenge retGetMapInfo(String tar) {
		String met = "";
		if(svc.cdc.tmVersion == 1) {
			met = "GetChallengeInfo";
		} else if(svc.cdc.tmVersion == 2) {
			met = "GetMapInfo";
		}
		ParamsClass pc = svc.sendMethod(true, met, tar);
		RCBBeginChallenge ret = null;
		if(pc == null) 
			return null;
		if(pc.param == null) 
			return null;
		if(pc.param[0].struct == null) 
			return null;
		if(pc.param[0].struct.member == null) 
			return null;
		ret = new RCBBeginChallenge(pc.param[0].struct.member, svc.cdc.tmVersion);
		met = null;
		pc = null;
		return ret;
	}

	/**
	 * Joins file names with "&&". For example, a current list of A and B gives "A&&B" with oldCnt
	 * 2, which goes to RemoveMapList; a single map goes to RemoveMap as a plain name. Old maps are
	 * removed before the new ones are added.
	 */
	public void setNewMapList() 
	{
		String arrayOLD = "";
		int oldCnt = 0;
		// An empty current list counts as none, so the list panel is asked for the server list
		// again before the old names are gathered.
		if(svc.currentMapList != null) if(svc.currentMapList.length < 1) svc.currentMapList = null;
		if(svc.currentMapList == null) {
			list.getNowMapList();
		}
		if(svc.currentMapList != null) {
			for(int i = 0; i < svc.currentMapList.length; i++) {
				if(i != 0) arrayOLD = new StringBuilder(String.valueOf(arrayOLD)).append("&&").toString();
				arrayOLD = new StringBuilder(String.valueOf(arrayOLD)).append(svc.currentMapList[i].fileName).toString(); 
				oldCnt += 1;
			}
		}
		
		String arrayNEW = "";
		int newCnt = 0;
		if(svc.reserveMapList != null) if(svc.reserveMapList.length < 1) svc.reserveMapList = null;
		if(svc.reserveMapList != null) {
			for(int i = 0; i < svc.reserveMapList.length; i++) {
				if(i != 0) arrayNEW = new StringBuilder(String.valueOf(arrayNEW)).append("&&").toString();
				arrayNEW = new StringBuilder(String.valueOf(arrayNEW)).append(svc.reserveMapList[i].fileName).toString();
				newCnt += 1;
			}
		}

		if(oldCnt > 1) {
			retRemoveMapList(arrayOLD);
		} else if(oldCnt == 1) {
			retRemoveMap(arrayOLD);
		}
		if(newCnt > 1) {
			retAddMapList(arrayNEW);
		} else if(newCnt == 1) {
			retAddMap(arrayNEW);
		}
		// The current list is taken from the reserve list only after both server calls, so the
		// next call removes exactly what was just added.
		svc.currentMapList = list.copyMapList(svc.reserveMapList);
		svc.nowMapNumber = -1;
		svc.nextMapNumber = -1;
		// All play and next flags are cleared first. The entry whose uID equals svc.nowMapInfo.uID
		// is then marked as playing, and the next index is that index plus one, wrapped. For
		// example, with 3 maps and the current map at 2, the next map is 0. This needs
		// svc.nowMapInfo to be set whenever the reserve list is non-null.
		if(svc.reserveMapList != null) 
		{
			for(int i = 0; i < svc.reserveMapList.length; i++) 
			{
				svc.reserveMapList[i].setPlayMap(false);
				svc.reserveMapList[i].setNextMap(false);
			}
			for(int i = 0; i < svc.reserveMapList.length; i++) 
			{
				if(svc.reserveMapList[i].uID.equals(svc.nowMapInfo.uID)) 
				{
					svc.nowMapNumber = i;
					svc.reserveMapList[svc.nowMapNumber].setPlayMap(true);
					svc.nextMapNumber = i + 1;
					if(svc.nextMapNumber >= svc.reserveMapList.length) svc.nextMapNumber = 0;
					// When the same map should play again, the server is told to choose the
					// current map. nextMapNumber equals nowMapNumber only while TimeUpdate is
					// posted and is then restored to the wrapped index.
					if(svc.againMap) 
					{
						if(svc.reserveMapList[svc.nowMapNumber] != null) 
						{
							int temp = svc.nextMapNumber;
							svc.svMapThread.retChooseNextMap(svc.reserveMapList[svc.nowMapNumber].fileName);
							svc.nextMapNumber = svc.nowMapNumber;
							svc.svGameSetThread.addQueue(null, "TimeUpdate");
							svc.nextMapNumber = temp;
						}
						svc.reserveMapList[svc.nowMapNumber].setAgainMap(true);
					} 
					else 
					{
						if(svc.reserveMapList[svc.nextMapNumber] != null) 
						{
							svc.svMapThread.retChooseNextMap(svc.reserveMapList[svc.nextMapNumber].fileName);
							svc.svGameSetThread.addQueue(null, "TimeUpdate");
						}
						svc.reserveMapList[svc.nextMapNumber].setNextMap(true);
					}
				}
			}
			// No reserve entry matched the playing map, so the first entry becomes the next map.
			if(svc.nextMapNumber == -1) {
				svc.nextMapNumber = 0;
				svc.svMapThread.retChooseNextMap(svc.reserveMapList[svc.nextMapNumber].fileName);
			}
		}
		list.showReserveMapList();
		arrayOLD = null;
		arrayNEW = null;
	}

	/**
	 * Sends one info request per reserve map and keeps those that report a lap race, growing the
	 * result by one cell each time. For example, 4 maps with 2 lap races give a length-2 array. It
	 * returns null when there is no reserve list or no lap map is found.
	 */
	public MapCell[] getOnlyLaps() 
	{
		if(svc.reserveMapList == null) 
		return null;
		int lapMap = 0;
		MapCell[] temp = null;
		for(int i = 0; i < svc.reserveMapList.length; i++) 
		{
			RCBBeginChallenge map = retGetMapInfo(svc.reserveMapList[i].fileName);
			if(map != null) 
			{
				if(map.lapRace) 
				{
					temp = addMapCell(temp);
					temp[lapMap] = new MapCell(svc, svc.reserveMapList[i]);
					lapMap += 1;
				}
			}
			map = null;
		}
		if(lapMap == 0) 
		return null;
		return temp;
	}

	/**
	 * The returned array is one longer than src, with src's entries copied and the last slot left
	 * null for the caller to fill.
	 */
	private MapCell[] addMapCell(MapCell src[]) {
		MapCell ret[] = null;
		if(src == null) ret = new MapCell[1];
		else {
			ret = new MapCell[src.length + 1];
			System.arraycopy(src, 0, ret, 0, src.length);
		}
		src = null;
		return ret;
	}

	/**
	 * The reserve list is replaced only when at least one lap map exists; otherwise it stays as it
	 * is and false is returned.
	 */
	public boolean setOnlyLaps()
	{
		if(svc.reserveMapList == null) return false;
		MapCell temp[] = getOnlyLaps();
		if(temp != null)
		{
			svc.reserveMapList = null;
			svc.reserveMapList = new MapCell[temp.length];
			System.arraycopy(temp, 0, svc.reserveMapList, 0, temp.length);
			temp = null;
			return true;
		}
		return false;
	}

	public void run() {
		StartUp.printDEBUG("[SVCMapThread] - run start");
		Value param[] = null;
		String method = null;
		while(!dispose) 
		{
			try { Thread.sleep(1); } catch(Exception e) {}
			
			if(!threadCheck) threadCheck = true;
			// While svc.dbMLMaking is true nothing is taken, so queued commands wait in order.
			if(queueArray[readPoint] != null && queueArray[readPoint].method != null && (!svc.dbMLMaking))
			{
				param = null;
				if(queueArray[readPoint].values != null) 
				{
					// Params and method are copied out before the slot is freed, so addQueue can
					// reuse the slot at once.
					param = new Value[queueArray[readPoint].values.length];
					System.arraycopy(queueArray[readPoint].values, 0, param, 0, queueArray[readPoint].values.length);
				}
				method = new StringBuilder().append(queueArray[readPoint].method).toString();
				if(method.startsWith("TrackMania.")) method = method.replace("TrackMania.", "");
				StartUp.printDEBUG(new StringBuilder("[SVCMapThread] Method : ").append(method).toString());
				queueArray[readPoint] = null;
				readPoint++;
				if(readPoint >= 1000) { readPoint = 0; }
				// Both lists are cleared so the panel rebuilds from the server's current list.
				if(method.equals("GetNowMapList")) 
				{
					if(!mapListUpdate) 
					{
						mapListUpdate = true;
						svc.reserveMapList = null;
						svc.currentMapList = null;
						list.getNowMapList();
						list.showReserveMapList();
						mapListUpdate = false;
					}
				}
				else if(method.equals("ReShowNowMapList")) 
				{
					if(!mapListUpdate) 
					{
						mapListUpdate = true;
						list.showReserveMapList();
						mapListUpdate = false;
					}
				}
				else if(method.equals("mapListUP")) 
					list.cellMoveUpDown(true);
				else if(method.equals("mapListDOWN")) 
					list.cellMoveUpDown(false);
				else if(method.equals("mapListRANDOM")) 
					list.cellMoveRandom();
				else if(method.equals("mapListREMOVE")) 
					list.cellRemove();
				else if(method.equals("mapListNEXT")) 
				{
					// The one selected map is chosen as the server's next map.
					int src = -1;
					if(svc.reserveMapList != null) for(int i = 0; i < svc.reserveMapList.length; i++) 
					{
						svc.reserveMapList[i].setNextMap(false);
						// If several rows are checked, the last checked index wins.
						if(svc.reserveMapList[i].chk.isSelected()) src = i;
					}
					if(src != -1) 
					{
						svc.nextMapNumber = src;
						svc.reserveMapList[src].chk.setSelected(false);
						retChooseNextMap(svc.reserveMapList[src].fileName);
						svc.svGameSetThread.addQueue(null, "TimeUpdate");
						list.showReserveMapList();
					}
					// buttonChk is reset even when no row was selected.
					list.buttonChk = false;
				}
				else if(method.equals("mapListSAVE") || method.equals("mapListLOAD")) 
				{
					// Match settings files lie under the maps folder, and the server takes their
					// names relative to it.
					JFileChooser filechooser = new JFileChooser(svc.cdc.mapRootDir + "MatchSettings");
					filechooser.addChoosableFileFilter(new FileNameExtensionFilter("Match settings file ( .txt )", "txt"));
					boolean save = method.equals("mapListSAVE");
					int selected = save ? filechooser.showSaveDialog(list) : filechooser.showOpenDialog(list);
					if(selected == JFileChooser.APPROVE_OPTION) 
					{
						String fileName = filechooser.getSelectedFile().toString();
						// ".txt" is appended only when saving. The first occurrence of the map
						// root is then cut off; for example, with root "R/", "R/MatchSettings/cup"
						// becomes "MatchSettings/cup.txt".
						if(save && !fileName.endsWith(".txt")) fileName += ".txt";
						fileName = fileName.replaceFirst(Pattern.quote(svc.cdc.mapRootDir), "");
						svc.sendMethod(true, save ? "SaveMatchSettings" : "LoadMatchSettings", fileName);
						// After a load, the server's new list is fetched through the queue so the
						// panel shows it.
						if(!save) addQueue(null, "GetNowMapList");
					}
					list.buttonChk = false;
				}
				else if(method.equals("mapListADD")) 
				{
					// The add dialog starts at the map root the first time; after that,
					// targetFolder keeps whatever value it has been given.
					if(targetFolder == null) 
					{
						targetFolder = new StringBuilder().append(svc.cdc.mapRootDir).toString();
					}
					addMap = null;
					// A new add thread is started each time, and the reference to any earlier one
					// is dropped.
					addMap = new SVCMapAddThread(svc, this);
					addMap.start();
				}
				else if(method.equals("closeAddMapPanel")) 
				{
					if(addMap != null) 
					{
						// This blocks the command loop until the add thread sets finish.
						while(!addMap.finish) 
							try { Thread.sleep(1); } catch(Exception e) {}
						addMap = null;
						// on the Swing thread: shown from this thread, its layout raced the Swing thread's and ended this thread
						SwingUtilities.invokeLater(() -> svc.mainFrame.setVisible(true));
						list.buttonChk = false;
					}
				}
				else if(method.equals("ShowNewMapList")) 
				{
					setNewMapList();
				}
				else if(method.equals("SetRequestMap")) 
				{
					// param[0].value must be a decimal integer string, since Integer.parseInt
					// throws NumberFormatException otherwise.
					if(param != null) if(param[0].value != null)
					{
						int req = Integer.parseInt(param[0].value);
						list.setRequestMap(req);
					}
				}
				else if(method.equals("SetLapOnlyMaps")) 
				{
					// ShowNewMapList is queued even when nothing was filtered, so the server list
					// is always sent again.
					setOnlyLaps();
					addQueue(null, "ShowNewMapList");
				}
				param = null;
				method = null;
			}
		}
	}
}
