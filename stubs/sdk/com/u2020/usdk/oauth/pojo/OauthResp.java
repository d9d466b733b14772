// Stand-in for the u2020 QQ/WeChat sign-in SDK (com.u2020.usdk.oauth), which no registry serves.
// Only what the project calls (sdk/utils/oauth/OauthCheckImp.java) is here.
package com.u2020.usdk.oauth.pojo;

/**
 * A sign-in answer. getLoginType() is 0x0101 for WeChat and 0x0102 for QQ.
 */
public class OauthResp {
    private final String openId;
    private final String wxRespCode;
    private final String accessToken;
    private final String refreshToken;
    private final int loginType;

    public OauthResp(String openId, String wxRespCode, String accessToken, String refreshToken, int loginType) {
        this.openId = openId;
        this.wxRespCode = wxRespCode;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.loginType = loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public String getWxRespCode() {
        return wxRespCode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getLoginType() {
        return loginType;
    }
}
