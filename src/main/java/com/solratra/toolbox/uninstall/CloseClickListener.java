/*
 * Closes the log screen by finishing the UninstallLogActivity passed in, whenever the view it is
 * attached to is clicked.
 */
package com.solratra.toolbox.uninstall;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final UninstallLogActivity activity;

    CloseClickListener(UninstallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
