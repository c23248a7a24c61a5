/*
 * Re-runs the app search after each edit. It passes the typed text and whether the current tab tag
 * is 0, the system-app tab. Only afterTextChanged does any work.
 */
package com.solratra.toolbox.uninstall;

import android.text.Editable;
import android.text.TextWatcher;

import cn.wap3.base.util.DebugLog;

final class SearchTextWatcher implements TextWatcher {
	final UninstallActivity activity;
	
    SearchTextWatcher(UninstallActivity activity) {
    	this.activity = activity;
    }
	
	@Override
	public void afterTextChanged(Editable s) {
        // Edits are ignored while the apps are loading.
        if(!UninstallActivity.appsLoading) {
        	// The tab tag must parse as an integer; a non-numeric tag throws NumberFormatException
        	// on every edit.
        	boolean isSysappTab = Integer.parseInt(activity.tabHost.getCurrentTabTag()) == 0;
        	String text = s.toString();
        	activity.searchApps(text, isSysappTab);
                DebugLog.log("UninstallActivity", "afterTextChanged=" + s.toString());
                DebugLog.log("UninstallActivity", "Integer.parseInt(tabHost.getCurrentTabTag())=" + Integer.parseInt(activity.tabHost.getCurrentTabTag()));
        }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
