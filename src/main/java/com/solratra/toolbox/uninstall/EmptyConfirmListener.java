/*
 * Dialog callback whose action does nothing. It only keeps a reference to the ConfirmDialogTask
 * that created it.
 */
package com.solratra.toolbox.uninstall;

import com.solratra.toolbox.uninstall.view.Callback;

final class EmptyConfirmListener implements Callback {
	final ConfirmDialogTask parent;

	EmptyConfirmListener(ConfirmDialogTask parent) {
		this.parent = parent;
	}

	@Override
	public final void onAction() {
	}
}
