/*
 * Holds the SDK's process-wide state in one lazily created singleton and passes host app and
 * activity events on to registered callbacks. The host's Application calls onAppAttachBaseContext
 * and then onAppCreate to load parameters and start crash handling and log reporting. The host
 * then forwards each activity event, which goes to every registered MainActivityCallback or
 * LauncherActivityCallback in registration order. Login results come either from a plugin through
 * loginResult or from the extLogin server request in onLoginResult, and each success stores the
 * current user and notifies the SDKListeners. The activity used for dialogs, toasts and progress
 * comes only from setContext.
 */
package com.tordaro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bun.miitmdid.core.JLibrary;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.plugin.PayPlugin;
import com.tordaro.plugin.UserPlugin;
import com.tordaro.sdk.callbackadapter.ExtraChangedCallBackAdapter;
import com.tordaro.sdk.dialog.CommonDialog;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.ExtLoginResult;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.model.SDKUser;
import com.tordaro.sdk.net.http.Callback;
import com.tordaro.sdk.utils.ClassInvokeUtils;
import com.tordaro.sdk.utils.ContextHolder;
import com.tordaro.sdk.utils.FileManagerUtils;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.utils.crash.CrashHandler;
import com.tordaro.sdk.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class HbSdk {
    /**
     * Set only by setContext. showCommonDialog does nothing while it is null, and onLoginResult
     * reads a string resource from it.
     */
    private Activity context;
    public Application application;
    /**
     * Replaced on each successful login by loginResult or onLoginResult, and null until the first
     * one.
     */
    private SDKUser user = null;
    /**
     * Counts the extLogin responses handled in onNext, with or without user info; once it is above
     * zero, later responses log a marker.
     */
    private int authTime = 0;
    /**
     * Loaded in onAppAttachBaseContext, so getMetaData returns null before that runs.
     */
    private Bundle metaData;
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Filled by setSDKListener with no nulls or duplicates, never emptied here, and notified in
     * registration order.
     */
    private List<SDKListener> listeners = new ArrayList<SDKListener>();

    private List<MainActivityCallback> activityCallbacks = new ArrayList<MainActivityCallback>(1);
    private List<LauncherActivityCallback> launcherActivityCallbacks = new ArrayList<LauncherActivityCallback>(1);

    /**
     * Loaded from PluginFactory in onAppAttachBaseContext, so getSDKParams returns null before
     * that runs.
     */
    private SDKParams developInfo;

    private ExtraChangedCallBackAdapter extraChangedCallBackAdapter;



    private HbSdk() {
    }

    private static HbSdk instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards; the private
     * constructor makes this the only way to get it.
     */
    public static HbSdk getInstance() {
        if (instance == null) {
            instance = new HbSdk();
        }
        return instance;
    }


    public SDKParams getSDKParams() {
        return developInfo;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    /**
     * Falls back to ContextHolder's context, cast to Application, when onAppCreate has not stored
     * one yet.
     */
    public Application getApplication() {
        if (application == null) {
            application = (Application) ContextHolder.getContext();
        }
        return application;
    }

    /**
     * 获取用户信息，可能为null
     */
    public SDKUser getUser() {
        return user;
    }

    public Handler getMainThreadHandler() {
        return mainThreadHandler;
    }


    /**
     * contains compares with equals, so registering the same listener twice stores it once; null
     * is ignored.
     */
    public void setSDKListener(SDKListener listener) {
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    public void setActivityCallback(MainActivityCallback callback) {
        if (!activityCallbacks.contains(callback) && callback != null) {
            activityCallbacks.add(callback);
        }

    }

    public void setLauncherActivityCallbacks(LauncherActivityCallback callback) {
        if (!launcherActivityCallbacks.contains(callback) && callback != null) {
            launcherActivityCallbacks.add(callback);
        }
    }

    public void onAppCreate(Application application) {
        this.application = application;
        /**!!mark 初始化app上下文*/
        ContextHolder.init(application);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(application);
        // InitEntry runs only from API level 29 up. Any Throwable, including a missing class, is
        // printed and swallowed, so app startup continues.
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                JLibrary.InitEntry(application);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        /**!!mark对接Log日志上报*/
        LogReportUtils.getDefault().initLogReport(application);
    }

    public void onAppAttachBaseContext(Application application, Context context) {
        // Both values are read from PluginFactory with the base context. Android calls
        // attachBaseContext before the Application's onCreate, so they exist by the time
        // onAppCreate runs.
        developInfo = PluginFactory.getInstance().getSDKParams(context);
        metaData = PluginFactory.getInstance().getMetaData(context);

        ClassInvokeUtils.closeAndroidPDialog();
        Log.init(application);
    }

    @Deprecated
    public void setContext(Activity context) {
        this.context = context;
    }

    public void initThird(Activity context) {
        // Both inits share one try, so an exception from the user plugin skips the pay plugin
        // init. Errors are only printed.
        try {
            UserPlugin.getInstance().init(context);
            PayPlugin.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts even when called on the main thread, so the runnable runs only after the current
     * message finishes.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        }
    }

    @Deprecated
    public Activity getActivity() {
        return context;
    }

    /**
     * 第三方插件，调用sdk，用这个方法返回结果
     *
     * @param stateCode  回调的状态码
     * @param message    回调信息
     */
    public void onResult(int stateCode, String message) {
        // Sends the result to every registered SDKListener in registration order; with none
        // registered, the result is dropped.
        for (SDKListener listener : listeners) {
            listener.onResult(stateCode, message);
        }
    }

    /**
     * Turns a plugin's LoginReturn into the stored SDKUser, with both the token and the session id
     * taken from the session id. Reporting runs before the listeners are told, and each listener
     * gets isCallBackToCp as true.
     */
    public void loginResult(LoginReturn sdkLoginReturn) {
        SDKUser sdkUser = new SDKUser();
        sdkUser.setUserID(sdkLoginReturn.getInfo().getUid());
        sdkUser.setUsername(sdkLoginReturn.getInfo().getUname());
        sdkUser.setFcm(sdkLoginReturn.getInfo().getFcm());
        sdkUser.setBindPhone(sdkLoginReturn.getInfo().getBindPhone());
        sdkUser.setToken(sdkLoginReturn.getSessionId());
        sdkUser.setSessionId(sdkLoginReturn.getSessionId());
        user = sdkUser;
        /**!!mark 日志上报*/
        LogReportUtils.getDefault().onLoginReport(sdkLoginReturn);
        // Uses the activity from setContext, which may still be null here.
        LogReportUtils.getDefault().onRetainReport(context);
        for (SDKListener listener : listeners) {
            listener.onAuthResult(sdkUser, true);
        }
    }


    /**
     * 登录结果
     *
     * @param extension
     */
    @Deprecated
    public void onLoginResult(String extension, final boolean isCallBackToCp) {
        // Posts the extension to the extLogin endpoint while showing a progress dialog on the
        // setContext activity, so setContext must be called first. Success and failure go to the
        // single onAuthResult listener when one is set. SDKListeners hear only of a success that
        // carries user info.
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("extLogin")
                .addParams("extension", extension)
                .isShowprogressDia(getActivity(), isCallBackToCp, getActivity().getString(RUtils.addRInfo("string", "tordaro_serverentering")))
                .build()
                .execute(new Callback<ExtLoginResult>(ExtLoginResult.class) {

                    @Override
                    protected void onError(int ret, String errorMsg, String requestId) {
                        LoadingDialog.cancelDialogForLoading();
                        Log.e("接口请求错误onError：" + errorMsg);
                        // When a third-party listener is set, it alone handles the error.
                        // Otherwise the player sees a toast and a blocking dialog, with the
                        // request id appended when there is one.
                        if (onAuthResult != null) {
                            onAuthResult.onAuthResult(false, ret, errorMsg, null);
                        } else {
                            if (!TextUtils.isEmpty(requestId)) {
                                errorMsg += "\nrequestId : " + requestId;
                            }
                            ToastUtils.toastLongShow(context, errorMsg);
                            showCommonDialog(ret,errorMsg);
                        }
                    }

                    @Override
                    protected void onNext(ExtLoginResult extLoginBean) {
                        LoadingDialog.cancelDialogForLoading();
                        if (authTime >= 1) {
                            Log.i("test auth");
                        }
                        authTime++;
                        // A response without info counts as a failure and reaches only the
                        // onAuthResult listener, not the SDKListeners. The stored user is left
                        // unchanged.
                        if (extLoginBean.getInfo() != null) {
                            user = extLoginBean.getInfo();
                            if (onAuthResult != null) {
                                onAuthResult.onAuthResult(true, extLoginBean.getRet(), extLoginBean.getMsg(), extLoginBean);
                            } else {
                                Log.i("onAuthResult listener is null");
                            }
                            for (SDKListener listener : listeners) {
                                Log.i("onAuthResult now");
                                listener.onAuthResult(extLoginBean.getInfo(), isCallBackToCp);
                            }
                        } else {
                            Log.e("extLoginBean.getInfo is null");
                            if (onAuthResult != null) {
                                onAuthResult.onAuthResult(false, extLoginBean.getRet(), "接口请求错误,extLoginBean.getInfo() is null", null);
                            } else {
                                Log.e("接口请求错误,onAuthResult listener is null");
                            }
                        }
                    }

                    @Override
                    public void onErrorData(int ret, String msg, String url, String mParameters) {
                    }

                });
    }

    /**
     * Shows a non-cancelable one-button dialog that includes the code and message, and only when a
     * setContext activity exists.
     */
    public void showCommonDialog(int ret, String errorMsg) {
        if (context!=null){
            CommonDialog commonDialog = CommonDialog.getInstance();
            commonDialog.setTitle("温馨提示")
                    .setContent("亲爱的玩家，您好！登录异常["+ret+":" + errorMsg + "]，请尽快联系客服协助解决。")
                    .setShowOneBtn(true)
                    .setDiaCancelable(false)
                    .setClickTitleListern(new View.OnClickListener() {
                        // The tap state lives in this listener, and each call builds a new
                        // listener, so every dialog shown starts counting from zero.
                        long startClickTime = 0;
                        int n = 0;

                        @Override
                        public void onClick(View v) {
                            long nextClickTime = System.currentTimeMillis();

                            // Each tap within 600 ms of the previous one raises n, and the first
                            // tap sets n to 1. The fourth tap shows a warning toast; the sixth
                            // deletes the local agent and site ids and closes the dialog. For
                            // example, taps at 0, 300, 600 and 900 ms give n values 1 to 4. A gap
                            // of 600 ms or more resets n to 0 without counting that tap, so the
                            // next tap starts again at 1.
                            if (startClickTime <= 0) {
                                startClickTime = System.currentTimeMillis();
                                n++;
                            } else if ((nextClickTime - startClickTime) < 600) {
                                startClickTime = System.currentTimeMillis();
                                n++;

                                Log.e("aaaaa", n + "");
                                if (n == 6) {
                                    FileManagerUtils.delLocalAgentId(context);
                                    FileManagerUtils.delLocalSiteId(context);
                                    Toast.makeText(context, "您已删除本地广告位和渠道位", Toast.LENGTH_SHORT).show();
                                    commonDialog.dismiss();
                                } else if (n == 4) {
                                    Toast.makeText(context, "您即将删除本地广告位和渠道位", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                startClickTime = 0;
                                n = 0;
                            }
                        }
                    });
            commonDialog.show(context.getFragmentManager(), "onAuthResult");
        }
    }


    /**
     * This and each forwarding method below pass the event unchanged to every registered
     * MainActivityCallback in registration order; with none registered, nothing happens.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    /**
     * Creates the launcher class by name through its Activity constructor. The object is not kept
     * here, and any failure, such as the class being absent, is printed and ignored.
     */
    public void onLauncherCreate(Activity context) {
        // 启动页面进行反射实例化
        try {
            Class<?> launcherClass = Class.forName("com.tordaro.third.TLauncherActivity");
            launcherClass.getDeclaredConstructor(Activity.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void onCreate(Activity context, Bundle savedInstanceState) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onCreate(context, savedInstanceState);
            }
        }
    }

    public void onStart(Activity context) {
        // This ClassInvokeUtils step runs before any callback hears of the start.
        ClassInvokeUtils.resumeUnityPlayer(context);
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onStart(context);
            }
        }
    }

    public void onPause(Activity context) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onPause(context);
            }
        }
    }

    /**
     * Launcher events use the separate LauncherActivityCallback list, never the main activity
     * callbacks.
     */
    public void onLauncherResume(Activity context) {
        if (launcherActivityCallbacks != null) {
            for (LauncherActivityCallback callback : launcherActivityCallbacks) {
                callback.onResume(context);
            }
        }
    }

    public void onResume(Activity context) {
        // This ClassInvokeUtils step runs before any callback hears of the resume.
        ClassInvokeUtils.resumeCocos2dx(context);
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onResume(context);
            }
        }
    }

    public void onLauncherNewIntent(Intent intent) {
        if (launcherActivityCallbacks != null) {
            for (LauncherActivityCallback callback : launcherActivityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void onStop(Activity context) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onStop(context);
            }
        }
    }

    public void onDestroy(Activity context) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onDestroy(context);
            }
        }
    }


    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    public void onSaveInstanceState(android.os.Bundle outState) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }


    public void onRestart(Activity context) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onRestart(context);
            }
        }
    }



    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onWindowFocusChanged(hasFocus);
            }
        }
    }

    /**
     * Only one adapter is kept, and each call replaces it. extraChanged drops events while none is
     * set.
     */
    public void setExtraChangedCallBack(ExtraChangedCallBackAdapter extraChangedCallBackAdapter) {
        this.extraChangedCallBackAdapter = extraChangedCallBackAdapter;
    }

    public void extraChanged(int channelId, String result, Bundle data) {
        if (extraChangedCallBackAdapter != null) {
            extraChangedCallBackAdapter.onExtraChanged(channelId, result, data);
        }
    }

    /**
     * A single listener, replaced by setOnAuthResultListener. While it is null, an extLogin error
     * falls back to a toast and a dialog.
     */
    private onThirdSDKAuthResultListener onAuthResult;

    public interface onThirdSDKAuthResultListener {
        /**
         * 返回sdk的鉴权/登录结果
         *
         * @param success    结果，true成功，false失败
         * @param stateCode  开发者鉴权（登录）服务器返回码
         * @param message    开发者服务器返回信息
         * @param baseResult 可能为null,包含用户信息的基础对象，注意判空
         */
        void onAuthResult(boolean success, int stateCode, String message, ExtLoginResult baseResult);
    }

    public void setOnAuthResultListener(onThirdSDKAuthResultListener listener) {
        this.onAuthResult = listener;
    }


}
