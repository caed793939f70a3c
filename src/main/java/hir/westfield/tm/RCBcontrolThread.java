/*
 * Runs callbacks one at a time. addQueue drops each ParamsClass into a 1000-slot ring, and the
 * thread started by the constructor takes slots in order from readPoint. Each slot is passed to
 * RCBAction, and the loop waits for its finishThread before moving on. A null slot means it is
 * free, so the reader and writer share the ring only through slot nullness and their own indices.
 */
package hir.westfield.tm;

public class RCBcontrolThread extends Thread {


	private ParamsClass[] paramsQueue;
	private int writePoint;
	private int readPoint;


	private RetParam[] queue;
	private int setPoint;
	private int runPoint;

	public boolean stopThread;
	public boolean finishThread;

	private SVCMainThread svc;
	private RCBAction rcb;

	public RCBcontrolThread(SVCMainThread s) {

		svc = s;
		s = null;

		queue = new RetParam[1000];
		for(int i = 0 ; i < 1000 ; i++){queue[i] = null;}

		setPoint = 0;
		runPoint = 0;

		stopThread = false;
		finishThread = false;

		paramsQueue = new ParamsClass[1000];
		for(int i = 0 ; i < 1000 ; i++){paramsQueue[i] = null;}
		writePoint = 0;
		readPoint = 0;

		start();
	}

	public void addQueueOLD(RetParam rp) {

		if(rp == null)return;

	}

	public void addQueue(ParamsClass pc) {

		if(pc == null)return;

		// The first BeginRound callback clears svc.firstWait.
		if(svc.firstWait) {
			if("TrackMania.BeginRound".equals(pc.methodName)) {
				svc.firstWait = false;
				StartUp.printDEBUG("[RCBActionThread] - FirstWait OFF");
			}
		}

		// Probes up to 1000 slots starting at writePoint, wrapping at 1000. For example, with
		// writePoint 999 and that slot taken, the next probe is slot 0. If every slot is taken,
		// the entry is dropped.
		for(int n = 0 ; n < paramsQueue.length ; n++) {
			int tar = writePoint;
			writePoint++;
			if(writePoint >= 1000)writePoint = 0;

			if(paramsQueue[tar] == null) {
				paramsQueue[tar] = pc;
				return;
			}
		}
		StartUp.printDEBUG("[RCBActionThread] - queue full, entry not queued");

	}


	public void run() {
		StartUp.printDEBUG("[RCBControlThread] - run start");
		StartUp.print("[RCBControlThread] - run start");

		rcb = new RCBAction(svc);

		while(true) {

			try{Thread.sleep(1);}catch(Exception e) {}

			// While svc.rcbStop is set, the reader stays on the same slot without consuming it.
			if(paramsQueue[readPoint] != null && !svc.rcbStop) {

				rcb.actionSet(paramsQueue[readPoint]);

				// Busy-waits in 1 ms steps, so a callback is fully handled before the next one
				// starts.
				while(!rcb.finishThread) {try{Thread.sleep(1);}catch(Exception e) {}}
				rcb.finishThread = false;

				// Once the extra-lap thread reports it has finished, its reference and lap state
				// are cleared and both lap markers are set to 99.
				if(svc.exThread != null && svc.exThread.finishedThread) {
					svc.exThread = null;
					svc.runLapEX = false;
					svc.mlLive.exLapYellow = 99;
					svc.mlLive.exLapRed = 99;
				}

				// The slot is freed only after processing, so addQueue cannot overwrite an entry
				// that is still in use.
				paramsQueue[readPoint] = null;
				readPoint++;
				if(readPoint >=1000)readPoint = 0;
			}

			if(stopThread) break;

		}
		// Reached only after stopThread ends the loop. It flags RCBAction's answer for disposal,
		// then signals finishThread.
		rcb.answer.dispose = true;
		finishThread = true;
		StartUp.printDEBUG("[RCBControlThread] - run finish");
	}
}
