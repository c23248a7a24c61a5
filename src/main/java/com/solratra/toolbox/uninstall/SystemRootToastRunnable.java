/*
 * Shows a short root_granted toast when SystemRootCheckRunnable posts it after finding that root
 * is already granted.
 */
package com.solratra.toolbox.uninstall;

import android.widget.Toast;

final class SystemRootToastRunnable implements Runnable {

	final SystemRootCheckRunnable check;

	SystemRootToastRunnable(SystemRootCheckRunnable check) {
		this.check = check;
	}

	@Override
	public final void run() {
		Toast.makeText(this.check.activity, R.string.root_granted,
				Toast.LENGTH_SHORT).show();
	}
}
