/*
 * Checks the runtime permissions listed in Constants and builds a message naming the missing ones.
 * Both check methods return true as soon as one listed permission is not granted, and
 * getNeedPermissionMsg puts each missing permission on its own line, using selectPermissionMsg for
 * the label.
 */
package com.tordaro.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 检测权限状态
 */
public class CheckNeedPermissionStateUtils {
    public static boolean checkNeedPermissionState(Activity activity) {
        boolean needPermissions = false;
        // Stops at the first missing permission; true means a request is needed, not that
        // permissions are present.
        for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, Constants.PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                needPermissions = true;
                break;
            }
        }
        return needPermissions;
    }

    public static boolean checkNeedStoragePermissionState(Context context) {
        boolean needStoragePermissios = false;
        // Same check limited to the two storage permissions, and it accepts any Context.
        for (int i = 0; i < Constants.STORAGE_PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(context, Constants.STORAGE_PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                needStoragePermissios = true;
                break;
            }
        }
        return needStoragePermissios;
    }

    public static String getNeedPermissionMsg(Activity activity) {
        String msg = "当前游戏缺少以下必要权限:";
        for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, Constants.PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                // Example: with only READ_PHONE_STATE denied, the result is the header, one line
                // with its label, then the closing request line.
                msg = msg + "\n" + selectPermissionMsg(Constants.PERMISSIONS[i]);
            }
        }
        msg = msg + "\n" + "请您允许所需要的权限才能正常游戏，请点击【确定】按钮进行权限授权";
        return msg;
    }

    /**
     * Labels exist for five permissions, including two SMS ones that PERMISSIONS does not list;
     * any other permission gets an empty string, which adds a blank line to the message.
     */
    public static String selectPermissionMsg(String permission) {
        String msg = "";
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                msg = "获取手机信息权限";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                msg = "写入储存卡权限";
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                msg = "读取储存卡权限";
                break;
            case Manifest.permission.READ_SMS:
                msg = "读取手机短信权限";
                break;
            case Manifest.permission.SEND_SMS:
                msg = "发送手机短信权限";
                break;
            default:
                break;
        }
        return msg;
    }
}
