package com.tordaro.sdk.model;

/**
 * Which pay operation to run for the chosen channel.
 */
public class PayDoPlatform extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String pay_do;

        /**
         * Null when unset; compare it as a string to pick the operation.
         */
        public String getPay_do() {
            return pay_do;
        }
    }
}
