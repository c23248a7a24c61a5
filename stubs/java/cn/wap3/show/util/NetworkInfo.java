// Stand-in for the maker's SDK class cn.wap3.show.util.NetworkInfo: the active network's type and
// subtype from ConnectivityManager (0 when there is none).
package cn.wap3.show.util;

import android.content.Context;
import android.net.ConnectivityManager;

public final class NetworkInfo {
	private NetworkInfo() {
	}

	private static android.net.NetworkInfo active(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static int getNetType(Context context) {
		android.net.NetworkInfo info = active(context);
		return info == null ? 0 : info.getType();
	}

	public static int getApnType(Context context) {
		android.net.NetworkInfo info = active(context);
		return info == null ? 0 : info.getSubtype();
	}
}
