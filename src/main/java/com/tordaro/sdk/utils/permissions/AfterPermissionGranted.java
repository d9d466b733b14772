/*
 * Runtime-retained method annotation carrying one int, so the value can be read back by reflection
 * at runtime, and each use must supply it.
 */
package com.tordaro.sdk.utils.permissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 描述：确定权限
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
