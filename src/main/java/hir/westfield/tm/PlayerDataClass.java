/*
 * Builds one player's record from name/value data, giving each field a default ("" for text, -1
 * for numbers, false, null) until a member with its exact name is seen. There are three ways in:
 * the struct constructor and setDetailData both walk StructClass members, and setGetPlayerList
 * walks a flat Value array where each element carries its own name. Each reads value, i4 or bool
 * to match the field's type, ignores names it does not know, and lets a later duplicate overwrite
 * an earlier one. Nested data goes to helpers. Avatar goes through retFileDetail, LadderStats into
 * LadderDetailClass, and Skins through setSkinsVehicles, which sorts entries by environment and
 * grows skinsVehicles through addSkinsVehicles.
 */
package hir.westfield.tm;

public class PlayerDataClass 
{	
    /**
     * Any name the input lacks leaves its field at the initializer shown here, so callers can tell
     * "not sent" from a parsed value by these defaults.
     */
    public String login = "";
    public String nickName = "";
    public int playerID = -1;
    public int teamID = -1;
    public String path = "";
    public String language = "";
    
    public String clientVersion = "";
    public String clientTitleVersion = "";
    /**
     * Filled from the member named "IPAddress".
     */
    public String ipAdress = "";
    /**
     * Both rates come from the i4 of "DownloadRate" and "UploadRate".
     */
    public int downRate = -1;
    public int upRate = -1;

    public boolean isSpec = false;
    public boolean isOfficial = false;
    public boolean isReferee = false;
    
    /**
     * Set by retFileDetail, so it becomes null when the Avatar member has no struct or that struct
     * has no members.
     */
    public FileDetailClass avatar = null;
    
    /**
     * Holds one slot per "Vehicles" skin entry, in input order. It is null when there are none,
     * and it is reset to null each time setSkinsVehicles runs.
     */
    public FileDetailClass[] skinsVehicles = null;
    /**
     * Each environment keeps at most one skin. A later entry for the same environment replaces the
     * earlier one, and setSkinsVehicles never clears these.
     */
    public FileDetailClass skinsSpeed = null;
    public FileDetailClass skinsRally = null;
    public FileDetailClass skinsAlpine = null;
    public FileDetailClass skinsIsland = null;
    public FileDetailClass skinsCoast = null;
    public FileDetailClass skinsBay = null;
    public FileDetailClass skinsStadium = null;
    
    public LadderDetailClass ladderStats = null;
    public int hoursSinceZoneInscription = -1;
    public String broadcasterLogin = "";
    public int onlineRights = -1;
    public String clubLink = "";
    /**
     * Read from the i4 of "LadderRanking".
     */
    public int ladderRank = -1;

