// Stand-in for the MSA "miit_mdid" device-id (OAID) SDK, which no registry serves.
// Only what the project's MDIDHelper calls is here.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {

    /**
     * Asks the device-id service for the ids and answers through the listener. This machine has
     * no device-id service, so the answer is "not supported" with no supplier.
     */
    public static void InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        listener.OnSupport(false, null);
    }
}
