/*
 * Keeps one process-wide Application reference for utilities that take no Context. init must run
 * before those callers need it, and a later init replaces the stored value.
 */
package com.tordaro.sdk.utils;

import android.app.Application;
import android.content.Context;

/**
 * 保存Application上下文，供没有Context参数的工具方法使用
 */
public class ContextHolder {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    /**
     * 返回init时传入的Application，init之前为null
     */
    public static Context getContext() {
        return sApplication;
    }
}
