/*
 * Integer flag values for checking payment and login authorization, grouped into two nested
 * constant classes.
 */
package com.tordaro.sdk.dialog;

public class ActionParams {

    public static final class PayAutnKey {
        //开启付费权限校验
        public static final int PAY_OPEN_AUTHEN = 1;

    }

    public static final class AuthenKey {

        /*开启授权验证*/
        public static final int OPEN_AUTHEN = 1;

        /*使用心跳 1使用*/
        public static final int USE_HEART = 1;

        /*登录界面的授权验证*/
        public static final int LOGIN_AUTHEN = 10002;

    }

}
