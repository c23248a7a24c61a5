/*
 * Reads per-category app lists that DownloadListTask saved as JSON in the app's files directory,
 * and turns each entry into an UninstallItem marked with its installed, system and device-admin
 * status. categoryKey maps a category number to a file base name, and both this class and
 * DownloadListTask use it, so the file written and the file read share a name. DownloadListTask
 * sets and clears the three static loading flags to skip a download for a category whose flag is
 * already set. downloadAppList only starts that task on a new thread.
 */
package com.solratra.toolbox.uninstall.admin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.solratra.toolbox.uninstall.model.UninstallItem;
import com.solratra.toolbox.uninstall.model.UninstallVersion;

public final class AppLists {
	static boolean userappLoading = false;
	static boolean sysappLoading = false;
	static boolean devicepoliceLoading = false;

	/**
	 * Returns the whole file decoded with the platform default charset. Returns null when the file
	 * is missing or a read fails, and callers take null to mean there is no list.
	 */
	private static String readFile(File file2) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file2);
			byte buf[] = new byte[1024];
			int len;
			while ((len = fis.read(buf)) != -1) {
				outStream.write(buf, 0, len);
			}
			outStream.flush();

			return outStream.toString();
		} catch (FileNotFoundException e) {
			ExceptionLogger.logException(e);
		} catch (IOException e) {
			ExceptionLogger.logException(e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					ExceptionLogger.logException(e);
				}
			}
		}

		return null;
	}

	/**
	 * Returns null, not an empty list, when the category is unknown, the file can't be read, the
	 * text isn't a JSON array, or any entry lacks one of the required keys. An empty JSON array
	 * gives an empty list.
	 */
	public static List loadAppList(Context context, int category) {
		List<UninstallItem> apps = new ArrayList<UninstallItem>();

		String filename = categoryKey(category);
		if (filename != null) {

			String jsonStr = readFile(new File(context.getFilesDir(), filename
					+ ".json"));
			if (jsonStr != null) {
				try {
					// The installed-package list and the admin list are fetched once per call,
					// before the loop, rather than once per entry.
					List<PackageInfo> packages = context.getPackageManager()
							.getInstalledPackages(0);
					DeviceAdminHelper.refreshAdminList(context);
					JSONArray array = new JSONArray(jsonStr);
					int len = array.length();
					for (int i = 0; i < len; i++) {
						JSONObject obj = array.getJSONObject(i);
						UninstallItem item = new UninstallItem();
						item.setLabel(obj.getString("appName"));
						item.setIconUrl(obj.getString("icon"));
						item.setOrder(obj.getInt("order"));
						String pkgName = obj.getString("pkgName");
						item.setPackageName(pkgName);
						item.setUninstallCount(obj.getInt("times"));
						item.setSystem(AppSettings.isSystemApp(context, pkgName));
						item.setActiveAdmin(DeviceAdminHelper.isAdminPackage(pkgName));
						item.setInstalled(hasInstalledPackage(packages,
								item.getPackageName()));
						apps.add(item);
					}
					return apps;
				} catch (JSONException e) {
					ExceptionLogger.logException(e);
				}
			}
		}

		return null;
	}


	public static void downloadAppList(Context context, Handler handler,
			int category, UninstallVersion version) {
		DownloadListTask task = new DownloadListTask(category, context, handler,
				version);
		Thread t = new Thread(task);
		t.start();
	}

	private static boolean hasInstalledPackage(List<PackageInfo> packages,
			String name) {
		for (PackageInfo info : packages) {
			// A package counts as installed only if its APK path still exists on disk and its name
			// matches. The scan is linear, so loadAppList does entries times installed packages
			// checks.
			if (new File(info.applicationInfo.sourceDir).exists()) {
				if (name.equals(info.packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * For example, category 3 gives userapp, which means userapp.json locally and userapp.jsp on
	 * the server. Any other number gives null, and both loading and downloading then do nothing.
	 */
	static String categoryKey(int category) {
		switch (category) {
		case 2:
			return "devicepolice";
		case 3:
			return "userapp";
		case 1:
			return "sysapp";
		default:
			return null;
		}
	}
}
