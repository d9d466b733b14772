/*
 * Lazily created singleton facade that forwards login, logout, exit, pay, extra-data and activity
 * lifecycle calls to ConnectSDK. It routes the user center, bind-phone, authentication and
 * orientation calls through HbSdk, ControlCenter and dialogs. It also holds the orientation
 * constants that ControlCenter maps, fills the channel id lazily, and keeps
 * BaseInfo.isShowFloatView in step with the float view.
 */
package com.tordaro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.tordaro.HbSdk;
import com.tordaro.PayParams;
import com.tordaro.SDKCallBack;
import com.tordaro.UserExtraData;
import com.tordaro.connect.ConnectSDK;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.plugin.UserPlugin;
import com.tordaro.sdk.dialog.AuthenticationDialog;
import com.tordaro.sdk.dialog.BindingPhoneDialog;
import com.tordaro.sdk.dialog.UserCenterDialog;
import com.tordaro.sdk.floatView.FloatView;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.ToastUtils;

public class HbApi {


    private static HbApi mInstance = null;

    private HbApi() {
    }

    /**
     * Created on first use and shared afterwards; the constructor is private.
     */
    public static HbApi getInstance() {
        if (null == mInstance) {
            mInstance = new HbApi();
        }
        return mInstance;
    }


    /**
     * Only delegates: the bundle and callback go unchanged to ConnectSDK.initSDK.
     */
    public void initSDK(Activity activity, Bundle params, SDKCallBack mSDKCallBack) {
        ConnectSDK.getInstance().initSDK(activity, params, mSDKCallBack);
    }

    public void login(Activity activity) {
        // Without an activity or a network connection, login does nothing and gives no feedback.
        if (null != activity && CommonUtils.isNetWorkAvailable(activity)) {
            ConnectSDK.getInstance().sdkLogin(activity);
        }
    }

    public void logout(Activity activity) {
        ConnectSDK.getInstance().sdkLogout(activity);
    }

    public void exit(Activity activity) {
        ConnectSDK.getInstance().sdkExit(activity);
    }

    public void submitExtendData(Activity activity, UserExtraData data) {
        // Non-official builds hand the data to UserPlugin before the type check, so even rejected
        // types reach the plugin.
        if (!ConnectSDK.isOfficial()) UserPlugin.getInstance().submitExtraData(data);
        // Accepted data types are 1 to 6 inclusive: 0 or 7 only shows a toast, while 6 is reported
        // to ConnectSDK and LogReportUtils.
        if (data.getDataType() < 1 || data.getDataType() > 6)
            ToastUtils.toastShow(activity, "error datatype:" + data.getDataType() + "!上报数据datatype不能大于5也不能小于0");
        else {
            reportBe(data);
            LogReportUtils.getDefault().submitExtendData(activity, data);
        }
    }

    private void reportBe(UserExtraData data) {
        ConnectSDK.getInstance().reportBe(data);
    }

    public void pay(Activity activity, PayParams params) {
        ConnectSDK.getInstance().sdkPay(activity, params);
    }


    public void accountCenter(Activity activity) {
        Log.i("unity accountCenter");
        // With no user, or a user missing its id or session id, the user center is replaced by a
        // login attempt, which itself needs a network connection.
        if (null == HbSdk.getInstance().getUser()) {
            getInstance().login(activity);
        } else {
            if (TextUtils.isEmpty(HbSdk.getInstance().getUser().getUserID()) || TextUtils.isEmpty(HbSdk.getInstance().getUser().getSessionId())) {
                getInstance().login(activity);
            } else {
                UserCenterDialog userCenterDialog = new UserCenterDialog();
                userCenterDialog.show(activity.getFragmentManager(), "userCenterDialog");
            }
        }
    }

    /**
     * Same result as ControlCenter.getUserID, so null when there is no user.
     */
    public String getUid() {
        return ControlCenter.getInstance().getUserID();
    }

