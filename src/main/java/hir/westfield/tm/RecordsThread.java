/*
 * Drives timed display updates with tick counters. Each loop sleeps about 2 ms and then steps
 * three counters: records, live score and the dedimania ticker. A records or live counter at -1 is
 * idle. The show methods arm a counter, and when it counts down to 0 the display fires once and
 * the counter returns to -1. The ticker counter instead reloads itself every cycle while its
 * settings are on. The thread is not started here, and run loops until dispose is set.
 */
package hir.westfield.tm;

public class RecordsThread extends Thread {

	private int count;
	private int countLive;
	private final int limit = 75;

	private final int dediTiming = 12;
	private int countDedi;

	private double dediMove = 0.15D;



	public boolean dispose;
	private SVCMainThread svc;

	public RecordsThread(SVCMainThread s) {
		svc = s;
		s = null;

		count = -1;
		countLive = -1;
		countDedi = -1;

		dispose = false;
	}

	/**
	 * The first call arms the counter at 75 ticks. A repeat call while it is pending scales it by
	 * 1.5, capped at 75. For example, 20 becomes 30, and 60 becomes 90, which is cut to 75.
	 */
	public void showRecord() {
		if(count>=0) {
			count = (int)(count*1.5);
		} else {
			count = limit;
		}
		if(count >limit)count = limit;
	}

	public void showRecordNow() {
		// Arming at 1 makes the next tick fire.
		count = 1;
	}

	/**
	 * If live rank is turned off, the counter is disarmed and the live score is hidden straight
	 * away.
	 */
	public void showLiveScore() {
		if(StartUp.tool.getBoolean(svc.cdc.nowCM.liveRank[0])) {
			if(countLive>=0) {
				countLive = (int)(countLive*1.5);
			} else {
				countLive = limit;
			}
			if(countLive >limit)countLive = limit;
		} else {
			countLive = -1;
			svc.mlLive.liveScoreHide();
		}
	}

	/**
	 * Moves both ticker offsets left by 0.15 and wraps them by 256 once they pass -128. For
	 * example, -128.1 becomes 127.9.
	 */
	public void showDediTicker(boolean back) {
		if(back)svc.mlRec.dediTickerBack();
		svc.svDedimania.tickerHX = svc.svDedimania.tickerHX - dediMove;
		if(svc.svDedimania.tickerHX < -128)svc.svDedimania.tickerHX = svc.svDedimania.tickerHX + 256;
		svc.svDedimania.tickerLX = svc.svDedimania.tickerLX - dediMove;
		if(svc.svDedimania.tickerLX < -128)svc.svDedimania.tickerLX = svc.svDedimania.tickerLX + 256;
		svc.mlRec.dediTickerInner();
	}

	public void run() {

		while(!dispose) {

			try{Thread.sleep(2);}catch(Exception e) {}

			//records
			if(svc.cdc.nowCM != null && StartUp.tool.getBoolean(svc.cdc.nowCM.dbAccess[0])) {
				if(StartUp.tool.getBoolean(svc.cdc.nowCM.mlDBrecords[0])) {
					if(count> -1) {
						count--;
						// On reaching 0, each connected player gets records of type fast or ave,
						// depending on their dataRankFastest setting.
						if(count == 0) {
							if(svc.players != null && svc.inChallenge) {
								for(int i = 0 ; i < svc.players.length ; i++) {
									if(svc.players[i] != null && !svc.players[i].disConnect) {
										String type = "ave";
										if(svc.players[i].custom.dataRankFastest)type = "fast";
										svc.mlRec.showRecords(svc.players[i].login , type);
									}
								}
							}
							// Dropping to -1 makes the counter idle until showRecord or
							// showRecordNow arms it again.
							count--;
						}
					}
				}
			}

			//live score
			if(svc.cdc.nowCM != null && StartUp.tool.getBoolean(svc.cdc.nowCM.liveRank[0])) {
				if(countLive> -1) {
					countLive--;
					if(countLive == 0) {
						if(svc.players != null && svc.inChallenge) {
							svc.mlLive.liveScoreShow();
						}
						countLive--;
					}
				}
			}

			//dedimania ticker
			if(svc.cdc.nowCM != null && StartUp.tool.getBoolean(svc.cdc.nowCM.dedimania[7]) && StartUp.tool.getBoolean(svc.cdc.nowCM.dedimania[0])) {
				// The ticker fires when the counter goes below 0 and then reloads to 12, so it
				// fires every 13 ticks. It starts at -1, so the first tick fires immediately.
				countDedi--;
				if(countDedi < 0) {
					countDedi = dediTiming;
					if(svc.players != null && svc.inChallenge) {
						showDediTicker(false);
					}

				}
			}

		}
	}
}
