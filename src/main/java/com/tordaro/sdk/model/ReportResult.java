package com.tordaro.sdk.model;

/**
 * Reply to a report; success 1 means it was taken.
 */
public class ReportResult extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private int success;

        /**
         * Only 1 means taken; 0, the unset value, does not.
         */
        public int getSuccess() {
            return success;
        }
    }
}
