/*
 * Builds the Swing panel for the automatic server close settings and keeps it in step with the
 * string array svc.cdc.nowCM.mlServerCloseMes, which stores flags as "true"/"false" and numbers as
 * text. The constructor reads each control's starting state from that array and attaches listeners
 * only afterwards, so loading raises no events. After that, check boxes write back through
 * itemStateChanged, text fields through insertUpdate, and ending-effect radio buttons through
 * actionPerformed. The auto close box also drives svc.timerThread, either starting a countdown or
 * hiding the close message. setDefault writes both the controls and the array, and the Default
 * button queues a reset request on the parent thread.
 */
package hir.westfield.tm;

import java.awt.Color;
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
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Acts as its own item, document and action listener, so each handler first finds out which
 * control raised the event by comparing the source with the array entries.
 */
public class SVCRCloserPanel extends JPanel implements ActionListener, ItemListener, DocumentListener
{
	/** Auto Close Setting 画面のコンポーネント **/
	private JCheckBox[] setMLserverCloseShow;
	/**
	 * Holds five alternative ending effects. Index 0 (no effect) has no slot of its own. It is
	 * shown as selected when slots 16, 20 and 21 are "false" and slot 22 is not "true". Indexes 1
	 * to 4 stand for slots 16, 20, 21 and 22.
	 */
	private	JRadioButton[] setMLserverCloseRadio;

	// mlServerCloseMes[0]=Set Auto Close (true/false)
	// mlServerCloseMes[1]=Server Close at After (Minute)
	// mlServerCloseMes[2]=Counter message (before)
	// mlServerCloseMes[3]=Use a closing message display
	// mlServerCloseMes[4]=Show the 1st message (true/false)
	// mlServerCloseMes[5]=Blink (true/false)
	// mlServerCloseMes[6]=Timing 1st (second)
	// mlServerCloseMes[7]=Close message 1st
	// mlServerCloseMes[8]=Show the 2nd message (true/false)
	// mlServerCloseMes[9]=Blink (true/false)
	// mlServerCloseMes[10]=Timing 2nd (second)
	// mlServerCloseMes[11]=Close message 2nd
	// mlServerCloseMes[12]=Show the 3rd message (true/false)
	// mlServerCloseMes[13]=Blink (true/false)
	// mlServerCloseMes[14]=Timing 3rd (second)
	// mlServerCloseMes[15]=Close message 3rd
	// mlServerCloseMes[16]=Finish in the explosion (true/false)
	// mlServerCloseMes[17]=Play the ending music (true/false)
	// mlServerCloseMes[18]=File URL
	// mlServerCloseMes[19]=Seconds when the music is finished
	// mlServerCloseMes[20]=Finish in Oshimai
	// mlServerCloseMes[21]=Finish in Drifters
	// mlServerCloseMes[22]=Finish in Night String
	// mlServerCloseMes[23]=In the last map (ForceEnding)
	// mlServerCloseMes[24]=When close
	private JTextField[] setMLserverCloseMes;
	/**
	 * Labels beside the text fields. Labels 2 to 7 are enabled and disabled together with the
	 * three message rows in mlDBServerCloseState.
	 */
	private JLabel[] setMLserverCloseLabel;

	/** メインスレッド **/
	private SVCMainThread svc;
	/**
	 * Red notice line under the auto close row. Nothing in this class writes non-empty text to it:
	 * it starts empty and is cleared when auto close is turned off and by setDefault.
	 */
	public JLabel closeTime;

	/** 親となるSVCReactionThread **/
	private SVCReactionThread parent;

	/*****************************************************************/
	/***                    基本機能メソッド
	/*****************************************************************/

