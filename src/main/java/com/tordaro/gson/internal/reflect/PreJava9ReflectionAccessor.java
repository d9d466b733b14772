/*
 * Makes a field, method or constructor reflectively accessible with a plain setAccessible(true)
 * call, extending the shared ReflectionAccessor base.
 */
package com.tordaro.gson.internal.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * 用于在Java 9之前反射访问的ReflectionAccessor。
 */
final class PreJava9ReflectionAccessor extends com.google.gson.internal.reflect.ReflectionAccessor {

    @Override
    public void makeAccessible(AccessibleObject ao) {
        ao.setAccessible(true);
    }

}
