/*
 * Gathers device facts from /proc and /sys files, ActivityManager, StatFs and display metrics.
 * Most are returned as decimal strings, so a failed read becomes "" rather than an exception.
 * readField and close are shared helpers for the line-oriented /proc files.
 */
package com.tordaro.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备内存、cpu、存储、屏幕信息，大小均以字节为单位；文件读不到时返回空串
 */
public class MobileInfoUtil {

    //运行内存总大小
    public static String getRamTotalMemory() {
        String memTotal = readField("/proc/meminfo", "MemTotal");
        // An empty value means the file or the MemTotal line could not be read.
        if (memTotal.length() == 0) return "";
        try {
            // 形如 "3795136 kB"
            long kb = Long.parseLong(memTotal.split("\\s+")[0]);
            return String.valueOf(kb * 1024);
        } catch (Exception e) {
            return "";
        }
    }

    //运行内存可用大小
    public static String getRamAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null service gives "" instead of failing.
        if (am == null) return "";
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes.
        return String.valueOf(mi.availMem);
    }

    //cpu硬件名称
    public static String getCpuHardWare() {
        // Returns "" when cpuinfo has no Hardware line.
        return readField("/proc/cpuinfo", "Hardware");
    }

    //cpu最大频率(KHz)
    public static String getCpuMaxFrep() {
        BufferedReader br = null;
        try {
            // Only cpu0's file is read, and only its first line, trimmed.
            br = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            String line = br.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        } finally {
            close(br);
        }
    }

    //cpu核数
    public static int getCpuCores() {
        // Counts processors available to the VM, and the count can change while the app runs.
        return Runtime.getRuntime().availableProcessors();
    }

    //内部存储总大小
    public static String getRomTotalMemory() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            // Total blocks times block size; for example, 1000000 blocks of 4096 bytes gives
            // 4096000000.
            return String.valueOf(statFs.getBlockCountLong() * statFs.getBlockSizeLong());
        } catch (Exception e) {
            return "";
        }
    }

    //内部存储可用大小
    public static String getRomAvailableMemory() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            // Counts only blocks available to applications, which can be fewer than the free
            // blocks.
            return String.valueOf(statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong());
        } catch (Exception e) {
            return "";
        }
    }

    //屏幕分辨率 宽*高
    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width comes first, and both values follow the current orientation; for example,
        // "1080*2340".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 读取 "name : value" 格式文件中第一个name行的value
     */
    private static String readField(String path, String name) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(path));
            String line;
            while ((line = br.readLine()) != null) {
                // startsWith matches any key that begins with name, and only the first matching
                // line is returned.
                if (line.startsWith(name)) {
                    int index = line.indexOf(':');
                    if (index >= 0) {
                        return line.substring(index + 1).trim();
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            close(br);
        }
        return "";
    }

    private static void close(BufferedReader br) {
        try {
            // Errors from closing are ignored so that the value already read is still returned.
            if (br != null) br.close();
        } catch (Exception e) {
        }
    }
}
