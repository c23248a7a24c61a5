/*
 * Shows a titleless two-button dialog from view_calldialog sized to 90% of the screen. Unlike the
 * static dialogs here, each instance keeps its own dialog field and hands itself to its listeners,
 * so call_cancel and call_confirm close that instance's dialog. The confirm button first runs func
 * when it is non-null.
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

public final class CallbackDialog {
	/**
	 * Package-visible so the listeners can cancel it; replaced on each show.
	 */
	Dialog dialog;

	public final void show(final Context context, final Callback func) {
		final DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int screenHeight = dm.heightPixels;
		final int screenWidth = dm.widthPixels;
		this.dialog = null;
		this.dialog = new Dialog(context, R.style.loading_dialog);
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final View view = LayoutInflater.from(context).inflate(
				R.layout.view_calldialog, null);
		view.findViewById(R.id.call_cancel).setOnClickListener(
				new CallbackDialogDismissListener(this));
		view.findViewById(R.id.call_confirm).setOnClickListener(
				new CallbackDialogConfirmListener(this, func));
		final WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		final android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
				lp);
		// A 1920-pixel height gives 1728.
		params.height = (int) (screenHeight * 0.9);
		params.width = (int) (screenWidth * 0.9);
		this.dialog.setContentView(view, params);
		this.dialog.show();
	}
}
