/*
 * Caches the views of an AppsListAdapter row together with the row view itself, and keeps a
 * reference to the adapter that built it.
 */
package com.solratra.toolbox.uninstall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class UninstallViewHolder {
	ImageView iconView;
	TextView titleView;	// 应用标题
	TextView summaryView; // 应用概要信息
	TextView iconLabelView;
	View rowView;
	final AppsListAdapter adapter;

	UninstallViewHolder(AppsListAdapter baseAdapter) {
		adapter = baseAdapter;
	}
}
