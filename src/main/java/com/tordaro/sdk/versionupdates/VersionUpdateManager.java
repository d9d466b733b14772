/*
 * Asks the server whether a newer build exists, then either shows an update dialog or starts a
 * background download. checkVersion stores the Activity in a field and posts a "forcedUpdate"
 * request. Its callback routes type "2" or "3" to showUpdateView and type "1" to startDownLoad.
 * Both of those methods use the stored Activity, so checkVersion must run first. When
 * startDownLoad finds a file named like the last segment of the URL in the download directory, it
 * changes the type to "2" and also shows the dialog.
 */
package com.tordaro.sdk.versionupdates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.service.DownLoadService;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.versionupdates.bean.VersionUpdateBean;

import java.io.File;

public class VersionUpdateManager {
    /**
     * Lazily created shared instance; see getDefault.
     */
    private static VersionUpdateManager defaultInstance;
    /**
     * Download directory chosen in startDownLoad and scanned there for a package that is already
     * present.
     */
    private File targetApkFile;
    /**
     * Each checkVersion call overwrites this, so a later call changes the Activity that an earlier
     * pending response will use.
     */
    private Activity context;

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static VersionUpdateManager getDefault() {
        if (defaultInstance == null) {
            synchronized (VersionUpdateManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new VersionUpdateManager();
                }
            }
        }
        return defaultInstance;
    }

    public void checkVersion(final Activity context) {
        this.context = context;
        HttpUtils.getInstance().postBASE_URL().addDo("forcedUpdate").build().execute(new CallBackAdapter<VersionUpdateBean>(VersionUpdateBean.class) {
            @Override
            protected void onNext(VersionUpdateBean versionUpdateBean) {
                try {
                    // Only a non-null info with update equal to 1 counts as an update; anything
                    // else does nothing.
                    if (versionUpdateBean.getInfo() == null || versionUpdateBean.getInfo().getUpdate()!= 1){
                        //无更新
                    }else {
                        // A null type throws here, and the catch below swallows it.
                        if (versionUpdateBean.getInfo().getType().equals("2")||versionUpdateBean.getInfo().getType().equals("3")) {
                            //强更、提示更新弹框
                            showUpdateView(versionUpdateBean.getInfo());
                        } else if (versionUpdateBean.getInfo().getType().equals("1")) {
                            //提示后台下载
                            startDownLoad(versionUpdateBean.getInfo());
                        }
                    }
                }catch (Exception e){
                    // Any failure while routing is only printed, so a malformed response shows
                    // nothing.
                    e.printStackTrace();
                }
            }
        });
    }

    private void startDownLoad(VersionUpdateBean.InfoBean info) {
        Intent intent = new Intent(context, DownLoadService.class);
        intent.putExtra("downloadTaskId", info.getUrl());
        intent.putExtra("downloadTaskType", info.getType());
        context.startService(intent);

        String targetApkName = null;
        if (!TextUtils.isEmpty(info.getUrl())) {
            try {
                // Takes the text after the last slash, so "a/b/game.apk" gives "game.apk"; with no
                // slash, lastIndexOf is -1 and the whole URL is kept.
                targetApkName = info.getUrl().substring(info.getUrl().lastIndexOf("/") + 1, info.getUrl().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(targetApkName)) {
            String path = "/" + "BeDownload" + "/";
            // 与DownloadManagerUtils保存安装包的目录一致
            targetApkFile = DownloadManagerUtils.isFilteredView(context) ? context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) : Environment.getExternalStoragePublicDirectory(path);
            if (targetApkFile != null) {
                if (!targetApkFile.exists()) {
                    targetApkFile.mkdirs();
                }

                // listFiles returns null when the path is not a readable directory, and in that
                // case the scan is skipped.
                File[] files = targetApkFile.listFiles();
                if (files == null) {
                    return;
                }
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    String name = file.getName();
                    //文件已经存在
                    if (targetApkName.equals(name)) {
                        // A file with the same name is already present, so the dialog receives
                        // type "2". The download service was started above regardless.
                        info.setType("2");
                        showUpdateView(info);
                        break;
                    }
                }
            }
        }

    }

    /**
     * 更新弹框
     */
    private void showUpdateView(VersionUpdateBean.InfoBean info) {
        VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("UpdateTip", info.getText());
        bundle.putString("downloadPath", info.getUrl());
        bundle.putString("UpdateType", info.getType());
        bundle.putString(VersionUpdateDialog.DOWNLOADTYPE, info.getDown_type());
        versionUpdateDialog.setArguments(bundle);
        // Shown through the platform fragment manager of the Activity stored by checkVersion.
        versionUpdateDialog.show(context.getFragmentManager(), "versionUpdateDialog");
    }
}
