/*
 * Reports device brand, model and OS release straight from android.os.Build. It also reports the
 * current network as a short label: it checks the active NetworkInfo from ConnectivityManager,
 * then maps mobile subtypes onto generation names.
 */
package com.tordaro.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 系统信息
 */
public class SystemUtil {

    //手机品牌
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    //手机型号
    public static String getSystemModel() {
        return Build.MODEL;
    }

    //系统版本号
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 网络类型：wifi、2g、3g、4g、5g，无网络为空串，无法识别的移动网络为unknown
     */
    public static String getNetwordType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network, or a network that is not connected all
        // produce the empty string.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Wi-Fi is checked first because the subtype switch below only makes sense for mobile
        // networks.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // The TelephonyManager subtype constant picks the label. For example NETWORK_TYPE_HSPAP
        // gives "3g", and NETWORK_TYPE_IWLAN is counted with LTE as "4g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            // Any other subtype gives "unknown". That includes non-Wi-Fi transports whose subtype
            // is 0 (NETWORK_TYPE_UNKNOWN).
            default:
                return "unknown";
        }
    }
}
