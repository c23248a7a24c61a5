/*
 * Cancel-button listener that closes OptionDialog's shared dialog if it is showing.
 */
package com.solratra.toolbox.uninstall.view;

import android.view.View;

final class OptionDismissListener implements View.OnClickListener {
    
    @Override
    public final void onClick(View view) {
        if (OptionDialog.dialog != null && OptionDialog.dialog.isShowing())
            OptionDialog.dialog.cancel();
    }
}
