package com.tordaro.sdk.model;

import java.io.Serializable;

/**
 * One gift bag in the gift list.
 */
public class GiftDatas implements Serializable {

    /**
     * The gift bag id.
     */
    private String hd;
    private String name;
    private String content;
    /**
     * 剩余量
     */
    private int num;
    /**
     * 截止日期
     */
    private String e_date;
    /**
     * 1 已领取
     */
    private int had;
    /**
     * 0 已领完
     */
    private int total;
    private String img;
    private String usage;
    /**
     * The code received for this gift, set when it is claimed.
     */
    private String code;

    public String getHd() {
        return hd;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getNum() {
        return num;
    }

    public String getE_date() {
        return e_date;
    }

    /**
     * Compare with 1; any other value, including the unset 0, counts as not claimed.
     */
    public int getHad() {
        return had;
    }

    /**
     * 0 means none are left, and it is also the value when the field was never set.
     */
    public int getTotal() {
        return total;
    }

    public String getImg() {
        return img;
    }

    public String getUsage() {
        return usage;
    }

    public String getCode() {
        return code;
    }

    /**
     * The only setter here, so code is the one field this class lets callers change.
     */
    public void setCode(String code) {
        this.code = code;
    }
}
