/*
 * Throws an IllegalArgumentException carrying msg, so a call to it never returns normally.
 */
package com.tordaro.sdk.net.http.utils;

public class Exceptions {
    public static void illegalArgument(String msg) {
        throw new IllegalArgumentException(msg);
    }
}
