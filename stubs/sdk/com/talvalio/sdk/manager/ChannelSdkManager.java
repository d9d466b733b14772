// Stand-in for the talvalio channel host framework (com.talvalio.sdk), which no registry serves.
// Only what the channel plugin (com/talvalio/dingdingmao/OppoSdkEnginePlugin.java,
// OppoPluginActivity.java) uses is here.
// It passes nothing on: it records what the plugin reports, for the host and tests to read.
package com.talvalio.sdk.manager;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChannelSdkManager {

    /** One report of the plugin. */
    public static class Call {
        public final int code;
        public final String msg;
        public final Object data;

        public Call(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    private static final ChannelSdkManager sInstance = new ChannelSdkManager();

    /** Every onChannelLogined report, oldest first. */
    public final List<Call> calls = new CopyOnWriteArrayList<>();

    public static ChannelSdkManager getInstance() {
        return sInstance;
    }

    public void onChannelLogined(int code, String msg, Object data) {
        calls.add(new Call(code, msg, data));
        Log.i("ChannelSdkManager", "onChannelLogined " + code + " " + msg);
    }
}
