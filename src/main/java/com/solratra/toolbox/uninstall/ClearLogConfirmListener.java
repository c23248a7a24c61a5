/*
 * Runs UninstallLogActivity.clearAllLogs with the activity reached through the originating
 * ClearLogClickListener; the button argument is not checked before clearing.
 */
package com.solratra.toolbox.uninstall;

import android.content.DialogInterface;

final class ClearLogConfirmListener implements DialogInterface.OnClickListener {
    final ClearLogClickListener clickListener;

    ClearLogConfirmListener(ClearLogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        UninstallLogActivity.clearAllLogs(this.clickListener.activity);
    }
}
