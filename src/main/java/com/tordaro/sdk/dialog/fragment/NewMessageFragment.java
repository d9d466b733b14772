/*
 * Shows one notice page in a WebView fed by EventBus. Each NoticeBean posted while the fragment is
 * registered loads the URL of its first entry into the WebView set up in initView. The inflated
 * view is cached in mConvertView, so the WebView outlives view recreation for as long as the
 * fragment instance lives. Links the page tries to follow are sent to CommonWebActivity instead of
 * loading in place.
 */
package com.tordaro.sdk.dialog.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordaro.sdk.activity.CommonWebActivity;
import com.tordaro.sdk.model.NoticeBean;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.RUtils;
import de.greenrobot.event.EventBus;

public class NewMessageFragment extends Fragment {
    private Context mContext;
    private WebView tordaro_wv_notice;
    private View mConvertView;
    private String noticeUrl;

    /**
     * Both overloads store the context, since newer platforms call the Context version and older
     * ones only the Activity one.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here but unregistered only in onDestroy, so a second onCreateView on the same
        // instance finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        if (mConvertView == null) {
            mConvertView = inflater.inflate(RUtils.addRInfo("layout", "tordaro_fragment_notice_newmessage"), null);
        }
        // A cached view may still sit in an earlier container; it is detached first because a view
        // can have only one parent.
        ViewGroup mParent = (ViewGroup) mConvertView.getParent();
        if (null != mParent) {
            mParent.removeView(mConvertView);
        }
        initView(mConvertView);

        return mConvertView;
    }

    /**
     * Runs on every onCreateView, so the settings and a new NewWebViewClient are reapplied to the
     * cached WebView each time; the initial scale of 70 is a percentage.
     */
    private void initView(View view) {
        tordaro_wv_notice = (WebView) view.findViewById(RUtils.addRInfo("id", "tordaro_wv_notice"));
        tordaro_wv_notice.getSettings().setJavaScriptEnabled(true);
        tordaro_wv_notice.getSettings().setSupportZoom(true);
        tordaro_wv_notice.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        tordaro_wv_notice.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        tordaro_wv_notice.setWebViewClient(new NewWebViewClient());
        tordaro_wv_notice.getSettings().setBuiltInZoomControls(false);
        tordaro_wv_notice.getSettings().setUseWideViewPort(true);
        tordaro_wv_notice.setInitialScale(70);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; a null bean or empty list is ignored, and of several notices
     * only entry 0 is loaded.
     */
    public void onEventMainThread(NoticeBean noticeBeen) {
        if (noticeBeen != null && noticeBeen.getData().size() > 0) {
            noticeUrl = noticeBeen.getData().get(0).getURL();

            String url = noticeBeen.getData().get(0).getURL();

            if (BaseInfo.gSessionObj != null && BaseInfo.gSessionObj.getInfo().getUid() != null) {
                tordaro_wv_notice.loadUrl(url);
            } else {
                tordaro_wv_notice.loadUrl(url);
            }
        }
    }

    class NewWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", url));
            return true;
        }
    }
}
