// Stand-in for the talvalio channel host framework (com.talvalio.sdk), which no registry serves.
// Only what the channel plugin (com/talvalio/dingdingmao/OppoSdkEnginePlugin.java,
// OppoPluginActivity.java) uses is here.
// It passes nothing on: it records what the plugin reports, for the host and tests to read.
package com.talvalio.sdk.wrapper;

import android.util.Log;

import com.talvalio.sdk.manager.ChannelSdkManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChannelListenerContainer {

    private static final ChannelListenerContainer sInstance = new ChannelListenerContainer();

    /** Every onResult report, oldest first. */
    public final List<ChannelSdkManager.Call> calls = new CopyOnWriteArrayList<>();

    public static ChannelListenerContainer getInstance() {
        return sInstance;
    }

    public void onResult(int code, String msg, Object data) {
        calls.add(new ChannelSdkManager.Call(code, msg, data));
        Log.i("ChannelListenerContainer", "onResult " + code + " " + msg);
    }
}
