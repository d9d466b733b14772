package com.tordaro.sdk.model;

/**
 * Reply to a registration: the new account name.
 */
public class RegSucResult extends BaseData {

    /**
     * Null when no info was set; check it before reading uname.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        private String uname;

        public String getUname() {
            return uname;
        }
    }
}