	/** コンストラクタ **/
	public SVCRCloserPanel(SVCMainThread svcl, SVCReactionThread parent)
	{
		// Keeps the main thread, for the settings array and timer, and the parent, for queueing
		// the Default request. Nulling the parameters afterwards only drops the local references.
		this.svc = svcl;
		svcl = null;
		this.parent = parent;
		parent = null;

		setPreferredSize(new Dimension(780,500));
		setLayout(new FlowLayout(FlowLayout.CENTER,0,0));

		/** パネル *****************************************/
		this.add(StartUp.tool.getJPanel(779,132,"center",0,0));

		/** GUI **/
		ToolClass tool = StartUp.tool;
		// These sizes fix the index maps the listeners use. Fields 0 to 11 go to slots 1, 2, 6, 7,
		// 10, 11, 14, 15, 18, 19, 23 and 24. Check boxes 0 to 9 go to slots 0, 3, 4, 5, 8, 9, 12,
		// 13, 16 and 17.
		setMLserverCloseMes = new JTextField[12];
		setMLserverCloseLabel = new JLabel[12];
		setMLserverCloseShow = new JCheckBox[10];

		/******************************************************/
		/***                      自動落ち設定
		/******************************************************/
		/** パネル **/
		JPanel setMLserver = tool.getJPanel(750,235,"left",10,0,"Auto Server Close setting");
		{
			/** 自動落ち **/
			JPanel se1st = tool.getJPanel(730,25,"left",0,1);
			setMLserverCloseShow[0] = tool.getJCheckBox("Set Auto Close this Server",200,23);
			// setSelected runs here before this panel is added as item listener, so loading a
			// stored "true" does not call itemStateChanged and start a countdown.
			setMLserverCloseShow[0].setSelected(tool.getBoolean(svc.cdc.nowCM.mlServerCloseMes[0]));
			se1st.add(setMLserverCloseShow[0]);
			JPanel se1R = tool.getJPanel(520,23,"right",0,0);
			setMLserverCloseLabel[0] = new JLabel("Remaining time to the Server closing ( minute ) : ");
			// The minutes field maps to slot 1, which itemStateChanged parses as an integer when
			// auto close is switched on.
			setMLserverCloseMes[0] = tool.getTextField(svc.cdc.nowCM.mlServerCloseMes[1],30,23);
			se1R.add(setMLserverCloseLabel[0]);
			se1R.add(setMLserverCloseMes[0]);
			se1R.add(new JLabel("                            "));
			// Its action command mlServerCloseDef is handled in actionPerformed, which queues the
			// reset instead of applying it here.
			JButton seB = getButton("Default","mlServerCloseDef",75,21);
			se1R.add(seB);
			se1st.add(se1R);

			/** 自動落ち_カウンタ **/
			JPanel se2nd = tool.getJPanel(721,25,"right",0,1);
			setMLserverCloseLabel[1] = new JLabel("Count down message (before) : ");
			setMLserverCloseMes[1] = tool.getTextField(svc.cdc.nowCM.mlServerCloseMes[2],400,23);
			se2nd.add(setMLserverCloseLabel[1]);
			se2nd.add(setMLserverCloseMes[1]);

			/** 自動落ち_終了メッセージ **/
			JPanel se3rd = tool.getJPanel(730,25,"left",0,1);
			setMLserverCloseShow[1] = tool.getJCheckBox("Use a closing message display",350,23);
			setMLserverCloseShow[1].setSelected(tool.getBoolean(svc.cdc.nowCM.mlServerCloseMes[3]));
			se3rd.add(setMLserverCloseShow[1]);

			/** 自動落ち_メッセージ１ **/
			JPanel se4th = tool.getJPanel(730,25,"left",0,1);
			setMLserverCloseShow[2] = tool.getJCheckBox("Show the 1st message",165,23);
			setMLserverCloseShow[2].setSelected(tool.getBoolean(svc.cdc.nowCM.mlServerCloseMes[4]));
			se4th.add(setMLserverCloseShow[2]);

			setMLserverCloseShow[3] = tool.getJCheckBox("Blink",65,23);
			setMLserverCloseShow[3].setSelected(tool.getBoolean(svc.cdc.nowCM.mlServerCloseMes[5]));
			se4th.add(setMLserverCloseShow[3]);

			setMLserverCloseLabel[2] = new JLabel("Timing (second) : ");
			se4th.add(setMLserverCloseLabel[2]);
			setMLserverCloseMes[2] = tool.getTextField(svc.cdc.nowCM.mlServerCloseMes[6],30,23);
			se4th.add(setMLserverCloseMes[2]);

			setMLserverCloseLabel[3] = new JLabel("     Message : ");
			se4th.add(setMLserverCloseLabel[3]);
			setMLserverCloseMes[3] = tool.getTextField(svc.cdc.nowCM.mlServerCloseMes[7],285,23);
			se4th.add(setMLserverCloseMes[3]);

			/** 自動落ち_メッセージ２ **/
			JPanel se5th = tool.getJPanel(730,25,"left",0,1);
			setMLserverCloseShow[4] = tool.getJCheckBox("Show the 2nd message",165,23);
			setMLserverCloseShow[4].setSelected(tool.getBoolean(svc.cdc.nowCM.mlServerCloseMes[8]));
			se5th.add(setMLserverCloseShow[4]);

			setMLserverCloseShow[5] = tool.getJCheckBox("Blink",65,23);
			setMLserverCloseShow[5].setSelected(tool.getBoolean(svc.cdc.nowCM.mlServerCloseMes[9]));
			se5th.add(setMLserverCloseShow[5]);

			setMLserverCloseLabel[4] = new JLabel("Timing (second) : ");
			se5th.add(setMLserverCloseLabel[4]);
			setMLserverCloseMes[4] = tool.getTextField(svc.cdc.nowCM.mlServerCloseMes[10],30,23);
			se5th.add(setMLserverCloseMes[4]);

			setMLserverCloseLabel[5] = new JLabel("     Message : ");
			se5th.add(setMLserverCloseLabel[5]);
			setMLserverCloseMes[5] = tool.getTextField(svc.cdc.nowCM.mlServerCloseMes[11],285,23);
			se5th.add(setMLserverCloseMes[5]);

			/** 自動落ち_メッセージ３ **/
			JPanel se6th = tool.getJPanel(730,25,"left",0,1);
			setMLserverCloseShow[6] = tool.getJCheckBox("Show the 3rd message",165,23);
			setMLserverCloseShow[6].setSelected(tool.getBoolean(svc.cdc.nowCM.mlServerCloseMes[12]));
			se6th.add(setMLserverCloseShow[6]);

			setMLserverCloseShow[7] = tool.getJCheckBox("Blink",65,23);
			setMLserverCloseShow[7].setSelected(tool.getBoolean(svc.cdc.nowCM.mlServerCloseMes[13]));
			se6th.add(setMLserverCloseShow[7]);

			setMLserverCloseLabel[6] = new JLabel("Timing (second) : ");
			se6th.add(setMLserverCloseLabel[6]);
			setMLserverCloseMes[6] = tool.getTextField(svc.cdc.nowCM.mlServerCloseMes[14],30,23);
			se6th.add(setMLserverCloseMes[6]);

			setMLserverCloseLabel[7] = new JLabel("     Message : ");
			se6th.add(setMLserverCloseLabel[7]);
			setMLserverCloseMes[7] = tool.getTextField(svc.cdc.nowCM.mlServerCloseMes[15],285,23);
			se6th.add(setMLserverCloseMes[7]);

			/** 自動落ち_オプション１ **/
			JPanel se7th = tool.getJPanel(730,25,"left",0,1);
			setMLserverCloseShow[8] = tool.getJCheckBox("Finish in the explosion",350,23);
			setMLserverCloseRadio = new JRadioButton[5];

			// Oshimai の値が true/false 以外なら false にする
			if ( ( !svc.cdc.nowCM.mlServerCloseMes[20].equals("true") ) &&	//Oshimai
				 ( !svc.cdc.nowCM.mlServerCloseMes[20].equals("false") ) )	//Oshimai
			{
				// Slot 20 is forced to "false" when it holds anything other than "true" or
				// "false", so the no-effect test below and the Oshimai button read a two-valued
				// flag. This change is written into the shared array itself.
				svc.cdc.nowCM.mlServerCloseMes[20] = "false";
			}
			boolean noE;
			// No effect is chosen when no other ending is on. Slots 16, 20 and 21 must read
			// exactly "false", while slot 22 counts as off for any value but "true". For example,
			// all four "false" selects No effect, and slot 16 "true" leaves it clear.
			if ( ( svc.cdc.nowCM.mlServerCloseMes[16].equals("false") ) &&	//Bakuhatsu
				 ( svc.cdc.nowCM.mlServerCloseMes[20].equals("false") ) &&	//Oshimai
				 ( svc.cdc.nowCM.mlServerCloseMes[21].equals("false") ) &&	//Drifters
				 ( !svc.cdc.nowCM.mlServerCloseMes[22].equals("true") ) )	//Night String
			{
				noE = true;
			}
			else
			{
				noE = false;
			}
			setMLserverCloseRadio[0] = tool.getJRadioButton("Finish in No effect",125,23,
															noE);
			setMLserverCloseRadio[1] = tool.getJRadioButton("Finish in the explosion",150,23,
															tool.getBoolean(svc.cdc.nowCM.mlServerCloseMes[16]));
			setMLserverCloseRadio[2] = tool.getJRadioButton("Finish in Oshimai text",150,23,
															tool.getBoolean(svc.cdc.nowCM.mlServerCloseMes[20]));
			setMLserverCloseRadio[3] = tool.getJRadioButton("Finish in ド・リ・フ",140,23,
															tool.getBoolean(svc.cdc.nowCM.mlServerCloseMes[21]));
			setMLserverCloseRadio[4] = tool.getJRadioButton("Finish in 夜なべ",140,23,
															tool.getBoolean(svc.cdc.nowCM.mlServerCloseMes[22]));

			se7th.add(setMLserverCloseRadio[0]);
			se7th.add(setMLserverCloseRadio[1]);
			se7th.add(setMLserverCloseRadio[2]);
			se7th.add(setMLserverCloseRadio[3]);
			se7th.add(setMLserverCloseRadio[4]);
			// Radio clicks are handled by action command in actionPerformed, not by
			// itemStateChanged.
			setMLserverCloseRadio[0].addActionListener(this); setMLserverCloseRadio[0].setActionCommand("closeNoeffect");
			setMLserverCloseRadio[1].addActionListener(this); setMLserverCloseRadio[1].setActionCommand("closeBomb");
			setMLserverCloseRadio[2].addActionListener(this); setMLserverCloseRadio[2].setActionCommand("closeOshimai");
			setMLserverCloseRadio[3].addActionListener(this); setMLserverCloseRadio[3].setActionCommand("closeDrif");
			setMLserverCloseRadio[4].addActionListener(this); setMLserverCloseRadio[4].setActionCommand("closeNight");
			tool.getButtonGroup(setMLserverCloseRadio);

			/** 自動落ち_オプション２ **/
			JPanel se8th = tool.getJPanel(730,25,"left",0,1);
			// Box 9 mirrors slot 17. The Bomb, Oshimai, Drifters and Night buttons tick it when
			// chosen.
			setMLserverCloseShow[9] = tool.getJCheckBox("Play the ending music",150,23);
			setMLserverCloseShow[9].setSelected(tool.getBoolean(svc.cdc.nowCM.mlServerCloseMes[17]));
			se8th.add(setMLserverCloseShow[9]);

			JPanel se8thB = tool.getJPanel(571,24,"right",0,0);		//線の太さ調整
			setMLserverCloseLabel[8] = new JLabel("    File URL : ");
			setMLserverCloseMes[8] = tool.getTextField(svc.cdc.nowCM.mlServerCloseMes[18],350,23);
			setMLserverCloseLabel[9] = new JLabel("Timing (second) : ");
			setMLserverCloseMes[9] = tool.getTextField(svc.cdc.nowCM.mlServerCloseMes[19],30,23);
			// The timing pair is added before the URL pair, so it appears on the left within this
			// right-aligned row.
			se8thB.add(setMLserverCloseLabel[9]);
			se8thB.add(setMLserverCloseMes[9]);
			se8thB.add(setMLserverCloseLabel[8]);
			se8thB.add(setMLserverCloseMes[8]);
			se8th.add(se8thB);

			/** 自動落ち_ラストMAPのメッセージ **/
			JPanel se9th = tool.getJPanel(721,25,"right",0,1);
			setMLserverCloseLabel[10] = new JLabel("In the last map message : ");
			setMLserverCloseMes[10] = tool.getTextField(svc.cdc.nowCM.mlServerCloseMes[23],400,23);
			se9th.add(setMLserverCloseLabel[10]);
			se9th.add(setMLserverCloseMes[10]);

			/** 自動落ち_カウンタ後メッセージ **/
			JPanel se10th = tool.getJPanel(721,25,"right",0,1);
			setMLserverCloseLabel[11] = new JLabel("Count down message (after) : ");
			setMLserverCloseMes[11] = tool.getTextField(svc.cdc.nowCM.mlServerCloseMes[24],400,23);
			se10th.add(setMLserverCloseLabel[11]);
			se10th.add(setMLserverCloseMes[11]);

			/** 自動落ち_変更後カウンタ表示 **/
			JPanel se11th = tool.getJPanel(721,25,"center",0,1);
			closeTime = new JLabel("");
			closeTime.setForeground(new Color(0xFF,0x30,0x30));
			se11th.add(closeTime);

			/** イベントリスナー **/
			for ( int i=0; i<setMLserverCloseShow.length; i++ )
			{
				// Listeners are attached only now, after every starting value is set, so building
				// the panel writes nothing back. The null test guards unfilled entries, though all
				// ten boxes are created above.
				if ( setMLserverCloseShow[i] != null )
				{
					setMLserverCloseShow[i].addItemListener(this);
				}
			}
			for ( int i=0; i<setMLserverCloseMes.length; i++ )
			{
				if ( setMLserverCloseMes[i] != null )
				{
					// Each field's Document gets this panel as listener, and insertUpdate later
					// finds the field by comparing Document references.
					setMLserverCloseMes[i].getDocument().addDocumentListener(this);
				}
			}

			/** パネルに追加 **/
			setMLserver.add(se1st);
			// Rows are added in display order: auto close, close-time notice, countdown before and
			// after, last map message, ending effect, then music.
			setMLserver.add(se11th);
			setMLserver.add(se2nd);
			setMLserver.add(se10th);
			setMLserver.add(se9th);
			setMLserver.add(se7th);
			setMLserver.add(se8th);
		}
		tool = null;

		/** サーバメッセージの設定に基づいて表示の調整 **/
		mlDBServerCloseState();

		/** 追加 **/
		this.add(setMLserver);
	}

