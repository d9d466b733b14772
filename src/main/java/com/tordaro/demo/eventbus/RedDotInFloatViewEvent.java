package com.tordaro.demo.eventbus;

/**
 * Tells the float view whether its red dot is shown.
 */
public class RedDotInFloatViewEvent {

    private boolean show;

    /**
     * true shows the float view red dot, false hides it.
     */
    public RedDotInFloatViewEvent(boolean show) {
        this.show = show;
    }
}
