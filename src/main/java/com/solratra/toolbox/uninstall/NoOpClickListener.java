/*
 * Click handler for CategoryListAdapter whose onClick body is empty, so a click leads to no
 * action.
 */
package com.solratra.toolbox.uninstall;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	final CategoryListAdapter adapter;

	NoOpClickListener(CategoryListAdapter baseAdapter) {
		adapter = baseAdapter;
	}

	public final void onClick(View view) {
	}
}
