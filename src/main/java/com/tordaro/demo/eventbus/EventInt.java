package com.tordaro.demo.eventbus;

/**
 * The list position picked in a popup.
 */
public class EventInt {

    private int position;

    /**
     * The position is stored as given; nothing checks it against a list size.
     */
    public EventInt(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
