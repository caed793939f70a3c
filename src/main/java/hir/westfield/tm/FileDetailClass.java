/*
 * Holds a file name and checksum, both starting as empty strings.
 */
package hir.westfield.tm;

public class FileDetailClass //ファイル詳細保持クラス
{
	public String fileName;		//ファイル名
	public String checkSum;	//チェックサム
	
	public FileDetailClass ()
	{
		fileName = "";
		checkSum = "";
	}
}
