/*
 * Shows a version-update prompt built from its arguments and, on confirm, either opens the
 * download URL in a browser or starts DownLoadService. DOWNLOADTYPE "1" chooses the browser; any
 * other value chooses the service. UPDATETYPE "3" hides the close icon and keeps the prompt open
 * after the browser opens, and types "2" and "3" add a DownLoadDialog progress dialog when
 * downloading. Back press and outside touch never dismiss the prompt.
 */
package com.tordaro.sdk.versionupdates;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.sdk.dialog.BaseDialogFragment;
import com.tordaro.sdk.service.DownLoadService;
import com.tordaro.sdk.utils.RUtils;

public class VersionUpdateDialog extends BaseDialogFragment {
    public static final String UPDATETIP = "UpdateTip";
    public static String DOWNLOADTYPE = "downloadType";
    public static final String UPDATETYPE = "UpdateType";
    public static final String VERSIONNAME = "versionName";
    public static final String DOWNLOADPATH = "downloadPath";

    private TextView tordaro_tv_confirm;
    private ImageView tordaro_iv_close_dia;
    private TextView tordaro_tv_version_upgrade;

    @Override
    public String getLayoutId() {
        return "tordaro_view_versionundate";
    }

    @Override
    public void initView(View view) {
        setCancelable(false);
        tordaro_tv_version_upgrade = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_version_upgrade"));
        tordaro_tv_version_upgrade.setText(getArguments().getString(UPDATETIP));
        tordaro_tv_confirm = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_confirm"));
        tordaro_tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If DOWNLOADTYPE or UPDATETYPE is missing, equals throws on null; the catch
                    // only prints it, so the prompt stays open.
                    if (getArguments().getString(DOWNLOADTYPE).equals("1")) {
                        openBrowser();
                        if (!getArguments().getString(UPDATETYPE).equals("3")) {
                            dismissAllowingStateLoss();
                        }
                    } else {
                        startDownLoad();
                        dismissAllowingStateLoss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        tordaro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // UPDATETYPE must be present here, because this call is outside any try block and a null
        // value would throw while the view is being built.
        if (getArguments().getString(UPDATETYPE).equals("3")) {
            tordaro_iv_close_dia.setVisibility(View.GONE);
        }
    }


    /**
     * 打开下载的网站
     */
    public void openBrowser() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(getArguments().getString(DOWNLOADPATH));
            intent.setData(content_url);
            getActivity().startActivity(intent);
            // Added after starting the browser intent, so the tips dialog is waiting when the user
            // returns.
            TwDownloadTipsDialog twDownloadTipsDialog = new TwDownloadTipsDialog();
            if (!twDownloadTipsDialog.isAdded() && !twDownloadTipsDialog.isVisible() && !twDownloadTipsDialog.isRemoving())
                getFragmentManager().beginTransaction().add(twDownloadTipsDialog, "tipsDialog").commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 开始下载
     */
    public void startDownLoad() {
        //开启下载进度条
        String upDateType = getArguments().getString(UPDATETYPE);
        // Only these update types show the progress dialog, and the null check keeps a missing
        // type from throwing here.
        if (upDateType != null && (upDateType.equals("2") || upDateType.equals("3"))) {
            DownLoadDialog downLoadDialog = new DownLoadDialog();
            downLoadDialog.setTextHint(getArguments().getString(UPDATETIP));
            if (!downLoadDialog.isAdded() && !downLoadDialog.isVisible() && !downLoadDialog.isRemoving())
                getFragmentManager().beginTransaction().add(downLoadDialog, "downLoadDialog").commitAllowingStateLoss();
        }
        //开始下载
        Intent startIntent = new Intent(mContext, DownLoadService.class);
        startIntent.putExtra(DownloadManagerUtils.DOWNLOADTASKTAG, getArguments().getString(DOWNLOADPATH));
        startIntent.putExtra(DownloadManagerUtils.DOWNLOADTASKTYPE, getArguments().getString(UPDATETYPE));
        mContext.startService(startIntent);
    }

}
