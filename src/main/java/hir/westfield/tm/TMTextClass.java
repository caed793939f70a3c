/*
 * Holds ten public int fields, each starting at zero, with no methods.
 */
package hir.westfield.tm;

public class TMTextClass {
	//// Body
	public int t = 0;
	public int i = 0;
	public int s = 0;
	public int w = 0;
	public int n = 0;
	public int m = 0;
	public int g = 0;
	public int o = 0;
	public int h = 0;
	public int l = 0;
}// end TMTextClass
