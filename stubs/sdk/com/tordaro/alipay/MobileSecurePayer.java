// Stand-in for the Alipay client wrapper (com.tordaro.alipay over the Alipay SDK), which no
// registry serves. Only what the project calls (sdk/PayControl.java) is here. There is no Alipay
// wallet on this machine: every payment is answered as cancelled, unless a test has called
// setNextResult for the next payment.
package com.tordaro.alipay;

import android.app.Activity;
import android.util.Log;

public class MobileSecurePayer {
    public static final int RESULT_SUCCESS = 10;
    public static final int RESULT_FAIL = 11;
    public static final int RESULT_CANCEL = 33;

    /** The order info of the last payment; a test may read it. */
    public static volatile String lastOrderInfo;

    private static volatile int sNextResult = RESULT_CANCEL;

    /**
     * For tests only: the answer of the next payment (RESULT_SUCCESS, RESULT_FAIL or
     * RESULT_CANCEL). It goes back to cancel after that payment.
     */
    public static void setNextResult(int result) {
        sNextResult = result;
    }

    public void pay(String orderInfo, Activity activity, AlipayResultCallBack callBack) {
        lastOrderInfo = orderInfo;
        int result = sNextResult;
        sNextResult = RESULT_CANCEL;
        Log.i("MobileSecurePayer", "pay result " + result);
        if (result == RESULT_SUCCESS) {
            callBack.paySuccess(result, "pay success", orderInfo);
        } else if (result == RESULT_FAIL) {
            callBack.payFail(result, "pay fail", orderInfo);
        } else {
            callBack.payCancel(result, "pay cancel", orderInfo);
        }
    }
}
