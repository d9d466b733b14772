/*
 * Lazily created singleton that downloads an APK through the system DownloadManager and launches
 * its installer. startDown takes the file name from the URL's last segment and picks a folder
 * through isFilteredView. It installs at once if that file exists and the stored success flag for
 * the saved task id is true. Otherwise it registers a completion receiver, opens a browser if the
 * downloads provider is disabled, and skips enqueueing while the saved task is pending, running or
 * paused. Completion broadcasts drive checkStatus, which on success stores the flag, installs and
 * notifies the listener. The context, name, type, listener and task id are replaced on each
 * startDown call.
 */
package com.tordaro.sdk.versionupdates;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.utils.CheckNeedPermissionStateUtils;
import com.tordaro.sdk.utils.SPUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.versionupdates.bean.DownLoadBean;
import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 描述：DownloadManager下载工具类
 */
public class DownloadManagerUtils {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DownloadManagerUtils sAppUpgradeManager;
    public static final String StoragePublicDirectory = "/BeDownload/";
    /**
     * Holds the download directory chosen by isFilteredView, not the APK file itself.
     */
    private File targetApkFile;
    private String downloadType;
    private DownloadManager downloader;
    /**
     * Only checked for emptiness in installApk; the file that is installed is rebuilt from the
     * folder and apkName.
     */
    private String downloadApkPath;
    private String apkName;
    /**
     * Used as the preference key for the last enqueued task id, and by VersionUpdateDialog as the
     * intent extra key for the download URL.
     */
    public static final String DOWNLOADTASKTAG = "downloadTaskId";
    public static final String DOWNLOADTASKTYPE = "downloadTaskType";
    private long downloadTaskId;
    private Context appContext;
    /**
     * Tracks whether mReceiver is registered, so unregisterReceiver only unregisters once per
     * registration; the framework throws if an unregistered receiver is unregistered.
     */
    private boolean downloadReceiverStatus = false;

    public static DownloadManagerUtils getInstance() {
        if (sAppUpgradeManager == null) {
            synchronized (DownloadManagerUtils.class) {
                if (sAppUpgradeManager == null) {
                    sAppUpgradeManager = new DownloadManagerUtils();
                }
            }
        }
        return sAppUpgradeManager;
    }

