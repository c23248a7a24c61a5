package com.solratra.toolbox.uninstall.view;

import android.content.Context;
import android.view.View;

/**
 * Confirm button of ActionDialog, the "first built-in app uninstalled" notice. The notice needs
 * nothing more than being acknowledged, so confirming closes it through ActionDialog.dismiss.
 */
final class ActionDialogContextListener implements View.OnClickListener {
	private final Context context;

	ActionDialogContextListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(final View v) {
		ActionDialog.dismiss();
	}
}
