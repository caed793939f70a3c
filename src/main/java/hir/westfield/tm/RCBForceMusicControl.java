/*
 * Decides whether a forced music track is set for the map at reserveMapList[tarNo]. setNextMusic
 * asks URLcheckerThread whether that map has its own music and whether it is a loc or local mux,
 * then uses the forceMusicSet flags to decide whether to push a track through the music panel.
 * muxOverride records whether a track was set. When it is set, the track's use count is raised in
 * the list, on its label and, if dbThread exists, through a database queue entry. When it is not
 * set, forced music is switched off on the server.
 */
package hir.westfield.tm;

public class RCBForceMusicControl{

	SVCMainThread svc;

	public RCBForceMusicControl(SVCMainThread s) {

		svc = s;
		s = null;
	}

	public void setNextMusic(int tarNo) {

		// Reset first, so any path that sets no track, including a failed settings gate, reaches
		// the SetForcedMusic false call at the end.
		svc.muxOverride = false;

		if(svc.cdc.nowCM.forceMusicSet[0].equals("true") && svc.cdc.nowCM.dbAccess[0].equals("true") && svc.musicList != null) {

			boolean custom = false;
			boolean locMux = false;
			boolean localMux = false;

			svc.nowMuxNotice = null;
			svc.nextMapFileName = null;

			// tarNo is used directly as an index into reserveMapList.
			if(svc.reserveMapList != null)svc.nextMapFileName = ""+svc.reserveMapList[tarNo].fileName;

			if(svc.nextMapFileName != null) {
				URLcheckerThread muxCheck = new URLcheckerThread(svc, svc.nextMapFileName);
				custom = muxCheck.getCheck();
				locMux = muxCheck.locMux;
				localMux = muxCheck.special;
				muxCheck = null;

				// When forceMusicSet[1] is "true", the map's own music is ignored and flow goes to
				// the override branches below.
				if(svc.cdc.nowCM.forceMusicSet[1].equals("true")){
					custom = false;
				}

			}

			if(!custom) {

				if(locMux) {
					if(svc.cdc.nowCM.forceMusicSet[6].equals("true")) {

						// forceMusicSet[1] is forced to "true" only for the duration of the panel
						// call and is then restored from before.
						String before = "" + svc.cdc.nowCM.forceMusicSet[1];
						svc.cdc.nowCM.forceMusicSet[1] = "true";

						svc.svMusicThread.mainPanel.setNextMusic();

						if(svc.nowMusicNo > -1)svc.muxOverride = true;
						svc.cdc.nowCM.forceMusicSet[1] = "" + before;

						svc.nowMuxNotice = "Lost loc mux override";

						before = null;

					} else {
						svc.svMusicThread.mainPanel.nowMusic.setText("Map custom music.");
					}

				} else if(localMux) {
					if(svc.cdc.nowCM.forceMusicSet[7].equals("true")) {

						String before = ""+svc.cdc.nowCM.forceMusicSet[1];
						svc.cdc.nowCM.forceMusicSet[1] = "true";

						svc.svMusicThread.mainPanel.setNextMusic();

						if(svc.nowMusicNo > -1)svc.muxOverride = true;

						svc.cdc.nowCM.forceMusicSet[1] = ""+before;

						svc.nowMuxNotice = "Local mux override";

						before = null;

					}
				} else {
					// This branch covers maps that are neither loc nor local mux. A track is set
					// unless forceMusicSet[9] parses as true.
					if(!StartUp.tool.getBoolean(svc.cdc.nowCM.forceMusicSet[9])) {

						svc.nowMuxNotice = "No mux setting override";

						svc.svMusicThread.mainPanel.setNextMusic();

						if(svc.nowMusicNo > -1)svc.muxOverride = true;
					} else {
						svc.svMusicThread.mainPanel.nowMusic.setText("Not played.");
					}
				}
				// The count is only raised when a track was actually chosen, which means
				// nowMusicNo is 0 or more.
				if(svc.muxOverride && svc.nowMusicNo > -1 ) {
					svc.musicList[svc.nowMusicNo].useCount++;
					svc.musicList[svc.nowMusicNo].countText.setText(""+svc.musicList[svc.nowMusicNo].useCount);
					if(svc.dbThread != null) {
						DBcontrolQueue dbq = new DBcontrolQueue("musicFileUseUpdate");
						dbq.useCount = svc.musicList[svc.nowMusicNo].useCount;
						dbq.filename = ""+svc.musicList[svc.nowMusicNo].fileName;
						int re = svc.dbThread.setQueue(dbq);
						re = re - 1;
						dbq = null;
					}
				}

			} else {
				svc.svMusicThread.mainPanel.nowMusic.setText("Map custom music.");
			}
		}

		if(!svc.muxOverride)svc.sendMethod(false, "SetForcedMusic" , "false" , "");
	}
}
