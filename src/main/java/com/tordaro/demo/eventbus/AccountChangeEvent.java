package com.tordaro.demo.eventbus;

/**
 * Posted when the account was changed (password changed, logged out); subscribers close their dialogs.
 */
public class AccountChangeEvent {

    private String uname;

    /**
     * Carries the name of the account whose state changed.
     */
    public AccountChangeEvent(String uname) {
        this.uname = uname;
    }
}
