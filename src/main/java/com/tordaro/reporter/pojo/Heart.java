/*
 * Mutable heartbeat state: a token, the beat interval, a start time, a local tick count and the
 * time the current beat is due, each behind a getter and a setter.
 */
package com.tordaro.reporter.pojo;

public class Heart {
    private String hToken;//token
    private long hTime;//心跳间隔时间
    private long sTime;//启动时间
    private long hSec;//本地时间计数
    private long hTimeLast;//本次应发送时间

    /**
     * The token getter is spelled geHeartToken and the interval getter getHeartime, so callers
     * must use those exact names; the setters use other forms such as setHeartToken.
     */
    public String geHeartToken() {
        return hToken;
    }

    public void setHeartToken(String heartToken) {
        hToken = heartToken;
    }

    public long getHeartime() {
        return hTime;
    }

    public void setHeartTime(long heartTime) {
        this.hTime = heartTime;
    }

    public long getStartTime() {
        return sTime;
    }

    public void setStartTime(long sTime) {
        this.sTime = sTime;
    }

    public long getHeartSec() {
        return hSec;
    }

    public void setHeartSec(long hSec) {
        this.hSec = hSec;
    }

    public long getHeartTimeLast() {
        return hTimeLast;
    }

    public void setHeartTimeLast(long hTimeLast) {
        this.hTimeLast = hTimeLast;
    }
}
