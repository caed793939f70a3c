/*
 * Holds game settings for display, filled either from a positional Value array or from the named
 * members of the first struct in a ParamsClass. Both constructors leave gameMode at -1 and
 * modeString null when the input is missing. Otherwise they turn gameMode into modeString through
 * StartUp.tool.getModeString, and retTimeLimit relies on that string to report the time-attack
 * limit.
 */
package hir.westfield.tm;

//ゲーム状態表示用
public class GameInfoState
{
	/**
	 * -1 means no mode was read; modeString is looked up only for values of 0 or more.
	 */
	public int gameMode = -1;
	public int chatTime;
	public int nbChallenge;
	//Rounds
	public int roundPointLimit;
	public boolean roundNewRule;
	public int roundForcedLaps;
	//Time Attack
	public int timeAttackLimit;
	public int timeAttackSynch;
	//Team
	public int teamPointLimit;
	public int teamMaxPoint;
	public boolean teamNewRule;
	//Lap
	public int lapsNbLaps;
	public int lapsTimeLimit;
	//Stunt
	public int finishTimeOut;
	
	public String modeString;
	
	/**
	 * Fewer than 10 entries leave every field at its default. Entries 10 to 13 are optional, so a
	 * 10-element array sets the fields up to teamMaxPoint only.
	 */
	public GameInfoState ( Value[] info )
	{
		//空なら抜ける
		if ( info == null ) { return; }

		//ステータスの数が足りなければ抜ける
		if ( info.length < 10 ) { return; }

		// Positions are fixed: 0 mode, 1 chat time, 2 challenge count, 3 to 5 rounds, 6 and 7 time
		// attack, 8 to 10 team, 11 and 12 laps, 13 finish timeout. Integer.parseInt throws
		// NumberFormatException on a non-numeric value.
		if ( info.length > 0 ) { gameMode = Integer.parseInt ( info[0].value ); }
		if ( info.length > 1 ) { chatTime = Integer.parseInt ( info[1].value ); }
		if ( info.length > 2 ) { nbChallenge = Integer.parseInt ( info[2].value ); }
		if ( info.length > 3 ) { roundPointLimit = Integer.parseInt ( info[3].value ); }
		if ( info.length > 4 ) { roundNewRule = StartUp.tool.getBoolean ( info[4].value ); }
		if ( info.length > 5 ) { roundForcedLaps = Integer.parseInt ( info[5].value ); }
		if ( info.length > 6 ) { timeAttackLimit = Integer.parseInt ( info[6].value ); }
		if ( info.length > 7 ) { timeAttackSynch = Integer.parseInt ( info[7].value ); }
		if ( info.length > 8 ) { teamPointLimit = Integer.parseInt ( info[8].value ); }
		if ( info.length > 9 ) { teamMaxPoint = Integer.parseInt ( info[9].value ); }
		if ( info.length > 10 ) { teamNewRule = StartUp.tool.getBoolean ( info[10].value ); }
		if ( info.length > 11 ) { lapsNbLaps = Integer.parseInt ( info[11].value ); }
		if ( info.length > 12 ) { lapsTimeLimit = Integer.parseInt ( info[12].value ); }
		if ( info.length > 13 ) { finishTimeOut = Integer.parseInt ( info[13].value ); }

		
		// modeString is empty when the parsed mode is negative.
		if ( gameMode > -1 ) { modeString = StartUp.tool.getModeString ( gameMode ); }
		else { modeString = ""; }
	}
	
	/**
	 * Only pc.param[0] is read, and it must exist. Members are matched by exact name: unknown
	 * names are ignored, a missing name keeps the field's default, and a repeated name keeps the
	 * last value.
	 */
	public GameInfoState ( ParamsClass pc )
	{
		//ゲーム状態を保持
		if ( pc == null ) { return; }
		if ( pc.param == null ) { return; }
		if ( pc.param[0].struct == null ) { return; }
		if ( pc.param[0].struct.member == null ) { return; }
		
		for ( int im = 0; im < pc.param[0].struct.member.length; im++ )
		{
			if ( "GameMode".equals ( pc.param[0].struct.member[im].name ) )
			{
				gameMode = pc.param[0].struct.member[im].i4;
			}
			if ( "ChatTime".equals ( pc.param[0].struct.member[im].name ) )
			{
				chatTime = pc.param[0].struct.member[im].i4;
			}
			if ( "NbChallenge".equals ( pc.param[0].struct.member[im].name ) )
			{
				nbChallenge = pc.param[0].struct.member[im].i4;
			}
			if ( "RoundsPointsLimit".equals ( pc.param[0].struct.member[im].name ) )
			{
				roundPointLimit = pc.param[0].struct.member[im].i4;
			}
			if ( "RoundsUseNewRules".equals ( pc.param[0].struct.member[im].name ) )
			{
				roundNewRule = pc.param[0].struct.member[im].bool;
			}
			if ( "RoundsForcedLaps".equals ( pc.param[0].struct.member[im].name ) )
			{
				roundForcedLaps = pc.param[0].struct.member[im].i4;
			}
			if ( "TimeAttackLimit".equals ( pc.param[0].struct.member[im].name ) )
			{
				timeAttackLimit = pc.param[0].struct.member[im].i4;
			}
			if ( "TimeAttackSynchStartPeriod".equals ( pc.param[0].struct.member[im].name ) )
			{
				timeAttackSynch = pc.param[0].struct.member[im].i4;
			}
			if ( "TeamPointsLimit".equals ( pc.param[0].struct.member[im].name ) )
			{
				teamPointLimit = pc.param[0].struct.member[im].i4;
			}
			if ( "TeamMaxPoints".equals ( pc.param[0].struct.member[im].name ) )
			{
				teamMaxPoint = pc.param[0].struct.member[im].i4;
			}
			if ( "TeamUseNewRules".equals ( pc.param[0].struct.member[im].name ) )
			{
				teamNewRule = pc.param[0].struct.member[im].bool;
			}
			if ( "LapsNbLaps".equals ( pc.param[0].struct.member[im].name ) )
			{
				lapsNbLaps = pc.param[0].struct.member[im].i4;
			}
			if ( "LapsTimeLimit".equals ( pc.param[0].struct.member[im].name ) )
			{
				lapsTimeLimit = pc.param[0].struct.member[im].i4;
			}
			if ( "FinishTimeout".equals ( pc.param[0].struct.member[im].name ) )
			{
				finishTimeOut = pc.param[0].struct.member[im].i4;
			}



			
		}

		if ( gameMode > -1 ) { modeString = StartUp.tool.getModeString ( gameMode ); }
		else { modeString = ""; }
	}
	
	
	public int retTimeLimit ()
	{
		// -1 for any mode other than TimeAttack, and also when modeString is null after a
		// constructor returned early.
		int ret = -1;
		
		if ( modeString != null )
		{
			if ( "TimeAttack".equals ( modeString ) )
			{
				ret = timeAttackLimit;
			}
		}
		
		return ret;
	}
	
	
}