    /**
     * Leaves every field at its default. Callers then fill it through setDetailData or
     * setGetPlayerList.
     */
    public PlayerDataClass()
    {

    }
    /**
     * Only the struct of the first parameter is parsed. A null params, null param array or null
     * first element leaves all defaults.
     */
    public PlayerDataClass(ParamsClass params)
    {
        if (params != null && params.param != null && params.param[0] != null)
        {
            setDetailData(params.param[0].struct);
        }
    }
    /**
     * Applies the same name-to-field mapping as setDetailData, so adding a field means changing
     * both chains as well as setGetPlayerList.
     */
    public PlayerDataClass(StructClass struct)
    {
        // A null struct or member list gives an object with all defaults.
        if (struct == null || struct.member == null)
            return;
        
        for (int im = 0; im < struct.member.length; im++)
        {
            // The else-if chain stops at the first matching name, so each member sets at most one
            // field. "Allies" is matched only so that it is skipped.
            if (struct.member[im].name.equals("Login"))
                this.login = struct.member[im].value;

            else if (struct.member[im].name.equals("NickName"))
                this.nickName = struct.member[im].value;

            else if (struct.member[im].name.equals("PlayerId"))
                this.playerID = struct.member[im].i4;

            else if (struct.member[im].name.equals("TeamId"))
                this.teamID = struct.member[im].i4;

            else if (struct.member[im].name.equals("IsSpectator"))
                isSpec = struct.member[im].bool;

            else if (struct.member[im].name.equals("IsInOfficialMode"))
                isOfficial = struct.member[im].bool;

            else if (struct.member[im].name.equals("LadderRanking"))
                ladderRank = struct.member[im].i4;

            else if (struct.member[im].name.equals("Path"))
                this.path = struct.member[im].value;

            else if (struct.member[im].name.equals("Language"))
                this.language = struct.member[im].value;

            else if (struct.member[im].name.equals("ClientVersion"))
                this.clientVersion = struct.member[im].value;

            else if (struct.member[im].name.equals("ClientTitleVersion"))
                this.clientTitleVersion = struct.member[im].value;

            else if (struct.member[im].name.equals("IPAddress"))
                this.ipAdress = struct.member[im].value;

            else if (struct.member[im].name.equals("DownloadRate"))
                this.downRate = struct.member[im].i4;

            else if (struct.member[im].name.equals("UploadRate"))
                this.upRate = struct.member[im].i4;
            
            else if (struct.member[im].name.equals("IsReferee"))
                isReferee = struct.member[im].bool;
            
            else if (struct.member[im].name.equals("Avatar"))
                this.avatar = retFileDetail(struct.member[im].struct);
            
            else if (struct.member[im].name.equals("Skins"))
                this.setSkinsVehicles(struct.member[im].array);
            
            else if (struct.member[im].name.equals("LadderStats"))
                this.ladderStats = new LadderDetailClass(struct.member[im].struct);
            
            else if (struct.member[im].name.equals("HoursSinceZoneInscription"))
                this.hoursSinceZoneInscription = struct.member[im].i4;
            
            else if (struct.member[im].name.equals("BroadcasterLogin"))
                this.broadcasterLogin = struct.member[im].value;
            
            else if (struct.member[im].name.equals("Allies"))
            {
                // ignored
            }
            else if (struct.member[im].name.equals("ClubLink"))
                this.clubLink = struct.member[im].value;
            
            else if (struct.member[im].name.equals("OnlineRights"))
                this.onlineRights = struct.member[im].i4;
        }
    }
    /**
     * Overwrites only the fields named in struct and keeps every other field's current value, so
     * it can refresh an object built earlier.
     */
    public void setDetailData(StructClass struct)
    {
        if (struct != null)
        {
            // With no members there is nothing to match, and the object stays as it was.
            if (struct.member == null)
                return;
            
            for (int im = 0; im < struct.member.length; im++)
            {
                // Names are compared with equals on the member's name, case-sensitively. For
                // example, "login" would fall through and change nothing.
                if (struct.member[im].name.equals("Login"))
                    this.login = struct.member[im].value;
            
                else if (struct.member[im].name.equals("NickName"))
                    this.nickName = struct.member[im].value;
            
                else if (struct.member[im].name.equals("PlayerId"))
                    this.playerID = struct.member[im].i4;

                else if (struct.member[im].name.equals("TeamId"))
                    this.teamID = struct.member[im].i4;
                
                else if (struct.member[im].name.equals("IsSpectator"))
                    isSpec = struct.member[im].bool;

                else if (struct.member[im].name.equals("IsInOfficialMode"))
                    isOfficial = struct.member[im].bool;
               
                else if (struct.member[im].name.equals("LadderRanking"))
                    ladderRank = struct.member[im].i4;
                
                else if (struct.member[im].name.equals("Path"))
                    this.path = struct.member[im].value;
                
                else if (struct.member[im].name.equals("Language"))
                    this.language = struct.member[im].value;
                
                else if (struct.member[im].name.equals("ClientVersion"))
                    this.clientVersion = struct.member[im].value;
                
                else if (struct.member[im].name.equals("ClientTitleVersion"))
                    this.clientTitleVersion = struct.member[im].value;
            
                else if (struct.member[im].name.equals("IPAddress"))
                    this.ipAdress = struct.member[im].value;
          
                else if (struct.member[im].name.equals("DownloadRate"))
                    this.downRate = struct.member[im].i4;

                else if (struct.member[im].name.equals("UploadRate"))
                    this.upRate = struct.member[im].i4;
                
                else if (struct.member[im].name.equals("IsReferee"))
                    isReferee = struct.member[im].bool;
                
                else if (struct.member[im].name.equals("Avatar"))
                    this.avatar = retFileDetail(struct.member[im].struct);
                
                else if (struct.member[im].name.equals("Skins"))
                    this.setSkinsVehicles(struct.member[im].array);
                
                else if (struct.member[im].name.equals("LadderStats"))
                    this.ladderStats = new LadderDetailClass(struct.member[im].struct);
                
                else if (struct.member[im].name.equals("HoursSinceZoneInscription"))
                    this.hoursSinceZoneInscription = struct.member[im].i4;
                
                else if (struct.member[im].name.equals("BroadcasterLogin"))
                    this.broadcasterLogin = struct.member[im].value;
                
                else if (struct.member[im].name.equals("Allies"))
                {
                    // ignored
                }
                else if (struct.member[im].name.equals("ClubLink"))
                    this.clubLink = struct.member[im].value;
            
                else if (struct.member[im].name.equals("OnlineRights"))
                    this.onlineRights = struct.member[im].i4;
            }
            struct = null;
        }
    }
    /**
     * Each element is expected to be a struct whose first member is named "Environnement" and
     * carries the environment name as its value, with the skin's file struct in the second member.
     * "Vehicles" entries are appended to skinsVehicles, and each other known environment fills its
     * own field.
     */
    private void setSkinsVehicles(Value[] req)
    {
	// Cleared first so that a repeated Skins member replaces the vehicle list instead of extending
	// it. On the struct paths, a Skins member with a null array therefore empties the list.
	skinsVehicles = null;

        // A null array leaves skinsVehicles null and the per-environment fields untouched.
        if (req == null)
            return;
               
        for (int im = 0; im < req.length; im++)
        {
            // Elements without a struct, or with a null member list, are skipped.
            if (req[im].struct != null)
            {
                if (req[im].struct.member != null)
                {
                    // The string literal is the receiver, so a null name or value just fails the
                    // match instead of throwing.
                    if ("Environnement".equals(req[im].struct.member[0].name) && "Vehicles".equals(req[im].struct.member[0].value))
                    {
                        // A Vehicles entry without a file struct adds no slot.
                        if (req[im].struct.member[1].struct != null)
                        {
							// addSkinsVehicles returns the new slot's index, and its placeholder
							// is replaced on the next line. For example, two Vehicles entries give
							// indexes 0 and then 1, for a length of 2.
							int m = addSkinsVehicles();
                            // The result is null if the file struct has no member list, which
                            // leaves a null slot in the array.
                            skinsVehicles[m] = retFileDetail(req[im].struct.member[1].struct);
                        } 
                    }
                    else if ("Environnement".equals(req[im].struct.member[0].name) && "Speed".equals(req[im].struct.member[0].value))
                    {
                        if (req[im].struct.member[1].struct != null)
                            skinsSpeed = retFileDetail(req[im].struct.member[1].struct);
                    }
                    else if ("Environnement".equals(req[im].struct.member[0].name) && "Rally".equals(req[im].struct.member[0].value))
                    {
                        if (req[im].struct.member[1].struct != null)
                            skinsRally = retFileDetail(req[im].struct.member[1].struct);
                    }
                    else if ("Environnement".equals(req[im].struct.member[0].name) && "Alpine".equals(req[im].struct.member[0].value))
                    {
                        if (req[im].struct.member[1].struct != null)
                            skinsAlpine = retFileDetail(req[im].struct.member[1].struct);
                    }
                    else if ("Environnement".equals(req[im].struct.member[0].name) && "Island".equals(req[im].struct.member[0].value))
                    {
                        if (req[im].struct.member[1].struct != null)
                            skinsIsland = retFileDetail(req[im].struct.member[1].struct);
                    }
                    else if ("Environnement".equals(req[im].struct.member[0].name) && "Coast".equals(req[im].struct.member[0].value))
                    {
                        if (req[im].struct.member[1].struct != null)
                            skinsCoast = retFileDetail(req[im].struct.member[1].struct);
                    }
                    else if ("Environnement".equals(req[im].struct.member[0].name) && "Bay".equals(req[im].struct.member[0].value))
                    {
                        if (req[im].struct.member[1].struct != null)
                            skinsBay = retFileDetail(req[im].struct.member[1].struct);
                    }
                    else if ("Environnement".equals(req[im].struct.member[0].name) && "Stadium".equals(req[im].struct.member[0].value))
                    {
                        if (req[im].struct.member[1].struct != null)
                            skinsStadium = retFileDetail(req[im].struct.member[1].struct);
                    } 
                }
            }
	}
    }
    /**
     * Each element is tested against every name with independent ifs. Since the names differ, an
     * element still sets at most one field.
     */
    public void setGetPlayerList(Value[] req)
    {
        // A null array leaves the object unchanged.
        if (req == null)
            return;
               
        for (int im = 0; im < req.length; im++)
        {
        	if ("Login".equals(req[im].name)) this.login = req[im].value;
        	if ("NickName".equals(req[im].name)) this.nickName = req[im].value;
        	if ("PlayerId".equals(req[im].name)) this.playerID = req[im].i4;
        	
        	if ("TeamId".equals(req[im].name)) this.teamID = req[im].i4;
                if ("IsSpectator".equals(req[im].name)) isSpec = req[im].bool;
                if ("IsInOfficialMode".equals(req[im].name)) isOfficial = req[im].bool;
                if ("LadderRanking".equals(req[im].name)) ladderRank = req[im].i4;
        	
        	if ("Path".equals(req[im].name)) this.path = req[im].value;
        	if ("Language".equals(req[im].name)) this.language = req[im].value;
        	if ("ClientVersion".equals(req[im].name)) this.clientVersion = req[im].value;
        	if ("ClientTitleVersion".equals(req[im].name)) this.clientTitleVersion = req[im].value;
        	if ("IPAddress".equals(req[im].name)) this.ipAdress = req[im].value;
        	
        	if ("DownloadRate".equals(req[im].name)) this.downRate = req[im].i4;
        	if ("UploadRate".equals(req[im].name)) this.upRate = req[im].i4;
                if ("IsReferee".equals(req[im].name)) isReferee = req[im].bool;
                // An Avatar element whose struct is null or has no members sets avatar to null.
                if ("Avatar".equals(req[im].name)) this.avatar = retFileDetail(req[im].struct);
            
                // The array is checked for null here, so a Skins element without an array keeps
                // the existing skins. On the struct paths, the same case would clear
                // skinsVehicles.
                if ("Skins".equals(req[im].name) && req[im].array != null) this.setSkinsVehicles(req[im].array);
          
                // A new LadderDetailClass replaces any earlier one on each LadderStats element.
                if ("LadderStats".equals(req[im].name)) this.ladderStats = new LadderDetailClass(req[im].struct);
                if ("HoursSinceZoneInscription".equals(req[im].name)) this.hoursSinceZoneInscription = req[im].i4;
                if ("BroadcasterLogin".equals(req[im].name)) this.broadcasterLogin = req[im].value;
                if ("Allies".equals(req[im].name)) { /* ignored */ }
                if ("ClubLink".equals(req[im].name)) this.clubLink = req[im].value;
                if ("OnlineRights".equals(req[im].name)) this.onlineRights = req[im].i4;

        }
    }
    /**
     * Appends one empty FileDetailClass to skinsVehicles and returns its index, which equals the
     * old length. For example, a length of 2 returns 2 and leaves an array of length 3.
     */
    private int addSkinsVehicles() 
    {
        int ret = -1;

        // The first call creates a one-slot array and returns 0.
        if (skinsVehicles == null)
        {
            skinsVehicles = new FileDetailClass[1];
            skinsVehicles[0] = new FileDetailClass();
            ret = 0;
        }
        else 
        {
            ret = skinsVehicles.length;
            // Builds a temporary array one longer and copies the existing references into it. The
            // next lines copy it into a fresh array of the same length, so skinsVehicles keeps the
            // same objects in the same order.
            FileDetailClass[] listPlsTEMP = new FileDetailClass[ret+1];
            System.arraycopy(skinsVehicles, 0, listPlsTEMP, 0, ret); 
            listPlsTEMP[ret] = new FileDetailClass();
	    skinsVehicles = null;
            
	    skinsVehicles = new FileDetailClass[listPlsTEMP.length];
            System.arraycopy(listPlsTEMP, 0, skinsVehicles, 0, listPlsTEMP.length);
            listPlsTEMP = null;
        }
        return ret;
    }
    /**
     * Converts a file struct into a FileDetailClass, returning null when the struct or its member
     * list is null.
     */
    private FileDetailClass retFileDetail(StructClass struct)
    {
        if (struct == null)
            return null;
        
        if (struct.member == null)
            return null;
        
        FileDetailClass ret = new FileDetailClass();
        
        // Only "FileName" and "Checksum" are read, and any other member is ignored. A missing one
        // leaves that field as FileDetailClass initializes it, and a repeated one keeps the last
        // value.
        for (int im = 0; im < struct.member.length; im++)
        {
            if ("FileName".equals(struct.member[im].name))
                ret.fileName = struct.member[im].value;
            if ("Checksum".equals(struct.member[im].name))
                ret.checkSum = struct.member[im].value;
        }
        struct = null;
        return ret;
    }
}
