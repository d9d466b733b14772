/*
 * Holds the current server domain for each of five kinds and builds each API address from it at
 * call time. All five domains and their backup lists start from one value read from app meta-data
 * when the class first loads, so ContextHolder is read at that moment. URL_SM_PAY is different: it
 * is joined once at load from the image domain and does not follow later domain switches. The two
 * static helpers pass their work to a fresh PostFormBuilder.
 */
package com.tordaro.sdk.net.service;


import com.tordaro.sdk.net.http.PostFormBuilder;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.ContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 服务端域名及接口地址.
 * 域名取自Application的meta-data TORDARO_DOMAIN，DoMain会在运行时切换这些域名，
 * 所以接口地址都在调用时由当前域名拼出。
 */
public class BaseService {

    /** 默认域名（meta-data TORDARO_DOMAIN） */
    private static final String DEFAULT_DOMAIN = CommonUtils.getStringFromMateData(ContextHolder.getContext(), "TORDARO_DOMAIN");

    /**
     * Public and mutable so they can be reassigned; the getURL methods read them on every call, so
     * a new domain applies from the next request.
     */
    public static String COMMON_DOMAIN_FACE     = DEFAULT_DOMAIN;
    public static String COMMON_DOMAIN_ADNOTIFY = DEFAULT_DOMAIN;
    public static String COMMON_DOMAIN_POSTER   = DEFAULT_DOMAIN;
    public static String COMMON_DOMAIN_IMAGE    = DEFAULT_DOMAIN;
    public static String COMMON_DOMAIN_BDLOGS   = DEFAULT_DOMAIN;

    // 域名备份列表，第一个为默认域名
    private static List<String> DOMAIN_FACES     = newDomainList();
    private static List<String> DOMAIN_ADNOTIFYS = newDomainList();
    private static List<String> DOMAIN_POSTERS   = newDomainList();
    private static List<String> DOMAIN_IMAGES    = newDomainList();
    private static List<String> DOMAIN_BDLOGSS   = newDomainList();

    /** 回调日志接口后缀 */
    public static final String LOG_URL_SUFFIX = "/sdkCallbackLog";

    /** 扫码支付二维码地址（前缀，后接编码后的支付链接） */
    public static String URL_SM_PAY = COMMON_DOMAIN_IMAGE + "/api/qrcode?url=";

    /** 本次启动的trace_id */
    private static final String TRACE_ID = UUID.randomUUID().toString().replace("-", "");

    /**
     * Each kind gets its own ArrayList, so changing one backup list leaves the others alone; this
     * needs DEFAULT_DOMAIN to be declared, and so initialised, above these fields.
     */
    private static List<String> newDomainList() {
        List<String> list = new ArrayList<String>();
        list.add(DEFAULT_DOMAIN);
        return list;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * BaseService's state.
     */
    public static List<String> getDOMAIN_FACES() {
        return DOMAIN_FACES;
    }

    public static List<String> getDOMAIN_ADNOTIFYS() {
        return DOMAIN_ADNOTIFYS;
    }

    public static List<String> getDOMAIN_POSTERS() {
        return DOMAIN_POSTERS;
    }

    public static List<String> getDOMAIN_IMAGES() {
        return DOMAIN_IMAGES;
    }

    public static List<String> getDOMAIN_BDLOGSS() {
        return DOMAIN_BDLOGSS;
    }

    // region 接口地址
    public static String getURL_BASE() {
        // Joined on every call; for example, a face domain D gives D + "/api/base". Reading the
        // field each time is what lets a domain switch take effect.
        return COMMON_DOMAIN_FACE + "/api/base";
    }

    public static String getURL_LOGIN() {
        return COMMON_DOMAIN_FACE + "/api/login";
    }

    public static String getURL_PAY() {
        return COMMON_DOMAIN_FACE + "/api/pay";
    }

    public static String getURL_PAY_CHANGE() {
        return COMMON_DOMAIN_FACE + "/api/paychange";
    }

    public static String getURL_THIRD_LOGIN() {
        return COMMON_DOMAIN_FACE + "/api/thirdlogin";
    }

    public static String getURL_EMULATOR() {
        return COMMON_DOMAIN_FACE + "/api/emulator";
    }

    public static String getURL_JH() {
        return COMMON_DOMAIN_ADNOTIFY + "/api/jh";
    }

    public static String getURL_REPORT() {
        return COMMON_DOMAIN_ADNOTIFY + "/api/report";
    }

    public static String getSDK_UP_DATA() {
        return COMMON_DOMAIN_ADNOTIFY + "/api/mediacheck";
    }

    public static String getURL_TTREPORT_SUC() {
        return COMMON_DOMAIN_ADNOTIFY + "/api/ttreport";
    }

    public static String getURL_CRASH() {
        return COMMON_DOMAIN_BDLOGS + "/sdkErrorLog/crash";
    }

    public static String getURL_ERRORLOG() {
        // Joins the bdlogs domain with LOG_URL_SUFFIX, read at call time like the other addresses.
        return COMMON_DOMAIN_BDLOGS + LOG_URL_SUFFIX;
    }
    // endregion

    public static String getTrace_id() {
        // Fixed for the life of the process: a random UUID with its four dashes removed, which
        // leaves 32 hex characters.
        return TRACE_ID;
    }

    // PayDialog calls these statically; they are PostFormBuilder's own.
    public static String addRequestId(String url) {
        // Makes a new PostFormBuilder on every call, so no builder state carries over between
        // calls.
        return new PostFormBuilder().addRequestId(url);
    }

    public static String addTraceId(String url) {
        return new PostFormBuilder().addTraceId(url);
    }
}
