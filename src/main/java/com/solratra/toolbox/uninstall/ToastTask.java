package com.solratra.toolbox.uninstall;

import android.widget.Toast;

/**
 * Posted only after root was granted; shows a short success toast.
 */
final class ToastTask implements Runnable {
    final NetworkCheckTask parent;
    ToastTask(NetworkCheckTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Toast.makeText(parent.activity, R.string.success_alarm, Toast.LENGTH_SHORT).show();
    }
}
