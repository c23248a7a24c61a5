package com.solratra.toolbox.uninstall;

import java.io.File;

import cn.wap3.base.util.DebugLog;

import com.solratra.toolbox.shell.RootShell;
import com.solratra.toolbox.uninstall.admin.AppSettings;
import com.solratra.toolbox.uninstall.admin.SystemMounter;

/**
 * Runs off the UI thread. Every dialog and toast is posted to handler.
 */
final class SystemRootCheckRunnable implements Runnable {

	final UninstallActivity activity;

	SystemRootCheckRunnable(UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		RootShell rootShell = RootShell.getInstance();
		UninstallActivity.rootGranted = rootShell.isRootGranted();

		// Without root and with ADB disabled, root mode is enabled from this thread and the option
		// dialog is posted. Root is not requested.
		if (!UninstallActivity.rootGranted) {
			if (!AppSettings.isAdbEnabled(this.activity)) {
				this.activity.requestReload();
				this.activity.handler.post(new SystemRootFailedRunnable(this));
				return;
			}
			// A grant obtained here posts no toast; only the already-rooted branch does.
			UninstallActivity.rootGranted = rootShell.requestRoot();
		} else { 
			this.activity.handler.post(new SystemRootToastRunnable(this));
		}

		DebugLog.d("UninstallActivity", "/system/app");
		// Remount the system partition when root is available but it is read-only
		if ((UninstallActivity.rootGranted)
				&& (!new File("/system/app").canWrite())) {
			new SystemMounter(RootShell.getInstance()).remountSystem();
		}

	}
}
