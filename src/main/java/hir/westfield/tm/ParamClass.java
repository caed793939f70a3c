/*
 * Splits tag-like text into a name and a quoted value, and optionally into child entries. The
 * constructor passes src to retParam for its own name and value. When par is non-null, each
 * attribute-like chunk found in par becomes a child built with par null, so children never get
 * params and params stays null whenever par is null.
 */
package hir.westfield.tm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParamClass {

	public String name;
	public String value;
	public ParamClass[] params;
	
	public ParamClass(String src, String par){
		String[] temp = retParam(src);
		name = temp[0];
		value = temp[1];
		
		if(par != null){
			// Lazy match up to a quote followed by a space, > or /: from id="5" x="a"> it yields
			// id="5" with its trailing space, then x="a">.
			String regex = ".+?\"[ >/]";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(par);
			
			String[] target = null;
			
			while(m.find()){
				if(target == null){
					target = new String[1];
					target[0] = m.group();
				}else{
					String[] copy = new String[target.length + 1];
					System.arraycopy(target, 0, copy, 0, target.length);
					target = null;
					target = new String[copy.length];
					System.arraycopy(copy, 0, target, 0, copy.length);
					target[target.length - 1] = m.group();
					copy = null;
				}
			}
			
			// With no match, params becomes an empty array rather than null.
			if(target == null){ target = new String[0]; }
			this.params = new ParamClass[target.length];
			for(int i = 0; i < target.length; i++){
				this.params[i] = new ParamClass(target[i], null);
			}
			target = null;
		}
	}
	
	
	private String[] retParam(String src){
		
		// Trailing > is removed before trailing /, so a self-closing /> ending is fully stripped.
		String regex = ">$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(src);
		if(m.find()){src = m.replaceAll("");}
		
		regex = "/$";
		p = Pattern.compile(regex);
		m = p.matcher(src);
		if(m.find()){src = m.replaceAll("");}
		
		String[] ret = new String[2];
		ret[0] = null;
		ret[1] = null;
		// The value is the text between the first =" and the next quote, and the name is src with
		// every such match removed, untrimmed: x="a" gives name x and value a. Without a match the
		// first character is dropped, so <tag gives name tag and a null value.
		regex = "=\".+?\"";
		
		if(src != null){
			p = Pattern.compile(regex);
			m = p.matcher(src);
			if(m.find()){
				ret[1] = m.group();
				ret[1] = ret[1].substring(2);
				ret[1] = ret[1].substring(0, ret[1].length()-1);
				src = m.replaceAll("");
				ret[0] = src;
			}else{
				ret[0] = src.substring(1);
				ret[1] = null;
			}
		}
		regex = null;
		p = null;
		m = null;
		src = null;
		
		return ret;
	}
	
}
