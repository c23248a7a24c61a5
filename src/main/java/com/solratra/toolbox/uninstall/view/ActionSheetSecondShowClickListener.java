package com.solratra.toolbox.uninstall.view;

import android.view.View;
import com.solratra.toolbox.uninstall.AppItemActions;

final class ActionSheetSecondShowClickListener implements View.OnClickListener {
	private final AppItemActions callback;

	ActionSheetSecondShowClickListener(final AppItemActions callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(final View v) {
		// Same toggle action as the system-list variant, bound in the user-list multi-select layout.
		this.callback.toggleCheck();
		if (ActionSheetDialog.dialog != null && ActionSheetDialog.dialog.isShowing()) {
			ActionSheetDialog.dialog.cancel();
		}
	}
}
