package com.tordaro.sdk.model;

import java.io.Serializable;

/**
 * Common part of every server reply: ret (1 means success), msg and the session id.
 */
public class BaseData implements Serializable {

    /**
     * Left at 0 when never set, and 0 is not the success value 1.
     */
    private int ret;
    private String msg;
    private String sessionId;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSessionId() {
        return sessionId;
    }
}
