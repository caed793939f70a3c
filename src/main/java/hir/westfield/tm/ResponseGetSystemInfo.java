package hir.westfield.tm;

/**
 * Reply of GetSystemInfo. check is true when a struct came back.
 */
public class ResponseGetSystemInfo {

	public boolean check = false;
	public String publishedIP = null;

	public ResponseGetSystemInfo(ParamsClass pc){
		if(pc == null || pc.fault || pc.param == null || pc.param[0].struct == null || pc.param[0].struct.member == null) return;

		Value[] member = pc.param[0].struct.member;
		for(int i = 0; i < member.length; i++){
			if("PublishedIp".equals(member[i].name)) publishedIP = member[i].value;
		}
		check = true;
	}
}
