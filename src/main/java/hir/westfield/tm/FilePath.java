package hir.westfield.tm;

/**
 * Filled by getMapFileList: full is the listed path, omit is that path with the matched part
 * removed.
 */
public class FilePath//ファイルのパス保持クラス
{
	public String full;	//フルパス
	public String omit;	//省略パス
}
