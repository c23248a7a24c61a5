/*
 * Bound to sheet_option_poisoned; on click it asks the callback to search with index 2, then
 * cancels the action sheet if it is still showing.
 */
package com.solratra.toolbox.uninstall.view;

import android.view.View;
import com.solratra.toolbox.uninstall.AppItemActions;

final class ActionSheetOptionTwoListener implements View.OnClickListener {
	private final AppItemActions callback;

	ActionSheetOptionTwoListener(final AppItemActions callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(final View v) {
		this.callback.searchWeb(2);
		if (ActionSheetDialog.dialog != null && ActionSheetDialog.dialog.isShowing()) {
			ActionSheetDialog.dialog.cancel();
		}
	}
}
