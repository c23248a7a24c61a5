/*
 * Applies a language picked from a choice dialog. Picking the current index does nothing.
 * Otherwise it sets the locale, saves the index under "locale" in the "setting" preferences, sends
 * a language broadcast, and restarts the main screen.
 */
package com.solratra.toolbox.uninstall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.wap3.base.util.DebugLog;

import com.solratra.toolbox.uninstall.admin.LocaleSwitcher;
import com.solratra.toolbox.uninstall.view.ChoiceCallbackI;

final class LocaleSwitchListener implements ChoiceCallbackI {
	final UninstallActivity activity;
	
    LocaleSwitchListener(UninstallActivity activity) {
    	this.activity = activity;
    }
    
    @Override
    public final void onChoice(int locale) {
        if (locale != activity.localeIndex) {
            LocaleSwitcher.setLanguage(activity, locale);
            SharedPreferences.Editor editor = activity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
            editor.putInt("locale", locale);
            // commit() writes synchronously, so the choice is stored before this activity finishes
            // and the new one starts.
            editor.commit();
            DebugLog.log("setting", "locale=" + locale);
            activity.sendBroadcast(new Intent("com.solratra.toolbox.uninstall.languageSetting"));
            // Nothing receives the broadcast: the main screen is restarted in the new language.
            activity.startActivity(new Intent(activity, UninstallActivity.class));
            activity.finish();
        }
    }
}
