package com.solratra.toolbox.uninstall.view;

import android.view.View;

final class CountDialogDismissListener implements View.OnClickListener {
	CountDialogDismissListener() {
	}

	@Override
	public final void onClick(final View arg0) {
		// Reads the static field at click time, because each show replaces it.
		if (CountDialog.dialog != null && CountDialog.dialog.isShowing()) {
			CountDialog.dialog.cancel();
		}
	}
}
