package com.solratra.toolbox.uninstall.view;

import android.view.View;
import com.solratra.toolbox.uninstall.AppItemActions;

final class ActionSheetMoveClickListener implements View.OnClickListener {
	private final AppItemActions callback;

	ActionSheetMoveClickListener(final AppItemActions callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(final View arg0) {
		// Moves the app. This label exists only in the user-list layout outside multi-select.
		this.callback.moveApp();
		if (ActionSheetDialog.dialog != null && ActionSheetDialog.dialog.isShowing()) {
			ActionSheetDialog.dialog.cancel();
		}
	}
}
