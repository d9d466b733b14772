package com.tordaro.reporter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tordaro.reporter.util.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.UUID;

/**
 * 设备信息,Context 取自 TaskMaker
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    private static Context context() {
        return TaskMaker.getInstance().getApplication();
    }

    public static String getOs() {
        return "android";
    }

    private static PackageInfo packageInfo() throws Exception {
        return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
    }

    public static String getAppVersionName() {
        try {
            return packageInfo().versionName;
        } catch (Exception e) {
            Logger.e(e);
            return "";
        }
    }

    public static String getAppVersionCode() {
        try {
            return String.valueOf(packageInfo().versionCode);
        } catch (Exception e) {
            Logger.e(e);
            return "";
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * wifi, 2g, 3g, 4g, 5g;没有网络时为空
     */
    public static String getNetWordType() {
        try {
            ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return "4g";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5g";
                default:
                    return "3g";
            }
        } catch (Exception e) {
            Logger.e(e);
            return "";
        }
    }

    /**
     * 由 ANDROID_ID 生成的设备号
     */
    public static String getUUID() {
        String androidId = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? "" : UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
    }

    /**
     * 总内存,字节
     */
    public static String getMemoy() {
        ActivityManager manager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return String.valueOf(info.totalMem);
    }

    public static String getCpuHardWare() {
        return Build.HARDWARE;
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * cpu 最高频率,kHz;读不到时为空
     */
    public static String getCpuMaxFrequency() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 内部存储总大小,字节
     */
    public static String getDiskSize() {
        return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes());
    }

    /**
     * 内部存储可用大小,字节
     */
    public static String getRemainDiskSize() {
        return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes());
    }

    /**
     * 宽x高,像素
     */
    public static String getResolution() {
        DisplayMetrics metrics = context().getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
