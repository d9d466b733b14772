/*
 * Turns a reflected method's generic parameter and return types into TypeDiscoverInfo records,
 * each built by ReflectionUtils.discoverType.
 */
package com.tordaro.sdk.net.utilss.reflection;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MethodParameterDiscover {

    /**
     * The result keeps declaration order with one entry per parameter, so a method with no
     * parameters gives an empty list.
     */
    public static List<TypeDiscoverInfo> discoverParameter(Method method) {
        Type[] paramTypeList = method.getGenericParameterTypes();

        List<TypeDiscoverInfo> lsRet = new ArrayList<TypeDiscoverInfo>();
        for (Type paramType : paramTypeList) {
            TypeDiscoverInfo discoverInfo = ReflectionUtils.discoverType(paramType);
            lsRet.add(discoverInfo);
        }
        return lsRet;
    }

    public static TypeDiscoverInfo discoverReturnType(Method method) {
        Type returnType = method.getGenericReturnType();
        return ReflectionUtils.discoverType(returnType);
    }
}
