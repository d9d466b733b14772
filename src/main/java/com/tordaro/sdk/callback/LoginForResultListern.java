/*
 * Callback for a login attempt that delivers either the signed-in user or an error code and
 * message.
 */
package com.tordaro.sdk.callback;

import com.tordaro.sdk.model.SDKUser;

public interface LoginForResultListern {
    void onSucceed(SDKUser user);
    void onError(int code, String msg);
}
