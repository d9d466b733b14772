/*
 * Singleton that forwards user actions to the one UserInterface chosen in init. init asks
 * PluginFactory for a plugin of type UserInterface.PLUGIN_TYPE (1) and falls back to
 * SimpleDefaultUser. Every other method does nothing until init has run, because userInterface
 * stays null until then.
 */
package com.tordaro.plugin;

import android.app.Activity;

import com.tordaro.PluginFactory;
import com.tordaro.UserExtraData;
import com.tordaro.UserInterface;
import com.tordaro.imp.SimpleDefaultUser;

public class UserPlugin {

    private static UserPlugin instance = null;

    private UserInterface userInterface = null;

    private UserPlugin() {
    }

    /**
     * Lazily creates the shared instance on first call and returns that same object afterwards.
     */
    public static UserPlugin getInstance() {
        if (instance == null) {
            instance = new UserPlugin();
        }
        return instance;
    }

    public void init(Activity activity) {
        // Type 1 selects user plugins; the cast expects the factory to hand back a UserInterface
        // for that type.
        this.userInterface = (UserInterface) PluginFactory.getInstance().initPlugin(UserInterface.PLUGIN_TYPE);
        if (this.userInterface == null) {
            this.userInterface = new SimpleDefaultUser();
        }
        // Runs after the fallback step, so the activity reaches whichever plugin ended up
        // installed.
        this.userInterface.init(activity);
    }

    public boolean isSupport(String methodName) {
        // False before init; after init the installed plugin decides.
        return this.userInterface == null ? false : this.userInterface.isSupportMethod(methodName);
    }

    public void login() {
        if (this.userInterface != null) {
            this.userInterface.login();
        }
    }

    public void logout() {
        if (this.userInterface != null) {
            this.userInterface.logout();
        }
    }

    public void exit() {
        if (this.userInterface != null) {
            this.userInterface.exit();
        }
    }

    public void startGameCenter(String channelId) {
        if (this.userInterface != null) {
            this.userInterface.startGameCenter(channelId);
        }
    }

    public void submitExtraData(UserExtraData data) {
        if (this.userInterface != null) {
            this.userInterface.submitExtraData(data);
        }
    }
}
