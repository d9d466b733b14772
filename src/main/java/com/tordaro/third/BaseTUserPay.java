/*
 * Template for a third-party login and pay SDK. Subclasses supply the abstract hooks, and the
 * public initSDK, loginSDK, logoutSDK and paySDK methods log and call them. Subclasses report
 * outcomes through the protected success and pay methods, which move the shared state and forward
 * result codes to HbSdk. The expected order is initSDK, then initSucc, then loginSDK; a login
 * asked for earlier is held in loginAfterInit and replayed by initSucc.
 */
package com.tordaro.third;

import com.tordaro.Code;
import com.tordaro.HbSdk;
import com.tordaro.PayParams;
import com.tordaro.SDKParams;
import com.tordaro.SDKTools;
import com.tordaro.UserExtraData;
import com.tordaro.sdk.log.Log;

public abstract class BaseTUserPay {
    /**
     * The checks below compare ordinals, so the constants must stay in this order. For StateLogin,
     * ordinal 3: isInited gives 3 >= 2, true; isLogined gives 3 >= 4, false; isInvokeLogin gives
     * true.
     */
    protected enum SDKState {
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined,
    }
    /**
     * Static, so every instance shares one state; in this class it is written only by loginSDK and
     * the success methods.
     */
    public static SDKState state = SDKState.StateDefault;
    private boolean loginAfterInit;
    private final String TAG = "tordaro";
    //获取参数
    protected abstract void getParams(SDKParams params);
    //初始化sdk
    protected abstract void init();
    //登陆sdk
    protected abstract void login();
    //登出sdk
    protected abstract void logout();
    //sdk支付
    protected abstract void pay(PayParams payParams);
    //退出游戏
    protected abstract void exit();
    //提交用户信息
    protected abstract void submitExtraData(UserExtraData data);

    private void parseSDKParams(SDKParams params){
        Log.i(TAG, "f get params");
        getParams(params);
    }
    public void initSDK(SDKParams params) {
        parseSDKParams(params);//获取传进来的参数信息
        Log.i(TAG, "f initThird sdk");
        init();//子类重写实现的初始化接口
        if (loginAfterInit) {
            //登陆sdk
            loginSDK();
        }
    }
    public void loginSDK() {
        Log.i(TAG, "f login sdk");
        // Before init has succeeded, the login is deferred: the flag is set and init is started
        // again.
        if (!isInited()) {
            Log.e(TAG, "not initThird");
            loginAfterInit = true;
            init();
            return;
        }
        // With no network the call returns without a result; state stays as it was.
        if (!SDKTools.isNetworkAvailable(HbSdk.getInstance().getActivity())) {
            return;
        }
        // StateLogin marks a login in progress until loginSucc moves it to StateLogined.
        state = SDKState.StateLogin;
        login();
    }

    public void logoutSDK() {
        Log.i(TAG, "f logout sdk");
        logout();
    }

    public void paySDK(PayParams payParams) {
        Log.i(TAG, "f pay sdk");
        pay(payParams);
    }

    private boolean isInited() {
        return state.ordinal() >= SDKState.StateInited.ordinal();
    }

    public boolean isLogined() {
        return state.ordinal() >= SDKState.StateLogined.ordinal();
    }

    public boolean isInvokeLogin() {
        return state.ordinal() >= SDKState.StateLogin.ordinal()
                && state.ordinal() < SDKState.StateLogined.ordinal();
    }

    protected void logoutSucc(){
        // Logout falls back to StateInited, so a later loginSDK runs without another init.
        state = SDKState.StateInited;
        HbSdk.getInstance().onResult(Code.CODE_LOGOUT_SUCCESS, "logout success");
    }
    protected void initSucc(){
        state = SDKState.StateInited;
        HbSdk.getInstance().onResult(Code.CODE_INIT_SUCCESS, "initThird success");
        Log.i(TAG, "initThird success");
        // A login asked for before init finished runs now.
        if (loginAfterInit) {
            loginAfterInit = false;
            loginSDK();
        }
    }
    protected void paySucc() {
        HbSdk.getInstance().onResult(Code.CODE_PAY_SUCCESS, "pay success");
    }
    protected void payFail() {
        HbSdk.getInstance().onResult(Code.CODE_PAY_FAIL, "pay fail");
    }
    protected void payCancel() {
        HbSdk.getInstance().onResult(Code.CODE_PAY_CANCEL, "pay cancel");
    }
    protected void loginSucc() {
        // Login success only updates state; unlike the other success methods it reports nothing to
        // HbSdk.
        state = SDKState.StateLogined;
    }
    protected void exitSucc(){
        HbSdk.getInstance().onResult(Code.CODE_EXIT_SUCCESS, "exit success");
    }

}
