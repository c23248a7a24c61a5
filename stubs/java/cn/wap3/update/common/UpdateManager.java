// Stand-in for the maker's SDK class cn.wap3.update.common.UpdateManager (self-update service):
// only logs the check.
package cn.wap3.update.common;

import android.content.Context;
import android.util.Log;

public final class UpdateManager {
	private static final UpdateManager INSTANCE = new UpdateManager();

	private UpdateManager() {
	}

	public static UpdateManager getInstance() {
		return INSTANCE;
	}

	public void checkUpdate(Context context, boolean silent) {
		Log.i("Stub", "UpdateManager.checkUpdate silent=" + silent);
	}
}
