/*
 * Defines what a web view wrapper offers: loading a URL or a blank page, a base URL, a
 * load-finished callback, visibility and teardown.
 */
package com.tordaro.sdk.webview.callback;

/**
 * webview接口
 */
public interface IWebview {

    void loadwebUrl(String url);

    void loadBlank();

    <T extends IWebview> T setBasicUrl(String url);

    void setCallback(WebViewLoadProcess callback);

    void onDestroy();

    void setVisibility(int visibility);

    void setBackgroundResource(int bgColor);
}
