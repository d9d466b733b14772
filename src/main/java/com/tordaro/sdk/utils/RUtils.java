/*
 * Combines resource lookup by name, screen size queries, and access to one private
 * SharedPreferences file that holds account data. Resource ids come from Resources.getIdentifier
 * against the context's own package. Preference reads default to "", and writes are applied
 * asynchronously.
 */
package com.tordaro.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.gson.reflect.TypeToken;
import com.tordaro.sdk.model.LoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 按名字查找资源id，屏幕尺寸，账号相关的SharedPreferences
 */
public class RUtils {
    private static final String SP_NAME = "tordaro_account_data";

    /**
     * 使用ContextHolder保存的Application查找资源，找不到返回0
     */
    public static int addRInfo(String type, String name) {
        // Needs ContextHolder.init to have run, since calling getResources on a null context
        // throws.
        return addRInfo(ContextHolder.getContext(), type, name);
    }

    /**
     * 找不到返回0
     */
    public static int addRInfo(Context context, String type, String name) {
        // Note the argument order: name, then type, then package. For example, type "layout" with
        // name "foo" finds R.layout.foo.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getScreenWidth(Context context) {
        // Excludes system decorations such as the navigation bar, unlike getRealScreenWidth.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕真实宽度(包含导航栏等系统装饰)
     */
    public static int getRealScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the full display size regardless of decorations.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 没有保存时返回空串
     */
    public static String getStringKeyForValue(Context context, String key) {
        return getSP(context).getString(key, "");
    }

    /**
     * value为null时删除该key
     */
    public static void setSharePreferences(Context context, String key, String value) {
        SharedPreferences.Editor editor = getSP(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        // apply updates memory at once and writes to disk in the background, so an immediate read
        // sees the new value.
        editor.apply();
    }

    /**
     * 解析旧版本保存的账号列表 [{"u":"","p":""}]，格式不对时返回空集合
     */
    public static List<LoginInfo> getLoginInfo(Context context, String json) {
        try {
            List<LoginInfo> list = JsonUtils.fromJson(json, new TypeToken<List<LoginInfo>>() {
            }.getType());
            // Null, empty or malformed input makes fromJson return null, which becomes an empty
            // list.
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    private static SharedPreferences getSP(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
