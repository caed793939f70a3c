/*
 * Swing panel for sending an arbitrary method call to the server: a read-only log area with a
 * clear button on top, and method and parameter fields with send and clear buttons below. Each
 * button queues its command string on the owning DebugPanelThread. That thread's loop then clears
 * the log or fields, or calls chkSendMethod followed by debugSendMethod. debugSendMethod builds
 * the argument array with the method name at element 0 and the comma-separated parameters after
 * it.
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

public class DebugPanelSendMethod extends JPanel implements ActionListener {

	/**
	 * Owner thread; it receives queued commands and supplies svc for sending.
	 */
	DebugPanelThread parent;

	public JTextArea recieveLog;

	public JTextField method, params;


	public DebugPanelSendMethod(DebugPanelThread thread) {
		this.parent = thread;
		thread = null;

		this.setPreferredSize(new Dimension(780,500));
		this.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

		{// 受信メッセージのログ
			JPanel upper = StartUp.tool.getJPanel(770, 350, "center", 0, 0, "Recieve Message");

			this.recieveLog = new JTextArea();
			this.recieveLog.setEditable(false);

			JScrollPane scrollPane = new JScrollPane(this.recieveLog);
			scrollPane.setPreferredSize(new Dimension(750, 290));
			upper.add(scrollPane);

			JPanel recieveControl = StartUp.tool.getJPanel(750, 25, "center", 25, 5);

			// The "SendMethod:..." command strings used here must match the strings tested in
			// DebugPanelThread.run.
			JButton cl = getButton("Log clear", "SendMethod:LogClear", 150, 20);
			recieveControl.add(cl);

			upper.add(recieveControl);
			this.add(upper);
		}

		{// 送信メッセージ
			JPanel lower = StartUp.tool.getJPanel(770, 130, "center", 5, 0, "Send to TM Server");
			JPanel met = StartUp.tool.getJPanel(750, 30, "left", 0, 0);

			JPanel left1 = StartUp.tool.getJPanel(150, 25, "right", 0, 0);
			left1.add(new JLabel("Method : "));

			JPanel right1 = StartUp.tool.getJPanel(500, 25, "left", 0, 0);
			this.method = StartUp.tool.getTextField("", 500, 25);
			right1.add(this.method);

			met.add(left1);
			met.add(right1);
			lower.add(met);

			JPanel par = StartUp.tool.getJPanel(750, 30, "left", 0, 0);

			JPanel left2 = StartUp.tool.getJPanel(150, 25, "right", 0, 0);
			left2.add(new JLabel("Parameter : "));

			JPanel right2 = StartUp.tool.getJPanel(500, 25, "left", 0, 0);
			this.params = StartUp.tool.getTextField("", 500, 25);
			right2.add(this.params);

			par.add(left2);
			par.add(right2);
			lower.add(par);

			JPanel but = StartUp.tool.getJPanel(750, 25, "center", 25, 5);

			JButton s1 = getButton("Send method", "SendMethod:SendMethod", 150, 20);
			but.add(s1);

			JButton s2 = getButton("Clear", "SendMethod:MethodClear", 150, 20);
			but.add(s2);

			lower.add(but);
			this.add(lower);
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
		// Default 75x20 size, replaced by the four-argument overload.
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

		// Queued instead of handled here, so validation and sending run on the debug thread.
		this.parent.addQueue(cmd);
	}



	/**
	 *	受信ログの文字列を更新した際、常に下部分へ飛ばす
	 */
	public void recieveLogScroll() {
		try {
		int lineCount = this.recieveLog.getLineCount();
		// The last line's end offset is the text length, so the caret goes to the very end. An
		// empty area still counts one line, so the index is 0.
		int pos = this.recieveLog.getLineEndOffset(lineCount-1);
		this.recieveLog.setCaretPosition(pos);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		return;
	}



	/**
	 *	サーバへ送信用のメソッドが有効かチェック
	 */
	public boolean chkSendMethod() {
		boolean ret;

		ret = true;

		// Only an empty name is rejected; a name made of spaces passes. The error text is appended
		// without a newline, so the next log text follows on the same line.
		if (this.method.getText() == null || this.method.getText().equals("")) {
			ret = false;
			this.recieveLog.append("Error : 「Method name error」");
			this.recieveLogScroll();
		}
		return ret;
	}



	public void debugSendMethod() {
		String[] sendMes;

		// Example: method "Foo" and parameters "a,b" give "Foo,a,b" (if returnXMLString leaves
		// "a,b" unchanged), which splits into ["Foo","a","b"]. A comma inside a value therefore
		// splits it into two arguments, and split drops trailing empty strings, so "a," yields
		// only "a".
		if (this.params.getText() != null && !this.params.getText().equals("")) {
			String temp = this.method.getText() + "," + StartUp.tool.returnXMLString(this.params.getText());
			sendMes = temp.split(",");
		} else {
			// With an empty parameter field the array holds only the method name.
			sendMes = new String[] {this.method.getText()};
		}

		// Appends a rule line before each send, separating this send from earlier log text.
		this.recieveLog.append("\n\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\n");
		this.parent.svc.sendMethodBase(false, 1, sendMes);

		return;
	}

}
