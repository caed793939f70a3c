/*
 * Builds a map record from server replies and turns it back into reply values or a MapCell. There
 * are three ways to fill it: by position from a reply struct, by member name from a value list, or
 * by copying another record. A constructor or setGetMapList sets len, and getValue then uses len
 * to decide how many entries to emit. The tmv argument selects a branch, but branches 1 and 2 run
 * identical code, and any other tmv leaves every field at its default.
 */
package hir.westfield.tm;

public class RCBBeginChallenge
{


/**
 * Fields start at null, -1 or false so that a missing member in a short reply is easy to tell
 * apart from a real value.
 */
public String uID = null;
public String name = null;
public String fileName = null;
public String author = null;
public String env = null;
public String mood = null;
public int bronzeTime = -1;
public int silverTime = -1;
public int goldTime = -1;
public int authorTime = -1;
public int	copper = -1;
public boolean lapRace = false;
public int	lapCount = -1; 
public int	cpCount = -1;
public String mapType = null;
public String mapStyle = null;
public String	lastUpdate = null;
public int voteScore = 0;
public int playCount = 0;

public boolean challengeBool1 = false;
public boolean challengeBool2 = false;

/**
 * This is the member count seen on input, and getValue uses it as the length of its output array;
 * -1 means no input has been read yet.
 */
public int len = -1;

public RCBBeginChallenge() {}

/**
 * Fills fields by position: member 0 becomes uID, member 1 becomes name, and so on up to member
 * 15, mapStyle. Each step first checks i < len, so a struct with 6 members sets uID through mood
 * and leaves the times at -1. Each null or fault check returns before len is set, which leaves the
 * record at its defaults.
 */
public RCBBeginChallenge(ParamsClass p, int tmv)
{
if(p == null) return;
if(p.fault) return;
if(p.param == null) return;
if(p.param[0].struct == null) return;
if(p.param[0].struct.member== null) return;

// Members beyond the 16 read here are ignored, but len still counts them.
len = p.param[0].struct.member.length;
if (tmv == 1)
	{
	int i = 0;
	if(i < len){uID = p.param[0].struct.member[i].value; i++;}
	if(i < len){name = p.param[0].struct.member[i].value; i++;}
	if(i < len){fileName = p.param[0].struct.member[i].value; i++;}
	if(i < len){author = p.param[0].struct.member[i].value; i++;}
	if(i < len){env = p.param[0].struct.member[i].value; i++;}
	if(i < len){mood = p.param[0].struct.member[i].value; i++;}
	if(i < len){bronzeTime = p.param[0].struct.member[i].i4; i++;}
	if(i < len){silverTime = p.param[0].struct.member[i].i4; i++;}
	if(i < len){goldTime = p.param[0].struct.member[i].i4; i++;}
	if(i < len){authorTime = p.param[0].struct.member[i].i4; i++;}
	if(i < len){copper = p.param[0].struct.member[i].i4; i++;}
	if(i < len){lapRace = p.param[0].struct.member[i].bool; i++;}
	if(i < len){lapCount = p.param[0].struct.member[i].i4; i++;}
	if(i < len){cpCount = p.param[0].struct.member[i].i4; i++;}
	if(i < len){mapType = p.param[0].struct.member[i].value; i++;}
	if(i < len){mapStyle = p.param[0].struct.member[i].value; i++;}
	// optional extra boolean params after the struct
	if(p.param.length > 1)
		{
		// Parameters 1 and 2 are read from their value's bool field and set the two challenge
		// flags; with a single parameter both flags stay false.
		if(p.param.length >= 2){challengeBool1 = p.param[1].value.bool;}
		if(p.param.length >= 3){challengeBool2 = p.param[2].value.bool;}
		}
	}
	else if (tmv == 2)
	{
	int i = 0;
	if(i < len){uID = p.param[0].struct.member[i].value; i++;}
	if(i < len){name = p.param[0].struct.member[i].value; i++;}
	if(i < len){fileName = p.param[0].struct.member[i].value; i++;}
	if(i < len){author = p.param[0].struct.member[i].value; i++;}
	if(i < len){env = p.param[0].struct.member[i].value; i++;}
	if(i < len){mood = p.param[0].struct.member[i].value; i++;}
	if(i < len){bronzeTime = p.param[0].struct.member[i].i4; i++;}
	if(i < len){silverTime = p.param[0].struct.member[i].i4; i++;}
	if(i < len){goldTime = p.param[0].struct.member[i].i4; i++;}
	if(i < len){authorTime = p.param[0].struct.member[i].i4; i++;}
	if(i < len){copper = p.param[0].struct.member[i].i4; i++;}
	if(i < len){lapRace = p.param[0].struct.member[i].bool; i++;}
	if(i < len){lapCount = p.param[0].struct.member[i].i4; i++;}
	if(i < len){cpCount = p.param[0].struct.member[i].i4; i++;}
	if(i < len){mapType = p.param[0].struct.member[i].value; i++;}
	if(i < len){mapStyle = p.param[0].struct.member[i].value; i++;}
	// optional extra boolean params after the struct
	if(p.param.length > 1)
		{
		if(p.param.length >= 2){challengeBool1 = p.param[1].value.bool;}
		if(p.param.length >= 3){challengeBool2 = p.param[2].value.bool;}
		}
	}
}

/**
 * Copies another record field by field, so a null d gives a default record. A null string in d
 * leaves this record's field null anyway, so the null checks change nothing. The two challenge
 * flags are not copied and stay false.
 */
public RCBBeginChallenge(RCBBeginChallenge d)
{
if(d == null) return;

len = d.len;
if(d.uID != null){uID = d.uID;}
if(d.name != null){name = d.name;}
if(d.fileName != null){fileName = d.fileName;}
if(d.author != null){author = d.author;}
if(d.env != null){env = d.env;}
if(d.mood != null){mood = d.mood;}
bronzeTime = d.bronzeTime;
silverTime = d.silverTime;
goldTime = d.goldTime;
authorTime = d.authorTime;
copper = d.copper;
lapRace = d.lapRace;
lapCount = d.lapCount;
cpCount = d.cpCount;
if(d.mapType != null){mapType = d.mapType;}
if(d.mapStyle != null){mapStyle = d.mapStyle;}
if(d.lastUpdate != null){lastUpdate = d.lastUpdate;}
voteScore = d.voteScore;
playCount = d.playCount;
}

/**
 * Fills fields by member name, so member order does not matter. Names that match nothing are
 * skipped, and when a name appears twice the later entry wins. Unlike the positional constructor,
 * this one also reads LastUpdate, Score and PlayCount.
 */
public RCBBeginChallenge(Value v[], int tmv)
{
if (v == null) return;

// len counts every entry, including unmatched ones, and this count later sizes getValue's output.
len = v.length;
if (tmv == 1)
	{
	for(int i = 0; i < len; i++)
		{
		if("UId".equals(v[i].name)){uID = v[i].value;}
		else if("Name".equals(v[i].name)){name = v[i].value;}
		else if("FileName".equals(v[i].name)){fileName = v[i].value;}
		else if("Author".equals(v[i].name)){author = v[i].value;}
		else if("Environnement".equals(v[i].name)){env = v[i].value;}
		else if("Mood".equals(v[i].name)){mood = v[i].value;}
		else if("BronzeTime".equals(v[i].name)){bronzeTime = v[i].i4;}
		else if("SilverTime".equals(v[i].name)){silverTime = v[i].i4;}
		else if("GoldTime".equals(v[i].name)){goldTime = v[i].i4;}
		else if("AuthorTime".equals(v[i].name)){authorTime = v[i].i4;}
		else if("CopperPrice".equals(v[i].name)){copper = v[i].i4;}
		else if("LapRace".equals(v[i].name)){lapRace = v[i].bool;}
		else if("NbLaps".equals(v[i].name)){lapCount = v[i].i4;}
		else if("NbCheckpoints".equals(v[i].name)){cpCount = v[i].i4;}
		else if("MapType".equals(v[i].name)){mapType = v[i].value;}
		else if("MapStyle".equals(v[i].name)){mapStyle = v[i].value;}
		else if("LastUpdate".equals(v[i].name)){lastUpdate = v[i].value;}
		else if("Score".equals(v[i].name)){voteScore = v[i].i4;}
		else if("PlayCount".equals(v[i].name)){playCount = v[i].i4;}
		}
	}
	else if (tmv == 2)
	{
	for(int i = 0; i < len; i++)
		{
		if("UId".equals(v[i].name)){uID = v[i].value;}
		else if("Name".equals(v[i].name)){name = v[i].value;}
		else if("FileName".equals(v[i].name)){fileName = v[i].value;}
		else if("Author".equals(v[i].name)){author = v[i].value;}
		else if("Environnement".equals(v[i].name)){env = v[i].value;}
		else if("Mood".equals(v[i].name)){mood = v[i].value;}
		else if("BronzeTime".equals(v[i].name)){bronzeTime = v[i].i4;}
		else if("SilverTime".equals(v[i].name)){silverTime = v[i].i4;}
		else if("GoldTime".equals(v[i].name)){goldTime = v[i].i4;}
		else if("AuthorTime".equals(v[i].name)){authorTime = v[i].i4;}
		else if("CopperPrice".equals(v[i].name)){copper = v[i].i4;}
		else if("LapRace".equals(v[i].name)){lapRace = v[i].bool;}
		else if("NbLaps".equals(v[i].name)){lapCount = v[i].i4;}
		else if("NbCheckpoints".equals(v[i].name)){cpCount = v[i].i4;}
		else if("MapType".equals(v[i].name)){mapType = v[i].value;}
		else if("MapStyle".equals(v[i].name)){mapStyle = v[i].value;}
		else if("LastUpdate".equals(v[i].name)){lastUpdate = v[i].value;}
		else if("Score".equals(v[i].name)){voteScore = v[i].i4;}
		else if("PlayCount".equals(v[i].name)){playCount = v[i].i4;}
		}
	}
}

/**
 * Emits entries in the same fixed order the positional constructor reads. len must be at least 16,
 * because slots 0 to 15 are always written. Each value is stringified with ""+, so a null string
 * field becomes the text "null", a boolean becomes "true" or "false", and -1 stays "-1". For
 * example, len 18 fills slots 0 to 17, ending with LastUpdate and Score; if len is above 19, the
 * slots past 18 stay null.
 */
public Value[] getValue()
{
Value ret[] = new Value[len];

ret[0]=new Value();
ret[0].type = "string";
ret[0].value = ""+uID;
ret[0].name = "UId";
ret[0].setValueAttribute();
ret[1]=new Value();
ret[1].type = "string";
ret[1].value = ""+name;
ret[1].name = "Name";
ret[1].setValueAttribute();
ret[2]=new Value();
ret[2].type = "string";
ret[2].value = ""+fileName;
ret[2].name = "FileName";
ret[2].setValueAttribute();
ret[3]=new Value();
ret[3].type = "string";
ret[3].value = ""+author;
ret[3].name = "Author";
ret[3].setValueAttribute();
ret[4]=new Value();
ret[4].type = "string";
ret[4].value = ""+env;
ret[4].name = "Environnement";
ret[4].setValueAttribute();
ret[5]=new Value();
ret[5].type = "string";
ret[5].value = ""+mood;
ret[5].name = "Mood";
ret[5].setValueAttribute();
ret[6]=new Value();
ret[6].type = "int";
ret[6].value = ""+bronzeTime;
ret[6].name = "BronzeTime";
ret[6].setValueAttribute();
ret[7]=new Value();
ret[7].type = "int";
ret[7].value = ""+silverTime;
ret[7].name = "SilverTime";
ret[7].setValueAttribute();
ret[8]=new Value();
ret[8].type = "int";
ret[8].value = ""+goldTime;
ret[8].name = "GoldTime";
ret[8].setValueAttribute();
ret[9]=new Value();
ret[9].type = "int";
ret[9].value = ""+authorTime;
ret[9].name = "AuthorTime";
ret[9].setValueAttribute();
ret[10]=new Value();
ret[10].type = "int";
ret[10].value = ""+copper;
ret[10].name = "CopperPrice";
ret[10].setValueAttribute();
ret[11]=new Value();
ret[11].type = "int";
ret[11].value = ""+lapRace;
ret[11].name = "LapRace";
ret[11].setValueAttribute();
ret[12]=new Value();
ret[12].type = "int";
ret[12].value = ""+lapCount;
ret[12].name = "NbLaps";
ret[12].setValueAttribute();
ret[13]=new Value();
ret[13].type = "int";
ret[13].value = ""+cpCount;
ret[13].name = "NbCheckpoints";
ret[13].setValueAttribute();
ret[14]=new Value();
ret[14].type = "int";
ret[14].value = ""+mapType;
ret[14].name = "MapType";
ret[14].setValueAttribute();
ret[15]=new Value();
ret[15].type = "int";
ret[15].value = ""+mapStyle;
ret[15].name = "MapStyle";
ret[15].setValueAttribute();
// The three tail entries are written only when len reaches past them, so a 16-member source yields
// 16 entries.
if(len > 16)
	{
	ret[16]=new Value();
	ret[16].type = "string";
	ret[16].value = "" + lastUpdate;
	ret[16].name = "LastUpdate";
	ret[16].setValueAttribute();
	}
if(len > 17)
	{
	ret[17]=new Value();
	ret[17].type = "int";
	ret[17].value = "" + voteScore;
	ret[17].name = "Score";
	ret[17].setValueAttribute();
	}
if(len > 18)
	{
	ret[18]=new Value();
	ret[18].type = "int";
	ret[18].value = "" + playCount;
	ret[18].name = "PlayCount";
	ret[18].setValueAttribute();
	}
return ret;
}



/**
 * Copies the scalar and string fields into a new MapCell, mapping copper to copperPrice.
 * lastUpdate and the challenge flags are not carried over.
 */
public MapCell getMapCell()
{
MapCell ret = new MapCell();

ret.uID = uID;
ret.name = name;
ret.fileName = fileName;
ret.author = author;
ret.env = env;
ret.mood = mood;
ret.bronzeTime = bronzeTime;
ret.silverTime = silverTime;
ret.goldTime = goldTime;
ret.authorTime = authorTime;
ret.copperPrice = copper;
ret.lapRace = lapRace;
ret.lapCount = lapCount;
ret.cpCount = cpCount;
ret.mapType = mapType;
ret.mapStyle = mapStyle;
ret.voteScore = voteScore;
ret.playCount = playCount;

return ret;
}



/**
 * Updates only nine fields from a named value list, so the other fields keep whatever they held
 * before. Each name test is a separate if rather than an else-if, so every entry is compared
 * against all nine names. A tmv other than 1 or 2 changes nothing, not even len.
 */
public void setGetMapList(Value v[], int tmv)
{
if(v == null) return;
if ((tmv == 1) || (tmv == 2))
	{
	len = v.length;
	for(int i = 0; i < v.length; i++)
		{
		if("UId".equals(v[i].name)){uID = v[i].value;}
		if("Name".equals(v[i].name)){name = v[i].value;}
		if("FileName".equals(v[i].name)){fileName = v[i].value;}
		if("Environnement".equals(v[i].name)){env = v[i].value;}
		if("Author".equals(v[i].name)){author = v[i].value;}
		if("GoldTime".equals(v[i].name)){goldTime = v[i].i4;}
		if("CopperPrice".equals(v[i].name)){copper = v[i].i4;}
		if("MapType".equals(v[i].name)){mapType = v[i].value;}
		if("MapStyle".equals(v[i].name)){mapStyle = v[i].value;}
		}
	}
}


}
