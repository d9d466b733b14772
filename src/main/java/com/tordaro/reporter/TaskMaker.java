/*
 * Sends online, heart and offline posts and event reports over HTTP on one daemon thread, and
 * hands reply bodies to observers on the main thread. init sets the application, config, OkHttp
 * client and executor and must come before everything else. onLine posts "online" and schedules a
 * one-shot beat that reschedules itself while beat is non-null; offLine clears beat and posts
 * "offline". Deferred reports wait in intervalReports, and each online, heart or offline post
 * flushes them after its own request; immediate reports go straight to the executor.
 */
package com.tordaro.reporter;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tordaro.reporter.pojo.Report;
import com.tordaro.reporter.util.BusObserver;
import com.tordaro.reporter.util.Logger;
import com.tordaro.reporter.util.UrlConfig;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 上报任务:在单独的后台线程上发送上线/心跳/下线和打点,回包交给注册的观察者
 */
public final class TaskMaker {

    public interface InitCallback {
        void onSuccess();
    }

    private static TaskMaker instance;

    private Application application;
    private ReportAssemble reportAssemble;
    private OkHttpClient client;
    private ScheduledExecutorService executor;
    /**
     * Handle of the pending beat; null means no heartbeat is running, and onBeat checks it both
     * before posting and before rescheduling.
     */
    private ScheduledFuture<?> beat;
    private final BusObserver busObserver = new BusObserver();
    /**
     * Bound to the main looper so observer callbacks run on the UI thread whichever thread
     * finished the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    //等下一次心跳一起发送的打点
    private final List<Report> intervalReports = new ArrayList<>();

    /**
     * Written by Reporter's setters from any thread and read on the executor thread; volatile
     * makes each write visible to the next post.
     */
    volatile IGameParam gameParam;
    volatile String oaid;
    volatile String fcm;
    volatile String uid;
    volatile String uname;
    volatile boolean heartEnabled;

    private TaskMaker() {
    }

    /**
     * synchronized so callers racing on first use all get the same instance.
     */
    public static synchronized TaskMaker getInstance() {
        if (instance == null) {
            instance = new TaskMaker();
        }
        return instance;
    }

    public ReportAssemble getReportAssemble() {
        return reportAssemble;
    }

    public Application getApplication() {
        return application;
    }

