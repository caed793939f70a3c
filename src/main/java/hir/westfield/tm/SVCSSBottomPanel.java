/*
 * Shows the server's BAN list and BLACK list side by side, each as a grey scrollable panel for
 * list cells with three buttons below it: remove the selected entries, refresh, and clear all. The
 * cell arrays and their panels are public and start as null. setButtonState enables the remove and
 * clear buttons from the list state and the checked cells, and setAllBanList and setAllKickList
 * check or uncheck every cell and recolour it. A button press sends the matching server method
 * through svc.sendMethod and then raises the banUpdate or blackUpdate flag on svc.bbListThread
 * when that thread exists.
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SVCSSBottomPanel extends JPanel implements ActionListener, ItemListener
{
	/**
	 * null means no list yet; setButtonState then disables the remove and clear buttons for that
	 * list.
	 */
	public KBlistCell[] banList = null;
	public KBlistCell[] blackList = null;
	
	public JPanel banListPanel;
	public JPanel blackListPanel;
	
	/**
	 * Index 0 removes the selected entries, 1 clears all and 2 refreshes; they are created in the
	 * order 0, 2, 1 to match their left, centre and right cells.
	 */
	public JButton[] banButton;
	public JButton[] blackButton;
	
	private SVCMainThread svc;
	
	/**
	 * インスタンスを生成後、プロパティなどを設定する
	 * 
	 * @param main 本体スレッドインスタンス
	 */
	public SVCSSBottomPanel(SVCMainThread main)
	{
		svc = main;
		main = null;
		
		ToolClass tool = StartUp.tool;
		
		setPreferredSize(new Dimension(783, 190));
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		JPanel banPanel = tool.getJPanel(389, 190, "center", 0, 0, "BAN list");
		banListPanel = new JPanel();
		banListPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		banListPanel.setBackground(Color.LIGHT_GRAY);
		JScrollPane banScrollPane = tool.getJScrollPane(banListPanel, 377, 120, false, true);
		banScrollPane.setPreferredSize(new Dimension(377, 120));
		banPanel.add(banScrollPane);
		
		JPanel banLeft = tool.getJPanel(125, 35, "center", 0, 8);
		JPanel banRight = tool.getJPanel(125, 35, "center", 0, 8);
		JPanel banCenter = tool.getJPanel(125, 35, "center", 0, 11);
		banButton = new JButton[3];
		banButton[0] = getButton("UnBan", "unban", 120, 23);
		banLeft.add(banButton[0]);
		banPanel.add(banLeft);
		
		banButton[2] = getButton("List refresh", "banRefresh", 120, 17);
		banCenter.add(banButton[2]);
		banPanel.add(banCenter);
		
		banButton[1] = getButton("All Clear", "banClear", 120, 23);
		banRight.add(banButton[1]);
		banPanel.add(banRight);
		
		JPanel kickPanel = tool.getJPanel(389, 190, "center", 0, 0, "BLACK list");
		blackListPanel = new JPanel();
		blackListPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		blackListPanel.setBackground(Color.LIGHT_GRAY);
		JScrollPane kickScrollPane = tool.getJScrollPane(blackListPanel, 377, 120, false, true);
		kickScrollPane.setPreferredSize(new Dimension(377, 120));
		kickPanel.add(kickScrollPane);
		
		JPanel kickLeft = tool.getJPanel(125, 35, "center", 0, 8);
		JPanel kickRight = tool.getJPanel(125, 35, "center", 0, 8);
		JPanel kickCenter = tool.getJPanel(125, 35, "center", 0, 11);
		blackButton = new JButton[3];
		blackButton[0] = getButton("UnBlacklist", "unblack", 120, 23);
		kickLeft.add(blackButton[0]);
		kickPanel.add(kickLeft);
		
		blackButton[2] = getButton("List refresh", "blackRefresh", 120, 17);
		kickCenter.add(blackButton[2]);
		kickPanel.add(kickCenter);
		
		blackButton[1] = getButton("All Clear", "blackClear", 120, 23);
		kickRight.add(blackButton[1]);
		kickPanel.add(kickRight);
		
		add(banPanel);
		// A 5-pixel spacer between the two 389-wide sections makes up the 783 preferred width.
		add(tool.getJPanel(5, 190, "center", 0, 0));
		add(kickPanel);
		
		// Both lists are still null here, so this disables remove and clear; setButtonState never
		// changes the refresh buttons, so they stay enabled.
		setButtonState();
		
		tool = null;
	}
	
	/**
	 * BANリストの選択状態を一括設定する
	 */
	public void setAllBanList(boolean selected)
	{
		// Returning on a null or empty list also avoids reading banList[0] below.
		if (banList == null || banList.length == 0)
		{
			return;
		}
		
		Color color;
		if (selected == true)
		{
			color = Color.white;
		}
		else
		{
			// Selecting colours every cell white, while clearing uses the first cell's
			// defaultColor for every cell.
			color = banList[0].defaultColor;
		}
		
		for (int i = 0; i < banList.length; i++)
		{
			banList[i].chk.setSelected(selected);
			banList[i].chengeBackground(color);	
		}
	}
	
	/**
	 * BLACKリストの選択状態を一括設定する
	 */
	public void setAllKickList(boolean selected)
	{
		if (blackList == null || blackList.length == 0)
		{
			return;
		}

		Color color;
		if (selected == true)
		{
			color = Color.white;
		}
		else
		{
			color = blackList[0].defaultColor;
		}

		for (int i = 0; i < blackList.length; i++)
		{
			blackList[i].chk.setSelected(selected);
			blackList[i].chengeBackground(color);
		}
	}
	
	/**
	 * 各ボタンのクリック可能状態を設定する
	 */
	public void setButtonState()
	{
		// ban list
		if (banList != null)
		{
			// Clear all is enabled for any non-null list, even an empty one, while remove needs at
			// least one checked cell; for example, three cells with one checked give a count of 1,
			// which enables remove.
			banButton[1].setEnabled(true);
			
			int count = 0;
			for (int i = 0; i < banList.length; i++)
			{
				if (banList[i].chk != null)
				{
					if (banList[i].chk.isSelected() == true)
					{
						count++;
					}
				}
			}
			
			if (count == 0)
			{
				banButton[0].setEnabled(false);
			}
			else
			{
				banButton[0].setEnabled(true);
			}
		}
		else
		{
			banButton[0].setEnabled(false);
			banButton[1].setEnabled(false);
		}
		
		// black list
		if (blackList != null)
		{
			blackButton[1].setEnabled(true);
			
			int count = 0;
			for (int i = 0; i < blackList.length; i++)
			{
				// This loop skips null cells as well as cells without a checkbox.
				if (blackList[i] != null)
				{
					if (blackList[i].chk != null)
					{
						if (blackList[i].chk.isSelected() == true)
						{
							count++;
						}
					}
				}
			}
			
			if (count == 0)
			{
				blackButton[0].setEnabled(false);
			}
			else
			{
				blackButton[0].setEnabled(true);
			}
		}
		else
		{
			blackButton[0].setEnabled(false);
			blackButton[1].setEnabled(false);
		}
	}
	
	/**
	 * 指定したアクションコマンドを持つJButtonインスタンスを生成する
	 * 
	 * @param title ボタンに表示する文字列
	 * @param command ボタンのアクションコマンド
	 * @return 生成したJButtonインスタンス
	 */
	private JButton getButton(String title, String command)
	{
		JButton ret = new JButton(title);
		ret.addActionListener(this);
		ret.setActionCommand(command);
		// The four-argument overload below replaces this default 75x20 size.
		ret.setPreferredSize(new Dimension(75, 20));
		
		return ret;
	}

	/**
	 * 指定したアクションコマンドを持つJButtonインスタンスを生成する
	 * 生成とともに指定したJButtonサイズを設定する
	 * 
	 * @param title ボタンに表示する文字列
	 * @param command ボタンのアクションコマンド
	 * @return 生成したJButtonインスタンス
	 */
	private JButton getButton(String title, String command, int x, int y)
	{
		JButton ret = getButton(title, command);
		ret.setPreferredSize(new Dimension(x, y));

		return ret;
	}

	/**
	 * ユーザーによるチェックボックス操作を感知しアクションを実施
	 * 
	 * @see ItemListener
	 */
	public void itemStateChanged(ItemEvent event)
	{
	}

	/**
	 * ユーザーによるボタン操作を感知しアクションを実施
	 * 
	 * @see ActionListener
	 */
	public void actionPerformed(ActionEvent event)
	{
		String cmd = event.getActionCommand();
		
		StartUp.printDEBUG("[SVCSSBottomPanel] Button - " + cmd);
		
		if ("blackClear".equals(cmd))
		{
			// The clear request is sent first, and then blackUpdate is raised.
			svc.sendMethod(true, "CleanBlackList");
			if (svc.bbListThread != null)
			{
				svc.bbListThread.blackUpdate = true;
			}
		}
		else if ("blackRefresh".equals(cmd))
		{
			if (svc.bbListThread != null)
			{
				svc.bbListThread.blackUpdate = true;
			}
		}
		else if ("unblack".equals(cmd))
		{
			// The list is read through svc.svInfoThread.bottomPanel rather than this object's own
			// field; when it is null, the method returns without sending anything.
			if (svc.svInfoThread.bottomPanel.blackList == null)
			{
				cmd = null;
				event = null;
				return;
			}
			
			for (int i = 0; i < svc.svInfoThread.bottomPanel.blackList.length; i++)
			{
				// Sends one UnBlackList call per checked cell, using that cell's login; two
				// checked cells give two calls, then one flag.
				if (svc.svInfoThread.bottomPanel.blackList[i].chk.isSelected() == true)
				{
					svc.sendMethod(true, "UnBlackList", svc.svInfoThread.bottomPanel.blackList[i].login);
				}
			}
			
			if (svc.bbListThread != null)
			{
				svc.bbListThread.blackUpdate = true;
			}
		}
		else if ("banClear".equals(cmd))
		{
			svc.sendMethod(true, "CleanBanList");
			if (svc.bbListThread != null)
			{
				svc.bbListThread.banUpdate = true;
			}
		}
		else if ("banRefresh".equals(cmd))
		{
			if (svc.bbListThread != null)
			{
				svc.bbListThread.banUpdate = true;
			}
		}
		else if ("unban".equals(cmd))
		{
			// Same flow as unblack, using the BAN list, UnBan and banUpdate.
			if (svc.svInfoThread.bottomPanel.banList == null)
			{
				cmd = null;
				event = null;
				return;
			}
			
			for (int i = 0; i < svc.svInfoThread.bottomPanel.banList.length; i++)
			{
				if (svc.svInfoThread.bottomPanel.banList[i].chk.isSelected() == true)
				{
					svc.sendMethod(true, "UnBan", svc.svInfoThread.bottomPanel.banList[i].login);
				}
			}
			
			if (svc.bbListThread != null)
			{
				svc.bbListThread.banUpdate = true;
			}
		}
		
		event = null;
	}
}
