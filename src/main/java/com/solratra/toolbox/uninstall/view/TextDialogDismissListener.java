/*
 * Handles count_dismiss: cancels TextDialog's current dialog when it is showing, and does nothing
 * else.
 */
package com.solratra.toolbox.uninstall.view;

import android.view.View;

final class TextDialogDismissListener implements View.OnClickListener {
	TextDialogDismissListener() {
	}

	@Override
	public final void onClick(final View v) {
		if (TextDialog.dialog != null && TextDialog.dialog.isShowing()) {
			TextDialog.dialog.cancel();
		}
	}
}
