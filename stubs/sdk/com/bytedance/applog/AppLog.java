// Stand-in for the ByteDance AppLog (RangersAppLog) ad-attribution SDK, which no registry serves.
// Only what the project calls (logreport/sdk/LogReportSDK.java) is here. It sends nothing: it
// records the events it is given in EVENTS and logs them.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {
    private static final String TAG = "AppLog";

    /** Every event given to the stand-in, oldest first; a test may read or clear it. */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    private static InitConfig sConfig;

    public static void init(Context context, InitConfig config) {
        sConfig = config;
        record("init appId=" + config.appId + " channel=" + config.channel
                + " uriConfig=" + config.uriConfig + " enablePlay=" + config.enablePlay);
    }

    public static void onResume(Context context) {
        record("onResume");
    }

    public static void onPause(Context context) {
        record("onPause");
    }

    /** Records one event and logs it through the configured ILogger and android Log. */
    static void record(String event) {
        EVENTS.add(event);
        Log.i(TAG, event);
        InitConfig config = sConfig;
        if (config != null && config.logger != null) {
            config.logger.log(event, null);
        }
    }
}
