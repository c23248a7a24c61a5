package com.solratra.toolbox.uninstall;

import android.os.Vibrator;

import cn.wap3.base.util.DebugLog;

import com.solratra.toolbox.uninstall.admin.AppSettings;
import com.solratra.toolbox.uninstall.admin.PostDelayCallback;
import com.solratra.toolbox.uninstall.view.OkDialog;

/**
 * Toggles multi-select mode only when the activity is not busy (loadingFlag) and isAppListTab
 * allows it. The new mode is saved before the view refresh. The vibration pattern waits 10 ms, buzzes 200 ms and does
 * not repeat.
 */
final class ShakeListener implements PostDelayCallback {

	final UninstallActivity activity;

	ShakeListener(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete() {
		DebugLog.e("shake", "shake?");
		if ((!activity.loadingFlag) && (activity.isAppListTab())) {
			UninstallActivity.multiSelectMode = !UninstallActivity.multiSelectMode;
			AppSettings.setMultiSelectMode(activity,
					UninstallActivity.multiSelectMode);
			activity.refreshView();
			Vibrator vibrator = (Vibrator) activity
					.getSystemService("vibrator");
			vibrator.vibrate(new long[] { 10L, 200L }, -1);
			OkDialog.dismiss();
		}
	}
}
