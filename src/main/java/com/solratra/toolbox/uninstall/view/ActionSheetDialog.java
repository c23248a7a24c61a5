/*
 * Builds the per-item action sheet, binds its buttons and shows it at 80% of screen width. Each
 * button gets a listener that calls one AppItemActions method and then cancels the sheet through
 * the static dialog field. That field is package-visible because those listener classes read it,
 * and only the dialog from the latest show call can be closed that way.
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
import com.solratra.toolbox.uninstall.AppItemActions;
import com.solratra.toolbox.uninstall.R;

/**
 * Action sheet for one app item. systemList and multiSelect select one of four layouts. Every
 * layout must contain the four sheet_option ids bound below.
 */
public final class ActionSheetDialog {
	/**
	 * Shared with the sheet's listeners, which cancel it after running their action; reassigned on
	 * every show.
	 */
	static Dialog dialog;

	public static void show(final Context context,
			final AppItemActions callback, final boolean multiSelect,
			final boolean systemList) {
		// context must be an Activity: it is cast here and below to read the display size and
		// window attributes.
		final DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int screenHeight = dm.heightPixels;
		final int screenWidth = dm.widthPixels;
		dialog = null;
		dialog = new Dialog(context, R.style.loading_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final View view;
		// Layout per flags: system and multi-select gives view_actionsheet, system alone gives
		// view_actionsheetextend, multi-select alone gives view_actionsheetsecond, and neither
		// gives view_actionsheetthird.
		if (systemList) {
			if (multiSelect) {
				view = LayoutInflater.from(context).inflate(
						R.layout.view_actionsheet, null);
			} else {
				view = LayoutInflater.from(context).inflate(
						R.layout.view_actionsheetextend, null);
			}
		} else {
			if (multiSelect) {
				view = LayoutInflater.from(context).inflate(
						R.layout.view_actionsheetsecond, null);
			} else {
				view = LayoutInflater.from(context).inflate(
						R.layout.view_actionsheetthird, null);
			}
		}
		// Multi-select layouts bind sheet_show to toggleCheck. The others bind message_confirm to
		// uninstall instead.
		if (systemList) {
			if (multiSelect) {
				view.findViewById(R.id.sheet_show).setOnClickListener(
						new ActionSheetShowClickListener(callback));
			} else {
				view.findViewById(R.id.message_confirm).setOnClickListener(
						new ActionSheetUninstallClickListener(callback));
			}
		} else {
			if (multiSelect) {
				view.findViewById(R.id.sheet_show).setOnClickListener(
						new ActionSheetSecondShowClickListener(callback));
			} else {
				view.findViewById(R.id.message_confirm).setOnClickListener(
						new ActionSheetSecondUninstallClickListener(callback));
				// Only the user-list layout outside multi-select has the move label. The callback sets its
				// text before the sheet is shown.
				TextView moveLabel = (TextView) view.findViewById(R.id.sheet_showmore);
				callback.updateStateText(moveLabel);
				moveLabel.setOnClickListener(new ActionSheetMoveClickListener(callback));
			}
		}
		// The four option buttons pass a fixed index to searchWeb: net 1, baike 0, dream 3,
		// poisoned 2.
		view.findViewById(R.id.sheet_option_net).setOnClickListener(
				new ActionSheetOptionOneListener(callback));
		view.findViewById(R.id.sheet_option_baike).setOnClickListener(
				new ActionSheetOptionZeroListener(callback));
		view.findViewById(R.id.sheet_option_dream).setOnClickListener(
				new ActionSheetOptionThreeListener(callback));
		view.findViewById(R.id.sheet_option_poisoned).setOnClickListener(
				new ActionSheetOptionTwoListener(callback));
		final WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		// Copies the activity window's layout params, then overwrites both width and height, so
		// only the sizes set here take effect.
		final android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
				lp);
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Truncating cast: 0.8 of a 1080-pixel width gives 864.
		params.width = (int) (screenWidth * 0.8);
		dialog.setContentView(view, params);
		dialog.show();
	}
}
