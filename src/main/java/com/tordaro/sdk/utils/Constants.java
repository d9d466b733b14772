/*
 * Holds shared preference keys, file paths, type codes, handler message codes and permission
 * lists, plus a few mutable static flags. The final values are fixed; the non-final booleans are
 * process-wide state that any class can change, so their value depends on what ran before.
 */
package com.tordaro.sdk.utils;

import android.Manifest;
import android.os.Environment;

public class Constants {
    public final static String TORDARO_ACCOUNT = "TORDARO_account";
    public final static String TORDARO_PASSWORD = "TORDARO_password";
    public final static String TORDARO_ISSAVE = "TORDARO_issave";
    public final static String TORDARO_INFO = "TORDARO_info";
    public final static String TORDARO_ISTENCNET = "TORDARO_ISTENCENT";
    public static final String ACTIVATE_XML = "activate_xml";
    //md5加密秘钥
    public final static String COMMON_MD5_KEY = "YOUR_COMMON_MD5_KEY";

    /**
     * Not final: a process-wide flag, false until some code sets it.
     */
    public static boolean TORDARO_ISUPDATA_ACCOUNT = false;

    public final static String NOT_FIRST_START_APP = "NOT_FIRST_START_APP";

    /**
     * Computed once when the class loads, from the external storage root at that time; the file
     * path is this directory plus /logininfo.ini.
     */
    public static final String ACCOUNT_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com/tordaro/logininfo";
    public static final String ACCOUNT_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com/tordaro/logininfo/logininfo.ini";
    /**
     * Process-wide payment flags, all false when the class loads.
     */
    public static boolean TWPAYDIALOGSHOWING = false;
    public static boolean ISPAYCALLBACK = false;
    public static boolean ISWEBPAY = false;

    /**
     * Plugin type codes from 1 to 6, each distinct.
     */
    public final static int PLUGIN_TYPE_DOWNLOAD = 0x06;
    public final static int PLUGIN_TYPE_ANALYTICS = 0x05;
    public final static int PLUGIN_TYPE_USER = 0x01;
    public final static int PLUGIN_TYPE_PAY = 0x02;
    public final static int PLUGIN_TYPE_PUSH = 0x03;
    public final static int PLUGIN_TYPE_SHARE = 0x04;

    public static final String YES = "yes";
    public static final String NO = "no";

    /**
     * Handler message codes; all ten values are distinct, so one handler can switch on them.
     */
    public static final int HANDLER_RUNONBACKGROUND = 10002;
    public static final int HANDLER_RUNONFOREGROUND = 10017;
    public static final int HANDLER_FLOAT_SMALL = 10021;
    public static final int HANDLER_FLOAT_MOVE = 10023;
    public static final int HANDLER_POSITION_RIGHT = 10022;
    public static final int HANDLER_POSITION_LEFT = 10026;
    public static final int HANDLER_POP_SHOW = 10020;
    public static final int HANDLER_POPDISMISS = 10024;
    public static final int HANDLER_POP_HINT = 10025;
    public static final int PAYRESULTEND = 10033;
    public static final String FLAG = "haiboflag";

    /**
     * Checked by CheckNeedPermissionStateUtils; each entry counts as missing when it is not
     * granted.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, //储存
            Manifest.permission.WRITE_EXTERNAL_STORAGE, //储存
            Manifest.permission.READ_PHONE_STATE//手机
    };

    /**
     * The storage subset of PERMISSIONS, checked on its own.
     */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