	/** サーバメッセージの設定に基づいて表示の調整 **/
	private void mlDBServerCloseState()
	{
		/***　自動落ち　***/
		if ( ( setMLserverCloseShow != null ) && ( setMLserverCloseMes != null ) && ( setMLserverCloseLabel != null ) )
		{
			// Enables the three message rows (boxes, fields and labels 2 to 7) only while box 1 is
			// ticked, and mirrors box 1 into slot 3. Both branches set the same enabled state and
			// differ only in the text stored. Entries 1 to 7 must already exist, which is why the
			// constructor calls this only after building every control.
			if ( setMLserverCloseShow[1].isSelected() )
			{
				/** 動作状況により表示AB **/
				boolean b = setMLserverCloseShow[1].isSelected();
				for ( int t=2; t<8; t++ ) setMLserverCloseShow[t].setEnabled(b);
				for ( int t=2; t<8; t++ ) setMLserverCloseMes[t].setEnabled(b);
				for ( int t=2; t<8; t++ ) setMLserverCloseLabel[t].setEnabled(b);
				svc.cdc.nowCM.mlServerCloseMes[3] = "true";
			}
			else
			{
				/** 動作状況により表示AB **/
				boolean b = setMLserverCloseShow[1].isSelected();
				for ( int t=2; t<8; t++ ) setMLserverCloseShow[t].setEnabled(b);
				for ( int t=2; t<8; t++ ) setMLserverCloseMes[t].setEnabled(b);
				for ( int t=2; t<8; t++ ) setMLserverCloseLabel[t].setEnabled(b);
				svc.cdc.nowCM.mlServerCloseMes[3] = "false";
			}
		}
	}

