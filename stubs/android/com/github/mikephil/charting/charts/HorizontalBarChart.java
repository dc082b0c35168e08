/*
 * Only stores its options; unlike MPAndroidChart, none of them changes layout or drawing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;

/**
 * Stand-in for MPAndroidChart's horizontal bar chart: it keeps its bars, axes and options.
 */
public class HorizontalBarChart extends Chart<BarData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean scaleEnabled = true;
    private boolean dragEnabled = true;
    private boolean drawGridBackground;
    private boolean fitBars;

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * MPAndroidChart recalculates the chart after grouping, and throws its own exception when no
     * data is set. This stub only regroups the data and fails on null data with a
     * NullPointerException.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        data.groupBars(fromX, groupSpace, barSpace);
    }

    /** Nothing is derived from the data here, so a change needs no recalculation. */
    public void notifyDataSetChanged() {
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setFitBars(boolean enabled) {
        this.fitBars = enabled;
    }
}
