package com.solratra.toolbox.uninstall;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.a.a.b.a.k;
import com.a.a.b.c.b;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class FadeInImageListener2 extends k {
	/**
	 * Shared by all instances and threads, so each image path fades in once per process. The list
	 * only grows.
	 */
	static final List<String> shownUrls;

	static {
		shownUrls = Collections.synchronizedList(new LinkedList<String>());
	}

	@Override
	public final void a(final String s, final View view, final Bitmap bitmap) {
		if (bitmap != null) {
			final ImageView imageView = (ImageView) view;
			if (!FadeInImageListener2.shownUrls.contains(s)) {
				// Fades for 500 ms, and only on the first successful load of this path.
				b.a(imageView, 500);
				FadeInImageListener2.shownUrls.add(s);
			}
		}
	}
}