    void init(Context context, ReportAssemble assemble, InitCallback callback) {
        // Keeps the application context, not the caller's, so DeviceUtil can keep using it after
        // activities end.
        application = (Application) context.getApplicationContext();
        reportAssemble = assemble;
        client = new OkHttpClient();
        // One thread runs every post and beat in submission order, so work queued after onLine is
        // sent after the online post; daemon so it does not keep the process alive.
        executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "tordaro-reporter");
            thread.setDaemon(true);
            return thread;
        });
        if (callback != null) {
            // Called synchronously before init returns; no request has been made yet.
            callback.onSuccess();
        }
    }

    BusObserver getBusObserver() {
        return busObserver;
    }

    synchronized void onLine() {
        // The online post is queued before the beat is scheduled, and with a single thread the
        // first heart cannot overtake it.
        executor.execute(() -> postHeart("online"));
        if (beat != null) {
            // Cancels any earlier beat so calling onLine twice leaves one timer chain, not two.
            beat.cancel(false);
        }
        scheduleBeat();
    }

    synchronized void offLine() {
        if (beat != null) {
            // Nulling beat is what stops a beat that is already running, since onBeat then sees
            // null and does not reschedule.
            beat.cancel(false);
            beat = null;
        }
        // The offline post also flushes any queued interval reports.
        executor.execute(() -> postHeart("offline"));
    }

    private synchronized void scheduleBeat() {
        // One-shot schedule; with the default 60 000 ms the first beat fires about 60 s after
        // onLine and each later one about 60 s after the previous post returns.
        beat = executor.schedule(this::onBeat, reportAssemble.getSessionTime(), TimeUnit.MILLISECONDS);
    }

    private void onBeat() {
        // The lock is held only for the checks, not during the network call, so onLine and offLine
        // are not blocked by a slow post.
        synchronized (this) {
            if (beat == null) {
                return;
            }
        }
        // Both switches must be on; otherwise no heart is posted and queued reports wait for the
        // next online or offline post.
        if (heartEnabled && reportAssemble.isUseheart()) {
            postHeart("heart");
        }
        synchronized (this) {
            // Checked again because offLine may have run while the heart was being posted.
            if (beat != null) {
                scheduleBeat();
            }
        }
    }

    void report(String action, boolean rightNow, Object... extension) {
        String traceUrl = reportAssemble.getUrlConfig().getTraceUrl();
        // With no trace URL the event is dropped rather than queued.
        if (TextUtils.isEmpty(traceUrl)) {
            return;
        }
        final Report report = new Report();
        report.setId(action);
        report.setClick_id(UUID.randomUUID().toString());
        report.setUser_id(uid);
        // Seconds since the epoch, integer division; for example 12 345 ms becomes "12".
        report.setClick_time(String.valueOf(System.currentTimeMillis() / 1000));
        report.setIs_right_now(rightNow);
        if (extension != null && extension.length > 0) {
            // A single extra value is sent as its string form, e.g. 5 becomes "5"; two or more
            // become a JSON array, e.g. ("a", 2) becomes ["a",2].
            report.setAdditional_parameters(extension.length == 1 ? String.valueOf(extension[0])
                    : new JSONArray(Arrays.asList(extension)).toString());
        }
        if (rightNow) {
            // Immediate reports still share the single thread, so they wait behind any beat post
            // in progress.
            executor.execute(() -> postReport(report));
        } else {
            // Own lock because report runs on caller threads while postHeart drains the list on
            // the executor.
            synchronized (intervalReports) {
                intervalReports.add(report);
            }
        }
    }

    /**
     * 往心跳地址发送 online/heart/offline,再把攒下的打点发出去
     */
    private void postHeart(String type) {
        FormBody.Builder form = new FormBody.Builder();
        // The volatile field is read once, so a concurrent setGameParam cannot swap the object
        // mid-loop.
        IGameParam param = gameParam;
        if (param != null && param.getGameParams() != null) {
            for (Map.Entry<String, String> entry : param.getGameParams().entrySet()) {
                // Game params go first; a key also used by the fixed fields below is sent twice.
                add(form, entry.getKey(), entry.getValue());
            }
        }
        add(form, "uid", uid);
        add(form, "uname", uname);
        add(form, "oaid", oaid);
        add(form, "fcm", fcm);
        add(form, "type", type);
        add(form, "time", String.valueOf(System.currentTimeMillis() / 1000));
        // Only "heart" replies also reach onHeartArrived; online and offline replies reach
        // onDataArrived only.
        post(reportAssemble.getUrlConfig().getHeartUrl(), form, "heart".equals(type));

        List<Report> reports;
        synchronized (intervalReports) {
            // Copied and cleared under the lock, so reports added while sending wait for the next
            // flush; the flush runs whether or not the heart post succeeded, because post logs
            // failures instead of throwing.
            reports = new ArrayList<>(intervalReports);
            intervalReports.clear();
        }
        for (Report report : reports) {
            postReport(report);
        }
    }

    private void postReport(Report report) {
        UrlConfig urlConfig = reportAssemble.getUrlConfig();
        if (TextUtils.isEmpty(urlConfig.getTraceUrl())) {
            return;
        }
        // The trace URL is used as a format pattern filled with uid, uname (empty when null) and
        // "android", in that order, taking their values at send time.
        String url = String.format(urlConfig.getTraceUrl(), nonNull(uid), nonNull(uname), DeviceUtil.getOs());
        FormBody.Builder form = new FormBody.Builder();
        add(form, "id", report.getId());
        add(form, "click_time", report.getClick_time());
        add(form, "user_id", report.getUser_id());
        add(form, "click_id", report.getClick_id());
        // The flag goes as "1" or "0".
        add(form, "is_right_now", report.getIs_right_now() ? "1" : "0");
        add(form, "additional_parameters", report.getAdditional_parameters());
        post(url, form, false);
    }

    /**
     * Blocking call that runs on the executor thread; failures are only logged and the reply is
     * dropped.
     */
    private void post(String url, FormBody.Builder form, final boolean isHeart) {
        if (reportAssemble.isDebug()) {
            Logger.i("post " + url);
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        // try-with-resources closes the response on every path, including the early return.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Logger.e("report failed " + response.code() + " " + url);
                return;
            }
            // The body is read here on the background thread; only the resulting string is passed
            // to the main thread.
            final String result = response.body().string();
            if (reportAssemble.isDebug()) {
                Logger.i("reply " + result);
            }
            mainHandler.post(() -> {
                busObserver.onDataArrived(result);
                if (isHeart) {
                    busObserver.onHeartArrived(result);
                }
            });
        } catch (Exception e) {
            Logger.e("report failed " + url, e);
        }
    }

    private static void add(FormBody.Builder form, String key, String value) {
        // null becomes "", so each field is still sent, empty when unset.
        form.add(key, nonNull(value));
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
