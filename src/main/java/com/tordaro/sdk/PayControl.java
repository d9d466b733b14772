/*
 * Runs an Alipay payment. alipay() hands the order string to MobileSecurePayer on the activity
 * supplied at construction. Each of the three outcomes becomes a PayResultEvent posted on the
 * default EventBus, so callers learn the result by subscribing rather than through a return value.
 */
package com.tordaro.sdk;

import android.app.Activity;
import android.content.Context;

import com.tordaro.Code;
import com.tordaro.alipay.AlipayResultCallBack;
import com.tordaro.alipay.MobileSecurePayer;
import com.tordaro.demo.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

public class PayControl {
    private static final String TAG = "TwControlAllPay";
    /**
     * Static and shared by all instances, so only one thread at a time can be inside the pay call,
     * across every PayControl.
     */
    private static final Object PAY_LOCK = new Object();
    /**
     * Must be an Activity; alipay casts it, and a failed cast is caught and printed.
     */
    private Context mContext;
    private String alipayId = null;

    public PayControl(Context context) {
        mContext = context;
    }

    public String getAlipayId() {
        return alipayId;
    }

    public void setAlipayId(String alipayId) {
        this.alipayId = alipayId;
    }

    public void alipay(final String orderId, String result) {
        synchronized (PAY_LOCK) {
            try {
                MobileSecurePayer msp = new MobileSecurePayer();
                msp.pay(result, (Activity) mContext, new AlipayResultCallBack() {
                    @Override
                    public void paySuccess(int returnResult, String returnMeg,
                                           String appendMeg) {
                        EventBus.getDefault().post(new PayResultEvent(Code.CODE_PAY_SUCCESS, "pay success"));
                    }

                    @Override
                    public void payCancel(int returnResult, String returnMeg,
                                          String appendMeg) {
                        EventBus.getDefault().post(new PayResultEvent(Code.CODE_PAY_CANCEL, "pay cancel"));

                    }

                    @Override
                    public void payFail(int returnResult, String returnMeg,
                                        String appendMeg) {
                        // Only the failure event carries details: the order id plus the payer's
                        // append and return messages.
                        EventBus.getDefault().post(new PayResultEvent(Code.CODE_PAY_FAIL, "orderId " + orderId + "," + appendMeg + ", result:" + returnMeg));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
