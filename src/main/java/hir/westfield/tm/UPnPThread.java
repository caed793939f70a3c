/*
 * Finds an Internet Gateway Device on the LAN by SSDP and reads its device description to find a
 * WANIPConnection or WANPPPConnection control URL. It then sends SOAP actions there to add and
 * delete port mappings. Call connect first, which sets the control target, then setOpenPort for
 * each port, then start the thread. Setting dispose makes run delete every recorded mapping and
 * the upnpOpen.txt record before it sets finished. openPM is the list of mappings to undo and is
 * shared between callers and run; it is used only through the synchronized addOpenPM and
 * takeOpenPM.
 */
package hir.westfield.tm;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// UPnPThreadクラス IGDを探してポートマップを登録し、dispose まで保持して解除する
public class UPnPThread extends Thread { //start UPnPThread Class

	public boolean startOK = false;
	/**
	 * Set true by run after cleanup, so callers can poll it after setting dispose.
	 */
	public boolean finished = false;
	public boolean dispose = false;

	// 検索元のアドレス(マッピング先) 設定 tmsl.upnp.localAddress が無ければ自ホスト
	private String localAddress;

	/**
	 * These four fields are filled by connect. controlPath stays null when no suitable service was
	 * found, and setOpenPort then refuses.
	 */
	private String serviceType;
	private String controlHost;
	private int controlPort;
	private String controlPath = null;

	// 解除対象のポートマップ
	private UPnPPortMappingData[] openPM = null;

