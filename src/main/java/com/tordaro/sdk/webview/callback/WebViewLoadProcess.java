/*
 * Callback that a web view wrapper invokes once a page load has finished.
 */
package com.tordaro.sdk.webview.callback;

/**
 * loadUrl处理
 */
public interface WebViewLoadProcess {
    void onLoadFinish();
}
