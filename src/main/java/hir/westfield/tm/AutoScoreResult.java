/*
 * Collects the per-game AutoScoreData records in gameScore and merges them into totalScore by
 * login, adding up points and counting the games in which a player had rank 1. The merged list is
 * then ordered by points, with ties broken by win count, and ranks are assigned. setTotalScore
 * adds only the last game to the running total, while setNewTotalScore rebuilds the total from
 * every game; both expect gameScore to be set by the caller. scoreResultSave writes every game and
 * the total as line-based blocks to a text file in the ResultLog folder, named from saveTarget.
 */
package hir.westfield.tm;

import javax.swing.JOptionPane;

public class AutoScoreResult {
	public AutoScoreData[] gameScore;	//ゲーム毎の結果を格納
	public AutoScoreData totalScore;	//総合の結果データ
	public String startDate = null;
	public String saveTarget = null;	//自動リザルト保存時のファイル用文字列

	public AutoScoreThread parent = null;

	/**
	 * コンストラクタ
	 * @param svc
	 */
	public AutoScoreResult(AutoScoreThread svc){
		// parent is kept because later methods reach settings and images through parent.svc.
		parent = svc;
		svc = null;
		startDate = "" + StartUp.tool.getNowDateTime()[1];
		//保存ログファイルに使う文字列作り
		saveTarget = StartUp.tool.getCleanText(
			parent.svc.cdc.nowCM.serverName + "-" 
			+ StartUp.tool.getNowDateTime()[0] 
			+ StartUp.tool.getNowDateTime()[1].replaceAll(":", "_")
			+ "_Result", 
			true);
	}
	
	/**
	 * Adds only the last game, so call it once per finished game; calling it twice for one game
	 * counts that game twice. An empty gameScore makes lastIndex -1 and the access below fails.
	 */
	public void setTotalScore(){
		int gameCount = 1;
		gameCount = gameScore.length;

		int lastIndex = gameScore.length-1;
		//合計の結果情報を格納
		if(gameScore[lastIndex].playersScore!=null){
			for(int playerIndex=0
				;playerIndex<gameScore[lastIndex].playersScore.length;playerIndex++){
				addTotalScore(gameScore[lastIndex].playersScore[playerIndex]);
			}
		}else{
			// Passing null still creates the total's header when none exists yet.
			addTotalScore(null);
		}
		if(totalScore==null){
			return;
		}
		if(totalScore.playersScore==null){
			return;
		}
		// Rewritten here because the header text from addTotalScore keeps the game count from the
		// moment the total was first created.
		totalScore.gameMode = 
			"$0ff -$i Results of "
			+gameCount+" games $i- ";

		//ポイント順にソートする
		ASPlayerScore[] temp = new ASPlayerScore[totalScore.playersScore.length];
		System.arraycopy(
			totalScore.playersScore, 0, temp, 0, totalScore.playersScore.length);
		totalScore.playersScore = null;
		totalScore.playersScore = new ASPlayerScore[temp.length];
		// order holds indexes into temp; the sort rearranges these indexes and leaves temp
		// untouched.
		int[] order = new int[temp.length];
		for(int i=0;i<order.length;i++){
			order[i] = i;
		}
		//比較・移動
		for(int pass=0;pass<temp.length-1;pass++){
			for(int r=temp.length-1;r>pass;r--){
				boolean swap = false;
				int chkR = temp[order[r]].point;
				int chkL = temp[order[r-1]].point;
				if(chkL<chkR){
					swap = true;
				}else if(chkL==chkR){
					//ポイントが同じ場合、優勝回数が多い方
					int wonR = temp[order[r]].won;
					int wonL = temp[order[r-1]].won;
					if(wonL<wonR){
						swap = true;	//右が優勝した回数が多い場合
					}
				}
				if(swap){
					int leftIndex = 0;
					int rightIndex = 0;
					leftIndex = order[r-1];
					rightIndex = order[r];
					order[r-1] = rightIndex;
					order[r] = leftIndex;
				}
			}
		}
		for(int i=0;i<order.length;i++){
			// Ranks follow sorted position only, so players who are tied on both points and wins
			// still get distinct ranks.
			totalScore.playersScore[i] = new ASPlayerScore(temp[order[i]]);
			totalScore.playersScore[i].rank = i+1;
		}
		order = null;
		temp = null;
	}

