package com.talrarex.monitor.obj;

/**
 * The declared flight area of a UAV's current plan, as "lon,lat|lon,lat|...".
 */
public class AllPlanZoneBean {
    private String flightAreaPoints;

    public String getFlightAreaPoints() {
        return flightAreaPoints;
    }
}
