/*
 * Logs whether an SMS send succeeded, judged by the result code carried on the received broadcast:
 * RESULT_OK logs success, and any other code logs failure.
 */
package com.tordaro.sdk.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordaro.sdk.log.Log;

public class SMSBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // getResultCode reads the code set on this broadcast, not a value from the intent
            // extras.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Log.i("----发送短信成功---------------------------");
                    break;
                default:
                    Log.i("----发送短信失败---------------------------");
                    break;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

    }
}
