// Stand-in for Umeng's share class com.umeng.socialize.controller.UMServiceFactory: only logs
// the share.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class UMServiceFactory {
	private UMServiceFactory() {
	}

	public static void shareTo(Activity activity, SHARE_MEDIA media, String text, Bitmap image) {
		Log.i("Stub", "UMServiceFactory.shareTo " + media + ": " + text);
	}
}
