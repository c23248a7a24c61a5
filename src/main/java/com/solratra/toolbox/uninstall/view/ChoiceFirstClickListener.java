/*
 * Handles choicedialog_first: reports choice 0 to the listener before cancelling ChoiceDialog's
 * current dialog, so the listener runs while the dialog is still open.
 */
package com.solratra.toolbox.uninstall.view;

import android.view.View;

final class ChoiceFirstClickListener implements View.OnClickListener {
	private final ChoiceListener choice;

	ChoiceFirstClickListener(final ChoiceListener listener) {
		this.choice = listener;
	}

	@Override
	public final void onClick(final View arg0) {
		this.choice.onChoice(0);
		if (ChoiceDialog.dialog != null && ChoiceDialog.dialog.isShowing()) {
			ChoiceDialog.dialog.cancel();
		}
	}
}
