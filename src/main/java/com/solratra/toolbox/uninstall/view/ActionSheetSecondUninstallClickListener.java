package com.solratra.toolbox.uninstall.view;

import android.view.View;
import com.solratra.toolbox.uninstall.AppItemActions;

final class ActionSheetSecondUninstallClickListener implements View.OnClickListener {
	private final AppItemActions callback;

	ActionSheetSecondUninstallClickListener(final AppItemActions callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(final View v) {
		// Same action as the system-list variant, bound in the user-list layout outside multi-select.
		this.callback.uninstall();
		if (ActionSheetDialog.dialog != null && ActionSheetDialog.dialog.isShowing()) {
			ActionSheetDialog.dialog.cancel();
		}
	}
}
