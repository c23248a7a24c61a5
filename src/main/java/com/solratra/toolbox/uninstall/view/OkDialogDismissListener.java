/*
 * Handles ok_confirm: closes the current OkDialog through its static dismiss method.
 */
package com.solratra.toolbox.uninstall.view;

import android.view.View;

final class OkDialogDismissListener implements View.OnClickListener {
	OkDialogDismissListener() {
	}

	@Override
	public final void onClick(final View v) {
		OkDialog.dismiss();
	}
}
