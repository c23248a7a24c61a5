package com.solratra.toolbox.uninstall;

import android.view.View;

import com.solratra.toolbox.uninstall.admin.AppSettings;

/**
 * Opens the feedback screen through AppSettings.openFeedback, with no appsLoading check.
 */
final class FeedbackClickListener implements View.OnClickListener {

	final UninstallActivity activity;

	FeedbackClickListener(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AppSettings.openFeedback(this.activity);
	}
}
