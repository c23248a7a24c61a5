package com.solratra.toolbox.uninstall;

import com.solratra.toolbox.uninstall.admin.Callback;
import com.solratra.toolbox.uninstall.admin.RebootScript;

/**
 * Invoked through DelayedAction from UninstallThread; runs the reboot script with the adapter's
 * context.
 */
final class UninstallDoneCallback implements Callback {
	final UninstallThread thread;

	UninstallDoneCallback(UninstallThread uninstallThread) {
		thread = uninstallThread;
	}

	@Override
	public final void onDone() {
		RebootScript.run(thread.adapter.context);
	}
}
