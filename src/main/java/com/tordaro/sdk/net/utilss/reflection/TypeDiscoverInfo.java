package com.tordaro.sdk.net.utilss.reflection;

import java.util.List;

public class TypeDiscoverInfo {
    /**
     * parameter name
     */
    public String parameterName;
    /**
     * parameter type
     */
    public Class<?> parameterType;
    /**
     * is generic
     */
    public boolean isGeneric;
    /**
     * generic type paramrterType vec
     */
    public List<Class<?>> typeArgumentList;

    /**
     * Not set by any code here; left null unless a caller fills it.
     */
    public TypeDiscoverInfo extra;
}
