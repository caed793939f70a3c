/*
 * Edits the "Laps" game-mode settings and the shared match options, then pushes them to the server
 * setting thread. The constructor builds the panels and wires this object as the listener on every
 * input, so any edit enables the single Update button. Pressing it disables the button again, runs
 * modeUpdate and then commonUpdate to validate the fields into svc.gameModeSet, and only then
 * queues an "Update" request on svc.svGameSetThread. Seconds typed by the user are turned into
 * milliseconds by appending "000" to the digit string before parsing.
 */
package hir.westfield.tm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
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

public class SVCGSModeLapSet extends JPanel implements
        ActionListener,
        ItemListener,
        DocumentListener,
        FocusListener {

    /**
     * Left-column finish time, gold-time multiple and its cap, plus middle-column challenge limit
     * and forced laps; public so other code can read or fill them.
     */
    public JTextField lapTimeOut,
            lapMultiGold,
            lapTimeLimit,
            lapForceLap,
            lapMultiMaxLimit;

    /**
     * Index 0 means a fixed finish time out, index 1 means the time out is computed from the gold
     * time; modeUpdate branches on which one is selected.
     */
    public JRadioButton[] lapTimes;
    /**
     * Show All Opponents, Disable Respawn and Disable Horns, in that order, read by index in
     * commonUpdate.
     */
    public JCheckBox[] otherC;
    /**
     * Index 0 is chat time in seconds, index 1 is warm-up duration.
     */
    public JTextField[] otherT;
    public JLabel otherL;

    private JButton update;
    private SVCMainThread svc;
    private final String mode = "Laps";
    /**
     * Dirty flag: true once any listened input changed since the last Update press; it drives the
     * Update button's enabled state.
     */
    private boolean buttonChk = false;

    //Listener Set
    private void addListener() {
        // Only the two radio-linked fields get a focus listener, so focusGained can select their
        // radio button.
        this.lapTimeOut.getDocument().addDocumentListener(this);
        this.lapTimeOut.addFocusListener(this);
        this.lapMultiGold.getDocument().addDocumentListener(this);
        this.lapMultiGold.addFocusListener(this);
        this.lapTimeLimit.getDocument().addDocumentListener(this);
        this.lapForceLap.getDocument().addDocumentListener(this);
        this.lapMultiMaxLimit.getDocument().addDocumentListener(this);
        for (int i = 0; i < this.lapTimes.length; i++) {
            this.lapTimes[i].addItemListener(this);
        }
        for (int i = 0; i < this.otherC.length; i++) {
            this.otherC[i].addItemListener(this);
        }
        for (int i = 0; i < this.otherT.length; i++) {
            this.otherT[i].getDocument().addDocumentListener(this);
        }
    }

    /**
     * Mirrors buttonChk onto the button; update must already exist, which is why this runs after
     * returnCommonSetting.
     */
    private void setButtonState() {
        this.update.setEnabled(this.buttonChk);
    }

    public SVCGSModeLapSet(SVCMainThread s) {
        super();
        this.svc = s;
        s = null;
        this.setPreferredSize(new Dimension(527, 199));
        // Alignment 1 is FlowLayout.CENTER, with zero horizontal and vertical gaps.
        this.setLayout(new FlowLayout(1, 0, 0));

        ToolClass tool = StartUp.tool;

        JPanel ret = tool.getJPanel(352, 199, "left", 0, 0),
        pLeft = tool.getJPanel(177, 199, "left", 0, 22),
        p1st = tool.getJPanel(177, 130, "left", 0, 1, ""),
        pMid = tool.getJPanel(173, 199, "left", 2, 22),
        p2nd = tool.getJPanel(171, 130, "left", 0, 1, "");

        this.lapTimeOut = tool.getTextField("", 45, 23);
        this.lapMultiGold = tool.getTextField("", 25, 23);
        this.lapMultiMaxLimit = tool.getTextField("", 45, 23);

        this.lapTimes = new JRadioButton[2];
        this.lapTimes[0] = tool.getJRadioButton("Finish Time out : ", 120, 23, true);
        this.lapTimes[1] = tool.getJRadioButton("Times of Gold time : ", 140, 23, false);
        tool.getButtonGroup(lapTimes);

        JPanel p1stA = tool.getJPanel(165, 40, "right", 0, 0),
        p1stAsub = tool.getJPanel(165, 20, "right", 0, 0);

        p1stA.add(this.lapTimes[0]);
        p1stA.add(this.lapTimeOut);
        JLabel lapL1 = new JLabel("( Seconds )");
        // Style 2 is Font.ITALIC; the same small italic unit hints are reused under each field.
        lapL1.setFont(new Font("Arial", 2, 11));
        p1stAsub.add(lapL1);
        p1stA.add(p1stAsub);

        JPanel p1stB = tool.getJPanel(165, 40, "right", 0, 0),
        p1stBsub = tool.getJPanel(165, 20, "right", 0, 0);

        p1stB.add(this.lapTimes[1]);
        p1stB.add(this.lapMultiGold);
        JLabel lapL2 = new JLabel("( Multiple number )");
        lapL2.setFont(new Font("Arial", 2, 11));
        p1stBsub.add(lapL2);
        p1stB.add(p1stBsub);

        JPanel p1stC = tool.getJPanel(165, 39, "right", 0, 0),
        p1stCsub = tool.getJPanel(165, 20, "right", 0, 0);

        p1stC.add(new JLabel("Max limit time : "));
        p1stC.add(this.lapMultiMaxLimit);
        JLabel lapL5 = new JLabel("( Seconds )");
        lapL5.setFont(new Font("Arial", 2, 11));
        p1stCsub.add(lapL5);
        p1stC.add(p1stCsub);


        p1st.add(p1stA);
        p1st.add(p1stB);
        p1st.add(p1stC);
        pLeft.add(p1st);

        this.lapTimeLimit = tool.getTextField("", 45, 23);
        this.lapForceLap = tool.getTextField("", 25, 23);

        JPanel p2ndA = tool.getJPanel(160, 40, "right", 5, 0),
        p2ndAsub = tool.getJPanel(160, 20, "right", 0, 0),
        p2ndB = tool.getJPanel(160, 40, "right", 5, 0),
        p2ndBsub = tool.getJPanel(160, 20, "right", 0, 0);

        p2ndA.add(new JLabel("Challenge's limit : ") );
        p2ndA.add(this.lapTimeLimit);
        JLabel lapL3 = new JLabel("( Seconds )");
        lapL3.setFont(new Font("Arial", 2, 11));
        p2ndAsub.add(lapL3);
        p2ndA.add(p2ndAsub);

        p2ndB.add(new JLabel("Forced laps number : "));
        p2ndB.add(this.lapForceLap);
        JLabel lapL4;
        lapL4 = new JLabel("");
        lapL4.setFont(new Font("Arial", 2, 11));
        p2ndBsub.add(lapL4);
        p2ndB.add(p2ndBsub);

        p2nd.add(tool.getJPanel(160, 15, "left", 0, 0));
        p2nd.add(p2ndA);
        p2nd.add(p2ndB);
        pMid.add(p2nd);

        ret.add(pLeft);
        ret.add(pMid);

        pLeft = null;
        pMid = null;
        p1st = null;
        p2nd = null;
        p1stA = null;
        p1stAsub = null;
        p1stB = null;
        p1stBsub = null;
        p1stC = null;
        p1stCsub = null;
        p2ndA = null;
        p2ndAsub = null;
        p2ndB = null;
        p2ndBsub = null;
        lapL1 = null;
        lapL2 = null;
        lapL3 = null;
        lapL4 = null;
        lapL5 = null;
        tool = null;

        this.add(ret);
        // returnCommonSetting must run before addListener and setButtonState because it creates
        // otherC, otherT and update, which both of them use.
        this.add(this.returnCommonSetting());
        // Listeners are attached only after every field exists, so building the panel never marks
        // it dirty.
        this.addListener();
        // buttonChk is still false here, so the Update button starts disabled.
        this.setButtonState();
        ret = null;
    }

    /**
     * 共通設定オプションを返すメソッド。
     * @return
     */
    private JPanel returnCommonSetting() {
        JPanel rightP = StartUp.tool.getJPanel(173, 199, "center", 0, 0),
        otherO = StartUp.tool.getJPanel(173, 152, "left", 0, 1, ""),
        otherText,
        otherLabel,
        setButton;

        // The checkbox and text-field arrays are built here rather than in the constructor, so
        // they exist only after this call.
        this.otherC = new JCheckBox[3];
        this.otherC[0] = StartUp.tool.getJCheckBox("Show All Opponents", 162, 23);
        this.otherC[1] = StartUp.tool.getJCheckBox("Disable Respawn", 162, 23);
        this.otherC[2] = StartUp.tool.getJCheckBox("Disable Horns", 162, 23);

        for (int i = 0; i < this.otherC.length; i++) {
            otherO.add(this.otherC[i]);
        }

        this.otherT = new JTextField[2];
        this.otherT[0] = StartUp.tool.getTextField("", 30, 23);
        this.otherT[1] = StartUp.tool.getTextField("", 30, 23);

        otherText = StartUp.tool.getJPanel(162, 48, "right", 0, 1);
        otherText.add(new JLabel("Chat time (sec) : "));
        otherText.add(this.otherT[0]);
        otherText.add(new JLabel("Warm up Duration : "));
        otherText.add(this.otherT[1]);
        otherO.add(otherText);

        otherLabel = StartUp.tool.getJPanel(162, 20, "center", 0, 0);
        this.otherL = new JLabel("( Number of times the Gold  time )");
        this.otherL.setForeground(new Color(96, 96, 96));
        this.otherL.setFont(new Font("Arial", 2, 10));
        otherLabel.add(this.otherL);
        otherO.add(otherLabel);

        setButton = StartUp.tool.getJPanel(173, 43, "center", 0, 6, "");
        setButton.setBackground(new Color(255, 255, 216));
        // The 4-argument getButton overrides the default 75x20 size; its action command
        // "gameSetUP" is what actionPerformed matches.
        this.update = getButton("Update setting", "gameSetUP", 156, 24);
        setButton.add(this.update);

        rightP.add(otherO);
        rightP.add(StartUp.tool.getJPanel(173, 2, "center", 0, 0));
        rightP.add(setButton);
        rightP.add(StartUp.tool.getJPanel(173, 2, "center", 0, 0));


        return rightP;
    }

    /**
     * ゲームモードの設定を行わせるメソッド。
     */
    public void modeUpdate() {
        ToolClass tool = StartUp.tool;
        Value[] res = null;

        // init() runs first so every field not assigned below keeps the value init() gives it, for
        // example timeOut when the typed finish time is invalid.
        svc.gameModeSet.init();
        svc.gameModeSet.targetModeText = new StringBuilder().append(this.mode).toString();
        svc.gameModeSet.targetMode = tool.getModeNumber(svc.gameModeSet.targetModeText);

        //自動的にフィニッシュタイムを計算する場合
        if (this.lapTimes[1].isSelected()) {
            svc.gameModeSet.autoTime = true;

            //係数入力チェック
            if (tool.matchChk(this.lapMultiGold.getText(), "int")) {
                svc.gameModeSet.timeOutMultiple = Integer.parseInt(this.lapMultiGold.getText());
            } else {
                svc.gameModeSet.timeOutMultiple = -1;
            }

            if (svc.gameModeSet.timeOutMultiple < 1) {
                svc.gameModeSet.autoTime = false;
            }

            //制限時間入力チェック
            if (tool.matchChk(this.lapMultiMaxLimit.getText(), "int")) {
                try {
                    // "000" is appended to convert seconds to milliseconds: "120" becomes
                    // "120000". A large entry such as "3000000" becomes "3000000000", which
                    // overflows int, so the NumberFormatException turns auto mode off.
                    svc.gameModeSet.timeOutMax = Integer.parseInt(new StringBuilder(String.valueOf(this.lapMultiMaxLimit.getText())).append("000").toString());
                } catch (NumberFormatException nfe) {
                    svc.gameModeSet.autoTime = false;
                }
            } else if (this.lapMultiMaxLimit.getText().equals("")) {
                // An empty cap field is accepted and stored as 0 rather than disabling auto mode.
                svc.gameModeSet.timeOutMax = 0;
            } else {
                svc.gameModeSet.autoTime = false;
            }

            if (svc.gameModeSet.timeOutMax < 0) {
                svc.gameModeSet.autoTime = false;
            }

            // When auto mode was rejected, the radio selection is flipped back to the fixed time
            // out, so the next branch runs in this same call and reads lapTimeOut instead.
            if (!svc.gameModeSet.autoTime) {

                //チェック設定を元に戻す
                this.lapTimes[1].setSelected(false);
                this.lapTimes[0].setSelected(true);
                this.validate();
            }
        }

        //フィニッシュタイムの設定
        if (this.lapTimes[0].isSelected()) {
            svc.gameModeSet.autoTime = false;

            //文字列チェック
            String time = null;

            // Same seconds-to-milliseconds trick; fitsInt rejects strings too large for int so
            // parseInt below does not throw.
            if (tool.matchChk(this.lapTimeOut.getText(), "int")) {
                time = new StringBuilder(String.valueOf(this.lapTimeOut.getText())).append("000").toString();
                if (!tool.fitsInt(time)) time = null;
            }
            if (time != null && Integer.parseInt(time) < 0) {
                time = null;
            }
            // On invalid input timeOut is left unassigned here rather than set to a fallback.
            if (time != null) {
                svc.gameModeSet.timeOut = Integer.parseInt(time);
            }

            time = null;
        }

        //制限時間設定(mSecs)
        svc.gameModeSet.timeLimit = 0;

        if (tool.matchChk(this.lapTimeLimit.getText(), "int")) {
            try {
                svc.gameModeSet.timeLimit = Integer.parseInt(new StringBuilder(String.valueOf(this.lapTimeLimit.getText())).append("000").toString());
            } catch (NumberFormatException nfe) {
                svc.gameModeSet.timeLimit = 0;
            }
            if (svc.gameModeSet.timeLimit < 0) {
                svc.gameModeSet.timeLimit = 0;
            }
        }

        //周回数
        svc.gameModeSet.forcedLap = 0;

        if (tool.matchChk(this.lapForceLap.getText(), "int")) {
            svc.gameModeSet.forcedLap = Integer.parseInt(this.lapForceLap.getText());
            if (svc.gameModeSet.forcedLap < 0) {
                svc.gameModeSet.forcedLap = 0;
            }
        }

        // Dumps the resulting settings only when debug output is on; targetMode is turned back
        // into text for reading.
        if (StartUp.debugDEBUG) {
            StartUp.printDEBUG("");
            StartUp.printDEBUG(new StringBuilder("[ModeSet] targetMode : ").append(tool.getModeString(svc.gameModeSet.targetMode)).toString());
            StartUp.printDEBUG(new StringBuilder("[ModeSet] autoTime : ").append(svc.gameModeSet.autoTime).toString());
            StartUp.printDEBUG(new StringBuilder("[ModeSet] timeOut : ").append(svc.gameModeSet.timeOut).toString());
            StartUp.printDEBUG(new StringBuilder("[ModeSet] timeOutMultiple : ").append(svc.gameModeSet.timeOutMultiple).toString());
            StartUp.printDEBUG(new StringBuilder("[ModeSet] timeOutMax : ").append(svc.gameModeSet.timeOutMax).toString());
            StartUp.printDEBUG(new StringBuilder("[ModeSet] timeLimit : ").append(svc.gameModeSet.timeLimit).toString());
            StartUp.printDEBUG(new StringBuilder("[ModeSet] forcedLap : ").append(svc.gameModeSet.forcedLap).toString());
        }

        tool = null;
    }

    /**
     * 共通事項の設定を行うメソッド。
     */
    public void commonUpdate() {
        ToolClass tool = StartUp.tool;

        // Each checkbox maps straight to a boolean, with no validation needed.
        svc.gameModeSet.showOpponents = this.otherC[0].isSelected();
        svc.gameModeSet.disableRespawn = this.otherC[1].isSelected();
        svc.gameModeSet.disableHorns = this.otherC[2].isSelected();

        String chatTime = null;

        // Chat time is converted to milliseconds like the lap times; a blank, non-integer or
        // too-large entry falls back to 15000, i.e. 15 seconds.
        if (tool.matchChk(this.otherT[0].getText(), "int")) {
            chatTime = new StringBuilder(String.valueOf(this.otherT[0].getText())).append("000").toString();
            if (!tool.fitsInt(chatTime)) chatTime = null;
        }
        if (chatTime != null) {
            svc.gameModeSet.chatTime = Integer.parseInt(chatTime);
        } else {
            svc.gameModeSet.chatTime = 15000;
        }

        String warmUp = null;

        // Warm-up is stored as typed, with no "000" appended, so it stays a count rather than
        // milliseconds; blank and invalid text both give 0.
        if (tool.matchChk(this.otherT[1].getText(), "int")) {
            warmUp = this.otherT[1].getText();
        } else if (this.otherT[1].getText().equals("")) {
            warmUp = "0";
        }
        if (warmUp != null) {
            svc.gameModeSet.warmUpCount = Integer.parseInt(warmUp);
        } else {
            svc.gameModeSet.warmUpCount = 0;
        }

        tool = null;
        chatTime = null;
        warmUp = null;

        if (StartUp.debugDEBUG) {
            StartUp.printDEBUG("");
            StartUp.printDEBUG(new StringBuilder("[CommonSet] showOpponents : ").append(svc.gameModeSet.showOpponents).toString());
            StartUp.printDEBUG(new StringBuilder("[CommonSet] disableRespawn : ").append(svc.gameModeSet.disableRespawn).toString());
            StartUp.printDEBUG(new StringBuilder("[CommonSet] disableHorns : ").append(svc.gameModeSet.disableHorns).toString());
            StartUp.printDEBUG(new StringBuilder("[CommonSet] chatTime : ").append(svc.gameModeSet.chatTime).toString());
            StartUp.printDEBUG(new StringBuilder("[CommonSet] warmUpCount : ").append(svc.gameModeSet.warmUpCount).toString());
        }
    }

    /**
     * 標準状態で JButton を返すメソッド。
     * @param str
     * @param sel
     * @return
     */
    private JButton getButton(String str, String sel) {
        // Registers this panel as the action listener, so presses come back to actionPerformed
        // keyed by the action command.
        JButton ret = new JButton(str);

        ret.addActionListener(this);
        ret.setActionCommand(sel);
        ret.setPreferredSize(new Dimension(75, 20));

        return ret;
    }

    private JButton getButton(String str, String sel, int x, int y) {
        JButton ret = this.getButton(str, sel);

        ret.setPreferredSize(new Dimension(x, y));

        return ret;
    }

    /**
     * ActionListener インタフェースの実装。
     * @param ae
     */
    public void actionPerformed(ActionEvent ae) {
        String cmd = ae.getActionCommand();

        StartUp.printDEBUG(new StringBuilder("[SVCGSModeLapSet] Button - ").append(cmd).toString());
        // The button is disabled before the updates so it stays off until the user edits again;
        // mode settings are written before common ones, and the queue entry is added last so the
        // thread sees the finished settings.
        if ("gameSetUP".equals(cmd)) {
            this.buttonChk = false;
            this.setButtonState();
            this.modeUpdate();
            this.commonUpdate();
            svc.svGameSetThread.addQueue(null, "Update");
        }
    }

    /**
     * ItemListenerインタフェースの実装
     * @param e
     */
    public void itemStateChanged(ItemEvent e) {
        // Fires on both selection and deselection, so switching radio buttons enables Update; the
        // flag check avoids re-setting the button on every event.
        if (!this.buttonChk) {
            this.buttonChk = true;
            this.setButtonState();
        }
    }

    /**
     * DocumentListener インタフェースの実装
     * @param e
     */
    public void insertUpdate(DocumentEvent e) {
        // Typing into any listened text field marks the panel dirty.
        if (!this.buttonChk) {
            this.buttonChk = true;
            this.setButtonState();
        }
    }

    /**
     * Deleting text counts as a change too, including clearing a field completely.
     */
    public void removeUpdate(DocumentEvent e) {
        if (!this.buttonChk) {
            this.buttonChk = true;
            this.setButtonState();
        }
    }

    /**
     * Attribute changes on the document are handled the same way as insertions and removals.
     */
    public void changedUpdate(DocumentEvent e) {
        if (!this.buttonChk) {
            this.buttonChk = true;
            this.setButtonState();
        }
    }

    /**
     * FocusListener インタフェースの実装
     * @param e
     */
    public void focusGained(FocusEvent e) {
        // Clicking into a time field selects the radio button it belongs to, which also fires
        // itemStateChanged and enables Update.
        if (e.getComponent() == this.lapTimeOut) {
            this.lapTimes[0].setSelected(true);
        } else if (e.getComponent() == this.lapMultiGold) {
            this.lapTimes[1].setSelected(true);
        }
    }

    /**
     * Nothing to do on focus loss; the method exists only because FocusListener requires it.
     */
    public void focusLost(FocusEvent e) {
    }
}
