/*
 * Builds a Swing panel for sending hand-written ManiaLink XML: an XML text area, two fields for
 * the autohide time and the user-click flag, a send button, and a read-only result area. Pressing
 * the button does not send anything itself. actionPerformed puts the command string on the owning
 * DebugPanelThread's queue, and that thread's loop later calls sendManialink, which reads the
 * fields and hands them to the service. recieveLogScroll moves the result area's caret to its end.
 */
package hir.westfield.tm;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

/**
 *	manialink送信用のデバッグパネル
 */


public class DebugPanelManialink extends JPanel implements ActionListener {

	public DebugPanelThread parent;

	public JTextField[] sendManialinkParams;

	public JTextArea sendManialinkXML, recieveResult;


	public DebugPanelManialink(DebugPanelThread thread) {
		this.parent = thread;
		thread = null;

		this.setPreferredSize(new Dimension(780,500));
		this.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

		{// 送信用ManiaLink
			JPanel sendMania = StartUp.tool.getJPanel(770, 360, "center", 10, 0, "Send ManiaLink XML");

			this.sendManialinkXML = new JTextArea();

			JScrollPane scrollPane = new JScrollPane(this.sendManialinkXML);
			scrollPane.setPreferredSize(new Dimension(750, 275));
			sendMania.add(scrollPane);

			// Index 0 holds the autohide time text, starting at "0", which the label calls
			// permanent. Index 1 holds the click flag text, starting at "false". sendManialink
			// reads the two fields by these indexes.
			this.sendManialinkParams = new JTextField[2];
			this.sendManialinkParams[0] = StartUp.tool.getTextField("0", 75, 23);
			this.sendManialinkParams[1] = StartUp.tool.getTextField("false", 75, 23);

			JPanel sendM = StartUp.tool.getJPanel(750, 25, "center", 0, 1);

			JPanel sendML = StartUp.tool.getJPanel(375, 25, "center", 0, 1);
			JPanel sendMR = StartUp.tool.getJPanel(375, 25, "center", 0, 1);

			sendML.add(new JLabel("Time of Autohide ( 0 = permanent ) : "));
			sendML.add(this.sendManialinkParams[0]);
			sendM.add(sendML);

			sendMR.add(new JLabel("User clicks on a page option : "));
			sendMR.add(this.sendManialinkParams[1]);
			sendM.add(sendMR);
			sendMania.add(sendM);

			// This command string must equal the one DebugPanelThread.run compares against; if it
			// does not, the press is queued and consumed but does nothing.
			JButton sendButton = getButton("Send ManiaLink", "DebugPanelManialink:sendMania", 200, 21);

			JPanel sendB = StartUp.tool.getJPanel(750, 25, "center", 0, 4);
			sendB.add(sendButton);
			sendMania.add(sendB);

			this.add(sendMania);
		}

		{// 受信パネル
			JPanel recieveMania = StartUp.tool.getJPanel(770, 140, "center", 10, 0, "Send ManiaLink Result");

			this.recieveResult = new JTextArea();
			this.recieveResult.setEditable(false);

			JScrollPane scrollPane2 = new JScrollPane(this.recieveResult);
			scrollPane2.setPreferredSize(new Dimension(750, 105));
			recieveMania.add(scrollPane2);

			this.add(recieveMania);
		}
	}



	/**
	 *	ボタン動作を別スレッドに格納し、実行を移行する
	 */
	private JButton getButton(String title, String command) {
		JButton ret;

		ret = new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		// Every button first gets this 75x20 default; the four-argument overload then replaces it
		// with the given size.
		ret.setPreferredSize(new Dimension(75, 20));
		return ret;
	}



	private JButton getButton(String title, String command, int x, int y) {
		JButton ret;

		ret = getButton(title, command);
		ret.setPreferredSize(new Dimension(x, y));
		return ret;
	}



	/**
	 *	ボタンが押された際の動作(アクションリスナ)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		String cmd = ae.getActionCommand();
		StartUp.printDEBUG("[DebugPanelSendMethod] Button - " + cmd);

		// Only queues the command, so the send itself runs on the debug thread rather than on the
		// Swing event thread.
		this.parent.addQueue(cmd);
	}



	/**
	 *	送信したmanialink文字列の送信を行う
	 */
	public void sendManialink() {
		String xml = this.sendManialinkXML.getText();

		StartUp.print("sendManiaLink XML : " + StartUp.tool.returnXMLString(xml));

		// If the time text does not pass matchChk as an int, nothing is sent and nothing is
		// reported to the user.
		if (StartUp.tool.matchChk(this.sendManialinkParams[0].getText(), "int")) {
			int time = Integer.parseInt(this.sendManialinkParams[0].getText());
			boolean userClick = StartUp.tool.getBoolean(this.sendManialinkParams[1].getText());
			int playerID = -1;

			this.parent.svc.sendMLDebug(playerID, xml, time, userClick);
		}
	}



	/**
	 *	受信ログの文字列を更新した際、常に下部分へ飛ばす
	 */
	public void recieveLogScroll() {
		try {
		int lineCount = this.recieveResult.getLineCount();
		// The end offset of the last line equals the text length, so the caret lands after the
		// last character. An empty area still reports one line, so the index lineCount-1 is 0, not
		// -1.
		int pos = this.recieveResult.getLineEndOffset(lineCount-1);
		this.recieveResult.setCaretPosition(pos);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		return;
	}


}
