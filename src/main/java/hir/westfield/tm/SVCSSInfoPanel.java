/*
 * Shows seven captioned rows of server information, each starting as "No data.". infoUpdate copies
 * values by position from the members of a StructClass, and which positions it reads depends on
 * svc.cdc.tmVersion being 1 or 2. For any other version, or a null info or member array, the
 * labels keep their current text.
 */
package hir.westfield.tm;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class SVCSSInfoPanel extends JPanel
{
	public JLabel publishedIp;
	public JLabel serverPort;
	public JLabel p2pPort;
	public JLabel serverLogin;
	public JLabel downRate;
	public JLabel upRate;
	public JLabel isDedicated;
	
	private SVCMainThread svc;
	
	/**
	 * インスタンスを生成後、プロパティなどを設定する
	 * 
	 * @param main 本体スレッドインスタンス
	 */
	public SVCSSInfoPanel(SVCMainThread main)
	{
		svc = main;
		main = null;
		
		ToolClass tool = StartUp.tool;
		
		setPreferredSize(new Dimension(310, 180));
		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		setBorder(new TitledBorder(new EtchedBorder(), "System Infomation"));
		
		JPanel[] mlLeftCell = new JPanel[7];
		JPanel[] mlRightCell = new JPanel[7];
		
		// Each row is a right-aligned caption cell followed by a left-aligned value cell; they are
		// added in pairs at the end.
		for (int i = 0; i < 7; i++)
		{
			mlLeftCell[i] = tool.getJPanel(125, 20, "right", 0, 0);
			mlRightCell[i] = tool.getJPanel(161, 20, "left", 0, 0);
		}
		
		mlLeftCell[0].add(new JLabel("Published address : "));
		publishedIp = new JLabel("No data.");
		mlRightCell[0].add(publishedIp);
		
		mlLeftCell[1].add(new JLabel("Server port : "));
		serverPort = new JLabel("No data.");
		mlRightCell[1].add(serverPort);
		
		mlLeftCell[2].add(new JLabel("P2P port : "));
		p2pPort = new JLabel("No data.");
		mlRightCell[2].add(p2pPort);
		
		mlLeftCell[3].add(new JLabel("Server login account : "));
		serverLogin = new JLabel("No data.");
		mlRightCell[3].add(serverLogin);
		
		mlLeftCell[4].add(new JLabel("Download rate : "));
		downRate = new JLabel("No data.");
		mlRightCell[4].add(downRate);
		
		mlLeftCell[5].add(new JLabel("Upload rate : "));
		upRate = new JLabel("No data.");
		mlRightCell[5].add(upRate);
		
		mlLeftCell[6].add(new JLabel("Server type : "));
		isDedicated = new JLabel("No data.");
		mlRightCell[6].add(isDedicated);
		
		for (int i = 0; i < 7; i++)
		{
			add(mlLeftCell[i]);
			add(mlRightCell[i]);
		}
	}
	
	/**
	 * 受け取ったサーバー情報を画面の表示に反映する
	 */
	public void infoUpdate(StructClass info)
	{
		if (info == null)
		{
			return;
		}
		
		if (info.member == null)
		{
			return;
		}
		
		// Each length check keeps a short member array from being read past its end, and that
		// label is left unchanged.
		if (svc.cdc.tmVersion == 1)
		{
			if (info.member.length > 0)
			{
				publishedIp.setText(info.member[0].value);
			}
			
			if (info.member.length > 1)
			{
				serverPort.setText(info.member[1].value);
			}
			
			if (info.member.length > 2)
			{
				p2pPort.setText(info.member[2].value);
			}
			
			if (info.member.length > 3)
			{
				serverLogin.setText(info.member[3].value);
			}
			
			// Version 1 sets the rate and server-type labels to "No data.".
			downRate.setText("No data.");
			upRate.setText("No data.");
			isDedicated.setText("No data.");
		}
		else if (svc.cdc.tmVersion == 2)
		{
			if (info.member.length > 0)
			{
				publishedIp.setText(info.member[0].value);
			}
			
			if (info.member.length > 1)
			{
				serverPort.setText(info.member[1].value);
			}
			
			if (info.member.length > 2)
			{
				p2pPort.setText(info.member[2].value);
			}
			
			// Version 2 reads the login from index 4, not 3, and adds " kbps" to the rates, so a
			// value of "512" shows as "512 kbps".
			if (info.member.length > 4)
			{
				serverLogin.setText(info.member[4].value);
			}
			
			if (info.member.length > 6)
			{
				downRate.setText(info.member[6].value + " kbps");
			}
			
			if (info.member.length > 7)
			{
				upRate.setText(info.member[7].value + " kbps");
			}
			
			// A member[9] value of "1" shows "Dedicated Server" and any other value shows "Remote
			// connecting Server"; with ten or fewer members the label is set to an empty string.
			String temp = "";
			if (info.member.length > 9)
			{
				if (info.member[9].value.equals("1") == true)
				{
					temp = "Dedicated Server";
				}
				else
				{
					temp = "Remote connecting Server";
				}
			}
			
			isDedicated.setText(temp);
			temp = null;
		}
	}
}
