package com.tordaro.sdk.model;

/**
 * Whether the account can be upgraded (state 1).
 */
public class AccountUpResult extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private int state;

        /**
         * 1 is the only state named as upgradable.
         */
        public int getState() {
            return state;
        }
    }
}
