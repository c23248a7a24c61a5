package com.solratra.toolbox.uninstall;

import com.solratra.toolbox.uninstall.admin.AppBackups;
import com.solratra.toolbox.uninstall.admin.LogRecorder;
import com.solratra.toolbox.uninstall.admin.SoftwareUtils;
import com.solratra.toolbox.uninstall.model.UninstallAppInfo;

import cn.wap3.base.util.DebugLog;

/**
 * Single-app uninstall thread for CategoryListAdapter. Whether it is a system app picks between
 * deleting the APK file and a silent uninstall.
 */
final class UninstallWorker extends Thread {
	final CategoryListAdapter adapter;
	private UninstallAppInfo appInfo = null;

	public UninstallWorker(CategoryListAdapter adapter, UninstallAppInfo appInfo) {
		super();
		this.adapter = adapter;
		this.appInfo = appInfo;
	}

	@Override
	public final void run() {
		UninstallActivity.enabledFlag = false;
		// A null app ends the run here, before message 14 and before enabledFlag is set back to
		// true.
		if (appInfo == null) {
			return;
		}

		adapter.handler.sendEmptyMessage(14);
		String appLabel = appInfo.getLabel();
		final UninstallAppInfo uinfo = this.appInfo;

		// 备份软件
		if (UninstallActivity.autoBackup && !AppBackups.hasBackup(uinfo.isSystemApp(), uinfo)) {
			// The backup is made before removal, and only when none exists yet.
			AppBackups.backupApp(uinfo.isSystemApp(), uinfo, adapter.context,
					adapter.handler);
		}
		adapter.handler.sendMessage(adapter.handler.obtainMessage(
				17, -1, -1,
				String.format(adapter.context
						.getString(R.string.uninstalling), appLabel)));

		// 执行卸载
		boolean succ = false;
		// System apps with a known APK file are removed by deleting that file.
		if (uinfo.isSystemApp() && uinfo.getApkFile() != null) {
			DebugLog.log("uninstall", "// 系统软件卸载");
			String apkPath = uinfo.getApkFile().getAbsolutePath();
			DebugLog.log("uninstall", "apkPath = " + apkPath);
			succ = SoftwareUtils.deletePackage(adapter.context,
					uinfo.getPackageName(), apkPath);
		} else {
			succ = SoftwareUtils.uninstallSilently(uinfo.getPackageName());
		}

		// Shown as success whenever the APK file is gone, even if the call returned false.
		String message;
		// APK文件没有成功删除
		if (!succ && uinfo.getApkFile() != null && uinfo.getApkFile().exists()) {
			message = appLabel
					+ adapter.context.getString(R.string.uninstall_failed_tip);
		} else {
			message = appLabel
					+ adapter.context.getString(R.string.uninstall_succ_tip);
		}
		adapter.handler.sendMessage(adapter.handler.obtainMessage(
				17, -1, -1, message));
		// Delayed 200 ms so it arrives after the result text.
		adapter.handler.sendMessageDelayed(adapter.handler.obtainMessage(
				17, -1, -1, adapter.context
						.getString(R.string.uninstall_slogan)), 200);

		// Unlike the text above, this message follows succ alone. A false succ also calls
		// LogRecorder.record.
		if (succ) {
			message = appLabel
					+ adapter.context.getString(R.string.uninstall_succ_tip);
		} else {
			message = appLabel
					+ adapter.context.getString(R.string.uninstall_failed_tip);
			LogRecorder.record(adapter.context, appInfo.isSystemApp(),
					appInfo, false, false);
		}
		// Delayed 300 ms so it lands after the 200 ms slogan.
		adapter.handler
				.sendMessageDelayed(adapter.handler.obtainMessage(
						15, message),
						300);
		UninstallActivity.enabledFlag = true;
	}
}
