/*
 * Click handler that passes its activity to AppSettings.openRootTech on every tap, with no
 * appsLoading check.
 */
package com.solratra.toolbox.uninstall;

import android.view.View;

import com.solratra.toolbox.uninstall.admin.AppSettings;

/**
 * Opens the RootTech screen through AppSettings.openRootTech.
 */
final class RootTechClickListener implements View.OnClickListener {

	/**
	 * Set once by the constructor and used as the context for openRootTech.
	 */
	final UninstallActivity activity;

	RootTechClickListener(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AppSettings.openRootTech(this.activity);
	}
}
