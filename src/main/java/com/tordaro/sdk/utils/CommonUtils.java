/*
 * Reads configuration and device facts from the Android environment. Manifest meta-data comes from
 * one PackageManager lookup. Agent and site ids are cached in files through FileManagerUtils, and
 * a generated device id is cached through SPUtils. Network, version, install and click-throttle
 * helpers complete the set. Most getters fall back to "", 0, false or null rather than throwing
 * when package information is missing.
 */
package com.tordaro.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 通用工具：读取manifest的meta-data、广告位/渠道位、设备号、版本号等
 */
public class CommonUtils {
    //sdk版本code
    private static final int SDK_VERSION_CODE = 100;
    //包内配置的广告位、渠道位(meta-data)
    private static final String TORDARO_AGENTID = "TORDARO_AGENTID";
    private static final String TORDARO_SITEID = "TORDARO_SITEID";
    //生成的设备号
    private static final String DEVICE_UUID = "DEVICE_UUID";

    /**
     * Shared by every isFastDoubleClick caller, so one accepted click throttles all of them.
     */
    private static long lastClickTime = 0;

    public static int getIntFromMateData(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // Bundle.getInt returns 0 both for an absent key and for a value that is not an int, so 0
        // also means not configured.
        return metaData == null ? 0 : metaData.getInt(key);
    }

    /**
     * 没有配置时返回空串
     */
    public static String getStringFromMateData(Context context, String key) {
        Object value = getObjectFromMateData(context, key);
        return value == null ? "" : value.toString();
    }

    public static boolean getBooleanFromMateData(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // An absent key or a non-boolean value reads as false.
        return metaData != null && metaData.getBoolean(key);
    }

    /**
     * 没有配置时返回null
     */
    public static Object getObjectFromMateData(Context context, String key) {
        Bundle metaData = getMetaData(context);
        return metaData == null ? null : metaData.get(key);
    }

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, and the callers above
            // check for it.
            return appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 广告位：优先取本地保存的，没有时取包内配置的并保存到本地，都没有为"0"
     */
    public static String getAgentId(Context context) {
        String agentId = FileManagerUtils.getLocalAgentId(context);
        if (TextUtils.isEmpty(agentId)) {
            // A missing or zero meta-data value yields "0". That value is returned but not saved,
            // so the next call reads the manifest again. Any other value is saved, and later calls
            // ignore the manifest until the file is deleted.
            agentId = String.valueOf(getIntFromMateData(context, TORDARO_AGENTID));
            if (!"0".equals(agentId)) {
                FileManagerUtils.saveLocalAgentId(context, agentId);
            }
        }
        return agentId;
    }

    /**
     * 渠道位：规则同广告位
     */
    public static String getSiteId(Context context) {
        String siteId = FileManagerUtils.getLocalSiteId(context);
        if (TextUtils.isEmpty(siteId)) {
            // Same flow as getAgentId, using the site id file and the TORDARO_SITEID key.
            siteId = String.valueOf(getIntFromMateData(context, TORDARO_SITEID));
            if (!"0".equals(siteId)) {
                FileManagerUtils.saveLocalSiteId(context, siteId);
            }
        }
        return siteId;
    }

    /**
     * 设备号：ANDROID_ID，取不到时生成一个UUID并保存
     */
    public static String getDeviceParams(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            // This path is used only when ANDROID_ID is empty. The generated id is 32 hex
            // characters with the dashes removed, and it is stored so that later calls return the
            // same value.
            deviceId = (String) SPUtils.get(context, DEVICE_UUID, "");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                SPUtils.put(context, DEVICE_UUID, deviceId);
            }
        }
        return deviceId;
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    //游戏版本名
    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns "" when the package lookup fails or no versionName is set.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    //sdk版本code
    public static String getSdkVersionInt() {
        return String.valueOf(SDK_VERSION_CODE);
    }

    //游戏版本code
    public static String getVersionInt(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode is returned as a decimal string, or "" when the lookup fails.
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for basic information only. A NameNotFoundException is the signal that
            // the package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 距离上次有效点击不足ms毫秒时返回true
     */
    public static boolean isFastDoubleClick(int ms) {
        long time = System.currentTimeMillis();
        // Only an accepted click updates lastClickTime, so a burst stays rejected until ms have
        // passed since the last accepted click. For example, with ms=500 and a click accepted at
        // 1000, calls at 1300 and 1400 return true and a call at 1600 returns false.
        if (time - lastClickTime < ms) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
