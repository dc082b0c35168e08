/*
 * Holds the result of a flight analysis: total duration, mileage and sortie count as Strings that
 * default to "0", duration and distance distributions as ChartItem lists, and a monthly list of
 * AnalysisFly1 entries. All three lists start empty, and the setters swap in whole lists without
 * copying them.
 */
package com.talrarex.monitor.obj;

import com.talrarex.monitor.custom.ChartItem;

import java.util.ArrayList;
import java.util.List;

//飞行分析
public class AnalysisFly {
    private String duration = "0";//飞行时长
    private String mileage = "0";//飞行里程
    private String sortie = "0";//飞行架次
    List<ChartItem> durationDistribution = new ArrayList<>();//飞行时长分布

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSortie() {
        return sortie;
    }

    public void setSortie(String sortie) {
        this.sortie = sortie;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public List<ChartItem> getDurationDistribution() {
        return durationDistribution;
    }

    public void setDurationDistribution(List<ChartItem> durationDistribution) {
        this.durationDistribution = durationDistribution;
    }

    public List<ChartItem> getDistanceDistribution() {
        return distanceDistribution;
    }

    public void setDistanceDistribution(List<ChartItem> distanceDistribution) {
        this.distanceDistribution = distanceDistribution;
    }

    public List<AnalysisFly1> getMonth() {
        return month;
    }

    public void setMonth(List<AnalysisFly1> month) {
        this.month = month;
    }

    /**
     * Declared after the accessors that use it, which is harmless because every field initialiser
     * runs during construction, before any method can be called on the instance.
     */
    List<ChartItem> distanceDistribution = new ArrayList<>();//航飞里程分布
    List<AnalysisFly1> month = new ArrayList<>();//航飞月份分布
}
