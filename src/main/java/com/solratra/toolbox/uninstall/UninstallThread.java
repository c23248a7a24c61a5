/*
 * Runs the uninstall of one app, or of every checked app, from an AppsListAdapter off the UI
 * thread, reporting through the adapter's handler. run picks the batch or single path from
 * UninstallActivity.multiSelectMode, and both send ordinary removals through uninstallOne, which
 * backs up, removes and posts status text. UninstallActivity.enabledFlag is cleared at the start
 * and set again at the end, including the early return for a bad position. A success in the system
 * list advances a stored first-success counter from 0 to 1 to 2, and message 16 goes out when it
 * reads 1 afterwards.
 */
package com.solratra.toolbox.uninstall;

import com.solratra.toolbox.uninstall.admin.AppRemover;
import com.solratra.toolbox.uninstall.admin.AppSettings;
import com.solratra.toolbox.uninstall.admin.AppBackups;
import com.solratra.toolbox.uninstall.admin.DelayedAction;
import com.solratra.toolbox.uninstall.admin.LogRecorder;
import com.solratra.toolbox.uninstall.admin.SoftwareUtils;
import com.solratra.toolbox.uninstall.model.UninstallAppInfo;

import java.util.ArrayList;
import java.util.List;

import cn.wap3.base.util.DebugLog;

final class UninstallThread extends Thread {
	/**
	 * Only read in single mode; values outside the items range make run return without
	 * uninstalling.
	 */
	private int position = -1;
	final AppsListAdapter adapter;

