package com.tordaro.sdk.utils;

public class Arrays {
    public static boolean contain(Object[] split, Object preID) {
        boolean isContain = false;
        if (split == null || split.length == 0) {
            return isContain;
        }
        for (Object i : split) {
            if (i.equals(preID)) {
                isContain = true;
                return isContain;
            }
        }
        return isContain;
    }
}
