/*
 * Confirm callback for a single app from CategoryListAdapter. When AppSettings reports adb
 * enabled, it starts an UninstallWorker for the stored app on its own thread; otherwise it shows
 * OptionDialog with the adapter's context and handler instead of uninstalling.
 */
package com.solratra.toolbox.uninstall;

import com.solratra.toolbox.uninstall.admin.AppSettings;
import com.solratra.toolbox.uninstall.model.UninstallAppInfo;
import com.solratra.toolbox.uninstall.view.ConfirmCallback;
import com.solratra.toolbox.uninstall.view.OptionDialog;

final class UninstallConfirmListener implements ConfirmCallback {
	final CategoryListAdapter adapter;
	private final UninstallAppInfo appInfo;

	UninstallConfirmListener(CategoryListAdapter baseAdapter,
			final UninstallAppInfo uninstallAppInfo) {
		adapter = baseAdapter;
		appInfo = uninstallAppInfo;
	}

	@Override
	public final void onConfirm() {
		if (AppSettings.isAdbEnabled(adapter.context)) {
			new UninstallWorker(adapter, appInfo).start();
		} else {
			OptionDialog.show(adapter.context, adapter.handler);
		}
	}
}
