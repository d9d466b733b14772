// Stand-in for the talvalio channel host framework (com.talvalio.sdk), which no registry serves.
// Only what the channel plugin (com/talvalio/dingdingmao/OppoSdkEnginePlugin.java,
// OppoPluginActivity.java) uses is here.
package com.talvalio.sdk.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel's configuration, as the host framework would read it from its channel package.
 * The stand-in holds it in CHANNEL_CONF, which the host (or a test) may fill; it starts with an
 * "appkey".
 */
public class Configurationer {

    public static final JSONObject CHANNEL_CONF = new JSONObject();

    static {
        try {
            CHANNEL_CONF.put("appkey", "channel_appkey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static ChannelConf getChannelConf() {
        return new ChannelConf(CHANNEL_CONF);
    }

    public static class ChannelConf {
        private final JSONObject conf;

        ChannelConf(JSONObject conf) {
            this.conf = conf;
        }

        /** Throws JSONException when the key is not configured. */
        public Object getValue(String key) throws JSONException {
            return conf.get(key);
        }
    }
}
