package com.tordaro.third;

import com.tordaro.PayInterface;
import com.tordaro.PayParams;

/** A channel build's pay plugin: records the order and answers cancel (it never pays). */
public class TPayPlugin extends SDKAdapter implements PayInterface {
    @Override public boolean isSupportMethod(String action) { return true; }
    /**
     * Cancels at once, so no payment ever completes through this plugin.
     */
    @Override public void pay(PayParams payParams) { TUserPlugin.calls.add("pay " + payParams.getOrderID()); payCancel(); }
}
