/*
 * Installs each listed APK path onto external storage through RootShell's normalProcess, in list
 * order, stopping at the first failure. The handler gets 7 with the count first, then 9 at the
 * end, then 8 only if an install failed.
 */
package com.solratra.toolbox.uninstall.admin;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import com.solratra.toolbox.shell.CommandResult;
import com.solratra.toolbox.shell.RootShell;

final class MoveToSdTask implements Runnable {

	private final Handler handler;
	private final List apps;

	MoveToSdTask(List apps, Handler handler) {
		this.apps = apps;
		this.handler = handler;
	}

	@Override
	public final void run() {
		int size = apps.size();
		Message finishMessage = new Message();
		finishMessage.what = 7;
		finishMessage.obj = size;
		handler.sendMessage(finishMessage);
		boolean hasInstallFailed = false;
		RootShell shell = RootShell.getInstance();
		// Location 2 asks pm for external storage. Both spellings are sent and their results
		// ignored, and location 0 is restored after the loop whether or not it succeeded.
		shell.normalProcess.execute("pm setInstallLocation 2");
		shell.normalProcess.execute("pm set-install-location 2");
		for (int i = 0; i < size; i++) {
			String packagePath = (String) apps.get(i);
			CommandResult cr = shell.normalProcess.execute("pm install -r -s "
					+ quoteArgument(packagePath));
			String result = cr.combinedOutput;
			// combinedOutput is matched case-insensitively, so "Success" passes. Null or any other
			// text stops the loop and leaves later paths uninstalled.
			if (result == null || !result.toLowerCase().contains("success")) {
				hasInstallFailed = true;
				break;
			}
		}
		shell.normalProcess.execute("pm setInstallLocation 0");
		shell.normalProcess.execute("pm set-install-location 0");
		handler.sendEmptyMessage(9);
		if (hasInstallFailed) {
			handler.sendEmptyMessage(8);
		}
	}

	private static String quoteArgument(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}
}
