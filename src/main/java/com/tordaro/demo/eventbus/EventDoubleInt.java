package com.tordaro.demo.eventbus;

/**
 * The year and month picked for the pay record list.
 */
public class EventDoubleInt {

    private int year;
    /**
     * Month of the pick, stored as given with no range check.
     */
    private int moon;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMoon() {
        return moon;
    }

    public void setMoon(int moon) {
        this.moon = moon;
    }
}
