/*
 * Overrides the app's resource locale in place using the current display metrics. 0 selects the
 * system default, 1 Simplified Chinese and 2 English. Any other value reapplies the current locale
 * unchanged.
 */
package com.solratra.toolbox.uninstall.admin;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import java.util.Locale;

import cn.wap3.base.util.DebugLog;

public final class LocaleSwitcher {

	public static void setLanguage(Context c, int language) {
		DebugLog.debug("LanguageUtil", "setLanuage");
		Configuration config = c.getResources().getConfiguration();
		DisplayMetrics dm = c.getResources().getDisplayMetrics();
		switch (language) {
		case 0:
			config.locale = Locale.getDefault();
			break;
		case 1:
			config.locale = Locale.SIMPLIFIED_CHINESE;
			break;
		case 2:
			config.locale = Locale.ENGLISH;
			break;
		default:
			break;
		}
		c.getResources().updateConfiguration(config, dm);
	}
}
