/*
 * Turns content-change notifications into a once-per-second tick. Each change schedules a
 * repeating task on one background thread, and that task sends a HANDLE_DOWNLOAD message to the
 * handler given at construction so the handler's owner can poll progress. onDownloadFinish sets
 * the finish flag, shuts the executor down and clears the handler's queue, which stops further
 * messages.
 */
package com.tordaro.sdk.versionupdates;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 描述：版本更新进度监听类
 */
public class DownloadChangeObserver extends ContentObserver {
    /**
     * 获得进度值
     */
    public static final int HANDLE_DOWNLOAD = 1;
    private boolean isDownloadFinish = false;
    private ScheduledExecutorService scheduledExecutorService;
    private Handler handler;

    /**
     * The handler is also passed to ContentObserver, so onChange callbacks are dispatched on that
     * handler's thread.
     */
    public DownloadChangeObserver(Handler handler) {
        super(handler);
        this.handler = handler;
        scheduledExecutorService = Executors
                .newSingleThreadScheduledExecutor();
    }

    @Override
    public void onChange(boolean selfChange) {
        startDownloadProgress();
    }

    /**
     * 开始定时获取下载进度
     */
    public void startDownloadProgress() {
        // Each call adds another fixed-rate task to the same executor, and all of them stop only
        // through onDownloadFinish. After the executor has been shut down, it rejects new tasks.
        isDownloadFinish = false;
        scheduledExecutorService.scheduleAtFixedRate(progressRunnable, 0,
                1, TimeUnit.SECONDS);
    }

    /**
     * 进度监听回调方法
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    private void updateProgress() {
        // Reads the field once into a local, because onDownloadFinish can set it to null from
        // another thread between the check and the send.
        Handler handler = this.handler;
        if (handler != null) {
            if (isDownloadFinish) {
                return;
            }
            Message msg = handler.obtainMessage(HANDLE_DOWNLOAD, "");
            handler.sendMessage(msg);
        }
    }

    /**
     * 下载完成
     */
    public void onDownloadFinish() {
        isDownloadFinish = true;
        scheduledExecutorService.shutdown();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
