/*
 * Runs as a thread that downloads one map file by ID and validates it. It then asks the server for
 * the map's info, checks the map's environment against the running title, and either appends it to
 * the reserved map list or explains the refusal in chat. The target folder, URL and file extension
 * are chosen by `svc.cdc.tmVersion`. Progress is shared through the `svc` flags `xAccess`,
 * `xFolderCheck`, `xFileDL` and `xMapCheck`. The constructor resets them before `start()`, and
 * `run()` clears `xAccess` as its last step.
 */
package hir.westfield.tm;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

public class XAddingThread extends Thread {

	/**
	 * Set when the target file already exists. The download is then skipped, but the file is still
	 * validated and, if it passes, registered.
	 */
	private boolean fileOverlap;
	private String targetID;					// Real ID of Track. ( do not trim "#" )
	/**
	 * Player index found from the requesting login. It selects the nickname for the announcement
	 * and the login for the private failure message.
	 */
	private int pl;

	private SVCMainThread svc;

	/**
	 * Marks a request as in flight and clears the download and check results left by any earlier
	 * request.
	 */
	public XAddingThread(SVCMainThread mainThread, String mapID, String login) {
		svc = mainThread;
		mainThread = null;
		svc.xAccess = true;
		svc.xFileDL = false;
		fileOverlap = false;
		svc.xMapCheck = false;
		pl = StartUp.tool.getNumberFromLogin(svc, login);
		if ( mapID != null ) {
			// A null map ID becomes an empty string, so the URL and file name building in `run()`
			// never meets null.
			targetID = mapID + "";
		} else {
			targetID = "";
		}
	}


	/**
	 * Returns one entry per "<...>" tag in `head`, in order, or null when there is none. For each
	 * tag, `src` is the text up to the first space and the rest of the tag becomes `param`. For
	 * example, `<ident uid="x">` gives `src` "<ident " and `param` `uid="x">`. A tag without a
	 * space leaves its slot null.
	 */
	static ParamClass[] getParams(String head) {
		ParamClass[] header = null;

		String[] target = null;		// <= StringCut
		String regex = "<.+?>";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(head);
		while(m.find()) {
			if ( target == null ) {
				target = new String[] { m.group() };
			} else {
				// Grows the array by one slot per match, keeping the earlier tags and appending
				// the new one last.
				String[] copy = new String[ target.length + 1 ];
				System.arraycopy(target, 0, copy, 0, target.length);
				target = null;
				target = new String[ copy.length ];
				System.arraycopy(copy, 0, target, 0, copy.length);
				target[target.length-1] = m.group();
				copy = null;
			}
		}

		if ( target != null ) {
			header = new ParamClass[ target.length ];
			for(int i=0; i<target.length; i++) {
				regex = "<.+? ";		// <= Header Only
				p = Pattern.compile(regex);
				m = p.matcher(target[i]);
				if ( m.find() ) {
					String src = m.group();
					String param = m.replaceAll("");
					header[i] = new ParamClass(src, param);
				}
			}
			return header;
		} else {
			return header;
		}
	}


