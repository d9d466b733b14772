/*
 * Declares one nested callback, GetTokenData, with a single no-argument method.
 */
package com.tordaro;

public class AddNewCallBack {
    public interface GetTokenData {
        void onGetTokenData();
    }
}
