package com.solratra.toolbox.uninstall.admin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.wap3.base.util.DebugLog;

import com.solratra.toolbox.shell.CommandResult;
import com.solratra.toolbox.shell.RootShell;
import com.solratra.toolbox.uninstall.UninstallLogActivity;
import com.solratra.toolbox.uninstall.model.UninstallAppInfo;

/**
 * Backups of apps in /sdcard/uninstall/systemApps/ and /sdcard/uninstall/userApps/, kept under the
 * apk's file name, and their restore.
 */
public final class AppBackups {

	private static final String SYSTEM_BACKUP_DIR = "/sdcard/uninstall/systemApps/";
	private static final String USER_BACKUP_DIR = "/sdcard/uninstall/userApps/";

	private static File backupFile(boolean isSystem, UninstallAppInfo app) {
		return new File(isSystem ? SYSTEM_BACKUP_DIR : USER_BACKUP_DIR, app.getFile().getName());
	}

	public static boolean hasBackup(boolean isSystem, UninstallAppInfo app) {
		return app.getFile() != null && UninstallLogActivity.hasApkFile(isSystem, app.getFile().getName());
	}

	/**
	 * Copies the app's apk into the backup folder. A failed copy sends message 12, which turns
	 * auto backup off and shows the hint.
	 */
	public static void backupApp(boolean isSystem, UninstallAppInfo app, Context context, Handler handler) {
		InputStream input = null;
		OutputStream output = null;
		try {
			File target = backupFile(isSystem, app);
			target.getParentFile().mkdirs();
			input = new FileInputStream(app.getFile());
			output = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = input.read(buffer)) != -1) {
				output.write(buffer, 0, read);
			}
			output.flush();
			DebugLog.info("AppBackups", "backup " + target.getAbsolutePath());
		} catch (Exception e) {
			ExceptionLogger.logException(e);
			handler.sendEmptyMessage(12);
		} finally {
			closeQuietly(input);
			closeQuietly(output);
		}
	}

	/**
	 * Copies a system-app backup back into /system/app with root. Returns false without root or
	 * when the copy fails.
	 */
	public static boolean restoreSystemApp(File backupApk) {
		RootShell rootShell = RootShell.getInstance();
		if (!rootShell.isRootGranted()) {
			return false;
		}
		new SystemMounter(rootShell).remountSystem();
		String target = "/system/app/" + backupApk.getName();
		CommandResult result = rootShell.shell.execute("cp " + MoveToPhoneTask.quoteArgument(backupApk.getAbsolutePath()) + " " + MoveToPhoneTask.quoteArgument(target));
		if (!result.isSuccess()) {
			return false;
		}
		return rootShell.shell.execute("chmod 644 " + MoveToPhoneTask.quoteArgument(target)).isSuccess();
	}

	/**
	 * Installs a user-app backup: with root through pm, otherwise through the system installer.
	 */
	public static void restoreApp(File backupApk, Context context) {
		RootShell rootShell = RootShell.getInstance();
		if (rootShell.isRootGranted()) {
			rootShell.shell.execute("pm install -r " + MoveToPhoneTask.quoteArgument(backupApk.getAbsolutePath()));
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(backupApk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				ExceptionLogger.logException(e);
			}
		}
	}
}
