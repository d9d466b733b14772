/*
 * Builds the TLS socket factory and hostname verifier that OkHttpManger uses, both backed by the
 * platform's default trust store and verifier.
 */
package com.tordaro.sdk.okhttp;

import com.tordaro.sdk.log.Log;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLSocketClient {

    /**
     * SSLSocketFactory及其对应的信任管理器
     */
    public static class SSLParams {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * 获取这个SSLSocketFactory
     *
     * @return 失败时返回null
     */
    public static SSLParams getSSLSocketFactory() {
        // Any exception during setup, including a failed cast of the first trust manager, is
        // printed and turns the result into null, so callers must handle null.
        SSLParams sslParams = null;
        try {
            sslParams = new SSLParams();
            // All trust managers go into the context, but only trustManagers[0] is handed back for
            // OkHttp. The context gets a new SecureRandom and no key managers, so no client
            // certificate is offered.
            SSLContext sc = SSLContext.getInstance("SSL");
            TrustManager[] trustManagers = getTrustManager();
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            sc.init(null, trustManagers, new SecureRandom());
            sslParams.sslSocketFactory = sc.getSocketFactory();
            sslParams.trustManager = trustManager;
            // 记录当前使用的协议
            if (Log.isDebuggable()) {
                Log.d("缺省安全套接字使用的协议: " + sc.getProtocol());
                SSLEngine engine = sc.createSSLEngine();
                Log.d("支持的协议: " + Arrays.asList(engine.getSupportedProtocols()));
                Log.d("启用的协议: " + Arrays.asList(engine.getEnabledProtocols()));
                Log.d("支持的加密套件: " + Arrays.asList(engine.getSupportedCipherSuites()));
                Log.d("启用的加密套件: " + Arrays.asList(engine.getEnabledCipherSuites()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            sslParams = null;
        }
        return sslParams;
    }

    /**
     * 获取系统默认的信任管理器
     *
     * @return
     */
    private static TrustManager[] getTrustManager() throws Exception {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the system's default trusted certificates.
        trustManagerFactory.init((KeyStore) null);
        return trustManagerFactory.getTrustManagers();
    }

    /**
     * 获取域名验证器
     *
     * @return
     */
    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
