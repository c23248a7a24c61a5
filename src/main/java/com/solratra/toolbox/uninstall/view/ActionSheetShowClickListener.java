/*
 * Bound to sheet_show in the system-list multi-select layout; toggles the item's check through the
 * callback, then cancels the action sheet if it is showing.
 */
package com.solratra.toolbox.uninstall.view;

import android.view.View;
import com.solratra.toolbox.uninstall.AppItemActions;

final class ActionSheetShowClickListener implements View.OnClickListener {
	private final AppItemActions callback;

	ActionSheetShowClickListener(final AppItemActions callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(final View v) {
		this.callback.toggleCheck();
		if (ActionSheetDialog.dialog != null && ActionSheetDialog.dialog.isShowing()) {
			ActionSheetDialog.dialog.cancel();
		}
	}
}
