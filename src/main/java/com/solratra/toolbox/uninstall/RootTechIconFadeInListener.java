/*
 * Handles image-load completion for RootTechItemAdapter. It records each URL whose bitmap arrived
 * and fades in only URLs not seen before. Its static record is separate from
 * CategoryIconFadeInListener's, so a URL already seen there still fades in here.
 */
package com.solratra.toolbox.uninstall;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class RootTechIconFadeInListener extends SimpleImageLoadingListener {

	/**
	 * URLs are added and never removed, so the list grows by one for each distinct URL shown.
	 */
	static final List loadedUris = Collections
			.synchronizedList(new LinkedList());

	// Fades an image in only the first time its URL is shown
	@Override
	public final void onLoadingComplete(String url, View imageView, Bitmap bitmap) {
		if (bitmap != null) {
			ImageView target = (ImageView) imageView;
			if (!loadedUris.contains(url)) {
				FadeInBitmapDisplayer.animate(target, 500);
				loadedUris.add(url);
			}
		}
	}
}
