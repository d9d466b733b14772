/*
 * Wraps the u2020 OauthApi. init registers a callback that copies each SDK OauthResp into a
 * com.tordaro.OauthResp, records auto-login flags through SPUtils, and forwards the result to the
 * OauthCheckUtil callback. The other methods pass their arguments to OauthApi.getInstance(). Every
 * method is synchronized on the class.
 */
package com.tordaro.sdk.utils.oauth;

import android.app.Activity;
import android.content.Intent;

import com.tordaro.sdk.utils.SPUtils;
import com.u2020.usdk.oauth.OauthAPICallback;
import com.u2020.usdk.oauth.OauthApi;
import com.u2020.usdk.oauth.pojo.OauthResp;

public class OauthCheckImp {

    public synchronized static void init(final Activity context, final OauthCheckUtil.OauthAPICallback oauthAPICallback)
    {
        OauthApi.initialize(context, new OauthAPICallback() {
            @Override
            public void OnLoginNotify(OauthResp oauthResp) {
                // Copies the open id, WX response code, access token, refresh token and login type
                // into the SDK-facing response type.
                com.tordaro.OauthResp response = new com.tordaro.OauthResp(oauthResp.getOpenId(),oauthResp.getWxRespCode(),oauthResp.getAccessToken(),oauthResp.getRefreshToken(), oauthResp.getLoginType());
                //记录自动登录
                SPUtils.put(context, "TENCENT_AUTO_LOGIN", true);
                // 0x0101 marks WeChat and 0x0102 marks QQ; any other type sets neither flag, so
                // whatever values were stored earlier stay in place.
                if (oauthResp.getLoginType() == 0x0101) {//微信
                    SPUtils.put(context, "TENCENT_AUTO_WX", true);
                } else if (oauthResp.getLoginType() == 0x0102){//QQ
                    SPUtils.put(context, "TENCENT_AUTO_QQ", true);
                }

                oauthAPICallback.onLoginNotify(response);
            }

            @Override
            public void OnLoginFail(OauthResp oauthResp) {
                com.tordaro.OauthResp response = new com.tordaro.OauthResp(oauthResp.getOpenId(),oauthResp.getWxRespCode(),oauthResp.getAccessToken(),oauthResp.getRefreshToken(), oauthResp.getLoginType());
                // A failed login clears all three flags, so the next OauthCheckUtil.login shows
                // the chooser again.
                SPUtils.put(context, "TENCENT_AUTO_LOGIN", false);
                SPUtils.put(context, "TENCENT_AUTO_WX", false);
                SPUtils.put(context, "TENCENT_AUTO_QQ", false);
                oauthAPICallback.onLoginFail(response);

            }
        });
    }
    public synchronized static void loginWithQQ(String QQID)
    {
        OauthApi.getInstance().loginWithQQ(QQID);
    }

    public synchronized static void loginWithWXByRespCode(String WXID)
    {
        // Passes null as the second argument of loginWithWXByRespCode.
        OauthApi.getInstance().loginWithWXByRespCode(WXID, null);
    }



    public synchronized static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        OauthApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }




}
