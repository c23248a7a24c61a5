/*
 * Non-cancelable loading dialog held in static fields, so show, setMessage and dismiss can be
 * called from different places without passing the dialog around. Each show builds a new dialog
 * and replaces the reference, and the other two methods act on the latest one.
 */
package com.solratra.toolbox.uninstall.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solratra.toolbox.uninstall.R;

public final class ListLoadingDialog {
	
    private static Dialog dialog = null;
    private static TextView messageView;
    
    public static void dismiss() {
        // Does nothing before the first show or once the dialog is hidden.
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
    }
	
	public static void show(Context context) {
		dialog = null;
        dialog = new Dialog(context, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflate = LayoutInflater.from(context);
        View v = inflate.inflate(R.layout.loading_style, null);
        // Sets a white background in code, on top of whatever the layout sets.
        v.setBackgroundColor(Color.WHITE);
        messageView = (TextView)v.findViewById(R.id.loading_textview_message);
        WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
        LayoutParams layoutParams = new LayoutParams(params);
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        dialog.setContentView(v, layoutParams);
        // The back key cannot close it; only dismiss does.
        dialog.setCancelable(false);
        dialog.show();
	}
	
	/**
	 * Does nothing before the first show. After dismiss the fields stay set, so the text goes to
	 * the hidden view; like any TextView update, call it on the UI thread.
	 */
	public static void setMessage(String message) {
		if(dialog != null
		&& messageView != null)
		messageView.setText(message);
	}
}
