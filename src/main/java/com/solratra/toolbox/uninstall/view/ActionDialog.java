/*
 * Builds and shows a titleless dialog from view_actiondialog at 80% of screen width. Its
 * count_dismiss button closes the dialog through dismiss(), and message_confirm gets a listener
 * built with the calling context. The dialog is kept in a static field that show replaces and
 * dismiss reads.
 */
package com.solratra.toolbox.uninstall.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import com.solratra.toolbox.uninstall.R;

public final class ActionDialog {
	private static Dialog	dialog;

	/**
	 * Cancels only the dialog made by the latest show call, and does nothing when none was shown
	 * or it is already closed.
	 */
	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	public static void show(final Context context) {
		final DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int screenHeight = dm.heightPixels;
		final int screenWidth = dm.widthPixels;
		dialog = null;
		dialog = new Dialog(context, R.style.loading_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final View view = LayoutInflater.from(context).inflate(
				R.layout.view_actiondialog, null);
		view.findViewById(R.id.count_dismiss).setOnClickListener(
				new ActionDialogDismissListener());
		view.findViewById(R.id.message_confirm).setOnClickListener(
				new ActionDialogContextListener(context));
		final WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		final android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
				lp);
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Width is 80% of the screen width, truncated: a 1080-pixel screen gives 864.
		params.width = (int) (screenWidth * 0.8);
		dialog.setContentView(view, params);
		dialog.show();
	}
}
