/*
 * When run, passes SplashActivity, the stored handler, UninstallActivity as the target and the
 * splash_activity_name string to ShowLauncher.launch.
 */
package com.solratra.toolbox.uninstall;

import android.os.Handler;

import cn.wap3.show.util.ShowLauncher;

final class SplashNavigateRunnable implements Runnable {

	private final Handler handler;
	final SplashActivity activity;

	SplashNavigateRunnable(SplashActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void run() {
		ShowLauncher.launch(this.activity, this.handler,
				UninstallActivity.class,
				this.activity.getString(R.string.splash_activity_name));
	}
}
