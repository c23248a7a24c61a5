package com.solratra.toolbox.uninstall;

import android.widget.Toast;

/**
 * Shows the success_alarm string as a short toast on the root-check task's activity. It runs no
 * root check of its own.
 */
final class RootGrantedToastTask implements Runnable {
    final StartRootCheckTask parent;
    RootGrantedToastTask(StartRootCheckTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Toast.makeText(parent.activity, R.string.success_alarm, Toast.LENGTH_SHORT).show();
    }
}
