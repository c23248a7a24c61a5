/*
 * Handles call_confirm: runs the callback's onAction when one was given, so a null func just
 * closes the dialog, then cancels the owner's dialog if it is showing.
 */
package com.solratra.toolbox.uninstall.view;

import android.view.View;

final class CallbackDialogConfirmListener implements View.OnClickListener {
	private final Callback	callback;
	final CallbackDialog	owner;

	CallbackDialogConfirmListener(final CallbackDialog owner,
			final Callback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onClick(final View v) {
		if (this.callback != null) {
			this.callback.onAction();
		}
		if (this.owner.dialog != null && this.owner.dialog.isShowing()) {
			this.owner.dialog.cancel();
		}
	}
}
