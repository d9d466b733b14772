/*
 * Starts a download through DownloadManagerUtils and relays its progress until it finishes. Each
 * start command registers a fresh DownloadChangeObserver on the system downloads content URI,
 * reads the task extras and starts the download with a listener. Progress callbacks drive the
 * observer, and the main-thread handler turns HANDLE_DOWNLOAD messages into DownLoadBean events
 * posted on the default EventBus. Finishing, whether reported by the listener or seen as 100
 * percent in the handler, notifies the observer, unregisters it and stops the service; onDestroy
 * also unregisters the observer and the DownloadManagerUtils receiver.
 */
package com.tordaro.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import com.tordaro.sdk.versionupdates.DownloadChangeObserver;
import com.tordaro.sdk.versionupdates.DownloadManagerUtils;
import com.tordaro.sdk.versionupdates.bean.DownLoadBean;
import de.greenrobot.event.EventBus;

public class DownLoadService extends Service {
    private String downloadUrl;
    private String downloadType;
    /**
     * Current observer, or null when none is registered; every caller checks for null before using
     * it.
     */
    private DownloadChangeObserver downloadObserver;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding is not supported, so null is returned.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can pass a null intent when it restarts the service; then nothing is started.
        if (intent != null) {
            // Registered before the download starts, so progress callbacks already find an
            // observer.
            initDownloadChangeObserver();
            // The extra named downloadTaskId is what startDown receives as the download URL.
            downloadUrl = intent.getStringExtra("downloadTaskId");
            downloadType = intent.getStringExtra("downloadTaskType");
            DownloadManagerUtils.getInstance().startDown(this, downloadUrl, downloadType, new DownloadManagerUtils.DownloadListener() {
                @Override
                public void onDownloadFinish() {
                    DownLoadService.this.onDownloadFinish();
                }

                @Override
                public void onDownloadProgress() {
                    if (downloadObserver != null) {
                        downloadObserver.startDownloadProgress();
                    }
                }
            });
        }
        // Returns the default start mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Can run twice, from the listener and from the handler at 100 percent; the second time the
     * observer is already null, so only stopSelf repeats.
     */
    private void onDownloadFinish() {
        if (downloadObserver != null) {
            downloadObserver.onDownloadFinish();
        }
        unregisterContentObserver();
        stopSelf();
    }

    private void unregisterContentObserver() {
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
    }

    /**
     * 初始化DownloadChangeObserver
     */
    private void initDownloadChangeObserver() {
        // Drops any observer left by an earlier start command first, so at most one is registered
        // at a time.
        unregisterContentObserver();
        downloadObserver = new DownloadChangeObserver(downLoadHandler);
        if (downloadObserver != null) {
            // With false, changes to URIs below this one, such as a single download's row, are not
            // delivered to the observer.
            getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), false, downloadObserver);
        }
    }

    /**
     * Bound to the main looper, so progress events are posted and finishing runs on the main
     * thread.
     */
    public Handler downLoadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DownloadChangeObserver.HANDLE_DOWNLOAD) {
                DownLoadBean downLoadBean = DownloadManagerUtils.getInstance().getDownloadPercentPojo();
                if (downLoadBean != null) {
                    EventBus.getDefault().post(downLoadBean);
                    // A progress of 100 ends the service even if the listener's finish callback
                    // has not fired yet.
                    if (downLoadBean.getUpdateProgress() == 100) {
                        onDownloadFinish();
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterContentObserver();
        // Releases the receiver DownloadManagerUtils holds, whichever path destroyed the service.
        DownloadManagerUtils.getInstance().unregisterReceiver();
    }
}
