package com.solratra.toolbox.uninstall.view;

import android.view.View;
import com.solratra.toolbox.uninstall.AppItemActions;

final class ActionSheetUninstallClickListener implements View.OnClickListener {
	private final AppItemActions callback;

	ActionSheetUninstallClickListener(final AppItemActions callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(final View v) {
		// Uninstalls the item, then closes the sheet. It is bound in the system-list layout
		// outside multi-select.
		this.callback.uninstall();
		if (ActionSheetDialog.dialog != null && ActionSheetDialog.dialog.isShowing()) {
			ActionSheetDialog.dialog.cancel();
		}
	}
}
