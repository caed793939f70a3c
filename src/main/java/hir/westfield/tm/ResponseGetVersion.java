/*
 * Reads the Version and Build members of a GetVersion reply. check is set whenever a non-fault
 * struct with members arrives, even if neither name is in it.
 */
package hir.westfield.tm;

/**
 * Reply of GetVersion. check is true when a struct came back.
 */
public class ResponseGetVersion {

	public boolean check = false;
	public String version = null;
	public String build = null;

	public ResponseGetVersion(ParamsClass pc){
		if(pc == null || pc.fault || pc.param == null || pc.param[0].struct == null || pc.param[0].struct.member == null) return;

		Value[] member = pc.param[0].struct.member;
		for(int i = 0; i < member.length; i++){
			if("Version".equals(member[i].name)) version = member[i].value;
			if("Build".equals(member[i].name)) build = member[i].value;
		}
		check = true;
	}
}
