/*
 * Callback given to the dialog shown for UninstallHandler message 13; when the dialog triggers its
 * action, it calls AppSettings.openRootTech with the handler's activity.
 */
package com.solratra.toolbox.uninstall;

import com.solratra.toolbox.uninstall.admin.AppSettings;
import com.solratra.toolbox.uninstall.view.Callback;

final class MessageCallback implements Callback {
    final UninstallHandler handler;
    private final int value;

    MessageCallback(final UninstallHandler handler, int val) {
        this.handler = handler;
        this.value = val;
    }

    @Override
    public final void onAction() {
        AppSettings.openRootTech(this.handler.activity);
    }
}
