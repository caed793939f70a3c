package hir.westfield.tm;

/**
 * プレイヤーデータの受け皿<br><br>
 * サーバに来たプレイヤー一覧<br>
 */
public class DBplayers
{

	/**
	 * 新しいインスタンス生成。<br>
	 * @param s 取得したプレイヤー情報の配列
	 */
	public DBplayers(String[] s)
	{
		// s needs at least 7 entries; wins, playedtime and playcount throw NumberFormatException
		// when not numeric.
		login=s[0];
		nickname=s[1];
		wins=Integer.parseInt(s[2]);
		// Parsed as long to match the field's range.
		playedtime=Long.parseLong(s[3]);
		firstplaydate=s[4];
		lastplaydate=s[5];
		playcount=Integer.parseInt(s[6]);
	}

	/** プレイヤーの「ログイン名」*/
	public String login;
	/** プレイヤーの「アカウント名」*/
	public String nickname;
	/** プレイヤーの「勝ち星」*/
	public int wins;
	/** プレイヤーの「累計プレイ時間」*/
	public long playedtime;
	/** プレイヤーの「初めてのプレイ日」*/
	public String firstplaydate;
	/** プレイヤーの「直近のプレイ日」*/
	public String lastplaydate;
	/** プレイヤーの「累計プレイ回数」*/
	public int playcount;

}
