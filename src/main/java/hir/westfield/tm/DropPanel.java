package hir.westfield.tm;

import java.awt.datatransfer.DataFlavor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.TransferHandler;

/**
 * File drop window built by SVCMainThread.openDropPanel. A dropped file list is handed to
 * svc.reader.list, where the idling DropReadThread picks it up; closing the window calls
 * svc.closeDropPanel().
 */
public class DropPanel extends JFrame{
	
	private SVCMainThread svc;
	
	public DropPanel(SVCMainThread s){
		svc = s;
		s = null;
		setTransferHandler(new TransferHandler(){
			public boolean canImport(TransferSupport ts){
				// The reader is made after this window and copies one list only, so a drop is
				// taken only while it waits with an empty list.
				return ts.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
						&& svc.reader != null && svc.reader.list == null;
			}
			@SuppressWarnings("unchecked")
			public boolean importData(TransferSupport ts){
				if(!canImport(ts)){
					return false;
				}
				try{
					svc.reader.list = (List<File>)ts.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
				}catch(Exception e){
					return false;
				}
				return true;
			}
		});
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				svc.closeDropPanel();
			}
		});
	}
}
