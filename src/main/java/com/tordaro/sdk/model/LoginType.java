package com.tordaro.sdk.model;

/**
 * Which login platform to use; "1" means the SDK's own login.
 */
public class LoginType extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String platform;

        /**
         * Compare as a string: "1" selects the SDK's own login, and null means unset.
         */
        public String getPlatform() {
            return platform;
        }
    }
}
