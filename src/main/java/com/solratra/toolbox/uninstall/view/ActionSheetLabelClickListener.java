package com.solratra.toolbox.uninstall.view;

import android.view.View;
import com.solratra.toolbox.uninstall.AppItemActions;

final class ActionSheetLabelClickListener implements View.OnClickListener {
	private final AppItemActions callback;

	ActionSheetLabelClickListener(final AppItemActions callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(final View arg0) {
		// Shares the item's info. This label exists only in the non-list layout without root.
		this.callback.shareInfo();
		if (ActionSheetDialog.dialog != null && ActionSheetDialog.dialog.isShowing()) {
			ActionSheetDialog.dialog.cancel();
		}
	}
}
