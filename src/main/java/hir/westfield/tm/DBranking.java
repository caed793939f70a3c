/*
 * Carries one player's ranking row: rank, login, nickname, best and average times in milliseconds,
 * per-checkpoint best times and optional Dedimania player fields. A row is built from a parsed
 * string array, from a nickname and a time, as an empty placeholder with -1 sentinels, as a
 * shallow copy, or tagged with a method name in dediThread and optionally a login. The array
 * constructor also splits the comma list of checkpoint times into bestCPsplit and converts it into
 * bestCPtime.
 */
package hir.westfield.tm;

/**
 * ランキングデータの受け皿。<br>
 * プレイヤー登録データ、ライブランキング表記なども担当<br>
 */
public class DBranking {

	/**
	 * プレイヤーデータ取得時のコンストラクタ。<br>
	 * @param s ランキング情報の配列
	 */
	public DBranking(String[] s)
	{
		// Indexes 0 through 5 must exist, and 0, 3 and 4 must be integer text, or the array access
		// or parseInt throws.
		this.rank=Integer.parseInt(s[0]);
		this.login=s[1];
		this.nickname=s[2];
		this.fastest=Integer.parseInt(s[3]);
		this.average=Integer.parseInt(s[4]);
		this.bestcp=s[5];

		// An empty checkpoint string leaves both bestCPsplit and bestCPtime null.
		if(!this.bestcp.equals(""))
		{
			this.bestCPsplit=this.bestcp.split(",");

			// This check matters because a string of only commas, such as ",,", splits into zero
			// parts once trailing empty fields are dropped; bestCPtime then stays null while
			// bestCPsplit is an empty array.
			if(this.bestCPsplit.length>0)
			{
				this.bestCPtime=new int[this.bestCPsplit.length];

				for(int i=0;i<this.bestCPsplit.length;i++)
				{
					// A part that fails the int check keeps the array default 0, so
					// "12000,x,25000" gives {12000, 0, 25000} and positions stay aligned with
					// bestCPsplit.
					if(StartUp.tool.matchChk(this.bestCPsplit[i],"int")){this.bestCPtime[i]=Integer.parseInt(this.bestCPsplit[i]);}

				}
			}
		}

		// Columns 6 to 11 are optional; any that are absent leave their field null.
		if(s.length>6)
		{
			this.dediPath=String.valueOf(s[6]);
		}
		if(s.length>7)
		{
			this.dediIsSpec=String.valueOf(s[7]);
		}
		if(s.length>8)
		{
			this.dediFrom=String.valueOf(s[8]);
		}
		if(s.length>9)
		{
			this.dediTeamName=String.valueOf(s[9]);
		}
		if(s.length>10)
		{
			this.dediLadderRanking=String.valueOf(s[10]);
		}
		if(s.length>11)
		{
			this.dediIsOfficial=String.valueOf(s[11]);
		}

		this.dediPlayer=false;
	}

	/**
	 * 新しいランキング情報データの生成。<br>
	 * @param nick プレイヤーのアカウント名
	 * @param fast プレイヤーのレースタイム
	 */
	public DBranking(String nick,int fast)
	{
		// The Dedimania fields keep Java defaults here, so dediMaxRank is 0 rather than the -1
		// used by the other constructors, and bestCPtime is null.
		this.rank=1;
		this.login="";
		this.nickname=nick;
		this.fastest=fast;
		this.average=fast;
		this.bestcp="";
		this.bestCPsplit=null;
	}

	/**
	 * 新しい空のインスタンスを生成<br>
	 */
	public DBranking()
	{
		// -1 and null mark each value as not yet set.
		this.rank=-1;
		this.login=null;
		this.nickname=null;
		this.fastest=-1;
		this.average=-1;
		this.bestcp=null;
		this.bestCPsplit=null;
		this.dediUID=null;
		this.dediMaxRank=-1;
		this.dediGameModes=null;
		this.dediThread=null;
		this.dediPath=null;
		this.dediIsSpec=null;
		this.dediFrom=null;
		this.dediTeamName=null;
		this.dediLadderRanking=null;
		this.dediIsOfficial=null;
		this.dediPlayer=false;
	}

