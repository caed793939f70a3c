/*
 * Works as a background worker that takes map file paths from a fixed ring queue and turns each
 * file's header into a MapFileInfoClass for the main thread. Callers add paths with addQueue. run
 * polls the queue every millisecond and hands each path to setTrackInfo. setTrackInfo calls
 * readFile, which cuts the header and deps text out of the file; getParams splits each text into
 * tag entries. The header entries fill nextMapData fields, the deps entries become display lines,
 * and the result is stored on svc.nextMapDetail. queueArray, writePoint and readPoint are shared
 * between callers and this thread, guarded by this object's lock.
 */
package hir.westfield.tm;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetMapInfoThread extends Thread {
	
	private SVCMainThread svc;
	public volatile boolean dispose = false;		// self close flag
	/**
	 * run sets this back to true on every pass, so a false value set elsewhere is cleared within
	 * one loop.
	 */
	public boolean threadCheck = true;
	public ParamClass[] header;
	public ParamClass[] deps;
	
	public boolean urlCheck;
	/**
	 * addQueue clears this, and run sets it only after setTrackInfo has finished a file.
	 */
	public volatile boolean readed;
	/**
	 * Ring of 1000 slots, where null marks a free slot.
	 */
	private String[] queueArray;
	
	/**
	 * Both indexes wrap from 1000 back to 0.
	 */
	private int writePoint;
	private int readPoint;
	
	public MapFileInfoClass nextMapData = null;
	
	
	// constructor
	public GetMapInfoThread(SVCMainThread s) {
		svc = s;
		s = null;
		queueArray = new String[1000];
		for(int i=0; i<1000; i++) {
			queueArray[i] = null;
		}
		writePoint = 0;
		readPoint = 0;
		// The thread starts only after svc and the queue are set, so run never sees them unset.
		this.start();
		return;
	}
	
	
	public void setTrackInfo(String file) {
		nextMapData = new MapFileInfoClass();
		
		ToolClass tool = StartUp.tool;
		// readFile nulls header and deps first, so a failed read takes the early return below
		// instead of reusing the previous file's entries.
		readFile(file);		// <- need for clear each chanks.
		
		if(header == null && deps == null) {
			return;
		}
		
		int i,ii;
		if(header != null) {
			for(i=0; i<header.length; i++) {
				if(header[i] != null) {
					String title = "";
					if(header[i].name != null) {
						title = header[i].name;
						if(title == null)
							title = "";
					}
					
					if(title.equals("ident ")) title = "identity";
					else if(title.equals("desc ")) title = "description";
					
					for(ii=0; ii<header[i].params.length; ii++) {
						// Names are compared with spaces removed, and values pass through
						// getCleanText before they are stored.
						String name = ""+header[i].params[ii].name;
						name = name.replaceAll(" ", "");
						String value = ""+tool.getCleanText(header[i].params[ii].value, false);
						
						if("exever".equals(name))
							nextMapData.exever = value;
						else if("exebuild".equals(name))
							nextMapData.exebuild = value;
						else if("title".equals(name))
							nextMapData.title = value;
						else if("lightmap".equals(name))
							nextMapData.lightmap = value;
						else if("uid".equals(name))
							nextMapData.uid = value;
						else if("name".equals(name))
							nextMapData.name = value;
						else if("author".equals(name))
							nextMapData.author = value;
						else if("authorzone".equals(name))
							nextMapData.authorzone = value;
						else if("envir".equals(name))
							nextMapData.envir = value;
						else if("mood".equals(name))
							nextMapData.mood = value;
						else if("maptype".equals(name))
							nextMapData.maptype = value;
						else if("validated".equals(name)) {
							// Each numeric field is assigned only when matchChk accepts the value
							// as "int"; otherwise the field keeps what MapFileInfoClass started
							// with.
							if(StartUp.tool.matchChk(value, "int"))
								nextMapData.validated = Integer.parseInt(value);
						}
						else if("nblaps".equals(name)) {
							if(StartUp.tool.matchChk(value, "int"))
								nextMapData.nblaps = Integer.parseInt(value);
						}
						else if("displaycost".equals(name)) {
							if(StartUp.tool.matchChk(value, "int"))
								nextMapData.displaycost = Integer.parseInt(value);
						}
						else if("bronze".equals(name)) {
							if(StartUp.tool.matchChk(value, "int"))
								nextMapData.bronze = Integer.parseInt(value);
						}
						else if("silver".equals(name)) {
							if(StartUp.tool.matchChk(value, "int"))
								nextMapData.silver = Integer.parseInt(value);
						}
						else if("gold".equals(name)) {
							if(StartUp.tool.matchChk(value, "int"))
								nextMapData.gold = Integer.parseInt(value);
						}
						else if("authortime".equals(name)) {
							if(StartUp.tool.matchChk(value, "int"))
								nextMapData.authortime = Integer.parseInt(value);
						}
						else if("authorscore".equals(name)) {
							if(StartUp.tool.matchChk(value, "int"))
								nextMapData.authorscore = Integer.parseInt(value);
						}
					}
				}
			}
		}
		
		if(deps != null) {
			for(i=0; i<deps.length; i++) {
				// One display line is built per deps entry and reset per entry; it reaches
				// addParts only if it is non-empty.
				String text = "";
				
				if(deps[i] != null && deps[i].params.length > 0) {
					for(ii=0; ii<deps[i].params.length; ii++) {
						if(deps[i].params[ii].name != null) {
							String tempTar = "";
							String regex = "";
							Pattern p;
							Matcher m;
							String[] deco = svc.cdc.nowCM.mesDecoration;
							
							tempTar = ""+deps[i].params[ii].name;
							tempTar = tempTar.replaceAll(" ", "");
							// The keyword checks run in order and each match overwrites text, so
							// the last matching keyword wins: "Media\Sounds\beep.ogg" matches
							// Media and then Media\Sounds, giving "Sounds : ", and in the same way
							// Models beats Mod.
							if(tempTar.equals("file")) {
								regex = "(?i)CircuitScreen";	// regex pattern
								p = Pattern.compile(regex);
								m = p.matcher(deps[i].params[ii].value);
								if(m.find()) text = deco[0]+"CircuitScreen : $z$i$fff";
								regex = "(?i)Advertisement";
								p = Pattern.compile(regex);
								m = p.matcher(deps[i].params[ii].value);
								if(m.find()) text = deco[0]+"Advertisement : $z$i$fff";
								regex = "(?i)Mod";
								p = Pattern.compile(regex);
								m = p.matcher(deps[i].params[ii].value);
								if(m.find()) text = deco[0]+"Mod : $z$i$fff";
								regex = "(?i)ChallengeMusics";
								p = Pattern.compile(regex);
								m = p.matcher(deps[i].params[ii].value);
								if(m.find()) text = deco[0]+"ChallengeMusics : $z$i$fff";	
								regex = "(?i)Media";
								p = Pattern.compile(regex);
								m = p.matcher(deps[i].params[ii].value);
								if(m.find()) text = deco[0]+"Media : $z$i$fff";	
								regex = "(?i)MediaTracker";
								p = Pattern.compile(regex);
								m = p.matcher(deps[i].params[ii].value);
								if(m.find()) text = deco[0]+"MediaTracker : $z$i$fff";			
								// The Java literal gives the regex Media\\Musics, which matches
								// one literal backslash between the folder names.
								regex = "(?i)Media\\\\Musics";
								p = Pattern.compile(regex);
								m = p.matcher(deps[i].params[ii].value);
								if(m.find()) text = deco[0]+"Musics : $z$i$fff";					
								regex = "(?i)Media\\\\Sounds";
								p = Pattern.compile(regex);
								m = p.matcher(deps[i].params[ii].value);
								if(m.find()) text = deco[0]+"Sounds : $z$i$fff";	
								regex = "(?i)Inflatable";
								p = Pattern.compile(regex);
								m = p.matcher(deps[i].params[ii].value);
								if(m.find()) text = deco[0]+"Inflatable : $z$i$fff";	
								regex = "(?i)Models";
								p = Pattern.compile(regex);
								m = p.matcher(deps[i].params[ii].value);
								if(m.find()) text = deco[0]+"Models : $z$i$fff";
								
								if(!"".equals(text)) {
									// Splits on a single backslash and appends the last segment,
									// so for the example above "beep.ogg" is appended.
									String[] tempDetail = deps[i].params[ii].value.split("\\\\");
									if(tempDetail != null && tempDetail.length > 0)
										text += tempDetail[tempDetail.length-1];
								}
							}
							
							// The url line is appended even when no file keyword matched.
							if(tempTar.equals("url"))
								text += deco[0]+"  Loc URL : $z$i$f8f"+deps[i].params[ii].value;
						}
					}
				}
				if(!"".equals(text)) {
					nextMapData.addParts(text);
				}
				text = null;
			}
		}
		// svc gets a new MapFileInfoClass built from nextMapData rather than the field itself.
		svc.nextMapDetail = new MapFileInfoClass(nextMapData);
	}
	
	
	public void readFile(String fileName) {
		header = null;
		deps = null;
		File targetFile = new File(fileName);	
		
		FileInputStream fileStream = null;
		try {
			fileStream = new FileInputStream(targetFile);
			BufferedInputStream bufferStream = new BufferedInputStream(fileStream);
			// The buffer is sized from available() and filled by one read call.
			int size = fileStream.available();	// get file size
			byte buffer[] = new byte[size];		// build buffer
			bufferStream.read(buffer);			// set buffer
			String ret = new String(buffer, "UTF-8");
			
			// pickup head+deps lines
			String head = "";
			// Without DOTALL the dot does not cross line breaks, and the greedy match runs to the
			// last </header> on that line; empty mapstyle and mod attributes are then removed.
			String regex = "<header.+</header>";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(ret);
			if(m.find()) {
				head = m.group();	// 検索に一致した文字列を取り出す
				head = head.replaceAll("mapstyle=\"\"", "");
				head = head.replaceAll("mod=\"\"", "");
			}
			
			// pickup deps lines
			regex = "<deps>.+?</deps>";
			p = Pattern.compile(regex);
			// deps is searched only inside head, lazily, and is cut out of head along with
			// </header>. With no deps block, </header> stays in head, and getParams leaves its
			// slot null because the tag has no space.
			m = p.matcher(head);
			String depsText = "";
			if(m.find()) {
				depsText = m.group();
				depsText = depsText.replace("<deps>", "");
				depsText = depsText.replace("</deps>", "");
				head = m.replaceAll("");
				head = head.replace("</header>", "");
			}

			header = getParams(head);
			
			// With no header tags, deps is never parsed and stays null.
			if(header == null) {
				bufferStream.close();
				return;
			}
			
			deps = getParams(depsText);
			
			bufferStream.close();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			if(fileStream != null) {
				// Closing the raw stream here also covers the exception path, where
				// bufferStream.close was skipped.
				try { fileStream.close(); } catch(Exception e) {}
			}
		}
	}
	
	
	public ParamClass[] getParams(String head) {
		ParamClass[] header = null;
		
		String[] target = null;
		String regex = "<.+?>";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(head);
		// Each lazy <...> match becomes one element, and the array grows by one per match.
		while(m.find()) {
			if(target == null) {
				target = new String[1];
				target[0] = m.group();
			}
			else {
				String[] copy = new String[target.length+1];
				System.arraycopy(target, 0, copy, 0, target.length);
				target = null;
				target = new String[copy.length];
				System.arraycopy(copy, 0, target, 0, copy.length);
				target[target.length-1] = m.group();
				copy = null;
			}
		}
		
		if(target != null) {
			header = new ParamClass[target.length];
			for(int i=0; i<target.length; i++) {
				// The tag text up to its first space becomes src and the rest becomes param;
				// "<ident uid="x"/>" gives "<ident " and "uid="x"/>". A tag without a space leaves
				// a null slot, which callers skip.
				regex = "<.+? ";
				p = Pattern.compile(regex);
				m = p.matcher(target[i]);
				if(m.find()) {
					String src = m.group();
					String param = m.replaceAll("");
					header[i] = new ParamClass(src, param);
				}
			}
			return header;
		}
		// Returns null when head holds no tags.
		return header;
	}
	
	
	// 数珠つなぎにぶつけてく。(考えてはいけない。流れがわからなくなる)
	public synchronized void addQueue(String m) {
		// Takes the slot at writePoint and advances it with wrap. If that slot is taken and any
		// slot is free, the method recurses to try the next one; when all 1000 slots are full, the
		// message is dropped.
		int tar = writePoint;
		readed = false;
		writePoint++;
		if(writePoint >= 1000)
			writePoint = 0;
		if(queueArray[tar] == null)
			queueArray[tar] = ""+m;
		else if(hasFreeSlot())
			addQueue(m);
		
		m = null;	// clear : GC help.
		return;
	}
	
	
	/**
	 * Linear scan of all 1000 slots.
	 */
	private boolean hasFreeSlot() {
		for(int i=0; i<1000; i++) {
			if(queueArray[i] == null)
				return true;
		}
		return false;
	}
	
	
	/**
	 * Checks only the slot at readPoint.
	 */
	private synchronized boolean hasQueue() {
		return queueArray[readPoint] != null;
	}
	
	
	// 今ある目的の値を読む
	public String getNowQueue() {
		// Returns a copy of the current read slot, or the literal "NULL" when it is empty; this
		// method does not take the lock.
		String ret = "NULL";
		if(queueArray[readPoint] != null)
			ret = ""+queueArray[readPoint];
		return ret;
	}

	

	//--------------------------------------------
	public void run() {
		StartUp.printDEBUG("[GetMapInfoThread] - run start");
		while(!dispose) {
			try { Thread.sleep(1); } catch(Exception e) {}

			if(threadCheck == false)
				threadCheck = true;
			
			// While svc.dbMLMaking is true, the item stays queued.
			if(hasQueue() && !svc.dbMLMaking) {
				String method;
				// The slot is emptied and readPoint advanced under the same lock as addQueue.
				synchronized(this) {
					method = ""+queueArray[readPoint];
					queueArray[readPoint] = null;
					readPoint++;
					if(readPoint >= 1000)
						readPoint = 0;
				}
				// Empty paths are skipped.
				if(!"".equals(method)) {
					setTrackInfo(method);
					readed = true;
				}
				method = null;
			}
		}
	}
}
