package com.tordaro.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.tordaro.sdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "tordaro_dev";
    public static final int VERSION_CODE = 100;
    public static final String VERSION_NAME = "1.0.0";
}
