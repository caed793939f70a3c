/*
 * Manages one TCP connection to an XML-RPC server that uses length-prefixed binary frames.
 * connect, or controlStart which retries it, runs the greeting check, authentication and callback
 * enabling; after that, run is started as a thread. Other threads pass calls to addQueue, which
 * puts them in a 1000-slot ring. run sends one queued call at a time and stores the parsed
 * response in arrayResult at the index addQueue returned. Server-initiated callbacks, recognised
 * by a method name, go to the RCBcontrolThread instead, while toHex and readSocket frame and
 * unframe every message.
 */
package hir.westfield.tm;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class NewSocketer extends Thread{
	
	private Socket socket;
	
	private InputStream in;
	private OutputStream out;
	private String serverIP;
	private int serverPORT;
	
	private int protocol;
	/**
	 * Request handle kept in the negative int range: toHex increments it before each outgoing
	 * frame and wraps it back to Integer.MIN_VALUE once it would reach 0, so the first frame
	 * carries -2147483647.
	 */
	private int reqHandle = -2147483648;
	private int recvHandle = -2147483648;
	
	/**
	 * Checked by the run loop after every pass; setting it ends the loop, after which run closes
	 * the socket and streams.
	 */
	public volatile boolean threadStop = false;
	public boolean classClose = false;
	public Value[] resultMemory = null;
	public boolean resultUpdate = false;
	public boolean socketConnect = false;
	
	
	public boolean sending = false;
	public String sendMethod;
	
	/**
	 * Outgoing calls: addQueue fills slots starting from writePoint, and run drains the slot at
	 * readPoint, nulling it once sent.
	 */
	private Value[] arrayQueue;
	private int writePoint;
	private int readPoint;
	
	/**
	 * Parsed responses, stored by run at the same index as the queued call they answer, so a
	 * caller polls the index addQueue returned; the slot is cleared again when that index is
	 * reused or sent.
	 */
	public ParamsClass[] arrayResult;
	/**
	 * Index of the call most recently written; run stores the next response there.
	 */
	private int resultPoint;
	
	
	private MethodResponse mr;
	private XmlRPCParse xml;
	private XmlRPCNewParse xmlParse;
	
	public RCBcontrolThread rcbc;
	private SVCMainThread svc;
	
	
	public boolean debugBoolean = false;
	public boolean maniaLink = false;
	public boolean printCallBack = false;
	
	public String borderBold = "\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501";
	public String borderNormal = "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500";
	
	/****************
	 * ＠ method >
	 *    NewSocketer - Constructer
	 *      接続先を保持し、送信キューと受信結果の配列を初期化する
	 * 
	 * ＠ parm - SVCMainThread, String(IP), int(Port)
	 * 
	 * ＠ return - none
	 ****************/
	public NewSocketer(SVCMainThread svcMain, String ip, int port){
		this.serverIP = ip;
		this.serverPORT = port;
		
		svc = svcMain;
		ip = null;
		svcMain = null;
		
		sendMethod = "";
		
		mr = new MethodResponse(svc);
		
		
		if(this.xml == null){this.xml = new XmlRPCParse();}
		if(this.xmlParse == null){this.xmlParse = new XmlRPCNewParse();}
		
		
		// class Value の配列
		this.arrayQueue = new Value[1000];
		for(int i = 0; i < 1000; i++){this.arrayQueue[i] = null;}
		
		this.arrayResult = new ParamsClass[1000];
		for(int i = 0; i < 1000; i++){this.arrayResult[i] = null;}
		
		this.writePoint = 0;
		this.readPoint = 0;
		
	}
	
	
	
	/****************
	 * ＠ method >
	 *   connect - 
	 *    ネットワークソケット接続コントロール
	 *    プロトコル認証、イベントCallback認証
	 * 
	 * ＠ parm - none
	 * 
	 * ＠ return -boolean 接続成功 - true : 失敗 - false
	 ****************/
	public boolean connect(){
		
		try{
			// connect may be called repeatedly by controlStart, so any previous socket is closed
			// and the stream references dropped before a new one opens.
			if(this.socket != null){this.socket.close(); this.socket = null;}
			if(this.in != null){this.in = null;}
			if(this.out != null){this.out = null;}
			
			this.socket = new Socket(serverIP, serverPORT);
			this.in = this.socket.getInputStream();
			this.out =  this.socket.getOutputStream();
			StartUp.print("socket connect - true");
		}catch(Exception err){
			StartUp.print("socket connect - false");
			return false;
		}
		
		String sender = "";
		// An empty byte array is written before reading, so the first readSocket picks up the
		// server's greeting frame.
		byte[] req = sender.getBytes();
		
		if(!sendSocket(req)){
			StartUp.print("first connecting error"); return false;
		}
		// While protocol is still 0, the greeting is read as size plus body only, with no handle
		// field; readSocket returns an empty string on failure, which falls into the no-protocol
		// branch below.
		String res = readSocket();
		
		if(res.equals("GBXRemote 2")){protocol = 2;
		}else if(res.equals("GBXRemote 1")){protocol = 1;
		}else{StartUp.print("no read protocol"); return false;}
		
		
		sendSocket("Authenticate", "SuperAdmin", "SuperAdmin");
		res = readSocket();
		
		// A reply counts as accepted only when it parses, has params, and its first param value is
		// true according to StartUp.tool.getBoolean.
		ParamsClass pc = xmlParse.readXMLRPC(res);
		String[] value = null;
		if(pc != null && pc.param != null){
			value = pc.getParamValue(0);
		}
		if(value == null){
			StartUp.print("認証Error"); return false;
		}
		if(StartUp.tool.getBoolean(value[0])){StartUp.print("認証 Accept");
		}else{StartUp.print("認証Error"); value = null; return false;}
		
		value = null;
		
		sendSocket("EnableCallbacks", "true");
		res = readSocket();
		
		pc = xmlParse.readXMLRPC(res);
		
		if(pc != null && pc.param != null){
			value = pc.getParamValue(0);
		}
		if(value == null){
			StartUp.print("CallBack 不成立"); return false;
		}
		if(StartUp.tool.getBoolean(value[0])){StartUp.print("CallBack 成立");
		}else{StartUp.print("CallBack 不成立"); value = null; return false;}
		
		value = null;
		
		res = null;
		
		// Set only after the greeting, authentication and callback enabling all succeed; every
		// earlier failure returns false.
		this.socketConnect = true;
		return true;
	}
	
	
	public boolean controlStart(){
		
		JFrame jfr = new JFrame();
		
		JPanel panel1 = StartUp.tool.getJPanel(200, 100, "center", 0, 0);
		
		JLabel label1 = new JLabel();
		
		label1.setText("Try connect XML-RPC ...  ");
		
		panel1.add(StartUp.tool.getJPanel(300, 10, "center", 0, 0)); // 空白
		panel1.add(label1);
		
		jfr.setTitle(StartUp.mainTitle + " server start");
		
		
		jfr.add(panel1);
		jfr.setSize(new Dimension(300, 100));
		jfr.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		StartUp.tool.setCenter(jfr);
		jfr.setVisible(true);
		
		
		int conCount = 0;
		// Attempts are one second apart; because conCount is pre-incremented and compared with >,
		// the loop gives up after 76 failed connects.
		int conLimit = 125 * 60 / 100; // 75
		boolean ret;
		
		while(true){
			try{Thread.sleep(1000);}catch(Exception e){}
			
			if(this.connect()){ret = true; break; // 接続成功
			}else{
				label1.setText("Try connect...  " + StartUp.tool.getPlaceString(conCount));
				jfr.validate();
				
				if(++conCount > conLimit){ret = false; break;} // connect Count up
			}
		}
		// On giving up, a socket left open by a partial connect is closed before the window is
		// removed.
		if(!ret && this.socket != null){
			try{this.socket.close();}catch(IOException e){}
			this.socket = null;
		}
		jfr.setVisible(false);
		jfr.dispose();
		
		panel1 = null;
		label1 = null;
		jfr = null;
		
		this.socketConnect = ret;
		return ret;
	}
	
	
	/****************
	 * ＠ method >
	 *    addQueue - 
	 *            送信待機キューに送信リストを追加する
	 * 
	 * ＠ parm - set
	 * 			0 : debug - false, maniaLink - false
	 * 			1 : debug - true, maniaLink - false
	 * 			2 : debug - true, maniaLink - true
	 * 
	 * ＠ return - int 追加したキューの位置 ( args が null または空きキューがない場合 -1 )
	 ****************/
	public synchronized int addQueue(int set, String... args){
		if(args == null){return -1;}
		
		// Slot choice starts at writePoint and advances it even when the slot turns out to be
		// taken; writePoint wraps from 999 to 0.
		int tar = this.writePoint;
		this.writePoint++;
		if(this.writePoint >= 1000){this.writePoint = 0;}
		
		// Linear probing over occupied slots: tries counts the slots examined, so the method
		// returns -1 once all 1000 are found occupied. Example: with writePoint 998, slots 998 and
		// 999 busy and slot 0 free, tar goes 998, 999, 0 and writePoint ends at 1.
		for(int tries = 1; this.arrayQueue[tar] != null; tries++){
			if(tries >= 1000){return -1;}
			tar = this.writePoint;
			this.writePoint++;
			if(this.writePoint >= 1000){this.writePoint = 0;}
		}
		
		if(this.arrayQueue[tar] == null){
			// The result slot at this index is cleared so that a stale response from an earlier
			// call on the same index is not read as this call's answer.
			this.arrayResult[tar] = null;
			Value q = new Value(args);
			// Values of set other than 0, 1 or 2 leave the flags as the Value constructor set
			// them.
			if(set == 0){
				q.debug = false;
				q.maniaLink = false;
			}else if(set == 1){
				q.debug = true;
				q.maniaLink = false;
			}else if(set == 2){
				q.debug = true;
				q.maniaLink = true;
			}
			this.arrayQueue[tar] = q;
		}else{
			return -1;
		}
		
		args = null;
		// The returned index identifies both this queue slot and the arrayResult slot where run
		// puts the response.
		return tar;
	}
	
	
	/****************
	 * ＠ method >
	 *    PrintParamsClass - 
	 *            RPC受信リストを整形してとりだす
	 * 
	 * ＠ parm - ParamsClass Data(値の到着)
	 * 
	 * ＠ return - String 
	 * 
	 ****************/
	private String getPrintParamsClass(ParamsClass pc){
		String ret = "";
		if(pc != null){
			if(pc.methodName != null){
				ret += "Call back method : " + pc.methodName + "\n";
			}else{
				// A response has no method name, so it is labelled with sendMethod, the name of
				// the call sent last.
				ret += "【 " + sendMethod + " 】  ";
			}
			if(pc.response){
				ret += "Response" + "\n";
			}
			if(pc.fault){
				ret += "Response is Fault" + "\n";
			}
			
			if(pc.param != null){
				for(int i = 0; i < pc.param.length; i++){
					
					if(pc.param[i].value != null){
						ret += paramsValuePrint(pc.param[i].value, "param["+i+"] >");
					}
					
					if(pc.param[i].struct != null && pc.param[i].struct.member != null){
						for(int im = 0; im < pc.param[i].struct.member.length; im++){
							ret += paramsValuePrint(pc.param[i].struct.member[im], "param["+i+"] > struct["+im+"] >");
						}
					}
					
					if(pc.param[i].array != null && pc.param[i].array.array != null){
						for(int ia = 0; ia < pc.param[i].array.array.length; ia++){
							ret += paramsValuePrint(pc.param[i].array.array[ia], "param["+i+"] > array["+ia+"] >");
						}
					}
				}
			}
			
		}
		
		pc = null;
		return ret;
	}
	
	
	private String paramsValuePrint(Value val, String prefix){
		String ret = "";
		
		if(val != null){
			if(val.value != null && val.name != null){
				ret += prefix + " [ name : " + val.name + " ]" + "[ value : " + val.value + " (" + val.type + ") ]" + " \n";
			}else if(val.value != null){
				ret += prefix + " [ value : " + val.value + " (" + val.type + ") ]" + " \n";
			}else if(val.name != null){
				ret += prefix + " [ name : " + val.name + " ]" + "[ value : {none} (" + val.type + ") ]" + " \n";
			}
			
			// value > struct
			if(val.struct != null && val.struct.member != null){
				for(int i = 0; i < val.struct.member.length; i++){
					ret += paramsValuePrint(val.struct.member[i], prefix + " struct["+i+"] >");
				}
			}
			// value > array
			if(val.array != null){
				for(int i = 0; i < val.array.length; i++){
					ret += paramsValuePrint(val.array[i], prefix + " array["+i+"] >");
				}
			}
			
		}
		
		val = null;
		prefix = null;
		return ret;
	}
	
	
	/**
	 * Chooses the output channel: callbacks first, then plain results when the last sent call was
	 * not flagged debug, then the two debug channels split by maniaLink; these flags come from the
	 * queued call most recently sent.
	 */
	private void printParamsClassDebug(ParamsClass pc){
		String mes = getPrintParamsClass(pc);
		if(this.printCallBack){
			svc.printMethod(mes);
			
		}else if(!this.debugBoolean){
			svc.printResult(mes);
			
		}else{
			if(this.maniaLink){
				svc.printDebugManiaLink(mes + "\n");
				
			}else{
				svc.printMethodResponse(mes);
			}
		}
		mes = null;
	}
	
	
	/****************
	 * ＠ method >
	 *    Thread - 
	 *           RPC受信イベントチェック
	 *           RPC受信した際にArrayListに値を取り出すスレッド
	 * 
	 * ＠ parm - none
	 * 
	 * ＠ return - none
	 ****************/
	@Override
	public void run(){
		StartUp.printDEBUG("[NewSocketer] run - start");
		
		this.rcbc = new RCBcontrolThread(svc);
		
		do{
			try{Thread.sleep(1);}catch(Exception e){}
			try {
				// available is checked first, so the loop only blocks in readSocket once data has
				// arrived and can send queued calls between messages.
				if(in.available() != 0){
					String res = readSocket();
					
					ParamsClass pc = xmlParse.readXMLRPC(res);
					
					if(pc != null){
						if(pc.response){
							if(StartUp.debugXML){
								svc.printXML("『 " + "XML Recieve" + " 』" + sendMethod + " " + borderNormal + StartUp.tool.inputLinePartition(deleteLF(res)));
							}
							
							// Responses go to resultPoint, the index of the call last written,
							// wrapped in a new ParamsClass built from pc.
							this.arrayResult[this.resultPoint] = null;
							this.arrayResult[this.resultPoint] = new ParamsClass(pc);
							
							// readPoint only advances when a response arrives, and the send step
							// below only looks at arrayQueue[readPoint], so the next queued call
							// goes out after a response moves readPoint on; responses are paired
							// with calls by this order, not by the handle in the frame.
							this.readPoint++;
							if(this.readPoint >= 1000){
								this.readPoint = 0;
							}
							// Cleared so the debug print below routes this response by the call's
							// own flags rather than to the callback channel.
							this.printCallBack = false;
							
						}else if(pc.methodName != null){
							if(StartUp.debugXML){
								svc.printXML("『 " + "XML Recieve" + " 』" + borderNormal + StartUp.tool.inputLinePartition(deleteLF(res)));
							}
							
							this.rcbc.addQueue(pc);
							this.printCallBack = true;
						}
						
						if(StartUp.debugF){printParamsClassDebug(pc);}
						pc = null;
					}
					
				}
				
				// Sends the call at readPoint if one is waiting, then frees the slot whether or
				// not it had a body.
				if(this.arrayQueue[this.readPoint] != null){
					if(this.arrayQueue[this.readPoint].sendSrc != null){
						this.arrayResult[this.readPoint] = null;
						resultPoint = this.readPoint; // 送信時のポイントリセット
						
						byte[] tempReq = toHex(sendXmlMake(this.arrayQueue[this.readPoint].sendSrc));
						sendMethod = this.arrayQueue[this.readPoint].sendSrc[0];
						
						try{out.write(tempReq);
						}catch(Exception err){
							System.out.println("Send error > " + err);
						}
						
						tempReq = null;
						
						// Remembered for routing the debug print of the matching response.
						this.debugBoolean = this.arrayQueue[this.readPoint].debug;
						this.maniaLink = this.arrayQueue[this.readPoint].maniaLink;
					}
					if(this.arrayQueue[this.readPoint] != null){
						this.arrayQueue[this.readPoint].sendSrc = null;
						this.arrayQueue[this.readPoint] = null;
					}
				}
				
			}catch(IOException e){
				StartUp.print("connect error < in.available()");
				this.socketConnect = false;
				this.threadStop = true;
			}
			
		}while(!this.threadStop && !(StartUp.dediStart != null && StartUp.dediStart.finished));
		
		// The callback thread is told to stop before the streams close; run then waits for its
		// finishThread flag before setting classClose.
		if(this.rcbc != null){this.rcbc.stopThread = true;}
		
		// スレッド終了後の後始末
		try{
			if(this.socket != null){
				this.socket.close();
				StartUp.print("Socket close");
			}
			if(this.in != null){
				this.in.close();
				StartUp.print("InputStream close");
			}
			if(this.out != null){
				this.out.close();
				StartUp.print("OutputStream close");
			}
		}catch(IOException e){
			StartUp.print("Socket or InputStream or OutputStream close error");
		}
		
		// スレッド内で生成された　RCBcontrolThread の終了を待つ
		while(!rcbc.finishThread){try{Thread.sleep(1);}catch(Exception e){}}
		
		this.rcbc = null;
		this.classClose = true;
	}
	
	
	/****************
	 * ＠ method >
	 *   sendXmlMake - 
	 *            送信用XMLデータ生成ルーチン
	 * 
	 * ＠ parm - String... ( ${Method Name}, ${paramVar}, ${paramVar} ...... )
	 *            配列パラメータは ${value}&&${value} の形式
	 * 
	 * ＠ return - String 生成したXML
	 ****************/
	public String sendXmlMake(String... args){
		
		// Example: args EnableCallbacks, true produce <methodName>EnableCallbacks</methodName>
		// followed by one param holding <boolean>1</boolean>; parameter strings are inserted into
		// the XML as given.
		String ret = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><methodCall><methodName>" + args[0] + "</methodName><params>";
		
		for(int i = 1; i < args.length; i++){	
			
			ret += "<param><value>";
			
			if(args[i].equals("true") || args[i].equals("false")){ // boolean
				ret += "<boolean>";
				
				if(args[i].equals("true")){
					ret += "1";
					
				}else if(args[i].equals("false")){
					ret += "0";
				}
				
				ret += "</boolean>";
				
			}else if(StartUp.tool.matchChk(args[i], "int")){ // int
				ret += "<int>" + args[i] + "</int>";
				
			}else if(StartUp.tool.matchChk(args[i], "double")){ // double
				ret += "<double>" + args[i] + "</double>";
				
			}else if(StartUp.tool.matchChk(args[i], "array")){ // array
				ret += "<array><data>";
				
				// Array elements are split on && and each is typed on its own by chkType, so
				// 1&&x&&2.5 becomes an int, a string and a double value.
				String[] arrayTemp = args[i].split("&&");
				for(int aI = 0; aI < arrayTemp.length; aI++){
					String typeTemp = chkType(arrayTemp[aI]);
					ret += "<value><" + typeTemp + ">" + arrayTemp[aI] + "</" + typeTemp + "></value>";
					typeTemp = null;
				}
				ret += "</data></array>";
				
				arrayTemp = null;
			}else{
				ret += "<string>" + args[i] + "</string>";
			}
			
			ret += "</value></param>";
		}
		
		ret += "</params></methodCall>";
		
		if(StartUp.debugXML){
			svc.printXML("【 " + "XML Sending" + " 】" + args[0] + " " + borderBold + StartUp.tool.inputLinePartition(ret));
		}
		
		args = null;
		return ret;
	}
	
	
	
	private String chkType(String text){
		// The int pattern is tried before the double one because any string of digits and minus
		// signs also matches the looser double pattern; for example, -12 gives int, 3.5 gives
		// double and abc gives string.
		Pattern p = Pattern.compile("^[-0-9]+$");
		Matcher m = p.matcher(text);
		if(m.find()){return "int";}
		
		p = Pattern.compile("^[-0-9.]+$");
		m = p.matcher(text);
		if(m.find()){return "double";}
		
		p = Pattern.compile(".&&.");
		m = p.matcher(text);
		if(m.find()){return "array";}
		
		return "string";
	}
	
	
	/****************
	 * ＠ method >
	 *   sendSocket - 
	 *            送信
	 * 
	 * ＠ parm - String... ( ${Method Name}, ${paramVar}, ${paramVar} ...... )
	 * 
	 * ＠ return - boolean 送信実行正常 - true
	 *                    異常 - false
	 ****************/
	public boolean sendSocket(String...args){
		if(args == null){return false;}
		// sendMethod is recorded before sending so the printed response can be labelled with it.
		this.sendMethod = args[0];
		byte[] tempReq = toHex(sendXmlMake(args));
		args = null;
		return sendSocket(tempReq);
	}
	
	
	/****************
	 * ＠ method >
	 *   sendSocket - 
	 *            送信
	 * 
	 * ＠ parm - byte[] Data
	 * 
	 * ＠ return - boolean 送信実行正常 - true
	 *                     異常 - false
	 ****************/
	public boolean sendSocket(byte[] req){
		
		try{
			// Returns false on any exception from the write; connect treats that as a failed
			// handshake.
			this.out.write(req);
			req = null;
		}catch(Exception err){
			System.out.println("ERROR>" + err);
			return false;
		}
		
		return true;
	}
	
	
	public String readSocket(){
		String[] retS = new String[3];
		retS[0] = ""; retS[1] = ""; retS[2] = "";
		
		try{
			int size = 0;
			
			// 4バイトのリトルエンディアンでサイズを読む
			size = this.in.read();
			size += this.in.read() * 256;
			size += this.in.read() * 65536;
			size += this.in.read() * 16777216;
			
			// Each read returns -1 at end of stream, so a closed connection sums to a negative
			// size, and a top byte of 128 or more overflows int to a negative value too; both end
			// here with an empty string returned. Example: bytes 44, 1, 0, 0 give 44 + 1*256 =
			// 300.
			if(size < 0){throw new IOException("invalid message size : " + size);}
			
			retS[0] = "" + size;
			
			// With protocol 1 there is no handle field, so recvHandle just copies the last request
			// handle; only the body string is returned, not the size or handle kept in retS.
			this.recvHandle = this.reqHandle;
			if(this.protocol == 2){
				this.recvHandle = this.in.read();
				this.recvHandle += this.in.read() * 256;
				this.recvHandle += this.in.read() * 65536;
				this.recvHandle += this.in.read() * 16777216;
			}
			retS[1] = String.valueOf(this.recvHandle);
			
			ByteArrayOutputStream tempB = new ByteArrayOutputStream();
			// The body is read in chunks of at most 8192 bytes because a single read may return
			// fewer bytes than asked; a size of 0 skips the loop and yields an empty string.
			byte[] chunk = new byte[Math.min(size, 8192)];
			int bytesRead = 0;
			while(bytesRead < size){
				int n = this.in.read(chunk, 0, Math.min(chunk.length, size - bytesRead));
				// End of stream stops the read early and leaves a shorter body.
				if(n < 0){break;}
				tempB.write(chunk, 0, n);
				bytesRead += n;
			}
			
			retS[2] = new String(tempB.toByteArray(), "UTF-8");
			
		}catch (Exception err) {
			System.out.println("ERROR>" + err);
		}
	
		return retS[2];
	}
	
	
	public byte[] toHex(String sender){
		byte[] ret = null;
		byte[] cal = null;
		try {
			
			// The handle advances for every frame built, including under protocol 1, where it is
			// not written.
			this.reqHandle++;
			if(this.reqHandle > -1){this.reqHandle = -2147483648;}
			cal = sender.getBytes("UTF-8");
			
			
			int num = cal.length;
			int len = num;
			int i;
			
			// Protocol 2 frames carry size and handle in 8 header bytes, protocol 1 frames only
			// the 4-byte size; i is where the payload starts.
			if(this.protocol == 2){num = num + 4 + 4; i = 8;
			}else{num = num + 4; i = 4;}
			
			ret = new byte[num];

			int origin = len;
			// The size is the UTF-8 byte count, written little-endian: 300 bytes give 44, 1, 0, 0.
			int h1 = origin % 256;
			ret[0] = (byte)h1;
			
			int h2 = (int)Math.floor(origin / 256);
			h2 = h2 % 256;
			ret[1] = (byte)h2;
			
			int h3 = (int)Math.floor(origin / 65536);
			h3 = h3 % 256;
			ret[2] = (byte)h3;
			
			int h4 = (int)Math.floor(origin / 16777216);
			h4 = h4 % 256;
			ret[3] = (byte)h4;

			if(this.protocol == 2){
				origin = this.reqHandle;
				h1 = origin & 0xff;
				ret[4] = (byte)h1;
				
				h2 = origin & 0xff00;
				h2 = h2 / 256;
				ret[5] = (byte)h2;
				
				h3 = origin & 0xff0000;
				h3 = h3 / 65536;
				ret[6] = (byte)h3;
				
				// For a negative handle the masked top byte is negative, and dividing keeps it
				// negative while the byte cast still yields the right bits: -2147483647 gives h4 =
				// -128, written as 0x80.
				h4 = origin & 0xff000000;
				h4 = h4 / 16777216;
				ret[7] = (byte)h4;
			}
			
			for(int ii = i; ii < num; ii++){ret[ii] = cal[ii - i];}
			

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		cal = null;
		return ret;
	}
	
	
	public String deleteLF(String text){
		// Only CRLF and LF are removed, so a lone CR stays; used to put received XML on one line
		// for the debug print.
		String regex = "\r\n|\n";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(text);
		text = m.replaceAll("");
		return text;
	}
	
}
