/*
 * Lazily creates one shared factory. It reads the app's manifest meta-data into SDKParams and
 * instantiates channel plugin classes by type number.
 */
package com.tordaro;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tordaro.sdk.log.Log;

/**
 * 插件工厂:读取 meta-data,按插件类型加载渠道插件
 */
public class PluginFactory {

    private static PluginFactory instance = null;

    /**
     * 渠道插件的固定类名,下标为插件类型(1 用户,2 支付)。渠道包在 com.tordaro.third 里
     * 提供这些类(和 SDKAdapter、TLauncherActivity 同包),没有时返回null,调用方用默认实现。
     */
    private static final String[] PLUGIN_CLASSES = {
            null,
            "com.tordaro.third.TUserPlugin",
            "com.tordaro.third.TPayPlugin"
    };

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public SDKParams getSDKParams(Context context) {
        return new SDKParams(getMetaData(context));
    }

    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns null when the package lookup fails. info.metaData is itself null when the
            // manifest declares none, and SDKParams accepts either case.
            return null;
        }
    }

    public Object initPlugin(int type) {
        // Type 0, negative types and indices past the array return null without touching the class
        // loader.
        if (type < 0 || type >= PLUGIN_CLASSES.length || PLUGIN_CLASSES[type] == null) {
            return null;
        }
        try {
            // The class needs a public no-argument constructor; any failure, including a missing
            // class, is logged and returned as null.
            return Class.forName(PLUGIN_CLASSES[type]).newInstance();
        } catch (Exception e) {
            Log.i("no plugin of type " + type + ": " + e);
            return null;
        }
    }
}
