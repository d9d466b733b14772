/*
 * Callback the caller gets once a password change succeeds.
 */
package com.tordaro.sdk.dialog.callback;

public interface ChangePsdCallBack {
    public void changePsdSucceed();
}
