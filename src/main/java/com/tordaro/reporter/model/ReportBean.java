/*
 * Mutable record of one click: an int id, user and click identifier strings, a long click time, a
 * right-now flag and a free-form parameter string. It is filled either by the all-fields
 * constructor or by the no-arg constructor followed by setters.
 */
package com.tordaro.reporter.model;

public class ReportBean {
    private int id;
    private String userId;
    private String clickId;
    private long clickTime;
    /**
     * Starts false, so a bean made with the no-arg constructor is not right-now until
     * setRightNow(true) is called.
     */
    private boolean isRightNow = false;
    private String additionalParameters;

    public ReportBean() {
    }

    /**
     * Takes additionalParameters before isRightNow, the reverse of the field order; because three
     * of the arguments are Strings, a call that swaps them still compiles.
     */
    public ReportBean(int id, String userId, String clickId, long clickTime, String additionalParameters, boolean isRightNow) {
        this.id = id;
        this.userId = userId;
        this.clickId = clickId;
        this.clickTime = clickTime;
        this.additionalParameters = additionalParameters;
        this.isRightNow = isRightNow;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClickId() {
        return clickId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public boolean isRightNow() {
        return isRightNow;
    }

    public void setRightNow(boolean rightNow) {
        isRightNow = rightNow;
    }

    public String getAdditionalParameters() {
        return additionalParameters;
    }

    public void setAdditionalParameters(String additionalParameters) {
        this.additionalParameters = additionalParameters;
    }
}
