/*
 * Connects the SDK's log report hooks to the Reporter library, pointing it at the /sdk/heart path
 * on the log domain. initLogReport configures and starts Reporter. onCreateReport hands it the
 * game parameters, the OAID and an observer that passes incoming data to
 * AuthenticationNoticeDialog.openFCM. onLoginReport and onLogoutReport switch the user online and
 * offline, paired by the isLogin flag. setData lets a server-supplied map change the heartbeat
 * interval and on/off switch. The remaining hooks either forward report events to Reporter or do
 * nothing.
 */
package com.tordaro.logreport.heartbeat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tordaro.PayParams;
import com.tordaro.logreport.LogReportAdapter;
import com.tordaro.reporter.ReportAssemble;
import com.tordaro.reporter.Reporter;
import com.tordaro.reporter.TaskMaker;
import com.tordaro.reporter.observer.IReportObserver;
import com.tordaro.reporter.util.Logger;
import com.tordaro.reporter.util.UrlConfig;
import com.tordaro.sdk.dialog.AuthenticationNoticeDialog;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.net.service.BaseService;
import com.tordaro.sdk.net.status.BaseInfo;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 日志上报
 */

public class LogReportSDK extends LogReportAdapter {

    @Override
    public void initLogReport(Context context) {
        // The cast requires the Application context; any other Context type throws
        // ClassCastException here, before Reporter is configured.
        Logger.init((Application) context);
        Logger.i("Reporter init begin");
        // This URL must match the one rebuilt in retSetUrl, since both point Reporter at the same
        // heart endpoint.
        ReportAssemble assemble = new ReportAssemble.Builder()
                .setDebug(true)
                .skipMemoryCache(true)
                .setUrlConfig(UrlConfig.createUriConfig("", BaseService.COMMON_DOMAIN_BDLOGS + "/sdk/heart"))
                .build();
        Reporter.init(context, assemble, new TaskMaker.InitCallback() {
            @Override
            public void onSuccess() {
                Logger.i("Reporter init success");
            }
        });
        Logger.i("Reporter init end");
    }

    @Override
    public void onCreateReport(final Context context) {
        Reporter.setGameParam(new GameParam());
        Reporter.setOaid(BaseInfo.gOAId);
        // 监听LOGREPORT传来的消息
        final WeakReference<Context> reference = new WeakReference<>(context);
        IReportObserver iReportObserver = new IReportObserver() {
            @Override
            public void onDataArrived(String result) {
                Log.i("onDataArrived result is " + result);
                Context referencedContext = reference.get();
                // The dialog needs a live Activity, so data that arrives after the context is
                // collected, or for a non-Activity context, is only logged and dropped.
                if (referencedContext == null || !(referencedContext instanceof Activity)) {
                    Log.i("onDataArrived reference context is " + null);
                    return;
                }
                AuthenticationNoticeDialog.openFCM((Activity) referencedContext, result);

            }

            @Override
            public void onHeartArrived(String result) {
            }
        };
        Reporter.addBusObserver(iReportObserver);

    }

    /**
     * Like the other empty hooks in this class, this callback is accepted and ignored.
     */
    @Override
    public void setDataCallback(com.tordaro.logreport.IReportObserver iReportObserver) {
    }

    @Override
    public void onResumeReport(Activity activity) {
    }

    @Override
    public void onRegisterReport(Activity activity, String username) {
    }

    /**
     * Pairs login and logout: a second onLoginReport before a logout, or an onLogoutReport without
     * a login, is logged and ignored.
     */
    private boolean isLogin = false;

    @Override
    public void onLoginReport(LoginReturn loginReturn) {
        Logger.i("onLoginReport");
        if (isLogin) {
            // The Exception is built only for its text in the log; nothing is thrown.
            Logger.i(new Exception("has already invoke onLoginReport,can't do it again").toString());
            return;
        }
        isLogin = true;
        if (loginReturn.getInfo().getYs_wz_0001() != null) {
            Reporter.setFcm(loginReturn.getInfo().getYs_wz_0001().getLogin() + "");
        }
        // The user identity and fcm value are set before the heartbeat is enabled and the user is
        // put online.
        Reporter.setUserUniqueId(loginReturn.getInfo().getUid(), loginReturn.getInfo().getUname());
        Reporter.enableHeartBeat(true);
        Reporter.onLine();

    }

    @Override
    public void onGetOrderReport(PayParams mPayParams) {
    }

    @Override
    public void onPayReport(PayParams twPayParams, String payChannel, boolean is_success) {
    }

    @Override
    public void onRegisterErrorReport(int ret, String msg) {
    }

    @Override
    public void onLogoutReport() {
        if (!isLogin) {
            Logger.i(new Exception("has already invoke onLogoutReport,can't do it again").toString());
            return;
        }
        isLogin = false;
        Reporter.offLine();
    }

    @Override
    public void setDataObeject(Object object) {
    }

    @Override
    public void setData(Map<String, Object> data) {
        if (data != null) {
            // Unboxing throws NullPointerException if heart_time is absent and ClassCastException
            // if it is not an Integer. For example, 30 becomes 30000 ms of session time, while 0
            // keeps the current setting.
            int heart = (Integer) data.get("heart_time");
            if (heart != 0) {
                // 心跳间隔，单位秒
                TaskMaker.getInstance().getReportAssemble().setSessionTime(TimeUnit.SECONDS.toMillis(heart));
            }
            int useheart = (Integer) data.get("use_heart");
            // The same unboxing rules apply to use_heart. A value of 1 turns the heartbeat on and
            // 0 turns it off; any other value leaves it as it was.
            if (useheart == 1) {
                //开启了心跳
                TaskMaker.getInstance().getReportAssemble().setUseheart(true);

            } else if (useheart == 0) {
                TaskMaker.getInstance().getReportAssemble().setUseheart(false);
            }
        }
    }

    @Override
    public void retSetUrl() {
        // Rebuilds the same heart URL that initLogReport configured.
        Reporter.reSetUrl(UrlConfig.createUriConfig("", BaseService.COMMON_DOMAIN_BDLOGS + "/sdk/heart"));
    }

    @Override
    public void onReportInterval(String action, Object... extension) {
        // Forwards the action code and extra values to Reporter unchanged.
        Reporter.reportInterval(action, extension);
    }

    @Override
    public void onReportRightNow(String action, Object... extension) {
        Reporter.reportRightNow(action, extension);
    }
}
