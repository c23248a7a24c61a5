/*
 * Handles call_cancel: cancels the dialog of the CallbackDialog it was built with, when that
 * dialog is showing, and runs no action.
 */
package com.solratra.toolbox.uninstall.view;

import android.view.View;

final class CallbackDialogDismissListener implements View.OnClickListener {
	final CallbackDialog callback;

	CallbackDialogDismissListener(final CallbackDialog callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(final View v) {
		if (this.callback.dialog != null && this.callback.dialog.isShowing()) {
			this.callback.dialog.cancel();
		}
	}
}
