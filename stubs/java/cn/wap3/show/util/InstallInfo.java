// Stand-in for the maker's SDK class cn.wap3.show.util.InstallInfo: the app's first install time
// from PackageManager (0 when unknown).
package cn.wap3.show.util;

import android.content.Context;

public final class InstallInfo {
	private InstallInfo() {
	}

	public static long getInstallTime(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
		} catch (Exception e) {
			return 0;
		}
	}
}
