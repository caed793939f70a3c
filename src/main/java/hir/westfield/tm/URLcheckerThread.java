/*
 * Decides whether a music link passes a size check. The file-name constructor reads a map file
 * under the map root directory and takes a URL from the header's deps entries. getCheck then
 * starts this thread and polls the volatile loop flag every 2 ms until run clears it. run opens
 * the URL and sets chk from the reported content length. A deps entry with a single parameter sets
 * special instead, and getCheck answers from a configuration flag without starting the thread.
 * readOGGhead separately scans the start of an Ogg file for artist and title comments.
 */
package hir.westfield.tm;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URLcheckerThread extends Thread {
	private String target;
	private volatile boolean loop;
	private boolean chk;
	public boolean locMux=false;
	public boolean special=false;
	private ParamClass[] header;
	private ParamClass[] deps;
	private SVCMainThread svc;

	public URLcheckerThread(SVCMainThread svc_){
		svc=svc_;
		svc_=null;
		target="";
		loop=false;
		chk=false;
	}
	
	public URLcheckerThread(SVCMainThread svc_,String filename){
		svc=svc_;
		svc_=null;
		target="";
		loop=false;
		chk=false;
		// Relative names are resolved against mapRootDir; a name that already starts with it is
		// used as is.
		if (!filename.startsWith(svc.cdc.mapRootDir)){
			filename=svc.cdc.mapRootDir+filename;
		}
		// Concatenation turns a null result into the text "null", whose length of 4 is under 15,
		// so getCheck returns false without starting the thread.
		target=readFile(filename)+"";
	}
	
	public URLcheckerThread(){
		target="";
		loop=false;
		chk=false;
	}
	
	/**
	 * With special set, the answer is true exactly when forceMusicSet[7] is "false", and no
	 * network check runs.
	 */
	public boolean getCheck(){
		if (special){
			if (svc.cdc.nowCM.forceMusicSet[7].equals("false")){
				chk=true;
			}else{
				chk=false;
			}
			return chk;
		}
		loop=true;
		chk=false;
		if (target==null) return false;
		if (target.length()<15) return false;
		// A Thread can be started only once, so each instance serves a single network check.
		start();
		int count=0;
		while (loop){
			try{
				Thread.sleep(2);
			}catch (Exception ex){
			}
			count++;
			// 2000 polls of at least 2 ms each gives up after roughly four seconds or more,
			// reporting false even if run is still working.
			if (count>2000){
				chk=false;
				break;
			}
		}
		target=null;
		return chk;
	}
	
	public boolean getCheck(String URL_){
		target=URL_+"";
		if (target.length()<14) return false;
		loop=true;
		chk=false;
		start();
		// Unlike the no-argument form, this wait has no limit and lasts until run clears loop.
		while (loop){
			try{
				Thread.sleep(2);
			}catch (Exception ex){
			}
		}
		target=null;
		return chk;
	}

	public void run(){
		chk=false;
		String temp=target.substring(7,14);
		if (!temp.equals("loda.jp")){
			try{
				URL url=new URL(target);
				InputStream in=url.openStream();
				try{
				URLConnection urlCon =url.openConnection();
				urlCon.connect();
				// the link counts as valid only when its content is at least 150000 bytes
				long fileSize=urlCon.getContentLength();
				if (fileSize<150000){
					chk=false;
				}else{
					chk=true;
				}
				if (urlCon instanceof HttpURLConnection) ((HttpURLConnection)urlCon).disconnect();
				urlCon=null;
				}finally{
				in.close();
				}
				in=null;
				url=null;
			}catch (MalformedURLException e){
				chk=false;
			}catch (FileNotFoundException e){
				chk=false;
			}catch (IOException e){
				chk=false;
			}
		}
		temp=null;
		// Cleared last so the waiting caller reads chk only after it has been decided.
		loop=false;
	}
	
	public String[] readOGGhead(String filename){
		// Returns null unless the name ends in "ogg", in any letter case.
		if (!filename.toLowerCase().substring(filename.length()-3).equals("ogg")){
			return null;
		}
		String[] ret=null;
		File f=new File(filename);
		try{
			FileInputStream fin=new FileInputStream(f);
			BufferedInputStream bfin=new BufferedInputStream(fin);
			try{
			//ファイルの内容をすべて読み出す
			int fileSize=fin.available();
			byte[] line=new byte[fileSize];
			bfin.read(line);
			String all_text=new String(line,"UTF-8");
			// Matches a key=value run bounded by NUL characters, as in Vorbis comment fields.
			String regex_="\\x00[^\\x00]+=[^\\x00]+\\x00";
			Pattern pat_=Pattern.compile(regex_);
			// Only the first 500 decoded characters are scanned.
			Matcher ma_=pat_.matcher(all_text.substring(0,500));
			while (ma_.find()){
				// Allocated on the first match, so the artist or title slot stays null when that
				// field is absent.
				if (ret==null) ret=new String[2];
				String temp=ma_.group()+"";
				temp=temp.replaceAll("\\x00","");
				// Drops the last character of the match, the one just before the closing NUL.
				temp=temp.substring(0,temp.length()-1);
				StartUp.print("vorbis header : "+temp+"");
				if (temp.length()>6){
					// Only all-uppercase or all-lowercase keys are recognised; ret[0] holds the
					// artist and ret[1] the title.
					if (temp.substring(0,7).equals("ARTIST=")){
						ret[0]=temp.replaceAll("ARTIST=","")+"";
					}else{
						if (temp.substring(0,7).equals("artist=")){
							ret[0]=temp.replaceAll("artist=","")+"";
						}
					}
				}
				if (temp.length()>5){
					if (temp.substring(0,6).equals("TITLE=")){
						ret[1]=temp.replaceAll("TITLE=","")+"";
					}else{
						if (temp.substring(0,6).equals("title=")){
							ret[1]=temp.replaceAll("title=","")+"";
						}
					}
				}
				temp=null;
			}
			}finally{
			bfin.close();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	private String readFile(String filename){
		String retURL=null;
		header=null;
		deps=null;
		File f=new File(filename);
		try{
			FileInputStream fin=new FileInputStream(f);
			BufferedInputStream bfin=new BufferedInputStream(fin);
			try{
			//ファイルの内容をすべて読み出す
			int fileSize=fin.available();
			byte[] line=new byte[fileSize];
			bfin.read(line);
			String all_text=new String(line,"UTF-8");
			String head="";
			// Without DOTALL, '.' stops at line breaks, so the header must sit on one line; the
			// greedy match runs to its last closing tag.
			String regex_="<header.+</header>";
			Pattern pat_=Pattern.compile(regex_);
			Matcher ma_=pat_.matcher(all_text);
			if (ma_.find()){
				head=ma_.group()+"";
				head=head.replaceAll("mapstyle=\"\"","");
				head=head.replaceAll("mod=\"\"","");
			}
			// The deps block is cut out of the header, so header params and dependency params are
			// parsed separately.
			regex_="<deps>.+?</deps>";
			pat_=Pattern.compile(regex_);
			ma_=pat_.matcher(head);
			String depsText="";
			if (ma_.find()){
				depsText=ma_.group()+"";
				depsText=depsText.replace("<deps>","");
				depsText=depsText.replace("</deps>","");
				head=ma_.replaceAll("");
				head=head.replace("</header>","");
			}
			header=getParams(head);
			// A header with no tags ends the read with a null URL.
			if (header==null) return retURL;
			deps=getParams(depsText);
			if (deps!=null){
				for (int i=0;i<deps.length;i++){
					if (deps[i]!=null&&deps[i].params!=null){
						for (int j=0;j<deps[i].params.length;j++){
							if (svc.cdc.tmVersion==1){
								regex_="ChallengeMusics";
							}else{
								if (svc.cdc.tmVersion==2){
									// The Java literal becomes the regex Media\\Musics, which
									// matches a literal backslash between the two words.
									regex_="Media\\\\Musics";
								}
							}
							pat_=Pattern.compile(regex_);
							ma_=pat_.matcher(deps[i].params[j].value);
							if (ma_.find()){
								if (deps[i].params.length>1){
									// The value after the matching parameter is taken as the link
									// URL.
									retURL=deps[i].params[j+1].value+"";
									locMux=true;
									special=false;
								}else{
									special=true;
								}
							}
						}
					}
				}
			}
			}finally{
			bfin.close();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return retURL;
	}
	
	private ParamClass[] getParams(String head){
		ParamClass[] header=null;
		String[] target=null;
		// Lazy matching captures each tag separately, so "<a x=1><b y=2>" yields two entries.
		String regex_="<.+?>";
		Pattern pat_=Pattern.compile(regex_);
		Matcher ma_=pat_.matcher(head);
		while (ma_.find()){
			if (target==null){
				target=new String[1];
				target[0]=ma_.group()+"";
			}else{
				String[] temp=new String[target.length+1];
				System.arraycopy(target,0,temp,0,target.length);
				target=null;
				target=new String[temp.length];
				System.arraycopy(temp,0,target,0,temp.length);
				target[target.length-1]=ma_.group()+"";
				temp=null;
			}
		}
		if (target!=null){
			header=new ParamClass[target.length];
			for (int i=0;i<target.length;i++){
				// Splits a tag at its first space: "<ident uid=1>" gives src "<ident " and param
				// "uid=1>". A tag with no space leaves a null slot in the result.
				regex_="<.+? ";
				pat_=Pattern.compile(regex_);
				ma_=pat_.matcher(target[i]);
				if (ma_.find()){
					String src=ma_.group()+"";
					String param=ma_.replaceAll("");
					header[i]=new ParamClass(src,param);
					src=null;
					param=null;
				}
			}
		}
		target=null;
		regex_=null;
		pat_=null;
		ma_=null;
		head=null;
		return header;
	}
}
