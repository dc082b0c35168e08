/*
 * Holds the result of a driver analysis: a driver count kept as the String "0" until it is set,
 * plus three ranked lists of AnalysisDriverItem for distance, duration and exceptions. Each list
 * starts empty, so readers get an empty list rather than null unless a setter passes null.
 */
package com.talrarex.monitor.obj;

import java.util.ArrayList;
import java.util.List;

//飞手分析
public class AnalysisDriver {
    private String driverCount = "0";//飞手数量
    /**
     * Nothing here limits these lists to ten entries; their size is whatever the caller sets.
     */
    private List<AnalysisDriverItem> distanceTop10 = new ArrayList<>();
    private List<AnalysisDriverItem> durationTop10 = new ArrayList<>();
    private List<AnalysisDriverItem> exceptionTop10 = new ArrayList<>();

    public String getDriverCount() {
        return driverCount;
    }

    public void setDriverCount(String driverCount) {
        this.driverCount = driverCount;
    }

    public List<AnalysisDriverItem> getDistanceTop10() {
        return distanceTop10;
    }

    public void setDistanceTop10(List<AnalysisDriverItem> distanceTop10) {
        this.distanceTop10 = distanceTop10;
    }

    public List<AnalysisDriverItem> getDurationTop10() {
        return durationTop10;
    }

    public void setDurationTop10(List<AnalysisDriverItem> durationTop10) {
        this.durationTop10 = durationTop10;
    }

    public List<AnalysisDriverItem> getExceptionTop10() {
        return exceptionTop10;
    }

    public void setExceptionTop10(List<AnalysisDriverItem> exceptionTop10) {
        this.exceptionTop10 = exceptionTop10;
    }
}
