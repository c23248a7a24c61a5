package com.solratra.toolbox.uninstall.admin;

import android.content.Context;
import android.content.Intent;

public final class AppLauncher {

	/**
	 * Starts the package's launcher activity. A package without one is ignored.
	 */
	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
