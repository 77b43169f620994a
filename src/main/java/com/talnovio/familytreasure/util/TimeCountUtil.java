/*
 * A CountDownTimer that drives a code button: each tick disables the button and shows the whole
 * seconds left, and finishing restores its label and enables it.
 */
package com.talnovio.familytreasure.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码的倒计时：计时中按钮显示剩余秒数且不可点击，结束后恢复
 */
public class TimeCountUtil extends CountDownTimer {
    private TextView mTextView;

    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Integer division truncates, so 59,500 ms left shows 59秒 and 60,000 ms shows 60秒.
        mTextView.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        mTextView.setText("获取验证码");
        mTextView.setEnabled(true);
    }
}
