/*
 * Callers must handle a null Typeface. The context argument is never used.
 */
package com.tordaro.sdk.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 自定义字体。SDK没有携带字体文件，返回null，控件保持系统默认字体
 */
public class FontCache {
    public static Typeface getBeTypeFace(Context context) {
        return null;
    }
}
