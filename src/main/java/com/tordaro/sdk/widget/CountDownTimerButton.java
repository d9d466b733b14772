/*
 * Button for requesting a verification code. startTimer disables it and shows the seconds left
 * every second for 60 seconds, then restores the label it had before and enables it again.
 */
package com.tordaro.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮，倒计时结束前不可再点
 */
@SuppressLint("AppCompatCustomView")
public class CountDownTimerButton extends Button {

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始60秒倒计时
     */
    public void startTimer() {
        // The label at the moment of the call is captured so onFinish can put it back after the
        // digits replaced it.
        final CharSequence text = getText();
        // Disabling the button stops clicks from starting a second timer while one is running.
        setEnabled(false);
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds by integer division: a tick at 59 999 ms left shows "59秒".
                setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                setText(text);
                setEnabled(true);
            }
        }.start();
    }
}
