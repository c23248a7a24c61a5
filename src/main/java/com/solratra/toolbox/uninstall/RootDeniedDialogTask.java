package com.solratra.toolbox.uninstall;

import com.solratra.toolbox.uninstall.view.CallbackDialog;

/**
 * Shows a CallbackDialog on the root-check task's activity. A DialogConfirmListener built around
 * this task handles the confirm.
 */
final class RootDeniedDialogTask implements Runnable {
    final StartRootCheckTask parent;
    RootDeniedDialogTask(StartRootCheckTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        new CallbackDialog().show(parent.activity, new DialogConfirmListener(this));
    }
}
