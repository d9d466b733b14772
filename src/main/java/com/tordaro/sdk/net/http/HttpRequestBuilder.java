/*
 * Sets the contract for a fluent request builder. Each setter returns the builder so calls can be
 * chained, and build() turns the gathered url, params, headers, tag and dialog options into a
 * RequestCall. The fields are protected so that subclasses fill them in. ParamsBus has matching
 * fields for carrying those settings on to the request.
 */
package com.tordaro.sdk.net.http;

import android.app.Activity;

import com.tordaro.sdk.okhttp.HttpActionParams;

import java.util.Map;

/**
 * 请求构建的公共字段与接口.
 */
public abstract class HttpRequestBuilder {
    /**
     * Left null unless url() is called; subclasses decide how a missing url is handled.
     */
    protected String              url;
    protected Object              tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected String              requestId;
    /**
     * Paired with isShowprogressDia: the activity is needed to show the progress dialog.
     */
    protected Activity            mActivity;
    /**
     * Has no setter in this contract.
     */
    protected boolean             isCrashCallback;
    /** 使用的okHttp对象，默认标准对象 */
    protected String              connectType = HttpActionParams.standardClient;
    protected boolean             isShowprogressDia;

    public abstract HttpRequestBuilder tag(Object tag);

    public abstract HttpRequestBuilder params(Map<String, String> params);

    public abstract HttpRequestBuilder url(String url);

    public abstract HttpRequestBuilder addParams(String key, String val);

    public abstract HttpRequestBuilder addDo(String val);

    public abstract HttpRequestBuilder addMapParams(Map<String, String> map);

    public abstract HttpRequestBuilder addParmas(Map<String, String> map);

    public abstract HttpRequestBuilder headers(Map<String, String> headers);

    public abstract HttpRequestBuilder addHeader(String key, String val);

    /**
     * The overload without msg leaves the dialog message unset.
     */
    public abstract HttpRequestBuilder isShowprogressDia(Activity activity, boolean isDia);

    public abstract HttpRequestBuilder isShowprogressDia(Activity activity, boolean isDia, String msg);

    /**
     * Call this last, after every other builder call.
     */
    public abstract RequestCall build();
}
