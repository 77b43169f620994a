/*
 * A Dialog built in code: a vertical, centred layout with a spinner above one line of message text
 * and no title bar.
 */
package com.talnovio.familytreasure.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 进度对话框：一个转圈和一行提示文字
 */
public class ZProgressHUD extends Dialog {
    // 转圈样式：0小、1中、2大
    private static final int[] SPINNER_STYLES = {android.R.attr.progressBarStyleSmall,
            android.R.attr.progressBarStyle, android.R.attr.progressBarStyleLarge};
    private LinearLayout mLayout;
    private ProgressBar mSpinner;
    private TextView mMessage;

    public ZProgressHUD(Context context) {
        super(context);
        // This has to come before setContentView, because Android only accepts window features
        // before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setGravity(Gravity.CENTER);
        mLayout.setPadding(48, 48, 48, 48);
        mMessage = new TextView(context);
        mLayout.addView(mMessage);
        // Adds the medium spinner at index 0, above the message added just before.
        setSpinnerType(1);
        setContentView(mLayout);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    /**
     * An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    public void setSpinnerType(int spinnerType) {
        // Drops the old spinner so only one is shown; the new one goes back to index 0, above the
        // message.
        mLayout.removeView(mSpinner);
        mSpinner = new ProgressBar(getContext(), null, SPINNER_STYLES[spinnerType]);
        mLayout.addView(mSpinner, 0);
    }
}
