package com.solratra.toolbox.uninstall;

import android.graphics.Color;
import android.view.View;

/**
 * Ignored during first launch. The flag is cleared before updateAppFilter so the filter reads the
 * new tab. This tab then gets the highlight colour and the other the plain one.
 */
final class UserTabClickListener implements View.OnClickListener {

	final UninstallActivity activity;

	UserTabClickListener(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (!UninstallActivity.firstLaunch) {
			this.activity.systemTabActive = false;
			UninstallActivity.updateAppFilter(this.activity);
			this.activity.userTabView.setBackgroundColor(Color
					.parseColor("#ff87c232"));
			this.activity.systemTabView.setBackgroundColor(Color
					.parseColor("#fff3f3f3"));
		}
	}
}