	/**
	 * @param position 单个卸载时的列表位置
	 */
	public UninstallThread(AppsListAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * 执行卸载
	 */
	private boolean uninstallOne(final UninstallAppInfo uinfo) {
		// 备份软件
		if (UninstallActivity.autoBackup && !AppBackups.hasBackup(
				adapter.systemList, uinfo)) {
			// Runs only when auto-backup is on and hasBackup finds none, so an existing backup is
			// not made again.
			AppBackups.backupApp(adapter.systemList, uinfo, adapter.context,
					adapter.handler);
		}

		String appLabel = uinfo.getLabel();
		adapter.handler.sendMessage(adapter.handler.obtainMessage(
				17, -1, -1, String.format(
						adapter.context.getString(R.string.uninstalling),
						appLabel)));

		// 执行卸载
		boolean succ = false;
		// In the system list with a known APK file, the app is removed by deleting that file.
		// Otherwise a silent uninstall by package name is tried.
		if (adapter.systemList && uinfo.getApkFile() != null) {
			DebugLog.log("uninstall", "// 系统软件卸载");
			String apkPath = uinfo.getApkFile().getAbsolutePath();
			DebugLog.log("uninstall", "apkPath = " + apkPath);
			succ = SoftwareUtils.deletePackage(adapter.context,
					uinfo.getPackageName(), apkPath);
		} else {
			succ = SoftwareUtils.uninstallSilently(uinfo.getPackageName());
		}

		String message;
		// APK文件没有成功删除
		if (!succ && uinfo.getApkFile() != null && uinfo.getApkFile().exists()) {
			// The failure text is chosen only when succ is false and the APK file is still on
			// disk, so a false result with no APK file on record still gets the success text.
			message = appLabel
					+ adapter.context.getString(R.string.uninstall_failed_tip);
		} else {
			message = appLabel
					+ adapter.context.getString(R.string.uninstall_succ_tip);
		}
		adapter.handler.sendMessage(adapter.handler.obtainMessage(
				17, -1, -1, message));

		// The slogan follows 200 ms later. The returned succ is the raw removal result, not the
		// text chosen above.
		adapter.handler.sendMessageDelayed(adapter.handler.obtainMessage(
				17, -1, -1,
				adapter.context.getString(R.string.uninstall_slogan)), 200);
		return succ;
	}

	@Override
	public final void run() {
		// Cleared before any work and restored at every exit of run.
		UninstallActivity.enabledFlag = false;
		if (UninstallActivity.multiSelectMode) {
			// 首先分组
			List<UninstallAppInfo> otherItems = new ArrayList<UninstallAppInfo>();
			List<UninstallAppInfo> adminItems = new ArrayList<UninstallAppInfo>();
			// Walks checkedStates and items by the same index, so items must have at least as many
			// entries as checkedStates.
			for (int i = 0; i < adapter.checkedStates.size(); i++) {
				if ((Boolean) adapter.checkedStates.get(i)) {
					if (((UninstallAppInfo) adapter.items.get(i)).isActiveAdmin()) {
						adminItems.add((UninstallAppInfo) adapter.items.get(i));
					} else {
						otherItems.add((UninstallAppInfo) adapter.items.get(i));
					}
				}
			}

			// arg1 is the total number of checked items, e.g. 3 others plus 2 admins gives 5.
			adapter.handler.sendMessage(adapter.handler
					.obtainMessage(14,
							otherItems.size() + adminItems.size(), -1));
			boolean succ = false;
			// Only the last other result survives in succ, so the counter below depends on that
			// one app.
			for (int i = 0; i < otherItems.size(); i++) {
				succ = uninstallOne(otherItems.get(i));
				adapter.handler.sendMessage(adapter.handler.obtainMessage(
						17, i + 1, -1));
			}
			if (succ && adapter.systemList) {
				DebugLog.log("test", "multiuninstall isSysApp");
				final int status = AppSettings
						.getFirstUninstallSuccess(adapter.context);
				// The counter steps from 0 to 1, then from 1 to 2. Any other stored value is left
				// as it is, so later successes stop changing it once it reaches 2.
				if (status == 0) {
					AppSettings.setFirstUninstallSuccess(adapter.context, 1);
				} else if (status == 1) {
					AppSettings.setFirstUninstallSuccess(adapter.context, 2);
				}
			}

			// Admin items are handled after all others. With 3 others, their progress arg1
			// values are 4, 5, and so on.
			for (int i = 0; i < adminItems.size(); i++) {
				AppRemover.removeApp(adapter.context, adminItems.get(i));
				adapter.handler.sendMessage(adapter.handler.obtainMessage(
						17, otherItems
								.size()
								+ i + 1, -1));
			}

			adapter.handler.sendMessageDelayed(adapter.handler.obtainMessage(
					15, adapter.context
							.getString(R.string.uninstall_done)), 300);

			// Removing any admin item schedules the reboot script. Message 16 goes out only
			// when no admin was removed and the counter is exactly 1.
			boolean restart = adminItems.size() > 0;
			if (restart) {
				new DelayedAction(new UninstallDoneCallback(this)).start();
			} else if (AppSettings.getFirstUninstallSuccess(adapter.context) == 1) {
				adapter.handler
						.sendEmptyMessage(16);
			}
		} else {
			// A bad position still restores enabledFlag but sends no message 14 or 15.
			if (position < 0 || position >= adapter.items.size()) {
				UninstallActivity.enabledFlag = true;
				return;
			}

			adapter.handler
					.sendEmptyMessage(14);
			String appLabel = ((UninstallAppInfo) adapter.items.get(position)).getLabel();

			// Unlike multi mode, this one result alone drives the counter, the message 15 text and
			// the failure log.
			boolean succ = uninstallOne((UninstallAppInfo) adapter.items.get(position));

			if (succ && adapter.systemList) {
				DebugLog.log("test", "flag = " + succ);
				final int status = AppSettings
						.getFirstUninstallSuccess(adapter.context);
				if (status == 0) {
					AppSettings.setFirstUninstallSuccess(adapter.context, 1);
				} else if (status == 1) {
					AppSettings.setFirstUninstallSuccess(adapter.context, 2);
				}
			}

			String message;
			if (succ) {
				message = appLabel
						+ adapter.context.getString(R.string.uninstall_succ_tip);
			} else {
				message = appLabel
						+ adapter.context.getString(R.string.uninstall_failed_tip);
				LogRecorder.record(adapter.context, adapter.systemList,
						(UninstallAppInfo) adapter.items.get(position), false, false);
			}
			adapter.handler.sendMessageDelayed(adapter.handler.obtainMessage(
					15, message), 300);

			// Message 16 follows only a successful system-list removal that moved the counter from
			// 0 to 1 in this run.
			if (succ && adapter.systemList
					&& AppSettings.getFirstUninstallSuccess(adapter.context) == 1) {
				adapter.handler
						.sendEmptyMessage(16);
			}
		}
		UninstallActivity.enabledFlag = true;
	}
}
