/*
 * Dialog fragment offering QQ and WeChat login buttons. Each click closes the dialog, reads the
 * matching app id from manifest metadata and starts OAuth through OauthCheckUtil, or shows a toast
 * when the id is missing. onStart stretches the dialog window to the full display size plus the
 * status bar height in both directions.
 */
package com.tordaro.sdk.activity;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.tordaro.sdk.dialog.BaseDialogFragment;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.utils.oauth.OauthCheckUtil;

public class ChooseLoginTypeActivity extends BaseDialogFragment {
    private final String TAG = "tordaro";
    private ImageView btnQQ;
    private ImageView btnWX;

    @Override
    public String getLayoutId() {
        return "tordaro_tencentlogin_layout";
    }

    @Override
    public void initView(View view) {
        btnQQ = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_imgbtn_qq"));
        btnWX = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_imgbtn_wx"));


        btnWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the app id is checked, so a missing id leaves
                // only the toast on screen.
                dismiss();
                String wxAppid = CommonUtils.getStringFromMateData(getActivity(), "TORDARO_WXAPPID");
                // An id counts as missing when it is empty or is the literal text "null" or "0".
                if (!TextUtils.isEmpty(wxAppid) && !wxAppid.equals("null") && !wxAppid.equals("0")){
                    OauthCheckUtil.getInstance().loginWithWXByRespCode(wxAppid);
                }else {
                    ToastUtils.toastShow(getActivity(), "缺少微信appid");
                }

            }
        });

        btnQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                String qqId = CommonUtils.getStringFromMateData(getActivity(), "TORDARO_QQAPPID");
                // Uses the same missing-id test as the WeChat button.
                if (!TextUtils.isEmpty(qqId) && !qqId.equals("null") && !qqId.equals("0")){
                    OauthCheckUtil.getInstance().loginWithQQ(qqId);
                }else {
                    ToastUtils.toastShow(getActivity(), "缺少QQappid");
                }

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        // mContext must be an Activity here, because its WindowManager supplies the display size.
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        if (getDialog() != null && getDialog().getWindow() != null){
            // Both dimensions add the status bar height. For example, a 1080x1920 display with a
            // 72px status bar gives a 1152x1992 window.
            getDialog().getWindow().setLayout(
                    dmDisplayMetrics.widthPixels+getStateBarHeight(),
                    dmDisplayMetrics.heightPixels+getStateBarHeight()
            );
        }
    }




    /**
     * Returns the system status_bar_height dimension in pixels, or 0 when the platform does not
     * define that resource.
     */
    private int getStateBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
