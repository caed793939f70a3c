package hir.westfield.tm;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * Settings panel for passive server actions. Each *State method enables a group's dependent
 * controls from its master checkbox and mirrors that box into StartUp.cdc.nowCM as the string
 * "true" or "false". Each *Update method copies the whole group into the same arrays.
 */
public class SVCpassiveActionPanel extends JPanel implements ActionListener, ItemListener, DocumentListener
{
//	Swing componenten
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
	
	public JCheckBox sqlUse;
	private JTextField[] sqlValue;
	
	private JTextField newRecMes[];
	private JCheckBox[] newRecShow;
	private JLabel[] newRecLabel;
	
	private JCheckBox[] setMLRankShow;
	public JTextField[] setMLRankMes;
	private JLabel[] setMLRankLabel;
	public JCheckBox[] useDedimania;
	private JLabel[] dedimaniaText;
	private JTextField[] dedimaniaURL;
	
	private JCheckBox[] setMLmedalShow;
	private JTextField[] setMLmedalMes;
	private JLabel[] setMLmedalLabel;
	
	private JCheckBox[] setMLserverCloseShow;
	private JTextField[] setMLserverCloseMes;
	private JLabel[] setMLserverCloseLabel;
	
	private JCheckBox[] setMLmapListShow;
	private JTextField[] setMLmapListMes;
	private JLabel setMLmapListLabel;
	
	private JCheckBox[] setMLdbMapListShow;
	private JTextField[] setMLdbMapListMes;
	private JLabel[] setMLdbMapListLabel;
	
	private JCheckBox[] callModeShow;
	private JTextField[] callModeCom;
	private JLabel[] callModeLabel;
		
	private JComboBox dbSettingSelecter;
	
//	Instanties
	private SVCMainThread svc;
	
	private void plConnectState()
	{
		if( plConnect != null && plConShow != null && plConMes != null)
		{
			boolean b = plConnect.isSelected();
			
			plConShow[0].setEnabled(b);
			plConShow[1].setEnabled(b);
			plConShow[2].setEnabled(b);
			plConShow[3].setEnabled(b);
			
			plConMes[0].setEnabled(b);
			plConMes[1].setEnabled(b);
			
			if( b )
				StartUp.cdc.nowCM.connectMes[0] = "true";
			else
				StartUp.cdc.nowCM.connectMes[0] = "false";
		}
	}
	
	private void plDisConnectState()
	{
		if( plDisConnect != null && plDisConShow != null && plDisConMes != null)
		{
			boolean b = true;
			
			if( plDisConnect.isSelected() )
				b = true;
			else
				b = false;
				
			plDisConShow[0].setEnabled(b);
			plDisConShow[1].setEnabled(b);
			plDisConShow[2].setEnabled(b);
			plDisConShow[3].setEnabled(b);
			
			plDisConMes[0].setEnabled(b);
			
			if( b )
				StartUp.cdc.nowCM.disconnectMes[0] = "true";
			else
				StartUp.cdc.nowCM.disconnectMes[0] = "false";
		}
	}
	
	private void beginMapInfoState()
	{
		// Only these two arrays are checked; the player arrays must already be built.
		if( beginMapShow != null &&  beginMapMes != null )
		{
			boolean b = beginMapShow[0].isSelected();
			
			for( int i = 1; i < beginMapShow.length; i++ )
			{
				beginMapShow[i].setEnabled(b);
			}
			
			for( int i = 0; i < beginMapMes.length; i++ )
			{
				beginMapMes[i].setEnabled(b);
			}
			
			for( int i = 0; i < beginMapPlayerMes.length; i++ )
			{
				beginMapPlayerMes[i].setEnabled(b);
			}
			
			for( int i = 0; i < beginMapPlayerShow.length; i++ )
			{
				beginMapPlayerShow[i].setEnabled(b);
			}
			
			for( int i = 0; i < beginMapPlayerOR.length; i++ )
			{
				beginMapPlayerOR[i].setEnabled(b);
			}
			
			if( b )
				StartUp.cdc.nowCM.mapBeginInfo[0] = "true";
			else
				StartUp.cdc.nowCM.mapBeginInfo[0] = "false";
		}
	}
	
