/*
 * Invoked when the message dialog's confirm button is clicked, before the dialog closes.
 */
package com.solratra.toolbox.uninstall.view;

public interface ConfirmCallback {
	public void onConfirm();
}
