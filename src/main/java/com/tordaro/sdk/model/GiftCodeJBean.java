package com.tordaro.sdk.model;

/**
 * The code handed out for a gift bag.
 */
public class GiftCodeJBean extends BaseData {

    /**
     * Null when no info was set; check it before reading the code.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String code;

        public String getCode() {
            return code;
        }
    }
}
