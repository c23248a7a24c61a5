package com.solratra.toolbox.shell;

import android.content.Context;

/**
 * Single entry point to the root shell. shell, rootProcess and normalProcess all run their
 * commands through "su -c".
 */
public class RootShell {

	private static RootShell instance;
	private static Context context;

	public final Shell shell = new Shell();
	public final Shell rootProcess = shell;
	public final Shell normalProcess = shell;

	private RootShell() {
	}

	public static void init(Context ctx) {
		context = ctx;
	}

	public static synchronized RootShell getInstance() {
		if (instance == null) {
			instance = new RootShell();
		}
		return instance;
	}

	/**
	 * Runs "id" through su; root is granted when it reports uid=0.
	 */
	public boolean isRootGranted() {
		CommandResult result = shell.execute("id");
		return result.output != null && result.output.contains("uid=0");
	}

	/**
	 * Asks su for root (the su prompt shows on the device) and tells whether it was granted.
	 */
	public boolean requestRoot() {
		return isRootGranted();
	}
}
