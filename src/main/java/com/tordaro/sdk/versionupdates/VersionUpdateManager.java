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
    private static VersionUpdateManager defaultInstance;
    private File targetApkFile;
    private Activity context;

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
                    if (versionUpdateBean.getInfo() == null || versionUpdateBean.getInfo().getUpdate()!= 1){
                        //无更新
                    }else {
                        if (versionUpdateBean.getInfo().getType().equals("2")||versionUpdateBean.getInfo().getType().equals("3")) {
                            //强更、提示更新弹框
                            showUpdateView(versionUpdateBean.getInfo());
                        } else if (versionUpdateBean.getInfo().getType().equals("1")) {
                            //提示后台下载
                            startDownLoad(versionUpdateBean.getInfo());
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void startDownLoad(VersionUpdateBean.InfoBean versionUpdateBean) {
        Intent intent = new Intent(context, DownLoadService.class);
        intent.putExtra("downloadTaskId", versionUpdateBean.getUrl());
        intent.putExtra("downloadTaskType", versionUpdateBean.getType());
        context.startService(intent);

        String targetApkName = null;
        if (!TextUtils.isEmpty(versionUpdateBean.getUrl())) {
            try {
                targetApkName = versionUpdateBean.getUrl().substring(versionUpdateBean.getUrl().lastIndexOf("/") + 1, versionUpdateBean.getUrl().length());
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

                File[] file = targetApkFile.listFiles();
                if (file == null) {
                    return;
                }
                for (int i = 0; i < file.length; i++) {
                    File filename = file[i];
                    String name = filename.getName();
                    //文件已经存在
                    if (targetApkName.equals(name)) {
                        versionUpdateBean.setType("2");
                        showUpdateView(versionUpdateBean);
                        break;
                    }
                }
            }
        }

    }

    /**
     * 更新弹框
     */
    private void showUpdateView(VersionUpdateBean.InfoBean versionUpdateBean) {
        VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("UpdateTip", versionUpdateBean.getText());
        bundle.putString("downloadPath", versionUpdateBean.getUrl());
        bundle.putString("UpdateType", versionUpdateBean.getType());
        bundle.putString(VersionUpdateDialog.DOWNLOADTYPE, versionUpdateBean.getDown_type());
        versionUpdateDialog.setArguments(bundle);
        versionUpdateDialog.show(context.getFragmentManager(), "versionUpdateDialog");
    }
}
