package com.tordaro.sdk.model;

import java.io.Serializable;

/**
 * Reply to placing an order: order id, notify url and discount; info also carries the real-name notice fields.
 */
public class PayOrderResult extends BaseData {

    /**
     * Null when no info was set; check it before reading the order id.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * The real-name notice fields come from AuthenMsg, so one info holds both the order and the
     * notice.
     */
    public static class InfoBean extends AuthenMsg {

        private String oi;
        private String ntfUrl;
        private DiscountBean discount;

        public String getOi() {
            return oi;
        }

        public String getNtfUrl() {
            return ntfUrl;
        }

        /**
         * Null when unset; check it before reading the discount fields.
         */
        public DiscountBean getDiscount() {
            return discount;
        }
    }

    public static class DiscountBean implements Serializable {

        private int has_discount;
        private String discount_label;
        /**
         * Text, shown as it is in place of the price.
         */
        private String after_discount_money;

        public int getHas_discount() {
            return has_discount;
        }

        public String getDiscount_label() {
            return discount_label;
        }

        public String getAfter_discount_money() {
            return after_discount_money;
        }
    }
}
