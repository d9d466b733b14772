/*
 * HttpRequest that always builds its call with HttpActionParams.GetMethod, ignoring any value set
 * through setMethod.
 */
package com.tordaro.sdk.net.http;

import com.tordaro.sdk.okhttp.HttpActionParams;

import java.util.Map;

public class GetRequest extends HttpRequest {
    public GetRequest(String url, Object tag, Map<String, String> params, String parameters, Map<String, String> headers) {
        super(url, tag, params, parameters, headers);
    }
    @Override
    public RequestCall build() {
        return new RequestCall(this, HttpActionParams.GetMethod);
    }
}
