/*
 * Whenever the watched view gains or loses focus, the activity's search input is emptied; hasFocus
 * is not checked.
 */
package com.solratra.toolbox.uninstall;

import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {

	final UninstallActivity activity;

	SearchFocusListener(
			UninstallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		this.activity.searchInput.setText("");
	}

}
