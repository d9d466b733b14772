/*
 * Implements SDKListener with empty bodies, so result and auth callbacks are ignored unless
 * overridden.
 */
package com.tordaro;

import com.tordaro.sdk.model.SDKUser;

public class DefaultSDKListener implements SDKListener {

    //初始化，账户等返回接口
    @Override
    public void onResult(int code, String data) {

    }

    //授权登录接口
    @Override
    public void onAuthResult(SDKUser user, boolean isCallBackToCp) {

    }


}
