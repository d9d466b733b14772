/*
 * Shows a tips dialog from the tordaro_dialog_download_tips layout whose confirm button only
 * dismisses it, allowing state loss so a late click does not throw. VersionUpdateDialog adds it
 * after opening the browser.
 */
package com.tordaro.sdk.versionupdates;

import android.view.View;
import android.widget.TextView;

import com.tordaro.sdk.dialog.BaseDialogFragment;
import com.tordaro.sdk.utils.RUtils;

public class TwDownloadTipsDialog extends BaseDialogFragment {
    private TextView tordaro_tv_confirm;

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_download_tips";
    }

    @Override
    public void initView(View view) {
        tordaro_tv_confirm = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_confirm"));
        tordaro_tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });


    }


}
