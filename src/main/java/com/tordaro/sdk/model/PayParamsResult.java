/*
 * Holds what a pay operation needs, as eight string fields inside a nested info object. Every
 * field has a getter and no setter, and any of them may be absent, since each pay operation uses
 * only some of them. oi is the same order id key that PayOrderResult's InfoBean carries.
 */
package com.tordaro.sdk.model;

/**
 * What a pay operation needs: the pay url or order string, and the ids for the wallet SDKs.
 */
public class PayParamsResult extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        /**
         * All values are kept as strings, including ids, so nothing is parsed or rounded here.
         */
        private String mll;
        private String now;
        private String sU;
        private String token_id;
        private String oi;
        private String appletAppId;
        private String appletId;
        private String appletTokenId;

        public String getMll() {
            return mll;
        }

        public String getNow() {
            return now;
        }

        /**
         * Getter named getsU, matching the field sU with its capital second letter.
         */
        public String getsU() {
            return sU;
        }

        public String getToken_id() {
            return token_id;
        }

        public String getOi() {
            return oi;
        }

        /**
         * The three applet fields go together; each is null unless the reply set it.
         */
        public String getAppletAppId() {
            return appletAppId;
        }

        public String getAppletId() {
            return appletId;
        }

        public String getAppletTokenId() {
            return appletTokenId;
        }
    }
}
