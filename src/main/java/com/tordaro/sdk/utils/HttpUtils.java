/*
 * Lazily created singleton that returns a new PostFormBuilder on every call, so builders are never
 * shared between requests. Each one is preset with a URL read from BaseService at the moment of
 * the call, except post(), which has no URL.
 */
package com.tordaro.sdk.utils;

import com.tordaro.sdk.net.http.PostFormBuilder;
import com.tordaro.sdk.net.service.BaseService;

/**
 * 网络请求入口，每次调用都按BaseService当前的域名生成请求.
 */
public class HttpUtils {
    /**
     * volatile makes the double-checked locking below publish a fully constructed instance to
     * other threads.
     */
    private volatile static HttpUtils instance = null;

    private HttpUtils() {
    }

    public static HttpUtils getInstance() {
        // The unlocked check avoids synchronizing once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 地址由调用方通过url(String)设置
     */
    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public PostFormBuilder postBASE_URL() {
        return new PostFormBuilder(BaseService.getURL_BASE());
    }

    public PostFormBuilder postLOGIN_URL() {
        return new PostFormBuilder(BaseService.getURL_LOGIN());
    }

    public PostFormBuilder postPay_URL() {
        return new PostFormBuilder(BaseService.getURL_PAY());
    }

    public PostFormBuilder postPayChange_URL() {
        return new PostFormBuilder(BaseService.getURL_PAY_CHANGE());
    }

    public PostFormBuilder postTHIRD_LOGIN_URL() {
        return new PostFormBuilder(BaseService.getURL_THIRD_LOGIN());
    }

    public PostFormBuilder postJH_URL() {
        return new PostFormBuilder(BaseService.getURL_JH());
    }

    public PostFormBuilder postREPORT_URL() {
        return new PostFormBuilder(BaseService.getURL_REPORT());
    }
}
