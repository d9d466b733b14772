package com.tordaro.demo.eventbus;

/**
 * Posted after a successful account upgrade, carrying the new account name.
 */
public class AccountUpgradeEvent {

    private String uname;

    /**
     * Takes the account name that the upgrade produced.
     */
    public AccountUpgradeEvent(String uname) {
        this.uname = uname;
    }
}
