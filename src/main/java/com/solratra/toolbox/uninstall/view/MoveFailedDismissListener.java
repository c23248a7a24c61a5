package com.solratra.toolbox.uninstall.view;

import android.view.View;

/**
 * Closes whichever dialog MoveFailedDialog showed last, if it is still visible.
 */
final class MoveFailedDismissListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        if (MoveFailedDialog.dialog != null && MoveFailedDialog.dialog.isShowing())
            MoveFailedDialog.dialog.cancel();
    }
}