	/**
	 * 受け継ぐ形で新しく生成する。<br>
	 * @param src 受け継ぐインスタンス
	 */
	public DBranking(DBranking src)
	{
		// Shallow copy: bestCPsplit and bestCPtime are the same arrays as in src.
		this.rank=src.rank;
		this.login=src.login;
		this.nickname=src.nickname;
		this.fastest=src.fastest;
		this.average=src.average;
		this.bestcp=src.bestcp;
		this.bestCPsplit=src.bestCPsplit;
		this.bestCPtime=src.bestCPtime;
		this.dediUID=src.dediUID;
		this.dediMaxRank=src.dediMaxRank;
		this.dediGameModes=src.dediGameModes;
		this.dediThread=src.dediThread;
		this.dediPath=src.dediPath;
		this.dediIsSpec=src.dediIsSpec;
		this.dediFrom=src.dediFrom;
		this.dediTeamName=src.dediTeamName;
		this.dediLadderRanking=src.dediLadderRanking;
		this.dediIsOfficial=src.dediIsOfficial;
		this.dediPlayer=src.dediPlayer;

		// Clearing src drops only this constructor's own reference; the caller's object is
		// unaffected.
		src=null;
	}


	/**
	 * 処理名だけを登録して生成<br>
	 * @param met   処理（メソッド）名
	 */
	public DBranking(String met)
	{
		this.rank=-1;
		this.login=null;
		this.nickname=null;
		this.fastest=-1;
		this.average=-1;
		this.bestcp=null;
		this.bestCPsplit=null;
		this.dediUID=null;
		this.dediMaxRank=-1;
		this.dediGameModes=null;
		// String.valueOf turns a null name into the text "null", so this constructor never leaves
		// dediThread null.
		this.dediThread=String.valueOf(met);
		this.dediPath=null;
		this.dediIsSpec=null;
		this.dediFrom=null;
		this.dediTeamName=null;
		this.dediLadderRanking=null;
		this.dediIsOfficial=null;
		this.dediPlayer=false;
	}

	/**
	 * 処理名とログイン名を登録して生成<br>
	 * @param met   処理（メソッド）名
	 * @param login プレイヤーのログイン名
	 */
	public DBranking(String met,String login)
	{
		this.rank=-1;
		// As with the method name, a null login is stored as the text "null".
		this.login=String.valueOf(login);
		this.nickname=null;
		this.fastest=-1;
		this.average=-1;
		this.bestcp=null;
		this.bestCPsplit=null;
		this.dediUID=null;
		this.dediMaxRank=-1;
		this.dediGameModes=null;
		this.dediThread=String.valueOf(met);
		this.dediPath=null;
		this.dediIsSpec=null;
		this.dediFrom=null;
		this.dediTeamName=null;
		this.dediLadderRanking=null;
		this.dediIsOfficial=null;
		this.dediPlayer=false;
	}


	/**
	 * 順位<br>
	 */
	public int rank;

	/**
	 * プレイヤーのログイン名<br>
	 */
	public String login;

	/**
	 *  プレイヤーのアカウント名<br>
	 */
	public String nickname;

	/**
	 * 最速クリアタイム<br>
	 * ミリ秒<br>
	 */
	public int fastest;

	/**
	 * 平均クリアタイム<br>
	 * ミリ秒<br>
	 */
	public int average;

	/**
	 * 各CPの最速クリアタイムをカンマ区切りで保存<br>
	 * ミリ秒<br>
	 */
	public String bestcp;

	/**
	 * bestcpの中の最速クリアタイムを各CPで配列化<br>
	 * ミリ秒<br>
	 */
	public String[] bestCPsplit;

	/**
	 * bestcpの中の最速クリアタイムを各CPで数値化<br>
	 * ミリ秒<br>
	 */
	public int[] bestCPtime;

	/**
	 * Dedimania登録時のみ利用<br>
	 */
	public String dediUID;

	/**
	 * Dedimania登録時のみ利用<br>
	 */
	public int dediMaxRank;

	/**
	 * Dedimania登録時のみ利用<br>
	 */
	public String dediGameModes;

	/**
	 * Dedimania登録時のみ利用<br>
	 */
	public String dediThread;

	/**
	 * Dedimania プレイヤーデータ<br>
	 */
	public String dediPath;

	/**
	 * Dedimania プレイヤーデータ<br>
	 */
	public String dediIsSpec;

	/**
	 * Dedimania プレイヤーデータ<br>
	 */
	public String dediFrom;

	/**
	 * Dedimania プレイヤーデータ<br>
	 */
	public String dediTeamName;

	/**
	 * Dedimania プレイヤーデータ<br>
	 */
	public String dediLadderRanking;

	/**
	 * Dedimania プレイヤーデータ<br>
	 */
	public String dediIsOfficial;

	/**
	 * Dedimaniaレコードをレスポンスしたプレイヤーかどうかの真偽値<br>
	 */
	public boolean dediPlayer=false;
}