	private void newRecPanelState()
	{
		if( newRecMes != null &&  newRecShow != null && newRecLabel != null )
		{
			boolean b = newRecShow[0].isSelected();
			
			for( int i = 1; i < newRecShow.length; i++ )
			{
				newRecShow[i].setEnabled(b);
			}
			
			for( int i = 0; i < newRecMes.length; i++ )
			{
				newRecMes[i].setEnabled(b);
			}
			
			for( int i = 0; i < newRecLabel.length; i++ )
			{
				newRecLabel[i].setEnabled(b);
			}
			
			if( b )
				StartUp.cdc.nowCM.newRecordMes[0] = "true";
			else
				StartUp.cdc.nowCM.newRecordMes[0] = "false";
		}
	}
	
	private void mlRankState()
	{
		if( setMLRankShow != null && setMLRankMes != null && setMLRankLabel != null )
		{
			boolean b = setMLRankShow[0].isSelected();
			
			for( int i = 1; i < setMLRankShow.length; i++ )
			{
				setMLRankShow[i].setEnabled(b);
			}
			
			for( int i = 0; i < setMLRankMes.length; i++ )
			{
				setMLRankMes[i].setEnabled(b);
			}
			
			for( int i = 0; i < setMLRankLabel.length; i++ )
			{
				setMLRankLabel[i].setEnabled(b);
			}
			
			if( b )
				StartUp.cdc.nowCM.mlDBrecords[0] = "true";
			else
				StartUp.cdc.nowCM.mlDBrecords[0] = "false";
				
			if( b )
			{
				b = setMLRankShow[2].isSelected();
			
				// Rows 3 to 9 depend on both boxes, so setMLRankMes and setMLRankLabel need at
				// least 10 entries. While the master is off, the first loops leave them disabled
				// and mlDBrecords[6] is not touched.
				for( int i = 3; i < 10; i++ )
				{
					setMLRankMes[i].setEnabled(b);
					setMLRankLabel[i].setEnabled(b);
				}
				
				if( b )
					StartUp.cdc.nowCM.mlDBrecords[6] = "true";
				else
					StartUp.cdc.nowCM.mlDBrecords[6] = "false";
			}
		}
	} // Einde mlRankState() 
	
	private void dedimaniaState()
	{
		if( useDedimania != null && dedimaniaText != null)
		{
			boolean b = useDedimania[0].isSelected();
				
			for( int i = 1; i < useDedimania.length; i++ )
				useDedimania[i].setEnabled(b);
				
			// dedimaniaURL and setMLRankMes are outside the null check above, so they must already
			// be built when this runs.
			dedimaniaURL[1].setEnabled(b);
			dedimaniaText[1].setEnabled(b);
			
			// Pins the value in setMLRankMes[2] to 10 and writes the same value straight to
			// mlDBrecords[4], the slot mlRankUpdate fills from that field, so the two stay in
			// step.
			if( b )
			{
				setMLRankMes[2].setText("10");
				StartUp.cdc.nowCM.mlDBrecords[4] = "10";
				
				// The URL field and its label were first enabled with the master box; here they
				// are narrowed to the state of the second box.
				b = useDedimania[1].isSelected();
				
				dedimaniaURL[1].setEnabled(b);
				dedimaniaText[1].setEnabled( b );
			}
		} // Einde if( useDedimania != null && dedimaniaText != null)
	}
	
	private void mlMedalState()
	{
		if( setMLmedalShow != null && setMLmedalMes != null && setMLmedalLabel != null)
		{
			boolean b = setMLmedalShow[0].isSelected();
			
			setMLmedalShow[1].setEnabled(b);
			
			for( int i = 0; i < setMLmedalMes.length; i++ )
				setMLmedalMes[i].setEnabled(b);
			
			for( int i = 0; i < setMLmedalLabel.length; i++ )
				setMLmedalLabel[i].setEnabled(b);
				
			if( b )
				StartUp.cdc.nowCM.mlMedalWonMes[0] = "true";
			else
				StartUp.cdc.nowCM.mlMedalWonMes[0] = "false";
		}
	} // Einde mlMedalState()
	
