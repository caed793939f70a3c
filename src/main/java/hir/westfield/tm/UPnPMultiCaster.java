/*
 * Sends an SSDP message to a multicast group from one local interface and collects one reply on a
 * background thread. The constructor joins the group on the interface found for the given local
 * address, sets the TTL to 1 and starts the thread. run blocks on sendLock until send has put the
 * datagram out. It then waits up to the send timeout for a single reply, stores it in res, leaves
 * the group, closes the socket and sets finished. The socket is closed after one exchange, so each
 * instance serves a single request.
 */
package hir.westfield.tm;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

// UPnPMultiCasterクラス ＳＳＤＰのマルチキャストを可能にする
public class UPnPMultiCaster extends Thread { //start UPnPMultiCaster Class

	private MulticastSocket socket;
	private InetAddress groupIP;
	private int port;
	private String ipAddress;
	private String localHostAddress;

	public boolean loopEnd;
	/**
	 * Set true only after the socket is closed, so res is complete once finished is seen as true.
	 */
	public boolean finished = false;

	/**
	 * Milliseconds, set by send before it wakes run; run applies it again before receive.
	 */
	private int timeOut;

	private final Object sendLock = new Object();
	/**
	 * Guarded by sendLock; it lets run wait until send has transmitted, so receive does not start
	 * before the request is out.
	 */
	private boolean sent = false;

	// 受け取ったデータはここに！
	public UPnPCastResult res[] = null;

	public UPnPMultiCaster(String ip, int portN, String niAddres) throws IOException{

		loopEnd = false;

		port = portN;
		ipAddress = String.valueOf(ip);
		localHostAddress = String.valueOf(niAddres);
		groupIP = InetAddress.getByName(ip);

		socket = new MulticastSocket();

		// A TTL of 1 keeps the multicast on the local network segment.
		socket.setTimeToLive(1);
		setNI();


		print("");
		print("Construct - MultiCaster - " + ip + ":" + portN);
		print("interface : " + socket.getNetworkInterface());
		print("TTL : " + socket.getTimeToLive());

		// The thread starts here but waits on sendLock until send is called.
		this.start();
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

	private void setNI(){
		try{

			// The interface is looked up from the given local address; it chooses the interface
			// for both the group join and outgoing multicast.
			NetworkInterface ni = NetworkInterface.getByInetAddress(InetAddress.getByName(localHostAddress));
			SocketAddress socketAddress = new InetSocketAddress(InetAddress.getByName(ipAddress), port);

			// マルチキャストリクエストの列車にわが身を登録
			socket.joinGroup(socketAddress, ni);
			// ネットワークインターフェースの変更
			socket.setNetworkInterface(ni);

		}catch(SocketException e){
			e.printStackTrace();
		}catch(UnknownHostException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
	}


	public void removeNI(){
		try{
			NetworkInterface ni = NetworkInterface.getByInetAddress(InetAddress.getByName(localHostAddress));
			SocketAddress socketAddress = new InetSocketAddress(InetAddress.getByName(ipAddress), port);
			// マルチキャストリクエストの列車からわが身を離脱
			socket.leaveGroup(socketAddress, ni);
		}catch(SocketException e){
			e.printStackTrace();
		}catch(UnknownHostException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	/**
	 * to is the reply wait in milliseconds; res is reset, so any earlier reply is dropped.
	 */
	public void send(String msg, int to) throws IOException{

		timeOut = to;

		res = null;

		print("Send - MultiCaster : " + StartUp.tool.replaceLF(msg, " "));

		byte[] temp = msg.getBytes("UTF-8");

		DatagramPacket hi = new DatagramPacket(temp, temp.length, groupIP, port);

		// 返事を待つ時間の設定（ミリ秒）
		socket.setSoTimeout(timeOut);
		socket.send(hi);

		// The flag is set under the lock and then notifyAll wakes run. The flag also covers the
		// case where send finishes before run reaches wait.
		synchronized(sendLock){
			sent = true;
			sendLock.notifyAll();
		}

		hi = null;
		msg = null;
		temp = null;

	}


	public void run(){

		finished = false;

		synchronized(sendLock){
			try{
				// Looping on the flag guards against spurious wakeups.
				while(!sent){
					sendLock.wait();
				}
			}catch(InterruptedException e){
				// On interrupt the flag is restored and run still goes on to receive.
				Thread.currentThread().interrupt();
			}
		}

		// receive cuts a datagram longer than 1000 bytes down to the buffer size.
		byte[] buf = new byte[1000];
		DatagramPacket recv = new DatagramPacket(buf, buf.length);

		try{
			socket.setSoTimeout(timeOut);
			// Only one datagram is received per run; any later replies from other devices are not
			// read.
			socket.receive(recv);


			addRes(recv);

		}catch(SocketTimeoutException e){
			// タイムアウトは異常として表示しない

		}catch(IOException e){
			e.printStackTrace();
		}

		buf = null;
		recv = null;

		// The group is left and the socket closed whether a reply came, the wait timed out or
		// receive failed.
		removeNI();
		socket.close();
		finished = true;
	}

	private void addRes(DatagramPacket recv){

		int tar = 0;

		if(res == null){
			res = new UPnPCastResult[1];
			tar = 0;
		}else{
			// Grows res by one slot, copying through temp, and puts the new result at the old
			// length.
			tar = res.length;
			UPnPCastResult[] temp = new UPnPCastResult[tar];
			System.arraycopy(res,0,temp,0,tar);
			res = null;
			res = new UPnPCastResult[tar + 1];
			System.arraycopy(temp,0,res,0,tar);
			temp = null;
		}

		res[tar] = new UPnPCastResult(recv);

		res[tar].resPrint();

		recv = null;
	}

} //end UPnPMultiCaster Class
