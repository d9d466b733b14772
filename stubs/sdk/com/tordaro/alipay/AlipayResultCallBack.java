// Stand-in for the Alipay client wrapper (com.tordaro.alipay over the Alipay SDK), which no
// registry serves. Only what the project calls (sdk/PayControl.java) is here.
package com.tordaro.alipay;

/**
 * Result of {@link MobileSecurePayer#pay}; returnResult carries 10 (paid), 33 (cancelled) or
 * 11 (failed), the codes sdk/PayControl.java reports.
 */
public interface AlipayResultCallBack {
    void paySuccess(int returnResult, String returnMeg, String appendMeg);

    void payCancel(int returnResult, String returnMeg, String appendMeg);

    void payFail(int returnResult, String returnMeg, String appendMeg);
}
