/*
 * Holds one player's end-of-challenge result, read by position from a Value array. The order is
 * login, nickname, id, rank, best time, best checkpoint, score, laps finished and ladder score.
 * The last is a double, and every other number is an i4.
 */
package hir.westfield.tm;

public class PlayerDataEndChallenge 
{	
    public String login = "";
    public String nickName = "";
    public int playerID = -1;
    public int rank = -1;
    public int bestTime = -1;
    public int bestCheckPoint = -1;
    public int score = -1;
    public int lapsFinished = -1;
    public double ladderScore = -1;

    /**
     * The input length, used only while the constructor reads the values.
     */
    private int len;


    // fields are read in order; missing trailing values keep their defaults
    public PlayerDataEndChallenge(Value[] req, int ver)
    {
        // A null array leaves every field at its default.
        if (req == null)
            return;

        len = req.length;

        // im moves forward one step per field, so each position is fixed. For example, an array of
        // length 4 sets login, nickName, playerID and rank, while bestTime through ladderScore
        // stay -1.
        int im = 0;

        if (im < len)
        {
            this.login = req[im].value;
            im++;
        }
        if (im < len)
        {
            this.nickName = req[im].value;
            im++;
        }
        if (im < len)
        {
            this.playerID = req[im].i4;
            im++;
        }
        if (im < len)
        {
            this.rank = req[im].i4;
            im++;
        }
        if (im < len)
        {
            this.bestTime = req[im].i4;
            im++;
        }
        if (im < len)
        {
            this.bestCheckPoint = req[im].i4;
            im++;
        }
        if (im < len)
        {
            this.score = req[im].i4;
            im++;
        }
        if (im < len)
        {
            this.lapsFinished = req[im].i4;
            im++;
        }
        if (im < len)
        {
            // Read from the Value's double, not its i4.
            this.ladderScore = req[im].d;
            im++;
        }

    }
}
