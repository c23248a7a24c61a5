package com.solratra.toolbox.uninstall;

import android.view.View;

/**
 * Reloads the apps on every click, with no appsLoading check.
 */
final class ReloadClickListener implements View.OnClickListener {

	final UninstallActivity activity;

	ReloadClickListener(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.loadCategory();
	}
}