	private void mlMapListState()
	{
		if( setMLmapListShow != null && setMLmapListMes != null && setMLmapListLabel != null)
		{
			boolean b = setMLmapListShow[0].isSelected();
			
			for( int i = 1; i < setMLmapListShow.length; i++ )
				setMLmapListShow[i].setEnabled(b);
			
			for( int i = 0; i < setMLmapListMes.length; i++ )
				setMLmapListMes[i].setEnabled(b);
			
			setMLmapListLabel.setEnabled(b);
				
			if( b )
				StartUp.cdc.nowCM.mlMapListMes[0] = "true";
			else
				StartUp.cdc.nowCM.mlMapListMes[0] = "false";
		}
	} // Einde mlMapListState()
	
	private void mlDBMapListState()
	{
		if( setMLdbMapListShow != null && setMLdbMapListMes != null && setMLdbMapListLabel != null)
		{
			boolean b = setMLdbMapListShow[0].isSelected();
			
			for( int i = 1; i < setMLdbMapListShow.length; i++ )
				setMLdbMapListShow[i].setEnabled(b);
			
			for( int i = 0; i < setMLdbMapListMes.length; i++ )
				setMLdbMapListMes[i].setEnabled(b);
			
			for( int i = 0; i < setMLdbMapListLabel.length; i++ )
				setMLdbMapListLabel[i].setEnabled(b);
				
			if( b )
				StartUp.cdc.nowCM.mapDBrecord[0] = "true";
			else
				StartUp.cdc.nowCM.mapDBrecord[0] = "false";
		}
	} // Einde mlDBMapListState()
	
	private void mlDBServerCloseState()
	{
		if( setMLserverCloseShow != null && setMLserverCloseMes != null && setMLserverCloseLabel != null)
		{
			// In this group box 1 is the master rather than box 0, it drives rows 2 to 7, and its
			// state goes to mlServerCloseMes[3]. All three arrays need at least 8 entries.
			boolean b = setMLserverCloseShow[1].isSelected();
			
			for( int i = 2; i < 8; i++ )
				setMLserverCloseShow[i].setEnabled(b);
			
			for( int i = 2; i < 8; i++ )
				setMLserverCloseMes[i].setEnabled(b);
			
			for( int i = 2; i < 8; i++ )
				setMLserverCloseLabel[i].setEnabled(b);
				
			if( b )
				StartUp.cdc.nowCM.mlServerCloseMes[3] = "true";
			else
				StartUp.cdc.nowCM.mlServerCloseMes[3] = "false";
		}
	}
	
	private void callModeState()
	{
		if( callModeShow != null && callModeCom != null && callModeLabel != null )
		{
			boolean b = callModeShow[0].isSelected();
			
			for( int i = 1; i < callModeShow.length; i++ )
				callModeShow[i].setEnabled(b);
			
			for( int i = 0; i < callModeCom.length; i++ )
				callModeCom[i].setEnabled(b);
			
			for( int i = 0; i < callModeLabel.length; i++ )
				callModeLabel[i].setEnabled(b);
				
			if( b ) {
				StartUp.cdc.nowCM.mlCallMode[0] = "true";
				
				// Every row was just enabled, so only unchecked rows are turned back off here.
				for( int i = 1; i < callModeCom.length; i++ )
				{
					if( !callModeShow[i].isSelected() )
					{
						b = callModeShow[i].isSelected();
						callModeCom[i].setEnabled(b);
						callModeLabel[i].setEnabled(b);
					}
				}
				
				// Past row 5 the boxes are offset by one: box 7 drives field 6 and box 8 drives
				// field 7, because box 6 controls the player call mode below. This block must come
				// after the loop so it overrides the one-to-one pairing the loop applied to rows 6
				// and 7.
				if( callModeCom.length > 6 )
				{
					b = callModeShow[7].isSelected();
					callModeCom[6].setEnabled(b);
					callModeLabel[6].setEnabled(b);
					
					b = callModeShow[8].isSelected();
					callModeCom[7].setEnabled(b);
					callModeLabel[7].setEnabled(b);
				}
			}
			else
				StartUp.cdc.nowCM.mlCallMode[0] = "false";
		}
		
		// Runs on every call, whatever the master box says. Each player's call-mode display is
		// hidden while box 6 is unchecked.
		if( svc.players != null )
		{
			for( int i = 0; i < svc.players.length; i++ )
			{
				if( !callModeShow[6].isSelected() )
				{
					svc.players[i].hideMLCallMode();
				}
			}
		}
	} // Einde callModeState()
	
