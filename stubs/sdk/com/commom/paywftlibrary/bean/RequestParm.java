// Stand-in for the WFT mini-program pay library (com.commom.paywftlibrary), which no registry
// serves. Only what the project calls (sdk/dialog/PayDialog.java) is here, plus getters for tests.
package com.commom.paywftlibrary.bean;

/**
 * One mini-program payment request.
 */
public class RequestParm {
    private String appId;
    private String programId;
    private String tokenId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getAppId() {
        return appId;
    }

    public String getProgramId() {
        return programId;
    }

    public String getTokenId() {
        return tokenId;
    }
}