	/*
	 *  This method is for ChainDataChecking ( only 'header' )
	 *  	If return chk is "true", read data is OK. 
	 */
	public boolean readFile(String fileName) {
		// Returns false when the file is missing, when no tag survives in the header text, or on
		// any exception. Otherwise it returns true.
		File copyDest = new File( fileName );
		if ( !copyDest.exists() ) {
			return false;
		}
		copyDest = null;

		ParamClass[] header = null;		// <header ALL>
		ParamClass[] deps = null;		// <deps> / <file>

		File targetFile = new File( fileName );
		try {
			FileInputStream fileStream = new FileInputStream(targetFile);			// <= 入力ストリームを取り出す
			BufferedInputStream bufferStream = new BufferedInputStream(fileStream);
			// `available()` on a fresh file stream gives the file's length, so the buffer is sized
			// to hold the whole file.
			int size = fileStream.available();										// <= 読み出すデータサイズを取得する
			byte buffer[] = new byte[size];
			bufferStream.read(buffer);
			String ret = "";														// 入力データをコンバートして格納
			ret = new String(buffer, "UTF-8");


			/* Start : Cut <header ~ </header> */
			String head = "";
			// By default "." does not match line breaks, so the header must sit on one line. The
			// greedy ".+" runs to the last "</header>" on it. With no match, `head` stays "" and
			// the file is refused.
			String regex = "<header.+</header>";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(ret);
			if ( m.find() ) {
				head = m.group();
				// Empty attributes are dropped so they do not become tag parameters.
				head = head.replaceAll("mapstyle=\"\"", "");
				head = head.replaceAll("mod=\"\"", "");
			}


			/* Start : Check <deps> */
			regex = "<deps>.+?</deps>";
			p = Pattern.compile(regex);
			m = p.matcher( head );
			String depsText = "";
			if ( m.find() ) {
				depsText = m.group();
				depsText = depsText.replace("<deps>", "");
				depsText = depsText.replace("</deps>", "");
				// The deps block and the closing tag are taken out so that only the header's own
				// tags reach `getParams`.
				head = m.replaceAll("");				// Delete deps
				head = head.replace("</header>", "");	// Delete Last TAG.
			}
			bufferStream.close();
			bufferStream = null;
			fileStream = null;
			
			// A header with at least one tag is the only case that counts as valid.
			header = getParams(head);
			if ( header != null ) {
				deps = getParams(depsText);
			} else {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			header = null;
			deps = null;
			targetFile = null;
			return false;
		}
		
		

		header = null;
		deps = null;
		targetFile = null;
		return true;
	}


	// http / https コネクションによるファイルのダウンロード処理
	@Override
	public void run() {
		File targetDirectory = null;	// <= ファイルパスのトコだけ記録する
		String targetURL = "";
		String fileName = "";
		svc.xFolderCheck = false;	// 追加ファイルを入れるフォルダがあるかどうかを調べる
		// Version 1 uses an http URL and the AddTMX folder; version 2 uses https and AddMX. For
		// version 2 and ID "123", the file is mapRootDir + "AddMX" + separator + "123.Map.Gbx".
		if ( svc.cdc.tmVersion == 1 ) {
			targetURL = "http://tmnforever.tm-exchange.com/get.aspx?action=trackgbx&id=" + targetID;
			String destDir = svc.cdc.mapRootDir + "AddTMX";
			fileName = destDir + File.separator + targetID + ".Challenge.gbx";
			targetDirectory = new File( destDir );
			destDir = null;
		} else if ( svc.cdc.tmVersion == 2 ) {
			targetURL = "https://tm.mania-exchange.com/tracks/download/" + targetID;
			String destDir = svc.cdc.mapRootDir + "AddMX";
			fileName = destDir + File.separator + targetID + ".Map.Gbx";
			targetDirectory = new File( destDir );
			destDir = null;
		}
		// A missing folder is created. If that fails, `xFolderCheck` stays false and no download
		// is tried.
		if ( !targetDirectory.exists() ) {
			if ( !targetDirectory.mkdirs() ) {
				svc.xFolderCheck = false;
			} else {
				svc.xFolderCheck = true;
			}
		} else {
			svc.xFolderCheck = true;
		}

		// Canonical paths are compared, so an ID containing ".." or separators that would leave
		// the folder stops the download. It also stops the later read and delete.
		boolean pathInside = isInsideDirectory( targetDirectory, new File(fileName) );
		if ( !pathInside ) {
			svc.xFolderCheck = false;
		}

		// 上書き事故防止処理
		if ( svc.xFolderCheck ) {
			File localFile = new File(fileName);
			if ( localFile.exists() ) {
				fileOverlap = true;
			}
			localFile = null;
		}


		if ( svc.xFolderCheck && !fileOverlap ) {

			DataInputStream in = null;
			DataOutputStream out = null;
			try {

				// Target_URIがHTTPの場合
				if ( targetURL.startsWith("http:") ) {
					URL url = new URL(targetURL);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setAllowUserInteraction(false);
					conn.setInstanceFollowRedirects(true);
					conn.setRequestMethod("GET");
					conn.connect();
					int httpStatusCode = conn.getResponseCode();
					if (httpStatusCode != HttpURLConnection.HTTP_OK) {
						throw new Exception();
					}
					in = new DataInputStream(conn.getInputStream());
					out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(fileName)));
				} else if ( targetURL.startsWith("https:") ) {
					// Target_URIがHTTPSの場合
					URL url = new URL(targetURL);
					HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
					conn.setAllowUserInteraction(false);
					conn.setInstanceFollowRedirects(true);
					conn.setRequestMethod("GET");
					conn.connect();

					int httpStatusCode = conn.getResponseCode();
					if (httpStatusCode != HttpURLConnection.HTTP_OK) {
						throw new Exception();
					}
					in = new DataInputStream( conn.getInputStream() );
					out = new DataOutputStream( new BufferedOutputStream(new FileOutputStream(fileName)) );
				}
				// Copies the body in chunks of up to 4096 bytes until `read` returns -1.
				byte[] b = new byte[ 4096 ];
				int readByte = 0;
				while ( -1 != (readByte = in.read(b)) ) {
					out.write(b, 0, readByte);
				}
				
				in.close();
				out.close();
				// Set only after the whole body was copied and both streams closed.
				svc.xFileDL = true;

			} catch (FileNotFoundException e) {
				String err = e.toString();
				// The number prefix in each log line shows which exception type ended the
				// download.
				System.out.println( "1 : " + err );
				svc.xFileDL = false;
			} catch (ProtocolException e) {
				String err = e.toString();
				System.out.println( "2 : " + err );
				svc.xFileDL = false;
			} catch (MalformedURLException e) {
				String err = e.toString();
				System.out.println( "3 : " + err );
				svc.xFileDL = false;
			} catch (IOException e) {
				e.printStackTrace();
				String err = e.toString();
				System.out.println( "4 : " + err );
				svc.xFileDL = false;
			} catch (Exception e) {
				String err = e.toString();
				System.out.println( "5 : " + err );
				svc.xFileDL = false;
			} finally {
				// A copy that breaks part-way still lets go of both files.
				try { if ( in != null ) in.close(); } catch (IOException e) {}
				try { if ( out != null ) out.close(); } catch (IOException e) {}
			}

		} else if ( fileOverlap ) {
			// An existing file counts as downloaded, so it goes on to the server info and
			// environment checks.
			svc.xFileDL = true;
		}



