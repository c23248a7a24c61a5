/*
 * Dialog callback that calls AppSettings.openRootTech with the activity held by the parent of its
 * RootDeniedDialogTask, reached through parent.parent.
 */
package com.solratra.toolbox.uninstall;

import com.solratra.toolbox.uninstall.admin.AppSettings;
import com.solratra.toolbox.uninstall.view.Callback;

final class DialogConfirmListener implements Callback {
    final RootDeniedDialogTask parent;
    DialogConfirmListener(RootDeniedDialogTask parent) {
        this.parent = parent;
    }

    @Override
    public final void onAction() {
        AppSettings.openRootTech(parent.parent.activity);
    }
}
