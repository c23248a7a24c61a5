/*
 * Bound to sheet_option_net; on click it asks the callback to search with index 1, then cancels
 * the action sheet if it is still showing.
 */
package com.solratra.toolbox.uninstall.view;

import android.view.View;
import com.solratra.toolbox.uninstall.AppItemActions;

final class ActionSheetOptionOneListener implements View.OnClickListener {
	private final AppItemActions callback;

	ActionSheetOptionOneListener(final AppItemActions callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(final View v) {
		this.callback.searchWeb(1);
		if (ActionSheetDialog.dialog != null && ActionSheetDialog.dialog.isShowing()) {
			ActionSheetDialog.dialog.cancel();
		}
	}
}
