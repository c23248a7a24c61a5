/*
 * Dismiss-button handler that cancels the dialog UpdateDateDialog.show last stored, when one
 * exists and is showing.
 */
package com.solratra.toolbox.uninstall.view;

import android.view.View;

final class UpdateDateDismissListener implements View.OnClickListener {
	UpdateDateDismissListener() {
	}

	@Override
	public final void onClick(final View arg0) {
		if (UpdateDateDialog.dialog != null && UpdateDateDialog.dialog.isShowing()) {
			UpdateDateDialog.dialog.cancel();
		}
	}
}