		// XXX : do Checking ChainData (<header>)
		
		
		boolean accept = false;
		RCBBeginChallenge mapData = null;
		
		// A file outside the folder, or one whose header fails `readFile`, is refused. The file is
		// deleted only when its path lies inside the folder, and this includes a file that already
		// existed there.
		if ( !pathInside || !readFile(fileName) ) {
			
			// This is certification that data is NOT GENIUNE gbx file...
			//      Do NOT registered to ListPanel.
			accept = false;
			svc.xMapCheck = false;
			
			// 不正フォーマットなファイルのため削除処理実行.
			File copyDest = new File( fileName );
			if ( pathInside && copyDest.exists() ) {
				copyDest.delete();
			}
			copyDest = null;
			
		} else {
			
			// `xMapCheck` records that the header was readable. The server is asked about the map
			// only when `xFileDL` is true.
			svc.xMapCheck = true;
			
			if ( svc.xFileDL ) {
				// If Downloaded new file, do checking the environment. The server takes the name
				// relative to the map root.
				String mapFile = fileName.replaceAll( Pattern.quote(svc.cdc.mapRootDir), "" );
				if ( svc.cdc.tmVersion == 1 ) {
					mapData = new RCBBeginChallenge( svc.sendMethod(true, "GetChallengeInfo", mapFile ), 1 );
				} else if ( svc.cdc.tmVersion == 2 ) {
					mapData = new RCBBeginChallenge( svc.sendMethod(true, "GetMapInfo", mapFile ), 2 );
				}
				// len stays -1 when no map struct came back, and the map is refused.
				if ( mapData.len > -1 ) {
					
					// Check EXCEPTION 1 : [ Map ENV NOT cantain current running env ]
					
					String env = null;			// ex. > "Stadium" , "Canyon" or "Valley" or "United" , "3way" , "RPG@tmrpg"...
					// Version 1 keeps "United" and maps every other title to "Nations". Version 2
					// drops the first two characters of the title ID, then two named titles
					// override the result.
					if ( svc.cdc.tmVersion == 1 ) {
						env = svc.titleID;
						if ( !env.equals("United") ) {
							env = "Nations";
						}
					} else if ( svc.cdc.tmVersion == 2 ) {
						env = svc.titleID.substring(2);
						if ( svc.titleID.equalsIgnoreCase("RPG@tmrpg") ) {
							env = "RPG@tmrpg";
						}
						if ( svc.titleID.equalsIgnoreCase("Trackmania_2@nadeolabs") ) {
							env = "3way";
						}
					}
						// Each environment gets the "|"-separated environment names it can run. An
						// unknown environment leaves "", which refuses the map.
						String envWhere = "";
						if ( env.equals("Stadium") ) {
							envWhere = "Stadium";
						}
						if ( env.equals("Canyon") ) {
							envWhere = "Canyon";
						}
						if ( env.equals("Valley") ) {
							envWhere = "Valley";
						}
						if ( env.equals("RPG@tmrpg") ) {
							envWhere = "Stadium";
						}
						if ( env.equals("3way") ) {
							envWhere = "Stadium|Canyon|Valley";
						}
						if ( env.equals("United") ) {
							envWhere = "Bay|Coast|Speed|Island|Rally|Alpine|Stadium";
						}
						if ( env.equals("Nations") ) {
							envWhere = "Stadium";
						}
						
						
						// The map's environment is used as a regex and searched in the allowed
						// list. For example, "Canyon" is found in "Stadium|Canyon|Valley" but not
						// in "Stadium".
						Pattern p = Pattern.compile( mapData.env );
						Matcher m = p.matcher( envWhere );
						if ( m.find() ) {
							accept = true;		// Read file is OK
						} else {
							accept = false;
						}
				} else {
					accept = false;
				}
			}
		}

		

