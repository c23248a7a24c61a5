// Stand-in for Umeng's analytics class com.umeng.analytics.MobclickAgent: only logs the calls.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Umeng's real agent records sessions and events for upload; these methods record nothing.
 */
public final class MobclickAgent {
	private MobclickAgent() {
	}

	public static void onResume(Context context) {
		Log.i("Stub", "MobclickAgent.onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i("Stub", "MobclickAgent.onPause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String id, String label) {
		Log.i("Stub", "MobclickAgent.onEvent " + id + " " + label);
	}
}
