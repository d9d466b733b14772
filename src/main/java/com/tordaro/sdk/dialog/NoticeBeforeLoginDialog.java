/*
 * Shows a notice page in a WebView under a fixed title with a close icon. The page address is the
 * fragment's tag, so the caller must pass the URL as the tag when showing it.
 */
package com.tordaro.sdk.dialog;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.sdk.utils.RUtils;

/**
 * 登录前公告，公告地址由ConnectSDK作为tag传入
 */
public class NoticeBeforeLoginDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView tordaro_tv_top_title;
    private ImageView tordaro_iv_close_dia;
    private WebView tordaro_wv_notice;

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_notice_before_login";
    }

    @Override
    public void initView(View view) {
        tordaro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tordaro_tv_top_title.setText("公告");

        tordaro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);

        tordaro_wv_notice = (WebView) view.findViewById(RUtils.addRInfo("id", "tordaro_wv_notice"));
        tordaro_wv_notice.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // a browser.
        tordaro_wv_notice.setWebViewClient(new WebViewClient());
        // getTag is null if the dialog was shown without a tag.
        tordaro_wv_notice.loadUrl(getTag());
    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this listener, so any click here closes the dialog.
        dismiss();
    }
}
