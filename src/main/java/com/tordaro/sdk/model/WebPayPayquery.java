/*
 * Wraps one nested info bean in a BaseData response. The info bean holds four strings, including
 * success, which is a string rather than a boolean.
 */
package com.tordaro.sdk.model;

public class WebPayPayquery extends BaseData {


    private WebPayPayqueryInfo info;

    public WebPayPayqueryInfo getInfo() {
        return info;
    }

    public void setInfo(WebPayPayqueryInfo info) {
        this.info = info;
    }

    /**
     * Until setInfo runs, getInfo returns null, so callers must check before reading these fields.
     */
    public static class WebPayPayqueryInfo {

        /**
         * A string, so callers must compare its text rather than test it as a flag.
         */
        private String success;
        private String oi;
        private String htmStr;
        private String ymStr;

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        public String getOi() {
            return oi;
        }

        public void setOi(String oi) {
            this.oi = oi;
        }

        public String getHtmStr() {
            return htmStr;
        }

        public void setHtmStr(String htmStr) {
            this.htmStr = htmStr;
        }

        public String getYmStr() {
            return ymStr;
        }

        public void setYmStr(String ymStr) {
            this.ymStr = ymStr;
        }
    }
}
