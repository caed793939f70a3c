/*
 * Holds a list of database connection entries as nine parallel arrays, where index i across use,
 * origin, host, port, dbName, accessID, accessPASS, exePath and iniPath describes one entry. The
 * string-array constructor parses one "&&"-separated line per entry, addNewConfigure appends a
 * default entry by reallocating every array, and printUP logs the entries. listCount must match
 * the length of every array, since both other methods loop up to it.
 */
package hir.westfield.tm;

public class DBList {
	/**
	 * Zero with every array null until the parser or addNewConfigure fills them; after that it
	 * equals each array's length.
	 */
	public int		listCount;
	public boolean	use[];
	/**
	 * Raw source line of each entry before splitting; printUP does not show it.
	 */
	public String	origin[];
	public String	host[];
	public String	port[];
	public String	dbName[];
	public String	accessID[];
	public String	accessPASS[];
	public String	exePath[];
	public String	iniPath[];

	public DBList(){
		listCount		= 0;
		use				= null;
		origin			= null;
		host			= null;
		port			= null;
		dbName			= null;
		accessID		= null;
		accessPASS		= null;
		exePath			= null;
		iniPath			= null;
	}

	public DBList(String[] src){
		listCount		= 0;
		use				= null;
		origin			= null;
		host			= null;
		port			= null;
		dbName			= null;
		accessID		= null;
		accessPASS		= null;
		exePath			= null;
		iniPath			= null;
		// A null source leaves the list empty; a non-null array must hold at least one element,
		// because src[0] is read next.
		if(src == null){
			return;
		}
		// Only the first line is tested: if it is empty or a lone "\n" or "\r" the whole list
		// stays empty, while blank later lines still become entries.
		if(!src[0].equals("")){
			if(!src[0].equals("\n")){
				if(!src[0].equals("\r")){
					int len = src.length;
					if(len < 1){
						len = 1;
					}
					origin	 		= new String[len];
					use				= new boolean[len];
					host			= new String[len];
					port			= new String[len];
					dbName			= new String[len];
					accessID		= new String[len];
					accessPASS		= new String[len];
					exePath	 		= new String[len];
					iniPath			= new String[len];
					String loadData[] = null;
					for(int i = 0; i < src.length; i++){
						origin[i]	= new StringBuilder().append(src[i]).toString();
						// Fields are positional: use, host, port, dbName, accessID, accessPASS,
						// exePath, iniPath, and each missing one falls back to false or "". For
						// "x&&localhost&&3306" tar reaches 3, so dbName through iniPath are "".
						// String.split also drops trailing empty fields, so "a&&b&&&&" yields two
						// fields.
						loadData	= src[i].split("&&");
						int tar = 0;
						if(loadData.length > tar){
							use[i]		= StartUp.tool.getBoolean(loadData[tar]);
							tar++;
						}else{
							use[i]		= false;
						}
						if(loadData.length > tar){
							host[i]		= loadData[tar];
							tar++;
						}else{
							host[i]		= "";
						}
						if(loadData.length > tar){
							port[i]		= loadData[tar];
							tar++;
						}else{
							port[i]		= "";
						}
						if(loadData.length > tar){
							dbName[i]	= loadData[tar];
							tar++;
						}else{
							dbName[i]	= "";
						}
						if(loadData.length > tar){
							accessID[i]	= loadData[tar];
							tar++;
						}else{
							accessID[i]	= "";
						}
						if(loadData.length > tar){
							accessPASS[i]= loadData[tar];
							tar++;
						}else{
							accessPASS[i]= "";
						}
						if(loadData.length > tar){
							exePath[i]	= loadData[tar];
							tar++;
						}else{
							exePath[i]	= "";
						}
						if(loadData.length > tar){
							iniPath[i]	= loadData[tar];
							tar++;
						}else{
							iniPath[i]	= "";
						}
						loadData = null;
					}
					// len is src.length here, so every line, blank ones included, counts as an
					// entry.
					listCount 		= len;
					src				= null;
				}
			}
		}
	}

