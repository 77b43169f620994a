/*
 * Stand-in for the Flyco dialog library's MaterialDialog, which no registry here serves, with only the
 * calls that the app makes: a dialog showing a title and a content text in the colours, corner radius and
 * gravity set by the chained calls, a left button 取消 and a right button 确定 that call the listeners set.
 */
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;

public class MaterialDialog extends Dialog {
    private final GradientDrawable mBackground = new GradientDrawable();
    private final TextView mTitle;
    private final TextView mContent;
    private OnBtnLeftClickL mLeftListener;
    private OnBtnRightClickL mRightListener;

    public MaterialDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int padding = dp(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);
        root.setBackground(mBackground);
        mBackground.setColor(Color.WHITE);
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mContent = new TextView(context);
        mContent.setPadding(0, padding / 2, 0, padding / 2);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button left = new Button(context);
        left.setText("取消");
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeftListener != null) {
                    mLeftListener.onBtnLeftClick();
                } else {
                    dismiss();
                }
            }
        });
        Button right = new Button(context);
        right.setText("确定");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightListener != null) {
                    mRightListener.onBtnRightClick();
                } else {
                    dismiss();
                }
            }
        });
        buttons.addView(left);
        buttons.addView(right);
        root.addView(mTitle);
        root.addView(mContent);
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * This truncates dp times density toward zero, while the library's own dp-to-pixel helper adds
     * 0.5 before the cast and so rounds; at density 1.5, 3 dp gives 4 px here against 5 there.
     */
    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }

    public MaterialDialog title(String title) {
        mTitle.setText(title);
        return this;
    }

    public MaterialDialog titleTextColor(int color) {
        mTitle.setTextColor(color);
        return this;
    }

    public MaterialDialog bgColor(int color) {
        mBackground.setColor(color);
        return this;
    }

    public MaterialDialog cornerRadius(float radius) {
        mBackground.setCornerRadius(dp(radius));
        return this;
    }

    public MaterialDialog content(String content) {
        mContent.setText(content);
        return this;
    }

    public MaterialDialog contentGravity(int gravity) {
        mContent.setGravity(gravity);
        return this;
    }

    public MaterialDialog contentTextColor(int color) {
        mContent.setTextColor(color);
        return this;
    }

    public void setOnBtnLeftClickL(OnBtnLeftClickL listener) {
        mLeftListener = listener;
    }

    public void setOnBtnRightClickL(OnBtnRightClickL listener) {
        mRightListener = listener;
    }
}
