/*
 * Connects the device-identifier SDK to a plain callback. start registers this object with
 * MdidSdkHelper.InitSdk, and OnSupport forwards the OAID, VAID and AAID to the MDIDCallBack given
 * at construction.
 */
package com.tordaro.sdk.utils;

import android.app.Activity;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.IdSupplier;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.tordaro.sdk.log.Log;

/**
 * 获取设备标识（OAID/VAID/AAID）
 * The answer may come on any thread; callers hop to the UI thread themselves.
 */
public class MDIDHelper implements IIdentifierListener {

    public interface MDIDCallBack {
        void MDIDValid(String oaid, String vaid, String aaid);
    }

    /**
     * Holds the Activity for as long as this helper is referenced.
     */
    private Activity mActivity;
    private MDIDCallBack mCallBack;

    public MDIDHelper(Activity activity, MDIDCallBack callBack) {
        mActivity = activity;
        mCallBack = callBack;
    }

    public void start() {
        MdidSdkHelper.InitSdk(mActivity, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // 不支持时没有 supplier，按空标识回调
        String oaid = supplier == null ? "" : supplier.getOAID();
        String vaid = supplier == null ? "" : supplier.getVAID();
        String aaid = supplier == null ? "" : supplier.getAAID();
        // Only the support flag and the OAID are logged.
        Log.i("MDID support:" + isSupport + " oaid:" + oaid);
        // Called whether or not identifiers are supported, with "" values when no supplier is
        // available. mCallBack must be non-null.
        mCallBack.MDIDValid(oaid, vaid, aaid);
    }
}
