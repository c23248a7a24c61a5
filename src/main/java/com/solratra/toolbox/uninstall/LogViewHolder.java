/*
 * Caches the four text views of one log row for LogAdapter to reuse; the constructor taking a byte
 * only forwards to the private one.
 */
package com.solratra.toolbox.uninstall;

import android.widget.TextView;

final class LogViewHolder {
    final UninstallLogActivity activity;
    public TextView actionView;
    public TextView detailView;
    public TextView summaryView;
    public TextView timeView;

    private LogViewHolder(UninstallLogActivity activity) {
        this.activity = activity;
    }

    LogViewHolder(UninstallLogActivity activity, byte b) {
        this(activity);
    }
}