	private void size( Component c, int x, int y )
	{
		c.setPreferredSize( new Dimension( x, y ) );
	}
	
	/**
	 * Clicks come back to this panel under the given command. The default size is 75 by 20.
	 */
	private JButton getButton( String title, String command )
	{
		JButton ret = new JButton(title);
		
		ret.addActionListener( this );
		ret.setActionCommand( command );
		ret.setPreferredSize( new Dimension( 75, 20 ) );
		
		return ret;
	}
	
	private JButton getButton( String title, String command, int x, int y )
	{
		JButton ret = new JButton(title);
		
		ret.addActionListener( this );
		ret.setActionCommand( command );
		ret.setPreferredSize( new Dimension( x,  y ) );
		
		return ret;
	}
	
	public void sqlPanelState()
	{
		boolean b = false;
		
		// The fields and the selector are editable only while the stored access flag reads false.
		// The database records are pushed to players only while it reads true.
		if( !StartUp.tool.getBoolean( StartUp.cdc.nowCM.dbAccess[0] ) )
			b = true;
		else
			b = false;
		
		for( int i = 0; i < 5; i++ )
		{
			if( sqlValue[i] != null )
				sqlValue[i].setEnabled( b );
		}
		
		dbSettingSelecter.setEnabled( b );
		
		if( b )
			dbRankingML( false );
		else
			dbRankingML( true );
	}
	
	private void sqlControlUpdate()
	{
		String temp = "";
		
		if( sqlUse.isSelected() )
			StartUp.cdc.nowCM.dbAccess[0] = "false";
		else {
			StartUp.cdc.nowCM.dbAccess[0] = "false";
			sqlPanelState();
		}
		
		// Field i goes to dbAccess[i + 1], because slot 0 holds the flag. sqlValue must hold at
		// least 7 fields.
		for( int i = 0; i < 7; i++ )
		{
			temp = sqlValue[i].getText();
			StartUp.cdc.nowCM.dbAccess[i + 1] = temp;
		}
	}
	
	private void plConUpdate()
	{
		String temp = "";
		
		if( plConnect.isSelected() )
			temp = "true";
		else
			temp = "false";
		
		StartUp.cdc.nowCM.connectMes[0] = temp;	
		
		// The layout of connectMes is [0] enabled, [1] first text, [2] and [3] flags, [4] second
		// text. A text whose show box is unchecked is stored as an empty string.
		if( plConShow[0].isSelected() )
			temp = plConMes[0].getText();
		else
			temp = "";
		
		temp = retReplace( temp );
			
		StartUp.cdc.nowCM.connectMes[1] = temp;
		
		if( plConShow[1].isSelected() )
			temp = "true";
		else
			temp = "false";
			
		StartUp.cdc.nowCM.connectMes[2] = temp;
		
		if( plConShow[2].isSelected() )
			temp = "true";
		else
			temp = "false";
			
		StartUp.cdc.nowCM.connectMes[3] = temp;
		
		if( plConShow[3].isSelected() )
			temp = plConMes[1].getText();
		else
			temp = "";
			
		temp = retReplace( temp );
		
		StartUp.cdc.nowCM.connectMes[4] = temp;
		
		temp = null;
	}
	
	private void plDisConUpdate()
	{
		String temp = "";
		
		if( plDisConnect.isSelected() )
			temp = "true";
		else
			temp = "false";

		StartUp.cdc.nowCM.disconnectMes[0] = temp;
			
		// The layout of disconnectMes is [0] enabled, [1] and [2] flags, [3] text, [4] flag.
		if( plDisConShow[0].isSelected() )
			temp = "true";
		else
			temp = "false";
			
		StartUp.cdc.nowCM.disconnectMes[1] = temp;
		
		if( plDisConShow[1].isSelected() )
			temp = "true";
		else
			temp = "false";
			
		StartUp.cdc.nowCM.disconnectMes[2] = temp;
		
		if( plDisConShow[2].isSelected() )
			temp = plDisConMes[0].getText();
		else
			temp = "";
			
		temp = retReplace( temp );
		
		StartUp.cdc.nowCM.disconnectMes[3] = temp;
		
		if( plDisConShow[3].isSelected() )
			temp = "true";
		else
			temp = "false";
			
		StartUp.cdc.nowCM.disconnectMes[4] = temp;
		
		temp = null;
	}
	
