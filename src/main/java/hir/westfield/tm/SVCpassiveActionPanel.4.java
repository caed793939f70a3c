package hir.westfield.tm;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentListener;

/**
 * Builds the passive-message setting panels and registers itself as the item and document listener
 * of the controls it creates. Every control takes its start value from StartUp.cdc.nowCM.
 */
public class SVCpassiveActionPanel extends JPanel implements ActionListener,
        ItemListener, DocumentListener {

    public JCheckBox useLiveRank;

    private JTextField[] mesFormat;

    private JTextField[] newRecMes;
    private JCheckBox[] newRecShow;
    private JLabel[] newRecLabel;

    private JCheckBox[] setMLRankShow;
    public JTextField[] setMLRankMes;
    private JLabel[] setMLRankLabel;

    // Dedimania
    public JCheckBox[] useDedimania;
    private JTextField dedimaniaCode;
    private JTextField dedimaniaSVpass;
    private JLabel[] dedimaniaText;
    private JTextField dedimaniaLastMes;
    private JLabel dedimaniaSVtext;
    private JTextField[] dedimaniaURL;

    // Database Record
    private int settingDB = -1;
    private DefaultComboBoxModel[] dbSel;

    // Live score viewing
    public JPanel setLiveRankPanel() {
        ToolClass tool = StartUp.tool;
        JPanel setMLPanel = tool.getJPanel(750, 75, "left", 10, 0,
                "Live score setting");
        JPanel ml1st = tool.getJPanel(700, 25, "left", 0, 1);
        // The listener is added after setSelected, so the initial state does not trigger
        // itemStateChanged.
        useLiveRank = tool.getJCheckBox("Used a Live score viewing", 250, 23);
        useLiveRank
                .setSelected(tool.getBoolean(StartUp.cdc.nowCM.liveRank[0]));
        ml1st.add(useLiveRank);
        useLiveRank.addItemListener(this);

        setMLPanel.add(ml1st);
        return setMLPanel;
    }

    // Dedimania setting
    public JPanel setDedimaniaPanel() {
        ToolClass tool = StartUp.tool;
        useDedimania = new JCheckBox[3];
        dedimaniaText = new JLabel[3];
        // Slot 0 is never added to a panel and gets no listener, because the loop below starts at
        // 1. Only dedimaniaURL[1] is shown.
        dedimaniaURL = new JTextField[2];
        dedimaniaURL[0] = new JTextField();

        JPanel setMLPanel = tool.getJPanel(750, 175, "left", 10, 0,
                "Dedimania setting");

        // Dedimania use is always reset to off here
        StartUp.cdc.nowCM.dedimania[0] = "false";

        // 1st Panel
        JPanel ml1st = tool.getJPanel(730, 25, "left", 0, 1);
        useDedimania[0] = tool.getJCheckBox("Use a dedimania database", 250, 23);
        // The value was forced to "false" just above, so this box always starts unchecked whatever
        // the saved setting was.
        useDedimania[0].setSelected(tool
                .getBoolean(StartUp.cdc.nowCM.dedimania[0]));
        ml1st.add(useDedimania[0]);

        // 2nd Panel
        JPanel ml2nd = tool.getJPanel(730, 25, "left", 0, 1);
        dedimaniaText[0] = new JLabel("Dedimania's registered code : ");
        dedimaniaCode = tool.getTextField(StartUp.cdc.nowCM.dedimania[1], 100,
                23);
        ml2nd.add(dedimaniaText[0]);
        ml2nd.add(dedimaniaCode);
        dedimaniaCode.getDocument().addDocumentListener(this);

        ml2nd.add(tool.getJPanel(20, 25, "left", 0, 1));
        dedimaniaSVtext = new JLabel("Server password : ");
        dedimaniaSVpass = tool.getTextField("", 100, 23);
        ml2nd.add(dedimaniaSVtext);
        ml2nd.add(dedimaniaSVpass);

        // Version 1 disables the registered-code field and shows the server password. Version 2
        // does the reverse. Any other value leaves both enabled.
        if (StartUp.cdc.tmVersion == 1) {
            dedimaniaText[0].setEnabled(false);
            dedimaniaCode.setEnabled(false);

            if (StartUp.cdc.nowCM.serverPassword != null) {
                if (!StartUp.cdc.nowCM.serverPassword.equals("")) {
                    dedimaniaSVpass.setText(StartUp.cdc.nowCM.serverPassword);
                }
                // With tmVersion 1 and a non-null server password, dedimania[4] takes the field
                // text, which can be an empty string. The listener is attached only afterwards, so
                // filling the field here fires no document event.
                StartUp.cdc.nowCM.dedimania[4] = dedimaniaSVpass.getText();
            }

        } else if (StartUp.cdc.tmVersion == 2) {
            dedimaniaSVtext.setEnabled(false);
            dedimaniaSVpass.setEnabled(false);
        }

        // Listeners are attached after each field and box gets its start value throughout this
        // class. Moving a registration above its setText or setSelected would make the initial
        // load call back into this panel.
        dedimaniaSVpass.getDocument().addDocumentListener(this);

        // 3rd Panel
        JPanel ml3rd = tool.getJPanel(730, 25, "right", 0, 1);
        useDedimania[2] = tool.getJCheckBox(
                "Show the rank in message ( last word )", 250, 23);
        useDedimania[2]
                .setSelected(tool.getBoolean(StartUp.cdc.nowCM.dedimania[6]));
        dedimaniaText[2] = new JLabel("Rank in message ( last word ) : ");
        dedimaniaLastMes = tool.getTextField(StartUp.cdc.nowCM.dedimania[5],
                200, 23);
        ml3rd.add(useDedimania[2]);
        ml3rd.add(dedimaniaText[2]);
        ml3rd.add(dedimaniaLastMes);
        dedimaniaLastMes.getDocument().addDocumentListener(this);

        // 4th Panel
        JPanel ml4th = tool.getJPanel(730, 25, "left", 0, 1);
        useDedimania[1] = tool.getJCheckBox("Show the Title Image", 150, 23);
        useDedimania[1].setSelected(tool
                .getBoolean(StartUp.cdc.nowCM.dedimania[2]));
        ml4th.add(useDedimania[1]);

        // 5th Panel
        JPanel ml5th = tool.getJPanel(720, 25, "right", 0, 1);
        dedimaniaText[1] = new JLabel("Track Mania Image URL : ");
        dedimaniaURL[1] = tool.getTextField(StartUp.cdc.nowCM.dedimania[3],
                450, 23);
        ml5th.add(dedimaniaText[1]);
        ml5th.add(dedimaniaURL[1]);

        // The checkbox indices do not follow the config indices. useDedimania[0] maps to
        // dedimania[0], [1] to dedimania[2], and [2] to dedimania[6]. The last-word text maps to
        // dedimania[5] and the URL to dedimania[3].
        for (int i = 0; i < useDedimania.length; i++) {
            useDedimania[i].addItemListener(this);
        }

        for (int i = 1; i < dedimaniaURL.length; i++) {
            dedimaniaURL[i].getDocument().addDocumentListener(this);
        }
        // Runs only after every Dedimania control exists and has its listener.
        dedimaniaState();

        setMLPanel.add(ml1st);
        setMLPanel.add(ml2nd);
        setMLPanel.add(ml3rd);
        setMLPanel.add(ml4th);
        setMLPanel.add(ml5th);
        return setMLPanel;
    }

    // DB Record Rank
    public JPanel setMLrecordsRanking() {
        ToolClass tool = StartUp.tool;
        setMLRankShow = new JCheckBox[3];
        setMLRankMes = new JTextField[10];

        setMLRankLabel = new JLabel[10];

        JPanel setMLPanel = tool.getJPanel(750, 310, "left", 10, 0,
                "DB Records Ranking setting");

        // 1st Panel
        JPanel ml1st = tool.getJPanel(730, 25, "left", 0, 1);

        setMLRankShow[0] = tool.getJCheckBox("Show of the DBrecords Ranking",
                250, 23);
        setMLRankShow[0].setSelected(tool
                .getBoolean(StartUp.cdc.nowCM.mlDBrecords[0]));
        ml1st.add(setMLRankShow[0]);

        // Right Panel Button
        JPanel ml1R = tool.getJPanel(470, 25, "right", 0, 2);
        JButton mlB = getButton("Default", "mlRankDef", 75, 21);
        ml1R.add(mlB);
        ml1st.add(ml1R);

        // 2nd Panel
        JPanel ml2nd = tool.getJPanel(730, 25, "left", 0, 1);

        setMLRankLabel[0] = new JLabel("Title (fast) : ");
        setMLRankMes[0] = tool.getTextField(StartUp.cdc.nowCM.mlDBrecords[2],
                260, 23);
        setMLRankLabel[1] = new JLabel("Title (ave) : ");
        setMLRankMes[1] = tool.getTextField(StartUp.cdc.nowCM.mlDBrecords[3],
                260, 23);

        ml2nd.add(setMLRankLabel[0]);
        ml2nd.add(setMLRankMes[0]);
        ml2nd.add(new JLabel("                 "));
        ml2nd.add(setMLRankLabel[1]);
        ml2nd.add(setMLRankMes[1]);

        // 3rd Panel
        JPanel ml3rd = tool.getJPanel(730, 25, "left", 0, 1);

        setMLRankLabel[2] = new JLabel("Number of Show columns : ");
        setMLRankMes[2] = tool.getTextField(StartUp.cdc.nowCM.mlDBrecords[4],
                30, 23);
        setMLRankShow[1] = tool.getJCheckBox("Show the Players Position Line",
                200, 23);
        setMLRankShow[1].setSelected(tool
                .getBoolean(StartUp.cdc.nowCM.mlDBrecords[5]));

        ml3rd.add(setMLRankLabel[2]);
        ml3rd.add(setMLRankMes[2]);
        ml3rd.add(new JLabel("               "));
        ml3rd.add(setMLRankShow[1]);

        // 4th Panel
        JPanel ml4th = tool.getJPanel(730, 25, "left", 0, 1);
        setMLRankShow[2] = tool.getJCheckBox("Show the Title Image", 150, 23);
        setMLRankShow[2].setSelected(tool
                .getBoolean(StartUp.cdc.nowCM.mlDBrecords[6]));
        ml4th.add(setMLRankShow[2]);

        // 5th Panel
        JPanel ml5th = tool.getJPanel(720, 25, "right", 0, 1);
        setMLRankLabel[3] = new JLabel("Track Mania Image URL : ");
        setMLRankMes[3] = tool.getTextField(
                StartUp.cdc.nowCM.mlDBrecordsImage[0], 450, 23);
        ml5th.add(setMLRankLabel[3]);
        ml5th.add(setMLRankMes[3]);

        JPanel ml6th = tool.getJPanel(720, 25, "right", 0, 1);
        setMLRankLabel[4] = new JLabel("TM2 Stadium Image URL : ");
        setMLRankMes[4] = tool.getTextField(
                StartUp.cdc.nowCM.mlDBrecordsImage[1], 450, 23);
        ml6th.add(setMLRankLabel[4]);
        ml6th.add(setMLRankMes[4]);

        JPanel ml7th = tool.getJPanel(720, 25, "right", 0, 1);
        setMLRankLabel[5] = new JLabel("TM2 Canyon Image URL : ");
        setMLRankMes[5] = tool.getTextField(
                StartUp.cdc.nowCM.mlDBrecordsImage[2], 450, 23);
        ml7th.add(setMLRankLabel[5]);
        ml7th.add(setMLRankMes[5]);

        JPanel ml8th = tool.getJPanel(720, 25, "right", 0, 1);
        setMLRankLabel[6] = new JLabel("TM2 Valley Image URL : ");
        setMLRankMes[6] = tool.getTextField(
                StartUp.cdc.nowCM.mlDBrecordsImage[3], 450, 23);
        ml8th.add(setMLRankLabel[6]);
        ml8th.add(setMLRankMes[6]);

        JPanel ml9th = tool.getJPanel(720, 25, "right", 0, 1);
        setMLRankLabel[7] = new JLabel("TM2 Stadium -RPG- Image URL : ");
        setMLRankMes[7] = tool.getTextField(
                StartUp.cdc.nowCM.mlDBrecordsImage[4], 450, 23);
        ml9th.add(setMLRankLabel[7]);
        ml9th.add(setMLRankMes[7]);

        JPanel ml10th = tool.getJPanel(720, 25, "right", 0, 1);
        setMLRankLabel[8] = new JLabel("TM1 Nations FOREVER Image URL : ");
        setMLRankMes[8] = tool.getTextField(
                StartUp.cdc.nowCM.mlDBrecordsImage[5], 450, 23);
        ml10th.add(setMLRankLabel[8]);
        ml10th.add(setMLRankMes[8]);

        JPanel ml11th = tool.getJPanel(720, 25, "right", 0, 1);
        setMLRankLabel[9] = new JLabel("TM1 United FOREVER Image URL : ");
        setMLRankMes[9] = tool.getTextField(
                StartUp.cdc.nowCM.mlDBrecordsImage[6], 450, 23);
        ml11th.add(setMLRankLabel[9]);
        ml11th.add(setMLRankMes[9]);

        // The checkbox indices map as follows: 0 to mlDBrecords[0], 1 to [5], 2 to [6].
        for (int i = 0; i < setMLRankShow.length; i++) {
            setMLRankShow[i].addItemListener(this);
        }

        // The field indices map as follows: 0 to mlDBrecords[2], 1 to [3], 2 to [4], and 3 through
        // 9 to mlDBrecordsImage[0] through [6].
        for (int i = 0; i < setMLRankMes.length; i++) {
            setMLRankMes[i].getDocument().addDocumentListener(this);
        }

        // Called after listeners exist and before the rows are added to the outer panel.
        mlRankState();

        // Rows are added in display order, not build order. ml7th (Canyon) goes above ml6th
        // (Stadium).
        setMLPanel.add(ml1st);
        setMLPanel.add(ml2nd);
        setMLPanel.add(ml3rd);
        setMLPanel.add(ml4th);
        setMLPanel.add(ml5th);
        setMLPanel.add(ml7th);
        setMLPanel.add(ml6th);
        setMLPanel.add(ml8th);
        setMLPanel.add(ml9th);
        setMLPanel.add(ml10th);
        setMLPanel.add(ml11th);
        return setMLPanel;
    }

    public JPanel setNewRecordPanel() {
        ToolClass tool = StartUp.tool;

        newRecShow = new JCheckBox[4];
        newRecMes = new JTextField[3];
        newRecLabel = new JLabel[2];

        JPanel newRec = tool.getJPanel(750, 85, "left", 10, 0,
                "New record message");

        // 1st Panel
        JPanel rec1st = tool.getJPanel(730, 25, "left", 0, 1);

        newRecShow[0] = tool.getJCheckBox("Show of the New record's message",
                250, 23);
        newRecShow[0].setSelected(tool
                .getBoolean(StartUp.cdc.nowCM.newRecordMes[0]));

        // 1st Panel Rank limit
        JPanel rec1stM = tool.getJPanel(330, 23, "right", 9, 0);
        newRecLabel[0] = new JLabel("Rank limit : ");
        newRecMes[0] = tool.getTextField(StartUp.cdc.nowCM.newRecordMes[1], 75,
                23);
        rec1stM.add(newRecLabel[0]);
        rec1stM.add(newRecMes[0]);

        // 1st Panel Button
        JPanel rec1stR = tool.getJPanel(150, 23, "right", 10, 0);
        JButton recD = getButton("Default", "newRecDef", 75, 23);
        rec1stR.add(recD);

        // 2nd Panel
        JPanel rec2nd = tool.getJPanel(730, 25, "left", 0, 1);
        newRecLabel[1] = new JLabel("Player's NickName & Time   ");

        newRecShow[1] = new JCheckBox();
        newRecShow[1].setSelected(tool
                .getBoolean(StartUp.cdc.nowCM.newRecordMes[2]));

        newRecMes[1] = tool.getTextField(StartUp.cdc.nowCM.newRecordMes[3],
                225, 23);

        newRecShow[2] = tool.getJCheckBox("Rank", 70, 23);
        newRecShow[2].setSelected(tool
                .getBoolean(StartUp.cdc.nowCM.newRecordMes[4]));

        newRecShow[3] = new JCheckBox();
        newRecShow[3].setSelected(tool
                .getBoolean(StartUp.cdc.nowCM.newRecordMes[5]));

        newRecMes[2] = tool.getTextField(StartUp.cdc.nowCM.newRecordMes[6],
                225, 23);

        // Called before any listener is registered, so only the start values loaded above are in
        // place.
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

        // The checkbox indices map to newRecordMes[0], [2], [4] and [5]. The text field indices
        // map to newRecordMes[1], [3] and [6].
        for (int i = 0; i < newRecShow.length; i++) {
            newRecShow[i].addItemListener(this);
        }

        for (int i = 0; i < newRecMes.length; i++) {
            newRecMes[i].getDocument().addDocumentListener(this);
        }

        newRec.add(rec1st);
        newRec.add(rec2nd);

        // This clears only the local reference. StartUp.tool is untouched.
        tool = null;
        return newRec;
    }

    public JPanel setMessageFormatPanel() {
        JPanel mesFormatP = new JPanel();
        size(mesFormatP, 750, 60);
        mesFormatP.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));
        mesFormatP.setBorder(new TitledBorder(new EtchedBorder(),
                "Passive Message's Format"));
        // Field i holds mesDecoration[i]. The fields are created in the order 0, 2, 1, 3 so the
        // layout reads text, time text, then the two decoration fields side by side.
        mesFormat = new JTextField[4];

        // 1st Panel
        JPanel mes1st = new JPanel();
        size(mes1st, 730, 25);
        mes1st.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 1));

        mesFormat[0] = new JTextField();
        size(mesFormat[0], 75, 24);
        mesFormat[0].setText(StartUp.cdc.nowCM.mesDecoration[0]);
        mes1st.add(new JLabel("Text Format : "));
        mes1st.add(mesFormat[0]);
        mes1st.add(new JLabel("     "));

        mesFormat[2] = new JTextField();
        size(mesFormat[2], 75, 24);
        mesFormat[2].setText(StartUp.cdc.nowCM.mesDecoration[2]);
        mes1st.add(new JLabel("Time Text  Format : "));
        mes1st.add(mesFormat[2]);
        mes1st.add(new JLabel("     "));

        mesFormat[1] = new JTextField();
        size(mesFormat[1], 75, 24);
        mesFormat[1].setText(StartUp.cdc.nowCM.mesDecoration[1]);

        mesFormat[3] = new JTextField();
        size(mesFormat[3], 75, 24);
        mesFormat[3].setText(StartUp.cdc.nowCM.mesDecoration[3]);

        mes1st.add(new JLabel("Text Decoration ( ? ) : "));
        mes1st.add(mesFormat[1]);
        mes1st.add(mesFormat[3]);

        mes1st.add(new JLabel("  "));

        JPanel mesButton = new JPanel();
        size(mesButton, 75, 25);
        mesButton.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 1));
        JButton mesB = getButton("Default", "mesFormatDef", 75, 23);
        mesButton.add(mesB);
        mes1st.add(mesButton);

        // All four fields are filled before their listeners are attached, so loading the saved
        // format fires no document events.
        mesFormat[0].getDocument().addDocumentListener(this);
        mesFormat[1].getDocument().addDocumentListener(this);
        mesFormat[2].getDocument().addDocumentListener(this);
        mesFormat[3].getDocument().addDocumentListener(this);

        mesFormatP.add(mes1st);
        return mesFormatP;
    }

    // Database Record
    private JComboBox setSetDBList() {
        settingDB = StartUp.cdc.choiceDB;
        String[] temp = null;
        temp = new String[1];
        temp[0] = "No Database.";
        JComboBox ret = null;

        if (StartUp.cdc.dbListData != null) {

            if (StartUp.cdc.dbListData.listCount > 0) {
                temp = null;
                temp = new String[StartUp.cdc.dbListData.listCount];
                for (int i = 0; i < StartUp.cdc.dbListData.listCount; i++) {
                    // Each entry reads "name@accessID", in the same order as dbListData, so a
                    // combo index equals a list index.
                    temp[i] = StartUp.cdc.dbListData.dbName[i] + "@"
                            + StartUp.cdc.dbListData.accessID[i];
                }
            }

        }

        // A single entry of "@" means the only list item had an empty name and an empty access ID,
        // so it is shown as no database.
        if (temp.length == 1) {
            if (temp[0].equals("@")) {
                temp = null;
                temp = new String[1];
                temp[0] = "No Database.";
            }
        }

        // The settingDB values mean: -1 is no database, and a real list with no prior choice (-1)
        // falls back to the first entry.
        if (temp[0].equals("No Database.")) {
            settingDB = -1;

        } else if (settingDB == -1) {
            settingDB = 0;
        }

        // dbSel must already hold at least two slots, because slot 1 is written here.
        dbSel[1] = new DefaultComboBoxModel(temp);
        ret = new JComboBox(dbSel[1]);
        ret.setPreferredSize(new Dimension(215, 25));

        // When settingDB is -1, tar stays 0, which selects the single "No Database." entry.
        int tar = 0;
        if (settingDB > -1) {
            tar = settingDB;

            // This is reached only when a real list was built, so dbListData is non-null here. A
            // stale choice is clamped to the last entry, e.g. listCount 3 and choiceDB 5 give
            // index 2.
            if (tar >= StartUp.cdc.dbListData.listCount) {
                tar = StartUp.cdc.dbListData.listCount - 1;
            }
        }

        if (tar != -1) {
            ret.setSelectedIndex(tar);
        }

        temp = null;
        return ret;
    }

    /**
     * Returns the index whose name equals dbAccess[3] and whose access ID equals dbAccess[4]. An
     * entry with an empty name never matches. With duplicates the last match wins, and the result
     * is -1 when nothing matches or there is no list.
     */
    private int getDBnumber() {
        int ret = -1;

        if (StartUp.cdc.dbListData != null) {
            for (int i = 0; i < StartUp.cdc.dbListData.listCount; i++) {
                if (StartUp.cdc.dbListData.dbName[i]
                        .equals(StartUp.cdc.nowCM.dbAccess[3])
                        && StartUp.cdc.dbListData.accessID[i]
                                .equals(StartUp.cdc.nowCM.dbAccess[4])) {
                    if (!StartUp.cdc.dbListData.dbName[i].equals("")) {
                        ret = i;
                    }
                }
            }

        }

        return ret;
    }
}
