/*
 * Holds one port mapping entry as public fields. The no-argument constructor, and a null argument
 * to the other two, set everything to unset: null for strings, -1 for numbers and false for
 * enabled. A string array is read by position in field order, with numbers and the flag converted
 * by StartUp.tool. The copy constructor duplicates another entry field by field.
 */
package hir.westfield.tm;

// UPnPPortMappingDataクラス　IGD解析後に利用される
public class UPnPPortMappingData { //start UPnPPortMappingData Class

	public String remoteHost;
	public int externalPort;
	public String protocol;
	public int internalPort;
	public String internalClient;
	public boolean enabled;
	public String portMappingDescription;
	public int leaseDuration;

	public UPnPPortMappingData(){
		formatData();
	}

	private void formatData(){
		remoteHost = null;
		externalPort = -1;
		protocol = null;
		internalPort = -1;
		internalClient = null;
		enabled = false;
		portMappingDescription = null;
		leaseDuration = -1;
	}

	public UPnPPortMappingData(String[] src){

		// Fields are filled in order only while src has elements. A 3-element array sets
		// remoteHost, externalPort and protocol and leaves the rest at Java defaults (null, 0,
		// false), not at the -1 defaults, because formatData is not called on this path.
		if(src != null){
			int tar = 0;

			if(tar < src.length){
				// String.valueOf turns a null element into the text "null" rather than a null
				// field.
				remoteHost = String.valueOf(src[tar]);
				tar++;
			}

			if(tar < src.length){
				externalPort = StartUp.tool.getInteger(src[tar]);
				tar++;
			}

			if(tar < src.length){
				protocol = String.valueOf(src[tar]);
				tar++;
			}

			if(tar < src.length){
				internalPort = StartUp.tool.getInteger(src[tar]);
				tar++;
			}

			if(tar < src.length){
				internalClient = String.valueOf(src[tar]);
				tar++;
			}

			if(tar < src.length){
				enabled = StartUp.tool.getBoolean(src[tar]);
				tar++;
			}

			if(tar < src.length){
				portMappingDescription = String.valueOf(src[tar]);
				tar++;
			}

			if(tar < src.length){
				leaseDuration = StartUp.tool.getInteger(src[tar]);
				tar++;
			}


		}else{
			formatData();
		}
	}

	public UPnPPortMappingData(UPnPPortMappingData pmd){
		if(pmd != null){
		 	// The strings are shared references; this is enough because String is immutable.
		 	remoteHost = pmd.remoteHost;
			externalPort = pmd.externalPort;
			protocol = pmd.protocol;
			internalPort = pmd.internalPort;
			internalClient = pmd.internalClient;
			enabled = pmd.enabled;
			portMappingDescription = pmd.portMappingDescription;
			leaseDuration = pmd.leaseDuration;
		}else{
			formatData();
		}
	}

} //end UPnPPortMappingData Class
