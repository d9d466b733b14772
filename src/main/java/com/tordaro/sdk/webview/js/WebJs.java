/*
 * Bridges JavaScript calls from a web page to the SDK. Page script can call each method marked
 * @JavascriptInterface. Each one logs its input and posts the actual work to the Activity's UI
 * thread with runOnUiThread, because bridge calls arrive on a background thread. Payment and user
 * data arrive as JSON strings and are parsed with JsonUtils before they go to HbApi. forceVerify
 * starts phone binding or a real-name check and reports the outcome through the
 * ForceVerifyLintener given to the constructor, passing back the type and callback strings it
 * received.
 */
package com.tordaro.sdk.webview.js;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tordaro.PayParams;
import com.tordaro.UserExtraData;
import com.tordaro.sdk.HbApi;
import com.tordaro.sdk.dialog.AuthenticationDialog;
import com.tordaro.sdk.dialog.BindingPhoneDialog;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.FcmData;
import com.tordaro.sdk.utils.JsonUtils;

/**
 * webview js 与web交互统一处理类
 */
public class WebJs {
    /**
     * Used both to reach the UI thread and as the context for every HbApi call.
     */
    Activity mActivity;

    public WebJs(Activity activity, ForceVerifyLintener listener) {
        this.mActivity = activity;
        this.forceVerifyLintener = listener;
    }

    @JavascriptInterface
    public void switchUser() {
        Log.i("game logout");

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HbApi.getInstance().logout(mActivity);
            }
        });
    }

    @JavascriptInterface
    public void pay(final String jsonStr) {
        Log.i("class method pay , " + jsonStr);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Parsed inside the Runnable, so the raw JSON string is captured as a final
                // parameter and handled on the UI thread.
                PayParams payParams = JsonUtils.fromJson(jsonStr, PayParams.class);

                HbApi.getInstance().pay(mActivity, payParams);
            }
        });
    }

    @JavascriptInterface
    public void reportUserInfo(final String userinfo) {
        Log.i("userinfo = " + userinfo);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserExtraData userExtraData = JsonUtils.fromJson(userinfo, UserExtraData.class);
                // A string that parses to null is only logged and is not submitted.
                if (userExtraData == null) {
                    Log.i("userExtraData is null");
                } else {
                    HbApi.getInstance().submitExtendData(mActivity, userExtraData);

                }
            }
        });

    }

    @JavascriptInterface
    public void exitGame() {
        Log.i("exitGame");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Finishes the Activity and then ends the whole process with status 0.
                mActivity.finish();
                System.exit(0);
            }
        });
    }

    //强制验证
    @JavascriptInterface
    public void forceVerify(final String type, final String callback) {
        Log.i("type is " + type + "  callback is " + callback);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty type is ignored. Only "phone" and "realname" start a check; any
                // other value does nothing.
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("phone")) {
                        //手机验证 type = "phone"
                        HbApi.getInstance().bindPhone(mActivity, new BindingPhoneDialog.BindPhoneListener() {
                            @Override
                            public void onSuccess() {
                                // The listener may be null, and then the outcome is dropped.
                                if (forceVerifyLintener != null) {
                                    // Phone binding yields no verification data, so null is passed
                                    // as the info.
                                    forceVerifyLintener.onForceVerifySuccess(type, callback, null);
                                }
                            }

                            @Override
                            public void onFail() {
                                if (forceVerifyLintener != null) {
                                    forceVerifyLintener.onForceVerifyFail(type, callback);
                                }
                            }
                        });
                    } else if (type.equals("realname")) {
                        //实名 type = "realname"
                        HbApi.getInstance().authentication(mActivity, new AuthenticationDialog.AuthenticationListener() {
                            @Override
                            public void onSuccess(FcmData.FcmDataInfo mDataInfo) {
                                if (forceVerifyLintener != null) {
                                    // A real-name success forwards the FcmDataInfo produced by the
                                    // dialog.
                                    forceVerifyLintener.onForceVerifySuccess(type, callback, mDataInfo);
                                }
                            }

                            @Override
                            public void onFail() {
                                if (forceVerifyLintener != null) {
                                    forceVerifyLintener.onForceVerifyFail(type, callback);
                                }
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Receives forceVerify outcomes together with the type and callback strings that script passed
     * in.
     */
    public interface ForceVerifyLintener {
        void onForceVerifyFail(String type, String callback);

        void onForceVerifySuccess(String type, String callback, FcmData.FcmDataInfo mDataInfo);
    }

    /**
     * Set only by the constructor, and may be null.
     */
    ForceVerifyLintener forceVerifyLintener;

}
