package com.tordaro.demo.eventbus;

/**
 * Tells the user center whether its red dot is shown.
 */
public class RedDotEvent {

    private boolean show;

    /**
     * true shows the user center red dot, false hides it.
     */
    public RedDotEvent(boolean show) {
        this.show = show;
    }
}
