package com.solratra.toolbox.uninstall;

import android.graphics.Color;
import android.view.View;

/**
 * Ignored while the apps are loading. The flag is set before refreshBatchViews so it reads the new
 * tab. This tab then gets the highlight colour and the other the plain one.
 */
final class SystemTabClickListener implements View.OnClickListener {

	final UninstallActivity activity;

	SystemTabClickListener(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (!UninstallActivity.appsLoading) {
			this.activity.primaryTab = true;
			this.activity.refreshBatchViews();
			this.activity.tabSystemIndicator.setBackgroundColor(Color
					.parseColor("#ff87c232"));
			this.activity.tabUserIndicator.setBackgroundColor(Color
					.parseColor("#fff3f3f3"));
		}
	}
}
