/*
 * Sort-choice callback: choice 0 clears activity.sortWithSize, 1 sets it, and any other value
 * keeps the current flag.
 */
package com.solratra.toolbox.uninstall;

import com.solratra.toolbox.uninstall.admin.AppSettings;
import com.solratra.toolbox.uninstall.view.ChoiceListener;

final class OptionChangeListener implements ChoiceListener {
    final UninstallActivity activity;
    OptionChangeListener(UninstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChoice(int choice)
    {
        switch(choice) {
            default: break;
            case 0:
                activity.sortWithSize = false;
                break;
            case 1:
                activity.sortWithSize = true;
                break;
        }

        // The flag is saved and the list re-sorted on every choice, even one that was unknown or
        // left the flag unchanged.
        AppSettings.setSortWithSize(activity.getBaseContext(), activity.sortWithSize);
        activity.sortApps(activity.sortWithSize);
    }
}
