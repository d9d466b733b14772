/*
 * Holds one request's settings as they pass from the builder to the request. It stores exactly
 * what it is given, so maps and the activity are kept by reference and later changes to them show
 * here. It has no logic of its own: every field but isCrashCallback has both a getter and a
 * setter, and isCrashCallback can only be written.
 */
package com.tordaro.sdk.net.http;

import android.app.Activity;

import java.util.Map;

/**
 * 在PostFormBuilder与HttpRequest之间传递请求设置.
 */
public class ParamsBus {
    private String              url;
    private Activity            mActivity;
    private Object              tag;
    private String              requestId;
    /**
     * Kept by reference, not copied; if the builder changes the map after handing it over, the
     * change is visible here.
     */
    private Map<String, String> params;
    private Map<String, String> headers;
    /**
     * Copied from the builder, whose own field defaults to HttpActionParams.standardClient; here
     * it stays null unless set.
     */
    private String              connectType;
    /**
     * Write-only: there is a setter but no getter.
     */
    private boolean             isCrashCallback;
    /**
     * A single string, separate from the params map; the two are set independently.
     */
    private String              mParameters;
    /**
     * When true, mActivity must be set so the dialog has somewhere to appear.
     */
    private boolean             showprogressDia;
    /**
     * Used only together with showprogressDia; null means no custom message.
     */
    private String              diaMsg;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The m prefix of the field is kept in the accessor names.
     */
    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getConnectType() {
        return connectType;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }

    public void setIsCrashCallback(boolean isCrashCallback) {
        this.isCrashCallback = isCrashCallback;
    }

    public String getmParameters() {
        return mParameters;
    }

    public void setmParameters(String mParameters) {
        this.mParameters = mParameters;
    }

    public boolean isShowprogressDia() {
        return showprogressDia;
    }

    public void setShowprogressDia(boolean showprogressDia) {
        this.showprogressDia = showprogressDia;
    }

    public String getDiaMsg() {
        return diaMsg;
    }

    public void setDiaMsg(String diaMsg) {
        this.diaMsg = diaMsg;
    }
}
