/*
 * Shows one short toast on whichever thread runs it, so it is meant to be posted to a thread that
 * can show toasts.
 */
package com.solratra.toolbox.uninstall.admin;

import android.content.Context;
import android.widget.Toast;

import com.solratra.toolbox.uninstall.R;

/**
 * Shows the system_open_failed toast when the uninstall screen cannot be started.
 */
final class UninstallScreenFailedToastRunnable implements Runnable {
   
    private final Context context;
    
    UninstallScreenFailedToastRunnable(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        Toast.makeText(this.context,context.getString(R.string.system_open_failed), Toast.LENGTH_SHORT).show();
    }

}
