/*
 * Keeps the row views that RestoreListAdapter.getView looks up once per inflated row, stored in
 * the row's tag for reuse.
 */
package com.solratra.toolbox.uninstall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class RestoreViewHolder {
	final RestoreListAdapter adapter;
	TextView nameView;
	TextView dateView;
	TextView sizeView;
	View background;
	ImageView iconView;

	RestoreViewHolder(RestoreListAdapter adapter) {
		this.adapter = adapter;
	}
}
