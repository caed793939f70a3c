package hir.westfield.tm;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentListener;

/**
 * Settings panel for passive messages: player connect, player disconnect and begin-map
 * information, followed by the sections built by the helper methods. Each control starts from
 * StartUp.cdc.nowCM; when that is null, every box starts unchecked and every field empty. The
 * panel itself listens to its own boxes, fields and buttons.
 */
public class SVCpassiveActionPanel extends JPanel
    implements ActionListener, ItemListener , DocumentListener{
    private JPanel mainPanel;
    
    private JCheckBox plConnect;
    private JCheckBox[] plConShow;
    private JTextField[] plConMes;
    
    private JCheckBox plDisConnect;
    private JCheckBox[] plDisConShow;
    private JTextField[] plDisConMes;
    
    private JCheckBox[] beginMapShow;
    private JTextField[] beginMapMes;

    private JCheckBox[] beginMapPlayerShow;
    private JTextField[] beginMapPlayerMes;
    private JLabel[] beginMapPlayerOR;
    
    public boolean mainLoop = true;
    
    private SVCMainThread svc;
    

    public SVCpassiveActionPanel(SVCMainThread mainThread) {
        this.svc = mainThread;
        int  countTF = 0;
        mainThread = null;
        mainLoop = true;
        
        // ySize collects the heights of all sections in the main panel; it becomes mainPanel's
        // height, so the scroll range follows this total rather than the children's own sizes.
        int ySize = 0;

        
        JPanel playerConnect = new JPanel();
            ySize += 100;
        size(playerConnect, 750, 100);
        playerConnect.setLayout(new FlowLayout(FlowLayout.LEFT,
                                                10 , 0));
        playerConnect.setBorder(new TitledBorder(new EtchedBorder(), 
                "Player Connect Message"));
        JPanel plConTop = new JPanel();
        size(plConTop, 730, 25);
        plConTop.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 0));
                plConnect = new JCheckBox("Show the New player" 
                    + " connecting message");
                size(plConnect, 275, 25);
                JPanel plConButton = new JPanel();
                size(plConButton, 450, 25);
                plConButton.setLayout(new FlowLayout(FlowLayout.RIGHT , 5, 0));
                JButton plConDef = getButton("Default", "plConDef", 100, 20);
            plConButton.add(plConDef);
            // Only an exact "true" checks the box; any other stored value leaves it unchecked.
            if (StartUp.cdc.nowCM != null) {
                if (StartUp.cdc.nowCM.connectMes[0].equals("true")) {
                    plConnect.setSelected(true);
                } else {
                    plConnect.setSelected(false);
                }
            }
        plConTop.add(plConnect);
        plConTop.add(plConButton);
        plConShow = new JCheckBox[4];
        plConMes = new JTextField[2];
        // tempMes starts as the empty string so the equals check below still works when no
        // configuration is loaded, leaving that box unchecked and the field empty.
        String tempMes = "";
        countTF = 0;
        if ( StartUp.cdc.nowCM != null ) {
            // connectMes is read as: 0 the overall show flag, 1 first message text, 2 nick name
            // flag, 3 login flag, 4 second message text.
            tempMes = StartUp.cdc.nowCM.connectMes[1];
        }
        plConShow[countTF] = new JCheckBox();
        // The first and fourth connect boxes have no stored flag of their own; each starts checked
        // exactly when its message text in connectMes is non-empty. The other slots in connectMes
        // hold the strings "true" or anything else.
        if ( tempMes.equals("")) {
            plConShow[countTF].setSelected(false);
        } else {
            plConShow[countTF].setSelected(true);
        }
        plConMes[countTF] = new JTextField();
        size(plConMes[countTF], 135, 23);
        plConMes[countTF].setText( tempMes );
        JPanel plCon1st = new JPanel();
        size(plCon1st, 160, 25);
        plCon1st.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        // The post-increment moves countTF to 1, so the field beside the box is read back with
        // countTF - 1.
        plCon1st.add(plConShow[countTF++]);
        plCon1st.add( plConMes[countTF - 1]);
        JPanel plCon2nd = new JPanel();
        size(plCon2nd, 160, 25);
        plCon2nd.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        plConShow[countTF] = new JCheckBox("Nick Name");
        size(plConShow[countTF++], 135, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.connectMes[2].equals("true")) {
                plConShow[countTF - 1].setSelected(true);
            } else {
                plConShow[countTF - 1].setSelected(false);
            }
        }
        plCon2nd.add(plConShow[countTF - 1]);
        JPanel plCon3rd = new JPanel();
        size(plCon3rd, 160, 25);
        plCon3rd.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        plConShow[countTF] = new JCheckBox("Login");
        size(plConShow[countTF++], 135, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.connectMes[3].equals("true")) {
                plConShow[countTF - 1].setSelected(true);
            } else {
                plConShow[countTF - 1].setSelected(false);
            }
        }
        plCon3rd.add(plConShow[countTF - 1]);
        JPanel plCon4th = new JPanel();
        size(plCon4th, 160, 25);
        plCon4th.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        // Reset so the fourth field never inherits the first field's text.
        tempMes = "";
        if ( StartUp.cdc.nowCM != null ) {
            tempMes = StartUp.cdc.nowCM.connectMes[4];
        }
        plConShow[countTF] = new JCheckBox();
        if ( tempMes.equals("")) {
            plConShow[countTF].setSelected(false);
        } else {
            plConShow[countTF].setSelected(true);
        }
        // countTF is 3 here, so countTF - 2 is 1: the second connect text field goes to
        // plConMes[1], while its check box takes plConShow[3] after the two named boxes filled
        // slots 1 and 2.
        plConMes[countTF - 2] = new JTextField();
        size(plConMes[countTF - 2], 135, 23);
        plConMes[countTF - 2].setText( tempMes );
        plCon4th.add(plConShow[countTF]);
        plCon4th.add( plConMes[countTF - 2]);
        // Runs once all four connect boxes and both fields have been created and given their
        // loaded values, and before this panel is registered as their listener.
        plConnectState();
        JPanel plConSpacer = new JPanel();
        size(plConSpacer, 730, 10);
        
        playerConnect.add(plConTop);
        playerConnect.add(plConSpacer);
        playerConnect.add(plCon1st);
        playerConnect.add(plCon2nd);
        playerConnect.add(plCon3rd);
        playerConnect.add(plCon4th);
        
        // Listeners are registered only after every box and field has been given its loaded value,
        // so the setSelected and setText calls above do not reach this panel's own item and
        // document handlers.
        plConnect.addItemListener(this);
        plConShow[0].addItemListener(this);
        plConShow[1].addItemListener(this);
        plConShow[2].addItemListener(this);
        plConShow[3].addItemListener(this);
        plConMes[0].getDocument().addDocumentListener(this);
        plConMes[1].getDocument().addDocumentListener(this);
        
        
        // Four boxes but one text field: only the third disconnect box carries a message.
        plDisConShow = new JCheckBox[4];
        plDisConMes = new JTextField[1];
        JPanel playerDisConnect = new JPanel();
            ySize += 100;
        size(playerDisConnect, 750, 100);
        playerDisConnect.setLayout(new FlowLayout(FlowLayout.LEFT,
                                                10 , 0));
        playerDisConnect.setBorder(new TitledBorder(new EtchedBorder(), 
                "Player Disconnect Message"));
        JPanel plDisConTop = new JPanel();
        size(plDisConTop, 730, 25);
        plDisConTop.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 0));
                plDisConnect = new JCheckBox("Show the player disconnect " 
                                                + "message");
                size(plDisConnect, 275, 25);
                if (StartUp.cdc.nowCM != null) {
                    if (StartUp.cdc.nowCM.disconnectMes[0].equals("true")) {
                        plDisConnect.setSelected(true);
                    } else {
                        plDisConnect.setSelected(false);
                    }
                }
                JPanel plDisConButton = new JPanel();
                size(plDisConButton, 450, 25);
                plDisConButton.setLayout(new FlowLayout(FlowLayout.RIGHT , 5, 0));
                JButton plDisConDef = getButton("Default", "plDisConDef", 100, 20);
            plDisConButton.add(plDisConDef);
        plDisConTop.add(plDisConnect);
        plDisConTop.add(plDisConButton);
        countTF = 0;
        // Reset before the disconnect section so its text starts empty when nowCM is null.
        tempMes = "";
        
        JPanel plDisCon1st = new JPanel();
        size(plDisCon1st, 160, 25);
        plDisCon1st.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        plDisConShow[countTF] = new JCheckBox("Nick Name");
        size(plDisConShow[countTF++], 135, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.disconnectMes[1].equals("true")) {
                plDisConShow[countTF - 1].setSelected(true);
            } else {
                plDisConShow[countTF - 1].setSelected(false);
            }
        }
        plDisCon1st.add(plDisConShow[countTF - 1]);
        JPanel plDisCon2nd = new JPanel();
        size(plDisCon2nd, 140, 25);
        plDisCon2nd.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        plDisConShow[countTF] = new JCheckBox("Login");
        size(plDisConShow[countTF++], 135, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.disconnectMes[2].equals("true")) {
                plDisConShow[countTF - 1].setSelected(true);
            } else {
                plDisConShow[countTF - 1].setSelected(false);
            }
        }
        plDisCon2nd.add(plDisConShow[countTF - 1]);
        if (StartUp.cdc.nowCM != null) {
            // disconnectMes is read as: 0 overall show flag, 1 nick name flag, 2 login flag, 3
            // message text, 4 play time flag. Slot 3 is text, so its box is checked from
            // non-emptiness rather than from "true".
            tempMes = StartUp.cdc.nowCM.disconnectMes[3];
        }
        plDisConShow[countTF] = new JCheckBox();
        if ( tempMes.equals("")) {
            plDisConShow[countTF].setSelected(false);
        } else {
            plDisConShow[countTF].setSelected(true);
        }
        // The disconnect section has a single text field, tied to the third check box,
        // plDisConShow[2].
        plDisConMes[0] = new JTextField();
        size(plDisConMes[0], 155, 23);
        plDisConMes[0].setText( tempMes );
        
        JPanel plDisCon3rd = new JPanel();
        size(plDisCon3rd, 180, 25);
        plDisCon3rd.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        // The post-increment moves countTF to 3 for the play time box.
        plDisCon3rd.add(plDisConShow[countTF++]);
        plDisCon3rd.add(plDisConMes[0]);
        JPanel plDisCon4th = new JPanel();
        size(plDisCon4th, 160, 25);
        plDisCon4th.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        plDisConShow[countTF] = new JCheckBox("Play time");
        size(plDisConShow[countTF++], 135, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.disconnectMes[4].equals("true")) {
                plDisConShow[countTF - 1].setSelected(true);
            } else {
                plDisConShow[countTF - 1].setSelected(false);
            }
        }
        plDisCon4th.add(plDisConShow[countTF - 1]);
        // Same order as the connect section: runs after the four disconnect boxes and the text
        // field are built and loaded.
        plDisConnectState();
        JPanel plDisConSpacer = new JPanel();
        size(plDisConSpacer, 730, 10);
        
        playerDisConnect.add(plDisConTop);
        playerDisConnect.add(plDisConSpacer);
        playerDisConnect.add(plDisCon1st);
        playerDisConnect.add(plDisCon2nd);
        playerDisConnect.add(plDisCon3rd);
        playerDisConnect.add(plDisCon4th);
        
        plDisConnect.addItemListener(this);
        plDisConShow[0].addItemListener(this);
        plDisConShow[1].addItemListener(this);
        plDisConShow[2].addItemListener(this);
        plDisConShow[3].addItemListener(this);
        plDisConMes[0].getDocument().addDocumentListener(this);
        
        
        // beginMapShow[i] reads mapBeginInfo[i] for i from 0 to 9, and beginMapMes[j] reads
        // mapBeginInfoMes[j] for j from 0 to 5; a new entry needs matching array sizes and slots
        // in the loaded configuration.
        beginMapShow = new JCheckBox[10];
        beginMapMes = new JTextField[6];
        JPanel beginMapInfo = new JPanel();
            ySize += 235;
        size(beginMapInfo, 750, 235);
        beginMapInfo.setLayout(new FlowLayout(FlowLayout.LEFT,
                                                10 , 0));
        beginMapInfo.setBorder(new TitledBorder(new EtchedBorder(), 
                "Begin Map Information"));
        JPanel beginMapTop = new JPanel();
        size(beginMapTop, 730, 25);
        beginMapTop.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 0));
                beginMapShow[0] = new JCheckBox("Show the Information of "+
                                                "the map");
                size(beginMapShow[0], 275, 25);
                if (StartUp.cdc.nowCM != null) {
                    if (StartUp.cdc.nowCM.mapBeginInfo[0].equals("true")) {
                        beginMapShow[0].setSelected(true);
                    } else {
                        beginMapShow[0].setSelected(false);
                    }
                }
                JPanel beginMapButton = new JPanel();
                size(beginMapButton, 450, 25);
                beginMapButton.setLayout(new FlowLayout(FlowLayout.RIGHT , 5, 0));
                JButton beginMapDef = getButton("Default", "beginMapDef", 100, 20);
            beginMapButton.add(beginMapDef);
        beginMapTop.add(beginMapShow[0]);
        beginMapTop.add(beginMapButton);
        JPanel beginMap1st = new JPanel();
        size(beginMap1st, 730, 25);
        beginMap1st.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        beginMapShow[1] = new JCheckBox("Map Name");
        size(beginMapShow[1], 160, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.mapBeginInfo[1].equals("true")) {
                beginMapShow[1].setSelected(true);
            } else {
                beginMapShow[1].setSelected(false);
            }
        }
        beginMap1st.add(beginMapShow[1]);
        beginMapShow[2] = new JCheckBox("Map Author");
        size(beginMapShow[2], 160, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.mapBeginInfo[2].equals("true")) {
                beginMapShow[2].setSelected(true);
            } else {
                beginMapShow[2].setSelected(false);
            }
        }
        beginMap1st.add(beginMapShow[2]);
        beginMapShow[3] = new JCheckBox("Map Copper");
        size(beginMapShow[3], 160, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.mapBeginInfo[3].equals("true")) {
                beginMapShow[3].setSelected(true);
            } else {
                beginMapShow[3].setSelected(false);
            }
        }
        beginMap1st.add(beginMapShow[3]);
        JPanel beginMap2nd = new JPanel();
        size(beginMap2nd, 730, 25);
        beginMap2nd.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        beginMapShow[4] = new JCheckBox("Game mode");
        size(beginMapShow[4], 160, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.mapBeginInfo[4].equals("true")) {
                beginMapShow[4].setSelected(true);
            } else {
                beginMapShow[4].setSelected(false);
            }
        }
        beginMap2nd.add(beginMapShow[4]);
        JPanel beginMap3rd = new JPanel();
        size(beginMap3rd, 730, 25);
        beginMap3rd.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        beginMapShow[5] = new JCheckBox("Author time");
        size(beginMapShow[5], 100, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.mapBeginInfo[5].equals("true")) {
                beginMapShow[5].setSelected(true);
            } else {
                beginMapShow[5].setSelected(false);
            }
        }
        beginMap3rd.add(beginMapShow[5]);
        beginMapMes[0] = new JTextField();
        size(beginMapMes[0], 200, 23);
        if (StartUp.cdc.nowCM != null) {
            beginMapMes[0].setText(StartUp.cdc.nowCM.mapBeginInfoMes[0]);
        }
        beginMap3rd.add(beginMapMes[0]);
        // The blank label pads the row so the second time box and field start further right, away
        // from the first pair.
        beginMap3rd.add(new JLabel("                                      "));
        beginMapShow[6] = new JCheckBox("Gold time");
        size(beginMapShow[6], 100, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.mapBeginInfo[6].equals("true")) {
                beginMapShow[6].setSelected(true);
            } else {
                beginMapShow[6].setSelected(false);
            }
        }
        beginMap3rd.add(beginMapShow[6]);
        beginMapMes[1] = new JTextField();
        size(beginMapMes[1], 200, 23);
        if (StartUp.cdc.nowCM != null) {
            beginMapMes[1].setText(StartUp.cdc.nowCM.mapBeginInfoMes[1]);
        }
        beginMap3rd.add(beginMapMes[1]);
        JPanel beginMap4th = new JPanel();
        size(beginMap4th, 730, 25);
        beginMap4th.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        beginMapShow[7] = new JCheckBox("Silver time");
        size(beginMapShow[7], 100, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.mapBeginInfo[7].equals("true")) {
                beginMapShow[7].setSelected(true);
            } else {
                beginMapShow[7].setSelected(false);
            }
        }
        beginMap4th.add(beginMapShow[7]);
        beginMapMes[2] = new JTextField();
        size(beginMapMes[2], 200, 23);
        if (StartUp.cdc.nowCM != null) {
            beginMapMes[2].setText(StartUp.cdc.nowCM.mapBeginInfoMes[2]);
        }
        beginMap4th.add(beginMapMes[2]);
        beginMap4th.add(new JLabel("                                      "));
        beginMapShow[8] = new JCheckBox("Bronze time");
        size(beginMapShow[8], 100, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.mapBeginInfo[8].equals("true")) {
                beginMapShow[8].setSelected(true);
            } else {
                beginMapShow[8].setSelected(false);
            }
        }
        beginMap4th.add(beginMapShow[8]);
        beginMapMes[3] = new JTextField();
        size(beginMapMes[3], 200, 23);
        if (StartUp.cdc.nowCM != null) {
            beginMapMes[3].setText(StartUp.cdc.nowCM.mapBeginInfoMes[3]);
        }
        beginMap4th.add(beginMapMes[3]);
        JPanel beginMap5th = new JPanel();
        size(beginMap5th, 730, 25);
        beginMap5th.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        beginMapShow[9] = new JCheckBox("Server Record Message : ");
        size(beginMapShow[9], 175, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.mapBeginInfo[9].equals("true")) {
                beginMapShow[9].setSelected(true);
            } else {
                beginMapShow[9].setSelected(false);
            }
        }
        beginMap5th.add(beginMapShow[9]);
        beginMapMes[4] = new JTextField();
        size(beginMapMes[4], 257, 23);
        if (StartUp.cdc.nowCM != null) {
            beginMapMes[4].setText(StartUp.cdc.nowCM.mapBeginInfoMes[4]);
        }
        beginMap5th.add(beginMapMes[4]);
        
        // Both "or" labels are kept in a field array rather than as locals; the first sits in the
        // server record row and the second in the fastest time row.
        beginMapPlayerOR = new JLabel[2];
        beginMapPlayerOR[0] = new JLabel("  or  ");
        beginMap5th.add(beginMapPlayerOR[0]);
        
        beginMapMes[5] = new JTextField();
        size(beginMapMes[5], 258, 23);
        if (StartUp.cdc.nowCM != null) {
            beginMapMes[5].setText(StartUp.cdc.nowCM.mapBeginInfoMes[5]);
        }
        beginMap5th.add(beginMapMes[5]);
        
        beginMapPlayerShow = new JCheckBox[2];
        beginMapPlayerMes = new JTextField[3];
        JPanel beginMap7th = new JPanel();
        size(beginMap7th, 730, 25);
        beginMap7th.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        beginMapPlayerShow[0] = new JCheckBox("Personal record information " +
                                                "( Fastest time ) : ");
        size(beginMapPlayerShow[0], 290, 23);
        if (StartUp.cdc.nowCM != null) {
            // mapBeginPlayerMes mixes flags and text: 0 fastest time flag, 1 and 2 its two
            // alternative texts, 3 average time flag, 4 its text.
            if (StartUp.cdc.nowCM.mapBeginPlayerMes[0].equals("true")) {
                beginMapPlayerShow[0].setSelected(true);
            } else {
                beginMapPlayerShow[0].setSelected(false);
            }
        }
        beginMap7th.add(beginMapPlayerShow[0]);
        beginMapPlayerMes[0] = new JTextField();
        size(beginMapPlayerMes[0], 200, 23);
        if (StartUp.cdc.nowCM != null) {
            beginMapPlayerMes[0].setText(StartUp.cdc.nowCM.mapBeginPlayerMes[1]);
        }
        beginMap7th.add(beginMapPlayerMes[0]);
        
        beginMapPlayerOR[1] = new JLabel("  or  ");
        beginMap7th.add(beginMapPlayerOR[1]);
        
        beginMapPlayerMes[1] = new JTextField();
        size(beginMapPlayerMes[1], 200, 23);
        if (StartUp.cdc.nowCM != null) {
            beginMapPlayerMes[1].setText(StartUp.cdc.nowCM.mapBeginPlayerMes[2]);
        }
        beginMap7th.add(beginMapPlayerMes[1]);
        
        JPanel beginMap8th = new JPanel();
        size(beginMap8th, 730, 25);
        beginMap8th.setLayout(new FlowLayout(FlowLayout.LEFT , 0, 1));
        beginMapPlayerShow[1] = new JCheckBox("Personal record information " +
                                                "( Average time ) : ");
        size(beginMapPlayerShow[1], 290, 23);
        if (StartUp.cdc.nowCM != null) {
            if (StartUp.cdc.nowCM.mapBeginPlayerMes[3].equals("true")) {
                beginMapPlayerShow[1].setSelected(true);
            } else {
                beginMapPlayerShow[1].setSelected(false);
            }
        }
        beginMap8th.add(beginMapPlayerShow[1]);
        beginMapPlayerMes[2] = new JTextField();
        size(beginMapPlayerMes[2], 200, 23);
        if (StartUp.cdc.nowCM != null) {
            beginMapPlayerMes[2].setText(StartUp.cdc.nowCM.mapBeginPlayerMes[4]);
        }
        beginMap8th.add(beginMapPlayerMes[2]);
        
        beginMapInfo.add(beginMapTop);
        beginMapInfo.add(beginMap1st);
        beginMapInfo.add(beginMap2nd);
        beginMapInfo.add(beginMap3rd);
        beginMapInfo.add(beginMap4th);
        beginMapInfo.add(beginMap5th);
        beginMapInfo.add(beginMap7th);
        beginMapInfo.add(beginMap8th);
        
            beginMapShow[0].addItemListener(this);
            beginMapShow[1].addItemListener(this);
            beginMapShow[2].addItemListener(this);
            beginMapShow[3].addItemListener(this);
            beginMapShow[4].addItemListener(this);
            beginMapShow[5].addItemListener(this);
            beginMapShow[6].addItemListener(this);
            beginMapShow[7].addItemListener(this);
            beginMapShow[8].addItemListener(this);
            beginMapShow[9].addItemListener(this);
            
            beginMapPlayerShow[0].addItemListener(this);
            beginMapPlayerShow[1].addItemListener(this);
            
            beginMapMes[0].getDocument().addDocumentListener(this);
            beginMapMes[1].getDocument().addDocumentListener(this);
            beginMapMes[2].getDocument().addDocumentListener(this);
            beginMapMes[3].getDocument().addDocumentListener(this);
            beginMapMes[4].getDocument().addDocumentListener(this);
            beginMapMes[5].getDocument().addDocumentListener(this);
            
            beginMapPlayerMes[0].getDocument().addDocumentListener(this);
            beginMapPlayerMes[1].getDocument().addDocumentListener(this);
            beginMapPlayerMes[2].getDocument().addDocumentListener(this);
            
            
        // Heights of the sections built by the set and panel methods below. If a section is added,
        // removed or resized, this total must change with it, or content is cut off or blank space
        // is left at the bottom. Together with the three sections above (100 + 100 + 235 = 435)
        // these add 2700, for a total of 3135.
        ySize += 85;
        ySize += 60;
        ySize += 185;
        ySize += 235;
        ySize += 185;
        ySize += 85;
        ySize += 110;
        ySize += 75;
        ySize += 145;
        ySize += 85;
        ySize += 160;
        ySize += 150;
        ySize += 260;
        ySize += 175;
        ySize += 150;
        ySize += 75;
        ySize += 160;
        ySize += 200;
        ySize += 120;
        
        mainPanel = new JPanel();
        mainPanel.setLayout(
            new FlowLayout(FlowLayout.CENTER, 0, 5) ) ;
        // 762 wide leaves room for the 750-wide sections inside the centred flow layout.
        size(mainPanel, 762, ySize);
        mainPanel.add( setSQLcontrolPanel() );
        mainPanel.add( setASECOcontrolPanel() );
        mainPanel.add( setMessageFormatPanel() );
        // Sections appear top to bottom in the order they are added here.
        mainPanel.add( playerConnect ); 
        mainPanel.add( playerDisConnect ); 
        mainPanel.add( beginMapInfo ); 
        mainPanel.add( setNewRecordPanel() );
        mainPanel.add( setLiveRankPanel() );
        mainPanel.add( setMLrecordsRanking() );
        mainPanel.add( setDedimaniaPanel() );
        mainPanel.add( setXChengePanel());
        mainPanel.add( setMLmedalWon());
        mainPanel.add( setMLmapList());
        mainPanel.add( setMLdbMapList() );
        // Called right after the database map list section is added, since this is the first point
        // at which it exists.
        mlDBMapListState();
        mainPanel.add( setMLvotePanel());
        mainPanel.add( callModePanel());
        mainPanel.add( plusInfoPanel());
        mainPanel.add( giveupPanel());
        mainPanel.add(setMLserverClose());

        // The preferred width of 780 holds the 762-wide main panel plus the vertical scroll bar.
        JScrollPane scrollPane = new JScrollPane(mainPanel);
        scrollPane.setPreferredSize(new Dimension(780, 528));
        // The scroll bar is always shown, so the viewport width stays the same whatever the
        // content height.
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.
                VERTICAL_SCROLLBAR_ALWAYS);
        
        add( scrollPane );
        
    }
    
}
