package com.tordaro.sdk.model;

/**
 * Whether an ad-media event may be reported (report 1), and the money to report for a payment.
 */
public class MediaCheckResultWrapper extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        /**
         * Only 1 allows the report; the unset 0 does not.
         */
        private int report;
        private double money;

        public int getReport() {
            return report;
        }

        /**
         * A double, so compare amounts with a tolerance, not with ==.
         */
        public double getMoney() {
            return money;
        }
    }
}