	/**
	 * Discards the old total and merges every game again; a null gameScore leaves totalScore null.
	 */
	public void setNewTotalScore(){
		totalScore = null;
		if(gameScore==null){
			return;
		}
		int gameCount = 1;
		gameCount = gameScore.length;

		//合計の結果情報を格納
		for(int gameIndex=0;gameIndex<gameCount;gameIndex++){
			if(gameScore[gameIndex].playersScore!=null){
				for(int playerIndex=0
					;playerIndex<gameScore[gameIndex].playersScore.length;playerIndex++){
					addTotalScore(gameScore[gameIndex].playersScore[playerIndex]);
				}
			}else{
				addTotalScore(null);
			}
		}
		if(totalScore==null){
			return;
		}
		if(totalScore.playersScore==null){
			return;
		}
		totalScore.gameMode = 
			"$0ff -$i Results of "
			+gameCount+" games $i- ";

		//ポイント順にソートする
		ASPlayerScore[] temp = new ASPlayerScore[totalScore.playersScore.length];
		System.arraycopy(
			totalScore.playersScore, 0, temp, 0, totalScore.playersScore.length);
		totalScore.playersScore = null;
		totalScore.playersScore = new ASPlayerScore[temp.length];
		int[] order = new int[temp.length];
		for(int i=0;i<order.length;i++){
			order[i] = i;
		}
		//比較・移動
		for(int pass=0;pass<temp.length-1;pass++){
			for(int r=temp.length-1;r>pass;r--){
				boolean swap = false;
				int chkR = temp[order[r]].point;
				int chkL = temp[order[r-1]].point;
				if(chkL<chkR){
					swap = true;
				}else if(chkL==chkR){
					//ポイントが同じ場合、優勝回数が多い方
					int wonR = temp[order[r]].won;
					int wonL = temp[order[r-1]].won;
					if(wonL<wonR){
						swap = true;	//右が優勝した回数が多い場合
					}
				}
				if(swap){
					int leftIndex = 0;
					int rightIndex = 0;
					leftIndex = order[r-1];
					rightIndex = order[r];
					order[r-1] = rightIndex;
					order[r] = leftIndex;
				}
			}
		}
		for(int i=0;i<order.length;i++){
			totalScore.playersScore[i] = new ASPlayerScore(temp[order[i]]);
			totalScore.playersScore[i].rank = i+1;
		}
		order = null;
		temp = null;
	}

	/**
	 * Creates the total header lazily from the server name and date. A null asp stops after that
	 * step, which also skips the null entries that setOrder can leave. Players are matched by
	 * login: a known player gets the points added, and a new player is appended as a copy; either
	 * way, rank 1 adds one win.
	 */
	public void addTotalScore(ASPlayerScore asp){
		if(totalScore==null){
			totalScore = new AutoScoreData();
			totalScore.mapName = 
				"$z$fff"+StartUp.tool.returnNickString(parent.svc.cdc.nowCM.serverName);
			totalScore.mapAuthor = 
				"$i$ff0"+StartUp.tool.getNowDateTime()[0];
			totalScore.gameMode = 
				"$0ff -$i Results of "+ gameScore.length + " games $i- ";
		}
		if(asp==null){
			return;
		}
		int tar = 0;
		//totalScoreのpointPlayerに追加
		if(totalScore.playersScore!=null){
			boolean chk = false;
			int dest = -1;
			for(int i=0;i<totalScore.playersScore.length;i++){
				if(totalScore.playersScore[i].login.equals(asp.login)){
					chk = true;
					dest = i;
					break;
				}
			}
			//あれば追加
			if(chk){
				totalScore.playersScore[dest].point += asp.point;
				if(asp.rank==1){
					totalScore.playersScore[dest].won += 1;
				}
			}else{
				// Grows the array by one slot for each new player and stores the copy in the last
				// slot.
				ASPlayerScore[] temp = new ASPlayerScore[totalScore.playersScore.length+1];
				System.arraycopy(totalScore.playersScore, 0, 
					temp, 0, totalScore.playersScore.length);
				totalScore.playersScore = null;
				totalScore.playersScore = new ASPlayerScore[temp.length];
				System.arraycopy(temp, 0, 
					totalScore.playersScore, 0, temp.length);
				tar = temp.length-1;
				temp = null;
				totalScore.playersScore[tar] = new ASPlayerScore(asp);
				if(asp.rank==1){
					totalScore.playersScore[tar].won += 1;
				}
			}
		}else{
			totalScore.playersScore = new ASPlayerScore[1];
			totalScore.playersScore[tar] = new ASPlayerScore(asp);
			if(asp.rank==1){
				totalScore.playersScore[tar].won += 1;
			}
		}
		asp = null;
	}
	
