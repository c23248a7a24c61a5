// Stand-in for the maker's SDK class cn.wap3.base.AppContext: the SDK's Application base class.
// It keeps the running instance (for ConnectivityUtil) and hands out fixed channel ids.
package cn.wap3.base;

import android.app.Application;
import android.util.Log;

public class AppContext extends Application {
	private static AppContext instance;

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void prepare() {
		Log.i("Stub", "AppContext.prepare");
	}

	public int getCid() {
		return 1;
	}

	public int getSid() {
		return 1;
	}
}
