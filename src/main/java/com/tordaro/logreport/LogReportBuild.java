/*
 * Defines the contract each analytics back end implements: hooks that mirror Activity lifecycle
 * callbacks, plus reports for login, registration, orders, payments, logout and custom events.
 * LogReportUtils creates subclasses by class name, calls initLogReport on each, then passes each
 * of its calls on to every loaded instance. Several hooks are protected, so only code in this
 * package, such as LogReportUtils, can call them.
 */
package com.tordaro.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tordaro.PayParams;
import com.tordaro.UserExtraData;
import com.tordaro.sdk.model.LoginReturn;

import java.util.Map;

/**
 * 日志上报' 热云统计和别的统计都继承此类
 * 该类被反射去获取所用的统计对象
 */
public abstract class LogReportBuild {

    /**
     * Runs once per instance, right after reflective construction; by then the instance is already
     * in LogReportUtils' reporter list.
     */
    public abstract void initLogReport(Context context);

    /**
     * 调用游戏onCreate上报
     */
    public abstract void onCreateReport(Context context);

    /**
     * LogReportAdapter gives no body here, so each reporter must implement it.
     */
    public abstract void onResumeReport(Activity mActivity);

    public abstract void onPauseReport(Activity mActivity);

    protected abstract void onNewIntentReport(Intent intent);

    protected abstract void onStopReport(Activity mActivity);

    protected abstract void onDestroyReport(Activity mActivity);

    protected abstract void onRestartReport(Activity activity);

    protected abstract void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onConfigurationChangedReport(Configuration configuration);

    public abstract void onSaveInstanceStateReport(Bundle bundle);

    public abstract void onActivityResultReport(int requestCode, int resultCode, Intent data);

    public abstract void onExitResult();

    /**
     * 统计游戏行为
     */
    public abstract void onEventReport(Object objects);

    /**
     * 统计获取订单
     */
    public abstract void onGetOrderReport(PayParams payParams);

    /**
     * 统计登录
     */
    public abstract void onLoginReport(LoginReturn data);

    /**
     * 统计支付
     */
    public abstract void onPayReport(PayParams payParams, String payType, boolean isSuccess);

    public abstract void onLogoutReport();

    /**
     * Reached through LogReportUtils.onRegisterSuccReport, so it receives only successful
     * registrations, with the username.
     */
    public abstract void onRegisterReport(Activity mActivity, String username);

    public abstract void submitExtendData(Activity mActivity, UserExtraData data);

    /**
     * 统计注册错误
     */
    public abstract void onRegisterErrorReport(int ret, String msg);

    public abstract void onRetainReport(Context context);

    /**
     * Both receive the event name and the varargs array exactly as LogReportUtils was given them;
     * how each is delivered is left to the subclass.
     */
    public abstract void onReportInterval(String mGameEvent, Object... extension);

    public abstract void onReportRightNow(String mGameEvent, Object... extension);

    /**
     * Lets a reporter hand data back through an IReportObserver, for example a LogReportObserver
     * that passes it to weakly held listeners.
     */
    public abstract void setDataCallback(IReportObserver obs);

    public abstract void setDataObeject(Object object);

    public abstract void setData(Map<String, Object> map);

    /**
     * Invoked by LogReportUtils.reSetUrl on every loaded reporter.
     */
    public abstract void retSetUrl();
}
