/*
 * Callback pair for an account switch and a timed-out login.
 */
package com.tordaro.sdk.dialog.callback;

public interface SwiAccountCallBack {
    public void swiAccount();
    public void timeOutLogin();
}