    /**
     * downloadListener must be non-null, because the early-exit paths call it directly. Each exit
     * path, including failures, reports onDownloadFinish, except the already-running case, which
     * reports onDownloadProgress.
     */
    public void startDown(Context context, String downloadPath, String downloadType, DownloadListener downloadListener) {
        this.appContext = context;
        this.downloadListener = downloadListener;
        this.downloadType = downloadType;
        if (TextUtils.isEmpty(downloadPath)) {
            downloadListener.onDownloadFinish();
            return;
        }
        try {
            // Keeps the text after the last slash, so a/b/v2.apk gives v2.apk. A URL ending in a
            // slash gives an empty name, which the next check stops.
            apkName = downloadPath.substring(downloadPath.lastIndexOf("/") + 1, downloadPath.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(apkName)) {
            downloadListener.onDownloadFinish();
            return;
        }
        if (isFilteredView()) {
            targetApkFile = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        } else {
            targetApkFile = Environment.getExternalStoragePublicDirectory(StoragePublicDirectory);
        }
        // getExternalFilesDir returns null when shared storage is unavailable, so the download is
        // abandoned.
        if (targetApkFile == null){
            downloadListener.onDownloadFinish();
            return;
        }
        if (!targetApkFile.exists()) {
            targetApkFile.mkdirs();
        }
        // Defaults to 0 when no task has been saved; the stored value must be a Long for this
        // cast.
        downloadTaskId = (long) SPUtils.get(appContext, DOWNLOADTASKTAG, new Long(0));
        downloadApkPath = targetApkFile.getPath() + apkName;
        // The success flag key joins the name and the task id, for example v2.apk plus 42 gives
        // v2.apk42. checkStatus sets it after a successful download.
        boolean downloadTaskStatus = (boolean) SPUtils.get(appContext, apkName + downloadTaskId, false);
        File[] alls = targetApkFile.listFiles();
        if (alls != null) {
            for (int i = 0; i < alls.length; i++) {
                File f = alls[i];
                String fName = f.getName();
                // A leftover file alone is not enough; it is installed only when the flag for the
                // currently saved id is also true.
                if (apkName.equals(fName) && downloadTaskStatus) {
                    installApk();
                    downloadListener.onDownloadFinish();
                    return;
                }
            }
        }
        //检测是否下载
        try {
            // Registered before the branch, so the browser fallback unregisters at once, while the
            // DownloadManager path keeps listening for completion.
            registerDownloadStatus();
            //检测系统下载管理器是否可用
            int state = appContext.getPackageManager()
                    .getApplicationEnabledSetting("com.android.providers.downloads");
            // getApplicationEnabledSetting throws IllegalArgumentException for an unknown package;
            // the outer catch handles it and reports onDownloadFinish.
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                //下载管理器被禁用。直接前往下载浏览器
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(downloadPath));
                appContext.startActivity(intent);
                unregisterReceiver();
            } else {
                //下载管理器可用
                if (downloader == null) {
                    downloader = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
                }
                DownloadManager.Query query = new DownloadManager.Query();  //让下载管理器查询一下下载任务的状态，根据状态再来弹出相应的界面
                query.setFilterById(downloadTaskId);
                Log.i("downloadTask:" + downloadTaskId);

                Cursor cur = downloader.query(query);
                if (cur != null && cur.moveToFirst()) {
                    int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = cur.getInt(columnIndex);
                    // An active task with the saved id is left alone, and the receiver stays
                    // registered to catch its completion.
                    if (DownloadManager.STATUS_RUNNING == status || DownloadManager.STATUS_PAUSED == status ||
                            DownloadManager.STATUS_PENDING == status) {
                        cur.close();
                        downloadListener.onDownloadProgress();
                        ToastUtils.toastShow(appContext, "后台正在下载中，无需重复下载");
                        return;
                    }
                }
                cur.close();
                DownloadManager.Request task = new DownloadManager.Request(Uri.parse(downloadPath));

                task.setVisibleInDownloadsUi(true);
                task.setMimeType("application/vnd.android.package-archive");

                if (android.os.Build.VERSION.SDK_INT > 11) {
                    task.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
                File apkFile;
                if (isFilteredView()) {
                    apkFile = new File(appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
                } else {
                    apkFile = new File(Environment.getExternalStoragePublicDirectory(StoragePublicDirectory), apkName);
                }
                // Same folder and name that installApk and checkStatus rebuild later, so all three
                // must follow the same isFilteredView rule.
                task.setDestinationUri(Uri.fromFile(apkFile));
                // The new id replaces the saved one, so the success flag for this file is looked
                // up under the new id until checkStatus sets it.
                downloadTaskId = downloader.enqueue(task);
                SPUtils.put(appContext, DOWNLOADTASKTAG, downloadTaskId);
            }
        } catch (Exception e) {
            Log.e(e.getMessage());
            e.printStackTrace();
            downloadListener.onDownloadFinish();
        }
    }

    /**
     * 添加广播监听
     */
    private void registerDownloadStatus() {
        if (appContext != null) {
            downloadReceiverStatus = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            appContext.registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * 下载状态
     */
    private void checkStatus() {
        // Relies on downloader having been set by startDown. It reacts to any completion broadcast
        // but queries only the saved task id.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadTaskId);
        Cursor cursor = downloader.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    Log.i("STATUS_PAUSED");
                    break;
                case DownloadManager.STATUS_PENDING:
                    Log.i("STATUS_PENDING");
                    break;
                case DownloadManager.STATUS_RUNNING:
                    Log.i("STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    SPUtils.put(appContext, apkName + downloadTaskId, true);
                    Log.i("STATUS_SUCCESSFUL");
                    // Handles a file saved without its suffix: for v2.apk it looks for v2 in the
                    // same folder and renames it to v2.apk before installing.
                    if (apkName.contains(".apk")) {
                        String apkFileName = apkName.substring(0, apkName.length() - 4);
                        File apkFile;
                        if (isFilteredView()) {
                            apkFile = new File(appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkFileName);
                        } else {
                            apkFile = new File(Environment.getExternalStoragePublicDirectory(StoragePublicDirectory), apkFileName);
                        }
                        if (apkFile.exists()) {
                            apkFile.renameTo(new File(apkFile.getParentFile(), apkName));
                        }
                    }
                    installApk();
                    unregisterReceiver();
                    if (downloadListener != null) {
                        downloadListener.onDownloadFinish();
                    }
                    break;
                // Paused, pending and running states are only logged; only failure and success
                // unregister the receiver and notify the listener.
                case DownloadManager.STATUS_FAILED:
                    ToastUtils.toastShow(appContext, "下载失败");
                    unregisterReceiver();
                    if (downloadListener != null) {
                        downloadListener.onDownloadFinish();
                    }

                    break;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Unregister 下载监听
     */
    public void unregisterReceiver() {
        if (appContext != null && downloadReceiverStatus) {
            appContext.unregisterReceiver(mReceiver);
            downloadReceiverStatus = false;
        }
    }


    /**
     * 安装应用
     */
    public void installApk() {
        try {

            if (TextUtils.isEmpty(downloadType) || !downloadType.equals("1")) {
                if (TextUtils.isEmpty(downloadApkPath)) {
                    ToastUtils.toastShow(appContext, "APP安装文件不存在或已损坏");
                } else {
                    File file;
                    if (isFilteredView()) {
                        file = new File(appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
                    } else {
                        file = new File(Environment.getExternalStoragePublicDirectory(StoragePublicDirectory), apkName);
                    }
                    if (!file.exists()) {
                        ToastUtils.toastShow(appContext, "APP安装文件不存在或已损坏");
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // appContext need not be an Activity, and starting an activity from a
                        // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        //7.0以上 设置 FileProvider授权
                        if (Build.VERSION.SDK_INT >= 24) {
                            // The installer needs read access to the content URI. The authority
                            // must match a FileProvider declared in the manifest, or getUriForFile
                            // throws and the catch only logs it.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Log.i("app package is: " + appContext.getPackageName());
                            Uri contentUri = FileProvider.getUriForFile(
                                    appContext, appContext.getPackageName() + ".tordaro.assistProvider", file);
                            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                        } else {
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        }
                        appContext.startActivity(intent);
                        //通知下载进度已完成
                        EventBus.getDefault().post(new DownLoadBean("", 100, DownloadManager.STATUS_SUCCESSFUL));
                    }
                }
            }
        } catch (Exception e) {
            Log.e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取下载进度
     */
    public DownLoadBean getDownloadPercentPojo() {
        DownloadManager.Query query = new DownloadManager.Query();
        int downloadPercent = -1;
        DownLoadBean downLoadBean = null;
        query.setFilterById(downloadTaskId);
        try {
            if (downloader == null) {
                downloader = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
            }
            Cursor c = downloader.query(query);
            if (c != null && c.moveToFirst()) {
                int downloadBytesIdx = c
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int totalBytesIdx = c
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                long totalBytes = c.getLong(totalBytesIdx);
                long downloadBytes = c.getLong(downloadBytesIdx);
                downloadPercent = (int) (downloadBytes * 100 / totalBytes);
                downLoadBean = new DownLoadBean("", downloadPercent, DownloadManager.STATUS_RUNNING, downloadBytes, totalBytes);
                c.close();
                Log.i("getDownloadPercent: ======>" + downloadPercent);
            } else if (c != null) {
                c.close();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.e("getDownloadPercentPojo:" + e.getMessage());
        }
        return downLoadBean;
    }

    /**
     * 广播监听下载的各个状态
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };


    /**
     * Replaced on each startDown call; checkStatus null-checks it because the broadcast can arrive
     * later.
     */
    private DownloadListener downloadListener;

    public interface DownloadListener {
        void onDownloadFinish();
        void onDownloadProgress();
    }

    private boolean isFilteredView(){
        return isFilteredView(appContext);
    }

    /**
     * True sends downloads to the app-specific external Downloads folder, and false sends them to
     * the public BeDownload folder. It is true on SDK above 29, on target SDK 29 or higher, or
     * when the storage permission check helper returns true.
     */
    static boolean isFilteredView(Context appContext){
        return Build.VERSION.SDK_INT > 29 || appContext.getApplicationInfo().targetSdkVersion >= 29 || CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(appContext);
    }
}
