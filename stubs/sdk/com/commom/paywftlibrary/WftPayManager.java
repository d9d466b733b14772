// Stand-in for the WFT mini-program pay library (com.commom.paywftlibrary), which no registry
// serves. Only what the project calls (sdk/dialog/PayDialog.java) is here. There is no wallet on
// this machine: the request is kept in lastRequest and nothing is paid.
package com.commom.paywftlibrary;

import android.app.Activity;
import android.util.Log;

import com.commom.paywftlibrary.bean.RequestParm;

public class WftPayManager {

    /** The last request given to payXcx; a test may read it. */
    public static volatile RequestParm lastRequest;

    public WftPayManager(Activity activity) {
    }

    public void payXcx(RequestParm requestParm) {
        lastRequest = requestParm;
        Log.i("WftPayManager", "payXcx programId=" + requestParm.getProgramId() + ": no wallet, not paid");
    }
}
