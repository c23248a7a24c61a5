package com.solratra.toolbox.uninstall;

import android.view.View;

/**
 * Needs appsLoading false and root granted. The batch action then runs on the list of the active
 * tab; otherwise nothing happens.
 */
final class BatchActionClickListener implements View.OnClickListener {

	final UninstallActivity activity;

	BatchActionClickListener(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if ((!UninstallActivity.appsLoading) && (UninstallActivity.rootGranted)) {
			if (this.activity.primaryTab) {
				this.activity.primaryRootAdapter.moveSelected();
			} else {
				this.activity.secondaryRootAdapter.moveSelected();
			}
		}
	}
}
