/*
 * Fades a category icon in over 500 ms the first time its URI finishes loading. Later loads of the
 * same URI show without animation. The record of URIs is static, so it is shared by every listener
 * instance in the process.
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

final class CategoryIconFadeInListener extends SimpleImageLoadingListener {
	static final List<String> shownUrls;

	static {
		shownUrls = Collections.synchronizedList(new LinkedList<String>());
	}

	@Override
	public final void onLoadingComplete(final String imageUri, final View view, final Bitmap bitmap) {
		// A null bitmap runs no fade and records nothing, so a later successful load of that URI
		// still fades in.
		if (bitmap != null) {
			final ImageView imageView = (ImageView) view;
			if (!shownUrls.contains(imageUri)) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				shownUrls.add(imageUri);
			}
		}
	}
}
