package com.tordaro.sdk.log;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * SDK log facade: everything goes to android.util.Log under one fixed tag.
 */
public final class Log {

    private static final String TAG = "tordaro";

    /**
     * Set by init from the host application's FLAG_DEBUGGABLE; false until init runs.
     */
    private static boolean debuggable = false;

    private Log() {
    }

    /**
     * A null application leaves debuggable unchanged.
     */
    public static void init(Application application) {
        if (application != null) {
            debuggable = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static void i(String msg) {
        // String.valueOf turns a null message into "null" instead of throwing.
        android.util.Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        // The caller's tag goes into the message, and the logcat tag stays fixed.
        android.util.Log.i(TAG, tag + ": " + msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(TAG, tag + ": " + msg);
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }
}
