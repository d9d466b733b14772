/*
 * Static wrapper over android.util.Log that tags every message with one fixed tag and drops all
 * output while DEBUG is false; init decides DEBUG from a Log.ini asset.
 */
package com.tordaro.reporter.util;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;

/**
 * * Log used for system debugging
 */
public final class Logger {
    /**
     * Starts true, so messages logged before init runs are still written; init may then turn
     * logging off.
     */
    public static boolean DEBUG = true;
    private static String TAG = "tordaroReport";

    public static void init(Application app) {
        DEBUG = initLog(app);
    }

    private static boolean initLog(Application app) {
        String isLog = "";
        try {
            InputStream is = app.getAssets().open("Log.ini");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            isLog = new String(buffer, "UTF-8");
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        // True only when the asset text is non-empty and not exactly "false"; a missing or
        // unreadable asset leaves isLog empty, so logging turns off.
        return !(TextUtils.isEmpty(isLog) || isLog.equals("false"));
    }

    public static void i(String log) {
        // Concatenating with "" turns a null message into the text "null".
        if (DEBUG)
            Log.i(TAG, "" + log);
    }

    public static void d(String log) {
        if (DEBUG)
            Log.d(TAG, "" + log);
    }

    public static void e(String log) {
        if (DEBUG)
            Log.e(TAG, "" + log);
    }


    public static void w(String log, Throwable t) {
        if (DEBUG)
            Log.w(TAG, "" + log, t);
    }

    public static void e(String log, Throwable t) {
        if (DEBUG)
            Log.e(TAG, "" + log, t);
    }

    public static void e(Throwable t) {
        if (DEBUG)
            Log.e(TAG, "Something Wrong!", t);
    }


}
