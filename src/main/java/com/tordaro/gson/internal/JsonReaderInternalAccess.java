package com.tordaro.gson.internal;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * 提供一些用户不希望外部访问的方法
 * <p>
 * Provides access to private methods in {@link JsonReader} that are called by
 * other class in this package.
 */
public abstract class JsonReaderInternalAccess {
    /**
     * Holds the single implementation used to reach JsonReader internals; it stays null until
     * something assigns it, so callers must not use it before then.
     */
    public static JsonReaderInternalAccess INSTANCE;

    /**
     * Changes the type of the current property name token to a string value.
     * 改变当前属性名token到string值的变量类型
     */
    public abstract void promoteNameToValue(JsonReader reader) throws IOException;
}
