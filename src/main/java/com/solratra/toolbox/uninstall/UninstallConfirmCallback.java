/*
 * Runs once the user confirms an uninstall and picks its path: a background UninstallThread when
 * the ADB setting is on, OptionDialog when it is off, or AppsListAdapter.uninstallWithRoot.
 */
package com.solratra.toolbox.uninstall;

import cn.wap3.base.util.DebugLog;

import com.solratra.toolbox.uninstall.admin.AppSettings;
import com.solratra.toolbox.uninstall.model.UninstallAppInfo;
import com.solratra.toolbox.uninstall.view.ConfirmCallback;
import com.solratra.toolbox.uninstall.view.OptionDialog;

final class UninstallConfirmCallback implements ConfirmCallback {

	final AppsListAdapter adapter;
	/**
	 * Index into adapter.items, read only for the system-list location check.
	 */
	private int position;

	public UninstallConfirmCallback(AppsListAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onConfirm() {
		// In either of these modes every entry takes the ADB path, whatever list it is in or where
		// its apk lives.
		if ((UninstallActivity.uninstallMode)
				|| (UninstallActivity.multiSelectMode)) {
			if (AppSettings.isAdbEnabled(this.adapter.context)) {
				DebugLog.d("uninstall", "isUsbOpen");
				new UninstallThread(this.adapter, this.position).start();
			} else {
				OptionDialog.show(this.adapter.context, this.adapter.handler);
			}
		} else {
			DebugLog.d("uninstall", "else");
			// In the system list, entries outside /system/app need the same ADB check. Every other
			// case goes to AppsListAdapter.uninstallWithRoot.
			if ((this.adapter.systemList)
					&& (!((UninstallAppInfo) this.adapter.items
							.get(this.position)).getFile().getAbsolutePath().startsWith("/system/app"))) {
				// For example, /system/priv-app/Foo.apk fails the "/system/app" prefix test and
				// lands here.
				if (AppSettings.isAdbEnabled(this.adapter.context)) {
					new UninstallThread(this.adapter, this.position).start();
				} else {
					OptionDialog.show(this.adapter.context,
							this.adapter.handler);
				}
			} else {
				// Reached by every entry in the user list, and by system-list entries whose path
				// begins with /system/app.
				DebugLog.d("uninstall", "else else");
				AppsListAdapter.uninstallWithRoot(this.adapter, this.position);
			}
		}
	}
}
