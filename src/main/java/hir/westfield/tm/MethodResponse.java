/*
 * Turns a parsed XML-RPC response node into a result array plus readable debug text, using
 * XmlRPCParse to pull out value, array, struct, fault and params parts. getResultValue clears and
 * refills the public fields and printMes on each call, so they reflect only the latest response.
 * Both getResult overloads build on it: one returns just the text, the other routes the text to
 * one of svc's printers and returns the values.
 */
package hir.westfield.tm;

public class MethodResponse{
    private XmlRPCParse xml;
    public Value[] resultMemory = null;
    public Value rValue = null;
    public Value[] rArray = null, rStruct = null, rFault = null, rParams = null;
    public boolean result = false;
    private SVCMainThread svc;
    /**
     * Holds the debug text built by the last getResultValue call; it is empty unless
     * StartUp.debugF is set.
     */
    private String printMes;

    public MethodResponse(SVCMainThread main){
    	svc = main;
    	main = null;
    	
		xml = new XmlRPCParse();
		result = false;
		resultMemory = null;
	}
	
	public String getResult(RetParam r){
		Value[] ret = getResultValue(r, true);
		
		// Only the debug text is wanted here; the values stay available in the public fields.
		if(ret != null)	ret = null;
		return printMes;
	}

	public Value[] getResult(RetParam r, String method, boolean printToResponse, boolean isManiaDebug){
		Value[] ret = getResultValue(r, false);

		String mes = "\u3010 " + method + " \u3011 " + printMes;
		// Messages go to printResult unless printToResponse is set, in which case isManiaDebug
		// chooses between the manialink debug output and the method-response output.
		if(printToResponse == false)	svc.printResult(mes);
		else{
			if(isManiaDebug)	svc.printDebugManiaLink(mes + "\n");
			else				svc.printMethodResponse(mes);
		}
		
		return ret;
	}
	
	public Value[] getResultValue(RetParam r, boolean fromChild){
		resultMemory = null;
		result = false;
		rValue = null;
		rArray = null;
		rStruct = null;
		rFault = null;

		// When fromChild is true these results are replaced by ones read from r.child.brother, and
		// they become null if that node is missing.
		rValue = xml.returnValues(r);
		rArray = xml.returnArray(r);
		rStruct = xml.returnStruct(r);
		rFault = xml.returnFault(r);
		rParams = xml.returnParams(r);
		
		if(fromChild){
			rValue = null;
			if(r.child != null && r.child.brother != null)
				rValue = xml.returnValues(r.child.brother);
			rArray = null;
			if(r.child != null && r.child.brother != null)
				rArray = xml.returnArray(r.child.brother);
			rStruct = null;
			if(r.child != null && r.child.brother != null)
				rStruct = xml.returnStruct(r.child.brother);
			rFault = null;
			if(r.child != null && r.child.brother != null)
				rFault = xml.returnFault(r.child.brother);
			rParams = null;
			if(r.child != null && r.child.brother != null)
				rParams = xml.returnParams(r.child.brother);
		}
		
		printMes = "";
		if(rValue != null){
			if(StartUp.debugF){
				String mes = "Response : value" + "\n\t" + StartUp.tool.getCleanText(rValue.value, false) + returnTypeString(rValue.type);
				printMes += mes;
			}
			// Later non-null parts overwrite resultMemory, so fault wins over struct, struct over
			// array, and array over a single value. params are printed but never returned, and if
			// all parts are null the result is null.
			resultMemory = new Value[1];
			resultMemory[0] = rValue;
		}
		
		if(rParams != null){
			if(StartUp.debugF){
				String mes = "Response : params" + "\n";
				for(int i = 0 ; i < rParams.length ; i++){
					if(rParams[i] == null || rParams[i].value == null)
						continue;
					mes += "\t" + i + " : " + StartUp.tool.getCleanText(rParams[i].value, false) + returnTypeString(rParams[i].type) + "\n";
				}
				printMes += mes;
			}
		}
		
		if(rArray != null){
			if(StartUp.debugF){
				String mes = "Response : array" + "\n";
				for(int i = 0 ; i < rArray.length ; i++){
					if(rArray[i].value != null){
						mes += "\t" + i + " : " + StartUp.tool.getCleanText(rArray[i].value, false) + returnTypeString(rArray[i].type) + "\n";
					}else if(rArray[i].values != null){
						for(int ii = 0 ; ii < rArray[i].values.length ; ii++){
							mes += "\t" + i + "-" + ii + " : " + rArray[i].values[ii].name + " : " + StartUp.tool.getCleanText(rArray[i].values[ii].value, false) + returnTypeString(rArray[i].values[ii].type) + "\n";
						}
					}
				}
				
				// An array whose first element is named "empty" gets a note that it is empty.
				if(rArray[0].name != null && rArray[0].name.equals("empty") == true)
					mes += "\t" + "Empty array!" ;
				printMes += mes;
			}
			resultMemory = rArray;
		}
		
		if(rStruct != null){
			if(StartUp.debugF){
				String mes = "Response : struct" + "\n";
				for(int i = 0 ; i < rStruct.length ; i++){
					mes += "\t" + i + " :  ";
					if(rStruct[i].name != null)	mes += rStruct[i].name + "  :  ";
					else						mes += "<<No name>> : ";
					if(rStruct[i].value != null)mes += StartUp.tool.getCleanText(rStruct[i].value, false);
					else						mes += "<<No value>> : ";
					if(rStruct[i].type != null)	mes += returnTypeString(rStruct[i].type) + "\n";
					else						mes += "<<No type>>" + "\n";
					if(rStruct[i].values != null){
						mes += returnInnerStruct(rStruct[i].values, "\t\t" + i + " >");
					}
				}
				printMes += mes;
			}
			resultMemory = rStruct;
		}
		
		if(rFault != null){
			if(StartUp.debugF){
				String mes = "Response : fault" + "\n";
				for(int i = 0 ; i < rFault.length ; i++){
					mes += "\t" + i + " :  " + rFault[i].name + "  :  " + StartUp.tool.getCleanText(rFault[i].value, false) + returnTypeString(rFault[i].type) + "\n";
				}
				printMes += mes;
			}
			resultMemory = rFault;
		}
		
		result = true;
		return resultMemory;
	}
	
	/**
	 * Recurses into nested values, extending the prefix with each index, so with a prefix of
	 * "\t\t2 >" the child at index 0 is shown under "\t\t2 > 0 >". Each level ends with a blank
	 * line.
	 */
	private String returnInnerStruct(Value[] values, String spacer){
		String ret = "";
		if(values != null){
			for(int i = 0 ; i < values.length ; i++){
				ret += spacer + " " + i + " : ";
				if(values[i].name != null)			ret += values[i].name + "  :  ";
				else								ret += "<<No name>> : ";
				if(values[i].value != null)			ret += values[i].value;
				else								ret += "<<No value>> : ";
				if(values[i].type != null)			ret += returnTypeString(values[i].type) + "\n";
				else								ret += "<<No type>>" + "\n";
				if(values[i].values != null){
					ret += returnInnerStruct(values[i].values, spacer + " " + i + " >");
				}
			}
		}
		ret += "\n";
		return ret;
	}
	
	private String returnTypeString(String typeName){
		String ret = "";
		// Only these four type names are shown; any other type adds nothing to the text.
		if(	typeName.equals("boolean") ||  typeName.equals("i4") ||  typeName.equals("int") || typeName.equals("base64") ){
			ret = "  ( " + typeName + " )  ";
		}
		return ret;
	}
}
