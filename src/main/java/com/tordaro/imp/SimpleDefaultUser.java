/*
 * Fallback user plugin whose methods do nothing; UserPlugin installs it when PluginFactory returns
 * no user plugin, so user calls still have a target.
 */
package com.tordaro.imp;

import android.app.Activity;

import com.tordaro.UserExtraData;
import com.tordaro.UserInterface;

/**
 * 空白默认用户插件,仅做为模板
 */
public class SimpleDefaultUser implements UserInterface {
    @Override
    public boolean isSupportMethod(String action) {
        // Every action counts as supported, so UserPlugin.isSupport returns true for any name
        // while this fallback is installed.
        return true;
    }

    @Override
    public void init(Activity activity) {
    }

    @Override
    public void login() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void exit() {
    }

    @Override
    public void startGameCenter(String channelId) {
    }

    @Override
    public void submitExtraData(UserExtraData data) {
    }
}
