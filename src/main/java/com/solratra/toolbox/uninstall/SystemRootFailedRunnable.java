package com.solratra.toolbox.uninstall;

import com.solratra.toolbox.uninstall.view.OptionDialog;

/**
 * Posted when root is missing and ADB is disabled. It shows OptionDialog with the same handler.
 */
final class SystemRootFailedRunnable implements Runnable {

	final SystemRootCheckRunnable check;

	SystemRootFailedRunnable(SystemRootCheckRunnable check) {
		this.check = check;
	}

	@Override
	public final void run() {
		OptionDialog.show(this.check.activity, this.check.activity.handler);
	}
}
