/*
 * Copies record rows from a source database into the destination database on a background thread.
 * Each constructor opens the source with DBaccess(true,null) and only then the destination; a
 * failed open shows a dialog and leaves that field null. run converts each record, counting
 * successes and failures on the progress label, then always closes both connections and restores
 * the StartingOption controls.
 */
package hir.westfield.tm;

import javax.swing.JOptionPane;

public class DBAsecoConvertThread extends Thread {

	private DBaccess db;
	private DBaccess dbM;
	
	private StartingOption so;
	
	public DBAsecoConvertThread() {
		
		so = null;
		
		db = new DBaccess(true,null);
		if (!db.connect) {
			JOptionPane.showMessageDialog(null, 
					"Cannot open Source DataBase");
			db = null;
		} else {
			dbM = new DBaccess(null);
			if (!dbM.connect) {
				JOptionPane.showMessageDialog(null, 
						"Cannot open Destination DataBase");
				dbM = null;
			};
		};
		
	}
	
	public DBAsecoConvertThread(StartingOption startOpt) {
		
		so = startOpt;
		startOpt = null;
		
		db = new DBaccess(true,null);
		if (!db.connect) {
			JOptionPane.showMessageDialog(null, 
					"Cannot open Source DataBase");
			db = null;
		} else {
			dbM = new DBaccess(so,null);
			if (!dbM.connect) {
				JOptionPane.showMessageDialog(null, 
						"Cannot open Destination DataBase");
				dbM = null;
			};
		};
		
	}
	
	@Override
	public void run() {
		
		// If either database failed to open, nothing is converted.
		if (db==null || dbM==null) {
			
			if (db!=null) db.dbClose();
			db = null;
			dbM = null;
			
		} else {
		
			// Converts only when a StartingOption was given, since progress is written to its
			// label and its asecoConverting flag.
			if (db.connect && dbM.connect && so!=null) {
		
				so.asecoConverting = true;
			
				DBrecords[] res = db.records.getAsecoRecords();
			
				// A null result is treated as no records.
				if (res==null) res = new DBrecords[0];
			
				int ok = 0;
				int no = 0;
			
				so.progressASECO.setEnabled(true);
			
				for (int t=0;t<res.length;t++) {
				
					if (dbM.records.convertToMPL(res[t])) {
						ok++;
					} else {
						no++;
					};

					so.progressASECO.setText(
							"Progress...  [ correct : " + ok + "  / fault : " + no + " ]");
				}
			
			};
			
		};
		
		if (db!=null) {
			db.dbClose();
			db = null;
		};
		if (dbM!=null) {
			dbM.dbClose();
			dbM = null;
		};
		
		if (so!=null) {
			so.convert.setEnabled(true);
			so.progressASECO.setEnabled(false);
			so.asecoConverting = false;
		};
		
	}
	
}
