package hir.westfield.tm;

/**
 * マップ情報データの受け皿<br><br>
 * 全マップの情報<br>
 */
public class DBmapinfo
{
	/**
	 * 新しいインスタンス生成。<br>
	 * @param s 取得したマップ情報の配列
	 */
	public DBmapinfo(String[] s)
	{
		// s needs at least 9 entries in this order; a shorter array throws
		// ArrayIndexOutOfBoundsException and a non-numeric score, cpNumber or playCount throws
		// NumberFormatException.
		uid=s[0];
		name=s[1];
		author=s[2];
		env=s[3];
		score=Integer.parseInt(s[4]);
		cpNumber=Integer.parseInt(s[5]);
		firstDate=s[6];
		lastDate=s[7];
		playCount=Integer.parseInt(s[8]);
	}

	/** マップの「UID値」*/
	public String uid;
	/** マップの「配置名」*/
	public String name;
	/** マップの「制作者」*/
	public String author;
	/** マップの「プレイ環境」*/
	public String env;
	/** マップの「AT」*/
	public int score;
	/** マップの「レ切」*/
	public int cpNumber;
	/** マップが「最初に登録された日付」*/
	public String firstDate;
	/** マップが「最後に登録された日付」*/
	public String lastDate;
	/** マップが「登録された回数」*/
	public int playCount;

}
