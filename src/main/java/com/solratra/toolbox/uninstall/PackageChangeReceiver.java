package com.solratra.toolbox.uninstall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Forwards package removals (what 10) and additions (what 11) to the handler, with the package
 * name in obj. Other actions are ignored.
 */
final class PackageChangeReceiver extends BroadcastReceiver {
	private final Handler handler;

	PackageChangeReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		int what;
		if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			what = 10;
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			what = 11;
		} else {
			return;
		}
		String pkg = intent.getData().getSchemeSpecificPart();
		Message msg = handler.obtainMessage(what, pkg);
		handler.sendMessage(msg);
	}
}
