/*
 * Holds one player's record on one map, read from a string array in fixed column order: UID,
 * login, nickname, fastest, average, checkpoint text, vote, last play date, play count and laps.
 */
package hir.westfield.tm;

/**
 * ランキングデータの受け皿<br>
 */
public class DBrecords {

	/**
	 * 新しいランキング情報データの生成。<br>
	 * @param s 取得したランキング情報の配列
	 */
	public DBrecords(String[] s)
	{
		this.uid=s[0];
		this.login=s[1];
		this.nickname=s[2];
		this.fastest=Integer.parseInt(s[3]);
		this.average=Integer.parseInt(s[4]);
		this.bestCP=s[5];

		// All ten columns must exist and the five numeric ones must parse, or the constructor
		// throws.
		this.vote=Integer.parseInt(s[6]);

		this.lastplayDate=s[7];
		this.playCount=Integer.parseInt(s[8]);
		this.laps=Integer.parseInt(s[9]);

	}

	/** この情報のマップのUID値*/
	public String uid;
	/** この情報のプレイヤーのログイン名*/
	public String login;
	/** この情報のプレイヤーのアカウント名*/
	public String nickname;
	/** この情報のプレイヤーの最速タイム*/
	public int fastest;
	/** 平均タイム*/
	public int average;
	/** 最速クリア時の各CPタイム*/
	public String bestCP;
	/** マップのプレイヤーの投票点*/
	public int vote;
	/** 最終プレイ日*/
	public String lastplayDate;
	/** マップのプレイヤーの累計プレイ回数*/
	public int playCount;
	/** マップのプレイヤーの累計周回回数*/
	public int laps;

}
