package com.solratra.toolbox.uninstall;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view cache stored as a row's tag by CategoryListAdapter, so views are looked up once per
 * inflated row.
 */
final class AppRowHolder {
	ImageView iconView;
	TextView nameView;
	ImageView actionButton;
	TextView sizeView;
}
