/*
 * Reads ladder statistics from a StructClass by matching member names; -1 or "" means the value
 * was not received. The player ranking comes from the first element of the PlayerRankings array,
 * and TeamRankings is skipped.
 */
package hir.westfield.tm;

public class LadderDetailClass {

	public double lastMatchScore = -1;
	public int matchWins = -1;
	public int matchDraws = -1;
	public int matchLosses = -1;
	
	public String teamName = "";
	
	public String playerPath = "";
	public double playerScore = -1;
	public int playerRank = -1;
	public int playerTotalCount = -1;
	
	
	// constructor
	public LadderDetailClass(StructClass sc) {
		if(sc == null || sc.member == null)
			return;
		
		for(int im=0; im<sc.member.length; im++) {
			// lastMatchScore is a double but is read from the integer i4 member.
			if("LastMatchScore".equals(sc.member[im].name))
				lastMatchScore = sc.member[im].i4;
			else if("NbrMatchWins".equals(sc.member[im].name))
				matchWins = sc.member[im].i4;
			else if("NbrMatchDraws".equals(sc.member[im].name))
				matchDraws = sc.member[im].i4;
			else if("NbrMatchLosses".equals(sc.member[im].name))
				matchLosses = sc.member[im].i4;
			else if("TeamName".equals(sc.member[im].name))
				teamName = sc.member[im].value;
			else if("PlayerRankings".equals(sc.member[im].name)) {
				// Only the first array element is used.
				if(sc.member[im].array != null && sc.member[im].array.length > 0) {
					setPlayerRankings(sc.member[im].array[0].struct);
				}
			}
			else if("TeamRankings".equals(sc.member[im].name))
				continue;
		}
	}
	
	
	/**
	 * Fields are reset first, so a member missing from this struct leaves -1 or "".
	 */
	private void setPlayerRankings(StructClass sc) {
		playerPath = "";
		playerScore = -1;
		playerRank = -1;
		playerTotalCount = -1;
		
		if(sc == null)
			return;
		if(sc.member == null)
			return;
		
		for(int im=0; im<sc.member.length; im++) {
			if("Path".equals(sc.member[im].name))
				playerPath = sc.member[im].value;
			if("Score".equals(sc.member[im].name))
				playerScore = sc.member[im].d;
			if("Ranking".equals(sc.member[im].name))
				playerRank = sc.member[im].i4;
			if("TotalCount".equals(sc.member[im].name))
				playerTotalCount = sc.member[im].i4;
		}
		
		sc = null;
		return;
	}
	
}
