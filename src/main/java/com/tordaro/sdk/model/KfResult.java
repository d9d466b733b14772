/*
 * Holds customer service contact details as five strings inside a nested info object. Every value
 * is a String, so the "0" that marks a channel as not offered has to be compared as text, together
 * with null and the empty string.
 */
package com.tordaro.sdk.model;

/**
 * Customer service contacts; "0" or empty means the channel is not offered.
 */
public class KfResult extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        /**
         * kft and kfq are kept as text even when they hold numbers, so leading zeros survive.
         */
        private String kft;
        private String kfq;
        private String kfq_url;
        private String pyq_url;
        /**
         * Mixed naming (camelCase here, snake_case above) follows the reply's own keys.
         */
        private String contactURL;

        public String getKft() {
            return kft;
        }

        public String getKfq() {
            return kfq;
        }

        public String getKfq_url() {
            return kfq_url;
        }

        public String getPyq_url() {
            return pyq_url;
        }

        public String getContactURL() {
            return contactURL;
        }
    }
}
