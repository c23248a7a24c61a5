/*
 * Shows a titleless confirm dialog from view_messagedialog with the given message at 80% of screen
 * width. message_confirm runs the ConfirmCallback and then closes the dialog, while count_dismiss
 * only closes it. Both listeners close it through the static dismiss, which cancels whatever
 * dialog the field holds at that moment.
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

/**
 * Message dialog with a confirm button and a dismiss button. One static instance is kept and
 * replaced on each show; one still open is closed first, so its buttons never act on the new one.
 */
public final class MessageDialog {
	private static Dialog dialog;

	/**
	 * Does nothing when no dialog was shown or it is already closed.
	 */
	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	public static void show(final Context context, final CharSequence message,
			final ConfirmCallback callback) {
		final DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int screenHeight = dm.heightPixels;
		final int screenWidth = dm.widthPixels;
		// Must run before the field is reassigned below, since dismiss reads the field to find the
		// open dialog.
		dismiss();
		dialog = null;
		dialog = new Dialog(context, R.style.loading_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final View view = LayoutInflater.from(context).inflate(
				R.layout.view_messagedialog, null);
		final TextView text = (TextView) view.findViewById(R.id.messagedialog_text);
		text.setText(message);
		view.findViewById(R.id.message_confirm).setOnClickListener(
				new MessageConfirmListener(callback));
		view.findViewById(R.id.count_dismiss).setOnClickListener(
				new MessageDismissListener());
		final WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		final android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
				lp);
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Truncates: 0.8 of 1080 pixels gives 864.
		params.width = (int) (screenWidth * 0.8);
		dialog.setContentView(view, params);
		dialog.show();
	}
}
