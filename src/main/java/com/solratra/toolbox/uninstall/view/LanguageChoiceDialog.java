/*
 * Shows a three-choice dialog built from choices_style. Its three text views pass clicks to the
 * callback through FirstChoiceListener, SecondChoiceListener and ThirdChoiceListener. The dialog
 * is kept in a static field that each call overwrites.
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

public final class LanguageChoiceDialog {

    /**
     * Package-visible so the choice listeners can reach it; a second show replaces the reference
     * without closing the first dialog.
     */
    static Dialog dialog = null;

    /**
     * The context must be an Activity; it is cast for both the display metrics and the window
     * attributes, so any other context throws ClassCastException.
     */
    public static void show(Context context, ChoiceCallbackI callback) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenHeight = dm.heightPixels;
        int mScreenWidth = dm.widthPixels;
        dialog = null;
        dialog = new Dialog(context, R.style.myDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflate = LayoutInflater.from(context);
        View v = inflate.inflate(R.layout.choices_style, null);
        View tv1 = v.findViewById(R.id.choices_textview_1);
        tv1.setOnClickListener(new FirstChoiceListener(callback));
        View tv2 = v.findViewById(R.id.choices_textview_2);
        tv2.setOnClickListener(new SecondChoiceListener(callback));
        View tv3 = v.findViewById(R.id.choices_textview_3);
        tv3.setOnClickListener(new ThirdChoiceListener(callback));

        WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
        // Starts from a copy of the activity window's attributes, then wraps the height and sets
        // the width to 80% of the screen; for example, 1080 px gives 864 px, and the int cast
        // truncates.
        LayoutParams layoutParams = new LayoutParams(params);
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.width = (int)(0.8*mScreenWidth);
        dialog.setContentView(v, layoutParams);
        dialog.show();
    }
}
