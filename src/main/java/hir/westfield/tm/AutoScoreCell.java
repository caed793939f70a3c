/*
 * One row of a Swing list of maps, built from a checkbox and four fixed-width label panels for map
 * name, author ID, winner and player count (25+300+125+135+150 = 735 of the 740-pixel width). A
 * header row (topBar true) shows fixed column titles with lowered borders, while data rows are
 * raised. Checkbox changes are queued to svc.svASThread: the header sends "CheckCells" with "true"
 * or "false", and a data row recolours itself and sends "ButtonCheck". The raw texts kept in the
 * *T fields let the copy constructor rebuild an equal row.
 */
package hir.westfield.tm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AutoScoreCell extends JPanel implements ItemListener{
  public AutoScoreCell(SVCMainThread s , boolean t , String mapName , String mapAuthor , String mapWinner , int players){
    svc = s;
    topBar = t;
    this.setLayout(new FlowLayout(FlowLayout.LEFT , 0 , 0));
    this.setPreferredSize(new Dimension(740 , 25));
    defaultColor = this.getBackground();
  
    String plCount;
    String type;
    // For a header row the passed texts are ignored and replaced by column titles.
    if(t){
      mapName = "Map name";
      mapAuthor = "Map author ID";
      mapWinner = "Game winner name";
      plCount = "Game players count";

      type = "LOWERED";
    }
    else{
      plCount = players + " Players.";

      type = "RAISED";
    }
    
    chkPanel = StartUp.tool.getJPanel(25 , 25 , "left" , 0 , 0 , type);
    chk = new JCheckBox();
    chk.addItemListener(this);  	
    chkPanel.add(chk);

    this.mapName = StartUp.tool.getJPanel(300 , 25 , "center" , 0 , 0 , type);
    // Name and winner pass through getCleanText before display, while author ID and player count
    // are shown as given. The unmodified text is kept in the *T fields.
    this.mapName.add(new JLabel(StartUp.tool.getCleanText(mapName , false)));
    mapNameT = "" + mapName;
    mapName = null;

    this.authorID = StartUp.tool.getJPanel(125 , 25 , "center" , 0 , 0 , type);
    this.authorID.add(new JLabel(mapAuthor));
    mapAuthorT = "" + mapAuthor;
    mapAuthor = null;

    this.winner = StartUp.tool.getJPanel(135 , 25 , "center" , 0 , 0 , type);
    this.winner.add(new JLabel(StartUp.tool.getCleanText(mapWinner , false)));
    mapWinnerT = "" + mapWinner;
    mapWinner = null;


    this.players = StartUp.tool.getJPanel(150 , 25 , "center" , 0 , 0 , type);
    this.players.add(new JLabel(plCount));
    plCountT = "" + plCount;
    plCount = null;
    

    this.add(chkPanel);
    this.add(this.mapName);
    this.add(this.authorID);
    this.add(this.winner);
    this.add(this.players);


  }

  /**
   * A null src leaves an empty panel whose component fields stay null, which chengeBackground
   * tolerates through its null checks.
   */
  public AutoScoreCell(AutoScoreCell src){
    if(src != null){
      svc = src.svc;
      topBar = src.topBar;
      this.setLayout(new FlowLayout(FlowLayout.LEFT , 0 , 0));
      this.setPreferredSize(new Dimension(740 , 25));
      defaultColor = this.getBackground();
      String type;
      if(topBar){
        type = "LOWERED";
      }
      else{
        type = "RAISED";
      }
        
      chkPanel = StartUp.tool.getJPanel(25 , 25 , "left" , 0 , 0 , type);
      chk = new JCheckBox();
      chk.addItemListener(this);  	
      chkPanel.add(chk);

      mapName = StartUp.tool.getJPanel(300 , 25 , "center" , 0 , 0 , type);
      mapName.add(new JLabel(StartUp.tool.getCleanText(src.mapNameT , false)));
      mapNameT = "" + src.mapNameT;

      authorID = StartUp.tool.getJPanel(125 , 25 , "center" , 0 , 0 , type);
      authorID.add(new JLabel(src.mapAuthorT));
      mapAuthorT = "" + src.mapAuthorT;

      winner = StartUp.tool.getJPanel(135 , 25 , "center" , 0 , 0 , type);
      winner.add(new JLabel(StartUp.tool.getCleanText(src.mapWinnerT , false)));
      mapWinnerT = "" + src.mapWinnerT;

      players = StartUp.tool.getJPanel(150 , 25 , "center" , 0 , 0 , type);
      players.add(new JLabel(src.plCountT));
      plCountT = "" + src.plCountT;


      this.add(chkPanel);
      this.add(mapName);
      this.add(authorID);
      this.add(winner);
      this.add(players);
    }
  }

  /**
   * Header rows never change colour. Selected rows turn white, and deselected ones return to the
   * background captured at construction.
   */
  public void chengeBackground(boolean b){
    if(topBar){
      return;
    }
    
    Color c = Color.black;
    if(b){
      c = Color.white;
    }
    else{
      c = defaultColor;
    }

    if(chkPanel != null){
      chkPanel.setBackground(c);
    }
    if(mapName != null){
      mapName.setBackground(c);
    }
    if(authorID != null){
      authorID.setBackground(c);
    }
    if(winner != null){
      winner.setBackground(c);
    }
    if(players != null){
      players.setBackground(c);
    }
  }

  @Override
  public void itemStateChanged(ItemEvent e){
    // The header reads the checkbox's current state rather than the event, and passes it as one
    // Value.
    if(topBar){
      //チェックボタンの連動
      Value[] v = new Value[1];
      v[0] = new Value();
      if(chk.isSelected()){
        v[0].value = "true";
      }
      else{
        v[0].value = "false";
      }
      svc.svASThread.addQueue(v, "CheckCells");
      v = null;
    }
    else{
      // 1 and 2 are ItemEvent.SELECTED and DESELECTED, and both notify the thread after
      // recolouring.
      if(e.getStateChange() == 1){
        chengeBackground(true);
        //スレッドへチェック状態の変化を通知
        svc.svASThread.addQueue(null, "ButtonCheck");
      }
      else if(e.getStateChange() == 2){
        chengeBackground(false);
        //スレッドへチェック状態の変化を通知
        svc.svASThread.addQueue(null, "ButtonCheck");
      }
    }
  }

  //実現部
  public JPanel chkPanel;
  public JPanel mapName;
  public JPanel authorID;
  public JPanel winner;
  public JPanel players;
  public JCheckBox chk;
  public Color defaultColor;
  
  //参照部
  public boolean topBar;

  public String mapNameT;
  public String mapAuthorT;
  public String mapWinnerT;
  public String plCountT;

  
  /**
   * Shared with copies made by the copy constructor, which reuse the same svc.
   */
  private SVCMainThread svc;
}
