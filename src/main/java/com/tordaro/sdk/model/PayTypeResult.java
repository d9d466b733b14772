package com.tordaro.sdk.model;

/**
 * Which payment platform to use; "1" means the SDK's own pay dialog.
 */
public class PayTypeResult extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String platform;

        /**
         * Compare as a string: "1" opens the SDK's own pay dialog.
         */
        public String getPlatform() {
            return platform;
        }
    }
}
