package com.solratra.toolbox.uninstall;

import android.graphics.Color;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * All three buttons are reset to transparent first, so only the chosen one stays highlighted.
 * appFilter becomes 1 for system, 2 for device and 3 for user apps.
 */
final class AppFilterClickListener implements View.OnClickListener {

	final UninstallActivity activity;

	AppFilterClickListener(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.systemAppButton.setBackgroundColor(Color
				.parseColor("#00000000"));
		this.activity.deviceAppButton.setBackgroundColor(Color
				.parseColor("#00000000"));
		this.activity.userAppButton.setBackgroundColor(Color
				.parseColor("#00000000"));
		switch (view.getId()) {
		case R.id.system_app_button:
			this.activity.appFilter = 1;
			this.activity.systemAppButton.setBackgroundColor(Color
					.parseColor("#ff87c232"));
			MobclickAgent.onEvent(this.activity, "expoapp", "sysapp");
			break;
		case R.id.device_app_button:
			this.activity.appFilter = 2;
			this.activity.deviceAppButton.setBackgroundColor(Color
					.parseColor("#ff87c232"));
			MobclickAgent.onEvent(this.activity, "expoapp", "deviceapp");
			break;
		case R.id.user_app_button:
			this.activity.appFilter = 3;
			this.activity.userAppButton.setBackgroundColor(Color
					.parseColor("#ff87c232"));
			MobclickAgent.onEvent(this.activity, "expoapp", "userapp");
			break;
		default:
			break;
		}
		// Runs for any view id. An unknown id keeps the old appFilter and leaves no button
		// highlighted.
		UninstallActivity.reloadApps(this.activity);
	}
}
