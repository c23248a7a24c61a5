/*
 * Click handler that opens the wireless settings through AppSettings for the activity it was built
 * with.
 */
package com.solratra.toolbox.uninstall;

import android.view.View;

import com.solratra.toolbox.uninstall.admin.AppSettings;

final class WirelessSettingsClickListener implements View.OnClickListener {

	final UninstallActivity activity;

	WirelessSettingsClickListener(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AppSettings.openWirelessSettings(this.activity);
	}
}
