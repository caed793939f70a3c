/*
 * Holds one map UID with seven flags (dirt, mini, full, lap, lol, lon, tech) and an all flag, as
 * one row of a map environment table. Only the boolean constructor and setAll ever set all to
 * true, and only the CSV constructor can set importCheck to true, and it does so only when all
 * eight columns are present.
 */
package hir.westfield.tm;

/**
 * マップの環境テーブルのデータ受け皿<br>
 */
public class DBmapenv
{
	/** マップ（.Challenge.Gbx）のUID値*/
	public String uID;

	/** 環境が未設定の時false*/
	public boolean importCheck=false;

	/** Dirt*/
	public boolean dirt;

	/** Mini*/
	public boolean mini;

	/** Full*/
	public boolean full;

	/** Laps*/
	public boolean lap;

	/** Lap come back*/
	public boolean lol;

	/** Lap Only come back*/
	public boolean lon;

	/** Tech*/
	public boolean tech;

	/** 全ての環境の設定*/
	public boolean all;

	/**
	 *このインスタンスの生成。デフォルトコンストラクタ<br>
	 */
	public DBmapenv()
	{
		this.uID="";

		this.dirt=false;
		this.mini=false;
		this.full=false;

		this.lap=false;
		this.lol=false;
		this.lon=false;

		this.tech=false;

		this.all=false;
	}

	/**
	 * このインスタンスの生成。DBmanagerのテーブル用。<br>
	 * Boolean型がString型としてCSVファイルに保存されているので、getBooleanを呼び出す<br>
	 * @param src CSVの1行分のデータ
	 * @param b ダミー引数<br>
	 */
	public DBmapenv(String src,boolean b)
	{
		int tar;


		// String.split drops trailing empty fields, so a line such as "abc,true,,,,,," yields only
		// two parts; every later column then takes its else branch, defaults to false and clears
		// importCheck.
		String[] temp=src.split(",");

		tar=0;
		importCheck=true;

		// tar advances only when a column exists, so once one column is missing every later check
		// fails too; columns past the eighth are ignored.
		if(tar<temp.length){this.uID=new String(temp[tar]);tar++;}
		else{this.uID="";importCheck=false;}

		if(tar<temp.length){this.dirt=StartUp.tool.getBoolean(temp[tar]);tar++;}
		else{this.dirt=false;importCheck=false;}

		if(tar<temp.length){this.mini=StartUp.tool.getBoolean(temp[tar]);tar++;}
		else{this.mini=false;importCheck=false;}

		if(tar<temp.length){this.full=StartUp.tool.getBoolean(temp[tar]);tar++;}
		else{this.full=false;importCheck=false;}

		if(tar<temp.length){this.lap=StartUp.tool.getBoolean(temp[tar]);tar++;}
		else{this.lap=false;importCheck=false;}

		if(tar<temp.length){this.lol=StartUp.tool.getBoolean(temp[tar]);tar++;}
		else{this.lol=false;importCheck=false;}

		if(tar<temp.length){this.lon=StartUp.tool.getBoolean(temp[tar]);tar++;}
		else{this.lon=false;importCheck=false;}

		if(tar<temp.length){this.tech=StartUp.tool.getBoolean(temp[tar]);tar++;}
		else{this.tech=false;importCheck=false;}

		this.all=false;

		temp=null;
	}
	/**
	 * このインスタンスの生成。DBmanagerのテーブル用。<br>
	 * マップのクリア環境一覧をDBに記録する用のコンストラクタ。<br>
	 */
	public DBmapenv(String uid,boolean dirt,boolean mini,boolean full,boolean lap,boolean lol,boolean lon,boolean tech)
	{
		// String.valueOf on a null uid stores the text "null" rather than null, as the UID-only
		// constructor also does.
		this.uID=String.valueOf(uid);

		this.dirt=dirt;
		this.mini=mini;
		this.full=full;

		this.lap=lap;
		this.lol=lol;
		this.lon=lon;

		this.tech=tech;

		this.all=false;

		uid=null;
	}

	/**
	 * DBmanagerのテーブル用インスタンスでの値引き継ぎコンストラクタ。
	 * @param dbm 引き継ぐインスタンス
	 */
	public DBmapenv(DBmapenv dbm)
	{

		// A null source gives a null UID and all flags false. importCheck is not copied and keeps
		// its initial false, and all is reset rather than copied.
		if(dbm!=null)
		{
			// The UID is copied into a new String only when present, so a null UID stays null
			// instead of becoming "null".
			if(dbm.uID==null){this.uID=null;}
			else{this.uID=new String(dbm.uID);}

			this.dirt=dbm.dirt;
			this.mini=dbm.mini;
			this.full=dbm.full;

			this.lap=dbm.lap;
			this.lol=dbm.lol;
			this.lon=dbm.lon;

			this.all=false;
			this.tech=dbm.tech;

			dbm=null;
		}
		else
		{
			this.uID=null;

			this.dirt=false;
			this.mini=false;
			this.full=false;

			this.lap=false;
			this.lol=false;
			this.lon=false;

			this.all=false;

			this.tech=false;
		}
	}

	/**
	 * DBmanagerのテーブル用インスタンスでのUIDだけセットのコンストラクタ。<br>
	 * @param id マップのUID値
	 */
	public DBmapenv(String id)
	{
		this.uID=String.valueOf(id);

		this.dirt=false;
		this.mini=false;
		this.full=false;

		this.lap=false;
		this.lol=false;
		this.lon=false;

		this.all=false;
		this.tech=false;

		id=null;
	}

	/**
	 * UIDが"null"でfalse or trueで全ての設定をする。<br>
	 * @param b 全てfalseにするならfalse、trueにするならtrue
	 */
	public DBmapenv(boolean b)
	{
		// The literal "null" UID matches what String.valueOf gives for a null id in the other
		// constructors.
		this.uID="null";

		this.dirt=b;
		this.mini=b;
		this.full=b;

		this.lap=b;
		this.lol=b;
		this.lon=b;

		this.all=b;
		this.tech=b;
	}

	/**
	 * 真偽すべてをb値に変更する<br>
	 * @param b 全て変更
	 */
	public void setAll(boolean b)
	{
		// Unlike the boolean constructor, this leaves the UID and importCheck untouched.
		this.dirt=b;
		this.mini=b;
		this.full=b;

		this.lap=b;
		this.lol=b;
		this.lon=b;

		this.all=b;
		this.tech=b;
	}


}
