/*
 * Opens the UpdateDateDialog for the UninstallActivity it was built with whenever the attached
 * view is clicked; the clicked view itself is ignored.
 */
package com.solratra.toolbox.uninstall;

import android.view.View;

import com.solratra.toolbox.uninstall.view.UpdateDateDialog;

/**
 * Shows the UpdateDateDialog without checking appsLoading.
 */
final class HelpClickListener implements View.OnClickListener {

	final UninstallActivity activity;

	HelpClickListener(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		UpdateDateDialog.show(activity);
	}
}
