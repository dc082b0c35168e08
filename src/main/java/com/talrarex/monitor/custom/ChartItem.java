package com.talrarex.monitor.custom;

/**
 * One named value of a statistics chart.
 */
public class ChartItem {
    private String name;
    private float value;

    public String getName() {
        return name;
    }

    public float getValue() {
        return value;
    }
}
