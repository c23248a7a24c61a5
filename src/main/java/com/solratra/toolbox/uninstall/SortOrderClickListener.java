package com.solratra.toolbox.uninstall;

import android.view.View;

import com.solratra.toolbox.uninstall.view.ChoiceDialog;

/**
 * Ignored while the apps are loading. Otherwise the dialog's answer sets the sort order through
 * SortOrderCallback.
 */
final class SortOrderClickListener implements View.OnClickListener {

	final UninstallActivity activity;

	SortOrderClickListener(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (!UninstallActivity.appsLoading)
			ChoiceDialog.show(activity, new SortOrderCallback(this));
	}
}
