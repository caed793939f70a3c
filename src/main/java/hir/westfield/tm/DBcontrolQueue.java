/*
 * Holds one request for the database manager: method names the operation and the other public
 * fields carry its arguments. thisFormat gives every field its empty default, -1 for newTime and
 * pl, and each constructor calls it first. The copy constructor builds a new request from another
 * one field by field.
 */
package hir.westfield.tm;

/**
 * データベースマネージャーと共有し、命令を伝えるための文書構造クラス
 */
public class DBcontrolQueue {


    public String method;  //使用命令メソッド

    public String login;
    public String uID;

    public int newTime;
    public String bestCPstring;
    public boolean updateFastest;

    public int voteScore;

    public String title;
    public String artist;
    public String filename;

    public boolean request;
    public int useCount;

    public Value[] values;
    public int pl;

    public String query;

    public RCBBeginChallenge mapData;

    /**
     * Resets this object for reuse; -1 in newTime and pl marks the value as not set.
     */
    public void thisFormat(){
        method = null;
        login = null;
        uID = null;
        newTime = -1;
        bestCPstring = null;
        updateFastest = false;
        voteScore = 0;
        title = null;
        artist = null;
        filename = null;
        request = false;
        useCount = 0;
        values = null;
        pl = -1;
        query = null;

        mapData = null;

    }


    public DBcontrolQueue() {
        thisFormat();

    }

    /**
     * dの値をすべてコピーして新しいThis を作成
     * @param d DBcontrolQueue
     */
    public DBcontrolQueue(DBcontrolQueue d){
        thisFormat();
        // A null source leaves a fully reset request.
        if(d==null)return;

        if(d.method!=null)method = d.method+"";
        if(d.login!=null)login = d.login+"";

        if(d.uID!=null)uID = d.uID+"";
        newTime = d.newTime;
        if(d.bestCPstring!=null)bestCPstring = d.bestCPstring+"";

        updateFastest = d.updateFastest;

        voteScore = d.voteScore;
        if(d.title!=null)title = d.title+"";
        if(d.artist!=null)artist = d.artist+"";
        if(d.filename!=null)filename = d.filename+"";
        request = d.request;

        useCount = d.useCount;

        // Only the array reference is taken, so both requests share one Value array and a change
        // made through either is seen by both.
        values = d.values;
        pl = d.pl;
        if(d.query!=null)query = d.query+"";

        // A new RCBBeginChallenge is built from the source's map data rather than sharing the same
        // object.
        if(d.mapData != null)mapData = new RCBBeginChallenge(d.mapData);
        d = null;

    }

    /**
     * Sets only method; every other field keeps its reset default.
     */
    public DBcontrolQueue(String m){
        thisFormat();
        if(m!=null)method = m+"";
        m = null;
    }

}
