package com.solratra.toolbox.shell;

/**
 * What one command left behind: its standard output, its error output, both together, and its
 * exit code.
 */
public class CommandResult {

	/** standard output */
	public String output;
	/** error output */
	public String errorOutput;
	/** standard output followed by error output */
	public String combinedOutput;
	public int exitCode = -1;

	public boolean isSuccess() {
		return exitCode == 0;
	}
}
