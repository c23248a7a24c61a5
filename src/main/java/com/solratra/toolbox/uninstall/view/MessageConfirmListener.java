/*
 * Handles message_confirm: runs onConfirm, then closes the current message dialog; the callback
 * must be non-null because it is called unchecked.
 */
package com.solratra.toolbox.uninstall.view;

import android.view.View;

final class MessageConfirmListener implements View.OnClickListener {
	private final ConfirmCallback callback;

	MessageConfirmListener(final ConfirmCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(final View v) {
		this.callback.onConfirm();
		MessageDialog.dismiss();
	}
}
