package com.solratra.toolbox.uninstall;

import android.content.DialogInterface;

/**
 * Negative button of the restore confirm dialog. The AlertDialog button already dismisses the
 * dialog, so nothing else is done here.
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {
	final ConfirmRestoreClickListener clickListener;

	DialogDismissListener(ConfirmRestoreClickListener confirmRestoreClickListener) {
		clickListener = confirmRestoreClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
	}
}
