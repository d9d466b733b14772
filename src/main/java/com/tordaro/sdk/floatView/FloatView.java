/*
 * Draws a draggable floating button over an activity as a PopupWindow and snaps it to the nearer
 * side edge. startFloatView inflates the button, shows it at a position read from manifest
 * meta-data and starts a 100 ms timer; about three seconds later the timer marks the button
 * collapsed and swaps in the edge drawable. onTouch stops the timer on press, moves the popup
 * while dragging, and on release restarts the timer and either lets a short tap through as a click
 * or snaps to an edge. The activity, timer and the position fields mScreenX, mScreenY and
 * isPopInRight are shared by all these steps.
 */
package com.tordaro.sdk.floatView;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.dialog.UserCenterDialog;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.RUtils;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends PopupWindow implements View.OnTouchListener {

    private static FloatView mInstance = null;
    private ImageButton mFloatView;
    private Activity mContext;
    private View mParentView;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private int mCnt;

    /**
     * Resting position of the popup: mScreenY changes on release and mScreenX on edge snapping,
     * while dx and dy hold the last dragged position.
     */
    private int mScreenY = 0;
    private int mScreenX = 0;
    private int lastX, lastY;
    private int dx, dy;

    private boolean mIsFloatSmall = false;//是否折叠
    private boolean isPopInRight = false;
    private View mFloatLayout;

    public static FloatView getInstance() {
        if (mInstance == null) {
            mInstance = new FloatView();
        }

        return mInstance;
    }

    /**
     * initView anchors the popup to the decor view's first child; if that child is missing,
     * showPop shows nothing.
     */
    public void startFloatView(Activity context) {
        mContext = context;
        initView();
        startTimer();
    }

    private void initView() {
        mFloatLayout = LayoutInflater.from(mContext).inflate(RUtils.addRInfo("layout", "tordaro_service_floatwindow"), null, false);
        mFloatView = (ImageButton) mFloatLayout.findViewById(RUtils.addRInfo("id", "img_floatwindows"));
        mFloatView.setBackgroundResource(RUtils.addRInfo("drawable", "tordaro_toolbar_normalbtn"));
        final ViewGroup decorView = (ViewGroup) mContext.getWindow().getDecorView();
        mParentView = decorView.getChildAt(0);
        mFloatView.setOnTouchListener(this);
        // A click opens the user center only while the button is expanded; a press on a collapsed
        // button is consumed in onTouch, so that tap only expands it.
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsFloatSmall) {
                    LogReportUtils.getDefault().onReportInterval("150");
                    UserCenterDialog userCenterDialog = new UserCenterDialog();
                    userCenterDialog.show(mContext.getFragmentManager(), "userCenterDialog");
                }

            }
        });

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mFloatLayout);

        setLayoutInScreenEnable(true);
        showPop();
    }

    /**
     * On API 21 and later, sets PopupWindow's private mLayoutInScreen field by reflection so the
     * popup is placed in screen coordinates; if the field is missing, the stack trace is printed
     * and showing goes on.
     */
    public void setLayoutInScreenEnable(boolean enable) {
        if (Build.VERSION.SDK_INT >= 21) {
            //通过反射设置 PopupWindow 的 mLayoutInScreen 字段
            try {
                Field mLayoutInScreen = PopupWindow.class
                        .getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(enable);
                mLayoutInScreen.set(this, enable);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }


    private void startTimer() {

        mIsFloatSmall = false;
        mCnt = 0;

        // The task runs on the Timer's own thread, so view changes are posted to mFloatView.
        if (mTimer != null) //对Timer进行二次赋值时也要先取消
        {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mCnt++;
                if (mCnt == 28) {//每100毫秒计数一次，28 即 2.8 秒后标记为折叠
                    mIsFloatSmall = true;

                }

                // Tick 30 comes about three seconds after start, since the first tick runs at
                // once; the timer then stops itself and resets mCnt.
                if (mCnt >= 30) {
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            mFloatView.setBackgroundResource(RUtils.addRInfo("drawable", "tordaro_toolbar_normalbtn_left"));
                            if (isPopInRight) {
                                getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                // On the right edge the popup is put back at x equal to the real
                                // screen width; -1 keeps its current width and height.
                                update(RUtils.getRealScreenWidth(mContext), mScreenY, -1, -1);
                            }
                        }
                    });
                    cancelTimer();//取消定时
                }
            }

        };
        mTimer.schedule(mTimerTask, 0, 100);
    }

    private void cancelTimer() {
        if (mTimer != null) //对Timer进行二次赋值时也要先取消
        {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) //对Timer进行二次赋值时也要先取消
        {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        mCnt = 0;

    }

    /**
     * dismiss is posted to the activity's UI thread, and the timer is cancelled whether or not the
     * popup was showing; before startFloatView sets mContext, nothing happens.
     */
    public void onDestroyFloatView() {//关闭浮动窗口，关闭窗口前要停掉定时器
        if (mContext != null) {
            if (isShowing()) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
            cancelTimer();
        }
    }

    public void showPop() {
        Log.i("showPop");
        // The TORDARO_FLOATVIEWSTATE value sets y: "top" gives 0, "bottom" the screen height, and
        // anything else half of it, e.g. 960 on a 1920-pixel screen; "right" anywhere in it docks
        // at the real screen width. dy starts equal to mScreenY, so a release without a drag keeps
        // the row.
        if (mParentView != null && !isShowing()) {           //根据配置设置浮动球位置
            String floatViewState = CommonUtils.getStringFromMateData(mContext, "TORDARO_FLOATVIEWSTATE");
            if (floatViewState.contains("top")) {
                dy = mScreenY = 0;
            } else if (floatViewState.contains("bottom")) {
                dy = mScreenY = RUtils.getScreenHeight(mContext);
            } else {
                dy = mScreenY = RUtils.getScreenHeight(mContext) / 2;
            }

            if (floatViewState.contains("right")) {
                mScreenX = RUtils.getRealScreenWidth(mContext);
                isPopInRight = true;
            } else {
                mScreenX = 0;
            }
            showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, mScreenX, mScreenY);
            // The popup is still shown when the flag is off; only the button inside is hidden
            // until showFloatView or onResume.
            if (!BaseInfo.isShowFloatView) {
                mFloatView.setVisibility(View.GONE);
            }
        }
    }

    public void showFloatView() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    public void hideFloatView() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.GONE);
        }
    }

    public void onResume() {
        if (mFloatView != null && mFloatView.getContext() != null && BaseInfo.isShowFloatView) {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    public void onDismiss() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press on a collapsed button restores the normal drawable and returns true,
                // consuming the gesture start so no click fires.
                cancelTimer();
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                if (mIsFloatSmall) {
                    mFloatView.setBackgroundResource(RUtils.addRInfo("drawable", "tordaro_toolbar_normalbtn"));
                    mIsFloatSmall = false;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The new position is the resting position plus the finger offset: docked left at
                // 0, pressed at 50 and moved to 250 gives 200; docked right on a 1080-pixel screen
                // with a 120-pixel button, pressed at 1050 and moved to 900 gives 930 minus 120,
                // which is 810.
                dx = (int) event.getRawX() - lastX + mScreenX;
                if (isPopInRight) {
                    dx = dx - getContentView().getWidth();
                }
                dy = (int) event.getRawY() - lastY + mScreenY;
                update(dx, dy, -1, -1);
                break;
            case MotionEvent.ACTION_UP:
                // Only y is kept on release, because x is recomputed by floatViewToGo; moves under
                // 10 pixels on both axes return false, so the click listener still fires.
                mScreenY = dy;
                startTimer();
                if (Math.abs((int) event.getRawX() - lastX) < 10
                        && Math.abs((int) event.getRawY() - lastY) < 10) {//过滤坐标误差，要不容易触发点击事件
                    return false;
                }
                floatViewToGo();
                //抬起
                return true;

            default:
        }
        return false;
    }

    /**
     * Snaps by the content's on-screen left: left of half the real width (540 on a 1080 screen)
     * goes to x 0, otherwise to the width minus the button width, e.g. 1080 minus 120 gives 960.
     * This is skipped for a finishing activity, or, on API 18 and later, a destroyed one.
     */
    public void floatViewToGo() {
        if (mFloatLayout != null && mContext != null && !mContext.isFinishing()) {
            if (Build.VERSION.SDK_INT > 17 && mContext.isDestroyed()) {
                return;
            }

            int location[] = new int[2];
            getContentView().getLocationOnScreen(location);
            if (location[0] < RUtils.getRealScreenWidth(mContext) >> 1) {
                mScreenX = 0;
                update(0, mScreenY, -1, -1);
                isPopInRight = false;
            } else {
                getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int width = getContentView().getWidth();
                mScreenX = RUtils.getRealScreenWidth(mContext);
                update(mScreenX - width, mScreenY, -1, -1);
                isPopInRight = true;
            }
        }
    }
}