	/** JAVAボタン作成 **/
	private JButton getButton(String title, String command)
	{
		// Every button made here sends its action command to actionPerformed. The default size of
		// 75 by 20 is replaced by the four-argument overload.
		JButton ret;
		ret = new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		ret.setPreferredSize(new Dimension(75,20));
		return ret;
	}

	/** JAVAボタン作成 **/
	private JButton getButton(String title, String command, int x, int y)
	{
		// Builds through the two-argument version, then overrides its preferred size, for example
		// 75 by 21 for the Default button.
		JButton ret = getButton(title, command);
		ret.setPreferredSize(new Dimension(x,y));
		return ret;
	}

	/** デフォルトに設定 **/
	public void setDefault()
	{
        // Swing check boxes fire item events from setSelected when their state changes. So
        // unticking box 0 while auto close is on also runs the off branch of itemStateChanged,
        // which hides the close message and clears the timer flags. The explicit slot writes cover
        // the case where no event fires because the box already has the target state.
        setMLserverCloseShow[0].setSelected(false);
		svc.cdc.nowCM.mlServerCloseMes[0] = "false";		//Auto Close
		svc.svReactionThread.closePanel.closeTime.setText("");

		// setText fires document events, so insertUpdate also stores these values. The assignment
		// that follows then copies the field text into the slot directly.
		setMLserverCloseMes[0].setText("60");
		svc.cdc.nowCM.mlServerCloseMes[1] = setMLserverCloseMes[0].getText();
		setMLserverCloseMes[1].setText("$f00Server Closing start is After");
		svc.cdc.nowCM.mlServerCloseMes[2] = setMLserverCloseMes[1].getText();

		// Unticking box 1 from a ticked state runs mlDBServerCloseState through itemStateChanged,
		// which disables the message rows. When the box is already clear, no event fires.
		setMLserverCloseShow[1].setSelected(false);
		svc.cdc.nowCM.mlServerCloseMes[3] = "false";		//Closing Message

		setMLserverCloseShow[2].setSelected(true);
		svc.cdc.nowCM.mlServerCloseMes[4] = "true";
		setMLserverCloseShow[3].setSelected(false);
		svc.cdc.nowCM.mlServerCloseMes[5] = "false";
		setMLserverCloseMes[2].setText("60");
		svc.cdc.nowCM.mlServerCloseMes[6] = setMLserverCloseMes[2].getText();
		setMLserverCloseMes[3].setText("$0afThis server will be closed soon");
		svc.cdc.nowCM.mlServerCloseMes[7] = setMLserverCloseMes[3].getText();
		setMLserverCloseShow[4].setSelected(true);
		svc.cdc.nowCM.mlServerCloseMes[8] = "true";
		setMLserverCloseShow[5].setSelected(false);
		svc.cdc.nowCM.mlServerCloseMes[9] = "false";
		setMLserverCloseMes[4].setText("30");
		svc.cdc.nowCM.mlServerCloseMes[10] = setMLserverCloseMes[4].getText();
		setMLserverCloseMes[5].setText("$0afThank you for playing in this server");
		svc.cdc.nowCM.mlServerCloseMes[11] = setMLserverCloseMes[5].getText();
		setMLserverCloseShow[6].setSelected(true);
		svc.cdc.nowCM.mlServerCloseMes[12] = "true";
		setMLserverCloseShow[7].setSelected(false);
		svc.cdc.nowCM.mlServerCloseMes[13] = "false";
		setMLserverCloseMes[6].setText("5");
		svc.cdc.nowCM.mlServerCloseMes[14] = setMLserverCloseMes[6].getText();
		setMLserverCloseMes[7].setText("$0afGoodbye everyone");
		svc.cdc.nowCM.mlServerCloseMes[15] = setMLserverCloseMes[7].getText();

		// Box 8 and the explosion radio button both map to slot 16, so the radio reset below
		// writes slot 16 a second time.
		setMLserverCloseShow[8].setSelected(false);			//mlServerCloseMes[16]用
		svc.cdc.nowCM.mlServerCloseMes[16] = "false";
		setMLserverCloseShow[9].setSelected(false);			//mlServerCloseMes[17]用
		svc.cdc.nowCM.mlServerCloseMes[17] = "false";
		// setText("") fires no insert, and no removal either when the field is already empty, so
		// the explicit assignment below makes sure slot 18 is cleared.
		setMLserverCloseMes[8].setText("");
		svc.cdc.nowCM.mlServerCloseMes[18] = setMLserverCloseMes[8].getText();
		setMLserverCloseMes[9].setText("0");
		svc.cdc.nowCM.mlServerCloseMes[19] = setMLserverCloseMes[9].getText();

		// setSelected on a radio button fires no action event, so actionPerformed does not run and
		// each ending slot is written here directly. Slot 16 ends "false" together with slots 20,
		// 21 and 22.
		setMLserverCloseRadio[0].setSelected(true);
		setMLserverCloseRadio[1].setSelected(false);
		svc.cdc.nowCM.mlServerCloseMes[16] = "false";
		setMLserverCloseRadio[2].setSelected(false);
		svc.cdc.nowCM.mlServerCloseMes[20] = "false";
		setMLserverCloseRadio[3].setSelected(false);
		svc.cdc.nowCM.mlServerCloseMes[21] = "false";
		setMLserverCloseRadio[4].setSelected(false);
		svc.cdc.nowCM.mlServerCloseMes[22] = "false";

		// These two fields map to slots 23 and 24, the last map message and the countdown suffix.
		setMLserverCloseMes[10].setText("$f00This server will be closed at current map finish.");
		svc.cdc.nowCM.mlServerCloseMes[23] = setMLserverCloseMes[10].getText();
		setMLserverCloseMes[11].setText("$f00Server Close at After");
		svc.cdc.nowCM.mlServerCloseMes[24] = setMLserverCloseMes[11].getText();
	}

