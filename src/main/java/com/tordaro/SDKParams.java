/*
 * Wraps the manifest meta-data Bundle, which may be null, and reads numeric entries from it.
 */
package com.tordaro;

import android.os.Bundle;

/**
 * 开发者配置参数,取自 manifest 的 application meta-data
 */
public class SDKParams {

    private final Bundle metaData;

    SDKParams(Bundle metaData) {
        this.metaData = metaData;
    }

    /**
     * 当前时间,单位秒
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 没有该项或不是数字时返回0
     */
    public float getFloat(String key) {
        Object value = metaData == null ? null : metaData.get(key);
        // An Integer entry such as 5 returns 5.0; a String entry returns 0.
        return value instanceof Number ? ((Number) value).floatValue() : 0;
    }
}
