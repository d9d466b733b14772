/*
 * Holds one saved account, with the name u and password p both settable, plus an is_yyb int flag
 * that has a getter but no setter.
 */
package com.tordaro.sdk.model;

/**
 * One saved account: name u, password p.
 */
public class LoginInfo {

    private String u;
    private String p;
    /**
     * Read-only int, zero unless the bean was filled from a reply.
     */
    private int is_yyb;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public int getIs_yyb() {
        return is_yyb;
    }
}
