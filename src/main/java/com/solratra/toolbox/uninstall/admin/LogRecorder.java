/*
 * Packs one app's name, apk file name, package, size, version, system flag and a localized result
 * string into an Intent, then starts UninstallLogService with it.
 */
package com.solratra.toolbox.uninstall.admin;

import android.content.Context;
import android.content.Intent;

import com.solratra.toolbox.uninstall.R;
import com.solratra.toolbox.uninstall.UninstallLogService;
import com.solratra.toolbox.uninstall.model.UninstallAppInfo;

/**
 * Writes one uninstall-log row through UninstallLogService. isQuery marks the rows that stand for
 * installed apps ("是查询"); the others are uninstall results ("否查询").
 */
public final class LogRecorder {

	public static void record(Context context, boolean isSysApp, UninstallAppInfo app, boolean success, boolean isQuery) {
		String result;
		// A query row always gets the query text, so success is ignored when isQuery is true.
		if (isQuery) {
			result = context.getString(R.string.uninstall_log_query_result);
		} else {
			result = context.getString(success ? R.string.uninstall_succ_tip : R.string.uninstall_failed_tip);
		}
		Intent intent = new Intent(context, UninstallLogService.class);
		intent.putExtra("appName", app.getName());
		// An app without a file sends a null apk name instead of failing.
		intent.putExtra("apkfile", app.getFile() == null ? null : app.getFile().getName());
		intent.putExtra("pkgName", app.getPackageName());
		intent.putExtra("apksize", app.getSize());
		intent.putExtra("isSysApp", isSysApp);
		intent.putExtra("result", result);
		intent.putExtra("appVersion", app.getVersionName());
		intent.putExtra("qury", isQuery ? "是查询" : "否查询");
		context.startService(intent);
	}
}
