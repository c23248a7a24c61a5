/*
 * Orders UninstallAppInfo items by their APK file's last-modified time, newest first. With times
 * 200 and 100, compare(item100, item200) returns 1, so item200 sorts ahead; equal times return 0.
 */
package com.solratra.toolbox.uninstall;

import java.util.Comparator;

import com.solratra.toolbox.uninstall.model.UninstallAppInfo;

final class LastModifiedComparator implements Comparator {
	final RestoreActivity activity;

	LastModifiedComparator(RestoreActivity restoreActivity) {
		this.activity = restoreActivity;
	}

	public final int compare(Object obj, Object obj2) {
		UninstallAppInfo uninstallAppInfo = (UninstallAppInfo) obj;
		UninstallAppInfo uninstallAppInfo2 = (UninstallAppInfo) obj2;
		if (uninstallAppInfo.getApkFile().lastModified() < uninstallAppInfo2
				.getApkFile().lastModified()) {
			return 1;
		}
		if (uninstallAppInfo.getApkFile().lastModified() > uninstallAppInfo2
				.getApkFile().lastModified()) {
			return -1;
		}
		return 0;
	}
}
