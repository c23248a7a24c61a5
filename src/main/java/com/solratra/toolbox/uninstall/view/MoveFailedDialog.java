/*
 * Shows the move-failed message from message_style in a dialog without a title. Its confirm view
 * gets a MoveFailedDismissListener, which cancels the dialog through the static field.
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

import com.solratra.toolbox.uninstall.R;

public final class MoveFailedDialog {

    /**
     * Package-visible for MoveFailedDismissListener; each show overwrites it, so that listener can
     * only close the newest dialog.
     */
    static Dialog dialog = null;

    /**
     * The context must be an Activity, since it is cast for the display metrics and the window
     * attributes.
     */
    public static void show(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenHeight = dm.heightPixels;
        int mScreenWidth = dm.widthPixels;
        dialog = null;
        dialog = new Dialog(context, R.style.myDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflate = LayoutInflater.from(context);
        View v = inflate.inflate(R.layout.message_style, null);
        View tvDismiss = v.findViewById(R.id.message_textview_confirm);
        tvDismiss.setOnClickListener(new MoveFailedDismissListener());
        WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
        // Copies the activity window's attributes, then sets the width to 80% of the screen; for
        // example, 720 px gives 576 px.
        LayoutParams layoutParams = new LayoutParams(params);
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.width = (int)(0.8*mScreenWidth);
        dialog.setContentView(v, layoutParams);
        dialog.show();
    }
}
