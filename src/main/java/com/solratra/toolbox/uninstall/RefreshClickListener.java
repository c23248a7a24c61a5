package com.solratra.toolbox.uninstall;

import android.view.View;

/**
 * Refreshes the apps only when settingsReady is false; otherwise the click is ignored.
 */
final class RefreshClickListener implements View.OnClickListener {

	final UninstallActivity activity;

	RefreshClickListener(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (!UninstallActivity.settingsReady) {
			this.activity.uninstallSelected();
		}
	}
}
