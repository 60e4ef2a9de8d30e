/*
 * Countdown for a code button: the constructor captures the button's current text, each tick
 * disables it and shows the seconds left, and onFinish restores the text and enables it again.
 */
package com.lordefen.hifgoods.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Description : 倒计时，按钮显示剩余秒数，结束前不可点击
 */

public class TimeCountUtil extends CountDownTimer {

    private final TextView textView;
    private final CharSequence text;

    public TimeCountUtil(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.text = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Rounds up: 59001 ms shows 60秒 and 59000 shows 59秒, so the first tick of a 60000 ms timer
        // reads 60秒.
        textView.setText((millisUntilFinished + 999) / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        textView.setText(text);
        textView.setEnabled(true);
    }
}
