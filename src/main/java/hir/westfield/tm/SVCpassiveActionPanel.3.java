package hir.westfield.tm;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 *  パッシブアクション設定画面
 */
public class SVCpassiveActionPanel extends JPanel implements ActionListener , ItemListener ,DocumentListener {
	/** Exchenge用の設定チェックボックス */
	public JCheckBox[] useXChenge;
	/** チャットコマンド、表示メッセージ */
	private JTextField[] xChengeText;
	/** チャットコマンド、表示メッセージ、使用例 */
	private JLabel[] xChengeLabel;

	/** 入賞メッセージの表示とDB記録時間チェック */
	private JCheckBox[] setMLmedalShow;
	/** 入賞メッセージの時間とメッセージ */
	private JTextField[] setMLmedalMes;
	/** 入賞メッセージの時間とメッセージのラベル */
	private JLabel[] setMLmedalLabel;


	/** サーバ終了メッセージ関係のチェックボックス */
	private JCheckBox[] setMLserverCloseShow;
	/** 使用エンディング選択 */
	private JRadioButton[] setMLserverCloseRadio;
	/** 残り時間、終了メッセージ、タイミング、音楽URL */
	private JTextField[] setMLserverCloseMes;
	/** 文字表示上の説明用ラベル */
	private JLabel[] setMLserverCloseLabel;




