/*
 * Turns multi-select mode on or off in UninstallActivity on a click, saves the new mode through
 * AppSettings and then redraws the activity. The very first qualifying click also clears a flag in
 * the "setting" preferences and shows OkDialog.
 */
package com.solratra.toolbox.uninstall;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import cn.wap3.base.util.DebugLog;

import com.solratra.toolbox.uninstall.admin.AppSettings;
import com.solratra.toolbox.uninstall.view.OkDialog;

/**
 * Acts only when appsLoading is false and the current tab tag parses below 2. The tag must be
 * numeric, or parseInt throws.
 */
final class MultiUninstallClickListener implements View.OnClickListener {

	final UninstallActivity activity;

	MultiUninstallClickListener(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		boolean newMode = false;

		if ((!UninstallActivity.appsLoading)
				&& (Integer.parseInt(this.activity.tabHost.getCurrentTabTag()) < 2)) {

			boolean firstClick = this.activity.getSharedPreferences("setting", Context.MODE_PRIVATE)
					.getBoolean("firstClickMultiUnisntallBtn", true);
			if (firstClick) {
				SharedPreferences.Editor editor = this.activity
						.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
				// commit writes the value at once, so later clicks read false and skip the dialog.
				editor.putBoolean("firstClickMultiUnisntallBtn", false);
				editor.commit();
				DebugLog.d("setting", "firstClickMultiUnisntallBtn=false");
				OkDialog.show(this.activity);
			}

			// newMode stays false unless multi-select was off, so the shared static flag flips on
			// each click.
			if (!UninstallActivity.multiSelectMode)
				newMode = true;
			UninstallActivity.multiSelectMode = newMode;
			AppSettings.setMultiSelectMode(this.activity,
					UninstallActivity.multiSelectMode);
			this.activity.refreshView();
		}
	}
}
