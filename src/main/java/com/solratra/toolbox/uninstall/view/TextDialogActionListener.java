/*
 * Handles call_confirm: passes the context captured when the dialog was built to
 * AppSettings.openRootTech, then cancels TextDialog's current dialog if it is still showing.
 */
package com.solratra.toolbox.uninstall.view;

import android.content.Context;
import android.view.View;
import com.solratra.toolbox.uninstall.admin.AppSettings;

final class TextDialogActionListener implements View.OnClickListener {
	private final Context context;

	TextDialogActionListener(final Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(final View v) {
		AppSettings.openRootTech(context);
		if (TextDialog.dialog != null && TextDialog.dialog.isShowing()) {
			TextDialog.dialog.cancel();
		}
	}
}
