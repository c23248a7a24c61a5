package com.solratra.toolbox.uninstall;

import com.solratra.toolbox.uninstall.admin.Callback;
import com.solratra.toolbox.uninstall.admin.RebootFiles;

/**
 * Invoked through DelayedAction from UninstallThread; prepares reboot files with the adapter's
 * context.
 */
final class UninstallDoneCallback implements Callback {
	final UninstallThread thread;

	UninstallDoneCallback(UninstallThread uninstallThread) {
		thread = uninstallThread;
	}

	@Override
	public final void onDone() {
		RebootFiles.prepare(thread.adapter.context);
	}
}
