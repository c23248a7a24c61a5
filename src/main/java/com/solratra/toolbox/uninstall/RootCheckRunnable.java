/*
 * Checks for root on a worker thread and remounts the system partition when root is available.
 * Failures are posted to the activity's handler, which then shows a dialog.
 */
package com.solratra.toolbox.uninstall;

import cn.wap3.base.util.DebugLog;

import com.solratra.toolbox.shell.RootShell;
import com.solratra.toolbox.uninstall.admin.AppSettings;
import com.solratra.toolbox.uninstall.admin.SystemMounter;

final class RootCheckRunnable implements Runnable {

	final RootRequestCallback outer;

	RootCheckRunnable(RootRequestCallback rootRequestCallback) {
		this.outer = rootRequestCallback;
	}

	@Override
	public final void run() {
		RootShell rootShell = RootShell.getInstance();
		UninstallActivity.rootGranted = rootShell.isRootGranted();

		if (!UninstallActivity.rootGranted) {
			// Root is only requested when ADB is enabled; otherwise the no-root option dialog is
			// posted and the check stops without remounting.
			if (!AppSettings.isAdbEnabled(this.outer.activity)) {
				this.outer.activity.handler.post(new NoRootOptionRunnable(
						this));
				return;
			}
			UninstallActivity.rootGranted = rootShell.requestRoot();
		}

		DebugLog.d("run", "isRooted=" + UninstallActivity.rootGranted);
		if (!UninstallActivity.rootGranted) {
			this.outer.activity.handler.post(new RootDeniedRunnable(this));
			return;
		}

		new SystemMounter(RootShell.getInstance()).remountSystem();
	}
}
