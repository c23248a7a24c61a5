/*
 * When the denial dialog's action fires, opens the RootTech screen for the UninstallActivity
 * reached through the chain of root-check objects.
 */
package com.solratra.toolbox.uninstall;

import com.solratra.toolbox.uninstall.admin.AppSettings;
import com.solratra.toolbox.uninstall.view.Callback;

final class RootDialogCallback implements Callback {

	final RootDeniedRunnable check;

	RootDialogCallback(RootDeniedRunnable rootDeniedRunnable) {
		this.check = rootDeniedRunnable;
	}

	@Override
	public final void onAction() {
		AppSettings.openRootTech(this.check.check.outer.activity);
	}
}
