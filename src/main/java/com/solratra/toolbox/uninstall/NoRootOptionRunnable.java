package com.solratra.toolbox.uninstall;

import com.solratra.toolbox.uninstall.view.OptionDialog;

/**
 * Asks the activity to reload, then sets rootCheckPending so the next root recheck reacts to a
 * denial, then shows the option dialog with the activity's handler.
 */
final class NoRootOptionRunnable implements Runnable {

	final RootCheckRunnable check;

	NoRootOptionRunnable(RootCheckRunnable check) {
		this.check = check;
	}

	@Override
	public final void run() {
		this.check.outer.activity.requestReload();
		this.check.outer.activity.rootCheckPending = true;
		OptionDialog.show(this.check.outer.activity,
				this.check.outer.activity.handler);
	}
}
