/*
 * Handles count_dismiss: closes the current message dialog without running the confirm callback.
 */
package com.solratra.toolbox.uninstall.view;

import android.view.View;

final class MessageDismissListener implements View.OnClickListener {
	MessageDismissListener() {
	}

	@Override
	public final void onClick(final View v) {
		MessageDialog.dismiss();
	}
}
