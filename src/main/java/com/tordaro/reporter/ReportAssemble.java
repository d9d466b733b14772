/*
 * Reporter settings built once through Builder. The debug flag is fixed at build time, while the
 * URL config, heartbeat interval and server heartbeat switch can be changed later. The volatile
 * fields let TaskMaker's background thread see values written from other threads.
 */
package com.tordaro.reporter;

import com.tordaro.reporter.util.UrlConfig;

import java.util.concurrent.TimeUnit;

/**
 * 上报配置:地址、心跳间隔、心跳开关
 */
public class ReportAssemble {
    private final boolean debug;
    private final boolean skipMemoryCache;
    /**
     * Replaced through Reporter.reSetUrl; TaskMaker reads it on each post, so a new config applies
     * from the next request.
     */
    private volatile UrlConfig urlConfig;
    //心跳间隔,单位毫秒
    private volatile long sessionTime = TimeUnit.SECONDS.toMillis(60);
    //服务器是否开启心跳
    private volatile boolean useHeart = true;

    private ReportAssemble(Builder builder) {
        this.debug = builder.debug;
        this.skipMemoryCache = builder.skipMemoryCache;
        this.urlConfig = builder.urlConfig;
    }

    /**
     * Milliseconds, default 60 000; TaskMaker reads it each time it schedules a beat, so a change
     * applies from the next scheduled beat.
     */
    public void setSessionTime(long sessionTime) {
        this.sessionTime = sessionTime;
    }

    /**
     * When false, scheduled beats still fire but send no "heart" post; online and offline posts
     * are unaffected.
     */
    public void setUseheart(boolean useHeart) {
        this.useHeart = useHeart;
    }

    boolean isDebug() {
        return debug;
    }

    long getSessionTime() {
        return sessionTime;
    }

    boolean isUseheart() {
        return useHeart;
    }

    UrlConfig getUrlConfig() {
        return urlConfig;
    }

    void setUrlConfig(UrlConfig urlConfig) {
        this.urlConfig = urlConfig;
    }

    public static class Builder {
        private boolean debug;
        private boolean skipMemoryCache;
        /**
         * A fresh UrlConfig is used unless setUrlConfig replaces it.
         */
        private UrlConfig urlConfig = new UrlConfig();

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder skipMemoryCache(boolean skip) {
            this.skipMemoryCache = skip;
            return this;
        }

        public Builder setUrlConfig(UrlConfig urlConfig) {
            this.urlConfig = urlConfig;
            return this;
        }

        public ReportAssemble build() {
            return new ReportAssemble(this);
        }
    }
}
