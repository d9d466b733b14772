package com.tordaro.sdk.model;

import java.util.List;

/**
 * Login config; the payload is under data, not info.
 */
public class LoginIntConfig extends BaseData {

    /**
     * Null when unset, and internal_imeis inside it may be null too; check both before use.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<String> internal_imeis;

        public List<String> getInternal_imeis() {
            return internal_imeis;
        }
    }
}
