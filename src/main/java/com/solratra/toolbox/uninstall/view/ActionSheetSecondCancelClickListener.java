package com.solratra.toolbox.uninstall.view;

import android.view.View;
import com.solratra.toolbox.uninstall.AppItemActions;

final class ActionSheetSecondCancelClickListener implements View.OnClickListener {
	private final AppItemActions callback;

	ActionSheetSecondCancelClickListener(final AppItemActions callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(final View v) {
		// Same click action as the list variant, bound in the non-list layout without root.
		this.callback.onItemClick();
		if (ActionSheetDialog.dialog != null && ActionSheetDialog.dialog.isShowing()) {
			ActionSheetDialog.dialog.cancel();
		}
	}
}
