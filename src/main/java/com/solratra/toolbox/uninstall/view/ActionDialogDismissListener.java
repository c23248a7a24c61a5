/*
 * Click handler for the action dialog's count_dismiss button; closes it through
 * ActionDialog.dismiss.
 */
package com.solratra.toolbox.uninstall.view;

import android.view.View;

final class ActionDialogDismissListener implements View.OnClickListener {
	ActionDialogDismissListener() {
	}

	@Override
	public final void onClick(final View v) {
		ActionDialog.dismiss();
	}
}