	/**
	 * Grows the list from n to n+1 by copying into temporaries and then into fresh arrays; the new
	 * entry has use false, dbName "New", accessID "DataBase" and every other field "". The old
	 * arrays are read only when listCount is above zero, so this also works on a list from the
	 * no-argument constructor, whose arrays are null.
	 */
	public void addNewConfigure(){
		boolean temp1[] 	= new boolean[listCount + 1];
		String temp0[]		= new String[listCount + 1];
		String temp2[]		= new String[listCount + 1];
		String temp3[] 		= new String[listCount + 1];
		String temp4[]		= new String[listCount + 1];
		String temp5[]		= new String[listCount + 1];
		String temp6[] 		= new String[listCount + 1];
		String temp7[]		= new String[listCount + 1];
		String temp8[]		= new String[listCount + 1];

		if(listCount > 0){
			System.arraycopy(origin, 0, temp0, 0, listCount);
			System.arraycopy(use, 0, temp1, 0, listCount);
			System.arraycopy(host, 0, temp2, 0, listCount);
			System.arraycopy(port, 0, temp3, 0, listCount);
			System.arraycopy(dbName, 0, temp4, 0, listCount);
			System.arraycopy(accessID, 0, temp5, 0, listCount);
			System.arraycopy(accessPASS, 0, temp6, 0, listCount);
			System.arraycopy(exePath, 0, temp7, 0, listCount);
			System.arraycopy(iniPath, 0, temp8, 0, listCount);
		}

		temp1[listCount]		= false;
		temp0[listCount]		= "";
		temp2[listCount]		= "";
		temp3[listCount]		= "";
		temp4[listCount]		= "New";
		temp5[listCount]		= "DataBase";
		temp6[listCount]		= "";
		temp7[listCount]		= "";
		temp8[listCount]		= "";
		listCount++;

		origin		= new String[listCount];
		use  		= new boolean[listCount];
		host 		= new String[listCount];
		port 		= new String[listCount];
		dbName		= new String[listCount];
		accessID	= new String[listCount];
		accessPASS	= new String[listCount];
		exePath	 	= new String[listCount];
		iniPath		= new String[listCount];
		System.arraycopy(temp1, 0, use, 0, listCount);
		System.arraycopy(temp0, 0, origin, 0, listCount);
		System.arraycopy(temp2, 0, host, 0, listCount);
		System.arraycopy(temp3, 0, port, 0, listCount);
		System.arraycopy(temp4, 0, dbName, 0, listCount);
		System.arraycopy(temp5, 0, accessID, 0, listCount);
		System.arraycopy(temp6, 0, accessPASS, 0, listCount);
		System.arraycopy(temp7, 0, exePath, 0, listCount);
		System.arraycopy(temp8, 0, iniPath, 0, listCount);
		temp0				= null;
		temp1				= null;
		temp2				= null;
		temp3				= null;
		temp4				= null;
		temp5				= null;
		temp6				= null;
		temp7				= null;
		temp8				= null;

	}

	/**
	 * Logs listCount, then eight labelled lines per entry through StartUp.print.
	 */
	public void printUP(){
		StartUp.print("ListCount : "+listCount);
		if(listCount > 0){
			for(int i = 0; i < listCount; i++){
				StartUp.print("use["+i+"]\t\t\t: "+use[i]);
				StartUp.print("host["+i+"]\t\t\t: "+host[i]);
				StartUp.print("port["+i+"]\t\t\t: "+port[i]);
				StartUp.print("dbName["+i+"]\t\t: "+dbName[i]);
				StartUp.print("accessID["+i+"]\t\t: "+accessID[i]);
				StartUp.print("accessPASS["+i+"]\t: "+accessPASS[i]);
				StartUp.print("exePath["+i+"]\t\t: "+exePath[i]);
				StartUp.print("iniPath["+i+"]\t\t: "+iniPath[i]);
			}
		}
	}
}