	/***************************************************************************
	 * 自動サーバ終了設定パネル
	 */
	public JPanel setMLserverClose() {
		ToolClass tool = StartUp.tool;
		// These arrays are indexed by widget, not by config slot. For example, text field 2 shows
		// mlServerCloseMes[6] and checkbox 9 shows mlServerCloseMes[17].
		setMLserverCloseMes = new JTextField[10];
		setMLserverCloseLabel = new JLabel[10];
		setMLserverCloseShow = new JCheckBox[10];

		/* 終了メッセージ設定Panel */
		JPanel setMLserver = tool.getJPanel(750, 235, "left", 10, 0, "Auto Server Close setting");

		/* 終了メッセージ設定 */
		JPanel se1st = tool.getJPanel(730, 25, "left", 0, 1);
		setMLserverCloseShow[0] = tool.getJCheckBox("Set Auto Close this Server", 200, 23);
		setMLserverCloseShow[0].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[0]));
		se1st.add(setMLserverCloseShow[0]);

		JPanel se1R = tool.getJPanel(520, 23, "right",0,0);
		setMLserverCloseLabel[0] = new JLabel("Remaining time to the Server closing ( minute ) : ");
		setMLserverCloseMes[0] = tool.getTextField(StartUp.cdc.nowCM.mlServerCloseMes[1],30,23);
		se1R.add(setMLserverCloseLabel[0]);
		se1R.add(setMLserverCloseMes[0]);
		// The blank label is a spacer that keeps the Default button apart from the time field.
		se1R.add(new JLabel("                            "));
		JButton seB = this.getButton("Default","mlServerCloseDef",75,21);
		se1R.add(seB);
		se1st.add(se1R);

		JPanel se2nd = tool.getJPanel(721, 25, "right", 0, 1);
		setMLserverCloseLabel[1] = new JLabel("Message : ");
		setMLserverCloseMes[1] = tool.getTextField(StartUp.cdc.nowCM.mlServerCloseMes[2],400,23);

		JPanel se2ndB =tool.getJPanel(250, 25, "center", 0, 1);
		// Kept on StartUp.cdc so code outside this panel can reach it. Each call of this method
		// replaces it with a new empty label.
		StartUp.cdc.closingLabel = new JLabel("");
			StartUp.cdc.closingLabel.setForeground(new Color(255,48,48));
		se2ndB.add(StartUp.cdc.closingLabel);
		se2nd.add(se2ndB);
		se2nd.add(setMLserverCloseLabel[1]);
		se2nd.add(setMLserverCloseMes[1]);

		JPanel se3rd = tool.getJPanel(730, 25, "left", 0, 1);
		setMLserverCloseShow[1] = tool.getJCheckBox("Use a closing message display",350,23);
		setMLserverCloseShow[1].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[3]));
		se3rd.add(setMLserverCloseShow[1]);

		JPanel se4th = tool.getJPanel(730, 25, "left", 0, 1);
		setMLserverCloseShow[2] = tool.getJCheckBox("Show the 1st message",165,23);
		setMLserverCloseShow[2].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[4]));
		se4th.add(setMLserverCloseShow[2]);
		setMLserverCloseShow[3] = tool.getJCheckBox("Blink",65,23);
		setMLserverCloseShow[3].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[5]));
		se4th.add(setMLserverCloseShow[3]);
		setMLserverCloseLabel[2] = new JLabel("Timing (second) : ");
		se4th.add(setMLserverCloseLabel[2]);
		// Each of the three message rows uses four config slots, starting at 4 times the row
		// number: the 1st uses 4 to 7, the 2nd 8 to 11, the 3rd 12 to 15. Within a row the order
		// is show, blink, timing, text.
		setMLserverCloseMes[2] = tool.getTextField(StartUp.cdc.nowCM.mlServerCloseMes[6],30,23);
		se4th.add(setMLserverCloseMes[2]);
		setMLserverCloseLabel[3] = new JLabel("     Message : ");
		se4th.add(setMLserverCloseLabel[3]);
		setMLserverCloseMes[3] = tool.getTextField(StartUp.cdc.nowCM.mlServerCloseMes[7],285,23);
		se4th.add(setMLserverCloseMes[3]);

		JPanel se5th = tool.getJPanel(730, 25, "left", 0, 1);
		setMLserverCloseShow[4] = tool.getJCheckBox("Show the 2nd message",165,23);
		setMLserverCloseShow[4].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[8]));
		se5th.add(setMLserverCloseShow[4]);
		setMLserverCloseShow[5] = tool.getJCheckBox("Blink",65,23);
		setMLserverCloseShow[5].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[9]));
		se5th.add(setMLserverCloseShow[5]);
		setMLserverCloseLabel[4] = new JLabel("Timing (second) : ");
		se5th.add(setMLserverCloseLabel[4]);
		setMLserverCloseMes[4] = tool.getTextField(StartUp.cdc.nowCM.mlServerCloseMes[10],30,23);
		se5th.add(setMLserverCloseMes[4]);
		setMLserverCloseLabel[5] = new JLabel("     Message : ");
		se5th.add(setMLserverCloseLabel[5]);
		setMLserverCloseMes[5] = tool.getTextField(StartUp.cdc.nowCM.mlServerCloseMes[11],285,23);
		se5th.add(setMLserverCloseMes[5]);

		JPanel se6th = tool.getJPanel(730, 25, "left", 0, 1);
		setMLserverCloseShow[6] = tool.getJCheckBox("Show the 3rd message",165,23);
		setMLserverCloseShow[6].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[12]));
		se6th.add(setMLserverCloseShow[6]);
		setMLserverCloseShow[7] = tool.getJCheckBox("Blink",65,23);
		setMLserverCloseShow[7].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[13]));
		se6th.add(setMLserverCloseShow[7]);
		setMLserverCloseLabel[6] = new JLabel("Timing (second) : ");
		se6th.add(setMLserverCloseLabel[6]);
		setMLserverCloseMes[6] = tool.getTextField(StartUp.cdc.nowCM.mlServerCloseMes[14],30,23);
		se6th.add(setMLserverCloseMes[6]);
		setMLserverCloseLabel[7] = new JLabel("     Message : ");
		se6th.add(setMLserverCloseLabel[7]);
		setMLserverCloseMes[7] = tool.getTextField(StartUp.cdc.nowCM.mlServerCloseMes[15],285,23);
		se6th.add(setMLserverCloseMes[7]);

		JPanel se7th = tool.getJPanel(730, 25, "left", 0, 1);
		setMLserverCloseShow[8] = tool.getJCheckBox("Finish in the explosion",350,23);

		setMLserverCloseRadio =new JRadioButton[5];
		// Any stored value other than exactly "true" or "false" is rewritten to "false" in the
		// shared config itself. This lets the exact string test below count it as off.
		if(!StartUp.cdc.nowCM.mlServerCloseMes[20].equals("true") &&
				!StartUp.cdc.nowCM.mlServerCloseMes[20].equals("false") )
			StartUp.cdc.nowCM.mlServerCloseMes[20]="false";

		boolean noE;
		// Indices 16 and 21 are compared as the literal text "false", while 22 goes through
		// getBoolean. If 16 or 21 hold any other text, noE stays false.
		if (StartUp.cdc.nowCM.mlServerCloseMes[16].equals("false") &&
				StartUp.cdc.nowCM.mlServerCloseMes[20].equals("false") &&
				StartUp.cdc.nowCM.mlServerCloseMes[21].equals("false") &&
				!tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[22]) )
			noE=true;
		else
			noE=false;

		setMLserverCloseRadio[0] = tool.getJRadioButton("Finish in No effect",125,23,noE);
		// Each ending is stored as a separate flag: explosion at 16, Oshimai at 20, the next two
		// at 21 and 22. Slots 17 to 19 belong to the music row.
		setMLserverCloseRadio[1] = tool.getJRadioButton("Finish in the explosion",150,23,tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[16]));
		setMLserverCloseRadio[2] = tool.getJRadioButton("Finish in Oshimai text",150,23,tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[20]));
		setMLserverCloseRadio[3] = tool.getJRadioButton("Finish in \u30c9\u30fb\u30ea\u30fb\u30d5",140,23,tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[21]));
		setMLserverCloseRadio[4] = tool.getJRadioButton("Finish in \u591c\u306a\u3079",140,23,tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[22]));

		se7th.add(setMLserverCloseRadio[0]);
		se7th.add(setMLserverCloseRadio[1]);
		se7th.add(setMLserverCloseRadio[2]);
		se7th.add(setMLserverCloseRadio[3]);
		se7th.add(setMLserverCloseRadio[4]);
		// These command strings are what this panel's actionPerformed receives to tell the five
		// endings apart.
		setMLserverCloseRadio[0].addActionListener(this);
		setMLserverCloseRadio[0].setActionCommand("closeNoeffect");
		setMLserverCloseRadio[1].addActionListener(this);
		setMLserverCloseRadio[1].setActionCommand("closeBomb");
		setMLserverCloseRadio[2].addActionListener(this);
		setMLserverCloseRadio[2].setActionCommand("closeOshimai");
		setMLserverCloseRadio[3].addActionListener(this);
		setMLserverCloseRadio[3].setActionCommand("closeDrif");
		setMLserverCloseRadio[4].addActionListener(this);
		setMLserverCloseRadio[4].setActionCommand("closeNight");
		tool.getButtonGroup(setMLserverCloseRadio);

		JPanel se8th = tool.getJPanel(730, 25, "left", 0, 1);
		setMLserverCloseShow[9] = tool.getJCheckBox("Play the ending music",150,23);
		setMLserverCloseShow[9].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlServerCloseMes[17]));
		se8th.add(setMLserverCloseShow[9]);

		JPanel se8thB = tool.getJPanel(571, 24, "right",0,0);
		setMLserverCloseLabel[8] = new JLabel("    File URL : ");
		setMLserverCloseMes[8] = tool.getTextField(StartUp.cdc.nowCM.mlServerCloseMes[18],350,23);
		setMLserverCloseLabel[9] = new JLabel("Timing (second) : ");
		setMLserverCloseMes[9] = tool.getTextField(StartUp.cdc.nowCM.mlServerCloseMes[19],30,23);
		// The timing pair is added first, so on screen it stands left of the URL even though its
		// label and field indices are higher.
		se8thB.add(setMLserverCloseLabel[9]);
		se8thB.add(setMLserverCloseMes[9]);
		se8thB.add(setMLserverCloseLabel[8]);
		se8thB.add(setMLserverCloseMes[8]);
		se8th.add(se8thB);

		// Both loops walk all ten slots. Every checkbox and text field from 0 to 9, slot 8
		// included, must be assigned above, or this throws NullPointerException.
		for ( int i = 0; i<setMLserverCloseShow.length; i++ ) {
			setMLserverCloseShow[i].addItemListener(this);
		}
		for ( int i=0;i<setMLserverCloseMes.length;i++){
			setMLserverCloseMes[i].getDocument().addDocumentListener(this);
		}
		setMLserver.add(se1st);
		setMLserver.add(se2nd);
		setMLserver.add(se3rd);
		setMLserver.add(se4th);
		setMLserver.add(se5th);
		setMLserver.add(se6th);
		setMLserver.add(se7th);
		setMLserver.add(se8th);
		// Clears only the local reference; StartUp.tool is left as it is.
		tool = null;
		// Called last, once every array slot is filled and all listeners are attached.
		mlDBServerCloseState();
		return setMLserver;
	}

	/***************************************************************************
	 * 入賞メッセージ設定パネル
	 */
	public JPanel setMLmedalWon() {

		ToolClass tool = StartUp.tool;
		setMLmedalShow = new JCheckBox[2];
		setMLmedalMes = new JTextField[5];
		setMLmedalLabel = new JLabel[5];
		/* 入賞メッセージ設定Panel */
		JPanel setMLmedal = tool.getJPanel(750, 185, "left", 10, 0, "Medal Won Message setting");

		/* 入賞メッセージ操作 */
		JPanel md1st = tool.getJPanel(730, 25, "left", 0, 1);
		setMLmedalShow[0] = tool.getJCheckBox("Show of the Medal Won Message",250,23);
		setMLmedalShow[0].setSelected(tool.getBoolean(StartUp.cdc.nowCM.mlMedalWonMes[0]));
		md1st.add(setMLmedalShow[0]);
		JPanel md1R = tool.getJPanel(470, 25, "right",0,2);
		JButton mdB = this.getButton("Default","mlMedalDef",75,21);
		md1R.add(mdB);
		md1st.add(md1R);

		JPanel md2nd = tool.getJPanel(730, 25, "left", 0, 1);
		setMLmedalShow[1] = tool.getJCheckBox("Check DB record time",250,23);
		md2nd.add(setMLmedalShow[1]);
		JPanel md2R = tool.getJPanel(470, 25, "center",0,2);
		setMLmedalLabel[0] = new JLabel("Time of Showing ( Seconds ) : ");
		// Text field i reads mlMedalWonMes[i + 2]: the showing time is at 2 and the four messages
		// are at 3 to 6.
		setMLmedalMes[0] = tool.getTextField(StartUp.cdc.nowCM.mlMedalWonMes[2],30,23);
		md2R.add(setMLmedalLabel[0]);
		md2R.add(setMLmedalMes[0]);
		md2nd.add(md2R);

		JPanel md3rd = tool.getJPanel(720, 25, "right", 0, 1);
		setMLmedalLabel[1] = new JLabel("Won the Author's Medal Message : ");
		setMLmedalMes[1] = tool.getTextField(StartUp.cdc.nowCM.mlMedalWonMes[3],400,23);
		md3rd.add(setMLmedalLabel[1]);
		md3rd.add(setMLmedalMes[1]);

		JPanel md4th = tool.getJPanel(720, 25, "right", 0, 1);
		setMLmedalLabel[2] = new JLabel("Won the Gold Medal Message : ");
		setMLmedalMes[2] = tool.getTextField(StartUp.cdc.nowCM.mlMedalWonMes[4],400,23);
		md4th.add(setMLmedalLabel[2]);
		md4th.add(setMLmedalMes[2]);

		JPanel md5th = tool.getJPanel(720, 25, "right", 0, 1);
		setMLmedalLabel[3] = new JLabel("Won the Silver Medal Message : ");
		setMLmedalMes[3] = tool.getTextField(StartUp.cdc.nowCM.mlMedalWonMes[5],400,23);
		md5th.add(setMLmedalLabel[3]);
		md5th.add(setMLmedalMes[3]);

		JPanel md6th = tool.getJPanel(720, 25, "right", 0, 1);
		setMLmedalLabel[4] = new JLabel("Won the Gold Medal Message : ");
		setMLmedalMes[4] = tool.getTextField(StartUp.cdc.nowCM.mlMedalWonMes[6],400,23);
		md6th.add(setMLmedalLabel[4]);
		md6th.add(setMLmedalMes[4]);

		for ( int i = 0; i<setMLmedalShow.length; i++ ) {
			setMLmedalShow[i].addItemListener(this);
		}
		for ( int i=0;i<setMLmedalMes.length;i++){
			setMLmedalMes[i].getDocument().addDocumentListener(this);
		}

		setMLmedal.add(md1st);
		setMLmedal.add(md2nd);
		setMLmedal.add(md3rd);
		setMLmedal.add(md4th);
		setMLmedal.add(md5th);
		setMLmedal.add(md6th);
		tool = null;
		return setMLmedal;
	}


	/***************************************************************************
	 * Exchenge設定パネル
	 */
	public JPanel setXChengePanel() {
		ToolClass tool = StartUp.tool;
		useXChenge = new JCheckBox[2];
		xChengeLabel = new JLabel[4];
		xChengeText = new JTextField[5];
		/* Exchenge設定パネル */
		JPanel setMLPanel = tool.getJPanel(750, 150, "left", 10, 0, "Track information BOX setting");

		/* Exchenge用インフォパネル */
		JPanel ml1st = tool.getJPanel(355, 25, "left", 0, 1);
		useXChenge[0] = tool.getJCheckBox("Used a Exchenge map adding",250,23);
		useXChenge[0].setSelected(tool.getBoolean(StartUp.cdc.nowCM.xChenge[0]));
		ml1st.add(useXChenge[0]);

		JPanel ml2nd = tool.getJPanel(355, 25, "left", 0, 1);
		xChengeLabel[0] = new JLabel("Chat command : ");
		// Text field k shows xChenge[k + 1], so the chat command is slot 1 and the message parts
		// are slots 2 to 5. The checkboxes show slots 0 and 6.
		xChengeText[0] = tool.getTextField(StartUp.cdc.nowCM.xChenge[1],100,23);
		ml2nd.add(xChengeLabel[0]);
		ml2nd.add(xChengeText[0]);

		JPanel ml3rd = tool.getJPanel(730, 25, "left", 3, 1);
			xChengeLabel[1] = new JLabel("Message text :");
			ml3rd.add(xChengeLabel[1]);
			xChengeText[1] = tool.getTextField(StartUp.cdc.nowCM.xChenge[2],150,23);
			ml3rd.add(xChengeText[1]);
			xChengeText[2] = tool.getTextField(StartUp.cdc.nowCM.xChenge[3],150,23);
			ml3rd.add(xChengeText[2]);
			xChengeText[3] = tool.getTextField(StartUp.cdc.nowCM.xChenge[4],100,23);
			ml3rd.add(xChengeText[3]);
			xChengeText[4] = tool.getTextField(StartUp.cdc.nowCM.xChenge[5],100,23);
			ml3rd.add(xChengeText[4]);

		JPanel ml5th = tool.getJPanel(730, 25, "left", 0, 1);
			xChengeLabel[2] = new JLabel("example :");
			ml5th.add(xChengeLabel[2]);
			// Built once from the stored config when the panel is made, so it does not follow
			// edits in the message fields.
			xChengeLabel[3] = new JLabel(xChengeEX());
			ml5th.add(xChengeLabel[3]);

		JPanel ml4th = tool.getJPanel(730, 25, "left", 0, 1);
		useXChenge[1] = tool.getJCheckBox("Show the track information BOX",350,23);
		useXChenge[1].setSelected(tool.getBoolean(StartUp.cdc.nowCM.xChenge[6]));
		ml4th.add(useXChenge[1]);
		JPanel ml4R = tool.getJPanel(370, 25, "right",0,2);
		JButton mlB = this.getButton("Default","xChengeDef",75,21);
		ml4R.add(mlB);
		ml4th.add(ml4R);

		for ( int i = 0; i<useXChenge.length; i++ ) {
			useXChenge[i].addItemListener(this);
		}
		// Starts at 1, so edits to the chat command field xChengeText[0] raise no document events
		// here. The four message fields do.
		for ( int i=1;i<xChengeText.length;i++){
			xChengeText[i].getDocument().addDocumentListener(this);
		}
		// Runs once both checkboxes and all text fields and labels exist. Before that, the null
		// guard in xChengeState makes it return without effect.
		xChengeState();
		// The track information BOX row is added first, so it appears above the Exchenge rows even
		// though it is built last.
		setMLPanel.add(ml4th);
		setMLPanel.add(ml1st);
		setMLPanel.add(ml2nd);
		setMLPanel.add(ml3rd);
		setMLPanel.add(ml5th);
		return setMLPanel;
	}

	/***************************************************************************
	 *チャットコマンド例表示
	 */
	private String xChengeEX(){
		String temp="";
		temp =StartUp.cdc.nowCM.xChenge[2]+" <Nick name> "+StartUp.cdc.nowCM.xChenge[3]+" < Map name > ";
		// Version 1 appends xChenge[5] and version 2 appends xChenge[4]; any other version appends
		// neither. With xChenge[2]="a", [3]="b", [5]="c" and version 1, the text before cleaning
		// is "a <Nick name> b < Map name > c [ ID number ]".
		if (StartUp.cdc.tmVersion==1)
			temp+=StartUp.cdc.nowCM.xChenge[5];
		else if (StartUp.cdc.tmVersion==2)
			temp+=StartUp.cdc.nowCM.xChenge[4];
		temp+=" [ ID number ]";
		temp= StartUp.tool.getCleanText(temp,false);
		return temp;
	}

	/***************************************************************************
	 *Exchenge設定項目の有効・無効切替
	 */
	private void xChengeState(){
		boolean b;
		if (useXChenge==null || xChengeText==null || xChengeLabel==null) return;

		// Only the first checkbox drives this. Every text field and every label follows it, the
		// example line included, and the second checkbox has no effect here.
		b = this.useXChenge[0].isSelected();
		for ( int i=0;i<xChengeText.length;i++ ) {
			xChengeText[i].setEnabled(b);
		}
		for ( int i=0;i<xChengeLabel.length;i++ ) {
			xChengeLabel[i].setEnabled(b);
		}
	}

}
