/*
 * Handles choicedialog_second: reports choice 1 to the listener, then cancels ChoiceDialog's
 * current dialog if it is showing; the listener must be non-null.
 */
package com.solratra.toolbox.uninstall.view;

import android.view.View;

final class ChoiceSecondClickListener implements View.OnClickListener {
	private final ChoiceListener choice;

	ChoiceSecondClickListener(final ChoiceListener listener) {
		this.choice = listener;
	}

	@Override
	public final void onClick(final View arg1) {
		this.choice.onChoice(1);
		if (ChoiceDialog.dialog != null && ChoiceDialog.dialog.isShowing()) {
			ChoiceDialog.dialog.cancel();
		}
	}
}
