/*
 * Key listener that treats Enter as handled. It hides the soft keyboard when the input method is
 * active and returns true, so the Enter event is consumed. Every other key returns false and is
 * passed on.
 */
package com.solratra.toolbox.uninstall;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.wap3.base.util.DebugLog;

final class EnterKeyListener implements View.OnKeyListener {
	final UninstallActivity activity;
	
    EnterKeyListener(UninstallActivity activity) {
    	this.activity = activity;
    }
    
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
    	boolean isEnterKey = false;
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // onKey runs for both the key-down and key-up events, so one Enter press can request
            // hiding twice.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                DebugLog.log("UninstallActivity", "输入了回车");
            }
            isEnterKey = true;
        }
        return isEnterKey;
    }
}
