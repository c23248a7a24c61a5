package com.solratra.toolbox.uninstall;

import android.widget.Toast;

/**
 * Shows the msg_rooted string as a short toast, using the context of logClickListener's adapter.
 */
final class BrowserFailedToastRunnable implements Runnable {
    final AppItemActions logClickListener;

    BrowserFailedToastRunnable(final AppItemActions logClickListener) {
        this.logClickListener = logClickListener;
    }

    @Override
    public final void run() {
        Toast.makeText(this.logClickListener.adapter.context, this.logClickListener.adapter.context.getString(R.string.msg_rooted), Toast.LENGTH_SHORT).show();
    }
}
