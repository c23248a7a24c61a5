/*
 * Handler that refreshes a ProgressDialog's count and percent labels whenever it receives a
 * message. It reads the current progress and maximum straight from the dialog's bar.
 */
package com.solratra.toolbox.uninstall.view;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.text.NumberFormat;

final class ProgressHandler extends Handler {

    final ProgressDialog progressDialog;

    ProgressHandler(ProgressDialog progressdialog) {
        progressDialog = progressdialog;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        int progress = progressDialog.progressBar.getProgress();
        int max = progressDialog.progressBar.getMax();
        String format = progressDialog.progressFormat;
        TextView tv = progressDialog.progressNumber;
        // For progress 3 and max 4, the count reads 3/4.
        tv.setText(String.format(format, Integer.valueOf(progress), Integer.valueOf(max)));
        NumberFormat numberFormat = progressDialog.percentFormat;
        // Division in double: 3 over 4 gives 0.75, shown as 75% with no decimals; a max of 0 gives
        // NaN or infinity instead of an exception.
        String percentage = numberFormat.format((double)progress/(double)max);
        SpannableString spannablestring = new SpannableString(percentage);
        // Bolds the whole text.
        spannablestring.setSpan(new StyleSpan(Typeface.BOLD), 0, spannablestring.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        progressDialog.percentView.setText(spannablestring);
    }
}
