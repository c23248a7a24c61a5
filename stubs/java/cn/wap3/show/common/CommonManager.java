// Stand-in for the maker's SDK class cn.wap3.show.common.CommonManager (ad service): logs the
// calls; init reports start and finish at once, with no ad shown.
package cn.wap3.show.common;

import android.app.Activity;
import android.util.Log;

import cn.wap3.show.view.ShowView;

public final class CommonManager {
	private static final CommonManager INSTANCE = new CommonManager();

	private CommonManager() {
	}

	public static CommonManager getInstance() {
		return INSTANCE;
	}

	public void register(ShowView view) {
		Log.i("Stub", "CommonManager.register");
	}

	public void init(Activity activity, ShowCallback callback) {
		Log.i("Stub", "CommonManager.init " + activity.getClass().getSimpleName());
		callback.onStart();
		callback.onFinish();
	}
}
