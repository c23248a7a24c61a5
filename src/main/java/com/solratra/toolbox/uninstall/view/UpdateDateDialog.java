/*
 * Shows the stored update value in a titleless dialog sized to 90% of the screen, with the dismiss
 * button wired to UpdateDateDismissListener. The new dialog goes into the package-visible static
 * field, so the listener cancels whichever dialog show stored last.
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
import android.widget.TextView;
import com.solratra.toolbox.uninstall.R;
import com.solratra.toolbox.uninstall.admin.AppSettings;

/**
 * Shows the date the category lists were last updated. Only one instance is tracked: each call replaces the static
 * field.
 */
public final class UpdateDateDialog {
	static Dialog dialog;

	/**
	 * The context must be an Activity, because it is cast twice: once for the display metrics and
	 * once for the window attributes.
	 */
	public static void show(final Context context) {
		final DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int screenHeight = dm.heightPixels;
		final int screenWidth = dm.widthPixels;
		dialog = null;
		dialog = new Dialog(context, R.style.loading_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final View view = LayoutInflater.from(context).inflate(
				R.layout.view_countdialog, null);
		final TextView text = (TextView) view.findViewById(R.id.message);
		final int version = AppSettings.getUpdateVersionDate(context);
		// A stored -1 is displayed as 0, and any other value goes into the format string
		// unchanged.
		if (version == -1) {
			text.setText(String.format(
					context.getString(R.string.update_version_info), 0));
		} else {
			text.setText(String.format(
					context.getString(R.string.update_version_info), version));
		}
		view.findViewById(R.id.count_dismiss).setOnClickListener(
				new UpdateDateDismissListener());
		final WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		// The layout size is copied from the activity window's attributes and then both sides are
		// overridden. On a 1080x1920 display the dialog content becomes 972x1728, with the int
		// casts truncating any fraction.
		final android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
				lp);
		params.height = (int) (screenHeight * 0.9);
		params.width = (int) (screenWidth * 0.9);
		dialog.setContentView(view, params);
		dialog.show();
	}
}
