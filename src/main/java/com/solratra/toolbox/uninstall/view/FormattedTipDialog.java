/*
 * Shows an untitled modal dialog that states how many items are selected, and closes it through
 * dismiss(). The dialog is held in one static field. Each call to show() replaces that reference,
 * so dismiss() reaches only the dialog shown most recently.
 */
package com.solratra.toolbox.uninstall.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solratra.toolbox.uninstall.R;

public final class FormattedTipDialog {

    private static Dialog dialog = null;

    public static void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
    }

    /**
     * The context must be an Activity, because it is cast to read the display metrics and the
     * window attributes.
     */
    public static void show(Context context, int n) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenHeight = dm.heightPixels;
        int mScreenWidth = dm.widthPixels;
        dialog = null;
        dialog = new Dialog(context, R.style.myDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflate = LayoutInflater.from(context);
        View v = inflate.inflate(R.layout.formatted_tip_style, null);
        TextView textView = ((TextView)v.findViewById(R.id.loading_textview_message));
        String message = context.getString(R.string.messageSelectedItemsN);
        // The string resource is a format pattern, and n fills its placeholder.
        textView.setText(String.format(message, n));
        WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
        LayoutParams layoutParams = new LayoutParams(params);
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // The width is 80% of the screen width; for example, a 1080 px screen gives 864 px.
        layoutParams.width = (int)(0.8*mScreenWidth);
        dialog.setContentView(v, layoutParams);
        // The back key and outside taps cannot close it, so only dismiss() does.
        dialog.setCancelable(false);
        dialog.show();
    }
}
