/*
 * Wraps one directory and/or one file chosen at construction, and records at that moment whether
 * each exists. It keeps a file's text as a line array in dataText. The text is built with
 * setTextData, expandingTextData and cutTextData, then written by makeTextFile or loaded by
 * readTextData, both in UTF-8. getFileList splits a directory's entries into subdirectory paths
 * and file paths and picks out map files. getMapFileList runs it, then keeps the entries that
 * contain a given path fragment. The existence flags are not refreshed after later creation or
 * deletion.
 */
package hir.westfield.tm;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public class FileControl //テキストファイルやファイルリストに関係するクラス
{
	/**
	 * One line per element; null elements are skipped when the file is written.
	 */
	public String[] dataText;			//データ用テキスト
	public File targetDirectory;		//ディレクトリ
	/**
	 * Set once in the constructor; makeDirectory and delete do not update it.
	 */
	public boolean directoryCheck;	//ディレクトリ存在チェック
	public File targetFile;			//ファイル
	public boolean fileCheck;		//ファイル存在チェック
	
	
	public String[] fileList;		//ファイルリスト
	public String[] dirList;		//ディレクトリリスト
	/**
	 * Subset of fileList holding the same full path strings, filled by getFileList.
	 */
	public String[] gbxList;		//マップファイルリスト
	/**
	 * Entries of dirList that contain the fragment given to getMapFileList; null when none match.
	 */
	public FilePath[] mpsDirList;
	public FilePath[] mpsGbxList;
	/**
	 * Parent directory path with a trailing separator, set only when it contains the fragment,
	 * otherwise null.
	 */
	public String mpsParent;
	
	/**
	 * An empty nam leaves targetFile null, so delete has nothing to act on; nam must not be null.
	 */
	public FileControl(String dir, String nam)
	{
		//ディレクトリ存在チェック
		targetDirectory = new File ( dir );
		if ( targetDirectory.exists () ) { directoryCheck = true; }
		else { directoryCheck = false; }
		//ファイル存在確認
		if ( !nam.equals ( "" ) )
		{
			targetFile = new File ( dir, nam );
			if ( targetFile.exists () ) { fileCheck = true; }
			else { fileCheck = false; }
		}
		else
		{
			targetFile = null;
			fileCheck = false;
		}
	}
	
	/**
	 * With a single path, directoryCheck just mirrors whether that path exists, and
	 * targetDirectory stays null, so getFileList and makeDirectory cannot be used.
	 */
	public FileControl ( String fn )
	{
		targetFile = new File ( fn );
		if ( targetFile.exists () ) { fileCheck = true; directoryCheck = true; }
		else
		{
			fileCheck = false;
			directoryCheck = false;
		}
	}
	
	/**
	 * Sets only the directory side; targetFile stays null and fileCheck stays false.
	 */
	public FileControl ( String dir, boolean b )
	{
		targetDirectory = new File ( dir );
		if ( targetDirectory.exists () ) { directoryCheck = true; }
		else { directoryCheck = false; }
	}
	
	/**
	 * Like the single-path constructor, but new File(URI) throws IllegalArgumentException for a
	 * URI that is not an absolute file URI.
	 */
	public FileControl ( URI uri )
	{
		targetFile = new File ( uri );
		if ( targetFile.exists () ) { fileCheck = true; directoryCheck = true; }
		else
		{
			fileCheck = false;
			directoryCheck = false;
		}
	}
	
	public boolean delete ()
	{
		// Returns false without touching the disk when the file was absent at construction or no
		// file name was given.
		if ( !fileCheck 			) { return false; }
		if ( targetFile == null	) { return false; }
		targetFile.delete ();
		return true;
	}
	
	//メソッド：ディレクトリファイルリスト取得
	public boolean getFileList ()
	{
		// Clearing first means an empty listing leaves the lists null instead of keeping results
		// from an earlier call.
		dirList = null;
		fileList = null;
		gbxList = null;
		
		//対象ディレクトリからファイルリスト取得
		File[] tempFile = targetDirectory.listFiles ();
		
		// listFiles returns null when targetDirectory is not a readable directory; this is the
		// only false result.
		if ( tempFile == null ) 	{ fileList = null; dirList = null; return false; }
		
		//ファイルとディレクトリに分けて格納
		for ( int i = 0; i < tempFile.length; i++ )
		{
			//ディレクトリ
			if ( tempFile[i].isDirectory () )
			{
				// Each array grows by one per entry, so entries keep the order listFiles returned.
				if ( dirList != null )
				{
					String[] tempD = new String[dirList.length];
					System.arraycopy ( dirList, 0, tempD, 0, dirList.length );
					dirList = null;
					dirList = new String[tempD.length + 1];
					System.arraycopy ( tempD, 0, dirList, 0, tempD.length );
					// File.toString gives the directory path joined to the entry name.
					dirList[tempD.length] = tempFile[i].toString ();
					tempD = null;
				}
				else
				{
					dirList = new String[1];
					dirList[0] = tempFile[i].toString ();
				}
			}
			//ファイル
			else if ( tempFile[i].isFile () )
			{
				if ( fileList != null )
				{
					String[] tempF = new String[fileList.length];	
					System.arraycopy ( fileList, 0, tempF, 0, fileList.length );
					fileList = null;
					fileList = new String[tempF.length + 1];	
					System.arraycopy ( tempF, 0, fileList, 0, tempF.length );
					fileList[tempF.length] = tempFile[i].toString ();
					tempF = null;
				}
				else
				{
					fileList = new String[1];
					fileList[0] = tempFile[i].toString ();
				}
			}
		}
		
		//マップファイルのみ抽出
		if ( fileList != null )
		{
			for ( int i = 0; i < fileList.length; i++ )
			{
				//判定
				String regex = ".Gbx|.gbx";
				Pattern p = Pattern.compile ( regex );
				Matcher m = p.matcher ( fileList[i] );
				// The leading dot matches any character, so a path qualifies when Gbx or gbx
				// appears after at least one character, e.g. Track.Challenge.Gbx.
				if ( m.find () )
				{
					regex = ".Clip.";
					p = Pattern.compile ( regex );
					m = p.matcher ( fileList[i] );
					// Paths with Clip between two characters, such as Intro.Clip.Gbx, are kept out
					// of gbxList.
					if ( !m.find () )
					{
					if ( gbxList != null )
					{
						String[] tempG = new String[gbxList.length];
						System.arraycopy ( gbxList, 0, tempG, 0, gbxList.length );
						gbxList = null;
						gbxList = new String[tempG.length + 1];
						System.arraycopy ( tempG, 0, gbxList, 0, tempG.length );
						gbxList[tempG.length] = fileList[i];
						tempG = null;
					}
					else
					{
						gbxList = new String[1];
						gbxList[0] = fileList[i];
					}
					}
				}
			}
			// A directory with only subdirectories also returns true, leaving fileList and gbxList
			// null.
			return true;
		}
		else
		{
			return true;
		}
		
	}
	
	
	//メソッド：マップファイルリスト取得
	public void getMapFileList ( String s )
	{
		//対象ディレクトリからファイルリスト取得
		getFileList ();
		
		// Reset after getFileList so a fragment that matches nothing leaves these null.
		mpsDirList =null;
		mpsGbxList =null;
		mpsParent = null;
		
		// Quotes s so every character in it, Windows separators included, matches literally.
		String regex = Pattern.quote ( s );
		
		//ディレクトリ
		if ( dirList != null )
		{
			for ( int i = 0; i < dirList.length; i++ )
			{
				Pattern p = Pattern.compile ( regex );
				Matcher m = p.matcher ( dirList[i] );
				// find accepts s anywhere in the path, not only as a prefix.
				if ( m.find () )
				{
					if ( mpsDirList != null )
					{
						FilePath[] tempD = new FilePath[mpsDirList.length];
						System.arraycopy ( mpsDirList, 0, tempD, 0, mpsDirList.length );
						mpsDirList = null;
						mpsDirList = new FilePath[tempD.length + 1];
						System.arraycopy ( tempD, 0, mpsDirList, 0, tempD.length );
						mpsDirList[tempD.length] = new FilePath ();
						mpsDirList[tempD.length].full = dirList[i];
						// omit is the path with every occurrence of s removed; for s = C:\Maps\
						// and C:\Maps\Pack1 it is Pack1.
						mpsDirList[tempD.length].omit = dirList[i].replaceAll ( regex, "" );
						tempD = null;
					}
					else
					{
						mpsDirList = new FilePath[1];
						mpsDirList[0] = new FilePath ();
						mpsDirList[0].full = dirList[i];
						mpsDirList[0].omit = dirList[i].replaceAll ( regex, "" );
					}
				}
			}
		}
		if ( gbxList != null )
		{
			for ( int i = 0; i < gbxList.length; i++ )
			{
				Pattern p = Pattern.compile ( regex );
				Matcher m = p.matcher ( gbxList[i] );
				// Same filter and shortening as for directories, applied to map files only.
				if ( m.find () )
				{
					if ( mpsGbxList != null )
					{
						FilePath[] tempG = new FilePath[mpsGbxList.length];
						System.arraycopy ( mpsGbxList, 0, tempG, 0, mpsGbxList.length );
						mpsGbxList = null;
						mpsGbxList = new FilePath[tempG.length + 1];
						System.arraycopy ( tempG, 0, mpsGbxList, 0, tempG.length );
						mpsGbxList[tempG.length] = new FilePath ();
						mpsGbxList[tempG.length].full = gbxList[i];
						mpsGbxList[tempG.length].omit = gbxList[i].replaceAll ( regex, "" );
						tempG = null;
					}
					else
					{
						mpsGbxList = new FilePath[1];
						mpsGbxList[0] = new FilePath ();
						mpsGbxList[0].full = gbxList[i];
						mpsGbxList[0].omit = gbxList[i].replaceAll ( regex, "" );
					}
				}
			}
		}
		
		//親ディレクトリ
		File tempParent = targetDirectory.getParentFile ();
		// A trailing separator is added so the parent can match an s that ends in a separator.
		String tempParentPath = tempParent.toString () + File.separator;
		//マップパック用ディレクトリ判定
		Pattern p = Pattern.compile ( regex );
		Matcher m = p.matcher ( tempParentPath );
		// For targetDirectory C:\Maps\Pack1 the text becomes C:\Maps\, which matches s = C:\Maps\,
		// so mpsParent is set.
		if ( m.find () )
		{
			mpsParent = tempParentPath;
		}
	}
	
	//メソッド：テキストファイル作成
	public boolean makeTextFile ()
	{
		// Needs targetFile and dataText set beforehand; createNewFile runs only when the file was
		// absent at construction.
		try
		{
			//ファイル作成
			if ( !fileCheck )
			{
				targetFile.createNewFile ();
			}

			//ファイル記述
			BufferedWriter bw = new BufferedWriter ( new OutputStreamWriter ( new FileOutputStream ( targetFile ), "UTF-8" ) );
			// FileOutputStream replaces any earlier content, and each non-null line is followed by
			// the platform line separator.
			for ( int i = 0; i < dataText.length; i++ )
			{
				if ( dataText[i] != null )
				{
					bw.write ( dataText[i] );
					bw.newLine ();
				}
			}
			bw.close ();
		}
		catch ( IOException e )
		{
			// An IOException from creating, opening or writing gives false.
			return false;
		}

		return true;
	}
	
	//メソッド：テキスト拡張
	public void expandingTextData ( String addText )
	{
		// Appends addText as the new last line; when dataText is null, the first call makes a
		// one-element array.
		if ( dataText == null ) { dataText = new String[1]; }
		else
		{
			String[] temp = dataText;
			dataText = new String[temp.length + 1];
			System.arraycopy ( temp, 0, dataText, 0, temp.length );
			temp = null;
		}
		dataText[dataText.length - 1] = addText;
	}
	
	public void cutTextData ( int index )
	{
		String[] temp = dataText;
		// index must lie in 0..length-1; otherwise every element is copied into an array one
		// shorter and ArrayIndexOutOfBoundsException is thrown.
		dataText = new String[temp.length - 1];
		int tempCount = 0;
		for ( int i = 0; i < temp.length; i++ )
		{
			if ( i != index )
			{                
				// Later elements shift down by one: removing index 1 from {a,b,c} gives {a,c}.
				dataText[tempCount] = temp[i];        
				tempCount++;
			}
		}
		temp = null;
		
		return;
	}
	
	
	//メソッド：テキスト複合同時設定
	public void setTextData ( String[] d1, ErrorLogClass[] d2, String[] d3 )
	{
		dataText = null;
		// Sized for all three inputs, but nulls are skipped and the rest packed forward, so spare
		// slots stay null at the end. E.g. d1 {x,null}, one d2 entry and an empty d3 give length 3
		// with the last slot null, which makeTextFile skips.
		dataText = new String[d1.length + d2.length + d3.length];

		int tar = 0;
		for ( int i = 0; i < d1.length; i++ ) { if ( tar < dataText.length && d1[i] != null ) { dataText[tar] = d1[i]; tar++; } }
		// Each ErrorLogClass contributes its mes text.
		for ( int i = 0; i < d2.length; i++ ) { if ( tar < dataText.length && d2[i] != null ) { dataText[tar] = d2[i].mes; tar++; } }
		for ( int i = 0; i < d3.length; i++ ) { if ( tar < dataText.length && d3[i] != null ) { dataText[tar] = d3[i]; tar++; } }

		d1 = null;
		d2 = null;
		d3 = null;
	}
	
	public void setTextData ( String[] d1, String[] d2, String[] d3 )
	{
		dataText = null;
		dataText = new String[d1.length + d2.length + d3.length];

		int tar = 0;
		for ( int i = 0; i < d1.length; i++ )	{ if ( tar < dataText.length && d1[i] != null )	{ dataText[tar] = d1[i]; tar++;	} }
		for ( int i = 0; i < d2.length; i++ )	{ if ( tar < dataText.length && d2[i] != null )	{ dataText[tar] = d2[i]; tar++;	} }
		for ( int i = 0; i < d3.length; i++ )	{ if ( tar < dataText.length && d3[i] != null )	{ dataText[tar] = d3[i]; tar++;	} }

		d1 = null;
		d2 = null;
		d3 = null;

	}

	//メソッド：テキスト配列設定
	public void setTextData ( String[] data )
	{
		dataText = null;
		// Copies the references into a fresh array, so later changes to data's slots do not reach
		// dataText.
		dataText = new String[data.length];
		System.arraycopy ( data, 0, dataText, 0, data.length );
	}
	
	
	
	//メソッド：ディレクトリ作成
	public boolean makeDirectory ()
	{
		//ディレクトリ作成
		if ( !directoryCheck )
		{
			// mkdirs also creates missing parents; false also when the directory existed at
			// construction.
			if( targetDirectory.mkdirs () ) { return true; }
			else { return false; }
		}
		else
		{
			//ディレクトリ存在
			return false;
		}
	}
	
	
	public void readTextData ()
	{
		// ret stays null for an empty file, so dataText becomes null rather than an empty array.
		String[] ret = null;
		BufferedReader br;
		try
		{
			br = new BufferedReader ( new InputStreamReader ( new FileInputStream ( targetFile ), "UTF-8" ) );
			String readLine = br.readLine ();  
			while ( readLine != null )
			{
				if ( ret != null )
				{
					String[] temp = ret;
					ret = new String[temp.length + 1];
					System.arraycopy ( temp, 0, ret, 0, temp.length );
					temp = null;
				}
				else
				{
					ret = new String[1];
				}
				ret[ret.length - 1] = readLine;
				readLine = br.readLine ();
			}
			br.close ();
			br = null;
		}
		catch ( FileNotFoundException e )
		{
			// Shows a dialog and leaves dataText null.
			JOptionPane.showMessageDialog ( null, "ファイル読み込みに失敗しました" );
			dataText = null;
		}
		catch ( IOException e )
		{
			JOptionPane.showMessageDialog ( null, "ファイル読み込みに失敗しました" );
			// A read error part-way through discards the lines already read.
			ret = null;
		}
		
		dataText = ret;
		ret = null;
	}
	
	
	//メソッド：画面に内容表示＜確認環境＞
	public void showDataText ()
	{
		// Prints each element with its index to standard output; null elements print as null.
		if ( dataText != null )
		{
			for ( int i = 0; i < dataText.length; i++ )
			{
				System.out.println ( "text " + i + " : " + dataText[i] );
			}
		}
		else
		{
			return;
		}
	}
	
}
