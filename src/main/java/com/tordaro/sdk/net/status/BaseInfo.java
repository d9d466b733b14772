/*
 * Holds SDK-wide state as public static fields that any class can read or overwrite directly, with
 * no checks or locking. String and object fields stay null and int fields stay 0 until other code
 * assigns them, so readers must handle unset values. isShowFloatView is the only field given a
 * starting value.
 */
package com.tordaro.sdk.net.status;

import android.content.Context;

import com.tordaro.sdk.model.LoginReturn;

/**
 * SDK运行时的全局状态.
 */
public class BaseInfo {
    /** 当前游戏的Activity（initPlatform时写入） */
    public static Context gContext;
    public static String gAppId;
    public static String gAppKey;
    public static String gWXAppId;
    public static String gQQAppId;
    /** 渠道号，未设置时为null */
    public static String gChannelId;
    public static String gOAId;
    public static String gMSId;
    public static String gDes;
    /** 最近一次返回的sessionId，作为phpsessid上传 */
    public static String tempPhpsessid;
    /** 登录结果（第三方登录时存ThirdLogin） */
    public static LoginReturn gSessionObj;
    /** 用户协议地址 */
    public static String argeement_url;
    /** 当前选择的支付方式 */
    public static String PayType;
    /** 是否显示悬浮窗 */
    public static boolean isShowFloatView = true;
    /** 1：账号已升级 */
    public static int isHaveAccountUpgrade;
    public static int screenOrientation;
}
