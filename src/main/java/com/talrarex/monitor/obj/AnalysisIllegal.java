/*
 * Holds the result of an illegal-flight analysis: total, untreated and treated counts as Strings
 * that default to "0", plus ChartItem lists for types, months and hotspots that start empty.
 * Nothing ties total to the sum of the other two counts; each setter stores exactly what it is
 * given.
 */
package com.talrarex.monitor.obj;

import com.talrarex.monitor.custom.ChartItem;

import java.util.ArrayList;
import java.util.List;

//违法分析
public class AnalysisIllegal {
    private String total = "0";//总数
    private String untreatedNumber = "0";//未处理数量
    private String treatedNumber = "0";//已处理数量
    /**
     * Package-private, as are month and hots, so code in the same package can use them without the
     * accessors.
     */
    List<ChartItem> types = new ArrayList<>();
    List<ChartItem> month = new ArrayList<>();
    List<ChartItem> hots = new ArrayList<>();

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getUntreatedNumber() {
        return untreatedNumber;
    }

    public void setUntreatedNumber(String untreatedNumber) {
        this.untreatedNumber = untreatedNumber;
    }

    public String getTreatedNumber() {
        return treatedNumber;
    }

    public void setTreatedNumber(String treatedNumber) {
        this.treatedNumber = treatedNumber;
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

    public List<ChartItem> getHots() {
        return hots;
    }

    public void setHots(List<ChartItem> hots) {
        this.hots = hots;
    }
}
