/*
 * Imports map style data into the local TMSL database on a background thread, once for each given
 * environment map directory. While it runs, it locks the StartingOption buttons and shows a
 * running count.
 */
package hir.westfield.tm;

import javax.swing.JOptionPane;

public class MapStyleImportThread extends Thread {
	
	private DBaccess db;
	private StartingOption so;
	private boolean sa, sb, sc;

	private String[] src = null;  // environment map dir
	
	/**
	 * Copies data, so a null array throws. If the database connection fails, a dialog is shown and
	 * db stays null, which makes run return at once.
	 */
	public MapStyleImportThread(StartingOption s, String[] data, boolean a, boolean b, boolean c) {
		so = s; sa = a; sb = b; sc = c;
		src = new String[data.length];
		System.arraycopy(data, 0, src, 0, data.length);
		data = null;
		db = new DBaccess(so, null);
		if(!db.connect) {
			JOptionPane.showMessageDialog(null, "Cannot open Local TMSL DataBase");
			db = null;
		}
	}  // MapStyleImportThread(StartingOption , String[] )
	
	public void run() {
		if(db == null || src == null) return;

		// Disables export, import and convert and sets asecoConverting while the import runs. All
		// four are restored after the loop.
		so.progressMAPstyle.setEnabled(true);  // progress
		so.export.setEnabled(false);
		so.imPort.setEnabled(false);
		so.convert.setEnabled(false);
		so.asecoConverting = true;

		DBmapenv dbm;
		for(int i = 0; i < src.length; i++) {
			// environment map dir
			dbm = new DBmapenv(src[i], true);
			db.maps.importMapStyle(dbm, sa, sb, sc);
			// update progress
			so.progressMAPstyle.setText("Progress...  " + (i + 1) + "  / " + src.length);
			dbm = null;
		}
		
		so.progressMAPstyle.setEnabled(false);  // progress
		so.export.setEnabled(true);
		so.imPort.setEnabled(true);
		so.convert.setEnabled(true);
		so.asecoConverting = false;
	}  // public void run()
	
}
