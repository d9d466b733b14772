// Stand-in for the ByteDance AppLog (RangersAppLog) ad-attribution SDK, which no registry serves.
// Only what the project calls (logreport/sdk/LogReportSDK.java) is here.
package com.bytedance.applog;

/**
 * The settings handed to {@link AppLog#init}.
 */
public class InitConfig {
    final String appId;
    final String channel;
    int uriConfig;
    ILogger logger;
    boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }
}
