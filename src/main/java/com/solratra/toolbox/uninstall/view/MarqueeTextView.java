/*
 * A TextView that always claims focus and forwards only focus gains to TextView. Losing view or
 * window focus never reaches the superclass, so the marquee scrolling it drives is not stopped.
 */
package com.solratra.toolbox.uninstall.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

	public MarqueeTextView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueeTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(final Context context) {
		super(context);
	}

	@Override
	protected void onFocusChanged(final boolean focused, final int direction,
			final Rect previouslyFocusedRect) {
		// Focus losses are swallowed here; only gains update the TextView's state.
		if (focused) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}
	}

	@Override
	public void onWindowFocusChanged(final boolean focused) {
		if (focused) {
			super.onWindowFocusChanged(focused);
		}
	}

	// Always report focus so the marquee keeps scrolling.
	@Override
	public boolean isFocused() {
		return true;
	}

}
