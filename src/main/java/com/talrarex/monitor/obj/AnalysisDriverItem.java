package com.talrarex.monitor.obj;

/**
 * One pilot in a top-10 list: distance in metres, duration in seconds, count of exceptions.
 */
public class AnalysisDriverItem {
    private String driverName;
    private double distance;
    private double duration;
    private int count;

    public String getDriverName() {
        return driverName;
    }

    public double getDistance() {
        return distance;
    }

    public double getDuration() {
        return duration;
    }

    public int getCount() {
        return count;
    }
}
