/*
 * Carries the login reply, with the account data held in InfoBean. The fcm, bindPhone and adult
 * flags have setters, so the account data can be changed after the reply arrives. The real-name
 * trigger sits in a Ys_wz_0001Bean. SDKUser has int setters named setFcm and setBindPhone with the
 * same types as the fcm and bindPhone fields here.
 */
package com.tordaro.sdk.model;

/**
 * Login reply; the account data sits in info.
 */
public class LoginReturn extends BaseData {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        /**
         * uid and p have getters only; uname can be overwritten through setUname.
         */
        private String uid;
        private String uname;
        /**
         * The password as the server keeps it, used for the next login.
         */
        private String p;
        private int fcm;
        private int bindPhone;
        private int adult;
        /**
         * May be null, so a reader should check it before calling getLogin.
         */
        private Ys_wz_0001Bean ys_wz_0001;

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getP() {
            return p;
        }

        public int getFcm() {
            return fcm;
        }

        public void setFcm(int fcm) {
            this.fcm = fcm;
        }

        public int getBindPhone() {
            return bindPhone;
        }

        public void setBindPhone(int bindPhone) {
            this.bindPhone = bindPhone;
        }

        public int getAdult() {
            return adult;
        }

        public void setAdult(int adult) {
            this.adult = adult;
        }

        public Ys_wz_0001Bean getYs_wz_0001() {
            return ys_wz_0001;
        }
    }

    /**
     * Declared at the top level of LoginReturn, not inside InfoBean, although only InfoBean refers
     * to it.
     */
    public static class Ys_wz_0001Bean {

        /**
         * 1 means real-name verification is due at login.
         */
        private int login;

        public int getLogin() {
            return login;
        }
    }
}
