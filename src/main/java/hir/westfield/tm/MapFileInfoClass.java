/*
 * Holds the header fields of one map file as plain public fields, together with reset defaults, a
 * copy constructor and a growable list of part names. initClass sets strings to empty, counts to
 * 0, bronze, silver, gold and authortime to -1, and parts to null. Both constructors start from
 * these defaults.
 */
package hir.westfield.tm;

public class MapFileInfoClass {
	
	public String exever, exebuild, title, lightmap, uid, name, author;
	public String authorzone, envir, mood, maptype;
	public int validated, nblaps, displaycost;
	public int bronze, silver, gold, authortime, authorscore;
	public String[] parts;
	
	public MapFileInfoClass() {
		initClass();
	}
	
	public void initClass() {
		exever = "";
		exebuild = "";
		title = "";
		lightmap = "";
		uid = "";
		name = "";
		author = "";
		authorzone = "";
		envir = "";
		mood = "";
		maptype = "";
		
		validated = 0;
		nblaps = 0;
		displaycost = 0;
		
		bronze = -1; 
		silver = -1;
		gold = -1;
		authortime = -1;
		authorscore = 0;
		
		parts = null;
	}  // initClass()
	
	/**
	 * Copies every field of m. Any null string in m stays empty here rather than null, and parts
	 * gets its own array, so changing elements of one array leaves the other unchanged. A null m
	 * yields a default object.
	 */
	public MapFileInfoClass(MapFileInfoClass m) {
		this.initClass();
		
		if(m != null) {
			if(m.exever != null) this.exever = "" + m.exever;
			if(m.exebuild != null) this.exebuild = "" + m.exebuild;
			if(m.title != null) this.title = "" + m.title;
			if(m.lightmap != null) this.lightmap = "" + m.lightmap;
			if(m.uid != null) this.uid = "" + m.uid;
			if(m.name != null) this.name = "" + m.name;
			if(m.author != null) this.author = "" + m.author;
			if(m.authorzone != null) this.authorzone = "" + m.authorzone;
			if(m.envir != null) this.envir = "" + m.envir;
			if(m.mood != null) this.mood = "" + m.mood;
			if(m.maptype != null) this.maptype = "" + m.maptype;
			
			this.validated = m.validated;
			this.nblaps = m.nblaps;
			this.displaycost = m.displaycost;
			
			this.bronze = m.bronze; 
			this.silver = m.silver;
			this.gold = m.gold;
			this.authortime = m.authortime;
			this.authorscore = m.authorscore;
			
			if(m.parts != null) {
				this.parts = null;
				this.parts = new String[m.parts.length];
				System.arraycopy(m.parts, 0, this.parts, 0, m.parts.length);
			}
			
			m = null;
		}
	}  // MapFileInfoClass(MapFileInfoClass)
	
	/**
	 * Appends one entry by building an array one longer, then copying that again into a fresh
	 * parts array. For example, with two entries, temp has length 3 and add lands at index 2. Each
	 * call copies the whole array, and a null add is stored as the text "null" because of string
	 * concatenation.
	 */
	public void addParts(String add) {
		if(parts == null) {
			parts = new String[1];
			parts[0] = "" + add;
		}
		else {
			String[] temp = new String[this.parts.length + 1];
			System.arraycopy(this.parts, 0, temp, 0, this.parts.length);
			temp[this.parts.length] = "" + add;
			this.parts = null;
			this.parts = new String[temp.length];
			System.arraycopy(temp, 0, this.parts, 0, temp.length);
			temp = null;
		}
	}  // addParts(String)
	
}
