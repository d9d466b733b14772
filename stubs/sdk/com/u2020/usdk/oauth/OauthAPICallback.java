// Stand-in for the u2020 QQ/WeChat sign-in SDK (com.u2020.usdk.oauth), which no registry serves.
// Only what the project calls (sdk/utils/oauth/OauthCheckImp.java) is here.
package com.u2020.usdk.oauth;

import com.u2020.usdk.oauth.pojo.OauthResp;

public interface OauthAPICallback {
    void OnLoginNotify(OauthResp oauthResp);

    void OnLoginFail(OauthResp oauthResp);
}
