/*
 * Keeps a static cache of active device-admin package names and answers membership either from
 * that cache or from a fresh DevicePolicyManager query. Until refreshAdminList has run, the cache
 * is empty and isAdminPackage returns false for every package.
 */
package com.solratra.toolbox.uninstall.admin;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.solratra.toolbox.uninstall.model.UninstallAppInfo;

/**
 * Active device admins from DevicePolicyManager, matched by package name.
 */
public final class DeviceAdminHelper {

	/**
	 * Packages of the active admins, filled by refreshAdminList.
	 */
	private static List<String> adminPackages = new ArrayList<String>();

	public static void refreshAdminList(Context context) {
		List<String> packages = new ArrayList<String>();
		List admins = listActiveAdmins(context);
		for (int i = 0; i < admins.size(); i++) {
			packages.add(((ComponentName) admins.get(i)).getPackageName());
		}
		adminPackages = packages;
	}

	public static boolean isAdminPackage(String packageName) {
		return adminPackages.contains(packageName);
	}

	/**
	 * The active admin components; empty when there are none.
	 */
	public static List listActiveAdmins(Context context) {
		DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// A missing service and a null list both become an empty list, so callers can loop without
		// null checks.
		List<ComponentName> admins = dpm == null ? null : dpm.getActiveAdmins();
		return admins == null ? new ArrayList<ComponentName>() : admins;
	}

	public static boolean isActiveAdminIn(List admins, UninstallAppInfo app) {
		for (int i = 0; i < admins.size(); i++) {
			// Only the package name is compared, so any admin component of the app counts as a
			// match.
			if (((ComponentName) admins.get(i)).getPackageName().equals(app.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public static boolean isActiveAdmin(Context context, UninstallAppInfo app) {
		return isActiveAdminIn(listActiveAdmins(context), app);
	}
}