	/*****************************************************************/
	/***                    イベントリスナ
	/*****************************************************************/

	/** Document 変更 **/
	public void insertUpdate(DocumentEvent e)
	{
		// Inserts and removals both reach the settings array: removeUpdate passes its event here,
		// so trimming "60" to "6" is stored at once.
		for ( int i=0; i<setMLserverCloseMes.length; i++ )
		{
			// Looks up which field changed by Document identity. Each index then picks its slot,
			// and the five numeric fields (0, 2, 4, 6 and 9) are also checked with matchChk "int".
			if ( setMLserverCloseMes[i] != null )
			{
				if ( e.getDocument() == setMLserverCloseMes[i].getDocument() )
				{
					/** insert **/
					String temp = setMLserverCloseMes[i].getText();
					// Escaping runs before the integer check, so digits pass unchanged while
					// message text reaches its slot with angle brackets already escaped.
					temp = retReplace(temp);
					// tar starts at 0, but every index from 0 to 11 assigns its own slot below, so
					// slot 0 is never written from here.
					int tar = 0;

					if ( i == 0 )
					{
						tar = 1;
						// A failed check sets temp to null, so the slot keeps its last value. For
						// example, typing "6x" after "6" leaves slot 1 at "6".
						if ( !StartUp.tool.matchChk(temp,"int") ) { temp = null; }
					}

					if ( i == 1 ) tar = 2;

					if ( i == 2 )
					{
						tar = 6;
						if ( !StartUp.tool.matchChk(temp,"int") ) { temp = null; }
					}
					if ( i == 3 ) tar = 7;

					if ( i == 4 )
					{
						tar = 10;
						if ( !StartUp.tool.matchChk(temp,"int") ) { temp = null; }
					}
					if ( i == 5 ) tar = 11;

					if ( i == 6 )
					{
						tar = 14;
						if ( !StartUp.tool.matchChk(temp,"int") ) { temp = null; }
					}
					if ( i == 7 ) tar = 15;
					if ( i == 8 ) tar = 18;

					if ( i == 9 )
					{
						tar = 19;
						if ( !StartUp.tool.matchChk(temp,"int") ) { temp = null; }
					}
					if ( i == 10 ) tar = 23;
					if ( i == 11 ) tar = 24;

					// Text fields always write, while numeric fields write only when the check
					// passed.
					if ( temp != null )
					{
						svc.cdc.nowCM.mlServerCloseMes[tar] = temp + "";
					}
				}
			}
		}
	}

