/*
 * A concrete BaseTUserPay that overrides each of the seven hooks with an empty body. getParams,
 * init, login, logout, pay and exit become public, while submitExtraData stays protected.
 */
package com.tordaro.third;

import com.tordaro.PayParams;
import com.tordaro.SDKParams;
import com.tordaro.UserExtraData;

public class SDKAdapter extends BaseTUserPay {
    //获取参数
    @Override
    public void getParams(SDKParams params) {

    }

    //初始化sdk
    @Override
    public void init() {

    }

    //登陆sdk
    @Override
    public void login() {

    }

    //登出sdk
    @Override
    public void logout() {

    }

    //sdk支付
    @Override
    public void pay(PayParams payParams) {

    }

    //退出游戏
    @Override
    public void exit() {

    }

    //提交用户信息
    @Override
    protected void submitExtraData(UserExtraData data) {

    }
}
