package com.solratra.toolbox.uninstall.view;

import android.view.View;
import com.solratra.toolbox.uninstall.AppItemActions;

final class ActionSheetCancelClickListener implements View.OnClickListener {
	private final AppItemActions callback;

	ActionSheetCancelClickListener(final AppItemActions callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(final View v) {
		// Runs the item's click action, then closes the sheet. It is bound in the list layout
		// without root.
		this.callback.onItemClick();
		if (ActionSheetDialog.dialog != null && ActionSheetDialog.dialog.isShowing()) {
			ActionSheetDialog.dialog.cancel();
		}
	}
}
