/*
 * Holds the heartbeat URL and the trace-log URL; the public constructor keeps the built-in
 * defaults, while createUriConfig replaces both.
 */
package com.tordaro.reporter.util;

/**
 * * Report Url config
 */
public class UrlConfig {

    //心跳服务器地址
    private String heartUrl = "http://bloc.heart.example/heart";
    //log上报日志地址
    private String traceUrl = "http://datahub.report.example/log.gif?activity=ods_sdk_step_log&uid=%s&user_name=%s&platform=%s";

    public UrlConfig(){
    }

    private UrlConfig(String traceUrl,String heartUrl){
        this.traceUrl = traceUrl;
        this.heartUrl = heartUrl;
    }

    /**
     * Passes both arguments through unchecked, so a null here replaces the default; the order is
     * trace URL first, heart URL second.
     */
    public static UrlConfig createUriConfig(String traceUrl,String heartUrl){
        return new UrlConfig(traceUrl,heartUrl);
    }
    public String getTraceUrl(){
        return traceUrl;
    }

    public String getHeartUrl(){
        return heartUrl;
    }

}
