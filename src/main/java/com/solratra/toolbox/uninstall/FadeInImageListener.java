package com.solratra.toolbox.uninstall;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.a.a.b.c.b;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class FadeInImageListener extends com.a.a.b.a.k {

	/**
	 * Static and synchronized, so it is shared by every adapter in the process. It is never
	 * trimmed and grows with each distinct URL.
	 */
	static final List loadedUris = Collections
			.synchronizedList(new LinkedList());

	// Fades an image in only the first time its URL is shown
	@Override
	public final void a(String url, View imageView, Bitmap bitmap) {
		if (bitmap != null) {
			ImageView target = (ImageView) imageView;
			boolean firstFlag = !loadedUris.contains(url);
			if (firstFlag) {
				b.a(target, 500);
				loadedUris.add(url);
			}
		}
	}
}
