package com.tordaro.sdk.model;

/**
 * Quick registration: an account name and password proposed by the server.
 */
public class FastRegResult extends BaseData {

    /**
     * Null when no info was set; check it before reading the proposed name or password.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String uname;
        private String pwd;

        public String getUname() {
            return uname;
        }

        public String getPwd() {
            return pwd;
        }
    }
}
