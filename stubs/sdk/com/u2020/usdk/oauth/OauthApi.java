// Stand-in for the u2020 QQ/WeChat sign-in SDK (com.u2020.usdk.oauth), which no registry serves.
// Only what the project calls (sdk/utils/oauth/OauthCheckImp.java) is here. There is no QQ or
// WeChat app on this machine: a login is answered at once, on the main thread, with
// OnLoginNotify and an open id made from the app id it was given ("qq_" or "wx_" + app id).
package com.u2020.usdk.oauth;

import android.app.Activity;
import android.content.Intent;

import com.u2020.usdk.oauth.pojo.OauthResp;

public class OauthApi {
    public static final int LOGIN_TYPE_WX = 0x0101;
    public static final int LOGIN_TYPE_QQ = 0x0102;

    private static final OauthApi sInstance = new OauthApi();

    private Activity mActivity;
    private OauthAPICallback mCallback;

    public static void initialize(Activity activity, OauthAPICallback callback) {
        sInstance.mActivity = activity;
        sInstance.mCallback = callback;
    }

    public static OauthApi getInstance() {
        return sInstance;
    }

    public void loginWithQQ(String appId) {
        notifyLogin(new OauthResp("qq_" + appId, null, null, null, LOGIN_TYPE_QQ));
    }

    public void loginWithWXByRespCode(String appId, String state) {
        notifyLogin(new OauthResp("wx_" + appId, null, null, null, LOGIN_TYPE_WX));
    }

    /** No sign-in activity is started by the stand-in, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void notifyLogin(final OauthResp resp) {
        final OauthAPICallback callback = mCallback;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.OnLoginNotify(resp);
            }
        });
    }
}
