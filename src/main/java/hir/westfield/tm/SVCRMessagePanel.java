/*
 * Builds a Swing settings panel that edits the message settings held in svc.cdc.nowCM. It covers
 * three areas: the decoration strings, the player connect and disconnect messages, and the
 * information shown when a map begins. The constructor seeds every control from the nowCM string
 * arrays, with flags stored as "true"/"false" text, and only then registers the panel as the
 * document, item and action listener. Most edits do not write to nowCM directly; they post a task
 * name such as "MessageFormatUpdate", "ConnectMessageUpdate" or "BeginMapUpdate" to parent through
 * addQueue. The public update methods copy widget state back into nowCM, passing free text through
 * StartUp.tool.retReplace, while the two master checkboxes and the format and connect Default
 * buttons write some values immediately.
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

/**
 * Each control's array index maps to a fixed slot in one of the nowCM arrays. Listeners compare
 * event sources by identity against these arrays, so each control must be stored in its slot
 * before its listener is attached.
 */
public class SVCRMessagePanel extends JPanel implements ActionListener,
													ItemListener,
													DocumentListener{
	/**
	 * Index i is copied to and from nowCM.mesDecoration[i]. Slot 0 is the text format, slot 2 is
	 * the time text format, and slots 1 and 3 are the pair shown after the "Text Decoration"
	 * label.
	 */
	private JTextField[] mesFormat;
	
	/**
	 * Slot 0 labels the connecting row and slot 1 labels the disconnecting row; plConnectState
	 * greys both out together with their rows.
	 */
	private JLabel[] conLabel; //新的玩家進入、離開伺服器，JLabel
	/**
	 * Master switch for both the connect and disconnect rows. Its state is stored in connectMes[0]
	 * and disconnectMes[0].
	 */
	private JCheckBox plConnect; //開啟新的玩家進入、離開伺服器訊息
	/**
	 * Slot 0 gates plConMes[0], which is saved to connectMes[1]. Slots 1 and 2 are saved as flags
	 * in connectMes[2] and connectMes[3]. Slot 3 gates plConMes[1], which is saved to
	 * connectMes[4].
	 */
	private JCheckBox[] plConShow; //0 : 玩家自訂訊息 , 1 : 玩家暱稱 , 2 : 是否登入狀態 , 3 : 自訂訊息
	/**
	 * Slot 0 holds the text before the name and slot 1 the text after it. Each is saved only while
	 * its gating checkbox is ticked, and as an empty string otherwise.
	 */
	private JTextField[] plConMes;
	/**
	 * Slots 0, 1 and 3 are saved as flags in disconnectMes[1], disconnectMes[2] and
	 * disconnectMes[4]. Slot 2 gates plDisConMes[0], which is saved to disconnectMes[3].
	 */
	private JCheckBox[] plDisConShow; //0 : 玩家暱稱 , 1 : 玩家是否登入狀態 , 2 : 自訂訊息 , 3 : 遊戲時間
	private JTextField[] plDisConMes; //0 : 玩家自訂訊息
	
	/**
	 * Slot i is saved to mapBeginInfo[i]. Slot 0 is also the master switch that enables or
	 * disables every other begin-map control.
	 */
	private JCheckBox[] beginMapShow; //0顯示開始地圖資訊 , 1顯示地圖名字 , 2顯示地圖作者 , 3顯示地圖Copper , 4顯示遊戲模式 , 5顯示作者時間 , 6顯示金牌時間 , 7顯示銀牌時間 , 8顯示銅牌時間 , 9顯示伺服器紀錄訊息
	/**
	 * Slot i is saved to mapBeginInfoMes[i] through retReplace.
	 */
	private JTextField[] beginMapMes; //0顯示作者時間訊息 , 1顯示金牌時間訊息 , 2顯示銀牌時間訊息, 3顯示銅牌時間訊息 , 4顯示紀錄訊息 , 5無完成紀錄訊息 
	private JLabel[] beginMapLabel;
	/**
	 * Slot 0 is saved to mapBeginPlayerMes[0] and slot 1 to mapBeginPlayerMes[3], so these flags
	 * sit between the text entries rather than in a block of their own.
	 */
	private JCheckBox[] beginMapPlayerShow; //0顯示開始地圖個人資訊，個人最快完成時間 , 1顯示平均完成時間
	/**
	 * Slots 0, 1 and 2 are saved to mapBeginPlayerMes[1], [2] and [4], around the flag slots 0 and
	 * 3.
	 */
	private JTextField[] beginMapPlayerMes;//0顯示個人最快時間訊息 , 1顯示從來沒有完成的訊息 , 2顯示平均完成時間訊息
	/**
	 * Holds the two "or" labels. They are kept only so beginMapInfoState can grey them out with
	 * their rows.
	 */
	private JLabel[] beginMapPlayerOR;
	
	private SVCMainThread svc;
	private SVCReactionThread parent;
	
	/**
	 * Requires svc.cdc.nowCM to be populated already, because every control reads its starting
	 * value from it. The sections must be built in order, since plConnectState and
	 * beginMapInfoState run once their arrays exist.
	 */
	public SVCRMessagePanel(SVCMainThread main,SVCReactionThread reactionThread)
	{
		super();
		svc = main;
		main = null;
		parent = reactionThread;
		reactionThread = null;
		// The FlowLayout has no gaps, so each section's fixed width (750 with 730-wide rows)
		// decides where rows wrap inside the 780-wide panel.
		setPreferredSize(new Dimension(780,500));
		setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
		
		add(StartUp.tool.getJPanel(779, 35, "center", 0, 0));
		//mes format
		{
			JPanel mesFormatP = StartUp.tool.getJPanel(750, 60, "left", 10, 0,"Message's Format");
		
			mesFormat = new JTextField[4];
			JPanel mes1st = StartUp.tool.getJPanel(730,25,"left",0,1);
			// Values are set before the document listeners are attached at the end of the block.
			// As a result, seeding the fields queues no update tasks.
			mesFormat[0] = StartUp.tool.getTextField(svc.cdc.nowCM.mesDecoration[0],75,23);
			mes1st.add(new JLabel("Text Format : "));
			mes1st.add(mesFormat[0]);
			mes1st.add(new JLabel("     "));
			mesFormat[2] = StartUp.tool.getTextField(svc.cdc.nowCM.mesDecoration[2],75,23);
			mes1st.add(new JLabel("Time Text  Format : "));
			mes1st.add(mesFormat[2]);
			mes1st.add(new JLabel("     "));
			mesFormat[1] = StartUp.tool.getTextField(svc.cdc.nowCM.mesDecoration[1],75,23);
			mesFormat[3] = StartUp.tool.getTextField(svc.cdc.nowCM.mesDecoration[3],75,23);
			mes1st.add(new JLabel("Text Decoration ( ? ) : "));
			mes1st.add(mesFormat[1]);
			mes1st.add(mesFormat[3]);
			mes1st.add(new JLabel("  "));
			
			JPanel mesButton = StartUp.tool.getJPanel(75,25,"right",0,1);
			JButton mesB = getButton("Default","mesFormatDef",75,23);
			mesButton.add(mesB);
			mes1st.add(mesButton);
			
			mesFormat[0].getDocument().addDocumentListener(this);
			mesFormat[1].getDocument().addDocumentListener(this);
			mesFormat[2].getDocument().addDocumentListener(this);
			mesFormat[3].getDocument().addDocumentListener(this);
		
			mesFormatP.add(mes1st);
			add(mesFormatP);
		}
	
		
		//player connect
		{
			plConShow = new JCheckBox[4];
			plConMes = new JTextField[2];
			conLabel = new JLabel[2];
			
			JPanel playerConnect = StartUp.tool.getJPanel(750,135,"left",10,0,"Player Connect and Disconnect Message");
			
			JPanel plConTop = StartUp.tool.getJPanel(730,25,"left",0,1);
			plConnect = StartUp.tool.getJCheckBox("Show the player's connecting and disconnected message",375,23);
			plConnect.setSelected(StartUp.tool.getBoolean(svc.cdc.nowCM.connectMes[0]));
			JButton plConDef = getButton("Default", "plConDef",100,21);
			JPanel plConButton = StartUp.tool.getJPanel(350,23,"right",5,1);
			plConButton.add(plConDef);
			plConTop.add(plConnect);
			plConTop.add(plConButton);
			
			JPanel t1 = StartUp.tool.getJPanel(90,25,"right",0,1);
			conLabel[0] = new JLabel("Connecting : ");
			t1.add(conLabel[0]);
			
			JPanel plCon1st = StartUp.tool.getJPanel(140,25,"left",0,1);
			// The custom connect text doubles as its own on/off flag. An empty stored string
			// leaves the checkbox unticked, and any other text ticks it and fills the field.
			String tempMes = ""+svc.cdc.nowCM.connectMes[1];
			plConShow[0] = new JCheckBox();
			if(tempMes.equals(""))
				plConShow[0].setSelected(false);
			else
				plConShow[0].setSelected(true);
			plConMes[0] = StartUp.tool.getTextField(tempMes, 115, 23);
			plCon1st.add(plConShow[0]);
			plCon1st.add(plConMes[0]);
			
			JPanel plCon2nd = StartUp.tool.getJPanel(100,25,"left",0,1);
			plConShow[1] = StartUp.tool.getJCheckBox("Nick Name",95,23);
			plConShow[1].setSelected(StartUp.tool.getBoolean(svc.cdc.nowCM.connectMes[2]));
			plCon2nd.add(plConShow[1]);
			
			JPanel plCon3rd = StartUp.tool.getJPanel(180,25,"left",0,1);
			plConShow[2] = StartUp.tool.getJCheckBox("Login",175,23);
			plConShow[2].setSelected(StartUp.tool.getBoolean(svc.cdc.nowCM.connectMes[3]));
			plCon3rd.add(plConShow[2]);
			
			JPanel plCon4th = StartUp.tool.getJPanel(160,25,"left",0,1);
			tempMes = ""+svc.cdc.nowCM.connectMes[4];
			plConShow[3]= new JCheckBox();
			if(tempMes.equals(""))
				plConShow[3].setSelected(false);
			else
				plConShow[3].setSelected(true);
			plConMes[1] = StartUp.tool.getTextField(tempMes, 95, 23);
			plCon4th.add(plConShow[3]);
			plCon4th.add(plConMes[1]);
			
			playerConnect.add(plConTop);
			playerConnect.add(StartUp.tool.getJPanel(730,10,"center",0,0));
			playerConnect.add(t1);
			playerConnect.add(plCon1st);
			playerConnect.add(plCon2nd);
			playerConnect.add(plCon3rd);
			playerConnect.add(plCon4th);
			
			// Item listeners are added after every setSelected call above, so the initial ticks do
			// not post ConnectMessageUpdate tasks.
			plConnect.addItemListener(this);
			for(int i=0;i<4;i++)
				plConShow[i].addItemListener(this);
			
			plConMes[0].getDocument().addDocumentListener(this);
			plConMes[1].getDocument().addDocumentListener(this);
			
			plDisConShow = new JCheckBox[4];
			plDisConMes = new JTextField[1];
			
			JPanel t2 = StartUp.tool.getJPanel(90,25,"right",0,1);
			conLabel[1] = new JLabel("Disconnecting : ");
			t2.add(conLabel[1]);
			
			tempMes = "";
			
			JPanel plDisCon1st = StartUp.tool.getJPanel(140,25,"left",0,1);
			plDisConShow[0] =  StartUp.tool.getJCheckBox("Nick Name",125,23);
			plDisConShow[0].setSelected(StartUp.tool.getBoolean(svc.cdc.nowCM.disconnectMes[1]));
			plDisCon1st.add(plDisConShow[0]);
			
			JPanel plDisCon2nd = StartUp.tool.getJPanel(100,25,"left",0,1);
			plDisConShow[1] =  StartUp.tool.getJCheckBox("Login",95,23);
			plDisConShow[1].setSelected(StartUp.tool.getBoolean(svc.cdc.nowCM.disconnectMes[2]));
			plDisCon2nd.add(plDisConShow[1]);
			
			JPanel plDisCon3rd = StartUp.tool.getJPanel(180,25,"left",0,1);
			// The same empty-string rule as the connect text applies here: a non-empty
			// disconnectMes[3] ticks plDisConShow[2].
			tempMes = ""+svc.cdc.nowCM.disconnectMes[3];
			plDisConShow[2]= new JCheckBox();
			if(tempMes.equals(""))
				plDisConShow[2].setSelected(false);
			else
				plDisConShow[2].setSelected(true);
			plDisConMes[0] = StartUp.tool.getTextField(tempMes, 155, 23);
			plDisCon3rd.add(plDisConShow[2]);
			plDisCon3rd.add(plDisConMes[0]);
			
			JPanel plDisCon4th = StartUp.tool.getJPanel(120,25,"left",0,1);
			plDisConShow[3] =  StartUp.tool.getJCheckBox("Play time",115,23);
			plDisConShow[3].setSelected(StartUp.tool.getBoolean(svc.cdc.nowCM.disconnectMes[4]));
			plDisCon4th.add(plDisConShow[3]);
			
			// Runs only once both the connect and disconnect arrays exist, so both of its guarded
			// blocks apply. It sets the initial enabled state and rewrites connectMes[0] and
			// disconnectMes[0] from the master checkbox.
			plConnectState();
			
			playerConnect.add(StartUp.tool.getJPanel(730,10,"center",0,0));
			playerConnect.add(t2);
			playerConnect.add(plDisCon1st);
			playerConnect.add(plDisCon2nd);
			playerConnect.add(plDisCon3rd);
			playerConnect.add(plDisCon4th);
			
			for(int i=0;i<4;i++)
				plDisConShow[i].addItemListener(this);
			plDisConMes[0].getDocument().addDocumentListener(this);
			
			add(playerConnect);
		}
		
		//map begin message
		{
			beginMapShow = new JCheckBox[10];
			beginMapMes = new JTextField[6];
			
			JPanel beginMapInfo = StartUp.tool.getJPanel(750,235,"left",10,0,"Map Information Message");
			
			JPanel beginMapTop = StartUp.tool.getJPanel(730,25,"left",0,1);
			beginMapShow[0] = StartUp.tool.getJCheckBox("Show the Information of the map",275,23);
			beginMapShow[0].setSelected(StartUp.tool.getBoolean(svc.cdc.nowCM.mapBeginInfo[0]));
			JPanel beginMapButton = StartUp.tool.getJPanel(450,23,"right",5,1);
			JButton beginMapDef = getButton("Default", "beginMapDef",100,21);
			beginMapButton.add(beginMapDef);
			beginMapTop.add(beginMapShow[0]);
			beginMapTop.add(beginMapButton);
			
			JPanel beginMap1st = StartUp.tool.getJPanel(730,25,"left",0,1);
			beginMapShow[1] = StartUp.tool.getJCheckBox("Map Name",160,23);
			beginMapShow[1].setSelected(StartUp.tool.getBoolean(svc.cdc.nowCM.mapBeginInfo[1]));
			beginMap1st.add(beginMapShow[1]);
			
			beginMapShow[2] = StartUp.tool.getJCheckBox("Map Author",160,23);
			beginMapShow[2].setSelected(StartUp.tool.getBoolean(svc.cdc.nowCM.mapBeginInfo[2]));
			beginMap1st.add(beginMapShow[2]);
			
			beginMapShow[3] = StartUp.tool.getJCheckBox("Map Copper",160,23);
			beginMapShow[3].setSelected(StartUp.tool.getBoolean(svc.cdc.nowCM.mapBeginInfo[3]));
			beginMap1st.add(beginMapShow[3]);
			
			JPanel beginMap2nd = StartUp.tool.getJPanel(730,25,"left",0,1);
			beginMapShow[4] = StartUp.tool.getJCheckBox("Game mode",160,23);
			beginMapShow[4].setSelected(StartUp.tool.getBoolean(svc.cdc.nowCM.mapBeginInfo[4]));
			beginMap2nd.add(beginMapShow[4]);
			
			JPanel beginMap3rd = StartUp.tool.getJPanel(730,25,"left",0,1);
			beginMapShow[5] = StartUp.tool.getJCheckBox("Author time",100,23);
			new JCheckBox("Author time");
			beginMapShow[5].setSelected(StartUp.tool.getBoolean(svc.cdc.nowCM.mapBeginInfo[5]));
			beginMap3rd.add(beginMapShow[5]);
			beginMapMes[0] = StartUp.tool.getTextField(svc.cdc.nowCM.mapBeginInfoMes[0], 200, 23);
			beginMap3rd.add(beginMapMes[0]);
			
			beginMap3rd.add(new JLabel("                                      "));
			
			beginMapShow[6] = StartUp.tool.getJCheckBox("Gold time",100,23);
			beginMapShow[6].setSelected(StartUp.tool.getBoolean(svc.cdc.nowCM.mapBeginInfo[6]));
			beginMap3rd.add(beginMapShow[6]);
			beginMapMes[1] = StartUp.tool.getTextField(svc.cdc.nowCM.mapBeginInfoMes[1], 200, 23);
			beginMap3rd.add(beginMapMes[1]);
			
			JPanel beginMap4th = StartUp.tool.getJPanel(730,25,"left",0,1);
			beginMapShow[7] = StartUp.tool.getJCheckBox("Silver time",100,23);
			beginMapShow[7].setSelected(StartUp.tool.getBoolean(svc.cdc.nowCM.mapBeginInfo[7]));
			beginMap4th.add(beginMapShow[7]);
			beginMapMes[2] = StartUp.tool.getTextField(svc.cdc.nowCM.mapBeginInfoMes[2], 200, 23);
			beginMap4th.add(beginMapMes[2]);
			
			beginMap4th.add(new JLabel("                                      "));
			
			beginMapShow[8] = StartUp.tool.getJCheckBox("Bronze time",100,23);
			beginMapShow[8].setSelected(StartUp.tool.getBoolean(svc.cdc.nowCM.mapBeginInfo[8]));
			beginMap4th.add(beginMapShow[8]);
			beginMapMes[3] = StartUp.tool.getTextField(svc.cdc.nowCM.mapBeginInfoMes[3], 200, 23);
			beginMap4th.add(beginMapMes[3]);
			
			JPanel beginMap5th = StartUp.tool.getJPanel(730,25,"left",0,1);
			beginMapShow[9] = StartUp.tool.getJCheckBox("Server Record Message : ",175,23);
			beginMapShow[9].setSelected(StartUp.tool.getBoolean(svc.cdc.nowCM.mapBeginInfo[9]));
			beginMap5th.add(beginMapShow[9]);
			beginMapMes[4] = StartUp.tool.getTextField(svc.cdc.nowCM.mapBeginInfoMes[4], 257, 23);
			beginMap5th.add(beginMapMes[4]);
			// beginMapPlayerOR is created here rather than in the player section below, because
			// the first "or" label sits on the server-record row.
			beginMapPlayerOR = new JLabel[2];
			beginMapPlayerOR[0] = new JLabel("  or  ");
			beginMap5th.add(beginMapPlayerOR[0]);
			beginMapMes[5] = StartUp.tool.getTextField(svc.cdc.nowCM.mapBeginInfoMes[5], 258, 23);
			beginMap5th.add(beginMapMes[5]);
			
			beginMapPlayerShow = new JCheckBox[2];
			beginMapPlayerMes = new JTextField[3];
			
			JPanel beginMap7th = StartUp.tool.getJPanel(730,25,"left",0,1);
			beginMapPlayerShow[0] = StartUp.tool.getJCheckBox("Personal record information ( Fastest time ) : ",290,23);
			beginMapPlayerShow[0].setSelected(StartUp.tool.getBoolean(svc.cdc.nowCM.mapBeginPlayerMes[0]));
			beginMap7th.add(beginMapPlayerShow[0]);
			beginMapPlayerMes[0] = StartUp.tool.getTextField(svc.cdc.nowCM.mapBeginPlayerMes[1], 200, 23);
			beginMap7th.add(beginMapPlayerMes[0]);
			beginMapPlayerOR[1] = new JLabel("  or  ");
			beginMap7th.add(beginMapPlayerOR[1]);
			beginMapPlayerMes[1] = StartUp.tool.getTextField(svc.cdc.nowCM.mapBeginPlayerMes[2], 200, 23);
			beginMap7th.add(beginMapPlayerMes[1]);
			
			JPanel beginMap8th = StartUp.tool.getJPanel(730,25,"left",0,1);
			beginMapPlayerShow[1] = StartUp.tool.getJCheckBox("Personal record information ( Average time ) : ",290,23);
			beginMapPlayerShow[1].setSelected(StartUp.tool.getBoolean(svc.cdc.nowCM.mapBeginPlayerMes[3]));
			beginMap8th.add(beginMapPlayerShow[1]);
			beginMapPlayerMes[2] = StartUp.tool.getTextField(svc.cdc.nowCM.mapBeginPlayerMes[4], 200, 23);
			beginMap8th.add(beginMapPlayerMes[2]);
			
			beginMapInfo.add(beginMapTop);
			beginMapInfo.add(beginMap1st);
			beginMapInfo.add(beginMap2nd);
			beginMapInfo.add(beginMap3rd);
			beginMapInfo.add(beginMap4th);
			beginMapInfo.add(beginMap5th);
			beginMapInfo.add(beginMap7th);
			beginMapInfo.add(beginMap8th);
			
			// All ten beginMapShow boxes, including the master in slot 0, get the listener;
			// itemStateChanged routes slot 0 to a separate task.
			for(int i=0;i<10;i++)
				beginMapShow[i].addItemListener(this);
			beginMapPlayerShow[0].addItemListener(this);
			beginMapPlayerShow[1].addItemListener(this);
			
			for(int i=0;i<6;i++)
				beginMapMes[i].getDocument().addDocumentListener(this);
			for(int i=0;i<3;i++)
				beginMapPlayerMes[i].getDocument().addDocumentListener(this);
			
			add(beginMapInfo);
		}
		// Must run after the whole begin-map section is built. beginMapInfoState only null-checks
		// beginMapShow and beginMapMes, yet it also loops over the player arrays and the "or"
		// labels.
		beginMapInfoState();
	}
	
	/**
	 * One checkbox drives both blocks. The null guards let the constructor call this before the
	 * disconnect arrays exist, and in that case only the connect block runs. Unticking it disables
	 * 6 connect widgets plus conLabel[0] and 5 disconnect widgets plus conLabel[1], and stores
	 * "false" in connectMes[0] and disconnectMes[0].
	 */
	private void plConnectState()
	{
		if( (plConnect != null) && (plConShow != null) && (plConMes != null) )
		{
			boolean b = plConnect.isSelected();
			plConShow[0].setEnabled(b);
			plConShow[1].setEnabled(b);
			plConShow[2].setEnabled(b);
			plConShow[3].setEnabled(b);
			plConMes[0].setEnabled(b);
			plConMes[1].setEnabled(b);
			if( b )
				svc.cdc.nowCM.connectMes[0] = "true";
			else
				svc.cdc.nowCM.connectMes[0] = "false";
			conLabel[0].setEnabled(b);
		}
		if( (plConnect != null) && (plDisConShow != null) && (plDisConMes != null) )
		{
			boolean b = plConnect.isSelected();
			plDisConShow[0].setEnabled(b);
			plDisConShow[1].setEnabled(b);
			plDisConShow[2].setEnabled(b);
			plDisConShow[3].setEnabled(b);
			plDisConMes[0].setEnabled(b);
			if( b )
				svc.cdc.nowCM.disconnectMes[0] = "true";
			else
				svc.cdc.nowCM.disconnectMes[0] = "false";
			conLabel[1].setEnabled(b);
		}
	}
	
	/**
	 * Enables or disables every begin-map control from beginMapShow[0] and stores the master flag
	 * in mapBeginInfo[0].
	 */
	public void beginMapInfoState()
	{
		if( (beginMapShow != null) && (beginMapMes != null) )
		{
			boolean b = beginMapShow[0].isSelected();
			
			// The loop starts at 1, so the master checkbox itself stays enabled and can be ticked
			// again.
			for(int i=1;i<beginMapShow.length;i++)
			{
				beginMapShow[i].setEnabled(b);
			}
			for(int i=0;i<beginMapMes.length;i++)
			{
				beginMapMes[i].setEnabled(b);
			}
			for(int i=0;i<beginMapPlayerMes.length;i++)
			{
				beginMapPlayerMes[i].setEnabled(b);
			}
			for(int i=0;i<beginMapPlayerShow.length;i++)
			{
				beginMapPlayerShow[i].setEnabled(b);
			}
			for(int i=0;i<beginMapPlayerOR.length;i++)
			{
				beginMapPlayerOR[i].setEnabled(b);
			}
			if( b )
				svc.cdc.nowCM.mapBeginInfo[0] = "true";
			else
				svc.cdc.nowCM.mapBeginInfo[0] = "false";
		}
	}
	
	/**
	 * Copies begin-map state into nowCM. It writes mapBeginInfo[1..9] but never mapBeginInfo[0],
	 * which is left to beginMapInfoState.
	 */
	public void beginMapUpdate()
	{
		String temp = "";
		
		for(int i=1;i<beginMapShow.length;i++)
		{
			if( beginMapShow[i].isSelected() )
				temp = "true";
			else
				temp = "false";
			svc.cdc.nowCM.mapBeginInfo[i] = temp;
		}
		for(int i=0;i<beginMapMes.length;i++)
		{
			// Every text field is run through retReplace before it is stored. The same applies to
			// the three player text fields below.
			temp = beginMapMes[i].getText();
			temp = StartUp.tool.retReplace(temp);
			svc.cdc.nowCM.mapBeginInfoMes[i] = ""+temp;
		}
		
		// The player flags and texts are interleaved in mapBeginPlayerMes: flags go to 0 and 3,
		// and texts to 1, 2 and 4.
		if( beginMapPlayerShow[0].isSelected() )
			temp = "true";
		else
			temp = "false";
		svc.cdc.nowCM.mapBeginPlayerMes[0] = temp;
		if( beginMapPlayerShow[1].isSelected() )
			temp = "true";
		else
			temp = "false";
		svc.cdc.nowCM.mapBeginPlayerMes[3] = temp;
		
		temp = beginMapPlayerMes[0].getText();
		temp = StartUp.tool.retReplace(temp);
		svc.cdc.nowCM.mapBeginPlayerMes[1] = temp;
		temp = beginMapPlayerMes[1].getText();
		temp = StartUp.tool.retReplace(temp);
		svc.cdc.nowCM.mapBeginPlayerMes[2] = temp;
		temp = beginMapPlayerMes[2].getText();
		temp = StartUp.tool.retReplace(temp);
		svc.cdc.nowCM.mapBeginPlayerMes[4] = temp;
	}
	
	/**
	 * The action command decides which branch actionPerformed takes, so it must match one of the
	 * strings tested there. The default preferred size is 75x20.
	 */
	private JButton getButton(String title,String command)
	{
		JButton ret = new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		ret.setPreferredSize(new Dimension(75,20));
		return ret;
	}
	/**
	 * Reuses the two-argument version for the listener and command, then replaces its preferred
	 * size.
	 */
	private JButton getButton(String title,String command,int x,int y)
	{
		JButton ret = getButton(title,command);
		ret.setPreferredSize(new Dimension(x,y));
		return ret;
	}
	
	/**
	 * Copies slot for slot, so mesFormat[i] always lands in mesDecoration[i] whatever its position
	 * on screen.
	 */
	public void mesFormatUpdate()
	{
		for(int i=0;i<mesFormat.length;i++)
		{
			String temp = mesFormat[i].getText();
			temp = StartUp.tool.retReplace(temp);
			svc.cdc.nowCM.mesDecoration[i] = temp;
		}
	}
	/**
	 * Finds the source field by comparing Document identity and posts only a task name with a null
	 * payload. Every keystroke posts one task, so typing "abc" queues three "MessageFormatUpdate"
	 * tasks for a format field.
	 */
	@Override
	public void insertUpdate(DocumentEvent e)
	{
		if( e.getDocument() == mesFormat[3].getDocument() )
			parent.addQueue(null,"MessageFormatUpdate");
		else if( e.getDocument() == mesFormat[2].getDocument() )
			parent.addQueue(null,"MessageFormatUpdate");
		else if( e.getDocument() == mesFormat[1].getDocument() )
			parent.addQueue(null,"MessageFormatUpdate");
		else if( e.getDocument() == mesFormat[0].getDocument() )
			parent.addQueue(null,"MessageFormatUpdate");
		else if( e.getDocument() == plConMes[0].getDocument() )
			parent.addQueue(null,"ConnectMessageUpdate");
		else if( e.getDocument() == plConMes[1].getDocument() )
			parent.addQueue(null,"ConnectMessageUpdate");
		else if( e.getDocument() == plDisConMes[0].getDocument() )
			parent.addQueue(null,"ConnectMessageUpdate");
		else if( e.getDocument() == beginMapMes[5].getDocument() )
			parent.addQueue(null,"BeginMapUpdate");
		else if( e.getDocument() == beginMapMes[4].getDocument() )
			parent.addQueue(null,"BeginMapUpdate");
		else if( e.getDocument() == beginMapMes[3].getDocument() )
			parent.addQueue(null,"BeginMapUpdate");
		else if( e.getDocument() == beginMapMes[2].getDocument() )
			parent.addQueue(null,"BeginMapUpdate");
		else if( e.getDocument() == beginMapMes[1].getDocument() )
			parent.addQueue(null,"BeginMapUpdate");
		else if( e.getDocument() == beginMapMes[0].getDocument() )
			parent.addQueue(null,"BeginMapUpdate");
		else if( e.getDocument() == beginMapPlayerMes[0].getDocument() )
			parent.addQueue(null,"BeginMapUpdate");
		else if( e.getDocument() == beginMapPlayerMes[1].getDocument() )
			parent.addQueue(null,"BeginMapUpdate");
		else if( e.getDocument() == beginMapPlayerMes[2].getDocument() )
			parent.addQueue(null,"BeginMapUpdate");
	}
	@Override
	public void removeUpdate(DocumentEvent e)
	{
		//deleted text must be saved the same way as inserted text
		insertUpdate(e);
	}
	/**
	 * Plain text fields do not produce attribute changes worth saving, so nothing is queued here.
	 */
	@Override
	public void changedUpdate(DocumentEvent e)
	{

	}
	
	/**
	 * The master connect checkbox is handled at once on the event thread. Every other box posts a
	 * task: beginMapShow[0] posts "BeginMapInfoUse", the remaining begin-map boxes post
	 * "BeginMapUpdate", and the connect and disconnect boxes post "ConnectMessageUpdate".
	 */
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		
		String temp = "";
		if( e.getItemSelectable() == plConnect )
		{
			plConnectState();
		}
		else if( e.getItemSelectable() == plConShow[0] )
			parent.addQueue(null,"ConnectMessageUpdate");
		else if( e.getItemSelectable() == plConShow[1] )
			parent.addQueue(null,"ConnectMessageUpdate");
		else if( e.getItemSelectable() == plConShow[2] )
			parent.addQueue(null,"ConnectMessageUpdate");
		else if( e.getItemSelectable() == plConShow[3] )
			parent.addQueue(null,"ConnectMessageUpdate");
		else if( e.getItemSelectable() == plDisConShow[0] )
			parent.addQueue(null,"ConnectMessageUpdate");
		else if( e.getItemSelectable() == plDisConShow[1] )
			parent.addQueue(null,"ConnectMessageUpdate");
		else if( e.getItemSelectable() == plDisConShow[2] )
			parent.addQueue(null,"ConnectMessageUpdate");
		else if( e.getItemSelectable() == plDisConShow[3] )
			parent.addQueue(null,"ConnectMessageUpdate");
		else if( e.getItemSelectable() == beginMapShow[0] )
			parent.addQueue(null,"BeginMapInfoUse");
		else if( e.getItemSelectable() == beginMapShow[1] )
			parent.addQueue(null,"BeginMapUpdate");
		else if( e.getItemSelectable() == beginMapShow[2] )
			parent.addQueue(null,"BeginMapUpdate");
		else if( e.getItemSelectable() == beginMapShow[3] )
			parent.addQueue(null,"BeginMapUpdate");
		else if( e.getItemSelectable() == beginMapShow[4] )
			parent.addQueue(null,"BeginMapUpdate");
		else if( e.getItemSelectable() == beginMapShow[5] )
			parent.addQueue(null,"BeginMapUpdate");
		else if( e.getItemSelectable() == beginMapShow[6] )
			parent.addQueue(null,"BeginMapUpdate");
		else if( e.getItemSelectable() == beginMapShow[7] )
			parent.addQueue(null,"BeginMapUpdate");
		else if( e.getItemSelectable() == beginMapShow[8] )
			parent.addQueue(null,"BeginMapUpdate");
		else if( e.getItemSelectable() == beginMapShow[9] )
			parent.addQueue(null,"BeginMapUpdate");
		else if( e.getItemSelectable() == beginMapPlayerShow[0] )
			parent.addQueue(null,"BeginMapUpdate");
		else if( e.getItemSelectable() == beginMapPlayerShow[1] )
			parent.addQueue(null,"BeginMapUpdate");
	}
	
	/**
	 * Writes slots 1 to 4 of connectMes and disconnectMes, leaving slot 0 of each to
	 * plConnectState. An unticked gating box stores "" whatever the field holds. For example, "Hi"
	 * with its box unticked is saved as "", so the next time the panel is built that box starts
	 * unticked with an empty field.
	 */
	public void connectStateChange()
	{
		String temp = "";
		if( plConShow[0].isSelected() )
			temp = plConMes[0].getText();
		else
			temp = "";
		temp = StartUp.tool.retReplace(temp);
		svc.cdc.nowCM.connectMes[1] = temp;
		
		svc.cdc.nowCM.connectMes[2] = StartUp.tool.getBooleanString( plConShow[1] );
		
		svc.cdc.nowCM.connectMes[3] = StartUp.tool.getBooleanString( plConShow[2] );
		
		if( plConShow[3].isSelected() )
			temp = plConMes[1].getText();
		else
			temp = "";
		temp = StartUp.tool.retReplace(temp);
		svc.cdc.nowCM.connectMes[4] = temp;
		
		svc.cdc.nowCM.disconnectMes[1] = StartUp.tool.getBooleanString( plDisConShow[0] );
		svc.cdc.nowCM.disconnectMes[2] = StartUp.tool.getBooleanString( plDisConShow[1] );
		
		if( plDisConShow[2].isSelected() )
			temp = plDisConMes[0].getText();
		else
			temp = "";
		temp = StartUp.tool.retReplace(temp);
		svc.cdc.nowCM.disconnectMes[3] = temp;
		
		svc.cdc.nowCM.disconnectMes[4] = StartUp.tool.getBooleanString( plDisConShow[3] );
		
	}
	/**
	 * Handles the three Default buttons. Calling setText on a listened field fires remove and
	 * insert document events, so the format and connect defaults also queue update tasks in
	 * addition to their direct writes.
	 */
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		String cmd = ae.getActionCommand();
		StartUp.printDEBUG("[SVCRMessagePanel] Button - "+cmd);
		if( "mesFormatDef".equals(cmd) )
		{
			// These are preset decoration strings. Each is copied straight into mesDecoration
			// below without passing through retReplace.
			mesFormat[0].setText("$z$s$5cf");
			mesFormat[1].setText("$z$s$fff [ $z");
			mesFormat[2].setText("$z$s$ff0");
			mesFormat[3].setText("$z$s$fff ] $z");
			svc.cdc.nowCM.mesDecoration[0] = mesFormat[0].getText();
			svc.cdc.nowCM.mesDecoration[1] = mesFormat[1].getText();
			svc.cdc.nowCM.mesDecoration[2] = mesFormat[2].getText();
			svc.cdc.nowCM.mesDecoration[3] = mesFormat[3].getText();
		}
		else if( "plConDef".equals(cmd) )
		{
			// Calling setSelected fires itemStateChanged only when the state actually changes.
			// Ticking an unticked master runs plConnectState at once, and each newly ticked child
			// box queues a ConnectMessageUpdate.
			plConnect.setSelected(true);
				plConShow[0].setSelected(true);
				plConShow[1].setSelected(true);
				plConShow[2].setSelected(true);
				plConShow[3].setSelected(true);
				plConMes[0].setText("New Player");
				plConMes[1].setText("come in！");
			
				plDisConShow[0].setSelected(true);
				plDisConShow[1].setSelected(true);
				plDisConShow[2].setSelected(true);
				plDisConShow[3].setSelected(true);
				plDisConMes[0].setText("left this server. bye bye！");
			// Writes all connect and disconnect values immediately rather than waiting for the
			// queued tasks.
			plConUpdate();
		}
		else if( "beginMapDef".equals(cmd) )
		{
			// The begin-map reset is not done here; it is posted as a task.
			parent.addQueue(null,"BeginMapDefault");
		}
		
	}
	/**
	 * Ticks every box and fills every field with preset text. These changes fire item and document
	 * events that queue further tasks, and then beginMapUpdate saves the new state directly.
	 */
	public void beginMapDefault()
	{
		for(int i=0;i<beginMapShow.length;i++)
		{
			beginMapShow[i].setSelected(true);
		}
		beginMapMes[0].setText("$z$s$afaAuthor time : ");
		beginMapMes[1].setText("$z$s$ffaGold time : ");
		beginMapMes[2].setText("$z$s$dddSilver time : ");
		beginMapMes[3].setText("$z$s$733Bronze time : ");
		beginMapMes[4].setText("This map's Server Record");
		beginMapMes[5].setText("This server not have the records of this map");
		for(int i=0;i<beginMapPlayerShow.length;i++)
		{
			beginMapPlayerShow[i].setSelected(true);
		}
		beginMapPlayerMes[0].setText("This map's Your fastest");
		beginMapPlayerMes[1].setText("You not have this map records");
		beginMapPlayerMes[2].setText("Your average");
		beginMapUpdate();
	}
	
	/**
	 * Saves the full connect state, including connectMes[0], but saves disconnectMes only in slots
	 * 1 to 4; disconnectMes[0] is still written only by plConnectState.
	 */
	public void plConUpdate()
	{
		String temp = "";
		if( plConnect.isSelected() )
			temp = "true";
		else
			temp = "false";
		svc.cdc.nowCM.connectMes[0] = temp;
		
		// Ticked means the field text is stored; unticked stores "", which the constructor reads
		// back as an unticked box.
		if( plConShow[0].isSelected() )
			temp = plConMes[0].getText();
		else
			temp = "";
		temp = StartUp.tool.retReplace(temp);
		svc.cdc.nowCM.connectMes[1] = temp;
		
		if( plConShow[1].isSelected() )
			temp = "true";
		else
			temp = "false";
		svc.cdc.nowCM.connectMes[2] = temp;
		
		if( plConShow[2].isSelected() )
			temp = "true";
		else
			temp = "false";
		svc.cdc.nowCM.connectMes[3] = temp;
		
		if( plConShow[3].isSelected() )
			temp = plConMes[1].getText();
		else
			temp = "";
		temp = StartUp.tool.retReplace(temp);
		svc.cdc.nowCM.connectMes[4] = temp;
		
		if( plDisConShow[0].isSelected() )
			temp = "true";
		else
			temp = "false";
		svc.cdc.nowCM.disconnectMes[1] = temp;
		
		if( plDisConShow[1].isSelected() )
			temp = "true";
		else
			temp = "false";
		svc.cdc.nowCM.disconnectMes[2] = temp;
		
		// The same empty-string rule as the connect text applies to the disconnect text.
		if( plDisConShow[2].isSelected() )
			temp = plDisConMes[0].getText();
		else
			temp = "";
		temp = StartUp.tool.retReplace(temp);
		svc.cdc.nowCM.disconnectMes[3] = temp;
		
		if( plDisConShow[3].isSelected() )
			temp = "true";
		else
			temp = "false";
		svc.cdc.nowCM.disconnectMes[4] = temp;
		temp  =null;
	}
	

}
