/*
 * Holds one reply received over UDP or TCP and parses it into name/value pairs. Both constructors
 * copy the received bytes and decode them as UTF-8. They split the text with StartUp.tool.splitLFT
 * and append each non-empty piece to result. readResult then splits each piece at its first colon
 * into the parallel arrays resName and resValue, which getValue searches by name. splitEasyXML is
 * a second way to parse: it throws away those pairs and rebuilds both arrays from one simple tag
 * per line, so calling it replaces what readResult produced.
 */
package hir.westfield.tm;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// UPnPCastResultクラス(Multi/Socket-Caster上で動くクラス)
// 応答結果の解析、処理をする
public class UPnPCastResult { //start UPnPCastResult Class

	/**
	 * Null when the reply came from a byte array instead of a packet; resPrint checks this to pick
	 * its label.
	 */
	public DatagramPacket recvPacket;
	/**
	 * A private copy of only the reply bytes, so later reuse of the packet buffer or source array
	 * does not change it.
	 */
	public byte[] resByte;

	/**
	 * The non-empty pieces of the decoded reply, in arrival order; it stays null when no piece was
	 * non-empty.
	 */
	public String[] result;
	/**
	 * Parallel arrays: after readResult they are indexed like result, after splitEasyXML by tag
	 * order. A resValue entry stays null when its line had no colon.
	 */
	public String resName[], resValue[];

