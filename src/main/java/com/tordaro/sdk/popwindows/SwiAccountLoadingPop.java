/*
 * Shows a full-screen, non-focusable popup with a logging-in greeting and a switch-account button,
 * and counts down about two seconds before giving up. showPop displays it and starts a Timer whose
 * ticks are passed through a Handler, so the countdown, dismissal and callbacks run off the Timer
 * thread. If the countdown runs out, the popup closes and timeOutLogin is called. Pressing the
 * button instead stops the timer, calls swiAccount and closes. The callback must be set before
 * either happens, or the outcome goes unreported.
 */
package com.tordaro.sdk.popwindows;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordaro.sdk.dialog.callback.SwiAccountCallBack;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.utils.DisplayUtil;
import com.tordaro.sdk.utils.RUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SwiAccountLoadingPop extends PopupWindow implements View.OnClickListener {
    private View mFloatLayout;
    private Activity context;
    private String name = "";
    private SwiAccountCallBack swiAccountCallBack;
    /**
     * Countdown in milliseconds, lowered by 1000 on each tick; showPop resets it to 2000.
     */
    private long duration = 2 * 1000;

    private Button tordaro_btn_swi_account;
    private TextView tordaro_tv_loading_text;

    public SwiAccountLoadingPop(Activity context) {
        super(context);
        this.context = context;
        initView();
    }

    public void setswiAccountCallBack(SwiAccountCallBack callBack) {
        this.swiAccountCallBack = callBack;
    }

    /**
     * Both are cancelled and set to null, since a cancelled Timer can't be scheduled again;
     * startTimer always builds fresh ones.
     */
    private void stopTimer() {
        try {
            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("stopTimer:" + e.getMessage());
        }
    }

    private void initView() {
        mFloatLayout = LayoutInflater.from(context).inflate(RUtils.addRInfo("layout", "tordaro_pop_swiaccountloading"), null, false);
        name = RUtils.getStringKeyForValue(context, "TORDARO_account");
        tordaro_btn_swi_account = (Button) mFloatLayout.findViewById(RUtils.addRInfo("id", "tordaro_btn_swi_account"));
        tordaro_btn_swi_account.setVisibility(View.VISIBLE);
        tordaro_btn_swi_account.setOnClickListener(this);
        tordaro_tv_loading_text = (TextView) mFloatLayout.findViewById(RUtils.addRInfo("id", "tordaro_tv_loading_text"));
        tordaro_tv_loading_text.setText("亲爱的" + name + "，登陆中");
        setFocusable(false);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(mFloatLayout);
        setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0000);
        setBackgroundDrawable(dw);
    }

    private Timer mTimer;
    private TimerTask mTask;
    private boolean isShowing = true;

    public void showPop() {
        // isShowing() here is PopupWindow's own check, so a second call while visible starts no
        // second timer.
        if (!isShowing()) {
            showAtLocation(mFloatLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DisplayUtil.dip2px(context, 10));
            duration = 2 * 1000;
            startTimer();
        }
    }

    /**
     * Created without a looper argument, it binds to the looper of the thread that constructed
     * this popup, so handleMessage runs there and not on the Timer thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            duration -= 1000;
            Log.i("startTimer", "startTimer" + duration);
            // Trace: ticks at 0 s, 1 s and 2 s leave 1000, 0 and then -1000, so the timeout fires
            // on the third tick, about two seconds after showing.
            if (duration < 0) {
                stopTimer();
                if (context != null && isShowing) {
                    dismiss();
                }
                if (swiAccountCallBack != null) {
                    swiAccountCallBack.timeOutLogin();
                }
            }
        }
    };

    public void startTimer() {
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // A zero delay means the first tick arrives right away, followed by one every second.
        mTimer.schedule(mTask, 0, 1000);
    }

    @Override
    public void onClick(View v) {
        // Stops the countdown so that no further ticks are scheduled once the user chooses to
        // switch accounts.
        stopTimer();
        if (swiAccountCallBack != null) {
            swiAccountCallBack.swiAccount();
        }
        dismiss();
    }
}
