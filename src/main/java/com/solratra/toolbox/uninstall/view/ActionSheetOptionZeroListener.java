/*
 * Bound to sheet_option_baike; on click it asks the callback to search with index 0, then cancels
 * the action sheet if it is still showing.
 */
package com.solratra.toolbox.uninstall.view;

import android.view.View;
import com.solratra.toolbox.uninstall.AppItemActions;

final class ActionSheetOptionZeroListener implements View.OnClickListener {
	private final AppItemActions callback;

	ActionSheetOptionZeroListener(final AppItemActions callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(final View v) {
		this.callback.searchWeb(0);
		if (ActionSheetDialog.dialog != null && ActionSheetDialog.dialog.isShowing()) {
			ActionSheetDialog.dialog.cancel();
		}
	}
}