		// XXX : Register Map Info.
		if ( accept && mapData != null ) {
			// The new cell goes to the end of the reserved list. Its index, the new length minus
			// one, is queued as the value of "SetRequestMap".
			svc.reserveMapList = addMapCell( svc.reserveMapList , new MapCell(new MapCell(mapData ,true ,0, false), svc.svMapThread.list, null) );
			Value[] sendV = new Value[1];
			sendV[0] = new Value();
			sendV[0].value = (svc.reserveMapList.length - 1) + "";
			svc.svMapThread.addQueue(sendV, "SetRequestMap");		// It was successfully downloaded, and the completed.


			// 告知
			String[] deco = svc.cdc.nowCM.mesDecoration;
			String mes = ""; 
			if ( svc.players != null && svc.players[pl] != null ) {
				mes += deco[0] + svc.cdc.nowCM.xChenge[2];
				mes += "  $z" + svc.players[pl].nickName + deco[0] + svc.cdc.nowCM.xChenge[3] + "  $z" + mapData.name + " $z";
				if ( svc.cdc.tmVersion == 1 ) {
					mes += deco[0] + svc.cdc.nowCM.xChenge[4] + "$z$fff [ " + deco[2] + targetID + "$fff ]";
				} else if ( svc.cdc.tmVersion == 2 ) {
					mes += deco[0] + svc.cdc.nowCM.xChenge[5] + "$z$fff [ " + deco[2] + targetID + "$fff ]";
				}
				svc.sendMethod(false, "ChatSendServerMessage", mes);
				mes = null;
				deco = null;
			}
		} else {
			
			String[] deco = svc.cdc.nowCM.mesDecoration;
			String mes = "";
			
			// The private message is chosen by the flags. If the header check failed, the ID is
			// blamed. If only the download failed, the download is blamed. Otherwise the file was
			// valid but refused for its environment.
			if ( !svc.xMapCheck ) {
				
				// マップ情報が無いファイル
				
				mes += deco[0] + "Failed to download the target file. ( probably wrong \u2019ID\u2019 )";
			} else {
				if ( !svc.xFileDL ) {
					// ファイルDL出来なかった場合
					mes += deco[0] + "Failed to download the target file.";	
				} else {
					// ファイルDL出来たが、環境に無いッポイ
					mes += deco[0] + "Target file is not available in the current running environment.";
				}
			}
			
			if ( svc.players != null && svc.players[pl] != null ) {
				svc.sendMethod(false, "ChatSendServerMessageToLogin", mes, svc.players[pl].login);
				mes = null;
				deco = null;
			}
		}


		mapData = null;
		// Cleared last, so `xAccess` stays true until the list and chat work is done.
		svc.xAccess = false;
	}


	/**
	 * Returns a new array one longer than `src`, with `mc` wrapped for `svc` at the end. A null
	 * `src` gives a one-element array. The caller must store the result.
	 */
	public MapCell[] addMapCell(MapCell[] src, MapCell mc) {
		MapCell[] temp = null;
		if ( src != null ) {
			temp = new MapCell[ src.length + 1];
			System.arraycopy(src, 0, temp, 0, src.length);
		} else {
			temp = new MapCell[1];
		}
		temp[temp.length - 1] = new MapCell(svc, mc);
		return temp;
	}


	/**
	 * Appending the separator to the base stops a sibling such as "AddMX2" from counting as inside
	 * "AddMX". If either path cannot be resolved, the answer is false.
	 */
	private static boolean isInsideDirectory(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

}
