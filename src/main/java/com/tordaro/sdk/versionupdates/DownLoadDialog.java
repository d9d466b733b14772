/*
 * Shows download progress for an update in a dialog that back press or outside touch cannot close,
 * and offers an install button once the download is done. initView registers the dialog on the
 * default EventBus and onDestroy unregisters it. In between, each posted DownLoadBean reaches
 * onEventMainThread, which updates the bar, the percentage and the megabyte counter. When a bean
 * reports success or 100 percent, the progress views are hidden and the confirm button is shown;
 * tapping it calls DownloadManagerUtils.installApk. setTextHint must be called before the view is
 * built, because initView copies the hint only once.
 */
package com.tordaro.sdk.versionupdates;

import android.app.DownloadManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordaro.sdk.dialog.BaseDialogFragment;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.versionupdates.bean.DownLoadBean;
import com.tordaro.sdk.widget.LoadingProgress;
import de.greenrobot.event.EventBus;

public class DownLoadDialog extends BaseDialogFragment implements View.OnClickListener {

    private LoadingProgress tordaro_progress;
    private TextView tordaro_tv_confirm;
    private TextView tordaro_tv_hint;
    private TextView tordaro_tv_percent;
    private TextView tordaro_zise;
    private LinearLayout tordaro_ll_progress;
    /**
     * Held until initView copies it into tordaro_tv_hint; later calls to setTextHint do not update
     * the shown text.
     */
    private String textHint;

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_download";
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        tordaro_ll_progress =  view.findViewById(RUtils.addRInfo("id", "tordaro_ll_progress"));
        tordaro_progress =  view.findViewById(RUtils.addRInfo("id", "tordaro_progress"));
        tordaro_tv_confirm =  view.findViewById(RUtils.addRInfo("id", "tordaro_tv_confirm"));
        tordaro_tv_hint =  view.findViewById(RUtils.addRInfo("id", "tordaro_tv_hint"));
        tordaro_tv_percent =  view.findViewById(RUtils.addRInfo("id", "tordaro_tv_percent"));
        tordaro_zise =  view.findViewById(RUtils.addRInfo("id", "tordaro_zise"));
        tordaro_tv_hint.setText(textHint);
        tordaro_tv_confirm.setOnClickListener(this);
        setCancelable(false);
    }

    /**
     * EventBus delivers DownLoadBean posts to this method on the main thread because of its
     * onEventMainThread name. It returns early if the views are not bound yet or the event is
     * null.
     */
    public void onEventMainThread(DownLoadBean messageEvent) {
        if (tordaro_progress == null || messageEvent == null) {
            return;
        }
        tordaro_progress.setProgress(messageEvent.getUpdateProgress());
        tordaro_tv_percent.setText(messageEvent.getUpdateProgress() + "%");
        // Scales by 100, divides by 1024 twice, then divides by 100.0f to get megabytes with two
        // decimals. For example, 5,767,168 bytes gives 550, then 5.5.
        float downloadedSize = messageEvent.getDownloadBytes() * 100 / 1024 / 1024 / 100.0f;
        // The total is truncated to whole megabytes, so 10.7 MB shows as 10.
        int totalSize = (int) (messageEvent.getTotalBytes() / 1024 / 1024);
        // Caps the downloaded figure at the truncated total, so 10.7 of a 10 MB total is shown as
        // 10.0M/10M.
        downloadedSize = downloadedSize > totalSize ? totalSize : downloadedSize;
        tordaro_zise.setText(downloadedSize + "M/" + totalSize + "M");
        // installApk posts a bean with progress 100 and STATUS_SUCCESSFUL, so either check
        // switches the dialog to its install state.
        if (messageEvent.getStatus() == DownloadManager.STATUS_SUCCESSFUL || messageEvent.getUpdateProgress() == 100) {
            tordaro_progress.setVisibility(View.GONE);
            tordaro_ll_progress.setVisibility(View.GONE);
            tordaro_tv_confirm.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setTextHint(String textHint) {
        this.textHint = textHint;
    }

    @Override
    public void onClick(View v) {
        if (v == tordaro_tv_confirm) {
            DownloadManagerUtils.getInstance().installApk();
        }
    }
}
