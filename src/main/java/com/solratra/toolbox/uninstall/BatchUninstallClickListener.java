package com.solratra.toolbox.uninstall;

import android.view.View;

/**
 * Uninstalls the checked apps only when appsLoading is false; otherwise the click is ignored.
 */
final class BatchUninstallClickListener implements View.OnClickListener {

	final UninstallActivity activity;

	BatchUninstallClickListener(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (!UninstallActivity.appsLoading) {
			this.activity.uninstallSelected();
		}
	}
}