	/** Document 変更 **/
	public void removeUpdate(DocumentEvent e)
	{
		insertUpdate(e);
	}

	/** Document 変更 **/
	public void changedUpdate(DocumentEvent e){}

	/** HTMLレプレース **/
	private String retReplace(String src)
	{
		// Replaces '>' then '<' with HTML entities. Neither replacement adds the other character,
		// so the order has no effect. Example: "a<b>" becomes "a&lt;b&gt;".
		String ret = src.replace(">","&gt;");
		ret = ret.replace("<","&lt;");
		src = null;
		return ret;
	}

	/** チェックボックス処理 **/
	public void itemStateChanged(ItemEvent e)
	{
		/***　自動落ち　***/
		if ( e.getItemSelectable() == setMLserverCloseShow[0] )
		{
			// Box 0 stores its state first, so slot 0 reflects the tick even when no countdown
			// starts.
			svc.cdc.nowCM.mlServerCloseMes[0] = StartUp.tool.getBooleanString(setMLserverCloseShow[0]);

			// With the box ticked, slot 1 is parsed as whole minutes by Integer.parseInt, which
			// throws NumberFormatException on non-integer text. This class writes slot 1 only from
			// the int-checked field and from setDefault's "60". Zero or fewer minutes leaves the
			// box ticked with no countdown.
			if ( setMLserverCloseShow[0].isSelected() )
			{
				/** 自動落ち */
				int targetCount = Integer.parseInt(svc.cdc.nowCM.mlServerCloseMes[1]);

				/** 自動落ちON＊分数 > 0 **/
				if ( targetCount > 0 )
				{
					/** カウンタスタート **/
					targetCount = targetCount * 60;
					// The count runs at ten per second of the total. For example, 5 minutes
					// becomes 5 × 60 = 300 seconds, then 3000 in closeCount, and 3000 / 10 = 300
					// seconds goes to getCloseTimeText for the remaining-time text.
					targetCount = targetCount * 10;

					// The countdown starts with endServer, lastGameMes and waitText all set to
					// false, and the remaining-time text is shown at once.
					svc.timerThread.closeCount = targetCount;
					svc.timerThread.remaingTime = StartUp.tool.getCloseTimeText(targetCount/10, true);
					svc.timerThread.showLeftTextSVC();
					svc.timerThread.showCloseMessage(false);	//無条件終了画面表示
					svc.timerThread.endServer = false;
					svc.timerThread.lastGameMes = false;
					svc.timerThread.waitText = false;			//残り人数30秒以上(文言)
				}
			}
			else
			{
				/** 自動落ちOFF **/
				svc.timerThread.hideCloseMessage();			//終了画面終了;
				// Turning auto close off hides the close message, empties the notice label and
				// clears endServer and lastGameMes. This branch does not touch closeCount.
				svc.svReactionThread.closePanel.closeTime.setText("");
				svc.timerThread.endServer = false;
				svc.timerThread.lastGameMes = false;
			}
		}
		else if ( e.getItemSelectable() == setMLserverCloseShow[1] )
		{
			// Box 1 also re-runs mlDBServerCloseState, which enables or disables the message rows
			// and writes slot 3 again with the same value.
			svc.cdc.nowCM.mlServerCloseMes[3] = StartUp.tool.getBooleanString(setMLserverCloseShow[1]);
			mlDBServerCloseState();
		}
		else if ( e.getItemSelectable() == setMLserverCloseShow[2] )
		{
			svc.cdc.nowCM.mlServerCloseMes[4] = StartUp.tool.getBooleanString(setMLserverCloseShow[2]);
		}
		else if ( e.getItemSelectable() == setMLserverCloseShow[3] )
		{
			svc.cdc.nowCM.mlServerCloseMes[5] = StartUp.tool.getBooleanString(setMLserverCloseShow[3]);
		}
		else if ( e.getItemSelectable() == setMLserverCloseShow[4] )
		{
			svc.cdc.nowCM.mlServerCloseMes[8] = StartUp.tool.getBooleanString(setMLserverCloseShow[4]);
		}
		else if ( e.getItemSelectable() == setMLserverCloseShow[5] )
		{
			svc.cdc.nowCM.mlServerCloseMes[9] = StartUp.tool.getBooleanString(setMLserverCloseShow[5]);
		}
		else if ( e.getItemSelectable() == setMLserverCloseShow[6] )
		{
			svc.cdc.nowCM.mlServerCloseMes[12] = StartUp.tool.getBooleanString(setMLserverCloseShow[6]);
		}
		else if ( e.getItemSelectable() == setMLserverCloseShow[7] )
		{
			svc.cdc.nowCM.mlServerCloseMes[13] = StartUp.tool.getBooleanString(setMLserverCloseShow[7]);
		}
		else if ( e.getItemSelectable() == setMLserverCloseShow[8] )
		{
			// Box 8 shares slot 16 with the explosion radio button, so whichever of the two
			// changes last sets the stored value.
			svc.cdc.nowCM.mlServerCloseMes[16] = StartUp.tool.getBooleanString(setMLserverCloseShow[8]);
		}
		else if ( e.getItemSelectable() == setMLserverCloseShow[9] )
		{
			svc.cdc.nowCM.mlServerCloseMes[17] = StartUp.tool.getBooleanString(setMLserverCloseShow[9]);
		}
	}

