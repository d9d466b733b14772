/*
 * Linear search reporting whether any array item equals the given element; a null or empty array
 * gives false.
 */
package com.tordaro.sdk.utils;

public class Arrays {
    public static boolean contain(Object[] array, Object element) {
        boolean isContain = false;
        if (array == null || array.length == 0) {
            return isContain;
        }
        for (Object item : array) {
            if (item.equals(element)) {
                isContain = true;
                return isContain;
            }
        }
        return isContain;
    }
}
