/*
 * Callback fired once every requested permission has been granted.
 */
package com.tordaro.sdk.permission;

public interface PermissionListener {
    /**
     * 获得所有申请的权限
     */
    void onAllPermissionGranted();
}
