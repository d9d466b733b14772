// Stand-in for the talvalio channel host framework (com.talvalio.sdk), which no registry serves.
// Only what the channel plugin (com/talvalio/dingdingmao/OppoSdkEnginePlugin.java,
// OppoPluginActivity.java) uses is here.
package com.talvalio.sdk.callback;

/**
 * Given to PluginProtocol.verifyRealName; the plugin calls nothing on it.
 */
public interface RealNameCallBack {
}
