package com.solratra.toolbox.uninstall;

import android.view.View;

import com.solratra.toolbox.uninstall.admin.AppRemover;
import com.solratra.toolbox.uninstall.admin.AppSettings;
import com.solratra.toolbox.uninstall.admin.AppBackups;
import com.solratra.toolbox.uninstall.admin.RebootScript;
import com.solratra.toolbox.uninstall.admin.SoftwareUtils;
import com.solratra.toolbox.uninstall.model.UninstallAppInfo;
import com.solratra.toolbox.uninstall.model.UninstallItem;
import com.solratra.toolbox.uninstall.view.MessageDialog;
import com.solratra.toolbox.uninstall.view.OptionDialog;

import cn.wap3.base.util.DebugLog;

/**
 * Handles a tap on a row's action button. The path taken depends on root access, active-admin
 * state and whether it is a system app.
 */
final class CategoryUninstallClickListener implements View.OnClickListener {
	private final UninstallItem appItem;
	private final int position;
	final CategoryListAdapter adapter;

	CategoryUninstallClickListener(CategoryListAdapter baseAdapter, UninstallItem uninstallItem, int n) {
		this.adapter = baseAdapter;
		this.appItem = uninstallItem;
		this.position = n;
	}

	public final void onClick(final View view) {
		DebugLog.log("ExpoLoaderAdapter", "卸载啦");
		final String packageName = this.appItem.getPackageName();
		final UninstallAppInfo buildAppInfo = SoftwareUtils.buildAppInfo(this.adapter.context, packageName);
		// If app info can't be built, the item is marked not installed so the refreshed row shows its
		// inactive state.
		if (buildAppInfo == null) {
			((UninstallItem) this.adapter.items.get(this.position)).setInstalled(false);
			this.adapter.notifyDataSetChanged();
			return;
		}
		// With root, active device admins that aren't system apps are removed directly, and the
		// reboot script runs, but only when ADB is enabled. Otherwise the option dialog is shown.
		if (UninstallActivity.rootGranted) {
			if (!buildAppInfo.isSystemApp() && buildAppInfo.isActiveAdmin()) {
				if (AppSettings.isAdbEnabled(this.adapter.context)) {
					AppRemover.removeApp(this.adapter.context, buildAppInfo);
					RebootScript.run(this.adapter.context);
				} else {
					OptionDialog.show(this.adapter.context, this.adapter.handler);
				}
			} else if (!buildAppInfo.isSystemApp() && !UninstallActivity.uninstallMode) {
				SoftwareUtils.startSystemUninstall(this.adapter.context, buildAppInfo.getPackageName(), this.adapter.handler);
				if (UninstallActivity.autoBackup && !AppBackups.hasBackup(buildAppInfo.isSystemApp(), buildAppInfo)) {
					AppBackups.backupApp(buildAppInfo.isSystemApp(), buildAppInfo, this.adapter.context, this.adapter.handler);
				}
			} else {
				// All other root cases ask for confirmation first. System apps get the extra
				// system warning appended.
				String s = String.format(this.adapter.context.getString(R.string.confirm_uninstall_message), buildAppInfo.getLabel());
				if (buildAppInfo.isSystemApp()) {
					s = new StringBuilder(String.valueOf(s)).append(this.adapter.context.getString(R.string.confirm_uninstall_system_message)).toString();
				}
				MessageDialog.show(this.adapter.context, s, new UninstallConfirmListener(this.adapter, buildAppInfo));
			}
		}
		else if (buildAppInfo.isSystemApp() || buildAppInfo.isActiveAdmin()) {
			// Without root, system apps and active device admins aren't handled here; only message 13
			// is sent.
			this.adapter.handler.sendEmptyMessage(13);
		} else {
			// An ordinary app goes to the system uninstaller, with its backup made as a
			// user app.
			SoftwareUtils.startSystemUninstall(this.adapter.context, packageName, this.adapter.handler);
			if (UninstallActivity.autoBackup && !AppBackups.hasBackup(false, buildAppInfo)) {
				AppBackups.backupApp(false, buildAppInfo, this.adapter.context, this.adapter.handler);
			}
		}
	}
}
