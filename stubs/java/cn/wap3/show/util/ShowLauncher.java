// Stand-in for the maker's SDK class cn.wap3.show.util.ShowLauncher: leaves the splash screen,
// starting the target activity and finishing the current one.
package cn.wap3.show.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

public final class ShowLauncher {
	private ShowLauncher() {
	}

	public static void launch(Activity activity, Handler handler, Class<?> target, String name) {
		Log.i("ShowLauncher", "launch " + name);
		activity.startActivity(new Intent(activity, target));
		activity.finish();
	}
}
