/*
 * Persists key/value settings and ordered string lists in one private SharedPreferences file that
 * every method opens through getSP. Scalar values are written and read through a chain of type
 * checks, and on reads the default value's runtime type picks the getter. Lists are stored as a
 * JSON array text under a single key and parsed back into a new ArrayList.
 */
package com.tordaro.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences存取
 */
public class SPUtils {
    /**
     * Every method shares this one preferences file, so keys from scalar values and from lists
     * live in one namespace.
     */
    private static final String FILE_NAME = "tordaro_share_data";

    /**
     * 保存数据，支持Boolean、String、Long、Integer、Float
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSP(context).edit();
        // A null value or any type not listed here, such as Double, matches no branch, so apply()
        // runs with nothing to write for the key.
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a get right after put already sees the value.
        editor.apply();
    }

    /**
     * 读取数据，类型由默认值决定
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSP(context);
        // A null default or an unsupported type returns null. A key stored under another type
        // makes the typed SharedPreferences getter throw ClassCastException.
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        return null;
    }

    /**
     * 保存字符串集合(保持顺序)
     */
    public static void putList(Context context, String key, List<String> list) {
        JSONArray array = new JSONArray();
        // A null list is stored as the empty array "[]", so getList later returns an empty list
        // rather than nothing.
        if (list != null) {
            for (String s : list) {
                array.put(s);
            }
        }
        getSP(context).edit().putString(key, array.toString()).apply();
    }

    /**
     * 读取字符串集合，没有保存过时返回空集合
     */
    public static List<String> getList(Context context, String key) {
        List<String> list = new ArrayList<>();
        String json = getSP(context).getString(key, "");
        // An unsaved key reads back as the default "", which gives an empty list without trying to
        // parse it.
        if (json.length() == 0) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
