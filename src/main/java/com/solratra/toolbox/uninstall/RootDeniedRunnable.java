package com.solratra.toolbox.uninstall;

import com.solratra.toolbox.uninstall.view.CallbackDialog;

/**
 * Shows the denial dialog on the handler thread; its action leads to the RootTech screen.
 */
final class RootDeniedRunnable implements Runnable {

	final RootCheckRunnable check;

	RootDeniedRunnable(RootCheckRunnable check) {
		this.check = check;
	}

	@Override
	public final void run() {
		new CallbackDialog()
				.show(this.check.outer.activity, new RootDialogCallback(this));
	}
}