    /**
     * These three values are the inputs that ControlCenter.setScreenOrientation switches on; other
     * ints fall back to sensor rotation.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;

    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;

    public static final int SCREEN_ORIENTATION_AUTO = 2;

    /**
     * 设置屏幕方向
     */
    public void setScreenOrientation(int screenOrientation) {
        // Delegates to ControlCenter, which stores the mapped value in BaseInfo.
        ControlCenter.getInstance().setScreenOrientation(screenOrientation);
    }

    public void onLauncherCreate(Activity activity) {
        Log.e("onLauncherCreate");
        // Launcher events go to HbSdk rather than ConnectSDK.
        HbSdk.getInstance().onLauncherCreate(activity);
    }


    public void onLauncherNewIntent(Intent intent) {
        Log.e("onLauncherCreate");
        HbSdk.getInstance().onLauncherNewIntent(intent);
    }

    public void onLauncherResume(Activity activity) {
        HbSdk.getInstance().onLauncherResume(activity);
    }


    public void onStart(Activity activity) {
        ConnectSDK.getInstance().onStart(activity);
    }

    public void onPause(Activity activity) {
        // The float view is dismissed before ConnectSDK sees the pause.
        FloatView.getInstance().onDismiss();
        ConnectSDK.getInstance().onPause(activity);
    }

    public void onResume(Activity activity) {
        // The float view comes back only when a user is logged in.
        if (HbSdk.getInstance().getUser() != null) {
            FloatView.getInstance().onResume();
        }
        ConnectSDK.getInstance().onResume(activity);
    }

    public void onNewIntent(Intent intent) {
        ConnectSDK.getInstance().onNewIntent(intent);
    }

    public void onStop(Activity activity) {
        ConnectSDK.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        ConnectSDK.getInstance().onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        ConnectSDK.getInstance().onRestart(activity);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        ConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        ConnectSDK.getInstance().onSaveInstanceState(outState);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!TextUtils.isEmpty(BaseInfo.gQQAppId) && !TextUtils.isEmpty(BaseInfo.gWXAppId) && CommonUtils.getBooleanFromMateData(BaseInfo.gContext, "TORDARO_ISTENCENT")) {
        }
        ConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        ConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permission, grantResults);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        ConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
    }


    public void extraChanged(int msg, String content, Bundle params) {
        ConnectSDK.getInstance().extraChanged(msg, content, params);
    }


    public void bindPhone(Activity activity, BindingPhoneDialog.BindPhoneListener bindPhoneListener) {
        // Each call opens a fresh bind-phone dialog through ControlCenter.
        ControlCenter.getInstance().bindPhone(activity, bindPhoneListener);
    }



    public void authentication(Activity activity, AuthenticationDialog.AuthenticationListener authenticationListener){
        // Opens the authentication notice dialog through ControlCenter and passes the listener
        // along.
        ControlCenter.getInstance().authentication(activity,authenticationListener);
    }


    /**
     * 获取渠道id
     */
    public static String getChannel() {
        // Fills the channel id on the first call from manifest metadata, turning 0 into 1; once it
        // is set, later calls return the stored value without re-reading it, and initPlatform may
        // overwrite it.
        if (BaseInfo.gChannelId == null) {
            int channelId = CommonUtils.getIntFromMateData(HbSdk.getInstance().getApplication(), "TORDARO_CHANNELID");
            if (channelId == 0) channelId = 1;
            BaseInfo.gChannelId = String.valueOf(channelId);
        }
        return BaseInfo.gChannelId;
    }

    /**
     * 设置浮标的可见性
     */
    public void setFloatViewVisible(boolean isShow) {
        // Only records the flag; unlike showFloatView and hideFloatView, it does not change the
        // float view now.
        BaseInfo.isShowFloatView = isShow;
    }

    /**
     * 显示浮标
     */
    public void showFloatView() {
        BaseInfo.isShowFloatView = true;
        FloatView.getInstance().showFloatView();
    }

    /**
     * 隐藏浮标
     */
    public void hideFloatView() {
        BaseInfo.isShowFloatView = false;
        FloatView.getInstance().hideFloatView();
    }


}
