// Stand-in for the talvalio channel host framework (com.talvalio.sdk), which no registry serves.
// Only what the channel plugin (com/talvalio/dingdingmao/OppoSdkEnginePlugin.java,
// OppoPluginActivity.java) uses is here.
package com.talvalio.sdk.plugin;

import android.content.Context;

import com.talvalio.sdk.callback.ExitListener;
import com.talvalio.sdk.callback.RealNameCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * What the host framework calls on a channel plugin.
 */
public interface PluginProtocol {
    void initApplication(Context context);

    void initActivity(Context activity);

    void splashAction(Context context);

    void login(Context context);

    void logout();

    void accountSwitch(Context context);

    boolean isLogined();

    JSONObject getLoginData();

    HashMap<String, Object> getLoginExt();

    HashMap<String, Object> getLoginResult();

    void pay(JSONObject payData) throws JSONException;

    JSONObject getPayData();

    HashMap<String, Object> getPayExt();

    HashMap<String, Object> geyPayResult();

    void uploadRole(Map params);

    void verifyRealName(RealNameCallBack realNameCallBack);

    void onExit(ExitListener exitListener);

    void onDestory(Context context);
}
