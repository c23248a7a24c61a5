/*
 * Confirm-button listener of the option dialog: it opens the development settings through
 * AppSettings with the given context and handler, then closes OptionDialog's shared dialog if it
 * is still showing.
 */
package com.solratra.toolbox.uninstall.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.solratra.toolbox.uninstall.admin.AppSettings;

final class OptionConfirmListener implements View.OnClickListener {

    private final Context context;
    private final Handler handler;

    OptionConfirmListener(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        AppSettings.openDevelopmentSettings(context, handler);
        if (OptionDialog.dialog != null && OptionDialog.dialog.isShowing())
            OptionDialog.dialog.cancel();
    }
}
