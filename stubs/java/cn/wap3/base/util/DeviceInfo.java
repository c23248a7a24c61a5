// Stand-in for the maker's SDK class cn.wap3.base.util.DeviceInfo: IMEI and IMSI from
// TelephonyManager, "" when they are not available or not permitted.
package cn.wap3.base.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public final class DeviceInfo {
	private DeviceInfo() {
	}

	public static String getImei(Context context) {
		try {
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return id == null ? "" : id;
		} catch (SecurityException e) {
			Log.w("DeviceInfo", "getImei: " + e);
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return id == null ? "" : id;
		} catch (SecurityException e) {
			Log.w("DeviceInfo", "getImsi: " + e);
			return "";
		}
	}
}
