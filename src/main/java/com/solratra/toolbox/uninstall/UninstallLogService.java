/*
 * Started service that turns one start intent into one row in the LogsContract provider. onStart
 * copies the extras into fields, stamps the current time as removeTime and inserts the row.
 * Binding is not supported, since onBind returns null. The column keys match the projection read
 * by UninstallLogActivity.
 */
package com.solratra.toolbox.uninstall;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;

import cn.wap3.base.util.DebugLog;

public class UninstallLogService extends Service {

	String appName;
	/** APK文件名 */
	String apkFile;
	/** 包名 */
	String pkgName;

	String appVersion;
	/** APK文件大小 */
	long apkSize;
	/** 是否系统应用 */
	boolean isSysApp;
	/** 卸载结果 */
	String result;

	/**
	 * Falls back to "false" whenever the intent gives no qury extra.
	 */
	String query = "false";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		DebugLog.info("LogService", "onCreate end.......");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DebugLog.info("LogService", "onDestroy..");
	}

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);

		// 获取日志信息
		try {
			appName = intent.getStringExtra("appName");
			apkFile = intent.getStringExtra("apkfile");
			pkgName = intent.getStringExtra("pkgName");

			// Missing extras default to size 0 and non-system; missing strings stay null.
			apkSize = intent.getLongExtra("apksize", 0);

			isSysApp = intent.getBooleanExtra("isSysApp", false);

			result = intent.getStringExtra("result");

			appVersion = intent.getStringExtra("appVersion");

			query = intent.getStringExtra("qury");
			if (query == null) {
				query = "false";
			}

		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.info("LogService", "onStart get Intetn value error!");
			// no row is written from fields the intent did not give
			return;
		}

		ContentValues values = new ContentValues();

		values.clear();
		// The time is taken when the log is written, in milliseconds since the epoch.
		Long removeTime = Long.valueOf(System.currentTimeMillis());
		values.put("appName", appName);
		values.put("apksize", apkSize);
		values.put("apkfile", apkFile);
		values.put("pkgName", pkgName);
		// Stored as 1 or 0 because UninstallLogActivity reads this column as an int and compares
		// it with 1.
		values.put("isSysApp", (isSysApp ? 1 : 0));
		values.put("removeTime", removeTime);
		values.put("result", result);
		values.put("appVersion", appVersion);
		values.put("qury", query);

		try {

			// A failed insert is only logged; no retry is made and the service keeps running.
			getContentResolver().insert(LogsContract.CONTENT_URI, values);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.info("LogService", "onStart insert  error!");
		}

		DebugLog.info("LogService", "onStart");
	}
}
