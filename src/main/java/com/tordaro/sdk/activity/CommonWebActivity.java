/*
 * Shows the page given in the launching Intent's "url" extra inside a WebView built in code and
 * added to the layout's blank container, keeping it hidden behind a progress bar until loading
 * reaches 100%. After each finished page, scripts are injected that bind back-style buttons to a
 * JavaScript bridge which finishes the activity, and an optional "action" extra is reported once.
 * The chrome client sends page file-input requests to a system content chooser, and its result
 * comes back through onActivityResult. A flag set by the back key lets the next navigation pass
 * through to the WebView unchanged.
 */
package com.tordaro.sdk.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.utils.RUtils;

/**
 * description：采用webview 打开网页的 界面
 */
public class CommonWebActivity extends Activity {

    private WebView webView;
    private String title;

    private ProgressBar tordaro_webview_pb;
    private LinearLayout tordaro_ll_blank_view;

    /**
     * Taken from the "action" extra; when non-empty it is reported through LogReportUtils after
     * the first finished page.
     */
    private String mAction;
    /**
     * Guards that report so later page loads in the same activity instance do not send it again.
     */
    private boolean mIsReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate: API levels 26 and 27 get UNSPECIFIED, every other level gets
        // a sensor-driven portrait lock.
        setRequestedOrientation(Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27 ?
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED :
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(RUtils.addRInfo("layout", "tordaro_activity_common_webview"));
        initView();
    }

    private void initView() {
        tordaro_webview_pb = (ProgressBar) this.findViewById(RUtils.addRInfo("id", "tordaro_webview_pb"));
        tordaro_ll_blank_view = (LinearLayout) this.findViewById(RUtils.addRInfo("id", "tordaro_ll_blank_view"));

        // The WebView is created here rather than inflated, starts GONE, and is shown only by the
        // chrome client once progress reaches 100.
        webView = new WebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webView.setVisibility(View.GONE);
        tordaro_ll_blank_view.addView(webView);
        initWebView();
    }

