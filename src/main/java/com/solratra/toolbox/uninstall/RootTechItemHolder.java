package com.solratra.toolbox.uninstall;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one row, stored in the row's tag by RootTechItemAdapter so binding skips the lookups.
 */
final class RootTechItemHolder {
	ImageView icon;
	TextView title;
	TextView summary;
	TextView name;
}
