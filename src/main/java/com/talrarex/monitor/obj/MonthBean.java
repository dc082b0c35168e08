package com.talrarex.monitor.obj;

/**
 * A month of the supervisor's new-user statistics: the month's name and how many users it added.
 */
public class MonthBean {

    private String name;
    private float value;

    public String getName() {
        return name;
    }

    public float getValue() {
        return value;
    }
}
