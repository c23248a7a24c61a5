/*
 * Opens a confirmation dialog for clearing the uninstall log; clearing happens only later, when
 * ClearLogConfirmListener receives a button click from that dialog.
 */
package com.solratra.toolbox.uninstall;

import android.view.View;

final class ClearLogClickListener implements View.OnClickListener {
    final UninstallLogActivity activity;

    ClearLogClickListener(UninstallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        UninstallLogActivity.createDialog(this.activity, this.activity.getString(R.string.title_clear_log), this.activity.getString(R.string.confirm_clear_log), new ClearLogConfirmListener(this)).show();
    }
}
