/*
 * A singleton that gates Tencent login on configuration. The constructor runs when the class
 * initializes and reads the WX and QQ app ids from metadata through HbSdk's Application, so HbSdk
 * must already hold that Application by then. When either id is unusable, isInit stays false,
 * every forwarding method does nothing, and login returns false. login either shows the
 * ChooseLoginTypeActivity fragment or logs in again through WX or QQ, using the flags that
 * OauthCheckImp stores.
 */
package com.tordaro.sdk.utils.oauth;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tordaro.HbSdk;
import com.tordaro.OauthResp;
import com.tordaro.sdk.activity.ChooseLoginTypeActivity;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.SPUtils;

public class OauthCheckUtil {
    private static OauthCheckUtil mInstance = new OauthCheckUtil();
    public interface OauthAPICallback {
        public void onLoginNotify(OauthResp oauthResp);
        public void onLoginFail(OauthResp oauthResp);
    }
    public static OauthCheckUtil getInstance() {

        return mInstance;
    }

    private boolean isInit=false;
    private boolean isAutoLogin=false;

    public boolean isInit() {
        return isInit;
    }

    private OauthCheckUtil() {
            Application application = HbSdk.getInstance().getApplication();
                final String wx_id =  CommonUtils.getStringFromMateData(application, "TORDARO_WXAPPID");
                final String qq_id =  CommonUtils.getStringFromMateData(application, "TORDARO_QQAPPID");
                // Both ids must be non-empty and differ from "1000", "null" and "0"; for example,
                // a WX id of "1000" leaves isInit false even when the QQ id is valid.
                if (!TextUtils.isEmpty(wx_id) && !wx_id.equals("1000") && !wx_id.equals("null")  && !wx_id.equals("0") && !TextUtils.isEmpty(qq_id) && !qq_id.equals("1000") && !qq_id.equals("null") && !qq_id.equals("0")) {
                    isInit = true;
                }
    }

    public boolean login(Activity activity) {
        if (!isInit) {
            return false;
        }
        // Reads the flag OauthCheckImp sets on success, defaulting to false, and casts the stored
        // value to boolean.
        isAutoLogin = (boolean)SPUtils.get(activity, "TENCENT_AUTO_LOGIN", false);
        if (!isAutoLogin){
            FragmentManager fragmentManager = activity.getFragmentManager();
            // Each call creates a new fragment and adds it under the tag logindialog.
            ChooseLoginTypeActivity logindialog = new ChooseLoginTypeActivity();
            if (!logindialog.isAdded() && !logindialog.isVisible() && !logindialog.isRemoving()) {
                fragmentManager.beginTransaction().add(logindialog, "logindialog").commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().show(logindialog).commitAllowingStateLoss();
            }
        }
        else{
            boolean wx_auto_login = (boolean)SPUtils.get(activity, "TENCENT_AUTO_WX", false);
            boolean qq_auto_login = (boolean)SPUtils.get(activity, "TENCENT_AUTO_QQ", false);
            // WX takes priority when both flags are set; when neither is set, nothing is started
            // but the method still returns true.
            if (wx_auto_login) {
                // The app id is read again from the Activity's metadata instead of being kept from
                // the constructor.
                String wx_id =  CommonUtils.getStringFromMateData(activity, "TORDARO_WXAPPID");
                this.loginWithWXByRespCode(wx_id);
            }
            else {
                if (qq_auto_login) {
                    String qq_id =  CommonUtils.getStringFromMateData(activity, "TORDARO_QQAPPID");
                    this.loginWithQQ(qq_id);
                }
            }
        }
        return true;
    }

    /**
     * Resets the same three flags that a failed login clears, so the next login shows the chooser.
     */
    public void clearAutoLogin(Context context) {
        if (isInit) {
            SPUtils.put(context, "TENCENT_AUTO_LOGIN", false);
            SPUtils.put(context, "TENCENT_AUTO_WX", false);
            SPUtils.put(context, "TENCENT_AUTO_QQ", false);
        }
    }

    /**
     * Registers the login callbacks with OauthApi only when the ids passed the constructor check.
     */
    public void init(Activity context, final OauthAPICallback oauthAPICallback)
    {
        if (isInit) {
            OauthCheckImp.init(context, oauthAPICallback);
        }
    }

    public void loginWithQQ(String QQID)
    {
        if (isInit) {
            OauthCheckImp.loginWithQQ(QQID);
        }
    }

    public void loginWithWXByRespCode(String WXID)
    {
        if (isInit) {
            OauthCheckImp.loginWithWXByRespCode(WXID);
        }
    }


    /**
     * Passes activity results to OauthApi under the same isInit check as the other forwarding
     * methods.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (isInit) {
            OauthCheckImp.onActivityResult(requestCode, resultCode, data);
        }
    }
}
