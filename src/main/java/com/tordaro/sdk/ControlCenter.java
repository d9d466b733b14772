/*
 * Coordinates work behind the public API: copies manifest metadata into BaseInfo globals, maps
 * orientation constants, reads account data from the current session, asks the server for the pay
 * platform before opening a pay dialog or the pay plugin, and opens bind-phone and authentication
 * dialogs. Most state lives in BaseInfo statics, so initPlatform must run before pay, which sends
 * BaseInfo.gChannelId.
 */
package com.tordaro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.tordaro.HbSdk;
import com.tordaro.PayParams;
import com.tordaro.connect.ConnectSDK;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.plugin.PayPlugin;
import com.tordaro.sdk.dialog.AuthenticationDialog;
import com.tordaro.sdk.dialog.AuthenticationNoticeDialog;
import com.tordaro.sdk.dialog.BindingPhoneDialog;
import com.tordaro.sdk.dialog.PayDialog;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.PayOrderResult;
import com.tordaro.sdk.model.PayTypeResult;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.service.BaseService;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.HttpUtils;

public class ControlCenter {

    private static final String TAG = "TwControlCenter";

    private static ControlCenter instance;

    private Activity mActivity;

    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    private boolean isContinue = true;

    /**
     * Created on the first call and reused afterwards.
     */
    public static ControlCenter getInstance() {
        if (instance == null)
            instance = new ControlCenter();
        return instance;
    }

    /**
     * Returns the session user name, or "" when no session exists or reading it throws, for
     * example when getInfo() returns null.
     */
    public String getAccount(Context context) {
        try {
            if (BaseInfo.gSessionObj != null) {
                return BaseInfo.gSessionObj.getInfo().getUname();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getAccount:LoginReturn is null");
        }
        return "";
    }

    public void pay(final Activity activity, final PayParams mPayParams, final PayOrderResult orderResult) {
        // Posts the "pay" action to the login service URL with the current user name and channel
        // id, showing a progress dialog while the request runs.
        HttpUtils.getInstance().post().url(BaseService.getURL_LOGIN()).addDo("pay")
                .addParams("uname", HbSdk.getInstance().getUser().getUsername())
                .addParams("platform", BaseInfo.gChannelId)
                .isShowprogressDia(activity, true, "下单成功，正在启动支付")
                .build()
                .execute(new CallBackAdapter<PayTypeResult>(PayTypeResult.class) {

                    @Override
                    protected void onNext(PayTypeResult result) {
                        // A response without info does nothing: no dialog opens and the plugin is
                        // not called.
                        if (null != result.getInfo()) {
                            Log.i("PayType result: " + result.getInfo().getPlatform());
                            // In official mode the platform value is not consulted; otherwise only
                            // platform "1" uses the built-in dialog, and every other value goes to
                            // the pay plugin with the original params.
                            if (ConnectSDK.isOfficial() || result.getInfo().getPlatform().equals("1")) {
                                // orderResult must carry info, because the discount is read from it here.
                                PayDialog.payDiaShow(activity, result.getInfo().getPlatform(), orderResult.getInfo().getDiscount());
                            } else {
                                PayPlugin.getInstance().pay(mPayParams);
                            }
                        }
                    }


                    @Override
                    public void onErrorData(int ret, String msg, String url, String mParameters) {
                        // Failures go only to the error reporter, with code 1, a "pay: " prefix,
                        // the URL and the parameters.
                        LogReportUtils.getDefault().onErrReport(1, "pay: " + msg, url, mParameters);
                    }
                });

    }


    public void initPlatform(Activity context) {
        BaseInfo.gContext = context;
        // Read as an int and stored as its decimal string.
        BaseInfo.gAppId = CommonUtils.getIntFromMateData(context, "TORDARO_GAME_ID") + "";
        BaseInfo.gAppKey = CommonUtils.getStringFromMateData(context, "TORDARO_APP_KEY");
        BaseInfo.gWXAppId = CommonUtils.getStringFromMateData(context, "TORDARO_WXAPPID");
        BaseInfo.gQQAppId = CommonUtils.getStringFromMateData(context, "TORDARO_QQAPPID");
        int channelId = CommonUtils.getIntFromMateData(HbSdk.getInstance().getApplication(), "TORDARO_CHANNELID");
        // Zero becomes channel 1, the same rule HbApi.getChannel applies, so both paths store "1"
        // for a zero value.
        if (channelId == 0) channelId = 1;
        BaseInfo.gChannelId = String.valueOf(channelId);
    }

    /**
     * Translates HbApi's 0/1/2 constants into sensor-based ActivityInfo values and only stores the
     * result in BaseInfo.screenOrientation; it does not change the current activity.
     */
    public void setScreenOrientation(int screenOrientation) {
        int realOrientation;
        switch (screenOrientation) {
            case HbApi.SCREEN_ORIENTATION_AUTO:
                realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
            case HbApi.SCREEN_ORIENTATION_LANDSCAPE:
                realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            case HbApi.SCREEN_ORIENTATION_PORTRAIT:
                realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            // Any other value, for example 5, falls back to full sensor rotation, the same as
            // AUTO.
            default:
                realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
        }
        BaseInfo.screenOrientation = realOrientation;
    }

    public void autoLogin(Context context, String account, String password, boolean isAutoLogin, String channelId, String token) {
        LoginControl.getInstance().startAutoLogin(context, account, password, isAutoLogin, channelId, token);
    }


    public String getUserID() {
        // Null when HbSdk has no user; otherwise the uid comes from BaseInfo.gSessionObj, so that
        // session must be set whenever a user is.
        return HbSdk.getInstance().getUser() != null ? BaseInfo.gSessionObj.getInfo().getUid() : null;
    }

    public void registerSuccess(Context context, String account, String password, boolean isAutoLogin, String channelId, String token) {
        // A successful registration goes straight into autoLogin with the same arguments.
        autoLogin(context, account, password, isAutoLogin, channelId, token);
    }

    public void bindPhone(Activity activity, BindingPhoneDialog.BindPhoneListener bindPhoneListener){
        // A new dialog is made on each call and gets its listener before it is shown under a fixed
        // tag.
        BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
        bindingPhoneDialog.setBindPhoneListener(bindPhoneListener);
        bindingPhoneDialog.show(activity.getFragmentManager(),"bindingPhoneDialog");

    }

    public void authentication(Activity activity,AuthenticationDialog.AuthenticationListener authenticationListener){
        // Opens the notice dialog, not AuthenticationDialog, and hands it the AuthenticationDialog
        // listener.
        AuthenticationNoticeDialog authenticationNoticeDialog = new AuthenticationNoticeDialog();
        authenticationNoticeDialog.setAuthenticationListener(authenticationListener);
        authenticationNoticeDialog.show(activity.getFragmentManager(),"AuthenticationNoticeDialog");
    }
}
