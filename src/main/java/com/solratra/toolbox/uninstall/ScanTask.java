package com.solratra.toolbox.uninstall;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solratra.toolbox.uninstall.model.UninstallAppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans the backup folders for .apk files off the UI thread. Sends RestoreHandler what 0 (a
 * loading String) first, then fills activity.loadedItems and sends what 1.
 */
final class ScanTask implements Runnable {
	final RestoreActivity activity;

	ScanTask(RestoreConfirmListener listener) {
		this(listener.clickListener.activity);
	}

	ScanTask(RestoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.handler.sendMessage(activity.handler.obtainMessage(0,
				activity.getString(R.string.loading)));
		List items = new ArrayList();
		// State 1 marks a system app backup, 2 a user app backup.
		scan(new File("/sdcard/uninstall/systemApps/"), 1, items);
		scan(new File("/sdcard/uninstall/userApps/"), 2, items);
		activity.loadedItems.addAll(items);
		activity.handler.sendEmptyMessage(1);
	}

	private void scan(File dir, int state, List items) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		PackageManager pm = activity.getPackageManager();
		for (File file : files) {
			if (!file.isFile() || !file.getName().endsWith(".apk")) {
				continue;
			}
			UninstallAppInfo info = new UninstallAppInfo();
			info.setFile(file);
			info.setName(file.getName());
			info.setSize(file.length());
			info.setState(state);
			PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
			if (packageInfo != null && packageInfo.applicationInfo != null) {
				ApplicationInfo appInfo = packageInfo.applicationInfo;
				// The archive's paths must be set before its label and icon can be loaded.
				appInfo.sourceDir = file.getAbsolutePath();
				appInfo.publicSourceDir = file.getAbsolutePath();
				info.setName(String.valueOf(pm.getApplicationLabel(appInfo)));
				info.setIcon(pm.getApplicationIcon(appInfo));
			}
			items.add(info);
		}
	}
}
