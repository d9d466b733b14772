/*
 * Sends form-encoded HTTP requests through OkHttp clients kept in a map keyed by name, where the
 * constructor puts one client under HttpActionParams.standardClient. Callers take the shared
 * instance from getInstance, then build a request, look up a client by key, and either enqueue the
 * call with a Callback or execute it on the calling thread and return the body text. Both send
 * methods also write the chosen method name into the static HttpActionParams.method.
 */
package com.tordaro.sdk.okhttp;

import android.os.Build;
import android.webkit.WebSettings;

import com.tordaro.sdk.net.status.BaseInfo;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkHttpManger {
    //双重检验加锁
    private volatile static OkHttpManger instance = null;

    private RequestBody requestBody;
    private String url = "";
    private Headers.Builder headers;

    /**
     * Read only in the constructor, so they fix the standard client's timeouts at 10 seconds each.
     */
    private int readTimeout = 10 * 1000;
    private int connectTimeout = 10 * 1000;
    private int writeTimeout = 10 * 1000;

    private Map<String, OkHttpClient> okHttpClientMap = new HashMap<>();

    public OkHttpManger() {
        SSLSocketClient.SSLParams sslParams = SSLSocketClient.getSSLSocketFactory();

        // Up to 10 idle connections are kept for 10 seconds. If SSLSocketClient returns null,
        // OkHttp's own default socket factory and trust stay in place.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(10, 10, TimeUnit.SECONDS))
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .followRedirects(true);
        if (sslParams != null) {
            builder.sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager);
        }
        OkHttpClient okHttpClient = builder.build();
        okHttpClientMap.put(HttpActionParams.standardClient, okHttpClient);
    }

    /**
     * The builder is created once and then reused, so anything a caller adds to the returned
     * builder shows up in every later Headers built from it. On API 17 and above the User-Agent
     * comes from BaseInfo.gContext, read on the first call only.
     */
    public Headers.Builder getHeaders() {
        if (headers != null) {
            return headers;
        }
        headers = new Headers.Builder()
                .add("Accept-Charset", HttpActionParams.encode)
                .add("Accept-Encoding", HttpActionParams.encode)
                .add("Accept", HttpActionParams.encode)
                .add("Content-Type", HttpActionParams.encode)
                .add("Cache-Control", "no-cache")
                .add("Pragma", "no-cache");
        if (Build.VERSION.SDK_INT >= 17) {
            headers.add("User-Agent", WebSettings.getDefaultUserAgent(BaseInfo.gContext) + "; JXTW");
        } else {
            headers.add("User-Agent", "Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; JXTW");
        }
        return headers;
    }

    /**
     * Double-checked locking: the volatile field publishes the fully constructed instance to other
     * threads, and the second null check keeps two threads that both passed the first check from
     * building two managers.
     */
    public static OkHttpManger getInstance() {
        // 双重锁定 只有在 singleton==null 的情况下才加锁处理
        if (instance == null) {
            // 锁定代码块
            synchronized (OkHttpManger.class) {
                if (instance == null) {
                    instance = new OkHttpManger();
                }
            }
        }
        return instance;
    }

    /**
     * The connectType argument is the key of the client to use in the client map.
     */
    public void postAsynBackString(String fullUrl, int postMethod, String connectType, String params, Callback callback) {
        // Only the standardClient key is filled by the constructor, so any other connectType gives
        // a null client and the newCall below throws NullPointerException.
        Request.Builder requestBuild = new Request.Builder()
                .url(fullUrl);
        //设置Headers
        requestBuild.headers(getHeaders().build());

        if (HttpActionParams.PostMethod == postMethod) {
            HttpActionParams.method = "POST";
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), params);
            if (requestBody != null) {
                requestBuild.method(HttpActionParams.method, requestBody);
            }
        } else {
            HttpActionParams.method = "GET";
            // For GET the params become a query string: fullUrl "u" with params "a=1&b=2" gives
            // "u?a=1&b=2", with no encoding applied here.
            String urlWithParams = String.format("%s?%s", fullUrl, params);
            requestBuild.url(urlWithParams);
        }

        //获取OkHttpClient client
        OkHttpClient client = okHttpClientMap.get(connectType);
        //新建一个异步请求对象
        client.newCall(requestBuild.build()).enqueue(callback);

    }

    /**
     * Blocks the calling thread until the response arrives and returns the body text; an
     * IOException is swallowed and "" is returned, so an empty string stands for both failure and
     * an empty body.
     */
    public String postSynBackString(String fullUrl, String connectType, String params) {
        String resultStr = "";
        Request.Builder requestBuild = new Request.Builder()
                .url(fullUrl);
        //设置Headers
        requestBuild.headers(getHeaders().build());

        HttpActionParams.method = "POST";
        // This request, a POST with params as the form-encoded body, is the one passed to the
        // client below.
        Request request = new Request.Builder()
                .url(fullUrl)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), params))
                .build();

        if (this.requestBody != null) {
            requestBuild.method(HttpActionParams.method, requestBody);
        }

        //获取OkHttpClient client
        OkHttpClient client = okHttpClientMap.get(connectType);
        //新建一个请求对象
        Call call = client.newCall(request);
        Response response;
        try {
            response = call.execute();
            resultStr = response.body().string();
        } catch (IOException e) {
        }
        return resultStr;
    }
}
