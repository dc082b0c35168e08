/*
 * Holds one violation's detail as read-only values. It carries the ids of the flight and the UAV
 * involved, so a caller can look up either.
 */
package com.talrarex.monitor.obj;

/**
 * A violation in detail; startDate is in epoch seconds, status "0" unconfirmed, "1" confirmed.
 */
public class IllegalDetailBean {
    private String driverName;
    private String flightName;
    /**
     * Seconds, unlike the millisecond dates in FlightPlanBean and MessageBean: multiply by 1000
     * for java.util.Date, so 1,500 s becomes 1,500,000 ms.
     */
    private long startDate;
    private String remarks;
    private String exceptionAreaName;
    /**
     * A string, so comparisons must use equals with "0" or "1" rather than numbers.
     */
    private String status;
    private String flightId;
    private String uavId;

    public String getDriverName() {
        return driverName;
    }

    public String getFlightName() {
        return flightName;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getExceptionAreaName() {
        return exceptionAreaName;
    }

    public String getStatus() {
        return status;
    }

    public String getFlightId() {
        return flightId;
    }

    public String getUavId() {
        return uavId;
    }
}
