/*
 * A WebView that sets itself up in both constructors: hardware layer, JavaScript, DOM storage,
 * file access, zoom and caches, with the cache mode chosen once from the network state. Pages get
 * a JavaScript object named h5And, built on the SDK's WebJs with the context cast to Activity.
 */
package com.tordaro.sdk.floatView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.net.net.NetworkCheck;

public class FloatViewWebview extends WebView{
    Context mContext;
    boolean isReading;

    public void setReading(boolean reading) {
        isReading = reading;
    }

    public FloatViewWebview(Context context) {
        super(context);
        this.mContext = context;
        initWebview();
    }

    public FloatViewWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initWebview();

    }


    public void initWebview() {

        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setLoadWithOverviewMode(true);

        getSettings().setAppCacheEnabled(true);
        getSettings().setDatabaseEnabled(true);
        // Network state is checked only here, so a later loss of connection keeps LOAD_DEFAULT;
        // offline, cached pages are used even if stale.
        if (NetworkCheck.isNetworkAvailable(mContext)) {
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        getSettings().setJavaScriptEnabled(true);
        // Pages can call h5And.jsBridge(msg), which only logs the message, and the SDK's WebJs
        // calls (switchUser, pay, reportUserInfo, exitGame, forceVerify).
        addJavascriptInterface(new WebJs(), "h5And");

        // Only page-finish logging is added; links still load inside this view.
        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("load finish");
                Log.i("webView.getUrl() is " + view.getUrl());
                super.onPageFinished(view, url);
            }

        });
    }

    class WebJs extends com.tordaro.sdk.webview.js.WebJs {
        /**
         * The cast runs during initWebview, so building this view with a non-Activity context
         * throws ClassCastException.
         */
        WebJs() {
            super((Activity) mContext, null);
        }

        @JavascriptInterface
        public void jsBridge(String msg) {
            Log.i("jsBridge , " + msg);
        }
    }
}
