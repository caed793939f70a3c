/*
 * Copies a list of dropped files, one per loop turn, on its own thread, which the constructor
 * starts. The loop idles at 10 ms until list is set, hands each file to the add-music panel, and
 * closes the drop panel once the last file is done.
 */
package hir.westfield.tm;

import java.io.File;
import java.util.List;

public class DropReadThread extends Thread{
	
	private SVCMainThread svc;
	public List<File> list;
	public int listPoint;
	
	public boolean loopFlag;
	public boolean showFlag;
	
	public DropReadThread(SVCMainThread s){
		svc = s;
		s = null;
		list = null;
		listPoint = 0;
		showFlag = false;
		start();
	}
	
	private boolean chkAddPanel() {
		if(svc.svMusicThread.addMusic != null) {
		return true;
		}
		return false;
	}
	
	public void run(){
		
		loopFlag = true;
		
		while(loopFlag){
			if(list != null){
				// Shows the zero-based index before it advances, so three files show 0 / 3, 1 / 3,
				// then 2 / 3.
				svc.dropProgress.setText("Progress... "+listPoint+" / "+list.size());
				File copySrc = new File(list.get(listPoint).getPath());
				StartUp.print(copySrc.toString());
				//panel chk 
				if(chkAddPanel()) {
					// The copy waits until the panel's sub-window is closed, polling every 100 ms.
					while(svc.svMusicThread.addMusic.subWindow){
						try{ Thread.sleep(100); }catch(Exception e){}
					}
					svc.svMusicThread.addMusic.loopFiles = true;
					svc.svMusicThread.addMusic.copyMusicFile(copySrc, false);
				}
				copySrc = null;
				if(listPoint < list.size()-1){
					listPoint += 1;
				}else {
					loopFlag = false;
				}
			}
			try{ Thread.sleep(10); }catch(Exception e){}
		}
		
		chkAddPanel();
		
		list = null;
		svc.closeDropPanel();
	}
}