	public UPnPCastResult(DatagramPacket recv){
		// UDP Casterの結果
		try{
			recvPacket = recv;
			resByte = null;
			// Only getLength bytes are copied, because getData returns the whole receive buffer
			// and the bytes past the length are not part of this reply.
			resByte = new byte[recv.getLength()];
			System.arraycopy(recv.getData() ,0, resByte, 0, recv.getLength());

			result = null;

			// Every Java platform must support "UTF-8", so the catch below is not expected to run;
			// if it did, result and the parsed arrays would stay null.
			String[] temp = StartUp.tool.splitLFT(new String(resByte, "UTF-8"));

			if(temp != null){
				for(int i = 0; i < temp.length; i++){
					addResult(temp[i]);
				}
			}

			// Must run after every piece has been added, because it sizes resName and resValue
			// from result.length.
			readResult();

		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as the packet constructor, for bytes read from a TCP stream; recvPacket stays
	 * null.
	 */
	public UPnPCastResult(byte[] src){
		// TCP/IPの結果
		try{
			recvPacket = null;
			resByte = null;
			resByte = new byte[src.length];
			System.arraycopy(src, 0, resByte, 0, src.length);

			result = null;

			String[] temp = StartUp.tool.splitLFT(new String(resByte, "UTF-8"));

			if(temp != null){
				for(int i = 0; i < temp.length; i++){
					addResult(temp[i]);
				}
			}

			readResult();

		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
	}

	// String 形式で受け取ったデータをresultに格納する
	private void addResult(String dat){
		// Null and empty pieces are dropped here, so result never holds them.
		if(dat == null) return;
		if(dat.equals("")) return;

		if(result == null){

			result = new String[1];
			result[0] = new String(dat);

		}else{

			// Grows result by one slot on each call: the old array is copied to temp, a new array
			// of length+1 is made, the old entries are copied back and dat goes in the last slot.
			int len = result.length;
			String temp[] = new String[len];

			System.arraycopy(result, 0, temp, 0, len);
			result = null;

			result = new String[len + 1];
			System.arraycopy(temp, 0, result, 0, len);
			result[len] = new String(dat);

			temp = null;

		}

		dat = null;
	}


	// ターミナルへの表示
	public void print(String s){
		// Output appears only when both StartUp.debugF and StartUp.debugUPnP are true.
		if(StartUp.debugF == false){
			return;
		}
		if(StartUp.debugUPnP == true){
			System.out.println(s);
		}
		s = null;
	}

	// 受けとった情報を全て表示する
	public void resPrint(){

		// The two checks on recvPacket exclude each other, so exactly one header, labelled packet
		// or bytes with its length, and one matching footer are printed.
		if(recvPacket != null){
			print("recv : " +
			"\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500" + recvPacket.getLength());
		}
		if(recvPacket == null){
			print("byte : " +
			"\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500" + resByte.length);
		}

		if(result != null){
			for(int i = 0; i < result.length; i++){
				print(result[i]);
			}
		}
		if(recvPacket != null){
			print("\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500 : recv");
		}
		if(recvPacket == null){
			print("\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500 : byte");
		}

	}

	// 受けとった情報を整形して格納する
	private void readResult(){

		resName = null;
		resValue = null;

		// With no lines both arrays stay null, which getValue treats as no data.
		if(result == null){ return; }

		int len = result.length;
		resName = new String[len];
		resValue = new String[len];

		for(int i = 0; i < len; i++){

			if(result[i] != null){

				String temp = new String(result[i]);

				// Matches from the start of the line up to and including the first colon, so later
				// colons stay in the value; e.g. "ST: upnp:rootdevice" gives name "ST" and value
				// "upnp:rootdevice" once the leading space is removed.
				String regex = "^[^:]*:";
				Pattern p = Pattern.compile(regex);
				Matcher m = p.matcher(temp);

				if(m.find()){

					int last = m.end();
					resName[i] = new String(temp.substring(0, last - 1));

					String temp2 = new String(temp.substring(last));

					// Only leading spaces are removed; tabs and trailing whitespace stay in the
					// value.
					while(temp2.startsWith(" ")){
						temp2 = new String(temp2.substring(1));
					}
					resValue[i] = new String(temp2);
					temp2 = null;
				}else{

					// A line without a colon, such as an HTTP status line, is kept whole as a name
					// with a null value.
					resName[i] = new String(temp);
				}

				m = null;
				p = null;
				regex = null;
				temp = null;
			}
		}
	}

	// 受け取った情報の値を返す
	public String getValue(String target){

		String ret = null;
		// Returns null when nothing has been parsed yet.
		if(resName == null){	return ret;	}
		if(resValue == null){	return ret;	}

		for(int i = 0; i < resName.length; i++){

			if(resName[i] != null){

				String temp = new String(resName[i]);
				// target is put into the pattern as it is, so it is matched as a regex, ignoring
				// case, against the whole name; e.g. "location" matches "LOCATION", and "ST|NT"
				// matches either name.
				String regex = "(?i)^(?:" + target + ")$";
				Pattern p = Pattern.compile(regex);
				Matcher m = p.matcher(temp);

				if(m.find()){
					if(resValue[i] != null){
						ret = new String(resValue[i]);
					}
				}
				m = null;
				p = null;
				regex = null;
				temp = null;
				// The first matching name that has a non-null value wins; a match whose value is
				// null is skipped and the search goes on.
				if(ret != null) return ret;
			}
		}
		return ret;
	}

	// 受け取った情報をxmlとして簡易的に処理する
	public boolean splitEasyXML(){

		// ret is never set to false after this, so the method returns false only when result is
		// null.
		boolean ret = true;

		if(result == null){ return false; }

		// The colon-based pairs are cleared first, because addXMLdata appends to whatever arrays
		// already exist.
		resName = null;
		resValue = null;

		// 全てのresult値について実行
		for(int i = 0; i < result.length; i++){

			// resultの値を取り出す
			String temp = new String(result[i]);
			// Finds the first tag on the line: any text before it, then '<', then everything up to
			// the next '>'.
			String regex = "^[^<]*<[^>]*>";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(temp);

			if(m.find()){
				// tagの取り出し
				String tag = temp.substring(temp.indexOf('<', m.start()) + 1, m.end() - 1);
				String value = "";
				int innerStart = m.end();

				regex = null;
				p = null;
				m = null;

				// The tag is quoted so that any regex characters in it are taken literally when
				// looking for the closing tag.
				regex = new String("</" + Pattern.quote(tag) + ">");

				p = Pattern.compile(regex);
				m = p.matcher(temp);

				// The closing tag must be on the same line; if it is missing, value stays "". For
				// the example above the value is "Box".
				if(m.find()){

					// innerTextの取り出し
					if(innerStart > m.start()){
						value = "";
					}else{
						value = temp.substring(innerStart, m.start());
					}
				}
				// Each line with an opening tag adds an entry, even when its value is empty, so a
				// repeated tag gives repeated names and getValue returns the first one.
				addXMLdata(tag, value);
				StartUp.print(tag + " : " + value);
			}
		}

		return ret;
	}

	// splitEasyXMLで取り出した情報を配列に追加する
	private void addXMLdata(String tag, String value){

		// Appends one pair and grows both arrays together, so index tar points to the same entry
		// in each.
		int tar = -1;

		if((resName != null) && (resValue != null)){

			tar = resName.length;
			String[] tempN = new String[resName.length];
			System.arraycopy(resName, 0, tempN, 0, resName.length);
			String[] tempV = new String[resValue.length];
			System.arraycopy(resValue, 0, tempV, 0, resValue.length);

			resName = null;
			resName = new String[tempN.length + 1];
			System.arraycopy(tempN,0,resName,0,tempN.length);

			resValue = null;
			resValue = new String[tempV.length + 1];
			System.arraycopy(tempV,0,resValue,0,tempV.length);

		}else{
			resName = new String[1];
			resValue = new String[1];
			// With no arrays yet, the first pair goes at index 0.
			tar = 0;
		}

		resName[tar] = new String(tag);
		resValue[tar] = new String(value);
	}

} //end UPnPCastResult Class
