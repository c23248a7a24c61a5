// Stand-in for the maker's SDK class cn.wap3.base.util.DebugLog: writes to android.util.Log.
// setDebug(false) silences the debug level (debug, d).
package cn.wap3.base.util;

import android.util.Log;

public final class DebugLog {
	private static final String TAG = "DebugLog";
	private static boolean debug = true;

	private DebugLog() {
	}

	public static void setDebug(boolean on) {
		debug = on;
	}

	public static void debug(String tag, String msg) {
		if (debug)
			Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void d(String msg) {
		debug(TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void print(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}
}
