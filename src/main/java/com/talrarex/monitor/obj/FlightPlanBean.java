/*
 * Holds one flight plan row as read-only values; nothing here converts or checks them, so callers
 * parse the date strings themselves.
 */
package com.talrarex.monitor.obj;

/**
 * A flight plan in a list; the dates are epoch milliseconds as text.
 */
public class FlightPlanBean {
    private String id;
    private String approvalStatus;
    /**
     * Display text for the status; approvalStatus holds the matching raw value.
     */
    private String approvalStatusName;
    private String planFeatureName;
    /**
     * Must be parsed with Long.parseLong before formatting, and a null or non-numeric value makes
     * that call throw.
     */
    private String startDate;
    private String endDate;
    private String uavName;
    private String driverName;

    public String getId() {
        return id;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public String getApprovalStatusName() {
        return approvalStatusName;
    }

    public String getPlanFeatureName() {
        return planFeatureName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getUavName() {
        return uavName;
    }

    public String getDriverName() {
        return driverName;
    }
}