	public UPnPThread(){
		// The system property overrides the address, and otherwise the local host address is used.
		// If both fail it stays null.
		localAddress = System.getProperty("tmsl.upnp.localAddress");
		if(localAddress == null){
			try{
				localAddress = InetAddress.getLocalHost().getHostAddress();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	// ゲートウェイの検索 chk が true なら upnpOpen.txt がある時に開けたままのポートも解除対象にする
	public boolean connect(boolean chk){

		// Reset first, so a failed connect leaves setOpenPort disabled.
		controlPath = null;

		try{
			UPnPMultiCaster mc = new UPnPMultiCaster("239.255.255.250", 1900, localAddress);
			mc.send("M-SEARCH * HTTP/1.1\r\n"
					+ "HOST: 239.255.255.250:1900\r\n"
					+ "MAN: \"ssdp:discover\"\r\n"
					+ "MX: 3\r\n"
					+ "ST: urn:schemas-upnp-org:device:InternetGatewayDevice:1\r\n\r\n", 3000);

			// 返事待ち
			for(int c = 0; (!mc.finished) && (c < 3500); c++){
				try{ Thread.sleep(1); }catch(Exception e){}
			}
			if(mc.res == null){ return false; }
			// Only the first reply's LOCATION header is used.
			String loc = mc.res[0].getValue("LOCATION");
			mc = null;
			if(loc == null){ return false; }

			// デバイス記述からWANIP/WANPPP接続サービスの controlURL を取得
			URL url = new URL(loc.trim());
			// A LOCATION with no port falls back to the scheme default, 80 for http.
			int port = (url.getPort() < 0) ? url.getDefaultPort() : url.getPort();
			// HTTP/1.0, so the device closes the connection after its reply. desc holds the raw
			// headers and the body.
			String desc = cast(url.getHost(), port, new String[]{"GET " + url.getFile() + " HTTP/1.0\r\n"
					+ "HOST: " + url.getHost() + ":" + port + "\r\n\r\n"})[0];

			Matcher m = Pattern.compile("(?s)<service>(.*?)</service>").matcher(desc);
			while(m.find()){
				String type = getTag(m.group(1), "serviceType");
				// The first service whose type names a WAN IP or PPP connection wins, for example
				// "urn:schemas-upnp-org:service:WANIPConnection:1".
				if(type.matches(".*:WAN(IP|PPP)Connection:.*")){
					String base = getTag(desc, "URLBase");
					URL ctl = new URL(new URL(base.equals("") ? loc.trim() : base), getTag(m.group(1), "controlURL"));
					serviceType = type;
					controlHost = ctl.getHost();
					controlPort = (ctl.getPort() < 0) ? ctl.getDefaultPort() : ctl.getPort();
					controlPath = ctl.getFile();
					break;
				}
			}
			if(controlPath == null){ return false; }

			// 前回開けたままのポート
			if(chk && new FileControl(StartUp.cdc.workFolder, "upnpOpen.txt").fileCheck){
				String r;
				// Walks the table from index 0 until a reply is not 200, which soap returns as
				// null and which ends the loop.
				for(int i = 0; (r = soap("GetGenericPortMappingEntry", new String[]{"<NewPortMappingIndex>" + i + "</NewPortMappingIndex>"})[0]) != null; i++){
					UPnPPortMappingData pmd = new UPnPPortMappingData(new String[]{
							getTag(r, "NewRemoteHost"), getTag(r, "NewExternalPort"), getTag(r, "NewProtocol"),
							getTag(r, "NewInternalPort"), getTag(r, "NewInternalClient"), getTag(r, "NewEnabled"),
							getTag(r, "NewPortMappingDescription"), getTag(r, "NewLeaseDuration")});
					// Only entries pointing at this host with mainTitle as description are taken
					// on for deletion later.
					if(localAddress.equals(pmd.internalClient) && StartUp.mainTitle.equals(pmd.portMappingDescription)){
						addOpenPM(pmd);
					}
				}
			}

		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// ポートをこのホストへ TCP/UDP で同時にマッピングし upnpOpen.txt に記録する
	public boolean setOpenPort(int port){

		if(controlPath == null){ return false; }

		String[] pro = {"TCP", "UDP"};
		String[] args = new String[pro.length];
		for(int i = 0; i < pro.length; i++){
			// The same external and internal port, with lease 0, so the mapping has no expiry and
			// stays until it is deleted.
			args[i] = "<NewRemoteHost></NewRemoteHost>"
					+ "<NewExternalPort>" + port + "</NewExternalPort>"
					+ "<NewProtocol>" + pro[i] + "</NewProtocol>"
					+ "<NewInternalPort>" + port + "</NewInternalPort>"
					+ "<NewInternalClient>" + localAddress + "</NewInternalClient>"
					+ "<NewEnabled>1</NewEnabled>"
					+ "<NewPortMappingDescription>" + StartUp.mainTitle + "</NewPortMappingDescription>"
					+ "<NewLeaseDuration>0</NewLeaseDuration>";
		}
		String[] r = soap("AddPortMapping", args);
		boolean ret = true;
		for(int i = 0; i < pro.length; i++){
			if(r[i] == null){
				ret = false;
			}else{
				// Only protocols that succeeded are recorded. After a partial failure the
				// successful half is still undone by run, but false is returned and the file is
				// not written.
				addOpenPM(new UPnPPortMappingData(new String[]{"", "" + port, pro[i], "" + port, localAddress, "1", StartUp.mainTitle, "0"}));
			}
		}
		if(!ret){ return false; }

		FileControl fc = new FileControl(StartUp.cdc.workFolder, "upnpOpen.txt");
		// Lists every recorded mapping as "port<TAB>protocol", including those taken on by
		// connect.
		UPnPPortMappingData[] tar = openPM;
		String[] text = new String[tar.length];
		for(int i = 0; i < tar.length; i++){
			text[i] = tar[i].externalPort + "\t" + tar[i].protocol;
		}
		fc.setTextData(text);
		fc.makeTextFile();
		fc = null;

		return true;
	}

	// dispose までマッピングを保持し、解除して終了
	public void run(){

		finished = false;

		while(!dispose){
			try{ Thread.sleep(10); }catch(Exception e){}
		}

		// Mappings are removed before the record file is deleted.
		allPortClose();
		deleteUPnPfile();
		finished = true;
	}

	// 解除対象のポートマップを全て同時に解除 (1件ごとに待つと呼び出し側の待ち時間を超える)
	public void allPortClose(){
		// Takes the list and clears it in one step, so a second call finds null and sends nothing.
		UPnPPortMappingData[] tar = takeOpenPM();
		if(tar == null){ return; }
		String[] args = new String[tar.length];
		for(int i = 0; i < tar.length; i++){
			args[i] = "<NewRemoteHost>" + tar[i].remoteHost + "</NewRemoteHost>"
					+ "<NewExternalPort>" + tar[i].externalPort + "</NewExternalPort>"
					+ "<NewProtocol>" + tar[i].protocol + "</NewProtocol>";
		}
		// Replies are ignored, and all deletions are sent in parallel.
		soap("DeletePortMapping", args);
	}

	public void deleteUPnPfile(){
		FileControl fc = new FileControl(StartUp.cdc.workFolder, "upnpOpen.txt");
		fc.delete();
		fc = null;
	}

	private synchronized void addOpenPM(UPnPPortMappingData pmd){
		int len = 0;
		if(openPM != null){
			len = openPM.length;
			for(int i = 0; i < len; i++){
				// An entry with the same external port and protocol as one already held is not
				// added again.
				if((openPM[i].externalPort == pmd.externalPort) && openPM[i].protocol.equals(pmd.protocol)){ return; }
			}
		}
		UPnPPortMappingData[] temp = new UPnPPortMappingData[len + 1];
		if(openPM != null){ System.arraycopy(openPM, 0, temp, 0, len); }
		temp[len] = pmd;
		openPM = temp;
	}

	private synchronized UPnPPortMappingData[] takeOpenPM(){
		UPnPPortMappingData[] ret = openPM;
		openPM = null;
		return ret;
	}

	// SOAPアクションを引数ごとに同時に送信 200 以外は null
	private String[] soap(String action, String[] args){
		String[] ret;
		try{
			String[] send = new String[args.length];
			for(int i = 0; i < args.length; i++){
				// CONTENT-LENGTH counts the body in UTF-8 bytes, not in characters.
				String body = "<?xml version=\"1.0\"?>\r\n"
						+ "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
						+ "<s:Body><u:" + action + " xmlns:u=\"" + serviceType + "\">" + args[i] + "</u:" + action + "></s:Body></s:Envelope>\r\n";
				send[i] = "POST " + controlPath + " HTTP/1.1\r\n"
						+ "HOST: " + controlHost + ":" + controlPort + "\r\n"
						+ "CONTENT-TYPE: text/xml; charset=\"utf-8\"\r\n"
						+ "CONTENT-LENGTH: " + body.getBytes("UTF-8").length + "\r\n"
						+ "SOAPACTION: \"" + serviceType + "#" + action + "\"\r\n"
						+ "Connection: close\r\n\r\n" + body;
			}
			ret = cast(controlHost, controlPort, send);
		}catch(Exception e){
			e.printStackTrace();
			// After any exception every slot is null, which callers treat as a failure.
			return new String[args.length];
		}
		for(int i = 0; i < ret.length; i++){
			// Only a status line of HTTP/1.0 or 1.1 with 200 counts as success.
			if(!ret[i].matches("(?s)HTTP/1\\.[01] 200 .*")){ ret[i] = null; }
		}
		return ret;
	}

	// UPnPSocketCaster で同時に送信し、それぞれ受け取ったデータを繋げて返す
	private String[] cast(String ip, int port, String[] send) throws Exception{
		UPnPSocketCaster[] sc = new UPnPSocketCaster[send.length];
		for(int i = 0; i < send.length; i++){
			// All casters are created before any wait, so the requests are under way together and
			// the waits overlap.
			sc[i] = new UPnPSocketCaster(ip, port, send[i], 500);
		}
		String[] ret = new String[send.length];
		for(int i = 0; i < send.length; i++){
			// Up to about 5 s of polling per caster.
			for(int c = 0; (!sc[i].finished) && (c < 5000); c++){
				try{ Thread.sleep(1); }catch(Exception e){}
			}
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			UPnPCastResult[] res = sc[i].res;
			if(res != null){
				for(int j = 0; j < res.length; j++){
					if(res[j] != null){ bo.write(res[j].resByte); }
				}
			}
			// Received chunks are joined and decoded as UTF-8. Nothing received gives "", which
			// soap then turns into null.
			ret[i] = new String(bo.toByteArray(), "UTF-8");
		}
		return ret;
	}

	private String getTag(String src, String tag){
		// Only the first match counts, trimmed, and a missing tag gives "". connect relies on that
		// "" for a missing URLBase.
		Matcher m = Pattern.compile("(?s)<" + tag + ">(.*?)</" + tag + ">").matcher(src);
		if(m.find()){ return m.group(1).trim(); }
		return "";
	}

} //end UPnPThread Class
