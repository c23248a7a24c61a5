/*
 * Dialog that shows a progress bar and a message, either as a spinner or, in style 1, as a
 * horizontal bar with count and percent labels. Setters called before onCreate keep their values
 * in fields. onCreate inflates the layout, looks up the bar and the message view, then applies the
 * stored values to them. In style 1, each change posts an empty message to a ProgressHandler,
 * which redraws the labels from the bar. The constructor sets style to 0, so the spinner layout is
 * the one built.
 */
package com.solratra.toolbox.uninstall.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solratra.toolbox.uninstall.R;

import java.text.NumberFormat;

public final class ProgressDialog extends Dialog {
    private int style = 0;
    /**
     * True between onStart and onStop; onCreate checks it before applying the stored progress.
     */
    private boolean shown;
    private int max;
    private int progress;
    private int secondaryProgress;
    private int progressIncrement;
    private int secondaryIncrement;
    private Drawable progressDrawable;
    private Drawable indeterminateDrawable;
    private CharSequence pendingMessage;
    private boolean indeterminate;
    private Handler progressHandler;
    /**
     * Package-visible so that ProgressHandler can read the bar, the formats and the label views.
     */
    ProgressBar progressBar;
    TextView progressNumber;
    String progressFormat;
    TextView percentView;
    NumberFormat percentFormat;
    private TextView messageView;

    /**
     * Uses the myDialog theme; the byte argument only selects the private constructor.
     */
    public ProgressDialog(Context context) {
        this(context, (byte)0);
    }

    private ProgressDialog(Context context, byte b) {
        super(context, R.style.myDialog);
        style = 0;
    }

    // Style 1 is the horizontal bar with number and percent labels
    private void updateProgress() {
        if (style == 1)
            progressHandler.sendEmptyMessage(0);
    }

    /**
     * Before onCreate the bar is null, so the text is kept in pendingMessage for onCreate to
     * apply; after that, the text goes straight to the message view.
     */
    public final void setMessage(CharSequence message) {
        if(progressBar != null) {
            if (style == 1) {
                messageView.setText(message);
            }else {
                messageView.setText(message);
            }
        } else {
            pendingMessage = message;
        }
    }

    /**
     * Deferred the same way as setMessage: the flag is stored until the bar exists.
     */
    public final void setIndeterminate(boolean indeterminate) {
        if(progressBar != null)
            progressBar.setIndeterminate(indeterminate);
        else
            this.indeterminate = indeterminate;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        Context context = getContext();
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Only style 1 creates progressHandler, which matches updateProgress sending messages only
        // in style 1.
        if (style == 1) {
            progressHandler = new ProgressHandler(this);
            view = inflater.inflate(R.layout.progress_dialog, null);
            progressBar = (ProgressBar)view.findViewById(R.id.progress);
            progressNumber = (TextView)view.findViewById(R.id.progress_number);
            progressFormat = "%d/%d";
            percentView = (TextView)view.findViewById(R.id.progress_percent);
            percentFormat = NumberFormat.getPercentInstance();
            percentFormat.setMaximumFractionDigits(0);
            messageView = (TextView)view.findViewById(R.id.message);
            setContentView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }else {
            view = inflater.inflate(R.layout.progress_dialog_spinner, null);
            progressBar = (ProgressBar)view.findViewById(R.id.progress);
            messageView = (TextView)view.findViewById(R.id.message);
            setContentView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Each block below applies a stored positive value to the bar, because the bar did not
        // exist when the value was set; zero and negative values are skipped.
        if (max > 0) {
            int max_ = this.max;
            if(progressBar != null) {
                progressBar.setMax(max_);
                updateProgress();
            }else {
                this.max = max_;
            }
        }
        if (progress > 0) {
            int progress_ = progress;
            // Progress is applied only if the dialog has started, which is checked through shown
            // rather than through the bar.
            if (shown) {
                progressBar.setProgress(progress_);
                updateProgress();
            }else {
                progress = progress_;
            }
        }
        if (secondaryProgress > 0) {
            int secondaryProgress_ = secondaryProgress;
            if(progressBar != null) {
                progressBar.setSecondaryProgress(secondaryProgress_);
                updateProgress();
            }else {
                secondaryProgress = secondaryProgress_;
            }
        }
        if (progressIncrement > 0) {
            int progressIncrement_ = progressIncrement;
            if(progressBar != null) {
                progressBar.incrementProgressBy(progressIncrement_);
                updateProgress();
            }else {
                progressIncrement = (progressIncrement + progressIncrement);
            }
        }
        if (secondaryIncrement > 0) {
            int secondaryIncrement_ = this.secondaryIncrement;
            if(progressBar != null) {
                progressBar.incrementSecondaryProgressBy(secondaryIncrement_);
                updateProgress();
            }else {
                secondaryIncrement = (secondaryIncrement + secondaryIncrement);
            }
        }
        Drawable drawable;
        if (progressDrawable != null) {
            drawable = progressDrawable;
            if(progressBar != null) {
                progressBar.setProgressDrawable(drawable);
            }else {
                progressDrawable = drawable;
            }
        }
        if (indeterminateDrawable != null) {
            drawable = indeterminateDrawable;
            if(progressBar != null) {
                progressBar.setIndeterminateDrawable(drawable);
            }else {
                indeterminateDrawable = drawable;
            }
        }
        // Routed through setMessage, which now finds the bar and writes the text to messageView.
        if (pendingMessage != null) {
            CharSequence charSequence_ = pendingMessage;
            setMessage(charSequence_);
        }
        // Applied every time, so a false flag also reaches the bar.
        setIndeterminate(indeterminate);
        // A last refresh, so the style 1 labels match the bar even when no stored value triggered
        // one.
        updateProgress();
        super.onCreate(bundle);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Marks the dialog as visible for the progress check in onCreate.
        shown = true;
    }

    @Override
    protected final void onStop() {
        super.onStop();
        shown = false;
    }
}
