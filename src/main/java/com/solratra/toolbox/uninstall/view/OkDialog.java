/*
 * Shows a titleless dialog from view_okdialog sized to 90% of the screen in both directions, with
 * one ok_confirm button that closes it. The dialog lives in a static field that each show
 * replaces, so dismiss, whether called from the button or by any caller, cancels only the latest
 * one.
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
import com.solratra.toolbox.uninstall.R;

public final class OkDialog {
	private static Dialog dialog;

	/**
	 * No-op when nothing was shown or the dialog is already closed.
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
				R.layout.view_okdialog, null);
		view.findViewById(R.id.ok_confirm).setOnClickListener(
				new OkDialogDismissListener());
		final WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		final android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
				lp);
		// 1920 by 1080 pixels gives 1728 by 972.
		params.height = (int) (screenHeight * 0.9);
		params.width = (int) (screenWidth * 0.9);
		dialog.setContentView(view, params);
		dialog.show();
	}
}
