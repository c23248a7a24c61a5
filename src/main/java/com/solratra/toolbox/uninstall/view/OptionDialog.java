/*
 * Builds and shows an untitled confirmation dialog, 80% of the screen wide, with cancel and
 * confirm buttons. The dialog sits in a package-visible static field so that both button listeners
 * can close it. Cancel only closes it. Confirm first opens the development settings through
 * AppSettings, using the context and handler passed here.
 */
package com.solratra.toolbox.uninstall.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.solratra.toolbox.uninstall.R;

public final class OptionDialog {

    static Dialog dialog = null;

    /**
     * The context must be an Activity, because it is cast to read the display metrics and the
     * window attributes.
     */
    public static void show(Context context, Handler handler) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenHeight = dm.heightPixels;
        int mScreenWidth = dm.widthPixels;
        dialog = null;
        dialog = new Dialog(context, R.style.myDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflate = LayoutInflater.from(context);
        View v = inflate.inflate(R.layout.option_style, null);
        View tvCancel = v.findViewById(R.id.option_textview_cancel);
        tvCancel.setOnClickListener(new OptionDismissListener());
        View tvConfirm = v.findViewById(R.id.option_textview_confirm);
        tvConfirm.setOnClickListener(new OptionConfirmListener(context, handler));
        WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
        LayoutParams layoutParams = new LayoutParams(params);
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.width = (int)(0.8*mScreenWidth);
        dialog.setContentView(v, layoutParams);
        // Cancelability stays at the Dialog default, so the back key also closes this dialog.
        dialog.show();
    }
}
