/*
 * Serves as the one entry point for analytics: a lazily created singleton loads reporter classes
 * by name through reflection, keeps each instance that loads, and passes lifecycle, account,
 * payment and event calls to all of them in load order. Until initLogReport has run, the reporter
 * list is null and these calls do nothing, some of them logging an error. Separately,
 * onCreateReport uploads a locally stored crash record, and onErrReport and onCallBackErrReport
 * post error details to the server over HTTP.
 */
package com.tordaro.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.tordaro.HbSdk;
import com.tordaro.PayParams;
import com.tordaro.UserExtraData;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.BaseData;
import com.tordaro.sdk.model.HttpBaseResult;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.net.http.Callback;
import com.tordaro.sdk.net.service.BaseService;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.crash.CrashUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

/**
 * logReport工具类
 * 和具体的统计工具解耦
 *
 */
public class LogReportUtils {

    /**
     * Shared instance, created on the first getDefault call and never reset by this class.
     */
    private static LogReportUtils defaultInstance;
    /**
     * Null until initLogReportSDK runs, then the reporters that loaded, possibly none; every
     * method that uses it checks for null first.
     */
    private ArrayList<LogReportAdapter> reportSDK = null;
    public static final String LOGINERRORDATACODE = "1";//登录数据上报的错误码
    public static final String PAYERRORDATACODE = "2";//支付数据上报的错误码
    public static final String CRASHHANDLERCODE = "3";//程序上报的错误码

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static LogReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (LogReportUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 统计订单获取
     */
    public void getOrderReport(PayParams payParams) {
        // Before initialisation the order event is dropped silently, with no log.
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onGetOrderReport(payParams);
            }
        }
    }


    /**
     * 游戏行为
     */
    public void onEventReport(Object objects) {
        // Unlike most forwarders, this one logs when reporters are not loaded yet.
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onEventReport(objects);
            }
        }else {
            Log.e("onEventReport() reportSDK is null");
        }

    }

    /**
     * Only the first call loads reporters; once the list exists, later calls change nothing and no
     * reporter's initLogReport runs again.
     */
    public void initLogReport(Context context) {
        /**
         * 初始化统计SDK方法
         */
        initLogReportSDK(context);
    }

    private void initLogReportSDK(Context context) {
        //这里反射的目的是解耦统计SDK
        String[] refelectarrays = new String[]{"com.tordaro.logreport.heartbeat.LogReportSDK", "com.tordaro.logreport.sdk.LogReportSDK"};
        // The list is created before any class is tried, so if neither name loads it stays empty
        // but non-null and loading is never retried.
        if (reportSDK == null) {
            reportSDK = new ArrayList<>();
            for (int i = 0; i < refelectarrays.length; i++) {
                try {
                    // A name whose class is absent, abstract or lacks an accessible no-argument
                    // constructor has its stack trace printed and is skipped, and the loop moves
                    // on to the next name.
                    Class logReportSDK = Class.forName(refelectarrays[i]);
                    LogReportAdapter mLogReport = (LogReportAdapter) logReportSDK.newInstance();
                    Log.i("logReportSDK is " + logReportSDK.getName());
                    // The reporter joins the list before its initLogReport runs, and later calls
                    // reach reporters in this array's order.
                    reportSDK.add(mLogReport);
                    mLogReport.initLogReport(context);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * The varargs array itself is passed on, so every reporter sees the caller's elements; with no
     * extras it is an empty array, not null.
     */
    public void onReportInterval(String mGameEvent, Object... extension) {
        if (reportSDK == null) {
            return;
        }
        for (LogReportAdapter mLogReport : reportSDK) {
            mLogReport.onReportInterval(mGameEvent, extension);
        }
    }

    public void onReportRightNow(String mGameEvent, Object... extension) {
        if (reportSDK == null) {
            return;
        }
        for (LogReportAdapter mLogReport : reportSDK) {
            mLogReport.onReportRightNow(mGameEvent, extension);
        }
    }

    /**
     * The same map instance goes to every reporter, so a change one reporter makes is seen by the
     * next.
     */
    public void setData(Map<String, Object> map) {
        if (reportSDK == null) {
            return;
        }
        for (LogReportAdapter mLogReport : reportSDK) {
            mLogReport.setData(map);
        }
    }


    public void onCreateReport(final Context context) {

        // Reporters get the create event before the crash upload starts.
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onCreateReport(context);
            }
        }

        /**
         * 上传本地保存的崩溃信息，成功后删除
         */
        if (CommonUtils.getObjectFromMateData(context, "TORDARO_CHANNELID") != null) {
            // Crash upload runs only when the manifest metadata TORDARO_CHANNELID is present.
            String crashString = CrashUtil.getCrashHandlerInfo(context);
            // Nothing is uploaded when no crash text is stored or it is empty.
            if (!TextUtils.isEmpty(crashString)) {
                // Each stack frame appears as a tab then "at "; the replace adds a line break
                // before it, e.g. "\tat a.B.c(B.java:5)" becomes "\t \nat a.B.c(B.java:5)".
                if (crashString.contains("at")) {
                    crashString = crashString.replace("\tat ", "\t \nat ");
                }
                // The stored crash text is deleted only in onNext; onError leaves it, so the next
                // onCreateReport call sends it again.
                CrashUtil.asyncUpErrorToServer(2, crashString, new Callback(BaseData.class) {
                    @Override
                    protected void onError(int code, String message, String requestId) {
                    }

                    @Override
                    protected void onNext(BaseData result) {
                        CrashUtil.delCrashHandlerInfo(context);
                    }
                });

            }
        }

    }

    /**
     * Logout goes to every loaded reporter; before initialisation nothing happens.
     */
    public void onLogoutReport() {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onLogoutReport();
            }
        }

    }

    /**
     * Resume and pause only reach reporters after initLogReport; earlier calls are dropped without
     * a log.
     */
    public void onResumeReport(Activity mActivity) {

        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onResumeReport(mActivity);
            }
        }
    }

    public void onPauseReport(Activity mActivity) {

        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onPauseReport(mActivity);
            }
        }
    }

    /**
     * 统计注册成功
     */
    public void onRegisterSuccReport(Activity mActivity, String username) {

        // Logs an error instead of forwarding when reporters are not loaded.
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                // Forwards to onRegisterReport, the base-class hook for a successful registration.
                reportSDK.get(i).onRegisterReport(mActivity, username);
            }
        }else {
            Log.e("reportSDK is null");
        }
    }

    /**
     * 统计注册失败
     */
    public void onRegisterErrorReport(int ret, String msg) {

        // Failures use a separate hook that receives the raw return code and message.
        if (reportSDK != null) {
            for (int j = 0; j < reportSDK.size(); j++) {
                reportSDK.get(j).onRegisterErrorReport(ret, msg);
            }
        }

    }

    public void onRetainReport(Context context) {

        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onRetainReport(context);
            }
        }

    }



    /**
     * 游戏登录
     */
    public void onLoginReport(LoginReturn bean) {

        // The login result object is handed to every reporter as it is.
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onLoginReport(bean);
            }
        }

    }

    /**
     * 游戏支付
     */
    public void onPayReport(PayParams payParams, String payType, boolean isSuccess) {

        // One hook covers both outcomes; isSuccess tells the reporter which one occurred.
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onPayReport(payParams, payType, isSuccess);
            }
        }

    }

    /**
     * 模拟游戏支付
     */
    public void onPayReportEmulate(PayParams payParams, String payType, boolean isSuccess) {

        // Calls onPayEmulatedReport, which LogReportAdapter leaves empty, so only reporters that
        // override it react.
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onPayEmulatedReport(payParams, payType, isSuccess);
            }
        }

    }

    /**
     * Takes java.util.Objects rather than Object; the argument widens to Object and reaches the
     * same reporter hook as the other onEventReport overload.
     */
    public void onEventReport(Objects objects) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onEventReport(objects);
            }
        }else {
            Log.e("reportSDK is null");
        }

    }

    public void onNewIntentReport(Intent intent) {

        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                // onNewIntentReport is protected in LogReportBuild; it can be called here because
                // this class is in the same package.
                reportSDK.get(i).onNewIntentReport(intent);
            }
        }
    }

    public void onStopReport(Activity mActivity) {

        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                // Stop, destroy and restart are also protected hooks, callable only through the
                // shared package.
                reportSDK.get(i).onStopReport(mActivity);
            }
        }
    }

    public void onDestroyReport(Activity mActivity) {

        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onDestroyReport(mActivity);
            }
        }
    }

    public void onRestartReport(Activity activity) {

        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onRestartReport(activity);
            }
        }
    }

    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {

        if (reportSDK != null) {
            for (int j = 0; j < reportSDK.size(); j++) {
                // The permission and result arrays are passed by reference, so every reporter sees
                // the same arrays.
                reportSDK.get(j).onRequestPermissionsResultReport(requestCode, permissions, grantResults);
            }
        }

    }

    public void onConfigurationChangedReport(Configuration configuration) {

        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onConfigurationChangedReport(configuration);
            }
        }
    }

    public void onSaveInstanceStateReport(Bundle bundle) {

        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onSaveInstanceStateReport(bundle);
            }
        }
    }

    /**
     * 上报错误日志
     */
    public void onErrReport(int type, String msg, final String url, String mParameters) {
        // Requests whose URL contains "sdkErrorLog" are not reported; any other is posted to the
        // crash endpoint with no callback, so the reply is ignored.
        if (!url.contains("sdkErrorLog")) {
            // Content joins the three inputs, e.g. url "u", params "p", msg "m" give "url: u,\n
            // params: p,\n msg: m"; error_time is the current epoch milliseconds as a decimal
            // string.
            HttpUtils.getInstance().post().url(BaseService.getURL_CRASH())
                    .addParams("content", "url: " + url + ",\n" + " params: " + mParameters + ",\n" + " msg: " + msg)
                    .addParams("error_time", "" + System.currentTimeMillis())
                    .addParams("type", String.valueOf(type))
                    .build()
                    .execute();

        }
    }

    public void onCallBackErrReport(final String url, final String doIs, final String errorMsg) {
        // URLs containing BaseService.LOG_URL_SUFFIX are skipped; any other failed call is posted
        // to the error-log endpoint with the current user's name and id.
        if (!url.contains(BaseService.LOG_URL_SUFFIX)) {
            // uname and uid fall back to an empty string when no user is set or the field is
            // empty, so both parameters are always sent.
            HttpUtils.getInstance().post().url(BaseService.getURL_ERRORLOG())
                    .addParams("url", url)
                    .addParams("content", errorMsg)
                    .addParams("control", doIs)
                    .addParams("uname", HbSdk.getInstance().getUser() != null && !TextUtils.isEmpty(HbSdk.getInstance().getUser().getUsername()) ? HbSdk.getInstance().getUser().getUsername() : "")
                    .addParams("uid", HbSdk.getInstance().getUser() != null && !TextUtils.isEmpty(HbSdk.getInstance().getUser().getUserID()) ? HbSdk.getInstance().getUser().getUserID() : "")
                    .build()
                    .execute(new Callback<HttpBaseResult>(HttpBaseResult.class) {

                        @Override
                        protected void onError(int ret, String msg, String requestId) {
                        }

                        @Override
                        protected void onNext(HttpBaseResult httpBaseResult) {

                            // Only a successful post is logged; a failed post is dropped without
                            // retry.
                            Log.e("错误上报成功:" + "\ndo = " + doIs + "\nurl : " + url + "\n返回的json ：" + errorMsg);

                        }
                    });

        }
    }


    public void onExitResult() {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                // Exit is only passed on; the loaded reporters stay in the list afterwards.
                reportSDK.get(i).onExitResult();
            }
        }
    }

    public void submitExtendData(Activity mActivity, UserExtraData data) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).submitExtendData(mActivity, data);
            }
        }
    }

    /**
     * 重置url
     */
    public void reSetUrl() {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                // Calls retSetUrl, the base-class name for this hook, on each reporter.
                reportSDK.get(i).retSetUrl();
            }
        }
    }
}
