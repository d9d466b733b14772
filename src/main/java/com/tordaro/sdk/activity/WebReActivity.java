package com.tordaro.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordaro.Code;
import com.tordaro.demo.eventbus.PayResultEvent;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.Constants;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.widget.LoadingDialog;
import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class WebReActivity extends Activity {
    private WebView mWeb_Recharge;
    private String mPath;

    /**
     * Shared by onPageFinished, the closing checks in the WebViewClient and onDestroy; only the
     * most recently scheduled timer is held.
     */
    private Timer timer;

    /**
     * Intent extra key for the URL to load.
     */
    private final String PAY_URL = "pay_url";
    private final String PAY_WX = "weixin:";
    private final String PAY_AL = "alipays://";
    /**
     * Copied from the "now" extra; "1" together with a weixin: URL launches the external app at
     * once.
     */
    private String NOW = "0";

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants.ISWEBPAY = true;
        // requestWindowFeature must run before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(RUtils.addRInfo("layout", "tordaro_web_recharge"));
        Intent intent = getIntent();
        mPath = intent.getStringExtra(PAY_URL);
        NOW = intent.getStringExtra("now");
        mWeb_Recharge = (WebView) findViewById(RUtils.addRInfo("id", "tordaro_web_recharge"));

        mWeb_Recharge.setBackgroundColor(0);//透明
        mWeb_Recharge.getSettings().setJavaScriptEnabled(true);
        mWeb_Recharge.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//  在Html给按钮写onclick时会调用JS的window.open方法，通过这个参数能够实现响应点击
        mWeb_Recharge.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWeb_Recharge.getSettings().setDomStorageEnabled(true);
        // Registered as imagelistner; the script injected by openImage calls its openImage method,
        // which finishes the activity.
        mWeb_Recharge.addJavascriptInterface(new JavascriptInterfaces(this), "imagelistner");
        mWeb_Recharge.setWebViewClient(new SampleWebViewClient());
        Log.e(mPath);
        Log.e("now to load");
        // The dialog stays up until a payment hand-off, a failure, the eight-second timer or
        // onDestroy cancels it.
        LoadingDialog.showDialogForLoading(WebReActivity.this, "正在拉起支付", false);
        mWeb_Recharge.loadUrl(mPath);
        // loadUrl has already been called at this point; with now equal to "1" and a weixin: URL
        // the activity still starts the external app and finishes straight away.
        if ("1".equals(NOW) && mPath != null && mPath.startsWith(PAY_WX)) {
            if (mPath.startsWith(PAY_WX)) {
                Intent intent_weixin = new Intent(Intent.ACTION_VIEW, Uri.parse(mPath));
                startActivity(intent_weixin);
                this.finish();
            }
        }
        // This listener sees back presses while the WebView has focus. If history exists it goes
        // back and consumes the event, so onKeyDown below does not run; otherwise it returns false
        // and onKeyDown closes the screen.
        mWeb_Recharge.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
                        if (mWeb_Recharge.canGoBack()) {  //表示按返回键时的操作
                            mWeb_Recharge.goBack();   //后退

                            return true;    //已处理
                        }
                    }
                }
                return false;
            }
        });

    }

    /**
     * Binds the click of the first a element to the bridge, so tapping that link closes the
     * activity; a page without anchors fails only inside the page.
     */
    private void openImage() {
        mWeb_Recharge.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"a\");" +
                "objs[0].onclick=function(){"
                + "window.imagelistner.openImage(this.src);  " +
                "}" +
                "})()");
    }

    private class SampleWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        /**
         * Used on API 21 and up; it follows the same rules as the String overload below.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.i("shouldOverrideUrlLoading21 url : " + request.getUrl());
            // Once the activity is finishing or destroyed, the WebView field is dropped, the timer
            // is cancelled and the default handling decides the load.
            if (WebReActivity.this.isDestroyed() || WebReActivity.this.isFinishing()) {
                Log.e("already close");
                mWeb_Recharge = null;
                if (timer != null) {
                    timer.cancel();
                }
                return super.shouldOverrideUrlLoading(view, request);
            } else {
                if (parseAlipayScheme(request.getUrl().toString())) {
                    //判断用户是否安装支付宝
                    if (!CommonUtils.isAppInstalled(WebReActivity.this, "com.eg.android.AlipayGphone")) {
                        LoadingDialog.cancelDialogForLoading();
                        EventBus.getDefault().post(new PayResultEvent(Code.CODE_PAY_FAIL, "请安装支付宝后重试"));
                        WebReActivity.this.finish();
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                    Uri uri = Uri.parse(request.getUrl().toString());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    WebReActivity.this.finish();
                    return true;
                } else if (request.getUrl().toString().startsWith(PAY_WX)) {
                    //判断用户是否安装微信
                    if (request.getUrl().toString().startsWith(PAY_WX) && !CommonUtils.isAppInstalled(WebReActivity.this, "com.tencent.mm")) {
                        LoadingDialog.cancelDialogForLoading();
                        EventBus.getDefault().post(new PayResultEvent(Code.CODE_PAY_FAIL, "请确认微信已安装，并处于开启状态"));
                        WebReActivity.this.finish();
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(request.getUrl().toString())));
                    WebReActivity.this.finish();
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("shouldOverrideUrlLoading url : " + url);
            if (WebReActivity.this.isDestroyed() || WebReActivity.this.isFinishing()) {
                Log.e("already close");
                mWeb_Recharge = null;
                if (timer != null) {
                    timer.cancel();
                }
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                if (parseAlipayScheme(url)) {
                    // When package com.eg.android.AlipayGphone is missing, the dialog is closed,
                    // CODE_PAY_FAIL is posted with a message for the user and the screen finishes.
                    if (!CommonUtils.isAppInstalled(WebReActivity.this, "com.eg.android.AlipayGphone")) {

                        LoadingDialog.cancelDialogForLoading();
                        EventBus.getDefault().post(new PayResultEvent(Code.CODE_PAY_FAIL, "请安装支付宝后重试"));
                        WebReActivity.this.finish();
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    WebReActivity.this.finish();
                    return true;
                } else if (url.startsWith(PAY_WX)) {
                    //判断用户是否安装微信
                    if (url.startsWith(PAY_WX) && !CommonUtils.isAppInstalled(WebReActivity.this, "com.tencent.mm")) {
                        LoadingDialog.cancelDialogForLoading();
                        EventBus.getDefault().post(new PayResultEvent(Code.CODE_PAY_FAIL, "请确认微信已安装，并处于开启状态"));
                        WebReActivity.this.finish();
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    WebReActivity.this.finish();
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
            return false;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onPageFinished(WebView view, String url) {
            // A finishing activity skips both the timer and the script injection.
            if (WebReActivity.this.isDestroyed() || WebReActivity.this.isFinishing()) {
                Log.e("already close");
                mWeb_Recharge = null;
                if (timer != null) {
                    timer.cancel();
                }
                return;
            }
            super.onPageFinished(view, url);
            Log.e("onPageFinished : " + url);
            // Pages that are not payment-app URLs restart the countdown: if one page finishes at 0
            // s and another at 5 s, the first timer is cancelled and the close check runs at 13 s.
            if (!url.startsWith(PAY_WX) && !url.contains("alipay")) {
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread. If this activity is still the top of the first
                        // running task it closes the dialog and itself; if another screen is on
                        // top, only this task is cancelled and the activity stays.
                        if (isTopActivity(WebReActivity.class)) {
                            Log.e("top");
                            LoadingDialog.cancelDialogForLoading();
                            WebReActivity.this.finish();
                        } else {
                            Log.e("not top");
                            this.cancel();
                        }
                    }
                }, 8000);
            }
            openImage();

        }

        /**
         * Compares the top activity of the first task returned by getRunningTasks(1), matching by
         * substring of the class name.
         */
        private boolean isTopActivity(Class activity) {
            android.app.ActivityManager am = (android.app.ActivityManager) WebReActivity.this.getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            return cn.getClassName().contains(activity.getName());
        }

        private boolean parseAlipayScheme(String url) {
            return url.contains(PAY_AL);
        }
    }

    /**
     * onBackPressed and onKeyDown both drop the WebView background, finish, and post
     * CODE_PAY_CANCEL on the default EventBus.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i("onBackPressed:");
        if (mWeb_Recharge != null) {
            mWeb_Recharge.setBackground(null);
        }
        WebReActivity.this.finish();
        EventBus.getDefault().post(new PayResultEvent(Code.CODE_PAY_CANCEL, "pay cancal"));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("OnKeyDown:" + keyCode);
        // Any back key reaching here closes the screen regardless of WebView history; history is
        // handled only by the WebView's own key listener.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWeb_Recharge != null) {
                mWeb_Recharge.setBackground(null);
            }
            WebReActivity.this.finish();
            EventBus.getDefault().post(new PayResultEvent(Code.CODE_PAY_CANCEL, "pay cancal"));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class JavascriptInterfaces {
        public JavascriptInterfaces(Context c) {
        }

        @JavascriptInterface
        public void openImage(String img) {
            WebReActivity.this.finish();
        }
    }

    /**
     * Cancelling here stops a pending timer from finishing an activity that is already destroyed,
     * and hides the dialog if no payment path did.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        LoadingDialog.cancelDialogForLoading();
    }

}
