/*
 * Holds one player's display settings: start, type and color for two rank displays ("dataRank" and
 * "dediRank"), a set of message flags that all start true, and the live-rank type and update flag.
 * The copy constructor takes over only part of these fields, and the no-argument constructor
 * reassigns the field initializers' values.
 */
package hir.westfield.tm;

public class PlayerDataCustomize 
{
    public int dataRankStart = 0;
    public boolean dataRankFastest = true;

    public int dataRankType = 0;
    public int dataRankColor = 0;
    
    public int recordBeforeColumn = -1;
    
    public boolean rankingToggle = false;
    
    public int dediRankStart = 0;
    
    public int dediRankType = 0;
    public int dediRankColor = 0;
    
    public boolean dataMesRoundEX = true;
    public boolean dataMesTAEXfin = true;
    public boolean dataMesTAEXfinpt = true;
    public boolean dataMesTAEXteam = true;
    public boolean dataMesLAPEX = true;
    public boolean dataMesLAPEXtext = true;
    public boolean dataMesLAPEXeffect = true;

    public int liveRankType = 0;
    public boolean liveUpdate = false;
    
    /**
     * pdc must not be null. The data rank start and fastest flag, dediRankStart,
     * recordBeforeColumn and rankingToggle are not copied and keep their initializer values.
     */
    public PlayerDataCustomize(PlayerDataCustomize pdc)
    {
        dataRankType = pdc.dataRankType;
        dataRankColor = pdc.dataRankColor;
        
        dataMesRoundEX = pdc.dataMesRoundEX;
        dataMesTAEXfin = pdc.dataMesTAEXfin;
        dataMesTAEXfinpt = pdc.dataMesTAEXfinpt;
        dataMesTAEXteam = pdc.dataMesTAEXteam;
        dataMesLAPEX = pdc.dataMesLAPEX;
        dataMesLAPEXtext = pdc.dataMesLAPEXtext;
        dataMesLAPEXeffect = pdc.dataMesLAPEXeffect;

        dediRankType = pdc.dediRankType;
        dediRankColor = pdc.dediRankColor;

        liveRankType = pdc.liveRankType;
        liveUpdate = pdc.liveUpdate;
        
        pdc = null;
    }
    
    /**
     * recordBeforeColumn and rankingToggle are not assigned here, so they keep -1 and false.
     */
    public PlayerDataCustomize()
    {
        dataRankStart = 0;
        dataRankFastest = true;
        dataRankType = 0;
        dataRankColor = 0;
        
        dediRankStart = 0;
        dediRankType = 0;
        dediRankColor = 0;
        
        dataMesRoundEX = true;
        dataMesTAEXfin = true;
        dataMesTAEXfinpt = true;
        dataMesTAEXteam = true;
        dataMesLAPEX = true;
        dataMesLAPEXtext = true;
        dataMesLAPEXeffect = true;

        liveRankType = 0;
        liveUpdate = false;
    }
}
