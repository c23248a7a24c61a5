// Stand-in for the maker's SDK class cn.wap3.update.common.UpdateHelper (self-update service):
// only logs the call.
package cn.wap3.update.common;

import android.util.Log;

public final class UpdateHelper {
	private UpdateHelper() {
	}

	public static void setDebug(boolean debug) {
		Log.i("Stub", "UpdateHelper.setDebug " + debug);
	}
}
