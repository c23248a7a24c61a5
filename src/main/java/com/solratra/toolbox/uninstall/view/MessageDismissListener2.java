package com.solratra.toolbox.uninstall.view;

import android.view.View;

/**
 * Closes whichever dialog MessageDialog2 showed last, if it is still visible.
 */
final class MessageDismissListener2 implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        if (MessageDialog2.dialog != null && MessageDialog2.dialog.isShowing())
            MessageDialog2.dialog.cancel();
    }
}
