/*
 * On click, shows RestoreActivity's confirm dialog with the restore title and message, wiring a
 * RestoreConfirmListener and a DialogDismissListener that both hold this listener.
 */
package com.solratra.toolbox.uninstall;

import android.view.View;

final class ConfirmRestoreClickListener implements android.view.View.OnClickListener {
	final RestoreActivity activity;

	ConfirmRestoreClickListener(RestoreActivity restoreActivity) {
		activity = restoreActivity;
	}

	public final void onClick(final View view) {
		RestoreActivity.createConfirmDialog(this.activity, this.activity
				.getString(R.string.restore_confirm_title), this.activity
				.getString(R.string.restore_confirm_message),
				new RestoreConfirmListener(this),
				new DialogDismissListener(this)).show();
	}
}
