// Stand-in for the maker's SDK class cn.wap3.base.util.ConnectivityUtil: asks ConnectivityManager,
// on the running application context, whether a network is connected.
package cn.wap3.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.wap3.base.AppContext;

public final class ConnectivityUtil {
	private ConnectivityUtil() {
	}

	public static boolean isConnected() {
		AppContext context = AppContext.getInstance();
		if (context == null)
			return false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
