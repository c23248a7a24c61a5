/*
 * Runs the callback's onAction first, then cancels ButtonDialog's current dialog if it is showing;
 * callback must be non-null.
 */
package com.solratra.toolbox.uninstall.view;

import android.view.View;

final class ButtonDialogClickListener implements View.OnClickListener {
	private final Callback	callback;

	ButtonDialogClickListener(final Callback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(final View v) {
		this.callback.onAction();
		if (ButtonDialog.dialog != null && ButtonDialog.dialog.isShowing()) {
			ButtonDialog.dialog.cancel();
		}
	}
}
