package com.solratra.toolbox.uninstall;

import com.solratra.toolbox.uninstall.view.OptionDialog;

/**
 * Shows the option dialog for the root-check task's activity, passing its handler. Unlike
 * NoRootOptionRunnable, it neither reloads nor sets rootCheckPending.
 */
final class NoRootOptionTask implements Runnable {
    final StartRootCheckTask parent;
    NoRootOptionTask(StartRootCheckTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        OptionDialog.show(parent.activity, parent.activity.handler);
    }
}
