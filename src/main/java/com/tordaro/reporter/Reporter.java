/*
 * Static facade over the TaskMaker singleton. init must run first so TaskMaker has its client and
 * executor. The setters store identity and game fields that later posts read, and onLine and
 * offLine start and stop the heartbeat. Events either wait for the next online, heart or offline
 * post or go straight to the background thread.
 */
package com.tordaro.reporter;

import android.content.Context;

import com.tordaro.reporter.observer.IReportObserver;
import com.tordaro.reporter.util.UrlConfig;

/**
 * 心跳与打点上报入口
 */
public final class Reporter {

    private Reporter() {
    }

    public static void init(Context context, ReportAssemble assemble, TaskMaker.InitCallback callback) {
        TaskMaker.getInstance().init(context, assemble, callback);
    }

    /**
     * Read at each online, heart and offline post; its entries go before uid, uname and the other
     * fixed fields.
     */
    public static void setGameParam(IGameParam gameParam) {
        TaskMaker.getInstance().gameParam = gameParam;
    }

    public static void setOaid(String oaid) {
        TaskMaker.getInstance().oaid = oaid;
    }

    public static void setFcm(String fcm) {
        TaskMaker.getInstance().fcm = fcm;
    }

    public static void setUserUniqueId(String uid, String uname) {
        // uid is copied into each new report as user_id when the report is made, and both values
        // fill the trace URL when it is sent.
        TaskMaker.getInstance().uid = uid;
        TaskMaker.getInstance().uname = uname;
    }

    public static void addBusObserver(IReportObserver observer) {
        // Observers get each successful reply body on the main thread.
        TaskMaker.getInstance().getBusObserver().add(observer);
    }

    public static void enableHeartBeat(boolean enable) {
        // Off by default; with it off, onLine still posts "online" and the timer keeps running,
        // but beats post nothing.
        TaskMaker.getInstance().heartEnabled = enable;
    }

    /**
     * 发送上线,并开始按间隔发心跳
     */
    public static void onLine() {
        TaskMaker.getInstance().onLine();
    }

    /**
     * 发送下线,停止心跳
     */
    public static void offLine() {
        TaskMaker.getInstance().offLine();
    }

    public static void reSetUrl(UrlConfig urlConfig) {
        // Swaps the URL config on the shared ReportAssemble, so init must have run.
        TaskMaker.getInstance().getReportAssemble().setUrlConfig(urlConfig);
    }

    /**
     * 打点,随下一次心跳发送
     */
    public static void reportInterval(String action, Object... extension) {
        // Dropped at once, not queued, when the trace URL is empty at call time.
        TaskMaker.getInstance().report(action, false, extension);
    }

    /**
     * 打点,立即发送
     */
    public static void reportRightNow(String action, Object... extension) {
        TaskMaker.getInstance().report(action, true, extension);
    }
}
