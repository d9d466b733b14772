package com.tordaro;

import com.tordaro.sdk.model.ExtensionBean;
import com.tordaro.sdk.model.SDKUser;

/**
 * 回调接口
 */
public interface SDKCallBack {
    /**
     * 退出回调
     */
    void onExitResult(boolean isExit);

    /**
     * 登录回调
     */
    void onLoginResult(SDKUser sdkUser);

    /**
     * 登出回调
     */
    void onLogoutResult(int msg);

    /**
     * 会员登录信息
     */
    void onExtension(ExtensionBean msg);

    /**
     * 支付回调
     */
    void onPayResult(int msg);

    /**
     * 初始化回调
     */
    void onInitResult(int code);

}
