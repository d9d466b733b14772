/*
 * Holds one request's url, tag, params map, raw parameter string, headers, method, request id,
 * client type and progress-dialog flag. These come either from a ParamsBus or from constructor
 * arguments. build wraps the object in a RequestCall with the current method. Each constructor
 * assigns its fields first and then passes a null url to Exceptions.illegalArgument. Only the
 * ParamsBus constructor sets requestId and connectType. The others leave requestId null and
 * connectType at HttpActionParams.standardClient.
 */
package com.tordaro.sdk.net.http;

import com.tordaro.sdk.net.http.utils.Exceptions;
import com.tordaro.sdk.okhttp.HttpActionParams;

import java.util.Map;

public class HttpRequest {
    protected ParamsBus paramsBus;
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected String mParameters;
    /**
     * Stays 0 until setMethod is called, and build passes it on unchanged.
     */
    protected int method;
    protected String requestId;
    protected String connectType = HttpActionParams.standardClient;
    protected boolean isShowProDia = false;

    protected HttpRequest(ParamsBus bus) {
        paramsBus = bus;
        url = bus.getUrl();
        tag = bus.getTag();
        params = bus.getParams();
        requestId = bus.getRequestId();
        headers = bus.getHeaders();
        mParameters = bus.getmParameters();
        isShowProDia = bus.isShowprogressDia();
        // Replaces the standardClient default with whatever the bus returns.
        connectType= bus.getConnectType();
        if (bus.getUrl() == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }

    protected HttpRequest(String url, Object tag, Map<String, String> params, String parameters, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        mParameters = parameters;
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }

    /**
     * The only public constructor, and the only one besides the ParamsBus one that sets
     * isShowProDia.
     */
    public HttpRequest(String url, Object tag, Map<String, String> params, String parameters, Map<String, String> headers, boolean isShowProDia) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        mParameters = parameters;
        this.isShowProDia = isShowProDia;
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }

    /**
     * Leaves mParameters null, which the error paths in Callback then print and pass as "null".
     */
    protected HttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }

    /**
     * Returns this so the method can be chained straight into build.
     */
    public HttpRequest setMethod(int method) {
        this.method = method;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this, method);
    }

}
