/*
 * Shows a titleless two-choice dialog from view_choicedialog at 80% of screen width, with its
 * height wrapping the content. The first button reports 0 and the second reports 1 to the
 * ChoiceListener, and each then cancels the dialog through the package-visible static field that
 * show reassigns.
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

public final class ChoiceDialog {
	static Dialog dialog;

	/**
	 * context must be an Activity, since it is cast to read display metrics and window attributes.
	 */
	public static void show(final Context context, final ChoiceListener choice) {
		final DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int screenHeight = dm.heightPixels;
		final int screenWidth = dm.widthPixels;
		dialog = null;
		dialog = new Dialog(context, R.style.loading_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final View view = LayoutInflater.from(context).inflate(
				R.layout.view_choicedialog, null);
		view.findViewById(R.id.choicedialog_first).setOnClickListener(
				new ChoiceFirstClickListener(choice));
		view.findViewById(R.id.choicedialog_second).setOnClickListener(
				new ChoiceSecondClickListener(choice));
		final WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		final android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
				lp);
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Truncates: 720 pixels wide gives 576.
		params.width = (int) (screenWidth * 0.8);
		dialog.setContentView(view, params);
		dialog.show();
	}
}
