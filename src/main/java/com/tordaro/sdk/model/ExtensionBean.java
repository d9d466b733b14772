package com.tordaro.sdk.model;

/**
 * An extension message for the game, with the channel it came from.
 */
public class ExtensionBean {

    private String channelId;
    private String msg;

    /**
     * Both values are stored as given, with no null check.
     */
    public ExtensionBean(String channelId, String msg) {
        this.channelId = channelId;
        this.msg = msg;
    }
}
