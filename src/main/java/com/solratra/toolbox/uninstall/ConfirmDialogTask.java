/*
 * Runnable that shows a CallbackDialog on the parent task's activity, with a listener that does
 * nothing when confirmed.
 */
package com.solratra.toolbox.uninstall;

import com.solratra.toolbox.uninstall.view.CallbackDialog;

final class ConfirmDialogTask implements Runnable {
	final RootRecheckTask parent;

	ConfirmDialogTask(RootRecheckTask parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		new CallbackDialog().show(parent.activity, new EmptyConfirmListener(this));
	}
}
