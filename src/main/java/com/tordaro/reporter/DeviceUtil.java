/*
 * Static getters for device and app details, each passing straight through to CommonUtils,
 * SystemUtil or MobileInfoUtil. The getters that need a Context take the Application stored in
 * TaskMaker, so they depend on Reporter.init having run first.
 */
package com.tordaro.reporter;

import android.content.Context;

import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.MobileInfoUtil;
import com.tordaro.sdk.utils.SystemUtil;

/**
 * 设备信息,Context 取自 TaskMaker;取值与 SDK 请求的公共参数相同
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    private static Context context() {
        // Null until TaskMaker.init has run; the context-based getters pass it on as is.
        return TaskMaker.getInstance().getApplication();
    }

    public static String getOs() {
        // Fixed value; TaskMaker also uses it as the third format argument of each trace URL.
        return "android";
    }

    public static String getAppVersionName() {
        return CommonUtils.getVersion(context());
    }

    public static String getAppVersionCode() {
        // A version code returned as a String, unlike getCpuCount.
        return CommonUtils.getVersionInt(context());
    }

    public static String getDeviceBrand() {
        return SystemUtil.getDeviceBrand();
    }

    public static String getDeviceModel() {
        return SystemUtil.getSystemModel();
    }

    public static String getSystemVersion() {
        return SystemUtil.getSystemVersion();
    }

    public static String getNetWordType() {
        return SystemUtil.getNetwordType(context());
    }

    public static String getUUID() {
        // Comes from CommonUtils.getDeviceParams, not from java.util.UUID.
        return CommonUtils.getDeviceParams(context());
    }

    public static String getMemoy() {
        return MobileInfoUtil.getRamTotalMemory();
    }

    public static String getCpuHardWare() {
        return MobileInfoUtil.getCpuHardWare();
    }

    public static int getCpuCount() {
        return MobileInfoUtil.getCpuCores();
    }

    public static String getCpuMaxFrequency() {
        return MobileInfoUtil.getCpuMaxFrep();
    }

    public static String getDiskSize() {
        return MobileInfoUtil.getRomTotalMemory();
    }

    public static String getRemainDiskSize() {
        return MobileInfoUtil.getRomAvailableMemory();
    }

    public static String getResolution() {
        return MobileInfoUtil.getScreenResolution(context());
    }
}
