// Stand-in for the maker's SDK class cn.wap3.show.common.ShowLauncher: opens a URL with an
// ACTION_VIEW intent (the browser); a missing handler is logged.
package cn.wap3.show.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public final class ShowLauncher {
	private ShowLauncher() {
	}

	public static void open(Context context, int id, String url, String title, boolean flag) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.w("ShowLauncher", "no activity for " + url);
		}
	}
}
