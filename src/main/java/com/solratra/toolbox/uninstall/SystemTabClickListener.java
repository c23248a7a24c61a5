package com.solratra.toolbox.uninstall;

import android.graphics.Color;
import android.view.View;

/**
 * Ignored during first launch. The flag is set before updateAppFilter so the filter reads the new
 * tab. This tab then gets the highlight colour and the other the plain one.
 */
final class SystemTabClickListener implements View.OnClickListener {

	final UninstallActivity activity;

	SystemTabClickListener(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (!UninstallActivity.firstLaunch) {
			this.activity.systemTabActive = true;
			UninstallActivity.updateAppFilter(this.activity);
			this.activity.systemTabView.setBackgroundColor(Color
					.parseColor("#ff87c232"));
			this.activity.userTabView.setBackgroundColor(Color
					.parseColor("#fff3f3f3"));
		}
	}
}