	/**
	 * ゲームの順番とモードを表す文字列を返す
	 * @param i
	 * @return
	 */
	private String retMapInfoText1(int i){
		return StartUp.tool.getPlaceString(i+1) + " Game  - " + gameScore[i].gameMode + " -";
	}
	/**
	 * Positions alternate between the even and odd backgrounds; the first three positions get
	 * medal backgrounds only with a positive point. For example, no=1 with point 0 gives the odd
	 * background.
	 */
	private String retScoreBackURL(int no, int point){
		String img = "";
		if(no%2==0){
			img = parent.svc.ml.image.scoreEvenBack;
		}else{
			img = parent.svc.ml.image.scoreOddBack;
		}
		if(point>0){
			if(no==0){
				img = parent.svc.ml.image.score1stBack;
			}else if(no==1){
				img = parent.svc.ml.image.score2ndBack;
			}else if(no==2){
				img = parent.svc.ml.image.score3rdBack;
			}
		}
		return img;
	}

	
	/**
	 * 終了時の結果をテキスト出力する
	 */
	public boolean scoreResultSave(){
		//設定時のみログ保存
		if(!StartUp.tool.getBoolean(parent.svc.cdc.nowCM.mlAutoScoreShow[2])){
			StartUp.printDEBUG("Result log saving cancel.");
			return false;
		}
		StartUp.printDEBUG("Result log save start...");
		// Writes only when option 2 of mlAutoScoreShow is on; otherwise it returns false.
		boolean retChk = false;
		//設定時のみログ保存
		if(StartUp.tool.getBoolean(parent.svc.cdc.nowCM.mlAutoScoreShow[2])){
			//ファイル出力
			String tar = ""+saveTarget;
			//ドットを_(アンダーバー)にする(拡張子関係)
			tar = tar.replaceAll("\\.", "_");
			//使えない特殊記号注意
			tar = tar.replaceAll("[.\\/:<>\"|]", "");
			// Dots become underscores first, then / : < > " | are removed, e.g. "a.b:c/d" becomes
			// "a_bcd.txt".
			tar = tar + ".txt";
			//今回使うファイル名
			StartUp.printDEBUG("ScoreLog : " +tar);
			
			// ファイルコントロールを作成
			FileControl fc = new FileControl(
					parent.svc.cdc.workFolder+"\\ResultLog", tar);
			// A missing folder is created; if that fails, a dialog is shown and nothing is
			// written.
			if(!fc.directoryCheck){
				//作成してみる
				if(!fc.makeDirectory()){
					JOptionPane.showMessageDialog(null, 
							"以下のリザルトログフォルダの作成に失敗しました。\n" +
							parent.svc.cdc.workFolder+"\\ResultLog");
					return false;
				}
			}
			
			
			//データを文字列配列で作る
			if(this.gameScore==null){
				StartUp.printDEBUG("Result log saving cancel.");
				return false;
			}
			String[] saveData = null;
			saveData = StartUp.tool.addArray(
					saveData, ""+this.gameScore.length);
			for(int i=0;i<this.gameScore.length;i++){
				saveData = StartUp.tool.addArray(
						saveData, "/*START*/");
				saveData = StartUp.tool.addArray(
						saveData, parent.svc.ml.image.scoreTitleBack);
				saveData = StartUp.tool.addArray(
						saveData, this.retMapInfoText1(i));
				saveData = StartUp.tool.addArray(
						saveData, this.gameScore[i].mapName);		//gameScore[i].mapNameの時点でASC整形ずみ
				saveData = StartUp.tool.addArray(
						saveData, "$8ff"+"Author:"+this.gameScore[i].mapAuthor);
				saveData = StartUp.tool.addArray(
						saveData, "dummy");
				//ランキング
				//ダミーデータ含めて、テキスト化
				if(!this.gameScore[i].noContest){
					// A game that is not a no-contest has a non-null player array after setOrder;
					// null entries are skipped.
					for(int rank=0;rank<this.gameScore[i].playersScore.length;rank++){
						if(this.gameScore[i].playersScore[rank]==null){
							continue;
						}
						saveData = StartUp.tool.addArray(
								saveData, this.retScoreBackURL(
										rank, this.gameScore[i].playersScore[rank].point));
						saveData = StartUp.tool.addArray(
								saveData, StartUp.tool.getPlaceStringZERO(
										this.gameScore[i].playersScore[rank].rank));
						saveData = StartUp.tool.addArray(
								saveData, 
								this.gameScore[i].playersScore[rank].nickName.replaceAll("\"", "”"));	//整形済みのニックネーム
						saveData = StartUp.tool.addArray(
								saveData, ""+this.gameScore[i].playersScore[rank].point);
						//マップ作者のみ
						if(this.gameScore[i].playersScore[rank].giveupMapAuthor){
							saveData = StartUp.tool.addArray(
									saveData, "$00f- Map author -");
						}else{
							saveData = StartUp.tool.addArray(
									saveData, this.gameScore[i].playersScore[rank].lowerText);
						}
					}
				}else{
					saveData = StartUp.tool.addArray(
							saveData, parent.svc.ml.image.scoreEvenBack);
					saveData = StartUp.tool.addArray(
							saveData, "");
					saveData = StartUp.tool.addArray(
							saveData, "No contest");
					saveData = StartUp.tool.addArray(
							saveData, "");
					saveData = StartUp.tool.addArray(
							saveData, "");
				}
				saveData = StartUp.tool.addArray(
						saveData, "/*FINISH*/");
			}
			
			//データを文字列配列で作る
			saveData = StartUp.tool.addArray(
					saveData, "/*START*/");
			// totalScore must already be built; here the date (mapAuthor) comes before the server
			// name (mapName), the reverse of the order used for game blocks.
			saveData = StartUp.tool.addArray(
					saveData, parent.svc.ml.image.scoreTitleBack);
			saveData = StartUp.tool.addArray(
					saveData, this.totalScore.mapAuthor);
			saveData = StartUp.tool.addArray(
					saveData, this.totalScore.mapName);
			saveData = StartUp.tool.addArray(
					saveData, this.totalScore.gameMode);
			saveData = StartUp.tool.addArray(
					saveData, "dummy");
			//ランキング
			//ダミーデータ含めて、テキスト化
			if(this.totalScore.playersScore!=null){
				for(int rank=0;rank<this.totalScore.playersScore.length;rank++){
					saveData = StartUp.tool.addArray(
							saveData, this.retScoreBackURL(
									rank, this.totalScore.playersScore[rank].point));
					saveData = StartUp.tool.addArray(
							saveData, StartUp.tool.getPlaceStringZERO(
									this.totalScore.playersScore[rank].rank));
					saveData = StartUp.tool.addArray(
							saveData, 
							this.totalScore.playersScore[rank].nickName.replaceAll("\"", "”"));	//整形済みのニックネーム
					saveData = StartUp.tool.addArray(
							saveData, ""+this.totalScore.playersScore[rank].point);
					// In the total block, the note line holds the win count, or stays empty when
					// the player won no game.
					if(this.totalScore.playersScore[rank].won>0){
						saveData = StartUp.tool.addArray(
								saveData, "$fffWon "+this.totalScore.playersScore[rank].won+" games");
					}else{
						saveData = StartUp.tool.addArray(
								saveData, "");
					}
				}
			}else{
				saveData = StartUp.tool.addArray(
						saveData, parent.svc.ml.image.scoreEvenBack);
				saveData = StartUp.tool.addArray(
						saveData, "");
				saveData = StartUp.tool.addArray(
						saveData, "No contest");
				saveData = StartUp.tool.addArray(
						saveData, "");
				saveData = StartUp.tool.addArray(
						saveData, "");
			}
			saveData = StartUp.tool.addArray(
					saveData, "/*FINISH*/");
			//出力してみる
			if(saveData.length>1){
				fc.setTextData(saveData);
				if(!fc.makeTextFile()){
					JOptionPane.showMessageDialog(null, 
						"以下のリザルトログファイルの作成に失敗しました。\n" 
						+ StartUp.cdc.workFolder + "\\ResultLog");
					return false;
				}
			}
			//開放
			saveData = null;
			retChk = true;
		}
		StartUp.printDEBUG("Result log save finish.");
		return retChk;
	}
}
