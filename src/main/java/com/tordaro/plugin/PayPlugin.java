/*
 * Singleton that holds the payment implementation: init asks PluginFactory for a PayInterface
 * plugin and falls back to SimpleDefaultPay, and isSupport and pay delegate to it.
 */
package com.tordaro.plugin;

import com.tordaro.PayInterface;
import com.tordaro.PayParams;
import com.tordaro.PluginFactory;
import com.tordaro.imp.SimpleDefaultPay;

public class PayPlugin {

    private static PayPlugin instance = null;

    private PayInterface payInterface = null;

    private PayPlugin() {
    }

    public static PayPlugin getInstance() {
        if (instance == null) {
            instance = new PayPlugin();
        }
        return instance;
    }

    public void init() {
        this.payInterface = (PayInterface)PluginFactory.getInstance().initPlugin(PayInterface.PLUGIN_TYPE);
        if (this.payInterface == null) {
            this.payInterface = new SimpleDefaultPay();
       }
    }

    /**
     * Returns false until init has set payInterface.
     */
    public boolean isSupport(String methodName) {
        return this.payInterface == null ? false : this.payInterface.isSupportMethod(methodName);
    }

    public void pay(PayParams payParams) {
        // Before init, payments are silently dropped.
        if (this.payInterface != null) {
            this.payInterface.pay(payParams);
       }
    }
}
