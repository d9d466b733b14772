package com.tordaro.demo.eventbus;

/**
 * A payment result: the code as reported to the game (10 success, 11 fail, 33 cancel) and a message.
 */
public class PayResultEvent {

    private int payCode;
    private String msg;

    /**
     * payCode uses the game-facing codes listed above; msg is passed through unchanged.
     */
    public PayResultEvent(int payCode, String msg) {
        this.payCode = payCode;
        this.msg = msg;
    }

    public int getPayCode() {
        return payCode;
    }

    public String getMsg() {
        return msg;
    }
}
