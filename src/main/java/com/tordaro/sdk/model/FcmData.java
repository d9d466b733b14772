/*
 * Adds a nested info object to the common reply fields; its single adult flag is an int, so it is
 * zero when never set.
 */
package com.tordaro.sdk.model;

/**
 * Reply to a real-name submission.
 */
public class FcmData extends BaseData {

    private FcmDataInfo info;

    public FcmDataInfo getInfo() {
        return info;
    }

    public static class FcmDataInfo {

        /**
         * 1 成年
         */
        private int adult;

        public int getAdult() {
            return adult;
        }
    }
}
