package com.talrarex.monitor.obj;

import java.util.List;

/**
 * One page of flight plans; last is the number of the last page.
 */
public class MoreFlightPlanBean {
    private int last;
    private List<FlightPlanBean> list;

    public int getLast() {
        return last;
    }

    public List<FlightPlanBean> getList() {
        return list;
    }
}
