/*
 * Builds a settings panel for the DB-records ranking display and the new-record message, binding
 * its check boxes and text fields to string arrays on nowCM (mlDBrecords, mlDBrecordsImage,
 * newRecordMes). The constructor fills each control from those arrays, then registers this object
 * as item, document and action listener. Except for the position-line box, the listeners store
 * nothing themselves: they post a task name such as "RecordTextUpdate" or "RecordShowCheck" to the
 * SVCReactionThread through addQueue. The public methods recordsTextUpdate, messageTextUpdate,
 * messageChecks, mlRankUpdate and the two default methods copy control values back into nowCM.
 * Boolean settings are held as the strings "true" and "false", and each group's master check box
 * decides which of its other controls are enabled.
 */
package hir.westfield.tm;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SVCRRecordsPanel extends JPanel implements ActionListener,ItemListener,DocumentListener
{
	/**
	 * Index 0 is the master box for the ranking display, 1 the players position line and 2 the
	 * title image; they map to mlDBrecords[0], [5] and [6].
	 */
	public JCheckBox setMLRankShow[];
	/**
	 * Indices 0 and 1 hold the fast and average titles and 2 the column count (mlDBrecords[2] to
	 * [4]); indices 3 to 9 hold image URLs stored at mlDBrecordsImage[i-3], so field 5 (Canyon)
	 * maps to image slot 2.
	 */
	public JTextField setMLRankMes[];
	/**
	 * Parallel to setMLRankMes: label i belongs to field i, and the state methods enable or
	 * disable both together.
	 */
	public JLabel setMLRankLabel[];
	/**
	 * Index 0 is the rank limit (newRecordMes[1]); 1 and 2 are the two message texts
	 * (newRecordMes[3] and [6]).
	 */
	public JTextField newRecMes[];
	/**
	 * Index 0 is the master box for the message (newRecordMes[0]); 1, 2 and 3 map to
	 * newRecordMes[2], [4] and [5].
	 */
	public JCheckBox newRecShow[];
	/**
	 * Index 0 labels the rank limit, 1 the nickname and time row.
	 */
	public JLabel newRecLabel[];
	/**
	 * Supplies cdc.nowCM, the players and records objects, the image URLs for the defaults and
	 * sendML, used to draw or clear the ranking.
	 */
	private SVCMainThread svc;
	/**
	 * Receives every task name posted by the listeners in this class.
	 */
	private SVCReactionThread parent;

	/**
	 * Every slot of the rank and message arrays must be filled before the listener loops below,
	 * which index each one; an empty slot would throw a NullPointerException there.
	 */
	public SVCRRecordsPanel(SVCMainThread svcMain,SVCReactionThread reactionThread)
	{
		svc = svcMain;
		svcMain = null;
		parent = reactionThread;
		reactionThread = null;

		this.setPreferredSize(new Dimension(780,500));
		this.setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
		// A panel with nothing added to it, placed above the two groups.
		this.add(StartUp.tool.getJPanel(779,52,"left",0,0));

		ToolClass tool = StartUp.tool;
		setMLRankShow = new JCheckBox[3];
		setMLRankMes = new JTextField[10];
		setMLRankLabel = new JLabel[10];
		JPanel setMLPanel = tool.getJPanel(750,310,"left",10,0,"MySQL DB Records setting");
		JPanel ml1st = tool.getJPanel(730,25,"left",0,1);
		setMLRankShow[0] = tool.getJCheckBox("Show of the DBrecords Ranking",250,23);
		// Stored settings are strings; tool.getBoolean turns the stored text into the initial
		// selection.
		setMLRankShow[0].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlDBrecords[0]));
		ml1st.add(setMLRankShow[0]);
		JPanel ml1R = tool.getJPanel(470,25,"right",0,2);
		JButton mlB = getButton("Default","mlRankDef",75,21);
		ml1R.add(mlB);
		ml1st.add(ml1R);
		JPanel ml2nd = tool.getJPanel(730,25,"left",0,1);
		setMLRankLabel[0] = new JLabel("Title (fast) : ");
		setMLRankMes[0] = tool.getTextField(StartUp.cdc.nowCM.mlDBrecords[2],260,23);
		setMLRankLabel[1] = new JLabel("Title (ave) : ");
		setMLRankMes[1] = tool.getTextField(StartUp.cdc.nowCM.mlDBrecords[3],260,23);
		ml2nd.add(setMLRankLabel[0]);
		ml2nd.add(setMLRankMes[0]);
		ml2nd.add(new JLabel("                 "));
		ml2nd.add(setMLRankLabel[1]);
		ml2nd.add(setMLRankMes[1]);
		JPanel ml3rd = tool.getJPanel(730,25,"left",0,1);
		setMLRankLabel[2] = new JLabel("Number of Show columns : ");
		setMLRankMes[2] = tool.getTextField(StartUp.cdc.nowCM.mlDBrecords[4],30,23);
		setMLRankShow[1] = tool.getJCheckBox("Show the Players Position Line",200,23);
		setMLRankShow[1].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlDBrecords[5]));
		ml3rd.add(setMLRankLabel[2]);
		ml3rd.add(setMLRankMes[2]);
		ml3rd.add(new JLabel("               "));
		ml3rd.add(setMLRankShow[1]);
		JPanel ml4th = tool.getJPanel(730,25,"left",0,1);
		setMLRankShow[2] = tool.getJCheckBox("Show the Title Image",150,23);
		setMLRankShow[2].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlDBrecords[6]));
		ml4th.add(setMLRankShow[2]);
		JPanel ml5th = tool.getJPanel(720,25,"right",0,1);
		setMLRankLabel[3] = new JLabel("Track Mania Image URL : ");
		setMLRankMes[3] = tool.getTextField(StartUp.cdc.nowCM.mlDBrecordsImage[0],450,23);
		ml5th.add(setMLRankLabel[3]);
		ml5th.add(setMLRankMes[3]);
		JPanel ml6th = tool.getJPanel(720,25,"right",0,1);
		setMLRankLabel[4] = new JLabel("TM2 Stadium Image URL : ");
		setMLRankMes[4] = tool.getTextField(StartUp.cdc.nowCM.mlDBrecordsImage[1],450,23);
		ml6th.add(setMLRankLabel[4]);
		ml6th.add(setMLRankMes[4]);
		JPanel ml7th = tool.getJPanel(720,25,"right",0,1);
		setMLRankLabel[5] = new JLabel("TM2 Canyon Image URL : ");
		setMLRankMes[5] = tool.getTextField(StartUp.cdc.nowCM.mlDBrecordsImage[2],450,23);
		ml7th.add(setMLRankLabel[5]);
		ml7th.add(setMLRankMes[5]);
		JPanel ml8th = tool.getJPanel(720,25,"right",0,1);
		setMLRankLabel[6] = new JLabel("TM2 Valley Image URL : ");
		setMLRankMes[6] = tool.getTextField(StartUp.cdc.nowCM.mlDBrecordsImage[3],450,23);
		ml8th.add(setMLRankLabel[6]);
		ml8th.add(setMLRankMes[6]);
		JPanel ml9th = tool.getJPanel(720,25,"right",0,1);
		setMLRankLabel[7] = new JLabel("TM2 Stadium -RPG- Image URL : ");
		setMLRankMes[7] = tool.getTextField(StartUp.cdc.nowCM.mlDBrecordsImage[4],450,23);
		ml9th.add(setMLRankLabel[7]);
		ml9th.add(setMLRankMes[7]);
		JPanel ml10th = tool.getJPanel(720,25,"right",0,1);
		setMLRankLabel[8] = new JLabel("TM1 Nations FOREVER Image URL : ");
		setMLRankMes[8] = tool.getTextField(StartUp.cdc.nowCM.mlDBrecordsImage[5],450,23);
		ml10th.add(setMLRankLabel[8]);
		ml10th.add(setMLRankMes[8]);
		JPanel ml11th = tool.getJPanel(720,25,"right",0,1);
		setMLRankLabel[9] = new JLabel("TM1 United FOREVER Image URL : ");
		setMLRankMes[9] = tool.getTextField(StartUp.cdc.nowCM.mlDBrecordsImage[6],450,23);
		ml11th.add(setMLRankLabel[9]);
		ml11th.add(setMLRankMes[9]);


		// Listeners are added only after every control holds its stored value, so loading the
		// fields above posts no tasks to the reaction thread.
		for(int i=0;i<setMLRankShow.length;i++)
		{
			setMLRankShow[i].addItemListener(this);
		}
		for(int i=0;i<setMLRankMes.length;i++)
		{
			setMLRankMes[i].getDocument().addDocumentListener(this);
		}
		// Sets enabled states from the loaded selections and writes mlDBrecords[0], plus [6] when
		// the master box is on, as "true" or "false".
		mlRankState();
		setMLPanel.add(ml1st);
		setMLPanel.add(ml2nd);
		setMLPanel.add(ml3rd);
		setMLPanel.add(ml4th);
		setMLPanel.add(ml5th);
		// Rows follow array order except here: the Canyon row (field 5) appears above the Stadium
		// row (field 4).
		setMLPanel.add(ml7th);
		setMLPanel.add(ml6th);
		setMLPanel.add(ml8th);
		setMLPanel.add(ml9th);
		setMLPanel.add(ml10th);
		setMLPanel.add(ml11th);
		this.add(setMLPanel);
		
		newRecShow = new JCheckBox[4];
		newRecMes = new JTextField[3];
		newRecLabel = new JLabel[2];
		JPanel newRec = tool.getJPanel(750,85,"left",10,0,"MySQL DB Record message setting");
		JPanel rec1st = tool.getJPanel(730,25,"left",0,1);
		newRecShow[0] = tool.getJCheckBox("Show of the New record's message",250,23);
		newRecShow[0].setSelected(tool.getBoolean(StartUp.cdc.nowCM.newRecordMes[0]));
		JPanel rec1stM = tool.getJPanel(330,23,"right",9,0);
		newRecLabel[0] = new JLabel("Rank limit : ");
		newRecMes[0] = tool.getTextField(StartUp.cdc.nowCM.newRecordMes[1],75,23);
		rec1stM.add(newRecLabel[0]);
		rec1stM.add(newRecMes[0]);
		JPanel rec1stR = tool.getJPanel(150,23,"right",10,0);
		JButton recD = getButton("Default","newRecDef",75,23);
		rec1stR.add(recD);
		JPanel rec2nd = tool.getJPanel(730,25,"left",0,1);
		newRecLabel[1] = new JLabel("Player's NickName & Time   ");
		newRecShow[1] = new JCheckBox();
		newRecShow[1].setSelected(tool.getBoolean(StartUp.cdc.nowCM.newRecordMes[2]));
		newRecMes[1] = tool.getTextField(StartUp.cdc.nowCM.newRecordMes[3],225,23);
		newRecShow[2] = tool.getJCheckBox("Rank",70,23);
		newRecShow[2].setSelected(tool.getBoolean(StartUp.cdc.nowCM.newRecordMes[4]));
		newRecShow[3] = new JCheckBox();
		newRecShow[3].setSelected(tool.getBoolean(StartUp.cdc.nowCM.newRecordMes[5]));
		newRecMes[2] = tool.getTextField(StartUp.cdc.nowCM.newRecordMes[6],225,23);
		// Runs before the item listeners exist, so its enable changes and its write to
		// newRecordMes[0] post nothing.
		newRecPanelState();
		rec1st.add(newRecShow[0]);
		rec1st.add(rec1stM);
		rec1st.add(rec1stR);
		rec2nd.add(newRecLabel[1]);
		rec2nd.add(newRecShow[1]);
		rec2nd.add(newRecMes[1]);
		rec2nd.add(newRecShow[2]);
		rec2nd.add(newRecShow[3]);
		rec2nd.add(newRecMes[2]);

		for(int i=0;i<newRecShow.length;i++)
		{
			newRecShow[i].addItemListener(this);
		}
		for(int i=0;i<newRecMes.length;i++)
		{
			newRecMes[i].getDocument().addDocumentListener(this);
		}
		newRec.add(rec1st);
		newRec.add(rec2nd);
		this.add(newRec);

		tool = null;
		// When dbAccess[0] reads as false, every control in both groups, master boxes included,
		// ends up disabled, overriding the per-group states set above.
		if(svc.cdc.nowCM != null && !StartUp.tool.getBoolean(svc.cdc.nowCM.dbAccess[0]))
		allState(false);
	}

	///////////////////////各コンポーネントの設定//////////////////////////
	/////////////////全設定
	public void allState(boolean b)
	{
		// Unlike the two state methods, this also switches the master boxes. Each group is skipped
		// while any of its three arrays is null.
		if(setMLRankShow != null && setMLRankMes != null && setMLRankLabel != null)
		{
			for(int i=0;i<setMLRankShow.length;i++)
			{
				setMLRankShow[i].setEnabled(b);
			}
			for(int i=0;i<setMLRankMes.length;i++)
			{
				setMLRankMes[i].setEnabled(b);
			}
			for(int i=0;i<setMLRankLabel.length;i++)
			{
				setMLRankLabel[i].setEnabled(b);
			}
		}

		if(newRecMes != null && newRecShow != null && newRecLabel != null)
		{
			for(int i=0;i<newRecShow.length;i++)
			{
				newRecShow[i].setEnabled(b);
			}
			for(int i=0;i<newRecMes.length;i++)
			{
				newRecMes[i].setEnabled(b);
			}
			for(int i=0;i<newRecLabel.length;i++)
			{
				newRecLabel[i].setEnabled(b);
			}
		}
	}
	////DBrecords用設定
	public void mlRankState()
	{
		// Returns without effect until the constructor has built all three arrays.
		if(setMLRankShow == null || setMLRankMes == null || setMLRankLabel == null)
		{
			return;
		}
		// The master box enables boxes 1 and 2 and all ten fields and labels; unchecking it
		// disables all of them and stores "false" at mlDBrecords[0].
		boolean b = setMLRankShow[0].isSelected();
		for(int i=1;i<setMLRankShow.length;i++)
		{
			setMLRankShow[i].setEnabled(b);
		}
		for(int i=0;i<setMLRankMes.length;i++)
		{
			setMLRankMes[i].setEnabled(b);
		}
		for(int i=0;i<setMLRankLabel.length;i++)
		{
			setMLRankLabel[i].setEnabled(b);
		}

		if(b)
		StartUp.cdc.nowCM.mlDBrecords[0] = "true";
		else
		StartUp.cdc.nowCM.mlDBrecords[0] = "false";

		// Only with the master on does the title image box decide fields and labels 3 to 9 (the
		// image URLs) and write mlDBrecords[6]; with the master off, [6] keeps its old value.
		if(b)
		{
			b = setMLRankShow[2].isSelected();
			for(int i=3;i<10;i++)
			{
				setMLRankMes[i].setEnabled(b);
				setMLRankLabel[i].setEnabled(b);
			}
			if(b)
			StartUp.cdc.nowCM.mlDBrecords[6] = "true";
			else
			StartUp.cdc.nowCM.mlDBrecords[6] = "false";
		}
	}
	////NewRecord用設定
	public void newRecPanelState()
	{
		if(newRecMes == null || newRecShow == null || newRecLabel == null)
		{
			return;
		}
		// Box 0 enables boxes 1 to 3, the three fields and both labels; its state goes to
		// newRecordMes[0] through svc.cdc rather than StartUp.cdc.
		boolean b = newRecShow[0].isSelected();
		for(int i=1;i<newRecShow.length;i++)
		{
			newRecShow[i].setEnabled(b);
		}
		for(int i=0;i<newRecMes.length;i++)
		{
			newRecMes[i].setEnabled(b);
		}
		for(int i=0;i<newRecLabel.length;i++)
		{
			newRecLabel[i].setEnabled(b);
		}

		if(b)
		svc.cdc.nowCM.newRecordMes[0] = "true";
		else
		svc.cdc.nowCM.newRecordMes[0] = "false";
	}
	///タイトル設定のアップデート
	public void mlRankUpdate()
	{
		// Copies every rank field, passed through tool.getRepJTF, and all three rank boxes into
		// nowCM; for i from 3 to 9, field i goes to mlDBrecordsImage[i-3].
		String temp = StartUp.tool.getRepJTF(setMLRankMes[0]);
		StartUp.cdc.nowCM.mlDBrecords[2] = temp;
		temp = StartUp.tool.getRepJTF(setMLRankMes[1]);
		StartUp.cdc.nowCM.mlDBrecords[3] = temp;
		temp = StartUp.tool.getRepJTF(setMLRankMes[2]);
		StartUp.cdc.nowCM.mlDBrecords[4] = temp;
		for(int i=3;i<10;i++)
		{
			temp = StartUp.tool.getRepJTF(setMLRankMes[i]);
			StartUp.cdc.nowCM.mlDBrecordsImage[i-3] = temp;
		}

		if(setMLRankShow[0].isSelected())
		StartUp.cdc.nowCM.mlDBrecords[0] = "true";
		else
		StartUp.cdc.nowCM.mlDBrecords[0] = "false";

		if(setMLRankShow[1].isSelected())
		StartUp.cdc.nowCM.mlDBrecords[5] = "true";
		else
		StartUp.cdc.nowCM.mlDBrecords[5] = "false";

		if(setMLRankShow[2].isSelected())
		StartUp.cdc.nowCM.mlDBrecords[6] = "true";
		else
		StartUp.cdc.nowCM.mlDBrecords[6] = "false";
	}
	//////////////////////////////////////////////////////
	/////////JButton用メソッド
	private JButton getButton(String title,String command)
	{
		// Each button gets this panel as listener and a 75x20 size; the command string is what
		// actionPerformed tests.
		JButton ret = new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		ret.setPreferredSize(new Dimension(75,20));
		return ret;
	}
	/**
	 * Same button, with its size replaced by x by y.
	 */
	private JButton getButton(String title,String command,int x,int y)
	{
		JButton ret = getButton(title,command);
		ret.setPreferredSize(new Dimension(x,y));
		return ret;
	}
	//////////デオーダントテキストフィールドへの文字列追加
	public void insertUpdate(DocumentEvent e)
	{
		// Matches the edited document against each field by identity: a rank field posts
		// "RecordTextUpdate", a message field posts "RecordMessageTextUpdate". No text is read
		// here, and each edit event posts one task.
		String temp = "";

///////////////DBrecords setting
		if(e.getDocument() == setMLRankMes[0].getDocument())
		{
			parent.addQueue(null,"RecordTextUpdate");
		}
		else if(e.getDocument() == setMLRankMes[1].getDocument())
		{
			parent.addQueue(null,"RecordTextUpdate");
		}
		else if(e.getDocument() == setMLRankMes[2].getDocument())
		{
			parent.addQueue(null,"RecordTextUpdate");
		}
		else if(e.getDocument() == setMLRankMes[3].getDocument())
		{
			parent.addQueue(null,"RecordTextUpdate");
		}
		else if(e.getDocument() == setMLRankMes[4].getDocument())
		{
			parent.addQueue(null,"RecordTextUpdate");
		}
		else if(e.getDocument() == setMLRankMes[5].getDocument())
		{
			parent.addQueue(null,"RecordTextUpdate");
		}
		else if(e.getDocument() == setMLRankMes[6].getDocument())
		{
			parent.addQueue(null,"RecordTextUpdate");
		}
		else if(e.getDocument() == setMLRankMes[7].getDocument())
		{
			parent.addQueue(null,"RecordTextUpdate");
		}
		else if(e.getDocument() == setMLRankMes[8].getDocument())
		{
			parent.addQueue(null,"RecordTextUpdate");
		}
		else if(e.getDocument() == setMLRankMes[9].getDocument())
		{
			parent.addQueue(null,"RecordTextUpdate");
		}
		///////NewRecord setting
		else if(e.getDocument() == newRecMes[0].getDocument())
		{
			parent.addQueue(null,"RecordMessageTextUpdate");
		}
		else if(e.getDocument() == newRecMes[1].getDocument())
		{
			parent.addQueue(null,"RecordMessageTextUpdate");
		}
		else if(e.getDocument() == newRecMes[2].getDocument())
		{
			parent.addQueue(null,"RecordMessageTextUpdate");
		}
	}

	public void removeUpdate(DocumentEvent e)
	{
		// Deletions are treated like insertions, so clearing a field posts the same task name.
		insertUpdate(e);
	}

	/**
	 * Attribute changes carry no text edit, so nothing is posted.
	 */
	public void changedUpdate(DocumentEvent e){}

	/**
	 * Stores each rank field after tool.retReplace, with the same index mapping as mlRankUpdate,
	 * but leaves the three check box settings untouched.
	 */
	public void recordsTextUpdate()
	{

		String temp = "";

		temp = setMLRankMes[0].getText();
		temp = StartUp.tool.retReplace(temp);
		svc.cdc.nowCM.mlDBrecords[2] = temp;
		temp = setMLRankMes[1].getText();
		temp = StartUp.tool.retReplace(temp);
		svc.cdc.nowCM.mlDBrecords[3] = temp;
		temp = setMLRankMes[2].getText();
		temp = StartUp.tool.retReplace(temp);
		svc.cdc.nowCM.mlDBrecords[4] = temp;
		for(int i=3;i<10;i++)
		{
			temp = setMLRankMes[i].getText();
			temp = StartUp.tool.retReplace(temp);
			svc.cdc.nowCM.mlDBrecordsImage[i-3] = temp;
		}
	}

	public void messageTextUpdate()
	{

		String temp = "";

		// The rank limit is stored only when matchChk accepts the text under "int"; otherwise
		// newRecordMes[1] keeps its old value, so typing "abc" changes nothing.
		if(StartUp.tool.matchChk(newRecMes[0].getText(),"int"))
		svc.cdc.nowCM.newRecordMes[1] = newRecMes[0].getText();
		// Both message texts are stored at newRecordMes[3] and [6] after tool.retReplace.
		temp = newRecMes[1].getText();
		temp = StartUp.tool.retReplace(temp);
		svc.cdc.nowCM.newRecordMes[3] = temp;
		temp = newRecMes[2].getText();
		temp = StartUp.tool.retReplace(temp);
		svc.cdc.nowCM.newRecordMes[6] = temp;
	}
	//////////チェックボタンの処理
	public void itemStateChanged(ItemEvent e)
	{
		// ItemEvent fires on both selection and deselection, so each toggle posts one task. Only
		// the position line box stores its value here, at mlDBrecords[5]; the other boxes only
		// post a task name.
		if(e.getItemSelectable() == setMLRankShow[0])
		{
			parent.addQueue(null,"RecordShowCheck");
		}
		else if(e.getItemSelectable() == setMLRankShow[1])
		{
			svc.cdc.nowCM.mlDBrecords[5] = StartUp.tool.getBooleanString(setMLRankShow[1]);
			parent.addQueue(null,"RecordShowCheck");
		}
		else if(e.getItemSelectable() == setMLRankShow[2])
		{
			// The title image box has its own task name, separate from the master box's
			// "RecordShowCheck".
			parent.addQueue(null,"RecordImageShowCheck");
		}
		else if(e.getItemSelectable() == newRecShow[1])
		{
			parent.addQueue(null,"RecordMessageCheck");
		}
		else if(e.getItemSelectable() == newRecShow[2])
		{
			parent.addQueue(null,"RecordMessageCheck");
		}
		else if(e.getItemSelectable() == newRecShow[3])
		{
			parent.addQueue(null,"RecordMessageCheck");
		}
		else if(e.getItemSelectable() == newRecShow[0])
		{
			parent.addQueue(null,"RecordMessageShowCheck");
		}
	}
	//////////メッセージ要素チェックボタン処理
	public void messageChecks()
	{
		// Stores only boxes 1 to 3; the master box and the texts are written by other methods.
		svc.cdc.nowCM.newRecordMes[2] = StartUp.tool.getBooleanString(newRecShow[1]);
		svc.cdc.nowCM.newRecordMes[4] = StartUp.tool.getBooleanString(newRecShow[2]);
		svc.cdc.nowCM.newRecordMes[5] = StartUp.tool.getBooleanString(newRecShow[3]);
	}
	
	/**
	 * Refreshes enabled states first, then draws through svc.records.showRecord only when the
	 * master box is on and both svc.players and svc.records exist; with the master off it clears
	 * instead.
	 */
	public void recordShow()
	{
		mlRankState();
		if(setMLRankShow[0].isSelected())
		{
			if(svc.players != null && svc.records != null)
			{
				svc.records.showRecord();
			}
		}
		else
		{
			recordHide();
		}
	}

	public void recordHide()
	{
		// Nothing is sent while svc.players is null.
		if(svc.players == null)
		{
			return;
		}
		// Builds a document with two empty manialink elements, ids 10 and 11, and sends it once
		// through svc.sendML.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
		xml += "<manialink id=\"10\"></manialink>";
		xml += "<manialink id=\"11\"></manialink>";
		svc.sendML(-1,xml,0,false);
		xml = null;
	}

	/**
	 * Refreshes both groups' enabled states and sets svc.currentRankColumn to -1 before recordShow
	 * redraws or clears.
	 */
	public void recordImageShow()
	{
		mlRankState();
		newRecPanelState();
		svc.currentRankColumn = -1;
		recordShow();
	}
	////////////////JButton処理
	public void actionPerformed(ActionEvent ae)
	{
		// The message group's "newRecDef" button posts "RecordDefault"; the ranking group's
		// "mlRankDef" button posts "RecordMessageDefault".
		String cmd = ae.getActionCommand();
		StartUp.printDEBUG("[SVCRRecordsPanel] Button - "+cmd);

		if("newRecDef".equals(cmd))
		{
			parent.addQueue(null,"RecordDefault");
		}
		else if("mlRankDef".equals(cmd))
		{
			parent.addQueue(null,"RecordMessageDefault");
		}
	}

	/**
	 * Resets the message group to a rank limit of "100", two default texts and all four boxes
	 * checked. setText, and setSelected on any box whose state changes, fire the listeners, so
	 * further tasks are posted besides these direct writes to newRecordMes.
	 */
	public void recordsDefault()
	{
		newRecMes[0].setText("100");
		newRecMes[1].setText("is New record of");
		newRecMes[2].setText("place in Local records.");
		svc.cdc.nowCM.newRecordMes[1] = newRecMes[0].getText();
		svc.cdc.nowCM.newRecordMes[3] = newRecMes[1].getText();
		svc.cdc.nowCM.newRecordMes[6] = newRecMes[2].getText();
		newRecShow[0].setSelected(true);
		newRecShow[1].setSelected(true);
		newRecShow[2].setSelected(true);
		newRecShow[3].setSelected(true);
		newRecPanelState();
	}

	/**
	 * Resets the ranking group to two titles, a column count of "10", the svc.ml.image URLs and
	 * all three boxes checked. Its setText and setSelected calls also post tasks through the
	 * listeners; mlRankState then sets enabled states, and mlRankUpdate writes every value into
	 * nowCM.
	 */
	public void messageDefault()
	{
		setMLRankMes[0].setText("$i$fffRanking of Local Fastest Time");
		setMLRankMes[1].setText("$i$fffRanking of Local Average Time");
		setMLRankMes[2].setText("10");
		setMLRankMes[3].setText(svc.ml.image.markTM2);
		// Field 5 is the Canyon row and field 4 the Stadium row, matching their labels.
		setMLRankMes[5].setText(svc.ml.image.markTM2Canyon);
		setMLRankMes[4].setText(svc.ml.image.markTM2Stadium);
		setMLRankMes[6].setText(svc.ml.image.markTM2Valley);
		setMLRankMes[7].setText(svc.ml.image.markTM2RPG);
		setMLRankMes[8].setText(svc.ml.image.markTM1Nations);
		setMLRankMes[9].setText(svc.ml.image.markTM1United);

		for(int i=0;i<setMLRankShow.length;i++)
		{
			setMLRankShow[i].setSelected(true);
		}
		mlRankState();
		mlRankUpdate();
	}
}
