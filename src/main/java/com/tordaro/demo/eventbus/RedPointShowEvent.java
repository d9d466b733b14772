package com.tordaro.demo.eventbus;

/**
 * Notice read state: "0" asks the user center to recheck its red point.
 */
public class RedPointShowEvent {

    private String read;

    public RedPointShowEvent(String read) {
        this.read = read;
    }

    /**
     * Compare with "0" to decide whether the user center rechecks its red point.
     */
    public String getRead() {
        return read;
    }
}
