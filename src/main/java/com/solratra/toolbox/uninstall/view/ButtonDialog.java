/*
 * Shows a titleless one-button dialog from view_buttondialog. The button runs the Callback's
 * onAction and then closes the dialog through the package-visible static field, which show
 * reassigns each time.
 */
package com.solratra.toolbox.uninstall.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import com.solratra.toolbox.uninstall.R;

public final class ButtonDialog {
	static Dialog dialog;

	public static void show(final Context context, final Callback callback) {
		final DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int screenHeight = dm.heightPixels;
		final int screenWidth = dm.widthPixels;
		dialog = null;
		dialog = new Dialog(context, R.style.loading_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final View view = LayoutInflater.from(context).inflate(
				R.layout.view_buttondialog, null);
		((Button) view.findViewById(R.id.buttondialog_button))
				.setOnClickListener(new ButtonDialogClickListener(callback));
		final WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		final android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
				lp);
		// Both sizes are 90% of the screen, truncated: 1080 by 1920 pixels gives 972 by 1728.
		params.height = (int) (screenHeight * 0.9);
		params.width = (int) (screenWidth * 0.9);
		dialog.setContentView(view, params);
		// Back presses and outside touches leave it open, so the button's listener is the user's
		// only way to close it.
		dialog.setCancelable(false);
		dialog.show();
	}
}
