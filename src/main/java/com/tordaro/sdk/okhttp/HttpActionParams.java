/*
 * Shared static settings for the OkHttp layer: client map key, method name, encoding and method
 * codes.
 */
package com.tordaro.sdk.okhttp;

public class HttpActionParams {
    public static String standardClient = "standardClient";// 标准okHttp对象
    public static String method = "POST";   // POST还是GET
    public static String encode = "utf8"; //默认编码
    public static int PostMethod = 1;  // POST请求
    public static int GetMethod = 2;  //GET请求

}
