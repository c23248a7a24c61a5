package com.solratra.toolbox.uninstall.admin;

import android.content.Context;

import cn.wap3.base.util.DebugLog;

import com.solratra.toolbox.uninstall.model.UninstallAppInfo;

/**
 * Removes an active device-admin app with root by deleting its files, since pm refuses to
 * uninstall an active admin. Callers reboot afterwards.
 */
public final class AppRemover {

	public static void removeApp(Context context, UninstallAppInfo app) {
		boolean removed = SoftwareUtils.deletePackage(context, app.getPackageName(), app.getSourceDir());
		DebugLog.info("AppRemover", app.getPackageName() + " removed=" + removed);
	}
}
