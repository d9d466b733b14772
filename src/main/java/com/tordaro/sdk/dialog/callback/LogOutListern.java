/*
 * Listener with one hook, called on log-out; MenuLeft dismisses itself there.
 */
package com.tordaro.sdk.dialog.callback;

public interface LogOutListern {
    public void logOut();
}
