/*
 * Parses JSON into the given Type with one shared Gson instance and returns null instead of
 * throwing on malformed JSON.
 */
package com.tordaro.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * json解析
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Type type) {
        try {
            // Gson also returns null for null or empty input.
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
