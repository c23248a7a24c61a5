/*
 * Opens RestoreActivity from the log screen only when ConnectivityUtil reports a connection.
 * Otherwise it shows a short no-network toast and leaves the current screen unchanged.
 */
package com.solratra.toolbox.uninstall;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.wap3.base.util.ConnectivityUtil;

final class RestoreClickListener implements View.OnClickListener {
    final UninstallLogActivity activity;

    RestoreClickListener(UninstallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (ConnectivityUtil.isConnected()) {
            Intent intent = new Intent(this.activity, RestoreActivity.class);
            this.activity.startActivity(intent);
        } else {
            Toast.makeText(this.activity, R.string.hint_no_network, Toast.LENGTH_SHORT).show();
        }
    }
}
