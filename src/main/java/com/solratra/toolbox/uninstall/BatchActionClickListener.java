package com.solratra.toolbox.uninstall;

import android.view.View;

/**
 * Needs firstLaunch false and root granted. The batch action then runs on the list of the active
 * tab; otherwise nothing happens.
 */
final class BatchActionClickListener implements View.OnClickListener {

	final UninstallActivity activity;

	BatchActionClickListener(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if ((!UninstallActivity.firstLaunch) && (UninstallActivity.rootGranted)) {
			if (this.activity.systemTabActive) {
				this.activity.systemAppList.performBatchAction();
			} else {
				this.activity.userAppList.performBatchAction();
			}
		}
	}
}
