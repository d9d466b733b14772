/*
 * Describes the logged-in user handed to the game, with an id, a name, a session id, a token and
 * two int flags. Every field has a setter, but fcm and bindPhone have no getters, so those flags
 * can only be written.
 */
package com.tordaro.sdk.model;

/**
 * The logged-in user as handed to the game.
 */
public class SDKUser {

    private String userID;
    private String username;
    /**
     * Stored separately from BaseData.sessionId; setting one does not update the other.
     */
    private String sessionId;
    private String token;
    /**
     * Zero until setFcm is called.
     */
    private int fcm;
    /**
     * Zero until setBindPhone is called.
     */
    private int bindPhone;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setFcm(int fcm) {
        this.fcm = fcm;
    }

    public void setBindPhone(int bindPhone) {
        this.bindPhone = bindPhone;
    }
}
