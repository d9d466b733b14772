/*
 * Holds the tokens, open id and login type from an OAuth-style login and renders them as a JSON
 * string. The three-argument constructor leaves the refresh token and response code null, and
 * toJson then writes them as the text null inside quotes. Values are placed between quotes as they
 * are. loginType is written as a quoted string, so a loginType of 2 becomes "loginType":"2".
 */
package com.tordaro;

public class OauthResp {
    private String accessToken;
    private String refreshToken;
    private String wxRespCode;
    private String openId;
    private int loginType;

    public OauthResp(String wxOpenId, String wxAccessToken, int loginType) {
        this.openId = wxOpenId;
        this.accessToken = wxAccessToken;
        this.loginType = loginType;
    }

    public OauthResp(String wxOpenId, String wxRespCode, String wxAccessToken, String wxRefreshToken, int loginType) {
        this.openId = wxOpenId;
        this.wxRespCode = wxRespCode;
        this.accessToken = wxAccessToken;
        this.refreshToken = wxRefreshToken;
        this.loginType = loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getWxRespCode() {
        return wxRespCode;
    }

    public int getLoginType() {
        return loginType;
    }

    public String toJson() {
        return "{ \"accessToken\":\"" + this.accessToken + "\", \"refreshToken\":\"" + this.refreshToken + "\", \"wxRespCode\":\"" + this.wxRespCode + "\", \"openId\":\"" + this.openId + "\", " +
                "\"loginType\":\"" + this.loginType + "\"}";
    }
}
