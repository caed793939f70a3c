package hir.westfield.tm;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;

/**
 * Starts the server process and waits for it to finish.
 */
public class StartServer extends Thread{

	// Builder used to start our external process.
	public ProcessBuilder pb;
	// the started server process
	public Process p;
	// the commandline sract list
	public String[] startString;
	// Input(normal) and error streams attached to the server output.
	public InputStream ns, es;

	// is this process finished?
	public boolean finished = false;

	/**
	 * The command line is split on single spaces, so no argument can contain a space, and
	 * consecutive spaces produce empty arguments.
	 */
	public StartServer(String commandLine){
		startString = commandLine.split(" ");
		pb = new ProcessBuilder(startString);
	}

	public void setDirectory(String dir){
		pb.directory(new File(dir));
	}

	@Override
	public void run(){

		try {
			// Errors join the normal output, which is read while the server runs, so a full pipe
			// can't stop the server.
			pb.redirectErrorStream(true);
			p = pb.start(); // Start our process.

				// get our error and normal stream from our Process
				ns = p.getInputStream();
				es = p.getErrorStream();

				// Print the output streams.
				StartUp.print("DediServer >>> " + "標準出力 : " + ns);
					streamPrint(ns);
			// Now we wait for it to finish
				int ret = p.waitFor();
				StartUp.print("DediServer >>> " + "process ret : " + ret);
				StartUp.print("DediServer >>> " + "標準エラー : " + es);
					streamPrint(es);
				// Stays false if start fails or waitFor is interrupted.
				finished = true; // set to finished.

		} catch (IOException e) {
			// A failure to start ends the whole application with exit status 0.
			JOptionPane.showMessageDialog(null, "Failed to start server.\nIt will quit the TMSL.");
			System.exit(0);
		}
		 catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prints the given stream line by line to the console.
	 */
	public void streamPrint(InputStream is){
		// Create an input stream reader
	    InputStreamReader isr = new InputStreamReader(is);
	    // Create a buffered reader to buffer chunks of text.
	    BufferedReader br = new BufferedReader(isr);

	    String result;
	    try {
			while ((result = br.readLine()) != null){
			    StartUp.print("DediServer >>>  - > " + result);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
