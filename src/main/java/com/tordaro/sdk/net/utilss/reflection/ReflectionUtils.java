/*
 * Reduces a reflection Type to plain Classes. discoverType fills a TypeDiscoverInfo with the raw
 * class, a generic flag and the raw class of each direct type argument. It hands every conversion
 * to the recursive getRawClass, which unwraps parameterized, array, variable and wildcard types
 * down to a Class.
 */
package com.tordaro.sdk.net.utilss.reflection;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;

public class ReflectionUtils {

    /**
     * 解析类型：原始类型，是否泛型，及泛型参数的原始类型
     */
    public static TypeDiscoverInfo discoverType(Type type) {
        TypeDiscoverInfo info = new TypeDiscoverInfo();
        info.parameterType = getRawClass(type);
        info.typeArgumentList = new ArrayList<Class<?>>();
        // Only a ParameterizedType sets isGeneric, and only its first level of arguments is
        // recorded. For example, List<Map<String, Integer>> gives parameterType List and
        // typeArgumentList [Map], with String and Integer dropped.
        if (type instanceof ParameterizedType) {
            info.isGeneric = true;
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                info.typeArgumentList.add(getRawClass(arg));
            }
        }
        return info;
    }

    private static Class<?> getRawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return getRawClass(((ParameterizedType) type).getRawType());
        } else if (type instanceof GenericArrayType) {
            Class<?> component = getRawClass(((GenericArrayType) type).getGenericComponentType());
            // A zero-length array is built only to obtain its array class. For example, T[] with T
            // extends Number resolves to Number[].class.
            return Array.newInstance(component, 0).getClass();
        } else if (type instanceof TypeVariable) {
            // Only the first bound is used. Java gives an undeclared bound as Object, so the array
            // index is never empty.
            return getRawClass(((TypeVariable<?>) type).getBounds()[0]);
        } else if (type instanceof WildcardType) {
            return getRawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        // Any other Type implementation falls back to Object.
        return Object.class;
    }
}
