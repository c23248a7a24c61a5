/*
 * Orders UninstallAppInfo items by label using a Chinese-locale Collator, and falls back to
 * String.compareTo if no collator is returned.
 */
package com.solratra.toolbox.uninstall;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import com.solratra.toolbox.uninstall.model.UninstallAppInfo;

final class NameComparator implements Comparator {
	final UninstallActivity activity;
	
    NameComparator(UninstallActivity activity) {
    	this.activity = activity;
    }
    
    @Override
    public final int compare(Object first, Object second) {
        int value = 0;
        // Collator.getInstance returns a fresh instance on each call, so every comparison builds
        // two of them. A null label throws.
        if (Collator.getInstance(Locale.CHINESE) != null) {
            value = Collator.getInstance(Locale.CHINESE).compare(((UninstallAppInfo)first).getLabel(), ((UninstallAppInfo)second).getLabel());
        } else {
            value = (((UninstallAppInfo)first).getLabel()).compareTo(((UninstallAppInfo)second).getLabel());
        }
        return value;
    }
}
