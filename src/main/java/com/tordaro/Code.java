/*
 * Holds shared constants: integer result codes for network, init, login, logout, pay, tag, alias,
 * push, parameter, share, update, real-name, anti-addiction, gift, exit and privilege outcomes,
 * plus string keys prefixed TORDARO_. The integer codes are all distinct, running 0 to 37 with
 * 10000 for a JSON parse error, so a receiver can branch on one int. Every member is a static
 * final field initialised with a literal, so Java copies the values into the classes that use
 * them, and callers must be recompiled when a value here changes.
 */
package com.tordaro;

public class Code {
        //*通用错误码*//
        public final static int CODE_JSON_ANALYSIS_ERROR = 10000;
        //*网络状态*//
        public final static int CODE_NO_NETWORK = 0;

        //*初始化相关*//
        public final static int CODE_INIT_SUCCESS = 1;
        public final static int CODE_INIT_FAIL = 2;
        public final static int CODE_UNINIT = 3;

        //登录相关*//
        public final static int CODE_LOGIN_SUCCESS = 4;
        public final static int CODE_LOGIN_FAIL = 5;
        public final static int CODE_LOGIN_TIMEOUT = 6;
        public final static int CODE_UNLOGIN = 7;

        //注销相关*//
        public final static int CODE_LOGOUT_SUCCESS = 8;
        public final static int CODE_LOGOUT_FAIL = 9;

        //支付相关*//
        public final static int CODE_PAY_SUCCESS = 10;
        public final static int CODE_PAY_FAIL = 11;
        /**
         * 33 belongs to the pay group but comes after 32 in the numbering, which is why the exit
         * codes below start at 34.
         */
        public final static int CODE_PAY_CANCEL = 33;

        //标签管理*//
        public final static int CODE_TAG_ADD_SUC = 12;
        public final static int CODE_TAG_ADD_FAIL = 13;
        public final static int CODE_TAG_DEL_SUC = 14;
        public final static int CODE_TAG_DEL_FAIL = 15;
        //别名管理*//
        public final static int CODE_ALIAS_ADD_SUC = 16;
        public final static int CODE_ALIAS_ADD_FAIL = 17;
        public final static int CODE_ALIAS_REMOVE_SUC = 18;
        public final static int CODE_ALIAS_REMOVE_FAIL = 19;
        //推送消息接收相关*//
        public final static int CODE_PUSH_MSG_RECIEVED = 20;
        //参数错误码*//
        public final static int CODE_PARAM_ERROR = 21;
        //缺少参数*//
        public final static int CODE_PARAM_NOT_COMPLETE = 22;

        /**
         * Codes 23 to 32 have no group comment; they come as success-then-failure pairs, except 29
         * and 30, which stand alone.
         */
        public final static int CODE_SHARE_SUCCESS = 23;
        public final static int CODE_SHARE_FAILED = 24;
        public final static int CODE_UPDATE_SUCCESS = 25;
        public final static int CODE_UPDATE_FAILED = 26;
        public final static int CODE_REAL_NAME_REG_SUC = 27;
        public final static int CODE_REAL_NAME_REG_FAILED = 28;
        public final static int CODE_ADDICTION_ANTI_RESULT = 29;
        public final static int CODE_PUSH_ENABLED = 30;
        public final static int CODE_POST_GIFT_SUC = 31;
        public final static int CODE_POST_GIFT_FAILED = 32;

        public final static int CODE_EXIT_SUCCESS = 34;

        public final static int CODE_EXIT_CANCEL = 35;

        public final static int CODE_PRIVILEGE = 36;

        /**
         * Distinct from CODE_LOGOUT_SUCCESS (8), so a check against 8 alone does not match this
         * logout result.
         */
        public final static int CODE_LOGOUT_SUCCESS_FOR_SPECIL_CODE = 37;


        /**
         * Each key's string value is identical to its constant's name, so renaming a constant
         * leaves the string it carries unchanged.
         */
        public final static String TORDARO_GAME_ID = "TORDARO_GAME_ID";
        public final static String TORDARO_APP_KEY = "TORDARO_APP_KEY";
        public final static String TORDARO_CHANNELID = "TORDARO_CHANNELID";
        public final static String TORDARO_QQAPPID = "TORDARO_QQAPPID";
        public final static String TORDARO_WXAPPID = "TORDARO_WXAPPID";
        public final static String TORDARO_IS_SPLASH_BG = "TORDARO_IS_SPLASH_BG";
        public final static String TORDARO_RATIO = "TORDARO_RATIO";
        public final static String TORDARO_JRTT_APPIID = "TORDARO_JRTT_APPIID";
        public final static String TORDARO_GDT_APPID = "TORDARO_GDT_APPID";
        public final static String TORDARO_IS_YYB_GUIDE = "TORDARO_IS_YYB_GUIDE";
        public final static String TORDARO_GDT_SECRETKEY = "TORDARO_GDT_SECRETKEY";
        public final static String TORDARO_GDT_USERACTIONID = "TORDARO_GDT_USERACTIONID";
        public final static String TORDARO_FLOATVIEWSTATE = "TORDARO_FLOATVIEWSTATE";
        public final static String TORDARO_PANEL_HEIGHT_RATIO = "TORDARO_PANEL_HEIGHT_RATIO";
        public final static String TORDARO_PANEL_WIDTH_RATIO = "TORDARO_PANEL_WIDTH_RATIO";
        public final static String TORDARO_IS_TORDARO_EXITDIALOG = "TORDARO_IS_TORDARO_EXITDIALOG";

        /**
         * Set apart from the keys above but follows the same rule: the value is the name.
         */
        public final static String TORDARO_IS_ASSETS = "TORDARO_IS_ASSETS";

}
