/*
 * Holds one log entry: its message text, a kind flag and a time stamp taken when it is created.
 */
package hir.westfield.tm;

public class ErrorLogClass {
	
	public String mes;
	public boolean type;
	public String time;
	
	public ErrorLogClass(String m,boolean er){
		mes = m + "";
		type = er;
		time = StartUp.tool.getNowDateTime()[1] + "." + StartUp.tool.getNowDateTime()[2];
	}
}
