/*
 * Opens a TCP connection, sends one request text and, on its own thread, collects the bytes that
 * arrive until an idle budget runs out. The constructor connects at once and starts run only if
 * connect succeeds; otherwise finished is set straight away. run sleeps a second and writes the
 * text as UTF-8. It then polls available() and wraps each chunk, minus a leading UTF-8 BOM, in a
 * UPnPCastResult appended to res. At the end the streams and socket are closed and finished is set
 * true, which signals that res is complete.
 */
package hir.westfield.tm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

// UPnPSocketCasterクラス TCP/IP接続が可能になる
public class UPnPSocketCaster extends Thread { // start UPnPSocketCaster Class

	private Socket socket;
	private InputStream in;
	private OutputStream out;

	public boolean state; // 接続状態の確認
	public boolean finished = false;
	/**
	 * Counted in idle loop passes of about one millisecond each, not as measured time.
	 */
	private int timeOut;

	private String sendText;
	// 受け取ったデータはここに！
	public UPnPCastResult res[];

	public String targetAddresss;
	public int targetPort;

	// コンストラクタ
	// UPnPSocketCaster(IPアドレス：ポート番号：送信文字列：応答幅)
	public UPnPSocketCaster(String ip, int port, String send, int to){

		timeOut = to;

		res = null;

		// IPアドレスの格納
		targetAddresss = String.valueOf(ip);
		targetPort = port;

		// 送信文字列の格納
		if(send != null){
			sendText = new String(send);
		}else{
			sendText = null;
		}

		state = connect();

		if(state == true){
			finished = false;
			System.out.println("SocketCaster - Connect");
			start();
		}else{
			finished = true;
			System.out.println("SocketCaster - Did Not Connect");
		}
	}

	/**
	 * Retries the connection recursively, raising rep on each failure. Starting at rep 0 this
	 * makes at most ten attempts (rep 0 to 9), after which finished is set and no thread runs.
	 */
	public void socketCasterRepeat(String ip, int port, String send, int to, int rep){

		if(rep > 9){
			finished = true;
			return;
		}

		timeOut = to;

		res = null;

		// IPアドレスの格納
		targetAddresss = String.valueOf(ip);
		targetPort = port;

		// 送信文字列の格納
		if(send != null){
			sendText = new String(send);
		}else{
			sendText = null;
		}

		state = connect();

		if(state == true){
			finished = false;
			System.out.println("SocketCaster - Connect");
			start();
		}else{
			System.out.println("SocketCasterRepeat - Did Not Connect");
			socketCasterRepeat(ip, port, send, to, (rep+1));
		}
	}

	// UPnPSocketCasterで使用する接続メソッド　エラーが発生したら false を返す
	public boolean connect(){

		// Any earlier socket is closed before a new one is opened. Any exception, such as an
		// unknown host or a refused connection, gives false.
		boolean ret = true;

		try{
			// 以前の接続要素を解除
			if(socket != null){ socket.close(); socket = null; }
			if(in != null){ in = null; }
			if(out != null){ out = null; }

			// 接続処理
			socket = new Socket(targetAddresss, targetPort);
			in = socket.getInputStream();
			out = socket.getOutputStream();

		}catch(Exception err){
			// 接続エラーでfalse を格納
			ret = false;
		}
		return ret;
	}

	// スレッドで呼ばれる送信処理
	private void sendTest(){

		// Waits one second before writing. A write failure sets finished, which run takes as the
		// signal to stop reading.
		res = null;

		finished = false;

		// 小休憩
		try{ Thread.sleep(1000); }catch(Exception e){}

		try{
			// 送信文字列を送信
			byte[] tempReq = sendText.getBytes("UTF-8");
			out.write(tempReq);
			out.flush();

		}catch(Exception err){
			// 送信エラーをfinishedに通知
			finished = true;
		}
	}

	// UPnPSocketCasterの大本のスレッド処理
	public void run(){

		// With no text, nothing is sent or read and the connection is just closed.
		if(sendText != null){
			// 送信文字列が空でなかった場合送信・受信

			int to = 0;
			boolean readLoop = true;

			sendTest();

			// to grows only on idle passes and is never reset when data arrives, so timeOut limits
			// the total silence over the whole exchange; e.g. timeOut 3000 allows about three
			// seconds of silence in all.
			while(readLoop){
				if(finished){
					// finishedが送信エラーを通知した場合は終了
					readLoop = false;
					break;
				}

				// 受け取り処理
				try{

					// 受信データがあるか確認
					if(in.available() != 0){
						int size = -1;

						// 受信データサイズの確認
						if(in.available() > 0){
							size = in.available();
						}

						// Each chunk is whatever available() reports at that moment, so one reply
						// can be split across several UPnPCastResult entries.
						if(size > -1){

							// データサイズが0より大きい場合は取得し受信結果として格納
							byte[] tempB = new byte[size];
							in.read(tempB, 0, size);

							// 先頭のBOMを取り除く
							if((size >= 3) && (tempB[0] == (byte)0xef) && (tempB[1] == (byte)0xbb) && (tempB[2] == (byte)0xbf)){
								byte[] tempBB = new byte[size-3];
								System.arraycopy(tempB, 3, tempBB, 0, size-3);
								tempB = null;
								tempB = new byte[size-3];
								System.arraycopy(tempBB, 0, tempB, 0, size-3);
								tempBB = null;
							}

							addResult(tempB);

						}

						// After data, the loop runs again at once without sleeping or counting
						// idle time.
						continue;
					}

					// タイムアウトを過ぎた場合は終了
					try{ Thread.sleep(1); }catch(Exception e){}

					to++;
					if(to >= timeOut){
						readLoop = false;
					}
				}catch(IOException e){
					System.out.println("connect error < in.available()");
					readLoop = false;
				}
			}
		}
		// Close errors are ignored so that finished is still set.
		try {
			// 各要素の解除
			if(out != null){ out.close(); out = null; }
			if(in != null){ in.close(); in = null; }
			if(socket != null){ socket.close(); socket = null; }
		}catch (IOException e) {	}

		finished = true;
	}

	private void addResult(byte[] src){

		// Grows res by one slot, copying through temp, and puts the parsed chunk at the old
		// length.
		int tar = -1;

		if(res == null){
			res = new UPnPCastResult[1];
			tar = 0;
		}else{
			tar = res.length;
			UPnPCastResult[] temp = new UPnPCastResult[tar];
			System.arraycopy(res, 0, temp, 0, tar);
			res = null;
			res = new UPnPCastResult[tar + 1];
			System.arraycopy(temp, 0, res, 0, tar);
			temp = null;
		}

		if(tar > -1){
			res[tar] = new UPnPCastResult(src);
		}

		src = null;
	}

	// ターミナルへの表示
	public void print(String s){
		if(StartUp.debugF == false){
			return;
		}
		if(StartUp.debugUPnP == true){
			System.out.println(s);
		}
		s = null;
	}

} // end UPnPSocketCaster Class
