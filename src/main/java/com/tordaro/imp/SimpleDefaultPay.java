/*
 * Placeholder payment: it reports support for every action, and pay() ignores its parameters and
 * does nothing.
 */
package com.tordaro.imp;

import com.tordaro.PayInterface;
import com.tordaro.PayParams;

/**
 * 空白默认支付,仅做为模板
 */
public class SimpleDefaultPay implements PayInterface {
    @Override
    public boolean isSupportMethod(String action) {
        return true;
    }

    @Override
    public void pay(PayParams payParams) {
    }
}
