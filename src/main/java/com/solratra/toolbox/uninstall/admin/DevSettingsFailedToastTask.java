/*
 * Shows the short cant_goto_usbmode toast; as a Runnable it can be posted to a handler, so the
 * toast is made on that handler's thread.
 */
package com.solratra.toolbox.uninstall.admin;

import com.solratra.toolbox.uninstall.R;
import android.content.Context;
import android.widget.Toast;

final class DevSettingsFailedToastTask implements Runnable {

    private final Context context;

    DevSettingsFailedToastTask(Context context) {
        this.context = context;
    }

    public final void run() {
        Toast.makeText(this.context, this.context.getString(R.string.cant_goto_usbmode), Toast.LENGTH_SHORT).show();
    }
}
