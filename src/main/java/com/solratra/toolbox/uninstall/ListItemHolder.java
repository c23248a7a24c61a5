/*
 * Caches the four views of an AppSelectionAdapter row; getView stores it as the row's tag and
 * reads it back for recycled rows.
 */
package com.solratra.toolbox.uninstall;

import android.widget.ImageView;
import android.widget.TextView;

final class ListItemHolder {
	TextView sizeView;
	TextView labelView;
	TextView versionView;
	ImageView iconView;
	final AppSelectionAdapter adapter;

	ListItemHolder(AppSelectionAdapter baseAdapter) {
		adapter = baseAdapter;
	}
}
