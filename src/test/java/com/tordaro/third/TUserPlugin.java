package com.tordaro.third;

import android.app.Activity;

import com.tordaro.HbSdk;
import com.tordaro.UserExtraData;
import com.tordaro.UserInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A channel build's user plugin, loaded by PluginFactory under its fixed name. It records the
 * calls; init, logout and exit report through the adapter template.
 */
public class TUserPlugin extends SDKAdapter implements UserInterface {

    /**
     * Static so it holds the calls of every plugin instance; copy-on-write so a read during an add
     * does not throw.
     */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    @Override public boolean isSupportMethod(String action) { return true; }
    @Override public void init(Activity activity) { initSDK(HbSdk.getInstance().getSDKParams()); }
    @Override public void init() { calls.add("init"); initSucc(); }
    /**
     * Records the call but reports no result.
     */
    @Override public void login() { calls.add("login"); }
    @Override public void logout() { calls.add("logout"); logoutSucc(); }
    @Override public void exit() { calls.add("exit"); exitSucc(); }
    @Override public void startGameCenter(String channelId) { }
    /**
     * Records only the data type, not the rest of the role data.
     */
    @Override public void submitExtraData(UserExtraData data) { calls.add("role " + data.getDataType()); }
}
