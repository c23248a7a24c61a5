/*
 * Click listener for the first option of the language choice dialog: it reports index 0 to the
 * callback, then closes that dialog if it is showing.
 */
package com.solratra.toolbox.uninstall.view;

import android.view.View;

final class FirstChoiceListener implements View.OnClickListener {
   
    private final ChoiceCallbackI callback;

    FirstChoiceListener(ChoiceCallbackI callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        // The choice is reported before the dialog closes.
        callback.onChoice(0);
        if (LanguageChoiceDialog.dialog != null && LanguageChoiceDialog.dialog.isShowing())
            LanguageChoiceDialog.dialog.cancel();
    }
}
