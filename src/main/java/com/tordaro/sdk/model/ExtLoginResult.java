package com.tordaro.sdk.model;

/**
 * extLogin reply; info is the user itself.
 */
public class ExtLoginResult extends BaseData {

    /**
     * Null when no info was set; check it before reading the user.
     */
    private SDKUser info;

    public SDKUser getInfo() {
        return info;
    }
}
