/*
 * Shows a titleless, non-cancellable progress message from view_loading_dialog at 80% width and
 * lets callers update or close it. show stores the dialog and its message TextView in static
 * fields. setMessage writes to that TextView and dismiss cancels the dialog, and both act only on
 * the latest one shown.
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
import android.widget.TextView;
import com.solratra.toolbox.uninstall.R;

public final class LoadingDialog {
	private static Dialog dialog;
	/**
	 * Set by show and kept so setMessage can change the text without inflating the layout again.
	 */
	private static TextView messageView;

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	public static void show(final Context context, final CharSequence message) {
		final DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int screenHeight = dm.heightPixels;
		final int screenWidth = dm.widthPixels;
		dialog = null;
		dialog = new Dialog(context, R.style.loading_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final View view = LayoutInflater.from(context).inflate(
				R.layout.view_loading_dialog, null);
		messageView = (TextView) view.findViewById(R.id.message);
		messageView.setText(message);
		final WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		final android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
				lp);
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = (int) (screenWidth * 0.8);
		dialog.setContentView(view, params);
		// Back presses and outside touches do not close it, so callers must call dismiss.
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void setMessage(final String message) {
		// Updates are dropped when no dialog is showing.
		if (dialog != null && dialog.isShowing() && messageView != null) {
			messageView.setText(message);
		}
	}
}
