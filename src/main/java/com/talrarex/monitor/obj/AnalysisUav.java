/*
 * Holds the result of a drone analysis: a total plus two more counters, named cpu and agent, all
 * Strings that default to "0", with ChartItem lists for types and areas that start empty.
 */
package com.talrarex.monitor.obj;

import com.talrarex.monitor.custom.ChartItem;

import java.util.ArrayList;
import java.util.List;

//无人机分析
public class AnalysisUav {
    private String total = "0";//无人机总数
    private String cpu = "0";
    private String agent = "0";
    List<ChartItem> types = new ArrayList<>();
    List<ChartItem> areas = new ArrayList<>();

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public List<ChartItem> getTypes() {
        return types;
    }

    public void setTypes(List<ChartItem> types) {
        this.types = types;
    }

    public List<ChartItem> getAreas() {
        return areas;
    }

    public void setAreas(List<ChartItem> areas) {
        this.areas = areas;
    }
}
