package hir.westfield.tm;

import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * Panel whose check boxes copy their state, through StartUp.tool.getBooleanString, into slots of
 * the StartUp.cdc.nowCM setting arrays. The box index and the slot index often differ, so check
 * each handler before adding or moving a box.
 */
public class SVCpassiveActionPanel extends JPanel
							implements ActionListener,ItemListener,DocumentListener{

			//Connect & beginMapInfo MessageSetting
			/*
			0 = message use
			1 = message body
			2 = nickName view
			3 = connectInfo view
			4 = custom message
			*/
			private JCheckBox plConnect;
			private JCheckBox[] plConShow;
			private JTextField[] plConMes;
			private JCheckBox plDisConnect;
			private JCheckBox[] plDisConShow;
			private JTextField[] plDisConMes;
			private JCheckBox[] beginMapShow;
			private JCheckBox[] beginMapPlayerShow;
			public JCheckBox useLiveRank;
			public JCheckBox sqlUse;
			private JCheckBox[] newRecShow;
			private JCheckBox[] setMLRankShow;
			public JCheckBox[] useXChenge;
			public JCheckBox[] useDedimania;
			private JCheckBox[] setMLmedalShow;
			private JCheckBox[] setMLserverCloseShow;
			private JCheckBox[] setMLmapListShow;
			private JCheckBox setMLvoteShow;
			private JCheckBox setMLvoteShow2;
			private JCheckBox[] setMLdbMapListShow;
			private JCheckBox[] callModeShow;
			private JTextField[] callModeCom;
			private JLabel[] callModeLabel;
			private JCheckBox[] plusInfoUse;
			private SVCMainThread svc;

//====================================== APP IMPLEMENT FUNC

			@Override
			public void itemStateChanged(ItemEvent e){

				// Reused for each text message and cleared at the end.
				String temp="";
				//use
				if(e.getItemSelectable()==plConnect){
					plConnectState();
				}else if(e.getItemSelectable()==plDisConnect){
					plDisConnectState();
				}else if(e.getItemSelectable()==beginMapShow[0]){
					beginMapInfoState();
				}else if(e.getItemSelectable()==newRecShow[0]){
					newRecPanelState();
				}else if(e.getItemSelectable()==sqlUse){
					// The new record box and newRecordMes[0] follow the rank box here.
					// dbRankingML(true) needs a player list, but dbRankingML(false) runs even when
					// svc.players is null.
					sqlControlUpdate();
					if(setMLRankShow[0].isSelected()){
						newRecShow[0].setSelected(true);
						StartUp.cdc.nowCM.newRecordMes[0]="true";
						if(svc.players!=null){
							dbRankingML(true);
						}
					}else{
						newRecShow[0].setSelected(false);
						StartUp.cdc.nowCM.newRecordMes[0]="false";
						dbRankingML(false);
					}
				}else if((e.getItemSelectable()==setMLRankShow[0])||
							(e.getItemSelectable()==setMLRankShow[2])){
					mlRankState();
					if(e.getItemSelectable()==setMLRankShow[0]){
						if(setMLRankShow[0].isSelected()){
							newRecShow[0].setSelected(true);
							StartUp.cdc.nowCM.newRecordMes[0]="true";
							// Only non-null players that have not disconnected get the record
							// panel.
							if(svc.players!=null){
								for(int i=0;i<svc.players.length;i++){
									if(svc.players[i]!=null){
										if(!svc.players[i].disConnect){
											svc.players[i].showDBrecordsML();
										}
									}
								}
							}
						}else{
							newRecShow[0].setSelected(false);
							StartUp.cdc.nowCM.newRecordMes[0]="false";
							String xml="<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
							xml+="<manialink id=\"10\"></manialink>";
							xml+="<manialink id=\"11\"></manialink>";
							xml=null;
						}
					}
				}else if(e.getItemSelectable()==setMLmedalShow[0]){
					mlMedalState();
				}else if(e.getItemSelectable()==setMLserverCloseShow[0]){
					StartUp.cdc.nowCM.mlServerCloseMes[0]=StartUp.tool.getBooleanString(
											setMLserverCloseShow[0]);
					if(setMLserverCloseShow[0].isSelected()){
						// parseInt throws NumberFormatException if the stored text is not a whole
						// number. When the value is zero or less, no countdown starts, even though
						// the box is already stored as selected.
						int targetCount=Integer.parseInt(StartUp.cdc.nowCM.mlServerCloseMes[1]);
						if(targetCount>0){
							// The value is scaled by 60 and then by 10, so 5 becomes 3000 in
							// closeCount, and 3000/10 = 300 is passed to getCloseTimeText.
							targetCount=targetCount*60;
							targetCount=targetCount*10;
							svc.timerThread.closeCount=targetCount;
							svc.timerThread.remaingTime=StartUp.tool.getCloseTimeText(
															targetCount/10,true);
							StartUp.cdc.closingLabel.setText("Left time : "+
											svc.timerThread.remaingTime);
							svc.timerThread.showCloseMessage(false);
						}

					}else{
						// Unchecking hides the close message and clears the label, but closeCount
						// is left as it is.
						svc.timerThread.hideCloseMessage();
						StartUp.cdc.closingLabel.setText("");
					}
				}else if(e.getItemSelectable()==setMLmapListShow[0]){
					mlMapListState();
				}else if(e.getItemSelectable()==setMLdbMapListShow[0]){
					mlDBMapListState();
				}else if(e.getItemSelectable()==callModeShow[0]){
					callModeState();
				}else if(e.getItemSelectable()==useLiveRank){
					StartUp.cdc.nowCM.liveRank[0]=StartUp.tool.getBooleanString(useLiveRank);
				}else if(e.getItemSelectable()==useDedimania[0]){
					// Only the first two Dedimania boxes refresh the panel state. The boxes write
					// to slots 0, 2 and 6.
					dedimaniaState();
					StartUp.cdc.nowCM.dedimania[0]=StartUp.tool.getBooleanString(useDedimania[0]);
				}else if(e.getItemSelectable()==useDedimania[1]){
					dedimaniaState();
					StartUp.cdc.nowCM.dedimania[2]=StartUp.tool.getBooleanString(useDedimania[1]);
				}else if(e.getItemSelectable()==useDedimania[2]){
					StartUp.cdc.nowCM.dedimania[6]=StartUp.tool.getBooleanString(useDedimania[2]);
				}else if(e.getItemSelectable()==useXChenge[0]){
					xChengeState();
					StartUp.cdc.nowCM.xChenge[0]=StartUp.tool.getBooleanString(useXChenge[0]);
				}else if(e.getItemSelectable()==useXChenge[1]){
					StartUp.cdc.nowCM.xChenge[6]=StartUp.tool.getBooleanString(useXChenge[1]);
				}

				//part
				if(e.getItemSelectable()==plConShow[0]){//message use
					// An unchecked box stores an empty string instead of "false", so an empty
					// connectMes[1] means the message is off.
					if(plConShow[0].isSelected()){
						temp=plConMes[0].getText();
					}else{
						temp="";
					}
					// Runs on the empty string too, so the stored value always comes from
					// retReplace.
					temp=retReplace(temp);
					StartUp.cdc.nowCM.connectMes[1]=temp;
				}
				if(e.getItemSelectable()==plConShow[1]){//nickname view
					StartUp.cdc.nowCM.connectMes[2]=StartUp.tool.getBooleanString(
												plConShow[1]);
				}
				if(e.getItemSelectable()==plConShow[2]){//connectInfo view
					StartUp.cdc.nowCM.connectMes[3]=StartUp.tool.getBooleanString(
												plConShow[2]);
				}

				if(e.getItemSelectable()==plConShow[3]){//custom message use
					if(plConShow[3].isSelected()){
						temp=plConMes[1].getText();
					}else{
						temp="";
					}
					temp=retReplace(temp);
					StartUp.cdc.nowCM.connectMes[4]=temp;
				}

				if(e.getItemSelectable()==plDisConShow[0]){//message use
					StartUp.cdc.nowCM.disconnectMes[1]=StartUp.tool.getBooleanString(
												plDisConShow[0]);
				}
				if(e.getItemSelectable()==plDisConShow[1]){//nickname view
					StartUp.cdc.nowCM.disconnectMes[2]=StartUp.tool.getBooleanString(
												plDisConShow[1]);
				}
				if(e.getItemSelectable()==plDisConShow[2]){	//custom message use
					if(plDisConShow[2].isSelected()){
						temp=plDisConMes[0].getText();
					}else{
						temp="";
					}
					temp=retReplace(temp);
					StartUp.cdc.nowCM.disconnectMes[3]=temp;// custom message use
				}
				if(e.getItemSelectable()==plDisConShow[3]){	// viewTimeLong use
					StartUp.cdc.nowCM.disconnectMes[4]=StartUp.tool.getBooleanString(
											plDisConShow[3]);
				}

				//beginMapInfoMes--------------------------------------------------------------------
				for(int i=1;i<beginMapShow.length;i++){
					if(e.getItemSelectable()==beginMapShow[i]){
						StartUp.cdc.nowCM.mapBeginInfo[i]=StartUp.tool.getBooleanString(
									beginMapShow[i]);
					}
				}

				if(e.getItemSelectable()==beginMapPlayerShow[0]){//player info view
					StartUp.cdc.nowCM.mapBeginPlayerMes[0]=StartUp.tool.getBooleanString(
											beginMapPlayerShow[0]);
				}
				if(e.getItemSelectable()==beginMapPlayerShow[1]){//Ui hide
					StartUp.cdc.nowCM.mapBeginPlayerMes[3]=StartUp.tool.getBooleanString(
											beginMapPlayerShow[1]);
				}
				//newRecordMes-----------------------------------------------------------------
				if(e.getItemSelectable()==newRecShow[1]){//Ui hide
					StartUp.cdc.nowCM.newRecordMes[2]=StartUp.tool.getBooleanString(
										newRecShow[1]);
				}
				if(e.getItemSelectable()==newRecShow[2]){//panel position
					StartUp.cdc.nowCM.newRecordMes[4]=StartUp.tool.getBooleanString(
										newRecShow[2]);
				}
				if(e.getItemSelectable()==newRecShow[3]){//record no settings
					StartUp.cdc.nowCM.newRecordMes[5]=StartUp.tool.getBooleanString(
										newRecShow[3]);
				}

				//mlRecordMes-----------------------------------------------
				if(e.getItemSelectable()==setMLRankShow[1]){
					StartUp.cdc.nowCM.mlDBrecords[5]=StartUp.tool.getBooleanString(
										setMLRankShow[1]);
				}

				//mlMedalMes---------------------------------------------------
				if(e.getItemSelectable()==setMLmedalShow[1]){//whoWon view
					StartUp.cdc.nowCM.mlMedalWonMes[1]=StartUp.tool.getBooleanString(
										setMLmedalShow[1]);
				}

				//mlMapListMes-------------------------------------------------------
				if(e.getItemSelectable()==setMLmapListShow[1]){//view mapList
					StartUp.cdc.nowCM.mlMapListMes[1]=StartUp.tool.getBooleanString(
										setMLmapListShow[1]);
				}
				if(e.getItemSelectable()==setMLmapListShow[2]){//mapInfo
					StartUp.cdc.nowCM.mlMapListMes[3]=StartUp.tool.getBooleanString(
										setMLmapListShow[2]);
				}
				if(e.getItemSelectable()==setMLmapListShow[3]){//close button
					StartUp.cdc.nowCM.mlMapListMes[6]=StartUp.tool.getBooleanString(
										setMLmapListShow[3]);
				}


				//mlVoteMes---------------------------------------------------------------
				if(e.getItemSelectable()==setMLvoteShow){//kickVote
					StartUp.cdc.nowCM.mlVoteMes[0]=StartUp.tool.getBooleanString(setMLvoteShow);
				}
				if(e.getItemSelectable()==setMLvoteShow2){//banVote
					StartUp.cdc.nowCM.mlVoteMes[2]=StartUp.tool.getBooleanString(setMLvoteShow2);
				}
				
				//dbMapListML --------------------------------------------------------------------
				
				if(e.getItemSelectable()==setMLdbMapListShow[1]){//rank remove
					StartUp.cdc.nowCM.mapDBrecord[2]=StartUp.tool.getBooleanString(
											setMLdbMapListShow[1]);
				}

				if(e.getItemSelectable()==setMLdbMapListShow[2]){//info close
					StartUp.cdc.nowCM.mapDBrecord[6]=StartUp.tool.getBooleanString(
											setMLdbMapListShow[2]);
				}

				if(e.getItemSelectable()==setMLdbMapListShow[3]){//medalPanel
					StartUp.cdc.nowCM.mapDBrecord[1]=StartUp.tool.getBooleanString(
										setMLdbMapListShow[3]);
				}

				if(e.getItemSelectable()==setMLdbMapListShow[4]){//nprimary ml mode
					StartUp.cdc.nowCM.mapDBrecord[9]=StartUp.tool.getBooleanString(
										setMLdbMapListShow[4]);
					// Both this box and the super admin box change how map lists are drawn, so
					// every shown list is redrawn at once.
					reshowMapStyleAll();
				}

				// This box belongs to the map list group but writes to adminLogin[2], not
				// mapDBrecord.
				if(e.getItemSelectable()==setMLdbMapListShow[5]){//use super admin
					StartUp.cdc.nowCM.adminLogin[2]=StartUp.tool.getBooleanString(
											setMLdbMapListShow[5]);
					reshowMapStyleAll();
				}
				//=============================================================================

				//server close Message-----------------------------------------
				if(e.getItemSelectable()==setMLserverCloseShow[1]){
					mlDBServerCloseState();
					setMLserverCloseShow[1].isSelected();
				}else if(e.getItemSelectable()==setMLserverCloseShow[2]){
					StartUp.cdc.nowCM.mlServerCloseMes[4]=StartUp.tool.getBooleanString(
											setMLserverCloseShow[2]);
				}else if(e.getItemSelectable()==setMLserverCloseShow[3]){
					StartUp.cdc.nowCM.mlServerCloseMes[5]=StartUp.tool.getBooleanString(
											setMLserverCloseShow[3]);
				}else if(e.getItemSelectable()==setMLserverCloseShow[4]){
					StartUp.cdc.nowCM.mlServerCloseMes[8]=StartUp.tool.getBooleanString(
										setMLserverCloseShow[4]);
				}else if(e.getItemSelectable()==setMLserverCloseShow[5]){
					StartUp.cdc.nowCM.mlServerCloseMes[9]=StartUp.tool.getBooleanString(
										setMLserverCloseShow[5]);
				}else if(e.getItemSelectable()==setMLserverCloseShow[6]){
					StartUp.cdc.nowCM.mlServerCloseMes[12]=StartUp.tool.getBooleanString(
											setMLserverCloseShow[6]);
				}else if(e.getItemSelectable()==setMLserverCloseShow[7]){
					StartUp.cdc.nowCM.mlServerCloseMes[13]=StartUp.tool.getBooleanString(
											setMLserverCloseShow[7]);
				}else if(e.getItemSelectable()==setMLserverCloseShow[8]){
					StartUp.cdc.nowCM.mlServerCloseMes[16]=StartUp.tool.getBooleanString(
											setMLserverCloseShow[8]);
				}else if(e.getItemSelectable()==setMLserverCloseShow[9]){
					StartUp.cdc.nowCM.mlServerCloseMes[17]=StartUp.tool.getBooleanString(
											setMLserverCloseShow[9]);
				}//-------------------------------------------------------------

				//call mode ml----------------------------------------------------------------
				else if(e.getItemSelectable()==callModeShow[1]){
					// Boxes 1 to 5 enable the text field and label with the same index, and their
					// states go to the even slots 2 to 10 of mlCallMode.
					boolean b=callModeShow[1].isSelected();
					callModeCom[1].setEnabled(b);
					callModeLabel[1].setEnabled(b);
					StartUp.cdc.nowCM.mlCallMode[2]=StartUp.tool.getBooleanString(
										callModeShow[1]);
				}else if(e.getItemSelectable()==callModeShow[2]){
					boolean b=callModeShow[2].isSelected();
					callModeCom[2].setEnabled(b);
					callModeLabel[2].setEnabled(b);
					StartUp.cdc.nowCM.mlCallMode[4]=StartUp.tool.getBooleanString(
											callModeShow[2]);
				}else if(e.getItemSelectable()==callModeShow[3]){
					boolean b=callModeShow[3].isSelected();
					callModeCom[3].setEnabled(b);
					callModeLabel[3].setEnabled(b);
					StartUp.cdc.nowCM.mlCallMode[6]=StartUp.tool.getBooleanString(
										callModeShow[3]);
				}else if(e.getItemSelectable()==callModeShow[4]){
					boolean b=callModeShow[4].isSelected();
					callModeCom[4].setEnabled(b);
					callModeLabel[4].setEnabled(b);
					StartUp.cdc.nowCM.mlCallMode[8]=StartUp.tool.getBooleanString(
										callModeShow[4]);
				}else if(e.getItemSelectable()==callModeShow[5]){
					boolean b=callModeShow[5].isSelected();
					callModeCom[5].setEnabled(b);
					callModeLabel[5].setEnabled(b);
					StartUp.cdc.nowCM.mlCallMode[10]=StartUp.tool.getBooleanString(
								callModeShow[5]);
				}else if(e.getItemSelectable()==callModeShow[7]){
					// After box 6, which has no text field, the field index is one lower than the
					// box index: box 7 uses field 6 and box 8 uses field 7. They store to slots 13
					// and 15.
					boolean b=callModeShow[7].isSelected();
					callModeCom[6].setEnabled(b);
					callModeLabel[6].setEnabled(b);
					StartUp.cdc.nowCM.mlCallMode[13]=StartUp.tool.getBooleanString(
							callModeShow[7]);
				}else if(e.getItemSelectable()==callModeShow[8]){
					boolean b=callModeShow[8].isSelected();
					callModeCom[7].setEnabled(b);
					callModeLabel[7].setEnabled(b);
					StartUp.cdc.nowCM.mlCallMode[15]=StartUp.tool.getBooleanString(
							callModeShow[8]);
				}

				else if(e.getItemSelectable()==callModeShow[6]){
					StartUp.cdc.nowCM.mlCallMode[12]=
						StartUp.tool.getBooleanString(callModeShow[6]);
					if(svc.players!=null){
						for(int i=0;i<svc.players.length;i++){
							// Turning the box off hides the call mode panel for every non-null
							// player, whether or not that player is still connected. Turning it on
							// only stores the setting.
							if(!callModeShow[6].isSelected() && svc.players[i]!=null){
								svc.players[i].hideMLCallMode();
							}
						}
					}
				}else if(e.getItemSelectable()==plusInfoUse[0]){
					// The three boxes store to slots 0, 7 and 14 of informationText.
					StartUp.cdc.nowCM.informationText[0]=StartUp.tool.getBooleanString(
						plusInfoUse[0]);
				}else if(e.getItemSelectable()==plusInfoUse[1]){
					StartUp.cdc.nowCM.informationText[7]=StartUp.tool.getBooleanString(
								plusInfoUse[1]);
				}else if(e.getItemSelectable()==plusInfoUse[2]){
					StartUp.cdc.nowCM.informationText[14]=StartUp.tool.getBooleanString(
								plusInfoUse[2]);
				}
				
				
				temp=null;
			}


		
			
}
