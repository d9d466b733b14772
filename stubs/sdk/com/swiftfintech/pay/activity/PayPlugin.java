// Stand-in for the SwiftPass (威富通) payment SDK, which no registry serves.
// Only what the project calls (sdk/dialog/PayDialog.java) is here. There is no wallet on this
// machine: the request is kept in lastRequest and nothing is paid.
package com.swiftfintech.pay.activity;

import android.content.Context;
import android.util.Log;

import com.swiftfintech.pay.bean.RequestMsg;

public class PayPlugin {

    /** The last request given to unifiedH5Pay; a test may read it. */
    public static volatile RequestMsg lastRequest;

    public static void unifiedH5Pay(Context context, RequestMsg msg) {
        lastRequest = msg;
        Log.i("PayPlugin", "unifiedH5Pay outTradeNo=" + msg.getOutTradeNo() + " money=" + msg.getMoney()
                + " tradeType=" + msg.getTradeType() + ": no wallet, not paid");
    }
}
