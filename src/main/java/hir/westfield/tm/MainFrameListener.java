/*
 * Handles the main window's close button according to StartUp.mainState: 0 exits the program, 1
 * and 3 close the starting menu and set the state to -1, 2 and 4 close the launcher maker, 5
 * closes options, and 6 and 7 close the main thread.
 */
package hir.westfield.tm;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
*  	
*	<!-- Window swich-->
*/
public class MainFrameListener extends WindowAdapter {

	public void windowClosing(WindowEvent e) {
		if(StartUp.mainState == 0) {
			System.exit(0);
		}
		else if(StartUp.mainState == 1 && StartUp.sMenu != null) {
			StartUp.sMenu.startingMenuCloser();
			StartUp.mainState = -1;
		}
		else if(StartUp.mainState == 2 && StartUp.mlf != null)
			StartUp.mlf.makeLauncherFileCloser();
		else if(StartUp.mainState == 3 && StartUp.sMenu != null) {
			StartUp.sMenu.startingMenuCloser();
			StartUp.mainState = -1;
		}
		else if(StartUp.mainState == 4 && StartUp.mlf != null)
			StartUp.mlf.makeLauncherFileCloser();
		else if(StartUp.mainState == 5 && StartUp.so != null)
			StartUp.so.startingOptionCloser();
		else if(StartUp.mainState == 6 && StartUp.svc != null)
			StartUp.svc.SVCMainThreadCloser(true);
		else if(StartUp.mainState == 7 && StartUp.svc != null)
			StartUp.svc.SVCMainThreadCloser(true);
		else {
			// Reached for any other state, or when the matching object is null.
			StartUp.print("!!!!!");
		}
	}
}