    private void initWebView() {

        mAction = getIntent().getStringExtra("action");

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Each setLayoutAlgorithm call replaces the previous one, so of the three calls this
        // NARROW_COLUMNS value is the one in effect.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setDomStorageEnabled(true);
        // Exposed to page scripts as window.imagelistner; the scripts injected by openoImage call
        // its closeActivity method.
        webView.addJavascriptInterface(new JavascriptInterfaces(this), "imagelistner");
        webView.setWebViewClient(new NewWebViewClient());
        // This plain client is replaced further down by the one that drives the progress bar and
        // the file chooser.
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        String url = getIntent().getStringExtra("url");
        // A null or empty url extra leaves the WebView without any page to load.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 100 can arrive more than once; the fade-out restarts each time, but the
                // WebView fade-in runs only while the view is still GONE.
                if (newProgress == 100) {
                    if (tordaro_webview_pb != null) {
                        final ObjectAnimator animator = ObjectAnimator.ofFloat(tordaro_webview_pb, "alpha", 1f, 0f).setDuration(300);
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Hiding the bar after the 300 ms fade stops it taking space; the
                                // listener then removes itself so it fires once for this animator.
                                tordaro_webview_pb.setVisibility(View.GONE);
                                animator.removeListener(this);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        animator.start();
                    }
                    if (webView != null && webView.getVisibility() == View.GONE) {
                        webView.setVisibility(View.VISIBLE);
                        ObjectAnimator.ofFloat(webView, "alpha", 0f, 1f).setDuration(300).start();
                    }
                }
                // Runs for every value including 100, so the bar holds the last value while it
                // fades.
                if (tordaro_webview_pb != null) {
                    tordaro_webview_pb.setProgress(newProgress);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.i("onJsAlert" + url + "---" + message + "---" + result.toString());
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                Log.i("onJsConfirm" + url + "---" + message + "---" + result.toString());
                return super.onJsConfirm(view, url, message, result);
            }

            // These openFileChooser variants carry no @Override; each stores a single-Uri callback
            // that onActivityResult later completes with the picked Uri or null.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                Log.i("test", "openFileChooser 1");
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
                Log.i("test", "openFileChooser 2");
                uploadFile = uploadMsgs;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadFiles = filePathCallback;
                openFileChooseProcess();
                return true;
            }
        });

        // Downloads are not fetched here; the URL is handed to any app that can view it, and when
        // none exists the ActivityNotFoundException is only logged.
        webView.setDownloadListener((String downloadUrl, String userAgent, String contentDisposition, String mimeType, long contentLength) -> {
            Uri uri = Uri.parse(downloadUrl);
            Log.i("DownloadListener uri : " + uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.i("DownloadListener no app for : " + uri);
            }
        });

        // On API 16 and up, scripts loaded from file URLs may not read other file or web origins,
        // while plain file access stays enabled.
        if (Build.VERSION.SDK_INT > 15) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        webView.getSettings().setAllowFileAccess(true);
    }

    /**
     * The WebView is stopped and stripped of its child views, cookie syncing is stopped, and the
     * decor view is emptied so the WebView is detached from the window before destroy() runs. Any
     * exception from CookieSyncManager, such as when no instance was created, is swallowed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //这个顺序别改----------------------------------------------------------------
        webView.stopLoading();
        webView.removeAllViewsInLayout();
        webView.removeAllViews();
        try {
            CookieSyncManager.getInstance().stopSync();
        } catch (Exception e) {
        }
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();

        webView.destroy();
        //释放资源
        webView = null;
    }

    /**
     * Injects the close-button scripts after every finished page and sends the one-time action
     * report.
     */
    class NewWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i("onPageFinished" + url);
            openoImage();

            if (!TextUtils.isEmpty(mAction) && !mIsReport) {
                mIsReport = true;
                LogReportUtils.getDefault().onReportInterval(mAction);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            Log.i("NewWebViewClient url : " + url);
            // onKeyDown sets isWebViewGoBack just before goBack(); the next URL seen here is then
            // left to the WebView (false) and the flag is cleared, while any other URL is loaded
            // by this view itself and reported as handled (true).
            if (isWebViewGoBack) {
                isWebViewGoBack = false;
            } else {
                view.loadUrl(url);
                result = true;
            }
            return result;
        }
    }

    public class JavascriptInterfaces {
        /**
         * The Context argument is not kept.
         */
        public JavascriptInterfaces(Context c) {
        }

        /**
         * Called from page scripts through the imagelistner name; it closes the activity directly.
         */
        @JavascriptInterface
        public void closeActivity() {
            Log.i("JavascriptInterfaces -- openImage（）");
            finish();
        }
    }

    /**
     * 注册点击事件
     */
    private void openoImage() {
        try {
            // Three separate scripts each bind the first element with class bnt-back, goBack or
            // back to closeActivity. Each runs as its own load, so a page lacking one class fails
            // only that script inside the page. Script errors stay in the page and do not reach
            // this catch, which sees only exceptions from the Java calls.
            webView.loadUrl("javascript:(function(){"
                    + "var btnback=document.getElementsByClassName(\"bnt-back\")[0];"
                    + "btnback.onclick=function(){"
                    + "window.imagelistner.closeActivity(); "
                    + "};"
                    + "})();");

            webView.loadUrl("javascript:(function(){"
                    + "var btnback=document.getElementsByClassName(\"goBack\")[0];"
                    + "btnback.onclick=function(){"
                    + "window.imagelistner.closeActivity(); "
                    + "};"
                    + "})();");
            webView.loadUrl("javascript:(function(){"
                    + "var btnback=document.getElementsByClassName(\"back\")[0];"
                    + "btnback.onclick=function(){"
                    + "window.imagelistner.closeActivity(); "
                    + "};"
                    + "})();");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(e.getMessage() + "---bnt-back is null");
        }
    }


    /**
     * Set only by onKeyDown and consumed by the next shouldOverrideUrlLoading call.
     */
    private boolean isWebViewGoBack;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first; with no history left it falls to the default
        // Activity handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack() && webView != null) {
            isWebViewGoBack = true;
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private static final int FILE_CHOOSER_RESULT_CODE = 1;
    private Uri imageUri;
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;

    /**
     * Every chooser request uses request code 0, the case onActivityResult completes; request code
     * 1 is matched there but does nothing.
     */
    private void openFileChooseProcess() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "选择操作"), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK with request code 0, whichever callback is pending gets the chosen Uri, or
        // null when data is missing, and is then cleared so a later chooser starts fresh.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FILE_CHOOSER_RESULT_CODE:
                    break;
                case 0:
                    if (uploadFile != null) {
                        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                        uploadFile.onReceiveValue(result);
                        uploadFile = null;
                    }
                    if (uploadFiles != null) {
                        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                        uploadFiles.onReceiveValue(new Uri[]{result});
                        uploadFiles = null;
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // On cancel, each pending callback receives null, meaning no file, and is cleared.
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

    public ValueCallback<Uri> mUploadMessage;

    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    public static final int FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 = 2;
}
