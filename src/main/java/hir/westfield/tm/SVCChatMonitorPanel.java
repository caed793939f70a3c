package hir.westfield.tm;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URI;
import java.util.Calendar;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/* ======================================================================== *
 * Panel for chat Log View
 * ======================================================================== */
public class SVCChatMonitorPanel extends JPanel implements ItemListener, HyperlinkListener {
	// Variables
	//// Others
	public JEditorPane		chatLogText;		// For Show Chat Log Message
	private JCheckBox		saveUse;
	private JCheckBox		putLog;
	public String			startDate, startTime;

	//// Back Args
	private SVCMainThread			svc;
	private SVCChatThread			parent;

	// Methods
	//// constructor
	public SVCChatMonitorPanel(final SVCMainThread mainThread, final SVCChatThread chatThread) {
		super();
		svc		= mainThread;
		parent	= chatThread;

		// Fix Use Method
		this.setPreferredSize(new Dimension(770, 350));
		this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		this.setBorder(new TitledBorder(new EtchedBorder(), "Chat log Monitor"));				// Set Title
		// Panel Settings
		// \\ Chat Logパネル
		parent.chatHTMLHead += "<div style=\"width:100%;\" class=\"main_text\">" + getLogHeader() + "</div>\n";
		parent.chatHTMLHead += "<hr />\n";
		parent.chatLogHTML = "";
		// The "main" div is left open here. Only the copy in htm gets the closing tags, and the
		// lookup below relies on this id.
		parent.chatHTMLHead += "<div id=\"main\" style=\"width: 100%; background-image: url(http://chat.example/image/ChatBack.png); \">\n";
		String		htm = parent.chatHTMLHead + "</div><hr /></center></body></html>";
		// Get Main Panel - TMSL Message Area
		chatLogText = new JEditorPane();
		parent.htmlEditorKit = new HTMLEditorKit();
		chatLogText.setEditorKit(parent.htmlEditorKit);
		// Set up update
		chatLogText.setText(htm);
		// JEditorPane fires hyperlink events only while it is not editable, so hyperlinkUpdate
		// depends on this.
		chatLogText.setEditable(false);
		// Listen for link events
		chatLogText.addHyperlinkListener(this);
		// Now we need to set up our pointers.  At run-time, a document consists
		// of a tree of elements.  For an HTML-based document, the tree consists
		// of a series of html, head, and body tags, then paragraph elements along
		// with styles, followed by a lot of text (each with its own style) and then
		// a bunch of end tags.  This organization makes it hard for us to find a
		// particular piece of content, so here we implicitly name the HTML elements
		parent.htmlDoc = (HTMLDocument)chatLogText.getDocument();
		// This must follow setText, because the element with id "main" exists only after the
		// markup has been parsed into the document. Renaming the id in the div above leaves this
		// null.
		parent.htmlElmMain = parent.htmlDoc.getElement("main");
		// Set to scroll
		JScrollPane		chatLogText2 = new JScrollPane(chatLogText);
		chatLogText2.setPreferredSize(new Dimension(750, 280));
		this.add(chatLogText2);
		// \\ フッターパネル
		JPanel		chkSave = StartUp.tool.getJPanel(750, 30, "center", 0, 3);	// Config Fotter Panel
		// Check Box
		putLog	= StartUp.tool.getJCheckBox("Get the Chat log", 250, 23);											// Log Use
		putLog.setSelected(parent.chatLogWrite);
		chkSave.add(putLog);
		// Listeners are added after setSelected so that restoring the initial state does not echo
		// back through itemStateChanged.
		putLog.addItemListener(this);
		saveUse = StartUp.tool.getJCheckBox("Save of chat log file. (at server finish)");								// Save Use
		saveUse.setSelected(StartUp.tool.getBoolean(svc.cdc.nowCM.chatSetting[0]));
		chkSave.add(saveUse);
		saveUse.addItemListener(this);
		// Add the Panels
		this.add(chkSave);
	}

	//// Return Log File Header
	private String getLogHeader() {
		Calendar		cal1 = Calendar.getInstance();
		int				year = cal1.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, with January as 0, hence the +1.
		int				month = (cal1.get(Calendar.MONTH) + 1);
		String			mon = "", day = "";
		if (month == 1) {
			mon = "Jan.";
		} else if (month == 2) {
			mon = "Feb.";
		} else if (month == 3) {
			mon = "Mar.";
		} else if (month == 4) {
			mon = "Apr.";
		} else if (month == 5) {
			mon = "May";
		} else if (month == 6) {
			mon = "Jun.";
		} else if (month == 7) {
			mon = "Jul.";
		} else if (month == 8) {
			mon = "Aug.";
		} else if (month == 9) {
			mon = "Sep.";
		} else if (month == 10) {
			mon = "Oct.";
		} else if (month == 11) {
			mon = "Nov.";
		} else if (month == 12) {
			mon = "Dec.";
		}
		day = String.valueOf(cal1.get(Calendar.DATE));
		String			chatFirst = StartUp.cdc.nowCM.serverName + "     " + mon + " " + day + "  " + year;
		// There is no space between month and day, so "Mar." and "5" give "Mar.5 " before the
		// year.
		startDate = mon + day +" "+ year;

		// Pad with zeros and keep the last two digits: 7 gives "007", then "07"; 23 gives "0023",
		// then "23".
		String		hour = "00" + cal1.get(Calendar.HOUR_OF_DAY);
		String		minute = "00" + cal1.get(Calendar.MINUTE);
		String		second = "00" + cal1.get(Calendar.SECOND);
		startTime = hour.substring(hour.length() - 2) +":"+
					minute.substring(minute.length() - 2) +":"+
					second.substring(second.length() - 2);

		cal1	= null;
		mon		= null;
		day		= null;
		hour	= null;
		minute	= null;
		second	= null;

		return StartUp.tool.getCleanText(chatFirst, true);
	}

	//// Events
	// ItemEvents
	public void itemStateChanged(final ItemEvent e) {
		if (e.getItemSelectable() == saveUse) {
			svc.cdc.nowCM.chatSetting[0] = StartUp.tool.getBooleanString(saveUse);
		} else if (e.getItemSelectable() == putLog) {
			parent.chatLogWrite = putLog.isSelected();
		}
	}
	// For hyper link support ( chat log )
	public void hyperlinkUpdate(final HyperlinkEvent e) {
		// Only clicks open the browser. Hover enter and exit events are ignored.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			String		url = e.getURL().toString();
			Desktop		desktop = Desktop.getDesktop();
			// URI syntax errors and browse failures are printed and swallowed, so the panel stays
			// usable.
			try {
				URI		uri = new URI(url);
				desktop.browse(uri);
			} catch(Exception ee) {
				ee.printStackTrace();
			}
		}
	}
}
