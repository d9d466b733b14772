package com.tordaro.demo.eventbus;

/**
 * Login dialog event: code 1 closes the dialog, code 2 means the SIM card or SMS permission is not usable.
 */
public class LoginEvent {

    private int code;

    /**
     * Holds one of the codes listed above; an int field reads 0 until assigned.
     */
    public int getCode() {
        return code;
    }
}
