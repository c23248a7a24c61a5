/*
 * Shows a titleless dialog from view_textdialog at 80% width; its text is the text_title string
 * formatted with the given content. count_dismiss only closes the dialog. call_confirm calls
 * AppSettings.openRootTech with the context from show and then closes it. Both listeners reach the
 * dialog through the package-visible static field that show reassigns.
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

public final class TextDialog {
	static Dialog dialog;

	public static void show(final Context context, final String content) {
		final DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int screenHeight = dm.heightPixels;
		final int screenWidth = dm.widthPixels;
		dialog = null;
		dialog = new Dialog(context, R.style.loading_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final View view = LayoutInflater.from(context).inflate(
				R.layout.view_textdialog, null);
		final TextView text = (TextView) view.findViewById(R.id.messagedialog_text);
		// content fills the format specifiers of the text_title resource; String.format throws if
		// that string is not a valid format.
		text.setText(String.format(context.getString(R.string.text_title), content));
		view.findViewById(R.id.count_dismiss).setOnClickListener(
				new TextDialogDismissListener());
		view.findViewById(R.id.call_confirm).setOnClickListener(
				new TextDialogActionListener(context));
		final WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		final android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
				lp);
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Truncates: 0.8 of 1080 gives 864.
		params.width = (int) (screenWidth * 0.8);
		dialog.setContentView(view, params);
		dialog.show();
	}
}
