package com.solratra.toolbox.uninstall;

import android.graphics.Color;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * All three buttons are reset to transparent first, so only the chosen one stays highlighted.
 * categoryIndex becomes 1 for system, 2 for device and 3 for user apps.
 */
final class AppFilterClickListener implements View.OnClickListener {

	final UninstallActivity activity;

	AppFilterClickListener(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.filterAllIndicator.setBackgroundColor(Color
				.parseColor("#00000000"));
		this.activity.filterSysIndicator.setBackgroundColor(Color
				.parseColor("#00000000"));
		this.activity.filterUserIndicator.setBackgroundColor(Color
				.parseColor("#00000000"));
		switch (view.getId()) {
		case R.id.filter_all_layout:
			this.activity.categoryIndex = 1;
			this.activity.filterAllIndicator.setBackgroundColor(Color
					.parseColor("#ff87c232"));
			MobclickAgent.onEvent(this.activity, "expoapp", "sysapp");
			break;
		case R.id.filter_sys_layout:
			this.activity.categoryIndex = 2;
			this.activity.filterSysIndicator.setBackgroundColor(Color
					.parseColor("#ff87c232"));
			MobclickAgent.onEvent(this.activity, "expoapp", "deviceapp");
			break;
		case R.id.filter_user_layout:
			this.activity.categoryIndex = 3;
			this.activity.filterUserIndicator.setBackgroundColor(Color
					.parseColor("#ff87c232"));
			MobclickAgent.onEvent(this.activity, "expoapp", "userapp");
			break;
		default:
			break;
		}
		// Runs for any view id. An unknown id keeps the old categoryIndex and leaves no button
		// highlighted.
		this.activity.loadCategory();
	}
}
