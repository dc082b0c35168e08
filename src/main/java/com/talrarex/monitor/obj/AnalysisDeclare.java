/*
 * Holds the result of a case-filing declaration analysis: three counters and three ChartItem
 * series. The counters are Strings that start as "0" rather than null, and each list starts empty.
 * A new instance therefore reads as zero totals with empty charts until the setters replace those
 * values.
 */
package com.talrarex.monitor.obj;

import com.talrarex.monitor.custom.ChartItem;

import java.util.ArrayList;
import java.util.List;

//立案申报
public class AnalysisDeclare {
    private String total = "0";//总数
    private String passNumber = "0";//通过数量
    private String rejectNumber = "0";//驳回数量
    /**
     * Package-private, as are month and areas, so classes in this package can reach these lists
     * without the accessors. A setter replaces the list object itself and can also store null.
     */
    List<ChartItem> types = new ArrayList<>();
    List<ChartItem> month = new ArrayList<>();
    List<ChartItem> areas = new ArrayList<>();

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPassNumber() {
        return passNumber;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public String getRejectNumber() {
        return rejectNumber;
    }

    public void setRejectNumber(String rejectNumber) {
        this.rejectNumber = rejectNumber;
    }

    public List<ChartItem> getTypes() {
        return types;
    }

    public void setTypes(List<ChartItem> types) {
        this.types = types;
    }

    public List<ChartItem> getMonth() {
        return month;
    }

    public void setMonth(List<ChartItem> month) {
        this.month = month;
    }

    public List<ChartItem> getAreas() {
        return areas;
    }

    public void setAreas(List<ChartItem> areas) {
        this.areas = areas;
    }
}