	/** アクション **/
	public void actionPerformed(ActionEvent ae)
	{
		// Dispatches on the action command, which comes from the Default button or one of the five
		// ending radio buttons.
		String cmd = ae.getActionCommand();

		StartUp.printDEBUG("[SVCRCloserPanel] Button - " + cmd);

		// The reset is not done here. It is queued on the parent thread as AutoCloseInit with no
		// payload.
		if ( "mlServerCloseDef".equals(cmd) )
		{
			/***  Auto Close Setting の初期化をキューに登録 ***/
			parent.addQueue(null,"AutoCloseInit");
		}
		else if ( "closeNoeffect".equals(cmd) )	//No effect
		{
			// No effect clears all four ending slots and leaves the music settings untouched.
			svc.cdc.nowCM.mlServerCloseMes[16] = "false";		//mlServerCloseMes[16]=盤面爆発
			svc.cdc.nowCM.mlServerCloseMes[20] = "false";		//mlServerCloseMes[20]=Oshimai
			svc.cdc.nowCM.mlServerCloseMes[21] = "false";		//mlServerCloseMes[21]=Drifters
			svc.cdc.nowCM.mlServerCloseMes[22] = "false";		//mlServerCloseMes[22]=Night String
		}
		else if ( "closeBomb".equals(cmd) )	//Finish in Bomb
		{
			svc.cdc.nowCM.mlServerCloseMes[16] = "true";		//mlServerCloseMes[16]=盤面爆発
			svc.cdc.nowCM.mlServerCloseMes[20] = "false";		//mlServerCloseMes[20]=Oshimai
			svc.cdc.nowCM.mlServerCloseMes[21] = "false";		//mlServerCloseMes[21]=Drifters
			svc.cdc.nowCM.mlServerCloseMes[22] = "false";		//mlServerCloseMes[22]=Night String
			// Each ending except No effect ticks the music box, which also writes slot 17 through
			// itemStateChanged, and fills the URL and timing fields. Their document events store
			// escaped text, but the direct assignments run afterwards and leave the raw values in
			// slots 18 and 19. Bomb and Oshimai share soundHotaru with 68 seconds.
			setMLserverCloseShow[9].setSelected(true);			//mlServerCloseMes[17]=Play The BGM
			svc.cdc.nowCM.mlServerCloseMes[17] = "true";
			setMLserverCloseMes[8].setText(svc.ml.image.soundHotaru);	//mlServerCloseMes[18]=URL
			svc.cdc.nowCM.mlServerCloseMes[18] = svc.ml.image.soundHotaru + "";
			setMLserverCloseMes[9].setText("68");				//mlServerCloseMes[19]=終了タイミング秒数
			svc.cdc.nowCM.mlServerCloseMes[19] = "68";
		}
		else if ( "closeOshimai".equals(cmd) )	//Finish in Oshimai
		{
			svc.cdc.nowCM.mlServerCloseMes[16] = "false";		//mlServerCloseMes[16]=盤面爆発
			svc.cdc.nowCM.mlServerCloseMes[20] = "true";		//mlServerCloseMes[20]=Oshimai
			svc.cdc.nowCM.mlServerCloseMes[21] = "false";		//mlServerCloseMes[21]=Drifters
			svc.cdc.nowCM.mlServerCloseMes[22] = "false";		//mlServerCloseMes[22]=Night String
			setMLserverCloseShow[9].setSelected(true);			//mlServerCloseMes[17]=Play The BGM
			svc.cdc.nowCM.mlServerCloseMes[17] = "true";
			setMLserverCloseMes[8].setText(svc.ml.image.soundHotaru);	//mlServerCloseMes[18]=URL
			svc.cdc.nowCM.mlServerCloseMes[18] = svc.ml.image.soundHotaru + "";
			setMLserverCloseMes[9].setText("68");				//mlServerCloseMes[19]=終了タイミング秒数
			svc.cdc.nowCM.mlServerCloseMes[19] = "68";
		}
		else if ( "closeDrif".equals(cmd) )	//Finish in Drifters
		{
			svc.cdc.nowCM.mlServerCloseMes[16] = "false";		//mlServerCloseMes[16]=盤面爆発
			svc.cdc.nowCM.mlServerCloseMes[20] = "false";		//mlServerCloseMes[20]=Oshimai
			svc.cdc.nowCM.mlServerCloseMes[21] = "true";		//mlServerCloseMes[21]=Drifters
			svc.cdc.nowCM.mlServerCloseMes[22] = "false";		//mlServerCloseMes[22]=Night String
			setMLserverCloseShow[9].setSelected(true);			//mlServerCloseMes[17]=Play The BGM
			svc.cdc.nowCM.mlServerCloseMes[17] = "true";
			// Drifters uses soundDrifters with 48 seconds.
			setMLserverCloseMes[8].setText(svc.ml.image.soundDrifters);	//mlServerCloseMes[18]=URL
			svc.cdc.nowCM.mlServerCloseMes[18] = svc.ml.image.soundDrifters + "";
			setMLserverCloseMes[9].setText("48");				//mlServerCloseMes[19]=終了タイミング秒数
			svc.cdc.nowCM.mlServerCloseMes[19] = "48";
		}
		else if ( "closeNight".equals(cmd) )	//Finish in 夜なべ
		{
			svc.cdc.nowCM.mlServerCloseMes[16] = "false";		//mlServerCloseMes[16]=盤面爆発
			svc.cdc.nowCM.mlServerCloseMes[20] = "false";		//mlServerCloseMes[20]=Oshimai
			svc.cdc.nowCM.mlServerCloseMes[21] = "false";		//mlServerCloseMes[21]=Drifters
			svc.cdc.nowCM.mlServerCloseMes[22] = "true";		//mlServerCloseMes[22]=Night String
			setMLserverCloseShow[9].setSelected(true);			//mlServerCloseMes[17]=Play The BGM
			svc.cdc.nowCM.mlServerCloseMes[17] = "true";
			// Night uses soundYonabe with 50 seconds, and it is the only ending that sets slot 22
			// to "true".
			setMLserverCloseMes[8].setText(svc.ml.image.soundYonabe);	//mlServerCloseMes[18]=URL
			svc.cdc.nowCM.mlServerCloseMes[18] = svc.ml.image.soundYonabe + "";
			setMLserverCloseMes[9].setText("50");				//mlServerCloseMes[19]=終了タイミング秒数
			svc.cdc.nowCM.mlServerCloseMes[19] = "50";
		}
	}
}
