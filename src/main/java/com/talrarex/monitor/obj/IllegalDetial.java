/*
 * Holds one row of a violation list page; id identifies the violation when its detail is fetched.
 */
package com.talrarex.monitor.obj;

/**
 * A violation in a list; startDate is in epoch seconds.
 */
public class IllegalDetial {
    private String id;
    private String driverName;
    private String flightName;
    private String remarks;
    /**
     * Seconds, so multiply by 1000 before building a Date; for example 60 gives 60,000 ms.
     */
    private long startDate;

    public String getId() {
        return id;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getFlightName() {
        return flightName;
    }

    public String getRemarks() {
        return remarks;
    }

    public long getStartDate() {
        return startDate;
    }
}
