// Stand-in for the maker's SDK class cn.wap3.show.util.ActivityHelper: the quit dialog, an
// AlertDialog whose confirm button finishes the activity.
package cn.wap3.show.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

public final class ActivityHelper {
	private ActivityHelper() {
	}

	public static void init(Activity activity) {
		Log.i("Stub", "ActivityHelper.init " + activity.getClass().getSimpleName());
	}

	public static void showQuitDialog(final Activity activity, Handler handler, Class<?> target, String title) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.finish();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
