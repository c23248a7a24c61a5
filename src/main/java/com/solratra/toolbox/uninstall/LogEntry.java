package com.solratra.toolbox.uninstall;

/**
 * One row of the logs table, filled field by field in UninstallLogActivity.loadLogs.
 */
final class LogEntry {
	final UninstallLogActivity activity;
	long id;
	String appName;
	long apkSize;
	String apkFile;
	String pkgName;
	boolean isSysApp;
	long removeTime;
	String result;
	String appVersion;

	LogEntry(UninstallLogActivity activity) {
		this.activity = activity;
	}
}
