// Stand-in for the ByteDance AppLog (RangersAppLog) ad-attribution SDK, which no registry serves.
// Only what the project calls (logreport/sdk/LogReportSDK.java) is here. The game events are
// recorded in AppLog.EVENTS and logged, nothing is sent.
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.record("register method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.record("purchase type=" + contentType + " name=" + contentName + " id=" + contentId
                + " num=" + contentNumber + " channel=" + paymentChannel + " currency=" + currency
                + " success=" + isSuccess + " amount=" + currencyAmount);
    }

    public static void onEventCheckOut(String contentType, String contentName, String contentId, int contentNumber,
                                       boolean isVirtualCurrency, String virtualCurrency, String currency,
                                       boolean isSuccess, int currencyAmount) {
        AppLog.record("checkout type=" + contentType + " name=" + contentName + " id=" + contentId
                + " num=" + contentNumber + " virtual=" + isVirtualCurrency + " virtualCurrency=" + virtualCurrency
                + " currency=" + currency + " success=" + isSuccess + " amount=" + currencyAmount);
    }
}
