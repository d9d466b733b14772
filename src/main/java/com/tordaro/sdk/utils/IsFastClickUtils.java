/*
 * Keeps two process-wide unsynchronized counters: a timestamp for throttling clicks and a tally
 * for a ten-click trigger.
 */
package com.tordaro.sdk.utils;

/**
 * 防止重复点击
 */
public class IsFastClickUtils {
    private static long lastClickTime = 0;
    private static int tenClickCount = 0;

    /**
     * 距离上次调用不足ms毫秒时返回true
     */
    public static boolean isFastClick(long ms) {
        long time = System.currentTimeMillis();
        boolean isFast = time - lastClickTime < ms;
        // Every call updates lastClickTime, unlike CommonUtils.isFastDoubleClick. With ms=500,
        // taps every 300 ms are all rejected after the first.
        lastClickTime = time;
        return isFast;
    }

    /**
     * 累计点击次数，第10次及以后返回true，直到resetTenClick
     */
    public static boolean isTenClick() {
        tenClickCount++;
        return tenClickCount >= 10;
    }

    public static void resetTenClick() {
        tenClickCount = 0;
    }
}