	private void beginMapUpdate()
	{
		String temp = "";
		
		// Starts at 1 because beginMapShow[0] is the master box, and beginMapInfoState stores it
		// in mapBeginInfo[0].
		for( int i = 1; i < beginMapShow.length; i++ )
		{
			if( beginMapShow[i].isSelected() )
				temp = "true";
			else
				temp = "false";
				
			StartUp.cdc.nowCM.mapBeginInfo[i] = temp;
		}
		
		for( int i = 0; i < beginMapMes.length; i++ )
		{
			temp = beginMapMes[i].getText();
			
			temp = retReplace( temp );
			
			StartUp.cdc.nowCM.mapBeginInfoMes[i] = temp;
		}
		
		// The layout of mapBeginPlayerMes is [0] flag, [1] and [2] texts, [3] flag, [4] text. The
		// slots do not follow the order of the controls.
		if( beginMapPlayerShow[0].isSelected() )
			temp = "true";
		else
			temp = "false";
		
		StartUp.cdc.nowCM.mapBeginPlayerMes[0] = temp;	
		
		if( beginMapPlayerShow[1].isSelected() )
			temp = "true";
		else
			temp = "false";
		StartUp.cdc.nowCM.mapBeginPlayerMes[3] = temp;
		
		temp = beginMapPlayerMes[0].getText();
		
		temp = retReplace(temp);
		
		StartUp.cdc.nowCM.mapBeginPlayerMes[1] = temp;
		
		temp = beginMapPlayerMes[1].getText();
		
		temp = retReplace(temp);
		
		StartUp.cdc.nowCM.mapBeginPlayerMes[2] = temp;
		
		temp = beginMapPlayerMes[2].getText();
		
		temp = retReplace( temp );
		
		StartUp.cdc.nowCM.mapBeginPlayerMes[4] = temp;
	}
	
	public void mlRankUpdate()
	{
		// Fields 0 to 2 go to mlDBrecords[2] to [4], offset by two.
		String temp = StartUp.tool.getRepJTF(setMLRankMes[0]);
		StartUp.cdc.nowCM.mlDBrecords[2] = temp;
		
		temp = StartUp.tool.getRepJTF(setMLRankMes[1]);
		StartUp.cdc.nowCM.mlDBrecords[3] = temp;
		
		temp = StartUp.tool.getRepJTF(setMLRankMes[2]);
		StartUp.cdc.nowCM.mlDBrecords[4] = temp;
		
		// Fields 3 to 9 go to mlDBrecordsImage[0] to [6]. For example, field 3 goes to slot 0.
		for( int i = 3; i < 10; i++ )
		{
			temp = StartUp.tool.getRepJTF(setMLRankMes[i]);
			StartUp.cdc.nowCM.mlDBrecordsImage[i - 3] = temp;
		}
		
		if( setMLRankShow[0].isSelected() )
			StartUp.cdc.nowCM.mlDBrecords[0] = "true";
		else
			StartUp.cdc.nowCM.mlDBrecords[0] = "false";
		
		if( setMLRankShow[1].isSelected() )
			StartUp.cdc.nowCM.mlDBrecords[5] = "true";
		else
			StartUp.cdc.nowCM.mlDBrecords[5] = "false";
		
		if( setMLRankShow[2].isSelected() )
			StartUp.cdc.nowCM.mlDBrecords[6] = "true";
		else
			StartUp.cdc.nowCM.mlDBrecords[6] = "false";
	}	
	
	private void reshowMapStyleAll()
	{
	}
	
	private void dbRankingML( boolean b )
	{
		if( b )
		{
			if( svc.players != null )
			{
				for( int i = 0; i < svc.players.length; i++ )
				{
					// Players that are null or marked as disconnected are skipped.
					if( svc.players[i] != null && !svc.players[i].disConnect )
						svc.players[i].showDBrecordsML();
				}
			}
		}
		else
		{
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
			xml += "<manialink id=\"10\"></manialink>";
			xml += "<manialink id=\"11\"></manialink>";
		
			xml = null;
		}
	}
	
	
} // Einde SVCpassiveActionPanel
