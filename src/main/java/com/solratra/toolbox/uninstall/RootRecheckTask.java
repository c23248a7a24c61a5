package com.solratra.toolbox.uninstall;

import com.solratra.toolbox.shell.RootShell;

/**
 * Asks su for root again and stores the answer in the static rootGranted. If a check was pending,
 * it clears the flag, and on denial it posts a ConfirmDialogTask to the handler.
 */
final class RootRecheckTask implements Runnable {
	final UninstallActivity activity;

	RootRecheckTask(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		UninstallActivity.rootGranted = RootShell.getInstance().requestRoot();
		if (activity.rootCheckPending) {
			activity.rootCheckPending = false;
			if (!UninstallActivity.rootGranted) {
				activity.handler.post(new ConfirmDialogTask(this));
			}
		}
	}
}
