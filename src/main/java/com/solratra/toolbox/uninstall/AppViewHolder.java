package com.solratra.toolbox.uninstall;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one row, stored in the row's tag by AppListAdapter so binding skips the lookups.
 */
final class AppViewHolder {
	ImageView icon;
	TextView title;
	TextView summary;
	TextView name;
}
